/*
 * Serializes a list of event log entries as a count followed by each entry in turn.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MelEntryList: event log entries.
 */
public class MelEntryList implements XDRType, SYMbolAPIConstants {
    private MelEntry[] melEntry;

    public MelEntryList() {
    }

    public MelEntryList(MelEntryList source) {
        this.melEntry = source.melEntry;
    }

    public MelEntry[] getMelEntry() {
        return melEntry;
    }

    public void setMelEntry(MelEntry[] melEntry) {
        this.melEntry = melEntry;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The count from the stream sizes the array, and each slot is created fresh before
        // decoding, so decoded entries never share objects.
        melEntry = new MelEntry[stream.getInt()];
        for (int i = 0; i < melEntry.length; i++) {
            melEntry[i] = new MelEntry();
            melEntry[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null list is written as count 0 and comes back as an empty array; a null element would
        // throw NullPointerException.
        stream.putInt(melEntry == null ? 0 : melEntry.length);
        for (int i = 0; melEntry != null && i < melEntry.length; i++) {
            melEntry[i].xdrEncode(stream);
        }
    }
}
