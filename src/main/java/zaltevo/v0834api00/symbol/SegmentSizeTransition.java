/*
 * Carries a requested segment-size transition as one XDR int, where the named constants 1 and 2
 * mean halve and double. xdrDecode and xdrEncode move only that int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SegmentSizeTransition
 *
 * Indicator for what SegmentSize transition is desired.
 *
 **/
        
public
class SegmentSizeTransition
  implements XDRType, SYMbolAPIConstants
{
  public static final int    SEG_TRANSITION_HALF   = 1;
  public static final int    SEG_TRANSITION_DOUBLE = 2;

  private int  value;

  /**
   * Leaves value at 0, which matches neither named transition.
   */
  public SegmentSizeTransition() {}

  public
  SegmentSizeTransition(final int a_i_value)
  {
    // Any int is accepted without checking and is encoded as given.
    value = a_i_value;
  }

  public
  SegmentSizeTransition(final SegmentSizeTransition a_segmentSizeTransition)
  {
    value = a_segmentSizeTransition.value;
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
