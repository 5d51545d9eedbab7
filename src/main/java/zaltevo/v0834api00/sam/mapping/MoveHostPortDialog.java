package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
	private int m_CurrentHostIndex = -1;
	private JButton m_OkButton;
	private JButton m_CancelButton;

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
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(Box.createHorizontalStrut(20));
		if (broker != null)
			broker.enableHelpKey(getRootPane(), "spool_move_host_port", null);

		Container mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(15));

		Container row = Box.createHorizontalBox();
		args[0] = selectedPort.getHostPortLabel();
		row.add(new WorkaroundJLabel(MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_LABEL"), args)));
		row.add(Box.createHorizontalGlue());
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(2));

		row = Box.createHorizontalBox();
		args[0] = selectedPort.getHostPortIdentifier();
		row.add(new WorkaroundJLabel(MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_ID"), args)));
		row.add(Box.createHorizontalGlue());
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(2));

		row = Box.createHorizontalBox();
		args[0] = (currentHost != null) ? currentHost.getHostLabel() : "";
		row.add(new WorkaroundJLabel(MessageFormat.format(Resource.getString("MOVE_HOST_PORT_CURRENT_HOST"), args)));
		row.add(Box.createHorizontalGlue());
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(10));

		row = Box.createHorizontalBox();
		row.add(new WorkaroundJLabel(Resource.getString("MOVE_HOST_PORT_HOST_COMBO_LABEL")));
		row.add(Box.createHorizontalGlue());
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(2));

		// the hosts sorted by name
		HostInfo[] hosts = saInfo.getHostInfos();
		Object[] sortedHosts = new Object[hosts.length];
		for (int i = 0; i < hosts.length; i++)
			sortedHosts[i] = hosts[i];
		StringSorter.sortArraySubset(sortedHosts, 0, sortedHosts.length, new ChangeMappingDialogClosure3());

		m_HostChoices = new HostInfo[hosts.length];
		m_HostCombo = new JComboBox();
		for (int i = 0; i < sortedHosts.length; i++) {
			m_HostChoices[i] = (HostInfo)sortedHosts[i];
			m_HostCombo.addItem(m_HostChoices[i].getHostLabel());
			if (currentHost != null && m_HostChoices[i].getReference().equals(currentHost.getReference()))
				m_CurrentHostIndex = i;
		}
		if (m_CurrentHostIndex >= 0)
			m_HostCombo.setSelectedIndex(m_CurrentHostIndex);
		m_HostCombo.setMaximumRowCount(5);
		m_HostCombo.addActionListener(this);

		row = Box.createHorizontalBox();
		row.add(m_HostCombo);
		row.add(Box.createHorizontalStrut(100));
		mainBox.add(row);
		setInitialFocus(m_HostCombo);
		mainBox.add(Box.createVerticalStrut(10));

		row = Box.createHorizontalBox();
		m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.addActionListener(this);
		m_OkButton.setEnabled(isNewHostSelected());
		row.add(m_OkButton);
		row.add(Box.createHorizontalStrut(10));

		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		row.add(m_CancelButton);
		row.add(Box.createHorizontalStrut(10));

		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		row.add(helpButton);
		if (broker != null)
			broker.enableHelpOnButton(helpButton, "spool_move_host_port", null);
		CSH.setHelpIDString(helpButton, "spool_move_host_port");

		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(10));

		getContentPane().add(mainBox);
		getContentPane().add(Box.createHorizontalStrut(20));

		createEscapeListener(m_HostCombo);

		setSize(getPreferredSize());
		setResizable(false);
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
		return index >= 0 && index != m_CurrentHostIndex;
	}

	private void confirmMoveHostPort()
	{
		Object[] args = new Object[2];

		if (!isNewHostSelected())
			return;

		args[0] = m_SelectedPort.getHostPortLabel();
		args[1] = getSelectedHost().getHostLabel();
		ConfirmationBox msgBox = new ConfirmationBox(this, Resource.getString("MOVE_HOST_PORT_DIALOG_TITLE"),
			MessageFormat.format(Resource.getString("MOVE_HOST_PORT_CONFIRMATION"), args),
			2, 7, 11);
		msgBox.setActionListener(new MoveHostPortConfirmation(msgBox));
		msgBox.setVisible(true);
	}

	HostInfo getSelectedHost()
	{
		return m_HostChoices[m_HostCombo.getSelectedIndex()];
	}

	public void moveHostPort()
	{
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

	public void done()
	{
		super.done();
		/* the port has left its place in the tree */
		if (m_OwningTree != null)
			m_OwningTree.setSelectionRow(1);
	}

	class MoveHostPortConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;

		public MoveHostPortConfirmation(ConfirmationBox msgBox)
		{
			m_MessageBox = msgBox;
		}

		public void actionPerformed(ActionEvent e)
		{
			m_MessageBox.done();

			m_CloseAfterOperation = true;
			showBusyWindow();
			moveHostPort();
		}
	}
}
