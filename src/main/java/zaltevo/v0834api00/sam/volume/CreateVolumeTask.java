package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

/**
 * Creates the volume the wizard describes, then takes the array's new
 * configuration into the wizard.
 */
final class CreateVolumeTask extends BackgroundTask
{
    private final CreateVolumeWizard wizard;

    CreateVolumeTask(CreateVolumeWizard wizard, BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.wizard = wizard;
    }

    /**
     * Runs on a background thread. If createVolume throws, the refresh below is skipped and both
     * fields keep their old values.
     */
    public void performOp() throws ManagementOperationFailedException
    {
        // The name is trimmed, so leading and trailing spaces never reach the array.
        wizard.m_Facade.createVolume(wizard.m_ControllerInfo,
                wizard.m_VolumeCandidate,
                wizard.m_VolumeNameField.getText().trim(),
                wizard.m_Capacity,
                Integer.valueOf(wizard.m_SegmentSize),
                Integer.valueOf(wizard.m_ReadAhead),
                CreateVolumeWizard.WRITE_ZEROS_ON_VOLUME,
                wizard.m_MapLaterRadioButton.isSelected());

        // The new volume and the free space left are read from here on,
        // and the candidate lists are fetched again.
        wizard.m_StorageArrayInfo = wizard.m_Facade.getStorageArrayInfo();
        wizard.m_GetVolumeCandidates = true;
    }
}
