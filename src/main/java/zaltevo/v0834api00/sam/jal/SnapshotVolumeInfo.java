/*
 * Wraps a SnapshotVolume as a node in an object graph, keeping references to its base volume,
 * repository volume and current manager controller. swizzleReferences resolves these references
 * lazily through an ObjectGraph and swizzles each resolved object in turn. It marks the base
 * volume with type 2 and the repository with type 1, and copies this snapshot's repository-full
 * and warning-threshold states onto a repository VolumeInfo. The mapping count is raised by
 * package code through incrementMappings, and the user label is decoded from Unicode on first
 * request.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

public class SnapshotVolumeInfo extends SnapshotVolume implements ManagementObjectVersion 
{
	private ManagementObjectReference m_Ref;
	private ManagementObjectReference m_BaseVolumeRef;
	private Object m_BaseVolumeInfo = null;
	private ManagementObjectReference m_RepositoryVolumeRef;
	private Object m_RepositoryVolumeInfo = null;
	private int m_NumMappings = 0;
	private ManagementObjectReference m_CurrentManagerRef;
	private ControllerInfo m_CurrentManagerInfo = null;
	private ManagementObjectReference m_PreferredManagerRef;
	private ControllerInfo m_PreferredManagerInfo = null;
	private String m_UserAssignedLabel = null;
	
	/**
	 * Allocates a new <code>SnapshotVolumeInfo</code> object.
	 * 
	 * @param snapshotVolume the snapshot volume to wrap
	 */	
	public SnapshotVolumeInfo(SnapshotVolume snapshotVolume)
	{
		super(snapshotVolume);
		
        // The raw ref tokens are copied at construction; the objects they point to are resolved
        // later by swizzleReferences.
        m_Ref = new ManagementObjectReference(snapshotVolume.getSnapshotRef().getRefToken());
		m_BaseVolumeRef = new ManagementObjectReference(snapshotVolume.getBaseVolume().getRefToken());
		m_RepositoryVolumeRef = new ManagementObjectReference(snapshotVolume.getRepositoryVolume().getRefToken());
		m_CurrentManagerRef = new ManagementObjectReference(snapshotVolume.getCurrentManager().getRefToken());
	}
	/**
	 * Null until swizzleReferences resolves the base volume; afterwards it holds a VolumeInfo, a
	 * GhostVolumeInfo or whatever else the graph returned.
	 */
	public Object getBaseVolumeInfo()
	{
		return m_BaseVolumeInfo;
	}
	public ControllerInfo getCurrentManagerInfo()
	{
		return m_CurrentManagerInfo;
	}
    
    public int getNumMappings()
    {
        return m_NumMappings;
    }
	
	public ManagementObjectReference getReference()
	{
		return m_Ref;
	}
	public Object getRepositoryVolumeInfo()
	{
		return m_RepositoryVolumeInfo;
	}
    public String getUserAssignedLabel()
    {
        if (m_UserAssignedLabel == null)
            translateUserAssignedLabel();

        return m_UserAssignedLabel;
    }
    
    /**
     * Package-private, so only code in this package counts mappings; the count starts at zero.
     */
    void incrementMappings()
    {
        m_NumMappings++;
    }

    public boolean isRoot()
	{
		return false;
	}
    
	public void swizzleReferences(ObjectGraph objectGraph)
	{
		 // A resolved base volume marks the work as done. If the base failed to resolve, the whole
		 // method runs again on the next call and resolves the repository a second time.
		 if (m_BaseVolumeInfo != null)
		 	return;

		 // If either volume reference is null, nothing is resolved, including the current manager.
		 if (!m_BaseVolumeRef.isNull() && !m_RepositoryVolumeRef.isNull())
		 {
			m_BaseVolumeInfo = objectGraph.resolveReference(m_BaseVolumeRef);
			
			if (m_BaseVolumeInfo != null)
			{
				((ManagementObjectVersion) m_BaseVolumeInfo).swizzleReferences(objectGraph);
				
				// A VolumeInfo base gets type 2 and the base flag; a GhostVolumeInfo base gets
				// only the type.
				if (m_BaseVolumeInfo instanceof VolumeInfo)
				{
					((VolumeInfo) m_BaseVolumeInfo).setVolumeType(2);
					((VolumeInfo) m_BaseVolumeInfo).setBaseVolumeFlag(true);
				}
				else if (m_BaseVolumeInfo instanceof GhostVolumeInfo)
				{
                    ((GhostVolumeInfo) m_BaseVolumeInfo).setVolumeType(2);
				}
			}
			else
			{
				// m_BaseVolumeInfo stays null here, so a later call retries the resolution.
				Trace.println(0, new String (new StringBuffer("**** SnapshotVolumeInfo: ref ").append(Trace.bytesToString(m_Ref.getRawRef())).append(" contains bad baseVolumeRef ").append(Trace.bytesToString(m_BaseVolumeRef.getRawRef())).toString()));
			}

			// The repository is resolved whether or not the base volume resolved.
			m_RepositoryVolumeInfo = objectGraph.resolveReference(m_RepositoryVolumeRef);
			
			if (m_RepositoryVolumeInfo != null)
			{
				((ManagementObjectVersion) m_RepositoryVolumeInfo).swizzleReferences(objectGraph);
				
				// The repository's full and warning flags mirror this snapshot's current state at
				// swizzle time.
				if (m_RepositoryVolumeInfo instanceof VolumeInfo)
				{
					((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFlag(true);
					((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFullFlag(getRepositoryFull());
					((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryWarningThresholdFlag(getOverWarnThreshold());
                    ((VolumeInfo) m_RepositoryVolumeInfo).setVolumeType(1);
				}
				else if (m_RepositoryVolumeInfo instanceof GhostVolumeInfo)
				{
                    ((GhostVolumeInfo) m_RepositoryVolumeInfo).setVolumeType(1);
				}
			}
			else
			{
				Trace.println(0, new String (new StringBuffer("**** SnapshotVolumeInfo: ref ").append(Trace.bytesToString(m_Ref.getRawRef())).append(" contains bad repositoryVolumeRef ").append(Trace.bytesToString(m_RepositoryVolumeRef.getRawRef())).toString()));
			}
			
			/* Don't bother if we've already resolved the current manager. */
			if (m_CurrentManagerInfo == null)
			{
				if (!m_CurrentManagerRef.isNull())
				{
					// The graph must return a ControllerInfo for this reference, or the cast
					// throws ClassCastException.
					m_CurrentManagerInfo = (ControllerInfo) objectGraph.resolveReference(m_CurrentManagerRef);
					
					if (m_CurrentManagerInfo != null)
					{
						m_CurrentManagerInfo.swizzleReferences(objectGraph);
					}
					else
					{
						Trace.println(0, new String (new StringBuffer("**** SnapshotVolumeInfo: ref ").append(Trace.bytesToString(m_Ref.getRawRef())).append(" contains bad currentManagerRef ").append(Trace.bytesToString(m_CurrentManagerRef.getRawRef())).toString()));
					}
				}
			}			
		 }
	}
	
	public String toString()
	{
        // Calling getUserAssignedLabel decodes the label here if it has not been decoded yet.
        return new StringBuffer("SnapshotVolumeInfo | ").append(m_Ref).append(" | Snapshot Volume = ").append(getUserAssignedLabel()).toString();
	}
	
	void translateUserAssignedLabel()
	{
        // Decodes the raw label held by the wrapped SnapshotVolume into a String.
        m_UserAssignedLabel = UnicodeTranslator.getString(super.getLabel().getValue());
	}
};
