/*
 * Shows a modal dialog with an icon, a message and a hidden text area of details that the
 * "Details" button shows or hides. All parts are built in the constructor. The only state kept
 * afterwards is the scroll pane and the button the toggle listener changes. Every toggle re-packs
 * the dialog so its size follows the details area.
 */
package de.dalrador.golm.common.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal dialog with a message and the icon of its type (JOptionPane.ERROR_MESSAGE or
 * INFORMATION_MESSAGE), and the details in a part that a button opens and collapses.
 */
public class CollapsibleInfoDialog extends JDialog {

    /**
     * Starts hidden. The toggle listener reads and flips its visibility, so the visibility itself
     * is the only record of whether details are open.
     */
    private final JScrollPane detailsPane;
    private final JButton detailsButton = new JButton("Details >>");

    public CollapsibleInfoDialog(JFrame owner, int messageType, String message, String details) {
        // Any message type other than ERROR_MESSAGE, warnings included, gets the "Information"
        // title and icon. The final true makes the dialog modal.
        super(owner, messageType == JOptionPane.ERROR_MESSAGE ? "Error" : "Information", true);
        JLabel label = new JLabel(message, UIManager.getIcon(messageType == JOptionPane.ERROR_MESSAGE
                ? "OptionPane.errorIcon" : "OptionPane.informationIcon"), JLabel.LEADING);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // 15 rows and 60 columns set the preferred size that pack uses once the details are shown.
        JTextArea detailsArea = new JTextArea(details, 15, 60);
        detailsArea.setEditable(false);
        detailsPane = new JScrollPane(detailsArea);
        detailsPane.setVisible(false);

        detailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Flips visibility first, so the button text below reads the new state. For
                // example, the first click shows the pane and sets "Details <<".
                detailsPane.setVisible(!detailsPane.isVisible());
                detailsButton.setText(detailsPane.isVisible() ? "Details <<" : "Details >>");
                // Without pack, the dialog would keep its old size and the shown pane would get no
                // room.
                pack();
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposing releases the window. For a modal dialog this also returns control to
                // the caller of setVisible(true).
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(detailsButton);
        buttons.add(ok);
        JPanel top = new JPanel(new BorderLayout());
        top.add(label, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(top, BorderLayout.NORTH);
        // The details go in CENTER so that they take any extra space when the dialog is resized,
        // while the message and buttons stay in NORTH.
        getContentPane().add(detailsPane, BorderLayout.CENTER);
        // Packs before centring, so setLocationRelativeTo works with the final size.
        pack();
        setLocationRelativeTo(owner);
    }
}
