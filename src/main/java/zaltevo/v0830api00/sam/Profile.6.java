/*
 * Builds the readable text of a storage array profile from the data exposed by a
 * StorageArrayFacade and StorageArrayInfo. Instance methods read the array through m_Facade, while
 * the static helpers format the minihubs, interface speeds and mirror pairs handed to them. Each
 * formatter fills its own StringBuffer through appendIndentedString, using resource strings from
 * SamResource and an indent level, and returns the text for the caller to join. getHostInterfaces
 * caches the host interface arrays of both controllers in fields. The static insertPoint and
 * hostMinihubFoundBefore are shared by every instance and call, and they are set only once, for
 * the first host minihub formatted.
 */
package zaltevo.v0830api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.InterfaceSpeed;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

/***************************************************************************
  Profile retrieves information from an instance of StorageArrayInfo and
  makes a readable report of an array profile.
***************************************************************************/
 public class Profile {



    // is used to set the minihub string information into the array report.
    private static int insertPoint = 0;
    /**
     * Becomes true the first time getMinihubStrings formats a host minihub and is never reset in
     * this class, so insertPoint is recorded only once for the whole JVM, not once per report or
     * per instance.
     */
    private static boolean hostMinihubFoundBefore = false;
    /**
     * Source of all array data for the instance methods; it must be set before getHostInterfaces,
     * getHostProfile or getLunMappingsProfile run, or they fail with a NullPointerException.
     */
    private StorageArrayFacade m_Facade;

	// host interfaces of controller A and controller B
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    /**
     * Both lists stay null until getHostInterfaces fills them, and they are set back to null when
     * the facade lookup for that controller throws.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListB;



	/**
	 * Walks every controller of the array and stores its host interfaces by slot: slot 1 fills
	 * list A, slot 2 fills list B, and any other slot is ignored. The fields are not cleared
	 * first, so a controller that is skipped leaves whatever value an earlier call stored, and a
	 * second controller in the same slot overwrites the first.
	 */
	public void getHostInterfaces()
	{
		ControllerInfo[] ctrls = m_Facade.getStorageArrayInfo().getControllerInfos();
		for (int i = 0; i < ctrls.length; i++)
		{
			// make sure the array doesn't have broken controller
			// the controller info may have location info to be null
			if (ctrls[i].getStatus().getValue() == 3 || ctrls[i].getLocationInfo() == null)
				continue;
			// The physical slot alone decides which field receives the result, so a controller
			// whose location info is present but reports slot 0 or 3 contributes nothing.
			switch (ctrls[i].getLocationInfo().getSlot())
			{
				case 1 :
					try
					{
						
						m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(ctrls[i]);
					}
					catch(Exception e)
					{
						// The exception is swallowed, so a null list means the interfaces could
						// not be read, not that the controller has none.
						m_HostInterfaceListA = null;
					}
					break;
				case 2 :
					try
					{
						m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(ctrls[i]);
					}
					catch(Exception e)
					{
						m_HostInterfaceListB = null;
					}
					break;
				default :
					break;
			}
		}
	}

    /***********************************************************************
      Creates a report with host information for the array.
    ***********************************************************************/
    private String getHostProfile(HostInfo host, int indent)
    {
		// Host ports are kept for the whole array, so this method filters them down to the given
		// host below.
		HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();
		Object[] res = new Object[1];
        StringBuffer buffer = new StringBuffer("");
		UserAssignedLabel[] hostPortTypes = m_Facade.getStorageArrayInfo().getHostPortType();

        // Print out the host name
        res[0] = host.getHostLabel();

        // Indent 2 is treated as a top-level host entry and gets its own heading resource; any
        // other indent uses the nested host heading.
        if (indent == 2) {
          appendIndentedString(buffer, SamResource.getString("PROFILE_HOST_TOPLEVEL"), res, indent);
        } else {
          appendIndentedString(buffer, SamResource.getString("PROFILE_HOST"), res, indent);
        }

        // Port lines are printed one level deeper than the host line.
        indent++;

		// holds the host port label/ID/type
		Object[] reshostport = new Object[3];

		// have to add default host port types
		if (hostPortTypes.length == 0)
		{
			// With no host port types defined, a single default entry is made so that a port whose
			// type index is 0 still resolves to a readable label.
			hostPortTypes = new UserAssignedLabel[1];
			hostPortTypes[0] = new UserAssignedLabel();
			hostPortTypes[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));

		}

		for (int i = 0; i < hostPorts.length; i++)
		{
			// Compares object identity, so a port is listed only when it refers to this exact
			// HostInfo instance, not an equal copy.
			if (hostPorts[i].getHostInfo() != host)
				continue;
			reshostport[0] = hostPorts[i].getHostPortLabel(); // get host port label
			reshostport[1] = hostPorts[i].getHostPortIdentifier(); // get host port identifier
			// The port's type index picks its label from the type table; an index past the end
			// prints NOT_AVAILABLE. With the one default entry, index 0 resolves and index 1 does
			// not.
			if (hostPorts[i].getHostPortTypeIndex() < hostPortTypes.length)
				reshostport[2] = HostTypeLabelTranslator.getTranslatedLabel(hostPortTypes[hostPorts[i].getHostPortTypeIndex()].getValue()); // get Host Type
			else
				reshostport[2] = SamResource.getString("NOT_AVAILABLE");
			appendIndentedString(buffer, SamResource.getString("PROFILE_HOSTPORT"), reshostport, indent);
		}

        return buffer.toString();
    }

	/**********************************************************************
	  Returns a user-readable string describing the interface speed setting
	  passed in.
	**********************************************************************/
	public static String getInterfaceSpeedString(int speed) {
		String state = "";

		InterfaceSpeed speedclass = new InterfaceSpeed();
		// Maps the speed code to a label: 2, 3, 4 and 5 give 1, 2, 4 and 10 gigabit, while 1 and
		// any unlisted code both give the unknown-speed label.
		switch (speed) {
		case 1:
			state = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
			break;
		case 2:
			state = SamResource.getString("INTERFACESPEED_SPEED_1GIG");
			break;
		case 3:
			state = SamResource.getString("INTERFACESPEED_SPEED_2GIG");
			break;
		case 4:
			state = SamResource.getString("INTERFACESPEED_SPEED_4GIG");
			break;
		case 5:
			state = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
			break;
		default:
			state = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
			break;
		}
		return state;
	}


    /***********************************************************************
      Generates a list of all lun mappings for all topology objects in the
      array.
    ***********************************************************************/
    private String getLunMappingsProfile()
    {
		LunMappingInfo[] lunMappings = m_Facade.getStorageArrayInfo().getLunMappingInfos();

		Object[] res = new Object[3];
		StringBuffer buffer = new StringBuffer("");

		// Build a sorted Vector of LUN mappings by inserting each
		// mapping at its place.
		Vector mappings = new Vector();

		// Insertion sort: each mapping goes in front of the first kept mapping it compares lower
		// than, so mappings that compare equal keep their input order. For inputs B, A, B2, where
		// A is lower than B and B2 equals B, the result is A, B, B2.
		for (int i = 0; i < lunMappings.length; i++) {
			int insertIndex = 0;

			for (insertIndex = 0; insertIndex < mappings.size(); insertIndex++) {
				if (compareLunMappings(lunMappings[i],
					(LunMappingInfo) mappings.elementAt(insertIndex)) < 0) {
					mappings.insertElementAt(lunMappings[i], insertIndex);
					break;
				}
			}

			// The index reaches the size only when the inner loop ran to the end without
			// inserting. After an insertion the size has grown past the index, so the mapping is
			// never added twice.
			if (insertIndex == mappings.size()) {
				mappings.addElement(lunMappings[i]);
			}
		}

		for (int i = 0; i < mappings.size(); i++) {
			LunMappingInfo lun = (LunMappingInfo) mappings.elementAt(i);

			// Type 1 is a volume, 3 a snapshot volume, 2 the access volume and 0 a ghost volume.
			// For 1, 3 and the default case, res[0] first holds the raw label, then MessageFormat
			// reads it from res and the formatted text replaces it. The default case formats an
			// empty label.
			switch (lun.getMappingType()) {
			case 1:
				res[0] = lun.getVolumeInfo().getUserAssignedLabel();
				res[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
					res);
				break;
			case 2:
				res[0] = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
				break;
			case 3:
				res[0] = lun.getSnapshotVolumeInfo().getUserAssignedLabel();
				res[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
					res);
				break;
			case 0:
				res[0] = SamResource.getString("GHOST_VOLUME");
				break;
			default:
				res[0] = "";
				res[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
					res);
				break;
			}

			// The LUN number becomes the second format argument for every mapping type.
			res[1] = Integer.toString(lun.getLun());

			TopologyElement allocation = lun.getTopologyElement();

			// res is reused across iterations, so res[2] is cleared here to keep the previous host
			// or cluster label from leaking into the default-cluster line. An element that is
			// neither a cluster nor a host matches no branch, and that mapping is left out of the
			// report.
			if (allocation == null) {
				res[2] = null;
				appendIndentedString(buffer,
					SamResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER"), res, 2);
			} else if (allocation instanceof ClusterInfo) {
				res[2] = ((ClusterInfo) allocation).getClusterLabel();
				appendIndentedString(buffer, SamResource.getString("PROFILE_LUN_MAPPING_CLUSTER"),
					res, 2);
			} else if (allocation instanceof HostInfo) {
				res[2] = ((HostInfo) allocation).getHostLabel();
				appendIndentedString(buffer, SamResource.getString("PROFILE_LUN_MAPPING_HOST"), res,
					2);
			}
		}

		return buffer.toString();
	}


    /***********************************************************************
      Returns the string profile of the tray's minihub together with the
      GBICs and SFPs attached to it.
    ***********************************************************************/
    private static String getMinihubProfile(ComponentInfo tray,
      StorageArrayInfo arrayInfo )
    {
      // Scans every component of the array for the GBICs and SFPs attached to this tray. The host
      // and drive minihub branches below run the same scan.
      ComponentInfo[] comps = arrayInfo.getComponentInfos();
      int cNum;
      StringBuffer buffer = new StringBuffer("");
	  // retreive the minihub component of the tray
	  // and assign its info to local minihub
	  // the info includes both host and drive minihub.
	  MinihubInfo minihub = tray.getComponentData().getMinihub();

	  // The minihub's own lines come first; for a host minihub this call can also set the shared
	  // static insertPoint.
	  buffer.append(getMinihubStrings(tray, arrayInfo, 3));

	if (minihub.getMinihubData().getMinihubType().getValue() == 1)
	{
		for (cNum = 0; cNum < comps.length; cNum++)
		{
			// Component type 8 carries GBIC data and type 9 carries SFP data. A part is listed
			// only when its parent type is 1 and its parent reference equals this tray's
			// reference.
			if (comps[cNum].getComponentData().getComponentType().getValue() == 8)
			{
				GBICInfo gbic = comps[cNum].getComponentData().getGbic();
				if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
					tray.getReference().equals(gbic.getParentData().getParentComponent()))
				{
					// GBIC details are written at the same indent as their heading, whereas SFP
					// status and details below go one level deeper, at indent 4.
					appendIndentedString(buffer, SamResource.getString("PROFILE_GBIC"), 3);
					buffer.append(getGBIGStrings(comps[cNum], 3));
				}
			}
			else if (comps[cNum].getComponentData().getComponentType().getValue() == 9)
			{
				SFPInfo sfp = comps[cNum].getComponentData().getSfp();
				if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
					tray.getReference().equals(sfp.getParentData().getParentComponent()))
				{
					appendIndentedString(buffer, SamResource.getString("PROFILE_SFP"), 3);
					buffer.append(getSFPStatus(comps[cNum], 4));
					buffer.append(getSFPStrings(comps[cNum], 4));
				}
			}
		}
	}
	// drive minihub
	// Note there is only host or drive minihub for the tray
	else 
	{
		for (cNum = 0; cNum < comps.length; cNum++)
		{
			if (comps[cNum].getComponentData().getComponentType().getValue() == 8)
			{
				GBICInfo gbic = comps[cNum].getComponentData().getGbic();
				if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
					tray.getReference().equals(gbic.getParentData().getParentComponent()))
				{
					appendIndentedString(buffer, SamResource.getString("PROFILE_GBIC"), 3);
					buffer.append(getGBIGStrings(comps[cNum], 3));
				}
			}
			else if (comps[cNum].getComponentData().getComponentType().getValue() == 9)
			{
				SFPInfo sfp = comps[cNum].getComponentData().getSfp();
				if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
					tray.getReference().equals(sfp.getParentData().getParentComponent()))
				{
					appendIndentedString(buffer, SamResource.getString("PROFILE_SFP"), 3);
					buffer.append(getSFPStatus(comps[cNum], 4));
					buffer.append(getSFPStrings(comps[cNum], 4));
				}
			}
		}
	}
	return buffer.toString();
    }

    /**********************************************************************
      Returns a string list of all options for the minihub passed in,
      for a host minihub or a drive minihub.
    **********************************************************************/
    public static String getMinihubStrings(ComponentInfo minihub,
      StorageArrayInfo arrayinfo, int indent)
    {
      StringBuffer buffer = new StringBuffer("");
      MinihubInfo hub = minihub.getComponentData().getMinihub();
      Object[] res = new Object[2];

	// use the minihub type to check whether it is a host or drive minihub
	if (hub.getMinihubData().getMinihubType().getValue() == 1)
	{
		// host minihub, hub persets the connection info to the host
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"), 2);
		res[0] = getComponentStatusString(minihub.getStatus().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), res, indent);
		res[0] = getInterfaceSpeedString(hub.getMaxSpeed().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), res, indent);
		res[0] = getInterfaceSpeedString(hub.getCurrentSpeed().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), res, indent);
		// The host location line joins the slot name of the parent controller with the channel
		// number, as format arguments 0 and 1.
		res[0] = arrayinfo.getControllerInfoFor(hub.getMinihubData().getParentController()).getControllerSlotName();
		res[1] = Integer.toString(hub.getChannel());
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), res, indent);
		if (!hostMinihubFoundBefore)
		{
			// insertPoint is the length of this method's local buffer, so it is an offset into the
			// string this call returns, not into any larger report that string is later added to.
			insertPoint = buffer.length();
			hostMinihubFoundBefore = true;
		}
	}
	else
	{
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"), 2);
		res[0] = getComponentStatusString(minihub.getStatus().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), res, indent);
		res[0] = getInterfaceSpeedString(hub.getMaxSpeed().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), res, indent);
		res[0] = getInterfaceSpeedString(hub.getCurrentSpeed().getValue());
		appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), res, indent);
		res[0] = Integer.toString(hub.getChannel());
		if (((String) res[0]).length() == 0)
			res[0] = SamResource.getString("NOT_AVAILABLE");
		appendIndentedString(buffer, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"), res, indent);
	}


	// An empty serial number, part number or vendor name is replaced by the NOT_AVAILABLE label
	// before it is printed.
	res[0] = hub.getSerialNumber();
	if (((String) res[0]).length() == 0)
		res[0] = SamResource.getString("NOT_AVAILABLE");
	appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"), res, indent);

	res[0] = hub.getPartNumber();
	if (((String) res[0]).length() == 0)
		res[0] = SamResource.getString("NOT_AVAILABLE");
	appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_PART_NUMBER"), res, indent);

	res[0] = hub.getVendorName();
	if (((String) res[0]).length() == 0)
		res[0] = SamResource.getString("NOT_AVAILABLE");
	appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_VENDOR"), res, indent);

	// Values below 1000 are treated as unset. Otherwise the seconds are multiplied by 1000L to get
	// milliseconds in long arithmetic, and the date is formatted in GMT so it does not shift with
	// the local time zone. For example, 86400 gives January 2, 1970 in GMT, where a zone west of
	// GMT would show January 1.
	if(hub.getManufacturerDate() < 1000)
	{
		res[0] = SamResource.getString("NOT_AVAILABLE");
	}
	else
	{
		// manufacturer date is in seconds
		java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		res[0] = format.format(new Date(hub.getManufacturerDate() * 1000L));
	}
	appendIndentedString(buffer, SamResource.getString("PROFILE_MINIHUB_DATE_CODE"), res, indent);

	return buffer.toString();
    }

    /***********************************************************************
      Returns the profile for mirror volumes.
    ***********************************************************************/
    public static String getMirrorProfile(ServiceBroker serviceBroker, StorageArrayInfo arrayInfo, MirrorProxyVolumeInfo mirrorVol)
    {
	// res[0] receives the primary volume name and res[1] the secondary volume name for the pair
	// line, before both slots are reused for later lines.
	Object[] res =  new Object[2];
	StringBuffer buffer = new StringBuffer("");

	String primaryVolumeName = null;
	String secondaryVolumeName = null;
	String primaryVolumeWWN = null;
	String secondaryVolumeWWN = null;
	// A value of -1 marks a capacity or priority that is unknown; for example, a ghost base volume
	// in the primary role leaves primaryVolumeCapacity at -1.
	long capacity = -1;
	long primaryVolumeCapacity = -1;
	long secondaryVolumeCapacity = -1;
	int primaryVolumePriority = -1;
	int secondaryVolumePriority = -1;
	String primaryArrayName = null;
	String secondaryArrayName = null;
	int remoteCommState = 0;

	  Object baseVolume =  mirrorVol.getBaseVolumeInfo();
	MirrorProxyRole role = mirrorVol.getLocalRole();

	long usableCapacity = mirrorVol.getUsableCapacity();

   RemoteVolumeState remoteVolState = mirrorVol.getRemoteVolumeInfo().getRemoteVolState();
	// Remote volume states 1, 2, 3 and 5 set remoteCommState to 1, which later switches the remote
	// side of the pair to the short unresponsive form.
	if(remoteVolState.getValue() == 2 ||
		 remoteVolState.getValue() == 3  ||
		remoteVolState.getValue() == 1 ||
		 remoteVolState.getValue() == 5) {
	  remoteCommState = 1;
	}

	 // local primary role
	 if (role.getValue() == 0)
	 {
		// Based on whether the base volume is a ghost volume,
                // set the string appropriately
		if (baseVolume instanceof GhostVolumeInfo) {
		  // A ghost volume is named by its WWN string, so that string serves as both its name and
		  // its WWN, and its capacity stays at -1.
		  primaryVolumeName = ((GhostVolumeInfo)baseVolume).getWorldWideNameString();
		  res[0] = primaryVolumeName;
		  primaryVolumeWWN = primaryVolumeName;
		  primaryVolumePriority = mirrorVol.getLocalPriority().getValue();
		  primaryArrayName = arrayInfo.getUserAssignedLabel();

		}
		else
		{
		  VolumeInfo volumeInfo = (VolumeInfo)baseVolume;
		  primaryVolumeName = volumeInfo.getUserAssignedLabel();
		  res[0] = primaryVolumeName;
		  primaryVolumeWWN = SamUtilities.byteToString((volumeInfo).getWorldWideName(), false);
		  primaryVolumeCapacity = (volumeInfo).getCapacity();
		  primaryVolumePriority = mirrorVol.getLocalPriority().getValue();
		  primaryArrayName = arrayInfo.getUserAssignedLabel();
		}

		  // In the primary role, the remote side is the secondary: its label, WWN, capacity and
		  // priority come from the mirror proxy's remote data.
		  secondaryVolumeName = mirrorVol.getRemoteUserLabel();
		  res[1] = secondaryVolumeName;
		  secondaryVolumeWWN = SamUtilities.byteToString(mirrorVol.getRemoteVolWWN(), false);
		  secondaryVolumeCapacity = mirrorVol.getRemoteVolumeInfo().getRemoteVolCapacity();
		  secondaryVolumePriority = mirrorVol.getPeerPriority().getValue();
		  byte[] remoteSAID = mirrorVol.getRemoteSAID();

		  // The remote array's name is looked up through the broker by the remote array ID. A
		  // missing broker or an unknown device gives NOT_AVAILABLE, and a null or empty name
		  // returned by the broker gives the unnamed-array label.
		  if(serviceBroker != null && serviceBroker.getDeviceWithWWN(remoteSAID) != null) {
			secondaryArrayName = serviceBroker.getDeviceName(serviceBroker.getDeviceWithWWN(remoteSAID));
		  }
		  else {
			secondaryArrayName =  SamResource.getString("NOT_AVAILABLE");
          }
		  if (secondaryArrayName == null || secondaryArrayName.equals("")){
			secondaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
		  }
	 }
	 // local secondary role
	 else if (role.getValue() == 1)
	 {
		// In the secondary role the sides are mirrored: the remote data fills the primary fields,
		// and the local base volume fills the secondary fields below.
		primaryVolumeName = mirrorVol.getRemoteUserLabel();
		res[0] = primaryVolumeName;
		primaryVolumeWWN = SamUtilities.byteToString(mirrorVol.getRemoteVolWWN(), false);
		primaryVolumeCapacity = mirrorVol.getRemoteVolumeInfo().getRemoteVolCapacity();
		primaryVolumePriority = mirrorVol.getPeerPriority().getValue();
		byte[] remoteSAID = mirrorVol.getRemoteSAID();

		if(serviceBroker != null && serviceBroker.getDeviceWithWWN(remoteSAID) != null) {
		  primaryArrayName = serviceBroker.getDeviceName(serviceBroker.getDeviceWithWWN(remoteSAID));
		}
		else {
		  primaryArrayName =  SamResource.getString("NOT_AVAILABLE");
        }
		if (primaryArrayName == null || primaryArrayName.equals("")){
		  primaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
		}

		// Based on whether the base volume is a ghost volume,
                // set the string appropriately
		if (baseVolume instanceof GhostVolumeInfo) {
		  secondaryVolumeName =  ((GhostVolumeInfo)baseVolume).getWorldWideNameString();
		  res[1] = secondaryVolumeName;
		  secondaryVolumeWWN = secondaryVolumeName;
		  secondaryVolumePriority = mirrorVol.getLocalPriority().getValue();
		  secondaryArrayName = arrayInfo.getUserAssignedLabel();
		}
		else
		{
		  VolumeInfo volumeInfo = (VolumeInfo)baseVolume;
		  secondaryVolumeName = volumeInfo.getUserAssignedLabel();
		  res[1] = secondaryVolumeName;
		  secondaryVolumeWWN = SamUtilities.byteToString((volumeInfo).getWorldWideName(), false);
		  secondaryVolumeCapacity = (volumeInfo).getCapacity();
		  secondaryVolumePriority = mirrorVol.getLocalPriority().getValue();
		  secondaryArrayName = arrayInfo.getUserAssignedLabel();
		}
	 }
	 else {
	// for invalid mirror volume info, only print out on tracing
		Trace.println(64,"Array Profile - invalid mirror role for volume -- ");
		Trace.println(64,baseVolume.toString());
	 }


	 // print names of the pair
	 appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), res, 1);
	 // Local mirror status 0 is optimal, 1 unsynchronized and 2 synchronizing; any other value
	 // prints NOT_AVAILABLE.
	 switch (mirrorVol.getLocalMirrorStatus().getValue()) {
	   case 0:
		res[0] = SamResource.getString("MIRROR_STATUS_OPTIMAL");
		break;
	   case 1:
		res[0] = SamResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
	   break;
	   case 2:
		res[0] = SamResource.getString("MIRROR_STATUS_SYNCHRONIZING");
	   break;
	   default:
		res[0] = SamResource.getString("NOT_AVAILABLE");
	   break;
	}
	appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_STATUS"), res, 1);

   // if mirror or remote volume is unresponsive, display volume info qualitatively
	if(remoteCommState == 1 &&
		 role.getValue() == 1) {
	  res[0] = primaryVolumeName;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), res, 2);
	  res[0] = primaryVolumeWWN;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), res, 3);
	  res[0] = primaryArrayName;
	   appendIndentedString(buffer,  SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), res, 3);
	}
	else {
	  res[0] = primaryVolumeName;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), res, 2);
	  // The first argument is 0 for the primary side and 1 for the secondary. Both sides are given
	  // the same usableCapacity, read from the local mirror proxy.
	  buffer.append(getMirrorVolumeInfoString(0, primaryVolumeWWN, primaryVolumeCapacity, usableCapacity, primaryVolumePriority, primaryArrayName));
	}
	if(remoteCommState == 1 &&
		 role.getValue() == 0) {
	  res[0] = secondaryVolumeName;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), res, 2);
	  res[0] = secondaryVolumeWWN;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), res, 3);
	  res[0] = secondaryArrayName;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), res, 3);
	}
	else {
	  res[0] = secondaryVolumeName;
	  appendIndentedString(buffer, SamResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"), res, 2);
	  buffer.append(getMirrorVolumeInfoString(1, secondaryVolumeWWN, secondaryVolumeCapacity, usableCapacity, secondaryVolumePriority, secondaryArrayName));
	}
	// In the role case that matches neither 0 nor 1, both sides take the full form, with null
	// names and -1 capacities and priorities.
	return buffer.toString();
	}
 }
