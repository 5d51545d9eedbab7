/*
 * Handles the closing of the controller-not-optimal warning: OK continues to the step chosen when
 * the warning was built, while any other response sends this dialog the same WINDOW_CLOSING event
 * the Cancel button sends.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ControllerNotOptimalWindowListener
    extends WindowAdapter
{
    private final int nextDialog;
    private final DownloadMainScreenDialog dialog;

    ControllerNotOptimalWindowListener(int nextDialog,
				       DownloadMainScreenDialog dialog)
    {
	this.nextDialog = nextDialog;
	this.dialog = dialog;
    }
    
    public void windowClosed(WindowEvent event)
    {
	// The dialog's field is set by createControllerNotOptimalDialog before it attaches this
	// listener, so this reads the newest warning box.
	int response =
	    dialog.m_ControllerNotOptimalDialog.getResponse();
	// 14 is the OK response
	if (response == 14)
	    dialog.showNextDialog(nextDialog);
	else
	    dialog.dispatchEvent(new WindowEvent
				 (dialog,
				  WindowEvent.WINDOW_CLOSING));
    }
}
