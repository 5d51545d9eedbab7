package zaltevo.v0834api00.jrpc;

/**
 * RPCAuthGenerator
 *
 * Makes the credential sent with each call: the initial credential, then
 * the final one computed over the encoded call arguments.
 *
 **/

public
interface RPCAuthGenerator
{
  public RPCOpaqueAuth getInitialAuthData () throws RPCError;

  public RPCOpaqueAuth getFinalAuthData ( RPCOpaqueAuth  a_InitialAuth,
                                          XDRMessageIOV  a_CallMessage ) throws RPCError;
}
