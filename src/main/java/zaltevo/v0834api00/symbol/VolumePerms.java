/*
 * Wraps a single boolean and encodes it as one XDR boolean; decode and encode touch only this
 * flag.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumePerms: what may be done with a volume.
 */
public class VolumePerms implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to false, so a freshly built instance encodes false until setMapToLUN(true) is
     * called.
     */
    private boolean mapToLUN;

    public VolumePerms() {
    }

    public VolumePerms(VolumePerms source) {
        this.mapToLUN = source.mapToLUN;
    }

    public boolean getMapToLUN() {
        return mapToLUN;
    }

    public void setMapToLUN(boolean mapToLUN) {
        this.mapToLUN = mapToLUN;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        mapToLUN = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putBoolean(mapToLUN);
    }
}
