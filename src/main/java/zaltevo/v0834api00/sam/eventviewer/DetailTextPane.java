package zaltevo.v0834api00.sam.eventviewer;

import javax.swing.JTextPane;

/**
 * The detail view of the event viewer: a text pane that lets the Tab key move
 * the focus on.
 */
final class DetailTextPane extends JTextPane
{
    DetailTextPane()
    {
        super();
    }

    /**
     * Returning false lets Tab move the focus out of the pane.
     */
    public boolean isManagingFocus()
    {
        return false;
    }
}
