/*
 * Represents one controller ethernet port as three 32-bit integers followed by a length-prefixed
 * byte array, and encodes and decodes those four fields in the same order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class EthernetInterface: an ethernet interface of a controller.
 */
public class EthernetInterface implements XDRType, SYMbolAPIConstants {
    /**
     * The ip, subnetMask and gateway values are stored as plain ints exactly as read, with no
     * conversion or formatting done here.
     */
    private int ip;
    private int subnetMask;
    private int gateway;
    private byte[] macAddress;

    public EthernetInterface() {
    }

    /**
     * The copy shares the macAddress array with source, while the ints are copied by value.
     */
    public EthernetInterface(EthernetInterface source) {
        this.ip = source.ip;
        this.subnetMask = source.subnetMask;
        this.gateway = source.gateway;
        this.macAddress = source.macAddress;
    }

    public int getGateway() {
        return gateway;
    }

    public int getIp() {
        return ip;
    }

    public byte[] getMacAddress() {
        return macAddress;
    }

    public int getSubnetMask() {
        return subnetMask;
    }

    public void setGateway(int gateway) {
        this.gateway = gateway;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setMacAddress(byte[] macAddress) {
        this.macAddress = macAddress;
    }

    public void setSubnetMask(int subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        ip = stream.getInt();
        subnetMask = stream.getInt();
        gateway = stream.getInt();
        // The MAC bytes carry their own length on the wire, so no particular size is enforced
        // here.
        macAddress = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(ip);
        stream.putInt(subnetMask);
        stream.putInt(gateway);
        stream.putVariableOpaque(macAddress);
    }
}
