/*
 * Carries the array's limits as a flat run of ints, with two count-prefixed int arrays,
 * cacheBlockSizes and supportedSegSizes, in the middle. xdrDecode and xdrEncode walk the fields in
 * one fixed order: seven scalar limits, each array as length then elements, then four more
 * scalars. XDR has no field names, so adding, dropping or reordering a field must be done
 * identically in both methods, or every later value shifts. Nothing checks the values; they pass
 * through as read or set.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FeatureParams: limits and supported values of the storage array.
 */
public class FeatureParams implements XDRType, SYMbolAPIConstants {
    private int maxVolumes;
    private int maxSnapshots;
    private int maxSnapshotsPerBase;
    private int maxMirrors;
    private int maxPartitionCount;
    private int maxMappingsPerVolume;
    private int mappableLUNCount;
    /**
     * Starting both arrays at length zero means a fresh instance encodes them as empty lists
     * without reaching the null branch in xdrEncode.
     */
    private int[] cacheBlockSizes = new int[0];
    private int[] supportedSegSizes = new int[0];
    /**
     * Sent as its own int after the arrays and not derived from supportedSegSizes.length; the code
     * does not keep the two consistent.
     */
    private int numStandardSegSizes;
    private int maxReadAheadMultiplier;
    private int minMediaScanPeriod;
    private int maxMediaScanPeriod;

    public FeatureParams() {
    }

    /**
     * The arrays are shared with source rather than copied, so editing an element through one
     * instance shows in the other.
     */
    public FeatureParams(FeatureParams source) {
        this.maxVolumes = source.maxVolumes;
        this.maxSnapshots = source.maxSnapshots;
        this.maxSnapshotsPerBase = source.maxSnapshotsPerBase;
        this.maxMirrors = source.maxMirrors;
        this.maxPartitionCount = source.maxPartitionCount;
        this.maxMappingsPerVolume = source.maxMappingsPerVolume;
        this.mappableLUNCount = source.mappableLUNCount;
        this.cacheBlockSizes = source.cacheBlockSizes;
        this.supportedSegSizes = source.supportedSegSizes;
        this.numStandardSegSizes = source.numStandardSegSizes;
        this.maxReadAheadMultiplier = source.maxReadAheadMultiplier;
        this.minMediaScanPeriod = source.minMediaScanPeriod;
        this.maxMediaScanPeriod = source.maxMediaScanPeriod;
    }

    public int[] getCacheBlockSizes() {
        return cacheBlockSizes;
    }

    public int getMappableLUNCount() {
        return mappableLUNCount;
    }

    public int getMaxMappingsPerVolume() {
        return maxMappingsPerVolume;
    }

    public int getMaxMediaScanPeriod() {
        return maxMediaScanPeriod;
    }

    public int getMaxMirrors() {
        return maxMirrors;
    }

    public int getMaxPartitionCount() {
        return maxPartitionCount;
    }

    public int getMaxReadAheadMultiplier() {
        return maxReadAheadMultiplier;
    }

    public int getMaxSnapshots() {
        return maxSnapshots;
    }

    public int getMaxSnapshotsPerBase() {
        return maxSnapshotsPerBase;
    }

    public int getMaxVolumes() {
        return maxVolumes;
    }

    public int getMinMediaScanPeriod() {
        return minMediaScanPeriod;
    }

    public int getNumStandardSegSizes() {
        return numStandardSegSizes;
    }

    public int[] getSupportedSegSizes() {
        return supportedSegSizes;
    }

    public void setCacheBlockSizes(int[] cacheBlockSizes) {
        this.cacheBlockSizes = cacheBlockSizes;
    }

    public void setMappableLUNCount(int mappableLUNCount) {
        this.mappableLUNCount = mappableLUNCount;
    }

    public void setMaxMappingsPerVolume(int maxMappingsPerVolume) {
        this.maxMappingsPerVolume = maxMappingsPerVolume;
    }

    public void setMaxMediaScanPeriod(int maxMediaScanPeriod) {
        this.maxMediaScanPeriod = maxMediaScanPeriod;
    }

    public void setMaxMirrors(int maxMirrors) {
        this.maxMirrors = maxMirrors;
    }

