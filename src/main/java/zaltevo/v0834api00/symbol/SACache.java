/*
 * Carries three cache settings as ints, written by xdrEncode and read back by xdrDecode in one
 * fixed order: block size, flush threshold, then flush amount. As three 4-byte XDR ints they take
 * 12 bytes on the wire.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SACache: storage-array-wide cache settings.
 */
public class SACache implements XDRType, SYMbolAPIConstants {
    private int cacheBlkSize;
    private int demandFlushThreshold;
    private int demandFlushAmount;

    public SACache() {
    }

    /**
     * Copies the three ints by value, so later changes to either object do not affect the other.
     */
    public SACache(SACache source) {
        this.cacheBlkSize = source.cacheBlkSize;
        this.demandFlushThreshold = source.demandFlushThreshold;
        this.demandFlushAmount = source.demandFlushAmount;
    }

    public int getCacheBlkSize() {
        return cacheBlkSize;
    }

    public int getDemandFlushAmount() {
        return demandFlushAmount;
    }

    public int getDemandFlushThreshold() {
        return demandFlushThreshold;
    }

    public void setCacheBlkSize(int cacheBlkSize) {
        this.cacheBlkSize = cacheBlkSize;
    }

    public void setDemandFlushAmount(int demandFlushAmount) {
        this.demandFlushAmount = demandFlushAmount;
    }

    public void setDemandFlushThreshold(int demandFlushThreshold) {
        this.demandFlushThreshold = demandFlushThreshold;
    }

    /**
     * The read order must match xdrEncode, and it differs from the getter order; swapping the
     * threshold and amount lines would silently exchange the two values.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        cacheBlkSize = stream.getInt();
        demandFlushThreshold = stream.getInt();
        demandFlushAmount = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(cacheBlkSize);
        stream.putInt(demandFlushThreshold);
        stream.putInt(demandFlushAmount);
    }
}
