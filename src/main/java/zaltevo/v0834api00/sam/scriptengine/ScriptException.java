package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;

/**
 * This class is used to hold attributes for what happened when a script fails
 * to execute. Its fields represent the error that took place.
 */

public class ScriptException extends ScriptExceptionControl
{
	/**
	 * This field holds the line the error took place on.
	 */

	private int m_Line = 0;

	/**
	 * This field holds the column the error encountered.
	 */

	private int m_Column = 0;

	/**
	 * This field holds the type of error that was encountered.
	 */

	private int m_Type = 0;

	/**
	 * This field holds a brief description of the problem that was encountered.
	 */

	private String m_Description = "";

	/**
	 * This field is a flag that is set if the calling client should stop the
	 * execution of the script immediately.
	 */

	private boolean m_StopOnError = false;

	/**
	 * Contains the password value returned from the storage subsystem. The
	 * calling client should investigate this string and perform the action
	 * appropriate to it.
	 */

	private String m_Password = "";

	/**
	 * This field holds a string representation of the error code associated
	 * with this exception.
	 */

	private String m_ErrorCodeString = null;

	/**
	 * Constructor method for script exception.
	 */
	
	public ScriptException()
	{
	}

	/**
	 * Constructor method for script exception.
	 * 
	 * @param aType used to set what kind of script error has occurred.
	 */
	
	public ScriptException(int aType)
	{
		m_Type = aType;
	}

	/**
	 * Constructor method for script exception.
	 * 
	 * @param aType used to set what kind of script error has occurred.
	 * @param aDescription used to set the message string describing the error that 
	 * has occurred.
	 */
	
	public ScriptException(int aType, String aDescription)
	{
		m_Type = aType;
		m_Description = aDescription;
	}

	/**
	 * Constructor method for script exception.
	 * 
	 * @param aDescription used to set the message string describing the error that has 
	 * occurred.
	 */
	
	public ScriptException(String aDescription)
	{
		m_Description = aDescription;
	}

	/**
	 * Method used to extract the column on which the error took place.
	 * 
	 * @return the column that the error occurred on.
	 */
	
	public int getColumn()
	{
		return m_Column;
	}

	/**
	 * Method used to extract the error code associated with the current
	 * exception.
	 * 
	 * @return String representation of the error code associated with current
	 *         exception.
	 */
	
	public String getErrorCodeString()
	{
		return m_ErrorCodeString;
	}

	/**
	 * Method used to extract the line that the error occurred on.
	 * 
	 * @return the line that the error occurred on. 
	 */
	
	public int getLine()
	{
		return m_Line;
	}

	public java.lang.String getMessage()
	{
		return m_Description;
	}

	/**
	 * Method used to extract the password that was requested from the storage subsystem
	 * through the error.
	 * 
	 * @return Password requested from the storage subsystem.
	 */
	
	public java.lang.String getPassword()
	{
		return m_Password;
	}

	/**
	 * Method used to extract the type of error that occurred.
	 * 
	 * @return the type of error that occurred.
	 */
	
	public int getType()
	{
		return m_Type;
	}

	/**
	 * Method used to determine if the stopOnError flag is set. This flag
	 * indicates if the calling client should stop execution of the script.
	 * 
	 * @return Returns true if the stopOnError flag is set; otherwise, false.
	 */
	
	public boolean isStopOnErrorSet()
	{
		return m_StopOnError;
	}

	/**
	 * Method used to set the column on which an error took place.
	 * 
	 * @param column - This variable holds the column the error took place on.
	 */
	
	public void setColumn(int column)
	{
		m_Column = column;
	}

	/**
	 * Method used to set the error code associated with the current exception.
	 * 
	 * @param anErrorCodeString - String representation of the error code
	 *                associated with current exception.
	 */
	
	public void setErrorCodeString(String anErrorCodeString)
	{
		m_ErrorCodeString = anErrorCodeString;
	}

	/**
	 * Method used to set the line on which an error took place.
	 * 
	 * @param line - This variable holds the line the error took place on.
	 */
	
	public void setLine(int line)
	{
		m_Line = line;
	}

	/**
	 * Method used to set the password that was requested from the storage
	 * subsystem through the error.
	 * 
	 * @param aPassword - Password requested from the storage subsystem.
	 */
	
	public void setPassword(java.lang.String aPassword)
	{
		m_Password = aPassword;
	}

	/**
	 * Method used to record if the calling client should stop execution of the
	 * script.
	 * 
	 * @param aStopOnError - If this flag is set it signals to abort execution of
	 *                the script immediately after this error.
	 */
	
	public void setStopOnError(boolean aStopOnError)
	{
		m_StopOnError = aStopOnError;
	}

	/**
	 * Method used to set the type of error that occurred.
	 * 
	 * @param type - This variable holds the type of error that occurred.
	 */
	
	public void setType(int type)
	{
		m_Type = type;
	}

	public java.lang.String toString()
	{
		return m_Description;
	}
}
