/*
 * Serializes a tray component as an XDR discriminated union: the type int comes first and selects
 * which of six payload objects follows. All six payload objects exist at once, but only the one
 * that matches componentType is read or written, and the rest keep their values untouched. Encode
 * and decode use the same switch, so the two must change together whenever a type gains or loses a
 * payload.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ComponentTypeData: the kind of a tray component and the data of that kind.
 * Fans, thermal sensors and UPSs carry no data beyond their status.
 */
public class ComponentTypeData implements XDRType, SYMbolAPIConstants {
    /**
     * Must be set before encoding, because its value alone decides which payload field is sent.
     */
    private ComponentType componentType = new ComponentType();
    /**
     * Each payload field starts as a fresh default object, so decode can fill it in place without
     * a null check.
     */
    private BatteryInfo battery = new BatteryInfo();
    private PowerSupplyInfo powerSupply = new PowerSupplyInfo();
    private ESMInfo esm = new ESMInfo();
    private MinihubInfo minihub = new MinihubInfo();
    private GBICInfo gbic = new GBICInfo();
    private SFPInfo sfp = new SFPInfo();

    public ComponentTypeData() {
    }

    /**
     * This is a shallow copy: the type and all six payload objects are shared with the source, so
     * decoding into either instance changes both.
     */
    public ComponentTypeData(ComponentTypeData source) {
        this.componentType = source.componentType;
        this.battery = source.battery;
        this.powerSupply = source.powerSupply;
        this.esm = source.esm;
        this.minihub = source.minihub;
        this.gbic = source.gbic;
        this.sfp = source.sfp;
    }

    public BatteryInfo getBattery() {
        return battery;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public ESMInfo getEsm() {
        return esm;
    }

    public GBICInfo getGbic() {
        return gbic;
    }

    public MinihubInfo getMinihub() {
        return minihub;
    }

    public PowerSupplyInfo getPowerSupply() {
        return powerSupply;
    }

    public SFPInfo getSfp() {
        return sfp;
    }

    public void setBattery(BatteryInfo battery) {
        this.battery = battery;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public void setEsm(ESMInfo esm) {
        this.esm = esm;
    }

    public void setGbic(GBICInfo gbic) {
        this.gbic = gbic;
    }

    public void setMinihub(MinihubInfo minihub) {
        this.minihub = minihub;
    }

    public void setPowerSupply(PowerSupplyInfo powerSupply) {
        this.powerSupply = powerSupply;
    }

    public void setSfp(SFPInfo sfp) {
        this.sfp = sfp;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        componentType.xdrDecode(stream);
        // Types with no case here, such as fan (1), thermal sensor (4), UPS (6) or an unknown
        // value, read nothing after the type. For a battery (2), the BatteryInfo read may itself
        // also read a ControllerRef.
        switch (componentType.getValue()) {
            case ComponentType.COMPONENT_TYPE_BATTERY:
                battery.xdrDecode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_POWER_SUPPLY:
                powerSupply.xdrDecode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_ESM:
                esm.xdrDecode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_MINIHUB:
                minihub.xdrDecode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_GBIC:
                gbic.xdrDecode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_SFP:
                sfp.xdrDecode(stream);
                break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        componentType.xdrEncode(stream);
        // Only the payload that matches the type is written. For example, with type 3 a battery
        // field that has been set is dropped, and after a round trip only powerSupply holds the
        // sent data.
        switch (componentType.getValue()) {
            case ComponentType.COMPONENT_TYPE_BATTERY:
                battery.xdrEncode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_POWER_SUPPLY:
                powerSupply.xdrEncode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_ESM:
                esm.xdrEncode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_MINIHUB:
                minihub.xdrEncode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_GBIC:
                gbic.xdrEncode(stream);
                break;
            case ComponentType.COMPONENT_TYPE_SFP:
                sfp.xdrEncode(stream);
                break;
        }
    }
}
