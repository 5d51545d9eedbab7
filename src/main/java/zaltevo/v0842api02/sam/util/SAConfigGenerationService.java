package zaltevo.v0842api02.sam.util;

import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.v0842api02.sam.jal.ManagementOperationFailedException;
import zaltevo.v0842api02.sam.jal.StorageArrayFacade;
import zaltevo.v0842api02.symbol.ChangeState;

/**
 * Implementation of the config generation service that gets its info from a connection facade.
 */
public class SAConfigGenerationService implements ConfigGenerationService
{

  /**
   *  Construct a config generation service for the indicated facade.
   *  @param facade
   */
  public SAConfigGenerationService(StorageArrayFacade facade)
  {
    m_Facade = facade;
  }

  /**
   * Get the current configuration generation, possibly querying the array for fresh status.
   *
   * @param queryForChanges True if the array should be queried for new status.
   * @return The current configuration generation.
   */
  public long getCurrentGeneration(boolean queryForChanges)
  {
    if(!queryForChanges)
      return m_Facade.getLastKnownConfigGeneration();
    try
    {
      ChangeState state = new ChangeState();
      state.setConfigGeneration(m_Facade.getLastKnownConfigGeneration());
      state.setLastCriticalMelSeqNumber(0L);
      return m_Facade.getChangeState(state, 0).getConfigGeneration();
    }
    catch(ManagementOperationFailedException e)
    {
      return m_Facade.getLastKnownConfigGeneration();
    }
  }

  private StorageArrayFacade m_Facade;
}
