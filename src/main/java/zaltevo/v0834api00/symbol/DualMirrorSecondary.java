/*
 * Holds one mirror proxy reference and delegates both XDR directions to it, so its encoded form is
 * the reference's own and matches the primary-side wrapper's.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DualMirrorSecondary.
 */
public class DualMirrorSecondary implements XDRType, SYMbolAPIConstants {
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    public DualMirrorSecondary() {
    }

    /**
     * The copy points at the same mirror reference object as source, so a later xdrDecode on
     * either one decodes into that shared object.
     */
    public DualMirrorSecondary(DualMirrorSecondary source) {
        this.mirrorVolume = source.mirrorVolume;
    }

    public MirrorProxyRef getMirrorVolume() {
        return mirrorVolume;
    }

    public void setMirrorVolume(MirrorProxyRef mirrorVolume) {
        this.mirrorVolume = mirrorVolume;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        mirrorVolume.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        mirrorVolume.xdrEncode(stream);
    }
}
