/*
 * Holds an array of volume candidates as table rows, with a drive count, a usable size and a drive
 * list for each. getValueAt returns plain values (Integer, Long, String), and getRenderedValueAt
 * returns a new aligned label per call built from the same candidate. Both go through
 * getVolumeCandidateAt, so out-of-range rows give an empty cell. The drive list text comes from
 * ManualDriveSelectionJTableModel.getDriveLocations, so both tables format drive positions alike.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of the volume candidates the array offers for a new
 * volume group: the number of drives, the capacity and the drives of each.
 * The cells are shown with the labels of <code>getRenderedValueAt()</code>.
 */
public class VolumeCandidateJTableModel extends AbstractTableModel
{
    /**
     * Column indices that also index m_ColumnHeadings, so they must stay 0 to 2.
     */
    public static final int DRIVE_COUNT_COLUMN = 0;
    public static final int CAPACITY_COLUMN = 1;
    public static final int DRIVES_COLUMN = 2;

    private String[] m_ColumnHeadings;
    /**
     * Starts empty so the table has no rows until setCandidates is called.
     */
    private VolumeCandidateInfo[] m_Candidates = new VolumeCandidateInfo[0];

    public VolumeCandidateJTableModel()
    {
        m_ColumnHeadings = new String[3];
        m_ColumnHeadings[DRIVE_COUNT_COLUMN] = Resource.getString("VOLUME_CANDIDATE_COLUMN_DRIVE_COUNT");
        m_ColumnHeadings[CAPACITY_COLUMN] = Resource.getString("VOLUME_CANDIDATE_COLUMN_CAPACITY");
        m_ColumnHeadings[DRIVES_COLUMN] = Resource.getString("VOLUME_CANDIDATE_COLUMN_DRIVES");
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
     * Returns the label a cell is shown with: its text, icon and alignment.
     */
    public Object getRenderedValueAt(int row, int column)
    {
        JLabel label = new WorkaroundJLabel();
        VolumeCandidateInfo candidate = getVolumeCandidateAt(row);

        if (candidate == null)
            return label;

        switch (column) {
            case DRIVE_COUNT_COLUMN:
                label.setText(Integer.toString(candidate.getDriveCount()));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case CAPACITY_COLUMN:
                // Converted to GB text here, while getValueAt returns the unconverted Long usable
                // size.
                label.setText(CapacityConverter.convertToGBString(candidate.getUsableSize())
                        + " " + CapacityConverter.getGBCapacityUnitAsString());
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            // Covers DRIVES_COLUMN and any other column index; a candidate with a null drive array
            // shows an empty string.
            default:
                label.setText(ManualDriveSelectionJTableModel.getDriveLocations(candidate.getDriveInfos()));
                label.setHorizontalAlignment(SwingConstants.LEFT);
                break;
        }
        return label;
    }

    public int getRowCount()
    {
        return m_Candidates.length;
    }

    public Object getValueAt(int row, int column)
    {
        VolumeCandidateInfo candidate = getVolumeCandidateAt(row);

        if (candidate == null)
            return "";

        switch (column) {
            case DRIVE_COUNT_COLUMN:
                return Integer.valueOf(candidate.getDriveCount());
            case CAPACITY_COLUMN:
                return Long.valueOf(candidate.getUsableSize());
            default:
                return ManualDriveSelectionJTableModel.getDriveLocations(candidate.getDriveInfos());
        }
    }

    /**
     * Returns the candidate of a row.
     */
    public VolumeCandidateInfo getVolumeCandidateAt(int row)
    {
        // Rows outside 0..length-1 return null, which both cell methods turn into an empty cell.
        if (row < 0 || row >= m_Candidates.length)
            return null;
        return m_Candidates[row];
    }

    /**
     * Replaces the candidates listed.
     */
    public void setCandidates(VolumeCandidateInfo[] candidates)
    {
        // A null array becomes empty; the given array is stored without a copy, and the event
        // makes attached tables reread all rows.
        m_Candidates = (candidates == null) ? new VolumeCandidateInfo[0] : candidates;
        fireTableDataChanged();
    }
}
