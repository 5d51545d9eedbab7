package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists where a volume can be made: the free capacity of each volume group,
 * and the unconfigured capacity (unassigned drives) for a new volume group.
 * <p>
 * <code>populateFreeExtentList()</code> reads the array's candidates for its
 * free capacity in the background, then selects the default entry and tells
 * the list selection listeners, with the panel as the event source, even when
 * the list is empty. The listeners are told again whenever the user selects
 * another entry.
 */
public class SelectFreeSpacePanel extends JPanel implements ListSelectionListener, BackgroundTaskComplete
{
    private Window m_Owner;
    private StorageArrayFacade m_Facade;
    private boolean m_RedundantOnly;

    private boolean m_DefaultUnconfiguredCapacity = true;
    private FreeExtentInfo m_DefaultFreeExtent = null;
    private VolumeGroupInfo m_DefaultVolumeGroup = null;
    private long m_MinimumVolumeSize = 0;

    private DefaultListModel m_ListModel = new DefaultListModel();
    private JList m_FreeSpaceList = new JList(m_ListModel);
    private Vector m_Listeners = new Vector();
    private boolean m_Populating = false;

    // results of the background task
    private StorageArrayInfo m_StorageArrayInfo;
    private VolumeCandidateInfo[] m_Candidates = new VolumeCandidateInfo[0];

    /**
     * Creates the panel.
     * @param owner the window the panel is shown in
     * @param facade the array
     * @param redundantOnly whether only free capacity of RAID 1, 3 or 5
     *   volume groups is offered (for the mirror repository volumes)
     */
    public SelectFreeSpacePanel(Window owner, StorageArrayFacade facade, boolean redundantOnly)
    {
        m_Owner = owner;
        m_Facade = facade;
        m_RedundantOnly = redundantOnly;

        setLayout(new BorderLayout());
        setAlignmentX(Component.LEFT_ALIGNMENT);
        m_FreeSpaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_FreeSpaceList.addListSelectionListener(this);
        m_FreeSpaceList.setVisibleRowCount(6);
        JScrollPane scrollPane = new JScrollPane(m_FreeSpaceList);
        scrollPane.setPreferredSize(new Dimension(400, 120));
        add(scrollPane, BorderLayout.CENTER);
    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        m_Listeners.addElement(listener);
    }

    /**
     * Returns the candidate of the selected free capacity, or null when the
     * unconfigured capacity or nothing is selected.
     */
    public VolumeCandidateInfo getVolumeCandidate()
    {
        FreeSpaceEntry entry = (FreeSpaceEntry)m_FreeSpaceList.getSelectedValue();

        if (entry == null)
            return null;
        return entry.m_Candidate;
    }

    /**
     * Returns whether the unconfigured capacity is selected.
     */
    public boolean isNewVolumeGroup()
    {
        FreeSpaceEntry entry = (FreeSpaceEntry)m_FreeSpaceList.getSelectedValue();

        return entry != null && entry.m_FreeExtent == null;
    }

    /**
     * Reads the free capacity of the array again and fills the list.
     */
    public void populateFreeExtentList()
    {
        final StorageArrayInfo info = m_Facade.getStorageArrayInfo();

        m_FreeSpaceList.setEnabled(false);
        BackgroundTask task = new BackgroundTask(this) {
            public void performOp() throws ManagementOperationFailedException {
                readCandidates(info);
            }
        };
        task.start();
    }

    /**
     * Sets whether the unconfigured capacity is selected first, when there is some.
     */
    public void setDefaultUnconfiguredCapacity(boolean unconfiguredCapacity)
    {
        m_DefaultUnconfiguredCapacity = unconfiguredCapacity;
    }

    /**
     * Sets the free capacity selected first, if the unconfigured capacity is not.
     */
    public void setDefaultFreeExtent(FreeExtentInfo freeExtent)
    {
        m_DefaultFreeExtent = freeExtent;
    }

