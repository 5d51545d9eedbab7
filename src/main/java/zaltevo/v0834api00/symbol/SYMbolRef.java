package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SYMbolRef
 *
 * This class represents an array provided reference.  It is a wrapper
 * around an array of bytes showing that they are used
 * as references.
 *
 **/

public
class SYMbolRef        implements XDRType, SYMbolAPIConstants
{
  private byte    refToken[];

  public
  SYMbolRef()
  {
    super();
  }

  public
  SYMbolRef( SYMbolRef a_ref )
  {
    refToken = a_ref.refToken;
  }

  // Member gets

  public byte []
  getRefToken()
  {
    return refToken;
  }


  // Member sets

  public void
  setRefToken( byte a_refToken[] )
  {
    refToken = a_refToken;
  }


  // XDR data methods

  public void
  xdrDecode(XDRInputStream sis)
    throws RPCError
  {
    refToken =        sis.getFixedOpaque( REF_BYTES );
  }

  public void
  xdrEncode(XDROutputStream sos)
    throws RPCError
  {
    sos.putFixedOpaque( refToken, REF_BYTES );
  }
}
