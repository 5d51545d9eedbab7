/*
 * Bundles a key version, a capability, an SA identifier and a digest byte array, and serializes
 * them in that order, delegating the two nested objects to their own XDR methods.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FeatureKey: a key that enables a premium feature.
 */
public class FeatureKey implements XDRType, SYMbolAPIConstants {
    private int keyVersion;
    private Capability capability = new Capability();
    private SAIdentifier saId = new SAIdentifier();
    private byte[] digest;

    public FeatureKey() {
    }

    /**
     * Shallow copy: capability, saId and the digest array are shared with source, so a change
     * through one instance shows in the other.
     */
    public FeatureKey(FeatureKey source) {
        this.keyVersion = source.keyVersion;
        this.capability = source.capability;
        this.saId = source.saId;
        this.digest = source.digest;
    }

    public Capability getCapability() {
        return capability;
    }

    public byte[] getDigest() {
        return digest;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public SAIdentifier getSaId() {
        return saId;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
    }

    public void setDigest(byte[] digest) {
        this.digest = digest;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setSaId(SAIdentifier saId) {
        this.saId = saId;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        keyVersion = stream.getInt();
        // Both nested objects are decoded in place, so neither may have been set to null before
        // this call.
        capability.xdrDecode(stream);
        saId.xdrDecode(stream);
        // The digest has a length prefix on the wire, and its bytes are stored as read with no
        // check or verification here.
        digest = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(keyVersion);
        capability.xdrEncode(stream);
        saId.xdrEncode(stream);
        stream.putVariableOpaque(digest);
    }
}
