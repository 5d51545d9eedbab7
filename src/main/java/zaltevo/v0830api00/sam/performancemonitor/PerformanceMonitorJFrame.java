/*
 * Shows a live performance table for one storage array in a window and refreshes it from a
 * background thread. Start launches a MonitorThread, which reads the controller counters and then
 * re-reads them each interval. It hands each result to the event thread through a FrameUpdater,
 * which calls showRows, rowsUpdated or monitoringFailed on the frame. Each of those calls does
 * nothing unless the thread is still the frame's m_MonitorThread, so results from a stopped run
 * are dropped. Stop, Close, Escape and closing this window or its parent all end polling through
 * stopMonitoring. Save As writes the current table with the run's start and stop times.
 */
package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  The performance monitor of a storage array: polls the controllers'
 *  performance counters at an interval and shows, per controller, volume and
 *  for the whole array, the total IOs, read and cache hit percentages and the
 *  current and maximum transfer and IO rates. The table can be saved as a
 *  report or comma-delimited file.
 */
public class PerformanceMonitorJFrame
    extends JFrame
{
    /**
     * Intervals are in seconds, from 3 to 3600; the limit of four characters fits the largest
     * value.
     */
    private static final int DEFAULT_POLL_INTERVAL = 5;
    private static final int MINIMUM_POLL_INTERVAL = 3;
    private static final int MAXIMUM_POLL_INTERVAL = 3600;
    private static final int POLL_INTERVAL_MAX_CHARS = 4;
    private static final int MS_PER_SECOND = 1000;
    private static final int DEVICE_COLUMN_WIDTH = 220;
    private static final int DATA_COLUMN_WIDTH = 90;

    private JFrame               m_Parent;
    private StorageArrayFacade   m_Facade;
    private PerfMonTableModel    m_TableModel = new PerfMonTableModel();
    /**
     * Null whenever no run is polling; the thread's identity is compared on every callback to drop
     * results from a run that has been stopped.
     */
    private MonitorThread        m_MonitorThread = null;
    /**
     * These three dates select the status text in updateStatus: no start time means not started,
     * no stop time means running.
     */
    private Date                 m_StartTime = null;
    private Date                 m_StopTime = null;
    private Date                 m_LastUpdateTime = null;
    private int                  m_PollInterval = DEFAULT_POLL_INTERVAL;
    private DateFormat           m_DateFormat =
        DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM );
    /**
     * Kept so closeWindow can detach it from the parent; otherwise the parent would keep calling a
     * disposed monitor.
     */
    private WindowAdapter        m_ParentListener;

    private SpinBox              m_IntervalSpinBox;
    JButton                      m_StartButton;
    private JButton              m_StopButton;
    private JTable               m_Table;
    private JLabel               m_StatusLabel;
    private JButton              m_SaveAsButton;
    private JButton              m_CloseButton;
    private JButton              m_HelpButton;

    /**
     *  Creates the monitor window; monitoring starts when the user clicks Start.
     *
     *  @param  parent      window the monitor belongs to; it provides the
     *                      preference store of the Save As folder
     *  @param  facade      storage array to monitor
     *  @param  helpBroker  help of the window, or null
     */
    public PerformanceMonitorJFrame( JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker )
    {
        super();
        m_Parent = parent;
        m_Facade = facade;

        Object[] args = new Object[ 1 ];
        args[ 0 ] = getArrayLabel();
        setTitle( MessageFormat.format( Resource.getString( "PM_TITLE" ), args ) );
        if( parent != null && parent.getIconImage() != null )
        {
            setIconImage( parent.getIconImage() );
        }
        // Closing is left to WindowCloser, so the window always goes through closeWindow, which
        // stops the polling thread before disposing.
        setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        getContentPane().setLayout( new BorderLayout() );

        // polling controls
        JPanel pollingPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 5 ) );
        pollingPanel.add( new JLabel( Resource.getString( "PM_POLLING_INTERVAL_LABEL" ) ) );
        m_IntervalSpinBox = new SpinBox();
        m_IntervalSpinBox.setMinimum( MINIMUM_POLL_INTERVAL );
        m_IntervalSpinBox.setMaximum( MAXIMUM_POLL_INTERVAL );
        m_IntervalSpinBox.setIncrement( 1 );
        m_IntervalSpinBox.setMaximumLength( POLL_INTERVAL_MAX_CHARS );
        m_IntervalSpinBox.setPosition( DEFAULT_POLL_INTERVAL );
        m_IntervalSpinBox.setPreferredSize( new Dimension( 60, 26 ) );
        pollingPanel.add( m_IntervalSpinBox );
        m_StartButton = new JButton( Resource.getString( "PM_START_BUTTON" ) );
        m_StartButton.setMnemonic( Resource.getChar( "PM_START_MNEMONIC" ) );
        pollingPanel.add( m_StartButton );
        m_StopButton = new JButton( Resource.getString( "PM_STOP_BUTTON" ) );
        m_StopButton.setMnemonic( Resource.getChar( "PM_STOP_MNEMONIC" ) );
        // Stop and Save As start disabled: there is no run to stop and no row to save until the
        // first results arrive.
        m_StopButton.setEnabled( false );
        pollingPanel.add( m_StopButton );
        getContentPane().add( pollingPanel, BorderLayout.NORTH );

        // the device table
        m_Table = new JTable( m_TableModel );
        // With auto-resize off the preferred widths below are kept as set, and the scroll pane
        // scrolls sideways when the window is narrower.
        m_Table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        m_Table.getTableHeader().setReorderingAllowed( false );
        m_Table.getTableHeader().setDefaultRenderer( new HeaderRenderer() );
        DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();
        numberRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
        for( int i = 0; i < m_TableModel.getColumnCount(); i++ )
        {
            TableColumn column = m_Table.getColumnModel().getColumn( i );
            // Each column gets the same two-line HeaderRenderer that was installed as the header
            // default just above.
            column.setHeaderRenderer( m_Table.getTableHeader().getDefaultRenderer() );
            if( i == 0 )
            {
                column.setPreferredWidth( DEVICE_COLUMN_WIDTH );
            }
            else
            {
                column.setPreferredWidth( DATA_COLUMN_WIDTH );
                column.setCellRenderer( numberRenderer );
            }
        }
        JScrollPane tableScrollPane = new JScrollPane( m_Table );
        // The width fits the device column, seven data columns and a margin: 220 + 7 * 90 + 20 =
        // 870 pixels, by 260 high.
        tableScrollPane.setPreferredSize( new Dimension( DEVICE_COLUMN_WIDTH + 7 * DATA_COLUMN_WIDTH + 20, 260 ) );

        JPanel tablePanel = new JPanel( new BorderLayout() );
        tablePanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );
        tablePanel.add( tableScrollPane, BorderLayout.CENTER );
        m_StatusLabel = new JLabel( Resource.getString( "PM_STATUS_NOT_STARTED" ) );
        tablePanel.add( m_StatusLabel, BorderLayout.SOUTH );
        getContentPane().add( tablePanel, BorderLayout.CENTER );

        // buttons
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 20, 10 ) );
        m_SaveAsButton = new JButton( Resource.getString( "PM_SAVE_AS_BUTTON" ) );
        m_SaveAsButton.setMnemonic( Resource.getChar( "PM_SAVE_AS_MNEMONIC" ) );
        m_SaveAsButton.setEnabled( false );
        buttonPanel.add( m_SaveAsButton );
        m_CloseButton = new JButton( Resource.getString( "PM_CLOSE_BUTTON" ) );
        m_CloseButton.setMnemonic( Resource.getChar( "PM_CLOSE_MNEMONIC" ) );
        buttonPanel.add( m_CloseButton );
        m_HelpButton = new JButton( Resource.getString( "PM_HELP_BUTTON" ) );
        m_HelpButton.setMnemonic( Resource.getChar( "PM_HELP_MNEMONIC" ) );
        buttonPanel.add( m_HelpButton );
        getContentPane().add( buttonPanel, BorderLayout.SOUTH );

        // Without a help broker the Help button has no action at all, because ButtonListener
        // ignores it.
        if( helpBroker != null )
        {
            helpBroker.enableHelpKey( getRootPane(), "performance_monitor", null );
            helpBroker.enableHelpOnButton( m_HelpButton, "performance_monitor", null );
        }

        ButtonListener buttonListener = new ButtonListener( this );
        m_StartButton.addActionListener( buttonListener );
        m_StopButton.addActionListener( buttonListener );
        m_SaveAsButton.addActionListener( buttonListener );
        m_CloseButton.addActionListener( buttonListener );
        // The Escape key is bound on the root pane, so the event's source is not a button;
        // ButtonListener recognises it by the "Escape" action command.
        getRootPane().registerKeyboardAction( buttonListener, "Escape",
                                              KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                                              JComponent.WHEN_IN_FOCUSED_WINDOW );

        addWindowListener( new WindowClosingRepainter( this ) );
        addWindowListener( new WindowCloser( this ) );
        // Closing the parent window also closes this monitor through a second WindowCloser, which
        // closeWindow removes again.
        if( m_Parent != null )
        {
            m_ParentListener = new WindowCloser( this );
            m_Parent.addWindowListener( m_ParentListener );
        }

        pack();
        setLocationRelativeTo( m_Parent );
    }

    /**
     *  Starts polling at the interval in the spin box.
     */
    final void startMonitoring()
    {
        // A second Start while a run is active is ignored, so at most one thread polls for this
        // frame. The Start button itself is not disabled here.
        if( m_MonitorThread != null )
        {
            return;
        }
        m_PollInterval = m_IntervalSpinBox.getValue();
        // Only the lower bound is enforced here. A value below 3, such as 1, is raised to 3 and
        // the spin box is set to show it.
        if( m_PollInterval < MINIMUM_POLL_INTERVAL )
        {
            m_PollInterval = MINIMUM_POLL_INTERVAL;
            m_IntervalSpinBox.setPosition( m_PollInterval );
        }
        m_StartTime = new Date();
        // The last update starts equal to the start time, so the running status shows the start
        // time twice until the first poll completes.
        m_LastUpdateTime = m_StartTime;
        m_StopTime = null;
        m_IntervalSpinBox.setEnabled( false );
        m_StopButton.setEnabled( true );
        Trace.println( 12, "performance monitor started, interval " + m_PollInterval + " s" );
        // The interval becomes milliseconds, for example 5 s gives 5000 ms; the largest value,
        // 3600 * 1000, still fits in an int.
        m_MonitorThread = new MonitorThread( this, m_PollInterval * MS_PER_SECOND );
        m_MonitorThread.start();
        updateStatus();
    }

    /**
     *  Stops polling; the table keeps the last figures.
     */
    final void stopMonitoring()
    {
        if( m_MonitorThread == null )
        {
            return;
        }
        // stopPolling clears the flag and interrupts the sleep, so the thread ends without waiting
        // out the interval.
        m_MonitorThread.stopPolling();
        // Clearing the field makes every later callback from the old thread fail its identity
        // check and be ignored.
        m_MonitorThread = null;
        m_StopTime = new Date();
        // after the thread's StartButtonDisabler, if it queued one
        SwingUtilities.invokeLater( new StartButtonEnabler( this ) );
        m_StopButton.setEnabled( false );
        m_IntervalSpinBox.setEnabled( true );
        Trace.println( 12, "performance monitor stopped" );
        updateStatus();
    }

    /**
     *  Called on the event thread with the rows of a new monitoring run.
     */
    final void showRows( MonitorThread thread, RowData[] rows )
    {
        // A stale thread's rows are dropped, so a stopped run cannot replace the table of a newer
        // run.
        if( thread != m_MonitorThread )
        {
            return;
        }
        m_TableModel.setRows( rows );
        // buildDefaultRowData always adds a totals row, so Save As is enabled once the first rows
        // of a run arrive. It stays enabled after Stop.
        m_SaveAsButton.setEnabled( rows.length > 0 );
    }

    /**
     *  Called on the event thread after a poll has recomputed the rows.
     */
    final void rowsUpdated( MonitorThread thread )
    {
        if( thread != m_MonitorThread )
        {
            return;
        }
        m_LastUpdateTime = new Date();
        // The table keeps the same row objects, already recomputed by the thread, so only a
        // repaint event for all rows is needed.
        m_TableModel.fireTableRowsUpdated( 0, m_TableModel.getRowCount() - 1 );
        updateStatus();
    }

    /**
     *  Called on the event thread when a poll failed; monitoring stops.
     */
    final void monitoringFailed( MonitorThread thread, int reason )
    {
        if( thread != m_MonitorThread )
        {
            return;
        }
        // Stopping first clears m_MonitorThread and restores the controls before the error box is
        // shown.
        stopMonitoring();

        String message;
        switch( reason )
        {
            // Each failure code maps to its own message; any other code, including unknown ones,
            // gets the general error text.
            case CapturePerfStats.MISMATCHED_BOOT_TIMES:
                message = Resource.getString( "PM_ERROR_BOOT_TIMES" );
                break;
            case CapturePerfStats.MISMATCHED_OWNERSHIPS:
                message = Resource.getString( "PM_ERROR_OWNERSHIPS" );
                break;
            default:
                message = Resource.getString( "PM_ERROR_JAL" );
                break;
        }
        new MessageBox( this, Resource.getString( "PM_ERROR_TITLE" ), message, 18, 4, 10 ).setVisible( true );
    }

    /**
     * The status shows the start time with either the last update time (running) or the stop time
     * (stopped), both in the short date, medium time format.
     */
    private void updateStatus()
    {
        Object[] args = new Object[ 2 ];

        if( m_StartTime == null )
        {
            m_StatusLabel.setText( Resource.getString( "PM_STATUS_NOT_STARTED" ) );
        }
        else if( m_StopTime == null )
        {
            args[ 0 ] = m_DateFormat.format( m_StartTime );
            args[ 1 ] = m_DateFormat.format( m_LastUpdateTime );
            m_StatusLabel.setText( MessageFormat.format( Resource.getString( "PM_STATUS_RUNNING" ), args ) );
        }
        else
        {
            args[ 0 ] = m_DateFormat.format( m_StartTime );
            args[ 1 ] = m_DateFormat.format( m_StopTime );
            m_StatusLabel.setText( MessageFormat.format( Resource.getString( "PM_STATUS_STOPPED" ), args ) );
        }
    }

    /**
     *  Saves the table through SavePerformanceData, with the monitoring times.
     */
    final void saveData()
    {
        // While still running, the present moment stands in as the end of the saved period.
        Date stop = ( m_StopTime != null ) ? m_StopTime : new Date();
        // m_StartTime is set whenever Save As is enabled, because rows only reach the table after
        // startMonitoring has run.
        long seconds = ( stop.getTime() - m_StartTime.getTime() ) / MS_PER_SECOND;
        DecimalFormat twoDigits = new DecimalFormat( "00" );
        // Seconds are split into hours, minutes and seconds: 3725 s gives 01:02:05. Hours are not
        // wrapped at 24, and a run over 99 hours shows three hour digits.
        String timeMonitored = twoDigits.format( seconds / 3600 ) + ":"
                               + twoDigits.format( ( seconds % 3600 ) / 60 ) + ":"
                               + twoDigits.format( seconds % 60 );

        // The parent must implement PreferenceStoreProvider, or this cast throws
        // ClassCastException.
        new SavePerformanceData( m_TableModel, this, (PreferenceStoreProvider) m_Parent ).writeDataToFile(
            m_DateFormat.format( m_StartTime ),
            m_DateFormat.format( stop ),
            timeMonitored,
            Integer.toString( m_PollInterval ),
            getArrayLabel() );
    }

    /**
     *  Stops polling and closes the window.
     */
    final void closeWindow()
    {
        stopMonitoring();
        // The listener is cleared after removal, so a second call to closeWindow, for example from
        // the parent closing later, skips this step.
        if( m_Parent != null && m_ParentListener != null )
        {
            m_Parent.removeWindowListener( m_ParentListener );
            m_ParentListener = null;
        }
        setVisible( false );
        dispose();
    }

    private String getArrayLabel()
    {
        // A null or empty label on the array is replaced by the unnamed-array text, both in the
        // title and in saved files.
        String label = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        if( label == null || label.length() < 1 )
        {
            label = Resource.getString( "PM_UNNAMED_ARRAY" );
        }
        return label;
    }

    /**
     *  Polls the controllers until stopped. Each run builds its own
     *  controller specifiers and rows from the storage array's current
     *  configuration.
     */
    static class MonitorThread
        extends Thread
    {
        /**
         * Left package-visible because FrameUpdater reaches the frame through the thread.
         */
        final PerformanceMonitorJFrame frame;
        private final long m_IntervalMs;
        /**
         * Volatile, because it is written by the event thread in stopPolling and read without a
         * lock in the polling loop.
         */
        private volatile boolean m_Polling = true;

        MonitorThread( PerformanceMonitorJFrame frame, long intervalMs )
        {
            super( "PerformanceMonitor" );
            this.frame = frame;
            m_IntervalMs = intervalMs;
            // As a daemon thread, an unstopped monitor does not keep the JVM running.
            setDaemon( true );
        }

        void stopPolling()
        {
            synchronized( this )
            {
                m_Polling = false;
            }
            interrupt();
        }

        public void run()
        {
            // Checking the flag and queueing the disabler under the same lock as stopPolling keeps
            // the disabler from being queued after the enabler queued by stopMonitoring.
            synchronized( this )
            {
                if( !m_Polling )
                {
                    return;
                }
                SwingUtilities.invokeLater( new StartButtonDisabler( this ) );
            }

            // Specifiers and rows are built on this thread for each run, so every Start picks up
            // the array's configuration at that moment.
            ControllerSpecifier[] specifiers = ControllerSpecifier.buildFullArray( frame.m_Facade );
            RowData[] rows = RowData.buildDefaultRowData( specifiers );

            for( int i = 0; i < specifiers.length; i++ )
            {
                // The baseline of every controller is read before any row is computed. The first
                // failing controller reports its code and ends the thread.
                int result = specifiers[ i ].initializeStartingValues( frame.m_Facade );
                if( result != CapturePerfStats.REFRESH_SUCCESSFUL )
                {
                    SwingUtilities.invokeLater( new FrameUpdater( this, FrameUpdater.FAILED, null, result ) );
                    return;
                }
            }
            // The first figures are computed right after the baseline and sent as ROWS, which
            // installs the row array in the table model.
            computeRows( rows );
            SwingUtilities.invokeLater( new FrameUpdater( this, FrameUpdater.ROWS, rows, 0 ) );

            while( m_Polling )
            {
                try
                {
                    Thread.sleep( m_IntervalMs );
                }
                catch( InterruptedException e )
                {
                    // An interrupt comes from stopPolling; continue goes back to the loop
                    // condition, which then sees the cleared flag and exits.
                    continue;
                }
                // Polling may have been stopped while the thread slept without being interrupted,
                // so the flag is checked again before reading counters.
                if( !m_Polling )
                {
                    break;
                }
                // Any refresh failure stops the thread, and the frame's monitoringFailed then
                // stops monitoring and reports the code.
                for( int i = 0; i < specifiers.length; i++ )
                {
                    int result = specifiers[ i ].refreshStatistics( frame.m_Facade );
                    if( result != CapturePerfStats.REFRESH_SUCCESSFUL )
                    {
                        SwingUtilities.invokeLater( new FrameUpdater( this, FrameUpdater.FAILED, null, result ) );
                        return;
                    }
                }
                computeRows( rows );
                // Only a notice is sent; the frame repaints the row objects it already holds from
                // the ROWS message.
                SwingUtilities.invokeLater( new FrameUpdater( this, FrameUpdater.UPDATED, rows, 0 ) );
            }
        }

        private static void computeRows( RowData[] rows )
        {
            for( int i = 0; i < rows.length; i++ )
            {
                rows[ i ].computeData();
            }
        }
    }

    /**
     *  Hands the monitor thread's results to the frame on the event thread.
     */
    static class FrameUpdater
        implements Runnable
    {
        /**
         * ROWS delivers a run's rows, UPDATED asks for a repaint after a poll, FAILED carries a
         * failure code.
         */
        static final int ROWS = 0;
        static final int UPDATED = 1;
        static final int FAILED = 2;

        private final MonitorThread monitorThread;
        private final int action;
        /**
         * Rows are used only for ROWS, and the reason only for FAILED; other messages pass null or
         * 0.
         */
        private final RowData[] rows;
        private final int reason;

        FrameUpdater( MonitorThread monitorThread, int action, RowData[] rows, int reason )
        {
            this.monitorThread = monitorThread;
            this.action = action;
            this.rows = rows;
            this.reason = reason;
        }

        public void run()
        {
            switch( action )
            {
                case ROWS:
                    monitorThread.frame.showRows( monitorThread, rows );
                    break;
                case UPDATED:
                    monitorThread.frame.rowsUpdated( monitorThread );
                    break;
                // FAILED, and any other action value, goes to monitoringFailed.
                default:
                    monitorThread.frame.monitoringFailed( monitorThread, reason );
                    break;
            }
        }
    }

    static class StartButtonEnabler
        implements Runnable
    {
        private final PerformanceMonitorJFrame frame;

        StartButtonEnabler( PerformanceMonitorJFrame frame )
        {
            this.frame = frame;
        }

        public void run()
        {
            // Start is enabled only if no newer run was started between stopping and this task
            // running.
            if( frame.m_MonitorThread == null )
            {
                frame.m_StartButton.setEnabled( true );
            }
        }
    }

    static class ButtonListener
        implements ActionListener
    {
        private final PerformanceMonitorJFrame frame;

        ButtonListener( PerformanceMonitorJFrame frame )
        {
            this.frame = frame;
        }

        public void actionPerformed( ActionEvent e )
        {
            Object source = e.getSource();

            // Every branch acts on the one frame; sources matching no branch, such as the Help
            // button, are ignored.
            if( source == frame.m_StartButton )
            {
                frame.startMonitoring();
            }
            else if( source == frame.m_StopButton )
            {
                frame.stopMonitoring();
            }
            else if( source == frame.m_SaveAsButton )
            {
                frame.saveData();
            }
            else if( source == frame.m_CloseButton || "Escape".equals( e.getActionCommand() ) )
            {
                frame.closeWindow();
            }
        }
    }

    /**
     *  Closes the monitor when it or its parent window is closed.
     */
    static class WindowCloser
        extends WindowAdapter
    {
        private final PerformanceMonitorJFrame frame;

        WindowCloser( PerformanceMonitorJFrame frame )
        {
            this.frame = frame;
        }

        /**
         * Closing stops polling and detaches the parent listener; both self-closing and
         * parent-closing reach this method.
         */
        public void windowClosing( WindowEvent e )
        {
            frame.closeWindow();
        }
    }

    /**
     *  Shows a column name's two lines (split at NEWLINE_CHARACTER) in the header.
     */
    static class HeaderRenderer
        extends DefaultTableCellRenderer
    {
        HeaderRenderer()
        {
            setHorizontalAlignment( SwingConstants.CENTER );
            setBorder( BorderFactory.createEtchedBorder() );
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column )
        {
            String text = ( value == null ) ? "" : value.toString();
            // Only the first newline character splits the name; any text after it, including later
            // newline characters, stays on the second line.
            int newline = text.indexOf( Resource.getChar( "NEWLINE_CHARACTER" ) );
            if( newline >= 0 )
            {
                // Both halves are escaped and wrapped in HTML, which a Swing label renders as two
                // centered lines.
                text = "<html><center>" + escape( text.substring( 0, newline ) ) + "<br>"
                       + escape( text.substring( newline + 1 ) ) + "</center></html>";
            }
            // Selection and focus are forced off so a header cell never paints as selected.
            super.getTableCellRendererComponent( table, text, false, false, row, column );
            // The header's font and background are applied so the cells match the table header.
            if( table != null && table.getTableHeader() != null )
            {
                setFont( table.getTableHeader().getFont() );
                setBackground( table.getTableHeader().getBackground() );
            }
            return this;
        }

        private static String escape( String text )
        {
            // Each character is handled once, so an ampersand in a produced entity is never
            // escaped again: "a<b&c" becomes "a&lt;b&amp;c".
            StringBuffer escaped = new StringBuffer();
            for( int i = 0; i < text.length(); i++ )
            {
                char c = text.charAt( i );
                if( c == '<' )
                {
                    escaped.append( "&lt;" );
                }
                else if( c == '>' )
                {
                    escaped.append( "&gt;" );
                }
                else if( c == '&' )
                {
                    escaped.append( "&amp;" );
                }
                else
                {
                    escaped.append( c );
                }
            }
            return escaped.toString();
        }
    }
}
