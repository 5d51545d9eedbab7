package zaltevo.launcher;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;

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
}
