/*
 * Swing tree node for the logical view that pairs a DefaultMutableTreeNode user object with an
 * integer node type and an info object whose class depends on that type. Callers create a node and
 * then set its type and info object. The type stays 0, NODE_ROOT, until setType is called. equals
 * decides whether two nodes stand for the same item, and isDifferent decides whether a matching
 * node's shown state has changed. update copies the info and user objects from a node of the same
 * type, so a refresh can match old and new nodes and then carry the new data over.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of the logical view, carrying a node type and the associated info object.
 */
public class LogicalViewTreeNode extends DefaultMutableTreeNode
{
   // Types of nodes
   public static final int  NODE_ROOT                          = 0;
   public static final int  NODE_VOLUME                        = 1;
   public static final int  NODE_VOLUME_GROUP                  = 2;
   public static final int  NODE_FREE_EXTENT                   = 3;
   public static final int  NODE_UNCONFIGURED                  = 4;
   public static final int  NODE_SNAPSHOT                      = 5;
   public static final int  NODE_REPOSITORY                    = 6;
   public static final int  NODE_GHOST_VOLUME                  = 7;
   public static final int  NODE_GHOST_VOLUME_GROUP            = 8;
   public static final int  NODE_BASE_GHOST_VOLUME             = 9;
   public static final int  NODE_REPOSITORY_GHOST_VOLUME       = 10;
   public static final int  NODE_SNAPSHOT_GHOST_VOLUME         = 11;

   public static final int  NODE_MIRROR_PRIMARY_VOLUME               = 12;
   public static final int  NODE_MIRROR_SECONDARY_LOCAL_VOLUME       = 13;
   public static final int  NODE_MIRROR_SECONDARY_REMOTE_VOLUME      = 14;
   public static final int  NODE_MIRROR_PRIMARY_GHOST_VOLUME         = 15;
   public static final int  NODE_MIRROR_SECONDARY_GHOST_VOLUME       = 16;
   public static final int  NODE_MIRROR_REPOSITORY_VOLUME             = 17;
   public static final int  NODE_MIRROR_REPOSITORY_GHOST_VOLUME       = 18;


   // Node state
   protected int                       m_NodeType;
   /**
    * equals and isDifferent cast this object to VolumeInfo, VolumeGroupInfo, FreeExtentInfo,
    * SnapshotVolumeInfo or GhostVolumeInfo according to m_NodeType, so its class must fit the type
    * or a ClassCastException follows.
    */
   protected Object                     m_InfoObject = null;
   /**
    * Nodes start active and unassociated until setActive or setAssociated is called.
    */
   protected boolean                       m_ActiveNode = true;
   protected boolean                       m_IsAssociated = false;

   /**
    * Creates a node holding the given user object.
    */
   public LogicalViewTreeNode( Object userObject )
   {
      // The implicit superclass constructor runs first; these lines then set the inherited fields
      // so the node has no parent, accepts children and holds the given user object.
      parent = null;
      allowsChildren = true;
      this.userObject = userObject;
   }

   /**
    * equals
    * return true if this node refers to the same item as the given node
    * @param obj LogicalViewTreeNode
    * @return boolean
    */
   public boolean equals (LogicalViewTreeNode obj)
   {
      boolean rt = false;
      boolean tempPass0 = false;
      boolean tempPass1 = false;

      // Nodes of different types never match, so the casts below only run when both info objects
      // belong to the same type.
      if(this.m_NodeType != obj.getType())
         return false;

      switch (obj.getType())
      {
      // Volumes and repositories match only when both reference and sector offset agree; for
      // example, the same reference with offsets 0 and 2048 gives false.
      case LogicalViewTreeNode.NODE_VOLUME:
      case LogicalViewTreeNode.NODE_REPOSITORY:
         tempPass0 = ( (VolumeInfo)m_InfoObject ).getReference().equals( ( (VolumeInfo)obj.getInfoObject() ).getReference() );
         tempPass1 = ( (VolumeInfo)m_InfoObject ).getSectorOffset() == ( (VolumeInfo)obj.getInfoObject() ).getSectorOffset();
         if ( tempPass0 && tempPass1 )
            rt = true;
         break;
      case LogicalViewTreeNode.NODE_VOLUME_GROUP:
         rt = ((VolumeGroupInfo)m_InfoObject).getReference().equals(((VolumeGroupInfo)obj.getInfoObject()).getReference());
         break;
      case LogicalViewTreeNode.NODE_FREE_EXTENT:
         tempPass0 = ( (FreeExtentInfo)m_InfoObject ).getReference().equals( ( (FreeExtentInfo)obj.getInfoObject() ).getReference() );
         tempPass1 = ( (FreeExtentInfo)m_InfoObject ).getSectorOffset() == ( (FreeExtentInfo)obj.getInfoObject() ).getSectorOffset();
         if ( tempPass0 && tempPass1 )
            rt = true;
         break;
      case LogicalViewTreeNode.NODE_SNAPSHOT:
      case LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME:
         rt = ((SnapshotVolumeInfo)m_InfoObject).getReference().equals(((SnapshotVolumeInfo)obj.getInfoObject()).getReference());
         break;
      case LogicalViewTreeNode.NODE_GHOST_VOLUME:
      case LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME:
      case LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME:
         rt = ((GhostVolumeInfo)m_InfoObject).getReference().equals(((GhostVolumeInfo)obj.getInfoObject()).getReference());
         break;
      // Unconfigured nodes and ghost volume group nodes always match another node of the same
      // type, whatever their info objects hold.
      case LogicalViewTreeNode.NODE_UNCONFIGURED:
         rt = true;
         break;
      case LogicalViewTreeNode.NODE_GHOST_VOLUME_GROUP:
         rt = true;
         break;
      // Root, mirror and any other types compare the string forms of the user objects, so both
      // user objects must be non-null here.
      default:
         rt = userObject.toString().equals(obj.getUserObject().toString());
         break;
      }

      return rt;
   }

