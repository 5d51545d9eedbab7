/*
 * Builds a plain-text profile of a storage array into StringBuffers, in a volume groups section
 * and a standard volumes section. Each section reads arrays from the facade's storage-array info
 * and reorders them by insertion into Vectors, keyed on sequence number or sector offset. It then
 * writes one line per item through appendIndentedString, using localized resource patterns and an
 * indent level. Static helpers turn a drive's state into a bitmap and a volume's cache and
 * media-scan settings into a Vector of property strings, which the volume details reuse.
 */
package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.DriveInfo;
import zaltevo.v0833api00.sam.jal.FreeExtentInfo;
import zaltevo.v0833api00.sam.jal.LunMappingInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.TextTablePrinter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Its only instance state is the facade; the section builders share it and otherwise pass the
 * output buffer down from section to group or volume.
 */
public class Profile {

	/**
	 * Platform line separator, appended after headings and blocks to leave blank lines between
	 * them.
	 */
	private static final String m_NewLine = System.getProperty("line.separator");

    /**
     * Lookup table indexed by the cache flush modifier value in getAdditionalVolumeProperties:
     * value 0 gives "0.00", value 4 gives "1.00", and value 15 gives the localized no-limit text,
     * so the value must lie in 0..15. It is filled when the class loads, so the resource lookup
     * runs then.
     */
    private static final String[] m_WriteCacheAfter = {
        "0.00",
        "0.25",
        "0.50",
        "0.75",
        "1.00",
        "1.50",
        "2.00",
        "5.00",
        "10.00",
        "20.00",
        "60.00",
        "120.00",
        "300.00",
        "1200.00",
        "3600.00",
        SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};

    //maximum width of each column of the volume summary table
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =
    {30,
     30,
     30,
     30,
     30
    };

	/**
	 * Every section reads its drives, volumes, groups and free extents through this facade's
	 * storage-array info.
	 */
	private StorageArrayFacade m_Facade;

    /**
     * Writes one group's block: a header with sequence number and RAID level, online state, owning
     * controller, volumes and free extents interleaved by sector offset, then the member drives at
     * indent 3, ending with a blank line.
     */
    private void appendVolumeGroupProfile(
        VolumeGroupInfo volumeGroupInfo,
        StringBuffer result)
    {
        Object[] args = new Object[1];
        Vector orderedVolArray = new Vector();
        int volIndex;
        int volGroupIndx;
        VolumeInfo[] volInfoArray;
        FreeExtentInfo[] extentArray;
        DriveInfo[] driveArray;

        // Both lookups key on the group's reference, so only this group's drives and volumes are
        // returned.
        driveArray =
          m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
        volInfoArray =
            m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());

        //order the volumes of this group by sector offset
        for(volIndex = 0; volIndex < volInfoArray.length; volIndex++)
        {
            int vIndex;
            // Insertion sort that scans for the first element with a larger offset; strict
            // less-than keeps equal offsets in input order. Example: offsets 500, 100, 300 arrive
            // and the Vector ends as 100, 300, 500.
            for(vIndex = 0; vIndex < orderedVolArray.size(); vIndex++)
            {
                if(volInfoArray[volIndex].getSectorOffset() <
                    ((VolumeInfo)orderedVolArray.elementAt(vIndex)).getSectorOffset())
                {
                    //found right spot
                    orderedVolArray.insertElementAt(volInfoArray[volIndex], vIndex);
                    break;
                }
            }
            //reached end of vector, make it the last one
            if(vIndex == orderedVolArray.size())                      
                    orderedVolArray.addElement(volInfoArray[volIndex]);
        }

        int volGroupNumber = volumeGroupInfo.getSequenceNum();
        int raidLevelNumber = volumeGroupInfo.getRaidLevel().getValue();
        // Reused below for the status line, which is why slot 1 is reset there.
        Object[] objArray = new Object[2];
        objArray[0] = Integer.toString(volGroupNumber);
        objArray[1] = Integer.toString(raidLevelNumber);
        appendIndentedString(result, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"),
            objArray, 1);

        //status
        if(volumeGroupInfo.getOffline())
        {
            objArray[0] = SamResource.getString("OFFLINE");
        }
        else
        {
          objArray[0] = SamResource.getString("ONLINE");
        }

        // Clears the RAID level left from the header, so the status line's second argument is
        // empty rather than that number.
        objArray[1] = "";
        appendIndentedString(result, SamResource.getString("PROFILE_STATUS"), objArray, 2);

