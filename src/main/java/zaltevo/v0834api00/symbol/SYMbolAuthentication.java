/*
 * Holds the authentication fields a client attaches to a request to an array and converts them to
 * and from XDR form. Both directions use the same fixed field order: a 32-bit client IP, the SA
 * ID, a 64-bit configuration generation, then a 20-byte opaque digest. Fields are set through
 * plain setters before encoding, or filled by decoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SYMbolAuthentication
 *
 * This class represents authentication information that a client sends along with
 * a request on a connection to a Array.
 *
 **/

public
class SYMbolAuthentication
  implements XDRType, SYMbolAPIConstants
{
    
  /** Host IP space */
  private int         clientIp;

  /** SA ID from request */
  private SAIdentifier   arrayId = new SAIdentifier();

  /** Configuration generation number */
  private long        configGeneration;

  /** Message authentication */
  private byte []     digest;

  public SYMbolAuthentication() { super(); }

  /**
   * Copies references only, so the new object shares the same SAIdentifier and digest array with
   * a_auth.
   */
  public SYMbolAuthentication( SYMbolAuthentication a_auth )
  {
    clientIp         = a_auth.clientIp;
    arrayId          = a_auth.arrayId;
    configGeneration = a_auth.configGeneration;
    digest           = a_auth.digest;
  }

  // Member gets

  public SAIdentifier     getArrayId()
  {
    return arrayId;
  }

  public int getClientIp()
  {
    return clientIp;
  }

  public long getConfigGeneration()
  {
    return configGeneration;
  }

  public byte [] getDigest()
  {
    return digest;
  }

  // Member sets

  public void  setArrayId(SAIdentifier val)
  {
    arrayId = val;
  }
  public void  setClientIp(int val)
  {
    clientIp = val;
  }
  public void  setConfigGeneration(long val)
  {
    configGeneration = val;
  }
  public void  setDigest(byte val[])
  {
    digest = val;
  }

  public void
  xdrDecode(XDRInputStream sis)
    throws RPCError
  {
    clientIp         =  sis.getInt();
    // Decodes into the existing arrayId object in place; the field initializer gives
    // default-constructed instances one to fill.
    arrayId.xdrDecode(sis);
    configGeneration =  sis.getLong();
    // The digest is read as exactly 20 bytes, after all other fields.
    digest           =  sis.getFixedOpaque( 20 );
  }

  public void
  xdrEncode(XDROutputStream sos)
    throws RPCError
  {
    // Write order must match xdrDecode exactly, or fields decode out of place.
    sos.putInt(clientIp);
    arrayId.xdrEncode(sos);
    sos.putLong(configGeneration);
    sos.putFixedOpaque(digest, 20) ;
  }
}
