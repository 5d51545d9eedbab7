package zaltevo.v0842api02.sam.util;

import zaltevo.services.sa.AddressService;
import zaltevo.v0842api02.sam.jal.StorageArrayFacade;

/**
 * 
 * Implementation of the AddressService that gets its address wwn from the StorageArrayInfo.
 * 
 */
public class SAAddressService implements AddressService
{

  /**
   *  Constructs an address service for the indicated array facade.
   *  @param facade
   */
  public SAAddressService(StorageArrayFacade facade)
  {
    m_Facade = facade;
  }

  /**
   *  Get the node wwn for the array associated with the facade.
   */
  public byte[] getArrayNodeWWN()
  {
    return m_Facade.getStorageArrayInfo().getRemoteAccessID();
  }

  private StorageArrayFacade m_Facade;
}
