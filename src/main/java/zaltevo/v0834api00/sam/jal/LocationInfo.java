package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.Location;

// The physical location of a drive, component or controller, with the
// TrayInfo of its tray.

public class LocationInfo extends Location {

    private TrayInfo m_TrayInfo;

    public LocationInfo(Location location) {
        super(location);
        m_TrayInfo = null;
    }

    public TrayInfo getTrayInfo() {
        return m_TrayInfo;
    }

    //	Swizzling.

    void swizzleReferences(ObjectGraph graph) {
        if (m_TrayInfo != null) {
            return;  // already done
        }
        ManagementObjectReference ref = new ManagementObjectReference(getTrayRef().getRefToken());
        if (ref.isNull()) {
            return;
        }
        Object tray = graph.resolveReference(ref);
        if (tray instanceof TrayInfo) {
            m_TrayInfo = (TrayInfo)tray;
        } else if (Trace.isTracing(0)) {
            Trace.println(0, "**** LocationInfo: bad trayRef " + Trace.bytesToString(ref.getRawRef()));
        }
    }

} // LocationInfo class
