package zaltevo.services.sa;

/**
 * The service that gives the configuration generation number of a storage array.
 **/

public interface ConfigGenerationService
{
    /**
     * The current generation number; checkArray is passed by the caller.
     */
    public long getCurrentGeneration(boolean checkArray);
}
