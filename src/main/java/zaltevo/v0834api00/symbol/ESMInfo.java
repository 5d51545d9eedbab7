/*
 * Carries descriptive and status data for one ESM card and moves it to and from an XDR stream in
 * one fixed field order. That order is a version string, two interface speeds, a redundancy flag,
 * four identification strings, a 64-bit date, a fixed 12-byte reserved block, then a
 * variable-length reserved block. XDR carries no field names, so xdrDecode and xdrEncode must list
 * the fields identically, or every later field shifts. The two speed objects are decoded in place,
 * while strings and byte arrays are assigned from the values the stream returns.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ESMInfo: the data of an ESM (environmental services module) card.
 */
public class ESMInfo implements XDRType, SYMbolAPIConstants {
    private String softwareVersion;
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();
    private boolean nonRedundantAccess;
    private String productID;
    private String partNumber;
    private String serialNumber;
    private String manufacturer;
    /**
     * Kept as a 64-bit long to match getLong and putLong; no unit or conversion is applied here.
     */
    private long manufacturerDate;
    /**
     * Takes exactly 12 bytes on the wire with no length prefix, unlike reserved2, which carries
     * its own length.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    public ESMInfo() {
    }

    /**
     * Shallow copy: both speed objects and both reserved arrays stay shared with source, so
     * changing them through either instance shows in the other. Strings are immutable and the
     * primitives are copied by value.
     */
    public ESMInfo(ESMInfo source) {
        this.softwareVersion = source.softwareVersion;
        this.maxSpeed = source.maxSpeed;
        this.currentSpeed = source.currentSpeed;
        this.nonRedundantAccess = source.nonRedundantAccess;
        this.productID = source.productID;
        this.partNumber = source.partNumber;
        this.serialNumber = source.serialNumber;
        this.manufacturer = source.manufacturer;
        this.manufacturerDate = source.manufacturerDate;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public InterfaceSpeed getCurrentSpeed() {
        return currentSpeed;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public InterfaceSpeed getMaxSpeed() {
        return maxSpeed;
    }

    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getProductID() {
        return productID;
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

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setCurrentSpeed(InterfaceSpeed currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerDate(long manufacturerDate) {
        this.manufacturerDate = manufacturerDate;
    }

    public void setMaxSpeed(InterfaceSpeed maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNonRedundantAccess(boolean nonRedundantAccess) {
        this.nonRedundantAccess = nonRedundantAccess;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        softwareVersion = stream.getString();
        // The speeds decode into the existing objects, so a null set through setMaxSpeed or
        // setCurrentSpeed makes this line throw NullPointerException.
        maxSpeed.xdrDecode(stream);
        currentSpeed.xdrDecode(stream);
        nonRedundantAccess = stream.getBoolean();
        productID = stream.getString();
        partNumber = stream.getString();
        serialNumber = stream.getString();
        manufacturer = stream.getString();
        manufacturerDate = stream.getLong();
        // The 12 here must equal the 12 in xdrEncode, because a mismatch would read reserved2 from
        // the wrong position.
        reserved1 = stream.getFixedOpaque(12);
        // If a read throws part way, fields already assigned keep their new values and the rest
        // keep their old ones.
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putString(softwareVersion);
        maxSpeed.xdrEncode(stream);
        currentSpeed.xdrEncode(stream);
        stream.putBoolean(nonRedundantAccess);
        stream.putString(productID);
        stream.putString(partNumber);
        stream.putString(serialNumber);
        stream.putString(manufacturer);
        stream.putLong(manufacturerDate);
        // Pairs with the fixed 12-byte read in xdrDecode; the length passed must stay 12.
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
