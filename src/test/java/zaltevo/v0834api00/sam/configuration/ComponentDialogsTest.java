/*
 * Tests the associated-components and tray-components dialogs reached from the physical view. A
 * single window is opened for the class, holding two volumes: Data, 10 GB at RAID level 5, and
 * Logs, 2 GB at RAID 1 on the second controller. Each test opens a dialog from a button or popup
 * menu, compares its shown text with text built from the facade's view of the array, and closes it
 * with its own button. The helpers find a volume's drives by volume group, format drive locations
 * the way dialogs and tool tips show them, read the array summary from a controller shell, and
 * look up a battery's current age.
 */
package zaltevo.v0834api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.RAIDLevel;

/**
 * The components associated with a controller or a drive, and the components of a tray:
 * locate the tray, reset a battery, from the physical view.
 */
public class ComponentDialogsTest
{
    /**
     * 2^30 bytes.
     */
    static final long GB = 1L << 30;

    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        StorageArrayFacade facade = s_Window.facade();
        // Data is created through the fixture. The second volume is created directly through the
        // facade so it can be placed on a chosen controller and drive candidate.
        ArrayWindowFixture.createVolume(facade, "Data", 5, 10 * GB);
        // Uses controller index 1 and the first RAID 1 candidate ordered by drive count; the drive
        // test expects this volume to report controller B as its owner.
        facade.createVolume(facade.getStorageArrayInfo().getControllerInfos()[1],
            facade.getVolumeCandidatesByDriveCount(new RAIDLevel(1), facade.getStorageArrayInfo())[0], "Logs", 2 * GB,
            new Integer(65536), new Integer(1), false, true);
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void showsTheComponentsAssociatedWithAController() throws Exception
    {
        ArrayWindowFixture.pressButton(s_Window.m_Frame, "Controller A");
        s_Window.clickMenuItem("MENU_CONTROLLER", "MENU_ITEM_ASSOCIATED_COMPONENTS");
        Dialog dialog = ArrayWindowFixture.waitForDialog(AssociatedComponentsDialog.class,
            Resource.getString("ASSOC_CONTROLLER_COMPONENTS_TITLE"));

        VolumeInfo data = volume("Data");
        // The shown text lists the dialog's labels line by line and ends with the Close button's
        // label. Only Data is expected under controller A.
        assertEquals("Controller in slot A\nVolume groups: " + data.getVolumeGroupInfo().getSequenceNum()
            + "\nVolumes: Data\nDrives [tray, slot]: " + drivesOf(data) + "\n" + Resource.getString("CLOSE") + "\n",
            ArrayWindowFixture.shownText(dialog));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void showsTheComponentsAssociatedWithADrive() throws Exception
    {
        VolumeInfo logs = volume("Logs");
        // Takes the first drive of the Logs volume group; its tool tip text is the right-click
        // target.
        DriveInfo drive = drives(logs)[0];
        s_Window.rightClick(toolTip(drive));
        s_Window.clickPopupItem("MENU_ITEM_ASSOCIATED_COMPONENTS");
        Dialog dialog = ArrayWindowFixture.waitForDialog(AssociatedComponentsDialog.class,
            Resource.getString("ASSOC_DRIVE_COMPONENTS_TITLE"));

        assertEquals("Drive [" + drive.getLocationInfo().getTrayInfo().getTrayId() + "," + drive.getLocationInfo().getSlot()
            + "]\nVolume group: " + logs.getVolumeGroupInfo().getSequenceNum() + "\nVolumes: Logs\nOwning controllers: B\n"
            + Resource.getString("CLOSE") + "\n", ArrayWindowFixture.shownText(dialog));
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void locatesTheTrayOfADrive() throws Exception
    {
        // Tray 0, slot 1 is a drive position, so the dialog title uses the drive form with tray
        // "0".
        s_Window.rightClick("Tray 0, slot 1:");
        s_Window.clickPopupItem("MENU_ITEM_TRAY_COMPONENTS");
        Dialog dialog = ArrayWindowFixture.waitForDialog(TrayComponentsDialog.class,
            MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_DRIVE"), new Object[] { "0" }));

        ArrayWindowFixture.pressButton(dialog, Resource.getString("LOCATE_TRAY"));
        Dialog box = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("LOCATE_TRAY_TITLE"));
        // While identification is on, the summary names the tray. After OK the test waits for that
        // text to disappear, showing the identification ends once the box closes.
        assertTrue(summary().contains("Identifying tray 0\n"));
        ArrayWindowFixture.closeWith(box, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                return Boolean.valueOf(!summary().contains("Identifying tray"));
            }
        });
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void resetsABatteryOnlyWhenConfirmed() throws Exception
    {
        s_Window.rightClick("Controller A:");
        s_Window.clickPopupItem("MENU_ITEM_TRAY_COMPONENTS");
        final TrayComponentsDialog dialog = (TrayComponentsDialog) ArrayWindowFixture.waitForDialog(TrayComponentsDialog.class,
            MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_CONTROLLER"), new Object[] { "85" }));
        // List selection runs on the Swing event thread. Choosing the "Batteries" entry shows the
        // battery panel whose m_Battery1 and m_Battery2 the test then reads.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                JList list = (JList) ArrayWindowFixture.find(dialog, JList.class, null);
                for (int i = 0; i < list.getModel().getSize(); i++)
                {
                    // List entries are JLabels, matched here by their text.
                    if ("Batteries".equals(((javax.swing.JLabel) list.getModel().getElementAt(i)).getText()))
                    {
                        list.setSelectedIndex(i);
                    }
                }
            }
        });
        // The first battery starts at 120 days.
        assertEquals(120, batteryAge(dialog.m_Battery1));

