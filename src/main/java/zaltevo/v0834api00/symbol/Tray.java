/*
 * Holds one tray's identity, type, speed, slot count, inventory strings, manufacture date, five
 * status flags and two reserved byte blocks, and moves them to and from an XDR stream. xdrEncode
 * writes the fields in declaration order and xdrDecode reads them back in that same order, so the
 * two methods and the peer's layout must change together. The nested TrayRef, TrayType and
 * InterfaceSpeed objects encode themselves inline, and decoding overwrites them in place rather
 * than replacing them. The copy constructor and setters share object references, so a copy and its
 * source see each other's changes to nested objects and arrays.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Tray: a tray (enclosure) of the storage array.
 */
public class Tray implements XDRType, SYMbolAPIConstants {
    /**
     * Created up front, like type and maxSpeed, because xdrDecode decodes into the existing
     * object; if one of them is set to null, both xdrEncode and xdrDecode throw
     * NullPointerException.
     */
    private TrayRef trayRef = new TrayRef();
    private int trayId;
    private TrayType type = new TrayType();
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
    private int numDriveSlots;
    private String partNumber;
    private String serialNumber;
    private String vendorName;
    private long manufacturerDate;
    private boolean nonRedundantAccess;
    private boolean trayIDMismatch;
    private boolean trayIDConflict;
    private boolean esmMiswire;
    private boolean esmVersionMismatch;
    /**
     * reserved1 goes on the wire as a fixed 12-byte opaque with no length word, while reserved2 is
     * a variable opaque carrying its own length, so only reserved2 can vary in size.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    public Tray() {
    }

    /**
     * Shallow copy: the primitives are copied, but the nested objects, strings and both byte
     * arrays are the same instances as in source, so decoding into either Tray changes the nested
     * objects of both.
     */
    public Tray(Tray source) {
        this.trayRef = source.trayRef;
        this.trayId = source.trayId;
        this.type = source.type;
        this.maxSpeed = source.maxSpeed;
        this.numDriveSlots = source.numDriveSlots;
        this.partNumber = source.partNumber;
        this.serialNumber = source.serialNumber;
        this.vendorName = source.vendorName;
        this.manufacturerDate = source.manufacturerDate;
        this.nonRedundantAccess = source.nonRedundantAccess;
        this.trayIDMismatch = source.trayIDMismatch;
        this.trayIDConflict = source.trayIDConflict;
        this.esmMiswire = source.esmMiswire;
        this.esmVersionMismatch = source.esmVersionMismatch;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public boolean getEsmMiswire() {
        return esmMiswire;
    }

    public boolean getEsmVersionMismatch() {
        return esmVersionMismatch;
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

    public int getNumDriveSlots() {
        return numDriveSlots;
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

    public int getTrayId() {
        return trayId;
    }

    public boolean getTrayIDConflict() {
        return trayIDConflict;
    }

    public boolean getTrayIDMismatch() {
        return trayIDMismatch;
    }

    public TrayRef getTrayRef() {
        return trayRef;
    }

    public TrayType getType() {
        return type;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setEsmMiswire(boolean esmMiswire) {
        this.esmMiswire = esmMiswire;
    }

    public void setEsmVersionMismatch(boolean esmVersionMismatch) {
        this.esmVersionMismatch = esmVersionMismatch;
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

    public void setNumDriveSlots(int numDriveSlots) {
        this.numDriveSlots = numDriveSlots;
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

    public void setTrayId(int trayId) {
        this.trayId = trayId;
    }

    public void setTrayIDConflict(boolean trayIDConflict) {
        this.trayIDConflict = trayIDConflict;
    }

    public void setTrayIDMismatch(boolean trayIDMismatch) {
        this.trayIDMismatch = trayIDMismatch;
    }

    public void setTrayRef(TrayRef trayRef) {
        this.trayRef = trayRef;
    }

    public void setType(TrayType type) {
        this.type = type;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Reads the fields in exactly the order xdrEncode writes them; shifting one field misreads
     * everything after it. Fields are assigned one by one, so an RPCError partway through leaves
     * this Tray partly overwritten.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        trayRef.xdrDecode(stream);
        trayId = stream.getInt();
        type.xdrDecode(stream);
        maxSpeed.xdrDecode(stream);
        numDriveSlots = stream.getInt();
        partNumber = stream.getString();
        serialNumber = stream.getString();
        vendorName = stream.getString();
        manufacturerDate = stream.getLong();
        // The five flags are booleans in a row, so reordering them here or in xdrEncode would
        // raise no error and would only swap their meanings.
        nonRedundantAccess = stream.getBoolean();
        trayIDMismatch = stream.getBoolean();
        trayIDConflict = stream.getBoolean();
        esmMiswire = stream.getBoolean();
        esmVersionMismatch = stream.getBoolean();
        // Exactly 12 bytes are consumed with no length prefix, so both ends must agree on that
        // size.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    /**
     * Mirror image of xdrDecode. The nested objects must be non-null, and the strings and arrays
     * are passed to the stream as they are, so their null handling is up to the stream.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        trayRef.xdrEncode(stream);
        stream.putInt(trayId);
        type.xdrEncode(stream);
        maxSpeed.xdrEncode(stream);
        stream.putInt(numDriveSlots);
        stream.putString(partNumber);
        stream.putString(serialNumber);
        stream.putString(vendorName);
        stream.putLong(manufacturerDate);
        stream.putBoolean(nonRedundantAccess);
        stream.putBoolean(trayIDMismatch);
        stream.putBoolean(trayIDConflict);
        stream.putBoolean(esmMiswire);
        stream.putBoolean(esmVersionMismatch);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
