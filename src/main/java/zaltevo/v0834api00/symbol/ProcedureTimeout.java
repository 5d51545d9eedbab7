/*
 * Assigns each remote procedure number a timeout in seconds. The constructor fills a per-instance
 * table with fixed entries once. getProcTimeout then only reads that table, returning
 * DEFAULT_PROC_TIMEOUT for any number not listed.
 */
package zaltevo.v0834api00.symbol;

import java.util.Hashtable;

public class ProcedureTimeout
{
    /**
     * Returned for every procedure number with no table entry. It is public, so callers can
     * compare a result against it.
     */
    public static final int DEFAULT_PROC_TIMEOUT = 40;
    private static final int SIXTY_SEC_PROC_TIMEOUT = 60;
    private static final int NINETY_SEC_PROC_TIMEOUT = 90;
    private static final int TWO_MIN_PROC_TIMEOUT = 120;
    private static final int THREE_MIN_PROC_TIMEOUT = 180;
    private static final int FIVE_MIN_PROC_TIMEOUT = 300;
    private static final int SIX_MIN_PROC_TIMEOUT = 360;
    private static final int NINE_MIN_PROC_TIMEOUT = 540;
    private static final int TEN_MIN_PROC_TIMEOUT = 600;
    private static final int FIFTEEN_MIN_PROC_TIMEOUT = 900;

	// procedure number -> timeout in seconds
	private Hashtable m_Hashtable = null;

	/**
	 * Each instance builds its own table, so lookups need no setup call after construction.
	 */
	public ProcedureTimeout() 
	{
	    m_Hashtable = new Hashtable();	    
	    try
	    {
    		// Keys and values are boxed ints. Hashtable.put replaces an existing key, so listing a
    		// number twice would keep only the later timeout. No number is repeated here.
    		m_Hashtable.put(new Integer(36), new Integer(SIXTY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(6), new Integer(SIXTY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(40), new Integer(SIXTY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(7), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(9), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(51), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(44), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(22), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(109), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(110), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(11), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(49), new Integer(TWO_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(19), new Integer(TWO_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(10), new Integer(THREE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(50), new Integer(THREE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(91), new Integer(THREE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(85), new Integer(FIVE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(3), new Integer(FIVE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(52), new Integer(FIVE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(86), new Integer(FIFTEEN_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(53), new Integer(FIFTEEN_MIN_PROC_TIMEOUT));
    		// Insertion order has no effect on lookups. Procedure 17 gets 90 seconds even though
    		// it follows the fifteen-minute entries.
    		m_Hashtable.put(new Integer(17), new Integer(NINETY_SEC_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(18), new Integer(NINE_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(14), new Integer(TEN_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(15), new Integer(SIX_MIN_PROC_TIMEOUT));
    		m_Hashtable.put(new Integer(24), new Integer(SIXTY_SEC_PROC_TIMEOUT));
	    }
	    catch(NullPointerException ex)
	    {
	        //continue
	    }
	}
	
	/**
	 * Boxed keys match by value, so a fresh Integer finds the stored entry. For example, 18 yields
	 * 540 and 8 yields 40.
	 */
	public int getProcTimeout(int iProcedure)
	{
	    Integer iTimeout = null;
	    // A null result can only mean the number is absent, because Hashtable never stores null
	    // values.
	    if((iTimeout = (Integer)m_Hashtable.get(new Integer(iProcedure))) != null)
	    {
	        return iTimeout.intValue();
	    }
	    
	    return DEFAULT_PROC_TIMEOUT; // default timeout
	}
	
}
