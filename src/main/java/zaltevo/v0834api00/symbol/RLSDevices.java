/*
 * Lists the controllers, drives and esms that an RLS request targets. It sends them as three
 * counted arrays in that order, each a count followed by that many element encodings.
 * RLSCommandDescriptor embeds it for RLS_GET_DEVICES. Decoding always yields non-null arrays while
 * encoding treats null as empty, so a null field comes back from a round trip as a zero-length
 * array.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;
import java.util.ArrayList;

public class RLSDevices implements XDRType, SYMbolAPIConstants
{

  private ControllerRef[] controllers;
  private DriveRef[] drives;
  private ComponentRef[] esms;

  
  
  public RLSDevices() {
  }

  /**
   * Shares the three arrays with the source rather than copying them.
   */
  public RLSDevices(RLSDevices that) {
     this.controllers = that.controllers;
     this.drives = that.drives;
     this.esms = that.esms;
  }

  public ControllerRef[] getControllers() {
     return this.controllers;
  }

  public DriveRef[] getDrives() {
     return this.drives;
  }

  public ComponentRef[] getEsms() {
     return this.esms;
  }

  public void setControllers(ControllerRef[] val) {
     this.controllers = val;
  }

  public void setDrives(DriveRef[] val) {
     this.drives = val;
  }

  public void setEsms(ComponentRef[] val) {
     this.esms = val;
  }


  /**
   * Each section reads its count first, and a count of zero or below stores an empty array. Every
   * element is a fresh ref object, decoded in place before it is added to the list.
   */
  public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        int len;
        int index;
        ArrayList list;
        len = xdrIn.getInt();
        list = new ArrayList();
        for (index = 0; index < len; ++index)
        {
            ControllerRef ref = new ControllerRef();
            ref.xdrDecode(xdrIn);
            list.add(ref);
        }
        // Passing a typed array to toArray makes the result a ControllerRef[], so the cast holds;
        // three decoded refs, for example, give an array of length 3.
        this.controllers = (ControllerRef[]) list.toArray(new ControllerRef[list.size()]);
        len = xdrIn.getInt();
        list = new ArrayList();
        for (index = 0; index < len; ++index)
        {
            DriveRef ref = new DriveRef();
            ref.xdrDecode(xdrIn);
            list.add(ref);
        }
        this.drives = (DriveRef[]) list.toArray(new DriveRef[list.size()]);
        len = xdrIn.getInt();
        list = new ArrayList();
        for (index = 0; index < len; ++index)
        {
            ComponentRef ref = new ComponentRef();
            ref.xdrDecode(xdrIn);
            list.add(ref);
        }
        this.esms = (ComponentRef[]) list.toArray(new ComponentRef[list.size()]);
  }
  /**
   * Writes counts and elements in the same section order that xdrDecode reads them. Reordering the
   * sections in only one of the two methods would misalign every field after the first.
   */
  public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        int len;
        int index;
        len = 0;
        if (controllers != null)
        {
            len = controllers.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index)
        {
            controllers[index].xdrEncode(xdrOut);
        }
        len = 0;
        if (drives != null)
        {
            len = drives.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index)
        {
            drives[index].xdrEncode(xdrOut);
        }
        len = 0;
        if (esms != null)
        {
            len = esms.length;
        }
        xdrOut.putInt(len);
        for (index = 0; index < len; ++index)
        {
            esms[index].xdrEncode(xdrOut);
        }
  }
}
