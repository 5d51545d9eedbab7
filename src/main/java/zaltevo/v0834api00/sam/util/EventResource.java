package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

/**
 * Resource for the event log viewer (the util/EventStrings bundle).
 */
public class EventResource extends SamResource
{
   private static ResourceBundle m_Resource;

   protected EventResource()
   {
   }

   public static char getChar (String key)
   {
      return SamResource.getChar (key, getBundle());
   }

   public static String getString (String key)
   {
      return SamResource.getString (key, getBundle());
   }

   /**
    * Returns the string of a key the bundle may not hold (event types,
    * categories and component types the array reports).
    * @param key the resource key
    * @return the string, or null if the bundle has no such key
    */
   public static String getStringIfPresent (String key)
   {
      if (getBundle() == null || !getBundle().containsKey (key))
      {
         return null;
      }
      return SamResource.getString (key, getBundle());
   }

   private static ResourceBundle getBundle()
   {
      if (m_Resource == null)
      {
         m_Resource = SamResource.getResourceBundle ("util/EventStrings");
      }
      return m_Resource;
   }

} /* EventResource */
