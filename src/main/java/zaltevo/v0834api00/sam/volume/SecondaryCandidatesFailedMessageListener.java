package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Goes back to the remote storage array card once the message that the
 * secondary volume candidates could not be read has been closed.
 */
final class SecondaryCandidatesFailedMessageListener extends WindowAdapter
{
    private final CreateRVMWizard wizard;

    SecondaryCandidatesFailedMessageListener(CreateRVMWizard p_wizard)
    {
        wizard = p_wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // The wizard stays open, and another remote array can then be chosen from the remote
        // storage array card.
        wizard.showRemoteStorageArrayCard();
    }
}
