/*
 * Describes one minihub and serializes it in a fixed field order: type data, two link speeds, a
 * channel, a port list, four identification strings, a 64-bit date value and two reserved byte
 * blocks. xdrDecode and xdrEncode mirror each other field by field. MinihubTypeData, the first
 * field, decides by itself whether a controller reference follows. As a result, the length of an
 * encoded record varies with the minihub type. Nested objects are created eagerly, while the
 * strings and byte arrays stay null until they are set or decoded.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MinihubInfo implements XDRType, SYMbolAPIConstants {
	private MinihubTypeData minihubData = new MinihubTypeData();
	private InterfaceSpeed currentSpeed = new InterfaceSpeed();
	private InterfaceSpeed maxSpeed = new InterfaceSpeed();
	private int channel;
	private PortInfoList portInfo = new PortInfoList();
	private String vendorName;
    private String partNumber;
    private String serialNumber;
    private String fruType;
    private long manufacturerDate;
    private byte[] reserved1; // [12]
    private byte[] reserved;
    
    public MinihubInfo() {
    	
    }
    
    /**
     * Makes a shallow copy in which nested objects, strings and arrays are shared with m. Decoding
     * into either instance therefore rewrites the shared nested objects seen by both.
     */
    public MinihubInfo(MinihubInfo m) {
    	this.minihubData = m.minihubData;
    	this.currentSpeed = m.currentSpeed;
    	this.maxSpeed = m.maxSpeed;
    	this.channel = m.channel;
    	this.portInfo = m.portInfo;
    	this.vendorName = m.vendorName;
    	this.partNumber = m.partNumber;
    	this.serialNumber = m.serialNumber;
    	this.fruType = m.fruType;
    	this.manufacturerDate = m.manufacturerDate;
    	this.reserved1 = m.reserved1;
    	this.reserved = m.reserved;
    }
    
	public int getChannel() {
		return channel;
	}

	public InterfaceSpeed getCurrentSpeed() {
		return currentSpeed;
	}

	public String getFruType() {
		return fruType;
	}

	public long getManufacturerDate() {
		return manufacturerDate;
	}

	public InterfaceSpeed getMaxSpeed() {
		return maxSpeed;
	}

	public MinihubTypeData getMinihubData() {
		return minihubData;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public PortInfoList getPortInfo() {
		return portInfo;
	}

	public byte[] getReserved() {
		return reserved;
	}

	public byte[] getReserved1() {
		return reserved1;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCurrentSpeed(InterfaceSpeed currentSpeed) {
		this.currentSpeed = currentSpeed;
	}

	public void setFruType(String fruType) {
		this.fruType = fruType;
	}

	public void setManufacturerDate(long manufacturerDate) {
		this.manufacturerDate = manufacturerDate;
	}

	public void setMaxSpeed(InterfaceSpeed maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setMinihubData(MinihubTypeData minihubData) {
		this.minihubData = minihubData;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public void setPortInfo(PortInfoList portInfo) {
		this.portInfo = portInfo;
	}

	public void setReserved(byte[] reserved) {
		this.reserved = reserved;
	}

	public void setReserved1(byte[] reserved1) {
		this.reserved1 = reserved1;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	
    /**
     * The order here is the wire contract: the type-dependent minihub block, two speeds, the
     * channel int, the port list, four strings, a 64-bit value, and then the reserved blocks.
     * Reading any field out of place shifts every field after it.
     */
    public void xdrDecode(XDRInputStream is) throws RPCError {
    	minihubData.xdrDecode(is);
    	currentSpeed.xdrDecode(is);
    	maxSpeed.xdrDecode(is);
    	channel = is.getInt();
    	portInfo.xdrDecode(is);
    	vendorName = is.getString();
    	partNumber = is.getString();
    	serialNumber = is.getString();
    	fruType = is.getString();
    	manufacturerDate = is.getLong();
    	// The twelve reserved bytes come as a fixed-size run with no length word. The reserved
    	// field on the next line is variable-length and carries its own length, so only that block
    	// can change size.
    	reserved1 = is.getFixedOpaque(12);
    	reserved = is.getVariableOpaque();
    }
    
    /**
     * Must stay in step with xdrDecode. For example, writing reserved before reserved1 would make
     * a reader take the length word of reserved as the first reserved1 bytes.
     */
    public void xdrEncode(XDROutputStream os) throws RPCError {
    	minihubData.xdrEncode(os);
    	currentSpeed.xdrEncode(os);
    	maxSpeed.xdrEncode(os);
    	os.putInt(channel);
    	portInfo.xdrEncode(os);
    	os.putString(vendorName);
    	os.putString(partNumber);
    	os.putString(serialNumber);
    	os.putString(fruType);
    	os.putLong(manufacturerDate);
    	os.putFixedOpaque(reserved1, 12);
    	os.putVariableOpaque(reserved);
     }
    
}
