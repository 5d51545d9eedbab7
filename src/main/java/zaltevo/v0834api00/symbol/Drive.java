/*
 * Holds everything reported about one drive: its references, location, type, status, seven state
 * flags, volume group membership, capacities, speed, identity strings, manufacture date, world
 * wide name and two reserved byte areas. xdrDecode and xdrEncode walk these fields in the same
 * fixed order, so the wire layout follows the declaration order. Any change must be made in both
 * methods at the same position. Nested objects are decoded in place into the instances the fields
 * already hold, while primitives, strings and byte arrays are replaced by what the stream returns.
 * Getters hand out the live nested objects and arrays, not copies.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Drive: a disk drive of the storage array.
 * reserved1[0] == 1 marks a drive on a degraded channel; reserved2 then holds
 * the numbers of the degraded channels.
 */
public class Drive implements XDRType, SYMbolAPIConstants {
    /**
     * Fields that start with a new object can be decoded at once; a null set through a setter
     * makes xdrEncode and xdrDecode throw NullPointerException.
     */
    private DriveRef driveRef = new DriveRef();
    private Location physicalLocation = new Location();
    private DriveTypeData interfaceType = new DriveTypeData();
    private DriveStatus status = new DriveStatus();
    /**
     * The seven flags from here to hotSpare each take one XDR boolean and must keep this order on
     * the wire.
     */
    private boolean available;
    private boolean removed;
    private boolean offline;
    private boolean pfa;
    private boolean uncertified;
    private boolean nonRedundantAccess;
    private boolean hotSpare;
    /**
     * Decoded whatever the hotSpare flag says, so it is always present on the wire, even for a
     * drive that is not a spare.
     */
    private DriveRef sparedForDriveRef = new DriveRef();
    private VolumeGroupRef currentVolumeGroupRef = new VolumeGroupRef();
    /**
     * Read as a plain int right after the volume group reference; nothing here checks it against
     * that reference.
     */
    private int volumeGroupIndex;
    /**
     * Both capacities are longs read back to back, raw first; nothing here requires usable to stay
     * at or below raw.
     */
    private long rawCapacity;
    private long usableCapacity;
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();
    /**
     * The four strings are read and written as XDR strings in the order productID, manufacturer,
     * softwareVersion, serialNumber.
     */
    private String productID;
    private String manufacturer;
    private String softwareVersion;
    private String serialNumber;
    private long manufacturerDate;
    /**
     * Variable-length opaque, so its length travels with it; null until decoded or set.
     */
    private byte[] worldWideName;
    /**
     * Sent as fixed opaque of 12 bytes with no length on the wire, so decoding reads exactly 12
     * bytes here before reserved2.
     */
    private byte[] reserved1;
    /**
     * Variable-length opaque, so unlike reserved1 its size travels on the wire and can differ from
     * drive to drive.
     */
    private byte[] reserved2;

    public Drive() {
    }

