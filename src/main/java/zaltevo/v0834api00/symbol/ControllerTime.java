/*
 * Carries a ReturnCode together with two controller clock values and serializes them in that
 * order. The return code uses its own encoding, then controller A's time and controller B's time
 * each go as a long.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerTime: the clocks of controllers A and B, in seconds since
 * 1970 (GMT); 0 where a controller's time is not available.
 */
public class ControllerTime implements XDRType, SYMbolAPIConstants {
    private ReturnCode returnCode = new ReturnCode();
    private long controllerATime;
    private long controllerBTime;

    public ControllerTime() {
    }

    /**
     * The ReturnCode object is shared with the source, so decoding into one overwrites the other's
     * code; the two longs are copied by value.
     */
    public ControllerTime(ControllerTime source) {
        this.returnCode = source.returnCode;
        this.controllerATime = source.controllerATime;
        this.controllerBTime = source.controllerBTime;
    }

    public long getControllerATime() {
        return controllerATime;
    }

    public long getControllerBTime() {
        return controllerBTime;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public void setControllerATime(long controllerATime) {
        this.controllerATime = controllerATime;
    }

    public void setControllerBTime(long controllerBTime) {
        this.controllerBTime = controllerBTime;
    }

    public void setReturnCode(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The return code is decoded in place into the existing object, then both times are replaced;
     * the order must match xdrEncode.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        returnCode.xdrDecode(stream);
        controllerATime = stream.getLong();
        controllerBTime = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        returnCode.xdrEncode(stream);
        stream.putLong(controllerATime);
        stream.putLong(controllerBTime);
    }
}
