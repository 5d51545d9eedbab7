/*
 * Wraps one int giving an SFP link-length code, from 0 (unknown) through 4, and carries it over
 * XDR as a single four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFP_LINKL_TYPE implements XDRType, SYMbolAPIConstants {

    public static final int SFP_LINKL_TYPE_UNKNOWN = 0;

    public static final int SFP_LINKL_TYPE_VLONG = 1;

    public static final int SFP_LINKL_TYPE_SHORT = 2;

    public static final int SFP_LINKL_TYPE_INTERMEDIATE = 3;

    public static final int SFP_LINKL_TYPE_LONG = 4;

    /** enumeration */
    private int value;

    /**
     * A new instance holds 0, the unknown code; values outside 0 to 4 are stored and encoded
     * unchanged.
     */
    public SFP_LINKL_TYPE() {}

    public SFP_LINKL_TYPE(int value) {
        this.value = value;
    }

    public SFP_LINKL_TYPE(SFP_LINKL_TYPE source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);
    }
}
