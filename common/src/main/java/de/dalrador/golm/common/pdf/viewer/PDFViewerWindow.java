/*
 * Shows one PDF in a dialog through the ICEpdf viewer. Each constructor builds the generated
 * layout, makes closing hide the dialog, and calls a populatePDF overload. populatePDF sets the
 * image-scaling system property, configures a reduced toolbar, builds a viewer panel with its own
 * controller, opens the file or stream and packs the dialog around it. The two overloads differ
 * only in how the document is opened. main is a stand-alone launcher that shows one dialog and
 * ends the process when that dialog is closed.
 */
package de.dalrador.golm.common.pdf.viewer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.util.PropertiesManager;
import org.openide.util.Exceptions;

public class PDFViewerWindow extends javax.swing.JDialog {

    /**
     * populatePDF reads this flag, so the scaling constructor sets it before calling populatePDF;
     * the other constructors leave it false.
     */
    private boolean scaleImages = false;
    
    public PDFViewerWindow (java.awt.Frame parent, boolean modal, File pdfFile) 
            throws IOException {
        super (parent, modal);
        initComponents();        
        // Runs after initComponents and replaces the DISPOSE_ON_CLOSE set there, so closing only
        // hides the dialog and it can be shown again.
        this.setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
        populatePDF(pdfFile);
    }
    
    public PDFViewerWindow (java.awt.Frame parent, boolean modal, boolean scaleImg, File pdfFile) 
            throws IOException {
        super (parent, modal);
        initComponents();        
        this.setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
        // Must come before populatePDF, which copies this flag into the system property.
        this.scaleImages = scaleImg;
        populatePDF(pdfFile);
    }
    
    /**
     * The stream constructor never sets scaleImages, so the property is written as false.
     */
    public PDFViewerWindow (java.awt.Frame parent, boolean modal, InputStream stream) 
            throws IOException {
        super (parent, modal);
        initComponents();        
        this.setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
        populatePDF(stream);
    }

    private void populatePDF(InputStream stream) throws IOException {
        // This is a JVM-wide system property, so it also affects viewers created later in the
        // process, not only this one. It is set before the properties are built from
        // System.getProperties.
        System.setProperty("org.icepdf.core.scaleImages", String.valueOf(scaleImages));

        // Each call makes a new controller and view builder, so every dialog has its own viewer
        // state.
        SwingController controller = new SwingController();

        // configuration of the viewer
        PropertiesManager properties = new PropertiesManager(
                System.getProperties(),
                ResourceBundle.getBundle(
                "org.icepdf.ri.resources.MessageBundle"));
        // The properties start from the system properties and ICEpdf's message bundle. The flags
        // below hide the annotation, rotate, zoom, tool, search, open and save controls and the
        // search, annotation and bookmark panes, keep the fit controls, and ask for the page to
        // fit the window.
        properties.setBoolean("application.toolbar.show.annotation", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.fit", Boolean.TRUE);
        properties.setBoolean("application.toolbar.show.rotate", Boolean.FALSE);

        properties.setBoolean("application.utilitypane.show.search", Boolean.FALSE);
        properties.setBoolean("application.utilitypane.show.annotation", Boolean.FALSE);
        properties.setBoolean("application.utilitypane.show.bookmarks", Boolean.FALSE);

        properties.setBoolean("application.toolbar.show.utility.search", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.zoom", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.utility.open", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.utility.save", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.tool", Boolean.FALSE);
        properties.setBoolean("application.viewerpreferences.fitwindow", Boolean.TRUE);

        SwingViewBuilder factory = new SwingViewBuilder(controller, properties);

        JPanel pdfPanel = factory.buildViewerPanel();

        // install keyboard shortcuts on the viewer panel
        ComponentKeyBinding.install(controller, pdfPanel);
        // add interactive mouse link annotation support via callback
        controller.getDocumentViewController().setAnnotationCallback(
                new MyAnnotationCallback(
                controller.getDocumentViewController()));

        // The stream is handed straight to the controller, with empty strings for the two text
        // arguments; it is not closed here.
        controller.openDocument(stream, "", "");

        // The viewer goes into contentPanel, and pack then resizes the dialog around it.
        this.contentPanel.add(pdfPanel);
        this.pack();
    }
    
    
    private void populatePDF(File pdfFile) throws IOException {
        System.setProperty("org.icepdf.core.scaleImages", String.valueOf(scaleImages));

        SwingController controller = new SwingController();

        // configuration of the viewer
        PropertiesManager properties = new PropertiesManager(
                System.getProperties(),
                ResourceBundle.getBundle(
                "org.icepdf.ri.resources.MessageBundle"));
        properties.setBoolean("application.toolbar.show.annotation", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.fit", Boolean.TRUE);
        properties.setBoolean("application.toolbar.show.rotate", Boolean.FALSE);

        properties.setBoolean("application.utilitypane.show.search", Boolean.FALSE);
        properties.setBoolean("application.utilitypane.show.annotation", Boolean.FALSE);
        properties.setBoolean("application.utilitypane.show.bookmarks", Boolean.FALSE);

        properties.setBoolean("application.toolbar.show.utility.search", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.zoom", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.utility.open", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.utility.save", Boolean.FALSE);
        properties.setBoolean("application.toolbar.show.tool", Boolean.FALSE);
        properties.setBoolean("application.viewerpreferences.fitwindow", Boolean.TRUE);

        SwingViewBuilder factory = new SwingViewBuilder(controller, properties);

        JPanel pdfPanel = factory.buildViewerPanel();

        // install keyboard shortcuts on the viewer panel
        ComponentKeyBinding.install(controller, pdfPanel);
        // add interactive mouse link annotation support via callback
        controller.getDocumentViewController().setAnnotationCallback(
                new MyAnnotationCallback(
                controller.getDocumentViewController()));

        // The file is opened by its canonical path, which can throw IOException back to the
        // constructor; the other steps match the stream overload.
        controller.openDocument(pdfFile.getCanonicalPath());

        this.contentPanel.add(pdfPanel);
        this.pack();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // contentPanel is created here because populatePDF adds the viewer to it later.
        contentPanel = new javax.swing.JPanel();

        // Each constructor overwrites this right after initComponents returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        contentPanel.setLayout(new javax.swing.BoxLayout(contentPanel, javax.swing.BoxLayout.LINE_AXIS));

        // contentPanel fills the content pane in both directions, with a preferred size of 648 by
        // 707 and Short.MAX_VALUE as its maximum.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        // Sizes the still-empty dialog; populatePDF packs again once the viewer is in.
        pack();
    }// </editor-fold>                        

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is used when installed; otherwise the loop finds nothing and the default look
            // and feel stays. Each of the four failures below is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PDFViewerWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PDFViewerWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PDFViewerWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PDFViewerWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                PDFViewerWindow dialog = null;
                try {
                    // The dialog is modal, its parent is a fresh JFrame that is never shown, and
                    // the file path is fixed in code.
                    dialog = new PDFViewerWindow(new javax.swing.JFrame(), true, new File ("/Users/testuser/Desktop/TESTPDF.PDF"));
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                // Closing the dialog exits the JVM. The hide-on-close setting only governs the
                // dialog itself, and this listener still runs.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Because the dialog is modal, setVisible blocks here until it is hidden.
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify                     
    private javax.swing.JPanel contentPanel;
    // End of variables declaration                   
}
