/*
 * Pairs a controller reference with a channel number and moves them over XDR: the controller
 * reference first, then the channel as a 4-byte int. The copy constructor shares the same
 * ControllerRef object with its source.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SpeedNegError implements XDRType, SYMbolAPIConstants {
    /**
     * Created eagerly because xdrDecode fills this object in place; a null here makes decode and
     * encode throw.
     */
    private ControllerRef   parentRef = new ControllerRef();
    private int             channel;
    public SpeedNegError() {
    }
    public SpeedNegError(SpeedNegError that) {
        this.parentRef = that.parentRef;
        this.channel = that.channel;
    }
    public int getChannel() {
        return channel;
    }
    public ControllerRef getParentRef() {
        return parentRef;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public void setParentRef(ControllerRef parentRef) {
        this.parentRef = parentRef;
    }
    /**
     * The order is the controller reference first and the channel second, and it must match
     * xdrEncode.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        parentRef.xdrDecode(xdrs);
        channel = xdrs.getInt();
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        parentRef.xdrEncode(xdrs);
        xdrs.putInt(channel);
    }
}
