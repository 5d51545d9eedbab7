/*
 * Builds a 20-byte remote-mirror authenticator. It first hashes the security token's bytes with
 * SHA, then hashes the XDR encoding of a RemoteMirrorAuthentication holding the remote array id,
 * configuration generation and volume WWN, and returns the digest. Swapping that order changes the
 * result. A failure to obtain the algorithm and a failure to encode are both reported as RPCError
 * "AUTH_ALGORITHM".
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRMessageIOV;
import zaltevo.v0834api00.jrpc.XDROutputStream;

import java.security.MessageDigest;

public
class SYMbolRVMAuthGen
{
  /** Structure size (in bytes) occupied by the digest */
  private static final int    DIGEST_LENGTH = 20;

  public
  SYMbolRVMAuthGen()
  {
    super();
  }


  public static
  byte []
  encodeRemoteAuthenticator(
    SAIdentifier   a_RemoteId,
    String         a_SecurityToken,
    long           a_CfgGen,
    byte []        a_VolWwn )
    throws RPCError
  {
    RemoteMirrorAuthentication   auth = 
      new RemoteMirrorAuthentication();

    // The digest is copied to the start of this buffer

    byte [] digest  = new byte [ DIGEST_LENGTH ];

    XDROutputStream   xdrOut      = new XDROutputStream ();
    byte []           password    = UnicodeTranslator.getBytes ( a_SecurityToken );
    byte []           bytes;

    int               dataOffset  = 0;
    int               msgSize     = 0;
    int               bufferIdx   = 0;

    //  Initialize the authentication

    auth.setArrayId ( a_RemoteId  );
    auth.setCfgGen  ( a_CfgGen    );
    auth.setVolWwn  ( a_VolWwn    );

    // Create the SHA digest

    MessageDigest sha;

    try
    {
      // "SHA" names SHA-1 in the standard Java providers, whose 20-byte output exactly fills
      // DIGEST_LENGTH.
      sha = MessageDigest.getInstance ( "SHA" );
    }
    catch ( Exception e )
    {
      throw new RPCError ( "AUTH_ALGORITHM" );
    }

    //  Generate the authenticator

    sha.update ( password );

    try
    {
      auth.xdrEncode ( xdrOut );
    }
    catch ( RPCError rpcError )
    {
      throw new RPCError ( "AUTH_ALGORITHM" );
    }

    XDRMessageIOV  msg = xdrOut.getMessage ();

    msgSize = msg.getMessageSize ();

    // The encoded message can span several buffers, and each pass hashes one of them. Each pass is
    // capped at the bytes still owed, so a partly filled last buffer is not hashed past msgSize:
    // for msgSize 100 and 64-byte buffers, the passes hash 64 bytes and then 36.
    while ( dataOffset < msgSize )
    {
      bytes = msg.getBuffer ( bufferIdx++ );

      int    transferSize = Math.min (bytes.length, msgSize - dataOffset );

      sha.update ( bytes, 0, transferSize );

      dataOffset += transferSize;
    }

    byte [] digest2 = sha.digest ();

    System.arraycopy ( digest2, 0, digest, 0, Math.min ( digest2.length, digest.length ) );

    return digest;
  }
}
