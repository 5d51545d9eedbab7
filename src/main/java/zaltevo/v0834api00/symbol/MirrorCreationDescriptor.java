/*
 * Bundles the inputs that describe a mirror to create: a local base volume reference, two remote
 * identifiers as raw byte arrays, a sync priority and a remote authenticator. xdrDecode and
 * xdrEncode process these in the same order. The two arrays are variable-length opaques whose
 * sizes come from the data, and the other three fields use their own codecs. Both arrays are null
 * after the default constructor, and the nested objects start as new empty instances.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MirrorCreationDescriptor  implements XDRType, SYMbolAPIConstants {
    private AbstractVolRef baseVolume = new AbstractVolRef();
    private byte[] remoteNodeWWN;
    private byte[] remoteVolWWN;
    private MirrorSyncPriority syncPriority = new MirrorSyncPriority();
    private RemoteMirrorAuthenticator remotePassword = new RemoteMirrorAuthenticator();
    public MirrorCreationDescriptor() {
    }
    
    /**
     * Makes a shallow copy that shares the nested objects and both arrays with m, including the
     * authenticator. Decoding into or modifying either descriptor's nested values therefore
     * affects both.
     */
    public MirrorCreationDescriptor(MirrorCreationDescriptor m) {
        this.baseVolume = m.baseVolume;
        this.remoteNodeWWN = m.remoteNodeWWN;
        this.remoteVolWWN = m.remoteVolWWN;
        this.syncPriority = m.syncPriority;
        this.remotePassword = m.remotePassword;
    }

    public AbstractVolRef getBaseVolume() {
        return baseVolume;
    }

    public byte[] getRemoteNodeWWN() {
        return remoteNodeWWN;
    }

    public RemoteMirrorAuthenticator getRemotePassword() {
        return remotePassword;
    }

    public byte[] getRemoteVolWWN() {
        return remoteVolWWN;
    }

    public MirrorSyncPriority getSyncPriority() {
        return syncPriority;
    }

    public void setBaseVolume(AbstractVolRef baseVolume) {
        this.baseVolume = baseVolume;
    }

    public void setRemoteNodeWWN(byte[] remoteNodeWWN) {
        this.remoteNodeWWN = remoteNodeWWN;
    }

    public void setRemotePassword(RemoteMirrorAuthenticator remotePassword) {
        this.remotePassword = remotePassword;
    }

    public void setRemoteVolWWN(byte[] remoteVolWWN) {
        this.remoteVolWWN = remoteVolWWN;
    }

    public void setSyncPriority(MirrorSyncPriority syncPriority) {
        this.syncPriority = syncPriority;
    }

    
    public void xdrDecode(XDRInputStream is) throws RPCError {
        baseVolume.xdrDecode(is);
        // The node identifier comes before the volume identifier on the wire. Swapping them here
        // without the same swap in xdrEncode would silently exchange the two values.
        remoteNodeWWN = is.getVariableOpaque();
        remoteVolWWN = is.getVariableOpaque();
        syncPriority.xdrDecode(is);
        remotePassword.xdrDecode(is);
    }

    public void xdrEncode(XDROutputStream os) throws RPCError {
        baseVolume.xdrEncode(os);
        os.putVariableOpaque(remoteNodeWWN);
        os.putVariableOpaque(remoteVolWWN);
        syncPriority.xdrEncode(os);
        remotePassword.xdrEncode(os);
    }

}
