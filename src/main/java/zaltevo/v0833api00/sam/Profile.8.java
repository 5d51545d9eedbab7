/*
 * Builds the text sections of a storage array profile report: the topology of clusters and hosts,
 * SFP transceiver details decoded from numeric codes into localized text, and per-snapshot detail
 * blocks and summary table rows. Each piece is written into a StringBuffer through
 * appendIndentedString at an indent level, usually by filling a localized SamResource template
 * from a one-element args array. The summary and snapshot section getters either cut their text
 * out of a stored whole-profile string using start and end offsets, or rebuild the section when
 * those offsets are still -1. Instance methods read array data through m_Facade, so it must be set
 * before they are called.
 */
package zaltevo.v0833api00.sam;
import zaltevo.trace.Trace;
import zaltevo.v0833api00.sam.jal.ClusterInfo;
import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.Convert;
import zaltevo.v0833api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0833api00.sam.jal.HostInfo;
import zaltevo.v0833api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0833api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.symbol.RepositoryUtilizationList;
import zaltevo.v0833api00.symbol.SFPInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

public class Profile
{
    /**
     * Platform line separator, appended once after the whole topology block.
     */
    private static final String m_NewLine = System.getProperty ("line.separator");
    private StorageArrayFacade m_Facade;
    /**
     * Filled by getRepositoryUtilizationList; it keeps its previous value if the facade call
     * fails.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    /**
     * Full profile text; the section getters take substrings of it when both matching offsets are
     * known.
     */
    private String m_ProfileString;
    private String m_SummarySection;
    /**
     * An offset of -1 means unknown, and the section is then rebuilt instead of cut from
     * m_ProfileString.
     */
    private int m_SummarySectionStart = -1;
    private int m_SummarySectionEnd = -1;
    private String m_SnapshotSection;
    private int m_SnapshotSectionStart = -1;
    private int m_SnapshotSectionEnd = -1;

    

    /**
     * Output order is a level-1 heading, then the default-cluster heading at level 2 with
     * array-controlled clusters and cluster-less array-controlled hosts nested at level 3, then
     * non-array-controlled clusters and cluster-less hosts at level 2, as siblings of the default
     * cluster heading. Hosts that have a cluster are never written by these loops.
     */
    private String getTopologyProfile()
    {
        // Reads array info from the facade for each array, so the cluster and host arrays come
        // from two separate getStorageArrayInfo calls.
        ClusterInfo[] clusterInfos =  m_Facade.getStorageArrayInfo().getClusterInfos();
        HostInfo[] hostInfos = m_Facade.getStorageArrayInfo().getHostInfos();
        StringBuffer Buffer = new StringBuffer ("");

        appendIndentedString (Buffer, SamResource.getString("PROFILE_TOPOLOGY"), 1);
        // Write default cluster first.
        appendIndentedString (Buffer, SamResource.getString("PROFILE_DEFAULT_CLUSTER"), 2);
        for (int i=0; i < clusterInfos.length; i++)
        {
            if (clusterInfos[i].getIsSAControlled ())
            {
                Buffer.append (getClusterProfile (clusterInfos[i], 3));
            }
        }
        for (int index=0; index < hostInfos.length; index++)
        {
            // The null cluster check keeps hosts that belong to a cluster out of this list.
            if (hostInfos[index].getIsSAControlled () == true && hostInfos[index].getClusterInfo() == null)
            {
                Buffer.append (getHostProfile (hostInfos[index], 3));
            }
        }
        // Non storage array controlled
        for (int index=0; index< clusterInfos.length; index++)
        {
            // These clusters use level 2, not 3, so they sit beside the default cluster heading
            // rather than under it.
            if (clusterInfos[index] .getIsSAControlled () == false)
            {
                Buffer.append (getClusterProfile (clusterInfos[index], 2));
            }
        }
        // Non storage array controlled
        for (int i=0; i < hostInfos.length; i++)
        {
            if (hostInfos[i].getIsSAControlled() == false && hostInfos[i].getClusterInfo() == null)
            {
                Buffer.append (getHostProfile (hostInfos[i], 2));
            }
        }
        Buffer.append (m_NewLine);
        return Buffer.toString ();
    }

