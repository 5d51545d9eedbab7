/*
 * Describes one array controller and moves it over XDR as a flat sequence: the nested reference,
 * status and location, a boolean, identity strings and a 64-bit date, two memory sizes, then three
 * counted arrays of interface data. xdrDecode and xdrEncode walk the fields in exactly the same
 * order, because the stream has no tags. The two private helpers handle the host and drive
 * interface arrays, which share a type. Each array goes on the wire as an int count followed by
 * that many elements.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Controller: one controller of the storage array.
 * manufacturerDate is in seconds since 1970 (GMT); memory sizes are in MB.
 */
public class Controller implements XDRType, SYMbolAPIConstants {
    private ControllerRef controllerRef = new ControllerRef();
    private ControllerStatus status = new ControllerStatus();
    private Location physicalLocation = new Location();
    private boolean active;
    private String manufacturer;
    /**
     * Sent as a 64-bit long, unlike the two memory sizes, which are 32-bit ints.
     */
    private long manufacturerDate;
    private String appVersion;
    private String bootVersion;
    private String productID;
    private String productRevLevel;
    private String serialNumber;
    private String boardID;
    private int cacheMemorySize;
    private int processorMemorySize;
    /**
     * Host and drive interfaces share the type IOInterfaceTypeData and the same helper methods;
     * net interfaces have their own type and are handled by inline loops.
     */
    private IOInterfaceTypeData[] hostInterfaces;
    private IOInterfaceTypeData[] driveInterfaces;
    private NetInterfaceTypeData[] netInterfaces;

    public Controller() {
    }

    /**
     * This is a shallow copy: the nested objects and all three arrays are shared with the source,
     * while the strings need no copy because Java strings cannot change.
     */
    public Controller(Controller source) {
        this.controllerRef = source.controllerRef;
        this.status = source.status;
        this.physicalLocation = source.physicalLocation;
        this.active = source.active;
        this.manufacturer = source.manufacturer;
        this.manufacturerDate = source.manufacturerDate;
        this.appVersion = source.appVersion;
        this.bootVersion = source.bootVersion;
        this.productID = source.productID;
        this.productRevLevel = source.productRevLevel;
        this.serialNumber = source.serialNumber;
        this.boardID = source.boardID;
        this.cacheMemorySize = source.cacheMemorySize;
        this.processorMemorySize = source.processorMemorySize;
        this.hostInterfaces = source.hostInterfaces;
        this.driveInterfaces = source.driveInterfaces;
        this.netInterfaces = source.netInterfaces;
    }

