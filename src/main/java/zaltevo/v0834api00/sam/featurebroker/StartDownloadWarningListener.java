package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

  /**
   * This class is called if the user selects to download an ESM package.
   * Prompts the user to verify by confirming their selection when the message
   * box is closed with an accepting response.
   */
  final class StartDownloadWarningListener extends WindowAdapter {
    private final ESMDownloadDialog dialog;

    StartDownloadWarningListener(ESMDownloadDialog iDialog) {
      dialog = iDialog;
    }

    /**
     * The event source must be the MessageBox; any other response closes the box without asking
     * for confirmation.
     */
    public void windowClosed(WindowEvent e) {
      MessageBox messageBox = (MessageBox) e.getSource();
      if (messageBox.getResponse() == 13) {
        // The dialog keeps the confirmation dialog and is its action listener, so the confirmed or
        // cancelled choice is handled by the dialog.
        dialog.m_StartDownloadConfirmDialog = new ConfirmationDialog(
            dialog, Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
            Resource.getString("CONFIRM_ESM_DOWNLOAD_MESSAGE"),
            Resource.getString("CONFIRMATION_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));
        dialog.m_StartDownloadConfirmDialog.setActionListener(dialog);
        dialog.m_StartDownloadConfirmDialog.setVisible(true);
      }
    }
  }
