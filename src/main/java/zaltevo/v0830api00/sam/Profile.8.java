/*
 * Builds the text of a storage array profile report from data held by a StorageArrayFacade,
 * turning SFP transceiver details, snapshot volumes and host topology into indented, localized
 * lines. Static helpers map the array's numeric codes to SamResource strings. getSFPProfile chains
 * getSFPStatus and getSFPStrings, and every section goes through appendIndentedString. Instance
 * state is the facade, the repository utilization list and cached section strings. The summary and
 * snapshot getters cut their section out of m_ProfileString when both offsets are known, and
 * otherwise rebuild it. The facade must be non-null before any instance method that queries it
 * runs.
 */
package zaltevo.v0830api00.sam;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.SFPInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

// This class is used to define the profile.
public class Profile
{
    /**
     * Platform line separator, appended after the topology section.
     */
    private static final String m_NewLine = System.getProperty("line.separator");
    
    /**
     * Source of all array data for the instance methods; it is dereferenced with no null check.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Stays null, or keeps its earlier value, when the facade call in getRepositoryUtilizationList
     * throws.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    /**
     * Full profile text; the section getters cut substrings from it using the start and end
     * offsets below.
     */
    private String m_ProfileString;
    private String m_SummarySection;
    /**
     * An offset of -1 means the section's position in m_ProfileString is unknown, and the section
     * must then be rebuilt instead of cut out.
     */
    private int m_SummarySectionStart = -1;
    private int m_SummarySectionEnd = -1;
    private String m_SnapshotSection;
    /**
     * Same -1 convention as the summary offsets, checked in getSnapshotSectionString.
     */
    private int m_SnapshotSectionStart = -1;
    private int m_SnapshotSectionEnd = -1;



    // This function queries the SA to retrieve the RepositoryUtilizationList data.
    public void getRepositoryUtilizationList()
    {

        // The snapshot list comes from the facade's current StorageArrayInfo, so utilization is
        // fetched for exactly the snapshots the facade knows now.
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
        SnapshotVolumeInfo[] snapshotVolumeInfoArray = saInfo.getSnapshotVolumeInfos();

        try
        {
            // A successful call replaces the stored list; a failure leaves the field unchanged.
            m_RepositoryUtilizationList = m_Facade.getRepositoryUtilization( snapshotVolumeInfoArray );
        }
        catch ( ManagementOperationFailedException e )
        {
            // The failure is only traced at level 8 with the JAL return code, so callers get no
            // signal and must check m_RepositoryUtilizationList themselves.
            Trace.println( 8, 
                           "Profile:getRepositoryUtilization MOFE: " + e.getJALReturnCode().getValue() );
        }

        return;
    }



    /**
     * Maps connector codes 0 to 13 to their resource strings; 0 and any code outside that range
     * give the same unknown-connector text.
     */
    public static String getSFPConnectorTypeString( int sfpConnectorType )
    {

        switch ( sfpConnectorType )
        {
            case 0:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_UNKNOWN" );
            case 1:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_SC" );
            case 2:
                return SamResource.getString( "PROFILE_SFP_CONENCTOR_FCS1CC" );
            case 3:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_FCS2CC" );
            case 4:
                return SamResource.getString( "PRFILE_SFP_CONNECTOR_BNCORTNC" );
            case 5:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_FC_COAX" );
            case 6:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_F_JACK" );
            case 7:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_LC" );
            case 8:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_MT_RJ" );
            case 9:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_MU" );
            case 10:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_SG" );
            case 11:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL" );
            case 12:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_HSSDCII" );
            case 13:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL" );
            default:
                return SamResource.getString( "PROFILE_SFP_CONNECTOR_UNKNOWN" );
        }
    }



