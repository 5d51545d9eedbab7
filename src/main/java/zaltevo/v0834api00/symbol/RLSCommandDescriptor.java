/*
 * Carries an RLS command plus the payload that command selects: a channel list for
 * RLS_GET_CHANNELS, a device set for RLS_GET_DEVICES, and nothing for any other code, RLS_GET_ALL
 * included. Both coding methods handle the command first and then branch on its value. The wire
 * order is therefore command then payload, and the command must be set before encoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;
import java.util.ArrayList;

public class RLSCommandDescriptor implements XDRType, SYMbolAPIConstants
{
  private RLSCommand command = new RLSCommand();
  private int[] channels;
  private RLSDevices devices = new RLSDevices();

  
  
  public RLSCommandDescriptor() {
  }

  /**
   * The copy shares the command, channel array and devices objects with the source, so a change
   * made through either one's getters shows in both.
   */
  public RLSCommandDescriptor(RLSCommandDescriptor that) {
     this.command = that.command;
     this.channels = that.channels;
     this.devices = that.devices;
  }

  public int[] getChannels() {
     return this.channels;
  }

  public RLSCommand getCommand() {
     return this.command;
  }

  public RLSDevices getDevices() {
     return this.devices;
  }

  public void setChannels(int[] val) {
     this.channels = val;
  }

  public void setCommand(RLSCommand val) {
     this.command = val;
  }

  public void setDevices(RLSDevices val) {
     this.devices = val;
  }



  /**
   * Decodes into the existing command object; for a code with no payload, channels and devices
   * keep whatever they held before.
   */
  public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
    this.command.xdrDecode(xdrIn);

    switch (this.command.getValue())
    {
       
      case RLSCommand.RLS_GET_CHANNELS:  
      {
        // A count of zero or below skips the loop and leaves an empty channel array; for example,
        // a count of 2 reads two ints into an array of length 2.
        int len = xdrIn.getInt();
        ArrayList values = new ArrayList();
        int index = 0;
        for (index = 0; index < len; ++index) {
          values.add(new Integer(xdrIn.getInt()));
        }
        channels = new int[values.size()];
        for (index = 0; index < channels.length; ++index) {
          this.channels[index] = ((Integer) values.get(index)).intValue();
        }
      }
      break;

      case RLSCommand.RLS_GET_DEVICES:
      {
        this.devices.xdrDecode(xdrIn);
      }
      break;

    }
    
  }
  public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
    this.command.xdrEncode(xdrOut);

    switch (this.command.getValue())
    {
       
      case RLSCommand.RLS_GET_CHANNELS:  
      {
        // A null channel array is written as count 0, so it decodes back as an empty array, not
        // null.
        int len = 0;
        if (this.channels != null) {
           len = this.channels.length;
        }
        xdrOut.putInt(len);
        int index = 0;
        for (index = 0; index < len; ++index) {
          xdrOut.putInt(this.channels[index]);
        }
      }
      break;

      case RLSCommand.RLS_GET_DEVICES:
        this.devices.xdrEncode(xdrOut);

      break;

    }
    
  }
}
