package zaltevo.v0834api00.sam;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.TextTablePrinter;
import zaltevo.v0834api00.symbol.SACache;
import java.util.Vector;

public class Profile {
    private static final String m_NewLine = System.getProperty("line.separator");
    private static final int SUMMARY_VOL_MAX_COLUMN_WIDTH[] = {30,30,30,30,30};
    private static final int SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH[] = {150};
    private static final int SUMMARY_REP_MAX_COLUMN_WIDTH[] = {30,30,30,30,30,40};
    private StorageArrayFacade m_Facade;

   private void appendMissingVolumeProfile(StringBuffer storageArrayProfile)
    {
        Object[]                args                            = new Object[1];
        String[]                rowData                         = new String[1];
        String[]                columnHeader                    = new String[1];
        GhostVolumeInfo[]       ghostVolumes                    = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        StorageArrayInfo        sa                              = m_Facade.getStorageArrayInfo();
        byte[]                  wwid                            = null;
        TextTablePrinter        missingVolTable                 = null;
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
                wwid        = ghostVolumes[volIndex].getWorldWideName();
                rowData[0]  = new StringBuffer(String.valueOf(SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME"))).
                append(" ").
                append(SamUtilities.byteToString(wwid,false)).toString();
                missingVolTable.addRowData(rowData);
                missingVolTable.setIndentation(3);
            }

            storageArrayProfile.append(missingVolTable.getTableData());
            storageArrayProfile.append(m_NewLine);
        }
    }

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

        args[0] = Integer.toString(storageArray.getFeatureParameters().getMaxPartitionCount());
        args[1] = Integer.toString(storageArray.getDefinedPartitionCount());
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_MAPPINGS"), args, 1);

        storageArrayProfile.append(getLunMappingsProfile());
        storageArrayProfile.append(m_NewLine);
        storageArrayProfile.append(getTopologyProfile());
        storageArrayProfile.append(getNVSRAMHostTypeTable());
    }

    private void appendRepositorySection(StringBuffer storageArrayProfile)
    {
        appendMirrorRepositoryProfile(storageArrayProfile);
        appendSnapshotRepositoryProfile(storageArrayProfile);
    }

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
                storageArrayProfile.append("");
                return;
            }
        }
        for(int snapshot = 0; snapshot < snapshotInfos.length; snapshot++)
        {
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

        if((sa.isPremiumFeatureEnabled(13) && sa.getRemoteMirroringActive())) {
            args[0] = Integer.toString(mirrorRepositoryVolCount);
            appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args, 1);
        }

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
        for (int lunIndex = 0; lunIndex < lunInfos.length; ++lunIndex)
          if (lunInfos[lunIndex].getAccessVolumeInfo() != null)
            accessVolLunList.addElement(new Integer(lunInfos[lunIndex].getLun()));

        int accessVolCount = accessVolLunList.size();
        if (accessVolCount > 0)
        {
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
        args[0] = Integer.toString(cacheInfo.getCacheBlkSize()/1024);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), args, 1);


        //-- Get Media Scan Rate
        args[0] = new Integer(sa.getMediaScanPeriod());
        if (((Integer)args[0]).intValue() == 0)
            args[0] = SamResource.getString("DISABLED");

        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), args, 1);
        args[0] = SamUtilities.byteToString(sa.getSafeId().getWorldWideName(),false);
        appendIndentedString(storageArrayProfile, SamResource.getString("PROFILE_SAFE_ID"), args, 1);



        storageArrayProfile.append(m_NewLine);
    }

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
}
