/*
 * Encodes an XDR discriminated union for an SFP's parent. An SFPParentType code comes first and
 * decides whether a component reference, controller SFP details, or nothing follows. The object
 * holds both branch objects at all times, but only the one selected by the code travels on the
 * wire.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * union.
 */
public class SFPParentTypeData implements XDRType, SYMbolAPIConstants {
    /**
     * All three are created up front because the XDR methods decode into them in place rather than
     * allocating.
     */
    private SFPParentType sfpParentType = new SFPParentType();

    private ComponentRef parentComponent = new ComponentRef();
    private ControllerSFPInfo controllerSFPInfo = new ControllerSFPInfo();

    public SFPParentTypeData() {}

    public SFPParentTypeData(SFPParentTypeData source) {
        this.sfpParentType = source.sfpParentType;
        this.parentComponent = source.parentComponent;
        this.controllerSFPInfo = source.controllerSFPInfo;
    }

    public ControllerSFPInfo getControllerSFPInfo() {
        return controllerSFPInfo;
    }

    public ComponentRef getParentComponent() {
        return parentComponent;
    }

    public SFPParentType getSfpParentType() {
        return sfpParentType;
    }

    public void setControllerSFPInfo(ControllerSFPInfo controllerSFPInfo) {
        this.controllerSFPInfo = controllerSFPInfo;
    }

    public void setParentComponent(ComponentRef parentComponent) {
        this.parentComponent = parentComponent;
    }

    public void setSfpParentType(SFPParentType sfpParentType) {
        this.sfpParentType = sfpParentType;
    }

    /**
     * Reading code 1 fills parentComponent and code 2 fills controllerSFPInfo; any other code
     * reads nothing further. The branch not chosen keeps whatever it held before, so a reused
     * object can carry stale data in the other branch.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        sfpParentType.xdrDecode(xdr);
        switch (sfpParentType.getValue()) {
            case SFPParentType.SFP_PARENT_TYPE_COMPONENT:
                parentComponent.xdrDecode(xdr);
                break;
            case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
                controllerSFPInfo.xdrDecode(xdr);
                break;
        }

    }

    /**
     * Only the selected branch is written, so changes made to the other branch are not sent; with
     * code 0 from a new SFPParentType, only the four-byte code goes out.
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        sfpParentType.xdrEncode(xdr);
        switch (sfpParentType.getValue()) {
            case SFPParentType.SFP_PARENT_TYPE_COMPONENT:
                parentComponent.xdrEncode(xdr);
                break;
            case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
                controllerSFPInfo.xdrEncode(xdr);
                break;
        }

    }
}
