package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

/**This is the background task that performs the set baseline operetion
 * on a background thread so we don't block the swing event thread
 *
 */
final class SetBaselineTask extends BackgroundTask {

	private final RLSDiagDialog dialog;
		
	SetBaselineTask(final RLSDiagDialog inDialog, final BackgroundTaskComplete btc) {
		super(btc);
		dialog = inDialog;
	}
	
	public void performOp() throws ManagementOperationFailedException
	{
		// A ManagementOperationFailedException from the facade propagates out of performOp
		// unchanged; nothing here catches it.
		dialog.m_Facade.setReadLinkStatusBaseline();
	}
}
