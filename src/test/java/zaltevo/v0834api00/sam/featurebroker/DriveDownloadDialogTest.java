/*
 * Exercises the drive firmware and drive mode page download dialogs opened from the Diagnostics
 * menu, and a refused missing file. The download helper runs the shared sequence and returns the
 * table for each test to check versions after the dialog closes. That sequence is open, select
 * rows 0 and 1, browse to a temporary file, start, confirm by typing, and wait for both status
 * cells. drive maps a row back to the array's own drive record through the "Tray n, Slot m" text
 * in column 4. This lets shown versions be compared with what the facade reports after a refresh.
 */
package zaltevo.v0834api00.sam.featurebroker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.symbol.MelEntry;

/** Drive firmware and drive mode pages, from the Diagnostics menu. */
public class DriveDownloadDialogTest
{
    /**
     * One window for the class; the download tests and the missing-file test use the same array's
     * drives.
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
    public void downloadsFirmwareToTheSelectedDrivesAndShowsTheirNewVersion() throws Exception
    {
        // A file whose content is a VERSION line makes column 2 of the two selected rows show that
        // version; row 2 was not selected and keeps B04A.
        JTable table = download("MENU_ITEM_DOWNLOAD_DRIVES", "VERSION=B05C\n");
        waitForCell(table, 0, 2, "B05C");
        assertEquals("B05C", table.getValueAt(1, 2));
        assertEquals("B04A", table.getValueAt(2, 2));
        // Refreshes before reading the facade so its drive records reflect the download rather
        // than earlier data.
        s_Window.facade().refresh();
        // Drives are found by location text, not by index, because the table's row order need not
        // match the array's drive order.
        assertEquals("B05C", drive(table.getValueAt(1, 4)).getSoftwareVersion());
        assertEquals("B04A", drive(table.getValueAt(2, 4)).getSoftwareVersion());
    }

    @Test
    public void downloadsModePagesToTheSelectedDrivesAndLeavesTheirVersion() throws Exception
    {
        // Mode page content carries no VERSION line, and afterwards the drive's version must be
        // unchanged.
        JTable table = download("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES", "mode pages\n");
        // The whole log is read, so the expected 2 counts every entry with event number 0x1404,
        // matching the two drives download selects.
        MelEntry entries[] = s_Window.facade().getMelEntries(s_Window.facade().getMelExtent().getBeginSeqNum());
        int loaded = 0;
        for (int i = 0; i < entries.length; i++)
        {
            loaded += entries[i].getEventNumber() == 0x1404 ? 1 : 0;
        }
        assertEquals(2, loaded);
        // The version column of row 0 still equals the version the array reports for that drive.
        assertEquals(drive(table.getValueAt(0, 4)).getSoftwareVersion(), table.getValueAt(0, 2));
    }

    @Test
    public void aFileThatIsNotThereIsRefused() throws Exception
    {
        s_Window.clickMenuText(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVES"));
        DriveDownloadDialog dialog = (DriveDownloadDialog) ArrayWindowFixture.waitForWindow(DriveDownloadDialog.class);
        final JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Only row 3 is selected, so its status cell is the one that would change if a
                // download began.
                table.setRowSelectionInterval(3, 3);
            }
        });
        ArrayWindowFixture.pressButton(dialog, Resource.getString("BROWSE_BUTTON_TEXT"));
        // The name is chosen in a new, empty temporary directory, so the file does not exist.
        ArrayWindowFixture.chooseFile(new File(Files.createTempDirectory("drive").toFile(), "missing.bin"), null);
        ArrayWindowFixture.pressButton(dialog, Resource.getString("START_BUTTON_TEXT"));
        // Start must raise an error box with the file selection error title instead of the typed
        // confirmation.
        java.awt.Dialog message = ArrayWindowFixture.waitForDialog(zaltevo.v0834api00.sam.MessageBox.class,
            Resource.getString("FILE_SELECTION_ERROR_TITLE"));
        ArrayWindowFixture.pressButton(message, zaltevo.v0834api00.sam.SamResource.getGlobalString("OK"));
        // An empty status cell shows that no download was started for the selected drive.
        assertEquals("", table.getValueAt(3, 5));
        ArrayWindowFixture.pressButton(dialog, zaltevo.v0834api00.sam.SamResource.getGlobalString("CANCEL"));
    }

    /** Selects the first two drives of the dialog the item opens, downloads the file to them, waits until both are done. */
    private static JTable download(String item, String content) throws Exception
    {
        s_Window.clickMenuText(Resource.getString(item));
        DriveDownloadDialog dialog = (DriveDownloadDialog) ArrayWindowFixture.waitForWindow(DriveDownloadDialog.class);
        final JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // The interval is inclusive: rows 0 and 1, two drives.
                table.setRowSelectionInterval(0, 1);
            }
        });
        File file = File.createTempFile("drive", ".bin");
        // Writes the content as UTF-8 bytes; the firmware test relies on the VERSION line inside
        // it.
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        ArrayWindowFixture.pressButton(dialog, Resource.getString("BROWSE_BUTTON_TEXT"));
        ArrayWindowFixture.chooseFile(file, null);
        ArrayWindowFixture.pressButton(dialog, Resource.getString("START_BUTTON_TEXT"));
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));
        // Waits for row 1 to complete, then checks row 0 as well; row 2 was not selected, so its
        // empty status shows it was left alone.
        waitForCell(table, 1, 5, Resource.getString("STATUS_COMPLETE"));
        assertEquals(Resource.getString("STATUS_COMPLETE"), table.getValueAt(0, 5));
        assertEquals("", table.getValueAt(2, 5));
        // The dialog is closed with Cancel after completion, and the returned table can still be
        // read by the caller.
        ArrayWindowFixture.pressButton(dialog, zaltevo.v0834api00.sam.SamResource.getGlobalString("CANCEL"));
        return table;
    }

    /**
     * Returns the drive whose tray and slot form the given text, e.g. tray 1 slot 2 matches "Tray
     * 1, Slot 2", or null if none does.
     */
    private static DriveInfo drive(Object location)
    {
        DriveInfo drives[] = s_Window.facade().getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (location.toString().equals("Tray " + drives[i].getLocationInfo().getTrayInfo().getTrayId() + ", Slot "
                + drives[i].getLocationInfo().getSlot()))
            {
                return drives[i];
            }
        }
        return null;
    }

    /**
     * The call is made on the expected text, so a null cell simply compares as not equal while the
     * wait continues.
     */
    private static void waitForCell(final JTable table, final int row, final int column, final String text) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(text.equals(table.getValueAt(row, column)));
            }
        });
    }
}
