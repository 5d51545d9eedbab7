/*
 * Wraps an int code for a network interface kind and serializes it as a single int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class NetInterfaceType: the kind of a network interface.
 */
public class NetInterfaceType implements XDRType, SYMbolAPIConstants {
    /**
     * Ethernet is 1, so a new instance holding 0 names no interface kind until it is set or
     * decoded.
     */
    public static final int NET_INTERFACE_ETHERNET = 1;

    private int value;

    public NetInterfaceType() {
    }

    public NetInterfaceType(int value) {
        this.value = value;
    }

    /**
     * Copies the int, so the copy changes independently.
     */
    public NetInterfaceType(NetInterfaceType source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any int read is stored as is.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
