/*
 * Builds a plain-text profile of a storage array from data read through the facade, appending
 * indented, newline-separated lines to StringBuffers. appendVolumeGroupSection sorts the volume
 * groups and passes each one to appendVolumeGroupProfile, which merges that group's volumes and
 * free extents by sector offset and then lists its drives. appendVolumeProfiles filters and sorts
 * the standard volumes, fills a summary table and gathers per-volume details from
 * appendVolumeProfile. Every sort is an insertion into a Vector before the first entry with a
 * strictly larger key. The static helpers turn drive state into a bit mask and volume cache and
 * scan settings into a list of formatted property lines.
 */
package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Instance methods read all array data through m_Facade on each call, so it must be set before any
 * section is appended; m_NewLine is shared by every method as the line break.
 */
public class Profile {

    /**
     * The delimiter string to insert into the profile text
     */
    private static final String m_NewLine;

    /**
     * Labels for the write cache flush delay, indexed by the cache flush modifier value
     */
    private static final String[] m_WriteCacheAfter = {"0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
            "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
            SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};

    /**
     * Value of the maximum width of the columns of the summary table
     * presented at the beginning of the profile
     */
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =  {30, 30, 30, 30, 30};

    /**
     * Facade to the information we will need to create this profile
     */
    private StorageArrayFacade m_Facade;

