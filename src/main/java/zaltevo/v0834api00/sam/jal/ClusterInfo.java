package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

import java.util.Vector;

// A top level object to represent a cluster (host group) in the graph. Its
// children are the hosts in it.

public class ClusterInfo extends Cluster implements ManagementObjectVersion, TopologyElement {

    private ManagementObjectReference m_Ref;

    public ClusterInfo(Cluster cluster) {
        super(cluster);
        m_Ref = new ManagementObjectReference(cluster.getClusterRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        // do nothing
    }

    public String toString() {
        return "ClusterInfo | " + m_Ref + " | cluster=" + getClusterLabel();
    }

    // Our extensions.

    /**
     * Returns the host in this cluster at the given index.
     */
    public TopologyElement getChild(StorageArrayInfo storageArrayInfo, int index) {
        return (TopologyElement)getHosts(storageArrayInfo).elementAt(index);
    }

    public int getChildCount(StorageArrayInfo storageArrayInfo) {
        return getHosts(storageArrayInfo).size();
    }

    public String getClusterLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    /**
     * Returns the LUN mappings of the given array that map a volume to this cluster.
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo storageArrayInfo) {
        return LunMappingInfo.getMappings(storageArrayInfo, ClusterInfo.class, m_Ref);
    }

    /**
     * Returns whether the access (UTM) volume is mapped to this cluster.
     */
    public boolean hasUTMMapping(StorageArrayInfo storageArrayInfo) {
        return LunMappingInfo.hasUTMMapping(getMappings(storageArrayInfo));
    }

    private Vector getHosts(StorageArrayInfo storageArrayInfo) {
        HostInfo[] hostInfos = storageArrayInfo.getHostInfos();
        Vector hosts = new Vector();
        ClusterInfo cluster;

        for (int i = 0; i < hostInfos.length; i++) {
            cluster = hostInfos[i].getClusterInfo();
            if ((cluster != null) && m_Ref.equals(cluster.getReference())) {
                hosts.addElement(hostInfos[i]);
            }
        }
        return hosts;
    }

} // ClusterInfo class
