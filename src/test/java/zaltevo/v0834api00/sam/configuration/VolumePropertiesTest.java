/*
 * Drives the array window through its Volume menu and checks that the volume, snapshot and
 * repository property dialogs and the multi-volume cache, media scan and modification priority
 * dialogs show and apply settings. One array window, with three volumes and two snapshots, is set
 * up once for the whole class and shared by every test. Each test therefore changes only settings
 * that no other test here reads back, so the assertions hold in any run order. The helpers below
 * open the dialogs, set Swing controls on the event thread, confirm, and close the progress dialog
 * that follows each change.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.MessageBoxWithScrollPane;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;

/**
 * Properties of volumes, snapshots and snapshot repositories and the settings of several
 * volumes at once: cache, media scan, modification priority, from the Volume menu.
 */
public class VolumePropertiesTest
{
    /**
     * Bytes in a gibibyte, 2^30 = 1073741824. The long literal keeps products such as 20 * GB from
     * overflowing int.
     */
    static final long GB = 1L << 30;

    /**
     * Opened in open() before any test and closed in close() after all of them.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // Snapshots are enabled before the snapshot() calls below create any.
        s_Window.enableFeature(Capability.CAPABILITY_SNAPSHOT);
        StorageArrayFacade facade = s_Window.facade();
        // The third argument matches the RAID level the properties dialog later shows: Scratch is
        // created with 0 and shows "RAID level: 0".
        ArrayWindowFixture.createVolume(facade, "Data", 5, 10 * GB);
        ArrayWindowFixture.createVolume(facade, "Logs", 1, 2 * GB);
        ArrayWindowFixture.createVolume(facade, "Scratch", 0, 20 * GB);
        // Each snapshot gets a 2 GB repository and a warning threshold of 50 from the snapshot
        // helper below.
        snapshot(facade, "Data", "Data-1", "Data-R1");
        snapshot(facade, "Logs", "Logs-1", "Logs-R1");
        // The window is refreshed so the new volumes appear in the logical view before any test
        // selects them.
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void volumePropertiesShowTheProgressOfARunningOperation() throws Exception
    {
        final StorageArrayFacade facade = s_Window.facade();
        // The format is started on the array directly, and the test waits until it reaches 5% so
        // that the dialog opens while the operation is still running.
        facade.startVolumeFormat(volume("Scratch"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                return Boolean.valueOf(facade.getVolumeActionPercentComplete(volume("Scratch")) >= 5);
            }
        });

        s_Window.selectInLogicalView("Scratch");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        final Window dialog = ArrayWindowFixture.waitForDialog(VolumeProperties.class, Resource.getString("VOLUME_PROPERTIES_TITLE"));
        String shown = ArrayWindowFixture.shownText(dialog);
        // The trailing newline makes the formatted label end the line, so a longer name that
        // begins with it would not match.
        assertTrue(shown, shown.contains(format("VOLUME_BASE_VOLUME_NAME", "Scratch") + "\n"));
        assertTrue(shown, shown.contains("Capacity: 20 GB\n"));
        assertTrue(shown, shown.contains("RAID level: 0\n"));

        // The percentage the array reports, under the operation's name.
        final JProgressBar bar = (JProgressBar) ArrayWindowFixture.find(dialog, JProgressBar.class, null);
        // Waits until the bar is on screen and has reached the percentage already seen on the
        // array.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(bar.isShowing() && bar.getValue() >= 5);
            }
        });
        // The title is read from the TitledBorder of the bar's parent component. A format shows up
        // under the VOLUME_PROP_INITIALIZATION name.
        assertEquals(format("VOLUME_PROP_PROGRESS", Resource.getString("VOLUME_PROP_INITIALIZATION")),
            ((TitledBorder) ((javax.swing.JComponent) bar.getParent()).getBorder()).getTitle());
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void snapshotPropertiesShowTheSnapshotAndItsVolumes() throws Exception
    {
        s_Window.selectInLogicalView("Data-1");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        // This dialog is found by class alone, and its text is read with messageText rather than
        // shownText.
        Window dialog = ArrayWindowFixture.waitForWindow(SnapshotProperties.class);
        String shown = ArrayWindowFixture.messageText(dialog);
        assertTrue(shown, shown.contains("Snapshot volume name: Data-1\n"));
        assertTrue(shown, shown.contains("Associated base volume (standard): Data\n"));
        assertTrue(shown, shown.contains("Associated snapshot repository volume: Data-R1\n"));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void repositoryPropertiesChangeTheWarningThresholdAndFullPolicy() throws Exception
    {
        final RepositoryVolumeProperties dialog = openRepository("Data-R1");
        String shown = ArrayWindowFixture.shownText(dialog);
        assertTrue(shown, shown.contains("Associated snapshot volume: Data-1\n"));
        assertTrue(shown, shown.contains("Repository capacity: 2 GB\n"));
        // Sets the threshold to 80 and selects fail writes, then OK applies both.
        changeRepositorySettings(dialog, 80);
        ArrayWindowFixture.closeWith(dialog, Resource.getString("OK"));

        // Refreshes before reading the settings back through the facade.
        s_Window.refresh();
        assertEquals(80, snapshot("Data-1").getFullWarnThreshold());
        assertEquals(RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES, snapshot("Data-1").getRepFullPolicy().getValue());
    }

    @Test
    public void cancelledRepositoryChangesAreNotMade() throws Exception
    {
        RepositoryVolumeProperties dialog = openRepository("Logs-R1");
        changeRepositorySettings(dialog, 70);
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CANCEL"));
        s_Window.refresh();
        // 50 is the threshold given when the snapshot was created, and FAILSNAP is the policy left
        // by that creation, so Cancel must leave both unchanged.
        assertEquals(50, snapshot("Logs-1").getFullWarnThreshold());
        assertEquals(RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP, snapshot("Logs-1").getRepFullPolicy().getValue());
    }

    @Test
    public void changesTheCacheSettingsOfSeveralVolumes() throws Exception
    {
        s_Window.selectInLogicalView("Data");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_CACHE_SETTINGS");
        Window dialog = ArrayWindowFixture.waitForWindow(GlobalCacheSettingsDialog.class);
        selectVolumes(dialog, new String[] { "Data", "Logs" });
        // doClick toggles the write caching box. Write caching was on for both volumes, so after
        // the change it reads false, while read caching and the unselected Scratch keep their
        // settings.
        click(dialog, Resource.getString("CACHE_WRITE_CACHING"));
        confirm(dialog);
        closeProgress();

        s_Window.refresh();
        assertEquals(false, volume("Data").getCache().getWriteCacheEnable());
        assertEquals(false, volume("Logs").getCache().getWriteCacheEnable());
        assertEquals(true, volume("Data").getCache().getReadCacheEnable());
        assertEquals(true, volume("Scratch").getCache().getWriteCacheEnable());

        // The window shows the new settings.
        s_Window.selectInLogicalView("Logs");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        Window properties = ArrayWindowFixture.waitForDialog(VolumeProperties.class, Resource.getString("VOLUME_PROPERTIES_TITLE"));
        // The properties dialog of Logs must show the new write cache state after the refresh.
        assertTrue(ArrayWindowFixture.shownText(properties).contains("Write cache: Disabled\n"));
        ArrayWindowFixture.closeWith(properties, Resource.getString("CLOSE"));
    }

    @Test
    public void changesTheMediaScanSettingsOfSeveralVolumes() throws Exception
    {
        s_Window.selectInLogicalView("Logs");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_MEDIA_SCAN_SETTINGS");
        Window dialog = ArrayWindowFixture.waitForWindow(GlobalMediaScanSettingsDialog.class);
        // Several volumes start from the default settings: media scan off.
        selectVolumes(dialog, new String[] { "Data", "Logs" });
        // Turns on background scan and then its parity check. Parity validation is asserted true
        // for both selected volumes and stays false for Scratch.
        click(dialog, Resource.getString("VOLUME_PROP_BACKGROUND_SCAN"));
        click(dialog, Resource.getString("VOLUME_PROP_WITH_CHECK"));
        confirm(dialog);
        closeProgress();

        s_Window.refresh();
        assertEquals(true, volume("Data").getMediaScan().getParityValidationEnable());
        assertEquals(true, volume("Logs").getMediaScan().getParityValidationEnable());
        assertEquals(false, volume("Scratch").getMediaScan().getParityValidationEnable());
    }

    @Test
    public void aVolumeThatRefusesTheSettingIsReported() throws Exception
    {
        // RAID 0 has no redundancy to check.
        s_Window.selectInLogicalView("Scratch");
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_MEDIA_SCAN_SETTINGS");
        Window dialog = ArrayWindowFixture.waitForWindow(GlobalMediaScanSettingsDialog.class);
        selectVolumes(dialog, new String[] { "Scratch" });
        click(dialog, Resource.getString("VOLUME_PROP_WITH_CHECK"));
        confirm(dialog);
        // The refusal comes as a scrolling message box whose text ends with the label of the
        // volume that refused.
        Window failed = ArrayWindowFixture.waitForWindow(MessageBoxWithScrollPane.class);
        assertTrue(ArrayWindowFixture.messageText(failed).endsWith("Scratch\n"));
        // The progress dialog opens as well, but unlike closeProgress it is not closed with OK: it
        // must close by itself once the failure message is dismissed.
        Window progress = ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class);
        ArrayWindowFixture.closeWith(failed, Resource.getString("OK"));
        ArrayWindowFixture.waitUntilClosed(progress);

        s_Window.refresh();
        assertEquals(false, volume("Scratch").getMediaScan().getParityValidationEnable());
    }

    @Test
    public void changesTheModificationPriorityUnlessTheConfirmationIsCancelled() throws Exception
    {
        Window dialog = openModificationPriority("Data", 4);
        // Cancelling the confirmation must leave the priority dialog open, and its own Cancel then
        // applies nothing, so the priority stays at 2.
        ArrayWindowFixture.closeWith(ArrayWindowFixture.waitForWindow(MessageBox.class), Resource.getString("CANCEL"));
        assertTrue(dialog.isShowing());
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CANCEL"));
        s_Window.refresh();
        assertEquals(2, volume("Data").getReconPriority());

        dialog = openModificationPriority("Data", 4);
        Window confirmation = ArrayWindowFixture.waitForWindow(MessageBox.class);
        // Slider position 4 is confirmed under the MODIFICATION_PRIORITY_0 name, and the volume
        // then reads priority 0.
        assertEquals(MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_MESSAGE"),
            new Object[] { SamResource.getString("MODIFICATION_PRIORITY_0") }), ArrayWindowFixture.messageText(confirmation));
        ArrayWindowFixture.closeWith(confirmation, Resource.getString("OK"));
        closeProgress();

        s_Window.refresh();
        assertEquals(0, volume("Data").getReconPriority());
        // Only Data was selected, so Logs keeps priority 2.
        assertEquals(2, volume("Logs").getReconPriority());
    }

    /* ---------------------------------------------------------------- helpers */

