/*
 * Waits for a message box to close and, only when its response is 14, writes the read link status
 * data to the file picked earlier, using the dialog reached through the file chooser listener.
 */
package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.v0834api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

final class OverwriteConfirmationListener extends WindowAdapter {

	private final File selectedFile;
	private final RLSDiagDialog.FileChooserActionListener listener;
	
	OverwriteConfirmationListener(final File inSelectedFile, final RLSDiagDialog.FileChooserActionListener inListener) {
		selectedFile = inSelectedFile;
		listener = inListener;
	}
	
    public void windowClosed(WindowEvent e) {

        // The event source is cast to MessageBox, so this listener only works when attached to
        // one; any other response leaves the file unwritten.
        if (((MessageBox) e.getSource()).getResponse() == 14)
        {
            listener.dialog.writeRLSDataToFile(selectedFile);
        }
    }

}
