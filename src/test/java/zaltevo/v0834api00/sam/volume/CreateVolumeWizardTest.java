/*
 * Drives the Create Volume wizard end to end through one array window that is opened before the
 * tests and shared by all of them. Each test first selects a starting point, which is unconfigured
 * capacity, a group's free capacity, or drives in the physical view. It then opens the wizard
 * through openWizard, steps through the cards with button presses, and answers the dialogs that
 * follow. Finally it checks the array's state through the facade. Text and selection changes go
 * through onEventThread, and each wait for the interface is a condition polled by waitFor. Volumes
 * made by one test stay on the array for the tests after it.
 */
package zaltevo.v0834api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.DecimalSpinBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStore;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.ReturnCode;

/** The Create Volume wizard, opened from the window's menus. */
public class CreateVolumeWizardTest
{
    /**
     * Button texts that pressButton looks for, so they must match the wizard's own labels.
     */
    static final String NEXT = "Next >";
    static final String FINISH = "Finish";
    /**
     * 2^30 bytes, so 20 * GB is 21474836480 bytes, the capacity asserted after "20" is typed into
     * the spin box.
     */
    static final long GB = 1L << 30;

    /**
     * Shared by every test and helper; opened once in open and closed once in close, so the array
     * keeps what earlier tests created.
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
    public void createsAVolumeOnANewVolumeGroupFromUnconfiguredCapacity() throws Exception
    {
        // Selecting this node before clicking the menu is what makes the wizard start on
        // unconfigured capacity.
        s_Window.selectInLogicalView("Unconfigured Capacity");
        CreateVolumeWizard wizard = openWizard();

        // Unconfigured capacity is chosen (the drives' usable capacity, as in the tree); the array offers RAID 5
        // candidates for a new group.
        waitForSelection(wizard);
        // Sums the usable capacity of available drives only; for example, two available 100 GB
        // drives and one assigned drive give 200 GB.
        long unconfigured = 0;
        DriveInfo drives[] = s_Window.facade().getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            unconfigured += drives[i].getAvailable() ? drives[i].getUsableCapacity() : 0;
        }
        // The expected entry text is built from the same sum converted by CapacityConverter, so it
        // checks that the list and the drives agree.
        assertEquals("Unconfigured capacity " + CapacityConverter.convertToGBString(unconfigured) + " GB (create a new volume group)",
            ((JList) ArrayWindowFixture.find(wizard, JList.class, null)).getSelectedValue().toString());
        // Two Next presses leave the choice of capacity and the card after it at their defaults,
        // reaching the card with the capacity spin box and the name field.
        ArrayWindowFixture.pressButton(wizard, NEXT);
        ArrayWindowFixture.pressButton(wizard, NEXT);

        // The typed number is read as GB, which the 20 * GB assertion below confirms.
        setText(capacityField(wizard), "20");
        setText(wizard.m_VolumeNameField, "Archive");
        ArrayWindowFixture.pressButton(wizard, FINISH);

        // Unconfigured capacity is left: another volume is offered; no.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(SuccessfulDialog.class), "No");
        // Declining is followed by a message box that must be dismissed before the wizard closes.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), "OK");
        ArrayWindowFixture.waitUntilClosed(wizard);

        VolumeInfo volume = ArrayWindowFixture.volume(s_Window.facade().getStorageArrayInfo(), "Archive");
        assertEquals(20 * GB, volume.getCapacity());
        assertEquals(5, volume.getVolumeGroupInfo().getRaidLevel().getValue());
        s_Window.selectInLogicalView("Archive");
    }

    @Test
    public void offersAnotherVolumeOnTheSameGroupAndKeepsACapacityWithinTheFreeCapacity() throws Exception
    {
        // Makes a 4 GB RAID 1 volume so that a group with known free capacity exists to select.
        VolumeGroupInfo group = ArrayWindowFixture.volume(
            ArrayWindowFixture.createVolume(s_Window.facade(), "Logs", 1, 4 * GB), "Logs").getVolumeGroupInfo();
        // Refresh first so the logical view holds the new group before selectFreeCapacity searches
        // it.
        s_Window.refresh();
        // The group's sequence number is the N in the "Volume Group N " node text that
        // selectFreeCapacity matches.
        selectFreeCapacity(group.getSequenceNum());
        final CreateVolumeWizard wizard = openWizard();

        // The selected free capacity is chosen: straight on to the volume's parameters.
        waitForSelection(wizard);
        // Starting from a group's free capacity needs one Next, against two for unconfigured
        // capacity.
        ArrayWindowFixture.pressButton(wizard, NEXT);
        setText(capacityField(wizard), "5");
        setText(wizard.m_VolumeNameField, "Logs2");
        ArrayWindowFixture.pressButton(wizard, FINISH);

        // Another one on the same group: the wizard comes back with that group's free capacity,
        // and more than it holds is cut down to what it holds.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(SuccessfulDialog.class), "Yes");
        // The name field stops showing "Logs2" once the wizard has reset for the next volume, so
        // polling on that avoids typing into the old card.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!"Logs2".equals(wizard.m_VolumeNameField.getText()));
            }
        });
        // The candidate's usable size is read before finishing, because the oversized request must
        // end up exactly this size.
        long free = wizard.m_VolumeCandidate.getUsableSize();
        // 100000 GB is far beyond the group, so this exercises the cut down to the free capacity.
        setText(capacityField(wizard), "100000");
        setText(wizard.m_VolumeNameField, "Logs3");
        ArrayWindowFixture.pressButton(wizard, FINISH);

        // The group is full now: only other capacity is offered; no.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(SuccessfulDialog.class), "No");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), "OK");
        ArrayWindowFixture.waitUntilClosed(wizard);

        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        assertEquals(5 * GB, ArrayWindowFixture.volume(info, "Logs2").getCapacity());
        assertEquals(free, ArrayWindowFixture.volume(info, "Logs3").getCapacity());
        assertEquals(group.getReference(), ArrayWindowFixture.volume(info, "Logs2").getVolumeGroupInfo().getReference());
        assertEquals(group.getReference(), ArrayWindowFixture.volume(info, "Logs3").getVolumeGroupInfo().getReference());
        // No free extents remain, so Logs3 took all that was left.
        assertEquals(0, info.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef()).length);
    }

    @Test
    public void makesTheNewVolumeGroupOfTheSelectedDrivesAndOffersTheCapacityLeft() throws Exception
    {
        // Refresh so the physical view shows which drives earlier tests have already assigned.
        s_Window.refresh();
        // The returned drives are kept to check, at the end, that the new group is made of exactly
        // these.
        DriveInfo drives[] = selectUnassignedDrives(2);
        CreateVolumeWizard wizard = openWizard();

        waitForSelection(wizard);
        final JList list = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
        // The first entry's text is remembered so the wizard's restart can be recognised by that
        // text changing.
        final String unconfigured = list.getModel().getElementAt(0).toString();
        // With drives selected beforehand, one Next reaches the card with the RAID level combo
        // box.
        ArrayWindowFixture.pressButton(wizard, NEXT);

        // The drives are chosen by hand; two drives make no RAID 5 group, RAID 1 they do.
        final JComboBox raidLevels = (JComboBox) ArrayWindowFixture.find(wizard, JComboBox.class, null);
        // The combo box is set only once it is enabled, so the selection is not made too early.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(raidLevels.isEnabled());
            }
        });
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                raidLevels.setSelectedItem("RAID 1");
            }
        });
        ArrayWindowFixture.pressButton(wizard, NEXT);
        // No capacity is typed, so the spin box keeps its default.
        setText(wizard.m_VolumeNameField, "Mirror");
        ArrayWindowFixture.pressButton(wizard, FINISH);

        // The group is full: another volume on other capacity; the wizard starts over on what is left.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(SuccessfulDialog.class), "Yes");
        // Waits for the first card to be showing and enabled again with entry 0 selected and an
        // entry 0 text different from the one before, meaning the capacities have been
        // recalculated after the new group.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(list.isShowing() && list.isEnabled() && list.getSelectedIndex() == 0
                    && !unconfigured.equals(list.getModel().getElementAt(0).toString()));
            }
        });
        ArrayWindowFixture.pressButton(wizard, "Cancel");
        ArrayWindowFixture.waitUntilClosed(wizard);

        StorageArrayInfo info = s_Window.facade().getStorageArrayInfo();
        VolumeGroupInfo group = ArrayWindowFixture.volume(info, "Mirror").getVolumeGroupInfo();
        DriveInfo groupDrives[] = info.getDriveInfosInVolGroup(group.getVolumeGroupRef());
        // RAID level value 1 and two member drives, each of which must be one of the two selected.
        assertEquals(1, group.getRaidLevel().getValue());
        assertEquals(2, groupDrives.length);
        for (int i = 0; i < groupDrives.length; i++)
        {
            assertTrue(groupDrives[i].getReference().equals(drives[0].getReference())
                || groupDrives[i].getReference().equals(drives[1].getReference()));
        }
        s_Window.selectInLogicalView("Mirror");
    }

    @Test
    public void showsTheArraysRefusalOfAnEmptyOrDuplicateNameAndCreatesNothing() throws Exception
    {
        // The "Taken" label is reused below as the duplicate name, and its group's free capacity
        // is the wizard's starting point.
        VolumeGroupInfo group = ArrayWindowFixture.volume(
            ArrayWindowFixture.createVolume(s_Window.facade(), "Taken", 0, 2 * GB), "Taken").getVolumeGroupInfo();
        s_Window.refresh();
        // The volume count before the attempts, compared at the end to show neither attempt
        // created anything.
        int volumes = s_Window.facade().getStorageArrayInfo().getVolumeInfos().length;
        selectFreeCapacity(group.getSequenceNum());
        CreateVolumeWizard wizard = openWizard();
        waitForSelection(wizard);
        ArrayWindowFixture.pressButton(wizard, NEXT);

        // names[i] pairs with codes[i]: a blank name is expected to give RETCODE_INVALID_LABEL,
        // and an existing name RETCODE_LABEL_NOT_UNIQUE.
        String names[] = { " ", "Taken" };
        int codes[] = { ReturnCode.RETCODE_INVALID_LABEL, ReturnCode.RETCODE_LABEL_NOT_UNIQUE };
        for (int i = 0; i < names.length; i++)
        {
            setText(wizard.m_VolumeNameField, names[i]);
            ArrayWindowFixture.pressButton(wizard, FINISH);
            // The refusal is shown as a MessageBox whose text must equal the error string for the
            // expected code.
            Window error = ArrayWindowFixture.waitForWindow(MessageBox.class);
            assertEquals(SamResource.getErrorString(codes[i]), message(error));
            ArrayWindowFixture.pressButton(error, "OK");
            ArrayWindowFixture.waitUntilClosed(error);
            // The wizard stays open after each refusal, so the next name is tried on the same
            // card.
            assertTrue(wizard.isShowing());
        }
        ArrayWindowFixture.pressButton(wizard, "Cancel");
        ArrayWindowFixture.waitUntilClosed(wizard);

        s_Window.refresh();
        assertEquals(volumes, s_Window.facade().getStorageArrayInfo().getVolumeInfos().length);
    }

    /** Clicks Create Volume and answers the default host type dialog the wizard shows first. */
    static CreateVolumeWizard openWizard() throws Exception
    {
        // The preference is read before clicking; any value other than Boolean.FALSE, null
        // included, means the host type dialog is expected to follow the wizard.
        Object shown = s_Window.m_Frame.getPreferenceStore().get(PreferenceStore.DISPLAY_DEFAULT_HOST_TYPE_DIALOG_FOR_CV);
        s_Window.clickMenuItem("MENU_ITEM_VOLUME_CREATE");
        // The wizard window is awaited first and the host type dialog after it.
        CreateVolumeWizard wizard = (CreateVolumeWizard) ArrayWindowFixture.waitForWindow(CreateVolumeWizard.class);
        if (!Boolean.FALSE.equals(shown))
        {
            Window hostType = ArrayWindowFixture.waitForWindow(DefaultHostTypeDialog.class);
            ArrayWindowFixture.pressButton(hostType, "Do not show this dialog again");
            ArrayWindowFixture.pressButton(hostType, "OK");
            ArrayWindowFixture.waitUntilClosed(hostType);
        }
        return wizard;
    }

