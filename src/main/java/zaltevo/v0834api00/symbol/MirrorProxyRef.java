/*
 * Adds nothing to HighLevelVolRef; both constructors simply defer to it.
 */
package zaltevo.v0834api00.symbol;

public class MirrorProxyRef extends HighLevelVolRef {

    public MirrorProxyRef() {
        super();
    }
    
    public MirrorProxyRef(MirrorProxyRef m) {
        super(m);
    }
    
}
