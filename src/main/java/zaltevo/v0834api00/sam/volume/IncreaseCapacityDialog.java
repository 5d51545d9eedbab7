package zaltevo.v0834api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.DecimalSpinBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class IncreaseCapacityDialog extends ParentModalDialog implements ActionListener, ChangeListener, BackgroundTaskComplete
{
    static final double NON_ZERO_MINIMUM = 0.001;
    static final double CAPACITY_EQUALITY_THRESHHOLD = (double) 0x100000; // 1 megabyte

    /** The most free capacity available for a volume. */
    protected long m_FreeCapInBytes;

    /** The volume's current capacity. */
    protected long m_CurrentCapInBytes;

    /** The volume's capacity once expanded. */
    protected double m_FinalCapInBytes;

    /** The volume's original capacity once expanded, i.e. displayed in the "final capacity" text box.
     *  This value is set once, when the first capacity calculation completes.
     *  Not updated in subsequent background tasks from adding drives.
     */
    protected double m_OrigFinalCapInBytes;

    /** The respective volume. */
    protected VolumeInfo m_SelectedVolume;

    /** The user-selected drives to use for the volumes expansion. */
    protected DriveInfo[] m_DriveInfos;

    /** The label for volume's free capacity. */
    protected JLabel m_FreeCapValueLabel;

    /** The label for volume's current capacity. */
    protected JLabel m_CurrentCapValueLabel;

    /** The label for volume's final capacity. */
    protected JLabel m_FinalCapValueLabel;

    /** A generic place holder for creating the message string. */
    protected String m_MessageString;

    /** The new volume's final capacity, i.e. the volumes current capacity plus the capacity chosen in the spinner, in bytes. */
    long m_NewCapacityInBytes;

    /** The current position of the spinner in bytes. */
    private long m_SpinnerCapInBytes;

    /** The maximum available capacity in bytes. */
    long m_MaxCapInBytes;

    /** The most free capacity in display units. */
    private double m_FreeCapInDisplayUnits;

    /** OK button. */
    private JButton m_OKButton;

    /** Help button. */
    protected JButton m_HelpButton;

    /** Add Drives button. */
    private JButton m_AddDrivesButton;

    /** Cancel button. */
    private JButton m_CancelButton;

    /** The window that displays when calculating volume capacity or expanding a volume. */
    private BusyWindow m_BusyWindow;

    /** The storage array facade used for the capacity operations. */
    StorageArrayFacade m_Array;

    /** The device for which this operation applies. */
    protected StorageArrayInfo m_StorageArrayInfo;

    /** The help broker. */
    private HelpBroker m_HelpBroker;

    /** Whether the running background task is the volume expansion request. */
    private boolean m_IsFinalRequest;

    /** This dialog's parent. */
    private Window m_Parent;

    /** The spin box for volume capacities. */
    private DecimalSpinBox m_CapacitySpinBox;

    /** The capacity units combo box selection. */
    protected CapacityUnitsJComboBox m_CapacityUnitsComboBox
    = new CapacityUnitsJComboBox();

    /** The text label which displays the drive locations listed. */
    private JLabel m_DrivesInfoLabel;

    /** Flag to ensure only one m_OrigFinalCapInBytes is set. */
    private boolean m_IsOrigFinalCapValid;

    public IncreaseCapacityDialog(Window parent, StorageArrayFacade array,
        VolumeInfo selectedVolume, HelpBroker helpBroker)
    {
        super(parent);
        JPanel parentPanel = new JPanel(new BorderLayout());
        JPanel capacityPanel = new JPanel();

        JPanel buttonPanel = new JPanel();

        Box mainPanelBox =  new Box(BoxLayout.Y_AXIS);

        // Horizontal Box for capacity panel
        Box capacityItemsBox = new Box(BoxLayout.X_AXIS);
        // Horizontal Box for final capacity
        Box finalCapacityBox = new Box(BoxLayout.X_AXIS);

        JTextArea driveListNoticeBox = new JTextArea();

        JLabel assocDrivesLabel =
        new WorkaroundJLabel(
                Resource.getString("INCREASE_CAP_DRIVES_TO_ADD"));

        JLabel increaseCapLabel =
        new WorkaroundJLabel(
                Resource.getString("INCREASE_CAP_INCREASE_CAP_LABEL"));

        JLabel finalCapLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_FINAL_CAP_LABEL"));
        java.awt.GridBagLayout capacityPanelLayout =
        new java.awt.GridBagLayout();
        java.awt.GridBagConstraints panelConstraints =
        new java.awt.GridBagConstraints();

        m_Array = array;
        m_StorageArrayInfo = m_Array.getStorageArrayInfo();
        m_SelectedVolume = selectedVolume;
        m_HelpBroker = helpBroker;
        m_IsFinalRequest = false;
        m_Parent = parent;

        m_CurrentCapInBytes = m_SelectedVolume.getCapacity();
        m_NewCapacityInBytes = m_FreeCapInBytes + m_CurrentCapInBytes;

        m_CapacityUnitsComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                m_CapacitySpinBox.setMaximum(
                        CapacityConverter.convertToUnit(m_FreeCapInBytes,
                                m_CapacityUnitsComboBox.getUnit()));
                m_CapacitySpinBox.setPosition(
                        CapacityConverter.convertToUnit(m_SpinnerCapInBytes,
                                m_CapacityUnitsComboBox.getUnit()));

                updateCurrentCapValueLabel();
                updateFreeCapValueLabel();
                updateFinalCapValueLabel();
                updateVolumeTypeSpecificLabels();
            }
        });

        parentPanel.setBorder(new EmptyBorder(15, 14, 7, 14));

        mainPanelBox.add(createAttributePanel());

        capacityPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                Resource.getString("INCREASE_CAP_CAP_BORDER_TEXT")));
        capacityPanel.setLayout(capacityPanelLayout);

        panelConstraints.gridx=0;
        panelConstraints.gridy=0;
        panelConstraints.gridwidth=10;
        panelConstraints.gridheight=1;
        panelConstraints.weightx=10.0;
        panelConstraints.weighty=10.0;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.insets = new Insets(0,0,10,0);

        // Set the text for the drive list notice
        driveListNoticeBox.setText(Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));

        driveListNoticeBox.setFont(capacityPanel.getFont());
        driveListNoticeBox.setForeground(parentPanel.getForeground());
        driveListNoticeBox.setSize(300, 50);
        driveListNoticeBox.setLineWrap(true);
        driveListNoticeBox.setWrapStyleWord(true);
        driveListNoticeBox.setBackground(parentPanel.getBackground());
        driveListNoticeBox.setEditable(false);
        driveListNoticeBox.setDisabledTextColor(new Color(0));
        driveListNoticeBox.setEnabled(false);

        capacityPanel.add(driveListNoticeBox, panelConstraints);

        // Associated components
        panelConstraints.gridy = 2;
        panelConstraints.gridwidth=2;
        panelConstraints.insets = new Insets(0,0,0,0);
        capacityPanel.add(assocDrivesLabel, panelConstraints);

        // Drive location string
        panelConstraints.gridy = 3;
        panelConstraints.insets = new Insets(0,0,10,0);
        m_DrivesInfoLabel =
        new WorkaroundJLabel(buildDriveLocationString());
        capacityPanel.add(m_DrivesInfoLabel, panelConstraints);
        // Increase capacity by ...
        panelConstraints.gridy = 5;
        panelConstraints.insets = new Insets(0,0,3,0);

        capacityPanel.add(increaseCapLabel, panelConstraints);

        panelConstraints.gridy = 6;
        panelConstraints.gridwidth=2;
        panelConstraints.fill = GridBagConstraints.NONE;
        panelConstraints.anchor = GridBagConstraints.WEST;
        panelConstraints.insets = new Insets(0,0,10,0);

        m_CapacitySpinBox = new DecimalSpinBox();
        m_CapacitySpinBox.setPreferredSize(new java.awt.Dimension(100, 28));

        m_CapacitySpinBox.setMaximum(m_FreeCapInBytes /
                m_CapacityUnitsComboBox.getDivisor());

        if (m_FreeCapInBytes == 0) {
            m_CapacitySpinBox.setMinimum(0.0);
        }
        else {
            m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
        }

        m_CapacitySpinBox.setPosition(m_FreeCapInBytes /
                m_CapacityUnitsComboBox.getDivisor());

        m_CapacitySpinBox.addChangeListener(this);
        capacityItemsBox.add(m_CapacitySpinBox);

        capacityItemsBox.add(Box.createHorizontalStrut(15));

        capacityItemsBox.add(m_CapacityUnitsComboBox);

        capacityPanel.add(capacityItemsBox, panelConstraints);

        // Final capacity ...
        panelConstraints.gridy = 8;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        capacityPanelLayout.setConstraints(finalCapacityBox, panelConstraints);
        finalCapacityBox.add(finalCapLabel);

        updateFinalCapValue();
        m_FinalCapValueLabel =
        new WorkaroundJLabel(CapacityConverter.convertToString(m_FinalCapInBytes,
                m_CapacityUnitsComboBox.getUnit())+ " " +
                m_CapacityUnitsComboBox.getCapacityUnitsAsString());

        finalCapacityBox.add(m_FinalCapValueLabel);

        capacityPanel.add(finalCapacityBox);

        mainPanelBox.add(Box.createVerticalStrut(10));
        mainPanelBox.add(capacityPanel);

        parentPanel.add(mainPanelBox, BorderLayout.CENTER);

        mainPanelBox.add(Box.createVerticalStrut(10));

        BoxLayout buttonPanelLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);

        m_OKButton = new JButton(SamResource.getGlobalString("OKDOT"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));

        m_AddDrivesButton = new
        JButton(Resource.getString("INCREASE_CAP_ADD_DRIVES_BUTTON"));
        m_AddDrivesButton.setMnemonic(KeyEvent.VK_A);

        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.setMnemonic(KeyEvent.VK_ESCAPE);

        buttonPanel.add(m_OKButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_AddDrivesButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_HelpButton);

        if (m_HelpBroker != null)
            m_HelpBroker.enableHelpKey(getRootPane(), "increase_vol_capacity",
                    null);

        if (m_HelpBroker != null)
            m_HelpBroker.enableHelpOnButton(m_HelpButton,
                    "increase_vol_capacity", null);

        CSH.setHelpIDString(m_HelpButton, "increase_vol_capacity");

        m_OKButton.addActionListener(this);
        m_HelpButton.addActionListener(this);
        m_AddDrivesButton.addActionListener(this);
        m_CancelButton.addActionListener(this);

        parentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(parentPanel);

        if (m_FreeCapInBytes == 0) {
            m_OKButton.setEnabled(false);
            m_OKButton.repaint();
        }

        DriveInfo[] driveList2Use =
        DVEAddDrivesDialog.buildFilteredDriveList(
                m_Array,
                m_SelectedVolume.getVolumeGroupInfo());

        if (driveList2Use.length > 0) {
            m_AddDrivesButton.setEnabled(true);
            driveListNoticeBox.setText(
                    Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));
        }
        else {
            // No free drives left to add
            m_AddDrivesButton.setEnabled(false);
            driveListNoticeBox.setText(
                    Resource.getString("INCREASE_CAP_NO_FREE_DRIVES"));
        }


        setSize(getPreferredSize());

        super.setInitialFocusTo(m_CapacitySpinBox);

        // Move focus from the help button back to the spin box
        m_HelpButton.setNextFocusableComponent(m_CapacitySpinBox);

        Trace.println(61,
            "Finishing constructor execution");
    } // IncreaseCapacityDialog

    /**
     * This one handler for all action events.
     * @precondition none.
     * @postcondition all action events will be handled accordingly.
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (source == m_CancelButton) {
            setVisible(false);
            super.closeWindow();
        } else if (source == m_OKButton) {
            ConfirmationDialog confirmationDialog =
            new ConfirmationDialog(this,
                    getSubClassTitle(),
                    buildConfirmMsg(),
                    SamResource.getString("CD_GENERIC_CONFIRM_MSG"),
                    // Get Java Swing's WARNING_MESSAGE icon for this dialog
                    UIManager.getIcon("OptionPane.warningIcon")
            );

            confirmationDialog.setVisible(true);

            class confirmBoxListener implements ActionListener
            {
                confirmBoxListener() {
                }

                public void actionPerformed(ActionEvent e) {
                    if ("Confirmed".equals(e.getActionCommand())) {
                        expandVolume();
                    }
                }
            };

            confirmBoxListener cancelBoxListener = new confirmBoxListener();
            confirmationDialog.setActionListener(cancelBoxListener);
        } else if (source == m_AddDrivesButton) {
            (new DVEAddDrivesDialog(
                    this,
                    m_Array,
                    m_SelectedVolume.getVolumeGroupInfo(),
                    m_HelpBroker)).setVisible(true);
        }
    } // ActionPerformed

    protected abstract String buildConfirmMsg();

    /**
     * This service builds a string which displays the assoc. drives list.
     * @precondition none.
     * @postcondition the assoc. drives list string will be displayed.<BR>
     * If the list is empty or there is no free capacity, the "none" string will be displayed.
     * @return a string representing the drive list.
     */
    protected String buildDriveLocationString() {
        StringBuffer driveLocationStringBuffer = new StringBuffer();
        Object args[] = new Object[2];

        if (m_DriveInfos == null || m_FreeCapInBytes == 0 /* most free capacity */) {
            driveLocationStringBuffer.append(Resource.getString("INCREASE_CAP_NONE"));
        }
        else {
            for (int i=0; i<m_DriveInfos.length; i++) {
                // Display the tray locations
                args[0] = Integer.toString(
                        m_DriveInfos[i].getLocationInfo().
                        getTrayInfo().getTrayId()
                );

                args[1] = Integer.toString(
                        m_DriveInfos[i].getLocationInfo().getSlot()
                );

                driveLocationStringBuffer.append(MessageFormat.format(
                        Resource.getString("INCREASE_CAP_ASSOC_COMPONENTS_BRACKETS"),
                        args) + " ");
            }
        }

        return driveLocationStringBuffer.toString();
    }

    protected void changeDrives() {
        // Re-calculate max capacity based upon new added drives.
        updateMaxCapValue((Window)this);
        // Required because drive list can change and can determine max value
        // greater than freeCap value but also required because newly added drives
        // may add some free capacity, so a new free capacity value is
        // required.
        updateFreeCapValueLabel();

        // Note: new min, new max, and new position values are established here
        updateSpinBox();

        m_DrivesInfoLabel.setText(buildDriveLocationString());
        m_DrivesInfoLabel.revalidate();
    }

    /** Closes and destroys the busy window box.
     * @precondition none.
     * @postcondition the busy window box will be closed.
     */
    private void closeBusyWindow() {
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(
                    new WindowEvent(
                            m_BusyWindow,
                            WindowEvent.WINDOW_CLOSING));

            m_BusyWindow = null;
        }
    }

    /** Implemented by subclass to create the attribute panel of the dialog.
     * @return a JPanel representing the attribute panel.
     */
    protected abstract JPanel createAttributePanel();

    /**
     * This is the method which is called after a background task
     * completes.  After calculateDVECapacity() it updates the GUI
     * display components with the calculateDVECapacity() return values;
     * after startVolumeExpansion() it closes the dialog.
     * @precondition none.
     * @postcondition all GUI components will be updated.
     */
    public void done() {
        // Close when done with longhauler task
        closeBusyWindow();
        // If not final request update Max Cap Value
        // Note: clear any "Increase By" values if maxValue is currently 0
        // if new drive(s) added that may add free capacity, maxCapValue will
        // be returned as greater than currentCap value
        if (!m_IsFinalRequest) {
            if ((double)(m_MaxCapInBytes - m_CurrentCapInBytes) >
                    CAPACITY_EQUALITY_THRESHHOLD)
                m_FreeCapInBytes = m_MaxCapInBytes - m_CurrentCapInBytes;
            else {
                m_FreeCapInBytes = 0;
                m_CapacitySpinBox.setMinimum(0.0);
            }

            // Display free capacity update label
            updateFreeCapValueLabel();

            // Note: new min, new max, and new position values are established here
            updateSpinBox();
            // Display final capacity update label in case the Spinbox is at pos 0
            updateFinalCapValueLabel();

            m_DrivesInfoLabel.setText(buildDriveLocationString());
            m_DrivesInfoLabel.revalidate();

            if (!m_IsOrigFinalCapValid) {
                m_IsOrigFinalCapValid = true;
                m_OrigFinalCapInBytes = m_FinalCapInBytes;
            }

            Trace.startGroup(61);
            Trace.println(61,
                    "calculateDVECapacity() returned max volume capacity of: "
                    + m_MaxCapInBytes
                    + " bytes");
            Trace.println(61,
                    "calculateDVECapacity() background task completing.");
            Trace.endGroup(61);

            // Only show the dialog if it isn't visible already
            if (!isVisible()) {
                super.setVisible(true);
            }
        }
        // Else a volume expansion request has returned without error.
        else {
            Trace.println(61,
                "startVolumeExpansion() background task completing.");
            super.closeWindow();  // this disposes this modal dialog

        }
    } // done

    private void expandVolume() {
        Trace.println(61, "startVolumeExpansion() starting in background task to launch expansion.");

        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

        m_IsFinalRequest = true;

        BackgroundTask volExpansionStartTask = new BackgroundTask(this) {
            public void performOp() throws ManagementOperationFailedException {
                m_Array.startVolumeExpansion(
                        m_SelectedVolume,
                        m_DriveInfos,
                        m_NewCapacityInBytes);
            }
        };

        // start the longhauler or background task
        volExpansionStartTask.start();
    }

    protected abstract String getSubClassTitle();

    //---- Implements BackgroundTaskComplete Methods ----
    public void handleException(Exception e)
    {
        closeBusyWindow();

        String msg;

        if (e instanceof ManagementOperationFailedException)
        {
            msg = SamResource.getErrorString(
                    ((ManagementOperationFailedException)e).getJALReturnCode());
        }
        else
            msg = e.toString();

        // Create and show error display
        MessageBox errorBox = new MessageBox(this,
                SamResource.getGlobalString("ERROR"),
                msg,
                18,
                4,
                10);

        errorBox.setVisible(true);
    }
    //---- Implements BackgroundTaskComplete Methods ----

    /**
     * The is a utility method checks to see if any drive is free.
     */
    public static boolean isAnyDriveFree(StorageArrayInfo storageArrayInfo) {
        DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
        boolean anyDriveFree = false;

        for (int i=0; i<driveInfos.length; i++)
            if (driveInfos[i].getAvailable()) {
                anyDriveFree = true;
                break;
            }

        return anyDriveFree;
    }

    /**
     * The entry point.
     * @param visible the visibility.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            if (m_StorageArrayInfo.getFreeExtentInfosInVolGroup(
                    m_SelectedVolume.getVolumeGroupRef()).length != 0) {
                // Update maximum capacity for this volume
                updateMaxCapValue(m_Parent);
            }
            else {
                if (!isVisible())
                    // Set visible if capacity is 0
                    super.setVisible(true);
            }
        }
    } // setVisible

    //---------- Implements ChangeListener Methods ---------
    /**
     * This is the spinner box's change handler.  It re-calculates the
     * new number value in bytes when it changes.
     * @precondition none.
     * @postcondition the new number value in bytes will be calculated.
     * @param e the change event.
     */
    public void stateChanged(ChangeEvent e) {
        // User num value entry field
        double userNumValue = m_CapacitySpinBox.getValue();

        m_NewCapacityInBytes =
        m_CurrentCapInBytes +
        CapacityConverter.convertFromCapacityUnits(userNumValue, m_CapacityUnitsComboBox.getSelectedIndex());

        updateFinalCapValueLabel();
    } // stateChanged

    /**
     * This is a utility method which displays the current volume
     * capacity.
     * @precondition none.
     * @postcondition the current volume capacity label will be updated.
     */
    void updateCurrentCapValueLabel() {
        m_CurrentCapValueLabel.setText(
                (CapacityConverter.convertToString(m_CurrentCapInBytes,
                        m_CapacityUnitsComboBox.getUnit())) +
                        " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        m_CurrentCapValueLabel.revalidate();
    }

    /**
     * This is a utility method which calculates the final capacity
     * of the volume from the spinner position.
     * @precondition none.
     * @postcondition the final capacity of the volume will be updated.
     */
    private void updateFinalCapValue() {
        // Determine spinner capacity to convert to bytes
        m_SpinnerCapInBytes =
        (long)(m_CapacityUnitsComboBox.getDivisor() * m_CapacitySpinBox.getValue());

        m_FinalCapInBytes = m_CurrentCapInBytes + m_SpinnerCapInBytes;
    }

    /**
     * This is a utility method which displays the final capacity label
     * of the volume.
     * @precondition none.
     * @postcondition the final capacity of the volume will be updated.
     */
    void updateFinalCapValueLabel() {

        updateFinalCapValue();

        m_FinalCapValueLabel.setText(
                CapacityConverter.convertToString(m_FinalCapInBytes, m_CapacityUnitsComboBox.getUnit()) + " " +
                m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        m_FinalCapValueLabel.revalidate();
    }

    /**
     * This is a utility method which displays the free capacity label
     * of the volume.
     * @precondition none.
     * @postcondition the free capacity label of the volume will be
     * updated.
     */
    private void updateFreeCapValueLabel() {
        m_FreeCapValueLabel.setText(
                CapacityConverter.convertToString(m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit()) + " " +
                m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        m_FreeCapValueLabel.revalidate();
    }

    /**
     * This is a utility method which gets the max capacity of the
     * volume in a background task.
     * @precondition none.
     * @postcondition the Max value will be changed.
     */
    private void updateMaxCapValue(Window parent) {
        Trace.println(61, "calculateDVECapacity() starting in background task to get max volume capacity.");

        m_BusyWindow = new BusyWindow(parent);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

        // Note: this call returns a calculated maximum capacity that the
        // volume can be set to.  This value returned should then be used
        // to set min, max and position values for the
        // choice spinner handling object.
        BackgroundTask calcDveCapTask = new BackgroundTask(this) {
            public void performOp() throws ManagementOperationFailedException {
                m_MaxCapInBytes =
                    m_Array.calculateDVECapacity(
                            m_SelectedVolume,
                            m_DriveInfos);
            }
        };

        calcDveCapTask.start();
    } // updateMaxCapValue

    /**
     * This is a utility method which sets the
     * minimum, maximum and current
     * position values of the spinner.
     * @precondition none.
     * @postcondition the minimum, maximum and current
     * position values of the spinner will be set.
     */
    private void updateSpinBox() {
        m_CapacitySpinBox.setMaximum(
            CapacityConverter.convertToUnit(m_FreeCapInBytes,
            m_CapacityUnitsComboBox.getUnit()));
        m_CapacitySpinBox.setPosition(
            CapacityConverter.convertToUnit(m_FreeCapInBytes,
            m_CapacityUnitsComboBox.getUnit()));

        if (m_FreeCapInBytes == 0) {
            m_CapacitySpinBox.setMinimum(0.0);
            m_OKButton.setEnabled(false);
            m_OKButton.repaint();
        }
        else {
            m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
            m_OKButton.setEnabled(true);
            m_OKButton.repaint();
        }

        m_CapacitySpinBox.revalidate();
    } // updateSpinBox
    //---- End Implements ChangeListener Methods ---

    protected abstract void updateVolumeTypeSpecificLabels();

} // class IncreaseCapacityDialog
