package zaltevo.v0834api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.services.sa.MirrorStateService;
import zaltevo.shared.DeviceCoupler;
import zaltevo.standin.StandInArray;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.GlobalMirrorSyncPriorityDialog;
import zaltevo.v0834api00.sam.configuration.MirrorVolumeProperties;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.MirrorProxyStatus;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.ReturnCode;

/**
 * Remote volume mirroring: one program started on four stand-in arrays. The jobs run in
 * the window of "Local"; the mirrors' other ends are on "Remote" (and on "Lost", which goes away);
 * "Third" is activated and deactivated. And the properties of a mirror's volume.
 */
public class RemoteMirrorTest
{
    /**
     * Button texts matched by pressButton.
     */
    static final String NEXT = "Next >";
    static final String BACK = "< Back";
    static final String FINISH = "Finish";
    static final String OK = "OK";
    static final String CANCEL = "Cancel";
    /**
     * 2^30 bytes.
     */
    static final long GB = 1L << 30;

    /**
     * Fixtures shared by every test; only s_Third's mirroring is switched on and off by the tests.
     */
    private static ArrayWindowFixture s_Local;
    private static ArrayWindowFixture s_Remote;
    private static ArrayWindowFixture s_Third;
    private static ArrayWindowFixture s_Lost;

    @BeforeClass
    public static void open() throws Exception
    {
        File settings = new File("stubs/array.properties");
        // open returns the windows in the order of the arrays given, which the assignments below
        // rely on.
        ArrayWindowFixture windows[] = ArrayWindowFixture.open(new StandInArray[] { new StandInArray(0, settings),
            new StandInArray(0, settings), new StandInArray(0, settings), new StandInArray(0, settings) });
        s_Local = windows[0];
        s_Remote = windows[1];
        s_Third = windows[2];
        s_Lost = windows[3];
        String names[] = { "Local", "Remote", "Third", "Lost" };
        for (int i = 0; i < windows.length; i++)
        {
            // The user labels are what the remote array list and the messages show.
            windows[i].facade().setSAUserLabel(names[i]);
            // The feature is enabled on all four arrays, but mirroring is activated on all except
            // s_Third.
            windows[i].enableFeature(Capability.CAPABILITY_REMOTE_MIRRORING);
            if (windows[i] != s_Third)
            {
                activate(windows[i].facade());
            }
        }
    }

    @AfterClass
    public static void close()
    {
        // Closed in the reverse order of opening.
        s_Lost.close();
        s_Third.close();
        s_Remote.close();
        s_Local.close();
    }

