/*
 * Holds the first and last sequence numbers in the event log and serializes them as two longs,
 * begin then end.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MelExtent: the sequence numbers of the oldest and the newest event in the log (newest = oldest - 1 when empty).
 */
public class MelExtent implements XDRType, SYMbolAPIConstants {
    /**
     * The number of entries is endSeqNum - beginSeqNum + 1: begin 10 and end 14 give 5 entries,
     * while begin 10 with end 9 gives 0, the empty case.
     */
    private long beginSeqNum;
    private long endSeqNum;

    public MelExtent() {
    }

    public MelExtent(MelExtent source) {
        this.beginSeqNum = source.beginSeqNum;
        this.endSeqNum = source.endSeqNum;
    }

    public long getBeginSeqNum() {
        return beginSeqNum;
    }

    public long getEndSeqNum() {
        return endSeqNum;
    }

    public void setBeginSeqNum(long beginSeqNum) {
        this.beginSeqNum = beginSeqNum;
    }

    public void setEndSeqNum(long endSeqNum) {
        this.endSeqNum = endSeqNum;
    }

    /**
     * Read in the same order xdrEncode writes.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        beginSeqNum = stream.getLong();
        endSeqNum = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(beginSeqNum);
        stream.putLong(endSeqNum);
    }
}
