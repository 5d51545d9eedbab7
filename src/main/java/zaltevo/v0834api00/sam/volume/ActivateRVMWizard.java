/*
 * Drives a three-card wizard that sets aside space for a metadata volume and then turns on
 * mirroring for the storage array. The intro card lists free space that can hold the metadata size
 * read from the facade. Choosing a new volume group sends Next to a card of drive candidates;
 * otherwise Next goes straight to the confirm card. valueChanged records the chosen candidate and
 * the new-group flag from whichever panel fired, enables or disables the Next/Finish button and
 * hands both values to the confirm card. Finish runs two background tasks in a chain, first
 * creating the volume and then activating mirroring, and closing any result or error dialog closes
 * the wizard.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.VolumeLimitChecker;
import zaltevo.v0834api00.sam.util.WizardDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * ActivateRVMWizard activates mirroring by creating a metadata volume.
 */
public class ActivateRVMWizard extends WizardDialog implements ListSelectionListener {
    // supported raid levels
    private static final RAIDLevel[] SUPPORTED_RAID_LEVELS = {new RAIDLevel(5), new RAIDLevel(3), new RAIDLevel(1)};

    private static final int DIALOG_DEFAULT_WIDTH = 600;
    private static final int DIALOG_DEFAULT_HEIGHT = 480;
    /**
     * Card names serve both to register cards with addCard and to match the name passed to
     * showingCard and showedCard.
     */
    private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
    private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
    private static final String CONFIRM_CARD = "ActivateRVMConfirmCard";

    private HelpBroker m_HelpBroker;

    /**
     * Every array query and operation goes through this facade; it is also passed to both
     * selection panels and to the confirm card.
     */
    StorageArrayFacade m_Facade;

    /**
     * Created on first use and set back to null once hidden, so each show after a hide builds a
     * new window.
     */
    private BusyWindow m_BusyWindow;

    // data
    VolumeCandidateInfo m_VolumeCandidate;
    /**
     * Set from the intro panel's new-group choice; it decides whether Next leads to the volume
     * group card and which card Back returns to from the confirm card.
     */
    private boolean m_NewVolumeGroup;
    // volume candidates (extent list or extent & volume lists) need to be retrieved
    private boolean m_GetVolumeCandidates = true;
    /**
     * Kept as the capacity if the facade query in the constructor fails; it sets the intro panel's
     * minimum and the size shown in the intro text and in the not-enough-capacity error.
     */
    long m_MetadataSize = 8388608L;

    // the confirm card
    private ActivateRVMConfirmCard m_ConfirmCard;

    // the extent candidate panel
    private SelectFreeSpacePanel m_SelectFreeSpacePanel;

    // the volume candiate panel
    private VolumeCandidatePanel m_VolumeCandidatePanel;

