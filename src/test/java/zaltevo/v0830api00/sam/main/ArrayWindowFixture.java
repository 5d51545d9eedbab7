package zaltevo.v0830api00.sam.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import zaltevo.v0834api00.sam.main.Resource;
import zaltevo.launcher.Launcher;
import zaltevo.standin.StandInArray;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.LogicalViewTreeNode;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.RAIDLevel;

/**
 * Starts a stand-in array and the program on it, as its start does, and drives the
 * Array Management Window: selections, menu items, the dialogs they open.
 * Windows are hidden, never closed, at the end: closing the last one ends the program.
 */
public class ArrayWindowFixture
{
    /**
     * In milliseconds; waitFor fails after this long.
     */
    public static final long TIMEOUT = 20000;

    public StandInArray m_Array;

    public MainFrame m_Frame;

    public static ArrayWindowFixture open() throws Exception
    {
        return open(new StandInArray(0, new File("stubs/array.properties")));
    }

    /** Starts the program on a stand-in array whose settings differ from stubs/array.properties in one. */
    public static ArrayWindowFixture open(String setting, String value) throws Exception
    {
        // The defaults are loaded, one key is overwritten, and the result goes to a temp file
        // deleted when the JVM exits.
        Properties settings = new Properties();
        InputStream in = new FileInputStream("stubs/array.properties");
        settings.load(in);
        in.close();
        settings.setProperty(setting, value);
        File file = File.createTempFile("array", ".properties");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        settings.store(out, null);
        out.close();
        return open(new StandInArray(0, file));
    }

    public static ArrayWindowFixture open(StandInArray array) throws Exception
    {
        // Windows of earlier fixtures are hidden, not disposed, so they stay in Frame.getFrames;
        // this snapshot keeps them from being taken for the new window.
        final List before = Arrays.asList(Frame.getFrames());
        ArrayWindowFixture fixture = new ArrayWindowFixture();
        fixture.m_Array = array;

        Launcher launcher = new Launcher();
        launcher.parseArguments(new String[] { "127.0.0.1:" + array.getPort() });
        // Any count other than 1 means the one address was not reached.
        if (launcher.start() != 1)
        {
            throw new IllegalStateException("the program did not start on the stand-in array");
        }
        fixture.m_Frame = (MainFrame) waitFor(new Callable()
        {
            public Object call()
            {
                Frame frames[] = Frame.getFrames();
                for (int i = 0; i < frames.length; i++)
                {
                    if (frames[i] instanceof MainFrame && frames[i].isShowing() && !before.contains(frames[i]))
                    {
                        return frames[i];
                    }
                }
                return null;
            }
        });
        return fixture;
    }

    /**
     * Starts the program once on several stand-in arrays, as its start does with several
     * addresses (one ServiceBroker knows them all); returns one fixture per array, in order.
     */
    public static ArrayWindowFixture[] open(StandInArray arrays[]) throws Exception
    {
        // Taken before start so that every window found later belongs to this start.
        final List before = Arrays.asList(Frame.getFrames());
        String addresses[] = new String[arrays.length];
        for (int i = 0; i < arrays.length; i++)
        {
            addresses[i] = "127.0.0.1:" + arrays[i].getPort();
        }
        Launcher launcher = new Launcher();
        launcher.parseArguments(addresses);
        if (launcher.start() != arrays.length)
        {
            throw new IllegalStateException("the program did not start on the stand-in arrays");
        }
        ArrayWindowFixture fixtures[] = new ArrayWindowFixture[arrays.length];
        // Windows may appear in any order, so each array is matched to its window by port, not by
        // position.
        for (int i = 0; i < arrays.length; i++)
        {
            final int port = arrays[i].getPort();
            fixtures[i] = new ArrayWindowFixture();
            fixtures[i].m_Array = arrays[i];
            fixtures[i].m_Frame = (MainFrame) waitFor(new Callable()
            {
                public Object call()
                {
                    Frame frames[] = Frame.getFrames();
                    for (int j = 0; j < frames.length; j++)
                    {
                        if (frames[j] instanceof MainFrame && frames[j].isShowing() && !before.contains(frames[j]))
                        {
                            StorageArrayFacade facade = ((MainFrame) frames[j]).m_StorageArrayFacade;
                            if (facade.getServiceBroker().getDeviceWithWWN(
                                facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName()).getPort() == port)
                            {
                                return frames[j];
                            }
                        }
                    }
                    return null;
                }
            });
        }
        return fixtures;
    }

