/*
 * Wraps one int code for the operation running on a volume, sent as a single XDR int, and names
 * the known codes as constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeAction: the long-running operation in progress on a volume.
 */
public class VolumeAction implements XDRType, SYMbolAPIConstants {
    /**
     * Codes run from 1 to 13. VOL_ACTION_NONE is 1, not 0, so the 0 left by the no-argument
     * constructor matches no constant and does not read as VOL_ACTION_NONE.
     */
    public static final int VOL_ACTION_NONE              = 1;
    public static final int VOL_ACTION_COPYBACK          = 2;
    public static final int VOL_ACTION_INITIALIZING      = 3;
    public static final int VOL_ACTION_RECONSTRUCTING    = 4;
    public static final int VOL_ACTION_REMAPPING_DCE     = 5;
    public static final int VOL_ACTION_REMAPPING_DRM     = 6;
    public static final int VOL_ACTION_REMAPPING_DCE_DRM = 7;
    public static final int VOL_ACTION_REMAPPING_DSS     = 8;
    public static final int VOL_ACTION_REMAPPING_DVE     = 9;
    public static final int VOL_ACTION_REMAPPING_DCE_DVE = 10;
    public static final int VOL_ACTION_MOVE              = 11;
    public static final int VOL_ACTION_DEFRAG            = 12;
    public static final int VOL_ACTION_FAST_INITIALIZING = 13;

    /**
     * Neither the constructors, setValue nor xdrDecode check this against the constants, so an
     * unknown code received from the array is kept and sent back unchanged.
     */
    private int value;

    public VolumeAction() {
    }

    public VolumeAction(int value) {
        this.value = value;
    }

    public VolumeAction(VolumeAction source) {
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