    public void setMaxPartitionCount(int maxPartitionCount) {
        this.maxPartitionCount = maxPartitionCount;
    }

    public void setMaxReadAheadMultiplier(int maxReadAheadMultiplier) {
        this.maxReadAheadMultiplier = maxReadAheadMultiplier;
    }

    public void setMaxSnapshots(int maxSnapshots) {
        this.maxSnapshots = maxSnapshots;
    }

    public void setMaxSnapshotsPerBase(int maxSnapshotsPerBase) {
        this.maxSnapshotsPerBase = maxSnapshotsPerBase;
    }

    public void setMaxVolumes(int maxVolumes) {
        this.maxVolumes = maxVolumes;
    }

    public void setMinMediaScanPeriod(int minMediaScanPeriod) {
        this.minMediaScanPeriod = minMediaScanPeriod;
    }

    public void setNumStandardSegSizes(int numStandardSegSizes) {
        this.numStandardSegSizes = numStandardSegSizes;
    }

    public void setSupportedSegSizes(int[] supportedSegSizes) {
        this.supportedSegSizes = supportedSegSizes;
    }

    /**
     * Fields are assigned one by one as read, so if a read throws RPCError midway, the object
     * holds a mix of new and old values.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        maxVolumes = stream.getInt();
        maxSnapshots = stream.getInt();
        maxSnapshotsPerBase = stream.getInt();
        maxMirrors = stream.getInt();
        maxPartitionCount = stream.getInt();
        maxMappingsPerVolume = stream.getInt();
        mappableLUNCount = stream.getInt();
        int cacheBlockSizesSize;
        // Each array is a length followed by that many ints. For example, cache block sizes {4, 8,
        // 16} arrive as 3, 4, 8, 16. A negative length makes the allocation throw
        // NegativeArraySizeException.
        cacheBlockSizesSize = stream.getInt();
        // A new array replaces the old one, so an array fetched earlier through getCacheBlockSizes
        // keeps its old contents.
        cacheBlockSizes = new int[cacheBlockSizesSize];
        for (int i = 0; i < cacheBlockSizesSize; i++) {
            cacheBlockSizes[i] = stream.getInt();
        }
        int supportedSegSizesSize;
        supportedSegSizesSize = stream.getInt();
        supportedSegSizes = new int[supportedSegSizesSize];
        for (int i = 0; i < supportedSegSizesSize; i++) {
            supportedSegSizes[i] = stream.getInt();
        }
        // The last four scalars come only after both arrays are consumed, so their position in the
        // stream depends on the two lengths read above.
        numStandardSegSizes = stream.getInt();
        maxReadAheadMultiplier = stream.getInt();
        minMediaScanPeriod = stream.getInt();
        maxMediaScanPeriod = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(maxVolumes);
        stream.putInt(maxSnapshots);
        stream.putInt(maxSnapshotsPerBase);
        stream.putInt(maxMirrors);
        stream.putInt(maxPartitionCount);
        stream.putInt(maxMappingsPerVolume);
        stream.putInt(mappableLUNCount);
        int cacheBlockSizesSize;
        // A null array, possible after setCacheBlockSizes(null), is written as length 0 and so
        // comes back from decode as an empty array.
        cacheBlockSizesSize = cacheBlockSizes == null ? 0 : cacheBlockSizes.length;
        stream.putInt(cacheBlockSizesSize);
        for (int i = 0; i < cacheBlockSizesSize; i++) {
            stream.putInt(cacheBlockSizes[i]);
        }
        int supportedSegSizesSize;
        // The same null rule applies here: null goes out as length 0.
        supportedSegSizesSize = supportedSegSizes == null ? 0 : supportedSegSizes.length;
        stream.putInt(supportedSegSizesSize);
        for (int i = 0; i < supportedSegSizesSize; i++) {
            stream.putInt(supportedSegSizes[i]);
        }
        // Written exactly as set, even when it exceeds the length of supportedSegSizes.
        stream.putInt(numStandardSegSizes);
        stream.putInt(maxReadAheadMultiplier);
        stream.putInt(minMediaScanPeriod);
        stream.putInt(maxMediaScanPeriod);
    }
}
