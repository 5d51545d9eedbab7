package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

import java.awt.Component;
import java.util.EventObject;

/**
 * An event telling what is selected in one of the array views (the logical
 * view, the physical view or the mappings view). It carries the selection
 * type and the Info object of the selected item; each getter returns the
 * selected object of its kind, or null when the selection holds none.
 */
public class SelectionEvent extends EventObject {
   // Logical and physical view selections
   public static final int SELECTION_TYPE_VOLUME = 1;
   public static final int SELECTION_TYPE_VOLUME_GROUP = 2;
   public static final int SELECTION_TYPE_DRIVES = 3;
   public static final int SELECTION_TYPE_CONTROLLER = 4;
   public static final int SELECTION_TYPE_FREE_EXTENT = 5;
   public static final int SELECTION_TYPE_UNCONFIGURED = 6;
   public static final int SELECTION_TYPE_STORAGE_ARRAY = 7;
   public static final int SELECTION_TYPE_SNAPSHOT_VOLUME = 9;
   public static final int SELECTION_TYPE_REPOSITORY_VOLUME = 10;
   public static final int SELECTION_TYPE_GHOST_VOLUME = 16;
   public static final int SELECTION_TYPE_GHOST_BASE_VOLUME = 25;
   public static final int SELECTION_TYPE_GHOST_REPOSITORY_VOLUME = 26;
   public static final int SELECTION_TYPE_SNAPSHOT_OF_GHOST_VOLUME = 27;
   public static final int SELECTION_TYPE_MIRROR_PRIMARY_VOLUME = 28;
   public static final int SELECTION_TYPE_MIRROR_SECONDARY_LOCAL_VOLUME = 29;
   public static final int SELECTION_TYPE_MIRROR_SECONDARY_REMOTE_VOLUME = 30;
   public static final int SELECTION_TYPE_MIRROR_PRIMARY_GHOST_VOLUME = 31;
   public static final int SELECTION_TYPE_MIRROR_SECONDARY_GHOST_VOLUME = 32;
   public static final int SELECTION_TYPE_MIRROR_REPOSITORY_VOLUME = 33;
   public static final int SELECTION_TYPE_MIRROR_REPOSITORY_GHOST_VOLUME = 34;
   public static final int SELECTION_TYPE_NONE = 1000;

   // Mappings view selections
   public static final int SELECTION_TYPE_UNDEFINED_MAPPINGS = 8;
   public static final int SELECTION_TYPE_HOST_GROUP = 11;
   public static final int SELECTION_TYPE_HOST = 12;
   public static final int SELECTION_TYPE_DEFAULT_GROUP = 13;
   public static final int SELECTION_TYPE_HOST_PORT = 14;
   public static final int SELECTION_TYPE_MAPPING = 15;
   public static final int SELECTION_TYPE_MAPPED_VOLUME = 17;
   public static final int SELECTION_TYPE_MAPPED_ACCESS_VOLUME = 18;
   public static final int SELECTION_TYPE_MAPPED_SNAPSHOT_VOLUME = 19;
   public static final int SELECTION_TYPE_MAPPINGS_ROOT = 20;

   private final int m_SelectionType;
   private final Object m_Selection;

   /**
    * A selection of the given type without an object.
    */
   public SelectionEvent(Component source, int selectionType) {
      this(source, selectionType, null, 0);
   }

   /**
    * A selection of the given type without an object, made in the given view
    * (the logical view passes 101).
    */
   public SelectionEvent(Component source, int selectionType, int view) {
      this(source, selectionType, null, view);
   }

   /**
    * A selected volume.
    */
   public SelectionEvent(Component source, VolumeInfo volume) {
      this(source, SELECTION_TYPE_VOLUME, volume, 0);
   }

   /**
    * A selected volume group.
    */
   public SelectionEvent(Component source, VolumeGroupInfo volumeGroup) {
      this(source, SELECTION_TYPE_VOLUME_GROUP, volumeGroup, 0);
   }

   /**
    * A selected free extent.
    */
   public SelectionEvent(Component source, FreeExtentInfo freeExtent) {
      this(source, SELECTION_TYPE_FREE_EXTENT, freeExtent, 0);
   }

   /**
    * One or more selected drives.
    */
   public SelectionEvent(Component source, DriveInfo[] drives) {
      this(source, SELECTION_TYPE_DRIVES, drives, 0);
   }

   /**
    * A selected controller.
    */
   public SelectionEvent(Component source, ControllerInfo controller) {
      this(source, SELECTION_TYPE_CONTROLLER, controller, 0);
   }

   /**
    * A selection of the given type holding the given Info object (a ghost
    * volume, or a host group, host, host port, mapping or mapped object of
    * the mappings view).
    */
   public SelectionEvent(Component source, int selectionType, Object selection) {
      this(source, selectionType, selection, 0);
   }

   /**
    * A selection of the given type holding the given Info object, made in the
    * given view (the logical view passes 101).
    */
   public SelectionEvent(Component source, int selectionType, Object selection, int view) {
      super(source);
      m_SelectionType = selectionType;
      m_Selection = selection;
   }

   public int getSelectionType() {
      return m_SelectionType;
   }

   /**
    * Returns the selected volume; for a mirror, its local base volume.
    */
   public VolumeInfo getVolume() {
      if (m_Selection instanceof VolumeInfo) {
         return (VolumeInfo)m_Selection;
      }
      if (m_Selection instanceof MirrorProxyVolumeInfo) {
         Object base = ((MirrorProxyVolumeInfo)m_Selection).getBaseVolumeInfo();
         if (base instanceof VolumeInfo) {
            return (VolumeInfo)base;
         }
      }
      return null;
   }

   public VolumeGroupInfo getVolumeGroup() {
      return (m_Selection instanceof VolumeGroupInfo) ? (VolumeGroupInfo)m_Selection : null;
   }

   public FreeExtentInfo getFreeExtent() {
      return (m_Selection instanceof FreeExtentInfo) ? (FreeExtentInfo)m_Selection : null;
   }

   public DriveInfo[] getDrives() {
      return (m_Selection instanceof DriveInfo[]) ? (DriveInfo[])m_Selection : null;
   }

   public ControllerInfo getController() {
      return (m_Selection instanceof ControllerInfo) ? (ControllerInfo)m_Selection : null;
   }

   public SnapshotVolumeInfo getSnapshot() {
      return (m_Selection instanceof SnapshotVolumeInfo) ? (SnapshotVolumeInfo)m_Selection : null;
   }

   public GhostVolumeInfo getGhostVolume() {
      return (m_Selection instanceof GhostVolumeInfo) ? (GhostVolumeInfo)m_Selection : null;
   }

   public MirrorProxyVolumeInfo getMirrorProxyVolumeInfo() {
      return (m_Selection instanceof MirrorProxyVolumeInfo) ? (MirrorProxyVolumeInfo)m_Selection : null;
   }

   public ClusterInfo getHostGroup() {
      return (m_Selection instanceof ClusterInfo) ? (ClusterInfo)m_Selection : null;
   }

   public HostInfo getHost() {
      return (m_Selection instanceof HostInfo) ? (HostInfo)m_Selection : null;
   }

   public HostPortInfo getHostPort() {
      return (m_Selection instanceof HostPortInfo) ? (HostPortInfo)m_Selection : null;
   }

   public LunMappingInfo getMapping() {
      return (m_Selection instanceof LunMappingInfo) ? (LunMappingInfo)m_Selection : null;
   }

   public AccessVolumeInfo getAccessVolume() {
      return (m_Selection instanceof AccessVolumeInfo) ? (AccessVolumeInfo)m_Selection : null;
   }
}
