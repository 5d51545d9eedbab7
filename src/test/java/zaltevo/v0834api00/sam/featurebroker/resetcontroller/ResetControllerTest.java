/*
 * Resets controller B from the Diagnostics menu and polls the array's event log until two entries
 * for controller B, with event numbers 0x1201 and 0x4002, are present and the busy window has
 * closed. It then checks that the array again reports two controllers. The poll rebuilds its list
 * from the whole log on every call, returning null to keep waiting and the list once both
 * conditions hold. isShowing scans all AWT windows for a visible one of the given class.
 */
package zaltevo.v0834api00.sam.featurebroker.resetcontroller;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.MelEntry;

/** Reset a controller, from the Diagnostics menu. */
public class ResetControllerTest
{
    /**
     * One window for the class; the facade taken from it is read from inside the polling callable.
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
    public void theControllerGoesAwayAndComesBack() throws Exception
    {
        final StorageArrayFacade facade = s_Window.facade();
        // The menu label comes from the feature broker string bundle rather than this package's
        // Resource.
        s_Window.clickMenuText(SamResource.getResourceBundle("featurebroker/FeatureBrokerStrings").getString("MENU_ITEM_RESET_CONTROLLER"));
        ResetCtlDialog dialog = (ResetCtlDialog) ArrayWindowFixture.waitForWindow(ResetCtlDialog.class);
        // Chooses controller B, then OK sends the reset.
        ArrayWindowFixture.pressButton(dialog, Resource.getString("RESET_CONTROLLER_B"));
        ArrayWindowFixture.pressButton(dialog, SamResource.getGlobalString("OK"));

        // The reset is sent, the controller goes away, comes back, and the busy window closes.
        ArrayWindowFixture.waitForWindow(BusyWindow.class);
        // The cast relies on waitFor handing back the callable's final non-null result, which is
        // the matching entries.
        Vector events = (Vector) ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call() throws Exception
            {
                Vector events = new Vector();
                MelEntry entries[] = facade.getMelEntries(facade.getMelExtent().getBeginSeqNum());
                for (int i = 0; i < entries.length; i++)
                {
                    if (entries[i].getEventNumber() == 0x1201 || entries[i].getEventNumber() == 0x4002)
                    {
                        // Each match is recorded as hex event number plus component location, e.g.
                        // "1201 Controller in slot B".
                        events.addElement(Integer.toHexString(entries[i].getEventNumber()) + " " + entries[i].getComponentLocation());
                    }
                }
                // Requires exactly two matches, so a third such entry keeps the wait going.
                return events.size() == 2 && !isShowing(BusyWindow.class) ? events : null;
            }
        });
        // Vector.toString gives the bracketed, comma-separated form, in log order.
        assertEquals("[1201 Controller in slot B, 4002 Controller in slot B]", events.toString());
        facade.refresh();
        // After a refresh, both controllers must be reported again.
        assertEquals(2, facade.getStorageArrayInfo().getControllerInfos().length);
    }

    /**
     * Window.getWindows also returns hidden windows that were not disposed, so visibility is
     * checked as well as the class.
     */
    static boolean isShowing(Class windowClass)
    {
        java.awt.Window windows[] = java.awt.Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (windowClass.isInstance(windows[i]) && windows[i].isShowing())
            {
                return true;
            }
        }
        return false;
    }
}
