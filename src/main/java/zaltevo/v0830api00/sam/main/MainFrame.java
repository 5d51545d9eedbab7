package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0834api00.sam.FindCriteria;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStore;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0834api00.sam.configuration.ConfigurationView;
import zaltevo.v0834api00.sam.featurebroker.FeatureBroker;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.mapping.MappingExecutor;
import zaltevo.v0834api00.sam.mapping.MappingsView;
import zaltevo.v0834api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0834api00.sam.util.LaunchPopupEvent;
import zaltevo.v0834api00.sam.util.LaunchPopupListener;
import zaltevo.v0834api00.sam.util.NoFocusJMenu;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.SelectionListener;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The Array Management Window of one storage array: the logical/physical view
 * and the mappings view of the array, the menus and the popup menus that act
 * on what is selected in them, and the logo at the right edge of the top bar.
 *
 * Menu and popup items are added in buildMenus() and buildPopups() with the
 * addItem and addMappingItem helpers: an item calls a method of a target (the
 * ConfigViewExecutor, the MappingExecutor or this frame) by name, with the
 * current selection of its view when the method takes a SelectionEvent.
 */
public class MainFrame extends JFrame implements PreferenceStoreProvider
{
	/** The preferences of every Array Management Window of the program. */
	private static PreferenceStore s_PreferenceStore = null;

	/** The logo at the right edge of the top bar; MainFrameClosure keeps it there. */
	JLabel m_LogoLabel;

	int m_LogoWidth;

	JPanel m_TopPanel;

	JLabel m_ArrayLabel;

	StorageArrayFacade m_StorageArrayFacade;

	HelpBroker m_HelpBroker = null;

	ConfigurationView m_ConfigurationView;

	ConfigViewExecutor m_ConfigExecutor;

	MappingsView m_MappingsView;

	MappingExecutor m_MappingExecutor;

	FeatureBroker m_FeatureBroker;

	JTabbedPane m_TabbedPane;

	/** The last selections of the logical/physical view and of the mappings view. */
	SelectionEvent m_ConfigSelection = null;

	SelectionEvent m_MappingSelection = null;

	JMenu m_StorageArrayMenu;
	JMenu m_ViewMenu;
	JMenu m_MappingsMenu;
	JMenu m_VolumeGroupMenu;
	JMenu m_VolumeMenu;
	JMenu m_ControllerMenu;
	JMenu m_DriveMenu;
	JMenu m_AdvancedMenu;
	JMenu m_HelpMenu;

	/** Popup menus by LaunchPopupEvent type, and the mappings view's by selection type. */
	Hashtable m_Popups = new Hashtable();

	Hashtable m_MappingPopups = new Hashtable();

	JPopupMenu m_ShowingPopup = null;

	/** Every MenuAction, to enable the items for the current selection. */
	Vector m_MenuActions = new Vector();

	FindCriteria m_FindCriteria = null;

	FindDialog m_FindDialog = null;

	boolean m_RefreshPending = false;

	boolean m_Disposed = false;

	ArrayListener m_ArrayListener = new ArrayListener();

	public MainFrame(StorageArrayFacade facade)
	{
		m_StorageArrayFacade = facade;

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Icon frameIcon = Resource.getIcon(MainFrame.class, "ICON_PROFILE_SA");
		if (frameIcon instanceof ImageIcon)
		{
			setIconImage(((ImageIcon)frameIcon).getImage());
		}

		m_FeatureBroker = new FeatureBroker();
		createHelpBroker();

		m_ConfigurationView = new ConfigurationView(this, facade);
		m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
		m_ConfigurationView.addSelectionListener(new ConfigSelectionListener());
		m_ConfigurationView.addLaunchPopupListener(new PopupListener());

		m_MappingsView = new MappingsView(facade);
		m_MappingExecutor = new MappingExecutor(facade, this, m_HelpBroker, m_MappingsView.getTree());
		m_MappingsView.addSelectionListener(new MappingSelectionListener());
		m_MappingsView.addLaunchPopupListener(new PopupListener());

		m_FeatureBroker.setParentWindow(this);
		m_FeatureBroker.setStorageArrayFacade(facade);
		m_FeatureBroker.setHelpBroker(m_HelpBroker);
		if (m_FeatureBroker.getSelectionListener() != null)
		{
			m_ConfigurationView.addSelectionListener(m_FeatureBroker.getSelectionListener());
		}

		createTopPanel();

		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.addTab(Resource.getString("MAIN_TAB_LOGICAL_PHYSICAL"), m_ConfigurationView);
		m_TabbedPane.addTab(Resource.getString("MAIN_TAB_MAPPINGS"), m_MappingsView);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.NORTH, m_TopPanel);
		getContentPane().add(BorderLayout.CENTER, m_TabbedPane);

