package zaltevo.v0834api00.sam;

import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.SYMbolRef;

/**
 * What to look for in the logical view: a label substring, a RAID level, a
 * capacity bound (of a volume or of free capacity), or one volume. A criterion
 * that is not set is null (label, RAID level, volume) or negative (capacities).
 */
public class FindCriteria {
   /** Capacity operator: the capacity is less than the given one. */
   public static final int CAPACITY_LESS_THAN = 0;
   /** Capacity operator: the capacity is greater than the given one. */
   public static final int CAPACITY_GREATER_THAN = 1;

   private String m_UserLabel = null;
   private RAIDLevel m_RaidLevel = null;
   private long m_VolumeCapacity = -1L;
   private long m_FreeExtentCapacity = -1L;
   private int m_CapacityOperator = CAPACITY_LESS_THAN;
   private AbstractVolRef m_VolumeRef = null;

   public int getCapacityOperator() {
      return m_CapacityOperator;
   }

   public long getFreeExtentCapacity() {
      return m_FreeExtentCapacity;
   }

   public RAIDLevel getRaidLevel() {
      return m_RaidLevel;
   }

   public String getUserLabel() {
      return m_UserLabel;
   }

   public long getVolumeCapacity() {
      return m_VolumeCapacity;
   }

   public SYMbolRef getVolumeRef() {
      return m_VolumeRef;
   }

   public void setCapacityOperator(int capacityOperator) {
      m_CapacityOperator = capacityOperator;
   }

   public void setFreeExtentCapacity(long freeExtentCapacity) {
      m_FreeExtentCapacity = freeExtentCapacity;
   }

   public void setRaidLevel(RAIDLevel raidLevel) {
      m_RaidLevel = raidLevel;
   }

   public void setUserLabel(String userLabel) {
      m_UserLabel = userLabel;
   }

   public void setVolumeCapacity(long volumeCapacity) {
      m_VolumeCapacity = volumeCapacity;
   }

   public void setVolumeRef(AbstractVolRef volumeRef) {
      m_VolumeRef = volumeRef;
   }
}
