package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.ControllerInfo;
import zaltevo.v0833api00.sam.jal.DriveInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.jal.TrayInfo;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.symbol.IOInterfaceTypeData;
import zaltevo.v0833api00.symbol.MinihubInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
  private String m_ProfileString;
  private String m_TraySection;
  private String m_VolumeGroupSection;
  private String m_VolumeSection;

  private int m_TraySectionStart = -1;
  private int m_TraySectionEnd   = -1;
  private int m_VolumeGroupSectionStart = -1;
  private int m_VolumeGroupSectionEnd   = -1;
  private int m_VolumeSectionStart = -1;
  private int m_VolumeSectionEnd   = -1;

  public static String getTrayProfile(TrayInfo tray, StorageArrayInfo array)
  {
    ComponentInfo[] allComponents = array.getComponentInfos();

    // Used in formatting the strings
    Object[] trayNumber = new Object[1];

    StringBuffer result = new StringBuffer("");

    Vector sortedComponents    = new Vector();
    Vector sortedMinihubsType1 = new Vector();
    Vector sortedMinihubsType2 = new Vector();

    for(int i = 0; i < allComponents.length; i++)
    {
      if(tray.getReference().equals(allComponents[i].getLocationInfo().getTrayInfo().getReference()))
      {
        // Component type 7 is a minihub
        if(allComponents[i].getComponentData().getComponentType().getValue() != 7)
        {
          int k;

          // This is where we're going to put the sorted intermediate form
          // Based on the component type
          for(k = 0; k < sortedComponents.size(); k++)
          {
            if(allComponents[i].getComponentData().getComponentType().getValue() < ((ComponentInfo)sortedComponents.elementAt(k)).getComponentData().getComponentType().getValue())
            {
              // Slide this component into place and break
              sortedComponents.insertElementAt(allComponents[i],k);
              break;
            }
          }

          // If we made it to the end without finding a home,
          // add this component to the end
          if(k == sortedComponents.size())
          {
            sortedComponents.addElement(allComponents[i]);
          }
        }
        else
        {
          // The component is a minhub, so put it in the right sub vector for
          // minihubs so it can be properly matched with the other minihub

          // ***** special sorting issue for minihubs only
          MinihubInfo minihub = allComponents[i].getComponentData().getMinihub();

          if(minihub.getMinihubData().getMinihubType().getValue() == 1)
            sortedMinihubsType1.addElement(allComponents[i]);
          else if(minihub.getMinihubData().getMinihubType().getValue() == 2)
            sortedMinihubsType2.addElement(allComponents[i]);
        }
      }
    }


    // Shove in the minihubs, but make sure they're put in the right place
    // Find the first component whose type comes after the minihub type...
    if(sortedMinihubsType1.size() > 0 || sortedMinihubsType2.size() > 0)
    {
      int startLocationForMinihub = 0;

      for(startLocationForMinihub = 0; startLocationForMinihub < sortedComponents.size(); startLocationForMinihub++)
        if(((ComponentInfo)sortedComponents.elementAt(startLocationForMinihub)).getComponentData().getComponentType().getValue() > 7)
          break;

      // Now we've got the right spot... so shove squeeze them in
      for(int i = 0; i < sortedMinihubsType1.size(); i++, startLocationForMinihub++)
        sortedComponents.insertElementAt(sortedMinihubsType1.elementAt(i), startLocationForMinihub);
      for(int i = 0; i < sortedMinihubsType2.size(); i++, startLocationForMinihub++)
        sortedComponents.insertElementAt(sortedMinihubsType2.elementAt(i), startLocationForMinihub);
    }

    String trayTypeString = null;
    
    //The controller tray has its own label
    // Otherwise it's a generic "Tray" and we supply the ID
    trayNumber[0] = Integer.toString(tray.getTrayId());
    switch(tray.getType().getValue())
    {
      case 1:
      case 7:
        trayTypeString = SamResource.getString("PROFILE_CONTROLLER_TRAY");
        break;
      case 2:
      case 6:
        trayTypeString = MessageFormat.format(SamResource.getString("PROFILE_DRIVE_TRAY"), trayNumber);
        break;
      case 3:
      case 8:
        trayTypeString = MessageFormat.format(SamResource.getString("PROFILE_2772_TRAY"), trayNumber);
        break;
      case 4:
        trayTypeString = MessageFormat.format(SamResource.getString("PROFILE_PCI_RAID_TRAY"), trayNumber);
        break;
      default:
        trayTypeString = MessageFormat.format(SamResource.getString("PROFILE_GENERIC_TRAY"), trayNumber);
        break;
    }

    appendIndentedString(result, trayTypeString, 1);

    trayNumber[0] = getInterfaceSpeedString(tray.getMaxSpeed().getValue());
    appendIndentedString(result, SamResource.getString("PROFILE_TRAY_MAXIMUM_DATA_RATE"), trayNumber, 2);

    trayNumber[0] = tray.getPartNumber();
    if(((String)trayNumber[0]).length() > 0)
      appendIndentedString(result,SamResource.getString("PROFILE_TRAY_PART_NUMBER"), trayNumber, 2);

    trayNumber[0] = tray.getSerialNumber();
    if(((String)trayNumber[0]).length() > 0)
      appendIndentedString(result,SamResource.getString("PROFILE_SERIAL_NUMBER"), trayNumber, 2);

    trayNumber[0] = tray.getVendorName();
    if(((String)trayNumber[0]).length() > 0)
      appendIndentedString(result,SamResource.getString("PROFILE_TRAY_VENDOR"), trayNumber, 2);

    if(tray.getManufacturerDate() > 0)
    {
      DateFormat currentDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
      currentDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      trayNumber[0] = currentDateFormat.format(new Date((long)tray.getManufacturerDate() * 1000));
      appendIndentedString(result,SamResource.getString("PROFILE_TRAY_DATE_CODE"), trayNumber, 2);
    }

    if(isTrayLabelValid(tray, array))
    {
      if(tray.getNonRedundantAccess())
        trayNumber[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
      else
        trayNumber[0] = SamResource.getString("OK");

      appendIndentedString(result, SamResource.getString("TRAY_PATH_REDUNDANCY"), trayNumber, 2);
    }

    if(tray.getTrayIDConflict())
    {
      trayNumber[0] = new Integer(tray.getTrayId());
      appendIndentedString(result,SamResource.getString("PROFILE_TRAY_ID_CONFLICT"), trayNumber,2);
    }

    // Now tack on each of the components

    for(int i = 0; i < sortedComponents.size(); i++)
    {
      // For most components, we'll just list the status  so set this up early
      int status = ((ComponentInfo)sortedComponents.elementAt(i)).getStatus().getValue();

      switch(((ComponentInfo)sortedComponents.elementAt(i)).getComponentData().getComponentType().getValue())
      {
        // Components with just a simple status line
        case 1:
        case 4:
        case 6:
          appendIndentedString(result, getComponentStatus(((ComponentInfo)sortedComponents.elementAt(i)).getComponentData().getComponentType().getValue(), status), 2);
          break;
        case 2:
          {
            Vector batteryStrings = getBatteryProperties((ComponentInfo)sortedComponents.elementAt(i), array);
            
            for(int index = 0; index < batteryStrings.size(); index++)
            {
          	  if(index ==0)
          	  {
          	  	// Just append the status, with proper indentation
                appendIndentedString(result, batteryStrings.elementAt(index).toString(), 2);
              }
          	  else
          	  {
          		// This is the other, more indented string for battery goodies
                appendIndentedString(result, batteryStrings.elementAt(index).toString(), 3);
              }
         	}
         }
         break;
        case 3:
          result.append(getPowerSupplyProfile((ComponentInfo)sortedComponents.elementAt(i)));
          break;
        case 5:
          result.append(getESMProfile((ComponentInfo)sortedComponents.elementAt(i), array));
          break;
        case 7:
          result.append(getMinihubProfile((ComponentInfo)sortedComponents.elementAt(i), array));
          break;
        case 8:
          result.append(getGbicProfile((ComponentInfo)sortedComponents.elementAt(i), array));
          break;
        case 9:
          result.append(getSFPProfile((ComponentInfo)sortedComponents.elementAt(i), array));
          break;
        default:
          break;

      }
    }
    return result.toString();
  }

  public String getTraySectionString()
  {
	if(m_ProfileString != null && m_TraySectionStart != -1 && m_TraySectionEnd != -1)
	{
      m_TraySection = m_ProfileString.substring(m_TraySectionStart, m_TraySectionEnd);
	}
	else
	{
      StringBuffer traySection = new StringBuffer();

      appendTrayProfile(traySection);

      m_TraySection = traySection.toString();
	}

    return(m_TraySection);
  }

  //  returns a Vector with a bunch of formatted strings for
  //  the profile.  Basically these formatted strings consist
  //  of two values (name/value) pairs, one aligned at the
  //  left and one aligned at the right.  Very handy for
  //  a table.  
  //  The individual strings (for each item) are returned in
  //  the vector
  public static Vector getVolumeBaseProperties(VolumeInfo volume)
  {
    Object[] volNumber = new Object[1];
    Vector vector = new Vector();
    StringBuffer result = new StringBuffer(512);
    int[] parts = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int vectIndex = 0;

    // this is our first string - so set the index here
    parts[vectIndex++] = 0;
    
    if(volume != null)
    {
      volNumber[0] = SamUtilities.byteToString(volume.getWorldWideName(),false);
	  appendFormattedString(result,SamResource.getString("VOLUME_BASE_WW_NAME"),volNumber);
	  parts[vectIndex++] = result.length();
	
      volNumber[0] = Integer.toString(volume.getVolumeHandle());
      appendFormattedString(result,SamResource.getString("PROFILE_VOL_SSID"),volNumber);
 	  parts[vectIndex++] = result.length();
	  
      Object[] volumeStatus = new Object[2];
      
      if(volume.getOffline())
        volumeStatus[0] = SamResource.getString("OFFLINE");
      else
      {
        switch(volume.getStatus().getValue())
        {
          case 1:
            volumeStatus[0] = SamResource.getString("OPTIMAL");
            break;
          case 2:
            volumeStatus[0] = SamResource.getString("DEGRADED");
            break;
          case 3:
            volumeStatus[0] = SamResource.getString("FAILED");
            break;
       	  case 4:
            volumeStatus[0] = SamResource.getString("IMPAIRED");
            break;
           default:
             volumeStatus[0] = SamResource.getString("NOT_AVAILABLE");
            break;
        }
      }

      // Need something in the second parameter that doesn't get used
      volumeStatus[1] = "";
      appendFormattedString(result,SamResource.getString("PROFILE_STATUS"),volumeStatus);
 	  parts[vectIndex++] = result.length();

      Object[] volOwner = new Object[1];
      volOwner[0] = volume.getCurrentManagerInfo().getControllerSlotName();
      appendFormattedString(result,SamResource.getString("PROFILE_GROUP_OWNER"),volOwner);
 	  parts[vectIndex++] = result.length();

      volOwner[0] = SamResource.createCapacityString(volume.getCapacity());
      appendFormattedString(result,SamResource.getString("PROFILE_VOL_CAPACITY"),volOwner);
 	  parts[vectIndex++] = result.length();

      volOwner[0] = Integer.toString(volume.getRaidLevel().getValue());
      // Determine if we need to use extreme protection or not
      if(volume.getExtremeProtection())
      {
        appendFormattedString(result,SamResource.getString("VOLUME_BASE_RAID_LEVEL_EXTREME"),volOwner);
  	    parts[vectIndex++] = result.length();
      }
      else
      {
        appendFormattedString(result,SamResource.getString("VOLUME_BASE_RAID_LEVEL"),volOwner);
  	    parts[vectIndex++] = result.length();
      }
      // Get segment size
      volOwner[0] = Integer.toString((int)(volume.getSegmentSize()/1024));
      appendFormattedString(result,SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"),volOwner);
      parts[vectIndex++] = result.length();


      // Recon priority
      String priority = "";
      switch(volume.getReconPriority())
      {
      	case 0:
      	  priority = SamResource.getString("MODIFICATION_PRIORITY_0");
      	  break;
      	case 1:
      	  priority = SamResource.getString("MODIFICATION_PRIORITY_1");
          break;
      	case 2: 
      	  priority = SamResource.getString("MODIFICATION_PRIORITY_2");
          break;
      	case 3: 
      	  priority = SamResource.getString("MODIFICATION_PRIORITY_3");
          break;
      	case 4:
      	  priority = SamResource.getString("MODIFICATION_PRIORITY_4");
          break;
      }
      
      volOwner[0] = priority;
      appendFormattedString(result,SamResource.getString("VOLUME_BASE_MODIFICATION_PRIORITY"),volOwner);
      parts[vectIndex++] = result.length();
      
	  String list = result.toString();
      
	  // Fill the vector with the strings
      for(int j = 0; parts[j + 1] != -1; j++)
      {
        vector.addElement(list.substring(parts[j], parts[j+1]));
      }
    }

    return vector;
  }

  // The section for volumes only (not host information)
  public String getVolumeSectionString()
  {
    if(m_VolumeSection == null)
    {
	  if(m_ProfileString != null && m_VolumeSectionStart != -1 && m_VolumeSectionEnd != -1)
	  {
        m_VolumeSection = m_ProfileString.substring(m_VolumeSectionStart, m_VolumeSectionEnd);
	  }
      else
      {
        StringBuffer volumeSection = new StringBuffer(1024);

        appendVolumeProfiles(volumeSection);

        m_VolumeSection = volumeSection.toString();
      }
    }

    return(m_VolumeSection);
  }

  public String getVolumeProfile(VolumeInfo volume)
  {
    StringBuffer result = new StringBuffer("");
    appendVolumeProfile(volume, result);
    return result.toString();
  }

  public String getVolumeGroupSectionString()
  {
    if(m_VolumeGroupSection == null)
    {
	  if(m_ProfileString != null && m_VolumeGroupSectionStart != -1 && m_VolumeGroupSectionEnd != -1)
	  {
		// Let's copy it from the bigger string
		m_VolumeGroupSection = m_ProfileString.substring(m_VolumeGroupSectionStart, m_VolumeGroupSectionEnd);
      }
      else
      {
	    StringBuffer volumeGroupSection = new StringBuffer(1024);

	    appendVolumeGroupSection(volumeGroupSection);

	    m_VolumeGroupSection = volumeGroupSection.toString();
      }
    }

    return(m_VolumeGroupSection);
  }

  
  private String[]getVolumeSummaryTableHeaders()
  {
  	String[] headers = new String[5];

  	headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
  	headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
  	headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
  	headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
  	headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

  	return headers;
  }
  
  private String[]getVolumeSummaryTableRow(VolumeInfo volume)
  {
  	Object[] parFormParams = new Object[1];
  	String[] tableRow = new String[5];
  	
  	tableRow[0] = volume.getUserAssignedLabel();

    switch(volume.getStatus().getValue())
    {
      case 1:
        tableRow[1] = SamResource.getString("OPTIMAL");
        break;
      case 2:
        tableRow[1] = SamResource.getString("DEGRADED");
        break;
      case 3:
        tableRow[1] = SamResource.getString("FAILED");
        break;
      case 4:
        tableRow[1] = SamResource.getString("IMPAIRED");
        break;
      default:
        tableRow[1] = SamResource.getString("NOT_AVAILABLE");
        break;
    }

    tableRow[2] = SamResource.createCapacityString(volume.getCapacity());
  	
  	parFormParams[0] = Integer.toString(volume.getRaidLevel().getValue());
    tableRow[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), parFormParams);
  	tableRow[4] = Integer.toString(volume.getVolumeGroupInfo().getSequenceNum());

  	return tableRow;
  }

  
  public static boolean isTrayLabelValid(TrayInfo tray, StorageArrayInfo array)
  {
	boolean trueValue = false;

    ControllerInfo[] controllers = array.getControllerInfos();

	// Nothing to check for a tray without drive slots
	if(tray.getNumDriveSlots() == 0)
		return false;

	for(int i = 0; i < controllers.length; i++)
	{
	  IOInterfaceTypeData[] tempInterfaces = controllers[i].getDriveInterfaces();
	  if(tempInterfaces.length > 0 && tempInterfaces[0].getInterfaceType().getValue() == 2)
	  {
	    // One matching controller is enough,
	    // don't bother checking the others
	    trueValue = true;
	    break;
	  }
	}

    return trueValue;
  }

  // Places each volume group piece at its index, then fills the
  // remaining slots with hot spares
  private DriveInfo[] sortDrivesIntoPieceOrder(DriveInfo[] oldOrder)
  {
    DriveInfo[] newOrder = new DriveInfo[oldOrder.length];
    int nextNewOrderSpot = 0;

    for(int i = 0; i < oldOrder.length; i++)
    {
      // For all the ones that are pieces, place them correctly
      if(oldOrder[i].getVolumeGroupIndex() >= 0)
      {
        if(!oldOrder[i].getHotSpare())
          newOrder[oldOrder[i].getVolumeGroupIndex()] = oldOrder[i];
        else
          newOrder[oldOrder[i].getVolumeGroupIndex()] = oldOrder[i].getSparedForDriveInfo();
        nextNewOrderSpot++;
      }
    }

    for(int i = 0; i < oldOrder.length && nextNewOrderSpot != oldOrder.length; i++)
    {
      // Add in any remaining spares that will fit
      if(oldOrder[i].getHotSpare())
      {
        newOrder[nextNewOrderSpot] = oldOrder[i];
        nextNewOrderSpot++;
      }
    }

    return newOrder;
  }


  // Turn an ID into an obnoxious, detailed, long string for the profile
  private static String idToString(int id)
  {
    StringBuffer temp = new StringBuffer("");

    if(id == 255)
    {
      temp.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
    }
    else
      temp.append(id);

    if(id != 127)
    {
      temp.append(SamResource.getString("PROFILE_ID_HEX_PREFIX"));
      temp.append(Integer.toHexString(SamUtilities.getAL_PL(id)).toUpperCase());
    }

    return temp.toString();
  }
}
