/*
 * Carries a repository volume reference, a snapshot reference and a repository-full flag as one
 * XDR record. The three are serialized in that order, and xdrDecode reads exactly what xdrEncode
 * writes.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SnapshotFailure
 * 
 * Encapsulates a subset of the information about a snapshot volume.
 *
 **/

public
class SnapshotFailure
  implements XDRType, SYMbolAPIConstants
{
  /**
   * Both references start as fresh instances so that xdrDecode can decode into them. Replacing one
   * with null through a setter makes xdrEncode and xdrDecode throw NullPointerException.
   */
  private LegacyVolRef        repositoryVolume = 
    new LegacyVolRef ();

  private SnapshotRef         snapshotVolume   = 
    new SnapshotRef ();

  private boolean             repositoryFull;

  public SnapshotFailure() {
    super();
  }

  /**
   * This is a shallow copy: both volume references become the same instances as in a_failure, and
   * only repositoryFull is copied by value.
   */
  public SnapshotFailure( SnapshotFailure a_failure )
  {
    repositoryVolume = a_failure.repositoryVolume;
    snapshotVolume   = a_failure.snapshotVolume;
    repositoryFull   = a_failure.repositoryFull;
  }

  // Member gets

  public boolean getRepositoryFull()
  {
    return repositoryFull;
  }

  public LegacyVolRef getRepositoryVolume()
  {
    return repositoryVolume;
  }

  public SnapshotRef getSnapshotVolume()
  {
    return snapshotVolume;
  }

  // Member sets

  public void setRepositoryFull( boolean a_repositoryFull )
  {
    repositoryFull = a_repositoryFull;
  }

  public void setRepositoryVolume( LegacyVolRef a_repositoryVolume )
  {
    repositoryVolume = a_repositoryVolume;
  }

  public void setSnapshotVolume( SnapshotRef a_snapshotVolume )
  {
    snapshotVolume = a_snapshotVolume;
  }

  // XDR data methods

  public void xdrDecode ( XDRInputStream xdrInput )
    throws RPCError {
    repositoryVolume.xdrDecode  ( xdrInput );
    snapshotVolume.xdrDecode    ( xdrInput );
    // The boolean comes last, after both nested references, matching the write order in xdrEncode.
    repositoryFull              = xdrInput.getBoolean ();
  }

  public void xdrEncode ( XDROutputStream xdrOutput )
    throws RPCError {
    repositoryVolume.xdrEncode    ( xdrOutput );
    snapshotVolume.xdrEncode      ( xdrOutput );
    xdrOutput.putBoolean          ( repositoryFull );
  }
}
