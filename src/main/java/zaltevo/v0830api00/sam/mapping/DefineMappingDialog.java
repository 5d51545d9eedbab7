/*
 * Builds and runs a modal dialog for adding one LUN mapping: the user picks the default group, a
 * host group or a host in one combo, a free LUN in a second combo, and a volume, snapshot or
 * access volume in a sortable table, then presses Add. Changing the client re-derives both lists:
 * setLunComboBoxValue strips LUNs already used by the client and its related group or member
 * hosts, and reloadChoices fills m_VolumeVector, which VolumeTableModel reads directly, with
 * volumes not yet mapped there. Add may first ask for confirmation, then starts a
 * CreateMappingTask. Unless the dialog is to close, done() re-reads StorageArrayInfo from the
 * facade, rebinds the client and volume by reference and rebuilds both lists. The flags
 * m_VolumeClient and m_UndefinedMapping, set in the constructor, make the combo listener skip its
 * rebuild until the first reloadChoices call clears them.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Extends MappingModalDialog, from which m_CloseAfterOperation, showBusyWindow, setInitialFocus,
 * createEscapeListener and the base done and handleException come; implements ActionListener for
 * the Add and Close buttons.
 */
class DefineMappingDialog extends MappingModalDialog implements ActionListener
{

	/**
	 * The table model takes its column count and names from this array, so its length fixes the
	 * table at two columns; by getValueAt the second column shows capacity strings.
	 */
	private String m_ColumnHeadings[] = {
        Resource.getString("DEFINE_MAPPING_VOLUME_NAME_COLUMN"), 
        Resource.getString("DEFINE_MAPPING_VOLUME_ID_COLUMN")
    };
	/**
	 * Scratch array sized clusters plus hosts plus one, used by populateHostList to sort clusters
	 * and hosts before copying them into m_HostsVector.
	 */
	private Object m_HostsArray[];
	/**
	 * Client choices in display order: index 0 is m_DefaultCluster, then clusters sorted by label,
	 * then hosts sorted by label; findComboElement depends on this layout.
	 */
	private Vector m_HostsVector;
	/**
	 * Volume object of the selected table row, or null when the selection is cleared; set by
	 * VolumeTableListener.
	 */
	private Object m_SelectedVolume;
	/**
	 * Synthetic group standing for the default mappings; it wraps a new Cluster rather than one
	 * read from the array, so the code recognises it by identity (==) and never by reference.
	 */
	ClusterInfo m_DefaultCluster;
	/**
	 * Current mapping target: m_DefaultCluster, a ClusterInfo or a HostInfo; it decides which LUNs
	 * and volumes are offered.
	 */
	Object m_SelectedClient;
	private JButton m_AddButton;
	private JButton m_CloseButton;
	private JComboBox m_HostsCombo;
	StorageArrayFacade m_Facade;
	static final int COMBOBOX_MAX_ROWS = 5;
	/**
	 * Number of entries in m_LunComboBox, decremented on each removal so removeLunsFromLunComboBox
	 * never indexes past the end.
	 */
	int m_LunComboCount;
	/**
	 * Whether the placeholder top string has been inserted at combo index 0.
	 */
	boolean m_TopStringAdded;
	/**
	 * Set together with m_TopStringAdded in the constructor so the placeholder gets selected once,
	 * then cleared.
	 */
	boolean m_FirstComeIn;
	JComboBox m_LunComboBox;
	private StorageArrayInfo m_StorageArrayInfo;
	SortableJTable m_VolumeTable;
	private VolumeTableModel m_VolumeModel;
	/**
	 * Backing list of table rows (VolumeInfo, SnapshotVolumeInfo or AccessVolumeInfo); the model
	 * reads it by index, so every change must be followed by fireTableDataChanged.
	 */
	Vector m_VolumeVector;
	/**
	 * Volume the dialog was opened for, or null; done() replaces it with the refreshed object that
	 * carries the same reference.
	 */
	Object m_Volume;
	MessageBox m_LunErrorMessageBox;
	MessageBox m_VolumeErrorMessageBox;
	/**
	 * One-shot flags set in the constructor when opened for a volume (m_VolumeClient) or with
	 * undefined mappings selected (m_UndefinedMapping); while either is set, the combo listener
	 * and done() skip the table rebuild, and reloadChoices just clears the flag and returns.
	 */
	boolean m_VolumeClient;
	boolean m_UndefinedMapping;
	/**
	 * Lasting flag: when true, selecting the placeholder lists every mappable volume and snapshot
	 * through setVolumeForUndefinedMappings.
	 */
	boolean m_IsUndefinedMapping;
	public static final int ALL_PERMISSIONS = 15;
	/**
	 * Cache for String.class, filled lazily by getColumnClass.
	 */
	static Class stringClass;
	
	/**
	 * Makes Enter in the LUN combo or the volume table act like pressing Add.
	 */
	static class EnterKeyListener extends KeyAdapter
	{
	
		public void keyPressed(KeyEvent kevent)
		{
			if (kevent.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Consuming Enter stops the component's own handling of the key, such as JTable
				// moving the selection to the next row.
				kevent.consume();
				// A synthetic event with the Add button as source takes the same branch of
				// actionPerformed as a click, but only while Add is enabled, so the selection
				// checks made by setEnabledButtons still hold.
				if (m_DefineMappingDialog.m_AddButton.isEnabled())
					m_DefineMappingDialog.actionPerformed(new ActionEvent(m_DefineMappingDialog.m_AddButton, ActionEvent.ACTION_PERFORMED, ""));
			}
		}
	
		private final DefineMappingDialog m_DefineMappingDialog;
	
		EnterKeyListener(DefineMappingDialog define_mapping_dialog)
		{
			this.m_DefineMappingDialog = define_mapping_dialog;
		}
	}
	/**
	 * Rebuilds LUNs, volume rows and button state whenever the client combo selection changes.
	 */
	class ComboBoxListener implements ItemListener
	{
	
