/*
 * A background task that assigns the current event's volume group to the owner in the executor's
 * m_NewGroupOwner, through its storage array facade.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class ChangeVolumeGroupOwnershipTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // Both the group and the owner are read when performOp runs, not at construction.
        executor.m_StorageArrayFacade.assignVolumeGroupOwnership(executor.m_CurrentEvent.getVolumeGroup(), executor.m_NewGroupOwner);
    }
    
    ChangeVolumeGroupOwnershipTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
