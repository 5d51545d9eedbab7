/*
 * Holds one host record (its own reference, its cluster reference, a user-assigned label and two
 * flags) and serializes it as XDR in that order. The three nested objects are decoded in place,
 * and the two booleans follow as XDR booleans. Encode and decode must keep the same order, since
 * nothing on the wire names the fields.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Host.
 */
public class Host implements XDRType, SYMbolAPIConstants {
    private HostRef hostRef = new HostRef();
    private ClusterRef clusterRef = new ClusterRef();
    private UserAssignedLabel label = new UserAssignedLabel();
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;

    public Host() {
    }

    /**
     * Shallow copy: the reference and label objects are shared with source, while the booleans are
     * copied by value.
     */
    public Host(Host source) {
        this.hostRef = source.hostRef;
        this.clusterRef = source.clusterRef;
        this.label = source.label;
        this.isSAControlled = source.isSAControlled;
        this.confirmLUNMappingCreation = source.confirmLUNMappingCreation;
    }

    public ClusterRef getClusterRef() {
        return clusterRef;
    }

    public boolean getConfirmLUNMappingCreation() {
        return confirmLUNMappingCreation;
    }

    public HostRef getHostRef() {
        return hostRef;
    }

    public boolean getIsSAControlled() {
        return isSAControlled;
    }

    public UserAssignedLabel getLabel() {
        return label;
    }

    public void setClusterRef(ClusterRef clusterRef) {
        this.clusterRef = clusterRef;
    }

    public void setConfirmLUNMappingCreation(boolean confirmLUNMappingCreation) {
        this.confirmLUNMappingCreation = confirmLUNMappingCreation;
    }

    public void setHostRef(HostRef hostRef) {
        this.hostRef = hostRef;
    }

    public void setIsSAControlled(boolean isSAControlled) {
        this.isSAControlled = isSAControlled;
    }

    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    /**
     * Requires hostRef, clusterRef and label to be non-null, since each is decoded into the
     * existing object.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        hostRef.xdrDecode(stream);
        clusterRef.xdrDecode(stream);
        label.xdrDecode(stream);
        // The two flags come last and in this order; swapping them here but not in xdrEncode would
        // exchange their values without any error.
        isSAControlled = stream.getBoolean();
        confirmLUNMappingCreation = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        hostRef.xdrEncode(stream);
        clusterRef.xdrEncode(stream);
        label.xdrEncode(stream);
        stream.putBoolean(isSAControlled);
        stream.putBoolean(confirmLUNMappingCreation);
    }
}
