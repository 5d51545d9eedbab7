/*
 * A modal dialog that lists the components associated with either one controller or one drive of a
 * storage array. The private constructor builds a scrolling grid with a top icon label, three
 * indented icon/text rows (volume groups, volumes, and a bottom component) and a Close button.
 * Each public constructor chains to it first, then sets the top and bottom icons and fills the
 * three text areas from the StorageArrayInfo. All text comes from resource format strings, with
 * the shared m_OneArgument and m_TwoArguments arrays serving as MessageFormat arguments, so each
 * array must be set just before its format call. Pressing Close sends a window-closing event to
 * the dialog itself.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.VolumeGroupRef;

import java.awt.Color;
import java.awt.Container;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AssociatedComponentsDialog extends ParentModalDialog
        implements ActionListener
{
    /**
     * Heading row: its icon and text name the controller or drive whose components are listed
     * below, and are set by the public constructors.
     */
    JLabel      m_TopIconLabel;

    JLabel          m_VolumeGroupIconLabel;
    JTextArea       m_VolumeGroupTextArea;
    JLabel          m_VolumesIconLabel;
    JTextArea       m_VolumesTextArea;

    /**
     * The bottom row shows drives when the subject is a controller, and controllers when the
     * subject is a drive.
     */
    JLabel      m_BottomIconLabel;
    JTextArea   m_BottomTextArea;

    JButton     m_CloseButton;

    /**
     * Argument holders reused for every MessageFormat call, so each call overwrites them;
     * formatting depends on the element values assigned immediately before.
     */
    Object[]    m_OneArgument = new Object[1];
    Object[]    m_TwoArguments = new Object[2];

    /**
     * Builds only the empty layout and the Close button, so it can be shared by both public
     * constructors, which fill in the subject-specific icons and text afterwards.
     */
    private AssociatedComponentsDialog(Window owner)
    {
        super(owner);

        Container buttonPanel = new JPanel();

        JPanel contentPanel = new JPanel(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The scroll pane fills the dialog centre; the close button panel is added to the south
        // edge further down.
        getContentPane().add("Center", scrollPane);
        this.setResizable(false);
        // Preferred viewport of 400 by 350 pixels; a longer listing scrolls vertically instead of
        // growing the dialog.
        scrollPane.setPreferredSize(new Dimension(400, 350));
        scrollPane.setViewportView(contentPanel);

        // Set the constraints for the top icon label...
        GridBagConstraints iconConstraints = new GridBagConstraints();
        iconConstraints.gridx = GridBagConstraints.RELATIVE;
        iconConstraints.weightx = 1.0; iconConstraints.weighty = 1.0;
        iconConstraints.fill = GridBagConstraints.BOTH;
        iconConstraints.insets = new Insets(15, 15, 0, 12);
        iconConstraints.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the grid row after this component, so the top label always sits alone on
        // the first row.
        iconConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Set the constraints for the text next to the indented icons...
        GridBagConstraints textConstraints = new GridBagConstraints();
        textConstraints.gridx = GridBagConstraints.RELATIVE;
        textConstraints.weightx = 1.0; textConstraints.weighty = 1.0;
        textConstraints.fill = GridBagConstraints.BOTH;
        // A left inset of 0 places each text area directly beside the indented icon that precedes
        // it on the same row.
        textConstraints.insets = new Insets(15, 0, 0, 12);
        textConstraints.anchor = GridBagConstraints.WEST;
        textConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Set the constraints for the indented icons below the top icon...
        GridBagConstraints indentedIconConstraints = new GridBagConstraints();
        indentedIconConstraints.gridx = GridBagConstraints.RELATIVE;
        indentedIconConstraints.weightx = 1.0; indentedIconConstraints.weighty = 1.0;
        indentedIconConstraints.fill = GridBagConstraints.BOTH;
        indentedIconConstraints.insets = new Insets(15, 35, 0, 12);
        // gridwidth stays at its default of one cell, so the following text area (whose
        // constraints use REMAINDER) shares this row and closes it; the 35 pixel left inset
        // indents these icons under the top label.
        indentedIconConstraints.anchor = GridBagConstraints.WEST;

        /* add the icon to the components dialog, this will be filled in later to indicate the
           first component group controller or drive */
        m_TopIconLabel = new WorkaroundJLabel();
        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_TopIconLabel, iconConstraints);
        contentPanel.add(m_TopIconLabel);

        m_VolumeGroupIconLabel = new WorkaroundJLabel();
        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_VolumeGroupIconLabel, indentedIconConstraints);
        contentPanel.add(m_VolumeGroupIconLabel);

        // A disabled, non-editable text area stands in for a label that can word-wrap long lists;
        // matching the panel font and background makes it look like plain label text.
        m_VolumeGroupTextArea = new JTextArea();
        m_VolumeGroupTextArea.setLineWrap(true);
        m_VolumeGroupTextArea.setWrapStyleWord(true);
        m_VolumeGroupTextArea.setEditable(false);
        m_VolumeGroupTextArea.setFont(contentPanel.getFont());
        m_VolumeGroupTextArea.setBackground(contentPanel.getBackground());
        // Without this, the disabled area would paint its text in the look-and-feel's greyed
        // colour; black keeps it readable.
        m_VolumeGroupTextArea.setDisabledTextColor(new Color(0x000000));
        m_VolumeGroupTextArea.setEnabled(false);

        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_VolumeGroupTextArea, textConstraints);
        contentPanel.add(m_VolumeGroupTextArea);

        m_VolumesIconLabel = new WorkaroundJLabel();
        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_VolumesIconLabel, indentedIconConstraints);
        contentPanel.add(m_VolumesIconLabel);

        m_VolumesTextArea = new JTextArea();
        m_VolumesTextArea.setLineWrap(true);
        m_VolumesTextArea.setWrapStyleWord(true);
        m_VolumesTextArea.setEditable(false);
        m_VolumesTextArea.setFont(contentPanel.getFont());
        m_VolumesTextArea.setBackground(contentPanel.getBackground());
        m_VolumesTextArea.setDisabledTextColor(new Color(0x000000));
        m_VolumesTextArea.setEnabled(false);

        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_VolumesTextArea, textConstraints);
        contentPanel.add(m_VolumesTextArea);

        /* add the drives or controllers to the components dialog, this will be filled in later to indicate
			this group's controller or drive association */
        m_BottomIconLabel = new WorkaroundJLabel();
        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_BottomIconLabel, indentedIconConstraints);
        contentPanel.add(m_BottomIconLabel);

        m_BottomTextArea = new JTextArea();
        m_BottomTextArea.setLineWrap(true);
        m_BottomTextArea.setWrapStyleWord(true);
        m_BottomTextArea.setEditable(false);
        m_BottomTextArea.setFont(contentPanel.getFont());
        m_BottomTextArea.setBackground(contentPanel.getBackground());
        m_BottomTextArea.setDisabledTextColor(new Color(0x000000));
        m_BottomTextArea.setEnabled(false);

        ((GridBagLayout)contentPanel.getLayout()).setConstraints(m_BottomTextArea, textConstraints);
        contentPanel.add(m_BottomTextArea);

        // Centres the Close button with 20 pixels of horizontal gap and 12 of vertical gap.
        buttonPanel.setLayout(new FlowLayout( FlowLayout.CENTER, 20, 12 ));
        getContentPane().add("South", buttonPanel);

        // create a close button below the component listing
        m_CloseButton = new JButton();
        m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        buttonPanel.add(m_CloseButton);

        // add the associated icons we know now since we added them to the dialog
        m_VolumeGroupIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOLUME_GROUP_OPTIMAL_COMP"));
        m_VolumesIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOLUME_OPTIMAL_COMP"));

        m_CloseButton.addActionListener(this);
        // Pointing the next focusable component at the button itself keeps Tab focus on the
        // dialog's only button.
        m_CloseButton.setNextFocusableComponent(m_CloseButton);

        super.setInitialFocusTo(m_CloseButton);
    } // AssociatedComponentsDialog(Window)

    /**
     * Shows controller's associated volume groups, volumes, and drives
     *
     * @owner owner-parent window
     * @arrayInfo storage array reference
     * @controllerInfo controller reference for which the components are defined for
     */
    public AssociatedComponentsDialog(Window          owner,
                                      StorageArrayInfo arrayInfo,
                                      ControllerInfo  controllerInfo)
    {
        // Must run first so every label and text area exists before the code below sets icons and
        // text on them.
        this(owner);

        Vector                  volumeGroupsVector = new Vector();
        VolumeInfo              volumes[];
        Vector                  sortedVolumesVector = new Vector();
        Vector                  volumesVector = new Vector();

        // set the controller and drive icons
        m_TopIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_ASSOC_COMP_CONTROLLER"));
        m_BottomIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_ASSOC_COMP_DRIVE"));

        m_OneArgument[0] = controllerInfo.getControllerSlotName();
        String controllerString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_CONTROLLER_SLOT"),
                                                       m_OneArgument);
        m_TopIconLabel.setText(controllerString);

        // Collects each volume whose current managing controller reference equals this
        // controller's reference, and adds its volume group once. indexOf relies on equals for the
        // duplicate check; for example, volumes in groups 2, 5, 2 give groups [2, 5] in first-seen
        // order.
        volumes = arrayInfo.getVolumeInfos();
        for (int ii = 0; ii < volumes.length; ii++) {
            ManagementObjectReference tmpReference = volumes[ii].getCurrentManagerInfo().getReference();
            if (controllerInfo.getReference().equals(tmpReference)) {
                volumesVector.addElement(volumes[ii]);

                // add the volume group if not already done
                if (volumeGroupsVector.indexOf(volumes[ii].getVolumeGroupInfo()) < 0)
                    volumeGroupsVector.addElement(volumes[ii].getVolumeGroupInfo());
            }
        }

        // Sort the volume group numbers before displaying the list of volume groups to the
        // screen
        boolean changeFound = true;
        // Repeats passes over the groups until one pass swaps nothing, so they end in ascending
        // sequence-number order. Example [5, 2, 3]: the first pass swaps to [2, 5, 3] and then [2,
        // 3, 5], and the second pass finds no change.
        while (changeFound)
        {
            changeFound = false;

            for (int ii = 0; ii < volumeGroupsVector.size(); ii++)
            {
                // Stops the last index from comparing past the end of the vector.
                if (ii + 1 < volumeGroupsVector.size())
                {
                    if ( ((VolumeGroupInfo)volumeGroupsVector.elementAt(ii)).
                        getSequenceNum() >
                        ((VolumeGroupInfo)volumeGroupsVector.elementAt(ii + 1)).
                        getSequenceNum())
                    {
                        changeFound = true;

                        VolumeGroupInfo tmpInfo =
                            (VolumeGroupInfo)volumeGroupsVector.elementAt(ii + 1);
                        // Removing the element at ii+1 and reinserting it at ii swaps the adjacent
                        // pair. Equal numbers are never swapped, so the loop terminates.
                        volumeGroupsVector.removeElementAt(ii + 1);
                        volumeGroupsVector.insertElementAt(tmpInfo, ii);
                    }
                }
            }
        }

        String associatedGroupsString = "";
        boolean firstLoop = true;

        // Joins the sorted sequence numbers. The first is appended bare and each later one goes
        // through the COMMA_SPACE_ARG template, for example "2" followed by the formatted 3 and 5.
        for (int ii = 0; ii < volumeGroupsVector.size(); ii++)
        {
            VolumeGroupInfo tmpGroupInfo = (VolumeGroupInfo)volumeGroupsVector.elementAt(ii);

            if (firstLoop == false) {
                // build the message with numbers separated by commas
                m_OneArgument[0] = Integer.toString(tmpGroupInfo.getSequenceNum());
                associatedGroupsString += MessageFormat.format(SamResource.
                    getString("COMMA_SPACE_ARG"),m_OneArgument);
            } else {
                // don't include a comma before the first group
                associatedGroupsString += Integer.toString(tmpGroupInfo.getSequenceNum());
                firstLoop = false;
            }
        }

        // An empty string here means the controller manages no volumes, so the none text is shown
        // instead.
        if (associatedGroupsString.length() == 0)
            associatedGroupsString = Resource.getString("ASSOC_COMPONENTS_NONE");

        m_OneArgument[0] = associatedGroupsString;
        associatedGroupsString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_GROUPS"),
            m_OneArgument);
        m_VolumeGroupTextArea.setText(associatedGroupsString);

        // Sort the volumes by name, ignoring case
        for (int ii = 0; ii < volumesVector.size(); ii++)
        {
            String name = ((VolumeInfo)volumesVector.elementAt(ii)).getUserAssignedLabel();

            int loop = 0;
            for ( ; loop < sortedVolumesVector.size(); loop++)
            {
                if (name.
                    compareToIgnoreCase(((VolumeInfo)sortedVolumesVector.
                                         elementAt(loop)).
                                        getUserAssignedLabel()) < 0)
                {
                    sortedVolumesVector.insertElementAt(volumesVector.elementAt(ii), loop);
                    break;
                }
            }

            // The inner loop reaching the end means no greater label was found (or the list was
            // empty), so the volume is appended last.
            if (loop == sortedVolumesVector.size())
                sortedVolumesVector.addElement(volumesVector.elementAt(ii));
        }

        String associatedVolumesString = "";
        firstLoop = true;

        for (int ii = 0; ii < sortedVolumesVector.size(); ii++)
        {
            String volumeName = ((VolumeInfo)sortedVolumesVector.elementAt(ii)).getUserAssignedLabel();
            // The sort used the raw label, so volumes with empty labels sort first and are shown
            // with the UNNAMED text.
            if (volumeName.length() == 0)
                volumeName = Resource.getString("UNNAMED");

            if (firstLoop == false) {
                // build the message with names separated by commas
                m_OneArgument[0] = volumeName;
                associatedVolumesString += MessageFormat.format(SamResource.
                    getString("COMMA_SPACE_ARG"),m_OneArgument);
            } else {
                // don't include a comma before the first volume
                associatedVolumesString += volumeName;
                firstLoop = false;
            }
        }

        if (associatedVolumesString.length() == 0)
            associatedVolumesString = Resource.getString("ASSOC_COMPONENTS_NONE");

        m_OneArgument[0] = associatedVolumesString;
        associatedVolumesString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_VOLUMES"),
            m_OneArgument);
        m_VolumesTextArea.setText(associatedVolumesString);

        // Drives are listed in the order getDriveInfos returns them. A drive is included when its
        // current volume group reference equals the reference of one of this controller's groups,
        // and each drive is formatted from its tray id and slot.
        String associatedDrivesString = "";
        firstLoop = true;
        DriveInfo[] drives = arrayInfo.getDriveInfos();

        for (int mm = 0; mm < drives.length; ++mm)
        {
            VolumeGroupRef volumeGroupRef = drives[mm].getCurrentVolumeGroupRef();

            // check whether this drive belongs to one of the controller's volume groups
            for (int nn = 0; nn < volumeGroupsVector.size(); nn++)
            {
                VolumeGroupInfo tmpGroupInfo = (VolumeGroupInfo)volumeGroupsVector.elementAt(nn);

                if (tmpGroupInfo.getReference().equals(volumeGroupRef))
                {
                    if (firstLoop == false) {
                        m_TwoArguments[0] = Integer.toString(drives[mm].getLocationInfo().
                                                             getTrayInfo().getTrayId());
                        m_TwoArguments[1] = Integer.toString(drives[mm].getLocationInfo().getSlot());
                        String driveString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_BRACKETS"),
                                                                  m_TwoArguments);

                        // build the message with drives separated by commas
                        m_OneArgument[0] = driveString;
                        associatedDrivesString += MessageFormat.format(SamResource.
                            getString("COMMA_SPACE_ARG"),m_OneArgument);
                    } else {
                        // don't include a comma before the first drive
                        m_TwoArguments[0] = Integer.toString(drives[mm].getLocationInfo().
                                                             getTrayInfo().getTrayId());
                        m_TwoArguments[1] = Integer.toString(drives[mm].getLocationInfo().getSlot());
                        // The first drive assigns the string rather than appending to it; since
                        // the string is still empty at this point, the result is the same.
                        associatedDrivesString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_BRACKETS"),
                                                                      m_TwoArguments);
                        firstLoop = false;
                    }
                }
            }
        }

        // Empty when no drive belongs to any of the controller's groups, which includes the case
        // where the controller manages no volumes.
        if (associatedDrivesString.length() == 0)
            associatedDrivesString = Resource.getString("ASSOC_COMPONENTS_NONE");

        m_OneArgument[0] = associatedDrivesString;
        associatedDrivesString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_DRIVES"),
            m_OneArgument);
        m_BottomTextArea.setText(associatedDrivesString);

        this.setTitle(Resource.getString("ASSOC_CONTROLLER_COMPONENTS_TITLE"));
        // Keeps the dialog at least 300 pixels wide and adds 20 pixels to the preferred height.
        if (this.getPreferredSize().width < 300)
            this.setSize(300, this.getPreferredSize().height + 20);
        else
            this.setSize(this.getPreferredSize().width, this.getPreferredSize().height + 20);
    } // AssociatedComponentsDialog(Window, StorageArrayInfo, ControllerInfo)

    /**
     * Shows drive's associated volume group, volume, and controller.
     *
     * @owner owner-parent window
     * @arrayInfo storage array reference
     * @driveInfo drive reference for which the components are defined for
     */
    public AssociatedComponentsDialog(Window          owner,
                                      StorageArrayInfo arrayInfo,
                                      DriveInfo        driveInfo)
    {
        // Runs the shared layout first so the labels and text areas exist before they are filled
        // in.
        this(owner);

        // grab the volume group the drive belongs to
        String  tmpString = "0"; // temporary storage for setting the components text
        String  controllersString = "";
        StringBuffer controllersBuffer = null;
        // A null group means the drive belongs to no volume group; every later section checks this
        // and shows the none text for it.
        VolumeGroupInfo volumeGroupInfo = driveInfo.getVolumeGroupInfo();

        // set the drive and controller icons
        m_TopIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_ASSOC_COMP_DRIVE"));
        m_BottomIconLabel.setIcon(Resource.getIcon(getClass(), "ICON_ASSOC_COMP_CONTROLLER"));

        // The drive is identified by its tray id and slot number, formatted into the
        // ASSOC_COMPONENTS_DRIVE template.
        m_TwoArguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
        m_TwoArguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
        String driveString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_DRIVE"),
                                                  m_TwoArguments);
        m_TopIconLabel.setText(driveString);

        if (volumeGroupInfo == null)
            tmpString = Resource.getString("ASSOC_COMPONENTS_NONE");
        else
            tmpString = Integer.toString(volumeGroupInfo.getSequenceNum());

        m_OneArgument[0] = tmpString;
        tmpString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_GROUP"),
                                         m_OneArgument);
        m_VolumeGroupTextArea.setText(tmpString);

        tmpString = "";
        if (volumeGroupInfo != null) // group present for drive associated illustration
        {
            boolean firstLoop = true;
            // Volumes are listed in the order the array returns them; unlike the controller view,
            // no sort is applied here.
            VolumeInfo tmpVolumeInfos[] =
                arrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());

            for (int k = 0; k < tmpVolumeInfos.length; ++k)
            {
                VolumeInfo tmpVolumeInfo = tmpVolumeInfos[k];
                String volName = tmpVolumeInfo.getUserAssignedLabel();
                if (volName.length() == 0)
                    volName = Resource.getString("UNNAMED");

                // After the first name, each further name is wrapped in the COMMA_SPACE_ARG
                // template before being appended.
                if (firstLoop == false) {
                    m_OneArgument[0] = volName;
                    volName = MessageFormat.format(SamResource.
                                                         getString("COMMA_SPACE_ARG"),
                                                         m_OneArgument);
                    tmpString += volName;
                } else {
                    tmpString += volName;
                    firstLoop = false;
                }
            }
        } else {
            tmpString = Resource.getString("ASSOC_COMPONENTS_NONE");
        }

        m_OneArgument[0] = tmpString;
        tmpString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_VOLUMES"),
                                         m_OneArgument);
        m_VolumesTextArea.setText(tmpString);

        // add the controllers second
        if (volumeGroupInfo != null) // group present for drive associated illustration
        {
            // Fetches the group's volumes again and collects the distinct slot names of the
            // controllers currently managing them. Only the names "A" and "B" are handled; any
            // other name is skipped.
            VolumeInfo tmpVolumeInfos[] =
                arrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());

            for (int k = 0; k < tmpVolumeInfos.length; ++k)
            {
                VolumeInfo tmpVolumeInfo = tmpVolumeInfos[k];
                String controllerSlotString = tmpVolumeInfo.getCurrentManagerInfo().getControllerSlotName();

                if (controllerSlotString.equals("A"))
                {
                    // The buffer is created lazily, so null later means no A or B controller was
                    // found.
                    if (controllersBuffer == null) {
                        controllersBuffer = new StringBuffer(controllerSlotString);
                    } else if(controllersBuffer.
                          toString().lastIndexOf(controllerSlotString) < 0) {
                        m_OneArgument[0] = controllerSlotString;
                        controllersBuffer.append(MessageFormat.format(SamResource.
                            getGlobalString("COMMA_SPACE_ARG"),
                                                                      m_OneArgument));
                    }
                }
                else if (controllerSlotString.equals("B"))
                {
                    if (controllersBuffer == null) {
                        controllersBuffer = new StringBuffer(controllerSlotString);
                    } else if(controllersBuffer.
                          toString().lastIndexOf(controllerSlotString) < 0){
                        m_OneArgument[0] = controllerSlotString;
                        controllersBuffer.append(MessageFormat.format(SamResource.
                            getGlobalString("COMMA_SPACE_ARG"),
                                                                      m_OneArgument));
                    }
                }
            }

            // With volumes present but none managed by A or B, the buffer is still null and the
            // none text is used.
            if (controllersBuffer == null)
                m_OneArgument[0] = Resource.getString("ASSOC_COMPONENTS_NONE");
            else
                m_OneArgument[0] = controllersBuffer.toString();
        } else {
            m_OneArgument[0] = Resource.getString("ASSOC_COMPONENTS_NONE");
        }
        // Wraps the controller list, or the none text, in the ASSOC_COMPONENTS_CONTROLLER template
        // for the bottom row.
        controllersString = MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_CONTROLLER"),
                m_OneArgument);

        m_BottomTextArea.setText(controllersString);

        this.setTitle(Resource.getString("ASSOC_DRIVE_COMPONENTS_TITLE"));
        // Applies the same sizing rule as the controller view: at least 300 pixels wide, with 20
        // pixels added to the preferred height.
        if (this.getPreferredSize().width < 300)
            this.setSize(300, this.getPreferredSize().height + 20);
        else
            this.setSize(this.getPreferredSize().width, this.getPreferredSize().height + 20);
    } // AssociatedComponentsDialog(Window, StorageArrayInfo, DriveInfo)

    /**
     * Listen to close button being pressed
     */
    public void actionPerformed(ActionEvent e)
    {
        // Posts a WINDOW_CLOSING event to the dialog itself, so the Close button goes through the
        // same close handling as the title-bar close control.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}

// AssociatedComponentsDialog
