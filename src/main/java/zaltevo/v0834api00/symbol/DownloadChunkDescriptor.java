/*
 * Carries one piece of a download together with the fields that place it within the whole. It
 * writes and reads them over XDR in a fixed order: target reference, version bytes, total length,
 * offset, option flag, last-chunk flag, then the data bytes. xdrDecode and xdrEncode follow the
 * same order field for field, so any added field must go in the same spot in both.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DownloadChunkDescriptor: one piece (at most MAX_FW_CHUNK bytes) of a download: the
 * target (drive, tray, or a null ref for the controllers), the version of the package, the
 * total length, the offset of this piece, an option flag, whether it is the last piece, and the data.
 */
public class DownloadChunkDescriptor implements XDRType, SYMbolAPIConstants {
    private SYMbolRef targetRef = new SYMbolRef();
    /**
     * Null until set or decoded; it travels as variable-length opaque, so the stream carries its
     * length in front of the bytes.
     */
    private byte[] version;
    private int totalLength;
    private int offset;
    private boolean option;
    private boolean lastChunk;
    private byte[] data;

    public DownloadChunkDescriptor() {
    }

    /**
     * Both arrays and the target reference are shared with the source, so writing into the
     * source's data array changes the copy's chunk too.
     */
    public DownloadChunkDescriptor(DownloadChunkDescriptor source) {
        this.targetRef = source.targetRef;
        this.version = source.version;
        this.totalLength = source.totalLength;
        this.offset = source.offset;
        this.option = source.option;
        this.lastChunk = source.lastChunk;
        this.data = source.data;
    }

    public byte[] getData() {
        return data;
    }

    public boolean getLastChunk() {
        return lastChunk;
    }

    public int getOffset() {
        return offset;
    }

    public boolean getOption() {
        return option;
    }

    public SYMbolRef getTargetRef() {
        return targetRef;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public byte[] getVersion() {
        return version;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLastChunk(boolean lastChunk) {
        this.lastChunk = lastChunk;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public void setTargetRef(SYMbolRef targetRef) {
        this.targetRef = targetRef;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setVersion(byte[] version) {
        this.version = version;
    }

    /**
     * The target reference is decoded in place into its existing object, while version and data
     * are replaced by the arrays the stream returns.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        targetRef.xdrDecode(stream);
        version = stream.getVariableOpaque();
        totalLength = stream.getInt();
        offset = stream.getInt();
        option = stream.getBoolean();
        lastChunk = stream.getBoolean();
        data = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        targetRef.xdrEncode(stream);
        stream.putVariableOpaque(version);
        stream.putInt(totalLength);
        stream.putInt(offset);
        stream.putBoolean(option);
        stream.putBoolean(lastChunk);
        stream.putVariableOpaque(data);
    }
}
