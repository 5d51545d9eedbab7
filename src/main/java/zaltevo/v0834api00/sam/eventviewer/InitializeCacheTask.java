/*
 * As a BackgroundTask, reads both of the dialog's event caches: first the all-events cache with
 * m_NumAllEventsRequested, then the critical cache with m_NumCriticalEventsRequested.
 */
package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

/**
 * Fills the event caches in the background before the event viewer is shown.
 */
final class InitializeCacheTask extends BackgroundTask
{
    private final EventViewerJDialog dialog;

    InitializeCacheTask(EventViewerJDialog p_dialog, BackgroundTaskComplete p_complete)
    {
        super(p_complete);
        dialog = p_dialog;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // If this first update throws, performOp stops here and the critical cache keeps its
        // earlier entries.
        dialog.m_EventCache.update(dialog.m_NumAllEventsRequested);
        dialog.m_CriticalEventCache.update(dialog.m_NumCriticalEventsRequested);
    }
}