    /** Selects the free capacity of a volume group in the logical view. */
    static void selectFreeCapacity(int groupNumber) throws Exception
    {
        final JTree tree = (JTree) ArrayWindowFixture.find(s_Window.m_Frame.getContentPane(), JTree.class, null);
        // The trailing space keeps "Volume Group 1 " from matching "Volume Group 12 ".
        final String group = "Volume Group " + groupNumber + " ";
        // The search is polled; returning null means the group or its free capacity node is not in
        // the tree yet.
        final TreePath path = (TreePath) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                for (int i = 0; i < root.getChildCount(); i++)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
                    // convertValueToText gives the node's text as the tree renders it, which is
                    // what the prefixes are compared with.
                    if (!tree.convertValueToText(node, false, false, true, 0, false).startsWith(group))
                    {
                        continue;
                    }
                    for (int j = 0; j < node.getChildCount(); j++)
                    {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(j);
                        // Only the first "Free Capacity " child of the matching group is taken.
                        if (tree.convertValueToText(child, false, false, true, 0, false).startsWith("Free Capacity "))
                        {
                            return new TreePath(child.getPath());
                        }
                    }
                }
                return null;
            }
        });
        // The selection is made on the event thread, as Swing requires.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                tree.setSelectionPath(path);
            }
        });
    }

    /** Selects unassigned drives in the physical view, clicking the first and control-clicking the others. */
    static DriveInfo[] selectUnassignedDrives(int count) throws Exception
    {
        // Drive components are found through the nested class by reflection, and their DriveInfo
        // is read from the m_Drive field.
        Class driveClass = Class.forName("zaltevo.v0834api00.sam.configuration.PhysicalViewPanel$DriveComponent");
        Field driveField = driveClass.getDeclaredField("m_Drive");
        // setAccessible lets driveField.get read the field whatever its declared access.
        driveField.setAccessible(true);
        Vector components = new Vector();
        // Fills components depth first, in container order, which decides which available drives
        // are picked.
        collect(s_Window.m_Frame.getContentPane(), driveClass, components);

        final DriveInfo drives[] = new DriveInfo[count];
        final Component clicked[] = new Component[count];
        int found = 0;
        // Takes the first count drives whose getAvailable is true, stopping as soon as enough are
        // found.
        for (int i = 0; i < components.size() && found < count; i++)
        {
            DriveInfo drive = (DriveInfo) driveField.get(components.elementAt(i));
            if (drive != null && drive.getAvailable())
            {
                drives[found] = drive;
                clicked[found++] = (Component) components.elementAt(i);
            }
        }
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < clicked.length; i++)
                {
                    // The first press carries no modifiers, so it replaces the selection; each
                    // later press carries CTRL_DOWN_MASK, so it adds to it. Each press is a single
                    // button-1 press at (5, 5) inside the component.
                    clicked[i].dispatchEvent(new MouseEvent(clicked[i], MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
        return drives;
    }

    /**
     * Gathers instances of componentClass depth first; a matching component is added without
     * searching its own children.
     */
    private static void collect(Container container, Class componentClass, Vector found)
    {
        Component children[] = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (componentClass.isInstance(children[i]))
            {
                found.addElement(children[i]);
            }
            else if (children[i] instanceof Container)
            {
                collect((Container) children[i], componentClass, found);
            }
        }
    }

    /** Waits until the free capacity list of the first card has its default entry selected. */
    static void waitForSelection(final Container wizard) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                JList list = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
                // Enabled with an index of 0 or more means the wizard has loaded its candidates
                // and made its default choice.
                return Boolean.valueOf(list.isEnabled() && list.getSelectedIndex() >= 0);
            }
        });
    }

    /**
     * The text field inside the DecimalSpinBox; IncreaseVolumeCapacityDialogTest reuses it for its
     * capacity field too.
     */
    static JTextField capacityField(Container container)
    {
        return (JTextField) ArrayWindowFixture.find(
            (Container) ArrayWindowFixture.find(container, DecimalSpinBox.class, null), JTextField.class, null);
    }

    /**
     * The text is set through onEventThread so the field's listeners run on the event thread.
     */
    static void setText(final JTextField field, final String text)
    {
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                field.setText(text);
            }
        });
    }

    /** The text of a message box. */
    static String message(Window messageBox)
    {
        // The message is the text of the box's TextAreaNoFocus.
        return ((TextAreaNoFocus) ArrayWindowFixture.find(messageBox, TextAreaNoFocus.class, null)).getText();
    }
}
