package zaltevo.v0834api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.VolumeLimitChecker;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;
import zaltevo.v0834api00.sam.volume.ActivateRVMWizard;
import zaltevo.v0834api00.sam.volume.CreateRVMWizard;
import zaltevo.v0834api00.sam.volume.CreateSnapshotWizard;
import zaltevo.v0834api00.sam.volume.CreateVolumeWizard;
import zaltevo.v0834api00.symbol.Controller;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.VolumeGroupRef;
import zaltevo.v0834api00.symbol.VolumeRef;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This class implements the logic behind an action caused by some operation on
 * the Configuration View -- namely, the Properties call and context menu
 * operations.
 */

public class ConfigViewExecutor implements ActionListener, BackgroundTaskComplete {

    // Members =================================================================
    final static int UNKNOWN_TASK = -1;
    // -- Controller tasks --
    final static int TASK_UNQUIESCE_CONTROLLER = 6;

    // -- Volume tasks --
    final static int TASK_DELETE_VOLUME = 7;
    /**
     * Task codes must stay distinct, because every switch on m_CurrentTask matches them by value.
     * The code here uses them only as switch labels, so the gaps in the numbering play no part.
     */
    final static int TASK_SET_VOLUME_SEGMENT_SIZE = 8;
    final static int TASK_FORMAT_VOLUME = 9;
    final static int TASK_CHANGE_VOLUME_OWNERSHIP = 10;
    final static int TASK_SET_RAID_LEVEL = 11;
    final static int TASK_DEFRAG_VOLUME_GROUP = 12;
    final static int TASK_PLACE_VOLUME_GROUP_ONLINE = 13;
    final static int TASK_PLACE_VOLUME_GROUP_OFFLINE = 14;
    final static int TASK_INIT_VOLUME_GROUP = 15;
    final static int TASK_REVIVE_VOLUME_GROUP = 16;
    final static int TASK_DELETE_VOLUME_GROUP = 17;
    final static int TASK_CHANGE_VOLUME_GROUP_OWNERSHIP = 18;

    // -- Controller tasks --
    final static int TASK_SET_CONTROLLER_ONLINE = 19;
    final static int TASK_REDISTRIBUTE_VOLUMES = 20;
    final static int TASK_SET_CONTROLLER_ACTIVE = 21;
    final static int TASK_QUIESCE_CONTROLLER = 22;
    final static int TASK_SET_CONTROLLER_OFFLINE = 24;

    // -- Drive tasks --
    final static int TASK_RECONSTRUCT_DRIVE = 26;
    final static int TASK_UNSET_HOT_SPARE = 27;
    final static int TASK_INITIALIZE_DRIVE = 28;
    final static int TASK_SET_HOT_SPARE = 29;
    final static int TASK_FAIL_DRIVE = 30;
    final static int TASK_REVIVE_DRIVE = 31;

    // -- Snapshot tasks --
    final static int TASK_DISABLE_SNAPSHOT = 33;
    final static int TASK_RECREATE_SNAPSHOT = 34;
    final static int TASK_DELETE_SNAPSHOT_VOLUME = 35;
    final static int TASK_DELETE_GHOST_VOLUME = 36;

    // -- Mirror role and mirror volume tasks --
    final static int TASK_CHANGE_ROLE_UNFORCE = 37;
    final static int TASK_CHANGE_ROLE_FORCE = 38;
    final static int TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP = 39;

    // -- Mirroring tasks --
    final static int TASK_DEACTIVATE_MIRRORING = 40;
    final static int TASK_SYNCHRONIZE_MIRROR = 41;
    final static int TASK_ACTIVATE_HELPER = 42;

    // -- Storage array tasks --
    final static int TASK_AUTO_CONFIG = 1;
    final static int TASK_RESET_CONFIG = 2;
    final static int TASK_SET_CONTROLLER_CLOCKS = 3;

    final static int VOLUME_FORMAT_SLEEP_PERIOD = 500;
    /**
     * Set by each public entry method before its dialog opens. actionPerformed, done,
     * handleException and GetOkListener all dispatch on this one field, so a second operation
     * started before the first finishes overwrites it.
     */
    int m_CurrentTask = UNKNOWN_TASK;
    /**
     * The selection the pending operation acts on. The private task methods read it after
     * confirmation, for example to look up the volume group again.
     */
    SelectionEvent m_CurrentEvent = null;

    /** The current volume being worked on */
    VolumeInfo m_Volume = null;

    /** The current set of volumes being worked on */
    VolumeInfo[] m_Volumes;

    /** The current segment size being set */
    int m_SegmentSize = 0;
    private BusyWindow m_BusyWindow;

    /** The current RAID level being set */
    RAIDLevel m_RaidLevel = new RAIDLevel();
    /**
     * Stays -1 until setRaidLevel() stores the chosen level. changeRaidLevel() copies it into
     * m_RaidLevel only after confirmation.
     */
    private int m_NewRaidLevel = -1;

    /** The current role to change to for mirror volume */
    int m_ToRole = 2;

    /** The MirrorProxyVolumeInfo object indicating a mirror volume to be dealt with */
    MirrorProxyVolumeInfo m_MirrorInfo = null;

    /** A flag set when only the local mirror relationship was removed */
    boolean m_OnlyLocalMirrorRemoved;

    JFrame m_Parent;
    StorageArrayFacade m_StorageArrayFacade;
    ConfirmationBox m_CurrentConfirmationBox = null;
    ControllerInfo m_NewGroupOwner = null;
    HelpBroker m_HelpBroker;

    // Construction ============================================================

    /**
     * Constructor
     */
    public ConfigViewExecutor(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker) {
        super();
        m_StorageArrayFacade = facade;
        m_Parent = parent;
        m_HelpBroker = helpBroker;
    }

    /**
     * Reads m_OnlyLocalMirrorRemoved of the given executor. The flag is set false before every
     * mirrored delete starts, and done() and handleException() read it afterwards.
     */
    static boolean access$5(ConfigViewExecutor executor) {
        return executor.m_OnlyLocalMirrorRemoved;
    }

    // Events ==================================================================

    /**
     * Handles the user's confirmation of actions.
     */
    public void actionPerformed(ActionEvent event) {
        // Ignore the "Closed" command -- nothing needs to be done.

        if (event.getActionCommand().equalsIgnoreCase("Closed"))
            return;

        // Any command other than "Closed" runs the pending task. Tasks with no case here do
        // nothing on confirmation: redistribution, unquiesce, placing a group online and setting a
        // hot spare.
        switch (m_CurrentTask) {

            case TASK_SET_CONTROLLER_OFFLINE:
                setControllerOffline();
                break;

            case TASK_DELETE_VOLUME:
                deleteVolume();
                break;

            case TASK_SET_VOLUME_SEGMENT_SIZE:
                setSegmentSize();
                break;

            case TASK_FORMAT_VOLUME:
                formatVolume();
                break;

            case TASK_CHANGE_VOLUME_OWNERSHIP:
                changeVolumeOwnership();
                break;

            case TASK_SET_RAID_LEVEL:
                changeRaidLevel();
                break;

            case TASK_DEFRAG_VOLUME_GROUP:
                defragmentVolumeGroup();
                break;

            case TASK_PLACE_VOLUME_GROUP_OFFLINE:
                placeVolumeGroupOffline();
                break;

            case TASK_INIT_VOLUME_GROUP:
                initVolumeGroup();
                break;

            case TASK_REVIVE_VOLUME_GROUP:
                reviveVolumeGroup();
                break;

            case TASK_DELETE_VOLUME_GROUP:
                deleteGroup();
                break;

            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
                changeVolumeGroupOwnership();
                break;

            case TASK_SET_CONTROLLER_ONLINE:
                setControllerOnline();
                break;

            case TASK_SET_CONTROLLER_ACTIVE:
                setControllerActive();
                break;

            case TASK_QUIESCE_CONTROLLER:
                quiesceController();
                break;

            case TASK_RECONSTRUCT_DRIVE:
                reconstructDrive();
                break;

            case TASK_UNSET_HOT_SPARE:
                unsetHotSpare();
                break;

            case TASK_INITIALIZE_DRIVE:
                initializeDrive();
                break;

            case TASK_FAIL_DRIVE:
                failDrive();
                break;

            case TASK_REVIVE_DRIVE:
                reviveDrive();
                break;

            case TASK_DISABLE_SNAPSHOT:
                disableSnapshot();
                break;

            case TASK_RECREATE_SNAPSHOT:
                recreateSnapshot();
                break;

            // Snapshot and ghost deletions share deleteVolume() with plain volumes. The selection
            // stored in m_CurrentEvent is what tells them apart.
            case TASK_DELETE_SNAPSHOT_VOLUME:
                deleteVolume();
                break;

            case TASK_DELETE_GHOST_VOLUME:
                deleteVolume();
                break;

            case TASK_CHANGE_ROLE_UNFORCE:
                changeRoleUnforce();
                break;

            case TASK_CHANGE_ROLE_FORCE:
                changeRoleForce();
                break;

            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:
                deleteVolumeWithMirrorRelationship();
                break;

            case TASK_DEACTIVATE_MIRRORING:
                deactivateMirroring();
                break;

            case TASK_SYNCHRONIZE_MIRROR:
                synchronizeMirror();
                break;

            case TASK_ACTIVATE_HELPER:
                // The activation prompt is closed before the wizard opens. activateMirroring()
                // does not read the stored event.
                m_CurrentConfirmationBox.done();                
                activateMirroring( m_CurrentEvent );
                break;

            case TASK_AUTO_CONFIG:
                // The confirmation box itself is handed to the task, not this executor.
                autoConfig(m_CurrentConfirmationBox);
                break;

            case TASK_RESET_CONFIG:
                // Only this task receives the dialog that raised the event along with the event
                // itself.
                resetConfig((ConfirmationDialog)event.getSource(), event);
                break;

            case TASK_SET_CONTROLLER_CLOCKS:
                setControllerClocks(m_CurrentConfirmationBox);
                break;

        }
    }

