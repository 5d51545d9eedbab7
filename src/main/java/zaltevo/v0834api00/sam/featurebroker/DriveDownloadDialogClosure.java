package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

  /**
   * DriveDownloadDialogClosure is a class from which <code>DriveDownloadDialogClosure</code> 
   * objects may be instantiated.
   */
  final class DriveDownloadDialogClosure extends SortableJTable
  {
    /**
    * Constructor for class DriveDownloadDialogClosure.  This constructor creates
    * a <code>DriveDownloadDialogClosure</code> object backed by the given model.
    */
    DriveDownloadDialogClosure(SortableTableModel iModel)
    {
      super(iModel);	  
    }
    
    public boolean isManagingFocus() { return false; }
  } // end DriveDownloadDialogClosure.java
