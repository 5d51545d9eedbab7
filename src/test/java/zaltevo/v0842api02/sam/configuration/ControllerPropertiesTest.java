/*
 * Tests the controller properties dialog through the running array window. One fixture window is
 * opened before all tests and shared by them, so each test must leave the array as it found it.
 * Each test opens the dialog from the "Controller B:" popup menu and checks what it shows against
 * the facade's own data. The first test checks an optimal controller's properties, time and
 * interface tables. The second fails the controller first and checks the error box and the dialog
 * that follows.
 */
package zaltevo.v0842api02.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.Resource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

/**
 * The properties of a controller: base properties with the controller's time, its drive and
 * host interfaces, its network settings.
 */
public class ControllerPropertiesTest
{
    /**
     * Shared by both tests; any state a test changes on it must be put back, because JUnit does
     * not fix the order the tests run in.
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
    public void showsTheControllersPropertiesTimeAndInterfaces() throws Exception
    {
        StorageArrayFacade facade = s_Window.facade();
        // Index 1 is the second controller, the one the tree labels "Controller B:".
        ControllerInfo controller = facade.getStorageArrayInfo().getControllerInfos()[1];
        s_Window.rightClick("Controller B:");
        s_Window.clickPopupItem("MENU_ITEM_PROPERTIES");
        // waitForWindow returns only once a ControllerProperties window has appeared, so the
        // dialog's fields can be read straight after.
        final ControllerProperties dialog = (ControllerProperties) ArrayWindowFixture.waitForWindow(ControllerProperties.class);

        String shown = ArrayWindowFixture.shownText(dialog);
        assertTrue(shown, shown.startsWith("Controller in tray 85, slot B\nIP address: 192.168.128.102\n"));
        assertTrue(shown, shown.contains("Serial number: 1T33210002\n"));
        assertTrue(shown, shown.contains("Subnet mask: 255.255.255.0\n"));

        // The controller's own clock, kept current while the dialog is open.
        long arrayTime = facade.getControllerTime().getControllerBTime();
        // A one-element array, so the anonymous Callable below can read the first text while the
        // variable stays final.
        final String timeText[] = { dialog.m_WorkaroundJLabel.getText() };
        // Formatting the resource pattern with an empty argument gives just its fixed prefix,
        // whose length is then cut off the label to leave the date.
        String prefix = MessageFormat.format(Resource.getString("CONTROLLER_TIME"), new Object[] { "" });
        // The pattern is the one Date.toString uses, in US locale; dividing by 1000 gives seconds,
        // the unit of getControllerBTime.
        long shownTime = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            .parse(timeText[0].substring(prefix.length())).getTime() / 1000;
        // Allows 5 seconds between the facade's reading and the dialog's, since the two are read
        // at slightly different moments.
        assertTrue(timeText[0], Math.abs(shownTime - arrayTime) <= 5);
        // Waits until the label differs from its first text, showing the time is refreshed while
        // the dialog is open.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!timeText[0].equals(dialog.m_WorkaroundJLabel.getText()));
            }
        });

        // Interfaces tab: the drive channels, then the host ports the controller reports.
        JTabbedPane tabs = (JTabbedPane) ArrayWindowFixture.find(dialog, JTabbedPane.class, null);
        // The second tab is the interfaces tab; its first JTable is the drive channel table.
        JTable driveTable = (JTable) ArrayWindowFixture.find((java.awt.Container) tabs.getComponentAt(1), JTable.class, null);
        assertEquals(controller.getDriveInterfaces().length, driveTable.getRowCount());
        JTable hostTable = dialog.m_HostInterfaceTable;
        assertEquals(facade.getControllerHostInterfaces(controller).length, hostTable.getRowCount());
        // The first host port row shows its number "1" in column 0 and its speed in column 4.
        assertEquals("1", hostTable.getValueAt(0, 0).toString());
        assertEquals("2 Gbps", hostTable.getValueAt(0, 4));
        assertEquals(Resource.getString("HOST_INTERFACE_TABLE_LABEL"),
            ((JLabel) ArrayWindowFixture.find(dialog.m_HostInterfacePanel, JLabel.class, null)).getText());

        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        // Waits until the dialog is gone, so the next test does not find this window.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!dialog.isShowing());
            }
        });
    }

    @Test
    public void showsAnOfflineControllersPropertiesAsLastReadAndSaysItCouldNotBeRead() throws Exception
    {
        StorageArrayFacade facade = s_Window.facade();
        // Fails controller B in the facade; refresh makes the window show the new state before the
        // menu is used.
        facade.setControllerToFailed(facade.getStorageArrayInfo().getControllerInfos()[1]);
        s_Window.refresh();
        try
        {
            s_Window.rightClick("Controller B:");
            s_Window.clickPopupItem("MENU_ITEM_PROPERTIES");
            // Opening properties of the failed controller first gives an error box, which has to
            // be dismissed with OK before the dialog shows.
            Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
            assertEquals(Resource.getString("CONTROLLER_NOT_READ"), ArrayWindowFixture.messageText(error));
            ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
            ControllerProperties dialog = (ControllerProperties) ArrayWindowFixture.waitForWindow(ControllerProperties.class);
            String shown = ArrayWindowFixture.shownText(dialog);
            assertTrue(shown, shown.startsWith("Controller in tray 85, slot B\n"));
            // The row count is compared with the stored controller info rather than a fresh query,
            // because the dialog shows the data last read.
            assertEquals(facade.getStorageArrayInfo().getControllerInfos()[1].getHostInterfaces().length,
                dialog.m_HostInterfaceTable.getRowCount());
            ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
        }
        finally
        {
            // Runs even when an assertion fails, so the shared window's controller is optimal
            // again for the other test.
            facade.setControllerToOptimal(facade.getStorageArrayInfo().getControllerInfos()[1]);
            s_Window.refresh();
        }
    }
}
