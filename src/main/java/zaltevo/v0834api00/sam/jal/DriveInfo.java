/*
 * Wraps a drive read from the array as a graph object, keyed by the drive's reference token and
 * carrying a LocationInfo built from its physical location. After every object is in the graph,
 * swizzleReferences turns the raw volume group and spared-for-drive tokens into the resolved
 * VolumeGroupInfo and DriveInfo, and resolves the tray of its location. Until then, or when a
 * token is null or resolves to another type, those links stay null.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.Drive;

// A top level object to represent a drive in the graph.

public class DriveInfo extends Drive implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo              m_LocationInfo;
    private VolumeGroupInfo           m_VolumeGroupInfo;
    /**
     * Set only when this drive is a hot spare whose spared-for reference resolves to a DriveInfo.
     */
    private DriveInfo                 m_SparedForDriveInfo;
    /**
     * A flag marks completion because both links may rightly stay null after swizzling, so a null
     * link cannot mean "not yet done".
     */
    private boolean                   m_Swizzled;

    public DriveInfo(Drive drive) {
        super(drive);
        m_Ref = new ManagementObjectReference(drive.getDriveRef().getRefToken());
        m_LocationInfo = new LocationInfo(drive.getPhysicalLocation());

        // Our references will get filled in later...

        m_VolumeGroupInfo = null;
        m_SparedForDriveInfo = null;
        m_Swizzled = false;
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
        // Set before any resolving, so a repeat call returns at once even when a reference below
        // fails to resolve.
        m_Swizzled = true;

        // Resolves the tray link so getLocationInfo().getTrayInfo() is usable after this call.
        m_LocationInfo.swizzleReferences(graph);

        // The volume group the drive is assigned to, if any.
        ref = new ManagementObjectReference(getCurrentVolumeGroupRef().getRefToken());
        if (!ref.isNull()) {
            mo = graph.resolveReference(ref);
            // Any other type leaves the link null; the bad reference is only traced, not raised.
            if (mo instanceof VolumeGroupInfo) {
                m_VolumeGroupInfo = (VolumeGroupInfo)mo;
            } else if (Trace.isTracing(0)) {
                Trace.println(0, "**** DriveInfo: ref " +
                                Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad volumeGroupRef " +
                                Trace.bytesToString(ref.getRawRef()));
            }
        }

        // The drive a hot spare stands in for, if any.
        ref = new ManagementObjectReference(getSparedForDriveRef().getRefToken());
        if (!ref.isNull()) {
            mo = graph.resolveReference(ref);
            // A wrong type, such as a volume token in this field, leaves m_SparedForDriveInfo
            // null.
            if (mo instanceof DriveInfo) {
                m_SparedForDriveInfo = (DriveInfo)mo;
            } else if (Trace.isTracing(0)) {
                Trace.println(0, "**** DriveInfo: ref " +
                                Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad sparedForDriveRef " +
                                Trace.bytesToString(ref.getRawRef()));
            }
        }
    }

    public String toString() {
        // The slot comes from the physical location, so two drives in different trays can print
        // the same slot.
        return "DriveInfo | " + m_Ref + " | slot=" + m_LocationInfo.getSlot();
    }

    // Our extensions.

    public LocationInfo getLocationInfo() {
        return m_LocationInfo;
    }

    public DriveInfo getSparedForDriveInfo() {
        return m_SparedForDriveInfo;
    }

    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

} // DriveInfo class
