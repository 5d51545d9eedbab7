/*
 * Wraps one RLS command code as an int that is sent over XDR as a single integer.
 * RLSCommandDescriptor reads this value to decide which payload follows it.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RLSCommand implements XDRType, SYMbolAPIConstants
{
  public static final int RLS_GET_ALL = 1;
  public static final int RLS_GET_CHANNELS = 2;
  public static final int RLS_GET_DEVICES = 3;

  

  private int value;
  

  /**
   * The field starts at 0, which matches none of the three constants, so a descriptor built with
   * it sends no payload.
   */
  public RLSCommand() {
  }

  public RLSCommand(int value) {
    this.value = value;
  }

  public RLSCommand(RLSCommand that) {
     this.value = that.value;
  }

  public int getValue() {
     return this.value;
  }
  
  public void setValue(int val)
  {
    this.value = val;
  }

  public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
    value = xdrIn.getInt();
  }

  public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
    xdrOut.putInt(value);
  }
}
