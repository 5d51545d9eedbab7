/*
 * Orders ClusterInfo objects by comparing their cluster labels with compareTo; both arguments must
 * be ClusterInfo.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.ClusterInfo;

final class ClusterLabelComparator implements CompareInterface
{
	public int compareObjects( Object first, Object second )
	{
		return (((ClusterInfo)first).getClusterLabel()).compareTo(
			((ClusterInfo)second).getClusterLabel() );
	}
}
