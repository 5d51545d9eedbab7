/*
 * Describes an SFP module's identity and capabilities and serialises it over XDR. Six small enum
 * wrappers go first, each writing one int. They are followed by an eight-byte manufacturerDate,
 * four length-prefixed vendor strings, a three-byte vendorOUI, a twelve-byte reserved block and a
 * variable-length reserved block. xdrDecode and xdrEncode walk these in the same order, and the
 * copy constructor shares every nested object and array with its source.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFPTypeInfo implements XDRType, SYMbolAPIConstants {
    /**
     * These wrappers start non-null because xdrDecode fills them in place; replacing one with null
     * through its setter makes both XDR methods throw NullPointerException.
     */
    private SFP_IDENT_TYPE sfpType = new SFP_IDENT_TYPE();
    private SFP_CONNECT_TYPE sfpConnectType = new SFP_CONNECT_TYPE();
    private SFP_LINKL_TYPE sfpLinkLType = new SFP_LINKL_TYPE();
    private SFP_TRANSMITTER_TYPE sfpTransmitterType = new SFP_TRANSMITTER_TYPE();

    private SFP_SPEED sfpSpeed = new SFP_SPEED();

    private SFP_TRANSMISSION_MEDIA sfpTransmissionMedia =
            new SFP_TRANSMISSION_MEDIA();
    /**
     * Held as a long and carried with getLong and putLong, so it takes eight bytes on the wire
     * rather than four.
     */
    private long manufacturerDate;

    private String vendorName;
    private String vendorPN;
    private String vendorRev;
    private String vendorSN;
    /**
     * Sized to three bytes by the XDR calls; under XDR rules a three-byte fixed opaque is padded
     * to a four-byte boundary on the wire.
     */
    private byte[] vendorOUI;
    private byte[] reserved1;
    private byte[] reserved2;

    public SFPTypeInfo() {}

    /**
     * Because the nested wrappers are shared, calling setValue on the copy's sfpSpeed, for
     * example, also changes the source's speed.
     */
    public SFPTypeInfo(SFPTypeInfo source) {
        this.sfpType = source.sfpType;
        this.sfpConnectType = source.sfpConnectType;
        this.sfpLinkLType = source.sfpLinkLType;
        this.sfpTransmitterType = source.sfpTransmitterType;
        this.sfpSpeed = source.sfpSpeed;
        this.sfpTransmissionMedia = source.sfpTransmissionMedia;
        this.manufacturerDate = source.manufacturerDate;
        this.vendorName = source.vendorName;
        this.vendorPN = source.vendorPN;
        this.vendorRev = source.vendorRev;
        this.vendorSN = source.vendorSN;
        this.vendorOUI = source.vendorOUI;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public SFP_CONNECT_TYPE getSfpConnectType() {
        return sfpConnectType;
    }

    public SFP_LINKL_TYPE getSfpLinkLType() {
        return sfpLinkLType;
    }

    public SFP_SPEED getSfpSpeed() {
        return sfpSpeed;
    }

    public SFP_TRANSMISSION_MEDIA getSfpTransmissionMedia() {
        return sfpTransmissionMedia;
    }

    public SFP_TRANSMITTER_TYPE getSfpTransmitterType() {
        return sfpTransmitterType;
    }

    public SFP_IDENT_TYPE getSfpType() {
        return sfpType;
    }

    public String getVendorName() {
        return vendorName;
    }

    public byte[] getVendorOUI() {
        return vendorOUI;
    }

    public String getVendorPN() {
        return vendorPN;
    }

    public String getVendorRev() {
        return vendorRev;
    }

    public String getVendorSN() {
        return vendorSN;
    }

    public void setManufacturerDate(long manufacturerDate) {
        this.manufacturerDate = manufacturerDate;
    }

    public void setReserved1(byte[] r1) {
        this.reserved1 = r1;
    }

    public void setReserved2(byte[] r2) {
        this.reserved2 = r2;
    }

    public void setSfpConnectType(SFP_CONNECT_TYPE sfpConnectType) {
        this.sfpConnectType = sfpConnectType;
    }

    public void setSfpLinkLType(SFP_LINKL_TYPE sfpLinkLType) {
        this.sfpLinkLType = sfpLinkLType;
    }

    public void setSfpSpeed(SFP_SPEED sfpSpeed) {
        this.sfpSpeed = sfpSpeed;
    }

    public void setSfpTransmissionMedia(
            SFP_TRANSMISSION_MEDIA sfpTransmissionMedia) {
        this.sfpTransmissionMedia = sfpTransmissionMedia;
    }

    public void setSfpTransmitterType(SFP_TRANSMITTER_TYPE sfpTransmitterType) {
        this.sfpTransmitterType = sfpTransmitterType;
    }

    public void setSfpType(SFP_IDENT_TYPE sfpType) {
        this.sfpType = sfpType;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorOUI(byte[] vendorOUI) {
        this.vendorOUI = vendorOUI;
    }

    public void setVendorPN(String vendorPN) {
        this.vendorPN = vendorPN;
    }

    public void setVendorRev(String vendorRev) {
        this.vendorRev = vendorRev;
    }

    public void setVendorSN(String vendorSN) {
        this.vendorSN = vendorSN;
    }

    /**
     * The sequence is the wire layout and must mirror xdrEncode; moving one string read would
     * shift every later field, for example putting the vendorPN text into vendorName.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        sfpType.xdrDecode(xdr);
        sfpConnectType.xdrDecode(xdr);
        sfpLinkLType.xdrDecode(xdr);
        sfpTransmitterType.xdrDecode(xdr);
        sfpSpeed.xdrDecode(xdr);
        sfpTransmissionMedia.xdrDecode(xdr);
        manufacturerDate = xdr.getLong();
        vendorName = xdr.getString();
        vendorPN = xdr.getString();
        vendorRev = xdr.getString();
        vendorSN = xdr.getString();
        // Fixed opaque reads carry no length prefix, so the counts 3 and 12 here must equal the
        // counts in xdrEncode, or every later field is misaligned.
        vendorOUI = xdr.getFixedOpaque(3);
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    /**
     * Each nested wrapper writes one four-byte int in turn, so the first 24 bytes of this record
     * are the six enum values, which come before the date.
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        sfpType.xdrEncode(xdr);
        sfpConnectType.xdrEncode(xdr);
        sfpLinkLType.xdrEncode(xdr);
        sfpTransmitterType.xdrEncode(xdr);
        sfpSpeed.xdrEncode(xdr);
        sfpTransmissionMedia.xdrEncode(xdr);
        xdr.putLong(manufacturerDate);
        xdr.putString(vendorName);
        xdr.putString(vendorPN);
        xdr.putString(vendorRev);
        xdr.putString(vendorSN);
        xdr.putFixedOpaque(vendorOUI, 3);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
