package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

  /**
   * A download drive task object is a class used to instantiate objects used 
   * to download drives in the background.
   */
  final class DriveDownloadTask extends BackgroundTask {
  
    private final DriveDownloadDialog dialog;
  
  /**
   * The constructor used to create a <code>DriveDownloadTask</code> object
   * which downloads drives in the background
   */
    DriveDownloadTask
    (
      DriveDownloadDialog iDialog,
      BackgroundTaskComplete iCallback
    )
    {
      super(iCallback);
      dialog = iDialog;
    }
    
    /**
    * Performs the drive download.
    */
    public void performOp() throws Exception
    {
      // All work happens in the dialog; any exception it throws propagates unchanged.
      dialog.performDriveDownload();
    }
  }
