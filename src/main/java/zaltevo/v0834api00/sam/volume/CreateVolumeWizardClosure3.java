package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the wizard once the final message has been closed.
 */
final class CreateVolumeWizardClosure3 extends WindowAdapter
{
    private final CreateVolumeWizard wizard;

    CreateVolumeWizardClosure3(CreateVolumeWizard wizard)
    {
        this.wizard = wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
    }
}
