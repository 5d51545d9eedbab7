/*
 * Carries one int index that selects a cache flush delay, moved over XDR as a single int. The
 * constants map indexes 0 through 15 to delays in rising order, from immediate to no limit.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class CacheFlushModifier: when written cache data is flushed (an index into the flush times, 15 = no limit).
 */
public class CacheFlushModifier implements XDRType, SYMbolAPIConstants {
    /**
     * Values are consecutive indexes, not milliseconds: FLUSH_AFTER_10_SEC is 8, so a 10-second
     * delay is sent as the int 8.
     */
    public static final int FLUSH_IMMEDIATE      = 0;
    public static final int FLUSH_AFTER_250MS    = 1;
    public static final int FLUSH_AFTER_500MS    = 2;
    public static final int FLUSH_AFTER_750MS    = 3;
    public static final int FLUSH_AFTER_1_SEC    = 4;
    public static final int FLUSH_AFTER_1500MS   = 5;
    public static final int FLUSH_AFTER_2_SEC    = 6;
    public static final int FLUSH_AFTER_5_SEC    = 7;
    public static final int FLUSH_AFTER_10_SEC   = 8;
    public static final int FLUSH_AFTER_20_SEC   = 9;
    public static final int FLUSH_AFTER_60_SEC   = 10;
    public static final int FLUSH_AFTER_120_SEC  = 11;
    public static final int FLUSH_AFTER_300_SEC  = 12;
    public static final int FLUSH_AFTER_1200_SEC = 13;
    public static final int FLUSH_AFTER_3600_SEC = 14;
    public static final int FLUSH_INFINITE       = 15;

    /**
     * Not range-checked; a default instance holds 0, which is FLUSH_IMMEDIATE, and setValue or
     * xdrDecode accept values outside 0 to 15.
     */
    private int value;

    public CacheFlushModifier() {
    }

    public CacheFlushModifier(int value) {
        this.value = value;
    }

    public CacheFlushModifier(CacheFlushModifier source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
