package zaltevo.v0830api00.sam.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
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

import zaltevo.launcher.Launcher;
import zaltevo.standin.StandInArray;
import zaltevo.v0834api00.sam.configuration.LogicalViewTreeNode;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.symbol.RAIDLevel;

/**
 * Starts a stand-in array and the program on it, as its start does, and drives the
 * Array Management Window: selections, menu items, the dialogs they open.
 * Windows are hidden, never closed, at the end: closing the last one ends the program.
 */
public class ArrayWindowFixture
{
    public static final long TIMEOUT = 20000;

    public StandInArray m_Array;

    public MainFrame m_Frame;

    public static ArrayWindowFixture open() throws Exception
    {
        return open(new StandInArray(0, new File("stubs/array.properties")));
    }

    public static ArrayWindowFixture open(StandInArray array) throws Exception
    {
        final List before = Arrays.asList(Frame.getFrames());
        ArrayWindowFixture fixture = new ArrayWindowFixture();
        fixture.m_Array = array;

        Launcher launcher = new Launcher();
        launcher.parseArguments(new String[] { "127.0.0.1:" + array.getPort() });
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

    public StorageArrayFacade facade()
    {
        return m_Frame.m_StorageArrayFacade;
    }

    public void close()
    {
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

    /** Refreshes the facade and waits until the window has shown it. */
    public void refresh() throws Exception
    {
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
        VolumeCandidateInfo candidates[] = facade.getVolumeCandidatesByDriveCount(new RAIDLevel(raidLevel),
            facade.getStorageArrayInfo());
        facade.createVolume(facade.getStorageArrayInfo().getControllerInfos()[0], candidates[0], label, capacity,
            new Integer(65536), new Integer(1), false, true);
        facade.refresh();
        return facade.getStorageArrayInfo();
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
                JMenuItem found = findItem(m_Frame.getJMenuBar().getSubElements(), text);
                for (java.util.Enumeration e = m_Frame.m_Popups.elements(); found == null && e.hasMoreElements(); )
                {
                    found = findItem(((JPopupMenu) e.nextElement()).getSubElements(), text);
                }
                for (java.util.Enumeration e = m_Frame.m_MappingPopups.elements(); found == null && e.hasMoreElements(); )
                {
                    found = findItem(((JPopupMenu) e.nextElement()).getSubElements(), text);
                }
                return found != null && found.isEnabled() ? found : null;
            }
        });
        click(item);
    }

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
                        answer[0] = null;
                    }
                }
            });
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
            throw new RuntimeException(e);
        }
    }
}
