/*
 * Pairs a volume reference with a full VolumeCache and encodes them one after the other, reference
 * first, so the layout is a VolumeRef followed by VolumeCache's seven booleans, flush modifier and
 * int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCacheParamsUpdateDescriptor: the cache settings of a volume.
 */
public class VolumeCacheParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private VolumeRef volumeRef = new VolumeRef();
    private VolumeCache cache = new VolumeCache();

    public VolumeCacheParamsUpdateDescriptor() {
    }

    /**
     * Shares the VolumeRef and VolumeCache instances with source, so changing the copy's cache
     * flags changes the source's flags too.
     */
    public VolumeCacheParamsUpdateDescriptor(VolumeCacheParamsUpdateDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.cache = source.cache;
    }

    public VolumeCache getCache() {
        return cache;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public void setCache(VolumeCache cache) {
        this.cache = cache;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        cache.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        cache.xdrEncode(stream);
    }
}
