package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ChannelDegradedFailure: a drive channel that the controllers have
 * degraded (taken out of normal use because of errors).
 */
public class ChannelDegradedFailure implements XDRType, SYMbolAPIConstants {
    private int channel;

    public ChannelDegradedFailure() {
    }

    public ChannelDegradedFailure(ChannelDegradedFailure source) {
        this.channel = source.channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        channel = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(channel);
    }
}
