package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

/**
 * Re-reads the event caches in the background with the numbers of events
 * the user asked for.
 */
final class UpdateCacheTask extends BackgroundTask
{
    private final EventViewerJDialog dialog;

    UpdateCacheTask(EventViewerJDialog p_dialog, BackgroundTaskComplete p_complete)
    {
        super(p_complete);
        dialog = p_dialog;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // If the first update throws, the critical event cache keeps its old contents.
        dialog.m_EventCache.update(dialog.m_NumAllEventsRequested);
        // Each cache uses its own requested number of events.
        dialog.m_CriticalEventCache.update(dialog.m_NumCriticalEventsRequested);
    }
}
