/*
 * Opens the dialogs, wizards and message boxes that carry out mapping actions on a client tree
 * selection. Each one shares the facade, parent window, help broker and tree given to the
 * constructor. Most public methods read the selection type from a SelectionEvent to pick which
 * dialog to build, and pass along the facade's storage array info. After a define or change
 * mapping dialog's setVisible call returns, the code checks the dialog's LUN and volume error
 * boxes and shows any that are set. When a host or host group asks for confirmation, a
 * ConfirmationBox comes first, and its listener, the inner DefineMappingConfirmation, opens the
 * define mapping dialog.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.Host;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JTree;

/**
 * Carries out the mapping actions chosen for a selection in the client tree.
 */
public class MappingExecutor
{        
	HelpBroker m_HelpBroker;
	Window m_Parent; /* the parent window */
	StorageArrayFacade m_Facade;
	/**
	 * Tree handed to the change mapping, host port type, move and delete paths, but not to the
	 * create or rename dialogs.
	 */
	JTree m_ClientTree;
	public static boolean m_UndefinedMappingsSelected = false;

		  //Constructor

	public MappingExecutor(StorageArrayFacade storageArray, Window parent, HelpBroker helpBroker, JTree clientTree)
	{
		m_HelpBroker = helpBroker;
		m_Parent = parent;
		m_Facade = storageArray;
		m_ClientTree = clientTree;
	}

