/*
 * Holds one fibre port's channel and loop ID and serializes them as two ints, channel first; a
 * drive's fibre address is a counted list of these.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FibreDriveAddressInfo: the channel and loop ID at which one port of
 * a fibre channel drive is seen.
 */
public class FibreDriveAddressInfo implements XDRType, SYMbolAPIConstants {
    private int channel;
    private int loopID;

    public FibreDriveAddressInfo() {
    }

    /**
     * Both fields are ints, so this copy is fully independent of source.
     */
    public FibreDriveAddressInfo(FibreDriveAddressInfo source) {
        this.channel = source.channel;
        this.loopID = source.loopID;
    }

    public int getChannel() {
        return channel;
    }

    public int getLoopID() {
        return loopID;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setLoopID(int loopID) {
        this.loopID = loopID;
    }

    /**
     * The order matters because the stream carries no tags, so swapping these reads would put loop
     * IDs into channel.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        channel = stream.getInt();
        loopID = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(channel);
        stream.putInt(loopID);
    }
}
