/*
 * Encodes a discriminated union: a GBICParentType int followed by either a component reference or
 * controller GBIC data, chosen by that int. Both alternatives are held as fields at once, but only
 * the one the discriminator selects is read or written. The field that is not selected keeps
 * whatever it held before, so a decode can leave old data there.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class GBICParentTypeData.
 */
public class GBICParentTypeData implements XDRType, SYMbolAPIConstants {
    private GBICParentType gbicParentType = new GBICParentType();
    private ComponentRef parentComponent = new ComponentRef();
    private ControllerGBICInfo controllerGBICInfo = new ControllerGBICInfo();

    public GBICParentTypeData() {
    }

    public GBICParentTypeData(GBICParentTypeData source) {
        this.gbicParentType = source.gbicParentType;
        this.parentComponent = source.parentComponent;
        this.controllerGBICInfo = source.controllerGBICInfo;
    }

    public ControllerGBICInfo getControllerGBICInfo() {
        return controllerGBICInfo;
    }

    public GBICParentType getGbicParentType() {
        return gbicParentType;
    }

    public ComponentRef getParentComponent() {
        return parentComponent;
    }

    public void setControllerGBICInfo(ControllerGBICInfo controllerGBICInfo) {
        this.controllerGBICInfo = controllerGBICInfo;
    }

    public void setGbicParentType(GBICParentType gbicParentType) {
        this.gbicParentType = gbicParentType;
    }

    public void setParentComponent(ComponentRef parentComponent) {
        this.parentComponent = parentComponent;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        gbicParentType.xdrDecode(stream);
        // A value of 1 means the component reference follows and 2 means the controller info
        // follows; any other value, including the default 0, reads nothing more, so the record
        // ends after the discriminator.
        switch (gbicParentType.getValue()) {
            case GBICParentType.GBIC_PARENT_TYPE_COMPONENT:
                parentComponent.xdrDecode(stream);
                break;
            case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
                controllerGBICInfo.xdrDecode(stream);
                break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        gbicParentType.xdrEncode(stream);
        // Must branch exactly as xdrDecode does; for example, with type 2 only the int 2 and the
        // controller info are written, and parentComponent is skipped whatever it holds.
        switch (gbicParentType.getValue()) {
            case GBICParentType.GBIC_PARENT_TYPE_COMPONENT:
                parentComponent.xdrEncode(stream);
                break;
            case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
                controllerGBICInfo.xdrEncode(stream);
                break;
        }
    }
}
