/*
 * Represents a volume group as a reference, an int sequence number, a RAID level and an offline
 * flag, and serializes them over XDR. On the wire the order is reference, sequence number, RAID
 * level, flag in both directions, so reordering one method without the other corrupts decoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeGroup.
 */
public class VolumeGroup implements XDRType, SYMbolAPIConstants {
    /**
     * Nested fields are created up front so that xdrDecode can fill them in place on a freshly
     * constructed group.
     */
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private int sequenceNum;
    private RAIDLevel raidLevel = new RAIDLevel();
    private boolean offline;

    public VolumeGroup() {
    }

    /**
     * The copy shares volumeGroupRef and raidLevel with the source; only sequenceNum and offline
     * are independent copies.
     */
    public VolumeGroup(VolumeGroup source) {
        this.volumeGroupRef = source.volumeGroupRef;
        this.sequenceNum = source.sequenceNum;
        this.raidLevel = source.raidLevel;
        this.offline = source.offline;
    }

    public boolean getOffline() {
        return offline;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public VolumeGroupRef getVolumeGroupRef() {
        return volumeGroupRef;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef) {
        this.volumeGroupRef = volumeGroupRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeGroupRef.xdrDecode(stream);
        sequenceNum = stream.getInt();
        raidLevel.xdrDecode(stream);
        offline = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeGroupRef.xdrEncode(stream);
        stream.putInt(sequenceNum);
        raidLevel.xdrEncode(stream);
        stream.putBoolean(offline);
    }
}
