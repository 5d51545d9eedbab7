/*
 * Holds a counted list of failure entries, encoded as an int count followed by each entry in
 * order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FailureTypeList: the failures the array needs recovered from.
 */
public class FailureTypeList implements XDRType, SYMbolAPIConstants {
    private FailureTypeEntry[] failures;

    public FailureTypeList() {
    }

    public FailureTypeList(FailureTypeList source) {
        this.failures = source.failures;
    }

    public FailureTypeEntry[] getFailures() {
        return failures;
    }

    public void setFailures(FailureTypeEntry[] failures) {
        this.failures = failures;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The count read from the stream sizes the array directly. A negative count throws
        // NegativeArraySizeException, and a count of zero gives an empty array rather than null.
        failures = new FailureTypeEntry[stream.getInt()];
        for (int i = 0; i < failures.length; i++) {
            failures[i] = new FailureTypeEntry();
            failures[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null array is sent as count 0, so it decodes back as an empty array.
        stream.putInt(failures == null ? 0 : failures.length);
        for (int i = 0; failures != null && i < failures.length; i++) {
            failures[i].xdrEncode(stream);
        }
    }
}
