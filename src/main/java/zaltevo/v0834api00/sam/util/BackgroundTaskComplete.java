package zaltevo.v0834api00.sam.util;

/**
 * The object told how a BackgroundTask ended. Both methods are called on the
 * Swing event thread.
 */
public interface BackgroundTaskComplete {

   /**
    * Called when the task's operation has finished without an exception.
    */
   public void done();

   /**
    * Called when the task's operation has thrown an exception.
    * @param e the exception thrown by the operation
    */
   public void handleException(Exception e);
}
