/*
 * Wraps one int status code, carried on the wire as a single int. The constants give 0 optimal, 1
 * unsynchronized, 2 synchronizing and 3 not ready. A no-argument instance therefore reports
 * optimal until it is set or decoded. Any other int is stored and encoded unchanged.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MirrorProxyStatus implements XDRType, SYMbolAPIConstants {
    public static final int MIRROR_STATUS_OPTIMAL = 0;
    public static final int MIRROR_STATUS_UNSYNCHRONIZED = 1;
    public static final int MIRROR_STATUS_SYNCHRONIZING = 2;
    public static final int MIRROR_STATUS_NOTREADY = 3;
    private int value;
     
    public MirrorProxyStatus() {
    }
    
    public MirrorProxyStatus(int v) {
        this.value = v;
    }
    
    public MirrorProxyStatus(MirrorProxyStatus m) {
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
