/*
 * Collects what a new LUN mapping needs and writes it as the volume reference, the LUN, the
 * permissions int and the topology reference. Both references use the base SYMbolRef type, which
 * lets the volume side name a volume, a snapshot or an access volume and the topology side name a
 * host or a host group. Decode fills the existing reference objects, so they must be non-null.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class LUNMappingCreationDescriptor: a new LUN mapping: the mapped volume (volume, snapshot or
 * access volume), the LUN, the permissions and the host, host group or (null ref) default
 * host group that sees it.
 */
public class LUNMappingCreationDescriptor implements XDRType, SYMbolAPIConstants {
    private SYMbolRef volumeRef = new SYMbolRef();
    private int lun;
    /**
     * Passed through as an int; no bits or values are checked here.
     */
    private int perms;
    private SYMbolRef topologyRef = new SYMbolRef();

    public LUNMappingCreationDescriptor() {
    }

    /**
     * Copies references, so the new descriptor and the source share their volume and topology
     * objects.
     */
    public LUNMappingCreationDescriptor(LUNMappingCreationDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.lun = source.lun;
        this.perms = source.perms;
        this.topologyRef = source.topologyRef;
    }

    public int getLun() {
        return lun;
    }

    public int getPerms() {
        return perms;
    }

    public SYMbolRef getTopologyRef() {
        return topologyRef;
    }

    public SYMbolRef getVolumeRef() {
        return volumeRef;
    }

    public void setLun(int lun) {
        this.lun = lun;
    }

    public void setPerms(int perms) {
        this.perms = perms;
    }

    public void setTopologyRef(SYMbolRef topologyRef) {
        this.topologyRef = topologyRef;
    }

    public void setVolumeRef(SYMbolRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        lun = stream.getInt();
        perms = stream.getInt();
        topologyRef.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        stream.putInt(lun);
        stream.putInt(perms);
        topologyRef.xdrEncode(stream);
    }
}
