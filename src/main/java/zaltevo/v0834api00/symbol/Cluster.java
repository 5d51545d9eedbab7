/*
 * Describes a host group: its reference, a user label and two flags. It is serialized in field
 * order (reference, label, then the two booleans), and decode fills the existing reference and
 * label objects in place.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Cluster: a host group.
 */
public class Cluster implements XDRType, SYMbolAPIConstants {
    private ClusterRef clusterRef = new ClusterRef();
    private UserAssignedLabel label = new UserAssignedLabel();
    /**
     * Decoded before confirmLUNMappingCreation; swapping the two reads or writes would silently
     * exchange the flags, since both are plain booleans on the wire.
     */
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;

    public Cluster() {
    }

    /**
     * This is a shallow copy: the reference and label objects are shared with the source, so
     * decoding into either instance also changes the other.
     */
    public Cluster(Cluster source) {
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

    public void setIsSAControlled(boolean isSAControlled) {
        this.isSAControlled = isSAControlled;
    }

    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        clusterRef.xdrDecode(stream);
        label.xdrDecode(stream);
        isSAControlled = stream.getBoolean();
        confirmLUNMappingCreation = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        clusterRef.xdrEncode(stream);
        label.xdrEncode(stream);
        stream.putBoolean(isSAControlled);
        stream.putBoolean(confirmLUNMappingCreation);
    }
}
