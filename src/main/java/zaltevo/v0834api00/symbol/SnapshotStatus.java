/*
 * Wraps a single integer snapshot status code and sends it over XDR as one 4-byte int. Neither the
 * constructors nor the decoder check the value, so any int round-trips unchanged.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SnapshotStatus implements XDRType, SYMbolAPIConstants {
    /**
     * These codes run 1 to 4; a code outside that range can still be stored and sent.
     */
    public static final int     SNAP_STATUS_ACTIVE = 1;     /* Active */
    public static final int     SNAP_STATUS_FAILED = 2;     /* Failed */
    public static final int     SNAP_STATUS_DISABLED = 3;   /* Disabled */
    public static final int     SNAP_STATUS_OFFLINE = 4;    /* Offline */

    /**
     * Defaults to 0 when the no-argument constructor is used, and 0 matches none of the constants
     * above.
     */
    private int                 value;     /* Defines type of SnapshotStatus. */
    public SnapshotStatus() {
    }
    public SnapshotStatus(int value) {
        this.value = value;
    }
    public SnapshotStatus(SnapshotStatus that) {
        this.value = that.value;
    }
    public int getValue() {
        return value;
    }
    
    public void setValue(int value) {
        this.value = value;
    }
    /**
     * Takes whatever int arrives, with no range check against the status constants.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        value = xdrs.getInt();
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        xdrs.putInt(value);
    }
}
