/*
 * Pairs a return code with an object reference; both are nested records, written code first, and
 * decoded into the objects this instance already holds.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ReturnCodeWithRef: a return code and the reference of the object made.
 */
public class ReturnCodeWithRef implements XDRType, SYMbolAPIConstants {
    private ReturnCode returnCode = new ReturnCode();
    private SYMbolRef ref = new SYMbolRef();

    public ReturnCodeWithRef() {
    }

    /**
     * Shares both objects with the source, so a later xdrDecode into either instance changes both.
     */
    public ReturnCodeWithRef(ReturnCodeWithRef source) {
        this.returnCode = source.returnCode;
        this.ref = source.ref;
    }

    public SYMbolRef getRef() {
        return ref;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public void setRef(SYMbolRef ref) {
        this.ref = ref;
    }

    public void setReturnCode(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The reference is read even when the return code reports an error, since nothing here
     * branches on the code's value.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        returnCode.xdrDecode(stream);
        ref.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        returnCode.xdrEncode(stream);
        ref.xdrEncode(stream);
    }
}
