/*
 * Holds an array of drives as table rows and answers cell queries in two forms. getValueAt gives
 * plain values: Integer tray and slot, Long usable capacity and a type string. getRenderedObjectAt
 * builds a fresh aligned label for each call, taking the capacity text in GB straight from the
 * drive rather than from getValueAt. Both go through getDriveInfoAt, so an out-of-range row yields
 * an empty string or an empty label instead of an exception. setDrives replaces the rows and fires
 * a data-changed event, and the static getDriveLocations is also used by
 * VolumeCandidateJTableModel.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of a list of drives to choose from: tray, slot, capacity
 * and interface type of each drive. The cells are shown with the labels of
 * <code>getRenderedObjectAt()</code>.
 */
public class ManualDriveSelectionJTableModel extends AbstractTableModel
{
    /**
     * Column indices; they also index m_ColumnHeadings in the constructor, so the four values must
     * stay 0 to 3.
     */
    public static final int TRAY_COLUMN = 0;
    public static final int SLOT_COLUMN = 1;
    public static final int CAPACITY_COLUMN = 2;
    public static final int TYPE_COLUMN = 3;

    /**
     * Values of the drive interface type compared in getDriveTypeString; any other value shows the
     * unknown-type text.
     */
    private static final int DRIVE_TYPE_SCSI = 1;
    private static final int DRIVE_TYPE_FIBRE = 2;

    private String[] m_ColumnHeadings;
    /**
     * Starts empty so getRowCount is 0 and every cell query finds no drive before setDrives is
     * called.
     */
    private DriveInfo[] m_Drives = new DriveInfo[0];

    public ManualDriveSelectionJTableModel()
    {
        m_ColumnHeadings = new String[4];
        m_ColumnHeadings[TRAY_COLUMN] = Resource.getString("DRIVE_COLUMN_TRAY");
        m_ColumnHeadings[SLOT_COLUMN] = Resource.getString("DRIVE_COLUMN_SLOT");
        m_ColumnHeadings[CAPACITY_COLUMN] = Resource.getString("DRIVE_COLUMN_CAPACITY");
        m_ColumnHeadings[TYPE_COLUMN] = Resource.getString("DRIVE_COLUMN_TYPE");
    }

    public int getColumnCount()
    {
        return m_ColumnHeadings.length;
    }

    public String getColumnName(int column)
    {
        return m_ColumnHeadings[column];
    }

    /**
     * Returns the drive of a row.
     */
    public DriveInfo getDriveInfoAt(int row)
    {
        // Guards every cell query: rows outside 0..length-1, and any row while the list is empty,
        // give null, which the cell methods turn into an empty cell.
        if (row < 0 || row >= m_Drives.length)
            return null;
        return m_Drives[row];
    }

    /**
     * Returns the row of a drive, or -1.
     */
    public int getRowOf(DriveInfo drive)
    {
        for (int i = 0; i < m_Drives.length; i++) {
            // Matches by reference rather than by object identity, so a DriveInfo read again from
            // the array still finds its row.
            if (m_Drives[i].getReference().equals(drive.getReference()))
                return i;
        }
        return -1;
    }

    /**
     * Returns the label a cell is shown with: its text, icon and alignment.
     */
    public Object getRenderedObjectAt(int row, int column)
    {
        JLabel label = new WorkaroundJLabel();
        DriveInfo drive = getDriveInfoAt(row);

        if (drive == null)
            return label;

        switch (column) {
            case TRAY_COLUMN:
            case SLOT_COLUMN:
                // Tray and slot reuse getValueAt's Integer, so a drive whose tray is not known
                // shows -1.
                label.setText(getValueAt(row, column).toString());
                label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case CAPACITY_COLUMN:
                // Formatted from the drive directly, not from getValueAt's Long, so the cell shows
                // GB text while the model value stays the unconverted usable capacity.
                label.setText(CapacityConverter.convertToGBString(drive.getUsableCapacity())
                        + " " + CapacityConverter.getGBCapacityUnitAsString());
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            // Reached by TYPE_COLUMN and by any other column index.
            default:
                label.setText(getValueAt(row, column).toString());
                label.setHorizontalAlignment(SwingConstants.LEFT);
                break;
        }
        return label;
    }

    public int getRowCount()
    {
        return m_Drives.length;
    }

    public Object getValueAt(int row, int column)
    {
        DriveInfo drive = getDriveInfoAt(row);

        if (drive == null)
            return "";

        switch (column) {
            case TRAY_COLUMN:
                return Integer.valueOf(getTrayId(drive));
            case SLOT_COLUMN:
                return Integer.valueOf(drive.getLocationInfo().getSlot());
            case CAPACITY_COLUMN:
                return Long.valueOf(drive.getUsableCapacity());
            default:
                return getDriveTypeString(drive);
        }
    }

    /**
     * Replaces the drives listed.
     */
    public void setDrives(DriveInfo[] drives)
    {
        // A null array becomes empty so the row count and loops never see null; the caller's array
        // itself is stored, not a copy. fireTableDataChanged makes attached tables reread every
        // row.
        m_Drives = (drives == null) ? new DriveInfo[0] : drives;
        fireTableDataChanged();
    }

    /**
     * Returns the tray ID of a drive, or -1 if its tray is not known.
     */
    static int getTrayId(DriveInfo drive)
    {
        // Either missing level yields -1 rather than a null dereference; for example, a drive with
        // location but no tray info reports tray -1.
        if (drive.getLocationInfo() == null || drive.getLocationInfo().getTrayInfo() == null)
            return -1;
        return drive.getLocationInfo().getTrayInfo().getTrayId();
    }

    /**
     * Returns "[tray,slot]" for each drive, separated by spaces.
     */
    static String getDriveLocations(DriveInfo[] drives)
    {
        StringBuffer buffer = new StringBuffer();
        Object[] args = new Object[2];

        // A null array is treated as empty, so the result is an empty string.
        for (int i = 0; drives != null && i < drives.length; i++) {
            args[0] = Integer.toString(getTrayId(drives[i]));
            args[1] = Integer.toString(drives[i].getLocationInfo().getSlot());
            // The space goes before every entry but the first, so two drives give two entries
            // joined by one space with none trailing.
            if (i > 0)
                buffer.append(' ');
            // Each drive's tray and slot, as strings, fill the two arguments of the resource
            // pattern.
            buffer.append(MessageFormat.format(
                    Resource.getString("INCREASE_CAP_ASSOC_COMPONENTS_BRACKETS"), args));
        }
        return buffer.toString();
    }

    private static String getDriveTypeString(DriveInfo drive)
    {
        int type = drive.getInterfaceType().getDriveType().getValue();

        if (type == DRIVE_TYPE_SCSI)
            return Resource.getString("DRIVE_TYPE_SCSI");
        else if (type == DRIVE_TYPE_FIBRE)
            return Resource.getString("DRIVE_TYPE_FIBRE");
        return Resource.getString("DRIVE_TYPE_UNKNOWN");
    }
}
