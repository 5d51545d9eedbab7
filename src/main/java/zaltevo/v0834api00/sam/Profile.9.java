package zaltevo.v0834api00.sam;

import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.MinihubInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
		/** This is the Entire profile string */
		private String m_ProfileString;

		private String m_VolumeGroupSection;
		private int m_VolumeGroupSectionStart = -1;
		private int m_VolumeGroupSectionEnd = -1;
		private String m_VolumeSection;
		private int m_VolumeSectionStart = -1;
		private int m_VolumeSectionEnd = -1;
		private String m_TraySection;
		private int m_TraySectionStart = -1;
		private int m_TraySectionEnd = -1;

/****************************************************************
 *** Static
 ****************************************************************/
		public static Vector getVolumeBaseProperties(VolumeInfo volumeInfo)
		{
			Object[] params = new Object[1];
			Vector baseProperties = new Vector();
			StringBuffer stringBuffer = new StringBuffer(512);
			// Offsets into stringBuffer where each property line starts; -1 marks the end.
			int[] baseIndex = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
			int baseCounter = 0;
			baseIndex[baseCounter++] = 0;

			if (volumeInfo != null)
			{
				String wwName = SamUtilities.byteToString(volumeInfo.getWorldWideName(), false);
				params[0] = wwName;
				appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_WW_NAME"), params);
				baseIndex[baseCounter++] = stringBuffer.length();

				params[0] = Integer.toString(volumeInfo.getVolumeHandle());
				appendFormattedString(stringBuffer, SamResource.getString("PROFILE_VOL_SSID"), params);
				baseIndex[baseCounter++] = stringBuffer.length();

				Object[] volStatusParams = new Object[2];
				if (volumeInfo.getOffline() == true)
				{
					volStatusParams[0] = SamResource.getString("OFFLINE");
				}
				else
				{
					switch (volumeInfo.getStatus().getValue())
					{
						case 1:
						{
							volStatusParams[0] = SamResource.getString("OPTIMAL");
							break;
						}

						case 2:
						{
							volStatusParams[0] = SamResource.getString("DEGRADED");
							break;
						}

						case 3:
						{
							volStatusParams[0] = SamResource.getString("FAILED");
							break;
						}

						case 4:
						{
							volStatusParams[0] = SamResource.getString("IMPAIRED");
							break;
						}

						default:
						{
							volStatusParams[0] = SamResource.getString("NOT_AVAILABLE");
						}
					}
				}

				volStatusParams[1] = "";
				appendFormattedString(stringBuffer, SamResource.getString("PROFILE_STATUS"), volStatusParams);
				baseIndex[baseCounter++] = stringBuffer.length();

				Object[] volGroupOwnerParams = new Object[1];
				volGroupOwnerParams[0] = volumeInfo.getCurrentManagerInfo().getControllerSlotName();
				appendFormattedString(stringBuffer, SamResource.getString("PROFILE_GROUP_OWNER"), volGroupOwnerParams);
				baseIndex[baseCounter++] = stringBuffer.length();

				volGroupOwnerParams[0] = SamResource.createCapacityString(volumeInfo.getCapacity());
				appendFormattedString(stringBuffer, SamResource.getString("PROFILE_VOL_CAPACITY"), volGroupOwnerParams);
				baseIndex[baseCounter++] = stringBuffer.length();

				volGroupOwnerParams[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());
				if (volumeInfo.getExtremeProtection())
				{
					appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_RAID_LEVEL_EXTREME"), volGroupOwnerParams);
					baseIndex[baseCounter++] = stringBuffer.length();
				}
				else
				{
					appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_RAID_LEVEL"), volGroupOwnerParams);
					baseIndex[baseCounter++] = stringBuffer.length();
				}

				volGroupOwnerParams[0] = Integer.toString(volumeInfo.getSegmentSize()/1024);
				appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"), volGroupOwnerParams);
				baseIndex[baseCounter++] = stringBuffer.length();

				String modificationPriority;
				switch (volumeInfo.getReconPriority())
				{
					case 0:
					{
						modificationPriority = SamResource.getString("MODIFICATION_PRIORITY_0");
						break;
					}

					case 1:
					{
						modificationPriority = SamResource.getString("MODIFICATION_PRIORITY_1");
						break;
					}

					case 2:
					{
						modificationPriority = SamResource.getString("MODIFICATION_PRIORITY_2");
						break;
					}

					case 3:
					{
						modificationPriority = SamResource.getString("MODIFICATION_PRIORITY_3");
						break;
					}

					case 4:
					{
						modificationPriority = SamResource.getString("MODIFICATION_PRIORITY_4");
						break;
					}

					default:
					{
						modificationPriority = "";
					}
				}

				volGroupOwnerParams[0] = modificationPriority;
				appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_MODIFICATION_PRIORITY"), volGroupOwnerParams);
				baseIndex[baseCounter++] = stringBuffer.length();
			}

			String tempBaseProperties = stringBuffer.toString();

			for (int i = 0; true; i++)
			{
				if (baseIndex[i + 1] == -1)
				{
					break;
				}

				baseProperties.addElement(tempBaseProperties.substring(baseIndex[i], baseIndex[i + 1]));
			}

			return(baseProperties);

//** End getVolumeBaseProperties **//
		}

