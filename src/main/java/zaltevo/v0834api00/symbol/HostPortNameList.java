/*
 * Serializes an array of host port names as a count followed by each name in order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostPortNameList: host port names.
 */
public class HostPortNameList implements XDRType, SYMbolAPIConstants {
    private HostPortName[] names;

    public HostPortNameList() {
    }

    public HostPortNameList(HostPortNameList source) {
        this.names = source.names;
    }

    public HostPortName[] getNames() {
        return names;
    }

    public void setNames(HostPortName[] names) {
        this.names = names;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The count read from the stream sizes the array directly, so a negative count throws
        // NegativeArraySizeException; each slot gets a new HostPortName before it decodes.
        names = new HostPortName[stream.getInt()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new HostPortName();
            names[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null array is written as count 0, so it decodes back as an empty array rather than
        // null; each element must be non-null.
        stream.putInt(names == null ? 0 : names.length);
        for (int i = 0; names != null && i < names.length; i++) {
            names[i].xdrEncode(stream);
        }
    }
}
