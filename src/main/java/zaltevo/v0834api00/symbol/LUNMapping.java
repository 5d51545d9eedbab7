/*
 * Describes one existing volume-to-LUN mapping and serializes it as the mapping reference, the LUN
 * int, the volume reference and the target reference, in that order. Each reference decodes into
 * its pre-built object, so decode and encode need all three to be non-null.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class LUNMapping: a volume mapped to a LUN for a host, a host group or the default group (null mapRef).
 */
public class LUNMapping implements XDRType, SYMbolAPIConstants {
    private LUNMappingRef lunMappingRef = new LUNMappingRef();
    private int lun;
    /**
     * Typed as the abstract volume reference, so a subclass such as LegacyVolRef can be stored
     * here through setVolumeRef.
     */
    private AbstractVolRef volumeRef = new AbstractVolRef();
    /**
     * Uses the base reference type because the target can be a host or a host group.
     */
    private SYMbolRef mapRef = new SYMbolRef();

    public LUNMapping() {
    }

    /**
     * Shares the nested references with the source.
     */
    public LUNMapping(LUNMapping source) {
        this.lunMappingRef = source.lunMappingRef;
        this.lun = source.lun;
        this.volumeRef = source.volumeRef;
        this.mapRef = source.mapRef;
    }

    public int getLun() {
        return lun;
    }

    public LUNMappingRef getLunMappingRef() {
        return lunMappingRef;
    }

    public SYMbolRef getMapRef() {
        return mapRef;
    }

    public AbstractVolRef getVolumeRef() {
        return volumeRef;
    }

    public void setLun(int lun) {
        this.lun = lun;
    }

    public void setLunMappingRef(LUNMappingRef lunMappingRef) {
        this.lunMappingRef = lunMappingRef;
    }

    public void setMapRef(SYMbolRef mapRef) {
        this.mapRef = mapRef;
    }

    public void setVolumeRef(AbstractVolRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        lunMappingRef.xdrDecode(stream);
        lun = stream.getInt();
        volumeRef.xdrDecode(stream);
        mapRef.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        lunMappingRef.xdrEncode(stream);
        stream.putInt(lun);
        volumeRef.xdrEncode(stream);
        mapRef.xdrEncode(stream);
    }
}