        //owner, algorithm: if both A and B, then display "A B", else just the letter (A or B)
        int m_ManagerFlags = 0;
        Object[] objectArray1 = new Object[1];
        for(volGroupIndx = 0; volGroupIndx < orderedVolArray.size(); volGroupIndx++)
        {
            if(((VolumeInfo)orderedVolArray.elementAt(volGroupIndx)).
                getCurrentManagerInfo().getControllerSlotName().equals("A") && m_ManagerFlags != 2)
            {
                m_ManagerFlags = 1;
                objectArray1[0] = "A";
            }
            else if(((VolumeInfo)orderedVolArray.elementAt(volGroupIndx)).
                getCurrentManagerInfo().getControllerSlotName().equals("B") && m_ManagerFlags != 1)
            {
                m_ManagerFlags = 2;
                objectArray1[0] = "B";
            }
            else
            {
                m_ManagerFlags = 3;
                //"A , B"
                objectArray1[0] = new StringBuffer("A").append(SamResource.getString("LIST_SEPERATOR")).append("B").toString();
                // After the combined text is written, no later volume can change it, so scanning
                // stops.
                break;
            }
        }
        
        appendIndentedString(result, SamResource.getString("PROFILE_GROUP_OWNER"),
            objectArray1, 2);

        // Free extents go into the same Vector, so after this loop it holds both VolumeInfo and
        // FreeExtentInfo objects, and the checks below tell them apart with instanceof.
        extentArray = m_Facade.getStorageArrayInfo().
            getFreeExtentInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
        for(int extentIndex = 0; extentIndex < extentArray.length; extentIndex++)
        {
            int extentVolIndex;
            for(extentVolIndex = 0; extentVolIndex < orderedVolArray.size(); extentVolIndex++)
            {
                Object extentInfoObj = orderedVolArray.elementAt(extentVolIndex);
                // Strict less-than puts an extent that shares an offset with a volume or an
                // earlier extent after it. Example: volumes at 0 and 800 and an extent at 400 give
                // volume, extent, volume.
                if((extentInfoObj instanceof VolumeInfo && extentArray[extentIndex].getSectorOffset() <
                       ((VolumeInfo)extentInfoObj).getSectorOffset()) ||
                   (extentInfoObj instanceof FreeExtentInfo && extentArray[extentIndex].getSectorOffset() <
                       ((FreeExtentInfo)extentInfoObj).getSectorOffset()))
                {
                    //found right spot, add to volume array
                    orderedVolArray.insertElementAt(extentArray[extentIndex], extentVolIndex);
                    break;
                }
            }
            //reached the end of our array.
            if(extentVolIndex == orderedVolArray.size())
                orderedVolArray.addElement(extentArray[extentIndex]);
        }
        
        //added all the free extents to the capacity array, so now display them in volume offset order.
        for(volGroupIndx=0; volGroupIndx < orderedVolArray.size(); volGroupIndx++)
        {
            Object infoObj = orderedVolArray.elementAt(volGroupIndx);
            if(infoObj instanceof VolumeInfo)
            {
                Object[] objectArray = new Object[2];
                objectArray[0] = ((VolumeInfo)infoObj).getUserAssignedLabel();
                // Volumes print their capacity, while free extents below print their raw capacity;
                // both pass through SamResource.createCapacityString.
                objectArray[1] = SamResource.createCapacityString(((VolumeInfo)infoObj).getCapacity());
                appendIndentedString(result, SamResource.getString("PROFILE_VOLUME_LABEL"),
                    objectArray, 2);
            }
            else if(infoObj instanceof FreeExtentInfo) //it's a free extent
            {
                Object[] objectArray = new Object[1];
                objectArray[0] = SamResource.createCapacityString(((FreeExtentInfo)infoObj).getRawCapacity());
                appendIndentedString(result, SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"), objectArray, 2);
            }
         }

        //associated drives
        //need to get drives "at" for hot spared too
        //drive piece order
        driveArray = sortDrivesIntoPieceOrder(driveArray);
        //get the list of drives associated with this volume group
        appendIndentedString(result, SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"),
            2);
        for(int arrayIndex=0; arrayIndex < driveArray.length; arrayIndex++)
        {
            // removed drives are not listed
            if(!driveArray[arrayIndex].getRemoved())
            {
            
                // Plain members print their tray and slot. Hot spares also print the tray and slot
                // of the drive they stand in for, so getSparedForDriveInfo must return a drive for
                // each hot spare that reaches this branch.
                if(!driveArray[arrayIndex].getHotSpare())
                {
                    objArray = new Object[2];
                    objArray[0] =
                        Integer.toString(driveArray[arrayIndex].
                        getLocationInfo().getTrayInfo().getTrayId());
                    objArray[1] = Integer.toString(driveArray[arrayIndex].
                        getLocationInfo().getSlot());
                    appendIndentedString(result,
                        SamResource.getString("PROFILE_DRIVE_AT"),objArray, 3);
                }
                else
                {
                    Object[] objectArray = new Object[4];
                    DriveInfo driveInfo = driveArray[arrayIndex].getSparedForDriveInfo();
                    objectArray[0] = Integer.toString(driveArray[arrayIndex].
                        getLocationInfo().getTrayInfo().getTrayId());
                    objectArray[1] = Integer.toString(driveArray[arrayIndex].
                        getLocationInfo().getSlot());
                    objectArray[2] = Integer.toString(driveInfo.
                        getLocationInfo().getTrayInfo().getTrayId());
                    objectArray[3] = Integer.toString(driveInfo.
                        getLocationInfo().getSlot());
                    appendIndentedString(result, SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"),
                        objectArray, 3);
                }
            }
        }
        result.append(m_NewLine);



    }

