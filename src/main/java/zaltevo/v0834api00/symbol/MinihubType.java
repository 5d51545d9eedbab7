/*
 * Wraps a single int code for the minihub kind, written and read as one int. The constants define
 * 1 for host side and 2 for drive side. The no-argument constructor leaves 0, and neither setValue
 * nor xdrDecode checks the value.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MinihubType implements XDRType, SYMbolAPIConstants {
    public static final int MINIHUB_TYPE_HOSTSIDE = 1;
    public static final int MINIHUB_TYPE_DRIVESIDE = 2;
    private int value;
    
	public MinihubType() {
	}
	
	public MinihubType(int value) {
		this.value = value;
	}
	
	public MinihubType(MinihubType m) {
		this.value = m.value;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	
    public void xdrDecode(XDRInputStream is) throws RPCError {
        value = is.getInt();
    }

    public void xdrEncode(XDROutputStream os) throws RPCError {
        os.putInt(value);
    }
}
