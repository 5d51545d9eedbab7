/*
 * Reference to a legacy volume; adds only constructors to AbstractVolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class LegacyVolRef.
 */
public class LegacyVolRef extends AbstractVolRef {
    public LegacyVolRef() {
    }

    public LegacyVolRef(LegacyVolRef source) {
        super(source);
    }
}
