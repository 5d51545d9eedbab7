/*
 * Recreates the snapshot selected in the executor's current event by disabling it and then
 * recreating it with the settings it already has, as the performOp of a BackgroundTask.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class RecreateSnapshotTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        SnapshotVolumeInfo svi = executor.m_CurrentEvent.getSnapshot();
        // The disable comes first, so if it throws, recreateSnapshot is never called. The
        // threshold, extent start and size, full policy and rollback priority all come from the
        // same SnapshotVolumeInfo.
        executor.m_StorageArrayFacade.disableSnapshot(svi);
        executor.m_StorageArrayFacade.recreateSnapshot(svi, svi.getFullWarnThreshold(), svi.getExtentStart(), svi.getExtentSize(), svi.getRepFullPolicy(), svi.getRollbackPriority());
    }
    
    RecreateSnapshotTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
