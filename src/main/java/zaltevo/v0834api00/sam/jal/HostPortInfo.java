/*
 * Wraps a host port read from the array as a graph object keyed by its reference token. Swizzling
 * links it to the HostInfo its host token resolves to and swizzles that host as well, so its
 * cluster is linked too. HostInfo counts its ports by scanning these links.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

// A top level object to represent a host port in the graph.

public class HostPortInfo extends HostPort implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private HostInfo                  m_HostInfo;

    public HostPortInfo(HostPort hostPort) {
        super(hostPort);
        m_Ref = new ManagementObjectReference(hostPort.getHostPortRef().getRefToken());
        m_HostInfo = null;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        // The link marks completion, so an unassigned or unresolved port retries the lookup on
        // each call.
        if (m_HostInfo != null) {
            return;  // already done
        }
        ManagementObjectReference ref = new ManagementObjectReference(getHostRef().getRefToken());
        if (ref.isNull()) {
            return;
        }
        Object mo = graph.resolveReference(ref);
        if (mo instanceof HostInfo) {
            m_HostInfo = (HostInfo)mo;
            // Swizzles the host here so its cluster link is ready when reached through the port;
            // HostInfo returns early once its cluster is set.
            m_HostInfo.swizzleReferences(graph);
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** HostPortInfo: ref " +
                            Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad hostRef " +
                            Trace.bytesToString(ref.getRawRef()));
        }
    }

    public String toString() {
        return "HostPortInfo | " + m_Ref + " | hostPort=" + getHostPortLabel();
    }

    // Our extensions.

    public HostInfo getHostInfo() {
        return m_HostInfo;
    }

    /**
     * Returns the port's identifier (its host port name) in hex digits.
     */
    public String getHostPortIdentifier() {
        // The name bytes become hex digits with no separators.
        return Convert.toHexNoSpaces(getHostPortName().getValue());
    }

    public String getHostPortLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

} // HostPortInfo class
