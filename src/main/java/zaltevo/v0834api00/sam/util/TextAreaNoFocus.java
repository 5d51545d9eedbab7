package zaltevo.v0834api00.sam.util;

import javax.swing.JTextArea;

/**
 * A text area that never takes part in focus traversal, so the user
 * can't select text by keyboard or mouse.
 */
public class TextAreaNoFocus extends JTextArea {
    public boolean isFocusTraversable() {
        return false;
    }

    public boolean isManagingFocus() {
        return false;
    }
}
