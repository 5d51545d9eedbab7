/*
 * Shows a storage array's profile as read-only text in a modal dialog, with one tab per section
 * and the Volumes tab turned into a nested tabbed pane when the array has snapshot, mirroring or
 * missing-volume data. The constructor builds every tab with an empty text area, and two change
 * listeners fill an area from the shared Profile only the first time its tab is selected. Calling
 * setVisible(true) does not show the dialog at once; it shows a busy window and starts a
 * ProfileLoadThread with this dialog, and the dialog appears only when showProfileDialog runs, or
 * handleException closes the busy window and reports an error instead. Save As hands the Profile
 * and the selected tab index to a SaveProfileDialog.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.main.SaveProfileDialog;
import zaltevo.v0834api00.sam.main.Resource;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own ActionListener for the Save As and Close buttons; the Help button is wired
 * only through the help broker and CSH help id.
 */
public class ProfileDialog extends ParentModalDialog implements ActionListener
{
  // Tab Indices
  public static final int TAB_ALL_INDEX = 0;
  /**
   * These indices follow the order in which the constructor adds the top-level tabs, and Volumes
   * stays at index 3 whether it holds a plain text area or the nested pane.
   */
  public static final int TAB_CONTROLLER_INDEX = 1;
  public static final int TAB_VOLUME_GROUP_INDEX = 2;
  public static final int TAB_VOLUME_INDEX = 3;
  public static final int TAB_DRIVE_INDEX = 4;
  public static final int TAB_TRAY_INDEX = 5;
  public static final int TAB_PARTITION_INDEX = 6;
  /**
   * Takes the value of the last tab index, 6.
   */
  public static final int NUM_SECTIONS = TAB_PARTITION_INDEX;

  /**
   * showProfileDialog uses the preferred width but raises it to at least this value, and always
   * uses DEFAULT_HEIGHT as the height.
   */
  public static final int DEFAULT_WIDTH = 625;
  public static final int DEFAULT_HEIGHT = 350;

  // Parent Window
  private Window m_Parent;

  private StorageArrayFacade m_Facade;

  // Tabbed panes holding the profile sections
  private JTabbedPane m_TabbedPane;
  /**
   * Created only when m_HasVolumeDetailsSubcategories is true, and stays null otherwise.
   */
  private JTabbedPane m_VolumeDetailsTabbedPane;
  /**
   * Every section area starts with empty text, and the listeners treat empty text as meaning the
   * section has not been loaded yet.
   */
  JTextArea m_AllTabTextAreaProfile;
  private JTextArea m_ControllerTabTextAreaProfile;
  private JTextArea m_VolumeGroupTabTextAreaProfile;
  /**
   * The repository, snapshot, missing-volume and mirroring areas are only placed inside the nested
   * volume pane, and only when their conditions in the constructor hold.
   */
  private JTextArea m_RepositoryTabTextAreaProfile;
  private JTextArea m_SnapshotTabTextAreaProfile;
  private JTextArea m_MissingVolumeTabTextAreaProfile;
  private JTextArea m_MirroringTabTextAreaProfile;
  private JTextArea m_VolumeTabTextAreaProfile;
  private JTextArea m_DriveTabTextAreaProfile;
  private JTextArea m_TrayTabTextAreaProfile;
  private JTextArea m_PartitionTabTextAreaProfile;

  /**
   * Non-null only from setVisible(true) until showProfileDialog or handleException closes it and
   * clears the reference.
   */
  private BusyWindow m_BusyWindow = null;
  /**
   * Built once in the constructor and placed in front of every section text by
   * initializeProfileText.
   */
  private String m_HeaderString;
  /**
   * Decides the layout of the Volumes tab and is checked again by ProfileTabChangeListener when a
   * tab is selected.
   */
  private boolean m_HasVolumeDetailsSubcategories;
  // Button
  private JButton m_ButtonSaveAs;
  private JButton m_ButtonClose;
  private JButton m_ButtonHelp;

  private IOInterfaceTypeData[] m_HostInterfaceList = null;
  private IOInterfaceTypeData[] m_HostInterfaceListA = null;
  private IOInterfaceTypeData[] m_HostInterfaceListB = null;

