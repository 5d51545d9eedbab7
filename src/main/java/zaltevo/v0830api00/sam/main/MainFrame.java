/*
 * Builds and runs the window that manages one storage array through its StorageArrayFacade. The
 * constructor creates the two views and their executors first, because buildMenus and buildPopups
 * resolve each item's target method by reflection as the item is added. The selection listeners
 * store the latest SelectionEvent of each view and call updateMenus, which enables or disables
 * every registered MenuAction. A click then invokes the target method with that stored selection.
 * Refresh events from the array are merged and redrawn on the event thread through
 * showConfiguration, and closing the window runs cleanUp once to detach from the array and release
 * the views.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0834api00.sam.FindCriteria;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStore;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.configuration.AssociatedComponentsDialog;
import zaltevo.v0834api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0834api00.sam.configuration.ConfigurationView;
import zaltevo.v0834api00.sam.configuration.GlobalCacheSettingsDialog;
import zaltevo.v0834api00.sam.configuration.GlobalMediaScanSettingsDialog;
import zaltevo.v0834api00.sam.configuration.GlobalMirrorSyncPriorityDialog;
import zaltevo.v0834api00.sam.configuration.GlobalModificationPriorityDialog;
import zaltevo.v0834api00.sam.configuration.TrayComponentsDialog;
import zaltevo.v0834api00.sam.controllerdownload.DownloadMainScreenDialog;
import zaltevo.v0834api00.sam.featurebroker.FeatureBroker;
import zaltevo.v0834api00.sam.eventviewer.EventViewerJDialog;
import zaltevo.v0830api00.sam.rlsdata.RLSDiagDialog;
import zaltevo.v0830api00.sam.performancemonitor.PerformanceMonitorJFrame;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.main.FeatureDisableDialog;
import zaltevo.v0834api00.sam.main.FeatureEnableFileChooser;
import zaltevo.v0834api00.sam.main.FeatureListDialog;
import zaltevo.v0834api00.sam.main.RunTimeDiagJDialog;
import zaltevo.v0834api00.sam.main.Resource;
import zaltevo.v0834api00.sam.mapping.MappingExecutor;
import zaltevo.v0834api00.sam.mapping.MappingStartUpHelp;
import zaltevo.v0834api00.sam.mapping.MappingsView;
import zaltevo.v0834api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0834api00.sam.util.LaunchPopupEvent;
import zaltevo.v0834api00.sam.util.LaunchPopupListener;
import zaltevo.v0834api00.sam.util.NoFocusJMenu;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.SelectionListener;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.sam.volume.IncreaseVolumeCapacityDialog;
import zaltevo.v0834api00.sam.volume.RemoveMirrorRelationshipDialog;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0842api02.sam.configuration.ControllerProperties;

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

	/** The logo at the right edge of the top bar; TopPanelResizeListener keeps it there. */
	JLabel m_LogoLabel;

	/**
	 * Set in createTopPanel to the logo icon's width plus 4 pixels, or 0 without a logo; it is
	 * also the logo label's width.
	 */
	int m_LogoWidth;

	/**
	 * Uses a null layout, so its labels are placed by explicit bounds rather than by a layout
	 * manager.
	 */
	JPanel m_TopPanel;

	/**
	 * Its text comes from showConfiguration, which formats the array's label on every refresh.
	 */
	JLabel m_ArrayLabel;

	/**
	 * Source of the array information shown in the views and dialogs; cleanUp removes the listener
	 * from it and closes its management paths.
	 */
	StorageArrayFacade m_StorageArrayFacade;

	/**
	 * Stays null when the help set cannot be loaded; showHelpContents checks for that, and the
	 * dialogs are handed whatever value it holds.
	 */
	HelpBroker m_HelpBroker = null;

	ConfigurationView m_ConfigurationView;

	/**
	 * Taken from the configuration view rather than created here; it is the target of most storage
	 * array, volume, drive and controller items, and cleanUp disposes it.
	 */
	ConfigViewExecutor m_ConfigExecutor;

	MappingsView m_MappingsView;

	/**
	 * Created here around the mappings view's tree; it is the target of the items added with
	 * addMappingItem.
	 */
	MappingExecutor m_MappingExecutor;

	/**
	 * Created before the help broker because createHelpBroker merges its help set; it also
	 * supplies extra menu bar menus and an optional selection listener.
	 */
	FeatureBroker m_FeatureBroker;

	/**
	 * Holds the logical/physical view as its first tab and the mappings view as its second; the
	 * View menu and find switch between them.
	 */
	JTabbedPane m_TabbedPane;

	/** The last selections of the logical/physical view and of the mappings view. */
	SelectionEvent m_ConfigSelection = null;

	/**
	 * Null until the mappings view reports a selection. While it is null, items with selection
	 * types stay disabled, and methods taking a SelectionEvent are not called.
	 */
	SelectionEvent m_MappingSelection = null;

	/**
	 * Kept as fields so buildMenus can add items to them after createMenus has put them on the
	 * bar; hideEmptyMenus hides the ones left without items.
	 */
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

	/**
	 * Filled through mappingPopup and keyed by the mappings view's selection type, a table
	 * separate from m_Popups even where the numbers coincide.
	 */
	Hashtable m_MappingPopups = new Hashtable();

	/**
	 * The popup shown last, hidden by PopupListener before another one is shown or when a view
	 * asks to close it.
	 */
	JPopupMenu m_ShowingPopup = null;

	/** Every MenuAction, to enable the items for the current selection. */
	Vector m_MenuActions = new Vector();

	/**
	 * The criteria of the last search; findNext (F3) repeats it, and while it is null findNext
	 * opens the find dialog instead.
	 */
	FindCriteria m_FindCriteria = null;

	/**
	 * Created on first use and then only hidden and shown again, so its fields keep their text
	 * between searches; cleanUp disposes it.
	 */
	FindDialog m_FindDialog = null;

	/**
	 * True from the first refresh event until the queued redraw starts; it is read and written
	 * only under the ArrayListener's lock.
	 */
	boolean m_RefreshPending = false;

	/**
	 * Set once by cleanUp; it stops showConfiguration and a second cleanUp from touching released
	 * views.
	 */
	boolean m_Disposed = false;

	/**
	 * Kept in a field so cleanUp can remove the same instance that the constructor registered with
	 * the facade.
	 */
	ArrayListener m_ArrayListener = new ArrayListener();

	/**
	 * The order of the steps matters. The feature broker exists before the help broker, the help
	 * broker before the executors and feature broker that receive it, and the views and executors
	 * before the menus whose items look up their methods. The listener is added last so refreshes
	 * arrive only after the first showConfiguration.
	 */
	public MainFrame(StorageArrayFacade facade)
	{
		m_StorageArrayFacade = facade;

		// Closing is handled by the window listener below, which disposes the frame itself;
		// disposal then fires windowClosed, which runs cleanUp.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Icon frameIcon = Resource.getIcon(MainFrame.class, "ICON_PROFILE_SA");
		// Only an ImageIcon yields an Image for the frame icon; any other Icon leaves the default.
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
		// The feature broker may have no selection listener; when it does, it follows the
		// logical/physical view's selections alongside this frame's listener.
		if (m_FeatureBroker.getSelectionListener() != null)
		{
			m_ConfigurationView.addSelectionListener(m_FeatureBroker.getSelectionListener());
		}

		// Builds m_TopPanel before it is added to the content pane.
		createTopPanel();

		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.addTab(Resource.getString("MAIN_TAB_LOGICAL_PHYSICAL"), m_ConfigurationView);
		m_TabbedPane.addTab(Resource.getString("MAIN_TAB_MAPPINGS"), m_MappingsView);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.NORTH, m_TopPanel);
		getContentPane().add(BorderLayout.CENTER, m_TabbedPane);

		// createMenus must come first because buildMenus adds to the menu fields it creates.
		// hideEmptyMenus runs after both builders so it sees the final item counts, and it calls
		// updateMenus so items needing a selection start disabled.
		createMenus();
		buildMenus();
		buildPopups();
		hideEmptyMenus();

		// Fills the title, the array label and both views before the views' own pre-visible setup
		// runs.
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

	/**
	 * One store is shared by every frame of the program. It is created lazily under the class
	 * lock, so two frames opening at once still share a single store, which starts with an empty
	 * application-preferences table.
	 */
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
			// The help set is found through this class's loader, and the feature broker's help
			// set, if any, is merged into it.
			ClassLoader loader = MainFrame.class.getClassLoader();
			URL url = HelpSet.findHelpSet(loader, "zaltevo/v0834api00/sam/help/sam");
			HelpSet helpSet = new HelpSet(loader, url);
			HelpSet featureHelpSet = m_FeatureBroker.getHelpSetToMerge();

			if (featureHelpSet != null)
			{
				helpSet.add(featureHelpSet);
			}
			// Registers IconFrameHelpBroker as the broker class for this help set, so
			// createHelpBroker returns one; only then can it be given the shared preference store
			// and later be disposed in cleanUp.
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
			// When the help set fails, m_HelpBroker stays null and the window is built without
			// help.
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
		// Without a logo the bar is sized for a height of 20. For example, a 120x30 logo gives a
		// 32-pixel-high panel and a 124x30 logo label.
		int logoHeight = (logo == null) ? 20 : logo.getIconHeight();

		m_TopPanel = new JPanel(null);
		// Only the height of the preferred size counts in practice, since the panel sits at the
		// north of a BorderLayout and is stretched across the frame.
		m_TopPanel.setPreferredSize(new Dimension(10, logoHeight + 2));

		m_ArrayLabel = new WorkaroundJLabel();
		m_ArrayLabel.setBounds(6, 1, 600, logoHeight);
		m_TopPanel.add(m_ArrayLabel);

		m_LogoLabel = new WorkaroundJLabel(logo);
		m_LogoWidth = (logo == null) ? 0 : logo.getIconWidth() + 4;
		// The logo label gets a size but no location; the TopPanelResizeListener registered below
		// is handed this frame to place it.
		m_LogoLabel.setSize(m_LogoWidth, logoHeight);
		m_TopPanel.add(m_LogoLabel);
		m_TopPanel.addComponentListener(new TopPanelResizeListener(this));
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

		// Feature menus are appended after the fixed menus and before Help, so Help stays last on
		// the bar.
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
		// profile, premium features, controller firmware and NVSRAM download
		addItem(m_StorageArrayMenu, "MENU_ITEM_PROFILE", this, "showProfile");
		// The same Premium Features and Download submenus are built again for the storage array
		// popup, popup(0), because a Swing item can belong to only one menu.
		addFeatureAndDownloadMenus(m_StorageArrayMenu);

		// redistribute volumes, automatic and reset configuration, controller clocks
		addItem(m_StorageArrayMenu, "MENU_ITEM_AUTO_CONFIGURATION", m_ConfigExecutor, "autoConfig");
		addItem(m_StorageArrayMenu, "MENU_ITEM_RESET_CONFIGURATION", m_ConfigExecutor, "resetConfig");
		addItem(m_StorageArrayMenu, "MENU_ITEM_SET_CONTROLLER_CLOCKS", m_ConfigExecutor, "setControllerClocks");
		addItem(m_StorageArrayMenu, "MENU_ITEM_REDISTRIBUTE_VOLUMES", m_ConfigExecutor, "confirmRedistributeVolumes");

		// activate and deactivate remote mirroring
		JMenu arrayMirroring = addMenu(m_StorageArrayMenu, "MENU_MIRRORING");
		addItem(arrayMirroring, "MENU_ITEM_MIRRORING_ACTIVATE", m_ConfigExecutor, "activateMirroring");
		addItem(arrayMirroring, "MENU_ITEM_MIRRORING_DEACTIVATE", m_ConfigExecutor, "deactivateMirroring");
		addSeparator(m_StorageArrayMenu);
		addItem(m_StorageArrayMenu, "MENU_ITEM_EXIT", this, "closeWindow");

		addItem(m_ViewMenu, "MENU_ITEM_LOGICAL_PHYSICAL_VIEW", this, "showLogicalPhysicalView");
		addItem(m_ViewMenu, "MENU_ITEM_MAPPINGS_VIEW", this, "showMappingsView");
		addSeparator(m_ViewMenu);
		// Ctrl+F opens the find dialog and F3 repeats the last search; addItem returns the item so
		// the accelerator can be set on it.
		addItem(m_ViewMenu, "MENU_ITEM_FIND", this, "showFindDialog").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		addItem(m_ViewMenu, "MENU_ITEM_FIND_NEXT", this, "findNext").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

		// host groups, hosts, host ports and LUN mappings
		addMappingItem(m_MappingsMenu, "MENU_ITEM_DEFINE_HOST_GROUP", m_MappingExecutor, "displayCreateClusterDialog", null);
		addMappingItem(m_MappingsMenu, "MENU_ITEM_DEFINE_HOST", m_MappingExecutor, "displayCreateHostDialog", null);
		addMappingItem(m_MappingsMenu, "MENU_ITEM_DEFINE_HOST_PORT", m_MappingExecutor, "displayCreateHostPortDialog", new int[] { 12 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", new int[] { 8, 11, 12, 13, 17, 18, 19, 20 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_STORAGE_PARTITIONING", m_MappingExecutor, "displayCreateSANPartitionWiz", null);
		addSeparator(m_MappingsMenu);
		addMappingItem(m_MappingsMenu, "MENU_ITEM_CHANGE_MAPPING", m_MappingExecutor, "changeMapping", new int[] { 15 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_CHANGE_HOST_TYPE", m_MappingExecutor, "changeHostPortType", new int[] { 14 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_MAPPINGS_MOVE", m_MappingExecutor, "moveHostOrHostPort", new int[] { 12, 14 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_REPLACE_HOST_PORT", m_MappingExecutor, "replaceHostPort", new int[] { 14 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_MAPPINGS_RENAME", m_MappingExecutor, "renameSelectedNode", new int[] { 11, 12, 14 });
		addMappingItem(m_MappingsMenu, "MENU_ITEM_MAPPINGS_REMOVE", m_MappingExecutor, "deleteSelectedNode", new int[] { 11, 12, 14, 15 });
		addSeparator(m_MappingsMenu);
		addMappingItem(m_MappingsMenu, "MENU_ITEM_SHOW_HOST_PORTS", m_MappingExecutor, "showHostPortInfo", null);

		// controllers
		addItem(m_ControllerMenu, "MENU_ITEM_CONTROLLER_OFFLINE", m_ConfigExecutor, "setControllerOffline", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_CONTROLLER_ONLINE", m_ConfigExecutor, "setControllerOnline", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_CONTROLLER_ACTIVE", m_ConfigExecutor, "setControllerActive", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_CONTROLLER_QUIESCE", m_ConfigExecutor, "quiesceController", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_CONTROLLER_UNQUIESCE", m_ConfigExecutor, "unQuiesceController", new int[] { 4 });

		// drives
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_FAIL", m_ConfigExecutor, "failDrive", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_REVIVE", m_ConfigExecutor, "reviveDrive", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_RECONSTRUCT", m_ConfigExecutor, "reconstructDrive", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_INITIALIZE", m_ConfigExecutor, "initializeDrive", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_ASSIGN_HOT_SPARE", m_ConfigExecutor, "setHotSpareDrive", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_DRIVE_UNASSIGN_HOT_SPARE", m_ConfigExecutor, "unsetHotSpare", new int[] { 3 });

		// create a volume (free or unconfigured capacity, selected drives), create a snapshot, increase capacity
		addItem(m_VolumeMenu, "MENU_ITEM_VOLUME_CREATE", m_ConfigExecutor, "createVolume", new int[] { 3, 5, 6 });
		addItem(m_VolumeMenu, "MENU_ITEM_SNAPSHOT_CREATE", m_ConfigExecutor, "createSnapshot", new int[] { 1 });
		addItem(m_VolumeMenu, "MENU_ITEM_VOLUME_INCREASE_CAPACITY", this, "showIncreaseVolumeCapacity", new int[] { 1 });

		// snapshots
		addItem(m_VolumeMenu, "MENU_ITEM_SNAPSHOT_DISABLE", m_ConfigExecutor, "disableSnapshot", new int[] { 9, 27 });
		addItem(m_VolumeMenu, "MENU_ITEM_SNAPSHOT_RECREATE", m_ConfigExecutor, "recreateSnapshot", new int[] { 9, 27 });

		// volume groups
		addVolumeGroupItems(m_VolumeGroupMenu);

		// volumes, snapshots, missing volumes
		addVolumeChangeMenus(m_VolumeMenu);
		addItem(m_VolumeMenu, "MENU_ITEM_VOLUME_INITIALIZE", m_ConfigExecutor, "formatVolume", new int[] { 1 });
		addItem(m_VolumeMenu, "MENU_ITEM_VOLUME_DELETE", m_ConfigExecutor, "deleteVolume", new int[] { 1 });
		addItem(m_VolumeMenu, "MENU_ITEM_SNAPSHOT_DELETE", m_ConfigExecutor, "deleteSnapshotVolume", new int[] { 9, 27 });
		addItem(m_VolumeMenu, "MENU_ITEM_MISSING_VOLUME_DELETE", m_ConfigExecutor, "deleteGhostVolume", new int[] { 16, 25 });

		// create a remote mirror; role, synchronization, priority, removal of mirrors
		JMenu volumeMirroring = addMenu(m_VolumeMenu, "MENU_MIRRORING");
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_CREATE", m_ConfigExecutor, "createRVM", new int[] { 1 });
		// Both role items call the same changeRole method, with 0 and 1 as the int argument;
		// findMethod accepts either order of its SelectionEvent and int parameters.
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_ROLE_PRIMARY", m_ConfigExecutor, "changeRole", new int[] { 29 }, 0);
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_ROLE_SECONDARY", m_ConfigExecutor, "changeRole", new int[] { 28 }, 1);
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_SYNCHRONIZE", m_ConfigExecutor, "synchronizeMirror", new int[] { 28 });
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_SYNC_PRIORITY", this, "showMirrorSyncPriority", new int[] { 28 });
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_REMOVE_RELATIONSHIP", this, "showRemoveMirrorRelationship", new int[] { 28, 29 });
		addItem(volumeMirroring, "MENU_ITEM_MIRROR_DELETE", m_ConfigExecutor, "deleteVolumeWithMirrorRelationship", new int[] { 28, 29, 31, 32 });

		// run-time diagnostics
		addItem(m_ControllerMenu, "MENU_ITEM_RUNTIME_DIAGNOSTICS", this, "showRunTimeDiagnostics", new int[] { 4 });

		// event log, read-link-status diagnostics, performance monitor
		addItem(m_AdvancedMenu, "MENU_ITEM_EVENT_LOG", this, "showEventLog");
		addItem(m_AdvancedMenu, "MENU_ITEM_RLS_DIAGNOSTICS", this, "showRLSDiagnostics");
		addItem(m_AdvancedMenu, "MENU_ITEM_PERFORMANCE_MONITOR", this, "showPerformanceMonitor");

		// properties of volumes, snapshots, repositories and mirrors; cache, media scan, modification priority
		addItem(m_VolumeMenu, "MENU_ITEM_PROPERTIES", m_ConfigExecutor, "showVolumeProperties", new int[] { 1, 9, 10, 27, 28, 29, 30, 33 });
		addItem(m_VolumeMenu, "MENU_ITEM_CACHE_SETTINGS", this, "showCacheSettings", new int[] { 1, 28, 29 });
		addItem(m_VolumeMenu, "MENU_ITEM_MEDIA_SCAN_SETTINGS", this, "showMediaScanSettings", new int[] { 1, 28, 29 });
		addItem(m_VolumeMenu, "MENU_ITEM_MODIFICATION_PRIORITY", this, "showModificationPriority", new int[] { 1, 28, 29 });

		// controller properties, associated components, tray components
		addItem(m_ControllerMenu, "MENU_ITEM_PROPERTIES", this, "showControllerProperties", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_ASSOCIATED_COMPONENTS", this, "showAssociatedComponents", new int[] { 4 });
		addItem(m_ControllerMenu, "MENU_ITEM_TRAY_COMPONENTS", this, "showTrayComponents", new int[] { 4 });

		// associated components and tray components of drives
		addItem(m_DriveMenu, "MENU_ITEM_ASSOCIATED_COMPONENTS", this, "showAssociatedComponents", new int[] { 3 });
		addItem(m_DriveMenu, "MENU_ITEM_TRAY_COMPONENTS", this, "showTrayComponents", new int[] { 3 });

		addItem(m_HelpMenu, "MENU_ITEM_HELP_CONTENTS", this, "showHelpContents");
		addItem(m_HelpMenu, "MENU_ITEM_ABOUT", this, "showAbout");

		// mappings start-up help
		addItem(m_HelpMenu, "MENU_ITEM_MAPPINGS_STARTUP_HELP", this, "showMappingStartUpHelp");
	}

	/**
	 * The items of the popup menus: popup(type) for the LaunchPopupEvent types of the
	 * logical and physical views, mappingPopup(selection type) for the mappings view.
	 */
	private void buildPopups()
	{
		// the mappings view's popups, by selection type
		addMappingItem(mappingPopup(20), "MENU_ITEM_DEFINE_HOST_GROUP", m_MappingExecutor, "displayCreateClusterDialog", null);
		addMappingItem(mappingPopup(20), "MENU_ITEM_DEFINE_HOST", m_MappingExecutor, "displayCreateHostDialog", null);
		addMappingItem(mappingPopup(20), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(20), "MENU_ITEM_STORAGE_PARTITIONING", m_MappingExecutor, "displayCreateSANPartitionWiz", null);
		addMappingItem(mappingPopup(20), "MENU_ITEM_SHOW_HOST_PORTS", m_MappingExecutor, "showHostPortInfo", null);
		addItem(mappingPopup(20), "MENU_ITEM_MAPPINGS_STARTUP_HELP", this, "showMappingStartUpHelp");
		addMappingItem(mappingPopup(13), "MENU_ITEM_DEFINE_HOST_GROUP", m_MappingExecutor, "displayCreateClusterDialog", null);
		addMappingItem(mappingPopup(13), "MENU_ITEM_DEFINE_HOST", m_MappingExecutor, "displayCreateHostDialog", null);
		addMappingItem(mappingPopup(13), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(11), "MENU_ITEM_DEFINE_HOST", m_MappingExecutor, "displayCreateHostDialog", null);
		addMappingItem(mappingPopup(11), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(11), "MENU_ITEM_MAPPINGS_RENAME", m_MappingExecutor, "renameSelectedNode", null);
		addMappingItem(mappingPopup(11), "MENU_ITEM_MAPPINGS_REMOVE", m_MappingExecutor, "deleteSelectedNode", null);
		addMappingItem(mappingPopup(12), "MENU_ITEM_DEFINE_HOST_PORT", m_MappingExecutor, "displayCreateHostPortDialog", null);
		addMappingItem(mappingPopup(12), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(12), "MENU_ITEM_MAPPINGS_MOVE", m_MappingExecutor, "moveHostOrHostPort", null);
		addMappingItem(mappingPopup(12), "MENU_ITEM_MAPPINGS_RENAME", m_MappingExecutor, "renameSelectedNode", null);
		addMappingItem(mappingPopup(12), "MENU_ITEM_MAPPINGS_REMOVE", m_MappingExecutor, "deleteSelectedNode", null);
		addMappingItem(mappingPopup(14), "MENU_ITEM_CHANGE_HOST_TYPE", m_MappingExecutor, "changeHostPortType", null);
		addMappingItem(mappingPopup(14), "MENU_ITEM_REPLACE_HOST_PORT", m_MappingExecutor, "replaceHostPort", null);
		addMappingItem(mappingPopup(14), "MENU_ITEM_MAPPINGS_MOVE", m_MappingExecutor, "moveHostOrHostPort", null);
		addMappingItem(mappingPopup(14), "MENU_ITEM_MAPPINGS_RENAME", m_MappingExecutor, "renameSelectedNode", null);
		addMappingItem(mappingPopup(14), "MENU_ITEM_MAPPINGS_REMOVE", m_MappingExecutor, "deleteSelectedNode", null);
		addMappingItem(mappingPopup(15), "MENU_ITEM_CHANGE_MAPPING", m_MappingExecutor, "changeMapping", null);
		addMappingItem(mappingPopup(15), "MENU_ITEM_MAPPINGS_REMOVE", m_MappingExecutor, "deleteSelectedNode", null);
		addMappingItem(mappingPopup(8), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(17), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(18), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);
		addMappingItem(mappingPopup(19), "MENU_ITEM_DEFINE_MAPPING", m_MappingExecutor, "displayCreateMappingDialog", null);

		// profile, premium features, downloads (storage array); run-time diagnostics (controller)
		addItem(popup(0), "MENU_ITEM_PROFILE", this, "showProfile");
		addFeatureAndDownloadMenus(popup(0));
		// Items in a popup are enabled by the selection's type, not by which popup is shown; this
		// controller item is enabled only for selection type 4.
		addItem(popup(3), "MENU_ITEM_RUNTIME_DIAGNOSTICS", this, "showRunTimeDiagnostics", new int[] { 4 });

		// event log, read-link-status diagnostics, performance monitor (storage array)
		addItem(popup(0), "MENU_ITEM_EVENT_LOG", this, "showEventLog");
		addItem(popup(0), "MENU_ITEM_RLS_DIAGNOSTICS", this, "showRLSDiagnostics");
		addItem(popup(0), "MENU_ITEM_PERFORMANCE_MONITOR", this, "showPerformanceMonitor");

		// controllers
		addItem(popup(3), "MENU_ITEM_CONTROLLER_OFFLINE", m_ConfigExecutor, "setControllerOffline", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_CONTROLLER_ONLINE", m_ConfigExecutor, "setControllerOnline", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_CONTROLLER_ACTIVE", m_ConfigExecutor, "setControllerActive", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_CONTROLLER_QUIESCE", m_ConfigExecutor, "quiesceController", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_CONTROLLER_UNQUIESCE", m_ConfigExecutor, "unQuiesceController", new int[] { 4 });

		// drives
		addItem(popup(2), "MENU_ITEM_DRIVE_FAIL", m_ConfigExecutor, "failDrive", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_DRIVE_REVIVE", m_ConfigExecutor, "reviveDrive", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_DRIVE_RECONSTRUCT", m_ConfigExecutor, "reconstructDrive", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_DRIVE_INITIALIZE", m_ConfigExecutor, "initializeDrive", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_DRIVE_ASSIGN_HOT_SPARE", m_ConfigExecutor, "setHotSpareDrive", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_DRIVE_UNASSIGN_HOT_SPARE", m_ConfigExecutor, "unsetHotSpare", new int[] { 3 });

		// create a volume (free extent, unconfigured capacity, drive popups); snapshot and capacity (volume popup)
		addItem(popup(5), "MENU_ITEM_VOLUME_CREATE", m_ConfigExecutor, "createVolume", new int[] { 5 });
		addItem(popup(6), "MENU_ITEM_VOLUME_CREATE", m_ConfigExecutor, "createVolume", new int[] { 6 });
		addItem(popup(2), "MENU_ITEM_VOLUME_CREATE", m_ConfigExecutor, "createVolume", new int[] { 3 });
		addItem(popup(1), "MENU_ITEM_SNAPSHOT_CREATE", m_ConfigExecutor, "createSnapshot", new int[] { 1 });
		addItem(popup(1), "MENU_ITEM_VOLUME_INCREASE_CAPACITY", this, "showIncreaseVolumeCapacity", new int[] { 1 });

		// snapshots
		addItem(popup(7), "MENU_ITEM_SNAPSHOT_DISABLE", m_ConfigExecutor, "disableSnapshot", new int[] { 9, 27 });
		addItem(popup(7), "MENU_ITEM_SNAPSHOT_RECREATE", m_ConfigExecutor, "recreateSnapshot", new int[] { 9, 27 });

		// remote mirroring (storage array, volume, mirror primary, mirror secondary and missing volume popups)
		JMenu popupMirroring = addMenu(popup(0), "MENU_MIRRORING");
		addItem(popupMirroring, "MENU_ITEM_MIRRORING_ACTIVATE", m_ConfigExecutor, "activateMirroring");
		addItem(popupMirroring, "MENU_ITEM_MIRRORING_DEACTIVATE", m_ConfigExecutor, "deactivateMirroring");
		addItem(popup(1), "MENU_ITEM_MIRROR_CREATE", m_ConfigExecutor, "createRVM", new int[] { 1 });
		addItem(popup(12), "MENU_ITEM_MIRROR_ROLE_SECONDARY", m_ConfigExecutor, "changeRole", new int[] { 28 }, 1);
		addItem(popup(12), "MENU_ITEM_MIRROR_SYNCHRONIZE", m_ConfigExecutor, "synchronizeMirror", new int[] { 28 });
		addItem(popup(12), "MENU_ITEM_MIRROR_SYNC_PRIORITY", this, "showMirrorSyncPriority", new int[] { 28 });
		addItem(popup(13), "MENU_ITEM_MIRROR_ROLE_PRIMARY", m_ConfigExecutor, "changeRole", new int[] { 29 }, 0);
		// Popups 12 and 13 each get their own Remove Relationship and Delete items; separate items
		// are needed because one item cannot sit in two popups.
		for (int i = 12; i <= 13; i++)
		{
			addItem(popup(i), "MENU_ITEM_MIRROR_REMOVE_RELATIONSHIP", this, "showRemoveMirrorRelationship", new int[] { 28, 29 });
			addItem(popup(i), "MENU_ITEM_MIRROR_DELETE", m_ConfigExecutor, "deleteVolumeWithMirrorRelationship", new int[] { 28, 29 });
		}
		addItem(popup(11), "MENU_ITEM_MIRROR_DELETE", m_ConfigExecutor, "deleteVolumeWithMirrorRelationship", new int[] { 31, 32 });

		// storage array, volume group, volume, mirror volume, snapshot and missing volume popups
		addItem(popup(0), "MENU_ITEM_AUTO_CONFIGURATION", m_ConfigExecutor, "autoConfig");
		addItem(popup(0), "MENU_ITEM_RESET_CONFIGURATION", m_ConfigExecutor, "resetConfig");
		addItem(popup(0), "MENU_ITEM_SET_CONTROLLER_CLOCKS", m_ConfigExecutor, "setControllerClocks");
		addItem(popup(0), "MENU_ITEM_REDISTRIBUTE_VOLUMES", m_ConfigExecutor, "confirmRedistributeVolumes");
		addVolumeGroupItems(popup(4));
		addVolumeChangeMenus(popup(1));
		addVolumeChangeMenus(popup(12));
		addVolumeChangeMenus(popup(13));
		addItem(popup(1), "MENU_ITEM_VOLUME_INITIALIZE", m_ConfigExecutor, "formatVolume", new int[] { 1 });
		addItem(popup(1), "MENU_ITEM_VOLUME_DELETE", m_ConfigExecutor, "deleteVolume", new int[] { 1 });
		addItem(popup(7), "MENU_ITEM_SNAPSHOT_DELETE", m_ConfigExecutor, "deleteSnapshotVolume", new int[] { 9, 27 });
		addItem(popup(11), "MENU_ITEM_MISSING_VOLUME_DELETE", m_ConfigExecutor, "deleteGhostVolume", new int[] { 16, 25 });

		// properties (volume, snapshot, repository, mirror popups); volume settings
		int propertiesPopups[] = { 1, 7, 8, 12, 13, 14, 17 };
		for (int i = 0; i < propertiesPopups.length; i++)
		{
			addItem(popup(propertiesPopups[i]), "MENU_ITEM_PROPERTIES", m_ConfigExecutor, "showVolumeProperties", new int[] { 1, 9, 10, 27, 28, 29, 30, 33 });
		}
		int settingsPopups[] = { 1, 12, 13 };
		for (int i = 0; i < settingsPopups.length; i++)
		{
			addItem(popup(settingsPopups[i]), "MENU_ITEM_CACHE_SETTINGS", this, "showCacheSettings", new int[] { 1, 28, 29 });
			addItem(popup(settingsPopups[i]), "MENU_ITEM_MEDIA_SCAN_SETTINGS", this, "showMediaScanSettings", new int[] { 1, 28, 29 });
			addItem(popup(settingsPopups[i]), "MENU_ITEM_MODIFICATION_PRIORITY", this, "showModificationPriority", new int[] { 1, 28, 29 });
		}

		// controller popup
		addItem(popup(3), "MENU_ITEM_PROPERTIES", this, "showControllerProperties", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_ASSOCIATED_COMPONENTS", this, "showAssociatedComponents", new int[] { 4 });
		addItem(popup(3), "MENU_ITEM_TRAY_COMPONENTS", this, "showTrayComponents", new int[] { 4 });

		// drive popup
		addItem(popup(2), "MENU_ITEM_ASSOCIATED_COMPONENTS", this, "showAssociatedComponents", new int[] { 3 });
		addItem(popup(2), "MENU_ITEM_TRAY_COMPONENTS", this, "showTrayComponents", new int[] { 3 });
	}

	/**
	 * Hides the menus that received no items, for example a menu whose items all went into popups.
	 */
	private void hideEmptyMenus()
	{
		JMenuBar menuBar = getJMenuBar();

		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			JMenu menu = menuBar.getMenu(i);
			// JMenuBar.getMenu returns null for a bar component that is not a JMenu, so such
			// entries are skipped.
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
		// Every menu is a NoFocusJMenu labelled from the resources, and parent may be the bar, a
		// menu or a popup.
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
		// With null types the item is always enabled; the method may still take the
		// logical/physical view's selection and is then skipped while there is none.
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
		// Boxing the argument is what makes MenuAction look for a two-parameter method rather than
		// a one- or zero-parameter one.
		return addItem(menu, key, new MenuAction(target, method, types, false, new Integer(argument)));
	}

	/**
	 * Adds an item that acts on the mappings view's selection: enabled while it has one of
	 * the given types (always, for null), and calls target.method(SelectionEvent) or target.method().
	 */
	JMenuItem addMappingItem(JComponent menu, String key, Object target, String method, int types[])
	{
		// The mappings view flag makes both the enabling and the argument come from
		// m_MappingSelection instead of m_ConfigSelection.
		return addItem(menu, key, new MenuAction(target, method, types, true, null));
	}

	void addSeparator(JComponent menu)
	{
		// Only menus and popups take separators; any other component is left unchanged.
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

	/**
	 * Creates and stores the popup the first time a type is asked for, so repeated calls for one
	 * type add to the same popup.
	 */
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

	/**
	 * Every item goes through here, which registers its action in m_MenuActions so that
	 * updateMenus enables it by its selection types, and links the action back to its item for
	 * that purpose.
	 */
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
		// A mnemonic is set only when the resource holds exactly one character. For example, "F"
		// sets F, while "" or a longer text sets none.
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
		// Each action is checked against its own view's latest selection; this runs on every
		// selection change and before a popup is shown.
		for (int i = 0; i < m_MenuActions.size(); i++)
		{
			MenuAction action = (MenuAction)m_MenuActions.elementAt(i);
			action.m_Item.setEnabled(action.isEnabledFor(action.m_MappingView ? m_MappingSelection : m_ConfigSelection));
		}
	}

	/* ---------------------------------------------------------------- what the items of this window call */

	void closeWindow()
	{
		// Exit posts the same closing event as the window's close box, so it goes through dispose
		// and then cleanUp.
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

	/**
	 * Repeats the stored search, or asks for criteria when there has been no search yet.
	 */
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
		// Stores the criteria for later F3 presses and switches to the logical/physical tab before
		// the view searches from its current position.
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

	/**
	 * The items of the volume group's menu and popup.
	 */
	private void addVolumeGroupItems(JComponent menu)
	{
		// Every volume group item is enabled for selection type 2. The ownership items pass 1 and
		// 2, and the RAID items pass the level constant itself, which also forms the end of their
		// resource key.
		int group[] = { 2 };
		JMenu owner = addMenu(menu, "MENU_CHANGE_OWNERSHIP");
		addItem(owner, "MENU_ITEM_OWNER_CONTROLLER_A", m_ConfigExecutor, "changeVolumeGroupOwnership", group, 1);
		addItem(owner, "MENU_ITEM_OWNER_CONTROLLER_B", m_ConfigExecutor, "changeVolumeGroupOwnership", group, 2);
		JMenu raidLevel = addMenu(menu, "MENU_CHANGE_RAID_LEVEL");
		for (int i = 0; i < FindDialog.RAID_LEVELS.length; i++)
		{
			addItem(raidLevel, "MENU_ITEM_RAID_LEVEL_" + FindDialog.RAID_LEVELS[i], m_ConfigExecutor, "setRaidLevel", group, FindDialog.RAID_LEVELS[i]);
		}
		addItem(menu, "MENU_ITEM_DEFRAGMENT", m_ConfigExecutor, "startDefragment", group);
		addItem(menu, "MENU_ITEM_VOLUME_GROUP_OFFLINE", m_ConfigExecutor, "placeVolumeGroupOffline", group);
		addItem(menu, "MENU_ITEM_VOLUME_GROUP_ONLINE", m_ConfigExecutor, "placeVolumeGroupOnline", group);
		addItem(menu, "MENU_ITEM_VOLUME_GROUP_INITIALIZE", m_ConfigExecutor, "initVolumeGroup", group);
		addItem(menu, "MENU_ITEM_VOLUME_GROUP_REVIVE", m_ConfigExecutor, "reviveVolumeGroup", group);
		addItem(menu, "MENU_ITEM_CHECK_REDUNDANCY", m_ConfigExecutor, "redundancyCheck", group);
		addItem(menu, "MENU_ITEM_VOLUME_GROUP_DELETE", m_ConfigExecutor, "deleteGroup", group);
	}

	/**
	 * The Change Ownership and Change Segment Size submenus of a volume's menu and popup.
	 */
	private void addVolumeChangeMenus(JComponent menu)
	{
		// Each call builds new submenus, once for the Volume menu and once for each of popups 1,
		// 12 and 13. Segment sizes are passed multiplied by 1024, so "MENU_ITEM_SEGMENT_SIZE_64"
		// passes 65536.
		int volume[] = { 1, 28, 29 };
		int segmentSizes[] = { 8, 16, 32, 64, 128, 256, 512 };
		JMenu owner = addMenu(menu, "MENU_CHANGE_OWNERSHIP");
		addItem(owner, "MENU_ITEM_OWNER_CONTROLLER_A", m_ConfigExecutor, "changeVolumeOwnership", volume, 1);
		addItem(owner, "MENU_ITEM_OWNER_CONTROLLER_B", m_ConfigExecutor, "changeVolumeOwnership", volume, 2);
		JMenu segmentSize = addMenu(menu, "MENU_CHANGE_SEGMENT_SIZE");
		for (int i = 0; i < segmentSizes.length; i++)
		{
			addItem(segmentSize, "MENU_ITEM_SEGMENT_SIZE_" + segmentSizes[i], m_ConfigExecutor, "setSegmentSize", volume, segmentSizes[i] * 1024);
		}
	}

	/**
	 * The Premium Features and Download submenus of the storage array's menu and popup.
	 */
	private void addFeatureAndDownloadMenus(JComponent menu)
	{
		// These items have no selection types, so they are enabled whatever is selected.
		JMenu features = addMenu(menu, "MENU_PREMIUM_FEATURES");
		addItem(features, "MENU_ITEM_FEATURE_ENABLE", this, "enableFeatures");
		addItem(features, "MENU_ITEM_FEATURE_DISABLE", this, "showFeatureDisable");
		addItem(features, "MENU_ITEM_FEATURE_LIST", this, "showFeatureList");

		JMenu download = addMenu(menu, "MENU_DOWNLOAD");
		addItem(download, "MENU_ITEM_DOWNLOAD_FIRMWARE", this, "downloadFirmware");
		addItem(download, "MENU_ITEM_DOWNLOAD_NVSRAM", this, "downloadNVSRAM");
	}

	void showProfile()
	{
		new ProfileDialog(this, m_StorageArrayFacade, m_HelpBroker).setVisible(true);
	}

	void enableFeatures()
	{
		new FeatureEnableFileChooser(this, m_StorageArrayFacade).showOpenDialog(this);
	}

	void showFeatureDisable()
	{
		new FeatureDisableDialog(this, m_StorageArrayFacade, m_HelpBroker).setVisible(true);
	}

	void showFeatureList()
	{
		new FeatureListDialog(this, m_StorageArrayFacade, m_HelpBroker).setVisible(true);
	}

	void downloadFirmware()
	{
		new DownloadMainScreenDialog(this, m_StorageArrayFacade, DownloadMainScreenDialog.FIRMWARE, m_HelpBroker).setVisible(true);
	}

	void downloadNVSRAM()
	{
		new DownloadMainScreenDialog(this, m_StorageArrayFacade, DownloadMainScreenDialog.NVSRAM, m_HelpBroker).setVisible(true);
	}

	void showRunTimeDiagnostics(SelectionEvent selection)
	{
		// Methods like this one receive the stored selection as it was when the item was clicked;
		// MenuAction does not call them while that selection is null.
		new RunTimeDiagJDialog(this, m_StorageArrayFacade, selection.getController(), m_HelpBroker).setVisible(true);
	}

	void showIncreaseVolumeCapacity(SelectionEvent selection)
	{
		new IncreaseVolumeCapacityDialog(this, m_StorageArrayFacade, selection.getVolume(), m_HelpBroker).setVisible(true);
	}

	void showMirrorSyncPriority(SelectionEvent selection)
	{
		new GlobalMirrorSyncPriorityDialog(this, m_StorageArrayFacade, selection.getMirrorProxyVolumeInfo(), m_HelpBroker).setVisible(true);
	}

	void showRemoveMirrorRelationship(SelectionEvent selection)
	{
		new RemoveMirrorRelationshipDialog(this, m_StorageArrayFacade, selection.getMirrorProxyVolumeInfo(), m_HelpBroker).setVisible(true);
	}

	void showCacheSettings(SelectionEvent selection)
	{
		new GlobalCacheSettingsDialog(this, m_StorageArrayFacade, selection.getVolume(), m_HelpBroker).setVisible(true);
	}

	void showMediaScanSettings(SelectionEvent selection)
	{
		new GlobalMediaScanSettingsDialog(this, m_StorageArrayFacade, selection.getVolume(), m_HelpBroker).setVisible(true);
	}

	void showModificationPriority(SelectionEvent selection)
	{
		new GlobalModificationPriorityDialog(this, m_StorageArrayFacade, selection.getVolume(), m_HelpBroker).setVisible(true);
	}

	void showControllerProperties(SelectionEvent selection)
	{
		new ControllerProperties(this, m_StorageArrayFacade, selection.getController(), m_HelpBroker).setVisible(true);
	}

	/** The associated components of the selected controller, or of the first selected drive. */
	void showAssociatedComponents(SelectionEvent selection)
	{
		// Uses the selected controller when there is one; otherwise it takes element 0 of the
		// selection's drives.
		StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();

		if (selection.getController() != null)
		{
			new AssociatedComponentsDialog(this, info, selection.getController()).setVisible(true);
		}
		else
		{
			new AssociatedComponentsDialog(this, info, selection.getDrives()[0]).setVisible(true);
		}
	}

	/** The components of the tray of the selected controller, or of the first selected drive. */
	void showTrayComponents(SelectionEvent selection)
	{
		// The tray comes from the selected controller's location, or else from the first selected
		// drive's location.
		TrayInfo tray = (selection.getController() != null) ? selection.getController().getLocationInfo().getTrayInfo()
			: selection.getDrives()[0].getLocationInfo().getTrayInfo();

		new TrayComponentsDialog(this, m_StorageArrayFacade, tray).setVisible(true);
	}

	void showMappingStartUpHelp()
	{
		MappingStartUpHelp help = new MappingStartUpHelp((ImageIcon)Resource.getIcon(MainFrame.class, "ICON_PROFILE_SA"),
			Resource.getString("MAPPINGS_STARTUP_HELP_TITLE"), Resource.getString("MAPPINGS_STARTUP_HELP_TEXT"));
		help.centerOverWindow(this);
		help.setVisible(true);
	}

	void showEventLog()
	{
		new EventViewerJDialog(this, m_StorageArrayFacade, m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel(), m_HelpBroker).setVisible(true);
	}

	void showRLSDiagnostics()
	{
		new RLSDiagDialog(this, m_StorageArrayFacade, m_HelpBroker).setVisible(true);
	}

	void showPerformanceMonitor()
	{
		new PerformanceMonitorJFrame(this, m_StorageArrayFacade, m_HelpBroker).setVisible(true);
	}

	void showAbout()
	{
		// The three values fill placeholders 0, 1 and 2 of the ABOUT_TEXT pattern.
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
		// Returns once the window is cleaned up, so a redraw already queued by ArrayListener does
		// not reach released views.
		if (m_Disposed)
		{
			return;
		}

		StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
		Object args[] = new Object[1];

		args[0] = info.getUserAssignedLabel();
		// An empty user label is replaced by the unnamed-array text; the same value fills both the
		// title and the top bar label.
		if (((String)args[0]).length() < 1)
		{
			args[0] = Resource.getString("MAIN_UNNAMED_ARRAY");
		}
		setTitle(MessageFormat.format(Resource.getString("MAIN_TITLE"), args));
		m_ArrayLabel.setText(MessageFormat.format(Resource.getString("MAIN_ARRAY_LABEL"), args));

		// Both views are handed the same info object on each refresh.
		m_ConfigurationView.notify(info);
		m_MappingsView.notify(info);
	}

	/**
	 * Releases the views and the paths to the array once the window is closed.
	 */
	void cleanUp()
	{
		// The guard makes cleanUp run at most once.
		if (m_Disposed)
		{
			return;
		}
		m_Disposed = true;

		// Removing the listener first stops new refreshes from being queued while the views are
		// being released.
		m_StorageArrayFacade.removeStorageArrayListener(m_ArrayListener);
		if (m_FindDialog != null)
		{
			m_FindDialog.dispose();
		}
		// A RuntimeException from one dispose is traced and skips the later disposes in this
		// block, but the management paths below are still closed.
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
			// Any event type other than REFRESH is ignored.
			if (event.getEventType() != StorageArrayEvent.REFRESH)
			{
				return;
			}

			// The facade may call this on any thread, so the flag is tested and set under this
			// listener's lock. Only the first refresh queues a redraw, and later ones are dropped
			// until that redraw starts; for example, three refreshes before the event thread runs
			// produce one showConfiguration.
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
						// The flag is cleared before redrawing, so a refresh arriving during
						// showConfiguration queues one more redraw instead of being lost.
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
			// Stores the event for MenuAction to use at click time, then refreshes which items are
			// enabled.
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
			// Any popup already showing is hidden first, including when the event only asks to
			// close it.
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
			// For the mappings view the popup is chosen by the current selection's type; with no
			// selection yet, nothing is shown.
			if (event.m_Type == LaunchPopupEvent.POPUP_TYPE_STORAGE_ARRAY_MAPPING)
			{
				popup = (m_MappingSelection == null) ? null
					: (JPopupMenu)m_MappingPopups.get(new Integer(m_MappingSelection.getSelectionType()));
			}
			else
			{
				popup = (JPopupMenu)m_Popups.get(new Integer(event.m_Type));
			}

			// Types that never received items, and empty popups, are not shown; updateMenus runs
			// first so the popup's items match the current selections.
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
		/**
		 * The item this action enables and disables, set by the private addItem.
		 */
		JMenuItem m_Item;
		Object m_Target;
		Method m_Method;
		/**
		 * Selection types that enable the item, or null for always enabled.
		 */
		int m_Types[];
		boolean m_MappingView;
		/**
		 * The int passed to two-parameter methods, or null for methods taking at most a
		 * SelectionEvent.
		 */
		Integer m_Argument;

		MenuAction(Object target, String methodName, int types[], boolean mappingView, Integer argument)
		{
			m_Target = target;
			m_Types = types;
			m_MappingView = mappingView;
			m_Argument = argument;
			// The method is looked up when the item is built, so a name with no matching method
			// throws IllegalArgumentException while the frame is constructed rather than on click.
			m_Method = findMethod(target.getClass(), methodName, argument != null);
		}

		private Method findMethod(Class targetClass, String methodName, boolean withArgument)
		{
			Method found = null;

			// Searches the target's class and then its superclasses, stopping at the first class
			// with a match; declared methods include non-public ones, hence the setAccessible call
			// below.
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
					// With an argument, only a two-parameter method taking a SelectionEvent and an
					// int, in either order, matches.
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

		/**
		 * Null types enable the item always; otherwise a null selection disables it, and the item
		 * is enabled only when the selection's type is in the list, as with type 29 against {28,
		 * 29}.
		 */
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
			// Arguments follow the method's parameter types: the stored selection for a
			// SelectionEvent and m_Argument for the int, which invoke unboxes.
			SelectionEvent selection = m_MappingView ? m_MappingSelection : m_ConfigSelection;
			Class parameters[] = m_Method.getParameterTypes();
			Object args[] = new Object[parameters.length];

			for (int i = 0; i < parameters.length; i++)
			{
				if (parameters[i] == SelectionEvent.class)
				{
					// With no selection the click is ignored rather than passing null to the
					// method.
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
				// An access failure is only traced and nothing is shown to the user.
				Trace.printStackTrace(8, iae);
			}
		}
	}

	/**
	 * Asks what to find in the logical view: a label, a RAID level, a capacity.
	 */
	static class FindDialog extends JDialog
	{
		/**
		 * Serves both the dialog's RAID combo and the volume group's Change RAID Level submenu.
		 */
		static final int RAID_LEVELS[] = { RAIDLevel.RAID0, RAIDLevel.RAID1, RAIDLevel.RAID3, RAIDLevel.RAID5 };

		MainFrame m_MainFrame;
		JTextField m_LabelField;
		JComboBox m_RaidCombo;
		JComboBox m_CapacityOperatorCombo;
		JTextField m_CapacityField;
		JCheckBox m_FreeCapacityBox;

		FindDialog(MainFrame mainFrame)
		{
			// The dialog is modeless, so the window stays usable while it is open.
			super(mainFrame, Resource.getString("FIND_TITLE"), false);
			m_MainFrame = mainFrame;

			m_LabelField = new JTextField(20);

			Vector raidItems = new Vector();
			// Entry 0 means any level, so combo index i stands for RAID_LEVELS[i - 1].
			raidItems.addElement(Resource.getString("FIND_ANY"));
			Object args[] = new Object[1];
			for (int i = 0; i < RAID_LEVELS.length; i++)
			{
				args[0] = new Integer(RAID_LEVELS[i]);
				raidItems.addElement(MessageFormat.format(Resource.getString("FIND_RAID_LEVEL_VALUE"), args));
			}
			m_RaidCombo = new JComboBox(raidItems);

			Vector operatorItems = new Vector();
			// The operator combo has index 0 for any, 1 for less than and 2 for greater than;
			// findNext relies on this order.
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
					// Close only hides the dialog, so showFindDialog can show it again with its
					// fields intact.
					setVisible(false);
				}
			});

			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(findButton);
			buttons.add(closeButton);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(BorderLayout.CENTER, fields);
			getContentPane().add(BorderLayout.SOUTH, buttons);
			// Enter runs Find Next, and Escape hides the dialog like Close.
			getRootPane().setDefaultButton(findButton);
			getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

			// The dialog is packed to its fields before being fixed in size and centred over the
			// frame.
			pack();
			setResizable(false);
			setLocationRelativeTo(mainFrame);
		}

		/**
		 * Finds the next node that matches what the dialog holds.
		 */
		void findNext()
		{
			// Builds criteria only from the fields the user filled in.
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
					// The entered number is multiplied by 2^30 and truncated. For example, "1.5"
					// gives 1610612736; text that is not a number becomes -1 and is rejected with
					// a negative entry.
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
				// Index 1 selects less than; any other index past 0 selects greater than.
				criteria.setCapacityOperator(m_CapacityOperatorCombo.getSelectedIndex() == 1
					? FindCriteria.CAPACITY_LESS_THAN : FindCriteria.CAPACITY_GREATER_THAN);
				// The checkbox decides whether the capacity is compared with free extents or
				// volumes; it has no effect while the operator is any.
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

			// Without any criterion nothing is searched and the stored criteria stay as they were.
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
