/*
 * Holds one ghost volume record and serializes it as XDR: a length-prefixed name, the volume
 * reference, a 12-byte fixed opaque, then a length-prefixed opaque. Decode and encode walk the
 * fields in the same order, which the stream needs because it carries no field tags.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GhostVolume.
 */
public class GhostVolume implements XDRType, SYMbolAPIConstants {
    private byte[] worldWideName;
    private GhostVolRef volumeRef = new GhostVolRef();
    private byte[] reserved1;
    private byte[] reserved2;

    public GhostVolume() {
    }

    /**
     * Shallow copy: the byte arrays and the reference object are shared with source.
     */
    public GhostVolume(GhostVolume source) {
        this.worldWideName = source.worldWideName;
        this.volumeRef = source.volumeRef;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public GhostVolRef getVolumeRef() {
        return volumeRef;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setVolumeRef(GhostVolRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void setWorldWideName(byte[] worldWideName) {
        this.worldWideName = worldWideName;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The world wide name has variable length, so its size comes from the stream's length
        // prefix rather than from a fixed count.
        worldWideName = stream.getVariableOpaque();
        volumeRef.xdrDecode(stream);
        // Reads exactly 12 bytes, matching the length xdrEncode passes.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putVariableOpaque(worldWideName);
        volumeRef.xdrEncode(stream);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
