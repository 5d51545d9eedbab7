package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.HostSpecificValues;
import zaltevo.v0830api00.symbol.PowerSupplyInfo;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.RepositoryUtilization;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
   private StorageArrayFacade m_Facade;
   private RepositoryUtilizationList m_RepositoryUtilizationList;
   private String m_ProfileString;
   private int m_SummarySectionStart = -1;
   private int m_SummarySectionEnd = -1;
   private int m_ControllerSectionStart = -1;
   private int m_ControllerSectionEnd = -1;
   private int m_VolumeGroupSectionStart = -1;
   private int m_VolumeGroupSectionEnd = -1;
   private int m_VolumeSectionStart = -1;
   private int m_VolumeSectionEnd = -1;
   private String m_RepositorySection;
   private int m_RepositorySectionStart = -1;
   private int m_RepositorySectionEnd = -1;
   private int m_SnapshotSectionStart = -1;
   private String m_MissingVolumeSection;
   private int m_MissingVolumeSectionStart = -1;
   private int m_MissingVolumeSectionEnd = -1;
   private String m_MirrorSection;
   private int m_MirrorSectionStart = -1;
   private int m_MirrorSectionEnd = -1;
   private int m_DriveSectionStart = -1;
   private int m_TraySectionStart = -1;
   private String m_PartitionSection;
   private int m_PartitionSectionStart = -1;
   private int m_PartitionSectionEnd = -1;

   /**
    * For the summary page, return a string array of the mirror-repository volume table headers
    */
   private String[] getMirrorRepositorySummaryTableHeaders()
   {
       String[] headers = new String[5];    
       headers[0] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
       headers[1] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
       headers[2] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
       headers[3] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
       headers[4] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );
       return headers;
   }

   /**
    * For the summary page, return a string array of volume values to populate the 
    * mirror-repository volume table row
    */
   private String[] getMirrorRepositorySummaryTableRow( VolumeInfo volumeInfo )
   {
      Object o[] = new Object[1];
      // The row must keep the same five columns, in the same order, as
      // getMirrorRepositorySummaryTableHeaders.
      String[] row = new String[5];
      
      // volume
      row[0] = volumeInfo.getUserAssignedLabel();

      // condition
      if ( volumeInfo.getOffline() )
         row[1] = SamResource.getString( "OFFLINE" );
      else
         switch ( volumeInfo.getStatus().getValue() )
         {
            case 1:
               row[1] = SamResource.getString( "OPTIMAL" );
               break;
            case 2:
               row[1] = SamResource.getString( "DEGRADED" );
               break;
            case 3:
               row[1] = SamResource.getString( "FAILED" );
               break;
            case 4:
               row[1] = SamResource.getString( "IMPAIRED" );
               break;
            default:
               row[1] = SamResource.getString( "NOT_AVAILABLE" );
               break;
         }

      // capacity
      row[2] = SamResource.createCapacityString( volumeInfo.getCapacity() );
               
      // RAID level
      o[0] = Integer.toString( volumeInfo.getRaidLevel().getValue());
      row[3] = MessageFormat.format( SamResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ), o );

      // volume group
      row[4] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );
        
      return row;
    }

    /**
     * Method to return just the mirror section of the profile.
     * If the profile has been generated with the section bounds known, the section
     * is cut from it; otherwise only this section is generated.
     */
    public String getMirrorSectionString()
    {
      // The section is cut from the cached profile only when both bounds were recorded. Otherwise
      // just this section is generated fresh, and it reflects the current array state rather than
      // the cached profile.
      if ( m_ProfileString != null && m_MirrorSectionStart != -1 &&
           m_MirrorSectionEnd != -1 )
      {
         m_MirrorSection = m_ProfileString.substring( m_MirrorSectionStart, m_MirrorSectionEnd );
      }
      else
      {
         StringBuffer sb = new StringBuffer();
         appendMirrorProfile( sb );
         m_MirrorSection = sb.toString();
      }

      return m_MirrorSection;
    }

   private static String getMirrorVolumeInfoString( int role,
                                                    String wwName,
                                                    long actualCapacity,
                                                    long usableCapacity,
                                                    int syncPriority,
                                                    String otherArrayName )
   {
      StringBuffer sb = new StringBuffer( "" );
      Object o[] = new Object[2];

      // WW name
      o[0] = wwName;
      appendIndentedString( sb,
                            SamResource.getString( "PROFILE_MIRROR_WW_NAME" ),
                            o, 3 );

      // capacity and usable capacity
      if ( actualCapacity < 0 )
         o[0] = SamResource.getString( "NOT_AVAILABLE" );
      else
         o[0] = SamResource.createCapacityString( actualCapacity );
      if ( usableCapacity < 0 )
         o[1] = SamResource.getString( "NOT_AVAILABLE" );
      else
         o[1] = SamResource.createCapacityString( usableCapacity );
      appendIndentedString( sb,
                            SamResource.getString( "PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY" ),
                            o, 3 );

      // synchronization priority
      switch ( syncPriority )
      {
         case 0:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_PRIORITY_0" );
            break;
         case 1:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_PRIORITY_1" );
            break;
         case 2:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_PRIORITY_2" );
            break;
         case 3:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_PRIORITY_3" );
            break;
         case 4:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_PRIORITY_4" );
            break;
         // Priority 5 has its own unknown label. Any value outside 0 through 5 falls to the
         // generic not-available text.
         case 5:
            o[0] = SamResource.getString( "MIRROR_SYNCHRONIZATION_UNKNOWN" );
            break;
         default:
            o[0] = SamResource.getString( "NOT_AVAILABLE" );
            break;
      }
      appendIndentedString( sb, SamResource.getString( "PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY" ),
                            o, 3 );

      // role and other array name
      o[0] = otherArrayName;
      // Role 0 names the primary array and role 1 the secondary array, each with the other array's
      // name. Any other role prints only the not-available text, without the name.
      switch ( role )
      {
         case 1:
            appendIndentedString( sb,
                                  SamResource.getString( "PROFILE_MIRROR_SECONDARY_ARRAY" ),
                                  o, 3 );
            break;
         case 0:
            appendIndentedString( sb,
                                  SamResource.getString( "PROFILE_MIRROR_PRIMARY_ARRAY" ),
                                  o, 3 );
            break;
         default:
            appendIndentedString( sb,
                                  SamResource.getString( "NOT_AVAILABLE" ),
                                  3 );
      }

      return sb.toString();
   }

    /**
     * Method to return just the missing volume section of the profile.
     * If the profile has been generated with the section bounds known, the section
     * is cut from it; otherwise only this section is generated.
     */
    public String getMissingVolumeSectionString()
    {
      // The slice is used only when both bounds are set, which happens only when the full profile
      // had at least one missing volume.
      if ( m_ProfileString != null && m_MissingVolumeSectionStart != -1 &&
           m_MissingVolumeSectionEnd != -1 )
      {
         m_MissingVolumeSection = m_ProfileString.substring( m_MissingVolumeSectionStart,
                                                             m_MissingVolumeSectionEnd );
      }
      else
      {
         StringBuffer sb = new StringBuffer();
         appendMissingVolumeProfile( sb );
         m_MissingVolumeSection = sb.toString();
      }

      return m_MissingVolumeSection;
    }

   /**
    * This method returns the host type table as a string.
    */
    public String getNVSRAMHostTypeTable()
    {
      int defHostPortTypeIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
      Object o[] = new Object[2];

      StringBuffer siSB = new StringBuffer( "" );

      UserAssignedLabel[] hostLabels =  m_Facade.getStorageArrayInfo().getHostPortType();
      HostSpecificValues[] hsvList = m_Facade.getStorageArrayInfo().getHostSpecificVals();
      
      // An array that reports no host port types still gets a table with one row, index 0,
      // labelled with the default host type name.
      if (hostLabels.length == 0 ){
         hostLabels =  new UserAssignedLabel[1];
         hostLabels[0] = new UserAssignedLabel();
         hostLabels[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
      }   

      
      appendIndentedString( siSB, SamResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER"), 1 );
    	for( int idx = 0; idx < hostLabels.length; ++idx )
        {
            // Only the row whose index equals the array's default index gets the default marker.
            // If that index is outside the label range, no row is marked.
            if (idx != defHostPortTypeIndex)
                o[1] = "";
            else                      
                o[1] = SamResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");           
            
            o[0] = Integer.toString(idx);
            appendIndentedString( siSB, SamResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY"), o, 2 );
            
            o[0] = HostTypeLabelTranslator.getTranslatedLabel(hostLabels[idx].getValue()).trim();
            // A label that translates to blank text after trimming is shown as the default host
            // type name.
            if (o[0].toString().length() == 0)
            {
                o[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
            }
            appendIndentedString( siSB, SamResource.getString("PROFILE_HOSTTYPE_NAME"), o, 3 );
            
            // The host-specific value list may be missing or shorter than the label list. Rows
            // without a matching entry simply omit the auto LUN transfer line.
            if (hsvList != null && idx < hsvList.length)
            {
                if (hsvList[idx].getAutoLUNTransfer())               
                    appendIndentedString( siSB, SamResource.getString("PROFILE_AVT_ENABLED"), 3 );
                else
                    appendIndentedString( siSB, SamResource.getString("PROFILE_AVT_DISABLED"), 3 );
            }
        }
        return siSB.toString();    
    }

   /**
    * Method to return just the partition section of the profile.
    * If the profile has been generated with the section bounds known, the section
    * is cut from it; otherwise only this section is generated.
    */
    public String getPartitionSectionString()
    {
      // Without both recorded bounds, the partition section is regenerated on its own.
      if ( m_ProfileString != null && 
           m_PartitionSectionStart != -1 &&
           m_PartitionSectionEnd != -1 )
      {
         m_PartitionSection = m_ProfileString.substring( m_PartitionSectionStart,
                                                         m_PartitionSectionEnd );
      }
      else
      {
         StringBuffer sb = new StringBuffer();
         appendPartitionProfile( sb );
         m_PartitionSection = sb.toString();
      }

      return m_PartitionSection;
    }

   /**
    * Method that composes and returns the "power supply" portion of the profile for a 
    * single power supply unit
    */
   public static String getPowerSupplyProfile( ComponentInfo c )
   {
      StringBuffer psSB = new StringBuffer( "" );
      Object o[] = new Object[1];
      
      StringBuffer siSB = new StringBuffer( "" );     // holds the second part of the profile
      int indentLevel = 3;   // three tab stops to start at whenever details are shown
      boolean details = false;
      long dateOfManufactureUint = 0;

      PowerSupplyInfo psInfo = c.getComponentData().getPowerSupply();
      
      // The heading sits one tab stop left of the detail lines beneath it.
      appendIndentedString( psSB, SamResource.getString( "PROFILE_POWERSUPPLY" ), indentLevel - 1 );

      // status
      o[0] = getComponentStatusString( c.getStatus().getValue() );
      appendIndentedString( psSB, SamResource.getString( "PROFILE_POWERSUPPLY_STATUS" ), o, indentLevel );

      // part number
      o[0] = psInfo.getPartNumber();
      if ( ((String)o[0]).length() > 0 )
         details = true;
      appendIndentedString( siSB, SamResource.getString( "PROFILE_POWERSUPPLY_PART_NUMBER" ), o, indentLevel );

      // serial number
      o[0] = psInfo.getSerialNumber();
      if ( ((String)o[0]).length() > 0 )
         details = true;
      appendIndentedString( siSB, SamResource.getString( "PROFILE_POWERSUPPLY_SERIAL_NUMBER" ), o, indentLevel );

      // vendor
      o[0] = psInfo.getVendorName();
      if ( ((String)o[0]).length() > 0 )
         details = true;
      appendIndentedString( siSB, SamResource.getString( "PROFILE_POWERSUPPLY_VENDOR" ), o, indentLevel );

      // date of manufacture
      dateOfManufactureUint = psInfo.getManufacturerDate();
      // A zero date alone does not count as detail, so a unit with empty part, serial and vendor
      // fields and a zero date shows only its status line.
      if ( dateOfManufactureUint > 0 )
         details = true;
      
      // If the manufacturing date is less than 1000, it has probably been set to an
      // invalid value.  Display just a message saying the data is not available.
  		if( dateOfManufactureUint < 1000 )
  			o[0]=SamResource.getString( "NOT_AVAILABLE" );
  		else
  		{
         DateFormat dateFormatter = DateFormat.getDateInstance( DateFormat.LONG );
         dateFormatter.setTimeZone(TimeZone.getTimeZone( "GMT"));

         // The manufacture date is held in seconds since the epoch, and Date wants milliseconds,
         // so it is scaled by 1000: 1,000,000,000 becomes 1,000,000,000,000 ms. The formatter is
         // fixed to GMT so the calendar day shown does not shift with the local time zone.
         o[0] = dateFormatter.format( new Date( dateOfManufactureUint * 1000 ) );
  		}            
      appendIndentedString( siSB, SamResource.getString( "PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE" ), o, indentLevel );


      // If details are available, then also display them
      if ( details )
         psSB.append( siSB );

      return psSB.toString();
   }

   /**
    * This method returns the profile string.
    */
    public String getProfileString()
    {
      // The profile is built once and cached. Later calls return the same text, so changes on the
      // array after the first call do not appear in it.
      if ( m_ProfileString != null )
         return m_ProfileString;
      StringBuffer psSB = new StringBuffer( "" );

      GhostVolumeInfo[] ghostVolumeInfoList = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

      //-------------------------------------------------------------
      // SUMMARY SECTION
      m_SummarySectionStart = psSB.length();
      appendSummarySection( psSB );
      m_SummarySectionEnd = psSB.length();

      //-------------------------------------------------------------
      // CONTROLLERS
      m_ControllerSectionStart = psSB.length();
      appendControllerProfiles( psSB );
      m_ControllerSectionEnd = psSB.length();

      //-------------------------------------------------------------
      // VOLUME GROUPS
      m_VolumeGroupSectionStart = psSB.length();
      appendVolumeGroupSection( psSB );
      m_VolumeGroupSectionEnd = psSB.length();
 
      //-------------------------------------------------------------
      // VOLUMES
      m_VolumeSectionStart = psSB.length();
      appendVolumeProfiles( psSB );
      m_VolumeSectionEnd = psSB.length();

      //--------------------------------------------------------------------------------
      // MIRROR-REPOSITORY AND SNAPSHOT-REPOSITORY VOLUMES
      m_RepositorySectionStart = psSB.length();
      appendMirrorRepositoryProfile( psSB );
      appendSnapshotRepositoryProfile( psSB );
      m_RepositorySectionEnd = psSB.length();
 
      //--------------------------------------------------------------------------------
      // SNAPSHOT VOLUMES
      m_SnapshotSectionStart = psSB.length();
      appendSnapshotProfile( psSB );
      m_SnapshotSectionStart = psSB.length();
 
      //--------------------------------------------------------------------------------
      // MISSING VOLUMES
      if ( ghostVolumeInfoList.length > 0 )
      {
         m_MissingVolumeSectionStart = psSB.length();
         appendMissingVolumeProfile( psSB );
         m_MissingVolumeSectionEnd = psSB.length();
      }
 
      //--------------------------------------------------------------------------------
      // MIRROR VOLUMES
      m_MirrorSectionStart = psSB.length();
      appendMirrorProfile( psSB );
      m_MirrorSectionStart = psSB.length();
 
      //--------------------------------------------------------------------------------
      // DRIVES
      m_DriveSectionStart = psSB.length();
      appendDriveProfile( psSB );
      m_DriveSectionStart = psSB.length();
 
      //--------------------------------------------------------------------------------
      // TRAYS
      m_TraySectionStart = psSB.length();
      appendTrayProfile( psSB );
      m_TraySectionStart = psSB.length();
 
      //--------------------------------------------------------------------------------
      // PARTITIONS
      m_PartitionSectionStart = psSB.length();
      appendPartitionProfile( psSB );
      m_PartitionSectionStart = psSB.length();
 
      m_ProfileString = psSB.toString();
      
      return m_ProfileString;
   }

    /**
     * Method that returns the repository volume profile as a string.
     * Displays, in order, the volume properties, the capacity used,
     * the full warning threshold, the repository full policy,
     * the associated base volume and the associated snapshot volume.
     */
   public String getRepositoryProfile( VolumeInfo volumeInfo )
   {
      Object o[] = new Object[1];
      StringBuffer siSB = new StringBuffer( "" );
      int indentLevel = 2;   // two tab stops to start at
      CapacityConverter cc = new CapacityConverter();
      double repositoryUsage = 0;
      
      // repository volume instance info
      o[0] = volumeInfo.getUserAssignedLabel();
      // The repository name line sits one tab stop left of its property lines.
      appendIndentedString( siSB, SamResource.getString( "PROFILE_REPOSITORY" ), o, indentLevel - 1 );
      
      // volume properties
      Vector vlist = getVolumeBaseProperties( volumeInfo );   
      for ( int i = 0; i < vlist.size(); i++ )
         appendIndentedString( siSB, vlist.elementAt( i ).toString(), 
                               indentLevel );
      vlist = getAdditionalVolumeProperties( volumeInfo );
      for ( int i = 0; i < vlist.size(); i++ )
         appendIndentedString( siSB, vlist.elementAt( i ).toString(), 
                               indentLevel );

      // capacity used
      Long repositoryUtilizationNumber = getRepositoryUtilization( volumeInfo );
      if ( repositoryUtilizationNumber != null )
         o[0] = Integer.toString( (int)( repositoryUtilizationNumber.longValue() * 100 / volumeInfo.getCapacity() ) );
      else
         o[0] = SamResource.getString( "NOT_AVAILABLE" );
      appendIndentedString( siSB, SamResource.getString( "PROFILE_REPOSITORY_CAPACITY_USED" ), o, indentLevel );

      // utilization threshold
      SnapshotVolumeInfo snapshot = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor( volumeInfo.getVolumeRef() );
      o[0] = Integer.toString( snapshot.getFullWarnThreshold() );
      appendIndentedString( siSB, SamResource.getString( "PROFILE_REPOSITORY_UTIL_THRESHOLD" ), o, indentLevel );
                            
      // repository full policy
      RepositoryFullPolicy repFullPolicy = snapshot.getRepFullPolicy();
      if ( repFullPolicy.getValue() == 2 )
         o[0] = SamResource.getString( "PROFILE_REPOSITORY_FAIL_SNAPSHOT" );
      else if ( repFullPolicy.getValue() == 1 )
         o[0] = SamResource.getString( "PROFILE_REPOSITORY_FAIL_BASE" );
      appendIndentedString( siSB, SamResource.getString( "PROFILE_REPOSITORY_FULL_POLICY" ), o, indentLevel );

      // associated base volume
      Object baseVolumeInfo = snapshot.getBaseVolumeInfo();
      // A base volume that is not a live VolumeInfo is shown with the ghost volume label.
      if ( baseVolumeInfo instanceof VolumeInfo )
         o[0] = ( (VolumeInfo)baseVolumeInfo ).getUserAssignedLabel();
      else
         o[0] = SamResource.getString( "GHOST_VOLUME" );
      appendIndentedString( siSB, SamResource.getString( "PROFILE_SNAPSHOT_ASSOCIATED_VOLUME" ), o, indentLevel );

      // associated snapshot
      o[0] = snapshot.getUserAssignedLabel();
      appendIndentedString( siSB, SamResource.getString( "PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT" ), o, indentLevel );

      return siSB.toString();
   }

    /**
     * Method to return just the repository section of the profile.
     * If the profile has been generated with the section bounds known, the section
     * is cut from it; otherwise only this section is generated.
     */
    public String getRepositorySectionString()
    {
      // Without recorded bounds, both repository kinds are appended in the same order as in the
      // full profile.
      if ( m_ProfileString != null && m_RepositorySectionStart != -1 &&
           m_RepositorySectionEnd != -1 )
      {
         m_RepositorySection = m_ProfileString.substring( m_RepositorySectionStart, m_RepositorySectionEnd );
      }
      else
      {
         StringBuffer sb = new StringBuffer();
         appendMirrorRepositoryProfile( sb );
         appendSnapshotRepositoryProfile( sb );
         m_RepositorySection = sb.toString();
      }

      return m_RepositorySection;
    }

   /**
    * For the summary page, return a string array of the repository volume table headers
    */
   private String[] getRepositorySummaryTableHeaders()
   {
       // The first five columns are shared with the mirror-repository table, and the sixth adds
       // capacity utilization.
       String[] headers = new String[6];    
       headers[0] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
       headers[1] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
       headers[2] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
       headers[3] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
       headers[4] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );
       headers[5] = SamResource.getString( "PROFILE_SUMMARY_REPOSITORY_COLUMN_6" );
       return headers;
   }

   /**
    * For the summary page, return a string array of volume values to populate the 
    * repository volume table row
    */
   private String[] getRepositorySummaryTableRow( VolumeInfo volumeInfo )
   {
      double repositoryUsage = 0;
      Object o[] = new Object[1];
      // The row must match the six columns of getRepositorySummaryTableHeaders. The sixth column
      // is the used percentage.
      String[] row = new String[6];
      
      // volume
      row[0] = volumeInfo.getUserAssignedLabel();

      // condition
      switch ( volumeInfo.getStatus().getValue() )
      {
         case 1:
            row[1] = SamResource.getString( "OPTIMAL" );
            break;
         case 2:
            row[1] = SamResource.getString( "DEGRADED" );
            break;
         case 3:
            row[1] = SamResource.getString( "FAILED" );
            break;
         case 4:
            row[1] = SamResource.getString( "IMPAIRED" );
            break;
         default:
            row[1] = SamResource.getString( "NOT_AVAILABLE" );
            break;
      }

      // capacity
      row[2] = SamResource.createCapacityString( volumeInfo.getCapacity() );
               
      // RAID level
      o[0] = Integer.toString( volumeInfo.getRaidLevel().getValue());
      row[3] = MessageFormat.format( SamResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ), o );

      // volume group
      row[4] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );
        
      // capacity utilization
      Long repositoryUtilizationNumber = getRepositoryUtilization( volumeInfo );
      if ( repositoryUtilizationNumber != null )
         row[5] = Integer.toString( (int)(repositoryUtilizationNumber.longValue() * 100 / (volumeInfo.getCapacity())));
      else
         row[5] = SamResource.getString( "NOT_AVAILABLE" );
      return row;
    }

   /**
    * Method that returns the repository utilization in bytes for the input repository volume,
    * or null if it is not known.
    * The snapshot whose repository volume matches the input volume is looked up, and its
    * snapshot ref is then used to find the usage in the repository utilization list.
    */
    private Long getRepositoryUtilization( VolumeInfo info )
    {
        // A repository volume is found through the snapshot that owns it. That snapshot's
        // reference is then looked up in the utilization list.
        SnapshotVolumeInfo[] snapVolumeList = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        // This returns null when no utilization list has been set, when no snapshot uses this
        // volume as its repository, or when the owning snapshot has no utilization entry.
        if (m_RepositoryUtilizationList != null )
        {
            RepositoryUtilization[] utilizationList = m_RepositoryUtilizationList.getUtilization();
            for( int idx = 0; idx < snapVolumeList.length; idx++ )
            {
                Object repInfo = snapVolumeList[idx].getRepositoryVolumeInfo();       
                // A match is accepted whether the snapshot's repository is a live volume or a
                // ghost volume. Only the reference is compared.
                if ((( (repInfo instanceof VolumeInfo ) && (( VolumeInfo )repInfo).getReference().equals( info.getReference() ) ) ||
                    ( (repInfo instanceof GhostVolumeInfo ) && ((GhostVolumeInfo )repInfo).getReference().equals( info.getReference() ))) && 
                    utilizationList != null )                
                {
                    for (int utilIdx = 0; utilIdx < utilizationList.length; utilIdx++)	
                    {
                        // Find the correct instance in the utilization list 
                        // by searching for a snapshot object id
                        // that matches the snapshot data object's snapshot object id
                        if (snapVolumeList[idx].getReference().equals(utilizationList[utilIdx].getSnapRef() ))
                        {
                            // The first matching entry wins, and any later duplicates for the same
                            // snapshot are ignored.
                            return new Long( utilizationList[utilIdx].getRepositoryUsage() );
                        }   
                    }
                }
            }
        }
        return null;
    }


}
