package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.v0834api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SetBaselineConfirmationListener extends WindowAdapter {

	private final RLSDiagDialog dialog;
	
	SetBaselineConfirmationListener(final RLSDiagDialog inDialog) {
		dialog = inDialog;
	}
	
    /**Listener for the set baseline confirm message box.
     * On a confirming response (14) the table is cleared and the
     * set baseline operation is started.
     */
    public void windowClosed(WindowEvent e) {
        Object[] args = new Object[1];

        if (((MessageBox) e.getSource()).getResponse()  == 14)
        {
	    // The flag is set and the table emptied before the busy window and the operation start, so
	    // no old rows remain once the baseline work begins.
	    dialog.m_RLSSetBaseline = true;
            dialog.m_RLSTableModel.clearRLSTable();
            dialog.showBusyWindow();
            dialog.doSetBaselineButtonAction();
            
        }
    }		
}
