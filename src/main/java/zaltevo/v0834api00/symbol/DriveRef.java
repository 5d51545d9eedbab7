/*
 * Drive reference whose state, wire form and copying all come from SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class DriveRef.
 */
public class DriveRef extends SYMbolRef {
    public DriveRef() {
    }

    public DriveRef(DriveRef source) {
        super(source);
    }
}
