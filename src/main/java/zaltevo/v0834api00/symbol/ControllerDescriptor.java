/*
 * Holds a controller reference and an SAIdentifier and moves them to and from an XDR stream. Both
 * directions handle the controller reference first and the identifier second, so a decode reads
 * back exactly what an encode wrote.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ControllerDescriptor: names the controller a client binds to.
 */
public class ControllerDescriptor implements XDRType, SYMbolAPIConstants {
    private ControllerRef controllerRef = new ControllerRef();
    private SAIdentifier saId = new SAIdentifier();

    public ControllerDescriptor() {
    }

    /**
     * Copies the references, not the objects: both descriptors then share one ControllerRef and
     * one SAIdentifier, and decoding into either one rewrites the other's values.
     */
    public ControllerDescriptor(ControllerDescriptor source) {
        this.controllerRef = source.controllerRef;
        this.saId = source.saId;
    }

    public ControllerRef getControllerRef() {
        return controllerRef;
    }

    public SAIdentifier getSaId() {
        return saId;
    }

    public void setControllerRef(ControllerRef controllerRef) {
        this.controllerRef = controllerRef;
    }

    public void setSaId(SAIdentifier saId) {
        this.saId = saId;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        controllerRef.xdrDecode(stream);
        saId.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        controllerRef.xdrEncode(stream);
        saId.xdrEncode(stream);
    }
}
