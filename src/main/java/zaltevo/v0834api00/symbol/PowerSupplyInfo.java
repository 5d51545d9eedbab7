/*
 * Moves a power supply's descriptive fields to and from the wire in one fixed order: three
 * strings, a long, a fixed-size opaque block, then a variable-size one. xdrDecode reads in exactly
 * the order xdrEncode writes, so any field added or moved must change in both.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class PowerSupplyInfo: the data of a power supply.
 */
public class PowerSupplyInfo implements XDRType, SYMbolAPIConstants {
    private String partNumber;
    private String serialNumber;
    private String vendorName;
    /**
     * Stored as a raw long; the code applies no unit or conversion to it.
     */
    private long manufacturerDate;
    private byte[] reserved1;
    private byte[] reserved2;

    public PowerSupplyInfo() {
    }

    /**
     * Shares the source's byte arrays rather than copying them, so changing their contents through
     * one instance shows in the other.
     */
    public PowerSupplyInfo(PowerSupplyInfo source) {
        this.partNumber = source.partNumber;
        this.serialNumber = source.serialNumber;
        this.vendorName = source.vendorName;
        this.manufacturerDate = source.manufacturerDate;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setManufacturerDate(long manufacturerDate) {
        this.manufacturerDate = manufacturerDate;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        partNumber = stream.getString();
        serialNumber = stream.getString();
        vendorName = stream.getString();
        manufacturerDate = stream.getLong();
        // Reads 12 bytes, matching the 12 passed to putFixedOpaque in xdrEncode, so that reserved2
        // starts where the writer put it.
        reserved1 = stream.getFixedOpaque(12);
        // Unlike reserved1, reserved2 has no size given here, so its length comes from the stream.
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putString(partNumber);
        stream.putString(serialNumber);
        stream.putString(vendorName);
        stream.putLong(manufacturerDate);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
