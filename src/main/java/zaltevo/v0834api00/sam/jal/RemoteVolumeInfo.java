/*
 * Wraps a remote volume record as a graph node keyed by a reference built from its remote volume
 * ref token.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.RemoteVolume;

public class RemoteVolumeInfo extends RemoteVolume
                              implements ManagementObjectVersion
{
  private ManagementObjectReference m_Ref;

  public RemoteVolumeInfo (RemoteVolume remoteVolume)
  {
    super(remoteVolume);

    m_Ref = new ManagementObjectReference(remoteVolume.getRemoteVolRef().getRefToken());
  }
  
  public ManagementObjectReference getReference ()
  {
    return m_Ref;
  }

  public boolean isRoot ()
  {
    return false;
  }

  /**
   * Holds no outgoing references, so swizzling it, as MirrorProxyVolumeInfo does, changes nothing.
   */
  public void swizzleReferences (ObjectGraph objGraph)
  {
  }

  public String toString ()
  {
    return new String("RemoteVolumeInfo | "+m_Ref);
  }
}
