/*
 * Wraps one int as an XDRType so it can be passed to or returned from a call, encoded as a single
 * 4-byte XDR int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SYMbolInteger: a single int sent to or returned by the array.
 */
public class SYMbolInteger implements XDRType, SYMbolAPIConstants {
    private int value;

    public SYMbolInteger() {
    }

    /**
     * Copies the value, so the two objects stay independent afterwards.
     */
    public SYMbolInteger(SYMbolInteger source) {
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
