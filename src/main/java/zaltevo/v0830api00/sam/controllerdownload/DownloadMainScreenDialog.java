/*
 * Builds a modal dialog that lets the user choose a firmware or NVSRAM package for a storage
 * array, checks the chosen file, and then hands it to a progress dialog. The constructor fixes the
 * download type once. It then lays out three stacked panels: the current versions, a read-only
 * description of the highlighted file, and an embedded file chooser. Showing the dialog first
 * checks controller health and may show a confirmation box instead. After that, chooser events
 * drive everything: property changes refresh the description, and an approve action saves the
 * directory, then runs the filter, downgrade and compatibility checks in that order, and ends in
 * an error box or a confirmation box. The field m_FileToDownload carries the accepted file from
 * the chooser listener to the progress dialog.
 */
package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.CompatibilityChecker;
import zaltevo.v0830api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The parent window given to the constructor must implement PreferenceStoreProvider, because the
 * last chooser directory is read and written through a cast of that parent; any other window type
 * fails with a ClassCastException.
 */
public class DownloadMainScreenDialog extends ParentModalDialog
{

    // defines        
    public static final int   NVSRAM        = 0;
    public static final int   FIRMWARE      = 1;
    /**
     * WIDTH and HEIGHT give the fixed size used on HP-UX; on other systems the final size comes
     * from the layout's preferred size.
     */
    public static final int   WIDTH         = 460;
    public static final int   HEIGHT        = 600;
    public static final String HP_OS        = "HP-UX";

    /**
     * Identifiers that showNextDialog understands; MAIN_SCREEN_DIALOG is also handed to the
     * closure listener of the controller-not-optimal box.
     */
    private final int MAIN_SCREEN_DIALOG    = 0;
    private final int PROGRESS_DIALOG       = 1;    

    // Constructor
    public DownloadMainScreenDialog(Window                    parent,
                                    StorageArrayFacade        storageArrayFacade,
                                    int                       downloadType,
                                    HelpBroker                helpBroker)
    {
        super(parent);
        m_Parent              = parent;
        m_StorageArrayFacade  = storageArrayFacade;
        // This flag selects titles, prompts, file filters, help topics, preference keys and
        // checker arguments throughout the class, and it never changes after construction.
        m_DownloadingFirmware = (downloadType == FIRMWARE);
        
        // The whole UI is built here, so the storage array info is read once; the version labels
        // show values from construction time and are not refreshed later.
        setupMainScreenDialog(helpBroker);
    }

    /**
     * Returns a boolean value indicating whether or not all controllers in the
     * Storage Array are optimal.
     *
     * @return whether or not all controllers in the Storage Array are optimal.
     */
    final boolean areAllControllersOptimal()
    {
        // Starts as true, so an array that reports no controllers counts as all optimal.
        boolean allControllersAreOptimal = true;

        ControllerInfo[] controllerInfos =
            m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();

        int controllerInfosLength = controllerInfos.length;
        // Stops at the first controller whose status value is not 1; for example, statuses [1, 3,
        // 1] return false on the second element.
        for (int i = 0; i < controllerInfosLength; i++)
        {
            // status value 1 means optimal
            if (controllerInfos[i].getStatus().getValue() != 1)
            {
                allControllersAreOptimal = false;
                break;
            }
        }

        return allControllersAreOptimal;
    }

