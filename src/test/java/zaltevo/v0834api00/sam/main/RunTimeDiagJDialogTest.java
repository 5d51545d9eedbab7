/*
 * Drives controller A's run-time diagnostics dialog through an array window fixture that is opened
 * once for the class and closed after it. Each test first notes the next event sequence number. It
 * then opens the dialog from the controller's popup menu, picks a channel and an optional custom
 * pattern file, and presses Start. Finally it checks both the results pane and the controller A
 * events logged since that number. The two tests share the fixture's array, so the one that marks
 * controller B failed sets it back to optimal in a finally block.
 */
package zaltevo.v0834api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.symbol.MelEntry;

/** Run-time diagnostics of a controller. */
public class RunTimeDiagJDialogTest
{
    /**
     * Set in open and read by every helper, so the helpers work only between open and close.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void runsTheTestsOnTheChosenChannelWithACustomPattern() throws Exception
    {
        // Taken before the dialog opens, so events(start) returns only what this run logs.
        long start = nextEvent();
        // Picks combo index 3. The pattern holds two lines of hex byte pairs, which
        // openDiagnostics writes to a temporary file.
        Window dialog = openDiagnostics(3, "A5 5A 0F\nF0");
        // Start asks for a typed confirmation, and the tests run only once it is given.
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));
        String results = waitForResults(dialog);
        // The full results text is the assertion message, so a failure shows what the dialog
        // reported.
        assertTrue(results, results.startsWith(Resource.getString("RUNTIME_ALL_TESTS_PASSED")));
        assertTrue(results, results.contains("Test: Data loopback\n  Channel: 3\n  Level: External\n  Result: Passed"));
        // The read and write tests report the port by the same number as the chosen channel.
        assertTrue(results, results.contains("Test: Read\n  Port: 3\n") && results.contains("Test: Write\n  Port: 3\n"));

        // The controller was quiesced for the tests and is back in service.
        assertEquals("[Controller quiesced, Run-time diagnostics passed, Controller resumed]", events(start).toString());
        // This Close button exists only because the finished run has replaced Cancel with it,
        // which is what waitForResults waits for.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("RUNTIME_CLOSE_BUTTON"));
    }

    @Test
    public void aBadPatternFileOrARefusedQuiesceRunsNothing() throws Exception
    {
        long start = nextEvent();
        // "A5 5" ends on a lone hex digit. The dialog rejects it with the illegal hex error before
        // any confirmation, so no event is logged.
        Window dialog = openDiagnostics(1, "A5 5");
        MessageBox error = (MessageBox) ArrayWindowFixture.waitForWindow(MessageBox.class);
        assertEquals(Resource.getString("RUNTIME_ILLEGAL_HEX_ERR"), ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
        assertEquals("[]", events(start).toString());
        // The dialog stays open after the error, so it is cancelled before the next one opens.
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));

        // With controller B offline, A cannot be quiesced: the array's refusal is shown, no test runs.
        ControllerInfo b = s_Window.facade().getStorageArrayInfo().getControllerInfos()[1];
        // With B failed, the array refuses to quiesce A. The refusal is error string 15, and it
        // appears in the results pane in place of test results.
        s_Window.facade().setControllerToFailed(b);
        try
        {
            start = nextEvent();
            // Index 0 (all channels) and the default pattern leave the quiesce refusal as the only
            // thing that can stop the run.
            dialog = openDiagnostics(0, null);
            ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));
            assertEquals(SamResource.getErrorString(15), waitForResults(dialog));
            assertEquals("[]", events(start).toString());
            ArrayWindowFixture.pressButton(dialog, Resource.getString("RUNTIME_CLOSE_BUTTON"));
        }
        finally
        {
            // Runs even when an assertion fails, so the shared array gets controller B back for
            // the other test.
            s_Window.facade().setControllerToOptimal(s_Window.facade().getStorageArrayInfo().getControllerInfos()[1]);
        }
    }

    /**
     * Opens the diagnostics of controller A from its popup menu, chooses the channel (its
     * position in the list; 0 is all channels) and the custom pattern (null: the default one),
     * and presses Start.
     */
    private static Window openDiagnostics(final int channel, String pattern) throws Exception
    {
        // The node labelled "Controller A" is opened, which is why events keeps only entries from
        // slot A.
        s_Window.rightClick("Controller A");
        s_Window.clickPopupItem("MENU_ITEM_RUNTIME_DIAGNOSTICS");
        final Window dialog = ArrayWindowFixture.waitForWindow(RunTimeDiagJDialog.class);
        // Swing components are changed only on the event thread. The first combo found in the
        // dialog is taken as the channel list.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ((JComboBox) ArrayWindowFixture.find(dialog, JComboBox.class, null)).setSelectedIndex(channel);
            }
        });
        if (pattern != null)
        {
            // The file is deleted when the JVM exits. The pattern is written as US-ASCII, one byte
            // per character.
            final File file = File.createTempFile("pattern", ".txt");
            file.deleteOnExit();
            Files.write(file.toPath(), pattern.getBytes("US-ASCII"));
            // This button is pressed before the path goes into the first text field of the dialog.
            ArrayWindowFixture.pressButton(dialog, Resource.getString("RUNTIME_CUSTOM_PATTERN_STR"));
            ArrayWindowFixture.onEventThread(new Runnable()
            {
                public void run()
                {
                    ((JTextField) ArrayWindowFixture.find(dialog, JTextField.class, null)).setText(file.getPath());
                }
            });
        }
        // Returns right after Start, so callers wait for the confirmation or error window
        // themselves.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("RUNTIME_START_BUTTON"));
        return dialog;
    }

    /** Waits until the run is over (Cancel has become Close) and returns the results shown. */
    private static String waitForResults(final Window dialog) throws Exception
    {
        return (String) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // No Close button means the run is not over yet, and null is returned to keep
                // waiting.
                if (ArrayWindowFixture.find(dialog, javax.swing.AbstractButton.class, Resource.getString("RUNTIME_CLOSE_BUTTON")) == null)
                {
                    return null;
                }
                JTextPane pane = (JTextPane) ArrayWindowFixture.find(dialog, JTextPane.class, null);
                // Trimmed so leading or trailing blank lines do not upset the startsWith and
                // equality checks.
                return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
            }
        });
    }

    private static long nextEvent() throws Exception
    {
        // One past the log's current end, so getMelEntries(start) leaves out every earlier entry.
        return s_Window.facade().getMelExtent().getEndSeqNum() + 1;
    }

    /** The descriptions of the events of controller A logged since the given sequence number. */
    private static Vector events(long start) throws Exception
    {
        // Holds the entries of all components since start. Only those located at the controller in
        // slot A are kept, decoded as UTF-8.
        MelEntry entries[] = s_Window.facade().getMelEntries(start);
        Vector events = new Vector();
        for (int i = 0; i < entries.length; i++)
        {
            if (entries[i].getComponentLocation().equals("Controller in slot A"))
            {
                events.addElement(new String(entries[i].getEventData(), "UTF-8"));
            }
        }
        // A Vector prints as "[a, b]", the form the tests compare against; an empty one prints
        // "[]".
        return events;
    }
}
