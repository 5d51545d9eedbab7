/*
 * Serializes two long times followed by a counted array of VolumeStatistics entries. On encode the
 * count precedes the entries; on decode that count sizes a new array whose elements are each
 * created and decoded in turn.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeStatisticsList: the counters of the volumes a controller owns (boot time in seconds, time stamp in milliseconds).
 */
public class VolumeStatisticsList implements XDRType, SYMbolAPIConstants {
    private long bootTime;
    private long timeStamp;
    private VolumeStatistics[] volumeStatistics;

    public VolumeStatisticsList() {
    }

    /**
     * The copy shares the source's array, so replacing an element in one list's array replaces it
     * in the other.
     */
    public VolumeStatisticsList(VolumeStatisticsList source) {
        this.bootTime = source.bootTime;
        this.timeStamp = source.timeStamp;
        this.volumeStatistics = source.volumeStatistics;
    }

    public long getBootTime() {
        return bootTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public VolumeStatistics[] getVolumeStatistics() {
        return volumeStatistics;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVolumeStatistics(VolumeStatistics[] volumeStatistics) {
        this.volumeStatistics = volumeStatistics;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        bootTime = stream.getLong();
        timeStamp = stream.getLong();
        // A count of 0 yields an empty array, not null; a negative count makes the allocation
        // throw NegativeArraySizeException.
        volumeStatistics = new VolumeStatistics[stream.getInt()];
        for (int i = 0; i < volumeStatistics.length; i++) {
            volumeStatistics[i] = new VolumeStatistics();
            volumeStatistics[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(bootTime);
        stream.putLong(timeStamp);
        // A null array is written as count 0 and so comes back from xdrDecode as an empty array.
        // For three entries the output is two longs, the int 3, then three encoded entries, each
        // of which must be non-null.
        stream.putInt(volumeStatistics == null ? 0 : volumeStatistics.length);
        for (int i = 0; volumeStatistics != null && i < volumeStatistics.length; i++) {
            volumeStatistics[i].xdrEncode(stream);
        }
    }
}
