/*
 * Holds two 64-bit counters of an array and moves them over XDR as two longs, configuration
 * generation first.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ChangeInfo: the configuration generation and the last critical event of a storage array.
 */
public class ChangeInfo implements XDRType, SYMbolAPIConstants {
    /**
     * A long on both sides of the wire; narrowing it to int would lose the upper 32 bits.
     */
    private long configGeneration;
    private long lastCriticalMelSeqNumber;

    public ChangeInfo() {
    }

    public ChangeInfo(ChangeInfo source) {
        this.configGeneration = source.configGeneration;
        this.lastCriticalMelSeqNumber = source.lastCriticalMelSeqNumber;
    }

    public long getConfigGeneration() {
        return configGeneration;
    }

    public long getLastCriticalMelSeqNumber() {
        return lastCriticalMelSeqNumber;
    }

    public void setConfigGeneration(long configGeneration) {
        this.configGeneration = configGeneration;
    }

    public void setLastCriticalMelSeqNumber(long lastCriticalMelSeqNumber) {
        this.lastCriticalMelSeqNumber = lastCriticalMelSeqNumber;
    }

    /**
     * The order configGeneration then lastCriticalMelSeqNumber must match xdrEncode, because the
     * stream holds only two unlabeled values.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        configGeneration = stream.getLong();
        lastCriticalMelSeqNumber = stream.getLong();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(configGeneration);
        stream.putLong(lastCriticalMelSeqNumber);
    }
}
