package zaltevo.v0834api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.WorkaroundImageIcon;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Resource extends SamResource
{
	private static String			RESOURCE_FILE	= "configuration/ConfigStrings";
	private static String			IMAGE_DIR		= "images/";
	private static ResourceBundle	m_Resource;

	protected Resource()
	{
		// disallow instantiation only allow use of static methods
	}

	/**
	 * Create a capacity string given a capacity
	 * 
	 * @param capacity -
	 *            the capacity numeric
	 */
	public static String createCapacityString(float capacity)
	{
		final String GIGA_BYTES = "GIGA_BYTES";

		capacity /= 1.0737418E09F;

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumIntegerDigits(10);
		nf.setMinimumIntegerDigits(1);

		StringBuffer buf = new StringBuffer(nf.format(capacity));

		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_FILE);

		buf.append(getString(GIGA_BYTES, m_Resource));
		return buf.toString();
	} // createCapacityString(float)

	/**
	 * getChar - returns an char associated with the passed key.
	 * 
	 * @param key -
	 *            resource entry key
	 */
	public static char getChar(String key)
	{
		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_FILE);
		return getChar(key, m_Resource);
	} // getChar(String)

	/**
	 * getIcon - locates the image specified by key in the message bundle and returns an ImageIcon reference to the image
	 * in that specified file
	 * 
	 * @param componentClass -
	 *            class of the component using the icon
	 * @param key -
	 *            resource entry key
	 */
	public static Icon getIcon(Class componentClass, String key)
	{
		WorkaroundImageIcon myImageIcon = null;

		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_FILE);

		String fileName = getString(key, m_Resource);

		// if the file exists, get the icon
		if (fileName.length() > 0)
		{
			URL imgURL = componentClass.getResource(IMAGE_DIR + fileName);
			if (imgURL == null)
			{
				Trace.println(8, "Call to getIcon() returned a null URL for" + key);
			}
			else
			{
				myImageIcon = new WorkaroundImageIcon(imgURL);
			}
		}
		return myImageIcon;
	}

	/**
	 * getString - returns a string associated with the passed key.
	 * 
	 * @param key -
	 *            resource entry key
	 */
	public static String getString(String key)
	{
		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_FILE);
		return getString(key, m_Resource);
	} // getString(String)
} // class Resource
