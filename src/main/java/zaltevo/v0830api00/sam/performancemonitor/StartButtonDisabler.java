package zaltevo.v0830api00.sam.performancemonitor;

/**
 *  Disables the start button when polling starts.
 */
final class StartButtonDisabler
    implements Runnable
{
    /** Monitor thread whose frame will have its start button disabled. */
    private final PerformanceMonitorJFrame.MonitorThread monitorThread;


    /**
     *  Creates a new instance of StartButtonDisabler.
     *
     *  @param  monitorThread   monitor thread of the frame to disable.
     */
    StartButtonDisabler( PerformanceMonitorJFrame.MonitorThread monitorThread )
    {
        this.monitorThread = monitorThread;
    }


    /**
     *  Disables the start button.
     */
    public void run()
    {
        monitorThread.frame.m_StartButton.setEnabled( false );
    }
}
