/*
 * Handles the closing of a warning box shown over the ESM file chooser: depending on its response
 * it either commits the chosen file and closes the chooser, or shows the chooser again with focus.
 */
package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

  final class FileChooserWarningListener extends WindowAdapter {
  
    private final ESMDownloadDialog.FileChooserJDialog dialog;
  
    FileChooserWarningListener(ESMDownloadDialog.FileChooserJDialog iDialog) {
      dialog = iDialog;
    }
  
    public void windowClosed(WindowEvent e) {
  
      // The event source must be a MessageBox, or this cast throws.
      MessageBox messageBox = (MessageBox)e.getSource();
  
      // An accepting response closes the file chooser, anything else shows it again
      if (messageBox.getResponse() == 13) {
        dialog.setMembersAndCloseFileChooser();
      } else {
        dialog.setVisible(true);
        dialog.repaint();
        dialog.toFront();
        dialog.requestFocus();
      }
    }
  }
