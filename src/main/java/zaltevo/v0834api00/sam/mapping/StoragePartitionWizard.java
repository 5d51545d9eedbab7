/*
 * Runs a three-card wizard that maps volumes, snapshot volumes and the access volume to LUNs for
 * one chosen host or host group. The constructor reads the array information from the facade once
 * and builds every card from it. Picking an entry in the host or host-group list sets
 * m_ChosenCandidate, which decides which volumes are offered (populateVolumeList) and which LUNs
 * stay free (setLunComboBoxValue). Add and Remove move entries between the volume list, the LUN
 * combo box and m_VolumeMappingVector, which backs the table model. onFinish copies that vector
 * into an array and passes it, with the candidate, to a VolumeOperationThread.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.VolumeMapping;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;
import zaltevo.v0834api00.sam.util.WizardDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.sam.volume.CapacityConverter;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Listens to its own radio buttons, Add and Remove buttons and LUN combo box through
 * actionPerformed. It also listens to the two candidate lists, the volume list and the table's
 * selection model through valueChanged. Both handlers end by recomputing button enablement, so
 * that state always follows the latest event.
 */
public class StoragePartitionWizard extends WizardDialog implements ActionListener,
	ListSelectionListener
{
	/**
	 * Card keys passed to addCard and compared in showingCard; the int constants below mirror them
	 * in m_CardShowing so the enablement checks can switch on a number.
	 */
	private static final String INTRO_CARD = "FirstCard";
	private static final String SELECT_HOST_CARD = "SecondCard";
	private static final String SELECT_VOLUME_CARD = "ThirdCard";

	private static final int INT_INTRO_CARD = 1;
	private static final int INT_SELECT_HOST_CARD = 2;
	private static final int INT_SELECT_VOLUME_CARD = 3;

	private static final int MAX_LUNS = 31;
	private static final int ONE_ITEM = 1;
	private static final int SPINBOX_MAX_CHARACTERS = 3;
	private static final int SPINBOX_WIDTH = 60;
	private static final int COMBOBOX_MAX_ROWS = 5;
	private static final int COMPONENT_SPACING_8 = 8;
	private static final int COMPONENT_SPACING_16 = 16;
	private static final int STORAGE_POOLS_4 = 4;
	private static final int STORAGE_POOLS_8 = 8;
	private static final int STORAGE_POOLS_2 = 2;
	private static final int STORAGE_POOLS_64 = 64;
	private static final int STORAGE_POOLS_16 = 16;
	private static final String COMMA_SPACE = ", ";
	/**
	 * Suffix added by getHostsFromHostGroup when a group's host list is cut short once it reaches
	 * 70 characters.
	 */
	private static final String COMMA_ELIPSES = COMMA_SPACE + "...";
	private JButton m_AddButton;
	private JButton m_RemoveButton;
	private BusyWindow m_BusyWindow = null;

	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_StorageArrayInfo;
	private Window m_Parent;
	private JTable m_VolumeTable;
	private VolumeTableModel m_VolumeModel;
	/**
	 * Set only by showingCard; enableAddRemoveButtons and enableNextButton both read it, so it
	 * must hold the current card before either runs.
	 */
	private int m_CardShowing = INT_INTRO_CARD;
	/**
	 * Keys are the decimal strings of the LUNs given out in this session, and values are
	 * placeholder objects. Add checks it, Remove deletes from it, and a new destination clears it.
	 */
	private Hashtable m_LunsUsed = new Hashtable();
	private TextAreaNoFocus m_IntroTextArea;
	private Box m_HostGroupBox;
	/**
	 * Column 0 holds the volume label and column 1 the LUN; VolumeTableModel takes its column
	 * count and names from this array.
	 */
	private String[] m_ColumnHeadings =
	{ Resource.getString("PATITION_WIZARD_VOLUME_NAME_COLUMN"),
			Resource.getString("PARTITION_VOLUME_ID_COLUMN") };
	/**
	 * The only row store of the table model: one VolumeMapping per row, in the order they were
	 * added. onFinish hands its contents to the background operation.
	 */
	private Vector m_VolumeMappingVector = new Vector();
	private JPanel m_FirstCard = new JPanel();
	private JPanel m_SecondCard = new JPanel();
	private JPanel m_ThirdCard = new JPanel();
	private HelpBroker m_HelpBroker;
	private JRadioButton m_HostsRadioButton = new JRadioButton();
	private JRadioButton m_HostGroupsRadioButton = new JRadioButton();
	private JList m_HostsJList = null;
	private Vector m_HostsForJList = new Vector();
	private JList m_HostGroupsJList = null;
	private Vector m_HostGroupsForJList = new Vector();
	private JList m_VolumesJList = null;
	/**
	 * Model of the left-hand volume list. Entries leave it when added to the table and come back
	 * (appended) when removed from the table.
	 */
	private DefaultListModel m_VolumesForJList = new DefaultListModel();
	/**
	 * Null until a host or group is picked, then a HostInfo or ClusterInfo. The volume filters,
	 * the LUN filters and the labels all branch on its runtime type, and null selects the
	 * default-group checks.
	 */
	private Object m_ChosenCandidate = null;
	private SpinBox m_LUNSpinBox = null;
	private String m_CurrentCardName = "";
	private JLabel m_HostGroupLabel = new WorkaroundJLabel();
	private JLabel m_HostsLabel = new WorkaroundJLabel();
	private HostInfo m_Hosts[];
	/**
	 * Text shown after the hosts label: a single host's label, or the shortened member list of a
	 * chosen group.
	 */
	private String m_HostNames = "";
	private boolean m_FailOpen = false;
	private boolean m_CloseEventSent = false;
	private JComboBox m_LUNComboBox = null;
	/**
	 * Item count of the LUN combo right after it is refilled. removeLunsFromLunComboBox lowers it
	 * on each removal so its scan bound matches the shrinking combo.
	 */
	private int m_LUNComboCount = 0;
	/**
	 * Snapshot of the table's selected rows, taken in valueChanged. The Remove button and
	 * removeVolumes work from this copy rather than asking the table again.
	 */
	private int m_SelectedTableRowIndices[] = null;
	private int m_SelectedTableRows = 0;

	/**
	 * Cards must be built after m_StorageArrayInfo and m_Hosts are set, because all three read
	 * them. The first card is added first so the wizard opens on it.
	 */
	public StoragePartitionWizard(Window parent, StorageArrayFacade inFacade,
			HelpBroker inhelp)
	{
		super(parent, "", inhelp, "spwiz_major_steps");

		m_Parent = parent;
		m_Facade = inFacade;
		m_HelpBroker = inhelp;
		setSize(600, 400);
		// The array information is read once here. Every host, group, volume and LUN list later in
		// the wizard works on this same snapshot.
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
		m_Hosts = m_StorageArrayInfo.getHostInfos();
		createFirstCard();
		createSecondCard();
		createThirdCard();
		// m_CardShowing is still the intro card here, so this call changes nothing. The Add and
		// Remove states are first set when navigation reaches the volume card.
		enableAddRemoveButtons();
	}

	/**
	 * Dispatches on the event source. Radio buttons switch which candidate list is active, Add
	 * maps the selected volume to the chosen LUN, and Remove returns selected rows. Events from
	 * the LUN combo match no branch and only reach the closing refresh of button state and labels.
	 * The two early returns skip that refresh.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		int numOfMappableLuns = m_StorageArrayInfo.getFeatureParameters()
				.getMappableLUNCount();
		int i = 0;
		MirrorProxyVolume mpv = null;
		SnapshotVolumeInfo snapshotvol = null;

		if (source == m_HostsRadioButton)
		{
			m_HostsJList.setEnabled(true);

			// When the newly enabled list has exactly one entry, it is preselected. The selection
			// fires valueChanged, which makes that entry the candidate without a click.
			if (m_HostsJList.getModel().getSize() == 1)
			{
				m_HostsJList.setSelectedIndex(m_HostsJList.getFirstVisibleIndex());
			}
			// Clearing the other list keeps a selection in only one list, so enableNextButton's
			// either-list test follows the active radio button. The resulting valueChanged sees
			// index -1 and leaves m_ChosenCandidate as it was.
			m_HostGroupsJList.clearSelection();
			m_HostGroupsJList.setEnabled(false);

			m_IntroTextArea.setText(
					Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_HOST"));
		}
		else if (source == m_HostGroupsRadioButton)
		{
			m_HostGroupsJList.setEnabled(true);

			if (m_HostGroupsJList.getModel().getSize() == 1)
			{
				m_HostGroupsJList.setSelectedIndex(m_HostGroupsJList.getFirstVisibleIndex());
			}
			m_HostsJList.clearSelection();
			m_HostsJList.setEnabled(false);

			m_IntroTextArea.setText(
					Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));
		}
		else if (source == m_AddButton)
		{
			// A LUN already recorded as used is rejected with an error box. The method returns at
			// once, skipping the final refresh.
			if (m_LunsUsed.containsKey(m_LUNComboBox.getSelectedItem().toString()))
			{

				MessageBox messageBox = null;
				messageBox = new MessageBox(this,
						SamResource.getGlobalString("ERROR"),
						Resource.getString("PARTITION_WIZARD_LUN_IN_USE"),
						18,
						4,
						10, true);
				messageBox.setVisible(true);

				return;
			}

			// The selected entry can be a VolumeInfo, SnapshotVolumeInfo or AccessVolumeInfo; only
			// the first two get the extra checks below.
			Object volumeOrSnapshot = m_VolumesJList.getSelectedValue();
			if (volumeOrSnapshot instanceof VolumeInfo)
			{
				// The mirror lookup is given a new VolumeInfo built from the selected one. A null
				// result leaves mpv null, and the mirror branch is skipped.
				mpv = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(new VolumeInfo((VolumeInfo) volumeOrSnapshot));
			}
			if (volumeOrSnapshot instanceof SnapshotVolumeInfo)
			{

				snapshotvol = (SnapshotVolumeInfo) volumeOrSnapshot;

			}
			// A mirror whose local role value is 1, or a snapshot whose base or repository is not
			// a VolumeInfo, first shows a confirmation box. In those cases the volume is added
			// only from AddConfirmation when the user confirms; every other entry is added at
			// once.
			if (mpv != null
					&& mpv.getLocalRole().getValue() == 1)
			{
				ConfirmationBox cfmBox = new ConfirmationBox(this,
						Resource.getString("SELECTED_SECONDARY_TITLE"),
						Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
						3,
						7,
						10);

				cfmBox.setActionListener(new AddConfirmation(cfmBox));
				cfmBox.setVisible(true);
			}
			else if (snapshotvol != null && (!(snapshotvol.getBaseVolumeInfo() instanceof VolumeInfo)
					|| !(snapshotvol.getRepositoryVolumeInfo() instanceof VolumeInfo)))
			{
				ConfirmationBox cfmBox = new ConfirmationBox(this,
						Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"),
						Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"),
						3,
						7, 10);

				cfmBox.setActionListener(new AddConfirmation(cfmBox));
				cfmBox.setVisible(true);
			}
			else
			{
				addOneVolume(volumeOrSnapshot);
			}
		}
		else if (source == m_RemoveButton)
		{
			// With nothing selected in the table, the method returns without the closing refresh.
			if (m_VolumeTable.getSelectionModel().isSelectionEmpty())
			{
				return;
			}

			// For each selected row, the volume object goes back to the list, its LUN is
			// reinserted where compareNumbers keeps the combo ascending, and the LUN is freed in
			// m_LunsUsed. Example: combo [0,2,5] and LUN 3 finds 5 at index 2, giving [0,2,3,5].
			// This must run before removeVolumes, which deletes the rows these indices point at.
			for (i = 0; i < m_SelectedTableRows; i++)
			{
				m_VolumesForJList.addElement(m_VolumeModel.getObjectAt(m_SelectedTableRowIndices[i], 0));
				int j = compareNumbers(((Integer) (m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1))));
				m_LUNComboBox.insertItemAt(m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1), j);
				m_LunsUsed.remove(((Integer) (m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1))).toString());
			}
			m_VolumeModel.removeVolumes();
			// compareNumbers changes the combo selection as a side effect, so it is reset to the
			// lowest LUN. The loop inserted at least one item, so index 0 exists.
			m_LUNComboBox.setSelectedIndex(0);
		}

		enableAddRemoveButtons();
		updateHostAndHostGroupLabel();
	}

	/**
	 * Writes only the cell position and span into the shared constraints before adding. Weights,
	 * fill, anchor and insets carry over from whatever the caller set last, so callers must set
	 * those first. GridBagLayout keeps its own copy on add, so later changes do not alter
	 * components already placed.
	 */
	private void addGBC(Component component, JPanel panel,
			GridBagConstraints gridbagconstraints, int i, int j, int width,
			int height)
	{
		gridbagconstraints.gridx = i;
		gridbagconstraints.gridy = j;
		gridbagconstraints.gridwidth = width;
		gridbagconstraints.gridheight = height;
		panel.add(component, gridbagconstraints);
	}

	/**
	 * Reads the LUN from the combo's selected item before that item is removed, then records the
	 * mapping row, marks the LUN used, and drops the volume from the list by its selected index.
	 * Add is enabled only when both a list entry and a combo item are selected, which this method
	 * relies on.
	 */
	private void addOneVolume(Object volumeOrSnapshot)
	{
		m_VolumeModel.addVolume(volumeOrSnapshot,
				Integer.parseInt(m_LUNComboBox.getSelectedItem().toString()));
		m_LunsUsed.put(m_LUNComboBox.getSelectedItem().toString(), new Object());
		m_VolumesForJList.removeElementAt(m_VolumesJList.getSelectedIndex());
		m_LUNComboBox.removeItem(m_LUNComboBox.getSelectedItem());
		// After removing the selected item, the combo is either empty with index -1 or has picked
		// another item. The guard keeps setSelectedIndex(0) from running on an empty combo.
		if (m_LUNComboBox.getSelectedIndex() != -1)
		{
			m_LUNComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Returns true as soon as one mapping in the array refers to inVolume by reference, and false
	 * for an empty array. Type code 1 compares the mapping's volume reference. Type code 3
	 * compares the snapshot reference, but only when both its base and repository are VolumeInfo.
	 * Other type codes never match.
	 */
	private boolean checkMappings(LunMappingInfo[] inMappings, Object inVolume)
	{
		int i = 0;
		ManagementObjectReference mor = null;
		boolean flag = false;

		if (inVolume instanceof VolumeInfo)
		{
			mor = ((VolumeInfo) inVolume).getReference();
		}
		else if (inVolume instanceof SnapshotVolumeInfo)
		{
			mor = ((SnapshotVolumeInfo) inVolume).getReference();
		}

		for (i = 0; i < inMappings.length; i++)
		{
			if (inMappings[i].getMappingType() == 1)
			{
				if (inMappings[i].getVolumeInfo().getReference().equals(mor))
				{
					return true;
				}
			}
			else if (inMappings[i].getMappingType() == 3)
			{
				if (inMappings[i].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo && inMappings[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo)
				{
					if (inMappings[i].getSnapshotVolumeInfo().getReference().equals(mor))
					{
						return true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Tests inVolume against the default-group mappings; used when no candidate has been picked.
	 */
	private boolean checkValidVolumesInDefaultGroup(Object inVolume)
	{
		int i = 0;
		boolean flag = false;

		LunMappingInfo[] mappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
		return checkMappings(mappings, inVolume);
	}

	/**
	 * Tests inVolume against the chosen group's own mappings; m_ChosenCandidate must be a
	 * ClusterInfo.
	 */
	private boolean checkValidVolumesInHGForHG(Object inVolume)
	{
		int i = 0;
		boolean flag = false;
		LunMappingInfo[] mappings = ((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo);

		return checkMappings(mappings, inVolume);
	}

	/**
	 * Tests inVolume against the mappings of the chosen host's group. It returns false when the
	 * host belongs to no group.
	 */
	private boolean checkValidVolumesInHGForHost(Object inVolume)
	{
		int i = 0;
		boolean flag = false;

		if (((HostInfo) m_ChosenCandidate).getClusterInfo() != null)
		{
			LunMappingInfo[] mappings = ((HostInfo) m_ChosenCandidate).getClusterInfo().getMappings(m_StorageArrayInfo);

			flag = checkMappings(mappings, inVolume);
		}
		return flag;
	}

	/**
	 * Tests inVolume against each member host of the chosen group in turn, stopping at the first
	 * match. It returns false for a group with no members.
	 */
	private boolean checkValidVolumesInHostForHG(Object inVolume)
	{
		int i = 0;
		boolean flag = false;

		for (i = 0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++)
		{
			LunMappingInfo[] mappings = ((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
			flag = checkMappings(mappings, inVolume);
			if (flag)
			{
				break;
			}
		}
		return flag;
	}

	/**
	 * Tests inVolume against the chosen host's own mappings; m_ChosenCandidate must be a HostInfo.
	 */
	private boolean checkValidVolumesInHostForHost(Object inVolume)
	{
		int i = 0;
		boolean flag = false;

		LunMappingInfo[] mappings = ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo);

		return checkMappings(mappings, inVolume);
	}

	/**
	 * Returns the index that keeps the combo ascending: the position of the first item larger than
	 * number, or the item count when none is larger. An empty combo gives 0. As a side effect it
	 * selects that larger item. Items must be Integers, or the cast fails.
	 */
	private int compareNumbers(Integer number)
	{
		int j = 0;
		for (int i = 0; i < m_LUNComboBox.getItemCount(); i++)
		{
			if (number.intValue() < ((Integer) m_LUNComboBox.getItemAt(i)).intValue())
			{
				m_LUNComboBox.setSelectedItem(m_LUNComboBox.getItemAt(i));
				j = m_LUNComboBox.getSelectedIndex();
				break;
			}
			j = m_LUNComboBox.getItemCount();
		}

		return j;
	}

	/**
	 * Intro card: an icon on the left and a wrapped, read-only text beside it.
	 */
	private void createFirstCard()
	{
		JPanel introPanel = new JPanel(new BorderLayout());
		JTextArea textArea = null;

		Icon icon = null;
		WorkaroundJLabel introLabel = new WorkaroundJLabel();

		introPanel.setBorder(BorderFactory.createEmptyBorder(25, 20, 0, 15));
		m_FirstCard.setLayout(new BorderLayout());
		icon = Resource.getIcon(getClass(), "SP_ICON_INTRO");
		introLabel.setIcon(icon);
		m_FirstCard.add(introLabel, BorderLayout.WEST);
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// The text area is disabled and not editable so it behaves as a label, and the disabled
		// text colour is set to black so it does not appear greyed out.
		textArea.setEnabled(false);
		textArea.setEditable(false);
		textArea.setSelectionColor(new Color(0));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setBackground(introPanel.getBackground());
		textArea.setFont(introLabel.getFont());
		textArea.setText(Resource.getString("PARTITION_WIZARD_INTRO_EXPL"));
		introPanel.add(textArea, BorderLayout.CENTER);
		m_FirstCard.add(introPanel, BorderLayout.CENTER);

		addCard(m_FirstCard, INTRO_CARD, "spwiz_major_steps");
	}

	/**
	 * Host-selection card. The two radio buttons share a ButtonGroup, so at most one is on, and
	 * the two lists share one renderer. Both lists are filled once, here, from the filtered and
	 * label-sorted candidates.
	 */
	private void createSecondCard()
	{
		JPanel centerPanel = new JPanel(new GridBagLayout());
		JTextArea textArea = null;
		ButtonGroup buttonGroup = new ButtonGroup();
		SelectListRenderer renderer = new SelectListRenderer(this, m_Facade);

		m_SecondCard.setLayout(new BorderLayout());

		buttonGroup.add(m_HostsRadioButton);
		buttonGroup.add(m_HostGroupsRadioButton);
		m_HostsRadioButton.addActionListener(this);

		m_HostGroupsRadioButton.addActionListener(this);
		m_HostsRadioButton.setText(
				Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
		m_HostsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOSTS_RADIO_BUTTON_MNEMONIC"));
		m_HostGroupsRadioButton.setText(Resource.getString("PARTITION_HOST_GROUPS_RADIO_BUTTON"));
		m_HostGroupsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOST_GROUPS_RADIO_BUTTON_MNEMONIC"));

		Vector validHosts = getValidHosts();
		for (int i = 0; i < validHosts.size(); i++)
		{
			m_HostsForJList.addElement((HostInfo) validHosts.elementAt(i));
		}

		m_HostsJList = new JList(m_HostsForJList);
		m_HostsJList.addListSelectionListener(this);
		m_HostsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_HostsJList.setCellRenderer(renderer);

		Vector hostGroups = getValidHostGroups();
		for (int i = 0; i < hostGroups.size(); i++)
		{
			m_HostGroupsForJList.addElement((ClusterInfo) hostGroups.elementAt(i));
		}

		m_HostGroupsJList = new JList(m_HostGroupsForJList);
		m_HostGroupsJList.addListSelectionListener(this);
		m_HostGroupsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_HostGroupsJList.setCellRenderer(renderer);
        
		// An empty candidate list disables both the list and its radio button; setVisible then
		// clicks only a radio button whose list is not empty.
		if (m_HostGroupsForJList.isEmpty())
		{
			m_HostGroupsJList.setEnabled(false);
			m_HostGroupsRadioButton.setEnabled(false);
		}

		if (m_HostsForJList.isEmpty())
		{
			m_HostsJList.setEnabled(false);
			m_HostsRadioButton.setEnabled(false);
		}

		JScrollPane hostsJScrollPane = new JScrollPane(m_HostsJList);
		JScrollPane groupsJScrollPane = new JScrollPane(m_HostGroupsJList);

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEnabled(false);
		textArea.setEditable(false);
		textArea.setSelectionColor(new Color(0));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setBackground(centerPanel.getBackground());
		textArea.setFont(m_HostsRadioButton.getFont());
		textArea.setText(Resource.getString("PARTITION_WIZARD_SELECT_HOST"));
		m_SecondCard.add(textArea, BorderLayout.NORTH);
		centerPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("PARTITION_HOST_HOSTS_PANEL_TITLE")));

		GridBagConstraints gridbagconstraints = new GridBagConstraints();

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		// fill 1 is GridBagConstraints.BOTH and anchor 17 is WEST. addGBC overwrites gridwidth and
		// gridheight, so only fill, anchor, weights and insets set here reach the layout.
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;
		gridbagconstraints.insets = new Insets(10, 15, 0, 15);
		addGBC(m_HostGroupsRadioButton, centerPanel, gridbagconstraints, 0, 0,
				1, 1);

		gridbagconstraints.weightx = 1.0D;
		// The lists get weighty 1 and the radio buttons 0, so extra height goes to the two lists;
		// the larger left inset indents each list under its radio button.
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.insets = new Insets(10, 35, 0, 15);
		addGBC(groupsJScrollPane, centerPanel, gridbagconstraints, 0, 1, 1, 1);

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.insets = new Insets(10, 15, 0, 15);
		addGBC(m_HostsRadioButton, centerPanel, gridbagconstraints, 0, 2, 1, 1);

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.insets = new Insets(10, 35, 15, 15);
		addGBC(hostsJScrollPane, centerPanel, gridbagconstraints, 0, 3, 1, 1);

		m_SecondCard.add(centerPanel, BorderLayout.CENTER);

		addCard(m_SecondCard, SELECT_HOST_CARD, "spwiz_name_hosts");
	}

	/**
	 * Volume-and-LUN card. The north panel holds the instruction text and the host-group and hosts
	 * labels. The centre panel has the volume list in column 0, the LUN label and combo in column
	 * 1, Add and Remove in column 2, and the mapping table across the rest of the row.
	 */
	private void createThirdCard()
	{
		JPanel m_SpecifyVolumePanel = new JPanel(new GridBagLayout());
		JPanel m_SpecifyVolumePanel2 = new JPanel(new GridBagLayout());
		SelectListRenderer renderer = new SelectListRenderer(this, m_Facade);
		JScrollPane jscrollpane = null;
		WorkaroundJLabel selectVolumeLabel = new WorkaroundJLabel(Resource.getString("PARTITION_WIZARD_SELECT_VOLUME"));
		WorkaroundJLabel assignLUNLabel = new WorkaroundJLabel(Resource.getString("PARTITION_WIZARD_ASSIGN_LUN"));
		WorkaroundJLabel includeVolumesLabel = new WorkaroundJLabel(Resource.getString("PARTITION_WIZARD_INCLUDE_VOLUMES"));

		m_VolumeModel = new VolumeTableModel(this);
		// The table shows VolumeTableModel through a SortableTableModel wrapper, so the rows are
		// read from m_VolumeMappingVector.
		m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
		m_VolumeTable.getColumnModel().getColumn(1).setMaxWidth(35);
		m_VolumeTable.setShowGrid(false);
		m_VolumeTable.setRowSelectionAllowed(true);
		m_VolumeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Table selection changes go to valueChanged, which stores the selected rows that Remove
		// later uses.
		m_VolumeTable.getSelectionModel().addListSelectionListener(this);

		m_ThirdCard.setLayout(new BorderLayout());
		m_IntroTextArea = new TextAreaNoFocus();
		m_IntroTextArea.setLineWrap(true);
		m_IntroTextArea.setWrapStyleWord(true);
		m_IntroTextArea.setEnabled(false);
		m_IntroTextArea.setEditable(false);
		m_IntroTextArea.setSelectionColor(new Color(0));
		m_IntroTextArea.setDisabledTextColor(new Color(0));
		m_IntroTextArea.setBackground(m_SpecifyVolumePanel2.getBackground());
		m_IntroTextArea.setFont(selectVolumeLabel.getFont());
		m_IntroTextArea.setText(
				Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));

		GridBagConstraints gridbagconstraints = new GridBagConstraints();

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;
		gridbagconstraints.insets = new Insets(12, 10, 0, 12);
		addGBC(m_IntroTextArea, m_SpecifyVolumePanel, gridbagconstraints, 0, 0,
				1, 1);
		addGBC(m_HostGroupLabel, m_SpecifyVolumePanel, gridbagconstraints, 0, 1,
				1, 1);
		gridbagconstraints.insets = new Insets(12, 10, 12, 12);
		addGBC(m_HostsLabel, m_SpecifyVolumePanel, gridbagconstraints, 0, 2, 1,
				1);

		m_ThirdCard.add(m_SpecifyVolumePanel, BorderLayout.NORTH);
		m_SpecifyVolumePanel2.setBorder(
				BorderFactory.createTitledBorder(Resource.getString("PARTITION_VOLUMES_LUN_PANEL_TITLE")));
		// fill 2 is GridBagConstraints.HORIZONTAL, so labels and buttons stretch only across.
		gridbagconstraints.fill = 2;
		gridbagconstraints.insets = new Insets(10, 10, 0, 0);
		addGBC(selectVolumeLabel, m_SpecifyVolumePanel2, gridbagconstraints, 0,
				0, 1, 1);
		// Called before m_VolumesJList exists, so its clearing step is skipped. With no candidate
		// yet, the list starts with the default-group view until valueChanged rebuilds it.
		populateVolumeList();

		m_VolumesJList = new JList(m_VolumesForJList);
		m_VolumesJList.addListSelectionListener(this);
		m_VolumesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_VolumesJList.setCellRenderer(renderer);
		jscrollpane = new JScrollPane(m_VolumesJList);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.insets = new Insets(2, 10, 10, 0);
		jscrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
		jscrollpane.setMinimumSize(new Dimension(150, 130));
		addGBC(jscrollpane, m_SpecifyVolumePanel2, gridbagconstraints, 0, 1, 1,
				4);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 2;
		gridbagconstraints.insets = new Insets(10, 10, 0, 0);
		addGBC(assignLUNLabel, m_SpecifyVolumePanel2, gridbagconstraints, 1, 0,
				2, 1);
		m_LUNComboBox = new JComboBox();
		m_LUNComboBox.setEditable(false);
		m_LUNComboBox.addActionListener(this);
		m_LUNComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
		m_LUNComboBox.setRenderer(new LunComboBoxListCellRenderer(this));
		Dimension di = new Dimension();
		// When the combo's preferred width reaches 37 (SPINBOX_WIDTH - 23), the width is capped at
		// 37. The height keeps its preferred value, and the same size is used as the preferred,
		// minimum and maximum size.
		if (m_LUNComboBox.getPreferredSize().width >= (SPINBOX_WIDTH - 23))
		{
			di.width = SPINBOX_WIDTH - 23;
		}
		di.height = m_LUNComboBox.getPreferredSize().height;
		m_LUNComboBox.setPreferredSize(di);
		m_LUNComboBox.setMaximumSize(di);
		m_LUNComboBox.setMinimumSize(di);
		// Fills the combo for the null candidate; valueChanged refills it once a host or group is
		// chosen.
		setLunComboBoxValue();
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 2;
		gridbagconstraints.insets = new Insets(2, 10, 0, 5);
		addGBC(m_LUNComboBox, m_SpecifyVolumePanel2, gridbagconstraints, 1, 1,
				1, 1);

		m_AddButton = new JButton(Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
		m_AddButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_ADD_MNEMONIC"));
		m_AddButton.addActionListener(this);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		// anchor 10 is GridBagConstraints.CENTER for the Add and Remove buttons. The Remove button
		// reuses these constraints one row lower.
		gridbagconstraints.anchor = 10;
		gridbagconstraints.fill = 2;
		gridbagconstraints.insets = new Insets(10, 5, 0, 5);
		addGBC(m_AddButton, m_SpecifyVolumePanel2, gridbagconstraints, 2, 2, 1,
				1);

		m_RemoveButton = new JButton(Resource.getString("PARTITION_WIZARD_REMOVE_BUTTON"));
		m_RemoveButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_REMOVE_MNEMONIC"));
		m_RemoveButton.addActionListener(this);
		addGBC(m_RemoveButton, m_SpecifyVolumePanel2, gridbagconstraints, 2, 3,
				1, 1);

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		// The anchor returns to WEST (17) so the table label lines up on the left.
		gridbagconstraints.anchor = 17;
		gridbagconstraints.fill = 2;
		gridbagconstraints.insets = new Insets(10, 10, 0, 0);
		addGBC(includeVolumesLabel, m_SpecifyVolumePanel2, gridbagconstraints,
				3, 0, 1, 1);

		jscrollpane = new JScrollPane(m_VolumeTable);
		jscrollpane.getViewport().setBackground(Color.white);
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.insets = new Insets(2, 10, 10, 10);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the table takes the rest of the
		// row. It spans the same four rows as the volume list.
		addGBC(jscrollpane, m_SpecifyVolumePanel2, gridbagconstraints, 3, 1, 0,
				4);
		m_ThirdCard.add(m_SpecifyVolumePanel2, BorderLayout.CENTER);

		addCard(m_ThirdCard, SELECT_VOLUME_CARD, "spwiz_specify_vol_lun");
	}

	/**
	 * Acts only on the volume card. Remove needs a selected table row. Add needs both a selected
	 * volume and a selected LUN, so an empty LUN combo (index -1) disables it. On the other cards
	 * the buttons keep their previous state.
	 */
	private void enableAddRemoveButtons()
	{
		boolean addEnabled = true;
		boolean removeEnabled = true;

		if (m_CardShowing == INT_SELECT_VOLUME_CARD)
		{
			if (m_VolumeTable.getSelectedRow() < 0)
			{
				removeEnabled = false;
			}
			if ((m_VolumesJList.getSelectedIndex() < 0)
					|| m_LUNComboBox.getSelectedIndex() < 0)
			{
				addEnabled = false;
			}

			m_AddButton.setEnabled(addEnabled);
			m_RemoveButton.setEnabled(removeEnabled);
		}
	}

	/**
	 * Next is always allowed on the intro card. On the host card either list must have a
	 * selection, and on the volume card the table needs at least one row, so Finish needs at least
	 * one mapping.
	 */
	private void enableNextButton()
	{
		boolean nextEnable = false;
		switch (m_CardShowing)
		{
		case INT_INTRO_CARD:
			nextEnable = true;
			break;
		case INT_SELECT_HOST_CARD:
			if (m_HostGroupsJList.getSelectedIndex() >= 0
					|| m_HostsJList.getSelectedIndex() >= 0)
			{
				nextEnable = true;
			}
			break;
		case INT_SELECT_VOLUME_CARD:
			if (m_VolumeTable.getRowCount() > 0)
			{
				nextEnable = true;
			}
			break;
		default:
			break;
		}

		m_NextFinishButton.setEnabled(nextEnable);
	}

	/**
	 * Builds a comma-separated list of the labels of hosts whose cluster reference equals the
	 * group's reference, in m_Hosts order. Before adding each label after the first, the text is
	 * checked: at 70 or more characters it returns with ", ..." appended. A group with no matching
	 * hosts gives an empty string. It is protected so SelectListRenderer can call it.
	 */
	protected String getHostsFromHostGroup(ClusterInfo inHostGroup)
	{
		int i = 0;
		String elipsesString = COMMA_ELIPSES;
		boolean first = true;
		String stringReturn = "";
		Object[] oTemp = new Object[1];
		ManagementObjectReference mor = inHostGroup.getReference();

		for (i = 0; i < m_Hosts.length; i++)
		{
			if (mor.equals(m_Hosts[i].getClusterRef()))
			{
				oTemp[0] = m_Hosts[i].getHostLabel();
				if (first)
				{
					stringReturn = MessageFormat.format("{0}", oTemp);
					first = false;
				}
				else
				{
					// The length is checked before appending, so the returned text can exceed 70
					// characters by one label. For example, 68 characters plus ", hostX" gives 75,
					// and the next host then returns 75 characters plus ", ...".
					if (stringReturn.length() >= 70)
					{
						return (stringReturn + elipsesString);
					}
					first = false;
					stringReturn += MessageFormat.format(", {0}", oTemp);
				}
			}
		}

		return stringReturn;
	}

	/**
	 * Offers groups that have no mapping of a type other than 2 and that have at least one member
	 * host whose own child count is above zero. The result is ordered by sorting the labels with
	 * StringSorter, then taking for each sorted label the first group whose label equals it.
	 */
	private Vector getValidHostGroups()
	{

		int i = 0;
		Vector unsortedValidHostGroups = new Vector();
		ClusterInfo clusters[] = m_StorageArrayInfo.getClusterInfos();
		LunMappingInfo mappings[] = m_StorageArrayInfo.getLunMappingInfos();
		Hashtable mappedClusters = new Hashtable();
		TopologyElement topology = null;
		String groupNames[] = null;
		Vector sortedValidHostGroups = new Vector();

		for (i = 0; i < mappings.length; i++)
		{
			topology = mappings[i].getTopologyElement();

			if (topology != null && topology instanceof ClusterInfo
					&& mappings[i].getMappingType() != 2)
			{
				// Mapped groups are keyed by the string form of their cluster reference, so the
				// candidate test below compares that text.
				mappedClusters.put(((ClusterInfo) topology).getClusterRef().toString(),
						new Object());
			}
		}

		for (i = 0; i < clusters.length; i++)
		{
			if (!mappedClusters.containsKey(clusters[i].getClusterRef().toString())
					&& clusters[i].getChildCount(m_StorageArrayInfo) > 0)
			{
				// The inner loop stops at the first qualifying member, so each group is added at
				// most once in this step.
				for (int il = 0; il < clusters[i].getChildCount(m_StorageArrayInfo); il++)
				{
					if (((HostInfo) clusters[i].getChild(m_StorageArrayInfo, il)).getChildCount(m_StorageArrayInfo) > 0)
					{
						unsortedValidHostGroups.addElement(clusters[i]);
						break;
					}
				}
			}
		}

		groupNames = new String[unsortedValidHostGroups.size()];
		for (i = 0; i < unsortedValidHostGroups.size(); i++)
		{
			groupNames[i] = ((ClusterInfo) (unsortedValidHostGroups.elementAt(i))).getClusterLabel();
		}

		StringSorter.sortStringArray(groupNames);
		for (i = 0; i < groupNames.length; i++)
		{
			for (int l = 0; l < unsortedValidHostGroups.size(); l++)
			{
				if (((ClusterInfo) (unsortedValidHostGroups.elementAt(l))).getClusterLabel().equals(groupNames[i]))
				{
					sortedValidHostGroups.addElement(unsortedValidHostGroups.elementAt(l));
					break;
				}
			}
		}

		return sortedValidHostGroups;
	}

	/**
	 * Offers hosts that have no mapping of a type other than 2 and whose child count is above
	 * zero. They are ordered the same way as getValidHostGroups: sort the labels, then take the
	 * first host matching each label.
	 */
	private Vector getValidHosts()
	{

		int i = 0;
		Vector unsortedValidHosts = new Vector();
		HostInfo hosts[] = m_StorageArrayInfo.getHostInfos();
		LunMappingInfo mappings[] = m_StorageArrayInfo.getLunMappingInfos();
		Hashtable mappedHosts = new Hashtable();
		TopologyElement topology = null;
		String sortedHostNames[] = null;
		Vector sortedValidHosts = new Vector();
		for (i = 0; i < mappings.length; i++)
		{
			topology = mappings[i].getTopologyElement();

			if (topology != null && topology instanceof HostInfo
					&& mappings[i].getMappingType() != 2)
			{
				mappedHosts.put(((HostInfo) (topology)).getHostRef().toString(),
						new Object());
			}
		}

		for (i = 0; i < hosts.length; i++)
		{
			if (!mappedHosts.containsKey(hosts[i].getHostRef().toString())
					&& hosts[i].getChildCount(m_StorageArrayInfo) > 0)
			{
				unsortedValidHosts.addElement(hosts[i]);
			}
		}

		sortedHostNames = new String[unsortedValidHosts.size()];
		for (i = 0; i < unsortedValidHosts.size(); i++)
		{
			sortedHostNames[i] = ((HostInfo) (unsortedValidHosts.elementAt(i))).getHostLabel();
		}

		StringSorter.sortStringArray(sortedHostNames);
		for (i = 0; i < sortedHostNames.length; i++)
		{
			for (int l = 0; l < unsortedValidHosts.size(); l++)
			{
				if (((HostInfo) (unsortedValidHosts.elementAt(l))).getHostLabel().equals(sortedHostNames[i]))
				{
					sortedValidHosts.addElement(unsortedValidHosts.elementAt(l));
					break;
				}
			}
		}

		return sortedValidHosts;
	}

	/**
	 * Skips snapshots without map-to-LUN permission and those whose mapping count has reached the
	 * array's per-volume maximum. The rest are kept only when the check for the current candidate
	 * type finds no mapping: the default group for null, host and its group for a host, group and
	 * its members for a group.
	 */
	private Vector getValidSnapshots()
	{

		int i = 0;
		Vector validSnapshots = new Vector();
		SnapshotVolumeInfo snapshots[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
		int maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean flag = false;
		boolean flag2 = false;
		boolean flag6 = false;
		for (i = 0; i < snapshots.length; i++)
		{
			if (!snapshots[i].getPerms().getMapToLUN()
					|| snapshots[i].getNumMappings() >= maxMappings)
			{
				continue;
			}

			// if candidate is null then volumes for array partial mapping case.
			// check only default mapping case.
			if (m_ChosenCandidate == null)
			{
				if (!checkValidVolumesInDefaultGroup(snapshots[i]))
				{
					validSnapshots.addElement(snapshots[i]);
				}
			}
			else if (m_ChosenCandidate instanceof HostInfo)
			{
				flag = checkValidVolumesInHostForHost(snapshots[i]);

				if (!flag // Mapped to the Host
						&& !checkValidVolumesInHGForHost(snapshots[i])) // Mapped to HostGroup (the host group this
				// host is part of)
				{
					validSnapshots.addElement(snapshots[i]);
				}
			}
			else if (m_ChosenCandidate instanceof ClusterInfo)
			{
				flag2 = checkValidVolumesInHGForHG(snapshots[i]);

				if (!flag2 // mapped to Hostgroup
						&& !checkValidVolumesInHostForHG(snapshots[i])) // mapped to a Host (which is a member
				// of this HG)
				{
					validSnapshots.addElement(snapshots[i]);
				}
			}
		}

		return validSnapshots;
	}

	/**
	 * Applies the same permission, mapping-limit and candidate checks as getValidSnapshots, but to
	 * plain volumes.
	 */
	private Vector getValidVolumes()
	{

		int i = 0;
		Vector validVolumes = new Vector();
		VolumeInfo vol[] = m_StorageArrayInfo.getVolumeInfos();
		int maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean flag = false;
		boolean flag2 = false;
		boolean flag6 = false;
		for (i = 0; i < vol.length; i++)
		{
			if (!vol[i].getPerms().getMapToLUN()
					|| vol[i].getNumMappings() >= maxMappings)
			{
				continue;
			}

			// if candidate is null then volumes for array partial mapping case.
			// check only default mapping case.
			if (m_ChosenCandidate == null)
			{
				if (!checkValidVolumesInDefaultGroup(vol[i]))
				{
					validVolumes.addElement(vol[i]);
				}
			}
			else if (m_ChosenCandidate instanceof HostInfo)
			{
				flag = checkValidVolumesInHostForHost(vol[i]);

				if (!flag // Mapped to the Host
						&& !checkValidVolumesInHGForHost(vol[i])) // Mapped to HostGroup (the host group this
				// host is part of)
				{
					validVolumes.addElement(vol[i]);
				}
			}
			else if (m_ChosenCandidate instanceof ClusterInfo)
			{
				flag2 = checkValidVolumesInHGForHG(vol[i]);

				if (!flag2 // mapped to Hostgroup
						&& !checkValidVolumesInHostForHG(vol[i])) // mapped to a Host (which is a member
				// of this HG)
				{
					validVolumes.addElement(vol[i]);
				}
			}
		}
		return validVolumes;
	}

	/**
	 * Both enablement checks depend on m_CardShowing, so they run after super.onBack() returns.
	 */
	protected void onBack()
	{
		super.onBack();
		enableNextButton();
		enableAddRemoveButtons();
	}

	/**
	 * Copies the mappings into an array sized to the vector and builds a progress dialog for the
	 * table's row count. The background thread gets the facade, the mappings and the chosen
	 * candidate. The task is attached before the dialog is shown and the thread started, and the
	 * wizard then closes itself by posting a WINDOW_CLOSING event.
	 */
	protected void onFinish()
	{
		if (m_VolumeMappingVector == null)
		{
			onCancel();
		}

		VolumeMapping[] volumeMapping =
		{ null };

		volumeMapping = new VolumeMapping[m_VolumeMappingVector.size()];
		m_VolumeMappingVector.copyInto(volumeMapping);
		VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(m_Parent,
				m_VolumeTable.getRowCount(),
				7,
				false);
		VolumeOperationThread task = new VolumeOperationThread(7, m_Facade, volumeMapping, m_ChosenCandidate, dialog);

		dialog.setTask(task);
		dialog.setVisible(true);
		task.start();
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Like onBack, it refreshes Next and Add/Remove after the base class has handled the step.
	 */
	protected void onNextFinish()
	{
		super.onNextFinish();
		enableNextButton();
		enableAddRemoveButtons();
	}

	/**
	 * Rebuilds the volume list: the access volume first if allowed, then the valid volumes sorted
	 * by label, then the valid snapshots in array order. The access volume is left out when a
	 * relevant place already has a UTM mapping. For no candidate that place is the default group.
	 * For a host it is the host itself, then the default group if the host is SA controlled,
	 * otherwise its group and, if that group is SA controlled, the default group. For a group it
	 * is the group, then the default group if SA controlled, otherwise any member host.
	 */
	private void populateVolumeList()
	{

		int i = 0;
		boolean addAccessVolume = true;
		AccessVolumeInfo volumeAccess = m_StorageArrayInfo.getAccessVolumeInfo();
		DefaultMappingsCluster defaultHostGroup = new DefaultMappingsCluster(m_StorageArrayInfo);
		// On the first call, from createThirdCard, the list widget does not exist yet and the
		// model is already empty; later calls start from an empty model.
		if (m_VolumesJList != null)
		{
			m_VolumesForJList.removeAllElements();
		}
		if (m_ChosenCandidate == null)
		{
			if (defaultHostGroup.hasUTMMapping(m_StorageArrayInfo))
			{
				addAccessVolume = false;
			}
		}
		else if (m_ChosenCandidate instanceof HostInfo)
		{
			ClusterInfo myHG = ((HostInfo) m_ChosenCandidate).getClusterInfo();
			if (((HostInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo))
			{
				addAccessVolume = false;
			}
			else if (((HostInfo) m_ChosenCandidate).getIsSAControlled())
			{
				if (defaultHostGroup.hasUTMMapping(m_StorageArrayInfo))
				{
					addAccessVolume = false;
				}
			}
			else if (myHG != null)
			{
				if (myHG.hasUTMMapping(m_StorageArrayInfo))
				{
					addAccessVolume = false;
				}
				else if (myHG.getIsSAControlled())
				{
					if (defaultHostGroup.hasUTMMapping(m_StorageArrayInfo))
					{
						addAccessVolume = false;
					}
				}
			}

		}
		else if (m_ChosenCandidate instanceof ClusterInfo)
		{
			if (((ClusterInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo))
			{
				addAccessVolume = false;
			}
			else if (((ClusterInfo) m_ChosenCandidate).getIsSAControlled())
			{
				if (defaultHostGroup.hasUTMMapping(m_StorageArrayInfo))
				{
					addAccessVolume = false;
				}
			}
			else
			{
				for (i = 0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++)
				{
					if (((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, i).hasUTMMapping(m_StorageArrayInfo))
					{
						addAccessVolume = false;
						break;
					}
				}
			}
		}

		if (addAccessVolume)
		{
			m_VolumesForJList.addElement(volumeAccess);
		}

		Vector validVolumes = getValidVolumes();
        
		// VolComparator orders by label with String.compareTo, so the order is case-sensitive and
		// character by character: "vol10" sorts before "vol2".
		Collections.sort( validVolumes, new VolComparator());
		for (i = 0; i < validVolumes.size(); i++)
		{
			m_VolumesForJList.addElement((VolumeInfo) (validVolumes.elementAt(i)));
		}

		Vector validSnapshots = getValidSnapshots();
		for (i = 0; i < validSnapshots.size(); i++)
		{
			m_VolumesForJList.addElement((SnapshotVolumeInfo) (validSnapshots.elementAt(i)));
		}
	}

	/**
	 * Removes the combo item equal to mapping i's LUN, at most one item per call. It scans only
	 * the first m_LUNComboCount items and lowers that count after a removal. A LUN that is absent,
	 * because it was already removed or is at or above the mappable count, leaves the combo
	 * unchanged, so LUNs repeated across mapping arrays do no harm.
	 */
	private void removeLunsFromLunComboBox(LunMappingInfo[] mappinginfo, int i)
	{
		int j = 0;
		for (j = 0; j < m_LUNComboCount; j++)
		{
			if (Integer.parseInt(m_LUNComboBox.getItemAt(j).toString()) == mappinginfo[i].getLun())
			{
				m_LUNComboBox.removeItem(m_LUNComboBox.getItemAt(j));
				m_LUNComboCount--;
				break;
			}
		}
	}
    
	/**
	 * Refills the combo with 0 up to the mappable LUN count minus one, then removes each LUN taken
	 * by a mapping that would clash. Example: a count of 4, the host using LUN 1 and its group
	 * using LUN 3 leaves [0,2]. m_LunsUsed is not consulted here; valueChanged clears it in the
	 * same step.
	 */
	private void setLunComboBoxValue()
	{
		m_LUNComboBox.removeAllItems();
		for (int i = 0; i < m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
		{
			m_LUNComboBox.addItem(new Integer(i));
		}

		m_LUNComboCount = m_LUNComboBox.getItemCount();

		if (m_ChosenCandidate == null)
		{
			setLunValueForDefaultGroup();
			return;
		}

		if (m_ChosenCandidate instanceof ClusterInfo)
		{
			setLunValueInHGForHG();
			setLunValueInHostsForHG();
			// For an SA-controlled group, the default-group mappings that carry an access volume
			// also take their LUNs; other default-group mappings are ignored.
			if (((ClusterInfo) m_ChosenCandidate).getIsSAControlled())
			{
				DefaultMappingsCluster defaultMaps = new DefaultMappingsCluster(m_StorageArrayInfo);
				LunMappingInfo mappings[] = defaultMaps.getMappings(m_StorageArrayInfo);
				for (int i = 0; i < mappings.length; i++)
				{
					if (mappings[i].getAccessVolumeInfo() == null)
					{
						continue;
					}
					removeLunsFromLunComboBox(mappings, i);
				}
				return;
			}
		}
		else if (m_ChosenCandidate instanceof HostInfo)
		{
			setLunValueInHostForHost();
			ClusterInfo myHg = ((HostInfo) m_ChosenCandidate).getClusterInfo();
			// A host in a group also loses its group's LUNs. The default group's access-volume
			// LUNs are removed when the group is SA controlled, or, for a host with no group, when
			// the host itself is SA controlled.
			if (myHg != null)
			{
				setLunValueInHGForHost();
				if (myHg.getIsSAControlled())
				{
					DefaultMappingsCluster defaultMaps = new DefaultMappingsCluster(m_StorageArrayInfo);
					LunMappingInfo mappings[] = defaultMaps.getMappings(m_StorageArrayInfo);
					for (int i = 0; i < mappings.length; i++)
					{
						if (mappings[i].getAccessVolumeInfo() == null)
						{
							continue;
						}
						removeLunsFromLunComboBox(mappings, i);
					}
					return;
				}
			}
			else
			{
				if (((HostInfo) m_ChosenCandidate).getIsSAControlled())
				{
					DefaultMappingsCluster defaultMaps = new DefaultMappingsCluster(m_StorageArrayInfo);
					LunMappingInfo mappings[] = defaultMaps.getMappings(m_StorageArrayInfo);
					for (int i = 0; i < mappings.length; i++)
					{
						if (mappings[i].getAccessVolumeInfo() == null)
						{
							continue;
						}
						removeLunsFromLunComboBox(mappings, i);
					}
					return;
				}
			}
		}
	}

	/**
	 * With no candidate, every default-group mapping takes its LUN.
	 */
	private void setLunValueForDefaultGroup()
	{
		LunMappingInfo mappingsToDefGroup[] = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
		for (int i = 0; i < mappingsToDefGroup.length; i++)
		{
			removeLunsFromLunComboBox(mappingsToDefGroup, i);
		}
	}

	/**
	 * Removes the LUNs of the chosen group's own mappings. getMappings is called again on every
	 * pass of the loop.
	 */
	private void setLunValueInHGForHG()
	{
		for (int i = 0; i < ((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++)
		{
			removeLunsFromLunComboBox(((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes the LUNs used by the chosen host's group. The host must belong to a group, which
	 * setLunComboBoxValue checks before calling.
	 */
	private void setLunValueInHGForHost()
	{
		LunMappingInfo[] mappingsHG = ((HostInfo) m_ChosenCandidate).getClusterInfo().getMappings(m_StorageArrayInfo);
		for (int i = 0; i < mappingsHG.length; i++)
		{
			removeLunsFromLunComboBox(mappingsHG, i);
		}
	}

	/**
	 * Removes the LUNs of the chosen host's own mappings.
	 */
	private void setLunValueInHostForHost()
	{
		for (int i = 0; i < ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++)
		{
			removeLunsFromLunComboBox(((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes every LUN used by any member host of the chosen group.
	 */
	private void setLunValueInHostsForHG()
	{
		for (int j = 0; j < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); j++)
		{
			LunMappingInfo[] mappingsHost = ((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, j).getMappings(m_StorageArrayInfo);
			for (int i = 0; i < mappingsHost.length; i++)
			{
				removeLunsFromLunComboBox(mappingsHost, i);
			}
		}
	}

	/**
	 * When shown, host groups take priority: if any exist their radio button is clicked, otherwise
	 * the hosts button is, if that list has entries. The click runs actionPerformed, and a
	 * one-entry list is selected, which fires valueChanged and sets the candidate.
	 */
	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		if (flag)
		{
			if (!m_HostGroupsForJList.isEmpty())
			{
				m_HostGroupsRadioButton.doClick();
				if (m_HostGroupsForJList.size() == ONE_ITEM)
				{
					m_HostGroupsJList.setSelectedIndex(0);
				}
			}
			else
			{
				if (!m_HostsForJList.isEmpty())
				{
					m_HostsRadioButton.doClick();
					if (m_HostsForJList.size() == ONE_ITEM)
					{
						m_HostsJList.setSelectedIndex(0);
					}
				}
			}
		}
	}

	/**
	 * Sets the window title from a shared pattern filled with the card's own text, records the
	 * card in m_CardShowing, and names the card Back returns to. Only the intro card sets no Back
	 * card.
	 */
	protected void showingCard(String cardName)
	{
		Object[] args =
		{ null };

		if (cardName.equals(INTRO_CARD))
		{
			args[0] = Resource.getString("PARTITION_WIZARD_INTRO");

			setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), args));

			m_CardShowing = INT_INTRO_CARD;
		}
		if (cardName.equals(SELECT_HOST_CARD))
		{
			args[0] = Resource.getString("PARTITION_WIZARD_SEL_HOSTS");

			setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), args));
			setBackCard(INTRO_CARD);
			m_CardShowing = INT_SELECT_HOST_CARD;
			return;
		}
		if (cardName.equals(SELECT_VOLUME_CARD))
		{
			args[0] = Resource.getString("PARTITION_WIZARD_SEL_VOLS");

			setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"), args));
			setBackCard(SELECT_HOST_CARD);
			m_CardShowing = INT_SELECT_VOLUME_CARD;
		}
	}

	private void updateHostAndHostGroupLabel()
	{
		Object[] oTemp =
		{ null, null };
		Object[] oHL =
		{ null };
		StringBuffer stringbuffer = new StringBuffer(Resource.getString("PARTITION_WIZARD_VOLUMES"));

		String stringHosts = Resource.getString("PARTITION_WIZARD_HOSTS");
		String stringHostGroup = Resource.getString("PARTITION_WIZARD_HOST_GROUP");
		for (int i = 0; i < m_VolumeTable.getRowCount(); i++)
		{
			oTemp[0] = m_VolumeTable.getValueAt(i, 0);
			oTemp[1] = m_VolumeTable.getValueAt(i, 1);
			stringbuffer.append(MessageFormat.format(Resource.getString("PARTITION_WIZARD_VOL_LUN"), oTemp));

			if (i < m_VolumeTable.getRowCount() - 1)
			{
				stringbuffer.append(COMMA_SPACE);
			}
		}

		// A host clears the host-group label and shows its own label as the host. A group fills
		// both labels, using m_HostNames for the hosts. With no candidate the labels keep their
		// text.
		if (m_ChosenCandidate instanceof HostInfo)
		{
			m_HostGroupLabel.setText("");
			m_HostGroupLabel.revalidate();
			oHL[0] = ((HostInfo) m_ChosenCandidate).getHostLabel();

			m_HostsLabel.setText(MessageFormat.format(stringHosts, oHL));
			m_HostsLabel.revalidate();
		}
		else if (m_ChosenCandidate instanceof ClusterInfo)
		{
			oHL[0] = ((ClusterInfo) m_ChosenCandidate).getClusterLabel();
			m_HostGroupLabel.setText(MessageFormat.format(stringHostGroup, oHL));
			m_HostGroupLabel.revalidate();
			oHL[0] = m_HostNames;
			m_HostsLabel.setText(MessageFormat.format(stringHosts, oHL));
			m_HostsLabel.revalidate();

		}
	}

	/**
	 * Ignores events that are still adjusting. A real selection in the host or group list sets the
	 * candidate and m_HostNames. A deselection (index -1) keeps the previous candidate. Events
	 * from the table or the volume list only refresh the row snapshot and the button state.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object source = e.getSource();
		boolean destinationListChanged = false;

		if (e.getValueIsAdjusting())
		{
			return;
		}

		if (source == m_HostsJList)
		{
			if (m_HostsJList.getSelectedIndex() != -1)
			{
				m_ChosenCandidate = (HostInfo) m_HostsJList.getSelectedValue();

				m_HostNames = ((HostInfo) m_ChosenCandidate).getHostLabel();
				destinationListChanged = true;
			}

		}
		else if (source == m_HostGroupsJList)
		{
			if (m_HostGroupsJList.getSelectedIndex() != -1)
			{

				m_ChosenCandidate = (ClusterInfo) m_HostGroupsJList.getSelectedValue();

				m_HostNames = getHostsFromHostGroup((ClusterInfo) m_ChosenCandidate);
				destinationListChanged = true;
			}
		}

		if (m_ChosenCandidate != null)
		{
			updateHostAndHostGroupLabel();
			// A new destination discards all pending mappings and used-LUN records, then rebuilds
			// the volume list and the free LUNs for it, so each host or group starts with an empty
			// table.
			if (destinationListChanged)
			{
				m_VolumeMappingVector.removeAllElements();
				m_LunsUsed.clear();
				m_VolumeModel.fireTableDataChanged();
				updateHostAndHostGroupLabel();
				populateVolumeList();
				setLunComboBoxValue();
			}

			// Taken on every event once a candidate exists, including table selection events, so
			// Remove sees the current rows.
			m_SelectedTableRowIndices = m_VolumeTable.getSelectedRows();
			m_SelectedTableRows = m_SelectedTableRowIndices.length;
		}
		enableAddRemoveButtons();
		enableNextButton();
	}

	/**
	 * Table model whose rows are the wizard's m_VolumeMappingVector, read directly through the
	 * wizard reference rather than copied. Column 0 shows a label chosen by the mapping's type
	 * code and column 1 the LUN as an Integer.
	 */
	static class VolumeTableModel extends AbstractTableModel
	{
		private final StoragePartitionWizard wizard;

		VolumeTableModel(StoragePartitionWizard sPWizard)
		{
			wizard = sPWizard;
		}

		/**
		 * Wraps the object and LUN in a VolumeMapping, appends it to the wizard's vector, and
		 * signals a full data change. The new row's displayed text is then read back through
		 * getValueAt. Selecting row 0 afterwards fires a selection event, so valueChanged stores a
		 * selection and Remove becomes enabled.
		 */
		public void addVolume(Object volumeInfo, int lun)
		{
			VolumeMapping volumemapping = new VolumeMapping(volumeInfo, lun);
			int rowCount = getRowCount();
			rowCount++;
			switch (volumemapping.getType())
			{
			case 1:
				setValueAt((((VolumeInfo) (volumemapping.getVolumeInfo())).getUserAssignedLabel()), rowCount, 0);
				break;

			case 2:
				setValueAt((((SnapshotVolumeInfo) (volumemapping.getVolumeInfo())).getUserAssignedLabel()), rowCount, 0);
				break;

			case 3:
				setValueAt(Resource.getString("ACCESS_VOLUME"), rowCount, 0);
				break;

			default:
				break;
			}
			setValueAt(new Integer(volumemapping.getLUN()), rowCount, 1);
			wizard.m_VolumeMappingVector.addElement(volumemapping);
			fireTableDataChanged();
			wizard.m_VolumeTable.setRowSelectionInterval(0, 0);
		}

		public int getColumnCount()
		{
			return wizard.m_ColumnHeadings.length;
		}

		public String getColumnName(int i)
		{
			return wizard.m_ColumnHeadings[i];
		}

		/**
		 * Unlike getValueAt, column 0 returns the wrapped volume object rather than its label.
		 * Remove uses it to put the original object back into the volume list.
		 */
		public Object getObjectAt(int i, int j)
		{
			if (j == 1)
			{
				return new Integer(((VolumeMapping) (wizard.m_VolumeMappingVector.elementAt(i))).getLUN());
			}
			else
			{
				return ((VolumeMapping) (wizard.m_VolumeMappingVector.elementAt(i))).getVolumeInfo();
			}
		}

		/**
		 * Reports zero rows when the vector is null.
		 */
		public int getRowCount()
		{
			if (wizard.m_VolumeMappingVector == null)
			{
				return 0;
			}
			return wizard.m_VolumeMappingVector.size();
		}

		/**
		 * Type code 1 reads a VolumeInfo label, 2 a SnapshotVolumeInfo label, and 3 the fixed
		 * access-volume text; any other code shows null.
		 */
		public Object getValueAt(int i, int j)
		{
			VolumeMapping volumemapping = (VolumeMapping) (wizard.m_VolumeMappingVector.elementAt(i));
			if (j == 1)
			{
				return new Integer(volumemapping.getLUN());
			}
			else
			{
				switch (volumemapping.getType())
				{
				case 1:
					return ((VolumeInfo) (volumemapping.getVolumeInfo())).getUserAssignedLabel();

				case 2:
					return ((SnapshotVolumeInfo) (volumemapping.getVolumeInfo())).getUserAssignedLabel();

				case 3:
					return Resource.getString("ACCESS_VOLUME");
				}
				return null;
			}
		}

		/**
		 * Deletes rows at the stored indices. Each earlier deletion shifts the later rows up by
		 * one, so every index is lowered by the count already removed (k), and the lowered value
		 * is written back into the array. Example: [1,3] removes row 1, then row 3-1=2. This
		 * relies on the indices being ascending, as JTable.getSelectedRows returns them.
		 */
		public void removeVolumes()
		{
			int k = 0;
			for (int i = 0; i < wizard.m_SelectedTableRows; i++)
			{
				wizard.m_SelectedTableRowIndices[i] = wizard.m_SelectedTableRowIndices[i] - k;
				wizard.m_VolumeMappingVector.removeElementAt(wizard.m_SelectedTableRowIndices[i]);
				k++;
			}
			wizard.m_VolumeTable.clearSelection();
			fireTableDataChanged();
		}
	}

	/**
	 * List renderer shared by the host, host-group and volume lists. It picks an icon and text by
	 * the value's runtime type; any other type keeps the default text from the superclass.
	 */
	static class SelectListRenderer extends DefaultListCellRenderer
	{
		private final StoragePartitionWizard wizard;
		private Icon m_HostLabelIcon;
		private Icon m_HostGroupLabelIcon;
		private Icon m_VolumeLabelIcon;

		private HostInfo m_Hosts[];

		public SelectListRenderer(StoragePartitionWizard sPWizard, StorageArrayFacade facade)
		{
			wizard = sPWizard;

			m_HostLabelIcon = Resource.getIcon(this.getClass(), "ICON_HOST_NODE");
			m_HostGroupLabelIcon = Resource.getIcon(this.getClass(), "ICON_CLUSTER_NODE");
			m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");
			// get the hosts information
			m_Hosts = facade.getStorageArrayInfo().getHostInfos();
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass call sets the selection colours and default text first, and the
			// branches below then replace the icon and text.
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			Object[] tempObj = new Object[3];

			// Basically this class is responsible for combining all the
			// strings
			// that are to be displayed in the different
			// labels. To display the appropriate string, it should check for
			// specific conditions that are based on the functionality

			if (value instanceof HostInfo)
			{
				setIcon(m_HostLabelIcon);
				setText(((HostInfo) value).getHostLabel());
			}
			else if (value instanceof ClusterInfo)
			{
				setIcon(m_HostGroupLabelIcon);
				tempObj[0] = ((ClusterInfo) value).getClusterLabel();
				tempObj[1] = wizard.getHostsFromHostGroup((ClusterInfo) value);
				tempObj[2] = null;
				// A group is shown as "label (hosts)", using the same shortened member list as the
				// hosts label.
				setText(MessageFormat.format("{0} ({1})", tempObj));

			}
			else if (value instanceof VolumeInfo)
			{
				setIcon(m_VolumeLabelIcon);
				tempObj[0] = ((VolumeInfo) value).getUserAssignedLabel();
				// Volumes show their capacity converted by CapacityConverter, followed by the unit
				// string for code 1; snapshots below use their extent size instead.
				tempObj[1] = CapacityConverter.convertToGBString(((VolumeInfo) value).getCapacity());
				tempObj[2] = CapacityConverter.getCapacityUnitsAsString(1);

				setText(MessageFormat.format("{0} {1}{2}", tempObj));

			}
			else if (value instanceof SnapshotVolumeInfo)
			{
				setIcon(m_VolumeLabelIcon);
				tempObj[0] = ((SnapshotVolumeInfo) value).getUserAssignedLabel();
				tempObj[1] = CapacityConverter.convertToGBString(((SnapshotVolumeInfo) value).getExtentSize());
				tempObj[2] = CapacityConverter.getCapacityUnitsAsString(1);

				setText(MessageFormat.format("{0} {1}{2}", tempObj));

			}
			else if (value instanceof AccessVolumeInfo)
			{
				setIcon(m_VolumeLabelIcon);
				setText(Resource.getString("ACCESS_VOLUME"));
			}

			return this;
		}

	}

	/**
	 * Callback for the confirmation box. It is an inner class so it can reach addOneVolume and the
	 * volume list.
	 */
	class AddConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;

		public AddConfirmation(ConfirmationBox messageBox)
		{
			m_MessageBox = messageBox;
		}

		public void actionPerformed(ActionEvent event)
		{
			// The box is closed first, then the entry selected in the list at confirm time is
			// added with the combo's current LUN.
			m_MessageBox.done();
			addOneVolume(m_VolumesJList.getSelectedValue());
		}
	}

	/**
	 * Draws the LUN numbers right-aligned in the combo's drop-down list; RIGHT comes from
	 * SwingConstants through JLabel.
	 */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
		private final StoragePartitionWizard wizard;

		LunComboBoxListCellRenderer(StoragePartitionWizard sPWizard)
		{
			wizard = sPWizard;
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel theLabel = null;

			theLabel = (JLabel) super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);

			theLabel.setHorizontalAlignment(RIGHT);

			return theLabel;
		}

	}
    
    	// Comparator for volume names.
    class VolComparator implements Comparator
    {
        /**
         * Two VolumeInfo values are ordered by user-assigned label. Any other pair gets -1, but
         * populateVolumeList sorts only VolumeInfo entries.
         */
        public int compare( Object a, Object b )
        {
            if ( (a instanceof VolumeInfo)
                    && (b instanceof VolumeInfo) )
                return( ((VolumeInfo)a).getUserAssignedLabel().compareTo( ((VolumeInfo)b).getUserAssignedLabel() ) );
            else
                return( -1 );
        }

        public boolean equals( Object o )
        {
            return (false);
        }
    }    
}