    /* Function definitions begin */
    private void appendVolumeGroupProfile(VolumeGroupInfo vgInfo,
                                          StringBuffer buffer)
    {
        // Owner state for the group-owner loop: 0 means no volume seen yet, 1 means only slot A so
        // far, 2 means only slot B so far, and 3 means both slots or some other slot name.
        int tmpValue;
        int currInsert;
        int indentLevel;

        // Single-argument array reused for the group owner and then for each free-extent line, so
        // its value is overwritten before every use.
        Object cellArgs[] = new Object[1];

        // the next vector only ever holds FreeExtentInfo objects or
        // VolumeInfo objects...

        Vector volsAndFreeExtentsSorted = new Vector();

        // Drives of this group, listed at the end in the order returned by
        // sortDrivesIntoPieceOrder.
        DriveInfo[] vgDriveInfos =
           m_Facade.getStorageArrayInfo()
                   .getDriveInfosInVolGroup(vgInfo.getVolumeGroupRef());

        VolumeInfo[] vgVolumeInfos =
           m_Facade.getStorageArrayInfo()
                   .getVolumeInfosInVolGroup(vgInfo.getVolumeGroupRef());

        //--build a vector of sorted volumes and free extents

        //--sort volumes based on sector offset within volume group (ascending)
        for (int i = 0; i < vgVolumeInfos.length; i++) {
           // Insertion by sector offset: a volume goes before the first entry with a strictly
           // larger offset, so equal offsets keep their arrival order. For example, offsets 300,
           // 100, 200 give [300], then [100, 300], then [100, 200, 300].
           for (currInsert = 0; currInsert < volsAndFreeExtentsSorted.size();
                currInsert++)
           {
              if (vgVolumeInfos[i].getSectorOffset() <
                  ((VolumeInfo) volsAndFreeExtentsSorted.elementAt(currInsert)).getSectorOffset())
              {
                 volsAndFreeExtentsSorted.insertElementAt(vgVolumeInfos[i], currInsert);
                 break;
              }
           }

           //--if reached end without inserting, then add on
           if (currInsert == volsAndFreeExtentsSorted.size()) {
              // The inner loop left currInsert equal to the size only when no larger offset was
              // found, including the first volume on an empty vector.
              volsAndFreeExtentsSorted.addElement(vgVolumeInfos[i]);
           }
        }

      //--volume group title, status, owner
        indentLevel = 1;

        {
           // Title arguments are the group's sequence number and the integer value of its RAID
           // level, both converted to strings.
           Object vgProfileCellArgs[] = new Object[2];

           vgProfileCellArgs[0] = Integer.toString(vgInfo.getSequenceNum());
           vgProfileCellArgs[1] = Integer.toString(vgInfo.getRaidLevel().getValue());

           appendIndentedString(buffer, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"),
                                vgProfileCellArgs, indentLevel);
        }

        // Every line below the group title is indented one level deeper; drive entries go one
        // level deeper still.
        indentLevel = 2;

        //--Online/Offline status
        Object statusCellArgs[] = new Object[2];

        if (vgInfo.getOffline()) {
           statusCellArgs[0] = SamResource.getString("OFFLINE");
        } else {
           statusCellArgs[0] = SamResource.getString("ONLINE");
        }
        statusCellArgs[1] = "";

        appendIndentedString(buffer, SamResource.getString("PROFILE_STATUS"), statusCellArgs, indentLevel);

        //--group owner
        tmpValue = 0;

        // Works out which controller slots own the group's volumes. All A gives "A" and all B
        // gives "B". Any mix, or any slot name other than A or B, gives the two-slot list and
        // stops the loop. Trace for A then B: the first volume sets state 1; the second fails the
        // A test, fails the B test because the state is 1, and falls to state 3.
        for (int i = 0; i < volsAndFreeExtentsSorted.size(); i++) {
           // This cast holds only because free extents are merged into the vector after this loop.
           // Moving the owner loop below that merge would make the cast throw ClassCastException
           // on a FreeExtentInfo.
           if (((VolumeInfo) volsAndFreeExtentsSorted.elementAt(i)).getCurrentManagerInfo()
               .getControllerSlotName().equals("A") && tmpValue != 2)
           {
              tmpValue = 1;
              cellArgs[0] = "A";
           } else if (((VolumeInfo) volsAndFreeExtentsSorted.elementAt(i)).getCurrentManagerInfo()
               .getControllerSlotName().equals("B") && tmpValue != 1)
           {
              tmpValue = 2;
              cellArgs[0] = "B";
              continue;
           } else {
              tmpValue = 3;
              cellArgs[0] = new StringBuffer("A").append(SamResource.getString("LIST_SEPERATOR")).append("B").toString();
              // Once both owners are known nothing later can change the answer, so the loop stops.
              break;
           }
        }

        appendIndentedString(buffer, SamResource.getString("PROFILE_GROUP_OWNER"), cellArgs, indentLevel);

        //--now include the FreeExtent discovery data
        FreeExtentInfo[] vgFreeExtentInfos =
           m_Facade.getStorageArrayInfo()
                   .getFreeExtentInfosInVolGroup(vgInfo.getVolumeGroupRef());

        //------insert in order into the existing sorted objects
        for (int i = 0; i < vgFreeExtentInfos.length; i++) {
           // Merges free extents into the sorted volume list by comparing offsets against either
           // element type. With volumes at 0 and 500 and a free extent at 200, the extent is
           // inserted before the volume at 500, giving 0, 200, 500.
           for (currInsert = 0; currInsert < volsAndFreeExtentsSorted.size();
                currInsert++)
           {
              Object currObj =
                 volsAndFreeExtentsSorted.elementAt(currInsert);

              if ((currObj instanceof VolumeInfo &&
                   vgFreeExtentInfos[i].getSectorOffset() <
                   ((VolumeInfo) currObj).getSectorOffset())
                  ||
                  (currObj instanceof FreeExtentInfo &&
                   vgFreeExtentInfos[i].getSectorOffset() <
                   ((FreeExtentInfo) currObj).getSectorOffset()))
              {
                 volsAndFreeExtentsSorted.insertElementAt(vgFreeExtentInfos[i], currInsert);
                 break;
              }
           }

           //--if reached end without inserting, then add on
           if (currInsert == volsAndFreeExtentsSorted.size()) {
              // A free extent beyond every existing offset, or in a group with no volumes, is
              // appended at the end.
              volsAndFreeExtentsSorted.addElement(vgFreeExtentInfos[i]);
           }
        }

        //--now to print
        for (int i = 0; i < volsAndFreeExtentsSorted.size(); i++) {
           // The merged vector now interleaves volumes and free extents in on-disk order, so the
           // printout shows gaps in the group where they occur.
           Object currObj = volsAndFreeExtentsSorted.elementAt(i);

           if (currObj instanceof VolumeInfo) {

              Object volPrintStringCellArgs[] = new Object[2];

              //--print the volume info...

              volPrintStringCellArgs[0] = ((VolumeInfo) currObj).getUserAssignedLabel();
              volPrintStringCellArgs[1] =
                 SamResource.createCapacityString(((VolumeInfo) currObj).getCapacity());

              appendIndentedString(buffer, SamResource.getString("PROFILE_VOLUME_LABEL"),
                                   volPrintStringCellArgs, indentLevel);

           } else if (currObj instanceof FreeExtentInfo) {
              // Free space is shown with its raw capacity, formatted by the same capacity helper
              // used for volumes.
              cellArgs[0] =
                 SamResource.createCapacityString(((FreeExtentInfo) currObj).getRawCapacity());

              appendIndentedString(buffer, SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"),
                                   cellArgs, indentLevel);
           }
        }

        //--list drive pieces

        DriveInfo sortedDriveInfos[] = sortDrivesIntoPieceOrder(vgDriveInfos);

        // Header for the drive list; this overload passes no format arguments.
        appendIndentedString(buffer, SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"),
                             indentLevel);

        for (int i = 0; i < sortedDriveInfos.length; i++) {
           // Removed drives are left out of the list entirely.
           if (sortedDriveInfos[i].getRemoved()) {
              continue;
           }

           // An ordinary member drive prints only its tray id and slot, then moves on to the next
           // drive.
           if (!sortedDriveInfos[i].getHotSpare()) {
              Object drivePieceCellArgs[] = new Object[2];

              drivePieceCellArgs[0] =
                 Integer.toString(sortedDriveInfos[i].getLocationInfo().getTrayInfo().getTrayId());
              drivePieceCellArgs[1] =
                 Integer.toString(sortedDriveInfos[i].getLocationInfo().getSlot());

              appendIndentedString(buffer, SamResource.getString("PROFILE_DRIVE_AT"),
                                   drivePieceCellArgs, indentLevel + 1);
              continue;
           }

           // A hot spare listed in a group prints its own tray and slot and those of the drive it
           // stands in for. getSparedForDriveInfo must therefore return a drive for every hot
           // spare reached here.
           DriveInfo replacedDriveInfo = sortedDriveInfos[i].getSparedForDriveInfo();
           Object sparedPieceCellArgs[] = new Object[4];

           sparedPieceCellArgs[0] =
                 Integer.toString(sortedDriveInfos[i].getLocationInfo().getTrayInfo().getTrayId());
           sparedPieceCellArgs[1] =
                 Integer.toString(sortedDriveInfos[i].getLocationInfo().getSlot());
           sparedPieceCellArgs[2] =
                 Integer.toString(replacedDriveInfo.getLocationInfo().getTrayInfo().getTrayId());
           sparedPieceCellArgs[3] =
                 Integer.toString(replacedDriveInfo.getLocationInfo().getSlot());

           appendIndentedString(buffer, SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"),
                                sparedPieceCellArgs, indentLevel + 1);
        }

        // A blank line separates this group's block from the next one.
        buffer.append(m_NewLine);
    }

