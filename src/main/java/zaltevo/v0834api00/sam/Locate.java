package zaltevo.v0834api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.symbol.TrayRef;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Makes the indicator lights of storage array trays flash so that the trays
 * can be found, until the user closes the box that says so.
 */
public class Locate implements BackgroundTaskComplete {
   private Window m_Parent;
   private StorageArrayFacade m_Facade;
   private TrayRef[] m_Trays = null;
   private BusyWindow m_BusyWindow = null;

   /**
    * Creates the locator.
    * @param parent the window the boxes are shown over
    * @param facade the storage array of the trays
    */
   public Locate(Window parent, StorageArrayFacade facade) {
      m_Parent = parent;
      m_Facade = facade;
   }

   /**
    * Starts the indicator lights of the trays flashing, then shows a box;
    * closing the box stops them.
    * @param trays the trays to locate
    */
   public void locateDriveTray(TrayRef[] trays) {
      m_Trays = trays;

      m_BusyWindow = new BusyWindow(m_Parent);
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();

      new BackgroundTask(this) {
         public void performOp() throws ManagementOperationFailedException {
            m_Facade.startTrayIdentification(m_Trays);
         }
      }.start();
   }

   /**
    * The lights are flashing: tell the user, and stop them when the box closes.
    */
   public void done() {
      closeBusyWindow();

      MessageBox box = new MessageBox(m_Parent,
                                      SamResource.getGlobalString("LOCATE_TRAY_TITLE"),
                                      SamResource.getGlobalString("LOCATE_TRAY_TEXT"),
                                      MessageBox.INFORMATION_MESSAGE,
                                      MessageBox.OK_OPTION,
                                      MessageBox.DEFAULT_FIRST_BUTTON);
      box.addWindowListener(new LocateBoxListener(this));
      box.setVisible(true);
   }

   /**
    * The lights could not be started: show why.
    */
   public void handleException(Exception e) {
      closeBusyWindow();
      showError(e);
   }

   private void closeBusyWindow() {
      if (m_BusyWindow != null) {
         m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
         m_BusyWindow = null;
      }
   }

   private void showError(Exception e) {
      String text;
      if (e instanceof ManagementOperationFailedException) {
         text = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
      }
      else {
         text = e.toString();
      }
      MessageBox errorBox = new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), text,
                                           MessageBox.ERROR_MESSAGE, MessageBox.OK_OPTION,
                                           MessageBox.DEFAULT_FIRST_BUTTON);
      errorBox.setVisible(true);
   }

   /**
    * Stops the flashing lights in the background.
    */
   void stopLocating() {
      new BackgroundTask(new StopComplete(this)) {
         public void performOp() throws ManagementOperationFailedException {
            m_Facade.stopIdentification();
         }
      }.start();
   }

   /**
    * Stops the lights when the user closes the box.
    */
   static class LocateBoxListener extends WindowAdapter {
      private final Locate m_Locate;

      LocateBoxListener(Locate locate) {
         m_Locate = locate;
      }

      public void windowClosed(WindowEvent event) {
         m_Locate.stopLocating();
      }
   }

   /**
    * Reports a failure to stop the lights.
    */
   static class StopComplete implements BackgroundTaskComplete {
      private final Locate m_Locate;

      StopComplete(Locate locate) {
         m_Locate = locate;
      }

      public void done() {
         Trace.println(15, "Locate - indicator lights stopped.");
      }

      public void handleException(Exception e) {
         m_Locate.showError(e);
      }
   }
}
