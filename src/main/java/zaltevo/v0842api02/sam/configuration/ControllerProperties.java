/*
 * Builds a tabbed controller properties dialog on top of the inherited fibre host-interface
 * dialog. The base tab holds profile strings and the controller time, the interface tab holds
 * drive and host interface tables, and the network tab holds network property strings. The
 * constructor fills the tabs in a fixed order because each tab builder adds to the tabbed pane and
 * reuses the shared constraint object m_Gbc. Drive rows are gathered by walking the controller's
 * drive interfaces, with m_DriveInterface and m_InterfaceType carrying the current entry into
 * getDriveInterfaces. setVisible chooses between fetching fibre host interfaces and showing at
 * once, and showDialog widens the window to fit the widest tab.
 */
package zaltevo.v0842api02.sam.configuration;

import zaltevo.v0834api00.sam.ControllerProfileUtils;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.configuration.Resource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.ControllerTime;
import zaltevo.v0834api00.symbol.FibreInterface;
import zaltevo.v0834api00.symbol.IOInterfaceType;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.SATAInterface;
import zaltevo.v0834api00.symbol.SCSIInterface;

import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;

/**
 * Registers itself as the listener for its own Close button; table selection events reach the
 * empty valueChanged.
 */
public class ControllerProperties extends zaltevo.v0842api02.sam.configuration.FibreHostInterfaceDialog implements java.awt.event.ActionListener
{
	private javax.swing.JPanel m_TabPanel;
	private javax.swing.JPanel m_BasePanel;
	private javax.swing.JPanel m_InterfacePanel;
	private javax.swing.JPanel m_NetworkPanel;
	private javax.swing.JTabbedPane m_TabbedPane;
	private javax.swing.JPanel m_ButtonsPanel;
	private javax.swing.JPanel m_FibreDriveInterfacePanel;
	private javax.swing.JPanel m_ScsiDriveInterfacePanel;
	private javax.swing.JPanel m_SataDriveInterfacePanel;
	private javax.swing.JLabel m_FibreDriveInterfaceLabel;
	private javax.swing.JLabel m_ScsiDriveInterfaceLabel;
	private javax.swing.JLabel m_SataDriveInterfaceLabel;
	private Vector m_FibreDriveColumnHeadings;
	private Vector m_ScsiDriveColumnHeadings;
	private Vector m_SataDriveColumnHeadings;
	/**
	 * Holds one row Vector per drive interface and stays null until the first fibre interface is
	 * seen; createDriveInterfacePanel builds the fibre table only when it is non-null, and the
	 * SCSI and SATA vectors follow the same rule.
	 */
	private Vector m_FibreDriveTableData;
	private Vector m_ScsiDriveTableData;
	private Vector m_SataDriveTableData;
	private javax.swing.JButton m_CloseButton;
	private javax.swing.JButton m_HelpButton;
	private java.awt.GridBagConstraints m_Gbc;
	private ChangeLoopIdDialog m_ChangeIDDialog;
	boolean m_DialogOpen = false;
	/**
	 * Set by getDriveInterfaces once the fibre headings and data vector exist, so later fibre
	 * interfaces append rows instead of starting a new table.
	 */
	private boolean m_FibreExtraColsAdded = false;
	private boolean m_SataExtraColsAdded = false;
	private boolean m_ScsiExtraColsAdded = false;
	private IOInterfaceTypeData[] m_DriveInterfaceList = null;
	/**
	 * Together with m_InterfaceType, the current entry of one createDriveInterfacePanel pass; both
	 * must be set before each call to getDriveInterfaces, which reads them instead of taking
	 * arguments.
	 */
	private IOInterfaceTypeData m_DriveInterface;
	private IOInterfaceType m_InterfaceType = null;
	private zaltevo.v0842api02.sam.configuration.FibreHostInterfaceDialog.JTable1 m_FibreDriveInterfaceTable = null;
	private zaltevo.v0842api02.sam.configuration.FibreHostInterfaceDialog.JTable1 m_SataDriveInterfaceTable = null;
	private zaltevo.v0842api02.sam.configuration.FibreHostInterfaceDialog.JTable1 m_ScsiDriveInterfaceTable = null;