    // ctor 
    public ActivateRVMWizard(Window window, StorageArrayFacade facade, HelpBroker helpBroker) {
        super(window, Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"), helpBroker, "activate_remote_mirror_intro");

        m_HelpBroker = helpBroker;

        m_Facade = facade;

        // get size of required metadata volume
        try {
            // This query must run before the cards are built, because createSelectFreeSpaceCard
            // reads m_MetadataSize; if the call throws, the initial value above stays.
            m_MetadataSize = m_Facade.getMetadataVolumeNeededCapacity();
        } catch (ManagementOperationFailedException e) {
        }

        // Cards are added in the order intro, volume group, confirm; showedCard and showingCard
        // then choose the next and back card for each step.
        addCard(createSelectFreeSpaceCard(), SELECT_FREE_SPACE_CARD, "activate_remote_mirror_intro");
        addCard(createVolumeGroupCard(), CREATE_VOLUME_GROUP_CARD, "activate_remote_mirror_create_vg");
        // Kept in a field so valueChanged can push the chosen candidate and the group flag into
        // it.
        m_ConfirmCard = new ActivateRVMConfirmCard(this, m_Facade);
        addCard(m_ConfirmCard, CONFIRM_CARD, "activate_remote_mirror_preview");
        setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
    }

    /** 
     * Create the select free space - intro - card.  
     */
    private JPanel createSelectFreeSpaceCard() {
        JPanel selectFreeSpaceCard = new JPanel(new BorderLayout());
        WorkaroundJLabel capacitySelectionLabel = new WorkaroundJLabel();
        TextAreaNoFocus messageTextArea = new TextAreaNoFocus();
        JPanel messagePanel = new JPanel();
        WorkaroundJLabel iconLabel = new WorkaroundJLabel();
        String[] messageArgs = new String[2];

        // select free space panel includes capacity field and list of acceptible
        // free space extent
        m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, true);
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setMinimumVolumeSize(m_MetadataSize);
        // Registering the wizard makes valueChanged run for this panel's selections, with this
        // panel as the event source.
        m_SelectFreeSpacePanel.addListSelectionListener(this);

        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

        iconLabel.setIcon(Resource.getIcon(getClass(), "ACTIVATE_MIRRORING_INTRO_ICON"));
        selectFreeSpaceCard.add(iconLabel, BorderLayout.WEST);

        messageTextArea.setLineWrap(true);
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setEditable(false);
        messageTextArea.setBackground(messagePanel.getBackground());
        messageTextArea.setFont(iconLabel.getFont());
        // The two array entries fill the message format's first and second placeholders: the size
        // converted to MB text, then the localized unit label.
        messageArgs[0] = CapacityConverter.convertToString(m_MetadataSize, CapacityConverter.UNIT_MB);
        messageArgs[1] = Resource.getString("CAPACITY_UNITS_MB");
        messageTextArea.setText(MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_INTRO_TEXT"), messageArgs));
        // A disabled text area cannot be edited or take focus, and the black disabled color keeps
        // the text readable.
        messageTextArea.setDisabledTextColor(Color.black);
        messageTextArea.setEnabled(false);
        messageTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The oversized preferred size lets the text area claim whatever space the vertical
        // BoxLayout can give it, above the strut and the capacity controls.
        messageTextArea.setPreferredSize(new java.awt.Dimension(32767, 32767));

        messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        messagePanel.add(messageTextArea);
        messagePanel.add(javax.swing.Box.createVerticalStrut(20));

        capacitySelectionLabel.setText(Resource.getString("ACTIVATE_MIRRORING_INTRO_CAPACITY_LABEL"));
        capacitySelectionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        messagePanel.add(capacitySelectionLabel);
        messagePanel.add(m_SelectFreeSpacePanel);

        selectFreeSpaceCard.add(messagePanel, BorderLayout.CENTER);
        return selectFreeSpaceCard;
    }

    /**
     * Create the volume group card.
     */
    private JPanel createVolumeGroupCard() {
        JPanel createVolumeGroupCard = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        WorkaroundJLabel icon = new WorkaroundJLabel();
        JPanel introGroup = new JPanel(new GridBagLayout());
        JPanel orphanDrives = new JPanel(new GridBagLayout());
        createVolumeGroupCard.setLayout(new BorderLayout());
        createVolumeGroupCard.add(introGroup, BorderLayout.NORTH);

        icon.setIcon(Resource.getIcon(getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // RELATIVE makes the icon the next-to-last cell of its row, so the text area added next
        // with REMAINDER ends that same row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 5, 15);
        ((GridBagLayout)introGroup.getLayout()).setConstraints(icon, gbc);
        introGroup.add(icon);

        TextAreaNoFocus intro = new TextAreaNoFocus();
        intro.setLineWrap(true);
        intro.setWrapStyleWord(true);
        intro.setEditable(false);
        intro.setBackground(orphanDrives.getBackground());
        intro.setFont(icon.getFont());
        intro.setText(Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TEXT"));
        intro.setDisabledTextColor(Color.black);
        intro.setEnabled(false);
        // The same constraints object is reused; GridBagLayout.setConstraints stores a copy, so
        // changing it here does not affect the icon.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 0, 5, 15);
        ((GridBagLayout)introGroup.getLayout()).setConstraints(intro, gbc);
        introGroup.add(intro);

        orphanDrives.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
        createVolumeGroupCard.add(orphanDrives, BorderLayout.CENTER);

        // create volume candidate panel
        m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this, SUPPORTED_RAID_LEVELS);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 10);
        ((GridBagLayout)orphanDrives.getLayout()).setConstraints(m_VolumeCandidatePanel, gbc);
        orphanDrives.add(m_VolumeCandidatePanel);
        // Selections in this panel reach valueChanged with the candidate panel as the source.
        m_VolumeCandidatePanel.addListSelectionListener(this);

        return createVolumeGroupCard;
    }

     /**
      * Create the metadata and perform activation.  
     */
    public void onFinish() {
        // The busy window covers both chained tasks; the completion handlers hide it.
        showBusyWindow(true);
        BackgroundTask task = new BackgroundTask(new CreateMetadataVolumeComplete()) {
            public void performOp() throws ManagementOperationFailedException {
                // m_VolumeCandidate is read when performOp runs, so it holds the last value set by
                // valueChanged from either panel.
                m_Facade.createMetadataVolume(m_VolumeCandidate);
            }
        };
        // Returns at once; CreateMetadataVolumeComplete then starts the activation step.
        task.start();
    }

    /**
     * Shows or hides the busy window.  
     */
    private void showBusyWindow(boolean show) {
        if (show) {
            if (m_BusyWindow == null) {
                m_BusyWindow = new BusyWindow(this);
            }
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
        } else {
            if (m_BusyWindow != null) {
                // Sends a WINDOW_CLOSING event to the busy window and clears the field; calling
                // with false when no window exists does nothing.
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
                m_BusyWindow = null;
            }
        }
    }

    /**
     * Sets the next card after a card is shown.
     */
    public void showedCard(String name) {
        // Example: if the new-group option is chosen on the intro card, Next leads to the volume
        // group card; otherwise it skips to the confirm card. Other cards keep the base class
        // behaviour.
        if (name.equals(SELECT_FREE_SPACE_CARD)) {
            if (m_NewVolumeGroup) {
                setNextCard(CREATE_VOLUME_GROUP_CARD);
            } else {
                setNextCard(CONFIRM_CARD);
            }
        } else {
            super.showedCard(name);
        } 
    }

    /**
     * Updates the title, candidates and back card before a card is shown.
     */
    public void showingCard(String name) {
        if (name.equals(SELECT_FREE_SPACE_CARD)) {
            setTitle(Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"));

            // Free extents are re-read each time the intro card shows, until the volume group or
            // confirm card clears this flag; after that only a new-group choice sets it again.
            if (m_GetVolumeCandidates) {
                m_SelectFreeSpacePanel.populateFreeExtentList();
            }
        } else if (name.equals(CREATE_VOLUME_GROUP_CARD)) {
            setTitle(Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TITLE"));

            // repopulate volume candidate panel
            if (m_GetVolumeCandidates) {
                // The tables are filled once for each new-group choice; clearing the flag stops
                // moving back and forth from reloading them.
                m_VolumeCandidatePanel.populateTables();
                m_GetVolumeCandidates = false;
            } // ifend

        } else if (name.equals(CONFIRM_CARD)) {
            setTitle(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TITLE"));
            // disable volume candidate get flag
            m_GetVolumeCandidates = false;
        } // ifend

        if (name.equals(CONFIRM_CARD)) {
            // Without a new group, the confirm card was reached straight from the intro card, so
            // Back must skip the volume group card; with one, the base class sets the back card.
            if (!m_NewVolumeGroup) {
                setBackCard(SELECT_FREE_SPACE_CARD);
            } else {
                super.showingCard(name);
            } 
        } else {
            super.showingCard(name);
        } 
    }

    /**
     * Enables or diables the finish button based on whether a volume candidate is 
     * selected or not.  
     */
    public void valueChanged(ListSelectionEvent e) {
        Component source = (Component)e.getSource();
        
        // Events from a selection still in progress are skipped here, but the confirm card is
        // still updated below on every event.
        if (!e.getValueIsAdjusting()) {
            if (source == m_SelectFreeSpacePanel) {
                m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
                m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();

                // get volume candidates if a new volume group is being created
                if (m_NewVolumeGroup) {
                    // A new-group choice marks the drive candidates for reloading the next time
                    // the volume group card shows.
                    m_GetVolumeCandidates = true;
                } // ifend
                                                
                // if neither a new volume group is being created nor a volume candidate
                // is selected inform user not enough capacity available   
                if (m_VolumeCandidate == null && !m_NewVolumeGroup) {
                    // Reached when the intro panel gives neither a candidate nor a new-group
                    // choice; the error states the metadata size in MB.
                    String [] messageArgs = new String[2]; 
                    MessageBox infoDialog;
                    messageArgs[0] = CapacityConverter.convertToString(m_MetadataSize, CapacityConverter.UNIT_MB);
                    messageArgs[1] = Resource.getString("CAPACITY_UNITS_MB");

                    infoDialog = new MessageBox(this, 
                                                SamResource.getGlobalString("ERROR"), 
                                                MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_NOT_ENOUGH_CAPACITY"), messageArgs), 
                                                18, 
                                                4, 
                                                10, 
                                                true);
                    infoDialog.addWindowListener(new WindowAdapter() {
                       public void windowClosed(WindowEvent ev) {
                           // Closing the error dialog also closes the whole wizard by sending it a
                           // WINDOW_CLOSING event.
                           dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                       }
                      }
                    );
                    infoDialog.setVisible(true);
                } // ifend
            } else if (source == m_VolumeCandidatePanel) {
                m_VolumeCandidate = (VolumeCandidateInfo)m_VolumeCandidatePanel.getVolumeCandidate();
                // The trace string is built only when tracing at that level is on.
                if (Trace.isTracing(64)) {
                    Trace.println(64, "VolumeCandidatePanel valueChanged event, VolumeCandidate: " + m_VolumeCandidate);
                } 
            } // end if

            // enable or disable finish button as necessary
            if (source == m_SelectFreeSpacePanel) {
                // On the intro card Next is allowed for either a chosen extent or the new-group
                // option; the new group still needs a drive candidate on the next card.
                if (m_NewVolumeGroup || m_VolumeCandidate != null) {
                    m_NextFinishButton.setEnabled(true);
                } else {
                    m_NextFinishButton.setEnabled(false);
                } 
            } else {
                // same button is used for next as well as finish
                // in the wizard. Finish is enabled only if a volume candidate
                // is selected.
                if (m_VolumeCandidate == null) {
                    // On the volume group card this button acts as Finish, so it stays off until a
                    // drive candidate is selected.
                    m_NextFinishButton.setEnabled(false);
                } else {
                    m_NextFinishButton.setEnabled(true); 
                } // ifend
            } // ifend     
       } // ifend

       // set extents in confirm card   
       m_ConfirmCard.setVolumeCandidate(m_VolumeCandidate);
       // Runs for every event, adjusting or not, so the confirm card always shows the latest
       // candidate and group flag.
       m_ConfirmCard.setNewVolumeGroup(m_NewVolumeGroup);
    } 

    /**
     * Starts activation once the metadata volume has been created.
     */
    class CreateMetadataVolumeComplete implements BackgroundTaskComplete {
        /**
         * Second link of the chain: once the metadata volume exists, a new background task
         * activates mirroring and ActivateRVMComplete reports the outcome, while the busy window
         * stays up.
         */
        public void done() {
            BackgroundTask task = new BackgroundTask(new ActivateRVMComplete()) {
                public void performOp() throws ManagementOperationFailedException {
                    m_Facade.activateMirroring();
                }
            };
            task.start();
        }

        public void handleException(Exception e) {
            String msg;
            MessageBox infoDialog;

            // The busy window is hidden before any branch, so it is already gone when the
            // return-code branch below calls done.
            showBusyWindow(false);
            if (e instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException jalException = (ManagementOperationFailedException)e;
                // A facade failure is shown with the localized text for its return code; any other
                // exception falls back to its toString.
                msg = SamResource.getErrorString(jalException.getJALReturnCode());
                // on return code 0xa0 activation still goes ahead
                if (jalException.getJALReturnCode().getValue() == 0xa0)
                {
                    // For this one return code, creation counts as done and the activation task
                    // still starts.
                    done();
                    return;
                }
            } else {
                msg = e.toString();
            }

            // show the error message
            infoDialog = new MessageBox(ActivateRVMWizard.this, 
                                        SamResource.getGlobalString("ERROR"), 
                                        msg, 
                                        18, 
                                        4, 
                                        10, 
                                        true);
            infoDialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent ev) {
                    dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                }
            });
            // Closing the error dialog closes the wizard, so no retry happens from here.
            infoDialog.setVisible(true);
        }
    }

    /** Activate mirroring task complete on success displaying appropriate messages
     * or handle any errors that occurred.
     */
    class ActivateRVMComplete implements BackgroundTaskComplete {
        /**
         * Builds the success text from the array's mirror limit: a limit of 8, for example, fills
         * the format with 8, while a limit of Integer.MAX_VALUE selects the plain text with no
         * number.
         */
        public void done() {
            Object[] args = new Object[1];
            String msg;
            MessageBox infoDialog;
            VolumeLimitChecker vlc;

            // The array info is read here, after activation has succeeded.
            vlc = new VolumeLimitChecker(m_Facade.getStorageArrayInfo());

            if (vlc.getLimitMirrors() < Integer.MAX_VALUE) {
                args[0] = new Integer(vlc.getLimitMirrors());
                msg = MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT_LIMITS"), args);
            } else {
                msg = Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT");
            } // endif

            // The busy window is hidden only once the message text is ready, just before the
            // dialog appears.
            showBusyWindow(false);

            // display activation complete message
            infoDialog = new MessageBox(ActivateRVMWizard.this, 
                                        Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TITLE"), 
                                        msg, 
                                        2, 
                                        4, 
                                        10, 
                                        true);
            infoDialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent ev) {
                    dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                }
            });
            infoDialog.setVisible(true);
        }

        /**
         * Same error path as the creation step, but no return code lets the flow go on; closing
         * the dialog closes the wizard.
         */
        public void handleException(Exception e) {
            String msg;
            MessageBox infoDialog;

            showBusyWindow(false);

            //check exception type
            if (e instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException jalException = (ManagementOperationFailedException)e;
                msg = SamResource.getErrorString(jalException.getJALReturnCode());
            } else {
                msg = e.toString();
            }

            // show the error message
            infoDialog = new MessageBox(ActivateRVMWizard.this, SamResource.getGlobalString("ERROR"), msg, 18, 4, 10, true);
            infoDialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent ev) {
                    dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
                }
            });
            infoDialog.setVisible(true);
        }
    }
}
