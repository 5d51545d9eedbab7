package zaltevo.v0833api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0833api00.sam.jal.ControllerInfo;
import zaltevo.v0833api00.sam.jal.DriveInfo;
import zaltevo.v0833api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0833api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.TextTablePrinter;
import zaltevo.v0833api00.symbol.IOInterfaceTypeData;
import zaltevo.v0833api00.symbol.RemoteVolumeState;
import zaltevo.v0833api00.symbol.RepositoryUtilizationList;
import java.text.MessageFormat;
import java.util.Vector;

public class Profile
{
	public static final byte DRIVE_OPTIMAL = 1;
	public static final byte DRIVE_HOTSPARE = 1 << 1;
	public static final byte DRIVE_ASSIGNED = 1 << 2;
	public static final byte DRIVE_REPLACED = 1 << 3;
	public static final byte DRIVE_BYPASSED = 1 << 4;

	// The possible drive states - used during
	// processing of the physical-drives sections.
	public static final byte DRIVE_UNASSIGNED_FAILED = 0;
	public static final byte DRIVE_UNASSIGNED_OPTIMAL = 0 | DRIVE_OPTIMAL;
	public static final byte DRIVE_UNASSIGNED_BYPASSED = DRIVE_BYPASSED;

	public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = 0 | DRIVE_HOTSPARE;
	public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = DRIVE_HOTSPARE | DRIVE_OPTIMAL;

	public static final byte DRIVE_ASSIGNED_FAILED = DRIVE_ASSIGNED;
	public static final byte DRIVE_ASSIGNED_OPTIMAL = DRIVE_ASSIGNED | DRIVE_OPTIMAL;
	public static final byte DRIVE_ASSIGNED_BYPASSED = DRIVE_ASSIGNED | DRIVE_BYPASSED;

	public static final byte DRIVE_HOTSPARE_INUSE_FAILED = DRIVE_HOTSPARE | DRIVE_ASSIGNED;
	public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = DRIVE_HOTSPARE | DRIVE_ASSIGNED | DRIVE_OPTIMAL;

	private static final byte HOST_REGION_OFFSET = 8;
	private static final byte AVT_STATUS_OFFSET = 0x24;
	private static final byte AVT_ENABLE_BIT = 0x01;

	public static final String m_Indent = "   ";
	private static final String m_NewLine = System.getProperty("line.separator");
	private static final String SPACE = " ";

	// Indent levels for the text insertion.
	public static final int INDENT_LEVEL_0 = 0;
	public static final int INDENT_LEVEL_1 = 1;
	public static final int INDENT_LEVEL_2 = 2;
	public static final int INDENT_LEVEL_3 = 3;
	public static final int INDENT_LEVEL_4 = 4;

	// Private and public constants.
	private static final int HIGHEST = 0;
	private static final int SECOND_HIGHEST = 1;
	private static final int MIDDLE = 2;
	private static final int SECOND_LOWEST = 3;
	private static final int LOWEST = 4;

	private static final String[] m_WriteCacheAfter =
	{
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
	  SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")
	};

	private static final int VOLUMEGROUP_OWN_A = 1;
	private static final int VOLUMEGROUP_OWN_B = 2;
	private static final int VOLUMEGROUP_OWN_AB = 3;

	private static final int EQUALS = 0;
	private static final int LESS_THAN = -1;
	private static final int GREATER_THAN = 1;

	public static final int N_PORT_ONLY = 0x0000007E;			// 126
	public static final int SET_DURING_INITIALIZATION = 0x0000007F; // 127
	public static final int NOT_APPLICABLE_ID = 0x000000FF;		// 255

	// Block size and millisecond conversion factors.
	private static final int BLOCK_CONVERSION = 1024;
	private static final int CONVERT_MS = 1000;

	private static final int LOCATION_LEFT = 1;
	private static final int LOCATION_RIGHT = 2;

	// Summary Table Display Parameters.
	private static final int SUMMARY_TABLE_INDENTATION = 3;

	// Summary Volume Table Display Parameters.
	private static final int SUMMARY_VOL_COLUMNS = 5;
	private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =
		{30, 30, 30, 30, 30};

