package zaltevo.v0834api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the choice made in the success dialog on to the wizard.
 */
final class SuccessDialogListener extends WindowAdapter
{
    private final CreateVolumeWizard wizard;

    SuccessDialogListener(CreateVolumeWizard wizard)
    {
        this.wizard = wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // The cast holds only while this listener is added to SuccessfulDialog windows alone.
        wizard.handleSuccessSelection(((SuccessfulDialog)e.getWindow()).getSelection());
    }
}
