/*
 * Builds localized plain-text profile report sections for a storage array from its tray,
 * component, volume and drive data. Every label comes from SamResource keys, filled in with
 * MessageFormat-style replacements and added through shared append helpers. The section getters
 * either cut a section out of a full profile string held in m_ProfileString, using stored start
 * and end offsets, or build that section directly when the string or either offset is missing.
 * getTrayProfile first orders a tray's components and then writes its header, attributes and one
 * block per component. The static helpers return one formatted line per volume property, render
 * IDs, test tray labels and order drives.
 */
package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.MinihubInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
	/**
	 * Full profile text; the section getters take substrings of it only when the matching start
	 * and end offsets are both set.
	 */
	private String m_ProfileString;
	private String m_VolumeGroupSection;          //holds the volume groups only
	/**
	 * Every offset field starts at -1, meaning "unknown". A section is sliced from m_ProfileString
	 * only when both its bounds are not -1.
	 */
	private int m_VolumeGroupSectionStart = -1;
	private int m_VolumeGroupSectionEnd = -1;
	private String m_VolumeSection;               //holds the volume profiles only
	private int m_VolumeSectionStart = -1;
	private int m_VolumeSectionEnd = -1;
	private String m_TraySection;                 //holds the tray profile only
	private int m_TraySectionStart = -1;
	private int m_TraySectionEnd = -1;

    //**************************************************************************************
    /**
     *  Generates a profile string from a TrayInfo object
     *
     *  @param trayInfo the TrayInfo for which the profile string is generated
     *
     *  @return a String containing the profile of the given trayInfo
     */
    public static String getTrayProfile(TrayInfo trayInfo, StorageArrayInfo saInfo)
    {
		// Only components whose tray reference equals trayInfo's reference are used; all others in
		// the array are ignored.
		ComponentInfo []compInfos = saInfo.getComponentInfos();
		Object [] replacements = new Object[1];
		StringBuffer buf = new StringBuffer("");
		String headerString = null;
		Vector processedCompInfos = new Vector();
		Vector minihubType1Components = new Vector();
		Vector minihubType2Components = new Vector();

		for (int compLoop = 0; compLoop < compInfos.length; compLoop++)
		{
			if (trayInfo.getReference().equals(compInfos[compLoop].getLocationInfo().getTrayInfo().getReference()))
			{
				// minihub components are collected apart by minihub type
				if (compInfos[compLoop].getComponentData().getComponentType().getValue() == 7)
				{
					MinihubInfo minihubInfo = compInfos[compLoop].getComponentData().getMinihub();

					if (minihubInfo.getMinihubData().getMinihubType().getValue() == 1)
					{
						minihubType1Components.addElement(compInfos[compLoop]);
					}
					else if (minihubInfo.getMinihubData().getMinihubType().getValue() == 2)
					{
						minihubType2Components.addElement(compInfos[compLoop]);
					}
				}
				else
				{
					// Insertion sort by component type value. The strict less-than test puts an
					// item after any existing items of equal type, so equal types keep their array
					// order. For example, types 3,1,8,2 arrive in order 1,2,3,8.
					boolean insertedItem = false;
					int index = 0;

					while (index < processedCompInfos.size() )
					{
						if (compInfos[compLoop].getComponentData().getComponentType().getValue() < 
								((ComponentInfo)processedCompInfos.elementAt(index)).getComponentData().getComponentType().getValue())
						{
							processedCompInfos.insertElementAt(compInfos[compLoop], index);
							insertedItem = true;
							break;
						}

						index++;
					}

					// The new type is not smaller than any item already in the list, so it goes at
					// the end.
					if (!insertedItem)
					{
						processedCompInfos.addElement(compInfos[compLoop]);
					}
				}
			}
		}

		// Minihubs of type 1 and then type 2 are placed after every component whose type is 7 or
		// lower, which is before types 8 and 9. In the list 1,2,3,8, they go at index 3. A minihub
		// of any other subtype is not listed.
		if ((minihubType1Components.size() > 0) ||
			(minihubType2Components.size() > 0))
		{
			//skip over all components that are less than this type
			int index = 0;
			while ((index < processedCompInfos.size()) &&
				   (((ComponentInfo)processedCompInfos.elementAt(index)).getComponentData().getComponentType().getValue() <= 7))
			{
				index++;
			}

			//add all minihub type 1 components
			for (int i = 0; i < minihubType1Components.size(); i++)
			{
				processedCompInfos.insertElementAt(minihubType1Components.elementAt(i), index);
				index++;
			}

			//add all minihub type 2 components
			for (int i = 0; i < minihubType2Components.size(); i++)
			{
				processedCompInfos.insertElementAt(minihubType2Components.elementAt(i), index);
				index++;
			}
		}

		// Header types 1 and 7 use a label with no tray ID. Each other header is formatted with
		// the tray ID as its only argument.
		replacements[0] = Integer.toString(trayInfo.getTrayId());
		switch(trayInfo.getType().getValue())
		{
			case 1:
			case 7:
				headerString = SamResource.getString("PROFILE_CONTROLLER_TRAY");
				break;
			case 2:
			case 6:
				headerString = MessageFormat.format(SamResource.getString("PROFILE_DRIVE_TRAY"), replacements);
				break;
			case 3:
			case 8:
				headerString = MessageFormat.format(SamResource.getString("PROFILE_2772_TRAY"), replacements);
				break;
			case 4:
				headerString = MessageFormat.format(SamResource.getString("PROFILE_PCI_RAID_TRAY"), replacements);
				break;
			default:
				headerString = MessageFormat.format(SamResource.getString("PROFILE_GENERIC_TRAY"), replacements);
				break;
		}

		appendIndentedString(buf, headerString, 1);

		replacements[0] = getInterfaceSpeedString(trayInfo.getMaxSpeed().getValue());
		appendIndentedString(buf, SamResource.getString("PROFILE_TRAY_MAXIMUM_DATA_RATE"), replacements, 2);

		replacements[0] = trayInfo.getPartNumber();
		// Part number, serial number and vendor are each printed only when non-empty.
		if (((String)replacements[0]).length() > 0)
		{
			appendIndentedString(buf, SamResource.getString("PROFILE_TRAY_PART_NUMBER"), replacements, 2);
		}

		replacements[0] = trayInfo.getSerialNumber();
		if (((String)replacements[0]).length() > 0)
		{
			appendIndentedString(buf, SamResource.getString("PROFILE_SERIAL_NUMBER"), replacements, 2);
		}

		replacements[0] = trayInfo.getVendorName();
		if (((String)replacements[0]).length() > 0)
		{
			appendIndentedString(buf, SamResource.getString("PROFILE_TRAY_VENDOR"), replacements, 2);
		}

		if (trayInfo.getManufacturerDate() > 0)
		{
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			// The manufacturer date is multiplied by 1000 before building the Date, so it is read
			// as seconds. It is printed as a long-style date in GMT, which gives the same calendar
			// day whatever the local time zone.
			replacements[0] = dateFormat.format(new Date(trayInfo.getManufacturerDate() * 1000L));
			appendIndentedString(buf, SamResource.getString("PROFILE_TRAY_DATE_CODE"), replacements, 2);
		}

		// The path redundancy line appears only for trays that isTrayLabelValid accepts.
		if (Profile.isTrayLabelValid(trayInfo, saInfo) == true)
		{
			if (trayInfo.getNonRedundantAccess() == true)
			{
				replacements[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
			}
			else
			{
				replacements[0] = SamResource.getString("OK");
			}
			appendIndentedString(buf, SamResource.getString("TRAY_PATH_REDUNDANCY"), replacements, 2);
		}

		if (trayInfo.getTrayIDConflict() == true)
		{
			replacements[0] = new Integer(trayInfo.getTrayId());
			appendIndentedString(buf, SamResource.getString("PROFILE_TRAY_ID_CONFLICT"), replacements, 2);
		}

		// Each component is written in the sorted order built above. Types 1, 4 and 6 give a
		// single status line. Types 3, 5, 7, 8 and 9 append the whole text from their own profile
		// builders. Unknown types write nothing.
		for (int i = 0; i < processedCompInfos.size(); i++)
		{
			int status = ((ComponentInfo)processedCompInfos.elementAt(i)).getStatus().getValue();
			switch (((ComponentInfo)processedCompInfos.elementAt(i)).getComponentData().getComponentType().getValue())
			{
				case 1:
				case 4:
				case 6:
					appendIndentedString(buf, getComponentStatus(((ComponentInfo)processedCompInfos.elementAt(i)).getComponentData().getComponentType().getValue(), status), 2);
					break;

				case 2:
					Vector batteryProperties = Profile.getBatteryProperties((ComponentInfo)processedCompInfos.elementAt(i), saInfo);
					for (int index = 0; index < batteryProperties.size(); index++)
					{
						// The first battery property is the heading at indent 2, and the rest sit
						// beneath it at indent 3.
						if (index == 0)
						{
							appendIndentedString(buf, batteryProperties.elementAt(index).toString(), 2);
						}
						else
						{
							appendIndentedString(buf, batteryProperties.elementAt(index).toString(), 3);
						}
					}
					break;

				case 3:
					buf.append(Profile.getPowerSupplyProfile((ComponentInfo)processedCompInfos.elementAt(i)));
					break;

				case 5:
					buf.append(getESMProfile((ComponentInfo)processedCompInfos.elementAt(i), saInfo));
					break;

				case 7:
					buf.append(getMinihubProfile((ComponentInfo)processedCompInfos.elementAt(i), saInfo));
					break;

				case 8:
					buf.append(getGbicProfile((ComponentInfo)processedCompInfos.elementAt(i), saInfo));
					break;

				case 9:
					buf.append(getSFPProfile((ComponentInfo)processedCompInfos.elementAt(i), saInfo));
					break;

				default:
					break;
			}
		}
        return buf.toString();
    }

    // STAND-ALONE TRAY SEGMENT(S)        ***********************************************
    public String getTraySectionString()
    {
		// Without a profile string or known bounds, the tray section is rebuilt by
		// appendTrayProfile. This getter does not check m_TraySection first, so it rebuilds or
		// slices again on every call.
		if ((m_ProfileString == null) ||
			(m_TraySectionStart == -1) ||
			(m_TraySectionEnd == -1))
		{
			StringBuffer buf = new StringBuffer();
			appendTrayProfile(buf);
			m_TraySection = buf.toString();
		}
		else
		{
			m_TraySection = m_ProfileString.substring(m_TraySectionStart, m_TraySectionEnd);
		}

        return m_TraySection;
    }

	//**************************************************************************************
    public static Vector getVolumeBaseProperties(VolumeInfo volInfo)
    {
		Object [] replacements = new Object[1];
		Vector returnValues = new Vector();
		String returnValue = null;
		StringBuffer buf = new StringBuffer(512);
		int counter = 0;
		// Holds offsets into buf at which each property begins, with -1 marking unused slots.
		// Sixteen slots leave room for more than the nine offsets used now.
		int []breakPoints = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

		// Offset 0 marks the start of the first property. Each later slot is recorded after a
		// property is appended, so consecutive slots bracket exactly one property.
		breakPoints[counter++] = 0;
		// A null volume gives an empty Vector.
		if (volInfo != null)
		{
			replacements[0]= SamUtilities.byteToString(volInfo.getWorldWideName(), false);
			appendFormattedString(buf, SamResource.getString("VOLUME_BASE_WW_NAME"), replacements);

			breakPoints[counter++] = buf.length();
			replacements[0]= Integer.toString(volInfo.getVolumeHandle());
			appendFormattedString(buf, SamResource.getString("PROFILE_VOL_SSID"), replacements);

			breakPoints[counter++] = buf.length();
			Object[] statusReplacements = new Object[2];
			// An offline volume is shown as offline whatever its status value.
			// statusReplacements[1] is set to an empty string below for the second argument of the
			// status label.
			if (volInfo.getOffline())
			{
				statusReplacements[0] = SamResource.getString("OFFLINE");
			}
			else
			{
				switch(volInfo.getStatus().getValue())
				{
					case 1:
						statusReplacements[0] = SamResource.getString("OPTIMAL");
						break;
					case 2:
						statusReplacements[0] = SamResource.getString("DEGRADED");
						break;
					case 3:
						statusReplacements[0] = SamResource.getString("FAILED");
						break;
					case 4:
						statusReplacements[0] = SamResource.getString("IMPAIRED");
						break;
					default:
						statusReplacements[0] = SamResource.getString("NOT_AVAILABLE");
						break;
				}
			}
			statusReplacements[1] = "";
			appendFormattedString(buf, SamResource.getString("PROFILE_STATUS"), statusReplacements);

			breakPoints[counter++] = buf.length();
			replacements[0]= volInfo.getCurrentManagerInfo().getControllerSlotName();
			appendFormattedString(buf, SamResource.getString("PROFILE_GROUP_OWNER"), replacements);

			breakPoints[counter++] = buf.length();
			replacements[0]= SamResource.createCapacityString(volInfo.getCapacity());
			appendFormattedString(buf, SamResource.getString("PROFILE_VOL_CAPACITY"), replacements);

			breakPoints[counter++] = buf.length();
			replacements[0]= Integer.toString(volInfo.getRaidLevel().getValue());
			// The extreme-protection flag only selects a different RAID label; the replacement is
			// the RAID level number in both cases.
			if (volInfo.getExtremeProtection())
			{
				appendFormattedString(buf, SamResource.getString("VOLUME_BASE_RAID_LEVEL_EXTREME"), replacements);

				breakPoints[counter++] = buf.length();
			}
			else
			{
				appendFormattedString(buf, SamResource.getString("VOLUME_BASE_RAID_LEVEL"), replacements);

				breakPoints[counter++] = buf.length();
			}

			// The segment size is divided by 1024, so 65536 is printed as 64. Integer division
			// drops any remainder.
			replacements[0]= Integer.toString(volInfo.getSegmentSize() / 1024);
			appendFormattedString(buf, SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"), replacements);

			breakPoints[counter++] = buf.length();
			// Priorities 0 to 4 map to their own labels; any other value prints with an empty
			// replacement.
			switch (volInfo.getReconPriority())
			{
			   case 0:
				  returnValue = SamResource.getString("MODIFICATION_PRIORITY_0");
				  break;
			   case 1:
				  returnValue = SamResource.getString("MODIFICATION_PRIORITY_1");
				  break;
			   case 2:
				  returnValue = SamResource.getString("MODIFICATION_PRIORITY_2");
				  break;
			   case 3:
				  returnValue = SamResource.getString("MODIFICATION_PRIORITY_3");
				  break;
			   case 4:
				  returnValue = SamResource.getString("MODIFICATION_PRIORITY_4");
				  break;
			   default:
				  returnValue = "";
				  break;
			}
			replacements[0]=(returnValue);
			appendFormattedString(buf, SamResource.getString("VOLUME_BASE_MODIFICATION_PRIORITY"), replacements);

			breakPoints[counter++] = buf.length();

			String tempString = buf.toString();
			int []sortedOffsets = breakPoints;
			// The loop stops at the first -1 slot. With the nine offsets recorded above, it
			// returns eight substrings, one per property, in append order.
			for (int i = 0; sortedOffsets[i+1] != -1; i++)
			{
				returnValues.addElement(tempString.substring(sortedOffsets[i], sortedOffsets[i+1]));
			}
		}
		return returnValues;
	}

	 //*****************************************************************************************
	 public String getVolumeGroupSectionString()
	 {
		// The first result is kept in m_VolumeGroupSection. Later calls return it even if the
		// profile string or offsets change afterwards.
		if (m_VolumeGroupSection == null)
		{
			if ((m_ProfileString == null) ||
				(m_VolumeGroupSectionStart == -1) ||
				(m_VolumeGroupSectionEnd == -1))
			{
				StringBuffer buf = new StringBuffer(1024);
				appendVolumeGroupSection(buf);
				m_VolumeGroupSection = buf.toString();
			}
			else
			{
				m_VolumeGroupSection = m_ProfileString.substring(m_VolumeGroupSectionStart, m_VolumeGroupSectionEnd);
			}
		}

		return m_VolumeGroupSection;
	}

	 //******************************************************************************************
	 public String getVolumeProfile(VolumeInfo volInfo)
	 {
		 StringBuffer buf = new StringBuffer("");
		 appendVolumeProfile(volInfo, buf);
		 return buf.toString();
	 }

    // VOLUME PROFILE SEGMENT(S)          ***********************************************
    public String getVolumeSectionString()
    {
		// Cached the same way as the volume group section: built or sliced once, then reused.
		if (m_VolumeSection == null)
		{
			if ((m_ProfileString == null) ||
				(m_VolumeSectionStart == -1) ||
				(m_VolumeSectionEnd == -1))
			{
				StringBuffer buf = new StringBuffer(1024);
				appendVolumeProfiles(buf);
				m_VolumeSection = buf.toString();
			}
			else
			{
				m_VolumeSection = m_ProfileString.substring(m_VolumeSectionStart, m_VolumeSectionEnd);
			}
		}

		return m_VolumeSection;
    }

	 //*****************************************************************************************
	 private String[] getVolumeSummaryTableHeaders()
	 {
		 // The column order here must match the cell order built by getVolumeSummaryTableRow.
		 String[] labelHeaders = new String[5];

		 labelHeaders[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");			// Volume Name
		 labelHeaders[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");		 	// Status
		 labelHeaders[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");			// Capacity
		 labelHeaders[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4"); 					// RAID Level
		 labelHeaders[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");			// Volume Group

		 return labelHeaders;
	 }

	 //*****************************************************************************************
	 private String[] getVolumeSummaryTableRow(VolumeInfo VolInfo)
	 {
		 Object[] replacements = new Object[1];
		 String[] thisRow = new String[5];

		 thisRow[0] = VolInfo.getUserAssignedLabel();									// Volume Name
		 // Unlike getVolumeBaseProperties, this does not check the offline flag; the status cell
		 // comes only from the status value.
		 switch(VolInfo.getStatus().getValue())
		 {
			 case 1:
				 thisRow[1] = SamResource.getString("OPTIMAL");
				 break;
			 case 2:
				 thisRow[1] = SamResource.getString("DEGRADED");
				 break;
			 case 3:
				 thisRow[1] = SamResource.getString("FAILED");
				 break;
			 case 4:
				 thisRow[1] = SamResource.getString("IMPAIRED");
				 break;
			 default:
				 thisRow[1] = SamResource.getString("NOT_AVAILABLE");
				 break;
		 }

		 thisRow[2] = SamResource.createCapacityString(VolInfo.getCapacity());				// Capacity
		 replacements[0] = Integer.toString(VolInfo.getRaidLevel().getValue());
		 thisRow[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), replacements);			//RAID Level
		 																						// Volume Group:
		 thisRow[4] = Integer.toString(VolInfo.getVolumeGroupInfo().getSequenceNum());

		 return thisRow;
	 }

	 //****************************************************************************************
	 private static String idToString(int id)
	 {
		 StringBuffer buf = new StringBuffer("");
		 // 255 is shown as "not applicable"; 127 gets no hex suffix
		 if (id == 255)
		 {
			 buf.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
		 }
		 else
		 {
			 buf.append(id);
		 }

		 // The hex suffix is based on SamUtilities.getAL_PL(id), not on id itself, and is printed
		 // in upper case. 255 gets both the not-applicable text and the suffix.
		 if (id != 127)
		 {
			 buf.append(SamResource.getString("PROFILE_ID_HEX_PREFIX"));
			 buf.append(Integer.toHexString(SamUtilities.getAL_PL(id)).toUpperCase());
		 }

		 return buf.toString();
	 }
	 //****************************************************************************************
	 public static boolean isTrayLabelValid(TrayInfo thisTray, StorageArrayInfo saInfo)
	 {
		boolean returnValue = false;
		// An empty controller list leaves the result false.
		ControllerInfo[] controllerInfos = saInfo.getControllerInfos();

		// if I don't even have any drives... no need for the label...
		if (thisTray.getNumDriveSlots() != 0)
		{
			for (int i = 0; i < controllerInfos.length; i++)
			{
				IOInterfaceTypeData[] dataArrays = controllerInfos[i].getDriveInterfaces();
				// the label is valid if the first drive interface of any controller is of type 2
				if (dataArrays.length > 0 &&
						dataArrays[0].getInterfaceType().getValue() == 2)
				{
					returnValue = true;
					break;
				}
			}
		}
		return returnValue;
	 }

	//*****************************************************************************************
	private DriveInfo[] sortDrivesIntoPieceOrder(DriveInfo[] driveInfos)
	{
		int counter = 0;
		// The result has the same length as the input. Slots that neither loop fills stay null.
		DriveInfo[] sortedInfos = new DriveInfo[driveInfos.length];

		for (int i = 0; i < driveInfos.length; i++)
		{
			// A drive with a volume group index of 0 or more goes into the slot at that index. A
			// hot spare puts the drive it spares for in that slot instead of itself. The index
			// must be below the array length, or the store throws.
			if (driveInfos[i].getVolumeGroupIndex() >= 0)
			{
				if (driveInfos[i].getHotSpare() == false)
				{
					sortedInfos[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i];
				}
				else
				{
					sortedInfos[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i].getSparedForDriveInfo();
				}
				counter++;
			}
		}

		// Any hot spare is then added after the counted slots, in input order, until the counter
		// reaches the array length.
		for (int i = 0; i < driveInfos.length; i++)
		{
			if (counter == driveInfos.length)
			{
				break;
			}
			if (driveInfos[i].getHotSpare())
			{
				sortedInfos[counter] = driveInfos[i];
				counter++;
			}
		}

		return sortedInfos;
	}
}
