package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

/**
 * Clears the storage array's event log in the background, then re-reads the
 * (now empty) event caches so that the viewer shows the cleared log.
 */
final class ClearAllEventsTask extends BackgroundTask
{
    private final EventViewerJDialog dialog;

    ClearAllEventsTask(EventViewerJDialog p_dialog, BackgroundTaskComplete p_complete)
    {
        super(p_complete);
        dialog = p_dialog;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The log is cleared before the caches are read, so they show the cleared log.
        dialog.m_Facade.resetMel();
        // If clearing throws, neither cache is re-read.
        dialog.m_EventCache.update(dialog.m_NumAllEventsRequested);
        dialog.m_CriticalEventCache.update(dialog.m_NumCriticalEventsRequested);
    }
}
