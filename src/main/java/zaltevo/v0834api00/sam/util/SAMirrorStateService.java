package zaltevo.v0834api00.sam.util;

import zaltevo.services.sa.MirrorStateService;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

//----------------------------------------------------------------------------
//
// Provides the remote mirroring state of the storage array.
//
//----------------------------------------------------------------------------
public class SAMirrorStateService implements MirrorStateService
{
   public SAMirrorStateService ( StorageArrayFacade facade )
   {
      m_Facade = facade;
   }

   public boolean isMirroringActive ()
   {
      return m_Facade.getStorageArrayInfo().getRemoteMirroringActive();   
   }

   public boolean isMirroringEnabled ()
   {
      // 13 is the remote mirroring premium feature
      return m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled ( 13 );
   }

   private StorageArrayFacade m_Facade; 

}   //    End class
