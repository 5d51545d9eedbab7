/*
 * Lets the user give an existing host port a new identifier of PORT_ID_LENGTH hex characters. An
 * editable combo box holds a prompt as its first item. Each time the dialog is shown,
 * PortComboInitializer fills the rest of the list in the background. A document listener enables
 * OK only for text of exactly 16 characters that is not a leading part of the prompt. On OK,
 * confirmReplaceHostPort parses the text into bytes, refuses an identifier that any host port
 * already has, and asks for confirmation. startOperation then passes the stored bytes to
 * replaceHostPort in a background task.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

// Dialog for giving a host port the identifier of a new host adapter port.
class ReplaceHostPortDialog extends MappingModalDialog implements ActionListener
{
	/**
	 * Rows the drop-down list shows before it scrolls.
	 */
	public static final int COMBO_VIEWPORT_ROWS = 4;

	private static final int
		TEXTAREA_WIDTH = 300,
		TEXTAREA_HEIGHT = 70;
	/**
	 * Identifier length in hex characters; half of it, 8, is passed to Convert.toBin as the byte
	 * count.
	 */
	private static final int PORT_ID_LENGTH = 16;

	StorageArrayFacade m_Facade;
	HostPortInfo m_SelectedPort;
	JComboBox m_PortIDCombo;
	/**
	 * Set by confirmReplaceHostPort before confirmOperation is called; startOperation reads it.
	 */
	byte[] m_NewPortIdentifier;
	private JButton m_OkButton = new JButton(Resource.getString("OK"));
	private JButton m_CancelButton = new JButton(Resource.getString("CANCEL"));

	public ReplaceHostPortDialog(Window parent, StorageArrayFacade facade, HostPortInfo selectedPort, HelpBroker broker)
	{
		super(parent, facade.getStorageArrayInfo());

		Object[] args = new Object[1];

		m_Facade = facade;
		m_SelectedPort = selectedPort;

		setTitle(Resource.getString("REPLACE_HOST_PORT_DIALOG_TITLE"));

		Container mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(10));

		TextAreaNoFocus textArea = new TextAreaNoFocus();
		textArea.setText(Resource.getString("REPLACE_HOST_PORT_INTRO"));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setSelectionColor(new Color(0));
		textArea.setDisabledTextColor(new Color(0));
		textArea.setBackground(getContentPane().getBackground());
		textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		textArea.setEditable(false);
		textArea.setEnabled(false);
		textArea.setSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));
		mainBox.add(textArea);
		mainBox.add(Box.createVerticalStrut(10));

		// A port with no host shows an empty host label instead of "null".
		args[0] = (selectedPort.getHostInfo() != null) ? selectedPort.getHostInfo().getHostLabel() : "";
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("CREATE_HOST_PORT_HOST_LABEL"), args), 2);
		args[0] = selectedPort.getHostPortLabel();
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_LABEL"), args), 2);
		args[0] = selectedPort.getHostPortIdentifier();
		addLabelRow(mainBox, MessageFormat.format(Resource.getString("REPLACE_HOST_PORT_CURRENT_ID"), args), 10);
		addLabelRow(mainBox, Resource.getString("REPLACE_HOST_PORT_NEW_ID"), 2);

		m_PortIDCombo = new JComboBox();
		m_PortIDCombo.setEditable(true);
		m_PortIDCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
		// The fixed-length document replaces the editor's document before the listener is attached
		// at the line further down, so the listener watches this document.
		getPortIDField().setDocument(new FixedLengthDocument(PORT_ID_LENGTH));
		m_PortIDCombo.addItem(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
		// the editor starts empty: the prompt is the first item of the list
		getPortIDField().setText("");
		// Attached after the editor is cleared, so that clearing fires no check; OK is disabled
		// explicitly below.
		getPortIDField().getDocument().addDocumentListener(new PortIDDocumentListener());
		mainBox.add(m_PortIDCombo);

		m_OkButton.setEnabled(false);
		createEscapeListener(m_PortIDCombo);
		layoutDialog(mainBox, getPortIDField(), m_OkButton, m_CancelButton, this, broker, "spool_replace_host_port");
		getRootPane().setDefaultButton(m_OkButton);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == m_OkButton) {
			confirmReplaceHostPort();
		} else if (source == m_CancelButton) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	private void confirmReplaceHostPort()
	{
		Object[] args = new Object[3];
		String newID = getPortIDField().getText().trim();
		HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();

		try
		{
			// Text that Convert.toBin rejects shows the length error and leaves the dialog open
			// with m_NewPortIdentifier unchanged.
			m_NewPortIdentifier = Convert.toBin(newID, PORT_ID_LENGTH / 2);
		}
		catch (NumberFormatException nfe)
		{
			args[0] = String.valueOf(PORT_ID_LENGTH);
			new MessageBox(this, SamResource.getGlobalString("ERROR"),
				MessageFormat.format(Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), args),
				18, 4, 10).setVisible(true);
			return;
		}

		// the new identifier must not name a host port already, this one included
		for (int i = 0; i < hostPorts.length; i++) {
			// Compares the trimmed text without case, so "00a0..." matches a stored "00A0...".
			if (hostPorts[i].getHostPortIdentifier().equalsIgnoreCase(newID)) {
				args[0] = newID;
				args[1] = hostPorts[i].getHostPortLabel();
				new MessageBox(this, Resource.getString("OPERATION_NOT_ALLOWED"),
					MessageFormat.format(Resource.getString("REPLACE_HOST_PORT_ID_IN_USE"), args),
					18, 4, 10).setVisible(true);
				return;
			}
		}

		args[0] = m_SelectedPort.getHostPortIdentifier();
		args[1] = m_SelectedPort.getHostPortLabel();
		// The confirmation shows the new identifier rebuilt from the parsed bytes, not the typed
		// text.
		args[2] = Convert.toHexNoSpaces(m_NewPortIdentifier);
		confirmOperation(Resource.getString("REPLACE_HOST_PORT_DIALOG_TITLE"),
			MessageFormat.format(Resource.getString("REPLACE_HOST_PORT_CONFIRMATION"), args), 3);
	}

	JTextField getPortIDField()
	{
		return (JTextField)m_PortIDCombo.getEditor().getEditorComponent();
	}

	protected void startOperation()
	{
		// Copied into a final local so the task uses the bytes held when the operation started.
		final byte[] newIdentifier = m_NewPortIdentifier;

		BackgroundTask task = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				m_Facade.replaceHostPort(m_SelectedPort, newIdentifier);
			}
		};

		task.start();
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Each showing starts a new initializer, which reloads the identifier list.
		if (visible)
			new PortComboInitializer(this, m_Facade, m_PortIDCombo);
	}

	class PortIDDocumentListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
			// Attribute changes also re-run the check.
			checkLength();
		}

		private void checkLength()
		{
			String text = "";
			Document doc = getPortIDField().getDocument();

			try
			{
				text = doc.getText(0, doc.getLength());
			}
			catch (BadLocationException ble)
			{
				Trace.println(17, "ReplaceHostPortDialog: checkLength - bad location excep.");
			}

			// the prompt, cut to the length of an identifier, is no identifier
			m_OkButton.setEnabled(text.length() == PORT_ID_LENGTH
				&& !Resource.getString("TYPE_OR_SELECT_FROM_LIST").startsWith(text));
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