    // Operations ==============================================================

    public void activateMirroring( SelectionEvent event ) {
    	// Opens the activation wizard centred over the main frame. The event argument is not used.
    	ParentModalDialog activateRVMWizard = new ActivateRVMWizard( m_Parent, m_StorageArrayFacade, m_HelpBroker );
    	centerComponentOverMain( activateRVMWizard );
    	activateRVMWizard.setVisible(true);                	    	
    }
    
    /**
     * Confirms the automatic configuration of the storage array.
     */
    public void autoConfig() {
        m_CurrentTask = TASK_AUTO_CONFIG;
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_AUTO_CONFIG_TITLE"),
                                   Resource.getString("MB_AUTO_CONFIG_TEXT"),
                                   3, 8, 11);
        // Confirming reaches actionPerformed, which passes this same box to an AutoConfigTask.
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    private void autoConfig(ConfirmationBox confirmBox) {
        new AutoConfigTask(this, confirmBox).start();
    }

    /**
     *  Set the location of the window to be centered over the top level frame.
     *  Adjust it so that its entirely visible though.
     */
    private void centerComponentOverMain(Window c) {
        Dimension mainSize = m_Parent.getSize();
        // getLocationOnScreen needs m_Parent to be showing. Otherwise AWT throws
        // IllegalComponentStateException.
        Point p = m_Parent.getLocationOnScreen();
        Rectangle newDialogSize = c.getBounds();
        // Halves the size difference with a shift. For example, a frame at (100, 50) sized 800x600
        // and a dialog of 400x300 give (300, 200). A dialog larger than the frame gives a negative
        // offset that rounds toward minus infinity, so -101 >> 1 is -51.
        int locationX = p.x + ((mainSize.width - newDialogSize.width) >> 1);
        int locationY = p.y + ((mainSize.height - newDialogSize.height) >> 1);

        // now make sure that the window is entirely visible or at 0, 0
        Dimension screenSize = c.getToolkit().getScreenSize();
        // first, decide which direction we should move it
        if (locationY + newDialogSize.height > screenSize.height) {
            // A dialog that would run off the bottom is pinned to the bottom edge and moved beside
            // the frame. It goes right of the frame when the frame's left edge is in the left half
            // of the screen, otherwise left of it. For example, on a 1024x768 screen with the
            // frame at (600, 500) sized 800x600 and a 400x300 dialog, y becomes 468. Since 600 is
            // not below 512, x becomes 600 - 400 = 200.
            locationY = screenSize.height - newDialogSize.height;
            if (p.x < screenSize.width >> 1) // move it right
            {
                locationX = p.x + mainSize.width;
            }
            else // move it left
            {
                locationX = p.x - newDialogSize.width;
            }
        }
        // The right-edge clamp runs after the side choice, so a dialog moved right of the frame is
        // still pulled back onto the screen.
        if (locationX + newDialogSize.width > screenSize.width) {
            locationX = screenSize.width - newDialogSize.width;
        } // if locationX less than 0
        // The zero clamps run last, so a dialog larger than the screen ends at the top-left corner
        // rather than off screen to the left or above.
        if (locationX < 0) {
            locationX = 0;
        }
        if (locationY < 0) {
            locationY = 0;
        }
        // set location
        c.setLocation(locationX, locationY);
    }

    /**
     * Change a volume group's RAID level.
     */
    private void changeRaidLevel() {
        // m_RaidLevel takes the level chosen in setRaidLevel() only now, at confirmation time.
        m_RaidLevel.setValue(m_NewRaidLevel);

        new ChangeRaidLevelTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Deal with the user's request to change the role of a mirror volume to primary or secondary.
     *
     * @param event the SelectionEvent indicating the mirror volume to be changed the the new role
     * @param newRole the new role, 0 for primary or 1 for secondary
     */
    public void changeRole(SelectionEvent event, int newRole) {
        final Object [] args = new Object[1];
        String title;
        String message;
        String helpId;

        Trace.println(64, "Entering ConfigViewExecutor::changeRole.");

        m_CurrentEvent = event;
        m_CurrentTask = TASK_CHANGE_ROLE_UNFORCE;
        // 0 and 1 are the only roles accepted by the switch below and by handleException(). Any
        // other value is traced and dropped there.
        m_ToRole = newRole;
        m_MirrorInfo = event.getMirrorProxyVolumeInfo();
        // Cleared so that, on the snapshot-warning path, done() and handleException() find null
        // and skip closing a box.
        m_CurrentConfirmationBox = null;

        // If we're changing *to* secondary ...
        if (m_ToRole == 1) {

            // ... and this is a base volume ...
            if (event.getVolume().isBaseVolume()) {

                // Only a base volume being made secondary takes this path. The number of its
                // snapshot volumes is inserted as {0} in the warning text.
                VolumeRef volumeRef = event.getVolume().getVolumeRef();
                SnapshotVolumeInfo [] snapshotVolumeInfos = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(volumeRef);
                args[0] = new Integer(snapshotVolumeInfos.length);

                // .... then warn the user about the primary base's existing snapshot volumes.
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(
                    m_Parent,
                    Resource.getString("MB_TO_SECONDARY_SNAPSHOT_TITLE"),
                    MessageFormat.format(Resource.getString("MB_TO_SECONDARY_UNFORCE_SNAPSHOT_TEXT"), args),
                    Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                    UIManager.getIcon("OptionPane.warningIcon"));

                confirmationDialog.setActionListener(this);
                confirmationDialog.setVisible(true);

                // Returns before the switch, so no ConfirmationBox or help ID is set up.
                // Confirmation still reaches changeRoleUnforce() through actionPerformed, since
                // m_CurrentTask is already set.
                return;
            }
        }

        switch (m_ToRole) {

            case 0:

                title = Resource.getString("MB_TO_PRIMARY_TITLE");
                message = Resource.getString("MB_TO_PRIMARY_UNFORCE_TEXT");
                helpId = "change_to_primary";

                break;

            case 1:

                title = Resource.getString("MB_TO_SECONDARY_TITLE");
                message = Resource.getString("MB_TO_SECONDARY_UNFORCE_TEXT");
                helpId = "change_to_secondary";

                break;

            default:

                Trace.println(64, "Wrong mirror role to change to.");
                return;
        }

        m_CurrentConfirmationBox = new ConfirmationBox(
            m_Parent,
            title, message,
            2, 23, 11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setHelpID(m_HelpBroker, helpId);
        m_CurrentConfirmationBox.setVisible(true);
    }


    /**
     * Deal with the user's request to force changing the role of a mirror volume to primary
     * or secondary.
     */
    private void changeRoleForce() {
        // As with the other confirmation-box tasks, the open box is passed to the task in place of
        // this executor.
        new ForceChangeMirrorRoleTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Change the role of a mirror volume to primary or secondary. This is called only
     * after the operation has been confirmed.
     */
    private void changeRoleUnforce() {
        // This executor is the completion callback. done() then closes the confirmation box when
        // one exists, and handleException() can offer the forced change.
        new ChangeMirrorRoleTask(this, this).start();
    }


    /**
     * Change the ownership of all volumes in the current volume group to the
     * controller chosen in m_NewGroupOwner.
     */
    private void changeVolumeGroupOwnership() {
        // This executor is the completion callback, so done() can close the box and show the
        // success note.
        new ChangeVolumeGroupOwnershipTask(this, this).start();
    }


    /**
     * Asks to move every volume in the selected group to the controller in slot position. Returns
     * silently when all volumes are already owned by, and preferred to, that slot.
     */
    public void changeVolumeGroupOwnership(int position, SelectionEvent event) {
        boolean mirrorsExist = false;
        boolean sameController = true;
        boolean mixedOwnership = false;
        int controller1 = 0;
        int controller2 = 0;
        final int ONE = 1;
        final int TWO = 2;
        VolumeGroupRef volumeGroupRef;
        VolumeInfo[] volumes;

        m_CurrentTask = TASK_CHANGE_VOLUME_GROUP_OWNERSHIP;
        m_CurrentEvent = event;

        // If all volumes are owned by the same controller (and they're
        // preferred to that controller), and it matches the desired
        // owner, we don't need to change anything. We check all volumes in the
        // volume group for safety.
        volumeGroupRef = event.getVolumeGroup().getVolumeGroupRef();
        volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupRef);
        // Counts volumes whose current and preferred slot are both 1 or both 2. Any other
        // combination marks the group as mixed. The mirror lookup stops after the first mirror is
        // found.
        for (int q = 0; q < volumes.length; q++) {
            if (mirrorsExist == false) {
                MirrorProxyVolume thisMirror = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(volumes[q]);
                if (thisMirror != null)
                    mirrorsExist = true;
            }
            int currentController = volumes[q].getCurrentManagerInfo().getPhysicalLocation().getSlot();
            int preferredController = volumes[q].getPreferredManagerInfo().getPhysicalLocation().getSlot();
            if (currentController == ONE && preferredController == ONE)
                controller1++;
            else if (currentController == TWO && preferredController == TWO)
                controller2++;
            else
                mixedOwnership = true;
        }

        // Simplify to decide if all volumes are owned by the same controller
        if (mixedOwnership == false && controller2 == 0 && controller1 > 0) {
            // For example, three volumes all current and preferred on slot 1 give controller1 3,
            // controller2 0 and mixed false, which counts as the same controller. An empty group
            // leaves both counts at 0, is treated as not the same controller, and still gets the
            // dialog.
            sameController = true;
        }
        else if (mixedOwnership == false && controller1 == 0 && controller2 > 0) {
            sameController = true;
        }
        else {
            sameController = false;
        }

        // New decision to see if we care
        if ((sameController == true) && (controller1 > 0) && position == 1) {
            // Nothing to change: the requested slot already owns every volume and is preferred for
            // it.
            return;
        }
        else if ((sameController == true) && controller1 == 0 && controller2 > 0 && position == 2) {
            return;
        }

        // Takes the first controller whose physical slot equals position.
        m_NewGroupOwner = null;
        ControllerInfo[] controllers = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        for (int q = 0; q < controllers.length; q++) {
            if (position == controllers[q].getPhysicalLocation().getSlot()) {
                m_NewGroupOwner = controllers[q];
                break;
            }
        }

        String text = null;
        // A mirror anywhere in the group switches to the mirror-specific warning text.
        if (mirrorsExist == true) {
            text = Resource.getString("MB_CHANGE_MIRROR_OWNER_GROUP_TEXT");
        } else {
            text = Resource.getString("MB_CHANGE_OWNER_GROUP_TEXT");
        }

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"),
                                   text,
                                   Resource.getIcon(getClass(), "MB_ICON_CHANGE_OWNER_DIALOG"),
                                   8, 11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    private void changeVolumeGroupOwnershipSuccessful() {
        // The ownership box stays open while the task runs. It is closed here on success, or in
        // handleException() on failure.
        m_CurrentConfirmationBox.done();

        // The success note appears only when capability 5 is enabled. Otherwise the change
        // completes without a message.
        if (m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5)) {
            MessageBox mb = new MessageBox(m_Parent,
                                           Resource.getString("MB_CHANGE_OWNER_GROUP_SUCCESS_TITLE"),
                                           Resource.getString("MB_CHANGE_OWNER_GROUP_SUCCESS_TEXT") +
                                           Resource.getString("MB_CHANGE_OWNER_NOTE"),
                                           3,
                                           4, 10);
            mb.setVisible(true);
        }
    }


    /**
     * Change the ownership of the current volume to the controller chosen in
     * m_NewGroupOwner.
     */
    private void changeVolumeOwnership() {
        // This executor is the completion callback, so done() closes the box and reports success.
        new ChangeVolumeOwnershipTask(this, this).start();
    }

    /**
     * Asks to move one volume to the controller in slot position. Nothing happens when that slot
     * is already both its current and preferred owner.
     */
    public void changeVolumeOwnership(int position, SelectionEvent event) {
        Controller currentLocation = null;
        Controller preferredLocation = null;
        ControllerInfo[] controllers;
        MirrorProxyVolume thisMirror = null;

        m_CurrentEvent = event;
        m_CurrentTask = TASK_CHANGE_VOLUME_OWNERSHIP;
        m_CurrentEvent = event;

        // Nothing to do if the controller already owns and is preferred for the volume.
        currentLocation = event.getVolume().getCurrentManagerInfo();
        preferredLocation = event.getVolume().getPreferredManagerInfo();
        // Both slots must match. A volume currently on the slot but preferred elsewhere still gets
        // the dialog.
        if (position == currentLocation.getPhysicalLocation().getSlot() &&
            position == preferredLocation.getPhysicalLocation().getSlot()) {
            return;
        }

        // Shares m_NewGroupOwner with the group-ownership path. The first controller whose slot
        // equals position is taken.
        controllers = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        for (int q = 0; q < controllers.length; q++) {
            if (position == controllers[q].getPhysicalLocation().getSlot()) {
                m_NewGroupOwner = controllers[q];
                break;
            }
        }

        // See if this is a mirror
        VolumeInfo selectedVolume = event.getVolume();
        thisMirror = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(selectedVolume);
        // Only a mirror whose local role value is 0 gets the mirror text. Other mirror roles use
        // the ordinary text.
        if ((thisMirror != null) && (thisMirror.getLocalRole().getValue() == 0)) {

            // Display a different message box if the volume is a mirror primary.
            m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                       Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"),
                                       Resource.getString("MB_CHANGE_MIRROR_OWNER_TEXT"),
                                       Resource.getIcon(getClass(), "MB_ICON_CHANGE_OWNER_DIALOG"),
                                       8, 11);
            m_CurrentConfirmationBox.setActionListener(this);
            m_CurrentConfirmationBox.setVisible(true);
            return;
        }

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"),
                                   Resource.getString("MB_CHANGE_OWNER_GROUP_TEXT"),
                                   Resource.getIcon(getClass(), "MB_ICON_CHANGE_OWNER_DIALOG"),
                                   8, 11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }


    private void changeVolumeOwnershipSuccessful() {
        m_CurrentConfirmationBox.done();

        if (m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5)) {
            MessageBox mb = new MessageBox(m_Parent,
                                           Resource.getString("MB_CHANGE_OWNER_VOLUME_SUCCESS_TITLE"),
                                           Resource.getString("MB_CHANGE_OWNER_VOLUME_SUCCESS_TEXT") +
                                           Resource.getString("MB_CHANGE_OWNER_NOTE"),
                                           3,
                                           4, 10);
            mb.setVisible(true);
        }
    }


