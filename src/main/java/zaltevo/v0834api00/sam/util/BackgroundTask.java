package zaltevo.v0834api00.sam.util;

import zaltevo.trace.Trace;

import javax.swing.SwingUtilities;

/**
 * A thread that runs one operation away from the Swing event thread and then
 * hands the outcome to a BackgroundTaskComplete on the event thread:
 * <code>done()</code> when the operation returned, <code>handleException()</code>
 * when it threw. Subclasses supply the operation in <code>performOp()</code>.
 */
public abstract class BackgroundTask extends Thread {
   private BackgroundTaskComplete m_Target;

   /**
    * Creates the task.
    * @param target the object told how the operation ended; may be null
    */
   public BackgroundTask(BackgroundTaskComplete target) {
      m_Target = target;
   }

   /**
    * The operation to run in the background.
    */
   public abstract void performOp() throws Exception;

   /**
    * Runs the operation and reports its outcome to the target.
    */
   public void run() {
      Exception failure = null;
      try {
         performOp();
      }
      catch (Exception e) {
         Trace.println(8, "BackgroundTask - operation failed: " + e);
         failure = e;
      }
      if (m_Target != null) {
         SwingUtilities.invokeLater(new Completion(m_Target, failure));
      }
   }

   /**
    * Calls the target on the event thread.
    */
   private static class Completion implements Runnable {
      private final BackgroundTaskComplete m_Target;
      private final Exception m_Exception;

      Completion(BackgroundTaskComplete target, Exception exception) {
         m_Target = target;
         m_Exception = exception;
      }

      public void run() {
         if (m_Exception == null) {
            m_Target.done();
         }
         else {
            m_Target.handleException(m_Exception);
         }
      }
   }
}
