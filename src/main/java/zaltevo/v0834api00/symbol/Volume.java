/*
 * Carries the full description of one volume (identity, label, group, RAID level, geometry,
 * status, current action, controllers, cache, media scan, permissions and two flags) and converts
 * it to and from XDR. xdrEncode and xdrDecode walk the fields in declaration order and hand each
 * nested type to its own encode or decode, so the byte layout is those parts joined end to end.
 * Nested objects are created with the Volume and decoded in place. The copy constructor and
 * setters share references rather than copying them.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Volume: a standard volume of a volume group.
 */
public class Volume implements XDRType, SYMbolAPIConstants {
    /**
     * Sent first, as a variable-length opaque, so its byte length travels with it and can differ
     * between volumes.
     */
    private byte[] worldWideName;
    /**
     * This and the nested objects below are allocated with the Volume because xdrDecode fills them
     * in place; setting one to null through a setter makes both xdrEncode and xdrDecode throw
     * NullPointerException.
     */
    private VolumeRef volumeRef = new VolumeRef();
    private int volumeHandle;
    /**
     * Label bytes in UnicodeTranslator's form; use its getString and getBytes to read or change
     * the name rather than treating the bytes as text.
     */
    private UserAssignedLabel label = new UserAssignedLabel();
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private RAIDLevel raidLevel = new RAIDLevel();
    /**
     * sectorOffset and capacity are 64-bit values read with getLong; blkSize, segmentSize and
     * reconPriority are 32-bit ints.
     */
    private long sectorOffset;
    private int blkSize;
    private long capacity;
    private int segmentSize;
    private int reconPriority;
    private VolumeStatus status = new VolumeStatus();
    private VolumeAction action = new VolumeAction();
    /**
     * currentManager and preferredManager are both ControllerRef and sit next to each other on the
     * wire, so swapping their order in either method would decode without error and exchange the
     * two controllers.
     */
    private ControllerRef currentManager = new ControllerRef();
    private ControllerRef preferredManager = new ControllerRef();
    private VolumeCache cache = new VolumeCache();
    private VolumeMediaScanParams mediaScan = new VolumeMediaScanParams();
    private VolumePerms perms = new VolumePerms();
    private boolean offline;
    private boolean extremeProtection;

    public Volume() {
    }

    /**
     * Shallow copy: the worldWideName array and every nested object are the same instances as in
     * source, so a later xdrDecode on either Volume also rewrites the other's nested parts.
     */
    public Volume(Volume source) {
        this.worldWideName = source.worldWideName;
        this.volumeRef = source.volumeRef;
        this.volumeHandle = source.volumeHandle;
        this.label = source.label;
        this.volumeGroupRef = source.volumeGroupRef;
        this.raidLevel = source.raidLevel;
        this.sectorOffset = source.sectorOffset;
        this.blkSize = source.blkSize;
        this.capacity = source.capacity;
        this.segmentSize = source.segmentSize;
        this.reconPriority = source.reconPriority;
        this.status = source.status;
        this.action = source.action;
        this.currentManager = source.currentManager;
        this.preferredManager = source.preferredManager;
        this.cache = source.cache;
        this.mediaScan = source.mediaScan;
        this.perms = source.perms;
        this.offline = source.offline;
        this.extremeProtection = source.extremeProtection;
    }

    public VolumeAction getAction() {
        return action;
    }

    public int getBlkSize() {
        return blkSize;
    }

    public VolumeCache getCache() {
        return cache;
    }

    public long getCapacity() {
        return capacity;
    }

    public ControllerRef getCurrentManager() {
        return currentManager;
    }

    public boolean getExtremeProtection() {
        return extremeProtection;
    }

    public UserAssignedLabel getLabel() {
        return label;
    }

    public VolumeMediaScanParams getMediaScan() {
        return mediaScan;
    }

    public boolean getOffline() {
        return offline;
    }

    public VolumePerms getPerms() {
        return perms;
    }

