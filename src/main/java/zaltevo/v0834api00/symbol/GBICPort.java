/*
 * Wraps a GBIC port number as a single XDR int, with constants for ports 1 and 2.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GBICPort.
 */
public class GBICPort implements XDRType, SYMbolAPIConstants {
    public static final int GBIC_PORT_1 = 1;
    public static final int GBIC_PORT_2 = 2;

    /**
     * Starts at 0, which is neither named port; neither the setters nor xdrDecode check it, so any
     * int round-trips unchanged.
     */
    private int value;

    public GBICPort() {
    }

    public GBICPort(int value) {
        this.value = value;
    }

    public GBICPort(GBICPort source) {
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
