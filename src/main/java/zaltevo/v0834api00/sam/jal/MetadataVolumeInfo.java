/*
 * Wraps a MetadataVolume as a graph node that holds references to itself and to its associated
 * volume, then links them through an ObjectGraph. swizzleReferences resolves the associated volume
 * once, caches it, swizzles it in turn and sets its volume type. For a VolumeInfo it also resolves
 * the preferred manager and, if that is a ControllerInfo, uses the manager's slot to build the
 * volume's label. Until then, getAssociatedVolumeInfo returns null and getPreferredManagerSlot
 * returns -1.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.symbol.MetadataVolume;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.text.MessageFormat;

public class MetadataVolumeInfo extends MetadataVolume
                                implements ManagementObjectVersion
{
  private ManagementObjectReference m_Ref;
  private ManagementObjectReference m_AssociatedVolRef;
  private Object m_AssociatedVolumeInfo;
  /**
   * -1 means no slot is known; the slot is set only when the preferred manager resolves to a
   * ControllerInfo.
   */
  private int m_PreferredManagerSlot = -1;
    
  public MetadataVolumeInfo (MetadataVolume metadatVol)
  {
    super(metadatVol);
    // The tokens are wrapped here so that swizzleReferences can resolve them against an
    // ObjectGraph later.
    m_Ref  = new ManagementObjectReference(metadatVol.getMetadataVolRef().getRefToken());
    m_AssociatedVolRef  = new ManagementObjectReference(metadatVol.getAssociatedVolume().getRefToken());
  }

  public Object getAssociatedVolumeInfo ()
  {
    return m_AssociatedVolumeInfo;
  }

  public int getPreferredManagerSlot ()
  {
    return m_PreferredManagerSlot;
  }
  
  public ManagementObjectReference getReference ()
  {
    return m_Ref;
  }
  
  public boolean isRoot ()
  {
    // As an instance a metadata volume will never be a root
    return false;
  }

  public void swizzleReferences (ObjectGraph objGraph)
  {
    ControllerInfo cntl;
    ManagementObjectReference pfmRef;
    UserAssignedLabel label;
    ManagementObjectVersion possiblePFM = null;
    Object mObject = null;
    Object args[];

    // Already swizzled?
    if (m_AssociatedVolumeInfo != null) {
      return;
    }
    // Is there actually a volume for this Metadata volume?
    if (m_AssociatedVolRef.isNull() == true) {
      return;
    }
    mObject = objGraph.resolveReference(m_AssociatedVolRef);
    // The result is cached before its type is checked, so an unrecognised type still counts as
    // swizzled and later calls return early. A null result leaves the field null, so a later call
    // tries again.
    m_AssociatedVolumeInfo = mObject;
    if (mObject != null) {
      // Only VolumeInfo and GhostVolumeInfo objects are handled here;
      // swizzle references to this volume and mark it as a metadata volume.
      if (mObject instanceof VolumeInfo) {
        ((VolumeInfo)mObject).swizzleReferences(objGraph);
        ((VolumeInfo)mObject).setVolumeType(3);
        // Update the name of the Volume as appropriate. This requires
        // resolving the reference for the preferred Manager and determining
        // its slot.
        label = new UserAssignedLabel();
        args = new Object[1];
        // For example, a controller in slot 2 sets the slot field to 2 and the label to the
        // resource pattern formatted with 2. Any other result leaves both unchanged.
        pfmRef = new ManagementObjectReference(getPreferredManager().getRefToken());
        possiblePFM = objGraph.resolveReference(pfmRef);
        if ((possiblePFM != null) && 
            (possiblePFM instanceof ControllerInfo)) {
          cntl =  (ControllerInfo)possiblePFM;
          m_PreferredManagerSlot = cntl.getLocationInfo().getSlot();
          args[0] = new Integer(m_PreferredManagerSlot);
          label.setValue(UnicodeTranslator.getBytes(MessageFormat.format(SamResource.getString("MIRROR_REPOSITORY_VOLUME_LABEL"), args)));
          ((VolumeInfo)mObject).setLabel(label);
        }
      } else if (mObject instanceof GhostVolumeInfo) {
        ((GhostVolumeInfo)mObject).swizzleReferences(objGraph);
        ((GhostVolumeInfo)mObject).setVolumeType(3);
      } else {
        return;
      }
    } else {
      // Both raw references are logged so the unresolved volume can be traced to this metadata
      // volume.
      Trace.println(0, new String("**** MetadataVolumeInfo: ref "+ Trace.bytesToString(m_Ref.getRawRef()) + " contains bad LegacyVolumeRef " + Trace.bytesToString(m_AssociatedVolRef.getRawRef())));
    }
  }
  
  public String toString ()
  {
    // Prints references rather than resolved objects, so it works before swizzling.
    return new String("MetadataVolumeInfo | "+m_Ref+" | volume="+m_AssociatedVolRef);
  }
}
