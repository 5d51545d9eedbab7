package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//////////////////////////////////////////////////////////////////////////////
/**
 * SnapshotAction
 *
 * Indicator for snapshot process action.   
 *
 **/
        
public
class SnapshotAction
  implements XDRType, SYMbolAPIConstants
{
  /**
   * SNAP_ACTION_NONE
   *
   * No action to perform on the snapshot.
   *
   **/

  public static final int    SNAP_ACTION_NONE     = 1;

  
  /**
   * SNAP_ACTION_ROLLBACK
   *
   * Rollback to snapshot state.
   *
   **/

  public static final int    SNAP_ACTION_ROLLBACK = 2;


  private int  value;

  public SnapshotAction() {}

  public
  SnapshotAction(final int a_i_value)
  {
    value = a_i_value;
  }

  public
  SnapshotAction(final SnapshotAction a_action)
  {
    value = a_action.value;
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