    /**
     * Writes the volume groups heading, the group count and a blank line, then each group's block
     * in ascending sequence-number order.
     */
    private void appendVolumeGroupSection(StringBuffer result)
    {
        int volGroupIndex;
        Vector volumeGroupArray = new Vector();
        VolumeGroupInfo[] volumeGroupInfoArray = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();
        Object[] args = new Object[1];
        
        //organize the Volume Groups in sequence-number order
        for(volGroupIndex = 0; volGroupIndex < volumeGroupInfoArray.length; volGroupIndex++)
        {
            int volGroupCount;
            for(volGroupCount = 0; volGroupCount < volumeGroupArray.size(); volGroupCount++)
            {
                // Same insertion sort as for offsets, keyed on sequence number; equal numbers keep
                // their input order. Example: 3, 1, 2 become 1, 2, 3.
                if(volumeGroupInfoArray[volGroupIndex].getSequenceNum() <
                   ((VolumeGroupInfo)volumeGroupArray.elementAt(volGroupCount)).getSequenceNum())
                {
                    volumeGroupArray.insertElementAt(volumeGroupInfoArray[volGroupIndex], volGroupCount);
                    break;
                }
            }
            if(volGroupCount == volumeGroupArray.size())//end of our array
                volumeGroupArray.addElement(volumeGroupInfoArray[volGroupIndex]);

        }

        appendIndentedString(result, SamResource.getString("PROFILE_VOLUME_GROUPS"), 0);
        // The count covers every group returned, since none are filtered out here.
        args[0] = Integer.toString(volumeGroupArray.size());
        appendIndentedString(result, SamResource.getString("PROFILE_NUM_GROUPS"),
            args, 1);
        result.append(m_NewLine);

        for(volGroupIndex = 0; volGroupIndex < volumeGroupArray.size(); volGroupIndex++)
            appendVolumeGroupProfile((VolumeGroupInfo)volumeGroupArray.elementAt(volGroupIndex),
                                     result);
    }
    
    /**
     * Writes the volume name at indent 1, then each base property and each additional property on
     * its own line at indent 2. Each Vector element is rendered through toString.
     */
    private void appendVolumeProfile(VolumeInfo volumeInfo,
        StringBuffer result)
    {
        /*
         * Volume name, followed by the base properties and then the
         * additional properties of the volume, one per line.
        */
            Object[] args = new Object[1];
            args[0] = volumeInfo.getUserAssignedLabel();
            appendIndentedString(result, SamResource.getString("PROFILE_VOLUME"), args, 1);
            Vector volBaseProps = getVolumeBaseProperties(volumeInfo);
            int volPropsSize = volBaseProps.size();
            for(int volPropIndex = 0; volPropIndex < volPropsSize; volPropIndex++)
            {
                appendIndentedString(result, volBaseProps.elementAt(volPropIndex).toString(), 2);
            }
            Vector volAdditionalProps = getAdditionalVolumeProperties(volumeInfo);
            int addVolProps = volAdditionalProps.size();
            for(int addVolPropsIndex = 0; addVolPropsIndex < addVolProps; addVolPropsIndex++)
            {
                appendIndentedString(result, volAdditionalProps.elementAt(addVolPropsIndex).toString(), 2);
            }
            
    }

