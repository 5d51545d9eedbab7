/*
 * Pairs a LUN with a copy of one of three volume-info kinds and keeps a type code saying which
 * kind is held. The constructor sets that code through instanceof checks. The getters switch on
 * the code to cast the stored object back and pull out its reference or display name.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.AbstractVolRef;

/**
 * Simple class to track reference and LUN info for Objects representing volumes.
 */
public class VolumeMapping {

    private Object m_Volume = null;
    private int m_LUN;
    private int m_Type;

    public static final int TYPE_VOLUME = 1;
    public static final int TYPE_SNAPSHOT_VOLUME = 2;
    public static final int TYPE_ACCESS_VOLUME = 3;

    /**
     * Stores a new object built from the given info, not the caller's instance. Any other class,
     * or null, leaves m_Volume null and m_Type at 0, so both switch getters fall through to their
     * defaults.
     */
    public VolumeMapping(Object info, int lun) {
        if (info instanceof VolumeInfo) {
            m_Volume = new VolumeInfo((VolumeInfo) info);
            m_Type = TYPE_VOLUME;
        } else if (info instanceof SnapshotVolumeInfo) {
            m_Volume = new SnapshotVolumeInfo((SnapshotVolumeInfo) info);
            m_Type = TYPE_SNAPSHOT_VOLUME;
        } else if (info instanceof AccessVolumeInfo) {
            m_Volume = new AccessVolumeInfo((AccessVolumeInfo) info);
            m_Type = TYPE_ACCESS_VOLUME;
        }

        m_LUN = lun;
    }

    public AbstractVolRef getAbstractVolumeRef() {
        switch (m_Type) {
            case TYPE_VOLUME:
                return ((VolumeInfo) m_Volume).getVolumeRef();
            case TYPE_SNAPSHOT_VOLUME:
                return ((SnapshotVolumeInfo) m_Volume).getSnapshotRef();
            case TYPE_ACCESS_VOLUME:
                return ((AccessVolumeInfo) m_Volume).getAccessVolumeRef();
        }
        // Reached only when m_Type is 0, meaning the constructor got null or an unrecognized
        // class.
        return null;
    }

    public int getLUN() {
        return m_LUN;
    }

    public int getType() {
        return m_Type;
    }

    public Object getVolumeInfo() {
        return m_Volume;
    }

    public String getVolumeName() {
        switch (m_Type) {
            case TYPE_VOLUME:
                return ((VolumeInfo) m_Volume).getUserAssignedLabel();
            case TYPE_SNAPSHOT_VOLUME:
                return ((SnapshotVolumeInfo) m_Volume).getUserAssignedLabel();
            case TYPE_ACCESS_VOLUME:
                // Access volumes have no user label here, so their toString text serves as the
                // name.
                return ((AccessVolumeInfo) m_Volume).toString();
        }
        // An empty name, not null, is returned for an unrecognized or missing volume.
        return "";
    }
}
