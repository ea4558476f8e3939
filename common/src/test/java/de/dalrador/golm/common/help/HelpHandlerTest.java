/*
 * Tests HelpHandler: loading several bundles when one is missing, opening the help dialog for a
 * key, and showing a balloon tip for a key. The handler is set up once, in loadBundles, and the
 * tests then get that handler through the argumentless getHandler(). GUI checks run on the event
 * dispatch thread through invokeAndWait, so any AssertionError reaches JUnit.
 */
package de.dalrador.golm.common.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;

import static de.dalrador.golm.common.Components.find;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpHandlerTest {

    /**
     * Must match the text for "Editor.save" in the Editor XML bundle. The newline matters for the
     * balloon-tip test.
     */
    private static final String TEXT = "Saves the document.\nUnsaved changes are lost otherwise.";
    private static String logged;

    @BeforeClass
    public static void loadBundles() {
        // Standard output is captured here because the failed load of "no.such.Bundle" is reported
        // there, not thrown.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            HelpHandler.getHandler(new String[] { "no.such.Bundle", "de.dalrador.golm.common.help.Editor" });
        } finally {
            // Restores standard output in finally, so a failing load cannot leave later tests
            // writing into the buffer.
            System.setOut(out);
        }
        logged = buffer.toString();
    }

    @Test
    public void loadsXmlBundleAndLogsTheMissingOne() {
        assertEquals(TEXT, HelpHandler.getHandler().getResource("Editor.save"));
        // Passing logged as the message prints the whole captured output when the check fails.
        assertTrue(logged, logged.contains("MissingResourceException"));
        assertTrue(logged, logged.contains("no.such.Bundle"));
    }

    @Test
    public void showsHelpDialogOwnedByTheFrame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                HelpHandler.getHandler().showHelpDialogForKey("Editor.save", frame);
                // The help dialog is expected to be the frame's first owned window.
                Window dialog = frame.getOwnedWindows()[0];
                assertTrue(dialog instanceof HelpDialog && dialog.isVisible());
                assertEquals(TEXT, find((Container) dialog, JTextArea.class).getText());
                frame.dispose();
            }
        });
    }

    @Test
    public void fadesInBalloonTipWithHtmlLineBreaks() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                JButton button = new JButton("Save");
                frame.add(button);
                frame.pack();
                frame.setVisible(true);
                HelpHandler.getHandler().showBalloonTipForKey("Editor.save", button);
                // The balloon tip is searched for in the frame's layered pane, where the test
                // expects it to be placed.
                BalloonTip tip = find(frame.getLayeredPane(), BalloonTip.class);
                assertEquals(button, tip.getAttachedComponent());
                // The newline in TEXT is expected as "<br>" inside an html wrapper, so the label
                // shows two lines.
                assertEquals("<html>Saves the document.<br>Unsaved changes are lost otherwise.</html>",
                        ((JLabel) tip.getContents()).getText());
                frame.dispose();
            }
        });
    }
}
