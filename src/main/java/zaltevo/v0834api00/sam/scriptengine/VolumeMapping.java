package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class is used to hold attributes for a volume mapping.
 */

class VolumeMapping
{
	/**
	 * This variable represents the name of the host being mapped.
	 */

	private String m_Name;

	/**
	 * This variable represents the LUN number assigned to the host.
	 */

	private int m_LunNumber;

	/**
	 * This variable represents the volume label for the volume to map.
	 */

	private String m_VolumeLabel;

	/**
	 * This variable represents that this volume is being mapped to a host.
	 */

	public static final int LUN_HOST = 1;

	/**
	 * This variable represents that this volume is being mapped to a host
	 * group.
	 */

	public static final int LUN_HOST_GROUP = 2;

	/**
	 * This variable represents that the volume mapping type is not defined.
	 */

	public static final int UNDEFINED = 0;

	/**
	 * This variable holds the mapping type of the current volume. Valid values
	 * are LUN_HOST and LUN_HOST_GROUP.
	 */

	private int m_MappingType = 0;

	/**
	 * Constructor method for volume mapping.
	 */
	
	public VolumeMapping()
	{
		super();
		m_LunNumber = -1;
		m_VolumeLabel = "";
		m_Name = "";
	}

	/**
	 * Method used to retrieve the name of the host or host group to be mapped.
	 * 
	 * @return the name of the host or host group to be mapped.
	 */
	
	public String getClientName()
	{
		return m_Name;
	}

	/**
	 * Method used to retrieve the lun number that is mapped.
	 * 
	 * @return the lun number that is mapped.
	 */
	
	public int getLun()
	{
		return m_LunNumber;
	}

	/**
	 * Method used to retrieve the mapping type.
	 * 
	 * @return the mapping type.
	 */
	
	public int getMappingType()
	{
		return m_MappingType;
	}

	/**
	 * Method used to retrieve the volume that is to be mapped.
	 * 
	 * @return the volume that is to be mapped.
	 */
	
	public String getVolume()
	{
		return m_VolumeLabel;
	}

	/**
	 * Method used to set the name of the host or host group to be mapped.
	 * 
	 * @param aName - This variable is the name of the host or host group to be mapped.
	 */
	
	public void setClientName(String aName)
	{
		m_Name = aName;
	}

	/**
	 * Method used to set the lun number of this mapping.
	 * 
	 * @param aLunNumber - The lun number of this mapping.
	 */
	
	public void setLun(int aLunNumber)
	{
		m_LunNumber = aLunNumber;
	}

	/**
	 * Method used to set the mapping type of this mapping. Valid mapping types
	 * are LUN_HOST_GROUP and LUN_HOST.
	 * 
	 * @param aMappingType - Integer representation of the mapping type of this volume.
	 */
	
	public void setMappingType(int aMappingType)
	{
		m_MappingType = aMappingType;
	}

	/**
	 * Method used to set the volume mapped by this Object.
	 * 
	 * @param aVolumeLabel - This variable is label of the volume mapped.
	 */
	
	public void setVolume(String aVolumeLabel)
	{
		m_VolumeLabel = aVolumeLabel;
	}
}
