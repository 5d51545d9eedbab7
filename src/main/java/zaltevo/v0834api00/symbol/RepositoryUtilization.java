package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * The utilization number of the Repository.
 */
public class RepositoryUtilization implements XDRType, SYMbolAPIConstants
{
	/**
	 * The repository usage.
	 * <p>
	 */
	private long				repositoryUsage;

	/**
	 * The snapshot.
	 * <p>
	 */
	private SnapshotRef			snapRef	= new SnapshotRef ();


	/**
	 * Default constructor.
	 */
	public RepositoryUtilization ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RepositoryUtilization (RepositoryUtilization other)
	{
		// All other attributes are the same.
		repositoryUsage = other.repositoryUsage;
		snapRef = other.snapRef;
		return;
	}


	/**
	 * Get the repository usage.
	 * @return The repository usage.
	 * <p>
	 */
	public long getRepositoryUsage ()
	{
		return repositoryUsage;
	}


	/**
	 * Get the snapref.
	 * @return The snapref.
	 * <p>
	 */
	public SnapshotRef getSnapRef ()
	{
		return snapRef;
	}


	/**
	 * Set the repository usage.
	 * @param repositoryUsage The repository usage.
	 * <p>
	 */
	public void setRepositoryUsage (long repositoryUsage)
	{
		this.repositoryUsage = repositoryUsage;
		return;
	}


	/**
	 * Set the snapref.
	 * @param snapRef The snapref.
	 * <p>
	 */
	public void setSnapRef (SnapshotRef snapRef)
	{
		this.snapRef = snapRef;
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
		repositoryUsage = xdr.getLong ();
		snapRef.xdrDecode (xdr);
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		xdr.putLong (repositoryUsage);
		snapRef.xdrEncode (xdr);
		return;
	}
}
