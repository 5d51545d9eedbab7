/*
 * Shows a modal dialog listing a volume's properties as stacked labels, with a hidden progress
 * panel that appears while a long-running action runs on that volume. The public constructor
 * builds the panels and then subscribes the dialog to storage array events. Each event of type 0
 * re-runs updateProgressBar on the Swing thread, which re-reads the volume's action and, when a
 * tracked action begins, starts a ProgressChecker thread. That thread polls the percent complete
 * every PROGRESS_CHECK_INTERVAL milliseconds. Closing the window unregisters the listener and
 * flags a live checker to stop; m_PercentComplete and m_ProgressText are shared between the poller
 * thread and runnables queued on the event thread.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class VolumeProperties
    extends ParentModalDialog
    implements ActionListener, StorageArrayListener
{
    /**
     * Added on both the left and the right of the widest tab when adjustDialogSize computes the
     * dialog width.
     */
    static int MARGIN_RIGHT_LEFT = 15;

    static int PROPERTIES_PROGRESS_BAR_SPACER = 15;        
    /**
     * Milliseconds that ProgressChecker sleeps between two polls of the volume's percent complete.
     */
    static int PROGRESS_CHECK_INTERVAL = 5000;
    /**
     * Floor for the bar while an action runs: checkProgressForVolume raises any known value below
     * 3 to 3, and a new action starts the bar at 3.
     */
    static int DEFAULT_PROGRESS = 3;
    /**
     * Minimum dialog height, applied only when there are no tabs and the progress panel is
     * visible.
     */
    static int INIT_HEIGHT = 500;
    static int PROPERTIES_TOP_MARGIN = 15;
    static int PROPERTIES_BOTTOM_MARGIN = 15;

    /**
     * Written on the ProgressChecker thread and read by runnables queued on the event thread;
     * those runnables read the field when they run, not when they are queued.
     */
    int m_PercentComplete = DEFAULT_PROGRESS;    
    StorageArrayFacade m_Array = null;
    VolumeInfo m_Volume = null;
    JPanel m_BaseProperties, m_ButtonPanel, m_LabelPanel, m_ProgressPanel;
    JButton m_CloseButton, m_HelpButton;
    /**
     * Shared by every label row and by the progress panel row, giving 20 pixels left and right and
     * 1 above and below.
     */
    Insets m_Insets = new Insets(1, 20, 1, 20);
    JProgressBar m_ProgressBar = null;
    /**
     * Text of the action currently tracked, or empty when none is; updateProgressBar compares it
     * with the new action text to detect a change.
     */
    String m_ProgressText = "";
    /**
     * Most recently started poller, replaced each time a tracked action begins;
     * WindowCloseListener flags it to stop.
     */
    ProgressChecker m_ProgressChecker = null;

    /**
     * Its tab count and tab sizes drive adjustDialogSize.
     */
    private JTabbedPane m_TabbedPane = new JTabbedPane();    
    
    /**
     * Builds no components and does not subscribe to array events; it only stores the array and
     * volume and installs the close listener.
     */
    protected VolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume) {
        super(parent);

        m_Array = array;
        m_Volume = volume;
        addWindowListener( new WindowCloseListener(this) );
    }


    /**
     * The dialog is built before subscribing, so m_ProgressBar and m_ProgressPanel exist before
     * any notify call can reach updateProgressBar. With a null broker, neither the help key nor
     * the Help button gets a help action.
     */
    public VolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker hb) {
        this(parent, array, volume);

        buildDialog();
        m_Array.addStorageArrayListener(this);

        if(hb != null) {
            hb.enableHelpKey(getRootPane(), "volume_properties", null);
            hb.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
     * Only the Close button registers this listener here; its press becomes a WINDOW_CLOSING
     * event, so it takes the same cleanup path as closing the window through its frame.
     */
    public void actionPerformed(ActionEvent e) {
        dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
    }

    /**
     * With non-null labelArgs, labelBase is treated as a resource key and formatted with the
     * arguments; with null, it is used as literal text. Each label spans the rest of its row
     * (REMAINDER), so labels stack vertically. The panel must use a GridBagLayout, or the cast
     * below throws.
     */
    protected void addJLabel(JPanel panel, String labelBase, Object[] labelArgs) {
        if(labelArgs != null)
            labelBase = MessageFormat.format( Resource.getString(labelBase), labelArgs );
        WorkaroundJLabel label = new WorkaroundJLabel(labelBase);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.01;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = m_Insets;

        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        layout.setConstraints(label, constraints);
        panel.add(label);
    }

    protected void adjustDialogSize() {
        // size the dialog so that the widest and tallest tab fits
        int width = 0;
        int height = 0;
        int dialogWidth = getPreferredSize().width;
        
        int dialogHeight = getPreferredSize().height;
        int tabCount = getTabbedPane().getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            Component component = getTabbedPane().getComponentAt(i);
            width = Math.max(component.getPreferredSize().width, width);
            height = Math.max(component.getPreferredSize().height, height);
        }

        // Without tabs, the height comes from the property rows, including the visible progress
        // panel, and the dialog is kept at least INIT_HEIGHT tall.
        if (tabCount == 0 && m_ProgressPanel != null && m_ProgressPanel.isVisible()) {
            dialogHeight = Math.max(dialogHeight, INIT_HEIGHT);
            height = m_BaseProperties.getPreferredSize().height;
        }

        height += PROPERTIES_TOP_MARGIN + PROPERTIES_BOTTOM_MARGIN;
        height = Math.max(height, dialogHeight);
        width = Math.max(width + MARGIN_RIGHT_LEFT * 2, dialogWidth);
        setSize(width, height);
    }

    /**
     * Rows are added in a fixed order: the volume name with its user-assigned label, then the base
     * properties and the additional properties from Profile, and last the progress panel, which
     * starts hidden.
     */
    protected JPanel buildBasePanel() {
        GridBagLayout layout = new GridBagLayout();
        Object[] labelArgs = new Object[1];

        JPanel basePanel = new JPanel();
        basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));

        basePanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));


        m_BaseProperties = new JPanel();
        m_BaseProperties.setLayout(layout);

        labelArgs[0] = m_Volume.getUserAssignedLabel();
        addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", labelArgs);

        // Entries are shown as literal text through toString, because addJLabel gets null
        // arguments and does no resource lookup.
        Vector baseProps = Profile.getVolumeBaseProperties(m_Volume);
        for(int i = 0, length = baseProps.size(); i < length; i++) {
            addJLabel(m_BaseProperties, baseProps.elementAt(i).toString(), null);
        }
        Vector additionalProps = Profile.getAdditionalVolumeProperties(m_Volume);
        for(int i = 0, length = additionalProps.size(); i < length; i++) {
            addJLabel(m_BaseProperties, additionalProps.elementAt(i).toString(), null);
        }

        m_ProgressPanel = new JPanel();
        m_ProgressPanel.setLayout( new BorderLayout() );

        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);

        // The string constraints "North", "Center" and "South" are the BorderLayout position
        // names.
        m_ProgressPanel.add("North", m_ProgressBar);

        Container pad = new Box(BoxLayout.Y_AXIS);
        pad.add( Box.createVerticalStrut(PROPERTIES_PROGRESS_BAR_SPACER) );

        m_ProgressPanel.add("Center", pad);

        // Shows the progress note as wrapped, read-only text, using the label font and the panel
        // background so that it reads like a label.
        TextAreaNoFocus ta = new TextAreaNoFocus();
        ta.setText( Resource.getString("VOLUME_PROP_PROGRESS_NOTE") );
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setFont( (Font) UIManager.get("Label.font") );    //  match look and feel

        ta.setBackground( m_ProgressPanel.getBackground() );
        // Gives the text area an initial size from the dialog's preferred size at the time it is
        // built.
        ta.setSize( getPreferredSize() );

        m_ProgressPanel.add("South", ta);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = m_Insets;
        layout.setConstraints(m_ProgressPanel, constraints);
        m_BaseProperties.add(m_ProgressPanel);
        // Stays hidden until updateProgressBar finds a tracked action.
        m_ProgressPanel.setVisible(false);


        basePanel.add(m_BaseProperties);

        return basePanel;
    }

    /**
     * The Help button gets no listener here; its action comes only from the HelpBroker in the
     * public constructor.
     */
    protected JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 20, 12) );

        m_CloseButton = new JButton( Resource.getString("CLOSE") );
        m_CloseButton.setMnemonic( Resource.getChar("CLOSE_MNEMONIC") );
        m_CloseButton.addActionListener(this);

        buttonPanel.add(m_CloseButton);

        m_HelpButton = new JButton( Resource.getString("HELP") );
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

        buttonPanel.add(m_HelpButton);

        return buttonPanel;
    }

    /**
     * Both panels must exist before updateProgressBar, which uses the progress bar and panel.
     * adjustDialogSize runs last so it measures the final contents, including a progress panel
     * made visible.
     */
    protected void buildDialog() {
        setTitle( Resource.getString("VOLUME_PROPERTIES_TITLE") );

        getContentPane().setLayout( new BorderLayout() );

        JPanel basePanel = buildBasePanel();
        getContentPane().add("Center", basePanel);

        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add("South", buttonPanel);

        updateProgressBar();

        adjustDialogSize();
    }

    /**
     * Runs on the ProgressChecker thread and returns true only when the read succeeds and the
     * value is not 100. Traces: -1 becomes 100, sets the complete border and returns false; 1
     * becomes 3 and returns true; 57 stays 57 and returns true; an exception sets the no-progress
     * border, resets the bar to 0 and returns false.
     */
    protected boolean checkProgressForVolume() {
        boolean keepChecking=false;

        try {
            m_PercentComplete = m_Array.getVolumeActionPercentComplete(m_Volume);
            if (m_PercentComplete<0)
                // If progress unknowable, report 100% complete
                m_PercentComplete=100;
            else
                m_PercentComplete = Math.max(m_PercentComplete,DEFAULT_PROGRESS);
            // Swing components are updated only through invokeLater, because this method runs on
            // the background poller thread.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    m_ProgressBar.setValue(m_PercentComplete);
                }
            } );
            
            if (m_PercentComplete==100) {
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        Object[] tparams = new Object[1];
                        tparams[0] = m_ProgressText;
                        m_ProgressPanel.setBorder( new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), tparams)) );
                    }
                });
            }
            else {
                keepChecking=true;
            }
        }
        catch (Exception ex) {
            // On error reading/setting % complete, terminate watch and
            // report that no progress is available
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    Object[] tparams = new Object[1];
                    tparams[0] = m_ProgressText;
                    m_ProgressPanel.setBorder( new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"), tparams)) );
                    m_ProgressBar.setValue(0);
                }
            } );
        }

        return keepChecking;
    }

