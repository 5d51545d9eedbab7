package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Increases the capacity of a standard volume, into the free capacity of its
 * volume group and of drives added to the group. Opened from the volume's
 * pop-up menu: <code>new IncreaseVolumeCapacityDialog(parent, facade, volume,
 * helpBroker).setVisible(true)</code> calculates the largest capacity and
 * then shows the dialog.
 */
public class IncreaseVolumeCapacityDialog extends IncreaseCapacityDialog
{
    /**
     * Creates the dialog.
     * @param parent the window the dialog is opened over
     * @param array the array
     * @param selectedVolume the volume whose capacity is increased
     * @param helpBroker the help broker, or null
     */
    public IncreaseVolumeCapacityDialog(Window parent, StorageArrayFacade array,
        VolumeInfo selectedVolume, HelpBroker helpBroker)
    {
        super(parent, array, selectedVolume, helpBroker);
        setTitle(getSubClassTitle());
    }

    /**
     * Builds the attribute panel: the volume's name and RAID level, its
     * current capacity and the free capacity it can grow into.
     * Called from the superclass constructor, so it uses no field of this class.
     */
    protected JPanel createAttributePanel()
    {
        JPanel attributePanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        m_CurrentCapValueLabel = new WorkaroundJLabel(
                CapacityConverter.convertToString(m_CurrentCapInBytes, m_CapacityUnitsComboBox.getUnit())
                + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());
        m_FreeCapValueLabel = new WorkaroundJLabel(
                CapacityConverter.convertToString(m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit())
                + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString());

        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 3, 15);

        addRow(attributePanel, constraints, 0, Resource.getString("INCREASE_CAP_VOLUME_NAME_LABEL"),
                new WorkaroundJLabel(m_SelectedVolume.getUserAssignedLabel()));
        addRow(attributePanel, constraints, 1, Resource.getString("INCREASE_CAP_RAID_LEVEL_LABEL"),
                new WorkaroundJLabel(Integer.toString(m_SelectedVolume.getRaidLevel().getValue())));
        addRow(attributePanel, constraints, 2, Resource.getString("INCREASE_CAP_CURRENT_CAP_LABEL"),
                m_CurrentCapValueLabel);
        addRow(attributePanel, constraints, 3, Resource.getString("INCREASE_CAP_FREE_CAP_LABEL"),
                m_FreeCapValueLabel);

        return attributePanel;
    }

    /**
     * Returns the confirmation message: the volume, its current and its new capacity.
     */
    protected String buildConfirmMsg()
    {
        Object[] args = new Object[3];
        int unit = m_CapacityUnitsComboBox.getUnit();
        String units = " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString();

        args[0] = m_SelectedVolume.getUserAssignedLabel();
        args[1] = CapacityConverter.convertToString(m_CurrentCapInBytes, unit) + units;
        args[2] = CapacityConverter.convertToString(m_NewCapacityInBytes, unit) + units;
        return MessageFormat.format(Resource.getString("INCREASE_CAP_VOLUME_CONFIRM"), args);
    }

    protected String getSubClassTitle()
    {
        return Resource.getString("INCREASE_CAP_VOLUME_TITLE");
    }

    /**
     * A standard volume has no labels of its own that depend on the units.
     */
    protected void updateVolumeTypeSpecificLabels()
    {
    }

    private static void addRow(JPanel panel, GridBagConstraints constraints, int row,
        String name, JLabel value)
    {
        constraints.gridy = row;
        constraints.gridx = 0;
        constraints.weightx = 0;
        panel.add(new WorkaroundJLabel(name), constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        panel.add(value, constraints);
    }
}
