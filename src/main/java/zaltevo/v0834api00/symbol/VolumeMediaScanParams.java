/*
 * Holds two boolean switches and encodes them as two consecutive XDR booleans, enable first and
 * parity validation second, with xdrDecode reading them in the same order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeMediaScanParams: media scan settings of a volume.
 */
public class VolumeMediaScanParams implements XDRType, SYMbolAPIConstants {
    private boolean enable;
    private boolean parityValidationEnable;

    public VolumeMediaScanParams() {
    }

    /**
     * Both flags are primitives, so the copy is fully independent of the source.
     */
    public VolumeMediaScanParams(VolumeMediaScanParams source) {
        this.enable = source.enable;
        this.parityValidationEnable = source.parityValidationEnable;
    }

    public boolean getEnable() {
        return enable;
    }

    public boolean getParityValidationEnable() {
        return parityValidationEnable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setParityValidationEnable(boolean parityValidationEnable) {
        this.parityValidationEnable = parityValidationEnable;
    }

    /**
     * No dependency between the flags is enforced here: parity validation may be true while enable
     * is false, and both are stored exactly as received.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        enable = stream.getBoolean();
        parityValidationEnable = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putBoolean(enable);
        stream.putBoolean(parityValidationEnable);
    }
}
