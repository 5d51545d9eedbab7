package zaltevo.v0834api00.sam.util;

import zaltevo.trace.Trace;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A replacement renderer for JTable headers which provides a
 * multi-line label when one is specified.  
 * In order for a multi-line label to be shown the header
 * text should be separated by a "\n" character.
 */
public class MultiLineTableRenderer extends JList implements TableCellRenderer {
	public MultiLineTableRenderer() {
		ListCellRenderer renderer = getCellRenderer();

		setOpaque(true);  
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		((JLabel)renderer).setHorizontalAlignment(SwingConstants.CENTER);
		setCellRenderer(renderer);
	}
	
	/**
	 * Implements the TableCellRenderer interface
	 */
	public Component getTableCellRendererComponent(JTable table, 
		Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Vector multiRow = new Vector();
		setFont(table.getFont());
		String text = (value == null) ? "" : value.toString();

		BufferedReader reader = new BufferedReader(new StringReader(text));

		try {
			String line;
			while ((line = reader.readLine())!=null) {
				multiRow.addElement(line);
			}
		} catch (IOException ex) {
			Trace.printStackTrace(8, ex);
		}
		
		setListData(multiRow);
		return this;
	}
}
