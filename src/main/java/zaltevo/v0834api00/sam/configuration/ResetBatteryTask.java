/*
 * Resets the age of the battery that the tray components dialog is working on, then refreshes the
 * dialog's copy of the array info and flags the reset, as the performOp of a BackgroundTask.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;

final class ResetBatteryTask
    extends BackgroundTask
{
    private final TrayComponentsDialog dialog;

    public void performOp()
        throws ManagementOperationFailedException
    {
        // The descriptor names the battery by its component reference and asks only for the age
        // reset.
        BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
        descriptor.setComponent(dialog.m_BatteryWorkingOn.getComponentRef());
        descriptor.setResetBatteryAge(true);
        dialog.m_StorageArrayFacade.setBatteryParams(descriptor);

        // the facade has read the array again: show the new battery age once the box closes
        dialog.m_StorageArrayInfo = dialog.m_StorageArrayFacade.getStorageArrayInfo();
        // This line is reached only when setBatteryParams and the refresh both succeed, so the
        // flag never reports a reset that threw.
        dialog.m_IsBatteryReset = true;
    }

    ResetBatteryTask(TrayComponentsDialog traycomponentsdialog, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        dialog = traycomponentsdialog;
    }
}