/**
 *    Returns the tabbed pane used by this dialog.
 *    @return JTabbedPane The tabbed pane used by this dialog
 */
    protected JTabbedPane getTabbedPane() {
        return m_TabbedPane;
    }

    /**
     * Only events of type 0 refresh the panel, and all others are ignored; the refresh is queued
     * on the event thread because the caller's thread is not known here.
     */
    public void notify(StorageArrayEvent event) {
        if (event.getEventType()==0) {
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    updateProgressBar();
                }
            });
        }
    }

    /**
     * Re-fetches the volume by its reference so that the current action is read. Codes 2 to 13 are
     * tracked, and every other code hides the panel. Codes 3 and 13 map to the same initialization
     * text, so a change between them counts as no change.
     */
    protected void updateProgressBar() {
      int symbol;
      boolean trackProgress=false;
      Object[] tparams = new Object[1];
      String progressType = "";

      //figure out info about the volume
      m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor( m_Volume.getVolumeRef() );

      symbol = m_Volume.getAction().getValue();
      switch (symbol) {
        // Notify the user if a long-running activity has started on this volume.
        case 2:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_COPYBACK");
          break;
        case 3:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_INITIALIZATION");
          break;
        case 4:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_RECONSTRUCTION");
          break;
        case 5:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DCE");
          break;
        case 6:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DRM");
          break;
        case 7:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDRM");
          break;
        case 8:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DSEG");
          break;
        case 9:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DVE");
          break;
        case 10:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDVE");
          break;
        case 11:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_MOVE");
          break;
        case 12:
          trackProgress=true;
          progressType = Resource.getString("VOLUME_PROP_MODIFICATION_DEFRAG");
          break;
        case 13:
            trackProgress=true;
            progressType = Resource.getString("VOLUME_PROP_INITIALIZATION");
            break;
        default:
            break;
      }

      // Example: with text empty and code 4, the reconstruction text differs, so the panel is
      // shown and a checker starts. A later code 4 matches and does nothing, and a later code 0
      // gives empty text, which differs, so the panel is hidden.
      if (!progressType.equals(m_ProgressText)) {
              m_ProgressText = progressType;
              if ( trackProgress ) {  //show progress indicator
                m_ProgressBar.setValue(DEFAULT_PROGRESS);
                tparams[0] = m_ProgressText;
                m_ProgressPanel.setBorder( new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"), tparams )) );
                // Now resize the dialog to account for the inserted progress indicator
                m_ProgressPanel.setVisible(true);
                adjustDialogSize();
                validate();

                // A new checker starts each time the tracked action text changes to a tracked
                // action.
                m_ProgressChecker = new ProgressChecker( this );
                m_ProgressChecker.start();
              }
              else { //hide progress indicator
                m_ProgressText = "";
                m_ProgressPanel.setVisible(false);
              }
      }
  }


    /**
     * Polls checkProgressForVolume until it returns false or stopThread is called.
     */
    static class ProgressChecker
        extends Thread {
        private final VolumeProperties volumeProperties;
        boolean m_StopThread;

        ProgressChecker( VolumeProperties volumeProperties ) {
            this.volumeProperties = volumeProperties;
            m_StopThread = false;
        }

        public void run() {
            boolean keepChecking = true;
            // The stop flag is checked once per loop, so a stop takes effect only after the
            // current sleep, which can be up to PROGRESS_CHECK_INTERVAL. An interrupt is swallowed
            // and the loop continues.
            while ( keepChecking && !m_StopThread ) {
                try {
                    // Yield to other thread (Main Swing).
                    Thread.yield();
                    if ( this.volumeProperties.checkProgressForVolume() ) {
                        sleep(PROGRESS_CHECK_INTERVAL);
                    }
                    else {
                        // If nothing to check, stop checking.
                        keepChecking = false;
                    }
                }
                catch (InterruptedException ex) {}
            }
        }

        /**
         * Only sets the flag; it neither interrupts the sleep nor waits for the thread to end.
         */
        public void stopThread() {
            m_StopThread = true;
        }
    }

    static class WindowCloseListener
        extends WindowAdapter {
        private final VolumeProperties volumeProperties;

        WindowCloseListener( VolumeProperties volumeProperties ) {
            this.volumeProperties = volumeProperties;
        }

        /**
         * Unregisters the dialog so that no further notify calls arrive, then flags the poller to
         * stop if it is still running.
         */
        public void windowClosing(WindowEvent event) {
            this.volumeProperties.m_Array.removeStorageArrayListener(this.volumeProperties);
            if (this.volumeProperties.m_ProgressChecker!=null && this.volumeProperties.m_ProgressChecker.isAlive()) {
                 this.volumeProperties.m_ProgressChecker.stopThread();
            }
        }
    }
}
