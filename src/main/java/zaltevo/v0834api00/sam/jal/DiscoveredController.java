package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

// A controller of a storage array: its reference, the addresses it answers at
// and the array it belongs to.

public class DiscoveredController {

    private ControllerRef m_ControllerRef;
    private InetAddress[] m_IPAddresses;
    private SAIdentifier m_SaId;

    /**
     * Before the controller is first contacted its reference and array identifier
     * may be empty objects; an empty reference gets the null (all zero) token.
     */
    public DiscoveredController(ControllerRef controllerRef, InetAddress[] addresses, SAIdentifier saId) {
        m_ControllerRef = controllerRef;
        if (m_ControllerRef.getRefToken() == null) {
            m_ControllerRef.setRefToken(new byte[SYMbolAPIConstants.REF_BYTES]);
        }
        m_IPAddresses = addresses;
        m_SaId = saId;
    }

    /**
     * Returns the address of a controller that listens at the given host and port.
     * The port travels in the host name of the address, "host:port", where
     * ConnectThread reads it; so two arrays can listen at one host.
     *
     * @param host the host name or address literal
     * @param port the TCP port
     * @return the address
     * @throws UnknownHostException if the host cannot be resolved
     */
    public static InetAddress getAddress(String host, int port) throws UnknownHostException {
        return InetAddress.getByAddress(host + ":" + port, InetAddress.getByName(host).getAddress());
    }

    public ControllerRef getControllerRef() {
        return m_ControllerRef;
    }

    public InetAddress[] getIPAddresses() {
        return m_IPAddresses;
    }

    public SAIdentifier getSaId() {
        return m_SaId;
    }

} // DiscoveredController class
