package zaltevo.v0834api00.sam;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.volume.CapacityConverter;
import zaltevo.v0834api00.symbol.HostSpecificValues;
import zaltevo.v0834api00.symbol.PowerSupplyInfo;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.RepositoryUtilization;
import zaltevo.v0834api00.symbol.RepositoryUtilizationList;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds the storage array profile and its sections.
 */
public class Profile
{
    private StorageArrayFacade          m_Facade;
    private RepositoryUtilizationList   m_RepositoryUtilizationList;
    
    private String                      m_ProfileString; // Cached copy of the generated profile.
    private int                         m_SummarySectionStart = -1, m_SummarySectionEnd = -1;
    private int                         m_ControllerSectionStart = -1, m_ControllerSectionEnd = -1;
    private int                         m_VolumeGroupSectionStart = -1, m_VolumeGroupSectionEnd = -1;
    private int                         m_VolumeSectionStart = -1, m_VolumeSectionEnd = -1;
    
// Repository profile section
    private String                      m_RepositorySection;
    private int                         m_RepositorySectionStart = -1, m_RepositorySectionEnd = -1;
    private int                         m_SnapshotSectionStart = -1;
    
// Missing volume section
    private String                      m_MissingVolumeSection;
    private int                         m_MissingVolumeSectionStart = -1, m_MissingVolumeSectionEnd = -1;
    
// Mirror profile section
    private String                      m_MirrorSection;
    private int                         m_MirrorSectionStart = -1, m_MirrorSectionEnd = -1;
    
    private int                         m_DriveSectionStart = -1;
    private int                         m_TraySectionStart = -1;
    
// Partition profile section
    private String                      m_PartitionSection;
    private int                         m_PartitionSectionStart = -1, m_PartitionSectionEnd = -1;
    

    /**
     * Helper function that makes a single row of a summary table row for mirror repository volumes.
     * This table displays the information contained in the VolumeInfo argument
     *
     * @param info contains capacity and RAID level info
     * @return the entry for the summary table
     */
    private String[] getMirrorRepositorySummaryTableRow(VolumeInfo info)
    {
        String [] row = new String[5];
        Object[] args = new Object[1];        
        
        row[0] = info.getUserAssignedLabel();
        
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
        StringBuffer temp = new StringBuffer ("");
        Object[] args = new Object[2];

        args[0] = wwName;
        appendIndentedString (temp, SamResource.getString("PROFILE_MIRROR_WW_NAME"), args, 3);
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
        int defaultHostPortTypeIndex    = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
        Object[] args                   = new Object[2];
        String zeroOut                  = "";
        StringBuffer tmp;
        tmp                             = new StringBuffer ("");
        
        UserAssignedLabel[] hostPortType    = m_Facade.getStorageArrayInfo().getHostPortType();
        HostSpecificValues[] hostSpecificVals = m_Facade.getStorageArrayInfo().getHostSpecificVals();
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
            
            args[0] = (HostTypeLabelTranslator.getTranslatedLabel (hostPortType[i].getValue())).trim();
            if (args[0].toString().length() == 0)
            {
                args[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
            }
            appendIndentedString (tmp, SamResource.getString("PROFILE_HOSTTYPE_NAME"), args, 3);

            if (hostSpecificVals != null)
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
        if (m_ProfileString != null)
        {
            return m_ProfileString;
        }
        else
        {
            StringBuffer readBuffer = new StringBuffer ("");
            
            GhostVolumeInfo[] ghostList = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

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
            
            m_RepositorySectionStart = readBuffer.length();
            appendMirrorRepositoryProfile (readBuffer);
            appendSnapshotRepositoryProfile (readBuffer);
            m_RepositorySectionEnd = readBuffer.length();
            
            m_SnapshotSectionStart = readBuffer.length();
            appendSnapshotProfile (readBuffer);
            m_SnapshotSectionStart = readBuffer.length();
            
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
        
        Long repUsed = getRepositoryUtilization (info);
        if (repUsed != null)
        {
            capacityUsed = (double)(repUsed.longValue() * 100 / info.getCapacity());
            args[0] = Integer.toString((int)capacityUsed);
        }
        else
            args[0] = SamResource.getString("NOT_AVAILABLE");

        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_CAPACITY_USED"), args, 2);

        repSnapInfo = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(info.getVolumeRef());

        args[0] = Integer.toString(repSnapInfo.getFullWarnThreshold());
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_UTIL_THRESHOLD"), args, 2);

        repFullPolicy = repSnapInfo.getRepFullPolicy();
        if(repFullPolicy.getValue() == 2)
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        else if(repFullPolicy.getValue() == 1)
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_BASE");
        appendIndentedString (tempBuffer, SamResource.getString("PROFILE_REPOSITORY_FULL_POLICY"), args, 2);
        
        baseVol = repSnapInfo.getBaseVolumeInfo();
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
        String [] row = new String[6];
        Object[] args = new Object[1];
        
        double capacityUsed = 0;
        
        row[0] = info.getUserAssignedLabel();
        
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
}
