package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

  /**
   * DriveTable is a class from which <code>DriveTable</code> 
   * objects may be instantiated.
   */
  final class DriveTable extends SortableJTable
  {
    /**
    * Constructor for class DriveTable.  This constructor creates
    * a <code>DriveTable</code> object backed by the given model.
    */
    DriveTable(SortableTableModel iModel)
    {
      super(iModel);	  
    }
    
    /**
     * Returning false lets Tab move the focus out of the table.
     */
    public boolean isManagingFocus() { return false; }
  } // end DriveTable.java
