package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

  /**
   *ESMTable is a class from which <code>ESMTable</code> 
   * objects may be instantiated.
   */
  final class ESMTable extends SortableJTable
  {
    /**
    * Constructor for class ESMTable.  This constructor creates
    * a <code>ESMTable</code> object backed by the given model.
    */
    ESMTable(SortableTableModel iModel)
    {
      super(iModel);	  
    }
    
    /**
     * Returning false leaves Tab and Shift-Tab to move focus out of the table instead of between
     * its cells.
     */
    public boolean isManagingFocus() { return false; }
  } // end ESMTable.java
