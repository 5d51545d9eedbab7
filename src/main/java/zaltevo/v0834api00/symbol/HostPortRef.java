/*
 * Reference to a host port; adds only constructors to SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class HostPortRef.
 */
public class HostPortRef extends SYMbolRef {
    public HostPortRef() {
    }

    public HostPortRef(HostPortRef source) {
        super(source);
    }
}
