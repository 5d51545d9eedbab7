/*
 * Holds the outcome of an RLS run and sends it over XDR as a return code, the overall RLS time as
 * a long, then three counted RLSData arrays for controllers, drives and esms. Decoding builds each
 * array through decodeRLSDataArray. Encoding writes the matching count-and-elements form inline
 * and treats a null array as empty.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;
import java.util.ArrayList;

/**
 * 
 * overall RLS results including the return code,
 *      the overall RLS time and the RLS data for each
 *      controller, drive and ESM.
 */
public class RLSResults implements XDRType, SYMbolAPIConstants {

    /**
     * Decoded in place, so the object returned by getReturnCode is refilled by each xdrDecode.
     */
    private ReturnCode returnCode = new ReturnCode();
    private long overallRLSTime;
    private RLSData[] controllers;
    private RLSData[] drives;
    private RLSData[] esms;

    public RLSResults() {
    }

    /**
     * Shares the return code object and the three arrays with the source instead of copying them.
     */
    public RLSResults(RLSResults that) {
        this.returnCode = that.returnCode;
        this.overallRLSTime = that.overallRLSTime;
        this.controllers = that.controllers;
        this.drives = that.drives;
        this.esms = that.esms;
    }

    public RLSData[] getControllers() {
        return this.controllers;
    }

    public RLSData[] getDrives() {
        return this.drives;
    }

    public RLSData[] getEsms() {
        return this.esms;
    }

    public long getOverallRLSTime() {
        return this.overallRLSTime;
    }

    public ReturnCode getReturnCode() {
        return this.returnCode;
    }

    public void setControllers(RLSData[] val) {
        this.controllers = val;
    }

    public void setDrives(RLSData[] val) {
        this.drives = val;
    }

    public void setEsms(RLSData[] val) {
        this.esms = val;
    }

    public void setOverallRLSTime(long val) {
        this.overallRLSTime = val;
    }

    public void setReturnCode(ReturnCode val) {
        this.returnCode = val;
    }

    /**
     * The return code and the time must be read before the arrays, matching xdrEncode; otherwise
     * the first array count would be taken from the wrong bytes.
     */
    public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        this.returnCode.xdrDecode(xdrIn);
        this.overallRLSTime = xdrIn.getLong();
        this.controllers = decodeRLSDataArray(xdrIn);
        this.drives = decodeRLSDataArray(xdrIn);
        this.esms = decodeRLSDataArray(xdrIn);
    }

    /**
     * Reads a count, then decodes that many RLSData records into new objects, one after another. A
     * count of 2 yields two records read back to back, and a count of 0 or below gives an empty
     * array, never null.
     */
    private static RLSData[] decodeRLSDataArray(XDRInputStream xdrIn) throws RPCError {
        int len = xdrIn.getInt();
        ArrayList list = new ArrayList();
        for (int index = 0; index < len; ++index) {
            RLSData data = new RLSData();
            data.xdrDecode(xdrIn);
            list.add(data);
        }
        return (RLSData[]) list.toArray(new RLSData[list.size()]);
    }

    public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        int len;
        int index;
        this.returnCode.xdrEncode(xdrOut);
        xdrOut.putLong(this.overallRLSTime);

        // A null array is sent as count 0, so after a round trip it reads back as an empty array.
        len = 0;
        if (controllers != null) {
            len = controllers.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index) {
            controllers[index].xdrEncode(xdrOut);
        }

        len = 0;
        if (drives != null) {
            len = drives.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index) {
            drives[index].xdrEncode(xdrOut);
        }

        len = 0;
        if (esms != null) {
            len = esms.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index) {
            esms[index].xdrEncode(xdrOut);
        }
    }
}
