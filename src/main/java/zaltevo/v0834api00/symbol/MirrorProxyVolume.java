/*
 * Holds one mirror proxy volume record and converts it to and from XDR for the RPC layer. It keeps
 * a world wide name, handle and capacity, and nested descriptors for local and remote status,
 * role, priority, the managing controller, the base and remote volumes, and an action. xdrDecode
 * fills the fields in a fixed order and xdrEncode writes them in the same order. The two methods
 * must stay in step, because a peer reading the stream finds each field only by its position.
 * Getters and setters hand out and store the very objects held, so callers share state with this
 * record.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorProxyVolume
//
//---------------------------------------------------------------------------
public class MirrorProxyVolume implements XDRType, SYMbolAPIConstants
{
    //
    //  members
    //
    private byte[]                  worldWideName;
    /**
     * The nested fields are created up front because xdrDecode decodes into these existing
     * instances rather than making new ones. If a setter stores null in one of them, the next
     * xdrDecode or xdrEncode throws NullPointerException.
     */
    private MirrorProxyRef          mirrorProxyRef = new MirrorProxyRef();
    private int                     volumeHandle;
    private MirrorProxyStatus       localMirrorStatus = new MirrorProxyStatus();
    private MirrorProxyStatus       remoteMirrorStatus = new MirrorProxyStatus(); 
    private MirrorProxyRole         localRole = new MirrorProxyRole();  
    private MirrorProxyRole         remoteRole = new MirrorProxyRole();
    private MirrorSyncPriority      localPriority = new MirrorSyncPriority();
    private MirrorSyncPriority      peerPriority = new MirrorSyncPriority();
    /**
     * Carried on the wire as a 64-bit XDR hyper through getLong and putLong, so the full long
     * range survives a round trip.
     */
    private long                    usableCapacity;
    private ControllerRef           currentManager = new ControllerRef();
    private AbstractVolRef          baseVolume = new AbstractVolRef();
    private RemoteVolRef            remoteVolRef = new RemoteVolRef();
    private VolumeAction            action = new VolumeAction(); 
    /**
     * reserved1 always takes exactly 12 bytes on the wire with no length prefix, while reserved2
     * carries its own length.
     */
    private byte[]                  reserved1; 
    private byte[]                  reserved2;

    //
    //  methods
    //
    public MirrorProxyVolume()
    {
        super();
    }

    /**
     * Copies references only, so the copy and the original share the byte arrays and every nested
     * object. Decoding into the copy rewrites the shared nested objects in place, so the original
     * sees those changes. The arrays are different, because decoding replaces them with new
     * references.
     */
    public MirrorProxyVolume(MirrorProxyVolume previous)
    {
        super();
        worldWideName   = previous.worldWideName;                 
        mirrorProxyRef  = previous.mirrorProxyRef;
        volumeHandle    = previous.volumeHandle;
        localMirrorStatus  = previous.localMirrorStatus;
        remoteMirrorStatus = previous.remoteMirrorStatus; 
        localRole       = previous.localRole;  
        remoteRole      = previous.remoteRole;                       
        localPriority   = previous.localPriority;
        peerPriority    = previous.peerPriority;                 
        usableCapacity  = previous.usableCapacity;               
        currentManager  = previous.currentManager;                
        baseVolume      = previous.baseVolume;                    
        remoteVolRef    = previous.remoteVolRef;                     
        action          = previous.action;                          
        reserved1       = previous.reserved1;
        reserved2       = previous.reserved2;
    }

    public VolumeAction                     getAction()
    {
        return action;
    }

    public AbstractVolRef                   getBaseVolume()
    {
        return baseVolume;
    }

    public ControllerRef                    getCurrentManager()
    {
        return currentManager;
    }

    public MirrorProxyStatus                getLocalMirrorStatus()
    {
        return  localMirrorStatus;
    }

    public MirrorSyncPriority               getLocalPriority()
    {
        return localPriority;
    } 

    public MirrorProxyRole                  getLocalRole()
    {
        return localRole;
    }

    public MirrorProxyRef                   getMirrorProxyRef()
    {
        return mirrorProxyRef;
    }

    public MirrorSyncPriority               getPeerPriority()
    {
        return peerPriority;
    }

    public MirrorProxyStatus                getRemoteMirrorStatus()
    {
        return remoteMirrorStatus;
    } 

    public MirrorProxyRole                  getRemoteRole()
    {
        return remoteRole;
    }

    public RemoteVolRef                     getRemoteVolRef()
    {
        return remoteVolRef;
    }
    
    public byte[]                           getReserved1()
    {
        return reserved1;
    }
    
    public byte[]                           getReserved2()
    {
        return reserved2;
    } 

    public long                             getUsableCapacity()
    {
        return usableCapacity;
    } 

    public int                              getVolumeHandle()
    {
        return volumeHandle;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to its bytes shows up in this
     * record and in the next encode.
     */
    public byte[]                           getWorldWideName()
    {
        return worldWideName;
    } 
         

    public void setAction(VolumeAction value)
    {
        action = value;
    }
    
    public void setBaseVolume(AbstractVolRef value)
    {
        baseVolume = value;
    }

    public void setCurrentManager(ControllerRef value)
    {
        currentManager = value;
    }

    public void setLocalMirrorStatus(MirrorProxyStatus value)
    {
        localMirrorStatus = value;
    }

    public void setLocalPriority(MirrorSyncPriority value)
    {
        localPriority = value;
    }

    public void setLocalRole(MirrorProxyRole value)
    {
        localRole = value;
    }

    public void setMirrorProxyRef(MirrorProxyRef value)
    {
        mirrorProxyRef = value;
    }

    public void setPeerPriority(MirrorSyncPriority value)
    {
        peerPriority = value;
    }

    public void setRemoteMirrorStatus(MirrorProxyStatus value)
    {
        remoteMirrorStatus = value;
    }

    public void setRemoteRole(MirrorProxyRole value)
    {
        remoteRole = value;
    }

    public void setRemoteVolRef(RemoteVolRef value)
    {
        remoteVolRef = value;
    }

    public void setReserved1(byte[] value)
    {
        reserved1 = value;
    }

    public void setReserved2(byte[] value)
    {
        reserved2 = value;
    }

    public void setUsableCapacity(long value)
    {
        usableCapacity = value;
    }

    public void setVolumeHandle(int value)
    {
        volumeHandle = value;
    }

    public void setWorldWideName(byte[] value)
    {
        worldWideName = value;
    }
         

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // Each call consumes the next item in the stream, so this order is the wire layout. Moving
        // or dropping one step shifts every later field. As an XDR variable opaque, the name is a
        // 4-byte length followed by the bytes, padded to a multiple of four. An 8-byte name
        // therefore takes 12 bytes, and a 5-byte name takes 4 + 5 + 3 = 12.
        worldWideName       = istream.getVariableOpaque();                 
        mirrorProxyRef.xdrDecode(istream);             
        volumeHandle        = istream.getInt();             
        localMirrorStatus.xdrDecode(istream);      
        remoteMirrorStatus.xdrDecode(istream);     
        localRole.xdrDecode(istream);              
        remoteRole.xdrDecode(istream);           
        localPriority.xdrDecode(istream);          
        peerPriority.xdrDecode(istream);          
        usableCapacity      = istream.getLong();           
        currentManager.xdrDecode(istream);       
        baseVolume.xdrDecode(istream);
        remoteVolRef.xdrDecode(istream);         
        action.xdrDecode(istream); 
        // Reads exactly 12 bytes with no length word before them. Since 12 is already a multiple
        // of four, no padding follows.
        reserved1           = istream.getFixedOpaque(12);          
        reserved2           = istream.getVariableOpaque();  
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        // Writes fields in exactly the order xdrDecode reads them, and any new field must be added
        // at the same position in both methods.
        ostream.putVariableOpaque(worldWideName);
        mirrorProxyRef.xdrEncode(ostream);
        ostream.putInt(volumeHandle);
        localMirrorStatus.xdrEncode(ostream);
        remoteMirrorStatus.xdrEncode(ostream);
        localRole.xdrEncode(ostream);
        remoteRole.xdrEncode(ostream);
        localPriority.xdrEncode(ostream);
        peerPriority.xdrEncode(ostream);
        ostream.putLong(usableCapacity);
        currentManager.xdrEncode(ostream);
        baseVolume.xdrEncode(ostream);
        remoteVolRef.xdrEncode(ostream);
        action.xdrEncode(ostream);
        // The declared size of 12 here must match the 12 read in xdrDecode, or the two sides
        // disagree on where reserved2 begins.
        ostream.putFixedOpaque(reserved1, 12);
        ostream.putVariableOpaque(reserved2);
    }
}
