/*
 * Names an existing LUN mapping and gives its new LUN and target, serialized as the mapping
 * reference, the LUN int and the topology reference. Unlike the creation descriptor it carries no
 * volume or permissions fields.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class LUNMappingUpdateDescriptor: moves a LUN mapping to a new LUN and host, host group or (null
 * ref) default host group.
 */
public class LUNMappingUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    /**
     * Identifies the mapping to move; LUNMapping exposes the same reference type through
     * getLunMappingRef.
     */
    private LUNMappingRef mapRef = new LUNMappingRef();
    private int lun;
    private SYMbolRef topologyRef = new SYMbolRef();

    public LUNMappingUpdateDescriptor() {
    }

    public LUNMappingUpdateDescriptor(LUNMappingUpdateDescriptor source) {
        this.mapRef = source.mapRef;
        this.lun = source.lun;
        this.topologyRef = source.topologyRef;
    }

    public int getLun() {
        return lun;
    }

    public LUNMappingRef getMapRef() {
        return mapRef;
    }

    public SYMbolRef getTopologyRef() {
        return topologyRef;
    }

    public void setLun(int lun) {
        this.lun = lun;
    }

    public void setMapRef(LUNMappingRef mapRef) {
        this.mapRef = mapRef;
    }

    public void setTopologyRef(SYMbolRef topologyRef) {
        this.topologyRef = topologyRef;
    }

    /**
     * Reads in the same order xdrEncode writes; changing one without the other misaligns every
     * later field.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        mapRef.xdrDecode(stream);
        lun = stream.getInt();
        topologyRef.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        mapRef.xdrEncode(stream);
        stream.putInt(lun);
        topologyRef.xdrEncode(stream);
    }
}
