/*
 * Shows a dialog listing the unassigned drives that may be added to a volume group, preselects the
 * ones already chosen in the owner dialog, and on Add writes the new choice back to the owner. The
 * table reads its model through a SortableTableModel, so view rows and model rows differ.
 * Selections are mapped between them both when preselecting and when reading the result. The
 * static buildFilteredDriveList decides which drives are listed, by the group's drive type and
 * smallest usable capacity.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses the unassigned drives added to a volume group while a volume's
 * capacity is increased. The drives chosen go back to the increase capacity
 * dialog, which calculates the new largest capacity.
 */
public class DVEAddDrivesDialog extends ParentModalDialog implements ActionListener, ListSelectionListener
{
    private static final String HELP_ID = "increase_vol_add_drives";

    private IncreaseCapacityDialog m_Owner;
    /**
     * The model is wrapped by the sorter, which the table displays. Row indexes from the table are
     * view indexes, and the model needs true indexes.
     */
    private ManualDriveSelectionJTableModel m_DriveModel = new ManualDriveSelectionJTableModel();
    private SortableTableModel m_DriveSorter = new SortableTableModel(m_DriveModel);
    private SortableJTable m_DriveTable = new SortableJTable(m_DriveSorter);
    private JButton m_AddButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    /**
     * Creates the dialog.
     * @param owner the increase capacity dialog the drives go to
     * @param facade the array
     * @param volumeGroup the volume group the drives are added to
     * @param helpBroker the help broker, or null
     */
    public DVEAddDrivesDialog(IncreaseCapacityDialog owner, StorageArrayFacade facade,
        VolumeGroupInfo volumeGroup, HelpBroker helpBroker)
    {
        super(owner);
        m_Owner = owner;
        setTitle(Resource.getString("DVE_ADD_DRIVES_TITLE"));

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        TextAreaNoFocus text = new TextAreaNoFocus();
        Object[] args = new Object[1];

        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        // The group's sequence number is inserted into the intro text.
        args[0] = Integer.toString(volumeGroup.getSequenceNum());
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setEnabled(false);
        text.setDisabledTextColor(Color.black);
        text.setBackground(mainPanel.getBackground());
        text.setFont(UIManager.getFont("Label.font"));
        text.setText(MessageFormat.format(Resource.getString("DVE_ADD_DRIVES_TEXT"), args));
        mainPanel.add(text, BorderLayout.NORTH);

        m_DriveModel.setDrives(buildFilteredDriveList(facade, volumeGroup));
        m_DriveTable.setDefaultRenderer(Object.class, new JTableCellRenderer());
        m_DriveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_DriveTable.setShowGrid(false);
        m_DriveTable.setPreferredScrollableViewportSize(new Dimension(400, 120));
        // Reselects the drives the owner already holds. A drive that is no longer in the filtered
        // list gives a negative row and is skipped. The loop condition checks for null on every
        // pass, so an owner with no drives gets no preselection.
        for (int i = 0; m_Owner.m_DriveInfos != null && i < m_Owner.m_DriveInfos.length; i++) {
            int trueRow = m_DriveModel.getRowOf(m_Owner.m_DriveInfos[i]);
            if (trueRow >= 0) {
                // The model row is mapped to the sorted view row before it is selected in the
                // table.
                int viewRow = m_DriveSorter.getViewRowIndex(trueRow);
                m_DriveTable.addRowSelectionInterval(viewRow, viewRow);
            }
        }
        // The listener is added after preselection, so the Add button's first state is set
        // explicitly below.
        m_DriveTable.getSelectionModel().addListSelectionListener(this);
        mainPanel.add(new JScrollPane(m_DriveTable), BorderLayout.CENTER);

        m_AddButton = new JButton(Resource.getString("DVE_ADD_DRIVES_BUTTON"));
        m_AddButton.setMnemonic(Resource.getChar("DVE_ADD_DRIVES_BUTTON_MNEMONIC"));
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_AddButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_AddButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_HelpButton);
        m_AddButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);

        // Without a help broker, the Help button is disabled; its help ID is still recorded.
        if (helpBroker != null) {
            helpBroker.enableHelpKey(getRootPane(), HELP_ID, null);
            helpBroker.enableHelpOnButton(m_HelpButton, HELP_ID, null);
        } else {
            m_HelpButton.setEnabled(false);
        }
        CSH.setHelpIDString(m_HelpButton, HELP_ID);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setInitialFocusTo(m_DriveTable);
        pack();
    }

    /**
     * Add hands the selected drives to the increase capacity dialog; Cancel
     * closes without changing them.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_AddButton) {
            // Each selected view row is mapped back to its model row to fetch the DriveInfo, in
            // the order the table reports the selection.
            int[] rows = m_DriveTable.getSelectedRows();
            DriveInfo[] drives = new DriveInfo[rows.length];

            for (int i = 0; i < rows.length; i++)
                drives[i] = m_DriveModel.getDriveInfoAt(m_DriveSorter.getTrueRowIndex(rows[i]));
            // The window is closed, then the owner's drive list is replaced whole, not merged, and
            // changeDrives is called on the owner.
            closeWindow();
            m_Owner.m_DriveInfos = drives;
            m_Owner.changeDrives();
        } else {
            // Only Add and Cancel have this listener, so any other source here is Cancel, and the
            // owner's drives stay unchanged.
            closeWindow();
        }
    }

    /**
     * Enables Add while drives are selected.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        m_AddButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
    }

    /**
     * Returns the unassigned drives that can be added to a volume group: of
     * the group's drive type and at least as large as the group's smallest drive.
     */
    public static DriveInfo[] buildFilteredDriveList(StorageArrayFacade facade, VolumeGroupInfo volumeGroup)
    {
        StorageArrayInfo info = facade.getStorageArrayInfo();
        DriveInfo[] unassigned = VolumeCandidatePanel.getUnassignedDrives(info);
        DriveInfo[] groupDrives = (volumeGroup == null) ? new DriveInfo[0]
                : info.getDriveInfosInVolGroup(volumeGroup.getVolumeGroupRef());
        Vector drives = new Vector();
        // smallest starts at Long.MAX_VALUE, so the first group drive always lowers it. driveType
        // -1 means no type restriction.
        long smallest = Long.MAX_VALUE;
        int driveType = -1;

        // smallest becomes the least usable capacity in the group. driveType takes the value of
        // the last group drive the loop sees.
        for (int i = 0; i < groupDrives.length; i++) {
            smallest = Math.min(smallest, groupDrives[i].getUsableCapacity());
            driveType = groupDrives[i].getInterfaceType().getDriveType().getValue();
        }
        // With a null or empty group, smallest is 0 and driveType stays -1, so every unassigned
        // drive is listed.
        if (groupDrives.length == 0)
            smallest = 0;

        // A drive qualifies if it is at least as large as smallest and matches driveType when one
        // is set. For a group of 300 and 500, a 400 drive of the same type passes and a 250 drive
        // does not.
        for (int i = 0; i < unassigned.length; i++) {
            if (unassigned[i].getUsableCapacity() >= smallest
                    && (driveType < 0 || unassigned[i].getInterfaceType().getDriveType().getValue() == driveType))
                drives.addElement(unassigned[i]);
        }

        // The Vector is copied into an array of exactly its size; with no matches the array is
        // empty, not null.
        DriveInfo[] result = new DriveInfo[drives.size()];
        drives.copyInto(result);
        return result;
    }
}
