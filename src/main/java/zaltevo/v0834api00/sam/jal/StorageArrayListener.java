/*
 * A callback that receives StorageArrayEvent objects through notify.
 */
package zaltevo.v0834api00.sam.jal;

public interface StorageArrayListener 
{
	public void notify(StorageArrayEvent event);
}
