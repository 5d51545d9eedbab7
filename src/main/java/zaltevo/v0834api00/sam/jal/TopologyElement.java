package zaltevo.v0834api00.sam.jal;

public interface TopologyElement 
{
	public LunMappingInfo[] getMappings(StorageArrayInfo storageArrayInfo);
	public ManagementObjectReference getReference();

	/**
	 * Returns whether this element presents a UTM LUN in its LUN mappings.
	 */
	public boolean hasUTMMapping(StorageArrayInfo storageArrayInfo);
}
