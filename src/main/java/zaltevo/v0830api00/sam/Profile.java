/*
 * Builds the controller, drive, remote mirror and mirror repository sections of a text profile of
 * a storage array into a caller's StringBuffer. Each append method reads its info arrays from the
 * facade's StorageArrayInfo, puts the items in order with an insertion sort into a Vector, and
 * writes a heading and count lines. It then writes per-item property lines at increasing indent
 * levels, and for drives and mirror repositories it also writes a TextTablePrinter summary table.
 * All text goes through the two appendIndentedString overloads, which add m_Indent once per level
 * and end each line with the platform line separator. The formatted overload fills {0}-style
 * placeholders through appendFormattedString.
 */
package zaltevo.v0830api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import java.text.MessageFormat;
import java.util.Vector;

public class Profile
{
	/**
	 * Bit flags: OPTIMAL 1, HOTSPARE 2, ASSIGNED 4, REPLACED 8 and BYPASSED 16 each occupy a
	 * distinct bit, so they can be summed into the combined states below.
	 */
	public static final byte DRIVE_OPTIMAL									= 1;
	public static final byte DRIVE_HOTSPARE									= 2;
	public static final byte DRIVE_ASSIGNED									= 4;
	public static final byte DRIVE_REPLACED									= 8;
	public static final byte DRIVE_BYPASSED									= 16;
	/**
	 * Combined states are sums of the flags above, and the low OPTIMAL bit separates optimal from
	 * failed. For example, DRIVE_ASSIGNED_FAILED is 4, DRIVE_ASSIGNED_OPTIMAL is 4 + 1 = 5,
	 * DRIVE_ASSIGNED_BYPASSED is 4 + 16 = 20, and DRIVE_HOTSPARE_INUSE_OPTIMAL is 1 + 2 + 4 = 7.
	 */
	public static final byte DRIVE_UNASSIGNED_FAILED						= 0;
	public static final byte DRIVE_UNASSIGNED_OPTIMAL						= 1;
	public static final byte DRIVE_UNASSIGNED_BYPASSED						= 16;
	public static final byte DRIVE_HOTSPARE_STANDBY_FAILED					= 2;
	public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL					= 3;
	public static final byte DRIVE_ASSIGNED_FAILED							= 4;
	public static final byte DRIVE_ASSIGNED_OPTIMAL							= 5;
	public static final byte DRIVE_ASSIGNED_BYPASSED						= 20;
	public static final byte DRIVE_HOTSPARE_INUSE_FAILED					= 6;
	public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL					= 7;
	private static final byte HOST_REGION_OFFSET							= 8;
	private static final byte AVT_STATUS_OFFSET								= 36;
	private static final byte AVT_ENABLE_BIT								= 1;
	/**
	 * One indent level is three spaces, so INDENT_LEVEL_2 prefixes a line with six spaces.
	 */
	public static final String m_Indent										= "   ";
	/**
	 * The separator is read once at class load, and every line this class writes ends with it, so
	 * the profile uses the host platform's line endings.
	 */
	private static final String m_NewLine									= System.getProperty("line.separator");
	private static final String SPACE										= " ";
	public static final int INDENT_LEVEL_0									= 0;
	public static final int INDENT_LEVEL_1									= 1;
	public static final int INDENT_LEVEL_2									= 2;
	public static final int INDENT_LEVEL_3									= 3;
	public static final int INDENT_LEVEL_4									= 4;
	private static final int HIGHEST										= 0;
	private static final int SECOND_HIGHEST									= 1;
	private static final int MIDDLE											= 2;
	private static final int SECOND_LOWEST									= 3;
	private static final int LOWEST											= 4;
	/**
	 * Sixteen ascending decimal strings, with the last entry being localized no-limit text rather
	 * than a number. The array is built during class initialization, so SamResource must be usable
	 * before Profile is first touched.
	 */
	private static final String[] m_WriteCacheAfter							= {"0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
																			   "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
																			   SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};
	private static final int VOLUMEGROUP_OWN_A								= 1;
	private static final int VOLUMEGROUP_OWN_B								= 2;
	private static final int VOLUMEGROUP_OWN_AB								= 3;
	private static final int EQUALS											= 0;
	private static final int LESS_THAN										= -1;
	private static final int GREATER_THAN									= 1;
	public static final int N_PORT_ONLY										= 126;
	public static final int SET_DURING_INITIALIZATION						= 127;
	public static final int NOT_APPLICABLE_ID								= 255;
	private static final int BLOCK_CONVERSION								= 1024;
	private static final int CONVERT_MS										= 1000;
	private static final int LOCATION_LEFT									= 1;
	private static final int LOCATION_RIGHT									= 2;
	private static final int SUMMARY_TABLE_INDENTATION						= 3;
	private static final int SUMMARY_VOL_COLUMNS							= 5;
	/**
	 * Each width array must have exactly as many entries as its matching column-count constant (5,
	 * 1, 6, 5 and 6), so adding a table column means changing both.
	 */
	private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH					= {30, 30, 30, 30, 30};
	private static final int SUMMARY_MISSING_VOL_COLUMNS					= 1;
	private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH			= {150};
	private static final int SUMMARY_REP_COLUMNS							= 6;
	private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH					= {30, 30, 30, 30, 30, 40};
	private static final int SUMMARY_MIRROR_REP_COLUMNS						= 5;
	private static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH			= {40, 30, 30, 30, 30};
	private static final int SUMMARY_DRIVE_COLUMNS							= 6;
	private static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH				= {30, 30, 30, 30, 30, 30};
	/**
	 * Starting capacity of the per-section detail buffers; a StringBuffer grows past it as needed.
	 */
	private static final int INITIAL_SECTION_LENGTH							= 1024;
	private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985			= 476085600;

