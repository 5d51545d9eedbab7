/*
 * Holds one RAID level code as an int and sends it over XDR as a single integer. The constants
 * skip 2 and 4, and RAID_ALL sits at -1.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RAIDLevel implements XDRType, SYMbolAPIConstants
{
  public static final int RAID_ALL = -1;
  public static final int RAID0 = 0;
  public static final int RAID1 = 1;
  public static final int RAID3 = 3;
  public static final int RAID5 = 5;

  private int value;
  
  
  /**
   * The field starts at 0, so a new instance reads as RAID0 until it is set or decoded.
   */
  public RAIDLevel()
  {
  }

  public RAIDLevel(int value)
  {
    this.value = value;
  }

  public RAIDLevel(RAIDLevel that)
  {
     this.value = that.value;
  }

  public int getValue() {
     return this.value;
  }
  
  /**
   * No check against the constants is made; any int, such as 2, is stored and encoded as given.
   */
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
