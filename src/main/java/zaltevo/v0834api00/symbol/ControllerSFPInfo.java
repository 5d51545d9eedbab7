/*
 * Pairs an SFP's host-or-drive type with its parent controller reference and serializes them over
 * XDR as the type's single int followed by the controller reference.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerSFPInfo: the controller a SFP belongs to, and whether
 * it goes to the hosts or to the drives.
 */
public class ControllerSFPInfo implements XDRType, SYMbolAPIConstants {
    private ControllerSFPType controllerSFPType = new ControllerSFPType();
    private ControllerRef parentController = new ControllerRef();

    public ControllerSFPInfo() {
    }

    /**
     * Shares the source's nested objects rather than copying them, so a later decode into either
     * instance changes both.
     */
    public ControllerSFPInfo(ControllerSFPInfo source) {
        this.controllerSFPType = source.controllerSFPType;
        this.parentController = source.parentController;
    }

    public ControllerSFPType getControllerSFPType() {
        return controllerSFPType;
    }

    public ControllerRef getParentController() {
        return parentController;
    }

    public void setControllerSFPType(ControllerSFPType controllerSFPType) {
        this.controllerSFPType = controllerSFPType;
    }

    public void setParentController(ControllerRef parentController) {
        this.parentController = parentController;
    }

    /**
     * Decodes in place into the existing field objects, in the same order xdrEncode writes; a
     * field set to null makes both methods throw NullPointerException.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        controllerSFPType.xdrDecode(stream);
        parentController.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        controllerSFPType.xdrEncode(stream);
        parentController.xdrEncode(stream);
    }
}
