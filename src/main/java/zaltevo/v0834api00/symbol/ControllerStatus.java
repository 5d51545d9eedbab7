/*
 * Wraps a controller status code as a plain int sent over XDR as one integer; setters and decoding
 * accept any value, not only the four constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerStatus: the state of a controller.
 */
public class ControllerStatus implements XDRType, SYMbolAPIConstants {
    public static final int CONTROLLER_STATUS_OPTIMAL = 1;
    public static final int CONTROLLER_STATUS_FAILED = 2;
    public static final int CONTROLLER_STATUS_REMOVED = 3;
    public static final int CONTROLLER_STATUS_RPA_PAR_ERR = 4;

    /**
     * Defaults to 0 from the no-argument constructor, which is none of the listed codes 1 to 4.
     */
    private int value;

    public ControllerStatus() {
    }

    public ControllerStatus(int value) {
        this.value = value;
    }

    public ControllerStatus(ControllerStatus that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * An unknown code from the stream is stored as is and re-encoded unchanged by xdrEncode.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
