/*
 * Wraps one int role code, sent as a single int. The codes are 0 primary, 1 secondary and 2
 * invalid. Because the default constructor leaves 0, a fresh instance reads as primary. Values
 * outside 0 to 2 pass through setValue and xdrDecode unchecked.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MirrorProxyRole implements XDRType, SYMbolAPIConstants {
    public static final int MIRROR_PRIMARY = 0;
    public static final int MIRROR_SECONDARY = 1;
    public static final int MIRROR_INVALID = 2;
    private int value;
    public MirrorProxyRole() {
    }
    
    public MirrorProxyRole(int v) {
        this.value = v;
    }
    
    public MirrorProxyRole(MirrorProxyRole m) {
        this.value = m.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    
    public void xdrDecode(XDRInputStream is) throws RPCError {
        value = is.getInt();
    }

    public void xdrEncode(XDROutputStream os) throws RPCError {
        os.putInt(value);
    }

}