    @Test
    public void activatesMirroringWithTheWizard() throws Exception
    {
        StorageArrayFacade third = s_Third.facade();
        // Another test may have left Third active, so it is deactivated first so that the
        // activation wizard has something to do.
        if (third.getStorageArrayInfo().getRemoteMirroringActive())
        {
            third.deactivateMirroring();
        }
        // The wizard needs free capacity in a group, so a RAID 5 volume is made if there is none.
        if (third.getStorageArrayInfo().getFreeExtentInfos().length == 0)
        {
            ArrayWindowFixture.createVolume(third, "ThirdData", 5, 10 * GB);
        }
        s_Third.clickMenuItem("MENU_ITEM_MIRRORING_ACTIVATE");
        final ActivateRVMWizard wizard = (ActivateRVMWizard) ArrayWindowFixture.waitForWindow(ActivateRVMWizard.class);

        // The free capacity of the volume group is offered first.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Stays null until the wizard has picked its candidate, so waitFor keeps polling.
                return wizard.m_VolumeCandidate;
            }
        });
        // The two repository volumes take 256 MB together, not the whole free capacity.
        String shown = ArrayWindowFixture.shownText(wizard);
        // 256 MB is 256 / 1024 = 0.250 GB, the capacity the wizard must report as used.
        assertTrue(shown, shown.contains("two mirror repository volumes (256.000 MB in all)") && shown.contains("Capacity used: 0.250 GB\n"));
        ArrayWindowFixture.pressButton(wizard, NEXT);
        ArrayWindowFixture.pressButton(wizard, FINISH);
        // The completion box is found by its title from this package's Resource.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TITLE")), OK);
        ArrayWindowFixture.waitUntilClosed(wizard);

        s_Third.refresh();
        assertTrue(third.getStorageArrayInfo().getRemoteMirroringActive());
        s_Third.selectInLogicalView("Mirror Repository 1");
        // What the other arrays' windows see of it.
        assertTrue(mirrorState(s_Third).isMirroringActive());
    }

    @Test
    public void withoutTheMirroringFeatureTheArrayRefusesActivation() throws Exception
    {
        // A separate window on which the mirroring feature is never enabled, closed in finally
        // even if an assertion fails.
        ArrayWindowFixture window = ArrayWindowFixture.open();
        try
        {
            ArrayWindowFixture.createVolume(window.facade(), "Plain", 5, 10 * GB);
            window.refresh();
            window.clickMenuItem("MENU_ITEM_MIRRORING_ACTIVATE");
            final ActivateRVMWizard wizard = (ActivateRVMWizard) ArrayWindowFixture.waitForWindow(ActivateRVMWizard.class);
            ArrayWindowFixture.waitFor(new Callable()
            {
                public Object call()
                {
                    return wizard.m_VolumeCandidate;
                }
            });
            ArrayWindowFixture.pressButton(wizard, NEXT);
            ArrayWindowFixture.pressButton(wizard, FINISH);
            Window error = ArrayWindowFixture.waitForWindow(MessageBox.class);
            // The array's refusal is RETCODE_FEATURE_NOT_ENABLED, shown with its SamResource error
            // string.
            assertEquals(SamResource.getErrorString(ReturnCode.RETCODE_FEATURE_NOT_ENABLED), ArrayWindowFixture.messageText(error));
            ArrayWindowFixture.pressButton(error, OK);
            ArrayWindowFixture.waitUntilClosed(error);

            window.refresh();
            assertFalse(window.facade().getStorageArrayInfo().getRemoteMirroringActive());
            // A null lookup shows no repository volume was left behind by the refused activation.
            assertNull(ArrayWindowFixture.volume(window.facade().getStorageArrayInfo(), "Mirror Repository 1"));
        }
        finally
        {
            window.close();
        }
    }

    @Test
    public void deactivatesMirroring() throws Exception
    {
        StorageArrayFacade third = s_Third.facade();
        // Activated through the facade first if needed, so the menu item has something to
        // deactivate.
        if (!third.getStorageArrayInfo().getRemoteMirroringActive())
        {
            activate(third);
        }
        s_Third.refresh();
        s_Third.clickMenuItem("MENU_ITEM_MIRRORING_DEACTIVATE");
        Window confirm = ArrayWindowFixture.waitForDialog(ConfirmationBox.class,
            config("MB_DEACTIVATE_MIRRORING_TITLE"));
        ArrayWindowFixture.pressButton(confirm, OK);
        ArrayWindowFixture.waitUntilClosed(confirm);

        s_Third.refresh();
        assertFalse(third.getStorageArrayInfo().getRemoteMirroringActive());
        // The repository must be gone from the array's info and, by polling, from the tree.
        assertNull(ArrayWindowFixture.volume(third.getStorageArrayInfo(), "Mirror Repository 1"));
        waitUntilNotShown(s_Third, "Mirror Repository 1");
        assertFalse(mirrorState(s_Third).isMirroringActive());
    }

    @Test
    public void deactivationIsRefusedWhileMirrorsExistAndCancelledDoesNothing() throws Exception
    {
        // A mirror on Local, which is what the array refuses deactivation for.
        mirror("Keep", s_Remote, 2, GB);

        s_Local.clickMenuItem("MENU_ITEM_MIRRORING_DEACTIVATE");
        Window confirm = ArrayWindowFixture.waitForDialog(ConfirmationBox.class,
            config("MB_DEACTIVATE_MIRRORING_TITLE"));
        // Cancel is tried first, and mirroring must still be active after it.
        ArrayWindowFixture.pressButton(confirm, CANCEL);
        ArrayWindowFixture.waitUntilClosed(confirm);
        assertTrue(s_Local.facade().getStorageArrayInfo().getRemoteMirroringActive());

        s_Local.clickMenuItem("MENU_ITEM_MIRRORING_DEACTIVATE");
        confirm = ArrayWindowFixture.waitForDialog(ConfirmationBox.class, config("MB_DEACTIVATE_MIRRORING_TITLE"));
        ArrayWindowFixture.pressButton(confirm, OK);
        // The refusal comes in a MessageBox titled with the global ERROR string, with
        // RETCODE_INVALID_REQUEST's text.
        Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
        assertEquals(SamResource.getErrorString(ReturnCode.RETCODE_INVALID_REQUEST), ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, OK);
        s_Local.refresh();
        assertTrue(s_Local.facade().getStorageArrayInfo().getRemoteMirroringActive());
        // The mirror still exists after the refusal.
        assertNotNull(mirrorOf(s_Local, "Keep"));
    }

    @Test
    public void createsAMirrorOnTheOtherArrayWithTheWizard() throws Exception
    {
        volume(s_Local, "Sales", 2 * GB);
        volume(s_Local, "Spare", 2 * GB);
        volume(s_Remote, "SalesCopy", 3 * GB);
        // Remote gets the password "secret", so the wizard must ask for it; finally puts the empty
        // password back for later tests.
        s_Remote.facade().setSAPassword("", "secret");
        try
        {
            s_Local.selectInLogicalView("Sales");
            s_Local.clickMenuItem("MENU_ITEM_MIRROR_CREATE");
            CreateRVMWizard wizard = (CreateRVMWizard) ArrayWindowFixture.waitForWindow(CreateRVMWizard.class);
            ArrayWindowFixture.pressButton(wizard, NEXT);

            // The remote arrays come from the ServiceBroker: every other array with mirroring active.
            final JList arrays = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
            ArrayWindowFixture.onEventThread(new Runnable()
            {
                public void run()
                {
                    // Selecting by value picks the array by its label.
                    arrays.setSelectedValue("Remote", true);
                }
            });
            assertEquals("Remote", arrays.getSelectedValue());
            ArrayWindowFixture.pressButton(wizard, NEXT);

            // The secondary candidates: the other array's volumes big enough.
            selectRows(wizard, new String[] { "SalesCopy" });
            ArrayWindowFixture.pressButton(wizard, NEXT);
            final JSlider priority = (JSlider) ArrayWindowFixture.find(wizard, JSlider.class, null);
            ArrayWindowFixture.onEventThread(new Runnable()
            {
                public void run()
                {
                    // Priority 1 is asserted on the primary afterwards.
                    priority.setValue(1);
                }
            });
            ArrayWindowFixture.pressButton(wizard, FINISH);

            // The other array asks for its password.
            Window password = ArrayWindowFixture.waitForDialog(JDialog.class,
                Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TITLE"));
            // The prompt names the array whose password is asked for.
            assertEquals("Enter the password of storage array Remote.", ArrayWindowFixture.messageText(password));
            enterPassword(password, "secret");

            // Created; another one is offered: the primary volume card comes back, then Cancel.
            ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
                Resource.getString("SS_CREATE_RVM_SUCCESSFUL_MESSAGE_TITLE")), OK);
            // After the success box the wizard returns to its primary volume card, which is
            // awaited by title before Cancel.
            waitForTitle(wizard, Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_TITLE"));
            ArrayWindowFixture.pressButton(wizard, CANCEL);
            ArrayWindowFixture.waitUntilClosed(wizard);
        }
        finally
        {
            s_Remote.facade().setSAPassword("secret", "");
        }

        s_Local.refresh();
        s_Remote.refresh();
        MirrorProxyVolumeInfo primary = mirrorOf(s_Local, "Sales");
        // Role value 0 at the local end and 1 at the remote end, each naming the other end's
        // label.
        assertEquals(0, primary.getLocalRole().getValue());
        assertEquals("SalesCopy", primary.getRemoteUserLabel());
        assertEquals(1, primary.getLocalPriority().getValue());
        MirrorProxyVolumeInfo secondary = mirrorOf(s_Remote, "SalesCopy");
        assertEquals(1, secondary.getLocalRole().getValue());
        assertEquals("Sales", secondary.getRemoteUserLabel());
        s_Local.selectInLogicalView("SalesCopy");
        // Selecting SalesCopy in Local's view yields a proxy with the primary's reference, so the
        // local window shows the remote volume.
        assertEquals(primary.getMirrorProxyRef(), ((MirrorProxyVolumeInfo) s_Local.logicalViewSelection()).getMirrorProxyRef());
        s_Remote.selectInLogicalView("SalesCopy");
        assertEquals(1, ((MirrorProxyVolumeInfo) s_Remote.logicalViewSelection()).getLocalRole().getValue());
    }

    @Test
    public void offersEachOfTwoRemoteArraysOfTheSameName() throws Exception
    {
        // Three extra arrays, two of which are labelled "Twin", closed in finally.
        File settings = new File("stubs/array.properties");
        ArrayWindowFixture windows[] = ArrayWindowFixture.open(new StandInArray[] { new StandInArray(0, settings),
            new StandInArray(0, settings), new StandInArray(0, settings) });
        try
        {
            for (int i = 0; i < windows.length; i++)
            {
                windows[i].facade().setSAUserLabel(i == 0 ? "Local" : "Twin");
                windows[i].enableFeature(Capability.CAPABILITY_REMOTE_MIRRORING);
                activate(windows[i].facade());
                // Array i gets volume "Volume" + i, so list entry i corresponds to the array
                // holding Volume(i + 1).
                volume(windows[i], "Volume" + i, GB);
            }
            windows[0].selectInLogicalView("Volume0");
            windows[0].clickMenuItem("MENU_ITEM_MIRROR_CREATE");
            CreateRVMWizard wizard = (CreateRVMWizard) ArrayWindowFixture.waitForWindow(CreateRVMWizard.class);
            ArrayWindowFixture.pressButton(wizard, NEXT);
            final JList arrays = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
            // For entries 0 and 1, selectRows waits until a showing table holds that array's
            // volume, which proves each entry leads to its own array; Back returns to the list.
            for (int i = 0; i < 2; i++)
            {
                final int index = i;
                ArrayWindowFixture.onEventThread(new Runnable()
                {
                    public void run()
                    {
                        arrays.setSelectedIndex(index);
                    }
                });
                ArrayWindowFixture.pressButton(wizard, NEXT);
                selectRows(wizard, new String[] { "Volume" + (i + 1) });
                ArrayWindowFixture.pressButton(wizard, BACK);
            }
            ArrayWindowFixture.pressButton(wizard, CANCEL);
            ArrayWindowFixture.waitUntilClosed(wizard);
        }
        finally
        {
            for (int i = 0; i < windows.length; i++)
            {
                windows[i].close();
            }
        }
    }

    @Test
    public void creatingAMirrorWhileMirroringIsInactiveOffersToActivateIt() throws Exception
    {
        StorageArrayFacade third = s_Third.facade();
        // Mirroring on Third must be inactive for the create menu to offer activation.
        if (third.getStorageArrayInfo().getRemoteMirroringActive())
        {
            third.deactivateMirroring();
        }
        // ThirdData is made only once, since Third keeps its volumes between tests.
        if (ArrayWindowFixture.volume(third.getStorageArrayInfo(), "ThirdData") == null)
        {
            ArrayWindowFixture.createVolume(third, "ThirdData", 5, 10 * GB);
        }
        s_Third.refresh();
        s_Third.selectInLogicalView("ThirdData");
        s_Third.clickMenuItem("MENU_ITEM_MIRROR_CREATE");
        // The confirmation offers activation; pressing its button opens the activation wizard in
        // place of the create wizard.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(ConfirmationBox.class,
            config("MB_ACTIVATE_HELPER_TITLE")), config("MB_ACTIVATE_HELPER_BUTTON"));
        Window wizard = ArrayWindowFixture.waitForWindow(ActivateRVMWizard.class);
        ArrayWindowFixture.pressButton(wizard, CANCEL);
        ArrayWindowFixture.waitUntilClosed(wizard);
        // Cancelling the activation wizard leaves mirroring inactive.
        assertFalse(third.getStorageArrayInfo().getRemoteMirroringActive());
    }

    @Test
    public void aWrongRemotePasswordIsAskedForAgainAndCancellingCreatesNothing() throws Exception
    {
        volume(s_Local, "Wrong", GB);
        volume(s_Remote, "WrongCopy", GB);
        s_Remote.facade().setSAPassword("", "secret");
        try
        {
            s_Local.selectInLogicalView("Wrong");
            s_Local.clickMenuItem("MENU_ITEM_MIRROR_CREATE");
            CreateRVMWizard wizard = (CreateRVMWizard) ArrayWindowFixture.waitForWindow(CreateRVMWizard.class);
            ArrayWindowFixture.pressButton(wizard, NEXT);
            final JList arrays = (JList) ArrayWindowFixture.find(wizard, JList.class, null);
            ArrayWindowFixture.onEventThread(new Runnable()
            {
                public void run()
                {
                    arrays.setSelectedValue("Remote", true);
                }
            });
            ArrayWindowFixture.pressButton(wizard, NEXT);
            selectRows(wizard, new String[] { "WrongCopy" });
            ArrayWindowFixture.pressButton(wizard, NEXT);
            ArrayWindowFixture.pressButton(wizard, FINISH);

            String title = Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TITLE");
            // A wrong password brings the prompt back with the re-entry text at its start.
            enterPassword(ArrayWindowFixture.waitForDialog(JDialog.class, title), "guess");
            final Window again = ArrayWindowFixture.waitForDialog(JDialog.class, title);
            assertTrue(ArrayWindowFixture.messageText(again).startsWith(Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_REENTRY_TEXT")));
            ArrayWindowFixture.pressButton(again, CANCEL);

            // Cancelling at the re-entry gives the error box for code 177, titled with
            // SS_CREATE_CREATERVM_MOFE.
            Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("SS_CREATE_CREATERVM_MOFE"));
            assertEquals(SamResource.getErrorString(177),
                ArrayWindowFixture.messageText(error));
            ArrayWindowFixture.pressButton(error, OK);
            ArrayWindowFixture.waitUntilClosed(wizard);
        }
        finally
        {
            s_Remote.facade().setSAPassword("secret", "");
        }
        s_Remote.refresh();
        // Neither end has a mirror proxy, so nothing was created.
        assertNull(mirrorOf(s_Local, "Wrong"));
        assertNull(mirrorOf(s_Remote, "WrongCopy"));
    }

    @Test
    public void changesTheMirrorRoleOnBothArrays() throws Exception
    {
        // The local volume is 2 GB and the copy 3 GB, so the two ends differ in size.
        mirror("Role", s_Remote, 2, 2 * GB, 3 * GB);
        s_Local.selectInLogicalView("Role");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_ROLE_SECONDARY");
        Window confirm = ArrayWindowFixture.waitForDialog(ConfirmationBox.class, config("MB_TO_SECONDARY_TITLE"));
        ArrayWindowFixture.pressButton(confirm, OK);
        ArrayWindowFixture.waitUntilClosed(confirm);

        s_Local.refresh();
        s_Remote.refresh();
        assertEquals(1, mirrorOf(s_Local, "Role").getLocalRole().getValue());
        assertEquals(0, mirrorOf(s_Remote, "RoleCopy").getLocalRole().getValue());
        // the usable capacity stays the smaller volume's, on both arrays
        long usable = ArrayWindowFixture.volume(s_Local.facade().getStorageArrayInfo(), "Role").getCapacity();
        // Both ends report the capacity of the local 2 GB volume, the smaller one, as usable.
        assertEquals(usable, mirrorOf(s_Local, "Role").getUsableCapacity());
        assertEquals(usable, mirrorOf(s_Remote, "RoleCopy").getUsableCapacity());
        s_Local.selectInLogicalView("Role");
        assertEquals(1, ((MirrorProxyVolumeInfo) s_Local.logicalViewSelection()).getLocalRole().getValue());
        // The new primary shows its secondary, on the first array, under it.
        s_Remote.selectInLogicalView("Role");
        assertEquals(0, ((MirrorProxyVolumeInfo) s_Remote.logicalViewSelection()).getLocalRole().getValue());
    }

    @Test
    public void whenTheOtherArrayIsUnreachableTheRoleChangeIsForcedAndDeletionRemovesTheLocalEnd() throws Exception
    {
        // Both mirrors are set up while Lost is reachable; closing its array then makes it
        // unreachable.
        mirror("Far1", s_Lost, 2, GB);
        mirror("Far2", s_Lost, 2, GB);
        s_Lost.m_Array.close();

        // Unforced, the change fails (165); the forced change is offered and changes the local end (166).
        s_Local.selectInLogicalView("Far1");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_ROLE_SECONDARY");
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(ConfirmationBox.class,
            config("MB_TO_SECONDARY_TITLE")), OK);
        // After the unforced change fails, a second confirmation offers the forced change.
        Window forced = ArrayWindowFixture.waitForDialog(ConfirmationBox.class, config("MB_TO_SECONDARY_ERROR_TITLE"));
        ArrayWindowFixture.pressButton(forced, OK);
        ArrayWindowFixture.waitUntilClosed(forced);
        s_Local.refresh();
        // The forced change leaves the local end in role 1.
        assertEquals(1, mirrorOf(s_Local, "Far1").getLocalRole().getValue());

        // Deleted, the volume goes with the local end of its mirror (167): the user is told which array keeps the other.
        s_Local.selectInLogicalView("Far2");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_DELETE");
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForDialog(ConfirmationDialog.class,
            config("MB_DELETE_MIRROR_VOLUME_TITLE")));
        Window error = ArrayWindowFixture.waitForDialog(MessageBox.class, SamResource.getGlobalString("ERROR"));
        String text = ArrayWindowFixture.messageText(error);
        // The error text must name both the array and the volume that keep the other end.
        assertTrue(text, text.indexOf("Lost") >= 0 && text.indexOf("Far2Copy") >= 0);
        ArrayWindowFixture.pressButton(error, OK);
        s_Local.refresh();
        // Far2 is gone locally although its other end could not be reached.
        assertNull(ArrayWindowFixture.volume(s_Local.facade().getStorageArrayInfo(), "Far2"));
    }

    @Test
    public void synchronizesTheMirror() throws Exception
    {
        // Synchronized quickly at the highest priority, then set to the lowest: the next synchronization takes a while.
        mirror("Sync", s_Remote, 4, 6 * GB);
        // Waits for the first synchronization to reach optimal status, refreshing the facade on
        // each poll.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                s_Local.facade().refresh();
                return Boolean.valueOf(mirrorOf(s_Local, "Sync").getLocalMirrorStatus().getValue() == MirrorProxyStatus.MIRROR_STATUS_OPTIMAL);
            }
        });
        // The priority is lowered through the facade, not the dialog, so the next synchronization
        // runs slowly enough to be seen.
        s_Local.facade().setMirrorSyncPriority(mirrorOf(s_Local, "Sync"), 0);

        s_Local.selectInLogicalView("Sync");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_SYNCHRONIZE");
        Window confirm = ArrayWindowFixture.waitForDialog(ConfirmationBox.class, config("CB_SYNCHRONIZE_MIRROR_TITLE"));
        ArrayWindowFixture.pressButton(confirm, OK);
        // This poll does not refresh, so it relies on the window's info updating by itself.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(mirrorOf(s_Local, "Sync").getLocalMirrorStatus().getValue() == MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING);
            }
        });
        s_Remote.refresh();
        // The remote end must report synchronizing as well, in its info and in its tree.
        assertEquals(MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING, mirrorOf(s_Remote, "SyncCopy").getLocalMirrorStatus().getValue());
        s_Local.selectInLogicalView("Sync");
        assertEquals(MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING,
            ((MirrorProxyVolumeInfo) s_Local.logicalViewSelection()).getLocalMirrorStatus().getValue());
        s_Remote.selectInLogicalView("SyncCopy");
        assertEquals(MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING,
            ((MirrorProxyVolumeInfo) s_Remote.logicalViewSelection()).getLocalMirrorStatus().getValue());

        // Its end reaches both windows by itself.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(mirrorOf(s_Local, "Sync").getLocalMirrorStatus().getValue() == MirrorProxyStatus.MIRROR_STATUS_OPTIMAL
                    && mirrorOf(s_Remote, "SyncCopy").getLocalMirrorStatus().getValue() == MirrorProxyStatus.MIRROR_STATUS_OPTIMAL);
            }
        });
    }

    @Test
    public void deletesAMirroredVolumeAndItsRelationship() throws Exception
    {
        mirror("Old", s_Remote, 2, GB);
        s_Local.selectInLogicalView("Old");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_DELETE");
        Window confirm = ArrayWindowFixture.waitForDialog(ConfirmationDialog.class, config("MB_DELETE_MIRROR_VOLUME_TITLE"));
        // The delete confirmation is answered by typing, through the fixture's confirmByTyping.
        ArrayWindowFixture.confirmByTyping(confirm);
        ArrayWindowFixture.waitUntilClosed(confirm);

        // The local volume must disappear from the info and then, polled separately, from the
        // tree.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(ArrayWindowFixture.volume(s_Local.facade().getStorageArrayInfo(), "Old") == null);
            }
        });
        waitUntilNotShown(s_Local, "Old");
        s_Remote.refresh();
        // The remote copy has no mirror proxy left.
        assertNull(mirrorOf(s_Remote, "OldCopy"));
        // The other array keeps its volume, as a standard volume.
        s_Remote.selectInLogicalView("OldCopy");
        assertTrue(s_Remote.logicalViewSelection() instanceof VolumeInfo);
    }

    @Test
    public void removesMirrorRelationships() throws Exception
    {
        mirror("Pair1", s_Remote, 2, GB);
        mirror("Pair2", s_Remote, 2, GB);
        s_Local.selectInLogicalView("Pair1");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_REMOVE_RELATIONSHIP");
        RemoveMirrorRelationshipDialog dialog = (RemoveMirrorRelationshipDialog) ArrayWindowFixture.waitForWindow(
            RemoveMirrorRelationshipDialog.class);
        // Both pairs are selected in the dialog's table, so one removal covers two relationships.
        selectRows(dialog, new String[] { "Pair1", "Pair2" });
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OKDOT"));
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("REMOVE_MIRROR_RELATIONSHIP_CONFIRM")), OK);
        // The work ends in a progress dialog that must be closed.
        closeProgress();

        s_Local.refresh();
        s_Remote.refresh();
        String labels[] = { "Pair1", "Pair2" };
        // For each pair, neither end keeps a proxy and both are selected in their trees as plain
        // VolumeInfo.
        for (int i = 0; i < labels.length; i++)
        {
            assertNull(mirrorOf(s_Local, labels[i]));
            assertNull(mirrorOf(s_Remote, labels[i] + "Copy"));
            s_Local.selectInLogicalView(labels[i]);
            assertTrue(s_Local.logicalViewSelection() instanceof VolumeInfo);
            s_Remote.selectInLogicalView(labels[i] + "Copy");
            assertTrue(s_Remote.logicalViewSelection() instanceof VolumeInfo);
        }
    }

    @Test
    public void changesTheSynchronizationPriority() throws Exception
    {
        mirror("Prio", s_Remote, 2, GB);
        s_Local.selectInLogicalView("Prio");
        s_Local.clickMenuItem("MENU_ITEM_MIRROR_SYNC_PRIORITY");
        final GlobalMirrorSyncPriorityDialog dialog = (GlobalMirrorSyncPriorityDialog) ArrayWindowFixture.waitForWindow(
            GlobalMirrorSyncPriorityDialog.class);
        final JSlider slider = (JSlider) ArrayWindowFixture.find(dialog, JSlider.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Priority 4 must then show at both ends and in both trees.
                slider.setValue(4);
            }
        });
        ArrayWindowFixture.pressButton(dialog, OK);
        // A message box comes first, then the progress dialog.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(MessageBox.class), OK);
        closeProgress();

        s_Local.refresh();
        s_Remote.refresh();
        assertEquals(4, mirrorOf(s_Local, "Prio").getLocalPriority().getValue());
        assertEquals(4, mirrorOf(s_Remote, "PrioCopy").getLocalPriority().getValue());
        s_Local.selectInLogicalView("Prio");
        assertEquals(4, ((MirrorProxyVolumeInfo) s_Local.logicalViewSelection()).getLocalPriority().getValue());
        s_Remote.selectInLogicalView("PrioCopy");
        assertEquals(4, ((MirrorProxyVolumeInfo) s_Remote.logicalViewSelection()).getLocalPriority().getValue());
    }

    @Test
    public void showsThePropertiesOfTheRemoteVolumeOfAMirror() throws Exception
    {
        mirror("Props", s_Remote, 2, GB);
        s_Local.selectInLogicalView("PropsCopy");
        // Properties is reached through the Volume menu while the remote copy is selected in
        // Local's view.
        s_Local.clickMenuItem("MENU_VOLUME", "MENU_ITEM_PROPERTIES");
        Window properties = ArrayWindowFixture.waitForDialog(MirrorVolumeProperties.class,
            config("REMOTE_VOLUME_PROPERTIES_TITLE"));
        // The labels are joined with '|' around each one, so "|Volume name: PropsCopy|" matches
        // only a whole label.
        String labels = labels(properties, new StringBuffer()).toString();
        assertTrue(labels, labels.indexOf("|Volume name: PropsCopy|") >= 0 && labels.indexOf("|Role: Secondary|") >= 0
            && labels.indexOf("|Storage array: Remote|") >= 0 && labels.indexOf("|Status: Optimal|") >= 0);
        ArrayWindowFixture.pressButton(properties, config("CLOSE"));
        ArrayWindowFixture.waitUntilClosed(properties);
    }

    /* ---------------------------------------------------------------- helpers */

    /** The texts of the labels under a container, each followed by '|'. */
    static StringBuffer labels(Container container, StringBuffer texts)
    {
        // The leading '|' is added only while the buffer is empty, so recursive calls do not add
        // it again.
        if (texts.length() == 0)
        {
            texts.append('|');
        }
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            // JLabel is tested first, so a label's text is taken and its children are not
            // searched.
            if (container.getComponent(i) instanceof JLabel)
            {
                texts.append(((JLabel) container.getComponent(i)).getText()).append('|');
            }
            else if (container.getComponent(i) instanceof Container)
            {
                labels((Container) container.getComponent(i), texts);
            }
        }
        return texts;
    }

    /** Makes the mirror repository volumes of an array on a new RAID 5 group and activates mirroring. */
    static void activate(StorageArrayFacade facade) throws Exception
    {
        // Makes the repository volumes on the first RAID 5 candidate by drive count, which has to
        // come before activateMirroring.
        facade.createMetadataVolume(facade.getVolumeCandidatesByDriveCount(new RAIDLevel(5), facade.getStorageArrayInfo())[0]);
        facade.activateMirroring();
    }

    /** Creates a volume in the free capacity of a RAID 5 group of the array (on a new group if there is none). */
    static void volume(ArrayWindowFixture window, String label, long capacity) throws Exception
    {
        StorageArrayFacade facade = window.facade();
        // Uses the first free-extent RAID 5 candidate if there is one; with none, the fixture
        // makes a new group instead.
        VolumeCandidateInfo free[] = facade.getFreeExtentVolumeCandidates(new RAIDLevel(5), facade.getStorageArrayInfo());
        if (free.length == 0)
        {
            ArrayWindowFixture.createVolume(facade, label, 5, capacity);
            return;
        }
        facade.createVolume(facade.getStorageArrayInfo().getControllerInfos()[0], free[0], label, capacity,
            new Integer(65536), new Integer(1), false, true);
        // Refresh so that the next volume lookups by label see the new volume.
        facade.refresh();
    }

    /**
     * Mirrors a new volume of the first array on a new volume (label + "Copy") of the other
     * array, as the wizard does.
     */
    static void mirror(String label, ArrayWindowFixture other, int priority, long capacity) throws Exception
    {
        // Both ends get the same capacity.
        mirror(label, other, priority, capacity, capacity);
    }

    static void mirror(String label, ArrayWindowFixture other, int priority, long capacity, long copyCapacity) throws Exception
    {
        // The primary is always on s_Local, and the copy on other is labelled label + "Copy".
        volume(s_Local, label, capacity);
        volume(other, label + "Copy", copyCapacity);
        StorageArrayFacade facade = other.facade();
        // The mirror is addressed to the copy's world wide name on the other array's device, with
        // the priority given and an empty password.
        s_Local.facade().establishMirror(ArrayWindowFixture.volume(s_Local.facade().getStorageArrayInfo(), label), device(other),
            ArrayWindowFixture.volume(facade.getStorageArrayInfo(), label + "Copy").getWorldWideName(), priority, "");
        // Refreshes both facades and Local's window so that later lookups and tree selections see
        // the mirror.
        facade.refresh();
        s_Local.refresh();
        other.refresh();
    }

    static DeviceCoupler device(ArrayWindowFixture window)
    {
        StorageArrayFacade facade = window.facade();
        // Finds the array's own device through its own ServiceBroker by the array's world wide
        // name.
        return facade.getServiceBroker().getDeviceWithWWN(facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName());
    }

    /** The mirroring state the ServiceBroker gives the other arrays' windows. */
    static MirrorStateService mirrorState(ArrayWindowFixture window)
    {
        // Asked of Local's broker, so it is the state Local's window sees of the given array.
        return (MirrorStateService) s_Local.facade().getServiceBroker().getServiceForDevice("MirrorStateService", device(window));
    }

    static MirrorProxyVolumeInfo mirrorOf(ArrayWindowFixture window, String label)
    {
        StorageArrayInfo info = window.facade().getStorageArrayInfo();
        // A null result means the volume has no mirror, which several tests assert.
        return info.getMirrorProxyVolumeInfoFor(ArrayWindowFixture.volume(info, label));
    }

    /** Selects the rows of the showing table of a window whose first column holds the labels. */
    static void selectRows(final Container window, final String labels[]) throws Exception
    {
        // Waits only for a showing table holding the first label; the other labels are selected if
        // they are in the same table.
        final JTable table = (JTable) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return showingTable(window, labels[0]);
            }
        });
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // The selection is cleared first, then every row whose first column equals one of
                // the labels is added.
                table.clearSelection();
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    for (int i = 0; i < labels.length; i++)
                    {
                        if (labels[i].equals(table.getValueAt(row, 0)))
                        {
                            table.addRowSelectionInterval(row, row);
                        }
                    }
                }
            }
        });
    }

    static JTable showingTable(Container container, String label)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            // Only a showing table holding the label is returned; any other component, hidden
            // tables included, is searched through its children.
            if (container.getComponent(i) instanceof JTable && container.getComponent(i).isShowing())
            {
                JTable table = (JTable) container.getComponent(i);
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    if (label.equals(table.getValueAt(row, 0)))
                    {
                        return table;
                    }
                }
            }
            else if (container.getComponent(i) instanceof Container)
            {
                JTable table = showingTable((Container) container.getComponent(i), label);
                if (table != null)
                {
                    return table;
                }
            }
        }
        return null;
    }

    static void enterPassword(final Window dialog, final String password) throws Exception
    {
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                ((JPasswordField) ArrayWindowFixture.find(dialog, JPasswordField.class, null)).setText(password);
            }
        });
        // OK is pressed after the text has been set.
        ArrayWindowFixture.pressButton(dialog, OK);
    }

    static String config(String key)
    {
        // The configuration package's Resource, unlike the Resource of this package used
        // elsewhere.
        return zaltevo.v0834api00.sam.configuration.Resource.getString(key);
    }

    /** Waits until the progress dialog of a volume operation is complete and closes it. */
    static void closeProgress() throws Exception
    {
        Window progress = ArrayWindowFixture.waitForWindow(VolumeOperationProgressDialog.class);
        ArrayWindowFixture.pressButton(progress, OK);
        ArrayWindowFixture.waitUntilClosed(progress);
    }

    static void waitForTitle(final java.awt.Dialog dialog, final String title) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Polls the dialog's title until it equals the card's title.
                return Boolean.valueOf(title.equals(dialog.getTitle()));
            }
        });
    }

    /** Waits until the window's logical view has no node of the label (or beginning with it). */
    static void waitUntilNotShown(ArrayWindowFixture window, final String label) throws Exception
    {
        final JTree tree = (JTree) ArrayWindowFixture.find(window.m_Frame, JTree.class, null);
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!shows(tree, (TreeNode) tree.getModel().getRoot(), label));
            }
        });
    }

    static boolean shows(JTree tree, TreeNode node, String label)
    {
        String text = tree.convertValueToText(node, false, false, true, 0, false);
        // Matches the exact label or the label followed by a space, so "Old (1 GB)" matches "Old"
        // but "OldCopy" does not.
        boolean shown = text.equals(label) || text.startsWith(label + " ");
        // The search over children stops at the first match.
        for (int i = 0; !shown && i < node.getChildCount(); i++)
        {
            shown = shows(tree, node.getChildAt(i), label);
        }
        return shown;
    }
}
