/*
 * Runnable that disables the start button on the frame held by the given monitor thread each time
 * run is called.
 */
package zaltevo.v0833api00.sam.performancemonitor;

final class StartButtonDisabler implements Runnable {

    // Fields

    private final PerformanceMonitorJFrame.MonitorThread monitorThread;


    // Constructor

    StartButtonDisabler( PerformanceMonitorJFrame.MonitorThread monitor ) {
        monitorThread = monitor;
    }


    // Runnable method

    public void run() {
        monitorThread.frame.m_StartButton.setEnabled( false );
    }
}
