/*
 * Drives the Storage Array menu of an array window through ArrayWindowFixture; the window is
 * opened once for the class and shared by all tests. Each test first clears the array's
 * configuration and refreshes the window, then acts through menu items and dialogs and checks
 * results through the window's facade. After each test it waits for the window to be enabled
 * again, so the next test does not click into a busy window. Where results arrive asynchronously,
 * the tests hand waitFor a Callable that refreshes the facade before checking.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.symbol.ControllerTime;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.ReturnCode;

/** The storage array's commands, from the Storage Array menu. */
public class ArrayCommandsTest
{
    /**
     * Same gigabyte constant as VolumeCommandsTest, so volume sizes agree across the configuration
     * tests.
     */
    static final long GB = VolumeCommandsTest.GB;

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

    /** Each test starts on an array without volumes. */
    @Before
    public void emptyArray() throws Exception
    {
        // Clearing goes through the facade; the refresh then makes the window show the empty array
        // before any menu is clicked.
        s_Window.facade().clearSAConfiguration();
        s_Window.refresh();
    }

    @After
    public void windowEnabled() throws Exception
    {
        // A command can leave the window disabled while its work finishes, so waiting here keeps
        // one test's operation from overlapping the next.
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
    }

    @Test
    public void redistributesVolumesToTheirPreferredOwners() throws Exception
    {
        // Controller A goes away and comes back: its volume stays on B.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Home", RAIDLevel.RAID0, GB);
        // Index 0 of the controller list is taken as A. Failing and restoring it moves the volume
        // to B and leaves it there, which the assertion confirms before the command runs.
        ControllerInfo a = s_Window.facade().getStorageArrayInfo().getControllerInfos()[0];
        s_Window.facade().setControllerToFailed(a);
        s_Window.facade().setControllerToOptimal(a);
        assertEquals("B", VolumeCommandsTest.volume(s_Window, "Home").getCurrentManagerInfo().getControllerSlotName());

        s_Window.clickMenuItem("MENU_ITEM_REDISTRIBUTE_VOLUMES");
        // Two steps follow: confirm the redistribute message box, then dismiss the progress dialog
        // with OK. Only after both is the volume back on A.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("MB_REDISTRIBUTE_VOLUMES_TITLE")), SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class),
            SamResource.getGlobalString("OK"));
        assertEquals("A", VolumeCommandsTest.volume(s_Window, "Home").getCurrentManagerInfo().getControllerSlotName());
    }

    @Test
    public void configuresTheArrayAutomatically() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_AUTO_CONFIGURATION");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_AUTO_CONFIG_TITLE"));

        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // Refreshed inside the check because the configuration runs on the array, and the
                // facade's state would not change without a refresh.
                s_Window.facade().refresh();
                return Boolean.valueOf(s_Window.facade().getStorageArrayInfo().getVolumeInfos().length > 0);
            }
        });
        DriveInfo drives[] = s_Window.facade().getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            // Every drive is in use once automatic configuration has created its volumes.
            assertFalse(drives[i].getAvailable());
        }
        s_Window.selectInLogicalView("Volume Group 1");
    }

    /** Once every drive is in use the array has nothing to configure: it says so. */
    @Test
    public void anAutomaticConfigurationTheArrayRefusesShowsItsError() throws Exception
    {
        // The facade's own automatic configuration uses up the free drives first. The volume count
        // is kept so the test can show the refused command created nothing.
        s_Window.facade().autoSAConfiguration();
        int volumes = s_Window.facade().getStorageArrayInfo().getVolumeInfos().length;

        s_Window.clickMenuItem("MENU_ITEM_AUTO_CONFIGURATION");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_AUTO_CONFIG_TITLE"));
        // The error shown must be the array's insufficient-capacity message, which
        // VolumeCommandsTest's helper closes.
        VolumeCommandsTest.closeError(SamResource.getErrorString(ReturnCode.RETCODE_INSUFFICIENT_CAPACITY));
        s_Window.facade().refresh();
        assertEquals(volumes, s_Window.facade().getStorageArrayInfo().getVolumeInfos().length);
    }

    @Test
    public void resetsTheConfigurationOnlyOnceTheUserTypesTheConfirmation() throws Exception
    {
        // Creates a volume and a cluster, so the reset must remove both volume groups and
        // clusters.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Everything", RAIDLevel.RAID5, GB);
        s_Window.facade().createCluster("Hosts");
        s_Window.refresh();

        s_Window.clickMenuItem("MENU_ITEM_RESET_CONFIGURATION");
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_RESET_CONFIG_TITLE"));
        // Cancel comes first: it must change nothing, so the single volume is still there
        // afterwards.
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
        assertEquals(1, s_Window.facade().getStorageArrayInfo().getVolumeInfos().length);

        s_Window.clickMenuItem("MENU_ITEM_RESET_CONFIGURATION");
        // The reset happens only once the confirmation text is typed. The test then waits on the
        // volume before checking that no volume groups or clusters remain.
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_RESET_CONFIG_TITLE")));
        VolumeCommandsTest.waitForVolume(s_Window, "Everything", -1);
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        assertEquals(0, info.getVolumeGroupInfos().length);
        assertEquals(0, info.getClusterInfos().length);
    }

    @Test
    public void synchronizesTheControllerClocks() throws Exception
    {
        // Controller B's clock has drifted an hour behind.
        long now = System.currentTimeMillis() / 1000;
        // ControllerTime values are in seconds, matching now, which is milliseconds divided by
        // 1000. B is set 3600 seconds behind A.
        ControllerTime drifted = new ControllerTime();
        drifted.setControllerATime(now);
        drifted.setControllerBTime(now - 3600);
        XDROutputStream argument = new XDROutputStream();
        drifted.xdrEncode(argument);
        // The drift is written straight through the array's handler with the SET_CONTROLLER_TIME
        // procedure and an empty credential, bypassing the window. The assertion then confirms
        // that B is more than 3000 seconds behind.
        s_Window.m_Array.handle(StorageArrayFacade.SET_CONTROLLER_TIME, new RPCOpaqueAuth(), argument.toByteArray(),
            new XDROutputStream());
        assertTrue(now - s_Window.facade().getControllerTime().getControllerBTime() > 3000);

        s_Window.clickMenuItem("MENU_ITEM_SET_CONTROLLER_CLOCKS");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_SET_CONTROLLER_CLOCKS_TITLE"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                long time = s_Window.facade().getControllerTime().getControllerBTime();
                // The clocks count as synchronized once B is within 60 seconds of the test
                // machine's clock.
                return Boolean.valueOf(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
            }
        });
    }
}
