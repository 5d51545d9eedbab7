/*
 * Turns storage-array data into localized, human-readable text. Instance methods build indented
 * profile sections in a StringBuffer: a cluster with its hosts, and a controller's drive-side and
 * host-side interfaces. They read array data through m_Facade and the per-slot host interface
 * lists. Static helpers turn status codes, battery data and controller data into localized
 * strings, or into Vectors of StringBuffers for display. All text comes from SamResource keys
 * filled in by MessageFormat. The controller section is built once and cached. It is either cut
 * out of m_ProfileString using the recorded offsets or generated with appendControllerProfiles.
 */
package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.NetInterfaceTypeData;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
    /**
     * Uses the platform line separator, so blank lines inserted into the profile match the host
     * system's convention.
     */
    static private final String        m_NewLine           = System.getProperty("line.separator");

    /**
     * Gives access to the current StorageArrayInfo; getClusterProfile reads the full host list
     * through it on every call.
     */
    private StorageArrayFacade         m_Facade;

    /**
     * Host interface list used for the controller in slot 1 when not null; a null value makes
     * getControllerHostInterfaceData fall back to the controller's own data and print an
     * out-of-date warning.
     */
    private IOInterfaceTypeData[]      m_HostInterfaceListA;
    /**
     * Same role as m_HostInterfaceListA but for the controller in slot 2.
     */
    private IOInterfaceTypeData[]      m_HostInterfaceListB;
    /**
     * Full profile text; getControllerSectionString cuts the controller section out of it only
     * when both offsets below are also set.
     */
    private String                     m_ProfileString;
    /**
     * Cached controller section; once it is non-null, getControllerSectionString returns it
     * unchanged, even if the profile string or offsets change later.
     */
    private String                     m_ControllerSection         = null;
    /**
     * A value of -1 means the offset was never recorded and blocks the substring path; start and
     * end are used as String.substring bounds, so start must not exceed end or the profile length.
     */
    private int                        m_ControllerSectionStart    = -1;
    private int                        m_ControllerSectionEnd      = -1;

    

    /**
     * Prints one header line for the cluster, then the profile of each host whose cluster is this
     * exact object, nested one indent level deeper.
     */
    private String getClusterProfile(ClusterInfo clusInfo, int spaceLevel)
    {       
        HostInfo[] hosts = m_Facade.getStorageArrayInfo().getHostInfos();
        String label = clusInfo.getClusterLabel();
        Object[] parameter = new Object[1];
        StringBuffer profileStr = new StringBuffer("");   
                
        parameter[0] = label;
        // Level 2 is treated as the top of the hierarchy and gets its own header wording; any
        // other level uses the nested cluster wording with the same label parameter.
        if (spaceLevel == 2)
        {
            appendIndentedString(profileStr, SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"), 
                                 parameter, spaceLevel);
        }
        else
        {    
            appendIndentedString(profileStr, SamResource.getString("PROFILE_CLUSTER"), parameter, spaceLevel);   
        }
        // Bumps the level so that every host profile appended below is indented one step further
        // than the cluster header.
        spaceLevel ++;    
        for(int ii = 0; ii < hosts.length; ii++)
        { 
            // Uses reference identity, not equals, so a host matches only if it holds the same
            // ClusterInfo instance that was passed in; a cluster with no matching hosts yields
            // just the header line.
            if (hosts[ii].getClusterInfo() == clusInfo )
            {
                profileStr.append(getHostProfile(hosts[ii], spaceLevel));
            }
        }

        return profileStr.toString();       
    }

    
    /**
     * Two independent switches. The status code picks the status word, and the component type
     * picks the template that embeds it. For example, type 4 with status 3 gives the
     * nominal-temperature-exceeded word inside the thermal sensor template.
     */
    private static String getComponentStatus(int componentType, int status)
    {
        Object[] parameter = new Object[1];
        String extent = "";
        
        // Status codes without a case, such as 2 or 8, fall to the default and show the
        // not-available word.
        switch(status)
        {
            case 1:        // optimal
                    parameter[0] = SamResource.getString("OPTIMAL");     
                    // Type 6 replaces the generic optimal word with the standby wording; the same
                    // override for failed is applied under case 5.
                    if (componentType == 6)
                    {
                        parameter[0] = SamResource.getString("UPS_STANDBY");     
                    }
                    break;
            case 3:        // nominal exceeded
                    parameter[0] = SamResource.getString("NOMINAL_TEMP_EXCEEDED");     
                    break;            
            case 4:        // max exceeded
                    parameter[0] = SamResource.getString("MAX_TEMP_EXCEEDED");     
                    break;            
            case 5:        // failed
                    parameter[0] = SamResource.getString("FAILED");     
                    if (componentType == 6)
                    {
                        parameter[0] = SamResource.getString("UPS_FAILED");     
                    }
                    break;            
            case 6:        // on battery
                	parameter[0] = SamResource.getString("UPS_ON_BATTERY");
                	break;
            case 7:        // removed
                	parameter[0] = SamResource.getString("REMOVED");
                	break;
            case 9:        // unknown
                    parameter[0] = SamResource.getString("UNKNOWN");     
                break;
            default:    // N/A
                    parameter[0] = SamResource.getString("NOT_AVAILABLE"); 
            break;
        }
        
        // Any type other than 1, 3, 4 or 6 matches no template, so the method returns an empty
        // string no matter what status word was chosen.
        switch(componentType)
        {
            case 1:        // FAN
                    extent = MessageFormat.format(SamResource.getString("FAN_STATUS"), parameter);     
                break;
            case 3:        // Pwr Supply
                    extent = MessageFormat.format(SamResource.getString("POWER_SUPPLY_STATUS"), parameter);     
                break;            
            case 4:        // Thermal Sensor
                    extent = MessageFormat.format(SamResource.getString("THERMAL_SENSOR_STATUS"), parameter);     
                break;            
            case 6:        // UPS
            		extent = MessageFormat.format(SamResource.getString("UPS_STATUS"), parameter);
            	break;
            default:
                break;
        }
        
        return extent;       
    }

    /** Utility routine that converts a component status value into a string
     *  representing the status.
     *  
     *  @param status the value to be converted
     *  @return the status value spelled out
     */
    public static String getComponentStatusString(int status)
    {
        String statusStr;
        
        // Covers a different set of codes from getComponentStatus: 8 (incompatible) is handled
        // here, while 3, 4 and 6 are not and show the not-available word.
        switch(status)
        {
            case 1: // optimal
                statusStr = SamResource.getString("OPTIMAL");
                break;

            case 9: // unknown
                statusStr = SamResource.getString("UNKNOWN");     
                break;

            case 5: // failed
                statusStr = SamResource.getString("FAILED");
                break;

            case 7: // removed
                statusStr = SamResource.getString("REMOVED");
                break;
                
            case 8: // incompatible
                statusStr = SamResource.getString("INCOMPATIBLE");
                break;
                
            default:
                statusStr = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        
        return statusStr;
    }

    /**
     * Builds the drive-side interface block. Each interface gets a type header at indent 2,
     * followed by its detail lines at indent 3. Interface types other than 1 and 2 add nothing.
     */
    private String getControllerDriveInterfaceData(ControllerInfo cntrlInfo)
    {    
        IOInterfaceTypeData[] intf = cntrlInfo.getDriveInterfaces();
        // A single shared argument slot, overwritten before each formatted line; every template
        // used here takes exactly one argument.
        Object[] parameter = new Object[1];
        StringBuffer profileStr = new StringBuffer("");   
                
        for(int ii = 0; ii < intf.length; ii++)
        { 
            switch(intf[ii].getInterfaceType().getValue())
            {
                case 1:        // SCSI
                    SCSIInterfaceInfo scsiIntf = intf[ii].getScsi();
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"), 2);

                    parameter[0] = Integer.toString(scsiIntf.getChannel());
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), parameter, 3);

                    parameter[0] = Integer.toString(scsiIntf.getScsiID());
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), parameter, 3);
                break;
            case 2:        // FIBRE
                    FibreInterfaceInfo fibreIntf = intf[ii].getFibre();
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"), 2);    
                    
                    // The combined miswire-and-degraded test must come first in this else-if
                    // chain; if the single checks came first, a channel with both conditions would
                    // report only one of them. Degraded means the first byte of getReserved1()
                    // equals 1.
                    if (fibreIntf.getChanMiswire() && (fibreIntf.getReserved1()[0] == 1) )
                    {
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CHANNEL_MISWIRE_AND_DEGRADED"), 3);
                    }
                    else if (fibreIntf.getChanMiswire())
                    {
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CHANNEL_MISWIRE"), 3);
                    }
                    else if (fibreIntf.getReserved1()[0] == 1)
                    {
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CHANNEL_DEGRADED"), 3);
                    }

                    parameter[0] = Integer.toString(fibreIntf.getChannel());
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), parameter, 3);

                    // The loop ID goes through idToString, while the SCSI branch prints its ID
                    // with Integer.toString.
                    parameter[0] = idToString(fibreIntf.getLoopID());
                    appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), parameter, 3);

                break;
            default:
                break;
            }    
        }

        return profileStr.toString();       
    }


    /**
     * Chooses the host interface list, then prints one block per SCSI or fibre interface. Fibre
     * blocks also list addressing, topology, world-wide names, speed, part and link status.
     */
    private String getControllerHostInterfaceData(ControllerInfo cntrlInfo)
    {    
        IOInterfaceTypeData[] intf;
        // Has two slots because the part/revision line needs both. The second slot keeps its value
        // in later iterations, and the one-argument templates simply ignore it.
        Object[] parameter = new Object[2];
        StringBuffer profileStr = new StringBuffer("");       

        /* 
         * Use the pre-set host interface list for the controller's
         * slot when one is available.
         */
        if (cntrlInfo.getLocationInfo().getSlot() == 1 
            && m_HostInterfaceListA != null)
        {
            // The slot lookup decides the source list. A slot of 1 or 2 with a non-null list uses
            // that list; any other slot number, or a null list, goes to the fallback branch.
            intf = m_HostInterfaceListA;
        }
        else if (cntrlInfo.getLocationInfo().getSlot() == 2 
            && m_HostInterfaceListB != null)
        {
            intf = m_HostInterfaceListB;
        }
        else
        {
            /* 
             * Fall back to the host interface data held by the
             * controller info, which may be out of date.
             */
            profileStr.append(m_NewLine);
            // The fallback output is a blank line and then a notice, placed before the
            // controller's own interface data, so readers know that data may be stale.
            appendIndentedString(profileStr, SamResource.getString("PROFILE_HOST_IF_OLD_DATA"), 2);   
            intf = cntrlInfo.getHostInterfaces();
        }
        
        // Only the fallback source can be null here, because the pre-set lists are chosen only
        // when non-null; a null list produces just the notice.
        if (intf != null)
        {
            for(int ii = 0; ii < intf.length; ii++)
            { 
                switch(intf[ii].getInterfaceType().getValue())
                {
                case 1:        // SCSI
                        SCSIInterfaceInfo scsiIntf = intf[ii].getScsi();
                        appendIndentedString(profileStr, SamResource.getString("CONTROLLER_HOST_IF_SCSI"), 2);   

                        parameter[0] = Integer.toString(scsiIntf.getScsiID());
                        appendIndentedString(profileStr, SamResource.getString("CONTROLLER_SCSI_ID"), parameter, 2);
                    break;
                case 2:        // FIBRE
                        FibreInterfaceInfo fibreIntf = intf[ii].getFibre();
                        appendIndentedString(profileStr, SamResource.getString("CONTROLLER_HOST_IF_FIBRE"), 2);           
                       
                        parameter[0] = Integer.toString(fibreIntf.getChannel());
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CONTROLLER_PORT"), parameter, 3);
                       
                        parameter[0] = idToString(fibreIntf.getLoopID());
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), parameter, 3);
                       
                        parameter[0] = idToString(fibreIntf.getHardAddress());
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_PREFERRED_ID"), parameter, 3);
                       
                        // The port ID uses byteToString with true, while the port and node names
                        // below use false, so the two are rendered differently.
                        parameter[0] = SamUtilities.byteToString(fibreIntf.getPortId(), true);
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_NL_PORT_ID"), parameter, 3);
                       
                        // Topology codes 1 to 4 map to the point-to-point, fabric, private loop
                        // and public loop wording; any other code shows not available.
                        switch(fibreIntf.getTopology().getValue())
                        {
                        case 1:    // pt to pt
                            parameter[0] = SamResource.getString("PROFILE_POINT_TO_POINT");
                        break;            
                        case 2:    // fabric
                            parameter[0] = SamResource.getString("PROFILE_FABRIC_ATTACH");
                        break;            
                        case 3:    // arbitrated private
                            parameter[0] = SamResource.getString("PROFILE_ARBITRATED_PRIVATE");
                        break;   
                        case 4:    // arbitrated public
                            parameter[0] = SamResource.getString("PROFILE_ARBITRATED_PUBLIC");
                        break;   
                        default:
                            parameter[0] = SamResource.getString("NOT_AVAILABLE"); 
                        break;
                        }
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_TOPOLOGY"), parameter, 3);
                       
                        parameter[0] = SamUtilities.byteToString(fibreIntf.getPortName(), false);
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_WW_PORT_NAME"), parameter, 3);
                       
                        parameter[0] = SamUtilities.byteToString(fibreIntf.getNodeName(), false);
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_WW_NODE_NAME"), parameter, 3);
                       
                        // Integer division by 100 drops any remainder, so a raw speed of 250
                        // prints as 2 and 99 prints as 0.
                        parameter[0] = Integer.toString(fibreIntf.getSpeed()/100);
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED"), parameter, 3);
                       
                        parameter[0] = fibreIntf.getPart();
                        parameter[1] = Integer.toString(fibreIntf.getRevision());
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_FIBRE_PART"), parameter, 3);
                       
                        if (fibreIntf.getLinkStatus().getValue()
                            == 1)    // up
                        {
                            // Link status 1, 2 and 3 map to up, down and failed; any other value
                            // prints unknown.
                            parameter[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UP");
                        }
                        else
                        if (fibreIntf.getLinkStatus().getValue()
                            == 2)    // down
                        {
                            parameter[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_DOWN");
                        }
                        else
                        if (fibreIntf.getLinkStatus().getValue()
                            == 3)    // failed
                        {
                            parameter[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_FAILED");
                        }
                        else
                        {
                            parameter[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UNKNOWN");
                        }
                        appendIndentedString(profileStr, SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), parameter, 3);
                    break;
                default:
                    break;
                }    
            }
        }

        return profileStr.toString();       
    }


    /** Utility routine that builds the battery properties in a
     *  UI friendly format.
     *  The properties are: status, location (controller batteries only),
     *  age and remaining life.
     *    
     *  @param battery the battery component
     *  @param saInfo the storage array info used to find the parent controller
     *  @return formatted  Vector storing the battery properties.
     */
    public static Vector getBatteryProperties(ComponentInfo battery, StorageArrayInfo saInfo)
    {
    	// The properties come out in a fixed order: status, then location (only when it can be
    	// resolved), then age, then remaining life.
    	BatteryInfo batData = battery.getComponentData().getBattery();
        Object[] parameter = new Object[1];
        Vector formattedProps = new Vector();

        // Status codes other than 1, 2 and 5 show the not-available word.
        switch (battery.getStatus().getValue())
        {
        	case 1 : //optimal
        		parameter[0]  = SamResource.getString("OPTIMAL");
        		break;
        		
        	case 2 :  //near expiration
        		parameter[0]  = SamResource.getString("NEAR_EXPIRATION");
        		break;
        		
        	case 5:  //failed
        		parameter[0] = SamResource.getString("FAILED");
        		break;
        		
		default: // not available
        		parameter[0] = SamResource.getString("NOT_AVAILABLE");
        		break;
        }

        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_STATUS"), 
                                 parameter)));

		// battery type 2 reports the slot of its parent controller
        if (batData.getBatteryTypeData().getBatteryType().getValue() == 2)
        {
        	// Only batteries of type 2 look up their parent controller; if the lookup returns
        	// null, the location line is left out and the Vector has three entries instead of
        	// four.
        	ControllerInfo controller = saInfo.getControllerInfoFor(batData.getBatteryTypeData().getParentController());
	        if (controller != null)
	        {
	        	parameter[0] = controller.getControllerSlotName();
	        	formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_LOCATION"), parameter)));
	        }
        }

		// Age is passed as a pre-formatted string, so MessageFormat prints the raw digits, for
		// example 1500 stays 1500.
		parameter[0] = Integer.toString(batData.getBatteryAge());
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_AGE"), 
                     parameter)));
                     
        // Remaining life is passed as a boxed Integer, so MessageFormat applies locale number
        // formatting. In an English locale, 1500 would print as 1,500, unlike the age line.
        parameter[0] = new Integer(batData.getBatteryLifeRemaining());
        // Zero days has its own message with no placeholder, so no argument is formatted for that
        // case.
        if (((Integer)parameter[0]).intValue() == 0)
        {
        	formattedProps.addElement(new StringBuffer(SamResource.getString("BATTERY_0_DAYS_LEFT")));
        }
        else
        {
        	formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_DAYS_LEFT"), parameter)));
        }

        return formattedProps;
    }

    /** Utility routine that builds the controller properties in a
     *  UI friendly format. 
     *  The properties are: location, IP, App version,
     *  boot version, status, active status, board id, product id, product revision
     *  serial number, manufacturer, manufacturing date, cache size, processor size 
     *    
     *  @param cntrl the controller whose properties are formatted.
     *  @return formatted  Vector storing the controller properties.
     */
    public static Vector getControllerProperties(ControllerInfo cntrl)
    {
        NetInterfaceTypeData[] net_intf;
        Object[] parameter = new Object[1];
        Vector formattedProps = new Vector();

        // don't give back any properties if no controller found
        if (cntrl == null || cntrl.getStatus().getValue() == 3)
        {
        	// A status value of 3 also ends up here, so such a controller yields an empty Vector,
        	// the same result as a null controller.
        	return formattedProps;
        }
        
        // A tray ID of -1 leads to a location line that names only the slot; any other tray ID is
        // printed together with the slot name.
        if (cntrl.getLocationInfo().getTrayInfo().getTrayId() == -1)
        {
			parameter[0] = cntrl.getControllerSlotName();
        	formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN"), parameter)));
        }
        else
        {
        	Object[] parmTray = new Object[2];
        	parmTray[0] = Integer.toString(cntrl.getLocationInfo().getTrayInfo().getTrayId());
        	parmTray[1] = cntrl.getControllerSlotName();
        	formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"), parmTray)));
        }
        
        // get the ipaddress
        net_intf = cntrl.getNetInterfaces();
        // Defaults to the none word, so a controller with no ethernet interface still gets an IP
        // address line.
        Object[] ip_param = new Object[1];
        ip_param[0] = SamResource.getString("NONE");
        if(net_intf.length > 0)
        {
        	// Each ethernet interface overwrites ip_param[0], so when there are several, the last
        	// one in the array is shown.
        	for(int ii = 0; ii < net_intf.length; ii++)
        	{
        		if(net_intf[ii].getInterfaceType().getValue() 
        			== 1)    // ethernet
        		{
        			ip_param[0] = convertIPAddress(net_intf[ii].getEthernet().getIp());
        		}
        	}
        }
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"), 
                     ip_param)));
                     
        parameter[0] = cntrl.getAppVersion();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_APPWARE_VERSION"), 
                     parameter)));
                     
        parameter[0] = cntrl.getBootVersion();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BOOTWARE_VERSION"), 
                     parameter)));

        // The status template gets two arguments, and the second is always empty here. Status
        // codes other than 1, 2 and 4 give an empty status word.
        Object[] para = new Object[2];
        switch(cntrl.getStatus().getValue())
        {
        case 1:    // Optimal
            para[0] = SamResource.getString("OPTIMAL");
            break;
        case 2:    // Failed
            para[0] = SamResource.getString("FAILED");
            break;
        case 4:    // RPA Parity Error
            para[0] = SamResource.getString("CONTROLLER_RPA_PAR_ERR");
            break;
        default:
            para[0] = "";
            break;
        }
        para[1] = "";
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), 
                         para)));

        Object[] paraActive;
        paraActive = new Object[1];
        if(cntrl.getActive())
        {
            paraActive[0] = SamResource.getString("ACTIVE");
            formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_MODE"), 
                         paraActive)));
        }
        else
        {
            paraActive[0] = SamResource.getString("PASSIVE");
            formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_MODE"), 
                         paraActive)));
        }

        parameter[0] = cntrl.getBoardID();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_BOARD_ID"), 
                     parameter)));
                     
        parameter[0] = cntrl.getProductID();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_ID"), 
                     parameter)));
                     
        parameter[0] = cntrl.getProductRevLevel();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"), 
                     parameter)));
                     
        parameter[0] = cntrl.getSerialNumber();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_SERIAL_NUMBER"), 
                     parameter)));
                     
        parameter[0] = cntrl.getManufacturer();
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_VENDOR"), 
                     parameter)));
                     
        // Values below 1000 are treated as not available.
        if (cntrl.getManufacturerDate() < 1000L) // not available
        {
        	parameter[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
        	// manufacturer date is in seconds
        	DateFormat dateFormat  = DateFormat.getDateInstance(DateFormat.LONG);
        	// The format uses GMT so that the printed day does not shift with the local time zone
        	// of the viewer.
        	dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        	// The stored value is in seconds, while Date expects milliseconds, so it is multiplied
        	// by 1000L; for example, 1000 becomes 1,000,000 ms. The long literal keeps the product
        	// in long arithmetic.
        	parameter[0] = dateFormat.format( new Date(cntrl.getManufacturerDate()*1000L) );
        }
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_DATE_CODE"), 
                     parameter)));
                     
        // Cache size and processor memory size go into a single two-argument line, both as raw
        // decimal strings.
        Object[] c_param = new Object[2];
        c_param[0] = Integer.toString(cntrl.getCacheMemorySize());
        c_param[1] = Integer.toString(cntrl.getProcessorMemorySize());
        formattedProps.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), 
                     c_param)));

        return formattedProps;
    }
    
    
    /**
     * Computes the controller section at most once per instance, then returns the cached string on
     * every later call.
     */
    public String getControllerSectionString()
    {
        if (m_ControllerSection == null)
        {
            // Slicing is used only when the full profile and both offsets are known; otherwise the
            // section is rebuilt, so the cached text can come from either path depending on which
            // state was set first.
            if (m_ProfileString != null && 
                m_ControllerSectionStart != -1 && 
                m_ControllerSectionEnd != -1)
            {
                m_ControllerSection = m_ProfileString.substring
                   (m_ControllerSectionStart, m_ControllerSectionEnd);
            }
            else
            {
                // The 1024 is only an initial capacity; StringBuffer grows as
                // appendControllerProfiles writes into it.
                StringBuffer controllerSectionBuf = new StringBuffer(1024);
                appendControllerProfiles(controllerSectionBuf);
                
                m_ControllerSection = controllerSectionBuf.toString();
            }
        }
        
        return m_ControllerSection;
    }
}
