package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is the base of the attributes a script statement hands to the
 * command executor. On its own it stands for an attribute that carries no
 * value (for example the items of a show command).
 */

public class Attribute
{
	/**
	 * This field contains the type of the attribute; the command executor
	 * switches on it.
	 */

	private int m_AttributeType = -1;

	/**
	 * Constructor method for Attribute.
	 */

	public Attribute()
	{
	}

	/**
	 * Constructor method for Attribute.
	 * 
	 * @param attributeType - This variable is the type of attribute this
	 *                object represents.
	 */

	public Attribute(int attributeType)
	{
		m_AttributeType = attributeType;
	}

	/**
	 * Accessor method to extract the type of the current attribute.
	 * 
	 * @return the type of attribute this object represents.
	 */

	public int getAttributeType()
	{
		return m_AttributeType;
	}

	/**
	 * Method used to set the type of the current attribute.
	 * 
	 * @param attributeType - The type of attribute this object represents.
	 */

	public void setAttributeType(int attributeType)
	{
		m_AttributeType = attributeType;
	}
}
