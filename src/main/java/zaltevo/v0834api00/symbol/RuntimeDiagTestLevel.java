/*
 * Wraps the int level of a diagnostic test result, sent and received as a single int; neither
 * decoding nor setting limits it to the two constants.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class RuntimeDiagTestLevel: where a run-time diagnostic test ran.
 */
public class RuntimeDiagTestLevel implements XDRType, SYMbolAPIConstants {
    public static final int DIAG_LEVEL_INTERNAL = 0;
    public static final int DIAG_LEVEL_EXTERNAL = 1;

    /**
     * Defaults to 0, DIAG_LEVEL_INTERNAL, so an undecoded instance reads as internal.
     */
    private int value;

    public RuntimeDiagTestLevel() {
    }

    public RuntimeDiagTestLevel(int value) {
        this.value = value;
    }

    public RuntimeDiagTestLevel(RuntimeDiagTestLevel that) {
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
