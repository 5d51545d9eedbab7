/*
 * Holds a host-type dependent setting, the automatic LUN transfer flag, and serializes it as a
 * single XDR boolean.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HostSpecificValues: settings that depend on a host type.
 */
public class HostSpecificValues implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to false until it is set or decoded.
     */
    private boolean autoLUNTransfer;

    public HostSpecificValues() {
    }

    public HostSpecificValues(HostSpecificValues source) {
        this.autoLUNTransfer = source.autoLUNTransfer;
    }

    public boolean getAutoLUNTransfer() {
        return autoLUNTransfer;
    }

    public void setAutoLUNTransfer(boolean autoLUNTransfer) {
        this.autoLUNTransfer = autoLUNTransfer;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The whole wire form is this one value, so any field added here must also be added to
        // xdrEncode at the same position.
        autoLUNTransfer = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putBoolean(autoLUNTransfer);
    }
}
