/*
 * Lets the user pick a RAID level and then either one array-offered volume candidate or a set of
 * unassigned drives to build a new volume group from. Array reads run as background tasks whose
 * completion objects write their results back into the panel; two request counters let each
 * completion discard itself when a newer read or calculation has started. A busy flag mutes the
 * table selection listener while results are loaded, and every change in the chosen candidate is
 * passed on to registered listeners as a ListSelectionEvent whose source is the panel. The
 * constructor reads nothing from the array, so both tables stay empty until populateTables is
 * called.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses the drives of a new volume group: a RAID level, then either one of
 * the candidates the array offers (automatic) or drives picked from the
 * unassigned drives, whose capacity the array then calculates (manual).
 * <p>
 * The list selection listeners are told, with the panel as the event source,
 * whenever the chosen candidate changes; <code>getVolumeCandidate()</code>
 * returns it, or null while there is none.
 */
public class VolumeCandidatePanel extends JPanel implements ActionListener, ListSelectionListener
{
    /**
     * Default order of the combo box; the first entry, RAID 5, is the one selected at start.
     */
    private static final RAIDLevel[] ALL_RAID_LEVELS = {new RAIDLevel(5), new RAIDLevel(3), new RAIDLevel(1), new RAIDLevel(0)};
    private static final String AUTOMATIC_CARD = "AutomaticCard";
    private static final String MANUAL_CARD = "ManualCard";

    private StorageArrayFacade m_Facade;
    private Window m_Owner;
    private RAIDLevel[] m_RaidLevels;
    private DriveInfo[] m_UserDefinedDrives = null;
    private VolumeCandidateInfo m_ManualCandidate = null;
    /**
     * Number of the latest populate; PopulateComplete only applies its result while its own number
     * still equals this.
     */
    private int m_Request = 0;
    /**
     * Number of the latest manual calculation; it is raised by populating, by any change of the
     * drive selection and by each Calculate press, so a CalculateComplete started before one of
     * these sees a different number and does nothing.
     */
    private int m_CalculateRequest = 0;
    /**
     * True while PopulateComplete reloads the tables, so the selection events it causes neither
     * reset the manual candidate nor notify listeners once per change.
     */
    private boolean m_Populating = false;
    /**
     * Listeners told by fireValueChanged, in the order they were added; nothing removes them.
     */
    private Vector m_Listeners = new Vector();

    private JComboBox m_RaidLevelComboBox = new JComboBox();
    private JRadioButton m_AutomaticRadioButton = new JRadioButton();
    private JRadioButton m_ManualRadioButton = new JRadioButton();
    private JPanel m_TablePanel = new JPanel(new CardLayout());
    private VolumeCandidateJTableModel m_CandidateModel = new VolumeCandidateJTableModel();
    /**
     * Both tables sit behind sorters, so a selected view row has to go through getTrueRowIndex
     * before it indexes the model, and a model row through getViewRowIndex before it is selected.
     */
    private SortableTableModel m_CandidateSorter = new SortableTableModel(m_CandidateModel);
    private SortableJTable m_CandidateTable = new SortableJTable(m_CandidateSorter);
    private ManualDriveSelectionJTableModel m_DriveModel = new ManualDriveSelectionJTableModel();
    private SortableTableModel m_DriveSorter = new SortableTableModel(m_DriveModel);
    private SortableJTable m_DriveTable = new SortableJTable(m_DriveSorter);
    private JButton m_CalculateButton = new JButton();
    private JLabel m_ManualCapacityLabel = new WorkaroundJLabel();

    /**
     * Creates the panel offering RAID levels 5, 3, 1 and 0.
     * @param facade the array
     * @param owner the window the panel is shown in
     */
    public VolumeCandidatePanel(StorageArrayFacade facade, Window owner)
    {
        this(facade, owner, ALL_RAID_LEVELS);
    }

