/*
 * Runs as a background task that moves the dialog's selected LUN mapping to the LUN number chosen
 * in its combo box and to the chosen host or cluster, then refreshes the facade.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class ChangeMappingTask extends BackgroundTask
{
	private final ChangeMappingDialog dialog;

	ChangeMappingTask(ChangeMappingDialog dialog, BackgroundTaskComplete endListener)
	{
		super(endListener);
		this.dialog = dialog;
	}

	public void performOp() throws ManagementOperationFailedException
	{
		// The default cluster entry is matched by identity and sent as a null target rather than
		// cast to a topology element.
		if ( dialog.m_HostsCombo.getSelectedItem() == dialog.m_DefaultCluster )
		{
			dialog.m_Facade.moveLUNMapping(
				dialog.m_SelectedMapping,
				Integer.parseInt( dialog.m_LunComboBox.getSelectedItem().toString() ), null);
		}
		else
		{
			dialog.m_Facade.moveLUNMapping(
				dialog.m_SelectedMapping,
				Integer.parseInt( dialog.m_LunComboBox.getSelectedItem().toString() ),
				(TopologyElement) dialog.m_HostsCombo.getSelectedItem());
		}
		dialog.m_Facade.refresh();
	}
}
