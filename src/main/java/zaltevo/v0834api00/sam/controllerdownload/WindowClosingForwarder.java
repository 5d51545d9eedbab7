/*
 * Forwards a window-closing event from the progress dialog to the main download dialog, so closing
 * the progress dialog also closes the main one.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClosingForwarder extends WindowAdapter
{
    private final DownloadMainScreenDialog dialog;
    WindowClosingForwarder(DownloadMainScreenDialog dialog)
    {
	this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event)
    {
	dialog.dispatchEvent(event);
    }
}
