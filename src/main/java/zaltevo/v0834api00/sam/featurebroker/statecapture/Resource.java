package zaltevo.v0834api00.sam.featurebroker.statecapture;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class provides a way to retrieve constants and images from
 * the resource bundle used by and only by the state capture feature's
 * source files.
 */
public class Resource extends SamResource
{
    private static ResourceBundle m_Resource = null;
    private static final String LOCATION =
        "featurebroker/statecapture/StateCaptureStrings";

    /**
     * Constructor.
     */
    protected Resource()
    { }

    /**
     * char for resource key.
     * @param theKey the key
     */
     public static char getChar(String theKey)
     {
         if(m_Resource == null)
         {
             m_Resource = SamResource.getResourceBundle(LOCATION);
         }
         return SamResource.getChar(theKey, m_Resource);
     }

    /**
     * Icon for resource.
     * @param theBaseName the class to base graphics location
     * @param theKey the key
     */
     public static Icon getIcon(Class theBaseName, String theKey)
     {
         if(m_Resource == null)
         {
             m_Resource = SamResource.getResourceBundle(LOCATION);
         }
         return SamResource.getIcon(theBaseName, theKey, m_Resource);
     }

    /**
     * String for resource key.
     * @param theKey the key
     */
     public static String getString(String theKey)
     {
         if(m_Resource == null)
         {
             m_Resource = SamResource.getResourceBundle(LOCATION);
         }
         return SamResource.getString(theKey, m_Resource);
     }
}
