/*
 * Describes one option for creating a volume: a RAID level, a usable size, a drive count, a free
 * extent and the list of drives, encoded to and from XDR in that order. Decoding fills the nested
 * RAIDLevel, FreeExtentRef and DriveRefList in place, and the copy constructor shares them with
 * its source.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCandidate: a place where a volume can be created.
 */
public class VolumeCandidate implements XDRType, SYMbolAPIConstants {
    private RAIDLevel raidLevel = new RAIDLevel();
    private long usableSize;
    /**
     * Sent as its own int, separate from driveRefList; nothing in this class derives one from the
     * other or compares them.
     */
    private int driveCount;
    private FreeExtentRef freeExtentRef = new FreeExtentRef();
    private DriveRefList driveRefList = new DriveRefList();

    public VolumeCandidate() {
    }

    public VolumeCandidate(VolumeCandidate source) {
        this.raidLevel = source.raidLevel;
        this.usableSize = source.usableSize;
        this.driveCount = source.driveCount;
        this.freeExtentRef = source.freeExtentRef;
        this.driveRefList = source.driveRefList;
    }

    public int getDriveCount() {
        return driveCount;
    }

    public DriveRefList getDriveRefList() {
        return driveRefList;
    }

    public FreeExtentRef getFreeExtentRef() {
        return freeExtentRef;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public long getUsableSize() {
        return usableSize;
    }

    public void setDriveCount(int driveCount) {
        this.driveCount = driveCount;
    }

    public void setDriveRefList(DriveRefList driveRefList) {
        this.driveRefList = driveRefList;
    }

    public void setFreeExtentRef(FreeExtentRef freeExtentRef) {
        this.freeExtentRef = freeExtentRef;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public void setUsableSize(long usableSize) {
        this.usableSize = usableSize;
    }

    /**
     * Reads the fields in the order xdrEncode writes them, assigning each as it goes, so an
     * RPCError partway through leaves the earlier fields already overwritten.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        raidLevel.xdrDecode(stream);
        usableSize = stream.getLong();
        driveCount = stream.getInt();
        freeExtentRef.xdrDecode(stream);
        driveRefList.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        raidLevel.xdrEncode(stream);
        stream.putLong(usableSize);
        stream.putInt(driveCount);
        freeExtentRef.xdrEncode(stream);
        driveRefList.xdrEncode(stream);
    }
}
