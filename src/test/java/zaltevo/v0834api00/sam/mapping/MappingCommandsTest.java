/*
 * Exercises the mappings view's menu jobs end to end against an array window fixture opened for
 * the class with storage partitions enabled; one test opens its own window without them. Most
 * tests create hosts, host groups, ports and volumes directly through the facade and refresh the
 * window. They then select a tree node, click a menu item and drive the dialog that opens on the
 * event thread. The outcome is checked in two places: the tree, through waitForTreePath, and the
 * array state read by state(), which refreshes the facade before every read. The tests share one
 * array and their order is not fixed, so each uses names of its own. The helpers at the end poll
 * through ArrayWindowFixture.waitFor with callables that return null while the window is not ready
 * yet.
 */
package zaltevo.v0834api00.sam.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0834api00.Manager;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.symbol.Capability;

/**
 * The jobs of the mappings view from the window's Mappings and Help menus:
 * host groups, hosts, host ports, LUN mappings and the dialogs around them.
 * Each test works on host groups, hosts and volumes of its own.
 */
public class MappingCommandsTest
{
    /**
     * Shared by every test except the unpartitioned one, which opens and closes a window of its
     * own.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // Enabled once for the class. The test that opens a window without this capability shows
        // the refusals the program and the array give instead.
        s_Window.enableFeature(Capability.CAPABILITY_STORAGE_PARTITIONS);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    /* ---------------------------------------------------------------- one test per job */

    @Test
    public void definesAHostGroupInTheDefaultGroup() throws Exception
    {
        s_Window.selectInMappingsView("Default Group");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_HOST_GROUP");
        Window dialog = ArrayWindowFixture.waitForWindow(CreateClusterDialog.class);

        // a name of spaces only cannot be added
        type(dialog, "   ");
        assertFalse(button(dialog, Resource.getString("ADD")).isEnabled());

        // type replaces the whole text of the field, so the spaces typed earlier are gone.
        type(dialog, "Sales");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        // The dialog stays open after Add, so the tree is awaited before the dialog is closed.
        waitForTreePath("Default Group", "Host Group Sales");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        // state() refreshes first, so the group is read back from the array.
        assertNotNull(state().getClusterInfoFor("Sales"));
    }

    @Test
    public void definesAHostInTheSelectedHostGroup() throws Exception
    {
        // Created through the facade rather than the dialog. The window refresh puts it in the
        // tree so it can be selected.
        facade().createCluster("Engineering");
        s_Window.refresh();
        s_Window.selectInMappingsView("Engineering");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_HOST");
        Window dialog = ArrayWindowFixture.waitForWindow(CreateHostDialog.class);
        type(dialog, "Build");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        // Tree nodes read "Host Group <label>" and "Host <label>", and waitForTreePath matches
        // them by prefix.
        waitForTreePath("Host Group Engineering", "Host Build");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        // The new host joins the group that was selected when the menu item was clicked.
        assertEquals("Engineering", state().getHostInfoFor("Build").getClusterInfo().getClusterLabel());
    }

