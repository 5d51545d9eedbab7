/*
 * Serves characters, icons and strings from the main/MainStrings bundle, which is loaded through
 * SamResource on the first call of any accessor and kept in a static field for every later call;
 * each accessor passes its key and that bundle to the matching SamResource method.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

  public class Resource extends SamResource
  {
    protected Resource() {}
  
    //
    // Resource accessor
    //
    private static ResourceBundle m_Resource;
  
    public static char getChar(String key)
    {
      // Each accessor repeats this null check, so whichever one is called first loads the bundle.
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("main/MainStrings");
  
      return SamResource.getChar(key, m_Resource);
    }
  
    public static Icon getIcon(Class cClass, String key)
    {
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("main/MainStrings");
  
      return SamResource.getIcon(cClass, key, m_Resource);
    }
  
    public static String getString(String key)
    {
      if (m_Resource == null)
        m_Resource = SamResource.getResourceBundle("main/MainStrings");
  
      return SamResource.getString(key, m_Resource);
    }
  }
