package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the wizard once the final message has been closed.
 */
final class FinalMessageListener extends WindowAdapter
{
    private final CreateVolumeWizard wizard;

    FinalMessageListener(CreateVolumeWizard wizard)
    {
        this.wizard = wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // WINDOW_CLOSING goes through the wizard's window listeners, as a user close would.
        wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
    }
}
