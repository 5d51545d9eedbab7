/*
 * Describes one GBIC by its type, port and parent data, and serializes it as XDR: the three nested
 * records in turn, then a 12-byte fixed opaque and a length-prefixed opaque. The parent data is
 * itself a discriminated union, so the number of bytes this record takes varies with its parent
 * type.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GBICInfo.
 */
public class GBICInfo implements XDRType, SYMbolAPIConstants {
    private GBICType gbicType = new GBICType();
    private GBICPort gbicPort = new GBICPort();
    private GBICParentTypeData parentData = new GBICParentTypeData();
    private byte[] reserved1;
    private byte[] reserved2;

    public GBICInfo() {
    }

    /**
     * Shallow copy: the nested records and reserved arrays are the same objects as in source.
     */
    public GBICInfo(GBICInfo source) {
        this.gbicType = source.gbicType;
        this.gbicPort = source.gbicPort;
        this.parentData = source.parentData;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public GBICPort getGbicPort() {
        return gbicPort;
    }

    public GBICType getGbicType() {
        return gbicType;
    }

    public GBICParentTypeData getParentData() {
        return parentData;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public void setGbicPort(GBICPort gbicPort) {
        this.gbicPort = gbicPort;
    }

    public void setGbicType(GBICType gbicType) {
        this.gbicType = gbicType;
    }

    public void setParentData(GBICParentTypeData parentData) {
        this.parentData = parentData;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        gbicType.xdrDecode(stream);
        gbicPort.xdrDecode(stream);
        parentData.xdrDecode(stream);
        // The fixed length 12 here must match xdrEncode, because a fixed opaque has no length
        // prefix that the reader could use to resync.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    /**
     * Writes the fields in exactly the order xdrDecode reads them.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        gbicType.xdrEncode(stream);
        gbicPort.xdrEncode(stream);
        parentData.xdrEncode(stream);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
