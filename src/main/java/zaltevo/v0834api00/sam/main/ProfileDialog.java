/*
 * Shows a storage array profile as read-only text in a modal dialog, split across tabs for the
 * whole array, controllers, volume groups, volumes, drives, trays and mappings. Showing the dialog
 * starts a background thread that builds the full profile text from the Profile object, then opens
 * the window on the Swing event thread. Every other tab starts empty and is filled on its first
 * selection by a change listener, which prepends a header naming the array. When the array has
 * snapshot, mirroring, repository or missing-volume data, the Volumes tab becomes a nested tabbed
 * pane with its own listener. Save As passes the Profile and the selected tab index to
 * SaveProfileDialog, and Close sends a window-closing event.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProfileDialog extends ParentModalDialog implements ActionListener
{
    /**
     * These indices follow the order of the addTab calls in the constructor, so Volumes is index 3
     * whether it holds a plain scroll pane or the nested tabbed pane, since both branches add it
     * between Volume Groups and Drives.
     */
    public static final int TAB_ALL_INDEX = 0;
    public static final int TAB_CONTROLLER_INDEX = 1;
    public static final int TAB_VOLUME_GROUP_INDEX = 2;
    public static final int TAB_VOLUME_INDEX = 3;
    public static final int TAB_DRIVE_INDEX = 4;
    public static final int TAB_TRAY_INDEX = 5;
    public static final int TAB_PARTITION_INDEX = 6;
    public static final int NUM_SECTIONS = 6;

    public static final int DEFAULT_WIDTH = 625;
    public static final int DEFAULT_HEIGHT = 350;


    private JButton m_ButtonSaveAs;
    private JButton m_ButtonClose;
    private JButton m_ButtonHelp;
    /**
     * A new busy window is made on each show, and showProfileDialog closes it and sets it back to
     * null.
     */
    private BusyWindow m_BusyWindow = null;
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    private IOInterfaceTypeData[] m_HostInterfaceList = null;
    private IOInterfaceTypeData[] m_HostInterfaceListA = null;
    private IOInterfaceTypeData[] m_HostInterfaceListB = null;

    /**
     * Built from the facade in the constructor; it supplies the full profile string and each
     * section string, and SaveProfileDialog gets the same instance.
     */
    Profile m_Profile;
    private JTabbedPane m_TabbedPane;
    private JTabbedPane m_VolumeDetailsTabbedPane;

    JTextArea m_AllTabTextAreaProfile;
    private JTextArea m_ControllerTabTextAreaProfile;
    private JTextArea m_VolumeGroupTabTextAreaProfile;
    private JTextArea m_RepositoryTabTextAreaProfile;
    private JTextArea m_SnapshotTabTextAreaProfile;
    private JTextArea m_MissingVolumeTabTextAreaProfile;
    private JTextArea m_MirroringTabTextAreaProfile;
    private JTextArea m_VolumeTabTextAreaProfile;
    private JTextArea m_DriveTabTextAreaProfile;
    private JTextArea m_TrayTabTextAreaProfile;
    private JTextArea m_PartitionTabTextAreaProfile;

    private String m_HeaderString;
    /**
     * Stays null until the first show; the background thread uses it to build and append the full
     * profile only once, however many times the dialog is shown.
     */
    String m_ProfileString;

    /**
     * Set once in the constructor; when false, m_VolumeDetailsTabbedPane stays null and the
     * Volumes tab is a plain scroll pane.
     */
    private boolean m_HasVolumeDetailsSubcategories;


    public ProfileDialog(Window parent, StorageArrayFacade facade, HelpBroker hb)
    {
        super(parent);
        GridBagLayout ivjgridBagLayout1 = new GridBagLayout();
        Object[] vols = new Object[1];

        m_Parent = parent;
        m_Facade = facade;
        m_Profile = new Profile(m_Facade);
        // Read once so that the same ghost list decides both whether sub-tabs exist and whether
        // the missing volume sub-tab is added.
        GhostVolumeInfo[] ghosts = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

        getContentPane().setLayout(ivjgridBagLayout1);
        // setVisible is overridden here, and false goes straight to the superclass, so this call
        // does no profile work.
        setVisible(false);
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

        // MessageFormat fills placeholder {0} of the header pattern with the array's user-assigned
        // label.
        vols[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        // The two line separators leave a blank line between the header and the section text, so
        // the header is never empty, and the listeners rely on that to treat a tab as loaded.
        m_HeaderString = MessageFormat.format(SamResource.getGlobalString("PROFILE_TEXT_HEADER"), vols) +
        System.getProperty("line.separator") +
        System.getProperty("line.separator");

        JScrollPane scrollAll = new JScrollPane(m_AllTabTextAreaProfile);
        JScrollPane scrollController = new JScrollPane(m_ControllerTabTextAreaProfile);
        JScrollPane scrollVolumeGroup = new JScrollPane(m_VolumeGroupTabTextAreaProfile);
        JScrollPane scrollVolume = new JScrollPane(m_VolumeTabTextAreaProfile);
        JScrollPane scrollRepository = new JScrollPane(m_RepositoryTabTextAreaProfile);
        JScrollPane scrollSnapshot = new JScrollPane(m_SnapshotTabTextAreaProfile);
        JScrollPane scrollMissingVolume = new JScrollPane(m_MissingVolumeTabTextAreaProfile);
        JScrollPane scrollMirroring = new JScrollPane(m_MirroringTabTextAreaProfile);
        JScrollPane scrollDrive = new JScrollPane(m_DriveTabTextAreaProfile);
        JScrollPane scrollTray = new JScrollPane(m_TrayTabTextAreaProfile);
        JScrollPane scrollPartition = new JScrollPane(m_PartitionTabTextAreaProfile);

        // The text areas never wrap lines, so each pane keeps a horizontal scroll bar for long
        // profile lines.
        scrollAll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollController.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollVolumeGroup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollVolume.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollRepository.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollSnapshot.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollMissingVolume.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollMirroring.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollDrive.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollTray.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPartition.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);
        m_TabbedPane.addTab(Resource.getString("PROFILE_ALL_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_SA"), scrollAll);
        m_TabbedPane.addTab(Resource.getString("PROFILE_CONTROLLERS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_CONTROLLER"), scrollController);
        m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUME_GROUPS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME_GROUP"), scrollVolumeGroup);
        // capability 12 and premium feature 13 decide which volume sub-tabs exist
        m_HasVolumeDetailsSubcategories = (m_Facade.getStorageArrayInfo().isCapabilityEnabled(12)) ||
				    (m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0) ||
				    ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13)) && (m_Facade.getStorageArrayInfo().getRemoteMirroringActive())) ||
				    (m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0) ||
				    (ghosts.length > 0);
        // Each term of m_HasVolumeDetailsSubcategories also appears in at least one sub-tab
        // condition below, so the nested pane always holds Volumes plus at least one other
        // sub-tab: capability 12 or snapshots add Repositories and Snapshots, feature 13 with
        // active mirroring adds Repositories and Mirroring, proxies add Mirroring, and ghosts add
        // Missing Volume.
        if(m_HasVolumeDetailsSubcategories)
        {
            m_VolumeDetailsTabbedPane = new JTabbedPane(JTabbedPane.TOP);

            m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), scrollVolume);
            if(   ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13)) && (m_Facade.getStorageArrayInfo().getRemoteMirroringActive()))
                || (m_Facade.getStorageArrayInfo().isCapabilityEnabled(12))
                || (m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0 ))
            {
                m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_REPOSITORIES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_REPOSITORY"), scrollRepository);
            }
            if(   (m_Facade.getStorageArrayInfo().isCapabilityEnabled(12))
                || (m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0) )
            {
                m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_SNAPSHOTS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_SNAPSHOT"), scrollSnapshot);
            }
            if(ghosts.length > 0)
            {
                m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_MISSING_VOLUME_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_MISSING_VOLUME"), scrollMissingVolume);
            }
            if(    ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13)) && (m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) )
                   || (m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0) )
            {
                m_VolumeDetailsTabbedPane.addTab(Resource.getString("PROFILE_MIRRORING_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_MIRRORING"), scrollMirroring);
            }
            // The nested pane takes the same position as the plain volume scroll pane in the else
            // branch, so the tab index constants still hold.
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), m_VolumeDetailsTabbedPane);
            // This listener handles only switches between sub-tabs; the first Volumes sub-tab is
            // filled by the outer listener when the outer Volumes tab is selected.
            m_VolumeDetailsTabbedPane.addChangeListener(new VolumeDetailsChangeListener());
        }
        else
        {
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), scrollVolume);
        }
        m_TabbedPane.addTab(Resource.getString("PROFILE_DRIVES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_DRIVE"), scrollDrive);
        m_TabbedPane.addTab(Resource.getString("PROFILE_TRAYS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_TRAY"), scrollTray);
        m_TabbedPane.addTab(Resource.getString("PROFILE_MAPPING_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_MAPPINGS"), scrollPartition);
        // Registered after all tabs exist; the All tab is selected from the start and gets its
        // text from setVisible's thread, not from this listener.
        m_TabbedPane.addChangeListener(new ProfileTabChangeListener());

        GridBagConstraints ivjgridBagConstraints0 = new GridBagConstraints();
        ivjgridBagConstraints0.gridx = 0;
        ivjgridBagConstraints0.gridy = 0;
        ivjgridBagConstraints0.weightx = 1.0D;
        ivjgridBagConstraints0.weighty = 1.0D;
        ivjgridBagConstraints0.fill = GridBagConstraints.BOTH;
        // No bottom inset is needed, because the button panel's flow layout adds its own 20-pixel
        // vertical gap.
        ivjgridBagConstraints0.insets = new Insets(20, 20, 0, 20);
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(m_TabbedPane, ivjgridBagConstraints0);
        getContentPane().add(m_TabbedPane);

        //The following enables the F1 help key at this dialog level
        if(hb != null)
        {
            // The same help ID is used for F1 here and for the Help button below.
            hb.enableHelpKey(getRootPane(), "sarray_profile", null);
        }

		JPanel buttonPanel = new JPanel();
		// A 20-pixel horizontal and vertical gap spaces the buttons apart and from the edges of
		// the panel.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));

        GridBagConstraints ivjgridBagConstraints1 = new GridBagConstraints();
        ivjgridBagConstraints1.gridx = 0;
        ivjgridBagConstraints1.gridy = 1;
        ivjgridBagConstraints1.gridwidth = 2;
        ivjgridBagConstraints1.weightx = 1.0D;
        // The panel has no vertical weight, so it keeps its preferred height and the tabbed pane
        // above takes all extra height.
        ivjgridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel, ivjgridBagConstraints1);
        getContentPane().add(buttonPanel);

        //SAVE AS Button
        m_ButtonSaveAs = new JButton();
        m_ButtonSaveAs.addActionListener(this);
        m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
        m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));
        buttonPanel.add(m_ButtonSaveAs);

		//CLOSE Button
        m_ButtonClose = new JButton();
        m_ButtonClose.addActionListener(this);
		m_ButtonClose.setText(Resource.getString("CLOSE"));
		m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		buttonPanel.add(m_ButtonClose);

		//HELP Button
		m_ButtonHelp = new JButton();
		m_ButtonHelp.setText(Resource.getString("HELP"));
		m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(m_ButtonHelp);
        // The Help button has no action listener in this class; clicks only do something through
        // the help broker wired here.
        if(hb != null) //If there is a help broker, the button gets "Help on a jsource"
        {
            hb.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
        }
        // The help ID is set even when there is no broker, so context-sensitive help can still
        // find this button.
        CSH.setHelpIDString(m_ButtonHelp, "sarray_profile");

        setTitle(Resource.getString("PROFILE_TITLE"));

		// Focus starts on Close rather than on a text area or tab.
		super.setInitialFocusTo(m_ButtonClose);
    }

	/**
	 * Close and Save As are told apart by comparing the event source with the button fields; any
	 * other source is ignored.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object event = ae.getSource();

		if(event == m_ButtonClose)
		{
            // Sending WINDOW_CLOSING makes Close go through the same closing path as the window's
            // own close control.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			return;
		}

		if(event == m_ButtonSaveAs)
		{
			saveProfileData();
		}
	}

    /**
     * Each area starts with empty text, which both listeners read as not loaded yet.
     */
    private JTextArea createTextArea()
    {
        JTextArea outTemp = new TextAreaNoFocus();

        outTemp.setLineWrap(false);
        outTemp.setWrapStyleWord(true);
        outTemp.setEditable(false);
        outTemp.setText("");

        return outTemp;
    }

    /**
     * The caller computes the section string before this runs, so the wait cursor covers only the
     * appends; the caret moves to 0 so the tab opens scrolled to the header.
     */
    private void initializeProfileText(JTextArea tabTextArea, String profileText)
    {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        tabTextArea.append(m_HeaderString);
        tabTextArea.append(profileText);
        tabTextArea.setCaretPosition(0);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The selected index is the outer tab, so any Volumes sub-tab gives 3; the parent must be a
     * MainFrame or the cast throws ClassCastException.
     */
    public void saveProfileData()
    {
        new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
    }

    /**
     * Showing does not call the superclass at once: the window appears only after the thread below
     * has gathered the profile data.
     */
    public void setVisible(boolean bShow)
    {
        if(bShow)
        {
			// The busy window to keep other windows from trying to take control.
			m_BusyWindow = new BusyWindow(m_Parent);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

			(new java.lang.Thread() {
				public void run()
				{
    				m_Profile.getHostInterfaces();
    				m_Profile.getRepositoryUtilizationList();

                    if(m_ProfileString == null)
                    {
                        m_ProfileString = m_Profile.getProfileString();
                        m_AllTabTextAreaProfile.append(m_ProfileString);
                    }

					// The window is shown on the Swing event thread once the profile work on this
					// thread has finished.
					SwingUtilities.invokeLater( new Runnable()
							{
								public void run()
								{
									showProfileDialog();
								}
							});

				}
			}).start();
        }
        else //bShow is false, so just change the visibility of the profile window
        {
            super.setVisible(bShow);
        }
    }

	/**
	 * Closes the busy window opened by setVisible, if it is still visible, before sizing and
	 * showing the dialog.
	 */
	final void showProfileDialog()
	{
		if(m_BusyWindow != null && m_BusyWindow.isVisible())
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
		m_BusyWindow = null;

        // Moves the All tab back to the top of the profile text before the window appears.
        m_AllTabTextAreaProfile.setCaretPosition(0);

        // Width is the preferred width but at least DEFAULT_WIDTH, and height is always
        // DEFAULT_HEIGHT: a preferred width of 500 gives 625x350, while 800 gives 800x350.
        int prefWidth = getPreferredSize().width;
        int prefHeight = DEFAULT_HEIGHT;
        if(prefWidth < DEFAULT_WIDTH)
        {
            prefWidth = DEFAULT_WIDTH;
        }
        setSize(new Dimension(prefWidth, prefHeight));
	    super.setVisible(true);    //do the normal setVisible() to show this window
	}

    //========================================================================================//
    //// I N N E R   C L A S S   D E F I N I T I O N S  ////////////////////////////////////////
    //========================================================================================//

    private class ProfileTabChangeListener implements ChangeListener
    {
        ProfileTabChangeListener()
        {
        }

        /**
         * Fills the text area of the newly selected top-level tab on first selection only, using
         * the matching Profile section string.
         */
        public void stateChanged(ChangeEvent ce)
        {
            JTabbedPane tabbedPane = (JTabbedPane)(ce.getSource());
            Component tabComp = tabbedPane.getSelectedComponent();

            // The nested pane is not a scroll pane, so it is handled before the cast below, and
            // its first sub-tab, Volumes, is filled here.
            if((tabComp == m_VolumeDetailsTabbedPane) && (m_HasVolumeDetailsSubcategories))  //m_VolumeTabTextAreaProfile for special cases
            {
                if(!textIsInitialized(m_VolumeTabTextAreaProfile))
                {
                    initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
                }
                return;
            }

            // Every other top-level tab is a JScrollPane whose view is one of the text areas made
            // in the constructor.
            JTextArea textArea = (JTextArea)((JScrollPane)tabComp).getViewport().getView();

            if(textIsInitialized(textArea))
            {
                return;
            }

            // The All tab has no branch here; its text comes from setVisible's background thread.
            if(textArea == m_ControllerTabTextAreaProfile)
            {
                initializeProfileText(m_ControllerTabTextAreaProfile, m_Profile.getControllerSectionString());
                return;
            }
            if(textArea == m_VolumeGroupTabTextAreaProfile)
            {
                initializeProfileText(m_VolumeGroupTabTextAreaProfile, m_Profile.getVolumeGroupSectionString());
                return;
            }
            if(textArea == m_VolumeTabTextAreaProfile)
            {
                initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
                return;
            }
            if(textArea == m_DriveTabTextAreaProfile)
            {
                initializeProfileText(m_DriveTabTextAreaProfile, m_Profile.getDriveSectionString());
                return;
            }
            if(textArea == m_TrayTabTextAreaProfile)
            {
                initializeProfileText(m_TrayTabTextAreaProfile, m_Profile.getTraySectionString());
                return;
            }
            if(textArea == m_PartitionTabTextAreaProfile)
            {
                initializeProfileText(m_PartitionTabTextAreaProfile, m_Profile.getPartitionSectionString());
                return;
            }
        }

        /**
         * A tab counts as loaded once its text is non-empty, which holds after any
         * initializeProfileText call because the header is never empty.
         */
        private boolean textIsInitialized(JTextArea textArea)
        {
            String areaText = textArea.getText();
            if((areaText == null) || (areaText.length() == 0))
            {
                return false;
            }

            return true;
        }
    }

    private class VolumeDetailsChangeListener implements ChangeListener
    {
        VolumeDetailsChangeListener()
        {
        }

        /**
         * Every sub-tab of the nested pane is a JScrollPane, so the cast below holds for each
         * selection.
         */
        public void stateChanged(ChangeEvent ce)
        {
            JTabbedPane tabbedPane = (JTabbedPane)(ce.getSource());
            Component tabComp = tabbedPane.getSelectedComponent();

            JTextArea textArea = (JTextArea)((JScrollPane)tabComp).getViewport().getView();

            if(textIsInitialized(textArea))  //target panel found and text is initialized, so just switch to the panel
            {
                return;
            }

            if(textArea == m_VolumeTabTextAreaProfile) //special case...
            {
                initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getVolumeSectionString());
                return;
            }

            // The repository, snapshot, missing volume and mirroring sub-tabs each load their own
            // section string into their own text area the first time they are selected.
            if(textArea == m_RepositoryTabTextAreaProfile)
            {
                initializeProfileText(m_RepositoryTabTextAreaProfile, m_Profile.getRepositorySectionString());
                return;
            }
            if(textArea == m_SnapshotTabTextAreaProfile)
            {
                initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getSnapshotSectionString());
                return;
            }
            if(textArea == m_MissingVolumeTabTextAreaProfile)
            {
                initializeProfileText(m_MissingVolumeTabTextAreaProfile, m_Profile.getMissingVolumeSectionString());
                return;
            }
            if(textArea == m_MirroringTabTextAreaProfile)
            {
                initializeProfileText(m_MirroringTabTextAreaProfile, m_Profile.getMirrorSectionString());
                return;
            }
        }

        /**
         * Uses the same empty-text rule as the outer listener's copy, so both listeners agree on
         * which tabs still need text.
         */
        private boolean textIsInitialized(JTextArea textArea)
        {
            String areaText = textArea.getText();
            if((areaText == null) || (areaText.length() == 0))
            {
                return false;
            }

            return true;
        }
    }
}
