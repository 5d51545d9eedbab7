/*
 * Groups four arrays of volume records (snapshot, mirror proxy, metadata and remote) and
 * serializes them as XDR. Each array goes on the wire as an int count followed by its elements,
 * and the four arrays always appear in that fixed order, so xdrDecode and xdrEncode must keep
 * matching sequences. A null array is written as count 0 and comes back from decoding as an empty
 * array.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class HLVolumeBundle.
 */
public class HLVolumeBundle implements XDRType, SYMbolAPIConstants {
    private SnapshotVolume[] snapshotVol;
    private MirrorProxyVolume[] mirrorVol;
    private MetadataVolume[] metadataVol;
    private RemoteVolume[] remoteVol;

    public HLVolumeBundle() {
    }

    /**
     * Shallow copy: the four arrays are shared with source, so replacing an element in one bundle
     * changes the other.
     */
    public HLVolumeBundle(HLVolumeBundle source) {
        this.snapshotVol = source.snapshotVol;
        this.mirrorVol = source.mirrorVol;
        this.metadataVol = source.metadataVol;
        this.remoteVol = source.remoteVol;
    }

    public MetadataVolume[] getMetadataVol() {
        return metadataVol;
    }

    public MirrorProxyVolume[] getMirrorVol() {
        return mirrorVol;
    }

    public RemoteVolume[] getRemoteVol() {
        return remoteVol;
    }

    public SnapshotVolume[] getSnapshotVol() {
        return snapshotVol;
    }

    public void setMetadataVol(MetadataVolume[] metadataVol) {
        this.metadataVol = metadataVol;
    }

    public void setMirrorVol(MirrorProxyVolume[] mirrorVol) {
        this.mirrorVol = mirrorVol;
    }

    public void setRemoteVol(RemoteVolume[] remoteVol) {
        this.remoteVol = remoteVol;
    }

    public void setSnapshotVol(SnapshotVolume[] snapshotVol) {
        this.snapshotVol = snapshotVol;
    }

    /**
     * Each count is read just before its elements, so a wrong count in one group shifts every
     * later group; a negative count throws NegativeArraySizeException on allocation.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        int snapshotVolSize;
        snapshotVolSize = stream.getInt();
        snapshotVol = new SnapshotVolume[snapshotVolSize];
        for (int i = 0; i < snapshotVolSize; i++) {
            snapshotVol[i] = new SnapshotVolume();
            snapshotVol[i].xdrDecode(stream);
        }
        // The mirror group starts right after the last snapshot record has been consumed.
        int mirrorVolSize;
        mirrorVolSize = stream.getInt();
        mirrorVol = new MirrorProxyVolume[mirrorVolSize];
        for (int i = 0; i < mirrorVolSize; i++) {
            mirrorVol[i] = new MirrorProxyVolume();
            mirrorVol[i].xdrDecode(stream);
        }
        int metadataVolSize;
        metadataVolSize = stream.getInt();
        metadataVol = new MetadataVolume[metadataVolSize];
        for (int i = 0; i < metadataVolSize; i++) {
            metadataVol[i] = new MetadataVolume();
            metadataVol[i].xdrDecode(stream);
        }
        int remoteVolSize;
        remoteVolSize = stream.getInt();
        remoteVol = new RemoteVolume[remoteVolSize];
        for (int i = 0; i < remoteVolSize; i++) {
            remoteVol[i] = new RemoteVolume();
            remoteVol[i].xdrDecode(stream);
        }
    }

    /**
     * Example: snapshots of length 2, mirrors null, metadata empty and remotes of length 1 give
     * int 2, two snapshot records, int 0, int 0, int 1, then one remote record.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        int snapshotVolSize;
        snapshotVolSize = snapshotVol == null ? 0 : snapshotVol.length;
        stream.putInt(snapshotVolSize);
        for (int i = 0; i < snapshotVolSize; i++) {
            // A null element throws NullPointerException here, after its group's count has already
            // been written.
            snapshotVol[i].xdrEncode(stream);
        }
        int mirrorVolSize;
        mirrorVolSize = mirrorVol == null ? 0 : mirrorVol.length;
        stream.putInt(mirrorVolSize);
        for (int i = 0; i < mirrorVolSize; i++) {
            mirrorVol[i].xdrEncode(stream);
        }
        int metadataVolSize;
        metadataVolSize = metadataVol == null ? 0 : metadataVol.length;
        stream.putInt(metadataVolSize);
        for (int i = 0; i < metadataVolSize; i++) {
            metadataVol[i].xdrEncode(stream);
        }
        int remoteVolSize;
        remoteVolSize = remoteVol == null ? 0 : remoteVol.length;
        stream.putInt(remoteVolSize);
        for (int i = 0; i < remoteVolSize; i++) {
            remoteVol[i].xdrEncode(stream);
        }
    }
}
