/*
 * Adapts a StorageArrayFacade to the AddressService interface, answering node WWN requests with
 * the remote access ID from the facade's storage array info.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.services.sa.AddressService;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

//----------------------------------------------------------------------------
//
// Address service that supplies the storage array's node WWN.
//
//----------------------------------------------------------------------------
public class SAAddressService implements AddressService
{
   public SAAddressService ( StorageArrayFacade facade )
   {
      m_Facade = facade;
   }

   /**
    * Calls getStorageArrayInfo on every request, so nothing is cached in this class.
    */
   public byte[] getArrayNodeWWN ()
   {
      return m_Facade.getStorageArrayInfo().getRemoteAccessID();
   }

   private StorageArrayFacade m_Facade; 

}   //    End class