    @Test
    public void definesAHostPortFromTheIdentifiersTheArraySees() throws Exception
    {
        // No host group is given for the host.
        facade().createHost("Web", null);
        s_Window.refresh();
        s_Window.selectInMappingsView("Host Web");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_HOST_PORT");
        final HostPortCreateDialog dialog = (HostPortCreateDialog) ArrayWindowFixture.waitForWindow(HostPortCreateDialog.class);

        // the identifiers of the ports that no host port names come from the array
        final String id = (String) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Fewer than two items means the identifiers have not arrived from the array yet.
                // Once they have, item 1 is picked.
                if (dialog.m_PortIDCombo.getItemCount() < 2)
                {
                    return null;
                }
                dialog.m_PortIDCombo.setSelectedIndex(1);
                // with partitioning a host type is chosen from the list: the array's default one
                dialog.m_PortTypeCombo.setSelectedIndex(dialog.m_DefaultTypeComboIndex);
                // The picked identifier is returned so it can be compared with the port the array
                // creates.
                return dialog.m_PortIDCombo.getItemAt(1);
            }
        });
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        // The label Web1 was never typed, so the dialog proposes it for host Web.
        waitForTreePath("Host Web", "Host Port Web1");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));

        HostPortInfo port = state().getHostPortInfoFor("Web1");
        // Compared in lower case, so only the digits must match, not their case.
        assertEquals(id.toLowerCase(), port.getHostPortIdentifier().toLowerCase());
        assertEquals(state().getDefaultHostPortTypeIndex(), port.getHostPortTypeIndex());
    }

    @Test
    public void changesTheHostTypeOfAHostPort() throws Exception
    {
        // definePort names the port "Print1" and gives it the array's default host type.
        final HostPortInfo port = definePort("Print", "10000000c9aa0005");
        s_Window.selectInMappingsView("Host Port Print1");
        s_Window.clickMenuItem("MENU_ITEM_CHANGE_HOST_TYPE");
        final ChangeHostPortTypeDialog dialog = (ChangeHostPortTypeDialog) ArrayWindowFixture.waitForWindow(ChangeHostPortTypeDialog.class);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Swapping between indexes 0 and 1 always picks an item other than the current
                // one.
                dialog.m_HostTypeCombo.setSelectedIndex(dialog.m_HostTypeCombo.getSelectedIndex() == 0 ? 1 : 0);
            }
        });
        // Maps the newly selected combo item back to the array's host type index through the
        // dialog's list of choices.
        final int type = dialog.indexInArray(dialog.m_HostTypeCombo.getSelectedItem(), dialog.m_HostTypeChoices);
        ArrayWindowFixture.closeWith(dialog, Resource.getString("OK"));
        // The new type differs from the original, so the wait below proves a real change.
        assertTrue(type != port.getHostPortTypeIndex());
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // state() refreshes on every poll, so the array's change shows up as soon as it
                // lands.
                return Boolean.valueOf(state().getHostPortInfoFor("Print1").getHostPortTypeIndex() == type);
            }
        });
    }

    @Test
    public void showsEveryHostPortAndTheIdentifiersNoHostPortNames() throws Exception
    {
        definePort("Mail", "10000000c9aa0006");
        s_Window.clickMenuItem("MENU_ITEM_SHOW_HOST_PORTS");
        Window dialog = ArrayWindowFixture.waitForWindow(HostPortInfoDialog.class);
        JTable table = (JTable) ArrayWindowFixture.find(dialog, JTable.class, null);
        String undefined = Resource.getString("SHOW_PORT_DIALOG_UNDEFINED");
        // Both flags are OR-ed over all rows, so the row order of the table does not matter.
        boolean named = false;
        boolean unnamed = false;
        for (int row = 0; row < table.getRowCount(); row++)
        {
            // The port this test defined must show its label, Mail1.
            named |= "10000000c9aa0006".equalsIgnoreCase(String.valueOf(table.getValueAt(row, 0)))
                && "Mail1".equals(table.getValueAt(row, 1));
            // The test never creates this identifier. It must be listed with the undefined text
            // because no host port names it.
            unnamed |= "210000e08b0a1c02".equalsIgnoreCase(String.valueOf(table.getValueAt(row, 0)))
                && undefined.equals(table.getValueAt(row, 1));
        }
        // Closed before the asserts, so a failure does not leave the dialog over later tests.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        assertTrue(named);
        assertTrue(unnamed);
    }

    @Test
    public void definesAMappingOfAVolumeToAHostAndTheHostGroupLeavesTheDefaultGroup() throws Exception
    {
        // 1L << 30 is 1073741824.
        ArrayWindowFixture.createVolume(facade(), "Orders", 0, 1L << 30);
        ArrayWindowFixture.createVolume(facade(), "Catalog", 0, 1L << 30);
        facade().createCluster("Shop");
        // the default group uses LUN 0, which the dialog offers first: a partition has LUNs of its own
        facade().createLUNMapping(volume("Catalog").getVolumeRef(), 0, 15, null);
        // Refreshed so getClusterInfoFor can find Shop for the host created next.
        facade().refresh();
        facade().createHost("Till", state().getClusterInfoFor("Shop"));
        s_Window.refresh();
        // The group sits under the default group until it gets a mapping of its own.
        waitForTreePath("Default Group", "Host Group Shop");
        s_Window.selectInMappingsView("Host Till");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_MAPPING");
        final DefineMappingDialog dialog = (DefineMappingDialog) ArrayWindowFixture.waitForWindow(DefineMappingDialog.class);
        // A one-element array lets the anonymous callable pass the LUN back out, since it can only
        // use final locals.
        final Integer lun[] = new Integer[1];
        // Polls until Orders is listed, selects its row, and then reads the LUN the combo offers.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                for (int row = 0; row < dialog.m_VolumeTable.getRowCount(); row++)
                {
                    if ("Orders".equals(dialog.m_VolumeTable.getValueAt(row, 0)))
                    {
                        dialog.m_VolumeTable.setRowSelectionInterval(row, row);
                        lun[0] = (Integer) dialog.m_LunComboBox.getSelectedItem();
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        // With its first mapping, Shop leaves the default group and sits directly under Storage
        // Array.
        waitForTreePath("Storage Array", "Host Group Shop");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));

        LunMappingInfo mapping = mappingOf("Orders");
        assertEquals("Till", ((HostInfo) mapping.getTopologyElement()).getHostLabel());
        // The array holds the LUN that the dialog offered.
        assertEquals(lun[0].intValue(), mapping.getLun());
        // The flag reads false once the group has left the default group.
        assertFalse(state().getClusterInfoFor("Shop").getIsSAControlled());
    }

    @Test
    public void definesAMappingOfAnUnmappedVolumeSelectedInTheView() throws Exception
    {
        ArrayWindowFixture.createVolume(facade(), "Images", 0, 1L << 30);
        facade().createHost("Editor", null);
        s_Window.refresh();
        // Volume nodes carry the bare volume label, without a prefix as hosts and groups have.
        s_Window.selectInMappingsView("Images");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_MAPPING");
        final DefineMappingDialog dialog = (DefineMappingDialog) ArrayWindowFixture.waitForWindow(DefineMappingDialog.class);
        final JComboBox hosts = (JComboBox) ArrayWindowFixture.find(dialog, JComboBox.class, null);

        // the volume waits for a host group or host to be chosen
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // The dialog is ready once the host combo shows its top placeholder and the volume
                // table lists Images alone, taken from the view's selection.
                if (!Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING").equals(hosts.getSelectedItem())
                    || dialog.m_VolumeTable.getRowCount() != 1 || !"Images".equals(dialog.m_VolumeTable.getValueAt(0, 0)))
                {
                    return null;
                }
                // There is no break, so the last host labelled Editor wins. Items that are not
                // HostInfo, such as the placeholder, are skipped.
                for (int i = 0; i < hosts.getItemCount(); i++)
                {
                    if (hosts.getItemAt(i) instanceof HostInfo && "Editor".equals(((HostInfo) hosts.getItemAt(i)).getHostLabel()))
                    {
                        hosts.setSelectedIndex(i);
                    }
                }
                // Returns TRUE even without an Editor item; the Add and the assertion that follow
                // would then fail.
                return Boolean.TRUE;
            }
        });
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        waitForTreePath("Storage Array", "Host Editor");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        assertEquals("Editor", ((HostInfo) mappingOf("Images").getTopologyElement()).getHostLabel());
    }

    @Test
    public void changesAMappingToAnotherHostAndTheOldHostReturnsToTheDefaultGroup() throws Exception
    {
        ArrayWindowFixture.createVolume(facade(), "Ledger", 0, 1L << 30);
        facade().createHost("Finance", null);
        facade().createHost("Audit", null);
        facade().refresh();
        // Maps Ledger to host Finance at LUN 7.
        facade().createLUNMapping(volume("Ledger").getVolumeRef(), 7, 15, state().getHostInfoFor("Finance"));
        s_Window.refresh();
        s_Window.selectInMappingsView("Host Finance");
        // Selects Ledger's row in Finance's mapping table; the change-mapping job acts on that
        // row.
        selectMapping("Ledger");
        s_Window.clickMenuItem("MENU_ITEM_CHANGE_MAPPING");
        final ChangeMappingDialog dialog = (ChangeMappingDialog) ArrayWindowFixture.waitForWindow(ChangeMappingDialog.class);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < dialog.m_HostsCombo.getItemCount(); i++)
                {
                    if (dialog.m_HostsCombo.getItemAt(i) instanceof HostInfo
                        && "Audit".equals(((HostInfo) dialog.m_HostsCombo.getItemAt(i)).getHostLabel()))
                    {
                        dialog.m_HostsCombo.setSelectedIndex(i);
                    }
                }
            }
        });
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OK"));
        // Two messages come in this order: the confirmation of changing a data mapping, then the
        // notice that the host moves to the default group.
        ArrayWindowFixture.pressButton(waitForMessage("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING"), SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(waitForMessage("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"), SamResource.getGlobalString("OK"));

        LunMappingInfo mapping = mappingOf("Ledger");
        assertEquals("Audit", ((HostInfo) mapping.getTopologyElement()).getHostLabel());
        // The LUN stays 7 after the change.
        assertEquals(7, mapping.getLun());
        // With no mapping left, Finance is back under the default group.
        waitForTreePath("Default Group", "Host Finance");
    }

    @Test
    public void theStoragePartitioningWizardGivesAHostItsVolumes() throws Exception
    {
        ArrayWindowFixture.createVolume(facade(), "Archive", 0, 1L << 30);
        // Each host gets a port through definePort before the wizard runs.
        definePort("Vault", "10000000c9aa0007");
        definePort("Safe", "10000000c9aa000d");
        // the access volume is offered, and mapped, once in each partition
        String hosts[] = { "Vault", "Safe" };
        // One wizard run per host: Vault gets Archive and the access volume, Safe gets only the
        // access volume.
        for (int i = 0; i < hosts.length; i++)
        {
            s_Window.clickMenuItem("MENU_ITEM_STORAGE_PARTITIONING");
            Window wizard = ArrayWindowFixture.waitForWindow(StoragePartitionWizard.class);
            ArrayWindowFixture.pressButton(wizard, wizardString("WIZARD_NEXT"));
            // Chooses to partition by host, after which the host is picked from a list.
            ArrayWindowFixture.pressButton(wizard, Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
            selectInList(wizard, hosts[i]);
            ArrayWindowFixture.pressButton(wizard, wizardString("WIZARD_NEXT"));
            if (i == 0)
            {
                selectInList(wizard, "Archive");
                ArrayWindowFixture.pressButton(wizard, Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
            }
            selectInList(wizard, Resource.getString("ACCESS_VOLUME"));
            ArrayWindowFixture.pressButton(wizard, Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
            ArrayWindowFixture.pressButton(wizard, wizardString("WIZARD_FINISH"));
            // Finishing opens a progress dialog, and its OK is pressed.
            ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class),
                SamResource.getGlobalString("OK"));
            // Checked for each host right after its own wizard run.
            assertTrue(state().getHostInfoFor(hosts[i]).hasUTMMapping(facade().getStorageArrayInfo()));
        }

        // Only Vault's run added Archive, so Vault holds its mapping.
        assertEquals("Vault", ((HostInfo) mappingOf("Archive").getTopologyElement()).getHostLabel());
    }

    @Test
    public void removesAMappingOnceConfirmed() throws Exception
    {
        ArrayWindowFixture.createVolume(facade(), "Scratch", 0, 1L << 30);
        facade().createHost("Temp", null);
        facade().refresh();
        // Maps Scratch to host Temp at LUN 3.
        facade().createLUNMapping(volume("Scratch").getVolumeRef(), 3, 15, state().getHostInfoFor("Temp"));
        s_Window.refresh();
        s_Window.selectInMappingsView("Host Temp");
        selectMapping("Scratch");
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_REMOVE");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), SamResource.getGlobalString("YES"));
        // A volume with no mapping left appears under Undefined Mappings.
        waitForTreePath("Undefined Mappings", "Scratch");
        assertNull(mappingOf("Scratch"));
    }

    @Test
    public void movesAHostIntoAHostGroupAndAHostPortToAnotherHost() throws Exception
    {
        facade().createCluster("Lab");
        facade().createHost("Bench", null);
        definePort("Rig", "10000000c9aa0008");
        s_Window.selectInMappingsView("Host Bench");
        // The same menu item moves either a host or a host port, depending on what is selected.
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_MOVE");
        final MoveHostDialog hostDialog = (MoveHostDialog) ArrayWindowFixture.waitForWindow(MoveHostDialog.class);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // The group combo holds strings shaped like the tree labels, here "Host Group
                // Lab".
                hostDialog.m_ClusterCombo.setSelectedItem("Host Group Lab");
            }
        });
        ArrayWindowFixture.pressButton(hostDialog, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), SamResource.getGlobalString("YES"));
        waitForTreePath("Host Group Lab", "Host Bench");

        s_Window.selectInMappingsView("Host Port Rig1");
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_MOVE");
        final MoveHostPortDialog portDialog = (MoveHostPortDialog) ArrayWindowFixture.waitForWindow(MoveHostPortDialog.class);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // The host combo of the port dialog holds bare host labels.
                portDialog.m_HostCombo.setSelectedItem("Bench");
            }
        });
        ArrayWindowFixture.pressButton(portDialog, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), SamResource.getGlobalString("YES"));
        waitForTreePath("Host Bench", "Host Port Rig1");

        assertEquals("Lab", state().getHostInfoFor("Bench").getClusterInfo().getClusterLabel());
        assertEquals("Bench", state().getHostPortInfoFor("Rig1").getHostInfo().getHostLabel());
    }

    @Test
    public void renamesAHostPort() throws Exception
    {
        definePort("Kiosk", "10000000c9aa0009");
        s_Window.selectInMappingsView("Host Port Kiosk1");
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_RENAME");
        Window dialog = ArrayWindowFixture.waitForWindow(RenameDialog.class);

        // a name of spaces only is no name
        type(dialog, "  ");
        assertFalse(button(dialog, SamResource.getGlobalString("OK")).isEnabled());

        type(dialog, "KioskHBA");
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OK"));
        waitForTreePath("Host Kiosk", "Host Port KioskHBA");
        // Renaming leaves the port's identifier unchanged.
        assertEquals("10000000c9aa0009", state().getHostPortInfoFor("KioskHBA").getHostPortIdentifier().toLowerCase());
    }

    @Test
    public void replacesTheIdentifierOfAHostPort() throws Exception
    {
        definePort("Camera", "10000000c9aa000a");
        s_Window.selectInMappingsView("Host Port Camera1");
        s_Window.clickMenuItem("MENU_ITEM_REPLACE_HOST_PORT");
        final ReplaceHostPortDialog dialog = (ReplaceHostPortDialog) ArrayWindowFixture.waitForWindow(ReplaceHostPortDialog.class);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Given in upper case. The assertion lowers the case, so it passes whatever case
                // the array stores.
                dialog.getPortIDField().setText("10000000C9BB000A");
            }
        });
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), SamResource.getGlobalString("YES"));
        // Waits for the dialog to close after the confirmation before reading the array.
        ArrayWindowFixture.waitUntilClosed(dialog);

        HostPortInfo port = state().getHostPortInfoFor("Camera1");
        assertEquals("10000000c9bb000a", port.getHostPortIdentifier().toLowerCase());
        // The port keeps its label and host; only its identifier changes.
        assertEquals("Camera", port.getHostInfo().getHostLabel());
    }

    @Test
    public void showsTheMappingsStartUpHelp() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_STARTUP_HELP");
        final MappingStartUpHelp help = (MappingStartUpHelp) ArrayWindowFixture.waitForWindow(MappingStartUpHelp.class);
        // The title comes from the main strings bundle, not from the mapping package's Resource.
        assertEquals(SamResource.getString("MAPPINGS_STARTUP_HELP_TITLE", SamResource.getResourceBundle("main/MainStrings")), help.getTitle());
        assertTrue(((JTextComponent) ArrayWindowFixture.find(help, JTextComponent.class, null)).getText()
            .startsWith("The Mappings View"));
        // No button closes the help, so it is disposed on the event thread.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                help.dispose();
            }
        });
    }

    /* ---------------------------------------------------------------- refusals and error paths */

    @Test
    public void withoutPartitioningTheProgramAndTheArrayRefuseAHostsOwnSettingsAndMappings() throws Exception
    {
        // No enableFeature call is made, so partitions stay off in this window. It is closed in
        // the finally block.
        ArrayWindowFixture window = ArrayWindowFixture.open();
        try
        {
            StorageArrayFacade facade = window.facade();
            ArrayWindowFixture.createVolume(facade, "Shared", 0, 1L << 30);
            facade.createHost("Scanner", null);
            facade.refresh();
            // Created through the facade with the array's default host type, so the port exists
            // before the refusals are tried.
            facade.createHostPort(Convert.toBin("10000000c9aa000b", 8), "Scanner1", facade.getStorageArrayInfo().getDefaultHostPortTypeIndex(),
                facade.getStorageArrayInfo().getHostInfoFor("Scanner"));
            window.refresh();

            // the program's own checks: a port's host type other than the array's default
            window.selectInMappingsView("Host Port Scanner1");
            window.clickMenuItem("MENU_ITEM_CHANGE_HOST_TYPE");
            // The program refuses the change with a message box and opens no dialog.
            ArrayWindowFixture.pressButton(waitForMessage("HOST_PORT_TYPE_CHANGE_NOT_ALLOWED_MESSAGE"), SamResource.getGlobalString("OK"));
            window.selectInMappingsView("Host Scanner");
            window.clickMenuItem("MENU_ITEM_DEFINE_HOST_PORT");
            final HostPortCreateDialog create = (HostPortCreateDialog) ArrayWindowFixture.waitForWindow(HostPortCreateDialog.class);
            ArrayWindowFixture.onEventThread(new Runnable()
            {
                public void run()
                {
                    ((JTextField) create.m_PortIDCombo.getEditor().getEditorComponent()).setText("10000000c9aa000c");
                    // Picks a type other than the default: 2 when the default index is 1,
                    // otherwise 1.
                    create.m_PortTypeCombo.setSelectedIndex(create.m_DefaultTypeComboIndex == 1 ? 2 : 1);
                }
            });
            ArrayWindowFixture.pressButton(create, Resource.getString("ADD"));
            ArrayWindowFixture.pressButton(waitForMessage("CREATE_HOST_PORT_HET_HOSTS_DISABLED"), SamResource.getGlobalString("OK"));
            ArrayWindowFixture.closeWith(create, Resource.getString("CLOSE"));

            // the array's refusal of the same port, sent by a script command
            StringWriter out = new StringWriter();
            // Sent through a DeviceCoupler to the fixture array's port on the local address. The
            // false result and the output both show the refusal.
            assertFalse(new Manager().runScript(new DeviceCoupler("127.0.0.1", window.m_Array.getPort()), new ServiceBroker(),
                new StringReader("create hostPort identifier=\"10000000c9aa000c\" userLabel=\"Scanner2\" host=\"Scanner\" hostType="
                    + (facade.getStorageArrayInfo().getDefaultHostPortTypeIndex() == 1 ? 2 : 1) + ";"), out));
            // The output must include error string 34.
            assertTrue(out.toString(), out.toString().contains(SamResource.getErrorString(34)));

            // the array's refusal: a host's own mapping is a storage partition
            window.clickMenuItem("MENU_ITEM_DEFINE_MAPPING");
            final DefineMappingDialog define = (DefineMappingDialog) ArrayWindowFixture.waitForWindow(DefineMappingDialog.class);
            ArrayWindowFixture.waitFor(new Callable()
            {
                public Object call()
                {
                    // Waits for the volume table to fill, then takes its first row.
                    if (define.m_VolumeTable.getRowCount() == 0)
                    {
                        return null;
                    }
                    define.m_VolumeTable.setRowSelectionInterval(0, 0);
                    return Boolean.TRUE;
                }
            });
            ArrayWindowFixture.pressButton(define, Resource.getString("ADD"));
            Window refusal = ArrayWindowFixture.waitForWindow(MessageBox.class);
            // The dialog shows the same error string 34 that the script got.
            assertEquals(SamResource.getErrorString(34), ArrayWindowFixture.messageText(refusal));
            ArrayWindowFixture.pressButton(refusal, SamResource.getGlobalString("OK"));
            ArrayWindowFixture.closeWith(define, Resource.getString("CLOSE"));

            // no partition is allowed: the storage partitioning wizard does not open
            window.clickMenuItem("MENU_ITEM_STORAGE_PARTITIONING");
            Window message = ArrayWindowFixture.waitForWindow(MessageBox.class);
            // Only the message's title is compared.
            assertEquals(Resource.getString("MB_MAXIMUM_PARTITIONS_TITLE"), ((MessageBox) message).getTitle());
            ArrayWindowFixture.pressButton(message, SamResource.getGlobalString("OK"));

            facade.refresh();
            // Nothing was mapped, and Scanner still has exactly its one port.
            assertEquals(0, facade.getStorageArrayInfo().getLunMappingInfos().length);
            assertEquals(1, facade.getStorageArrayInfo().getHostInfoFor("Scanner").getChildCount(facade.getStorageArrayInfo()));
        }
        finally
        {
            window.close();
        }
    }

    @Test
    public void aHostPortWithABadIdentifierIsRefused() throws Exception
    {
        facade().createHost("Tape", null);
        s_Window.refresh();
        s_Window.selectInMappingsView("Host Tape");
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_HOST_PORT");
        final HostPortCreateDialog dialog = (HostPortCreateDialog) ArrayWindowFixture.waitForWindow(HostPortCreateDialog.class);

        // sixteen characters that are not all hexadecimal digits
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // The default type is kept, so only the identifier can cause the refusal.
                dialog.m_PortTypeCombo.setSelectedIndex(dialog.m_DefaultTypeComboIndex);
                ((JTextField) dialog.m_PortIDCombo.getEditor().getEditorComponent()).setText("10000000c9aa000x");
            }
        });
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        // Formatted with "16" as its argument, so a {0} in the message text becomes 16.
        ArrayWindowFixture.pressButton(waitForMessage("CREATE_HOST_PORT_INVALID_IDENTIFIER", new Object[] { "16" }),
            SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));

        // The refused identifier created no port under Tape.
        assertEquals(0, state().getHostInfoFor("Tape").getChildCount(state()));
    }

    @Test
    public void aHostGroupNameInUseIsRefusedByTheArray() throws Exception
    {
        facade().createCluster("Ops");
        s_Window.refresh();
        s_Window.clickMenuItem("MENU_ITEM_DEFINE_HOST_GROUP");
        Window dialog = ArrayWindowFixture.waitForWindow(CreateClusterDialog.class);
        type(dialog, "Ops");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("ADD"));
        Window error = ArrayWindowFixture.waitForWindow(MessageBox.class);
        // Only the title is checked, not the wording of the array's error.
        assertEquals(SamResource.getGlobalString("ERROR"), ((MessageBox) error).getTitle());
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));

        // Counts the groups labelled Ops; one means the refused Add created no duplicate.
        int named = 0;
        ClusterInfo clusters[] = state().getClusterInfos();
        for (int i = 0; i < clusters.length; i++)
        {
            named += "Ops".equals(clusters[i].getClusterLabel()) ? 1 : 0;
        }
        assertEquals(1, named);
    }

    @Test
    public void aRemovalThatIsNotConfirmedChangesNothing() throws Exception
    {
        facade().createCluster("Keep");
        s_Window.refresh();
        s_Window.selectInMappingsView("Host Group Keep");
        s_Window.clickMenuItem("MENU_ITEM_MAPPINGS_REMOVE");
        // Answering NO must leave the group in place.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(ConfirmationBox.class), SamResource.getGlobalString("NO"));
        assertNotNull(state().getClusterInfoFor("Keep"));
    }

    /* ---------------------------------------------------------------- helpers */

    static StorageArrayFacade facade()
    {
        return s_Window.facade();
    }

    static StorageArrayInfo state()
    {
        // Checked exceptions from refresh are wrapped, so state() can be called inside call
        // methods declared without throws.
        try
        {
            facade().refresh();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return facade().getStorageArrayInfo();
    }

    static MappingsView view()
    {
        // Returns the first MappingsView found in the fixture's frame.
        return (MappingsView) ArrayWindowFixture.find(s_Window.m_Frame, MappingsView.class, null);
    }

    /** Defines a host with one port of the default host type (label host + "1") through the facade. */
    static HostPortInfo definePort(String host, String id) throws Exception
    {
        facade().createHost(host, null);
        // Refreshed so getHostInfoFor can find the host just created.
        facade().refresh();
        facade().createHostPort(Convert.toBin(id, 8), host + "1", facade().getStorageArrayInfo().getDefaultHostPortTypeIndex(),
            facade().getStorageArrayInfo().getHostInfoFor(host));
        s_Window.refresh();
        return facade().getStorageArrayInfo().getHostPortInfoFor(host + "1");
    }

    static VolumeInfo volume(String label)
    {
        return ArrayWindowFixture.volume(facade().getStorageArrayInfo(), label);
    }

    static LunMappingInfo mappingOf(String volumeLabel)
    {
        // Mappings without volume info are skipped. The first one whose volume label matches is
        // returned, or null if none does.
        LunMappingInfo mappings[] = state().getLunMappingInfos();
        for (int i = 0; i < mappings.length; i++)
        {
            if (mappings[i].getVolumeInfo() != null && volumeLabel.equals(mappings[i].getVolumeInfo().getUserAssignedLabel()))
            {
                return mappings[i];
            }
        }
        return null;
    }

    /** Waits until the mappings view's tree shows a node whose text begins with child under one that begins with parent. */
    static void waitForTreePath(final String parent, final String child) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Walks the whole tree in preorder from the root. The root itself never matches
                // because it has no parent.
                java.util.Enumeration nodes = ((DefaultMutableTreeNode) view().getTree().getModel().getRoot()).preorderEnumeration();
                while (nodes.hasMoreElements())
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                    // Both tests are prefix matches, so a child of "Host Port Web1" would also
                    // match a node "Host Port Web10".
                    if (node.getParent() != null && node.toString().startsWith(child)
                        && node.getParent().toString().startsWith(parent))
                    {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
    }

    /** Selects the row of the volume in the mappings table of the selected element. */
    static void selectMapping(final String volumeLabel) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Column 0 of the view's mapping table holds the volume label; the matching row is
                // selected.
                JTable table = view().m_MappingTable;
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    if (volumeLabel.equals(table.getValueAt(row, 0)))
                    {
                        table.setRowSelectionInterval(row, row);
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
    }

    /** Types into the first text field of a window. */
    static void type(final Container window, final String text)
    {
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ((JTextField) ArrayWindowFixture.find(window, JTextField.class, null)).setText(text);
            }
        });
    }

    static String wizardString(String key)
    {
        // The wizard's button texts come from the util strings bundle.
        return SamResource.getString(key, SamResource.getResourceBundle("util/UtilStrings"));
    }

    static AbstractButton button(Container window, String text)
    {
        return (AbstractButton) ArrayWindowFixture.find(window, AbstractButton.class, text);
    }

    /** Selects the item of a list of the window whose text begins with the label. */
    static void selectInList(final Container window, final String label) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // The whole component tree is searched again on each poll, since the wanted list
                // may not be showing yet.
                return Boolean.valueOf(selectInList((Component) window, label));
            }
        });
    }

    private static boolean selectInList(Component component, String label)
    {
        // Only lists that are showing are searched, so lists on hidden wizard pages are ignored.
        if (component instanceof JList && component.isShowing())
        {
            JList list = (JList) component;
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                // Takes the text as the renderer shows it, and falls back to the element's string
                // when the renderer is not a JLabel.
                Component cell = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
                String text = cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel) cell).getText() : String.valueOf(list.getModel().getElementAt(i));
                // The first item whose trimmed text starts with the label is selected.
                if (text != null && text.trim().startsWith(label))
                {
                    list.setSelectedIndex(i);
                    return true;
                }
            }
        }
        // Searches the children depth first and stops at the first list where a match is selected.
        if (component instanceof Container)
        {
            Component children[] = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                if (selectInList(children[i], label))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for a showing message box with the text of the key (of the mapping bundle) and returns it. */
    static Window waitForMessage(String key) throws Exception
    {
        return waitForMessage(key, new Object[0]);
    }

    static Window waitForMessage(String key, Object args[]) throws Exception
    {
        // The key's text is formatted even when there are no arguments.
        final String text = MessageFormat.format(Resource.getString(key), args);
        return (Window) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                Window windows[] = Window.getWindows();
                // Scans from the end of getWindows' array and returns the first showing MessageBox
                // whose text component equals the text exactly.
                for (int i = windows.length - 1; i >= 0; i--)
                {
                    if (windows[i] instanceof MessageBox && windows[i].isShowing()
                        && ((JTextComponent) ArrayWindowFixture.find((Container) windows[i], JTextComponent.class, null)).getText().equals(text))
                    {
                        return windows[i];
                    }
                }
                return null;
            }
        });
    }
}
