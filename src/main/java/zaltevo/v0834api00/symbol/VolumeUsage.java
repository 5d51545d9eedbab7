/*
 * Wraps an int usage code with three named constants and transmits it as one XDR int in both
 * directions.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeUsage.
 */
public class VolumeUsage implements XDRType, SYMbolAPIConstants {
    public static final int VOLUME_USAGE_MULTIMEDIA = 1;
    public static final int VOLUME_USAGE_DATABASE   = 2;
    public static final int VOLUME_USAGE_FILESYSTEM = 3;

    /**
     * A new instance holds 0, matching none of the constants, and neither setValue nor xdrDecode
     * restricts the value to 1 through 3.
     */
    private int value;

    public VolumeUsage() {
    }

    public VolumeUsage(int value) {
        this.value = value;
    }

    public VolumeUsage(VolumeUsage source) {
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
