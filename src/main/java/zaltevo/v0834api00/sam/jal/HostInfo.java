package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.Host;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

// A top level object to represent a host in the graph. Its children are its
// host ports.

public class HostInfo extends Host implements ManagementObjectVersion, TopologyElement {

    private ManagementObjectReference m_Ref;
    private ClusterInfo               m_ClusterInfo;

    public HostInfo(Host host) {
        super(host);
        m_Ref = new ManagementObjectReference(host.getHostRef().getRefToken());
        m_ClusterInfo = null;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        if (m_ClusterInfo != null) {
            return;  // already done
        }
        ManagementObjectReference ref = new ManagementObjectReference(getClusterRef().getRefToken());
        if (ref.isNull()) {
            return;  // not in a cluster
        }
        Object mo = graph.resolveReference(ref);
        if (mo instanceof ClusterInfo) {
            m_ClusterInfo = (ClusterInfo)mo;
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** HostInfo: ref " +
                            Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad clusterRef " +
                            Trace.bytesToString(ref.getRawRef()));
        }
    }

    public String toString() {
        return "HostInfo | " + m_Ref + " | host=" + getHostLabel();
    }

    // Our extensions.

    /**
     * Returns the number of host ports of this host.
     */
    public int getChildCount(StorageArrayInfo storageArrayInfo) {
        HostPortInfo[] hostPortInfos = storageArrayInfo.getHostPortInfos();
        HostInfo host;
        int count = 0;

        for (int i = 0; i < hostPortInfos.length; i++) {
            host = hostPortInfos[i].getHostInfo();
            if ((host != null) && m_Ref.equals(host.getReference())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the cluster the host is in, or null.
     */
    public ClusterInfo getClusterInfo() {
        return m_ClusterInfo;
    }

    public String getHostLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    /**
     * Returns the LUN mappings of the given array that map a volume to this host.
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo storageArrayInfo) {
        return LunMappingInfo.getMappings(storageArrayInfo, HostInfo.class, m_Ref);
    }

    /**
     * Returns whether the access (UTM) volume is mapped to this host.
     */
    public boolean hasUTMMapping(StorageArrayInfo storageArrayInfo) {
        return LunMappingInfo.hasUTMMapping(getMappings(storageArrayInfo));
    }

} // HostInfo class
