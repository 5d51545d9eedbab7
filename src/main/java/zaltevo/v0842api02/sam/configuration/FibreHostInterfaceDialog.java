package zaltevo.v0842api02.sam.configuration;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.Resource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.FibreInterface;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog holding the host interface table of a controller. For fibre host interfaces the table
 * shows each port's channel, loop IDs, data rates, link status and topology; getHostInterfaces()
 * reads them from the controller and then shows the dialog. Subclasses place m_HostInterfacePanel
 * and build the rest of the dialog.
 */
public class FibreHostInterfaceDialog extends ParentModalDialog implements ListSelectionListener, BackgroundTaskComplete
{
	/**
	 * The initial size; subclasses resize before showing.
	 */
	private static final int DEFAULT_WIDTH = 560;
	private static final int DEFAULT_HEIGHT = 420;

	protected StorageArrayFacade m_Facade;
	protected ControllerInfo m_Controller;
	protected javax.help.HelpBroker m_HelpBroker;
	protected javax.swing.JPanel m_HostInterfacePanel;
	protected JTable1 m_HostInterfaceTable;
	protected IOInterfaceTypeData[] m_HostInterfaceList;
	private java.awt.Window m_Parent;
	private BusyWindow m_BusyWindow = null;

	public FibreHostInterfaceDialog(java.awt.Window parent, StorageArrayFacade facade, ControllerInfo controller, javax.help.HelpBroker helpBroker)
	{
		super(parent);
		m_Parent = parent;
		m_Facade = facade;
		m_Controller = controller;
		m_HelpBroker = helpBroker;

		// the host interfaces last read with the array's configuration
		m_HostInterfaceList = controller.getHostInterfaces();
		if (m_HostInterfaceList == null)
			m_HostInterfaceList = new IOInterfaceTypeData[0];

		createHostInterfacePanel();

		// subclasses widen it to their panels before showing it
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}//FibreHostInterfaceDialog//

	/** Formats a fibre channel loop ID with its arbitrated loop physical address. */
	protected String formatLoopID(int loopId)
	{
		StringBuffer text = new StringBuffer();
		// IDs 127 and 255 get no address suffix. All other IDs get the AL_PA in upper-case hex.
		if (loopId == 255)
			text.append(SamResource.getGlobalString("NOT_APPLICABLE_PREFERRED_ID"));
		else
			text.append(loopId);

		if (loopId != 127 && loopId != 255)
		{
			text.append(SamResource.getGlobalString("PROFILE_ID_HEX_PREFIX"));
			text.append(Integer.toHexString(SamUtilities.getAL_PL(loopId)).toUpperCase());
		}
		return text.toString();
	}//FibreHostInterfaceDialog:formatLoopID//

	/** Formats a fibre channel data rate, given in tens of megabits per second. */
	protected String speedToString(int speed)
	{
		// Zero or negative shows as not available.
		if (speed <= 0)
			return Resource.getString("NOT_AVAILABLE");
		Object[] args = new Object[1];
		// Integer division drops the fraction: 200 gives "2" and 106 gives "1".
		args[0] = Integer.toString(speed / 100);
		return MessageFormat.format(Resource.getString("DATA_RATE_GBPS"), args);
	}//FibreHostInterfaceDialog:speedToString//

