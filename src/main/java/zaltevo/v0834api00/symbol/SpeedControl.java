/*
 * Wraps one integer speed control mode and sends it over XDR as a single 4-byte int. The value is
 * stored as given, without checking it against the four mode constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SpeedControl implements XDRType, SYMbolAPIConstants {
    /**
     * Mode codes run from 1 to 4.
     */
    public static final int     CONTROL_UNKNOWN = 1;
    public static final int     CONTROL_FIXED = 2;
    public static final int     CONTROL_SWITCHED = 3;
    public static final int     CONTROL_AUTO = 4;

    /**
     * Starts at 0 under the no-argument constructor, and 0 is not one of the mode codes.
     */
    private int value;
    public SpeedControl() {
    }
    public SpeedControl(int value) {
        this.value = value;
    }
    public SpeedControl(SpeedControl that) {
        this.value = that.value;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        value = xdrs.getInt();
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        xdrs.putInt(value);
    }
}
