package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold a pairing of an attribute type and a boolean value.
 */

public class BooleanAttributeValuePair extends Attribute
{
	/**
	 * This field contains the value represented by the current attribute.
	 */

	private boolean m_Value = false;

	/**
	 * Constructor method for BooleanAttributeValuePair.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param aValue - The value associated with the current attribute type
	 *                represented by this object.
	 */

	public BooleanAttributeValuePair(int attributeType, boolean aValue)
	{
		super(attributeType);
		m_Value = aValue;
	}

	/**
	 * Accessor method to extract the value that the current attribute represents.
	 * 
	 * @return the value associated with this attribute.
	 */

	public boolean getValue()
	{
		return m_Value;
	}
}
