/*
 * Declares a single method for comparing two objects as an int.
 */
package zaltevo.v0834api00.sam.mapping;

public interface CompareInterface
{
   public int compareObjects(Object obj0, Object obj1);
}
