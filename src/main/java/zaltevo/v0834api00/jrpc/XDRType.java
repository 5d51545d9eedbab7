package zaltevo.v0834api00.jrpc;

/**
 * XDRType
 *
 * A data type that can be written to and read from an XDR stream.
 *
 **/

public
interface XDRType
{
  public void xdrDecode ( XDRInputStream a_Stream ) throws RPCError;

  public void xdrEncode ( XDROutputStream a_Stream ) throws RPCError;
}
