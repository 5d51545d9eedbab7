/*
 * Builds a plain-text profile of one storage array from the StorageArrayInfo that a
 * StorageArrayFacade supplies, and offers the same text one section at a time. getProfileString
 * appends the sections to one StringBuffer in a fixed order, records the start and end offset of
 * each section, and keeps the result; the per-section getters cut their section out of that string
 * when both offsets are set and otherwise build it with the matching append method. Each append
 * method reads the infos it needs, orders them with small insertion sorts (tray and slot, or
 * volume group sequence and sector offset), and writes every line through appendIndentedString.
 * Public static helpers format single components such as drives, ESMs, SFPs, batteries, mirrors
 * and trays into strings or vectors without needing an instance. getHostInterfaces and
 * getRepositoryUtilizationList load data into fields that the controller host interface lines and
 * repository usage figures read later.
 */
package zaltevo.v0834api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.TextTablePrinter;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.RemoteVolumeState;
import zaltevo.v0834api00.symbol.RepositoryUtilizationList;
import java.text.MessageFormat;
import java.util.Vector;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.symbol.BatteryInfo;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.symbol.FibreInterfaceInfo;
import zaltevo.v0834api00.symbol.NetInterfaceTypeData;
import zaltevo.v0834api00.symbol.SCSIInterfaceInfo;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import zaltevo.v0834api00.symbol.ControllerGBICInfo;
import zaltevo.v0834api00.symbol.ESMInfo;
import zaltevo.v0834api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0834api00.symbol.GBICInfo;
import zaltevo.v0834api00.symbol.SFPInfo;
import zaltevo.v0834api00.symbol.Tray;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.symbol.InterfaceSpeed;
import zaltevo.v0834api00.symbol.MinihubInfo;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.volume.CapacityConverter;
import zaltevo.v0834api00.symbol.HostSpecificValues;
import zaltevo.v0834api00.symbol.PowerSupplyInfo;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.RepositoryUtilization;

public class Profile
{

