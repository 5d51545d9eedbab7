/*
 * Wraps a single mirror proxy reference and serializes it by handing the stream straight to that
 * reference, so its wire form is exactly the reference's own encoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DualMirrorPrimary.
 */
public class DualMirrorPrimary implements XDRType, SYMbolAPIConstants {
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    public DualMirrorPrimary() {
    }

    /**
     * Shares the source's reference object rather than copying it, so decoding into either
     * instance works on the same object.
     */
    public DualMirrorPrimary(DualMirrorPrimary source) {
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
