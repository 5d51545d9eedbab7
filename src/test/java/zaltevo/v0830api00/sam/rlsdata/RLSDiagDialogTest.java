/*
 * Runs the read-link-status diagnostics dialog from an array window, sets a new baseline, runs it
 * again and saves the table as CSV. errors sums a table's error-count columns, and waitForRows
 * polls until the table has rows. The test compares the sum from before the new baseline with the
 * sum after it to show the counts started again. The saved file is then checked line by line
 * against the table.
 */
package zaltevo.v0830api00.sam.rlsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;

/** Read-link-status diagnostics: run, counts per channel and device, a new baseline, saved as CSV. */
public class RLSDiagDialogTest
{
    /**
     * Opened once in open and closed once in close.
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
    public void countsSinceTheBaselineANewBaselineAndTheSavedFile() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_RLS_DIAGNOSTICS");
        RLSDiagDialog dialog = (RLSDiagDialog) ArrayWindowFixture.waitForWindow(RLSDiagDialog.class);
        JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        // The test waits for rows without pressing Run, so it relies on the dialog filling its
        // table when opened.
        waitForRows(table);
        // A channel row comes first, then the rows of the devices on it.
        assertEquals("Drive Channel 1", table.getValueAt(0, 0));
        assertEquals("Drive Tray 0, ESM Left", table.getValueAt(1, 0));
        long before = errors(table);
        // The first run must already show errors, or the drop checked after the new baseline could
        // not be seen.
        assertTrue(before > 0);

        // A new baseline: the counts start again from it.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("SET_BASELINE_BUTTON_TEXT"));
        // Setting a baseline raises two message boxes with the same title, each waited for only
        // after the one before has been answered with OK.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("RLS_SET_BASELINE_CONFIRM_HDR")),
            SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("RLS_SET_BASELINE_CONFIRM_HDR")),
            SamResource.getGlobalString("OK"));
        // Checked right after the second OK, so the table must already be empty by then.
        assertEquals(0, table.getRowCount());
        ArrayWindowFixture.pressButton(dialog, Resource.getString("RUN_BUTTON_TEXT"));
        waitForRows(table);
        // A strict drop: the counts since the new baseline must be fewer than those before it.
        assertTrue(errors(table) < before);
        assertTrue((String) table.getValueAt(1, 2), ((String) table.getValueAt(1, 2)).startsWith("00:0"));

        File file = new File(Files.createTempDirectory("rls").toFile(), "links");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("SAVE_AS_BUTTON_TEXT"));
        ArrayWindowFixture.chooseFile(file, null);
        // The name was given without an extension, so the file is expected as links.csv.
        final File saved = new File(file.getPath() + ".csv");
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(saved.exists());
            }
        });
        List lines = Files.readAllLines(saved.toPath());
        // One header line plus one line for each table row.
        assertEquals(table.getRowCount() + 1, lines.size());
        assertTrue((String) lines.get(0), ((String) lines.get(0)).startsWith("Devices,"));
        assertTrue((String) lines.get(1), ((String) lines.get(1)).startsWith("Drive Channel 1,"));
        // The device label contains a comma, so its CSV field is quoted; the channel label has
        // none and is written bare.
        assertTrue((String) lines.get(2), ((String) lines.get(2)).startsWith("\"Drive Tray 0, ESM Left\","));
        // The line must end with the row's last column, 8.
        assertTrue((String) lines.get(2), ((String) lines.get(2)).endsWith("," + table.getValueAt(1, 8)));
    }

    /** The sum of the error counts of the devices' rows. */
    private static long errors(JTable table)
    {
        long sum = 0;
        for (int row = 0; row < table.getRowCount(); row++)
        {
            // Columns 3 to 8 are summed, and an empty cell counts as 0, so cells 2, empty and 5
            // add 7.
            for (int column = 3; column < 9; column++)
            {
                String count = (String) table.getValueAt(row, column);
                sum += count.length() == 0 ? 0 : Long.parseLong(count);
            }
        }
        return sum;
    }

    private static void waitForRows(final JTable table) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Any row at all ends the wait, so callers read the table as soon as it is first
                // filled.
                return Boolean.valueOf(table.getRowCount() > 0);
            }
        });
    }
}
