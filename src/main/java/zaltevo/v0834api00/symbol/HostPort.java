/*
 * Describes a host port by its reference, name, user label, the reference of its host and an int
 * type index, and serializes them in that order. Four of the five fields are nested XDR types that
 * encode themselves, and only the type index is written directly as an int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostPort.
 */
public class HostPort implements XDRType, SYMbolAPIConstants {
    private HostPortRef hostPortRef = new HostPortRef();
    private HostPortName hostPortName = new HostPortName();
    private UserAssignedLabel label = new UserAssignedLabel();
    private HostRef hostRef = new HostRef();
    /**
     * A plain int with no range check, read and written last.
     */
    private int hostPortTypeIndex;

    public HostPort() {
    }

    /**
     * The four nested objects are shared with source, so decoding into either instance writes into
     * the same objects.
     */
    public HostPort(HostPort source) {
        this.hostPortRef = source.hostPortRef;
        this.hostPortName = source.hostPortName;
        this.label = source.label;
        this.hostRef = source.hostRef;
        this.hostPortTypeIndex = source.hostPortTypeIndex;
    }

    public HostPortName getHostPortName() {
        return hostPortName;
    }

    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    public int getHostPortTypeIndex() {
        return hostPortTypeIndex;
    }

    public HostRef getHostRef() {
        return hostRef;
    }

    public UserAssignedLabel getLabel() {
        return label;
    }

    public void setHostPortName(HostPortName hostPortName) {
        this.hostPortName = hostPortName;
    }

    public void setHostPortRef(HostPortRef hostPortRef) {
        this.hostPortRef = hostPortRef;
    }

    public void setHostPortTypeIndex(int hostPortTypeIndex) {
        this.hostPortTypeIndex = hostPortTypeIndex;
    }

    public void setHostRef(HostRef hostRef) {
        this.hostRef = hostRef;
    }

    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    /**
     * Every nested object is decoded in place, so none of them may have been set to null before
     * calling this.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        hostPortRef.xdrDecode(stream);
        hostPortName.xdrDecode(stream);
        label.xdrDecode(stream);
        hostRef.xdrDecode(stream);
        hostPortTypeIndex = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        hostPortRef.xdrEncode(stream);
        hostPortName.xdrEncode(stream);
        label.xdrEncode(stream);
        hostRef.xdrEncode(stream);
        stream.putInt(hostPortTypeIndex);
    }
}