    /**
     * Writes the standard volumes section. Repository volumes and those of volume type 3 are left
     * out, and the rest are ordered by group, then offset. A summary table follows, then a details
     * subsection.
     */
    private void appendVolumeProfiles(StringBuffer result) {

        Object[] args = new Object[1];
        // Details are gathered here in the same loop that adds table rows, and appended only after
        // the table, so the table prints first.
        StringBuffer volumeProfileBuffer = new StringBuffer(1024);
        Vector orderedVolGroupArray = new Vector();
        int volGroupIndex;
        int volSeqIndex;

        VolumeInfo[] volumeInfoArray = m_Facade.getStorageArrayInfo().getVolumeInfos();
        Vector tempVolArray = new Vector();
        
        //create a new list filtering out repository volumes and volumes of type 3
        for(volSeqIndex=0; volSeqIndex < volumeInfoArray.length; volSeqIndex++)
        {
            if(!volumeInfoArray[volSeqIndex].isRepository() &&
                volumeInfoArray[volSeqIndex].getVolumeType() != 3)
            {
                tempVolArray.addElement(volumeInfoArray[volSeqIndex]);
            }
        }
        //return if there aren't any standard volumes.
        if(tempVolArray.size() == 0)
        {
            appendIndentedString(result, SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0);
            args[0] = Integer.toString(tempVolArray.size());
            appendIndentedString(result, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"),
                                 args, 1);
            result.append(m_NewLine);
            return;
        }
        

        //organize the Volumes in sequence-number, then offset order
        for(volGroupIndex=0; volGroupIndex < tempVolArray.size(); volGroupIndex++)
        {
            int seqIndex = ((VolumeInfo)tempVolArray.elementAt(volGroupIndex)).
                getVolumeGroupInfo().getSequenceNum();
            for(volSeqIndex = 0; volSeqIndex < orderedVolGroupArray.size(); volSeqIndex++)
            {
                int volGroupSeqNumber = ((VolumeInfo)orderedVolGroupArray.elementAt(volSeqIndex)).
                    getVolumeGroupInfo().getSequenceNum();
                // The key is the group sequence number, with sector offset breaking ties. Example:
                // (group 2, offset 0), (group 1, offset 500), (group 1, offset 100) end up as
                // (1,100), (1,500), (2,0).
                if(seqIndex < volGroupSeqNumber ||
                   (seqIndex == volGroupSeqNumber &&
                    ((VolumeInfo)tempVolArray.elementAt(volGroupIndex)).getSectorOffset() <
                    ((VolumeInfo)orderedVolGroupArray.elementAt(volSeqIndex)).getSectorOffset()))
                {
                    orderedVolGroupArray.insertElementAt(tempVolArray.elementAt(volGroupIndex), volSeqIndex);
                    break;
                }
            }
            //reached end of our array.
            if(volSeqIndex == orderedVolGroupArray.size())
            {
                orderedVolGroupArray.addElement(tempVolArray.elementAt(volGroupIndex));
            }
        }
        
        appendIndentedString(result, SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0);
        result.append(m_NewLine);
        appendIndentedString(result, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        args[0] = Integer.toString(orderedVolGroupArray.size());
        appendIndentedString(result, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"),
                             args, 1);
        result.append(m_NewLine);
        TextTablePrinter volSummaryTable = new TextTablePrinter(getVolumeSummaryTableHeaders());
        // Column caps and indentation are set before any rows are added.
        volSummaryTable.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        volSummaryTable.setIndentation(3);
        for(volGroupIndex = 0; volGroupIndex < orderedVolGroupArray.size(); volGroupIndex++)
        {
            // Each volume adds one table row and one details block, so both follow the same order.
            volSummaryTable.addRowData(getVolumeSummaryTableRow((VolumeInfo)orderedVolGroupArray.elementAt(volGroupIndex)));
            appendVolumeProfile((VolumeInfo)orderedVolGroupArray.elementAt(volGroupIndex),
                volumeProfileBuffer);
            volumeProfileBuffer.append(m_NewLine);
        }
        // Output order is column header, rows, details heading, then the buffered details.
        result.append(volSummaryTable.getColHeader());
        result.append(m_NewLine);
        result.append(volSummaryTable.getTableData());
        result.append(m_NewLine);
        appendIndentedString(result, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        result.append(volumeProfileBuffer);        
    }

    
	/**
	 * Adds bit 1 for status 1 and 0x10 for status 4 to the assignment and hot spare bits. Example:
	 * an assigned hot spare with status 1 gives 4|2|1 = 7, an unassigned drive with status 2 gives
	 * 0, and an assigned hot spare with status 3 gives 8.
	 */
	public static byte calculateDriveStatus(DriveInfo driveInfo) {
		
		//the assigned (4) and hot spare (2) bits combine with each other;
		//status 3 replaces the whole state with 8
			byte stateBitmap = 0;
		
			if(driveInfo.getVolumeGroupInfo() != null)
				stateBitmap |= 4; 
			if(driveInfo.getHotSpare())
				stateBitmap |= 2;
			switch(driveInfo.getStatus().getValue())
			{
				case 1:
					stateBitmap |= 1;
					break;
				case 2:
					break;
				case 3:	
					stateBitmap = 8;
					break;
				case 4:
					stateBitmap |= 0x10;
					break;
				
				default:
					break;
			}
		  
			return stateBitmap;
	}

    /**
     * Orders two LUN mappings by display label. Type 0 uses the ghost volume text, type 1 the
     * volume's label, type 3 the snapshot volume's label (both inside the mapping-volume pattern),
     * type 2 the access volume text, and any other type an empty string.
     */
    private int compareLunMappings(LunMappingInfo firstMapping, LunMappingInfo secondMapping)
    {
        // Shared by both switches; each format call reads it at once, so the overwrite for the
        // second label is harmless.
        Object[] args = new Object[1];
        String firstLabel;
        switch(firstMapping.getMappingType())
        {
            case 0:
                firstLabel = SamResource.getString("GHOST_VOLUME");
                break;
            case 1:
                args[0] = firstMapping.getVolumeInfo().getUserAssignedLabel();
                firstLabel = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                break;
            case 2:
                firstLabel = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                break;
            case 3:
                args[0] = firstMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
                firstLabel = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                break;
            default:
                firstLabel = "";
                break;
        }
        String secondLabel;
        switch(secondMapping.getMappingType())
        {
            case 0:
                secondLabel = SamResource.getString("GHOST_VOLUME");
                break;
            case 1:
                args[0] = secondMapping.getVolumeInfo().getUserAssignedLabel();
                secondLabel = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                break;
            case 2:
                secondLabel = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                break;
            case 3:
                args[0] = secondMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
                secondLabel = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                break;
            default:
                secondLabel = "";
                break;
        }
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so "B" sorts before
        // "a".
        int compareResult = firstLabel.compareTo(secondLabel);
        //two mappings are never reported as equal
        if(compareResult == 0)
        {
            // A tie returns 1 whichever mapping is passed first.
            compareResult = 1;
        }
        return compareResult;
    }

    //formats the address as dotted decimal, most significant byte first
    private static String convertIPAddress(int address)
    {
        StringBuffer ipString = new StringBuffer("");
        // Shift binds tighter than &, so this is (address >> 24) & 0xff; the mask drops the bits
        // that the arithmetic shift sign-extends. Example: 0x0A000001 prints 10, 0, 0, 1 joined by
        // the separator resource.
        ipString.append(Integer.toString(address >> 24 & 0xff));
        ipString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        // Shifting left by 8 first discards the top byte, then >> 24 brings the second byte down;
        // the next two lines do the same for the third and fourth bytes.
        ipString.append(Integer.toString(address << 8 >> 24 & 0xff));
        ipString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        ipString.append(Integer.toString(address << 16 >> 24 & 0xff));
        ipString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        ipString.append(Integer.toString(address << 24 >> 24 & 0xff));
        return ipString.toString();
    }

    /**
     * Returns the mode and associated-group lines at indent 2, or an empty string for a removed
     * drive or one whose status is 4.
     */
    private String getAdditionalDriveData(DriveInfo driveInfo)
    {
        /*    
            <mode>
            <associated group>
        */

        StringBuffer data = new StringBuffer("");
        Object[] args = new Object[1];
                
		if ((driveInfo.getRemoved() == false) && (driveInfo.getStatus().getValue() != 4))
        {
			
			//state (mode)
			byte state = calculateDriveStatus(driveInfo);
			// Maps the state bitmap to mode text. Bit 1 never changes the label, so 0 and 1 read
			// unassigned, 2 and 3 hot spare standby, 4 and 5 assigned, 6 and 7 hot spare in use,
			// and 8 replaced. Example: an assigned hot spare gives 6, which reads in use.
			switch (state)
			{
				case 0:
				case 1:
					args[0] = SamResource.getString("UNASSIGNED");
					break;
				case 2:
				case 3:
					args[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");
					break;
				case 4:
				case 5:
					args[0] = SamResource.getString("ASSIGNED"); 
					break;
				case 6:
				case 7:
					args[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");
					break;
				case 8:
					args[0] = SamResource.getString("REPLACED");
					break;
				case 16:
				case 20:
					args[0] = SamResource.getString("BYPASSED"); 
					break;
				default:
					break;
			}
			appendIndentedString(data, SamResource.getString("PROFILE_MODE"), args, 2);

			//associated group #
			if(driveInfo.getVolumeGroupInfo() != null)
				args[0] = Integer.toString(driveInfo.getVolumeGroupInfo().getSequenceNum());
			else
				args[0] = SamResource.getString("NONE");
	        appendIndentedString(data, SamResource.getString("PROFILE_ASSOCIATED_GROUP"),
	                                     args, 2);
		}
        return data.toString();
    }
    
    /**
     * Builds the nine property strings listed below, in that order, as separate Vector elements.
     * The volume group must be present, since its sequence number is read first.
     */
    public static Vector getAdditionalVolumeProperties(VolumeInfo volumeInfo)
    {
     /*
            <volume group>
            <read cache>
            <write cache>
            <cache w/ mirroring>
            <cache w/o battery>
            <flush write>
            <cache read ahead mult>
            <background medial scan>
            <media scan with data validation>
            */ 
            //result vector of values
            Object[] args = new Object[1];
            Vector resultVector = new Vector();
            //results string
            StringBuffer result = new StringBuffer(512);

            //indexes of each beginning of the result string (arbitrary max size of 16)
            int[] propIndexes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1};
            int indexArrayCounter = 0;
            // The first property starts at 0. Each append below records its end, which is also the
            // next property's start.
            propIndexes[indexArrayCounter++] = 0;
    
            //<volume group>
            args[0] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
            appendFormattedString(result, SamResource.getString("PROFILE_VOLUME_GROUP"),
                args);
            propIndexes[indexArrayCounter++] = result.length();
            
            //<read cache>
            if(volumeInfo.getCache().getReadCacheEnable())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result, SamResource.getString("PROFILE_VOL_READ_CACHE"),
                args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<write cache>
            if(volumeInfo.getCache().getWriteCacheEnable())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_WRITE_CACHE"), args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<cache w/ mirroring>
            if(volumeInfo.getCache().getMirrorEnable())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"), args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<cache w/o battery>
            if(volumeInfo.getCache().getCwob())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"), args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<flush write>
            args[0] = m_WriteCacheAfter[volumeInfo.getCache().getCacheFlushModifier().getValue()];
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_FLUSH_WRITE"), args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<cache read ahead mult>
            args[0] = Integer.toString(volumeInfo.getCache().getReadAheadMultiplier());
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"), args);
            propIndexes[indexArrayCounter++] = result.length();
    
            //<background medial scan>
            if(volumeInfo.getMediaScan().getEnable())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"), args);
    
            propIndexes[indexArrayCounter++] = result.length();
    
            //<media scan with data validation>
            if(volumeInfo.getMediaScan().getParityValidationEnable())
            {
                args[0] = SamResource.getString("ENABLED");
            }
            else
            {
                args[0] = SamResource.getString("DISABLED");
            }
            appendFormattedString(result,
                SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"), args);
            propIndexes[indexArrayCounter++] = result.length();
            
            // Converted once, so every substring below is cut from the same text the recorded
            // positions refer to.
            String profileResultString = result.toString();
    
            //use the calculated offset positions to retrive the substrings
            for(int resultIndex = 0; propIndexes[resultIndex + 1] != -1; resultIndex++)
            {
                //parse the top level properties out of the profile result
                resultVector.addElement(profileResultString.substring(propIndexes[resultIndex],
                    propIndexes[resultIndex + 1]));
            }
            return resultVector;        
    }
}
