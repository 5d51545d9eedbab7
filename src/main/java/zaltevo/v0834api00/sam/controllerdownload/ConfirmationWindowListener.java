/*
 * Reacts to the download confirmation box closing: on OK it checks the controllers again and
 * either shows the not-optimal warning or goes straight to the progress dialog; any other response
 * does nothing.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import zaltevo.v0834api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConfirmationWindowListener
    extends WindowAdapter
{
    private final MessageBox messageBox;
    private final DownloadMainScreenDialog dialog;

    ConfirmationWindowListener(MessageBox messageBox,
			       DownloadMainScreenDialog dialog)
    {
	this.messageBox = messageBox;
	this.dialog = dialog;
    }

    public void windowClosed(WindowEvent event)
    {
	int response = messageBox.getResponse();
	
	// 14 is the OK response
	if (response == 14)
	    {
		if (dialog.areAllControllersOptimal() == false)
		    {
			// continue with the progress dialog afterwards
			dialog.createControllerNotOptimalDialog
			    (1);
			return;
		    }
		dialog.createProgressAndCompletionStatusDialog();
	    }
    }
}