    /**
     * Writes the volume-group section: a header at indent 0, the group count at indent 1, a blank
     * line, then one block per group in ascending sequence-number order.
     */
    private void appendVolumeGroupSection(StringBuffer buffer) {
        Object cellArgs[] = new Object[1];
        int currInsert;

        //--build vector of sorted volume group objects (by sequence number, ascending)

        Vector allVolGroups = new Vector();

        VolumeGroupInfo[] tmpVolumeGroups =
           m_Facade.getStorageArrayInfo().getVolumeGroupInfos();

        //--sort volume groups based on sequence number (ascending)
        for (int i = 0; i < tmpVolumeGroups.length; i++) {
           // Same strict-less insertion as the other sorts, so groups with equal sequence numbers
           // keep the facade's order.
           for (currInsert = 0; currInsert < allVolGroups.size(); currInsert++) {
              if (tmpVolumeGroups[i].getSequenceNum() <
                  ((VolumeGroupInfo) allVolGroups.elementAt(currInsert)).getSequenceNum())
              {
                 allVolGroups.insertElementAt(tmpVolumeGroups[i], currInsert);
                 break;
              }
           }

           //--if reached end without inserting, then add on
           if (currInsert == allVolGroups.size()) {
              allVolGroups.addElement(tmpVolumeGroups[i]);
           }
        }

        appendIndentedString(buffer, SamResource.getString("PROFILE_VOLUME_GROUPS"), 0);

        // The count is taken from the sorted vector, which holds every group returned by the
        // facade.
        cellArgs[0] = Integer.toString(allVolGroups.size());

        appendIndentedString(buffer, SamResource.getString("PROFILE_NUM_GROUPS"), cellArgs, 1);
        buffer.append(m_NewLine);

        for (int i = 0; i < allVolGroups.size(); i++) {
           VolumeGroupInfo volGroup = (VolumeGroupInfo) allVolGroups.elementAt(i);

           appendVolumeGroupProfile(volGroup, buffer);
        }
    }

