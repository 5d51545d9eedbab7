/*
 * Checks the ESM firmware download dialog. On the default array it lists two trays, and a version
 * file sent to the second tray updates that tray's shown and stored versions. An array opened with
 * one ESM per tray shows the missing second ESM as not available. Columns 3 and 5 carry the
 * versions of a tray's two ESMs and column 7 the status. After the dialog closes, the facade is
 * refreshed and the versions of every component of type value 5 are joined to check which ESMs
 * changed.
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
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ComponentInfo;

/** ESM firmware, from the Diagnostics menu. */
public class ESMDownloadDialogTest
{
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
    public void downloadsFirmwareToTheSelectedTraysAndShowsTheESMsNewVersion() throws Exception
    {
        s_Window.clickMenuText(Resource.getString("MENU_ITEM_DOWNLOAD_ESMS"));
        ESMDownloadDialog dialog = (ESMDownloadDialog) ArrayWindowFixture.waitForWindow(ESMDownloadDialog.class);
        final JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        // The default array shows two trays, both starting at version 9327.
        assertEquals(2, table.getRowCount());
        assertEquals("9327", table.getValueAt(1, 3));
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Only the second tray is selected, so the first must keep its version.
                table.setRowSelectionInterval(1, 1);
            }
        });
        // The file gets a .dlp name and a VERSION line, and 9330 is the version expected
        // afterwards.
        File file = new File(Files.createTempDirectory("esm").toFile(), "esm9330.dlp");
        Files.write(file.toPath(), "VERSION=9330\n".getBytes("UTF-8"));
        ArrayWindowFixture.pressButton(dialog, Resource.getString("BROWSE_BUTTON_TEXT"));
        ArrayWindowFixture.chooseFile(file, null);
        ArrayWindowFixture.pressButton(dialog, Resource.getString("START_BUTTON_TEXT"));
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));

        // Status and both version cells are waited for together, so the check cannot pass on a
        // partly updated row.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(Resource.getString("STATUS_COMPLETE").equals(table.getValueAt(1, 7))
                    && "9330".equals(table.getValueAt(1, 3)) && "9330".equals(table.getValueAt(1, 5)));
            }
        });
        assertEquals("9327", table.getValueAt(0, 3));
        // The dialog is closed with Cancel before the array is refreshed and read.
        ArrayWindowFixture.closeWith(dialog, SamResource.getGlobalString("CANCEL"));
        s_Window.facade().refresh();
        ComponentInfo components[] = s_Window.facade().getStorageArrayInfo().getComponentInfos();
        String versions = "";
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].getComponentData().getComponentType().getValue() == 5)
            {
                // Each matching component adds its ESM version and a space, hence the trailing
                // space in the expected text.
                versions += components[i].getComponentData().getEsm().getSoftwareVersion() + " ";
            }
        }
        // Four ESMs in the array's component order: the first tray's two stay at 9327 and the
        // second tray's two become 9330.
        assertEquals("9327 9327 9330 9330 ", versions);
    }

    @Test
    public void listsTraysWithOneESM() throws Exception
    {
        // A separate window opened with esm.count set to 1; closing it in finally leaves the
        // shared window untouched even if an assertion fails.
        ArrayWindowFixture window = ArrayWindowFixture.open("esm.count", "1");
        try
        {
            window.clickMenuText(Resource.getString("MENU_ITEM_DOWNLOAD_ESMS"));
            ESMDownloadDialog dialog = (ESMDownloadDialog) ArrayWindowFixture.waitForWindow(ESMDownloadDialog.class);
            JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
            assertEquals(2, table.getRowCount());
            assertEquals("9327", table.getValueAt(0, 3));
            // Column 5, the second ESM's version, shows the not-available string because each tray
            // has only one ESM.
            assertEquals(Resource.getString("ESM_DATA_NA"), table.getValueAt(0, 5));
            ArrayWindowFixture.closeWith(dialog, SamResource.getGlobalString("CANCEL"));
        }
        finally
        {
            window.close();
        }
    }
}
