/*
 * Wraps an array of VolumeCandidate and sends it as a count followed by each candidate's own
 * encoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCandidateList: the volume candidates the array offers.
 */
public class VolumeCandidateList implements XDRType, SYMbolAPIConstants {
    private VolumeCandidate[] candidates;

    public VolumeCandidateList() {
    }

    public VolumeCandidateList(VolumeCandidateList source) {
        this.candidates = source.candidates;
    }

    public VolumeCandidate[] getCandidates() {
        return candidates;
    }

    public void setCandidates(VolumeCandidate[] candidates) {
        this.candidates = candidates;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The count that is read sizes the array directly: zero gives an empty array, and a
        // negative count throws NegativeArraySizeException.
        candidates = new VolumeCandidate[stream.getInt()];
        for (int i = 0; i < candidates.length; i++) {
            candidates[i] = new VolumeCandidate();
            candidates[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null array is sent as count 0 and the loop guard skips it, so null decodes on the
        // other side as an empty array; a null element still throws.
        stream.putInt(candidates == null ? 0 : candidates.length);
        for (int i = 0; candidates != null && i < candidates.length; i++) {
            candidates[i].xdrEncode(stream);
        }
    }
}
