/*
 * Wraps one int naming which of two SFP ports, 1 or 2, is meant, and carries it over XDR as a
 * single four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFPPort implements XDRType, SYMbolAPIConstants {

    public static final int SFP_PORT_1 = 1;

    public static final int SFP_PORT_2 = 2;

    /** enumeration */
    private int value;

    /**
     * The default value 0 matches neither port constant, and nothing checks the value on set or
     * decode.
     */
    public SFPPort() {}

    public SFPPort(int value) {
        this.value = value;
    }

    public SFPPort(SFPPort source) {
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
