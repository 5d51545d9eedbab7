/*
 * Shows a storage array's event log in a window: a sortable summary table reads either a
 * critical-event cache or an all-events cache, and a detail pane sits below a split divider.
 * Calling setVisible(true) does not show the frame at once. It opens a busy window and starts a
 * background cache load, and the load's completion callback installs the table model and listeners
 * and only then displays the frame. The Update and Clear All actions also run background tasks,
 * and their callbacks refresh the table, status line and Save As state. The m_CriticalOnly flag
 * decides which cache every table-model method reads, and closing either this window or its parent
 * unregisters the listeners and disposes the frame.
 */
package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.EventResource;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.WorkaroundImageIcon;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.MelEntry;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Displays the events of a storage array.
 */
public class EventViewerJDialog extends JFrame implements StorageArrayListener
{

    // Constants
    private static final int DEFAULT_NUM_ENTRIES = 200;

    /**
     * Spin box start value and initial requested count in critical-only mode; DEFAULT_NUM_ENTRIES
     * plays the same role for all-events mode.
     */
    private static final int DEFAULT_CRITICAL_NUM_ENTRIES = 50;
    
    /**
     * Spin box step while all events are shown.
     */
    private static final int SPINNER_INCREMENT = 25;

    /**
     * Spin box step while only critical events are shown.
     */
    private static final int CRITICAL_SPINNER_INCREMENT = 5;

    /**
     * Lower bound of the spin box; updateDisplay also skips any refresh when the value falls below
     * it.
     */
    private static final int SPINNER_MIN_NUMBER = 1;

    /**
     * Upper bound of the spin box; updateDisplay skips any refresh for values above it.
     */
    private static final int SPINNER_MAX_NUMBER = 8192;

    /**
     * Caps typed input at four characters, enough for the largest allowed value of 8192.
     */
    private static final int SPINNER_MAX_CHARS = 4;

    /**
     * Preferred pixel widths indexed like m_ColumnHeadings; showEventViewerJDialog walks both
     * arrays with the same index, so this array must be at least as long as the headings.
     */
    private static final int[] COL_WIDTHS =
    { 140, 55, 145, 145, 250 };

    private static EventViewerJDialog m_EventViewer = null;

    // Variables
    private int m_NumEventsRequested = 0;

    /**
     * Last count chosen in critical-only mode; updateDisplay copies the spin box value here when
     * the critical checkbox is ticked.
     */
    int m_NumCriticalEventsRequested = DEFAULT_CRITICAL_NUM_ENTRIES;

    /**
     * Last count chosen in all-events mode; updateDisplay copies the spin box value here when the
     * critical checkbox is clear.
     */
    int m_NumAllEventsRequested = DEFAULT_NUM_ENTRIES;

    /**
     * Bound to the detail text pane in showEventViewerJDialog and null before that; TableListener
     * and getValueAt call it, so they rely on the cache load having finished.
     */
    protected EventDecoder m_Decoder = null;

    private JFrame m_ParentWindow = null;

    private JSplitPane m_DisplayJSplitPane = null;

    /**
     * Holds all events; created in the constructor and read by the table model whenever
     * m_CriticalOnly is false.
     */
    EventCache m_EventCache = null;

    /**
     * Holds critical events only; read by the table model whenever m_CriticalOnly is true.
     */
    CriticalEventCache m_CriticalEventCache = null;

    /**
     * Captured from the table after m_ListSelectionModel is installed, so both fields refer to the
     * same object; valueChanged reacts only to events whose source is this model.
     */
    private ListSelectionModel m_SelectionModel = null;

    /**
     * Wraps m_DataModel as the table's model; getRow maps view rows back to model rows through it.
     */
    private SortableTableModel m_Sorter = null;

    StorageArrayFacade m_Facade = null;

    private String m_StorageArrayName = null;

    /**
     * Built during field initialisation with a reference to this frame; it only stores the
     * reference, so the unfinished state of the frame at that point does no harm.
     */
    private EventTableModel m_DataModel = new EventTableModel(this);

    private TableListener m_TableListener = new TableListener(this);

    private ButtonListener m_ButtonListener = new ButtonListener();

    private EventViewerKeyListener m_EventViewerKeyListener = new EventViewerKeyListener(this);

    /**
     * Installed on the table in showEventViewerJDialog; tableChanged resets it to row 0 after each
     * model change.
     */
    private DefaultListSelectionModel m_ListSelectionModel = new DefaultListSelectionModel();

    private boolean m_FComponentsAdjusted = false;

    /**
     * Busy indicator shown while a background task runs; each completion callback closes it by
     * dispatching a WINDOW_CLOSING event, and window closing disposes it.
     */
    private BusyWindow m_BusyWindow = null;

    private JPanel m_OptionsJPanel;

    private JCheckBox m_ViewDetailsJCheckBox;

    private JCheckBox m_ViewOnlyCritEventsJCheckBox;

    private JLabel m_RecentEventsJLabel;

    private SpinBox m_RecentEventsjCSpinBox;

    private JPanel m_DisplayJPanel;

    private JScrollPane m_SummaryViewJScrollPane;

    private SortableJTable m_SummaryJTable;

    private JScrollPane m_DetailViewJScrollPane;

    private JTextPane m_DetailJTextPane;

    private JPanel m_ButtonsJPanel;

    private JButton m_SaveAsJButton;

    private JButton m_CloseJButton;

    private JButton m_ClearAllJButton;

    private JButton m_SelectAllJButton;

    private JButton m_UpdateJButton;

    private JButton m_HelpJButton;

    private JPanel m_StatusJPanel;

    private JLabel m_StatusJLabel;

    /**
     * Starts true to match the critical-only checkbox, which the constructor ticks; every
     * EventTableModel method branches on it.
     */
    private boolean m_CriticalOnly = true;

    /**
     * A new confirmation dialog is made on each Clear All click; ClearAllConfirmListener compares
     * event sources against this field, so it must point at the dialog currently shown.
     */
    private ConfirmationDialog m_ClearAllConfirmDialog;

    /**
     * Icons are resolved through resource names from EventResource and returned by getValueAt for
     * the priority column.
     */
    private ImageIcon m_PriorityCriticalIcon = new WorkaroundImageIcon(getClass().getResource(
            EventResource.getString("EV_ICON_PRIORITY_CRITICAL")));

    private ImageIcon m_PriorityInfoIcon = new WorkaroundImageIcon(getClass().getResource(
            EventResource.getString("EV_ICON_PRIORITY_INFO")));

