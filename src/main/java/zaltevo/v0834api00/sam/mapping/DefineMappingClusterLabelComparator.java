/*
 * Orders ClusterInfo objects by the compareTo result of their cluster labels.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.ClusterInfo;

final class DefineMappingClusterLabelComparator implements CompareInterface
{
	DefineMappingClusterLabelComparator()
	{
	}

	public int compareObjects(Object object1,
							  Object object2)
	{
		return ((ClusterInfo)object1).getClusterLabel().compareTo(
				((ClusterInfo)object2).getClusterLabel());
	}
}
