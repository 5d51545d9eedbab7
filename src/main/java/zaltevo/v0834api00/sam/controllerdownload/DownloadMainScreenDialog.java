/*
 * Builds and runs the firmware or NVSRAM download screen for one storage array: a panel with the
 * current firmware and NVSRAM versions, a read-only description area and a file chooser. Showing
 * the dialog first checks every controller's status; if any is not optimal, a warning box appears
 * instead, and its listener either reveals the screen or closes it. Approving a file saves the
 * chooser's directory as a preference, then checks the active filter, a downgrade rule and
 * compatibility, and either reports an error or asks for confirmation. The confirmation listener
 * checks the controllers again and ends in createProgressAndCompletionStatusDialog, which opens
 * the progress dialog and hides this one. m_FileToDownload carries the chosen file along that
 * path.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.CompatibilityChecker;
import zaltevo.v0834api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.Dimension;
import java.awt.LayoutManager;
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
 *	Displays the current fw and nvsram versions, as well as a file chooser.
 */
public class DownloadMainScreenDialog extends ParentModalDialog
{
    /**
     * Download type values; the constructor compares its downloadType with FIRMWARE, so any other
     * value means NVSRAM.
     */
    public static final int NVSRAM = 0;
    public static final int FIRMWARE = 1;
    /**
     * Next-step codes for createControllerNotOptimalDialog and showNextDialog: 0 shows this screen
     * again, 1 opens the progress dialog.
     */
    private final int MAIN_SCREEN_DIALOG = 0;
    private final int PROGRESS_DIALOG = 1;
    
    public static final int WIDTH = 460;
    public static final int HEIGHT = 600;
    public static final String HP_OS = "HP-UX";
    
    /**
     * Owner for the warning and progress dialogs; it is also cast to PreferenceStoreProvider to
     * read and save the last directory, so it must implement that interface or a
     * ClassCastException follows.
     */
    private Window m_Parent;

    private StorageArrayFacade m_StorageArrayFacade;
    private boolean m_DownloadingFirmware;
    /**
     * Set when the user approves a file and cleared when that file is rejected; the progress
     * dialog receives whatever it holds at that point.
     */
    private File m_FileToDownload;
    private JPanel m_CurrentConfigurationArea;
    private JLabel m_StorageArrayIcon;
    private JLabel m_FirmwareVersionLabel;
    private JLabel m_NVSRAMVersionLabel;
    private JScrollPane m_FileDescriptionScrollPane;
    private JTextArea m_FileDescriptionTextArea;
    private JPanel m_FileSelectionArea;
    private JFileChooser m_FileChooser;
    /**
     * Package-visible so ControllerNotOptimalWindowListener can read the response; a new box
     * replaces it each time a warning is built.
     */
    MessageBox m_ControllerNotOptimalDialog;

    public DownloadMainScreenDialog(Window parent,
				    StorageArrayFacade arrayFacade,
				    int downloadType, HelpBroker helpBroker)
    {
	super(parent);
	m_Parent = parent;
	m_StorageArrayFacade = arrayFacade;
	m_DownloadingFirmware = (downloadType == FIRMWARE);
	setupMainScreenDialog(helpBroker);
    }

    /**
     * Returns true only if each controller's status value is 1, stopping at the first that is not;
     * an array with no controllers yields true.
     */
    final boolean areAllControllersOptimal()
    {
	boolean allOptimal = true;
	StorageArrayInfo sAInfo = m_StorageArrayFacade.getStorageArrayInfo();
	ControllerInfo[] controllers = sAInfo.getControllerInfos();
	for (int i = 0; i < controllers.length; i++)
	    {
		// status value 1 means the controller is optimal
		if ((controllers[i].getStatus().getValue()) != 1)
		    {
			allOptimal = false;
			break;
		    }
	    }
	return allOptimal;
    }

