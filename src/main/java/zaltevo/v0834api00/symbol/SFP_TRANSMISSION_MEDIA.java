/*
 * Wraps one int giving an SFP transmission media code and carries it over XDR as a single
 * four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFP_TRANSMISSION_MEDIA implements XDRType, SYMbolAPIConstants {

    public static final int SFP_TRANSMISSION_TYPE_UNKNOWN = 0;

    /**
     * Apart from 0 for unknown, each constant is a separate power of two from 1 up to 0x0040, so
     * each one occupies its own bit. This class stores and encodes whatever int it is given
     * without checking it against them.
     */
    public static final int SFP_TRANSMISSION_TYPE_TWIN_AXIAL_PAIR = 1;

    public static final int SFP_TRANSMISSION_TYPE_TM_SHIELDED_TWISTED_PAIR = 2;

    public static final int SFP_TRANSMISSION_TYPE_TM_MINIATURE_COAX = 4;

    public static final int SFP_TRANSMISSION_TYPE_TM_VIDEO_COAX = 8;

    public static final int SFP_TRANSMISSION_TYPE_TM_MULTI_MODE_M6 = 0x0010;

    public static final int SFP_TRANSMISSION_TYPE_TM_MULTI_MODE_M5 = 0x0020;

    public static final int SFP_TRANSMISSION_TYPE_TM_SINGLE_MODE = 0x0040;

    /** enumeration */
    private int value;

    /**
     * A new instance holds 0, the unknown code.
     */
    public SFP_TRANSMISSION_MEDIA() {}

    public SFP_TRANSMISSION_MEDIA(int value) {
        this.value = value;
    }

    public SFP_TRANSMISSION_MEDIA(SFP_TRANSMISSION_MEDIA source) {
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
