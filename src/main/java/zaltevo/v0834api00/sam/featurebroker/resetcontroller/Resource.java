/*
 * Looks up strings, mnemonic characters and icons for the reset-controller screens from one
 * resource bundle. The bundle is loaded on the first call to any getter and then shared in a
 * static field. Each getter delegates to the matching SamResource lookup, passing that bundle.
 */
package zaltevo.v0834api00.sam.featurebroker.resetcontroller;

import zaltevo.v0834api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource {
    private static final String RESET_CONTROLLER_RESOURCE = "featurebroker/resetcontroller/ResetController";

    private static ResourceBundle m_Resource;

	/**
	 * Protected constructor; every member is static.
	 */
	protected Resource() {
    }

    public static char getChar(String key) {
		if (m_Resource == null) {
			m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
		}
		return SamResource.getChar(key, m_Resource);
    }

    public static Icon getIcon(Class caller, String resourceName) {
		if (m_Resource == null) {
			m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
		}
		return SamResource.getIcon(caller,resourceName, m_Resource);
    }

    public static String getString(String key) {
		if (m_Resource == null) {
			m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
		}
		return SamResource.getString(key, m_Resource);
    }
}
