/*
 * Reference to a LUN mapping; adds only constructors to SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class LUNMappingRef.
 */
public class LUNMappingRef extends SYMbolRef {
    public LUNMappingRef() {
    }

    public LUNMappingRef(LUNMappingRef source) {
        super(source);
    }
}