    /**
     * Copies references only: the nested objects and byte arrays are shared with the source. Since
     * decoding writes into nested objects in place, decoding into either Drive changes the other's
     * refs, location, type, status and speed.
     */
    public Drive(Drive source) {
        this.driveRef = source.driveRef;
        this.physicalLocation = source.physicalLocation;
        this.interfaceType = source.interfaceType;
        this.status = source.status;
        this.available = source.available;
        this.removed = source.removed;
        this.offline = source.offline;
        this.pfa = source.pfa;
        this.uncertified = source.uncertified;
        this.nonRedundantAccess = source.nonRedundantAccess;
        this.hotSpare = source.hotSpare;
        this.sparedForDriveRef = source.sparedForDriveRef;
        this.currentVolumeGroupRef = source.currentVolumeGroupRef;
        this.volumeGroupIndex = source.volumeGroupIndex;
        this.rawCapacity = source.rawCapacity;
        this.usableCapacity = source.usableCapacity;
        this.currentSpeed = source.currentSpeed;
        this.productID = source.productID;
        this.manufacturer = source.manufacturer;
        this.softwareVersion = source.softwareVersion;
        this.serialNumber = source.serialNumber;
        this.manufacturerDate = source.manufacturerDate;
        this.worldWideName = source.worldWideName;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public boolean getAvailable() {
        return available;
    }

    /**
     * Returns the live InterfaceSpeed, so decoding this Drive later rewrites the object a caller
     * holds.
     */
    public InterfaceSpeed getCurrentSpeed() {
        return currentSpeed;
    }

    public VolumeGroupRef getCurrentVolumeGroupRef() {
        return currentVolumeGroupRef;
    }

    public DriveRef getDriveRef() {
        return driveRef;
    }

    public boolean getHotSpare() {
        return hotSpare;
    }

    public DriveTypeData getInterfaceType() {
        return interfaceType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }

    public boolean getOffline() {
        return offline;
    }

    public boolean getPfa() {
        return pfa;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public String getProductID() {
        return productID;
    }

    public long getRawCapacity() {
        return rawCapacity;
    }

    public boolean getRemoved() {
        return removed;
    }

    /**
     * Returns the live array, so a change to its bytes shows in this Drive and in the next
     * xdrEncode.
     */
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

    public DriveRef getSparedForDriveRef() {
        return sparedForDriveRef;
    }

    public DriveStatus getStatus() {
        return status;
    }

    public boolean getUncertified() {
        return uncertified;
    }

    public long getUsableCapacity() {
        return usableCapacity;
    }

    public int getVolumeGroupIndex() {
        return volumeGroupIndex;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCurrentSpeed(InterfaceSpeed currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setCurrentVolumeGroupRef(VolumeGroupRef currentVolumeGroupRef) {
        this.currentVolumeGroupRef = currentVolumeGroupRef;
    }

    public void setDriveRef(DriveRef driveRef) {
        this.driveRef = driveRef;
    }

    public void setHotSpare(boolean hotSpare) {
        this.hotSpare = hotSpare;
    }

    public void setInterfaceType(DriveTypeData interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerDate(long manufacturerDate) {
        this.manufacturerDate = manufacturerDate;
    }

    public void setNonRedundantAccess(boolean nonRedundantAccess) {
        this.nonRedundantAccess = nonRedundantAccess;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPfa(boolean pfa) {
        this.pfa = pfa;
    }

    public void setPhysicalLocation(Location physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setRawCapacity(long rawCapacity) {
        this.rawCapacity = rawCapacity;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Replaces the array outright; the caller's array is kept, not copied, so later changes to it
     * reach the wire.
     */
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

    public void setSparedForDriveRef(DriveRef sparedForDriveRef) {
        this.sparedForDriveRef = sparedForDriveRef;
    }

    public void setStatus(DriveStatus status) {
        this.status = status;
    }

    public void setUncertified(boolean uncertified) {
        this.uncertified = uncertified;
    }

    public void setUsableCapacity(long usableCapacity) {
        this.usableCapacity = usableCapacity;
    }

    public void setVolumeGroupIndex(int volumeGroupIndex) {
        this.volumeGroupIndex = volumeGroupIndex;
    }

    public void setWorldWideName(byte[] worldWideName) {
        this.worldWideName = worldWideName;
    }

    /**
     * Must read exactly what xdrEncode writes, in the same order; a shift in one field misaligns
     * every field after it.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        driveRef.xdrDecode(stream);
        physicalLocation.xdrDecode(stream);
        interfaceType.xdrDecode(stream);
        status.xdrDecode(stream);
        available = stream.getBoolean();
        removed = stream.getBoolean();
        offline = stream.getBoolean();
        pfa = stream.getBoolean();
        uncertified = stream.getBoolean();
        nonRedundantAccess = stream.getBoolean();
        hotSpare = stream.getBoolean();
        sparedForDriveRef.xdrDecode(stream);
        currentVolumeGroupRef.xdrDecode(stream);
        volumeGroupIndex = stream.getInt();
        rawCapacity = stream.getLong();
        usableCapacity = stream.getLong();
        currentSpeed.xdrDecode(stream);
        productID = stream.getString();
        manufacturer = stream.getString();
        softwareVersion = stream.getString();
        serialNumber = stream.getString();
        manufacturerDate = stream.getLong();
        worldWideName = stream.getVariableOpaque();
        // Fixed opaque carries no length, so the 12 here must match the 12 in xdrEncode.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    /**
     * Writes fields in declaration order; the nested objects write themselves through their own
     * xdrEncode.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        driveRef.xdrEncode(stream);
        physicalLocation.xdrEncode(stream);
        interfaceType.xdrEncode(stream);
        status.xdrEncode(stream);
        stream.putBoolean(available);
        stream.putBoolean(removed);
        stream.putBoolean(offline);
        stream.putBoolean(pfa);
        stream.putBoolean(uncertified);
        stream.putBoolean(nonRedundantAccess);
        stream.putBoolean(hotSpare);
        sparedForDriveRef.xdrEncode(stream);
        currentVolumeGroupRef.xdrEncode(stream);
        stream.putInt(volumeGroupIndex);
        stream.putLong(rawCapacity);
        stream.putLong(usableCapacity);
        currentSpeed.xdrEncode(stream);
        stream.putString(productID);
        stream.putString(manufacturer);
        stream.putString(softwareVersion);
        stream.putString(serialNumber);
        stream.putLong(manufacturerDate);
        stream.putVariableOpaque(worldWideName);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
