/*
 * Wraps an int discriminator that GBICParentTypeData reads to choose which parent record follows
 * on the wire; it is encoded as a single XDR int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GBICParentType.
 */
public class GBICParentType implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to 0, which matches neither constant, and neither the setter nor xdrDecode checks
     * the range, so any int is kept as given.
     */
    private int value;

    public static final int GBIC_PARENT_TYPE_COMPONENT = 1;
    public static final int GBIC_PARENT_TYPE_CONTROLLER = 2;

    public GBICParentType() {
    }

    public GBICParentType(int value) {
        this.value = value;
    }

    public GBICParentType(GBICParentType source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
