/*
 * Bundles an SFP module's type details, port and parent into one record serialised over XDR.
 * Decoding and encoding walk the three nested objects in the same order and then two reserved byte
 * fields. Each nested object reads or writes its own part of the stream, so the record's layout is
 * just their layouts joined end to end. The copy constructor shares all nested objects and arrays
 * with the source.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFPInfo implements XDRType, SYMbolAPIConstants {
    /**
     * All three nested objects start non-null because xdrDecode decodes into them in place;
     * setting any of them to null makes both XDR methods throw NullPointerException.
     */
    private SFPTypeInfo sfpTypeInfo = new SFPTypeInfo();
    private SFPPort sfpPort = new SFPPort();
    private SFPParentTypeData parentData = new SFPParentTypeData();
    private byte[] reserved1;
    private byte[] reserved2;

    public SFPInfo() {}

    public SFPInfo(SFPInfo source) {
        this.sfpTypeInfo = source.sfpTypeInfo;
        this.sfpPort = source.sfpPort;
        this.parentData = source.parentData;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public SFPParentTypeData getParentData() {
        return parentData;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public SFPPort getSfpPort() {
        return sfpPort;
    }

    public SFPTypeInfo getSfpTypeInfo() {
        return sfpTypeInfo;
    }

    public void setParentData(SFPParentTypeData parentData) {
        this.parentData = parentData;
    }

    public void setReserved1(byte[] r1) {
        this.reserved1 = r1;
    }

    public void setReserved2(byte[] r2) {
        this.reserved2 = r2;
    }

    public void setSfpPort(SFPPort sfpPort) {
        this.sfpPort = sfpPort;
    }

    public void setSfpTypeInfo(SFPTypeInfo sfpTypeInfo) {
        this.sfpTypeInfo = sfpTypeInfo;
    }

    /**
     * The order must match xdrEncode exactly: type info, port, parent data, twelve fixed bytes,
     * then a length-prefixed byte block.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        sfpTypeInfo.xdrDecode(xdr);
        sfpPort.xdrDecode(xdr);
        parentData.xdrDecode(xdr);
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        sfpTypeInfo.xdrEncode(xdr);
        sfpPort.xdrEncode(xdr);
        parentData.xdrEncode(xdr);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
