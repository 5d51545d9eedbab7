/*
 * Turns storage-array model objects into localized profile text: battery and controller properties
 * come back as vectors of StringBuffer lines, while cluster and controller interface sections are
 * built as indented strings in a StringBuffer. Each line comes from a resource template looked up
 * through SamResource and filled in with MessageFormat, and numeric status, type and topology
 * codes are first mapped to resource keys by switch statements. The instance methods share object
 * state. The facade supplies the hosts for cluster output, and two optional per-slot host
 * interface lists take precedence over a controller's own host interfaces. The controller section
 * text is cached after its first request, either cut from a stored profile string between recorded
 * offsets or built afresh.
 */
package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.ClusterInfo;
import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.ControllerInfo;
import zaltevo.v0833api00.sam.jal.HostInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.symbol.BatteryInfo;
import zaltevo.v0833api00.symbol.FibreInterfaceInfo;
import zaltevo.v0833api00.symbol.IOInterfaceTypeData;
import zaltevo.v0833api00.symbol.NetInterfaceTypeData;
import zaltevo.v0833api00.symbol.SCSIInterfaceInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds the profile text for the elements of a storage array.
 */
public class Profile
{

  //=========================================================================
  // Class Members
  //=========================================================================

  private static final String m_NewLine = System.getProperty("line.separator");


  //=========================================================================
  // Private Members
  //=========================================================================

  private StorageArrayFacade m_Facade = null;
  /**
   * Full profile text together with the start and end offsets of the controller section inside it;
   * getControllerSectionString slices this string only when it is non-null and neither offset is
   * -1, which marks an unknown bound.
   */
  private String m_ProfileString = null;
  /**
   * Cached controller section; once non-null, getControllerSectionString returns it directly
   * without looking at the profile string or offsets again.
   */
  private String m_ControllerSection = null;
  private int m_ControllerSectionStart = -1;
  private int m_ControllerSectionEnd = -1;
  /**
   * Host interface lists for the controllers in slot 1 and slot 2; when the matching list is
   * non-null, getControllerHostInterfaceData uses it instead of asking the controller, so null
   * means fall back to the controller's own data.
   */
  private IOInterfaceTypeData[] m_HostInterfaceListA = null;
  private IOInterfaceTypeData[] m_HostInterfaceListB = null;


  //=========================================================================
  // Methods
  //=========================================================================