	private static int insertPoint											= 0;
	private static boolean hostMinihubFoundBefore							= false;

	private StorageArrayFacade m_Facade;
	private ServiceBroker m_ServiceBroker;
	private IOInterfaceTypeData[] m_HostInterfaceListA;
	private IOInterfaceTypeData[] m_HostInterfaceListB;
	private RepositoryUtilizationList m_RepositoryUtilizationList;

	private static final int UNINITIALIZED_SECTION_INDEX					= -1;

	/**
	 * Each section has a text field plus start and end offsets. The offsets start at -1, the same
	 * value as UNINITIALIZED_SECTION_INDEX.
	 */
	private String m_ProfileString;
	private String m_SummarySection;
	private int m_SummarySectionStart										= -1;
	private int m_SummarySectionEnd											= -1;
	private String m_ControllerSection;
	private int m_ControllerSectionStart									= -1;
	private int m_ControllerSectionEnd										= -1;
	private String m_VolumeGroupSection;
	private int m_VolumeGroupSectionStart									= -1;
	private int m_VolumeGroupSectionEnd										= -1;
	private String m_VolumeSection;
	private int m_VolumeSectionStart										= -1;
	private int m_VolumeSectionEnd											= -1;
	private String m_RepositorySection;
	private int m_RepositorySectionStart									= -1;
	private int m_RepositorySectionEnd										= -1;
	private String m_SnapshotSection;
	private int m_SnapshotSectionStart										= -1;
	private int m_SnapshotSectionEnd										= -1;
	private String m_MissingVolumeSection;
	private int m_MissingVolumeSectionStart									= -1;
	private int m_MissingVolumeSectionEnd									= -1;
	private String m_MirrorSection;
	private int m_MirrorSectionStart										= -1;
	private int m_MirrorSectionEnd											= -1;
	private String m_DriveSection;
	private int m_DriveSectionStart											= -1;
	private int m_DriveSectionEnd											= -1;
	private String m_TraySection;
	private int m_TraySectionStart											= -1;
	private int m_TraySectionEnd											= -1;
	private String m_PartitionSection;
	private int m_PartitionSectionStart										= -1;
	private int m_PartitionSectionEnd										= -1;

	private static final int UNINITIALIZED_PROPERTY_OFFSET					= -1;

	/**
	 * The broker is fetched once here and later passed to getMirrorProfile. A null facade fails
	 * right here with a NullPointerException.
	 */
	public Profile(StorageArrayFacade facade)
	{
		m_Facade = facade;
		m_ServiceBroker = facade.getServiceBroker();
	}

