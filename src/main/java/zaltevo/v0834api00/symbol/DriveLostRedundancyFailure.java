package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DriveLostRedundancyFailure: a drive that can be reached through
 * one drive channel only; channel is the channel it can no longer be reached on.
 */
public class DriveLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
    private DriveRef driveRef = new DriveRef();
    private int channel;

    public DriveLostRedundancyFailure() {
    }

    public DriveLostRedundancyFailure(DriveLostRedundancyFailure source) {
        this.driveRef = source.driveRef;
        this.channel = source.channel;
    }

    public int getChannel() {
        return channel;
    }

    public DriveRef getDriveRef() {
        return driveRef;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDriveRef(DriveRef driveRef) {
        this.driveRef = driveRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        driveRef.xdrDecode(stream);
        channel = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        driveRef.xdrEncode(stream);
        stream.putInt(channel);
    }
}
