/*
 * Answers the next Swing file chooser from a daemon thread. pick starts the thread, and run polls
 * the open windows until a showing JDialog holds a JFileChooser. It then stores the dialog's
 * title, its owner and the chooser's starting folder in the volatile fields, and selects or
 * cancels on the event thread. Call pick before the blocking dialog call, and join before reading
 * the fields.
 */
package ralmelor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Picks in the file chooser that the next dialog call shows, from a thread of its own, as a user
 * would: the given files, or cancel when none are given.
 */
public class Picker extends Thread {

    private final File[] files;
    public volatile String title;
    public volatile File currentDirectory;
    public volatile Window owner;

    public static Picker pick(File... files) {
        Picker picker = new Picker(files);
        picker.start();
        return picker;
    }

    private Picker(File[] files) {
        this.files = files;
        // A daemon, so a Picker still polling when no dialog appears doesn't keep the JVM running.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            final JFileChooser chooser = waitForChooser();
            // Read before selecting, since selecting a file can move the chooser to that file's
            // folder.
            currentDirectory = chooser.getCurrentDirectory();
            // Swing components are changed here only on the event thread, and invokeAndWait keeps
            // run going until the answer has been given.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    if (files.length == 0) {
                        chooser.cancelSelection();
                    } else {
                        chooser.setSelectedFiles(files);
                        chooser.approveSelection();
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JFileChooser waitForChooser() throws InterruptedException {
        // 200 rounds of 50 ms give the dialog about 10 seconds to appear.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // isShowing skips dialogs from earlier calls, which Window.getWindows may still
                // list after they close.
                if (w instanceof JDialog && w.isShowing()) {
                    JFileChooser chooser = find((Container) w);
                    if (chooser != null) {
                        title = ((JDialog) w).getTitle();
                        owner = w.getOwner();
                        return chooser;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no file chooser shown");
    }

    private static JFileChooser find(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JFileChooser) {
                return (JFileChooser) c;
            }
            JFileChooser inner = c instanceof Container ? find((Container) c) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
