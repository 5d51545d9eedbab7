/*
 * Returns the outcome of a diagnostics run as a status code followed by a counted list of per-test
 * results. Encoding writes the count and then each result; decoding builds the list afresh from
 * that count.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagResults: the overall status of a run-time diagnostics run
 * and the results of its tests (at most MAX_TEST_RESULTS).
 */
public class RuntimeDiagResults implements XDRType, SYMbolAPIConstants {
    private ReturnCode statusCode = new ReturnCode();
    private RuntimeDiagTestResults[] testResults;

    public RuntimeDiagResults() {
    }

    public RuntimeDiagResults(RuntimeDiagResults source) {
        this.statusCode = source.statusCode;
        this.testResults = source.testResults;
    }

    public ReturnCode getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the same object as getStatusCode, so the status can be read under either name.
     */
    public ReturnCode getReturnCode() {
        return statusCode;
    }

    public RuntimeDiagTestResults[] getTestResults() {
        return testResults;
    }

    public void setStatusCode(ReturnCode statusCode) {
        this.statusCode = statusCode;
    }

    public void setTestResults(RuntimeDiagTestResults[] testResults) {
        this.testResults = testResults;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        statusCode.xdrDecode(stream);
        // Each element is a new RuntimeDiagTestResults, so decoded results share no nested objects
        // with earlier ones; a count of 0 gives an empty array.
        testResults = new RuntimeDiagTestResults[stream.getInt()];
        for (int i = 0; i < testResults.length; i++) {
            testResults[i] = new RuntimeDiagTestResults();
            testResults[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        statusCode.xdrEncode(stream);
        // A null list is written as count 0 and decodes back as an empty array; a null element
        // makes encoding throw NullPointerException.
        stream.putInt(testResults == null ? 0 : testResults.length);
        for (int i = 0; testResults != null && i < testResults.length; i++) {
            testResults[i].xdrEncode(stream);
        }
    }
}
