/*
 * Describes a drive interface as a channel number followed by three nested XDR records: maximum
 * speed, current speed and speed control. xdrDecode and xdrEncode walk the same order. The nested
 * objects do their own encoding, so the byte layout of this record also depends on InterfaceSpeed
 * and SpeedControl.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SATAInterface: a SATA drive interface of a controller.
 */
public class SATAInterface implements XDRType, SYMbolAPIConstants {
    private int channel;
    /**
     * Built eagerly because xdrDecode fills these objects in place rather than replacing them, so
     * they must not be null when decoding.
     */
    private InterfaceSpeed maximumInterfaceSpeed = new InterfaceSpeed();
    private InterfaceSpeed currentInterfaceSpeed = new InterfaceSpeed();
    private SpeedControl speedControl = new SpeedControl();

    public SATAInterface() {
    }

    /**
     * Shares the nested speed objects with source, so a later xdrDecode on either instance changes
     * both.
     */
    public SATAInterface(SATAInterface source) {
        this.channel = source.channel;
        this.maximumInterfaceSpeed = source.maximumInterfaceSpeed;
        this.currentInterfaceSpeed = source.currentInterfaceSpeed;
        this.speedControl = source.speedControl;
    }

    public int getChannel() {
        return channel;
    }

    public InterfaceSpeed getCurrentInterfaceSpeed() {
        return currentInterfaceSpeed;
    }

    public InterfaceSpeed getMaximumInterfaceSpeed() {
        return maximumInterfaceSpeed;
    }

    public SpeedControl getSpeedControl() {
        return speedControl;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCurrentInterfaceSpeed(InterfaceSpeed currentInterfaceSpeed) {
        this.currentInterfaceSpeed = currentInterfaceSpeed;
    }

    public void setMaximumInterfaceSpeed(InterfaceSpeed maximumInterfaceSpeed) {
        this.maximumInterfaceSpeed = maximumInterfaceSpeed;
    }

    public void setSpeedControl(SpeedControl speedControl) {
        this.speedControl = speedControl;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The channel int comes first. The maximum speed must be read before the current one,
        // because both have the same type and only their position tells them apart.
        channel = stream.getInt();
        maximumInterfaceSpeed.xdrDecode(stream);
        currentInterfaceSpeed.xdrDecode(stream);
        speedControl.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(channel);
        maximumInterfaceSpeed.xdrEncode(stream);
        currentInterfaceSpeed.xdrEncode(stream);
        speedControl.xdrEncode(stream);
    }
}
