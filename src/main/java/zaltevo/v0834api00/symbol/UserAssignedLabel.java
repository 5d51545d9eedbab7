/*
 * Holds a label as raw bytes and sends them as one XDR variable-length opaque, so the length
 * travels with the bytes.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class UserAssignedLabel: a user-assigned name, in the bytes UnicodeTranslator makes.
 */
public class UserAssignedLabel implements XDRType, SYMbolAPIConstants {
    /**
     * Encoded bytes, not characters: in UnicodeTranslator's two-bytes-a-character form, a
     * 5-character label such as "Disk1" is 10 bytes. A copy made by the copy constructor shares
     * this array.
     */
    private byte[] value;

    public UserAssignedLabel() {
    }

    public UserAssignedLabel(UserAssignedLabel source) {
        this.value = source.value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putVariableOpaque(value);
    }
}
