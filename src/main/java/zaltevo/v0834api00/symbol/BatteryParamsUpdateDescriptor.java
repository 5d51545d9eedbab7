/*
 * Describes an update to one component's battery settings: which component, and whether to reset
 * its battery age. On the wire it is the component reference followed by one boolean, in that
 * order for both encoding and decoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class BatteryParamsUpdateDescriptor: a change to the settings of a battery.
 */
public class BatteryParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private ComponentRef component = new ComponentRef();
    private boolean resetBatteryAge;

    public BatteryParamsUpdateDescriptor() {
    }

    public BatteryParamsUpdateDescriptor(BatteryParamsUpdateDescriptor source) {
        // The component reference is shared with the source, not duplicated.
        this.component = source.component;
        this.resetBatteryAge = source.resetBatteryAge;
    }

    public ComponentRef getComponent() {
        return component;
    }

    public boolean getResetBatteryAge() {
        return resetBatteryAge;
    }

    public void setComponent(ComponentRef component) {
        this.component = component;
    }

    public void setResetBatteryAge(boolean resetBatteryAge) {
        this.resetBatteryAge = resetBatteryAge;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // Decodes into the existing ComponentRef instance instead of replacing it, so a copy that
        // shares it sees the change.
        component.xdrDecode(stream);
        resetBatteryAge = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        component.xdrEncode(stream);
        stream.putBoolean(resetBatteryAge);
    }
}