    /**
     * Confirms that redistribution of all volumes is an operation that should
     * be performed.
     */
    public void confirmRedistributeVolumes() {
        // Unlike the other confirmations, this uses a MessageBox with a window listener.
        // actionPerformed has no case for this task; GetOkListener starts the redistribution when
        // the box closes.
        m_CurrentTask = TASK_REDISTRIBUTE_VOLUMES;

        MessageBox mb = new MessageBox(m_Parent,
                                       Resource.getString("MB_REDISTRIBUTE_VOLUMES_TITLE"),
                                       Resource.getString("MB_REDISTRIBUTE_VOLUMES_TEXT"),
                                       Resource.getIcon(getClass(), "MB_ICON_REDISTRIBUTE_VOLUMES"),
                                       8, 11);
        mb.addWindowListener(new GetOkListener(this));
        mb.setVisible(true);
    }

    /**
     * Creates a mirror volume
     *
     * @param event the SelectionEvent indicating the desired primary volume to be mirrored
     */
    public void createRVM(SelectionEvent event) {

        // If remote mirroring is not active, ask to activate it
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
                
        // When remote mirroring is inactive, the user is only offered activation. Confirming opens
        // the activation wizard, not the create wizard.
        boolean activateHelper = !info.getRemoteMirroringActive();

        if (activateHelper) {
            m_CurrentEvent = event;
            m_CurrentTask = TASK_ACTIVATE_HELPER;
            m_CurrentConfirmationBox =	new ConfirmationBox(
    				m_Parent, 
    				Resource.getString("MB_ACTIVATE_HELPER_TITLE"),
    				Resource.getString("MB_ACTIVATE_HELPER_TEXT"),
    				Resource.getString("MB_ACTIVATE_HELPER_BUTTON"),
    				2, 25, 10);
            m_CurrentConfirmationBox.setActionListener(this);
            m_CurrentConfirmationBox.setVisible(true);
        }
        else {

        	// check if max mirror has reached
        	if (info.getMirrorProxyVolumeInfos().length >= info.getFeatureParameters().getMaxMirrors()) {

        		// The check uses >=, so reaching exactly getMaxMirrors() existing mirrors already
        		// refuses a new one.
        		MessageBox maxBox = new MessageBox(
				m_Parent,
				Resource.getString("MB_MAX_RVM_TITLE"),
				Resource.getString("SS_CREATE_RVM_MAX_MIRRORS_EXISTING_MESSAGE"),
				18, 4, 10);
        		maxBox.setVisible(true);
        		return;
        	}

        	ParentModalDialog rvmDialog = new CreateRVMWizard( m_Parent, m_StorageArrayFacade, event.getVolume(), m_HelpBroker );
        	centerComponentOverMain( rvmDialog );
        	rvmDialog.setVisible(true);                	
    	
        }
        
    }


