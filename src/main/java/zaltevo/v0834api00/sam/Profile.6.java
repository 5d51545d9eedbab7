package zaltevo.v0834api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.FibreInterfaceInfo;
import zaltevo.v0834api00.symbol.GBICInfo;
import zaltevo.v0834api00.symbol.InterfaceSpeed;
import zaltevo.v0834api00.symbol.MinihubInfo;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.RemoteVolumeState;
import zaltevo.v0834api00.symbol.SFPInfo;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
	private StorageArrayFacade m_Facade;

	private static int insertPoint = 0;		/*buffer position just after the first host minihub entry*/
	private static boolean hostMinihubFoundBefore = false;	/*whether a host minihub entry has been found before*/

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
		HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();
		Object[] args = new Object[1];
		StringBuffer sb = new StringBuffer("");
		UserAssignedLabel[] hostTypes = m_Facade.getStorageArrayInfo().getHostPortType();

		// First, the host name
		args[0] = host.getHostLabel();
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
		if (hostTypes.length == 0)
		{
			hostTypes = new UserAssignedLabel[1];
			hostTypes[0] = new UserAssignedLabel();
			hostTypes[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
		}

		// Next is all of the host ports that are attached to this host
		for (int i = 0; i < hostPorts.length; i++)
		{
			if (hostPorts[i].getHostInfo() == host)
			{
				hpArgs[0] = hostPorts[i].getHostPortLabel();
				hpArgs[1] = hostPorts[i].getHostPortIdentifier();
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
		LunMappingInfo[] lunMappings = m_Facade.getStorageArrayInfo().getLunMappingInfos();
		Object[] fmtArgs = new Object[3]; // 0 - volume label, 1 - LUN, 2 - host label/cluster
		StringBuffer sb = new StringBuffer("");
		Vector sorted = new Vector();

		// Insertion sort of the mappings, ordered by compareLunMappings.
		for (int i = 0; i < lunMappings.length; i++)
		{
			int j = 0;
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
				fmtArgs[1] = Integer.toString(m.getLun());

				// If the topology element is null, then this mapping is mapped to the default group,
				// otherwise it is mapped to a specific cluster or host.
				TopologyElement te = m.getTopologyElement();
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

		ComponentInfo[] components = info.getComponentInfos();
		StringBuffer sb = new StringBuffer("");
		MinihubInfo minihub = component.getComponentData().getMinihub();
		sb.append(Profile.getMinihubStrings(component,info,3));

		if(minihub.getMinihubData().getMinihubType().getValue() ==1){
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
		StringBuffer sb = new StringBuffer("");
		MinihubInfo minihub = component.getComponentData().getMinihub();
		Object[] minihubData = new Object[2];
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

		if (partnerState.getValue()==2 ||
		    partnerState.getValue()==3 ||
		    partnerState.getValue()==1  ||
		    partnerState.getValue()==5)
		{
			inactiveWlc=1;
		}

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
			sb.append(Profile.getMirrorVolumeInfoString(0,
								    primaryVolumeWwn,
								    primarySize,
								    sizeVol,
								    primaryPriority,
								    primaryPartnerName));
		}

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
}
