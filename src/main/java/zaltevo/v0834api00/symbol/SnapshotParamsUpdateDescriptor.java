/*
 * Holds the set of snapshot settings sent in an update request and moves them to and from an XDR
 * stream. A snapshot reference comes first, then a warning threshold, the extent start and size,
 * the repository-full policy and the rollback priority. xdrEncode and xdrDecode walk these fields
 * in the same fixed order, so the two methods must stay in step. Nested fields are created up
 * front because decoding fills those objects in place.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SnapshotParamsUpdateDescriptor 
      implements XDRType, SYMbolAPIConstants {
    /**
     * Built eagerly because xdrDecode writes into this object rather than replacing it, so setting
     * it to null makes decode and encode throw NullPointerException.
     */
    private SnapshotRef             snapRef     = new SnapshotRef();
    private int                     warnThreshold;
    private long                    extentStart;
    private long                    extentSize;
    private RepositoryFullPolicy    repFullPolicy = new RepositoryFullPolicy();
    private int                     rollbackPriority;


    public SnapshotParamsUpdateDescriptor() {
    }
    /**
     * Copies field by field, so the new descriptor shares the same SnapshotRef and
     * RepositoryFullPolicy objects with the source, and a change through one shows in the other.
     */
    public SnapshotParamsUpdateDescriptor(SnapshotParamsUpdateDescriptor that) {
        this.snapRef = that.snapRef;
        this.warnThreshold = that.warnThreshold;
        this.extentStart = that.extentStart;
        this.extentSize = that.extentSize;
        this.repFullPolicy = that.repFullPolicy;
        this.rollbackPriority = that.rollbackPriority;
    }
    public long getExtentSize() {
        return extentSize;
    }
    public long getExtentStart() {
        return extentStart;
    }
    public RepositoryFullPolicy getRepFullPolicy() {
        return repFullPolicy;
    }
    public int getRollbackPriority() {
        return rollbackPriority;
    }
    public SnapshotRef getSnapRef() {
        return snapRef;
    }
    public int getWarnThreshold() {
        return warnThreshold;
    }
    public void setExtentSize(long extentSize) {
        this.extentSize = extentSize;
    }
    public void setExtentStart(long extentStart) {
        this.extentStart = extentStart;
    }
    public void setRepFullPolicy(RepositoryFullPolicy repFullPolicy) {
        this.repFullPolicy = repFullPolicy;
    }
    public void setRollbackPriority(int rollbackPriority) {
        this.rollbackPriority = rollbackPriority;
    }
    public void setSnapRef(SnapshotRef snapRef) {
        this.snapRef = snapRef;
    }
    public void setWarnThreshold(int warnThreshold) {
        this.warnThreshold = warnThreshold;
    }
    /**
     * Reads in exactly the order xdrEncode writes; moving one line would shift every later field
     * onto the wrong bytes.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        snapRef.xdrDecode(xdrs);
        warnThreshold = xdrs.getInt();
        // getLong consumes an 8-byte XDR hyper, while getInt consumes 4 bytes.
        extentStart = xdrs.getLong();
        extentSize = xdrs.getLong();
        repFullPolicy.xdrDecode(xdrs);
        rollbackPriority = xdrs.getInt();
    }
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        snapRef.xdrEncode(xdrs);
        xdrs.putInt(warnThreshold);
        xdrs.putLong(extentStart);
        xdrs.putLong(extentSize);
        repFullPolicy.xdrEncode(xdrs);
        xdrs.putInt(rollbackPriority);
    }
}
