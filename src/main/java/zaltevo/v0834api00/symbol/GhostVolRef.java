/*
 * A volume reference adding no state to LegacyVolRef; copying defers to it.
 */
package zaltevo.v0834api00.symbol;

/**
 * Class GhostVolRef.
 */
public class GhostVolRef extends LegacyVolRef {
    public GhostVolRef() {
    }

    public GhostVolRef(GhostVolRef source) {
        super(source);
    }
}
