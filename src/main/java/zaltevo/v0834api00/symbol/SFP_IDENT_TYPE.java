/*
 * Wraps one int giving the SFP module's identifier code, from 0 (unknown) to 3, and reads or
 * writes it over XDR as a single four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFP_IDENT_TYPE implements XDRType, SYMbolAPIConstants {

    public static final int SFP_IDENT_TYPE_UNKNOWN = 0;

    public static final int SFP_IDENT_TYPE_GBIC = 1;

    public static final int SFP_IDENT_TYPE_SOLDERED = 2;

    public static final int SFP_IDENT_TYPE_SFP = 3;

    /** enumeration */
    private int value;

    /**
     * A new instance holds 0, the unknown code; no constructor or setter checks that the value
     * lies in the 0 to 3 range.
     */
    public SFP_IDENT_TYPE() {}

    public SFP_IDENT_TYPE(int value) {
        this.value = value;
    }

    public SFP_IDENT_TYPE(SFP_IDENT_TYPE source) {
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