		createMenus();
		buildMenus();
		buildPopups();
		hideEmptyMenus();

		showConfiguration();
		m_ConfigurationView.doThisBeforeVisible();
		m_MappingsView.doThisBeforeVisible();
		facade.addStorageArrayListener(m_ArrayListener);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}

			public void windowClosed(WindowEvent e)
			{
				cleanUp();
			}
		});

		setSize(980, 700);
		setLocationByPlatform(true);
	}

	public PreferenceStore getPreferenceStore()
	{
		synchronized (MainFrame.class)
		{
			if (s_PreferenceStore == null)
			{
				Hashtable preferences = new Hashtable();
				preferences.put(PreferenceStore.APPLICATION_PREFERENCES_KEY, new Hashtable());
				s_PreferenceStore = new PreferenceStore(preferences);
			}
			return s_PreferenceStore;
		}
	}

	/* ---------------------------------------------------------------- building the window */

	private void createHelpBroker()
	{
		try
		{
			ClassLoader loader = MainFrame.class.getClassLoader();
			URL url = HelpSet.findHelpSet(loader, "zaltevo/v0834api00/sam/help/sam");
			HelpSet helpSet = new HelpSet(loader, url);
			HelpSet featureHelpSet = m_FeatureBroker.getHelpSetToMerge();

			if (featureHelpSet != null)
			{
				helpSet.add(featureHelpSet);
			}
			helpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0834api00.sam.util.IconFrameHelpBroker");
			m_HelpBroker = helpSet.createHelpBroker();
			if (m_HelpBroker instanceof IconFrameHelpBroker)
			{
				((IconFrameHelpBroker)m_HelpBroker).setPreferenceStore(getPreferenceStore());
			}
			m_HelpBroker.initPresentation();
		}
		catch (HelpSetException e)
		{
			Trace.println(8, "MainFrame - caught HelpSetException getting help set");
			Trace.printStackTrace(8, e);
		}
	}

	/**
	 * The bar above the views: the array's name on the left, the logo at the right edge.
	 */
	private void createTopPanel()
	{
		Icon logo = SamResource.getGlobalIcon("ICON_LOGO");
		int logoHeight = (logo == null) ? 20 : logo.getIconHeight();

		m_TopPanel = new JPanel(null);
		m_TopPanel.setPreferredSize(new Dimension(10, logoHeight + 2));

		m_ArrayLabel = new WorkaroundJLabel();
		m_ArrayLabel.setBounds(6, 1, 600, logoHeight);
		m_TopPanel.add(m_ArrayLabel);

		m_LogoLabel = new WorkaroundJLabel(logo);
		m_LogoWidth = (logo == null) ? 0 : logo.getIconWidth() + 4;
		m_LogoLabel.setSize(m_LogoWidth, logoHeight);
		m_TopPanel.add(m_LogoLabel);
		m_TopPanel.addComponentListener(new MainFrameClosure(this));
	}

	private void createMenus()
	{
		JMenuBar menuBar = new JMenuBar();

		m_StorageArrayMenu = addMenu(menuBar, "MENU_STORAGE_ARRAY");
		m_ViewMenu = addMenu(menuBar, "MENU_VIEW");
		m_MappingsMenu = addMenu(menuBar, "MENU_MAPPINGS");
		m_VolumeGroupMenu = addMenu(menuBar, "MENU_VOLUME_GROUP");
		m_VolumeMenu = addMenu(menuBar, "MENU_VOLUME");
		m_ControllerMenu = addMenu(menuBar, "MENU_CONTROLLER");
		m_DriveMenu = addMenu(menuBar, "MENU_DRIVE");
		m_AdvancedMenu = addMenu(menuBar, "MENU_ADVANCED");

		NoFocusJMenu featureMenus[] = m_FeatureBroker.getMenus();
		for (int i = 0; i < featureMenus.length; i++)
		{
			menuBar.add(featureMenus[i]);
		}

		m_HelpMenu = addMenu(menuBar, "MENU_HELP");
		setJMenuBar(menuBar);
	}

	/**
	 * The items of the menu bar's menus.
	 */
	private void buildMenus()
	{
		addItem(m_StorageArrayMenu, "MENU_ITEM_EXIT", this, "closeWindow");

		addItem(m_ViewMenu, "MENU_ITEM_LOGICAL_PHYSICAL_VIEW", this, "showLogicalPhysicalView");
		addItem(m_ViewMenu, "MENU_ITEM_MAPPINGS_VIEW", this, "showMappingsView");
		addSeparator(m_ViewMenu);
		addItem(m_ViewMenu, "MENU_ITEM_FIND", this, "showFindDialog").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		addItem(m_ViewMenu, "MENU_ITEM_FIND_NEXT", this, "findNext").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

		addItem(m_HelpMenu, "MENU_ITEM_HELP_CONTENTS", this, "showHelpContents");
		addItem(m_HelpMenu, "MENU_ITEM_ABOUT", this, "showAbout");
	}

	/**
	 * The items of the popup menus: popup(type) for the LaunchPopupEvent types of the
	 * logical and physical views, mappingPopup(selection type) for the mappings view.
	 */
	private void buildPopups()
	{
	}

	private void hideEmptyMenus()
	{
		JMenuBar menuBar = getJMenuBar();

		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			JMenu menu = menuBar.getMenu(i);
			if (menu != null)
			{
				menu.setVisible(menu.getItemCount() > 0);
			}
		}
		updateMenus();
	}

	/* ---------------------------------------------------------------- menu helpers */

	/**
	 * Adds a menu named by the string key (mnemonic: key + "_MNEMONIC") to a menu bar or a menu.
	 */
	JMenu addMenu(JComponent parent, String key)
	{
		JMenu menu = new NoFocusJMenu(Resource.getString(key));
		setMnemonic(menu, key);
		parent.add(menu);
		return menu;
	}

	/**
	 * Adds an item that is always enabled and calls target.method(), or
	 * target.method(SelectionEvent) with the current logical/physical view selection.
	 */
	JMenuItem addItem(JComponent menu, String key, Object target, String method)
	{
		return addItem(menu, key, new MenuAction(target, method, null, false, null));
	}

	/**
	 * Adds an item that is enabled while the logical/physical view's selection has
	 * one of the given types, and calls target.method(SelectionEvent).
	 */
	JMenuItem addItem(JComponent menu, String key, Object target, String method, int types[])
	{
		return addItem(menu, key, new MenuAction(target, method, types, false, null));
	}

	/**
	 * As above, for a method that also takes an int: target.method(SelectionEvent, int)
	 * or target.method(int, SelectionEvent).
	 */
	JMenuItem addItem(JComponent menu, String key, Object target, String method, int types[], int argument)
	{
		return addItem(menu, key, new MenuAction(target, method, types, false, new Integer(argument)));
	}

	/**
	 * Adds an item that acts on the mappings view's selection: enabled while it has one of
	 * the given types (always, for null), and calls target.method(SelectionEvent) or target.method().
	 */
	JMenuItem addMappingItem(JComponent menu, String key, Object target, String method, int types[])
	{
		return addItem(menu, key, new MenuAction(target, method, types, true, null));
	}

	void addSeparator(JComponent menu)
	{
		if (menu instanceof JMenu)
		{
			((JMenu)menu).addSeparator();
		}
		else if (menu instanceof JPopupMenu)
		{
			((JPopupMenu)menu).addSeparator();
		}
	}

	/**
	 * The popup menu the logical or physical view asks for with a LaunchPopupEvent of this type.
	 */
	JPopupMenu popup(int popupType)
	{
		return getPopup(m_Popups, popupType);
	}

	/**
	 * The popup menu of the mappings view for a selection of this type.
	 */
	JPopupMenu mappingPopup(int selectionType)
	{
		return getPopup(m_MappingPopups, selectionType);
	}

	private static JPopupMenu getPopup(Hashtable popups, int type)
	{
		JPopupMenu popup = (JPopupMenu)popups.get(new Integer(type));

		if (popup == null)
		{
			popup = new JPopupMenu();
			popups.put(new Integer(type), popup);
		}
		return popup;
	}

	private JMenuItem addItem(JComponent menu, String key, MenuAction action)
	{
		JMenuItem item = new JMenuItem(Resource.getString(key));

		setMnemonic(item, key);
		item.addActionListener(action);
		action.m_Item = item;
		m_MenuActions.addElement(action);
		menu.add(item);
		return item;
	}

	private static void setMnemonic(JMenuItem item, String key)
	{
		String mnemonic = Resource.getString(key + "_MNEMONIC");

		if (mnemonic.length() == 1)
		{
			item.setMnemonic(mnemonic.charAt(0));
		}
	}

	/**
	 * Enables the items that act on a selection according to the current selections.
	 */
	void updateMenus()
	{
		for (int i = 0; i < m_MenuActions.size(); i++)
		{
			MenuAction action = (MenuAction)m_MenuActions.elementAt(i);
			action.m_Item.setEnabled(action.isEnabledFor(action.m_MappingView ? m_MappingSelection : m_ConfigSelection));
		}
	}

	/* ---------------------------------------------------------------- what the items of this window call */

	void closeWindow()
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	void showLogicalPhysicalView()
	{
		m_TabbedPane.setSelectedComponent(m_ConfigurationView);
	}

	void showMappingsView()
	{
		m_TabbedPane.setSelectedComponent(m_MappingsView);
	}

	void showFindDialog()
	{
		if (m_FindDialog == null)
		{
			m_FindDialog = new FindDialog(this);
		}
		m_FindDialog.setVisible(true);
		m_FindDialog.toFront();
	}

	void findNext()
	{
		if (m_FindCriteria == null)
		{
			showFindDialog();
		}
		else
		{
			find(m_FindCriteria);
		}
	}

	/**
	 * Selects the next node of the logical view that matches the criteria.
	 */
	void find(FindCriteria criteria)
	{
		m_FindCriteria = criteria;
		showLogicalPhysicalView();
		m_ConfigurationView.setFindCriteria(criteria);
		m_ConfigurationView.find();
	}

	void showHelpContents()
	{
		if (m_HelpBroker != null)
		{
			m_HelpBroker.setDisplayed(true);
		}
	}

	void showAbout()
	{
		Object args[] = new Object[3];
		args[0] = VersionStamp.getVersion();
		args[1] = VersionStamp.getBuildTime();
		args[2] = m_StorageArrayFacade.getStorageArrayInfo().getFwVersionString();
		new MessageBox(this, Resource.getString("ABOUT_TITLE"), MessageFormat.format(Resource.getString("ABOUT_TEXT"), args),
			MessageBox.INFORMATION_MESSAGE, MessageBox.OK_OPTION, MessageBox.DEFAULT_FIRST_BUTTON).setVisible(true);
	}

	/* ---------------------------------------------------------------- following the array */

	/**
	 * Shows the array's current configuration in the title and in both views.
	 */
	void showConfiguration()
	{
		if (m_Disposed)
		{
			return;
		}

		StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
		Object args[] = new Object[1];

		args[0] = info.getUserAssignedLabel();
		if (((String)args[0]).length() < 1)
		{
			args[0] = Resource.getString("MAIN_UNNAMED_ARRAY");
		}
		setTitle(MessageFormat.format(Resource.getString("MAIN_TITLE"), args));
		m_ArrayLabel.setText(MessageFormat.format(Resource.getString("MAIN_ARRAY_LABEL"), args));

		m_ConfigurationView.notify(info);
		m_MappingsView.notify(info);
	}

	/**
	 * Releases the views and the paths to the array once the window is closed.
	 */
	void cleanUp()
	{
		if (m_Disposed)
		{
			return;
		}
		m_Disposed = true;

		m_StorageArrayFacade.removeStorageArrayListener(m_ArrayListener);
		if (m_FindDialog != null)
		{
			m_FindDialog.dispose();
		}
		try
		{
			m_ConfigExecutor.dispose();
			m_ConfigurationView.dispose();
			m_MappingsView.dispose();
			if (m_HelpBroker instanceof IconFrameHelpBroker)
			{
				((IconFrameHelpBroker)m_HelpBroker).dispose();
			}
		}
		catch (RuntimeException e)
		{
			Trace.printStackTrace(8, e);
		}
		m_StorageArrayFacade.closeManagementPaths();
	}

	/**
	 * Follows the array's refreshes; several refreshes in a row are shown once.
	 */
	class ArrayListener implements StorageArrayListener
	{
		public void notify(StorageArrayEvent event)
		{
			if (event.getEventType() != StorageArrayEvent.REFRESH)
			{
				return;
			}

			synchronized (this)
			{
				if (m_RefreshPending)
				{
					return;
				}
				m_RefreshPending = true;
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					synchronized (ArrayListener.this)
					{
						m_RefreshPending = false;
					}
					showConfiguration();
				}
			});
		}
	}

	/* ---------------------------------------------------------------- selections and popups */

	class ConfigSelectionListener implements SelectionListener
	{
		public void actionPerformed(SelectionEvent event)
		{
			m_ConfigSelection = event;
			updateMenus();
		}
	}

	class MappingSelectionListener implements SelectionListener
	{
		public void actionPerformed(SelectionEvent event)
		{
			m_MappingSelection = event;
			updateMenus();
		}
	}

	/**
	 * Shows the popup menu a view asks for, or hides the one showing (type -1).
	 */
	class PopupListener implements LaunchPopupListener
	{
		public void performPopup(LaunchPopupEvent event)
		{
			if (m_ShowingPopup != null)
			{
				m_ShowingPopup.setVisible(false);
				m_ShowingPopup = null;
			}
			if (event.m_Type == LaunchPopupEvent.POPUP_TYPE_CLOSE)
			{
				return;
			}

			JPopupMenu popup;
			if (event.m_Type == LaunchPopupEvent.POPUP_TYPE_STORAGE_ARRAY_MAPPING)
			{
				popup = (m_MappingSelection == null) ? null
					: (JPopupMenu)m_MappingPopups.get(new Integer(m_MappingSelection.getSelectionType()));
			}
			else
			{
				popup = (JPopupMenu)m_Popups.get(new Integer(event.m_Type));
			}

			if (popup != null && popup.getComponentCount() > 0)
			{
				updateMenus();
				popup.show(event.m_Source, event.m_X, event.m_Y);
				m_ShowingPopup = popup;
			}
		}
	}

	/**
	 * A menu or popup item: calls a method of its target by name, with the selection of
	 * its view when the method takes a SelectionEvent, and with an int argument when given.
	 */
	class MenuAction implements ActionListener
	{
		JMenuItem m_Item;
		Object m_Target;
		Method m_Method;
		int m_Types[];
		boolean m_MappingView;
		Integer m_Argument;

		MenuAction(Object target, String methodName, int types[], boolean mappingView, Integer argument)
		{
			m_Target = target;
			m_Types = types;
			m_MappingView = mappingView;
			m_Argument = argument;
			m_Method = findMethod(target.getClass(), methodName, argument != null);
		}

		private Method findMethod(Class targetClass, String methodName, boolean withArgument)
		{
			Method found = null;

			for (Class c = targetClass; c != null && found == null; c = c.getSuperclass())
			{
				Method methods[] = c.getDeclaredMethods();

				for (int i = 0; i < methods.length; i++)
				{
					Class parameters[] = methods[i].getParameterTypes();

					if (!methods[i].getName().equals(methodName))
					{
						continue;
					}
					if (withArgument)
					{
						if (parameters.length == 2
							&& ((parameters[0] == SelectionEvent.class && parameters[1] == Integer.TYPE)
								|| (parameters[0] == Integer.TYPE && parameters[1] == SelectionEvent.class)))
						{
							found = methods[i];
						}
					}
					else if (parameters.length == 1 && parameters[0] == SelectionEvent.class)
					{
						found = methods[i];
					}
					else if (parameters.length == 0 && found == null)
					{
						found = methods[i];
					}
				}
			}

			if (found == null)
			{
				throw new IllegalArgumentException("MainFrame: no method " + methodName + " in " + targetClass.getName());
			}
			found.setAccessible(true);
			return found;
		}

		boolean isEnabledFor(SelectionEvent selection)
		{
			if (m_Types == null)
			{
				return true;
			}
			if (selection == null)
			{
				return false;
			}
			for (int i = 0; i < m_Types.length; i++)
			{
				if (m_Types[i] == selection.getSelectionType())
				{
					return true;
				}
			}
			return false;
		}

		public void actionPerformed(ActionEvent e)
		{
			SelectionEvent selection = m_MappingView ? m_MappingSelection : m_ConfigSelection;
			Class parameters[] = m_Method.getParameterTypes();
			Object args[] = new Object[parameters.length];

			for (int i = 0; i < parameters.length; i++)
			{
				if (parameters[i] == SelectionEvent.class)
				{
					if (selection == null)
					{
						return;
					}
					args[i] = selection;
				}
				else
				{
					args[i] = m_Argument;
				}
			}

			try
			{
				m_Method.invoke(m_Target, args);
			}
			catch (InvocationTargetException ite)
			{
				Throwable cause = ite.getTargetException();
				Trace.printStackTrace(8, cause);
				new MessageBox(MainFrame.this, SamResource.getGlobalString("ERROR"), cause.toString(),
					MessageBox.ERROR_MESSAGE, MessageBox.OK_OPTION, MessageBox.DEFAULT_FIRST_BUTTON).setVisible(true);
			}
			catch (IllegalAccessException iae)
			{
				Trace.printStackTrace(8, iae);
			}
		}
	}

	/**
	 * Asks what to find in the logical view: a label, a RAID level, a capacity.
	 */
	static class FindDialog extends JDialog
	{
		static final int RAID_LEVELS[] = { RAIDLevel.RAID0, RAIDLevel.RAID1, RAIDLevel.RAID3, RAIDLevel.RAID5 };

		MainFrame m_MainFrame;
		JTextField m_LabelField;
		JComboBox m_RaidCombo;
		JComboBox m_CapacityOperatorCombo;
		JTextField m_CapacityField;
		JCheckBox m_FreeCapacityBox;

		FindDialog(MainFrame mainFrame)
		{
			super(mainFrame, Resource.getString("FIND_TITLE"), false);
			m_MainFrame = mainFrame;

			m_LabelField = new JTextField(20);

			Vector raidItems = new Vector();
			raidItems.addElement(Resource.getString("FIND_ANY"));
			Object args[] = new Object[1];
			for (int i = 0; i < RAID_LEVELS.length; i++)
			{
				args[0] = new Integer(RAID_LEVELS[i]);
				raidItems.addElement(MessageFormat.format(Resource.getString("FIND_RAID_LEVEL_VALUE"), args));
			}
			m_RaidCombo = new JComboBox(raidItems);

			Vector operatorItems = new Vector();
			operatorItems.addElement(Resource.getString("FIND_ANY"));
			operatorItems.addElement(Resource.getString("FIND_CAPACITY_LESS_THAN"));
			operatorItems.addElement(Resource.getString("FIND_CAPACITY_GREATER_THAN"));
			m_CapacityOperatorCombo = new JComboBox(operatorItems);
			m_CapacityField = new JTextField(8);
			m_FreeCapacityBox = new JCheckBox(Resource.getString("FIND_FREE_CAPACITY"));

			JPanel fields = new JPanel(new GridBagLayout());
			fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(3, 3, 3, 3);
			c.anchor = GridBagConstraints.WEST;

			c.gridx = 0;
			c.gridy = 0;
			fields.add(new JLabel(Resource.getString("FIND_LABEL")), c);
			c.gridx = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.HORIZONTAL;
			fields.add(m_LabelField, c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			fields.add(new JLabel(Resource.getString("FIND_RAID_LEVEL")), c);
			c.gridx = 1;
			fields.add(m_RaidCombo, c);

			c.gridx = 0;
			c.gridy = 2;
			fields.add(new JLabel(Resource.getString("FIND_CAPACITY")), c);
			c.gridx = 1;
			fields.add(m_CapacityOperatorCombo, c);
			c.gridx = 2;
			fields.add(m_CapacityField, c);
			c.gridx = 3;
			fields.add(new JLabel(Resource.getString("FIND_CAPACITY_UNITS")), c);

			c.gridx = 1;
			c.gridy = 3;
			c.gridwidth = 3;
			fields.add(m_FreeCapacityBox, c);

			JButton findButton = new JButton(Resource.getString("FIND_NEXT"));
			findButton.setMnemonic(Resource.getChar("FIND_NEXT_MNEMONIC"));
			findButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					findNext();
				}
			});
			JButton closeButton = new JButton(Resource.getString("CLOSE"));
			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
				}
			});

			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(findButton);
			buttons.add(closeButton);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(BorderLayout.CENTER, fields);
			getContentPane().add(BorderLayout.SOUTH, buttons);
			getRootPane().setDefaultButton(findButton);
			getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

			pack();
			setResizable(false);
			setLocationRelativeTo(mainFrame);
		}

		/**
		 * Finds the next node that matches what the dialog holds.
		 */
		void findNext()
		{
			FindCriteria criteria = new FindCriteria();
			boolean anyCriterion = false;

			String label = m_LabelField.getText().trim();
			if (label.length() > 0)
			{
				criteria.setUserLabel(label);
				anyCriterion = true;
			}

			if (m_RaidCombo.getSelectedIndex() > 0)
			{
				criteria.setRaidLevel(new RAIDLevel(RAID_LEVELS[m_RaidCombo.getSelectedIndex() - 1]));
				anyCriterion = true;
			}

			if (m_CapacityOperatorCombo.getSelectedIndex() > 0)
			{
				long capacity;
				try
				{
					capacity = (long)(Double.parseDouble(m_CapacityField.getText().trim()) * 1073741824.0);
				}
				catch (NumberFormatException e)
				{
					capacity = -1;
				}
				if (capacity < 0)
				{
					showMessage("FIND_BAD_CAPACITY");
					return;
				}
				criteria.setCapacityOperator(m_CapacityOperatorCombo.getSelectedIndex() == 1
					? FindCriteria.CAPACITY_LESS_THAN : FindCriteria.CAPACITY_GREATER_THAN);
				if (m_FreeCapacityBox.isSelected())
				{
					criteria.setFreeExtentCapacity(capacity);
				}
				else
				{
					criteria.setVolumeCapacity(capacity);
				}
				anyCriterion = true;
			}

			if (!anyCriterion)
			{
				showMessage("FIND_NO_CRITERIA");
				return;
			}
			m_MainFrame.find(criteria);
		}

		private void showMessage(String key)
		{
			new MessageBox(this, Resource.getString("FIND_TITLE"), Resource.getString(key),
				MessageBox.ERROR_MESSAGE, MessageBox.OK_OPTION, MessageBox.DEFAULT_FIRST_BUTTON).setVisible(true);
		}
	}
}
