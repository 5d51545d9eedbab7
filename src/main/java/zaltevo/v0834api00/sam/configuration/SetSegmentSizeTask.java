/*
 * As a BackgroundTask, calls startVolumeSegmentSizing on the executor's facade with the executor's
 * m_SegmentSize and m_Volume. Those fields supply the arguments instead of the current event, so
 * they must be set before performOp runs.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class SetSegmentSizeTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.startVolumeSegmentSizing(executor.m_SegmentSize, executor.m_Volume);
    }
    
    SetSegmentSizeTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
    }
}
