/*
 * Reference to a host; adds only constructors to SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class HostRef.
 */
public class HostRef extends SYMbolRef {
    public HostRef() {
    }

    public HostRef(HostRef source) {
        super(source);
    }
}
