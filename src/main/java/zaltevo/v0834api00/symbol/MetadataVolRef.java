/*
 * Reference to a metadata volume; adds only constructors to HighLevelVolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class MetadataVolRef.
 */
public class MetadataVolRef extends HighLevelVolRef {
    public MetadataVolRef() {
    }

    public MetadataVolRef(MetadataVolRef source) {
        super(source);
    }
}
