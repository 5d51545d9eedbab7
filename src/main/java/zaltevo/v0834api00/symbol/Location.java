package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class Location: the physical position of a drive, component or controller
 * (the tray it sits in and its slot in that tray).
 */
public class Location implements XDRType, SYMbolAPIConstants {
    private TrayRef trayRef = new TrayRef();
    private int slot;

    public Location() {
    }

    public Location(Location source) {
        this.trayRef = source.trayRef;
        this.slot = source.slot;
    }

    public int getSlot() {
        return slot;
    }

    public TrayRef getTrayRef() {
        return trayRef;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setTrayRef(TrayRef trayRef) {
        this.trayRef = trayRef;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        trayRef.xdrDecode(stream);
        slot = stream.getInt();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        trayRef.xdrEncode(stream);
        stream.putInt(slot);
    }
}
