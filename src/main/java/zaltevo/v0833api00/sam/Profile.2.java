/*
 * Builds parts of a plain-text profile of one storage array into a caller-supplied StringBuffer: a
 * summary of counts and settings, missing volumes, partitions and mappings, snapshots,
 * repositories and trays. Each append method reads the current StorageArrayInfo through the shared
 * m_Facade field, writes localized strings via SamResource and appendIndentedString, and formats
 * tables with TextTablePrinter. The snapshot and repository sections first insertion-sort their
 * entries, then fill a summary table and a separate details buffer that is written after the
 * table. m_Facade must hold a facade before any append method runs, since every one of them
 * dereferences it.
 */
package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.ControllerInfo;
import zaltevo.v0833api00.sam.jal.Convert;
import zaltevo.v0833api00.sam.jal.DriveInfo;
import zaltevo.v0833api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0833api00.sam.jal.LunMappingInfo;
import zaltevo.v0833api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.jal.TrayInfo;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.sam.util.TextTablePrinter;
import zaltevo.v0833api00.symbol.SACache;
import java.util.Vector;

public class Profile {

    /**
     * Platform line separator, used for all blank lines and section ends so the profile matches
     * the local text convention.
     */
    private static final String m_NewLine = System.getProperty("line.separator");

    /**
     * Width caps for the five-column snapshot summary table; every column is capped at 30.
     */
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30, 30, 30, 30, 30};
    /**
     * Single cap for the one-column missing-volume table, which holds a label plus a world-wide
     * name per row.
     */
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = {150};

    /**
     * Source of the StorageArrayInfo that every section reads; it is fetched again in each method
     * rather than cached.
     */
    private StorageArrayFacade m_Facade;
    
    /**
     * Width caps for the repository summary table; it has six columns, the last allowed 40 instead
     * of 30.
     */
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = { 30, 30, 30, 30, 30, 40 };
    
    /**
     * Writes the missing-volume section from the array's ghost volume list: just a heading and a
     * count when the list is empty, otherwise summary and details subsections with one table row
     * per volume.
     */
    private void appendMissingVolumeProfile( StringBuffer text ) {
        Object[] args = new Object[1];
        String[] rowData = new String[1];
        String[] columns = new String[1];
        GhostVolumeInfo[] ghostVolumes = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        
        TextTablePrinter tablePrinter;
        
        m_Facade.getStorageArrayInfo();
        
        columns[0] = " ";
        
        // Empty case: the heading and a count of 0 are still written, followed by a blank line,
        // and the method returns before any table is built.
        if( ghostVolumes.length == 0 ) {
    		appendIndentedString( text, SamResource.getString( "PROFILE_MISSING_VOLUMES" ), 0 );
    
    		args[0] = Integer.toString( ghostVolumes.length );
    		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_MISSING_VOLUMES" ), args, 1 );
    
            text.append( m_NewLine );
            
            return;
        }
        
        appendIndentedString( text, SamResource.getString( "PROFILE_MISSING_VOLUMES" ), 0 );
        
        text.append( m_NewLine );
        appendIndentedString( text, SamResource.getString( "PROFILE_SUMMARY_SUBSECTION" ), 0 );
		
        args[0] = Integer.toString( ghostVolumes.length );
		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_MISSING_VOLUMES" ), args, 1 );
		text.append( m_NewLine );
		        
        appendIndentedString( text, SamResource.getString( "PROFILE_DETAILS_SUBSECTION" ), 0 );
		
        // The table has one column whose header is a single space, so each row carries its own
        // label text instead of relying on a header.
        tablePrinter = new TextTablePrinter( columns );
        tablePrinter.setMaxColWidths( SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH );
        
		for( int i = 0; i < ghostVolumes.length; i++ ) {
		    byte[] worldWideName = ghostVolumes[i].getWorldWideName();
		   
		    // Each row is the localized label, a space, and the volume's world-wide name formatted
		    // by SamUtilities.byteToString with false as its second argument.
		    rowData[0] = SamResource.getString( "PROFILE_MISSING_VOLUME_WW_NAME" ) + " "
		            + SamUtilities.byteToString( worldWideName , false );
		    
		    tablePrinter.addRowData( rowData );
		    tablePrinter.setIndentation( 3 );
		}
        
        // Only the table rows are written here; the column header is not appended, unlike the
        // snapshot and repository tables.
        text.append( tablePrinter.getTableData() );
        
        text.append( m_NewLine );
    }
    /**
     * Writes the partitions section: a heading chosen by whether any partitions feature is
     * enabled, a mappings line, then the LUN mapping, topology and NVSRAM host type text in that
     * order.
     */
    private void appendPartitionProfile( StringBuffer text ) {
        Object[] args = new Object[2];
        StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
        
        if( sa.isAnyPartitionsFeatureEnabled() )
            appendIndentedString( text, SamResource.getString( "PROFILE_PARTITIONS" ), 0 );
        else
            appendIndentedString( text, SamResource.getString( "PROFILE_PARTITIONS_DISABLED" ), 0 );

        // The mappings line takes two arguments, the feature's maximum partition count and the
        // number of partitions already defined, e.g. 64 and 3.
        args[0] = Integer.toString( sa.getFeatureParameters().getMaxPartitionCount() );
        args[1] = Integer.toString( sa.getDefinedPartitionCount() );
        appendIndentedString( text, SamResource.getString( "PROFILE_MAPPINGS" ), args, 1 );

		// A blank line separates the LUN mapping text from the topology text; no separator is
		// added before the host type table.
		text.append( getLunMappingsProfile() );
        text.append( m_NewLine );
        
        text.append( getTopologyProfile() );
                    
    	text.append( getNVSRAMHostTypeTable() );
    }
    /**
     * Mirror repositories are written before snapshot repositories, so this call order sets their
     * order in the profile.
     */
    private void appendRepositorySection( StringBuffer text ) {
                    	
        appendMirrorRepositoryProfile( text );
        
        appendSnapshotRepositoryProfile( text );
    }
    /**
     * Writes the snapshot section: orders snapshots by their base volume, then emits a summary
     * count, a summary table and the per-snapshot details.
     */
    private void appendSnapshotProfile( StringBuffer text ) {
        Object[] args = new Object[1];
		StringBuffer temp = new StringBuffer( 1024 );
        Vector temp2 = new Vector();
        SnapshotVolumeInfo[] snapshots =
            m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();

		StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
		
		// With no snapshots, a heading and a zero count appear only when capability 12 is enabled;
		// otherwise nothing visible is added and the section is skipped.
		if( sa.getSnapshotVolumeInfos().length == 0 ) {
			if( sa.isCapabilityEnabled( 12 ) == false )
				text.append( "" );
			else {
				appendIndentedString( text, SamResource.getString( "PROFILE_SNAPSHOTS" ), 0 );
		
        		args[0] = Integer.toString( snapshots.length );
        		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_SNAPSHOTS" ), args, 1 );
        		text.append( m_NewLine );
			}            
            return;
        }        

        // sort snapshots by volume group sequence number, then by sector offset of the base volume
        for( int i = 0; i < snapshots.length; i++ ) {
            Object baseVol = snapshots[i].getBaseVolumeInfo();
            int iIndex;
            // Snapshots whose base is a VolumeInfo are placed by insertion sort; any other base
            // type goes to the front instead.
            if( baseVol instanceof VolumeInfo ) {
                int grpSeqNo = ((VolumeInfo)baseVol).getVolumeGroupInfo().getSequenceNum();

				// The scan compares only against entries whose base is a VolumeInfo; entries with
				// other base types are stepped over without comparison, so the new entry can land
				// after them.
				for( iIndex = 0; iIndex < temp2.size(); iIndex++ ) {
                    SnapshotVolumeInfo snapshot = (SnapshotVolumeInfo)temp2.elementAt( iIndex );
                    Object temp_v = snapshot.getBaseVolumeInfo();
                    if( temp_v instanceof VolumeInfo ) {
                        int temp_i = ((VolumeInfo)temp_v).getVolumeGroupInfo().getSequenceNum();
						// Strict less-than means a new entry is inserted before the first one that
						// sorts after it. Example: list holds (group 1, offset 100) and (group 2,
						// offset 0); a new (group 1, offset 50) matches at index 0 because 1
						// equals 1 and 50 is below 100.
						if( ( grpSeqNo < temp_i ) || ( ( grpSeqNo == temp_i ) && ( ((VolumeInfo)baseVol).getSectorOffset() < ((VolumeInfo)temp_v).getSectorOffset() ) ) ) {
                            temp2.insertElementAt( snapshots[i], iIndex );
                            break;
                        }
                                
                    }
                }
                // Only when the scan ran to the end without inserting does iIndex equal the size,
                // so the entry sorts last and is appended; after an insert the size has grown past
                // iIndex.
                if( iIndex == temp2.size() )
                    temp2.addElement( snapshots[i] );
			}
			else {
				// Each non-volume base is inserted at index 0, so these snapshots end up first and
				// in the reverse of their input order.
				temp2.insertElementAt( snapshots[i], 0 );
			}		              
        }            
         
        appendIndentedString( text, SamResource.getString( "PROFILE_SNAPSHOTS" ), 0 );
		text.append( m_NewLine );
        appendIndentedString( text, SamResource.getString( "PROFILE_SUMMARY_SUBSECTION" ), 0 );
		
        args[0] = Integer.toString( temp2.size() );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_SNAPSHOTS" ), args, 1 );
		text.append( m_NewLine );
		// Summary rows and detail text are built in the same pass so both follow the sorted order;
		// details collect in temp and are written after the table.
		TextTablePrinter table = new TextTablePrinter( getSnapshotSummaryTableHeaders() );
        table.setMaxColWidths( SUMMARY_VOL_MAX_COLUMN_WIDTH );
        table.setIndentation( 3 );
        
        for( int i = 0; i < temp2.size(); i++ ) {
			table.addRowData( getSnapshotSummaryTableRow( (SnapshotVolumeInfo)temp2.elementAt( i ) ) );
			temp.append( getSnapshotProfile( (SnapshotVolumeInfo)temp2.elementAt( i ) ) );
			temp.append( m_NewLine );
        }
        // Header, rows and details are written in that order, each table part followed by a line
        // separator.
        text.append( table.getColHeader() ); 
        text.append( m_NewLine );
        text.append( table.getTableData() );
        text.append( m_NewLine );                

        appendIndentedString( text, SamResource.getString( "PROFILE_DETAILS_SUBSECTION" ), 0 );
        text.append( temp );
    }
    /**
     * Writes the snapshot repository section: filters repository volumes from all volumes, sorts
     * them like snapshots, then writes a summary table and per-repository details.
     */
    private void appendSnapshotRepositoryProfile( StringBuffer text ) {
        Object[] args = new Object[1];
		StringBuffer temp = new StringBuffer( 1024 );
        Vector temp2 = new Vector();
        VolumeInfo[] vols =
            m_Facade.getStorageArrayInfo().getVolumeInfos();			 
        Vector repositories = new Vector();
		
		StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
		
		// Presence of repositories is judged by whether any snapshot exists; with none, the
		// heading and count appear only when capability 12 is enabled, and at this point temp2 has
		// nothing added, so the count reads 0.
		if( sa.getSnapshotVolumeInfos().length == 0 ) {
			if( sa.isCapabilityEnabled( 12 ) == false )
				return;

			appendIndentedString( text, SamResource.getString( "PROFILE_REPOSITORIES" ), 0 );
		
    		args[0] = Integer.toString( temp2.size() );
    		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_REPOSITORIES" ), args, 1 );
    		text.append( m_NewLine );                           
            return;
        }        

		// A volume counts as a repository only when isRepository returns true; other volumes are
		// left out of this section.
		for( int i = 0; i < vols.length; i++ ) {
			if( vols[i].isRepository() == true )
				repositories.addElement( vols[i] );
		}
       
        // sort repositories by volume group sequence number, then by sector offset
        for( int i = 0; i < repositories.size(); i++ ) {
			// Same insertion sort as the snapshot section, keyed on volume group sequence number
			// and then sector offset, with ties placed after existing entries.
			int grpSeqNo = ((VolumeInfo)repositories.elementAt( i )).getVolumeGroupInfo().getSequenceNum();
            int iIndex;

			for( iIndex = 0; iIndex < temp2.size(); iIndex++ ) {
				int temp_i = ((VolumeInfo)temp2.elementAt( iIndex )).getVolumeGroupInfo().getSequenceNum();
				if( ( grpSeqNo < temp_i ) || ( ( grpSeqNo == temp_i ) && ( ((VolumeInfo)repositories.elementAt( i )).getSectorOffset() < ((VolumeInfo)temp2.elementAt( iIndex )).getSectorOffset() ) ) ){
					temp2.insertElementAt( repositories.elementAt( i ), iIndex );
					break;
				}
			}              
			// No insert happened, so this repository sorts after every existing one and goes at
			// the end.
			if( iIndex == temp2.size() )
    			temp2.addElement( repositories.elementAt( i ) );
        }
         
        appendIndentedString( text, SamResource.getString( "PROFILE_REPOSITORIES" ), 0 );
		text.append( m_NewLine );
        appendIndentedString( text, SamResource.getString( "PROFILE_SUMMARY_SUBSECTION" ), 0 );
		
        args[0] = Integer.toString( temp2.size() );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_REPOSITORIES" ), args, 1 );
		text.append( m_NewLine );
		getRepositoryUtilizationList();
		
		TextTablePrinter table =
			new TextTablePrinter( getRepositorySummaryTableHeaders() );
		
        // Six width caps are applied, matching the six-column repository summary layout.
        table.setMaxColWidths( SUMMARY_REP_MAX_COLUMN_WIDTH );
		
		table.setIndentation( 3 );
		
        // Rows and details follow the sorted order in temp2, so the table and the details list the
        // repositories in the same sequence.
        for( int i = 0; i < temp2.size(); i++ ) {
			table.addRowData( getRepositorySummaryTableRow( (VolumeInfo)temp2.elementAt( i ) ) );
			temp.append( getRepositoryProfile( (VolumeInfo)temp2.elementAt( i ) ) );
			temp.append( m_NewLine );
        }
        text.append( table.getColHeader() ); 
		text.append( m_NewLine );
        text.append( table.getTableData() );
        text.append( m_NewLine );                

        appendIndentedString( text, SamResource.getString( "PROFILE_DETAILS_SUBSECTION" ), 0 );
        text.append( temp );
    }

    
    
    /**
     * Writes the profile header and summary block: drive notes, counts of controllers, groups,
     * volumes, repositories, snapshots, missing volumes, mirrors and drives, access volume LUNs,
     * default host type, firmware and NVSRAM versions, cache settings, media scan period and the
     * safe ID.
     */
    private void appendSummarySection( StringBuffer text ) {
        int numUncertifiedDrives = 0;
        int numCertifiedDrives = 0;
        Object[] args = new Object[1];
        StorageArrayInfo sa = m_Facade.getStorageArrayInfo();
        
        args[0] = sa.getUserAssignedLabel();
        appendIndentedString( text, SamResource.getString( "PROFILE_TEXT_HEADER" ), args,
                0 );
        
        text.append( m_NewLine );
        
        DriveInfo[] alldrives = sa.getDriveInfos();
        for( int i = 0; i < alldrives.length; i++ ) {
            
            // A drive is counted only if it is not removed and its status value is not 4; such
            // drives are split into uncertified and certified counts.
            if( alldrives[i].getRemoved() == false && alldrives[i].getStatus().getValue() != 4 ) {
                if( alldrives[i].getUncertified() == true )
                    numUncertifiedDrives++;
                else
                    numCertifiedDrives++;
            }
            
        }
        
        // The notes block is written before the summary heading, using the plural message for two
        // or more uncertified drives and the singular one for exactly one.
        if( numUncertifiedDrives > 0 ) {
            appendIndentedString( text, SamResource.getString( "PROFILE_NOTES" ), 0 );
            if( numUncertifiedDrives > 1 )
                appendIndentedString( text,
                        SamResource.getString( "PROFILE_UNCERTIFIED_DRIVES" ), 1 );
            else
                appendIndentedString( text,
                        SamResource.getString( "PROFILE_UNCERTIFIED_DRIVE" ), 1 );
            
            text.append( m_NewLine );
        }
        
        appendIndentedString( text, SamResource.getString( "PROFILE_SUMMARY" ), 0 );
        
        ControllerInfo[] controllers = sa.getControllerInfos();
        int numControllers = 0;
        for( int i = 0; i < controllers.length; i++ ) {
            // Controllers whose status value is 3 are left out of the controller count.
            if( controllers[i].getStatus().getValue() != 3 )
                ++numControllers;
        }
        
        args[0] = Integer.toString( numControllers );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_CONTROLLERS" ), args,
                1 );
        
        args[0] = Integer.toString( sa.getVolumeGroupInfos().length );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_GROUPS" ), args,
                1 );
        
        VolumeInfo[] volumes = sa.getVolumeInfos();
        int numVols = 0;
		int numRepos = 0;
		int numMirrorRepos = 0;
        // Each volume lands in exactly one bucket: the repository check comes first, so a
        // repository of type 3 still counts as a repository, not a mirror repository.
        for( int i = 0; i < volumes.length; i++ ) {
			if( volumes[i].isRepository() )
				++numRepos;
			else if( volumes[i].getVolumeType() == 3 )
				++numMirrorRepos;
			else
            	++numVols;
        }

        args[0] = Integer.toString( numVols );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_STANDARD_VOLUMES" ),
                args, 1 );
        
        // The mirror repository count appears only when premium feature 13 is enabled and remote
        // mirroring is active.
        if( sa.isPremiumFeatureEnabled( 13 ) )
			if( sa.getRemoteMirroringActive() ) {
				args[0] = Integer.toString( numMirrorRepos );
        		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_MIRROR_REPOSITORY" ), args, 1 );
			}
		
		// Repository and snapshot counts appear when capability 12 is enabled or when any snapshot
		// exists, so existing snapshots are reported even without the capability.
		if( ( sa.isCapabilityEnabled( 12 ) == true ) ||
			( sa.getSnapshotVolumeInfos().length > 0 ) ) {
		        args[0] = Integer.toString( numRepos );
           	 	appendIndentedString( text, SamResource.getString( "PROFILE_NUM_REPOSITORIES" ), args, 1 );

		    	args[0] = Integer.toString( sa.getSnapshotVolumeInfos().length );
           	 	appendIndentedString( text, SamResource.getString( "PROFILE_NUM_SNAPSHOTS" ), args, 1 );
		}
		// The missing-volume line appears only when at least one ghost volume exists.
		if( sa.getGhostVolumeInfos().length > 0 ) {
    		args[0] = Integer.toString( sa.getGhostVolumeInfos().length );
	       		appendIndentedString( text, SamResource.getString( "PROFILE_NUM_MISSING_VOLUMES" ),
	           			     args, 1 );
		}
        // The mirror count is shown when mirroring is enabled and active or when mirror proxy
        // volumes exist; the value is always the proxy volume count.
        if( ( ( sa.isPremiumFeatureEnabled( 13 ) && sa.getRemoteMirroringActive() ) ) ||
			     ( sa.getMirrorProxyVolumeInfos().length > 0 ) ) {
			args[0] = Integer.toString( sa.getMirrorProxyVolumeInfos().length );
			appendIndentedString( text, SamResource.getString( "PROFILE_NUM_MIRRORS" ), args, 1 );
	   }
       

        DriveInfo[] drives = sa.getDriveInfos();
        int numDrives = 0;
        for( int i = 0; i < drives.length; i++ ) {
            // Uses the same not-removed and status-not-4 rule as the certified tally, so numDrives
            // equals certified plus uncertified.
            if( drives[i].getRemoved() == false && drives[i].getStatus().getValue() != 4 )
                ++numDrives;
        }
        
        args[0] = Integer.toString( numDrives );
        appendIndentedString( text, SamResource.getString( "PROFILE_NUM_DRIVES" ), args,
                1 );
        
        // The certified and uncertified breakdown is indented one level deeper and shown only when
        // some drive is uncertified.
        if( numUncertifiedDrives > 0 ) {
            args[0] = Integer.toString( numCertifiedDrives );
            appendIndentedString( text, SamResource.getString( "PROFILE_NUM_CERTIFIED_DRIVES" ),
                    args, 2 );
            
            args[0] = Integer.toString( numUncertifiedDrives );
            appendIndentedString( text, SamResource.getString( "PROFILE_NUM_UNCERFIED_DRIVES" ),
                    args, 2 );
        }
        
        LunMappingInfo[] mappings = sa.getLunMappingInfos();
        StringBuffer accessMappings = new StringBuffer();
        Vector accessVolumeLunVector = new Vector();
        // Collects the LUN of every mapping that has an access volume, in mapping order.
        for( int i = 0; i < mappings.length; i++ ) {
            if( mappings[i].getAccessVolumeInfo() != null )
                accessVolumeLunVector.addElement( new Integer( mappings[i].getLun() ) );
        }
        
        if( accessVolumeLunVector.size() > 0 ) {
            // All LUNs but the last are followed by the list separator and the last is added
            // alone, so LUNs 7 and 31 give 7, separator, 31 with no trailing separator.
            for( int i = 0; i < accessVolumeLunVector.size() - 1; i++ ) {
                accessMappings.append( ( (Integer)accessVolumeLunVector.elementAt( i ) ).intValue() );
                accessMappings.append( SamResource.getString( "LIST_SEPERATOR" ) );
            }
            
            accessMappings.append( ( (Integer)accessVolumeLunVector.elementAt(
                    accessVolumeLunVector.size() - 1 ) ).intValue() );
            args[0] = accessMappings;
            appendIndentedString( text, SamResource.getString( "PROFILE_ACCESS_VOLUME" ), args,
                    1 );
        } else
            appendIndentedString( text, SamResource.getString( "PROFILE_ACCESS_VOLUME_NONE" ),
                    1 );
        
        Object[] tmpArgs = new Object[2];
        // The default host type label is looked up only when the default index is inside the host
        // port type array; otherwise the NOT_AVAILABLE string is used.
        if( sa.getHostPortType().length <= sa.getDefaultHostPortTypeIndex() )
          tmpArgs[ 0 ] = SamResource.getString( "NOT_AVAILABLE" );
        else
          tmpArgs[0] =
	      HostTypeLabelTranslator.getTranslatedLabel( sa.getHostPortType()[ sa.getDefaultHostPortTypeIndex() ].getValue() );

        // The raw index is passed as the second argument in both cases, so it is shown even when
        // no label could be found.
        tmpArgs[1] = new Integer( sa.getDefaultHostPortTypeIndex() );
        appendIndentedString( text, SamResource.getString( "PROFILE_DEFAULT_HOST_TYPE" ), tmpArgs, 1 );
        
        args = new Object[1];
        // A non-empty firmware prefix is followed by one space before the version string; an empty
        // prefix adds nothing.
        StringBuffer version = new StringBuffer( sa.getSaInfo().getFwPrefix() );
        if( version.length() > 0 )
            version.append( " " );
	version.append( Convert.toVersionString( sa.getSaInfo().getFwVersion() ) );
        args[0] = version;
        appendIndentedString( text, SamResource.getString( "PROFILE_FIRMWARE_VERSION" ), args,
                1 );
        
        args[0] = sa.getSaInfo().getNvsramVersion();
        // An empty NVSRAM version string is replaced by NOT_AVAILABLE.
        if( (((String)args[0]).length() ) == 0 )
        args[0] = SamResource.getString( "NOT_AVAILABLE" );
        appendIndentedString( text, SamResource.getString( "PROFILE_NVSRAM_VERSION" ), args,
                1 );
        	
        SACache cache = sa.getCache();
        
        args[0] = Integer.toString( cache.getDemandFlushThreshold() );
        appendIndentedString( text, SamResource.getString( "PROFILE_START_CACHE_FLUSH" ), args,
                1 );
        
        args[0] = Integer.toString( cache.getDemandFlushAmount() );
        appendIndentedString( text, SamResource.getString( "PROFILE_STOP_CACHE_FLUSH" ), args,
                1 );
        
        // Block size is divided by 1024 with integer division, so 16384 gives 16 and any size
        // below 1024 gives 0.
        args[0] = Integer.toString(  cache.getCacheBlkSize() / 1024 );
        appendIndentedString( text, SamResource.getString( "PROFILE_SA_CACHE_BLOCK_SIZE" ),
                args, 1 );
        
        args[0] = new Integer( sa.getMediaScanPeriod() );
        // A media scan period of 0 is shown as the DISABLED string instead of a number.
        if( ((Integer)args[0]).intValue() == 0)
            args[0] = SamResource.getString( "DISABLED" );
        appendIndentedString( text, SamResource.getString( "PROFILE_SA_MEDIA_SCAN_DURATION" ),
                args, 1 );
        
        args[0] = SamUtilities.byteToString( sa.getSafeId().getWorldWideName(), false );
        appendIndentedString( text, SamResource.getString( "PROFILE_SAFE_ID" ), args, 1 );
        
        text.append( m_NewLine );
    }
        
    /**
     * Writes the trays heading and then each tray's profile followed by a line separator, in the
     * order the array info returns them.
     */
    private void appendTrayProfile( StringBuffer text ) {
        
        TrayInfo[] trays = m_Facade.getStorageArrayInfo().getTrayInfos();
        
        appendIndentedString( text, SamResource.getString( "PROFILE_TRAYS" ), 0 );
        
        for( int i = 0; i < trays.length; i++ ) {
            
            // getTrayProfile receives the array info along with the tray, which it is fetched
            // afresh for on every iteration.
            text.append( getTrayProfile( trays[i], m_Facade.getStorageArrayInfo() ) );
            
            text.append( m_NewLine );
        }
    }

}
