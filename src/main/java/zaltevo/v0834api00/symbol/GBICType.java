/*
 * Wraps a single int code for a GBIC type, named by the constants below, and moves it over XDR as
 * one integer in both directions.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GBICType.
 */
public class GBICType implements XDRType, SYMbolAPIConstants {
    public static final int GBIC_TYPE_NOT_PRESENT = 0;
    public static final int GBIC_TYPE_CS12_ACTIVE = 1;
    public static final int GBIC_TYPE_CS12_PASSIVE = 2;
    public static final int GBIC_TYPE_OPTICAL_LW = 3;
    public static final int GBIC_TYPE_SERIAL_MODULE = 4;
    public static final int GBIC_TYPE_OPTICAL_SW = 5;
    public static final int GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE = 6;
    public static final int GBIC_TYPE_OPTICAL_SW_SX = 7;

    /**
     * Defaults to 0, which equals GBIC_TYPE_NOT_PRESENT. No setter or constructor checks it
     * against the constants, so any int is kept.
     */
    private int value;

    public GBICType() {
    }

    public GBICType(int value) {
        this.value = value;
    }

    public GBICType(GBICType source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Reads exactly one XDR int and overwrites value, so the stream must sit at this field.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
