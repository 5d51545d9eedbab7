/*
 * Pairs a volume reference with a long increase amount and serializes them over XDR, reference
 * first, then the amount.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DVEVolumeInfo: a volume whose capacity is being expanded.
 */
public class DVEVolumeInfo implements XDRType, SYMbolAPIConstants {
    private VolumeRef volume = new VolumeRef();
    private long amountOfIncrease;

    public DVEVolumeInfo() {
    }

    /**
     * Shares the source's VolumeRef, so decoding into one instance rewrites the volume of the
     * other; the amount is copied by value.
     */
    public DVEVolumeInfo(DVEVolumeInfo source) {
        this.volume = source.volume;
        this.amountOfIncrease = source.amountOfIncrease;
    }

    public long getAmountOfIncrease() {
        return amountOfIncrease;
    }

    public VolumeRef getVolume() {
        return volume;
    }

    public void setAmountOfIncrease(long amountOfIncrease) {
        this.amountOfIncrease = amountOfIncrease;
    }

    public void setVolume(VolumeRef volume) {
        this.volume = volume;
    }

    /**
     * Decodes the volume in place and then reads the amount; a null volume set through setVolume
     * makes this throw NullPointerException.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        volume.xdrDecode(stream);
        amountOfIncrease = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        volume.xdrEncode(stream);
        stream.putLong(amountOfIncrease);
    }
}
