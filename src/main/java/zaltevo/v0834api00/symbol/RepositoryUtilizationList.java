package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * The Repository Utilization List.
 */
public class RepositoryUtilizationList implements XDRType, SYMbolAPIConstants
{
	/**
	 * Return code.
	 * <p>
	 */
	private ReturnCode				retCode			= new ReturnCode ();

	/**
	 * Repository Utilizations
	 * <p>
	 * typedef struct RepositoryUtilizationList { ReturnCode retCode;
	 * RepositoryUtilization utilization <>; };
	 */
	private RepositoryUtilization[]	utilization;


	/**
	 * Default constructor.
	 */
	public RepositoryUtilizationList ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RepositoryUtilizationList (RepositoryUtilizationList other)
	{
		// All other attributes are the same.
		retCode = other.retCode;
		utilization = other.utilization;
		return;
	}


	/**
	 * Get the return code.
	 * @return Return code.
	 * <p>
	 */
	public ReturnCode getRetCode ()
	{
		return retCode;
	}


	/**
	 * Get the utilization list.
	 * @return Repository Utilizations.
	 * <p>
	 */
	public RepositoryUtilization[] getUtilization ()
	{
		return utilization;
	}


	/**
	 * Set the return code.
	 * @param retCode Return code.
	 * <p>
	 */
	public void setRetCode (ReturnCode retCode)
	{
		this.retCode = retCode;
		return;
	}


	/**
	 * Set the utilization list.
	 * @param utilization Repository Utilizations.
	 * <p>
	 */
	public void setUtilization (RepositoryUtilization[] utilization)
	{
		this.utilization = utilization;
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
		retCode.xdrDecode (xdr);
		int element_length;
		element_length = xdr.getInt ();
		utilization = new RepositoryUtilization[element_length];
		for (int i = 0; i < element_length; i++)
		{
			utilization[i] = new RepositoryUtilization ();
			utilization[i].xdrDecode (xdr);
		}
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		retCode.xdrEncode (xdr);
		int element_length;
		if (utilization == null)
			element_length = 0;
		else
			element_length = utilization.length;
		xdr.putInt (element_length);
		for (int i = 0; i < element_length; i++)
			utilization[i].xdrEncode (xdr);
		return;
	}
}