	/**
	 * change the host port type of the selected host port
	 * @param paramChangeType the selection
	 */
	public void changeHostPortType(SelectionEvent paramChangeType)
	{
		HostPortInfo host_port = paramChangeType.getHostPort();
		// A host port type change is refused with a message box unless at least one partitions
		// feature is enabled on the array.
		if(!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled() ) {
			new MessageBox(m_Parent, Resource.getString("DEFAULT_HOST_PORT_TYPE_NOT_ALLOWED_TITLE"),
			Resource.getString("HOST_PORT_TYPE_CHANGE_NOT_ALLOWED_MESSAGE"),18,4,10).setVisible(true);
		} else
			new ChangeHostPortTypeDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(), m_ClientTree,host_port, m_HelpBroker).setVisible(true);
				
		}

	/**
	 * change the selected mapping
	 * @param paramChange the selection
	 */
	public void changeMapping(SelectionEvent paramChange)
	{
		ChangeMappingDialog tempChangeMapping =
					new ChangeMappingDialog(m_Parent,m_Facade,m_Facade.getStorageArrayInfo(),
									m_ClientTree,paramChange.getMapping(),m_HelpBroker);
		tempChangeMapping.setVisible(true);
		/* show LUN use error if present */
		if(tempChangeMapping.m_LunErrorMessageBox != null) {
			tempChangeMapping.m_LunErrorMessageBox.setVisible(true);
		}
	}

	/**
	 * delete the selected mapping or client
	 * @param paramDelete the selection
	 */
	public void deleteSelectedNode(SelectionEvent paramDelete)
	{
		// Selection type 15 is deleted as a single mapping taken from the event; every other type
		// is passed whole to confirmDeleteClient. Each call builds a fresh MappingDeleteHandler
		// over the same parent, facade, array info and tree.
		if (paramDelete.getSelectionType() == 15) {
			LunMappingInfo tempMapping = paramDelete.getMapping();
			MappingDeleteHandler mappingDeleteHandler = new MappingDeleteHandler(m_Parent,
											m_Facade,m_Facade.getStorageArrayInfo(),m_ClientTree);
			mappingDeleteHandler.confirmDeleteMapping(tempMapping);
		} else {
			MappingDeleteHandler mappingDeleteHandler = new MappingDeleteHandler(m_Parent,
											m_Facade,m_Facade.getStorageArrayInfo(),m_ClientTree);
			mappingDeleteHandler.confirmDeleteClient(paramDelete);
		}
	}

	/**
	 * display the create cluster dialog
	 */
	public void displayCreateClusterDialog()
	{
		new CreateClusterDialog(m_Parent,m_Facade,m_HelpBroker).setVisible(true);
	}

	/**
	 * display the create host dialog
	 * @param paramHost the selection
	 */
	public void displayCreateHostDialog(SelectionEvent paramHost)
	{
		/* the parent cluster is null if no host group is selected */
		ClusterInfo parentCluster = paramHost.getHostGroup();
		if (parentCluster != null) {
			new CreateHostDialog(m_Parent,m_Facade,parentCluster,m_HelpBroker).setVisible(true);
		} else {
			new CreateHostDialog(m_Parent,m_Facade,null,m_HelpBroker).setVisible(true);
		}
	}

	/**
	 * display the create host port dialog
	 * @param paramHostPort the selection
	 */
	public void displayCreateHostPortDialog(SelectionEvent paramHostPort)
	{
		HostInfo parentHost = paramHostPort.getHost();
		new HostPortCreateDialog(m_Parent,m_Facade,
						m_Facade.getStorageArrayInfo(),parentHost,m_HelpBroker).setVisible(true);
	}

	/**
	 * display the define mapping dialog or the create volume mapping dialog
	 * @param paramCreate the selection
	 */
	public void displayCreateMappingDialog(SelectionEvent paramCreate)
	{
		// Types 8, 11, 12, 13 and 20 go to the define mapping path, and 17, 18 and 19 go to the
		// volume mapping path; any other type opens nothing. For example, type 20 reaches
		// displayDefineMappingDialog, whose switch has no case for it, so it opens
		// DefineMappingDialog with no node and no confirmation.
		switch (paramCreate.getSelectionType()) {
			case 8:
			case 11:
			case 12:
			case 13:
			case 20:
				displayDefineMappingDialog(paramCreate);
				break;
			case 17:
			case 18:
			case 19:
				displayCreateVolumeMappingDialog(paramCreate);
				break;
			default:
		}
	}

	/**
	 * display the create SAN Partition wizard, or a message if the maximum partition count is reached
	 */
	public void displayCreateSANPartitionWiz()
	{
		// The wizard opens only while the defined partition count is below the feature's maximum.
		// With 4 defined and a maximum of 4, the message box shows instead, naming the array by
		// its world wide name in hex without spaces.
		if (m_Facade.getStorageArrayInfo().getDefinedPartitionCount() >=
										m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxPartitionCount()) {
			Object [] args = new Object[1];
			args[0] = Convert.toHexNoSpaces(m_Facade.getStorageArrayInfo().getSafeId().getWorldWideName());
			new MessageBox(m_Parent, Resource.getString("MB_MAXIMUM_PARTITIONS_TITLE"),
			MessageFormat.format(Resource.getString("PARTITION_WIZARD_SP_ERROR"),args),
							18,4,10).setVisible(true);
		} else
			new StoragePartitionWizard(m_Parent,m_Facade,m_HelpBroker).setVisible(true);
	}

	/**
	 * display the create Volume Mapping dialog
	 * @param paramCreateVolMapping the selection
	 */
	public void displayCreateVolumeMappingDialog(SelectionEvent paramCreateVolMapping)
	{
		// Types 18, 17 and 19 open the same dialog with no node, taking the selection's access
		// volume, volume or snapshot as its item; other types do nothing. Each branch then shows
		// the LUN error box and then the volume error box, if the dialog set them.
		if (paramCreateVolMapping.getSelectionType() == 18) {
			DefineMappingDialog tempDefMDlg = new DefineMappingDialog(m_Parent,m_Facade,
						m_Facade.getStorageArrayInfo(), null ,paramCreateVolMapping.getAccessVolume(),m_HelpBroker);
			tempDefMDlg.setVisible(true);

			if(tempDefMDlg.m_LunErrorMessageBox != null) {
				tempDefMDlg.m_LunErrorMessageBox.setVisible(true);
			}
			if(tempDefMDlg.m_VolumeErrorMessageBox != null) {
				tempDefMDlg.m_VolumeErrorMessageBox.setVisible(true);
			}
		} else if (paramCreateVolMapping.getSelectionType() == 17) {
			DefineMappingDialog tempDefMDlg = new DefineMappingDialog(m_Parent,m_Facade,
							m_Facade.getStorageArrayInfo(),null ,paramCreateVolMapping.getVolume(),m_HelpBroker);
			tempDefMDlg.setVisible(true);

			if(tempDefMDlg.m_LunErrorMessageBox != null) {
				tempDefMDlg.m_LunErrorMessageBox.setVisible(true);
			}
			if(tempDefMDlg.m_VolumeErrorMessageBox != null) {
				tempDefMDlg.m_VolumeErrorMessageBox.setVisible(true);
			}
		} else if (paramCreateVolMapping.getSelectionType() == 19) {
			DefineMappingDialog tempDefMDlg = new DefineMappingDialog(m_Parent,m_Facade,
							m_Facade.getStorageArrayInfo(),null ,paramCreateVolMapping.getSnapshot(),m_HelpBroker);
			tempDefMDlg.setVisible(true);

			if(tempDefMDlg.m_LunErrorMessageBox != null) {
				tempDefMDlg.m_LunErrorMessageBox.setVisible(true);
			}
			if(tempDefMDlg.m_VolumeErrorMessageBox != null) {
				tempDefMDlg.m_VolumeErrorMessageBox.setVisible(true);
			}
		}
	}

	/**
	 * display the define mapping */
	public void displayDefineMappingDialog(SelectionEvent paramDefine)
	{
		// Node stays null and Confirm stays false for any type other than 11 and 12, so types 8
		// and 20 open the dialog with no preselected node and no confirmation.
		Object node = null;
		boolean Confirm = false;
		switch (paramDefine.getSelectionType()) {
			// Type 13 opens the dialog with neither node nor item and returns early, skipping the
			// confirmation check below.
			case 13:
				DefineMappingDialog tempDefMDlg = new DefineMappingDialog(m_Parent,m_Facade,
							m_Facade.getStorageArrayInfo(),null,null,m_HelpBroker);
				tempDefMDlg.setVisible(true);

				if(tempDefMDlg.m_LunErrorMessageBox != null) {
					tempDefMDlg.m_LunErrorMessageBox.setVisible(true);
				}
				if(tempDefMDlg.m_VolumeErrorMessageBox != null) {
					tempDefMDlg.m_VolumeErrorMessageBox.setVisible(true);
				}
				return;
			case 11:
				node = paramDefine.getHostGroup();
				// The cast requires the host group object to be a Cluster; any other class throws
				// ClassCastException here.
				Confirm = ((Cluster)node).getConfirmLUNMappingCreation();
				break;
			case 12:
				node = paramDefine.getHost();
				// The cast requires the host object to be a Host; any other class throws
				// ClassCastException here.
				Confirm = ((Host)node).getConfirmLUNMappingCreation();
				break;
			default:
		}

		/* ask for confirmation first if the selected host or host group requires it */
		if (Confirm) {
			ConfirmationBox define_msg = new ConfirmationBox(m_Parent, Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"),
							Resource.getString("DEFINE_MAPPING_CONFIRMATION"),
							2,7,11);
			// The dialog is not opened here: the listener opens it for the same node once the box
			// fires its action.
			define_msg.setActionListener(new DefineMappingConfirmation(node, define_msg));
			define_msg.setVisible(true);
		} else {
			DefineMappingDialog defMappingDlg = new DefineMappingDialog(m_Parent,m_Facade,
						m_Facade.getStorageArrayInfo(),node,null,m_HelpBroker);
			defMappingDlg.setVisible(true);
			if(defMappingDlg.m_LunErrorMessageBox != null) {
				defMappingDlg.m_LunErrorMessageBox.setVisible(true);
			}
			if(defMappingDlg.m_VolumeErrorMessageBox != null) {
				defMappingDlg.m_VolumeErrorMessageBox.setVisible(true);
			}
		}
	}

	/**
	 * move the Host or Host Port
	 * @param paramMove the selection
	 */
	public void moveHostOrHostPort(SelectionEvent paramMove)
	{
		// Only type 12 moves a host and type 14 a host port; other types open nothing.
		if(paramMove.getSelectionType() == 12) {
			HostInfo Host = paramMove.getHost();
			new MoveHostDialog(m_Parent,m_Facade,m_Facade.getStorageArrayInfo(),
							m_ClientTree,paramMove.getHost(),m_HelpBroker).setVisible(true);
		} else if(paramMove.getSelectionType() == 14) {
			HostPortInfo hostPort = paramMove.getHostPort();
			new MoveHostPortDialog(m_Parent,m_Facade,m_Facade.getStorageArrayInfo(), m_ClientTree,
																paramMove.getHostPort(),m_HelpBroker).setVisible(true);
		}
	}

	/**
	 * rename the host group, host or host port
	 * @param paramRename the selection
	 */
	public void renameSelectedNode(SelectionEvent paramRename)
	{
		Object node = null;
		// Types 11, 12 and 14 take the host group, host or host port from the selection. Any other
		// type leaves node null, so the check below opens no rename dialog.
		switch (paramRename.getSelectionType()) {
			case 11:
				node = paramRename.getHostGroup();
				break;
			case 12:
				node = paramRename.getHost();
				break;
			case 14:
				node = paramRename.getHostPort();
				break;
			default:
		}

		if (node != null) {
			new RenameDialog(m_Parent,m_Facade,node,m_HelpBroker).setVisible(true);
		}
	}

	/**
	 * replace the selected host port
	 * @param hostPort the selection
	 */
	public void replaceHostPort(SelectionEvent hostPort)
	{
			new ReplaceHostPortDialog(m_Parent,m_Facade,hostPort.getHostPort(),m_HelpBroker).setVisible(true);
	}

	/**
	 * displays the Host Port Information dialog
	 */
	public void showHostPortInfo()
	{
		new HostPortInfoDialog(m_Parent,m_Facade,m_HelpBroker).setVisible(true);
	}


		/**
		 * Opens the define mapping dialog once the confirmation box is accepted.
		 */
	class DefineMappingConfirmation implements ActionListener
	{
		/**
		 * Host group or host that the confirmed mapping is defined for, handed unchanged to
		 * DefineMappingDialog.
		 */
		Object m_SelectedObject;
		ConfirmationBox m_MessageBox;

		public DefineMappingConfirmation(Object node, ConfirmationBox msgbox)
		{
			m_SelectedObject = node;
			m_MessageBox=msgbox;
		}

		public void actionPerformed(ActionEvent e)
		{
			 // The confirmation box is closed first. The dialog is then built from the outer
			 // executor's parent, facade and help broker, which this inner class reads directly.
			 m_MessageBox.done();

			 DefineMappingDialog defMappingDlg = new DefineMappingDialog(m_Parent,m_Facade,
						m_Facade.getStorageArrayInfo(),m_SelectedObject,null,m_HelpBroker);
			 defMappingDlg.setVisible(true);
			 if(defMappingDlg.m_LunErrorMessageBox != null) {
			 	defMappingDlg.m_LunErrorMessageBox.setVisible(true);
			 }
			 if(defMappingDlg.m_VolumeErrorMessageBox != null) {
					defMappingDlg.m_VolumeErrorMessageBox.setVisible(true);
				}

		}
	}


}
