package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This Dialog implements a custom dialog box which allows multiple objects 
 * to be selected from a list and modified simultaneously.  Multiple 
 * properties options can be specified for each object in the list and a
 * description of the selected objects is displayed on a configurable properties
 * panel.  Once the properties for the selected objects are modified the 
 * modifyPropertiesForSelectedItems() method is called to perform the necessary
 * actions to implement the properties modifications for the objects.
 * This object is modal, if no items are selected, Ok is disabled and
 * if Ok is chosen all of the selected objects are passed to the 
 * modifyPropertiesForSelectedItems() method.
 */
public abstract class GlobalListPropertiesDialog extends ParentModalDialog
	implements ActionListener, ListSelectionListener {
	
	private static int COMPONENT_SPACING = 10;
	
	private JButton m_SelectAllButton;
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;
	
	private JPanel m_ButtonPanel;
	private JPanel m_ListPanel;
	private JPanel m_ListButtonPanel;
	
	private GlobalPropertiesPanel m_PropertyPanel;
	
	protected JScrollPane m_ListScrollPane;
	protected JPanel m_ListActionPanel;
	
	protected Vector m_ListData; 
	protected JList m_List = new JList();
	
	//NLS_MAGIC_MNEMONIC_INTEGER Resource.getChar
	
	/**
	 * Creates a new GlobalListPropertiesDialog with the specified parent window
	 * @param frame the parent window of this dialog
	 */
	public GlobalListPropertiesDialog(Window frame) {
		super(frame);
		m_ListData = new Vector();
		buildDialog();
	}
	
	/**
	 * Implements the ActionListener interface.
	 * If the source of the event is m_SelectAllButton, this
	 * object calls the setSelectionInterval() method on the list.
	 * If the source of the event is m_OkButton the selected elements in
	 * then list are retrieved and passed to the modifyPropertiesForSelectedItems()
	 * method.
	 * If the source of the event is m_CancelButton the dispatchEvent() methods is
	 * called with a new WindowEvent of type WindowEvent.WINDOW_CLOSING
	 * @param e the ActionEvent to be processed
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_SelectAllButton) {
			m_List.setSelectionInterval(0, (m_List.getModel().getSize()-1));
		} else if (source == m_OkButton) {
			Object[] selectedItems;
			selectedItems = m_List.getSelectedValues();
			modifyPropertiesForSelectedItems(selectedItems);
		} else if (source == m_CancelButton) {
			dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
		}
	}
	
	/**
	 * Constructs this dialog
	 */
	private void buildDialog() {
		this.getContentPane().setLayout(new BorderLayout());
		
		m_ListActionPanel = new JPanel();
		m_ListActionPanel.setLayout(new BoxLayout(m_ListActionPanel, BoxLayout.Y_AXIS));
		
		m_List.addListSelectionListener(this);
		m_ListScrollPane = new JScrollPane(m_List, 
											JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		m_ListPanel = new JPanel();
		
		m_ListPanel.add(m_ListScrollPane);
		
		m_ListActionPanel.add(m_ListPanel);
		m_ListActionPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		
		m_SelectAllButton = new JButton(Resource.getString("GLOBAL_LIST_PROPERTY_SELECT_ALL"));
		m_SelectAllButton.setMnemonic(Resource.getChar("GLOBAL_LIST_PROPERTY_SELECT_ALL_MNEMONIC"));
		m_SelectAllButton.addActionListener(this);
		
		m_ListButtonPanel = new JPanel();
		m_ListButtonPanel.add(m_SelectAllButton);
		
		m_ListActionPanel.add(m_ListButtonPanel);
		
		m_ButtonPanel = new JPanel();
		
		m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.setEnabled(false);
		m_OkButton.addActionListener(this);
		
		
		m_ButtonPanel.add(m_OkButton);
		
		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		m_ButtonPanel.add(m_CancelButton);
		
	        m_HelpButton = new JButton( Resource.getString( "HELP" ) );
        	m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        	m_ButtonPanel.add( m_HelpButton );
		
		getContentPane().add(m_ListActionPanel, BorderLayout.NORTH);
		getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);	
	}
	
	/**
	 * Used by the dialog to construct the Vector containing the elements
	 * in the list.
	 */
	abstract protected void buildListData();
	
	/**
	 * Used by the dialog to allow users customize the list panel with 
	 * add/remove/modify buttons
	 */
	abstract protected void customizeListPanel();
	
	/**
	 * Called by the action listener when the user chooses the "Ok" button
	 * @param selectedItems an array of the selected objects in the list
	 */
	abstract protected void modifyPropertiesForSelectedItems(Object[] selectedItems);
	
	protected void setHelpTopic( HelpBroker helpBroker, String topic )
	{
		if ( helpBroker != null )
		{
			helpBroker.enableHelpOnButton( m_HelpButton, topic, null );
			helpBroker.enableHelpKey(getRootPane(),topic ,null );
		}
	}
	/**
	 * Sets the content panel and automatically positions the dialog box above
	 * and below this panel
	 */
	protected void setPropertiesPanel(GlobalPropertiesPanel panel) {
		m_PropertyPanel = panel;
		getContentPane().add((JPanel)m_PropertyPanel, BorderLayout.CENTER);
		int allPanelHeight;
		allPanelHeight =  m_ListActionPanel.getPreferredSize().height +
						  m_PropertyPanel.getPanelSize().height +
						  m_ButtonPanel.getPreferredSize().height;
		int width = m_PropertyPanel.getPanelSize().width;
		if (width < 435) {
			width = 435;
		}
		setSize(width, allPanelHeight);		
	}
	
	/**
	 * Implements the  ListSelectionListener interface
	 * if no items are selected the Ok button is disabled.
	 * if a single item is selected the propertiesPanel values
	 * are set to the properties of the single selected object
	 * if multiple items are selected the propertiesPanel values
	 * are set to their initial values.
	 * @param e the ListSelectionEvent to be processed
	 */
	public void valueChanged(ListSelectionEvent e) {
		JList sourceList;
		sourceList = (JList)e.getSource();
		Object[] selectedObjects;
		selectedObjects = sourceList.getSelectedValues();
		if (sourceList.isSelectionEmpty() || (selectedObjects.length == 0)) {
			m_OkButton.setEnabled(false);
		} else {
			if (!m_OkButton.isEnabled()) {
				m_OkButton.setEnabled(true);
			}	
			if (selectedObjects.length == 1) {
				m_PropertyPanel.updateProperties(selectedObjects[0]);
			} else {
				m_PropertyPanel.initializeProperties();
			}
		}
	}
}
