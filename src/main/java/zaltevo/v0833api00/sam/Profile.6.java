/*
 * Builds localized, indented text sections for a storage array profile: host ports, LUN mappings,
 * minihubs with the GBIC and SFP parts attached to them, and the two sides of a mirrored volume
 * pair. Instance methods read everything through m_Facade, which starts null and must be assigned
 * before any of them runs; the static methods take their array and component data as arguments
 * instead. Each method fills a StringBuffer by passing a SamResource pattern, its arguments and a
 * nesting level to appendIndentedString, then returns the text or appends it to a caller's buffer.
 * getHostInterfaces stores per-slot interface arrays in fields for later use. The static
 * insertPoint and hostMinihubFoundBefore are shared by every instance and call: only the first
 * host minihub ever formatted records an offset, and the flag is never cleared by the code here.
 */
package zaltevo.v0833api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0833api00.sam.jal.ClusterInfo;
import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.ControllerInfo;
import zaltevo.v0833api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0833api00.sam.jal.HostInfo;
import zaltevo.v0833api00.sam.jal.HostPortInfo;
import zaltevo.v0833api00.sam.jal.LunMappingInfo;
import zaltevo.v0833api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.jal.TopologyElement;
import zaltevo.v0833api00.sam.jal.VolumeInfo;
import zaltevo.v0833api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.symbol.GBICInfo;
import zaltevo.v0833api00.symbol.IOInterfaceTypeData;
import zaltevo.v0833api00.symbol.InterfaceSpeed;
import zaltevo.v0833api00.symbol.MinihubInfo;
import zaltevo.v0833api00.symbol.MirrorProxyRole;
import zaltevo.v0833api00.symbol.RemoteVolumeState;
import zaltevo.v0833api00.symbol.SFPInfo;
import zaltevo.v0833api00.symbol.UserAssignedLabel;

import java.util.Vector;

/**
 * This class creates and holds the profile information
 */
public class Profile
{
    /**
     * Source of all array data for the instance methods; they dereference it without a null check.
     */
    private StorageArrayFacade		m_Facade = null;

    /**
     * Host interfaces of the controller in slot 1, or null when none were fetched or the fetch
     * threw.
     */
    private IOInterfaceTypeData[]	m_HostInterfaceListA = null;
    /**
     * Host interfaces of the controller in slot 2, with the same null rule as the slot 1 list.
     */
    private IOInterfaceTypeData[]	m_HostInterfaceListB = null;

    /**
     * Static, so shared across all Profile objects; holds the length of getMinihubStrings' own
     * local buffer just after the first host minihub's location line, not an offset into any
     * caller's buffer.
     */
    private static int			insertPoint = 0;

    //"hostMinihubFoundBefore" is additional checker for insertPoint
    private static boolean	hostMinihubFoundBefore = false;

    /**
     * Walks every controller and stores the host interfaces of slot 1 in list A and of slot 2 in
     * list B. Neither list is cleared first, so a slot whose controller is skipped keeps its
     * earlier value, and if two controllers report the same slot the later one wins.
     */
    public void getHostInterfaces()
    {
        ControllerInfo 	theControllers[] = m_Facade.getStorageArrayInfo().getControllerInfos();
        for (int i = 0; i < theControllers.length; i++)
        {
            // Controllers whose status value is 3, or that have no location info, are skipped.
            if (theControllers[i].getStatus().getValue() != 3 &&
                theControllers[i].getLocationInfo() != null)
            {
                // Slots other than 1 and 2 match no case and change neither list.
                switch (theControllers[i].getLocationInfo().getSlot())
                {
                    case 1:
                        try
                        {
                            // Any exception from the facade is swallowed and leaves this list null
                            // rather than propagating to the caller.
                            m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(theControllers[i]);
                        }
                        catch (Exception e)
                        {
                            m_HostInterfaceListA = null;
                        }
                        break;

                    case 2:
                        try
                        {
                            m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(theControllers[i]);
                        }
                        catch (Exception e)
                        {
                            m_HostInterfaceListB = null;
                        }
                        break;

                }
            }
        }
    }

