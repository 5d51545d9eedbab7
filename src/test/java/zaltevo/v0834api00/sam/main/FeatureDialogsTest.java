/*
 * Tests the premium feature dialogs: the list with the feature enable identifier, enabling from
 * key files built here, and disabling with and without confirmation. Key files are written with
 * Java object serialization in keyFile's layout and tied to an array identifier from safeId.
 * Refusals are counted in the event log from a sequence number taken before each test acts, so
 * events logged by the other tests are not counted. All tests share one window opened for the
 * class.
 */
package zaltevo.v0834api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.standin.StandInArray;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.MelEntry;

/**
 * Premium features: the list and the feature enable identifier, enabling from a key file
 * (the array refuses every key), disabling. The array starts with no feature enabled.
 */
public class FeatureDialogsTest
{
    /**
     * One window for the class; its facade supplies the identifier and the event log.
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
    public void listsNoEnabledFeatureAndTheFeatureEnableIdentifier() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_FEATURE_LIST");
        Window dialog = ArrayWindowFixture.waitForWindow(FeatureListDialog.class);
        String features = ((TextAreaNoFocus) ArrayWindowFixture.find(dialog, TextAreaNoFocus.class, null)).getText();
        // The trimmed list text must be empty.
        assertEquals("no feature is enabled on the array", "", features.trim());
        // The identifier field shows the array's world wide name as uppercase hex without spaces.
        assertEquals(Convert.toHexNoSpaces(safeId()).toUpperCase(),
            ((JTextField) ArrayWindowFixture.find(dialog, JTextField.class, null)).getText());
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void enablingFromAKeyFileShowsTheArraysRefusal() throws Exception
    {
        // The key uses the array's own identifier, so the file passes selection and the refusal
        // comes from the array itself.
        File keys = keyFile(safeId(), Capability.CAPABILITY_SNAPSHOT);
        // Starting one past the current last entry, countEvents sees only events logged from here
        // on.
        long start = s_Window.facade().getMelExtent().getEndSeqNum() + 1;

        s_Window.clickMenuItem("MENU_ITEM_FEATURE_ENABLE");
        // The enable menu item opens the file chooser directly.
        ArrayWindowFixture.chooseFile(keys, null);
        MessageBox confirm = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("SAFE_CONFIRM_ENABLE_TITLE_BAR"));
        assertTrue(ArrayWindowFixture.messageText(confirm).contains(SamResource.getString("CAPABILITY_SNAPSHOT")));
        ArrayWindowFixture.pressButton(confirm, SamResource.getGlobalString("OK"));

        MessageBox refusal = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("SAFE_ENABLE_ERROR_TITLE"));
        String text = ArrayWindowFixture.messageText(refusal);
        // The refusal pairs the feature's name with error string 35.
        assertTrue(text, text.contains(SamResource.getString("CAPABILITY_SNAPSHOT") + ": " + SamResource.getErrorString(35)));
        ArrayWindowFixture.pressButton(refusal, SamResource.getGlobalString("OK"));
        // Exactly one refusal is logged for the one key sent.
        assertEquals(1, countEvents(start, "Feature key refused"));
    }

    @Test
    public void aKeyFileOfAnotherArrayOrNoKeyFileIsNotSent() throws Exception
    {
        // Cloning before flipping the lowest bit of byte 0 gives an identifier that differs from
        // the array's in one bit without altering the array returned by safeId.
        byte other[] = (byte[]) safeId().clone();
        other[0] ^= 1;
        long start = s_Window.facade().getMelExtent().getEndSeqNum() + 1;

        s_Window.clickMenuItem("MENU_ITEM_FEATURE_ENABLE");
        ArrayWindowFixture.chooseFile(keyFile(other, Capability.CAPABILITY_SNAPSHOT), null);
        MessageBox error = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("SAFE_FILE_SELECTION_ERROR"));
        String text = ArrayWindowFixture.messageText(error);
        // The error names both the array's identifier and the one found in the file.
        assertTrue(text, text.contains(Convert.toHexNoSpaces(safeId()).toUpperCase()) && text.contains(Convert.toHexNoSpaces(other).toUpperCase()));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));

        File notKeys = File.createTempFile("notkeys", ".key");
        notKeys.deleteOnExit();
        // Plain ASCII text that only matches the serialized header string is not a serialized
        // stream, so it is rejected as invalid.
        Files.write(notKeys.toPath(), "feature keys".getBytes("US-ASCII"));
        ArrayWindowFixture.chooseFile(notKeys, null);
        error = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString("SAFE_FILE_SELECTION_ERROR"));
        assertEquals(Resource.getString("SAFE_INVALID_FILE_MESSAGE"), ArrayWindowFixture.messageText(error));
        ArrayWindowFixture.pressButton(error, SamResource.getGlobalString("OK"));

        // After the errors the chooser is still open; cancelling it closes the flow without
        // sending anything.
        final JFileChooser chooser = (JFileChooser) ArrayWindowFixture.find(ArrayWindowFixture.waitForDialog(javax.swing.JDialog.class,
            Resource.getString("SAFE_FILE_CHOOSER_TITLE_BAR")), JFileChooser.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                chooser.cancelSelection();
            }
        });
        // No refusal is logged because neither file reached the array.
        assertEquals(0, countEvents(start, "Feature key refused"));
    }

    @Test
    public void disablesAFeatureOnceConfirmedAndCancelChangesNothing() throws Exception
    {
        // only a test's own call enables a feature on the stand-in array
        s_Window.enableFeature(Capability.CAPABILITY_STORAGE_PARTITIONS);
        String partitions = SamResource.getString("CAPABILITY_STORAGE_PARTITIONS");
        Window confirm = confirmDisable();
        // The confirmation is the storage pools disable message with the feature's name filled in.
        assertTrue(ArrayWindowFixture.messageText(confirm).contains(MessageFormat.format(
            Resource.getString("SAFE_DISABLE_CONFIRMATION_STORAGE_POOLS"), partitions)));
        ArrayWindowFixture.pressButton(confirm, SamResource.getGlobalString("CANCEL"));
        // Cancel on the confirmation returns to the disable dialog, which is then cancelled as
        // well.
        ArrayWindowFixture.pressButton(ArrayWindowFixture.waitForWindow(FeatureDisableDialog.class), Resource.getString("CANCEL"));
        // Refreshing shows the feature is still enabled after both cancels.
        s_Window.refresh();
        assertTrue(s_Window.facade().getStorageArrayInfo().isAnyPartitionsFeatureEnabled());

        confirm = confirmDisable();
        ArrayWindowFixture.pressButton(confirm, SamResource.getGlobalString("OK"));
        // Each poll refreshes the facade before checking, since the disable takes effect after OK
        // returns.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                s_Window.facade().refresh();
                return Boolean.valueOf(!s_Window.facade().getStorageArrayInfo().isAnyPartitionsFeatureEnabled());
            }
        });
    }

    /** Opens the disable dialog, chooses the one feature enabled and presses OK; returns the confirmation. */
    private static Window confirmDisable() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_FEATURE_DISABLE");
        Window dialog = ArrayWindowFixture.waitForWindow(FeatureDisableDialog.class);
        final JList list = (JList) ArrayWindowFixture.find(dialog, JList.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                // Index 0 is the only entry, because only one feature is enabled when this runs.
                list.setSelectedIndex(0);
            }
        });
        // The disable dialog's button is the global OKDOT label, not plain OK.
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OKDOT"));
        return ArrayWindowFixture.waitForWindow(ConfirmationBox.class);
    }

    private static byte[] safeId()
    {
        // The feature enable identifier is the safe ID's world wide name, shown in hex by the list
        // dialog.
        return s_Window.facade().getStorageArrayInfo().getSafeId().getWorldWideName();
    }

    /** A feature key file as FeatureEnableFileChooser reads it, with one key. */
    private static File keyFile(byte arrayId[], int capability) throws Exception
    {
        File file = File.createTempFile("feature", ".key");
        file.deleteOnExit();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        // The header string comes first; the ints, the capability, the array identifier and the
        // sixteen-byte array follow in the order the reader expects.
        out.writeObject("feature keys");
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(capability);
        // The identifier is written as a serialized byte array; a mismatch with the array's own
        // identifier is refused at selection.
        out.writeObject(arrayId);
        out.writeObject(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 });
        out.close();
        return file;
    }

    /** The number of events with this description logged since the given sequence number. */
    private static int countEvents(long start, String description) throws Exception
    {
        // Reads entries from start onward only.
        MelEntry entries[] = s_Window.facade().getMelEntries(start);
        int count = 0;
        for (int i = 0; i < entries.length; i++)
        {
            // Event data is decoded as UTF-8 and must equal the description exactly, not merely
            // contain it.
            if (new String(entries[i].getEventData(), "UTF-8").equals(description))
            {
                count++;
            }
        }
        return count;
    }
}
