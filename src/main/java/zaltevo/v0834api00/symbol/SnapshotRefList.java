/*
 * Carries a counted array of snapshot references across an XDR stream. The element count goes
 * first, followed by each reference in array order. Encoding treats a null array as empty, and
 * decoding always builds a new array.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SnapshotRefList implements XDRType, SYMbolAPIConstants {
    private SnapshotRef[] snapshotRef;
    public SnapshotRefList() {
    }
    public SnapshotRefList(SnapshotRefList that) {
        this.snapshotRef = that.snapshotRef;
    }
    public SnapshotRef[] getSnapshotRef() {
        return snapshotRef;
    }
    public void setSnapshotRef(SnapshotRef[] snapshotRef) {
        this.snapshotRef = snapshotRef;
    }
    /**
     * Replaces any existing array with a new one of the decoded size. A count of 0 gives an empty
     * array, not null, and a negative count makes array creation throw NegativeArraySizeException.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        int size = xdrs.getInt();
        snapshotRef = new SnapshotRef[size];
        for (int i = 0; i < size; i++) {
            snapshotRef[i] = new SnapshotRef();
            snapshotRef[i].xdrDecode(xdrs);
        }
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        // A null array is written as count 0, so it decodes back as an empty array rather than
        // null.
        int size = snapshotRef == null ? 0 : snapshotRef.length;
        xdrs.putInt(size);
        for (int i = 0; i < size; i++) {
            snapshotRef[i].xdrEncode(xdrs);
        }
    }
}
