package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;

import java.net.InetAddress;

// Opens a connection to a controller on a thread of its own, so that the
// thread waiting for it can give up after a while.

public class ConnectThread extends Thread {

    private InetAddress       m_Address;
    private Thread            m_Waiter;
    private SYMbolAPIClientV1 m_Connection;
    private boolean           m_Done;
    private boolean           m_Abandoned;

    public ConnectThread(InetAddress address, Thread waiter) {
        m_Address = address;
        m_Waiter = waiter;
        m_Connection = null;
        m_Done = false;
        m_Abandoned = false;
        setDaemon(true);
    }

    public void run() {
        SYMbolAPIClientV1 connection = null;

        try {
            connection = new SYMbolAPIClientV1(m_Address, getPort(m_Address));
        } catch (Exception e) {
            Trace.println(1, new StringBuffer(getName()).append(" could not connect to ").append(m_Address)
                                .append(": ").append(e).toString());
        }

        synchronized (this) {
            if (m_Abandoned && connection != null) {
                // The waiter has given up: nobody takes this connection.
                Trace.println(1, new StringBuffer(getName()).append(" closing connection to ").append(m_Address)
                                    .append(" that ").append(m_Waiter.getName()).append(" stopped waiting for").toString());
                try {
                    connection.close();
                } catch (Exception e) {
                    /* Do nothing. */
                }
                connection = null;
            }
            m_Connection = connection;
            m_Done = true;
            notifyAll();
        }
    }

    /**
     * Waits until the connection is open or has failed, at most the given time.
     *
     * @param timeout the longest wait, in milliseconds
     * @return the open connection, or null if it failed or did not open in time
     */
    public synchronized SYMbolAPIClientV1 waitForConnection(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        long remaining = timeout;

        while (!m_Done && remaining > 0) {
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                /* Keep waiting. */
            }
            remaining = deadline - System.currentTimeMillis();
        }
        if (!m_Done) {
            m_Abandoned = true;
        }
        return m_Connection;
    }

    // The port travels in the host name of the address, after its last ':'
    // (see DiscoveredController.getAddress); without one it is the SYMbol port.
    // The name is read from toString(), which does not look the host up.
    private static int getPort(InetAddress address) {
        String text = address.toString();
        String hostName = text.substring(0, text.indexOf('/'));
        int colon = hostName.lastIndexOf(':');

        if (colon >= 0) {
            try {
                return Integer.parseInt(hostName.substring(colon + 1));
            } catch (NumberFormatException e) {
                /* Not a port: use the SYMbol port. */
            }
        }
        return SYMbolAPIConstants.PORT;
    }

} // ConnectThread class
