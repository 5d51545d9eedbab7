/*
 * Wraps one int giving an SFP speed code and carries it over XDR as a single four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFP_SPEED implements XDRType, SYMbolAPIConstants {

    /**
     * The codes match the number in each constant's name, 1, 2 and 4, so 3 is not a defined code;
     * 0 is the unknown code and is what a new instance holds.
     */
    public static final int SFP_SPEED_TYPE_UNKNOWN = 0;

    public static final int SFP_SPEED_TYPE_1GIG = 1;

    public static final int SFP_SPEED_TYPE_2GIG = 2;

    public static final int SFP_SPEED_TYPE_4GIG = 4;

    /** enumeration */
    private int value;

    public SFP_SPEED() {}

    public SFP_SPEED(int value) {
        this.value = value;
    }

    public SFP_SPEED(SFP_SPEED source) {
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