    private static String getSFPProfile (ComponentInfo info, StorageArrayInfo array)
    {
        SFPInfo sfp = info.getComponentData().getSfp();
        StringBuffer Buffer = new StringBuffer ("");

        // Only SFPs whose parent type is 2 are listed.
        if (sfp.getParentData().getSfpParentType().getValue() != 2)
            return Buffer.toString();

        // Heading at level 2, with status and the detail lines one level deeper at 3.
        appendIndentedString (Buffer,  SamResource.getString("PROFILE_SFP"), 2);
        Buffer.append (getSFPStatus (info,3));
        Buffer.append (getSFPStrings (info, 3));
        return (Buffer.toString());

    }

    public static String getSFPStatus (ComponentInfo info, int LevelOfIndent)
    {
        StringBuffer Buffer = new StringBuffer ("");
        Object[] args = new Object[1];
        // The numeric status value is turned into display text before it fills the single
        // placeholder of the status template.
        args [0] = Profile.getComponentStatusString (info.getStatus().getValue());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_STATUS"), args, LevelOfIndent);
        return (Buffer.toString());
    }

    /**
     * A single args array is reused: slot 0 is overwritten before each append, so every line uses
     * only the value set just above it.
     */
    public static String getSFPStrings (ComponentInfo info, int LevelOfIndent)
    {
        StringBuffer Buffer = new StringBuffer ("");
        Object[] args = new Object[1];
        SFPInfo sfp = info.getComponentData().getSfp();

        args [0] = getSFPLocationString (sfp.getSfpPort().getValue());
        // The location text is appended as it is, with no template, because getSFPLocationString
        // already returns the complete line.
        appendIndentedString (Buffer, (String) args[0], LevelOfIndent);

        args [0] = getSFPSpeedString (sfp.getSfpTypeInfo().getSfpSpeed().getValue() );
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_SPEED"), args, LevelOfIndent);

        args [0] = getSFPLinklengthString (sfp.getSfpTypeInfo().getSfpLinkLType().getValue());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_LINK_LENGTH"), args, LevelOfIndent);

        args [0] = getSFPConnectorTypeString (sfp.getSfpTypeInfo().getSfpConnectType().getValue());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_CONNECTOR"), args, LevelOfIndent);

        args [0] = getSFPTransmitterTypeString (sfp.getSfpTypeInfo().getSfpTransmitterType().getValue());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE"), args, LevelOfIndent);

        args [0] = getSFPTransmissionTypeString (sfp.getSfpTypeInfo().getSfpTransmissionMedia().getValue());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_TRANSMISSION_MEDIA"), args, LevelOfIndent);

        args [0] = sfp.getSfpTypeInfo().getVendorOUI();
        String vendorId = "";
        // Each OUI byte is converted with Convert.toHex and concatenated with no separator, so an
        // empty byte array gives an empty company id.
        for (int i=0; i<((byte[]) args[0] ).length; i++)
        {
            vendorId = new StringBuffer (String.valueOf (vendorId)).append ( Convert.toHex(((byte[]) args[0])[i])).toString();
        }
        args[0] =  vendorId;
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"), args, LevelOfIndent);

        args [0] = sfp.getSfpTypeInfo().getVendorPN();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_VENDOR_PART_NUMBER"), args, LevelOfIndent);

        args [0] = sfp.getSfpTypeInfo().getVendorRev();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_VENDOR_REVISION"), args, LevelOfIndent);

        args [0] = sfp.getSfpTypeInfo().getVendorSN();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_VENDOR_SERIAL_NUMBER"), args, LevelOfIndent);

        args [0] = sfp.getSfpTypeInfo().getVendorName();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_VENDOR_NAME"), args, LevelOfIndent);

        long manufacturerDate = sfp.getSfpTypeInfo().getManufacturerDate();
        // Values below 1000 are shown as not available instead of being formatted as a date near
        // the epoch.
        if (manufacturerDate < 1000) {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The value is in seconds and is scaled to milliseconds. GMT keeps the printed day
            // from shifting with the local zone; for example, 86400 becomes 86,400,000 ms, which
            // is January 2, 1970.
            args[0] = dateFormat.format (new Date ( (manufacturerDate * 1000)));
        }
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SFP_MANUFACTURE_DATE"), args, LevelOfIndent);

        return (Buffer.toString());
    }


