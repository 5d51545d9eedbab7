/*
 * Wraps a single int tray type code, sent on the wire as one XDR int, and names the known codes as
 * constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class TrayType implements XDRType, SYMbolAPIConstants {
    public static final int TRAY_TYPE_CONTROLLER = 1;
    public static final int TRAY_TYPE_DRIVE = 2;
    public static final int TRAY_TYPE_CONTROLLER_DRIVE = 3;
    public static final int TRAY_TYPE_PCI_RAID = 4;
    public static final int TRAY_TYPE_GENERIC = 5;
    public static final int TRAY_TYPE_FC_DRIVE = 6;
    public static final int TRAY_TYPE_FC_CONTROLLER = 7;
    public static final int TRAY_TYPE_FC_CONTROLLER_DRIVE = 8;

    /**
     * Zero after the no-argument constructor, which matches none of the constants above. The
     * constructors, setValue and xdrDecode accept any int without checking it against them.
     */
    private int value;

    public TrayType() {
    }

    public TrayType(int value) {
        this.value = value;
    }

    public TrayType(TrayType that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        value = xdrIn.getInt();
    }

    public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        xdrOut.putInt(value);
    }
}
