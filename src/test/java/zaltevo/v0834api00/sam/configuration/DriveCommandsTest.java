/*
 * Drives the array window through the physical view's drive popup menu and checks each drive
 * command from start to finish. A test picks or creates a drive and sometimes puts it into a
 * starting state directly through the facade. It then right-clicks the drive by its tool-tip
 * prefix, picks a menu item and answers the confirmation. Finally it waits for the view or the
 * array to report the new state. One window fixture is opened before all tests and closed after
 * them, so array state built by one test stays for the next; each test makes its own volume group
 * or takes a drive that is still unassigned.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.symbol.DriveStatus;
import zaltevo.v0834api00.symbol.VolumeAction;

/** The drive commands, from the drive popup menu of the physical view. */
public class DriveCommandsTest
{
    /**
     * Shared by every test and helper; it is set in open() and closed in close().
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
    public void failsADrive() throws Exception
    {
        // 1L << 30 is 1 GiB; the label names the volume so driveOfNewGroup can find the group that
        // holds it.
        DriveInfo drive = driveOfNewGroup("ToFail", 1L << 30);

        // The tool-tip prefix, for example "Tray 1, slot 4:", picks out the one drive to
        // right-click.
        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_FAIL");
        // The dialog is found by its class and localized title, and its message must be the text
        // for a drive in a group, not the unassigned-drive text.
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_FAIL_DRIVE_TITLE"));
        assertEquals(Resource.getString("MB_FAIL_DRIVE_TEXT"), ArrayWindowFixture.messageText(dialog));
        ArrayWindowFixture.confirmByTyping(dialog);

        // The view is checked first, then the array's state is read back by drive ref.
        waitForDriveShown(drive, "FAILED");
        assertEquals(DriveStatus.DRIVE_STAT_FAILED, drive(drive).getStatus().getValue());
    }

    /** An unassigned drive is failed with a text of its own; cancelled, nothing changes. */
    @Test
    public void failingAnUnassignedDriveSaysSoAndCanBeCancelled() throws Exception
    {
        // A drive outside any group gets MB_FAIL_UNASSIGNED_DRIVE_TEXT in the same titled dialog.
        DriveInfo drive = unassignedDrive();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_FAIL");
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_FAIL_DRIVE_TITLE"));
        assertEquals(Resource.getString("MB_FAIL_UNASSIGNED_DRIVE_TEXT"), ArrayWindowFixture.messageText(dialog));
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));
        // The status is read only after the window accepts input again, once the cancelled dialog
        // is gone.
        ArrayWindowFixture.waitForWindowEnabled(s_Window);

        assertEquals(DriveStatus.DRIVE_STAT_OPTIMAL, drive(drive).getStatus().getValue());
    }

    @Test
    public void revivesADrive() throws Exception
    {
        DriveInfo drive = driveOfNewGroup("ToRevive", 1L << 30);
        // The failed state is set through the facade, not the menu, and refresh() makes the window
        // show it before the revive item is clicked.
        s_Window.facade().setDriveToFailed(drive);
        s_Window.refresh();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_REVIVE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_REVIVE_DRIVE_TITLE")));

        waitForDriveStatus(drive, DriveStatus.DRIVE_STAT_OPTIMAL);
    }

    @Test
    public void reconstructsADrive() throws Exception
    {
        // A 40 GiB volume (40L << 30) gives the reconstruction more data than the 1 GiB groups of
        // the other tests.
        DriveInfo drive = driveOfNewGroup("ToRebuild", 40L << 30);
        s_Window.facade().setDriveToFailed(drive);
        s_Window.refresh();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_RECONSTRUCT");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_RECONSTRUCT_DRIVE_TITLE"));

        waitForDriveStatus(drive, DriveStatus.DRIVE_STAT_OPTIMAL);
        // The drive already reports optimal while the volume named after the group still carries
        // the reconstructing action.
        assertEquals(VolumeAction.VOL_ACTION_RECONSTRUCTING,
            ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), "ToRebuild").getAction().getValue());
    }

    @Test
    public void initializesADrive() throws Exception
    {
        DriveInfo drive = unassignedDrive();
        // Initialize is run on a failed drive that belongs to no group; afterwards the drive must
        // be optimal and available again.
        s_Window.facade().setDriveToFailed(drive);
        s_Window.refresh();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_INITIALIZE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_INIT_DRIVE_TITLE")));

        waitForDriveStatus(drive, DriveStatus.DRIVE_STAT_OPTIMAL);
        assertTrue(drive(drive).getAvailable());
    }

    @Test
    public void assignsAHotSpare() throws Exception
    {
        DriveInfo drive = unassignedDrive();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_ASSIGN_HOT_SPARE");

        // No confirmation is awaited: the hot-spare item acts on the click, and the tool tip turns
        // to the standby state text.
        waitForDriveShown(drive, "PROFILE_HOT_SPARE_STANDBY");
        assertTrue(drive(drive).getHotSpare());
    }

    @Test
    public void unassignsAHotSpare() throws Exception
    {
        DriveInfo drive = unassignedDrive();
        // The drive is made a hot spare through the facade, then refresh() lets the popup offer
        // the unassign item.
        s_Window.facade().assignSpecificDrivesAsHotSpares(new DriveInfo[] { drive });
        s_Window.refresh();

        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_DRIVE_UNASSIGN_HOT_SPARE");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_UNSET_HOTSPARE_TITLE"));

        waitForDriveShown(drive, "UNASSIGNED");
        // Unassigning clears the hot-spare flag and leaves the drive available for new groups.
        assertFalse(drive(drive).getHotSpare());
        assertTrue(drive(drive).getAvailable());
    }

    /** A drive of a new RAID 1 volume group holding one volume with the label and capacity. */
    private static DriveInfo driveOfNewGroup(String label, long capacity) throws Exception
    {
        // The 1 passed here is the RAID level; refresh() lets the physical view show the new
        // group's drives before a test clicks one.
        StorageArrayInfo info = ArrayWindowFixture.createVolume(s_Window.facade(), label, 1, capacity);
        s_Window.refresh();
        // The volume's group ref selects the group's drives, and the first one in the returned
        // array is used.
        return info.getDriveInfosInVolGroup(ArrayWindowFixture.volume(info, label).getVolumeGroupRef())[0];
    }

    /** An optimal drive that is neither in a volume group nor a hot spare. */
    private static DriveInfo unassignedDrive() throws Exception
    {
        s_Window.refresh();
        DriveInfo drives[] = s_Window.facade().getStorageArrayInfo().getDriveInfos();
        // Scans in the array's own drive order and returns the first match, or null when none
        // matches; drives that earlier tests made hot spares or put into groups are skipped.
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable() && !drives[i].getHotSpare()
                && drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL)
            {
                return drives[i];
            }
        }
        return null;
    }

    /** The drive as the array now reports it. */
    private static DriveInfo drive(DriveInfo drive)
    {
        // Looks the drive up again by its ref, so status and flags come through
        // getStorageArrayInfo() again instead of from the DriveInfo taken before the command.
        return s_Window.facade().getStorageArrayInfo().getDriveInfoFor(drive.getDriveRef());
    }

    /** The beginning of the tool tip of the drive in the physical view. */
    private static String toolTip(DriveInfo drive)
    {
        // Only the prefix up to the colon is built here; waitForDriveShown appends the capacity
        // and the state to form the whole tip.
        return "Tray " + drive.getLocationInfo().getTrayInfo().getTrayId() + ", slot " + drive.getLocationInfo().getSlot() + ":";
    }

    private static void waitForDriveStatus(final DriveInfo drive, final int status) throws Exception
    {
        // The Callable's Boolean is the condition waited on, and each call re-reads the drive
        // through drive().
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(drive(drive).getStatus().getValue() == status);
            }
        });
    }

    /** Waits until the physical view shows the drive in the state of the global string key. */
    private static void waitForDriveShown(DriveInfo drive, String stateKey) throws Exception
    {
        // For a drive in tray 1, slot 4 and the key UNASSIGNED, the awaited text is "Tray 1, slot
        // 4: ", then the capacity string, a comma, a space and the localized UNASSIGNED string.
        ArrayWindowFixture.waitForToolTip(s_Window, toolTip(drive) + " "
            + Resource.createCapacityString(drive.getUsableCapacity()) + ", " + SamResource.getGlobalString(stateKey));
    }
}
