/*
 * Looks up the script engine's message strings by key through SamResource.
 */
package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

  class Resource extends SamResource
  {
    protected Resource() {}
  
    //
    // Resource accessor
    //
    private static ResourceBundle m_Resource;
  
    public static String getString(String key)
    {
      // The bundle is loaded on the first call and kept in the static field for every later
      // lookup.
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("scriptengine/ScriptEngineStrings");
  
      return SamResource.getString(key, m_Resource);
    }
  }
