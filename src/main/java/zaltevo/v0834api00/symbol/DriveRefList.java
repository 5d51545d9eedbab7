/*
 * Holds an array of drive references and sends it over XDR as a count followed by each reference
 * in array order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DriveRefList.
 */
public class DriveRefList implements XDRType, SYMbolAPIConstants {
    private DriveRef[] driveRef;

    public DriveRefList() {
    }

    public DriveRefList(DriveRefList source) {
        this.driveRef = source.driveRef;
    }

    public DriveRef[] getDriveRef() {
        return driveRef;
    }

    public void setDriveRef(DriveRef[] driveRef) {
        this.driveRef = driveRef;
    }

    /**
     * Builds a fresh array of the decoded count, so a count of 0 gives an empty array rather than
     * null.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        int size = stream.getInt();
        driveRef = new DriveRef[size];
        for (int i = 0; i < size; i++) {
            driveRef[i] = new DriveRef();
            driveRef[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null array is sent as count 0, so it comes back from xdrDecode as an empty array; for
        // example, two refs go out as count 2 followed by the two refs.
        int size = driveRef == null ? 0 : driveRef.length;
        stream.putInt(size);
        for (int i = 0; i < size; i++) {
            driveRef[i].xdrEncode(stream);
        }
    }
}
