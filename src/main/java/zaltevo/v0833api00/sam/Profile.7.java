/*
 * Builds a plain-text profile report of a storage array from data read through a
 * StorageArrayFacade, using localized patterns from SamResource. getProfileString appends every
 * section in a fixed order to one buffer and records the buffer length before and after sections
 * as character offsets. It then caches the result, so later calls return the same string. The
 * section getters cut their text out of that cached string when both offsets of the section are
 * set, and otherwise build the section afresh into a new buffer. Repository helpers match each
 * repository volume to its snapshot and to an entry in the utilization list to report how full it
 * is.
 */
package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0833api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0833api00.sam.volume.CapacityConverter;
import zaltevo.v0833api00.symbol.HostSpecificValues;
import zaltevo.v0833api00.symbol.PowerSupplyInfo;
import zaltevo.v0833api00.symbol.RepositoryFullPolicy;
import zaltevo.v0833api00.symbol.RepositoryUtilization;
import zaltevo.v0833api00.symbol.RepositoryUtilizationList;
import zaltevo.v0833api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile {
    /**
     * Source of all array data; each report method reads the current storage array info through it
     * at call time.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Utilization entries keyed by snapshot reference, read only by getRepositoryUtilization;
     * while it is null, every repository shows its used percentage as not available.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    /**
     * Full report cached by getProfileString; it stays null until that method first runs, and the
     * section getters check it before using any offsets.
     */
    private String m_ProfileString;
    /**
     * Offsets in this block are character positions in m_ProfileString, with -1 meaning unset; the
     * getters pass each start/end pair to substring, so the end is exclusive.
     */
    private int m_SummarySectionStart = -1;
    private int m_SummarySectionEnd = -1;
    private int m_ControllerSectionStart = -1;
    private int m_ControllerSectionEnd = -1;
    private int m_VolumeGroupSectionStart = -1;
    private int m_VolumeGroupSectionEnd = -1;
    private int m_VolumeSectionStart = -1;
    private int m_VolumeSectionEnd = -1;
    /**
     * Last text returned by getRepositorySectionString, whether it was cut from the cached profile
     * or built afresh.
     */
    private String m_RepositorySection;
    private int m_RepositorySectionStart = -1;
    private int m_RepositorySectionEnd = -1;
    private int m_SnapshotSectionStart = -1;
    private String m_MissingVolumeSection;
    private int m_MissingVolumeSectionStart = -1;
    private int m_MissingVolumeSectionEnd = -1;
    private String m_MirrorSection;
    private int m_MirrorSectionStart = -1;
    private int m_MirrorSectionEnd = -1;
    private int m_DriveSectionStart = -1;
    private int m_TraySectionStart = -1;
    private String m_PartitionSection;
    private int m_PartitionSectionStart = -1;
    private int m_PartitionSectionEnd = -1;

    /**
     * Five column titles, in the same order as the cells built by
     * getMirrorRepositorySummaryTableRow.
     */
    private String[] getMirrorRepositorySummaryTableHeaders() {
        return new String[]{SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5")};
    }

    /**
     * Cells are label, status, capacity, RAID text and volume group sequence number; the offline
     * flag takes precedence over the status value, so an offline volume never shows its status
     * code.
     */
    private String[] getMirrorRepositorySummaryTableRow(VolumeInfo volumeInfo) {
        Object[] objArr = new Object[1];
        String[] strArr = new String[5];
        strArr[0] = volumeInfo.getUserAssignedLabel();
        if (volumeInfo.getOffline()) {
            strArr[1] = SamResource.getString("OFFLINE");
        } else {
            // Status codes 1 to 4 map to optimal, degraded, failed and impaired, and any other
            // code shows as not available; for example, an online volume with status 2 shows
            // DEGRADED.
            switch (volumeInfo.getStatus().getValue()) {
                case 1:
                    strArr[1] = SamResource.getString("OPTIMAL");
                    break;
                case 2:
                    strArr[1] = SamResource.getString("DEGRADED");
                    break;
                case 3:
                    strArr[1] = SamResource.getString("FAILED");
                    break;
                case 4:
                    strArr[1] = SamResource.getString("IMPAIRED");
                    break;
                default:
                    strArr[1] = SamResource.getString("NOT_AVAILABLE");
                    break;
            }
        }
        strArr[2] = SamResource.createCapacityString(volumeInfo.getCapacity());
        // The RAID level number is turned into text and placed into the localized pattern, so
        // level 5 fills the pattern's first argument with "5".
        objArr[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());
        strArr[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), objArr);
        strArr[4] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
        return strArr;
    }

    /**
     * Cuts the mirror text out of the cached profile only when the profile exists and both mirror
     * offsets are set; otherwise it builds the section again through appendMirrorProfile.
     */
    public String getMirrorSectionString() {
        if (this.m_ProfileString == null || this.m_MirrorSectionStart == -1 || this.m_MirrorSectionEnd == -1) {
            StringBuffer profileBuffer = new StringBuffer();
            appendMirrorProfile(profileBuffer);
            this.m_MirrorSection = profileBuffer.toString();
        } else {
            this.m_MirrorSection = this.m_ProfileString.substring(this.m_MirrorSectionStart, this.m_MirrorSectionEnd);
        }
        return this.m_MirrorSection;
    }

    /**
     * Produces four detail lines at indent depth 3: the world-wide name, actual and usable
     * capacity, synchronization priority, and the array name labelled by role.
     */
    private static String getMirrorVolumeInfoString(int role, String mirrorID, long mirrorCapacity, long mirrorUsableCapacity, int syncPrio, String arrayName) {
        StringBuffer mirrorBuffer = new StringBuffer("");
        // One argument array is reused for every line; it has two slots because the capacity line
        // needs both, and slot 1 keeps the usable capacity text on the lines after it.
        Object[] objArr = new Object[2];
        objArr[0] = mirrorID;
        appendIndentedString(mirrorBuffer, SamResource.getString("PROFILE_MIRROR_WW_NAME"), objArr, 3);
        // A negative capacity is shown as not available instead of being formatted, and the same
        // applies to usable capacity below.
        if (mirrorCapacity < 0) {
            objArr[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            objArr[0] = SamResource.createCapacityString(mirrorCapacity);
        }
        if (mirrorUsableCapacity < 0) {
            objArr[1] = SamResource.getString("NOT_AVAILABLE");
        } else {
            objArr[1] = SamResource.createCapacityString(mirrorUsableCapacity);
        }
        appendIndentedString(mirrorBuffer, SamResource.getString("PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY"), objArr, 3);
        // Priorities 0 to 4 each have their own label, 5 shows as unknown, and any other value
        // shows as not available.
        switch (syncPrio) {
            case 0:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;
            case 1:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;
            case 2:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;
            case 3:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;
            case 4:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;
            case 5:
                objArr[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_UNKNOWN");
                break;
            default:
                objArr[0] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        appendIndentedString(mirrorBuffer, SamResource.getString("PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY"), objArr, 3);
        objArr[0] = arrayName;
        // Role 0 labels the array as primary and role 1 as secondary; any other role writes a bare
        // not-available line without the array name.
        switch (role) {
            case 0:
                appendIndentedString(mirrorBuffer, SamResource.getString("PROFILE_MIRROR_PRIMARY_ARRAY"), objArr, 3);
                break;
            case 1:
                appendIndentedString(mirrorBuffer, SamResource.getString("PROFILE_MIRROR_SECONDARY_ARRAY"), objArr, 3);
                break;
            default:
                appendIndentedString(mirrorBuffer, SamResource.getString("NOT_AVAILABLE"), 3);
                break;
        }
        return mirrorBuffer.toString();
    }

    /**
     * The missing-volume offsets are set only when the array has ghost volumes, so without them
     * this always rebuilds the section through appendMissingVolumeProfile.
     */
    public String getMissingVolumeSectionString() {
        if (this.m_ProfileString == null || this.m_MissingVolumeSectionStart == -1 || this.m_MissingVolumeSectionEnd == -1) {
            StringBuffer profileBuffer = new StringBuffer();
            appendMissingVolumeProfile(profileBuffer);
            this.m_MissingVolumeSection = profileBuffer.toString();
        } else {
            this.m_MissingVolumeSection = this.m_ProfileString.substring(this.m_MissingVolumeSectionStart, this.m_MissingVolumeSectionEnd);
        }
        return this.m_MissingVolumeSection;
    }

    /**
     * Lists every host port type index with its name and, where known, its auto LUN transfer
     * setting. Only the index equal to the array's default index gets the default marker; for
     * example, with three types and default index 1, only entry 1 is marked.
     */
    public String getNVSRAMHostTypeTable() {
        int defaultRegion = this.m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
        Object[] objArr = new Object[2];
        StringBuffer nvsramBuffer = new StringBuffer("");
        UserAssignedLabel[] hostIDs = this.m_Facade.getStorageArrayInfo().getHostPortType();
        HostSpecificValues[] hostTypeHostSpec = this.m_Facade.getStorageArrayInfo().getHostSpecificVals();
        // When the array reports no host port types, one made-up entry carrying the default label
        // is used, so the table always has at least index 0.
        if (hostIDs.length == 0) {
            hostIDs = new UserAssignedLabel[1];
            hostIDs[0] = new UserAssignedLabel();
            hostIDs[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
        }
        appendIndentedString(nvsramBuffer, SamResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER"), 1);
        for (int i = 0; i < hostIDs.length; i++) {
            if (i != defaultRegion) {
                objArr[1] = "";
            } else {
                objArr[1] = SamResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");
            }
            objArr[0] = Integer.toString(i);
            appendIndentedString(nvsramBuffer, SamResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY"), objArr, 2);
            objArr[0] = HostTypeLabelTranslator.getTranslatedLabel(hostIDs[i].getValue()).trim();
            // A label that is empty after trimming is replaced by the default host port type
            // label, so no entry prints a blank name.
            if (objArr[0].toString().length() == 0) {
                objArr[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
            }
            appendIndentedString(nvsramBuffer, SamResource.getString("PROFILE_HOSTTYPE_NAME"), objArr, 3);
            // The auto LUN transfer line is written only when host-specific values exist and have
            // an element for this index; shorter arrays leave the higher entries without that
            // line.
            if (hostTypeHostSpec != null && i < hostTypeHostSpec.length) {
                if (hostTypeHostSpec[i].getAutoLUNTransfer()) {
                    appendIndentedString(nvsramBuffer, SamResource.getString("PROFILE_AVT_ENABLED"), 3);
                } else {
                    appendIndentedString(nvsramBuffer, SamResource.getString("PROFILE_AVT_DISABLED"), 3);
                }
            }
        }
        return nvsramBuffer.toString();
    }

    /**
     * Cuts the partition text from the cached profile when both partition offsets are set, and
     * otherwise rebuilds it with appendPartitionProfile.
     */
    public String getPartitionSectionString() {
        if (this.m_ProfileString == null || this.m_PartitionSectionStart == -1 || this.m_PartitionSectionEnd == -1) {
            StringBuffer profileBuffer = new StringBuffer();
            appendPartitionProfile(profileBuffer);
            this.m_PartitionSection = profileBuffer.toString();
        } else {
            this.m_PartitionSection = this.m_ProfileString.substring(this.m_PartitionSectionStart, this.m_PartitionSectionEnd);
        }
        return this.m_PartitionSection;
    }

    /**
     * The header and status lines are always written. The part number, serial number, vendor and
     * date lines are collected in a separate buffer and are added only if at least one of them
     * holds data.
     */
    public static String getPowerSupplyProfile(ComponentInfo component) {
        Object[] objArr = new Object[1];
        StringBuffer profileBuffer = new StringBuffer("");
        int indentDepthDetail = 3;
        long manufacturerDate = 0;
        StringBuffer detailBuffer = new StringBuffer("");
        boolean hasPowerSupplyInfo = false;
        PowerSupplyInfo powerSupply = component.getComponentData().getPowerSupply();
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_POWERSUPPLY"), 2);
        objArr[0] = getComponentStatusString(component.getStatus().getValue());
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_POWERSUPPLY_STATUS"), objArr, 3);
        objArr[0] = powerSupply.getPartNumber();
        if (((String) objArr[0]).length() > 0) {
            hasPowerSupplyInfo = true;
        }
        appendIndentedString(detailBuffer, SamResource.getString("PROFILE_POWERSUPPLY_PART_NUMBER"), objArr, 3);
        objArr[0] = powerSupply.getSerialNumber();
        if (((String) objArr[0]).length() > 0) {
            hasPowerSupplyInfo = true;
        }
        appendIndentedString(detailBuffer, SamResource.getString("PROFILE_POWERSUPPLY_SERIAL_NUMBER"), objArr, 3);
        objArr[0] = powerSupply.getVendorName();
        if (((String) objArr[0]).length() > 0) {
            hasPowerSupplyInfo = true;
        }
        appendIndentedString(detailBuffer, SamResource.getString("PROFILE_POWERSUPPLY_VENDOR"), objArr, 3);
        // Any date above zero counts as data, but only values of 1000 or more are formatted; a
        // value of 500 therefore still shows the detail lines, with the date given as not
        // available.
        long tmpManDate = powerSupply.getManufacturerDate();
        if (tmpManDate > 0) {
            hasPowerSupplyInfo = true;
        }
        if (tmpManDate < 1000) {
            objArr[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            // the manufacturer date is given in seconds
            DateFormat dateFormatter = DateFormat.getDateInstance(1);
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            objArr[0] = dateFormatter.format(new Date(tmpManDate * 1000));
        }
        appendIndentedString(detailBuffer, SamResource.getString("PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE"), objArr, 3);
        // the detail lines are only shown when at least one of them holds data
        if (hasPowerSupplyInfo) {
            profileBuffer.append((Object) detailBuffer);
        }
        return profileBuffer.toString();
    }

    /**
     * Builds the report once and caches it. Sections are appended in order: summary, controllers,
     * volume groups, volumes, repositories, snapshots, missing volumes, mirrors, drives, trays and
     * partitions. The buffer length is read around sections to store their offsets for the section
     * getters.
     */
    public String getProfileString() {
        if (this.m_ProfileString != null) {
            return this.m_ProfileString;
        }
        String profileString = "";
        StringBuffer profileBuffer = new StringBuffer(profileString);
        // Ghost volumes are read up front because they decide whether the missing-volume section
        // is written at all.
        GhostVolumeInfo[] ghostVolumes = this.m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        this.m_SummarySectionStart = profileBuffer.length();
        appendSummarySection(profileBuffer);
        this.m_SummarySectionEnd = profileBuffer.length();
        this.m_ControllerSectionStart = profileBuffer.length();
        appendControllerProfiles(profileBuffer);
        this.m_ControllerSectionEnd = profileBuffer.length();
        this.m_VolumeGroupSectionStart = profileBuffer.length();
        appendVolumeGroupSection(profileBuffer);
        this.m_VolumeGroupSectionEnd = profileBuffer.length();
        this.m_VolumeSectionStart = profileBuffer.length();
        appendVolumeProfiles(profileBuffer);
        this.m_VolumeSectionEnd = profileBuffer.length();
            // The repository span covers the mirror repositories followed by the snapshot
            // repositories, matching the order used by getRepositorySectionString.
            this.m_RepositorySectionStart = profileBuffer.length();
            appendMirrorRepositoryProfile(profileBuffer);
            appendSnapshotRepositoryProfile(profileBuffer);
            this.m_RepositorySectionEnd = profileBuffer.length();
        this.m_SnapshotSectionStart = profileBuffer.length();
        appendSnapshotProfile(profileBuffer);
        this.m_SnapshotSectionStart = profileBuffer.length();
        // Without ghost volumes the missing-volume section is left out and its offsets stay at -1.
        if (ghostVolumes.length > 0) {
            this.m_MissingVolumeSectionStart = profileBuffer.length();
            appendMissingVolumeProfile(profileBuffer);
            this.m_MissingVolumeSectionEnd = profileBuffer.length();
        }
        this.m_MirrorSectionStart = profileBuffer.length();
        appendMirrorProfile(profileBuffer);
        this.m_MirrorSectionStart = profileBuffer.length();
        this.m_DriveSectionStart = profileBuffer.length();
        appendDriveProfile(profileBuffer);
        this.m_DriveSectionStart = profileBuffer.length();
        this.m_TraySectionStart = profileBuffer.length();
        appendTrayProfile(profileBuffer);
        this.m_TraySectionStart = profileBuffer.length();
        this.m_PartitionSectionStart = profileBuffer.length();
        appendPartitionProfile(profileBuffer);
        this.m_PartitionSectionStart = profileBuffer.length();
        // Once this is stored, every later call returns it unchanged, even if the array data
        // behind the facade has changed.
        this.m_ProfileString = profileBuffer.toString();
        return this.m_ProfileString;
    }

    /**
     * Writes the repository header at depth 1, followed by depth-2 lines for the base and
     * additional volume properties, the percentage used, the warning threshold, the full policy,
     * the base volume and the snapshot.
     */
    public String getRepositoryProfile(VolumeInfo repositoryVolume) {
        Object[] objArr = new Object[1];
        StringBuffer profileBuffer = new StringBuffer("");
        Object capacityCurrent = null;
        Object capacityMaximum = null;
        CapacityConverter capConv = new CapacityConverter();
        double repoUtil = 0.0d;
        objArr[0] = repositoryVolume.getUserAssignedLabel();
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_REPOSITORY"), objArr, 1);
        Vector baseProperties = getVolumeBaseProperties(repositoryVolume);
        for (int i = 0; i < baseProperties.size(); i++) {
            appendIndentedString(profileBuffer, baseProperties.elementAt(i).toString(), 2);
        }
        Vector additionalProperties = getAdditionalVolumeProperties(repositoryVolume);
        for (int i2 = 0; i2 < additionalProperties.size(); i2++) {
            appendIndentedString(profileBuffer, additionalProperties.elementAt(i2).toString(), 2);
        }
        Long repositoryLoad = getRepositoryUtilization(repositoryVolume);
        if (repositoryLoad != null) {
            // Percent used is computed in long integer arithmetic before the casts; for example, a
            // usage of 250 on a capacity of 1000 gives 25000 / 1000 = 25.
            objArr[0] = Integer.toString((int) (double) (repositoryLoad.longValue() * 100 / repositoryVolume.getCapacity()));
        } else {
            objArr[0] = SamResource.getString("NOT_AVAILABLE");
        }
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_REPOSITORY_CAPACITY_USED"), objArr, 2);
        // The snapshot is found from the repository's volume reference; its threshold, policy,
        // base volume and label fill the remaining lines.
        SnapshotVolumeInfo svi = this.m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(repositoryVolume.getVolumeRef());
        objArr[0] = Integer.toString(svi.getFullWarnThreshold());
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_REPOSITORY_UTIL_THRESHOLD"), objArr, 2);
        RepositoryFullPolicy repPolicy = svi.getRepFullPolicy();
        // Policy 2 reports that the snapshot fails and policy 1 that writes to the base volume
        // fail.
        if (repPolicy.getValue() == 2) {
            objArr[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        } else if (repPolicy.getValue() == 1) {
            objArr[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_BASE");
        }
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_REPOSITORY_FULL_POLICY"), objArr, 2);
        Object baseVol = svi.getBaseVolumeInfo();
        // A base that is not a live VolumeInfo is reported with the ghost volume label instead of
        // a name.
        if (baseVol instanceof VolumeInfo) {
            objArr[0] = ((VolumeInfo) baseVol).getUserAssignedLabel();
        } else {
            objArr[0] = SamResource.getString("GHOST_VOLUME");
        }
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), objArr, 2);
        objArr[0] = svi.getUserAssignedLabel();
        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT"), objArr, 2);
        return profileBuffer.toString();
    }

    /**
     * Uses the cached profile span when available; otherwise it rebuilds the mirror repositories
     * followed by the snapshot repositories, the same order used in getProfileString.
     */
    public String getRepositorySectionString() {
        if (this.m_ProfileString == null || this.m_RepositorySectionStart == -1 || this.m_RepositorySectionEnd == -1) {
            StringBuffer profileBuffer = new StringBuffer();
                appendMirrorRepositoryProfile(profileBuffer);
            appendSnapshotRepositoryProfile(profileBuffer);
            this.m_RepositorySection = profileBuffer.toString();
        } else {
            this.m_RepositorySection = this.m_ProfileString.substring(this.m_RepositorySectionStart, this.m_RepositorySectionEnd);
        }
        return this.m_RepositorySection;
    }

    /**
     * The first five titles are the same as in the mirror repository table; the sixth heads the
     * percentage-used column.
     */
    private String[] getRepositorySummaryTableHeaders() {
        return new String[]{SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4"), SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5"), SamResource.getString("PROFILE_SUMMARY_REPOSITORY_COLUMN_6")};
    }

    /**
     * Unlike the mirror repository row, this row does not check the offline flag and maps only the
     * status code, with codes outside 1 to 4 shown as not available.
     */
    private String[] getRepositorySummaryTableRow(VolumeInfo repositoryVolume) {
        double repoUtil = 0.0d;
        Object[] objArr = new Object[1];
        String[] repositoryTableRow = new String[6];
        repositoryTableRow[0] = repositoryVolume.getUserAssignedLabel();
        switch (repositoryVolume.getStatus().getValue()) {
            case 1:
                repositoryTableRow[1] = SamResource.getString("OPTIMAL");
                break;
            case 2:
                repositoryTableRow[1] = SamResource.getString("DEGRADED");
                break;
            case 3:
                repositoryTableRow[1] = SamResource.getString("FAILED");
                break;
            case 4:
                repositoryTableRow[1] = SamResource.getString("IMPAIRED");
                break;
            default:
                repositoryTableRow[1] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        repositoryTableRow[2] = SamResource.createCapacityString(repositoryVolume.getCapacity());
        objArr[0] = Integer.toString(repositoryVolume.getRaidLevel().getValue());
        repositoryTableRow[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), objArr);
        repositoryTableRow[4] = Integer.toString(repositoryVolume.getVolumeGroupInfo().getSequenceNum());
        Long repositoryLoad = getRepositoryUtilization(repositoryVolume);
        if (repositoryLoad != null) {
            // Same percentage as getRepositoryProfile: usage times 100, divided by capacity in
            // long arithmetic, so a usage of 999 on a capacity of 1000 gives 99.
            repositoryTableRow[5] = Integer.toString((int) (double) (repositoryLoad.longValue() * 100 / repositoryVolume.getCapacity()));
        } else {
            repositoryTableRow[5] = SamResource.getString("NOT_AVAILABLE");
        }
        return repositoryTableRow;
    }

    /**
     * Returns the usage of the first snapshot, in array order, whose repository matches this
     * volume by reference and that has a utilization entry. It returns null when there is no
     * utilization list, no matching snapshot, or no entry for it.
     */
    private Long getRepositoryUtilization(VolumeInfo repositoryVolume) {
        SnapshotVolumeInfo[] associatedSnaps = this.m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        if (this.m_RepositoryUtilizationList != null) {
            RepositoryUtilization[] repUtilList = this.m_RepositoryUtilizationList.getUtilization();
            for (int i = 0; i < associatedSnaps.length; i++) {
                Object o = associatedSnaps[i].getRepositoryVolumeInfo();
                // The snapshot's repository may be a live VolumeInfo or a GhostVolumeInfo, and
                // both kinds are compared by reference against the given volume.
                if (((o instanceof VolumeInfo) && ((VolumeInfo) o).getReference().equals(repositoryVolume.getReference())) || ((o instanceof GhostVolumeInfo) && ((GhostVolumeInfo) o).getReference().equals(repositoryVolume.getReference()))) {
                    if (repUtilList != null) {
                        for (int j = 0; j < repUtilList.length; j++) {
                            // Utilization entries are matched by snapshot reference, not by
                            // repository reference, which is why the snapshot is found first.
                            if (associatedSnaps[i].getReference().equals(repUtilList[j].getSnapRef())) {
                                return new Long(repUtilList[j].getRepositoryUsage());
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