    /**
     * Creates a snapshot based on the passed selection event.
     *
     * @param event the selection event
     */
    public void createSnapshot(SelectionEvent event) {

        // check if max snapshot has reached
        Object msgArgs[] = new Object[1];
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        SnapshotVolumeInfo[] existingSnapshots = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfos();
        int snapshotsForThisVolume = 0;

        VolumeLimitChecker checker = new VolumeLimitChecker(info);
        int limit = checker.getLimit();
        // Three checks run in order: the volume soft limit from VolumeLimitChecker, the array-wide
        // snapshot maximum, then the per-base maximum. For example, a limit of 256 with 256 volume
        // infos already present refuses the snapshot.
        if (limit <= info.getVolumeInfos().length) {
            msgArgs[0] = new Integer(limit);
            MessageBox maxBox = new MessageBox(
                                   m_Parent,
                                   Resource.getString("MB_VOLUME_SOFTLIMIT_EXCEEDED_TITLE"),
                                   MessageFormat.format(Resource.getString("MB_SNAPSHOT_SOFTLIMIT_EXCEEDED"), msgArgs),
                                   18, 4, 10);
            maxBox.setVisible(true);
            return;
        }

        if (info.getSnapshotVolumeInfos().length >= info.getFeatureParameters().getMaxSnapshots()) {
            msgArgs[0] = new Integer(info.getFeatureParameters().getMaxSnapshots());
            MessageBox maxBox = new MessageBox(
                                   m_Parent,
                                   Resource.getString("MB_MAX_SNAPSHOTS_TITLE"),
                                   MessageFormat.format(Resource.getString("MB_MAX_SNAPSHOTS_CREATED"), msgArgs),
                                   18, 4, 10);
            maxBox.setVisible(true);
            return;
        }

        // find a count of snapshots on this volume
        for (int i = 0; i < existingSnapshots.length; i++) {
            // Snapshots whose base is not a VolumeInfo do not count against this volume's per-base
            // maximum.
            Object baseVolumeInfo = existingSnapshots[i].getBaseVolumeInfo();
            if (baseVolumeInfo instanceof VolumeInfo) {
                if (((VolumeInfo)baseVolumeInfo).getReference().equals(event.getVolume().getReference()))
                    snapshotsForThisVolume++;

            }
        }

        // For example, a per-base maximum of 4 with 4 snapshots already on this volume refuses a
        // fifth.
        if (snapshotsForThisVolume >= info.getFeatureParameters().getMaxSnapshotsPerBase()) {
            msgArgs[0] = new Integer(info.getFeatureParameters().getMaxSnapshotsPerBase());
            MessageBox maxBox = new MessageBox(
                                   m_Parent,
                                   Resource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME_TITLE"),
                                   MessageFormat.format(Resource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME"), msgArgs),
                                   18, 4, 10);
            maxBox.setVisible(true);
            return;
        }

        CreateSnapshotWizard createSnapshotWizard = new CreateSnapshotWizard( m_Parent, m_StorageArrayFacade,
                                                    event.getVolume(), m_HelpBroker);
        centerComponentOverMain( createSnapshotWizard );
        createSnapshotWizard.setVisible( true );
    }


    /**
     * Create a volume on the selected free capacity.
     */
    public void createVolume(SelectionEvent event) {
        long largestFreeExtent = 0L;
        int indexLargestFreeExtent = 0;
        FreeExtentInfo[] freeExtents = null;
        CreateVolumeWizard createVolumeWizard = null;

        // check if max volumes has reached
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        Object msgArgs[] = new Object[1];
        
        VolumeLimitChecker checker = new VolumeLimitChecker(info);
        int limit = checker.getLimit();
        // The same soft-limit check as in createSnapshot(), made before the array-wide volume
        // maximum.
        if (limit <= info.getVolumeInfos().length) {
            msgArgs[0] = new Integer(limit);
            MessageBox maxBox = new MessageBox(
                                   m_Parent,
                                   Resource.getString("MB_VOLUME_SOFTLIMIT_EXCEEDED_TITLE"),
                                   MessageFormat.format(Resource.getString("MB_VOLUME_SOFTLIMIT_EXCEEDED"), msgArgs),
                                   18, 4, 10);
            maxBox.setVisible(true);
            return;
        }

        if (info.getVolumeInfos().length >= info.getFeatureParameters().getMaxVolumes()) {
            msgArgs[0] = new Integer(info.getFeatureParameters().getMaxVolumes());
            MessageBox maxBox = new MessageBox(
                                   m_Parent,
                                   Resource.getString("MB_MAX_VOLUMES_TITLE"),
                                   MessageFormat.format(Resource.getString("MB_MAX_VOLUMES_CREATED"), msgArgs),
                                   18, 4, 10);
            maxBox.setVisible(true);
            return;
        }

        // The selection type picks the wizard's starting point. Type 2 uses the largest free
        // extent of the selected volume group, type 5 the event's free extent, type 3 the selected
        // drives, and any other type starts with no preselection.
        switch (event.getSelectionType()) {
            case 2:

                // use the largest free extent of the volume group
                freeExtents = m_StorageArrayFacade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(event.getVolumeGroup().getVolumeGroupRef());
                for (int i = 0; i < freeExtents.length; i++) {
                    // Strict > keeps the first of several equally large extents. For example, raw
                    // capacities 10, 40, 40 select index 1.
                    if (freeExtents[i].getRawCapacity() > largestFreeExtent) {
                        largestFreeExtent = freeExtents[i].getRawCapacity();
                        indexLargestFreeExtent = i;
                    }
                }

                createVolumeWizard = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade,
                                                             freeExtents[indexLargestFreeExtent],
                                                             m_HelpBroker);
                break;


            case 5:

                createVolumeWizard = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade,
                                                             event.getFreeExtent(),
                                                             m_HelpBroker);
                break;

            case 3:

                createVolumeWizard = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade,
                                                             event.getDrives(),m_HelpBroker);
                break;

            default:

