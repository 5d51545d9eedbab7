/*
 * Wraps one int battery-type code, moved over XDR as a single int; the constants name the two
 * known codes.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class BatteryType implements XDRType, SYMbolAPIConstants {
    public static final int BATTERY_TYPE_TRAY = 1;
    public static final int BATTERY_TYPE_CONTROLLER = 2;

    /**
     * Defaults to 0, which matches neither constant, so BatteryTypeData writes no controller for a
     * fresh instance; decode stores any int without a check.
     */
    private int value;

    public BatteryType() {
    }

    public BatteryType(int value) {
        this.value = value;
    }

    public BatteryType(BatteryType that) {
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
