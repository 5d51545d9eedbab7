/*
 * Adds no state of its own to SYMbolRef; AccessVolumeRef extends it.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class AbstractVolRef.
 */
public class AbstractVolRef extends SYMbolRef {
    public AbstractVolRef() {
    }

    public AbstractVolRef(AbstractVolRef source) {
        super(source);
    }
}
