package zaltevo.v0834api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.JALReturnCode;

import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the package Resource classes. Every string bundle lies under
 * zaltevo/v0834api00/sam/ on the class path and is named relative to it
 * ("configuration/ConfigStrings", "rlsdata/rlsStrings" ...), whatever the
 * version package of the class that asks for it. The global bundle, SamStrings,
 * serves the classes without a bundle of their own and holds the error strings.
 * A missing key never throws: the key itself is returned and traced.
 */
public class SamResource
{
	private static final String	BUNDLE_BASE			= "zaltevo.v0834api00.sam.";
	private static final String	GLOBAL_RESOURCE		= "SamStrings";
	private static final String	IMAGE_DIR			= "images/";
	private static final String	ERROR_KEY_PREFIX	= "JAL_RETCODE_";
	private static final String	UNKNOWN_ERROR_KEY	= "JAL_RETCODE_UNKNOWN";
	private static final String	GIGA_BYTES			= "GIGA_BYTES";
	private static ResourceBundle	m_GlobalResource;

	protected SamResource()
	{
		// only the static methods are used
	}

	/**
	 * Create a capacity string (gigabytes, up to three decimals) from a byte count
	 * 
	 * @param capacity -
	 *            the capacity in bytes
	 */
	public static String createCapacityString(long capacity)
	{
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(0);
		nf.setMinimumIntegerDigits(1);

		StringBuffer buf = new StringBuffer(nf.format(capacity / 1073741824.0));
		buf.append(getGlobalString(GIGA_BYTES));
		return buf.toString();
	}

	/**
	 * getChar - returns the first character of the string for key in bundle, 0 if there is none.
	 */
	public static char getChar(String key, ResourceBundle bundle)
	{
		String value = lookup(key, bundle);

		if (value == null || value.length() == 0)
		{
			Trace.println(8, "SamResource: missing mnemonic " + key);
			return 0;
		}
		return value.charAt(0);
	}

	/**
	 * getErrorString - returns the message for a return code of a failed operation
	 * (a SYMbol return code or a JAL code from 1000 up).
	 */
	public static String getErrorString(int code)
	{
		String value = lookup(ERROR_KEY_PREFIX + code, getGlobalResource());

		if (value == null)
		{
			Trace.println(8, "SamResource: no error string for return code " + code);
			Object[] args = { Integer.toString(code) };
			return MessageFormat.format(getGlobalString(UNKNOWN_ERROR_KEY), args);
		}
		return value;
	}

	public static String getErrorString(JALReturnCode code)
	{
		if (code == null)
		{
			return getErrorString(-1);
		}
		return getErrorString(code.getValue());
	}

	public static char getGlobalChar(String key)
	{
		return getChar(key, getGlobalResource());
	}

	public static Icon getGlobalIcon(String key)
	{
		return getIcon(SamResource.class, key, getGlobalResource());
	}

	public static String getGlobalString(String key)
	{
		return getString(key, getGlobalResource());
	}

	/**
	 * getIcon - the bundle value of key is an image file name; the image is looked up in
	 * "images/" beside componentClass, then in "images/" beside this class.
	 * 
	 * @param componentClass -
	 *            class of the component using the icon
	 */
	public static Icon getIcon(Class componentClass, String key, ResourceBundle bundle)
	{
		String fileName = lookup(key, bundle);

		if (fileName == null || fileName.length() == 0)
		{
			Trace.println(8, "SamResource: missing icon resource " + key);
			return null;
		}

		URL imgURL = componentClass.getResource(IMAGE_DIR + fileName);
		if (imgURL == null)
		{
			imgURL = SamResource.class.getResource(IMAGE_DIR + fileName);
		}
		if (imgURL == null)
		{
			Trace.println(8, "SamResource: no image " + fileName + " for " + key);
			return null;
		}
		return new ImageIcon(imgURL);
	}

	/**
	 * getResourceBundle - loads the properties bundle name (e.g. "util/UtilStrings")
	 * from zaltevo/v0834api00/sam/ on the class path; null if it does not exist.
	 */
	public static ResourceBundle getResourceBundle(String name)
	{
		String baseName = BUNDLE_BASE + name.replace('/', '.');

		try
		{
			return ResourceBundle.getBundle(baseName, Locale.getDefault(), SamResource.class.getClassLoader(),
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		}
		catch (MissingResourceException e)
		{
			Trace.println(8, "SamResource: no resource bundle " + baseName);
			return null;
		}
	}

	/**
	 * getString - returns the string of the global bundle for key.
	 */
	public static String getString(String key)
	{
		return getString(key, getGlobalResource());
	}

	/**
	 * getString - returns the string for key in bundle, the key itself if it is missing.
	 */
	public static String getString(String key, ResourceBundle bundle)
	{
		String value = lookup(key, bundle);

		if (value == null)
		{
			Trace.println(8, "SamResource: missing resource " + key);
			return (key == null) ? "" : key;
		}
		return value;
	}

	private static ResourceBundle getGlobalResource()
	{
		if (m_GlobalResource == null)
			m_GlobalResource = getResourceBundle(GLOBAL_RESOURCE);
		return m_GlobalResource;
	}

	private static String lookup(String key, ResourceBundle bundle)
	{
		if (key == null || bundle == null)
			return null;

		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}
} // class SamResource
