/*
 * Builds a plain-text report of a storage array by reading the StorageArrayInfo held by m_Facade
 * and appending headed sections to a caller-supplied StringBuffer. Each append method writes a
 * localized heading, counts or filters records, and formats the counts through
 * appendIndentedString with an indent level. The snapshot and repository sections sort their
 * records by volume group sequence number and then sector offset. They then write a summary table
 * through TextTablePrinter and follow it with a details subsection built during the same pass.
 * Every method dereferences m_Facade, so it must refer to a facade before any section is appended.
 */
package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.symbol.TrayType;
import java.util.Vector;

/**
 * Generates the profile.
 */
public class Profile {

    
    /* -- private constants -- */
    private static final String m_NewLine = System.getProperty("line.separator");
    /**
     * Five width limits passed to setMaxColWidths for the snapshot summary table built in
     * appendSnapshotProfile.
     */
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30};
    /**
     * A single 150-character limit for the missing volume table, which has one column.
     */
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = {150};
    /**
     * Six width limits for the repository summary table built in appendSnapshotRepositoryProfile.
     */
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30, 40};

    /**
     * Each method calls getStorageArrayInfo on this facade itself rather than receiving the info
     * as an argument, so every section reads from whatever the facade returns at call time.
     */
    private StorageArrayFacade m_Facade;
    
    /**
     * Appends the missing volume information to the profile.
     * @param profileText StringBuffer to which the missing volume information will be appended.
     */
    private void appendMissingVolumeProfile(StringBuffer profileText) {
        // The one-slot argument array is reused for each count passed to appendIndentedString, and
        // rowContent is refilled and handed to addRowData for every ghost volume.
        final Object[] tempInfoArray = new Object[1];
        String[] rowContent = new String[1];
        final String[] tempColHeader = new String[1];
        int maxGhosts;
        TextTablePrinter tableText;

        final GhostVolumeInfo[] ghostVolumes = this.m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        this.m_Facade.getStorageArrayInfo();
        /* instantiate the initial column header */
        tempColHeader[0] = " ";

        // The number of ghost volumes decides whether only a count is written or a full summary
        // and details table.
        maxGhosts = ghostVolumes.length;
        // With no ghost volumes, the output is the heading, a count line showing 0 and a blank
        // line. The summary and details subsections and the table are left out.
        if (maxGhosts == 0) {
            appendIndentedString(profileText, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
            tempInfoArray[0] = Integer.toString(maxGhosts);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), tempInfoArray, 1);
            profileText.append(this.m_NewLine);
            return;
        }
        // For example, two ghost volumes produce the heading, a summary subsection with the count
        // 2, and a details table of two rows.
        appendIndentedString(profileText, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
        profileText.append(this.m_NewLine);
        /* append the summary subsection heading */
        appendIndentedString(profileText, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

        tempInfoArray[0] = Integer.toString(maxGhosts);
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), tempInfoArray, 1);
        profileText.append(this.m_NewLine);
        /* append the details subsection heading */
        appendIndentedString(profileText, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        // The table's only header cell is a single space, so the column carries no visible title.
        tableText = new TextTablePrinter(tempColHeader);
        tableText.setMaxColWidths(SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);

        for (int ghostIdx = 0; ghostIdx < maxGhosts; ghostIdx++) {
            final byte[] wwn = ghostVolumes[ghostIdx].getWorldWideName();
            // Each row is the localized label, one space, and the world wide name bytes rendered
            // by SamUtilities.byteToString with false as its second argument.
            rowContent[0] = SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME") + " " + SamUtilities.byteToString(wwn, false);
            tableText.addRowData(rowContent);
            tableText.setIndentation(3);
        }
        // Only the table body is appended here; unlike the snapshot and repository tables, the
        // header from getColHeader is not written.
        profileText.append(tableText.getTableData());
        profileText.append(m_NewLine);
    }

    /**
     * Append the partition section to the profile.
     * @param profileText buffer holding the profile text.
     */
    private void appendPartitionProfile(StringBuffer profileText) {
        final Object[] tempInfoArray = new Object[2];
        // The heading depends only on whether any partitions feature is enabled. The counts and
        // mapping text below are written in either case.
        final StorageArrayInfo saInfo = this.m_Facade.getStorageArrayInfo();

        /* print the partition heading depending on whether partitions are enabled */
        if (saInfo.isAnyPartitionsFeatureEnabled()) {
            appendIndentedString(profileText, SamResource.getString("PROFILE_PARTITIONS"), 0);
        } else {
            appendIndentedString(profileText, SamResource.getString("PROFILE_PARTITIONS_DISABLED"), 0);
        }
        // The mappings line takes two arguments: the feature's maximum partition count first and
        // the number of defined partitions second.
        tempInfoArray[0] = Integer.toString(saInfo.getFeatureParameters().getMaxPartitionCount());
        tempInfoArray[1] = Integer.toString(saInfo.getDefinedPartitionCount());
        appendIndentedString(profileText, SamResource.getString("PROFILE_MAPPINGS"), tempInfoArray, 1);
        // The LUN mappings text, a blank line, the topology text and the NVSRAM host type table
        // follow in that order, with no heading added here between them.
        profileText.append(getLunMappingsProfile());
        profileText.append(m_NewLine);
        profileText.append(getTopologyProfile());
        profileText.append(getNVSRAMHostTypeTable());
    }

    /**
     * Append the repository information to the profile.
     * @param profileText StringBuffer to which the repository information will be appended.
     */
    private void appendRepositorySection(StringBuffer profileText) {

        // Mirror repositories are written before snapshot repositories.
        appendMirrorRepositoryProfile(profileText);
        appendSnapshotRepositoryProfile(profileText);
    } 

    /**
     * Appends the snapshot information to the profile.
     * @param profileText StringBuffer to which the snapshot information will be appended.
     */
    private void appendSnapshotProfile(StringBuffer profileText) {
        final Object[] tempInfoArray = new Object[1];
        // Details for each snapshot are collected here while the summary rows are built. They are
        // appended only after the summary table, so both lists share one order.
        StringBuffer snapshotProfile = new StringBuffer(1024);
        Vector sortedVec = new Vector();    
        int maxSnapshots = 0;
        String[] rowContent;
        Object objInfo;

        final SnapshotVolumeInfo[] snapshots = this.m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        final StorageArrayInfo saInfo = this.m_Facade.getStorageArrayInfo();
        TextTablePrinter tableText;

        // With no snapshots, a heading and a count of zero appear only when capability 12 is
        // enabled; otherwise nothing is added. Either way the method returns before any sorting.
        if (saInfo.getSnapshotVolumeInfos().length == 0) {
            if (saInfo.isCapabilityEnabled(12)) {
                appendIndentedString(profileText, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
                tempInfoArray[0] = Integer.toString(snapshots.length);
                appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), tempInfoArray, 1);
                profileText.append(this.m_NewLine);
            } else {
                profileText.append("");
            }
            return;
        }
        //append the snapshots to the sorted vector holding all the objects to
        // be displayed.
        for (int i=0; i < snapshots.length; i++) {
            // Insertion sort: each snapshot whose base is a VolumeInfo is inserted before the
            // first existing entry that sorts after it.
            objInfo = snapshots[i].getBaseVolumeInfo();
            if (objInfo instanceof VolumeInfo) {
              VolumeInfo baseVolume = (VolumeInfo)objInfo;
              //used for comparision on volume group object.
              int volSeqNum = baseVolume.getVolumeGroupInfo().getSequenceNum();

              int index = 0;
              for (;(index < sortedVec.size());index++) {
                  objInfo = ((SnapshotVolumeInfo)sortedVec.elementAt(index)).getBaseVolumeInfo();
                  // Entries whose base is not a VolumeInfo are passed over, so they never decide
                  // where a volume-based snapshot goes.
                  if (!(objInfo instanceof VolumeInfo)) continue;
                  int volCompare = ((VolumeInfo)objInfo).getVolumeGroupInfo().getSequenceNum();
                  // Sorting is by group sequence number, then sector offset. For example, with
                  // entries keyed (1,0) and (2,500), a new (2,100) sorts before (2,500) and lands
                  // at index 1. Equal keys fail both tests, so a later snapshot with the same
                  // group and offset goes after the earlier one.
                  if ((volSeqNum < volCompare)
                          || ((volSeqNum == volCompare) && (baseVolume.getSectorOffset() < ((VolumeInfo)objInfo).getSectorOffset()))) {
                      sortedVec.insertElementAt(snapshots[i], index);                    
                      break;
                  }
              }
              // Index equals the size only when the loop ran to the end without inserting, which
              // includes an empty vector. After an insert and break, the size has grown past the
              // index.
              if (index == sortedVec.size()) {
                  /* if the sequence num is greatest, add to end of list */
                  sortedVec.addElement(snapshots[i]);
              }
              // This skips the front insertion below, which is only for snapshots whose base is
              // not a VolumeInfo.
              continue;
            }
          // Snapshots with a non-volume base go to index 0, so they precede all sorted ones, and
          // the last such snapshot processed ends up first.
          sortedVec.insertElementAt(snapshots[i],0);
        }
        // All volumes are sorted by volume group sequence number (first) then sector offset (second) in sortedVec
        appendIndentedString(profileText, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
        profileText.append(this.m_NewLine);
        appendIndentedString(profileText, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        // Every snapshot is added exactly once on one of the three paths, so this count equals
        // snapshots.length.
        tempInfoArray[0] = Integer.toString(sortedVec.size());
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), tempInfoArray, 1);
        profileText.append(this.m_NewLine);

        maxSnapshots = sortedVec.size();
        tableText = new TextTablePrinter(getSnapshotSummaryTableHeaders());
        tableText.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        tableText.setIndentation(3);
        // One pass fills both the summary rows and the details buffer in sorted order.
        for (int i=0; i < maxSnapshots; i++ ) {
            rowContent = getSnapshotSummaryTableRow((SnapshotVolumeInfo)sortedVec.elementAt(i));
            tableText.addRowData(rowContent);
            //Collect Snapshot details as in a snapshotProfile String Buffer
            snapshotProfile.append(getSnapshotProfile((SnapshotVolumeInfo)sortedVec.elementAt(i)));
            snapshotProfile.append(m_NewLine);
        }
        // The output order is column header, table body, then the details subsection heading
        // followed by the collected snapshot details.
        profileText.append(tableText.getColHeader());
        profileText.append(m_NewLine);
        profileText.append(tableText.getTableData());
        profileText.append(m_NewLine);
        //Add Snapshot details Subsection to profileText buffer
        appendIndentedString(profileText, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        profileText.append(snapshotProfile);
    }

    /**
     * Appends the snapshot repository information to the profile.
     * @param profileText StringBuffer to which the snapshot repository information will be appended.
     */
    private void appendSnapshotRepositoryProfile(StringBuffer profileText) {
        final Object[] tempInfoArray = new Object[1];
        // This buffer holds the per-repository details until the summary table has been appended.
        StringBuffer repositoryProfile = new StringBuffer(1024);
        Vector sortedVec = new Vector();
        String[] rowContent;
        int maxReps = 0;

        final VolumeInfo[] volumes = this.m_Facade.getStorageArrayInfo().getVolumeInfos();
        final Vector repositoryVec = new Vector();
        final StorageArrayInfo saInfo = this.m_Facade.getStorageArrayInfo();
        TextTablePrinter tableText;

        // This section is gated on the snapshot count, not on repository volumes. When there are
        // no snapshots, sortedVec is still empty, so any count written is 0.
        if (saInfo.getSnapshotVolumeInfos().length == 0) {
            if (saInfo.isCapabilityEnabled(12)) {
                appendIndentedString(profileText, SamResource.getString("PROFILE_REPOSITORIES"), 0);
                tempInfoArray[0] = Integer.toString(sortedVec.size());
                appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_REPOSITORIES"), tempInfoArray, 1);
                profileText.append(this.m_NewLine);
            }
            return;
        }
        /* collect the repository volumes into a temp list */
        for (int i=0; i<volumes.length; i++) {
            // Only volumes flagged by isRepository are gathered, in the order getVolumeInfos
            // returns them.
            if (volumes[i].isRepository()) {
                repositoryVec.addElement(volumes[i]);
            }
        }
        // Start sorting by volume group sequence number (first) and sector offset (second) in sortedVec
        int maxRepositories = repositoryVec.size();
        // The ordering matches appendSnapshotProfile but compares the repository volumes directly:
        // group sequence number first, sector offset second. Ties keep their arrival order because
        // neither comparison is true for equal keys.
        for (int i=0; i < maxRepositories; i++ ) {
            // Used for comparison on volume group object.
            int volSeqNum = ((VolumeInfo)repositoryVec.elementAt(i)).getVolumeGroupInfo().getSequenceNum();
            int index = 0;
            for (;index<sortedVec.size();index++) {
                int volCompare =((VolumeInfo)(sortedVec.elementAt(index))).getVolumeGroupInfo().getSequenceNum();             
                if (volSeqNum < volCompare
                    || (volSeqNum == volCompare && ((VolumeInfo)(repositoryVec.elementAt(i))).getSectorOffset() < ((VolumeInfo)(sortedVec.elementAt(index))).getSectorOffset() )) {
                    sortedVec.insertElementAt(repositoryVec.elementAt(i), index);
                    break;                
                }
            }
            // Reaching the end without a break means no existing entry sorts after this volume, so
            // it is appended last.
            if (index == sortedVec.size()) {
                /* if the sequence num is greatest, add to end of list */
                sortedVec.addElement(repositoryVec.elementAt(i));
            }
        }
        // All volumes are sorted by volume group sequence number (first) then sector offset (second) in sortedVec
        appendIndentedString(profileText, SamResource.getString("PROFILE_REPOSITORIES"), 0);
        profileText.append(this.m_NewLine);
        appendIndentedString(profileText, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        tempInfoArray[0] = Integer.toString(sortedVec.size());
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_REPOSITORIES"), tempInfoArray, 1);
        profileText.append(this.m_NewLine);

        getRepositoryUtilizationList();
        maxReps = sortedVec.size();
        tableText = new TextTablePrinter(getRepositorySummaryTableHeaders());
        tableText.setMaxColWidths(SUMMARY_REP_MAX_COLUMN_WIDTH);
        tableText.setIndentation(3);
        // Summary rows and details are built in the same sorted order in one pass, and the details
        // are emitted after the table.
        for (int i=0; i < maxReps; i++ ) {
            rowContent = getRepositorySummaryTableRow((VolumeInfo)sortedVec.elementAt(i));
            tableText.addRowData(rowContent);
            //Collect repository details as in a repositoryProfile String Buffer
            repositoryProfile.append(getRepositoryProfile((VolumeInfo)sortedVec.elementAt(i)));
            repositoryProfile.append(m_NewLine);
        }
        profileText.append(tableText.getColHeader());
        profileText.append(m_NewLine);
        profileText.append(tableText.getTableData());
        profileText.append(m_NewLine);
        //Add Repository details to profileText Buffer
        appendIndentedString(profileText, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        profileText.append(repositoryProfile);
    }

    /**
     * Appends the summary information to the profile.
     * @param profileText StringBuffer to which the summary information will be appended.
     */
    private void appendSummarySection(StringBuffer profileText) {
        final Object[] tempInfoArray = new Object[1];
        int numStandardVolumes = 0;
        int numRepositories = 0;
        int numMirrorRepositories = 0;
        int numActiveControllers = 0;
        int numActiveDrives = 0;
        int numCertified = 0;
        int numUncertified = 0;
        StringBuffer tempStr = new StringBuffer();
        Object[] tempObjArray;
        // Slot 0 of the tray array is checked first when choosing the tray type for the SAFE ID
        // line near the end.
        final int invalidTrayIndex = 0;

        /* grab a reference to the storage array info object, will simplify later code */
        final StorageArrayInfo saInfo = this.m_Facade.getStorageArrayInfo();
        // The report header is filled with the array's user-assigned label.
        tempInfoArray[0] = saInfo.getUserAssignedLabel();
        appendIndentedString(profileText, SamResource.getString("PROFILE_TEXT_HEADER"), tempInfoArray, 0);
        profileText.append(this.m_NewLine);

        final DriveInfo[] drives = saInfo.getDriveInfos();
        /* loop through the drives and determine what is certified and what is not */
        for (int driveIdx = 0; driveIdx < drives.length; driveIdx++) {
            // Drives that are removed or report status value 4 are left out of both counts. The
            // same filter drives numActiveDrives below, so certified plus uncertified equals the
            // active drive count.
            if (!drives[driveIdx].getRemoved() 
                    && (drives[driveIdx].getStatus().getValue() != 4)) {
                if (drives[driveIdx].getUncertified()) {
                    numUncertified++;
                } else {
                    numCertified++;
                }
            }
        }
        // The notes block appears only when some counted drive is uncertified. It uses the
        // singular string for exactly one drive and the plural for two or more.
        if (numUncertified > 0) {
            appendIndentedString(profileText, SamResource.getString("PROFILE_NOTES"), 0);
            if (numUncertified > 1) {
                appendIndentedString(profileText, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);
            } else {
                appendIndentedString(profileText, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
            }
            profileText.append(this.m_NewLine);
        }
        appendIndentedString(profileText, SamResource.getString("PROFILE_SUMMARY"), 0);
        final ControllerInfo[] controllers = saInfo.getControllerInfos();
        /* loop through the controllers and determine if they are active */
        for (int controllerIdx = 0; controllerIdx < controllers.length; controllerIdx++) {
            // Controllers reporting status value 3 are left out of the active controller count.
            if (controllers[controllerIdx].getStatus().getValue() != 3) {
                numActiveControllers++;
            }
        }
        tempInfoArray[0] = Integer.toString(numActiveControllers);
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_CONTROLLERS"), tempInfoArray, 1);
        /* grab the volume group infos not the iterator to get the count, no need to create an iterator just for a simple count */
        tempInfoArray[0] = Integer.toString(saInfo.getVolumeGroupInfos().length);
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_GROUPS"), tempInfoArray, 1);

        final VolumeInfo[] volumes = saInfo.getVolumeInfos();
        /* loop through the volumes, and determine what is what */
        for (int volumeIdx = 0; volumeIdx < volumes.length; volumeIdx++) {
            // Each volume lands in exactly one bucket. isRepository is tested first, so a
            // repository volume of type 3 counts as a repository rather than a mirror repository.
            if (volumes[volumeIdx].isRepository()) {
                numRepositories++;
            } else if (volumes[volumeIdx].getVolumeType() == 3) {
                numMirrorRepositories++;
            } else {
                numStandardVolumes++;
            }
        }
        tempInfoArray[0] = Integer.toString(numStandardVolumes);
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), tempInfoArray, 1);
        // The mirror repository count is shown only when premium feature 13 is enabled and remote
        // mirroring is active.
        if ((saInfo.isPremiumFeatureEnabled(13))
                && (saInfo.getRemoteMirroringActive())) {
            tempInfoArray[0] = Integer.toString(numMirrorRepositories);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), tempInfoArray, 1);
        }
        // Repository and snapshot counts appear when capability 12 is enabled or any snapshot
        // exists.
        if (saInfo.isCapabilityEnabled(12) || (saInfo.getSnapshotVolumeInfos().length > 0)) {
            tempInfoArray[0] = Integer.toString(numRepositories);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_REPOSITORIES"), tempInfoArray, 1);
            tempInfoArray[0] = Integer.toString(saInfo.getSnapshotVolumeInfos().length);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), tempInfoArray, 1);
        }
        // The missing volume count appears only when at least one ghost volume exists.
        if (saInfo.getGhostVolumeInfos().length > 0) {
            tempInfoArray[0] = Integer.toString(saInfo.getGhostVolumeInfos().length);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), tempInfoArray, 1);
        }
        // The mirror count uses the same feature test as the mirror repository line. It is also
        // shown whenever mirror proxy volumes exist, even if that test fails.
        if (((saInfo.isPremiumFeatureEnabled(13))
                && (saInfo.getRemoteMirroringActive()))
                || (saInfo.getMirrorProxyVolumeInfos().length > 0)) {
            tempInfoArray[0] = Integer.toString(saInfo.getMirrorProxyVolumeInfos().length);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_MIRRORS"), tempInfoArray, 1);
        }
        final DriveInfo[] allDrives = saInfo.getDriveInfos();
        /* loop through the drives to determine if they are active */
        for (int driveIdx = 0; driveIdx < allDrives.length; driveIdx++) {
            if (!allDrives[driveIdx].getRemoved()
                    && (allDrives[driveIdx].getStatus().getValue() != 4)) {
                numActiveDrives++;
            }
        }
        tempInfoArray[0] = Integer.toString(numActiveDrives);
        appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_DRIVES"), tempInfoArray, 1);
        // The certified and uncertified breakdown is indented one level deeper than the drive
        // count and appears only when some drive is uncertified.
        if (numUncertified > 0) {
            tempInfoArray[0] = Integer.toString(numCertified);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), tempInfoArray, 2);
            tempInfoArray[0] = Integer.toString(numUncertified);
            appendIndentedString(profileText, SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), tempInfoArray, 2);
        }
        final LunMappingInfo[] lunMappings = saInfo.getLunMappingInfos();
        final Vector lunVec = new Vector();
        /* loop through the lun mappings and determine if it is an access lun, if it is add the lun to the vector */
        for (int lunIdx = 0; lunIdx < lunMappings.length; lunIdx++) {
            // Only mappings with an access volume contribute their LUN, kept in mapping array
            // order.
            if (lunMappings[lunIdx].getAccessVolumeInfo() != null) {
                lunVec.addElement(new Integer(lunMappings[lunIdx].getLun()));
            }
        }
        if (lunVec.size() > 0) {
            // Every LUN except the last is followed by the separator, and the last is added alone;
            // for example, LUNs 7 and 31 give 7, separator, 31. The size check above guarantees a
            // last element exists.
            for (int luns=0; luns<(lunVec.size()-1); luns++) {
                tempStr.append(((Integer)lunVec.elementAt(luns)).intValue());
                tempStr.append(SamResource.getString("LIST_SEPERATOR"));
            }
            tempStr.append(((Integer)lunVec.elementAt(lunVec.size()-1)).intValue());
            tempInfoArray[0] = tempStr;
            appendIndentedString(profileText, SamResource.getString("PROFILE_ACCESS_VOLUME"), tempInfoArray, 1);
        } else {
            appendIndentedString(profileText, SamResource.getString("PROFILE_ACCESS_VOLUME_NONE"), 1);
        }

        tempObjArray = new Object[2];
        // An index at or past the end of the host port type array prints the not-available string
        // as the label. The index itself is still passed as the second argument.
        if (saInfo.getHostPortType().length <= saInfo.getDefaultHostPortTypeIndex()) {
            tempObjArray[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            tempObjArray[0] = HostTypeLabelTranslator.getTranslatedLabel(saInfo.getHostPortType()[saInfo.getDefaultHostPortTypeIndex()].getValue());
        }
        tempObjArray[1] = new Integer(saInfo.getDefaultHostPortTypeIndex());
        appendIndentedString(profileText, SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"), tempObjArray, 1);
        tempObjArray = new Object[1];
        // The firmware line is the prefix, a space only if the prefix is non-empty, then the
        // version from Convert.toVersionString. An empty prefix yields just the version with no
        // leading space.
        tempStr = new StringBuffer(saInfo.getSaInfo().getFwPrefix());
        if (tempStr.length() > 0) {
            tempStr.append(" ");
        }
        tempStr.append(Convert.toVersionString(saInfo.getSaInfo().getFwVersion()));
        tempObjArray[0] = tempStr;
        appendIndentedString(profileText, SamResource.getString("PROFILE_FIRMWARE_VERSION"), tempObjArray, 1);
        tempObjArray[0] = saInfo.getSaInfo().getNvsramVersion();
        // An empty NVSRAM version string is replaced by the not-available text.
        if (((String)tempObjArray[0]).length() == 0) {
            tempObjArray[0] = SamResource.getString("NOT_AVAILABLE");
        }
        appendIndentedString(profileText, SamResource.getString("PROFILE_NVSRAM_VERSION"), tempObjArray, 1);
        final SACache cache = saInfo.getCache();
        // The start and stop flush values are printed as the integers the cache reports, with no
        // conversion.
        tempObjArray[0] = Integer.toString(cache.getDemandFlushThreshold());
        appendIndentedString(profileText, SamResource.getString("PROFILE_START_CACHE_FLUSH"), tempObjArray, 1);
        tempObjArray[0] = Integer.toString(cache.getDemandFlushAmount());
        appendIndentedString(profileText, SamResource.getString("PROFILE_STOP_CACHE_FLUSH"), tempObjArray, 1);
        /* the value is in bytes, but we want kbytes, so divide by 1024 */
        tempObjArray[0] = Integer.toString(cache.getCacheBlkSize() / 1024);
        // The block size shown is whole kilobytes from integer division: 16384 bytes shows 16, and
        // any size under 1024 bytes shows 0.
        appendIndentedString(profileText, SamResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), tempObjArray, 1);
        // A media scan period of 0 is shown as the disabled string; any other value is passed as
        // an Integer.
        tempObjArray[0] = new Integer(saInfo.getMediaScanPeriod());
        if (((Integer)tempObjArray[0]).intValue() == 0) {
            tempObjArray[0] = SamResource.getString("DISABLED");
        }
        appendIndentedString(profileText, SamResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), tempObjArray, 1);
        TrayType trayType;
        // The tray type comes from tray slot 0, or from slot 1 when slot 0 is null.
        if (saInfo.getTrayInfos()[invalidTrayIndex] != null) {
            trayType = saInfo.getTrayInfos()[invalidTrayIndex].getType();
        } else {
            trayType = saInfo.getTrayInfos()[invalidTrayIndex + 1].getType();
        }
        // For tray type value 8, the SAFE ID world wide name is replaced by a not-applicable
        // string.
        if (trayType.getValue() != 8) {
            tempObjArray[0] = SamUtilities.byteToString(saInfo.getSafeId().getWorldWideName(), false);
        } else {
            tempObjArray[0] = SamResource.getString("NOT_APPLICABLE_PREFERRED_ID");
        }
        appendIndentedString(profileText, SamResource.getString("PROFILE_SAFE_ID"), tempObjArray, 1);
        profileText.append(this.m_NewLine);
    }

    /**
     * Appends the tray information to the profile.
     * @param profileText StringBuffer to which the tray information will be appended.
     */
    private void appendTrayProfile(StringBuffer profileText) {
        TrayInfo[] trays = this.m_Facade.getStorageArrayInfo().getTrayInfos();
        // The trays heading is written even when the tray array is empty.
        appendIndentedString(profileText, SamResource.getString("PROFILE_TRAYS"), 0);
        for (int i=0; i<trays.length; i++) {
            // Each tray is formatted by the static getTrayProfile together with the array info and
            // followed by a newline, in tray array order.
            profileText.append(Profile.getTrayProfile(trays[i], this.m_Facade.getStorageArrayInfo()));
            profileText.append(this.m_NewLine);
        }
    }
}
