package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * This structure contains all the remote mirror values that are required to
 * determine if a remote mirror and one's current configuration are valid.
 */
public class RemoteMirrorAuthenticator implements XDRType, SYMbolAPIConstants
{
	/**
	 * The change number for the controller assuming the role of primary.
	 * <p>
	 */
	private long				cfgGen;

	/**
	 * 160 bit (20 bytes) message digest.
	 * <p>
	 */
	private byte[]				digest;


	/**
	 * Default constructor.
	 */
	public RemoteMirrorAuthenticator ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RemoteMirrorAuthenticator (RemoteMirrorAuthenticator other)
	{
		// All other attributes are the same.
		cfgGen = other.cfgGen;
		digest = other.digest;
		return;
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
	 * Get the value of the digest.
	 * @return 160 bit (20 bytes) message digest.
	 * <p>
	 */
	public byte[] getDigest ()
	{
		return digest;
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
	 * Set the value of the digest.
	 * @param digest 160 bit (20 bytes) message digest.
	 * <p>
	 */
	public void setDigest (byte[] digest)
	{
		this.digest = digest;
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
		cfgGen = xdr.getLong ();
		digest = xdr.getFixedOpaque (20);
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		xdr.putLong (cfgGen);
		xdr.putFixedOpaque (digest, 20);
		return;
	}
}
