/*
 * Holds one diagnostic test outcome as a bare int, which xdrDecode and xdrEncode read and write as
 * a single XDR int.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagTestStatus: the outcome of one run-time diagnostic test.
 */
public class RuntimeDiagTestStatus implements XDRType, SYMbolAPIConstants {
    public static final int DIAG_STATUS_NOT_TESTED = -1;
    public static final int DIAG_STATUS_SUCCESS = 0;
    public static final int DIAG_STATUS_FAILURE = 1;

    /**
     * Nothing checks this against the three constants, so any decoded or set int is kept. The
     * no-argument constructor leaves 0, which reads as DIAG_STATUS_SUCCESS rather than
     * DIAG_STATUS_NOT_TESTED.
     */
    private int value;

    public RuntimeDiagTestStatus() {
    }

    public RuntimeDiagTestStatus(int value) {
        this.value = value;
    }

    public RuntimeDiagTestStatus(RuntimeDiagTestStatus that) {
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