    /**
     * Only codes 1 to 4 have labels; 0, negatives and larger codes fall to the generic "UNKNOWN"
     * resource.
     */
    public static String getSFPLinklengthString( int linkLength )
    {

        switch ( linkLength )
        {
            case 1:
                return SamResource.getString( "PROFILE_SFP_LINK_LENGTH_VERY_LONG" );
            case 2:
                return SamResource.getString( "PROFILE_SFP_LINK_LENGTH_SHORT" );
            case 3:
                return SamResource.getString( "PROFILE_SFP_LINK_LENGTH_INTERMEDIATE" );
            case 4:
                return SamResource.getString( "PROFILE_SFP_LINK_LENGTH_LONG" );
            default:
                return SamResource.getString( "UNKNOWN" );
        }
    }



    /**
     * Codes 1 and 2 select the two location labels; every other value gives the unknown-location
     * text.
     */
    public static String getSFPLocationString( int sfpLocation )
    {

        switch ( sfpLocation )
        {
            case 1:
                return SamResource.getString( "PROFILE_SFP_LOCATION_IN" );
            case 2:
                return SamResource.getString( "PROFILE_SFP_LOCATION_OUT" );
            default:
                return SamResource.getString( "PROFILE_SFP_LOCATION_UNKNOWN" );
        }
    }



    /**
     * Returns an empty string unless the SFP's parent type value is 2. Otherwise it writes an SFP
     * heading at indent 2, then the status and detail lines at indent 3, so the details sit one
     * level under the heading.
     */
    private static String getSFPProfile( ComponentInfo component,
                                         StorageArrayInfo saInfo )
    {

        StringBuffer sfpProfile = new StringBuffer( "" );
        SFPInfo sfpInfo = component.getComponentData().getSfp();
        
        // Only add the sfp profile for SFPs whose parent type is 2.
        if ( sfpInfo.getParentData().getSfpParentType().getValue() != 2 )
        {
            return sfpProfile.toString();
        }

        // Heading goes first so the status and details appended next appear beneath it.
        appendIndentedString( sfpProfile, 
                              SamResource.getString( "PROFILE_SFP" ), 2 );

        sfpProfile.append( getSFPStatus( component, 3 ) );

        sfpProfile.append( getSFPStrings( component, 3 ) );

        return sfpProfile.toString();
    }



    /**
     * Treats the speed code as a sum of 4, 2 and 1 and lists one label per part, lowest speed
     * first. Values below 1 return the unknown-speed text before the loop runs.
     */
    public static String getSFPSpeedString( int sfpSpeed )
    {

        StringBuffer sfpSpeedString = new StringBuffer();
        
        if ( sfpSpeed < 1 )
        {
	        return SamResource.getString( "PROFILE_SFP_SPEED_UNKNOWN" );
        }

        int numBit;

        // Each pass removes the largest remaining tier. For 5: 5/4 is 1, so the 4G label is
        // inserted and 4 subtracted, leaving 1; the next pass finds 1/4 and 1/2 zero and inserts
        // the 1G label, leaving 0.
        while ( sfpSpeed > 0 )
        {
            // numBit is the whole quotient, so 12 subtracts all 12 in one pass and yields a single
            // 4G entry; each tier adds at most one label.
            if ( ( numBit = sfpSpeed / 4 ) > 0 )
            {
                // Inserting at position 0 reverses the order, so 6 yields the 2G label before the
                // 4G label.
                sfpSpeedString.insert( 0, SamResource.getString("PROFILE_SFP_SPEED_4GIG") +
                                          SamResource.getString( "SPECIAL_CHAR_COMMA" ) +
                                          " ");
                sfpSpeed -= ( numBit * 4 );
            }
            else if ( ( numBit = sfpSpeed / 2 ) > 0 )
            {
                sfpSpeedString.insert( 0, SamResource.getString("PROFILE_SFP_SPEED_2GIG") +
                                          SamResource.getString( "SPECIAL_CHAR_COMMA" ) +
                                          " ");
                sfpSpeed -= ( numBit * 2 );
            }
            else if ( ( numBit = sfpSpeed ) > 0 )
            {
                sfpSpeedString.insert( 0, SamResource.getString("PROFILE_SFP_SPEED_1GIG") +
                                          SamResource.getString( "SPECIAL_CHAR_COMMA" ) +
                                          " ");
                sfpSpeed -= numBit;
            }
        }
        
        // Drops the last two characters, the trailing space and the character before it, that the
        // final insert left behind.
        return sfpSpeedString.substring( 0,
                                         sfpSpeedString.length() - 2 );
    }



