package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCAuthGenerator;
import zaltevo.v0834api00.jrpc.RPCAuthType;
import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0834api00.jrpc.XDRMessageIOV;
import zaltevo.v0834api00.jrpc.XDROutputStream;

import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * SYMbolAuthGenerator
 * This class implements RPCAuthGenerator for use
 * with SYMbol
 *
 **/

public
class SYMbolAuthGenerator
  implements RPCAuthGenerator, SYMbolAPIConstants
{
  /** Structure size (in bytes) occupied by the digest */
  private static final int    DIGEST_LENGTH = 20;
  /** Client IP space (for authenticator generation) */
  private int                 m_ClientIp;

  /** SA ID (for authenticator generation) */
  private SAIdentifier        m_ArrayId;

  /** Configuration generation count */
  private long                m_ConfigGeneration;

  /** SHA digest generator */
  private MessageDigest       m_Sha;

  /** Password bytes mixed into the digest */
  private byte []             m_Password;


  /**
   * SYMbolAuthGenerator
   *
   * Constructor
   *
   * @param a_ClientIp    - IP address of client
   * @param a_ArrayId     - SA ID of the array specified by the handle
   *
   **/

  public
  SYMbolAuthGenerator ( InetAddress   a_ClientIp,
                        SAIdentifier  a_ArrayId )
    throws RPCError
  {
    byte []  address = a_ClientIp.getAddress ();

    // Combine the first four bytes of the network-ordered client IP to a single int

    for ( int i = 0; i < 4; i++ )
    {
      m_ClientIp = (m_ClientIp << 8) | (address[i] & 0xff);
    }

    m_ArrayId           = a_ArrayId;
    m_Password          = new byte [0];

    //  Start with zero as the configuration generation

    m_ConfigGeneration  = 0;
    
    // Create the SHA digest

    try
    {
      m_Sha = MessageDigest.getInstance ( "SHA" );
    }
    catch ( Exception e )
    {
      throw new RPCError ( "AUTH_ALGORITHM" );
    }
  }


  public synchronized
  RPCOpaqueAuth
  getFinalAuthData ( RPCOpaqueAuth   a_InitialAuth,
                     XDRMessageIOV   a_Data )
    throws RPCError
  {
    int    dataOffset = 0;
    int    msgSize    = a_Data.getMessageSize ();
    int    bufferIdx  = 0;

    byte []  bytes;
    int      digestOffset;

    //  Generate the first digest

    m_Sha.reset ();

    m_Sha.update ( m_Password );

    while ( dataOffset < msgSize )
    {
      bytes = a_Data.getBuffer ( bufferIdx++ );

      int    transferSize = Math.min (bytes.length, msgSize - dataOffset );

      m_Sha.update ( bytes, 0, transferSize );

      dataOffset += transferSize;
    }

    byte []   digest1 = m_Sha.digest ();

    //  Generate the final digest

    m_Sha.reset ();

    m_Sha.update      ( m_Password );
    m_Sha.update      ( digest1 );

    byte []   digest2 = m_Sha.digest ();

    // The digest occupies the end of the authentication information

    digestOffset = a_InitialAuth.getInfo ().length - DIGEST_LENGTH;

    System.arraycopy ( digest2, 0, a_InitialAuth.getInfo (), digestOffset, DIGEST_LENGTH );

    return a_InitialAuth;
  }


  /**
   * getInitialAuthData
   *
   * Returns an opaque auth structure with the initial authentication data.
   *
   * @return authentication data prior to generation of RPCOpaqueAuth
   *
   **/

  public
  RPCOpaqueAuth getInitialAuthData ()
    throws RPCError
  {
    XDROutputStream      xdrInitialAuth = new XDROutputStream();
    RPCAuthType          authType    = new RPCAuthType();
    RPCOpaqueAuth        initialAuth = new RPCOpaqueAuth();

    SYMbolAuthentication auth        = new SYMbolAuthentication();

    auth.setClientIp        ( m_ClientIp         );
    auth.setArrayId         ( m_ArrayId          );
    auth.setConfigGeneration( m_ConfigGeneration  );
    auth.setDigest          ( new byte [ DIGEST_LENGTH ] );
    auth.xdrEncode          ( xdrInitialAuth );

    XDRMessageIOV    initialAuthMessage = xdrInitialAuth.getMessage ();

    initialAuth.setInfo( new byte [initialAuthMessage.getMessageSize ()]);

    initialAuthMessage.copyData( initialAuth.getInfo() );

    // The type of this structure is determined by the magic number
    
    authType.setValue ( AUTH_SYMBOL );
    
    initialAuth.setType ( authType );
    
    return initialAuth;
  }


  /**
   * setConfigGeneration
   *
   * @param a_ConfigGeneration - protocol redundancy handling config generation value
   *
   **/

  public void
  setConfigGeneration ( long   a_ConfigGeneration )
  {
    m_ConfigGeneration = a_ConfigGeneration;
  }
  
  
  public void setPassword ( String password )
  {
    m_Password = UnicodeTranslator.getBytes ( password );
  }
}
