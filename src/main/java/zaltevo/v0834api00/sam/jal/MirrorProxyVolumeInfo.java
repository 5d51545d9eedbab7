/*
 * Wraps a mirror proxy volume record as a graph node whose constructor turns four ref tokens into
 * references: its own, plus ones for the base volume, current manager and remote volume.
 * swizzleReferences looks each of the three up in an ObjectGraph and swizzles each object it finds
 * in turn. It also stamps the base volume with a type chosen from the local role. Until that call
 * succeeds, the three object getters return null.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

public class MirrorProxyVolumeInfo extends MirrorProxyVolume
                                   implements ManagementObjectVersion
{
  private ManagementObjectReference       m_Ref;
  private ManagementObjectReference       m_BaseVolRef;
  private ManagementObjectReference       m_CurrentManagerRef;
  private ManagementObjectReference       m_RemoteVolumeRef;
  /**
   * Typed Object because the resolved base volume may be a VolumeInfo, a GhostVolumeInfo or any
   * other graph entry; null until resolved.
   */
  private Object                          m_BaseVolume;
  private ControllerInfo                  m_CurManager;
  private RemoteVolumeInfo                m_RemoteVolume;
  
  public MirrorProxyVolumeInfo (MirrorProxyVolume mirrorProxyVolume)
  {
    super(mirrorProxyVolume);

    m_Ref               = new ManagementObjectReference(mirrorProxyVolume.getMirrorProxyRef().getRefToken());
    m_BaseVolRef        = new ManagementObjectReference(mirrorProxyVolume.getBaseVolume().getRefToken());
    m_CurrentManagerRef = new ManagementObjectReference(mirrorProxyVolume.getCurrentManager().getRefToken());
    m_RemoteVolumeRef   = new ManagementObjectReference(mirrorProxyVolume.getRemoteVolRef().getRefToken());
  }

  public Object getBaseVolumeInfo ()
  {
    return m_BaseVolume;
  }

  public ControllerInfo getCurManager ()
  {
    return m_CurManager;
  }

  public ManagementObjectReference getReference ()
  {
    return m_Ref;
  }
  
  /**
   * Needs m_RemoteVolume resolved; before swizzling, or when the remote reference was missing from
   * the graph, this and the other remote getters throw NullPointerException.
   */
  public byte[] getRemoteNodeWWN ()
  {
    return m_RemoteVolume.getRemoteNodeWWN();
  }

  public byte[] getRemoteSAID ()
  {
    return m_RemoteVolume.getRemoteArrayId().getWorldWideName();
  }
  
  public String getRemoteUserLabel()
  {
    return UnicodeTranslator.getString(m_RemoteVolume.getRemoteVolUserLabel().getValue());
  }

  public byte[] getRemoteVolWWN ()
  {
    return m_RemoteVolume.getRemoteVolWWN();
  }

  public RemoteVolumeInfo getRemoteVolumeInfo ()
  {
    return m_RemoteVolume;
  }

  public boolean isRoot ()
  {
    return false;
  }

  public void swizzleReferences (ObjectGraph objGraph)
  {
    int                     volType;

    // Has this object been swizzled?
    if (m_BaseVolume != null) {
      return;
    }
    // A null base reference ends the swizzle here, so the manager and remote volume stay
    // unresolved too.
    if (m_BaseVolRef.isNull() == true) {
      return;
    }
    // set the volume type based on the local role of the volume
    volType = 4;
    switch (getLocalRole().getValue()) {
      case 0:
        volType = 4;
        break;
      case 1:
        volType = 5;
        break;
    }
    // If the graph has no entry for the base volume, m_BaseVolume stays null, so the guard above
    // lets a later call redo every resolution.
    m_BaseVolume = objGraph.resolveReference(m_BaseVolRef);
    if (m_BaseVolume != null) {
      ((ManagementObjectVersion)m_BaseVolume).swizzleReferences(objGraph);
      // Set the volume type.
      if (m_BaseVolume != null) {
        if (m_BaseVolume instanceof VolumeInfo) {
          ((VolumeInfo)m_BaseVolume).setVolumeType(volType);
        } else if (m_BaseVolume instanceof GhostVolumeInfo) {
          ((GhostVolumeInfo)m_BaseVolume).setVolumeType(volType);
        }
      }
    } else {
      Trace.println(0, new String("**** MirrorProxyVolumeInfo: ref "+ Trace.bytesToString(m_Ref.getRawRef()) + " contains bad AbstractVolumeRef " + Trace.bytesToString(m_BaseVolRef.getRawRef())));
    }
    // Throws ClassCastException if the graph holds a non-ControllerInfo under this reference; a
    // missing entry only logs a trace line.
    m_CurManager = (ControllerInfo)objGraph.resolveReference(m_CurrentManagerRef);
    if (m_CurManager != null) {
      m_CurManager.swizzleReferences(objGraph);
    } else {
      Trace.println(0, new String("**** MirrorProxyVolumeInfo: ref "+ Trace.bytesToString(m_Ref.getRawRef()) + " contains bad ControllerRef " + Trace.bytesToString(m_CurrentManagerRef.getRawRef())));
    }
    m_RemoteVolume = (RemoteVolumeInfo)objGraph.resolveReference(m_RemoteVolumeRef);
    if (m_RemoteVolume != null) {
      m_RemoteVolume.swizzleReferences(objGraph);
    } else {
      Trace.println(0, new String("**** MirrorProxyVolumeInfo: ref "+ Trace.bytesToString(m_Ref.getRawRef()) + " contains bad RemoteVolumeRef " + Trace.bytesToString(m_RemoteVolumeRef.getRawRef())));
    }
  }

  public String toString ()
  {
    return new String("MirrorProxyVolumeInfo | "+m_Ref+" | volume="+m_BaseVolRef);
  }
}
