package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Goes back to the remote storage array card once the message that the
 * remote array has no secondary volume candidate has been closed.
 */
final class NoRemoteVolumeMessageListener extends WindowAdapter
{
    private final CreateRVMWizard wizard;

    NoRemoteVolumeMessageListener(CreateRVMWizard p_wizard)
    {
        wizard = p_wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // The wizard stays open here so another remote array can be chosen.
        wizard.showRemoteStorageArrayCard();
    }
}
