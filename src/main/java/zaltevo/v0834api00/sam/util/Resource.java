/*
 * Loads the "util/UtilStrings" bundle through SamResource on the first call to any of the three
 * getters and keeps it in a shared static field; each getter then passes the key and that bundle
 * to the matching SamResource lookup for a character, icon or string.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource
{
   protected Resource()
   {
   }

   public static char getChar (String key)
   {
      if (m_Resource == null)
      {
         m_Resource = SamResource.getResourceBundle ("util/UtilStrings");
      }
      return SamResource.getChar (key, m_Resource);
   }

   public static Icon getIcon   (Class cls, String key)
   {
      if (m_Resource == null)
      {
         m_Resource = SamResource.getResourceBundle("util/UtilStrings");
      }
      return SamResource.getIcon (cls, key, m_Resource);
   }

   public static String getString (String key)
   {
      if (m_Resource == null)
      {
         m_Resource = SamResource.getResourceBundle ("util/UtilStrings");
      }
      return SamResource.getString (key, m_Resource);
   }

   /**
    * Stays null until a getter first runs, and all three getters then reuse it.
    */
   private static ResourceBundle m_Resource;

} /* Resource */
