package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RemoteVolumeState implements XDRType, SYMbolAPIConstants
{
	/**
	 * The volume's state is optimal.
	 */
	public static final int		REMOTE_VOL_OPTIMAL				= 0;

	/**
	 * The volume has no mapping on the recipient array.
	 */
	public static final int		REMOTE_VOL_NO_LUN				= 1;

	/**
	 * The volume has no master array (sender array).
	 */
	public static final int		REMOTE_VOL_NO_ARRAY				= 2;

	/**
	 * The recipient array and the master array do not have a connection to one
	 * another.
	 */
	public static final int		REMOTE_VOL_NO_FABRIC			= 3;

	/**
	 * The matching master volume is in the initialization process.
	 */
	public static final int		REMOTE_VOL_INITIALIZING			= 4;

	/**
	 * The volume's World Wide Name change failed.
	 */
	public static final int		REMOTE_VOL_WWN_CHANGE_FAILED	= 5;

	private int					value;

	/**
	 * Default constructor.
	 */
	public RemoteVolumeState ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Constructor from RemoteVolumeState.
	 */
	public RemoteVolumeState (RemoteVolumeState other)
	{
		this.value = other.value;
		return;
	}


	/**
	 * Constructor from int.
	 * 
	 * @param value int.
	 */
	public RemoteVolumeState (int value)
	{
		this.value = value;
		return;
	}


	/**
	 * Get the value.
	 * @return int.
	 */
	public int getValue ()
	{
		return value;
	}


	/**
	 * Set the value.
	 * @param value int.
	 */
	public void setValue (int value)
	{
		this.value = value;
		return;
	}


	/**
	 * Extract this object from the XDR stream.
	 * @param xdr Source XDR stream
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to decode object, probably
	 * invalid data.
	 */
	public void xdrDecode (XDRInputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		value = xdr.getInt ();
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		xdr.putInt (value);
		return;
	}
}
