package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.GhostVolume;

// A top level object to represent a ghost volume (a volume the array knows of
// but cannot reach) in the graph.

public class GhostVolumeInfo extends GhostVolume implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private int                       m_VolumeType;

    public GhostVolumeInfo(GhostVolume ghostVolume) {
        super(ghostVolume);
        m_Ref = new ManagementObjectReference(ghostVolume.getVolumeRef().getRefToken());
        m_VolumeType = VolumeInfo.VOLTYP_BASE_VOLUME;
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
        return "GhostVolumeInfo | " + m_Ref + " | volume=" + getWorldWideNameString();
    }

    // Our extensions.

    public int getVolumeType() {
        return m_VolumeType;
    }

    /**
     * Returns the world-wide name of the volume in hex digits, the name a
     * ghost volume is shown and addressed by.
     */
    public String getWorldWideNameString() {
        return Convert.toHexNoSpaces(getWorldWideName());
    }

    protected void setVolumeType(int type) {
        m_VolumeType = type;
    }

} // GhostVolumeInfo class
