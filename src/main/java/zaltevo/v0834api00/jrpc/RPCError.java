package zaltevo.v0834api00.jrpc;

/**
 * RPCError
 *
 * Raised when an RPC call fails or XDR data can not be coded.
 * The message is a short name of the failure ("TIMEOUT" when a call
 * was not answered in time).
 *
 **/

public
class RPCError
  extends Exception
{
  public
  RPCError ( String a_Message )
  {
    super ( a_Message );
  }
}
