package zaltevo.v0834api00.sam;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The SortableJTable is a JTable which can be used with a SortableTableModel.
 */
public class SortableJTable extends JTable {
   private SortableTableModel m_SortableModel = null;
   private Vector m_SortColumns = new Vector();   // Vector of Integers
   private int m_PreviousSortColumn = -1;
   private boolean m_PreviousSortAscending = false;

   /**
    * Creates an instance of a SortableJTable.
    */
   public SortableJTable() {
      new MouseListener(this, this);
   }

   /**
    * Creates an instance of a SortableJTable.
    * @param tableModel the SortableTableModel to use.
    */
   public SortableJTable(SortableTableModel tableModel) {
      this();
      setModel(tableModel);
   }

   /**
    * Overrides the isManagingFocus() method. This always returns false so that
    * the table does not intercept focus changes.
    */
   public boolean isManagingFocus() {
      return false;
   }

   /**
    * Sets the model to be used for this table. This method hides the super class's
    * method in that a SortableTableModel must be used. If not, the program will be
    * horribly broken.
    * @param model the model for this table.
    */
   public void setModel(SortableTableModel model) {
      m_SortableModel = model;
      super.setModel(m_SortableModel);
     
      // Initially don't order the columns.
      m_SortColumns.setSize(0);
      m_PreviousSortColumn = -1;
      m_PreviousSortAscending = false;
   }

   /**
    * This sets the column sort vector as designated. It will not automatically
    * sort because some derived classes may need to perform more work before a
    * table is filled.
    * @param columns the columns to sort on as a Vector of Integers.
    */
   public void setSortColumns(Vector columns) {
      m_SortColumns = columns;
   }

   /**
    * Sorts the order of the rows based on the column, toggling the direction
    * when the same column is sorted again.
    * @param col the column to sort on.
    */
   public void sortOnColumn(int col) {
      int modelCol = convertColumnIndexToModel(col);
      boolean ascending = true;
      if (modelCol >= 0) {
         if (modelCol == m_PreviousSortColumn) {
            ascending = !m_PreviousSortAscending;
         }
         sortOnColumn(col, ascending);
      }
   }
  
   /**
    * Sorts the order of the rows based on the column and direction.
    * @param col the column to sort on.
    * @param ascending true for ascending, false for descending.
    */
   public void sortOnColumn(int col, boolean ascending) {
      getColumnModel();
      col = convertColumnIndexToModel(col);
     
      Integer iCol = new Integer(col);
      if (col >= 0) {
         m_SortColumns.removeElement(iCol);
         m_SortColumns.insertElementAt(iCol, 0);
         m_SortableModel.sort(m_SortColumns, ascending);
         m_PreviousSortColumn = col;
         m_PreviousSortAscending = ascending;
      }
   }

   /**
    * The inner MouseListener used to do a sort when the mouse clicks.
    */
   private static class MouseListener extends MouseAdapter {
     private final SortableJTable owner;
     
      private SortableJTable m_Table = null;

      MouseListener(SortableJTable owner, SortableJTable table) {
         this.owner = owner;
         m_Table = table;
         m_Table.getTableHeader().addMouseListener(this);
      }

      public void mouseClicked(MouseEvent evt) {
         int[] selectedTrueRows = null;
        
         if (owner.m_SortableModel.getRowCount() == 0) {  // Do not allow sorting on empty tables
            return;
         }

         int viewColumn = m_Table.getColumnModel().getColumnIndexAtX(evt.getX());
         if ((evt.getClickCount() == 1) && (viewColumn >= 0)) {
            // Remember the selected rows.
            int[] selectedViewRows = m_Table.getSelectedRows();
            if (selectedViewRows != null && selectedViewRows.length > 0) {
               selectedTrueRows = new int[selectedViewRows.length];
               for (int i = 0; i < selectedViewRows.length; i++) {
                  selectedTrueRows[i] = owner.m_SortableModel.getTrueRowIndex(selectedViewRows[i]);
               }
            }
           
            // The wait cursor is set to provide feedback to the user that they need
            // to wait while sorting.
            Cursor oldCursor = owner.getTopLevelAncestor().getCursor();
            owner.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            m_Table.sortOnColumn(viewColumn);
                  
            // Now that the sort is finished, select the rows in the new order.
            if (selectedTrueRows != null) {
               m_Table.clearSelection();
               for (int i = 0; i < selectedTrueRows.length; i++) {
                  viewColumn = owner.m_SortableModel.getViewRowIndex(selectedTrueRows[i]);
                  m_Table.addRowSelectionInterval(viewColumn, viewColumn);
               }
            }
           
            // Reset the cursor back to where it was.
            owner.getTopLevelAncestor().setCursor(oldCursor);
         }
      }
   }
}