    /**
     * Formats one line, the component's status label from getComponentStatusString, through the
     * PROFILE_SFP_STATUS pattern at the given indent.
     */
    public static String getSFPStatus( ComponentInfo component,
                                       int indent )
    {

        StringBuffer sfpStatus = new StringBuffer( "" );
        Object[] objectArray = new Object[1];

        // The status code is read from the component, not from its SFP data.
        objectArray[0] = getComponentStatusString( component.getStatus().getValue() );
        appendIndentedString( sfpStatus, 
                              SamResource.getString( "PROFILE_SFP_STATUS" ), 
                              objectArray, 
                              indent );

        return sfpStatus.toString();
    }



    /**
     * Builds the SFP detail lines, each passed as a single argument into a resource pattern at the
     * same indent. They cover location, speed, link length, connector, transmitter, media, vendor
     * fields and manufacture date. The one-element objectArray is reused, and each value is stored
     * just before its append.
     */
    public static String getSFPStrings( ComponentInfo component,
                                        int indent )
    {

        StringBuffer sfpStrings = new StringBuffer( "" );
        Object[] objectArray = new Object[1];
        String vendor = "";
        byte[] vendorOUI;
        long mfgDate = 0;
        
        SFPInfo sfpInfo = component.getComponentData().getSfp();

        // The location label is passed as the pattern itself with no arguments, so it prints as
        // its own line with no caption.
        objectArray[0] = getSFPLocationString( sfpInfo.getSfpPort().getValue() );
        appendIndentedString( sfpStrings,
                              (String) objectArray[0],
                              indent );

        objectArray[0] = getSFPSpeedString( sfpInfo.getSfpTypeInfo().getSfpSpeed().getValue() );
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_SPEED" ),
                              objectArray,
                              indent );

