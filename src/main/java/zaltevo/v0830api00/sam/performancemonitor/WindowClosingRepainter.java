package zaltevo.v0830api00.sam.performancemonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Repaints the PerformanceMonitorJFrame when the user closes it.
 */
final class WindowClosingRepainter
    extends WindowAdapter
{
    private final PerformanceMonitorJFrame frame;

    /**
     *  Creates a new instance of WindowClosingRepainter.
     *
     *  @param  frame   GUI frame to listen to.
     */
    WindowClosingRepainter( PerformanceMonitorJFrame frame )
    {
        this.frame = frame;
    }


    /**
     *  Invoked when the user attempts to close the window from the window's
     *  system menu.
     */
    public void windowClosing( WindowEvent e )
    {
        // Only repaints. This listener never closes, hides or disposes the frame itself.
        frame.repaint();
    }
}
