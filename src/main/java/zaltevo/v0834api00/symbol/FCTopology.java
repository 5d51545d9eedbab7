/*
 * Wraps one int topology code, exposed as named constants 0 to 4, and sends it over XDR as a
 * single int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FCTopology: the topology a fibre channel port is attached in.
 */
public class FCTopology implements XDRType, SYMbolAPIConstants {
    public static final int FC_TOPOLOGY_UNKNOWN = 0;
    public static final int FC_TOPOLOGY_PT_TO_PT = 1;
    public static final int FC_TOPOLOGY_FABRIC = 2;
    public static final int FC_TOPOLOGY_ARB_PRIVATE = 3;
    public static final int FC_TOPOLOGY_ARB_PUBLIC = 4;

    /**
     * Any int is accepted: neither the constructors, setValue nor xdrDecode check it against the
     * constants, so unknown codes pass through decode and encode unchanged.
     */
    private int value;

    /**
     * Leaves value at 0, the same as FC_TOPOLOGY_UNKNOWN.
     */
    public FCTopology() {
    }

    public FCTopology(int value) {
        this.value = value;
    }

    public FCTopology(FCTopology that) {
        this.value = that.value;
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
