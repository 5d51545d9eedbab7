package zaltevo.v0834api00.symbol;

/**
 * The Remote Volume Reference.
 */
public class RemoteVolRef extends AbstractVolRef
{
	/**
	 * Default constructor.
	 */
	public RemoteVolRef ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RemoteVolRef (RemoteVolRef other)
	{
		// All other attributes are the same.
		super (other);
		return;
	}
}
