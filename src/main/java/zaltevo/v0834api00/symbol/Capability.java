/*
 * Holds one int capability code and moves it over XDR as a single int; the constants list the
 * codes this class names.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Capability: a capability or premium feature of a storage array.
 */
public class Capability implements XDRType, SYMbolAPIConstants {
    /**
     * The codes are not contiguous: 0, 1, 3 and 4 have no constant here, and the partition tiers
     * run from 7 to 11, after the base partition value 2.
     */
    public static final int CAPABILITY_STORAGE_PARTITIONS       = 2;
    public static final int CAPABILITY_MULTIPATH                = 5;
    public static final int CAPABILITY_AUTO_VOLUME_TRANSFER     = 6;
    public static final int CAPABILITY_STORAGE_PARTITIONS_TIER2 = 7;
    public static final int CAPABILITY_STORAGE_PARTITIONS_TIER3 = 8;
    public static final int CAPABILITY_STORAGE_PARTITIONS_TIER4 = 9;
    public static final int CAPABILITY_STORAGE_PARTITIONS_TIER5 = 10;
    public static final int CAPABILITY_STORAGE_PARTITIONS_TIER6 = 11;
    public static final int CAPABILITY_SNAPSHOT                 = 12;
    public static final int CAPABILITY_REMOTE_MIRRORING         = 13;

    /**
     * Defaults to 0, which no constant names; any int is stored and sent as it is, with no check
     * against the list above.
     */
    private int value;

    public Capability() {
    }

    public Capability(int value) {
        this.value = value;
    }

    public Capability(Capability source) {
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