	// Summary Missing Volume Table Display Parameters.
	private static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
	private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH =
		{150};


	// Summary Repository Volume Table Display Parameters.
	private static final int SUMMARY_REP_COLUMNS = 6;
	private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH =
		{30, 30, 30, 30, 30, 40};

	// Summary Mirror Repository Volume Table Display Parameters.
	private static final int SUMMARY_MIRROR_REP_COLUMNS = 5;
	private static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH =
		{40, 30, 30, 30, 30};



	// Summary Drive Table Display Parameters.
	private static final int SUMMARY_DRIVE_COLUMNS = 6;
	private static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH =
		{30, 30, 30, 30, 30, 30};

	// Initial capacity of the section buffers.
	private static final int INITIAL_SECTION_LENGTH = 1024;

	private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600L;

	private static int insertPoint = 0;
	private static boolean hostMinihubFoundBefore = false;

	private StorageArrayFacade m_Facade;
	private ServiceBroker m_ServiceBroker;
	private IOInterfaceTypeData[] m_HostInterfaceListA;
	private IOInterfaceTypeData[] m_HostInterfaceListB;
	private RepositoryUtilizationList m_RepositoryUtilizationList;

	// Define the sections that are of interest, as well as their start
	// and end indices.
	private static final int UNINITIALIZED_SECTION_INDEX = -1;

	// Hold the full profile.
	private String m_ProfileString;

	// SUMMARY subsection. The indices are invalid at creation.
	private String m_SummarySection;
	private int m_SummarySectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_SummarySectionEnd = UNINITIALIZED_SECTION_INDEX;

	// CONTROLLERS subsection. The indices are invalid at creation.
	private String m_ControllerSection;
	private int m_ControllerSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_ControllerSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// VOLUME GROUP subsection. The indices are invalid at creation.
	private String m_VolumeGroupSection;
	private int m_VolumeGroupSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_VolumeGroupSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// VOLUME subsection. The indices are invalid at creation.
	private String m_VolumeSection;
	private int m_VolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_VolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// REPOSITORY section. The indices are invalid at creation.
	private String m_RepositorySection;
	private int m_RepositorySectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_RepositorySectionEnd = UNINITIALIZED_SECTION_INDEX;

	// SNAPSHOT section. The indices are invalid at creation.
	private String m_SnapshotSection;
	private int m_SnapshotSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_SnapshotSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// MISSING VOLUMES subsection. The indices are invalid at creation.
	private String m_MissingVolumeSection;
	private int m_MissingVolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_MissingVolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// MIRROR subsection. The indices are invalid at creation.
	private String m_MirrorSection;
	private int m_MirrorSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_MirrorSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// DRIVE subsection. The indices are invalid at creation.
	private String m_DriveSection;
	private int m_DriveSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_DriveSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// TRAY subsection. The indices are invalid at creation.
	private String m_TraySection;
	private int m_TraySectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_TraySectionEnd = UNINITIALIZED_SECTION_INDEX;

	// PARTITION subsection. The indices are invalid at creation.
	private String m_PartitionSection;
	private int m_PartitionSectionStart = UNINITIALIZED_SECTION_INDEX;
	private int m_PartitionSectionEnd = UNINITIALIZED_SECTION_INDEX;

	// Constants for the profile text location.
	private static final int UNINITIALIZED_PROPERTY_OFFSET = -1;

	public Profile(StorageArrayFacade facade)
	{
		m_Facade = facade;
		m_ServiceBroker = facade.getServiceBroker();
	}

