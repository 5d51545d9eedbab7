/*
 * Starts reconstruction of each drive of the executor's current event, with one facade call per
 * drive, as the performOp of a BackgroundTask.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class ReconstructDriveTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // A failure ends the loop: reconstruction already started on earlier drives is not undone,
        // and later drives get no call.
        for(int i = 0; i < executor.m_CurrentEvent.getDrives().length; i++)
            executor.m_StorageArrayFacade.startDriveReconstruction(executor.m_CurrentEvent.getDrives()[i]);
        
    }
    
    ReconstructDriveTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
