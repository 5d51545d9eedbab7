package zaltevo.v0834api00.sam;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.TextTablePrinter;
import zaltevo.v0834api00.symbol.BatteryInfo;
import java.text.MessageFormat;
import java.util.Vector;

public class Profile
{
  private static final String m_NewLine = System.getProperty("line.separator");
  // Write cache flush times in seconds, indexed by the cache flush modifier.
  private static final String[] m_WriteCacheAfter = {"0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
      "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
      SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};
  private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30};
  private StorageArrayFacade m_Facade;

   
  private void appendVolumeGroupProfile(VolumeGroupInfo volumeGroupInfo, StringBuffer volumeGroupProfileBuffer)
  {
    Object[] msgArguments;
    DriveInfo[] driveInfos;
    VolumeInfo[] volumeInfos;
    FreeExtentInfo[] freeExtentInfos;
    Vector volFreeCapacities = new Vector();
    driveInfos = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
    volumeInfos = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
    
    int i;
    int j;
    for(i = 0 ; i < volumeInfos.length ; i++) {
      for(j = 0 ; j < volFreeCapacities.size() ; j++) {
     		if(volumeInfos[i].getSectorOffset() < ((VolumeInfo)volFreeCapacities.elementAt(j)).getSectorOffset()) {
     	  	volFreeCapacities.insertElementAt(volumeInfos[i], j);
     	  	break;      
     		}
   		}
   		if(j == volFreeCapacities.size()) volFreeCapacities.addElement(volumeInfos[i]);
 		}
    
    // Append the volume group information.
    msgArguments = new Object[2];
    msgArguments[0] = Integer.toString(volumeGroupInfo.getSequenceNum()); // Sequence number.
    msgArguments[1] = Integer.toString(volumeGroupInfo.getRaidLevel().getValue()); // RAID level.
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"), msgArguments, 1);
    
    if(volumeGroupInfo.getOffline() == true) {
      msgArguments[0] = SamResource.getString("OFFLINE"); // Current status.
    }
    else {
      msgArguments[0] = SamResource.getString("ONLINE"); // Current status.
    }
    msgArguments[1] = ""; // Previous status.
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_STATUS"), msgArguments, 2);

    // Append the controller(s) owning the group's volumes.
    msgArguments = new Object[1];
    int maintainerState = 0;

    for(i = 0 ; i < volFreeCapacities.size() ; i++) {
      if(((VolumeInfo)volFreeCapacities.elementAt(i)).getCurrentManagerInfo().getControllerSlotName().equals("A") && maintainerState != 2) {
        maintainerState = 1;
				msgArguments[0] = new String("A"); // Owned by controller A.
			}
			else if(((VolumeInfo)volFreeCapacities.elementAt(i)).getCurrentManagerInfo().getControllerSlotName().equals("B") && maintainerState != 1) {
        maintainerState = 2;
			  msgArguments[0] = new String("B"); // Owned by controller B.
			}
			else {
			  maintainerState = 3;
			  StringBuffer buf = new StringBuffer("A");
			  buf.append(SamResource.getString("LIST_SEPERATOR"));
			  buf.append("B");
			  msgArguments[0] = buf.toString(); // Volumes owned by both controllers.
			  break;
			}
    }    
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_GROUP_OWNER"), msgArguments, 2);

    // Append the asscoiated volume and freecapacity data.
    freeExtentInfos = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
    for(i = 0 ; i < freeExtentInfos.length ; i++) {
			for(j = 0 ; j < volFreeCapacities.size() ; j++) {
				Object o = volFreeCapacities.elementAt(j);
	 		  if((o instanceof VolumeInfo && freeExtentInfos[i].getSectorOffset() < ((VolumeInfo)o).getSectorOffset()) ||
					  (o instanceof FreeExtentInfo && freeExtentInfos[i].getSectorOffset() < ((FreeExtentInfo)o).getSectorOffset())) {
	     		volFreeCapacities.insertElementAt(freeExtentInfos[i], j);
	     		break;
	   			}
	 			}
			if(j == volFreeCapacities.size()) {
			  volFreeCapacities.addElement(freeExtentInfos[i]);
			}
    }
    
    for(i = 0 ; i < volFreeCapacities.size() ; i++) {
    	Object o = volFreeCapacities.elementAt(i);
	    if(o instanceof VolumeInfo) {
		    msgArguments = new Object[2];
		    msgArguments[0] = ((VolumeInfo)o).getUserAssignedLabel();
		    msgArguments[1] = SamResource.createCapacityString(((VolumeInfo)o).getCapacity());
	    	appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_VOLUME_LABEL"), msgArguments, 2);
		  }
		  else if(o instanceof FreeExtentInfo) {
		    msgArguments = new Object[1];
				msgArguments[0] = SamResource.createCapacityString(((FreeExtentInfo)o).getRawCapacity());
	    	appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"), msgArguments, 2);
		  }
    }

    // Append the associated drive data.
    DriveInfo[] sortedDriveInfos = sortDrivesIntoPieceOrder(driveInfos);
          
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2);
    for(i = 0 ; i < sortedDriveInfos.length ; i++) {
      if(!sortedDriveInfos[i].getRemoved()) {
        if(!sortedDriveInfos[i].getHotSpare()) {
          // Associated drive.
          msgArguments = new Object[2];
          msgArguments[0] = Integer.toString(sortedDriveInfos[i].getLocationInfo().getTrayInfo().getTrayId());
          msgArguments[1] = Integer.toString(sortedDriveInfos[i].getLocationInfo().getSlot());
          appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_DRIVE_AT"), msgArguments, 3);
        }
        else {
          // Hotspared drive.
          DriveInfo sparedDriveInfo = sortedDriveInfos[i].getSparedForDriveInfo();
          msgArguments = new Object[4];
          msgArguments[0] = Integer.toString(sortedDriveInfos[i].getLocationInfo().getTrayInfo().getTrayId());
          msgArguments[1] = Integer.toString(sortedDriveInfos[i].getLocationInfo().getSlot());
          msgArguments[2] = Integer.toString(sparedDriveInfo.getLocationInfo().getTrayInfo().getTrayId());
          msgArguments[3] = Integer.toString(sparedDriveInfo.getLocationInfo().getSlot());
          appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"), msgArguments, 3);
        }
      }
    }

    volumeGroupProfileBuffer.append(m_NewLine);
  }

  private void appendVolumeGroupSection(StringBuffer profileBuffer)
  {
    String sectionLabel;
    Object[] msgArguments = new Object[1];
    
    VolumeGroupInfo[] arVolGroupInfos;
    Vector vGroupList = new Vector();

    arVolGroupInfos = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();
    
    // Sort the volume groups by sequence number.
 		int i, j;
    for(i = 0 ; i < arVolGroupInfos.length ; i++) {
      for(j = 0 ; j < vGroupList.size() ; j++) {
     		if(arVolGroupInfos[i].getSequenceNum() < ((VolumeGroupInfo)vGroupList.elementAt(j)).getSequenceNum()) {
     	  	vGroupList.insertElementAt(arVolGroupInfos[i], j);
     	  	break;      
     		}
   		}
      
   		if(j == vGroupList.size()) {
   	  	vGroupList.addElement(arVolGroupInfos[i]);
   		} 
 		}
 	
    sectionLabel = SamResource.getString("PROFILE_VOLUME_GROUPS"); 
    appendIndentedString(profileBuffer, sectionLabel, 0);

    msgArguments[0] = Integer.toString(vGroupList.size());
    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_GROUPS"), msgArguments, 1);

    profileBuffer.append(m_NewLine);

    for(i = 0 ; i < vGroupList.size() ; i++) {
      appendVolumeGroupProfile((VolumeGroupInfo)vGroupList.elementAt(i), profileBuffer);
    }
  }

  private void appendVolumeProfile(VolumeInfo volumeInfo, StringBuffer volumeProfileBuffer)
  {
    Object[] msgArguments;
    Vector volumeBaseProperties, additionalVolumeProperties;
    String propData;

    // Append the label.
    msgArguments = new Object[1];
    msgArguments[0] = volumeInfo.getUserAssignedLabel();
    appendIndentedString(volumeProfileBuffer, SamResource.getString("PROFILE_VOLUME"), msgArguments, 1);
    
    // Append base volume properties.
    volumeBaseProperties = getVolumeBaseProperties(volumeInfo);
    int length = volumeBaseProperties.size();
    for(int i = 0 ; i < length ; i++) {
	    propData = volumeBaseProperties.elementAt(i).toString();
	    appendIndentedString(volumeProfileBuffer, propData, 2);
   	}

    // Append additional volume properties.
    additionalVolumeProperties = getAdditionalVolumeProperties(volumeInfo);
    length = additionalVolumeProperties.size();
    for(int i = 0 ; i < length ; i++) {
	    propData = additionalVolumeProperties.elementAt(i).toString();
	    appendIndentedString(volumeProfileBuffer, propData, 2);
   	}
 	
  }

  private void appendVolumeProfiles(StringBuffer profileBuffer)
  {
    StringBuffer tmpBuffer;
    String sectionLabel;
    Object[] msgArguments = new Object[1];
    
    VolumeInfo[] arVolumeInfos;
    Vector vVolumeList;

    vVolumeList = new Vector();
    tmpBuffer = new StringBuffer(1024);
    
    arVolumeInfos = m_Facade.getStorageArrayInfo().getVolumeInfos();
    
    Vector volumeList = new Vector();
 		int i, j;
 		
 		// Collect the standard volumes (no repositories, volume type 3 excluded).
 		for(i = 0 ; i < arVolumeInfos.length ; i++) {
 			if(!arVolumeInfos[i].isRepository() && arVolumeInfos[i].getVolumeType() != 3) {
 				volumeList.addElement(arVolumeInfos[i]);
 			}
 		}

    // Handle the case of no standard volumes.
    if(volumeList.size() == 0) {
      sectionLabel = SamResource.getString("PROFILE_STANDARD_VOLUMES"); 
      appendIndentedString(profileBuffer, sectionLabel, 0);
      msgArguments[0] = Integer.toString(volumeList.size());
      appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), msgArguments, 1);
      profileBuffer.append(m_NewLine);
      return;
    }

    // Sort the volumes by volume group sequence number, then by sector offset.
    for(i = 0 ; i < volumeList.size() ; i++) {
      int groupNum = ((VolumeInfo)volumeList.elementAt(i)).getVolumeGroupInfo().getSequenceNum();
      for(j = 0 ; j < vVolumeList.size() ; j++) {
     		if(groupNum < ((VolumeInfo)vVolumeList.elementAt(j)).getVolumeGroupInfo().getSequenceNum()) {
     	  	vVolumeList.insertElementAt(volumeList.elementAt(i), j);
     	  	break;      
     		}
     		else if(groupNum == ((VolumeInfo)vVolumeList.elementAt(j)).getVolumeGroupInfo().getSequenceNum() &&
  				((VolumeInfo)volumeList.elementAt(i)).getSectorOffset() < ((VolumeInfo)vVolumeList.elementAt(j)).getSectorOffset()) {
     	  	vVolumeList.insertElementAt(volumeList.elementAt(i), j);
     	  	break;      
     		}
   		}
      
   		if(j == vVolumeList.size()) vVolumeList.addElement(volumeList.elementAt(i));
 		}
 		
    sectionLabel = SamResource.getString("PROFILE_STANDARD_VOLUMES"); 
    appendIndentedString(profileBuffer, sectionLabel, 0);
    profileBuffer.append(m_NewLine);

	  // Summary data.
    sectionLabel = SamResource.getString("PROFILE_SUMMARY_SUBSECTION"); 
	  appendIndentedString(profileBuffer, sectionLabel, 0);
    msgArguments[0] = Integer.toString(vVolumeList.size());
    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), msgArguments, 1);
    profileBuffer.append(m_NewLine);
    
    TextTablePrinter ttpSummaryVolumeTable = new TextTablePrinter(getVolumeSummaryTableHeaders());
    ttpSummaryVolumeTable.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
    ttpSummaryVolumeTable.setIndentation(3);
    
    for(i = 0 ; i < vVolumeList.size() ; i++) {
      // Add a row of data to table per volume, and collect the detailed data.
      ttpSummaryVolumeTable.addRowData(getVolumeSummaryTableRow((VolumeInfo)vVolumeList.elementAt(i)));
     	appendVolumeProfile((VolumeInfo)vVolumeList.elementAt(i), tmpBuffer);
      tmpBuffer.append(m_NewLine);
    }

    // Append the collected data to the profile.
    profileBuffer.append(ttpSummaryVolumeTable.getColHeader());
    profileBuffer.append(m_NewLine);
    profileBuffer.append(ttpSummaryVolumeTable.getTableData());
    profileBuffer.append(m_NewLine);
      
    sectionLabel = SamResource.getString("PROFILE_DETAILS_SUBSECTION");
    appendIndentedString(profileBuffer, sectionLabel, 0);
    profileBuffer.append((Object) tmpBuffer);
  }

  /**
   * Reduces the state of a drive to a device status bit mask.
   * 
   * @param driveInfo
   *          the DriveInfo object describing the drive.
   * 
   * @return a byte describing device status.
   */
  public static byte calculateDriveStatus(DriveInfo driveInfo)
  {
    byte status = 0;

    if(driveInfo.getVolumeGroupInfo() != null) {
      status |= 4;
    }

    if(driveInfo.getHotSpare()) {
      status |= 2;
    }

    // Fold in the drive status; status 3 replaces all other bits.
    switch(driveInfo.getStatus().getValue())
    {
    case 1:
      status |= 1;
      break;

    case 2:
      break;

    case 3:
      status = 8;
      break;

    case 4:
      status |= 0x10;
      break;
    }

    return status;
  }

  private int compareLunMappings(LunMappingInfo mapping1, LunMappingInfo mapping2)
  {
    Object[] args = new Object[1];

    String volLabel1, volLabel2;

    switch(mapping1.getMappingType())
    {
      case 0:

        volLabel1 = SamResource.getString("GHOST_VOLUME");
        break;

      case 1:

        args[0] = mapping1.getVolumeInfo().getUserAssignedLabel();
        volLabel1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
        break;

      case 2:

        volLabel1 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
        break;

      case 3:

        args[0] = mapping1.getSnapshotVolumeInfo().getUserAssignedLabel();
        volLabel1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
        break;

      default:

        volLabel1 = "";
        break;
    }

    switch(mapping2.getMappingType())
    {
      case 0:

        volLabel2 = SamResource.getString("GHOST_VOLUME");
        break;

      case 1:

        args[0] = mapping2.getVolumeInfo().getUserAssignedLabel();
        volLabel2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
        break;

      case 2:

        volLabel2 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
        break;

      case 3:

        args[0] = mapping2.getSnapshotVolumeInfo().getUserAssignedLabel();
        volLabel2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
        break;

      default:

        volLabel2 = "";
        break;
    }

    int result = volLabel1.compareTo(volLabel2);

    // Equal labels never compare as equal.
    if(result == 0)
    {
      result = 1;
    }

    return result;
  }

  private static String convertIPAddress(int address)
  {
    StringBuffer stringAddress = new StringBuffer("");

    stringAddress.append(Integer.toString((address >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    stringAddress.append(Integer.toString(((address << 8) >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    stringAddress.append(Integer.toString(((address << 16) >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    stringAddress.append(Integer.toString(((address << 24) >> 24) & 0xFF));

    return stringAddress.toString();
  }

  private String getAdditionalDriveData(DriveInfo driveInfo)
  {
    Object[] msgArguments = new Object[1];
    StringBuffer properties = new StringBuffer("");
    String additionalProperties;

    if(driveInfo.getRemoved() || driveInfo.getStatus().getValue() == 4) return properties.toString();
    
    byte driveStatus = calculateDriveStatus(driveInfo); 

    // Append drive mode.
    switch(driveStatus)
    {
      case 0:
      case 1:

        msgArguments[0] = SamResource.getString("UNASSIGNED");
        break;

      case 2:
      case 3:

        msgArguments[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");
        break;

      case 4:
      case 5:

        msgArguments[0] = SamResource.getString("ASSIGNED");
        break;

      case 6:
      case 7:

        msgArguments[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");
        break;

      case 8:
        msgArguments[0] = SamResource.getString("REPLACED");
        break;

      case 16:
      case 20:

        msgArguments[0] = SamResource.getString("BYPASSED");
        break;

      default:
        break;
    }

    appendIndentedString(properties, SamResource.getString("PROFILE_MODE"), msgArguments, 2);

    // Append Associated Group.
    if(driveInfo.getVolumeGroupInfo() != null)
    {
      msgArguments[0] = Integer.toString(driveInfo.getVolumeGroupInfo().getSequenceNum());
    }
    else
    {
      msgArguments[0] = SamResource.getString("NONE");
    }

    appendIndentedString(properties, SamResource.getString("PROFILE_ASSOCIATED_GROUP"), msgArguments, 2);

    additionalProperties = properties.toString();

    return additionalProperties;
  }
  
  public static Vector getAdditionalVolumeProperties(VolumeInfo volumeInfo)
  {
    Object[] msgArguments = new Object[1];

    Vector additionalVolProps = new Vector();
    StringBuffer tempBuffer = new StringBuffer(512);
    
    // Start offsets of each property in tempBuffer; -1 marks the end.
  	int[] indices = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1,-1};
  	int numProperties = 0;
  	
  	indices[numProperties++] = 0;
    msgArguments[0] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
    appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOLUME_GROUP"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	if(volumeInfo.getCache().getReadCacheEnable()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
	  else {
	  	msgArguments[0] = SamResource.getString("DISABLED");
	  }

   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_READ_CACHE"), msgArguments);
	  indices[numProperties++] = tempBuffer.length();

  	if(volumeInfo.getCache().getWriteCacheEnable()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
	  else {
	  	msgArguments[0] = SamResource.getString("DISABLED");
	  }
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_WRITE_CACHE"), msgArguments);

	  indices[numProperties++] = tempBuffer.length();

  	if(volumeInfo.getCache().getMirrorEnable()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
	  else {
	  	msgArguments[0] = SamResource.getString("DISABLED");
	  }
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"), msgArguments);

	  indices[numProperties++] = tempBuffer.length();

  	if(volumeInfo.getCache().getCwob()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
	  else {
	  	msgArguments[0] = SamResource.getString("DISABLED");
	  }
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	msgArguments[0] = m_WriteCacheAfter[volumeInfo.getCache().getCacheFlushModifier().getValue()];
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_FLUSH_WRITE"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	msgArguments[0] = Integer.toString(volumeInfo.getCache().getReadAheadMultiplier());
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	if(volumeInfo.getMediaScan().getEnable()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
    else {
      msgArguments[0] = SamResource.getString("DISABLED");
    }
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

   	if(volumeInfo.getMediaScan().getParityValidationEnable()) {
	  	msgArguments[0] = SamResource.getString("ENABLED");
	  }
    else {
      msgArguments[0] = SamResource.getString("DISABLED");
    }
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	String patternString = tempBuffer.toString();
  	int i = 0;
  	while(indices[i + 1] != -1) {
  		additionalVolProps.addElement(patternString.substring(indices[i], indices[i+1]));
  		i++;
  	}

    return additionalVolProps;
  }

  public static Vector getBatteryProperties(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo)
  {
    BatteryInfo batteryInfo = componentInfo.getComponentData().getBattery();
    Object[] msgArguments = new Object[1];
    StringBuffer tempBuffer;
    ControllerInfo controllerInfo;
    Vector batteryProperties = new Vector();

    switch(componentInfo.getStatus().getValue())
    {
      case 5:

        msgArguments[0] = SamResource.getString("FAILED");
        break;

      case 2:

        msgArguments[0] = SamResource.getString("NEAR_EXPIRATION");
        break;

      case 1:

        msgArguments[0] = SamResource.getString("OPTIMAL");
        break;

      default:

        msgArguments[0] = SamResource.getString("NOT_AVAILABLE");
        break;
    }

    tempBuffer = new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_STATUS"), msgArguments));
    batteryProperties.addElement(tempBuffer);

    // Battery type 2 sits in a controller; report which one.
    if(batteryInfo.getBatteryTypeData().getBatteryType().getValue() == 2)
    {
      controllerInfo = storageArrayInfo.getControllerInfoFor(batteryInfo.getBatteryTypeData().getParentController());

      if(controllerInfo != null)
      {
        msgArguments[0] = controllerInfo.getControllerSlotName();
        tempBuffer = new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_LOCATION"), msgArguments));
        batteryProperties.addElement(tempBuffer);
      }
    }

    msgArguments[0] = Integer.toString(batteryInfo.getBatteryAge());
    tempBuffer = new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_AGE"), msgArguments));
    batteryProperties.addElement(tempBuffer);

    msgArguments[0] = new Integer(batteryInfo.getBatteryLifeRemaining());

    if(((Integer)msgArguments[0]).intValue() == 0)
    {
      tempBuffer = new StringBuffer(SamResource.getString("BATTERY_0_DAYS_LEFT"));
    }
    else
    {
      tempBuffer = new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_DAYS_LEFT"), msgArguments));
    }

    batteryProperties.addElement(tempBuffer);

    return batteryProperties;
  }

}
