/*
 * Binds a volume reference to a set of media scan parameters and serializes both for XDR, the
 * volume reference first and then the two flags held by VolumeMediaScanParams.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeMediaScanParamsUpdateDescriptor: the media scan settings of a volume.
 */
public class VolumeMediaScanParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private VolumeRef volumeRef = new VolumeRef();
    private VolumeMediaScanParams mediaScan = new VolumeMediaScanParams();

    public VolumeMediaScanParamsUpdateDescriptor() {
    }

    /**
     * Shallow copy: both fields are the source's objects, so toggling a flag through one
     * descriptor's getMediaScan also changes it for the other.
     */
    public VolumeMediaScanParamsUpdateDescriptor(VolumeMediaScanParamsUpdateDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.mediaScan = source.mediaScan;
    }

    public VolumeMediaScanParams getMediaScan() {
        return mediaScan;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public void setMediaScan(VolumeMediaScanParams mediaScan) {
        this.mediaScan = mediaScan;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    /**
     * Each nested object decodes itself in place, so neither field may be null.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        mediaScan.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        mediaScan.xdrEncode(stream);
    }
}
