/*
 * Sets up a remote mirror across two array windows and checks what the properties dialogs show. It
 * covers the mirror repository volume, the primary volume, and the secondary volume as seen from
 * each array. All setup happens once in open(). Both arrays get a name, the remote-mirroring
 * feature, a repository volume and activated mirroring; then Local's Prim is mirrored onto
 * Remote's PrimCopy. Each test opens a dialog through the Volume menu, reads its text and closes
 * it, so the tests only read the shared state.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.standin.StandInArray;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.RAIDLevel;

/**
 * Properties of a mirror repository volume and of the two volumes of a mirror: the
 * program runs on two stand-in arrays, "Local" mirrors its volume "Prim" on "PrimCopy" of "Remote".
 */
public class MirrorPropertiesTest
{
    /**
     * 1 GiB in bytes; Prim is made 4 GB and PrimCopy 5 GB, so the secondary is larger than its
     * primary.
     */
    static final long GB = 1L << 30;

    private static ArrayWindowFixture s_Local;
    private static ArrayWindowFixture s_Remote;

    @BeforeClass
    public static void open() throws Exception
    {
        // Both StandInArray instances are built from the same settings file, so they start alike
        // and differ only in what open() does to them.
        File settings = new File("stubs/array.properties");
        ArrayWindowFixture windows[] = ArrayWindowFixture.open(new StandInArray[] { new StandInArray(0, settings),
            new StandInArray(0, settings) });
        s_Local = windows[0];
        s_Remote = windows[1];
        // names[i] labels windows[i]; the second array's label is what the dialogs show as the
        // secondary storage array.
        String names[] = { "Local", "Remote" };
        for (int i = 0; i < windows.length; i++)
        {
            StorageArrayFacade facade = windows[i].facade();
            facade.setSAUserLabel(names[i]);
            windows[i].enableFeature(Capability.CAPABILITY_REMOTE_MIRRORING);
            // The first RAID 5 candidate by drive count holds the metadata volume, which
            // showsTheMirrorRepositoryVolume finds as "Mirror Repository 1"; mirroring is
            // activated only after it exists.
            facade.createMetadataVolume(facade.getVolumeCandidatesByDriveCount(new RAIDLevel(5), facade.getStorageArrayInfo())[0]);
            facade.activateMirroring();
        }
        // The 5 here is the RAID level.
        ArrayWindowFixture.createVolume(s_Local.facade(), "Prim", 5, 4 * GB);
        ArrayWindowFixture.createVolume(s_Remote.facade(), "PrimCopy", 5, 5 * GB);
        StorageArrayFacade remote = s_Remote.facade();
        // The secondary array is found through the remote facade's service broker by the array's
        // own world-wide name, and the secondary volume by its world-wide name; both windows are
        // refreshed afterwards so each logical view shows the mirror.
        s_Local.facade().establishMirror(ArrayWindowFixture.volume(s_Local.facade().getStorageArrayInfo(), "Prim"),
            remote.getServiceBroker().getDeviceWithWWN(remote.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName()),
            ArrayWindowFixture.volume(remote.getStorageArrayInfo(), "PrimCopy").getWorldWideName(), 4, "");
        s_Local.refresh();
        s_Remote.refresh();
    }

    @AfterClass
    public static void close()
    {
        // The windows are closed in the reverse order of opening.
        s_Remote.close();
        s_Local.close();
    }

    @Test
    public void showsTheMirrorRepositoryVolume() throws Exception
    {
        s_Local.selectInLogicalView("Mirror Repository 1");
        s_Local.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        Dialog dialog = ArrayWindowFixture.waitForDialog(MirrorRepositoryVolumeProperties.class,
            Resource.getString("MIRROR_REPOSITORY_VOLUME_PROPERTIES_TITLE"));
        String shown = ArrayWindowFixture.shownText(dialog);
        // Each assertion passes the whole dialog text as its message, so a failure prints what was
        // shown.
        assertTrue(shown, shown.startsWith("Volume name: Mirror Repository 1\n"));
        assertTrue(shown, shown.contains("Current owner: Controller in slot A\nCapacity: 0.125 GB\nRAID level: 5\n"));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void showsTheLocalAndTheRemoteVolumeOfAMirror() throws Exception
    {
        s_Local.selectInLogicalView("Prim");
        s_Local.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        Dialog dialog = ArrayWindowFixture.waitForDialog(MirrorVolumeProperties.class,
            Resource.getString("MIRROR_VOLUME_PROPERTIES_TITLE"));
        String shown = ArrayWindowFixture.shownText(dialog);
        assertTrue(shown, shown.startsWith("Volume name: Prim\n"));
        assertTrue(shown, shown.contains("Mirrored pair: Prim and PrimCopy\n"));
        assertTrue(shown, shown.contains("Secondary volume: PrimCopy\n"));
        assertTrue(shown, shown.contains("Secondary storage array: Remote\n"));
        assertTrue(shown, shown.contains("Synchronization priority: Highest\n"));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));

        // The secondary is also listed in Local's logical view; its dialog has the same class but
        // the remote-volume title.
        s_Local.selectInLogicalView("PrimCopy");
        s_Local.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        dialog = ArrayWindowFixture.waitForDialog(MirrorVolumeProperties.class, Resource.getString("REMOTE_VOLUME_PROPERTIES_TITLE"));
        shown = ArrayWindowFixture.shownText(dialog);
        VolumeInfo copy = ArrayWindowFixture.volume(s_Remote.facade().getStorageArrayInfo(), "PrimCopy");
        // The expected identifier is built from PrimCopy's world-wide name as read from Remote's
        // facade.
        assertTrue(shown, shown.startsWith("Volume name: PrimCopy\nWorld-wide identifier: "
            + SamUtilities.byteToString(copy.getWorldWideName(), false) + "\nCapacity: 5 GB\nRole: Secondary\n"
            + "Storage array: Remote\nStatus: Optimal\n"));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void showsThePrimarysCapacityAsUsableOnTheSecondarysArray() throws Exception
    {
        s_Remote.selectInLogicalView("PrimCopy");
        s_Remote.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        Dialog dialog = ArrayWindowFixture.waitForDialog(MirrorVolumeProperties.class,
            Resource.getString("MIRROR_VOLUME_PROPERTIES_TITLE"));
        String shown = ArrayWindowFixture.shownText(dialog);
        // On Remote, PrimCopy's own 5 GB is shown with the 4 GB of its primary Prim as usable.
        assertTrue(shown, shown.contains("Capacity: 5 GB (usable: 4 GB)\n"));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    /* ---------------------------------------------------------------- helpers */
}
