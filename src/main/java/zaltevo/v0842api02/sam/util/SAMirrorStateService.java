package zaltevo.v0842api02.sam.util;

import zaltevo.services.sa.MirrorStateService;
import zaltevo.v0842api02.sam.jal.StorageArrayFacade;

/**
 * 
 * Implementation of the MirrorStateService that gets its data from a StorageArrayFacade.
 * 
 */
public class SAMirrorStateService implements MirrorStateService
{

  /**
   *  Construct a mirror state service for the indicated array facade.
   *  @param facade
   */
  public SAMirrorStateService(StorageArrayFacade facade)
  {
    m_Facade = facade;
  }

  /* 
   * Determine whether remote mirroring is currently active on the array
   *
   * @return True if remote mirroring is active.
   */

  public boolean isMirroringActive()
  {
    return m_Facade.getStorageArrayInfo().getRemoteMirroringActive();
  }

  /**
   * Determine whether remote mirroring is enabled on the array.
   *
   * @return True if remote mirroring is enabled.
   */

   public boolean isMirroringEnabled()
  {
    return m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13);
  }
   
  private StorageArrayFacade m_Facade;
}
