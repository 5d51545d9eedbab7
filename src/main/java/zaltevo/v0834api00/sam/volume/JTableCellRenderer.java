package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.SortableTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that takes text, icon and alignment from the
 * rendered labels of the underlying table model.
 */
class JTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Returns the rendered object.
     *
     * @param   table   the <code>JTable</code>.
     * @param   value   the value to assign to the cell at
     *    <code>[row, column]</code>.
     * @param   isSelected   true if cell is selected.
     * @param   hasFocus   true if cell has focus.
     * @param   row  the row of the cell to render.
     * @param   column  the column of the cell to render.
     * @return the default table cell renderer.
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {

        JLabel renderedModelComponent = null;
        Component thisTableCellRendererComponent = null;
        SortableTableModel sortableTableModel = null;

        // Convert the view column to the model column
        int modelColumn = table.convertColumnIndexToModel(column);

        // Let the default renderer handle selection and focus highlighting
        thisTableCellRendererComponent =
        super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                modelColumn);

        if (table.getModel() instanceof SortableTableModel) {

            sortableTableModel = (SortableTableModel)table.getModel();

            int trueRowIndex =
            sortableTableModel.getTrueRowIndex(row);

            if (sortableTableModel.getTrueModel() instanceof
                ManualDriveSelectionJTableModel) {

                renderedModelComponent = (JLabel)
                ((ManualDriveSelectionJTableModel)
                sortableTableModel.getTrueModel())
                .getRenderedObjectAt(
                    trueRowIndex,
                    modelColumn);
            } else if (sortableTableModel.getTrueModel() instanceof VolumeCandidateJTableModel) {
                renderedModelComponent = (JLabel)
                ((VolumeCandidateJTableModel)
                sortableTableModel.getTrueModel())
                .getRenderedValueAt(trueRowIndex, modelColumn);
            }

            ((JLabel)thisTableCellRendererComponent).setText(renderedModelComponent.getText());
            ((JLabel)thisTableCellRendererComponent).setIcon(renderedModelComponent.getIcon());
            ((JLabel)thisTableCellRendererComponent).setHorizontalAlignment(
                    renderedModelComponent.getHorizontalAlignment());
        }

        return thisTableCellRendererComponent;

    } // getTableCellRendererComponent

} // class JTableCellRenderer