    public ControllerRef getPreferredManager() {
        return preferredManager;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public int getReconPriority() {
        return reconPriority;
    }

    public long getSectorOffset() {
        return sectorOffset;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public VolumeStatus getStatus() {
        return status;
    }

    public VolumeGroupRef getVolumeGroupRef() {
        return volumeGroupRef;
    }

    public int getVolumeHandle() {
        return volumeHandle;
    }

    public VolumeRef getVolumeRef() {
        return volumeRef;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setAction(VolumeAction action) {
        this.action = action;
    }

    public void setBlkSize(int blkSize) {
        this.blkSize = blkSize;
    }

    public void setCache(VolumeCache cache) {
        this.cache = cache;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setCurrentManager(ControllerRef currentManager) {
        this.currentManager = currentManager;
    }

    public void setExtremeProtection(boolean extremeProtection) {
        this.extremeProtection = extremeProtection;
    }

    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    public void setMediaScan(VolumeMediaScanParams mediaScan) {
        this.mediaScan = mediaScan;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPerms(VolumePerms perms) {
        this.perms = perms;
    }

    public void setPreferredManager(ControllerRef preferredManager) {
        this.preferredManager = preferredManager;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public void setReconPriority(int reconPriority) {
        this.reconPriority = reconPriority;
    }

    public void setSectorOffset(long sectorOffset) {
        this.sectorOffset = sectorOffset;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public void setStatus(VolumeStatus status) {
        this.status = status;
    }

    public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef) {
        this.volumeGroupRef = volumeGroupRef;
    }

    public void setVolumeHandle(int volumeHandle) {
        this.volumeHandle = volumeHandle;
    }

    public void setVolumeRef(VolumeRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    public void setWorldWideName(byte[] worldWideName) {
        this.worldWideName = worldWideName;
    }

    /**
     * Must mirror xdrEncode field for field. Several neighbours share a type (two longs around an
     * int, two ints, two ControllerRefs, two booleans), so an ordering slip corrupts values
     * silently instead of raising RPCError.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        worldWideName = stream.getVariableOpaque();
        volumeRef.xdrDecode(stream);
        volumeHandle = stream.getInt();
        label.xdrDecode(stream);
        volumeGroupRef.xdrDecode(stream);
        raidLevel.xdrDecode(stream);
        sectorOffset = stream.getLong();
        blkSize = stream.getInt();
        capacity = stream.getLong();
        segmentSize = stream.getInt();
        reconPriority = stream.getInt();
        // status, action, cache, mediaScan and perms each decode their own wire layout in place,
        // and together they decide where offline and extremeProtection are read from.
        status.xdrDecode(stream);
        action.xdrDecode(stream);
        currentManager.xdrDecode(stream);
        preferredManager.xdrDecode(stream);
        cache.xdrDecode(stream);
        mediaScan.xdrDecode(stream);
        perms.xdrDecode(stream);
        offline = stream.getBoolean();
        extremeProtection = stream.getBoolean();
    }

    /**
     * Writes the same sequence that xdrDecode reads. The nested objects must be non-null, and a
     * null worldWideName is handed to putVariableOpaque as it is.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putVariableOpaque(worldWideName);
        volumeRef.xdrEncode(stream);
        stream.putInt(volumeHandle);
        label.xdrEncode(stream);
        volumeGroupRef.xdrEncode(stream);
        raidLevel.xdrEncode(stream);
        stream.putLong(sectorOffset);
        stream.putInt(blkSize);
        stream.putLong(capacity);
        stream.putInt(segmentSize);
        stream.putInt(reconPriority);
        status.xdrEncode(stream);
        action.xdrEncode(stream);
        currentManager.xdrEncode(stream);
        preferredManager.xdrEncode(stream);
        cache.xdrEncode(stream);
        mediaScan.xdrEncode(stream);
        perms.xdrEncode(stream);
        stream.putBoolean(offline);
        stream.putBoolean(extremeProtection);
    }
}