    /**
     * Creates the panel.
     * @param facade the array
     * @param owner the window the panel is shown in
     * @param raidLevels the RAID levels offered, the first one selected
     */
    public VolumeCandidatePanel(StorageArrayFacade facade, Window owner, RAIDLevel[] raidLevels)
    {
        m_Facade = facade;
        m_Owner = owner;
        m_RaidLevels = raidLevels;

        JPanel topPanel = new JPanel();
        JPanel raidPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JPanel manualPanel = new JPanel(new BorderLayout(0, 5));
        JPanel calculatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        ButtonGroup modeGroup = new ButtonGroup();
        // Reused as the single MessageFormat argument for each combo item; RAID level 5, for
        // instance, gives the argument "5".
        Object[] args = new Object[1];

        setLayout(new BorderLayout(0, 5));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        raidPanel.add(new WorkaroundJLabel(Resource.getString("VOLUME_CANDIDATE_RAID_LEVEL_LABEL")));
        for (int i = 0; i < m_RaidLevels.length; i++) {
            args[0] = Integer.toString(m_RaidLevels[i].getValue());
            m_RaidLevelComboBox.addItem(MessageFormat.format(Resource.getString("VOLUME_CANDIDATE_RAID_LEVEL_ITEM"), args));
        }
        // raidLevels must hold at least one level, since setSelectedIndex(0) on an empty box
        // throws IllegalArgumentException.
        m_RaidLevelComboBox.setSelectedIndex(0);
        // The listener is added after the items are in, so filling the box does not start a
        // populate during construction.
        m_RaidLevelComboBox.addActionListener(this);
        raidPanel.add(m_RaidLevelComboBox);
        raidPanel.setAlignmentX(LEFT_ALIGNMENT);
        topPanel.add(raidPanel);

        m_AutomaticRadioButton.setText(Resource.getString("VOLUME_CANDIDATE_AUTOMATIC"));
        m_AutomaticRadioButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_AUTOMATIC_MNEMONIC"));
        m_ManualRadioButton.setText(Resource.getString("VOLUME_CANDIDATE_MANUAL"));
        m_ManualRadioButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_MANUAL_MNEMONIC"));
        modeGroup.add(m_AutomaticRadioButton);
        modeGroup.add(m_ManualRadioButton);
        // Automatic mode is the start state, matching the automatic card that CardLayout shows
        // first because it is added first.
        m_AutomaticRadioButton.setSelected(true);
        m_AutomaticRadioButton.addActionListener(this);
        m_ManualRadioButton.addActionListener(this);
        topPanel.add(m_AutomaticRadioButton);
        topPanel.add(m_ManualRadioButton);
        add(topPanel, BorderLayout.NORTH);

        // The candidate table allows one row, since one candidate is chosen; the drive table
        // allows any set of rows, which becomes the drive list for the manual calculation.
        initTable(m_CandidateTable, ListSelectionModel.SINGLE_SELECTION);
        initTable(m_DriveTable, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_TablePanel.add(new JScrollPane(m_CandidateTable), AUTOMATIC_CARD);

        m_CalculateButton.setText(Resource.getString("VOLUME_CANDIDATE_CALCULATE_BUTTON"));
        m_CalculateButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_CALCULATE_MNEMONIC"));
        m_CalculateButton.setEnabled(false);
        m_CalculateButton.addActionListener(this);
        m_ManualCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_SELECT_DRIVES"));
        calculatePanel.add(m_CalculateButton);
        calculatePanel.add(m_ManualCapacityLabel);
        manualPanel.add(new JScrollPane(m_DriveTable), BorderLayout.CENTER);
        manualPanel.add(calculatePanel, BorderLayout.SOUTH);
        m_TablePanel.add(manualPanel, MANUAL_CARD);
        add(m_TablePanel, BorderLayout.CENTER);
    }

    /**
     * Handles the RAID level, the mode and the Calculate button.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == m_RaidLevelComboBox) {
            // Keeping the current manual drive selection makes PopulateComplete select the same
            // drives again after the reload and calculate them for the new RAID level.
            if (m_ManualRadioButton.isSelected())
                m_UserDefinedDrives = getSelectedDrives();
            populateTables();
        } else if (source == m_AutomaticRadioButton || source == m_ManualRadioButton) {
            ((CardLayout)m_TablePanel.getLayout()).show(m_TablePanel,
                    m_ManualRadioButton.isSelected() ? MANUAL_CARD : AUTOMATIC_CARD);
            // Switching mode changes what getVolumeCandidate returns, the manual candidate or the
            // selected table row, so listeners are told even though no selection changed.
            fireValueChanged();
        } else if (source == m_CalculateButton) {
            calculateManualCandidate();
        }
    }

    /**
     * A listener added twice is called twice for each change.
     */
    public void addListSelectionListener(ListSelectionListener listener)
    {
        m_Listeners.addElement(listener);
    }

    /**
     * Returns the chosen candidate, or null.
     */
    public VolumeCandidateInfo getVolumeCandidate()
    {
        // In manual mode only the last calculated candidate counts; it is null until Calculate
        // succeeds and again after any change of the drive selection.
        if (m_ManualRadioButton.isSelected())
            return m_ManualCandidate;

        int row = m_CandidateTable.getSelectedRow();
        if (row < 0)
            return null;
        // The selected view row is mapped to its model row, so the candidate returned is the one
        // shown in that sorted row.
        return m_CandidateModel.getVolumeCandidateAt(m_CandidateSorter.getTrueRowIndex(row));
    }

    /**
     * Reads the candidates and the unassigned drives again, in the background.
     * Drives set with setUserDefinedDrives() are then selected in the manual
     * list and their capacity calculated.
     */
    public void populateTables()
    {
        // The array info and RAID level are read here, on the calling thread, so the background
        // task works on the values current when the populate starts.
        final StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        final RAIDLevel raidLevel = getRaidLevel();
        // Raising the request number makes any populate still running stale; its completion will
        // return without touching the tables.
        final PopulateComplete complete = new PopulateComplete(++m_Request);

        // A pending manual calculation is made stale too, since its drives and RAID level may no
        // longer apply.
        m_CalculateRequest++;
        m_ManualCandidate = null;
        // This selection event still reaches valueChanged, as m_Populating is not yet set, so
        // listeners learn that the candidate is gone.
        m_CandidateTable.clearSelection();
        // The RAID level cannot change until the read ends; it is enabled again both after a
        // successful read and after a failure.
        m_RaidLevelComboBox.setEnabled(false);
        BackgroundTask task = new BackgroundTask(complete) {
            public void performOp() throws ManagementOperationFailedException {
                // Results go into fields of the completion object, which keeps its empty arrays
                // for anything not read.
                complete.m_Candidates = m_Facade.getVolumeCandidatesByDriveCount(raidLevel, info);
                complete.m_Drives = getUnassignedDrives(info);
            }
        };
        task.start();
    }

    /**
     * Sets the drives chosen in the manual list when the tables are next
     * populated; null for none.
     */
    public void setUserDefinedDrives(DriveInfo[] drives)
    {
        m_UserDefinedDrives = drives;
    }

    /**
     * Follows the selections in the two tables.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Events caused by PopulateComplete, and intermediate events while a selection is being
        // dragged, are ignored; only the settled selection is handled.
        if (m_Populating || e.getValueIsAdjusting())
            return;

        // Only the drive table needs extra work: any change of the chosen drives drops the
        // calculated candidate and makes a running calculation stale.
        if (e.getSource() == m_DriveTable.getSelectionModel()) {
            m_CalculateRequest++;
            m_ManualCandidate = null;
            // Calculate is only possible with at least one drive selected.
            m_CalculateButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
            m_ManualCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_SELECT_DRIVES"));
        }
        // Reached for both tables, so a change of the automatic selection is passed on as well.
        fireValueChanged();
    }

    /**
     * Asks the array for the candidate of the selected drives.
     */
    private void calculateManualCandidate()
    {
        final StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        final RAIDLevel raidLevel = getRaidLevel();
        // Drives are copied out of the table now, on the event thread, so later selection changes
        // do not alter this calculation.
        final DriveInfo[] drives = getSelectedDrives();
        // The new number makes any earlier calculation stale; a drive selection change after this
        // makes this one stale in turn.
        final CalculateComplete complete = new CalculateComplete(++m_CalculateRequest);

        m_ManualCandidate = null;
        // The button stays off until the calculation ends, and is then enabled again only if
        // drives are still selected.
        m_CalculateButton.setEnabled(false);
        BackgroundTask task = new BackgroundTask(complete) {
            public void performOp() throws ManagementOperationFailedException {
                complete.m_Candidates = m_Facade.getVolumeCandidatesBySelectedDrives(drives, raidLevel, info);
            }
        };
        task.start();
    }

    private void fireValueChanged()
    {
        // The event carries no row information, so receivers have to read the new state with
        // getVolumeCandidate; one event object is shared by all listeners.
        ListSelectionEvent event = new ListSelectionEvent(this, 0, 0, false);

        for (int i = 0; i < m_Listeners.size(); i++)
            ((ListSelectionListener)m_Listeners.elementAt(i)).valueChanged(event);
    }

    private RAIDLevel getRaidLevel()
    {
        int index = m_RaidLevelComboBox.getSelectedIndex();

        // With nothing selected the index is -1, and the first RAID level is used instead.
        return m_RaidLevels[index < 0 ? 0 : index];
    }

    private DriveInfo[] getSelectedDrives()
    {
        // Selected view rows are turned into model rows; the result is in view order and empty
        // when no row is selected.
        int[] rows = m_DriveTable.getSelectedRows();
        DriveInfo[] drives = new DriveInfo[rows.length];

        for (int i = 0; i < rows.length; i++)
            drives[i] = m_DriveModel.getDriveInfoAt(m_DriveSorter.getTrueRowIndex(rows[i]));
        return drives;
    }

    /**
     * Returns the drives that are in no volume group and are usable.
     */
    static DriveInfo[] getUnassignedDrives(StorageArrayInfo info)
    {
        // Static and free of panel state, so it can run inside the background task.
        DriveInfo[] drives = info.getDriveInfos();
        Vector unassigned = new Vector();

        for (int i = 0; i < drives.length; i++) {
            // A drive is kept only if it is available, not removed, not a hot spare and its status
            // value is 1; all four checks must hold.
            if (drives[i].getAvailable() && !drives[i].getRemoved() && !drives[i].getHotSpare()
                    && drives[i].getStatus().getValue() == 1)
                unassigned.addElement(drives[i]);
        }

        // The result is sized to the matching drives, so an array with none gives an empty array
        // rather than null.
        DriveInfo[] result = new DriveInfo[unassigned.size()];
        unassigned.copyInto(result);
        return result;
    }

    private void initTable(SortableJTable table, int selectionMode)
    {
        table.setDefaultRenderer(Object.class, new JTableCellRenderer());
        table.setSelectionMode(selectionMode);
        table.setShowGrid(false);
        table.setPreferredScrollableViewportSize(new Dimension(400, 100));
        // The panel listens to both selection models and tells them apart in valueChanged by event
        // source.
        table.getSelectionModel().addListSelectionListener(this);
    }

    private void showError(Exception e)
    {
        String message;

        // Management failures are shown with the text for their JAL return code, any other
        // exception with its toString.
        if (e instanceof ManagementOperationFailedException)
            message = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
        else
            message = e.toString();

        MessageBox messageBox = new MessageBox(m_Owner, SamResource.getGlobalString("ERROR"),
                message, 18, 4, 10, true);
        messageBox.setVisible(true);
    }

    /**
     * Fills the tables once the candidates and drives have been read.
     */
    class PopulateComplete implements BackgroundTaskComplete
    {
        private int m_RequestNumber;
        VolumeCandidateInfo[] m_Candidates = new VolumeCandidateInfo[0];
        DriveInfo[] m_Drives = new DriveInfo[0];

        PopulateComplete(int requestNumber)
        {
            m_RequestNumber = requestNumber;
        }

        public void done()
        {
            // A result from an older populate is dropped, leaving the tables to the newer one.
            if (m_RequestNumber != m_Request)
                return;

            // Set before touching the tables, since loading them and setting their selections
            // fires selection events that would otherwise clear the manual candidate and notify
            // listeners several times.
            m_Populating = true;
            m_CandidateModel.setCandidates(m_Candidates);
            m_DriveModel.setDrives(m_Drives);
            m_DriveTable.clearSelection();
            m_CandidateTable.clearSelection();
            // The first row in sorted order is preselected, so automatic mode starts with a
            // candidate whenever the array offers any.
            if (m_CandidateSorter.getRowCount() > 0)
                m_CandidateTable.setRowSelectionInterval(0, 0);

            if (m_UserDefinedDrives != null) {
                for (int i = 0; i < m_UserDefinedDrives.length; i++) {
                    // Drives no longer in the unassigned list give -1 and are skipped; each model
                    // row found is turned into its view row before it is selected.
                    int trueRow = m_DriveModel.getRowOf(m_UserDefinedDrives[i]);
                    if (trueRow >= 0) {
                        int viewRow = m_DriveSorter.getViewRowIndex(trueRow);
                        m_DriveTable.addRowSelectionInterval(viewRow, viewRow);
                    }
                }
                // setSelected on a radio button fires no action event, so the manual card has to
                // be shown here rather than through actionPerformed.
                m_ManualRadioButton.setSelected(true);
                ((CardLayout)m_TablePanel.getLayout()).show(m_TablePanel, MANUAL_CARD);
                // The remembered drives are used once; a later populate restores no drives unless
                // they are set again.
                m_UserDefinedDrives = null;
            }
            m_ManualCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_SELECT_DRIVES"));
            // Calculate is enabled only when some remembered drives were found in the new list.
            m_CalculateButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
            m_RaidLevelComboBox.setEnabled(true);
            // Cleared before the final step so the events that the calculation and notification
            // cause are handled normally.
            m_Populating = false;

            // With drives restored in manual mode the capacity is calculated at once and listeners
            // hear of it when that ends; otherwise they are told now.
            if (m_ManualRadioButton.isSelected() && m_DriveTable.getSelectedRowCount() > 0)
                calculateManualCandidate();
            else
                fireValueChanged();
        }

        public void handleException(Exception e)
        {
            // Enabled here as well, since done returns early for a stale request and would then
            // leave the box disabled.
            m_RaidLevelComboBox.setEnabled(true);
            // Any candidates read before the failure are dropped; the drives field is assigned
            // last, so it is still empty, and done loads two empty tables.
            m_Candidates = new VolumeCandidateInfo[0];
            showError(e);
            done();
        }
    }

    /**
     * Shows the capacity of the selected drives once the array has calculated it.
     */
    class CalculateComplete implements BackgroundTaskComplete
    {
        private int m_RequestNumber;
        VolumeCandidateInfo[] m_Candidates = new VolumeCandidateInfo[0];

        CalculateComplete(int requestNumber)
        {
            m_RequestNumber = requestNumber;
        }

        public void done()
        {
            Object[] args = new Object[1];

            // A calculation overtaken by a populate, a drive selection change or a newer Calculate
            // press is ignored.
            if (m_RequestNumber != m_CalculateRequest)
                return;

            // Enabled again here because calculateManualCandidate disabled it.
            m_CalculateButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
            if (m_Candidates != null && m_Candidates.length > 0) {
                // Only the first candidate the array returns for the selected drives is used.
                m_ManualCandidate = m_Candidates[0];
                // The usable size is formatted in GB, followed by the unit name, and that string
                // fills the capacity message.
                args[0] = CapacityConverter.convertToGBString(m_ManualCandidate.getUsableSize())
                        + " " + CapacityConverter.getGBCapacityUnitAsString();
                m_ManualCapacityLabel.setText(MessageFormat.format(
                        Resource.getString("VOLUME_CANDIDATE_CAPACITY"), args));
            } else {
                m_ManualCandidate = null;
                m_ManualCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_NO_CANDIDATE"));
            }
            fireValueChanged();
        }

        public void handleException(Exception e)
        {
            // A stale failure is dropped without an error message.
            if (m_RequestNumber != m_CalculateRequest)
                return;

            m_CalculateButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
            // The manual candidate is cleared and listeners are told, so they see null rather than
            // an earlier result.
            m_ManualCandidate = null;
            m_ManualCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_NO_CANDIDATE"));
            showError(e);
            fireValueChanged();
        }
    }
}