    /**
     * Single-bit values that calculateDriveStatus ORs together: 1 when the drive status value is
     * 1, 2 for a hot spare, 4 when the drive belongs to a volume group, 16 when the status value
     * is 4; 8 is returned on its own because status 3 replaces every other bit.
     */
    public static final byte DRIVE_OPTIMAL = 1;
    public static final byte DRIVE_HOTSPARE = 2;
    public static final byte DRIVE_ASSIGNED = 4;
    public static final byte DRIVE_REPLACED = 8;
    public static final byte DRIVE_BYPASSED = 16;
    /**
     * Combined results of calculateDriveStatus, the same values the switches in
     * getAdditionalDriveData, getDriveProperties and getDriveSummaryTableRow test as literals. For
     * example a drive in a volume group with status 1 gives 4 | 1 = 5, DRIVE_ASSIGNED_OPTIMAL, and
     * a hot spare inside a group with status 1 gives 4 | 2 | 1 = 7, DRIVE_HOTSPARE_INUSE_OPTIMAL.
     */
    public static final byte DRIVE_UNASSIGNED_FAILED = 0;
    public static final byte DRIVE_UNASSIGNED_OPTIMAL = 1;
    public static final byte DRIVE_UNASSIGNED_BYPASSED = 16;
    public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = 2;
    public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = 3;
    public static final byte DRIVE_ASSIGNED_FAILED = 4;
    public static final byte DRIVE_ASSIGNED_OPTIMAL = 5;
    public static final byte DRIVE_ASSIGNED_BYPASSED = 20;
    public static final byte DRIVE_HOTSPARE_INUSE_FAILED = 6;
    public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = 7;
    private static final byte HOST_REGION_OFFSET = 8;
    private static final byte AVT_STATUS_OFFSET = 36;
    private static final byte AVT_ENABLE_BIT = 1;
    /**
     * One indent unit of three spaces; appendIndentedString writes it once per level, so level 2
     * puts six spaces in front of the text and level 0 none.
     */
    public static final String m_Indent = "   ";
    /**
     * Line separator of the running platform, read once when the class loads. Every profile line
     * ends with it, so the section offsets recorded in getProfileString count its one or two
     * characters per line.
     */
    private static final String m_NewLine = System.getProperty("line.separator");
    private static final String SPACE = " ";
    public static final int INDENT_LEVEL_0 = 0;
    public static final int INDENT_LEVEL_1 = 1;
    public static final int INDENT_LEVEL_2 = 2;
    public static final int INDENT_LEVEL_3 = 3;
    public static final int INDENT_LEVEL_4 = 4;
    private static final int HIGHEST = 0;
    private static final int SECOND_HIGHEST = 1;
    private static final int MIDDLE = 2;
    private static final int SECOND_LOWEST = 3;
    private static final int LOWEST = 4;
    /**
     * Text for a volume's cache flush modifier, indexed directly by the modifier value in
     * getAdditionalVolumeProperties: value 0 shows "0.00", value 4 shows "1.00" and value 15 shows
     * the no-limit resource text. The modifier must lie in 0..15, the sixteen entries here,
     * because no bounds check is made before indexing.
     */
    private static final String[] m_WriteCacheAfter = {"0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
            "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
            SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};
    private static final int VOLUMEGROUP_OWN_A = 1;
    private static final int VOLUMEGROUP_OWN_B = 2;
    private static final int VOLUMEGROUP_OWN_AB = 3;
    private static final int EQUALS = 0;
    private static final int LESS_THAN = -1;
    private static final int GREATER_THAN = 1;
    /**
     * Loop and hard address values with special meaning; idToString tests the literal values 127
     * and 255 that SET_DURING_INITIALIZATION and NOT_APPLICABLE_ID carry.
     */
    public static final int N_PORT_ONLY = 126;
    public static final int SET_DURING_INITIALIZATION = 127;
    public static final int NOT_APPLICABLE_ID = 255;
    private static final int BLOCK_CONVERSION = 1024;
    private static final int CONVERT_MS = 1000;
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;
    private static final int SUMMARY_TABLE_INDENTATION = 3;
    private static final int SUMMARY_VOL_COLUMNS = 5;
    /**
     * Maximum column widths passed to TextTablePrinter.setMaxColWidths for the standard volume and
     * snapshot summary tables, one entry for each of their five headers.
     */
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30};
    private static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
    /**
     * One wide column for the missing volume table, where each row is a single string holding a
     * label and a world-wide name.
     */
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = {150};
    private static final int SUMMARY_REP_COLUMNS = 6;
    /**
     * Widths for the six-column snapshot repository table; the last, wider entry holds the
     * capacity-used column that getRepositorySummaryTableRow fills.
     */
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30, 40};
    private static final int SUMMARY_MIRROR_REP_COLUMNS = 5;
    /**
     * Widths for the five-column mirror repository table, whose first column carries the volume
     * label.
     */
    private static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH = {40, 30, 30, 30, 30};
    private static final int SUMMARY_DRIVE_COLUMNS = 6;
    /**
     * Widths for the six-column drive summary table built from getDriveSummaryTableHeaders and
     * getDriveSummaryTableRow.
     */
    private static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30, 30};
    private static final int INITIAL_SECTION_LENGTH = 1024;
    /**
     * Threshold in seconds since the epoch below which getDriveProperties shows a drive's
     * manufacture date as not available; that method compares against the same value written as a
     * literal.
     */
    private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600L;
    /**
     * Static state written only by getMinihubStrings: the first time a type 1 minihub is
     * formatted, insertPoint takes the length of that call's buffer and the flag turns true.
     * Nothing in this class resets either field, so every later call, in any Profile instance,
     * sees the flag already set.
     */
    private static int insertPoint = 0;
    private static boolean hostMinihubFoundBefore = false;
    /**
     * Source of all array data; every section re-reads getStorageArrayInfo rather than holding a
     * copy, so sections built at different times reflect the facade's data at that time.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Taken from the facade once in the constructor and handed to getMirrorProfile to look up the
     * names of remote arrays.
     */
    private ServiceBroker m_ServiceBroker;
    /**
     * Host interface lists fetched by getHostInterfaces for the controllers in slot 1 (A) and slot
     * 2 (B). Each stays null until fetched, or becomes null when the fetch throws, and
     * getControllerHostInterfaceData then falls back to the controller's own host interfaces.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    /**
     * Usage figures for all snapshot repositories, filled by getRepositoryUtilizationList and read
     * by getRepositoryUtilization; it keeps its earlier value, possibly null, when a fetch fails.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    private static final int UNINITIALIZED_SECTION_INDEX = -1;
    /**
     * Full profile text once getProfileString has built it; it is returned as is on later calls
     * and never rebuilt.
     */
    private String m_ProfileString;
    /**
     * Each section has a cached string and start and end offsets into m_ProfileString; -1 means
     * the offset was never recorded, and the section getter then builds the section itself instead
     * of slicing.
     */
    private String m_SummarySection;
    private int m_SummarySectionStart = -1;
    private int m_SummarySectionEnd = -1;
    private String m_ControllerSection;
    private int m_ControllerSectionStart = -1;
    private int m_ControllerSectionEnd = -1;
    private String m_VolumeGroupSection;
    private int m_VolumeGroupSectionStart = -1;
    private int m_VolumeGroupSectionEnd = -1;
    private String m_VolumeSection;
    private int m_VolumeSectionStart = -1;
    private int m_VolumeSectionEnd = -1;
    private String m_RepositorySection;
    private int m_RepositorySectionStart = -1;
    private int m_RepositorySectionEnd = -1;
    private String m_SnapshotSection;
    private int m_SnapshotSectionStart = -1;
    private int m_SnapshotSectionEnd = -1;
    private String m_MissingVolumeSection;
    private int m_MissingVolumeSectionStart = -1;
    private int m_MissingVolumeSectionEnd = -1;
    private String m_MirrorSection;
    private int m_MirrorSectionStart = -1;
    private int m_MirrorSectionEnd = -1;
    private String m_DriveSection;
    private int m_DriveSectionStart = -1;
    private int m_DriveSectionEnd = -1;
    private String m_TraySection;
    private int m_TraySectionStart = -1;
    private int m_TraySectionEnd = -1;
    private String m_PartitionSection;
    private int m_PartitionSectionStart = -1;
    private int m_PartitionSectionEnd = -1;
    private static final int UNINITIALIZED_PROPERTY_OFFSET = -1;

    /**
     * Keeps the facade and fetches its service broker once; no array data is read until a section
     * or the whole profile is requested.
     */
    public Profile(StorageArrayFacade facade)
    {
        this.m_Facade = facade;
        m_ServiceBroker = facade.getServiceBroker();
    }

    /**
     * Appends the controllers section: a heading, the number of listed controllers, then for each
     * controller in slot order its property lines, its drive interface lines and its host
     * interface lines, followed by a blank line.
     */
    private void appendControllerProfiles(StringBuffer profileStringBuffer)
    {

        ControllerInfo controllers[] = m_Facade.getStorageArrayInfo().getControllerInfos();
        Object arguments[] = new Object[1];
        Vector sortedControllers = new Vector();

        // sort the present controllers by slot
        for (int i = 0; i < controllers.length; i++)
        {

            // Controllers without a physical location or with status value 3 are left out of both
            // the listing and the count written below; getControllerProperties would return
            // nothing for status 3 anyway.
            if (controllers[i].getPhysicalLocation() == null || controllers[i].getStatus().getValue() == 3)
                continue;

              int j;
              // Insertion sort by slot: the controller goes in front of the first entry with a
              // larger slot, so entries with equal slots keep their array order. With slots
              // arriving as 2 then 1, the list is [2] and then 1 is inserted at index 0, giving
              // [1, 2].
              for (j = 0; j < sortedControllers.size(); j++)
              {

                if (controllers[i].getPhysicalLocation().getSlot() < ((ControllerInfo)sortedControllers.elementAt(j)).getPhysicalLocation().getSlot())
                {

                    sortedControllers.insertElementAt(controllers[i], j);
                    break;

                }

              }

              // j equal to the size means no entry had a larger slot, so the controller belongs at
              // the end.
              if (j == sortedControllers.size())
                  sortedControllers.addElement(controllers[i]);

        }

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_CONTROLLERS"), 0);
        arguments[0] = Integer.toString(sortedControllers.size());
        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_CONTROLLERS"), arguments, 1);
        profileStringBuffer.append(m_NewLine);

        for (int i = 0; i < sortedControllers.size(); i++)
        {

            // The first element returned is the controller's heading and goes at level 1; the
            // remaining property lines nest one level deeper. A status 3 controller would return
            // an empty vector, but those were filtered out above.
            Vector nonTabular = getControllerProperties((ControllerInfo)sortedControllers.elementAt(i));

            for (int j = 0; j < nonTabular.size(); j++)
            {

                if (j == 0)
                     appendIndentedString(profileStringBuffer, nonTabular.elementAt(j).toString(), 1);

                else
                    appendIndentedString(profileStringBuffer, nonTabular.elementAt(j).toString(), 2);

            }

                // Interface text comes back already indented and line-terminated, so it is
                // appended as is; drive interfaces come before host interfaces for each
                // controller.
                profileStringBuffer.append(getControllerDriveInterfaceData((ControllerInfo)sortedControllers.elementAt(i)));

                profileStringBuffer.append(getControllerHostInterfaceData((ControllerInfo)sortedControllers.elementAt(i)));

                profileStringBuffer.append(m_NewLine);

        }

    }

    /**
     * Appends the drives section: heading, an optional note about uncertified drives, a summary
     * with counts, a table with one row per drive in tray and slot order, and then a details
     * subsection collected in a separate buffer so that it follows the table.
     */
    private void appendDriveProfile(StringBuffer profileStringBuffer)
    {

        int numUncertified = 0;
        int numCertified = 0;
        DriveInfo drives[] = m_Facade.getStorageArrayInfo().getDriveInfos();
        Object arguments[] = new Object[1];
        StringBuffer additionalDataStringBuffer = new StringBuffer(1024);

        Vector sortedDrives = new Vector();

        // sort the drives by tray and then by slot
        for (int i = 0; i < drives.length; i++)
        {

            // A removed drive is skipped unless its status value is 4, so removed drives with that
            // status still appear in the count, table and details.
            if (drives[i].getRemoved() && drives[i].getStatus().getValue() != 4)
                continue;

              // Certified and uncertified totals cover only the drives kept by the filter above;
              // the breakdown lines below are written only when at least one uncertified drive
              // exists.
              if (drives[i].getUncertified())
              { 
                  numUncertified++;

              } else
              {
                  numCertified++;
              }
              // Drives are ordered by tray id first and slot second; ties on both keep array order
              // because a drive is only inserted before a strictly greater entry.
              int activeTrayNumber = drives[i].getLocationInfo().getTrayInfo().getTrayId();

               int j;
              for (j = 0; j < sortedDrives.size(); j++)
              {

                  int tempTrayNumber = ((DriveInfo)sortedDrives.elementAt(j)).getLocationInfo().getTrayInfo().getTrayId();

                  // Example: existing list (tray 0 slot 3), (tray 1 slot 1); a drive at tray 0
                  // slot 5 is not smaller than the first entry but has a smaller tray than the
                  // second, so it lands at index 1.
                  if (activeTrayNumber < tempTrayNumber || activeTrayNumber == tempTrayNumber && drives[i].getLocationInfo().getSlot() < ((DriveInfo)sortedDrives.elementAt(j)).getLocationInfo().getSlot())
                  {
                      sortedDrives.insertElementAt(drives[i], j);
                      break;
                  }

              }

              if (j == sortedDrives.size())
                  sortedDrives.addElement(drives[i]);

        }

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_DRIVES"), 0);
        profileStringBuffer.append(m_NewLine);

        // The note uses the plural resource when more than one drive is uncertified and the
        // singular one for exactly one.
        if (numUncertified > 0)
        {

            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NOTES"), 0);

            if (numUncertified > 1)
                 appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);

            else
                 appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);

            profileStringBuffer.append(m_NewLine);

        }

       
        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        arguments[0] = Integer.toString(sortedDrives.size());
        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_DRIVES"), arguments, 1);

        if (numUncertified > 0)
        {

            arguments[0] = Integer.toString(numCertified);
            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), arguments, 2);
            arguments[0] = Integer.toString(numUncertified);
            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), arguments, 2);

        }

        profileStringBuffer.append(m_NewLine);


        // The table and the details are filled in the same loop, but details go to
        // additionalDataStringBuffer so that the whole table can be written first.
        TextTablePrinter tablePrinter = new TextTablePrinter(getDriveSummaryTableHeaders());
        tablePrinter.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
        tablePrinter.setIndentation(SUMMARY_TABLE_INDENTATION);

        for (int i = 0; i < sortedDrives.size(); i++)
        {

            tablePrinter.addRowData(getDriveSummaryTableRow((DriveInfo)sortedDrives.elementAt(i)));
            Vector tabular = getDriveProperties((DriveInfo)sortedDrives.elementAt(i));

            for (int j = 0; j < tabular.size(); j++)
            {

                // The first property line is the drive's location heading at level 1; the rest
                // nest at level 2, except when a removed drive produces no location line and its
                // first line is then the status.
                if (j == 0)
                     appendIndentedString(additionalDataStringBuffer, tabular.elementAt(j).toString(), 1);

                else
                    appendIndentedString(additionalDataStringBuffer, tabular.elementAt(j).toString(), 2);

            }

            // getAdditionalDriveData returns an empty string for removed drives and drives with
            // status 4, so those get property lines only.
            additionalDataStringBuffer.append(getAdditionalDriveData((DriveInfo)sortedDrives.elementAt(i)));
            additionalDataStringBuffer.append(m_NewLine);

        }

        // Output order is column header, table rows, then the details heading and the collected
        // per-drive details.
        profileStringBuffer.append(tablePrinter.getColHeader());
        profileStringBuffer.append(m_NewLine);
        profileStringBuffer.append(tablePrinter.getTableData());
        profileStringBuffer.append(m_NewLine);


        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);


        profileStringBuffer.append(additionalDataStringBuffer);

    }

    /**
     * Appends a pattern with its arguments filled in. With exactly one argument and a pattern
     * ending in {0}, it copies the pattern, drops the last three characters and appends the
     * argument through StringBuffer.append(Object); for example "Owner: {0}" with "A" gives
     * "Owner: A". On that path MessageFormat's quote handling is not applied, so an apostrophe in
     * the pattern stays as written, and a number argument appears as its toString form, 1000
     * rather than the grouped "1,000" MessageFormat would write in an English locale. Every other
     * case goes through MessageFormat.format.
     */
    private static void appendFormattedString(StringBuffer buffer, String pattern, Object[] arguments)
    {

        // a single trailing "{0}" is substituted directly instead of going through MessageFormat
        if (arguments.length == 1 && pattern.endsWith("{0}"))
        {
            buffer.append(pattern);
            // Cutting three characters removes exactly the trailing "{0}" that was just appended,
            // leaving the rest of the pattern in place for the argument.
            buffer.setLength(buffer.length() - 3);
            buffer.append(arguments[0]);
            return;
        }
        buffer.append(MessageFormat.format(pattern, arguments));

    }

    /**
     * Writes one line: the indent unit repeated indentLevel times, the text unchanged, and the
     * platform line separator. A level of zero or below writes no indent.
     */
    private static void appendIndentedString(StringBuffer buffer, String text, int indentLevel)
    {

        for (int i = 0; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }
        buffer.append(text);
        buffer.append(m_NewLine);

    }

    /**
     * Same as the plain variant, but the text is produced by appendFormattedString, so
     * single-argument patterns ending in {0} take its direct-substitution path.
     */
    private static void appendIndentedString(StringBuffer buffer, String pattern, Object[] arguments, int indentLevel)
    {

        for (int i = 0; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }
        appendFormattedString(buffer, pattern, arguments);
        buffer.append(m_NewLine);

    }

    /**
     * Appends the remote mirrors section. With no mirrors it writes a zero-count section only when
     * premium feature 13 is enabled and remote mirroring is active, and otherwise writes nothing;
     * with mirrors it writes a count and each mirror pair's details, plus one closing note when
     * any partner was in an inactive state.
     */
    private void appendMirrorProfile(StringBuffer profileStringBuffer)
    {

        Object[] arguments = new Object[1];
        StringBuffer mirrorAdditionalData = new StringBuffer(1024);
        Vector sortedMirrors = new Vector();
        MirrorProxyVolumeInfo[] mirrorInfos = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();
        boolean lastKnownDataShown = false;
        StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();

        if (mirrorInfos.length == 0)
        {

            // Both conditions are needed for the empty section; the summary section applies the
            // same test before it prints the mirror repository count.
            if (arrayInfo.isPremiumFeatureEnabled(13) && arrayInfo.getRemoteMirroringActive())
            {
                appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_MIRRORS"), 0);
                arguments[0] = Integer.toString(mirrorInfos.length);
                appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), arguments, 1);
                profileStringBuffer.append(m_NewLine);
            }
            return;

        }

        // sort by volume group sequence number and then by sector offset; mirrors without a local base volume go first
        for (int i = 0; i < mirrorInfos.length; i++)
        {

            // Mirrors whose local base volume is a VolumeInfo are ordered by volume group sequence
            // number and then sector offset; any other base, such as a ghost volume, is put at
            // index 0, so those mirrors come first in reverse order of arrival.
            Object baseVolInfo = mirrorInfos[i].getBaseVolumeInfo();
            if (baseVolInfo instanceof VolumeInfo)
            {

                int sequenceNum = ((VolumeInfo)baseVolInfo).getVolumeGroupInfo().getSequenceNum();
                int j;
                for (j = 0; j < sortedMirrors.size(); j++)
                {

                    Object tempBaseVolInfo = ((MirrorProxyVolumeInfo)sortedMirrors.elementAt(j)).getBaseVolumeInfo();
                    // Entries at the front with non-VolumeInfo bases are passed over without
                    // comparison, so a volume-backed mirror is never placed ahead of them unless a
                    // later non-volume mirror is inserted at index 0.
                    if (tempBaseVolInfo instanceof VolumeInfo)
                    {
                        int tempSequenceNum = ((VolumeInfo)tempBaseVolInfo).getVolumeGroupInfo().getSequenceNum();
                        // Example: base volumes in group 2 at offset 100 and group 2 at offset 50;
                        // the second arrives, has the same sequence and a smaller offset, and is
                        // inserted ahead of the first.
                        if (sequenceNum < tempSequenceNum || sequenceNum == tempSequenceNum && ((VolumeInfo)baseVolInfo).getSectorOffset() < ((VolumeInfo)tempBaseVolInfo).getSectorOffset())
                        {
                            sortedMirrors.insertElementAt(mirrorInfos[i], j);
                            break;
                        }
                    }

                }

                if (j == sortedMirrors.size())
                    sortedMirrors.addElement(mirrorInfos[i]);

            } else
            {
                sortedMirrors.insertElementAt(mirrorInfos[i], 0);
            }

        }

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_MIRRORS"), 0);
        profileStringBuffer.append(m_NewLine);

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        arguments[0] = Integer.toString(sortedMirrors.size());
        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), arguments, 1);
        profileStringBuffer.append(m_NewLine);

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);

        for (int i = 0; i < sortedMirrors.size(); i++)
        {

            // Once any mirror's remote volume state is 1, 2, 3 or 5, the flag stays set; these are
            // the same states for which getMirrorProfile prints the unresponsive-volume lines, and
            // the note at the end is written only once however many mirrors match.
            if (!lastKnownDataShown)
            {
                RemoteVolumeState remoteVolState = ((MirrorProxyVolumeInfo)sortedMirrors.elementAt(i)).getRemoteVolumeInfo().getRemoteVolState();
                if (remoteVolState.getValue() == 2 || remoteVolState.getValue() == 3 || remoteVolState.getValue() == 1 || remoteVolState.getValue() == 5)
                    lastKnownDataShown = true;
            }
            // getMirrorProfile is static and takes the broker and array info explicitly, so the
            // same text can be produced outside a Profile instance.
            mirrorAdditionalData.append(getMirrorProfile(m_ServiceBroker, arrayInfo, (MirrorProxyVolumeInfo)sortedMirrors.elementAt(i)));
            mirrorAdditionalData.append(m_NewLine);

        }

        if (lastKnownDataShown)
        {
            appendIndentedString(mirrorAdditionalData, SamResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA"), 1);
            mirrorAdditionalData.append(m_NewLine);
        }

        profileStringBuffer.append(mirrorAdditionalData);

    }

    /**
     * Appends the mirror repository part of the repository section, but only when premium feature
     * 13 is enabled and remote mirroring is active; otherwise nothing is written. It lists the
     * volumes associated with metadata volumes, in metadata order, as a table plus base
     * properties.
     */
    private void appendMirrorRepositoryProfile(StringBuffer profileStringBuffer)
    {

        Object[] arguments = new Object[1];
        StringBuffer mirrorRepvolumeAdditionalData = new StringBuffer(1024);
        Vector baseVolInfos = new Vector();

        StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();

        MetadataVolumeInfo[] metadataVolumeInfos = arrayInfo.getMetadataVolumeInfos();

        // The metadata list is fetched before this check, but nothing is written when the feature
        // is off.
        if (!arrayInfo.isPremiumFeatureEnabled(13) || !arrayInfo.getRemoteMirroringActive())
            return;
        for (int i = 0; i < metadataVolumeInfos.length; i++)
        {
            // Only associated volumes that are VolumeInfo objects are collected; other associated
            // types are skipped and not counted.
            if (metadataVolumeInfos[i].getAssociatedVolumeInfo() instanceof VolumeInfo)
                baseVolInfos.addElement(metadataVolumeInfos[i].getAssociatedVolumeInfo());
        }

         // With no collected volumes the section is just the heading and a count of zero.
         if (baseVolInfos.size() == 0)
        {

            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), 0);
            arguments[0] = Integer.toString(baseVolInfos.size());
            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), arguments, 1);
            profileStringBuffer.append(m_NewLine);

        } else
        {

            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), 0);
            profileStringBuffer.append(m_NewLine);


            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
            arguments[0] = Integer.toString(baseVolInfos.size());
            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), arguments, 1);
            profileStringBuffer.append(m_NewLine);

            TextTablePrinter tablePrinter = new TextTablePrinter(getMirrorRepositorySummaryTableHeaders());
            tablePrinter.setMaxColWidths(SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);
            tablePrinter.setIndentation(SUMMARY_TABLE_INDENTATION);

            for (int i = 0; i < baseVolInfos.size(); i++)
            {

                // Each volume gets a table row and, in the details buffer, only its base
                // properties at level 1; the additional cache and scan properties are not included
                // here.
                tablePrinter.addRowData(getMirrorRepositorySummaryTableRow((VolumeInfo)baseVolInfos.elementAt(i)));
                Vector tabular = getVolumeBaseProperties((VolumeInfo)baseVolInfos.elementAt(i));
                for (int j = 0; j < tabular.size(); j++)
                {
                    appendIndentedString(mirrorRepvolumeAdditionalData, tabular.elementAt(j).toString(), 1);
                }
                mirrorRepvolumeAdditionalData.append(m_NewLine);
            }

            profileStringBuffer.append(tablePrinter.getColHeader());
            profileStringBuffer.append(m_NewLine);
            profileStringBuffer.append(tablePrinter.getTableData());
            profileStringBuffer.append(m_NewLine);

            appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);

            profileStringBuffer.append(mirrorRepvolumeAdditionalData);
        }
    }



   /**
    * Appends the missing volumes section, which lists ghost volumes by world-wide name. With none
    * it writes the heading and a zero count and returns; otherwise it writes heading, summary
    * count, details heading and a one-column table in the array's order.
    */
   private void appendMissingVolumeProfile(StringBuffer storageArrayProfile)
    {
        Object[]                args                            = new Object[1];
        String[]                rowData                         = new String[1];
        String[]                columnHeader                    = new String[1];
        GhostVolumeInfo[]       ghostVolumes                    = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        StorageArrayInfo        sa                              = m_Facade.getStorageArrayInfo();
        byte[]                  wwid                            = null;
        TextTablePrinter        missingVolTable                 = null;
        // The table is created with a single-space header, and only getTableData is appended
        // below, so no column header line appears in the output.
        columnHeader[0]                                         = " ";
        //-- Print the missing volumes section.
        if(ghostVolumes.length == 0) {
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
            args[0] = Integer.toString(ghostVolumes.length);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args, 1);
            storageArrayProfile.append(m_NewLine);
            return;
        }else {
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
            storageArrayProfile.append(m_NewLine);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
            //-- Print the ghost lun summary
            args[0] = Integer.toString(ghostVolumes.length);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args, 1);
            storageArrayProfile.append(m_NewLine);
            //-- Details Sub section
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
            //-- Print the missing volume table
            missingVolTable = new TextTablePrinter(columnHeader);
            missingVolTable.setMaxColWidths(SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);
            for(int volIndex = 0; volIndex < ghostVolumes.length; volIndex++){
                // Each row is the WWN label text, a space and the WWN bytes as text from
                // SamUtilities.byteToString with false as its flag, the same call used for WWNs
                // elsewhere in this class.
                wwid        = ghostVolumes[volIndex].getWorldWideName();
                rowData[0]  = new StringBuffer(String.valueOf(SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME"))).
                append(" ").
                append(SamUtilities.byteToString(wwid,false)).toString();
                missingVolTable.addRowData(rowData);
                // The indentation of three is set on every pass, before the table data is read, so
                // it applies to all rows.
                missingVolTable.setIndentation(3);
            }

            storageArrayProfile.append(missingVolTable.getTableData());
            storageArrayProfile.append(m_NewLine);
        }
    }

    /**
     * Appends the partitions section: a heading that depends on whether any partitions feature is
     * enabled, a line with the maximum and defined partition counts, the LUN mappings, the host
     * topology and the NVSRAM host type table, in that order.
     */
    private void appendPartitionProfile(StringBuffer storageArrayProfile)
    {
        Object[] args   = new Object[2];
        StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
        if (storageArray.isAnyPartitionsFeatureEnabled())
        {
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_PARTITIONS"), 0);
        } else
        {
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_PARTITIONS_DISABLED"), 0);
        }

        // Two arguments feed the mappings line: the maximum partition count from the feature
        // parameters first and the defined count second.
        args[0] = Integer.toString(storageArray.getFeatureParameters().getMaxPartitionCount());
        args[1] = Integer.toString(storageArray.getDefinedPartitionCount());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_MAPPINGS"), args, 1);

        storageArrayProfile.append(getLunMappingsProfile());
        storageArrayProfile.append(m_NewLine);
        storageArrayProfile.append(getTopologyProfile());
        storageArrayProfile.append(getNVSRAMHostTypeTable());
    }

    /**
     * Writes the mirror repositories before the snapshot repositories, the same order
     * getProfileString and getRepositorySectionString use.
     */
    private void appendRepositorySection(StringBuffer storageArrayProfile)
    {
        appendMirrorRepositoryProfile(storageArrayProfile);
        appendSnapshotRepositoryProfile(storageArrayProfile);
    }

    /**
     * Appends the snapshots section. With no snapshots it writes a zero-count section only when
     * capability 12 is enabled; otherwise it lists the snapshots, ordered by their base volume's
     * group sequence and sector offset, as a table followed by per-snapshot details.
     */
    private void appendSnapshotProfile(StringBuffer storageArrayProfile)
    {
        Object[]                    args                = new Object[1];
        SnapshotVolumeInfo[]        snapshotInfos       = null;
        StringBuffer                snapshotProfile;
        Vector                      snapshotVolumes     = new Vector();
        int                         snapshotSeqNumber   = 0;
        int                         volSeqNumber        = 0;
        int                         k                   = 0;
        snapshotProfile                                 = new StringBuffer(1024);
        snapshotInfos                                   = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        StorageArrayInfo sa                             = m_Facade.getStorageArrayInfo();

        //-- Reorganize the snapshots to PD/VG order
        if (sa.getSnapshotVolumeInfos().length == 0){
            if(sa.isCapabilityEnabled(12)){
                //-- Print the snapshots section
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
                args[0] = Integer.toString(snapshotInfos.length);
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), args, 1);
                storageArrayProfile.append(m_NewLine);
                return;
            } else {
                // Appending an empty string leaves the buffer unchanged, so without capability 12
                // and with no snapshots the section is simply absent.
                storageArrayProfile.append("");
                return;
            }
        }
        for(int snapshot = 0; snapshot < snapshotInfos.length; snapshot++)
        {
            // Snapshots whose base is not a VolumeInfo are put at index 0 each time, ahead of all
            // volume-based snapshots and in reverse arrival order; the inner loop passes over them
            // when comparing.
            Object base = snapshotInfos[snapshot].getBaseVolumeInfo();
            //-- Only applies to standard volumes
            if (base instanceof VolumeInfo)
            {
                // Base volume determines the snapshot sequence
                snapshotSeqNumber = ((VolumeInfo)base).getVolumeGroupInfo().getSequenceNum();
                for(k = 0; k < snapshotVolumes.size(); k++)
                {
                    Object vol = ((SnapshotVolumeInfo)snapshotVolumes.elementAt(k)).getBaseVolumeInfo();
                    //-- Only applies to standard volumes
                    if (vol instanceof VolumeInfo)
                    {
                        //-- Volume is dependent upon volume group order
                        volSeqNumber = ((VolumeInfo)vol).getVolumeGroupInfo().getSequenceNum();

                        // Example: a snapshot of a volume in group 1 at offset 0 arriving after
                        // one in group 1 at offset 4096 is inserted ahead of it; a snapshot in
                        // group 3 goes after every group 1 and group 2 entry.
                        if (snapshotSeqNumber < volSeqNumber
                            || (snapshotSeqNumber == volSeqNumber
                            && ((VolumeInfo)base).getSectorOffset() < ((VolumeInfo)vol).getSectorOffset())) {
                            snapshotVolumes.insertElementAt(snapshotInfos[snapshot],k);
                            break;
                        }
                    }
                }
                if(k == snapshotVolumes.size())
                    snapshotVolumes.addElement(snapshotInfos[snapshot]);
            }
            else
            {
                snapshotVolumes.insertElementAt(snapshotInfos[snapshot],0);
            }
        }

        //-- Print the snapshots section
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
        storageArrayProfile.append(m_NewLine);
        //-- print snapshot Summary text
        //-- Print the first section
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        args[0] = Integer.toString(snapshotVolumes.size());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), args, 1);
        storageArrayProfile.append(m_NewLine);

        //-- Create the table printer class
        TextTablePrinter snapshotTablePrinter = new TextTablePrinter(getSnapshotSummaryTableHeaders());
        snapshotTablePrinter.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        snapshotTablePrinter.setIndentation(3);
        // The table row and the detailed profile are built in the same pass, with details buffered
        // so that the table is written first.
        for(int i = 0; i < snapshotVolumes.size(); i++)
        {
            snapshotTablePrinter.addRowData(getSnapshotSummaryTableRow((SnapshotVolumeInfo)snapshotVolumes.elementAt(i)));
            snapshotProfile.append(getSnapshotProfile((SnapshotVolumeInfo)snapshotVolumes.elementAt(i)));
            snapshotProfile.append(m_NewLine);
        }
       //-- Print column header and table data
        storageArrayProfile.append(snapshotTablePrinter.getColHeader());
        storageArrayProfile.append(m_NewLine);
        storageArrayProfile.append(snapshotTablePrinter.getTableData());
        storageArrayProfile.append(m_NewLine);
        //-- Details
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        storageArrayProfile.append(snapshotProfile);
    }

    /**
     * Appends the snapshot repository part of the repository section. Whether anything appears
     * depends on the snapshot count, not the repository count: with no snapshots it writes a
     * zero-count section only when capability 12 is enabled, even if repository volumes exist.
     */
    private void appendSnapshotRepositoryProfile(StringBuffer storageArrayProfile)
    {
        Object[]                    args                = new Object[1];
        VolumeInfo[]                volumeInfos         = null;
        StringBuffer                volumeProfile;
        Vector                      repositoryVolumes   = new Vector();
        Vector                      tmpRepositoryVolumes= new Vector();
        int                         volSeqNumber        = 0;
        int                         volSeqNumber2       = 0;
        int                         k                   = 0;
        volumeProfile                                   = new StringBuffer(1024);
        volumeInfos                                     = m_Facade.getStorageArrayInfo().getVolumeInfos();
        StorageArrayInfo sa                             = m_Facade.getStorageArrayInfo();
        //-- Reorganize the volumes to Repository Order
        if (sa.getSnapshotVolumeInfos().length == 0){
            if(sa.isCapabilityEnabled(12)){
                //-- Print the REPOSITORY section
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_REPOSITORIES"), 0);
                // repositoryVolumes is still empty at this point, so the count written is always
                // 0.
                args[0] = Integer.toString(repositoryVolumes.size());
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_REPOSITORIES"), args, 1);
                storageArrayProfile.append(m_NewLine);
                return;
            } else {
                return;
            }
        }
        //-- Repository Volumes
        for(int volume = 0; volume < volumeInfos.length; volume++){
            // Every volume flagged as a repository is collected here; appendVolumeProfiles leaves
            // these out of the standard volume listing.
            if(volumeInfos[volume].isRepository()){
                tmpRepositoryVolumes.addElement(volumeInfos[volume]);
            }
        }
        //-- Reorganize the tmpReporitoryVolumes list to repository order in the repositoryList
        for(int j = 0; j < tmpRepositoryVolumes.size(); j++){
            // Volume group of the repository determines its sequence
            volSeqNumber = ((VolumeInfo)tmpRepositoryVolumes.elementAt(j)).getVolumeGroupInfo().getSequenceNum();
            // step through repositoryVolume list and insert in volume group and sector offset order
            for(k = 0; k < repositoryVolumes.size(); k++) {
                // Ordered by the repository's own volume group sequence and then sector offset,
                // with ties keeping the order of getVolumeInfos.
                volSeqNumber2 = ((VolumeInfo)repositoryVolumes.elementAt(k)).getVolumeGroupInfo().getSequenceNum();
                if(volSeqNumber < volSeqNumber2 || volSeqNumber == volSeqNumber2 && ((VolumeInfo)tmpRepositoryVolumes.elementAt(j)).getSectorOffset() < ((VolumeInfo)repositoryVolumes.elementAt(k)).getSectorOffset()) {
                    repositoryVolumes.insertElementAt(tmpRepositoryVolumes.elementAt(j),k);
                    break;
                }
            }
            if (k==repositoryVolumes.size()){
                repositoryVolumes.addElement(tmpRepositoryVolumes.elementAt(j));
            }
        }

        //-- Print the REPOSITORY section
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_REPOSITORIES"), 0);
        storageArrayProfile.append(m_NewLine);
        //-- print repository Summary text
        //-- Print the first section
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        //-- Print the repository summary
        args[0] = Integer.toString(repositoryVolumes.size());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_REPOSITORIES"), args, 1);
        storageArrayProfile.append(m_NewLine);
        // Fetches fresh usage figures before any row or detail is built, so
        // getRepositorySummaryTableRow and getRepositoryProfile read current data; if the fetch
        // fails the field keeps its earlier value, and a null field makes the usage column show
        // not available.
        getRepositoryUtilizationList();
        //-- Create the table printer class
        TextTablePrinter repositoryTablePrinter = new TextTablePrinter(getRepositorySummaryTableHeaders());
        repositoryTablePrinter.setMaxColWidths(SUMMARY_REP_MAX_COLUMN_WIDTH);
        repositoryTablePrinter.setIndentation(3);
        for(int i = 0; i < repositoryVolumes.size(); i++)
        {
            repositoryTablePrinter.addRowData(getRepositorySummaryTableRow((VolumeInfo)repositoryVolumes.elementAt(i)));
            volumeProfile.append(getRepositoryProfile((VolumeInfo)repositoryVolumes.elementAt(i)));
            volumeProfile.append(m_NewLine);
        }
       //-- Print column header and table data
        storageArrayProfile.append(repositoryTablePrinter.getColHeader());
        storageArrayProfile.append(m_NewLine);
        storageArrayProfile.append(repositoryTablePrinter.getTableData());
        storageArrayProfile.append(m_NewLine);
        //-- Details
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
        storageArrayProfile.append(volumeProfile);
    }

        /**
         * Appends the summary section: the array label heading, an optional note about uncertified
         * drives, then counts of controllers, volume groups, volumes by kind, snapshots, missing
         * volumes, mirrors and drives, followed by access volume LUNs, default host type, firmware
         * and NVSRAM versions, cache settings, media scan period and the array's safe ID.
         */
        private void appendSummarySection(StringBuffer storageArrayProfile)
    {
        int uncertifiedDriveCount = 0;
        int certifiedDriveCount = 0;

        Object[] args = new Object[1];
        StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
        String saLabel = sa.getUserAssignedLabel();

        args[0] = saLabel;
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_TEXT_HEADER"), args, 0);
        storageArrayProfile.append(m_NewLine);

        //-- Get certified and uncertified drive counts, skipping removed drives and drives with status 4
        DriveInfo allDrives[] = sa.getDriveInfos();
        for (int driveIndex = 0; driveIndex < allDrives.length; ++driveIndex)
        {
            if (!allDrives[driveIndex].getRemoved() &&
                allDrives[driveIndex].getStatus().getValue() != 4)
            {
                if (allDrives[driveIndex].getUncertified())
                    ++uncertifiedDriveCount;
                else
                    ++certifiedDriveCount;
            }
        }

        //-- Notes Subsection when uncertified drives exist
        if (uncertifiedDriveCount > 0)
        {
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NOTES"), 0);
            if (uncertifiedDriveCount > 1)
            {
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);
            } else
            {
                appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
            }
            storageArrayProfile.append(m_NewLine);
        }

        //-- Summary Subsection
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SUMMARY"), 0);

        //-- Get the number of controllers
        ControllerInfo[] controllerInfos = sa.getControllerInfos();
        int controllerCount = 0;
        for (int controllerIndex = 0; controllerIndex < controllerInfos.length; ++controllerIndex)
        {
            if (controllerInfos[controllerIndex].getStatus().getValue() != 3)
            {
                ++controllerCount;
            }
        }
        args[0] = Integer.toString(controllerCount);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_CONTROLLERS"), args, 1);

        //-- Get the number of volume groups
        args[0] = Integer.toString(sa.getVolumeGroupInfos().length);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_GROUPS"), args, 1);

        //-- Get the number of standard, repository & mirror repository volumes
        VolumeInfo[] volumeInfos            = sa.getVolumeInfos();
        int          standardVolCount       = 0;
        int          repositoryVolCount     = 0;
        int          mirrorRepositoryVolCount = 0;
        // Each volume falls into exactly one count: repository first, then volume type 3 as a
        // mirror repository, and everything else as standard. A repository volume of type 3 is
        // counted as a repository.
        for (int volumeIndex = 0; volumeIndex < volumeInfos.length; ++volumeIndex)
        {
            if (volumeInfos[volumeIndex].isRepository())
                ++repositoryVolCount;
             else if (volumeInfos[volumeIndex].getVolumeType() == 3)
                ++mirrorRepositoryVolCount;
            else
                ++standardVolCount;
        }
        args[0] = Integer.toString(standardVolCount);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), args, 1);

        // The mirror repository count shows only under the same premium feature and active
        // mirroring test that appendMirrorRepositoryProfile uses.
        if((sa.isPremiumFeatureEnabled(13) && sa.getRemoteMirroringActive())) {
            args[0] = Integer.toString(mirrorRepositoryVolCount);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args, 1);
        }

        // Repository and snapshot counts appear when capability 12 is enabled or when any snapshot
        // exists, so an array with snapshots but without the capability still reports them.
        if((sa.isCapabilityEnabled(12)) || (sa.getSnapshotVolumeInfos().length > 0)){
            args[0] = Integer.toString(repositoryVolCount);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_REPOSITORIES"), args, 1);

            args[0] = Integer.toString(sa.getSnapshotVolumeInfos().length);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), args, 1);
        }

        //-- Get the number of ghost volumes
        if(sa.getGhostVolumeInfos().length > 0){
            args[0] = Integer.toString(sa.getGhostVolumeInfos().length);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args, 1);
        }

        // The mirror count shows when mirroring is enabled and active, or when mirror
        // relationships exist regardless of that state.
        if((sa.isPremiumFeatureEnabled(13) &&
            sa.getRemoteMirroringActive())
            ||
            sa.getMirrorProxyVolumeInfos().length > 0)
        {
            args[0] = Integer.toString(sa.getMirrorProxyVolumeInfos().length);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MIRRORS"), args, 1);
        }

        //-- Get the number of drives that are not removed
        DriveInfo[] driveInfos = sa.getDriveInfos();
        int driveCount = 0;
        // Uses the same filter as the certified count above, so driveCount always equals
        // certifiedDriveCount plus uncertifiedDriveCount.
        for (int driveIndex = 0; driveIndex < driveInfos.length; ++driveIndex)
        {
            if (!driveInfos[driveIndex].getRemoved() && driveInfos[driveIndex].getStatus().getValue() != 4)
            {
                ++driveCount;
            }
        }
        args[0] = Integer.toString(driveCount);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_DRIVES"), args, 1);

        if (uncertifiedDriveCount > 0)
        {
            args[0] = Integer.toString(certifiedDriveCount);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), args, 2);

            args[0] = Integer.toString(uncertifiedDriveCount);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), args, 2);
        }

        //-- Access volume
        LunMappingInfo[] lunInfos = sa.getLunMappingInfos();
        StringBuffer accessVolLuns = new StringBuffer();
        Vector accessVolLunList =  new Vector();
        // Collects the LUN of every mapping that carries an access volume, in mapping order.
        for (int lunIndex = 0; lunIndex < lunInfos.length; ++lunIndex)
          if (lunInfos[lunIndex].getAccessVolumeInfo() != null)
            accessVolLunList.addElement(new Integer(lunInfos[lunIndex].getLun()));

        int accessVolCount = accessVolLunList.size();
        if (accessVolCount > 0)
        {
          // Joins the LUNs with the list separator resource between them and none after the last;
          // LUNs 31 and 7 give "31", separator, "7". With no access volume a separate none message
          // is written instead.
          for (int j = 0; j < accessVolCount - 1; ++j)
          {
            accessVolLuns.append(((Integer)accessVolLunList.elementAt(j)).intValue());
            accessVolLuns.append(SamResource.getString("LIST_SEPERATOR"));
          }
          accessVolLuns.append(((Integer)accessVolLunList.elementAt(accessVolCount - 1)).intValue());

      args[0] = accessVolLuns;
          appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_ACCESS_VOLUME"), args, 1);
        } else
        {
      appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_ACCESS_VOLUME_NONE"), 1);
        }

        // Default Host Type Index data
        Object[] arrayArgs = new Object[2];
        // An index at or beyond the end of the host type list shows not available for the name;
        // for example with 3 host types and index 5 the line shows not available and 5. The raw
        // index is printed as the second argument in every case.
        if (sa.getHostPortType().length <= sa.getDefaultHostPortTypeIndex())
        {
          arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
          arrayArgs[0] = HostTypeLabelTranslator.getTranslatedLabel( sa.getHostPortType()[sa.getDefaultHostPortTypeIndex()].getValue());
        }

        arrayArgs[1] = new Integer(sa.getDefaultHostPortTypeIndex());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"), arrayArgs, 1);


        //-- get controller fw version
        StringBuffer fwVersion = new StringBuffer(sa.getSaInfo().getFwPrefix());
        if(fwVersion.length() > 0)
            fwVersion.append(" ");

        fwVersion.append(Convert.toVersionString(sa.getSaInfo().getFwVersion()));

        args[0] = fwVersion;
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_FIRMWARE_VERSION"), args, 1);
        //-- get controller nvsram info
        args[0] = sa.getSaInfo().getNvsramVersion();

        // An empty NVSRAM version string is replaced by the not-available text; the value is cast
        // to String, so it must be one.
        if (((String)args[0]).length() == 0)
        {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NVSRAM_VERSION"), args, 1);

        //-- Get the cache settings
        SACache cacheInfo = sa.getCache();
        args[0] = Integer.toString(cacheInfo.getDemandFlushThreshold());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_START_CACHE_FLUSH"), args, 1);
        args[0] = Integer.toString(cacheInfo.getDemandFlushAmount());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_STOP_CACHE_FLUSH"), args, 1);
        // The cache block size is divided by 1024 with integer division, so 16384 shows as 16 and
        // any value below 1024 shows as 0.
        args[0] = Integer.toString(cacheInfo.getCacheBlkSize()/1024);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), args, 1);


        //-- Get Media Scan Rate
        args[0] = new Integer(sa.getMediaScanPeriod());
        // A scan period of 0 is shown as the disabled text; any other value is passed as an
        // Integer, and goes through appendFormattedString's direct path when the pattern ends in
        // {0}.
        if (((Integer)args[0]).intValue() == 0)
            args[0] = SamResource.getString("DISABLED");

        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), args, 1);
        args[0] = SamUtilities.byteToString(sa.getSafeId().getWorldWideName(),false);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SAFE_ID"), args, 1);



        storageArrayProfile.append(m_NewLine);
    }

    /**
     * Appends the trays section: the heading, then each tray's profile from the static
     * getTrayProfile in getTrayInfos order, each followed by a blank line.
     */
    private void appendTrayProfile(StringBuffer storageArrayProfile)
    {
        StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
        //-- for each tray
        TrayInfo[] tray = sa.getTrayInfos();
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_TRAYS"), 0);
        for(int t = 0; t < tray.length; t++)
        {
            storageArrayProfile.append(getTrayProfile(tray[t],m_Facade.getStorageArrayInfo()));
            storageArrayProfile.append(m_NewLine);
        }
    }



   
  /**
   * Appends one volume group: label with sequence number and RAID level, status, owning
   * controller, the group's volumes and free extents in sector offset order, and its drives in
   * piece order. The caller supplies the buffer, so groups are written back to back.
   */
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
    // Starts volFreeCapacities as the group's volumes sorted by sector offset; free extents are
    // merged into the same list further down.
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
    // The RAID level is written as its raw integer value.
    msgArguments[1] = Integer.toString(volumeGroupInfo.getRaidLevel().getValue()); // RAID level.
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"), msgArguments, 1);
    
    if(volumeGroupInfo.getOffline() == true) {
      msgArguments[0] = SamResource.getString("OFFLINE"); // Current status.
    }
    else {
      msgArguments[0] = SamResource.getString("ONLINE"); // Current status.
    }
    // The status pattern takes two arguments; the second is left empty for volume groups.
    msgArguments[1] = ""; // Previous status.
    appendIndentedString(volumeGroupProfileBuffer, SamResource.getString("PROFILE_STATUS"), msgArguments, 2);

    // Append the controller(s) owning the group's volumes.
    msgArguments = new Object[1];
    // Owner state: 0 before any volume, 1 when all volumes seen are on A, 2 when all are on B, 3
    // for both. Example: volumes on A, A, B set 1, keep 1, and then B fails its test because the
    // state is 1, so the combined branch writes A, separator, B and stops. A slot name other than
    // A or B also lands in the combined branch. With no volumes the argument stays null and the
    // line shows "null".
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
    // Free extents are inserted before the first entry, volume or free extent, with a larger
    // sector offset, so the final list mirrors the group's layout from low to high offset; an
    // extent with the same offset as an entry goes after it.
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
    
    // Volumes print their label and capacity; free extents print their raw capacity; both use the
    // capacity text helper.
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
      // Removed drives are skipped; hot spare entries print their own location and the location of
      // the drive they spare for, so getSparedForDriveInfo must not be null for them.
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

  /**
   * Appends the volume groups section: groups ordered by sequence number, a count line, a blank
   * line, then each group's profile.
   */
  private void appendVolumeGroupSection(StringBuffer profileBuffer)
  {
    String sectionLabel;
    Object[] msgArguments = new Object[1];
    
    VolumeGroupInfo[] arVolGroupInfos;
    Vector vGroupList = new Vector();

    arVolGroupInfos = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();
    
    // Sort the volume groups by sequence number.
 		int i, j;
    // Insertion sort by sequence number; groups with equal numbers keep their array order because
    // a group is only inserted before a strictly larger one.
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

  /**
   * Appends one volume's profile: the label line at level 1, then its base property lines and its
   * additional property lines at level 2, each taken from the static property builders.
   */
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

  /**
   * Appends the standard volumes section, leaving out repository volumes and volume type 3, which
   * the summary counts as mirror repositories. Volumes are ordered by volume group sequence and
   * then sector offset and written as a summary table followed by a details subsection.
   */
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
 			// Same classification as appendSummarySection, so the count written here matches the
 			// summary's standard volume count.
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
      // A volume goes before the first entry in a later group, or in the same group at a larger
      // offset. Example: (group 1, offset 0), (group 2, offset 0), then (group 1, offset 512) is
      // inserted at index 1.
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
    
    // The table row and the detailed text are built together; details go to tmpBuffer so that the
    // table is written first.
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
    // The cast selects append(Object), which appends the text currently in tmpBuffer.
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
    // Starts from 0, meaning no volume group, not a hot spare and a status that adds no bit, then
    // ORs in 4 for volume group membership and 2 for a hot spare.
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
    // Status value 1 adds bit 1, so an assigned drive with status 1 becomes 4 | 1 = 5.
    case 1:
      status |= 1;
      break;

    // Status value 2 adds nothing, so an assigned drive with status 2 stays 4, which callers
    // report as failed.
    case 2:
      break;

    // Status value 3 discards the bits gathered so far and yields exactly 8 whatever the drive's
    // group or spare state.
    case 3:
      status = 8;
      break;

    // Status value 4 adds 16 (0x10), so a drive in a group with status 4 becomes 20 and one
    // outside any group and not a spare becomes 16; status values not listed leave the bits
    // unchanged.
    case 4:
      status |= 0x10;
      break;
    }

    return status;
  }

  /**
   * Orders two LUN mappings by the label text each would show: the ghost text for type 0, the
   * formatted volume label for types 1 and 3, the access volume text for type 2, and an empty
   * string for any other type. Labels compare with String.compareTo, which is case sensitive.
   */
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

        // Mapping types 1 and 3 read the label from different infos, the volume and the snapshot,
        // but format it with the same pattern, so a volume and a snapshot with the same label
        // compare as equal labels.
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

    // A negative result means mapping1 sorts first; getLunMappingsProfile inserts only on a
    // negative result.
    int result = volLabel1.compareTo(volLabel2);

    // Equal labels never compare as equal.
    if(result == 0)
    {
      // Because equal labels return 1, compare(a, b) and compare(b, a) are both positive, and in
      // getLunMappingsProfile mappings with equal labels stay in arrival order.
      result = 1;
    }

    return result;
  }

  /**
   * Formats a 32-bit value as four dotted decimal fields from the highest byte to the lowest,
   * joined with the separator resource.
   */
  private static String convertIPAddress(int address)
  {
    StringBuffer stringAddress = new StringBuffer("");

    // The top byte is shifted down and masked, since the arithmetic shift copies the sign bit into
    // the upper bits.
    stringAddress.append(Integer.toString((address >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    // Shifting left by 8 drops the top byte, the right shift by 24 brings the second byte to the
    // bottom, and the mask removes sign bits; the next two fields repeat this with 16 and 24.
    stringAddress.append(Integer.toString(((address << 8) >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    stringAddress.append(Integer.toString(((address << 16) >> 24) & 0xFF));
    stringAddress.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
    stringAddress.append(Integer.toString(((address << 24) >> 24) & 0xFF));

    return stringAddress.toString();
  }

  /**
   * Returns the drive's mode and associated group lines, each already at level 2 and
   * line-terminated, for the drive details subsection. Removed drives and drives with status value
   * 4 get an empty string.
   */
  private String getAdditionalDriveData(DriveInfo driveInfo)
  {
    Object[] msgArguments = new Object[1];
    StringBuffer properties = new StringBuffer("");
    String additionalProperties;

    if(driveInfo.getRemoved() || driveInfo.getStatus().getValue() == 4) return properties.toString();
    
    // The mode is chosen from calculateDriveStatus pairs that differ only in bit 1: 0 and 1
    // unassigned, 2 and 3 hot spare standby, 4 and 5 assigned, 6 and 7 hot spare in use, 8
    // replaced.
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
      // A drive in a group shows that group's sequence number; a drive with no group shows the
      // none text.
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
  
  /**
   * Returns the volume's group, cache, read-ahead and media scan settings as separate strings
   * without indentation or line ends. All lines are first formatted into one buffer, recording the
   * offset at which each starts, and then cut apart with substring.
   */
  public static Vector getAdditionalVolumeProperties(VolumeInfo volumeInfo)
  {
    Object[] msgArguments = new Object[1];

    Vector additionalVolProps = new Vector();
    StringBuffer tempBuffer = new StringBuffer(512);
    
    // Start offsets of each property in tempBuffer; -1 marks the end.
  	int[] indices = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1,-1};
  	// indices has room for 16 offsets; each property adds one more, so at most 15 properties fit,
  	// and the -1 after the last recorded offset ends the cutting loop.
  	int numProperties = 0;
  	
  	// Offset 0 opens the first property; after each appended property the current length is
  	// recorded as the next start.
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

  	// The flush modifier value indexes m_WriteCacheAfter directly; for example modifier 7 shows
  	// "5.00".
  	msgArguments[0] = m_WriteCacheAfter[volumeInfo.getCache().getCacheFlushModifier().getValue()];
   	appendFormattedString(tempBuffer, SamResource.getString("PROFILE_VOL_FLUSH_WRITE"), msgArguments);

  	indices[numProperties++] = tempBuffer.length();

  	// The read-ahead multiplier is shown as its plain integer.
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

  	// Ten offsets have now been recorded for nine properties, so indices[10] is still -1.
  	indices[numProperties++] = tempBuffer.length();

  	String patternString = tempBuffer.toString();
  	int i = 0;
  	// Cuts the text between consecutive offsets; with offsets 0, a, b, ... the first property is
  	// [0, a), the second [a, b), and the loop ends when the next slot holds -1, giving nine
  	// strings here.
  	while(indices[i + 1] != -1) {
  		additionalVolProps.addElement(patternString.substring(indices[i], indices[i+1]));
  		i++;
  	}

    return additionalVolProps;
  }

  public static Vector getBatteryProperties(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo)
  {
    // Builds the battery's lines as StringBuffers: status, an optional controller location, age
    // and remaining life. getTrayProfile writes the first at level 2 and the rest at level 3.
    BatteryInfo batteryInfo = componentInfo.getComponentData().getBattery();
    Object[] msgArguments = new Object[1];
    StringBuffer tempBuffer;
    ControllerInfo controllerInfo;
    Vector batteryProperties = new Vector();

    // Status values 5, 2 and 1 have their own texts; every other value shows not available.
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

    // The remaining life is passed as an Integer, so MessageFormat formats it as a number with
    // locale grouping; a value of 0 uses a separate message with no arguments instead.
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


    
    /**
     * This method retrieves the cluster profile string.
     * @param clusterInfo - The reference to the ClusterInfo object
     * @param level       - The indentation level
     * @return String     - The cluster profile string
     */
    private String getClusterProfile (ClusterInfo clusterInfo, int level)
    {
        // Writes the cluster label line and then every host whose cluster is this exact object,
        // each one level deeper.
        HostInfo[] hosts = m_Facade.getStorageArrayInfo().getHostInfos();
        
        Object[] messageArgument = new Object[1];
        StringBuffer sb = new StringBuffer("");
        
        messageArgument[0] = clusterInfo.getClusterLabel();
        
        // There is a separate message key for the top level hierarchy.
        if (level == 2)
            appendIndentedString(sb, SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"), messageArgument, level);
        else
            appendIndentedString(sb, SamResource.getString("PROFILE_CLUSTER"), messageArgument, level);            
        level = level + 1;
        
        for (int i=0; i<hosts.length; i++)
        {
            // Hosts are matched by reference identity, so the host's ClusterInfo must be the same
            // object passed in, not merely an equal one.
            if (hosts[i].getClusterInfo() == clusterInfo)
                sb.append(getHostProfile (hosts[i], level));
        }
        
        return sb.toString();
    }

    /**
     * This method retrieves the component status string.
     * @param componentType - ComponentTypeID
     * @param statusType - ComponentStatusID
     * @return A string of the component status type
     */
    private static String getComponentStatus(int componentType, int statusType)
    {
        Object[] messageArguments = new Object[1];
        String returnString = "";
        
        // Picks the status text first: values 1, 3, 4, 5, 6, 7 and 9 have texts, value 1 becomes
        // the standby text for component type 6 and value 5 becomes its failed text, and anything
        // else shows not available.
        switch(statusType)
        {
        default:
            messageArguments[0] = SamResource.getString("NOT_AVAILABLE");
            break;
        case 1: // optimal
            messageArguments[0] = SamResource.getString("OPTIMAL");

            // The optimal status is different for the UPS.
            if (componentType == 6)
                messageArguments[0] = SamResource.getString("UPS_STANDBY");
            break;
        case 4: // maximum temperature exceeded
            messageArguments[0] = SamResource.getString("MAX_TEMP_EXCEEDED");
            break;
        case 5: // failed
            messageArguments[0] = SamResource.getString("FAILED");

            // The failed status is different for the UPS.
            if (componentType == 6)
                messageArguments[0] = SamResource.getString("UPS_FAILED");
            break;
        case 6: // UPS on battery
            messageArguments[0] = SamResource.getString("UPS_ON_BATTERY");
            break;
        case 7: // removed
            messageArguments[0] = SamResource.getString("REMOVED");
            break;
        case 3: // nominal temperature exceeded
            messageArguments[0] = SamResource.getString("NOMINAL_TEMP_EXCEEDED");
            break;
        case 9: // unknown
            messageArguments[0] = SamResource.getString("UNKNOWN");
        }
        
        // Then wraps the status in the message for component types 1, 3, 4 and 6; any other type
        // returns an empty string.
        switch (componentType)
        {
        case 1: // fan
                returnString = MessageFormat.format(SamResource.getString("FAN_STATUS"), messageArguments);
                break;
        case 3: // power supply
            returnString = MessageFormat.format(SamResource.getString("POWER_SUPPLY_STATUS"), messageArguments);
            break;
        case 4: // thermal sensor
            returnString = MessageFormat.format(SamResource.getString("THERMAL_SENSOR_STATUS"), messageArguments);
            break;
        case 6: // UPS
            returnString = MessageFormat.format(SamResource.getString("UPS_STATUS"), messageArguments);
        }        
        
        return returnString;
    }
    
    /**
     * This method retrieves the component status string.
     * @param statusType - ComponentStatusID
     * @return A string of the component status type
     */
    public static String getComponentStatusString(int statusType)
    {
        // Covers fewer states than getComponentStatus: 1, 5, 7, 8 and 9 have texts, and
        // temperature and battery states fall to not available.
        String returnString = "";
        
        switch(statusType)
        {
        default:
            returnString = SamResource.getString("NOT_AVAILABLE");
            break;
        case 1: // optimal
            returnString = SamResource.getString("OPTIMAL");
            break;
        case 5: // failed
            returnString = SamResource.getString("FAILED");
            break;
        case 7: // removed
            returnString = SamResource.getString("REMOVED");
            break;
        case 9: // unknown
            returnString = SamResource.getString("UNKNOWN");
            break;
        case 8: // incompatible
            returnString = SamResource.getString("INCOMPATIBLE");
        }        

        return returnString;
    }
    
    /**
     * This method retrieves the drive interface data string.
     * A controller may have multiple drive interfaces.  This method constructs
     * the profile string for each of the drive interfaces.
     * @param controllerInfo The reference to the ControllerInfo object
     * @return String The drive interface data string
     */
    private String getControllerDriveInterfaceData(ControllerInfo controllerInfo)
    {
        // Writes each drive interface at level 2 with its details at level 3. Interface type 1
        // writes channel and ID, type 2 writes channel state, ID, speeds, speed control and link
        // status, and any other type writes nothing.
        IOInterfaceTypeData[] driveInterfaceList = controllerInfo.getDriveInterfaces();
        Object[] messageArgs = new Object[1];
        StringBuffer returnString = new StringBuffer(500);
        SCSIInterfaceInfo scsiInfo;
        FibreInterfaceInfo fibreInfo;

        for (int i=0; i<driveInterfaceList.length; i++)
        {            
            // The interface type is checked for each drive interface.
            switch(driveInterfaceList[i].getInterfaceType().getValue())
           {
                case 1: // SCSI
                    scsiInfo = driveInterfaceList[i].getScsi();
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"), 2);                    
                    
                    messageArgs[0] = Integer.toString(scsiInfo.getChannel());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), messageArgs, 3);
                    
                    messageArgs[0] = Integer.toString(scsiInfo.getScsiID());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);                    
                    break;
                case 2: // fibre channel
                    fibreInfo = driveInterfaceList[i].getFibre();                    
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"), 2);                    
                    
                    // A first reserved byte of 1 selects the degraded messages; combined with a
                    // miswire it gives one combined line, and with neither no state line is
                    // written.
                    if (fibreInfo.getChanMiswire() && fibreInfo.getReserved1()[0] == 1)
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_MISWIRE_AND_DEGRADED"), 3);
                    else if (fibreInfo.getChanMiswire())
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_MISWIRE"), 3);
                    else if (fibreInfo.getReserved1()[0] == 1)
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_DEGRADED"), 3);

                    messageArgs[0] = Integer.toString(fibreInfo.getChannel());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), messageArgs, 3);
                    // Loop IDs go through idToString, which adds a prefixed hex form except for
                    // 127.
                    messageArgs[0] = idToString(fibreInfo.getLoopID());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);

                    // Both speeds are divided by 100 with integer division, so 250 shows as 2 and
                    // anything below 100 as 0.
                    messageArgs[0] = Integer.toString(fibreInfo.getMaxSpeed() / 100);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"), messageArgs, 3);
                    
                    messageArgs[0] = Integer.toString(fibreInfo.getSpeed() / 100);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"), messageArgs, 3);

                    messageArgs[0] = SamUtilities.getInterfaceControlString(fibreInfo);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"), messageArgs, 3);
                                        
                    messageArgs[0] = getLinkStatus(fibreInfo);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), messageArgs, 3);
                    break;
            }
        }
        
        return returnString.toString();
    }
    
    /**
     * This method retrieves the host interface data string.
     * The host interface information is obtained from a cached
     * data structure when it is available for the controller's slot;
     * otherwise the controller's current host interfaces are used.
     * @param controllerInfo The reference to the ControllerInfo object
     * @return String The host interface data string
     */    
    private String getControllerHostInterfaceData(ControllerInfo controllerInfo)
    {
        // Writes each host interface of the controller. Controllers in slots 1 and 2 use the lists
        // cached by getHostInterfaces when those are present; otherwise a blank line and an
        // old-data note precede the controller's own host interfaces.
        Object[] messageArgs = new Object[2];
        IOInterfaceTypeData[] hostInterfaceList;
        StringBuffer returnString = new StringBuffer("");
        SCSIInterfaceInfo scsiInfo;
        FibreInterfaceInfo fibreInfo;
        
        // Slot 1 is paired with list A and slot 2 with list B, matching how getHostInterfaces
        // fills them.
        if (controllerInfo.getLocationInfo().getSlot() == 1 && m_HostInterfaceListA != null)
            hostInterfaceList = m_HostInterfaceListA;
        else
        {
            if (controllerInfo.getLocationInfo().getSlot() == 2 && m_HostInterfaceListB != null)
                hostInterfaceList = m_HostInterfaceListB;
            else
            {
                // Cached data not available.  It display an indication that the
                // old host interface data is being displayed.
                returnString.append(m_NewLine);
                appendIndentedString(returnString, SamResource.getString("PROFILE_HOST_IF_OLD_DATA"), 2);
                
                hostInterfaceList = controllerInfo.getHostInterfaces();
            }
        }
        
        // A null list writes nothing beyond the note, if any.
        if (hostInterfaceList != null)
        {
            for (int i=0; i<hostInterfaceList.length; i++)
            {            
                // The interface type is checked for each host interface.
                switch(hostInterfaceList[i].getInterfaceType().getValue())
               {
                    case 1: // SCSI
                        scsiInfo = hostInterfaceList[i].getScsi();
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_HOST_IF_SCSI"), 2);                    
                        // For SCSI host interfaces the ID line stays at level 2, the same level as
                        // the interface heading.
                        messageArgs[0] = Integer.toString(scsiInfo.getScsiID());
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_SCSI_ID"), messageArgs, 2);                    
                        break;
                    case 2: // fibre channel
                        fibreInfo = hostInterfaceList[i].getFibre();                    
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_HOST_IF_FIBRE"), 2);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getChannel());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_PORT"), messageArgs, 3);
                        
                        messageArgs[0] = idToString(fibreInfo.getLoopID());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);
                        
                        // Both the current loop ID and the hard address go through idToString.
                        messageArgs[0] = idToString(fibreInfo.getHardAddress());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_PREFERRED_ID"), messageArgs, 3);                                        
                        
                        // The port ID bytes are written with byteToString's flag set to true,
                        // unlike the world-wide names below, which use false.
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getPortId(), true);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_NL_PORT_ID"), messageArgs, 3);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getMaxSpeed() / 100);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"), messageArgs, 3);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getSpeed() / 100);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"), messageArgs, 3);

                        messageArgs[0] = SamUtilities.getInterfaceControlString(fibreInfo);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"), messageArgs, 3);
                        
                        messageArgs[0] = getLinkStatus(fibreInfo);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), messageArgs, 3);
                        
                        // Topology values 1 to 4 have their own texts; anything else shows not
                        // available.
                        switch(fibreInfo.getTopology().getValue())
                        {
                            case 4: // arbitrated public
                                messageArgs[0] = SamResource.getString("PROFILE_ARBITRATED_PUBLIC");
                                break;
                            case 3: // arbitrated private
                                messageArgs[0] = SamResource.getString("PROFILE_ARBITRATED_PRIVATE");
                                break;
                            case 2: // fabric attach
                                messageArgs[0] = SamResource.getString("PROFILE_FABRIC_ATTACH");
                                break;
                            case 1: // point to point
                                messageArgs[0] = SamResource.getString("PROFILE_POINT_TO_POINT");
                                break;
                            default:
                                messageArgs[0] = SamResource.getString("NOT_AVAILABLE");
                        }
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_TOPOLOGY"), messageArgs, 3);                    
                                     
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getPortName(), false);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_WW_PORT_NAME"), messageArgs, 3);                    
                                    
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getNodeName(), false);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_WW_NODE_NAME"), messageArgs, 3);                    
                        
                        // This pattern takes two arguments, the part text and the revision number
                        // as a string.
                        messageArgs[0] = fibreInfo.getPart();
                        messageArgs[1] = Integer.toString(fibreInfo.getRevision());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_PART"), messageArgs, 3);                    
                        break;
                }
            }
        }
        
        return returnString.toString();
    }
    
    /**
     * Obtains general controller properties used in the Controller Properties dialog.
     * @param controllerInfo - The reference to the ControllerInfo object
     */
    public static Vector getControllerProperties(ControllerInfo controllerInfo)
    {
        // Returns the controller's property lines as StringBuffers, with the location heading
        // first. A null controller or one with status value 3 returns an empty vector, and callers
        // then print nothing for it.
        Object[] messageArgs = new Object[1];
        NetInterfaceTypeData[] netInterfaceList;
        Vector profileStrings = new Vector();
        
        // There is special handling because there is no valid data after the non
        // responsive status is returned.
        if (controllerInfo == null || controllerInfo.getStatus().getValue() == 3)
          return profileStrings;
        
        // Is the controller part of the base controller tray.
        if (controllerInfo.getLocationInfo().getTrayInfo().getTrayId() == -1)
        {
            messageArgs[0] = controllerInfo.getControllerSlotName();
            profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN"),messageArgs)));                
        }
        else // A controller tray is being used.
        {
            Object[] trayMessage = new Object[2];            
            trayMessage[0] = Integer.toString(controllerInfo.getLocationInfo().getTrayInfo().getTrayId());
            trayMessage[1] = controllerInfo.getControllerSlotName();
            profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"),trayMessage)));
        }
        
        netInterfaceList = controllerInfo.getNetInterfaces();  
                
        // Starts as the none text, and each Ethernet interface (type value 1) overwrites it, so
        // the last Ethernet interface in the list is the one shown.
        messageArgs[0] = SamResource.getString("NONE");
        if (netInterfaceList.length > 0)
        {
            for (int i=0; i<netInterfaceList.length; i++)
            {
                // Ethernet interface
                if (netInterfaceList[i].getInterfaceType().getValue() == 1)
                    messageArgs[0] = convertIPAddress(netInterfaceList[i].getEthernet().getIp());  
            }
        }

        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"),messageArgs)));                

        messageArgs[0] = controllerInfo.getAppVersion();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_APPWARE_VERSION"),messageArgs)));                
        messageArgs[0] = controllerInfo.getBootVersion();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BOOTWARE_VERSION"),messageArgs)));                

        Object[] statusArgs = new Object[2];
        // Status values 1, 2 and 4 have texts; other values leave the status empty, and the second
        // status argument is always empty for controllers.
        switch (controllerInfo.getStatus().getValue())
        {
        case 1: // optimal
            statusArgs[0] = SamResource.getString("OPTIMAL");
            break;
            
        case 2: // failed
            statusArgs[0] = SamResource.getString("FAILED");
            break;
            
        case 4: // RPA parity error
            statusArgs[0] = SamResource.getString("CONTROLLER_RPA_PAR_ERR");
            break;
            
        default:
            statusArgs[0] = "";
        }
        statusArgs[1] = "";
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_STATUS"),statusArgs)));                

        if (controllerInfo.getActive())
            messageArgs[0] = SamResource.getString("ACTIVE");
        else
            messageArgs[0] = SamResource.getString("PASSIVE");
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_MODE"), messageArgs)));                     

        
        messageArgs[0] = controllerInfo.getBoardID();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_BOARD_ID"), messageArgs)));                     

        messageArgs[0] = controllerInfo.getProductID();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_ID"), messageArgs)));                     
        
        messageArgs[0] = controllerInfo.getProductRevLevel();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"), messageArgs)));                     
        
        messageArgs[0] = controllerInfo.getSerialNumber();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_SERIAL_NUMBER"), messageArgs)));                     

        messageArgs[0] = controllerInfo.getManufacturer();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_VENDOR"), messageArgs)));                     
 
        DateFormat df;        
        // Values below 1000 count as unset; otherwise the value in seconds is multiplied by 1000
        // for the Date constructor and printed as a long date in GMT, so the day shown does not
        // depend on the local time zone.
        if (controllerInfo.getManufacturerDate() < 1000L)
            messageArgs[0] = SamResource.getString("NOT_AVAILABLE");
        else
        {
            df = DateFormat.getDateInstance(DateFormat.LONG);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            messageArgs[0] = df.format(new Date(controllerInfo.getManufacturerDate() * 1000L));
        }
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_DATE_CODE"), messageArgs)));                     

        Object[] cacheProcessorArgs = new Object[2];
        // Cache and processor memory sizes are written as plain integers, in that order.
        cacheProcessorArgs[0] = Integer.toString(controllerInfo.getCacheMemorySize());
        cacheProcessorArgs[1] = Integer.toString(controllerInfo.getProcessorMemorySize());
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), cacheProcessorArgs)));                     

        return profileStrings;
    }   
    
   /**
    * This method returns the profile section string for the controllers.
    * The method will simply refer to the complete profile to obtain this
    * string if it exists, or construct it on the fly if a complete profile
    * string is not available.
    * @return String The controller section profile string
    */
    public String getControllerSectionString()
    {
        // The section is cached after the first call and returned unchanged afterwards, even if
        // the full profile is built later. It is sliced from m_ProfileString when both offsets are
        // recorded and built fresh otherwise.
        if (m_ControllerSection == null)
        {
            if (m_ProfileString != null && m_ControllerSectionStart != -1 && m_ControllerSectionEnd != -1)
                m_ControllerSection = m_ProfileString.substring(m_ControllerSectionStart, m_ControllerSectionEnd);
            else
            {
                StringBuffer sb = new StringBuffer(1024);
                appendControllerProfiles (sb);
                m_ControllerSection = sb.toString();
            }
        }
        
        return m_ControllerSection;
    }



