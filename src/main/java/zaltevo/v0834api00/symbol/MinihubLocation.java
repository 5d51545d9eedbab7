/*
 * Locates a minihub by its type plus two integers, the channel and the controller slot. They are
 * encoded as the type's int followed by the two ints, in that order.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MinihubLocation implements XDRType, SYMbolAPIConstants {
    private MinihubType minihubType = new MinihubType();
    private int channel;
    private int controllerSlot;
    
	public MinihubLocation() {
		
	}
	
	/**
	 * Shares the MinihubType instance with m. Since xdrDecode decodes into that instance in place,
	 * decoding into the copy also changes the original's type.
	 */
	public MinihubLocation(MinihubLocation m) {
		this.minihubType = m.minihubType;
		this.channel = m.channel;
		this.controllerSlot = m.controllerSlot;
	}
	
	public int getChannel() {
		return channel;
	}
	
	public int getControllerSlot() {
		return controllerSlot;
	}
	
	public MinihubType getMinihubType() {
		return minihubType;
	}
	
	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	public void setControllerSlot(int controllerSlot) {
		this.controllerSlot = controllerSlot;
	}
	
	public void setMinihubType(MinihubType minihubType) {
		this.minihubType = minihubType;
	}
	
	
    /**
     * The decode order must stay type, channel, slot to match xdrEncode. Otherwise channel and
     * slot would swap values silently.
     */
    public void xdrDecode(XDRInputStream is) throws RPCError {
    	minihubType.xdrDecode(is);
    	channel = is.getInt();
    	controllerSlot = is.getInt();
    }
    
    public void xdrEncode(XDROutputStream os) throws RPCError {
    	minihubType.xdrEncode(os);
    	os.putInt(channel);
    	os.putInt(controllerSlot);
    }
}
