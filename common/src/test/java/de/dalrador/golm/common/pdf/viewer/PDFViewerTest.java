/*
 * Tests the PDF viewer panel and window against PDFs made with PDFGenerator. All Swing work runs
 * on the event dispatch thread through onEdt. The page counter label, button tool tips and combo
 * boxes are read with Components.texts and find, to check that documents open and which toolbar
 * controls exist.
 */
package de.dalrador.golm.common.pdf.viewer;

import static de.dalrador.golm.common.Components.find;
import static de.dalrador.golm.common.Components.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.icepdf.ri.common.views.PageViewComponentImpl;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Element;

import de.dalrador.golm.common.pdf.generator.PDFGenerator;

public class PDFViewerTest {

    /**
     * A class rule, so the PDFs made once in makePdfs stay in place for every test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File onePage;
    private static File twoPages;

    @BeforeClass
    public static void makePdfs() throws Exception {
        onePage = pdf("one.pdf", 1);
        twoPages = pdf("two.pdf", 2);
    }

    private static File pdf(String name, int pages) throws Exception {
        File f = tmp.newFile(name);
        PDFGenerator gen = new PDFGenerator(f);
        for (int i = 1; i <= pages; i++) {
            // Calls newPage before each paragraph. The "Page 1 / 1" checks expect the call on an
            // empty document to add no blank page.
            gen.newPage();
            gen.addParagraph("Page " + i, PDFGenerator.smallRegular, Element.ALIGN_LEFT);
        }
        gen.writeDocumentToFile();
        return f;
    }

    private interface GuiTest {
        void run() throws Exception;
    }

    /**
     * Runs the test on the event dispatch thread. Checked exceptions are caught there and rethrown
     * here. An AssertionError is not an Exception, so invokeAndWait wraps it in an
     * InvocationTargetException, which still fails the test.
     */
    private static void onEdt(final GuiTest test) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    test.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Test
    public void panelShowsDocumentsOpenedEachWay() throws Exception {
        onEdt(new GuiTest() {
            @Override
            public void run() throws Exception {
                JFrame frame = new JFrame();
                PDFViewerPanel panel = new PDFViewerPanel(onePage);
                frame.add(panel);
                frame.setSize(600, 800);
                frame.setVisible(true);
                // "Page 1 / 1" is expected as the text of the page counter label.
                assertTrue(texts(panel).contains("Page 1 / 1"));
                assertTrue(find(panel, PageViewComponentImpl.class).isShowing());

                PDFViewerPanel empty = new PDFViewerPanel();
                frame.setContentPane(empty);
                // A panel made without a file shows no page count until openDocument is called.
                assertFalse(texts(empty).contains("Page 1 / 1"));
                empty.openDocument(onePage);
                assertTrue(texts(empty).contains("Page 1 / 1"));
                // Opening by path string replaces the current document, so the counter changes to
                // two pages.
                empty.openDocument(twoPages.getPath());
                assertTrue(texts(empty).contains("Page 1 / 2"));
                frame.dispose();
            }
        });
    }

    @Test
    public void windowShowsFileAndStreamWithReducedToolbar() throws Exception {
        onEdt(new GuiTest() {
            @Override
            public void run() throws Exception {
                PDFViewerWindow fromFile = new PDFViewerWindow(new JFrame(), false, twoPages);
                fromFile.setVisible(true);
                List<String> texts = texts(fromFile.getContentPane());
                assertTrue(texts.contains("Page 1 / 2"));
                // The window is expected to keep "Fit in Window" but not the save, search and
                // rotate buttons, and to have no combo box.
                assertTrue(texts.contains("Fit in Window"));
                assertFalse(texts.contains("Save As..."));
                assertFalse(texts.contains("Search Document"));
                assertFalse(texts.contains("Rotate Right"));
                assertNull(find(fromFile.getContentPane(), JComboBox.class));
                // Closing only hides the window rather than disposing it.
                assertEquals(JFrame.HIDE_ON_CLOSE, fromFile.getDefaultCloseOperation());
                fromFile.dispose();

                // The constructor with a second boolean set to true is expected to set the system
                // property "org.icepdf.core.scaleImages" to "true".
                new PDFViewerWindow(new JFrame(), false, true, onePage).dispose();
                assertEquals("true", System.getProperty("org.icepdf.core.scaleImages"));

                // Opening from an input stream is expected to show the same page count as opening
                // the file.
                PDFViewerWindow fromStream = new PDFViewerWindow(new JFrame(), false, new FileInputStream(onePage));
                assertTrue(texts(fromStream.getContentPane()).contains("Page 1 / 1"));
                fromStream.dispose();
            }
        });
    }
}
