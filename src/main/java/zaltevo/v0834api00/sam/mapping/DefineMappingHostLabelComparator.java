/*
 * Orders HostInfo objects by the compareTo result of their host labels.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.HostInfo;

final class DefineMappingHostLabelComparator implements CompareInterface
{
	DefineMappingHostLabelComparator()
	{
	}

	public int compareObjects(Object object1,
							  Object object2) {
		return ((HostInfo)object1).getHostLabel().compareTo(
				((HostInfo)object2).getHostLabel());
	}
}
