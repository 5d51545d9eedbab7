/*
 * Runs a four-card Swing wizard that gathers the settings for a new storage volume and then
 * creates it on a background task. When the user picks something on the free-space card,
 * valueChanged stores the chosen candidate in m_VolumeCandidate and sets m_NewVolumeGroup.
 * showedCard uses that to send Next either to the drive-selection card or straight to the volume
 * parameters card, and showingCard refreshes titles, back targets and labels from the candidate.
 * onFinish copies the controls into the m_ fields, shows a busy window and starts a
 * CreateVolumeTask; done then reports the result, and the user's answer in the success dialog
 * either ends the wizard or re-enters it at an earlier card. The cached StorageArrayInfo must be
 * loaded before any card is built, because building the cards reads controllers, segment sizes,
 * usage hints and the partitions feature from it.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.VolumeLimitChecker;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.VolumeUsageHint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Class implementation ==============================================

/**
 * The Create Volume Wizard dialog displays multiple cards to guide the user
 * through the process of creating a volume.  The first card lets the user
 * select free space (free capacity of an existing volume group or
 * unconfigured capacity).  If a new volume group is needed, the user
 * configures its drives on the Create Volume Group card.  Next, the user
 * configures the volume parameters and either creates the volume using the
 * Recommended Settings option or customizes the volume parameters on the
 * Customize Parameters card.
 */
