/*
 * Wraps an int code for the kind of a metadata volume and serializes it as one int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MetadataVolType.
 */
public class MetadataVolType implements XDRType, SYMbolAPIConstants {
    /**
     * A new instance holds 0, the unknown code; 1 is the only specific kind defined here.
     */
    public static final int METADATA_VOL_TYPE_UNKNOWN           = 0;
    public static final int METADATA_VOL_TYPE_MIRROR_REPOSITORY = 1;

    private int value;

    public MetadataVolType() {
    }

    public MetadataVolType(int value) {
        this.value = value;
    }

    /**
     * Copies the plain int, so the two objects stay independent.
     */
    public MetadataVolType(MetadataVolType source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any int read is kept without a range check.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