    /**
     * Sets the volume group whose free capacity is selected first, if neither
     * the unconfigured capacity nor a free capacity is.
     */
    public void setDefaultVolumeGroup(VolumeGroupInfo volumeGroup)
    {
        m_DefaultVolumeGroup = volumeGroup;
    }

    /**
     * Sets the smallest free capacity (bytes) offered.
     */
    public void setMinimumVolumeSize(long minimumVolumeSize)
    {
        m_MinimumVolumeSize = minimumVolumeSize;
    }

    /**
     * Fills the list once the candidates have been read.
     */
    public void done()
    {
        fillList();
    }

    public void handleException(Exception e)
    {
        String message;

        if (e instanceof ManagementOperationFailedException)
            message = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
        else
            message = e.toString();

        m_Candidates = new VolumeCandidateInfo[0];
        MessageBox messageBox = new MessageBox(m_Owner, SamResource.getGlobalString("ERROR"),
                message, 18, 4, 10, true);
        messageBox.setVisible(true);
        fillList();
    }

    /**
     * Tells the listeners when the user selects another entry.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if (!m_Populating && !e.getValueIsAdjusting())
            fireValueChanged();
    }

    /**
     * Reads the free capacity candidates, once for each RAID level of the
     * array's free capacity. Runs in the background.
     */
    private void readCandidates(StorageArrayInfo info) throws ManagementOperationFailedException
    {
        FreeExtentInfo[] freeExtents = info.getFreeExtentInfos();
        Vector raidLevels = new Vector();
        Vector candidates = new Vector();

        for (int i = 0; i < freeExtents.length; i++) {
            Integer raidLevel = Integer.valueOf(getRaidLevel(freeExtents[i]));
            if (!raidLevels.contains(raidLevel))
                raidLevels.addElement(raidLevel);
        }

        for (int i = 0; i < raidLevels.size(); i++) {
            VolumeCandidateInfo[] levelCandidates = m_Facade.getFreeExtentVolumeCandidates(
                    new RAIDLevel(((Integer)raidLevels.elementAt(i)).intValue()), info);
            for (int j = 0; j < levelCandidates.length; j++)
                candidates.addElement(levelCandidates[j]);
        }

        m_StorageArrayInfo = info;
        m_Candidates = new VolumeCandidateInfo[candidates.size()];
        candidates.copyInto(m_Candidates);
    }

    private void fillList()
    {
        StorageArrayInfo info = (m_StorageArrayInfo != null) ? m_StorageArrayInfo : m_Facade.getStorageArrayInfo();
        FreeExtentInfo[] freeExtents = info.getFreeExtentInfos();
        FreeSpaceEntry unconfiguredEntry = null;
        int selection = -1;
        int firstFreeExtent = -1;
        int largestInGroup = -1;

        m_Populating = true;
        m_ListModel.removeAllElements();

        if (info.containsFreeDrives()) {
            unconfiguredEntry = new FreeSpaceEntry(null, null, getUnconfiguredText(info));
            m_ListModel.addElement(unconfiguredEntry);
        }

        for (int i = 0; i < freeExtents.length; i++) {
            VolumeCandidateInfo candidate = findCandidate(freeExtents[i]);
            int raidLevel = getRaidLevel(freeExtents[i]);

            if (candidate == null || candidate.getUsableSize() < m_MinimumVolumeSize
                    || candidate.getUsableSize() <= 0)
                continue;
            if (m_RedundantOnly && raidLevel != 1 && raidLevel != 3 && raidLevel != 5)
                continue;

            m_ListModel.addElement(new FreeSpaceEntry(freeExtents[i], candidate,
                    getFreeExtentText(freeExtents[i], candidate, raidLevel)));
            int index = m_ListModel.size() - 1;

            if (firstFreeExtent < 0)
                firstFreeExtent = index;
            if (m_DefaultFreeExtent != null
                    && freeExtents[i].getReference().equals(m_DefaultFreeExtent.getReference()))
                selection = index;
            if (m_DefaultVolumeGroup != null && freeExtents[i].getVolumeGroupInfo() != null
                    && freeExtents[i].getVolumeGroupInfo().getReference().equals(m_DefaultVolumeGroup.getReference())
                    && (largestInGroup < 0 || candidate.getUsableSize()
                        > ((FreeSpaceEntry)m_ListModel.elementAt(largestInGroup)).m_Candidate.getUsableSize()))
                largestInGroup = index;
        }

        // The default entry: unconfigured capacity, the default free
        // capacity, the largest free capacity of the default group, or the first.
        if (m_DefaultUnconfiguredCapacity && unconfiguredEntry != null)
            selection = 0;
        else if (selection < 0 && largestInGroup >= 0)
            selection = largestInGroup;
        else if (selection < 0 && firstFreeExtent >= 0)
            selection = firstFreeExtent;
        else if (selection < 0 && unconfiguredEntry != null)
            selection = 0;

        m_FreeSpaceList.clearSelection();
        if (selection >= 0) {
            m_FreeSpaceList.setSelectedIndex(selection);
            m_FreeSpaceList.ensureIndexIsVisible(selection);
        }
        m_FreeSpaceList.setEnabled(true);
        m_Populating = false;

        fireValueChanged();
    }

