package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold a pairing of an attribute type and a string value.
 */

public class StringAttributeValuePair extends Attribute
{

	/**
	 * This field contains the value represented by the current attribute.
	 * It is of type String.
	 */
	
	private String m_Value = null;

	/**
	 * Constructor method for StringAttributeValue Pair.
	 */

	public StringAttributeValuePair()
	{
	}

	/**
	 * Constructor method for StringAttributeValue Pair.
	 * 
	 * @param attributeType - This variable is the type of attribute this
	 *                object represents.
	 */
	
	public StringAttributeValuePair(int attributeType)
	{
		super(attributeType);
	}

	/**
	 * Constructor method for StringAttributeValue Pair.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param aValue - The value associated with the current attribute type
	 *                represented by this object.
	 */
	
	public StringAttributeValuePair(int attributeType, String aValue)
	{
		this.setAttributeType(attributeType);
		m_Value = aValue;
	}

	/**
	 * Accessor method to extract the value that the current attribute represents.
	 * 
	 * @return String representation of the value associated with this attribute.
	 */
	
	public String getValue()
	{
		return m_Value;
	}

	/**
	 * Method used to set the value associated with the current attribute represented by this Object.
	 * 
	 * @param aValue - The value associated with the current attribute represented by this Object.
	 */
	
	public void setValue(String aValue)
	{
		m_Value = aValue;
	}
}
