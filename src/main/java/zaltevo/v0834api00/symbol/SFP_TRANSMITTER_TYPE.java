/*
 * Wraps one int code, with named constants 0 through 6, so it can travel as a single XDR int.
 * xdrDecode reads just that int and xdrEncode writes it, so the wire form is the bare code.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public
class SFP_TRANSMITTER_TYPE
  implements XDRType, SYMbolAPIConstants
{
  public static final int    SFP_TRANSMITTER_TYPE_UNKNOWN  = 0;
  public static final int    SFP_TRANSMITTER_TYPE_LWL_LC   = 1;
  public static final int    SFP_TRANSMITTER_TYPE_EIeE     = 2;
  public static final int    SFP_TRANSMITTER_TYPE_EIaE     = 3;
  public static final int    SFP_TRANSMITTER_TYPE_SWLwoOFC = 4;
  public static final int    SFP_TRANSMITTER_TYPE_SWLwOFC  = 5;
  public static final int    SFP_TRANSMITTER_TYPE_LWL_LL   = 6;

  /**
   * Holds the raw code. Nothing checks it against the named constants, so an out-of-range int is
   * stored and sent as it is.
   */
  private int  value;

  /**
   * Leaves value at 0, which matches SFP_TRANSMITTER_TYPE_UNKNOWN.
   */
  public SFP_TRANSMITTER_TYPE() {}

  public
  SFP_TRANSMITTER_TYPE(final int a_i_value)
  {
    value = a_i_value;
  }

  public
  SFP_TRANSMITTER_TYPE(final SFP_TRANSMITTER_TYPE a_sfp_transmitter_type)
  {
    value = a_sfp_transmitter_type.value;
  }


  // Member gets

  public int
  getValue()
  {
    return value;
  }


  // Member sets

  public void
  setValue(final int a_i)
  {
    value = a_i;
  }


  // XDR data methods

  public void
  xdrDecode(final XDRInputStream a_xdrInputStream)
    throws RPCError {
    value = a_xdrInputStream.getInt();
  }

  public void
  xdrEncode(final XDROutputStream a_xdrOutputStream)
    throws RPCError {
    a_xdrOutputStream.putInt(value);
  }
}
