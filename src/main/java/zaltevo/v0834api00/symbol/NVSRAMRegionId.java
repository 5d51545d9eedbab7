/*
 * Wraps an NVSRAM region identifier as a single int and moves it through XDR as one 4-byte
 * integer. The constants list named identifiers, with -1 meaning every region.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  NVSRAMRegionId
//
//---------------------------------------------------------------------------
public class NVSRAMRegionId implements XDRType, SYMbolAPIConstants
{
   //
   //  constants
   //
   public static final int REGION_ALL_REGIONS              = -1; 
   /**
    * The named identifiers from 232 to 242 are not consecutive: 235 and 239 have no constant.
    * Values outside the list are still stored and sent without checks.
    */
   public static final int REGION_SUBSYSTEM_ID             = 232;
   public static final int REGION_SUBSYSTEM_FAULT_DATA     = 233;
   public static final int REGION_DRIVE_FAULT_DATA         = 234;
   public static final int REGION_HOST_MANAGED_DATA        = 236;
   public static final int REGION_HOST_INTERFACE_DATA      = 237;
   public static final int REGION_USER_CONFIG_DATA         = 238;  
   public static final int REGION_BOOTP_DATA               = 240;
   public static final int REGION_EXT_USER_CONFIG_DATA     = 241;
   public static final int REGION_HOST_TYPE_DEPENDENT_DATA = 242;
   
   //
   //  members
   //
   private int value;
   
   //
   //  methods
   //
   public NVSRAMRegionId()
   {
       // Leaves the value at 0. That matches no listed constant, so an instance that is never set
       // encodes as 0, not as -1.
       super();
   }
   
   public NVSRAMRegionId(int newValue)
   {
       super();
       value = newValue;
   }
   
   public NVSRAMRegionId(NVSRAMRegionId previous)
   {
       super();
       value = previous.value;
   }
   
   public int getValue()
   {
       return value;
   }
   
   public void setValue(int newValue)
   {
       value = newValue;
   }
   

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // Accepts any int, including -1, unchanged. The same value comes back out of getValue.
        value = istream.getInt();
    }
    
    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        ostream.putInt(value);
    }
}