    /**
     * Writes one volume's detail block: its label at indent 1, then the base and additional
     * property lines at indent 2, each element's toString used as the line text.
     */
    private void appendVolumeProfile(VolumeInfo volInfo, StringBuffer buffer) {
        Object cellArgs[] = new Object[1];

        cellArgs[0] = volInfo.getUserAssignedLabel();

        appendIndentedString(buffer, SamResource.getString("PROFILE_VOLUME"), cellArgs, 1);

        Vector curVolProperties = getVolumeBaseProperties(volInfo);

        for (int i = 0, j = curVolProperties.size(); i < j; i++) {
             appendIndentedString(buffer, curVolProperties.elementAt(i).toString(), 2);
        }

        // The additional properties are the nine lines built by getAdditionalVolumeProperties,
        // from volume group to scan with parity check.
        curVolProperties = getAdditionalVolumeProperties(volInfo);

        for (int i = 0, j = curVolProperties.size(); i < j; i++) {
           appendIndentedString(buffer, curVolProperties.elementAt(i).toString(), 2);
        }
    }

    /**
     * Writes the standard-volumes section as a summary table followed by per-volume details.
     * Repository volumes and volumes of type 3 are left out.
     */
    private void appendVolumeProfiles(StringBuffer buffer) {
        Object cellArgs[] = new Object[1];

        // Details are built in a separate buffer during the same pass that fills the table, so the
        // whole table can be written before any detail block.
        StringBuffer standardVolPropertiesBuffer = new StringBuffer(1024);

        int currInsert;

        //--build vector of sorted volumes

        Vector allVolumesSorted = new Vector();

        VolumeInfo[] tmpVolumeInfos =
           m_Facade.getStorageArrayInfo().getVolumeInfos();

        Vector allStandardVolumes = new Vector();

        //--skip repository volumes and volumes of type 3
        for (int i = 0; i < tmpVolumeInfos.length; i++) {
           // Only volumes that pass this filter are counted, tabulated or detailed.
           if (tmpVolumeInfos[i].isRepository() ||
                tmpVolumeInfos[i].getVolumeType() == 3)
           {
              continue;
           } else {
              allStandardVolumes.addElement(tmpVolumeInfos[i]);
           }
        }

        //----if no standard volumes, then just report the header and return
        if (allStandardVolumes.size() == 0) {
           // With no standard volumes, only the header and a count of 0 are written, and the
           // summary and details subsections are left out.
           appendIndentedString(buffer, SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0);

           cellArgs[0] = Integer.toString(allStandardVolumes.size());

           appendIndentedString(buffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"),
                                cellArgs, 1);
           buffer.append(m_NewLine);

           return;
        }

        //----sort all standard volumes by volume group, then by sector offset within it (ascending)
        for (int i = 0; i < allStandardVolumes.size(); i++) {
           // Sorts by group sequence number and then by sector offset. Input (group 2, offset 0),
           // (group 1, offset 500), (group 1, offset 100) runs as follows: the first is appended;
           // the second goes before it because 1 < 2; the third goes before (1, 500) because its
           // group matches and 100 < 500. The result is (1,100), (1,500), (2,0).
           int volumeGroup = ((VolumeInfo) allStandardVolumes.elementAt(i)).getVolumeGroupInfo()
                             .getSequenceNum();

           for (currInsert = 0; currInsert < allVolumesSorted.size(); currInsert++) {
              int vgToCompareTo = ((VolumeInfo) allVolumesSorted.elementAt(currInsert))
                                 .getVolumeGroupInfo().getSequenceNum();

              //Check if VolumeGroup needs to be inserted before the current volume group
              //or check if volume needs to be inserted within its volume group volume list
              if ((volumeGroup < vgToCompareTo) ||
                  (volumeGroup == vgToCompareTo &&
                   ((VolumeInfo) allStandardVolumes.elementAt(i)).getSectorOffset() <
                     ((VolumeInfo) allVolumesSorted.elementAt(currInsert)).getSectorOffset()))
              {
                 allVolumesSorted.insertElementAt(allStandardVolumes.elementAt(i), currInsert);
                 break;
              }
           }

           //--if we reach end without inserting, then add the current volume to the end
           if (currInsert == allVolumesSorted.size()) {
              allVolumesSorted.addElement(allStandardVolumes.elementAt(i));
           }
        }

        appendIndentedString(buffer, SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0);
        buffer.append(m_NewLine);

        appendIndentedString(buffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

        cellArgs[0] = Integer.toString(allVolumesSorted.size());

        appendIndentedString(buffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"),
                             cellArgs, 1);
        buffer.append(m_NewLine);

        // Column headers come from getVolumeSummaryTableHeaders. Each column is capped at 30
        // characters by SUMMARY_VOL_MAX_COLUMN_WIDTH, whose five entries must match the header
        // count.
        TextTablePrinter summaryInfo =
            new TextTablePrinter(getVolumeSummaryTableHeaders());

        summaryInfo.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        // The table is indented by 3, deeper than the section and subsection labels written at
        // indent 0 and 1.
        summaryInfo.setIndentation(3);

        //--iterate through the volumes to grab summary table data and print it out
        //--also add the detail cell data of the summary table to the details printout
        for (int i = 0; i < allVolumesSorted.size(); i++) {
           //--add column data
           summaryInfo.addRowData(getVolumeSummaryTableRow((VolumeInfo) allVolumesSorted.elementAt(i)));

           //--== print the volume profile
           appendVolumeProfile((VolumeInfo) allVolumesSorted.elementAt(i),
                               standardVolPropertiesBuffer);

           // A blank line follows each volume's detail block.
           standardVolPropertiesBuffer.append(m_NewLine);
        }

        //----print the summary table
        buffer.append(summaryInfo.getColHeader());
        // The header row and the rows are written separately, each followed by a line break.
        buffer.append(m_NewLine);
        buffer.append(summaryInfo.getTableData());
        buffer.append(m_NewLine);

        //----print each individual volume property list
        appendIndentedString(buffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        // The detail blocks gathered in the loop are appended last, below the table.
        buffer.append(standardVolPropertiesBuffer);
    }

    /**
     * Packs drive state into a byte: 4 if the drive is in a volume group, 2 if it is a hot spare,
     * 1 for status 1, and 16 for status 4. Status 2 adds nothing. Status 3 overwrites everything
     * with 8. For example, a hot spare in a group with status 1 gives 4|2|1 = 7. The same drive
     * with status 4 gives 4|2|16 = 22.
     */
    public static byte calculateDriveStatus(DriveInfo driveInfo) {
        byte binaryFlags = 0;

        //--assigned bool - if in a volume group
        if (driveInfo.getVolumeGroupInfo() != null) {
           binaryFlags |=  4;
        }

        //--hot spare bool - if marked as hot spare
        if (driveInfo.getHotSpare()) {
           binaryFlags |=  2;
        }

        //--drive status flags
        switch (driveInfo.getStatus().getValue()) {
           case 1:
              binaryFlags |=  1;
              break;

           case 2:
              binaryFlags |=  0;
              break;

           case 3:
              //--replaces all other flags
              binaryFlags = 8;
              break;

           case 4:
              binaryFlags |=  16;
              break;

           // Any other status value leaves only the group and hot-spare bits.
           default:
        }

        return binaryFlags;
    }

    /**
     * Orders two LUN mappings by the text each would display. The text is the ghost-volume label
     * for type 0, the formatted volume label for type 1, the access-volume label for type 2, and
     * the snapshot volume's label in the same template for type 3. Unknown types map to an empty
     * string, which sorts first.
     */
    private int compareLunMappings(LunMappingInfo lunMap1,
                                   LunMappingInfo lunMap2)
    {
       Object cellArgs[] = new Object[1];

       int retValue = 0;

       String lunMap1Str;
       String lunMap2Str;

       //--== Build strings describing each lun mapping to compare

       //--get string rep for map1
       switch (lunMap1.getMappingType()) {
          case 0:
             lunMap1Str = SamResource.getString("GHOST_VOLUME");
             break;

          case 1:
             // cellArgs is shared by both switches, but map1's string is fully formatted before
             // map2 overwrites the argument.
             cellArgs[0] = lunMap1.getVolumeInfo().getUserAssignedLabel();
             lunMap1Str =
                 MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                                      cellArgs);
             break;

          case 2:
             lunMap1Str = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
             break;

          case 3:
             // A snapshot mapping uses the same template as a standard volume, so the two kinds
             // sort together by label.
             cellArgs[0] = lunMap1.getSnapshotVolumeInfo().getUserAssignedLabel();
             lunMap1Str =
                 MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                                      cellArgs);
             break;

          default:
             //----should never hit this case
             lunMap1Str = "";
       }

       //--get string rep for map2
       switch (lunMap2.getMappingType()) {
          case 0:
             lunMap2Str = SamResource.getString("GHOST_VOLUME");
             break;

          case 1:
             cellArgs[0] = lunMap2.getVolumeInfo().getUserAssignedLabel();
             lunMap2Str =
                 MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                                      cellArgs);
             break;

          case 2:
             lunMap2Str = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
             break;

          case 3:
             cellArgs[0] = lunMap2.getSnapshotVolumeInfo().getUserAssignedLabel();
             lunMap2Str =
                 MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                                      cellArgs);
              break;

