/*
 * Ties one device reference to its channel, loop map index, RLSCount counters and a long baseline
 * time, and sends them over XDR in that order. RLSResults reads and writes arrays of these
 * records.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 *     RLS data for a particular device.
 */
public class RLSData implements XDRType, SYMbolAPIConstants
{

  /**
   * Decoding fills this existing object rather than replacing it, so a reference taken earlier
   * from getDevice sees the newly decoded contents.
   */
  private SYMbolRef device = new SYMbolRef();
  private int channel;
  private int loopMapIndex;
  private RLSCount rlsCount = new RLSCount();
  private long baselineTime;

  
  public RLSData() {
  }

  /**
   * The copy shares the device and rlsCount objects with the source, so a later decode into either
   * instance changes both.
   */
  public RLSData(RLSData that) {
     this.device = that.device;
     this.channel = that.channel;
     this.loopMapIndex = that.loopMapIndex;
     this.rlsCount = that.rlsCount;
     this.baselineTime = that.baselineTime;
  }

  public long getBaselineTime() {
     return this.baselineTime;
  }

  public int getChannel() {
     return this.channel;
  }

  public SYMbolRef getDevice() {
     return this.device;
  }

  public int getLoopMapIndex() {
     return this.loopMapIndex;
  }

  public RLSCount getRlsCount() {
     return this.rlsCount;
  }

  public void setBaselineTime(long val) {
     this.baselineTime = val;
  }

  public void setChannel(int val) {
     this.channel = val;
  }

  public void setDevice(SYMbolRef val) {
     this.device = val;
  }

  public void setLoopMapIndex(int val) {
     this.loopMapIndex = val;
  }

  public void setRlsCount(RLSCount val) {
     this.rlsCount = val;
  }


  public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
    this.device.xdrDecode(xdrIn);
    this.channel = xdrIn.getInt();
    this.loopMapIndex = xdrIn.getInt();
    this.rlsCount.xdrDecode(xdrIn);
    // The baseline time is the only 64-bit field and is read with getLong, after the six counters.
    this.baselineTime = xdrIn.getLong();
  }
  public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
    this.device.xdrEncode(xdrOut);
    xdrOut.putInt(this.channel);
    xdrOut.putInt(this.loopMapIndex);
    this.rlsCount.xdrEncode(xdrOut);
    xdrOut.putLong(this.baselineTime);
  }
}
