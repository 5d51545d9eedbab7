/*
 * Wraps a free extent read from the array as a graph object keyed by its reference token.
 * Swizzling links it to the VolumeGroupInfo its volume group token resolves to and flags that
 * group as holding free extents.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.FreeExtent;

// A top level object to represent a free extent in the graph.

public class FreeExtentInfo extends FreeExtent implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private VolumeGroupInfo           m_VolumeGroupInfo;

    public FreeExtentInfo(FreeExtent freeExtent) {
        super(freeExtent);
        m_Ref = new ManagementObjectReference(freeExtent.getFreeExtentRef().getRefToken());
        m_VolumeGroupInfo = null;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        // The link itself marks completion, so a null or unresolved token is looked up again on
        // every call.
        if (m_VolumeGroupInfo != null) {
            return;  // already done
        }
        ManagementObjectReference ref = new ManagementObjectReference(getVolumeGroupRef().getRefToken());
        // A free extent with no volume group keeps a null link and marks nothing.
        if (ref.isNull()) {
            return;
        }
        Object mo = graph.resolveReference(ref);
        if (mo instanceof VolumeGroupInfo) {
            m_VolumeGroupInfo = (VolumeGroupInfo)mo;
            // The group is flagged only once per extent, because a later call returns at the check
            // above.
            m_VolumeGroupInfo.setContainsFreeExtents(true);
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** FreeExtentInfo: ref " +
                            Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad volumeGroupRef " +
                            Trace.bytesToString(ref.getRawRef()));
        }
    }

    public String toString() {
        return "FreeExtentInfo | " + m_Ref;
    }

    // Our extensions.

    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

} // FreeExtentInfo class
