package zaltevo.v0830api00.sam.performancemonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Repaints the PerformanceMonitorJFrame when the user closes it.
 */
final class PerformanceMonitorJFrameClosure3
    extends WindowAdapter
{
    private final PerformanceMonitorJFrame frame;

    /**
     *  Creates a new instance of PerformanceMonitorJFrameClosure3.
     *
     *  @param  frame   GUI frame to listen to.
     */
    PerformanceMonitorJFrameClosure3( PerformanceMonitorJFrame frame )
    {
        this.frame = frame;
    }


    /**
     *  Invoked when the user attempts to close the window from the window's
     *  system menu.
     */
    public void windowClosing( WindowEvent e )
    {
        frame.repaint();
    }
}
