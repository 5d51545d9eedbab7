/*
 * Modal dialog that writes either a whole profile or chosen sections of it to a text file picked
 * in an embedded file chooser. The constructor stores the frame and profile, builds the radio
 * buttons, check boxes and chooser, then shows itself. actionPerformed enables the check boxes
 * only while "selectable" is chosen, and handles the chooser's own approve and cancel commands. On
 * approve it records the chooser's directory as an application preference, which
 * buildUserInterface reads when the next dialog is built, then calls saveFile. The dialog closes
 * only when saveFile returns true; a declined overwrite or a write error leaves it open for
 * another choice.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SaveProfileDialog extends ParentModalDialog implements ActionListener
{
	/**
	 * Columns of the check box grid; with its three rows this gives six cells, one per section
	 * check box.
	 */
	static final private int  NUM_CHECK_BOX_COLUMNS	= 2;
	static final private int  DEFAULT_WIDTH         = 450;
	/**
	 * The dialog height is always this value, while DEFAULT_WIDTH is only a lower bound on the
	 * width.
	 */
	static final private int  DEFAULT_HEIGHT        = 500;


	private JButton     		m_SaveButton;
	private JButton     		m_OKButton;
	private JCheckBox			m_ControllerSectionCheckBox;
	private JCheckBox 			m_DriveSectionCheckBox;
	private JCheckBox 			m_PartitionSectionCheckBox;
	private JCheckBox 			m_TraySectionCheckBox;
	private JCheckBox			m_VolumeGroupSectionCheckBox;
	private JCheckBox 			m_VolumeSectionCheckBox;
	/**
	 * The chooser is embedded as a plain component, so its approve and cancel buttons reach this
	 * dialog as action events instead of a showDialog return value.
	 */
	private JFileChooser 		m_FileSelection;
	private JRadioButton		m_AllRadioButton;
	private JRadioButton		m_SelectableRadioButton;
	/**
	 * Source of every string saveFile writes.
	 */
	private Profile				m_Profile;
	private MainFrame			m_MainFrame;


	/**
	 * m_MainFrame must be assigned before buildUserInterface, because building the chooser reads
	 * its preference store; the dialog is made visible only after the whole interface exists.
	 */
	public SaveProfileDialog(Window ParentWindow, Profile mainProfile, int DefaultSection, MainFrame theMainFrame)
	{
		super(ParentWindow);

		m_MainFrame = theMainFrame;
		m_Profile = mainProfile;

		getContentPane().setLayout(new BorderLayout());
		setTitle(Resource.getString("PROFILE_DIALOG_SAVE_AS_DIALOG_TITLE"));

		buildUserInterface(DefaultSection);

		setVisible(true);
	}

	/**
	 * Choosing "all" only disables the check boxes and keeps their checked state; saveFile checks
	 * the "all" radio button first and then ignores them.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_AllRadioButton)
		{
			m_ControllerSectionCheckBox.setEnabled(false);
			m_VolumeGroupSectionCheckBox.setEnabled(false);
			m_VolumeSectionCheckBox.setEnabled(false);
			m_DriveSectionCheckBox.setEnabled(false);
			m_TraySectionCheckBox.setEnabled(false);
			m_PartitionSectionCheckBox.setEnabled(false);
		}
		else if(e.getSource() == m_SelectableRadioButton)
		{
			m_ControllerSectionCheckBox.setEnabled(true);
			m_VolumeGroupSectionCheckBox.setEnabled(true);
			m_VolumeSectionCheckBox.setEnabled(true);
			m_DriveSectionCheckBox.setEnabled(true);
			m_TraySectionCheckBox.setEnabled(true);
			m_PartitionSectionCheckBox.setEnabled(true);
		}
		else if(e.getSource() == m_FileSelection)
		{
			// "ApproveSelection" is the action command JFileChooser sends for its approve button;
			// every other command reaches the else branch and closes the dialog.
			if(e.getActionCommand().equals("ApproveSelection"))
			{
				File selectedFile = m_FileSelection.getSelectedFile();

				// The directory is remembered even when no file is selected or the save later
				// fails.
				m_MainFrame.getPreferenceStore().putApplicationPreference(
					"zaltevo.v0834api00.sam.main.ProfileDialogSave_DIR",
					m_FileSelection.getCurrentDirectory() );

				if( selectedFile != null )
				{
					boolean result = saveFile(selectedFile);
					// On false the dialog stays open, so the user can pick another name after a
					// declined overwrite or a write error.
					if(result)
					{
						// Now we can close the dialog.
						dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
					}
				}
			}
			else
			{
				// Any other chooser command (e.g. cancel) just destroys the dialog.
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
		}
	}

	private void buildUserInterface(int defaultSection)
	{
    	ButtonGroup sectionSelectionGroup = new ButtonGroup();
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel sectionSelectionPanel = new JPanel();
		JPanel sectionDetailPanel = new JPanel();
		JPanel fileSelectionPanel = new JPanel();

		sectionSelectionPanel.setLayout(gridBagLayout);
		sectionSelectionPanel.setBorder(new TitledBorder(Resource.getString("SAVE_PROFILE_SECTION_TITLE")));

		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each radio button ends its own
		// row and the two stack vertically.
		gridBagConstraint.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraint.weightx = 0.01;
		gridBagConstraint.weighty = 0;
		gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraint.gridwidth = 0;

		m_AllRadioButton = new JRadioButton(Resource.getString("SAVE_PROFILE_ALL_RADIO_BUTTON"));
		m_AllRadioButton.addActionListener (this);
		gridBagLayout.setConstraints(m_AllRadioButton, gridBagConstraint);
		sectionSelectionPanel.add(m_AllRadioButton);

		m_SelectableRadioButton = new JRadioButton(Resource.getString("SAVE_PROFILE_SELECT_RADIO_BUTTON"));
		m_SelectableRadioButton.addActionListener (this);
		gridBagLayout.setConstraints(m_SelectableRadioButton, gridBagConstraint);
		sectionSelectionPanel.add(m_SelectableRadioButton);

		sectionSelectionGroup.add(m_AllRadioButton);
		sectionSelectionGroup.add(m_SelectableRadioButton);

		// Cells fill row by row in add order: Controller and Volume Group, then Volume and Drive,
		// then Tray and Partition.
		sectionDetailPanel.setLayout(new GridLayout(3, NUM_CHECK_BOX_COLUMNS));

		/* Controller section.*/
		m_ControllerSectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_CONTROLLER_CHECK_BOX"));
		sectionDetailPanel.add(m_ControllerSectionCheckBox);

		/* Volume Group section.*/
		m_VolumeGroupSectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_VOLUME_GROUP_CHECK_BOX"));
		sectionDetailPanel.add(m_VolumeGroupSectionCheckBox);

		/* Volume section.*/
		m_VolumeSectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_VOLUME_CHECK_BOX"));
		sectionDetailPanel.add(m_VolumeSectionCheckBox);

		/* Drive section.*/
		m_DriveSectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_DRIVE_CHECK_BOX"));
		sectionDetailPanel.add(m_DriveSectionCheckBox);

		/* Tray section.*/
		m_TraySectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_TRAY_CHECK_BOX"));
		sectionDetailPanel.add(m_TraySectionCheckBox);

		/* Partition section.*/
		m_PartitionSectionCheckBox = new JCheckBox(Resource.getString("SAVE_PROFILE_PARTITION_CHECK_BOX"));
		sectionDetailPanel.add(m_PartitionSectionCheckBox);

		/* Fixup the constraints so they fit the next components.*/
		gridBagConstraint.weightx = 1.0;
		gridBagConstraint.weighty = 0;
		gridBagConstraint.fill = GridBagConstraints.NONE;
		gridBagConstraint.anchor = GridBagConstraints.WEST;
		gridBagConstraint.gridwidth = 0;
		gridBagConstraint.insets = new Insets(1, 20, 1, 20);
		gridBagLayout.setConstraints(sectionDetailPanel, gridBagConstraint);
		sectionSelectionPanel.add(sectionDetailPanel);

		/* Set initial selection: 0 is the entire profile, 1-6 preselect a single section */
		switch(defaultSection)
		{
			case 0:
				m_AllRadioButton.doClick();
				break;
			case 1:
				m_ControllerSectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			case 2:
				m_VolumeGroupSectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			case 3:
				m_VolumeSectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			case 4:
				m_DriveSectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			case 5:
				m_TraySectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			case 6:
				m_PartitionSectionCheckBox.setSelected(true);
				m_SelectableRadioButton.doClick();
				break;
			default:
				m_SelectableRadioButton.doClick();
				break;
		}

		fileSelectionPanel.setBorder(new TitledBorder(Resource.getString("SAVE_PROFILE_FILE_TITLE")));
		fileSelectionPanel.setLayout(new BorderLayout());

		ExtensionFileFilter profileFilter = new ExtensionFileFilter(Resource.getString("PROFILE_FILE_FILTER_EXTENSION"),
											Resource.getString("PROFILE_FILE_FILTER_DESCRIPTION"));

		// The chooser opens in the directory actionPerformed stored last; JFileChooser treats a
		// null File as its default directory.
		m_FileSelection = new JFileChooser( (File)m_MainFrame.getPreferenceStore().
			getApplicationPreference( "zaltevo.v0834api00.sam.main.ProfileDialogSave_DIR" ) );
		m_FileSelection.setApproveButtonText(Resource.getString("SAVE_PROFILE_BUTTON_TEXT"));
		m_FileSelection.setApproveButtonMnemonic(Resource.getChar("SAVE_PROFILE_BUTTON_MNEMONIC"));
		m_FileSelection.setApproveButtonToolTipText(Resource.getString("SAVE_PROFILE_TOOLTIP_TEXT"));
		m_FileSelection.setFileSelectionMode(JFileChooser.FILES_ONLY);
		m_FileSelection.addChoosableFileFilter(profileFilter);
		m_FileSelection.setFileFilter(profileFilter);
		m_FileSelection.addActionListener(this);
		fileSelectionPanel.add(m_FileSelection, BorderLayout.CENTER);

		getContentPane().add(sectionSelectionPanel, BorderLayout.NORTH);
		getContentPane().add(fileSelectionPanel, BorderLayout.CENTER);

		// Width is the preferred width raised to at least 450: a preferred width of 380 becomes
		// 450, while 520 stays 520.
		int main_width = getPreferredSize().width;
		int main_height = DEFAULT_HEIGHT;

		if(main_width < DEFAULT_WIDTH)
		{
			main_width = DEFAULT_WIDTH;
		}

		setSize(new Dimension(main_width, main_height));
    }

	private boolean saveFile(File theFile)
	{
		boolean canContinue = true;
		MessageBox msgBox = null;

		// The extension check runs before the existence test, so the overwrite prompt refers to
		// the same file that is written.
		File profileFile = new File(SamUtilities.addExtensionIfNeeded(
			theFile.getAbsolutePath(), Resource.getString("PROFILE_FILE_FILTER_EXTENSION")));

		boolean fileExisted = profileFile.exists();

		// msgBox stays null when the file is new; the following test reads its response only when
		// fileExisted is true, relying on short-circuit evaluation.
		if(fileExisted)
		{
			msgBox = new MessageBox(this,
												Resource.getString("PROFILE_MESSAGE_BOXES_TITLE"),
												SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
												3,
												8,
												10,
												true);
			msgBox.setVisible(true);
		}

		// 14 is the "yes" response of the overwrite confirmation.
		if(!fileExisted || msgBox.getResponse() == 14)
		{
			try
			{
				// FileWriter truncates an existing file, which is why overwriting needs the
				// confirmation above.
				FileWriter fWriter = new FileWriter(profileFile);
				BufferedWriter buffWriter = new BufferedWriter(fWriter);
				// PrintWriter records print errors internally instead of throwing them, so the
				// IOException caught below comes from opening or closing the FileWriter.
				PrintWriter ptWriter = new PrintWriter(buffWriter, true);

				if(m_AllRadioButton.isSelected())
				{
					ptWriter.print(m_Profile.getProfileString());
				}
				else
				{
					// Always save out the summary section.
					ptWriter.print(m_Profile.getSummarySectionString());

					if(m_ControllerSectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getControllerSectionString());
					}

					if(m_VolumeGroupSectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getVolumeGroupSectionString());
					}

					// Checking Volume also writes the repository, snapshot, missing volume and
					// mirror sections, in that order.
					if(m_VolumeSectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getVolumeSectionString());
						ptWriter.print(m_Profile.getRepositorySectionString());
						ptWriter.print(m_Profile.getSnapshotSectionString());
						ptWriter.print(m_Profile.getMissingVolumeSectionString());
						ptWriter.print(m_Profile.getMirrorSectionString());
					}

					if(m_DriveSectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getDriveSectionString());
					}

					if(m_TraySectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getTraySectionString());
					}

					if(m_PartitionSectionCheckBox.isSelected())
					{
						ptWriter.print(m_Profile.getPartitionSectionString());
					}
				}

				// The flush pushes buffered text through to fWriter before fWriter is closed
				// directly; closing fWriter alone would not empty the BufferedWriter.
				ptWriter.flush();
				fWriter.close();
			}
			catch(IOException e)
			{
				MessageBox errorBox = new MessageBox(this,
												Resource.getString("PROFILE_MESSAGE_BOXES_TITLE"),
												SamResource.getGlobalString("ERROR_WRITING_FILE"),
												2,
												4,
												10);
				errorBox.setVisible(true);
				// False keeps the dialog open after the error box.
				canContinue = false;
			}
		}
		else
		{
			// A declined overwrite also returns false, so nothing is written and the dialog stays
			// open.
			canContinue = false;
		}

		return canContinue;
	}
}
