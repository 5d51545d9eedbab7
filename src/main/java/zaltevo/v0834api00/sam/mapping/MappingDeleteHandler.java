/*
 * Asks the user to confirm the deletion of a LUN mapping, host group, host or host port, then
 * deletes it in a BackgroundTask. confirmDeleteMapping or confirmDeleteClient formats the message,
 * stores the target in m_SelectedObject and opens a ConfirmationBox with this handler as its
 * action listener. Confirming reaches actionPerformed, which starts the task that calls the
 * matching StorageArrayFacade delete. The task reports back through done or handleException, and
 * both pass the outcome to the box, so one of the confirm methods must have opened a box before
 * either of them runs.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.SelectionEvent;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JTree;

/**
 * Deletes the LUN mapping, host group, host or host port selected in the client tree,
 * once the user has confirmed it.
 */
class MappingDeleteHandler implements ActionListener, BackgroundTaskComplete
{
	Window m_Parent;
	StorageArrayFacade m_Facade;
	StorageArrayInfo m_StorageArrayInfo;
	/**
	 * The tree whose selection done resets after a deletion; when it is null, done only finishes
	 * the box.
	 */
	JTree m_ClientTree;
	/**
	 * Replaced by each showConfirmation, so done and handleException always address the latest
	 * box.
	 */
	ConfirmationBox m_ConfirmationBox = null;
	/* the LunMappingInfo, ClusterInfo, HostInfo or HostPortInfo to delete */
	Object m_SelectedObject = null;

	public MappingDeleteHandler(Window parent, StorageArrayFacade facade, StorageArrayInfo info, JTree clientTree)
	{
		m_Parent = parent;
		m_Facade = facade;
		m_StorageArrayInfo = info;
		m_ClientTree = clientTree;
	}

	/**
	 * ask for confirmation, then delete the mapping
	 * @param mapping the mapping to delete
	 */
	public void confirmDeleteMapping(LunMappingInfo mapping)
	{
		Object [] args;
		String message;

		// A null mapping opens no box and leaves m_SelectedObject as it was.
		if (mapping == null)
			return;

		// A mapping of the access volume has no volume name, so its pattern takes two arguments,
		// LUN then client; any other mapping takes volume, LUN and client, e.g. volume data at LUN
		// 5 for host h1 gives {data, 5, the host pattern filled with h1}.
		if (mapping.getAccessVolumeInfo() != null) {
			args = new Object[2];
			args[0] = String.valueOf(mapping.getLun());
			args[1] = getClientName(mapping.getTopologyElement());
			message = MessageFormat.format(Resource.getString("DELETE_MAPPING_CONFIRMATION_UTM"), args);
		} else {
			args = new Object[3];
			args[0] = getVolumeName(mapping);
			args[1] = String.valueOf(mapping.getLun());
			args[2] = getClientName(mapping.getTopologyElement());
			message = MessageFormat.format(Resource.getString("DELETE_MAPPING_CONFIRMATION"), args);
		}

		// Stored after the message is built and just before the box opens, so a delete started
		// from this box acts on this mapping.
		m_SelectedObject = mapping;
		showConfirmation(Resource.getString("DELETE_MAPPING_TITLE"), message);
	}

