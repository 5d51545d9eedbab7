/*
 * Callback interface that receives each ResetCntrlEvent through resetUpdated.
 */
package zaltevo.v0834api00.sam.jal;

public interface ResetCntrlEventListener
{
  public void resetUpdated(ResetCntrlEvent rceEvent);
}