    /**
     * Create modal "controller not optimal" dialog requesting user confirmation
     * for download operation.
     * @param okDestination integer representing dialog to display if user
     *                      clicks on <b>Ok</b> button.
     */
    final void createControllerNotOptimalDialog(int okDestination)
    {
        // The title is the array's user label followed by a resource suffix; an empty label is
        // replaced by the unknown-name text before the suffix is added.
        StringBuffer dialogTitle =
            new StringBuffer(m_StorageArrayFacade.getStorageArrayInfo()
                             .getUserAssignedLabel());
        if (dialogTitle.length() < 1)
        {
            dialogTitle.append(Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME"));
        }
        dialogTitle.
            append(Resource.getString("CONTROLLER_NOT_OPTIMAL_DIALOG_TITLE"));

        String dialogMessage = null;
        if (m_DownloadingFirmware)
        {
            dialogMessage =
                Resource.getString("CONTROLLER_NOT_OPTIMAL_FIRMWARE_DIALOG_MESSAGE");
        }
        else
        {
            dialogMessage =
                Resource.getString("CONTROLLER_NOT_OPTIMAL_NVSRAM_DIALOG_MESSAGE");
        }

        // The three numeric arguments are passed through to MessageBox unchanged; the parent is
        // the outer window, not this dialog, because this dialog is still hidden at this point.
        m_ControllerNotOptimalDialog =
            new MessageBox(m_Parent,
                           dialogTitle.toString(),
                           dialogMessage,
                           2,
                           8,
                           10);
        // The closure listener receives the destination id and this dialog; what happens after the
        // box closes is decided by that listener.
        m_ControllerNotOptimalDialog.
            addWindowListener(new DownloadMainScreenDialogClosure(okDestination, this));
        m_ControllerNotOptimalDialog.setVisible(true);
    }

    /**
     * Creates and displays the progress and completion status dialog.
     */
    final void createProgressAndCompletionStatusDialog()
    {
        // The progress dialog receives m_FileToDownload, so an approved and checked selection must
        // have set that field before this method runs.
        ProgressAndCompletionStatusDialog progressAndCompletionStatusDialog =
            new ProgressAndCompletionStatusDialog(m_Parent,
                                                  m_StorageArrayFacade,
                                                  m_DownloadingFirmware,
                                                  m_FileToDownload);
        progressAndCompletionStatusDialog.addWindowListener(new DownloadMainScreenDialogClosure3(this));
        progressAndCompletionStatusDialog.setVisible(true);
        // This dialog is hidden only after the progress dialog has been shown.
        setVisible(false);
    }

    /**
     * Overridden so that every request to show the dialog first passes the controller-health
     * check; hiding is passed straight to the superclass.
     */
    public void setVisible(boolean makeVisible)
    {
        if (makeVisible)
        {
            // check if all controllers are optimal; if not, display
            // "controller not optimal" dialog.
            if (!areAllControllersOptimal())
            {
                // When a controller is not optimal this dialog stays hidden and only the
                // confirmation box appears, with MAIN_SCREEN_DIALOG as the destination for its OK
                // path.
                createControllerNotOptimalDialog(MAIN_SCREEN_DIALOG);
            }
            else
            {
                super.setVisible(true);
            }
        }
        else
        {
            super.setVisible(makeVisible); // hide dialog.
        }
    }

    private void setupMainScreenDialog(HelpBroker helpBroker)
    {
        // grab the storage array info for reference
        StorageArrayInfo storageArrayInfo =  m_StorageArrayFacade.getStorageArrayInfo();
        // Despite its name, heightGap is a 15-pixel margin added to the title-border minimum
        // widths of the three panels below.
        int heightGap = 15;

        // Set this dialog's title.
        StringBuffer dialogTitle =
            new StringBuffer(storageArrayInfo.getUserAssignedLabel());
        if (dialogTitle.length() < 1)
        {
            dialogTitle.append(Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME"));
        }

        StringBuffer selectFilePrompt  = null;
        StringBuffer fileChooserToolTip = null;
        FileFilter fileFilter           = null;
        if (m_DownloadingFirmware)
        {
            dialogTitle.append(Resource.getString("MAIN_SCREEN_TITLE_FIRMWARE_DOWNLOAD"));
            selectFilePrompt =
                new StringBuffer(Resource.getString("SELECT_FIRMWARE_PROMPT"));
            fileChooserToolTip =
                new StringBuffer(Resource.getString("OK_BUTTON_FIRMWARE_TOOL_TIP"));
            fileFilter = new FirmwareFileFilter(m_StorageArrayFacade);

            if (helpBroker != null)
            {
                helpBroker.enableHelpKey(getRootPane(),"upgrade_firmware",null);
            }
        }
        else
        {
            dialogTitle.append(Resource.getString("MAIN_SCREEN_TITLE_NVSRAM_DOWNLOAD"));
            selectFilePrompt =
                new StringBuffer(Resource.getString("SELECT_NVSRAM_PROMPT"));
            fileChooserToolTip =
                new StringBuffer(Resource.getString("OK_BUTTON_NVSRAM_TOOL_TIP"));
            fileFilter = new NVSRAMFileFilter(m_StorageArrayFacade);

            if (helpBroker != null)
            {
                helpBroker.enableHelpKey(getRootPane(),"upgrade_nvsram",null);
            }
        }
        // At this point the title combines the label, or the unknown name, with either the
        // firmware or the NVSRAM suffix.
        setTitle(dialogTitle.toString());

        // This first size is temporary; the final setSize at the end of the method replaces it
        // once all panels are added.
        setSize(WIDTH - 5, HEIGHT - 90); //455x510

        setResizable(false);


        // Get reference to this dialog's ContentPane.
        Container contentPane = getContentPane();

        // Set layout manager on contentPane to a vertical BoxLayout
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // Create and setup m_CurrentConfigurationArea.
        m_CurrentConfigurationArea = new JPanel(null);
        // The panel has a null layout, so each child is positioned by the setBounds calls that
        // follow.
        m_CurrentConfigurationArea.setPreferredSize(new Dimension(500, 80));
        TitledBorder titledBorder =
            BorderFactory.createTitledBorder(Resource.getString("CONFIG_PANEL_BORDER_TITLE"));
        m_CurrentConfigurationArea.setBorder(titledBorder);
        Dimension minimumSize = 
            titledBorder.getMinimumSize(m_CurrentConfigurationArea);
        Dimension preferredSize = m_CurrentConfigurationArea.getPreferredSize();
        // The panel is widened when its border title would not fit; for example, a 500 preferred
        // width against a 520 border minimum becomes 535.
        if (preferredSize.width < minimumSize.width + heightGap)
        {
            preferredSize.width = minimumSize.width + heightGap;
            m_CurrentConfigurationArea.setPreferredSize(preferredSize);
        }

        // Create and setup Storage Array Icon and add to m_CurrentConfigurationArea.
        m_StorageArrayIcon =
            new WorkaroundJLabel(Resource.getIcon(getClass(), "STORAGE_ARRAY_ICON"));
        // Absolute bounds inside the null-layout panel: the icon sits on the left and the two
        // labels start at x 75, stacked at y 20 and y 45.
        m_StorageArrayIcon.setBounds(20, 25, 48, 40);
        m_CurrentConfigurationArea.add(m_StorageArrayIcon);

        // Create and setup firmware version label and add to
        // m_CurrentConfigurationArea.
        StringBuffer firmwareVersionBuffer =
            new StringBuffer(Resource.getString("FIRMWARE_VERSION_LABEL"));
        // A non-empty prefix is placed before the version and followed by one space; for a prefix
        // "A" and version "1.2" the label text ends with "A 1.2".
        String fwPrefix = storageArrayInfo.getSaInfo().getFwPrefix();
        if (fwPrefix != null && fwPrefix.length()> 0) {
            firmwareVersionBuffer.append(fwPrefix + " ");
        }
        String firmwareVersion = storageArrayInfo.getFwVersionString();
        // Both a null and an empty version string fall back to the unknown-version text.
        if ((firmwareVersion == null) || (firmwareVersion.length() < 1))
        {
            firmwareVersion = Resource.getString("UNKNOWN_FIRMWARE_VERSION");
        }
        firmwareVersionBuffer.append(firmwareVersion);
        m_FirmwareVersionLabel =
            new WorkaroundJLabel(firmwareVersionBuffer.toString());
        m_FirmwareVersionLabel.setBounds(75, 20, 300, 25);
        m_CurrentConfigurationArea.add(m_FirmwareVersionLabel);

        // Create and setup nvsram version label and add to
        // m_CurrentConfigurationArea.
        StringBuffer nvsramVersionBuffer =
            new StringBuffer(Resource.getString("NVSRAM_VERSION_LABEL"));
        String nvsramVersion = storageArrayInfo.getSaInfo().getNvsramVersion();
        // Only an empty NVSRAM version is replaced here; the value is used directly with no null
        // check.
        if (nvsramVersion.length() < 1)
        {
            nvsramVersion = Resource.getString("UNKNOWN_NVSRAM_VERSION");
        }
        nvsramVersionBuffer.append(nvsramVersion);
        m_NVSRAMVersionLabel =
            new WorkaroundJLabel(nvsramVersionBuffer.toString());
        m_NVSRAMVersionLabel.setBounds(75, 45, 300, 25);
        m_CurrentConfigurationArea.add(m_NVSRAMVersionLabel);

        // Add m_CurrentConfigurationArea to contentPane.
        contentPane.add(m_CurrentConfigurationArea);

        // The text area takes the pane's background and font so it reads like a label, wraps at
        // word boundaries, and cannot be edited or focused by clicking.
        m_FileDescriptionTextArea = new JTextArea();
        m_FileDescriptionTextArea.setBackground(contentPane.getBackground());
        m_FileDescriptionTextArea.setLineWrap(true);
        m_FileDescriptionTextArea.setWrapStyleWord(true);
        m_FileDescriptionTextArea.setFont(contentPane.getFont());
        // A null highlighter means selected text is never drawn highlighted.
        m_FileDescriptionTextArea.setHighlighter(null);
        m_FileDescriptionTextArea.setRequestFocusEnabled(false);
        m_FileDescriptionTextArea.setEditable(false);
        // The area starts with the select-file prompt; the property-change listener later replaces
        // it with the file's attributes, or puts the prompt back when the directory changes.
        m_FileDescriptionTextArea.append(selectFilePrompt.toString());
        m_FileDescriptionScrollPane = new JScrollPane(m_FileDescriptionTextArea);
        m_FileDescriptionScrollPane.setPreferredSize(new Dimension(500, 80));
        TitledBorder titledBorder2 =
            BorderFactory.createTitledBorder(Resource.getString("FILE_DESCRIPTION_PANEL_BORDER_TITLE"));
        m_FileDescriptionScrollPane.setBorder(titledBorder2);
        Dimension fdPreferredSize = m_FileDescriptionScrollPane.getPreferredSize();
        Dimension fdMinimumSize = titledBorder2.getMinimumSize(m_FileDescriptionScrollPane);
        // The same border-width widening as for the configuration panel, applied to the scroll
        // pane.
        if (fdPreferredSize.width < fdMinimumSize.width + heightGap)
        {
            fdPreferredSize.width = fdMinimumSize.width + heightGap;
            m_FileDescriptionScrollPane.setPreferredSize(fdPreferredSize);
        }
        contentPane.add(m_FileDescriptionScrollPane);

        // Create and setup m_FileSelectionArea.
        m_FileSelectionArea = new JPanel();
        // A horizontal BoxLayout holds the single chooser, which asks for a preferred size of
        // 490x300 inside this 500x320 panel.
        m_FileSelectionArea.setPreferredSize(new Dimension(500, 320));
        m_FileSelectionArea.setLayout(new BoxLayout(m_FileSelectionArea,
			                            BoxLayout.X_AXIS));
        TitledBorder txBorder =
            BorderFactory.createTitledBorder(Resource.getString("SELECT_FILE_PANEL_BORDER_TITLE"));
        m_FileSelectionArea.setBorder(txBorder);
        Dimension fsPreferredSize = m_FileSelectionArea.getPreferredSize();
        Dimension fsMinimumSize = txBorder.getMinimumSize(m_FileSelectionArea);
        if (fsPreferredSize.width < fsMinimumSize.width + heightGap)
        {
            fsPreferredSize.width = fsMinimumSize.width + heightGap;
            m_FileSelectionArea.setPreferredSize(fsPreferredSize);
        }

        // Create and setup m_FileChooser.
		// if download type == FIRMWARE
		if ( m_DownloadingFirmware )
		{
        	// The starting directory is kept under a separate preference key for each download
        	// type and is saved again on every approve. If the stored value is null, JFileChooser
        	// starts in the user's default directory.
        	m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0830api00.sam.controllerdownload.FirmwareDownload_DIR" ));
		}
		else
        {
        	m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0830api00.sam.controllerdownload.NVSRAMDownload_DIR" ));
        }
        m_FileChooser.setPreferredSize(new Dimension(490, 300));
        // The approve button is relabelled as OK and gets its own mnemonic and tooltip, so the
        // chooser's own approve and cancel buttons act as the dialog's buttons.
        m_FileChooser.setApproveButtonText(Resource.getString("OK_BUTTON_TEXT"));
        m_FileChooser.setApproveButtonMnemonic(Resource.getChar("OK_BUTTON_MNEMONIC"));
        m_FileChooser.setApproveButtonToolTipText(fileChooserToolTip.toString());
        m_FileChooser.setMultiSelectionEnabled(false);
        // The type-specific filter is added first and the matching "all" filter second; the
        // approve handler later tests the file against whichever filter is selected at that
        // moment.
        m_FileChooser.addChoosableFileFilter(fileFilter);
        if (m_DownloadingFirmware)
        {
            m_FileChooser.addChoosableFileFilter(new AllFirmwareFileFilter());
        }
        else
        {
            m_FileChooser.addChoosableFileFilter(new AllNVSRAMFileFilter());
        }
        // The action listener handles approve and cancel; the property listener keeps the
        // description area in step with the selection and the directory.
        m_FileChooser.addActionListener(new JFileChooserActionListener());
        m_FileChooser.addPropertyChangeListener(new JFileChooserPropertyChangeListener());
        m_FileSelectionArea.add(m_FileChooser);

        // Add m_FileSelectionArea to contentPane.
        contentPane.add(m_FileSelectionArea);

        // Use a fixed size on HP-UX.
        if (System.getProperty("os.name").indexOf("HP-UX") != -1)
        {
            setSize(WIDTH, HEIGHT);
        }
        else
        {
             setSize(getPreferredSize());
        }
    }

	/**
	 * This class acts as an <code>ActionListener</code> object on the
     * <code>JFileChooser</code> object which enables firmware/nvsram version
     * information to be displayed and serves as the container to perform download
     * handling.
     */
    class JFileChooserActionListener implements ActionListener
    {
		/**
		 * This method is invoked when a user performs an action on a file or on
         * the components belonging to the <code>JFileChooser</code>.
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            // Determine action...
            String actionCommand = actionEvent.getActionCommand();
            // "ApproveSelection" and "CancelSelection" are the values of JFileChooser's approve
            // and cancel action commands.
            if (actionCommand.equals("ApproveSelection"))
            {
				 // store directory information
				 File tempFile = m_FileChooser.getCurrentDirectory();
				 
				 // The directory is saved before the selection is checked, so even an empty or
				 // rejected approval updates the remembered directory for the next time.
				 if ( m_DownloadingFirmware )
                 {
	                 ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference( "zaltevo.v0830api00.sam.controllerdownload.FirmwareDownload_DIR", tempFile); 
				 }
				 else
				 {
	                 ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference( "zaltevo.v0830api00.sam.controllerdownload.NVSRAMDownload_DIR", tempFile); 
				 }
				
                JFileChooser source = (JFileChooser)actionEvent.getSource();
                // This can be null when OK is pressed with nothing selected; in that case nothing
                // else happens and the dialog stays open.
                m_FileToDownload = source.getSelectedFile();

                // user may have clicked on OK with nothing selected
                if ( m_FileToDownload != null)
                {
                    // check to make sure that the file chosen has the right extension
                    if (source.getFileFilter().accept(m_FileToDownload))
                    {
                        // The -1 starting value is always overwritten by checkCompatibility before
                        // it is read.
                        int compatibilityCheck  = -1;
                        int downloadType; 
                        if ( m_DownloadingFirmware )
                        {
                            downloadType = FIRMWARE;
                        }
                        else
                        {
                            downloadType = NVSRAM;
                        }

                        // first check for illegal FW downgrade
                        CompatibilityChecker firmwareDowngradeChecker = new CompatibilityChecker(m_StorageArrayFacade);
                        boolean firmwareDowngradeFailed = false;
                        if ( firmwareDowngradeChecker!=null)
                        {
                            firmwareDowngradeFailed = firmwareDowngradeChecker.isNotLegalFirmwareDowngrade(m_FileToDownload,downloadType);
                        }
                        if ( firmwareDowngradeFailed ) 
                        {
                            displayFirmwareDowngradeDialog();
                            return;
                        }

                        // then we need to really check for compatibility
                        Trace.println(16, "filename=" + m_FileToDownload.getPath());
						CompatibilityChecker compatibilityChecker = new CompatibilityChecker( m_StorageArrayFacade);
                        if(m_DownloadingFirmware)
                        {
                            compatibilityCheck =
                                compatibilityChecker.checkCompatibility(m_FileToDownload, FIRMWARE);
                        }
                        else
                        {
                            compatibilityCheck =
                                compatibilityChecker.checkCompatibility(m_FileToDownload, NVSRAM);
                        }
                        Trace.println(16, "compatibility=" + compatibilityCheck);

                        // 0 means the file is compatible
                        if (compatibilityCheck == 0)
                        {
                           displayDownloadConfirmationDialog();
                        }
                        else
                        {
                           // Display error dialog indicating why user selected file is
                           // not valid.
                           displayFileSelectionErrorDialog(compatibilityCheck);
                        }
                    }
                    else // tell the user that she selected a wrong file--need right extension
                    {
                        // An extension mismatch reuses code 1, the generic file-selection message.
                        displayFileSelectionErrorDialog(1);
                        m_FileToDownload = null;
                    }
                }
            }
            else if (actionCommand.equals("CancelSelection"))
            {
                // Cancel sends a WINDOW_CLOSING event to this dialog, so the normal window-closing
                // handling runs, just as if the title-bar close button had been used.
                dispatchEvent( new WindowEvent(DownloadMainScreenDialog.this, WindowEvent.WINDOW_CLOSING) );
            }
        }

        /**
         * Method to display compatability check pass and get confirmation for download.
         */
        private void displayDownloadConfirmationDialog()
        {
            String dialogMessage  = "";
            // The message templates are filled by MessageFormat, with {0} as the file name and {1}
            // as the array name.
            Object[] messageArgs = new Object[2];

            messageArgs[0] = m_FileToDownload.getName();

			String saName =
				m_StorageArrayFacade.getStorageArrayInfo().
	            getUserAssignedLabel();
			// An empty array label is replaced by the unknown-name text, the same fallback used
			// for the titles.
			if (saName.length() < 1)
			{
				saName = Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME");
			}

			messageArgs[1] = saName;

            if (m_DownloadingFirmware)
            {
                dialogMessage =
                    MessageFormat.format(Resource.getString("FIRMWARE_DOWNLOAD_CONFIRMATION_DIALOG_MSG"),
                                         messageArgs);
            }
            else
            {
                dialogMessage =
                    MessageFormat.format(Resource.getString("NVSRAM_DOWNLOAD_CONFIRMATION_DIALOG_MSG"),
                                         messageArgs);
            }

            // This box's parent is this dialog, not the outer window, because this dialog is
            // visible while the box is shown.
            MessageBox downloadConfirmationDialog =
                new MessageBox(DownloadMainScreenDialog.this,
                               Resource.getString("DOWNLOAD_CONFIRMATION_DIALOG_TITLE"),
                               dialogMessage,
                               3,
                               8,
                               10);
            // The closure listener receives both the box and this listener; what follows a confirm
            // or a decline is decided there.
            downloadConfirmationDialog.addWindowListener(new DownloadMainScreenDialogClosure2(downloadConfirmationDialog, this));
            downloadConfirmationDialog.setVisible(true);
        }


        /**
         * Method to display an error dialog and indicate failure of compatability check.
         * @param errorType compatibility error code of the file user selected for firmware or NVSRAM downloading.
         */
        private void displayFileSelectionErrorDialog(int errorType)
        {
            String dialogMessage  = null;
            // {0} is the file name and {1} is the download type word, so each message can name
            // both.
            Object[] messageArgs = new Object[2];

            // This must run while m_FileToDownload is still set, because the method reads the name
            // first and clears the field afterwards.
            messageArgs[0] = m_FileToDownload.getName();
            if (m_DownloadingFirmware)
            {
                messageArgs[1] = SamResource.getString("FIRMWARE");
            }
            else
            {
                messageArgs[1] = SamResource.getString("NVSRAM");
            }

            // Each known code selects its own resource text; any code not listed gives an empty
            // template, which MessageFormat formats to an empty message.
            switch(errorType)
            {
                case 1:
                    dialogMessage =
                    Resource.getString("FILE_SELECTION_ERROR_DIALOG_MESSAGE");
                    break;
                case 3:
                    dialogMessage =
                    Resource.getString("FILE_SELECTION_BOARD_ERROR");
                    break;
                case 4:
                    dialogMessage =
                    Resource.getString("FILE_SELECTION_VERSION_ERROR");
                    break;
                case 2:
                    dialogMessage =
                    Resource.getString("FILE_SELECTION_SIGNATURE_ERROR");
                    break;
                case 5:
                    dialogMessage =
                    Resource.getString("FILE_SELECTION_MGMT_ERROR");
                    break;
                case 6:
                    dialogMessage =
                        Resource.getString("FILE_SELECTION_DSLIMIT_COMPATIBILITY_UNAVAILABLE");
                    break;
                case 7:
                    dialogMessage =
                        Resource.getString("FILE_SELECTION_DACSTORE_INCOMPATIBLE");
                    break;
                default:
                    dialogMessage = "";
                    break;
            }
            
            // set to null so that the user cannot use this file

            m_FileToDownload = null;

            // The error box is shown after the field has been cleared, so the rejected file cannot
            // reach the progress dialog.
            MessageBox fileSelectionErrorDialog =
                new MessageBox(DownloadMainScreenDialog.this,
                               Resource.getString("FILE_SELECTION_ERROR_DIALOG_TITLE"),
                               MessageFormat.format(dialogMessage, messageArgs),
                               18,
                               4,
                               10);
            fileSelectionErrorDialog.setVisible(true);
        }

        private void displayFirmwareDowngradeDialog()
        {
            // The downgrade box uses fixed resource text and, unlike the error box, does not
            // include the file name.
            MessageBox firmwareDowngradeDialog =
                    new MessageBox(DownloadMainScreenDialog.this,
                            Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_TITLE"),
                            Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_MSG"),
                            18,
                            4,
                            10);
            firmwareDowngradeDialog.setVisible(true);
        }

    }

	/**
	 * listens for change in the JFileChooser text field
	 */
	private class JFileChooserPropertyChangeListener implements PropertyChangeListener
	{
		/**
		 * describes the type of PropertyChange on the JFileChooser
		 */
		public void propertyChange(PropertyChangeEvent pcEvent)
		{
			String   propertyName = pcEvent.getPropertyName();
			Object    newValueObj  = null;
			// The platform line separator puts each attribute on its own line in the text area.
			String   lineSeparator = System.getProperty("line.separator");
			// This is the value of JFileChooser's selected-file-changed property; only real files
			// are described, so directories and null selections leave the text as it was.
			if (propertyName.equals("SelectedFileChangedProperty"))
			{
				newValueObj = pcEvent.getNewValue();
				File selectedFile = (File)newValueObj;
				// A null value arrives when a directory change clears the selection; this test
				// ignores it, so the prompt set by the directory branch stays in place.
				if (selectedFile != null && selectedFile.isFile())
				{
					// set text prompt to null
					m_FileDescriptionTextArea.setText(null);

					String[] displayableAttributes = null;
					try
					{
						// The wrapper reads the selected package to get its attributes; any
						// exception here, including one from the constructor, falls through to the
						// catch block below.
						DownloadablePackageWrapper currentFile = new DownloadablePackageWrapper(selectedFile);
                        displayableAttributes = currentFile.getDisplayableAttributes();
						if (displayableAttributes != null &&
							displayableAttributes.length != 0)

						{
							int displayableAttributesLength =
								displayableAttributes.length;
							// Each attribute is appended followed by a line separator, so N
							// attributes produce N lines.
							for (int i = 0; i < displayableAttributesLength; i++)
							{
								m_FileDescriptionTextArea.
									append(displayableAttributes[i] + lineSeparator);
							}
						}
						else
						{
							m_FileDescriptionTextArea.
								append(Resource.getString("NO_DISPLAYABLE_ATTRIBUTES"));
						}
						// Moving the caret to 0 scrolls the area back to the first attribute after
						// the appends.
						m_FileDescriptionTextArea.setCaretPosition(0);
					}
					catch (Exception e)
					{
						// The text was cleared before the try block, so the fallback message
						// follows whatever attribute lines were appended before the exception.
						m_FileDescriptionTextArea.
							append(Resource.getString("NO_DISPLAYABLE_ATTRIBUTES"));
					}
				}
			}
			else if (propertyName.equals("directoryChanged"))
			{
				// make sure that user cannot use the file as is and have to
				// select a new file
		        if (m_FileChooser.getSelectedFile() != null)
		        {
			        // Clearing the selection forces a fresh pick in the new directory; the change
			        // event this fires carries null and is ignored by the branch above.
			        m_FileChooser.setSelectedFile(null);
		        }
		        // The description returns to the same prompt that the constructor first placed in
		        // the area.
		        if (m_DownloadingFirmware)
		        {
			        m_FileDescriptionTextArea.setText(Resource.getString("SELECT_FIRMWARE_PROMPT"));
		        }
		        else
		        {
			        m_FileDescriptionTextArea.setText(Resource.getString("SELECT_NVSRAM_PROMPT"));
			}
		}
	}
    }

    /**
     * Shows the dialog identified by dialogID: the progress dialog, or else
     * this dialog again.
     */
    final void showNextDialog(int dialogID)
    {
        // PROGRESS_DIALOG opens the progress dialog; any other id re-shows this dialog through
        // super.setVisible, which skips the overridden controller check that would otherwise open
        // the not-optimal box again.
        if (dialogID == PROGRESS_DIALOG)
        {
            createProgressAndCompletionStatusDialog();
            setVisible(false);
        }
        else
        {
            // show this parent dialog
            super.setVisible(true);
        }
    }

    // instance vars

    private Window              m_Parent;
    /**
     * Used by every check and by both dialogs created here, and passed on to the progress dialog.
     */
    private StorageArrayFacade  m_StorageArrayFacade;

    private boolean             m_DownloadingFirmware;
    /**
     * Holds the current selection only between approval and handoff; the error paths clear it so
     * the progress dialog never receives a rejected file.
     */
    private File                m_FileToDownload;

    /**
     * Package-private, unlike the other fields, so other classes in this package can reach the
     * not-optimal box.
     */
    MessageBox          m_ControllerNotOptimalDialog;

    private JPanel         m_CurrentConfigurationArea;
    private JLabel         m_StorageArrayIcon;
    private JLabel         m_FirmwareVersionLabel;
    private JLabel         m_NVSRAMVersionLabel;
    private JScrollPane    m_FileDescriptionScrollPane;
    private JTextArea      m_FileDescriptionTextArea;
    private JPanel         m_FileSelectionArea;
    /**
     * Shared by both inner listeners: the action listener reads its current directory, and the
     * property listener clears its selection.
     */
    private JFileChooser   m_FileChooser;
}
