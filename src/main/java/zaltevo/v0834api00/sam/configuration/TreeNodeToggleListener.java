package zaltevo.v0834api00.sam.configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Enter on the logical view tree expands a collapsed node and collapses an expanded one.
 */
final class TreeNodeToggleListener implements ActionListener
{
	TreeNodeToggleListener()
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored.
		if (!(e.getSource() instanceof JTree))
		{
			return;
		}

		JTree tree = (JTree)e.getSource();
		TreePath lead = tree.getLeadSelectionPath();

		// With no lead selection there is nothing to toggle.
		if (lead == null)
		{
			return;
		}

		if (tree.isExpanded(lead))
		{
			tree.collapsePath(lead);
		}
		else
		{
			// Expanding a leaf has no effect, so Enter on a leaf does nothing.
			tree.expandPath(lead);
		}
	}
}
