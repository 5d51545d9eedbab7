/*
 * Wraps a Volume record from the array and adds the links and state that the object graph needs.
 * The constructor keeps only the volume's reference and sets defaults; swizzleReferences later
 * resolves the volume group and controller references through an ObjectGraph and writes the
 * resolved references back into the base record. Other code in the package sets the repository
 * flags, mapping count, volume type, DVE progress and snapshot list through the setters and add
 * methods. equals compares these extension fields and most base-record values field by field, and
 * the user label is translated to a String on demand and cached.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.DVEVolumeInfo;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.Volume;

//  A top level object to represent a Volume in the graph.

public class VolumeInfo extends Volume implements ManagementObjectVersion {

    /**
     * Built once in the constructor from the volume's reference token; toString, the trace
     * messages and setDVEStatus use it to identify this volume.
     */
    private  ManagementObjectReference m_Ref;
    /**
     * These three links stay null until swizzleReferences resolves them, and they remain null if
     * the stored reference is null or the graph cannot resolve it.
     */
    private  VolumeGroupInfo           m_VolumeGroupInfo;
    private  ControllerInfo            m_CurrentManagerInfo;
    private	 ControllerInfo				m_PreferredManagerInfo;
    private  boolean                   m_Repository;
    private  boolean                   m_Full;
    private  boolean                   m_WarningThresholdReached;
    private  boolean                   m_DVEInProgress;
    /**
     * Set only by setDVEStatus, from the matching entry's amount of increase; it stays 0
     * otherwise.
     */
    private  long                      m_GrowingBy;
    /**
     * Counts calls to incrementMappings and starts at 0; no method here decrements it.
     */
    private  int                       m_NumMappings;
    private  boolean					m_IsBaseVolume;

    /**
     * Holds one of the VOLTYP constants below, but setVolumeType stores any int without checking
     * the range.
     */
    private int m_VolumeType;
    public final static int VOLTYP_BASE_VOLUME = 0;
    public final static int VOLTYP_SNAP_REPOSITORY_VOLUME = 1;
    public final static int VOLTYP_SNAP_SNAPSHOT_VOLUME = 2;
    public final static int VOLTYP_RVM_METADATA_VOLUME = 3;
    public final static int VOLTYP_RVM_PRIMARY_VOLUME = 4;
    public final static int VOLTYP_RVM_SECONDARY_VOLUME = 5;

    /**
     * Cache for getUserAssignedLabel; null means the label has not been translated yet.
     */
    String 						 m_UserAssignedLabel;
    /**
     * Stays null until the first addAssociatedSnapshot call, so getSnapshots returns null rather
     * than an empty array for a volume with no snapshots.
     */
    private  SnapshotVolumeInfo  [] m_AssociatedSnapshots;

    // Given a mo ref and our parent, our
    // constructor sees if it can fill in just the mo state from info
    // that it was initialized with.  The rest of this stuff will be
    // filled in later by the swizzleReferences() method.
    public VolumeInfo(Volume volume) {
        super(volume);
        m_Ref = new ManagementObjectReference(volume.getVolumeRef().getRefToken());

        // Our references will get filled in later...

        m_VolumeGroupInfo = null;
        m_CurrentManagerInfo = null;
        m_PreferredManagerInfo = null;
        m_Repository = false;
        m_Full = false;
        m_WarningThresholdReached = false;
        m_DVEInProgress = false;
        m_GrowingBy = 0;
        m_NumMappings = 0;
        m_IsBaseVolume = false;
        // The type and m_IsBaseVolume are separate fields set by separate setters, so the type can
        // default to base volume while the flag is still false.
        m_VolumeType = VOLTYP_BASE_VOLUME;

        // Our extension, the list of snapshots, can't be set here.  It's
        // filled in later by addAssociatedSnapshot() calls.

        m_UserAssignedLabel = null;
        m_AssociatedSnapshots = null;

    } // VolumeInfo + byref MO ctor

    // These are the  mo super class methods that we always implement...
    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }


    /**
     * Compares values field by field rather than identity. Linked objects are compared by their
     * references, booleans and numbers directly, enum-like base values through getValue(), and the
     * label byte by byte.
     */
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof VolumeInfo)) {
            return false;
        }
        VolumeInfo theotherone = (VolumeInfo)obj;

        // shallow-comparison

        // m_VolumeGroupInfo
        if ((m_VolumeGroupInfo != null) &&
            (theotherone.m_VolumeGroupInfo != null)) {
            if (!(m_VolumeGroupInfo.getReference().equals(
                         theotherone.m_VolumeGroupInfo.getReference()))) {
                return false;
            }
        }

        // m_CurrentManagerInfo
        if ((m_CurrentManagerInfo != null) &&
            (theotherone.m_CurrentManagerInfo != null)) {
            if (!(m_CurrentManagerInfo.getReference().equals(
                         theotherone.m_CurrentManagerInfo.getReference()))) {
                return false;
            }
        }

        // m_PreferredManagerInfo
        if ((m_PreferredManagerInfo != null) &&
            (theotherone.m_PreferredManagerInfo != null)) {
            if (!(m_PreferredManagerInfo.getReference().equals(
                         theotherone.m_PreferredManagerInfo.getReference()))) {
                return false;
            }
        }

        // m_Repository
        if (m_Repository != theotherone.m_Repository) {
            return false;
        }

        // m_Full
        if (m_Full != theotherone.m_Full) {
            return false;
        }

        // m_WarningThresholdReached
        if (m_WarningThresholdReached != theotherone.m_WarningThresholdReached) {
            return false;
        }

        // m_DVEInProgress
        if (m_DVEInProgress != theotherone.m_DVEInProgress) {
            return false;
        }

        // m_GrowingBy
        if (m_GrowingBy != theotherone.m_GrowingBy) {
            return false;
        }

        // m_NumMappings
        if (m_NumMappings != theotherone.m_NumMappings) {
            return false;
        }

        // m_IsBaseVolume
        if (m_IsBaseVolume != theotherone.m_IsBaseVolume) {
            return false;
        }

        // m_VolumeType
        if (m_VolumeType != theotherone.m_VolumeType) {
            return false;
        }



        // Get the values jammed into our parent's data members and see if they
        // match.  Use the parent's calls to get it and compare.
        if (getOffline() != theotherone.getOffline()) {
            return false;
        }

        // From here on, values come from the Volume superclass through its getters, so these
        // checks cover the raw record data as received.
        if (getExtremeProtection() != theotherone.getExtremeProtection()) {
            return false;
        }

        if (getVolumeHandle() != theotherone.getVolumeHandle()) {
            return false;
        }

        if (getRaidLevel().getValue() != theotherone.getRaidLevel().getValue()) {
            return false;
        }

        if (getSectorOffset() != theotherone.getSectorOffset()) {
            return false;
        }

        // A length mismatch returns false before any byte is read. For example, labels of 4 and 5
        // bytes differ at once, and two 4-byte labels are then compared position by position.
        byte[] dot1 = (getLabel()).getValue();
        byte[] dot2 = (theotherone.getLabel()).getValue();
        if (dot1.length != dot2.length) {
            return false;
        }
        for(int i = 0; i < dot1.length; i ++) {
            if (dot1[i] != dot2[i]) {
                return false;
            }
        }
        if (getBlkSize() != theotherone.getBlkSize()) {
            return false;
        }

        if (getCapacity() != theotherone.getCapacity()) {
            return false;
        }

        if (getReconPriority() != theotherone.getReconPriority()) {
            return false;
        }
        if (getSegmentSize() != theotherone.getSegmentSize()) {
            return false;
        }
        if (getAction().getValue() != theotherone.getAction().getValue()) {
            return false;
        }
        if ((getStatus()).getValue() != (theotherone.getStatus()).getValue()) {
            return false;
        }

        return true;
    }

    // EXTENSIONS TO THE STANDARD MO INTERFACE....

    // VolumeGroupInfo
    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

    // PreferredManagerInfo
    public ControllerInfo getPreferredManagerInfo() {
        return m_PreferredManagerInfo;
    }

    // CurrentManagerInfo
    public ControllerInfo getCurrentManagerInfo() {
        return m_CurrentManagerInfo;
    }

    public boolean isRepository() {
        return m_Repository;
    }

    public boolean isFull() {
        return m_Full;
    }

    public boolean isWarningThresholdReached() {
        return m_WarningThresholdReached;
    }

    public boolean isDVEInProgress() {
        return m_DVEInProgress;
    }

    public long getGrowingBy() {
        return m_GrowingBy;
    }

    public int getNumMappings() {
        return m_NumMappings;
    }

    public boolean isBaseVolume() {
        return m_IsBaseVolume;
    }

    public int getVolumeType()
    {
        return m_VolumeType;
    }

    public SnapshotVolumeInfo [] getSnapshots() {
        return m_AssociatedSnapshots;
    }

    void incrementMappings() {
        m_NumMappings += 1;
    }

    protected void setBaseVolumeFlag(boolean flag) {
        m_IsBaseVolume = flag;
    }

    protected void setVolumeType( int type )
    {
        m_VolumeType = type;
    }

    /*
     * Sets the DVEInprogress true and sets GrowingBy.
     */
    void setDVEStatus(DVEVolumeInfo [] dveInfo) {
        int i;

        // Scans every entry without breaking, so if several entries name this volume, the last one
        // sets m_GrowingBy. An empty array changes nothing, and nothing here ever resets
        // m_DVEInProgress to false.
        if (dveInfo.length != 0) {
            for (i = 0; i < dveInfo.length; i++) {
                if ((getReference()).equals((dveInfo[i]).getVolume())) {
                    m_DVEInProgress = true;
                    m_GrowingBy = (dveInfo[i]).getAmountOfIncrease();
                }
            }
        }
    }


    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {

        // Handle the data members one at a time.
        // volumeGroupRef...
        if (m_VolumeGroupInfo != null) {
            // The whole method returns here, so the controller links are resolved only in the same
            // call that first resolves the volume group. A null group reference at the next step
            // also stops the method before the controllers.
            return;  // already done
        }
        ManagementObjectReference ref = null;
        ref = new ManagementObjectReference(getVolumeGroupRef().getRefToken());
        if (ref.isNull()) {
            return;
        }
        // After the cast and the group's own swizzle, the group's reference is written back so
        // that the base record holds the value of the object actually found in the graph.
        m_VolumeGroupInfo = (VolumeGroupInfo)graph.resolveReference(ref);
        if (m_VolumeGroupInfo != null) {
            m_VolumeGroupInfo.swizzleReferences(graph);
            setVolumeGroupRef(m_VolumeGroupInfo.getVolumeGroupRef());
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** VolumeInfo: ref " +
                            Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad volumeGroupRef " +
                            Trace.bytesToString(ref.getRawRef()));
        }

        // currentManager...
        if (m_CurrentManagerInfo == null) {
            // Each controller link has its own null guard, so a link already resolved is kept
            // while the other can still be filled in the same call.
            ref = new ManagementObjectReference(
                getCurrentManager().getRefToken());
            if (!(ref.isNull())) {
                m_CurrentManagerInfo = (ControllerInfo)graph.resolveReference(ref);
                if (m_CurrentManagerInfo != null) {
                    m_CurrentManagerInfo.swizzleReferences(graph);
                    setCurrentManager(m_CurrentManagerInfo.getControllerRef());
                } else if (Trace.isTracing(0)) {
                    Trace.println(0, "**** VolumeInfo: ref " +
                                    Trace.bytesToString(m_Ref.getRawRef()) +
                                    " contains bad currentManagerRef " +
                                    Trace.bytesToString(ref.getRawRef()));
                }
            }
        }

        // preferredManager...
        if (m_PreferredManagerInfo == null) {
            ref = new ManagementObjectReference(
                getPreferredManager().getRefToken());
            if (!(ref.isNull())) {
                // Uses the same steps as the current manager: resolve, swizzle the controller,
                // then write its controller reference back into the base record.
                m_PreferredManagerInfo = (ControllerInfo)graph.resolveReference(ref);
                if (m_PreferredManagerInfo != null) {
                    m_PreferredManagerInfo.swizzleReferences(graph);
                    setPreferredManager(m_PreferredManagerInfo.getControllerRef());
                } else if (Trace.isTracing(0)) {
                    Trace.println(0, "**** VolumeInfo: ref " +
                                    Trace.bytesToString(m_Ref.getRawRef()) +
                                    " contains bad preferredManagerRef " +
                                    Trace.bytesToString(ref.getRawRef()));
                }
            }
        }
    }

    // String representation of the obj..

    public String toString() {
        // The volume handle comes from the base record, so a trace shows both the graph reference
        // and the array-level handle.
        return ("VolumeInfo | " + m_Ref + " | volume=" + super.getVolumeHandle());
    }

    /**
     * Each call builds a new array one longer and copies the old entries across. For example, with
     * 2 snapshots stored, a 3-slot array is created, slots 0 and 1 are copied, and mmoi goes into
     * slot 2. A null argument is stored as it is.
     */
    protected void addAssociatedSnapshot(SnapshotVolumeInfo mmoi) {
        // Grow the snapshot array by one and append the new entry.
        if (m_AssociatedSnapshots != null) {
            int length = m_AssociatedSnapshots.length;
            SnapshotVolumeInfo [] oldArray = m_AssociatedSnapshots;
            m_AssociatedSnapshots = new SnapshotVolumeInfo[length+1];
            System.arraycopy(oldArray, 0, m_AssociatedSnapshots, 0, length);
            m_AssociatedSnapshots[length]=mmoi;
        } else {
            // It was empty, add this one as the only on the list..
            m_AssociatedSnapshots = new SnapshotVolumeInfo[1];
            m_AssociatedSnapshots[0] = mmoi;
        }
    }


    /**
     *  translateUserAssignedLabel
     *
     *    Collect up an image of the userLabel from the super class
     * data and build a Java String to hold it.
     *
     */

    void translateUserAssignedLabel() {
        // Overwrites the cache from the current label bytes each time it is called, so calling it
        // again after the label changes refreshes the String.
        m_UserAssignedLabel = UnicodeTranslator.getString((super.getLabel()).getValue());
    } // translateUserAssignedLabel


    /**
     * These three repository flags are set from outside and take part in equals, so setting them
     * can change whether two volumes compare equal.
     */
    public void setRepositoryFlag(boolean repositoryFlag) {
        m_Repository = repositoryFlag;
    }

    public void setRepositoryFullFlag(boolean repositoryFullFlag) {
        m_Full = repositoryFullFlag;
    }

    public void setRepositoryWarningThresholdFlag(boolean repositoryWarningThresholdReached) {
        m_WarningThresholdReached = repositoryWarningThresholdReached;
    }


    /**
     *  getUserAssignedLabel
     *
     *    Return the label of the super class as a Java String.  The
     * translated value is cached in m_UserAssignedLabel; if it has not
     * been computed yet we do that here.
     *
     */

    public String getUserAssignedLabel() {
        // The translation runs only while the cache is null. If UnicodeTranslator returns null, it
        // runs again on every call.
        if (m_UserAssignedLabel == null)
            translateUserAssignedLabel();
        return m_UserAssignedLabel;
    } // getUserAssignedLabel

}
