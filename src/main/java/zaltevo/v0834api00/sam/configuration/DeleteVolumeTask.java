/*
 * Deletes the volume, ghost volume or snapshot chosen by the executor's current event, as the
 * performOp of a BackgroundTask; the event's selection type decides which of the three is deleted.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class DeleteVolumeTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // Type 1 selects the volume, 16 or 25 the ghost volume, and 9 or 27 the snapshot; any
        // other selection type makes performOp return without calling the facade. A snapshot is
        // also removed through deleteVolume, using its snapshot reference.
        if (executor.m_CurrentEvent.getSelectionType() == 1)
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getVolume().getVolumeRef());
        else
        if (executor.m_CurrentEvent.getSelectionType() == 16 || executor.m_CurrentEvent.getSelectionType() == 25)
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getGhostVolume().getVolumeRef());
        else
        if (executor.m_CurrentEvent.getSelectionType() == 9 || executor.m_CurrentEvent.getSelectionType() == 27)
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getSnapshot().getSnapshotRef());
    }
    
    DeleteVolumeTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
