/*
 * Shows a modal dialog that maps a volume, a snapshot volume or the access volume to a free LUN
 * for one client: the default group, a cluster or a host. The client combo holds the default
 * group, then clusters, then hosts, each group sorted by label. Picking a client runs
 * ComboBoxListener, which reloads the LUN combo without the LUNs that client can already see, then
 * fills the volume table with what can still be mapped. Add may ask for confirmation, then starts
 * a background CreateMappingTask; done() reloads the array from the facade and finds the client
 * and volume again by reference. When opened for one volume, or when MappingExecutor flags
 * undefined mappings, a placeholder string sits at combo index 0 and keeps Add disabled until a
 * real client is picked.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Relies on MappingModalDialog for m_CloseAfterOperation, showBusyWindow, setInitialFocus,
 * createEscapeListener and the done and handleException steps it extends.
 */
class DefineMappingDialog extends MappingModalDialog implements ActionListener
{
	public static final int ALL_PERMISSIONS = 15;

	/**
	 * The LUN combo shows this many rows and the client combo one fewer, so 5 and 4.
	 */
	static final int COMBOBOX_MAX_ROWS = 5;
	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_StorageArrayInfo;
	SortableJTable m_VolumeTable;
	private VolumeTableModel m_VolumeModel;
	JComboBox m_LunComboBox;
	private JButton m_CloseButton, m_AddButton;
	/**
	 * Client whose mappings filter both the LUN list and the volume table: m_DefaultCluster, a
	 * ClusterInfo, a HostInfo, or the placeholder string when it was read by combo index while the
	 * placeholder was selected.
	 */
	Object m_SelectedClient;
	/**
	 * Index 1 is also rendered once in the constructor to size the table viewport.
	 */
	private String [] m_ColumnHeadings = {
	Resource.getString("DEFINE_MAPPING_VOLUME_NAME_COLUMN"),
	Resource.getString("DEFINE_MAPPING_VOLUME_ID_COLUMN")};
	private JComboBox m_HostsCombo;
	/**
	 * Work array sized default group plus clusters plus hosts, used only so populateHostList can
	 * sort each group before copying it into m_HostsVector.
	 */
	private Object [] m_HostsArray;
	/**
	 * A JComboBox built from a Vector uses that Vector as its model's list, so right after
	 * construction a combo index and an index here name the same entry, and the placeholder
	 * inserted at 0 shows up here too.
	 */
	private Vector m_HostsVector;
	ClusterInfo m_DefaultCluster;
	private Object m_SelectedVolume;
	/**
	 * Number of entries left in the LUN combo; it starts at the full LUN count and drops by one
	 * per removed LUN, bounding the search in removeLunsFromLunComboBox.
	 */
	int m_LunComboCount = 0;
	/**
	 * m_TopStringAdded records that the placeholder is in the combo; m_FirstComeIn makes the first
	 * item event after the constructor inserts it select index 0 again.
	 */
	boolean m_TopStringAdded = false;
	boolean m_FirstComeIn = false;

	/**
	 * Rows of the volume table in model order, mixing AccessVolumeInfo, VolumeInfo and
	 * SnapshotVolumeInfo; the sorted view must be mapped back with getTrueRowIndex before indexing
	 * it.
	 */
	Vector m_VolumeVector = new Vector();

	/**
	 * Volume the dialog was opened for, or null; done() swaps it for the matching object from the
	 * refreshed array.
	 */
	Object m_Volume;

	MessageBox m_LunErrorMessageBox = null;
	MessageBox m_VolumeErrorMessageBox = null;

	/**
	 * m_VolumeClient and m_UndefinedMapping are one-shot flags: the next reloadChoices call clears
	 * whichever is set and returns at once, so the constructor does not rebuild the table for
	 * those modes.
	 */
	boolean m_VolumeClient = false;
	boolean m_UndefinedMapping = false;
	/**
	 * Unlike m_UndefinedMapping, this stays true, so every later return to the placeholder lists
	 * all mappable volumes again.
	 */
	boolean m_IsUndefinedMapping = false;

	/**
	 * Builds the text, client combo, LUN combo and volume table in that order, preselects the
	 * caller's client, picks the mode (one volume, undefined mappings or a normal client), fills
	 * the LUN and volume lists and sizes the window.
	 */
	public DefineMappingDialog(Window owner, StorageArrayFacade facade, StorageArrayInfo storageArrayInfo, Object selectedClient, Object volume, HelpBroker broker)
	{
		super(owner, storageArrayInfo);

		Object [] args = new Object[1];

		int minWidth = 430;
		int minHeight = 470;

		JPanel tempPanel = null;

		WorkaroundJLabel label = null;

		JPanel dialogPanel = new JPanel(new GridBagLayout());
		JPanel lowerPanel = new JPanel(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout());

		m_Facade = facade;
		m_StorageArrayInfo = storageArrayInfo;

		m_SelectedClient = selectedClient;

		m_Volume = volume;

		setTitle(Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"));
		getContentPane().setLayout(new BorderLayout());

		// Help keys are wired only when a broker is supplied; the button's help id is set further
		// down either way.
		if (broker != null)
		    broker.enableHelpKey(getRootPane(), "spwiz_add_mapping", null);

		label = new WorkaroundJLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));

