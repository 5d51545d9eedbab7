package zaltevo.services.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import zaltevo.shared.DeviceCoupler;

public class ServiceBrokerTest
{
    @Test
    public void findsArraysByServiceAndByWorldWideName()
    {
        ServiceBroker broker = new ServiceBroker();
        DeviceCoupler first = new DeviceCoupler("127.0.0.1", 2463);
        DeviceCoupler second = new DeviceCoupler("127.0.0.1", 2464);
        Object addressService = new Object();

        broker.addDevice(first);
        broker.setDeviceInfo(second, "Remote", new byte[] { 1, 2, 3 });
        broker.registerService("AddressService", second, addressService);

        assertArrayEquals(new DeviceCoupler[] { second }, broker.devicesSupportingService("AddressService"));
        assertSame(addressService, broker.getServiceForDevice("AddressService", second));
        assertNull(broker.getServiceForDevice("AddressService", first));
        assertNull(broker.getServiceForDevice("MirrorStateService", second));

        // A copy of the identifier, as read from another array's mirror, finds the device.
        assertSame(second, broker.getDeviceWithWWN(new byte[] { 1, 2, 3 }));
        assertNull(broker.getDeviceWithWWN(new byte[] { 1, 2, 4 }));
        assertEquals("Remote", broker.getDeviceName(second));
    }
}
