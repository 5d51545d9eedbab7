/*
 * Shared cache mapping each ManagementObjectReference to the object whose getReference returned
 * it; the Info classes resolve their references through resolveReference while swizzling.
 */
package zaltevo.v0834api00.sam.jal;

import java.util.Hashtable;

public class ObjectGraph
{
  private Hashtable m_ObjectCache;
  
  public ObjectGraph ()
  {
    m_ObjectCache = new Hashtable();
  }
  
  public synchronized void clear ()
  {
    m_ObjectCache.clear();
  }
  
  public synchronized void deleteManagementObject (ManagementObjectReference objRef)
  {
    m_ObjectCache.remove(objRef);
  }
  
  public synchronized ManagementObjectVersion resolveReference (ManagementObjectReference objRef)
  {
    return((ManagementObjectVersion)m_ObjectCache.get(objRef));
  }
  
  public int size ()
  {
    return(m_ObjectCache.size());
  }
  
  public synchronized void updateManagementObject (ManagementObjectVersion managementObject)
  {
    // Replaces any earlier object stored under the same reference.
    m_ObjectCache.put(managementObject.getReference(), managementObject);
  }
}
