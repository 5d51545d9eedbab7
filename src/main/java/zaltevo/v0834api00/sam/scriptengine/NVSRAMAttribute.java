package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold an NVSRAM byte attribute: the offset of the byte
 * in its region and, when the byte is set, the new value and an optional mask
 * of the bits to change.
 */

public class NVSRAMAttribute extends Attribute
{
	/**
	 * This variable represents that no mask was given: the whole byte is set.
	 */

	public static final byte NO_MASK = -1;

	/**
	 * This field contains the offset of the byte in the NVSRAM region.
	 */

	private int m_Offset = 0;

	/**
	 * This field contains the new value of the byte.
	 */

	private byte m_Value = 0;

	/**
	 * This field contains the mask of the bits to change, NO_MASK for all bits.
	 */

	private byte m_Mask = NO_MASK;

	/**
	 * Constructor method for NVSRAMAttribute.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param anOffset - The offset of the byte in its NVSRAM region.
	 * @param aValue - The new value of the byte.
	 * @param aMask - The bits of the byte to change, NO_MASK for all of them.
	 */

	public NVSRAMAttribute(int attributeType, int anOffset, byte aValue, byte aMask)
	{
		super(attributeType);
		m_Offset = anOffset;
		m_Value = aValue;
		m_Mask = aMask;
	}

	/**
	 * Accessor method to extract the mask of the bits to change.
	 * 
	 * @return the mask, NO_MASK when the whole byte is set.
	 */

	public byte getMask()
	{
		return m_Mask;
	}

	/**
	 * Accessor method to extract the offset of the byte in its NVSRAM region.
	 * 
	 * @return the offset of the byte.
	 */

	public int getOffset()
	{
		return m_Offset;
	}

	/**
	 * Accessor method to extract the new value of the byte.
	 * 
	 * @return the new value of the byte.
	 */

	public byte getValue()
	{
		return m_Value;
	}
}
