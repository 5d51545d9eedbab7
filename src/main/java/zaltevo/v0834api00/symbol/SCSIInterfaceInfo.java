/*
 * Holds one SCSI interface record and moves it to and from an XDR stream. xdrDecode fills the
 * fields from the stream in a fixed order, and xdrEncode writes them back in the same order. The
 * nested driver type reads or writes its own part of the stream in the middle of that sequence.
 * The getters and setters only read and replace fields, and the copy constructor shares the nested
 * object and both arrays with its source rather than copying them.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SCSIInterfaceInfo implements XDRType, SYMbolAPIConstants {
    private int channel;
    private int scsiID;
    private int speed;
    /**
     * Created here because xdrDecode decodes into this existing object instead of making a new
     * one; after setScsiType(null), either XDR method would throw NullPointerException.
     */
    private SCSIDriverType scsiType = new SCSIDriverType();
    private int width;

    private String part;

    private int revision;
    private byte[] reserved1;
    private byte[] reserved2;

    public SCSIInterfaceInfo() {}

    /**
     * Since scsiType is the same object in both, decoding into the copy also changes the source's
     * driver type.
     */
    public SCSIInterfaceInfo(SCSIInterfaceInfo source) {
        this.channel = source.channel;
        this.scsiID = source.scsiID;
        this.speed = source.speed;
        this.scsiType = source.scsiType;
        this.width = source.width;
        this.part = source.part;
        this.revision = source.revision;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public int getChannel() {
        return channel;
    }

    public String getPart() {
        return part;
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

    public int getScsiID() {
        return scsiID;
    }

    public SCSIDriverType getScsiType() {
        return scsiType;
    }

    public int getSpeed() {
        return speed;
    }

    public int getWidth() {
        return width;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setReserved1(byte[] r1) {
        this.reserved1 = r1;
    }

    public void setReserved2(byte[] r2) {
        this.reserved2 = r2;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setScsiID(int scsiID) {
        this.scsiID = scsiID;
    }

    public void setScsiType(SCSIDriverType scsiType) {
        this.scsiType = scsiType;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The read order is the wire layout and must match xdrEncode step by step; swapping two getInt
     * calls would still decode without error but put each value in the wrong field.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        channel = xdr.getInt();
        scsiID = xdr.getInt();
        speed = xdr.getInt();
        scsiType.xdrDecode(xdr);
        width = xdr.getInt();
        part = xdr.getString();
        revision = xdr.getInt();
        // Twelve bytes with no length prefix, whereas the next read takes a length first and then
        // that many bytes.
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(channel);
        xdr.putInt(scsiID);
        xdr.putInt(speed);
        scsiType.xdrEncode(xdr);
        xdr.putInt(width);
        xdr.putString(part);
        xdr.putInt(revision);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
