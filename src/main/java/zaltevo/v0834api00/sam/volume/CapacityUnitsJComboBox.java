/*
 * Lists each unit in CapacityConverter.SUPPORTED_CAPACITY_UNITS, preselecting the default, and
 * caches the selected index through its own item listener. The getters map that index to the unit
 * name and to the divisor at the same position, returning an empty string or 1 when the index is
 * out of range.
 */
package zaltevo.v0834api00.sam.volume;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * A JComboBox for selecting capacity units between MB, GB, or TB.
 */
public class CapacityUnitsJComboBox extends JComboBox implements ItemListener {
    /**
     * Stays 0 if the default unit is not listed, so the first unit is preselected.
     */
    private int m_SelectedIndex = 0;

    public CapacityUnitsJComboBox() {
        super();

        String item;
        int numUnits = CapacityConverter.SUPPORTED_CAPACITY_UNITS.length;

        for (int i = 0; i < numUnits; i++) {
            item = CapacityConverter.SUPPORTED_CAPACITY_UNITS[i];
            addItem(item);
            if (item.equals(CapacityConverter.DEFAULT_CAPACITY_UNITS)) {
                m_SelectedIndex = i;
            }
        }

        setSelectedIndex(m_SelectedIndex);
        // The listener is added after the initial selection, so setSelectedIndex above does not
        // reach itemStateChanged.
        addItemListener(this);
    }

    public String getCapacityUnitsAsString() {
        String capacityUnits = "";
        if (m_SelectedIndex > -1 && m_SelectedIndex < CapacityConverter.SUPPORTED_CAPACITY_UNITS.length) {
            capacityUnits = CapacityConverter.SUPPORTED_CAPACITY_UNITS[m_SelectedIndex];
        }

        return capacityUnits;
    }

    public long getDivisor() {
        long divisor = 1L;
        if (m_SelectedIndex > -1 && m_SelectedIndex < CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS.length) {
            divisor = (long)CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_SelectedIndex];
        }

        return divisor;
    }

    public int getUnit() {
        return m_SelectedIndex;
    }

    /**
     * Invoked when an item has been selected or deselected.
     */
    public void itemStateChanged(ItemEvent e) {
        // Runs for both selection and deselection events; either way it reads the current index.
        m_SelectedIndex = getSelectedIndex();
    }
}
