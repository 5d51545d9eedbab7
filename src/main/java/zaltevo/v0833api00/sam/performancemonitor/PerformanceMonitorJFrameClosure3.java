package zaltevo.v0833api00.sam.performancemonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for window closing events and repaints the PerformanceMonitorJFrame when
 * the close event occurs.
 */
final class PerformanceMonitorJFrameClosure3 extends WindowAdapter {

    // Field
    private final PerformanceMonitorJFrame frame;
        

    // Constructor
        
    PerformanceMonitorJFrameClosure3( PerformanceMonitorJFrame performanceMonitorJFrame ) {
        frame = performanceMonitorJFrame;
    }


    // WindowAdapter Methods

    public void windowClosing( WindowEvent windowEvent ) {
        frame.repaint();
    }
}
