package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Follows the answer to "mirror created, create another?": OK goes back to the
 * primary volume card to create another mirror, Cancel closes the wizard.
 */
final class MirrorCreatedMessageListener extends WindowAdapter
{
    private final CreateRVMWizard wizard;

    MirrorCreatedMessageListener(CreateRVMWizard p_wizard)
    {
        wizard = p_wizard;
    }

    public void windowClosed(WindowEvent e)
    {
        // Any response other than 14 closes the wizard.
        if (((MessageBox)e.getWindow()).getResponse() == 14) {
            // The flag is set before the card is shown, so it is already true when the card is
            // displayed.
            wizard.m_IsCreateAnotherMirrorTrue = true;
            wizard.showPrimaryVolumeCandidatesCard();
        } else {
            wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
        }
    }
}