public class CreateVolumeWizard extends WizardDialog implements ActionListener,
                                                                BackgroundTaskComplete,
                                                                ListSelectionListener,
                                                                ItemListener
{
    /**
     * Only the capacity units combo box matters here. A new unit changes the spin box maximum, so
     * updateSpinBox rescales it and moves the position to the new maximum. JComboBox raises one
     * ItemEvent for the item being deselected and one for the item being selected, so a single
     * change of unit usually calls updateSpinBox twice.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if (event.getSource() == m_CapacityUnitsComboBox)
        {
            updateSpinBox();
        }
    }

    /**
     * Card keys shared by addCard, setNextCard and setBackCard, and compared with equals in
     * showedCard and showingCard. A card must be registered and looked up under the same key, or
     * neither method's branches will match it.
     */
    private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
    private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
    private static final String VOLUME_PARAMETERS_CARD = "VolumeParametersCard";
    private static final String CUSTOMIZE_PARAMETERS_CARD = "CustomizeParametersCard";
    
    /**
     * Created lazily by showBusyWindow and set back to null when hidden, so each busy period gets
     * a fresh window.
     */
    private BusyWindow m_BusyWindow = null;
    /**
     * Owns the error box when the wizard itself is hidden, and supplies the preference store in
     * setVisible, which casts it to PreferenceStoreProvider.
     */
    private Window	m_Parent = null;
	private HelpBroker m_HelpBroker = null;
	// dialog to show when a volume is successfully created
	SuccessfulDialog m_SuccessfulDialog = null;
	// storage array that the create volume wizard executes within
	StorageArrayFacade m_Facade = null;
    // Storage array info obtained from the facade.
    StorageArrayInfo m_StorageArrayInfo = null;
    // Determines if the free extent list and the volume candidates should be
    // (re-)populated when their cards are shown.
    boolean m_GetVolumeCandidates = true;
    // The default drive information passed into the constructor.
    private DriveInfo[] m_DefaultDriveInfo = null;
    /**
     * Smallest capacity the spin box accepts when the candidate offers at least this much in the
     * chosen unit; below it, updateSpinBox pins both the minimum and the position to zero.
     */
    private static final double NON_ZERO_MINIMUM = 0.001;
    /**
     * Range of the read-ahead spin box. gatherVolumeParameters also stores 0 for any value outside
     * it.
     */
    private static final int READ_AHEAD_MINIMUM = 0;
    private static final int READ_AHEAD_MAXIMUM = 65535;
    private static final int VOLUME_CREATE_WAIT_TIME_MIL = 3000;
    private static final int SEGMENT_SIZE_DIVISOR = 1024;
    /**
     * Applied in the constructor before the cards are built.
     */
    private static final int DIALOG_DEFAULT_WIDTH = 600;
    private static final int DIALOG_DEFAULT_HEIGHT = 450;
    // Describes the background task that is currently being executed.
    private int m_CurrentTask = TASK_NO_TASK;
    /**
     * Values of m_CurrentTask. done acts only on TASK_CREATE_VOLUME, and valueChanged acts only on
     * TASK_REINIT_WIZARD, which it switches back to TASK_NO_TASK before doing anything else.
     */
    private static final int TASK_NO_TASK = 1;
    private static final int TASK_CREATE_VOLUME = 2;
    private static final int TASK_REINIT_WIZARD = 3;
    public static final boolean WRITE_ZEROS_ON_VOLUME = false;

    /**
     * Showing creates the window on first use and brings it to the front. Hiding sends it a
     * WINDOW_CLOSING event and clears the field, so a hide before any show, or a second hide, does
     * nothing.
     */
    private void showBusyWindow(boolean showIt)
    {
      if (showIt)
      {
        if (m_BusyWindow == null)
        {
          m_BusyWindow = new BusyWindow(this);
        }
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
      }
      else
      {
        if (m_BusyWindow != null)
        {
          m_BusyWindow.dispatchEvent(
                new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
          m_BusyWindow = null;
        }
      }
    }

    /*-------------------------------------------------------------------
     - Constructor - creates a CreateVolumeWizard
     -------------------------------------------------------------------*/
                                                                               
    public CreateVolumeWizard(Window parent,
                              StorageArrayFacade facade,
                              DriveInfo[] driveInfo,
                              HelpBroker helpBroker)
    {                                          
        // The full wizard is built by the chained constructor first; the drives are kept
        // afterwards. showingCard hands them to the volume candidate panel when the
        // drive-selection card fills its tables, and handleSuccessSelection clears them after a
        // volume is created.
        this(parent, facade, helpBroker);
        m_DefaultDriveInfo = driveInfo;
    }
                                                                               
    /*-------------------------------------------------------------------
     - Constructor - creates a CreateVolumeWizard
     -------------------------------------------------------------------*/
                                                                               
    public CreateVolumeWizard(Window parent,
                              StorageArrayFacade facade,
                              FreeExtentInfo freeExtentInfo,
                              HelpBroker helpBroker)
    {
        // The chained constructor has already created m_SelectFreeSpacePanel, so the defaults can
        // be set here: unconfigured capacity stops being the default and the given free extent
        // becomes the preselected choice.
        this(parent, facade, helpBroker);
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setDefaultFreeExtent(freeExtentInfo);
    }
                                                                               
    /*-------------------------------------------------------------------
     - Constructor - creates a CreateVolumeWizard
     -------------------------------------------------------------------*/
                                                                               
    public CreateVolumeWizard(Window parent,
                              StorageArrayFacade facade,
                              HelpBroker helpBroker)
    {
        // The facade is asked once for its StorageArrayInfo, and the wizard keeps reading that
        // cached object; no method shown here reassigns it.
        super(parent, 
              Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"),
              helpBroker,
              "create_vol_wiz_intro");

		m_Parent = parent;
		m_Facade = facade;
		m_HelpBroker = helpBroker;
		// Must come before the card builders. createCustomizeParametersCard reads controllers,
		// segment sizes and usage hints from this object, and the volume limit below needs it too.
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
		m_VolumeCreateLimit = new VolumeLimitChecker(m_StorageArrayInfo).getLimit();

        // = Size the main window =//
        setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
        
        // = Create various cards for the wizard =//
        createSelectFreeSpaceCard();
        // The order matters. This call creates m_VolumeCandidatePanel, which the constructor
        // registers as a listener right after the cards are built. createVolumeParametersCard
        // creates the units combo box that updateSpinBox reads. The customize card fills
        // m_SegmentSizes before setSegmentSizeAndReadAhead searches it.
        createCreateVolumeGroupCard();
        createVolumeParametersCard();
        createCustomizeParametersCard();
        
        // Selections in the drive tables now reach valueChanged, which updates m_VolumeCandidate
        // and the Next button. This registration has to follow createCreateVolumeGroupCard, since
        // that method creates the panel.
        m_VolumeCandidatePanel.addListSelectionListener(this);
    }

    /**
     * Returns the cached storage array info of the given wizard and does nothing else.
     */
    static StorageArrayInfo access$10(CreateVolumeWizard wizard)
    {
        return wizard.m_StorageArrayInfo;
    }

    /**
     * Returns the given wizard's m_GetVolumeCandidates flag. showingCard clears that flag after
     * the drive tables are first filled.
     */
    static boolean access$8(CreateVolumeWizard wizard)
    {
        return wizard.m_GetVolumeCandidates;
    }

    /**
     * Restores per-run defaults: a fresh numeric volume name, the Map Later button enabled only
     * with the partitions feature, and the preferred controller. setVisible and both re-entry
     * paths repeat these same three steps.
     */
    private void initWizard()
    {
        // = Create a unique volume name =//
        generateUniqueVolumeName();
        
        // = Enable the map later radio button only if partitions are enabled =//
        m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        
        selectDefaultOwningController();
    }

    /*-------------------------------------------------------------------
    - actionPerformed - processes action requests generated by this object,
     - invoking the appropriate handler
     -
     - Params: The action event to process
     -------------------------------------------------------------------*/
	
	public void actionPerformed(ActionEvent actionEvent)
	{
        // Recommended turns the button into Finish and makes the volume parameters card its own
        // next card. Customize restores Next, points it at the customize card and resets that
        // card, which discards earlier custom choices. Each of the three usage presets loads
        // segment size and read ahead from the array's usage hints and locks both controls; Custom
        // unlocks them.
        Object obj = actionEvent.getSource();
        
        if (obj == m_RecommendedRadioButton)
        {
            changeNextToFinish();
            setNextCard(VOLUME_PARAMETERS_CARD);
        }
        else if (obj == m_CustomizeRadioButton)
        {
            changeFinishToNext();
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            // Runs on every click of Customize, so switching to Recommended and back resets usage,
            // controller and mapping to their defaults.
            resetCustomizeParametersCard();
        }
        else if (obj == m_FileSystemRadioButton)
        {
            // usage hint 3: file system
            setSegmentSizeAndReadAhead(3);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        }
        else if (obj == m_DatabaseRadioButton)
        {
            // usage hint 2: database
            setSegmentSizeAndReadAhead(2);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        }
        else if (obj == m_MultimediaRadioButton)
        {
            // usage hint 1: multimedia
            setSegmentSizeAndReadAhead(1);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        }
        else if (obj == m_CustomRadioButton)
        {
            // The values loaded by the last preset stay in both controls until the user edits
            // them.
            m_SegmentSizeComboBox.setEnabled(true);
            m_ReadAheadSpinBox.setEnabled(true);
        }
	}

    /*------------------------------------------------------------------
     - Creates and initializes the create volume group card
     --------------------------------------------------------------------*/
	
	private void createCreateVolumeGroupCard()
    {
        // Builds the drive-selection card: an icon and wrapped intro text in a GridBag header,
        // then the VolumeCandidatePanel inside a titled border filling the centre. One
        // GridBagConstraints object is reused for every component, so each field a component
        // depends on is set again before its setConstraints call.
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel iconLabel = new WorkaroundJLabel();
        JPanel topLabels = new JPanel(new GridBagLayout());
        m_CreateVolumeGroupCard.setLayout(new BorderLayout());
		JPanel headerPanel = new JPanel(new GridBagLayout());
		m_CreateVolumeGroupCard.add(headerPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(getClass(),
										   "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// RELATIVE width makes the icon the next-to-last cell of its row; the text area added
		// after it with REMAINDER closes the row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,5,15);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(iconLabel,gbc);
		headerPanel.add(iconLabel);

        TextAreaNoFocus wrappedTextArea = new TextAreaNoFocus();
        wrappedTextArea.setLineWrap(true);
        wrappedTextArea.setWrapStyleWord(true);
        wrappedTextArea.setEditable(false);
        wrappedTextArea.setBackground(topLabels.getBackground());
        wrappedTextArea.setFont((Font)UIManager.get("Label.font"));
        wrappedTextArea.setText(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_INTRO_TEXT"));
        wrappedTextArea.setDisabledTextColor(Color.black);
        // Disabled so the area takes neither input nor focus; the black disabled text colour set
        // above keeps it looking like label text instead of greyed out.
        wrappedTextArea.setEnabled(false);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,0,5,15);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(wrappedTextArea,gbc);
		headerPanel.add(wrappedTextArea);

        // = Create the New Volume Group panel =//
        
        topLabels.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                                             Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
        m_CreateVolumeGroupCard.add(topLabels, BorderLayout.CENTER);

        // The panel receives the facade and this wizard; its selections come back through the
        // listener the constructor adds once all cards exist.
        m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,10,10,10);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_VolumeCandidatePanel, gbc);
		topLabels.add(m_VolumeCandidatePanel);
        
        addCard(m_CreateVolumeGroupCard,CREATE_VOLUME_GROUP_CARD, "create_vol_wiz_vgparam");
    }

    /*------------------------------------------------------------------
     - Creates and initializes the customize parameters card (displayed
       after the volume parameters card when the user chooses to customize
       the settings)
     --------------------------------------------------------------------*/
	
	private void createCustomizeParametersCard()
	{
		// Lays out the customize card. It holds summary labels for name and capacity, and a usage
		// panel that pairs four preset radio buttons with the read-ahead and segment-size
		// controls. Beside these sit the preferred controller and mapping panels. It ends by
		// selecting the file-system preset, enabling only the slot buttons of controllers whose
		// status value is 1, and choosing the mapping default from the partitions feature.
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel iconLabel = new WorkaroundJLabel();
		JPanel topLabels = new JPanel(new GridBagLayout());
		// Read once here, only to decide which slot buttons start enabled.
		ControllerInfo controllers[] = m_StorageArrayInfo.getControllerInfos();
		
		m_CustomizeParametersCard.setLayout(new BorderLayout());
		
		// The header panel contains the icon and the wrapped text
		
		JPanel headerPanel = new JPanel(new GridBagLayout());
		m_CustomizeParametersCard.add(headerPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(getClass(),
										   "CREATE_VOLUME_ADVANCED_CARD_ICON"));
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,15,15,10);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(iconLabel,gbc);
		headerPanel.add(iconLabel);

        TextAreaNoFocus wrappedTextArea = new TextAreaNoFocus();
        wrappedTextArea.setLineWrap(true);
        wrappedTextArea.setWrapStyleWord(true);
        wrappedTextArea.setEditable(false);
        wrappedTextArea.setBackground(topLabels.getBackground());
        wrappedTextArea.setFont((Font)UIManager.get("Label.font"));
        wrappedTextArea.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_INTRO_TEXT"));
        wrappedTextArea.setDisabledTextColor(new Color(0));
        wrappedTextArea.setEnabled(false);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,15,15,10);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(wrappedTextArea,gbc);
		headerPanel.add(wrappedTextArea);
		
		// Add the main panel for the volume parameters, such as volume name
		// and volume capacity
		
		m_CustomizeParametersCard.add(topLabels, BorderLayout.CENTER);

		// Placeholder text only. showingCard later replaces both labels with the volume name and
		// capacity formatted into these same resources.
		m_VolumeNameLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_NAME"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_VolumeNameLabel,gbc);
		topLabels.add(m_VolumeNameLabel);

		m_VolumeCapacityLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,20,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_VolumeCapacityLabel,gbc);
		topLabels.add(m_VolumeCapacityLabel);

        // = Create the volume characteristics panel =//
        
        JPanel volumeCharacteristicsPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(volumeCharacteristicsPanel,gbc);
		topLabels.add(volumeCharacteristicsPanel);
        volumeCharacteristicsPanel.setBorder(new TitledBorder(BorderFactory.
                           createEtchedBorder(), Resource.getString("CREATE_VOLUME_VOLUME_CHARACTERISTICS_BORDER")));

        m_FileSystemRadioButton.setText(Resource.getString("CREATE_VOLUME_FILE_SYSTEM_BUTTON"));
        m_FileSystemRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_FILE_SYSTEM_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_FileSystemRadioButton,gbc);
		volumeCharacteristicsPanel.add(m_FileSystemRadioButton);

        JLabel readAhead = new WorkaroundJLabel();
        readAhead.setText(Resource.getString("CREATE_VOLUME_READ_AHEAD_MULTIPLIER"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(readAhead,gbc);
		volumeCharacteristicsPanel.add(readAhead);
        
        m_DatabaseRadioButton.setText(Resource.getString("CREATE_VOLUME_DATABASE_BUTTON"));
        m_DatabaseRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_DATABASE_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_DatabaseRadioButton,gbc);
		volumeCharacteristicsPanel.add(m_DatabaseRadioButton);

        // Starts disabled at position 0. The file-system preset loaded further down moves it to
        // that hint's read-ahead value.
        m_ReadAheadSpinBox.setPreferredSize(new Dimension(100, 23));
        m_ReadAheadSpinBox.setMinimum(READ_AHEAD_MINIMUM);
        m_ReadAheadSpinBox.setMaximum(READ_AHEAD_MAXIMUM);
        m_ReadAheadSpinBox.setPosition(0);
        m_ReadAheadSpinBox.setEnabled(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,5,200);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_ReadAheadSpinBox,gbc);
		volumeCharacteristicsPanel.add(m_ReadAheadSpinBox);
        
        m_MultimediaRadioButton.setText(Resource.getString("CREATE_VOLUME_MULTIMEDIA_BUTTON"));
        m_MultimediaRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MULTIMEDIA_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_MultimediaRadioButton,gbc);
		volumeCharacteristicsPanel.add(m_MultimediaRadioButton);

        JLabel segmentSize = new WorkaroundJLabel();
        segmentSize.setText(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(segmentSize,gbc);
		volumeCharacteristicsPanel.add(segmentSize);
        
        m_CustomRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOM_BUTTON"));
        m_CustomRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOM_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_CustomRadioButton,gbc);
		volumeCharacteristicsPanel.add(m_CustomRadioButton);
		
		// Must run before setSegmentSizeAndReadAhead, which searches m_SegmentSizes and selects a
		// combo index. It also leaves the combo disabled until Custom is chosen.
		populateSegmentSizesComboBox();
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,5,200);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_SegmentSizeComboBox,gbc);
		volumeCharacteristicsPanel.add(m_SegmentSizeComboBox);
        
        // Selecting the file-system button and loading its hint keeps the controls consistent with
        // the visible choice. The ButtonGroup then lets at most one preset stay selected.
        m_FileSystemRadioButton.setSelected(true);
        m_DatabaseRadioButton.setSelected(false);
        m_MultimediaRadioButton.setSelected(false);
        m_CustomRadioButton.setSelected(false);
        // usage hint 3: file system
        setSegmentSizeAndReadAhead(3);
        ButtonGroup characteristicsGroup = new ButtonGroup();
        characteristicsGroup.add(m_FileSystemRadioButton);
        characteristicsGroup.add(m_DatabaseRadioButton);
        characteristicsGroup.add(m_MultimediaRadioButton);
        characteristicsGroup.add(m_CustomRadioButton);
        
        m_FileSystemRadioButton.addActionListener(this);
        m_DatabaseRadioButton.addActionListener(this);
        m_MultimediaRadioButton.addActionListener(this);
        m_CustomRadioButton.addActionListener(this);
        
        // Explicit focus order: tabbing goes from the usage buttons through read ahead and segment
        // size to the slot A button.
        m_DatabaseRadioButton.setNextFocusableComponent(m_MultimediaRadioButton);
        m_CustomRadioButton.setNextFocusableComponent(m_ReadAheadSpinBox);
        m_SegmentSizeComboBox.setNextFocusableComponent(m_SlotARadioButton);
        m_ReadAheadSpinBox.setNextFocusableComponent(m_SegmentSizeComboBox);

        // = Custom Parameters Panel =//

        JPanel customParams;

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,15,0,10);
		((GridBagLayout)topLabels.getLayout()).setConstraints(customParams = new JPanel(new GridBagLayout()),gbc);
		topLabels.add(customParams);

        // ==== Preferred Controller Panel ====//
        
        JPanel preferredControllerPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Weights 0.9 here and 0.1 on the mapping panel split extra width nine to one between the
        // controller and mapping panels.
        gbc.weightx = 0.9;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0,0,0,0);
		((GridBagLayout)customParams.getLayout()).setConstraints(preferredControllerPanel,gbc);
		customParams.add(preferredControllerPanel);
        
        preferredControllerPanel.setBorder(new TitledBorder(BorderFactory.
                           createEtchedBorder(), Resource.getString("CREATE_VOLUME_VOLUME_PREFERRED_BORDER")));
        
        m_SlotARadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_A_BUTTON"));
        m_SlotARadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_A_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)preferredControllerPanel.getLayout()).setConstraints(m_SlotARadioButton,gbc);
		preferredControllerPanel.add(m_SlotARadioButton);
        
        m_SlotBRadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_B_BUTTON"));
        m_SlotBRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_B_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)preferredControllerPanel.getLayout()).setConstraints(m_SlotBRadioButton,gbc);
		preferredControllerPanel.add(m_SlotBRadioButton);
                                     	
		// ==== Volume Mapping Panel Start ====//
        
        JPanel volumeMappingPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,10,0,0);
		((GridBagLayout)customParams.getLayout()).setConstraints(volumeMappingPanel,gbc);
		customParams.add(volumeMappingPanel);
        volumeMappingPanel.setBorder(new TitledBorder(BorderFactory.
                           createEtchedBorder(), Resource.getString("CREATE_VOLUME_VOLUME_MAPPING_BORDER")));
        
        m_AutomaticMappingRadioButton.setText(Resource.getString("CREATE_VOLUME_AUTOMATIC_BUTTON"));
        m_AutomaticMappingRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_AUTOMATIC_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeMappingPanel.getLayout()).setConstraints(m_AutomaticMappingRadioButton,gbc);
		volumeMappingPanel.add(m_AutomaticMappingRadioButton);
        
        m_MapLaterRadioButton.setText(Resource.getString("CREATE_VOLUME_MAP_LATER_BUTTON"));
        m_MapLaterRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MAP_LATER_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeMappingPanel.getLayout()).setConstraints(m_MapLaterRadioButton,gbc);
		volumeMappingPanel.add(m_MapLaterRadioButton);
        
        // = Disable controllers that are non-usable =//
        
        m_SlotARadioButton.setEnabled(false);
        m_SlotBRadioButton.setEnabled(false);
        
        for (int idx = 0; idx < controllers.length; idx++)
        {
            // status 1: optimal
            if (controllers[idx].getStatus().getValue() == 1)
            {
                if (controllers[idx].getControllerSlotName().equals("A") == true)
                {
                    m_SlotARadioButton.setEnabled(true);
                }
                else if (controllers[idx].getControllerSlotName().equals("B") == true)
                {
                    m_SlotBRadioButton.setEnabled(true);
                }
            }
        }
        
        // With the partitions feature on, Map Later is the default; otherwise automatic mapping
        // is. The two calls always select one button and deselect the other.
        m_AutomaticMappingRadioButton.setSelected(!m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        m_MapLaterRadioButton.setSelected(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        
        ButtonGroup preferredControllerGroup = new ButtonGroup();
        preferredControllerGroup.add(m_SlotARadioButton);
        preferredControllerGroup.add(m_SlotBRadioButton);
        
        ButtonGroup mappingGroup = new ButtonGroup();
        mappingGroup.add(m_AutomaticMappingRadioButton);
        mappingGroup.add(m_MapLaterRadioButton);
        
        // = Add panel to main window =//
        
        addCard(m_CustomizeParametersCard, CUSTOMIZE_PARAMETERS_CARD, "create_vol_wiz_adv_param");
	}

    /*------------------------------------------------------------------
     - Creates and initializes the select free space card (i.e., first 
	   screen presented in volume creation sequence)
     --------------------------------------------------------------------*/
	
	private void createSelectFreeSpaceCard()
    {
        // Builds the first card: an icon on the west, plus a vertical BoxLayout column of intro
        // text, a 20-pixel strut, a capacity label and the SelectFreeSpacePanel. The panel reports
        // its selections to valueChanged through the listener added here.
        JLabel iconLabel = new WorkaroundJLabel();
        JPanel topLabels = new JPanel();

        m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, false);
        m_SelectFreeSpacePanel.addListSelectionListener(this);
		m_SelectFreeSpaceCard.setLayout(new BorderLayout());
        topLabels.setLayout(new BoxLayout(topLabels, BoxLayout.Y_AXIS));

		iconLabel.setIcon(Resource.getIcon(getClass(),
										   "CREATE_VOLUME_INTRO_CARD_ICON"));
		m_SelectFreeSpaceCard.add(iconLabel, BorderLayout.WEST);

        TextAreaNoFocus wrappedTextArea = new TextAreaNoFocus();
        wrappedTextArea.setLineWrap(true);
        wrappedTextArea.setWrapStyleWord(true);
        wrappedTextArea.setEditable(false);
        wrappedTextArea.setBackground(topLabels.getBackground());
        wrappedTextArea.setFont((Font)UIManager.get("Label.font"));
        wrappedTextArea.setText(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_INTRO_TEXT"));
        wrappedTextArea.setDisabledTextColor(Color.black);
        wrappedTextArea.setEnabled(false);
        // In a Y_AXIS BoxLayout children line up by alignmentX, so the text area and capacity
        // label both use 0 to share the left edge. The oversized preferred size lets the text area
        // take whatever height the column can spare.
        wrappedTextArea.setAlignmentX(0.0F);
        wrappedTextArea.setPreferredSize(new Dimension(Short.MAX_VALUE,
                                                       Short.MAX_VALUE));
        
        topLabels.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        topLabels.add(wrappedTextArea);
        topLabels.add(Box.createVerticalStrut(20));

        JLabel capacityLabel = new WorkaroundJLabel();
        capacityLabel.setText(Resource.getString("CREATE_VOLUME_INTRO_CARD_CAPACITY_LABEL"));
        capacityLabel.setAlignmentX(0.0F);
        topLabels.add(capacityLabel);
        topLabels.add(m_SelectFreeSpacePanel);
        m_SelectFreeSpaceCard.add(topLabels, BorderLayout.CENTER);
        
        addCard(m_SelectFreeSpaceCard, SELECT_FREE_SPACE_CARD, "create_vol_wiz_intro");
    }

    /*------------------------------------------------------------------
     - Creates and initializes the volume parameters card
     --------------------------------------------------------------------*/
	
	private void createVolumeParametersCard()
    {
        // Builds the volume parameters card. It holds RAID level and maximum capacity labels that
        // showingCard fills in, a capacity spin box with its units combo box, the name field, and
        // the Recommended/Customize choice. m_CapacityUnitsComboBox is created here, so
        // updateSpinBox cannot run before this method has.
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel iconLabel = new WorkaroundJLabel();
        JPanel topLabels = new JPanel(new GridBagLayout());
        m_VolumeParametersCard.setLayout(new BorderLayout());
		JPanel headerPanel = new JPanel(new GridBagLayout());
		m_VolumeParametersCard.add(headerPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(getClass(),
										   "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,15,0,10);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(iconLabel,gbc);
		headerPanel.add(iconLabel);

        TextAreaNoFocus wrappedTextArea = new TextAreaNoFocus();
        wrappedTextArea.setLineWrap(true);
        wrappedTextArea.setWrapStyleWord(true);
        wrappedTextArea.setEditable(false);
        wrappedTextArea.setFont((Font)UIManager.get("Label.font"));
        wrappedTextArea.setBackground(topLabels.getBackground());
        wrappedTextArea.setText(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_INTRO_TEXT"));
        wrappedTextArea.setDisabledTextColor(Color.black);
        wrappedTextArea.setEnabled(false);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,15,0,10);
		((GridBagLayout)headerPanel.getLayout()).setConstraints(wrappedTextArea,gbc);
		headerPanel.add(wrappedTextArea);

        m_VolumeParametersCard.add(topLabels, BorderLayout.CENTER);

        m_VolumeGroupRaidLevel.setText(Resource.getString("CREATE_VOLUME_GROUP_RAID"));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(10,15,0,15);
        // Added with the constraints left over from the header text area. REMAINDER width and WEST
        // anchor still apply, so the label gets a row of its own.
        topLabels.add(m_VolumeGroupRaidLevel, gbc);
        
        m_MaximumCapacityLabel.setText(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3,15,15,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_MaximumCapacityLabel,gbc);
		topLabels.add(m_MaximumCapacityLabel);

        JLabel nameLabel = new WorkaroundJLabel();
        nameLabel.setText(Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(nameLabel,gbc);
		topLabels.add(nameLabel);
        
        m_CapacitySpinBox.setPreferredSize(new Dimension(100, 23));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_CapacitySpinBox,gbc);
		topLabels.add(m_CapacitySpinBox);
        
        // itemStateChanged identifies events by comparing their source with this exact instance.
        m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,15,0,300);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_CapacityUnitsComboBox,gbc);
		topLabels.add(m_CapacityUnitsComboBox);

        JLabel nameLengthLabel = new WorkaroundJLabel();
        nameLengthLabel.setText(Resource.getString("CREATE_VOLUME_MAX_NAME_LENGTH"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(15,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(nameLengthLabel,gbc);
		topLabels.add(nameLengthLabel);
        
        m_VolumeNameField.setDocument(new FixedLengthDocument(30));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,300);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_VolumeNameField,gbc);
		topLabels.add(m_VolumeNameField);

        JLabel settingsLabel = new WorkaroundJLabel();
        settingsLabel.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_CUSTOMIZ_LABEL"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(settingsLabel,gbc);
		topLabels.add(settingsLabel);

        m_RecommendedRadioButton.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_SETTINGS"));
        m_RecommendedRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_RECOMMENDED_SETTINGS_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_RecommendedRadioButton,gbc);
		topLabels.add(m_RecommendedRadioButton);

        m_CustomizeRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_SETTINGS"));
        m_CustomizeRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOMIZE_SETTINGS_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,15,0,15);
		((GridBagLayout)topLabels.getLayout()).setConstraints(m_CustomizeRadioButton,gbc);
		topLabels.add(m_CustomizeRadioButton);

        // Recommended is the default, which matches showedCard: with it selected, the volume
        // parameters card is its own next card.
        m_RecommendedRadioButton.setSelected(true);
        m_CustomizeRadioButton.setSelected(false);
        ButtonGroup settingsGroup = new ButtonGroup();
        settingsGroup.add(m_RecommendedRadioButton);
        settingsGroup.add(m_CustomizeRadioButton);

        // The units combo box reports to itemStateChanged, and the two settings buttons report to
        // actionPerformed.
        m_CapacityUnitsComboBox.addItemListener(this);
        m_RecommendedRadioButton.addActionListener(this);
        m_CustomizeRadioButton.addActionListener(this);
        addCard(m_VolumeParametersCard, VOLUME_PARAMETERS_CARD, "create_vol_wiz_volparam");
    }

	/*------------------------------------------------------------------
     - done - Called at the end of the BackgroundTaskComplete
	          "workBlock" to perform processing when the background
			  task completes
     --------------------------------------------------------------------*/
	
	public void done()
	{
        // Runs when a background task completes. The busy window closes whatever the task was, but
        // only a finished volume creation goes on to the success dialog. m_CurrentTask is not
        // reset here.
        showBusyWindow(false);
		
        switch(m_CurrentTask)
        {
            case TASK_CREATE_VOLUME:
            {
                launchSuccessDialog();
                break;			
            }
        }
	}

    /***
     ** Read parameters from cards 3 and 4 (volume parameters card and customize setting card)
     */
    
	private void gatherVolumeParameters()
    {
        // Copies the controls into the fields the create task will use. The controller defaults to
        // the first one and is replaced by the first whose physical slot is 1 when A is selected,
        // or 2 when B is selected; the array must not be empty, or the default index throws.
        // Capacity is the spin value times the selected unit's divisor, with the fraction dropped
        // by the cast to long; for example, 1.5 with a divisor of 1000 gives 1500.
        ControllerInfo controllers[] = m_StorageArrayInfo.getControllerInfos();
        
        // = Preferred Controller =//
        
        m_ControllerInfo = controllers[0];
        
        for (int idx = 0; idx < controllers.length; idx++)
        {
            if (m_SlotARadioButton.isSelected() == true &&
                controllers[idx].getPhysicalLocation().getSlot() == 1)
            {
                m_ControllerInfo = controllers[idx];
                break;
            }
            else if (m_SlotBRadioButton.isSelected() == true &&
                controllers[idx].getPhysicalLocation().getSlot() == 2)
            {
                m_ControllerInfo = controllers[idx];
                break;
            }
        }
        
        // = Segment Size =//
        
        int segmentSizeSelected = m_SegmentSizeComboBox.getSelectedIndex();
        
        // An index of -1 (nothing selected), or one at or beyond the end of m_SegmentSizes, falls
        // back to the first supported size. Otherwise the combo index maps directly, so index 2
        // picks the third size.
        if (segmentSizeSelected == -1 || segmentSizeSelected >= m_SegmentSizes.length)
        {
            m_SegmentSize = m_SegmentSizes[0];
        }
        else
        {
            m_SegmentSize = m_SegmentSizes[segmentSizeSelected];
        }
        
        // = Volume capacity =//
        
        m_Capacity = (long)(m_CapacitySpinBox.getValue() * 
            CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()]);
        
        // = Read ahead =//
        
        if (m_ReadAheadSpinBox.getValue() < READ_AHEAD_MINIMUM || 
            m_ReadAheadSpinBox.getValue() > READ_AHEAD_MAXIMUM)
        {
            // Out-of-range values become 0; for example, 70000 stores 0 while 128 is kept as is.
            m_ReadAhead = 0;
        }
        else
        {
            m_ReadAhead = m_ReadAheadSpinBox.getValue();
        }
    }

    /*------------------------------------------------------------------
     - This method walks thru the list of current user volume names and
	 	 sets a unique name that can be used for the new volume that
	     will be created
     --------------------------------------------------------------------*/
	
	private void generateUniqueVolumeName()
    {
        // Tries the names "1", "2", ... in order and keeps the first that matches no label of a
        // volume or a snapshot volume. For example, volumes labelled "1" and "2" plus a snapshot
        // labelled "3" reject 1, 2 and 3, and the field becomes "4". Comparison is exact, so a
        // label "01" does not block "1". The loop always ends, because the lists are finite.
        VolumeInfo volumes[] = m_StorageArrayInfo.getVolumeInfos();
        SnapshotVolumeInfo svols[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
        boolean foundUnique = false;
        int startInt = 0;
        String nameToUse = null;
        
        while (!foundUnique)
        {
            // Each round assumes the candidate is free until a match turns up. The snapshot list
            // is scanned only when no ordinary volume matched.
            foundUnique = true;
            startInt++;
            
            String translatedNumber = Integer.toString(startInt);
            nameToUse = translatedNumber;
            
            for (int idx = 0; idx < volumes.length; idx++)
            {
                if (translatedNumber.equals(volumes[idx].getUserAssignedLabel()))
                {
                    foundUnique = false;
                    break;
                }
            }
            
            if (foundUnique)
            {
                for (int jdx = 0; jdx < svols.length; jdx++)
                {
                    if (translatedNumber.equals(svols[jdx].getUserAssignedLabel()))
                    {
                        foundUnique = false;
                        break;
                    }
                }
            }
        }
        
        // Overwrites whatever is currently in the name field.
        m_VolumeNameField.setText(nameToUse);
    }

    /***************************************************************************
        Error Exceptions from JAL and non-JAL methods
    ***************************************************************************/
    
    public void handleException(Exception error)
    {
        // Closes any busy window before reporting. The message box is owned by the wizard while it
        // is visible and by the parent window otherwise. A management failure is shown as the
        // resource string for its JAL return code; any other exception shows its toString text.
        showBusyWindow(false);
        
        Window windowChoice;

        if (isVisible())
        {   
            windowChoice = this;
        }
        else
        {   
            windowChoice = m_Parent;
        }

        String errorMessage;

        if (error instanceof ManagementOperationFailedException)
        {
            errorMessage = SamResource.getErrorString(
                ((ManagementOperationFailedException)error).getJALReturnCode());
        }
        else
        {
            errorMessage = error.toString();
        }

        MessageBox errorBox = new MessageBox(windowChoice,
                                SamResource.getGlobalString("ERROR"),
                                errorMessage,
                                18,
                                4, 10, true);
        errorBox.setVisible(true);
   }

	/*------------------------------------------------------------------
     - handleSuccessSelection - event handler for the selection made in
       the success dialog
     --------------------------------------------------------------------*/
	
	final void handleSuccessSelection(int selection)
	{
        // Clears the drives passed to the constructor first, so any later setUserDefinedDrives
        // call from showingCard passes null. Selection 1 ends with the volume-created message, 2
        // reloads the free extents to continue on the volume parameters card, and 3 restarts on
        // the free space card. Any other value only clears the drives.
        m_DefaultDriveInfo = null;
        
		switch (selection)
		{
			case 1:
            {
                showFinalMessage(Resource.getString("VOLUME_CREATED_MESSAGE"));
                break;
            }
			
			case 2:
            {
                reSelectVolumeParametersCard();
				break;
            }
			
			case 3:
            {
                reSelectSelectFreeSpaceCard();
                break;
            }
		}
	}

    /*------------------------------------------------------------------
     - launchSuccessDialog - shows the success dialog after a volume was
       created, or a final message if no further volume can be created
     --------------------------------------------------------------------*/

    private void launchSuccessDialog()
    {
        // Finds the new volume by its trimmed name and decides whether more volumes can be
        // offered. Reaching the volume limit overrides everything else. Next, if the group has no
        // free extents, there are no free drives and no other group has a free extent, the wizard
        // ends with a no-space message. Otherwise the success dialog opens with the two space
        // flags. If no volume matches the name, the group stays null and both extent flags stay
        // false.
        boolean groupHasFreeExtents = false;
        boolean otherFreeExtents = false;
        String name = m_VolumeNameField.getText().trim();
        VolumeInfo volumes[] = m_StorageArrayInfo.getVolumeInfos();
        VolumeGroupInfo volumeGroupInfo = null;
        FreeExtentInfo freeExtents[] = m_StorageArrayInfo.getFreeExtentInfos();
        boolean containsFreeDrives = m_StorageArrayInfo.containsFreeDrives();

        // Get the volume group of the volume we just created
        for (int idx = 0; idx < volumes.length; idx++)
        {
            if (name.equals(volumes[idx].getUserAssignedLabel()))
            {
                volumeGroupInfo = volumes[idx].getVolumeGroupInfo();
                // The created volume's own group decides whether another volume could be placed
                // beside it.
                groupHasFreeExtents = volumeGroupInfo.getContainsFreeExtents();
                break;
            }
        }

        // Look for free extents in other volume groups
        if (!containsFreeDrives && volumeGroupInfo != null)
        {
            for (int jdx = 0; jdx < freeExtents.length; jdx++)
            {
                if (volumeGroupInfo.getSequenceNum() != freeExtents[jdx].getVolumeGroupInfo().getSequenceNum())
                {
                    otherFreeExtents = true;
                    break;
                }
            }
        }

        // The next free-space run defaults to unconfigured capacity only when free drives exist.
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(containsFreeDrives);

        // The limit is checked before any space question. For example, with a limit of 8 and 8
        // volumes listed, the final message reports the limit even if free space remains.
        if (volumes.length >= m_VolumeCreateLimit)
        {
            Object value[] = new Object[1];
            value[0] = new Integer(m_VolumeCreateLimit);
            showFinalMessage(MessageFormat.format(Resource.getString("VOLUME_CREATED_NO_SLOTS_AVAILABLE"), value));
        }
        else if (!groupHasFreeExtents && !containsFreeDrives && !otherFreeExtents)
        {
            showFinalMessage(Resource.getString("VOLUME_CREATED_NO_SPACE_LEFT"));
        }
        else
        {
            // Gets whether the new volume's group still has free extents, and whether free drives
            // or other groups' extents exist. SuccessDialogListener is attached to receive its
            // window events.
            m_SuccessfulDialog = new SuccessfulDialog(this, groupHasFreeExtents,
                                                      containsFreeDrives || otherFreeExtents,
                                                      m_HelpBroker, "create_volume");
            m_SuccessfulDialog.addWindowListener(new SuccessDialogListener(this));
            m_SuccessfulDialog.setVisible(true);
        }
    }

    /*------------------------------------------------------------------
     - onFinish - this method is invoked when the user selects the "Finish"
	              button on the last dialog/card in the volume creation
	 			  sequence
     --------------------------------------------------------------------*/
	
	protected void onFinish()
	{
        // The task marker is set first so that done knows to launch the success dialog. The
        // parameters are then gathered on this thread, so the fields hold the control values as
        // they were when Finish was pressed. Only after that does the busy window appear and the
        // task start.
        m_CurrentTask = TASK_CREATE_VOLUME;
        gatherVolumeParameters();
        
        showBusyWindow(true);
        
        new CreateVolumeTask(this, this).start();
    }

    /*------------------------------------------------------------------
     - onNextFinish - this method is invoked when the user selects the 
	                  "Next" button on the previous dialog/card in the volume 
					  creation sequence
     --------------------------------------------------------------------*/
	
	protected void onNextFinish()
    {
        // After the base class has handled the press, the button stays usable only while a volume
        // candidate is selected.
        super.onNextFinish();
        
        m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
    }
    
    /*------------------------------------------------------------------
     - Populates the control with available segment sizes
     --------------------------------------------------------------------*/
    
    private void populateSegmentSizesComboBox()
    {
        // Clears the combo and fills it from the first getNumStandardSegSizes entries of the
        // supported sizes. Each entry is divided by 1024 with integer division and formatted into
        // a resource string, so 65536 is listed as "64" and 16384 as "16". Combo index i therefore
        // stands for m_SegmentSizes[i].
        int numSegmentSizes = 0;
		
		Object value[] = new Object[1];
        m_SegmentSizeComboBox.removeAllItems();
		m_SegmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
		numSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        for (int idx = 0; idx < numSegmentSizes; idx++)
        {
            value[0] = Integer.toString(m_SegmentSizes[idx] / SEGMENT_SIZE_DIVISOR);
            String myString = MessageFormat.format(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE_BOX"), value);
            m_SegmentSizeComboBox.addItem(myString);
        }
        
        // Left disabled; only the Custom branch in actionPerformed enables it.
        m_SegmentSizeComboBox.setEnabled(false);
    }

	/***************************************************************************
	 	Re-select Select Free Space Card - a new create volume sequence will ensue
	 	starting with the Select Free Space card.
	***************************************************************************/
	
    private void reSelectSelectFreeSpaceCard()
    {
        // Clears the default free extent and refreshes the name, Map Later availability, preferred
        // controller and capacity range. It then sets the free space card as the back target and
        // steps back to it. valueChanged runs the same steps when a re-entry finds no candidate.
        m_SelectFreeSpacePanel.setDefaultFreeExtent(null);
		CreateVolumeWizard wizard = this;
        generateUniqueVolumeName();
        m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        selectDefaultOwningController();
        updateSpinBox();
        setBackCard(SELECT_FREE_SPACE_CARD);
        onBack();
    }

	/***************************************************************************
	 	Re-select Volume Parameters Card - re-populates the free extent list
	 	with the volume group of the volume just created preselected; the
		wizard then continues in valueChanged.
	***************************************************************************/

    private void reSelectVolumeParametersCard()
    {
        // Finds the new volume's group and makes it the free space panel's default instead of
        // unconfigured capacity. It then marks TASK_REINIT_WIZARD and refills the free extent
        // list. The step is finished in valueChanged when the free space panel next reports a
        // settled selection while the marker is set, so the marker has to be set before the
        // refill.
        VolumeInfo volumes[] = m_StorageArrayInfo.getVolumeInfos();
        String name = m_VolumeNameField.getText().trim();
        VolumeGroupInfo volumeGroupInfo = null;

        // Get the volume group info that corresponds to the volume we just created
        
        for (int i = 0; i < volumes.length; i++)
        {
            if (name.equals(volumes[i].getUserAssignedLabel()))
            {
                volumeGroupInfo = volumes[i].getVolumeGroupInfo();
                break;
            }
        }
        
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
		m_SelectFreeSpacePanel.setDefaultVolumeGroup(volumeGroupInfo);
		m_CurrentTask = TASK_REINIT_WIZARD;
        m_SelectFreeSpacePanel.populateFreeExtentList();
    }
    
    /*------------------------------------------------------------------
     - This method resets various components in the Customize Parameters card
     --------------------------------------------------------------------*/
    
    private void resetCustomizeParametersCard()
    {
        // Returns the customize card to its defaults. That means the file-system preset with its
        // segment size and read ahead, a refilled segment combo, and slot buttons enabled by
        // controller status as at creation. It also reselects the default controller and picks
        // mapping from the partitions feature.
        ControllerInfo controllers[] = m_StorageArrayInfo.getControllerInfos();
        
        // This code sets the segment size radio buttons and read ahead text box
        m_FileSystemRadioButton.setSelected(true);
        m_DatabaseRadioButton.setSelected(false);
        m_MultimediaRadioButton.setSelected(false);
        m_CustomRadioButton.setSelected(false);
        m_ReadAheadSpinBox.setEnabled(false);
        // Refilling has to come before setSegmentSizeAndReadAhead, so the index that method
        // selects exists in the freshly cleared combo.
        populateSegmentSizesComboBox();
        // usage hint 3: file system
        setSegmentSizeAndReadAhead(3);
        
        // Selects the most appropriate controller (non-failed)
        m_SlotARadioButton.setEnabled(false);
        m_SlotBRadioButton.setEnabled(false);
        
        for (int idx = 0; idx < controllers.length; idx++)
        {
            // Determine which slots are optimal (status 1)
            if (controllers[idx].getStatus().getValue() == 1)
            {
                if (controllers[idx].getControllerSlotName().equals("A") == true)
                {
                    m_SlotARadioButton.setEnabled(true);
                }
                else if (controllers[idx].getControllerSlotName().equals("B") == true)
                {
                    m_SlotBRadioButton.setEnabled(true);
                }
            }
        }
        
        selectDefaultOwningController();

        // Map later if partitions are enabled
        if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled())
        {
            m_MapLaterRadioButton.setSelected(true);
        }
        else
        {
            m_AutomaticMappingRadioButton.setSelected(true);
        }
    }

    /**
     * With both slots usable, counts the volumes that prefer each slot and picks the less loaded
     * one, A on a tie. For example, 3 on slot 1 and 2 elsewhere selects B, while 2 and 2 selects
     * A. A volume whose preferred controller has any slot other than 1 counts for B, and one
     * without a preferred controller or location is skipped. With at most one slot usable, B is
     * chosen only if it is enabled; otherwise A is selected, even when neither is enabled.
     */
    private void selectDefaultOwningController()
    {
        // Select the controller that is preferred by the fewer volumes
        if (m_SlotARadioButton.isEnabled() && m_SlotBRadioButton.isEnabled())
        {
            int slotAVolumes = 0;
            int slotBVolumes = 0;
            int def = 0;
            VolumeInfo volumes[] = m_StorageArrayInfo.getVolumeInfos();
            
            for (int idx = 0; idx < volumes.length; idx++)
            {
                if (volumes[idx].getPreferredManagerInfo() != null &&
                    volumes[idx].getPreferredManagerInfo().getPhysicalLocation() != null)
                {
                    if (volumes[idx].getPreferredManagerInfo().getPhysicalLocation().getSlot() == 1)
                    {
                        slotAVolumes++;
                    }
                    else
                    {
                        slotBVolumes++;
                    }
                }
            }
            
            if (slotAVolumes > slotBVolumes)
            {
                m_SlotBRadioButton.setSelected(true);
            }
            else
            {
                m_SlotARadioButton.setSelected(true);
            }
        }
        else
        {
            // Select slot B if it is the only one available, otherwise slot A
            if (m_SlotBRadioButton.isEnabled())
            {
                m_SlotBRadioButton.setSelected(true);
            }
            else
            {
                m_SlotARadioButton.setSelected(true);
            }
        }
    }
    
    /*------------------------------------------------------------------
     - This method selects the correct segment size corresponding to the
	 	usage hint passed into the method
     --------------------------------------------------------------------*/
    
    private void setSegmentSizeAndReadAhead(int usageHint)
    {
        // Set the read ahead and the segment size from the usage hints
        VolumeUsageHint usageHints[] = m_StorageArrayInfo.getUsageHints();
        
        // Takes read ahead and segment size from the first usage hint whose value equals the
        // argument, and moves the read-ahead spin box to match. If no hint matches, both fields
        // keep their previous values. The second loop selects the combo entry whose size equals
        // the segment size; with no match the combo keeps its current selection.
        for (int idx = 0; idx < usageHints.length; idx++)
        {
            if (usageHints[idx].getUsageHint().getValue() == usageHint)
            {
                m_ReadAhead = usageHints[idx].getReadAhead();
                m_ReadAheadSpinBox.setPosition(m_ReadAhead);
                m_SegmentSize = usageHints[idx].getSegmentSize();
                break;
            }
        }
        
        // = Select the segment size in the combo box =//
        
        for (int jdx = 0; jdx < m_SegmentSizes.length; jdx++)
        {
            if (m_SegmentSize == m_SegmentSizes[jdx])
            {
                m_SegmentSizeComboBox.setSelectedIndex(jdx);
                break;
            }
        }
    }

	/*------------------------------------------------------------------
     - setVisible - hook the set visible method to do the appropriate
	                generation of our unique volume names
     --------------------------------------------------------------------*/

    public void setVisible(boolean isVisible)
    {
        // Every show request refreshes the name, Map Later availability and preferred controller,
        // even when the wizard is already visible. Only on the change from hidden to visible does
        // it check the parent's preference store for the host-type dialog. A missing entry shows
        // the dialog and stores true, a stored true shows it, and a stored false skips it. The
        // dialog is created after the wizard itself becomes visible.
        if (isVisible)
        {
			CreateVolumeWizard wizard = this;
            generateUniqueVolumeName();
            m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
            selectDefaultOwningController();
            
            if (!isVisible())
            {
                boolean doHostDialog = true;
                // The key is the class name followed by "_HOST_DIALOG". m_Parent must implement
                // PreferenceStoreProvider, or this cast throws ClassCastException.
                Boolean hasDisplayed = (Boolean)((PreferenceStoreProvider)m_Parent).getPreferenceStore().get(CreateVolumeWizard.class.getName() + "_HOST_DIALOG");
                
                if (hasDisplayed == null || hasDisplayed.booleanValue())
                {
                    doHostDialog = true;
                }
                else
                {
                    doHostDialog = false;
                }
                
                if (hasDisplayed == null)
                {
                    ((PreferenceStoreProvider)m_Parent).getPreferenceStore().put(CreateVolumeWizard.class.getName() + "_HOST_DIALOG", new Boolean(true));
                }
                
                super.setVisible(true);
                
                if (doHostDialog)
                {
                    new DefaultHostTypeDialog(this, m_Parent, m_Facade, m_StorageArrayInfo, m_HelpBroker, true).setVisible(true);
                }
            }
        }
        else
        {
			super.setVisible(false);
        }
    }

    /**
     * Shows a message box titled from resources and attaches FinalMessageListener to its window
     * events; nothing else happens here after the box is shown.
     */
    private void showFinalMessage(String message)
    {
        MessageBox messageBox = new MessageBox(this, 
                                               Resource.getString("VOLUME_CREATED_TITLE"),
											   message, 3,
                                               4, 10, true);
        messageBox.addWindowListener(new FinalMessageListener(this));
        messageBox.setVisible(true);
    }
                                                                               
    /*------------------------------------------------------------------
     - showedCard - controls the transition of cards in the sequencing of
	 	cards in the 'create a volume' wizard sequence by selecting the
		card that follows the one just displayed
	
     - Params: The name of the card that was just displayed
     --------------------------------------------------------------------*/
    
    protected void showedCard(String cardName)
    {
        // Chooses where Next leads after a card is displayed. From the free space card, the route
        // depends on m_NewVolumeGroup. The drive card always leads to volume parameters. With
        // Recommended selected, the parameters card names itself as next; the customize card
        // always does, so neither has a further card to move to.
        if (cardName.equals(SELECT_FREE_SPACE_CARD) == true)
        {
            if (m_NewVolumeGroup)
            {
                setNextCard(CREATE_VOLUME_GROUP_CARD);
            }
            else
            {
                setNextCard(VOLUME_PARAMETERS_CARD);
            }
        }
        else if (cardName.equals(CREATE_VOLUME_GROUP_CARD) == true)
        {
            setNextCard(VOLUME_PARAMETERS_CARD);
        }
        else if (cardName.equals(VOLUME_PARAMETERS_CARD) == true)
        {
            if (m_RecommendedRadioButton.isSelected())
            {
                setNextCard(VOLUME_PARAMETERS_CARD);
            }
            else
            {
                setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            }
        }
        else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD) == true)
        {
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
        }
    }

	/*------------------------------------------------------------------
     - showingCard - occurs when the next card is actually being displayed
       to the user
     - Params: The name of the card that is being displayed
     --------------------------------------------------------------------*/
	
	protected void showingCard(String cardName)
	{
		// Each card first gets its button enabled and labelled Next again, then its own title,
		// back target and content. The free space card refills its list while
		// m_GetVolumeCandidates is true. The drive card reads the current candidate and rescales
		// capacity, and fills its tables only while the flag is set, clearing it afterwards.
		Object value[] = new Object[1];
        m_NextFinishButton.setEnabled(true);
        changeFinishToNext();
		
        if (cardName.equals(SELECT_FREE_SPACE_CARD) == true)
        {
            setTitle(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_TITLE"));
            
            if (m_GetVolumeCandidates)
            {
                m_SelectFreeSpacePanel.populateFreeExtentList();
            }
        }
        else if (cardName.equals(CREATE_VOLUME_GROUP_CARD) == true)
        {
            setTitle(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_TITLE"));
            setBackCard(SELECT_FREE_SPACE_CARD);

            // Gets the volume candidate from the values selected on the previous cards
            m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
            // Rescaled before the Next check, so the spin box matches the candidate, or drops to
            // zero when there is none.
            updateSpinBox();
            m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
            
            if (m_GetVolumeCandidates)
            {
                m_VolumeCandidatePanel.setUserDefinedDrives(m_DefaultDriveInfo);
                m_VolumeCandidatePanel.populateTables();
                m_GetVolumeCandidates = false;
            }
        }
		else if (cardName.equals(VOLUME_PARAMETERS_CARD))
		{
            setTitle(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_TITLE"));
            
            // Only Recommended turns the button back into Finish, undoing the reset at the top of
            // this method.
            if (m_RecommendedRadioButton.isSelected())
            {
                changeNextToFinish();
            }
            
            if (m_NewVolumeGroup)
            {
                setBackCard(CREATE_VOLUME_GROUP_CARD);
            }
            else
            {
                setBackCard(SELECT_FREE_SPACE_CARD);
            }
            
            // Relies on m_VolumeCandidate being set. Next is enabled toward this card only with a
            // candidate, through valueChanged for existing groups or through the drive card for
            // new ones. The usable size is shown as a GB string.
            value[0] = CapacityConverter.convertToGBString(m_VolumeCandidate.getUsableSize());
            m_MaximumCapacityLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"), value));
            
            value[0] = new Integer(m_VolumeCandidate.getRaidLevel().getValue());
            
            m_VolumeGroupRaidLevel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_GROUP_RAID"), value));
        }
        else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD) == true)
        {
            setTitle(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_TITLE"));
            value[0] = m_VolumeNameField.getText().trim();
            m_VolumeNameLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_VOLUME_NAME"), value));
            // The capacity shown is the spin value times the unit's divisor, converted to a GB
            // string. gatherVolumeParameters stores the same product, truncated to long.
            value[0] = CapacityConverter.convertToGBString(m_CapacitySpinBox.getValue() * 
                CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()]);
            m_VolumeCapacityLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"), value));
            setBackCard(VOLUME_PARAMETERS_CARD);
        }
	}

    /*------------------------------------------------------------------
     - Populates the spin box corresponding to the controls on the volume
	 	parameters card.  This spin box displays the volume capacity.
     --------------------------------------------------------------------*/
    
    private void updateSpinBox()
    {
		// Without a candidate, the spin box minimum and position drop to 0 and the previous
		// maximum stays. Otherwise the maximum becomes the candidate's usable size in the selected
		// unit, and the position jumps to that maximum, replacing any value the user had typed.
		double maxSpinBoxValue;
        if (m_VolumeCandidate == null)
        {
            m_CapacitySpinBox.setMinimum(0);
            m_CapacitySpinBox.setPosition(0);
            return;
        }
        long maxAvailSize = m_VolumeCandidate.getUsableSize();
        double oldSpinValue = m_CapacitySpinBox.getValue();
        
        maxSpinBoxValue = CapacityConverter.convertToUnit(maxAvailSize, m_CapacityUnitsComboBox.getUnit());
        m_CapacitySpinBox.setMaximum(maxSpinBoxValue);
        
        // For example, a maximum of 0.0004 in the current unit gives a range of 0 to 0.0004 at
        // position 0. A maximum of 2.5 gives 0.001 to 2.5 at position 2.5.
        if (maxSpinBoxValue < NON_ZERO_MINIMUM)
        {
            m_CapacitySpinBox.setMinimum(0);
            m_CapacitySpinBox.setPosition(0);
        }
        else
        {
            m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
            m_CapacitySpinBox.setPosition(maxSpinBoxValue);
        }
        
        m_CapacitySpinBox.revalidate();
    }

    /*------------------------------------------------------------------
     - valueChanged - ListSelectionListener event handler.  Occurs when a 
	 	volume candidate is selected on the create volume group card or
		the select free space card
     --------------------------------------------------------------------*/
	
	public void valueChanged(ListSelectionEvent event)
	{
        // Ignores events while a selection is still adjusting. A candidate from the drive panel
        // only toggles Next. One from the free space panel also updates m_NewVolumeGroup, which
        // showedCard and showingCard use for routing.
        Object source = event.getSource();
        
        if (event.getValueIsAdjusting() == false)
        {
            if (source == m_VolumeCandidatePanel)
            {
                m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
                m_NextFinishButton.setEnabled(m_VolumeCandidate != null); 
            }
            else if (source == m_SelectFreeSpacePanel)
            {
                m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
                m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();

                // If they are selecting free space, we need to make sure
                // that its not a new volume group, because if so, they have
                // to go to the next page to select free drives.
                if (!m_NewVolumeGroup)
                {
                    m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
                }
                else
                {
                    m_NextFinishButton.setEnabled(true);
                }
            }
           
            // Runs for either source, so the capacity range follows every settled selection.
            updateSpinBox();
            
            // Completes reSelectVolumeParametersCard. The marker is cleared first, so later events
            // count as ordinary selections. Without a candidate the wizard restarts at the free
            // space card with the default extent cleared. With one it keeps the candidate, picks a
            // new name, and steps back to volume parameters.
            if (m_CurrentTask == TASK_REINIT_WIZARD)
            {
                m_CurrentTask = TASK_NO_TASK;
                
                if (m_VolumeCandidate == null)
                {
					CreateVolumeWizard wizard = this;
                    m_SelectFreeSpacePanel.setDefaultFreeExtent(null);
					wizard = this;
                    generateUniqueVolumeName();
                    m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
                    selectDefaultOwningController();
                    updateSpinBox();
                    setBackCard(SELECT_FREE_SPACE_CARD);
                    onBack();
                }
                else // We were called when we did a create another volume from the wizard.
                {
					CreateVolumeWizard wizard = this;
                    generateUniqueVolumeName();
                    m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
                    selectDefaultOwningController();
                    setBackCard(VOLUME_PARAMETERS_CARD);
                    onBack();
                }
            }
        }
	}

    /**
     * Volume count at which launchSuccessDialog ends the wizard instead of offering another
     * volume. The constructor sets it once from VolumeLimitChecker.
     */
    private int m_VolumeCreateLimit = 0;

	/**
	 * True when the free space selection asks for a new volume group; it decides whether the
	 * drive-selection card sits between the first and parameters cards.
	 */
	private boolean m_NewVolumeGroup = false;

	VolumeCandidate m_VolumeCandidate = null; // The volume candidate being used to configure the volume
    
    ControllerInfo	m_ControllerInfo = null;		// Saved information about which controller to create the volume on
   
    long						m_Capacity = 0;					// Saved information about the capacity of the volume to create, in units.
	/**
	 * Overwritten whenever a usage preset is loaded, then replaced from the combo by
	 * gatherVolumeParameters at Finish.
	 */
	int							m_SegmentSize = 0;				// Saved information about the segment size to use for the volume, in units
	int							m_ReadAhead = 0;				// Saved information about the read ahead multiplier
	
	private JPanel 			m_CustomizeParametersCard = new JPanel();
	private SpinBox 		m_ReadAheadSpinBox = new SpinBox();
	private JRadioButton 	m_SlotARadioButton = new JRadioButton();
	private JRadioButton 	m_SlotBRadioButton = new JRadioButton();
	private JRadioButton 	m_AutomaticMappingRadioButton = new JRadioButton();
	JRadioButton 		m_MapLaterRadioButton = new JRadioButton();
	private JRadioButton 	m_FileSystemRadioButton = new JRadioButton();
	private JRadioButton 	m_DatabaseRadioButton = new JRadioButton();
	private JRadioButton 	m_MultimediaRadioButton = new JRadioButton();
	private JRadioButton 	m_CustomRadioButton = new JRadioButton();
	/**
	 * Items line up index for index with the first entries of m_SegmentSizes.
	 */
	private JComboBox 	m_SegmentSizeComboBox = new JComboBox();
	
	/**
	 * Null until createVolumeParametersCard runs; updateSpinBox and gatherVolumeParameters read
	 * its unit.
	 */
	private CapacityUnitsJComboBox m_CapacityUnitsComboBox = null;
	private DecimalSpinBox	m_CapacitySpinBox = new DecimalSpinBox();
    
	// Controls for the VolumeParametersCard
	
	JTextField		m_VolumeNameField = new JTextField();
    private JRadioButton    m_RecommendedRadioButton = new JRadioButton();
    private JRadioButton    m_CustomizeRadioButton = new JRadioButton();
    private JLabel          m_MaximumCapacityLabel = new WorkaroundJLabel();
    private JLabel          m_VolumeGroupRaidLevel = new WorkaroundJLabel();

    /**
     * Created in createSelectFreeSpaceCard; the free-extent constructor sets its defaults right
     * after the cards are built.
     */
    private SelectFreeSpacePanel m_SelectFreeSpacePanel;
	private VolumeCandidatePanel m_VolumeCandidatePanel = null;
    private JPanel      m_SelectFreeSpaceCard = new JPanel();
    
    private JPanel      m_CreateVolumeGroupCard = new JPanel();

	private JPanel      m_VolumeParametersCard = new JPanel();
    /**
     * The full list of supported sizes from the feature parameters. It can be longer than the
     * combo, which shows only the standard count.
     */
    private int[] m_SegmentSizes;
    private JLabel      m_VolumeNameLabel = new WorkaroundJLabel();
    private JLabel      m_VolumeCapacityLabel = new WorkaroundJLabel();
}
