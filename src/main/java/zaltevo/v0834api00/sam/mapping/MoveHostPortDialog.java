/*
 * Lets the user pick another host for one host port and runs the move in the background. Hosts are
 * sorted by label into a combo whose indexes match m_HostChoices, and m_CurrentHostIndex marks the
 * port's present host. isNewHostSelected gates both the OK button and confirmMoveHostPort, so
 * confirmation is asked only for a different host. startOperation hands the chosen host to
 * moveHostPort on a BackgroundTask, and done moves the tree selection afterward.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTree;

// Dialog for moving a host port to another host.
class MoveHostPortDialog extends MappingModalDialog implements ActionListener
{
	StorageArrayFacade m_Facade;
	HostPortInfo m_SelectedPort;
	JTree m_OwningTree;
	JComboBox m_HostCombo;
	/* the hosts of the combo, by combo index */
	HostInfo[] m_HostChoices;
	/**
	 * Stays -1 when the port has no host or its host is missing from the list; every selected host
	 * then counts as new.
	 */
	private int m_CurrentHostIndex = -1;
	private JButton m_OkButton = new JButton(Resource.getString("OK"));
	private JButton m_CancelButton = new JButton(Resource.getString("CANCEL"));

	public MoveHostPortDialog(Window parent, StorageArrayFacade facade, StorageArrayInfo saInfo,
			JTree owningTree, HostPortInfo selectedPort, HelpBroker broker)
	{
		super(parent, saInfo);

		Object[] args = new Object[1];
		HostInfo currentHost = selectedPort.getHostInfo();

		m_Facade = facade;
		m_SelectedPort = selectedPort;
		m_OwningTree = owningTree;

		setTitle(Resource.getString("MOVE_HOST_PORT_DIALOG_TITLE"));

		Container mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(15));

		args[0] = selectedPort.getHostPortLabel();
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_LABEL"), args), 2);
		args[0] = selectedPort.getHostPortIdentifier();
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_ID"), args), 2);
		// A port without a host shows an empty name.
		args[0] = (currentHost != null) ? currentHost.getHostLabel() : "";
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("MOVE_HOST_PORT_CURRENT_HOST"), args), 10);
		addLabelRow(mainBox, Resource.getString("MOVE_HOST_PORT_HOST_COMBO_LABEL"), 2);

		// the hosts sorted by name
		HostInfo[] hosts = saInfo.getHostInfos();
		Object[] sortedHosts = new Object[hosts.length];
		for (int i = 0; i < hosts.length; i++)
			sortedHosts[i] = hosts[i];
		StringSorter.sortArraySubset(sortedHosts, 0, sortedHosts.length, new HostLabelComparator());

		// There is no extra entry, so combo index i maps straight to m_HostChoices[i].
		m_HostChoices = new HostInfo[hosts.length];
		m_HostCombo = new JComboBox();
		for (int i = 0; i < sortedHosts.length; i++) {
			m_HostChoices[i] = (HostInfo)sortedHosts[i];
			m_HostCombo.addItem(m_HostChoices[i].getHostLabel());
			if (currentHost != null && m_HostChoices[i].getReference().equals(currentHost.getReference()))
				m_CurrentHostIndex = i;
		}
		// Skipped when there is no current host. The default combo model has already selected the
		// first added host, so OK then starts enabled.
		if (m_CurrentHostIndex >= 0)
			m_HostCombo.setSelectedIndex(m_CurrentHostIndex);
		m_HostCombo.setMaximumRowCount(5);
		m_HostCombo.addActionListener(this);

		Container row = Box.createHorizontalBox();
		row.add(m_HostCombo);
		row.add(Box.createHorizontalStrut(100));
		mainBox.add(row);

		m_OkButton.setEnabled(isNewHostSelected());
		layoutDialog(mainBox, m_HostCombo, m_OkButton, m_CancelButton, this, broker, "spool_move_host_port");
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == m_HostCombo) {
			m_OkButton.setEnabled(isNewHostSelected());
		} else if (source == m_OkButton) {
			confirmMoveHostPort();
		} else if (source == m_CancelButton) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	private boolean isNewHostSelected()
	{
		int index = m_HostCombo.getSelectedIndex();
		// The index >= 0 test covers an empty combo, as when no hosts are defined; a current index
		// of 2 with selection 2 gives false.
		return index >= 0 && index != m_CurrentHostIndex;
	}

	private void confirmMoveHostPort()
	{
		Object[] args = new Object[2];

		// Checked again so that getSelectedHost never indexes with -1.
		if (!isNewHostSelected())
			return;

		args[0] = m_SelectedPort.getHostPortLabel();
		args[1] = getSelectedHost().getHostLabel();
		confirmOperation(Resource.getString("MOVE_HOST_PORT_DIALOG_TITLE"),
			MessageFormat.format(Resource.getString("MOVE_HOST_PORT_CONFIRMATION"), args), 2);
	}

	HostInfo getSelectedHost()
	{
		return m_HostChoices[m_HostCombo.getSelectedIndex()];
	}

	protected void startOperation()
	{
		// Read before the task starts and kept in a final local that the anonymous task can
		// capture.
		final HostInfo newHost = getSelectedHost();

		BackgroundTask task = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				m_Facade.moveHostPort(m_SelectedPort, newHost);
			}
		};

		task.start();
	}

	/**
	 * Calls the base done first, then selects row 1 of the tree when one was given.
	 */
	public void done()
	{
		super.done();
		/* the port has left its place in the tree */
		if (m_OwningTree != null)
			m_OwningTree.setSelectionRow(1);
	}
}
