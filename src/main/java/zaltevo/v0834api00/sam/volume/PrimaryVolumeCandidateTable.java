package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

/**
 * The table of the primary (local) volume candidates.
 */
final class PrimaryVolumeCandidateTable extends SortableJTable
{
    PrimaryVolumeCandidateTable(SortableTableModel model)
    {
        super(model);
    }

    /**
     * Returning false lets Tab and Shift-Tab leave the table instead of moving between cells.
     */
    public boolean isManagingFocus()
    {
        return false;
    }
}
