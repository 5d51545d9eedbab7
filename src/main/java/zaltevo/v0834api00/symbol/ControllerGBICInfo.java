/*
 * Pairs a GBIC's host-or-drive type with its parent controller reference and serializes them over
 * XDR as the type's single int followed by the controller reference.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerGBICInfo: the controller a GBIC belongs to, and whether
 * it goes to the hosts or to the drives.
 */
public class ControllerGBICInfo implements XDRType, SYMbolAPIConstants {
    private ControllerGBICType controllerGBICType = new ControllerGBICType();
    private ControllerRef parentController = new ControllerRef();

    public ControllerGBICInfo() {
    }

    /**
     * Shares the source's nested objects rather than copying them, so a later decode into either
     * instance changes both.
     */
    public ControllerGBICInfo(ControllerGBICInfo source) {
        this.controllerGBICType = source.controllerGBICType;
        this.parentController = source.parentController;
    }

    public ControllerGBICType getControllerGBICType() {
        return controllerGBICType;
    }

    public ControllerRef getParentController() {
        return parentController;
    }

    public void setControllerGBICType(ControllerGBICType controllerGBICType) {
        this.controllerGBICType = controllerGBICType;
    }

    public void setParentController(ControllerRef parentController) {
        this.parentController = parentController;
    }

    /**
     * Decodes in place into the existing field objects, in the same order xdrEncode writes; a
     * field set to null makes both methods throw NullPointerException.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        controllerGBICType.xdrDecode(stream);
        parentController.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        controllerGBICType.xdrEncode(stream);
        parentController.xdrEncode(stream);
    }
}
