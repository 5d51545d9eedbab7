/*
 * Removes the mirror relationship held in executor.m_MirrorInfo and then deletes the local volume,
 * as the performOp of a BackgroundTask. A failed mirror removal is logged and recorded but does
 * not stop the volume deletion, so only a failure of deleteVolume leaves performOp with an
 * exception.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class DeleteVolumeWithMirrorRelationshipTask
    extends BackgroundTask
{
    private final ConfigViewExecutor executor;
    /**
     * Last ManagementOperationFailedException from deleteMirror; it stays null if the call
     * succeeded or failed with another exception type.
     */
    ManagementOperationFailedException mofException;
    
    public void performOp()
        throws ManagementOperationFailedException
    {
        try
        {
            executor.m_StorageArrayFacade.deleteMirror(executor.m_MirrorInfo);
        }
        catch(Exception e)
        {
            if(e instanceof ManagementOperationFailedException)
            {
                mofException = (ManagementOperationFailedException)e;
                // Return code 167 sets the executor's m_OnlyLocalMirrorRemoved flag; any other
                // code only keeps the exception.
                if(mofException.getJALReturnCode().getValue() == 167)
                    executor.m_OnlyLocalMirrorRemoved = true;
            }
            Trace.println(64, "deleteVolumeWithMirrorRelationship(): delete mirror got exception.");
        }
        // Selection types 28 and 29 take the event's volume; every other type takes its ghost
        // volume.
        if(executor.m_CurrentEvent.getSelectionType() == 28 || executor.m_CurrentEvent.getSelectionType() == 29)
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getVolume().getVolumeRef());
        else
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getGhostVolume().getVolumeRef());
    }
    
    DeleteVolumeWithMirrorRelationshipTask(ConfigViewExecutor configviewexecutor, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        executor = configviewexecutor;
        mofException = null;
    }
}