    /**
     * Builds the title from the array label, or the unknown-name text when the label is empty,
     * followed by the not-optimal title suffix. It picks the firmware or NVSRAM message and shows
     * a warning box whose listener continues with nextDialog on OK.
     */
    final void createControllerNotOptimalDialog(int nextDialog)
    {
	StringBuffer message = new StringBuffer(m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel());
	if (message.length() < 1)
	    message.append(Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME"));	
	message.append(Resource.getString("CONTROLLER_NOT_OPTIMAL_DIALOG_TITLE"));
	String otherMessage;
	if (m_DownloadingFirmware)
	    otherMessage =
		Resource.getString("CONTROLLER_NOT_OPTIMAL_FIRMWARE_DIALOG_MESSAGE");		
	else
	    otherMessage =
		Resource.getString("CONTROLLER_NOT_OPTIMAL_NVSRAM_DIALOG_MESSAGE");
	// Stored in the field before the listener is attached, because the listener reads the response
	// through this field.
	m_ControllerNotOptimalDialog =
		new MessageBox(m_Parent, message.toString(), otherMessage,
			       2, 8,
			       10);
	m_ControllerNotOptimalDialog.addWindowListener(new ControllerNotOptimalWindowListener(nextDialog, this));
	m_ControllerNotOptimalDialog.setVisible(true);
    }

    /**
     * Opens the progress dialog with the current m_FileToDownload and download type, sends its
     * closing event back to this dialog, and then hides this dialog.
     */
    final void createProgressAndCompletionStatusDialog()
    {
	ProgressAndCompletionStatusDialog progressDialog =
		new ProgressAndCompletionStatusDialog(m_Parent,
						      m_StorageArrayFacade,
						      m_DownloadingFirmware,
						      m_FileToDownload);
	progressDialog.addWindowListener(new WindowClosingForwarder(this));
	progressDialog.setVisible(true);
	setVisible(false);
    }

    /**
     * Every request to show this dialog goes through the controller check. If any controller is
     * not optimal, the warning box appears instead and this dialog stays hidden until the
     * warning's OK calls showNextDialog(0). Requests to hide pass straight through.
     */
    public void setVisible(boolean visible)
    {
	if (visible)
	    {
		if (areAllControllersOptimal() == false)
		    {
			createControllerNotOptimalDialog(MAIN_SCREEN_DIALOG);
			return;
		    }

	    }

	if (visible)
	    super.setVisible(true);
	else
	    super.setVisible(visible);
    }

    /**
     * Lays the content pane out top to bottom in three bordered areas: current configuration, file
     * description and file selection. Each area's preferred width is widened when needed so its
     * titled border fits.
     */
    private void setupMainScreenDialog(HelpBroker helpBroker)
    {
	StorageArrayInfo sAInfo =
	    m_StorageArrayFacade.getStorageArrayInfo();
	int labelWidth = 15;
	StringBuffer title = new StringBuffer(sAInfo.getUserAssignedLabel());
	if (title.length() < 1)
	    title.append(Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME"));
	
	StringBuffer fileDescriptionPrompt;
	StringBuffer okButtonToolTip;
	FileFilter fileFilter;
	if (m_DownloadingFirmware)
	    {
		title.append(Resource.getString("MAIN_SCREEN_TITLE_FIRMWARE_DOWNLOAD"));
		fileDescriptionPrompt = new StringBuffer(Resource.getString("SELECT_FIRMWARE_PROMPT"));
		okButtonToolTip = new StringBuffer(Resource.getString("OK_BUTTON_FIRMWARE_TOOL_TIP"));
		fileFilter = new FirmwareFileFilter(m_StorageArrayFacade);
		if (helpBroker != null)
		    helpBroker.enableHelpKey(getRootPane(),"upgrade_firmware",null);
	    }
	else
	    {
		title.append(Resource.getString("MAIN_SCREEN_TITLE_NVSRAM_DOWNLOAD"));
		fileDescriptionPrompt = new StringBuffer(Resource.getString("SELECT_NVSRAM_PROMPT"));
		okButtonToolTip = new StringBuffer(Resource.getString("OK_BUTTON_NVSRAM_TOOL_TIP"));
		fileFilter = new NVSRAMFileFilter(m_StorageArrayFacade);
		if (helpBroker != null)
		    helpBroker.enableHelpKey(getRootPane(),"upgrade_nvsram",null);
	    }
	setTitle(title.toString());

	setSize(WIDTH - 5,HEIGHT - 90);		// This is just initial size
	setResizable(false);
	getContentPane().setLayout
	    (new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

// Current Configuration area
	m_CurrentConfigurationArea = new JPanel((LayoutManager) null);
	m_CurrentConfigurationArea.setPreferredSize(new Dimension(440, 80));
	TitledBorder titledBorder = BorderFactory.createTitledBorder
	    (Resource.getString("CONFIG_PANEL_BORDER_TITLE"));
	m_CurrentConfigurationArea.setBorder(titledBorder);
	Dimension minimumParentSize =
	    titledBorder.getMinimumSize(m_CurrentConfigurationArea);
	Dimension preferredParentSize =
	    m_CurrentConfigurationArea.getPreferredSize();
	// Example: if the border's minimum width is 450, the 440 preferred width becomes 465;
	// otherwise it stays at 440.
	if (preferredParentSize.width < minimumParentSize.width + 15)
	    {
		preferredParentSize.width = minimumParentSize.width + 15;
		m_CurrentConfigurationArea.setPreferredSize
		    (preferredParentSize);
	    }

	m_StorageArrayIcon = new WorkaroundJLabel(Resource.getIcon(getClass(), "STORAGE_ARRAY_ICON"));
	m_StorageArrayIcon.setBounds(20, 25, 48, 40);
	m_CurrentConfigurationArea.add(m_StorageArrayIcon);

	StringBuffer fwLabel =
	    new StringBuffer(Resource.getString("FIRMWARE_VERSION_LABEL"));
	// The label reads as the label text, then the optional prefix and a space, then the version or
	// the unknown-version text.
	String fwModel = sAInfo.getSaInfo().getFwPrefix();
	if ((fwModel != null) && (fwModel.length() > 0))
	    fwLabel.append(fwModel + " ");
	String fwVersion = sAInfo.getFwVersionString();
	if ((fwVersion == null) || (fwVersion.length() < 1))
	    fwVersion = Resource.getString("UNKNOWN_FIRMWARE_VERSION");
	fwLabel.append(fwVersion);
	m_FirmwareVersionLabel = new WorkaroundJLabel(fwLabel.toString());
	m_FirmwareVersionLabel.setBounds(75, 20, 300, 25);
	m_CurrentConfigurationArea.add(m_FirmwareVersionLabel);	

	StringBuffer nvsramLabel = new StringBuffer
	    (Resource.getString("NVSRAM_VERSION_LABEL"));
	String nvsramVersion = sAInfo.getSaInfo().getNvsramVersion();
	if (nvsramVersion.length() < 1)
	    nvsramVersion = Resource.getString("UNKNOWN_NVSRAM_VERSION");
	nvsramLabel.append(nvsramVersion);
	m_NVSRAMVersionLabel = new WorkaroundJLabel(nvsramLabel.toString());
	m_NVSRAMVersionLabel.setBounds(75, 45, 300, 25);
	m_CurrentConfigurationArea.add(m_NVSRAMVersionLabel);
	getContentPane().add(m_CurrentConfigurationArea);

// Select File Description area
// Create text area
	m_FileDescriptionTextArea = new JTextArea();
	// Made to look like plain read-only text: same background and font as the pane, word wrapping,
	// no selection highlight, no focus and no editing.
	m_FileDescriptionTextArea.setBackground(getContentPane().getBackground());
	m_FileDescriptionTextArea.setLineWrap(true);
	m_FileDescriptionTextArea.setWrapStyleWord(true);
	m_FileDescriptionTextArea.setFont(getContentPane().getFont());
	m_FileDescriptionTextArea.setHighlighter(null);
	m_FileDescriptionTextArea.setRequestFocusEnabled(false);
	m_FileDescriptionTextArea.setEditable(false);
	m_FileDescriptionTextArea.append(fileDescriptionPrompt.toString());
// Put in scrollpane
	m_FileDescriptionScrollPane = new JScrollPane(m_FileDescriptionTextArea);
	m_FileDescriptionScrollPane.setPreferredSize(new Dimension(440, 80));
	titledBorder = BorderFactory.createTitledBorder
	    (Resource.getString("FILE_DESCRIPTION_PANEL_BORDER_TITLE"));
	m_FileDescriptionScrollPane.setBorder(titledBorder);

	preferredParentSize =	
	    m_FileDescriptionScrollPane.getPreferredSize();
	minimumParentSize =
	    titledBorder.getMinimumSize(m_FileDescriptionScrollPane);
	if (preferredParentSize.width < minimumParentSize.width + 15)
	    {
		preferredParentSize.width = minimumParentSize.width + 15;
		m_FileDescriptionScrollPane.setPreferredSize
		    (preferredParentSize);
	    }

	getContentPane().add(m_FileDescriptionScrollPane);
	
// Select File area
// Create File Chooser
	m_FileSelectionArea = new JPanel();
	m_FileSelectionArea.setPreferredSize(new Dimension(440, 320));
	m_FileSelectionArea.setLayout(new BoxLayout(m_FileSelectionArea, BoxLayout.X_AXIS));
	titledBorder = BorderFactory.createTitledBorder
	    (Resource.getString("SELECT_FILE_PANEL_BORDER_TITLE"));
	m_FileSelectionArea.setBorder(titledBorder);

	minimumParentSize =	titledBorder.getMinimumSize
	    (m_FileSelectionArea);
	preferredParentSize = m_FileSelectionArea.getPreferredSize();
	if (preferredParentSize.width < minimumParentSize.width + 15)
	    {
		preferredParentSize.width = minimumParentSize.width + 15;
		m_FileSelectionArea.setPreferredSize(preferredParentSize);
	    }

// We want the default directory to be wherever the user last left it.
	if (m_DownloadingFirmware)
	    m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0834api00.sam.controllerdownload.FirmwareDownload_DIR"));
	else
	    m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0834api00.sam.controllerdownload.NVSRAMDownload_DIR"));
	
	m_FileChooser.setPreferredSize(new Dimension(430, 300));
// Set Dialog Button texts and mnemonics
	m_FileChooser.setApproveButtonText
	    (Resource.getString("OK_BUTTON_TEXT"));
	m_FileChooser.setApproveButtonMnemonic
	    (Resource.getChar("OK_BUTTON_MNEMONIC"));
	m_FileChooser.setApproveButtonToolTipText
	    (okButtonToolTip.toString());
// Setup file chooser
	m_FileChooser.setMultiSelectionEnabled(false);
	// The type-specific filter is listed first, then the broader AllFirmware or AllNVSRAM filter;
	// approval tests the file against whichever filter is active.
	m_FileChooser.addChoosableFileFilter(fileFilter);
	if (m_DownloadingFirmware)
	    m_FileChooser.addChoosableFileFilter(new AllFirmwareFileFilter());
	else
	    m_FileChooser.addChoosableFileFilter(new AllNVSRAMFileFilter());
// Get action and property events from file chooser
	m_FileChooser.addActionListener(new JFileChooserActionListener());
	// The action listener handles Approve and Cancel; the property listener keeps the description
	// area in step with the selection and the directory.
	m_FileChooser.addPropertyChangeListener(new JFileChooserPropertyChangeListener());
// Add file chooser to panel
	m_FileSelectionArea.add(m_FileChooser);
// Add panel to dialog
	getContentPane().add(m_FileSelectionArea);

        // When os.name contains HP-UX, the dialog gets the fixed 460 by 600 size; on any other
        // platform it takes the preferred size computed from the three areas.
        if (System.getProperty("os.name").indexOf( HP_OS ) != -1)
            setSize(WIDTH,HEIGHT);
        else
            setSize(getPreferredSize());

    }

    /**
     * Continues after OK on the not-optimal warning. A value of 1 opens the progress dialog and
     * hides this one. Any other value shows this dialog through super.setVisible, so the
     * controller check in setVisible does not run again and the warning does not reappear.
     */
    final void showNextDialog(int nextDialog)
    {
	if (nextDialog == PROGRESS_DIALOG)
	    {
		createProgressAndCompletionStatusDialog();
		setVisible(false);
	    }
	else
	    super.setVisible(true);
    }

    /**
     * Handles the chooser's buttons. On approve, the file must pass the active filter, must not be
     * a disallowed firmware downgrade and must get compatibility code 0 before the confirmation
     * box is shown. Each failure shows a message box and leaves this dialog open.
     */
    class JFileChooserActionListener implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    JFileChooser fileChooser = null;
	    String command = event.getActionCommand();
	    if (command.equals("ApproveSelection"))
		{
// Request is to perform the download
		    File currentDirectory =
			m_FileChooser.getCurrentDirectory();
		    if (m_DownloadingFirmware)
			((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0834api00.sam.controllerdownload.FirmwareDownload_DIR",currentDirectory);
		    else
			((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0834api00.sam.controllerdownload.NVSRAMDownload_DIR",currentDirectory);
		    
		    fileChooser = (JFileChooser)event.getSource();

		    m_FileToDownload = fileChooser.getSelectedFile();
		    if (m_FileToDownload != null)
			{
			    FileFilter fileFilter = fileChooser.getFileFilter();
			    // Tests against the filter currently chosen in the chooser, which may be the
			    // broader all-files filter.
			    if (fileFilter.accept(m_FileToDownload) == true)
				{
				    int downloadType;
				    if (m_DownloadingFirmware)
					downloadType = DownloadMainScreenDialog.FIRMWARE;
				    else
					downloadType = DownloadMainScreenDialog.NVSRAM;
				    
				    CompatibilityChecker compatibilityChecker =
					new CompatibilityChecker(m_StorageArrayFacade);
				    // A disallowed downgrade stops here with its own message, and the
				    // compatibility check does not run.
				    if( compatibilityChecker != null &&
					compatibilityChecker.isNotLegalFirmwareDowngrade (m_FileToDownload, downloadType) )
				    {
					    displayFirmwareDowngradeDialog(); 
					    return;
				    }
				    else
				    {
					Trace.println(16,"filename="+m_FileToDownload.getPath());
					    
				    compatibilityChecker =
					new CompatibilityChecker(m_StorageArrayFacade);
				    
				    int errorCode;
				    if (m_DownloadingFirmware)
					errorCode = compatibilityChecker.
					    checkCompatibility
					    (m_FileToDownload,
					     DownloadMainScreenDialog.FIRMWARE);					
				    else
					errorCode = compatibilityChecker.
					    checkCompatibility
					    (m_FileToDownload,
					     DownloadMainScreenDialog.NVSRAM);					
				    Trace.println(16,"compatibility="+errorCode);

					    
				    // 0 means the file is compatible
				    switch (errorCode)
					{
					case 0:
					    displayDownloadConfirmationDialog();
					    break;						
					default:
					    // Any nonzero code goes to displayFileSelectionErrorDialog, which maps
					    // codes 2 to 7 to specific messages.
					    displayFileSelectionErrorDialog(errorCode);
					    break;
					}
					}
				}
			    else
				{
				    displayFileSelectionErrorDialog(1);
				    m_FileToDownload = null;
				}
			}
		}
	    else if (command.equals("CancelSelection"))
		// Request is to cancel the download
		dispatchEvent(new WindowEvent(DownloadMainScreenDialog.this,
					      WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Formats the confirmation text with the file name as argument 0 and the array label, or the
	 * unknown-name text, as argument 1. ConfirmationWindowListener decides what happens when the
	 * box closes.
	 */
	private void displayDownloadConfirmationDialog()
	{
	    Object [] args = new Object [2];
	    args[0] = m_FileToDownload.getName();
	    String userAssignedLabel =
		m_StorageArrayFacade.getStorageArrayInfo().
		getUserAssignedLabel();
	    if (userAssignedLabel.length() < 1)
		userAssignedLabel = Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME");
	    args[1] = userAssignedLabel;
	    
	    String msgFormat;					
	    if (m_DownloadingFirmware)
		msgFormat = Resource.getString("FIRMWARE_DOWNLOAD_CONFIRMATION_DIALOG_MSG");
	    else
		msgFormat = Resource.getString("NVSRAM_DOWNLOAD_CONFIRMATION_DIALOG_MSG");
	    String msg = MessageFormat.format(msgFormat, args);
	    MessageBox sambox = new MessageBox
		(DownloadMainScreenDialog.this, 
		 Resource.getString("DOWNLOAD_CONFIRMATION_DIALOG_TITLE"),
		 msg, 3, 8,
		 10);

	    sambox.addWindowListener
		(new ConfirmationWindowListener(sambox, DownloadMainScreenDialog.this));
	    sambox.setVisible(true);
	}

	/**
	 * Picks the message for codes 1 to 7; any other code leaves an empty format, so the box shows
	 * an empty message. Argument 0 is the file name and argument 1 the firmware or NVSRAM word.
	 */
	private void displayFileSelectionErrorDialog(int errorCode)
	{
	    String msgFormat;
	    Object [] args = new Object [2];
	    // The name is read before m_FileToDownload is cleared below, so this method needs that
	    // field still set on entry.
	    args[0] = m_FileToDownload.getName();
	    
	    if (m_DownloadingFirmware)
		args[1] = SamResource.getString("FIRMWARE");
	    else
		args[1] = SamResource.getString("NVSRAM");

	    switch (errorCode)
		{
		case 1:
		    msgFormat = Resource.getString("FILE_SELECTION_ERROR_DIALOG_MESSAGE");
		    break;
		case 2:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_SIGNATURE_ERROR");
		    break;
		case 3:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_BOARD_ERROR");
		    break;
		case 4:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_VERSION_ERROR");
		    break;
		case 5:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_MGMT_ERROR");
		    break;	
		case 6:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_DSLIMIT_COMPATIBILITY_UNAVAILABLE");
		    break;
		case 7:
		    msgFormat = 
			Resource.getString("FILE_SELECTION_DACSTORE_INCOMPATIBLE");
		    break;
		default:
		    msgFormat = "";
		    break;
		}
	    // Cleared so the rejected file is not left as the file to download.
	    m_FileToDownload = null;

	    MessageBox sambox = new MessageBox
		(DownloadMainScreenDialog.this,
		 Resource.getString("FILE_SELECTION_ERROR_DIALOG_TITLE"),
		 MessageFormat.format(msgFormat, args), 
		 18, 4, 
		 10);	
	    sambox.setVisible(true);
	}
	/**
	 * Shown instead of the compatibility result when the checker reports a disallowed firmware
	 * downgrade; it has no listener, so closing it just returns to the chooser.
	 */
	private void displayFirmwareDowngradeDialog()
	{
	    MessageBox sambox = 
	    new MessageBox(DownloadMainScreenDialog.this,
			   Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_TITLE"),
			   Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_MSG"),
			   18, 4, 
		 10);
	    sambox.setVisible(true);
	}    	
    }

    /**
     * Keeps the description area in step with the chooser: a newly selected regular file lists its
     * displayable attributes one per line, and a directory change clears the selection and
     * restores the prompt.
     */
    private class JFileChooserPropertyChangeListener
	implements PropertyChangeListener
    {
	JFileChooserPropertyChangeListener()
	{
	}

	public void propertyChange(PropertyChangeEvent event)
	{
	    String propertyName = event.getPropertyName();
	    String newline =
		System.getProperty("line.separator");
	    
	    if (propertyName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
		{
		    File selectedFile = (File)event.getNewValue();
		    // Null values, such as the one from clearing the selection below, and directories are
		    // ignored, which leaves the text as it was.
		    if ((selectedFile != null) && (selectedFile.isFile()))
			{
			    m_FileDescriptionTextArea.setText(null);
			    try
				{ 
			    DownloadablePackageWrapper newSelectedFile = new
				DownloadablePackageWrapper(selectedFile);
			    String attributes[] =
				newSelectedFile.getDisplayableAttributes();
			    if ((attributes != null) &&
				(attributes.length != 0))
				{
				    int length = attributes.length;
				    for (int currentLine = 0;
					 currentLine < length;
					 ++currentLine)
					{
					    m_FileDescriptionTextArea.append
						(attributes[currentLine] + 
						 newline);
					}
				}
			    else
				m_FileDescriptionTextArea.append
				    (Resource.getString("NO_DISPLAYABLE_ATTRIBUTES"));
			    // The caret moves to 0 so the scroll pane shows the first attribute line rather
			    // than the end.
			    m_FileDescriptionTextArea.setCaretPosition(0);
				}				
			    catch (Exception e)
				{
				    // Any exception while reading the package appends the no-attributes text after
				    // any lines already written.
				    m_FileDescriptionTextArea.append
					(Resource.getString("NO_DISPLAYABLE_ATTRIBUTES"));
				}
			}
		}
	    else if (propertyName.equals("directoryChanged"))
		{
		    // Clearing the selection keeps a file from the old directory from staying selected for
		    // approve.
		    if (m_FileChooser.getSelectedFile() != null)
			m_FileChooser.setSelectedFile((File)null);
		    if (m_DownloadingFirmware)
			m_FileDescriptionTextArea.setText
			    (Resource.getString("SELECT_FIRMWARE_PROMPT"));
		    else
			m_FileDescriptionTextArea.setText
			    (Resource.getString("SELECT_NVSRAM_PROMPT"));
		}
	}
    }
}