/**
 * Return the vector of drive profiles.
 *
 *        @param  driveInfo
 *                The drive to get profiles for.
 *
 *        @return A vector containing drive profiles.
 */

    public static Vector getDriveProperties(DriveInfo driveInfo) {

        // Returns the drive's property lines, without indentation, as a mix of Strings and
        // StringBuffers; callers use toString on each. A present drive gets location, interface,
        // status and detail lines, a removed drive with status 4 gets location and status only,
        // and any other removed drive gets none.
        Object[] bindArguments = new Object[2];

        Vector vector = new Vector();

        // The location line is written for drives that are present and for removed drives with
        // status value 4, the same set appendDriveProfile keeps.
        if (driveInfo.getRemoved() == false || (driveInfo.getRemoved() &&
            driveInfo.getStatus().getValue() == 4)) {

            bindArguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
            bindArguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"), bindArguments));

        }

        if (driveInfo.getRemoved() == false) {

            FibreDriveAddressInfo[] fAddressArray;

            // Interface lines come only from present drives: drive type 1 gives channel and ID,
            // drive type 2 gives one line per fibre port followed by a path redundancy line, and
            // other types give nothing.
            switch (driveInfo.getInterfaceType().getDriveType().getValue()) {

                case 1:

                    bindArguments[0] = Integer.toString(driveInfo.getInterfaceType().getScsi().getChannel());
                    bindArguments[1] = Integer.toString(driveInfo.getInterfaceType().getScsi().getId());

                    vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"), bindArguments));

                    break;

                case 2:

                    Object[] fibreParamArray = new Object[4];

                    fAddressArray = driveInfo.getInterfaceType().getFibre();
                    for (int i = 0; i < fAddressArray.length; i++) {

                        int physicalID = fAddressArray[i].getChannel();

                        // Ports are numbered from 1 in the order getFibre returns them.
                        fibreParamArray[0] = Integer.toString(i+1);
                        fibreParamArray[1] = Integer.toString(fAddressArray[i].getChannel());
                        fibreParamArray[1] = Integer.toString(physicalID);
                        fibreParamArray[2] = idToString(fAddressArray[i].getLoopID());

                        // A null fourth argument marks the port as not degraded; it is filled only
                        // when the drive's first reserved byte is 1 and the port's channel appears
                        // in the reserved2 list, and then the status variant of the port line is
                        // written.
                        fibreParamArray[3] = null;

                        // Check to see if the channel is degraded
                        if (driveInfo.getReserved1()[0] == 1) {

                            byte[] degradedChannels = driveInfo.getReserved2();
                            for (int degradedIndex = 0; degradedIndex < degradedChannels.length; degradedIndex++) {

                                if (degradedChannels[degradedIndex] == physicalID) {

                                    fibreParamArray[3] =
                                    SamResource.getString("DEGRADED");
                                    vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID_STATUS"), fibreParamArray)));
                                    break;
                                }
                            }
                        }

                        if (fibreParamArray[3] == null) {

                            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), fibreParamArray)));
                        }
                    }

                    Object[] redundancyParamArray = new Object[1];

                    // Redundancy counts as lost when either the drive or its tray reports
                    // non-redundant access, and that combines with the reserved degraded flag into
                    // one of four texts.
                    boolean losingPathRedundancy = driveInfo.getNonRedundantAccess() || driveInfo.getLocationInfo().getTrayInfo().getNonRedundantAccess();
                    if (losingPathRedundancy && driveInfo.getReserved1()[0] == 1) {

                         redundancyParamArray[0] = SamResource.getString("PATH_REDUNDANCY_LOST_AND_DEGRADED");

                    } else if (losingPathRedundancy) {

                         redundancyParamArray[0] = SamResource.getString("PATH_REDUNDANCY_LOST");

                    } else if (driveInfo.getReserved1()[0] == 1) {

                        redundancyParamArray[0] = SamResource.getString("DEGRADED");

                    } else {

                        redundancyParamArray[0] = SamResource.getString("OK");
                    }

                    vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"), redundancyParamArray));

                    break;
            }

            // The status line below gets a fresh two-slot array for present drives.
            bindArguments = new Object[2];
        }

        if (driveInfo.getRemoved() == false || (driveInfo.getRemoved() &&
            driveInfo.getStatus().getValue() == 4)) {

            // Offline takes precedence over an impending failure, and both over the computed
            // status.
            if (driveInfo.getOffline()) {

                bindArguments[0] = SamResource.getString("OFFLINE");

            } else if (driveInfo.getPfa()) {

                bindArguments[0] = SamResource.getString("IMPENDING_FAILURE");

            } else {

                // Even values 0, 2, 4 and 6, where bit 1 is clear, read as failed; odd values 1 to
                // 7 as optimal; 8 as replaced; 16 and 20 as bypassed.
                switch (calculateDriveStatus(driveInfo)) {

                    case 0:
                    case 2:
                    case 4:
                    case 6:

                        bindArguments[0] = SamResource.getString("FAILED");
                        break;

                    case 1:
                    case 3:
                    case 5:
                    case 7:

                        bindArguments[0] = SamResource.getString("OPTIMAL");
                        break;

                    case 8:

                        bindArguments[0] = SamResource.getString("REPLACED");
                        break;

                    case 16:
                    case 20:

                        bindArguments[0] = SamResource.getString("BYPASSED");
                        break;
                }
            }

            // The uncertified marker goes into the second argument of the status line and is empty
            // otherwise.
            if (driveInfo.getUncertified()) {

                bindArguments[1] = SamResource.getString("UNCERTIFIED");
            }
            else {

                bindArguments[1] = "";
            }

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), bindArguments));
    }

        // Capacities, speed, identity, firmware, serial number, date and WWN are written only for
        // drives that are present.
        if (driveInfo.getRemoved() == false) {

            bindArguments[0] = SamResource.createCapacityString(driveInfo.getRawCapacity());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), bindArguments));

            bindArguments[0] = SamResource.createCapacityString(driveInfo.getUsableCapacity());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), bindArguments));

            bindArguments[0] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), bindArguments));

            bindArguments[0] = driveInfo.getProductID();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), bindArguments));

            bindArguments[0] = driveInfo.getManufacturer();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), bindArguments));

            bindArguments[0] = driveInfo.getSoftwareVersion();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), bindArguments));

            // The serial number is trimmed first, so one made only of spaces shows as not
            // available.
            String serialNumber = driveInfo.getSerialNumber().trim();
            if (serialNumber.length() > 0) {
                bindArguments[0] = serialNumber;
            } else {
                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            }

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), bindArguments));

            // Values below this threshold of seconds count as unset; others become a long date in
            // GMT after converting seconds to milliseconds.
            if (driveInfo.getManufacturerDate() < 476085600L) {
                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            } else {
                DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);

                format.setTimeZone(TimeZone.getTimeZone("GMT"));

                bindArguments[0] = format.format(new Date(driveInfo.getManufacturerDate() * 1000L));
            }

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), bindArguments));

            byte[] worldWideName = driveInfo.getWorldWideName();

            // A null or zero-length WWN shows as not available instead of an empty hex string.
            if (worldWideName != null && worldWideName.length != 0) {

                bindArguments[0] = SamUtilities.byteToString(worldWideName, false);
            } else {

                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            }

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), bindArguments));

        }
        return vector;
    }

    public String getDriveSectionString() {

        // Unlike the controller getter, this one has no null check on the cached string: every
        // call either slices the recorded range or rebuilds the section.
        if (m_ProfileString == null || m_DriveSectionStart == -1 || m_DriveSectionEnd == -1) {

            StringBuffer buffer = new StringBuffer();

            appendDriveProfile(buffer);

            m_DriveSection = buffer.toString();
        } else {

            m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
        }

        return m_DriveSection;
    }

    private String[] getDriveSummaryTableHeaders() {

        String[] headers = new String[6];

        headers[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
        headers[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
        headers[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");

        return headers;
    }

    /**
     * Builds one six-column row: location, status with an optional uncertified marker, raw
     * capacity, current speed, manufacturer and firmware version.
     */
    private String[] getDriveSummaryTableRow(DriveInfo driveInfo) {

        Object[] bindArguments = new Object[2];
        String[] row = new String[6];

        bindArguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
        bindArguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());

        row[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), bindArguments);

        // Uses the same grouping of calculateDriveStatus values as getDriveProperties.
        switch (calculateDriveStatus(driveInfo)) {

            case 0:
            case 2:
            case 4:
            case 6:

                row[1] = SamResource.getString("FAILED");
                break;

            case 1:
            case 3:
            case 5:
            case 7:

                row[1] = SamResource.getString("OPTIMAL");
                break;

            case 8:

                row[1] = SamResource.getString("REPLACED");
                break;

            case 16:
            case 20:

                row[1] = SamResource.getString("BYPASSED");
                break;
        }

        if (driveInfo.getUncertified()) {

            // The uncertified text is appended directly to the status with no separator added
            // here.
            row[1] += SamResource.getString("UNCERTIFIED");
        }

        // Bypassed drives have no capacity, speed, manufacturer or firmware to show
        if (calculateDriveStatus(driveInfo) == 20 || calculateDriveStatus(driveInfo) == 16) {

            row[2] = " ";
            row[3] = " ";
            row[4] = " ";
            row[5] = " ";

        } else {

            row[2] = SamResource.createCapacityString(driveInfo.getRawCapacity());
            row[3] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());
            row[4] = driveInfo.getManufacturer();
            row[5] = driveInfo.getSoftwareVersion();
        }

        return row;
    }

    /**
     * Writes the ESM's property lines, the title at level 2 and the rest at level 3, then scans
     * every component of the array for GBICs (type 8) and SFPs (type 9) whose parent type is 1 and
     * whose parent reference equals this ESM's, and writes each nested under it.
     */
    private static String getESMProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        ComponentInfo[] componentArray = storageArrayInfo.getComponentInfos();

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        Vector vector = getESMProperties(componentInfo, storageArrayInfo);

        for (int i = 0; i < vector.size(); ++i) {
             if (i == 0) {
                 appendIndentedString(profileBuffer, vector.elementAt(i).toString(), 2);
             }
             else {

                 appendIndentedString(profileBuffer, vector.elementAt(i).toString(), 3);
             }
        }

        for (int i = 0; i < componentArray.length; ++i) {

            if (componentArray[i].getComponentData().getComponentType().getValue() == 8) {

                GBICInfo gbic = componentArray[i].getComponentData().getGbic();

                // Parent type 2 GBICs belong to controllers and are written by getGbicProfile
                // instead.
                if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
                    componentInfo.getReference().equals(gbic.getParentData().getParentComponent())) {

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC"), 3);

                    bindArguments[0] = getComponentStatusString(componentArray[i].getStatus().getValue());

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments, 4);

                    bindArguments[0] = getGBICLocationString(gbic.getGbicPort().getValue());

                    // The location text is written as the whole line, with no label pattern around
                    // it.
                    appendIndentedString(profileBuffer, (String) bindArguments[0], 4);

                    bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments, 4);
                }
            }

            if (componentArray[i].getComponentData().getComponentType().getValue() == 9) {

                SFPInfo sfp = componentArray[i].getComponentData().getSfp();

                if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
                    componentInfo.getReference().equals(sfp.getParentData().getParentComponent())) {

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SFP"), 3);

                    // SFP status and details go one level deeper than the SFP heading.
                    profileBuffer.append(Profile.getSFPStatus(componentArray[i], 4));

                    profileBuffer.append(Profile.getSFPStrings(componentArray[i], 4));
                }
            }
        }

        return profileBuffer.toString();
    }

    /**
     * Returns the ESM's property lines as StringBuffers. The tray is looked up by the component's
     * tray reference and supplies the miswire, version mismatch, tray type and tray ID mismatch
     * flags shown alongside the ESM's own data.
     */
    public static Vector getESMProperties(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        Object[] bindArguments = new Object[1];
        Tray tray = storageArrayInfo.getTrayInfoFor(componentInfo.getPhysicalLocation().getTrayRef());

        Vector vector = new Vector();
        ESMInfo esmInfo = componentInfo.getComponentData().getEsm();

        vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE")));

        bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());
        // A miswire adds a space and the miswire text after the status.
        if (tray.getEsmMiswire()) {

            bindArguments[0] = new StringBuffer(String.valueOf(bindArguments[0])).append(" ").append(SamResource.getString("PROFILE_ESM_MISWIRE")).toString();
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), bindArguments)));

        bindArguments[0] = esmInfo.getSoftwareVersion();

        // A version mismatch on the tray selects a different firmware message for the same version
        // value.
        if (tray.getEsmVersionMismatch()) {

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"), bindArguments)));

        } else {

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), bindArguments)));
        }

        bindArguments[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), bindArguments)));

        bindArguments[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), bindArguments)));

        // Only trays of type 6 get a location line: slot 1 left, slot 2 right, any other slot
        // unknown.
        if (tray.getType().getValue() == 6) {

            switch (componentInfo.getPhysicalLocation().getSlot()) {

                case 1:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));

                    break;

                case 2:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));

                    break;

                default:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));

                    break;
            }
        }

        bindArguments[0] = SamResource.getString("OK");
        if (esmInfo.getNonRedundantAccess()) {

            bindArguments[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), bindArguments)));

        bindArguments[0] = esmInfo.getProductID();

        // Each text field is shown as not available when empty, and each is cast to String, so it
        // must be one.
        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), bindArguments)));

        bindArguments[0] = esmInfo.getPartNumber();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), bindArguments)));

        bindArguments[0] = esmInfo.getSerialNumber();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), bindArguments)));

        bindArguments[0] = esmInfo.getManufacturer();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), bindArguments)));

        // Dates below 1000 seconds count as unset; others are shown as a long date in GMT.
        if (esmInfo.getManufacturerDate() < 1000L) {
            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);

            format.setTimeZone(TimeZone.getTimeZone("GMT"));

            bindArguments[0] = format.format(new Date(esmInfo.getManufacturerDate() * 1000L));
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), bindArguments)));

        // On a tray ID mismatch the tray's id is written as part of the warning.
        if (tray.getTrayIDMismatch()) {

            bindArguments[0] = Integer.toString(tray.getTrayId());

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), bindArguments)));
        }

        return vector;
    }

    /**
     * GBIC port value 1 is in, 2 is out, and anything else unknown.
     */
    public static String getGBICLocationString(int gbicLocationType) {

        switch (gbicLocationType) {

            case 1:

                return SamResource.getString("PROFILE_GBIC_LOCATION_IN");

            case 2:

                return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");

            default:

                return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
        }
    }

    /**
     * GBIC type values 0 to 7 each have a text; any other value shows the unknown text.
     */
    public static String getGBICTypeString(int gbicType) {

        switch (gbicType) {

            case 0:

                return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");

            case 1:

                return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");

            case 2:

                return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");

            case 3:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");

            case 4:

                return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");

            case 5:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");

            case 6:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");

            case 7:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");

            default:

                return SamResource.getString("UNKNOWN");
        }
    }

    /**
     * Writes a GBIC's status, location and type one level deeper than indentationLevel, so a
     * caller passing 3 after its level 3 heading gets lines at level 4.
     */
    public static String getGBIGStrings(ComponentInfo componentInfo, int indentationLevel) {

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        GBICInfo gbic = componentInfo.getComponentData().getGbic();

        indentationLevel += 1;

        bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());

        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments,indentationLevel);

        bindArguments[0] = getGBICLocationString(gbic.getGbicPort().getValue());

        appendIndentedString(profileBuffer, (String) bindArguments[0],indentationLevel);

        bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments,indentationLevel);

        return profileBuffer.toString();
    }

    /**
     * Writes a GBIC only when its parent type is 2, meaning a controller; other GBICs are written
     * under their ESM or minihub and give an empty string here.
     */
    private static String getGbicProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        GBICInfo gbic = componentInfo.getComponentData().getGbic();

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        if (gbic.getParentData().getGbicParentType().getValue() == 2) {

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC"), 2);

            bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments, 3);

            ControllerGBICInfo controllerGBICInfo = gbic.getParentData().getControllerGBICInfo();

            // The parent controller is looked up and its slot name is used for the host or drive
            // GBIC line.
            bindArguments[0] = storageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController()).getControllerSlotName();

            // Controller GBIC type 1 is written as a host GBIC and type 2 as a drive GBIC; other
            // types write no line.
            switch (controllerGBICInfo.getControllerGBICType().getValue()) {

                case 1:

                    appendIndentedString(profileBuffer, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), bindArguments, 3);

                    break;

                case 2:

                    appendIndentedString(profileBuffer, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), bindArguments, 3);
            }

            appendIndentedString(profileBuffer, getGBICLocationString(gbic.getGbicPort().getValue()), 3);

            bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments, 3);
        }

        return profileBuffer.toString();
    }

