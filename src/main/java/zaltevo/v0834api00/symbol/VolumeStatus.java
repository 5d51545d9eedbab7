/*
 * Wraps an int status code with four named constants and encodes it as a single XDR int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeStatus.
 */
public class VolumeStatus implements XDRType, SYMbolAPIConstants {
    public static final int VOLUME_OPTIMAL  = 1;
    public static final int VOLUME_DEGRADED = 2;
    public static final int VOLUME_FAILED   = 3;
    public static final int VOLUME_IMPAIRED = 4;

    /**
     * Starts at 0, which is none of the named constants; xdrDecode and setValue also store any
     * int, so values outside 1 to 4 can be held and re-encoded unchanged.
     */
    private int value;

    public VolumeStatus() {
    }

    public VolumeStatus(int value) {
        this.value = value;
    }

    public VolumeStatus(VolumeStatus source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
