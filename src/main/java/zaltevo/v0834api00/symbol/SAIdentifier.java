/*
 * Wraps a world-wide name sent as a variable-length XDR opaque, so the bytes go on the wire after
 * a length word and have no fixed size here.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SAIdentifier: the world-wide name that identifies a storage array.
 */
public class SAIdentifier implements XDRType, SYMbolAPIConstants {
    private byte[] worldWideName;

    public SAIdentifier() {
    }

    /**
     * Shares the same byte array with source, so writing into it changes both objects.
     */
    public SAIdentifier(SAIdentifier source) {
        this.worldWideName = source.worldWideName;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setWorldWideName(byte[] worldWideName) {
        this.worldWideName = worldWideName;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        worldWideName = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putVariableOpaque(worldWideName);
    }
}
