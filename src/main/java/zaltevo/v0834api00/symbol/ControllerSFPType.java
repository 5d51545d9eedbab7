/*
 * Wraps an SFP type code as a plain int that travels over XDR as one integer, with no check
 * against the two listed constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerSFPType: whether a controller SFP goes to the hosts or to the drives.
 */
public class ControllerSFPType implements XDRType, SYMbolAPIConstants {
    public static final int CONTROLLER_SFP_TYPE_HOST = 1;
    public static final int CONTROLLER_SFP_TYPE_DRIVE = 2;

    /**
     * Starts at 0 from the no-argument constructor, a value matching neither HOST (1) nor DRIVE
     * (2).
     */
    private int value;

    public ControllerSFPType() {
    }

    public ControllerSFPType(int value) {
        this.value = value;
    }

    public ControllerSFPType(ControllerSFPType that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Accepts any int from the stream, so unknown codes pass through unchanged and are re-encoded
     * as read.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
