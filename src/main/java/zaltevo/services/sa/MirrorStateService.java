package zaltevo.services.sa;

/**
 * The service that tells whether remote mirroring runs on a storage array.
 **/

public interface MirrorStateService
{
    /**
     * Queried separately from isMirroringEnabled().
     */
    public boolean isMirroringActive();

    /**
     * Queried separately from isMirroringActive().
     */
    public boolean isMirroringEnabled();
}
