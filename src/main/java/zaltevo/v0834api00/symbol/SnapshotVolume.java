/*
 * Holds the full description of one snapshot volume as exchanged over XDR. This covers its name
 * bytes, its references to the base and repository volumes and to the managing controller, and its
 * label, status and action. It also carries warning and full flags, repository-full policy,
 * rollback priority, extent bounds, time, permissions and a handle. xdrDecode and xdrEncode
 * process about twenty fields in one fixed sequence, so the two must match line for line. Nested
 * objects are pre-built so decoding can fill them in place, while the two byte arrays start null
 * until set or decoded.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class SnapshotVolume implements XDRType, SYMbolAPIConstants {
    /**
     * Left null until set or decoded; it travels as XDR variable-length opaque data, so its length
     * is carried on the wire.
     */
    private byte[]              worldWideName;
    /**
     * Every nested object below is created eagerly because xdrDecode writes into it in place;
     * replacing one with null through a setter makes decode or encode throw.
     */
    private SnapshotRef         snapshotRef     = new SnapshotRef();
    private UserAssignedLabel   label           = new UserAssignedLabel();
    private SnapshotStatus      status          = new SnapshotStatus();
    private SnapshotAction      action          = new SnapshotAction();
    private ControllerRef       currentManager  = new ControllerRef();
    private AbstractVolRef      baseVolume      = new AbstractVolRef();
    private LegacyVolRef        repositoryVolume = new LegacyVolRef();
    private int                 fullWarnThreshold;
    private boolean             overWarnThreshold;
    private boolean             repositoryFull;
    private RepositoryFullPolicy repFullPolicy = new RepositoryFullPolicy();
    private int                 rollbackPriority;
    private long                extentStart;       
    private long                extentSize;
    private long                snapshotTime;
    private VolumePerms         perms           = new VolumePerms();
    private boolean             childrenInactive;
    private int                 volumeHandle;
    /**
     * Exchanged as exactly four fixed opaque bytes, with no length word.
     */
    private byte[]              reserved1;
    public SnapshotVolume() {
    }
    /**
     * Assigns every field directly, so the copy shares the two byte arrays and all nested objects
     * with the source; a change to one of them shows in both.
     */
    public SnapshotVolume(SnapshotVolume that) {
        this.worldWideName = that.worldWideName;
        this.snapshotRef = that.snapshotRef;
        this.label = that.label;
        this.status = that.status;
        this.action = that.action;
        this.currentManager = that.currentManager;
        this.baseVolume = that.baseVolume;
        this.repositoryVolume = that.repositoryVolume;
        this.fullWarnThreshold = that.fullWarnThreshold;
        this.overWarnThreshold = that.overWarnThreshold;
        this.repositoryFull = that.repositoryFull;
        this.repFullPolicy = that.repFullPolicy;
        this.rollbackPriority = that.rollbackPriority;
        this.extentStart = that.extentStart;
        this.extentSize = that.extentSize;
        this.snapshotTime = that.snapshotTime;
        this.perms = that.perms;
        this.childrenInactive = that.childrenInactive;
        this.volumeHandle = that.volumeHandle;
        this.reserved1 = that.reserved1;
    }
    public SnapshotAction getAction() {
        return action;
    }
    public AbstractVolRef getBaseVolume() {
        return baseVolume;
    }
    public boolean getChildrenInactive() {
        return childrenInactive;
    }
    public ControllerRef getCurrentManager() {
        return currentManager;
    }
    public long getExtentSize() {
        return extentSize;
    }
    public long getExtentStart() {
        return extentStart;
    }
    public int getFullWarnThreshold() {
        return fullWarnThreshold;
    }
    public UserAssignedLabel getLabel() {
        return label;
    }
    public boolean getOverWarnThreshold() {
        return overWarnThreshold;
    }
    public VolumePerms getPerms() {
        return perms;
    }
    public RepositoryFullPolicy getRepFullPolicy() {
        return repFullPolicy;
    }
    public boolean getRepositoryFull() {
        return repositoryFull;
    }
    public LegacyVolRef getRepositoryVolume() {
        return repositoryVolume;
    }
    public byte[] getReserved1() {
        return reserved1;
    }
    public int getRollbackPriority() {
        return rollbackPriority;
    }
    public SnapshotRef getSnapshotRef() {
        return snapshotRef;
    }
    public long getSnapshotTime() {
        return snapshotTime;
    }
    public SnapshotStatus getStatus() {
        return status;
    }
    public int getVolumeHandle() {
        return volumeHandle;
    }
    public byte[] getWorldWideName() {
        return worldWideName;
    }
    public void setAction(SnapshotAction action) {
        this.action = action;
    }
    public void setBaseVolume(AbstractVolRef baseVolume) {
        this.baseVolume = baseVolume;
    }
    public void setChildrenInactive(boolean isChildrenInactive) {
        this.childrenInactive = isChildrenInactive;
    }
    public void setCurrentManager(ControllerRef currentManager) {
        this.currentManager = currentManager;
    }
    public void setExtentSize(long extentSize) {
        this.extentSize = extentSize;
    }
    public void setExtentStart(long extentStart) {
        this.extentStart = extentStart;
    }
    public void setFullWarnThreshold(int fullWarnThreshold) {
        this.fullWarnThreshold = fullWarnThreshold;
    }
    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }
    public void setOverWarnThreshold(boolean overWarnThreshold) {
        this.overWarnThreshold = overWarnThreshold;
    }
    public void setPerms(VolumePerms perms) {
        this.perms = perms;
    }
    public void setRepFullPolicy(RepositoryFullPolicy repFullPolicy) {
        this.repFullPolicy = repFullPolicy;
    }
    public void setRepositoryFull(boolean repositoryFull) {
        this.repositoryFull = repositoryFull;
    }
    public void setRepositoryVolume(LegacyVolRef repositoryVol) {
        this.repositoryVolume = repositoryVol;
    }
    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }
    public void setRollbackPriority(int rollbackPriority) {
        this.rollbackPriority = rollbackPriority;
    }
    public void setSnapshotRef(SnapshotRef snapshotRef) {
        this.snapshotRef = snapshotRef;
    }
    public void setSnapshotTime(long snapshotTime) {
        this.snapshotTime = snapshotTime;
    }
    public void setStatus(SnapshotStatus status) {
        this.status = status;
    }
    public void setVolumeHandle(int volumeHandle) {
        this.volumeHandle = volumeHandle;
    }
    public void setWorldWideName(byte[] worldWideName) {
        this.worldWideName = worldWideName;
    }
    /**
     * Each read advances the stream, so this order must equal the order in xdrEncode; swapping two
     * reads would misplace every field after them.
     */
    public void xdrDecode(XDRInputStream xdrs) throws RPCError {
        // Under XDR, variable opaque data is a 4-byte length followed by the bytes padded to a
        // multiple of four. A 16-byte name therefore takes 4+16=20 bytes, and a 6-byte name takes
        // 4+8=12.
        worldWideName = xdrs.getVariableOpaque();
        snapshotRef.xdrDecode(xdrs);
        label.xdrDecode(xdrs);
        status.xdrDecode(xdrs);
        action.xdrDecode(xdrs);
        currentManager.xdrDecode(xdrs);
        baseVolume.xdrDecode(xdrs);
        repositoryVolume.xdrDecode(xdrs);
        fullWarnThreshold = xdrs.getInt();
        // XDR carries each boolean as a 4-byte integer, so these two flags take 8 bytes in total.
        overWarnThreshold = xdrs.getBoolean();
        repositoryFull = xdrs.getBoolean();
        repFullPolicy.xdrDecode(xdrs);
        rollbackPriority = xdrs.getInt();
        // The three longs are 8-byte XDR hypers, 24 bytes in all.
        extentStart = xdrs.getLong();
        extentSize = xdrs.getLong();
        snapshotTime = xdrs.getLong();
        perms.xdrDecode(xdrs);
        childrenInactive = xdrs.getBoolean();
        volumeHandle = xdrs.getInt();
        // Reads exactly four bytes with no length prefix, matching putFixedOpaque(reserved1, 4) in
        // xdrEncode.
        reserved1 = xdrs.getFixedOpaque(4);
    }
    /**
     * Writes fields in the same sequence xdrDecode reads them.
     */
    public void xdrEncode(XDROutputStream xdrs) throws RPCError {
        xdrs.putVariableOpaque(worldWideName);
        snapshotRef.xdrEncode(xdrs);
        label.xdrEncode(xdrs);
        status.xdrEncode(xdrs);
        action.xdrEncode(xdrs);
        currentManager.xdrEncode(xdrs);
        baseVolume.xdrEncode(xdrs);
        repositoryVolume.xdrEncode(xdrs);
        xdrs.putInt(fullWarnThreshold);
        xdrs.putBoolean(overWarnThreshold);
        xdrs.putBoolean(repositoryFull);
        repFullPolicy.xdrEncode(xdrs);
        xdrs.putInt(rollbackPriority);
        xdrs.putLong(extentStart);
        xdrs.putLong(extentSize);
        xdrs.putLong(snapshotTime);
        perms.xdrEncode(xdrs);
        xdrs.putBoolean(childrenInactive);
        xdrs.putInt(volumeHandle);
        // Written as a fixed four-byte field without a length word, so the reader must already
        // know its size.
        xdrs.putFixedOpaque(reserved1, 4);
    }

}
