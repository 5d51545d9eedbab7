/*
 * Describes one tray component and serializes it field by field: reference, status, physical
 * location, type-tagged data, a 12-byte fixed opaque block and a variable opaque block. The
 * type-specific payload is delegated to ComponentTypeData, whose length on the wire depends on the
 * component type. Because of that, the fields after it are read correctly only if that part is
 * read correctly. Decoding fills the existing nested objects in place.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Component: a component of a tray (fan, battery, power supply, thermal
 * sensor, ESM, UPS, minihub, GBIC or SFP).
 */
public class Component implements XDRType, SYMbolAPIConstants {
    private ComponentRef componentRef = new ComponentRef();
    private ComponentStatus status = new ComponentStatus();
    private Location physicalLocation = new Location();
    private ComponentTypeData componentData = new ComponentTypeData();
    private byte[] reserved1;
    private byte[] reserved2;

    public Component() {
    }

    /**
     * This is a shallow copy: the nested objects and both byte arrays are shared with the source,
     * so decoding into either instance changes the other.
     */
    public Component(Component source) {
        this.componentRef = source.componentRef;
        this.status = source.status;
        this.physicalLocation = source.physicalLocation;
        this.componentData = source.componentData;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public ComponentTypeData getComponentData() {
        return componentData;
    }

    public ComponentRef getComponentRef() {
        return componentRef;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public ComponentStatus getStatus() {
        return status;
    }

    public void setComponentData(ComponentTypeData componentData) {
        this.componentData = componentData;
    }

    public void setComponentRef(ComponentRef componentRef) {
        this.componentRef = componentRef;
    }

    public void setPhysicalLocation(Location physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setStatus(ComponentStatus status) {
        this.status = status;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        componentRef.xdrDecode(stream);
        status.xdrDecode(stream);
        physicalLocation.xdrDecode(stream);
        // Reads the component type and then only that type's data; a fan, for example, contributes
        // just its type int before reserved1.
        componentData.xdrDecode(stream);
        // The fixed length 12 must equal the one in xdrEncode; reserved2 comes after it with a
        // length prefix.
        reserved1 = stream.getFixedOpaque(12);
        reserved2 = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        componentRef.xdrEncode(stream);
        status.xdrEncode(stream);
        physicalLocation.xdrEncode(stream);
        componentData.xdrEncode(stream);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
    }
}
