/*
 * Lets the user pick a new host group for one host, or the Default Group, and runs the move in the
 * background. The constructor fills a combo whose indexes match m_ClusterChoices, so
 * getSelectedCluster turns the combo selection into a group or null. OK is enabled only while the
 * selection differs from the host's current group. Pressing it first checks for a LUN clash, then
 * asks for confirmation through confirmOperation. startOperation hands the chosen group to
 * moveHost on a BackgroundTask, and done moves the tree selection afterward.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTree;

// Dialog for moving a host to another host group, or out of its host group to the Default Group.
class MoveHostDialog extends MappingModalDialog implements ActionListener
{
	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SaInfo;
	HostInfo m_SelectedHost;
	JTree m_OwningTree;
	JComboBox m_ClusterCombo;
	/* the host groups of the combo, by combo index; null for the Default Group at index 0 */
	ClusterInfo[] m_ClusterChoices;
	/**
	 * Combo index of the host's present group; it stays 0, the Default Group, when the host has no
	 * group or its group is not in the list.
	 */
	private int m_CurrentClusterIndex = 0;
	private JButton m_OkButton = new JButton(Resource.getString("OK"));
	private JButton m_CancelButton = new JButton(Resource.getString("CANCEL"));

	public MoveHostDialog(Window parent, StorageArrayFacade facade, StorageArrayInfo saInfo,
			JTree owningTree, HostInfo selectedHost, HelpBroker broker)
	{
		super(parent, saInfo);

		Object[] args = new Object[1];

		m_Facade = facade;
		m_SaInfo = saInfo;
		m_SelectedHost = selectedHost;
		m_OwningTree = owningTree;

		setTitle(Resource.getString("MOVE_HOST_DIALOG_TITLE"));

		Container mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(15));

		args[0] = selectedHost.getHostLabel();
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("MOVE_HOST_HOST_LABEL"), args), 2);
		args[0] = getClusterName(selectedHost.getClusterInfo());
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("MOVE_HOST_CURRENT_CLUSTER"), args), 10);
		addLabelRow(mainBox, Resource.getString("MOVE_HOST_CLUSTER_COMBO_LABEL"), 2);

		// the Default Group first, then the host groups sorted by name
		ClusterInfo[] clusters = saInfo.getClusterInfos();
		// Sorting this copy leaves the array that getClusterInfos returned in its own order.
		Object[] sortedClusters = new Object[clusters.length];
		for (int i = 0; i < clusters.length; i++)
			sortedClusters[i] = clusters[i];
		StringSorter.sortArraySubset(sortedClusters, 0, sortedClusters.length, new ClusterLabelComparator());

		// One slot more than there are groups: index 0 holds null for the Default Group, so sorted
		// group i lands at index i + 1.
		m_ClusterChoices = new ClusterInfo[clusters.length + 1];
		m_ClusterCombo = new JComboBox();
		m_ClusterChoices[0] = null;
		m_ClusterCombo.addItem(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
		for (int i = 0; i < sortedClusters.length; i++) {
			m_ClusterChoices[i + 1] = (ClusterInfo)sortedClusters[i];
			m_ClusterCombo.addItem(getClusterName(m_ClusterChoices[i + 1]));
			// Groups are matched by reference, not by object identity; with sorted groups A, B, C
			// and the host in B, the current index becomes 2.
			if (selectedHost.getClusterInfo() != null
				&& m_ClusterChoices[i + 1].getReference().equals(selectedHost.getClusterInfo().getReference()))
				m_CurrentClusterIndex = i + 1;
		}
		// This runs before the listener is added, so selecting the current group here sends no
		// event to actionPerformed.
		m_ClusterCombo.setSelectedIndex(m_CurrentClusterIndex);
		m_ClusterCombo.setMaximumRowCount(5);
		m_ClusterCombo.addActionListener(this);

		Container row = Box.createHorizontalBox();
		row.add(m_ClusterCombo);
		row.add(Box.createHorizontalStrut(100));
		mainBox.add(row);

		// The combo starts on the current group, so there is nothing to move yet.
		m_OkButton.setEnabled(false);
		layoutDialog(mainBox, m_ClusterCombo, m_OkButton, m_CancelButton, this, broker, "spool_move_host");
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == m_ClusterCombo) {
			m_OkButton.setEnabled(m_ClusterCombo.getSelectedIndex() != m_CurrentClusterIndex);
		} else if (source == m_OkButton) {
			confirmMoveHost();
		} else if (source == m_CancelButton) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	private void confirmMoveHost()
	{
		Object[] args = new Object[3];
		ClusterInfo newCluster = getSelectedCluster();
		int lun = findLunConflict(newCluster);

		// -1 means no clash; LUN 0 is a real value, hence the test for >= 0.
		if (lun >= 0) {
			args[0] = m_SelectedHost.getHostLabel();
			args[1] = getClusterName(newCluster);
			// Passed as a string so MessageFormat shows the bare number and not a locale-formatted
			// one such as 1,000.
			args[2] = String.valueOf(lun);
			new MessageBox(this, Resource.getString("OPERATION_NOT_ALLOWED"),
				MessageFormat.format(Resource.getString("MOVE_HOST_LUN_CONFLICT"), args),
				18, 4, 10).setVisible(true);
			return;
		}

		args[0] = m_SelectedHost.getHostLabel();
		args[1] = getClusterName(newCluster);
		confirmOperation(Resource.getString("MOVE_HOST_DIALOG_TITLE"),
			MessageFormat.format(Resource.getString("MOVE_HOST_CONFIRMATION"), args), 2);
	}

	/**
	 * Returns a LUN that a mapping of the host and a mapping of the new host group
	 * both use, or -1. In a host group the host sees the group's LUNs beside its own.
	 */
	private int findLunConflict(ClusterInfo newCluster)
	{
		// Null is the Default Group entry: no group mappings are checked, so moving a host out of
		// its group never reports a clash.
		if (newCluster == null)
			return -1;

		LunMappingInfo[] hostMappings = m_SelectedHost.getMappings(m_SaInfo);
		LunMappingInfo[] clusterMappings = newCluster.getMappings(m_SaInfo);

		for (int i = 0; i < hostMappings.length; i++) {
			for (int j = 0; j < clusterMappings.length; j++) {
				// Returns the first shared LUN in the host's mapping order; host LUNs 0 and 3
				// against group LUNs 3 and 5 give 3.
				if (hostMappings[i].getLun() == clusterMappings[j].getLun())
					return hostMappings[i].getLun();
			}
		}
		return -1;
	}

	ClusterInfo getSelectedCluster()
	{
		// This works because the combo items and m_ClusterChoices were filled in the same order.
		return m_ClusterChoices[m_ClusterCombo.getSelectedIndex()];
	}

	private String getClusterName(ClusterInfo cluster)
	{
		Object[] args = new Object[1];

		if (cluster == null)
			return Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER");
		args[0] = cluster.getClusterLabel();
		return MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args);
	}

	protected void startOperation()
	{
		// Read before the task starts and kept in a final local that the anonymous task can
		// capture.
		final ClusterInfo newCluster = getSelectedCluster();

		BackgroundTask task = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				m_Facade.moveHost(m_SelectedHost, newCluster);
			}
		};

		task.start();
	}

	/**
	 * Calls the base done first, then selects row 1 of the tree when one was given.
	 */
	public void done()
	{
		super.done();
		/* the host has left its place in the tree */
		if (m_OwningTree != null)
			m_OwningTree.setSelectionRow(1);
	}
}
