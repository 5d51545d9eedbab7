/*
 * Holds one metadata volume record and converts it to and from its XDR wire form through the jrpc
 * streams. xdrDecode and xdrEncode walk the same seven fields in the same order. The five nested
 * records use their own codecs, while the flag and the four reserved bytes are handled directly.
 * Any field that is added or moved must therefore change both methods together. Nested records
 * start as fresh empty instances, but reserved1 starts null.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MetadataVolume implements XDRType, SYMbolAPIConstants {
    private MetadataVolRef metadataVolRef = new MetadataVolRef();
    private MetadataVolType metadataVolType = new MetadataVolType();
    private AbstractVolRef associatedVolume = new AbstractVolRef();
    private ControllerRef preferredManager = new ControllerRef();
    private VolumePerms perms = new VolumePerms();
    private boolean offline;
    private byte[] reserved1; // [4]
    public MetadataVolume() {
    }
    
    /**
     * Copies references, not contents, so the new object shares its nested records and reserved
     * array with m. Because xdrDecode fills nested records in place, decoding into either object
     * also rewrites the other's nested values.
     */
    public MetadataVolume(MetadataVolume m) {
        this.metadataVolRef = m.metadataVolRef;
        this.metadataVolType = m.metadataVolType;
        this.associatedVolume = m.associatedVolume;
        this.preferredManager = m.preferredManager;
        this.perms = m.perms;
        this.offline = m.offline;
        this.reserved1 = m.reserved1;
    }

    public AbstractVolRef getAssociatedVolume() {
        return associatedVolume;
    }

    public MetadataVolRef getMetadataVolRef() {
        return metadataVolRef;
    }

    public MetadataVolType getMetadataVolType() {
        return metadataVolType;
    }

    public boolean getOffline() {
        return offline;
    }

    public VolumePerms getPerms() {
        return perms;
    }

    public ControllerRef getPreferredManager() {
        return preferredManager;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public void setAssociatedVolume(AbstractVolRef associatedVolume) {
        this.associatedVolume = associatedVolume;
    }

    public void setMetadataVolRef(MetadataVolRef metadataVolRef) {
        this.metadataVolRef = metadataVolRef;
    }

    public void setMetadataVolType(MetadataVolType metadataVolType) {
        this.metadataVolType = metadataVolType;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPerms(VolumePerms perms) {
        this.perms = perms;
    }

    public void setPreferredManager(ControllerRef preferredManager) {
        this.preferredManager = preferredManager;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    
    /**
     * Fields are assigned one after another. If a stream call throws partway through, the fields
     * read before it keep their new values and the later ones keep their old values.
     */
    public void xdrDecode(XDRInputStream is) throws RPCError {
        metadataVolRef.xdrDecode(is);
        metadataVolType.xdrDecode(is);
        associatedVolume.xdrDecode(is);
        preferredManager.xdrDecode(is);
        perms.xdrDecode(is);
        offline = is.getBoolean();
        // The reserved bytes are read as a fixed run of exactly 4 with no length word. This
        // matches the count passed to putFixedOpaque in xdrEncode.
        reserved1 = is.getFixedOpaque(4);
    }

    public void xdrEncode(XDROutputStream os) throws RPCError {
        metadataVolRef.xdrEncode(os);
        metadataVolType.xdrEncode(os);
        associatedVolume.xdrEncode(os);
        preferredManager.xdrEncode(os);
        perms.xdrEncode(os);
        os.putBoolean(offline);
        os.putFixedOpaque(reserved1, 4);
    }

}
