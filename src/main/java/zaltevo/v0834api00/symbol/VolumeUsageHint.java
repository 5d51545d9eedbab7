/*
 * Combines a VolumeUsage with two int sizing values and serializes them over XDR as usage code,
 * segment size, read-ahead, in that order for both encode and decode.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeUsageHint: default segment size and read-ahead for a volume usage.
 */
public class VolumeUsageHint implements XDRType, SYMbolAPIConstants {
    /**
     * Created eagerly because xdrDecode decodes into this object rather than replacing it.
     */
    private VolumeUsage usageHint = new VolumeUsage();
    private int segmentSize;
    private int readAhead;

    public VolumeUsageHint() {
    }

    /**
     * The usage object is shared with the source, so setValue on one hint's usage changes the
     * other's; the two ints are independent copies.
     */
    public VolumeUsageHint(VolumeUsageHint source) {
        this.usageHint = source.usageHint;
        this.segmentSize = source.segmentSize;
        this.readAhead = source.readAhead;
    }

    public int getReadAhead() {
        return readAhead;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public VolumeUsage getUsageHint() {
        return usageHint;
    }

    public void setReadAhead(int readAhead) {
        this.readAhead = readAhead;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public void setUsageHint(VolumeUsage usageHint) {
        this.usageHint = usageHint;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        usageHint.xdrDecode(stream);
        segmentSize = stream.getInt();
        readAhead = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        usageHint.xdrEncode(stream);
        stream.putInt(segmentSize);
        stream.putInt(readAhead);
    }
}
