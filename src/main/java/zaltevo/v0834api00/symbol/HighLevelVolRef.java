/*
 * Adds no state to AbstractVolRef; the copy constructor delegates to AbstractVolRef's.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class HighLevelVolRef.
 */
public class HighLevelVolRef extends AbstractVolRef {
    public HighLevelVolRef() {
    }

    public HighLevelVolRef(HighLevelVolRef source) {
        super(source);
    }

}
