/*
 * A typed reference to a tray, with all of its state and copying inherited from SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class TrayRef.
 */
public class TrayRef extends SYMbolRef {
    public TrayRef() {
    }

    public TrayRef(TrayRef source) {
        super(source);
    }
}
