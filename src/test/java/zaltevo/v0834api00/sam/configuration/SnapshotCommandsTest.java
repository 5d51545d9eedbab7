/*
 * Checks the disable and re-create commands on one snapshot of a base volume. open() builds the
 * shared state once: it enables the snapshot feature, creates the 4 GiB base volume and a snapshot
 * "Snap" with its repository and a full-warning threshold of 70. Both tests select "Snap" in the
 * logical view, confirm by typing and wait for the snapshot's status. The re-create test disables
 * the snapshot through the facade itself, so it does not rely on running after the disable test.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.SnapshotStatus;

/** The snapshot commands, from the Volume menu on a snapshot selected in the logical view. */
public class SnapshotCommandsTest
{
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        s_Window.enableFeature(Capability.CAPABILITY_SNAPSHOT);
        StorageArrayFacade facade = s_Window.facade();
        StorageArrayInfo info = ArrayWindowFixture.createVolume(facade, "Base", 5, 4L << 30);
        VolumeInfo base = info.getVolumeInfos()[0];
        // The repository goes on the first RAID 1 candidate; the 70 is the full-warning threshold
        // checked after re-creation.
        facade.createSnapshot(base, facade.getVolumeCandidatesByDriveCount(new RAIDLevel(RAIDLevel.RAID1), info)[0],
            "Snap", "SnapRepository", 1L << 30, new Integer(70), 0, base.getCapacity(), null, false);
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void disablesASnapshot() throws Exception
    {
        s_Window.selectInLogicalView("Snap");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_DISABLE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_DISABLE_SNAPSHOT_TITLE")));

        waitForStatus(SnapshotStatus.SNAP_STATUS_DISABLED);
    }

    @Test
    public void recreatesASnapshotWithItsSettings() throws Exception
    {
        s_Window.facade().disableSnapshot(snapshot());
        s_Window.refresh();

        s_Window.selectInLogicalView("Snap");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_RECREATE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            Resource.getString("MB_RECREATE_SNAPSHOT_TITLE")));

        waitForStatus(SnapshotStatus.SNAP_STATUS_ACTIVE);
        // Re-creation must keep the threshold of 70 given at creation.
        assertEquals(70, snapshot().getFullWarnThreshold());
    }

    private static SnapshotVolumeInfo snapshot()
    {
        // Reads the first snapshot; this class creates only one.
        return s_Window.facade().getStorageArrayInfo().getSnapshotVolumeInfos()[0];
    }

    private static void waitForStatus(final int status) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Each poll re-reads the snapshot through snapshot() instead of keeping one
                // SnapshotVolumeInfo.
                return Boolean.valueOf(snapshot().getStatus().getValue() == status);
            }
        });
    }
}
