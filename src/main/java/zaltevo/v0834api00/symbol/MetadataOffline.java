/*
 * Carries a single metadata volume reference and serializes it by delegating to that reference, so
 * its wire form is exactly the reference's.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MetadataOffline.
 */
public class MetadataOffline implements XDRType, SYMbolAPIConstants {
    /**
     * Starts non-null because decode fills it in place; setting it to null makes xdrDecode and
     * xdrEncode throw NullPointerException.
     */
    private MetadataVolRef metadataVolume = new MetadataVolRef();

    public MetadataOffline() {
    }

    public MetadataOffline(MetadataOffline source) {
        this.metadataVolume = source.metadataVolume;
    }

    public MetadataVolRef getMetadataVolume() {
        return metadataVolume;
    }

    public void setMetadataVolume(MetadataVolRef metadataVolume) {
        this.metadataVolume = metadataVolume;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        metadataVolume.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        metadataVolume.xdrEncode(stream);
    }
}
