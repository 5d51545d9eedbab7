/*
 * Carries the reference of a mirror proxy in a single field and encodes or decodes nothing else.
 * Its XDR form is exactly the XDR form of that MirrorProxyRef.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorUnsynchronized
//
//---------------------------------------------------------------------------
public class MirrorUnsynchronized implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    //
    //  methods
    //
    public MirrorUnsynchronized()
    {
        super();
    }

    /**
     * Shares the source's MirrorProxyRef object, so decoding into one instance changes what the
     * other returns.
     */
    public MirrorUnsynchronized(MirrorUnsynchronized previous)
    {
        super();
        mirrorVolume = previous.mirrorVolume;
    }

    public MirrorProxyRef getMirrorVolume()
    {
        return mirrorVolume;
    }

    public void setMirrorVolume(MirrorProxyRef newMirrorVolume)
    {
        mirrorVolume = newMirrorVolume;
    }


    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // Decodes in place into the existing reference. If setMirrorVolume was given null, this
        // line throws NullPointerException.
        mirrorVolume.xdrDecode(istream);
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        mirrorVolume.xdrEncode(ostream);
    }
}