        ArrayWindowFixture.pressButton(dialog, Resource.getString("TRAY_COMPONENTS_RESET"));
        // Cancelling the confirmation must leave the age unchanged, even after a refresh.
        ArrayWindowFixture.closeWith(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), Resource.getString("CANCEL"));
        s_Window.refresh();
        assertEquals(120, batteryAge(dialog.m_Battery1));

        ArrayWindowFixture.pressButton(dialog, Resource.getString("TRAY_COMPONENTS_RESET"));
        ArrayWindowFixture.closeWith(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), Resource.getString("OK"));
        s_Window.refresh();
        // Confirming resets the first battery to 0. The dialog's text may update later, so it is
        // polled; the second battery must keep a non-zero age.
        assertEquals(0, batteryAge(dialog.m_Battery1));
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(ArrayWindowFixture.shownText(dialog).contains("Age: 0 days\n"));
            }
        });
        assertFalse(batteryAge(dialog.m_Battery2) == 0);
        ArrayWindowFixture.closeWith(dialog, Resource.getString("CLOSE"));
    }

    /* ---------------------------------------------------------------- helpers */

    static VolumeInfo volume(String label)
    {
        // Looks the label up in the facade's current array info.
        return ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), label);
    }

    /** The drives of the volume's group, in the array's order. */
    static DriveInfo[] drives(VolumeInfo volume)
    {
        DriveInfo all[] = s_Window.facade().getStorageArrayInfo().getDriveInfos();
        java.util.Vector drives = new java.util.Vector();
        for (int i = 0; i < all.length; i++)
        {
            // Compares the ref tokens' bytes with Arrays.equals, which compares contents where
            // equals on arrays would compare identity.
            if (java.util.Arrays.equals(volume.getVolumeGroupRef().getRefToken(), all[i].getCurrentVolumeGroupRef().getRefToken()))
            {
                drives.addElement(all[i]);
            }
        }
        // Returns an empty array when no drive belongs to the group.
        return (DriveInfo[]) drives.toArray(new DriveInfo[drives.size()]);
    }

    static String drivesOf(VolumeInfo volume)
    {
        DriveInfo drives[] = drives(volume);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < drives.length; i++)
        {
            // Produces, for example, "[0,1], [0,2]" for drives in tray 0, slots 1 and 2. This is
            // the form the controller dialog shows after "Drives [tray, slot]:".
            text.append(i == 0 ? "" : ", ").append('[').append(drives[i].getLocationInfo().getTrayInfo().getTrayId())
                .append(',').append(drives[i].getLocationInfo().getSlot()).append(']');
        }
        return text.toString();
    }

    static String toolTip(DriveInfo drive)
    {
        // Gives, for example, "Tray 0, slot 1:", the text rightClick uses to find the drive in the
        // physical view.
        return "Tray " + drive.getLocationInfo().getTrayInfo().getTrayId() + ", slot " + drive.getLocationInfo().getSlot() + ":";
    }

    /** The array's summary, which tells the trays whose identification lights are on. */
    static String summary() throws Exception
    {
        StorageArrayFacade facade = s_Window.facade();
        // Runs arrayPrintSummary through the first controller's shell.
        return facade.exeShellCommand(facade.getStorageArrayInfo().getControllerInfos()[0], "arrayPrintSummary");
    }

    /** The age in days the array reports for the battery now. */
    static int batteryAge(ComponentInfo battery)
    {
        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        ComponentInfo components[] = info.getComponentInfos();
        for (int i = 0; i < components.length; i++)
        {
            // The dialog's ComponentInfo supplies only the reference; the age comes from the
            // current array info.
            if (components[i].getReference().equals(battery.getReference()))
            {
                return components[i].getComponentData().getBattery().getBatteryAge();
            }
        }
        // -1 when no component has that reference.
        return -1;
    }
}
