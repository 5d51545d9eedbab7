/*
 * Wraps an int code for a controller interface kind and serializes it as one int;
 * IOInterfaceTypeData switches on this value to pick which interface record follows.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class IOInterfaceType: the kind of a controller host or drive interface.
 */
public class IOInterfaceType implements XDRType, SYMbolAPIConstants {
    /**
     * The codes start at 1, so a new instance, whose value is 0, matches none of them, and
     * IOInterfaceTypeData then reads or writes no interface record.
     */
    public static final int IO_IF_SCSI = 1;
    public static final int IO_IF_FC = 2;
    public static final int IO_IF_SATA = 3;

    private int value;

    public IOInterfaceType() {
    }

    public IOInterfaceType(int value) {
        this.value = value;
    }

    public IOInterfaceType(IOInterfaceType that) {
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
