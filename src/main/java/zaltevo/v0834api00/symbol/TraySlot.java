/*
 * Pairs a tray number with a slot number and sends them as two XDR ints, tray first.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class TraySlot: a tray ID and a slot number in that tray.
 */
public class TraySlot implements XDRType, SYMbolAPIConstants {
    private int tray;
    private int slot;

    public TraySlot() {
    }

    public TraySlot(TraySlot source) {
        this.tray = source.tray;
        this.slot = source.slot;
    }

    public int getSlot() {
        return slot;
    }

    public int getTray() {
        return tray;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setTray(int tray) {
        this.tray = tray;
    }

    /**
     * Both fields are plain ints, so swapping the read order would not fail and would only
     * exchange tray and slot; keep this order in step with xdrEncode.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        tray = stream.getInt();
        slot = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(tray);
        stream.putInt(slot);
    }
}