   /**
    * getInfoObject
    * @return Object
    */
   public Object getInfoObject()
   {
      return m_InfoObject;
   }

   /**
    * getType
    * @return int
    */
   public int getType()
   {
      return m_NodeType;
   }

   /**
    * isActive
    * @return boolean
    */
   public boolean isActive()
   {
      return m_ActiveNode;
   }


   public boolean isAssociated()
   {
      return m_IsAssociated;
   }


   /**
    * isDifferent
    * @param obj LogicalViewTreeNode
    * @return boolean
    */
   public boolean isDifferent( LogicalViewTreeNode obj )
   {
      // A changed display string counts as different at once; this check is skipped if either user
      // object is null.
      if ( userObject != null && obj.userObject != null )
         if ( !userObject.toString().equals( obj.userObject.toString() ) )
            return true;

      VolumeInfo newVol;
      // The switch is on the other node's type and casts this node's info object to the same
      // class, so both nodes must share a type.
      switch ( obj.getType() )
      {
         case LogicalViewTreeNode.NODE_VOLUME:
         case LogicalViewTreeNode.NODE_REPOSITORY:
            newVol = (VolumeInfo)obj.getInfoObject();
            // For volumes and repositories only the offline flag, the action value and the status
            // value decide; equal values in all three mean unchanged.
            if ( ((VolumeInfo) m_InfoObject).getOffline() == newVol.getOffline() && ( (VolumeInfo)m_InfoObject ).getAction().getValue() == newVol.getAction().getValue() &&
                 ( (VolumeInfo)m_InfoObject ).getStatus().getValue() == newVol.getStatus().getValue() )
            {
               return false;
            }
            return true;
         case LogicalViewTreeNode.NODE_VOLUME_GROUP:
         case LogicalViewTreeNode.NODE_FREE_EXTENT:
         case LogicalViewTreeNode.NODE_UNCONFIGURED:
         case LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME:
         case LogicalViewTreeNode.NODE_GHOST_VOLUME:
         case LogicalViewTreeNode.NODE_GHOST_VOLUME_GROUP:
         case LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME:
         case LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME:
         // Every other type, including the root and the mirror types, is always reported as
         // different once the strings match.
         default:
            return true;

         case LogicalViewTreeNode.NODE_SNAPSHOT:
            SnapshotVolumeInfo oldInfo = (SnapshotVolumeInfo)m_InfoObject;
            SnapshotVolumeInfo newInfo = (SnapshotVolumeInfo)obj.getInfoObject();

            // Snapshots compare only action and status values; no offline flag is read.
            if ( oldInfo.getAction().getValue() == newInfo.getAction().getValue() &&
                 oldInfo.getStatus().getValue() == newInfo.getStatus().getValue()
              )
               return false;
            else
               return true;
      }
   }

   /**
    * setActive
    * @param active boolean
    */
   public void setActive( boolean active )
   {
      m_ActiveNode = active;
   }

   public void setAssociated( boolean a )
   {
      m_IsAssociated = a;
   }

   /**
    * setInfoObject
    * @param obj Object
    */
   public void setInfoObject( Object obj )
   {
      m_InfoObject = obj;
   }

   /**
    * setType
    * @param type int
    */
   public void setType( int type )
   {
      m_NodeType = type;
   }

   /**
    * update
    * when the passed in node is of a different type, do nothing.
    * Else take over its info object and user object.
    * @param obj LogicalViewTreeNode
    */
   public void update( LogicalViewTreeNode obj )
   {
      // A node of another type is ignored, so an info object of an unexpected class never lands
      // here.
      if ( m_NodeType != obj.getType() )
         return;
      // The info object reference is assigned directly, so afterward this node and obj point to
      // the same object.
      m_InfoObject = obj.getInfoObject();
      userObject = obj.userObject;
   }

}
