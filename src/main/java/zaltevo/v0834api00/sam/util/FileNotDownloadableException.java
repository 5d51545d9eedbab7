package zaltevo.v0834api00.sam.util;

/**
 * This exception is thrown when a file cannot be downloaded,
 * for example when signature verification fails.
 *
 */
public class FileNotDownloadableException extends Exception {
	/**
 	* Signifies that this exception object is an unknown exception
 	*/
	public static final int UNKNOWN_EXCEPTION = -1;
	
	/**
	 * Signifies that this exception object should have access to info
	 * about download file signature error
	 */
	public static final int INVALID_SIGNATURE = 0;
	
	/**
	 * Signifies that this exception object should represent information
	 * about a download file that is out of date
	 */	
	public static final int UNKNOWN_VERSION = 1;
	
	private int m_ExceptionType;
	
	/**
	 * Creates a new FileNotDownloadableException object
	 * @param type the type of exception this object should represent; any type other
	 * than INVALID_SIGNATURE is stored as UNKNOWN_EXCEPTION
	 */
	public FileNotDownloadableException(int type) {
		if ((type == INVALID_SIGNATURE)) {
			m_ExceptionType = type;
		} else {
			m_ExceptionType = UNKNOWN_EXCEPTION;
		}
	}
	
	/***
	 * Returns the exception type code of this exception object  
	 * @return an int whose value is one of the defined exception type codes
	 */
	public int getExceptionCode() {
		return m_ExceptionType;
	}
}
