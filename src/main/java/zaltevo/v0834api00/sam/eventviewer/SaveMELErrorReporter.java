package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.EventResource;

/**
 * Tells the user, on the event thread, that the events could not be written
 * to the file.
 */
final class SaveMELErrorReporter implements Runnable
{
    private final EventViewerJDialog.SaveMELWorkerThread thread;

    SaveMELErrorReporter(EventViewerJDialog.SaveMELWorkerThread p_thread)
    {
        thread = p_thread;
    }

    public void run()
    {
        // Runs on the event thread, so the message box is built there and shown with the worker's
        // dialog as owner.
        MessageBox messageBox = new MessageBox(thread.dialog,
                EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
                SamResource.getGlobalString("ERROR_WRITING_FILE"),
                18, 4, 10);
        messageBox.setVisible(true);
    }
}
