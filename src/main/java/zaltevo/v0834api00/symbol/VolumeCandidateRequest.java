/*
 * Carries a RAID level and a list of drive references as one XDR-encoded request: xdrEncode writes
 * the level and then the drives, and xdrDecode reads them back in that same order into the objects
 * already held in the fields.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCandidateRequest: asks for volume candidates of a RAID level, on the given drives
 * where the request names drives.
 */
public class VolumeCandidateRequest implements XDRType, SYMbolAPIConstants {
    private RAIDLevel raidLevel = new RAIDLevel();
    private DriveRefList drives = new DriveRefList();

    public VolumeCandidateRequest() {
    }

    /**
     * Copies references, not contents, so the new request and the source share one RAIDLevel and
     * one DriveRefList until a setter replaces either.
     */
    public VolumeCandidateRequest(VolumeCandidateRequest source) {
        this.raidLevel = source.raidLevel;
        this.drives = source.drives;
    }

    public DriveRefList getDrives() {
        return drives;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public void setDrives(DriveRefList drives) {
        this.drives = drives;
    }

    public void setRaidLevel(RAIDLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        raidLevel.xdrDecode(stream);
        drives.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        raidLevel.xdrEncode(stream);
        drives.xdrEncode(stream);
    }
}