    public StorageArrayFacade facade()
    {
        return m_Frame.m_StorageArrayFacade;
    }

    public void close()
    {
        // Hidden, not disposed: closing the last window would end the program and the test run
        // with it.
        onEventThread(new Runnable()
        {
            public void run()
            {
                m_Frame.setVisible(false);
            }
        });
        facade().closeManagementPaths();
        m_Array.close();
    }

    /** Enables a premium feature on the stand-in array, as only a test may, and waits until the window has it. */
    public void enableFeature(int capability) throws Exception
    {
        m_Array.enablePremiumFeature(capability);
        refresh();
    }

    /** Refreshes the facade and waits until the window has shown it. */
    public void refresh() throws Exception
    {
        // The empty task on the event thread returns only after every event queued before it has
        // run, including window updates that refresh queued before it returned.
        facade().refresh();
        onEventThread(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /**
     * Creates a volume on a new volume group of the given RAID level (the first candidate the
     * array offers), owned by controller A, as the script engine does; returns the new state.
     */
    public static StorageArrayInfo createVolume(StorageArrayFacade facade, String label, int raidLevel, long capacity)
        throws Exception
    {
        // Takes the first candidate, so an array that offers none fails here with an index error.
        VolumeCandidateInfo candidates[] = facade.getVolumeCandidatesByDriveCount(new RAIDLevel(raidLevel),
            facade.getStorageArrayInfo());
        // Controller infos [0] is the owner, which the comment above calls controller A.
        facade.createVolume(facade.getStorageArrayInfo().getControllerInfos()[0], candidates[0], label, capacity,
            new Integer(65536), new Integer(1), false, true);
        facade.refresh();
        return facade.getStorageArrayInfo();
    }

    /** The volume of the array state with the label, or null. */
    public static VolumeInfo volume(StorageArrayInfo info, String label)
    {
        // The first volume with the label wins; volumes without a label never match. The label
        // itself must not be null.
        VolumeInfo volumes[] = info.getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            if (label.equals(volumes[i].getUserAssignedLabel()))
            {
                return volumes[i];
            }
        }
        return null;
    }

    /** The snapshot volume of the array state with the label, or null. */
    public static SnapshotVolumeInfo snapshot(StorageArrayInfo info, String label)
    {
        SnapshotVolumeInfo snapshots[] = info.getSnapshotVolumeInfos();
        for (int i = 0; i < snapshots.length; i++)
        {
            if (label.equals(snapshots[i].getUserAssignedLabel()))
            {
                return snapshots[i];
            }
        }
        return null;
    }

    /** Selects the node of the logical view whose text is, or begins or ends with, the label. */
    public void selectInLogicalView(final String label) throws Exception
    {
        final JTree tree = (JTree) find(m_Frame.m_ConfigurationView, JTree.class, null);
        final TreePath path = (TreePath) waitFor(new Callable()
        {
            public Object call()
            {
                return findPath(tree, (TreeNode) tree.getModel().getRoot(), label);
            }
        });
        onEventThread(new Runnable()
        {
            public void run()
            {
                m_Frame.showLogicalPhysicalView();
                tree.setSelectionPath(path);
            }
        });
    }

    /** Selects the node of the mappings view with the given text. */
    public void selectInMappingsView(final String label) throws Exception
    {
        final JTree tree = m_Frame.m_MappingsView.getTree();
        final TreePath path = (TreePath) waitFor(new Callable()
        {
            public Object call()
            {
                return findPath(tree, (TreeNode) tree.getModel().getRoot(), label);
            }
        });
        onEventThread(new Runnable()
        {
            public void run()
            {
                m_Frame.showMappingsView();
                tree.setSelectionPath(path);
            }
        });
    }

    /**
     * Depth-first, parent before children; the first match wins. For example, "Vol1" matches
     * "Vol1" and "Vol1 (2 GB)" but not "Vol10". Nodes must be DefaultMutableTreeNodes.
     */
    static TreePath findPath(JTree tree, TreeNode node, String label)
    {
        String text = tree.convertValueToText(node, false, false, true, 0, false);
        if (text.equals(label) || text.startsWith(label + " ") || text.endsWith(" " + label))
        {
            return new TreePath(((DefaultMutableTreeNode) node).getPath());
        }
        for (int i = 0; i < node.getChildCount(); i++)
        {
            TreePath path = findPath(tree, node.getChildAt(i), label);
            if (path != null)
            {
                return path;
            }
        }
        return null;
    }

    /** The object of the logical view's selected node. */
    public Object logicalViewSelection() throws Exception
    {
        JTree tree = (JTree) find(m_Frame.m_ConfigurationView, JTree.class, null);
        TreePath path = tree.getSelectionPath();
        // Null when nothing is selected; the selected node must be a LogicalViewTreeNode.
        return path == null ? null : ((LogicalViewTreeNode) path.getLastPathComponent()).getInfoObject();
    }

    /**
     * Clicks the menu-bar or popup item with the given text (of its MainStrings key), later on
     * the event thread: the dialog it opens may be modal.
     */
    public void clickMenuItem(String key) throws Exception
    {
        final String text = Resource.getString(key);
        final JMenuItem item = (JMenuItem) waitFor(new Callable()
        {
            public Object call()
            {
                // Searched in order: the menu bar, then m_Popups, then m_MappingPopups; the first
                // item with the text wins.
                JMenuItem found = findItem(m_Frame.getJMenuBar().getSubElements(), text);
                for (java.util.Enumeration e = m_Frame.m_Popups.elements(); found == null && e.hasMoreElements(); )
                {
                    found = findItem(((JPopupMenu) e.nextElement()).getSubElements(), text);
                }
                for (java.util.Enumeration e = m_Frame.m_MappingPopups.elements(); found == null && e.hasMoreElements(); )
                {
                    found = findItem(((JPopupMenu) e.nextElement()).getSubElements(), text);
                }
                // A disabled item counts as not found, so the call waits until the item becomes
                // enabled.
                return found != null && found.isEnabled() ? found : null;
            }
        });
        // Clicked with invokeLater: a modal dialog the click opens would otherwise block the test
        // thread.
        click(item);
    }

    /** As clickMenuItem(key), for the item under the menu-bar menu menuKey (other menus have items of the same text). */
    public void clickMenuItem(String menuKey, String key) throws Exception
    {
        final String menuText = Resource.getString(menuKey);
        final String text = Resource.getString(key);
        click((JMenuItem) waitFor(new Callable()
        {
            public Object call()
            {
                // Only the first menu with the text is searched; if it holds no enabled item, the
                // call keeps waiting.
                for (int i = 0; i < m_Frame.getJMenuBar().getMenuCount(); i++)
                {
                    if (menuText.equals(m_Frame.getJMenuBar().getMenu(i).getText()))
                    {
                        JMenuItem item = findItem(m_Frame.getJMenuBar().getMenu(i).getSubElements(), text);
                        return item != null && item.isEnabled() ? item : null;
                    }
                }
                return null;
            }
        }));
    }

    /**
     * Right-clicks the component of the window whose tool tip begins with the text (a drive or a
     * controller of the physical view), as the user does, and waits for the popup menu it shows.
     */
    public void rightClick(final String toolTip) throws Exception
    {
        final Component component = (Component) waitFor(new Callable()
        {
            public Object call()
            {
                // Runs on the event thread at each poll, so the physical view is showing when its
                // components are searched.
                m_Frame.showLogicalPhysicalView();
                return findByToolTip(m_Frame.getContentPane(), toolTip);
            }
        });
        onEventThread(new Runnable()
        {
            public void run()
            {
                // A synthetic press of button 3 at (5, 5), marked as a popup trigger, stands in
                // for the user's right click.
                component.dispatchEvent(new java.awt.event.MouseEvent(component, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true,
                    java.awt.event.MouseEvent.BUTTON3));
            }
        });
        waitFor(new Callable()
        {
            public Object call()
            {
                // Waits for the popup, because it is shown in reaction to the press, not inside
                // dispatchEvent's caller.
                return Boolean.valueOf(m_Frame.m_ShowingPopup != null && m_Frame.m_ShowingPopup.isShowing());
            }
        });
    }

    /** Clicks the item with the given text (of its MainStrings key) of the popup menu showing, later on the event thread. */
    public void clickPopupItem(String key) throws Exception
    {
        final String text = Resource.getString(key);
        click((JMenuItem) waitFor(new Callable()
        {
            public Object call()
            {
                JMenuItem item = m_Frame.m_ShowingPopup == null ? null : findItem(m_Frame.m_ShowingPopup.getSubElements(), text);
                return item != null && item.isEnabled() ? item : null;
            }
        }));
    }

    /** The first showing component under a container whose tool tip begins with the text. */
    public static Component findByToolTip(Container container, String toolTip)
    {
        // Depth-first; only a showing JComponent whose tool tip begins with the text matches, so a
        // parent matches before its children.
        Component children[] = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof javax.swing.JComponent && children[i].isShowing()
                && ((javax.swing.JComponent) children[i]).getToolTipText() != null
                && ((javax.swing.JComponent) children[i]).getToolTipText().startsWith(toolTip))
            {
                return children[i];
            }
            if (children[i] instanceof Container)
            {
                Component found = findByToolTip((Container) children[i], toolTip);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the window shows a component whose tool tip begins with the text. */
    public static void waitForToolTip(final ArrayWindowFixture window, final String toolTip) throws Exception
    {
        waitFor(new Callable()
        {
            public Object call()
            {
                return findByToolTip(window.m_Frame.getContentPane(), toolTip);
            }
        });
    }

    /** Waits until the window is enabled again: no dialog over it is open any more. */
    public static void waitForWindowEnabled(final ArrayWindowFixture window) throws Exception
    {
        waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(window.m_Frame.isEnabled());
            }
        });
    }

    /**
     * Only an item without sub-elements matches, so a submenu with the same text is passed over
     * and its items are searched.
     */
    static JMenuItem findItem(MenuElement elements[], String text)
    {
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i] instanceof JMenuItem && text.equals(((JMenuItem) elements[i]).getText())
                && elements[i].getSubElements().length == 0)
            {
                return (JMenuItem) elements[i];
            }
            JMenuItem found = findItem(elements[i].getSubElements(), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Clicks the menu-bar item with this text (an item of a feature's menu), later on the event thread. */
    public void clickMenuText(final String text) throws Exception
    {
        click((JMenuItem) waitFor(new Callable()
        {
            public Object call()
            {
                JMenuItem item = findItem(m_Frame.getJMenuBar().getSubElements(), text);
                return item != null && item.isEnabled() ? item : null;
            }
        }));
    }

    /**
     * Waits for a showing file chooser, selects the file (with the filter whose description is
     * the given one, if not null) and approves it, later on the event thread.
     */
    public static void chooseFile(final File file, final String filter) throws Exception
    {
        final javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) waitFor(new Callable()
        {
            public Object call()
            {
                Window windows[] = Window.getWindows();
                // Scanned from the end of the list, so when several choosers are showing, the one
                // listed last is taken.
                for (int i = windows.length - 1; i >= 0; i--)
                {
                    Component found = windows[i].isShowing() ? find(windows[i], javax.swing.JFileChooser.class, null) : null;
                    if (found != null)
                    {
                        return found;
                    }
                }
                return null;
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                javax.swing.filechooser.FileFilter filters[] = chooser.getChoosableFileFilters();
                // Every filter with the description is set in turn, so the last one wins; with a
                // null filter the chooser keeps its own.
                for (int i = 0; filter != null && i < filters.length; i++)
                {
                    if (filters[i].getDescription().equals(filter))
                    {
                        chooser.setFileFilter(filters[i]);
                    }
                }
                // into the file's folder first, as the user goes: a chooser may forget its selection on a change of folder
                chooser.setCurrentDirectory(file.getAbsoluteFile().getParentFile());
                chooser.setSelectedFile(file);
                // Approving closes the chooser; this runs through invokeLater so the test thread
                // is not held up by the modal chooser.
                chooser.approveSelection();
            }
        });
    }

    /** Waits for a showing dialog of the given class (or a subclass) with the given title and returns it. */
    public static java.awt.Dialog waitForDialog(final Class dialogClass, final String title) throws Exception
    {
        return (java.awt.Dialog) waitFor(new Callable()
        {
            public Object call()
            {
                Window windows[] = Window.getWindows();
                for (int i = windows.length - 1; i >= 0; i--)
                {
                    // The title must match exactly; a null title fails with an exception, and the
                    // poll treats that as not found.
                    if (dialogClass.isInstance(windows[i]) && windows[i].isShowing()
                        && title.equals(((java.awt.Dialog) windows[i]).getTitle()))
                    {
                        return windows[i];
                    }
                }
                return null;
            }
        });
    }

    /** Confirms the confirmation box with the title with its OK button. */
    public static void confirmBox(String title) throws Exception
    {
        pressButton(waitForDialog(ConfirmationBox.class, title), SamResource.getGlobalString("OK"));
    }

    /** Presses the button of the window and waits until the window has closed. */
    public static void closeWith(Window window, String button) throws Exception
    {
        pressButton(window, button);
        waitUntilClosed(window);
    }

    /** Waits until the window is no longer showing. */
    public static void waitUntilClosed(final Window window) throws Exception
    {
        waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(!window.isShowing());
            }
        });
    }

    /** The text a message box or confirmation dialog shows. */
    public static String messageText(Window window)
    {
        // Reads the first JTextArea at once, without waiting; a window with no text area throws.
        return ((javax.swing.text.JTextComponent) find(window, javax.swing.JTextArea.class, null)).getText();
    }

    /** Types the confirmation word into a ConfirmationDialog and presses its OK button. */
    public static void confirmByTyping(final Window dialog) throws Exception
    {
        onEventThread(new Runnable()
        {
            public void run()
            {
                ((javax.swing.JTextField) find(dialog, javax.swing.JTextField.class, null))
                    .setText(zaltevo.v0834api00.sam.SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING"));
            }
        });
        pressButton(dialog, zaltevo.v0834api00.sam.SamResource.getGlobalString("OK"));
    }

    /** The texts shown under a container (labels, text components, buttons), one a line, in the order of the components. */
    public static String shownText(Container container)
    {
        StringBuffer text = new StringBuffer();
        Component children[] = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // Empty texts are left out; every component is then searched in turn, so a component's
            // own text comes before its children's.
            String shown = children[i] instanceof javax.swing.JLabel ? ((javax.swing.JLabel) children[i]).getText()
                : children[i] instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) children[i]).getText()
                : children[i] instanceof AbstractButton ? ((AbstractButton) children[i]).getText() : null;
            if (shown != null && shown.length() > 0)
            {
                text.append(shown).append('\n');
            }
            if (children[i] instanceof Container)
            {
                text.append(shownText((Container) children[i]));
            }
        }
        return text.toString();
    }

    /** Waits for a showing window of the given class (or a subclass) and returns it. */
    public static Window waitForWindow(final Class windowClass) throws Exception
    {
        return (Window) waitFor(new Callable()
        {
            public Object call()
            {
                Window windows[] = Window.getWindows();
                for (int i = windows.length - 1; i >= 0; i--)
                {
                    if (windowClass.isInstance(windows[i]) && windows[i].isShowing())
                    {
                        return windows[i];
                    }
                }
                return null;
            }
        });
    }

    /** Presses the enabled button with the given text in a window, later on the event thread. */
    public static void pressButton(final Container container, final String text) throws Exception
    {
        click((AbstractButton) waitFor(new Callable()
        {
            public Object call()
            {
                // Only the first button with the text is considered; the call waits until that
                // button is enabled and showing.
                AbstractButton button = (AbstractButton) find(container, AbstractButton.class, text);
                return button != null && button.isEnabled() && button.isShowing() ? button : null;
            }
        }));
    }

    static void click(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Runs later on the event thread and does not wait; a modal dialog it opens blocks
                // only the event loop.
                button.doClick();
            }
        });
    }

    /** The first component of the class (with the text, for buttons) under a container. */
    public static Component find(Container container, Class componentClass, String text)
    {
        Component children[] = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // A non-null text is read as a button's text, so pass a text only with a button class.
            if (componentClass.isInstance(children[i])
                && (text == null || text.equals(((AbstractButton) children[i]).getText())))
            {
                return children[i];
            }
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], componentClass, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls until the answer is not null (or true), or fails after TIMEOUT. */
    public static Object waitFor(Callable condition) throws Exception
    {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true)
        {
            final Object answer[] = new Object[1];
            final Callable test = condition;
            // The condition runs on the event thread, so it reads Swing state there. waitFor
            // itself must not be called from that thread, because invokeAndWait throws an Error
            // there.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        answer[0] = test.call();
                    }
                    catch (Exception e)
                    {
                        // A condition that throws, for example because the components are not
                        // built yet, counts as not yet.
                        answer[0] = null;
                    }
                }
            });
            // Any answer but null or Boolean.FALSE ends the wait; it is checked before the
            // deadline, so the condition always runs at least once.
            if (answer[0] != null && !Boolean.FALSE.equals(answer[0]))
            {
                return answer[0];
            }
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + condition);
            }
            Thread.sleep(100);
        }
    }

    public static void onEventThread(Runnable runnable)
    {
        try
        {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception e)
        {
            // Failures of the task and interruptions are rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }
}
