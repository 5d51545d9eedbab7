package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * The Remote Volume Reference of a volume whose WWN change failed.
 */
public class RemoteVolWWNChangeFailed implements XDRType, SYMbolAPIConstants
{
	/**
	 * The Volume representative.
	 * <p>
	 */
	private RemoteVolRef		remoteVolume	= new RemoteVolRef ();


	/**
	 * Default constructor.
	 */
	public RemoteVolWWNChangeFailed ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RemoteVolWWNChangeFailed (RemoteVolWWNChangeFailed other)
	{
		// All other attributes are the same.
		remoteVolume = other.remoteVolume;
		return;
	}


	/**
	 * Get the value of the remote volume.
	 * @return The Volume representative.
	 * <p>
	 */
	public RemoteVolRef getRemoteVolume ()
	{
		return remoteVolume;
	}


	/**
	 * Set the value of the remote volume.
	 * @param remoteVolume The Volume representative.
	 * <p>
	 */
	public void setRemoteVolume (RemoteVolRef remoteVolume)
	{
		this.remoteVolume = remoteVolume;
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
		remoteVolume.xdrDecode (xdr);
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		remoteVolume.xdrEncode (xdr);
		return;
	}
}
