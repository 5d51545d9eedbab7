package zaltevo.v0834api00.sam;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorted view of another table model (the true model). Rows are reordered,
 * never copied: view row i shows true row getTrueRowIndex(i). Changes of the
 * true model are passed on; the rows are sorted again on each change unless
 * sortOnUpdateEvent(false) was called.
 */
public class SortableTableModel extends AbstractTableModel implements TableModelListener {
   private TableModel m_TrueModel = null;
   private int[] m_Indexes = new int[0];
   private Vector m_SortColumns = new Vector();   // Vector of Integers
   private boolean m_Ascending = true;
   private boolean m_SortOnUpdate = true;

   /**
    * Creates a view of the given model, in the model's own order.
    * @param model the true model
    */
   public SortableTableModel(TableModel model) {
      setTrueModel(model);
   }

   public TableModel getTrueModel() {
      return m_TrueModel;
   }

   /**
    * Replaces the true model, keeping the current sort order.
    * @param model the new true model
    */
   public void setTrueModel(TableModel model) {
      int oldColumnCount = getColumnCount();
      if (m_TrueModel != null) {
         m_TrueModel.removeTableModelListener(this);
      }
      m_TrueModel = model;
      if (m_TrueModel != null) {
         m_TrueModel.addTableModelListener(this);
      }
      resetIndexes();
      if (oldColumnCount == getColumnCount()) {
         fireTableDataChanged();
      }
      else {
         fireTableStructureChanged();
      }
   }

   /**
    * Returns the true model's row shown at a view row.
    * @param viewRow the row of this model
    * @return the row of the true model, or -1 for a row out of range
    */
   public int getTrueRowIndex(int viewRow) {
      checkIndexes();
      if (viewRow < 0 || viewRow >= m_Indexes.length) {
         return -1;
      }
      return m_Indexes[viewRow];
   }