  /**
   * Created from the facade in the constructor; it supplies every section string and is passed to
   * SaveProfileDialog.
   */
  Profile m_Profile;

  String m_ProfileString;

  /**
   * Builds all tabs, buttons and the header while the dialog stays hidden, and loads no section
   * text. It reads the storage array info from iFacade several times. iHelpBroker may be null, in
   * which case only the CSH help id is set on the Help button.
   */
  public ProfileDialog(Window iParent, StorageArrayFacade iFacade, HelpBroker iHelpBroker)
  {
    super(iParent);

    GridBagLayout Layout = new GridBagLayout();
    Object[] args = new Object[1];
    StringBuffer HeaderBuffer;
    GhostVolumeInfo[] MissingVolumeList;

    m_Parent = iParent;
    m_Facade = iFacade;
    m_Profile = new Profile(m_Facade);
    // Fetched once; its length alone decides whether the missing-volume sub-tab appears.
    MissingVolumeList = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

    // Set the layout
    getContentPane().setLayout(Layout);

    // Visibility is false
    this.setVisible(false);

    // Profile section text areas
    m_AllTabTextAreaProfile = createTextArea();
    m_ControllerTabTextAreaProfile = createTextArea();
    m_VolumeGroupTabTextAreaProfile = createTextArea();
    m_VolumeTabTextAreaProfile = createTextArea();
    m_RepositoryTabTextAreaProfile = createTextArea();
    m_SnapshotTabTextAreaProfile = createTextArea();
    m_MissingVolumeTabTextAreaProfile = createTextArea();
    m_MirroringTabTextAreaProfile = createTextArea();
    m_DriveTabTextAreaProfile = createTextArea();
    m_TrayTabTextAreaProfile = createTextArea();
    m_PartitionTabTextAreaProfile = createTextArea();

    // The user-assigned label fills the single placeholder of the header pattern, and the two line
    // separators leave a blank line between the header and the section text.
    args[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
    HeaderBuffer = new StringBuffer(MessageFormat.format(SamResource.getGlobalString("PROFILE_TEXT_HEADER"), args));
    HeaderBuffer.append(System.getProperty("line.separator"));
    HeaderBuffer.append(System.getProperty("line.separator"));
    m_HeaderString = HeaderBuffer.toString();

    JScrollPane AllScrollPane = new JScrollPane(m_AllTabTextAreaProfile);
    JScrollPane ControllerScrollPane = new JScrollPane(m_ControllerTabTextAreaProfile);
    JScrollPane VolumeGroupScrollPane = new JScrollPane(m_VolumeGroupTabTextAreaProfile);
    JScrollPane VolumeScrollPane = new JScrollPane(m_VolumeTabTextAreaProfile);
    JScrollPane RepositoryScrollPane = new JScrollPane(m_RepositoryTabTextAreaProfile);
    JScrollPane SnapshotScrollPane = new JScrollPane(m_SnapshotTabTextAreaProfile);
    JScrollPane MissingVolumeScrollPane = new JScrollPane(m_MissingVolumeTabTextAreaProfile);
    JScrollPane MirroringScrollPane = new JScrollPane(m_MirroringTabTextAreaProfile);
    JScrollPane DriveScrollPane = new JScrollPane(m_DriveTabTextAreaProfile);
    JScrollPane TrayScrollPane = new JScrollPane(m_TrayTabTextAreaProfile);
    JScrollPane PartitionScrollPane = new JScrollPane(m_PartitionTabTextAreaProfile);

    // Line wrap is off in createTextArea, so long profile lines are reached by scrolling sideways.
    AllScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    ControllerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    VolumeGroupScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    VolumeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    RepositoryScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    SnapshotScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    MissingVolumeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    MirroringScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    DriveScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    TrayScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    PartitionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);
    m_TabbedPane.addTab(Resource.getString("PROFILE_ALL_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_SA"), AllScrollPane);
    m_TabbedPane.addTab(Resource.getString("PROFILE_CONTROLLERS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_CONTROLLER"),
                        ControllerScrollPane);
    m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUME_GROUPS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME_GROUP"),
                        VolumeGroupScrollPane);

