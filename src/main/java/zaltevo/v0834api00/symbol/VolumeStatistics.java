/*
 * Holds a volume reference and five long counters and moves them across XDR. xdrEncode writes the
 * reference followed by read ops, write ops, read bytes, write bytes and cache hit ops, and
 * xdrDecode reads the same sequence. The counter order is therefore part of the wire format and
 * must match on both sides.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeStatistics: the I/O counters of a volume since its controller started.
 */
public class VolumeStatistics implements XDRType, SYMbolAPIConstants {
    private VolumeRef volumeRef = new VolumeRef();
    /**
     * The five counters are plain longs with no relation enforced between them, and the setters
     * accept any value, including negatives.
     */
    private long readOps;
    private long writeOps;
    private long readBytes;
    private long writeBytes;
    private long cacheHitOps;

    public VolumeStatistics() {
    }

    /**
     * Counters are copied by value, but volumeRef is the source's own object.
     */
    public VolumeStatistics(VolumeStatistics source) {
        this.volumeRef = source.volumeRef;
        this.readOps = source.readOps;
        this.writeOps = source.writeOps;
        this.readBytes = source.readBytes;
        this.writeBytes = source.writeBytes;
        this.cacheHitOps = source.cacheHitOps;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public long getReadOps() {
        return readOps;
    }

    public long getWriteOps() {
        return writeOps;
    }

    public long getReadBytes() {
        return readBytes;
    }

    public long getWriteBytes() {
        return writeBytes;
    }

    public long getCacheHitOps() {
        return cacheHitOps;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void setReadOps(long readOps) {
        this.readOps = readOps;
    }

    public void setWriteOps(long writeOps) {
        this.writeOps = writeOps;
    }

    public void setReadBytes(long readBytes) {
        this.readBytes = readBytes;
    }

    public void setWriteBytes(long writeBytes) {
        this.writeBytes = writeBytes;
    }

    public void setCacheHitOps(long cacheHitOps) {
        this.cacheHitOps = cacheHitOps;
    }

    /**
     * volumeRef decodes in place before the counters, so it must be non-null; VolumeStatisticsList
     * relies on this by decoding each entry into a new VolumeStatistics.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeRef.xdrDecode(stream);
        readOps = stream.getLong();
        writeOps = stream.getLong();
        readBytes = stream.getLong();
        writeBytes = stream.getLong();
        cacheHitOps = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeRef.xdrEncode(stream);
        stream.putLong(readOps);
        stream.putLong(writeOps);
        stream.putLong(readBytes);
        stream.putLong(writeBytes);
        stream.putLong(cacheHitOps);
    }
}
