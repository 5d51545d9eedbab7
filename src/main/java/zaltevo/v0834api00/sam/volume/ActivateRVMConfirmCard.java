/*
 * Builds the last card of a wizard, which previews where the mirror repository volumes will be
 * placed and how much capacity they take. The wizard pushes its choices in through
 * setNewVolumeGroup and setVolumeCandidate. Each setter stores its value and calls updateLabels,
 * so both labels always reflect the last two values set. The capacity line reads the wizard's
 * m_MetadataSize field each time the labels are rebuilt, so it shows whatever that field holds at
 * that moment.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The last card of the Activate Remote Volume Mirroring wizard: shows where
 * the mirror repository volumes will be created before Finish is pressed.
 */
public class ActivateRVMConfirmCard extends JPanel
{
    private ActivateRVMWizard m_Wizard;
    private VolumeCandidateInfo m_VolumeCandidate = null;
    private boolean m_NewVolumeGroup = false;
    /**
     * Location and capacity lines. WorkaroundJLabel keeps each one text line high even while
     * updateLabels has set it to empty text, so filling it later does not shift the layout.
     */
    private JLabel m_LocationLabel = new WorkaroundJLabel();
    private JLabel m_CapacityLabel = new WorkaroundJLabel();

    /**
     * Creates the card.
     * @param wizard the wizard the card belongs to
     * @param facade the array
     */
    public ActivateRVMConfirmCard(ActivateRVMWizard wizard, StorageArrayFacade facade)
    {
        JPanel messagePanel = new JPanel();
        JLabel iconLabel = new WorkaroundJLabel();
        TextAreaNoFocus text = new TextAreaNoFocus();

        m_Wizard = wizard;
        setLayout(new BorderLayout());
        iconLabel.setIcon(Resource.getIcon(getClass(), "ACTIVATE_MIRRORING_INTRO_ICON"));
        add(iconLabel, BorderLayout.WEST);

        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setBackground(messagePanel.getBackground());
        text.setFont(iconLabel.getFont());
        text.setText(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TEXT"));
        // The text area is disabled so it takes no edits or focus, and its disabled color is black
        // so the text does not appear greyed out.
        text.setDisabledTextColor(Color.black);
        text.setEnabled(false);
        text.setAlignmentX(Component.LEFT_ALIGNMENT);
        messagePanel.add(text);
        messagePanel.add(Box.createVerticalStrut(20));

        m_LocationLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_CapacityLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        messagePanel.add(m_LocationLabel);
        messagePanel.add(Box.createVerticalStrut(5));
        messagePanel.add(m_CapacityLabel);
        messagePanel.add(Box.createVerticalGlue());
        add(messagePanel, BorderLayout.CENTER);

        // Fills the labels once at construction: with no candidate yet, this shows the "none" text
        // and an empty capacity line.
        updateLabels();
    }

    /**
     * Sets whether the repository volumes go to a new volume group.
     */
    public void setNewVolumeGroup(boolean newVolumeGroup)
    {
        m_NewVolumeGroup = newVolumeGroup;
        updateLabels();
    }

    /**
     * Sets the candidate the repository volumes are created on, or null.
     */
    public void setVolumeCandidate(VolumeCandidateInfo volumeCandidate)
    {
        m_VolumeCandidate = volumeCandidate;
        updateLabels();
    }

    /**
     * Rebuilds both labels from m_VolumeCandidate and m_NewVolumeGroup. The same argument array
     * serves both messages: slot 0 holds the RAID level, slot 1 the drive count or the group's
     * sequence number, and slot 2 the drive locations, which are set only for a new group.
     */
    private void updateLabels()
    {
        Object[] args = new Object[3];

        // With no candidate there is nothing to describe, so the capacity line is cleared and
        // nothing below runs.
        if (m_VolumeCandidate == null) {
            m_LocationLabel.setText(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_NONE"));
            m_CapacityLabel.setText("");
            return;
        }

        args[0] = Integer.toString(m_VolumeCandidate.getRaidLevel().getValue());
        if (m_NewVolumeGroup) {
            args[1] = Integer.toString(m_VolumeCandidate.getDriveCount());
            args[2] = ManualDriveSelectionJTableModel.getDriveLocations(m_VolumeCandidate.getDriveInfos());
            m_LocationLabel.setText(MessageFormat.format(
                    Resource.getString("ACTIVATE_MIRRORING_PREVIEW_NEW_GROUP"), args));
        } else {
            FreeExtentInfo freeExtent = m_VolumeCandidate.getFreeExtentInfo();
            // A candidate without a free extent, or an extent without a volume group, puts an
            // empty string in slot 1 rather than failing.
            args[1] = (freeExtent == null || freeExtent.getVolumeGroupInfo() == null) ? "" :
                    Integer.toString(freeExtent.getVolumeGroupInfo().getSequenceNum());
            m_LocationLabel.setText(MessageFormat.format(
                    Resource.getString("ACTIVATE_MIRRORING_PREVIEW_FREE_CAPACITY"), args));
        }

        // Slot 0 is overwritten with the capacity text; slots 1 and 2 keep the location values set
        // above.
        args[0] = CapacityConverter.convertToGBString(m_Wizard.m_MetadataSize)
                + " " + CapacityConverter.getGBCapacityUnitAsString();
        m_CapacityLabel.setText(MessageFormat.format(
                Resource.getString("ACTIVATE_MIRRORING_PREVIEW_CAPACITY"), args));
    }
}
