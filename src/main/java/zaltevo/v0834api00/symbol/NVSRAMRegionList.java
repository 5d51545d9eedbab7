/*
 * Carries a list of NVSRAM regions over XDR as an element count followed by each region in turn.
 * Decoding builds a new array of freshly decoded NVSRAMRegion objects, and encoding writes the
 * count and then each element.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

import java.util.ArrayList;

//---------------------------------------------------------------------------
//
//  NVSRAMRegionList
//
//---------------------------------------------------------------------------
public class NVSRAMRegionList implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private NVSRAMRegion[] nvsram;
    
    //
    //  methods
    //
    public NVSRAMRegionList()
    {
        super();
    }
    
    public NVSRAMRegionList(NVSRAMRegionList previous)
    {
        super();
        nvsram = previous.nvsram;
    }
    
    public NVSRAMRegion[]       getNvsram()
    {
        return nvsram;
    }
    
    public void                 setNvsram(NVSRAMRegion[] value)
    {
        nvsram = value;
    }

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The count read here fixes how many regions are decoded. Zero or a negative value leaves
        // the array empty.
        int elementCount = istream.getInt();

        ArrayList<NVSRAMRegion> regions = new ArrayList<NVSRAMRegion>();

        for  (int index = 0; index < elementCount; index++)
        {
            NVSRAMRegion region = new NVSRAMRegion();
            region.xdrDecode(istream);
            regions.add(region);
        } 

        // The result is never null. A count of 3 yields a new array of three independently decoded
        // regions.
        nvsram  = regions.toArray(new NVSRAMRegion[regions.size()]);
             
    }
    
    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        // A null list is sent as count 0, so after decoding on the other side it becomes an empty
        // array, not null.
        int elementCount = (nvsram == null ) ? 0 : nvsram.length;

        ostream.putInt(elementCount);

        for (int index = 0; index < elementCount; index++)
        {
            // Each element must be non-null, or encoding stops with NullPointerException after the
            // count and earlier elements have already been written.
            nvsram[index].xdrEncode(ostream);
        }
    }
}
