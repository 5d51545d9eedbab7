/*
 * As a BackgroundTask, calls setControllerToActive on the executor's facade for the controller of
 * the executor's current event.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class SetControllerActiveTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        // A controller that already reports itself active is skipped, so performOp then makes no
        // facade call at all.
        if(!executor.m_CurrentEvent.getController().getActive())
            executor.m_StorageArrayFacade.setControllerToActive(executor.m_CurrentEvent.getController());
    }
    
    SetControllerActiveTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
