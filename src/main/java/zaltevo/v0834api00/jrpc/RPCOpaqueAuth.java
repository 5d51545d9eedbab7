/*
 * Holds an RPC auth flavour and its opaque body, and moves them to and from XDR streams: first the
 * flavour as a four-byte int, then the body as length-prefixed, padded bytes.
 */
package zaltevo.v0834api00.jrpc;

/**
 * RPCOpaqueAuth
 *
 * An RPC credential or verifier: its flavour and an opaque body.
 *
 **/

public
class RPCOpaqueAuth
  implements XDRType
{
  private RPCAuthType    type = new RPCAuthType ();

  private byte []        info = new byte [0];


  public
  RPCOpaqueAuth ()
  {
    super ();
  }


  public RPCAuthType
  getType ()
  {
    return type;
  }


  public byte []
  getInfo ()
  {
    return info;
  }


  public void
  setType ( RPCAuthType  val )
  {
    type = val;
  }


  public void
  setInfo ( byte []  val )
  {
    info = val;
  }


  public void
  xdrDecode ( XDRInputStream  a_Stream )
    throws RPCError
  {
    // A fresh RPCAuthType is made so that decoding never changes an object shared through getType
    // or setType.
    type = new RPCAuthType ();
    type.setValue ( a_Stream.getInt () );
    info = a_Stream.getVariableOpaque ();
  }


  public void
  xdrEncode ( XDROutputStream  a_Stream )
    throws RPCError
  {
    a_Stream.putInt ( type.getValue () );
    a_Stream.putVariableOpaque ( info );
  }
}
