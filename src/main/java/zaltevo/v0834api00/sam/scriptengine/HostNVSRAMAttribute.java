package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold a host-specific NVSRAM byte attribute: an NVSRAM
 * byte of the region kept for one host type.
 */

public class HostNVSRAMAttribute extends NVSRAMAttribute
{
	/**
	 * This field contains the index of the host type whose region is meant.
	 */

	private int m_HostTypeIndex = 0;

	/**
	 * Constructor method for HostNVSRAMAttribute.
	 * 
	 * @param attributeType - This variable is the type of attribute this object 
	 * represents.
	 * @param aHostTypeIndex - The index of the host type.
	 * @param anOffset - The offset of the byte in its NVSRAM region.
	 * @param aValue - The new value of the byte.
	 * @param aMask - The bits of the byte to change, NO_MASK for all of them.
	 */

	public HostNVSRAMAttribute(int attributeType, int aHostTypeIndex, int anOffset, byte aValue, byte aMask)
	{
		super(attributeType, anOffset, aValue, aMask);
		m_HostTypeIndex = aHostTypeIndex;
	}

	/**
	 * Accessor method to extract the index of the host type.
	 * 
	 * @return the index of the host type.
	 */

	public int getHostTypeIndex()
	{
		return m_HostTypeIndex;
	}
}
