/*
 * Snapshot reference type that adds only constructors to HighLevelVolRef; the copy constructor
 * delegates to the superclass.
 */
package zaltevo.v0834api00.symbol;

public class SnapshotRef extends HighLevelVolRef {
    public SnapshotRef() {
    }
    public SnapshotRef(SnapshotRef that) {
        super(that);
    }
}
