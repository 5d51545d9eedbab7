package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class TrayLostRedundancyFailure: a tray that can be reached through
 * one drive channel only; channel is the channel it can no longer be reached on.
 */
public class TrayLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
    private TrayRef trayRef = new TrayRef();
    private int channel;

    public TrayLostRedundancyFailure() {
    }

    public TrayLostRedundancyFailure(TrayLostRedundancyFailure source) {
        this.trayRef = source.trayRef;
        this.channel = source.channel;
    }

    public int getChannel() {
        return channel;
    }

    public TrayRef getTrayRef() {
        return trayRef;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setTrayRef(TrayRef trayRef) {
        this.trayRef = trayRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        trayRef.xdrDecode(stream);
        channel = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        trayRef.xdrEncode(stream);
        stream.putInt(channel);
    }
}
