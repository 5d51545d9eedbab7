/*
 * Describes a write of raw bytes into an NVSRAM region and serializes it as the region id, the
 * host index, the offset and the data block, in that order. The region id decodes into its
 * existing object, while the data is taken from a length-prefixed opaque field.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class NVSRAMRegionUpdateDescriptor: bytes written into an NVSRAM region at an offset; the host
 * index selects the host type for host-specific regions.
 */
public class NVSRAMRegionUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private int hostIndex;
    /**
     * Start position within the region for the first byte of data; for example, offset 16 with 4
     * bytes covers positions 16 to 19.
     */
    private int offset;
    /**
     * Its length is sent ahead of the bytes, so the size is not fixed; the copy constructor shares
     * this array with the source.
     */
    private byte[] data;

    public NVSRAMRegionUpdateDescriptor() {
    }

    public NVSRAMRegionUpdateDescriptor(NVSRAMRegionUpdateDescriptor source) {
        this.regionId = source.regionId;
        this.hostIndex = source.hostIndex;
        this.offset = source.offset;
        this.data = source.data;
    }

    public byte[] getData() {
        return data;
    }

    public int getHostIndex() {
        return hostIndex;
    }

    public int getOffset() {
        return offset;
    }

    public NVSRAMRegionId getRegionId() {
        return regionId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHostIndex(int hostIndex) {
        this.hostIndex = hostIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRegionId(NVSRAMRegionId regionId) {
        this.regionId = regionId;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        regionId.xdrDecode(stream);
        hostIndex = stream.getInt();
        offset = stream.getInt();
        data = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        regionId.xdrEncode(stream);
        stream.putInt(hostIndex);
        stream.putInt(offset);
        stream.putVariableOpaque(data);
    }
}
