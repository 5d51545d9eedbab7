/*
 * Adds no state to SYMbolRef; the copy constructor delegates to SYMbolRef's.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class FreeExtentRef.
 */
public class FreeExtentRef extends SYMbolRef {
    public FreeExtentRef() {
    }

    public FreeExtentRef(FreeExtentRef source) {
        super(source);
    }
}
