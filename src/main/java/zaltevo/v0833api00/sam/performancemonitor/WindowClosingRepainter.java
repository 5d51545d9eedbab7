package zaltevo.v0833api00.sam.performancemonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for window closing events and repaints the PerformanceMonitorJFrame when
 * the close event occurs.
 */
final class WindowClosingRepainter extends WindowAdapter {

    // Field
    private final PerformanceMonitorJFrame frame;
        

    // Constructor
        
    WindowClosingRepainter( PerformanceMonitorJFrame performanceMonitorJFrame ) {
        frame = performanceMonitorJFrame;
    }


    // WindowAdapter Methods

    public void windowClosing( WindowEvent windowEvent ) {
        // Repaints only when closing starts; this listener itself never closes, hides or disposes
        // the frame.
        frame.repaint();
    }
}
