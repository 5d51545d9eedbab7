/*
 * A LegacyVolRef subtype with no fields of its own; both constructors defer to LegacyVolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class VolumeRef.
 */
public class VolumeRef extends LegacyVolRef {
    public VolumeRef() {
    }

    public VolumeRef(VolumeRef source) {
        super(source);
    }
}
