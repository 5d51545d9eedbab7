/*
 * Pairs a volume reference with a segment size, written as the nested VolumeRef record followed by
 * one XDR int and read back in the same order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SegmentSizeChangeDescriptor: the new segment size (bytes) of a volume.
 */
public class SegmentSizeChangeDescriptor implements XDRType, SYMbolAPIConstants {
    /**
     * Created eagerly because xdrDecode decodes into this object instead of replacing it, so
     * setting it to null makes decoding fail.
     */
    private VolumeRef volumeRef = new VolumeRef();
    private int segmentSize;

    public SegmentSizeChangeDescriptor() {
    }

    /**
     * The volume reference is shared with source, not copied.
     */
    public SegmentSizeChangeDescriptor(SegmentSizeChangeDescriptor source) {
        this.volumeRef = source.volumeRef;
        this.segmentSize = source.segmentSize;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        segmentSize = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        stream.putInt(segmentSize);
    }
}
