/*
 * Wraps one int naming the connector on an SFP module, with codes 0 to 13 listed as constants, and
 * carries it over XDR as a single four-byte integer. The value is stored as given and nothing
 * checks it against the constants, so an unlisted code from a peer survives a decode and re-encode
 * unchanged.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFP_CONNECT_TYPE implements XDRType, SYMbolAPIConstants {

    /**
     * 0 is also the value a new object holds, since the int field starts at zero, so a
     * default-constructed instance reports the unknown connector code.
     */
    public static final int SFP_CONNECT_TYPE_UNKNOWN = 0;

    public static final int SFP_CONNECT_TYPE_SC = 1;

    public static final int SFP_CONNECT_TYPE_FCS1CC = 2;

    public static final int SFP_CONNECT_TYPE_FCS2CC = 3;

    public static final int SFP_CONNECT_TYPE_BNCorTNC = 4;

    public static final int SFP_CONNECT_TYPE_FC_COAX = 5;

    public static final int SFP_CONNECT_TYPE_F_JACK = 6;

    public static final int SFP_CONNECT_TYPE_LC = 7;

    public static final int SFP_CONNECT_TYPE_MT_RJ = 8;

    public static final int SFP_CONNECT_TYPE_MU = 9;

    public static final int SFP_CONNECT_TYPE_SG = 10;

    public static final int SFP_CONNECT_TYPE_OPT_PIGTAIL = 11;

    public static final int SFP_CONNECT_TYPE_HSSDCII = 12;

    public static final int SFP_CONNECT_TYPE_COP_PIGTAIL = 13;

    /** enumeration */
    private int value;

    public SFP_CONNECT_TYPE() {}

    public SFP_CONNECT_TYPE(int value) {
        this.value = value;
    }

    public SFP_CONNECT_TYPE(SFP_CONNECT_TYPE source) {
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
