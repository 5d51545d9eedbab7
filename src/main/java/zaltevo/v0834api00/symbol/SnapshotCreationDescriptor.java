/*
 * Gathers the fields of a snapshot request: a base volume, snapshot and repository labels, the
 * repository capacity and warning threshold, extent start and size, a full-repository policy, a
 * volume candidate and a no-mapping flag. The object is filled through setters and written with
 * xdrEncode, or filled from the wire with xdrDecode. Both methods walk the fields in one fixed
 * order, which is the wire layout, so adding or moving a field means changing both methods alike.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SnapshotCreationDescriptor
 * 
 * Snapshot creation descriptor structure.
 *
 **/

public
class SnapshotCreationDescriptor
  implements XDRType, SYMbolAPIConstants
{
  /**
   * Nested XDR fields start as fresh instances so that xdrDecode can decode into them directly. A
   * setter given null makes xdrEncode or xdrDecode throw NullPointerException.
   */
  private AbstractVolRef             baseVolume      = 
    new AbstractVolRef ();
  
  private UserAssignedLabel          snapshotLabel   = 
    new UserAssignedLabel ();
  
  private UserAssignedLabel          repositoryLabel = 
    new UserAssignedLabel ();
  
  /**
   * repositoryCapacity, extentStart and extentSize go through putLong/getLong, while warnThreshold
   * goes through putInt/getInt, matching their Java types.
   */
  private long                       repositoryCapacity;
  
  private int                        warnThreshold;
  
  private long                       extentStart;
  
  private long                       extentSize;
  
  private RepositoryFullPolicy       repFullPolicy   = 
    new RepositoryFullPolicy ();
  
  private VolumeCandidate            candidate       = 
    new VolumeCandidate ();

  private boolean                    noMapping;



  public SnapshotCreationDescriptor() {
    super();
  }

  /**
   * This is a shallow copy: the primitive fields are copied by value, but the base volume, both
   * labels, the policy and the candidate are the same instances as in a_descriptor.
   */
  public SnapshotCreationDescriptor(SnapshotCreationDescriptor a_descriptor)
  {
    baseVolume         = a_descriptor.baseVolume;
    snapshotLabel      = a_descriptor.snapshotLabel;
    repositoryLabel    = a_descriptor.repositoryLabel;
    repositoryCapacity = a_descriptor.repositoryCapacity;
    warnThreshold      = a_descriptor.warnThreshold;
    extentStart        = a_descriptor.extentStart;
    extentSize         = a_descriptor.extentSize;
    repFullPolicy      = a_descriptor.repFullPolicy;
    candidate          = a_descriptor.candidate;
    noMapping          = a_descriptor.noMapping;
  }

  // Member gets

  public AbstractVolRef getBaseVolume ()
  {
    return baseVolume;
  }

  public VolumeCandidate getCandidate ()
  {
    return candidate;
  }

  public long getExtentSize ()
  {
    return extentSize;
  }

  public long getExtentStart ()
  {
    return extentStart;
  }

  public boolean getNoMapping ()
  {
    return noMapping;
  }

  public RepositoryFullPolicy getRepFullPolicy ()
  {
    return repFullPolicy;
  }

  public long getRepositoryCapacity ()
  {
    return repositoryCapacity;
  }

  public UserAssignedLabel getRepositoryLabel ()
  {
    return repositoryLabel;
  }

  public UserAssignedLabel getSnapshotLabel ()
  {
    return snapshotLabel;
  }

  public int getWarnThreshold ()
  {
    return warnThreshold;
  }
  

  // Member sets

  public void setBaseVolume ( AbstractVolRef baseVolume )
  {
    this.baseVolume = baseVolume;
  }

  public void setCandidate ( VolumeCandidate candidate )
  {
    this.candidate = candidate;
  }

  public void setExtentSize ( long extentSize )
  {
    this.extentSize = extentSize;
  }

  public void setExtentStart ( long extentStart )
  {
    this.extentStart = extentStart;
  }

  public void setNoMapping ( boolean noMapping )
  {
    this.noMapping = noMapping;
  }

  public void setRepFullPolicy ( RepositoryFullPolicy repFullPolicy )
  {
    this.repFullPolicy = repFullPolicy;
  }

  public void setRepositoryCapacity ( long repositoryCapacity )
  {
    this.repositoryCapacity = repositoryCapacity;
  }

  public void setRepositoryLabel ( UserAssignedLabel repositoryLabel )
  {
    this.repositoryLabel = repositoryLabel;
  }

  public void setSnapshotLabel ( UserAssignedLabel snapshotLabel )
  {
    this.snapshotLabel = snapshotLabel;
  }

  public void setWarnThreshold ( int warnThreshold )
  {
    this.warnThreshold = warnThreshold;
  }

  // XDR data methods

  public void xdrDecode ( XDRInputStream xdrInput )
    throws RPCError {
    // Decodes into the nested objects already held rather than creating new ones.
    baseVolume.xdrDecode      ( xdrInput );
    snapshotLabel.xdrDecode   ( xdrInput );
    repositoryLabel.xdrDecode ( xdrInput );
    repositoryCapacity        = xdrInput.getLong();
    warnThreshold             = xdrInput.getInt();
    extentStart               = xdrInput.getLong();
    extentSize                = xdrInput.getLong();
    repFullPolicy.xdrDecode   ( xdrInput );
    candidate.xdrDecode       ( xdrInput );
    // noMapping is read last, mirroring its place at the end of xdrEncode.
    noMapping                 = xdrInput.getBoolean ();
  }



  public void xdrEncode ( XDROutputStream xdrOutput )
    throws RPCError {
    // Writes the same fields in the same order that xdrDecode reads them, because XDR carries no
    // field tags and the receiver parses by position alone.
    baseVolume.xdrEncode          ( xdrOutput );
    snapshotLabel.xdrEncode       ( xdrOutput );
    repositoryLabel.xdrEncode     ( xdrOutput );
    xdrOutput.putLong             ( repositoryCapacity );
    xdrOutput.putInt              ( warnThreshold );
    xdrOutput.putLong             ( extentStart );
    xdrOutput.putLong             ( extentSize );
    repFullPolicy.xdrEncode       ( xdrOutput );
    candidate.xdrEncode           ( xdrOutput );
    xdrOutput.putBoolean          ( noMapping );
  }
}
