/*
 * Pairs an NVSRAM region identifier with that region's raw bytes and carries the two as one XDR
 * unit. NVSRAMRegionList holds these as its elements, and each one encodes the identifier first
 * and the data second.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  NVSRAMRegion
//
//---------------------------------------------------------------------------
public class NVSRAMRegion implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    /**
     * Holds the region content as opaque bytes, which are never interpreted here. Its length
     * travels with it on the wire, so regions of any size, including empty ones, use the same
     * layout.
     */
    private byte[]         regionData;
    
    // 
    //  methods
    // 
    public NVSRAMRegion()
    {
        super();
    }

    /**
     * Shares the identifier object and the data array with the source, so changing the bytes of
     * one changes the other.
     */
    public NVSRAMRegion(NVSRAMRegion previous)
    {
        super();
        
        regionId = previous.regionId;
        regionData = previous.regionData;
    }
    
    public byte[]               getRegionData()
    {
        return regionData;
    }
    
    public NVSRAMRegionId       getRegionId()
    {
        return regionId;
    }

    public void                 setRegionData(byte[] value)
    {
        regionData = value;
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
        regionId.xdrDecode(istream);
        // Reads a 4-byte length and then that many bytes, padded to a multiple of four. For
        // example, 6 bytes of data take 4 + 6 + 2 = 12 bytes of stream.
        regionData = istream.getVariableOpaque();
    }
    
    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        regionId.xdrEncode(ostream);
        ostream.putVariableOpaque(regionData);
    }
}
