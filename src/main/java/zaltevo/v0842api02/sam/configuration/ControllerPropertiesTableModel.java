package zaltevo.v0842api02.sam.configuration;

import java.util.Vector;

/**
 * The model of the interface tables of the controller properties dialog: rows of values
 * under column headings, not editable.
 */
public class ControllerPropertiesTableModel extends javax.swing.table.DefaultTableModel
{
	public ControllerPropertiesTableModel(Vector data, Vector columnNames)
	{
		super(data, columnNames);
	}//ControllerPropertiesTableModel//

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}//ControllerPropertiesTableModel:isCellEditable//
} // End class
