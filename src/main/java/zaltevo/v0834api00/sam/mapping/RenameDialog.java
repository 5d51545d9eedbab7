/*
 * Lets the user give a new label to a host group, host or host port, choosing which by the runtime
 * type of the node passed in. The constructor shows the current name and a text field pre-filled
 * with it and fully selected, and a document listener keeps OK enabled only while the trimmed text
 * is not empty. On OK, a trimmed name equal to the current one just closes the dialog. Any other
 * name goes to runOperation, and startOperation sends the trimmed name, in a background task, to
 * the facade setter that matches the node type.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

// Dialog for renaming a host group, a host or a host port.
class RenameDialog extends MappingModalDialog implements ActionListener
{
	/**
	 * Passed to FixedLengthDocument as the size of the name field's document.
	 */
	private static final int MAX_CHARACTERS = 30;

	StorageArrayFacade m_Facade;
	/* the ClusterInfo, HostInfo or HostPortInfo to rename */
	Object m_Node;
	/**
	 * The label at construction time, never null. It is compared untrimmed with the trimmed field
	 * text, so a label with trailing spaces always counts as changed.
	 */
	String m_CurrentName;
	JTextField m_NameField;
	private JButton m_OkButton = new JButton(Resource.getString("OK"));
	private JButton m_CancelButton = new JButton(Resource.getString("CANCEL"));

	public RenameDialog(Window parent, StorageArrayFacade facade, Object node, HelpBroker broker)
	{
		super(parent, facade.getStorageArrayInfo());

		String nameLabel;
		Object[] args = new Object[1];

		m_Facade = facade;
		m_Node = node;

		if (node instanceof ClusterInfo) {
			m_CurrentName = ((ClusterInfo)node).getClusterLabel();
			setTitle(Resource.getString("RENAME_CLUSTER_TITLE"));
			nameLabel = Resource.getString("CREATE_CLUSTER_CLUSTER_LABEL");
		} else if (node instanceof HostInfo) {
			m_CurrentName = ((HostInfo)node).getHostLabel();
			setTitle(Resource.getString("RENAME_HOST_TITLE"));
			nameLabel = Resource.getString("CREATE_HOST_HOST_LABEL");
		} else {
			// Any node that is neither ClusterInfo nor HostInfo is cast to HostPortInfo here, so
			// another type fails with a ClassCastException.
			m_CurrentName = ((HostPortInfo)node).getHostPortLabel();
			setTitle(Resource.getString("RENAME_HOST_PORT_TITLE"));
			nameLabel = Resource.getString("CREATE_HOST_PORT_PORT_LABEL");
		}
		// A null label becomes "" so that the trim, the message argument and setText below get a
		// string.
		if (m_CurrentName == null)
			m_CurrentName = "";

		Container mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(15));

		args[0] = m_CurrentName;
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("RENAME_CURRENT_NAME"), args), 10);
		addLabelRow(mainBox, nameLabel, 2);

		m_NameField = new JTextField(new FixedLengthDocument(MAX_CHARACTERS), "", 20);
		m_NameField.setText(m_CurrentName);
		m_NameField.selectAll();
		m_NameField.getDocument().addDocumentListener(new NameDocumentListener());
		mainBox.add(m_NameField);

		// The listener is added after setText, so it has not seen the initial text; this sets the
		// first enabled state. A blank current name starts with OK disabled.
		m_OkButton.setEnabled(m_CurrentName.trim().length() > 0);
		layoutDialog(mainBox, m_NameField, m_OkButton, m_CancelButton, this, broker, "spool_rename");
		getRootPane().setDefaultButton(m_OkButton);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == m_OkButton) {
			String name = getNameFieldText();

			// An empty name after trimming does nothing and the dialog stays open.
			if (name.length() == 0)
				return;

			// Example: current name "db01" and field text " db01 " trim to equal strings, so the
			// dialog closes without any facade call.
			if (name.equals(m_CurrentName)) {
				/* nothing to change */
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				return;
			}
			runOperation();
		} else if (source == m_CancelButton) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	public String getNameFieldText()
	{
		return m_NameField.getText().trim();
	}

	protected void startOperation()
	{
		// Read now and captured as a final local, so the background task uses the text as it was
		// when the operation started.
		final String name = getNameFieldText();

		BackgroundTask task = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				if (m_Node instanceof ClusterInfo)
					m_Facade.setClusterUserLabel((ClusterInfo)m_Node, name);
				else if (m_Node instanceof HostInfo)
					m_Facade.setHostUserLabel((HostInfo)m_Node, name);
				else if (m_Node instanceof HostPortInfo)
					m_Facade.setHostPortUserLabel((HostPortInfo)m_Node, name);
			}
		};

		task.start();
	}

	class NameDocumentListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
		}

		private void checkLength()
		{
			String name = "";
			int length = m_NameField.getDocument().getLength();

			try
			{
				// If this throws, name stays "" and OK ends up disabled.
				name = m_NameField.getDocument().getText(0, length);
			}
			catch (BadLocationException ble)
			{
				Trace.println(8, "RenameDialog: checkLength - bad location excep.");
			}

			/* a name of spaces only is no name */
			m_OkButton.setEnabled(name.trim().length() > 0);
		}

		public void insertUpdate(DocumentEvent e)
		{
			checkLength();
		}

		public void removeUpdate(DocumentEvent e)
		{
			checkLength();
		}
	}
}