    static void snapshot(StorageArrayFacade facade, String base, String label, String repository) throws Exception
    {
        // Creates a snapshot of the base volume, placing its repository on the first candidate
        // returned for RAID 1, with a 2 GB repository and a warning threshold of 50.
        facade.createSnapshot(ArrayWindowFixture.volume(facade.getStorageArrayInfo(), base),
            facade.getVolumeCandidatesByDriveCount(new RAIDLevel(1), facade.getStorageArrayInfo())[0], label, repository,
            2 * GB, new Integer(50), 0, 0, null, false);
    }

    static VolumeInfo volume(String label)
    {
        // Looks the label up in the storage array info fetched on each call, so values read after
        // a refresh are the current ones.
        return ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), label);
    }

    static SnapshotVolumeInfo snapshot(String label)
    {
        return ArrayWindowFixture.snapshot(s_Window.facade().getStorageArrayInfo(), label);
    }

    static String format(String key, String argument)
    {
        // Formats a resource pattern that takes a single argument.
        return MessageFormat.format(Resource.getString(key), new Object[] { argument });
    }

    static RepositoryVolumeProperties openRepository(String label) throws Exception
    {
        s_Window.selectInLogicalView(label);
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        // The cast succeeds only when selecting a repository opens a RepositoryVolumeProperties
        // window.
        return (RepositoryVolumeProperties) ArrayWindowFixture.waitForWindow(RepositoryVolumeProperties.class);
    }

    /** On the Capacity tab: the warning threshold, and fail writes when the repository is full. */
    static void changeRepositorySettings(final RepositoryVolumeProperties dialog, final int threshold) throws Exception
    {
        // Swing components are changed on the event thread. Tab index 1 is the Capacity tab, and
        // the first SpinBox found there holds the threshold.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                JTabbedPane tabs = (JTabbedPane) ArrayWindowFixture.find(dialog, JTabbedPane.class, null);
                tabs.setSelectedIndex(1);
                ((SpinBox) ArrayWindowFixture.find(dialog, SpinBox.class, null)).setPosition(threshold);
            }
        });
        // click runs outside the Runnable because it dispatches its own doClick to the event
        // thread.
        click(dialog, Resource.getString("CAPACITY_FAIL_WRITES"));
    }

    static Window openModificationPriority(String label, final int position) throws Exception
    {
        s_Window.selectInLogicalView(label);
        s_Window.clickMenuItem("MENU_VOLUME", "MENU_ITEM_MODIFICATION_PRIORITY");
        final Window dialog = ArrayWindowFixture.waitForWindow(GlobalModificationPriorityDialog.class);
        // The first JSlider found in the dialog sets the priority position.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ((JSlider) ArrayWindowFixture.find(dialog, JSlider.class, null)).setValue(position);
            }
        });
        // Pressing OK brings up a confirmation MessageBox, which callers close. The priority
        // dialog is returned so a caller can check it is still showing after Cancel.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("OK"));
        return dialog;
    }

    /** Selects the volumes with these labels in the list of a settings dialog. */
    static void selectVolumes(Window dialog, final String labels[]) throws Exception
    {
        // The list is looked up first, and its model is read and its selection set only inside the
        // Runnable on the event thread.
        final JList list = (JList) ArrayWindowFixture.find(dialog, JList.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ListModel model = list.getModel();
                // There is one slot per label, in the order given. A label with no matching row
                // keeps its slot at 0, which selects the first row.
                int indices[] = new int[labels.length];
                for (int i = 0; i < labels.length; i++)
                {
                    for (int j = 0; j < model.getSize(); j++)
                    {
                        // Rows that are not VolumeInfo are skipped. If two rows carry the same
                        // label, the last one wins.
                        if (model.getElementAt(j) instanceof VolumeInfo
                            && labels[i].equals(((VolumeInfo) model.getElementAt(j)).getUserAssignedLabel()))
                        {
                            indices[i] = j;
                        }
                    }
                }
                list.setSelectedIndices(indices);
            }
        });
    }

    static void click(Window dialog, String text) throws Exception
    {
        // The button is found by its text, so the same helper clicks check boxes and radio buttons
        // as well as push buttons.
        final AbstractButton button = (AbstractButton) ArrayWindowFixture.find(dialog, AbstractButton.class, text);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /** Presses OK, and OK in the confirmation that follows. */
    static void confirm(Window dialog) throws Exception
    {
        ArrayWindowFixture.pressButton(dialog, Resource.getString("OK"));
        // The settings dialogs ask for confirmation before applying changes to several volumes,
        // and that dialog is accepted here.
        ArrayWindowFixture.closeWith(ArrayWindowFixture.waitForWindow(MessageBox.class), Resource.getString("OK"));
    }

    static void closeProgress() throws Exception
    {
        // The change runs under a progress dialog, which waitForWindow finds and OK then closes.
        Window progress = ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class);
        ArrayWindowFixture.closeWith(progress, Resource.getString("OK"));
    }
}
