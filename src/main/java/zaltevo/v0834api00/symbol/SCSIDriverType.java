/*
 * Holds a SCSI bus type code as one XDR int, with the four known codes given as constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SCSIDriverType: the electrical type of a SCSI bus.
 */
public class SCSIDriverType implements XDRType, SYMbolAPIConstants {
    public static final int SCSI_TYPE_UNKNOWN = 0;
    public static final int SCSI_TYPE_SE = 1;
    public static final int SCSI_TYPE_DIFFERENTIAL = 2;
    public static final int SCSI_TYPE_LVD = 3;

    /**
     * The constructors, setValue and xdrDecode accept any int with no check against the constants.
     * A new object from the no-argument constructor holds 0, which is SCSI_TYPE_UNKNOWN.
     */
    private int value;

    public SCSIDriverType() {
    }

    public SCSIDriverType(int value) {
        this.value = value;
    }

    public SCSIDriverType(SCSIDriverType that) {
        this.value = that.value;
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
