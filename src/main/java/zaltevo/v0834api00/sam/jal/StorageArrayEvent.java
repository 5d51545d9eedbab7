package zaltevo.v0834api00.sam.jal;

/** This <code>StorageArrayEvent</code> object wraps an event for notifying UI clients of any
	pertinent changes in the Storage Array due to a management operation.*/
	
public class StorageArrayEvent
{	
	/** The Refresh component of a StorageArrayEvent indicates that updated configurations should be read from the SA. */
	public static final int REFRESH = 0;
	
	/** The ERROR_LOG component of a StorageArrayEvent indicates that there is new info in the Error Log. */
	public static final int ERROR_LOG = 1;

	/** The MANAGEMENT_CLASS_CHANGE component of a StorageArrayEvent indicates that the part of the Storage Array
		containing information about how to manage the array has changed. */
	public static final int MANAGEMENT_CLASS_CHANGE = 2;
	
	/** The numeric value representing the current configuration number of the Storage Array.*/
	private long m_ConfigNum;
	
	/** The integer value representing the type of StorageArrayEvent. */
	private int m_EventType;

	/** The String containing any relevant information about the new management class. */
	private String m_InfoString;
	
	public StorageArrayEvent(int eventType, long configNum, String infoString)
	{
		m_EventType = eventType;
		m_ConfigNum = configNum;
		m_InfoString = infoString;
	}

	/** 
	 * Returns the numeric value representing the Storage Array's configuration.
	 * @return The configuration number carried by this event. 
	 */
	public long getConfigNum()
	{
		return m_ConfigNum;
	}

	/**
     * Returns the type of this event.
     * @return one of REFRESH, ERROR_LOG or MANAGEMENT_CLASS_CHANGE
     */
    public int getEventType()
	{
		return m_EventType;
	}
	
	/**
	 * Returns the String containing any relevant information about the new management class.
	 */
	public String getInfoString()
	{
		return m_InfoString;
	}
}
