/*
 * Holds a host port's world wide name as raw bytes and serializes it as a fixed-length opaque of
 * HOST_PORT_NAME_BYTES, so no length is written and both ends must agree on that size.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostPortName: the world wide name of a host port.
 */
public class HostPortName implements XDRType, SYMbolAPIConstants {
    private byte[] value;

    public HostPortName() {
    }

    public HostPortName(HostPortName source) {
        this.value = source.value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // Assigns the array returned by the stream, replacing any earlier value.
        value = stream.getFixedOpaque(HOST_PORT_NAME_BYTES);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putFixedOpaque(value, HOST_PORT_NAME_BYTES);
    }
}
