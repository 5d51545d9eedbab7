/*
 * Exercises the Volume menu commands on volumes, a snapshot and a missing volume, and holds
 * helpers that the volume-group tests reuse. Each test creates its volume through the fixture and
 * selects it in the logical view. It then runs the menu item, answers the dialogs and polls the
 * array until the expected state appears. One window is shared by all tests, and every test uses
 * its own labels, since volumes from earlier tests stay in the array. The helpers look volumes up
 * again by label or group ref on each call, instead of keeping info objects taken before a
 * command.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.VolumeAction;

/** The commands on a volume, a snapshot and a missing volume, from the Volume menu. */
public class VolumeCommandsTest
{
    /**
     * Bytes in a GiB (1L << 30); VolumeGroupCommandsTest uses it too.
     */
    static final long GB = 1L << 30;

    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // The snapshot feature is needed by deletesASnapshotAndKeepsItsBaseVolume.
        s_Window.enableFeature(Capability.CAPABILITY_SNAPSHOT);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @After
    public void windowEnabled() throws Exception
    {
        // Runs after every test, so the next test starts only once the window accepts input again.
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
    }

    @Test
    public void deletesAVolumeOnlyOnceTheUserTypesTheConfirmation() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Doomed", RAIDLevel.RAID0, GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Doomed");

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_VOLUME_DELETE");
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_DELETE_VOLUME_TITLE"));
        // The first Delete is cancelled, and the volume must still exist afterwards.
        assertEquals(Resource.getString("MB_DELETE_ONLY_VOLUME_TEXT"), ArrayWindowFixture.messageText(dialog));
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("CANCEL"));
        ArrayWindowFixture.waitForWindowEnabled(s_Window);
        assertNotNull(volume(s_Window, "Doomed"));

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_VOLUME_DELETE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_DELETE_VOLUME_TITLE")));
        // Passing -1 tells waitForVolume to wait until no volume has the label.
        waitForVolume(s_Window, "Doomed", -1);
    }

    @Test
    public void deletesASnapshotAndKeepsItsBaseVolume() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Base", RAIDLevel.RAID0, GB);
        // volume() refreshes the facade, so the new volume is found without a window refresh.
        VolumeInfo base = volume(s_Window, "Base");
        // The repository is placed on the free extent of Base's own group; "Base-1" is the
        // snapshot and "Base-R1" its repository volume.
        s_Window.facade().createSnapshot(base, freeExtentCandidate(s_Window.facade(), base), "Base-1", "Base-R1", 0, null, 0, 0,
            null, true);
        s_Window.refresh();
        s_Window.selectInLogicalView("Base-1");

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_SNAPSHOT_DELETE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_DELETE_SNAPSHOT_VOLUME_TITLE")));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // The repository volume disappearing shows that the delete went through; after
                // that no snapshot may remain and Base must still exist.
                return Boolean.valueOf(volume(s_Window, "Base-R1") == null);
            }
        });
        assertEquals(0, s_Window.facade().getStorageArrayInfo().getSnapshotVolumeInfos().length);
        assertNotNull(volume(s_Window, "Base"));
    }

    @Test
    public void deletesAMissingVolume() throws Exception
    {
        // The drives of the volume's group are taken out of the array: the volume goes missing.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Moved", RAIDLevel.RAID0, GB);
        // The drives of the group with this sequence number are removed through the fixture's
        // m_Array, which leaves the volume as a ghost.
        s_Window.m_Array.removeVolumeGroupDrives(volume(s_Window, "Moved").getVolumeGroupInfo().getSequenceNum());
        s_Window.refresh();
        // The first ghost volume is taken as the one just made missing, and its entry in the view
        // is named by its world-wide name string.
        GhostVolumeInfo missing = s_Window.facade().getStorageArrayInfo().getGhostVolumeInfos()[0];
        s_Window.selectInLogicalView("Missing volume " + missing.getWorldWideNameString());

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_MISSING_VOLUME_DELETE");
        Window dialog = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, Resource.getString("MB_DELETE_GHOST_VOLUME_TITLE"));
        assertEquals(Resource.getString("MB_DELETE_GHOST_VOLUME_TEXT"), ArrayWindowFixture.messageText(dialog));
        ArrayWindowFixture.confirmByTyping(dialog);
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // Each poll refreshes the facade before counting ghost volumes, since nothing else
                // in this wait does.
                s_Window.facade().refresh();
                return Boolean.valueOf(s_Window.facade().getStorageArrayInfo().getGhostVolumeInfos().length == 0);
            }
        });
    }

    @Test
    public void initializesAVolume() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Fresh", RAIDLevel.RAID0, 30 * GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Fresh");

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_VOLUME_INITIALIZE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_FORMAT_VOLUME_TITLE")));
        // The test is done once the array reports the initializing action on the volume.
        waitForVolume(s_Window, "Fresh", VolumeAction.VOL_ACTION_INITIALIZING);
    }

    @Test
    public void changesASegmentSize() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Striped", RAIDLevel.RAID0, GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Striped");

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_SEGMENT_SIZE_128");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_SEGMENT_SIZE_DIALOG_TITLE"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                // 131072 bytes is 128 × 1024, the size named by MENU_ITEM_SEGMENT_SIZE_128.
                return Boolean.valueOf(volume(s_Window, "Striped").getSegmentSize() == 131072);
            }
        });
    }

    /** The array changes a segment size by one step (half or double) at a time. */
    @Test
    public void aSegmentSizeTheArrayRefusesShowsItsError() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Wide", RAIDLevel.RAID0, GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Wide");

        // The new volume's segment is 65536 bytes (64 × 1024); 512 × 1024 is three doublings away,
        // so the array refuses.
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_SEGMENT_SIZE_512");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_SEGMENT_SIZE_DIALOG_TITLE"));
        // The message must be the error string for RETCODE_INVALID_SEGMENT_SIZE.
        closeError(SamResource.getErrorString(ReturnCode.RETCODE_INVALID_SEGMENT_SIZE));
        // The refused change leaves the segment size as it was created.
        assertEquals(65536, volume(s_Window, "Wide").getSegmentSize());
    }

    @Test
    public void changesAVolumesOwner() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Moving", RAIDLevel.RAID0, GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Moving");

        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_OWNER_CONTROLLER_B");
        ArrayWindowFixture.confirmBox(Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"));
        // The array has multi-path support: the window says how hosts follow the move.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("MB_CHANGE_OWNER_VOLUME_SUCCESS_TITLE")), SamResource.getGlobalString("OK"));

        // Both the preferred and the current owner must now be controller B.
        VolumeInfo volume = volume(s_Window, "Moving");
        assertEquals("B", volume.getPreferredManagerInfo().getControllerSlotName());
        assertEquals("B", volume.getCurrentManagerInfo().getControllerSlotName());
    }

    /* ---------------------------------------------------------------- helpers of the configuration tests */

    /** The volume with the label in the array's state now, or null. */
    static VolumeInfo volume(ArrayWindowFixture window, String label) throws Exception
    {
        // Refreshes the facade first, so the lookup sees the array's state after any command that
        // just ran.
        window.facade().refresh();
        VolumeInfo volumes[] = window.facade().getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            // Calling equals on the label means volumes without a label never match, and the first
            // volume with a matching label wins.
            if (label.equals(volumes[i].getUserAssignedLabel()))
            {
                return volumes[i];
            }
        }
        return null;
    }

    /** Waits until the volume runs the action (a VolumeAction value), or is gone (-1). */
    static void waitForVolume(final ArrayWindowFixture window, final String label, final int action) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                VolumeInfo volume = volume(window, label);
                // For example, action -1 gives true once the volume is gone, while
                // VOL_ACTION_INITIALIZING gives true only once the volume exists and reports that
                // action.
                return Boolean.valueOf(action == -1 ? volume == null : volume != null && volume.getAction().getValue() == action);
            }
        });
    }

    /** The array's candidate for a new volume on the free capacity of the volume's group. */
    static VolumeCandidateInfo freeExtentCandidate(StorageArrayFacade facade, VolumeInfo volume) throws Exception
    {
        // No refresh happens here; the candidates come from the facade's info as it stands.
        StorageArrayInfo info = facade.getStorageArrayInfo();
        VolumeCandidateInfo candidates[] = facade.getFreeExtentVolumeCandidates(new RAIDLevel(RAIDLevel.RAID_ALL), info);
        for (int i = 0; i < candidates.length; i++)
        {
            // Ref tokens are byte arrays, so Arrays.equals compares their contents; the first
            // candidate on the volume's group is returned, or null when the group has none.
            if (Arrays.equals(candidates[i].getFreeExtentInfo().getVolumeGroupRef().getRefToken(),
                volume.getVolumeGroupRef().getRefToken()))
            {
                return candidates[i];
            }
        }
        return null;
    }

    /** Waits for the error box, checks its message and closes it. */
    static void closeError(String message) throws Exception
    {
        // The box is found by the MessageBox class and the global ERROR title, then closed with
        // OK.
        Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
        assertEquals(message, ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
    }
}
