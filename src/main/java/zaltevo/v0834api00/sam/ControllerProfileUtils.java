package zaltevo.v0834api00.sam;

import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.EthernetInterface;
import zaltevo.v0834api00.symbol.NetInterfaceTypeData;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Controller properties that the storage array profile does not hold, for the
 * controller properties dialog.
 */
public class ControllerProfileUtils {

   /**
    * Returns the network properties of a controller, one String a line: for
    * each Ethernet interface its IP address, subnet mask, gateway and MAC
    * address.
    * @param controllerInfo the controller
    */
   public static Vector getControllerNetworkProperties(ControllerInfo controllerInfo) {
      Vector properties = new Vector();
      Object[] args = new Object[1];
      NetInterfaceTypeData[] netInterfaces = null;
      Vector ethernetInterfaces = new Vector();

      if (controllerInfo != null) {
         netInterfaces = controllerInfo.getNetInterfaces();
      }
      if (netInterfaces != null) {
         for (int i = 0; i < netInterfaces.length; i++) {
            // Ethernet interface
            if (netInterfaces[i].getInterfaceType().getValue() == 1 && netInterfaces[i].getEthernet() != null) {
               ethernetInterfaces.addElement(netInterfaces[i].getEthernet());
            }
         }
      }

      if (ethernetInterfaces.isEmpty()) {
         args[0] = SamResource.getString("NONE");
         properties.addElement(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"), args));
         return properties;
      }

      for (int i = 0; i < ethernetInterfaces.size(); i++) {
         EthernetInterface ethernet = (EthernetInterface)ethernetInterfaces.elementAt(i);

         // name the port when there is more than one
         if (ethernetInterfaces.size() > 1) {
            args[0] = Integer.toString(i + 1);
            properties.addElement(MessageFormat.format(SamResource.getString("CONTROLLER_NETWORK_ETHERNET_PORT"), args));
         }

         args[0] = addressToString(ethernet.getIp());
         properties.addElement(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"), args));

         args[0] = addressToString(ethernet.getSubnetMask());
         properties.addElement(MessageFormat.format(SamResource.getString("CONTROLLER_NETWORK_SUBNET_MASK"), args));

         args[0] = addressToString(ethernet.getGateway());
         properties.addElement(MessageFormat.format(SamResource.getString("CONTROLLER_NETWORK_GATEWAY"), args));

         args[0] = SamUtilities.byteToString(ethernet.getMacAddress(), true);
         properties.addElement(MessageFormat.format(SamResource.getString("CONTROLLER_NETWORK_MAC_ADDRESS"), args));
      }

      return properties;
   }

   /**
    * Formats an IPv4 address held in an int, most significant byte first.
    */
   private static String addressToString(int address) {
      StringBuffer text = new StringBuffer();

      for (int shift = 24; shift >= 0; shift -= 8) {
         text.append(Integer.toString((address >> shift) & 0xFF));
         if (shift > 0) {
            text.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
         }
      }
      return text.toString();
   }
}
