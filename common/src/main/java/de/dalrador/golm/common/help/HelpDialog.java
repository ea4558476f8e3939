/*
 * Shows a read-only, word-wrapped help text in a scrollable dialog owned by a frame. The dialog is
 * built once. setHelpText can then swap its text any number of times, and Close only hides the
 * window, so the same instance can be shown again.
 */
package de.dalrador.golm.common.help;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that shows a help text, used by HelpHandler.showHelpDialogForKey.
 */
public class HelpDialog extends JDialog {

    private JTextArea textArea = new JTextArea(12, 40);

    public HelpDialog(JFrame owner, boolean modal) {
        super(owner, "Help", modal);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, so the dialog and its text area stay usable for the
                // next setHelpText and setVisible.
                setVisible(false);
            }
        });
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(close, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setHelpText(String text) {
        textArea.setText(text);
        // Moves the caret to the start so that the scroll pane shows the top of a new text instead
        // of its end.
        textArea.setCaretPosition(0);
    }
}
