package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the wizard once the message that the mirror could not be created has been closed.
 */
final class CreateMirrorFailedMessageListener extends WindowAdapter
{
    private final CreateRVMWizard wizard;

    CreateMirrorFailedMessageListener(CreateRVMWizard p_wizard)
    {
        wizard = p_wizard;
    }

    /**
     * Sends WINDOW_CLOSING rather than disposing, so the wizard runs its own closing handling.
     */
    public void windowClosed(WindowEvent e)
    {
        wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
    }
}
