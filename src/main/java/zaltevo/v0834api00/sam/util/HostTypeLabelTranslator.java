package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.symbol.UnicodeTranslator;

/**
 * Utility class for use by the Application to display translated host type
 * labels and to convert host type labels to and from their byte form.
 */
public class HostTypeLabelTranslator {
	public static byte[] getBytes(String translatedLabel) {
		return UnicodeTranslator.getBytes(translatedLabel);
	}

	/**
	 * Returns nicely formatted translated host type NLS when passing in the 
	 * data from the host data structure.
	 * @param unformattedLabel the host type label to be formatted
	 * @return the formatted label for display
	 */
	public static String getTranslatedLabel(byte[] unformattedLabel) {
		String nlsKey = "";
		byte[] b = unformattedLabel;
		String hostTypeLabel = UnicodeTranslator.getString(unformattedLabel);
		
		//NLS_MAGIC_HOSTTYPELABEL  Dynamic value inserted.
		if (hostTypeLabel.equals("AIX")) {
			nlsKey = "HOST_TYPE_LABEL_AIX";
		} else if (hostTypeLabel.equals("HPX")) {
			nlsKey = "HOST_TYPE_LABEL_HPX";
		} else if (hostTypeLabel.equals("LNX")) {
			nlsKey = "HOST_TYPE_LABEL_LNX";
		} else if (hostTypeLabel.equals("NCR")) {
			nlsKey = "HOST_TYPE_LABEL_NCR";
		} else if (hostTypeLabel.equals("NWR")) {
			nlsKey = "HOST_TYPE_LABEL_NWR";
		} else if (hostTypeLabel.equals("S86")) {
			nlsKey = "HOST_TYPE_LABEL_S86";
		} else if (hostTypeLabel.equals("IRX")) {
			nlsKey = "HOST_TYPE_LABEL_IRX";
		} else if (hostTypeLabel.equals("SOL")) {
			nlsKey = "HOST_TYPE_LABEL_SOL";
		} else if (hostTypeLabel.equals("UWR")) {
			nlsKey = "HOST_TYPE_LABEL_UWR";
		} else if (hostTypeLabel.equals("WNTCLSP4")) {
			nlsKey = "HOST_TYPE_LABEL_WNTCLSP4";
		} else if (hostTypeLabel.equals("WNTCLSP5")) {
			nlsKey = "HOST_TYPE_LABEL_WNTCLSP5";
		} else if (hostTypeLabel.equals("WNTNCLSP4")) {
			nlsKey = "HOST_TYPE_LABEL_WNTNCLSP4";
		} else if (hostTypeLabel.equals("WNTNCLSP5")) {
			nlsKey = "HOST_TYPE_LABEL_WNTNCLSP5";
		} else if (hostTypeLabel.equals("W2KCL")) {
			nlsKey = "HOST_TYPE_LABEL_W2KCL";
		} else if (hostTypeLabel.equals("W2KNCL")) {
			nlsKey = "HOST_TYPE_LABEL_W2KNCL";
		} else if (hostTypeLabel.equals("W2KNETCL")){ 
			nlsKey = "HOST_TYPE_LABEL_W2KNETCL";
		} else if (hostTypeLabel.equals("W2KNETNCL")) {
			nlsKey = "HOST_TYPE_LABEL_W2KNETNCL";
		} else if (hostTypeLabel.equals("W2KNETCLDMP")) {
			nlsKey = "HOST_TYPE_LABEL_W2KNETCLDMP";
		} else if (hostTypeLabel.equals("W2KNETNCLDMP")) {
			nlsKey = "HOST_TYPE_LABEL_W2KNETNCLDMP";
		} else if (hostTypeLabel.equals("PTX")) {
			nlsKey = "HOST_TYPE_LABEL_PTX";
		} else if (hostTypeLabel.equals("NWRFO")) {
			nlsKey = "HOST_TYPE_LABEL_NWRFO";
		}
		String local = Resource.getString(nlsKey);
		if (local != null && local.length() > 0) {
			return local;
		} else {
			return hostTypeLabel;
		}
	}
	
	/**
	 * Returns unformatted host type label
	 * @param unFormattedLabel the host type label bytes to convert
	 */
	public static String getUnTranslatedLabel(byte[] unFormattedLabel) {
		return UnicodeTranslator.getString(unFormattedLabel);
	}
}
