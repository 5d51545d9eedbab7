package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;

  /**
   *ESMDownloadDialogClosure is a class from which <code>ESMDownloadDialogClosure</code> 
   * objects may be instantiated.
   */
  final class ESMDownloadDialogClosure extends SortableJTable
  {
    /**
    * Constructor for class ESMDownloadDialogClosure.  This constructor creates
    * a <code>ESMDownloadDialogClosure</code> object backed by the given model.
    */
    ESMDownloadDialogClosure(SortableTableModel iModel)
    {
      super(iModel);	  
    }
    
    public boolean isManagingFocus() { return false; }
  } // end ESMDownloadDialogClosure.java
