/*
 * Pairs a mirror proxy reference with a synchronization priority so both can travel as one XDR
 * unit. Encoding and decoding hand off to the two nested types in a fixed order: reference first,
 * then priority.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorSyncPriorityDescriptor
//
//---------------------------------------------------------------------------
public class MirrorSyncPriorityDescriptor implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private MirrorProxyRef      mirrorProxy = new MirrorProxyRef();
    /**
     * Created eagerly because xdrDecode decodes into this instance. A null stored through
     * setSyncPriority makes the next decode or encode throw NullPointerException.
     */
    private MirrorSyncPriority  syncPriority = new MirrorSyncPriority();

    //
    //  methods
    //
    public MirrorSyncPriorityDescriptor()
    {
        super();
    }

    /**
     * Copies the two references rather than their contents. A later decode into either descriptor
     * therefore updates the priority and reference seen by the other.
     */
    public MirrorSyncPriorityDescriptor(MirrorSyncPriorityDescriptor previous)
    {
        super();
        mirrorProxy     = previous.mirrorProxy;
        syncPriority    = previous.syncPriority;
    }

    public MirrorProxyRef getMirrorProxy()
    {
        return mirrorProxy;
    }

    public MirrorSyncPriority getSyncPriority()
    {
        return syncPriority;
    }

    public void setMirrorProxy(MirrorProxyRef newMirrorProxy)
    {
        mirrorProxy = newMirrorProxy;
    }

    public void setSyncPriority(MirrorSyncPriority newSyncPriority)
    {
        syncPriority = newSyncPriority;
    }

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The reference must come before the priority on both sides. Swapping them would read the
        // priority's 4-byte int as the start of the reference.
        mirrorProxy.xdrDecode(istream);
        syncPriority.xdrDecode(istream);
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        mirrorProxy.xdrEncode(ostream);
        syncPriority.xdrEncode(ostream);
    }
}
