/*
 * Wraps a drive status code as a plain int sent over XDR as one integer; any int is accepted, not
 * only the four listed codes.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class DriveStatus implements XDRType, SYMbolAPIConstants {
    public static final int DRIVE_STAT_OPTIMAL = 1;
    public static final int DRIVE_STAT_FAILED = 2;
    public static final int DRIVE_STAT_REPLACED = 3;
    public static final int DRIVE_STAT_BYPASSED = 4;

    /**
     * Is 0 after the no-argument constructor, which matches none of the codes 1 to 4.
     */
    private int value;

    public DriveStatus() {
    }

    public DriveStatus(int value) {
        this.value = value;
    }

    public DriveStatus(DriveStatus that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Unknown codes are kept and re-encoded unchanged.
     */
    public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        value = xdrIn.getInt();
    }

    public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        xdrOut.putInt(value);
    }
}
