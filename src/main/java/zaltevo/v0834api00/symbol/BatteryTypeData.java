/*
 * Serializes a battery's type followed, only for controller batteries, by the reference to the
 * owning controller. This is an XDR discriminated union: the type int decides whether a
 * ControllerRef follows on the wire.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class BatteryTypeData: where a battery sits; a controller battery names its controller.
 */
public class BatteryTypeData implements XDRType, SYMbolAPIConstants {
    private BatteryType batteryType = new BatteryType();
    private ControllerRef parentController = new ControllerRef();

    public BatteryTypeData() {
    }

    public BatteryTypeData(BatteryTypeData source) {
        this.batteryType = source.batteryType;
        this.parentController = source.parentController;
    }

    public BatteryType getBatteryType() {
        return batteryType;
    }

    public ControllerRef getParentController() {
        return parentController;
    }

    public void setBatteryType(BatteryType batteryType) {
        this.batteryType = batteryType;
    }

    public void setParentController(ControllerRef parentController) {
        this.parentController = parentController;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        batteryType.xdrDecode(stream);
        // Only BATTERY_TYPE_CONTROLLER (2) is followed by a ControllerRef; a tray battery (1) or
        // any other value reads nothing more, and parentController keeps whatever it held before.
        switch (batteryType.getValue()) {
            case BatteryType.BATTERY_TYPE_CONTROLLER:
                parentController.xdrDecode(stream);
                break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        batteryType.xdrEncode(stream);
        // Must mirror the decode switch. parentController is not written unless the type is 2, so
        // a tray battery that has a controller set still encodes as just the int 1.
        switch (batteryType.getValue()) {
            case BatteryType.BATTERY_TYPE_CONTROLLER:
                parentController.xdrEncode(stream);
                break;
        }
    }
}
