/*
 * Pairs a host port reference with a host type index for an update request and serializes them as
 * the reference followed by one int. Decode fills the existing reference object in place, so the
 * order of the two steps in xdrDecode and xdrEncode must stay matched.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostPortTypeUpdateDescriptor: the host type index of a host port; a null host port ref sets
 * the default host type.
 */
public class HostPortTypeUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private HostPortRef hostPortRef = new HostPortRef();
    private int hostPortTypeIndex;

    public HostPortTypeUpdateDescriptor() {
    }

    /**
     * Shares the source's reference object rather than copying it, so later changes through either
     * descriptor show in both.
     */
    public HostPortTypeUpdateDescriptor(HostPortTypeUpdateDescriptor source) {
        this.hostPortRef = source.hostPortRef;
        this.hostPortTypeIndex = source.hostPortTypeIndex;
    }

    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    public int getHostPortTypeIndex() {
        return hostPortTypeIndex;
    }

    public void setHostPortRef(HostPortRef hostPortRef) {
        this.hostPortRef = hostPortRef;
    }

    public void setHostPortTypeIndex(int hostPortTypeIndex) {
        this.hostPortTypeIndex = hostPortTypeIndex;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        hostPortRef.xdrDecode(stream);
        hostPortTypeIndex = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        hostPortRef.xdrEncode(stream);
        stream.putInt(hostPortTypeIndex);
    }
}
