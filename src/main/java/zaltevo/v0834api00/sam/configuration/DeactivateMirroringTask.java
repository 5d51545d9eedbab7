/*
 * Wraps one call, deactivateMirroring on the executor's StorageArrayFacade, as the performOp of a
 * BackgroundTask whose completion callback is handed to the superclass.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class DeactivateMirroringTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // Nothing is caught here, so a ManagementOperationFailedException from the facade
        // propagates out of performOp.
        executor.m_StorageArrayFacade.deactivateMirroring();
    }
    
    DeactivateMirroringTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
