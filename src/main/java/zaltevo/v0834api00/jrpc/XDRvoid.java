package zaltevo.v0834api00.jrpc;

/**
 * XDRvoid
 *
 * The XDR void type: encodes nothing.
 *
 **/

public
class XDRvoid
  implements XDRType
{
  public
  XDRvoid ()
  {
    super ();
  }

  public void
  xdrDecode ( XDRInputStream a_Stream )
    throws RPCError
  {
  }

  public void
  xdrEncode ( XDROutputStream a_Stream )
    throws RPCError
  {
  }
}