    /**
     * Column titles, which also serve as the identifiers that showEventViewerJDialog passes to
     * getColumn, so each one must be distinct.
     */
    private final String[] m_ColumnHeadings =
    { EventResource.getString("EV_COL_HEADING_DATE_TIME"),
            EventResource.getString("EV_COL_HEADING_PRIORITY"),
            EventResource.getString("EV_COL_HEADING_COMPONENT_TYPE"),
            EventResource.getString("EV_COL_HEADING_COMPONENT_LOCATION"),
            EventResource.getString("EV_COL_HEADING_DESCRIPTION") };
    
    /**
     * Listener registered on the parent window, so that closing the parent also closes this
     * viewer; kept so it can be removed again on close.
     */
    private SymWindow m_ParentWindowListener = null;

    /**
     * Listener on this frame for closing and first opening; kept so it can be removed on close.
     */
    private SymWindow m_EventViewerWindowListener = null;
    
    /**
     * When true, updateDisplay reloads the caches from the array in the background; ButtonListener
     * clears it on every action and sets it again only for the Update button.
     */
    boolean m_UpdateButtonIsSet = true;
    
    /**
     * Class objects loaded lazily by classForName and reused by getColumnClass and the date
     * renderer setup.
     */
    static Class dateClass;
    
    static Class imageIconClass;
    
    static Class stringClass;