    /**
     * Treats speed as a sum of the weights 4, 2 and 1. Each pass removes the largest weight that
     * fits, and count * weight strips every multiple of it at once. For example, 12 gives 12/4 =
     * 3, one 4G entry and a remainder of 0, so the result is just 4G. Speed 6 gives 4G, then 2G is
     * inserted in front, producing "2G, 4G".
     */
    public static String getSFPSpeedString (int speed)
    {
        String speedString=null;
        StringBuffer Buffer = new StringBuffer();
        // The early return for values below 1 guarantees at least one entry, so the substring
        // below never works on an empty buffer.
        if (speed < 1)
            return (SamResource.getString("PROFILE_SFP_SPEED_UNKNOWN"));
        while (speed > 0)
        {
            int count = (speed / 4);
            if (count > 0)
            {
                // Inserting at position 0 puts each smaller speed found later in front of the
                // larger ones found before it.
                Buffer.insert(0, new StringBuffer (String.valueOf ( SamResource.getString("PROFILE_SFP_SPEED_4GIG"))).append ( SamResource.getString("SPECIAL_CHAR_COMMA")).append ( " ").toString());
                speed = (speed -  count * 4);
                continue;
            }
            count = (speed / 2);
            if (count > 0)
            {
                Buffer.insert(0, new StringBuffer (String.valueOf ( SamResource.getString("PROFILE_SFP_SPEED_2GIG"))).append ( SamResource.getString("SPECIAL_CHAR_COMMA")).append ( " ").toString());
                speed = (speed -  count * 2);
                continue;
            }
            count = (speed / 1);
            if (count > 0)
            {
                Buffer.insert(0, new StringBuffer (String.valueOf ( SamResource.getString("PROFILE_SFP_SPEED_1GIG"))).append ( SamResource.getString("SPECIAL_CHAR_COMMA")).append ( " ").toString());
                speed = (speed -  count * 1);
                continue;
            }
        }
        // Chop off the last 2 characters
        speedString = Buffer.toString();
        // Drops the last two characters, the trailing separator and space written after the final
        // entry.
        return (speedString.substring (0, speedString.length()-2));
    }


    /**
     * Code 1 is inside, 2 is outside, and any other value is unknown.
     */
    public static String getSFPLocationString (int location)
    {
        switch (location)
        {
            case 1:
                return (SamResource.getString("PROFILE_SFP_LOCATION_IN"));
            case 2:
                return (SamResource.getString("PROFILE_SFP_LOCATION_OUT"));
            default:
                return (SamResource.getString("PROFILE_SFP_LOCATION_UNKNOWN"));
        }
    }

