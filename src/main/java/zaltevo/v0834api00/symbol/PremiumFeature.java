/*
 * Carries the state of one feature as its capability record followed by three flags, always in the
 * order enabled, compliant, within limits; both codec methods keep that order so the flags do not
 * swap meaning on the wire.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class PremiumFeature: the state of one premium feature.
 */
public class PremiumFeature implements XDRType, SYMbolAPIConstants {
    /**
     * Decoded in place rather than replaced, so it must be non-null for both codec methods.
     */
    private Capability capability = new Capability();
    private boolean isEnabled;
    private boolean isCompliant;
    private boolean isWithinLimits;

    public PremiumFeature() {
    }

    /**
     * Copies the three flags by value but shares the capability object with the source.
     */
    public PremiumFeature(PremiumFeature source) {
        this.capability = source.capability;
        this.isEnabled = source.isEnabled;
        this.isCompliant = source.isCompliant;
        this.isWithinLimits = source.isWithinLimits;
    }

    public Capability getCapability() {
        return capability;
    }

    public boolean getIsCompliant() {
        return isCompliant;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getIsWithinLimits() {
        return isWithinLimits;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
    }

    public void setIsCompliant(boolean isCompliant) {
        this.isCompliant = isCompliant;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsWithinLimits(boolean isWithinLimits) {
        this.isWithinLimits = isWithinLimits;
    }

    /**
     * Each flag is replaced by the next boolean read; only the capability object itself carries
     * over from before.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        capability.xdrDecode(stream);
        isEnabled = stream.getBoolean();
        isCompliant = stream.getBoolean();
        isWithinLimits = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        capability.xdrEncode(stream);
        stream.putBoolean(isEnabled);
        stream.putBoolean(isCompliant);
        stream.putBoolean(isWithinLimits);
    }
}
