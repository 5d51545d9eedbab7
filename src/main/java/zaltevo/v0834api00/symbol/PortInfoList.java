/*
 * Wraps an int array for the wire as a count followed by that many ints; xdrDecode rebuilds the
 * array from exactly that layout.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class PortInfoList: the per-port data of a minihub, one int per port.
 */
public class PortInfoList implements XDRType, SYMbolAPIConstants {
    /**
     * Starts null, so getPortInfo returns null until a decode or set.
     */
    private int[] portInfo;

    public PortInfoList() {
    }

    public PortInfoList(PortInfoList source) {
        this.portInfo = source.portInfo;
    }

    public int[] getPortInfo() {
        return portInfo;
    }

    public void setPortInfo(int[] portInfo) {
        this.portInfo = portInfo;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // A stream holding 2, 5, 7 yields the array [5, 7]; a count of 0 yields an empty array,
        // never null.
        portInfo = new int[stream.getInt()];
        for (int i = 0; i < portInfo.length; i++) {
            portInfo[i] = stream.getInt();
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        // A null array is written as count 0, so it reads back as an empty array.
        stream.putInt(portInfo == null ? 0 : portInfo.length);
        for (int i = 0; portInfo != null && i < portInfo.length; i++) {
            stream.putInt(portInfo[i]);
        }
    }
}
