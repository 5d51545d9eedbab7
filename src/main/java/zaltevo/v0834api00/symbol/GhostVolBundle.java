/*
 * Carries an array of GhostVolume records, serialized as an XDR count followed by each element in
 * order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GhostVolBundle.
 */
public class GhostVolBundle implements XDRType, SYMbolAPIConstants {
    private GhostVolume[] ghostVol;

    public GhostVolBundle() {
    }

    public GhostVolBundle(GhostVolBundle source) {
        this.ghostVol = source.ghostVol;
    }

    public GhostVolume[] getGhostVol() {
        return ghostVol;
    }

    public void setGhostVol(GhostVolume[] ghostVol) {
        this.ghostVol = ghostVol;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        int ghostVolSize;
        // The count comes from the stream unchecked; a negative value makes the array allocation
        // throw NegativeArraySizeException.
        ghostVolSize = stream.getInt();
        ghostVol = new GhostVolume[ghostVolSize];
        for (int i = 0; i < ghostVolSize; i++) {
            ghostVol[i] = new GhostVolume();
            ghostVol[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        int ghostVolSize;
        // A null array is written as count 0, and decoding that gives an empty array, not null.
        ghostVolSize = ghostVol == null ? 0 : ghostVol.length;
        stream.putInt(ghostVolSize);
        for (int i = 0; i < ghostVolSize; i++) {
            // A null element throws NullPointerException here, after the count has already been
            // written.
            ghostVol[i].xdrEncode(stream);
        }
    }
}
