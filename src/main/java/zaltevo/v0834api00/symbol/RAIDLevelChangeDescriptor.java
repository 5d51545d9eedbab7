/*
 * Pairs a volume group reference with its new RAID level and puts them on the wire as the
 * reference followed by the level. Both parts are nested records decoded into the objects already
 * held.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RAIDLevelChangeDescriptor: the volume group whose RAID level changes, and the new level.
 */
public class RAIDLevelChangeDescriptor implements XDRType, SYMbolAPIConstants {
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private RAIDLevel raidLevel = new RAIDLevel();

    public RAIDLevelChangeDescriptor() {
    }

    /**
     * The copy shares both objects with the source, so decoding into one instance also changes the
     * other.
     */
    public RAIDLevelChangeDescriptor(RAIDLevelChangeDescriptor source) {
        this.volumeGroupRef = source.volumeGroupRef;
        this.raidLevel = source.raidLevel;
    }

    public VolumeGroupRef getVolumeGroupRef() {
        return volumeGroupRef;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef) {
        this.volumeGroupRef = volumeGroupRef;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    /**
     * The reference is read before the level, matching xdrEncode; swapping the two calls on one
     * side would misread both fields.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volumeGroupRef.xdrDecode(stream);
        raidLevel.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volumeGroupRef.xdrEncode(stream);
        raidLevel.xdrEncode(stream);
    }
}
