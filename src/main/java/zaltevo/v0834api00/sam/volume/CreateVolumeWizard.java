/*
 * Runs a Swing wizard that collects settings for a new storage volume and submits them. The user
 * goes through up to four cards: free space, drives for a new volume group, capacity and name,
 * then optional advanced settings. List selection events from the free-space panel and the
 * volume-candidate panel set m_VolumeCandidate, which in turn sets the capacity spin box limits
 * and whether Next/Finish is enabled. showingCard and showedCard pick the back and next cards from
 * the current choices. onFinish copies the controls into the m_Capacity family of fields, starts
 * CreateVolumeTask and shows a busy window; done or handleException hides it again. After a
 * success, handleSuccessSelection and the TASK_REINIT_WIZARD state in m_CurrentTask route the user
 * back to an earlier card once the free-extent list has reloaded.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.DecimalSpinBox;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WizardDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.symbol.VolumeUsageHint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

/**
 * Collects configuration information from the user and submits a request 
 * to create a volume.
**/
public class CreateVolumeWizard
	extends WizardDialog
	implements ActionListener, BackgroundTaskComplete, ListSelectionListener,
		ItemListener {
	/**
	 * Public compile-time constant fixed at false. Java inlines such constants into any class that
	 * reads them, so a change here only reaches those classes when they are recompiled too.
	 */
	public static final boolean WRITE_ZEROS_ON_VOLUME = false;

    //cards
    private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
    /**
     * Card names are given to addCard and then used as keys in setNextCard, setBackCard,
     * showingCard and showedCard. Each string must match exactly at every use, or the equals
     * checks in showingCard and showedCard fall through and no back or next card is set.
     */
    private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
    private static final String VOLUME_PARAMETERS_CARD = "VolumeParametersCard";
    private static final String CUSTOMIZE_PARAMETERS_CARD = "CustomizeParametersCard";
    /**
     * Smallest capacity the spin box accepts when the candidate has real space. updateSpinBox
     * drops the minimum to 0 when the maximum in the chosen unit is below this. For example, a
     * maximum of 0.0005 gives a minimum and position of 0.0.
     */
    private static final double NON_ZERO_MINIMUM = 0.001;

	/**
	 * Bounds for the read-ahead value. They limit the spin box, and gatherVolumeParameters checks
	 * them again, storing 0 for anything outside 0..65535.
	 */
	private static final int READ_AHEAD_MINIMUM = 0;
	private static final int READ_AHEAD_MAXIMUM = 65535;
	private static final int VOLUME_CREATE_WAIT_TIME_MIL = 3000;
	/**
	 * Each supported segment size is divided by this only for the combo box text, with integer
	 * division. For example, 65536 is shown as 64, while m_SegmentSizes keeps the undivided
	 * values.
	 */
	private static final int SEGMENT_SIZE_DIVISOR = 1024;

	/**
	 * Applied once with setSize in the main constructor, before any card is built.
	 */
	private static final int DIALOG_DEFAULT_WIDTH = 600;
	private static final int DIALOG_DEFAULT_HEIGHT = 450;

	/**
	 * Values for m_CurrentTask. handleSuccessSelection also takes them as a selection code: 1
	 * shows the final message, 2 goes through reSelectVolumeParametersCard, and 3 goes through
	 * reSelectSelectFreeSpaceCard.
	 */
	private static final int TASK_NO_TASK = 1;
	private static final int TASK_CREATE_VOLUME = 2;
	private static final int TASK_REINIT_WIZARD = 3;

    // Instance Variables
	private BusyWindow m_BusyWindow = null;
	/**
	 * Owns the error box when the wizard itself is hidden. setVisible casts it to
	 * PreferenceStoreProvider, so the parent window must implement that interface or opening the
	 * wizard throws ClassCastException.
	 */
	private Window m_Parent;
	private HelpBroker m_HelpBroker;
    /**
     * Set only when launchSuccessDialog decides that free space remains and builds the dialog.
     */
    SuccessfulDialog m_SuccessfulDialog = null;

    StorageArrayFacade m_Facade;
    /**
     * Read once in the main constructor. Every card, default and name check in this class reads
     * this same object.
     */
    StorageArrayInfo m_StorageArrayInfo;
	/**
	 * Starts true. While it is true, showing the free-space card reloads the free-extent list. The
	 * first showing of the volume-group card loads the candidate tables and sets this to false, so
	 * later visits to either card skip the reload.
	 */
	boolean m_GetVolumeCandidates = true;
	/**
	 * Filled only by the drive-array constructor, after delegation, so it is still null while the
	 * cards are built. It is passed to the candidate panel the first time the group card shows,
	 * and handleSuccessSelection clears it.
	 */
	private DriveInfo[] m_DefaultDriveInfo;
	/**
	 * Records which background step is in flight. done() acts only on TASK_CREATE_VOLUME, and
	 * valueChanged finishes a return to an earlier card only on TASK_REINIT_WIZARD.
	 */
	private int m_CurrentTask = TASK_NO_TASK;

    private JPanel m_SelectFreeSpaceCard = new JPanel();
    private SelectFreeSpacePanel m_SelectFreeSpacePanel;
    /**
     * Built inside createCreateVolumeGroupCard. The main constructor registers the wizard as its
     * listener only after that method has run.
     */
    private VolumeCandidatePanel m_VolumeCandidatePanel = null;
    /**
     * Holds the candidate from whichever panel sent the last selection event. When null,
     * Next/Finish is disabled on most paths and updateSpinBox sets the capacity to 0. showingCard
     * reads its size and RAID level on the parameters card.
     */
    VolumeCandidate m_VolumeCandidate = null;
    /**
     * Copied from the free-space panel in valueChanged. It decides whether the group card comes
     * after the free-space card and which card is the back target from the parameters card.
     */
    private boolean m_NewVolumeGroup = false;

    private JPanel m_CreateVolumeGroupCard = new JPanel();

    private JPanel m_VolumeParametersCard = new JPanel();

    /**
     * Built in createVolumeParametersCard. Its getUnit() index selects an entry of
     * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS wherever capacity is computed.
     */
    private CapacityUnitsJComboBox m_CapacityUnitsComboBox = null;
    private DecimalSpinBox m_CapacitySpinBox = new DecimalSpinBox();
	/**
	 * Filled by generateUniqueVolumeName. Its trimmed text is matched against volume labels after
	 * creation to find the volume group the new volume landed in.
	 */
	JTextField m_VolumeNameField = new JTextField();
    private JRadioButton m_RecommendedRadioButton = new JRadioButton();
    private JRadioButton m_CustomizeRadioButton = new JRadioButton();
    private JLabel m_MaximumCapacityLabel = new WorkaroundJLabel();
    private JLabel m_VolumeGroupRaidLevel = new WorkaroundJLabel();

    private JPanel m_CustomizeParametersCard = new JPanel();
    private SpinBox m_ReadAheadSpinBox = new SpinBox();
    private JRadioButton m_SlotARadioButton = new JRadioButton();
    private JRadioButton m_SlotBRadioButton = new JRadioButton();
    private JRadioButton m_AutomaticMappingRadioButton = new JRadioButton();
    JRadioButton m_MapLaterRadioButton = new JRadioButton();
    private JRadioButton m_FileSystemRadioButton = new JRadioButton();
    private JRadioButton m_DatabaseRadioButton = new JRadioButton();
    private JRadioButton m_MultimediaRadioButton = new JRadioButton();
    private JRadioButton m_CustomRadioButton = new JRadioButton();
    private JComboBox m_SegmentSizeComboBox = new JComboBox();
	/**
	 * Holds every supported size from the feature parameters. The combo box lists only the first
	 * getNumStandardSegSizes entries in order, so combo index i stands for m_SegmentSizes[i].
	 */
	private int [] m_SegmentSizes;
    private JLabel m_VolumeNameLabel = new WorkaroundJLabel();
    private JLabel m_VolumeCapacityLabel = new WorkaroundJLabel();

    // Properties of the volume to be created...
    ControllerInfo m_ControllerInfo = null;
    /**
     * Set in gatherVolumeParameters as the spin box value multiplied by the selected unit's
     * divisor and cast to long.
     */
    long m_Capacity = 0;
    /**
     * Written both by setSegmentSizeAndReadAhead, from a usage hint, and by
     * gatherVolumeParameters, from the combo box selection. The later call wins.
     */
    int m_SegmentSize = 0;
    /**
     * Same pattern as m_SegmentSize: a usage hint sets it first, then gatherVolumeParameters
     * overwrites it from the spin box.
     */
    int m_ReadAhead = 0;

    /**
     * Builds the Create Volume wizard, preseting default options.
     **/
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade,
            FreeExtentInfo defaultFreeExtentInfo, HelpBroker helpBroker) {
        // Builds all cards through the main constructor first. The free-space panel only exists
        // after that call, so the two presets below must follow it.
        this(parent, facade, helpBroker);
        // Presets the free-space panel to the given extent rather than to unconfigured capacity.
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setDefaultFreeExtent(defaultFreeExtentInfo);
    }

	/**
	 * Creates the outermost shell of the wizard, and sets up global components.
	 **/
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade,
		HelpBroker helpBroker) {
        // Opens with the free-space card title and its help id. The same id is used again when
        // that card is added.
        super(parent, Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"), helpBroker, "create_vol_wiz_intro");
        m_Parent = parent;
        m_Facade = facade;
		m_HelpBroker = helpBroker;
        // All later card content, defaults and unique-name checks come from this single snapshot.
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
            
        setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
        // Order matters here. createCreateVolumeGroupCard must run before the listener is
        // registered below, because it creates m_VolumeCandidatePanel.
        // createCustomizeParametersCard fills m_SegmentSizes before its own call to
        // setSegmentSizeAndReadAhead.
        createSelectFreeSpaceCard();
        createCreateVolumeGroupCard();
        createVolumeParametersCard();
        createCustomizeParametersCard();

        // valueChanged tells this panel apart from the free-space panel by comparing the event
        // source.
        m_VolumeCandidatePanel.addListSelectionListener(this);
    }	

    /**
     *  PRECONDITION: all currently known unassigned drives are passed in
     **/
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade, 
	    DriveInfo[] unassignedDrives, HelpBroker helpBroker) {
        // Delegates the build first, then stores the drive list, which stays unused until the
        // group card is first shown.
        this(parent, facade, helpBroker);
	    m_DefaultDriveInfo = unassignedDrives;
	}

    /**
     * Static accessor that hands out the wizard's storage array snapshot without an instance
     * method.
     */
    static StorageArrayInfo access$10(CreateVolumeWizard wizard) {
        return wizard.m_StorageArrayInfo;
    }

    /**
     * Static accessor that reports whether the free-extent and candidate lists are still due to be
     * loaded.
     */
    static boolean access$8(CreateVolumeWizard wizard) {
        return wizard.m_GetVolumeCandidates;
    }

    /**
     * Dispatches on the event source. Each branch returns after handling its button, and an
     * unknown source changes nothing.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Usage hint values: 3 = file system, 2 = database, 1 = multimedia.
        if (source == m_RecommendedRadioButton) {
            // With Recommended, the parameters card becomes the last card: the button reads Finish
            // and the next card points back at the same card.
            changeNextToFinish();
            setNextCard(VOLUME_PARAMETERS_CARD);
            return;
        } else if (source == m_CustomizeRadioButton) {
            // Choosing Customize resets the advanced card to its defaults every time. Any advanced
            // choices made earlier are discarded before the user sees the card again.
            changeFinishToNext();
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            resetCustomizeParametersCard();
            return;
        } else if (source == m_FileSystemRadioButton) {
            // Preset usage hints copy the segment size and read ahead from the array's matching
            // hint, then lock both controls so the preset values are what gatherVolumeParameters
            // reads.
            setSegmentSizeAndReadAhead(3);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
            return;
        } else if (source == m_DatabaseRadioButton) {
            setSegmentSizeAndReadAhead(2);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
            return;
        } else if (source == m_MultimediaRadioButton) {
            setSegmentSizeAndReadAhead(1);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
            return;
        } else if (source == m_CustomRadioButton) {
            // Custom only unlocks the controls. They keep the values the last preset left in them
            // until the user edits them.
            m_SegmentSizeComboBox.setEnabled(true);
            m_ReadAheadSpinBox.setEnabled(true);
            return;
        }
    }

	/**
	 * Creates the card for choosing the drives of a new volume group.
	 **/
    private void createCreateVolumeGroupCard() {
		// One GridBagConstraints object is reused for every component.
		// GridBagLayout.setConstraints stores a copy, so each field is reassigned before each call
		// instead of carrying over by accident.
		GridBagConstraints constraints = new GridBagConstraints();
        JLabel iconLabel = new WorkaroundJLabel();
        JPanel introPanel = new JPanel(new GridBagLayout());
        TextAreaNoFocus introTextArea = new TextAreaNoFocus();
        JPanel groupPanel = new JPanel(new GridBagLayout());

		m_CreateVolumeGroupCard.setLayout(new BorderLayout());
		m_CreateVolumeGroupCard.add(introPanel, BorderLayout.NORTH);

        iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));

        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
        // RELATIVE width puts the icon in the next-to-last cell of the row. The text area that
        // follows, added with REMAINDER, ends the row.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 5, 15);
        
        ((GridBagLayout)introPanel.getLayout()).setConstraints(iconLabel, constraints);
        introPanel.add(iconLabel);

        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        // The text area is disabled so it cannot be edited. The disabled text color is set to
        // black so the intro still reads like a normal label.
        introTextArea.setBackground(groupPanel.getBackground());
        introTextArea.setFont((Font)UIManager.get("Label.font"));
        introTextArea.setText(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
        introTextArea.setEnabled(false);
        
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 5, 15);

        ((GridBagLayout)introPanel.getLayout()).setConstraints(introTextArea, constraints);
        introPanel.add(introTextArea);

		groupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
        m_CreateVolumeGroupCard.add(groupPanel, BorderLayout.CENTER);

		// Created here with the facade and the wizard. Its tables stay empty until showingCard
		// calls populateTables on the first visit to this card.
		m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 10, 10, 10);

        ((GridBagLayout)groupPanel.getLayout()).setConstraints(m_VolumeCandidatePanel, constraints);
        groupPanel.add(m_VolumeCandidatePanel);

        // Registers the card under its name with its own help id, so help follows the visible
        // card.
        addCard(m_CreateVolumeGroupCard, CREATE_VOLUME_GROUP_CARD, "create_vol_wiz_vgparam");
    }    

	/**
	 * Creates the card for customizing the advanced volume parameters.
	 **/
	private void createCustomizeParametersCard() {
		// Builds the advanced card: an intro, read-only name and capacity labels, usage-hint
		// buttons with the read-ahead and segment-size controls, and preferred-controller and
		// mapping choices. Defaults are applied at the end.
		GridBagConstraints constraints = new GridBagConstraints();
        JPanel introPanel = new JPanel(new GridBagLayout());
        TextAreaNoFocus introTextArea = new TextAreaNoFocus();
        JLabel iconLabel = new WorkaroundJLabel();
        JPanel customizeParamsPanel = new JPanel(new GridBagLayout());
		JPanel volumeCharacteristicsPanel = new JPanel(new GridBagLayout());
		JPanel controllerMappingsPanel = new JPanel(new GridBagLayout());
		JPanel preferredControllerPanel = new JPanel(new GridBagLayout());
		JPanel mappingPanel = new JPanel(new GridBagLayout());
		ButtonGroup characteristicsGroup = new ButtonGroup();
		ButtonGroup controllerGroup = new ButtonGroup();
		ButtonGroup mappingGroup = new ButtonGroup();

		JLabel readAheadLabel = new WorkaroundJLabel();
		JLabel segmentSizeLabel = new WorkaroundJLabel();
		// The controller list is read once here to decide which slot buttons start enabled.
		// resetCustomizeParametersCard reads it again later.
		ControllerInfo [] controllers = m_StorageArrayInfo.getControllerInfos();

		m_CustomizeParametersCard.setLayout(new BorderLayout());
		m_CustomizeParametersCard.add(introPanel, BorderLayout.NORTH);

		iconLabel.setIcon(Resource.getIcon(getClass(), 
			"CREATE_VOLUME_ADVANCED_CARD_ICON"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 15, 15, 10);
        ((GridBagLayout)introPanel.getLayout()).setConstraints(iconLabel, constraints);
        introPanel.add(iconLabel);

        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        introTextArea.setBackground(customizeParamsPanel.getBackground());
        introTextArea.setFont((Font)UIManager.get("Label.font"));
        introTextArea.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_INTRO_TEXT"));
		// new Color(0) is black, the same as the Color.black used by the other cards.
		introTextArea.setDisabledTextColor(new Color(0));
        introTextArea.setEnabled(false);
        
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 15, 15, 10);
        ((GridBagLayout)introPanel.getLayout()).setConstraints(introTextArea, constraints);
        introPanel.add(introTextArea);

        m_CustomizeParametersCard.add(customizeParamsPanel, BorderLayout.CENTER);

		/* ROW. */
        m_VolumeNameLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_NAME"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 15);
        ((GridBagLayout)customizeParamsPanel.getLayout()).setConstraints(m_VolumeNameLabel, constraints);
        // The label starts with the raw resource pattern. showingCard replaces it with the
        // formatted trimmed volume name each time this card is shown.
        customizeParamsPanel.add(m_VolumeNameLabel);

		/* ROW. */
        m_VolumeCapacityLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 20, 15);
        ((GridBagLayout)customizeParamsPanel.getLayout()).setConstraints(m_VolumeCapacityLabel, constraints);
        customizeParamsPanel.add(m_VolumeCapacityLabel);

		/* ROW. */
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)customizeParamsPanel.getLayout()).setConstraints(volumeCharacteristicsPanel, constraints);
        customizeParamsPanel.add(volumeCharacteristicsPanel);
        volumeCharacteristicsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
            Resource.getString("CREATE_VOLUME_VOLUME_CHARACTERISTICS_BORDER")));

		/* ROW FOR volumeCharaceristicsPanel. */
        m_FileSystemRadioButton.setText(Resource.getString("CREATE_VOLUME_FILE_SYSTEM_BUTTON"));
		m_FileSystemRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_FILE_SYSTEM_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_FileSystemRadioButton, constraints);
        volumeCharacteristicsPanel.add(m_FileSystemRadioButton);
		readAheadLabel.setText(Resource.getString(
			"CREATE_VOLUME_READ_AHEAD_MULTIPLIER"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(readAheadLabel, constraints);
        volumeCharacteristicsPanel.add(readAheadLabel);

		/* ROW FOR volumeCharaceristicsPanel. */
        m_DatabaseRadioButton.setText(Resource.getString("CREATE_VOLUME_DATABASE_BUTTON"));
		m_DatabaseRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_DATABASE_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_DatabaseRadioButton, constraints);
        volumeCharacteristicsPanel.add(m_DatabaseRadioButton);
		// The spin box is limited to the read-ahead range and starts at 0 and disabled. Only the
		// Custom button enables it.
		m_ReadAheadSpinBox.setPreferredSize(new Dimension(100, 23));
		m_ReadAheadSpinBox.setMinimum(READ_AHEAD_MINIMUM);
		m_ReadAheadSpinBox.setMaximum(READ_AHEAD_MAXIMUM);
		m_ReadAheadSpinBox.setPosition(0);
		m_ReadAheadSpinBox.setEnabled(false);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 5, 200);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_ReadAheadSpinBox, constraints);
        volumeCharacteristicsPanel.add(m_ReadAheadSpinBox);

		/* ROW FOR volumeCharaceristicsPanel. */
        m_MultimediaRadioButton.setText(Resource.getString("CREATE_VOLUME_MULTIMEDIA_BUTTON"));
		m_MultimediaRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_MULTIMEDIA_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_MultimediaRadioButton, constraints);
        volumeCharacteristicsPanel.add(m_MultimediaRadioButton);
        segmentSizeLabel.setText(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(segmentSizeLabel, constraints);
        volumeCharacteristicsPanel.add(segmentSizeLabel);

		/* ROW FOR volumeCharaceristicsPanel. */
        m_CustomRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOM_BUTTON"));
		m_CustomRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_CUSTOM_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_CustomRadioButton, constraints);
        volumeCharacteristicsPanel.add(m_CustomRadioButton);
		
		/* ROW FOR volumeCharaceristicsPanel. */			
		populateSegmentSizesComboBox();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 5, 200);
        ((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(m_SegmentSizeComboBox, constraints);
        // populateSegmentSizesComboBox runs just before this row is added. It must come before
        // setSegmentSizeAndReadAhead(3) below, because that method searches m_SegmentSizes and
        // selects a combo index.
        volumeCharacteristicsPanel.add(m_SegmentSizeComboBox);

        m_FileSystemRadioButton.setSelected(true); 
        m_DatabaseRadioButton.setSelected(false); 
		m_MultimediaRadioButton.setSelected(false); 
		m_CustomRadioButton.setSelected(false); 
		// Applies the file-system hint (value 3) to match the button selected above. If the array
		// has no hint with that value, m_ReadAhead and m_SegmentSize keep their earlier values and
		// the combo box keeps its current item.
		setSegmentSizeAndReadAhead(3);
        // The buttons are grouped after their initial selection, so from here on selecting one
        // clears the others. setSelected above fires no ActionEvent, because the listeners are
        // added only after this.
        characteristicsGroup.add(m_FileSystemRadioButton);
        characteristicsGroup.add(m_DatabaseRadioButton);
		characteristicsGroup.add(m_MultimediaRadioButton);
        characteristicsGroup.add(m_CustomRadioButton);
        m_FileSystemRadioButton.addActionListener(this);
        m_DatabaseRadioButton.addActionListener(this);
		m_MultimediaRadioButton.addActionListener(this);
        m_CustomRadioButton.addActionListener(this);
        // Explicit focus chain: Database to Multimedia, Custom to read ahead, then segment size,
        // then slot A. Tab therefore reaches the two value controls straight after the last
        // usage-hint button.
        m_DatabaseRadioButton.setNextFocusableComponent(
			m_MultimediaRadioButton);
		m_CustomRadioButton.setNextFocusableComponent(m_ReadAheadSpinBox);
		m_SegmentSizeComboBox.setNextFocusableComponent(m_SlotARadioButton);
		m_ReadAheadSpinBox.setNextFocusableComponent(m_SegmentSizeComboBox);


		/* ROW. */
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 15, 0, 10);
		((GridBagLayout)customizeParamsPanel.getLayout()).setConstraints(controllerMappingsPanel, 
			constraints);
		customizeParamsPanel.add(controllerMappingsPanel);

		/* ROW FOR controllerMappingsPanel. */
		preferredControllerPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
            Resource.getString("CREATE_VOLUME_VOLUME_PREFERRED_BORDER")));
		m_SlotARadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_A_BUTTON"));
		m_SlotARadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_SLOT_A_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 15, 0, 10);
		((GridBagLayout)preferredControllerPanel.getLayout()).setConstraints(m_SlotARadioButton, 
			constraints);
		preferredControllerPanel.add(m_SlotARadioButton);
		m_SlotBRadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_B_BUTTON"));
		m_SlotBRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_SLOT_B_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 15, 0, 10);
		((GridBagLayout)preferredControllerPanel.getLayout()).setConstraints(m_SlotBRadioButton, 
			constraints);
		preferredControllerPanel.add(m_SlotBRadioButton);
		constraints.gridx = GridBagConstraints.RELATIVE;
		// A weight of 0.9 here against 0.1 for the mapping panel gives most of any extra width to
		// the preferred-controller box.
		constraints.weightx = 0.9;
        constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout)controllerMappingsPanel.getLayout()).setConstraints(preferredControllerPanel, 
			constraints);
		controllerMappingsPanel.add(preferredControllerPanel);
		
		/* NEXT CELL FOR controllerMappingsPanel. */
		mappingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
            Resource.getString("CREATE_VOLUME_VOLUME_MAPPING_BORDER")));
		m_AutomaticMappingRadioButton
			.setText(Resource.getString("CREATE_VOLUME_AUTOMATIC_BUTTON"));
		m_AutomaticMappingRadioButton
			.setMnemonic(Resource.getChar("CREATE_VOLUME_AUTOMATIC_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 15, 0, 10);
		((GridBagLayout)mappingPanel.getLayout()).setConstraints(m_AutomaticMappingRadioButton, 
			constraints);
		mappingPanel.add(m_AutomaticMappingRadioButton);
		m_MapLaterRadioButton.setText(Resource.getString("CREATE_VOLUME_MAP_LATER_BUTTON"));
		m_MapLaterRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_MAP_LATER_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 15, 0, 10);
		((GridBagLayout)mappingPanel.getLayout()).setConstraints(m_MapLaterRadioButton, 
			constraints);
		mappingPanel.add(m_MapLaterRadioButton);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 0.1;
        constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 10, 0, 0);
		((GridBagLayout)controllerMappingsPanel.getLayout()).setConstraints(mappingPanel, 
			constraints);
		controllerMappingsPanel.add(mappingPanel);

		// Both slots start disabled. Only the status loop below enables one, and only for a
		// controller whose slot name is exactly "A" or "B".
		m_SlotARadioButton.setEnabled(false);
		m_SlotBRadioButton.setEnabled(false);
        controllerGroup.add(m_SlotARadioButton);
        controllerGroup.add(m_SlotBRadioButton);
		// Only controllers with status value 1 make selectable choices.
		for (int i = 0; i < controllers.length; i++) {
			if (controllers[i].getStatus().getValue() == 1) {
				if (controllers[i].getControllerSlotName().equals("A"))
					m_SlotARadioButton.setEnabled(true);
				else if (controllers[i].getControllerSlotName().equals("B"))
					m_SlotBRadioButton.setEnabled(true);
			}
		}
		// Exactly one mapping choice is selected: Map Later when any partitions feature is
		// enabled, Automatic otherwise. initWizard also disables Map Later when that feature is
		// off.
		m_AutomaticMappingRadioButton.setSelected(
			!m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
		m_MapLaterRadioButton.setSelected(
			m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        mappingGroup.add(m_AutomaticMappingRadioButton);
        mappingGroup.add(m_MapLaterRadioButton);

        addCard(m_CustomizeParametersCard, CUSTOMIZE_PARAMETERS_CARD, "create_vol_wiz_adv_param");
    }

	/**
	 * Creates the intro card for choosing the free space for the volume,
	 * and creates m_SelectFreeSpacePanel.
	 **/
	private void createSelectFreeSpaceCard() {
		// Builds the first card: an icon on the west side and, to its right, a vertical stack
		// holding the intro text, a spacer, a title and the free-space panel.
		WorkaroundJLabel title = new WorkaroundJLabel();
		TextAreaNoFocus text = new TextAreaNoFocus();
		JPanel subPanel = new JPanel();
        JLabel iconLabel = new WorkaroundJLabel();
        
        // The wizard listens to this panel. valueChanged reads the selected candidate and
        // isNewVolumeGroup from it on every settled selection.
        m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, false);
    	m_SelectFreeSpacePanel.addListSelectionListener(this);
    	m_SelectFreeSpaceCard.setLayout(new BorderLayout());
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
        
        iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_INTRO_CARD_ICON"));
        m_SelectFreeSpaceCard.add(iconLabel, BorderLayout.WEST);        
    	
    	/* DEAL WITH THE TEXT. */
    	text.setLineWrap(true);
		text.setWrapStyleWord(true);
    	text.setEditable(false);
    	text.setBackground(subPanel.getBackground());
		text.setFont((Font)UIManager.get("Label.font"));
		text.setText(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_INTRO_TEXT"));
		text.setDisabledTextColor(Color.black);
		text.setEnabled(false);
		text.setAlignmentX(Component.LEFT_ALIGNMENT);
		/** Deal with the problem of existing pref sizes propagating up the chain. **/
		text.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        
        /* ADD THE TEXT TO THE PANEL. */
        subPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        subPanel.add(text);
        // A fixed 20-pixel gap between the intro text and the capacity title.
        subPanel.add(Box.createVerticalStrut(20));

        /* SET UP THE WIZARD CARD. */
        title.setText(Resource.getString("CREATE_VOLUME_INTRO_CARD_CAPACITY_LABEL"));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        subPanel.add(title);

		subPanel.add(m_SelectFreeSpacePanel);
		m_SelectFreeSpaceCard.add(subPanel, BorderLayout.CENTER);
		addCard(m_SelectFreeSpaceCard, SELECT_FREE_SPACE_CARD, "create_vol_wiz_intro");
        
	}
    
	/**
	 * Creates the card for entering the volume capacity and name.
	 **/
	private void createVolumeParametersCard() {
        // Builds the parameters card: RAID-level and maximum-capacity labels, the capacity spin
        // box with its unit combo, the name field, and the Recommended/Customize choice.
        JLabel volumeNameTitle = new WorkaroundJLabel();
    	GridBagConstraints constraints = new GridBagConstraints();
        	JPanel introPanel = new JPanel(new GridBagLayout());
        	TextAreaNoFocus introTextArea = new TextAreaNoFocus();
        	JPanel selectParamsPanel = new JPanel(new GridBagLayout());
        	ButtonGroup paramsGroup = new ButtonGroup();
        	JLabel iconLabel = new WorkaroundJLabel();
    		JLabel tempLabel = new WorkaroundJLabel();
    		JLabel recommendedLabel = new WorkaroundJLabel();

        m_VolumeParametersCard.setLayout(new BorderLayout());
    	m_VolumeParametersCard.add(introPanel, BorderLayout.NORTH);

    	iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout)introPanel.getLayout()).setConstraints(iconLabel, constraints);
        introPanel.add(iconLabel);

        introTextArea.setLineWrap(true);
		introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
		introTextArea.setFont((Font)UIManager.get("Label.font"));
        introTextArea.setBackground(selectParamsPanel.getBackground());
        introTextArea.setText(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
		introTextArea.setEnabled(false);

        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout)introPanel.getLayout()).setConstraints(introTextArea, constraints);
        introPanel.add(introTextArea);

    	m_VolumeParametersCard.add(selectParamsPanel, BorderLayout.CENTER);

        m_VolumeGroupRaidLevel.setText(Resource.getString("CREATE_VOLUME_GROUP_RAID"));
        constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.insets = new Insets(10, 15, 0, 15);
		// This label reuses the gridx, gridwidth REMAINDER and anchor left in the constraints by
		// the intro text area, so it takes a full row of its own.
		selectParamsPanel.add(m_VolumeGroupRaidLevel, constraints);

        // Like the RAID label above it, this starts as the raw pattern. showingCard formats it
        // with the candidate's usable size in GB whenever the card is shown.
        m_MaximumCapacityLabel.setText(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"));
        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3, 15, 15, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_MaximumCapacityLabel, constraints);
        selectParamsPanel.add(m_MaximumCapacityLabel);

		/* "NEW VOLUME CAPACITY:" ROW FOR THE selectParamsPanel. */
		tempLabel.setText(Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(tempLabel, constraints);
        selectParamsPanel.add(tempLabel);

		/* #NUMBER# #UNIT# ROW FOR THE selectParamsPanel. */
		m_CapacitySpinBox.setPreferredSize(new Dimension(100, 23));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_CapacitySpinBox, constraints);
        selectParamsPanel.add(m_CapacitySpinBox);

		// The unit combo is created before its row is laid out. Its item listener, added at the
		// end of this method, calls updateSpinBox on each unit change.
		m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 15, 0, 300);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_CapacityUnitsComboBox, constraints);
        selectParamsPanel.add(m_CapacityUnitsComboBox);

		/* "MAXIMUM VOLUME NAME CHARACTERS:" ROW FOR THE selectParamsPanel. */
		volumeNameTitle.setText(Resource.getString("CREATE_VOLUME_MAX_NAME_LENGTH"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(15, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(volumeNameTitle, constraints);
        selectParamsPanel.add(volumeNameTitle);

		/* VOLUME NAME FIELD ROW FOR THE selectParamsPanel. */
        m_VolumeNameField.setDocument( new FixedLengthDocument(30) );
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 300);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_VolumeNameField, constraints);
        selectParamsPanel.add(m_VolumeNameField);

		/* "RECOMMENDED VS CUSTOMIZE SETTINGS" ROW FOR THE selectParamsPanel. */
        recommendedLabel.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_CUSTOMIZ_LABEL"));
        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
        constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(20, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(recommendedLabel, constraints);
        selectParamsPanel.add(recommendedLabel);

		/* "USE RECOMMENDED SETTINGS" ROW FOR THE selectParamsPanel. */
        m_RecommendedRadioButton.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_SETTINGS"));
		m_RecommendedRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_RECOMMENDED_SETTINGS_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_RecommendedRadioButton, constraints);
        selectParamsPanel.add(m_RecommendedRadioButton);

		/* "CUSTOMIZE SETTINGS" ROW FOR THE selectParamsPanel. */
        m_CustomizeRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_SETTINGS"));
		m_CustomizeRadioButton.setMnemonic(Resource.getChar(
			"CREATE_VOLUME_CUSTOMIZE_SETTINGS_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)selectParamsPanel.getLayout()).setConstraints(m_CustomizeRadioButton, constraints);
        selectParamsPanel.add(m_CustomizeRadioButton);

        // Recommended is the default. setSelected fires no action, so showingCard sets the Finish
        // label itself on each visit when this button is selected.
        m_RecommendedRadioButton.setSelected(true); 
		m_CustomizeRadioButton.setSelected(false); 
        paramsGroup.add(m_RecommendedRadioButton);
        paramsGroup.add(m_CustomizeRadioButton);

		// Changing the unit recomputes the spin box limits and moves the position to the full
		// candidate size in the new unit. Any value the user typed is replaced.
		m_CapacityUnitsComboBox.addItemListener(this);

        m_RecommendedRadioButton.addActionListener(this);
        m_CustomizeRadioButton.addActionListener(this);

        addCard(m_VolumeParametersCard, VOLUME_PARAMETERS_CARD, "create_vol_wiz_volparam");
	}

	/**
	 * Invoked when the operation succeeds.
	 **/
	public void done() {
		// The busy window is hidden for every task. Only a finished volume creation leads further;
		// m_CurrentTask keeps its value here.
		showBusyWindow(false);
		// Do different things depending on the task complete...
		switch (m_CurrentTask) {
			case TASK_CREATE_VOLUME:
				launchSuccessDialog();
				break;
		}
	}

	/**
	 * Collects all the configuration parameters for the volume, and stores
	 * them in member variables.
	 **/
	private void gatherVolumeParameters() {
	    int segmentSizeIndex = 0;
		// Turns the current control states into the volume property fields. onFinish calls this
		// right before starting the creation task.
		ControllerInfo [] controllerInfo = m_StorageArrayInfo.getControllerInfos();

		/* FOR NOW, THIS IS THE CONTROLLER INFO. */
        m_ControllerInfo = controllerInfo[0];
		for (int i = 0; i < controllerInfo.length; i++) {
			if (m_SlotARadioButton.isSelected()
				&& controllerInfo[i].getPhysicalLocation().getSlot() == 1) {
				m_ControllerInfo = controllerInfo[i];
				break;
			} else if (m_SlotBRadioButton.isSelected()
				&& controllerInfo[i].getPhysicalLocation().getSlot() == 2) {
				m_ControllerInfo = controllerInfo[i];
				break;
			}
		}

		// A combo index maps straight to m_SegmentSizes. -1 (nothing selected) or an index past
		// the array falls back to the first supported size.
		segmentSizeIndex = m_SegmentSizeComboBox.getSelectedIndex();
		if (segmentSizeIndex == -1 || segmentSizeIndex >= m_SegmentSizes.length)
			// get the 1st segment size from the array of segement sizes.
			m_SegmentSize = m_SegmentSizes[0];
		else
			m_SegmentSize = m_SegmentSizes[segmentSizeIndex];

		/* CAPACITY MULTIPLIER (GB, MB, TB, etc.), WITH VALUE IN BYTES. */
		m_Capacity = (long)(m_CapacitySpinBox.getValue()
			* CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[
				m_CapacityUnitsComboBox.getUnit()]);

		// Any value outside 0..65535 is stored as 0. For example, 70000 becomes 0, while 65535 is
		// kept.
		if (m_ReadAheadSpinBox.getValue() >= READ_AHEAD_MINIMUM
			&& m_ReadAheadSpinBox.getValue() <= READ_AHEAD_MAXIMUM)
			m_ReadAhead = m_ReadAheadSpinBox.getValue();
		else
			m_ReadAhead = 0;
	}

	/**
	 * Puts the lowest number not yet used as the name of a volume or
	 * snapshot volume into the volume name field.
	 **/
	private void generateUniqueVolumeName() {
		// Tries "1", "2", "3" and so on, and keeps the first number that equals no label of a
		// volume or snapshot volume. For example, labels "1", "2" and "4" give "3". Matching is
		// exact, so a label like "01" does not block "1", and equals(null) is false, so null
		// labels never match. The loop ends because the label lists are finite.
		VolumeInfo[] volumeInfosArray = m_StorageArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo[] snapshotVolumeInfosArray = 
		    m_StorageArrayInfo.getSnapshotVolumeInfos();
		boolean uniqueFlag = false;
		int volNum = 0;
		String name = null;

        while (!uniqueFlag) {
			uniqueFlag = true;
			volNum++;
			name = Integer.toString(volNum);

			for (int i = 0; i < volumeInfosArray.length; i++) {
				// If the volume name already exists, try again.
				if (name.equals(volumeInfosArray[i].getUserAssignedLabel())) {
					uniqueFlag = false;
					break;
				}
			}

			// If uniqueFlag is still true, gotta check snapshot volumes too.
			if (uniqueFlag == true) {
				for (int i = 0; i < snapshotVolumeInfosArray.length; i++) {
					// If the volume name already exists, try again.
					if (name.equals(snapshotVolumeInfosArray[i].getUserAssignedLabel())) {
						uniqueFlag = false;
						break;
					}
				}
			}
		}
		
		// Generate the unique volume name.
        m_VolumeNameField.setText(name);
	}

	/**
	 * Hides the busy window and reports the error to the user.
	 **/
	public void handleException(Exception e) {
		String errorDescription;

		showBusyWindow(false);
		// An error box cannot be owned by a hidden wizard, so the parent window owns it when the
		// wizard is not visible.
		Window parent = this;
		if (!isVisible())
			parent = m_Parent;

		// Get the return code and the associated error string.
		if (e instanceof ManagementOperationFailedException)
			errorDescription = SamResource.getErrorString(
				((ManagementOperationFailedException)e).getJALReturnCode());
			else
				errorDescription = e.toString();

		// Display the appropriate message box.
		MessageBox messageDialog = new MessageBox(parent,
			SamResource.getGlobalString("ERROR"), errorDescription, 
			18, 4, 10, true);
		messageDialog.setVisible(true);
	}

	final void handleSuccessSelection(int okCancelSelection) {
		// Clears the preset drive list first, whatever the selection. Unknown selection codes do
		// nothing else.
		m_DefaultDriveInfo = null;

		// Code 1 ends with the final message. Code 2 reloads the list with the new volume's group
		// preselected. Code 3 returns to the free-space card with nothing preselected.
		if (okCancelSelection == TASK_NO_TASK) {
			showFinalMessage(false);
		} else if (okCancelSelection == TASK_CREATE_VOLUME) {
			reSelectVolumeParametersCard();
		} else if (okCancelSelection == TASK_REINIT_WIZARD) {
			reSelectSelectFreeSpaceCard();
		} 
	}

	/**
	 * Performs proper initialization after a list has been reloaded.
     **/
    private void initWizard() {
        // Runs on every show and on both return paths. It gives a fresh default name, disables Map
        // Later when no partitions feature is enabled, and picks a default controller from the
        // slot buttons' current enabled state.
        generateUniqueVolumeName();
        m_MapLaterRadioButton.setEnabled( m_StorageArrayInfo.isAnyPartitionsFeatureEnabled() );
        selectDefaultOwningController();
    }

	public void itemStateChanged(ItemEvent event) {
		// Only unit changes from the capacity combo box are handled. Other item events are
		// ignored.
		if (event.getSource() == m_CapacityUnitsComboBox)
			updateSpinBox();
	}

    /**
	 * Invoked after the operation succeeds.
	 * PRE: MUST BE CALLED FROM DONE()
     **/
    private void launchSuccessDialog() {
   		// Finds the new volume by its trimmed name in m_StorageArrayInfo and uses the result to
   		// decide whether more space is free. If no label matches, the group stays null, and both
   		// the group-extent and other-space checks stay false.
   		VolumeInfo[] volumeInfosArray = m_StorageArrayInfo.getVolumeInfos();
		String volName = m_VolumeNameField.getText().trim();
		VolumeGroupInfo volumeGroupInfo = null;
		FreeExtentInfo[] freeExtentsArray = m_StorageArrayInfo.getFreeExtentInfos();
		boolean volumeGroupHasFreeExtents = false;
		boolean unconfiguredCapacity = m_StorageArrayInfo.containsFreeDrives();
		boolean otherFreeSpace = false;

		// Find the volume group that contains this volume.
		for (int i = 0; i < volumeInfosArray.length; i++) {
			if (volName.equals(volumeInfosArray[i].getUserAssignedLabel())) {
				volumeGroupInfo = volumeInfosArray[i].getVolumeGroupInfo();
				volumeGroupHasFreeExtents = volumeGroupInfo.getContainsFreeExtents();
				break;
			}
		}

		// Free space outside this volume group?
		if (!unconfiguredCapacity && volumeGroupInfo != null) {
		    for (int i = 0; i < freeExtentsArray.length; i++) {
				if (volumeGroupInfo.getSequenceNum() != 
		    	    freeExtentsArray[i].getVolumeGroupInfo().getSequenceNum()) {
					otherFreeSpace = true;
					break;
				}
			}    		
		}

		// Show the message.
    	m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(unconfiguredCapacity);
		// Any remaining space opens the success dialog with two flags: space in this group, and
		// space elsewhere or free drives. For example, a group without free extents, no free
		// drives and no other extents leads to the no-space-left message instead.
		if (volumeGroupHasFreeExtents || unconfiguredCapacity || otherFreeSpace) {
    	    /* CREATE A DIALOG. */
    		m_SuccessfulDialog = new SuccessfulDialog(this, 
				volumeGroupHasFreeExtents, (unconfiguredCapacity || otherFreeSpace),
				m_HelpBroker, "create_volume");
			m_SuccessfulDialog.addWindowListener(new SuccessDialogListener(this));
			m_SuccessfulDialog.setVisible(true);
		}
		else {
			showFinalMessage(true);
		}


    }


	/**
	 * Called when the NEXT/FINISH button is active and has been hit,
	 * on the cards where NEXT/FINISH is shown.
	 **/
	protected void onFinish() {
		// The order matters. The task code is set first so done() knows to launch the success
		// dialog, the fields are filled before the task starts, and the busy window is up before
		// the task runs.
		m_CurrentTask = TASK_CREATE_VOLUME;
		gatherVolumeParameters();
		showBusyWindow(true);

		// The wizard is passed as both constructor arguments. done() or handleException later
		// hides the busy window.
		new CreateVolumeTask(this, this).start();
	}

	/**
	 * Invoked when the next/finish button needs to be enabled or disabled.
	 **/
	protected void onNextFinish() {
		/* CALL SUPERCLASS. */
		super.onNextFinish();

		/* DIALOG SPECIFIC ENABLE/DISABLE CODE. */
		m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
	}

	private void populateSegmentSizesComboBox() {
		Object [] args = new Object[1];
		// Clears the combo box first, so repeated calls from resetCustomizeParametersCard do not
		// pile up duplicate entries.
		m_SegmentSizeComboBox.removeAllItems();

		/* ONLY THE STANDARD SEGMENT SIZES ARE OFFERED. */
		m_SegmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
		// Only the first getNumStandardSegSizes entries are listed. This count must not exceed the
		// length of the supported-size array, or the loop reads past its end.
		int maxSegmentSize = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

		// Add the appropriate segment sizes.
		for (int i = 0; i < maxSegmentSize; i++) {
			// Fills the resource pattern with the size divided by 1024. For example, 131072 is
			// formatted as 128.
			args[0] = Integer.toString(m_SegmentSizes[i] / SEGMENT_SIZE_DIVISOR);
			m_SegmentSizeComboBox
				.addItem(MessageFormat.format(Resource.getString(
					"CREATE_VOLUME_SEGMENT_SIZE_BOX"), args));
		}

        // Left disabled, because only the Custom button enables it.
        m_SegmentSizeComboBox.setEnabled(false);
    }

    /**
     * Returns the user to the Select Free Space card with the selections
     * cleared.
     **/
    private void reSelectSelectFreeSpaceCard() {
		/* CLEAR ALL SELECTIONS. */
		m_SelectFreeSpacePanel.setDefaultFreeExtent(null);

		/* RESET THE VOLUME NAME, PROPERTIES, (OR SOMETHING). */
		initWizard();
		// Resets the name and controller defaults and the spin box before moving. setBackCard then
		// points Back at the free-space card, and onBack goes there.
		updateSpinBox();

		/* RE-SELECT THIS CARD. */
		setBackCard(SELECT_FREE_SPACE_CARD);
		onBack();
	    return;
	}    	

	/**
	 * Switch back to the volume parameters card.
	 **/
	private void reSelectVolumeParametersCard() {
		/* CLEAR ALL SELECTIONS. */
		VolumeInfo[] volumeInfosArray = m_StorageArrayInfo.getVolumeInfos();
		// Looks up the group of the volume just created by its trimmed name. If there is no match,
		// null is passed to the panel as the default group.
		String volName = m_VolumeNameField.getText().trim();
		VolumeGroupInfo volumeGroupInfo = null;

		// Find the volume group that contains this volume.
		for (int i = 0; i < volumeInfosArray.length; i++) {
			if (volName.equals(volumeInfosArray[i].getUserAssignedLabel())) {
				volumeGroupInfo = volumeInfosArray[i].getVolumeGroupInfo();
				break;
			}
		}

		// Turns off the unconfigured-capacity preference so the panel preselects the group
		// instead.
		m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);

		/* SET THE CORRECT SELECTION. */
		m_SelectFreeSpacePanel.setDefaultVolumeGroup(volumeGroupInfo);

		// Must be set before the reload, because valueChanged checks this code to finish the
		// return once the panel reports its selection.
		m_CurrentTask = TASK_REINIT_WIZARD;
		/** The statement that picks this all up. **/
		m_SelectFreeSpacePanel.populateFreeExtentList();
	}
	
	/**
	 * Reset all of the selections to their defaults.
	 **/
	private void resetCustomizeParametersCard() {
    	// Restores the advanced card to the state createCustomizeParametersCard left it in,
    	// re-reading controller status from the snapshot.
    	ControllerInfo [] controllers = m_StorageArrayInfo.getControllerInfos();

        m_FileSystemRadioButton.setSelected(true); 
        m_DatabaseRadioButton.setSelected(false); 
		m_MultimediaRadioButton.setSelected(false); 
    	m_CustomRadioButton.setSelected(false); 
		m_ReadAheadSpinBox.setEnabled(false);
		// The combo box is refilled before setSegmentSizeAndReadAhead, which searches
		// m_SegmentSizes and selects an index in the refilled box.
		populateSegmentSizesComboBox();
		setSegmentSizeAndReadAhead(3);

		// Only controllers with status value 1 make selectable choices.
		m_SlotARadioButton.setEnabled(false);
		m_SlotBRadioButton.setEnabled(false);
		for (int i = 0; i < controllers.length; i++) {
			if (controllers[i].getStatus().getValue() == 1) {
				if (controllers[i].getControllerSlotName().equals("A"))
					m_SlotARadioButton.setEnabled(true);
				else if (controllers[i].getControllerSlotName().equals("B"))
					m_SlotBRadioButton.setEnabled(true);
			}
		}
		// The default is chosen only after the enabled states are settled, because the choice
		// depends on them.
		selectDefaultOwningController();

		// Only one button is set. The ButtonGroup clears the other, which gives the same defaults
		// as at construction.
		if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled()) {
			m_MapLaterRadioButton.setSelected(true);
		} else {
    		m_AutomaticMappingRadioButton.setSelected(true);
		}
	}

	/**
	 * Selects the preferred owning controller, favouring the slot that owns
	 * fewer volumes when both are available.
     **/
	private void selectDefaultOwningController() {
		// When both slots are enabled, counts the existing volumes whose preferred controller
		// location is known. Slot 1 counts for A and any other slot for B. A strictly higher A
		// count selects B; ties select A. For example, A=3 and B=2 selects B, and 2 and 2 selects
		// A.
		int slotACount = 0, slotBCount = 0;
		VolumeInfo[] volumeInfos;
		
		if (m_SlotARadioButton.isEnabled() && m_SlotBRadioButton.isEnabled()) {
			volumeInfos = m_StorageArrayInfo.getVolumeInfos();
			for (int i = 0; i < volumeInfos.length; i++) {
				// Only count volumes with a known preferred controller location.
				if (volumeInfos[i].getPreferredManagerInfo() != null
					&& volumeInfos[i].getPreferredManagerInfo().getPhysicalLocation() != null) {
					if (volumeInfos[i].getPreferredManagerInfo().getPhysicalLocation().getSlot() == 1)
						slotACount++;
					else
						slotBCount++;
				}
			}
	
			if (slotACount > slotBCount)
				m_SlotBRadioButton.setSelected(true);
				else
				m_SlotARadioButton.setSelected(true);
		}
		else if (m_SlotBRadioButton.isEnabled()) {
			// Falls through to A whenever B is disabled, even when A is disabled too.
			m_SlotBRadioButton.setSelected(true);
		}
		else {
			m_SlotARadioButton.setSelected(true);
		}
    }

	/**
	 * Sets the Segment Size and Read Ahead Multiplier according to selected
	 * Volume Use Hint.
	 * @param volumeUsageHint Value of volume use hint type.
     **/
	private void setSegmentSizeAndReadAhead(int volumeUsageHint) {
		int i = 0, maxIndex = 0;

		// Takes the first hint whose value matches. If none matches, the read ahead and the spin
		// box keep their current values.
		VolumeUsageHint volumeUse[] = m_StorageArrayInfo.getUsageHints();

		for (i = 0; i < volumeUse.length; i++) {
			if (volumeUse[i].getUsageHint().getValue() == volumeUsageHint) {
				m_ReadAhead = volumeUse[i].getReadAhead();
				m_ReadAheadSpinBox.setPosition(m_ReadAhead);
				m_SegmentSize = volumeUse[i].getSegmentSize();
				break;
			}
		}

		// Set the segment size accordingly.
		for (i = 0, maxIndex = m_SegmentSizes.length; i < maxIndex; ++i) {
			if (m_SegmentSize == m_SegmentSizes[i]) {
				m_SegmentSizeComboBox.setSelectedIndex(i);
				break;
			}
		}
    }

    public void setVisible(boolean showDialog) {
    	// Every show regenerates the name and defaults through initWizard. The preference checks
    	// and the host type dialog run only when the wizard was not already visible.
    	if (showDialog == true) {
    	    // Reset the new volume name, (or something)
			initWizard();

        	// Have we already created the window?
			if (!isVisible()) {
				// Has the host type dialog been turned off?
				Object showPanel = 
					((PreferenceStoreProvider)m_Parent).getPreferenceStore().get(
					"zaltevo.v0834api00.sam.volume.CreateVolumeWizard_HOST_DIALOG");
			    boolean showHostTypeDialog;
			    // Only a stored Boolean false turns the host type dialog off. A missing value
			    // shows it.
			    if (showPanel != null
				    && ((Boolean)showPanel).booleanValue() == false)
				    showHostTypeDialog = false;
		        else
				    showHostTypeDialog = true;

				// Set the value now so that it can't get lost.
				if (showPanel == null) {
					((PreferenceStoreProvider)m_Parent).getPreferenceStore().put(
							"zaltevo.v0834api00.sam.volume.CreateVolumeWizard_HOST_DIALOG",
							new Boolean(true));
				}

				// Show the wizard.
				super.setVisible(true);

	    	    // Last thing to happen.
				if (showHostTypeDialog) {
				    // Created only after super.setVisible(true) returns, with both the wizard and
				    // the parent window passed in.
				    DefaultHostTypeDialog defaultHostTypeDlg = 
						new DefaultHostTypeDialog(this, m_Parent, m_Facade, m_StorageArrayInfo, m_HelpBroker, true);
					defaultHostTypeDlg.setVisible(true);
				}
			}
		} else
			super.setVisible(false);
	}

	/**
	 * Show or hide the busy window.
	 * @param visible Set to <code>true</code> to show busy window,
     *  otherwise set to <code>false</code>.
	 * @see zaltevo.v0834api00.sam.BusyWindow
     **/
	private void showBusyWindow(boolean visible) {
		if (visible) {
			if (m_BusyWindow==null)
				m_BusyWindow = new BusyWindow(this);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();
		} else {
			if (m_BusyWindow != null) {
				// Closes by sending WINDOW_CLOSING, so the busy window's own closing handling
				// runs. The reference is then dropped so the next show creates a new window.
				m_BusyWindow.dispatchEvent(
					new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
				m_BusyWindow = null;
			}
		}
	}

	private void showFinalMessage(boolean noSpaceLeft) {
	    String titleKey = "VOLUME_CREATED_TITLE";
		String messageKey = "VOLUME_CREATED_MESSAGE";

		// The flag only swaps the message key. The title stays the same, and a
		// FinalMessageListener is attached either way.
		if (noSpaceLeft)
			messageKey = "VOLUME_CREATED_NO_SPACE_LEFT";

		// Create a message box with that message text.
		MessageBox messageDialog = new MessageBox(this,
			Resource.getString(titleKey), Resource.getString(messageKey),
			3, 4, 10, true);

		messageDialog.addWindowListener(new FinalMessageListener(this));
		messageDialog.setVisible(true);
	}

	/**
     * Chooses the card that follows the card just shown.
     **/
    protected void showedCard(String cardName) {
        // Picks the next card after a card appears. The free-space card leads to the group card
        // only for a new group. The parameters card points to itself under Recommended, where
        // Finish ends the wizard, and to the advanced card otherwise. The advanced card points to
        // itself as the last card.
        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
            if (m_NewVolumeGroup)
                setNextCard(CREATE_VOLUME_GROUP_CARD);
            else
                setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
        	setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
    		if (m_RecommendedRadioButton.isSelected())
        		setNextCard(VOLUME_PARAMETERS_CARD);
    		else
    			setNextCard(CUSTOMIZE_PARAMETERS_CARD);
        } else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
			setNextCard(CUSTOMIZE_PARAMETERS_CARD);
        }
	}
    
    /**
     * Called every time a card is shown.
     * @param cardName The name of card that is being shown.
     **/
    protected void showingCard(String cardName) {
		Object [] parameter = new Object[1];

		// Every card starts with Next enabled and labelled Next. The branches below switch to
		// Finish or disable the button where needed.
		m_NextFinishButton.setEnabled(true);
		changeFinishToNext();

        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
        	setTitle(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_TITLE"));
        	// The free-extent list reloads only until the group card's first visit clears the
        	// flag.
        	if (m_GetVolumeCandidates)
        		m_SelectFreeSpacePanel.populateFreeExtentList();
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
        	setTitle(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_TITLE"));
            setBackCard(SELECT_FREE_SPACE_CARD);
    		// The candidate is read before the first table load. Selection events from the panel
    		// keep it up to date after that.
    		m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
	    	updateSpinBox();
			m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
    		if (m_GetVolumeCandidates) {
				m_VolumeCandidatePanel.setUserDefinedDrives(m_DefaultDriveInfo);
				m_VolumeCandidatePanel.populateTables();
	    		m_GetVolumeCandidates = false;
    		}
    	} else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
        	setTitle(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_TITLE"));
			if (m_RecommendedRadioButton.isSelected())
				changeNextToFinish();
    
            if (m_NewVolumeGroup)
                setBackCard(CREATE_VOLUME_GROUP_CARD);
            else
                setBackCard(SELECT_FREE_SPACE_CARD);

        	// Relies on a non-null candidate for both labels. The maximum capacity is always shown
        	// in GB, whatever unit the combo box holds.
        	parameter[0] = CapacityConverter.convertToGBString(
        		m_VolumeCandidate.getUsableSize());
        	m_MaximumCapacityLabel.setText(
        		MessageFormat.format(Resource.getString(
        				"CREATE_VOLUME_MAX_CAPACITY"), parameter));

            parameter[0] = new Integer(m_VolumeCandidate.getRaidLevel().getValue());
            m_VolumeGroupRaidLevel.setText(
                    MessageFormat.format(Resource.getString("CREATE_VOLUME_GROUP_RAID"), parameter));

    	} else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
    		setTitle(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_TITLE"));

			// The name and capacity labels are formatted fresh on each visit. The capacity uses
			// the same value-times-divisor product as gatherVolumeParameters, but without the cast
			// to long.
			parameter[0] = m_VolumeNameField.getText().trim();
			m_VolumeNameLabel.setText(MessageFormat.format(Resource
				.getString("CREATE_VOLUME_VOLUME_NAME"), parameter));

    		parameter[0] = CapacityConverter.convertToGBString(m_CapacitySpinBox
				.getValue()
				* CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[
					m_CapacityUnitsComboBox.getUnit()]);
			m_VolumeCapacityLabel.setText(MessageFormat.format(Resource
				.getString("CREATE_VOLUME_VOLUME_CAPACITY"), parameter));

			// Back from the advanced card always goes to the parameters card.
			setBackCard(VOLUME_PARAMETERS_CARD);
    	}
    }

	/**
     * Updates the available capacity spin box with minimum and maximum values
	 * calculated using the current value of volume candidate selection and
	 * capacity units type.
     **/
    private void updateSpinBox() {
		    // With no candidate, the minimum and position drop to 0, while the maximum keeps its
		    // last value.
		    if (m_VolumeCandidate == null) {
	        m_CapacitySpinBox.setMinimum(0.0);
    	    m_CapacitySpinBox.setPosition(0.0);
        	return;
    	}
        
    	long freeSpace = m_VolumeCandidate.getUsableSize();
    	double capacity2;
        	
    	m_CapacitySpinBox.getValue();
    	// Maximum capacity of the candidate in the selected units.
    	capacity2 = CapacityConverter.convertToUnit(freeSpace,
    			m_CapacityUnitsComboBox.getUnit());

    	// The maximum is the candidate's usable size converted to the selected unit.
    	m_CapacitySpinBox.setMaximum(capacity2);

    	if (capacity2 < NON_ZERO_MINIMUM) {
    	    m_CapacitySpinBox.setMinimum(0.0);
        	m_CapacitySpinBox.setPosition(0.0);
    	}
    	else {
        	m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
        	// The position jumps to the maximum, so each candidate or unit change sets the
        	// capacity back to the whole candidate.
        	m_CapacitySpinBox.setPosition(capacity2);
        }
        
        m_CapacitySpinBox.revalidate();
    }

	/**
	 * Called when the selected free space or volume candidate changes.
	 **/
	public void valueChanged(ListSelectionEvent e) {
	    Object source = e.getSource();
	    
		// Ignores selection events that are still adjusting, so each settled choice is handled
		// once.
		if (e.getValueIsAdjusting())
			return;
			
		if (source == m_VolumeCandidatePanel) {
		    m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
		    m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
	    } else if (source == m_SelectFreeSpacePanel) {
    		m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
    		m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
		    // An existing group needs a candidate before moving on. A new group always allows
		    // Next, because its drives are chosen on the following card.
		    if (!m_NewVolumeGroup) {
		    	m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
		    } else {
		    	m_NextFinishButton.setEnabled(true);
		    }
	    }

		// The spin box follows the new candidate for either source, and also on the reinit path
		// below.
		updateSpinBox();

		// If we were in the middle of reselecting the Select Free Space card...
		if (m_CurrentTask == TASK_REINIT_WIZARD) {
			// The code is cleared first, so only the first settled event after a reload finishes
			// the return.
			m_CurrentTask = TASK_NO_TASK;

			// Without a preselected candidate, returns to the free-space card with its default
			// cleared. Otherwise it resets the defaults and moves back to the parameters card for
			// the preselected group.
			if (m_VolumeCandidate == null) {
				/* CLEAR ALL SELECTIONS. */
				m_SelectFreeSpacePanel.setDefaultFreeExtent(null);

				/* RESET THE VOLUME NAME, PROPERTIES, (OR SOMETHING). */
				initWizard();
				updateSpinBox();

				/* RE-SELECT THIS CARD. */
				setBackCard(SELECT_FREE_SPACE_CARD);
				onBack();
			} else {
				/* RESET THE VOLUME NAME, PROPERTIES, (OR SOMETHING). */
				initWizard();
				setBackCard(VOLUME_PARAMETERS_CARD);
				onBack();
			}
    	}
	}
}