		// Stands in for the default group in the combo and in all checks; code recognises it by
		// identity (==), and the renderer shows a resource string instead of this label.
		m_DefaultCluster = new ClusterInfo(new Cluster());
		m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));

		// Must run before the combo is created, because the combo is built on the Vector this
		// fills.
		populateHostList();

		// The listener is added only after index 0 is selected, so that first selection fires no
		// ComboBoxListener work.
		m_HostsCombo = new JComboBox(m_HostsVector);
		m_HostsCombo.setRenderer(new ClientComboRenderer(this));
		m_HostsCombo.setMaximumRowCount(COMBOBOX_MAX_ROWS - 1);
		m_HostsCombo.setSelectedIndex(0);
		m_HostsCombo.addItemListener(new ComboBoxListener());

		// A disabled, non-editable text area with black text on the panel's background gives
		// wrapped text that reads like a label and takes no focus.
		TextAreaNoFocus text = new TextAreaNoFocus();
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEnabled(false);
		text.setEditable(false);
		text.setSelectionColor(new Color(0));
		text.setDisabledTextColor(new Color(0));
		Color color = lowerPanel.getBackground();
		text.setBackground(color);
		text.setFont(m_HostsCombo.getFont());
		text.setText(Resource.getString("DEFINE_MAPPING_DIALOG_TEXT"));

		GridBagConstraints gridbagconstraints = new GridBagConstraints();

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		// In GridBagConstraints terms fill 1 is BOTH, gridwidth 0 is REMAINDER and anchor 17 is
		// WEST; addGBC overwrites gridwidth with 1 anyway.
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;

		gridbagconstraints.insets = new Insets(20, 20, 0, 20);

                addGBC(text, dialogPanel, gridbagconstraints, 0, 0, 1, 1);

		getContentPane().add(dialogPanel, "North");


		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;

		gridbagconstraints.insets = new Insets(20, 20, 0, 20);

                addGBC(label, lowerPanel, gridbagconstraints, 0, 0, 1, 1);

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.gridwidth = 0;
		gridbagconstraints.anchor = 17;

		// The wide right inset keeps the client combo narrow inside the full-width cell.
		gridbagconstraints.insets = new Insets(10, 20, 10, 200);

                addGBC(m_HostsCombo, lowerPanel, gridbagconstraints, 0, 1, 1, 1);

		// The label shows the highest LUN, one less than the mappable count; a count of 256 gives
		// "255", since LUNs run from 0.
		args[0] = String.valueOf(m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount() - 1);

		label = new WorkaroundJLabel(MessageFormat.format(Resource.getString("DEFINE_MAPPING_LUN_LABEL"), args));

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;

		gridbagconstraints.insets = new Insets(10, 20, 0, 20);

                addGBC(label, lowerPanel, gridbagconstraints, 0, 2, 1, 1);

		m_LunComboBox = new JComboBox();


		// Starts with every LUN from 0 to count - 1; setLunComboBoxValue later rebuilds this list
		// and removes the ones in use.
		for (int i = 0; i < m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
		    m_LunComboBox.addItem(new Integer(i));

		m_LunComboBox.setEditable(false);
		m_LunComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
		m_LunComboBox.addKeyListener(new EnterKeyListener(this));
		m_LunComboBox.setRenderer(new LunComboBoxListCellRenderer(this));

		Dimension szeOfComboBox = new Dimension();

		// Widens the combo by 40 pixels over its preferred width while keeping its height.
		szeOfComboBox.width = m_LunComboBox.getPreferredSize().width + 40;
		szeOfComboBox.height = m_LunComboBox.getPreferredSize().height;

		m_LunComboBox.setPreferredSize(szeOfComboBox);

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;

		gridbagconstraints.insets = new Insets(10, 20, 10, 300);

                addGBC(m_LunComboBox, lowerPanel, gridbagconstraints, 0, 3, 1, 1);

		label = new WorkaroundJLabel(Resource.getString("DEFINE_MAPPING_TABLE_LABEL"));

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;

		gridbagconstraints.insets = new Insets(10, 20, 0, 20);

                addGBC(label, lowerPanel, gridbagconstraints, 0, 4, 1, 1);

		m_VolumeModel = new VolumeTableModel(this);
		// The table sorts a wrapper over m_VolumeModel, so view rows and m_VolumeVector indices
		// differ once sorted and must be translated in both directions.
		m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
		m_VolumeTable.setRowSelectionAllowed(true);

		setInitialFocus(m_HostsCombo);

		// The viewport is sized by rendering the second heading once: twice its width and six
		// times its height, about six rows.
		TableCellRenderer rend = m_VolumeTable.getCellRenderer(0, 0);
		Component comp = rend.getTableCellRendererComponent(m_VolumeTable, m_ColumnHeadings[1], false, false, 0, 0);
		Dimension dim = comp.getPreferredSize();
		m_VolumeTable.setPreferredScrollableViewportSize(new Dimension(dim.width * 2, dim.height * 6));
		m_VolumeTable.setBackground(Color.white);
		m_VolumeTable.sizeColumnsToFit(1);
		m_VolumeTable.setShowGrid(false);
		m_VolumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_VolumeTable.getSelectionModel().addListSelectionListener(new VolumeTableListener());

		m_VolumeTable.addKeyListener(new EnterKeyListener(this));

		tempPanel = new JPanel();
		GridLayout gridlayout = new GridLayout();
		tempPanel.setLayout(gridlayout);
		tempPanel.setBackground(m_VolumeTable.getBackground());
		tempPanel.add(new JScrollPane(m_VolumeTable));

		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 1.0D;
		gridbagconstraints.fill = 1;
		gridbagconstraints.insets = new Insets(10, 20, 30, 20);

                addGBC(tempPanel, lowerPanel, gridbagconstraints, 0, 5, 1, 1);

		getContentPane().add(lowerPanel, "Center");

		m_AddButton = new JButton(Resource.getString("ADD"));
		m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
		m_AddButton.addActionListener(this);

		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);

		// Held in a local variable, so only the focus chain and help setup below refer to it.
		JButton m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

		buttonPanel.add(m_AddButton);
		buttonPanel.add(m_CloseButton);
		buttonPanel.add(m_HelpButton);

		getContentPane().add(buttonPanel, "South");

		if (broker != null)
		    broker.enableHelpOnButton(m_HelpButton, "spwiz_add_mapping", null);

		CSH.setHelpIDString(m_HelpButton,"spwiz_add_mapping");

		// Sets a fixed tab order that cycles from the client combo through the LUN combo, table
		// and buttons back to the client combo.
		m_HostsCombo.setNextFocusableComponent(m_LunComboBox);
		m_LunComboBox.setNextFocusableComponent(m_VolumeTable);
		m_VolumeTable.setNextFocusableComponent(m_AddButton);
		m_AddButton.setNextFocusableComponent(m_CloseButton);
		m_CloseButton.setNextFocusableComponent(m_HelpButton);
		m_HelpButton.setNextFocusableComponent(m_HostsCombo);

	    	createEscapeListener(m_VolumeTable);

		// Runs before any placeholder is inserted, since it counts combo indices from the default
		// group at 0.
		findComboElement();

		// Three modes: opened for one volume, opened with undefined mappings selected, or opened
		// for a client, with null meaning the default group.
		if (m_Volume != null)
		{
		    m_VolumeClient = true;

		    if (m_TopStringAdded == false)
		    {
		    	m_TopStringAdded = true;
		    	m_FirstComeIn = true;
		    	m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
		    }
		}
		else
		{
		    if (MappingExecutor.m_UndefinedMappingsSelected == true)
		    {
		    	m_UndefinedMapping = true;
		    	m_IsUndefinedMapping = true;

		    	if (m_TopStringAdded == false)
		    	{
		    	    m_TopStringAdded = true;
		    	    m_FirstComeIn = true;
		    	    m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
		    	}
		    }
		    else if (m_SelectedClient == null)
		    	m_SelectedClient = m_DefaultCluster;
		}

		// If the placeholder was inserted while another entry was selected, selecting index 0
		// fires ComboBoxListener while the one-shot flags are still set, and that call is what
		// puts the single volume or the undefined-mappings list into the table.
		if (m_TopStringAdded)
		    m_HostsCombo.setSelectedIndex(0);

		// Reads the client by combo index out of the shared Vector; with the placeholder selected
		// this is the placeholder string, which no instanceof branch matches.
		m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());

		// When the default group stays selected no item event has fired since the listener was
		// added, so its LUN list is filtered here; a preselected cluster or host already went
		// through ComboBoxListener.
		if (m_SelectedClient == m_DefaultCluster)
		    setLunComboBoxValue();

		// Normal mode clears the table before reloading; in the other modes reloadChoices only
		// clears its one-shot flag and leaves the table as ComboBoxListener filled it.
		if (m_VolumeClient == false && m_UndefinedMapping == false)
		    m_VolumeModel.removeVolumes();

		m_VolumeModel.reloadChoices(m_StorageArrayInfo);
		setEnabledButtons();
		pack();

		// The window is at least 430 by 470, and a larger preferred size gets 20 pixels added: a
		// preferred 500 by 450 gives 520 by 470.
		int width = minWidth;
		int height = minHeight;

		if (getPreferredSize().width > minWidth)
		    width = getPreferredSize().width + 20;

		if (getPreferredSize().height > minHeight)
		    height = getPreferredSize().height + 20;

		setSize(width, height);

		setResizable(false);

		m_VolumeTable.sortOnColumn(0);
	}

	/**
	 * Static accessor that returns the volume last picked in the table.
	 */
	static Object access$12(DefineMappingDialog dialog)
	{
		return dialog.m_SelectedVolume;
	}

	/**
	 * Add is enabled only with exactly one row selected, so getSelectedRow is a valid view row
	 * here; Close takes the normal window-closing path.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = actionevent.getSource();
		int i = 0;
		MirrorProxyVolume proxyVolume = null;
		SnapshotVolumeInfo snapshotVolume = null;

		if(obj == m_AddButton)
		{
		    // Converts the view row to an index into m_VolumeVector, because the table may be
		    // sorted.
		    i = m_VolumeTable.getSelectedRow();
		    int j = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(i);

		    // Only plain volumes can have a mirror proxy; if none is found proxyVolume stays null
		    // and no confirmation is asked for it.
		    if (m_VolumeVector.elementAt(j) instanceof VolumeInfo)
		    {
		        proxyVolume = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor((VolumeInfo) m_VolumeVector.elementAt(j));
		    }

		    if (m_VolumeVector.elementAt(j) instanceof SnapshotVolumeInfo)
		    {
		        snapshotVolume = (SnapshotVolumeInfo) m_VolumeVector.elementAt(j);
		    }

		    if (proxyVolume != null)
		    {
		    	// local role 1: the volume is a mirror secondary
		    	if (proxyVolume.getLocalRole().getValue() == 1)
		    	{
		    	    ConfirmationBox c = new ConfirmationBox(this, Resource.getString("SELECTED_SECONDARY_TITLE"), Resource.getString("SELECTED_SECONDARY_CONFIRMATION"), 3, 7, 10);
		    	    c.setActionListener(new AddConfirmation(c));
		    	    c.setVisible(true);

		    	    return;
		    	}
		    }

		    if (snapshotVolume != null)
		    {
		    	// A snapshot whose base or repository is not a VolumeInfo needs the user's
		    	// confirmation before it is mapped; AddConfirmation then runs the same steps as
		    	// below.
		    	if ((snapshotVolume.getBaseVolumeInfo() instanceof VolumeInfo == false) ||
		    	    (snapshotVolume.getRepositoryVolumeInfo() instanceof VolumeInfo == false))
		    	{
		    	    ConfirmationBox c = new ConfirmationBox(this, Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"), Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"), 3, 7, 10);
		    	    c.setActionListener(new AddConfirmation(c));
		    	    c.setVisible(true);

		    	    return;
		    	}
		    }

		    // Keeps the dialog open after the task so done() refreshes the lists and the user can
		    // add further mappings.
		    m_CloseAfterOperation = false;

		    showBusyWindow();

		    // Starts the task only after the busy window is up, so done() or handleException run
		    // after that window is shown.
		    createMapping();

		    setInitialFocus(m_HostsCombo);
		}
		else
		if(obj == m_CloseButton)
		    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	 }

        /**
         * Reuses one constraints object for every component; GridBagLayout keeps its own copy on
         * add, so later changes do not affect components already placed.
         */
        private void addGBC(Component comp, JPanel panel, GridBagConstraints constraints,
                    int x, int y, int w, int h)
        {
                constraints.gridx = x;
                constraints.gridy = y;
                constraints.gridwidth = w;
                constraints.gridheight = h;
                panel.add(comp, constraints);
        }

	/**
	 * Returns true as soon as any mapping in the list targets the same object as selectedVolume by
	 * reference; mappings of other types, and snapshot mappings whose base or repository is not a
	 * VolumeInfo, are never matched, and an empty list gives false.
	 */
	private boolean checkMappings(LunMappingInfo [] lunMappings, Object selectedVolume)
	{
		ManagementObjectReference ref = null;
		boolean result = false;

		// Only volumes and snapshot volumes get a reference; any other object leaves ref null.
		if (selectedVolume instanceof VolumeInfo)
		    ref = ((VolumeInfo) selectedVolume).getReference();
		else
		if (selectedVolume instanceof SnapshotVolumeInfo)
		    ref = ((SnapshotVolumeInfo) selectedVolume).getReference();

		for (int j = 0; j < lunMappings.length; j++)
		{
		    // mapping type 1: volume, mapping type 3: snapshot
		    if (lunMappings[j].getMappingType() == 1)
		    {
		        if (lunMappings[j].getVolumeInfo().getReference().equals(ref))
		            return true;
		    }
		    else
		    {
			if (lunMappings[j].getMappingType() == 3)
			{
			    if ((lunMappings[j].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo) &&
			    	(lunMappings[j].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo))
			    {
		        	if (lunMappings[j].getSnapshotVolumeInfo().getReference().equals(ref))
		            	return true;
			    }
			}
		    }
		}

		return result;
	}

	/**
	 * True when the volume already appears in the default group's mappings.
	 */
	private boolean checkValidVolumesInDefaultGroup(Object selectedVolume)
	{
		int i = 0;
		LunMappingInfo [] lunMappings = null;
		boolean result = false;

		lunMappings = null;
		lunMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

		result = checkMappings(lunMappings, selectedVolume);

		return result;
	}

	/**
	 * True when the selected cluster itself already maps the volume; the caller ensures
	 * m_SelectedClient is a ClusterInfo.
	 */
	private boolean checkValidVolumesInHGForHG(Object selectedVolume)
	{
		int i = 0;
		LunMappingInfo [] lunMappings = null;
		boolean result = false;

		lunMappings = null;
		lunMappings = ((ClusterInfo) m_SelectedClient).getMappings(m_StorageArrayInfo);

		result = checkMappings(lunMappings, selectedVolume);

		return result;
	}

	/**
	 * True when the selected host's cluster maps the volume; a host with no cluster gives false.
	 */
	private boolean checkValidVolumesInHGForHost(Object selectedVolume)
	{
		boolean result = false;

		// A host outside any cluster has nothing to inherit, so the check is skipped.
		if (((HostInfo) m_SelectedClient).getClusterInfo() != null)
		{
		    LunMappingInfo [] lunMappings =	((HostInfo) m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);
		    result = checkMappings(lunMappings, selectedVolume);
		}

		return result;
	}

	/**
	 * True when any host inside the selected cluster maps the volume, stopping at the first one
	 * found; a cluster with no hosts gives false.
	 */
	private boolean checkValidVolumesInHostForHG(Object selectedVolume)
	{
		LunMappingInfo [] lunMappings = null;
		boolean result = false;

	    for (int j = 0; j < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); j++)
	    {
		lunMappings = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, j).getMappings(m_StorageArrayInfo);
		result = checkMappings(lunMappings, selectedVolume);
		if(result)
		    break;
	    }

	    return result;
	}

	/**
	 * True when the selected host maps the volume itself.
	 */
	private boolean checkValidVolumesInHostForHost(Object selectedVolume)
	{
		int i = 0;
		LunMappingInfo [] lunMappings = null;
		boolean result = false;

		lunMappings = null;
		lunMappings = ((HostInfo) m_SelectedClient).getMappings(m_StorageArrayInfo);

		result = checkMappings(lunMappings, selectedVolume);

		return result;
	}

	/**
	 * Turns a missing class into an unchecked error so getColumnClass needs no throws clause.
	 */
	static Class loadClass(String s)
	{
	    try
	    {
	    	return Class.forName(s);
	    }
	    catch(ClassNotFoundException classnotfoundexception)
	    {
	    	throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	    }
	}

	/**
	 * Builds a CreateMappingTask around this dialog and starts it; both callers first clear
	 * m_CloseAfterOperation and show the busy window.
	 */
	public void createMapping()
	{
	    CreateMappingTask define_mapping_task = new CreateMappingTask(this, this);
	    define_mapping_task.start();
	}

	public void dispose()
	{
	    super.dispose();
	}

	/**
	 * After a task, unless the dialog is closing, this reloads the array from the facade and finds
	 * m_Volume and the selected client again by reference. The combo still holds the objects it
	 * had, so identity no longer works. It then rebuilds the LUN list, volume table and Add state
	 * and always passes on to the superclass.
	 */
	public void done()
	{
		ManagementObjectReference ref = null;
		Object oldKey = null;

		// When the dialog closes after the operation, the refresh is skipped and only the
		// superclass step runs.
		if (m_CloseAfterOperation == false)
		{
		    m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
		    VolumeInfo [] volumes = m_StorageArrayInfo.getVolumeInfos();
		    SnapshotVolumeInfo [] snapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
		    AccessVolumeInfo accessVolume = m_StorageArrayInfo.getAccessVolumeInfo();

		    // A volume not found in the fresh list keeps its old object.
		    if (m_Volume instanceof VolumeInfo)
		    {
				ref = ((VolumeInfo) m_Volume).getReference();

				for (int j = 0; j < volumes.length; j++)
				{
				    if (ref.equals(volumes[j].getReference()))
				    {
				    	m_Volume = volumes[j];
				    	break;
				    }
				}
		    }
		    else
		    {
				if (m_Volume instanceof SnapshotVolumeInfo)
				{
				    ref = ((SnapshotVolumeInfo) m_Volume).getReference();

				    for (int k = 0; k < snapshots.length; k++)
				    {
						if (ref.equals(snapshots[k].getReference()))
						{
						    m_Volume = snapshots[k];
						    break;
						}
				    }
				}
		    	else
		    	{
		    	    // The array has one access volume, so the fresh one replaces the old object
		    	    // directly.
		    	    if (m_Volume instanceof AccessVolumeInfo)
		    	    {
		    	    	m_Volume = accessVolume;
		    	    }
		    	}
		    }

		    // Creates a fresh m_HostsVector from the refreshed array, with the default group again
		    // at index 0.
		    populateHostList();

		    m_VolumeTable.clearSelection();

		    // ref ends up null for the default group and for the placeholder, since neither has a
		    // reference to look up.
		    ref = null;
		    if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
		    {
				if (m_HostsCombo.getSelectedItem() == m_DefaultCluster)
				{
				}
				else
				{
				    ClusterInfo cluster_info = ((ClusterInfo) m_HostsCombo.getSelectedItem());
				    ref = cluster_info.getReference();
				}
		    }
		    else
		    if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
		    {
				HostInfo hostInfo = ((HostInfo) m_HostsCombo.getSelectedItem());
		    	ref = hostInfo.getReference();
		    }

	    	// The default group at index 0 sets m_SelectedClient first, so if no cluster or host
	    	// matches ref the default group stays selected; a match replaces it and ends the loop.
	    	for (int i = 0; i < m_HostsVector.size(); i++)
	    	{
					if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
					{
							if (m_HostsVector.elementAt(i) == m_DefaultCluster)
							{
									m_SelectedClient = m_DefaultCluster;
							}
							else
							{
								if (ref != null)
								{
		    						if (ref.equals(((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
		    						{
											m_SelectedClient = ((ClusterInfo)m_HostsVector.elementAt(i));
											break;
		    						}
								}
							}
					}
					else
					{
							if (m_HostsVector.elementAt(i) instanceof HostInfo)
							{
									if (ref != null)
									{
    									if (ref.equals(((HostInfo)m_HostsVector.elementAt(i)).getReference()))
    									{
											m_SelectedClient = ((HostInfo)m_HostsVector.elementAt(i));
											break;
    									}
									}
							}
					}
	    	}

		    // Must follow the client lookup, since the LUN filtering reads m_SelectedClient.
		    setLunComboBoxValue();

		    // Both one-shot flags are cleared by the constructor's reloadChoices, so this reload
		    // normally runs; in placeholder mode reloadChoices itself returns early.
		    if (m_VolumeClient == false && m_UndefinedMapping == false)
		    {
		    	m_VolumeModel.removeVolumes();
		    	m_VolumeModel.reloadChoices(m_StorageArrayInfo);
		    }

		    setEnabledButtons();
		    m_VolumeTable.sortOnColumn(0, true);
		}

		// Runs for both branches, so the superclass finishes its own part whether or not the lists
		// were refreshed.
		super.done();
	}

	/**
	 * Selects the combo entry whose reference matches m_SelectedClient, relying on the
	 * populateHostList layout. With 2 clusters and 3 hosts a cluster is searched at indices 1 to 2
	 * and a host at 3 to 5. With no match the selection is left as it was.
	 */
	private void findComboElement()
	{
		ManagementObjectReference ref = null;
		int k = 0;
		int l = 0;
		boolean result = false;
		int type = 1;

		// No client means the default group, which populateHostList always puts at index 0.
		if (m_SelectedClient == null)
		{
	        m_HostsCombo.setSelectedIndex(0); //This should always be the default group
	        return;
		}

	    // k is the first index searched and l the number of entries searched; both come from the
	    // facade's current array, as populateHostList does.
	    k = 1;

		// clusters follow the default group, hosts follow the clusters
		if (m_SelectedClient instanceof ClusterInfo)
		{
	        ref = ((ClusterInfo)m_SelectedClient).getReference();
		    l = (m_Facade.getStorageArrayInfo().getClusterInfos()).length;
		}
		else
		{
	        ref = ((HostInfo)m_SelectedClient).getReference();
	        type = 2;
		    k += (m_Facade.getStorageArrayInfo().getClusterInfos()).length;
		    l = (m_Facade.getStorageArrayInfo().getHostInfos()).length;
		}

		// Each item in the range is cast to the type for that range, so the combo must not yet
		// hold the placeholder string.
		for (int j = k; j < (l + k); j++)
		{
		    switch (type)
		    {
		    	case 1:
			        if (ref.equals(((ClusterInfo)m_HostsCombo.getItemAt(j)).getReference()))
						result = true;
		    	    break;

		    	case 2:
			        if (ref.equals(((HostInfo)m_HostsCombo.getItemAt(j)).getReference()))
						result = true;
		    	    break;
		    }

		    if (result)
		    {
		        m_HostsCombo.setSelectedIndex(j);
		        return;
		    }
		}
	}

	/**
	 * Selects and scrolls to the table row holding the object with the same reference as
	 * selectedVolume, translating the model index found into a view row.
	 */
	private void findVolumeElement(Object selectedVolume)
	{
		boolean result = false;

		// An empty table has nothing to select, so it returns before any reference is read.
		if (m_VolumeTable.getRowCount() == 0)
		    return;

		ManagementObjectReference ref = null;

	    if (selectedVolume instanceof VolumeInfo)
	        ref = ((VolumeInfo)selectedVolume).getReference();
	    else
		if (selectedVolume instanceof SnapshotVolumeInfo)
	        ref = ((SnapshotVolumeInfo)selectedVolume).getReference();
		else
		    ref = ((AccessVolumeInfo)selectedVolume).getReference();

		int z = 0;

		for (z = 0; z < m_VolumeVector.size(); z++)
		{
		    if (m_VolumeVector.elementAt(z) instanceof VolumeInfo)
		    {
		        if (ref.equals(((VolumeInfo)m_VolumeVector.elementAt(z)).getReference()))
		        {
					result = true;
					break;
		        }
		    }
		    else
		    if (m_VolumeVector.elementAt(z) instanceof SnapshotVolumeInfo)
		    {
		        if (ref.equals(((SnapshotVolumeInfo)m_VolumeVector.elementAt(z)).getReference()))
		        {
					result = true;
					break;
		        }
		    }
		}

		if (result)
		{
		    // z is a model index into m_VolumeVector; the sorted view needs its own row number for
		    // selection and scrolling.
		    z = ((SortableTableModel)m_VolumeTable.getModel()).getViewRowIndex(z);
		    m_VolumeTable.addRowSelectionInterval(z, z);
		    Rectangle r = m_VolumeTable.getCellRect(z, 1, true);
		    m_VolumeTable.scrollRectToVisible(r);
		}
	}

	/**
	 * Lists snapshot volumes the current client may still map: the LUN-mapping permission is set,
	 * the snapshot is below the per-volume mapping limit, and the client cannot already see it.
	 * With a limit of 4, a snapshot with 4 mappings is left out. The placeholder string matches no
	 * branch, so it yields an empty list.
	 */
	private Vector getValidSnapshots()
	{
		Vector validSnaps = new Vector();

		SnapshotVolumeInfo [] snapshotVolumes = m_StorageArrayInfo.getSnapshotVolumeInfos();
		int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		int k = 0;
		int l = 0;
		int m = 0;

		for (int i = 0; i < snapshotVolumes.length; i++)
		{
		    // Each branch adds the snapshot only if every check for that client type returns
		    // false, meaning no existing mapping already exposes it.
		    if (snapshotVolumes[i].getPerms().getMapToLUN())
		    {
				if (snapshotVolumes[i].getNumMappings() < maxMappingsPerVolume)
				{
				    if (m_SelectedClient instanceof HostInfo)
				    {
						if (checkValidVolumesInHostForHost(snapshotVolumes[i]) == false)
						{
							if (checkValidVolumesInHGForHost(snapshotVolumes[i]) == false)
							{
					        	validSnaps.addElement((SnapshotVolumeInfo) snapshotVolumes[i]);
							}
						}
				    }
				    else
				    {
				    	if (m_SelectedClient instanceof ClusterInfo)
						{
					    	if (m_SelectedClient == m_DefaultCluster)
					    	{
								if (checkValidVolumesInDefaultGroup(snapshotVolumes[i]) == false)
								{
						    		validSnaps.addElement((SnapshotVolumeInfo) snapshotVolumes[i]);
								}
					    	}
					    	else
					    	{
								if (checkValidVolumesInHGForHG(snapshotVolumes[i]) == false)
								{
									if (checkValidVolumesInHostForHG(snapshotVolumes[i]) == false)
									{
								    	validSnaps.addElement((SnapshotVolumeInfo) snapshotVolumes[i]);
									}
								}
					    	}
						}
				    }
				}
		    }
		}

		return validSnaps;
	}

	/**
	 * Lists plain volumes under the same rules as getValidSnapshots: mappable, below the
	 * per-volume mapping limit, and not already seen by the current client.
	 */
	private Vector getValidVolumes()
	{
		Vector validVols = new Vector();

		VolumeInfo [] volumes = m_StorageArrayInfo.getVolumeInfos();
		int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		int k = 0;
		int l = 0;
		int m = 0;

		for (int i = 0; i < volumes.length; i++)
		{
		    // Volumes without the map-to-LUN permission are never offered.
		    if (volumes[i].getPerms().getMapToLUN())
		    {
				// getNumMappings must be strictly below the limit, so a volume at the limit is
				// left out.
				if (volumes[i].getNumMappings() < maxMappingsPerVolume)
				{
				    // A host is blocked by its own mappings and by its cluster's;
				    // checkValidVolumesInHGForHost returns false when the host has no cluster.
				    if (m_SelectedClient instanceof HostInfo)
				    {
						if (checkValidVolumesInHostForHost(volumes[i]) == false)
						{
							if (checkValidVolumesInHGForHost(volumes[i]) == false)
							{
					        	validVols.addElement((VolumeInfo) volumes[i]);
							}
						}
				    }
				    else
				    {
				    	// The default group checks only the default mappings; any other cluster
				    	// checks its own mappings and those of each of its hosts.
				    	if (m_SelectedClient instanceof ClusterInfo)
						{
					    	if (m_SelectedClient == m_DefaultCluster)
					    	{
								if (checkValidVolumesInDefaultGroup(volumes[i]) == false)
								{
						    		validVols.addElement((VolumeInfo) volumes[i]);
								}
					    	}
					    	else
					    	{
								if (checkValidVolumesInHGForHG(volumes[i]) == false)
								{
									if (checkValidVolumesInHostForHG(volumes[i]) == false)
									{
								    	validVols.addElement((VolumeInfo) volumes[i]);
									}
								}
					    	}
						}
				    }
				}
		    }
		}

		return validVols;
	}

	/**
	 * For one return code from a failed management operation, this puts the placeholder at index 0
	 * if it is not there and selects it. ComboBoxListener then empties the LUN list and Add stays
	 * disabled. Every exception then goes to the superclass handler.
	 */
	public void handleException(Exception exception)
	{
    	int returnCode;

		if (exception instanceof ManagementOperationFailedException)
		{
		    returnCode = (int) ((ManagementOperationFailedException)exception).getJALReturnCode().getValue();

		    switch (returnCode)
		    {
		    	case 65:

					// Compares the first entry with the placeholder text so the placeholder is
					// never inserted twice.
					if (m_HostsCombo.getItemAt(0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")) == false)
					{
			    		m_TopStringAdded = true;
			        	m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
					}

			    	m_HostsCombo.setSelectedIndex(0);

			    break;
		    }
		}

		super.handleException(exception);
	}

	/**
	 * Rebuilds m_HostsVector as the default group, then clusters sorted by label, then hosts
	 * sorted by label. m_HostsArray is the sorting area: with 2 clusters and 3 hosts it has 6
	 * slots, clusters are sorted between bounds 1 and 3 and hosts between 3 and 6.
	 */
	private void populateHostList()
	{
		int k = 1;

		StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
		// One extra slot is kept for the default group at index 0.
		m_HostsArray = new Object[arrayInfo.getClusterInfos().length + arrayInfo.getHostInfos().length + 1];
		m_HostsVector = new Vector(arrayInfo.getClusterInfos().length + arrayInfo.getHostInfos().length + 1);

		m_HostsArray[0] = m_DefaultCluster;
		m_HostsVector.insertElementAt(m_DefaultCluster, 0);

		for (int i = 0; i < arrayInfo.getClusterInfos().length; i++)
		    m_HostsArray[i + k] = arrayInfo.getClusterInfos()[i];

		// Sorting starts at 1, so the default group stays first.
		StringSorter.sortArraySubset(m_HostsArray, 1, (arrayInfo.getClusterInfos().length + k), new DefineMappingClusterLabelComparator());

		for (int i = 0; i < arrayInfo.getClusterInfos().length; i++)
		    m_HostsVector.addElement(m_HostsArray[i + k]);

		// Hosts start right after the last cluster slot.
		int l = arrayInfo.getClusterInfos().length + 1;

		for (int i = 0; i < arrayInfo.getHostInfos().length; i++)
		    m_HostsArray[i + l] = arrayInfo.getHostInfos()[i];

		StringSorter.sortArraySubset(m_HostsArray, l, (arrayInfo.getHostInfos().length + l), new DefineMappingHostLabelComparator());

		for (int i = 0; i < arrayInfo.getHostInfos().length; i++)
		    m_HostsVector.addElement(m_HostsArray[i + l]);
	}

	/**
	 * Removes the LUN used by lunMappings[index] from the LUN combo and shrinks m_LunComboCount. A
	 * LUN already removed, for example one shared by two mappings, is not found, and the call does
	 * nothing.
	 */
	private void removeLunsFromLunComboBox(LunMappingInfo [] lunMappings, int index)
	{
		for (int i = 0; i < m_LunComboCount; i++)
	    {
	        // Combo items are Integers, so their text parses back to the LUN number for
	        // comparison.
	        if (Integer.parseInt(m_LunComboBox.getItemAt(i).toString()) == lunMappings[index].getLun())
	        {
	    		m_LunComboBox.removeItem(m_LunComboBox.getItemAt(i));
	    		m_LunComboCount--;
	    		break;
	        }
	    }
	}

	/**
	 * Add is enabled only when one table row, a client and a LUN are all selected and the client
	 * is not the placeholder; an empty LUN combo gives index -1 and so disables it.
	 */
	private void setEnabledButtons()
	{
	    if ((m_VolumeTable.getSelectedRow() > -1) && (m_HostsCombo.getSelectedIndex() > -1) && (m_LunComboBox.getSelectedIndex() > -1))
	    {
			if (m_VolumeTable.getSelectedRowCount() > 1)
			{
			    m_AddButton.setEnabled(false);
			    return;
			}

			// The placeholder is a String, and its text is compared with the resource text to spot
			// it.
			if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
			    m_AddButton.setEnabled(false);
			    return;
			}

	        m_AddButton.setEnabled(true);
	    }
	    else
		m_AddButton.setEnabled(false);
	}

	/**
	 * Refills the LUN combo with 0 to count - 1, then removes every LUN the selected client can
	 * already see. With a count of 8 and a host that uses LUNs 0 and 3, the list becomes 1, 2, 4,
	 * 5, 6, 7.
	 */
	private void setLunComboBoxValue()
	{
		m_LunComboBox.removeAllItems();

		// The placeholder leaves the LUN combo empty, which keeps Add disabled.
		if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			return;

		int l = m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount();

		for (int i = 0; i < l; i++)
	    	m_LunComboBox.addItem(new Integer(i));

		// Must be set after the refill and before any removal, because removals search only the
		// first m_LunComboCount entries.
		m_LunComboCount = m_LunComboBox.getItemCount();

		LunMappingInfo [] lunMappings = null;
		DefaultMappingsCluster clusterDef = null;

	    // The default group drops only its own mappings' LUNs; another cluster also drops its
	    // hosts' LUNs and, if getIsSAControlled is true, the LUNs of default-group access-volume
	    // mappings.
	    if (m_SelectedClient instanceof ClusterInfo)
	    {
			if (m_SelectedClient == m_DefaultCluster)
			{
		    	setLunValueForDefaultGroup();
		    	return;
			}

			setLunValueInHGForHG();
			setLunValueInHostsForHG();

			// Only access-volume entries of the default mappings are removed; the other default
			// mappings leave their LUNs in the list.
			if (((ClusterInfo)m_SelectedClient).getIsSAControlled())
			{
		    	clusterDef =  new DefaultMappingsCluster(m_StorageArrayInfo);
		    	lunMappings = clusterDef.getMappings(m_StorageArrayInfo);

		    	for (int k = 0; k < lunMappings.length; k++)
		    	{
		        	if (lunMappings[k].getAccessVolumeInfo() != null)
		        	    removeLunsFromLunComboBox(lunMappings, k);
		    	}
			}
	    }
	    else
	    {
			// A host drops its own LUNs and its cluster's; the default-group access-volume LUNs
			// are dropped when its cluster has getIsSAControlled set, or, if it has no cluster,
			// when the host itself has it set.
			if (m_SelectedClient instanceof HostInfo)
			{
		    	setLunValueInHostForHost();

		    	ClusterInfo hostCluster = ((HostInfo)m_SelectedClient).getClusterInfo();

		    	if (hostCluster != null)
		    	{
		        	setLunValueInHGForHost();

					if (hostCluster.getIsSAControlled())
					{
					    clusterDef =  new DefaultMappingsCluster(m_StorageArrayInfo);
					    lunMappings = clusterDef.getMappings(m_StorageArrayInfo);

					    for (int i = 0; i < lunMappings.length; i++)
					    {
			       			if (lunMappings[i].getAccessVolumeInfo() != null)
							    removeLunsFromLunComboBox(lunMappings, i);
					    }
					}
		    	}
		    	else
		    	{
	       			// Only a host outside any cluster checks its own getIsSAControlled flag here.
	       			if (((HostInfo)m_SelectedClient).getIsSAControlled())
	       			{
		       		   clusterDef =  new DefaultMappingsCluster(m_StorageArrayInfo);
		       		   lunMappings = clusterDef.getMappings(m_StorageArrayInfo);

		       		   for (int z = 0; z < lunMappings.length; z++)
		       		   {
		          			if (lunMappings[z].getAccessVolumeInfo() != null)
		          			{
		        			    removeLunsFromLunComboBox(lunMappings, z);
		          			}
		       		   }
	       			}
		    	}
			}
	    }
	}

	/**
	 * Removes every LUN used by the default group's mappings.
	 */
	private void setLunValueForDefaultGroup()
	{
		LunMappingInfo [] lunMappings = null;

		lunMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

		for (int i = 0; i < lunMappings.length; i++)
	    	removeLunsFromLunComboBox(lunMappings, i);
	}

	/**
	 * Removes the LUNs the selected cluster maps directly.
	 */
	private void setLunValueInHGForHG()
	{
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
			removeLunsFromLunComboBox(((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
	}

	/**
	 * Removes the LUNs mapped to the selected host's cluster; callers check first that the cluster
	 * is not null.
	 */
	private void setLunValueInHGForHost()
	{
		LunMappingInfo [] lunMappings = null;

	    lunMappings = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);

	    for (int i = 0; i < lunMappings.length; i++)
	        removeLunsFromLunComboBox(lunMappings, i);
	}

	/**
	 * Removes the LUNs the selected host maps directly.
	 */
	private void setLunValueInHostForHost()
	{
		for (int i = 0; i < ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
	    	removeLunsFromLunComboBox(((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i);
	}

	/**
	 * Removes the LUNs mapped by each host inside the selected cluster.
	 */
	private void setLunValueInHostsForHG()
	{
		LunMappingInfo [] lunMappings = null;

	    for (int z = 0; z < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); z++)
	    {
			lunMappings  = ((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, z).getMappings(m_StorageArrayInfo);

			for (int l = 0; l < lunMappings.length; l++)
		    	removeLunsFromLunComboBox(lunMappings, l);
	    }
	}

	/**
	 * Pressing Enter in the LUN combo or the volume table acts like pressing Add, but only while
	 * Add is enabled.
	 */
	static class EnterKeyListener extends KeyAdapter
	{
		private final DefineMappingDialog dialog;

		EnterKeyListener(DefineMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public void keyPressed(KeyEvent keyevent)
		{
	    	if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
	    	{
				// Consuming the key stops the component's own Enter handling, such as the table
				// moving the selection to the next row.
				keyevent.consume();

				if (dialog.m_AddButton.isEnabled())
				    dialog.actionPerformed(new ActionEvent(dialog.m_AddButton, ActionEvent.ACTION_PERFORMED, ""));
	    	}
		}
	}

	/**
	 * Shows the default group with a fixed resource string and clusters and hosts through message
	 * patterns filled with their labels; any other entry, such as the placeholder, keeps the text
	 * set by the superclass call.
	 */
	static class ClientComboRenderer extends DefaultListCellRenderer
	{
		private final DefineMappingDialog dialog;

		ClientComboRenderer(DefineMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1)
		{
			super.getListCellRendererComponent(jlist, obj, i, flag, flag1);

			Object [] args = new Object[1];

		    // Identity comparison, because the default group is a synthetic ClusterInfo that also
		    // passes the instanceof ClusterInfo test below.
		    if (obj == dialog.m_DefaultCluster)
		    {
		        setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
		    }
		    else
		    {
				if (obj instanceof ClusterInfo)
				{
				    args[0] = ((ClusterInfo)obj).getClusterLabel();
				    setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args));
				}
				else
				{
				    if (obj instanceof HostInfo)
				    {
						args[0] = ((HostInfo)obj).getHostLabel();
				        setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args));
				    }
				}
		    }

		    return this;
		 }
	}

	/**
	 * Right-aligns the LUN numbers in the LUN combo.
	 */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
		private final DefineMappingDialog dialog;

		LunComboBoxListCellRenderer(DefineMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public Component getListCellRendererComponent(JList jlist, Object obj, int id, boolean gotfocus, boolean flag1)
		{
		    JLabel l = (JLabel)super.getListCellRendererComponent(jlist, obj, id, gotfocus, flag1);
		    l.setHorizontalAlignment(SwingConstants.RIGHT);

		    return l;
		}
	}

	/**
	 * Presents m_VolumeVector of the owning dialog as a two-column table: the label and a capacity
	 * string.
	 */
	static class VolumeTableModel extends AbstractTableModel
	{
		private final DefineMappingDialog dialog;

		public static final int VOLUME_NAME_COLUMN = 0;
		public static final int CAPACITY_COLUMN = 1;

		VolumeTableModel(DefineMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Every column reports String; the Class is loaded once and cached in the static
		 * stringClass.
		 */
		public Class getColumnClass(int i)
		{
	    	switch(i)
	    	{
    			case VOLUME_NAME_COLUMN:
					if (stringClass != null)
					{
		    			return stringClass;
					}
					else
					{
		    			stringClass = DefineMappingDialog.loadClass("java.lang.String");
		    			return stringClass;
					}
    			case CAPACITY_COLUMN:
					if (stringClass != null)
					{
		    			return stringClass;
					}
					else
					{
		    			stringClass = DefineMappingDialog.loadClass("java.lang.String");
		    			return stringClass;
					}
    			default:
					if (stringClass != null)
					{
    		    		return stringClass;
					}
					else
					{
    		    		stringClass = DefineMappingDialog.loadClass("java.lang.String");
    		    		return stringClass;
					}
			}
    	}

		public int getColumnCount()
		{
		    return dialog.m_ColumnHeadings.length;
		}

		public String getColumnName(int i)
		{
			return dialog.m_ColumnHeadings[i];
	    }

		/**
		 * A null vector is treated as an empty table.
		 */
		public int getRowCount()
		{
	    	if (dialog.m_VolumeVector == null)
	    	    return 0;
	    	else
		    	return dialog.m_VolumeVector.size();
	    }

		/**
		 * Rows index m_VolumeVector directly, so i is a model row, not a sorted view row.
		 */
		public Object getValueAt(int i, int j)
		{
			if (j == CAPACITY_COLUMN)
			{
			    if (dialog.m_VolumeVector.elementAt(i) instanceof VolumeInfo)
					return Resource.createCapacityString(((VolumeInfo) dialog.m_VolumeVector.elementAt(i)).getCapacity());
			    else
			    if (dialog.m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo)
			    {
					// A snapshot shows its extent size only when its base is a VolumeInfo,
					// otherwise an empty cell, like the access volume.
					if (((SnapshotVolumeInfo) dialog.m_VolumeVector.elementAt(i)).getBaseVolumeInfo() instanceof VolumeInfo)
					{
				    	return Resource.createCapacityString(((SnapshotVolumeInfo) dialog.m_VolumeVector.elementAt(i)).getExtentSize());
					}
					else
					{
				    	return "";
					}
			    }
			    else
			    if (dialog.m_VolumeVector.elementAt(i) instanceof AccessVolumeInfo)
			    {
			    	return "";
			    }
			}
			else
			{
			    if (dialog.m_VolumeVector.elementAt(i) instanceof VolumeInfo)
			        return ((VolumeInfo)dialog.m_VolumeVector.elementAt(i)).getUserAssignedLabel();
			    else
			    if (dialog.m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo)
			        return ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(i)).getUserAssignedLabel();
			    else
			    if (dialog.m_VolumeVector.elementAt(i) instanceof AccessVolumeInfo)
			        return Resource.getString("ACCESS_VOLUME");
			}

	    	// Reached only for an element of none of the three handled types.
	    	return null;
		}

		/**
		 * Appends, without clearing, the access volume if it is allowed, then the valid volumes,
		 * then the valid snapshots, and tells the table. Every caller clears with removeVolumes
		 * first. The data is read from the dialog's own m_StorageArrayInfo.
		 */
		public void reloadChoices(StorageArrayInfo storageArrayInfo)
		{
	    	AccessVolumeInfo access = dialog.m_StorageArrayInfo.getAccessVolumeInfo();

	    	DefaultMappingsCluster defaultMappingsCluster = new DefaultMappingsCluster(dialog.m_StorageArrayInfo);
	    	boolean canAdd = true;
	    	int l = dialog.m_VolumeTable.getSelectedRow();
	    	int k = 1;

	    	((SortableTableModel)dialog.m_VolumeTable.getModel()).getTrueRowIndex(l);

	    	// Consumes one one-shot flag and leaves the table untouched, which is what the
	    	// constructor relies on in its special modes.
	    	if (dialog.m_VolumeClient)
	    	{
			    dialog.m_VolumeClient = false;
			    return;
	    	}

	    	if (dialog.m_UndefinedMapping)
	    	{
			    dialog.m_UndefinedMapping = false;
			    return;
	    	}

	    	// The placeholder shows no choices here; the table is emptied only in normal mode, and
	    	// the volume or undefined-mapping lists are put in by ComboBoxListener.
	    	if (dialog.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
	    	{
			    if (dialog.m_Volume == null && dialog.m_UndefinedMapping == false)
					dialog.m_VolumeModel.removeVolumes();

			    return;
	    	}

	   		// For a host, the access volume is held back if a UTM mapping already exists on the
	   		// host. If the host has getIsSAControlled set, the default group is checked instead of
	   		// the cluster. Otherwise its cluster is checked, plus the default group when that
	   		// cluster has getIsSAControlled set.
	   		if (dialog.m_SelectedClient instanceof HostInfo)
	   		{
				ClusterInfo cluster = ((HostInfo) dialog.m_SelectedClient).getClusterInfo();

				if (((HostInfo) dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo))
				    canAdd = false;
				else
				{
				    if (((HostInfo) dialog.m_SelectedClient).getIsSAControlled())
				    {
				        if (defaultMappingsCluster.hasUTMMapping(dialog.m_StorageArrayInfo))
				        	canAdd = false;
				    }
				    else
				    {
				        if (cluster != null)
				        {
				            if (cluster.hasUTMMapping(dialog.m_StorageArrayInfo))
				            	canAdd = false;
				            else
				            {
				                if (cluster.getIsSAControlled())
				                {
				                    if (defaultMappingsCluster.hasUTMMapping(dialog.m_StorageArrayInfo))
				                    	canAdd = false;
				                }
				            }
				        }
				    }
				}
	    	}
	    	else
			{
	    		// For the default group only its own UTM mapping counts. For another cluster, its
	    		// own counts first, then the default group's when getIsSAControlled is set, else
	    		// any of its hosts'.
	    		if (dialog.m_SelectedClient instanceof ClusterInfo)
				{
					if (dialog.m_SelectedClient == dialog.m_DefaultCluster)
					{
		    			if (defaultMappingsCluster.hasUTMMapping(dialog.m_StorageArrayInfo))
		    			    canAdd = false;
					}
					else
					{
					    if (((ClusterInfo) dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo))
					    {
					        canAdd = false;
					    }
					    else
					    {
					    	if (((ClusterInfo) dialog.m_SelectedClient).getIsSAControlled())
		    		    	{
								if (defaultMappingsCluster.hasUTMMapping(dialog.m_StorageArrayInfo))
		    					    canAdd = false;
		    		    	}
		    		    	else
		    		    	{
					    		for (int j = 0; j < ((ClusterInfo) dialog.m_SelectedClient).getChildCount(dialog.m_StorageArrayInfo); j++)
		    					{
		    					    if (((ClusterInfo) dialog.m_SelectedClient).getChild(dialog.m_StorageArrayInfo, j).hasUTMMapping(dialog.m_StorageArrayInfo))
		    					    {
		    					        canAdd = false;
		    					        break;
		    					    }
		    					}
		    		    	}
					    }
					}
				}
	    	}

	    	// canAdd starts true, so when no rule applies, as for the placeholder, the access
	    	// volume is offered.
	    	if (canAdd)
				dialog.m_VolumeVector.addElement((AccessVolumeInfo) access);

	    	// Built from the current m_SelectedClient, so that client must be resolved before this
	    	// reload.
	    	Vector validVolumes = dialog.getValidVolumes();

	    	for(int i = 0; i < validVolumes.size(); i++)
	    	{
				dialog.m_VolumeVector.addElement((VolumeInfo) validVolumes.elementAt(i));
	        }

	    	Vector validSnaps = dialog.getValidSnapshots();

	    	for(int i = 0; i < validSnaps.size(); i++)
	    	{
				dialog.m_VolumeVector.addElement((SnapshotVolumeInfo) validSnaps.elementAt(i));
	        }

	    	validVolumes.clear();
	    	validSnaps.clear();

	    	fireTableDataChanged();
	    }

		/**
		 * Empties the shared vector and refreshes the table.
		 */
		public void removeVolumes()
		{
	    	dialog.m_VolumeVector.removeAllElements();
	    	fireTableDataChanged();
	    }

		/**
		 * Makes m_Volume the only row.
		 */
		public void setVolume()
		{
	    	dialog.m_VolumeVector.clear();
	    	dialog.m_VolumeVector.addElement(dialog.m_Volume);
	    	fireTableDataChanged();
	    }

		/**
		 * Shows only m_Volume, preselected, when it can still be mapped; the access volume is
		 * always shown, and a volume failing the checks leaves the table empty.
		 */
		public void setVolumeForIndividualUndefinedMapping()
		{
			int maxMappingsPerVolume = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
	    	dialog.m_VolumeVector.clear();

	    	// A plain volume needs the map-to-LUN permission and a mapping count below the limit.
	    	if (dialog.m_Volume instanceof VolumeInfo)
	    	{
	    	    if ((((VolumeInfo) dialog.m_Volume).getPerms().getMapToLUN()) &&
	    	    	(((VolumeInfo) dialog.m_Volume).getNumMappings() < maxMappingsPerVolume))
	    	    {
		    		dialog.m_VolumeModel.setVolume();
		    		dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
	    	    }
	    	}
	    	else
	    	{
	    	    if (dialog.m_Volume instanceof SnapshotVolumeInfo)
	    	    {
	    	        if ((((SnapshotVolumeInfo) dialog.m_Volume).getPerms().getMapToLUN()) &&
	    	    	    (((SnapshotVolumeInfo) dialog.m_Volume).getNumMappings() < maxMappingsPerVolume))
	    	        {
		    		    dialog.m_VolumeModel.setVolume();
		    		    dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
	    	        }
	    	    }
	    	    else
	    	    {
	    	        // The access volume is shown without permission or limit checks.
	    	        if (dialog.m_Volume instanceof AccessVolumeInfo)
	    	        {
	    	            dialog.m_VolumeModel.setVolume();
	    	            dialog.m_VolumeTable.addRowSelectionInterval(0, 0);
	    	        }
	    	    }
	    	}
		}

		/**
		 * Lists every volume, then every snapshot, that has the map-to-LUN permission and is below
		 * the mapping limit, with no client filter and no access volume.
		 */
		public void setVolumeForUndefinedMappings()
		{
			VolumeInfo [] volumes = dialog.m_StorageArrayInfo.getVolumeInfos();
			SnapshotVolumeInfo [] snapshots = dialog.m_StorageArrayInfo.getSnapshotVolumeInfos();
			int maxMappingsPerVolume = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

	    	dialog.m_VolumeVector.clear();

			for (int i = 0; i < volumes.length; i++)
			{
		    	if (volumes[i].getPerms().getMapToLUN() && (volumes[i].getNumMappings() < maxMappingsPerVolume))
		    	{
		        	dialog.m_VolumeVector.addElement((VolumeInfo) volumes[i]);
		    	}
			}

			for (int j = 0; j < snapshots.length; j++)
			{
		    	if (snapshots[j].getPerms().getMapToLUN() && (snapshots[j].getNumMappings() < maxMappingsPerVolume))
		    	{
		        	dialog.m_VolumeVector.addElement((SnapshotVolumeInfo) snapshots[j]);
		    	}
			}

			fireTableDataChanged();
		}

		/**
		 * Shared by all model instances, so the String class is loaded at most once.
		 */
		static Class stringClass;
	}

	/**
	 * Keeps m_SelectedVolume in step with the table selection and refreshes the Add button.
	 */
	class VolumeTableListener implements ListSelectionListener
	{

		public void valueChanged(ListSelectionEvent e)
		{
	    	// A negative row means the selection was cleared, as done() and ComboBoxListener do.
	    	int i = m_VolumeTable.getSelectedRow();

		    if(i < 0)
		    {
				m_SelectedVolume = null;
				return;
		    }

		    // Translates the sorted view row back to the index into m_VolumeVector.
		    int j = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(i);
		    m_SelectedVolume = m_VolumeVector.elementAt(j);
		    setEnabledButtons();		}
	}

	/**
	 * Runs for every item event, including the deselect and select pair that one change produces,
	 * since the state change is not checked.
	 */
	class ComboBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
		    ManagementObjectReference ref = null;

		    // The first event after the constructor inserts the placeholder selects index 0 again,
		    // and later events skip this.
		    if (m_TopStringAdded)
		    {
		    	if (m_FirstComeIn)
		    	{
				    m_FirstComeIn = false;
		        	m_HostsCombo.setSelectedIndex(0);
		    	}
		    }

			// The default group has no reference to look up, so it is taken by identity; for the
			// placeholder ref stays null.
			if (m_HostsCombo.getSelectedItem() == m_DefaultCluster)
			{
					m_SelectedClient = m_DefaultCluster;
			}
			else
			{
					if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
					{
    					ref = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
					}
					else
					{
						if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
						{
    						ref = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
						}
					}
			}

	    	// Finds m_SelectedClient again by reference; the default group entry sets it first and
	    	// stays if nothing matches, as with the placeholder.
	    	for (int i = 0; i < m_HostsVector.size(); i++)
	    	{
					if (m_HostsVector.elementAt(i) == m_DefaultCluster)
					{
							m_SelectedClient = m_DefaultCluster;
					}
					else
					{
							if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
							{
		    					if (ref != null)
		    					{
		    					    if (ref.equals(((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
		    					    {
												m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(i);
												break;
		    					    }
		    					}
							}
							else
							{
									if (m_HostsVector.elementAt(i) instanceof HostInfo)
									{
		    									if (ref != null)
		    								{
					    						if (ref.equals(((HostInfo)m_HostsVector.elementAt(i)).getReference()))
		    									{
											m_SelectedClient = (HostInfo)m_HostsVector.elementAt(i);
											break;
		    					    }
					    					}
					    			}
					    	}
					    }
	    	}

		    // The client must be resolved first, because the LUN filtering reads m_SelectedClient.
		    setLunComboBoxValue();

		    m_VolumeTable.clearSelection();

		    // While a one-shot flag is still set, during construction, the normal reload is
		    // skipped so the mode-specific lists below fill the table.
		    if (m_VolumeClient == false && m_UndefinedMapping == false)
		    {
		    	m_VolumeModel.removeVolumes();
				m_VolumeModel.reloadChoices(m_StorageArrayInfo);
			}

		    // Opened for one volume: the placeholder shows just that volume, and a real client
		    // selects it in the reloaded table if it is listed there.
		    if (m_Volume != null)
		    {
				if ((m_HostsCombo.getSelectedItem() != null) && (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"))))
				    m_VolumeModel.setVolumeForIndividualUndefinedMapping();
				else
		        	findVolumeElement(m_Volume);
		    }

		    // Undefined-mappings mode: the placeholder lists every mappable volume and snapshot.
		    if (m_IsUndefinedMapping)
		    {
				if ((m_HostsCombo.getSelectedItem() != null) && (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"))))
				    m_VolumeModel.setVolumeForUndefinedMappings();
		    }

		    setEnabledButtons();
		}
	}

	/**
	 * Listens to a ConfirmationBox and, once it reports an action, continues the add the
	 * confirmation interrupted.
	 */
	class AddConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox = null;

		public AddConfirmation(ConfirmationBox messageBox)
		{
			m_MessageBox = messageBox;
		}

		/**
		 * Ends the box first, then repeats the steps actionPerformed takes when no confirmation is
		 * needed: keep the dialog open, show the busy window, start the task and return focus to
		 * the client combo.
		 */
		public void actionPerformed(ActionEvent e)
		{
			m_MessageBox.done();

		    m_CloseAfterOperation = false;

		    showBusyWindow();

		    createMapping();

		    setInitialFocus(m_HostsCombo);

		}
	 }
}
