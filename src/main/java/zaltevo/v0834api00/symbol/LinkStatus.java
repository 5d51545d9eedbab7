/*
 * Wraps an int code for a fibre channel link state and serializes it as one int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class LinkStatus: the state of a fibre channel link.
 */
public class LinkStatus implements XDRType, SYMbolAPIConstants {
    /**
     * A new instance holds 0, which is LINK_STATUS_UNKNOWN, so a status that was never set reads
     * as unknown rather than up or down.
     */
    public static final int LINK_STATUS_UNKNOWN = 0;
    public static final int LINK_STATUS_UP = 1;
    public static final int LINK_STATUS_DOWN = 2;
    public static final int LINK_STATUS_FAILED = 3;

    private int value;

    public LinkStatus() {
    }

    public LinkStatus(int value) {
        this.value = value;
    }

    public LinkStatus(LinkStatus that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any int is stored as read; values outside 0 to 3 are kept without error.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