	WorkaroundJLabel m_WorkaroundJLabel;
	 /**
	  * Controller clock value, treated as seconds since it is multiplied by 1000 before building a
	  * Date; zero means no time is available.
	  */
	 long m_ControllerTime;
	/**
	 * The order matters: the tabbed pane must exist before any tab is added, and
	 * createInterfaceTabPanel reuses the m_Gbc that createBaseTabPanel just built.
	 */
	public ControllerProperties(java.awt.Window parent, StorageArrayFacade facade, ControllerInfo controller, javax.help.HelpBroker helpBroker)
	{
		super(parent, facade, controller, helpBroker);
		setTitle(Resource.getString("CONTROLLER_PROPERTIES_TITLE"));
		createTabbedPane();
		createBaseTabPanel();
		createInterfaceTabPanel();
		createNetworkTabPanel();
		createButtonPanel();
	}//Controller Properties//

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (e.getSource() == m_CloseButton)
		{
			m_DialogOpen = false;
			// Sending WINDOW_CLOSING makes the close go through the window's normal closing
			// handling, the same path as the title-bar close.
			dispatchEvent(new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSING));
		}
	}//Controller Properties:actionPerformed//

	private void createBaseTabPanel()
	{
		m_BasePanel = new javax.swing.JPanel();
		m_WorkaroundJLabel = new WorkaroundJLabel();
		m_BasePanel.setLayout(new java.awt.GridBagLayout());
		// Replaces m_Gbc with fresh defaults; these constraints, insets included, are still in
		// place when the interface tab is built next.
		createGridBagConstraints();
		m_Gbc.insets = new java.awt.Insets(15, 15, 10, 15);
		Profile profile = new Profile(m_Facade);
		javax.swing.JPanel propertiesPanel = new javax.swing.JPanel();
		int i=0;
		propertiesPanel.setLayout(new java.awt.GridLayout(1, 1));
		m_BasePanel.add(propertiesPanel, m_Gbc);
		Vector properties = profile.getControllerProperties(m_Controller);
		// After the loop i equals properties.size(), and the grid is then given i+1 rows so the
		// controller time label fits below the properties; with 5 properties the grid has 6 rows
		// of one column.
		for (i=0; i<properties.size(); i++)
		{
			String property = properties.elementAt(i).toString();
			propertiesPanel.add(new WorkaroundJLabel(property));
		}//createBaseTabPanel for loop//

		((java.awt.GridLayout)propertiesPanel.getLayout()).setRows(i+1);
		m_TabbedPane.addTab(Resource.getString("BASE_TAB_LABEL"), m_BasePanel);
		ControllerTime controllerTime;
		Object[] nameArguments = new Object[1];
		// If the facade call fails, the label shows the not-available text and the method returns,
		// so no updater thread is started.
		try {
			controllerTime = m_Facade.getControllerTime();
		} catch (Exception e) {
			nameArguments[0] = Resource.getString("NOT_AVAILABLE");
			m_WorkaroundJLabel.setText(java.text.MessageFormat.format(Resource.getString("CONTROLLER_TIME"), nameArguments));
			propertiesPanel.add(m_WorkaroundJLabel);
			return;
		}//catch//
		// Only slot "A" picks the A time; any other slot name, not just "B", takes the B time.
		if (m_Controller.getControllerSlotName().compareTo("A") == 0) {
			 m_ControllerTime = controllerTime.getControllerATime();
		}//if
		else {
			m_ControllerTime = controllerTime.getControllerBTime();
		}//else statement//

		// A zero time is shown as not available and returns early, again without starting the
		// updater.
		if (m_ControllerTime == 0) {
						nameArguments[0] = Resource.getString("NOT_AVAILABLE");
			m_WorkaroundJLabel.setText(java.text.MessageFormat.format(Resource.getString("CONTROLLER_TIME"), nameArguments));
			propertiesPanel.add(m_WorkaroundJLabel);
			return;
		}//check for 0 time//
		else
		nameArguments[0] = (new Date(m_ControllerTime*1000L)).toString();
		// The stored seconds are multiplied by 1000L as a long, so a value of 1000000000 becomes
		// 1000000000000 milliseconds without int overflow. The updater starts only on this path.
		m_WorkaroundJLabel.setText(java.text.MessageFormat.format(Resource.getString("CONTROLLER_TIME"), nameArguments));
		propertiesPanel.add(m_WorkaroundJLabel);

		// background thread that keeps the controller time label current
		new ControllerTimeUpdater(this).start();
	}//Controller Properties:createBaseTabPanel//

	private void createButtonPanel()
	{
		m_ButtonsPanel = new javax.swing.JPanel();
		m_ButtonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 20, 12));
		getContentPane().add("South", m_ButtonsPanel);

		m_CloseButton = new javax.swing.JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		m_ButtonsPanel.add(m_CloseButton);

		// The Help button gets no ActionListener here, so actionPerformed never sees it; any help
		// action comes only from the help broker wiring below.
		m_HelpButton = new javax.swing.JButton();
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		m_ButtonsPanel.add(m_HelpButton);
	 if (m_HelpBroker!=null)
        m_HelpBroker.enableHelpOnButton(m_HelpButton, "cntrl_properties", null);
    // The context-help ID is set even when no help broker was given.
    javax.help.CSH.setHelpIDString(m_HelpButton, "cntrl_properties");
	}//Controller Properties:createButtonPanel//

	private void createDriveInterfacePanel()
	{
		// All three panels are created even when a drive type has no interfaces, so
		// createInterfaceTabPanel can add each one without null checks.
		m_SataDriveInterfacePanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		m_FibreDriveInterfacePanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		m_ScsiDriveInterfacePanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		// Three passes over the same array group rows by type, SATA first, then fibre, then SCSI;
		// each pass repoints the shared cursor fields before calling getDriveInterfaces.
		m_DriveInterfaceList  = m_Controller.getDriveInterfaces();

		//requesting sata drive interface info
		for(int i=0; i<m_DriveInterfaceList.length; i++)
		{
			m_DriveInterface = m_DriveInterfaceList[i];
			m_InterfaceType = m_DriveInterface.getInterfaceType();
			if(m_InterfaceType.getValue() == 3) getDriveInterfaces(); // SATA
		}//requesting sata drive interface info//

		//requesting fibre drive interface info
		for(int i=0; i<m_DriveInterfaceList.length; i++)
		{
			m_DriveInterface = m_DriveInterfaceList[i];
			m_InterfaceType = m_DriveInterface.getInterfaceType();
			if(m_InterfaceType.getValue() == 2) getDriveInterfaces(); // fibre
		}//requesting fibre drive interface info//

		//requesting scsi drive interface info
		for(int i=0; i<m_DriveInterfaceList.length; i++)
		{
			m_DriveInterface = m_DriveInterfaceList[i];
			m_InterfaceType = m_DriveInterface.getInterfaceType();
			if(m_InterfaceType.getValue() == 1) getDriveInterfaces(); // SCSI
		}//requesting scsi drive interface info//

		//creating sata drive interface table
		if (m_SataDriveTableData != null)
		{
			// Reached only when at least one SATA interface produced rows; otherwise the SATA
			// panel stays empty.
			ControllerPropertiesTableModel tableModel = new ControllerPropertiesTableModel(m_SataDriveTableData, m_SataDriveColumnHeadings);
			m_SataDriveInterfaceTable = new JTable1();
			m_SataDriveInterfaceTable.setModel(tableModel);
			m_SataDriveInterfaceTable.getDefaultRenderer(Object.class);
			// Row and column selection are both off; the selection listener added below routes to
			// the empty valueChanged.
			m_SataDriveInterfaceTable.setColumnSelectionAllowed(false);
			m_SataDriveInterfaceTable.setRowSelectionAllowed(false);
			m_SataDriveInterfaceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			//creating sata drive interface label
			m_Gbc.insets = new java.awt.Insets(5, 0, 5, 0);
			m_SataDriveInterfaceLabel = new WorkaroundJLabel(Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_SATA"));
			m_SataDriveInterfacePanel.add(m_SataDriveInterfaceLabel, m_Gbc);
			m_SataDriveInterfaceLabel.setDisplayedMnemonic(Resource.getChar("DRIVE_INTERFACE_TABLE_LABEL_SATA_MNEMONIC"));
			// Links the label's mnemonic to the table, so pressing the mnemonic key moves focus
			// into the table.
			m_SataDriveInterfaceLabel.setLabelFor(m_SataDriveInterfaceTable);

			javax.swing.JScrollPane driveInterfaceScrollPane = new javax.swing.JScrollPane();
			// Preferred, minimum and maximum are all 200 by 70, so the table viewport keeps that
			// size, scrolling when rows do not fit.
			driveInterfaceScrollPane.setPreferredSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMinimumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMaximumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.getViewport().add(m_SataDriveInterfaceTable);
			// The insets can be changed after the label was added because GridBagLayout stores a
			// copy of the constraints for each component.
			m_Gbc.insets = new java.awt.Insets(0, 0, 10, 0);
			m_SataDriveInterfacePanel.add(driveInterfaceScrollPane, m_Gbc);

			m_SataDriveInterfaceTable.getSelectionModel().addListSelectionListener(this);
			super.addEscapeListener(m_SataDriveInterfaceTable);
		}//creating sata drive interface table//

		//creating fibre drive interface table
		if (m_FibreDriveTableData != null)
		{
			// Same construction as the SATA table, used only when at least one fibre interface
			// produced rows.
			ControllerPropertiesTableModel tableModel = new ControllerPropertiesTableModel(m_FibreDriveTableData, m_FibreDriveColumnHeadings);
			m_FibreDriveInterfaceTable = new JTable1();
			m_FibreDriveInterfaceTable.setModel(tableModel);
			m_FibreDriveInterfaceTable.getDefaultRenderer(Object.class);

			m_FibreDriveInterfaceTable.setColumnSelectionAllowed(false);
			m_FibreDriveInterfaceTable.setRowSelectionAllowed(false);
			m_FibreDriveInterfaceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			//creating fibre drive interface label
			m_Gbc.insets = new java.awt.Insets(5, 0, 5, 0);
			m_FibreDriveInterfaceLabel = new WorkaroundJLabel(Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_FIBRE"));
			m_FibreDriveInterfacePanel.add(m_FibreDriveInterfaceLabel, m_Gbc);
			m_FibreDriveInterfaceLabel.setDisplayedMnemonic(Resource.getChar("DRIVE_INTERFACE_TABLE_LABEL_FIBRE_MNEMONIC"));
			m_FibreDriveInterfaceLabel.setLabelFor(m_FibreDriveInterfaceTable);

			javax.swing.JScrollPane driveInterfaceScrollPane = new javax.swing.JScrollPane();
			driveInterfaceScrollPane.setPreferredSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMinimumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMaximumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.getViewport().add(m_FibreDriveInterfaceTable);
			m_Gbc.insets = new java.awt.Insets(0, 0, 10, 0);
			m_FibreDriveInterfacePanel.add(driveInterfaceScrollPane, m_Gbc);

			m_FibreDriveInterfaceTable.getSelectionModel().addListSelectionListener(this);
			super.addEscapeListener(m_FibreDriveInterfaceTable);
		}//creating fibre drive interface table//

		//creating scsi drive interface table
		if (m_ScsiDriveTableData != null)
		{
			// Same construction again for SCSI, used only when at least one SCSI interface
			// produced rows.
			ControllerPropertiesTableModel tableModel = new ControllerPropertiesTableModel(m_ScsiDriveTableData, m_ScsiDriveColumnHeadings);
			m_ScsiDriveInterfaceTable = new JTable1();
			m_ScsiDriveInterfaceTable.setModel(tableModel);
			m_ScsiDriveInterfaceTable.getDefaultRenderer(Object.class);
			m_ScsiDriveInterfaceTable.setColumnSelectionAllowed(false);
			m_ScsiDriveInterfaceTable.setRowSelectionAllowed(false);
			m_ScsiDriveInterfaceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			//creating scsi drive interface label
			m_Gbc.insets = new java.awt.Insets(5, 0, 5, 0);
			m_ScsiDriveInterfaceLabel = new WorkaroundJLabel(Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_SCSI"));
			m_ScsiDriveInterfacePanel.add(m_ScsiDriveInterfaceLabel, m_Gbc);
			m_ScsiDriveInterfaceLabel.setDisplayedMnemonic(Resource.getChar("DRIVE_INTERFACE_TABLE_LABEL_SCSI_MNEMONIC"));
			m_ScsiDriveInterfaceLabel.setLabelFor(m_ScsiDriveInterfaceTable);

			javax.swing.JScrollPane driveInterfaceScrollPane = new javax.swing.JScrollPane();
			driveInterfaceScrollPane.setPreferredSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMinimumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.setMaximumSize(new java.awt.Dimension(200, 70));
			driveInterfaceScrollPane.getViewport().add(m_ScsiDriveInterfaceTable);
			m_Gbc.insets = new java.awt.Insets(0, 0, 10, 0);
			m_ScsiDriveInterfacePanel.add(driveInterfaceScrollPane, m_Gbc);

			m_ScsiDriveInterfaceTable.getSelectionModel().addListSelectionListener(this);
			super.addEscapeListener(m_ScsiDriveInterfaceTable);

		}//creating scsi drive interface table//

	}//Controller Properties:createDriveInterfacePanel//

	/** Create default grid bag constraints.*/

	private void createGridBagConstraints()
	{
		// RELATIVE gridx with REMAINDER gridwidth puts every added component on its own row, and
		// BOTH fill with weights of 1.0 lets it grow in both directions.
		m_Gbc = new java.awt.GridBagConstraints();
		m_Gbc.gridx = java.awt.GridBagConstraints.RELATIVE;
		m_Gbc.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		m_Gbc.fill = java.awt.GridBagConstraints.BOTH;
		m_Gbc.weightx = 1.0;
		m_Gbc.weighty = 1.0;
	}// Controller Properties.createGridBagConstraints//

	private void createInterfaceTabPanel()
	{
		m_InterfacePanel = new javax.swing.JPanel();
		m_InterfacePanel.setLayout(new java.awt.GridBagLayout());
		// Builds the drive panels using the m_Gbc left by createBaseTabPanel, because this method
		// does not reset the constraints.
		createDriveInterfacePanel();
		m_Gbc.insets = new java.awt.Insets(5, 11, 0, 11);
		// The panels stack SATA, fibre, SCSI in this add order, with the inherited host interface
		// panel below them.
		m_InterfacePanel.add(m_SataDriveInterfacePanel, m_Gbc);
		m_InterfacePanel.add(m_FibreDriveInterfacePanel, m_Gbc);
		m_InterfacePanel.add(m_ScsiDriveInterfacePanel, m_Gbc);
		m_Gbc.insets = new java.awt.Insets(5, 11, 5, 11);
		m_InterfacePanel.add(m_HostInterfacePanel, m_Gbc);
		// For a non-fibre first host interface, the inherited host table gets a SCSI channel and
		// ID model here; fibre hosts are handled when the dialog is shown.
		if(isFibreHostInterface() == false)
		{
			setSCSIHostInterfaceTable();
		}//if host interface is scsi, set the table data//
		m_TabbedPane.addTab(Resource.getString("INTERFACE_TAB_LABEL"), m_InterfacePanel);
	}// Controller Properties.createInterfaceTabPanel//

	private void createNetworkTabPanel()
	{
		m_NetworkPanel = new javax.swing.JPanel();
		m_NetworkPanel.setLayout(new java.awt.GridBagLayout());
		// Fresh constraints so insets changed by the interface tab do not carry over.
		createGridBagConstraints();
		m_Gbc.insets = new java.awt.Insets(15, 15, 10, 15);
		int i=0;
		javax.swing.JPanel networkPanel = new javax.swing.JPanel();
		networkPanel.setLayout(new java.awt.GridLayout(1, 1));
		m_NetworkPanel.add(networkPanel, m_Gbc);
		Vector properties = ControllerProfileUtils.getControllerNetworkProperties(m_Controller);
		// Each element is cast to String, so the list must hold only strings. Afterwards
		// setRows(i) gives one row per property; with no properties the rows become 0, which
		// GridLayout accepts because the column count stays 1.
		for (i=0; i<properties.size(); i++)
		{
			String property = (String)properties.elementAt(i);
			networkPanel.add(new WorkaroundJLabel(property));
		}//createNetworkTabPanel for loop//

		((java.awt.GridLayout)networkPanel.getLayout()).setRows(i);
		m_TabbedPane.addTab(Resource.getString("NETWORK_TAB_LABEL"), m_NetworkPanel);
	}//Controller Properties:createNetworkTabPanel//

	/** Create tabbed pane.*/
	private void createTabbedPane()
	{
		// Runs first in the constructor; each later tab builder adds its tab to m_TabbedPane.
		m_TabPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		getContentPane().add("Center", m_TabPanel);
		// The help key on the root pane works only when a help broker was supplied.
		if (m_HelpBroker!=null)
        		m_HelpBroker.enableHelpKey(getRootPane(), "cntrl_properties", null);

		m_TabbedPane = new javax.swing.JTabbedPane();
		createGridBagConstraints();
		m_Gbc.insets = new java.awt.Insets(15, 15, 10, 15);
		m_TabPanel.add(m_TabbedPane, m_Gbc);
	}// Controller Properties.createTabbedPane//

	/** Get drive interfaces.*/
	private void getDriveInterfaces()
	{
		// A new row Vector is made on every call, so each interface adds its own row.
		Vector row = new Vector();
		if(m_InterfaceType.getValue() == 2) // fibre
		{
			// The fibre headings and data vector are created only on the first fibre interface;
			// later calls skip this block and just append a row.
			if(m_FibreExtraColsAdded == false)
			{
				m_FibreDriveColumnHeadings = new Vector();
				m_FibreDriveTableData = new Vector();
				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));

				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_MAX_RATE"));
				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_RATE"));
				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_RATE_CONTROL"));
				m_FibreDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_LINK_STATUS"));
				m_FibreExtraColsAdded = true;
			}
			// Six cells in heading order: channel, formatted loop ID, maximum and current speed,
			// rate control, link status.
			FibreInterface fibreDrive = m_DriveInterface.getFibre();
			row.addElement( new Integer(fibreDrive.getChannel()));
			row.addElement(formatLoopID(fibreDrive.getLoopID()));
			row.addElement(speedToString(fibreDrive.getMaxSpeed()));
			row.addElement(speedToString(fibreDrive.getSpeed()));
			row.addElement(SamUtilities.getInterfaceControlString(fibreDrive));
			row.addElement(Profile.getLinkStatus(fibreDrive));
			m_FibreDriveTableData.addElement(row);
		}
		else if(m_InterfaceType.getValue() == 1) // SCSI
		{
			// SCSI tables have just two columns, channel and SCSI ID.
			if(m_ScsiExtraColsAdded == false)
			{
				m_ScsiDriveColumnHeadings = new Vector();
				m_ScsiDriveTableData = new Vector();
				m_ScsiDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
				m_ScsiDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
				m_ScsiExtraColsAdded = true;
			}

			SCSIInterface scsiDrive = m_DriveInterface.getScsi();
			row.addElement(new Integer(scsiDrive.getChannel()));
			row.addElement( new Integer(scsiDrive.getScsiID()));
			m_ScsiDriveTableData.addElement(row);
		}
		else if(m_InterfaceType.getValue() == 3) // SATA
		{
			// SATA tables have four columns, with no ID column.
			if(m_SataExtraColsAdded == false)
			{
				m_SataDriveColumnHeadings = new Vector();
				m_SataDriveTableData = new Vector();
			    m_SataDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
				m_SataDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_MAX_RATE"));
				m_SataDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_RATE"));
				m_SataDriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_RATE_CONTROL"));
				m_SataExtraColsAdded = true;
			}//define the sata columns on first use

			// add the sata drive interface row
			SATAInterface sataDrive = m_DriveInterface.getSata();
			// The SATA channel is stored as a String, while fibre and SCSI store an Integer.
			row.addElement(Integer.toString(sataDrive.getChannel()));
			row.addElement(SamUtilities.getInterfaceSpeedString(sataDrive.getMaximumInterfaceSpeed().getValue()));
			row.addElement(SamUtilities.getInterfaceSpeedString(sataDrive.getCurrentInterfaceSpeed().getValue()));
			row.addElement(SamUtilities.getSataDriveInterfaceControlString(sataDrive));
			m_SataDriveTableData.addElement(row);

		}
	}// Controller Properties.getDriveInterfaces//

	// check if the first host interface is fibre
	private boolean isFibreHostInterface()
	{
		// Reads only the first host interface, so the host list must have at least one entry; any
		// type value other than 2 gives false.
		boolean isFibre = false;
		IOInterfaceType hostInterface = m_HostInterfaceList[0].getInterfaceType();

		if(hostInterface.getValue() == 2) // fibre
		{
			isFibre = true;
		}
		else if(hostInterface.getValue() == 1) // SCSI
		{
			isFibre = false;
		}
		return isFibre;
	}// Controller Properties.isFibreHostInterface//

	private int setDialogWidth()
	{
		int basePanelDelta = 0;

		// The space the content may take is the dialog width minus 45; each tab's preferred width
		// beyond that is a shortfall.
		int maxDeltaValue = getSize().width - 45;
		int basePanelWidth = m_BasePanel.getPreferredSize().width;

		if(maxDeltaValue < basePanelWidth)  /*If the dialog size is less than panel size and adjust factor is less than delta we need width adjustment */            {
			if(basePanelDelta < (basePanelWidth - maxDeltaValue))
				basePanelDelta = basePanelWidth - maxDeltaValue;
		}//if


		int interfacePanelDelta =0;
		int interfacePanelWidth = m_InterfacePanel.getPreferredSize().width;

		if(maxDeltaValue < interfacePanelWidth)      // If the dialog size is less than panel size and adjust factor is less than delta we need width adjustment
		{
			if(interfacePanelDelta < (interfacePanelWidth - maxDeltaValue))
				interfacePanelDelta = interfacePanelWidth - maxDeltaValue;
		}// interface panel//

		// Returns the larger shortfall, never below 0. Example: a 400-wide dialog allows 355; a
		// base panel of 380 is short by 25, an interface panel of 420 by 65, so 65 is returned.
		if(basePanelDelta > interfacePanelDelta)
		{
			return basePanelDelta;
		}//base panel delta is bigger//
		else
		{
			return interfacePanelDelta;
		}
	}//Controller Properties...setDialogWidth//

	/** Set SCSI host interface table. */
	private void setSCSIHostInterfaceTable()
	{
		Vector data = new Vector();
		Vector column = new Vector();
		Vector row = new Vector();
		SCSIInterface scsiHost = null;
		JLabel scsiHostLabel = new WorkaroundJLabel();
		// Each host interface is read through getScsi and gives one channel and ID row.
		for(int i=0; i<m_HostInterfaceList.length; i++)
		{
			scsiHost = m_HostInterfaceList[i].getScsi();
			row = new Vector();
			row.addElement(new Integer(scsiHost.getChannel()));
			row.addElement(new Integer(scsiHost.getScsiID()));
			data.addElement(row);
		}// scsi interface list
		column.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
		column.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
		scsiHostLabel.setText(Resource.getString("HOST_INTERFACE_TABLE_LABEL_SCSI"));
		// Replaces the model of the inherited host interface table.
		m_HostInterfaceTable.setModel(new ControllerPropertiesTableModel(data, column));

	}//Controller Properties:setSCSIHostInterfaceTable//


	///////////////////////////////////////////////////////////////////////////////////////////

	/** Set visible.
		@param	vis			Flag indicating visibility.
	 */

	public void setVisible(boolean vis)
	{
		// Showing with a fibre first host interface calls getHostInterfaces instead of showing the
		// dialog here; hiding goes straight to the superclass.
		if(vis)
		{
			if(isFibreHostInterface() != false)
			{
				getHostInterfaces();
			}//if fibre host interface, fetch the host interfaces, otherwise show the dialog directly//
			else
				showDialog();
		}//if visible//
		else
			super.setVisible(vis);
	}//Controller Properties:setVisible//


	protected void showDialog()
	{
		// Widens the dialog by the shortfall from setDialogWidth before it becomes visible; the
		// height is unchanged.
		setSize(getSize().width + setDialogWidth(), getSize().height);
		super.setVisible(true);
		// Focus goes to the tab strip, so keyboard navigation starts on the tabs.
		m_TabbedPane.requestFocus();
	}//Controller Properties.showDialog//

	/** Handle list selection.
		@param	e			List selection event.
	 */

	public void valueChanged(ListSelectionEvent e)
	{

	}//Controller Properties:valueChanged//
} // End class