    public boolean getActive() {
        return active;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBoardID() {
        return boardID;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public int getCacheMemorySize() {
        return cacheMemorySize;
    }

    public ControllerRef getControllerRef() {
        return controllerRef;
    }

    public IOInterfaceTypeData[] getDriveInterfaces() {
        return driveInterfaces;
    }

    public IOInterfaceTypeData[] getHostInterfaces() {
        return hostInterfaces;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public NetInterfaceTypeData[] getNetInterfaces() {
        return netInterfaces;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public int getProcessorMemorySize() {
        return processorMemorySize;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductRevLevel() {
        return productRevLevel;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public ControllerStatus getStatus() {
        return status;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public void setCacheMemorySize(int cacheMemorySize) {
        this.cacheMemorySize = cacheMemorySize;
    }

    public void setControllerRef(ControllerRef controllerRef) {
        this.controllerRef = controllerRef;
    }

    public void setDriveInterfaces(IOInterfaceTypeData[] driveInterfaces) {
        this.driveInterfaces = driveInterfaces;
    }

    public void setHostInterfaces(IOInterfaceTypeData[] hostInterfaces) {
        this.hostInterfaces = hostInterfaces;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerDate(long manufacturerDate) {
        this.manufacturerDate = manufacturerDate;
    }

    public void setNetInterfaces(NetInterfaceTypeData[] netInterfaces) {
        this.netInterfaces = netInterfaces;
    }

    public void setPhysicalLocation(Location physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public void setProcessorMemorySize(int processorMemorySize) {
        this.processorMemorySize = processorMemorySize;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductRevLevel(String productRevLevel) {
        this.productRevLevel = productRevLevel;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(ControllerStatus status) {
        this.status = status;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // Nested objects decode in place, so the existing controllerRef, status and
        // physicalLocation instances are overwritten rather than replaced.
        controllerRef.xdrDecode(stream);
        status.xdrDecode(stream);
        physicalLocation.xdrDecode(stream);
        active = stream.getBoolean();
        // Seven strings follow in a fixed order, with the long date after the first. Swapping any
        // two of them would mix up fields without raising any decoding error.
        manufacturer = stream.getString();
        manufacturerDate = stream.getLong();
        appVersion = stream.getString();
        bootVersion = stream.getString();
        productID = stream.getString();
        productRevLevel = stream.getString();
        serialNumber = stream.getString();
        boardID = stream.getString();
        cacheMemorySize = stream.getInt();
        processorMemorySize = stream.getInt();
        // Host interfaces come before drive interfaces; both use the same count-then-elements
        // layout, so only their order tells them apart.
        hostInterfaces = decodeInterfaces(stream);
        driveInterfaces = decodeInterfaces(stream);
        // Net interfaces use the same count-then-elements layout, written inline because their
        // element type differs. A count of 0 gives an empty array, not null.
        netInterfaces = new NetInterfaceTypeData[stream.getInt()];
        for (int i = 0; i < netInterfaces.length; i++) {
            netInterfaces[i] = new NetInterfaceTypeData();
            netInterfaces[i].xdrDecode(stream);
        }
    }

    /**
     * Reads an int count, allocates an array of that size and decodes each element into a fresh
     * object. With a count of 2, it reads the count and then two IOInterfaceTypeData records; a
     * negative count makes the array allocation throw NegativeArraySizeException.
     */
    private static IOInterfaceTypeData[] decodeInterfaces(XDRInputStream stream) throws RPCError {
        IOInterfaceTypeData[] interfaces = new IOInterfaceTypeData[stream.getInt()];
        for (int i = 0; i < interfaces.length; i++) {
            interfaces[i] = new IOInterfaceTypeData();
            interfaces[i].xdrDecode(stream);
        }
        return interfaces;
    }

    /**
     * Writes the same fields in the same order as xdrDecode, so any change here needs the matching
     * change there.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        controllerRef.xdrEncode(stream);
        status.xdrEncode(stream);
        physicalLocation.xdrEncode(stream);
        stream.putBoolean(active);
        stream.putString(manufacturer);
        stream.putLong(manufacturerDate);
        stream.putString(appVersion);
        stream.putString(bootVersion);
        stream.putString(productID);
        stream.putString(productRevLevel);
        stream.putString(serialNumber);
        stream.putString(boardID);
        stream.putInt(cacheMemorySize);
        stream.putInt(processorMemorySize);
        encodeInterfaces(stream, hostInterfaces);
        encodeInterfaces(stream, driveInterfaces);
        // A null array is sent as count 0, so it decodes on the other side as an empty array; the
        // loop condition also skips a null array.
        stream.putInt(netInterfaces == null ? 0 : netInterfaces.length);
        for (int i = 0; netInterfaces != null && i < netInterfaces.length; i++) {
            netInterfaces[i].xdrEncode(stream);
        }
    }

    /**
     * Writes the array length, or 0 when the array is null, then each element in order, which
     * makes it the inverse of decodeInterfaces. Elements must not be null, because each one is
     * encoded through a call on it.
     */
    private static void encodeInterfaces(XDROutputStream stream, IOInterfaceTypeData[] interfaces) throws RPCError {
        stream.putInt(interfaces == null ? 0 : interfaces.length);
        for (int i = 0; interfaces != null && i < interfaces.length; i++) {
            interfaces[i].xdrEncode(stream);
        }
    }
}
