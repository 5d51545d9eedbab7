/*
 * Drives the array management window through one fixture opened once for the whole class. Before
 * any test runs, two volumes are created through the fixture's facade and the window is refreshed
 * so its views list them. Tests act through the fixture's menu, selection and dialog helpers and
 * also read the frame's fields directly. All tests use the same window, so anything one test adds,
 * such as a volume or a cluster, stays in it for the tests run after it. The fixture is closed
 * once, after the last test.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.main.Resource;

/** The Array Management Window: its views and Find. */
public class MainFrameTest
{
    /**
     * Set in open and released in close, and read by every test, so it is null until open has run.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        // 10L << 30 is 10 × 2^30 = 10,737,418,240; the Logs volume below gets 2 × 2^30 =
        // 2,147,483,648.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Data", 5, 10L << 30);
        ArrayWindowFixture.createVolume(s_Window.facade(), "Logs", 1, 2L << 30);
        // Refreshed after both volumes exist, so the views are built with them and tests can
        // select them by label.
        s_Window.refresh();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void showsTheArrayAndFollowsItsChanges() throws Exception
    {
        s_Window.selectInLogicalView("Data");
        // The cast makes the test throw ClassCastException if the logical view's selection is not
        // a VolumeInfo.
        assertEquals("Data", ((VolumeInfo) s_Window.logicalViewSelection()).getUserAssignedLabel());
        // The class is loaded by name, so if it cannot be found the test fails with an exception
        // rather than an assertion.
        assertNotNull(ArrayWindowFixture.find(s_Window.m_Frame.m_ConfigurationView,
            Class.forName("zaltevo.v0834api00.sam.configuration.PhysicalController"), null));

        // Another client changes the array: the window follows without being asked.
        StorageArrayFacade other = new StorageArrayFacade(new DeviceCoupler("127.0.0.1", s_Window.m_Array.getPort()),
            new ServiceBroker());
        try
        {
            // A second facade with its own connection to the array's port creates the volume, so
            // the window can learn of it only from the array, not from its own facade.
            ArrayWindowFixture.createVolume(other, "Scratch", 0, 1L << 30);
        }
        finally
        {
            // Closed even if creation throws, so the extra connection does not outlive the test.
            other.closeManagementPaths();
        }
        // No refresh comes first, so this relies on the window having picked up Scratch by itself;
        // Scratch then stays in the window for later tests.
        s_Window.selectInLogicalView("Scratch");
    }

    @Test
    public void findSelectsAVolumeByLabelAndSaysWhenNothingMatches() throws Exception
    {
        s_Window.clickMenuItem("MENU_ITEM_FIND");
        // The Find dialog is located by its class after the menu click, and its label field is
        // then filled in directly.
        final MainFrame.FindDialog dialog = (MainFrame.FindDialog) ArrayWindowFixture.waitForWindow(MainFrame.FindDialog.class);
        dialog.m_LabelField.setText("Logs");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("FIND_NEXT"));
        // Polls until the logical view's selection is a VolumeInfo labelled Logs, so the test does
        // not depend on when the search result arrives.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                Object selected = s_Window.logicalViewSelection();
                return Boolean.valueOf(selected instanceof VolumeInfo
                    && "Logs".equals(((VolumeInfo) selected).getUserAssignedLabel()));
            }
        });

        dialog.m_LabelField.setText("Nothing");
        ArrayWindowFixture.pressButton(dialog, Resource.getString("FIND_NEXT"));
        // The no-match message box is matched by class and by the configuration package's title
        // string, not the main package's.
        Window none = ArrayWindowFixture.waitForDialog(MessageBox.class,
            zaltevo.v0834api00.sam.configuration.Resource.getString("MB_NO_NODE_FOUND_TITLE"));
        assertEquals(zaltevo.v0834api00.sam.configuration.Resource.getString("MB_NO_NODE_FOUND_TEXT"),
            ArrayWindowFixture.messageText(none));
        // The message is dismissed before the Find dialog is closed.
        ArrayWindowFixture.pressButton(none, SamResource.getGlobalString("OK"));
        ArrayWindowFixture.pressButton(dialog, Resource.getString("CLOSE"));
    }

    @Test
    public void theMappingsViewShowsHostGroupsHostsAndPorts() throws Exception
    {
        // Made on the facade and kept for the rest of the class; the refresh puts it in the
        // mappings view before it is selected.
        s_Window.facade().createCluster("Cluster1");
        s_Window.refresh();
        s_Window.selectInMappingsView("Cluster1");
        assertEquals(11, s_Window.m_Frame.m_MappingSelection.getSelectionType());
    }
}
