/*
 * Drives the Create Snapshot wizard through the GUI, with one ArrayWindowFixture opened for the
 * whole class and the snapshot feature enabled. Most tests create a base volume directly through
 * the facade, refresh the window, select the volume and open the wizard from its menu item. They
 * then step through the pages with Next and Finish, answer the MessageBox that follows, and read
 * the array back through the facade. Because the window and array persist across tests, each test
 * works on its own volume labels. The helpers collect spin boxes, check whether a window class is
 * showing, and confirm and dismiss an expected error box.
 */
package zaltevo.v0834api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;

/** The Create Snapshot Volume wizard, opened from the window's menus. */
public class CreateSnapshotWizardTest
{
    /**
     * Shares the other wizard test's GB constant, so sizes computed here match the capacities the
     * array reports.
     */
    private static final long GB = CreateVolumeWizardTest.GB;

    private static ArrayWindowFixture s_Window;

    /**
     * Opens once per class, so volumes and snapshots from earlier tests remain on the array for
     * later ones.
     */
    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        s_Window.enableFeature(Capability.CAPABILITY_SNAPSHOT);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void createsASnapshotWithItsRepositoryInTheBaseVolumesGroup() throws Exception
    {
        VolumeInfo base = ArrayWindowFixture.volume(
            ArrayWindowFixture.createVolume(s_Window.facade(), "Base", 5, 10 * GB), "Base");
        s_Window.refresh();
        s_Window.selectInLogicalView("Base");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");
        Window wizard = ArrayWindowFixture.waitForWindow(CreateSnapshotWizard.class);

        // The offered names; the free capacity of the base volume's group; 20 percent, failing writes when full.
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        // Waits until the repository page has chosen its default selection; pressing Next before
        // that could advance with nothing selected.
        CreateVolumeWizardTest.waitForSelection(wizard);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        // Picks the fail-writes policy in place of the default shown on that page.
        ArrayWindowFixture.pressButton(wizard, "Fail writes to the base volume");
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.FINISH);
        // The confirmation box has to be closed before the wizard closes.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), "OK");
        ArrayWindowFixture.waitUntilClosed(wizard);

        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        SnapshotVolumeInfo snapshot = ArrayWindowFixture.snapshot(info, "Base-1");
        VolumeInfo repository = (VolumeInfo) snapshot.getRepositoryVolumeInfo();
        assertEquals(base.getReference(), ((VolumeInfo) snapshot.getBaseVolumeInfo()).getReference());
        assertEquals("Base-R1", repository.getUserAssignedLabel());
        // 20 percent of the 10 GB base volume: 10 GB / 5 = 2 GB.
        assertEquals(2 * GB, repository.getCapacity());
        assertEquals(base.getVolumeGroupInfo().getReference(), repository.getVolumeGroupInfo().getReference());
        assertEquals(RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES, snapshot.getRepFullPolicy().getValue());
        // Selecting Base-1 checks that the refreshed logical view lists the new snapshot.
        s_Window.selectInLogicalView("Base-1");
    }

    @Test
    public void placesTheRepositoryOnANewVolumeGroupOfUnconfiguredCapacity() throws Exception
    {
        VolumeInfo base = ArrayWindowFixture.volume(
            ArrayWindowFixture.createVolume(s_Window.facade(), "Db", 1, 5 * GB), "Db");
        s_Window.refresh();
        s_Window.selectInLogicalView("Db");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");
        Window wizard = ArrayWindowFixture.waitForWindow(CreateSnapshotWizard.class);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        CreateVolumeWizardTest.waitForSelection(wizard);

        // The unconfigured capacity heads the list; a RAID 5 group of the drives the array offers first.
        final JList list = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
        // The selection is changed on the event thread, where Swing components must be changed.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                list.setSelectedIndex(0);
            }
        });
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.FINISH);
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), "OK");
        ArrayWindowFixture.waitUntilClosed(wizard);

        VolumeInfo repository = ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), "Db-R1");
        // The repository is 20 percent of the 5 GB base volume, i.e. 1 GB.
        assertEquals(GB, repository.getCapacity());
        assertEquals(5, repository.getVolumeGroupInfo().getRaidLevel().getValue());
        // The repository went to a new group rather than the RAID 1 group holding Db.
        assertFalse(base.getVolumeGroupInfo().getReference().equals(repository.getVolumeGroupInfo().getReference()));
    }

    @Test
    public void finishingBringsTheTypedPercentagesIntoTheirRanges() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Typed", 5, 5 * GB);
        s_Window.refresh();
        s_Window.selectInLogicalView("Typed");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");
        Window wizard = ArrayWindowFixture.waitForWindow(CreateSnapshotWizard.class);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        CreateVolumeWizardTest.waitForSelection(wizard);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);

        // Finish is the default button: Enter finishes while the spin boxes still show what was typed.
        List spinBoxes = spinBoxes(wizard, new ArrayList());
        CreateVolumeWizardTest.setText((JTextField) ArrayWindowFixture.find((Container) spinBoxes.get(0), JTextField.class, null), "500");
        CreateVolumeWizardTest.setText((JTextField) ArrayWindowFixture.find((Container) spinBoxes.get(1), JTextField.class, null), "150");
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.FINISH);
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), "OK");
        ArrayWindowFixture.waitUntilClosed(wizard);

        SnapshotVolumeInfo snapshot = ArrayWindowFixture.snapshot(s_Window.facade().getStorageArrayInfo(), "Typed-1");
        // 500 percent is brought down to 100 percent, so the repository equals the 5 GB base
        // volume.
        assertEquals(5 * GB, ((VolumeInfo) snapshot.getRepositoryVolumeInfo()).getCapacity());
        // The typed 150 is brought down to 99, the highest accepted warning threshold.
        assertEquals(99, snapshot.getFullWarnThreshold());
    }

    @Test
    public void refusesMissingOrUsedNamesAndARepositoryLargerThanTheFreeCapacity() throws Exception
    {
        // A volume group with 1 GB free.
        long capacity = s_Window.facade().getVolumeCandidatesByDriveCount(new RAIDLevel(0), null)[0].getUsableSize() - GB;
        // A RAID 0 volume filling the first candidate group except for 1 GB.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Full", 0, capacity);
        s_Window.refresh();
        // Recorded so the test can show at the end that no snapshot was added.
        int snapshots = s_Window.facade().getStorageArrayInfo().getSnapshotVolumeInfos().length;
        s_Window.selectInLogicalView("Full");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");
        Window wizard = ArrayWindowFixture.waitForWindow(CreateSnapshotWizard.class);
        JTextField snapshotName = (JTextField) ArrayWindowFixture.find(wizard, JTextField.class, null);

        // An empty name, a name equal to the repository's offered name, and the name of an
        // existing volume; each Next must bring up its own error.
        String names[] = { "", "Full-R1", "Full" };
        String errors[] = { Resource.getString("CREATE_SNAPSHOT_NAME_EMPTY"), Resource.getString("CREATE_SNAPSHOT_NAME_SAME"),
            MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_NAME_USED"), new Object[] { "Full" }) };
        for (int i = 0; i < names.length; i++)
        {
            CreateVolumeWizardTest.setText(snapshotName, names[i]);
            ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
            expectError(errors[i]);
        }

        // 20 percent of the volume does not fit in the 1 GB left on the group.
        CreateVolumeWizardTest.setText(snapshotName, "Full-1");
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        CreateVolumeWizardTest.waitForSelection(wizard);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
        ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.FINISH);
        Window error = ArrayWindowFixture.waitForWindow(MessageBox.class);
        // Both sizes in the expected message: 20 percent of the volume (capacity / 5) and the 1 GB
        // free, each formatted as a GB string.
        Object sizes[] = { CapacityConverter.convertToGBString(capacity / 5) + " GB", CapacityConverter.convertToGBString(GB) + " GB" };
        assertEquals(MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_REPOSITORY_TOO_LARGE"), sizes),
            CreateVolumeWizardTest.message(error));
        ArrayWindowFixture.pressButton(error, "OK");
        ArrayWindowFixture.waitUntilClosed(error);
        // The error leaves the wizard open, so it is cancelled explicitly.
        ArrayWindowFixture.pressButton(wizard, "Cancel");
        ArrayWindowFixture.waitUntilClosed(wizard);

        s_Window.refresh();
        assertEquals(snapshots, s_Window.facade().getStorageArrayInfo().getSnapshotVolumeInfos().length);
    }

    @Test
    public void saysWhenTheVolumeHasAllTheSnapshotsItMayHave() throws Exception
    {
        StorageArrayFacade facade = s_Window.facade();
        VolumeInfo base = ArrayWindowFixture.volume(ArrayWindowFixture.createVolume(facade, "Many", 5, GB), "Many");
        // The array's limit of snapshots per base volume.
        int limit = facade.getStorageArrayInfo().getFeatureParameters().getMaxSnapshotsPerBase();
        for (int i = 1; i <= limit; i++)
        {
            // Creates exactly limit snapshots named Many-1 to Many-limit, each with a GB/8
            // repository on the first free-extent candidate.
            facade.createSnapshot(base, facade.getFreeExtentVolumeCandidates(base.getRaidLevel(), null)[0], "Many-" + i,
                "Many-R" + i, GB / 8, null, 0, GB, null, false);
        }
        s_Window.refresh();
        s_Window.selectInLogicalView("Many");
        s_Window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");

        Window message = ArrayWindowFixture.waitForWindow(MessageBox.class);
        // The message is shown instead of the wizard and states the limit.
        assertEquals(MessageFormat.format(SamResource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME",
            SamResource.getResourceBundle("configuration/ConfigStrings")), new Object[] { new Integer(limit) }),
            CreateVolumeWizardTest.message(message));
        ArrayWindowFixture.pressButton(message, "OK");
        ArrayWindowFixture.waitUntilClosed(message);
        assertFalse(isShowing(CreateSnapshotWizard.class));
    }

    @Test
    public void withoutTheSnapshotFeatureTheArrayRefusesTheSnapshot() throws Exception
    {
        // A separate window opened without enabling the snapshot feature, so the array refuses the
        // snapshot; it is closed in finally.
        ArrayWindowFixture window = ArrayWindowFixture.open();
        try
        {
            ArrayWindowFixture.createVolume(window.facade(), "Plain", 5, GB);
            window.refresh();
            window.selectInLogicalView("Plain");
            window.clickMenuItem("MENU_ITEM_SNAPSHOT_CREATE");
            Window wizard = ArrayWindowFixture.waitForWindow(CreateSnapshotWizard.class);
            ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
            CreateVolumeWizardTest.waitForSelection(wizard);
            ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.NEXT);
            ArrayWindowFixture.pressButton(wizard, CreateVolumeWizardTest.FINISH);
            // The wizard itself lets the user finish, and the array's refusal arrives as this
            // error text.
            expectError(SamResource.getErrorString(34));
            ArrayWindowFixture.pressButton(wizard, "Cancel");
            ArrayWindowFixture.waitUntilClosed(wizard);

            window.refresh();
            assertEquals(0, window.facade().getStorageArrayInfo().getSnapshotVolumeInfos().length);
            // The refused snapshot leaves no repository volume behind.
            assertNull(ArrayWindowFixture.volume(window.facade().getStorageArrayInfo(), "Plain-R1"));
        }
        finally
        {
            window.close();
        }
    }

    /** The spin boxes under a container, in their order. */
    private static List spinBoxes(Container container, List found)
    {
        // Walks depth-first in child order, adding each SpinBox without looking inside it and
        // descending into every other container.
        Component children[] = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof SpinBox)
            {
                found.add(children[i]);
            }
            else if (children[i] instanceof Container)
            {
                spinBoxes((Container) children[i], found);
            }
        }
        return found;
    }

    private static boolean isShowing(Class windowClass)
    {
        // True if any window of the class is currently showing, not merely created.
        Window windows[] = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (windowClass.isInstance(windows[i]) && windows[i].isShowing())
            {
                return true;
            }
        }
        return false;
    }

    private static void expectError(String text) throws Exception
    {
        // Waits for the box, compares its text, then presses OK and waits for it to close, so the
        // next step does not find the old box.
        Window error = ArrayWindowFixture.waitForWindow(MessageBox.class);
        assertEquals(text, CreateVolumeWizardTest.message(error));
        ArrayWindowFixture.pressButton(error, "OK");
        ArrayWindowFixture.waitUntilClosed(error);
    }
}
