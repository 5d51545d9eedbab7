/*
 * Supplies the AUTH_NULL credential for RPC calls, and keeps it unchanged when a call is
 * finalised.
 */
package zaltevo.v0834api00.jrpc;

/**
 * RPCNullAuthGenerator
 *
 * Sends calls with the AUTH_NULL credential.
 *
 **/

public
class RPCNullAuthGenerator
  implements RPCAuthGenerator
{
  public
  RPCNullAuthGenerator ()
  {
    super ();
  }


  public RPCOpaqueAuth
  getInitialAuthData ()
    throws RPCError
  {
    RPCAuthType      authType = new RPCAuthType ();
    RPCOpaqueAuth    auth     = new RPCOpaqueAuth ();

    authType.setValue ( RPCAuthType.AUTH_NULL );

    auth.setType ( authType );
    // An empty body encodes through RPCOpaqueAuth as just two four-byte words: the flavour and a
    // zero length.
    auth.setInfo ( new byte [0] );

    return auth;
  }


  public RPCOpaqueAuth
  getFinalAuthData ( RPCOpaqueAuth  a_InitialAuth,
                     XDRMessageIOV  a_CallMessage )
    throws RPCError
  {
    return a_InitialAuth;
  }
}
