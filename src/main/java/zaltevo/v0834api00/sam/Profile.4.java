package zaltevo.v0834api00.sam;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.FibreInterfaceInfo;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.NetInterfaceTypeData;
import zaltevo.v0834api00.symbol.SCSIInterfaceInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile 
{
    private static final String m_NewLine = System.getProperty("line.separator");
  
    private StorageArrayFacade m_Facade;

    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    
    private String m_ProfileString;
    private String m_ControllerSection;
    
    private int m_ControllerSectionStart = -1;
    private int m_ControllerSectionEnd = -1;
    
    /**
     * This method retrieves the cluster profile string.
     * @param clusterInfo - The reference to the ClusterInfo object
     * @param level       - The indentation level
     * @return String     - The cluster profile string
     */
    private String getClusterProfile (ClusterInfo clusterInfo, int level)
    {
        HostInfo[] hosts = m_Facade.getStorageArrayInfo().getHostInfos();
        
        Object[] messageArgument = new Object[1];
        StringBuffer sb = new StringBuffer("");
        
        messageArgument[0] = clusterInfo.getClusterLabel();
        
        // There is a separate message key for the top level hierarchy.
        if (level == 2)
            appendIndentedString(sb, SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"), messageArgument, level);
        else
            appendIndentedString(sb, SamResource.getString("PROFILE_CLUSTER"), messageArgument, level);            
        level = level + 1;
        
        for (int i=0; i<hosts.length; i++)
        {
            if (hosts[i].getClusterInfo() == clusterInfo)
                sb.append(getHostProfile (hosts[i], level));
        }
        
        return sb.toString();
    }

    /**
     * This method retrieves the component status string.
     * @param componentType - ComponentTypeID
     * @param statusType - ComponentStatusID
     * @return A string of the component status type
     */
    private static String getComponentStatus(int componentType, int statusType)
    {
        Object[] messageArguments = new Object[1];
        String returnString = "";
        
        switch(statusType)
        {
        default:
            messageArguments[0] = SamResource.getString("NOT_AVAILABLE");
            break;
        case 1: // optimal
            messageArguments[0] = SamResource.getString("OPTIMAL");

            // The optimal status is different for the UPS.
            if (componentType == 6)
                messageArguments[0] = SamResource.getString("UPS_STANDBY");
            break;
        case 4: // maximum temperature exceeded
            messageArguments[0] = SamResource.getString("MAX_TEMP_EXCEEDED");
            break;
        case 5: // failed
            messageArguments[0] = SamResource.getString("FAILED");

            // The failed status is different for the UPS.
            if (componentType == 6)
                messageArguments[0] = SamResource.getString("UPS_FAILED");
            break;
        case 6: // UPS on battery
            messageArguments[0] = SamResource.getString("UPS_ON_BATTERY");
            break;
        case 7: // removed
            messageArguments[0] = SamResource.getString("REMOVED");
            break;
        case 3: // nominal temperature exceeded
            messageArguments[0] = SamResource.getString("NOMINAL_TEMP_EXCEEDED");
            break;
        case 9: // unknown
            messageArguments[0] = SamResource.getString("UNKNOWN");
        }
        
        switch (componentType)
        {
        case 1: // fan
                returnString = MessageFormat.format(SamResource.getString("FAN_STATUS"), messageArguments);
                break;
        case 3: // power supply
            returnString = MessageFormat.format(SamResource.getString("POWER_SUPPLY_STATUS"), messageArguments);
            break;
        case 4: // thermal sensor
            returnString = MessageFormat.format(SamResource.getString("THERMAL_SENSOR_STATUS"), messageArguments);
            break;
        case 6: // UPS
            returnString = MessageFormat.format(SamResource.getString("UPS_STATUS"), messageArguments);
        }        
        
        return returnString;
    }
    
    /**
     * This method retrieves the component status string.
     * @param statusType - ComponentStatusID
     * @return A string of the component status type
     */
    public static String getComponentStatusString(int statusType)
    {
        String returnString = "";
        
        switch(statusType)
        {
        default:
            returnString = SamResource.getString("NOT_AVAILABLE");
            break;
        case 1: // optimal
            returnString = SamResource.getString("OPTIMAL");
            break;
        case 5: // failed
            returnString = SamResource.getString("FAILED");
            break;
        case 7: // removed
            returnString = SamResource.getString("REMOVED");
            break;
        case 9: // unknown
            returnString = SamResource.getString("UNKNOWN");
            break;
        case 8: // incompatible
            returnString = SamResource.getString("INCOMPATIBLE");
        }        

        return returnString;
    }
    
    /**
     * This method retrieves the drive interface data string.
     * A controller may have multiple drive interfaces.  This method constructs
     * the profile string for each of the drive interfaces.
     * @param controllerInfo The reference to the ControllerInfo object
     * @return String The drive interface data string
     */
    private String getControllerDriveInterfaceData(ControllerInfo controllerInfo)
    {
        IOInterfaceTypeData[] driveInterfaceList = controllerInfo.getDriveInterfaces();
        Object[] messageArgs = new Object[1];
        StringBuffer returnString = new StringBuffer(500);
        SCSIInterfaceInfo scsiInfo;
        FibreInterfaceInfo fibreInfo;

        for (int i=0; i<driveInterfaceList.length; i++)
        {            
            // The interface type is checked for each drive interface.
            switch(driveInterfaceList[i].getInterfaceType().getValue())
           {
                case 1: // SCSI
                    scsiInfo = driveInterfaceList[i].getScsi();
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"), 2);                    
                    
                    messageArgs[0] = Integer.toString(scsiInfo.getChannel());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), messageArgs, 3);
                    
                    messageArgs[0] = Integer.toString(scsiInfo.getScsiID());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);                    
                    break;
                case 2: // fibre channel
                    fibreInfo = driveInterfaceList[i].getFibre();                    
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"), 2);                    
                    
                    if (fibreInfo.getChanMiswire() && fibreInfo.getReserved1()[0] == 1)
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_MISWIRE_AND_DEGRADED"), 3);
                    else if (fibreInfo.getChanMiswire())
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_MISWIRE"), 3);
                    else if (fibreInfo.getReserved1()[0] == 1)
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CHANNEL_DEGRADED"), 3);

                    messageArgs[0] = Integer.toString(fibreInfo.getChannel());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), messageArgs, 3);
                    messageArgs[0] = idToString(fibreInfo.getLoopID());
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);

                    messageArgs[0] = Integer.toString(fibreInfo.getMaxSpeed() / 100);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"), messageArgs, 3);
                    
                    messageArgs[0] = Integer.toString(fibreInfo.getSpeed() / 100);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"), messageArgs, 3);

                    messageArgs[0] = SamUtilities.getInterfaceControlString(fibreInfo);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"), messageArgs, 3);
                                        
                    messageArgs[0] = getLinkStatus(fibreInfo);
                    appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), messageArgs, 3);
                    break;
            }
        }
        
        return returnString.toString();
    }
    
    /**
     * This method retrieves the host interface data string.
     * The host interface information is obtained from a cached
     * data structure when it is available for the controller's slot;
     * otherwise the controller's current host interfaces are used.
     * @param controllerInfo The reference to the ControllerInfo object
     * @return String The host interface data string
     */    
    private String getControllerHostInterfaceData(ControllerInfo controllerInfo)
    {
        Object[] messageArgs = new Object[2];
        IOInterfaceTypeData[] hostInterfaceList;
        StringBuffer returnString = new StringBuffer("");
        SCSIInterfaceInfo scsiInfo;
        FibreInterfaceInfo fibreInfo;
        
        if (controllerInfo.getLocationInfo().getSlot() == 1 && m_HostInterfaceListA != null)
            hostInterfaceList = m_HostInterfaceListA;
        else
        {
            if (controllerInfo.getLocationInfo().getSlot() == 2 && m_HostInterfaceListB != null)
                hostInterfaceList = m_HostInterfaceListB;
            else
            {
                // Cached data not available.  It display an indication that the
                // old host interface data is being displayed.
                returnString.append(m_NewLine);
                appendIndentedString(returnString, SamResource.getString("PROFILE_HOST_IF_OLD_DATA"), 2);
                
                hostInterfaceList = controllerInfo.getHostInterfaces();
            }
        }
        
        if (hostInterfaceList != null)
        {
            for (int i=0; i<hostInterfaceList.length; i++)
            {            
                // The interface type is checked for each host interface.
                switch(hostInterfaceList[i].getInterfaceType().getValue())
               {
                    case 1: // SCSI
                        scsiInfo = hostInterfaceList[i].getScsi();
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_HOST_IF_SCSI"), 2);                    
                        messageArgs[0] = Integer.toString(scsiInfo.getScsiID());
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_SCSI_ID"), messageArgs, 2);                    
                        break;
                    case 2: // fibre channel
                        fibreInfo = hostInterfaceList[i].getFibre();                    
                        appendIndentedString(returnString, SamResource.getString("CONTROLLER_HOST_IF_FIBRE"), 2);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getChannel());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CONTROLLER_PORT"), messageArgs, 3);
                        
                        messageArgs[0] = idToString(fibreInfo.getLoopID());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), messageArgs, 3);
                        
                        messageArgs[0] = idToString(fibreInfo.getHardAddress());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_PREFERRED_ID"), messageArgs, 3);                                        
                        
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getPortId(), true);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_NL_PORT_ID"), messageArgs, 3);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getMaxSpeed() / 100);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"), messageArgs, 3);
                        
                        messageArgs[0] = Integer.toString(fibreInfo.getSpeed() / 100);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"), messageArgs, 3);

                        messageArgs[0] = SamUtilities.getInterfaceControlString(fibreInfo);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"), messageArgs, 3);
                        
                        messageArgs[0] = getLinkStatus(fibreInfo);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), messageArgs, 3);
                        
                        switch(fibreInfo.getTopology().getValue())
                        {
                            case 4: // arbitrated public
                                messageArgs[0] = SamResource.getString("PROFILE_ARBITRATED_PUBLIC");
                                break;
                            case 3: // arbitrated private
                                messageArgs[0] = SamResource.getString("PROFILE_ARBITRATED_PRIVATE");
                                break;
                            case 2: // fabric attach
                                messageArgs[0] = SamResource.getString("PROFILE_FABRIC_ATTACH");
                                break;
                            case 1: // point to point
                                messageArgs[0] = SamResource.getString("PROFILE_POINT_TO_POINT");
                                break;
                            default:
                                messageArgs[0] = SamResource.getString("NOT_AVAILABLE");
                        }
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_TOPOLOGY"), messageArgs, 3);                    
                                     
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getPortName(), false);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_WW_PORT_NAME"), messageArgs, 3);                    
                                    
                        messageArgs[0] = SamUtilities.byteToString(fibreInfo.getNodeName(), false);
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_WW_NODE_NAME"), messageArgs, 3);                    
                        
                        messageArgs[0] = fibreInfo.getPart();
                        messageArgs[1] = Integer.toString(fibreInfo.getRevision());
                        appendIndentedString(returnString, SamResource.getString("PROFILE_CNTRL_FIBRE_PART"), messageArgs, 3);                    
                        break;
                }
            }
        }
        
        return returnString.toString();
    }
    
    /**
     * Obtains general controller properties used in the Controller Properties dialog.
     * @param controllerInfo - The reference to the ControllerInfo object
     */
    public static Vector getControllerProperties(ControllerInfo controllerInfo)
    {
        Object[] messageArgs = new Object[1];
        NetInterfaceTypeData[] netInterfaceList;
        Vector profileStrings = new Vector();
        
        // There is special handling because there is no valid data after the non
        // responsive status is returned.
        if (controllerInfo == null || controllerInfo.getStatus().getValue() == 3)
          return profileStrings;
        
        // Is the controller part of the base controller tray.
        if (controllerInfo.getLocationInfo().getTrayInfo().getTrayId() == -1)
        {
            messageArgs[0] = controllerInfo.getControllerSlotName();
            profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN"),messageArgs)));                
        }
        else // A controller tray is being used.
        {
            Object[] trayMessage = new Object[2];            
            trayMessage[0] = Integer.toString(controllerInfo.getLocationInfo().getTrayInfo().getTrayId());
            trayMessage[1] = controllerInfo.getControllerSlotName();
            profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"),trayMessage)));
        }
        
        netInterfaceList = controllerInfo.getNetInterfaces();  
                
        messageArgs[0] = SamResource.getString("NONE");
        if (netInterfaceList.length > 0)
        {
            for (int i=0; i<netInterfaceList.length; i++)
            {
                // Ethernet interface
                if (netInterfaceList[i].getInterfaceType().getValue() == 1)
                    messageArgs[0] = convertIPAddress(netInterfaceList[i].getEthernet().getIp());  
            }
        }

        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"),messageArgs)));                

        messageArgs[0] = controllerInfo.getAppVersion();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_APPWARE_VERSION"),messageArgs)));                
        messageArgs[0] = controllerInfo.getBootVersion();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BOOTWARE_VERSION"),messageArgs)));                

        Object[] statusArgs = new Object[2];
        switch (controllerInfo.getStatus().getValue())
        {
        case 1: // optimal
            statusArgs[0] = SamResource.getString("OPTIMAL");
            break;
            
        case 2: // failed
            statusArgs[0] = SamResource.getString("FAILED");
            break;
            
        case 4: // RPA parity error
            statusArgs[0] = SamResource.getString("CONTROLLER_RPA_PAR_ERR");
            break;
            
        default:
            statusArgs[0] = "";
        }
        statusArgs[1] = "";
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_STATUS"),statusArgs)));                

        if (controllerInfo.getActive())
            messageArgs[0] = SamResource.getString("ACTIVE");
        else
            messageArgs[0] = SamResource.getString("PASSIVE");
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_MODE"), messageArgs)));                     

        
        messageArgs[0] = controllerInfo.getBoardID();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_BOARD_ID"), messageArgs)));                     

        messageArgs[0] = controllerInfo.getProductID();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_ID"), messageArgs)));                     
        
        messageArgs[0] = controllerInfo.getProductRevLevel();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"), messageArgs)));                     
        
        messageArgs[0] = controllerInfo.getSerialNumber();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_SERIAL_NUMBER"), messageArgs)));                     

        messageArgs[0] = controllerInfo.getManufacturer();
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_VENDOR"), messageArgs)));                     
 
        DateFormat df;        
        if (controllerInfo.getManufacturerDate() < 1000L)
            messageArgs[0] = SamResource.getString("NOT_AVAILABLE");
        else
        {
            df = DateFormat.getDateInstance(DateFormat.LONG);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            messageArgs[0] = df.format(new Date(controllerInfo.getManufacturerDate() * 1000L));
        }
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_DATE_CODE"), messageArgs)));                     

        Object[] cacheProcessorArgs = new Object[2];
        cacheProcessorArgs[0] = Integer.toString(controllerInfo.getCacheMemorySize());
        cacheProcessorArgs[1] = Integer.toString(controllerInfo.getProcessorMemorySize());
        profileStrings.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), cacheProcessorArgs)));                     

        return profileStrings;
    }   
    
   /**
    * This method returns the profile section string for the controllers.
    * The method will simply refer to the complete profile to obtain this
    * string if it exists, or construct it on the fly if a complete profile
    * string is not available.
    * @return String The controller section profile string
    */
    public String getControllerSectionString()
    {
        if (m_ControllerSection == null)
        {
            if (m_ProfileString != null && m_ControllerSectionStart != -1 && m_ControllerSectionEnd != -1)
                m_ControllerSection = m_ProfileString.substring(m_ControllerSectionStart, m_ControllerSectionEnd);
            else
            {
                StringBuffer sb = new StringBuffer(1024);
                appendControllerProfiles (sb);
                m_ControllerSection = sb.toString();
            }
        }
        
        return m_ControllerSection;
    }        
}
