/*
 * Pairs a return code with a block of bytes of any length, written as the code first and the bytes
 * after it; xdrDecode reads them back in the same order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ReturnCodeWithOpaqueData: a return code and the data returned with it.
 */
public class ReturnCodeWithOpaqueData implements XDRType, SYMbolAPIConstants {
    private ReturnCode returnCode = new ReturnCode();
    /**
     * Starts null until a decode or set; the bytes are not interpreted here.
     */
    private byte[] opaqueData;

    public ReturnCodeWithOpaqueData() {
    }

    /**
     * Shares the source's ReturnCode object and byte array rather than copying them.
     */
    public ReturnCodeWithOpaqueData(ReturnCodeWithOpaqueData source) {
        this.returnCode = source.returnCode;
        this.opaqueData = source.opaqueData;
    }

    public byte[] getOpaqueData() {
        return opaqueData;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public void setOpaqueData(byte[] opaqueData) {
        this.opaqueData = opaqueData;
    }

    public void setReturnCode(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        returnCode.xdrDecode(stream);
        opaqueData = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        returnCode.xdrEncode(stream);
        stream.putVariableOpaque(opaqueData);
    }
}
