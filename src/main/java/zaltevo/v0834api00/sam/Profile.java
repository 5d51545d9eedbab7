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

public class Profile
{

    public static final byte DRIVE_OPTIMAL = 1;
    public static final byte DRIVE_HOTSPARE = 2;
    public static final byte DRIVE_ASSIGNED = 4;
    public static final byte DRIVE_REPLACED = 8;
    public static final byte DRIVE_BYPASSED = 16;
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
    public static final String m_Indent = "   ";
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
    private static final String[] m_WriteCacheAfter = {"0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
            "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
            SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")};
    private static final int VOLUMEGROUP_OWN_A = 1;
    private static final int VOLUMEGROUP_OWN_B = 2;
    private static final int VOLUMEGROUP_OWN_AB = 3;
    private static final int EQUALS = 0;
    private static final int LESS_THAN = -1;
    private static final int GREATER_THAN = 1;
    public static final int N_PORT_ONLY = 126;
    public static final int SET_DURING_INITIALIZATION = 127;
    public static final int NOT_APPLICABLE_ID = 255;
    private static final int BLOCK_CONVERSION = 1024;
    private static final int CONVERT_MS = 1000;
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;
    private static final int SUMMARY_TABLE_INDENTATION = 3;
    private static final int SUMMARY_VOL_COLUMNS = 5;
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30};
    private static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = {150};
    private static final int SUMMARY_REP_COLUMNS = 6;
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30, 40};
    private static final int SUMMARY_MIRROR_REP_COLUMNS = 5;
    private static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH = {40, 30, 30, 30, 30};
    private static final int SUMMARY_DRIVE_COLUMNS = 6;
    private static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30, 30};
    private static final int INITIAL_SECTION_LENGTH = 1024;
    private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600L;
    private static int insertPoint = 0;
    private static boolean hostMinihubFoundBefore = false;
    private StorageArrayFacade m_Facade;
    private ServiceBroker m_ServiceBroker;
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    private static final int UNINITIALIZED_SECTION_INDEX = -1;
    private String m_ProfileString;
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

    public Profile(StorageArrayFacade facade)
    {
        this.m_Facade = facade;
        m_ServiceBroker = facade.getServiceBroker();
    }

    private void appendControllerProfiles(StringBuffer profileStringBuffer)
    {

        ControllerInfo controllers[] = m_Facade.getStorageArrayInfo().getControllerInfos();
        Object arguments[] = new Object[1];
        Vector sortedControllers = new Vector();

        // sort the present controllers by slot
        for (int i = 0; i < controllers.length; i++)
        {

            if (controllers[i].getPhysicalLocation() == null || controllers[i].getStatus().getValue() == 3)
                continue;

              int j;
              for (j = 0; j < sortedControllers.size(); j++)
              {

                if (controllers[i].getPhysicalLocation().getSlot() < ((ControllerInfo)sortedControllers.elementAt(j)).getPhysicalLocation().getSlot())
                {

                    sortedControllers.insertElementAt(controllers[i], j);
                    break;

                }

              }

              if (j == sortedControllers.size())
                  sortedControllers.addElement(controllers[i]);

        }

        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_CONTROLLERS"), 0);
        arguments[0] = Integer.toString(sortedControllers.size());
        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_NUM_CONTROLLERS"), arguments, 1);
        profileStringBuffer.append(m_NewLine);

        for (int i = 0; i < sortedControllers.size(); i++)
        {

            Vector nonTabular = getControllerProperties((ControllerInfo)sortedControllers.elementAt(i));

            for (int j = 0; j < nonTabular.size(); j++)
            {

                if (j == 0)
                     appendIndentedString(profileStringBuffer, nonTabular.elementAt(j).toString(), 1);

                else
                    appendIndentedString(profileStringBuffer, nonTabular.elementAt(j).toString(), 2);

            }

                profileStringBuffer.append(getControllerDriveInterfaceData((ControllerInfo)sortedControllers.elementAt(i)));

                profileStringBuffer.append(getControllerHostInterfaceData((ControllerInfo)sortedControllers.elementAt(i)));

                profileStringBuffer.append(m_NewLine);

        }

    }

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

            if (drives[i].getRemoved() && drives[i].getStatus().getValue() != 4)
                continue;

              if (drives[i].getUncertified())
              { 
                  numUncertified++;

              } else
              {
                  numCertified++;
              }
              int activeTrayNumber = drives[i].getLocationInfo().getTrayInfo().getTrayId();

               int j;
              for (j = 0; j < sortedDrives.size(); j++)
              {

                  int tempTrayNumber = ((DriveInfo)sortedDrives.elementAt(j)).getLocationInfo().getTrayInfo().getTrayId();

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


        TextTablePrinter tablePrinter = new TextTablePrinter(getDriveSummaryTableHeaders());
        tablePrinter.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
        tablePrinter.setIndentation(SUMMARY_TABLE_INDENTATION);

        for (int i = 0; i < sortedDrives.size(); i++)
        {

            tablePrinter.addRowData(getDriveSummaryTableRow((DriveInfo)sortedDrives.elementAt(i)));
            Vector tabular = getDriveProperties((DriveInfo)sortedDrives.elementAt(i));

            for (int j = 0; j < tabular.size(); j++)
            {

                if (j == 0)
                     appendIndentedString(additionalDataStringBuffer, tabular.elementAt(j).toString(), 1);

                else
                    appendIndentedString(additionalDataStringBuffer, tabular.elementAt(j).toString(), 2);

            }

            additionalDataStringBuffer.append(getAdditionalDriveData((DriveInfo)sortedDrives.elementAt(i)));
            additionalDataStringBuffer.append(m_NewLine);

        }

        profileStringBuffer.append(tablePrinter.getColHeader());
        profileStringBuffer.append(m_NewLine);
        profileStringBuffer.append(tablePrinter.getTableData());
        profileStringBuffer.append(m_NewLine);


        appendIndentedString(profileStringBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);


        profileStringBuffer.append(additionalDataStringBuffer);

    }

    private static void appendFormattedString(StringBuffer buffer, String pattern, Object[] arguments)
    {

        // a single trailing "{0}" is substituted directly instead of going through MessageFormat
        if (arguments.length == 1 && pattern.endsWith("{0}"))
        {
            buffer.append(pattern);
            buffer.setLength(buffer.length() - 3);
            buffer.append(arguments[0]);
            return;
        }
        buffer.append(MessageFormat.format(pattern, arguments));

    }

    private static void appendIndentedString(StringBuffer buffer, String text, int indentLevel)
    {

        for (int i = 0; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }
        buffer.append(text);
        buffer.append(m_NewLine);

    }

    private static void appendIndentedString(StringBuffer buffer, String pattern, Object[] arguments, int indentLevel)
    {

        for (int i = 0; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }
        appendFormattedString(buffer, pattern, arguments);
        buffer.append(m_NewLine);

    }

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

            Object baseVolInfo = mirrorInfos[i].getBaseVolumeInfo();
            if (baseVolInfo instanceof VolumeInfo)
            {

                int sequenceNum = ((VolumeInfo)baseVolInfo).getVolumeGroupInfo().getSequenceNum();
                int j;
                for (j = 0; j < sortedMirrors.size(); j++)
                {

                    Object tempBaseVolInfo = ((MirrorProxyVolumeInfo)sortedMirrors.elementAt(j)).getBaseVolumeInfo();
                    if (tempBaseVolInfo instanceof VolumeInfo)
                    {
                        int tempSequenceNum = ((VolumeInfo)tempBaseVolInfo).getVolumeGroupInfo().getSequenceNum();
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

            if (!lastKnownDataShown)
            {
                RemoteVolumeState remoteVolState = ((MirrorProxyVolumeInfo)sortedMirrors.elementAt(i)).getRemoteVolumeInfo().getRemoteVolState();
                if (remoteVolState.getValue() == 2 || remoteVolState.getValue() == 3 || remoteVolState.getValue() == 1 || remoteVolState.getValue() == 5)
                    lastKnownDataShown = true;
            }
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

    private void appendMirrorRepositoryProfile(StringBuffer profileStringBuffer)
    {

        Object[] arguments = new Object[1];
        StringBuffer mirrorRepvolumeAdditionalData = new StringBuffer(1024);
        Vector baseVolInfos = new Vector();

        StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();

        MetadataVolumeInfo[] metadataVolumeInfos = arrayInfo.getMetadataVolumeInfos();

        if (!arrayInfo.isPremiumFeatureEnabled(13) || !arrayInfo.getRemoteMirroringActive())
            return;
        for (int i = 0; i < metadataVolumeInfos.length; i++)
        {
            if (metadataVolumeInfos[i].getAssociatedVolumeInfo() instanceof VolumeInfo)
                baseVolInfos.addElement(metadataVolumeInfos[i].getAssociatedVolumeInfo());
        }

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

}
