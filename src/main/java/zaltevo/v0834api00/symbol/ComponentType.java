/*
 * Wraps one int component-type code, moved over XDR as a single int; ComponentTypeData reads it to
 * choose which payload follows.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class ComponentType implements XDRType, SYMbolAPIConstants {
    /**
     * Fan (1), thermal sensor (4) and UPS (6) have no payload branch in ComponentTypeData, so they
     * encode as the type alone.
     */
    public static final int COMPONENT_TYPE_FAN = 1;
    public static final int COMPONENT_TYPE_BATTERY = 2;
    public static final int COMPONENT_TYPE_POWER_SUPPLY = 3;
    public static final int COMPONENT_TYPE_THERMAL_SENSOR = 4;
    public static final int COMPONENT_TYPE_ESM = 5;
    public static final int COMPONENT_TYPE_UPS = 6;
    public static final int COMPONENT_TYPE_MINIHUB = 7;
    public static final int COMPONENT_TYPE_GBIC = 8;
    public static final int COMPONENT_TYPE_SFP = 9;

    /**
     * Defaults to 0, which no constant names, so ComponentTypeData writes no payload for it.
     */
    private int value;

    public ComponentType() {
    }

    public ComponentType(int value) {
        this.value = value;
    }

    public ComponentType(ComponentType that) {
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
