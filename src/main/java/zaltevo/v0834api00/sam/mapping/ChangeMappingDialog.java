/*
 * Swing modal dialog that moves an existing volume mapping to another host, host cluster or the
 * default group, and to another LUN. The constructor builds the client list through
 * populateHostList and lays out the labels, both combo boxes and the buttons. setLunComboBoxValue
 * then keeps only the LUNs the chosen client can still use, and ComboBoxListener reruns it on each
 * new client. OK leads through confirmChangeMapping, one or two ConfirmationBox steps and an
 * optional secondary-mirror warning to ChangeMappingTask. done() afterwards refreshes the array
 * info and may warn that the element moved to the default group. m_SelectedClient,
 * m_ClientOnEntry, m_LunComboCount, m_NoLuns and the host-combo flags tie the combo handling
 * together.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;

// Dialog for changing the host/cluster and the LUN of a selected mapping.
class ChangeMappingDialog extends MappingModalDialog implements ActionListener
{
	/**
	 * Visible rows of the LUN drop-down before it scrolls; the host combo uses 3 instead.
	 */
	static final int COMBOBOX_MAX_ROWS = 5;

	/**
	 * Source of fresh StorageArrayInfo snapshots, read when the client list is built and again in
	 * done().
	 */
	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SaInfo;
	/**
	 * Holds Integer LUN numbers, refilled and filtered by setLunComboBoxValue on each client
	 * change.
	 */
	JComboBox m_LunComboBox;
	// for selecting Host/Cluster.
	JComboBox m_HostsCombo;
	private JButton m_OkButton;
	private JButton m_CancelButton; 
	/**
	 * The mapping being changed; its LUN and topology element drive the filtering and the initial
	 * selections.
	 */
	LunMappingInfo m_SelectedMapping;
	/**
	 * Placeholder cluster made in populateHostList for the default group; it is matched by
	 * identity in the renderer and in setLunComboBoxValue, so it must stay the same object.
	 */
	ClusterInfo m_DefaultCluster;
	JTree m_OwningTree;
	/**
	 * Scratch array used only to sort clusters and hosts before they are copied into
	 * m_HostsVector.
	 */
	private Object [] m_HostsArray;
	/**
	 * Backs m_HostsCombo directly, since JComboBox(Vector) builds its model on this vector, so
	 * inserts and removals on the combo change it as well and indices stay aligned.
	 */
	private Vector m_HostsVector;
	private Window m_ParentWindow;
	/**
	 * Client currently chosen in the host combo; set from m_HostsVector at the combo's selected
	 * index.
	 */
	private Object m_SelectedClient;
	/**
	 * Client selected when the dialog opened; compared by identity so LUNs of the dialog's own
	 * volume stay offered only for that client.
	 */
	private Object m_ClientOnEntry;
	/**
	 * Number of leading LUN combo items the removal loops scan; it is decremented on each removal.
	 */
	private int m_LunComboCount = 0;
	/**
	 * Index of the client that left no free LUN, saved so that entry can be taken out of the host
	 * combo.
	 */
	private int m_HostsComboIndex = 0;
	/**
	 * True once the placeholder string has been inserted at index 0 of the host combo.
	 */
	private boolean m_HostsComboAdded = false;
	/**
	 * True only for the first selection event after the placeholder was inserted.
	 */
	private boolean m_FirstComeIn = false;
	/**
	 * When true, setLunComboBoxValue leaves the LUN combo empty and disables OK.
	 */
	private boolean m_NoLuns = false;
	/**
	 * Set after a client was removed for having no free LUN; the next selection event resets the
	 * combo to index 0.
	 */
	private boolean m_HostsComboDeleted = false;
	/**
	 * Reference of the volume, access volume or snapshot volume being remapped; a null value means
	 * no LUN is kept back for it.
	 */
	private ManagementObjectReference m_VolumeRef;
	MessageBox m_LunErrorMessageBox = null;

	public ChangeMappingDialog( Window parent, StorageArrayFacade facade, 
			StorageArrayInfo saInfo, JTree owningTree, LunMappingInfo selectedMapping,
			HelpBroker hb)
	{
		// The size floor below is applied after layout; a preferred size larger than the floor
		// gets 20 extra pixels.
		super(parent, saInfo);
 		final int MINIMUM_WIDTH = 400;
		final int MINIMUM_HEIGHT = 285;

		m_Facade = facade;
		m_SaInfo = saInfo;		
		m_SelectedMapping = selectedMapping;
		m_ParentWindow = parent;
		m_OwningTree = owningTree;

		// Must run before the host combo is created, because the combo is built on m_HostsVector
		// and needs m_DefaultCluster.
		populateHostList();

		setTitle( Resource.getString("CHANGE_MAPPING_DIALOG_TITLE") ); 
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(Box.createHorizontalStrut(20));
		if(hb != null)
		{
			hb.enableHelpKey(getRootPane(),"spool_change_mapping",null);
		}
		
		// Create a vertical view for assembling everything
		Container vc = Box.createVerticalBox();
	
		// Add some space between the bottom of Dialog and the top component
		vc.add( Box.createVerticalStrut(10) );
		
		// One-element argument array reused for each MessageFormat label below.
		String [] args = new String[1];

		// Add title to a horizontal box and add that to the vc
		Container titleHBox = Box.createHorizontalBox();		
				
		// The first non-null kind of volume sets the title and m_VolumeRef; if none is set,
		// args[0] stays null and m_VolumeRef stays null.
		if (m_SelectedMapping.getVolumeInfo() != null)
		{
			args[0] = m_SelectedMapping.getVolumeInfo().getUserAssignedLabel();
			m_VolumeRef = m_SelectedMapping.getVolumeInfo().getReference();
		}
		else if (m_SelectedMapping.getAccessVolumeInfo() != null)
		{
			args[0] = Resource.getString("ACCESS_VOLUME");
			m_VolumeRef = m_SelectedMapping.getAccessVolumeInfo().getReference();
		}
		else if (m_SelectedMapping.getSnapshotVolumeInfo() != null)
		{
			args[0] = m_SelectedMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
			m_VolumeRef = m_SelectedMapping.getSnapshotVolumeInfo().getReference();
		}


		JLabel jl = new JLabel(java.text.MessageFormat.format(
			Resource.getString("CHANGE_MAPPING_VOLUME_LABEL"),args));
				
		titleHBox.add(jl);
		titleHBox.add(Box.createHorizontalGlue());
		// add title box to the vertical component.
		vc.add(titleHBox);

		// Add some space between the bottom of Dialog and the top component
		vc.add( Box.createVerticalStrut(10) );
		
				
		Container wwnHBox = Box.createHorizontalBox();
	
		// The identity label shows the world wide name in hex for data and snapshot volumes, but
		// the access-volume text for an access volume.
		if (m_SelectedMapping.getVolumeInfo() != null)
		{
			args[0] = Convert.toHexNoSpaces(m_SelectedMapping.getVolumeInfo().getWorldWideName());
		}
		else if (m_SelectedMapping.getAccessVolumeInfo() != null)
		{
			args[0] = Resource.getString("ACCESS_VOLUME");
		}
		else if (m_SelectedMapping.getSnapshotVolumeInfo() != null)
		{
			args[0] = Convert.toHexNoSpaces(m_SelectedMapping.getSnapshotVolumeInfo().getWorldWideName());
		}

		jl = new JLabel(java.text.MessageFormat.format(
			Resource.getString("CHANGE_MAPPING_IDENT_LABEL"),args));

		wwnHBox.add(jl);
		wwnHBox.add(Box.createHorizontalGlue());
		
		// Add the wwnHBox to the vc.
		vc.add(wwnHBox);
		vc.add( Box.createVerticalStrut(10) );

		// Host combobox choice
		// Add client decription title to a horizontal box and add that to the vc
		Container clientDescHBox = Box.createHorizontalBox();		

		JLabel clientLabel = new JLabel( Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
		clientDescHBox.add(clientLabel);
		clientDescHBox.add(Box.createHorizontalGlue());

		// add client descriptor title and choice to the vertical component.
		vc.add(clientDescHBox);

		Container clientHBox = Box.createHorizontalBox();
		// make a panel for client combo and add the combo to it:
		JPanel hostsPanel = new JPanel();
		m_HostsCombo = new JComboBox(m_HostsVector);
		hostsPanel.add(m_HostsCombo);

		// The renderer gives the default group, clusters and hosts their own display text.
		ClientComboRenderer comboRenderer = new ClientComboRenderer(this);
		m_HostsCombo.setRenderer(comboRenderer);
		m_HostsCombo.setMaximumRowCount(3);

		// Set selected item and register itemListener.
		if (m_SelectedMapping.getTopologyElement() == null)
		{
			// A mapping without a topology element belongs to the default group, so the
			// placeholder cluster is selected and becomes the entry client.
			m_HostsCombo.setSelectedItem(m_DefaultCluster);
			m_ClientOnEntry = m_DefaultCluster;
		}
		else
		{
			m_HostsCombo.setSelectedItem(m_SelectedMapping.getTopologyElement());
			m_ClientOnEntry = m_SelectedMapping.getTopologyElement();
		}

		// Registered only after the initial selection, so setting that item does not call
		// setLunComboBoxValue before the LUN combo and OK button exist.
		m_HostsCombo.addItemListener(new ComboBoxListener());
		setInitialFocus(m_HostsCombo);

		((FlowLayout)hostsPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		((FlowLayout)hostsPanel.getLayout()).setHgap(0);
		
		clientHBox.add(hostsPanel);
		clientHBox.add(Box.createHorizontalGlue());
				
		// tweak to fix layout...
		clientHBox.add(Box.createHorizontalStrut(150));
		// get the client box added to the vertical component.
		vc.add(clientHBox);
	
		// Lun description label
		// Add instuution to a horizontal box and add that to the vc
		Container instrHBox = Box.createHorizontalBox();		
		
		// LUNs run from 0 to count - 1, so the label shows the highest one; with a count of 256 it
		// shows 255.
		args[0]= String.valueOf(saInfo.getFeatureParameters().getMappableLUNCount() - 1);
		
	
		jl = new JLabel(java.text.MessageFormat.format(
			Resource.getString("CHANGE_MAPPING_LUN_LABEL"),args));
			
		instrHBox.add(jl);
		instrHBox.add(Box.createHorizontalGlue());
		
		
		vc.add(instrHBox);
		
		Container lunHBox = Box.createHorizontalBox();
		
		// Lun combo box choice
		// make a panel for lun combo and add the combo to it:
		JPanel lunsPanel = new JPanel();
		m_LunComboBox = new JComboBox();

		// First fill with every mappable LUN, so the preferred width below is measured with all
		// items present.
		for(int i = 0; i < saInfo.getFeatureParameters().getMappableLUNCount(); i++)
			m_LunComboBox.addItem(new Integer(i));

		m_LunComboBox.setEditable(false);
		m_LunComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
		m_LunComboBox.addKeyListener( new EnterKeyListener(this) );
		
		LunComboBoxListCellRenderer comboBoxRenderer = new LunComboBoxListCellRenderer(this);		
		m_LunComboBox.setRenderer(comboBoxRenderer);
		Dimension d = new Dimension();
		// Adds 40 pixels of width to the measured preferred size; the height is kept.
		d.width = m_LunComboBox.getPreferredSize().width + 40;
		d.height = m_LunComboBox.getPreferredSize().height;
		
		m_LunComboBox.setPreferredSize(d); 

  		// Set the next item in the focus cycle.
 		 m_HostsCombo.setNextFocusableComponent(m_LunComboBox);

		// Set selected items.
		m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
		// Selects the current LUN; setLunComboBoxValue refills the combo later and selects it
		// again.
		m_LunComboBox.setSelectedItem(new Integer(m_SelectedMapping.getLun()));
 		
		lunsPanel.add(m_LunComboBox);
		((FlowLayout)lunsPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		((FlowLayout)lunsPanel.getLayout()).setHgap(0);
		lunHBox.add(lunsPanel);
		lunHBox.add(Box.createHorizontalGlue());

		// add Lun combo box to the vertical component.
		vc.add(lunHBox);

		// Add some space between the LUN list and the OK/CANCEL buttons
		vc.add( Box.createVerticalStrut(10) );

		// Add the OK, cancel  buttons to the horizontal box 
		Container buttonHBox = Box.createHorizontalBox();
		m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.addActionListener(this);
		buttonHBox.add(m_OkButton);
		buttonHBox.add(Box.createHorizontalStrut(10)); 
		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		buttonHBox.add(m_CancelButton, null);
		buttonHBox.add(Box.createHorizontalStrut(10));
		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		
		buttonHBox.add(helpButton);
		if(hb != null)
		{
			hb.enableHelpOnButton(helpButton, "spool_change_mapping", null);
		}
		CSH.setHelpIDString(helpButton,"spool_change_mapping");
		vc.add(buttonHBox);
		vc.add( Box.createVerticalStrut(10) );

		getContentPane().add(vc);

		getContentPane().add(Box.createHorizontalStrut(20));

		// Called only after m_OkButton exists, because it enables or disables the button.
		setLunComboBoxValue();

		// This will demand the same preferred size as the host combo. 
		clientLabel.setBorder(new EmptyBorder(m_HostsCombo.getInsets()));

		// Add keylistneres to the comboboxes.
		createEscapeListener(m_HostsCombo);
				
		int width;
		int height;
						
		// Example: a preferred width of 450 gives 470, while 380 is raised to 400; the height rule
		// works the same with 285.
		width = (getPreferredSize().width > MINIMUM_WIDTH) ? getPreferredSize().width + 20 : MINIMUM_WIDTH;
		height = (getPreferredSize().height > MINIMUM_HEIGHT) ? getPreferredSize().height + 20 : MINIMUM_HEIGHT;

		setSize(width, height);
		setResizable(false);
	}

	/**
	 * Static accessor that returns the dialog's m_NoLuns flag.
	 */
	static boolean access$14(ChangeMappingDialog dialog)
	{
		return dialog.m_NoLuns;
	}

	/**
	 * Static accessor that returns the dialog's m_SelectedClient.
	 */
	static Object access$9(ChangeMappingDialog dialog)
	{
		return dialog.m_SelectedClient;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if (source == m_OkButton)
		{
			confirmChangeMapping();
		}
		else if (source == m_CancelButton)
		{
			// Cancel posts a WINDOW_CLOSING event, so the same closing handling runs as for the
			// window's close control.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));	
		}
	}

	public void changeMapping()
	{
		// Runs the change through ChangeMappingTask, passing this dialog in both arguments.
		new ChangeMappingTask(this, this).start();
	}

	/**
	 * Decides which confirmation comes first: a client flagged for LUN-mapping confirmation gets
	 * an extra ConfirmationBox whose listener shows the second box. Otherwise, and for a
	 * DefaultMappingsCluster, the second box is shown here directly.
	 */
	private void confirmChangeMapping()
	{
		boolean confirmed = false;
		Object client = m_HostsCombo.getSelectedItem();
		boolean showBaseline = false;
		
		if (client instanceof HostInfo)
		{
			showBaseline = ((HostInfo)client).getConfirmLUNMappingCreation();
		}
		else if (client instanceof ClusterInfo)
		{
			showBaseline = ((ClusterInfo)client).getConfirmLUNMappingCreation();
		}
		else if (client instanceof DefaultMappingsCluster)
		{
			confirmed = true;
		}
		
		// confirmed stays false in this branch, so the second box comes only from
		// ChangeMappingConfirmation after the user accepts the first.
		if (showBaseline)
		{
			ConfirmationBox msgBox = new ConfirmationBox(this, Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
				Resource.getString("CHANGE_MAPPING_CONFIRMATION"), 2,
				7, 11);
			msgBox.setActionListener(new ChangeMappingConfirmation(msgBox));
			msgBox.setVisible(true);
		}
		else confirmed = true;
		
		if (confirmed)
		{
			String message;
			
			// Access-volume mappings get their own message text; all other kinds share the
			// data-mapping text.
			if (m_SelectedMapping.getAccessVolumeInfo() != null)
			{
				message = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
			}
			else 
			{
				message = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
			}	
			
			ConfirmationBox msgBox = new ConfirmationBox(this, Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
				message, 2,
				8, 11);
			msgBox.setActionListener(new ChangeMappingRebootConfirmation(msgBox));
			msgBox.setVisible(true);
		}
	}
	
	/**
	 * Listener for the first confirmation box: closes it and opens the second box, exactly as the
	 * direct path in confirmChangeMapping does.
	 */
	class ChangeMappingConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;
		
		public ChangeMappingConfirmation(ConfirmationBox msgBox)
		{
			m_MessageBox = msgBox;			
		}
		
		public void actionPerformed(ActionEvent e)
		{
			m_MessageBox.done();
			String message;
			
			if (m_SelectedMapping.getAccessVolumeInfo() != null)
			{
				message = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
			}
			else 
			{
				message = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
			}	
			
			ConfirmationBox msgBox = new ConfirmationBox(ChangeMappingDialog.this, 
				Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
				message, 2,
				8, 11);
			msgBox.setActionListener(new ChangeMappingRebootConfirmation(msgBox));
			msgBox.setVisible(true);
		}
	}

	/**
	 * Listener for the second confirmation box: closes it, then starts the change, or shows a
	 * warning first when the volume has a mirror proxy whose local role value is 1.
	 */
	class ChangeMappingRebootConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;
		
		public ChangeMappingRebootConfirmation(ConfirmationBox msgBox)
		{
			m_MessageBox = msgBox;			
		}
		
		public void actionPerformed(ActionEvent e)
		{
			m_MessageBox.done();
			
			VolumeInfo vinfo = m_SelectedMapping.getVolumeInfo();
			if ( vinfo != null ) {
				// Only plain volumes are checked; access and snapshot volume mappings go straight
				// to the change.
				MirrorProxyVolume secondaryMirror = m_SaInfo.getMirrorProxyVolumeInfoFor( vinfo );
				if ( secondaryMirror != null && secondaryMirror.getLocalRole().getValue() == 1) {
					MessageBox msgBox = new MessageBox(ChangeMappingDialog.this, 
						Resource.getString("SELECTED_SECONDARY_TITLE"),
						Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
						3,
						7, 10);
					msgBox.addWindowListener(new SecondaryWindowListener(ChangeMappingDialog.this) );
					msgBox.setVisible(true);
					// The change is left to SecondaryWindowListener, which acts on the warning
					// box's response.
					return;
				}
			}

			// Flags the superclass to close the dialog once the operation ends, then shows the
			// busy window before the task starts.
			m_CloseAfterOperation = true;
			showBusyWindow();	
			changeMapping();
		}
	}

	/**
	 * Acts when the secondary-mirror warning box closes: response 13 runs the change as the normal
	 * path does, response 15 closes the dialog, and any other response leaves the dialog open.
	 */
	static class SecondaryWindowListener extends WindowAdapter
	{
		private final ChangeMappingDialog dialog;

		SecondaryWindowListener(ChangeMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosed(WindowEvent e) 
		{
			if ( ((MessageBox)e.getWindow()).getResponse() ==  13 ) {
				dialog.m_CloseAfterOperation = true;
				dialog.showBusyWindow();	
				dialog.changeMapping();
			} else {
				if ( ((MessageBox)e.getWindow()).getResponse() ==  15 ) {
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));	
				}
			}
		}
	}

	/**
	 * Runs after the change operation ends: it calls super.done(), then focuses the tree or
	 * selects a row, and warns if the element became SA controlled.
	 */
	public void done()
	{
		boolean clusterIsSAControlled = false;
		boolean overrideTypeIsSAControlled = false;
		TopologyElement selectedTopologyElement = null;
		
		super.done();
		
		selectedTopologyElement = m_SelectedMapping.getTopologyElement(); 

        // if the selected mapping item had only one lun mapping, focus the tree.
        if (selectedTopologyElement != null)
        {
			// Counted with the snapshot taken before the refresh below; a count of 1 means the
			// element's only mapping was the one just changed.
			if (selectedTopologyElement.getMappings(m_SaInfo).length == 1)
			{
				m_OwningTree.requestFocus();
			}
		}
		
		// Refresh the array info to compare the SA controlled state after the change.
		m_SaInfo = m_Facade.getStorageArrayInfo();

		if (selectedTopologyElement instanceof ClusterInfo)
		{
			// The state is read from the refreshed snapshot by reference, while the override flag
			// comes from the element object the dialog already held, so the two values span the
			// change.
			clusterIsSAControlled = 
				((ClusterInfo)m_SaInfo.getClusterInfoFor(((ClusterInfo)selectedTopologyElement).getClusterRef())).getIsSAControlled();
			overrideTypeIsSAControlled = ((ClusterInfo)selectedTopologyElement).getIsSAControlled();
		}
		else if (selectedTopologyElement instanceof HostInfo)
		{
			clusterIsSAControlled = 
				((HostInfo)m_SaInfo.getHostInfoFor(((HostInfo)selectedTopologyElement).getHostRef())).getIsSAControlled();
			overrideTypeIsSAControlled = ((HostInfo)selectedTopologyElement).getIsSAControlled();
		}
				
		// The element was not SA controlled before the change but is now.
		if (!overrideTypeIsSAControlled && clusterIsSAControlled)
		{
			MessageBox msgBox = new MessageBox(m_ParentWindow, Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_TITLE"),
				Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"),
				3,
				4,10);
			msgBox.addWindowListener(new MoveToDefaultMessageListener(this));
			msgBox.setVisible(true);
		}
						
		// the mapping had no topology element: select the first row
 		if (selectedTopologyElement == null)
		{
			// Row 1 of the owning tree is selected when the changed mapping had no topology
			// element.
			m_OwningTree.setSelectionRow(1);
		}
	}
		
	// Populate m_HostsArray and m_HostsVector with the default group,
	// the sorted clusters and the sorted hosts.
	private void populateHostList()
	{
      	// Reads a fresh snapshot instead of m_SaInfo, so the list shows the array's current
      	// clusters and hosts.
      	StorageArrayInfo newSaInfo = m_Facade.getStorageArrayInfo();
		String defaultClusterLabel;
		ClusterInfo defaultClusterInfo;
		int offset = 1;
				
		// Initiate arrays. Extra space for the "Default Group"
		m_HostsArray = new Object[newSaInfo.getClusterInfos().length + newSaInfo.getHostInfos().length + 1];
		m_HostsVector = new Vector(newSaInfo.getClusterInfos().length + newSaInfo.getHostInfos().length + 1);

		// Put in the "Default Group"
		defaultClusterLabel = "Default Group";
		// The default group is built locally from an empty Cluster with this label set, not taken
		// from the array info.
		defaultClusterInfo = new ClusterInfo(new Cluster());
		defaultClusterInfo.getLabel().setValue(UnicodeTranslator.getBytes(defaultClusterLabel));

		m_DefaultCluster = defaultClusterInfo;
		m_HostsArray[0] = defaultClusterInfo;
		m_HostsVector.insertElementAt(defaultClusterInfo, 0);

		// Extract Host Clusters from saInfo if any.
		for (int i=0; i < newSaInfo.getClusterInfos().length; i++)
			m_HostsArray[i+offset] = newSaInfo.getClusterInfos()[i];

		// Sort ClusterInfo objects in the array
		StringSorter.sortArraySubset(m_HostsArray,1,newSaInfo.getClusterInfos().length+offset,new ClusterLabelComparator());

		// Populate the ClusterInfo objects into the vector
		for (int i = 0; i < newSaInfo.getClusterInfos().length; i++)
		{
			m_HostsVector.addElement(m_HostsArray[i+offset]);
		}

		// Populate the HostInfo objects from saInfo if any.
		offset = newSaInfo.getClusterInfos().length + offset;

		for (int i = 0; i < newSaInfo.getHostInfos().length; i++)
			m_HostsArray[i+offset] = newSaInfo.getHostInfos()[i]; 

		// Sort HostInfo objects in the array.
		StringSorter.sortArraySubset(m_HostsArray,offset,newSaInfo.getHostInfos().length+offset,new HostLabelComparator());

		// Populate the HostInfo objects into the vector	
		for (int i = 0; i < newSaInfo.getHostInfos().length; i++)
			m_HostsVector.addElement(m_HostsArray[i+offset]);
	}
	
	/**
	 * Scans the first m_LunComboCount LUN items for the LUN of mappingsToBeTested[i]. For the
	 * entry client it lets removeVolumesMappedLuns decide, so the dialog's own volume keeps its
	 * LUN; for any other client the LUN is simply removed.
	 */
	private void removeLunsFromLunComboBox(LunMappingInfo[] mappingsToBeTested , int i){

		for (int j = 0; j < m_LunComboCount;j++)
		{
			// Items are Integers, so the text form is parsed back to int for the comparison.
			if(Integer.parseInt(m_LunComboBox.getItemAt(j).toString()) == mappingsToBeTested[i].getLun())
			{
				if(m_SelectedClient == m_ClientOnEntry)	
					removeVolumesMappedLuns(mappingsToBeTested[i],j);
				else				
				{
					m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
					m_LunComboCount--;
				}
			}
		}

	}
	/**
	 * Removes LUN item j only when the mapping belongs to another volume than m_VolumeRef.
	 * Example: if this volume is mapped at LUN 5 and another volume at LUN 6, LUN 5 stays offered
	 * and LUN 6 is removed.
	 */
	private void removeVolumesMappedLuns(LunMappingInfo mappingsToBeTested,int j){

		// 1: volume, 3: snapshot volume, 2: access volume
		if(mappingsToBeTested.getMappingType() == 1)
		{
			if(m_VolumeRef !=null && !mappingsToBeTested.getVolumeInfo().getReference().equals(m_VolumeRef))
			{
				m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
				m_LunComboCount--;
			}
		}
		else if(mappingsToBeTested.getMappingType() == 3)
		{
			if(m_VolumeRef !=null && !mappingsToBeTested.getSnapshotVolumeInfo().getReference().equals(m_VolumeRef))
			{
				m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
				m_LunComboCount--;
			}
		}
		else if(mappingsToBeTested.getMappingType() == 2)
		{
			if(m_VolumeRef !=null && !mappingsToBeTested.getAccessVolumeInfo().getReference().equals(m_VolumeRef))
			{
				m_LunComboBox.removeItem(m_LunComboBox.getItemAt(j));
				m_LunComboCount--;
			}
		}		
	}	

	/**
	 * Rebuilds the LUN combo for m_SelectedClient: all LUNs from 0 to count - 1 are added, then
	 * the LUNs taken by the client and its related cluster or hosts are removed. An empty result
	 * takes the client out of the host combo and puts a placeholder string at the top.
	 */
	private void setLunComboBoxValue()
	{		 
		int i;
		m_LunComboBox.removeAllItems();

		// While the placeholder is selected there is no client to map to, so the combo stays empty
		// and OK is disabled.
		if(m_NoLuns) 
		{
			m_OkButton.setEnabled(false);
			return;
		}

		for (i=0; i<m_SaInfo.getFeatureParameters().getMappableLUNCount(); i++)
				m_LunComboBox.addItem(new Integer(i));

		// The removal helpers scan only this many items, so it must be set before they run.
		m_LunComboCount = m_LunComboBox.getItemCount();
		
		if (m_SelectedClient instanceof ClusterInfo)
		{
			// The default-group placeholder is a ClusterInfo too, so it is checked first by
			// identity.
			if (m_SelectedClient == m_DefaultCluster)
			{
				setLunValueForDefaultGroup();	
			}
			else
			{
				setLunValueInHGForHG();
				// the LUNs of the cluster's hosts are taken as well
				setLunValueInHostsForHG();
			}
		}
		else if (m_SelectedClient instanceof HostInfo)
		{
			setLunValueInHostForHost();
			// the LUNs of the host's cluster are taken as well
			if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
			{
				setLunValueInHGForHost();
			}
			
		}
		
		m_LunComboCount = m_LunComboBox.getItemCount();
		
        // Every LUN is taken by this client, so the error is shown and the client is dropped from
        // the host combo.
        if(m_LunComboCount == 0){
            	this.m_NoLuns = true;
            	
    			String stringMessage = Resource.getString("CHANGE_MAPPING_NO_LUNS_ERROR");
    			m_LunErrorMessageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"), stringMessage,
     			2,4,10);
    			
				m_LunErrorMessageBox.setVisible(true);
				this.m_HostsComboIndex = m_HostsCombo.getSelectedIndex();
				this.m_HostsComboDeleted = true;
				
				// On the first empty client the placeholder is inserted at 0, which shifts the
				// client from index k to k + 1, so k + 1 is removed; once the placeholder is
				// there, index k is removed directly.
				if(!m_HostsCombo.getItemAt(0).equals(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING")))
				{
					this.m_HostsComboAdded = true;
					this.m_FirstComeIn = true;
					m_HostsCombo.insertItemAt(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"),0);
					m_HostsCombo.removeItemAt(m_HostsComboIndex + 1);
				}
				else
					m_HostsCombo.removeItemAt(m_HostsComboIndex);

            	return;
        }
		else
        {
			this.m_NoLuns = false;
			this.m_HostsComboDeleted = false;
			m_OkButton.setEnabled(true);
			// Selects the mapping's current LUN again now that the combo has been rebuilt.
			m_LunComboBox.setSelectedItem(new Integer(m_SelectedMapping.getLun()));
        }
			
		
	}
	
	/**
	 * Removes the LUNs of all default-group mappings from the LUN combo.
	 */
	private void setLunValueForDefaultGroup()
	{
		LunMappingInfo[] m_SelectedClientMappingsArray = LunMappingInfo.getDefaultMappings(m_SaInfo);
			
		for(int i = 0 ;i < m_SelectedClientMappingsArray.length ;i++)
		{
			removeLunsFromLunComboBox(m_SelectedClientMappingsArray , i);
		}
	}
	
	/**
	 * Removes the LUNs already mapped to the selected cluster itself.
	 */
	private void setLunValueInHGForHG()
	{
		LunMappingInfo[] m_SelectedClientMappingsArray = ((ClusterInfo)m_SelectedClient).getMappings(m_SaInfo);

		for(int i = 0 ;i < m_SelectedClientMappingsArray.length ;i++)
		{
			removeLunsFromLunComboBox(m_SelectedClientMappingsArray , i);
		}
	}

	/**
	 * Removes the LUNs of the chosen host's cluster. If that cluster is also the cluster of the
	 * mapping being changed, the first mapping there with the same LUN is kept back. Example: the
	 * mapping uses LUN 3 on cluster C, host H in C is chosen, and C maps LUNs 1 and 3; LUN 1 is
	 * removed and LUN 3 stays.
	 */
	private void setLunValueInHGForHost()
	{	
		boolean afterSelectedMap = false;
		
		ClusterInfo trHostCluster = null;
		
    	if (m_SelectedMapping.getTopologyElement() instanceof HostInfo)
    	{
			trHostCluster = ((HostInfo)m_SelectedMapping.getTopologyElement()).getClusterInfo();
		}
    	else if (m_SelectedMapping.getTopologyElement() instanceof ClusterInfo)
    	{
			trHostCluster = (ClusterInfo)m_SelectedMapping.getTopologyElement();
		}

		ClusterInfo m_HGSelectedClient = ((HostInfo)m_SelectedClient).getClusterInfo();
		
		// trHostCluster is null when the mapping belongs to the default group or to a host outside
		// any cluster; the flag then stays false.
		if(m_HGSelectedClient.equals(trHostCluster)) 
			afterSelectedMap = true;
		
		LunMappingInfo[]   clustersMappingsArray = m_HGSelectedClient.getMappings(m_SaInfo);

		for(int j = 0 ; j < clustersMappingsArray.length ; j++)
		{
			boolean removeMapping = true;
			
			if(afterSelectedMap)
			{
				if(m_SelectedMapping.getLun() != clustersMappingsArray[j].getLun()) 
					removeMapping = true;
				else
				{
					removeMapping = false;
					// Clearing the flag spares only the first matching mapping; later ones with
					// the same LUN are removed.
					afterSelectedMap = false;
				}
			}
			
			if (removeMapping)
			{
				removeLunsFromLunComboBox(clustersMappingsArray,j);
			}
		}		
	}


	/**
	 * Removes the LUNs already mapped directly to the selected host.
	 */
	private void setLunValueInHostForHost()
	{	
		LunMappingInfo[]   hostsMappingsArray = ((HostInfo)m_SelectedClient).getMappings(m_SaInfo);

		for(int l = 0 ; l < hostsMappingsArray.length ; l++)
		{
			removeLunsFromLunComboBox(hostsMappingsArray,l);
		}
	}

	
	/**
	 * Removes the LUNs mapped to each host in the selected cluster. The flag turns on at the host
	 * that owns the mapping being changed and carries over to later hosts until one mapping with
	 * the same LUN has been skipped.
	 */
	private void setLunValueInHostsForHG()
	{
		boolean afterSelectedMap = false;
        LunMappingInfo[] hostsMappingsArray;
        TopologyElement topoHost;
        
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_SaInfo); i++)
		{
            topoHost = ((ClusterInfo)m_SelectedClient).getChild(m_SaInfo,i);
			
			if(topoHost.equals(m_SelectedMapping.getTopologyElement())) 
				afterSelectedMap = true;
				
			hostsMappingsArray = topoHost.getMappings(m_SaInfo);

			for(int j = 0 ; j < hostsMappingsArray.length ; j++)
			{
				boolean removeMapping = true;
				
				if(afterSelectedMap)
				{
					if(hostsMappingsArray[j].getLun() != m_SelectedMapping.getLun()) 
						removeMapping = true;
					else
					{
						removeMapping = false;
						afterSelectedMap = false;
					}
				}
					
				if (removeMapping)
				{
					removeLunsFromLunComboBox(hostsMappingsArray,j);
				}
			}
		}
	}


	/**
	 * Renderer that right-aligns the LUN numbers.
	 */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
		private final ChangeMappingDialog dialog;

		LunComboBoxListCellRenderer(ChangeMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
		{
			JLabel l = (JLabel)super.getListCellRendererComponent(list,value,
				index,isSelected,cellHasFocus);
			l.setHorizontalAlignment(JLabel.RIGHT);
			return l;
		}
	}


	/**
	 * Recomputes the LUN choices when a new client is selected; deselection events are ignored,
	 * because each change fires one of each.
	 */
	class ComboBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;

			// Read before the placeholder logic, which may move the selection to index 0.
			m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());

			if(m_HostsComboAdded)
			{
				// On the first event after the placeholder was added, the selection is forced back
				// to the placeholder and LUNs are blocked.
				if(m_FirstComeIn)
				{
					m_HostsCombo.setSelectedIndex(0);
					m_FirstComeIn = false;
					m_NoLuns = true;
				}
				
				// From then on, LUNs are blocked only while the placeholder string is the selected
				// item.
				if (m_HostsCombo.getSelectedItem() != null && m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING")))
					m_NoLuns = true;
				else
					m_NoLuns = false;
			}

			if(m_HostsComboDeleted)
			{
				// After a client was removed, the selection returns to index 0 once and the flag
				// is cleared.
				m_HostsCombo.setSelectedIndex(0);
				m_HostsComboDeleted = false;
			}
			
			setLunComboBoxValue();
		}
	}


	/**
	 * Lets Enter in the LUN combo act as OK, but only while the OK button is enabled.
	 */
	static class EnterKeyListener extends KeyAdapter
	{
		private final ChangeMappingDialog dialog;

		EnterKeyListener(ChangeMappingDialog dialog)
		{
			this.dialog = dialog;
		}

		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER && dialog.m_OkButton.isEnabled())
			{
				// Cleared here, although ChangeMappingRebootConfirmation sets it to true again
				// before the change starts.
				dialog.m_CloseAfterOperation = false;

				dialog.confirmChangeMapping();
				// Puts the focus back on the host combo after the confirmation flow has been
				// started.
				dialog.setInitialFocus(dialog.m_HostsCombo);
			}
		}
	}

	/**
	 * Shows the default group, clusters and hosts with their own resource text.
	 */
	static class ClientComboRenderer extends DefaultListCellRenderer
	{
		private final ChangeMappingDialog dialog;

		ClientComboRenderer(ChangeMappingDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
		{
			String [] args = new String[1];
			
			super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			// Compared by identity first, because the default-group placeholder is also a
			// ClusterInfo and would otherwise be shown as a named cluster.
			if (value == dialog.m_DefaultCluster)
			{
				setText(Resource.getString( "CLUSTER_COMBO_DEFAULT_CLUSTER" ));
			}
			else if (value instanceof ClusterInfo)
			{
				args[0] = ((ClusterInfo)value).getClusterLabel();
				setText( java.text.MessageFormat.format( 
						Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args));
			}
			else if (value instanceof HostInfo)
			{
				args[0] = ((HostInfo)value).getHostLabel();
				setText(java.text.MessageFormat.format( 
						Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args));
			}

			return this;
		}
	}
}
