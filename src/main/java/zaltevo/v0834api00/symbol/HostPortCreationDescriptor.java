/*
 * Carries the fields needed to create a host port and moves them to and from an XDR stream. The
 * nested port name, label and host reference each serialize themselves, and the type index is
 * written as a plain int between them. Encode and decode walk the four fields in the same order,
 * and that matching order is what keeps the wire layout aligned.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostPortCreationDescriptor: a new host port: its name (world wide name), label, host
 * type index and the host it belongs to.
 */
public class HostPortCreationDescriptor implements XDRType, SYMbolAPIConstants {
    /**
     * Starts as an empty instance so xdrDecode can fill it in place; setting it to null makes
     * decode and encode throw NullPointerException.
     */
    private HostPortName portName = new HostPortName();
    private UserAssignedLabel label = new UserAssignedLabel();
    private int hostPortTypeIndex;
    private HostRef hostRef = new HostRef();

    public HostPortCreationDescriptor() {
    }

    /**
     * Copies references, not contents, so the copy and the source share the same nested name,
     * label and host objects.
     */
    public HostPortCreationDescriptor(HostPortCreationDescriptor source) {
        this.portName = source.portName;
        this.label = source.label;
        this.hostPortTypeIndex = source.hostPortTypeIndex;
        this.hostRef = source.hostRef;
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

    public HostPortName getPortName() {
        return portName;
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

    public void setPortName(HostPortName portName) {
        this.portName = portName;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        portName.xdrDecode(stream);
        label.xdrDecode(stream);
        hostPortTypeIndex = stream.getInt();
        hostRef.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        portName.xdrEncode(stream);
        label.xdrEncode(stream);
        stream.putInt(hostPortTypeIndex);
        hostRef.xdrEncode(stream);
    }
}
