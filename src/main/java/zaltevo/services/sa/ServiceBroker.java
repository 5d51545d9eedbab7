/*
 * Keeps a registry of devices in insertion order, each with a name, an optional identifier byte
 * array and a table of services by service name. addDevice is the only method that creates a
 * device's service table, and setDeviceInfo and registerService call it first, so every listed
 * device has a table before any lookup casts it. Every method is synchronized on the broker, so
 * the list and the three tables change together. DeviceCoupler does not override equals or
 * hashCode, so devices are matched by object identity: two couplers for the same host and port are
 * two devices.
 */
package zaltevo.services.sa;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import zaltevo.shared.DeviceCoupler;

/**
 * ServiceBroker
 * The registry of the devices that the program manages: each device's name
 * and identifier (the world wide name of a storage array), and the services
 * that its manager registers for it, by service name.
 **/

public class ServiceBroker
{
    private Vector    m_Devices     = new Vector();

    private Hashtable m_Names       = new Hashtable();

    private Hashtable m_Identifiers = new Hashtable();

    private Hashtable m_Services    = new Hashtable();

    public synchronized void addDevice(DeviceCoupler device)
    {
        // The contains check makes a repeated add do nothing, so an existing service table is
        // never replaced by an empty one.
        if (!m_Devices.contains(device))
        {
            m_Devices.addElement(device);
            m_Services.put(device, new Hashtable());
        }
    }

    public synchronized void setDeviceInfo(DeviceCoupler device, String name, byte[] identifier)
    {
        addDevice(device);
        // A null name is stored as an empty string because Hashtable rejects null values; a null
        // identifier instead leaves any earlier identifier in place.
        m_Names.put(device, name == null ? "" : name);

        if (identifier != null)
        {
            m_Identifiers.put(device, identifier);
        }
    }

    public synchronized void registerService(String serviceName, DeviceCoupler device, Object service)
    {
        addDevice(device);
        ((Hashtable) m_Services.get(device)).put(serviceName, service);
    }

    public synchronized DeviceCoupler[] devicesSupportingService(String serviceName)
    {
        Vector devices = new Vector();

        for (int i = 0; i < m_Devices.size(); i++)
        {
            DeviceCoupler device = (DeviceCoupler) m_Devices.elementAt(i);

            // The cast table is never null here, because addDevice gave every listed device one.
            if (((Hashtable) m_Services.get(device)).containsKey(serviceName))
            {
                devices.addElement(device);
            }
        }

        DeviceCoupler[] result = new DeviceCoupler[devices.size()];

        devices.copyInto(result);

        return result;
    }

    public synchronized Object getServiceForDevice(String serviceName, DeviceCoupler device)
    {
        Hashtable services = (Hashtable) m_Services.get(device);

        // An unknown device yields null rather than an exception.
        return services == null ? null : services.get(serviceName);
    }

    public synchronized String getDeviceName(DeviceCoupler device)
    {
        return (String) m_Names.get(device);
    }

    public synchronized byte[] getDeviceIdentifier(DeviceCoupler device)
    {
        return (byte[]) m_Identifiers.get(device);
    }

    public synchronized DeviceCoupler getDeviceWithWWN(byte[] wwn)
    {
        for (int i = 0; i < m_Devices.size(); i++)
        {
            DeviceCoupler device = (DeviceCoupler) m_Devices.elementAt(i);

            // Arrays.equals compares contents, so an equal copy of the identifier matches; when
            // wwn is null, the first device without an identifier matches.
            if (Arrays.equals(wwn, (byte[]) m_Identifiers.get(device)))
            {
                return device;
            }
        }

        return null;
    }
}
