package zaltevo.v0834api00.jrpc;

/**
 * RPCAuthType
 *
 * The flavour of an RPC credential or verifier.
 *
 **/

public
class RPCAuthType
{
  public static final int    AUTH_NULL = 0;

  private int                value;


  public
  RPCAuthType ()
  {
    super ();
  }


  public int
  getValue ()
  {
    return value;
  }


  public void
  setValue ( int  val )
  {
    value = val;
  }
}
