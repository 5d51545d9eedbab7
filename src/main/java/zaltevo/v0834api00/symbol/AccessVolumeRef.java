/*
 * A SYMbolRef subtype, through AbstractVolRef, that adds no fields of its own.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class AccessVolumeRef.
 */
public class AccessVolumeRef extends AbstractVolRef {
    public AccessVolumeRef() {
    }

    public AccessVolumeRef(AccessVolumeRef source) {
        super(source);
    }
}
