package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RepositoryFullPolicy implements XDRType, SYMbolAPIConstants
{
	/**
	 * Fail Write I/O
	 */
	public static final int		REPFULLPOLICY_FAILWRITES	= 1;

	/**
	 * Fail Snapshot Image
	 */
	public static final int		REPFULLPOLICY_FAILSNAP		= 2;

	private int					value;

	/**
	 * Default constructor.
	 */
	public RepositoryFullPolicy ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Constructor from RepositoryFullPolicy.
	 */
	public RepositoryFullPolicy (RepositoryFullPolicy other)
	{
		this.value = other.value;
		return;
	}


	/**
	 * Constructor from int.
	 * 
	 * @param value int.
	 */
	public RepositoryFullPolicy (int value)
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
