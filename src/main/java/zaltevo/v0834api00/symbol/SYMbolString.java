/*
 * Wraps one String as an XDRType so it can be a call argument or result, sent as a single XDR
 * string with its length word.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SYMbolString: a single string sent to or returned by the array.
 */
public class SYMbolString implements XDRType, SYMbolAPIConstants {
    private String value;

    public SYMbolString() {
    }

    /**
     * Shares the same String, which cannot change, so the copy behaves as independent.
     */
    public SYMbolString(SYMbolString source) {
        this.value = source.value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getString();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putString(value);
    }
}