                createVolumeWizard = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade, m_HelpBroker);

        }

        centerComponentOverMain( createVolumeWizard );
        createVolumeWizard.setVisible(true);
    }


    /**
     * Deactivate mirroring once the user has confirmed it.
     */
    private void deactivateMirroring() {
        // Hands the open confirmation box to the task in place of this executor.
        new DeactivateMirroringTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Deactivate mirroring
     *
     * @param event the SelectionEvent indicating the mirror volume to be deactivated
     */
    public void deactivateMirroring(SelectionEvent event) {

        m_CurrentEvent = event;
        m_CurrentTask = TASK_DEACTIVATE_MIRRORING;
        m_CurrentConfirmationBox = new ConfirmationBox(
            m_Parent,
            Resource.getString("MB_DEACTIVATE_MIRRORING_TITLE"),
            Resource.getString("MB_DEACTIVATE_MIRRORING_TEXT"),
            UIManager.getIcon("OptionPane.warningIcon"),
            23, 10);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setHelpID(m_HelpBroker, "deactivate_mirror");
        m_CurrentConfirmationBox.setVisible(true);
    }


    /**
     * Defragment the free storage capacity of a volume group.
     *
     * @see ConfirmationBox
     */
    private void defragmentVolumeGroup() {
        new DefragmentVolumeGroupTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Deletes a ghost volume or a secondary ghost volume.
     *
     * @param event the selection event indicating the ghost volume to be deleted.
     */
    public void deleteGhostVolume(SelectionEvent event) {
        String messageString = null;

        m_CurrentTask = TASK_DELETE_GHOST_VOLUME;
        m_CurrentEvent = event;

        // Types 16 and 25 choose different warning texts. Both reach deleteVolume() after
        // confirmation.
        if (m_CurrentEvent.getSelectionType() == 16) {
            messageString = "MB_DELETE_GHOST_VOLUME_TEXT";

        } else if (m_CurrentEvent.getSelectionType() == 25) {
            messageString = "MB_DELETE_BASE_GHOST_VOLUME_TEXT";
        }

        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_DELETE_GHOST_VOLUME_TITLE"),
            Resource.getString(messageString),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Delete all volumes in a volume group, showing the progress.
     */
    private void deleteGroup() {
        // Re-reads the group's volumes at confirmation time, replacing the list captured when the
        // dialog opened, so the progress count matches the group as it is now.
        m_Volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(m_CurrentEvent.getVolumeGroup().getVolumeGroupRef());

        VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, m_Volumes.length,
                0, false);

        // Operation code 0 is used here, while redistributeVolumes() uses 1.
        VolumeOperationThread volumeOperationThread = new VolumeOperationThread(
            0,
            m_StorageArrayFacade,
            m_Volumes,
            progressDialog);

        // The thread is attached to the dialog and started before the dialog is shown.
        progressDialog.setTask(volumeOperationThread);

        volumeOperationThread.start();

        progressDialog.setVisible(true);
    }


    /**
     * Confirm volume group deletion.
     */
    public void deleteGroup(SelectionEvent event) {
        StorageArrayInfo generalProperties = m_StorageArrayFacade.getStorageArrayInfo();
        VolumeGroupRef groupToBeDeleted;
        ConfirmationDialog confirmationDialog;
        String deleteDialogText = null;
        int snapshotsOnGroup = 0;
        String s = null;
        Object msgArgs[] = new Object[1];

        m_CurrentTask = TASK_DELETE_VOLUME_GROUP;
        m_CurrentEvent = event;

        // capture the volume ref of the group to be deleted
        groupToBeDeleted = event.getVolumeGroup().getVolumeGroupRef();

        // capture the volume infos that represent each volume in the group to be deleted
        m_Volumes = generalProperties.getVolumeInfosInVolGroup(groupToBeDeleted);

        // determine how many snapshot volumes, mirror volumes exist on the group to be deleted
        boolean mirrorExist = false;
        // Counts snapshots for the warning. Each base volume adds all its snapshots. Each
        // repository adds one when its base is not a VolumeInfo or lies in another group, since
        // that snapshot is not reached through a base in this group. For example, base A with 2
        // snapshots plus one repository whose base is in another group gives 3.
        for (int countIdx = 0; countIdx < m_Volumes.length; countIdx++) {
            if (generalProperties.getMirrorProxyVolumeInfoFor(m_Volumes[countIdx]) != null)
                mirrorExist = true;

            if (m_Volumes[countIdx].isBaseVolume())
                snapshotsOnGroup += generalProperties.getSnapshotVolumeInfosInVolume(m_Volumes[countIdx].getVolumeRef()).length;
            else if (m_Volumes[countIdx].isRepository()) {
                // count repositories whose base volume lies outside this group
                Object baseVolumeInfo = generalProperties.getSnapshotVolumeInfoFor(m_Volumes[countIdx].getVolumeRef()).getBaseVolumeInfo();
                if (!(baseVolumeInfo instanceof VolumeInfo) ||
                    !SamUtilities.areByteArraysEqual(groupToBeDeleted.getRefToken(),
                         ((VolumeInfo)baseVolumeInfo).getVolumeGroupRef().getRefToken())) {
                    snapshotsOnGroup++;
                }
            }
        }

        // There are several potential confirmation texts, depending on the number
        // of snapshots and on whether mirrors exist.
        if (snapshotsOnGroup == 0) {

            // Zero, one, and more than one snapshot use separate texts, each with or without the
            // mirror warning. Only the plural texts take the count as {0}.
            if (mirrorExist == false)
                deleteDialogText = Resource.getString("MB_GROUP_DELETE_DIALOG_TEXT");
            else
                deleteDialogText = Resource.getString("MB_GROUP_DELETE_DIALOG_MIRROR_TEXT");

        } else if (snapshotsOnGroup == 1) {

            if (mirrorExist == false)
                deleteDialogText = Resource.getString("MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_SINGLE");
            else
                deleteDialogText = Resource.getString("MB_GROUP_DELETE_SNAPSHOT_MIRROR_DIALOG_TEXT_SINGLE");

        } else {

            if (mirrorExist == false) {
                s = "MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_MULTIPLE";
                msgArgs[0] = new Integer(snapshotsOnGroup);
                deleteDialogText = MessageFormat.format(Resource.getString(s), msgArgs);

            } else {
                s = "MB_GROUP_DELETE_SNAPSHOT_MIRROR_DIALOG_TEXT_MULTIPLE";
                msgArgs[0] = new Integer(snapshotsOnGroup);
                deleteDialogText = MessageFormat.format(Resource.getString(s), msgArgs);
            }
        }

        confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_GROUP_DELETE_DIALOG_TITLE"),
            deleteDialogText,
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Deletes a snapshot volume
     *
     * @param event the selection event indicating the snapshot volume (<m_CurrentEvent.getSnapshot()>) to be deleted.
     */
    public void deleteSnapshotVolume(SelectionEvent event) {
        String messageString = null;

        m_CurrentTask = TASK_DELETE_SNAPSHOT_VOLUME;
        m_CurrentEvent = event;

        if (m_CurrentEvent.getSelectionType() == 9) {
            messageString = "MB_DELETE_SNAPSHOT_VOLUME_TEXT";

        } else if (m_CurrentEvent.getSelectionType() == 27) {
            SnapshotVolumeInfo[] snapVols = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(((GhostVolumeInfo)m_CurrentEvent.getSnapshot().getBaseVolumeInfo()).getVolumeRef());
            if (snapVols.length > 1)
                messageString = "MB_DELETE_SNAPSHOT_GHOST_VOLUME_TEXT";
            else
                messageString = "MB_DELETE_LAST_SNAPSHOT_GHOST_VOLUME_TEXT";
        }

        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_DELETE_SNAPSHOT_VOLUME_TITLE"),
            Resource.getString(messageString),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }



    /**
     * Deletes a volume
     */
    private void deleteVolume() {
        // The busy window appears before the task thread starts. done() or handleException() takes
        // it down.
        showBusyWindow();

        new DeleteVolumeTask(this, this).start();
    }


    /**
     * Confirms deletion of the selected volume.
     */
    public void deleteVolume(SelectionEvent event) {
        Object msgArguments[] = new Object[1];
        String deleteDialogText = null;

        m_CurrentTask = TASK_DELETE_VOLUME;

        m_CurrentEvent = event;

        // Only selection type 1 gets a dialog here. Snapshot and ghost deletions open theirs
        // through their own methods.
        if (m_CurrentEvent.getSelectionType() == 1) {

            if (m_CurrentEvent.getVolume().isBaseVolume() == false) {

                // determine proper delete message based on if this is the only volume or not.
                VolumeGroupRef groupToBeChecked = m_CurrentEvent.getVolume().getVolumeGroupInfo().getVolumeGroupRef();
                VolumeInfo[] allVolumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(groupToBeChecked);

                // The last volume in its group gets a separate warning text.
                if (allVolumes.length == 1)
                    deleteDialogText = "MB_DELETE_ONLY_VOLUME_TEXT";
                else
                    deleteDialogText = "MB_DELETE_VOLUME_TEXT";

            } else {
                SnapshotVolumeInfo[] snapshots;
                boolean onlyBaseVolume = false;
                boolean multipleSnapshots = false;
                String message = null;

                VolumeRef volumeRef = m_CurrentEvent.getVolume().getVolumeRef();
                snapshots = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(volumeRef);

                VolumeGroupRef groupToBeChecked = m_CurrentEvent.getVolume().getVolumeGroupInfo().getVolumeGroupRef();
                VolumeInfo[] allVolumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(groupToBeChecked);

                if (allVolumes.length == 1)
                    onlyBaseVolume = true;
                else
                    onlyBaseVolume = false;

                // With no snapshots, multipleSnapshots stays false and the single-snapshot texts
                // are used. More than one snapshot inserts the count as {0}.
                if (snapshots.length == 1)
                    multipleSnapshots = false;
                else if (snapshots.length > 1)
                    multipleSnapshots = true;

                if (onlyBaseVolume && !multipleSnapshots)
                    message = Resource.getString("MB_DELETE_ONLY_BASE_VOLUME_TEXT_SINGLE");
                else if (onlyBaseVolume && multipleSnapshots) {
                    message = "MB_DELETE_ONLY_BASE_VOLUME_TEXT_MULTIPLE";
                    msgArguments[0] = new Integer(snapshots.length);
                    message = MessageFormat.format(Resource.getString(message), msgArguments);
                } else if (!onlyBaseVolume && !multipleSnapshots)
                    message = Resource.getString("MB_DELETE_BASE_VOLUME_TEXT_SINGLE");
                else if (!onlyBaseVolume && multipleSnapshots) {
                    message = "MB_DELETE_BASE_VOLUME_TEXT_MULTIPLE";
                    msgArguments[0] = new Integer(snapshots.length);
                    message = MessageFormat.format(Resource.getString(message), msgArguments);
                }

                ConfirmationDialog confirmationDialog = new ConfirmationDialog(
                    m_Parent,
                    Resource.getString("MB_DELETE_VOLUME_TITLE"),
                    message,
                    Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                    UIManager.getIcon("OptionPane.warningIcon"));

                confirmationDialog.setActionListener(this);
                confirmationDialog.setVisible(true);
                // Returns so the non-base dialog below is not shown as well.
                return;
            }

            ConfirmationDialog confirmationDialog = new ConfirmationDialog(
                m_Parent,
                Resource.getString("MB_DELETE_VOLUME_TITLE"),
                Resource.getString(deleteDialogText),
                Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                UIManager.getIcon("OptionPane.warningIcon"));

            confirmationDialog.setActionListener(this);
            confirmationDialog.setVisible(true);
        }
    }


    /**
     * Deal with the user's request to delete a mirror volume and its mirror relationship.
     */
    private void deleteVolumeWithMirrorRelationship() {
        // Cleared before the task starts, so a value left by an earlier delete cannot make done()
        // or handleException() show the only-local-mirror message.
        m_OnlyLocalMirrorRemoved = false;

        showBusyWindow();

        new DeleteVolumeWithMirrorRelationshipTask(this, this).start();
    }


    /**
     * Deletes a mirror volume relationship and the mirror's primary and secondary component volumes.
     * @param event the SelectionEvent indicating the mirror volume to be deleted
     */
    public void deleteVolumeWithMirrorRelationship(SelectionEvent event) {
        Object msgArgs[] = new Object[1];
        Object embeddedArgs[] = new Object[2];

        String deleteDialogText = null;

        m_CurrentTask = TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP;
        m_CurrentEvent = event;

        // Types 28 and 29 carry the mirror proxy on the event. Any other selection is treated as a
        // mirror ghost volume and looked up by its ref.
        if ((m_CurrentEvent.getSelectionType() == 28) ||
            (m_CurrentEvent.getSelectionType() == 29)) {

            // get MirrorProxyVolumeInfo associated with the mirror volume
            m_MirrorInfo = event.getMirrorProxyVolumeInfo();

        } else {

            // get MirrorProxyVolumeInfo associated with the mirror ghost volume
            m_MirrorInfo = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(event.getGhostVolume().getVolumeRef());
        }

        // Not a mirror: the request is traced and dropped without a dialog.
        if (m_MirrorInfo == null) {
            Trace.println(64, "deleteVolumeWithMirrorRelationship(): volume selected is not a mirror volume.");
            return;
        }

        if ((m_CurrentEvent.getSelectionType() == 28) ||
            (m_CurrentEvent.getSelectionType() == 29)) {

            VolumeInfo baseVolumeInfo = m_CurrentEvent.getVolume();

            SnapshotVolumeInfo[] snapshots = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(
                                                 baseVolumeInfo.getVolumeRef());

            // embeddedArgs fills {0} with the snapshot volume text and {1} with the repository
            // text; the plural forms take the count. With no snapshots both stay null, and the
            // texts that use them are not chosen.
            if (snapshots.length > 1) {
                msgArgs[0] = new Integer(snapshots.length);
                embeddedArgs[0] = MessageFormat.format(Resource.getString("EMBEDDED_SNAPSHOT_VOLUMES_TEXT"), msgArgs);
                embeddedArgs[1] = MessageFormat.format(Resource.getString("EMBEDDED_SNAPSHOT_REPOSITORY_VOLUMES_TEXT"), msgArgs);
            } else if (snapshots.length == 1) {
                embeddedArgs[0] = Resource.getString("EMBEDDED_SNAPSHOT_VOLUME_TEXT");
                embeddedArgs[1] = Resource.getString("EMBEDDED_SNAPSHOT_REPOSITORY_VOLUME_TEXT");
            }

            // test if this would be the only primary volume in its volume group
            // determine proper delete message based on disposition of snapshot
            VolumeGroupRef volumeRef = baseVolumeInfo.getVolumeGroupInfo().getVolumeGroupRef();
            VolumeInfo[] allVolumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeRef);

            // A primary that is the only volume in its group gets the last-volume texts.
            if (allVolumes.length == 1) {
                if (snapshots.length > 0) {
                    deleteDialogText = MessageFormat.format(Resource.getString("MB_DELETE_LAST_PRIMARY_BASE_SNAPSHOT_TEXT"), embeddedArgs);
                } else {
                    deleteDialogText = Resource.getString("MB_DELETE_LAST_MIRROR_VOLUME_TEXT");
                }

            } else {

                if (snapshots.length > 0) {

                    deleteDialogText = MessageFormat.format(Resource.getString("MB_DELETE_PRIMARY_BASE_SNAPSHOT_TEXT"), embeddedArgs);
                } else {
                    deleteDialogText = Resource.getString("MB_DELETE_MIRROR_VOLUME_TEXT");
                }
            }

        } else {
            deleteDialogText = Resource.getString("MB_DELETE_MIRROR_GHOST_VOLUME_TEXT");
        }
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_DELETE_MIRROR_VOLUME_TITLE"),
            deleteDialogText,
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);

        confirmationDialog.setVisible(true);
    }


    /**
     * Disable snapshot volume.
     */
    private void disableSnapshot() {
        showBusyWindow();

        new DisableSnapshotTask(this, this).start();
    }


    /**
     * Disable snapshot volume.
     */
    public void disableSnapshot(SelectionEvent event) {
        m_CurrentTask = TASK_DISABLE_SNAPSHOT;

        m_CurrentEvent = event;

        // Display the disable snapshot confirmation dialog window
        ConfirmationDialog ad = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_DISABLE_SNAPSHOT_TITLE"),
            Resource.getString("MB_DISABLE_SNAPSHOT_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"),
            "disable_snapshot",
            m_HelpBroker
        );

        ad.setActionListener(this);
        ad.setVisible(true);
    }


    /*
     * Dispose of the busy window and re-enable the parent frame.
     */
    public void dispose() {
        // Re-enables the frame and drops the window, so the next showBusyWindow() builds a fresh
        // one. A second call does nothing.
        if (m_BusyWindow != null) {
            m_Parent.setEnabled(true);
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
    }


    /*
     * BackgroundTaskComplete interface
     */
    public void done() {
        // Certain tasks have procedures that should be executed when they
        // complete.

        switch (m_CurrentTask) {

            case TASK_UNQUIESCE_CONTROLLER:
                unQuiesceController();
                break;

            case TASK_CHANGE_VOLUME_OWNERSHIP:
                changeVolumeOwnershipSuccessful();
                break;

            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
                changeVolumeGroupOwnershipSuccessful();
                break;

            case TASK_CHANGE_ROLE_UNFORCE:
                // Null when changeRole() was confirmed through the snapshot-warning dialog.
                if (m_CurrentConfirmationBox != null)
                    m_CurrentConfirmationBox.done();
                break;

            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:
                // m_OnlyLocalMirrorRemoved is cleared before the delete task starts, so this
                // message appears only when the current run has set the flag.
                if (m_OnlyLocalMirrorRemoved) {
                    onlyLocalMirrorRelationshipDeleted();
                }
                break;

            case TASK_SYNCHRONIZE_MIRROR:
                if (m_CurrentConfirmationBox != null)
                    m_CurrentConfirmationBox.done();
                break;
                
        }

        // Runs after every task-specific step. When onlyLocalMirrorRelationshipDeleted() has
        // already disposed, m_BusyWindow is null and this call does nothing.
        dispose();
    }


    /**
     * Fail a drive.
     */
    private void failDrive() {
        showBusyWindow();

        new FailDriveTask(this, this).start();
    }

    /**
     * Fail an individual drive, after a confirmation.
     *
     * @param use the selection event.
     */
    public void failDrive(SelectionEvent use) {
        String message;

        m_CurrentEvent = use;
        m_CurrentTask = TASK_FAIL_DRIVE;

        // This object is an array of drives, but it only contains one drive.
        if (m_CurrentEvent.getDrives()[0].getAvailable()) {
            // An available drive gets the unassigned-drive warning. Any other drive gets the
            // general fail text.
            message = new String(Resource.getString("MB_FAIL_UNASSIGNED_DRIVE_TEXT"));
        } else {
            message = new String(Resource.getString("MB_FAIL_DRIVE_TEXT"));
        }

        // Display the Fail Drive confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_FAIL_DRIVE_TITLE"),
            message,
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /* Format a volume's contents.
     */
    private void formatVolume() {
        showBusyWindow();

        new FormatVolumeTask(this, this).start();
    }


    /**
     * Confirms format of the current volume.
     */
    public void formatVolume(SelectionEvent event) {
        m_CurrentTask = TASK_FORMAT_VOLUME;

        m_CurrentEvent = event;

        // Display the Format Volume confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_FORMAT_VOLUME_TITLE"),
            Resource.getString("MB_FORMAT_VOLUME_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Handle various exceptions that can be thrown as a result of operations
     * that take place on this class.
     */
    public void handleException(Exception e) {
        Window parent = m_Parent;

        switch (m_CurrentTask) {

                // Cases that have an open confirmation window should be called here.

                // The confirmBox which originated the method NEEDS to be disposed of immediately, or
                // it won't ever go away.
            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
            case TASK_CHANGE_VOLUME_OWNERSHIP:
                m_CurrentConfirmationBox.done();
                break;

                // Some change role failures offer to force the change.
            case TASK_CHANGE_ROLE_UNFORCE:

                // The box is null when changeRole() used the snapshot-warning ConfirmationDialog
                // instead of a ConfirmationBox.
                if (m_CurrentConfirmationBox != null)
                    m_CurrentConfirmationBox.done();

                if (e instanceof ManagementOperationFailedException) {
                    int errorCode = ((ManagementOperationFailedException)e).getJALReturnCode().getValue();

                    String title;
                    String message;
                    String helpId;

                    switch (errorCode) {

                        // Only these three return codes offer a forced retry. Any other failure,
                        // and any exception that is not a ManagementOperationFailedException,
                        // falls through to the generic error box below.
                        case 165:
                        case 179:
                        case 180:

                            switch (m_ToRole) {
                                case 0:
                                    title = Resource.getString("MB_TO_PRIMARY_ERROR_TITLE");
                                    helpId = "change_to_primary_forced";
                                    message = Resource.getString("MB_TO_PRIMARY_FORCE_TEXT");
                                    break;

                                case 1:
                                    title = Resource.getString("MB_TO_SECONDARY_ERROR_TITLE");
                                    helpId = "change_to_secondary_forced";
                                    message = Resource.getString("MB_TO_SECONDARY_FORCE_TEXT");
                                    break;

                                default:

                                    Trace.println(64, "Wrong mirror role to change to.");
                                    return;
                            }

                            // The task changes before the new box is shown, so its confirmation
                            // reaches changeRoleForce() through actionPerformed instead of
                            // repeating the unforced change.
                            m_CurrentTask = TASK_CHANGE_ROLE_FORCE;

                            m_CurrentConfirmationBox = new ConfirmationBox(
                                m_Parent,
                                title,
                                message,
                                18, 23, 11);

                            m_CurrentConfirmationBox.setActionListener(this);
                            m_CurrentConfirmationBox.setHelpID(m_HelpBroker, helpId);

                            m_CurrentConfirmationBox.setVisible(true);
                            // Returns without the generic error box, because the forced-change box
                            // takes its place.
                            return;

                        default:
                            break;
                    }
                }
                break;


            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:

                if (m_OnlyLocalMirrorRemoved) {
                    // Present the error over the dialog just shown.
                    parent = onlyLocalMirrorRelationshipDeleted();
                    break;

                } else {
                    // Closes the busy window and re-enables the frame before the error is shown.
                    dispose();
                }
                break;

            default:
                // Only hides the window. The instance stays in m_BusyWindow, so the next
                // showBusyWindow() reuses it.
                if (m_BusyWindow != null) {
                    m_BusyWindow.setVisible(false);
                }
                break;
        }

        // Present the error output over the parent window.
        if (e instanceof ManagementOperationFailedException) {
            ManagementOperationFailedException mof = (ManagementOperationFailedException)e;
            MessageBox mb = new MessageBox(parent,
                                           SamResource.getGlobalString("ERROR"),
                                           SamResource.getErrorString(mof.getJALReturnCode()),
                                           18, 4, 10);
            mb.setVisible(true);
        } else {
            MessageBox mb = new MessageBox(parent,
                                           SamResource.getGlobalString("ERROR"),
                                           e.toString(),
                                           18, 4, 10);
            mb.setVisible(true);
        }
    }


    private void hideBusyWindow() {
        if (m_BusyWindow != null)
            m_BusyWindow.setVisible(false);
    }


    /*
     * Initialize the volumes in a volume group.
     */
    private void initVolumeGroup() {
        StorageArrayInfo generalProperties = m_StorageArrayFacade.getStorageArrayInfo();

        // capture the volume ref of the group to be initialized
        VolumeGroupRef groupToBeInitialized = m_CurrentEvent.getVolumeGroup().getVolumeGroupRef();

        showBusyWindow();

        // capture the volume infos that represent each volume in the group to be initialized
        m_Volumes = generalProperties.getVolumeInfosInVolGroup(groupToBeInitialized);

        new InitVolumeGroupTask(this, this).start();
    }


    /**
     * Handle the user's selection of the "Initialize Volume Group" selection
     * by confirming the user's choice.
     */
    public void initVolumeGroup(SelectionEvent event) {
        m_CurrentTask = TASK_INIT_VOLUME_GROUP;

        m_CurrentEvent = event;

        // Display the Initialize Volume Group confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_GROUP_INIT_TITLE"),
            Resource.getString("MB_GROUP_INIT_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Initialize a drive.
     */
    private void initializeDrive() {
        showBusyWindow();

        new InitializeDriveTask(this, this).start();
    }


    /**
     * Confirm initialization of a Drive.
     */
    public void initializeDrive(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_INITIALIZE_DRIVE;

        // Display the Initialize Drive confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_INIT_DRIVE_TITLE"),
            Resource.getString("MB_INIT_DRIVE_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Deal with only the local mirror being deleted.
     */

    private Window onlyLocalMirrorRelationshipDeleted() {
        // Builds the partial-delete error with {0} as return code 167 in text form, {1} as the
        // remote array name and {2} as the remote volume label. Returns the box so a following
        // error can be parented over it.
        ServiceBroker broker = null;
        Object[] values = new Object[3];


        broker = m_StorageArrayFacade.getServiceBroker();
        values[0] = Integer.toString(167);
        byte[] remoteServiceBrokerId = m_MirrorInfo.getRemoteSAID();

        // If service works:
        if (broker != null) {
            // Find out which name to use for the other array.
            if (broker.getDeviceWithWWN(remoteServiceBrokerId) == null) {
                // The broker has no device for the remote WWN, so the NOT_AVAILABLE text is used.
                values[1] = SamResource.getString("NOT_AVAILABLE");
            }
            else {
                values[1] = broker.getDeviceName(broker.getDeviceWithWWN(remoteServiceBrokerId));                
            }

        }

        // If array name is blank, make it literal
        if ((values[1] == null) || values[1].equals("")) {
            // Covers a null broker as well as an empty name. In both cases values[1] falls back to
            // the unnamed-array text.
            values[1] = Resource.getString("VOLUME_COMPONENTS_ARRAY_UNNAMED");
        }

        values[2] = m_MirrorInfo.getRemoteUserLabel();

        String errorMessage = MessageFormat.format(
                                  SamResource.getGlobalString("JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED"),
                                  values);

        // dispose() runs before the message box opens, so the frame is re-enabled first.
        dispose();

        MessageBox mb = new MessageBox( m_Parent,
                                        SamResource.getGlobalString( "ERROR" ),
                                        errorMessage,
                                        18,
                                        4,
                                        10);
        mb.setVisible( true );

        // handleException() parents its own error box on this one.
        return mb;
    }


    /**
     * Set a volume group offline.
     */
    private void placeVolumeGroupOffline() {
        new PlaceVolumeGroupOfflineTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Place a volume group offline.
     */
    public void placeVolumeGroupOffline(SelectionEvent event) {
        boolean mirrorExists = false;
        String message;

        m_CurrentTask = TASK_PLACE_VOLUME_GROUP_OFFLINE;
        m_CurrentEvent = event;

        VolumeGroupRef groupRef = m_CurrentEvent.getVolumeGroup().getVolumeGroupRef();
        VolumeInfo[] volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(groupRef);

        // Only mirrors whose local role value is 1 switch to the mirror text here. The ownership
        // paths count any mirror.
        for (int q = 0; q < volumes.length; q++) {
            if (mirrorExists == false) {
                MirrorProxyVolume thisMirror = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(volumes[q]);
                if ((thisMirror != null) && (thisMirror.getLocalRole().getValue() == 1))
                    mirrorExists = true;
            }
        }

        if (mirrorExists == true) {

            message = Resource.getString("MB_MIRROR_GROUP_OFFLINE_DIALOG_TEXT");
        } else {
            message = Resource.getString("MB_GROUP_OFFLINE_DIALOG_TEXT");
        }

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_GROUP_OFFLINE_DIALOG_TITLE"),
                                   message,
                                   Resource.getIcon(getClass(), "MB_ICON_GROUP_OFFLINE"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to set volume group offline will be made once the user confirms.
    }


    /**
     * Places a volume group online.
     *
     * @param event the SelectionEvent indicating the volume group to be brought online.
     */
    public void placeVolumeGroupOnline(SelectionEvent event) {
        // No confirmation: the task starts at once, and actionPerformed has no case for this task.
        showBusyWindow();

        m_CurrentTask = TASK_PLACE_VOLUME_GROUP_ONLINE;
        m_CurrentEvent = event;

        new PlaceVolumeGroupOnlineTask(this, this).start();
    }


    /**
     * Stop I/O on a controller
     */
    private void quiesceController() {
        showBusyWindow();

        new QuiesceControllerTask(this, this).start();
    }

    /**
     * quiesce a controller
     */
    public void quiesceController(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_QUIESCE_CONTROLLER;

        // Display the Quiesce Controller confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("CD_QUIESCE_CONTROLLER_TITLE"),
            Resource.getString("CD_QUIESCE_CONTROLLER_CAUTION_MSG"),
            Resource.getString("CD_QUIESCE_CONTROLLER_CONFIRM_MSG"),
            Resource.getIcon(getClass(), "CD_QUIESCE_CONTROLLER_CONFIRM_ICON"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Reconstruct a drive
     */
    private void reconstructDrive() {
        // Hands the open confirmation box to the task in place of this executor.
        new ReconstructDriveTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Reconstruct a drive
     */
    public void reconstructDrive(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_RECONSTRUCT_DRIVE;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_RECONSTRUCT_DRIVE_TITLE"),
                                   Resource.getString("MB_RECONSTRUCT_DRIVE_TEXT"),
                                   Resource.getIcon(getClass(), "MB_ICON_DRIVE_RECONSTRUCT"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to reconstruct drive will be made once the user confirms.
    }


    /**
     *  Recreate the current snapshot volume.
     */
    private void recreateSnapshot() {
        showBusyWindow();

        new RecreateSnapshotTask(this, this).start();
    }
    /**
     *  A confirmation wrapped around a snapshot volume's recreation.
     */
    public void recreateSnapshot(SelectionEvent event) {
        m_CurrentTask = TASK_RECREATE_SNAPSHOT;

        m_CurrentEvent = event;

        // Display the Recreate Snapshot confirmation dialog window
        ConfirmationDialog ad = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_RECREATE_SNAPSHOT_TITLE"),
            Resource.getString("MB_RECREATE_SNAPSHOT_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"),
            "recreate_snapshot",
            m_HelpBroker);

        ad.setActionListener(this);
        ad.setVisible(true);
    }


    /**
     * Redistribute all volumes to their preferred paths.
     */
    private void redistributeVolumes() {
        // capture all volumes of the storage array
        m_Volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos();

        // Capability 5 goes to the progress dialog. It is the same capability that gates the
        // ownership success notes.
        boolean mppCapable =  m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(
                                  5);

        VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, m_Volumes.length,
                1, mppCapable);

        // Covers every volume in the array. Operation code 1 matches the value given to the
        // progress dialog.
        VolumeOperationThread vot = new VolumeOperationThread(
            1,
            m_StorageArrayFacade,
            m_Volumes,
            progressDialog);

        progressDialog.setTask(vot);

        vot.start();

        progressDialog.setVisible(true);
    }


    /**
     * Confirm and open the redundancy check of the selected volume group.
     */
    public void redundancyCheck(SelectionEvent event) {
        MessageBox mb = new MessageBox(m_Parent,
                                       Resource.getString("REDUNDANCY_CHECK_CONFIRM_WINDOW_TITLE"),
                                       Resource.getString("REDUNDANCY_CHECK_WARNING_MESSAGE"),
                                       3, 9, 11, true);
        mb.setVisible(true);
        // 14 is the response GetOkListener also treats as acceptance. It is read as soon as
        // setVisible returns.
        if (mb.getResponse() == 14) {
            ParityScanJDialog parityscan = new ParityScanJDialog(m_Parent, m_StorageArrayFacade, event.getVolumeGroup(), m_HelpBroker);
            parityscan.setVisible(true);
        }

    }


    /**
     * Confirms the reset of the storage array configuration.
     */
    public void resetConfig() {
        // The dialog's listener goes through actionPerformed, which passes the dialog and the
        // event on to resetConfig(ConfirmationDialog, ActionEvent).
        m_CurrentTask = TASK_RESET_CONFIG;
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_RESET_CONFIG_TITLE"),
            Resource.getString("MB_RESET_CONFIG_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Reset the storage array configuration.
     *
     * @param cb the confirmation dialog that was answered
     * @param event the confirmation dialog's action
     */
    private void resetConfig(ConfirmationDialog cb, ActionEvent event) {
        if (event.getActionCommand() == "Confirmed") {
            showBusyWindow();

            new ResetConfigTask(this, this).start();
        }
    }


    /**
     * Re-activate a failed drive.
     */
    private void reviveDrive() {
        showBusyWindow();

        new ReviveDriveTask(this, this).start();
    }

    /**
     * Re-activate a failed drive. Confirm with the user first.
     */
    public void reviveDrive(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_REVIVE_DRIVE;

        // Display the Revive Drive confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_REVIVE_DRIVE_TITLE"),
            Resource.getString("MB_REVIVE_DRIVE_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /*
     * Re-activate a failed volume group.
     */
    private void reviveVolumeGroup() {
        showBusyWindow();

        new ReviveVolumeGroupTask(this, this).start();

    }

    /**
     * Method to revive a failed Volume Group in the Storage Array.
     * handles the following steps:
     *  - confirm execution of the operation
     */
    public void reviveVolumeGroup(SelectionEvent event) {
        m_CurrentTask = TASK_REVIVE_VOLUME_GROUP;

        m_CurrentEvent = event;

        // Display the Volume Revive confirmation dialog window
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(
            m_Parent,
            Resource.getString("MB_GROUP_REVIVE_TITLE"),
            Resource.getString("MB_GROUP_REVIVE_TEXT"),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmationDialog.setActionListener(this);
        confirmationDialog.setVisible(true);
    }


    /**
     * Set the current controller active once the user has confirmed it.
     */
    private void setControllerActive() {
        new SetControllerActiveTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Set a controller active.
     */
    public void setControllerActive(SelectionEvent event) {
        // An already active controller returns before any task state is set, so no dialog appears.
        if (event.getController().getActive()) {
            return;
        } else {

            m_CurrentEvent = event;
            m_CurrentTask = TASK_SET_CONTROLLER_ACTIVE;

            m_CurrentConfirmationBox = new ConfirmationBox(
                m_Parent,
                Resource.getString("MB_ACTIVE_CONTROLLER_TITLE"),
                Resource.getString("MB_ACTIVE_CONTROLLER_TEXT"),
                Resource.getIcon(getClass(), "MB_ICON_ACTIVE_CONTROLLER"),
                8, 11);

            m_CurrentConfirmationBox.setActionListener(this);

            m_CurrentConfirmationBox.setVisible(true);

            // NOTE: the operation call to set controller active will be made once the user confirms.
        }
    }


    /**
     * Confirms setting the controllers' clocks to this host's clock.
     */
    public void setControllerClocks() {
        m_CurrentTask = TASK_SET_CONTROLLER_CLOCKS;
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_SET_CONTROLLER_CLOCKS_TITLE"),
                                   Resource.getString("MB_SET_CONTROLLER_CLOCKS_TEXT"),
                                   3, 8, 11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }


    /**
     * Reset a controller's clocks.
     */
    private void setControllerClocks(ConfirmationBox confirmBox) {
        new SetControllerClocksTask(this, confirmBox).start();
    }


    /**
     * Set the current controller offline once the user has confirmed it.
     */
    private void setControllerOffline() {
        new SetControllerOfflineTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Set a controller offline.
     */
    public void setControllerOffline(SelectionEvent event) {
        m_CurrentTask = TASK_SET_CONTROLLER_OFFLINE;
        m_CurrentEvent = event;

        m_CurrentConfirmationBox = new ConfirmationBox(
            m_Parent,
            Resource.getString("MB_OFFLINE_CONTROLLER_TITLE"),
            Resource.getString("MB_OFFLINE_CONTROLLER_TEXT"),
            Resource.getIcon(getClass(), "MB_ICON_CONTROLLER_OFFLINE"),
            8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to set controller offline will be made once the user confirms.
    }


    /**
     * Set a controller online.
     */
    private void setControllerOnline() {
        new SetControllerOnlineTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Set a controller online.
     */
    public void setControllerOnline(SelectionEvent event) {
        m_CurrentTask = TASK_SET_CONTROLLER_ONLINE;
        m_CurrentEvent = event;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_ONLINE_CONTROLLER_TITLE"),
                                   Resource.getString("MB_ONLINE_CONTROLLER_TEXT"),
                                   Resource.getIcon(getClass(), "MB_ICON_CONTROLLER_ONLINE"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to set controller online will be made once the user confirms.
    }


    /**
     * Promote an unassigned drive to a hot spare.
     */
    public void setHotSpareDrive(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_SET_HOT_SPARE;

        // Runs without confirmation, and actionPerformed has no case for this task.
        showBusyWindow();

        new SetHotSpareDriveTask(this, this).start();
    }


    /**
     * Change a volume group's RAID level.
     */
    public void setRaidLevel(SelectionEvent event, int raidLevel) {
        // Choosing the current level returns before any task state is set.
        if (raidLevel == event.getVolumeGroup().getRaidLevel().getValue())
            return;

        m_CurrentTask = TASK_SET_RAID_LEVEL;
        m_CurrentEvent = event;
        m_NewRaidLevel = raidLevel;

        Object messageArguments[] = new Object[1];
        // Passed as a string, so MessageFormat applies no number grouping.
        messageArguments[0] = Integer.toString(raidLevel);

        String message = MessageFormat.format(Resource.getString("MB_RAID_LEVEL_DIALOG_TEXT"), messageArguments);
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_RAID_LEVEL_DIALOG_TITLE"),
                                   message,
                                   Resource.getIcon(getClass(), "MB_ICON_RAID_LEVEL_DIALOG"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to change RAID level will be made once the user confirms.

    }


    /**
     * Change a volume's segment size.
     */
    private void setSegmentSize() {
        m_Volume = m_CurrentEvent.getVolume();

        // Checked again against the volume at confirmation time. An unchanged size starts no task.
        if (m_Volume.getSegmentSize() == m_SegmentSize)
            return;

        new SetSegmentSizeTask(this, m_CurrentConfirmationBox).start();

    }

    /**
     * Change a volume's segment size.
     */
    public void setSegmentSize(int size, SelectionEvent event) {
        // An unchanged size returns before any task state is set.
        if (size == event.getVolume().getSegmentSize())
            return;

        m_CurrentTask = TASK_SET_VOLUME_SEGMENT_SIZE;
        m_CurrentEvent = event;
        m_SegmentSize = size;

        Object messageArguments[] = new Object[1];
        // Integer division by 1024 for display. For example, 131072 shows as 128 and 1536 as 1. It
        // is passed as a string, so MessageFormat adds no grouping.
        messageArguments[0] = Integer.toString(size / 1024);

        String message = MessageFormat.format(Resource.getString("MB_SEGMENT_SIZE_DIALOG_TEXT"), messageArguments);
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_SEGMENT_SIZE_DIALOG_TITLE"),
                                   message,
                                   Resource.getIcon(getClass(), "MB_ICON_VOL_SEGMENT_SIZE"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to change segment size will be made once the user confirms.
    }


    /**
     * Display a busy window.
     */
    private void showBusyWindow() {
        // One BusyWindow is created on first use and reused until dispose(). toFront raises it on
        // every call.
        if (m_BusyWindow == null)
            m_BusyWindow = new BusyWindow(m_Parent);

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    /**
     * Show Volume properties.
     */
    public void showVolumeProperties(SelectionEvent event) {
        // Selection types without a case open nothing.
        switch (event.getSelectionType()) {

            case 1:

                VolumeProperties volumeProperties = new VolumeProperties(m_Parent, m_StorageArrayFacade,
                        event.getVolume(), m_HelpBroker);

                volumeProperties.setVisible(true);
                break;

            // Types 9 and 27 both open snapshot properties from event.getSnapshot().
            case 9:
            case 27:

                SnapshotProperties snapshotProperties = new SnapshotProperties(m_Parent,
                        event.getSnapshot(), m_HelpBroker);

                snapshotProperties.setVisible(true);
                break;

            case 10:

                RepositoryVolumeProperties repositoryVolumeProperties = new RepositoryVolumeProperties(m_Parent,
                        m_StorageArrayFacade, event.getVolume(), m_HelpBroker);

                repositoryVolumeProperties.setVisible(true);
                break;

            case 28:
            case 29:

                MirrorVolumeProperties mvp = new MirrorVolumeProperties(m_Parent, m_StorageArrayFacade,
                        event.getMirrorProxyVolumeInfo(), m_HelpBroker, true);
                mvp.setVisible(true);
                break;

            case 30:

                MirrorVolumeProperties pvp;

                // Type 30 opens mirror properties with the false flag when the base is a
                // VolumeInfo, otherwise with the four-argument constructor.
                if (event.getMirrorProxyVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo) {
                    pvp = new MirrorVolumeProperties(m_Parent, m_StorageArrayFacade, event.getMirrorProxyVolumeInfo(), m_HelpBroker, false);
                    pvp.setVisible(true);

                } else {
                    pvp = new MirrorVolumeProperties(m_Parent, m_StorageArrayFacade, event.getMirrorProxyVolumeInfo(), m_HelpBroker);
                    pvp.setVisible(true);
                }

                break;

            case 33:
                MirrorRepositoryVolumeProperties mrvp = new MirrorRepositoryVolumeProperties(m_Parent,
                            m_StorageArrayFacade, event.getVolume(), m_HelpBroker);
                mrvp.setVisible(true);
                break;
        }
    }


    /**
     * Dialog that confirms that defragment is desired. The defrag takes place
     * on a background thread after the user's confirmation.
     *
     * @see ConfirmationBox
     */
    public void startDefragment(SelectionEvent event) {
        m_CurrentTask = TASK_DEFRAG_VOLUME_GROUP;

        m_CurrentEvent = event;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_DEFRAGMENT_DIALOG_TITLE"),
                                   Resource.getString("MB_DEFRAGMENT_DIALOG_TEXT"),
                                   Resource.getIcon(getClass(), "MB_ICON_DEFRAGMENT"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);

        // NOTE: the operation call to defragment the volume group will be made once the user confirms.
    }


    /**
     * Synchronize the contents of a mirror's secondary component with its primary component
     */
    private void synchronizeMirror() {
        // Only get here via the ConfirmationBox's action listener
        m_CurrentConfirmationBox.done();
        // The mirror is taken from the event at confirmation time, replacing any value left by an
        // earlier mirror operation.
        m_MirrorInfo = m_CurrentEvent.getMirrorProxyVolumeInfo();

        new SynchronizeMirrorTask(this, this).start();

    }

    /**
     * Synchronize the contents of a mirror's secondary component with its primary component
     */
    public void synchronizeMirror(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_SYNCHRONIZE_MIRROR;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("CB_SYNCHRONIZE_MIRROR_TITLE"),
                                   Resource.getString("CB_SYNCHRONIZE_MIRROR_TEXT"),
                                   Resource.getIcon( getClass(), "CB_ICON_SYNCHRONIZE_MIRROR"),
                                   8, 11 );

        m_CurrentConfirmationBox.setActionListener( this );

        m_CurrentConfirmationBox.setVisible( true );

        // NOTE: the operation call to synchronize mirror will be made after the user presses OK
    }

    /**
     *  Hide the busy window and report that the controller has been unquiesced.
     */
    private void unQuiesceController() {
        // Only hides the window. done() calls dispose() after this method returns.
        if (m_BusyWindow != null)
            m_BusyWindow.setVisible(false);

        new MessageBox(m_Parent,
                       Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"),
                       Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"),
                       3,
                       4, 10).setVisible(true);
    }


    /**
     *  Continue I/O on a controller after the quiesce operation has occurred.
     */
    public void unQuiesceController(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_UNQUIESCE_CONTROLLER;
        // No confirmation: the busy window appears and the task starts at once.
        showBusyWindow();

        new UnQuiesceControllerTask(this, this).start();
    }


    /**
     *  Unset the current drive as a hot spare once the user has confirmed it.
     */
    private void unsetHotSpare() {
        // Hands the open confirmation box to the task in place of this executor.
        new UnsetHotSpareTask(this, m_CurrentConfirmationBox).start();
    }


    /**
     * Unset the current drive as a Hot Spare.
     */
    public void unsetHotSpare(SelectionEvent event) {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_UNSET_HOT_SPARE;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                   Resource.getString("MB_UNSET_HOTSPARE_TITLE"),
                                   Resource.getString("MB_UNSET_HOTSPARE_TEXT"),
                                   Resource.getIcon(getClass(), "MB_ICON_UNSET_HOTSPARE"),
                                   8, 11);

        m_CurrentConfirmationBox.setActionListener(this);

        m_CurrentConfirmationBox.setVisible(true);
    }


    // Special internal classes ================================================

    /**
     * Runs the volume redistribution once the user has confirmed it.
     */
    static class GetOkListener extends WindowAdapter {
        /**
         * A static nested class, so the executor is held explicitly.
         */
        private final ConfigViewExecutor owner;

        GetOkListener(ConfigViewExecutor executor) {
            owner = executor;
        }

        public void windowClosed(WindowEvent e) {
            // Fires when the MessageBox closes. Only response 14 acts.
            if (((MessageBox)e.getSource()).getResponse() == 14) {

                // The task is checked at close time, so redistribution runs only if no other
                // operation has replaced m_CurrentTask while the box was open.
                switch (owner.m_CurrentTask) {

                    case TASK_REDISTRIBUTE_VOLUMES:
                        owner.redistributeVolumes();
                        break;

                        // There are no other cases for this listener to actually work on.
                    default:
                        break;
                }
            }
        }
    }
}
