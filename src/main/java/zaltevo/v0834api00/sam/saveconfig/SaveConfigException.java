package zaltevo.v0834api00.sam.saveconfig;

/**
 * This exception is thrown when the configuration of a storage array cannot
 * be saved.
 */

public class SaveConfigException extends Exception
{
	/**
	 * Constructor method for SaveConfigException.
	 * 
	 * @param aDescription - What went wrong.
	 */

	public SaveConfigException(String aDescription)
	{
		super(aDescription);
	}
}
