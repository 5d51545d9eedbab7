package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**Resource for the Read Link Status package
 */
class Resource extends SamResource
{
    private static ResourceBundle m_Resource;
    
    protected Resource()
    {        
    }
    
    /**Get a character from the rlsdata/rlsStrings resource bundle
     * @param key the resource key
     * @return the char value
     */
    public static char getChar(String key)
    {
        char value = 0;
        if(m_Resource==null)
            m_Resource = SamResource.getResourceBundle(
            "rlsdata/rlsStrings");
        value = SamResource.getChar(key,m_Resource);
        return value;
    }
    
    /**Get an icon from the rlsdata/rlsStrings resource bundle
     * @param cls the class used to locate the icon
     * @param key the resource key
     * @return The icon found
     */
    public static Icon getIcon(Class cls, String key)
    {
        Icon icon;
        if(m_Resource==null)
            m_Resource = SamResource.getResourceBundle(
            "rlsdata/rlsStrings");
        icon = SamResource.getIcon(cls,key, m_Resource);
        return icon;
    }
    
    /**Get a string from the rlsdata/rlsStrings resource bundle
     * @param key the resource key
     * @return the string
     */
    public static String getString(String key)
    {
        String value;
        if(m_Resource==null)
            m_Resource = SamResource.getResourceBundle(
            "rlsdata/rlsStrings");
        
        value = SamResource.getString(key,m_Resource);
        return value;
    }
}
