/*
 * Loads the performance monitor's string bundle on the first getChar or getString call, then
 * passes each lookup to SamResource with that bundle.
 */
package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

  class Resource extends SamResource
  {
    /**
     * Callers use only the static accessors.
     */
    protected Resource() {}
  
    //
    // Resource accessor
    //
    private static ResourceBundle m_Resource;
  
    public static char getChar(String key)
    {
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("performancemonitor/PerformanceMonitorStrings");
  
      return SamResource.getChar(key, m_Resource);
    }
  
    public static String getString(String key)
    {
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("performancemonitor/PerformanceMonitorStrings");
  
      return SamResource.getString(key, m_Resource);
    }
  }
