/*
 * A background task that assigns the current event's volume to the owner in the executor's
 * m_NewGroupOwner, through its storage array facade.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class ChangeVolumeOwnershipTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // The volume and the owner are taken from the executor when performOp runs, so both must
        // be set before then.
        executor.m_StorageArrayFacade.assignVolumeOwnership(executor.m_CurrentEvent.getVolume(), executor.m_NewGroupOwner);
    }
    
    ChangeVolumeOwnershipTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
