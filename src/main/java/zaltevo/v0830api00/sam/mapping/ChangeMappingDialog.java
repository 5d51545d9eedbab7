/*
 * Lets the user move an existing LUN mapping of a volume, access volume or snapshot to another
 * client (the default group, a cluster or a host) and to another LUN number. The constructor
 * builds the client list with populateHostList, lays out two labels and two combo boxes, then
 * calls setLunComboBoxValue. That method fills the LUN combo with every mappable number and strips
 * those already taken by the chosen client and its related group or hosts. Picking another client
 * reruns the filtering through ComboBoxListener; when nothing is left, a placeholder string takes
 * the client's place and m_NoLuns keeps later refills empty with OK disabled. OK or Enter runs a
 * chain of confirmation boxes that ends in changeMapping starting a ChangeMappingTask, and done
 * then refreshes the array info and may ask about the default group.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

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
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog built on MappingModalDialog; it is its own ActionListener for OK and Cancel, and
 * its nested classes read and write its fields directly.
 */
class ChangeMappingDialog extends MappingModalDialog 
    implements ActionListener
{
    /**
     * Visible rows in the LUN drop-down before it scrolls; the client drop-down uses 3 instead.
     */
    static final int COMBOBOX_MAX_ROWS = 5;
    
    /**
     * Source of fresh array info for populateHostList and done.
     */
    StorageArrayFacade m_Facade;
    /**
     * Array info used for all LUN filtering; done replaces it with a fresh copy after the change.
     */
    private StorageArrayInfo m_SaInfo;
    JComboBox m_LunComboBox;
    JComboBox m_HostsCombo;
    private JButton m_OkButton;
    private JButton m_CancelButton;

    /**
     * The mapping being changed; its volume, LUN and owning element seed every default in the
     * dialog.
     */
    LunMappingInfo m_SelectedMapping;
    /**
     * Pseudo cluster that stands for the default group at the top of the client list; the code
     * matches it by identity (==), never by label.
     */
    ClusterInfo m_DefaultCluster;
    JTree m_OwningTree;

    /**
     * Scratch array used only to sort clusters and hosts before they are copied into
     * m_HostsVector.
     */
    private Object[] m_HostsArray;
    /**
     * Client list behind m_HostsCombo; entries are looked up with the combo's selected index, so
     * both must keep the same order.
     */
    private Vector m_HostsVector;
    
    // parents the "move to default group" question shown when done
    private Window m_ParentWindow;

    /**
     * Client currently chosen in the combo; it decides which mappings setLunComboBoxValue
     * subtracts.
     */
    private Object m_SelectedClient;
    /**
     * Client the mapping belonged to when the dialog opened; while it is still chosen, the edited
     * object's own LUN stays in the list.
     */
    private Object m_ClientOnEntry;
    /**
     * Item count of the LUN combo, lowered on each removal so removeLunsFromLunComboBox never
     * scans past the end.
     */
    private int m_LunComboCount = 0;
    /**
     * Combo index of the client that left no free LUN, saved before that entry is removed.
     */
    private int m_HostsComboIndex = 0;
    /**
     * Set once the placeholder string has been inserted at the top of the client combo.
     */
    private boolean m_HostsComboAdded = false ;
    /**
     * Set together with m_HostsComboAdded so the next selection event jumps to the placeholder
     * once.
     */
    private boolean m_FirstComeIn = false;
    /**
     * True when the chosen client leaves no free LUN; setLunComboBoxValue then leaves the list
     * empty and disables OK.
     */
    private boolean m_NoLuns = false;
    /**
     * Set when a client entry was removed for having no free LUN; the next selection event resets
     * the combo to index 0.
     */
    private boolean m_HostsComboDeleted = false;
    /**
     * Reference of the volume, access volume or snapshot being remapped; mappings of this same
     * object keep their LUN. Stays null if the mapping has none of the three.
     */
    private ManagementObjectReference m_VolumeRef;

    MessageBox m_LunErrorMessageBox = null;

    public ChangeMappingDialog(
        Window parent, 
        StorageArrayFacade saFacade, 
        StorageArrayInfo saInfo, 
        JTree owningTree,
        LunMappingInfo mapping,
        HelpBroker helpBroker)
    {
        super(parent, saInfo);

        // Minimum size; it grows further down if the laid-out content needs more room.
        int DialogWidth = 400;
        int DialogHeight = 285;
        Object[] messageArgs = new Object[1];
        String buf;

        this.m_Facade = saFacade;
        this.m_SaInfo = saInfo;
        this.m_SelectedMapping = mapping;
        this.m_ParentWindow = parent;
        this.m_OwningTree = owningTree;

        // Must run before the client combo is built, because it creates m_HostsVector and
        // m_DefaultCluster.
        populateHostList();

        setTitle(Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"));
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));
        if (helpBroker != null) 
        { 
            helpBroker.enableHelpKey(
                this.getRootPane(), 
                "spool_change_mapping", 
                null);
        }

        Container vbox = Box.createVerticalBox();

        vbox.add(Box.createVerticalStrut(10));

        // volume label line
        Container hbox = Box.createHorizontalBox();
        // The first non-null of volume, access volume and snapshot names the target and sets
        // m_VolumeRef; an access volume shows a fixed resource string instead of a user label.
        if(m_SelectedMapping.getVolumeInfo() != null)
        {
        	messageArgs[0] =  m_SelectedMapping.getVolumeInfo().getUserAssignedLabel();
        	m_VolumeRef = m_SelectedMapping.getVolumeInfo().getReference(); 
        }
        else if(m_SelectedMapping.getAccessVolumeInfo() != null)
        {
        	messageArgs[0] =  Resource.getString("ACCESS_VOLUME");
        	m_VolumeRef = m_SelectedMapping.getAccessVolumeInfo().getReference(); 
        }
        else if(m_SelectedMapping.getSnapshotVolumeInfo() != null)
        {
        	messageArgs[0] =  m_SelectedMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
        	m_VolumeRef = m_SelectedMapping.getSnapshotVolumeInfo().getReference(); 
        }
        buf = java.text.MessageFormat.format(Resource.getString("CHANGE_MAPPING_VOLUME_LABEL"), messageArgs);
        hbox.add(new JLabel(buf));
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);

        vbox.add(Box.createVerticalStrut(10));

        //World Wide Identifier
        hbox = Box.createHorizontalBox();
        // Same order of checks as above; an access volume gets the fixed string here too, in place
        // of a hex world-wide name.
        if(m_SelectedMapping.getVolumeInfo() != null)
        {
        	messageArgs[0] =  Convert.toHexNoSpaces(m_SelectedMapping.getVolumeInfo().getWorldWideName());
        }
        else if(m_SelectedMapping.getAccessVolumeInfo() != null)
        {
        	messageArgs[0] =  Resource.getString("ACCESS_VOLUME");
        }
        else if(m_SelectedMapping.getSnapshotVolumeInfo() != null)
        {
        	messageArgs[0] =  Convert.toHexNoSpaces(m_SelectedMapping.getSnapshotVolumeInfo().getWorldWideName());
        }
        buf = java.text.MessageFormat.format(Resource.getString("CHANGE_MAPPING_IDENT_LABEL"), messageArgs);
        hbox.add(new JLabel(buf));
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);

        vbox.add(Box.createVerticalStrut(10));
       
        // client name line
        hbox = Box.createHorizontalBox();
        JComponent label = new JLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
        hbox.add(label);
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);

        hbox = Box.createHorizontalBox();
        Container cContainer = new JPanel();
        // The combo is built from m_HostsVector, so a combo index is used as an index into that
        // vector.
        m_HostsCombo = new JComboBox(m_HostsVector);
        cContainer.add(m_HostsCombo);
        // renderer that shows the cluster and host labels
        ClientComboRenderer renderer = 
        	new ChangeMappingDialog.ClientComboRenderer(this);
   
        m_HostsCombo.setRenderer(renderer);
        
        m_HostsCombo.setMaximumRowCount(3);
        // A mapping with no topology element belongs to the default group, so the pseudo cluster
        // is preselected and taken as the entry client.
        if(m_SelectedMapping.getTopologyElement() == null)
        {
           m_HostsCombo.setSelectedItem(m_DefaultCluster);
           m_ClientOnEntry = m_DefaultCluster;
        }
        else 
        {
           m_HostsCombo.setSelectedItem(m_SelectedMapping.getTopologyElement());
           m_ClientOnEntry = m_SelectedMapping.getTopologyElement();
        }
        // The listener is added after the first selection, so building the dialog does not trigger
        // a refill from it.
        m_HostsCombo.addItemListener(new ComboBoxListener());
        setInitialFocus(m_HostsCombo);
        ((FlowLayout) cContainer.getLayout()).setAlignment(FlowLayout.LEFT);   
        ((FlowLayout) cContainer.getLayout()).setHgap(0);
        hbox.add(cContainer);
        hbox.add(Box.createHorizontalGlue());
        hbox.add(Box.createHorizontalStrut(150));  
        vbox.add(hbox);       
        
        // LUN combo box line
        hbox = Box.createHorizontalBox();
        // The label shows the highest usable LUN: with a mappable count of 256 the list runs 0 to
        // 255 and the label gets 255.
        messageArgs[0] = String.valueOf(saInfo.getFeatureParameters().getMappableLUNCount() - 1);
        buf = MessageFormat.format(Resource.getString("CHANGE_MAPPING_LUN_LABEL"), messageArgs);
        hbox.add(new JLabel(buf));
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);       

        hbox = Box.createHorizontalBox();
        cContainer = new JPanel();
        m_LunComboBox = new JComboBox();

        // Fills every LUN number once here; setLunComboBoxValue later clears the list and refills
        // it with the taken numbers removed.
        for (int i=0; i < saInfo.getFeatureParameters().getMappableLUNCount(); i++)
        {
            m_LunComboBox.addItem(new Integer(i));
        }

        m_LunComboBox.setEditable(false);
        m_LunComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
        m_LunComboBox.addKeyListener(new ChangeMappingDialog.EnterKeyListener(this));
        m_LunComboBox.setRenderer(new ChangeMappingDialog.LunComboBoxListCellRenderer(this));
        Dimension dim = new Dimension();
  
        // Widens the combo 40 pixels beyond what its current items need, keeping the preferred
        // height.
        dim.width = m_LunComboBox.getPreferredSize().width + 40;
	dim.height = m_LunComboBox.getPreferredSize().height;
	m_LunComboBox.setPreferredSize(dim);
        
        m_HostsCombo.setNextFocusableComponent(m_LunComboBox);
        
        // Reads the client by the combo's index; the preselected element must be in the list,
        // since an index of -1 makes elementAt throw.
        m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
        // select the current mapping's LUN
   		m_LunComboBox.setSelectedItem(new Integer(m_SelectedMapping.getLun()));      
        
        cContainer.add(m_LunComboBox);
        
        ((FlowLayout) cContainer.getLayout()).setAlignment(FlowLayout.LEFT);   
        ((FlowLayout) cContainer.getLayout()).setHgap(0);
        hbox.add(cContainer);
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);        
                     
        vbox.add(Box.createVerticalStrut(10));


        // buttons line
        hbox = Box.createHorizontalBox();
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.addActionListener(this);
        hbox.add(m_OkButton);
        hbox.add(Box.createHorizontalStrut(10));
        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        hbox.add(m_CancelButton, null);
        hbox.add(Box.createHorizontalStrut(10));


        AbstractButton buttonHelp;             

        buttonHelp = new JButton(Resource.getString("HELP"));
        buttonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        hbox.add(buttonHelp);  

        
        if (helpBroker != null) 
        {
            helpBroker.enableHelpOnButton(buttonHelp, "spool_change_mapping", null);
        }
        
        CSH.setHelpIDString(buttonHelp, "spool_change_mapping");
        
        vbox.add(hbox);
        
        
        vbox.add(Box.createVerticalStrut(10));


	getContentPane().add(vbox);
        getContentPane().add(Box.createHorizontalStrut(20));

        // Filters the LUN list for the entry client; it removes all items first, so the mapping's
        // LUN is selected again right after.
        setLunComboBoxValue();
        // select the current mapping's LUN in the refilled list
        m_LunComboBox.setSelectedItem(new Integer(m_SelectedMapping.getLun()));
        // Gives the label the combo's insets so its text lines up with the combo's contents.
        label.setBorder(new EmptyBorder(m_HostsCombo.getInsets()));

        // Add ESCAPE listeners so the user can dismiss the dialog.
        super.createEscapeListener(m_HostsCombo);

        // Each dimension grows to the preferred size plus a 20-pixel margin only when it exceeds
        // the 400 by 285 default.
        if(getPreferredSize().width > DialogWidth)
        {
            DialogWidth = getPreferredSize().width + 20;
        }
        if(getPreferredSize().height > DialogHeight)
        {
            DialogHeight = getPreferredSize().height + 20;
        }
        
        setSize(DialogWidth, DialogHeight);
        setResizable(false);    
    }

    /**
     * Static getter for m_NoLuns, taking the dialog as its argument.
     */
    static boolean access$14(ChangeMappingDialog dialog)
    {
        return dialog.m_NoLuns;
    }

    /**
     * Static getter for m_SelectedClient, taking the dialog as its argument.
     */
    static Object access$9(ChangeMappingDialog dialog)
    {
        return dialog.m_SelectedClient;
    }

    /**
     * Only OK and Cancel are registered with this listener; any other source is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if(source == m_OkButton)
        {
            confirmChangeMapping();
        }
        else if(source == m_CancelButton)
        {
            // Cancel sends the same closing event a window close would, so any close handling on
            // the dialog runs.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Starts a ChangeMappingTask that gets this dialog in both argument positions.
     */
    public void changeMapping()
    {
        new ChangeMappingTask(this, this).start();
    }

    /**
     * Two-step confirmation: a host or cluster flagged for creation confirmation first gets a
     * general box, whose listener then shows the second one. Any other choice, the default group
     * included, goes straight to the second box, whose wording depends on whether an access volume
     * is being remapped.
     */
    private void confirmChangeMapping()
    {
        Object selectedElement = m_HostsCombo.getSelectedItem();
        boolean ok = false;
        boolean confirm = false;

        if (selectedElement instanceof HostInfo)
        {
            confirm = ((HostInfo)selectedElement).getConfirmLUNMappingCreation();
        }
        else if (selectedElement instanceof ClusterInfo)
        {
            confirm = ((ClusterInfo)selectedElement).getConfirmLUNMappingCreation();
        }
        else if (selectedElement instanceof DefaultMappingsCluster)
        {
            ok = true;
        }

        if (confirm)
        {
            ConfirmationBox cfb = new ConfirmationBox(
                ChangeMappingDialog.this, 
                Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"), 
                Resource.getString("CHANGE_MAPPING_CONFIRMATION"),
                2,
                7,
                11);
            
            cfb.setActionListener(new ChangeMappingDialog.ChangeMappingConfirmation(cfb));
            cfb.setVisible(true);
        }
        else 
        {
            ok = true;
        }

        // Reached when no first box was shown; the second box's listener carries out the change.
        if (ok)
        {
            String msg;
            if(m_SelectedMapping.getAccessVolumeInfo() != null)
    	    {
    			msg = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
    	    }
            else
    	    {
    			msg = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
    	    }
            
            ConfirmationBox cfb = new ConfirmationBox(
                ChangeMappingDialog.this,    // parented to this dialog
                Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"), 
                msg,
                2,
                8,
                11);

            cfb.setActionListener(new ChangeMappingDialog.ChangeMappingRebootConfirmation(cfb));
            cfb.setVisible(true);
        }
    }

    /**
     * Completion handler; super.done runs first. The element is read from the mapping before the
     * array info is refreshed, so it holds the SA-controlled state from when the dialog opened,
     * and the refreshed info gives the state now.
     */
    public void done()
    {
		boolean atCreate = false;
		boolean atSelect = false;
	
		super.done();
		
		TopologyElement te = m_SelectedMapping.getTopologyElement();
		MessageBox msgBox = null;
		
		if (te != null)
		{
	    	// Counts mappings in the info held before the refresh; with exactly one, focus moves
	    	// to the owning tree.
	    	if (te.getMappings(m_SaInfo).length == 1)
			{
		    	m_OwningTree.requestFocus();
			}
		}
		
		// First, get a fresh SA info from the facade so we don't have stale
		// data from before we made the change
		m_SaInfo = m_Facade.getStorageArrayInfo();
		
		// Compare the SA-controlled state of the element now and when it was selected
		if (te instanceof ClusterInfo)
		{
	    	// atCreate comes from the refreshed info, atSelect from the element captured at entry;
	    	// a default-group mapping leaves both false.
	    	atCreate = ((ClusterInfo)m_SaInfo.getClusterInfoFor(((ClusterInfo)te).getClusterRef())).getIsSAControlled();
	    	atSelect = ((ClusterInfo)te).getIsSAControlled();
		}
		else if (te instanceof HostInfo)
		{
	    	atCreate = ((HostInfo)m_SaInfo.getHostInfoFor(((HostInfo)te).getHostRef())).getIsSAControlled();
	    	atSelect = ((HostInfo)te).getIsSAControlled();
		}
		
		// If the element has become SA-controlled, ask about moving to the default group
		if (!atSelect && atCreate)
		{
	    	// Prompts only when the element went from not SA-controlled to SA-controlled; no
	    	// change or the reverse shows nothing. MoveToDefaultMessageListener handles the
	    	// answer.
	    	msgBox = new MessageBox(m_ParentWindow,
				Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_TITLE"),
				Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"),
				3,
				4,
				10);
		
	    	msgBox.addWindowListener(new MoveToDefaultMessageListener(this));
			
	    	msgBox.setVisible(true);
		}
		
		if (te == null)
		{
	    	// With no element the mapping was in the default group, and row 1 of the tree is
	    	// selected.
	    	m_OwningTree.setSelectionRow(1);
		}
    }

    /**
     * Builds the client list as the default group, then clusters sorted with
     * ClusterLabelComparator, then hosts sorted with HostLabelComparator. With 2 clusters and 3
     * hosts the array has 6 slots: slot 0 the default group, 1 and 2 the clusters, 3 to 5 the
     * hosts.
     */
    private void populateHostList()
    {
        // Reads its own info from the facade rather than the saInfo given to the constructor.
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

        m_HostsArray = new Object[saInfo.getClusterInfos().length + saInfo.getHostInfos().length + 1];
        m_HostsVector = new Vector(saInfo.getClusterInfos().length + saInfo.getHostInfos().length + 1);

        // add pseudo "default" cluster
        m_DefaultCluster = new ClusterInfo(new Cluster());
        // This label is not what the combo shows; the renderer finds the default cluster by
        // identity and shows a resource string.
        m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));
        m_HostsArray[0] = m_DefaultCluster;
        m_HostsVector.insertElementAt(m_DefaultCluster, 0);

        // insert sorted list of defined clusters
        int base = 1;
        for (int i = 0; i < saInfo.getClusterInfos().length; i++)
        {
            m_HostsArray[i + base] = saInfo.getClusterInfos()[i];
        }

        // Sorts only the cluster slots, leaving the default group in slot 0.
        StringSorter.sortArraySubset(
            m_HostsArray,
            1, saInfo.getClusterInfos().length + base,
            new ClusterLabelComparator());

        for (int i = 0; i < saInfo.getClusterInfos().length; i++)
        {
            m_HostsVector.addElement(m_HostsArray[i + base]);
        }

        // insert sorted lists of defined hosts
        base = saInfo.getClusterInfos().length + 1;
        for (int i = 0; i < saInfo.getHostInfos().length; i++)
        {
            m_HostsArray[i + base] = saInfo.getHostInfos()[i];
        }

        StringSorter.sortArraySubset(
            m_HostsArray, 
            base, saInfo.getHostInfos().length + base,
            new HostLabelComparator());

        for (int i = 0; i < saInfo.getHostInfos().length; i++)
        {
            m_HostsVector.addElement(m_HostsArray[i + base]);
        }
    }

    /**
     * Takes the LUN of mappings[m] out of the combo if it is listed. While the entry client is
     * still chosen, removeVolumesMappedLuns decides, so the edited object keeps its own LUN; for
     * any other client the LUN goes outright. Example: entry client chosen, LUN 4 used by another
     * volume is removed, LUN 4 used by the edited volume stays.
     */
    private void removeLunsFromLunComboBox(LunMappingInfo[] mappings, int m)
    {
        for (int k = 0; k < m_LunComboCount; k++)
        {
        	// Items are Integers, so their text parses back to the LUN number; numbers in the list
        	// are unique, so at most one item matches per call.
        	if(Integer.parseInt(m_LunComboBox.getItemAt(k).toString()) == mappings[m].getLun())
    		{
	    		if(m_SelectedClient == m_ClientOnEntry)
				{
					removeVolumesMappedLuns(mappings[m],k);
				}
			    else
				{
			   		m_LunComboBox.removeItem(m_LunComboBox.getItemAt(k));	
		    		m_LunComboCount --;
				}
    		}
        }
    }

    /**
     * Removes the item at index unless the mapping belongs to the object being edited. Type 1 is
     * checked against the volume info, 3 against the snapshot info, 2 against the access volume
     * info; any other type, or a null m_VolumeRef, removes nothing.
     */
    private void removeVolumesMappedLuns(LunMappingInfo mapping,int index)
    {
    	if(mapping.getMappingType() == 1)
        {
        	if(m_VolumeRef !=  null && !mapping.getVolumeInfo().getReference().equals(m_VolumeRef))
	   		{
        		m_LunComboBox.removeItem(m_LunComboBox.getItemAt(index));	
	    		m_LunComboCount --;
        	}
        }
       	else if(mapping.getMappingType() == 3)
        {
        	if(m_VolumeRef !=  null && !mapping.getSnapshotVolumeInfo().getReference().equals(m_VolumeRef))
	   		{
        		m_LunComboBox.removeItem(m_LunComboBox.getItemAt(index));	
	    		m_LunComboCount --;
        	}
        }
		else if(mapping.getMappingType() == 2)
        {
        	if(m_VolumeRef !=  null && !mapping.getAccessVolumeInfo().getReference().equals(m_VolumeRef))
	   		{
        		m_LunComboBox.removeItem(m_LunComboBox.getItemAt(index));	
	    		m_LunComboCount --;
	   		}
        }
    }

    /**
     * Rebuilds the LUN list for m_SelectedClient from every mappable number minus those already in
     * use. The default group subtracts the default mappings, a cluster its own and its member
     * hosts' mappings, a host its own and its cluster's mappings; any other selection, such as the
     * placeholder string, subtracts nothing.
     */
    private void setLunComboBoxValue()
    {
        m_LunComboBox.removeAllItems();
        // While m_NoLuns is set the list stays empty and OK is disabled.
        if(m_NoLuns)
	    {
    		m_OkButton.setEnabled(false);
    		return;
	    }
        for (int i = 0; i < m_SaInfo.getFeatureParameters().getMappableLUNCount(); i++)
        {
	    	m_LunComboBox.addItem(new Integer(i));
        }
        // Sets the bound used by removeLunsFromLunComboBox before any removal.
        m_LunComboCount = m_LunComboBox.getItemCount();

        if (m_SelectedClient instanceof ClusterInfo)
        {
            if(m_SelectedClient == m_DefaultCluster)
            {
                // get the m_DefaultCluster's mappings
            	setLunValueForDefaultGroup();
            }
            else 
            {
                // get the ClusterInfo's mappings 
            	setLunValueInHGForHG();
            	setLunValueInHostsForHG();
            }
        }
        else if (m_SelectedClient instanceof HostInfo)
        {
            // get the HostInfo's mappings 
            setLunValueInHostForHost();
            if(((HostInfo)m_SelectedClient).getClusterInfo() != null)
            { 
                setLunValueInHGForHost();
            }
        }
        // Recounted after filtering; zero means every LUN is taken for this client.
        m_LunComboCount = m_LunComboBox.getItemCount();
        if(m_LunComboCount == 0)
	    {
    		m_NoLuns = true;
    		String noLunsMsg = Resource.getString("CHANGE_MAPPING_NO_LUNS_ERROR");
    		m_LunErrorMessageBox = new MessageBox(this,
    			SamResource.getGlobalString("ERROR"), noLunsMsg,
				2, 4, 10);
    		m_LunErrorMessageBox.setVisible(true);
    		// The client with no free LUN is taken out of the combo. The first time, the
    		// placeholder goes in at index 0 and shifts the client down one, so it is removed at
    		// its old index plus one: a client at index 2 moves to 3, and index 3 is removed. Once
    		// the placeholder is there, the saved index is used as it is.
    		m_HostsComboIndex = m_HostsCombo.getSelectedIndex();
    		m_HostsComboDeleted = true;
    		if(!m_HostsCombo.getItemAt(0).equals(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING")))
    		{
     			m_HostsComboAdded = true;
     			m_FirstComeIn = true ;
    			m_HostsCombo.insertItemAt(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
    			m_HostsCombo.removeItemAt(m_HostsComboIndex + 1);
    		}
    		else
    		{
    			m_HostsCombo.removeItemAt(m_HostsComboIndex);
    		}
    		// Returns without touching OK; the next refill with m_NoLuns still set disables it.
    		return;
    	}
    	else
    	{
	    	// At least one LUN is free, so the no-LUN state is cleared and OK is enabled again.
	    	m_NoLuns = false;
    		m_HostsComboDeleted = false;
	    	m_OkButton.setEnabled(true);
    	}
    }

    private void setLunValueForDefaultGroup()
    {
 	    // Subtracts each LUN used by a default-group mapping.
 	    LunMappingInfo[] defaultMappings = LunMappingInfo.getDefaultMappings(m_SaInfo);
        
        for(int m = 0; m < defaultMappings.length; m ++)
        {
        	this.removeLunsFromLunComboBox(defaultMappings, m);
		}
		return ;
    }

    /**
     * Subtracts every LUN the selected cluster maps directly; getMappings is read again on each
     * pass.
     */
    private void setLunValueInHGForHG()
    {
    	for(int m = 0; m < ((ClusterInfo)m_SelectedClient).getMappings(m_SaInfo).length; m ++)
    	{
    		this.removeLunsFromLunComboBox(((ClusterInfo)m_SelectedClient).getMappings(m_SaInfo), m);
    	}
    }

    /**
     * For a host in a cluster, subtracts the cluster's LUNs. When that cluster owns the edited
     * mapping, directly or through the owning host, the first cluster mapping with the edited LUN
     * is skipped once so that number stays free. Example: edited LUN 3 owned by cluster C, a host
     * in C chosen, C maps 1 and 3: LUN 1 is removed, LUN 3 stays.
     */
    private void setLunValueInHGForHost()
    {
	    boolean firstTime = false;
	    ClusterInfo selectedHGForMappingClone = null;
	    if(m_SelectedMapping.getTopologyElement() instanceof HostInfo)
	    {
	    	selectedHGForMappingClone = ((HostInfo)m_SelectedMapping.getTopologyElement()).getClusterInfo();
	    }
	    else if(m_SelectedMapping.getTopologyElement() instanceof ClusterInfo)
	    {
	    	selectedHGForMappingClone = (ClusterInfo)m_SelectedMapping.getTopologyElement();
	    }
	    // Called only when the host has a cluster, so selectedCluster is non-null here.
	    ClusterInfo selectedCluster = ((HostInfo)m_SelectedClient).getClusterInfo();
	    if(selectedCluster.equals(selectedHGForMappingClone))
	    {
    		firstTime = true;
	    }
	    LunMappingInfo[] allHGMappings = selectedCluster.getMappings(m_SaInfo);
	    for(int m = 0 ; m < allHGMappings.length; m++)
	    {
            if(firstTime)
    		{
	    		if(m_SelectedMapping.getLun() != allHGMappings[m].getLun())
		    	{
				    removeLunsFromLunComboBox(allHGMappings, m);
		    	}
		    	else
		   		{
			    	firstTime=false;
				}
			}
			else
			{
		    	removeLunsFromLunComboBox(allHGMappings, m);
			}
	    }
    }

    /**
     * Subtracts every LUN the selected host maps directly.
     */
    private void setLunValueInHostForHost()
    {
    	for(int k = 0; k < ((HostInfo)m_SelectedClient).getMappings(m_SaInfo).length; k ++)
    	{
    		this.removeLunsFromLunComboBox(((HostInfo)m_SelectedClient).getMappings(m_SaInfo), k);
    	}
    }

    /**
     * For a cluster, subtracts the LUNs mapped by each member host. From the host that owns the
     * edited mapping onward, the first mapping with the edited LUN is skipped once, so that number
     * stays free; every other host mapping is subtracted.
     */
    private void setLunValueInHostsForHG()
    {
	    boolean firstTime = false;
	    for(int k = 0; k < ((ClusterInfo)m_SelectedClient).getChildCount(m_SaInfo); k++)
	    {
		    TopologyElement topologyElement = ((ClusterInfo)m_SelectedClient).getChild(m_SaInfo, k);
            if(topologyElement.equals(m_SelectedMapping.getTopologyElement()))
    		{
			    firstTime = true;
			}
			LunMappingInfo[] allHostMappings = topologyElement.getMappings(m_SaInfo);
			
			for(int m = 0 ; m < allHostMappings.length; m++)
			{
		    	if(firstTime)
				{
				    if(allHostMappings[m].getLun() != m_SelectedMapping.getLun())
					{
					    // remove that lun.
					    removeLunsFromLunComboBox(allHostMappings, m);
					}
					else
					{
						// keep the selected mapping's own LUN once
					    firstTime=false;
					}
				}
				else
				{
		    		removeLunsFromLunComboBox(allHostMappings, m);
				}
		    }
		}
    }

    /**
     * Listener for the first confirmation box: it closes that box and shows the second one, just
     * as the direct path in confirmChangeMapping does.
     */
    class ChangeMappingConfirmation implements ActionListener
    {
        ConfirmationBox m_MessageBox;

        public ChangeMappingConfirmation(ConfirmationBox messageBox)
        {
            m_MessageBox = messageBox;
        }

        public void actionPerformed(ActionEvent e)
        {
            m_MessageBox.done();

			String msg;

            if(m_SelectedMapping.getAccessVolumeInfo() != null)
            {
    			msg = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
            }
            else
            {
    			msg = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
            }
            
            ConfirmationBox cfb = new ConfirmationBox(
                ChangeMappingDialog.this,    // parented to this dialog
                Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"), 
                msg,
                2,
                8,
                11);

            cfb.setActionListener(new ChangeMappingDialog.ChangeMappingRebootConfirmation(cfb));
            cfb.setVisible(true);
        }
    }

    /**
     * Listener for the second box: it closes the box, then either asks about a secondary mirror
     * volume or sets m_CloseAfterOperation, shows the busy window and starts the change.
     */
    class ChangeMappingRebootConfirmation implements ActionListener
    {
        ConfirmationBox m_MessageBox;

        public ChangeMappingRebootConfirmation(ConfirmationBox messageBox)
        {
            m_MessageBox = messageBox;
        }

        public void actionPerformed(ActionEvent e)
        {
			m_MessageBox.done();

			//Is the selected volume a secondary volume?
			VolumeInfo volume = m_SelectedMapping.getVolumeInfo();
			MirrorProxyVolume secVol = null;
			// Only a plain volume is checked; access volumes and snapshots go straight to the
			// change. A mirror proxy with local role value 1 gets an extra question, and
			// SecondaryWindowListener continues once that box closes.
			if(volume != null && (secVol = m_SaInfo.getMirrorProxyVolumeInfoFor(volume)) != null && secVol.getLocalRole().getValue() == 1)
			{	
				MessageBox secMessageBox = new MessageBox(ChangeMappingDialog.this, 
                                                   		  Resource.getString("SELECTED_SECONDARY_TITLE"),
                                                   		  Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
                                                   		  3, 
                                                   		  7, 
                                                   		  10);

				secMessageBox.addWindowListener(new SecondaryWindowListener(ChangeMappingDialog.this));
				secMessageBox.setVisible(true);
				// Returns so that, in this case, the change starts only from
				// SecondaryWindowListener.
				return;
			}	

			m_CloseAfterOperation = true;
			showBusyWindow();
			changeMapping();
        }
    }

    /**
     * Acts on the secondary-volume box when it closes: response 13 runs the change as
     * ChangeMappingRebootConfirmation does, response 15 closes the dialog, and any other response
     * leaves it open.
     */
    static class SecondaryWindowListener extends WindowAdapter 
  {
    private final ChangeMappingDialog dialog;

    SecondaryWindowListener(ChangeMappingDialog dialog) 
    {
      this.dialog = dialog;
    }
    
    @Override
    public void windowClosed(WindowEvent e) 
    {
      if( ((MessageBox)e.getWindow()).getResponse() == 13)
      {
        dialog.m_CloseAfterOperation = true;
        dialog.showBusyWindow();
        dialog.changeMapping();
      }
      else if(((MessageBox)e.getWindow()).getResponse() == 15)
      {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    }
  }

    /**
     * Shows the default group as a fixed resource string and clusters and hosts through their
     * label templates; other values, such as the placeholder string, keep the text
     * DefaultListCellRenderer gives them.
     */
    static class ClientComboRenderer extends DefaultListCellRenderer {
      private final ChangeMappingDialog dialog;

      ClientComboRenderer(ChangeMappingDialog dialog) 
      {
        this.dialog = dialog;
      }
    
      @Override  
      public Component getListCellRendererComponent(JList list,
		 Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
		Object[] messageArgs = new Object[1];
		String buf;
		
		// Called first for colors and selection state; setText below then replaces its text.
		super.getListCellRendererComponent(list,
		value,index,isSelected,cellHasFocus);
		
        if(value == dialog.m_DefaultCluster)
        {
            this.setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
        }
        else if(value instanceof ClusterInfo)
        {
            messageArgs[0] = ((ClusterInfo)value).getClusterLabel();
            buf = java.text.MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), messageArgs);
            this.setText(buf);
        }
        else if(value instanceof HostInfo)
        {
            messageArgs[0] = ((HostInfo)value).getHostLabel();
            buf = java.text.MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), messageArgs);
            this.setText(buf);    
        }
		return this;
      }
    }

    /**
     * Right-aligns the LUN numbers in the drop-down.
     */
    static class LunComboBoxListCellRenderer extends DefaultListCellRenderer 
    {
    	private final ChangeMappingDialog dialog;

    	LunComboBoxListCellRenderer(ChangeMappingDialog dialog) {
      		this.dialog = dialog;
    	}

    	public Component getListCellRendererComponent(JList list, 
                                                  Object value, int index, 
                                                  boolean isSelected, 
                                                  boolean cellHasFocus) {

        	JLabel label = (JLabel) super.getListCellRendererComponent
                (list, value, index, isSelected, cellHasFocus);
               
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            return label;
    	}
  	}

    /**
     * Enter in the LUN combo acts like OK, but only while OK is enabled, and focus then returns to
     * the client combo. It clears m_CloseAfterOperation first; the second confirmation sets it
     * again before the change starts.
     */
    static class EnterKeyListener extends KeyAdapter {
    private final ChangeMappingDialog dialog;

    EnterKeyListener(ChangeMappingDialog dialog) 
    {
      this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) 
    {
      if(e.getKeyCode() == KeyEvent.VK_ENTER && dialog.m_OkButton.isEnabled()) 
      {
            dialog.m_CloseAfterOperation = false;
            dialog.confirmChangeMapping();
			dialog.setInitialFocus(dialog.m_HostsCombo);
      }
    }
  }

    /**
     * Reacts to each newly chosen client: records it, updates the placeholder state and refills
     * the LUN list. Deselection events return early, so one change refills once.
     */
    class ComboBoxListener implements ItemListener
    {
		public void itemStateChanged(ItemEvent e)
		{
			if(e.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}
	   		m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
	   		// After a placeholder was inserted, the first event jumps to it; from then on m_NoLuns
	   		// follows whether the placeholder is selected, so choosing a real client clears it and
	   		// the refill runs normally.
	   		if(m_HostsComboAdded)
	   		{
		   		if(m_FirstComeIn)
			   	{
		       		m_HostsCombo.setSelectedIndex(0);
		       		m_FirstComeIn = false ;
		       		m_NoLuns = true;
			   	}
		   		if(m_HostsCombo.getSelectedItem() != null && m_HostsCombo.getSelectedItem().toString().equals(
		                        Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING")))
			    {
			    	m_NoLuns = true ;
			    }
		   		else
		   		{
			    	m_NoLuns = false ;
		   		}
	   		}
	   		// After a client entry was removed, selection goes back to index 0 once.
	   		if(m_HostsComboDeleted)	
	   		{
	   		   	m_HostsCombo.setSelectedIndex(0);
		    	m_HostsComboDeleted = false;
	   		}
	   		setLunComboBoxValue();
		}
    }
}
