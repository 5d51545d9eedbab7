/*
 * Pairs an NVSRAM region identifier with a host index and carries both over XDR, identifier first
 * and the 4-byte index second.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  NVSRAMRegionIdAndHostIndex
//
//---------------------------------------------------------------------------
public class NVSRAMRegionIdAndHostIndex implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    /**
     * A plain int that defaults to 0 and is sent as is. Its range is not checked here.
     */
    private int            hostIndex;
    
    
    //
    //  methods
    //
    public NVSRAMRegionIdAndHostIndex()
    {
      super();
    }
    
    /**
     * The region identifier object is shared with the source, while the host index is copied by
     * value.
     */
    public NVSRAMRegionIdAndHostIndex(NVSRAMRegionIdAndHostIndex previous)
    {
      super();
      regionId  = previous.regionId;
      hostIndex = previous.hostIndex; 
    }
    
    public int                  getHostIndex()
    {
      return hostIndex;
    }
    
    public NVSRAMRegionId       getRegionId()
    {
      return regionId;
    }
    
    public void                 setHostIndex(int value)
    {
      hostIndex = value;
    }
    
    public void                 setRegionId(NVSRAMRegionId value)
    {
      regionId = value;
    }
    
    
    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The identifier is decoded first into its existing object and then the index. Reversing
        // the order would swap their meanings on the wire.
        regionId.xdrDecode(istream);
        hostIndex = istream.getInt();
    }
    
    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        regionId.xdrEncode(ostream);
        ostream.putInt(hostIndex);
    }
}
