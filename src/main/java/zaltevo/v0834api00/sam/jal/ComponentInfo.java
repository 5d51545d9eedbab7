package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.Component;

// A top level object to represent a tray component (fan, battery, power
// supply, ESM, GBIC ...) in the graph.

public class ComponentInfo extends Component implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo              m_LocationInfo;

    public ComponentInfo(Component component) {
        super(component);
        m_Ref = new ManagementObjectReference(component.getComponentRef().getRefToken());
        m_LocationInfo = new LocationInfo(component.getPhysicalLocation());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    //	Swizzling.

    public void swizzleReferences(ObjectGraph graph) {
        m_LocationInfo.swizzleReferences(graph);
    }

    public String toString() {
        return "ComponentInfo | " + m_Ref;
    }

    // Our extensions.

    public LocationInfo getLocationInfo() {
        return m_LocationInfo;
    }

} // ComponentInfo class
