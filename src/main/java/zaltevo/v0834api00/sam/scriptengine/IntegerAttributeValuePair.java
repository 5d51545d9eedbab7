package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold a pairing of an attribute type and an integer value.
 */

public class IntegerAttributeValuePair extends Attribute
{
	/**
	 * This field contains the value represented by the current attribute.
	 */

	private int m_Value = 0;

	/**
	 * Constructor method for IntegerAttributeValuePair.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param aValue - The value associated with the current attribute type
	 *                represented by this object.
	 */

	public IntegerAttributeValuePair(int attributeType, int aValue)
	{
		super(attributeType);
		m_Value = aValue;
	}

	/**
	 * Accessor method to extract the value that the current attribute represents.
	 * 
	 * @return the value associated with this attribute.
	 */

	public int getValue()
	{
		return m_Value;
	}
}