    /**
     * Decodes media as bit weights from 0x40 down to 0x01. Each pass peels off the largest weight
     * that fits and appends its name plus a space, so names come largest first and the result
     * keeps a trailing space. For example, 133 gives 133/64 = 2, then 133 - 128 = 5, then 4 and 1,
     * producing single mode, miniature coax and twin axial, in that order.
     */
    public static String getSFPTransmissionTypeString (int media)
    {
        String mediaString = "";
        if (media < 1)
            return (SamResource.getString("UNKNOWN"));
        while (media > 0)
        {

            // When media is above 0x7F, count can be more than 1; subtracting count * 0x40 removes
            // all of it, so the single-mode name still appears only once.
            int count = (media / 0x0040);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                    .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE")).append (" ").toString();
                media = media - (count * 0x0040);
                continue;
            }

            count = (media / 0x0020);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString)).append
                     (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5")).append (" ").toString();
                media = media - (count * 0x0020);
                continue;
            }
            count = (media / 0x0010);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                    .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6")).append(" ").toString();
                media = media - (count * 0x0010);
                continue;
            }
            count = (media / 0x0008);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                    .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX")).append(" ").toString();
                media = media - (count * 0x0008);
                continue;
            }
            count = (media / 0x0004);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                    .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX")).append(" ").toString();
                media = media - (count * 0x0004);
                continue;
            }
            count = (media / 0x0002);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                   .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR")).append(" ").toString();
                media = media - (count * 0x0002);
                continue;
            }
            count = (media / 0x0001);
            if (count > 0)
            {
                mediaString = new StringBuffer (String.valueOf (mediaString))
                    .append (SamResource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR")).append(" ").toString();
                media = media - (count * 0x0001);
                continue;
            }
        }
        return (mediaString);
    }


      public static String getSFPConnectorTypeString (int connectorType)
    {
        switch (connectorType)
        {
            // Both 0 and any unlisted code map to the unknown connector text.
            case 0:
                return (SamResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN"));
            case 1:
                return (SamResource.getString("PROFILE_SFP_CONNECTOR_SC"));
            case 2:
                return (SamResource.getString("PROFILE_SFP_CONENCTOR_FCS1CC"));
            case 3:
                return (SamResource.getString("PROFILE_SFP_CONNECTOR_FCS2CC"));
            case 4:
                 return (SamResource.getString("PRFILE_SFP_CONNECTOR_BNCORTNC"));
            case 5:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_FC_COAX"));
            case 6:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_F_JACK"));
            case 7:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_LC"));
            case 8:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_MT_RJ"));
            case 9:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_MU"));
            case 10:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_SG"));
            case 11:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL"));
            case 12:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_HSSDCII"));
            case 13:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL"));
            default:
                 return (SamResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN"));
        }

    }


    /**
     * Known codes are 1 to 4; anything else returns the generic unknown text.
     */
    public static String getSFPLinklengthString (int linkLength)
    {
        switch (linkLength)
        {
            case 3:
                return (SamResource.getString("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE"));
            case 1:
                return (SamResource.getString("PROFILE_SFP_LINK_LENGTH_VERY_LONG"));
            case 2:
                return (SamResource.getString("PROFILE_SFP_LINK_LENGTH_SHORT"));
            case 4:
                 return (SamResource.getString("PROFILE_SFP_LINK_LENGTH_LONG"));
            default:
                 return (SamResource.getString("UNKNOWN"));
        }
    }

    /**
     * Only codes 1, 2, 4, 5 and 6 have names; every other code returns PROFILE_UNKNOWN.
     */
    public static String getSFPTransmitterTypeString (int transmitterType)
    {
        switch (transmitterType)
        {
            case 1:
               return (SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC"));
            case 6:
               return (SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL"));
            case 5:
                 return (SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC"));
            case 4:
                 return (SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC"));
            case 2:
                 return (SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_EIEE"));
            default:
                 return (SamResource.getString("PROFILE_UNKNOWN"));
        }
    }

    /**
     * The label heading is written at level 1 and every detail line at level 2, so a caller can
     * concatenate several snapshots one after another.
     */
    public static String getSnapshotProfile (SnapshotVolumeInfo snapshotInfo)
    {
        Object[] args = new Object[1];
        StringBuffer Buffer = new StringBuffer ("");

        args[0] = snapshotInfo.getUserAssignedLabel();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT"), args, 1);
        args[0] = SamUtilities.byteToString (snapshotInfo.getWorldWideName(), false);
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_WW_NAME"), args, 2);
        // Snapshot time is in seconds and is multiplied by 1000L to get milliseconds. The default
        // DateFormat uses the local time zone, unlike the GMT manufacture date of the SFP.
        args[0] = DateFormat.getInstance().format( new Date (snapshotInfo.getSnapshotTime() * 1000L) );
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_TIMESTAMP"), args, 2);
        args[0] = SamResource.createCapacityString (snapshotInfo.getExtentSize());
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_CAPACITY"), args, 2);

        String emptyString = "";
        // The status template takes two arguments; the second is filled with an empty string.
        Object[] statusArgs = new Object[2];

        switch (snapshotInfo.getStatus().getValue())
        {
            case 1:
                statusArgs[0] = SamResource.getString("OPTIMAL");
                break;
            case 2:
                statusArgs[0] = SamResource.getString("FAILED");
                break;
            case 3:
                statusArgs[0] = SamResource.getString("DISABLED");
                break;
            case 4:
                statusArgs[0] = SamResource.getString("OFFLINE");
                break;
            default:
                statusArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }
        statusArgs[1] = emptyString;
        appendIndentedString (Buffer, SamResource.getString("PROFILE_STATUS"), statusArgs, 2);

        args[0] = snapshotInfo.getCurrentManagerInfo().getControllerSlotName();
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_OWNER"), args, 2);

        // A base volume that is not a VolumeInfo is treated as a GhostVolumeInfo and shown by its
        // world wide name string instead of a label.
        Object volumeInfo = snapshotInfo.getBaseVolumeInfo();
        if (volumeInfo instanceof VolumeInfo)
        {
            args[0] = ((VolumeInfo) volumeInfo) .getUserAssignedLabel();
        }
        else
        {
            args[0] = ((GhostVolumeInfo) volumeInfo).getWorldWideNameString();
        }
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), args, 2);

        // volumeInfo is reused for the repository volume, and the same label-or-world-wide-name
        // choice applies.
        volumeInfo = snapshotInfo.getRepositoryVolumeInfo();
        if (volumeInfo instanceof VolumeInfo)
        {
            args[0] = ((VolumeInfo) volumeInfo).getUserAssignedLabel();
        }
        else
        {
            args[0] = ((GhostVolumeInfo) volumeInfo) .getWorldWideNameString();
        }
        appendIndentedString (Buffer, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"), args, 2);

        return (Buffer.toString());

    }

    /**
     * Unlike the summary getter, this one does not return the stored section. It rebuilds the
     * section or takes the substring on every call, and overwrites m_SnapshotSection each time.
     */
    public String getSnapshotSectionString ()
    {
        if ( m_ProfileString == null || m_SnapshotSectionStart == -1 || m_SnapshotSectionEnd == -1 )
        {
            StringBuffer sectionBuffer = new StringBuffer ();
            this.appendSnapshotProfile (sectionBuffer);
            m_SnapshotSection = sectionBuffer.toString ();
        }
        else
        {
            // The substring end offset is exclusive, so m_SnapshotSectionEnd must point one past
            // the last character of the section.
            m_SnapshotSection = m_ProfileString.substring (m_SnapshotSectionStart, m_SnapshotSectionEnd);
        }

        return (m_SnapshotSection);
    }

    /**
     * Computes the section only on the first call. Later calls return the stored m_SummarySection
     * even if m_ProfileString or the offsets change afterwards.
     */
    public String getSummarySectionString ()
    {
        if (m_SummarySection == null)
        {
            if ((m_ProfileString == null) || (m_SummarySectionStart == -1) || (m_SummarySectionEnd == -1))
            {
                // 1024 is only the starting capacity; the buffer grows if the section is longer.
                StringBuffer sectionBuffer = new StringBuffer (1024);
                this.appendSummarySection (sectionBuffer);
                m_SummarySection = sectionBuffer.toString ();
            }
            else
            {
                m_SummarySection = m_ProfileString.substring (m_SummarySectionStart, m_SummarySectionEnd);
            }
         }
        return (m_SummarySection);
    }

    private String[] getSnapshotSummaryTableHeaders ()
    {
        // There are five headers, matching the five cells that getSnapshotSummaryTableRow fills.
        String[] headers = new String[5];
        headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
        headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
        return (headers);
    }

    private String[] getSnapshotSummaryTableRow (SnapshotVolumeInfo snapshotInfo)
    {
        Object[] args = new Object[1];
        // Cells in order are: label, status text, capacity, RAID level and the volume group
        // sequence number of the base volume.
        String[] row = new String[5];
        row[0] = snapshotInfo.getUserAssignedLabel();

        // Uses the same status-code mapping as getSnapshotProfile; codes outside 1 to 4 show as
        // not available.
        switch (snapshotInfo.getStatus().getValue())
        {
            case 1:
                row[1] = SamResource.getString("OPTIMAL");
                break;
            case 2:
                row[1] = SamResource.getString("FAILED");
                break;
            case 3:
                row[1] = SamResource.getString("DISABLED");
                break;
            case 4:
                row[1] = SamResource.getString("OFFLINE");
                break;
            default:
                row[1] = SamResource.getString("NOT_AVAILABLE");
        }

        row[2] = SamResource.createCapacityString (snapshotInfo.getExtentSize());

        Object volumeInfo = snapshotInfo.getBaseVolumeInfo();
        if (volumeInfo instanceof VolumeInfo)
        {
           // The numeric RAID level is turned into a string and placed in the level template; for
           // example, level 5 fills the placeholder with "5".
           args[0] = Integer.toString (((VolumeInfo)volumeInfo).getRaidLevel().getValue ());
           row[3] = MessageFormat.format (SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
           row[4] = Integer.toString (((VolumeInfo)volumeInfo).getVolumeGroupInfo().getSequenceNum());
        }
        else
        {
           // Without a real base VolumeInfo, neither the RAID level nor the volume group is known,
           // so both cells show not available.
           row[3] = SamResource.getString("NOT_AVAILABLE");
           row[4] = SamResource.getString("NOT_AVAILABLE");
        }

        return (row);
    }

    /**
     * Returns nothing; the result is stored in m_RepositoryUtilizationList for later use.
     */
    public void getRepositoryUtilizationList ()
    {
        SnapshotVolumeInfo[] snapshotInfos = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        try
        {
            m_RepositoryUtilizationList = m_Facade.getRepositoryUtilization (snapshotInfos);
        }
        catch (ManagementOperationFailedException MOFEObj)
        {
            // A failed request is only traced at level 8 with its return code, and the exception
            // does not reach the caller.
            Trace.println (8, "Profile:getRepositoryUtilization MOFE: " + MOFEObj.getJALReturnCode().getValue());
        }
    }
}
