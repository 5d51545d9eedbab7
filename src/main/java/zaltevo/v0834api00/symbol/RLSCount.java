/*
 * Holds six link-error counters for one device and sends them as six XDR integers in field order:
 * link failure, loss of sync, loss of signal, primSeqProtocolErr, invalidXmitWord and invalid CRC.
 * xdrDecode and xdrEncode walk the same order. RLSData embeds one instance between its loop map
 * index and its baseline time.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RLSCount implements XDRType, SYMbolAPIConstants
{
  private int linkFailureCount;
  private int lossOfSyncCount;
  private int lossOfSignalCount;
  private int primSeqProtocolErr;
  private int invalidXmitWord;
  private int invalidCRCCount;

  
  
  /**
   * All six counters start at 0.
   */
  public RLSCount() {
  }

  /**
   * Copies all six counters by value, so later changes to either instance do not reach the other.
   */
  public RLSCount(RLSCount that) {
     this.linkFailureCount = that.linkFailureCount;
     this.lossOfSyncCount = that.lossOfSyncCount;
     this.lossOfSignalCount = that.lossOfSignalCount;
     this.primSeqProtocolErr = that.primSeqProtocolErr;
     this.invalidXmitWord = that.invalidXmitWord;
     this.invalidCRCCount = that.invalidCRCCount;
  }

  public int getInvalidCRCCount() {
     return this.invalidCRCCount;
  }

  public int getInvalidXmitWord() {
     return this.invalidXmitWord;
  }

  public int getLinkFailureCount() {
     return this.linkFailureCount;
  }

  public int getLossOfSignalCount() {
     return this.lossOfSignalCount;
  }

  public int getLossOfSyncCount() {
     return this.lossOfSyncCount;
  }

  public int getPrimSeqProtocolErr() {
     return this.primSeqProtocolErr;
  }

  public void setInvalidCRCCount(int val) {
     this.invalidCRCCount = val;
  }

  public void setInvalidXmitWord(int val) {
     this.invalidXmitWord = val;
  }

  public void setLinkFailureCount(int val) {
     this.linkFailureCount = val;
  }

  public void setLossOfSignalCount(int val) {
     this.lossOfSignalCount = val;
  }

  public void setLossOfSyncCount(int val) {
     this.lossOfSyncCount = val;
  }

  public void setPrimSeqProtocolErr(int val) {
     this.primSeqProtocolErr = val;
  }


  /**
   * Reads exactly six integers in field order. If this order changed without the same change in
   * xdrEncode, every later counter would shift; swapping the first two reads, for example, would
   * put the loss-of-sync figure into linkFailureCount.
   */
  public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
    this.linkFailureCount = xdrIn.getInt();
    this.lossOfSyncCount = xdrIn.getInt();
    this.lossOfSignalCount = xdrIn.getInt();
    this.primSeqProtocolErr = xdrIn.getInt();
    this.invalidXmitWord = xdrIn.getInt();
    this.invalidCRCCount = xdrIn.getInt();
  }
  /**
   * Mirrors the order of xdrDecode and writes each value as stored, with no range check.
   */
  public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
    xdrOut.putInt(this.linkFailureCount);
    xdrOut.putInt(this.lossOfSyncCount);
    xdrOut.putInt(this.lossOfSignalCount);
    xdrOut.putInt(this.primSeqProtocolErr);
    xdrOut.putInt(this.invalidXmitWord);
    xdrOut.putInt(this.invalidCRCCount);
  }
}