	/**
	 * ask for confirmation, then delete the selected host group, host or host port
	 * @param event the selection
	 */
	public void confirmDeleteClient(SelectionEvent event)
	{
		// Each case fills all three slots, but the host group case puts the mapping count before
		// the child count while the host case puts the child count first; each confirmation
		// pattern must expect its own order.
		Object [] args = new Object[3];
		String title;
		String message;

		switch (event.getSelectionType()) {
			case 11:
				ClusterInfo cluster = event.getHostGroup();
				if (cluster == null)
					return;
				args[0] = cluster.getClusterLabel();
				args[1] = String.valueOf(cluster.getMappings(m_StorageArrayInfo).length);
				args[2] = String.valueOf(cluster.getChildCount(m_StorageArrayInfo));
				title = Resource.getString("DELETE_CLUSTER_TITLE");
				message = MessageFormat.format(Resource.getString("DELETE_CLUSTER_CONFIRMATION"), args);
				m_SelectedObject = cluster;
				break;
			case 12:
				HostInfo host = event.getHost();
				if (host == null)
					return;
				args[0] = host.getHostLabel();
				args[1] = String.valueOf(host.getChildCount(m_StorageArrayInfo));
				args[2] = String.valueOf(host.getMappings(m_StorageArrayInfo).length);
				title = Resource.getString("DELETE_HOST_TITLE");
				message = MessageFormat.format(Resource.getString("DELETE_HOST_CONFIRMATION"), args);
				m_SelectedObject = host;
				break;
			case 14:
				HostPortInfo hostPort = event.getHostPort();
				if (hostPort == null)
					return;
				args[0] = hostPort.getHostPortLabel();
				args[1] = hostPort.getHostPortIdentifier();
				// A port with no host fills the third slot with an empty string.
				args[2] = (hostPort.getHostInfo() != null) ? hostPort.getHostInfo().getHostLabel() : "";
				title = Resource.getString("DELETE_HOST_PORT_TITLE");
				message = MessageFormat.format(Resource.getString("DELETE_HOST_PORT_CONFIRMATION"), args);
				m_SelectedObject = hostPort;
				break;
			// Any other selection type is only traced: no box opens and m_SelectedObject keeps its
			// old value.
			default:
				Trace.println(17, "MappingDeleteHandler: nothing to delete for selection type " + event.getSelectionType());
				return;
		}

		showConfirmation(title, message);
	}

	/**
	 * the user confirmed: delete the selected object
	 */
	public void actionPerformed(ActionEvent e)
	{
		deleteSelectedObject();
	}

	void deleteSelectedObject()
	{
		// performOp picks the facade call by the runtime type of m_SelectedObject; a null or any
		// other object calls nothing.
		BackgroundTask task = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				if (m_SelectedObject instanceof LunMappingInfo)
					m_Facade.deleteLUNMapping((LunMappingInfo)m_SelectedObject);
				else if (m_SelectedObject instanceof ClusterInfo)
					m_Facade.deleteCluster((ClusterInfo)m_SelectedObject);
				else if (m_SelectedObject instanceof HostInfo)
					m_Facade.deleteHost((HostInfo)m_SelectedObject);
				else if (m_SelectedObject instanceof HostPortInfo)
					m_Facade.deleteHostPort((HostPortInfo)m_SelectedObject);
			}
		};

		task.start();
	}

	public void done()
	{
		m_ConfirmationBox.done();

		/* the deleted node is gone from the tree: select the first row below the root */
		if (m_ClientTree != null) {
			m_ClientTree.setSelectionRow(1);
			m_ClientTree.requestFocus();
		}
	}

	public void handleException(Exception e)
	{
		/* closes the box and shows the error */
		m_ConfirmationBox.handleException(e);
	}

	private void showConfirmation(String title, String message)
	{
		// A new box for each request, with this handler as its action listener, so that confirming
		// reaches actionPerformed.
		m_ConfirmationBox = new ConfirmationBox(m_Parent, title, message, 3, 7, 11);
		m_ConfirmationBox.setActionListener(this);
		m_ConfirmationBox.setVisible(true);
	}

	/**
	 * Names a host group or host by its label in the matching pattern; any other element, null
	 * included, is named as the default group.
	 */
	private String getClientName(TopologyElement client)
	{
		String [] args = new String[1];

		if (client instanceof ClusterInfo) {
			args[0] = ((ClusterInfo)client).getClusterLabel();
			return MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args);
		} else if (client instanceof HostInfo) {
			args[0] = ((HostInfo)client).getHostLabel();
			return MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args);
		}
		return Resource.getString("TREE_DEFAULT_CLUSTER");
	}

	/**
	 * Tries the standard volume, then the snapshot, then the ghost volume, whose world wide name
	 * goes into the missing-volume pattern; with none of them the name is empty.
	 */
	private String getVolumeName(LunMappingInfo mapping)
	{
		String [] args = new String[1];

		if (mapping.getVolumeInfo() != null)
			return mapping.getVolumeInfo().getUserAssignedLabel();
		if (mapping.getSnapshotVolumeInfo() != null)
			return mapping.getSnapshotVolumeInfo().getUserAssignedLabel();
		if (mapping.getGhostVolumeInfo() != null) {
			args[0] = mapping.getGhostVolumeInfo().getWorldWideNameString();
			return MessageFormat.format(Resource.getString("DELETE_MAPPING_MISSING_VOLUME"), args);
		}
		return "";
	}
}
