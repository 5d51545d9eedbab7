/*
 * Controller reference whose state, wire form and copying all come from SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class ControllerRef.
 */
public class ControllerRef extends SYMbolRef {
    public ControllerRef() {
    }

    public ControllerRef(ControllerRef source) {
        super(source);
    }
}