    /**
     * Returns one header line for the host, using the top-level pattern only when level is 2,
     * followed by one line per host port owned by that host, each indented one level deeper.
     */
    private String getHostProfile(HostInfo hostInfo, int level)
    {
        // Every port on the array is scanned, and only those whose owner is this host are printed.
        HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();
        Object[] args = new Object[1];

        StringBuffer hostBuff = new StringBuffer("");

        // Port type labels are indexed by each port's type index below.
        UserAssignedLabel hostPortTypeList[] = m_Facade.getStorageArrayInfo().getHostPortType();

        // The header patterns take a single argument, the host label.
        args[0] = hostInfo.getHostLabel();
        if (level == 2)
            appendIndentedString(hostBuff, SamResource.getString("PROFILE_HOST_TOPLEVEL"), args, level);
        else
            appendIndentedString(hostBuff, SamResource.getString("PROFILE_HOST"), args, level);

        // Ports are indented one level below the host header; args grows to three slots for label,
        // identifier and type.
        level++;
        args = new Object[3];

        // no list was returned, use the default host port type
        if (hostPortTypeList.length == 0)
        {
            // An empty type list becomes a one-entry list holding the default type, so a port with
            // index 0 prints the default label and a port with index 1 prints NOT_AVAILABLE.
            hostPortTypeList = new UserAssignedLabel[1];
            hostPortTypeList[0] = new UserAssignedLabel();
            hostPortTypeList[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
        }

        for (int j = 0; j < hostPorts.length; j++)
        {
            // Matching is by reference, so the port's HostInfo must be the very object passed in;
            // an equal but separate copy does not match.
            if (hostPorts[j].getHostInfo() == hostInfo)
            {
                args[0] = hostPorts[j].getHostPortLabel();
                args[1] = hostPorts[j].getHostPortIdentifier();
                // An index at or past the end of the label list prints NOT_AVAILABLE instead of
                // throwing; an in-range entry's raw bytes go through the translator.
                if (hostPorts[j].getHostPortTypeIndex() < hostPortTypeList.length)
                    args[2] = HostTypeLabelTranslator.getTranslatedLabel(hostPortTypeList[hostPorts[j].getHostPortTypeIndex()].getValue());
                else
                    args[2] = SamResource.getString("NOT_AVAILABLE");

                appendIndentedString(hostBuff, SamResource.getString("PROFILE_HOSTPORT"), args, level);
            }
        }

        return hostBuff.toString();
    }
    /**
     * Method to get the correct translated value of the speed passed in
     * @param speed the interface speed value
     * @return String -- the translated InterfaceSpeed
     */
    public static String getInterfaceSpeedString(int speed)
    {
        String speedString = "";
        InterfaceSpeed interfaceSpeed = new InterfaceSpeed();
        // Maps codes 2, 3, 4 and 5 to the 1, 2, 4 and 10 gigabit strings; code 1 and any other
        // value give the unknown string. For example, 3 returns the 2 gigabit text.
        switch(speed)
        {
            case 2:
                speedString = SamResource.getString("INTERFACESPEED_SPEED_1GIG");
                break;
            case 3:
                speedString = SamResource.getString("INTERFACESPEED_SPEED_2GIG");
                break;
            case 4:
                speedString = SamResource.getString("INTERFACESPEED_SPEED_4GIG");
                break;
            case 5:
                speedString = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
                break;
            case 1:
                //flow through
            default:
                speedString = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
                break;
        }
        return speedString;
    }

    /**
     * Sorts every LUN mapping, then writes one line per mapping at level 2 naming the volume, the
     * LUN and the cluster or host it is mapped to.
     */
    private String getLunMappingsProfile()
    {
        LunMappingInfo[] lunMappings = m_Facade.getStorageArrayInfo().getLunMappingInfos();

        Object[] args = new Object[3];
        StringBuffer profileBuff = new StringBuffer("");

        // Each mapping is inserted before the first already-placed element it compares lower than,
        // so mappings that compare equal keep their input order. For example, with inputs A, B, C
        // where B compares lower than A and C lower than neither, the order becomes B, A, C.
        Vector orderedLunMappings = new Vector();
        // insertion sort of the lun mappings using compareLunMappings
        for (int i = 0; i < lunMappings.length; i++)
        {
            int j;
            for (j = 0; j < orderedLunMappings.size(); j++)
            {
                // Only a strictly negative result moves the new element ahead; zero or positive
                // keeps scanning.
                if (compareLunMappings(lunMappings[i], (LunMappingInfo)orderedLunMappings.elementAt(j)) < 0)
                {
                    orderedLunMappings.insertElementAt(lunMappings[i], j);
                    break;
                }
            }

            // j reaches the size only when the scan ended without a break; after an insert the
            // size grew past j, so an inserted element is never appended a second time.
            if (j == orderedLunMappings.size())
                orderedLunMappings.addElement(lunMappings[i]);
        }

        for (int i = 0; i < orderedLunMappings.size(); i++)
        {
            LunMappingInfo currentLunMapping = (LunMappingInfo)orderedLunMappings.elementAt(i);
            // Type 0 prints the ghost volume text, 1 the volume label, 2 the access volume text, 3
            // the snapshot volume label, and any other type an empty label; types 1, 3 and the
            // default wrap their label in the volume pattern.
            switch(currentLunMapping.getMappingType())
            {
                case 0:
                    //there is no volume name for an unknown volume
                    args[0] = SamResource.getString("GHOST_VOLUME");
                    break;
                case 1:
                    //volume is standard volume mapping
                    args[0] = currentLunMapping.getVolumeInfo().getUserAssignedLabel();
                    // The same args array is formatted, so the raw label in args[0] is replaced by
                    // the formatted text before the line is built.
                    args[0] = java.text.MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
                case 2:
                    //volume is access lun
                    args[0] = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                    break;
                case 3:
                    args[0] = currentLunMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
                    args[0] = java.text.MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
                default:
                    // set unknown volumes to be empty string
                    args[0] = "";
                    args[0] = java.text.MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
            }
            // The LUN number goes in as a decimal string.
            args[1] = Integer.toString(currentLunMapping.getLun());
            //build the string for the topology element, cluster or host
            TopologyElement currentTopologyElement = currentLunMapping.getTopologyElement();
            // A null element uses the default cluster pattern with args[2] null; an element that
            // is neither a cluster nor a host produces no line at all for that mapping.
            if (currentTopologyElement == null)
            {
                args[2] = null;
                appendIndentedString(profileBuff, SamResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER"), args, 2);
            }
            else if (currentTopologyElement instanceof ClusterInfo)
            {
                args[2] = ((ClusterInfo)currentTopologyElement).getClusterLabel();
                appendIndentedString(profileBuff, SamResource.getString("PROFILE_LUN_MAPPING_CLUSTER"), args, 2);
            }
            else if (currentTopologyElement instanceof HostInfo)
            {
                args[2] = ((HostInfo)currentTopologyElement).getHostLabel();
                appendIndentedString(profileBuff, SamResource.getString("PROFILE_LUN_MAPPING_HOST"), args, 2);
            }
        }
        return profileBuff.toString();
    }

    /**
     * Writes the minihub's own lines at level 3, then scans all components for GBICs and SFPs
     * whose parent type is 1 and whose parent reference equals this minihub's reference. Both
     * branches of the minihub-type test run the same scan, so the output does not depend on the
     * type.
     */
    private static String getMinihubProfile(ComponentInfo minihubComp, StorageArrayInfo arrayInfo)
    {
        ComponentInfo[] 	componentInfos = arrayInfo.getComponentInfos();
        StringBuffer 		minihubBuff = new StringBuffer("");
        MinihubInfo 		minihub = minihubComp.getComponentData().getMinihub();
        GBICInfo       		currentGbic = null;
        SFPInfo         	currentSfp = null;
        int 				level = 3;

        // The minihub summary comes first; attached parts follow in component array order.
        minihubBuff.append(getMinihubStrings(minihubComp, arrayInfo, level));
        if (minihub.getMinihubData().getMinihubType().getValue() == 1)
        {
            for (int j = 0; j < componentInfos.length; j++)
            {
                // Components with type value 8 are read as GBIC data and those with value 9 as SFP
                // data; other types are ignored.
                if (componentInfos[j].getComponentData().getComponentType().getValue() == 8)
                {
                    currentGbic = componentInfos[j].getComponentData().getGbic();
                    // Parent references are compared with equals, so distinct but equal reference
                    // objects still match.
                    if (currentGbic.getParentData().getGbicParentType().getValue() == 1 &&
                        minihubComp.getReference().equals(currentGbic.getParentData().getParentComponent()))
                    {
                        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_GBIC"), level);
                        minihubBuff.append(getGBIGStrings(componentInfos[j], level));
                    }
                }
                else if (componentInfos[j].getComponentData().getComponentType().getValue() == 9)
                {
                    currentSfp = componentInfos[j].getComponentData().getSfp();
                    if (currentSfp.getParentData().getSfpParentType().getValue() == 1 &&
                        minihubComp.getReference().equals(currentSfp.getParentData().getParentComponent()))
                    {
                        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_SFP"), level);
                        // SFP status and details are indented one level below their heading, while
                        // GBIC details share the heading's level.
                        minihubBuff.append(getSFPStatus(componentInfos[j], level + 1));
                        minihubBuff.append(getSFPStrings(componentInfos[j], level + 1));
                    }
                }
            }
        }
        else
        {
            for (int j = 0; j < componentInfos.length; j++)
            {
                if (componentInfos[j].getComponentData().getComponentType().getValue() == 8)
                {
                    currentGbic = componentInfos[j].getComponentData().getGbic();
                    if (currentGbic.getParentData().getGbicParentType().getValue() == 1 &&
                        minihubComp.getReference().equals(currentGbic.getParentData().getParentComponent()))
                    {
                        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_GBIC"), level);
                        minihubBuff.append(getGBIGStrings(componentInfos[j], level));
                    }
                }
                else if (componentInfos[j].getComponentData().getComponentType().getValue() == 9)
                {
                    currentSfp = componentInfos[j].getComponentData().getSfp();
                    if (currentSfp.getParentData().getSfpParentType().getValue() == 1 &&
                        minihubComp.getReference().equals(currentSfp.getParentData().getParentComponent()))
                    {
                        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_SFP"), level);
                        minihubBuff.append(getSFPStatus(componentInfos[j], level + 1));
                        minihubBuff.append(getSFPStrings(componentInfos[j], level + 1));
                    }
                }
            }
        }
        return minihubBuff.toString();
    }

    /**
     * Method to return the string profile for a minihub
     * @return String profile for a minihub
     */
    public static String getMinihubStrings(ComponentInfo minihubComp, StorageArrayInfo arrayInfo, int level)
    {
        // Host minihubs (type value 1) print status, maximum and current rate, and a location made
        // of the parent controller's slot name and the channel; other minihubs print the same rate
        // lines with a drive location of the channel alone.
        StringBuffer 	minihubBuff = new StringBuffer("");
        MinihubInfo 	minihub = minihubComp.getComponentData().getMinihub();
        Object[] 		args = new Object[2];

        //general info string
        if (minihub.getMinihubData().getMinihubType().getValue() == 1)
        {
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"), 2);
            args[0] = getComponentStatusString(minihubComp.getStatus().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), args, level);
            args[0] = getInterfaceSpeedString(minihub.getMaxSpeed().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), args, level);
            args[0] = getInterfaceSpeedString(minihub.getCurrentSpeed().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), args, level);
            // The parent controller lookup is dereferenced directly, so it must resolve to a
            // controller.
            args[0] = arrayInfo.getControllerInfoFor(minihub.getMinihubData().getParentController()).getControllerSlotName();
            args[1] = Integer.toString(minihub.getChannel());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), args, level);
            // Only the first host minihub seen since the class loaded records insertPoint; the
            // flag stays true afterwards, so later calls leave it unchanged.
            if (hostMinihubFoundBefore == false)
            {
                insertPoint = minihubBuff.length();
                hostMinihubFoundBefore = true;
            }
        }
        else  //drive minihub
        {
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"), 2);
            args[0] = getComponentStatusString(minihubComp.getStatus().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), args, level);
            args[0] = getInterfaceSpeedString(minihub.getMaxSpeed().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), args, level);
            args[0] = getInterfaceSpeedString(minihub.getCurrentSpeed().getValue());
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), args, level);
            args[0] = Integer.toString(minihub.getChannel());
            if  (((String)args[0]).length() == 0)
                args[0] = SamResource.getString("NOT_AVAILABLE");
            appendIndentedString(minihubBuff, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"), args, level);
        }

        //minihub serial number string
        args[0] = minihub.getSerialNumber();
        if (((String)args[0]).length() == 0)
            args[0] = SamResource.getString("NOT_AVAILABLE");
        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"), args, level);

        args[0] = minihub.getPartNumber();
        if (((String)args[0]).length() == 0)
            args[0] = SamResource.getString("NOT_AVAILABLE");
        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_PART_NUMBER"), args, level);

        args[0] = minihub.getVendorName();
        if (((String)args[0]).length() == 0)
            args[0] = SamResource.getString("NOT_AVAILABLE");
        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_VENDOR"), args, level);

        // Dates below 1000 are treated as unset. Otherwise the stored value is in seconds and is
        // multiplied by 1000 for Date; for example 86400 becomes 86,400,000 ms, the second day of
        // 1970.
        if (minihub.getManufacturerDate() < 1000L)
        {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            // Formatting in GMT keeps the printed day from shifting with the local time zone; the
            // long date style still follows the default locale.
            java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

            //java Date take milliseconds, so * 1000
            args[0] = dateFormat.format(new java.util.Date(minihub.getManufacturerDate() * 1000L));
        }
        appendIndentedString(minihubBuff, SamResource.getString("PROFILE_MINIHUB_DATE_CODE"), args, level);

        return minihubBuff.toString();
    }

    /**
     * This method generates the profile string for a mirror volume pair
     * @param broker
     *                  used to look up the name of the remote array
     * @param masterArray
     *                  the local array
     * @param tempMirror
     *                  the local mirror proxy volume
     * @return  the string representing the mirror
     */
    public static String getMirrorProfile(ServiceBroker broker, StorageArrayInfo masterArray, MirrorProxyVolumeInfo tempMirror)
    {
        // args[0] and args[1] carry the primary and secondary names into the pair-names line, then
        // args[0] is reused for every later line.
        Object[]        args = new Object[2];
        StringBuffer    profileBuff = new StringBuffer("");

        String  primaryName = null, secondaryName = null;
        String  primaryWWN = null, secondaryWWN = null;
        // -1 marks a capacity or priority that was never filled, such as a ghost volume's capacity
        // or any value under an unknown role.
        long    usableCapacity = -1, primaryCapacity = -1, secondaryCapacity = -1;
        int	    primaryPriority = -1, secondaryPriority = -1;
        String  primaryArrayName = null, secondaryArrayName = null;
        // Set to 1 when the remote partner's state marks it as unresponsive, deciding which side
        // prints a short block below.
        int		isUnresponsive = 0;

        Object          mirrorsBase = tempMirror.getBaseVolumeInfo();
        MirrorProxyRole localRole = tempMirror.getLocalRole();
        usableCapacity = tempMirror.getUsableCapacity();
        RemoteVolumeState remoteVolState = tempMirror.getRemoteVolumeInfo().getRemoteVolState();
        // Remote state values 1, 2, 3 and 5 count as unresponsive; any other value does not.
        if (remoteVolState.getValue() == 2
                || remoteVolState.getValue() == 3
                || remoteVolState.getValue() == 1
				|| remoteVolState.getValue() == 5)
            isUnresponsive = 1;

        // Role 0 makes the local base volume primary and the remote volume secondary; role 1 swaps
        // them; any other role only traces and leaves names null and numbers at -1.
        if (localRole.getValue() == 0)
        {
            // A ghost base has no label or capacity, so its WWN string serves as both name and WWN
            // and capacity stays -1.
            if (mirrorsBase instanceof GhostVolumeInfo)
            {
                args[0] = primaryName = ((GhostVolumeInfo)mirrorsBase).getWorldWideNameString();
                primaryWWN = primaryName;
                primaryPriority = tempMirror.getLocalPriority().getValue();
                primaryArrayName = masterArray.getUserAssignedLabel();
            }
            else
            {
                // Any non-ghost base is cast to VolumeInfo, so the base must be one of those two
                // kinds.
                VolumeInfo tempVol = (VolumeInfo)mirrorsBase;
                args[0] = primaryName = tempVol.getUserAssignedLabel();	// volume name
                primaryWWN = SamUtilities.byteToString(tempVol.getWorldWideName(), false);	// volume WWN
                primaryCapacity = tempVol.getCapacity();	// volume capacity
                primaryPriority = tempMirror.getLocalPriority().getValue();
                primaryArrayName = masterArray.getUserAssignedLabel();		// array name
            }

            // The remote side's label, WWN, capacity and priority all come from the local mirror
            // proxy record.
            args[1] = secondaryName = tempMirror.getRemoteUserLabel();	//get secondary volume name, from temp array
            secondaryWWN = SamUtilities.byteToString(tempMirror.getRemoteVolWWN(), false);	//get WWN of remote, mirror partner
            secondaryCapacity = tempMirror.getRemoteVolumeInfo().getRemoteVolCapacity();
            secondaryPriority = tempMirror.getPeerPriority().getValue();

			//get secondary array name, from temp array
            byte[] remoteSAID = tempMirror.getRemoteSAID();
			// The remote array's name is looked up by its ID through the broker; a null broker or
			// an unknown device gives NOT_AVAILABLE.
			if (broker != null && broker.getDeviceWithWWN(remoteSAID) != null)
				secondaryArrayName = broker.getDeviceName(broker.getDeviceWithWWN(remoteSAID));
			else
				secondaryArrayName = SamResource.getString("NOT_AVAILABLE");

			//if array does not have name, mark it as unnamed
			if (secondaryArrayName == null || secondaryArrayName.equals(""))
			{
                // A device found with a null or empty name is shown as unnamed.
                secondaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
            }
        }
        else if (localRole.getValue() == 1)
        {
            // With role 1 the remote volume is primary, and its values come from the proxy record
            // just as the secondary's do under role 0.
            args[0] = primaryName = tempMirror.getRemoteUserLabel();
            primaryWWN = SamUtilities.byteToString(tempMirror.getRemoteVolWWN(), false);
            primaryCapacity = tempMirror.getRemoteVolumeInfo().getRemoteVolCapacity();
            primaryPriority = tempMirror.getPeerPriority().getValue();
            byte[] remoteSAID = tempMirror.getRemoteSAID();
			if (broker != null && broker.getDeviceWithWWN(remoteSAID) != null)
				primaryArrayName = broker.getDeviceName(broker.getDeviceWithWWN(remoteSAID));
			else
				primaryArrayName = SamResource.getString("NOT_AVAILABLE");

			//if array does not have name, mark it as unnamed
			if (primaryArrayName == null || primaryArrayName.equals(""))
				primaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");

            // The local base fills the secondary side here, with the same ghost rule as for the
            // primary under role 0.
            if (mirrorsBase instanceof GhostVolumeInfo)
            {
                args[1] = secondaryName = ((GhostVolumeInfo)mirrorsBase).getWorldWideNameString();
                secondaryWWN = secondaryName;
                secondaryPriority = tempMirror.getLocalPriority().getValue();
                secondaryArrayName = masterArray.getUserAssignedLabel();
            }
            else
            {
                VolumeInfo tempVol = (VolumeInfo)mirrorsBase;
                args[1] = secondaryName = tempVol.getUserAssignedLabel();
                secondaryWWN = SamUtilities.byteToString(tempVol.getWorldWideName(), false);	//volume WWN
                secondaryCapacity = tempVol.getCapacity();
                secondaryPriority = tempMirror.getLocalPriority().getValue();
                secondaryArrayName = masterArray.getUserAssignedLabel();
            }
        }
        else
        {
            // Under an invalid role both names stay null, so the pair-names line below is
            // formatted with null arguments.
            Trace.println(64, "Array Profile - invalid mirror role for volume -- ");
            Trace.println(64, mirrorsBase.toString());
        }
        // Names are written at level 1, and each side's details at levels 2 and 3 below.
        appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), args, 1);

        // Local mirror status 0, 1 and 2 map to optimal, unsynchronized and synchronizing; any
        // other value prints NOT_AVAILABLE.
        switch(tempMirror.getLocalMirrorStatus().getValue())
        {
            case 0:
                args[0] = SamResource.getString("MIRROR_STATUS_OPTIMAL");
                break;

            case 1:
                args[0] = SamResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;
            case 2:
                args[0] = SamResource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;
            default:
                args[0] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_STATUS"), args, 1);

        // Only the remote side is ever shortened: when the partner is unresponsive and the local
        // role is 1, the remote primary prints just name, WWN and array name. For example, role 1
        // with remote state 2 prints a short primary block and a full secondary block.
        if (isUnresponsive != 0 && localRole.getValue() == 1)
        {
            args[0] = primaryName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args, 2);
            args[0] = primaryWWN;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args, 3);
            args[0] = primaryArrayName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args, 3);
        }
        else
        {
            args[0] = primaryName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), args, 2);
            // The first argument picks the side, 0 for primary and 1 for secondary; both sides
            // share the local usable capacity.
            profileBuff.append(getMirrorVolumeInfoString(0, primaryWWN, primaryCapacity, usableCapacity, primaryPriority, primaryArrayName));
        }
        // Mirror of the check above: under role 0 an unresponsive partner shortens the secondary
        // block; any role other than 0 or 1 prints both sides in full.
        if (isUnresponsive != 0 && localRole.getValue() == 0)
        {
            args[0] = secondaryName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args, 2);
            args[0] = secondaryWWN;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args, 3);
            args[0] = secondaryArrayName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args, 3);
        }
        else
        {
            args[0] = secondaryName;
            appendIndentedString(profileBuff, SamResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"), args, 2);
            profileBuff.append(getMirrorVolumeInfoString(1, secondaryWWN, secondaryCapacity, usableCapacity, secondaryPriority, secondaryArrayName));
        }

        // The returned text holds the pair names, the status and one block per side.
        return profileBuff.toString();
    }
}
