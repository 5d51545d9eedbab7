package zaltevo.v0834api00.sam;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A small "please wait" window shown over a window while an operation runs
 * in the background. Like every ParentModalDialog it disables its parent while
 * shown; the user cannot close it. It is closed by dispatching a WINDOW_CLOSING
 * event to it, which re-enables the parent and disposes of it.
 */
public class BusyWindow extends ParentModalDialog {

   /**
    * Creates the window.
    * @param parent the window to disable while the busy window is shown
    */
   public BusyWindow(Window parent) {
      super(parent);
      setUndecorated(true);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // The user can't close the busy window with the escape key.
      getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

      JPanel panel = new JPanel(new BorderLayout(0, 10));
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                         BorderFactory.createEmptyBorder(15, 25, 15, 25)));
      JLabel label = new JLabel(SamResource.getGlobalString("BUSY_WINDOW_TEXT"), SwingConstants.CENTER);
      panel.add(label, BorderLayout.CENTER);
      JProgressBar progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      panel.add(progressBar, BorderLayout.SOUTH);
      getContentPane().add(panel);
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      pack();
   }

   /**
    * Shows or hides the window. On the event thread, with a parent, this is
    * done at once rather than later, so that the window is shown before the
    * operation it waits for can end, and toFront() applies to it.
    */
   public void setVisible(boolean b) {
      if (m_ParentToDialog != null && SwingUtilities.isEventDispatchThread()) {
         checkIfModal(b);
      }
      else {
         super.setVisible(b);
      }
   }
}
