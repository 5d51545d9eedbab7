/*
 * A SYMbolRef subtype that adds no fields; both constructors defer to SYMbolRef.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class VolumeGroupRef.
 */
public class VolumeGroupRef extends SYMbolRef {
    public VolumeGroupRef() {
    }

    public VolumeGroupRef(VolumeGroupRef source) {
        super(source);
    }
}
