/*
 * Decodes and encodes a reply that lists mirror volume candidates, followed by a return code and a
 * remote configuration generation number. On the wire, an element count comes first, then that
 * many candidates in the MirrorVolumeCandidate format, then the return code, then a 64-bit
 * generation. Decoding always builds a new array, while the return code is decoded into its
 * existing object.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

import java.util.ArrayList;

//---------------------------------------------------------------------------
//
//  MirrorVolumeCandidateList
//
//---------------------------------------------------------------------------
public class MirrorVolumeCandidateList implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private MirrorVolumeCandidate[] mirrorVolumeCandidate;
    /**
     * Decoded in place after the candidates, so it must stay non-null. Replacing it through
     * setReturnCode also replaces the object that a copy made earlier still points to.
     */
    private ReturnCode              returnCode = new ReturnCode();
    /**
     * Written and read as an 8-byte hyper after the return code, at the very end of the record.
     */
    private long                    remoteCfgGeneration; 

    //
    //  methods
    //
    public MirrorVolumeCandidateList()
    {
        super();
    }

    public MirrorVolumeCandidateList(MirrorVolumeCandidateList previous)
    {
        super();
        mirrorVolumeCandidate   = previous.mirrorVolumeCandidate;
        returnCode              = previous.returnCode;
        remoteCfgGeneration     = previous.remoteCfgGeneration; 
    }

    public MirrorVolumeCandidate[]          getMirrorVolumeCandidate()
    {
        return mirrorVolumeCandidate;
    }

    public long                             getRemoteCfgGeneration()
    {
        return remoteCfgGeneration;
    }
            
    public ReturnCode                       getReturnCode()
    {
        return returnCode;
    }
    

    public void                             setMirrorVolumeCandidate(MirrorVolumeCandidate[] value)
    {
        mirrorVolumeCandidate = value;
    }

    public void                             setRemoteCfgGeneration(long value)
    {
        remoteCfgGeneration = value;
    }
    
    public void                             setReturnCode(ReturnCode value)
    {
        returnCode = value;
    }

    

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The count on the wire decides how many candidates are read before the return code. A
        // wrong count misaligns everything after it.
        int elementCount = istream.getInt();

        ArrayList<MirrorVolumeCandidate> candidates = new ArrayList<MirrorVolumeCandidate>();

        // A count of zero or a negative count runs no iterations, so the result is an empty array
        // rather than an error.
        for  (int index = 0; index < elementCount; index++)
        {
            MirrorVolumeCandidate candidate = new MirrorVolumeCandidate();
            candidate.xdrDecode(istream);
            candidates.add(candidate);
        } 

        // Always produces an array, never null. For example, a count of 2 yields an array of
        // length 2 that holds new candidate objects.
        mirrorVolumeCandidate  = candidates.toArray(new MirrorVolumeCandidate[candidates.size()]);
             
        // The return code comes after the list, so it cannot be read until every candidate has
        // been consumed.
        returnCode.xdrDecode(istream);

        remoteCfgGeneration = istream.getLong();

    }


    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        // A null array is written as a count of 0. Encoding null and then decoding the result
        // therefore gives back an empty array, not null. A null element inside the array throws
        // NullPointerException at the loop below.
        int elementCount = (mirrorVolumeCandidate == null ) ? 0 : mirrorVolumeCandidate.length;
        
        ostream.putInt(elementCount);
        
        for (int index = 0; index < elementCount; index++)
        {
            mirrorVolumeCandidate[index].xdrEncode(ostream);
        }
        
        returnCode.xdrEncode(ostream);

        ostream.putLong(remoteCfgGeneration);
    }
}