    // Because && binds tighter than ||, the premium-feature check and the mirroring-active flag
    // only count together. The flag is true when any one of five conditions holds; for example, an
    // array with no snapshots and no missing volumes but with mirror proxy volumes still gets the
    // nested pane, holding Volumes and Mirroring sub-tabs.
    m_HasVolumeDetailsSubcategories = m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
                                          m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0 ||
                                          m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&
                                          m_Facade.getStorageArrayInfo().getRemoteMirroringActive() ||
                                          m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0 || MissingVolumeList.length > 0;

    if (m_HasVolumeDetailsSubcategories)
    {
      // The plain Volumes area is always the first sub-tab; each further sub-tab is added only
      // under the part of the flag's condition that concerns it.
      m_VolumeDetailsTabbedPane = new JTabbedPane(JTabbedPane.TOP);
      m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"),
                                       VolumeScrollPane);

      if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&
          m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) ||
          m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
          m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
        m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_REPOSITORIES_TAB"), Resource.getIcon(this.getClass(),
                                                                                                          "ICON_PROFILE_REPOSITORY"),
                                         RepositoryScrollPane);

      if (m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
          m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
        m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_SNAPSHOTS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_SNAPSHOT"),
                                         SnapshotScrollPane);

      if (MissingVolumeList.length > 0)
        m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_MISSING_VOLUME_TAB"),
                                         Resource.getIcon(this.getClass(), "ICON_PROFILE_MISSING_VOLUME"), MissingVolumeScrollPane);

      if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&
          m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) ||
          m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0)
        m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_MIRRORING_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_MIRRORING"),
                                         MirroringScrollPane);
      // The nested pane takes the same position the plain volume area would, so TAB_VOLUME_INDEX
      // still points at it.
      m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"),
                          m_VolumeDetailsTabbedPane);
      m_VolumeDetailsTabbedPane.addChangeListener(new VolumeDetailsChangeListener());
    }
    else
    {
      m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"), VolumeScrollPane);
    }

    m_TabbedPane.addTab(Resource.getString("PROFILE_DRIVES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_DRIVE"), DriveScrollPane);
    m_TabbedPane.addTab(Resource.getString("PROFILE_TRAYS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_TRAY"), TrayScrollPane);
    m_TabbedPane.addTab(Resource.getString("PROFILE_MAPPING_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_MAPPINGS"), PartitionScrollPane);
    // Registered after every tab is added, so adding the tabs does not run the listener, and the
    // All tab shown first is not filled by it.
    m_TabbedPane.addChangeListener(new ProfileTabChangeListener());

    // The tabbed pane sits in row 0, takes all spare space in both directions, and has a 20-pixel
    // margin at the top, left and right.
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.weightx = 1d;
    cons.weighty = 1.0;
    cons.fill = cons.BOTH;
    Insets insets = new Insets(20, 20, 0, 20);
    cons.insets = insets;
    ((GridBagLayout)getContentPane().getLayout()).setConstraints(m_TabbedPane, cons);

    getContentPane().add(m_TabbedPane);

    if (iHelpBroker != null)
    {
      // Maps the help key pressed anywhere in the dialog to the same help id that the Help button
      // uses.
      iHelpBroker.enableHelpKey(this.getRootPane(), "sarray_profile", null);
    }

    // The button row sits in row 1 and stretches only horizontally, so spare height goes to the
    // tabbed pane.
    JPanel panelButton = new JPanel();
    panelButton.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
    cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 1;
    cons.gridwidth = 2;
    cons.weightx = 1d;
    cons.fill = cons.HORIZONTAL;
    ((GridBagLayout)getContentPane().getLayout()).setConstraints(panelButton, cons);

    getContentPane().add(panelButton);

    // Save as button
    m_ButtonSaveAs = new JButton();
    m_ButtonSaveAs.addActionListener(this);
    m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
    m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));
    panelButton.add(m_ButtonSaveAs);

    // Close button
    m_ButtonClose = new JButton();
    m_ButtonClose.addActionListener(this);
    m_ButtonClose.setText(Resource.getString("CLOSE"));
    m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    panelButton.add(m_ButtonClose);

    // Help button
    m_ButtonHelp = new JButton();
    // No action listener is added here; the button only acts through enableHelpOnButton when a
    // broker was given.
    m_ButtonHelp.setText(Resource.getString("HELP"));
    m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
    panelButton.add(m_ButtonHelp);

    if (iHelpBroker != null)
    {
      iHelpBroker.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
    }
    CSH.setHelpIDString(m_ButtonHelp, "sarray_profile");

    // Set the title
    setTitle(Resource.getString("PROFILE_TITLE"));

    // Initial focus on the Close button
    this.setInitialFocusTo(m_ButtonClose);
  }

  /**
    Event handler for button press
  */
  public void actionPerformed(ActionEvent iEvent)
  {
    // Buttons are told apart by identity, and events from any other source are ignored.
    Object Source = iEvent.getSource();

    if (Source == m_ButtonClose)
    {
      // Closing goes through a WINDOW_CLOSING event, so the window's normal closing handling runs
      // instead of a direct hide.
      this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
    else if (Source == m_ButtonSaveAs)
    {
      saveProfileData();
    }
  }

  /**
    Creates a read-only text area for a profile section.
  */
  private JTextArea createTextArea()
  {
    TextAreaNoFocus TextArea = new TextAreaNoFocus();

    TextArea.setLineWrap(false);
    // Word wrapping style only has an effect once line wrap is turned on.
    TextArea.setWrapStyleWord(true);
    TextArea.setEditable(false);
    // Empty text is the marker that textIsInitialized reads as a section not yet loaded.
    TextArea.setText("");

    return TextArea;
  }

  /**
   * Logs the exception at trace level 7 when tracing is on, closes and clears the busy window if
   * it is showing, and shows an error message box. It never calls showProfileDialog, so the
   * profile dialog itself stays hidden.
   */
  final void handleException(Exception iException)
  {
    if (Trace.isTracing(7))
    {
      Trace.println(7, "Unknown Exception while retrieving the storage array profile string");
      Trace.printStackTrace(7, iException);
    }

    if (m_BusyWindow != null && m_BusyWindow.isVisible())
    {
      // Closing through an event lets the busy window's own closing handling run.
      m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
    }

    m_BusyWindow = null;

    MessageBox msg = new MessageBox(ProfileDialog.this, SamResource.getString("ERROR"),
                                    SamResource.getString("JAL_RETCODE_UNKNOWN_EXCEPTION"),
                                    18, 4, 10, true);

    msg.setVisible(true);
    return;
  }

  /**
   * Appends the header and then the section text, so calling it on an area that already holds text
   * would repeat the header; the listeners guard against that with textIsInitialized. The content
   * string is computed by the caller before this runs, so the wait cursor covers only the append.
   * The caret goes back to 0 because appending leaves it at the end, which would scroll the view
   * to the bottom.
   */
  private void initializeProfileText(JTextArea iProfileTextArea, String iContentString)
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    iProfileTextArea.append(m_HeaderString);
    iProfileTextArea.append(iContentString);
    iProfileTextArea.setCaretPosition(0);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void saveProfileData()
  {
    // Passes the selected top-level index, so any sub-tab of the nested pane is reported as 3. The
    // parent window must be a MainFrame, or the cast throws ClassCastException.
    new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
    return;
  }

  /**
   * Overrides Window.setVisible: true shows the busy window over the parent and starts a new
   * ProfileLoadThread on each call, while false hides the dialog through the superclass. The real
   * showing happens in showProfileDialog.
   */
  public void setVisible(boolean iShowStatus)
  {
    if (iShowStatus == true)
    {
      m_BusyWindow = new BusyWindow(m_Parent);
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
      new ProfileLoadThread(this).start();
    }
    else
    {
      super.setVisible(false);
    }
  }

  /**
   * Closes the busy window, resets the All area to its top and sizes the dialog before showing it.
   * For example, a preferred width of 540 gives 625 by 350, and a preferred width of 800 gives 800
   * by 350.
   */
  final void showProfileDialog()
  {
    if (m_BusyWindow != null && m_BusyWindow.isVisible())
    {
      m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
    }

    m_BusyWindow = null;

    m_AllTabTextAreaProfile.setCaretPosition(0);
    int Width = this.getPreferredSize().width;
    int Height = DEFAULT_HEIGHT;

    if (Width < DEFAULT_WIDTH)
    {
      Width = DEFAULT_WIDTH;
    }

    this.setSize(new Dimension(Width, Height));
    super.setVisible(true);
  }

  /**
   * Fills a top-level section the first time its tab is selected.
   */
  private class ProfileTabChangeListener
    implements ChangeListener
  {
    ProfileTabChangeListener()
    {
    }

    public void stateChanged(ChangeEvent iEvent)
    {
      JTabbedPane SourcePane = (JTabbedPane)iEvent.getSource();
      Component Component = SourcePane.getSelectedComponent();

      // Selecting the nested pane fills its first sub-tab, the Volumes area, here, because the
      // nested pane's own listener does not run when its selection has not changed.
      if (Component == m_VolumeDetailsTabbedPane && m_HasVolumeDetailsSubcategories)
      {
        if (!textIsInitialized(m_VolumeTabTextAreaProfile))
          initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
      }
      else
      {
        // Every other top-level tab is a JScrollPane whose view is one of the section text areas,
        // which the casts rely on.
        Component = ((JScrollPane)Component).getViewport().getView();
        // Returns when the area already has text, so each section is fetched at most once per
        // dialog; the All area has no branch below.
        if (textIsInitialized((JTextArea)Component))
          return;

        if (Component == m_ControllerTabTextAreaProfile)
        {
          initializeProfileText(m_ControllerTabTextAreaProfile, m_Profile.getControllerSectionString());
        }
        else if (Component == m_VolumeGroupTabTextAreaProfile)
        {
          initializeProfileText(m_VolumeGroupTabTextAreaProfile, m_Profile.getVolumeGroupSectionString());
        }
        else if (Component == m_VolumeTabTextAreaProfile)
        {
          initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
        }
        else if (Component == m_DriveTabTextAreaProfile)
        {
          initializeProfileText(m_DriveTabTextAreaProfile, m_Profile.getDriveSectionString());
        }
        else if (Component == m_TrayTabTextAreaProfile)
        {
          initializeProfileText(m_TrayTabTextAreaProfile, m_Profile.getTraySectionString());
        }
        else if (Component == m_PartitionTabTextAreaProfile)
        {
          initializeProfileText(m_PartitionTabTextAreaProfile, m_Profile.getPartitionSectionString());
        }
      }
      return;
    }

    /**
     * Null or empty text means the section has not been loaded; any other text counts as loaded.
     */
    private boolean textIsInitialized(JTextArea iTextArea)
    {
      String ProfileString = iTextArea.getText();

      if (ProfileString == null || ProfileString.length() == 0)
        return false;
      else
        return true;
    }

  }

  /**
   * Fills a volume sub-tab the first time it is selected inside the nested pane.
   */
  private class VolumeDetailsChangeListener
    implements ChangeListener
  {
    VolumeDetailsChangeListener()
    {
    }

    public void stateChanged(ChangeEvent iEvent)
    {
      JTabbedPane SourcePane = (JTabbedPane)iEvent.getSource();
      // Each sub-tab is a JScrollPane over a section text area, which this cast relies on.
      Component Component = ((JScrollPane)SourcePane.getSelectedComponent()).getViewport().getView();

      // The same rule as the top-level listener applies: a sub-tab with text already loaded is
      // left unchanged.
      if (textIsInitialized((JTextArea)Component))
        return;
      else if (Component == m_VolumeTabTextAreaProfile)
        initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getVolumeSectionString());
      else if (Component == m_RepositoryTabTextAreaProfile)
        initializeProfileText(m_RepositoryTabTextAreaProfile, m_Profile.getRepositorySectionString());
      else if (Component == m_SnapshotTabTextAreaProfile)
        initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getSnapshotSectionString());
      else if (Component == m_MissingVolumeTabTextAreaProfile)
        initializeProfileText(m_MissingVolumeTabTextAreaProfile, m_Profile.getMissingVolumeSectionString());
      else if (Component == m_MirroringTabTextAreaProfile)
        initializeProfileText(m_MirroringTabTextAreaProfile, m_Profile.getMirrorSectionString());
    }

    /**
     * Applies the same null-or-empty rule as ProfileTabChangeListener.textIsInitialized.
     */
    private boolean textIsInitialized(JTextArea iTextArea)
    {
      String ProfileString = iTextArea.getText();

      if (ProfileString == null || ProfileString.length() == 0)
        return false;
      else
        return true;
    }

  }

}
