/*
 * Describes one diagnostics request as five wire fields in a fixed order: controller reference,
 * test id, channel, the custom-pattern flag and the pattern bytes. xdrEncode writes them in that
 * order and xdrDecode reads them back the same way, with the two nested records decoded in place.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagDescriptor: a run-time diagnostics request: the controller, the test, the
 * drive channel, and whether the given data pattern is used.
 */
public class RuntimeDiagDescriptor implements XDRType, SYMbolAPIConstants {
    private ControllerRef controllerRef = new ControllerRef();
    private RuntimeDiagTestID testID = new RuntimeDiagTestID();
    private int channel;
    /**
     * Only a flag on the wire; nothing in this class ties it to pattern, so the pattern bytes are
     * written and read whether the flag is true or false.
     */
    private boolean customPattern;
    /**
     * Starts null until set or decoded; its length travels on the stream with it.
     */
    private byte[] pattern;

    public RuntimeDiagDescriptor() {
    }

    /**
     * Shares controllerRef, testID and the pattern array with the source; channel and the flag are
     * copied by value.
     */
    public RuntimeDiagDescriptor(RuntimeDiagDescriptor source) {
        this.controllerRef = source.controllerRef;
        this.testID = source.testID;
        this.channel = source.channel;
        this.customPattern = source.customPattern;
        this.pattern = source.pattern;
    }

    public int getChannel() {
        return channel;
    }

    public ControllerRef getControllerRef() {
        return controllerRef;
    }

    public boolean getCustomPattern() {
        return customPattern;
    }

    public byte[] getPattern() {
        return pattern;
    }

    public RuntimeDiagTestID getTestID() {
        return testID;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setControllerRef(ControllerRef controllerRef) {
        this.controllerRef = controllerRef;
    }

    public void setCustomPattern(boolean customPattern) {
        this.customPattern = customPattern;
    }

    public void setPattern(byte[] pattern) {
        this.pattern = pattern;
    }

    public void setTestID(RuntimeDiagTestID testID) {
        this.testID = testID;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        controllerRef.xdrDecode(stream);
        testID.xdrDecode(stream);
        channel = stream.getInt();
        customPattern = stream.getBoolean();
        pattern = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        controllerRef.xdrEncode(stream);
        testID.xdrEncode(stream);
        stream.putInt(channel);
        stream.putBoolean(customPattern);
        stream.putVariableOpaque(pattern);
    }
}
