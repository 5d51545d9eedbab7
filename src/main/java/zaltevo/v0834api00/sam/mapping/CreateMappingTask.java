/*
 * A background operation that maps the volume selected in a DefineMappingDialog to a client, using
 * the LUN chosen in that dialog's combo box. It reads its inputs from the dialog's fields and
 * calls the facade method that fits the type of the selected volume object.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

final class CreateMappingTask extends BackgroundTask
{
	private final DefineMappingDialog dialog;

	CreateMappingTask(DefineMappingDialog dialog, BackgroundTaskComplete backgroundTaskComplete)
	{
		super(backgroundTaskComplete);
		this.dialog = dialog;
	}

	public void performOp() throws ManagementOperationFailedException
	{
		// The table may be sorted, so the view row is converted to the model row before it indexes
		// m_VolumeVector.
		int selectedRow = dialog.m_VolumeTable.getSelectedRow();
		SortableTableModel tableModel = (SortableTableModel)
				dialog.m_VolumeTable.getModel();
		int trueRow = tableModel.getTrueRowIndex(selectedRow);

		// Selecting the default cluster is turned into a null client, and this change is written
		// back into the dialog's field, so it remains after the task.
		if (dialog.m_SelectedClient == dialog.m_DefaultCluster)
			dialog.m_SelectedClient = null;

		// Plain and snapshot volumes pass a reference to createLUNMapping, while access volumes
		// pass the whole object to createUTMLUNMapping. An element of any other type creates no
		// mapping.
		if (dialog.m_VolumeVector.elementAt(trueRow) instanceof VolumeInfo)
		{
			dialog.m_Facade.createLUNMapping(((VolumeInfo)dialog.m_VolumeVector.elementAt(
					trueRow)).getVolumeRef(), (Integer)
					dialog.m_LunComboBox.getSelectedItem(),
					15, dialog.m_SelectedClient);
		}
		else if (dialog.m_VolumeVector.elementAt(trueRow) instanceof SnapshotVolumeInfo)
		{
			dialog.m_Facade.createLUNMapping(((SnapshotVolumeInfo)dialog.m_VolumeVector.
					elementAt(trueRow)).getSnapshotRef(), (Integer)
					dialog.m_LunComboBox.getSelectedItem(),
					15, dialog.m_SelectedClient);
		}
		else if ((dialog.m_VolumeVector.elementAt(trueRow) instanceof AccessVolumeInfo))
			dialog.m_Facade.createUTMLUNMapping((AccessVolumeInfo)dialog.
					m_VolumeVector.elementAt(trueRow), (Integer)
					dialog.m_LunComboBox.getSelectedItem(),
					15, dialog.m_SelectedClient);

		// The facade is refreshed only when the dialog stays open after the operation.
		if (!dialog.m_CloseAfterOperation)
			dialog.m_Facade.refresh();
	}
}
