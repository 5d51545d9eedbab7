package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class EsmLostRedundancyFailure: an ESM that can be reached through
 * one drive channel only; channel is the channel it can no longer be reached on.
 */
public class EsmLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
    private ComponentRef esmRef = new ComponentRef();
    private int channel;

    public EsmLostRedundancyFailure() {
    }

    public EsmLostRedundancyFailure(EsmLostRedundancyFailure source) {
        this.esmRef = source.esmRef;
        this.channel = source.channel;
    }

    public int getChannel() {
        return channel;
    }

    public ComponentRef getEsmRef() {
        return esmRef;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEsmRef(ComponentRef esmRef) {
        this.esmRef = esmRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        esmRef.xdrDecode(stream);
        channel = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        esmRef.xdrEncode(stream);
        stream.putInt(channel);
    }
}
