package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

/**
 * The table of the secondary (remote) volume candidates.
 */
final class SecondaryVolumeCandidateTable extends SortableJTable
{
    SecondaryVolumeCandidateTable(SortableTableModel model)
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
