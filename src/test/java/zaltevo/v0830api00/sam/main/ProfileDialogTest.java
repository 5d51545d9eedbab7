/*
 * Opens the storage array profile dialog from an array window and checks its tab text and its Save
 * As. A volume labelled Data and a cluster named Cluster1 are created before the window is
 * refreshed, so the profile has them to show. openProfile clicks the menu item and waits until the
 * first tab's text is filled. tabText then selects tabs on the event thread and reads their text
 * areas, and assertSection checks a section's header plus one text it must contain and one it must
 * not. saveAs and approve drive the save dialog's file chooser, and waitUntilClosed polls a window
 * until it stops showing.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0834api00.sam.main.Resource;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.main.SaveProfileDialog;

/** The storage array profile and saving it, whole or by section. */
public class ProfileDialogTest
{
    /**
     * Opened once in open and closed once in close; both tests open their own profile dialog on
     * it.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // 10L << 30 is 10 × 2^30 = 10,737,418,240.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Data", 5, 10L << 30);
        s_Window.facade().createCluster("Cluster1");
        // Refreshed after both objects exist, so the profile built from the window includes the
        // volume and the cluster.
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void showsEveryTabOfTheArraysProfile() throws Exception
    {
        ProfileDialog dialog = openProfile();
        // Tab 0 holds the whole profile; a subTab of -1 tells tabText to read the tab's own text
        // area and not a nested tab.
        String all = tabText(dialog, 0, -1);
        assertTrue(all, all.startsWith("PROFILE FOR STORAGE ARRAY: StandIn"));
        // Serial numbers come from the facade instead of being written into the test; at least two
        // controllers are needed, or index 1 throws.
        ControllerInfo controllers[] = s_Window.facade().getStorageArrayInfo().getControllerInfos();
        assertTrue(all.contains("Serial number: " + controllers[0].getSerialNumber()));
        assertTrue(all.contains("Serial number: " + controllers[1].getSerialNumber()));
        assertTrue(all.contains("Number of drives: 24"));
        assertTrue(all.contains("Volume name: Data"));

        // Each tab is filled with its own section when it is first selected.
        assertSection(tabText(dialog, 1, -1), "CONTROLLERS---", "VOLUME GROUPS---");
        // Each section must hold one text of its own and lack another section's heading, which
        // shows the tab holds that section rather than the whole profile.
        assertSection(tabText(dialog, 2, -1), "Volume group 1 (RAID 5)", "CONTROLLERS---");
        // Tab 3 is itself a tabbed pane; only its sub-tab 0 may name the Data volume, and sub-tabs
        // 1 and 2 must not.
        assertSection(tabText(dialog, 3, 0), "Volume name: Data", "DRIVES---");
        assertSection(tabText(dialog, 3, 1), "SNAPSHOT REPOSITORY VOLUMES---", "Volume name: Data");
        assertSection(tabText(dialog, 3, 2), "SNAPSHOT VOLUMES---", "Volume name: Data");
        String drives = tabText(dialog, 4, -1);
        assertSection(drives, "Number of drives: 24", "TRAYS---");
        // each port of a drive once
        assertEquals(drives.indexOf("Drive port 1: channel 1, ID 1 /0xE8"), drives.lastIndexOf("Drive port 1: channel 1, ID 1 /0xE8"));
        assertSection(tabText(dialog, 5, -1), "TRAYS---", "DRIVES---");
        // Tab 6 must name Cluster1, the cluster created in open.
        assertSection(tabText(dialog, 6, -1), "Cluster1", "TRAYS---");

        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        // Waiting until the dialog stops showing leaves no profile dialog open for the other test.
        waitUntilClosed(dialog);
    }

    @Test
    public void saveAsWritesTheSectionsChosenAndAsksBeforeOverwriting() throws Exception
    {
        File file = File.createTempFile("profile", ".txt");
        file.deleteOnExit();
        // The file already exists and holds old, so saving to it must raise the overwrite
        // question.
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        ProfileDialog dialog = openProfile();

        // Save As from the Drives tab chooses the drive section; the file exists: cancelling keeps it.
        tabText(dialog, 4, -1);
        SaveProfileDialog save = saveAs(dialog, file);
        // The overwrite question is matched by class only, and its text must be the global
        // overwrite confirmation.
        MessageBox overwrite = (MessageBox) ArrayWindowFixture.waitForWindow(MessageBox.class);
        assertEquals(SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"), ArrayWindowFixture.messageText(overwrite));
        ArrayWindowFixture.pressButton(overwrite, SamResource.getGlobalString("CANCEL"));
        waitUntilClosed(overwrite);
        assertEquals("old", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Saved again, the name without its extension: the summary and the chosen section only.
        approve(save, new File(file.getPath().replaceAll("\\.txt$", "")));
        // The test relies on the save dialog adding .txt to the name without an extension: it
        // expects the overwrite question again and then reads new text from the .txt file.
        overwrite = (MessageBox) ArrayWindowFixture.waitForWindow(MessageBox.class);
        ArrayWindowFixture.pressButton(overwrite, SamResource.getGlobalString("OK"));
        waitUntilClosed(save);
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.startsWith("PROFILE FOR STORAGE ARRAY: StandIn"));
        // Only the Drives tab was chosen, so the saved text holds the summary and drive section
        // but no controller or volume group heading.
        assertTrue(saved.contains("SUMMARY---"));
        assertTrue(saved.contains("Drive at tray 1, slot 10"));
        assertTrue(saved.contains("DRIVES---"));
        assertFalse(saved.contains("CONTROLLERS---"));
        assertFalse(saved.contains("VOLUME GROUPS---"));

        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
        waitUntilClosed(dialog);
    }

    /**
     * Returns only once the All tab's text area is non-empty, so callers do not read a profile
     * that is still being filled.
     */
    private static ProfileDialog openProfile() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_PROFILE");
        final ProfileDialog dialog = (ProfileDialog) ArrayWindowFixture.waitForWindow(ProfileDialog.class);
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(dialog.m_AllTabTextAreaProfile.getText().length() > 0);
            }
        });
        return dialog;
    }

    /**
     * Returns the save dialog so a caller can approve a second file after cancelling an overwrite.
     */
    private static SaveProfileDialog saveAs(ProfileDialog dialog, File file) throws Exception
    {
        ArrayWindowFixture.pressButton(dialog, Resource.getString("PROFILE_SAVE_AS"));
        SaveProfileDialog save = (SaveProfileDialog) ArrayWindowFixture.waitForWindow(SaveProfileDialog.class);
        approve(save, file);
        return save;
    }

    private static void approve(SaveProfileDialog save, final File file) throws Exception
    {
        final JFileChooser chooser = (JFileChooser) ArrayWindowFixture.find(save, JFileChooser.class, null);
        // Posted with invokeLater rather than run and waited on, so the test thread is free to
        // wait for any window approval opens, such as the overwrite MessageBox, instead of
        // blocking while it is shown.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /** Selects a tab (and a sub-tab of the Volumes tab) as the user does and returns its text. */
    private static String tabText(ProfileDialog dialog, final int tab, final int subTab) throws Exception
    {
        // The pane found in the dialog is used as the outer one; the Volumes tab's inner pane is
        // reached through its selected component.
        final JTabbedPane tabs = (JTabbedPane) ArrayWindowFixture.find(dialog, JTabbedPane.class, null);
        // A one-element array carries the text out of the anonymous Runnable, which can only use
        // final locals.
        final String text[] = new String[1];
        // Selecting and reading run in the same event-thread task, so the test relies on a tab's
        // text being set by the time it is read.
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(tab);
                Component selected = tabs.getSelectedComponent();
                if (subTab >= 0)
                {
                    ((JTabbedPane) selected).setSelectedIndex(subTab);
                    selected = ((JTabbedPane) selected).getSelectedComponent();
                }
                // Each tab or sub-tab must be a JScrollPane around a JTextArea; any other layout
                // throws ClassCastException.
                text[0] = ((JTextArea) ((JScrollPane) selected).getViewport().getView()).getText();
            }
        });
        return text[0];
    }

    private static void assertSection(String text, String expected, String notExpected)
    {
        // The whole text is the failure message, so a failing check shows what the tab held.
        assertTrue(text, text.startsWith("PROFILE FOR STORAGE ARRAY: StandIn"));
        assertTrue(text, text.contains(expected));
        assertFalse(text, text.contains(notExpected));
    }

    private static void waitUntilClosed(final java.awt.Window window) throws Exception
    {
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                // Polls until the window is no longer showing, which covers both disposed and
                // hidden windows.
                return Boolean.valueOf(!window.isShowing());
            }
        });
    }
}
