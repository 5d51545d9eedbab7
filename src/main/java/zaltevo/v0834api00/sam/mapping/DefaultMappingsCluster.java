/*
 * Presents a storage array's default cluster as one tree node, labeled from the
 * "TREE_DEFAULT_CLUSTER" resource string. Its children are the clusters for which
 * getIsSAControlled is true, plus such hosts that belong to no cluster. Its mappings are the LUN
 * mappings whose topology element is null. Both arrays are built lazily from the StorageArrayInfo
 * passed to the getters. They stay cached until refresh clears them, so later calls ignore
 * whatever info they are given.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

class DefaultMappingsCluster implements TopologyElement
{
    UserAssignedLabel m_Label;
    
    /**
     * Null until buildChildArray first runs; after that it holds the cached children until
     * refresh.
     */
    TopologyElement[] m_Children;
    LunMappingInfo[] m_Mappings;
    
    public DefaultMappingsCluster(StorageArrayInfo storageArrayInfo)
        {
        m_Label = new UserAssignedLabel();

        m_Label.setValue(UnicodeTranslator.getBytes(Resource.getString( "TREE_DEFAULT_CLUSTER" )));
        }
        
    public void buildChildArray(StorageArrayInfo info)
        {
        // Returns early once built, so an info passed on a later call has no effect until refresh
        // resets the array.
        if(m_Children != null)
            return;
        HostInfo[] hostInfoArray = info.getHostInfos();
        ClusterInfo[] clusterInfoArray = info.getClusterInfos();
        
        // count saic clusters
        int count = 0;       
        // The first two loops only count, so the array gets its exact size; the last two fill it
        // in the same order. For example, 2 qualifying clusters and 3 lone hosts give length 5,
        // with clusters at indexes 0–1 and hosts at 2–4.
        for(int inx = 0; inx < clusterInfoArray.length; inx++)
            {
            if(clusterInfoArray[inx].getIsSAControlled())
                count += 1;
            }
          
        // count saic non-cluster hosts
        for(int inx = 0; inx < hostInfoArray.length; inx++)
            {
            // Hosts with a non-null cluster info are skipped here and in the fill loop below.
            if(hostInfoArray[inx].getIsSAControlled() && hostInfoArray[inx].getClusterInfo() == null)
                count += 1;        
            }
            
        m_Children = new TopologyElement[count];
        
        int childInx = 0;
        for(int inx = 0; inx < clusterInfoArray.length; inx++)
            {
            if(clusterInfoArray[inx].getIsSAControlled())
                {
                m_Children[childInx] = clusterInfoArray[inx];
                childInx += 1;
                }
            }
          
        for(int inx = 0; inx < hostInfoArray.length; inx++)
            {
            if(hostInfoArray[inx].getIsSAControlled() && hostInfoArray[inx].getClusterInfo() == null)
            {
            m_Children[childInx] = hostInfoArray[inx];
            childInx += 1;
            }        
            }        
        }    
       
    public TopologyElement getChild(StorageArrayInfo info, int index)
        {
        buildChildArray(info);
        // The index must lie in 0 to getChildCount minus 1, or an ArrayIndexOutOfBoundsException
        // is thrown.
        return m_Children[index];
        }

    public int getChildCount(StorageArrayInfo info)
        {
        buildChildArray(info);
        return m_Children.length;
        }

    public UserAssignedLabel getLabel()
        {
        return m_Label;
        }

    public LunMappingInfo[] getMappings(StorageArrayInfo info)
        {
        // Built once like m_Children, using a count pass followed by a fill pass.
        if(m_Mappings == null)
            {
            // if the topology element is null then the mapping is to the default cluster
            int count = 0;
            LunMappingInfo[] lunMappingArray = info.getLunMappingInfos();
            
            for(int inx = 0; inx < lunMappingArray.length; inx++)
                {
                if(lunMappingArray[inx].getTopologyElement() == null)
                    count += 1;
                }
            m_Mappings = new LunMappingInfo[count];
            
            int mapInx = 0;
            for(int inx = 0; inx < lunMappingArray.length; inx++)
                {
                if(lunMappingArray[inx].getTopologyElement() == null)
                    {
                    m_Mappings[mapInx] = lunMappingArray[inx];
                    mapInx += 1;
                    }
                }            
            }
        return m_Mappings;
        }

    public ManagementObjectReference getReference()
        {
        return null;
        }
        
    public boolean hasUTMMapping(StorageArrayInfo info)
        {
        // Clearing the cache forces the mappings to be rebuilt from this info, and the new array
        // replaces the cache.
        m_Mappings = null;
        getMappings(info);
        for(int inx = 0; inx < m_Mappings.length; inx++)
            {
            // Returns true at the first mapping with an access volume; with no mappings the loop
            // is skipped and the result is false.
            if(m_Mappings[inx].getAccessVolumeInfo() != null)
                return true;
            }
        return false;    
        }

    public boolean isLeaf()
        {
        // Never a leaf, even when it has zero children.
        return false;
        }
        
    public void refresh()
        {
        // The next getter call rebuilds from the info it receives.
        m_Children = null;
        m_Mappings = null;
        }
}
