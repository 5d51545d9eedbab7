/*
 * Wraps an int code for an interface data rate and serializes it as a single int, with the class
 * constants naming the known rates.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class InterfaceSpeed: the data rate of a host, drive or minihub interface.
 */
public class InterfaceSpeed implements XDRType, SYMbolAPIConstants {
    /**
     * Codes begin at 1, with 1 meaning unknown, so a new instance holding 0 carries none of these
     * codes until it is set or decoded.
     */
    public static final int SPEED_UNKNOWN = 1;
    public static final int SPEED_1GIG = 2;
    public static final int SPEED_2GIG = 3;
    public static final int SPEED_4GIG = 4;
    public static final int SPEED_10GIG = 5;

    private int value;

    public InterfaceSpeed() {
    }

    public InterfaceSpeed(int value) {
        this.value = value;
    }

    public InterfaceSpeed(InterfaceSpeed that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any int is accepted, including codes outside the listed ones.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
