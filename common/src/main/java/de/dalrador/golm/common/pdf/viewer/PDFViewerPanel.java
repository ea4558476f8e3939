/*
 * Embeds an ICEpdf viewer in a Swing panel. initPanel creates the controller and its view, places
 * the view in the centre, and installs key bindings and link handling. The openDocument methods
 * then load documents into that same controller.
 */
package de.dalrador.golm.common.pdf.viewer;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class PDFViewerPanel extends JPanel {
    
    
    private File document;
    private SwingController controller;

    private SwingViewBuilder factory;
    
    /**
     * The controller exists only after initPanel, so initPanel must run first; the file is opened
     * by its canonical path, which can throw IOException.
     */
    public PDFViewerPanel(File initialDocument) throws IOException {
        this.initPanel();
        controller.openDocument(initialDocument.getCanonicalPath());
    }
    
    public PDFViewerPanel() {
        this.initPanel();
    }

    private void initPanel() {
        controller = new SwingController();

        // Build a SwingViewBuilder configured with the controller
        factory = new SwingViewBuilder(controller);      
        setLayout(new BorderLayout());
        add(factory.buildViewerPanel(), BorderLayout.CENTER);
        
        
        ComponentKeyBinding.install(controller, this);
        // add interactive mouse link annotation support via callback
        controller.getDocumentViewController().setAnnotationCallback(
                new MyAnnotationCallback(controller.getDocumentViewController()));
    }

    public void openDocument(File doc) throws IOException {
        controller.openDocument(doc.getCanonicalPath());
    }
    
    /**
     * The string goes to the controller as it is, while the File overload first turns the file
     * into a canonical path.
     */
    public void openDocument(String doc) throws IOException {
        controller.openDocument(doc);
    }
}
