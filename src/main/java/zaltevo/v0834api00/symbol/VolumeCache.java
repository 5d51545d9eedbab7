/*
 * Holds a volume's cache settings (enable and active flags for read cache, write cache and
 * mirroring, a cwob flag, a flush modifier and a read-ahead multiplier) and moves them to and from
 * XDR. The wire layout is seven booleans, then the CacheFlushModifier's own encoding, then one
 * int, in declaration order. The same type is embedded in Volume and in
 * VolumeCacheParamsUpdateDescriptor, so changing this layout changes both.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCache: cache settings of a volume.
 */
public class VolumeCache implements XDRType, SYMbolAPIConstants {
    /**
     * Each setting is an Enable/Active pair kept in separate fields. Nothing in this class links
     * the two, so setting one leaves the other as it was.
     */
    private boolean readCacheEnable;
    private boolean readCacheActive;
    private boolean writeCacheEnable;
    private boolean writeCacheActive;
    private boolean mirrorEnable;
    private boolean mirrorActive;
    private boolean cwob;
    /**
     * Allocated with the object because xdrDecode decodes into it in place; a null set through
     * setCacheFlushModifier makes both encode and decode throw NullPointerException.
     */
    private CacheFlushModifier cacheFlushModifier = new CacheFlushModifier();
    private int readAheadMultiplier;

    public VolumeCache() {
    }

    /**
     * Copies the flags and the multiplier, but shares the CacheFlushModifier instance with source.
     */
    public VolumeCache(VolumeCache source) {
        this.readCacheEnable = source.readCacheEnable;
        this.readCacheActive = source.readCacheActive;
        this.writeCacheEnable = source.writeCacheEnable;
        this.writeCacheActive = source.writeCacheActive;
        this.mirrorEnable = source.mirrorEnable;
        this.mirrorActive = source.mirrorActive;
        this.cwob = source.cwob;
        this.cacheFlushModifier = source.cacheFlushModifier;
        this.readAheadMultiplier = source.readAheadMultiplier;
    }

    public CacheFlushModifier getCacheFlushModifier() {
        return cacheFlushModifier;
    }

    public boolean getCwob() {
        return cwob;
    }

    public boolean getMirrorActive() {
        return mirrorActive;
    }

    public boolean getMirrorEnable() {
        return mirrorEnable;
    }

    public int getReadAheadMultiplier() {
        return readAheadMultiplier;
    }

    public boolean getReadCacheActive() {
        return readCacheActive;
    }

    public boolean getReadCacheEnable() {
        return readCacheEnable;
    }

    public boolean getWriteCacheActive() {
        return writeCacheActive;
    }

    public boolean getWriteCacheEnable() {
        return writeCacheEnable;
    }

    public void setCacheFlushModifier(CacheFlushModifier cacheFlushModifier) {
        this.cacheFlushModifier = cacheFlushModifier;
    }

    public void setCwob(boolean cwob) {
        this.cwob = cwob;
    }

    public void setMirrorActive(boolean mirrorActive) {
        this.mirrorActive = mirrorActive;
    }

    public void setMirrorEnable(boolean mirrorEnable) {
        this.mirrorEnable = mirrorEnable;
    }

    public void setReadAheadMultiplier(int readAheadMultiplier) {
        this.readAheadMultiplier = readAheadMultiplier;
    }

    public void setReadCacheActive(boolean readCacheActive) {
        this.readCacheActive = readCacheActive;
    }

    public void setReadCacheEnable(boolean readCacheEnable) {
        this.readCacheEnable = readCacheEnable;
    }

    public void setWriteCacheActive(boolean writeCacheActive) {
        this.writeCacheActive = writeCacheActive;
    }

    public void setWriteCacheEnable(boolean writeCacheEnable) {
        this.writeCacheEnable = writeCacheEnable;
    }

    /**
     * The seven flags are read back to back as booleans. Moving one here without the same move in
     * xdrEncode gives no error, only flags that land in the wrong fields.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        readCacheEnable = stream.getBoolean();
        readCacheActive = stream.getBoolean();
        writeCacheEnable = stream.getBoolean();
        writeCacheActive = stream.getBoolean();
        mirrorEnable = stream.getBoolean();
        mirrorActive = stream.getBoolean();
        cwob = stream.getBoolean();
        cacheFlushModifier.xdrDecode(stream);
        readAheadMultiplier = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putBoolean(readCacheEnable);
        stream.putBoolean(readCacheActive);
        stream.putBoolean(writeCacheEnable);
        stream.putBoolean(writeCacheActive);
        stream.putBoolean(mirrorEnable);
        stream.putBoolean(mirrorActive);
        stream.putBoolean(cwob);
        cacheFlushModifier.xdrEncode(stream);
        stream.putInt(readAheadMultiplier);
    }
}
