/*
 * Pairs a minihub type with a parent controller reference as a discriminated union. The type is
 * always on the wire, and the controller follows it only for host-side minihubs.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class MinihubTypeData implements XDRType, SYMbolAPIConstants {
    private MinihubType minihubType = new MinihubType();
    private ControllerRef parentController = new ControllerRef();
    
	public MinihubTypeData() {
		
	}
	
	public MinihubTypeData(MinihubTypeData m) {
		this.minihubType = m.minihubType;
		this.parentController = m.parentController;
	}
	
	public MinihubType getMinihubType() {
		return minihubType;
	}
	
	public ControllerRef getParentController() {
		return parentController;
	}
	
	public void setMinihubType(MinihubType minihubType) {
		this.minihubType = minihubType;
	}
	
	public void setParentController(ControllerRef parentController) {
		this.parentController = parentController;
	}
	
	
    /**
     * After the type is read, only MINIHUB_TYPE_HOSTSIDE (1) goes on to read a controller. For 2
     * or any other value nothing more is read, and parentController keeps whatever it already
     * held, such as a value left by an earlier decode.
     */
    public void xdrDecode(XDRInputStream is) throws RPCError {
    	minihubType.xdrDecode(is);
    	switch (minihubType.getValue()) {
    	case MinihubType.MINIHUB_TYPE_HOSTSIDE:
    		parentController.xdrDecode(is);
    		break;
    	case MinihubType.MINIHUB_TYPE_DRIVESIDE:
    		;
    		break;
    	}
    }
    
    /**
     * Must branch exactly like xdrDecode. For type 2, only the type int is written and
     * parentController is left out even if it was set.
     */
    public void xdrEncode(XDROutputStream os) throws RPCError {
    	minihubType.xdrEncode(os);
    	switch (minihubType.getValue()) {
    	case MinihubType.MINIHUB_TYPE_HOSTSIDE:
    		parentController.xdrEncode(os);
    		break;
    	case MinihubType.MINIHUB_TYPE_DRIVESIDE:
    		;
    		break;
    	}
    }
}
