/*
 * Wraps one int status code for a tray component, moved over XDR as a single int; the constants
 * name codes 1 through 9.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class ComponentStatus implements XDRType, SYMbolAPIConstants {
    /**
     * Codes start at 1, and COMPONENT_STAT_UNKNOWN is 9, not 0.
     */
    public static final int COMPONENT_STAT_OPTIMAL = 1;
    public static final int COMPONENT_STAT_NEAR_EXPIRATION = 2;
    public static final int COMPONENT_STAT_NOMINAL_TEMP_EXCEEDED = 3;
    public static final int COMPONENT_STAT_MAX_TEMP_EXCEEDED = 4;
    public static final int COMPONENT_STAT_FAILED = 5;
    public static final int COMPONENT_STAT_UPS_ON_BATTERY = 6;
    public static final int COMPONENT_STAT_REMOVED = 7;
    public static final int COMPONENT_STAT_INCOMPATIBLE = 8;
    public static final int COMPONENT_STAT_UNKNOWN = 9;

    /**
     * Defaults to 0, which matches no constant, so an instance that was never set or decoded
     * encodes a status that no constant names; values are not checked.
     */
    private int value;

    public ComponentStatus() {
    }

    public ComponentStatus(int value) {
        this.value = value;
    }

    public ComponentStatus(ComponentStatus that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        value = xdrIn.getInt();
    }

    public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        xdrOut.putInt(value);
    }
}
