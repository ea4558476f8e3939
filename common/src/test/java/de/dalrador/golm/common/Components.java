/*
 * Searches a Swing component tree depth-first so that GUI tests can find a component by class or
 * collect visible texts. Both methods read the live hierarchy and copy nothing.
 */
package de.dalrador.golm.common;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Finds components in a shown window, for the GUI tests.
 */
public class Components {

    /**
     * Returns the first match in depth-first order, or null if none exists. A matching container
     * is returned before anything inside it is looked at.
     */
    public static <T extends Component> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * @return the texts of the labels and the tool tips of the buttons below parent.
     */
    public static List<String> texts(Container parent) {
        List<String> texts = new ArrayList<String>();
        for (Component c : parent.getComponents()) {
            if (c instanceof JLabel) {
                texts.add(((JLabel) c).getText());
            } else if (c instanceof AbstractButton) {
                texts.add(((AbstractButton) c).getToolTipText());
            }
            // Labels and buttons are Containers too, so their children are searched as well.
            if (c instanceof Container) {
                texts.addAll(texts((Container) c));
            }
        }
        return texts;
    }
}