        objectArray[0] = getSFPLinklengthString( sfpInfo.getSfpTypeInfo().getSfpLinkLType().getValue() );
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_LINK_LENGTH" ),
                              objectArray,
                              indent );

        objectArray[0] = getSFPConnectorTypeString( sfpInfo.getSfpTypeInfo().getSfpConnectType().getValue() );
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_CONNECTOR" ),
                              objectArray,
                              indent );

        objectArray[0] = getSFPTransmitterTypeString( sfpInfo.getSfpTypeInfo().getSfpTransmitterType().getValue() );
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE" ),
                              objectArray,
                              indent );

        objectArray[0] = getSFPTransmissionTypeString( sfpInfo.getSfpTypeInfo().getSfpTransmissionMedia().getValue() );
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_TRANSMISSION_MEDIA" ),
                              objectArray,
                              indent );

        // The vendor OUI bytes are read through objectArray only to be cast back to byte[]; the
        // hex text built next replaces it.
        objectArray[0] = sfpInfo.getSfpTypeInfo().getVendorOUI();
        vendorOUI = (byte[]) objectArray[0];
        
        // Joins each byte's Convert.toHex text with no separator; an empty array gives an empty
        // vendor ID.
        for ( int j = 0; j < vendorOUI.length; j++ )
        {
            vendor = vendor + Convert.toHex( vendorOUI[j] );
        }

        objectArray[0] = vendor;
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_VENDOR_IEEE_COMPANY_ID" ),
                              objectArray,
                              indent );

        objectArray[0] = sfpInfo.getSfpTypeInfo().getVendorPN();
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_VENDOR_PART_NUMBER" ),
                              objectArray,
                              indent );

        objectArray[0] = sfpInfo.getSfpTypeInfo().getVendorRev();
        appendIndentedString( sfpStrings,                              SamResource.getString( "PROFILE_SFP_VENDOR_REVISION" ),
                              objectArray,
                              indent );

        objectArray[0] = sfpInfo.getSfpTypeInfo().getVendorSN();
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_VENDOR_SERIAL_NUMBER" ),
                              objectArray,
                              indent );

        objectArray[0] = sfpInfo.getSfpTypeInfo().getVendorName();
        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_VENDOR_NAME" ),
                              objectArray,
                              indent );

        // The date is in seconds, as the multiplication by 1000 below shows.
        mfgDate = sfpInfo.getSfpTypeInfo().getManufacturerDate();
        
        // Any value below 1000 seconds, including 0 and negatives, is shown as not available
        // instead of a date near the epoch.
        if ( mfgDate < 1000 )
        {
            objectArray[0] = SamResource.getString( "NOT_AVAILABLE" );
        }
        else
        {
            DateFormat formatter = 
                DateFormat.getDateInstance( DateFormat.LONG );
                
            // Formats in GMT so the long-style date does not shift a day with the local time zone.
            formatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
            // Seconds times 1000 gives the milliseconds Date expects; 86400 becomes one day after
            // the epoch.
            objectArray[0] = formatter.format( new Date( mfgDate * 1000 ) );
        }

        appendIndentedString( sfpStrings,
                              SamResource.getString( "PROFILE_SFP_MANUFACTURE_DATE" ),
                              objectArray,
                              indent );

        return sfpStrings.toString();
    }



    /**
     * Treats the media code as a sum of 64, 32, 16, 8, 4, 2 and 1 and lists one label per part,
     * largest first, each followed by a space. Values below 1 return "UNKNOWN".
     */
    public static String getSFPTransmissionTypeString( int sfpTransmissionTypeValue )
    {

        String sfpTransmissionTypeString = "";
        
        if ( sfpTransmissionTypeValue < 1 )
        {
	        return SamResource.getString( "UNKNOWN" );
        }

        int numBit;

        // For 65 the first pass adds the single-mode label and subtracts 64, and the next pass
        // adds the twin-axial label for the remaining 1.
        while ( sfpTransmissionTypeValue > 0 )
        {
            // As in the speed helper, the whole quotient is subtracted, so 128 subtracts 128 in
            // one pass and adds the single-mode label once.
            if ( ( numBit = sfpTransmissionTypeValue / 64 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 64 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 32 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 32 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 16 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 16 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 8 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 8 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 4 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 4 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 2 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR" ) + " ";
                sfpTransmissionTypeValue -= ( numBit * 2 );
            }
            else if ( ( numBit = sfpTransmissionTypeValue / 1 ) > 0 )
            {
                sfpTransmissionTypeString += SamResource.getString( "PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR" ) + " ";
                sfpTransmissionTypeValue -= numBit;
            }
        }

        // The trailing space after the last label is kept; the result is never trimmed.
        return sfpTransmissionTypeString;
    }



    /**
     * Codes 1, 2, 4, 5 and 6 have labels; 3, 0 and all others give "PROFILE_UNKNOWN".
     */
    public static String getSFPTransmitterTypeString( int sfpTransmitterType )
    {

        switch ( sfpTransmitterType )
        {
            case 1:
                return SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC" );
            case 2:
                return SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE_EIEE" );
            case 4:
                return SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC" );
            case 5:
                return SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC" );
            case 6:
                return SamResource.getString( "PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL" );
            // Uses "PROFILE_UNKNOWN", not the "UNKNOWN" key used by the link-length and media
            // helpers.
            default:
                return SamResource.getString( "PROFILE_UNKNOWN" );
        }
    }



    /**
     * Formats one snapshot as a heading at indent 1 with its label, followed by detail lines at
     * indent 2. The details are WWN, creation time, capacity, status, owning controller, base
     * volume and repository volume.
     */
    public static String getSnapshotProfile( SnapshotVolumeInfo snapshotInfo )
    {

        Object[] objectArray = new Object[1];
        StringBuffer profileString = new StringBuffer( "" );

        // Add the snapshot volume label.
        objectArray[0] = snapshotInfo.getUserAssignedLabel();
        appendIndentedString( profileString, 
                              SamResource.getString( "PROFILE_SNAPSHOT" ),
                              objectArray,
                              1 );

        // Add the WW Name.
        objectArray[0] = SamUtilities.byteToString( snapshotInfo.getWorldWideName(), false );
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_WW_NAME" ),
                              objectArray,
                              2 );

        // Add the snapshot creation time.
        long createTime = snapshotInfo.getSnapshotTime();
        // The snapshot time is in seconds, so it is scaled to the milliseconds Date expects.
        Date snapshotTime = new Date( 1000 * createTime );
        // DateFormat.getInstance uses the SHORT date and time style in the default locale and time
        // zone, unlike the GMT long date used for SFP manufacture.
        DateFormat dateTimeFormat = DateFormat.getInstance();
        objectArray[0] = dateTimeFormat.format( snapshotTime );
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_TIMESTAMP" ),
                              objectArray,
                              2 );

        // Add the capacity of the snapshot volume.
        long extentSize = snapshotInfo.getExtentSize();
        objectArray[0] = SamResource.createCapacityString( extentSize );
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_CAPACITY" ),
                              objectArray,
                              2 );

        // Add the status of the snapshot volume.
        Object[] objectAttributeArray = new Object[2];
        // Status codes 1 to 4 map to optimal, failed, disabled and offline; anything else shows as
        // not available. The same mapping appears in getSnapshotSummaryTableRow.
        switch ( snapshotInfo.getStatus().getValue() )
        {
            case 1:
                objectAttributeArray[0] = SamResource.getString( "OPTIMAL" );
                break;
            case 2:
                objectAttributeArray[0] = SamResource.getString( "FAILED" );
                break;
            case 3:
                objectAttributeArray[0] = SamResource.getString( "DISABLED" );
                break;
            case 4:
                objectAttributeArray[0] = SamResource.getString( "OFFLINE" );
                break;
            default:
                objectAttributeArray[0] = SamResource.getString( "NOT_AVAILABLE" );
                break;
        }
        // The status pattern takes two arguments, so the second is filled with an empty string to
        // leave nothing after the status label.
        objectAttributeArray[1] = "";
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_STATUS" ),
                              objectAttributeArray,
                              2 );

        // Add the owning controller.
        objectArray[0] = snapshotInfo.getCurrentManagerInfo().getControllerSlotName();
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_OWNER" ),
                              objectArray,
                              2 );

        // Add the name of the associated volume.
        Object baseVolumeInfo = snapshotInfo.getBaseVolumeInfo();
        // Only a VolumeInfo has a user label. Any other value goes to the GhostVolumeInfo cast and
        // is shown by its WWN string.
        if ( baseVolumeInfo instanceof VolumeInfo )
        {
            objectArray[0] = ( (VolumeInfo) baseVolumeInfo ).getUserAssignedLabel();
        }
        else    // ghost volume
        {
            objectArray[0] = ( (GhostVolumeInfo) baseVolumeInfo ).getWorldWideNameString();
        }
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_ASSOCIATED_VOLUME" ),
                              objectArray,
                              2 );

        // Add the name of the associated repository volume.
        Object repositoryVolumeInfo = snapshotInfo.getRepositoryVolumeInfo();
        // Same handling as the base volume: a real volume shows its label, and anything else is
        // cast to GhostVolumeInfo for its WWN string.
        if ( repositoryVolumeInfo instanceof VolumeInfo )
        {
            objectArray[0] = ( (VolumeInfo) repositoryVolumeInfo ).getUserAssignedLabel();
        }
        else    // ghost volume
        {
            objectArray[0] = ( (GhostVolumeInfo) repositoryVolumeInfo ).getWorldWideNameString();
        }
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY" ),
                              objectArray,
                              2 );

        return profileString.toString();
    }



    /**
     * Reslices or rebuilds the snapshot section on every call, overwriting m_SnapshotSection each
     * time. The summary getter, by contrast, keeps its first result.
     */
    public String getSnapshotSectionString()
    {

        // Slicing needs the full profile text and both offsets; if either offset is still -1, the
        // section is built afresh.
        if ( m_ProfileString != null && 
             m_SnapshotSectionStart != -1 && 
             m_SnapshotSectionEnd != -1 )
        {
            m_SnapshotSection = 
                m_ProfileString.substring( m_SnapshotSectionStart,
                                           m_SnapshotSectionEnd );
        }
        else
        {
            // Without known offsets, appendSnapshotProfile writes the section into a fresh buffer.
            StringBuffer snapshotString = new StringBuffer();

            appendSnapshotProfile( snapshotString );
            m_SnapshotSection = snapshotString.toString();
        }

        return m_SnapshotSection;
    }



    /**
     * Returns five column headers in the order that getSnapshotSummaryTableRow fills its row, so
     * index i of the header labels index i of each row.
     */
    private String[] getSnapshotSummaryTableHeaders()
    {

        String[] headerArray = new String[5];

        // Columns: name, status, size, RAID level, volume group.
        headerArray[0] = 
            SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
        headerArray[1] = 
            SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
        headerArray[2] = 
            SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
        headerArray[3] = 
            SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
        headerArray[4] = 
            SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );
        
        return headerArray;
    }



    /**
     * Builds one five-cell summary row: label, status label, capacity string, base volume RAID
     * level and base volume group sequence number.
     */
    private String[] getSnapshotSummaryTableRow( SnapshotVolumeInfo
                                                 snapshotVolumeInfo )
    {

        Object[] objectArray = new Object[1];
        String[] rowArray = new String[5];

        // Get the snapshot volume name.
        rowArray[0] =
            snapshotVolumeInfo.getUserAssignedLabel();

        // Get the snapshot volume status string.
        switch ( snapshotVolumeInfo.getStatus().getValue() )
        {
            case 1:
                rowArray[1] = 
                    SamResource.getString( "OPTIMAL" );
                break;
            case 2:
                rowArray[1] = 
                    SamResource.getString( "FAILED" );
                break;
            case 3:
                rowArray[1] = 
                    SamResource.getString( "DISABLED" );
                break;
            case 4:
                rowArray[1] = 
                    SamResource.getString( "OFFLINE" );
                break;
            default:
                rowArray[1] = 
                    SamResource.getString( "NOT_AVAILABLE" );
                break;
        }

        // Get the snapshot volume size.
        long extentSize = snapshotVolumeInfo.getExtentSize();
        rowArray[2] = 
            SamResource.createCapacityString( extentSize );

        // Get the base volume's RAID level and volume group.
        Object baseVolumeInfo = snapshotVolumeInfo.getBaseVolumeInfo();
        // RAID level and volume group come from the base volume, so a base that is not a
        // VolumeInfo gets not available in both cells.
        if ( baseVolumeInfo instanceof VolumeInfo )
        {
            // The RAID level number is turned into text and then placed into the localized
            // RAID-level pattern through MessageFormat.
            objectArray[0] = Integer.toString( 
                ( ( VolumeInfo ) baseVolumeInfo ).getRaidLevel().getValue() );
            rowArray[3] = 
                MessageFormat.format( SamResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ),
                                      objectArray );
            rowArray[4] = 
                Integer.toString( ( ( VolumeInfo ) baseVolumeInfo ).
                                  getVolumeGroupInfo().getSequenceNum() );
        }
        else
        {
            rowArray[3] =
                SamResource.getString( "NOT_AVAILABLE" );
            rowArray[4] =
                SamResource.getString( "NOT_AVAILABLE" );
        }

        return rowArray;
    }



    /**
     * Builds the summary section once and caches it. Later calls return the cached string even if
     * the offsets or m_ProfileString change afterwards.
     */
    public String getSummarySectionString()
    {


        // Only a null cache triggers work; an empty string counts as already built.
        if ( m_SummarySection == null )
        {
            if ( m_ProfileString != null && 
                 m_SummarySectionStart != -1 && 
                 m_SummarySectionEnd != -1 )
            {
                m_SummarySection = 
                    m_ProfileString.substring( m_SummarySectionStart,
                                               m_SummarySectionEnd );
            }
            else
            {
                // Without valid offsets, appendSummarySection fills a buffer that starts at 1024
                // characters of capacity.
                StringBuffer summaryString = new StringBuffer( 1024 );
                appendSummarySection( summaryString );
                m_SummarySection = summaryString.toString();
            }
        }

        return m_SummarySection;
    }



    /**
     * Lists the array's topology under a heading at indent 1 and a default-cluster heading at
     * indent 2. Array-controlled clusters and standalone hosts are nested at indent 3 beneath the
     * default cluster. The remaining clusters and standalone hosts then follow at indent 2, and a
     * blank line closes the section.
     */
    private String getTopologyProfile()
    {

        ClusterInfo[] clusterInfoArray = 
            m_Facade.getStorageArrayInfo().getClusterInfos();
        HostInfo[] hostInfoArray = 
            m_Facade.getStorageArrayInfo().getHostInfos();

        StringBuffer profileString = new StringBuffer( "" );
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_TOPOLOGY" ),
                              1 );
        appendIndentedString( profileString,
                              SamResource.getString( "PROFILE_DEFAULT_CLUSTER" ),
                              2 );

        // Loop through the clusters to print.
        for ( int j = 0; j < clusterInfoArray.length; j++ )
        {
            // Array-controlled clusters go first, nested under the default-cluster heading.
            if ( clusterInfoArray[j].getIsSAControlled() )
            {
                profileString.append( getClusterProfile( clusterInfoArray[j], 3 ) );
            }
        }

        // Loop through the hosts to print.
        for ( int j = 0; j < hostInfoArray.length; j++ )
        {
            // Hosts that belong to a cluster are skipped here; only hosts with a null cluster are
            // listed on their own.
            if ( hostInfoArray[j].getIsSAControlled() &&
                 hostInfoArray[j].getClusterInfo() == null )
            {
                profileString.append( getHostProfile( hostInfoArray[j], 3 ) );
            }
        }

        // Loop through the non-sa-managed clusters to print.
        for ( int j = 0; j < clusterInfoArray.length; j++ )
        {
            // Clusters not controlled by the array follow at indent 2, as peers of the default
            // cluster rather than members of it.
            if ( !clusterInfoArray[j].getIsSAControlled() )
            {
                profileString.append( getClusterProfile( clusterInfoArray[j], 2 ) );
            }
        }

        // Loop through the non-sa-managed hosts to print.
        for ( int j = 0; j < hostInfoArray.length; j++ )
        {
            // Same standalone-host filter as above, but for hosts not controlled by the array, at
            // indent 2.
            if ( !hostInfoArray[j].getIsSAControlled() &&
                 hostInfoArray[j].getClusterInfo() == null )
            {
                profileString.append( getHostProfile( hostInfoArray[j], 2 ) );
            }
        }

        // The line separator ends the topology block so whatever is appended next starts on a new
        // line.
        profileString.append( m_NewLine );

        return profileString.toString();
    }



}
