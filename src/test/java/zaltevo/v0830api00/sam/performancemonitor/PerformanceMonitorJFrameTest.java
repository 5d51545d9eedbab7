/*
 * Runs the performance monitor from an array window holding two volumes, Data and Logs, and checks
 * its rate table, both save formats, and how it reacts to ownership and cache changes made through
 * the facade. start opens the monitor from the menu, sets the polling interval to 3 and starts it.
 * Each test then polls the frame's JTable until a condition holds, reads its cells as strings, and
 * stops and closes the frame at the end. ios reads a row's column 1 count written with thousands
 * separators, and save drives Save As with a chosen file filter and waits for the file to appear.
 */
package zaltevo.v0830api00.sam.performancemonitor;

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
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.VolumeCache;

/** The performance monitor: polling, the rates of controllers, volumes and the array, saved as a report and comma-delimited. */
public class PerformanceMonitorJFrameTest
{
    /**
     * Opened once in open and closed once in close; every test starts its own monitor frame on it.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // 1L << 30 is 2^30 = 1,073,741,824; both volumes get this size.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Data", 5, 1L << 30);
        ArrayWindowFixture.createVolume(s_Window.facade(), "Logs", 1, 1L << 30);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void pollsShowsAndSavesTheRates() throws Exception
    {
        final PerformanceMonitorJFrame frame = start();
        final JTable table = (JTable) ArrayWindowFixture.find(frame, JTable.class, null);

        // After a poll: controller A with its two volumes, controller B without any, the array's totals.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // The totals row's column 6 must parse above zero, so a table whose rows exist but
                // whose rates are still zero does not end the wait.
                return Boolean.valueOf(table.getRowCount() == 5 && Double.parseDouble((String) table.getValueAt(4, 6)) > 0);
            }
        });
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_STOP_BUTTON"));
        // Stopping is confirmed by Start becoming enabled again; the sums checked below rely on
        // the table no longer changing.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(frame.m_StartButton.isEnabled());
            }
        });
        assertEquals("Controller in slot A", table.getValueAt(0, 0));
        assertEquals("Storage array totals", table.getValueAt(4, 0));
        long controllers = 0;
        // Rows 0 to 3 are walked. For example, with controller A at 120, Volume Data at 70, Volume
        // Logs at 50 and controller B at 0, A must equal 70 + 50, B has no volume rows so its sum
        // is 0, and the totals row must hold 120 + 0 = 120.
        for (int row = 0; row < 4; row++)
        {
            // each controller's row, then its volumes' rows
            if (((String) table.getValueAt(row, 0)).startsWith("Controller in slot "))
            {
                long volumes = 0;
                // The bound of 4 keeps the walk off the totals row; it stops at the first row that
                // is not a volume.
                for (int next = row + 1; next < 4 && ((String) table.getValueAt(next, 0)).startsWith("Volume "); next++)
                {
                    volumes += ios(table, next);
                }
                assertEquals(volumes, ios(table, row));
                controllers += ios(table, row);
            }
        }
        assertEquals(controllers, ios(table, 4));
        // Column 7 must be at least column 6; the CSV header below names them Current and Maximum.
        assertTrue(Double.parseDouble((String) table.getValueAt(4, 7)) >= Double.parseDouble((String) table.getValueAt(4, 6)));

        // The name has a dot, so save expects the report under exactly that name.
        String report = new String(Files.readAllBytes(save(frame, "rates.txt", "SAVE_STATISTICS_REPORT_FILTER_DESCRIPTION").toPath()), "UTF-8");
        assertTrue(report, report.startsWith("Performance statistics for storage array: StandIn"));
        assertTrue(report, report.contains("Volume Data") && report.contains("Time monitored: 00:00:0")
            && report.contains("Polling interval (seconds): 3"));
        // Saved with no extension under the comma-delimited filter, the file is expected as
        // rates.csv; entry 2 is the column header and entry 8 the totals row.
        List lines = Files.readAllLines(save(frame, "rates", "SAVE_STATISTICS_COMMADELIMIT_FILTER_DESCRIPTION").toPath());
        assertEquals("Devices,Total,Read,Cache Hit,Current,Maximum,Current,Maximum", lines.get(2));
        // The count comes from ios, so it has no thousands separators; a comma inside it would
        // split the field.
        assertEquals("Storage array totals," + ios(table, 4) + "," + table.getValueAt(4, 2) + "," + table.getValueAt(4, 3) + ","
            + table.getValueAt(4, 4) + "," + table.getValueAt(4, 5) + "," + table.getValueAt(4, 6) + "," + table.getValueAt(4, 7),
            lines.get(8));
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_CLOSE_BUTTON"));
    }

    @Test
    public void aVolumeChangingOwnerStopsTheMonitoring() throws Exception
    {
        final PerformanceMonitorJFrame frame = start();
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(((JTable) ArrayWindowFixture.find(frame, JTable.class, null)).getRowCount() > 0);
            }
        });
        // The first volume is moved to whichever of the first two controllers does not currently
        // manage it, chosen by comparing the first controller's reference with the volume's
        // current manager.
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        VolumeInfo volume = info.getVolumeInfos()[0];
        ControllerInfo controllers[] = info.getControllerInfos();
        s_Window.facade().assignVolumeOwnership(volume,
            controllers[0].getControllerRef().equals(volume.getCurrentManager()) ? controllers[1] : controllers[0]);

        // The monitor must answer the ownership change with its own error MessageBox and the
        // ownership text.
        java.awt.Dialog message = ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("PM_ERROR_TITLE"));
        assertEquals(Resource.getString("PM_ERROR_OWNERSHIPS"), ArrayWindowFixture.messageText(message));
        ArrayWindowFixture.pressButton(message, SamResource.getGlobalString("OK"));
        // Checked right after OK without waiting, so the monitor must already have stopped when
        // the message was shown.
        assertTrue(frame.m_StartButton.isEnabled());
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_CLOSE_BUTTON"));
    }

    @Test
    public void aCacheTurnedOffMidRunKeepsTheCacheHitsCounting() throws Exception
    {
        final PerformanceMonitorJFrame frame = start();
        final JTable table = (JTable) ArrayWindowFixture.find(frame, JTable.class, null);
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(table.getRowCount() == 5);
            }
        });
        VolumeInfo volume = ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), "Data");
        // A VolumeCache built from the volume's current settings, with read caching turned off, is
        // written back while the monitor keeps polling.
        VolumeCache cache = new VolumeCache(volume.getCache());
        cache.setReadCacheEnable(false);
        s_Window.facade().setVolumeCacheParams(volume, cache);

        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Waits until the totals row reports a positive count before reading the rows.
                return Boolean.valueOf(ios(table, 4) > 0);
            }
        });
        // If no row is labelled Volume Data, data stays 0 and the checks below use row 0.
        int data = 0;
        for (int row = 0; row < 5; row++)
        {
            // Every row's Cache Hit column must parse as a non-negative number, even after the
            // cache is turned off.
            assertTrue((String) table.getValueAt(row, 3), Double.parseDouble((String) table.getValueAt(row, 3)) >= 0);
            data = "Volume Data".equals(table.getValueAt(row, 0)) ? row : data;
        }

        // the volume's hits (its cache hit percentage of its IOs) go on growing at the next poll
        final int row = data;
        // One-element arrays let the Callable keep values across waits and pass them back to the
        // loop.
        final long ios[] = { 0 };
        final double hits[] = { 0 };
        // Twice over, wait until the row's count grows, then take hits as count times hit column:
        // 200 IOs at 50 gives 10000, and a later poll of 260 IOs at 40 gives 10400, which passes
        // because it exceeds 10000.
        for (int poll = 0; poll < 2; poll++)
        {
            final double before = hits[0];
            ArrayWindowFixture.waitFor(new Callable()
            {
                public Object call()
                {
                    // A count no higher than the last one seen means no new poll has landed yet,
                    // so the wait goes on.
                    if (ios(table, row) <= ios[0])
                    {
                        return null;
                    }
                    ios[0] = ios(table, row);
                    hits[0] = ios[0] * Double.parseDouble((String) table.getValueAt(row, 3));
                    return Boolean.TRUE;
                }
            });
            assertTrue(hits[0] > before);
        }
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_STOP_BUTTON"));
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_CLOSE_BUTTON"));
    }

    /** Opens the monitor from the window's menu and starts it polling every 3 seconds. */
    private static PerformanceMonitorJFrame start() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_PERFORMANCE_MONITOR");
        final PerformanceMonitorJFrame frame = (PerformanceMonitorJFrame) ArrayWindowFixture.waitForWindow(PerformanceMonitorJFrame.class);
        // The spin box is set on the event thread before Start is pressed, so polling starts at 3
        // seconds, the interval the saved report must show.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ((SpinBox) ArrayWindowFixture.find(frame, SpinBox.class, null)).setPosition(3);
            }
        });
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_START_BUTTON"));
        return frame;
    }

    private static long ios(JTable table, int row)
    {
        // Commas are removed before parsing, so 1,234 reads as 1234; an empty or non-numeric cell
        // throws NumberFormatException.
        return Long.parseLong(((String) table.getValueAt(row, 1)).replace(",", ""));
    }

    private static File save(PerformanceMonitorJFrame frame, String name, String filterKey) throws Exception
    {
        // Each save gets a new temporary directory, so no earlier file of that name is there.
        File file = new File(Files.createTempDirectory("rates").toFile(), name);
        ArrayWindowFixture.pressButton(frame, Resource.getString("PM_SAVE_AS_BUTTON"));
        ArrayWindowFixture.chooseFile(file, Resource.getString(filterKey));
        // A name with no dot is expected to gain .csv, so rates becomes rates.csv while rates.txt
        // is kept as given.
        final File saved = name.indexOf('.') < 0 ? new File(file.getPath() + ".csv") : file;
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(saved.exists());
            }
        });
        return saved;
    }
}
