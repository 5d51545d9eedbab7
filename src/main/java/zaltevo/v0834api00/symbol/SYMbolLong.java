/*
 * Wraps one long as an XDRType for a call argument or result, using the 8-byte XDR hyper encoding
 * rather than the 4-byte int of SYMbolInteger.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SYMbolLong: a single hyper (64-bit) value sent to or returned by the array.
 */
public class SYMbolLong implements XDRType, SYMbolAPIConstants {
    private long value;

    public SYMbolLong() {
    }

    public SYMbolLong(SYMbolLong source) {
        this.value = source.value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // getLong must match putLong in xdrEncode, since reading the value as an int would consume
        // only half of it.
        value = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(value);
    }
}
