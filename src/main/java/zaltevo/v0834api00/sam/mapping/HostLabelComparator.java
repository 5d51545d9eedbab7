/*
 * Orders HostInfo objects by comparing their host labels with compareTo; both arguments must be
 * HostInfo.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.HostInfo;

final class HostLabelComparator implements CompareInterface
{
	public int compareObjects( Object first, Object second )
	{
		return (((HostInfo)first).getHostLabel()).compareTo(
			((HostInfo)second).getHostLabel() );
	}
}
