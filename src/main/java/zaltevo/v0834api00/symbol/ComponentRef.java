/*
 * A SYMbolRef subtype with no fields of its own, used by Component and
 * BatteryParamsUpdateDescriptor.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class ComponentRef.
 */
public class ComponentRef extends SYMbolRef {
    public ComponentRef() {
    }

    public ComponentRef(ComponentRef source) {
        super(source);
    }
}
