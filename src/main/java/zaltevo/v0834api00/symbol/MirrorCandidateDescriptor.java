/*
 * Pairs a remote node identifier, held as raw bytes, with a base volume reference. They are
 * encoded as a variable-length opaque followed by the volume reference. remoteNodeWWN is null
 * until set or decoded, while baseVolume starts as an empty reference.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MirrorCandidateDescriptor implements XDRType, SYMbolAPIConstants {
    private byte[] remoteNodeWWN;
    private AbstractVolRef baseVolume = new AbstractVolRef();
    public MirrorCandidateDescriptor() {
    }
    
    /**
     * Shares the byte array and the volume reference with m, so a change to either is seen through
     * both objects.
     */
    public MirrorCandidateDescriptor(MirrorCandidateDescriptor m) {
        this.remoteNodeWWN = m.remoteNodeWWN;
        this.baseVolume = m.baseVolume;
    }

    public AbstractVolRef getBaseVolume() {
        return baseVolume;
    }

    public byte[] getRemoteNodeWWN() {
        return remoteNodeWWN;
    }

    public void setBaseVolume(AbstractVolRef baseVolume) {
        this.baseVolume = baseVolume;
    }

    public void setRemoteNodeWWN(byte[] remoteNodeWWN) {
        this.remoteNodeWWN = remoteNodeWWN;
    }

    
    /**
     * The byte count of remoteNodeWWN comes from the stream rather than being fixed here.
     */
    public void xdrDecode(XDRInputStream is) throws RPCError {
        remoteNodeWWN = is.getVariableOpaque();
        baseVolume.xdrDecode(is);
    }

    public void xdrEncode(XDROutputStream os) throws RPCError {
        os.putVariableOpaque(remoteNodeWWN);
        baseVolume.xdrEncode(os);
    }

}
