/*
 * Checks each Volume Group menu command against the array: delete, initialize, revive, offline and
 * online, defragment, RAID level change, owner change and redundancy check. The refused cases must
 * show the array's error. A test creates a volume to get a fresh group and often puts it into a
 * starting state through the facade. It then selects the group in the logical view, runs the menu
 * item, answers its dialogs and polls the array through VolumeCommandsTest's helpers. One window
 * serves all tests and is awaited enabled after each; every test uses its own labels, so groups
 * left by earlier tests do not interfere.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.symbol.DriveStatus;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.VolumeAction;
import zaltevo.v0834api00.symbol.VolumeStatus;

/** The commands on a volume group, from the Volume Group menu. */
public class VolumeGroupCommandsTest
{
    /**
     * Taken from VolumeCommandsTest so that both classes size volumes alike.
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

    @After
    public void windowEnabled() throws Exception
    {
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
    }

    @Test
    public void deletesAVolumeGroupWithItsVolumesOnlyOnceTheUserTypesTheConfirmation() throws Exception
    {
        VolumeInfo first = createVolume("Old", RAIDLevel.RAID0, GB);
        // A second volume on the free extent of Old's group gives the group delete two volumes to
        // remove.
        s_Window.facade().createVolume(null, VolumeCommandsTest.freeExtentCandidate(s_Window.facade(), first), "Older", GB, null,
            null, false, true);
        selectGroupOf("Old");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_DELETE");
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_GROUP_DELETE_DIALOG_TITLE"));
        // Cancelling first must leave Old in place.
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
        assertNotNull(VolumeCommandsTest.volume(s_Window, "Old"));

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_DELETE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_GROUP_DELETE_DIALOG_TITLE")));
        // The volumes go one by one; the progress dialog stays until the user closes it.
        Window progress = ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class);
        // The progress dialog's OK is pressed once it appears; afterwards both volumes and the
        // group itself must be gone.
        ArrayWindowFixture.pressButton(progress, SamResource.getGlobalString("OK"));
        assertNull(VolumeCommandsTest.volume(s_Window, "Old"));
        assertNull(VolumeCommandsTest.volume(s_Window, "Older"));
        // group() refreshes before reading, so a deleted group reads as null.
        assertNull(group(first));
    }

    @Test
    public void initializesAllVolumesOfAVolumeGroup() throws Exception
    {
        VolumeInfo first = createVolume("Blank", RAIDLevel.RAID0, 30 * GB);
        // Blank2 shares Blank's group, so the one group command must start initialization on both
        // volumes.
        s_Window.facade().createVolume(null, VolumeCommandsTest.freeExtentCandidate(s_Window.facade(), first), "Blank2", 30 * GB,
            null, null, false, true);
        selectGroupOf("Blank");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_INITIALIZE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_GROUP_INIT_TITLE")));
        VolumeCommandsTest.waitForVolume(s_Window, "Blank", VolumeAction.VOL_ACTION_INITIALIZING);
        VolumeCommandsTest.waitForVolume(s_Window, "Blank2", VolumeAction.VOL_ACTION_INITIALIZING);
    }

    @Test
    public void revivesAFailedVolumeGroup() throws Exception
    {
        VolumeInfo volume = createVolume("Lost", RAIDLevel.RAID0, GB);
        DriveInfo drive = s_Window.facade().getStorageArrayInfo().getDriveInfosInVolGroup(volume.getVolumeGroupRef())[0];
        // Failing one drive of a RAID 0 group fails its volume, and the assertion checks that
        // before the revive.
        s_Window.facade().setDriveToFailed(drive);
        assertEquals(VolumeStatus.VOLUME_FAILED, VolumeCommandsTest.volume(s_Window, "Lost").getStatus().getValue());
        selectGroupOf("Lost");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_REVIVE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_GROUP_REVIVE_TITLE")));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // volume() refreshes the facade on each poll.
                return Boolean.valueOf(VolumeCommandsTest.volume(s_Window, "Lost").getStatus().getValue() == VolumeStatus.VOLUME_OPTIMAL);
            }
        });
        // No refresh is done here because the last poll's volume() call already refreshed the
        // facade.
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        assertEquals(DriveStatus.DRIVE_STAT_OPTIMAL,
            info.getDriveInfosInVolGroup(volume.getVolumeGroupRef())[0].getStatus().getValue());
    }

    @Test
    public void placesAVolumeGroupOffline() throws Exception
    {
        VolumeInfo volume = createVolume("Parked", RAIDLevel.RAID0, GB);
        selectGroupOf("Parked");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_OFFLINE");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_GROUP_OFFLINE_DIALOG_TITLE"));
        // waitForOffline polls the group's flag; the volume's own flag is checked after it.
        waitForOffline(volume, true);
        assertTrue(VolumeCommandsTest.volume(s_Window, "Parked").getOffline());
    }

    @Test
    public void placesAVolumeGroupOnline() throws Exception
    {
        VolumeInfo volume = createVolume("Back", RAIDLevel.RAID0, GB);
        // The group is set offline through the facade; selectGroupOf then refreshes the window
        // before selecting it.
        s_Window.facade().setVolumeGroupToOffline(volume.getVolumeGroupInfo());
        selectGroupOf("Back");

        // No confirmation is awaited for placing the group online; the test waits directly for the
        // group's flag to clear.
        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_VOLUME_GROUP_ONLINE");
        waitForOffline(volume, false);
        assertFalse(VolumeCommandsTest.volume(s_Window, "Back").getOffline());
    }

    @Test
    public void defragmentsAVolumeGroup() throws Exception
    {
        VolumeInfo first = createVolume("Gap", RAIDLevel.RAID0, GB);
        s_Window.facade().createVolume(null, VolumeCommandsTest.freeExtentCandidate(s_Window.facade(), first), "Kept", GB, null,
            null, false, true);
        // Deleting Gap turns its space into a free extent next to the remaining free space, which
        // gives the group two free extents.
        s_Window.facade().deleteVolume(VolumeCommandsTest.volume(s_Window, "Gap"));
        assertEquals(2, s_Window.facade().getStorageArrayInfo().getFreeExtentInfosInVolGroup(first.getVolumeGroupRef()).length);
        selectGroupOf("Kept");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_DEFRAGMENT");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_DEFRAGMENT_DIALOG_TITLE"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // Kept at sector offset 0 means it has been moved to the start of the group.
                return Boolean.valueOf(VolumeCommandsTest.volume(s_Window, "Kept").getSectorOffset() == 0);
            }
        });
        // The two free extents must now be merged into one.
        assertEquals(1, s_Window.facade().getStorageArrayInfo().getFreeExtentInfosInVolGroup(first.getVolumeGroupRef()).length);
    }

    @Test
    public void changesTheRaidLevelOfAVolumeGroup() throws Exception
    {
        // The group is created as RAID 5, so the move to RAID 0 is a real change.
        createVolume("Parity", RAIDLevel.RAID5, GB);
        selectGroupOf("Parity");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_RAID_LEVEL_0");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_RAID_LEVEL_DIALOG_TITLE"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                return Boolean.valueOf(VolumeCommandsTest.volume(s_Window, "Parity").getVolumeGroupInfo().getRaidLevel().getValue() == 0);
            }
        });
        // Selecting the group by its label with " (RAID 0)" appended checks that the logical view
        // shows the new level.
        s_Window.selectInLogicalView("Volume Group " + VolumeCommandsTest.volume(s_Window, "Parity").getVolumeGroupInfo().getSequenceNum()
            + " (RAID 0)");
    }

    /** RAID 1 needs an even number of drives: the array refuses it for a group of three. */
    @Test
    public void aRaidLevelTheArrayRefusesShowsItsError() throws Exception
    {
        createVolume("Odd", RAIDLevel.RAID3, GB);
        selectGroupOf("Odd");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_RAID_LEVEL_1");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_RAID_LEVEL_DIALOG_TITLE"));
        VolumeCommandsTest.closeError(SamResource.getErrorString(ReturnCode.RETCODE_INVALID_RAID_LEVEL));
        // The refused change leaves the group at RAID 3.
        assertEquals(RAIDLevel.RAID3, VolumeCommandsTest.volume(s_Window, "Odd").getVolumeGroupInfo().getRaidLevel().getValue());
    }

    @Test
    public void changesTheOwnerOfAVolumeGroup() throws Exception
    {
        VolumeInfo first = createVolume("Left", RAIDLevel.RAID0, GB);
        s_Window.facade().createVolume(null, VolumeCommandsTest.freeExtentCandidate(s_Window.facade(), first), "Right", GB, null,
            null, false, true);
        selectGroupOf("Left");

        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_OWNER_CONTROLLER_B");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"));
        // A success box with the group title follows the confirmation and is closed with OK.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("MB_CHANGE_OWNER_GROUP_SUCCESS_TITLE")), SamResource.getGlobalString("OK"));

        // Left's current owner and Right's preferred owner both being B shows that the whole group
        // moved, not only the selected volume.
        assertEquals("B", VolumeCommandsTest.volume(s_Window, "Left").getCurrentManagerInfo().getControllerSlotName());
        assertEquals("B", VolumeCommandsTest.volume(s_Window, "Right").getPreferredManagerInfo().getControllerSlotName());
    }

    @Test
    public void checksTheRedundancyOfAVolumeGroup() throws Exception
    {
        createVolume("Mirrored", RAIDLevel.RAID1, GB);
        // openRedundancyCheck answers the warning and returns the check dialog.
        Window dialog = openRedundancyCheck("Mirrored");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("REDUNDANCY_CHECK_START_BUTTON"));

        // The first JTable found in the dialog lists volumes by row, with the name in column 0 and
        // the check status in column 1.
        final JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Polls until row 0's status cell equals the localized PASSED string.
                return Boolean.valueOf(Resource.getString("REDUNDANCY_CHECK_STATUS_PASSED").equals(table.getValueAt(0, 1)));
            }
        });
        assertEquals("Mirrored", table.getValueAt(0, 0).toString());
        ArrayWindowFixture.pressButton(dialog, Resource.getString("REDUNDANCY_CHECK_OK_BUTTON"));
    }

    /** A RAID 0 group has no redundancy to check: the array refuses, the dialog shows why. */
    @Test
    public void aRedundancyCheckTheArrayRefusesShowsItsError() throws Exception
    {
        createVolume("Plain", RAIDLevel.RAID0, GB);
        Window dialog = openRedundancyCheck("Plain");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("REDUNDANCY_CHECK_START_BUTTON"));

        // The refusal comes in a MessageBox titled like the check window, carrying the
        // invalid-RAID-level error text.
        Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE"));
        assertEquals(SamResource.getErrorString(ReturnCode.RETCODE_INVALID_RAID_LEVEL), ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
        // After the error the check dialog stays open and is closed with Cancel.
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));
    }

    /* ---------------------------------------------------------------- helpers */

    private static VolumeInfo createVolume(String label, int raidLevel, long capacity) throws Exception
    {
        // The fixture creates the volume; volume() then refreshes the facade and returns the
        // volume's current info.
        ArrayWindowFixture.createVolume(s_Window.facade(), label, raidLevel, capacity);
        return VolumeCommandsTest.volume(s_Window, label);
    }

    /** Selects, in the logical view, the volume group of the volume with the label. */
    private static void selectGroupOf(String label) throws Exception
    {
        // The window is refreshed so the test's new group appears in the logical view, where it is
        // selected as "Volume Group" followed by its sequence number.
        s_Window.refresh();
        s_Window.selectInLogicalView("Volume Group " + VolumeCommandsTest.volume(s_Window, label).getVolumeGroupInfo().getSequenceNum());
    }

    /** The volume group of the volume in the array's state now, or null. */
    private static Object group(VolumeInfo volume) throws Exception
    {
        // Returns Object because callers only test the result for null.
        s_Window.facade().refresh();
        return s_Window.facade().getStorageArrayInfo().getVolumeGroupInfoFor(volume.getVolumeGroupRef());
    }

    private static void waitForOffline(final VolumeInfo volume, final boolean offline) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // Each poll refreshes the facade and reads the group's offline flag by its ref.
                s_Window.facade().refresh();
                return Boolean.valueOf(s_Window.facade().getStorageArrayInfo().getVolumeGroupInfoFor(volume.getVolumeGroupRef())
                    .getOffline() == offline);
            }
        });
    }

    /** Opens the redundancy check of the volume's group: the warning is answered with Continue. */
    private static Window openRedundancyCheck(String label) throws Exception
    {
        selectGroupOf(label);
        s_Window.clickMenuItem("MENU_VOLUME_GROUP", "MENU_ITEM_CHECK_REDUNDANCY");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("REDUNDANCY_CHECK_CONFIRM_WINDOW_TITLE")), SamResource.getGlobalString("CONTINUE"));
        // The check dialog is found by class alone, after Continue has been pressed on the
        // warning.
        return ArrayWindowFixture.waitForWindow(ParityScanJDialog.class);
    }
}
