package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class implements the Snapshot Properties dialog.
 * 
 */
public class SnapshotProperties extends ParentModalDialog implements ActionListener
{
	private static final int	DEFAULT_HEIGHT			= 250;
	private static final int	DEFAULT_WIDTH			= 400;
	private static final int	DEFAULT_MISSING_WIDTH	= 465;

	// the button at the bottom of the dialog
	JButton						m_CloseButton;

	/**
	 * The constructor takes the SnapshotVolumeInfo for the snapshot volume whose properties need to be displayed
	 */
	public SnapshotProperties(Window parent, SnapshotVolumeInfo info, HelpBroker helpBroker)
	{
		// create the empty dialog
		super(parent);
		int minimumWidth = DEFAULT_WIDTH;

		getContentPane().setLayout(new BorderLayout());
		setVisible(false);
		setResizable(false);
		setTitle(Resource.getString("SNAPSHOT_PROPERTIES_TITLE"));

		// Put the buttons at the bottom.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		getContentPane().add("South", buttonPanel);
		getContentPane().add("North", Box.createVerticalStrut(20));
		getContentPane().add("East", Box.createHorizontalStrut(20));
		getContentPane().add("West", Box.createHorizontalStrut(20));

		if (helpBroker != null)
		{
			helpBroker.enableHelpKey(getRootPane(), "snap_vol_properties", null);
		}

		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		buttonPanel.add(m_CloseButton);

		// The text area in the center containing the properties.
		JTextArea textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false); // Not editable

		// "Looks" like a label
		textArea.setFont(buttonPanel.getFont());
		textArea.setBackground(buttonPanel.getBackground());

		textArea.setText(Profile.getSnapshotProfile(info));
		textArea.setDisabledTextColor(new Color(0)); // get the color of the text to
		// black
		textArea.setEnabled(false); // Use "disabled" text - yes I know, it is a
		// confusing concept
		getContentPane().add("Center", textArea);

		// Now set the size and position of the dialog
		if (info.getBaseVolumeInfo() instanceof GhostVolumeInfo
				|| info.getRepositoryVolumeInfo() instanceof GhostVolumeInfo)
			minimumWidth = DEFAULT_MISSING_WIDTH;

		if (getPreferredSize().width > minimumWidth)
			minimumWidth = getPreferredSize().width;
		setSize(minimumWidth, DEFAULT_HEIGHT);
		super.setInitialFocusTo(m_CloseButton);
	} // SnapshotProperties()

	public void actionPerformed(ActionEvent event)
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	} // actionPerformed(ActionEvent)
} // class SnapshotProperties