    private VolumeCandidateInfo findCandidate(FreeExtentInfo freeExtent)
    {
        for (int i = 0; i < m_Candidates.length; i++) {
            FreeExtentInfo candidateExtent = m_Candidates[i].getFreeExtentInfo();
            if (candidateExtent != null && candidateExtent.getReference().equals(freeExtent.getReference()))
                return m_Candidates[i];
        }
        return null;
    }

    private void fireValueChanged()
    {
        ListSelectionEvent event = new ListSelectionEvent(this, 0, 0, false);

        for (int i = 0; i < m_Listeners.size(); i++)
            ((ListSelectionListener)m_Listeners.elementAt(i)).valueChanged(event);
    }

    private static String getFreeExtentText(FreeExtentInfo freeExtent, VolumeCandidateInfo candidate, int raidLevel)
    {
        Object[] args = new Object[3];

        args[0] = CapacityConverter.convertToGBString(candidate.getUsableSize())
                + " " + CapacityConverter.getGBCapacityUnitAsString();
        args[1] = (freeExtent.getVolumeGroupInfo() == null) ? "" :
                Integer.toString(freeExtent.getVolumeGroupInfo().getSequenceNum());
        args[2] = Integer.toString(raidLevel);
        return MessageFormat.format(Resource.getString("SELECT_FREE_SPACE_FREE_CAPACITY"), args);
    }

    private static int getRaidLevel(FreeExtentInfo freeExtent)
    {
        if (freeExtent.getVolumeGroupInfo() != null)
            return freeExtent.getVolumeGroupInfo().getRaidLevel().getValue();
        return freeExtent.getRaidLevel().getValue();
    }

    private static String getUnconfiguredText(StorageArrayInfo info)
    {
        DriveInfo[] drives = info.getDriveInfos();
        long capacity = 0;
        Object[] args = new Object[1];

        for (int i = 0; i < drives.length; i++) {
            if (drives[i].getAvailable())
                capacity += drives[i].getUsableCapacity();
        }
        args[0] = CapacityConverter.convertToGBString(capacity)
                + " " + CapacityConverter.getGBCapacityUnitAsString();
        return MessageFormat.format(Resource.getString("SELECT_FREE_SPACE_UNCONFIGURED_CAPACITY"), args);
    }

    /**
     * An entry of the list: a free capacity and its candidate, or (both null)
     * the unconfigured capacity.
     */
    static class FreeSpaceEntry
    {
        FreeExtentInfo m_FreeExtent;
        VolumeCandidateInfo m_Candidate;
        private String m_Text;

        FreeSpaceEntry(FreeExtentInfo freeExtent, VolumeCandidateInfo candidate, String text)
        {
            m_FreeExtent = freeExtent;
            m_Candidate = candidate;
            m_Text = text;
        }

        public String toString()
        {
            return m_Text;
        }
    }
}