		public void itemStateChanged(ItemEvent itemevent)
		{
			// The selected item is reduced to a reference and then matched against m_HostsVector,
			// so m_SelectedClient ends up as the vector's entry; the default group and the
			// placeholder leave the reference null.
			ManagementObjectReference mgmtobjreference = null;
			if (DefineMappingDialog.this.m_HostsCombo.getSelectedItem() == DefineMappingDialog.this.m_DefaultCluster)
			{
				DefineMappingDialog.this.m_SelectedClient = DefineMappingDialog.this.m_DefaultCluster;
			}
			else
			if (DefineMappingDialog.this.m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
			{
				mgmtobjreference = ((ClusterInfo)DefineMappingDialog.this.m_HostsCombo.getSelectedItem()).getReference();
			}
			else
			if (DefineMappingDialog.this.m_HostsCombo.getSelectedItem() instanceof HostInfo)
			{
				mgmtobjreference = ((HostInfo)DefineMappingDialog.this.m_HostsCombo.getSelectedItem()).getReference();
			}
			// Meeting m_DefaultCluster sets it as a fallback and scanning goes on; a later cluster
			// or host with an equal reference replaces it and ends the loop. With the placeholder
			// selected nothing matches, so the default group stays the client.
			for (int i = 0; i < DefineMappingDialog.this.m_HostsVector.size(); i++)
			{
				if (DefineMappingDialog.this.m_HostsVector.elementAt(i) == DefineMappingDialog.this.m_DefaultCluster)
				{
					DefineMappingDialog.this.m_SelectedClient = DefineMappingDialog.this.m_DefaultCluster;
					continue;
				}
				if (!(DefineMappingDialog.this.m_HostsVector.elementAt(i) instanceof ClusterInfo))
				{
					if (!(DefineMappingDialog.this.m_HostsVector.elementAt(i) instanceof HostInfo))
					{
						continue;
					}
					if (mgmtobjreference != null && mgmtobjreference.equals(((HostInfo)DefineMappingDialog.this.m_HostsVector.elementAt(i)).getReference()))
					{
						DefineMappingDialog.this.m_SelectedClient = (HostInfo)DefineMappingDialog.this.m_HostsVector.elementAt(i);
						break;
					}
					continue;
				}
				if (mgmtobjreference != null && mgmtobjreference.equals(((ClusterInfo)DefineMappingDialog.this.m_HostsVector.elementAt(i)).getReference()))
				{
					DefineMappingDialog.this.m_SelectedClient = (ClusterInfo)DefineMappingDialog.this.m_HostsVector.elementAt(i);
					break;
				}
			}
	
			// LUNs are recomputed before the table so setEnabledButtons below sees the new LUN
			// selection; with the placeholder selected the LUN combo is left empty.
			DefineMappingDialog.this.setLunComboBoxValue();
			DefineMappingDialog.this.m_VolumeTable.clearSelection();
			// The volume list is rebuilt only once the constructor's one-shot flags have been
			// cleared.
			if (!DefineMappingDialog.this.m_VolumeClient && !DefineMappingDialog.this.m_UndefinedMapping)
			{
				DefineMappingDialog.this.m_VolumeModel.removeVolumes();
				DefineMappingDialog.this.m_VolumeModel.reloadChoices(DefineMappingDialog.this.m_StorageArrayInfo);
			}
			// Opened for a volume: with the placeholder selected only that volume is shown if it
			// can still take a mapping; otherwise the volume is looked up and selected in the
			// rebuilt list.
			if (DefineMappingDialog.this.m_Volume != null)
			{
				if (DefineMappingDialog.this.m_HostsCombo.getSelectedItem() != null && DefineMappingDialog.this.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
				{
					DefineMappingDialog.this.m_VolumeModel.setVolumeForIndividualUndefinedMapping();
				}
				else
				{
					DefineMappingDialog.this.findVolumeElement(DefineMappingDialog.this.m_Volume);
				}
			}
			// Opened with undefined mappings: the placeholder shows every volume and snapshot that
			// has the map permission and spare mapping slots.
			if (DefineMappingDialog.this.m_IsUndefinedMapping && DefineMappingDialog.this.m_HostsCombo.getSelectedItem() != null && DefineMappingDialog.this.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				DefineMappingDialog.this.m_VolumeModel.setVolumeForUndefinedMappings();
			}
			DefineMappingDialog.this.setEnabledButtons();
			// Rows are re-sorted by name, ascending, because the underlying vector changed.
			DefineMappingDialog.this.m_VolumeTable.sortOnColumn(0, true);
		}
	}
	/**
	 * Keeps m_SelectedVolume in step with the table selection.
	 */
	class VolumeTableListener implements ListSelectionListener
	{
	
		public void valueChanged(ListSelectionEvent listselectionevent)
		{
			int i = DefineMappingDialog.this.m_VolumeTable.getSelectedRow();
			if (i < 0)
			{
				DefineMappingDialog.this.m_SelectedVolume = null;
				return;
			}
			// The table shows a sorted view; getTrueRowIndex maps the view row back to the index
			// in m_VolumeVector. Example: if sorting puts vector element 3 on top, view row 0
			// becomes 3.
			i = ((SortableTableModel)DefineMappingDialog.this.m_VolumeTable.getModel()).getTrueRowIndex(i);
			DefineMappingDialog.this.m_SelectedVolume = DefineMappingDialog.this.m_VolumeVector.elementAt(i);
			DefineMappingDialog.this.setEnabledButtons();
		}
	}
	/**
	 * Table model reading straight from the owning dialog's m_VolumeVector; its fill and filter
	 * methods change that vector and then fire table events.
	 */
	static class VolumeTableModel extends AbstractTableModel
	{

		/**
		 * Every column reports String, resolved once through classForName and then cached in the
		 * static stringClass.
		 */
		public Class getColumnClass(int i)
		{
			switch (i)
			{
				case 0:
					if (stringClass != null)
					{
						return stringClass;
					}
					else
					{
						return stringClass = DefineMappingDialog.classForName("java.lang.String");
					}

				case 1:
					if (stringClass != null)
					{
						return stringClass;
					}
					else
					{
						return stringClass = DefineMappingDialog.classForName("java.lang.String");
					}

				default:
					if (stringClass != null)
					{
						return stringClass;
					}
					else
					{
						return stringClass = DefineMappingDialog.classForName("java.lang.String");
					}
			}
		}

		public int getColumnCount()
		{
			return m_DefineMappingDialog.m_ColumnHeadings.length;
		}

		public String getColumnName(int i)
		{
			return m_DefineMappingDialog.m_ColumnHeadings[i];
		}

		/**
		 * Reports 0 rows while the vector is null.
		 */
		public int getRowCount()
		{
			if (m_DefineMappingDialog.m_VolumeVector == null)
			{
				return 0;
			}
			else
			{
				return m_DefineMappingDialog.m_VolumeVector.size();
			}
		}

		/**
		 * Column 1 gives capacity: a volume's capacity, a snapshot's extent size when its base is
		 * a VolumeInfo, and empty text otherwise or for an access volume. Any other column gives
		 * the user label, or the localised access-volume name. Row objects of any other type give
		 * null.
		 */
		public Object getValueAt(int i, int j)
		{
			if (j == 1)
			{
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof VolumeInfo)
				{
					return Resource.createCapacityString(((VolumeInfo)m_DefineMappingDialog.m_VolumeVector.elementAt(i)).getCapacity());
				}
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo)
				{
					if (((SnapshotVolumeInfo)m_DefineMappingDialog.m_VolumeVector.elementAt(i)).getBaseVolumeInfo() instanceof VolumeInfo)
					{
						return Resource.createCapacityString(((SnapshotVolumeInfo)m_DefineMappingDialog.m_VolumeVector.elementAt(i)).getExtentSize());
					}
					else
					{
						return "";
					}
				}
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof AccessVolumeInfo)
				{
					return "";
				}
			}
			else
			{
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof VolumeInfo)
				{
					return ((VolumeInfo)m_DefineMappingDialog.m_VolumeVector.elementAt(i)).getUserAssignedLabel();
				}
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo)
				{
					return ((SnapshotVolumeInfo)m_DefineMappingDialog.m_VolumeVector.elementAt(i)).getUserAssignedLabel();
				}
				if (m_DefineMappingDialog.m_VolumeVector.elementAt(i) instanceof AccessVolumeInfo)
				{
					return Resource.getString("ACCESS_VOLUME");
				}
			}
			return null;
		}

		/**
		 * Appends to m_VolumeVector without clearing it, so callers call removeVolumes first. If a
		 * one-shot flag is set it only clears that flag; with the placeholder selected it may
		 * empty the list; otherwise it appends the access volume when allowed, then valid volumes,
		 * then valid snapshots.
		 */
		public void reloadChoices(StorageArrayInfo storagearrayinfo)
		{
			AccessVolumeInfo accessvolumeinfo = m_DefineMappingDialog.m_StorageArrayInfo.getAccessVolumeInfo();
			DefaultMappingsCluster defaultmappingscluster = new DefaultMappingsCluster(m_DefineMappingDialog.m_StorageArrayInfo);
			int i = m_DefineMappingDialog.m_VolumeTable.getSelectedRow();
			// j starts at 1, meaning the access volume is offered; it drops to 0 when the client,
			// its group, a member host, or the default group for an SA-controlled client already
			// reports hasUTMMapping.
			int j = 1;
			i = ((SortableTableModel)m_DefineMappingDialog.m_VolumeTable.getModel()).getTrueRowIndex(i);
			if (m_DefineMappingDialog.m_VolumeClient)
			{
				m_DefineMappingDialog.m_VolumeClient = false;
			}
			else
			if (m_DefineMappingDialog.m_UndefinedMapping)
			{
				m_DefineMappingDialog.m_UndefinedMapping = false;
			}
			else
			if (m_DefineMappingDialog.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				if (m_DefineMappingDialog.m_Volume == null && !m_DefineMappingDialog.m_UndefinedMapping)
				{
					m_DefineMappingDialog.m_VolumeModel.removeVolumes();
				}
			}
			else
			{
				
				// For a host: its own mapping first, then the default group if the host is
				// SA-controlled, else its group and, if that group is SA-controlled, the default
				// group.
				if (m_DefineMappingDialog.m_SelectedClient instanceof HostInfo)
				{
					ClusterInfo clusterinfo = ((HostInfo)m_DefineMappingDialog.m_SelectedClient).getClusterInfo();
					if (((HostInfo)m_DefineMappingDialog.m_SelectedClient).hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
					{
						j = 0;
					}
					else
					if (((HostInfo)m_DefineMappingDialog.m_SelectedClient).getIsSAControlled())
					{
						if (defaultmappingscluster.hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
						{
							j = 0;
						}
					}
					else
					if (clusterinfo != null)
					{
						if (clusterinfo.hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
						{
							j = 0;
						}
						else
						if (clusterinfo.getIsSAControlled())
						{
							if (defaultmappingscluster.hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
							{
								j = 0;
							}
						}
					}
				}
				else
				if (m_DefineMappingDialog.m_SelectedClient instanceof ClusterInfo)
				{
					// The default group checks only default mappings; a named group checks its own
					// mapping, then the default group if SA-controlled, otherwise each member host
					// until one has the mapping.
					if (m_DefineMappingDialog.m_SelectedClient == m_DefineMappingDialog.m_DefaultCluster)
					{
						if (defaultmappingscluster.hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
						{
							j = 0;
						}
					}
					else
					{
						if (((ClusterInfo)m_DefineMappingDialog.m_SelectedClient).hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
						{
							j = 0;
						}
						else
						if (((ClusterInfo)m_DefineMappingDialog.m_SelectedClient).getIsSAControlled())
						{
							if (defaultmappingscluster.hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
							{
								j = 0;
							}
						}
						else
						{
							for (int k = 0; k < ((ClusterInfo)m_DefineMappingDialog.m_SelectedClient).getChildCount(m_DefineMappingDialog.m_StorageArrayInfo); k++)
							{
								if (!((ClusterInfo)m_DefineMappingDialog.m_SelectedClient).getChild(m_DefineMappingDialog.m_StorageArrayInfo, k).hasUTMMapping(m_DefineMappingDialog.m_StorageArrayInfo))
								{
									continue;
								}
								j = 0;
								break;
							}
	
						}
					}
				}
				// Row order before sorting: access volume, volumes, snapshots.
				if (j != 0)
				{
					m_DefineMappingDialog.m_VolumeVector.addElement(accessvolumeinfo);
				}
				Vector vector = m_DefineMappingDialog.getValidVolumes();
				for (int l = 0; l < vector.size(); l++)
				{
					m_DefineMappingDialog.m_VolumeVector.addElement((VolumeInfo)vector.elementAt(l));
				}
	
				Vector vector1 = m_DefineMappingDialog.getValidSnapshots();
				for (int i1 = 0; i1 < vector1.size(); i1++)
				{
					m_DefineMappingDialog.m_VolumeVector.addElement((SnapshotVolumeInfo)vector1.elementAt(i1));
				}
	
				// The helper vectors are created anew by each call, so clearing them only drops
				// their entries; the volumes are already copied into m_VolumeVector.
				vector.clear();
				vector1.clear();
				fireTableDataChanged();
			}
		}

		/**
		 * Empties the row vector and notifies the table.
		 */
		public void removeVolumes()
		{
			m_DefineMappingDialog.m_VolumeVector.removeAllElements();
			fireTableDataChanged();
		}

		/**
		 * Replaces all rows with m_Volume alone.
		 */
		public void setVolume()
		{
			m_DefineMappingDialog.m_VolumeVector.clear();
			m_DefineMappingDialog.m_VolumeVector.addElement(m_DefineMappingDialog.m_Volume);
			fireTableDataChanged();
		}

		/**
		 * Shows only m_Volume, selected, when it can take one more mapping: map-to-LUN permission
		 * and fewer mappings than the array maximum. Example: with a maximum of 8, a volume
		 * already in 8 mappings leaves the vector empty, and no table event fires because
		 * setVolume is skipped. An access volume is always shown.
		 */
		public void setVolumeForIndividualUndefinedMapping()
		{
			int i = m_DefineMappingDialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
			m_DefineMappingDialog.m_VolumeVector.clear();
			if (m_DefineMappingDialog.m_Volume instanceof VolumeInfo)
			{
				if (((VolumeInfo)m_DefineMappingDialog.m_Volume).getPerms().getMapToLUN() && ((VolumeInfo)m_DefineMappingDialog.m_Volume).getNumMappings() < i)
				{
					m_DefineMappingDialog.m_VolumeModel.setVolume();
					m_DefineMappingDialog.m_VolumeTable.addRowSelectionInterval(0, 0);
				}
			}
			else
			if (m_DefineMappingDialog.m_Volume instanceof SnapshotVolumeInfo)
			{
				if (((SnapshotVolumeInfo)m_DefineMappingDialog.m_Volume).getPerms().getMapToLUN() && ((SnapshotVolumeInfo)m_DefineMappingDialog.m_Volume).getNumMappings() < i)
				{
					m_DefineMappingDialog.m_VolumeModel.setVolume();
					m_DefineMappingDialog.m_VolumeTable.addRowSelectionInterval(0, 0);
				}
			}
			else
			if (m_DefineMappingDialog.m_Volume instanceof AccessVolumeInfo)
			{
				m_DefineMappingDialog.m_VolumeModel.setVolume();
				m_DefineMappingDialog.m_VolumeTable.addRowSelectionInterval(0, 0);
			}
		}

		/**
		 * Lists all volumes, then all snapshots, passing the same permission and mapping-count
		 * test, whatever the client.
		 */
		public void setVolumeForUndefinedMappings()
		{
			VolumeInfo avolumeinfo[] = m_DefineMappingDialog.m_StorageArrayInfo.getVolumeInfos();
			SnapshotVolumeInfo asnapshotvolumeinfo[] = m_DefineMappingDialog.m_StorageArrayInfo.getSnapshotVolumeInfos();
			int i = m_DefineMappingDialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
			m_DefineMappingDialog.m_VolumeVector.clear();
			for (int j = 0; j < avolumeinfo.length; j++)
			{
				if (avolumeinfo[j].getPerms().getMapToLUN() && avolumeinfo[j].getNumMappings() < i)
				{
					m_DefineMappingDialog.m_VolumeVector.addElement(avolumeinfo[j]);
				}
			}
	
			for (int k = 0; k < asnapshotvolumeinfo.length; k++)
			{
				if (asnapshotvolumeinfo[k].getPerms().getMapToLUN() && asnapshotvolumeinfo[k].getNumMappings() < i)
				{
					m_DefineMappingDialog.m_VolumeVector.addElement(asnapshotvolumeinfo[k]);
				}
			}
	
			fireTableDataChanged();
		}

		private final DefineMappingDialog m_DefineMappingDialog;
		public static final int VOLUME_NAME_COLUMN = 0;
		public static final int CAPACITY_COLUMN = 1;
	
		VolumeTableModel(DefineMappingDialog define_mapping_dialog)
		{
			this.m_DefineMappingDialog = define_mapping_dialog;
		}
	}
	/**
	 * Renders LUN numbers in the LUN combo's list.
	 */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
	
		public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
		{
			JLabel jlabel = (JLabel)super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
			// 4 is SwingConstants.RIGHT, so numbers line up on the right.
			jlabel.setHorizontalAlignment(4);
			return jlabel;
		}
	
		private final DefineMappingDialog m_DefineMappingDialog;
	
		LunComboBoxListCellRenderer(DefineMappingDialog define_mapping_dialog)
		{
			this.m_DefineMappingDialog = define_mapping_dialog;
		}
	}
	/**
	 * Renders the default group with a fixed resource string, clusters and hosts through message
	 * patterns filled with their labels, and anything else, such as the placeholder string, with
	 * its default text.
	 */
	static class ClientComboRenderer extends DefaultListCellRenderer
	{
	
		public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
		{
			Object aobj[] = new Object[1];
			// DefaultListCellRenderer returns itself, so setting the text on this after the super
			// call changes the returned component.
			super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
			if (obj == m_DefineMappingDialog.m_DefaultCluster)
			{
				setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
			}
			else
			if (obj instanceof ClusterInfo)
			{
				aobj[0] = ((ClusterInfo)obj).getClusterLabel();
				setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), aobj));
			}
			else
			if (obj instanceof HostInfo)
			{
				aobj[0] = ((HostInfo)obj).getHostLabel();
				setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), aobj));
			}
			return this;
		}
	
		private final DefineMappingDialog m_DefineMappingDialog;
	
		ClientComboRenderer(DefineMappingDialog define_mapping_dialog)
		{
			this.m_DefineMappingDialog = define_mapping_dialog;
		}
	}
	/**
	 * obj is the initial client and obj1 the initial volume, and either may be null; with a null
	 * helpbroker the Help key and button are not wired, but the help ID string is still set on the
	 * button.
	 */
	public DefineMappingDialog(Window window, StorageArrayFacade storagearrayfacade, StorageArrayInfo storagearrayinfo, Object obj, Object obj1, HelpBroker helpbroker)
	{
		super(window, storagearrayinfo);
		m_LunComboCount = 0;
		m_TopStringAdded = false;
		m_FirstComeIn = false;
		m_VolumeVector = new Vector();
		m_LunErrorMessageBox = null;
		m_VolumeErrorMessageBox = null;
		m_VolumeClient = false;
		m_UndefinedMapping = false;
		m_IsUndefinedMapping = false;
		Object aobj[] = new Object[1];
		// Minimum dialog width and height in pixels; enlarged after pack if the preferred size is
		// larger.
		int i = 430;
		int j = 470;
		JPanel jpanel = new JPanel(new GridBagLayout());
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		JPanel jpanel2 = new JPanel(new FlowLayout());
		m_Facade = storagearrayfacade;
		m_StorageArrayInfo = storagearrayinfo;
		m_SelectedClient = obj;
		m_Volume = obj1;
		setTitle(Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"));
		getContentPane().setLayout(new BorderLayout());
		if (helpbroker != null)
		{
			helpbroker.enableHelpKey(getRootPane(), "spwiz_add_mapping", null);
		}
		JLabel jlabel = new WorkaroundJLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		// The default group must exist before populateHostList, which puts it at index 0.
		m_DefaultCluster = new ClusterInfo(new Cluster());
		m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));
		populateHostList();
		m_HostsCombo = new JComboBox(m_HostsVector);
		m_HostsCombo.setRenderer(new ClientComboRenderer(this));
		m_HostsCombo.setMaximumRowCount(4);
		m_HostsCombo.setSelectedIndex(0);
		m_HostsCombo.addItemListener(new ComboBoxListener());
		// A disabled, read-only, word-wrapping text area with black disabled text serves as a
		// multi-line label on the panel's background.
		TextAreaNoFocus textareanofocus = new TextAreaNoFocus();
		textareanofocus.setLineWrap(true);
		textareanofocus.setWrapStyleWord(true);
		textareanofocus.setEnabled(false);
		textareanofocus.setEditable(false);
		textareanofocus.setSelectionColor(new Color(0));
		textareanofocus.setDisabledTextColor(new Color(0));
		textareanofocus.setBackground(jpanel1.getBackground());
		textareanofocus.setFont(m_HostsCombo.getFont());
		textareanofocus.setText(Resource.getString("DEFINE_MAPPING_DIALOG_TEXT"));
		// fill 1 is BOTH and anchor 17 is WEST; addGBC then sets grid position and span for each
		// component.
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;
		gridbagconstraints.insets = new Insets(20, 20, 0, 20);
		addGBC(textareanofocus, jpanel, gridbagconstraints, 0, 0, 1, 1);
		getContentPane().add(jpanel, "North");
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;
		gridbagconstraints.insets = new Insets(20, 20, 0, 20);
		addGBC(jlabel, jpanel1, gridbagconstraints, 0, 0, 1, 1);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;
		// The large right inset keeps the client combo narrower than the panel.
		gridbagconstraints.insets = new Insets(10, 20, 10, 200);
		addGBC(m_HostsCombo, jpanel1, gridbagconstraints, 0, 1, 1, 1);
		// The label names the highest LUN, one less than the mappable count; a count of 256 shows
		// 255 for LUNs 0 to 255.
		aobj[0] = String.valueOf(storagearrayinfo.getFeatureParameters().getMappableLUNCount() - 1);
		JLabel jlabel1 = new WorkaroundJLabel(MessageFormat.format(Resource.getString("DEFINE_MAPPING_LUN_LABEL"), aobj));
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.insets = new Insets(10, 20, 0, 20);
		addGBC(jlabel1, jpanel1, gridbagconstraints, 0, 2, 1, 1);
		m_LunComboBox = new JComboBox();
		// Initial full LUN list; setLunComboBoxValue rebuilds it for the chosen client.
		for (int k = 0; k < storagearrayinfo.getFeatureParameters().getMappableLUNCount(); k++)
		{
			m_LunComboBox.addItem(new Integer(k));
		}
	
		m_LunComboBox.setEditable(false);
		m_LunComboBox.setMaximumRowCount(5);
		m_LunComboBox.addKeyListener(new EnterKeyListener(this));
		m_LunComboBox.setRenderer(new LunComboBoxListCellRenderer(this));
		Dimension dimension = new Dimension();
		// Adds 40 pixels to the LUN combo's preferred width.
		dimension.width = m_LunComboBox.getPreferredSize().width + 40;
		dimension.height = m_LunComboBox.getPreferredSize().height;
		m_LunComboBox.setPreferredSize(dimension);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.insets = new Insets(10, 20, 10, 300);
		addGBC(m_LunComboBox, jpanel1, gridbagconstraints, 0, 3, 1, 1);
		JLabel jlabel2 = new WorkaroundJLabel(Resource.getString("DEFINE_MAPPING_TABLE_LABEL"));
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.insets = new Insets(10, 20, 0, 20);
		addGBC(jlabel2, jpanel1, gridbagconstraints, 0, 4, 1, 1);
		m_VolumeModel = new VolumeTableModel(this);
		m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
		m_VolumeTable.setRowSelectionAllowed(true);
		setInitialFocus(m_HostsCombo);
		
		// Size the table viewport from the preferred size of a cell rendering
		// the second column heading.
		TableCellRenderer tablecellrenderer = m_VolumeTable.getCellRenderer(0, 0);
		Component component = tablecellrenderer.getTableCellRendererComponent(m_VolumeTable, m_ColumnHeadings[1], false, false, 0, 0);
		Dimension dimension1 = component.getPreferredSize();
	
		// The viewport is two heading widths wide and six rows high.
		m_VolumeTable.setPreferredScrollableViewportSize(new Dimension(dimension1.width * 2, dimension1.height * 6));
		m_VolumeTable.setBackground(Color.white);
		m_VolumeTable.sizeColumnsToFit(1);
		m_VolumeTable.setShowGrid(false);
		// 0 is ListSelectionModel.SINGLE_SELECTION.
		m_VolumeTable.setSelectionMode(0);
		m_VolumeTable.getSelectionModel().addListSelectionListener(new VolumeTableListener());
		m_VolumeTable.addKeyListener(new EnterKeyListener(this));
		JPanel jpanel3 = new JPanel();
		jpanel3.setLayout(new GridLayout());
		jpanel3.setBackground(m_VolumeTable.getBackground());
		jpanel3.add(new JScrollPane(m_VolumeTable));
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.insets = new Insets(10, 20, 30, 20);
		addGBC(jpanel3, jpanel1, gridbagconstraints, 0, 5, 1, 1);
		getContentPane().add(jpanel1, "Center");
		m_AddButton = new JButton(Resource.getString("ADD"));
		m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
		m_AddButton.addActionListener(this);
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		JButton jbutton = new JButton(Resource.getString("HELP"));
		jbutton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		jpanel2.add(m_AddButton);
		jpanel2.add(m_CloseButton);
		jpanel2.add(jbutton);
		getContentPane().add(jpanel2, "South");
		if (helpbroker != null)
		{
			helpbroker.enableHelpOnButton(jbutton, "spwiz_add_mapping", null);
		}
		CSH.setHelpIDString(jbutton, "spwiz_add_mapping");
		// Explicit tab cycle: client, LUN, table, Add, Close, Help, back to client.
		m_HostsCombo.setNextFocusableComponent(m_LunComboBox);
		m_LunComboBox.setNextFocusableComponent(m_VolumeTable);
		m_VolumeTable.setNextFocusableComponent(m_AddButton);
		m_AddButton.setNextFocusableComponent(m_CloseButton);
		m_CloseButton.setNextFocusableComponent(jbutton);
		jbutton.setNextFocusableComponent(m_HostsCombo);
		createEscapeListener(m_VolumeTable);
		// Selects the initial client; this runs before the placeholder is inserted, so its index
		// arithmetic still matches populateHostList's layout.
		findComboElement();
		// Opening for a volume or with undefined mappings puts the placeholder at index 0 and arms
		// a one-shot flag; otherwise a null client falls back to the default group.
		if (m_Volume != null)
		{
			m_VolumeClient = true;
			if (!m_TopStringAdded)
			{
				m_TopStringAdded = true;
				m_FirstComeIn = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}
		}
		else
		if (MappingExecutor.m_UndefinedMappingsSelected)
		{
			m_UndefinedMapping = true;
			m_IsUndefinedMapping = true;
			if (!m_TopStringAdded)
			{
				m_TopStringAdded = true;
				m_FirstComeIn = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}
		}
		else
		if (m_SelectedClient == null)
		{
			m_SelectedClient = m_DefaultCluster;
		}
		// Any ComboBoxListener call this triggers still sees the one-shot flag set, so it leaves
		// the volume list alone.
		if (m_TopStringAdded && m_FirstComeIn)
		{
			m_FirstComeIn = false;
			m_HostsCombo.setSelectedIndex(0);
		}
		// m_SelectedClient is taken from m_HostsVector at the combo's selected index.
		m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
		if (m_SelectedClient == m_DefaultCluster)
		{
			setLunComboBoxValue();
		}
		// Without a one-shot flag the list is emptied and reloadChoices fills it; with one,
		// reloadChoices only clears the flag, so rows already placed by the combo listener stay.
		if (!m_VolumeClient && !m_UndefinedMapping)
		{
			m_VolumeModel.removeVolumes();
		}
		m_VolumeModel.reloadChoices(m_StorageArrayInfo);
		setEnabledButtons();
		pack();
		// Example: a preferred width of 500 gives 520, while 400 keeps 430; height works the same
		// against 470.
		if (getPreferredSize().width > i)
		{
			i = getPreferredSize().width + 20;
		}
		if (getPreferredSize().height > j)
		{
			j = getPreferredSize().height + 20;
		}
		setSize(i, j);
		setResizable(false);
		// Initial sort by name, ascending.
		m_VolumeTable.sortOnColumn(0, true);
	}

	/**
	 * Gives other classes in the package the private selected volume.
	 */
	static Object access$12(DefineMappingDialog dialog)
	{
		return dialog.m_SelectedVolume;
	}

	/**
	 * Add only acts with a selected row, since both the button and the Enter handler depend on
	 * setEnabledButtons, so the view row is valid before it is mapped to a vector index.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = actionevent.getSource();
		MirrorProxyVolume proxyvolume = null;
		SnapshotVolumeInfo snapshotvolumeinfo = null;
		if (obj == m_AddButton)
		{
			int i = m_VolumeTable.getSelectedRow();
			i = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(i);
			if (m_VolumeVector.elementAt(i) instanceof VolumeInfo) {
				proxyvolume = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor((VolumeInfo)m_VolumeVector.elementAt(i));
			}
			if (m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo) {
				snapshotvolumeinfo = (SnapshotVolumeInfo)m_VolumeVector.elementAt(i);
			}
			// A mirror proxy whose local role value is 1, or a snapshot whose base or repository
			// is not a VolumeInfo, needs confirmation first; AddConfirmation then runs the same
			// steps as the direct path.
			if (proxyvolume != null && proxyvolume.getLocalRole().getValue() == 1)
			{
				ConfirmationBox confirmationbox = new ConfirmationBox(this, Resource.getString("SELECTED_SECONDARY_TITLE"), Resource.getString("SELECTED_SECONDARY_CONFIRMATION"), 3, 7, 10);
				confirmationbox.setActionListener(new AddConfirmation(confirmationbox));
				confirmationbox.setVisible(true);
			}
			else 
			{
				if (snapshotvolumeinfo != null && (!(snapshotvolumeinfo.getBaseVolumeInfo() instanceof VolumeInfo) || !(snapshotvolumeinfo.getRepositoryVolumeInfo() instanceof VolumeInfo)))
				{
					ConfirmationBox confirmationbox1 = new ConfirmationBox(this, Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"), Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"), 3, 7, 10);
					confirmationbox1.setActionListener(new AddConfirmation(confirmationbox1));
					confirmationbox1.setVisible(true);
				}
				else
				{
					// m_CloseAfterOperation false makes done() refresh the lists and keep the
					// dialog open for another mapping.
					m_CloseAfterOperation = false;
					showBusyWindow();
					createMapping();
					setInitialFocus(m_HostsCombo);
					
				}
			}
		} else
		if (obj == m_CloseButton)
		{
			// Posting WINDOW_CLOSING sends Close through the same window-closing handling as the
			// title-bar button.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Sets grid position and span on the shared constraints and adds the component; all other
	 * constraint fields carry over from the caller's last settings.
	 */
	private void addGBC (Component component, JPanel container, GridBagConstraints gridbagconstraints, int i, int j, int k, int l)
	{
		gridbagconstraints.gridx = i;
		gridbagconstraints.gridy = j;
		gridbagconstraints.gridwidth = k;
		gridbagconstraints.gridheight = l;
		container.add(component, gridbagconstraints);
	}

	/**
	 * True if any mapping targets obj: type 1 entries compare their volume's reference, and type 3
	 * entries compare their snapshot's reference only when that snapshot's base and repository are
	 * both VolumeInfo. Stops at the first match; an empty array gives false.
	 */
	private boolean checkMappings (LunMappingInfo alunmappinginfo[], Object obj)
	{
		ManagementObjectReference mgmtobjreference = null;
		boolean flag = false;
		if (obj instanceof VolumeInfo)
		{
			mgmtobjreference = ((VolumeInfo)obj).getReference();
		} else
		if (obj instanceof SnapshotVolumeInfo)
		{
			mgmtobjreference = ((SnapshotVolumeInfo)obj).getReference();
		}
		for (int i = 0; i < alunmappinginfo.length; i++)
		{
			if (alunmappinginfo[i].getMappingType() == 1)
			{
				if (alunmappinginfo[i].getVolumeInfo().getReference().equals(mgmtobjreference))
				{
					flag = true;
					break;
				}
			} else
			if (alunmappinginfo[i].getMappingType() == 3 && alunmappinginfo[i].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo && alunmappinginfo[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo && alunmappinginfo[i].getSnapshotVolumeInfo().getReference().equals(mgmtobjreference))
			{
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * Checks obj against the default group's mappings.
	 */
	private boolean checkValidVolumesInDefaultGroup (Object obj)
	{
		boolean flag = false;
		int j = 0;
		LunMappingInfo alunmappinginfo[] = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
		flag = checkMappings(alunmappinginfo, obj);
		return flag;
	}

	/**
	 * Checks the selected group's own mappings; m_SelectedClient must be a ClusterInfo.
	 */
	private boolean checkValidVolumesInHGForHG (Object obj)
	{
		boolean flag = false;
		int j = 0;
		LunMappingInfo alunmappinginfo[] = ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo);
		flag = checkMappings(alunmappinginfo, obj);
		return flag;
	}

	/**
	 * Checks the mappings of the selected host's group; a host without a group gives false.
	 */
	private boolean checkValidVolumesInHGForHost (Object obj)
	{
		boolean flag = false;
		if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
		{
			LunMappingInfo alunmappinginfo[] = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);
			flag = checkMappings(alunmappinginfo, obj);
		}
		return flag;
	}

	/**
	 * Checks each member host of the selected group, stopping at the first that maps obj.
	 */
	private boolean checkValidVolumesInHostForHG (Object obj)
	{
		boolean flag = false;
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++)
		{
			LunMappingInfo alunmappinginfo[] = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
			flag = checkMappings(alunmappinginfo, obj);
			if (flag)
			{
				break;
			}
		}

		return flag;
	}

	/**
	 * Checks the selected host's own mappings; m_SelectedClient must be a HostInfo.
	 */
	private boolean checkValidVolumesInHostForHost (Object obj)
	{
		boolean flag = false;
		int j = 0;
		LunMappingInfo alunmappinginfo[] = ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo);
		flag = checkMappings(alunmappinginfo, obj);
		return flag;
	}

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so getColumnClass need
	 * not declare it.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Hands this dialog to a CreateMappingTask and starts it; callers show the busy window first.
	 */
	public void createMapping()
	{
		CreateMappingTask creationthread = new CreateMappingTask(this, this);
		creationthread.start();
	}

	public void dispose()
	{
		super.dispose();
	}

	/**
	 * When the dialog stays open, all data is re-read from the facade so the lists reflect the
	 * mapping just added.
	 */
	public void done()
	{
		ManagementObjectReference mgmtobjreference = null;
		Object obj = null;
		if (!m_CloseAfterOperation)
		{
			m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
			VolumeInfo avolumeinfo[] = m_StorageArrayInfo.getVolumeInfos();
			SnapshotVolumeInfo asnapshotvolumeinfo[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
			AccessVolumeInfo accessvolumeinfo = m_StorageArrayInfo.getAccessVolumeInfo();
			// Rebinds m_Volume to the refreshed object with the same reference; if none matches,
			// the old object is kept.
			if (m_Volume instanceof VolumeInfo)
			{
				ManagementObjectReference volumereference = ((VolumeInfo)m_Volume).getReference();
				for (int j = 0; j < avolumeinfo.length; j++)
				{
					if (!volumereference.equals(avolumeinfo[j].getReference()))
					{
						continue;
					}
					m_Volume = avolumeinfo[j];
					break;
				}

			} else
			if (m_Volume instanceof SnapshotVolumeInfo)
			{
				ManagementObjectReference volumereference = ((SnapshotVolumeInfo)m_Volume).getReference();
				for (int k = 0; k < asnapshotvolumeinfo.length; k++)
				{
					if (!volumereference.equals(asnapshotvolumeinfo[k].getReference()))
					{
						continue;
					}
					m_Volume = asnapshotvolumeinfo[k];
					break;
				}

			} else
			if (m_Volume instanceof AccessVolumeInfo)
			{
				m_Volume = accessvolumeinfo;
			}
			// The rebuilt host list holds new objects, so the client is matched again by reference
			// as in ComboBoxListener, with the default group as fallback.
			populateHostList();
			m_VolumeTable.clearSelection();
			if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
			{
				if (m_HostsCombo.getSelectedItem() != m_DefaultCluster)
				{
					mgmtobjreference = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
				}
			}
			else if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
			{
					mgmtobjreference = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
			}
			for (int l = 0; l < m_HostsVector.size(); l++)
			{
				if (m_HostsVector.elementAt(l) instanceof ClusterInfo)
				{
					if (m_HostsVector.elementAt(l) == m_DefaultCluster)
					{
						m_SelectedClient = m_DefaultCluster;
						continue;
					}
					if (mgmtobjreference != null && mgmtobjreference.equals(((ClusterInfo)m_HostsVector.elementAt(l)).getReference()))
					{
						m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(l);
						break;
					}
					continue;
				}
				if (!(m_HostsVector.elementAt(l) instanceof HostInfo))
				{
					continue;
				}
				if (mgmtobjreference != null && mgmtobjreference.equals(((HostInfo)m_HostsVector.elementAt(l)).getReference()))
				{
					m_SelectedClient = (HostInfo)m_HostsVector.elementAt(l);
					break;
				}
			}

			// LUNs are always recomputed; the table only once the one-shot flags are clear.
			setLunComboBoxValue();
			if (!m_VolumeClient && !m_UndefinedMapping)
			{
				m_VolumeModel.removeVolumes();
				m_VolumeModel.reloadChoices(m_StorageArrayInfo);
			}
			setEnabledButtons();
			m_VolumeTable.sortOnColumn(0, true);
		}
		// The base completion handling runs in both cases.
		super.done();
	}

	/**
	 * Selects the combo entry for the initial client by reference. Clusters are searched at
	 * indices 1 to the cluster count, hosts from 1 plus the cluster count on; with 2 clusters and
	 * 3 hosts, hosts sit at 3 to 5. A null client selects index 0, the default group.
	 */
	private void findComboElement ()
	{
		boolean flag = false;
		if (m_SelectedClient == null)
		{
			m_HostsCombo.setSelectedIndex(0);
			return;
		}
		int i = 1;
		int k = 0;
		int l = 0;
		ManagementObjectReference mgmtobjreference = null;
		if (m_SelectedClient instanceof ClusterInfo)
		{
			mgmtobjreference = ((ClusterInfo)m_SelectedClient).getReference();
			k = m_Facade.getStorageArrayInfo().getClusterInfos().length;
			l = 1;
		}
		else
		{
			// Any client that is not a ClusterInfo is treated as a HostInfo here.
			mgmtobjreference = ((HostInfo)m_SelectedClient).getReference();
			i += m_Facade.getStorageArrayInfo().getClusterInfos().length;
			k = m_Facade.getStorageArrayInfo().getHostInfos().length;
			l = 2;
		}
		for (int j = i; j < k + i; j++)
		{
			switch (l)
			{
				case 1:
				{
					if (mgmtobjreference.equals(((ClusterInfo)m_HostsCombo.getItemAt(j)).getReference()))
					{
						flag = true;
					}
				}
				break;

				case 2:
				{
					if (mgmtobjreference.equals(((HostInfo)m_HostsCombo.getItemAt(j)).getReference()))
					{
						flag = true;
					}
				}
				break;
			}
			// Without a match the current selection stays.
			if (flag)
			{
				m_HostsCombo.setSelectedIndex(j);
				break;
			}
		}

	}

	/**
	 * Selects and scrolls to the row whose reference equals obj's. Only VolumeInfo and
	 * SnapshotVolumeInfo rows are compared, so an access volume is never selected here; an empty
	 * table returns at once.
	 */
	private void findVolumeElement (Object obj)
	{
		boolean flag = false;
		if (m_VolumeTable.getRowCount() == 0)
		{
			return;
		}
		ManagementObjectReference mgmtobjreference = null;
		if (obj instanceof VolumeInfo)
		{
			mgmtobjreference = ((VolumeInfo)obj).getReference();
		}
		else if (obj instanceof SnapshotVolumeInfo)
		{
			mgmtobjreference = ((SnapshotVolumeInfo)obj).getReference();
		}
		else
		{
			mgmtobjreference = ((AccessVolumeInfo)obj).getReference();
		}
		int j;
		for (j = 0; j < m_VolumeVector.size(); j++)
		{
			if (m_VolumeVector.elementAt(j) instanceof VolumeInfo)
			{
				if (mgmtobjreference.equals(((VolumeInfo)m_VolumeVector.elementAt(j)).getReference()))
				{
					flag = true;
					break;
				}
			}
			else
			if (
				(m_VolumeVector.elementAt(j) instanceof SnapshotVolumeInfo) &&
				(mgmtobjreference.equals(((SnapshotVolumeInfo)m_VolumeVector.elementAt(j)).getReference()))
			)
			{
				flag = true;
				break;
			}
		}

		if (flag)
		{
			m_VolumeTable.addRowSelectionInterval(j, j);
			m_VolumeTable.scrollRectToVisible(m_VolumeTable.getCellRect(j, 1, true));
		}
	}

	/**
	 * Snapshots with map-to-LUN permission and fewer mappings than the array maximum, not yet
	 * mapped to the client: for a host, neither to it nor to its group; for the default group, not
	 * among default mappings; for another group, neither to it nor to any member host.
	 */
	private Vector getValidSnapshots ()
	{
		Vector vector = new Vector();
		SnapshotVolumeInfo asnapshotvolumeinfo[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
		int i = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean flag1 = false;
		boolean flag2 = false;
		boolean flag3 = false;
		for (int j = 0; j < asnapshotvolumeinfo.length; j++)
		{
			if (asnapshotvolumeinfo[j].getPerms().getMapToLUN() && asnapshotvolumeinfo[j].getNumMappings() < i)
			{
				if (m_SelectedClient instanceof HostInfo)
				{
					if (!checkValidVolumesInHostForHost(asnapshotvolumeinfo[j]) && !checkValidVolumesInHGForHost(asnapshotvolumeinfo[j]))
					{
						vector.addElement(asnapshotvolumeinfo[j]);
					}
				} else
				if (m_SelectedClient instanceof ClusterInfo)
				{
					if (m_SelectedClient == m_DefaultCluster)
					{
						if (!checkValidVolumesInDefaultGroup(asnapshotvolumeinfo[j]))
						{
							vector.addElement(asnapshotvolumeinfo[j]);
						}
					} else
					if (!checkValidVolumesInHGForHG(asnapshotvolumeinfo[j]) && !checkValidVolumesInHostForHG(asnapshotvolumeinfo[j]))
					{
						vector.addElement(asnapshotvolumeinfo[j]);
					}
				}
			}
		}

		return vector;
	}

	/**
	 * Same filter as getValidSnapshots applied to ordinary volumes. Example: with a maximum of 4,
	 * a volume already in 4 mappings is skipped before any client check.
	 */
	private Vector getValidVolumes ()
	{
		Vector vector = new Vector();
		VolumeInfo avolumeinfo[] = m_StorageArrayInfo.getVolumeInfos();
		int i = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
		for (int j = 0; j < avolumeinfo.length; j++)
		{
			if (avolumeinfo[j].getPerms().getMapToLUN() && avolumeinfo[j].getNumMappings() < i)
			{
				if (m_SelectedClient instanceof HostInfo)
				{
					if (!checkValidVolumesInHostForHost(avolumeinfo[j]) && !checkValidVolumesInHGForHost(avolumeinfo[j]))
					{
						vector.addElement(avolumeinfo[j]);
					}
				} else
				if (m_SelectedClient instanceof ClusterInfo)
				{
					if (m_SelectedClient == m_DefaultCluster)
					{
						if (!checkValidVolumesInDefaultGroup(avolumeinfo[j]))
						{
							vector.addElement(avolumeinfo[j]);
						}
					} else
					if (!checkValidVolumesInHGForHG(avolumeinfo[j]) && !checkValidVolumesInHostForHG(avolumeinfo[j]))
					{
						vector.addElement(avolumeinfo[j]);
					}
				}
			}
		}

		return vector;
	}

	/**
	 * A ManagementOperationFailedException with return code 65 makes sure the placeholder sits at
	 * index 0 and selects it; the base handler then runs in every case. getItemAt(0) needs a
	 * non-empty combo, which holds because the default group is always present.
	 */
	public void handleException (Exception exception)
	{
		if ((exception instanceof ManagementOperationFailedException) && ((ManagementOperationFailedException)exception).getJALReturnCode().getValue() == 65)
		{
			if (!m_HostsCombo.getItemAt(0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				m_TopStringAdded = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}
			m_HostsCombo.setSelectedIndex(0);
		}
		super.handleException(exception);
	}

	/**
	 * Rebuilds both host collections from a fresh StorageArrayInfo. Example: 2 clusters and 3
	 * hosts give an array of 6, with the default group at 0, clusters at 1 to 2 sorted by label
	 * and hosts at 3 to 5 sorted by label; the vector gets the same order.
	 */
	private void populateHostList() {
		StorageArrayInfo storagearrayinfo = m_Facade.getStorageArrayInfo();
		m_HostsArray = new Object[storagearrayinfo.getClusterInfos().length + storagearrayinfo.getHostInfos().length + 1];
		m_HostsVector = new Vector(storagearrayinfo.getClusterInfos().length + storagearrayinfo.getHostInfos().length + 1);
		int i = 1;
		m_HostsArray[0] = m_DefaultCluster;
		m_HostsVector.insertElementAt(m_DefaultCluster, 0);
		for (int j = 0; j < storagearrayinfo.getClusterInfos().length; j++)
		{
			m_HostsArray[j + i] = storagearrayinfo.getClusterInfos()[j];
		}
	
		StringSorter.sortArraySubset(
			/* array	*/ m_HostsArray,
			/* from 	*/ i,
			/* to		*/ storagearrayinfo.getClusterInfos().length + i,
			/* sorter	*/ new DefineMappingClusterLabelComparator()
		);
		for (int k = 0; k < storagearrayinfo.getClusterInfos().length; k++)
		{
			m_HostsVector.addElement(m_HostsArray[k + i]);
		}
	
		// i now marks the first host slot.
		i = storagearrayinfo.getClusterInfos().length + 1;
		for (int l = 0; l < storagearrayinfo.getHostInfos().length; l++)
		{
			m_HostsArray[l + i] = storagearrayinfo.getHostInfos()[l];
		}
	
		StringSorter.sortArraySubset(
			/* array	*/ m_HostsArray,
			/* from 	*/ i,
			/* to		*/ storagearrayinfo.getHostInfos().length + i,
			/* sorter	*/ new DefineMappingHostLabelComparator()
		);
		for (int i1 = 0; i1 < storagearrayinfo.getHostInfos().length; i1++)
		{
			m_HostsVector.addElement(m_HostsArray[i1 + i]);
		}
	}

	/**
	 * Removes the LUN of mapping i, searching only the first m_LunComboCount entries and parsing
	 * each entry's text back to an int. A LUN not present, such as one already removed for an
	 * earlier mapping, is ignored.
	 */
	private void removeLunsFromLunComboBox (LunMappingInfo alunmappinginfo[], int i)
	{
		for (int j = 0; j < m_LunComboCount; j++)
		{
			if (Integer.parseInt(m_LunComboBox.getItemAt(j).toString()) != alunmappinginfo[i].getLun())
			{
				continue;
			}
			m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
			m_LunComboCount--;
			break;
		}

	}

	/**
	 * Add is enabled only with exactly one volume row, a client and a LUN selected, and a client
	 * other than the placeholder.
	 */
	private void setEnabledButtons() {
		if (m_VolumeTable.getSelectedRow() > -1 && m_HostsCombo.getSelectedIndex() > -1 && m_LunComboBox.getSelectedIndex() > -1)
		{
			if (m_VolumeTable.getSelectedRowCount() > 1)
			{
				m_AddButton.setEnabled(false);
			}
			else
			if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				m_AddButton.setEnabled(false);
			}
			else
			{
				m_AddButton.setEnabled(true);
			}
		}
		else
		{
			m_AddButton.setEnabled(false);
		}
	}

	/**
	 * Refills LUNs 0 to mappable count minus 1, then removes those the client cannot reuse; the
	 * placeholder leaves the combo empty. Example: a host using LUN 0 in a group using LUN 3 is
	 * offered 1, 2, 4 and up.
	 */
	private void setLunComboBoxValue() {
		m_LunComboBox.removeAllItems();
		if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
		{
			return;
		}
		for (int i = 0; i < m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
		{
			m_LunComboBox.addItem(new Integer(i));
		}
	
		m_LunComboCount = m_LunComboBox.getItemCount();
		if (m_SelectedClient instanceof ClusterInfo)
		{
			if (m_SelectedClient == m_DefaultCluster)
			{
				setLunValueForDefaultGroup();
			}
			else
			{
				setLunValueInHGForHG();
				setLunValueInHostsForHG();
				// For SA-controlled groups and hosts, LUNs of default-group mappings that carry an
				// access volume are removed as well.
				if (((ClusterInfo)m_SelectedClient).getIsSAControlled())
				{
					DefaultMappingsCluster defaultmapppings = new DefaultMappingsCluster(m_StorageArrayInfo);
					LunMappingInfo lunmappinginfos[] = defaultmapppings.getMappings(m_StorageArrayInfo);
					for (int j = 0; j < lunmappinginfos.length; j++)
					{
						if (lunmappinginfos[j].getAccessVolumeInfo() != null)
						{
							removeLunsFromLunComboBox(lunmappinginfos, j);
						}
					}
	
				}
			}
		}
		else if (m_SelectedClient instanceof HostInfo)
		{
			setLunValueInHostForHost();
			Cluster cluster = ((HostInfo)m_SelectedClient).getClusterInfo();
			if (null != cluster)
			{
				setLunValueInHGForHost();
				if (cluster.getIsSAControlled())
				{
					DefaultMappingsCluster defaultmapppings1 = new DefaultMappingsCluster(m_StorageArrayInfo);
					LunMappingInfo lunmappinginfos1[] = defaultmapppings1.getMappings(m_StorageArrayInfo);
					for (int k = 0; k < lunmappinginfos1.length; k++)
					{
						if (lunmappinginfos1[k].getAccessVolumeInfo() != null)
						{
							removeLunsFromLunComboBox(lunmappinginfos1, k);
						}
					}
	
					return;
				}
			} else
			if (((HostInfo)m_SelectedClient).getIsSAControlled())
			{
				DefaultMappingsCluster defaultmapppings2 = new DefaultMappingsCluster(m_StorageArrayInfo);
				LunMappingInfo lunmappinginfos2[] = defaultmapppings2.getMappings(m_StorageArrayInfo);
				for (int l = 0; l < lunmappinginfos2.length; l++)
				{
					if (lunmappinginfos2[l].getAccessVolumeInfo() != null)
					{
						removeLunsFromLunComboBox(lunmappinginfos2, l);
					}
				}
	
			}
		}
	}

	/**
	 * Removes every LUN used by the default mappings.
	 */
	private void setLunValueForDefaultGroup() {
		LunMappingInfo alunmappinginfo[] = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
		for (int i = 0; i < alunmappinginfo.length; i++)
		{
			removeLunsFromLunComboBox(alunmappinginfo, i);
		}
	}

	/**
	 * getMappings is called once for the loop bound and again for each removal.
	 */
	private void setLunValueInHGForHG() {
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
		{
			removeLunsFromLunComboBox(((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes LUNs used by the selected host's group; the group must be non-null.
	 */
	private void setLunValueInHGForHost() {
		LunMappingInfo lunmappinginfo[] = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);
		for (int i = 0; i < lunmappinginfo.length; i++)
		{
			removeLunsFromLunComboBox(lunmappinginfo, i);
		}
	}

	/**
	 * Removes LUNs the selected host already uses.
	 */
	private void setLunValueInHostForHost() {
		for (int i = 0; i < ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
		{
			removeLunsFromLunComboBox(((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes every LUN already used by any member host of the selected group.
	 */
	private void setLunValueInHostsForHG() {
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++)
		{
			LunMappingInfo alunmappinginfo[] = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
			for (int j = 0; j < alunmappinginfo.length; j++)
			{
				removeLunsFromLunComboBox(alunmappinginfo, j);
			}

		}

	}
	/**
	 * When the confirmation box fires its action, closes the box and then runs the same add
	 * sequence as the unconfirmed path.
	 */
	class AddConfirmation implements ActionListener
	{
	
		public void actionPerformed(ActionEvent actionevent)
		{
			m_MessageBox.done();
			DefineMappingDialog.this.m_CloseAfterOperation = false;
			DefineMappingDialog.this.showBusyWindow();
			DefineMappingDialog.this.createMapping();
			DefineMappingDialog.this.setInitialFocus(DefineMappingDialog.this.m_HostsCombo);
		}
	
		ConfirmationBox m_MessageBox;
	
		public AddConfirmation(ConfirmationBox confirmationbox)
		{
			m_MessageBox = confirmationbox;
		}
	}
}
