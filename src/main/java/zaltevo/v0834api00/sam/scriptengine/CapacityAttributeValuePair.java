package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold a pairing of an attribute type and a capacity.
 * The capacity is held in bytes, whatever unit the script used.
 */

public class CapacityAttributeValuePair extends Attribute
{
	/**
	 * This field contains the capacity in bytes.
	 */

	private long m_Capacity = 0;

	/**
	 * Constructor method for CapacityAttributeValuePair.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param aCapacity - The capacity in bytes.
	 */

	public CapacityAttributeValuePair(int attributeType, long aCapacity)
	{
		super(attributeType);
		m_Capacity = aCapacity;
	}

	/**
	 * Accessor method to extract the capacity that the current attribute represents.
	 * 
	 * @return the capacity in bytes.
	 */

	public long getCapacity()
	{
		return m_Capacity;
	}
}