	/**
	 * Writes the controller heading, the count of listed controllers, and then for each controller
	 * in slot order its property lines, drive interface text and host interface text.
	 */
	private void appendControllerProfiles(StringBuffer profileBuffer)
	{
		// Controllers with no physical location are left out of both the sort and the count, as
		// are those with status value 3.
		ControllerInfo[] controllers = m_Facade.getStorageArrayInfo().getControllerInfos();

		Object substitutionArgs[] = new Object[1];

			// sort the controllers in ascending order (lowest slot first), skipping status 3

		Vector sortedControllers = new Vector();
		int currInsert;

		for(int ix = 0; ix < controllers.length; ix++)
		{
			if (controllers[ix].getPhysicalLocation() != null)
			{
				if (controllers[ix].getStatus().getValue() != 3)
				{
					// Inserts before the first entry with a strictly larger slot, so equal slots
					// keep arrival order. For example, slots arriving as 2, 1, 2 end up as 1, 2,
					// 2, with the first 2 still ahead of the second.
					for(currInsert = 0; currInsert < sortedControllers.size(); currInsert++)
					{
						if (controllers[ix].getPhysicalLocation().getSlot() < ((ControllerInfo) sortedControllers.elementAt(currInsert)).getPhysicalLocation().getSlot())
						{
							// place it here
							sortedControllers.insertElementAt(controllers[ix], currInsert);
							break;
						}
					}

					// Reaching the end without a break means no listed slot was larger.
					if (currInsert == sortedControllers.size())
					{
						// controller should go at the end
						sortedControllers.addElement(controllers[ix]);
					}
				}
			}
		}

		// write the top section first
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_CONTROLLERS"), Profile.INDENT_LEVEL_0);
		// The count is the size of the filtered list, not the length of the raw controller array.
		substitutionArgs[0] = Integer.toString(sortedControllers.size());
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_CONTROLLERS"), substitutionArgs, Profile.INDENT_LEVEL_1);

		profileBuffer.append(m_NewLine);

		// write the detail

		for (int ix = 0; ix < sortedControllers.size(); ix++)
		{
			Vector controllerProperties = getControllerProperties((ControllerInfo) sortedControllers.elementAt(ix));

		 	// Writing controller properties
			for (int jx = 0; jx < controllerProperties.size(); jx++)
			{
				// The first property line acts as the controller's heading at level 1, and the
				// rest sit under it at level 2.
				if (jx == 0)
				{
					appendIndentedString(profileBuffer, controllerProperties.elementAt(jx).toString(), Profile.INDENT_LEVEL_1);
				}
				else
				{
					appendIndentedString(profileBuffer, controllerProperties.elementAt(jx).toString(), Profile.INDENT_LEVEL_2);
				}
			}

		 	// Writing Drive Interfaces
			profileBuffer.append(getControllerDriveInterfaceData((ControllerInfo) sortedControllers.elementAt(ix)));

		 	// Writing Host Interfaces
			profileBuffer.append(getControllerHostInterfaceData((ControllerInfo) sortedControllers.elementAt(ix)));

			// A blank line separates one controller block from the next.
			profileBuffer.append(m_NewLine);
		}
	}