	// Append controller information to the StringBuffer passed in.
	private void appendControllerProfiles(StringBuffer sb)
	{
		// Only output the normal controllers, and not the removed ones.
		ControllerInfo[] controllerArray =
			m_Facade.getStorageArrayInfo().getControllerInfos();
		Object[] mArgs = new Object[1];
		Vector orderedControllers = new Vector();

		for (int i = 0; i < controllerArray.length; i++)
		{
			// Include only controllers that have a physical location and
			// whose status value is not 3, ordered by slot.
			if ((controllerArray[i].getPhysicalLocation() != null) &&
			    (controllerArray[i].getStatus().getValue() != 3))
			{
				int insertIndex = 0;

				for ( ; insertIndex < orderedControllers.size(); insertIndex++)
				{
					if (controllerArray[i].getPhysicalLocation().getSlot() <
					    ((ControllerInfo)orderedControllers.elementAt(insertIndex)).
					    getPhysicalLocation().getSlot())
					{
						orderedControllers.insertElementAt(controllerArray[i], insertIndex);
						break;
					}
				}

				// If we hit the end of the list without a break, then add it to the end.
				if (insertIndex == orderedControllers.size())
				{
					orderedControllers.addElement(controllerArray[i]);
				}
			}
		}

		// Now that we have an ordered list, process the ordered list, rather
		// than the array received from the getControllerInfos() call.
		appendIndentedString(sb, SamResource.getString("PROFILE_CONTROLLERS"), INDENT_LEVEL_0);

		mArgs[0] = Integer.toString(orderedControllers.size());
		appendIndentedString(sb, SamResource.getString("PROFILE_NUM_CONTROLLERS"), mArgs, INDENT_LEVEL_1);
		sb.append(m_NewLine);

		for (int i = 0; i < orderedControllers.size(); i++)
		{
			// Get the vector of strings that represent the properties of the controller.
			// Each controller property should be a single line in the profile text.
			Vector controllerPropVector =
				getControllerProperties((ControllerInfo)orderedControllers.elementAt(i));

			for (int j = 0; j < controllerPropVector.size(); j++)
			{
				if (j == 0)
				{
					// The first property has INDENT_LEVEL_1 indentation, but all
					// of the other properties are at INDENT_LEVEL_2.
					appendIndentedString(sb, controllerPropVector.elementAt(j).toString(), INDENT_LEVEL_1);
				}
				else
				{
					appendIndentedString(sb, controllerPropVector.elementAt(j).toString(), INDENT_LEVEL_2);
				}
			}

			// Add the drive interfaces to the controller property information.
			sb.append(getControllerDriveInterfaceData((ControllerInfo)orderedControllers.elementAt(i)));

			// Add the host interface data.
			sb.append(getControllerHostInterfaceData((ControllerInfo)orderedControllers.elementAt(i)));
			sb.append(m_NewLine);
		}
	}

