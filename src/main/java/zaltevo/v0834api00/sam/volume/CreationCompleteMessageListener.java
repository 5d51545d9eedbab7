package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the wizard once the completion message has been closed.
 */
final class CreationCompleteMessageListener extends WindowAdapter
{
    private final CreateRVMWizard wizard;

    CreationCompleteMessageListener(CreateRVMWizard wizard)
    {
        this.wizard = wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // Dispatches WINDOW_CLOSING so the wizard's own close handling runs, not a bare dispose.
        wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
    }
}
