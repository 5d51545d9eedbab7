/*
 * Wraps a GBIC type code as a plain int that travels over XDR as one integer, with no check
 * against the two listed constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerGBICType: whether a controller GBIC goes to the hosts or to the drives.
 */
public class ControllerGBICType implements XDRType, SYMbolAPIConstants {
    public static final int CONTROLLER_GBIC_TYPE_HOST = 1;
    public static final int CONTROLLER_GBIC_TYPE_DRIVE = 2;

    /**
     * Starts at 0 from the no-argument constructor, a value matching neither HOST (1) nor DRIVE
     * (2).
     */
    private int value;

    public ControllerGBICType() {
    }

    public ControllerGBICType(int value) {
        this.value = value;
    }

    public ControllerGBICType(ControllerGBICType that) {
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
