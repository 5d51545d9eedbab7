package zaltevo.v0834api00.sam;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;

import java.util.Date;

/**
 *
 *		Provides a storage array profile based on information in the
 *		StorageArrayFacade object.
 *
 */
public class Profile
{
	private zaltevo.v0834api00.sam.jal.StorageArrayFacade m_Facade;
	private java.lang.String m_ProfileString;
	private java.lang.String m_SummarySection;
	private int m_SummarySectionStart = -1;
	private int m_SummarySectionEnd = -1;
	private java.lang.String m_SnapshotSection;
	private int m_SnapshotSectionStart = -1;
	private int m_SnapshotSectionEnd = -1;
	private static final java.lang.String m_NewLine = System.getProperty("line.separator");

	/**
	 *	Get a string value for the SFP connector type. 
	 *  @param connectorType - the integer value of the connector type retrieved from an SFP object.
	 *  @return the String value associated with the provided value.  "UNKNOWN" will be returned if the
	 *		connectorType is not within the expected range.
	 */
	public static java.lang.String getSFPConnectorTypeString(int connectorType)
	{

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
		zaltevo.v0834api00.symbol.SFPInfo sfpInfo = component.getComponentData().getSfp();
		java.lang.StringBuffer sb = new StringBuffer("");

		if (sfpInfo.getParentData().getSfpParentType().getValue() != 2)
			return sb.toString();
		appendIndentedString(sb, SamResource.getString("PROFILE_SFP"), 2);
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
		java.lang.StringBuffer sb = new StringBuffer();
		int stdSpeed2 = -1;

		int stdSpeed1 = -1;

		if (speedMask < 1)
			return SamResource.getString("PROFILE_SFP_SPEED_UNKNOWN");
		do
			if (speedMask > 0)
			{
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
		java.lang.StringBuffer sb = new StringBuffer("");
		java.lang.Object args[] = new java.lang.Object[1];
		java.lang.String oui = "";

		long man = 0L;
		zaltevo.v0834api00.symbol.SFPInfo sfpInfo = component.getComponentData().getSfp();
		args[0] = getSFPLocationString(sfpInfo.getSfpPort().getValue());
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
		java.lang.Object args[] = new java.lang.Object[1];
		java.lang.StringBuffer sb = new StringBuffer("");
		args[0] = snapShot.getUserAssignedLabel();
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT"), args, 1);
		args[0] = SamUtilities.byteToString(snapShot.getWorldWideName(), false);
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_WW_NAME"), args, 2);
		args[0] = java.text.DateFormat.getInstance().format(new Date(snapShot.getSnapshotTime() * 1000L));
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_TIMESTAMP"), args, 2);
		args[0] = SamResource.createCapacityString(snapShot.getExtentSize());
		appendIndentedString(sb, SamResource.getString("PROFILE_SNAPSHOT_CAPACITY"), args, 2);
		args = new Object[2];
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
		zaltevo.v0834api00.sam.jal.ClusterInfo clusters[] = m_Facade.getStorageArrayInfo().getClusterInfos();
		zaltevo.v0834api00.sam.jal.HostInfo hosts[] = m_Facade.getStorageArrayInfo().getHostInfos();
		StringBuffer sb = new StringBuffer("");
		appendIndentedString(sb, SamResource.getString("PROFILE_TOPOLOGY"), 1);
		appendIndentedString(sb, SamResource.getString("PROFILE_DEFAULT_CLUSTER"), 2);
		for (int i = 0; i < clusters.length; i++)
			if (clusters[i].getIsSAControlled())
				sb.append(getClusterProfile(clusters[i], 3));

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
}
