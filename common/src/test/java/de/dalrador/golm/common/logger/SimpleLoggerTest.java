/*
 * Tests SimpleLogger through one shared logger. It checks the standard-output format of the sample
 * program, appending to a log file, and when a CollapsibleInfoDialog appears. Dialogs depend on
 * the static owner frame and the GUI log level, which the @After method resets each time. Since
 * those dialogs are modal, dialogShownBy makes the logging call on a separate thread and closes
 * the dialog from the test thread.
 */
package de.dalrador.golm.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.dalrador.golm.common.gui.CollapsibleInfoDialog;
import de.dalrador.golm.common.Components;

public class SimpleLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static and shared by all tests, so every setting a test changes must be undone in noOwner.
     */
    private static SimpleLogger logger;

    @BeforeClass
    public static void createLogger() {
        logger = SimpleLogger.getLogger(true);
    }

    @After
    public void noOwner() {
        // Without the reset, an owner left by one test would make later logging calls open dialogs
        // and block.
        SimpleLogger.setOwner(null);
        // EXCEPTIONS_ONLY is the level the dialog test assumes at its start.
        logger.setLogLevel(SimpleLogger.GUILogLevel.EXCEPTIONS_ONLY);
    }

    @Test
    public void programLogsMessageAndNestedExceptionToStdout() {
        String out = captureStdout(new Runnable() {
            @Override
            public void run() {
                testSimpleLogger.main(new String[0]);
            }
        });
        // Expects an entry header of the form "-- " plus two digits, slash, two digits, slash,
        // four digits, "@", then hours, minutes and seconds and a final number, each separated by
        // colons, then " -- " and the message.
        assertTrue(out, out.matches("(?s).*-- \\d\\d/\\d\\d/\\d{4}@\\d\\d:\\d\\d:\\d\\d:\\d+ -- logger testing started.*"));
        assertTrue(out, out.contains("Caused by: java.lang.Exception: inner exception"));
        assertTrue(out, out.contains("System Information"));
    }

    @Test
    public void appendsEntriesToTheLogfile() throws Exception {
        File log = tmp.newFile("test.log");
        Files.write(log.toPath(), "earlier entry\n".getBytes(StandardCharsets.UTF_8));
        logger.setLogfile(log);
        logger.logMessage("first message");
        logger.logException(new IllegalStateException("broken state"));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The existing content must stay at the front, so the logger appends rather than
        // overwrites, and each new entry starts with "-- ".
        assertTrue(text, text.startsWith("earlier entry\n-- "));
        assertTrue(text, text.contains(" -- first message\n"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: broken state"));
        // Logging an exception is expected to write the system information as well, including the
        // running Java version.
        assertTrue(text, text.contains("Java version: " + System.getProperty("java.version")));
    }

    @Test
    public void dialogsFollowTheOwnerAndLevel() throws Exception {
        // An exception without a message is expected to produce the generic dialog text below.
        final Exception noMessage = new NullPointerException();
        Runnable logException = new Runnable() {
            @Override
            public void run() {
                logger.logException(noMessage);
            }
        };
        Runnable logMessage = new Runnable() {
            @Override
            public void run() {
                logger.logMessage("plain message");
            }
        };
        // Without an owner frame no dialog is shown, even for an exception.
        assertNull(dialogShownBy(logException));
        SimpleLogger.setOwner(new JFrame());
        assertEquals("Internal error (see details)", dialogShownBy(logException));
        // Under EXCEPTIONS_ONLY a plain message opens no dialog.
        assertNull(dialogShownBy(logMessage));
        logger.setLogLevel(SimpleLogger.GUILogLevel.ALL);
        assertEquals("plain message", dialogShownBy(logMessage));
        logger.setLogLevel(SimpleLogger.GUILogLevel.NONE);
        // Level NONE suppresses the dialog even for an exception.
        assertNull(dialogShownBy(logException));
    }

    /**
     * Runs the call in a thread of its own and closes the modal dialog it opens.
     * @return the dialog's message, null when the call ended without a dialog.
     */
    private static String dialogShownBy(Runnable call) throws Exception {
        // The modal dialog blocks the thread that opens it, so the call runs on its own thread
        // while this one watches for the window.
        Thread caller = new Thread(call);
        caller.start();
        // Polls every 50 ms up to 100 times, about five seconds, and stops early once the caller
        // finishes without a dialog.
        for (int i = 0; i < 100 && caller.isAlive(); i++) {
            for (final Window w : Window.getWindows()) {
                if (w instanceof CollapsibleInfoDialog && w.isShowing()) {
                    final String[] message = new String[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // The first JLabel in the content pane is the message label, because
                            // the top panel is added first and the label first within it.
                            message[0] = Components.find(((CollapsibleInfoDialog) w).getContentPane(), JLabel.class).getText();
                            // Disposing ends the modal wait, so the caller thread can finish and
                            // the join below returns.
                            w.dispose();
                        }
                    });
                    caller.join(5000);
                    return message[0];
                }
            }
            Thread.sleep(50);
        }
        // Either the call ended without a dialog or the wait ran out. Both report null.
        caller.join(5000);
        return null;
    }

    private static String captureStdout(Runnable call) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The auto-flushing stream puts each println into the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        try {
            call.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
