/*
 * Holds one free extent record and reads or writes it as XDR in a fixed field order: two 64-bit
 * longs, the three nested records, a 12-byte fixed opaque, then a length-prefixed opaque.
 * xdrDecode and xdrEncode must list the fields in the same order, since the stream carries no
 * field tags. The nested records are created with the object and decoded in place, so a decode
 * overwrites whatever they held.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FreeExtent.
 */
public class FreeExtent implements XDRType, SYMbolAPIConstants {
    private long sectorOffset;
    private long rawCapacity;
    private RAIDLevel raidLevel = new RAIDLevel();
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private FreeExtentRef freeExtentRef = new FreeExtentRef();
    private byte[] reserved1;
    private byte[] reserved2;

    public FreeExtent() {
    }

    /**
     * Shallow copy: the nested records and byte arrays are shared with source, so a change made to
     * one of them through either object shows in both.
     */
    public FreeExtent(FreeExtent source) {
        this.sectorOffset = source.sectorOffset;
        this.rawCapacity = source.rawCapacity;
        this.raidLevel = source.raidLevel;
        this.volumeGroupRef = source.volumeGroupRef;
        this.freeExtentRef = source.freeExtentRef;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public FreeExtentRef getFreeExtentRef() {
        return freeExtentRef;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public long getRawCapacity() {
        return rawCapacity;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public long getSectorOffset() {
        return sectorOffset;
    }

    public VolumeGroupRef getVolumeGroupRef() {
        return volumeGroupRef;
    }

    public void setFreeExtentRef(FreeExtentRef freeExtentRef) {
        this.freeExtentRef = freeExtentRef;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public void setRawCapacity(long rawCapacity) {
        this.rawCapacity = rawCapacity;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setSectorOffset(long sectorOffset) {
        this.sectorOffset = sectorOffset;
    }

    public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef) {
        this.volumeGroupRef = volumeGroupRef;
    }

    /**
     * Decodes into the existing nested instances, so if a setter has stored null in one of them,
     * the call on it throws NullPointerException before the later fields are read.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        sectorOffset = stream.getLong();
        rawCapacity = stream.getLong();
        raidLevel.xdrDecode(stream);
        volumeGroupRef.xdrDecode(stream);
        freeExtentRef.xdrDecode(stream);
        // Must use the same length, 12, as xdrEncode, or every field read after it falls out of
        // step with the writer.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(sectorOffset);
        stream.putLong(rawCapacity);
        raidLevel.xdrEncode(stream);
        volumeGroupRef.xdrEncode(stream);
        freeExtentRef.xdrEncode(stream);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
