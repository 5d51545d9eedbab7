/*
 * Describes a request to move a mirror proxy to a target role, with a flag that marks the change
 * as forced. xdrDecode and xdrEncode carry the proxy reference, the flag and the target role, in
 * that order, over XDR.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorRoleChangeDescriptor
//
//---------------------------------------------------------------------------
public class MirrorRoleChangeDescriptor implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private MirrorProxyRef  mirrorProxy = new MirrorProxyRef();
    /**
     * Sent as an XDR boolean, which takes one 4-byte word on the wire. Its default is false until
     * set or decoded.
     */
    private boolean         forced;
    private MirrorProxyRole toRole = new MirrorProxyRole();

    //
    //  methods
    //
    public MirrorRoleChangeDescriptor()
    {
        super();
    }

    /**
     * Shares the proxy reference and role objects with the source. Decoding into either descriptor
     * changes both, because xdrDecode fills these objects in place.
     */
    public MirrorRoleChangeDescriptor(MirrorRoleChangeDescriptor previous)
    {
        super();
        mirrorProxy = previous.mirrorProxy;
        forced      = previous.forced;
        toRole      = previous.toRole;
    }

    public boolean                  getForced()
    {
        return forced;
    }

    public MirrorProxyRef           getMirrorProxy()
    {
        return mirrorProxy;
    }

    public MirrorProxyRole          getToRole()
    {
        return toRole;
    }

    public void setForced(boolean value)
    {
        forced = value;
    }

    public void setMirrorProxy(MirrorProxyRef value)
    {
        mirrorProxy = value;
    }

    public void setToRole(MirrorProxyRole value)
    {
        toRole = value;
    }
    
    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The order here is reference, then flag, then role, and it must match xdrEncode, or the
        // boolean is read from the wrong 4 bytes.
        mirrorProxy.xdrDecode(istream);
        forced = istream.getBoolean();
        toRole.xdrDecode(istream);
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        mirrorProxy.xdrEncode(ostream);
        ostream.putBoolean(forced);
        toRole.xdrEncode(ostream);
    }
}
