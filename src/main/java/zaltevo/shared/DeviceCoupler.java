package zaltevo.shared;

/**
 * DeviceCoupler
 * Couples one managed device to the program: the address at which it is
 * reached.
 **/

public class DeviceCoupler
{
    private String m_Host;

    private int    m_Port;

    public DeviceCoupler(String host, int port)
    {
        m_Host = host;
        m_Port = port;
    }

    public String getHost()
    {
        return m_Host;
    }

    public int getPort()
    {
        return m_Port;
    }

    public String toString()
    {
        return m_Host + ":" + m_Port;
    }
}
