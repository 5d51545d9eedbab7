package zaltevo.services.sa;

/**
 * The service that gives the world wide name by which a storage array is
 * addressed by other storage arrays.
 **/

public interface AddressService
{
    /**
     * The world wide name as raw bytes.
     */
    public byte[] getArrayNodeWWN();
}
