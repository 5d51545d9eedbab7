/*
 * Describes one fibre channel interface as sixteen fields and moves them over XDR in declaration
 * order. The order is four ints, three length-prefixed byte arrays, a topology code, a part
 * string, a revision int, a miswire flag, link status and speed control objects, a maximum speed,
 * then a fixed 12-byte and a variable reserved block. xdrDecode and xdrEncode must stay in step
 * field for field. The three nested objects are decoded into their existing instances, while
 * scalars, strings and arrays are assigned from the stream. FibreInterface inherits all of this by
 * extending the class.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FibreInterfaceInfo: a fibre channel host or drive interface of a controller.
 * Speeds are in hundredths of a Gbit/s (200 = 2 Gbit/s); reserved1[0] is 1 when
 * the channel is degraded.
 */
public class FibreInterfaceInfo implements XDRType, SYMbolAPIConstants {
    private int channel;
    private int loopID;
    private int speed;
    private int hardAddress;
    private byte[] nodeName;
    private byte[] portName;
    private byte[] portId;
    private FCTopology topology = new FCTopology();
    private String part;
    private int revision;
    private boolean chanMiswire;
    private LinkStatus linkStatus = new LinkStatus();
    private SpeedControl speedControl = new SpeedControl();
    /**
     * speed and maxSpeed are two separate ints on the wire, with speed near the front and maxSpeed
     * after speedControl; nothing here compares them.
     */
    private int maxSpeed;
    private byte[] reserved1;
    private byte[] reserved2;

    public FibreInterfaceInfo() {
    }

    /**
     * Shallow copy: the byte arrays and the topology, link status and speed control objects are
     * shared with source, and FibreInterface instances built from a source share them too.
     */
    public FibreInterfaceInfo(FibreInterfaceInfo source) {
        this.channel = source.channel;
        this.loopID = source.loopID;
        this.speed = source.speed;
        this.hardAddress = source.hardAddress;
        this.nodeName = source.nodeName;
        this.portName = source.portName;
        this.portId = source.portId;
        this.topology = source.topology;
        this.part = source.part;
        this.revision = source.revision;
        this.chanMiswire = source.chanMiswire;
        this.linkStatus = source.linkStatus;
        this.speedControl = source.speedControl;
        this.maxSpeed = source.maxSpeed;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public boolean getChanMiswire() {
        return chanMiswire;
    }

    public int getChannel() {
        return channel;
    }

    public int getHardAddress() {
        return hardAddress;
    }

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    public int getLoopID() {
        return loopID;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public byte[] getNodeName() {
        return nodeName;
    }

    public String getPart() {
        return part;
    }

    public byte[] getPortId() {
        return portId;
    }

    public byte[] getPortName() {
        return portName;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public int getRevision() {
        return revision;
    }

    public int getSpeed() {
        return speed;
    }

    public SpeedControl getSpeedControl() {
        return speedControl;
    }

    public FCTopology getTopology() {
        return topology;
    }

    public void setChanMiswire(boolean chanMiswire) {
        this.chanMiswire = chanMiswire;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setHardAddress(int hardAddress) {
        this.hardAddress = hardAddress;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setLoopID(int loopID) {
        this.loopID = loopID;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNodeName(byte[] nodeName) {
        this.nodeName = nodeName;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPortId(byte[] portId) {
        this.portId = portId;
    }

    public void setPortName(byte[] portName) {
        this.portName = portName;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSpeedControl(SpeedControl speedControl) {
        this.speedControl = speedControl;
    }

    public void setTopology(FCTopology topology) {
        this.topology = topology;
    }

    /**
     * If a read throws part way, the fields already assigned keep their new values and the rest
     * keep their old ones.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        channel = stream.getInt();
        loopID = stream.getInt();
        speed = stream.getInt();
        hardAddress = stream.getInt();
        // Each name and the port ID carries its own length, so no size is enforced on decode.
        nodeName = stream.getVariableOpaque();
        portName = stream.getVariableOpaque();
        portId = stream.getVariableOpaque();
        // Topology, link status and speed control decode in place, so they must be non-null here;
        // a null set through their setters makes this method throw NullPointerException.
        topology.xdrDecode(stream);
        part = stream.getString();
        revision = stream.getInt();
        chanMiswire = stream.getBoolean();
        linkStatus.xdrDecode(stream);
        speedControl.xdrDecode(stream);
        maxSpeed = stream.getInt();
        // The fixed block has no length prefix, so the 12 here and in xdrEncode must match, or
        // reserved2 would be read from the wrong position.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(channel);
        stream.putInt(loopID);
        stream.putInt(speed);
        stream.putInt(hardAddress);
        stream.putVariableOpaque(nodeName);
        stream.putVariableOpaque(portName);
        stream.putVariableOpaque(portId);
        topology.xdrEncode(stream);
        stream.putString(part);
        stream.putInt(revision);
        stream.putBoolean(chanMiswire);
        linkStatus.xdrEncode(stream);
        speedControl.xdrEncode(stream);
        stream.putInt(maxSpeed);
        // The length passed must stay 12 to match the fixed read in xdrDecode.
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
