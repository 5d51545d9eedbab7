/*
 * Describes one remote volume offered as a mirror candidate: its world wide name, user label,
 * capacity and RAID level. xdrDecode and xdrEncode move these four fields over XDR in one fixed
 * order, and MirrorVolumeCandidateList uses them as its elements.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorVolumeCandidate
//
//---------------------------------------------------------------------------
public class MirrorVolumeCandidate implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private byte[]             remoteVolWWN;
    /**
     * The label and RAID level are built at construction so that xdrDecode can fill them in place.
     * They must not be set to null before a decode or encode.
     */
    private UserAssignedLabel  remoteVolLabel = new UserAssignedLabel();
    /**
     * Sent as an 8-byte XDR hyper, so values beyond the int range are kept intact.
     */
    private long               capacity;
    private RAIDLevel          raidLevel = new RAIDLevel();

    //
    //  methods
    //
    public MirrorVolumeCandidate()
    {
        super();
    }

    /**
     * A shallow copy: the WWN array, label and RAID level objects are shared with the source
     * instance.
     */
    public MirrorVolumeCandidate(MirrorVolumeCandidate previous)
    {
        super();
        remoteVolWWN    = previous.remoteVolWWN;
        remoteVolLabel  = previous.remoteVolLabel;
        capacity        = previous.capacity;
        raidLevel       = previous.raidLevel;
    }

    public long                 getCapacity()
    {
        return capacity;
    }
            
    public RAIDLevel            getRaidLevel()
    {
        return raidLevel;
    }
    
    
    public UserAssignedLabel    getRemoteVolLabel()
    {
        return remoteVolLabel;
    }
    
    public byte[]               getRemoteVolWWN()
    {
        return remoteVolWWN;
    }
    

    public void setCapacity(long value)
    {
        capacity =  value;
    }

    public void setRaidLevel(RAIDLevel value)
    {
        raidLevel = value;
    }

    public void setRemoteVolLabel(UserAssignedLabel value)
    {
        remoteVolLabel = value;
    }

    public void setRemoteVolWWN(byte[] value)
    {
        remoteVolWWN = value;
    }

    

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // The WWN is read as a length-prefixed opaque, so its size comes from the stream. A 0
        // length gives an empty array, and the capacity then begins right after the 4-byte length
        // word.
        remoteVolWWN   = istream.getVariableOpaque();
        remoteVolLabel.xdrDecode(istream);
        capacity       = istream.getLong();
        raidLevel.xdrDecode(istream);
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        ostream.putVariableOpaque(remoteVolWWN);
        remoteVolLabel.xdrEncode(ostream);
        ostream.putLong(capacity);
        raidLevel.xdrEncode(ostream);
    }
}
