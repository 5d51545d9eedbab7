package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.AccessVolume;

// A top level object to represent the access volume in the graph.

public class AccessVolumeInfo extends AccessVolume implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;

    public AccessVolumeInfo(AccessVolume accessVolume) {
        super(accessVolume);
        m_Ref = new ManagementObjectReference(accessVolume.getAccessVolumeRef().getRefToken());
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
        return "AccessVolumeInfo | " + m_Ref;
    }

} // AccessVolumeInfo class