  /**
   * Returns an vector of of property strings that represent the battery.
   *
   * @param componentInfo The component.
   * @param storageArrayInfo The information about the storage array.
   *
   * @return A vector of strings that describe the properties of the battery.
   */
  public static Vector getBatteryProperties(ComponentInfo componentInfo,
                                            StorageArrayInfo storageArrayInfo)
  {
    BatteryInfo batteryInfo        = componentInfo.getComponentData().getBattery();
    // One argument array is reused for every template; each format call reads it before the next
    // value overwrites args[0].
    Object[] args          = new Object[1];
    Vector   propertyVector     = new Vector();

    // Status 1 maps to optimal, 5 to failed and 2 to near expiration; any other code is reported
    // as not available rather than rejected.
    switch(componentInfo.getStatus().getValue())
    {
      case 1:
        args[0] = SamResource.getString("OPTIMAL");
        break;

      case 5:
        args[0] = SamResource.getString("FAILED");
        break;

      case 2:
        args[0] = SamResource.getString("NEAR_EXPIRATION");
        break;

      default:
        args[0] = SamResource.getString("NOT_AVAILABLE");
        break;
    }
    propertyVector.addElement(new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_BATTERY_STATUS"),args)));

    //for a controller battery (type 2) display the slot of its parent controller
    if(batteryInfo.getBatteryTypeData().getBatteryType().getValue() == 2)
    {
      // The parent lookup may return null, in which case the location line is skipped and the
      // vector has one entry fewer.
      ControllerInfo controllerInfo =
             storageArrayInfo.getControllerInfoFor(batteryInfo.
                                         getBatteryTypeData().getParentController());
      if(controllerInfo != null)
      {
        args[0] = controllerInfo.getControllerSlotName();
        propertyVector.addElement(new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_BATTERY_LOCATION"),args)));
      }
    }

    // The age is turned into text before formatting, so it prints as plain digits with no locale
    // grouping.
    args[0] = Integer.toString(batteryInfo.getBatteryAge());
    propertyVector.addElement(new StringBuffer(
             MessageFormat.format(SamResource.getString("BATTERY_AGE"),args)));

    // The remaining life is passed as an Integer, so MessageFormat applies locale number
    // formatting, e.g. 1500 becomes "1,500" in an English locale; zero instead selects a separate
    // template that takes no argument.
    args[0] = new Integer(batteryInfo.getBatteryLifeRemaining());
    if(((Integer)args[0]).intValue() == 0)
    {
      propertyVector.addElement(new StringBuffer(
             SamResource.getString("BATTERY_0_DAYS_LEFT")));
    }
    else
    {
      propertyVector.addElement(new StringBuffer(MessageFormat.format(
             SamResource.getString("BATTERY_DAYS_LEFT"),args)));
    }

    // Entries come in a fixed order: status, optional location, age, remaining life, giving three
    // or four lines.
    return(propertyVector);
  }

  /**
   * Append the profile of a ClusterInfo to the profile.
   */
  private String getClusterProfile(ClusterInfo clusterInfo,
                                   int nestingLevel)
  {
    // The full host list is fetched from the facade and scanned once per cluster, so the cost
    // grows with the number of hosts in the array.
    HostInfo[]   hostInfos = m_Facade.getStorageArrayInfo().getHostInfos();
    Object[] args          = new Object[1];
    StringBuffer buffer    = new StringBuffer("");

    // Now that you have the Cluster append it
    args[0] = clusterInfo.getClusterLabel();
    // Nesting level 2 is treated as the top level and gets its own template; any other level uses
    // the general cluster template, and the level also sets the indentation passed to
    // appendIndentedString.
    if (nestingLevel == 2)
    {
      appendIndentedString(buffer,
                     SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"),
                     args, nestingLevel);
    }
    else
    {
      appendIndentedString(buffer,
                     SamResource.getString("PROFILE_CLUSTER"),
                     args, nestingLevel);
    }

    // Hosts are rendered one level deeper than the cluster that owns them.
    nestingLevel++;

    // Lookup the hosts that are part of this cluster
    for (int i=0; i < hostInfos.length; i++)
    {
      // Membership is tested by reference identity, so a host matches only when it holds this very
      // ClusterInfo object, not an equal copy; matching hosts appear in the order of the host
      // array.
      if (hostInfos[i].getClusterInfo() == clusterInfo)
      {
        buffer.append(
           getHostProfile(hostInfos[i], nestingLevel));
      }
    }

    return buffer.toString();
  }

  /**
   * Takes the type of component and the value type of the status for that 
   * component and returns the appropriate string.
   */
  private static String getComponentStatus(int componentType, int componentStatusValue)
  {
    Object[] args = new Object[1];
    String str = "";

    //The status strings associated with the different component types
    switch(componentStatusValue)
    {
      case 1:
        args[0] = SamResource.getString("OPTIMAL");
        if(componentType == 6)
        {
          args[0] = SamResource.getString("UPS_STANDBY");
        }
        break;
      case 5:
        args[0] = SamResource.getString("FAILED");
        if(componentType == 6)
        {
          args[0] = SamResource.getString("UPS_FAILED");
        }
        break;
      case 6:
        args[0] = SamResource.getString("UPS_ON_BATTERY");
        break;
      case 7:
        args[0] = SamResource.getString("REMOVED");
        break;
      case 3:
        args[0] = SamResource.getString("NOMINAL_TEMP_EXCEEDED");
        break;
      case 4:
        args[0] = SamResource.getString("MAX_TEMP_EXCEEDED");
        break;
      case 9:
        args[0] = SamResource.getString("UNKNOWN");
        break;
      default:
        args[0] = SamResource.getString("NOT_AVAILABLE");
        break;
    }

    //Use the status strings and the type strings to create a new string and return it
    switch( componentType )
    {
      // Only types 6, 3, 1 and 4 have a template; any other type falls to the default branch and
      // the method returns the empty string, discarding the chosen status word.
      case 6:
        str = MessageFormat.format(SamResource.getString("UPS_STATUS"),args);
        break;
      case 3:
        str = MessageFormat.format(SamResource.getString("POWER_SUPPLY_STATUS"),args);
        break;
      case 1:
        str = MessageFormat.format(SamResource.getString("FAN_STATUS"),args);
        break;
      case 4:
        str = MessageFormat.format(SamResource.getString("THERMAL_SENSOR_STATUS"),args);
        break;
      default:
        break;
    }
    return(str);
  }


  /**
   * Takes the status value of a component and returns the appropriate
   * string.
   */
  public static String getComponentStatusString(int componentStatusValue)
  {
    // A narrower mapping than getComponentStatus: codes 1, 5, 7, 8 and 9 have words, code 8
    // appears only here, and codes 3, 4 and 6 fall to not available.
    String status;
    //The status strings associated with the status values
    switch(componentStatusValue)
    {
      case 1:
        status = SamResource.getString("OPTIMAL");
        break;
      case 5:
        status = SamResource.getString("FAILED");
        break;
      case 7:
        status = SamResource.getString("REMOVED");
        break;
      case 8:
        status = SamResource.getString("INCOMPATIBLE");
        break;
      case 9:
        status = SamResource.getString("UNKNOWN");
        break;
      default:
        status = SamResource.getString("NOT_AVAILABLE");
        break;
    }
    return status;
  }

  private String getControllerDriveInterfaceData(ControllerInfo info)
  {
    IOInterfaceTypeData[] ifaceTypes = info.getDriveInterfaces();
    SCSIInterfaceInfo     scsi       = null;
    FibreInterfaceInfo    fibre      = null;
    Object[]              args       = new Object[1];
    StringBuffer          buffer     = new StringBuffer("");

    // One block is written per drive interface in the controller's order; interface types other
    // than 1 and 2 are skipped and add nothing to the output.
    for (int i=0; i < ifaceTypes.length; i++)
    {
      switch (ifaceTypes[i].getInterfaceType().getValue())
      {
        case 1: // SCSI
          scsi = ifaceTypes[i].getScsi();
          // The interface heading sits at indentation level 2 and its channel and id lines at
          // level 3, so the details nest under each heading.
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"),
                               2);
          args[0] = Integer.toString(scsi.getChannel());
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CONTROLLER_CHANNEL"),
                               args, 3);
          args[0] = Integer.toString(scsi.getScsiID());
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CNTRL_CURRENT_ID"),
                               args, 3);

          break;
        case 2: // Fibre
          fibre = ifaceTypes[i].getFibre();
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"),
                               2);

          // The miswire flag and a first byte of 1 in getReserved1 are tested together first so
          // that both conditions produce one combined line rather than two; when neither holds, no
          // condition line is written.
          if(fibre.getChanMiswire() && fibre.getReserved1()[0] == 1)
          {
            appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CHANNEL_MISWIRE_AND_DEGRADED"),
                               3);
          }
          else if(fibre.getChanMiswire())
          {
            appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CHANNEL_MISWIRE"),
                               3);
          }
          else if(fibre.getReserved1()[0] == 1)
          {
            appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CHANNEL_DEGRADED"),
                               3);
          }

          args[0] = Integer.toString(fibre.getChannel());
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CONTROLLER_CHANNEL"),
                               args, 3);
          // The fibre loop id goes through idToString while the SCSI id above uses
          // Integer.toString, so the two interface kinds may render ids differently.
          args[0] = Profile.idToString(fibre.getLoopID());
          appendIndentedString(buffer,
                               SamResource.getString("PROFILE_CNTRL_CURRENT_ID"),
                               args, 3);
          break;
      }
    }

    return buffer.toString();
  }


  private String getControllerHostInterfaceData(ControllerInfo info)
  {
    IOInterfaceTypeData[] ifaceTypes  = null;
    SCSIInterfaceInfo     scsi        = null;
    FibreInterfaceInfo    fibre       = null;
    // Two slots are allocated because the fibre part line fills both; the other templates read
    // only args[0], and MessageFormat ignores the leftover args[1].
    Object[]              args        = new Object[2];
    StringBuffer          buffer      = new StringBuffer("");

    // Slot 1 or slot 2 uses its stored list only when that list is set; any other slot, or a slot
    // whose list is null, falls back to the controller's own host interfaces and first writes a
    // line break and a note line.
    if(info.getLocationInfo().getSlot() == 1 && m_HostInterfaceListA != null)
    {
      ifaceTypes = m_HostInterfaceListA;
    }
    else if(info.getLocationInfo().getSlot() == 2 && m_HostInterfaceListB != null)
    {
      ifaceTypes = m_HostInterfaceListB;
    }
    else
    {
      //Try getting from the old way
      buffer.append(Profile.m_NewLine);
      appendIndentedString(buffer,
                           SamResource.getString("PROFILE_HOST_IF_OLD_DATA"),
                           2);

      ifaceTypes = info.getHostInterfaces();
    }

    // A null list is tolerated, so in the fallback case the result can be just the note line.
    if(ifaceTypes != null)
    {
      for (int i=0; i < ifaceTypes.length; i++)
      {
        switch (ifaceTypes[i].getInterfaceType().getValue())
        {
          case 1: // SCSI
            scsi = ifaceTypes[i].getScsi();
            appendIndentedString(buffer,
                                 SamResource.getString("CONTROLLER_HOST_IF_SCSI"),
                                 2);
            args[0] = Integer.toString(scsi.getScsiID());
            appendIndentedString(buffer,
                                 SamResource.getString("CONTROLLER_SCSI_ID"),
                                 args, 2);
            break;

          case 2: // Fibre
            fibre = ifaceTypes[i].getFibre();
  
            appendIndentedString(buffer,
                                 SamResource.getString("CONTROLLER_HOST_IF_FIBRE"),
                                 2);
            args[0] = Integer.toString(fibre.getChannel());
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CONTROLLER_PORT"),
                                 args, 3);
            args[0] = Profile.idToString(fibre.getLoopID());
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_CURRENT_ID"),
                                 args, 3);
            args[0] = Profile.idToString(fibre.getHardAddress());
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_PREFERRED_ID"),
                                 args, 3);
            args[0] = SamUtilities.byteToString(fibre.getPortId(), true);
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_NL_PORT_ID"),
                                 args, 3);
  
            // Topology code 1 maps to point-to-point, 2 to fabric attach, 3 to arbitrated private
            // and 4 to arbitrated public; any other code reads as not available.
            switch (fibre.getTopology().getValue())
            {
              case 1:
                args[0] = SamResource.getString("PROFILE_POINT_TO_POINT");
                break;
              case 2:
                args[0] = SamResource.getString("PROFILE_FABRIC_ATTACH");
                break;
              case 3:
                args[0] = SamResource.getString("PROFILE_ARBITRATED_PRIVATE");
                break;
              case 4:
                args[0] = SamResource.getString("PROFILE_ARBITRATED_PUBLIC");
                break;
              default:
                args[0] = SamResource.getString("NOT_AVAILABLE");
                break;
            }
  
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_TOPOLOGY"),
                                 args, 3);
            args[0] = SamUtilities.byteToString(fibre.getPortName(), false);
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_WW_PORT_NAME"),
                                 args, 3);
            args[0] = SamUtilities.byteToString(fibre.getNodeName(), false);
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_WW_NODE_NAME"),
                                 args, 3);
            // Integer division drops the remainder, so a speed of 200 prints "2" and a speed of
            // 250 also prints "2".
            args[0] = Integer.toString(fibre.getSpeed()/100);
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED"),
                                 args, 3);
            args[0] = fibre.getPart();
            args[1] = Integer.toString(fibre.getRevision());
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_FIBRE_PART"),
                                 args, 3);
    
            // Link status 1 is up, 2 down and 3 failed; every other value, including unexpected
            // codes, is shown as unknown.
            if (fibre.getLinkStatus().getValue() == 1)
            {
              args[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UP");
            }
            else if (fibre.getLinkStatus().getValue() == 2)
            {
              args[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_DOWN");
            }
            else if (fibre.getLinkStatus().getValue() == 3)
            {
              args[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_FAILED");
            }
            else
            {
              args[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UNKNOWN");
            }
            appendIndentedString(buffer,
                                 SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"),
                                 args, 3);
            break;
        }
      }
    }

    return buffer.toString();
  }


  /**
   * Returns an vector of of property strings that represent the controller.
   * This list does not include drive or host interface data.
   *
   * @param controller The controller.
   *
   * @return A list of strings that describe the properties of the controller.
   */
  public static Vector getControllerProperties(ControllerInfo controller)
  {
    Object[] args         = new Object[1];
    Vector propertyVector = new Vector();

    // Don't try to populate controller info for a missing controller (status 3)
    if (controller == null || controller.getStatus().getValue() == 3)
    {
      return propertyVector;
    }

    //is this controller in a tray or shelf
    if(controller.getLocationInfo().getTrayInfo().getTrayId() == -1)
    {
      args[0] = controller.getControllerSlotName();
      propertyVector.addElement(
                new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_CONTROLLER_IN"),args)));
    }
    else
    {
      args = new Object[2];
      args[0] = Integer.toString(controller.getLocationInfo().getTrayInfo().getTrayId());
      args[1] = controller.getControllerSlotName();
      propertyVector.addElement(
                new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"),args)));
    }

    NetInterfaceTypeData[] ipAddresses = controller.getNetInterfaces();
    // The argument array is shrunk back to one slot, and NONE stays in place when no ethernet
    // interface exists or the array is empty.
    args = new Object[1];
    args[0] = SamResource.getString("NONE");
    if(ipAddresses.length >0)
    {
      for(int i=0; i < ipAddresses.length; i++)
      {
        // interface type 1 is ethernet
        if(ipAddresses[i].getInterfaceType().getValue() == 1)
        {
          args[0] = convertIPAddress(ipAddresses[i].getEthernet().getIp());
        }
      }
    }
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"),args)));

    args[0] = controller.getAppVersion();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_APPWARE_VERSION"),args)));

    args[0] = controller.getBootVersion();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                  SamResource.getString("PROFILE_BOOTWARE_VERSION"),args)));


    // The status template takes two arguments, and the second is always empty; codes 2, 1 and 4
    // map to failed, optimal and the parity error text, and any other code leaves the status
    // blank.
    args = new Object[2];
    switch(controller.getStatus().getValue())
    {
      case 2:
        args[0] = SamResource.getString("FAILED");
        break;

      case 1:
        args[0] = SamResource.getString("OPTIMAL");
        break;

      case 4:
        args[0] = SamResource.getString("CONTROLLER_RPA_PAR_ERR");
        break;

      default:
        args[0] = "";
        break;
    }
    args[1] = "";
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("PROFILE_STATUS"),args)));


    args = new Object[1];
    // The boolean active flag chooses between the active and passive words for the mode line.
    if (controller.getActive())
    {
      args[0] = SamResource.getString("ACTIVE");
    }
    else
    {
      args[0] = SamResource.getString("PASSIVE");
    }
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("PROFILE_MODE"),args)));

    args[0] = controller.getBoardID();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_BOARD_ID"),args)));

    args[0] = controller.getProductID();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_PRODUCT_ID"),args)));

    args[0] = controller.getProductRevLevel();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"),args)));

    args[0] = controller.getSerialNumber();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_SERIAL_NUMBER"),args)));

    args[0] = controller.getManufacturer();
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_VENDOR"),args)));


    // The date is treated as seconds since the epoch: values below 1000, including 0, print as not
    // available; otherwise it is multiplied by 1000L in long arithmetic to get milliseconds and
    // formatted in long style in GMT, e.g. 86400 gives January 2, 1970 whatever the local zone.
    if (controller.getManufacturerDate() < 1000)
    {
      args[0] = SamResource.getString("NOT_AVAILABLE");
    }
    else
    {
      DateFormat fmt = DateFormat.getDateInstance(DateFormat.LONG);
      fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
      args[0] = fmt.format(new Date(controller.getManufacturerDate()*1000L));
    }
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_DATE_CODE"),args)));

    // Cache and processor memory sizes share one line, with cache first and processor second.
    args = new Object[2];
    args[0] = Integer.toString(controller.getCacheMemorySize());
    args[1] = Integer.toString(controller.getProcessorMemorySize());
    propertyVector.addElement(
              new StringBuffer(MessageFormat.format(
                      SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"),args)));

    // Order is location, IP address, appware, bootware, status, mode, board, product id, revision,
    // serial, vendor, date, memory: thirteen entries for a present controller.
    return propertyVector;
  }

  public String getControllerSectionString()
  {
    // The section is computed on the first call only; later calls return the cached text even if
    // the profile string or offsets have changed since.
    if(m_ControllerSection == null)
    {
      // Slicing needs a start no greater than the end and an end within the profile string's
      // length, or substring throws StringIndexOutOfBoundsException.
      if(m_ProfileString != null &&
         m_ControllerSectionStart != -1 &&
         m_ControllerSectionEnd != -1)
      {
        m_ControllerSection = 
                  m_ProfileString.substring(m_ControllerSectionStart,m_ControllerSectionEnd);
      }
      else
      {
        // Without a stored profile or known bounds, the section is rebuilt through
        // appendControllerProfiles into a buffer of initial capacity 1024, and that result is
        // cached the same way.
        StringBuffer subProfile = new StringBuffer(1024);
        appendControllerProfiles(subProfile);
        m_ControllerSection = subProfile.toString();
      }
    }
    return m_ControllerSection;
  }
}
