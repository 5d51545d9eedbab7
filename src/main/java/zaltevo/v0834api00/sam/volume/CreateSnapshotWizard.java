/*
 * Runs a four-card wizard that collects the names of a snapshot and its repository, where the
 * repository goes, and the repository's size, warning threshold and full policy, then creates both
 * on the array in a background task. The card order is decided at run time: showedCard and
 * valueChanged send the space card on to either the new-volume-group card or the capacity card,
 * depending on the SelectFreeSpacePanel choice, and showingCard sets the matching back card.
 * m_VolumeCandidate and m_NewVolumeGroup are shared state, refreshed both when cards are shown and
 * on selection events; onFinish takes the candidate from them. The background task reports through
 * done or handleException, and each of these first hides the busy window.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WizardDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates a snapshot volume of a volume, with its repository volume: the
 * names, where the repository goes (free capacity, or a new volume group on
 * unconfigured capacity), then its capacity as a percentage of the base
 * volume, the warning threshold and what happens when it is full.
 */
public class CreateSnapshotWizard
	extends WizardDialog
	implements BackgroundTaskComplete, ListSelectionListener {

    //cards
    private static final String NAMES_CARD = "SnapshotNamesCard";
    /**
     * Card names, used both as card keys and for comparisons with m_CurrentCard.
     */
    private static final String REPOSITORY_SPACE_CARD = "RepositorySpaceCard";
    private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
    private static final String REPOSITORY_CAPACITY_CARD = "RepositoryCapacityCard";

	private static final int DIALOG_DEFAULT_WIDTH = 600;
	private static final int DIALOG_DEFAULT_HEIGHT = 450;
	private static final int MAX_NAME_LENGTH = 30;
	/**
	 * The repository size is a percentage of the base volume's capacity, from 1 to 100. The
	 * warning threshold runs from 1 to 99.
	 */
	private static final int MIN_PERCENT = 1;
	private static final int MAX_REPOSITORY_PERCENT = 100;
	private static final int MAX_WARNING_PERCENT = 99;

	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_StorageArrayInfo;
	private VolumeInfo m_BaseVolume;
	private BusyWindow m_BusyWindow = null;

	/**
	 * Each flag lets its card's list be populated only on the first visit, so going Back and then
	 * Next again keeps the earlier lists and selection.
	 */
	private boolean m_GetVolumeCandidates = true;
	private boolean m_GetGroupCandidates = true;
	private boolean m_NewVolumeGroup = false;
	private VolumeCandidateInfo m_VolumeCandidate = null;
	/**
	 * The card being shown, set first in showingCard. onNextFinish and valueChanged use it so they
	 * act only for the current card.
	 */
	private String m_CurrentCard = NAMES_CARD;

	private JTextField m_SnapshotNameField = new JTextField();
	private JTextField m_RepositoryNameField = new JTextField();
	private SelectFreeSpacePanel m_SelectFreeSpacePanel;
	private VolumeCandidatePanel m_VolumeCandidatePanel;
	private JLabel m_FreeCapacityLabel = new WorkaroundJLabel();
	private SpinBox m_PercentSpinBox = new SpinBox();
	private SpinBox m_WarningSpinBox = new SpinBox();
	private JRadioButton m_FailSnapshotRadioButton = new JRadioButton();
	private JRadioButton m_FailWritesRadioButton = new JRadioButton();

	/**
	 * Builds the wizard for a base volume.
	 * @param parent the window the wizard is opened over
	 * @param facade the array
	 * @param baseVolume the volume the snapshot is taken of
	 * @param helpBroker the help broker, or null
	 */
	public CreateSnapshotWizard(Window parent, StorageArrayFacade facade,
		VolumeInfo baseVolume, HelpBroker helpBroker) {
		super(parent, Resource.getString("CREATE_SNAPSHOT_NAMES_CARD_TITLE"), helpBroker, "create_snapshot_wiz_names");
		m_Facade = facade;
		m_BaseVolume = baseVolume;
		// The array info is fetched once here and reused by the name checks and by onFinish. It
		// and m_BaseVolume must be set before the cards are built, because createNamesCard reads
		// both.
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

		setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
		addCard(createNamesCard(), NAMES_CARD, "create_snapshot_wiz_names");
		addCard(createRepositorySpaceCard(), REPOSITORY_SPACE_CARD, "create_snapshot_wiz_repository");
		addCard(createVolumeGroupCard(), CREATE_VOLUME_GROUP_CARD, "create_snapshot_wiz_vgparam");
		addCard(createRepositoryCapacityCard(), REPOSITORY_CAPACITY_CARD, "create_snapshot_wiz_capacity");
	}

	/**
	 * Invoked when the snapshot has been created.
	 */
	public void done() {
		// Hides the busy window and shows a completion message naming the snapshot and its base
		// volume. Once the user closes that message, the wizard is sent WINDOW_CLOSING, so it
		// closes only after the message has been dismissed.
		Object[] args = new Object[2];
		MessageBox messageBox;

		showBusyWindow(false);
		args[0] = m_SnapshotNameField.getText().trim();
		args[1] = m_BaseVolume.getUserAssignedLabel();
		messageBox = new MessageBox(this, Resource.getString("CREATE_SNAPSHOT_COMPLETE_TITLE"),
			MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_COMPLETE_TEXT"), args),
			2, 4, 10);
		messageBox.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				dispatchEvent(new WindowEvent(CreateSnapshotWizard.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		messageBox.setVisible(true);
	}

	/**
	 * Reports why the snapshot could not be created; the wizard stays open.
	 */
	public void handleException(Exception e) {
		String errorDescription;

		showBusyWindow(false);
		// Array failures are turned into a message from their return code; any other exception
		// shows its toString. The wizard stays open on the same card.
		if (e instanceof ManagementOperationFailedException)
			errorDescription = SamResource.getErrorString(
				((ManagementOperationFailedException)e).getJALReturnCode());
		else
			errorDescription = e.toString();

		showError(errorDescription);
	}

	/**
	 * Creates the snapshot, once the repository capacity has been checked.
	 */
	protected void onFinish() {
		m_PercentSpinBox.setPosition(m_PercentSpinBox.getValue());
		m_WarningSpinBox.setPosition(m_WarningSpinBox.getValue());
		// All inputs are read into final locals here, so performOp below uses only these locals,
		// m_Facade and m_BaseVolume, and reads no widgets.
		final String snapshotName = m_SnapshotNameField.getText().trim();
		final String repositoryName = m_RepositoryNameField.getText().trim();
		final long repositoryCapacity = getRepositoryCapacity();
		final int warningThreshold = m_WarningSpinBox.getValue();
		final VolumeCandidateInfo candidate = m_VolumeCandidate;
		// The fail-writes button picks FAILWRITES; otherwise FAILSNAP is used, which is the button
		// selected when the card is built.
		final RepositoryFullPolicy policy = new RepositoryFullPolicy(m_FailWritesRadioButton.isSelected()
			? RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES : RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP);
		// The partitions-feature flag of the array is what is passed as noMapping to
		// createSnapshot.
		final boolean noMapping = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
		Object[] args = new Object[2];

		// With no candidate selected, Finish does nothing and shows no message.
		if (candidate == null)
			return;
		// A capacity of zero or less, or one larger than the candidate's usable size, is refused
		// with both figures shown, and the wizard stays open. For example, a 500 GB base volume at
		// 40% asks for 200 GB, which fails against a candidate with 150 GB usable.
		if (repositoryCapacity <= 0 || repositoryCapacity > candidate.getUsableSize()) {
			args[0] = formatCapacity(repositoryCapacity);
			args[1] = formatCapacity(candidate.getUsableSize());
			showError(MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_REPOSITORY_TOO_LARGE"), args));
			return;
		}

		// The busy window is shown before the task starts. BackgroundTask is given this wizard as
		// its completion target, and the wizard's done and handleException each hide the busy
		// window again.
		showBusyWindow(true);
		BackgroundTask task = new BackgroundTask(this) {
			public void performOp() throws ManagementOperationFailedException {
				m_Facade.createSnapshot(m_BaseVolume, candidate, snapshotName, repositoryName,
					repositoryCapacity, Integer.valueOf(warningThreshold), 0, m_BaseVolume.getCapacity(),
					policy, noMapping);
			}
		};
		task.start();
	}

	/**
	 * Checks the names before leaving the names card.
	 */
	protected void onNextFinish() {
		// Only the names card is validated; if the check fails, super.onNextFinish is skipped and
		// the wizard stays on that card with the error shown.
		if (m_CurrentCard.equals(NAMES_CARD) && !checkNames())
			return;
		super.onNextFinish();
	}

	/**
	 * Chooses the card that follows the card just shown.
	 */
	protected void showedCard(String cardName) {
		// After the space card is shown, its next card follows the current free-space choice.
		// Every other card uses the superclass's default.
		if (cardName.equals(REPOSITORY_SPACE_CARD)) {
			if (m_NewVolumeGroup)
				setNextCard(CREATE_VOLUME_GROUP_CARD);
			else
				setNextCard(REPOSITORY_CAPACITY_CARD);
		} else {
			super.showedCard(cardName);
		}
	}

	/**
	 * Sets the title, the back card and the candidates before a card is shown.
	 */
	protected void showingCard(String cardName) {
		Object[] args = new Object[2];

		// Recorded before anything else so that selection events fired while this card is being
		// set up are judged against it.
		m_CurrentCard = cardName;
		if (cardName.equals(NAMES_CARD)) {
			setTitle(Resource.getString("CREATE_SNAPSHOT_NAMES_CARD_TITLE"));
		} else if (cardName.equals(REPOSITORY_SPACE_CARD)) {
			setTitle(Resource.getString("CREATE_SNAPSHOT_SPACE_CARD_TITLE"));
			setBackCard(NAMES_CARD);
			// The free-extent list is filled only on the first visit; later visits keep the list
			// and the selection made earlier.
			if (m_GetVolumeCandidates) {
				m_SelectFreeSpacePanel.populateFreeExtentList();
				m_GetVolumeCandidates = false;
			}
			// Next is enabled when a new volume group is chosen or when a free-capacity candidate
			// exists.
			m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
			m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
			m_NextFinishButton.setEnabled(m_NewVolumeGroup || m_VolumeCandidate != null);
		} else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
			setTitle(Resource.getString("CREATE_SNAPSHOT_VOLUME_GROUP_CARD_TITLE"));
			setBackCard(REPOSITORY_SPACE_CARD);
			// The candidate is read before the tables are populated on the first visit; later
			// selections update it and the Next button through valueChanged.
			m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
			m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
			if (m_GetGroupCandidates) {
				m_VolumeCandidatePanel.populateTables();
				m_GetGroupCandidates = false;
			}
		} else if (cardName.equals(REPOSITORY_CAPACITY_CARD)) {
			setTitle(Resource.getString("CREATE_SNAPSHOT_CAPACITY_CARD_TITLE"));
			// Back returns to whichever card led here, the group card or the space card, as chosen
			// by m_NewVolumeGroup.
			setBackCard(m_NewVolumeGroup ? CREATE_VOLUME_GROUP_CARD : REPOSITORY_SPACE_CARD);
			args[0] = formatCapacity(m_BaseVolume.getCapacity());
			// The label shows the base volume's capacity and the candidate's usable size. With no
			// candidate, the second value is empty.
			args[1] = (m_VolumeCandidate == null) ? "" : formatCapacity(m_VolumeCandidate.getUsableSize());
			m_FreeCapacityLabel.setText(MessageFormat.format(
				Resource.getString("CREATE_SNAPSHOT_FREE_CAPACITY"), args));
		}
	}

	/**
	 * Called when the selected free capacity or volume candidate changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();

		// Intermediate events fired while a selection is still being dragged are ignored; only the
		// final selection is acted on.
		if (e.getValueIsAdjusting())
			return;

		// The two panels are compared by identity with the event source. They were registered as
		// listeners in createRepositorySpaceCard and createVolumeGroupCard.
		if (source == m_SelectFreeSpacePanel) {
			m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
			m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
			// The shared state above is always updated, but the Next button and the next card are
			// touched only while the space card is showing.
			if (m_CurrentCard.equals(REPOSITORY_SPACE_CARD)) {
				m_NextFinishButton.setEnabled(m_NewVolumeGroup || m_VolumeCandidate != null);
				setNextCard(m_NewVolumeGroup ? CREATE_VOLUME_GROUP_CARD : REPOSITORY_CAPACITY_CARD);
			}
		} else if (source == m_VolumeCandidatePanel) {
			m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
			if (m_CurrentCard.equals(CREATE_VOLUME_GROUP_CARD))
				m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
		}
	}

	/**
	 * Refuses an empty name, the same name twice, or a name a volume or
	 * snapshot volume already has.
	 */
	private boolean checkNames() {
		String snapshotName = m_SnapshotNameField.getText().trim();
		String repositoryName = m_RepositoryNameField.getText().trim();
		Object[] args = new Object[1];

		// Checks run in order: empty, then identical, then already used, and only the first
		// failure is reported.
		if (snapshotName.length() == 0 || repositoryName.length() == 0) {
			showError(Resource.getString("CREATE_SNAPSHOT_NAME_EMPTY"));
			return false;
		}
		if (snapshotName.equals(repositoryName)) {
			showError(Resource.getString("CREATE_SNAPSHOT_NAME_SAME"));
			return false;
		}
		if (isNameUsed(snapshotName) || isNameUsed(repositoryName)) {
			// When both names are taken, the snapshot name is the one reported.
			args[0] = isNameUsed(snapshotName) ? snapshotName : repositoryName;
			showError(MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_NAME_USED"), args));
			return false;
		}
		return true;
	}

	/**
	 * Creates the first card: the base volume and the two names.
	 */
	private JPanel createNamesCard() {
		JPanel card = new JPanel(new BorderLayout());
		JPanel subPanel = new JPanel();
		JLabel iconLabel = new WorkaroundJLabel();
		Object[] args = new Object[1];

		iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_INTRO_CARD_ICON"));
		card.add(iconLabel, BorderLayout.WEST);

		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		subPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
		subPanel.add(createText(Resource.getString("CREATE_SNAPSHOT_NAMES_CARD_INTRO_TEXT")));
		subPanel.add(Box.createVerticalStrut(15));

		args[0] = m_BaseVolume.getUserAssignedLabel();
		subPanel.add(createLabel(MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_BASE_VOLUME"), args)));
		subPanel.add(Box.createVerticalStrut(15));

		// The fixed-length document, limited to MAX_NAME_LENGTH, is installed before setText, so
		// the default name is also held to that limit.
		m_SnapshotNameField.setDocument(new FixedLengthDocument(MAX_NAME_LENGTH));
		m_SnapshotNameField.setText(SamUtilities.getDefaultSnapshotName(m_BaseVolume, m_StorageArrayInfo));
		subPanel.add(createLabel(Resource.getString("CREATE_SNAPSHOT_SNAPSHOT_NAME")));
		subPanel.add(createField(m_SnapshotNameField));
		subPanel.add(Box.createVerticalStrut(10));

		m_RepositoryNameField.setDocument(new FixedLengthDocument(MAX_NAME_LENGTH));
		m_RepositoryNameField.setText(SamUtilities.getDefaultRepositoryName(m_BaseVolume, m_StorageArrayInfo));
		subPanel.add(createLabel(Resource.getString("CREATE_SNAPSHOT_REPOSITORY_NAME")));
		subPanel.add(createField(m_RepositoryNameField));
		subPanel.add(Box.createVerticalGlue());

		card.add(subPanel, BorderLayout.CENTER);
		return card;
	}

	/**
	 * Creates the card that chooses where the repository goes.
	 */
	private JPanel createRepositorySpaceCard() {
		JPanel card = new JPanel(new BorderLayout());
		JPanel subPanel = new JPanel();
		JLabel iconLabel = new WorkaroundJLabel();

		// The panel starts on free capacity rather than unconfigured capacity, with the base
		// volume's own group preselected, and reports its selection changes to valueChanged.
		m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, false);
		m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
		m_SelectFreeSpacePanel.setDefaultVolumeGroup(m_BaseVolume.getVolumeGroupInfo());
		m_SelectFreeSpacePanel.addListSelectionListener(this);

		iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_INTRO_CARD_ICON"));
		card.add(iconLabel, BorderLayout.WEST);

		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		subPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
		subPanel.add(createText(Resource.getString("CREATE_SNAPSHOT_SPACE_CARD_INTRO_TEXT")));
		subPanel.add(Box.createVerticalStrut(15));
		subPanel.add(m_SelectFreeSpacePanel);

		card.add(subPanel, BorderLayout.CENTER);
		return card;
	}

	/**
	 * Creates the card for the repository's capacity, warning threshold and
	 * full policy.
	 */
	private JPanel createRepositoryCapacityCard() {
		JPanel card = new JPanel(new BorderLayout());
		JPanel subPanel = new JPanel();
		JPanel policyPanel = new JPanel();
		JLabel iconLabel = new WorkaroundJLabel();
		ButtonGroup policyGroup = new ButtonGroup();

		iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
		card.add(iconLabel, BorderLayout.WEST);

		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		subPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
		subPanel.add(createText(Resource.getString("CREATE_SNAPSHOT_CAPACITY_CARD_INTRO_TEXT")));
		subPanel.add(Box.createVerticalStrut(10));
		m_FreeCapacityLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		subPanel.add(m_FreeCapacityLabel);
		subPanel.add(Box.createVerticalStrut(10));

		m_PercentSpinBox.setMinimum(MIN_PERCENT);
		m_PercentSpinBox.setMaximum(MAX_REPOSITORY_PERCENT);
		// Both spin boxes start at the defaults from SamUtilities, within the ranges set just
		// before each one.
		m_PercentSpinBox.setPosition(SamUtilities.getDefaultRepositorySizePercent());
		subPanel.add(createLabel(Resource.getString("CREATE_SNAPSHOT_PERCENT_LABEL")));
		subPanel.add(createField(m_PercentSpinBox));
		subPanel.add(Box.createVerticalStrut(10));

		m_WarningSpinBox.setMinimum(MIN_PERCENT);
		m_WarningSpinBox.setMaximum(MAX_WARNING_PERCENT);
		m_WarningSpinBox.setPosition(SamUtilities.getDefaultWarningThresholdPercent());
		subPanel.add(createLabel(Resource.getString("CREATE_SNAPSHOT_WARNING_LABEL")));
		subPanel.add(createField(m_WarningSpinBox));
		subPanel.add(Box.createVerticalStrut(10));

		policyPanel.setLayout(new BoxLayout(policyPanel, BoxLayout.Y_AXIS));
		policyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			Resource.getString("CREATE_SNAPSHOT_FULL_POLICY_BORDER")));
		m_FailSnapshotRadioButton.setText(Resource.getString("CREATE_SNAPSHOT_FAIL_SNAPSHOT"));
		m_FailSnapshotRadioButton.setMnemonic(Resource.getChar("CREATE_SNAPSHOT_FAIL_SNAPSHOT_MNEMONIC"));
		m_FailWritesRadioButton.setText(Resource.getString("CREATE_SNAPSHOT_FAIL_WRITES"));
		m_FailWritesRadioButton.setMnemonic(Resource.getChar("CREATE_SNAPSHOT_FAIL_WRITES_MNEMONIC"));
		policyGroup.add(m_FailSnapshotRadioButton);
		policyGroup.add(m_FailWritesRadioButton);
		// Fail-snapshot is the default policy; the button group keeps exactly one of the two
		// selected.
		m_FailSnapshotRadioButton.setSelected(true);
		policyPanel.add(m_FailSnapshotRadioButton);
		policyPanel.add(m_FailWritesRadioButton);
		policyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Pins the policy panel's maximum height to its preferred height so BoxLayout does not
		// stretch it vertically.
		policyPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, policyPanel.getPreferredSize().height));
		subPanel.add(policyPanel);
		subPanel.add(Box.createVerticalGlue());

		card.add(subPanel, BorderLayout.CENTER);
		return card;
	}

	/**
	 * Creates the card that chooses the drives of a new volume group.
	 */
	private JPanel createVolumeGroupCard() {
		JPanel card = new JPanel(new BorderLayout());
		JPanel introPanel = new JPanel(new BorderLayout(15, 0));
		JPanel groupPanel = new JPanel(new BorderLayout());
		JLabel iconLabel = new WorkaroundJLabel();

		iconLabel.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
		introPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 5, 15));
		introPanel.add(iconLabel, BorderLayout.WEST);
		introPanel.add(createText(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_INTRO_TEXT")),
			BorderLayout.CENTER);
		card.add(introPanel, BorderLayout.NORTH);

		// This panel supplies the candidate when the repository goes on a new volume group; its
		// selection changes reach valueChanged.
		m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
		m_VolumeCandidatePanel.addListSelectionListener(this);
		groupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
		groupPanel.add(m_VolumeCandidatePanel, BorderLayout.CENTER);
		card.add(groupPanel, BorderLayout.CENTER);
		return card;
	}

	/**
	 * Wraps a field at a fixed 200-pixel width in a left-aligned panel. The panel's maximum height
	 * is its preferred height, so a vertical BoxLayout does not stretch it.
	 */
	private static JPanel createField(Component field) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		field.setPreferredSize(new Dimension(200, field.getPreferredSize().height));
		panel.add(field);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setMaximumSize(new Dimension(Short.MAX_VALUE, panel.getPreferredSize().height));
		return panel;
	}

	private static JLabel createLabel(String text) {
		JLabel label = new WorkaroundJLabel(text);

		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		return label;
	}

	/**
	 * Builds wrapped, read-only, transparent text in the label font. It is disabled with a black
	 * disabled color so it reads like a label and takes no focus.
	 */
	private static TextAreaNoFocus createText(String text) {
		TextAreaNoFocus textArea = new TextAreaNoFocus();

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setFont((Font)UIManager.get("Label.font"));
		textArea.setText(text);
		textArea.setDisabledTextColor(Color.black);
		textArea.setEnabled(false);
		textArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		return textArea;
	}

	/**
	 * Formats a capacity as a GB figure followed by the GB unit string.
	 */
	private static String formatCapacity(long capacity) {
		return CapacityConverter.convertToGBString(capacity) + " " + CapacityConverter.getGBCapacityUnitAsString();
	}

	/**
	 * Returns the repository capacity (bytes): the chosen percentage of the
	 * base volume's capacity.
	 */
	private long getRepositoryCapacity() {
		// The percentage is divided by 100 in double arithmetic, so small percentages do not round
		// to zero, and the cast truncates the result. For example, 10,737,418,240 at 20% gives
		// 2,147,483,648.
		return (long)((double)m_BaseVolume.getCapacity() * ((double)m_PercentSpinBox.getValue() / 100));
	}

	/**
	 * Exact, case-sensitive match against every volume label and then every snapshot label;
	 * callers pass trimmed names.
	 */
	private boolean isNameUsed(String name) {
		VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo[] snapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();

		for (int i = 0; i < volumes.length; i++) {
			if (name.equals(volumes[i].getUserAssignedLabel()))
				return true;
		}
		for (int i = 0; i < snapshots.length; i++) {
			if (name.equals(snapshots[i].getUserAssignedLabel()))
				return true;
		}
		return false;
	}

	/**
	 * The busy window is created only when needed and shown in front. Hiding it sends
	 * WINDOW_CLOSING and drops the reference, so the next show creates a new one.
	 */
	private void showBusyWindow(boolean visible) {
		if (visible) {
			if (m_BusyWindow == null)
				m_BusyWindow = new BusyWindow(this);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();
		} else if (m_BusyWindow != null) {
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		}
	}

	private void showError(String message) {
		MessageBox messageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"),
			message, 18, 4, 10, true);
		messageBox.setVisible(true);
	}
}
