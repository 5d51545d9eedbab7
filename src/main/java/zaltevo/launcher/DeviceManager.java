package zaltevo.launcher;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;

import java.io.Reader;
import java.io.Writer;

/**
 * DeviceManager
 * The class that a device names as its manager: the launcher loads it and
 * hands it the device, registered with the program's ServiceBroker.
 **/

public interface DeviceManager
{
    /**
     * Connects to the device, registers its services with the broker and
     * opens its management window.
     */
    public void manage(DeviceCoupler device, ServiceBroker broker) throws Exception;

    /**
     * Connects to the device and runs the script's commands on it, writing
     * their output; returns false when a command failed.
     */
    public boolean runScript(DeviceCoupler device, ServiceBroker broker, Reader script, Writer out) throws Exception;
}
