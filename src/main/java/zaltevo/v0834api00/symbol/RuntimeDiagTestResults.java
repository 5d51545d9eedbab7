/*
 * Moves one test result as four wire fields in a fixed order: test id, channel, level and status.
 * The three nested records are decoded into the objects this instance holds, with the channel read
 * as a plain int between the first two, and xdrEncode writes the same order. RuntimeDiagResults
 * makes a fresh instance per list element before decoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagTestResults: the result of one run-time diagnostic test
 * on one channel.
 */
public class RuntimeDiagTestResults implements XDRType, SYMbolAPIConstants {
    private RuntimeDiagTestID testID = new RuntimeDiagTestID();
    private int channel;
    private RuntimeDiagTestLevel testLevel = new RuntimeDiagTestLevel();
    private RuntimeDiagTestStatus testStatus = new RuntimeDiagTestStatus();

    public RuntimeDiagTestResults() {
    }

    /**
     * The copy shares the three nested objects with the source, so decoding into one changes the
     * other; only channel is copied by value.
     */
    public RuntimeDiagTestResults(RuntimeDiagTestResults source) {
        this.testID = source.testID;
        this.channel = source.channel;
        this.testLevel = source.testLevel;
        this.testStatus = source.testStatus;
    }

    public int getChannel() {
        return channel;
    }

    public RuntimeDiagTestID getTestID() {
        return testID;
    }

    public RuntimeDiagTestLevel getTestLevel() {
        return testLevel;
    }

    public RuntimeDiagTestStatus getTestStatus() {
        return testStatus;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setTestID(RuntimeDiagTestID testID) {
        this.testID = testID;
    }

    public void setTestLevel(RuntimeDiagTestLevel testLevel) {
        this.testLevel = testLevel;
    }

    public void setTestStatus(RuntimeDiagTestStatus testStatus) {
        this.testStatus = testStatus;
    }

    /**
     * The channel must be read after the test id and before the level, matching xdrEncode, or
     * every later field is misread.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        testID.xdrDecode(stream);
        channel = stream.getInt();
        testLevel.xdrDecode(stream);
        testStatus.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        testID.xdrEncode(stream);
        stream.putInt(channel);
        testLevel.xdrEncode(stream);
        testStatus.xdrEncode(stream);
    }
}
