/*
 * Tests the controller popup menu of the physical view: offline, online, active, quiesce and
 * unquiesce, cancelled confirmations, and commands the array refuses. One window with a single
 * volume, OnA, is opened for the class. Tests right-click a controller by its tool tip and confirm
 * through a box or by typing. They check the result through tool tips, controller status, volume
 * ownership or the controller shell's "i" output. After each test the array is restored to both
 * controllers optimal and unquiesced with OnA on A.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.symbol.ControllerStatus;
import zaltevo.v0834api00.symbol.ReturnCode;

/** The controller commands, from the controller popup menu of the physical view. */
public class ControllerCommandsTest
{
    /**
     * All tests share this window except makesAPassiveControllerActive, which opens its own.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // RAID level 1, 1 GB, created before the refresh so the window shows it.
        ArrayWindowFixture.createVolume(s_Window.facade(), "OnA", 1, 1L << 30);
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    /** Both controllers back online and moving data, the volume on A, and the window showing it. */
    @After
    public void bothControllersWork() throws Exception
    {
        // Waits first so no command is still running while the state is restored.
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
        StorageArrayFacade facade = s_Window.facade();
        facade.refresh();
        ControllerInfo controllers[] = facade.getStorageArrayInfo().getControllerInfos();
        // Only controllers that are not optimal are brought back, but every controller is
        // unquiesced. OnA is then assigned to A, since quiescing or failing a controller can move
        // it to B.
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].getStatus().getValue() != ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
            {
                facade.setControllerToOptimal(controllers[i]);
            }
            facade.unQuiesceController(controllers[i].getControllerRef());
        }
        facade.assignVolumeOwnership(ArrayWindowFixture.volume(facade.getStorageArrayInfo(), "OnA"), controller(s_Window, "A"));
        s_Window.refresh();
    }

    @Test
    public void placesAControllerOffline() throws Exception
    {
        s_Window.rightClick("Controller B:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_OFFLINE");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_OFFLINE_CONTROLLER_TITLE"));

        // The tool tip changes once the window shows the new state; the status is then read from a
        // freshly refreshed facade.
        ArrayWindowFixture.waitForToolTip(s_Window, "Controller B: " + SamResource.getGlobalString("OFFLINE"));
        assertEquals(ControllerStatus.CONTROLLER_STATUS_FAILED, controller(s_Window, "B").getStatus().getValue());
    }

    @Test
    public void placesAControllerOnline() throws Exception
    {
        // B is failed directly through the facade so the online command has something to change.
        s_Window.facade().setControllerToFailed(controller(s_Window, "B"));
        s_Window.refresh();

        s_Window.rightClick("Controller B:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_ONLINE");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_ONLINE_CONTROLLER_TITLE"));

        ArrayWindowFixture.waitForToolTip(s_Window, "Controller B: " + SamResource.getGlobalString("OPTIMAL"));
        assertEquals(ControllerStatus.CONTROLLER_STATUS_OPTIMAL, controller(s_Window, "B").getStatus().getValue());
    }

    @Test
    public void makesAPassiveControllerActive() throws Exception
    {
        // Opens a second window with controller B configured passive. finally always closes it
        // after waiting for it to be enabled, so a failed assertion does not leave it open.
        ArrayWindowFixture window = ArrayWindowFixture.open("controller.B.mode", "passive");
        try
        {
            window.rightClick("Controller B:");
            window.clickPopupItem("MENU_ITEM_CONTROLLER_ACTIVE");
            ArrayWindowFixture.confirmBox(Resource.getString("MB_ACTIVE_CONTROLLER_TITLE"));

            // Passes once the tool tip shows B as optimal and active.
            ArrayWindowFixture.waitForToolTip(window, "Controller B: " + SamResource.getGlobalString("OPTIMAL") + ", active");
            assertTrue(controller(window, "B").getActive());
        }
        finally
        {
            ArrayWindowFixture.waitForWindowEnabled(window);
            window.close();
        }
    }

    @Test
    public void quiescesAController() throws Exception
    {
        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_QUIESCE");
        // Quiesce requires the typed confirmation rather than a plain box.
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("CD_QUIESCE_CONTROLLER_TITLE")));

        // The other controller takes over its volumes.
        waitForOwner("OnA", "B");
        // indexOf > 0 requires ", quiesced" to appear after some other text in A's shell output.
        assertTrue(shell("A").indexOf(", quiesced") > 0);
    }

    @Test
    public void unquiescesAController() throws Exception
    {
        // A is quiesced directly so the unquiesce command has something to undo. Its completion is
        // reported in a message box that must be dismissed.
        s_Window.facade().quiesceController(controller(s_Window, "A").getControllerRef());
        s_Window.refresh();

        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_UNQUIESCE");
        Window done = ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"));
        ArrayWindowFixture.pressButton(done, SamResource.getGlobalString("OK"));

        // No "quiesced" anywhere in A's shell output.
        assertEquals(-1, shell("A").indexOf("quiesced"));
    }

    @Test
    public void cancelledConfirmationsChangeNothing() throws Exception
    {
        s_Window.rightClick("Controller B:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_OFFLINE");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(ConfirmationBox.class,
            Resource.getString("MB_OFFLINE_CONTROLLER_TITLE")), SamResource.getGlobalString("CANCEL"));
        // Waiting after each cancel makes sure the next right-click lands on an idle window.
        ArrayWindowFixture.waitForWindowEnabled(s_Window);

        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_QUIESCE");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("CD_QUIESCE_CONTROLLER_TITLE")), SamResource.getGlobalString("CANCEL"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);

        assertEquals(ControllerStatus.CONTROLLER_STATUS_OPTIMAL, controller(s_Window, "B").getStatus().getValue());
        assertEquals(-1, shell("A").indexOf("quiesced"));
    }

    /** With controller B offline the array keeps A: placing it offline or quiescing it is refused. */
    @Test
    public void refusedCommandsShowTheArraysError() throws Exception
    {
        // With B failed, A is the only working controller, and the array refuses to take it
        // offline or quiesce it.
        s_Window.facade().setControllerToFailed(controller(s_Window, "B"));
        s_Window.refresh();
        String refused = SamResource.getErrorString(ReturnCode.RETCODE_INVALID_REQUEST);

        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_OFFLINE");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_OFFLINE_CONTROLLER_TITLE"));
        Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
        // Both refusals must show the array's invalid-request text in an error box.
        assertEquals(refused, ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);

        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_CONTROLLER_QUIESCE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("CD_QUIESCE_CONTROLLER_TITLE")));
        error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
        assertEquals(refused, ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);

        // A stays optimal after both refusals.
        assertEquals(ControllerStatus.CONTROLLER_STATUS_OPTIMAL, controller(s_Window, "A").getStatus().getValue());
    }

    /**
     * Refreshes before searching so the returned status is current; returns null when no
     * controller has that slot name.
     */
    private static ControllerInfo controller(ArrayWindowFixture window, String slot) throws Exception
    {
        window.facade().refresh();
        ControllerInfo controllers[] = window.facade().getStorageArrayInfo().getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            if (slot.equals(controllers[i].getControllerSlotName()))
            {
                return controllers[i];
            }
        }
        return null;
    }

    /** The slot of the controller that moves the volume's data now. */
    private static String owner(String label)
    {
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        // Maps the volume's current manager to its controller's slot name, using the facade's info
        // without refreshing it.
        return info.getControllerInfoFor(ArrayWindowFixture.volume(info, label).getCurrentManager()).getControllerSlotName();
    }

    /** What the controller's shell tells of it. */
    private static String shell(String slot) throws Exception
    {
        return s_Window.facade().exeShellCommand(controller(s_Window, slot), "i");
    }

    private static void waitForOwner(final String label, final String slot) throws Exception
    {
        // Polls until the volume's owner is the given slot; owner reads the facade's info without
        // a refresh of its own.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(slot.equals(owner(label)));
            }
        });
    }
}
