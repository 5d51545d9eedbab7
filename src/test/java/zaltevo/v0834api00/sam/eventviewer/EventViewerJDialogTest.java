/*
 * Drives the event log dialog from the main window against an array that class setup gives one
 * volume and one failed drive, checking the table, the details pane, both save formats, clearing
 * and cancelling a clear, and the Update count. All three tests share one window and one event
 * log. Each test therefore reads counts from the log itself rather than assuming a fixed total,
 * and it adds its own events by renaming the array. Rows and saved files are awaited by polling,
 * because the table and the files fill in after the call that starts them returns.
 */
package zaltevo.v0834api00.sam.eventviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.EventResource;

/** The event log: critical and all events, details, saved as text and comma-delimited, cleared. */
public class EventViewerJDialogTest
{
    /**
     * One window for the whole class; its facade is the array whose event log the tests read and
     * compare with the table.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // The volume and the drive failure each log an event, and the first test expects both of
        // them in the table.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Data", 5, 1L << 30);
        // Failing the first drive the array reports gives the one critical event the viewer lists
        // while only critical events are shown.
        s_Window.facade().setDriveToFailed(s_Window.facade().getStorageArrayInfo().getDriveInfos()[0]);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void showsSavesAndClearsTheEventsTheCommandsLogged() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_EVENT_LOG");
        final EventViewerJDialog viewer = (EventViewerJDialog) ArrayWindowFixture.waitForWindow(EventViewerJDialog.class);
        // The first JTable in the dialog is the event list; the dialog opens showing only critical
        // events, so the table starts with a single row.
        final JTable table = (JTable) ArrayWindowFixture.find(viewer, JTable.class, null);

        // Critical events first: the failed drive, with its details.
        waitForRows(table, 1);
        // Column 4 carries the event description and column 2 the component type, as the saved
        // text's labels also show.
        assertEquals("Drive failed", table.getValueAt(0, 4));
        assertEquals("Drive", table.getValueAt(0, 2));
        // The details pane already describes the first row without any selection being made here.
        String details = ((JTextPane) ArrayWindowFixture.find(viewer, JTextPane.class, null)).getText();
        assertTrue(details, details.contains("Event category: Failure"));

        // All events, newest first: the array's start, the volume created, the drive failed.
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));
        // The expected row count comes from the array's whole log, from its first sequence number.
        // Newest is row 0, so with 3 entries row 2 is the start, row 1 the volume and row 0 the
        // failure.
        int events = s_Window.facade().getMelEntries(s_Window.facade().getMelExtent().getBeginSeqNum()).length;
        waitForRows(table, events);
        assertEquals("Storage array started", table.getValueAt(events - 1, 4));
        assertEquals("Volume created", table.getValueAt(events - 2, 4));
        assertEquals("Drive failed", table.getValueAt(events - 3, 4));

        // Every row is selected before Save As, and the checks below expect events other than the
        // first row in each file.
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_SELECT_ALL"));
        // A name with an extension plus the text filter gives the labelled text format, with lines
        // such as "Description: ...".
        File text = save(viewer, "events.txt", EventResource.getString("EV_FILE_FILTER_DESC"));
        String saved = new String(Files.readAllBytes(text.toPath()), "UTF-8");
        assertTrue(saved, saved.contains("Description: Volume created") && saved.contains("Component type: Volume")
            && saved.contains("Event category: Command") && saved.contains("Description: Storage array started"));
        // Without an extension the saved name gains ".csv" (see save), so the file has one header
        // line plus one line per event: 3 events give 4 lines.
        List lines = Files.readAllLines(save(viewer, "events", EventResource.getString("EV_FILE_COMMADELIMIT_FILTER_DESC")).toPath());
        assertEquals(events + 1, lines.size());
        assertEquals(EventResource.getString("EV_COMMA_DELIMITED_HEADER"), lines.get(0));
        assertTrue((String) lines.get(events - 1), ((String) lines.get(events - 1)).contains(",1001,Volume created,Command,Informational,Volume,"));

        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_CLEAR_ALL"));
        // Clearing asks for a typed confirmation before anything is removed.
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));
        waitForRows(table, 0);
        // An empty table alone could be a display effect, so the array's own log is checked as
        // well.
        assertEquals(0, s_Window.facade().getMelEntries(s_Window.facade().getMelExtent().getBeginSeqNum()).length);
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_CLOSE"));
    }

    @Test
    public void aCancelledClearLeavesTheLog() throws Exception
    {
        // Renaming logs an event, so the log has an entry even if the first test already cleared
        // it; last is that entry's sequence number.
        s_Window.facade().setSAUserLabel("Lab");
        long last = s_Window.facade().getMelExtent().getEndSeqNum();
        s_Window.clickMenuItem("MENU_ITEM_EVENT_LOG");
        EventViewerJDialog viewer = (EventViewerJDialog) ArrayWindowFixture.waitForWindow(EventViewerJDialog.class);
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_CLEAR_ALL"));
        // Cancel on the confirmation must return to the viewer without clearing.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class),
            zaltevo.v0834api00.sam.SamResource.getGlobalString("CANCEL"));
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_CLOSE"));
        // An unchanged end sequence number means nothing was cleared and nothing new was logged
        // while the dialog was open.
        assertEquals(last, s_Window.facade().getMelExtent().getEndSeqNum());
        // A fresh EventDecoder's column 4, the table's description column, is applied to the entry
        // at last to show that it is still the rename.
        assertEquals("Storage array name changed", new EventDecoder(new JTextPane()).getColumnObject(
            s_Window.facade().getMelEntries(last)[0], 4));
    }

    /** Update reads no count of 0, and changes the list the table shows on the event thread only. */
    @Test
    public void updateTakesTheCountShownAndChangesTheListOnTheEventThread() throws Exception
    {
        // Two renames give at least two entries, so a count of 1 later makes the table visibly
        // shrink.
        s_Window.facade().setSAUserLabel("One");
        s_Window.facade().setSAUserLabel("Two");
        s_Window.clickMenuItem("MENU_ITEM_EVENT_LOG");
        EventViewerJDialog viewer = (EventViewerJDialog) ArrayWindowFixture.waitForWindow(EventViewerJDialog.class);
        final JTable table = (JTable) ArrayWindowFixture.find(viewer, JTable.class, null);
        // Toggles the new dialog from critical-only to all events, as in the first test.
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));
        int events = s_Window.facade().getMelEntries(s_Window.facade().getMelExtent().getBeginSeqNum()).length;
        waitForRows(table, events);
        // The first text field in the dialog is the count that Update reads.
        final JTextField count = (JTextField) ArrayWindowFixture.find(viewer, JTextField.class, null);
        final AbstractButton update = (AbstractButton) ArrayWindowFixture.find(viewer, AbstractButton.class,
            EventResource.getString("EV_BUTTON_LABEL_UPDATE"));

        // The text is set and the click made on the event thread, as a user's would be.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                count.setText("0");
                update.doClick();
            }
        });
        // A fixed pause is used instead of a wait because nothing should change, so waiting for
        // the current row count would pass at once.
        Thread.sleep(1000);
        // A count of 0 leaves the rows as they were.
        assertEquals(events, table.getRowCount());

        // While the event thread is busy, the list it paints stays whole.
        final int rows[] = new int[1];
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                count.setText("1");
                update.doClick();
                try
                {
                    // Holds the event thread for a second after Update, so any change to the
                    // table's list that is queued for the event thread cannot run yet.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
                // Read on the still-held event thread, so the model must still report the full
                // count.
                rows[0] = table.getModel().getRowCount();
            }
        });
        assertEquals(events, rows[0]);
        // Once the event thread is free, the table drops to the single row the count of 1 asks
        // for.
        waitForRows(table, 1);
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_CLOSE"));
    }

    /**
     * Each call saves into a new temporary directory, so a file from an earlier save cannot
     * satisfy the wait.
     */
    private static File save(EventViewerJDialog viewer, String name, String filter) throws Exception
    {
        final File file = new File(Files.createTempDirectory("events").toFile(), name);
        ArrayWindowFixture.pressButton(viewer, EventResource.getString("EV_BUTTON_LABEL_SAVE_AS"));
        ArrayWindowFixture.chooseFile(file, filter);
        // Predicts the name actually written: "events" has no dot and becomes "events.csv", while
        // "events.txt" stays as is.
        final File saved = file.getName().indexOf('.') < 0 ? new File(file.getPath() + ".csv") : file;
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // Every save in the first test contains the array's start event, so finding its
                // text shows the file has been written.
                return Boolean.valueOf(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Storage array started"));
            }
        });
        return saved;
    }

    /**
     * Polls for an exact row count, so the same helper waits for the table to grow or to shrink.
     */
    private static void waitForRows(final JTable table, final int rows) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(table.getRowCount() == rows);
            }
        });
    }
}
