/*
 * Pairs a volume reference with a drive list and a capacity and serializes them for XDR transport,
 * with xdrEncode and xdrDecode both using the order volume reference, drives, capacity.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeExpansionDescriptor: a volume, the drives added to its volume group (may be empty)
 * and its new capacity in bytes.
 */
public class VolumeExpansionDescriptor implements XDRType, SYMbolAPIConstants {
    private VolumeRef volumeRef = new VolumeRef();
    private DriveRefList drives = new DriveRefList();
    private long capacity;

    public VolumeExpansionDescriptor() {
    }

    /**
     * Shallow copy: volumeRef and drives are shared with the source, while capacity is copied by
     * value.
     */
    public VolumeExpansionDescriptor(VolumeExpansionDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.drives = source.drives;
        this.capacity = source.capacity;
    }

    public long getCapacity() {
        return capacity;
    }

    public DriveRefList getDrives() {
        return drives;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setDrives(DriveRefList drives) {
        this.drives = drives;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    /**
     * Decodes into the existing volumeRef and drives objects, so both must be non-null; capacity
     * is read after them because xdrEncode writes it last.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        drives.xdrDecode(stream);
        capacity = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        drives.xdrEncode(stream);
        stream.putLong(capacity);
    }
}
