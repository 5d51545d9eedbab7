/*
 * Wraps a single AccessVolumeRef and moves it over the XDR-based RPC layer. Encoding and decoding
 * simply delegate to that reference, so the wire form is the same as a bare AccessVolumeRef.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class AccessVolume: the array's access (UTM) volume.
 */
public class AccessVolume implements XDRType, SYMbolAPIConstants {
    private AccessVolumeRef accessVolumeRef = new AccessVolumeRef();

    public AccessVolume() {
    }

    public AccessVolume(AccessVolume source) {
        // Shares the source's reference object instead of duplicating it, so a later xdrDecode on
        // either instance changes both.
        this.accessVolumeRef = source.accessVolumeRef;
    }

    public AccessVolumeRef getAccessVolumeRef() {
        return accessVolumeRef;
    }

    public void setAccessVolumeRef(AccessVolumeRef accessVolumeRef) {
        this.accessVolumeRef = accessVolumeRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        accessVolumeRef.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        accessVolumeRef.xdrEncode(stream);
    }
}
