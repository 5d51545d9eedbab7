package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

/**
 * The table of the secondary (remote) volume candidates.
 */
final class CreateRVMWizardClosure extends SortableJTable
{
    CreateRVMWizardClosure(SortableTableModel model)
    {
        super(model);
    }

    public boolean isManagingFocus()
    {
        return false;
    }
}
