/*
 * Wraps one int naming a diagnostic test, sent and received as a single int with no range check,
 * so values beyond the four constants pass through unchanged.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagTestID: the run-time diagnostic test to run or reported.
 */
public class RuntimeDiagTestID implements XDRType, SYMbolAPIConstants {
    public static final int DIAG_TEST_ALL = 0;
    public static final int DIAG_TEST_READ = 1;
    public static final int DIAG_TEST_LOOPBACK = 2;
    public static final int DIAG_TEST_WRITE = 3;

    /**
     * Defaults to 0, which is DIAG_TEST_ALL, so a new instance names that test until set or
     * decoded.
     */
    private int value;

    public RuntimeDiagTestID() {
    }

    public RuntimeDiagTestID(int value) {
        this.value = value;
    }

    public RuntimeDiagTestID(RuntimeDiagTestID that) {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
