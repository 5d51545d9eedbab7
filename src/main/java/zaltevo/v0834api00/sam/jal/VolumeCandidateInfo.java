package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.VolumeCandidate;

// A top level object to represent a VolumeCandidate in the graph.

public class VolumeCandidateInfo extends VolumeCandidate {

    private DriveInfo []                m_DriveInfo;
    private ManagementObjectReference []m_DriveRef;
    private FreeExtentInfo              m_FreeExtentInfo;
    private ManagementObjectReference   m_FreeExtentRef;
    
    public VolumeCandidateInfo(VolumeCandidate 	volCandidate,
    						   StorageArrayInfo storageArrayInfo) throws ManagementOperationFailedException {
    
    	super(volCandidate);
    	
    	// Prep our data members.
    	
    	m_DriveInfo     = null;
    	m_FreeExtentInfo = null;
    	
    	// Resolve the reference graph now for this object.  Build
    	// references to the appropriate objects.    	    
    	
        resolveReferences(volCandidate, storageArrayInfo);
        
    } // VolumeCandidateInfo ctor.
    
    // Our extension to the base class.
    
    public DriveInfo [] getDriveInfos() {
        return m_DriveInfo;
    }	// getDriveInfos
    
    public FreeExtentInfo getFreeExtentInfo() {
       	return m_FreeExtentInfo;
    }	// getFreeExtentInfo
    
    // Private methods.
    
    private void resolveReferences(VolumeCandidate volCandidate,
    						       StorageArrayInfo storageArrayInfo) throws ManagementOperationFailedException {

        // Make the reference to our free extent.
        
        m_FreeExtentRef = new ManagementObjectReference(volCandidate.getFreeExtentRef().getRefToken());        
                
        if (!m_FreeExtentRef.isNull()) {

            // Find our free extent in the supplied info object.
            
        	FreeExtentInfo [] freeExtentInfos = storageArrayInfo.getFreeExtentInfos();
        	
            for(int i = 0; i < freeExtentInfos.length; i ++) {
                if (m_FreeExtentRef.equals(freeExtentInfos[i].getReference())) {
                    m_FreeExtentInfo = freeExtentInfos[i];
                    break;
                }
            }	//	for
            
            // If we didn't find the FreeExtentInfo throw an exception.
            if ( m_FreeExtentInfo == null ) {
                throw new ManagementOperationFailedException(new JALReturnCode(1001));
            }
        
        }   //  if (!m_FreeExtentRef.isNull())
        
        // Remember the references to our drive objects.
        
        int nDriveRefs;
        DriveRef [] driveRef = volCandidate.getDriveRefList().getDriveRef();
        
        if ( driveRef != null ) 
            nDriveRefs = driveRef.length;
        else
        	nDriveRefs = 0;
        
        m_DriveRef = new ManagementObjectReference[nDriveRefs];
        
        for(int i = 0; i < nDriveRefs; i ++) {
            m_DriveRef[i] = new ManagementObjectReference(driveRef[i].getRefToken());
        }	//	for
            
        // Save the DriveInfo object references...
        m_DriveInfo = new DriveInfo[m_DriveRef.length];
        
        DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
        
        for(int i = 0; i < m_DriveRef.length; i ++) {
            m_DriveInfo[i] = null;
            for(int j = 0; j < driveInfos.length; j ++) {
                if (m_DriveRef[i].equals(driveInfos[j].getReference())) {
                    m_DriveInfo[i] = driveInfos[j];
                    break;
                }
            }	//	for
            
            // If we didn't find the DriveInfo throw an exception.
            if (m_DriveInfo[i] == null) {
                throw new ManagementOperationFailedException(new JALReturnCode(1001));
            }
        }	//	for
    
    }	//	resolveReferences
    
} // VolumeCandidateInfo class.
