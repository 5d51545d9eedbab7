package zaltevo.v0834api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Icon;

/**
 * A MessageBox that asks for confirmation of an operation and stays open,
 * busy, while the operation runs.
 * <p>
 * When the user confirms (OK, Yes or the caller's own button), the box
 * disables its buttons, shows the wait cursor and sends its action listener an
 * ActionEvent with the command "Confirmed"; it closes when <code>done()</code>
 * is called. It is the BackgroundTaskComplete of the operation's BackgroundTask
 * where the caller wants it so: <code>done()</code> closes the box,
 * <code>handleException()</code> closes it and shows the error. A box
 * closed without confirmation (Cancel, No, window close or Escape) does not
 * call the listener. Without a listener, confirming closes the box at once.
 */
public class ConfirmationBox extends MessageBox implements BackgroundTaskComplete {
   private ActionListener m_Listener = null;
   private boolean m_Busy = false;
   private boolean m_Closed = false;

   /**
    * Creates the box; the arguments are those of the MessageBox constructor.
    */
   public ConfirmationBox(Window parent, String title, String message, int messageType, int optionType, int defaultButton) {
      super(parent, title, message, messageType, optionType, defaultButton);
   }

   /**
    * Creates the box with its own icon; the arguments are those of the MessageBox constructor.
    */
   public ConfirmationBox(Window parent, String title, String message, Icon icon, int optionType, int defaultButton) {
      super(parent, title, message, icon, optionType, defaultButton);
   }

   /**
    * Creates the box with its own text on the confirming button
    * (option type MessageBox.CUSTOM_CANCEL_OPTION).
    */
   public ConfirmationBox(Window parent, String title, String message, String buttonText, int messageType, int optionType, int defaultButton) {
      super(parent, title, message, buttonText, messageType, optionType, defaultButton);
   }

   /**
    * Sets the listener told when the user confirms.
    */
   public void setActionListener(ActionListener listener) {
      m_Listener = listener;
   }

   /**
    * Connects the box to a help topic: F1 and the Help button (of
    * OK_CANCEL_HELP_OPTION) show it.
    * @param broker the help broker; may be null
    * @param helpID the help topic's ID
    */
   public void setHelpID(HelpBroker broker, String helpID) {
      if (broker != null) {
         broker.enableHelpKey(getRootPane(), helpID, null);
         if (m_HelpButton != null) {
            broker.enableHelpOnButton(m_HelpButton, helpID, null);
         }
      }
      if (m_HelpButton != null) {
         CSH.setHelpIDString(m_HelpButton, helpID);
      }
   }

   /**
    * Closes the box once the confirmed operation is over.
    */
   public void done() {
      closeBox();
   }

   /**
    * Closes the box and shows the error of the confirmed operation over the
    * box's parent. The response becomes CANCEL_RESPONSE, as the operation did
    * not take place.
    * @param e the exception the operation threw
    */
   public void handleException(Exception e) {
      Trace.println(8, "ConfirmationBox - confirmed operation failed: " + e);
      m_Response = CANCEL_RESPONSE;
      closeBox();

      String text;
      if (e instanceof ManagementOperationFailedException) {
         text = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
      }
      else {
         text = e.toString();
      }
      MessageBox errorBox = new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), text,
                                           ERROR_MESSAGE, OK_OPTION, DEFAULT_FIRST_BUTTON);
      errorBox.setVisible(true);
   }

   /**
    * Confirms on OK or Yes; the other buttons close the box.
    */
   protected void buttonPressed(int response) {
      if (response == OK_RESPONSE || response == YES_RESPONSE) {
         confirm(response);
      }
      else {
         super.buttonPressed(response);
      }
   }

   /**
    * Closes the box, unless it is busy with the confirmed operation.
    */
   protected void closeWindow() {
      if (!m_Busy) {
         closeBox();
      }
   }

   private void closeBox() {
      if (m_Closed) {
         return;
      }
      m_Closed = true;
      m_Busy = false;
      setCursor(Cursor.getDefaultCursor());
      super.closeWindow();
   }

   private void confirm(int response) {
      m_Response = response;
      if (m_Listener == null) {
         closeBox();
         return;
      }

      m_Busy = true;
      for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++) {
         Component button = m_ButtonPanel.getComponent(i);
         if (button != m_HelpButton) {
            button.setEnabled(false);
         }
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      m_Listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Confirmed"));
   }
}