	/**
	 * Writes the drive heading, an optional uncertified-drive note, counts, a summary table and
	 * then per-drive detail blocks, all ordered by tray and then slot.
	 */
	private void appendDriveProfile(StringBuffer profileBuffer)
	{
			// Write out each drive's profile

		int uncertifiedDriveCount = 0;
		int certifiedDriveCount = 0;
		DriveInfo[] completeListOfDrives = m_Facade.getStorageArrayInfo().getDriveInfos();
		Object substitutionArgs[] = new Object[1];

		// Details are gathered in a separate buffer so that the summary table, filled in the same
		// loop, can be written ahead of them.
		StringBuffer driveDetailsBuffer = new StringBuffer(Profile.INITIAL_SECTION_LENGTH);
		Vector sortedDrives = new Vector();
		int currInsert;

		for(int ix = 0; ix < completeListOfDrives.length; ix++)
		{
			// A drive is listed when it is not removed, or when its status value is 4 even though
			// it is removed. Only listed drives are counted as certified or uncertified.
			if (!completeListOfDrives[ix].getRemoved() || completeListOfDrives[ix].getStatus().getValue() == 4)
			{
					// count the drives

				if (completeListOfDrives[ix].getUncertified())
				{
					uncertifiedDriveCount++;
				}
				else
				{
					certifiedDriveCount++;
				}

				// The sort key is (tray ID, slot). Both come from the drive's location info.
				int ixTrayID = completeListOfDrives[ix].getLocationInfo().getTrayInfo().getTrayId();

				for(currInsert = 0; currInsert < sortedDrives.size(); currInsert++)
				{
					int trayId = ((DriveInfo) sortedDrives.elementAt(currInsert)).getLocationInfo().getTrayInfo().getTrayId();

					// Because && binds tighter than ||, this reads as "lower tray, or same tray
					// and lower slot". For example, (tray 0, slot 3) goes before (tray 0, slot 5),
					// and (tray 1, slot 1) goes after both. Equal keys keep arrival order.
					if ((ixTrayID < trayId) || (ixTrayID == trayId) && 
						(completeListOfDrives[ix].getLocationInfo().getSlot() < 
						((DriveInfo) sortedDrives.elementAt(currInsert)).getLocationInfo().getSlot()))
					{
						// place it here
						sortedDrives.insertElementAt(completeListOfDrives[ix], currInsert);
						break;
					}
				}

				// The insert loop finished without a break, so this drive has the largest key seen
				// so far.
				if (currInsert == sortedDrives.size())
				{
					// drive should go at the end
		   			sortedDrives.addElement(completeListOfDrives[ix]);
				}
			}
		}


		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_DRIVES"), Profile.INDENT_LEVEL_0);
		profileBuffer.append(m_NewLine);

		// include a footnote for the uncertified drives sections
		if (uncertifiedDriveCount > 0)
		{
			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NOTES"), INDENT_LEVEL_0);

			// Picks the plural or singular wording of the note from the same count.
			if (uncertifiedDriveCount > 1)
			{
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), INDENT_LEVEL_1);
			}
			else
			{
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), INDENT_LEVEL_1);
			}

			profileBuffer.append(m_NewLine);


		}

		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0);

		// This total equals certifiedDriveCount plus uncertifiedDriveCount, because both counts
		// and the list use the same filter.
		substitutionArgs[0] = Integer.toString(sortedDrives.size());
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_DRIVES"), substitutionArgs, INDENT_LEVEL_1);

		// print the # of certified and uncertified drives in the summary (if there are any)

		if (uncertifiedDriveCount > 0)
		{
			// substitutionArgs is reused, which is fine because each append formats its arguments
			// immediately.
			substitutionArgs[0] = Integer.toString(certifiedDriveCount);
			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), substitutionArgs, INDENT_LEVEL_2);

			substitutionArgs[0] = Integer.toString(uncertifiedDriveCount);
			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), substitutionArgs, INDENT_LEVEL_2);
		}

		profileBuffer.append(m_NewLine);

		// Headers, widths and rows must agree in column count; the widths array has six entries to
		// match SUMMARY_DRIVE_COLUMNS.
		TextTablePrinter myTable = new TextTablePrinter(getDriveSummaryTableHeaders());
		myTable.setMaxColWidths(Profile.SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
		myTable.setIndentation(Profile.SUMMARY_TABLE_INDENTATION);

		for (int ix = 0; ix < sortedDrives.size(); ix++)
		{
			// Write out each drive's profile to myTable / driveDetailsBuffer
			
			myTable.addRowData(getDriveSummaryTableRow((DriveInfo) sortedDrives.elementAt(ix)));
			
			// Writing Drive Properties
			
			Vector driveProperties = getDriveProperties((DriveInfo) sortedDrives.elementAt(ix));
			
		 	// As with controllers, the first property line is written at level 1 and the remaining
		 	// lines at level 2.
		 	for (int jx = 0; jx < driveProperties.size(); jx++)
			{
				if (jx == 0)
				{
					appendIndentedString(driveDetailsBuffer, driveProperties.elementAt(jx).toString(), Profile.INDENT_LEVEL_1);
				}
				else
				{
					appendIndentedString(driveDetailsBuffer, driveProperties.elementAt(jx).toString(), Profile.INDENT_LEVEL_2);
				}
			}
			
			// Writing additional Drive data
			
			driveDetailsBuffer.append(getAdditionalDriveData((DriveInfo) sortedDrives.elementAt(ix)));
			driveDetailsBuffer.append(m_NewLine);
		}

		// The header, rows and details reach profileBuffer only after the loop, which gives the
		// order table first, then details.
		profileBuffer.append(myTable.getColHeader());
		profileBuffer.append(m_NewLine);
		profileBuffer.append(myTable.getTableData());
		profileBuffer.append(m_NewLine);
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0);
		// Casting to Object picks append(Object), which appends the detail buffer's text.
		profileBuffer.append((Object) driveDetailsBuffer);
	}


	/**
	 * Appends a message with placeholders filled in. When there is exactly one argument and the
	 * pattern ends in {0}, it takes a shortcut. For example, "Drives: {0}" with {"12"} appends
	 * "Drives: {0}", trims the last three characters and appends "12", giving "Drives: 12". On
	 * that path the text before {0} is copied as is, without MessageFormat quote handling.
	 * substitutionArgs must not be null.
	 */
	private static void appendFormattedString(StringBuffer profileBuffer, String messageFormatString, Object[] substitutionArgs)
	{
		if ((substitutionArgs.length == 1) && (messageFormatString.endsWith("{0}")))
		{
			// replace a trailing {0} directly instead of running MessageFormat
			profileBuffer.append(messageFormatString);
			// Removes exactly the three characters "{0}" that were just appended.
			profileBuffer.setLength(profileBuffer.length() - 3);
			profileBuffer.append(substitutionArgs[0]);
		}
		else
		{
			// Every other case goes through MessageFormat, which handles any number of
			// placeholders and quoting.
			profileBuffer.append(MessageFormat.format(messageFormatString, substitutionArgs));
		}
	}

	/**
	 * Appends the string literally with no substitution, so any braces in it appear unchanged in
	 * the output.
	 */
	private static void appendIndentedString(final StringBuffer profileBuffer, final String messageFormatString, final int indentLevel)
	{
		for (int ix = 0; ix < indentLevel; ix++)
		{
			profileBuffer.append(Profile.m_Indent);
		}

		profileBuffer.append(messageFormatString);
		profileBuffer.append(m_NewLine);
	}

	/**
	 * Same indentation and line ending as the other overload, but the text goes through
	 * appendFormattedString to fill in the arguments.
	 */
	private static void appendIndentedString(final StringBuffer profileBuffer, final String messageFormatString, final Object[] substitutionArgs, final int indentLevel)
	{
		for (int ix = 0; ix < indentLevel; ix++)
		{
			profileBuffer.append(Profile.m_Indent);
		}

		appendFormattedString(profileBuffer, messageFormatString, substitutionArgs);
		profileBuffer.append(m_NewLine);
	}

	/**
	 * Writes the remote mirror section: a heading and count, then one detail block per mirror,
	 * ordered by volume group sequence and then sector offset, plus an optional closing note.
	 */
	private void appendMirrorProfile(StringBuffer profileBuffer)
	{
		Object substitutionArgs[] = new Object[1];

		StringBuffer mirrorDetailBuffer = new StringBuffer(Profile.INITIAL_SECTION_LENGTH);
		Vector sortedMirrors = new Vector();

		MirrorProxyVolumeInfo[] snapshotMirrors = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();
		boolean foundLastKnownDataWarningMirror = false;
		StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();

		// if there are no mirrors, only print the count when mirroring is enabled and active

		if (snapshotMirrors.length == 0)
		{
			// With no mirrors, a section showing a zero count is written only when premium feature
			// 13 is enabled and remote mirroring is active. Otherwise the section is left out
			// entirely.
			if ((arrayInfo.isPremiumFeatureEnabled(13)) && (arrayInfo.getRemoteMirroringActive()))
			{
					// print number of mirrors
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_MIRRORS"), Profile.INDENT_LEVEL_0);
				// snapshotMirrors.length is always 0 on this path.
				substitutionArgs[0] = Integer.toString(snapshotMirrors.length);
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), substitutionArgs, Profile.INDENT_LEVEL_1);
				profileBuffer.append(m_NewLine);
			}

			return;
		}

		// sort and place in ascending order of volume group # and sector offset

		int currInsert;
		int currSequence;
		int ixSequence;

		for(int ix = 0; ix < snapshotMirrors.length; ix++)
		{
			// The sort key is (volume group sequence number, sector offset of the base volume).
			// Only VolumeInfo base volumes have such a key.
			Object baseVolumeInfo = snapshotMirrors[ix].getBaseVolumeInfo();

			if (baseVolumeInfo instanceof VolumeInfo)
			{
				currSequence = ((VolumeInfo) baseVolumeInfo).getVolumeGroupInfo().getSequenceNum();

				for(currInsert = 0; currInsert < sortedMirrors.size(); currInsert++)
				{
					Object sortedBaseVolumeInfo = ((MirrorProxyVolumeInfo) sortedMirrors.elementAt(currInsert)).getBaseVolumeInfo();

					// Entries without a VolumeInfo base are skipped when comparing. Since those
					// entries are always inserted at index 0, they stay ahead of every keyed
					// mirror.
					if (sortedBaseVolumeInfo instanceof VolumeInfo)
					{
						ixSequence = ((VolumeInfo) sortedBaseVolumeInfo).getVolumeGroupInfo().getSequenceNum();

						if ((currSequence < ixSequence) ||
							 ((currSequence == ixSequence) && 
							  (((VolumeInfo) baseVolumeInfo).getSectorOffset() < 
							   ((VolumeInfo) sortedBaseVolumeInfo).getSectorOffset())))
						{
							sortedMirrors.insertElementAt(snapshotMirrors[ix], currInsert);
							break;
						}
					}
				}

				// No listed keyed mirror had a larger key, so this one goes last.
				if (currInsert == sortedMirrors.size())
				{
					// place at end
					sortedMirrors.addElement(snapshotMirrors[ix]);
				}
			}
			else
			{
				// mirrors without a regular base volume go at the front

				sortedMirrors.insertElementAt(snapshotMirrors[ix], 0);
			}
		}

		// print header data (top section)

		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_MIRRORS"), Profile.INDENT_LEVEL_0);
		profileBuffer.append(m_NewLine);
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), Profile.INDENT_LEVEL_0);

		// Every mirror lands in sortedMirrors, so this equals snapshotMirrors.length.
		substitutionArgs[0] = Integer.toString(sortedMirrors.size());
		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), substitutionArgs, Profile.INDENT_LEVEL_1);
		profileBuffer.append(m_NewLine);

		// print details for each mirror

		appendIndentedString(profileBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), Profile.INDENT_LEVEL_0);

		for(int ix = 0; ix < sortedMirrors.size(); ix++)
		{
			// remember whether any mirror is in a state that needs the last-known-data note

			if (!foundLastKnownDataWarningMirror)
			{
				RemoteVolumeState stateValue = ((MirrorProxyVolumeInfo) sortedMirrors.elementAt(ix)).getRemoteVolumeInfo().getRemoteVolState();

				// Remote volume state values 2, 3, 1 and 5 are the ones that trigger the note; any
				// other value does not.
				if ((stateValue.getValue() == 2) ||
				     (stateValue.getValue() == 3) ||
				     (stateValue.getValue() == 1) ||
				     (stateValue.getValue() == 5))
				{
					foundLastKnownDataWarningMirror = true;
				}
			}

			// Each mirror's block is built from the shared broker and array info, followed by a
			// blank line.
			mirrorDetailBuffer.append(getMirrorProfile(m_ServiceBroker, arrayInfo, (MirrorProxyVolumeInfo) sortedMirrors.elementAt(ix)));
			mirrorDetailBuffer.append(m_NewLine);
		}

		// The note is written once, after all mirror blocks, however many mirrors qualify.
		if (foundLastKnownDataWarningMirror)
		{
			appendIndentedString(mirrorDetailBuffer, SamResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA"), Profile.INDENT_LEVEL_1);
			mirrorDetailBuffer.append(m_NewLine);
		}

		profileBuffer.append((Object) mirrorDetailBuffer);
	}

	/**
	 * Writes the mirror repository section only when premium feature 13 is enabled and remote
	 * mirroring is active; otherwise it writes nothing at all.
	 */
	private void appendMirrorRepositoryProfile(StringBuffer profileBuffer)
	{
		Object substitutionArgs[] = new Object[1];

		StringBuffer mirrorDetailBuffer = new StringBuffer(Profile.INITIAL_SECTION_LENGTH);
		Vector sortedRepositoryVolumes = new Vector();
		StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
		MetadataVolumeInfo[] metadataVolumes = arrayInfo.getMetadataVolumeInfos();

		if ((arrayInfo.isPremiumFeatureEnabled(13)) && (arrayInfo.getRemoteMirroringActive()))
		{
			// Collects the associated volumes rather than the metadata objects themselves. No sort
			// is applied, so the order follows the facade's array.
			for(int ix = 0; ix < metadataVolumes.length; ix++)
			{
				// keep only metadata volumes whose associated volume is a VolumeInfo

				if (metadataVolumes[ix].getAssociatedVolumeInfo() instanceof VolumeInfo)
				{
					sortedRepositoryVolumes.addElement(metadataVolumes[ix].getAssociatedVolumeInfo());
				}
			}

			// If no repositories then only print the count

			if (sortedRepositoryVolumes.size() == 0)
			{
				// print number of repositories
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), Profile.INDENT_LEVEL_0);
				// The count is always 0 on this path, and the method returns before any table is
				// built.
				substitutionArgs[0] = Integer.toString(sortedRepositoryVolumes.size());
				appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), substitutionArgs, Profile.INDENT_LEVEL_1);
				profileBuffer.append(m_NewLine);
				return;
			}

			// print initial section (top-level info)

			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), Profile.INDENT_LEVEL_0);
			profileBuffer.append(m_NewLine);

			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), Profile.INDENT_LEVEL_0);

			substitutionArgs[0] = Integer.toString(sortedRepositoryVolumes.size());
			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), substitutionArgs, Profile.INDENT_LEVEL_1);
			profileBuffer.append(m_NewLine);

			// The five headers must line up with the five widths in
			// SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH.
			TextTablePrinter myTable = new TextTablePrinter(getMirrorRepositorySummaryTableHeaders());
			myTable.setMaxColWidths(Profile.SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);
			myTable.setIndentation(Profile.SUMMARY_TABLE_INDENTATION);

			// print details

			for(int ix = 0; ix < sortedRepositoryVolumes.size(); ix++)
			{
				// summary table for repositories

				myTable.addRowData(getMirrorRepositorySummaryTableRow((VolumeInfo) sortedRepositoryVolumes.elementAt(ix)));

				// Unlike controllers and drives, every base property line here is written at level
				// 1 with no nested heading line.
				Vector volumeBaseProperties = getVolumeBaseProperties((VolumeInfo) sortedRepositoryVolumes.elementAt(ix));

				for (int jx = 0; jx < volumeBaseProperties.size(); jx++)
				{
					appendIndentedString(mirrorDetailBuffer, volumeBaseProperties.elementAt(jx).toString(), Profile.INDENT_LEVEL_1);
				}

				mirrorDetailBuffer.append(m_NewLine);
			}

			// write the summary table and the details

			profileBuffer.append(myTable.getColHeader());
			profileBuffer.append(m_NewLine);
			profileBuffer.append(myTable.getTableData());
			profileBuffer.append(m_NewLine);
			appendIndentedString(profileBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), Profile.INDENT_LEVEL_0);
			// Appends the collected repository details after the summary table and the details
			// heading.
			profileBuffer.append((Object) mirrorDetailBuffer);
		}
	}
}
