/*
 * When the window it listens to has closed, moves the selection of the dialog's owning tree to row
 * 1.
 */
package zaltevo.v0834api00.sam.mapping;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MoveToDefaultMessageListener extends WindowAdapter
{
	private final ChangeMappingDialog dialog;

	MoveToDefaultMessageListener(ChangeMappingDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosed( WindowEvent e )
	{
		dialog.m_OwningTree.setSelectionRow( 1 );
	}
}
