/*
 * Sends a volume reference together with one int priority value over XDR; xdrEncode writes the
 * reference and then the int, and xdrDecode reads them in that order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeParamsUpdateDescriptor: the modification priority of a volume.
 */
public class VolumeParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private VolumeRef volumeRef = new VolumeRef();
    /**
     * Stored and transmitted as a raw int with no range check in this class, so any value a caller
     * sets is encoded unchanged.
     */
    private int modificationPriority;

    public VolumeParamsUpdateDescriptor() {
    }

    /**
     * The volumeRef is shared with the source; the priority is copied by value.
     */
    public VolumeParamsUpdateDescriptor(VolumeParamsUpdateDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.modificationPriority = source.modificationPriority;
    }

    public int getModificationPriority() {
        return modificationPriority;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public void setModificationPriority(int modificationPriority) {
        this.modificationPriority = modificationPriority;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        modificationPriority = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        stream.putInt(modificationPriority);
    }
}
