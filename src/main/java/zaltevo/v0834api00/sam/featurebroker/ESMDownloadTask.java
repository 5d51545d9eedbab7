package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

  /**
   * A download ESM Task object is a class used to instantiate objects used 
   * to download ESMs in the background.
   */
  final class ESMDownloadTask extends BackgroundTask {
  
    private final ESMDownloadDialog dialog;
  
  /**
   * The constructor used to create a <code>ESMDownloadTask</code> object
   * which downloads ESMs in the background
   */
    ESMDownloadTask
    (
      ESMDownloadDialog iDialog,
      BackgroundTaskComplete iCallback
    )
    {
      // The callback is kept by the superclass, which reports to it how performOp ended.
      super(iCallback);
      dialog = iDialog;
    }
    
    /**
    * Performs the ESM download.
    */
    public void performOp() throws Exception
    {
      dialog.performESMDownload();
    }
  }