          default:
             //----should never hit this case
             lunMap2Str = "";
       }

       //--== Do comparison

       //--equal strings are never reported as equal
       retValue = lunMap1Str.compareTo(lunMap2Str);

       // A zero result is turned into 1, so two mappings with identical text always report the
       // first as the greater one.
       if (retValue == 0) {
          retValue = 1;
       }

       return retValue;
    }

    /**
     * Splits a 32-bit integer into four bytes, high byte first, as decimal numbers joined by the
     * resource separator. Shifting left by 0, 8, 16 or 24 and then right by 24 moves each byte to
     * the bottom. The arithmetic right shift sign-extends, so a byte of 0xFF comes out as -1, and
     * the 0xFF mask turns it back into 255.
     */
    private static String convertIPAddress(int ipAddress) {
        StringBuffer ipAddrString = new StringBuffer("");

        ipAddrString.append(Integer.toString((ipAddress >> 24) & 0x00FF));
        ipAddrString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        ipAddrString.append(Integer.toString((ipAddress << 8) >> 24 & 0x00FF));
        ipAddrString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        ipAddrString.append(Integer.toString((ipAddress << 16) >> 24 & 0x00FF));
        ipAddrString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        ipAddrString.append(Integer.toString((ipAddress << 24) >> 24 & 0x00FF));

        return ipAddrString.toString();
    }

    /**
     * Returns the mode and associated-group lines for a drive, or an empty string for a drive that
     * is removed or has status 4.
     */
    private String getAdditionalDriveData(DriveInfo currDriveInfo) {
        Object cellArgs[] = new Object[1];

        StringBuffer driveDataBuffer = new StringBuffer("");

        //--only get the data if not removed and status is not 4
        if (!currDriveInfo.getRemoved() &&
            currDriveInfo.getStatus().getValue() != 4)
        {
           // Maps the mask from calculateDriveStatus to a mode label, with the status-1 bit
           // ignored in pairs such as 4 and 5. A group member that is not a spare gives 4 or 5, so
           // "assigned". A spare in a group gives 6 or 7, so in use. A spare outside any group
           // gives 2 or 3, so standby. A status-3 drive gives 8, so replaced.
           switch (calculateDriveStatus(currDriveInfo)) {
              case 0:
              case 1:
                 //--not in a volume group, not marked as hot spare
                 cellArgs[0] = SamResource.getString("UNASSIGNED");

                 break;

              case 2:
              case 3:
                 //--hot spare, not in a volume group
                 cellArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");

                 break;

              case 4:
              case 5:
                 //--in a volume group, not marked as hot spare
                 cellArgs[0] = SamResource.getString("ASSIGNED");

                 break;

              case 6:
              case 7:
                 //--hot spare in a volume group
                 cellArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");

                 break;

              case 8:
                 cellArgs[0] = SamResource.getString("REPLACED");

                 break;

              case 16:
              case 20:
                 cellArgs[0] = SamResource.getString("BYPASSED");

                 break;

              default:
           }

           appendIndentedString(driveDataBuffer, SamResource.getString("PROFILE_MODE"),
                                cellArgs, 2);

           // A drive outside any volume group shows the "none" label instead of a sequence number.
           if (currDriveInfo.getVolumeGroupInfo() != null) {
              cellArgs[0] =
                 Integer.toString(currDriveInfo.getVolumeGroupInfo().getSequenceNum());
           } else {
              cellArgs[0] = SamResource.getString("NONE");
           }

           appendIndentedString(driveDataBuffer,
                                SamResource.getString("PROFILE_ASSOCIATED_GROUP"),
                                cellArgs, 2);
        }

        return driveDataBuffer.toString();
    }

    /**
     * Formats nine volume settings into one buffer and splits it into one string per setting. The
     * split points are the buffer lengths recorded after each append.
     */
    public static Vector getAdditionalVolumeProperties(VolumeInfo volInfo) {
        Object volPropertiesCellArgs[] = new Object[1];

        Vector volSummaryVector = new Vector();

        StringBuffer volPropertiesBuffer = new StringBuffer(512);

        int propertyListEnd = 0;

        // Sixteen boundary slots, each starting at -1. Slot 0 gets 0, and each of the nine appends
        // fills the next slot, so slots 1 to 9 hold end offsets and slot 10 stays -1 to stop the
        // split loop.
        int cellContentStartDelimiters[] =
           {-1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1,
            -1};

        //--volume group

        cellContentStartDelimiters[propertyListEnd++] = 0;

        // The volume's group must not be null here, since its sequence number is read directly.
        volPropertiesCellArgs[0] =
           Integer.toString(volInfo.getVolumeGroupInfo().getSequenceNum());

        appendFormattedString(volPropertiesBuffer,
           SamResource.getString("PROFILE_VOLUME_GROUP"), volPropertiesCellArgs);

        // Each recorded length is both the end of the property just appended and the start of the
        // next one.
        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--read cache

        if (volInfo.getCache().getReadCacheEnable()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_READ_CACHE"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--write cache

        if (volInfo.getCache().getWriteCacheEnable()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_WRITE_CACHE"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--cache with mirror

        if (volInfo.getCache().getMirrorEnable()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--cache without battery

        if (volInfo.getCache().getCwob()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--flush write

        volPropertiesCellArgs[0] =
           m_WriteCacheAfter[volInfo.getCache()
           .getCacheFlushModifier()
           .getValue()];

        // The flush label comes from m_WriteCacheAfter, indexed by the flush modifier value. A
        // value of 7 gives "5.00" and 15 gives the no-limit label. A value outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException during the lookup.
        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_FLUSH_WRITE"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--read ahead

        volPropertiesCellArgs[0] =
           Integer.toString(volInfo.getCache().getReadAheadMultiplier());

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--background scan

        if (volInfo.getMediaScan().getEnable()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--scan with parity check

        if (volInfo.getMediaScan().getParityValidationEnable()) {
           volPropertiesCellArgs[0] =
              SamResource.getString("ENABLED");
        } else {
           volPropertiesCellArgs[0] =
              SamResource.getString("DISABLED");
        }

        appendFormattedString(volPropertiesBuffer,
                              SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"),
                              volPropertiesCellArgs);

        cellContentStartDelimiters[propertyListEnd++] =
              volPropertiesBuffer.length();

        //--now create the vector to send back

        String volPropertiesString = volPropertiesBuffer.toString();

        // Stops at the first slot whose successor is -1. With slots 0 to 9 filled, i runs from 0
        // to 8 and yields nine substrings, each running from one recorded boundary to the next.
        for (int i = 0; cellContentStartDelimiters[i + 1] != -1; i++) {
           volSummaryVector.addElement(
              volPropertiesString.substring(cellContentStartDelimiters[i],
                                            cellContentStartDelimiters[i + 1]));
        }

        return volSummaryVector;
    }


    /* Static initializer */
    static {
      // Uses the platform line separator, so the profile's line endings match the operating system
      // it runs on.
      m_NewLine = System.getProperty("line.separator");
    }
}