	// Append drive information to the StringBuffer passed in.
	private void appendDriveProfile(StringBuffer sb)
	{
		int uncertifiedDriveCount = 0;
		int certifiedDriveCount = 0;

		DriveInfo[] driveArray =
			m_Facade.getStorageArrayInfo().getDriveInfos();

		Object[] mArgs = new Object[1];

		// Create a string for all of the drive details.
		StringBuffer driveDetailsSB = new StringBuffer(INITIAL_SECTION_LENGTH);

		// Create the list of drives ordered by tray and slot.
		Vector orderedDrives = new Vector();

		for (int i = 0; i < driveArray.length; i++)
		{
			// Include drives that are not removed, or whose status value is 4.
			if ((driveArray[i].getRemoved() == false) ||
				(driveArray[i].getStatus().getValue() == 4))
			{
				// Count the number of certified and uncertifed drives.
				if (driveArray[i].getUncertified() == true)
				{
					uncertifiedDriveCount++;
				}
				else
				{
					certifiedDriveCount++;
				}

				int trayId = driveArray[i].getLocationInfo().getTrayInfo().getTrayId();
				int insertIndex = 0;

				for ( ; insertIndex < orderedDrives.size(); insertIndex++)
				{
					int curSlotTrayId = ((DriveInfo)orderedDrives.elementAt(insertIndex)).
						getLocationInfo().getTrayInfo().getTrayId();

					if ((trayId < curSlotTrayId) ||
					    ((trayId == curSlotTrayId) &&
					     (driveArray[i].getLocationInfo().getSlot() <
					      ((DriveInfo)orderedDrives.elementAt(insertIndex)).
					      getLocationInfo().getSlot())))
					{
						orderedDrives.insertElementAt(driveArray[i], insertIndex);
						break;
					}
				}

				// If we hit the end of the list without a break, then add it to the end.
				if (insertIndex == orderedDrives.size())
				{
					orderedDrives.addElement(driveArray[i]);
				}
			}
		}

		// Now that we have an ordered list of drives, process the list.
		appendIndentedString(sb, SamResource.getString("PROFILE_DRIVES"), INDENT_LEVEL_0);
		sb.append(m_NewLine);

		if (uncertifiedDriveCount > 0)
		{
			appendIndentedString(sb, SamResource.getString("PROFILE_NOTES"), INDENT_LEVEL_0);

			if (uncertifiedDriveCount > 1)
			{
				appendIndentedString(sb, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), INDENT_LEVEL_1);
			}
			else
			{
				appendIndentedString(sb, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"),  INDENT_LEVEL_1);
			}

			sb.append(m_NewLine);
		}

		appendIndentedString(sb, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0);
		mArgs[0] = Integer.toString(orderedDrives.size());
		appendIndentedString(sb, SamResource.getString("PROFILE_NUM_DRIVES"), mArgs, INDENT_LEVEL_1);

		if (uncertifiedDriveCount > 0)
		{
			mArgs[0] = Integer.toString(certifiedDriveCount);
			appendIndentedString(sb, SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), mArgs, INDENT_LEVEL_2);
			mArgs[0] = Integer.toString(uncertifiedDriveCount);
			appendIndentedString(sb, SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), mArgs, INDENT_LEVEL_2);
		}

		sb.append(m_NewLine);

		TextTablePrinter tp = new TextTablePrinter(getDriveSummaryTableHeaders());
		tp.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
		tp.setIndentation(SUMMARY_TABLE_INDENTATION);

		for (int i = 0; i < orderedDrives.size(); i++)
		{
			// Put the drive info in the table.
			tp.addRowData(getDriveSummaryTableRow((DriveInfo)orderedDrives.elementAt(i)));

			// Get the vector of strings that represent the properties of the drive.
			// Each drive property should be a single line in the profile text.
			Vector drivePropVector = getDriveProperties((DriveInfo)orderedDrives.elementAt(i));

			for (int j = 0; j < drivePropVector.size(); j++)
			{
				if (j == 0)
				{
					// The first property has INDENT_LEVEL_1 indentation, but all
					// of the other properties are at INDENT_LEVEL_2.
					appendIndentedString(driveDetailsSB, drivePropVector.elementAt(j).toString(), INDENT_LEVEL_1);
				}
				else
				{
					appendIndentedString(driveDetailsSB, drivePropVector.elementAt(j).toString(), INDENT_LEVEL_2);
				}
			}

			// Add the additional drive information to the details.
			driveDetailsSB.append(getAdditionalDriveData((DriveInfo)orderedDrives.elementAt(i)));
			driveDetailsSB.append(m_NewLine);
		}

		sb.append(tp.getColHeader());
		sb.append(m_NewLine);
		sb.append(tp.getTableData());
		sb.append(m_NewLine);

		// Pull all of the drive details into the main profile.
		appendIndentedString(sb, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0);
		sb.append(driveDetailsSB);
	}

	// Format input string for (Object) array args.
	// This is similar to the MessageFormat method
	// with the difference being of a performance enhancement.
	private static void appendFormattedString(
		StringBuffer sb, String formatStr, Object[] args)
	{
		// If the input format string is just a single argument (the most likely case)
		// then simply append the format string to our buffer having removed {0}
		// at the end of the format string and instead append the concatenated argument
		// to the buffer.
		if ((args.length == 1) &&
		    formatStr.endsWith("{0}"))
		{
			sb.append(formatStr);
			sb.setLength(sb.length() - "{0}".length());
			sb.append(args[0]);
		}
		else
		{
			sb.append(MessageFormat.format(formatStr, args));
		}
	}

	private static void appendIndentedString(
		StringBuffer sb, String propVal, int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			sb.append(m_Indent);
		}

		sb.append(propVal);
		sb.append(m_NewLine);
	}

	private static void appendIndentedString(
		StringBuffer sb, String formatStr, Object[] args, int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			sb.append(m_Indent);
		}

		appendFormattedString(sb, formatStr, args);
		sb.append(m_NewLine);
	}

	// The mirror section displays the mirror/remote volume data.
	private void appendMirrorProfile(StringBuffer sb)
	{
		Object[] mArgs = new Object[1];

		// Create a string for all of the remote volume details.
		StringBuffer remoteVolumeDetailsSB = new StringBuffer(INITIAL_SECTION_LENGTH);

		// Create the ordered list of mirrors.
		Vector orderedMirrors = new Vector();

		// Run through each of the mirror/remote volumes and insert them by
		// their volume group sequence number, and then by their offset.
		MirrorProxyVolumeInfo[] mirrorPropVol =
			m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();

		// This variable (hasLastKnownData) is used to make sure that we say "Last Known Data"
		// once and only once.
		boolean hasLastKnownData = false;
		StorageArrayInfo sai = m_Facade.getStorageArrayInfo();

		if (mirrorPropVol.length == 0)
		{
			// Special case: with no mirror relationships, only report the zero count
			// when remote mirroring is enabled and active.
			if (sai.isPremiumFeatureEnabled(13) &&
				sai.getRemoteMirroringActive())
			{
				appendIndentedString(sb, SamResource.getString("PROFILE_MIRRORS"), INDENT_LEVEL_0);

				mArgs[0] = Integer.toString(mirrorPropVol.length);
				appendIndentedString(sb, SamResource.getString("PROFILE_NUM_MIRRORS"), mArgs, INDENT_LEVEL_1);
				sb.append(m_NewLine);
			}

			return;
		}

		for (int i = 0; i < mirrorPropVol.length; i++)
		{
			Object baseInfo =
				mirrorPropVol[i].getBaseVolumeInfo();

			// Only VolumeInfo items are able to get a volume group and sector
			// offset. Any other base volume is placed at the beginning of the list.
			if (baseInfo instanceof VolumeInfo)
			{
				// Sort the mirrors by volume group sequence number, then by sector offset.
				int sequenceNumber =
					((VolumeInfo)baseInfo).getVolumeGroupInfo().getSequenceNum();

				int insertIndex = 0;

				for ( ; insertIndex < orderedMirrors.size(); insertIndex++)
				{
					Object orderedBaseInfo =
						((MirrorProxyVolumeInfo)orderedMirrors.elementAt(insertIndex)).getBaseVolumeInfo();

					if (!(orderedBaseInfo instanceof VolumeInfo))
					{
						continue;
					}

					int orderedSequenceNumber =
						((VolumeInfo)orderedBaseInfo).getVolumeGroupInfo().getSequenceNum();

					if ((sequenceNumber < orderedSequenceNumber) ||
						((sequenceNumber == orderedSequenceNumber) &&
						 (((VolumeInfo)baseInfo).getSectorOffset() <
						  ((VolumeInfo)orderedBaseInfo).getSectorOffset())))
					{
						orderedMirrors.insertElementAt(mirrorPropVol[i], insertIndex);
						break;
					}
				}

				// If we hit the end of the list without a break, then add it to the end.
				if (insertIndex == orderedMirrors.size())
				{
					orderedMirrors.addElement(mirrorPropVol[i]);
				}
			}
			else
			{
				// Simply insert the item at the beginning of the ordered set.
				orderedMirrors.insertElementAt(mirrorPropVol[i], 0);
			}
		}

		// Now that we have an ordered list, process the ordered mirror list.
		appendIndentedString(sb, SamResource.getString("PROFILE_MIRRORS"), INDENT_LEVEL_0);
		sb.append(m_NewLine);

		appendIndentedString(sb, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0);
		mArgs[0] = Integer.toString(orderedMirrors.size());
		appendIndentedString(sb, SamResource.getString("PROFILE_NUM_MIRRORS"), mArgs, INDENT_LEVEL_1);
		sb.append(m_NewLine);

		appendIndentedString(sb, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0);

		for (int i = 0; i < orderedMirrors.size(); i++)
		{
			if (hasLastKnownData == false)
			{
				RemoteVolumeState remoteState =
					((MirrorProxyVolumeInfo)orderedMirrors.elementAt(i)).getRemoteVolumeInfo().getRemoteVolState();

				if ((remoteState.getValue() == 2) ||
					(remoteState.getValue() == 3) ||
					(remoteState.getValue() == 1) ||
					(remoteState.getValue() == 5))
				{
					hasLastKnownData = true;
				}
			}

			// Append the profile text for this mirror.
			remoteVolumeDetailsSB.append(
				getMirrorProfile(m_ServiceBroker, sai, (MirrorProxyVolumeInfo)orderedMirrors.elementAt(i)));

			remoteVolumeDetailsSB.append(m_NewLine);
		}

		if (hasLastKnownData == true)
		{
			appendIndentedString(remoteVolumeDetailsSB, SamResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA"), INDENT_LEVEL_1);
			remoteVolumeDetailsSB.append(m_NewLine);
		}

		// Pull all of the volume details into the main profile.
		sb.append(remoteVolumeDetailsSB);
	}

	// The mirror section displays the repository volume for mirrors.
	private void appendMirrorRepositoryProfile(StringBuffer sb)
	{
		Object[] mArgs = new Object[1];

		// Create a string for all of the repository volume details.
		StringBuffer repositoryVolumeDetailsSB = new StringBuffer(INITIAL_SECTION_LENGTH);

		// Create the list of mirror repository volumes.
		Vector orderedMirrorRepositoryVolumes = new Vector();

		StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
		MetadataVolumeInfo[] repVolPropVol = sai.getMetadataVolumeInfos();

		// Mirror repository volumes are listed only when the premium feature is
		// enabled and mirroring is active, and only those whose associated
		// volume is a normal volume.
		if ((sai.isPremiumFeatureEnabled(13) == true) &&
			(sai.getRemoteMirroringActive() == true))
		{
			for (int i = 0; i < repVolPropVol.length; i++)
			{
				if (repVolPropVol[i].getAssociatedVolumeInfo() instanceof VolumeInfo)
				{
					// Put the repository volume in the list.
					orderedMirrorRepositoryVolumes.addElement(repVolPropVol[i].getAssociatedVolumeInfo());
				}
			}

			if (orderedMirrorRepositoryVolumes.size() == 0)
			{
				// Special case: All that needs to be printed here is the fact that
				// there are no mirror repository volumes. No other information needs
				// to be shown.
				appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), INDENT_LEVEL_0);

				// Print the number of mirror repository volumes.
				mArgs[0] = Integer.toString(orderedMirrorRepositoryVolumes.size());
				appendIndentedString(sb, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), mArgs, INDENT_LEVEL_1);
				sb.append(m_NewLine);
			}
			else
			{
				// Process the repository volume list.
				appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), INDENT_LEVEL_0);
				sb.append(m_NewLine);

				// Now create the summary table.
				appendIndentedString(sb, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0);

				mArgs[0] = Integer.toString(orderedMirrorRepositoryVolumes.size());
				appendIndentedString(sb, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), mArgs, INDENT_LEVEL_1);
				sb.append(m_NewLine);

				TextTablePrinter tp = new TextTablePrinter(getMirrorRepositorySummaryTableHeaders());
				tp.setMaxColWidths(SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);
				tp.setIndentation(SUMMARY_TABLE_INDENTATION);

				for (int i = 0; i < orderedMirrorRepositoryVolumes.size(); i++)
				{
					// Put the volume info in the table.
					tp.addRowData(getMirrorRepositorySummaryTableRow((VolumeInfo)orderedMirrorRepositoryVolumes.elementAt(i)));

					// Get the vector of strings that represent the properties of the volume.
					// Each volume property should be a single line in the profile text.
					Vector volumePropVector =
						getVolumeBaseProperties((VolumeInfo)orderedMirrorRepositoryVolumes.elementAt(i));

					for (int j = 0; j < volumePropVector.size(); j++)
					{
						appendIndentedString(repositoryVolumeDetailsSB, volumePropVector.elementAt(j).toString(), INDENT_LEVEL_1);
					}

					repositoryVolumeDetailsSB.append(m_NewLine);
				}

				sb.append(tp.getColHeader());
				sb.append(m_NewLine);
				sb.append(tp.getTableData());
				sb.append(m_NewLine);

				// Pull all of the volume details into the main profile.
				appendIndentedString(sb, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0);
				sb.append(repositoryVolumeDetailsSB);
			}
		}
	}

}
