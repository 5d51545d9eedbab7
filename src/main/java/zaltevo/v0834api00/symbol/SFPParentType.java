/*
 * Wraps one int code saying whether an SFP's parent is a component (1) or a controller (2), read
 * and written over XDR as a single four-byte integer.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SFPParentType implements XDRType, SYMbolAPIConstants {

    public static final int SFP_PARENT_TYPE_COMPONENT = 1;

    public static final int SFP_PARENT_TYPE_CONTROLLER = 2;

    /** enumeration */
    private int value;

    /**
     * Leaves the value at 0, which matches neither constant, so SFPParentTypeData reads or writes
     * no branch for a default instance.
     */
    public SFPParentType() {}

    public SFPParentType(int value) {
        this.value = value;
    }

    public SFPParentType(SFPParentType source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);
    }
}