    /**
     * Constructor
     */
    public EventViewerJDialog(JFrame parentWindow, StorageArrayFacade facade, String storageArrayName,
            HelpBroker helpBroker)
    {

        // Builds the whole component tree but does not show it; the caches are created empty here
        // and filled only when setVisible(true) starts the load.
        super();

        // Single-slot argument array for formatting the window title.
        Object args[] = new Object[1];
        Trace.println(11, "Creating EventViewerJDialog.");
        // Must be non-null: a listener is added to it below, and saveFile casts it to
        // PreferenceStoreProvider.
        m_ParentWindow = parentWindow;

        m_Facade = facade;

        m_StorageArrayName = storageArrayName;

        GridBagLayout dialogGridBag = new GridBagLayout();
        getContentPane().setLayout(dialogGridBag);
        // Goes through the overridden setVisible, whose false branch only hides the frame, so no
        // busy window or load starts here.
        setVisible(false);
        setSize(735, 444);
        // Options panel takes row 0 of the content pane, stretched horizontally with no vertical
        // weight.
        m_OptionsJPanel = new JPanel();
        m_OptionsJPanel.setLayout(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0;
        c1.weighty = 0.0;
        c1.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(m_OptionsJPanel, c1);
        getContentPane().add(m_OptionsJPanel);
        // F1 help is bound on the root pane only when a help broker is supplied.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "event_log_view", null);
        }
        m_ViewOnlyCritEventsJCheckBox = new JCheckBox();
        // Ticked at start so the view opens in critical-only mode, matching m_CriticalOnly.
        m_ViewOnlyCritEventsJCheckBox.setSelected(true);
        m_ViewOnlyCritEventsJCheckBox
                .setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_VIEW_ONLY_CRIT_EVENTS"));
        GridBagConstraints c5 = new GridBagConstraints();
        c5.gridx = GridBagConstraints.RELATIVE;
        c5.gridy = 1;
        c5.gridwidth = 2;
        c5.weightx = 1.0;
        c5.insets = new Insets(0, 10, 0, 0);
        c5.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) m_OptionsJPanel.getLayout()).setConstraints(m_ViewOnlyCritEventsJCheckBox, c5);
        m_OptionsJPanel.add(m_ViewOnlyCritEventsJCheckBox);
        m_ViewDetailsJCheckBox = new JCheckBox();
        m_ViewDetailsJCheckBox.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_VIEW_DETAILS"));
        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 0;
        c4.gridy = GridBagConstraints.RELATIVE;
        c4.gridwidth = 2;
        c4.weightx = 1.0;
        c4.insets = new Insets(0, 10, 0, 0);
        c4.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) m_OptionsJPanel.getLayout()).setConstraints(m_ViewDetailsJCheckBox, c4);
        m_OptionsJPanel.add(m_ViewDetailsJCheckBox);
        m_RecentEventsJLabel = new WorkaroundJLabel();
        m_RecentEventsJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints c2a = new GridBagConstraints();
        c2a.gridx = GridBagConstraints.RELATIVE;
        c2a.gridwidth = 3;
        c2a.weightx = 1.0;
        c2a.fill = GridBagConstraints.HORIZONTAL;
        c2a.anchor = GridBagConstraints.EAST;
        ((GridBagLayout) m_OptionsJPanel.getLayout()).setConstraints(m_RecentEventsJLabel, c2a);
        m_OptionsJPanel.add(m_RecentEventsJLabel);
        m_RecentEventsjCSpinBox = new SpinBox();
        m_RecentEventsjCSpinBox.setMinimum(SPINNER_MIN_NUMBER);
        m_RecentEventsjCSpinBox.setMaximum(SPINNER_MAX_NUMBER);
        // Starts at the critical default, because the window opens in critical-only mode;
        // ButtonListener switches the value and step when the mode changes.
        m_RecentEventsjCSpinBox.setPosition(DEFAULT_CRITICAL_NUM_ENTRIES);
        m_RecentEventsjCSpinBox.setIncrement(CRITICAL_SPINNER_INCREMENT);
        m_RecentEventsjCSpinBox.setMaximumLength(SPINNER_MAX_CHARS);
        m_RecentEventsjCSpinBox.setMinimumSize(new Dimension(60, 26));
        m_RecentEventsjCSpinBox.setMaximumSize(new Dimension(60, 26));

        m_RecentEventsjCSpinBox.setBounds(300, 7, 60, 28);
        m_RecentEventsjCSpinBox.setBackground(new Color(0xFFFFFF));
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = GridBagConstraints.RELATIVE;
        c2.gridwidth = 1;
        c2.weightx = 0;
        c2.fill = GridBagConstraints.NONE;
        c2.anchor = GridBagConstraints.EAST;
        c2.insets = new Insets(7, 5, 7, 5);
        ((GridBagLayout) m_OptionsJPanel.getLayout()).setConstraints(m_RecentEventsjCSpinBox, c2);
        m_OptionsJPanel.add(m_RecentEventsjCSpinBox);

        m_UpdateJButton = new JButton();
        m_UpdateJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_UPDATE"));
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = GridBagConstraints.RELATIVE;
        // REMAINDER ends the options row with the Update button.
        c3.gridwidth = GridBagConstraints.REMAINDER;
        c3.weightx = 0;
        c3.fill = GridBagConstraints.NONE;
        c3.anchor = GridBagConstraints.EAST;
        c3.insets = new Insets(7, 5, 5, 10);
        ((GridBagLayout) m_OptionsJPanel.getLayout()).setConstraints(m_UpdateJButton, c3);
        m_OptionsJPanel.add(m_UpdateJButton);
        m_SummaryViewJScrollPane = new JScrollPane();
        m_SummaryViewJScrollPane.setOpaque(true);
        // Created without a model; showEventViewerJDialog sets the sorter as its model once the
        // caches are loaded.
        m_SummaryJTable = new SortableJTable();
        m_SummaryViewJScrollPane.getViewport().add(m_SummaryJTable);
        m_SummaryJTable.setShowGrid(false);
        m_DetailViewJScrollPane = new JScrollPane();
        m_DetailViewJScrollPane.setOpaque(true);
        m_DetailJTextPane = new DetailTextPane();
        m_DetailJTextPane.setMargin(new Insets(3, 3, 3, 3));
        m_DetailJTextPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
        m_DetailViewJScrollPane.getViewport().add(m_DetailJTextPane);
        m_DetailJTextPane.setEditable(false);
        // Summary table on top and details below; SymWindow.windowOpened collapses the divider
        // when the frame first opens.
        m_DisplayJSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_SummaryViewJScrollPane,
                m_DetailViewJScrollPane);
        GridBagConstraints c6 = new GridBagConstraints();
        c6.gridx = 0;
        c6.gridy = 1;
        c6.weightx = 1.0;
        // The other content rows have no vertical weight, so this weight gives the split pane all
        // the extra height on resize.
        c6.weighty = 40.0;
        c6.fill = GridBagConstraints.BOTH;
        c6.insets = new Insets(0, 10, 0, 10);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(m_DisplayJSplitPane, c6);
        getContentPane().add(m_DisplayJSplitPane);
        m_ButtonsJPanel = new JPanel();
        m_ButtonsJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
        GridBagConstraints c7 = new GridBagConstraints();
        c7.gridx = 0;
        c7.gridy = 2;
        c7.weightx = 1.0;
        c7.fill = GridBagConstraints.BOTH;
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(m_ButtonsJPanel, c7);
        getContentPane().add(m_ButtonsJPanel);

        m_SelectAllJButton = new JButton();
        m_SelectAllJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_SELECT_ALL"));
        m_ButtonsJPanel.add(m_SelectAllJButton);
        m_SaveAsJButton = new JButton();
        m_SaveAsJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_SAVE_AS"));
        m_ButtonsJPanel.add(m_SaveAsJButton);

        m_CloseJButton = new JButton();
        m_CloseJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_CLOSE"));
        m_ButtonsJPanel.add(m_CloseJButton);

        m_ClearAllJButton = new JButton();
        m_ClearAllJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_CLEAR_ALL"));
        m_ButtonsJPanel.add(m_ClearAllJButton);

        m_HelpJButton = new JButton();
        m_HelpJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_HELP"));
        m_ButtonsJPanel.add(m_HelpJButton);

        // The Help button is wired to the broker only when one exists, but the context help ID is
        // set either way.
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpJButton, "event_log_view", null);
        }
        CSH.setHelpIDString(m_HelpJButton, "event_log_view");

        m_StatusJPanel = new JPanel();
        // No layout manager, so the status label keeps its explicit bounds; ipady gives the panel
        // its height.
        m_StatusJPanel.setLayout(null);
        GridBagConstraints status = new GridBagConstraints();
        status.gridx = 0;
        status.gridy = 3;
        status.weightx = 1.0;
        status.fill = GridBagConstraints.HORIZONTAL;
        status.insets = new Insets(0, 0, 0, 0);
        status.ipady = 20;
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(m_StatusJPanel, status);
        getContentPane().add(m_StatusJPanel);
        m_StatusJLabel = new WorkaroundJLabel();
        m_StatusJLabel.setBounds(0, 0, 600, 21);
        m_StatusJPanel.add(m_StatusJLabel);

        m_EventViewerWindowListener = new SymWindow(this);
        addWindowListener(m_EventViewerWindowListener);

        // The same listener class is reused on the parent; its windowClosing accepts events from
        // either window.
        m_ParentWindowListener = new SymWindow(EventViewerJDialog.this);
        m_ParentWindow.addWindowListener(m_ParentWindowListener);

        // Only the checkboxes get the action listener now; the buttons get it in
        // showEventViewerJDialog, so they do nothing until the first load completes.
        m_ViewDetailsJCheckBox.addActionListener(m_ButtonListener);
        m_ViewOnlyCritEventsJCheckBox.addActionListener(m_ButtonListener);
        m_DisplayJSplitPane.addComponentListener(new DisplaySplitPaneComponentListener(this));

        m_SaveAsJButton.setText(EventResource.getString("EV_BUTTON_LABEL_SAVE_AS"));
        m_CloseJButton.setText(EventResource.getString("EV_BUTTON_LABEL_CLOSE"));
        m_ClearAllJButton.setText(EventResource.getString("EV_BUTTON_LABEL_CLEAR_ALL"));
        m_SelectAllJButton.setText(EventResource.getString("EV_BUTTON_LABEL_SELECT_ALL"));
        m_UpdateJButton.setText(EventResource.getString("EV_BUTTON_LABEL_UPDATE"));
        m_HelpJButton.setText(EventResource.getString("EV_BUTTON_LABEL_HELP"));
        m_ViewDetailsJCheckBox.setText(EventResource.getString("EV_CHECK_BOX_LABEL_VIEW_DETAILS"));
        m_ViewOnlyCritEventsJCheckBox.setText(EventResource
                .getString("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));
        m_RecentEventsJLabel.setText(EventResource.getString("EV_RECENT_CRIT_EVENTS_LABEL"));

        // Used as the frame icon only when the global icon exists; it is assumed to be an
        // ImageIcon.
        Icon icon = SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG");
        if (icon != null)
        {
            setIconImage(((ImageIcon) icon).getImage());
        }

        // The array name must be non-null because its length is read; an empty name is replaced by
        // the unknown-array label.
        args[0] = m_StorageArrayName;
        if (((String) args[0]).length() < 1)
        {
            args[0] = EventResource.getString("EV_UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(EventResource.getString("EV_MAIN_TITLE"), args));
        Trace.println(11, "Creating EventCache object.");
        // Both caches share the facade; registering for array events comes last, so notify never
        // runs before the caches and title are set up.
        m_EventCache = new EventCache(m_Facade);
        m_CriticalEventCache = new CriticalEventCache(m_Facade);
        m_Facade.addStorageArrayListener(this);
    }

    /** This method is called when you need to close the dialog
     * Disconnect listeners, deallocate your variables, etc..
     */
    void EventViewerJDialog_WindowClosing()
    {
        // A background task may still be showing the busy window; it is closed and dropped so it
        // does not outlive the viewer.
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }

        // Undoes every registration the constructor made, on the facade, on this frame and on the
        // parent, so the disposed viewer receives no more callbacks.
        m_Facade.removeStorageArrayListener(this);
        removeWindowListener(m_EventViewerWindowListener);
        m_ParentWindow.removeWindowListener(m_ParentWindowListener);
        m_EventViewerWindowListener = null;
        m_ParentWindowListener = null;
        // Routed through the override, whose false branch only calls super.setVisible.
        setVisible(false);
        dispose();
    }

    /**
     * Attached to most controls in showEventViewerJDialog: Escape closes the viewer, and F1
     * focuses and clicks Help; the two key checks are independent.
     */
    static public class EventViewerKeyListener extends KeyAdapter
    {
        private final EventViewerJDialog dialog;

           /**
             * Constructor
             */
        public EventViewerKeyListener(EventViewerJDialog p_viewer)
        {
            dialog = p_viewer;
        }

        public void keyReleased(KeyEvent ke)
        {
            // Keybindings for ESCape and F1, respectively
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                dialog.EventViewerJDialog_WindowClosing();
                
            }
            if (ke.getKeyCode() == KeyEvent.VK_F1)
            {	
                dialog.m_HelpJButton.requestFocus();
                dialog.m_HelpJButton.doClick();
            }
        }
    }

    /**
     * A single class serves both this frame and its parent; the source check in windowClosing lets
     * either one close the viewer.
     */
    static class SymWindow extends WindowAdapter
    {

        private final EventViewerJDialog dialog;

        SymWindow(EventViewerJDialog p_dialog)
        {
            dialog = p_dialog;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog || object == dialog.m_ParentWindow)
            {
                dialog.EventViewerJDialog_WindowClosing();
            }
        }

        // Makes sure that the split pane divider is displayed as closed by default

        public void windowOpened(WindowEvent p_event)
        {
            // Only this frame's first opening collapses the divider, so the details pane starts
            // hidden.
            if (p_event.getSource() == dialog)
            {
                dialog.setSplitEnabled(false);
            }
        }
    }

    /**
     * setDividerLocation with a fraction is applied only once, against the current size; this
     * re-applies it after each resize so the hidden details pane stays collapsed.
     */
    static class DisplaySplitPaneComponentListener extends ComponentAdapter
    {
        private final EventViewerJDialog dialog;

        DisplaySplitPaneComponentListener(EventViewerJDialog p_dialog)
        {
            dialog = p_dialog;
        }

        public void componentResized(ComponentEvent event)
        {
            // keep the detail view collapsed while details are not shown
            if (!dialog.m_ViewDetailsJCheckBox.isSelected())
            {
                dialog.m_DisplayJSplitPane.setDividerLocation(1.0);
            }
        }
    }

    /**
     * Utility: Loads the specified class.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Completion callback for the InitializeCacheTask started by setVisible(true); both paths
     * close the busy window and then show the viewer.
     */
    private class InitializeCacheComplete implements BackgroundTaskComplete
    {

        InitializeCacheComplete()
        {
        }

        public void done()
        {

            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }
            showEventViewerJDialog();
        }

        /**
         * Only ManagementOperationFailedException produces an error box; any exception still ends
         * in showEventViewerJDialog, so the viewer opens with whatever the caches hold.
         */
        public void handleException(Exception p_Exception)
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }
            if (p_Exception instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException ex = (ManagementOperationFailedException) p_Exception;
                MessageBox messageBox = new MessageBox(EventViewerJDialog.this, 
                        EventResource.getString("EV_DEFAULT_WINDOW_TITLE"), 
                        SamResource.getErrorString(ex.getJALReturnCode()),
                        2, 4, 10, true);
                messageBox.setVisible(true);
            }
            showEventViewerJDialog();
        }

    }

    /**
     * Completion callback for the UpdateCacheTask started by updateDisplay when Update was
     * pressed.
     */
    private class UpdateCacheComplete implements BackgroundTaskComplete
    {

        UpdateCacheComplete()
        {
        }

        public void done()
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }

            Trace.println(11, "Firing table data changed event.");
            // Tells the model's listeners that the cache contents changed, before the status line
            // and row selection are refreshed.
            m_DataModel.fireTableDataChanged();
            updateStatusLine();
            m_ViewDetailsJCheckBox.requestFocus();

            repaint();

            // Select 1st row in JTable; update detail window.
            if (m_SummaryJTable.getRowCount() > 0)
            {
                // Selecting the first row drives valueChanged, so the detail pane shows the newest
                // data.
                m_SummaryJTable.setRowSelectionInterval(0, 0);
                m_SaveAsJButton.setEnabled(true);

            }
            else
            {
                // Disable Save As... button
                m_SaveAsJButton.setEnabled(false);
            }
        }

        /**
         * A management failure is traced with its return code and shown in a box; other exceptions
         * only trigger a repaint.
         */
        public void handleException(Exception p_Exception)
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }

            if (p_Exception instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException ex = (ManagementOperationFailedException) p_Exception;
                Trace.printf(11,
                        "In BackgroundTask, ManagementOperationFailedException updating EventCache," + "error %d", 
                        new Integer(ex.getJALReturnCode().getValue()));
                MessageBox messageBox = new MessageBox(EventViewerJDialog.this, 
                        EventResource.getString("EV_DEFAULT_WINDOW_TITLE"), 
                        SamResource.getErrorString(ex.getJALReturnCode()),
                        2, 4, 10);
                messageBox.setVisible(true);
            }
            else
            {
                repaint();
            }
        }
    }

    /**
     * Completion callback for ClearAllEventsTask, started once the user confirms Clear All.
     */
    private class ClearAllEventsComplete implements BackgroundTaskComplete
    {

        ClearAllEventsComplete()
        {
        }

        public void done()
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }

            // Whether this reloads from the array or only refreshes the table depends on
            // m_UpdateButtonIsSet, which ButtonListener cleared when Clear All was clicked.
            updateDisplay();

            m_ViewDetailsJCheckBox.requestFocus();

        }

        /**
         * Only a management failure is traced and reported; other exceptions leave the display as
         * it was.
         */
        public void handleException(Exception p_Exception)
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }

            if (p_Exception instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException ex = (ManagementOperationFailedException) p_Exception;
                Trace
                        .printf(11, "In BackgroundTask, ManagementOperationFailedException reset MEL,"
                                + " error %d", new Integer(ex.getJALReturnCode().getValue()));
                MessageBox messageBox = new MessageBox(EventViewerJDialog.this, 
                        EventResource.getString("EV_DEFAULT_WINDOW_TITLE"), 
                        SamResource.getErrorString(ex.getJALReturnCode()),
                        2, 4, 10);
                messageBox.setVisible(true);
            }

        }
    }

    /**
     * Opens the confirmation dialog and leaves the Clear All button disabled;
     * ClearAllConfirmListener re-enables it if the dialog is closed without confirming, and
     * updateStatusLine re-enables it whenever events exist.
     */
    private void clearAllEvents()
    {
        m_ClearAllJButton.setEnabled(true);
        m_ClearAllConfirmDialog = new ConfirmationDialog(EventViewerJDialog.this, 
                EventResource.getString("EV_CLEARALL_CONFIRMATION_TITLE"), 
                EventResource.getString("EV_CLEARALL_CONFIRMATION_CAUTION_MSG"), 
                EventResource.getString("EV_CLEARALL_CONFIRMATION_CONFIRM_MSG"), 
                UIManager.getIcon("OptionPane.warningIcon"));
        m_ClearAllConfirmDialog.setActionListener(new ClearAllConfirmListener());
        m_ClearAllConfirmDialog.setVisible(true);
        m_ClearAllJButton.setEnabled(false);
    }

    /**
     * Reacts only to events from the dialog held in m_ClearAllConfirmDialog; a confirmed action
     * starts the clear in the background, and a closed action restores the button.
     */
    class ClearAllConfirmListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == m_ClearAllConfirmDialog)
            {
                EventViewerJDialog.this.requestFocus();

                if (e.getActionCommand() == "Confirmed")
                {
                    if (m_ClearAllConfirmDialog.wasConfirmed())
                    {

                        // The busy window stays up until ClearAllEventsComplete closes it.
                        m_BusyWindow = new BusyWindow(EventViewerJDialog.this);
                        m_BusyWindow.setVisible(true);
                        m_BusyWindow.toFront();

                        // Clear the event log in the background
                        new ClearAllEventsTask(EventViewerJDialog.this, new ClearAllEventsComplete()).start();
                        return;
                    }

                }
                else if (e.getActionCommand() == "Closed")
                {// reenable clear all button
                    m_ClearAllJButton.setEnabled(true);

                }
            }
        }
    }

    /**
     * Links the table to the detail pane: model changes and selection changes refresh the details,
     * and a double-click opens the details pane.
     */
    static class TableListener extends MouseAdapter implements ListSelectionListener, TableModelListener
    {
        private final EventViewerJDialog dialog;

        TableListener(EventViewerJDialog p_dialog)
        {
            dialog = p_dialog;
        }

        public void tableChanged(TableModelEvent e)
        {
            // Force refresh of detail view as well.
            dialog.m_ListSelectionModel.setSelectionInterval(0, 0);
            // The synthetic event uses m_SelectionModel as its source so that valueChanged's
            // source check accepts it; the two selection fields refer to the same object.
            valueChanged(new ListSelectionEvent(dialog.m_SelectionModel, 0, 0, true));
        }

        public void valueChanged(ListSelectionEvent e)
        {

            MelEntry selectedMel = null;
            // Events from any other selection model are ignored.
            if (e.getSource() == dialog.m_SelectionModel)
            {
                int selection[] = dialog.m_SummaryJTable.getSelectedRows();
                // Details are shown only for exactly one selected row; no selection or a multi-row
                // selection clears the pane through displayDetails(null).
                if (selection.length != 1)
                {
                    dialog.m_Decoder.displayDetails(null);
                }
                else
                {
                    // The selected index is a view row; getRow maps it through the sorter to the
                    // right cache entry.
                    selectedMel = dialog.m_DataModel.getRow(selection[0]);
                    dialog.m_Decoder.displayDetails(selectedMel);
                }
                dialog.m_SummaryJTable.requestFocus();

            }

        }

        // Double click opens the detail view
        public void mouseClicked(MouseEvent e)
        {
            // setSelected does not fire an action event, so the split is opened directly here
            // instead of going through ButtonListener.
            if (e.getClickCount() == 2)
            {

                if (!dialog.m_ViewDetailsJCheckBox.isSelected())
                {
                    dialog.setSplitEnabled(true);
                    dialog.m_ViewDetailsJCheckBox.setSelected(true);
                }
            }
        }
    }

    /**
     * Adapts whichever cache m_CriticalOnly selects to the table: rows are cache entries in cache
     * order, and the sorter supplies the sorted view on top.
     */
    static class EventTableModel extends AbstractTableModel
    {
        private final EventViewerJDialog dialog;

        /**
         * Last model index looked up by getRow, kept between calls.
         */
        int rowInSorter;

        EventTableModel(EventViewerJDialog p_dialog)
        {
            super();
            dialog = p_dialog;
            rowInSorter = 0;
        }

        public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
        }

        /**
         * Column 0 is a Date, column 1 an ImageIcon and every other column a String; each Class is
         * loaded once and cached in the static fields.
         */
        public Class getColumnClass(int columnIndex)
        {
            if (columnIndex == 0)
            {
                if (dateClass != null)
                {
                    return dateClass;
                }
                else
                {
                    return (dateClass = classForName("java.util.Date"));
                }
            }
            else if (columnIndex == 1)
            {
                if (imageIconClass != null)
                {
                    return imageIconClass;
                }
                else
                {
                    return (imageIconClass = classForName("javax.swing.ImageIcon"));
                }
            }
            else
            {
                if (stringClass != null)
                {
                    return stringClass;
                }
                else
                {
                    return (stringClass = classForName("java.lang.String"));
                }
            }
        }

        public int getColumnCount()
        {
            return dialog.m_ColumnHeadings.length;
        }

        public String getColumnName(int column)
        {
            return dialog.m_ColumnHeadings[column];
        }

        public MelEntry getRow(int rowIndex)
        {
            // Translates a view row to the cache index; the sorter's -1 result makes this method
            // return null.
            rowInSorter = dialog.m_Sorter.getTrueRowIndex(rowIndex);
            if (rowInSorter != -1)
            {
                if (!dialog.m_CriticalOnly)
                {
                    return (MelEntry) dialog.m_EventCache.elementAt(rowInSorter);
                }
                else
                {
                    return (MelEntry) dialog.m_CriticalEventCache.elementAt(rowInSorter);
                }
            }
            return null;
        }

        /**
         * Counts whichever cache is active, so after m_CriticalOnly flips, the count changes
         * without any event; updateDisplay fires the data-changed event that makes the table
         * notice.
         */
        public int getRowCount()
        {
            if (!dialog.m_CriticalOnly)
            {
                return dialog.m_EventCache.size();
            }
            else
            {
                return dialog.m_CriticalEventCache.size();
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {

            MelEntry selectedMel = new MelEntry();
            if (!dialog.m_CriticalOnly)
            {

                // Entries come from the active cache by index.
                selectedMel = (MelEntry) dialog.m_EventCache.elementAt(rowIndex);
            }
            else
            {

                selectedMel = (MelEntry) dialog.m_CriticalEventCache.elementAt(rowIndex);
            }

            if (columnIndex == 1)
            {
                // priority 0 is critical
                if (selectedMel.getPriority().getValue() == 0)
                {
                    return dialog.m_PriorityCriticalIcon;
                }
                else
                {
                    return dialog.m_PriorityInfoIcon;
                }
            }
            else
            {
                // Every column except the icon column is formatted by the decoder from the same
                // entry.
                return dialog.m_Decoder.getColumnObject(selectedMel, columnIndex);
            }
        }
    }

    /**
     * Saves the selected events to a file chosen by the user.
     */
    public void saveFile()
    {
        // Keeps the box from the last prompt so the overwrite response can be read after it
        // closes.
        MessageBox messageBox = null;

        boolean askAgain = true;

        // Saved here and restored after the chooser loop.
        Cursor oldCursor = getCursor();
        String ext = EventResource.getString("EV_FILE_FILTER_EXT");
        String desc = EventResource.getString("EV_FILE_FILTER_DESC");
        String ext_comma_delimit = EventResource.getString("EV_FILE_COMMADELIMIT_FILTER_EXT");
        String desc_comma_delimit = EventResource.getString("EV_FILE_COMMADELIMIT_FILTER_DESC");
        File theFile = null;
        // set the current cursor to the wait cursor

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Last used directory is stored in the parent's preference store under this class name
        // plus Save_DIR, which requires the parent to implement PreferenceStoreProvider.
        File directory = (File) ((PreferenceStoreProvider) m_ParentWindow).getPreferenceStore()
        .getApplicationPreference(
        		EventViewerJDialog.class.getName() + "Save_DIR");
        JFileChooser saveDialog = new JFileChooser(directory);
        saveDialog.setDialogTitle(EventResource.getString("EV_FILE_CHOOSER_TITLE"));
        ExtensionFileFilter logFilter = new ExtensionFileFilter(ext, desc);
        ExtensionFileFilter commaDelimitFilter = new ExtensionFileFilter(ext_comma_delimit,desc_comma_delimit);
        saveDialog.setDialogType(JFileChooser.SAVE_DIALOG);
        saveDialog.addChoosableFileFilter(logFilter);
        saveDialog.addChoosableFileFilter(commaDelimitFilter);
        saveDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // defaulting to log file filter
        saveDialog.setFileFilter(logFilter);

        int dialogResult = saveDialog.showSaveDialog(this);
        // Repeats while the user keeps approving but has not yet settled on a target; cancelling
        // the chooser ends the loop, and declining an overwrite reopens the chooser.
        while (askAgain && dialogResult == JFileChooser.APPROVE_OPTION)
        {

            // User clicked Save
            theFile = saveDialog.getSelectedFile();

            ((PreferenceStoreProvider) m_ParentWindow).getPreferenceStore()
            .putApplicationPreference(
            		EventViewerJDialog.class.getName() + "Save_DIR",
            		 saveDialog.getCurrentDirectory());
            if (theFile == null)
            {

                messageBox = new MessageBox(EventViewerJDialog.this, 
                        EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
                        SamResource.getGlobalString("ERROR_OPENING_FILE"), 
                        2,
                        4,
                        10,
                        true);
                messageBox.setVisible(true);

            }
            else
            {

                // add default extension
                if (saveDialog.getFileFilter() == commaDelimitFilter)
                {
                    ext = ext_comma_delimit;
                }

                // The path is passed through SamUtilities.addExtensionIfNeeded with the chosen
                // extension before the existence check, so the overwrite prompt checks the final
                // file name.
                theFile = new File(SamUtilities.addExtensionIfNeeded(theFile.getAbsolutePath(), ext));
                boolean destFileExists = theFile.exists();
                if (destFileExists)
                {
                	
                	// Ask whether to overwrite the existing file
                	messageBox = new MessageBox(EventViewerJDialog.this, 
                            EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
                            SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                            3, // icon
                            8, // option
                            10,
                            true);
                	 
                    messageBox.setVisible(true);
                }

                // Write event list to file
                if (destFileExists == false
                        || (destFileExists && messageBox.getResponse() == 14))
                {
                    // Everything is OK
                    askAgain = false;

                    // Exports only the selected rows, mapped through the sorter in selection
                    // order; with nothing selected the array is empty, so a log file ends up empty
                    // and a comma-delimited file gets only its header.
                    int[] rowIndexes = m_SummaryJTable.getSelectedRows();
                    MelEntry[] selection = new MelEntry[rowIndexes.length];
                    for (int i = 0; i < rowIndexes.length; i++)
                    {
                        selection[i] = m_DataModel.getRow(rowIndexes[i]);

                    }

                    // Writing runs on its own thread, so saveFile returns and restores the cursor
                    // before the file is complete.
                    new SaveMELWorkerThread(EventViewerJDialog.this, 
                            theFile, saveDialog, logFilter, selection).start();
                }
                else
                {
                    dialogResult = saveDialog.showSaveDialog(this);
                }

            }
        }

        setCursor(oldCursor); // we're done so resume cursor
    }

    /**
     * Writes the chosen entries either as log text or as comma-delimited rows, depending on which
     * filter the chooser holds when run executes.
     */
    static class SaveMELWorkerThread extends Thread
    {
        final EventViewerJDialog dialog;

        private File m_TheFile;

        private JFileChooser m_Chooser;

        private ExtensionFileFilter m_LogFilter;

        private MelEntry[] m_EventArray;

        SaveMELWorkerThread(EventViewerJDialog p_dialog, File p_TheFile, 
                JFileChooser p_Chooser, ExtensionFileFilter p_LogFilter, MelEntry[] p_EventArray)
        {
            dialog = p_dialog;
            m_TheFile = p_TheFile;
            m_Chooser = p_Chooser;
            m_LogFilter = p_LogFilter;
            m_EventArray = p_EventArray;
        }

        public void run()
        {
            try
            {
                FileWriter theOutputStreamWriter = new FileWriter(m_TheFile);
                BufferedWriter theBufferedWriter = new BufferedWriter(theOutputStreamWriter);
                // Autoflush is on, so each println reaches the buffered writer at once.
                PrintWriter tableDetailsWriter = new PrintWriter(theBufferedWriter, true);
                // The filter object's identity picks the format: the log filter gives per-entry
                // log text, and anything else gives a header followed by one comma-delimited row
                // per entry.
                if (m_Chooser.getFileFilter() == m_LogFilter)
                {
                    for (int i = 0; i < m_EventArray.length; i++)
                    {
                        EventDecoder.print(m_EventArray[i], tableDetailsWriter);
                    }
                }
                else
                {// print comma delimit
                    EventDecoder.print_header(tableDetailsWriter);

                    for (int i = 0; i < m_EventArray.length; i++)
                    {
                        EventDecoder.PrintCommaDelimit(m_EventArray[i],tableDetailsWriter);
                    }
                }
                // Closing the underlying FileWriter ends the output.
                theOutputStreamWriter.close();
            }
            catch (IOException e)
            {
                // PrintWriter records its own write errors instead of throwing them, so this catch
                // sees failures from opening or closing the file; the report is shown on the event
                // thread.
                SwingUtilities.invokeLater(new SaveMELErrorReporter(this));
            }
        }
    }

    /**
     * Sets up the table and shows the Event Viewer window.
     */
    private void showEventViewerJDialog()
    {
        // Runs from InitializeCacheComplete after the first cache load, on success or failure, and
        // must run only once because it adds listeners each time it is called.
        TableColumn column = null;

        // The sorter wraps the data model and becomes the table's model; getRow depends on this
        // field.
        m_Sorter = new SortableTableModel(m_DataModel);
        m_SummaryJTable.setModel(m_Sorter);

        m_SummaryJTable.addMouseListener(m_TableListener);

        // Installed before m_SelectionModel is captured, so tableChanged and valueChanged work on
        // the same model.
        m_SummaryJTable.setSelectionModel(m_ListSelectionModel);

        m_SummaryJTable.addKeyListener(m_EventViewerKeyListener);
        m_ViewDetailsJCheckBox.addKeyListener(m_EventViewerKeyListener);
        m_ViewOnlyCritEventsJCheckBox.addKeyListener(m_EventViewerKeyListener);
        m_RecentEventsjCSpinBox.addKeyListener(m_EventViewerKeyListener);
        m_SummaryJTable.addKeyListener(m_EventViewerKeyListener);
        m_SaveAsJButton.addKeyListener(m_EventViewerKeyListener);
        m_CloseJButton.addKeyListener(m_EventViewerKeyListener);
        m_ClearAllJButton.addKeyListener(m_EventViewerKeyListener);
        m_SelectAllJButton.addKeyListener(m_EventViewerKeyListener);
        m_UpdateJButton.addKeyListener(m_EventViewerKeyListener);
        m_DetailJTextPane.addKeyListener(m_EventViewerKeyListener);

        // The decoder renders entries into the detail pane and formats the table cells.
        m_Decoder = new EventDecoder(m_DetailJTextPane);

        m_SummaryJTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        for (int i = 0; i < m_ColumnHeadings.length; i++)
        {
            // Columns are looked up by their heading text, which is why the headings must be
            // unique.
            column = m_SummaryJTable.getColumn(m_ColumnHeadings[i]);
            column.setPreferredWidth(COL_WIDTHS[i]);
            column.sizeWidthToFit();
        }

        // set cell renderer for the date column
        m_SummaryJTable.setDefaultRenderer(dateClass != null ? 
                dateClass : 
                (dateClass = classForName("java.util.Date")), 
                new DefaultTableCellRenderer());

        // kill the tooltip
        m_SummaryJTable.setToolTipText(null);
        // Zero minimum sizes let the divider move fully to either end, which the 1.0 collapse in
        // setSplitEnabled needs.
        m_DetailViewJScrollPane.setMinimumSize(new Dimension());
        m_SummaryViewJScrollPane.setMinimumSize(new Dimension());

        // Buttons respond only from here on, once the model and decoder exist.
        m_SaveAsJButton.addActionListener(m_ButtonListener);
        m_UpdateJButton.addActionListener(m_ButtonListener);
        m_HelpJButton.addActionListener(m_ButtonListener);
        m_CloseJButton.addActionListener(m_ButtonListener);
        m_ClearAllJButton.addActionListener(m_ButtonListener);
        m_SelectAllJButton.addActionListener(m_ButtonListener);
        m_SelectionModel = m_SummaryJTable.getSelectionModel();
        m_SelectionModel.addListSelectionListener(m_TableListener);

        // Every sort or data change now reaches tableChanged, which resets the selection and
        // refreshes the details.
        m_Sorter.addTableModelListener(m_TableListener);

        if (m_SummaryJTable.getRowCount() > 0)
        {
            m_SummaryJTable.setRowSelectionInterval(0, 0);

            m_SaveAsJButton.setEnabled(true);

        }
        else
        {
            // Disable Save As... button
            m_SaveAsJButton.setEnabled(false);
        }
        updateStatusLine();
        // Clear All starts disabled when no events are loaded; updateStatusLine can re-enable it
        // but never disables it.
        if (m_EventCache.size() == 0)
        {
            m_ClearAllJButton.setEnabled(false);
        }

        // Calls the superclass directly, because the override would start another cache load.
        super.setVisible(true);
        m_ViewDetailsJCheckBox.requestFocus();
    }

    /**
     * Shows or hides the detail view.
     */
    private void setSplitEnabled(boolean enabled)
    {

        // A fraction of 0.5 splits the height in half and 1.0 pushes the divider to the bottom;
        // disabling the split pane stops the user from dragging the divider while details are
        // hidden.
        if (enabled)
        {
            m_DisplayJSplitPane.setDividerLocation(.5);
        }
        else
        {
            m_DisplayJSplitPane.setDividerLocation(1.0);
        }

        m_DisplayJSplitPane.setEnabled(enabled);

    }

    /**
     * Showing is deferred: true starts the cache load and the frame appears only when the load
     * completes, while false simply hides the frame.
     */
    public void setVisible(boolean p_visible)
    {
        if (p_visible)
        {

            // The busy window is owned by the parent, because this frame is not on screen yet.
            m_BusyWindow = new BusyWindow(m_ParentWindow);

            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
            // Start background task to begin initialization of the cache
            new InitializeCacheTask(this, new InitializeCacheComplete()).start();
        }
        else
        {
            super.setVisible(p_visible);
        }
    }

    /** Refreshes the event list using the number of events requested in the spin box.
     */

    private void updateDisplay()
    {
        // Get value of user selection of spin box
        m_NumEventsRequested = m_RecentEventsjCSpinBox.getValue();
        // The spin box value is stored as the count for the current mode; for example, 75 in
        // critical-only mode sets m_NumCriticalEventsRequested to 75.
        if (m_ViewOnlyCritEventsJCheckBox.isSelected())
        {
            m_NumCriticalEventsRequested = m_NumEventsRequested;
        }
        else
        {
            m_NumAllEventsRequested = m_NumEventsRequested;
        }
        // Out-of-range values are still stored above, but no reload or refresh takes place.
        if (m_NumEventsRequested < 1 || m_NumEventsRequested > SPINNER_MAX_NUMBER)
        {// do nothing
        }
        else if (m_UpdateButtonIsSet)
        {
            // This branch runs only after the Update button; UpdateCacheComplete later refreshes
            // the table and the status line.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            new UpdateCacheTask(this, new UpdateCacheComplete()).start();
        }
        else
        {

            // Without Update, the table is redrawn from the caches already loaded, for example
            // after the critical-only toggle.
            m_DataModel.fireTableDataChanged();
            updateStatusLine();
            m_ViewDetailsJCheckBox.requestFocus();
        }

        // In the background branch this runs before the task finishes and acts on the old rows;
        // UpdateCacheComplete repeats the selection afterwards.
        if (m_SummaryJTable.getRowCount() > 0)
        {
            m_SummaryJTable.setRowSelectionInterval(0, 0);

            m_SaveAsJButton.setEnabled(true);

        }
        else
        {
            // Disable Save As... button
            m_SaveAsJButton.setEnabled(false);
        }
        
        
    }

    /**
     * Handles both checkboxes and all buttons, dispatching on the event source.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {

            Object userAction = event.getSource();
            
            // Cleared on every action so that only the Update branch below leads updateDisplay to
            // reload from the array.
            m_UpdateButtonIsSet = false;
            if (userAction.equals(m_ViewDetailsJCheckBox))
            {
                setSplitEnabled(m_ViewDetailsJCheckBox.isSelected());
            }
            else if (userAction.equals(m_ViewOnlyCritEventsJCheckBox))
            {
                // Switching mode resets the spin box to that mode's default and step; for example,
                // going to all events sets 200 with step 25, and updateDisplay then stores 200 in
                // m_NumAllEventsRequested.
                m_CriticalOnly = m_ViewOnlyCritEventsJCheckBox.isSelected();

                if (m_CriticalOnly)
                {// Toggle to critical-only
                    m_RecentEventsjCSpinBox.setPosition(DEFAULT_CRITICAL_NUM_ENTRIES);
                    m_RecentEventsjCSpinBox.setIncrement(CRITICAL_SPINNER_INCREMENT);
                    m_RecentEventsJLabel.setText(EventResource.getString("EV_RECENT_CRIT_EVENTS_LABEL"));
                }
                else
                {// Toggle to all events
                    m_RecentEventsjCSpinBox.setPosition(DEFAULT_NUM_ENTRIES);
                    m_RecentEventsjCSpinBox.setIncrement(SPINNER_INCREMENT);
                    m_RecentEventsJLabel.setText(EventResource.getString("EV_RECENT_EVENTS_LABEL"));
                }
                
                updateDisplay(); 
            }
            else if (userAction.equals(m_SaveAsJButton))
            {
                // An empty table gets an empty-log message instead of the file chooser.
                if (m_SummaryJTable.getRowCount() == 0)
                {

                    MessageBox messageBox = new MessageBox(EventViewerJDialog.this, 
                            EventResource.getString("EV_DEFAULT_WINDOW_TITLE"), 
                            SamResource.getGlobalString("EMPTY_EVENT_LOG"), 
                            2, 
                            4, 
                            10,
                            true);
                    messageBox.setVisible(true);
                }
                else
                {
                    saveFile();
                }
            }
            else if (userAction.equals(m_SelectAllJButton))
            {
                if (m_SummaryJTable.getRowCount() > 0)
                {
                    m_SummaryJTable.selectAll();
                }
            }
            else if (userAction.equals(m_UpdateJButton))
            {
                m_UpdateButtonIsSet = true;
                updateDisplay();
            }
            else if (userAction.equals(m_HelpJButton))
            {
                // Only traced; the help broker wired in the constructor handles showing the help.
                Trace.println(11, "Help selected");
            }

            else if (userAction.equals(m_CloseJButton))
            {
                EventViewerJDialog_WindowClosing();
            }
            else if (userAction.equals(m_ClearAllJButton))
            {
                clearAllEvents();
            }
        }
    }

    /**
     * Builds the status text from the cache sizes and the array's total event count, and enables
     * Clear All when that total is positive.
     */
    private void updateStatusLine()
    {

        int countAll = 0;
        Object args[] = new Object[1];
        Object args2[] = new Object[2];
        Object args3[] = new Object[3];
        // Total events on the array as reported by the all-events cache; a negative value selects
        // the single-count message.
        countAll = m_EventCache.getExtentSize();

        // Enable clear all button if there are events
        if (countAll > 0)
        {
            m_ClearAllJButton.setEnabled(true);
        }

        // With no usable total, only the number shown is reported, from whichever cache is active.
        if (countAll < 0)
        {
            if (!m_CriticalOnly)
            {
                args[0] = new Integer(m_EventCache.size());
                m_StatusJLabel.setText(MessageFormat.format(EventResource.getString("EV_STATUS_LINE_DISPLAYING2"), args));
            }
            else
            {
                args[0] = new Integer(m_CriticalEventCache.size());
                m_StatusJLabel.setText(MessageFormat.format(EventResource.getString("EV_STATUS_LINE_DISPLAYING2"), args));

            }
        }
        else
        {
            if (!m_CriticalOnly)
            {
                // All-events mode fills two slots; for example, 200 shown out of 1500 formats the
                // message with (200, 1500).
                args2[0] = new Integer(m_EventCache.size());
                args2[1] = new Integer(countAll);
                m_StatusJLabel.setText(MessageFormat.format(EventResource.getString("EV_STATUS_LINE_DISPLAYING1"), args2));
            }
            else
            {
                // Critical-only mode fills three slots: critical entries shown, total critical
                // entries, and the overall total, for example (50, 120, 1500).
                args3[0] = new Integer(m_CriticalEventCache.size());
                args3[1] = new Integer(m_CriticalEventCache.getTotalCriticalEntries());
                args3[2] = new Integer(countAll);
                m_StatusJLabel.setText(MessageFormat.format(EventResource.getString("EV_STATUS_LINE_DISPLAYING3"), args3));
            }
        }
    }

    public void notify(StorageArrayEvent p_event)
    {
        // Only event type 0 is acted on, by refreshing the title; invokeLater moves the Swing
        // update onto the event thread whatever thread delivers the notification.
        if (p_event.getEventType() == 0)
        {
            // Update the storage array name in the title bar
            SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            updateWindowTitle(m_Facade.getStorageArrayInfo());
                        }
                    });
        }
        
    }

    /**
     * Uses the same empty-name fallback as the constructor; the label must be non-null because its
     * length is read.
     */
    private void updateWindowTitle(StorageArrayInfo p_arrayInfo)
    {
        Object[] args = new Object[1];
        args[0] = p_arrayInfo.getUserAssignedLabel();
        if (((String) args[0]).length() < 1)
        {
            args[0] = EventResource.getString("EV_UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(EventResource
                .getString("EV_MAIN_TITLE"), args));
        
    }

}
