package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.LUNMapping;

import java.util.Vector;

// A top level object to represent a LUN mapping in the graph: a volume, ghost
// volume, snapshot volume or the access volume mapped at a LUN to a host, to
// a cluster or, with no topology element, to the default group.

public class LunMappingInfo extends LUNMapping implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private boolean                   m_Swizzled;
    private int                       m_MappingType;
    private VolumeInfo                m_VolumeInfo;
    private GhostVolumeInfo           m_GhostVolumeInfo;
    private AccessVolumeInfo          m_AccessVolumeInfo;
    private SnapshotVolumeInfo        m_SnapshotVolumeInfo;
    private TopologyElement           m_TopologyElement;

    // Different values for the mapping type.
    // Query this library via the getMappingType() method.

    private final static int MAPPING_TYPE_UNKNOWN = -1;
    private final static int MAPPING_TYPE_GHOST_VOLUME = 0;
    private final static int MAPPING_TYPE_VOLUME = 1;
    private final static int MAPPING_TYPE_ACCESS_VOLUME = 2;
    private final static int MAPPING_TYPE_SNAPSHOT_VOLUME = 3;

    public LunMappingInfo(LUNMapping lunMapping) {
        super(lunMapping);
        m_Ref = new ManagementObjectReference(lunMapping.getLunMappingRef().getRefToken());

        // Our references will get filled in later...

        m_Swizzled = false;
        m_MappingType = MAPPING_TYPE_UNKNOWN;
        m_VolumeInfo = null;
        m_GhostVolumeInfo = null;
        m_AccessVolumeInfo = null;
        m_SnapshotVolumeInfo = null;
        m_TopologyElement = null;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        ManagementObjectReference ref;
        Object mo;

        if (m_Swizzled) {
            return;  // already done
        }
        m_Swizzled = true;

        // The mapped volume decides the mapping type.
        ref = new ManagementObjectReference(getVolumeRef().getRefToken());
        mo = graph.resolveReference(ref);
        if (mo instanceof VolumeInfo) {
            m_MappingType = MAPPING_TYPE_VOLUME;
            m_VolumeInfo = (VolumeInfo)mo;
            m_VolumeInfo.incrementMappings();
        } else if (mo instanceof GhostVolumeInfo) {
            m_MappingType = MAPPING_TYPE_GHOST_VOLUME;
            m_GhostVolumeInfo = (GhostVolumeInfo)mo;
        } else if (mo instanceof AccessVolumeInfo) {
            m_MappingType = MAPPING_TYPE_ACCESS_VOLUME;
            m_AccessVolumeInfo = (AccessVolumeInfo)mo;
        } else if (mo instanceof SnapshotVolumeInfo) {
            m_MappingType = MAPPING_TYPE_SNAPSHOT_VOLUME;
            m_SnapshotVolumeInfo = (SnapshotVolumeInfo)mo;
            m_SnapshotVolumeInfo.incrementMappings();
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** LunMappingInfo: ref " +
                            Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad volumeRef " +
                            Trace.bytesToString(ref.getRawRef()));
        }

        // The host or cluster the volume is mapped to; none for the default group.
        ref = new ManagementObjectReference(getMapRef().getRefToken());
        if (!ref.isNull()) {
            mo = graph.resolveReference(ref);
            if ((mo instanceof HostInfo) || (mo instanceof ClusterInfo)) {
                m_TopologyElement = (TopologyElement)mo;
                ((ManagementObjectVersion)mo).swizzleReferences(graph);
            } else if (Trace.isTracing(0)) {
                Trace.println(0, "**** LunMappingInfo: ref " +
                                Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad mapRef " +
                                Trace.bytesToString(ref.getRawRef()));
            }
        }
    }

    public String toString() {
        return "LunMappingInfo | " + m_Ref + " | lun=" + getLun();
    }

    // Our extensions.

    public AccessVolumeInfo getAccessVolumeInfo() {
        return m_AccessVolumeInfo;
    }

    /**
     * Returns the LUN mappings of the given array to the default group.
     */
    public static LunMappingInfo[] getDefaultMappings(StorageArrayInfo storageArrayInfo) {
        LunMappingInfo[] lunMappingInfos = storageArrayInfo.getLunMappingInfos();
        Vector tempSet = new Vector();
        LunMappingInfo[] mappings;

        for (int i = 0; i < lunMappingInfos.length; i++) {
            if (lunMappingInfos[i].getTopologyElement() == null) {
                tempSet.addElement(lunMappingInfos[i]);
            }
        }
        mappings = new LunMappingInfo[tempSet.size()];
        tempSet.copyInto(mappings);
        return mappings;
    }

    public GhostVolumeInfo getGhostVolumeInfo() {
        return m_GhostVolumeInfo;
    }

    /**
     * Returns the LUN mappings of the given array to the host or cluster of the
     * given type and reference.
     */
    static LunMappingInfo[] getMappings(StorageArrayInfo storageArrayInfo, Class type, ManagementObjectReference ref) {
        LunMappingInfo[] lunMappingInfos = storageArrayInfo.getLunMappingInfos();
        Vector tempSet = new Vector();
        TopologyElement element;
        LunMappingInfo[] mappings;

        for (int i = 0; i < lunMappingInfos.length; i++) {
            element = lunMappingInfos[i].getTopologyElement();
            if (type.isInstance(element) && ref.equals(element.getReference())) {
                tempSet.addElement(lunMappingInfos[i]);
            }
        }
        mappings = new LunMappingInfo[tempSet.size()];
        tempSet.copyInto(mappings);
        return mappings;
    }

    public int getMappingType() {
        return m_MappingType;
    }

    public SnapshotVolumeInfo getSnapshotVolumeInfo() {
        return m_SnapshotVolumeInfo;
    }

    /**
     * Returns the host or cluster the volume is mapped to, or null for the default group.
     */
    public TopologyElement getTopologyElement() {
        return m_TopologyElement;
    }

    public VolumeInfo getVolumeInfo() {
        return m_VolumeInfo;
    }

    /**
     * Returns whether one of the mappings maps the access (UTM) volume.
     */
    static boolean hasUTMMapping(LunMappingInfo[] mappings) {
        for (int i = 0; i < mappings.length; i++) {
            if (mappings[i].getAccessVolumeInfo() != null) {
                return true;
            }
        }
        return false;
    }

} // LunMappingInfo class
