/*
 * Wraps an array of tray references and sends it as a count followed by each reference's own
 * encoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class TrayRefList implements XDRType, SYMbolAPIConstants {
    private TrayRef[] trayRef;
    public TrayRefList() {
    }
    public TrayRefList(TrayRefList that) {
        this.trayRef = that.trayRef;
    }
    public TrayRef[] getTrayRef() {
        return trayRef;
    }
    public void setTrayRef(TrayRef[] trayRef) {
        this.trayRef = trayRef;
    }
    /**
     * Reads the count and then that many refs. A count of zero gives an empty array, not null, and
     * a negative count makes the allocation throw NegativeArraySizeException.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        int size = xdrs.getInt();
        trayRef = new TrayRef[size];
        for (int i = 0; i < size; i++) {
            trayRef[i] = new TrayRef();
            trayRef[i].xdrDecode(xdrs);
        }
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        // A null array is sent as count 0, so it decodes on the other side as an empty array; a
        // null element throws when it is encoded.
        int size = trayRef == null ? 0 : trayRef.length;
        xdrs.putInt(size);
        for (int i = 0; i < size; i++) {
            trayRef[i].xdrEncode(xdrs);
        }
    }
}
