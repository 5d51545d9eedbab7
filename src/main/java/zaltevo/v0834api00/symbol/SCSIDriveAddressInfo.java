/*
 * Holds a SCSI drive address as two XDR ints, channel then id, written by xdrEncode and read back
 * by xdrDecode in that order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SCSIDriveAddressInfo: the channel and SCSI ID of a SCSI drive.
 */
public class SCSIDriveAddressInfo implements XDRType, SYMbolAPIConstants {
    private int channel;
    private int id;

    public SCSIDriveAddressInfo() {
    }

    public SCSIDriveAddressInfo(SCSIDriveAddressInfo source) {
        this.channel = source.channel;
        this.id = source.id;
    }

    public int getChannel() {
        return channel;
    }

    public int getId() {
        return id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads exactly two ints. Exchanging the two lines here or in xdrEncode would swap channel and
     * id without any error, since both are plain ints.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        channel = stream.getInt();
        id = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(channel);
        stream.putInt(id);
    }
}
