package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.Controller;

// A top level object to represent a controller in the graph.

public class ControllerInfo extends Controller implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo              m_LocationInfo;

    public ControllerInfo(Controller controller) {
        super(controller);
        m_Ref = new ManagementObjectReference(controller.getControllerRef().getRefToken());
        m_LocationInfo = new LocationInfo(controller.getPhysicalLocation());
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
        return "ControllerInfo | " + m_Ref + " | controller=" + getControllerSlotName();
    }

    // Our extensions.

    /**
     * Returns the name of the controller's slot: the controller in slot 1 is
     * controller A, the one in slot 2 controller B.
     */
    public String getControllerSlotName() {
        int slot = m_LocationInfo.getSlot();

        if (slot >= 1 && slot <= 26) {
            return String.valueOf((char)('A' + slot - 1));
        }
        return Integer.toString(slot);
    }

    public LocationInfo getLocationInfo() {
        return m_LocationInfo;
    }

} // ControllerInfo class