   /**
    * Returns the view row that shows a row of the true model.
    * @param trueRow the row of the true model
    * @return the row of this model, or -1 for a row out of range
    */
   public int getViewRowIndex(int trueRow) {
      checkIndexes();
      for (int i = 0; i < m_Indexes.length; i++) {
         if (m_Indexes[i] == trueRow) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Sorts the rows on the given columns: on the first column, then on the
    * second where the first is equal, and so on.
    * @param columns the columns of the true model, as a Vector of Integers
    * @param ascending true for ascending, false for descending
    */
   public void sort(Vector columns, boolean ascending) {
      m_SortColumns = (Vector)columns.clone();
      m_Ascending = ascending;
      checkIndexes();
      sortIndexes();
      fireTableDataChanged();
   }

   /**
    * Sets whether the rows are sorted again when the true model changes.
    */
   public void sortOnUpdateEvent(boolean sortOnUpdate) {
      m_SortOnUpdate = sortOnUpdate;
   }

   // TableModel methods ======================================================

   public Class getColumnClass(int column) {
      return m_TrueModel.getColumnClass(column);
   }

   public int getColumnCount() {
      return (m_TrueModel == null) ? 0 : m_TrueModel.getColumnCount();
   }

   public String getColumnName(int column) {
      return m_TrueModel.getColumnName(column);
   }

   public int getRowCount() {
      checkIndexes();
      return m_Indexes.length;
   }

   public Object getValueAt(int row, int column) {
      return m_TrueModel.getValueAt(getTrueRowIndex(row), column);
   }

   public boolean isCellEditable(int row, int column) {
      return m_TrueModel.isCellEditable(getTrueRowIndex(row), column);
   }

   public void setValueAt(Object value, int row, int column) {
      m_TrueModel.setValueAt(value, getTrueRowIndex(row), column);
   }

   // TableModelListener method ===============================================

   /**
    * Passes a change of the true model on, in view rows.
    */
   public void tableChanged(TableModelEvent e) {
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
         resetIndexes();
         fireTableStructureChanged();
         return;
      }

      if (e.getType() != TableModelEvent.UPDATE || m_Indexes.length != trueRowCount()) {
         resetIndexes();
         fireTableDataChanged();
         return;
      }

      if ((m_SortOnUpdate && m_SortColumns.size() > 0) || e.getLastRow() >= m_Indexes.length) {
         if (m_SortOnUpdate) {
            sortIndexes();
         }
         fireTableDataChanged();
         return;
      }

      for (int trueRow = e.getFirstRow(); trueRow <= e.getLastRow(); trueRow++) {
         int viewRow = getViewRowIndex(trueRow);
         if (viewRow >= 0) {
            fireTableChanged(new TableModelEvent(this, viewRow, viewRow, e.getColumn()));
         }
      }
   }

   // Private methods =========================================================

   /**
    * Rebuilds the row order if the true model's row count changed without an event.
    */
   private void checkIndexes() {
      if (m_Indexes.length != trueRowCount()) {
         resetIndexes();
      }
   }

   /**
    * Restores the true model's order, then applies the current sort.
    */
   private void resetIndexes() {
      int count = trueRowCount();
      m_Indexes = new int[count];
      for (int i = 0; i < count; i++) {
         m_Indexes[i] = i;
      }
      sortIndexes();
   }

   private void sortIndexes() {
      if (m_SortColumns.size() == 0 || m_TrueModel == null) {
         return;
      }
      Integer[] rows = new Integer[m_Indexes.length];
      for (int i = 0; i < rows.length; i++) {
         rows[i] = Integer.valueOf(m_Indexes[i]);
      }
      Arrays.sort(rows, new RowComparator());
      for (int i = 0; i < rows.length; i++) {
         m_Indexes[i] = rows[i].intValue();
      }
   }

   private int trueRowCount() {
      return (m_TrueModel == null) ? 0 : m_TrueModel.getRowCount();
   }

   /**
    * Orders rows of the true model on the sort columns.
    */
   private class RowComparator implements Comparator {
      private final char m_DecimalSeparator;
      private final char m_GroupingSeparator;

      RowComparator() {
         DecimalFormatSymbols symbols = new DecimalFormatSymbols();
         m_DecimalSeparator = symbols.getDecimalSeparator();
         m_GroupingSeparator = symbols.getGroupingSeparator();
      }

      public int compare(Object row1, Object row2) {
         int r1 = ((Integer)row1).intValue();
         int r2 = ((Integer)row2).intValue();
         for (int i = 0; i < m_SortColumns.size(); i++) {
            int column = ((Integer)m_SortColumns.elementAt(i)).intValue();
            if (column < 0 || column >= m_TrueModel.getColumnCount()) {
               continue;
            }
            int result = compareValues(m_TrueModel.getValueAt(r1, column), m_TrueModel.getValueAt(r2, column));
            if (result != 0) {
               return m_Ascending ? result : -result;
            }
         }
         return 0;
      }

      private int compareValues(Object o1, Object o2) {
         if (o1 == null || o2 == null) {
            return (o1 == null) ? ((o2 == null) ? 0 : -1) : 1;
         }
         if (o1 instanceof Number && o2 instanceof Number) {
            return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
         }
         if (o1 instanceof Date && o2 instanceof Date) {
            return ((Date)o1).compareTo((Date)o2);
         }
         if (o1 instanceof Boolean && o2 instanceof Boolean) {
            boolean b1 = ((Boolean)o1).booleanValue();
            return (b1 == ((Boolean)o2).booleanValue()) ? 0 : (b1 ? 1 : -1);
         }
         return compareStrings(o1.toString(), o2.toString());
      }

      /**
       * Compares two texts ignoring case, taking runs of digits as numbers, so
       * that "Drive 2" comes before "Drive 10" and "9.5 GB" before "10 GB".
       */
      private int compareStrings(String s1, String s2) {
         int i = 0;
         int j = 0;
         while (i < s1.length() && j < s2.length()) {
            if (Character.isDigit(s1.charAt(i)) && Character.isDigit(s2.charAt(j))) {
               int end1 = numberEnd(s1, i);
               int end2 = numberEnd(s2, j);
               int result = Double.compare(numberValue(s1.substring(i, end1)), numberValue(s2.substring(j, end2)));
               if (result != 0) {
                  return result;
               }
               i = end1;
               j = end2;
            }
            else {
               char c1 = Character.toLowerCase(s1.charAt(i));
               char c2 = Character.toLowerCase(s2.charAt(j));
               if (c1 != c2) {
                  return c1 - c2;
               }
               i++;
               j++;
            }
         }
         return (s1.length() - i) - (s2.length() - j);
      }

      /**
       * Returns the end of the number starting at start: digits, groups of
       * exactly three digits after a grouping separator, and one decimal part.
       */
      private int numberEnd(String s, int start) {
         int end = digitsEnd(s, start);
         while (end + 4 <= s.length() && s.charAt(end) == m_GroupingSeparator
                && digitsEnd(s, end + 1) == end + 4) {
            end += 4;
         }
         if (end + 1 < s.length() && s.charAt(end) == m_DecimalSeparator && Character.isDigit(s.charAt(end + 1))) {
            end = digitsEnd(s, end + 1);
         }
         return end;
      }

      private int digitsEnd(String s, int start) {
         int end = start;
         while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
         }
         return end;
      }

      private double numberValue(String number) {
         StringBuffer buf = new StringBuffer();
         for (int k = 0; k < number.length(); k++) {
            char c = number.charAt(k);
            if (Character.isDigit(c)) {
               buf.append(Character.forDigit(Character.digit(c, 10), 10));
            }
            else if (c == m_DecimalSeparator) {
               buf.append('.');
            }
         }
         try {
            return Double.parseDouble(buf.toString());
         }
         catch (NumberFormatException e) {
            return 0.0;
         }
      }
   }
}
