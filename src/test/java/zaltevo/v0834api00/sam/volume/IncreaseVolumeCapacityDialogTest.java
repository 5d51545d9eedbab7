/*
 * Grows volumes through the Increase Capacity dialog, opened from the Volume menu of one shared
 * array window. Each test creates a volume through the fixture, then openDialog refreshes the
 * window, selects the volume and opens the dialog. The increase goes in through the capacity field
 * that CreateVolumeWizardTest also uses. confirm presses "OK...", types "yes" into the
 * confirmation and presses the chosen button. The tests then check the capacity, the drive count
 * or the volume's action through the facade, or the values the dialog keeps in its fields.
 */
package zaltevo.v0834api00.sam.volume;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.VolumeAction;

/** Increasing a volume's capacity from the window's menus, with and without added drives. */
public class IncreaseVolumeCapacityDialogTest
{
    /**
     * 2^30 bytes, shared with CreateVolumeWizardTest.
     */
    private static final long GB = CreateVolumeWizardTest.GB;

    /**
     * One window for the whole class, so volumes from earlier tests stay on the array.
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
    public void increasesTheCapacityIntoTheFreeCapacityOfTheGroup() throws Exception
    {
        // A 1 GB RAID 5 volume; a group with room to spare leaves free capacity to grow into.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Grow", 5, GB);
        IncreaseVolumeCapacityDialog dialog = openDialog("Grow");

        // The field holds the increase, not the final size: 1 GB plus "1" is the 2 GB awaited
        // below.
        CreateVolumeWizardTest.setText(CreateVolumeWizardTest.capacityField(dialog), "1");
        confirm(dialog, "OK");
        ArrayWindowFixture.waitUntilClosed(dialog);

        // Each poll refreshes the facade, because the new capacity shows only after the array is
        // read again.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                s_Window.facade().refresh();
                return Boolean.valueOf(volume("Grow").getCapacity() == 2 * GB);
            }
        });
        s_Window.selectInLogicalView("Grow (2 GB)");
    }

    @Test
    public void addsTheChosenDrivesToAFullGroup() throws Exception
    {
        // A RAID 0 volume on one drive, taking all of it.
        VolumeInfo volume = ArrayWindowFixture.volume(ArrayWindowFixture.createVolume(s_Window.facade(), "Wide", 0, 0),
            "Wide");
        final IncreaseVolumeCapacityDialog dialog = openDialog("Wide");
        // Zero free capacity: the volume takes its whole drive, so growing needs added drives.
        assertEquals(0, dialog.m_FreeCapInBytes);

        ArrayWindowFixture.pressButton(dialog, "Add Drives...");
        Window addDrives = ArrayWindowFixture.waitForWindow(DVEAddDrivesDialog.class);
        final JTable drives = (JTable) ArrayWindowFixture.find(addDrives, JTable.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Row 0 only, so exactly one drive is added.
                drives.setRowSelectionInterval(0, 0);
            }
        });
        ArrayWindowFixture.pressButton(addDrives, "Add");

        // The array calculates the capacity the added drive gives.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(dialog.m_FreeCapInBytes > 0);
            }
        });
        // The dialog's maximum must be the current capacity plus what the added drive gives; for
        // example, a 100 GB volume with 100 GB added gives a maximum of 200 GB.
        assertEquals(dialog.m_MaxCapInBytes, volume.getCapacity() + dialog.m_FreeCapInBytes);
        CreateVolumeWizardTest.setText(CreateVolumeWizardTest.capacityField(dialog), "1");
        confirm(dialog, "OK");
        ArrayWindowFixture.waitUntilClosed(dialog);

        s_Window.refresh();
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        // Two drives in the group: the original one and the one added.
        assertEquals(2, info.getDriveInfosInVolGroup(volume.getVolumeGroupRef()).length);
        // After OK the volume is in the VOL_ACTION_REMAPPING_DVE action.
        assertEquals(VolumeAction.VOL_ACTION_REMAPPING_DVE, volume("Wide").getAction().getValue());
    }

    @Test
    public void keepsTheIncreaseWithinTheFreeCapacityAndChangesNothingWhenNotConfirmed() throws Exception
    {
        ArrayWindowFixture.createVolume(s_Window.facade(), "Keep", 1, GB);
        IncreaseVolumeCapacityDialog dialog = openDialog("Keep");

        // More than the group holds: the final capacity is the largest the array allows.
        CreateVolumeWizardTest.setText(CreateVolumeWizardTest.capacityField(dialog), "100000");
        // The label shows the maximum converted to GB with " GB" after it, not the typed 100000.
        assertEquals(CapacityConverter.convertToString(dialog.m_MaxCapInBytes, CapacityConverter.UNIT_GB) + " GB",
            dialog.m_FinalCapValueLabel.getText());

        // Cancelling the confirmation returns to the dialog, which then needs its own Cancel.
        confirm(dialog, "Cancel");
        ArrayWindowFixture.pressButton(dialog, "Cancel");
        ArrayWindowFixture.waitUntilClosed(dialog);

        s_Window.refresh();
        // Capacity and action unchanged show that nothing reached the array.
        assertEquals(GB, volume("Keep").getCapacity());
        assertEquals(VolumeAction.VOL_ACTION_NONE, volume("Keep").getAction().getValue());
    }

    /** Selects the volume and opens the dialog from the Volume menu, once its capacity is known. */
    private static IncreaseVolumeCapacityDialog openDialog(String label) throws Exception
    {
        // Refresh so the logical view holds the volume just created before it is selected.
        s_Window.refresh();
        s_Window.selectInLogicalView(label);
        s_Window.clickMenuItem("MENU_ITEM_VOLUME_INCREASE_CAPACITY");
        return (IncreaseVolumeCapacityDialog) ArrayWindowFixture.waitForWindow(IncreaseVolumeCapacityDialog.class);
    }

    /** Presses OK... and answers the confirmation: "yes" and OK, or Cancel. */
    private static void confirm(IncreaseVolumeCapacityDialog dialog, String button) throws Exception
    {
        ArrayWindowFixture.pressButton(dialog, "OK...");
        Window confirmation = ArrayWindowFixture.waitForWindow(ConfirmationDialog.class);
        // The confirmation's text field must hold "yes" before its button takes effect.
        CreateVolumeWizardTest.setText((JTextField) ArrayWindowFixture.find(confirmation, JTextField.class, null), "yes");
        ArrayWindowFixture.pressButton(confirmation, button);
        ArrayWindowFixture.waitUntilClosed(confirmation);
    }

    private static VolumeInfo volume(String label)
    {
        return ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), label);
    }
}
