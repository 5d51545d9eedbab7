package zaltevo.v0834api00.sam.featurebroker;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

  /**
   * The key listener that is invoked when the ESC key
   * is released.  It closes the dialog.
   */
  final class ESMTableEscapeKeyListener extends KeyAdapter 
  {
    private final ESMDownloadDialog dialog;
  
    ESMTableEscapeKeyListener(ESMDownloadDialog iDialog)
    {
      dialog = iDialog;
    }
  
    /**
     * Dispatches WINDOW_CLOSING instead of disposing, so closing goes through the dialog's own
     * window listeners and default close operation.
     */
    public void keyReleased(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    }
  }