	/** Reads the controller's current host interfaces in the background, then shows the dialog. */
	protected void getHostInterfaces()
	{
		// The busy window is shown before the read starts. Both done() and handleException() close
		// it.
		m_BusyWindow = new BusyWindow(m_Parent);
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();

		new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				IOInterfaceTypeData[] hostInterfaces = m_Facade.getControllerHostInterfaces(m_Controller);
				// A null or empty answer keeps the list read with the configuration.
				if (hostInterfaces != null && hostInterfaces.length > 0)
					m_HostInterfaceList = hostInterfaces;
			}
		}.start();
	}//FibreHostInterfaceDialog:getHostInterfaces//

	/** The host interfaces were read: show them and the dialog. */
	public void done()
	{
		closeBusyWindow();
		setFibreHostInterfaceTable();
		showDialog();
	}//FibreHostInterfaceDialog:done//

	/** The host interfaces could not be read: show the dialog with those last read, and say so. */
	public void handleException(Exception e)
	{
		closeBusyWindow();
		// The dialog is shown first, because the message box is owned by it.
		showDialog();
		new MessageBox(this, SamResource.getGlobalString("ERROR"), Resource.getString("CONTROLLER_NOT_READ"), 18, 4, 10).setVisible(true);
	}//FibreHostInterfaceDialog:handleException//

	/** Shows the dialog; subclasses size it first. */
	protected void showDialog()
	{
		super.setVisible(true);
	}//FibreHostInterfaceDialog:showDialog//

	/** Handle list selection in the tables: nothing to do here. */
	public void valueChanged(ListSelectionEvent e)
	{
	}//FibreHostInterfaceDialog:valueChanged//

	private void closeBusyWindow()
	{
		// The null check makes a second call harmless. WINDOW_CLOSING lets the busy window run its
		// own close handling.
		if (m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent(new java.awt.event.WindowEvent(m_BusyWindow, java.awt.event.WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		}
	}//FibreHostInterfaceDialog:closeBusyWindow//

	private void createHostInterfacePanel()
	{
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.gridx = java.awt.GridBagConstraints.RELATIVE;
		gbc.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		m_HostInterfacePanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		m_HostInterfaceTable = new JTable1();
		// Neither rows nor columns can be selected, so the table is for display only.
		m_HostInterfaceTable.setColumnSelectionAllowed(false);
		m_HostInterfaceTable.setRowSelectionAllowed(false);
		m_HostInterfaceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		setFibreHostInterfaceTable();

		gbc.insets = new java.awt.Insets(5, 0, 5, 0);
		WorkaroundJLabel hostInterfaceLabel = new WorkaroundJLabel(Resource.getString("HOST_INTERFACE_TABLE_LABEL"));
		hostInterfaceLabel.setDisplayedMnemonic(Resource.getChar("HOST_INTERFACE_TABLE_LABEL_MNEMONIC"));
		hostInterfaceLabel.setLabelFor(m_HostInterfaceTable);
		m_HostInterfacePanel.add(hostInterfaceLabel, gbc);

		javax.swing.JScrollPane hostInterfaceScrollPane = new javax.swing.JScrollPane();
		hostInterfaceScrollPane.setPreferredSize(new java.awt.Dimension(200, 70));
		// The minimum size keeps the table visible when the dialog is made small.
		hostInterfaceScrollPane.setMinimumSize(new java.awt.Dimension(200, 70));
		hostInterfaceScrollPane.getViewport().add(m_HostInterfaceTable);
		gbc.insets = new java.awt.Insets(0, 0, 10, 0);
		m_HostInterfacePanel.add(hostInterfaceScrollPane, gbc);

		m_HostInterfaceTable.getSelectionModel().addListSelectionListener(this);
		addEscapeListener(m_HostInterfaceTable);
	}//FibreHostInterfaceDialog:createHostInterfacePanel//

	/** Fills the host interface table with the fibre host interfaces of m_HostInterfaceList. */
	private void setFibreHostInterfaceTable()
	{
		Vector data = new Vector();
		Vector columns = new Vector();

		// The column order here must match the order of the elements added to each row below.
		columns.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
		columns.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
		columns.addElement(Resource.getString("COLUMN_HEADING_PREFERRED_ID"));
		columns.addElement(Resource.getString("COLUMN_HEADING_MAX_RATE"));
		columns.addElement(Resource.getString("COLUMN_HEADING_CURRENT_RATE"));
		columns.addElement(Resource.getString("COLUMN_HEADING_RATE_CONTROL"));
		columns.addElement(Resource.getString("COLUMN_HEADING_LINK_STATUS"));
		columns.addElement(Resource.getString("COLUMN_HEADING_TOPOLOGY"));

		for (int i = 0; i < m_HostInterfaceList.length; i++)
		{
			// Non-fibre interfaces are skipped, so table rows need not line up with indices in
			// m_HostInterfaceList.
			if (m_HostInterfaceList[i].getInterfaceType().getValue() != 2) // fibre
				continue;

			FibreInterface fibreHost = m_HostInterfaceList[i].getFibre();
			Vector row = new Vector();
			row.addElement(new Integer(fibreHost.getChannel()));
			row.addElement(formatLoopID(fibreHost.getLoopID()));
			// The preferred ID column shows the hard address.
			row.addElement(formatLoopID(fibreHost.getHardAddress()));
			row.addElement(speedToString(fibreHost.getMaxSpeed()));
			row.addElement(speedToString(fibreHost.getSpeed()));
			row.addElement(SamUtilities.getInterfaceControlString(fibreHost));
			row.addElement(Profile.getLinkStatus(fibreHost));
			row.addElement(getTopologyString(fibreHost));
			data.addElement(row);
		}
		// A new model each call replaces both the rows and the headings.
		m_HostInterfaceTable.setModel(new ControllerPropertiesTableModel(data, columns));
	}//FibreHostInterfaceDialog:setFibreHostInterfaceTable//

	private static String getTopologyString(FibreInterface fibreHost)
	{
		// A null topology falls through to not available.
		switch (fibreHost.getTopology() == null ? 0 : fibreHost.getTopology().getValue())
		{
			case 4: // arbitrated public
				return SamResource.getGlobalString("PROFILE_ARBITRATED_PUBLIC");
			case 3: // arbitrated private
				return SamResource.getGlobalString("PROFILE_ARBITRATED_PRIVATE");
			case 2: // fabric attach
				return SamResource.getGlobalString("PROFILE_FABRIC_ATTACH");
			case 1: // point to point
				return SamResource.getGlobalString("PROFILE_POINT_TO_POINT");
			default:
				return Resource.getString("NOT_AVAILABLE");
		}
	}//FibreHostInterfaceDialog:getTopologyString//

	/** The tables of the dialog: read-only cells. */
	public class JTable1 extends javax.swing.JTable
	{
		/**
		 * Every cell is read-only.
		 */
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	}//JTable1//
} // End class
