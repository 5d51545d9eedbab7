/*
 * A SYMbolRef subtype with no fields of its own, used by Cluster.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class ClusterRef.
 */
public class ClusterRef extends SYMbolRef {
    public ClusterRef() {
    }

    public ClusterRef(ClusterRef source) {
        super(source);
    }
}