/**
 * Get the list(s) of host interfaces.
 */

    public void getHostInterfaces() {

        // Fetches the host interface list for the controllers in slots 1 and 2 into
        // m_HostInterfaceListA and m_HostInterfaceListB. Controllers with status value 3 or no
        // location are skipped, a failing fetch stores null so later output falls back to the
        // controller's own data, and other slots are ignored.
        ControllerInfo[] controllerArray = m_Facade.getStorageArrayInfo().getControllerInfos();

        for (int i = 0; i < controllerArray.length; ++i) {

            if (controllerArray[i].getStatus().getValue() == 3) {

                continue;
            }

            if (controllerArray[i].getLocationInfo() == null) {

                continue;
            }

            int slot = controllerArray[i].getLocationInfo().getSlot();

            switch (slot) {

                case 1:

                    try {

                        // Any exception from the facade is caught; the list becomes null rather
                        // than keeping a value from an earlier call.
                        m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerArray[i]);

                    }
                    catch (Exception e) {

                        m_HostInterfaceListA = null;

                    }

                break;

                case 2:

                    try {

                        m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerArray[i]);

                    }
                    catch (Exception e) {

                        m_HostInterfaceListB = null;

                    }

                break;

                default:

                break;
            }
        }
    }

	/*whether a host minihub entry has been found before*/

	/**
	 * Get the profile for one host. This method will create a full profile for the <code>host</code> specified.  The
	 * profile will include the user-defined host label and, for each host port, its label, identifier and
	 * host type.
	 *
	 * @param host the <code>HostInfo</code>representation of the host for which the profile is required.
	 * @param indent the indent level specified in <code>'tabs'</code>.
	 * @return a <code>String</code> containing the formatted profile.
	 */
	private String getHostProfile(HostInfo host, int indent)
	{
		// Writes the host label line and then one line per host port attached to this host, each
		// one level deeper.
		HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();
		Object[] args = new Object[1];
		StringBuffer sb = new StringBuffer("");
		UserAssignedLabel[] hostTypes = m_Facade.getStorageArrayInfo().getHostPortType();

		// First, the host name
		args[0] = host.getHostLabel();
		// Level 2 is the top of the topology tree and uses its own resource key.
		if (indent == 2)
		{
			this.appendIndentedString(sb, SamResource.getString("PROFILE_HOST_TOPLEVEL"), (Object[])args, indent);
		}
		else
		{
			this.appendIndentedString(sb, SamResource.getString("PROFILE_HOST"), (Object[])args, indent);
		}
		indent++;

		Object[] hpArgs = new Object[3];
		// With no host types defined, a single default entry is created so that port type index 0
		// still resolves to a name.
		if (hostTypes.length == 0)
		{
			hostTypes = new UserAssignedLabel[1];
			hostTypes[0] = new UserAssignedLabel();
			hostTypes[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
		}

		// Next is all of the host ports that are attached to this host
		for (int i = 0; i < hostPorts.length; i++)
		{
			// Ports are matched by reference identity to this HostInfo.
			if (hostPorts[i].getHostInfo() == host)
			{
				hpArgs[0] = hostPorts[i].getHostPortLabel();
				hpArgs[1] = hostPorts[i].getHostPortIdentifier();
				// An index past the end of the host type list shows not available instead of a
				// name. Example: two host types and a port with index 3.
				if(hostPorts[i].getHostPortTypeIndex() < hostTypes.length){
					hpArgs[2] = HostTypeLabelTranslator.getTranslatedLabel(hostTypes[hostPorts[i].getHostPortTypeIndex()].getValue());
				} else {
				  hpArgs[2] = SamResource.getString("NOT_AVAILABLE");
				}
				this.appendIndentedString(sb, SamResource.getString("PROFILE_HOSTPORT"), (Object[])hpArgs, indent);
			}
		}

		return sb.toString();
	}
/**
	 * Convert an interface speed value to a String.
	 * @param interface_speed the interface speed value
	 * @return rt String object
	 */
	public static String getInterfaceSpeedString(int interface_speed){
		String returnString = "";
		new InterfaceSpeed();
		// Speed values 2 to 5 have their own texts; 1 and every other value map to the unknown
		// speed text.
		switch(interface_speed){
			case 1: returnString = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
					break;
			case 2: returnString = SamResource.getString("INTERFACESPEED_SPEED_1GIG");
					break;
			case 3: returnString = SamResource.getString("INTERFACESPEED_SPEED_2GIG");
					break;
			case 4: returnString = SamResource.getString("INTERFACESPEED_SPEED_4GIG");
					break;
			case 5: returnString = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
					break;
			default: returnString = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
					break;
		}
		return returnString;
	}

	/**
	 * Convert the link status of a FibreInterfaceInfo to a String.
	 * @param status data entry of type FibreInterfaceInfo
	 * @return rt String object
	 */
	public static String getLinkStatus(FibreInterfaceInfo status){
		String returnString = "";
		int s = 0;

		// Link status values 1, 2 and 3 have texts; anything else is unknown.
		switch(status.getLinkStatus().getValue()){
			case 1: returnString = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UP");
					break;
			case 2: returnString = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_DOWN");
					break;
			case 3: returnString = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_FAILED");
					break;
			default: returnString = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UNKNOWN");
					break;
		}
		return returnString;
	}

	/**
	 * Gets the LUN mapping profile. This method will create a full profile for
	 * all LUN (Logical Unit Number) to Volume mappings without regard to
	 * host groups.
	 *
	 * @return a <code>String</code> containing the formatted profile.
	 */
	private String getLunMappingsProfile()
	{
		// Writes one line per LUN mapping, ordered by compareLunMappings, with the volume label,
		// LUN and the host, cluster or default group it is mapped to.
		LunMappingInfo[] lunMappings = m_Facade.getStorageArrayInfo().getLunMappingInfos();
		Object[] fmtArgs = new Object[3]; // 0 - volume label, 1 - LUN, 2 - host label/cluster
		StringBuffer sb = new StringBuffer("");
		Vector sorted = new Vector();

		// Insertion sort of the mappings, ordered by compareLunMappings.
		for (int i = 0; i < lunMappings.length; i++)
		{
			int j = 0;
			// Insertion sort: a mapping goes before the first entry that compares greater; since
			// equal labels never compare below zero, equal labels keep their original order.
			for (j = 0; j < sorted.size(); j++)
			{
				if (compareLunMappings(lunMappings[i], (LunMappingInfo)sorted.elementAt(j)) < 0)
				{
					sorted.insertElementAt(lunMappings[i], j);
					break;
				}
			}
			if (j == sorted.size())
			{
				sorted.addElement(lunMappings[i]);
			}
		}

		for (int i = 0; i < sorted.size(); i++)
		{
				LunMappingInfo m = (LunMappingInfo)sorted.elementAt(i);

				switch (m.getMappingType())
				{
					case 0:
						fmtArgs[0] = SamResource.getString("GHOST_VOLUME");
						break;
					case 1:
						fmtArgs[0] = m.getVolumeInfo().getUserAssignedLabel();
						// fmtArgs[0] is first set to the raw label and then replaced by the label
						// formatted through the volume pattern, reusing the same array as the
						// pattern's arguments.
						fmtArgs[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), (Object[])fmtArgs);
						break;
					case 2:
						fmtArgs[0]= SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
					break;
					case 3:
						fmtArgs[0] = m.getSnapshotVolumeInfo().getUserAssignedLabel();
						fmtArgs[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), (Object[])fmtArgs);
						break;
					default:
						fmtArgs[0] = "";
						fmtArgs[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), (Object[])fmtArgs);
						break;
				}
				// The LUN is converted to a string, so MessageFormat writes it without digit
				// grouping.
				fmtArgs[1] = Integer.toString(m.getLun());

				// If the topology element is null, then this mapping is mapped to the default group,
				// otherwise it is mapped to a specific cluster or host.
				TopologyElement te = m.getTopologyElement();
				// A null topology element means the default group, and its pattern gets a null
				// third argument; clusters and hosts supply their labels, and any other
				// TopologyElement type writes no line.
				if (te == null)
				{
					fmtArgs[2] = null;
					this.appendIndentedString(sb, SamResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER"), (Object[])fmtArgs, 2);
				}
				else if (te instanceof ClusterInfo)
				{
					fmtArgs[2] = ((ClusterInfo)te).getClusterLabel();
					this.appendIndentedString(sb, SamResource.getString("PROFILE_LUN_MAPPING_CLUSTER"), (Object[])fmtArgs, 2);
				}
				else if (te instanceof HostInfo)
				{
					fmtArgs[2] = ((HostInfo)te).getHostLabel();
					this.appendIndentedString(sb, SamResource.getString("PROFILE_LUN_MAPPING_HOST"), (Object[])fmtArgs, 2);
				}
		}

		return sb.toString();
	}

	private static String getMinihubProfile(ComponentInfo component, StorageArrayInfo info){

		// Writes the minihub's own lines starting at indent 3, then every GBIC (type 8) and SFP
		// (type 9) component whose parent type is 1 and whose parent reference equals this
		// minihub's, nested beneath it.
		ComponentInfo[] components = info.getComponentInfos();
		StringBuffer sb = new StringBuffer("");
		MinihubInfo minihub = component.getComponentData().getMinihub();
		sb.append(Profile.getMinihubStrings(component,info,3));

		// Host minihubs (type 1) and all other minihubs are scanned the same way for child GBICs
		// and SFPs.
		if(minihub.getMinihubData().getMinihubType().getValue() ==1){
			for(int i=0;i<components.length;i++){
				if(components[i].getComponentData().getComponentType().getValue() == 8){
					GBICInfo gbic = components[i].getComponentData().getGbic();
					if(gbic.getParentData().getGbicParentType().getValue() == 1){
						if(component.getReference().equals(gbic.getParentData().getParentComponent())){
							appendIndentedString(sb,SamResource.getString("PROFILE_GBIC"),3);
							// getGBIGStrings adds one level itself, so the GBIC details land at
							// level 4 under the level 3 heading.
							sb.append(getGBIGStrings(components[i],3));
						}
					}
				} else if(components[i].getComponentData().getComponentType().getValue() == 9){
					SFPInfo sfp = components[i].getComponentData().getSfp();
					if(sfp.getParentData().getSfpParentType().getValue() == 1){
						if(component.getReference().equals(sfp.getParentData().getParentComponent())){
							appendIndentedString(sb,SamResource.getString("PROFILE_SFP"),3);
							sb.append(getSFPStatus(components[i],4));
							sb.append(getSFPStrings(components[i],4));
						}
					}

				}
			}
		} else {
			for(int i=0;i<components.length;i++){
				if(components[i].getComponentData().getComponentType().getValue() == 8){
					GBICInfo gbic = components[i].getComponentData().getGbic();
					if(gbic.getParentData().getGbicParentType().getValue() == 1){
						if(component.getReference().equals(gbic.getParentData().getParentComponent())){
							appendIndentedString(sb,SamResource.getString("PROFILE_GBIC"),3);
							sb.append(getGBIGStrings(components[i],3));
						}
					}
				} else if(components[i].getComponentData().getComponentType().getValue() == 9){
					SFPInfo sfp = components[i].getComponentData().getSfp();
					if(sfp.getParentData().getSfpParentType().getValue() == 1){
						if(component.getReference().equals(sfp.getParentData().getParentComponent())){
							appendIndentedString(sb,SamResource.getString("PROFILE_SFP"),3);
							sb.append(getSFPStatus(components[i],4));
							sb.append(getSFPStrings(components[i],4));
						}
					}

				}
			}
		}

		return sb.toString();
	}

	/**
	 * Convert a minihub component to a String of status, data rates, location, serial number,
	 * part number, vendor name and date code.
	 * @param component the minihub component
	 * @param storageArrayInfo the storage array the minihub belongs to
	 * @param startingIndent the indent level for the minihub properties
	 * @return rt String object
	 */
	public static String getMinihubStrings(ComponentInfo component, StorageArrayInfo storageArrayInfo, int startingIndent){
		// Writes one minihub: a heading at level 2, whatever startingIndent is, then status, data
		// rates, location, serial number, part number, vendor and date at startingIndent.
		StringBuffer sb = new StringBuffer("");
		MinihubInfo minihub = component.getComponentData().getMinihub();
		Object[] minihubData = new Object[2];
		// Type 1 minihubs take the host heading and a location made of the parent controller's
		// slot name and the channel; the parent controller must resolve, since its slot name is
		// read directly.
		if(minihub.getMinihubData().getMinihubType().getValue() ==1){
			appendIndentedString(sb,SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"),2);
			minihubData[0] = Profile.getComponentStatusString(component.getStatus().getValue());
			appendIndentedString(sb,SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"),minihubData,startingIndent);
			minihubData[0] = Profile.getInterfaceSpeedString(minihub.getMaxSpeed().getValue());
			appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"),minihubData,startingIndent);
			minihubData[0] = Profile.getInterfaceSpeedString(minihub.getCurrentSpeed().getValue());
			appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"),minihubData,startingIndent);
			minihubData[0] = storageArrayInfo.getControllerInfoFor(minihub.getMinihubData().getParentController()).getControllerSlotName();
			minihubData[1] = Integer.toString(minihub.getChannel());
			appendIndentedString(sb, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"),minihubData,startingIndent);
			// The first type 1 minihub formatted in the life of the class stores this buffer's
			// current length in the static insertPoint; later calls leave it unchanged.
			if(!hostMinihubFoundBefore){
				insertPoint = sb.length();
				hostMinihubFoundBefore = true;
			}

		} else {
			appendIndentedString(sb,SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"),2);
			minihubData[0] = Profile.getComponentStatusString(component.getStatus().getValue());
			appendIndentedString(sb,SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"),minihubData,startingIndent);
			minihubData[0] = Profile.getInterfaceSpeedString(minihub.getMaxSpeed().getValue());
			appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"),minihubData,startingIndent);
			minihubData[0] = Profile.getInterfaceSpeedString(minihub.getCurrentSpeed().getValue());
			appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"),minihubData,startingIndent);
			// Drive minihubs show only the channel number as their location.
			minihubData[0] = Integer.toString(minihub.getChannel());
			if(((String)minihubData[0]).length() == 0) {minihubData[0] = SamResource.getString("NOT_AVAILABLE");}
			appendIndentedString(sb, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"),minihubData,startingIndent);
		}

		minihubData[0] = minihub.getSerialNumber();
		if(((String)minihubData[0]).length() == 0) {minihubData[0] = SamResource.getString("NOT_AVAILABLE");}
		appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"),minihubData,startingIndent);
		minihubData[0] = minihub.getPartNumber();
		if(((String)minihubData[0]).length() == 0) {minihubData[0] = SamResource.getString("NOT_AVAILABLE");}
		appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_PART_NUMBER"),minihubData,startingIndent);
		minihubData[0] = minihub.getVendorName();
		if(((String)minihubData[0]).length() == 0) {minihubData[0] = SamResource.getString("NOT_AVAILABLE");}
		appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_VENDOR"),minihubData,startingIndent);

		// Dates below 1000 seconds count as unset; others become a long date in GMT.
		if(minihub.getManufacturerDate() < 1000L) {
			minihubData[0] = SamResource.getString("NOT_AVAILABLE");
		}
		else {
			DateFormat timeWelder = DateFormat.getDateInstance(DateFormat.LONG);
			timeWelder.setTimeZone(TimeZone.getTimeZone("GMT"));
			minihubData[0] = timeWelder.format(new Date(minihub.getManufacturerDate() * 1000L));
		}
		appendIndentedString(sb, SamResource.getString("PROFILE_MINIHUB_DATE_CODE"),minihubData,startingIndent);

		return sb.toString();
	}

	/**
	 * Get the profile for a mirror relationship.  This method will create a full profile for the
	 * <code>mirrorPair</code> specified.  The profile will include the primary and secondary volumes
	 * in the mirror relationship, and various properties for both volumes.
	 *
	 * @param broker the <code>ServiceBroker</code> used to look up the remote storage array name, may be null.
	 * @param storageArrayInfo the <code>StorageArrayInfo</code> to which the mirrored pair belongs.
	 * @param mirrorInfo the <code>MirrorProxyVolumeInfo</code> representation of the mirror
	 * relationship.
	 * @return a <code>String</code> containing the formatted profile.
	 */
	public static String getMirrorProfile(ServiceBroker broker,
					      StorageArrayInfo storageArrayInfo,
					      MirrorProxyVolumeInfo mirrorInfo)
	{
		// Writes one mirror pair: names, status, then a primary block and a secondary block. Which
		// side is local follows the local role: role 0 makes the local base volume the primary,
		// role 1 makes the remote volume the primary. Sizes and priorities start at -1 so that
		// getMirrorVolumeInfoString shows not available for any value never set.
		Object[] mirrorPairData = new Object[2];
		StringBuffer sb = new StringBuffer("");

		String remoteVolumeLabel = null;
		String primaryVolumeName = null;

		String remoteVolumeWwn = null;
		String primaryVolumeWwn = null;

		long maxSizeOfElement = -1;
		long primarySize = -1;
		long secondarySize = -1;

		int primaryPriority = -1;
		int remotePriority = -1;

		String primaryPartnerName = null;
		String remotePartnerName = null;
		int inactiveWlc = 0;
		Object baseVolumeInfo = mirrorInfo.getBaseVolumeInfo();
		MirrorProxyRole mirrorPairRole = mirrorInfo.getLocalRole();
		long sizeVol;

		sizeVol = mirrorInfo.getUsableCapacity();
		RemoteVolumeState partnerState = mirrorInfo.getRemoteVolumeInfo().getRemoteVolState();

		// Remote states 1, 2, 3 and 5 mark the partner as inactive; the remote side's block is
		// then replaced by unresponsive-volume lines.
		if (partnerState.getValue()==2 ||
		    partnerState.getValue()==3 ||
		    partnerState.getValue()==1  ||
		    partnerState.getValue()==5)
		{
			inactiveWlc=1;
		}

		// Role 0: the local side is primary. A ghost base volume supplies its WWN text as both
		// name and WWN, and its size stays -1.
		if(mirrorPairRole.getValue() == 0) {

			// set primary data
			if(baseVolumeInfo instanceof GhostVolumeInfo) {
				GhostVolumeInfo ghostInfo = (GhostVolumeInfo)baseVolumeInfo;
				primaryVolumeName = ghostInfo.getWorldWideNameString();
				mirrorPairData[0] = primaryVolumeName;
				primaryVolumeWwn = primaryVolumeName;
				primaryPriority = mirrorInfo.getLocalPriority().getValue();
				primaryPartnerName = storageArrayInfo.getUserAssignedLabel();

			}
			else {
				VolumeInfo volumeInfo = (VolumeInfo)baseVolumeInfo;
				primaryVolumeName = volumeInfo.getUserAssignedLabel();
				mirrorPairData[0] = primaryVolumeName;
				primaryVolumeWwn = SamUtilities.byteToString(volumeInfo.getWorldWideName(), false);
				primarySize = volumeInfo.getCapacity();
				primaryPriority = mirrorInfo.getLocalPriority().getValue();
				primaryPartnerName = storageArrayInfo.getUserAssignedLabel();
			}

			// set secondary data
			remoteVolumeLabel = mirrorInfo.getRemoteUserLabel();
			mirrorPairData[1] = remoteVolumeLabel;
			remoteVolumeWwn = SamUtilities.byteToString(mirrorInfo.getRemoteVolWWN(), false);
			secondarySize = mirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
			remotePriority = mirrorInfo.getPeerPriority().getValue();
			// The remote array's name is looked up through the broker by the remote array's WWN;
			// without a broker or a match the not-available text is used, and a null or empty name
			// from the broker becomes the unnamed text.
			byte[] uuid = mirrorInfo.getRemoteSAID();
			if (broker != null && broker.getDeviceWithWWN(uuid) != null)
			{
				remotePartnerName = broker.getDeviceName(broker.getDeviceWithWWN(uuid));
			}
			else
			{
				remotePartnerName = SamResource.getString("NOT_AVAILABLE");
			}

			// If the broker returned no name, set the name to unnamed.
			if (remotePartnerName == null || remotePartnerName.equals(""))
			{
				remotePartnerName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
			}
		}
		else if (mirrorPairRole.getValue() == 1) {
			// When reporting on SECONDARY mirror pairs, the primary volume is
			// shown as the first entry in the profile.

			// primary data comes from the remote side
			primaryVolumeName = mirrorInfo.getRemoteUserLabel();
			mirrorPairData[0] = primaryVolumeName;
			primaryVolumeWwn = SamUtilities.byteToString(mirrorInfo.getRemoteVolWWN(), false);
			primarySize = mirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
			primaryPriority = mirrorInfo.getPeerPriority().getValue();
			byte[] uuid = mirrorInfo.getRemoteSAID();
			if (broker != null && broker.getDeviceWithWWN(uuid) != null)
			{
				primaryPartnerName = broker.getDeviceName(broker.getDeviceWithWWN(uuid));
			}
			else
			{
				primaryPartnerName = SamResource.getString("NOT_AVAILABLE");
			}

			// If the broker returned no name, set the name to unnamed.
			if (primaryPartnerName == null || primaryPartnerName.equals(""))
			{
				primaryPartnerName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
			}

			// set secondary data
			if(baseVolumeInfo instanceof GhostVolumeInfo) {
				GhostVolumeInfo ghostInfo = (GhostVolumeInfo)baseVolumeInfo;
				remoteVolumeLabel = ghostInfo.getWorldWideNameString();
				mirrorPairData[1] = remoteVolumeLabel;
				remoteVolumeWwn = remoteVolumeLabel;
				remotePriority = mirrorInfo.getLocalPriority().getValue();
				remotePartnerName = storageArrayInfo.getUserAssignedLabel();
			}
			else {
				VolumeInfo volumeInfo = (VolumeInfo)baseVolumeInfo;
				remoteVolumeLabel = volumeInfo.getUserAssignedLabel();
				mirrorPairData[1] = remoteVolumeLabel;
				remoteVolumeWwn = SamUtilities.byteToString(volumeInfo.getWorldWideName(), false);
				secondarySize = volumeInfo.getCapacity();
				remotePriority = mirrorInfo.getLocalPriority().getValue();
				remotePartnerName = storageArrayInfo.getUserAssignedLabel();
			}


		}
		else {
			// For any other role the names stay null and sizes -1, and a trace at level 64 records
			// the base volume.
			Trace.println(64, "Array Profile - invalid mirror role for volume -- ");
			Trace.println(64, baseVolumeInfo.toString());
		}

		appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), (Object[])mirrorPairData, 1);

		// Output mirror pair status
		switch (mirrorInfo.getLocalMirrorStatus().getValue()) {
			case 0:
				mirrorPairData[0] = SamResource.getString("MIRROR_STATUS_OPTIMAL");
				break;
			case 2:
				mirrorPairData[0] = SamResource.getString("MIRROR_STATUS_SYNCHRONIZING");
				break;
			case 1:
				mirrorPairData[0] = SamResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
				break;
			default:
				mirrorPairData[0] = SamResource.getString("NOT_AVAILABLE");
				break;
		}
		appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_STATUS"), (Object[])mirrorPairData, 1);

		// When the local side is secondary and the partner is inactive, the primary, being remote,
		// gets only its name, WWN and array name as unresponsive lines. Example: role 1 with
		// remote state 3 prints those three lines for the primary and the full block for the local
		// secondary.
		if(inactiveWlc ==1 && mirrorPairRole.getValue() == 1) {
			mirrorPairData[0] = primaryVolumeName;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), (Object[])mirrorPairData, 2);
			mirrorPairData[0] = primaryVolumeWwn;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), (Object[])mirrorPairData, 3);
			mirrorPairData[0] = primaryPartnerName;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), (Object[])mirrorPairData, 3);
		}
		else
		{
			mirrorPairData[0] = primaryVolumeName;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), (Object[])mirrorPairData, 2);
			// Both blocks pass the mirror's usable capacity as the second size, so the primary and
			// secondary show the same usable figure.
			sb.append(Profile.getMirrorVolumeInfoString(0,
								    primaryVolumeWwn,
								    primarySize,
								    sizeVol,
								    primaryPriority,
								    primaryPartnerName));
		}

		// The same substitution for the secondary when the local side is primary and the partner
		// is inactive.
		if(inactiveWlc ==1 && mirrorPairRole.getValue() == 0) {
			mirrorPairData[0] = remoteVolumeLabel;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), (Object[])mirrorPairData, 2);
			mirrorPairData[0] = remoteVolumeWwn;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), (Object[])mirrorPairData, 3);
			mirrorPairData[0] = remotePartnerName;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), (Object[])mirrorPairData, 3);

		}
		else
		{
			mirrorPairData[0] = remoteVolumeLabel;
			appendIndentedString(sb, SamResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"), (Object[])mirrorPairData, 2);
			sb.append(Profile.getMirrorVolumeInfoString(1,
								    remoteVolumeWwn,
								    secondarySize,
								    sizeVol,
								    remotePriority,
								    remotePartnerName));
		}


		return sb.toString();
	}

	private String[] getMirrorRepositorySummaryTableHeaders()
	{
		String[] vhts = new String[5];

		vhts[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
		vhts[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
		vhts[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
		vhts[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
		vhts[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

		return vhts;
	}


    

    /**
     * Helper function that makes a single row of a summary table row for mirror repository volumes.
     * This table displays the information contained in the VolumeInfo argument
     *
     * @param info contains capacity and RAID level info
     * @return the entry for the summary table
     */
    private String[] getMirrorRepositorySummaryTableRow(VolumeInfo info)
    {
        // Builds one five-column row for a mirror repository volume: label, status, capacity, RAID
        // level text and volume group sequence number.
        String [] row = new String[5];
        Object[] args = new Object[1];        
        
        row[0] = info.getUserAssignedLabel();
        
        // Offline takes precedence over the status value, which otherwise maps 1 to 4 to texts and
        // anything else to not available.
        if (info.getOffline())
        {
            row[1] = SamResource.getString("OFFLINE");
        }
        else
        {
            // get volume status
            final int volumeStatus = info.getStatus().getValue();
    
            switch (volumeStatus)
            {
                case 1:
                    row[1] = SamResource.getString("OPTIMAL");
                    break;
                
                case 2:
                    row[1] = SamResource.getString("DEGRADED");
                    break;
                    
                case 3:
                    row[1] = SamResource.getString("FAILED");
                    break;
                    
                case 4:
                    row[1] = SamResource.getString("IMPAIRED");
                    break;
                
                default:
                    row[1] = SamResource.getString("NOT_AVAILABLE");
                    break;
            }
        }
        
        row[2] = SamResource.createCapacityString(info.getCapacity());

        args[0] = Integer.toString(info.getRaidLevel().getValue());
        row[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
        
        row[4] = Integer.toString(info.getVolumeGroupInfo().getSequenceNum());
        
        return row;
    }      
    
    /**
     * Get the profile for information about the mirror relationships on the storage array.
     *
     * @return the profile for information about the mirror relationships on the storage array
     */
    public String getMirrorSectionString()
    {
        // Slices the recorded range when the full profile exists with both mirror offsets set;
        // otherwise rebuilds, and either way the field is overwritten on every call.
        if (m_ProfileString != null && m_MirrorSectionStart != -1 && m_MirrorSectionEnd != -1)
        {
            m_MirrorSection = m_ProfileString.substring (m_MirrorSectionStart, m_MirrorSectionEnd);
        }
        else
        {
            StringBuffer tmp = new StringBuffer();
            appendMirrorProfile (tmp);
            m_MirrorSection = tmp.toString();
        }
        return m_MirrorSection;
    }
    
    /**
     * Get a string describing the specified mirror volume.
     *
     * @param side the side of the mirror (0 primary, 1 secondary)
     * @param wwName the world-wide name of the volume
     * @param capacity the configured capacity of the volume
     * @param usableCapacity the actual usable capacity of the volume
     * @param priority the synchronization priority
     * @param arrayLabel the label of the corresponding array
     * @return a string describing the specified mirror volume
     */
    private static String getMirrorVolumeInfoString (int side, String wwName, long capacity, long usableCapacity, int priority, String arrayLabel)
    {
        // Writes four level 3 lines for one side of a mirror: WWN, configured and usable capacity,
        // synchronization priority and array label.
        StringBuffer temp = new StringBuffer ("");
        Object[] args = new Object[2];

        args[0] = wwName;
        appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_WW_NAME"), args, 3);
        // Negative capacities, the -1 left by getMirrorProfile for unknown sizes, show as not
        // available.
        if (capacity < 0)
        {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            args[0] = SamResource.createCapacityString(capacity);
        }
        
        if (usableCapacity < 0)
        {
            args[1] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            args[1] = SamResource.createCapacityString(usableCapacity);
        }
        appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY"), args, 3);

        // Priorities 0 to 4 have their own texts, 5 the unknown text, and any other value,
        // including the initial -1, shows not available.
        switch (priority)
        {
            case 0:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;
            case 1:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;
            case 2:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;
            case 3:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;
            case 4:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;
            case 5:
                args[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_UNKNOWN");
                break;
            default:
                args[0] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY"), args, 3);

        args[0] = arrayLabel;
        // Side 0 uses the primary array label and 1 the secondary; any other side writes a bare
        // not-available line without the label.
        switch (side)
        {
            case 0:
                appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_PRIMARY_ARRAY"), args, 3);
                break;
            case 1:
                appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_SECONDARY_ARRAY"), args, 3);
                break;
            default:
                appendIndentedString (temp, SamResource.getString("NOT_AVAILABLE"), 3);
                break;
        }
        
        return temp.toString();
    }
    
    /**
     * Get the profile for information about missing volumes on the storage array.
     * 
     * @return the profile for information about missing volumes on the storage array
     */
    public String getMissingVolumeSectionString()
    {
        // Slices when both offsets are set, otherwise rebuilds. getProfileString records these
        // offsets only when missing volumes exist, so with none this getter builds the zero-count
        // section itself.
        if (m_ProfileString != null && m_MissingVolumeSectionStart != -1 && m_MissingVolumeSectionEnd != -1)
        {
            m_MissingVolumeSection = m_ProfileString.substring (m_MissingVolumeSectionStart, m_MissingVolumeSectionEnd);
        }
        else
        {
            StringBuffer tmp = new StringBuffer();
            appendMissingVolumeProfile (tmp);
            m_MissingVolumeSection = tmp.toString();
        }
        return m_MissingVolumeSection;
    }
    
    /**
     * Get the NVSRAM host type table.
     * 
     * @return the NVSRAM host type table
     */
    public String getNVSRAMHostTypeTable()
    {
        // Writes the host type table: a heading, then for each host type index an entry line
        // marked as default for the default index, the translated name, and an AVT line when
        // host-specific values cover that index. Example: three types with default index 1 gives
        // entries 0, 1 and 2, with only entry 1 carrying the default marker.
        int defaultHostPortTypeIndex    = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
        Object[] args                   = new Object[2];
        String zeroOut                  = "";
        StringBuffer tmp;
        tmp                             = new StringBuffer ("");
        
        UserAssignedLabel[] hostPortType    = m_Facade.getStorageArrayInfo().getHostPortType();
        HostSpecificValues[] hostSpecificVals = m_Facade.getStorageArrayInfo().getHostSpecificVals();
        // With no host types a single default entry is created, as in getHostProfile, so the table
        // has at least one row.
        if (hostPortType.length == 0)
        {
            hostPortType = new UserAssignedLabel[1];
            hostPortType[0] = new UserAssignedLabel();
            hostPortType[0].setValue (HostTypeLabelTranslator.getBytes (SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
        }
        
        appendIndentedString (tmp, SamResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER"), 1);
        
        for (int i = 0; i < hostPortType.length; i++)
        {
            if (i != defaultHostPortTypeIndex)
            {
                args[1] = zeroOut;
            }
            else
            {
                args[1] = SamResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");
            }
            
            args[0] = Integer.toString (i);
            appendIndentedString (tmp, SamResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY"), args, 2);
            
            // The translated name is trimmed, and a blank result falls back to the default host
            // port type text.
            args[0] = (HostTypeLabelTranslator.getTranslatedLabel (hostPortType[i].getValue())).trim();
            if (args[0].toString().length() == 0)
            {
                args[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
            }
            appendIndentedString (tmp, SamResource.getString("PROFILE_HOSTTYPE_NAME"), args, 3);

            // The AVT line is written only when the host-specific values array is not null and has
            // an entry at this index.
            if (hostSpecificVals != null && i < hostSpecificVals.length)
            {
                if (hostSpecificVals[i].getAutoLUNTransfer())
                    appendIndentedString (tmp, SamResource.getString("PROFILE_AVT_ENABLED"), 3);
                else
                    appendIndentedString (tmp, SamResource.getString("PROFILE_AVT_DISABLED"), 3);
            }
            
        }
        return tmp.toString();
    }
    
    /**
     * Get a string describing the partitioning of the storage array.
     *
     * @return a string describing the partitioning of the storage array
     */
    public String getPartitionSectionString()
    {
        // Slices when both offsets are set, otherwise rebuilds; the field is overwritten on every
        // call.
        if (m_ProfileString != null && m_PartitionSectionStart != -1 && m_PartitionSectionEnd != -1)
        {
            m_PartitionSection = m_ProfileString.substring (m_PartitionSectionStart, m_PartitionSectionEnd);
        }
        else
        {
            StringBuffer tmp = new StringBuffer();
            appendPartitionProfile (tmp);
            m_PartitionSection = tmp.toString();
        }
        return m_PartitionSection;
    }
    
    /**
     * Get a profile string for a specific power supply.
     * 
     * @param ci the specific component
     * @return a string that contains the power supply information
     */
    public static String getPowerSupplyProfile(ComponentInfo ci)
    {
        // Writes a power supply's heading and status, then its part number, serial number, vendor
        // and date lines only when at least one of them holds data; with all strings empty and a
        // date of 0 only the heading and status appear.
        StringBuffer powerBuffer    = new StringBuffer ("");
        StringBuffer powerDetail    = new StringBuffer ("");
        Object[] args               = new Object[1];
        boolean hasData             = false;
    
        PowerSupplyInfo psi = ci.getComponentData().getPowerSupply();
        appendIndentedString (powerBuffer, SamResource.getString("PROFILE_POWERSUPPLY"), 2);
        
        args[0] = getComponentStatusString(ci.getStatus().getValue());
        appendIndentedString (powerBuffer, SamResource.getString("PROFILE_POWERSUPPLY_STATUS"), args, 3);
        
        args[0] = psi.getPartNumber();
        if (((String)args[0]).length() > 0)
            hasData = true;
        appendIndentedString (powerDetail, SamResource.getString("PROFILE_POWERSUPPLY_PART_NUMBER"), args, 3);
        
        args[0] = psi.getSerialNumber();
        if (((String)args[0]).length() > 0)
            hasData = true;
        appendIndentedString (powerDetail, SamResource.getString("PROFILE_POWERSUPPLY_SERIAL_NUMBER"), args, 3);
        
        args[0] = psi.getVendorName();
        if (((String)args[0]).length() > 0)
            hasData = true;
        appendIndentedString (powerDetail, SamResource.getString("PROFILE_POWERSUPPLY_VENDOR"), args, 3);
        
        long manDate = psi.getManufacturerDate();
        
        // Any positive date counts as data, but the date line itself uses a threshold of 1000
        // seconds, so a date of 500 causes the detail lines to be written with the date shown as
        // not available.
        if (manDate > 0)
        {
            hasData = true;
        }
        
        if (manDate < 10*100)  // less than 1000 seconds after the unix epoch counts as unset
        {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            DateFormat df = DateFormat.getDateInstance (DateFormat.LONG);
            df.setTimeZone(
                TimeZone.getTimeZone("GMT")
                );
            // Seconds times 10 times 100 is seconds times 1000, the milliseconds the Date
            // constructor takes.
            args[0] = df.format(new Date(manDate * 10 * 100));
        }
        appendIndentedString (powerDetail, SamResource.getString("PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE"), args, 3);
                
        if (hasData == true)
        {
            powerBuffer.append ((Object) powerDetail);
        }
        
        return powerBuffer.toString();
    }
    
    /**
     * Get the entire contents of the profile.
     *
     * @return the contents of the profile
     */
    public String getProfileString()
    {
        // Builds the whole profile once and returns the same string afterwards; nothing clears
        // m_ProfileString, so later changes in the array do not show until a new Profile is made.
        if (m_ProfileString != null)
        {
            return m_ProfileString;
        }
        else
        {
            StringBuffer readBuffer = new StringBuffer ("");
            
            // The ghost volume list is read first to decide whether the missing volumes section
            // appears at all.
            GhostVolumeInfo[] ghostList = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

            // Each section is bracketed by reading the buffer length before and after its append
            // call, so the section getters can slice the same text back out with substring.
            m_SummarySectionStart = readBuffer.length();
            appendSummarySection (readBuffer);
            m_SummarySectionEnd = readBuffer.length();

            m_ControllerSectionStart = readBuffer.length();
            appendControllerProfiles (readBuffer);
            m_ControllerSectionEnd = readBuffer.length();
            
            m_VolumeGroupSectionStart = readBuffer.length();
            appendVolumeGroupSection (readBuffer);
            m_VolumeGroupSectionEnd = readBuffer.length();
            
            m_VolumeSectionStart = readBuffer.length();
            appendVolumeProfiles (readBuffer);
            m_VolumeSectionEnd = readBuffer.length();
            
            // The repository offsets span both the mirror repository and the snapshot repository
            // parts.
            m_RepositorySectionStart = readBuffer.length();
            appendMirrorRepositoryProfile (readBuffer);
            appendSnapshotRepositoryProfile (readBuffer);
            m_RepositorySectionEnd = readBuffer.length();
            
            m_SnapshotSectionStart = readBuffer.length();
            appendSnapshotProfile (readBuffer);
            m_SnapshotSectionStart = readBuffer.length();
            
            // Missing volumes appear only when ghost volumes exist; without them their offsets
            // stay -1.
            if (ghostList.length > 0)
            {
                m_MissingVolumeSectionStart = readBuffer.length();
                appendMissingVolumeProfile (readBuffer);
                m_MissingVolumeSectionEnd = readBuffer.length();
            }
            
            m_MirrorSectionStart = readBuffer.length();
            appendMirrorProfile (readBuffer);
            m_MirrorSectionStart = readBuffer.length();
            
            m_DriveSectionStart = readBuffer.length();
            appendDriveProfile (readBuffer);
            m_DriveSectionStart = readBuffer.length();
            
            m_TraySectionStart = readBuffer.length();
            appendTrayProfile (readBuffer);
            m_TraySectionStart = readBuffer.length();
            
            m_PartitionSectionStart = readBuffer.length();
            appendPartitionProfile (readBuffer);
            m_PartitionSectionStart = readBuffer.length();
            
            // Sections follow in this order: summary, controllers, volume groups, standard
            // volumes, repositories, snapshots, missing volumes, mirrors, drives, trays,
            // partitions.
            m_ProfileString = readBuffer.toString();
            return m_ProfileString;
        }
    }
    
    /**
     * Get the repository information for a given volume.
     *
     * @param info this volume's info
     * @return a string describing the repository volume's info
     */
    public String getRepositoryProfile (VolumeInfo info)
    {
        // Writes one snapshot repository volume: the label at level 1, then base and additional
        // properties, percent used, warning threshold, full policy, associated base volume and
        // associated snapshot at level 2.
        Object[]          args = new Object[1];
        StringBuffer tempBuffer = new StringBuffer ("");
        RepositoryFullPolicy     repFullPolicy = null;
        Object                   baseVol = null;
        SnapshotVolumeInfo       repSnapInfo = null;
        double                   capacityUsed = 0;
        CapacityConverter capacityConverter = new CapacityConverter();
        
        args[0] = info.getUserAssignedLabel();
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY"), args, 1);
        
        Vector stringInfo = getVolumeBaseProperties (info);
        for (int j = 0; j < stringInfo.size(); j++)
            appendIndentedString (tempBuffer, stringInfo.elementAt(j).toString(), 2);
        
        stringInfo = getAdditionalVolumeProperties (info);
        for (int j = 0; j < stringInfo.size(); j++)
            appendIndentedString (tempBuffer, stringInfo.elementAt(j).toString(), 2);
        
        // Usage comes from the last fetched utilization list; if getRepositoryUtilizationList has
        // not run or failed, or no entry matches, the not-available text is shown.
        Long repUsed = getRepositoryUtilization (info);
        if (repUsed != null)
        {
            // Percent used is computed in long arithmetic before the cast, so it truncates: usage
            // 250 on capacity 1000 gives 25000 / 1000 = 25, and 999 gives 99.
            capacityUsed = (double)(repUsed.longValue() * 100 / info.getCapacity());
            args[0] = Integer.toString((int)capacityUsed);
        }
        else
            args[0] = SamResource.getString("NOT_AVAILABLE");

        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_CAPACITY_USED"), args, 2);

        // The snapshot owning this repository is looked up by the repository's volume reference,
        // and its threshold, policy, base and label fill the remaining lines.
        repSnapInfo = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(info.getVolumeRef());

        args[0] = Integer.toString(repSnapInfo.getFullWarnThreshold());
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_UTIL_THRESHOLD"), args, 2);

        repFullPolicy = repSnapInfo.getRepFullPolicy();
        // Policy value 2 shows the fail-snapshot text and 1 the fail-base text.
        if(repFullPolicy.getValue() == 2)
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        else if(repFullPolicy.getValue() == 1)
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_BASE");
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_FULL_POLICY"), args, 2);
        
        baseVol = repSnapInfo.getBaseVolumeInfo();
        // A base that is not a VolumeInfo shows the ghost volume text.
        if (baseVol instanceof VolumeInfo)
        {
            args[0] = ((VolumeInfo)baseVol).getUserAssignedLabel();
        }
        else
        {
            args[0] = SamResource.getString("GHOST_VOLUME");
        }
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), args, 2);

        args[0] = repSnapInfo.getUserAssignedLabel();
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT"), args, 2);
        
        return tempBuffer.toString();
    }
    
    /**
     * Get the profile for information about the repositories on the storage array.
     *
     * @return the profile for information about the repositories on the storage array
     */
    public String getRepositorySectionString()
    {
        // Slices when both offsets are set; otherwise rebuilds the mirror and snapshot repository
        // parts in the same order getProfileString uses.
        if (m_ProfileString != null && m_RepositorySectionStart != -1 && m_RepositorySectionEnd != -1)
        {
            m_RepositorySection = m_ProfileString.substring (m_RepositorySectionStart, m_RepositorySectionEnd);
        }
        else
        {
            StringBuffer tmp = new StringBuffer();            
            appendMirrorRepositoryProfile (tmp);
            appendSnapshotRepositoryProfile (tmp);
            m_RepositorySection = tmp.toString();
        }
        return m_RepositorySection;
    }
    
    /**
     * Helper function returns an array of strings used for the headers of the
     * repository summary table.
     *
     * @return an array of strings that contain the repository table column headers
     */
    private String[] getRepositorySummaryTableHeaders()
    {
        // The same five columns as the volume tables plus a sixth for the percent of repository
        // capacity in use.
        String [] headers = new String [6];
        headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
        headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
        headers[5] = SamResource.getString("PROFILE_SUMMARY_REPOSITORY_COLUMN_6");
        return headers;
    }
    
    /**
     * Helper function that makes a single row of a summary table row for repository volumes.
     * This table displays the information contained in the VolumeInfo argument
     *
     * @param info contains capacity and RAID level info
     * @return the entry for the summary table
     */
    private String[] getRepositorySummaryTableRow (VolumeInfo info)
    {
        // Builds one six-column row for a repository volume, the last column being percent used
        // computed as in getRepositoryProfile.
        String [] row = new String[6];
        Object[] args = new Object[1];
        
        double capacityUsed = 0;
        
        row[0] = info.getUserAssignedLabel();
        
        // get volume status
        final int volumeStatus = info.getStatus().getValue();
    
        // Status values 1 to 4 have texts and anything else is not available; unlike the mirror
        // repository row, an offline volume is not checked first.
        switch (volumeStatus)
        {           
            case 1:
                row[1] = SamResource.getString("OPTIMAL");
                break;
            
            case 2:
                row[1] = SamResource.getString("DEGRADED");
                break;
                
            case 3:
                row[1] = SamResource.getString("FAILED");
                break;
                
            case 4:
                row[1] = SamResource.getString("IMPAIRED");
                break;
            
            default:
                row[1] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        
        row[2] = SamResource.createCapacityString(info.getCapacity());

        args[0] = Integer.toString(info.getRaidLevel().getValue());
        row[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
        
        row[4] = Integer.toString(info.getVolumeGroupInfo().getSequenceNum());
        
        Long repUsed = getRepositoryUtilization (info);
        if (repUsed != null)
        {
            capacityUsed = (double)(repUsed.longValue() * 100 / info.getCapacity());
            row[5] = Integer.toString((int)capacityUsed);
        }
        else
            row[5] = SamResource.getString("NOT_AVAILABLE");
        return row;
    }
    
    /**
     * Get the repository utilization for a given volume.
     *
     * @param info the volume for which to check repository utilization
     * @return the repository utilization for a given volume
     */
    private Long getRepositoryUtilization (VolumeInfo info)
    {
        // Finds the snapshot whose repository, a VolumeInfo or a GhostVolumeInfo, has the same
        // reference as info, then returns the usage entry whose snapshot reference matches that
        // snapshot. Returns null when no list has been fetched, no snapshot matches or no usage
        // entry matches; the first match wins.
        SnapshotVolumeInfo[] repList = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        if(m_RepositoryUtilizationList != null)
        {
            RepositoryUtilization[] repUsage = m_RepositoryUtilizationList.getUtilization();
            for (int i = 0; i < repList.length; i++)
            {
                Object rep = repList[i].getRepositoryVolumeInfo();
                boolean foundIt = false;
                if (rep instanceof VolumeInfo)
                    foundIt = ((VolumeInfo)rep).getReference().equals(info.getReference());
                else if (rep instanceof GhostVolumeInfo)
                    foundIt = ((GhostVolumeInfo)rep).getReference().equals(info.getReference());
                
                if (foundIt)
                {
                    if (repUsage != null)
                    {
                        for (int j = 0; j < repUsage.length; j++)
                        {
                            if (repList[i].getReference().equals(repUsage[j].getSnapRef()))
                                return new Long (repUsage[j].getRepositoryUsage());
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Fetch the repository utilization of all snapshot volumes from the storage array.
     */
    public void getRepositoryUtilizationList()
    {
        // Asks the facade for the usage of every snapshot's repository. On a management failure it
        // traces the return code at level 8 and returns, leaving the field with its earlier value;
        // other exceptions pass to the caller.
        SnapshotVolumeInfo[] repList = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        try
        {
            m_RepositoryUtilizationList = m_Facade.getRepositoryUtilization (repList);
        }
        catch (ManagementOperationFailedException mofe)
        {
            Trace.println (8, "Profile:getRepositoryUtilization MOFE: " + mofe.getJALReturnCode().getValue());
            return;
        }
    }



	/**
	 *	Get a string value for the SFP connector type. 
	 *  @param connectorType - the integer value of the connector type retrieved from an SFP object.
	 *  @return the String value associated with the provided value.  "UNKNOWN" will be returned if the
	 *		connectorType is not within the expected range.
	 */
	public static java.lang.String getSFPConnectorTypeString(int connectorType)
	{

		// Connector values 1 to 13 each have a text; any other value shows the unknown connector
		// text.
		switch (connectorType)
		{
			case 1:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_SC");
			case 2:
				return SamResource.getString("PROFILE_SFP_CONENCTOR_FCS1CC");
			case 3:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_FCS2CC");
			case 4:
				return SamResource.getString("PRFILE_SFP_CONNECTOR_BNCORTNC");
			case 5:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_FC_COAX");
			case 6:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_F_JACK");
			case 7:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_LC");
			case 8:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_MT_RJ");
			case 9:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_MU");
			case 10:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_SG");
			case 11:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL");
			case 12:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_HSSDCII");
			case 13:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");
			default:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");
		}

	}

	/**
	 *	Get a string value for the SFP link length. 
	 *  @param linkLength - the integer value that represents the link length retrieved from an SFP object.
	 *  @return the String value associated with the provided link length.  "UNKNOWN" will be returned if the
	 *		linkLength is out of range.
	 */
	public static java.lang.String getSFPLinklengthString(int linkLength)
	{

		// Link length values 1 to 4 have texts; anything else shows the unknown text.
		switch (linkLength)
		{
			case 1:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_VERY_LONG");
			case 2:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_SHORT");
			case 3:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");
			case 4:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_LONG");
			default:
				return SamResource.getString("UNKNOWN");
		}

	}

	/**
	 *	Get a string value for the SFP location. 
	 *  @param location - the integer value that represents the SFP object location (IN/OUT).
	 *  @return the String value that is associated with the location.  "UNKNOWN" will be returned
	 *		if the location is out of range.
	 */
	public static java.lang.String getSFPLocationString(int location)
	{

		// Location value 1 is in, 2 is out, and anything else unknown.
		switch (location)
		{
			case 1:
				return SamResource.getString("PROFILE_SFP_LOCATION_IN");
			case 2:
				return SamResource.getString("PROFILE_SFP_LOCATION_OUT");
			default:
				return SamResource.getString("PROFILE_SFP_LOCATION_UNKNOWN");
		}

	}

	/**
	 *	Gather the SFP information from the SFPInfo object referenced by the ComponentInfo
	 *  object for the purpose of constructing a string describing the SFP. 
	 *  @param component - the ComponentInfo object that makes reference to the SFPInfo object.
	 *	@param array - the StorageArrayInfo object that contains the array data.
	 *  @return A string representation of the SFP object.
	 */
	private static java.lang.String getSFPProfile(zaltevo.v0834api00.sam.jal.ComponentInfo component, zaltevo.v0834api00.sam.jal.StorageArrayInfo array)
	{
		// Writes an SFP only when its parent type is 2; other SFPs are written under their ESM or
		// minihub and give an empty string here.
		zaltevo.v0834api00.symbol.SFPInfo sfpInfo = component.getComponentData().getSfp();
		java.lang.StringBuffer sb = new StringBuffer("");

		if (sfpInfo.getParentData().getSfpParentType().getValue() != 2)
			return sb.toString();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP"), 2);
		// Status and details go one level deeper than the level 2 heading.
		sb.append(getSFPStatus(component, 3));
		sb.append(getSFPStrings(component, 3));
		return sb.toString();

	}

	/**
	 *	get a string representing the speed of the SFP objects' connector. 
	 *  @param speedMask - the integer value from which the speed values are extracted.
	 *  @return string representation of the speed.  "UNKNOWN" will be returned if the speedMask
	 *		is less than 1.  If more than one speed is associated with the speedMask, all of them
	 *		are returned, separated by commas.
	 */
	public static java.lang.String getSFPSpeedString(int speedMask)
	{
		// Splits the mask into weights 4, 2 and 1, taking the largest first and putting each text
		// in front of those already written, so the slowest speed ends up first. Example: mask 7
		// gives "4G, ", then "2G, 4G, ", then "1G, 2G, 4G, ", and the final step trims it to "1G,
		// 2G, 4G". Any mask below 1 returns the unknown text.
		java.lang.StringBuffer sb = new StringBuffer();
		int stdSpeed2 = -1;

		int stdSpeed1 = -1;

		if (speedMask < 1)
			return SamResource.getString("PROFILE_SFP_SPEED_UNKNOWN");
		do
			if (speedMask > 0)
			{
				// For masks of 8 or more the quotient is above 1, and the whole multiple is
				// subtracted at once, so mask 8 yields the 4 gigabit text only once.
				int stdSpeed4 = speedMask / 4;
				if (stdSpeed4 > 0)
				{
					sb.insert(0, new StringBuffer(String.valueOf(SamResource.getString("PROFILE_SFP_SPEED_4GIG"))).append(SamResource.getString("SPECIAL_CHAR_COMMA")).append(" ").toString());
					speedMask -= stdSpeed4 * 4;
				} else
				if ((stdSpeed2 = speedMask / 2) > 0)
				{
					sb.insert(0, new StringBuffer(String.valueOf(SamResource.getString("PROFILE_SFP_SPEED_2GIG"))).append(SamResource.getString("SPECIAL_CHAR_COMMA")).append(" ").toString());
					speedMask -= stdSpeed2 * 2;
				} else
				if ((stdSpeed1 = speedMask) > 0)
				{
					sb.insert(0, new StringBuffer(String.valueOf(SamResource.getString("PROFILE_SFP_SPEED_1GIG"))).append(SamResource.getString("SPECIAL_CHAR_COMMA")).append(" ").toString());
					speedMask -= stdSpeed1;
				}
			} else
			{
				// drop the trailing separator
				java.lang.String tmpStr = sb.toString();
				// Drops the last two characters, the comma text and the space after it, which
				// assumes SPECIAL_CHAR_COMMA is one character long.
				return tmpStr.substring(0, tmpStr.length() - 2);
			}
		while (true);
	}

	/**
	 *	Get a string value of an SFP status. 
	 *  @param component - The component that contains the reference to the SFP object whose status
	 *		is of interest.
	 *  @param indent - specifies the indentation level assigned to the returned string.
	 *  @return - A string representation of the SFP status.
	 */
	public static java.lang.String getSFPStatus(zaltevo.v0834api00.sam.jal.ComponentInfo component, int indent)
	{
		java.lang.StringBuffer sb = new StringBuffer("");
		java.lang.Object args[] = new java.lang.Object[1];
		// Uses the narrower status mapping of getComponentStatusString, so temperature states show
		// as not available.
		args[0] = getComponentStatusString(component.getStatus().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_STATUS"), args, indent);
		return sb.toString();
	}

	/**
	 *	get an SFP profile string. 
	 *  @param component - The ComponentInfo object from which an SFPInfo object is retrieved.  The
	 *		SFPInfo object contains the values used to construct the SFP profile string.
	 *  @param indent - int value specifying indentation level of string to be returned
	 *  @return a string representation of the SFPObect
	 */
	public static java.lang.String getSFPStrings(zaltevo.v0834api00.sam.jal.ComponentInfo component, int indent)
	{
		// Writes the SFP's location, speed, link length, connector, transmitter, media, vendor
		// OUI, part number, revision, serial number, vendor name and date, each at the given
		// indent.
		java.lang.StringBuffer sb = new StringBuffer("");
		java.lang.Object args[] = new java.lang.Object[1];
		java.lang.String oui = "";

		long man = 0L;
		zaltevo.v0834api00.symbol.SFPInfo sfpInfo = component.getComponentData().getSfp();
		args[0] = getSFPLocationString(sfpInfo.getSfpPort().getValue());
		// The location text is written as the whole line, with no label pattern around it.
		appendIndentedString(sb, (java.lang.String)args[0], indent);
		args[0] = getSFPSpeedString(sfpInfo.getSfpTypeInfo().getSfpSpeed().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_SPEED"), args, indent);
		args[0] = getSFPLinklengthString(sfpInfo.getSfpTypeInfo().getSfpLinkLType().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_LINK_LENGTH"), args, indent);
		args[0] = getSFPConnectorTypeString(sfpInfo.getSfpTypeInfo().getSfpConnectType().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_CONNECTOR"), args, indent);
		args[0] = getSFPTransmitterTypeString(sfpInfo.getSfpTypeInfo().getSfpTransmitterType().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE"), args, indent);
		args[0] = getSFPTransmissionTypeString(sfpInfo.getSfpTypeInfo().getSfpTransmissionMedia().getValue());
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_TRANSMISSION_MEDIA"), args, indent);
		args[0] = sfpInfo.getSfpTypeInfo().getVendorOUI();
		byte vend[] = (byte[])args[0];
		// The vendor OUI bytes are joined as hex with no separator between them, in array order.
		for (int i = 0; i < vend.length; i++)
			oui = (new StringBuffer(String.valueOf(oui))).append(Convert.toHex(vend[i])).toString();

		args[0] = oui;
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"), args, indent);
		args[0] = sfpInfo.getSfpTypeInfo().getVendorPN();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_VENDOR_PART_NUMBER"), args, indent);
		args[0] = sfpInfo.getSfpTypeInfo().getVendorRev();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_VENDOR_REVISION"), args, indent);
		args[0] = sfpInfo.getSfpTypeInfo().getVendorSN();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_VENDOR_SERIAL_NUMBER"), args, indent);
		args[0] = sfpInfo.getSfpTypeInfo().getVendorName();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_VENDOR_NAME"), args, indent);
		man = sfpInfo.getSfpTypeInfo().getManufacturerDate();
		// Dates below 1000 seconds count as unset; otherwise style 1, DateFormat.LONG, is used in
		// GMT.
		if (man < 1000L)
		{
			args[0] = SamResource.getString("NOT_AVAILABLE");
		} else
		{
			java.text.DateFormat formatter = java.text.DateFormat.getDateInstance(1);
			formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
			args[0] = formatter.format(new Date(man * 1000L));
		}
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP_MANUFACTURE_DATE"), args, indent);
		return sb.toString();
	}

	/**
	 *	Get a string value of the SFP transmitter media type.
	 *  @param transmissionMask - an integer value representing the transmitter media type.
	 *  @return a string value of the transmitter media type or a collection of values.  "UNKNOWN" is
	 *		returned if the transmissionMask is less than 1.
	 */
	public static java.lang.String getSFPTransmissionTypeString(int transmissionMask)
	{
		// Splits the mask into weights 64, 32, 16, 8, 4, 2 and 1, largest first, appending each
		// text followed by a space, so the result keeps a trailing space. Example: mask 65 gives
		// the single mode text, a space, the twin axial text and a space. Any mask below 1 returns
		// the unknown text.
		java.lang.String str = "";

		java.lang.String newSring = str;
		if (transmissionMask < 1)
			return SamResource.getString("UNKNOWN");
		do
			if (transmissionMask > 0)
			{
				int stdSpeed64 = transmissionMask / 64;
				if (stdSpeed64 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE")).append(" ").toString();
					transmissionMask -= stdSpeed64 * 64;
					// In this do-while(true) loop, continue jumps to the always-true condition and
					// starts the next pass with the reduced mask; the loop ends only through the
					// return once the mask reaches 0.
					continue;
				}
				int stdSpeed32 = transmissionMask / 32;
				if (stdSpeed32 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5")).append(" ").toString();
					transmissionMask -= stdSpeed32 * 32;
					continue;
				}
				int stdSpeed16 = transmissionMask / 16;
				if (stdSpeed16 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6")).append(" ").toString();
					transmissionMask -= stdSpeed16 * 16;
					continue;
				}
				int stdSpeed8 = transmissionMask / 8;
				if (stdSpeed8 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX")).append(" ").toString();
					transmissionMask -= stdSpeed8 * 8;
					continue;
				}
				int stdSpeed4 = transmissionMask / 4;
				if (stdSpeed4 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX")).append(" ").toString();
					transmissionMask -= stdSpeed4 * 4;
					continue;
				}
				int stdSpeed2 = transmissionMask / 2;
				if (stdSpeed2 > 0)
				{
					newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR")).append(" ").toString();
					transmissionMask -= stdSpeed2 * 2;
					continue;
				}
				int stdSpeed1 = transmissionMask;
				if (stdSpeed1 <= 0)
					continue;
				newSring = (new StringBuffer(String.valueOf(newSring))).append(SamResource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR")).append(" ").toString();
				transmissionMask -= stdSpeed1;
				continue;
			} else
			{
				return newSring;
			}
		while (true);
	}

	/**
	 *	Get a string representation type of the SFP transmitter type. 
	 *  @param typeNum - an integer value of the type
	 *  @return a string representation to the transmitter type specified by the type number.  "UNKNOWN" will be
	 *		returned if the typeNum is outside of acceptable values. 
	 */
	public static java.lang.String getSFPTransmitterTypeString(int typeNum)
	{

		// Transmitter values 1, 2, 4, 5 and 6 have texts; 3 and every other value fall to the
		// PROFILE_UNKNOWN key, not the UNKNOWN key the other SFP lookups use.
		switch (typeNum)
		{
			case 1:
				return SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC");
			case 2:
				return SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_EIEE");
			case 4:
				return SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC");
			case 5:
				return SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC");
			case 6:
				return SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL");
		}
		return SamResource.getString("PROFILE_UNKNOWN");
	}

	/**
	 *	get a profile for the provided snapshot volume. 
	 *  @param snapShot - the snapshot volume whose profile is to be retrieved.
	 *  @return the profile of the snapshot provided
	 */
	public static java.lang.String getSnapshotProfile(zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo snapShot)
	{
		// Writes one snapshot: the label at level 1, then WWN, creation time, capacity, status,
		// owner, base volume and repository at level 2.
		java.lang.Object args[] = new java.lang.Object[1];
		java.lang.StringBuffer sb = new StringBuffer("");
		args[0] = snapShot.getUserAssignedLabel();
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT"), args, 1);
		args[0] = SamUtilities.byteToString(snapShot.getWorldWideName(), false);
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_WW_NAME"), args, 2);
		// The snapshot time is in seconds and is multiplied by 1000; it is formatted with
		// DateFormat.getInstance, so it shows date and time in the default time zone, unlike the
		// GMT long dates used elsewhere.
		args[0] = java.text.DateFormat.getInstance().format(new Date(snapShot.getSnapshotTime() * 1000L));
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_TIMESTAMP"), args, 2);
		// The capacity shown is the snapshot's extent size.
		args[0] = SamResource.createCapacityString(snapShot.getExtentSize());
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_CAPACITY"), args, 2);
		args = new Object[2];
		// Snapshot status 1 is optimal, 2 failed, 3 disabled, 4 offline, anything else not
		// available; the second status argument stays empty.
		switch (snapShot.getStatus().getValue())
		{
			case 1:
				args[0] = SamResource.getString("OPTIMAL");
				break;

			case 2:
				args[0] = SamResource.getString("FAILED");
				break;

			case 3:
				args[0] = SamResource.getString("DISABLED");
				break;

			case 4:
				args[0] = SamResource.getString("OFFLINE");
				break;

			default:
				args[0] = SamResource.getString("NOT_AVAILABLE");
				break;
		}
		args[1] = "";
		appendIndentedString(sb, SamResource.getString("PROFILE_STATUS"), args, 2);
		args = new Object[1];
		args[0] = snapShot.getCurrentManagerInfo().getControllerSlotName();
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_OWNER"), args, 2);
		java.lang.Object volRef = snapShot.getBaseVolumeInfo();
		// A base or repository that is not a VolumeInfo is cast to GhostVolumeInfo and shown by
		// its WWN text, so it must be one of these two types.
		if (volRef instanceof VolumeInfo)
			args[0] = (((VolumeInfo)volRef).getUserAssignedLabel());
		else
			args[0] = (((GhostVolumeInfo)volRef).getWorldWideNameString());
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), args, 2);
		volRef = snapShot.getRepositoryVolumeInfo();
		if (volRef instanceof VolumeInfo)
			args[0] = (((VolumeInfo)volRef).getUserAssignedLabel());
		else
			args[0] = (((GhostVolumeInfo)volRef).getWorldWideNameString());
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"), args, 2);
		return sb.toString();
	}

	/**
	 *	Returns a string representation of the Snapshot portion of the profile.
	 *  @return a string of the snapshot portion of the storage array profile.
	 */
	public java.lang.String getSnapshotSectionString()
	{
		// Slices when both snapshot offsets are set, otherwise rebuilds; the field is overwritten
		// on every call.
		if (m_ProfileString == null || m_SnapshotSectionStart == -1 || m_SnapshotSectionEnd == -1)
		{
			StringBuffer sb = new StringBuffer();
			appendSnapshotProfile(sb);
			m_SnapshotSection = sb.toString();
		} else
		{
			m_SnapshotSection = m_ProfileString.substring(m_SnapshotSectionStart, m_SnapshotSectionEnd);
		}
		return m_SnapshotSection;
	}

	/**
	 *	Get strings for the volume tabular profile headers. 
	 *  @return an array of string values representing the column headers for the volume profile table.
	 */
	private java.lang.String[] getSnapshotSummaryTableHeaders()
	{
		// The same five column headers as the standard volume table.
		java.lang.String headers[] = new java.lang.String[5];
		headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
		headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
		headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
		headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
		headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
		return headers;
	}

	/**
	 *	Returns data for one row of the volume tabular profile for the provided snapshot. 
	 *  @param snapshot - the SnapshotVolumeInfo object to be profiled.
	 *  @return an array of string values representing the data for a row of the snapshot volume profile table.
	 */
	private java.lang.String[] getSnapshotSummaryTableRow(zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo snapshot)
	{
		// Builds one five-column row: label, status, extent size, and the RAID level and volume
		// group of the base volume; a base that is not a VolumeInfo shows not available in the
		// last two.
		java.lang.String rowData[] = new java.lang.String[5];
		rowData[0] = snapshot.getUserAssignedLabel();
		switch (snapshot.getStatus().getValue())
		{
			case 1:
				rowData[1] = SamResource.getString("OPTIMAL");
				break;

			case 2:
				rowData[1] = SamResource.getString("FAILED");
				break;

			case 3:
				rowData[1] = SamResource.getString("DISABLED");
				break;

			case 4:
				rowData[1] = SamResource.getString("OFFLINE");
				break;

			default:
				rowData[1] = SamResource.getString("NOT_AVAILABLE");
				break;
		}
		rowData[2] = SamResource.createCapacityString(snapshot.getExtentSize());
		java.lang.Object volRef = snapshot.getBaseVolumeInfo();
		if (volRef instanceof VolumeInfo)
		{
			java.lang.Object args[] = new java.lang.Object[1];
			args[0] = java.lang.Integer.toString(((VolumeInfo)volRef).getRaidLevel().getValue());
			rowData[3] = java.text.MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
			rowData[4] = java.lang.Integer.toString(((VolumeInfo)volRef).getVolumeGroupInfo().getSequenceNum());
		} else
		{
			rowData[3] = SamResource.getString("NOT_AVAILABLE");
			rowData[4] = SamResource.getString("NOT_AVAILABLE");
		}
		return rowData;
	}

	/**
	 *	Get the the String representation of the summary section of the profile. 
	 *  @return the string of the summary section of the storage array profile.
	 */
	public java.lang.String getSummarySectionString()
	{
		// Cached after the first call like the controller section: sliced from the full profile
		// when both offsets are set, otherwise built, and then returned unchanged on later calls.
		if (m_SummarySection == null)
		{
			if (m_ProfileString == null || m_SummarySectionStart == -1 || m_SummarySectionEnd == -1)
			{
				StringBuffer sb = new StringBuffer(1024);
				appendSummarySection(sb);
				m_SummarySection = sb.toString();
			} else
			{
				m_SummarySection = m_ProfileString.substring(m_SummarySectionStart, m_SummarySectionEnd);
			}
		}
		return m_SummarySection;
	}

	/**
	 *	get a profile string of the topology of the storage array
	 *  @return A string representation of the topology
	 */
	private java.lang.String getTopologyProfile()
	{
		// Writes the topology tree: a heading, a default group heading at level 2 with the
		// array-controlled clusters and clusterless hosts beneath it at level 3, then the
		// remaining clusters and clusterless hosts at level 2. Hosts inside clusters are written
		// by getClusterProfile.
		zaltevo.v0834api00.sam.jal.ClusterInfo clusters[] = m_Facade.getStorageArrayInfo().getClusterInfos();
		zaltevo.v0834api00.sam.jal.HostInfo hosts[] = m_Facade.getStorageArrayInfo().getHostInfos();
		StringBuffer sb = new StringBuffer("");
		appendIndentedString(sb, SamResource.getString("PROFILE_TOPOLOGY"), 1);
		appendIndentedString(sb, SamResource.getString("PROFILE_DEFAULT_CLUSTER"), 2);
		for (int i = 0; i < clusters.length; i++)
			if (clusters[i].getIsSAControlled())
				sb.append(getClusterProfile(clusters[i], 3));

		// Only hosts without a cluster are written directly; clustered hosts already appear under
		// their cluster.
		for (int i = 0; i < hosts.length; i++)
			if (hosts[i].getIsSAControlled() && hosts[i].getClusterInfo() == null)
				sb.append(getHostProfile(hosts[i], 3));

		for (int i = 0; i < clusters.length; i++)
			if (!clusters[i].getIsSAControlled())
				sb.append(getClusterProfile(clusters[i], 2));

		for (int i = 0; i < hosts.length; i++)
			if (!hosts[i].getIsSAControlled() && hosts[i].getClusterInfo() == null)
				sb.append(getHostProfile(hosts[i], 2));

		sb.append(m_NewLine);
		return sb.toString();
	}



/****************************************************************
 *** Static
 ****************************************************************/
		public static Vector getVolumeBaseProperties(VolumeInfo volumeInfo)
		{
			// Returns the volume's WWN, SSID, status, owner, capacity, RAID level, segment size
			// and modification priority as separate strings without indentation or line ends. Like
			// getAdditionalVolumeProperties it formats into one buffer, recording start offsets,
			// and cuts the lines apart at the end.
			Object[] params = new Object[1];
			Vector baseProperties = new Vector();
			StringBuffer stringBuffer = new StringBuffer(512);
			// Offsets into stringBuffer where each property line starts; -1 marks the end.
			int[] baseIndex = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
			int baseCounter = 0;
			// Offset 0 is always recorded, so a null volume leaves baseIndex[1] at -1 and the loop
			// below returns an empty vector.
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
				// Offline takes precedence; otherwise status values 1 to 4 have texts and any
				// other value shows not available.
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
				// Extreme protection selects a different RAID pattern for the same level number;
				// only one offset is recorded either way.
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

				// Segment size is divided by 1024 with integer division, so 131072 shows as 128.
				volGroupOwnerParams[0] = Integer.toString(volumeInfo.getSegmentSize()/1024);
				appendFormattedString(stringBuffer, SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"), volGroupOwnerParams);
				baseIndex[baseCounter++] = stringBuffer.length();

				String modificationPriority;
				// Priorities 0 to 4 have texts; any other value leaves the priority empty.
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

			// Eight properties record nine offsets, so the loop cuts eight strings and stops when
			// it reaches the -1 at baseIndex[9].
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
			// Writes one tray: a heading chosen by tray type, the tray's data rate, identity,
			// date, path redundancy and ID conflict lines, then each of its components in
			// component type order, with minihubs placed where type 7 would sort.
			ComponentInfo[] components = device.getComponentInfos();
			Object[] params = new Object[1];
			StringBuffer s = new StringBuffer("");

			Vector componentList = new Vector();
			Vector minihubType1List = new Vector();
			Vector minihubType2List = new Vector();

		// Sort components of this tray by component type; minihubs are collected separately by minihub type.
			for (int i = 0; i < components.length; i++)
			{
				// Components belong to this tray when their tray reference equals the tray's
				// reference.
				if (tray.getReference().equals(components[i].getLocationInfo().getTrayInfo().getReference()))
				{
					boolean inserted = false;
					if (components[i].getComponentData().getComponentType().getValue() != 7)
					{
						// Non-minihub components are insertion-sorted by component type;
						// components of the same type keep their array order.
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
						// Minihubs are held back in two lists by minihub type; minihubs of any
						// other type are dropped and not written.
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
				// The insert point is the first component with a type above 7, so the minihubs
				// land just where type 7 would sort. Example: types 1, 3, 5, 8, 9 with one hub of
				// each kind become 1, 3, 5, hub 1, hub 2, 8, 9.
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
			// Tray types 1 and 7 use the controller tray text without the id; 2 and 6, 3 and 8,
			// and 4 each have a message taking the tray id; anything else uses the generic text.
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
			// Part number, serial number and vendor lines are written only when the field is not
			// empty.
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

			// Any positive date is written, without the 1000-second threshold the component date
			// lines use.
			if (tray.getManufacturerDate()  > 0)
			{
				DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				params[0] = formatter.format(new Date(tray.getManufacturerDate() * 1000L));
				appendIndentedString(s, SamResource.getString("PROFILE_TRAY_DATE_CODE"), params, 2);
			}

			// The path redundancy line appears only when isTrayLabelValid holds for this tray.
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
				// Types 1, 4 and 6 write one status line through getComponentStatus; batteries,
				// power supplies, ESMs, minihubs, GBICs and SFPs use their own builders; other
				// types write nothing.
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
							// The first battery line sits at level 2 and the rest at level 3.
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
				// Slices when both tray offsets are set, otherwise rebuilds; the field is
				// overwritten on every call.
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
			// Cached after the first call, whether sliced from the full profile or built, and
			// returned unchanged afterwards.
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

		/**
		 * Builds a single volume's profile on demand, in the same form the volumes details
		 * subsection uses.
		 */
		public String getVolumeProfile(VolumeInfo volumeInfo)
		{
			StringBuffer stringBuffer = new StringBuffer("");
			appendVolumeProfile(volumeInfo, stringBuffer);
			return(stringBuffer.toString());

//** End getVolumeProfile **//
		}

		public String getVolumeSectionString()
		{
			// Cached after the first call, whether sliced from the full profile or built, and
			// returned unchanged afterwards.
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
			// Column headers shared by the standard volume table; the snapshot and mirror
			// repository tables use the same five keys.
			String[] headings = new String[5];
			headings[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
			headings[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
			headings[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
			headings[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
			headings[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

			return(headings);
		}

		/**
		 * Builds one five-column row: label, status, capacity, RAID level text and volume group
		 * sequence number.
		 */
		private String[] getVolumeSummaryTableRow(VolumeInfo volume)
		{
			Object[] params = new Object[1];
			String[] row = new String[5];

			row[0] = volume.getUserAssignedLabel();

			String tempString;
			tempString = "";
			// Status values 1 to 4 have texts and anything else shows not available; an offline
			// volume is not checked first here.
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

		/**
		 * Formats a loop ID: 255 shows the not-applicable text in place of the number, and every
		 * value except 127 is followed by the hex prefix resource and the upper-case hex of
		 * SamUtilities.getAL_PL(id). So 127 shows as just "127", while 255 shows the
		 * not-applicable text followed by its hex part.
		 */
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

	   /**
	    * A tray with no drive slots is never valid; otherwise it is valid when any controller's
	    * first drive interface is of type 2. The controllers are read from the array, not matched
	    * to this tray.
	    */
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

		/**
		 * Orders a volume group's drives by their index in the group. Each drive with a
		 * non-negative index goes to that position, or, if it is a hot spare, the drive it spares
		 * for goes there instead; remaining positions are then filled with hot spares in array
		 * order. Indices must be distinct and below drives.length, since each one is used directly
		 * as an array position.
		 */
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

			// Stops once every position is accounted for. Example: drive A at index 0 and a hot
			// spare S with index -1 give [A, null] after the first loop with one placed; the
			// second loop puts S at position 1, giving [A, S].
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
