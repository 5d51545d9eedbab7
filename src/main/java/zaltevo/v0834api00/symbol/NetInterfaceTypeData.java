/*
 * Holds a network interface as a tagged choice: the interface type is always read or written
 * first, and its value decides whether an Ethernet record follows on the stream. Both codec
 * methods switch on the same value, so a record written by xdrEncode reads back through xdrDecode.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class NetInterfaceTypeData: a network interface of a controller,
 * by interface type.
 */
public class NetInterfaceTypeData implements XDRType, SYMbolAPIConstants {
    private NetInterfaceType interfaceType = new NetInterfaceType();
    private EthernetInterface ethernet = new EthernetInterface();

    public NetInterfaceTypeData() {
    }

    /**
     * The copy shares the source's two objects, and xdrDecode decodes into them in place, so
     * decoding either instance changes both.
     */
    public NetInterfaceTypeData(NetInterfaceTypeData source) {
        this.interfaceType = source.interfaceType;
        this.ethernet = source.ethernet;
    }

    public EthernetInterface getEthernet() {
        return ethernet;
    }

    public NetInterfaceType getInterfaceType() {
        return interfaceType;
    }

    public void setEthernet(EthernetInterface ethernet) {
        this.ethernet = ethernet;
    }

    public void setInterfaceType(NetInterfaceType interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        interfaceType.xdrDecode(stream);
        // For any type other than NET_INTERFACE_ETHERNET nothing more is read, and ethernet keeps
        // whatever it held before.
        switch (interfaceType.getValue()) {
        case NetInterfaceType.NET_INTERFACE_ETHERNET:
            ethernet.xdrDecode(stream);
            break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        interfaceType.xdrEncode(stream);
        switch (interfaceType.getValue()) {
        case NetInterfaceType.NET_INTERFACE_ETHERNET:
            ethernet.xdrEncode(stream);
            break;
        }
    }
}
