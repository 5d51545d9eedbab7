package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * This structure contains all the remote mirror values that are required to
 * determine if a remote mirror and one's current configuration are valid.
 */
public class RemoteMirrorAuthentication implements XDRType, SYMbolAPIConstants
{
	/**
	 * World Wide Identifier for the mirror's intended parent array.
	 * <p>
	 */
	private SAIdentifier		arrayId		= new SAIdentifier ();

	/**
	 * The change number for the controller assuming the role of primary.
	 * <p>
	 */
	private long				cfgGen;

	/**
	 * The volume World Wide Name to match a mirror
	 */
	private byte[]				volWwn;


	/**
	 * Default constructor.
	 */
	public RemoteMirrorAuthentication ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RemoteMirrorAuthentication (RemoteMirrorAuthentication other)
	{
		// All other attributes are the same.
		arrayId = other.arrayId;
		cfgGen = other.cfgGen;
		volWwn = other.volWwn;
		return;
	}


	/**
	 * Get the value of the array ID.
	 * @return World Wide Identifier for the mirror's intended parent array.
	 * <p>
	 */
	public SAIdentifier getArrayId ()
	{
		return arrayId;
	}


	/**
	 * Get the value of the configuration generation.
	 * @return The change number for the controller assuming the role of primary.
	 * <p>
	 */
	public long getCfgGen ()
	{
		return cfgGen;
	}


	/**
	 * Get the volume WWN.
	 * @return The volume WWN to match a mirror.
	 * <p>
	 */
	public byte[] getVolWwn ()
	{
		return volWwn;
	}


	/**
	 * Set the value of the array ID.
	 * @param arrayId World Wide Identifier for the mirror's intended parent array.
	 * <p>
	 */
	public void setArrayId (SAIdentifier arrayId)
	{
		this.arrayId = arrayId;
		return;
	}


	/**
	 * Set the value of the configuration generation.
	 * @param cfgGen The change number for the controller assuming the role of primary.
	 * <p>
	 */
	public void setCfgGen (long cfgGen)
	{
		this.cfgGen = cfgGen;
		return;
	}


	/**
	 * Set the volume WWN.
	 * @param volWwn The volume WWN to match a mirror.
	 * <p>
	 */
	public void setVolWwn (byte[] volWwn)
	{
		this.volWwn = volWwn;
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
		arrayId.xdrDecode (xdr);
		cfgGen = xdr.getLong ();
		volWwn = xdr.getVariableOpaque ();
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		arrayId.xdrEncode (xdr);
		xdr.putLong (cfgGen);
		xdr.putVariableOpaque (volWwn);
		return;
	}
}
