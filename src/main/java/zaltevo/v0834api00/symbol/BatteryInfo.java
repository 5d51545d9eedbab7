/*
 * Holds battery data and moves it over XDR in a fixed field order: the type data with its optional
 * controller, two ints, a 12-byte fixed opaque block and a variable-length opaque block. xdrDecode
 * and xdrEncode must keep that same order, because the stream carries no field tags.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class BatteryInfo: the data of a battery (age and remaining life in days).
 */
public class BatteryInfo implements XDRType, SYMbolAPIConstants {
    private BatteryTypeData batteryTypeData = new BatteryTypeData();
    private int batteryAge;
    private int batteryLifeRemaining;
    /**
     * Read and written as exactly 12 bytes, while reserved2 has no fixed length and is sent with a
     * length prefix, as XDR variable opaque data is.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    public BatteryInfo() {
    }

    public BatteryInfo(BatteryInfo source) {
        // This is a shallow copy: the type data and both byte arrays are shared with the source,
        // so decoding into batteryTypeData or changing the arrays affects both objects.
        this.batteryTypeData = source.batteryTypeData;
        this.batteryAge = source.batteryAge;
        this.batteryLifeRemaining = source.batteryLifeRemaining;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public int getBatteryAge() {
        return batteryAge;
    }

    public int getBatteryLifeRemaining() {
        return batteryLifeRemaining;
    }

    public BatteryTypeData getBatteryTypeData() {
        return batteryTypeData;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public void setBatteryAge(int batteryAge) {
        this.batteryAge = batteryAge;
    }

    public void setBatteryLifeRemaining(int batteryLifeRemaining) {
        this.batteryLifeRemaining = batteryLifeRemaining;
    }

    public void setBatteryTypeData(BatteryTypeData batteryTypeData) {
        this.batteryTypeData = batteryTypeData;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // Decoded first and in place, into the existing BatteryTypeData object; how much it reads
        // depends on the battery type it finds.
        batteryTypeData.xdrDecode(stream);
        batteryAge = stream.getInt();
        batteryLifeRemaining = stream.getInt();
        // The length 12 must match the one in xdrEncode, or every later field falls out of step.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        batteryTypeData.xdrEncode(stream);
        stream.putInt(batteryAge);
        stream.putInt(batteryLifeRemaining);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