/****************************************************************
 *** Get/Set
 ****************************************************************/
		public static String getTrayProfile(TrayInfo tray, StorageArrayInfo device)
		{
			ComponentInfo[] components = device.getComponentInfos();
			Object[] params = new Object[1];
			StringBuffer s = new StringBuffer("");

			Vector componentList = new Vector();
			Vector minihubType1List = new Vector();
			Vector minihubType2List = new Vector();

		// Sort components of this tray by component type; minihubs are collected separately by minihub type.
			for (int i = 0; i < components.length; i++)
			{
				if (tray.getReference().equals(components[i].getLocationInfo().getTrayInfo().getReference()))
				{
					boolean inserted = false;
					if (components[i].getComponentData().getComponentType().getValue() != 7)
					{
						for (int index = 0; index < componentList.size(); index++)
						{
							if (components[i].getComponentData().getComponentType().getValue()
							 	 < ((ComponentInfo)(componentList.elementAt(index))).getComponentData().getComponentType().getValue())
							{
								componentList.insertElementAt(components[i], index);
								inserted = true;
								break;
							}
						}

						if (inserted == false)
						{
							componentList.addElement(components[i]);
						}
					}
					else
					{
						MinihubInfo miniHub = components[i].getComponentData().getMinihub();
						if (miniHub.getMinihubData().getMinihubType().getValue() == 1)
						{
							minihubType1List.addElement(components[i]);
						}
						else if (miniHub.getMinihubData().getMinihubType().getValue() == 2)
						{
							minihubType2List.addElement(components[i]);
						}
					}
				}
			}

		// Get the location at which Minihub's order should be placed.
			if ((minihubType1List.size() > 0) || (minihubType2List.size() > 0))
			{
				int insertIndex;
				for (insertIndex = 0; insertIndex < componentList.size(); insertIndex++)
				{
					if (((ComponentInfo)(componentList.elementAt(insertIndex))).getComponentData().getComponentType().getValue()
										> 7)
					{
						break;
					}
				}

			// Add type 1 minihubs first, then type 2 minihubs.
				int index;
				for (index = 0; index < minihubType1List.size(); index++)
				{
					componentList.insertElementAt(minihubType1List.elementAt(index), insertIndex++);
				}

				for (index = 0; index < minihubType2List.size(); index++)
				{
					componentList.insertElementAt(minihubType2List.elementAt(index), insertIndex++);
				}
			}

			String profileString = null;
			params[0] = Integer.toString(tray.getTrayId());
			switch (tray.getType().getValue())
			{
				case 1:
				case 7:
				{
					profileString = SamResource.getString("PROFILE_CONTROLLER_TRAY");
					break;
				}

				case 2:
				case 6:
				{
					profileString = MessageFormat.format(SamResource.getString("PROFILE_DRIVE_TRAY"), params);
					break;
				}

				case 3:
				case 8:
				{
					profileString = MessageFormat.format(SamResource.getString("PROFILE_2772_TRAY"), params);
					break;
				}

				case 4:
				{
					profileString = MessageFormat.format(SamResource.getString("PROFILE_PCI_RAID_TRAY"), params);
					break;
				}

				default:
				{
					profileString = MessageFormat.format(SamResource.getString("PROFILE_GENERIC_TRAY"), params);
				}
			}

			appendIndentedString(s, profileString, 1);

			params[0] = getInterfaceSpeedString(tray.getMaxSpeed().getValue());
			appendIndentedString(s, SamResource.getString("PROFILE_TRAY_MAXIMUM_DATA_RATE"), params, 2);
			params[0] = tray.getPartNumber();
			if (((String)params[0]).length() > 0)
			{
				appendIndentedString(s, SamResource.getString("PROFILE_TRAY_PART_NUMBER"), params, 2);
			}
			params[0] = tray.getSerialNumber();
			if (((String)params[0]).length() > 0)
			{
				appendIndentedString(s, SamResource.getString("PROFILE_SERIAL_NUMBER"), params, 2);
			}
			params[0] = tray.getVendorName();
			if (((String)params[0]).length() > 0)
			{
				appendIndentedString(s, SamResource.getString("PROFILE_TRAY_VENDOR"), params, 2);
			}

			if (tray.getManufacturerDate()  > 0)
			{
				DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				params[0] = formatter.format(new Date(tray.getManufacturerDate() * 1000L));
				appendIndentedString(s, SamResource.getString("PROFILE_TRAY_DATE_CODE"), params, 2);
			}

			if (isTrayLabelValid(tray, device) == true)
			{
				if (tray.getNonRedundantAccess() == true)
				{
					params[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
				}
				else
				{
					params[0] = SamResource.getString("OK");
				}

				appendIndentedString(s, SamResource.getString("TRAY_PATH_REDUNDANCY"), params, 2);
			}

			if (tray.getTrayIDConflict() == true)
			{
				params[0] = new Integer(tray.getTrayId());
				appendIndentedString(s, SamResource.getString("PROFILE_TRAY_ID_CONFLICT"), params, 2);
			}

			for (int i = 0; i < componentList.size(); i++)
			{
				int status = (int)(((ComponentInfo)(componentList.elementAt(i))).getStatus().getValue());
				switch  (((ComponentInfo)(componentList.elementAt(i))).getComponentData().getComponentType().getValue())
				{
					case 1:
					case 4:
					case 6:
					{
						appendIndentedString(s, getComponentStatus(((ComponentInfo)(componentList.elementAt(i))).getComponentData().getComponentType().getValue(), status), 2);
						break;
					}

					case 2:
					{
						Vector batteryProperties = getBatteryProperties((ComponentInfo)componentList.elementAt(i), device);
						for (int j = 0; j < batteryProperties.size(); j++)
						{
							if (j == 0)
							{
								appendIndentedString(s, batteryProperties.elementAt(j).toString(), 2);
							}
							else
							{
								appendIndentedString(s, batteryProperties.elementAt(j).toString(), 3);
							}
						}
						break;
					}

					case 3:
					{
						s.append(getPowerSupplyProfile((ComponentInfo)componentList.elementAt(i)));
						break;
					}

					case 5:
					{
						s.append(getESMProfile((ComponentInfo)componentList.elementAt(i), device));
						break;
					}

					case 7:
					{
						s.append(getMinihubProfile((ComponentInfo)componentList.elementAt(i), device));
						break;
					}

					case 8:
					{
						s.append(getGbicProfile((ComponentInfo)componentList.elementAt(i), device));
						break;
					}

					case 9:
					{
						s.append(getSFPProfile((ComponentInfo)componentList.elementAt(i), device));
						break;
					}

					default:
					{
						break;
					}
				}
			}

			String profile = s.toString();
			return(profile);

//** End getTrayProfile **//
		}

		public String getTraySectionString()
		{
				if ((m_ProfileString != null) && (m_TraySectionStart != -1) && (m_TraySectionEnd != -1))
				{
					m_TraySection = m_ProfileString.substring(m_TraySectionStart, m_TraySectionEnd);
				}
				else
				{
					StringBuffer stringBuffer = new StringBuffer();
					appendTrayProfile(stringBuffer);
					m_TraySection = stringBuffer.toString();
				}

			return(m_TraySection);

//** End getTraySectionString **//
		}

		public String getVolumeGroupSectionString()
		{
			if (m_VolumeGroupSection == null)
			{
				if ((m_ProfileString != null) && (m_VolumeGroupSectionStart != -1) && (m_VolumeGroupSectionEnd != -1))
				{
					m_VolumeGroupSection = m_ProfileString.substring(m_VolumeGroupSectionStart, m_VolumeGroupSectionEnd);
				}
				else
				{
					StringBuffer stringBuffer = new StringBuffer(1024);
					appendVolumeGroupSection(stringBuffer);
					m_VolumeGroupSection = stringBuffer.toString();
				}
			}

			return(m_VolumeGroupSection);

//** End getVolumeGroupSectionString **//
		}

		public String getVolumeProfile(VolumeInfo volumeInfo)
		{
			StringBuffer stringBuffer = new StringBuffer("");
			appendVolumeProfile(volumeInfo, stringBuffer);
			return(stringBuffer.toString());

//** End getVolumeProfile **//
		}

		public String getVolumeSectionString()
		{
			if (m_VolumeSection == null)
			{
				if ((m_ProfileString != null) && (m_VolumeSectionStart != -1) && (m_VolumeSectionEnd != -1))
				{
					m_VolumeSection = m_ProfileString.substring(m_VolumeSectionStart, m_VolumeSectionEnd);
				}
				else
				{
					StringBuffer stringBuffer = new StringBuffer(1024);
					appendVolumeProfiles(stringBuffer);
					m_VolumeSection = stringBuffer.toString();
				}
			}

			return(m_VolumeSection);

//** End getVolumeSectionString **//
		}

	/****************************************************************
	 *** Private Methods
	 ****************************************************************/
		private String[] getVolumeSummaryTableHeaders()
		{
			String[] headings = new String[5];
			headings[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
			headings[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
			headings[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
			headings[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
			headings[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

			return(headings);
		}

		private String[] getVolumeSummaryTableRow(VolumeInfo volume)
		{
			Object[] params = new Object[1];
			String[] row = new String[5];

			row[0] = volume.getUserAssignedLabel();

			String tempString;
			tempString = "";
			switch (volume.getStatus().getValue())
			{
				case 1:
				{
					tempString = SamResource.getString("OPTIMAL");
					break;
				}

				case 2:
				{
					tempString = SamResource.getString("DEGRADED");
					break;
				}

				case 3:
				{
					tempString = SamResource.getString("FAILED");
					break;
				}

				case 4:
				{
					tempString = SamResource.getString("IMPAIRED");
					break;
				}

				default:
				{
					tempString = SamResource.getString("NOT_AVAILABLE");
				}
			}

			row[1] = tempString;

			row[2] = SamResource.createCapacityString(volume.getCapacity());

			params[0] = Integer.toString(volume.getRaidLevel().getValue());
			tempString = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), params);
			row[3] = tempString;

			row[4] = Integer.toString(volume.getVolumeGroupInfo().getSequenceNum());

			return(row);
		}

		private static String idToString(int id)
		{
			StringBuffer idString = new StringBuffer("");
			if (id == 255)
			{
				idString.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
			}
			else
			{
				idString.append(id);
			}

			if (id != 127)
			{
				idString.append(SamResource.getString("PROFILE_ID_HEX_PREFIX"));
				idString.append(Integer.toHexString(SamUtilities.getAL_PL(id)).toUpperCase());
			}
			return(idString.toString());

//** End Id To String **//
		}

	   public static boolean isTrayLabelValid(TrayInfo trayInfo, StorageArrayInfo device)
	   {
			ControllerInfo[] controllers = device.getControllerInfos();

			if (trayInfo.getNumDriveSlots() == 0)
			{
				return(false);
			}

			for (int i = 0; i < controllers.length; i++)
			{
				IOInterfaceTypeData[] hostInterfaces = controllers[i].getDriveInterfaces();
				if (hostInterfaces.length > 0)
				{
					if (hostInterfaces[0].getInterfaceType().getValue() == 2) return(true);
				}
			}

			return(false);

//** End isTrayLabelValid **//
		}

		private DriveInfo[] sortDrivesIntoPieceOrder(DriveInfo[] drives)
		{
			int drivesPlaced = 0;
			DriveInfo[] sortedDrives = new DriveInfo[drives.length];

			for (int i = 0; i < drives.length; i++)
			{
				if (drives[i].getVolumeGroupIndex() >= 0)
				{
					if (drives[i].getHotSpare() == false)
					{
						sortedDrives[drives[i].getVolumeGroupIndex()] = drives[i];
					}
					else
					{
						sortedDrives[drives[i].getVolumeGroupIndex()] = drives[i].getSparedForDriveInfo();
					}

					drivesPlaced++;
				}
			}

			for (int i = 0; i < drives.length; i++)
			{
				if (drivesPlaced == drives.length) break;

				if (drives[i].getHotSpare() == true)
				{
					sortedDrives[drivesPlaced] = drives[i];
					drivesPlaced++;
				}
			}

			return(sortedDrives);

//** end sortDrivesIntoPieceOrder **//
	   }
}
