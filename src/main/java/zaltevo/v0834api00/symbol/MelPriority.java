/*
 * Wraps an int priority code for an event log entry and serializes it as a single int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MelPriority: the priority of an event log entry.
 */
public class MelPriority implements XDRType, SYMbolAPIConstants {
    /**
     * Critical is 0, so a new MelPriority, and with it a new MelEntry, reports critical until it
     * is set or decoded.
     */
    public static final int MEL_PRIORITY_CRITICAL      = 0;
    public static final int MEL_PRIORITY_INFORMATIONAL = 1;

    private int value;

    public MelPriority() {
    }

    public MelPriority(int value) {
        this.value = value;
    }

    public MelPriority(MelPriority source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Stores any int read, even one outside the two named codes.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
