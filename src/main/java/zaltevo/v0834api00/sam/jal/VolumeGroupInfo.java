package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.VolumeGroup;

// A top level object to represent a volume group in the graph.

public class VolumeGroupInfo extends VolumeGroup implements ManagementObjectVersion {
    
    protected    int                        m_VolumeGroupState;		// Other Methods populate this.
    private      ManagementObjectReference  m_Ref;
    private      boolean                    m_ContainsFreeExtents;
    
    // Different values for the volumeGroupState data member.
    // Query this library via the getVolumeGroupState() method.
    
    final public static int VOLUME_GROUP_OPTIMAL = 0;
    final public static int VOLUME_GROUP_DEGRADED = 1;
    final public static int VOLUME_GROUP_FAILED = 2;
    
    public VolumeGroupInfo(VolumeGroup vg) {
    
    	super(vg);  	
    	
        // Capture the reference of the MO.
        
        m_VolumeGroupState = VOLUME_GROUP_OPTIMAL;
        
        m_Ref = new ManagementObjectReference(vg.getVolumeGroupRef().getRefToken());

        m_ContainsFreeExtents = false;
        
    } // VolumeGroupInfo ctor.
    
    public boolean isRoot() {
        return false;
        
    } // isRoot
    
    //	Swizzling.
    
    public void swizzleReferences(ObjectGraph graph) {
        // do nothing
    }
    
    public String toString() {
        return "VolumeGroupInfo | " + m_Ref;
        
    } // toString
    
    // Our extensions.
    
    public boolean getContainsFreeExtents() {
        return m_ContainsFreeExtents;
        
    } // getContainsFreeExtents
    
    public ManagementObjectReference getReference() {
        return m_Ref;
        
    } // getReference
    
    public int getVolumeGroupState() {
        return m_VolumeGroupState;
        
    } // getVolumeGroupState
    
    void setContainsFreeExtents(boolean state) {
        m_ContainsFreeExtents = state;
        
    } // setContainsFreeExtents
    
    public void setVolumeGroupState(int vgState) {
        m_VolumeGroupState = vgState;
        
    } // setVolumeGroupState
    
} // VolumeGroupInfo class
