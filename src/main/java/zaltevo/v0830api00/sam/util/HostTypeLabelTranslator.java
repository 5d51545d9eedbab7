package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**Utility class that provides a host type label translation from
 * the multi-byte hostTypeLabel field in the host interface structure
 * to a displayable label for that host type.
 */
public class HostTypeLabelTranslator
{
	/**
	 * Converts the specified <CODE>String</CODE>
	 * identifier into an appropriate
	 * (NULL-terminated) byte array for use within the
	 * RDAC interface.
	 * @param id <CODE>String</CODE> identifier to be
	 * converted
	 * @return byte array suitable for host type labels
	 */
	public static byte[] getBytes(String id)
	{
		return UnicodeTranslator.getBytes(id);
	}
    
	/**
	 * Takes the hostTypeLabel from each host type in the
	 * hostTypeLabel array of the host interface structure
	 * and looks up a corresponding potentially translated label
	 * and returns that label.
	 * @param hostTypeLabel host type label to be converted
	 * @return <CODE>String</CODE>
	 */
	public static String getTranslatedLabel(byte[] hostTypeLabel)
	{
		String dictionaryKey = "";
		Object[] bundleArgs = null;
		
		byte[] em_byteArray = hostTypeLabel;
		String em_string = UnicodeTranslator.getString(em_byteArray);

		// The full string returned by getString() is compared against the known labels.
		if(em_string.equals("AIX"))
			dictionaryKey = "HOST_TYPE_LABEL_AIX";
		else if(em_string.equals("HPX"))
			dictionaryKey = "HOST_TYPE_LABEL_HPX";
		else if(em_string.equals("LNX"))
			dictionaryKey = "HOST_TYPE_LABEL_LNX";
		else if(em_string.equals("NCR"))
			dictionaryKey = "HOST_TYPE_LABEL_NCR";
		else if(em_string.equals("NWR"))
			dictionaryKey = "HOST_TYPE_LABEL_NWR";
		else if(em_string.equals("S86"))
			dictionaryKey = "HOST_TYPE_LABEL_S86";
		else if(em_string.equals("IRX"))
			dictionaryKey = "HOST_TYPE_LABEL_IRX";
		else if(em_string.equals("SOL"))
			dictionaryKey = "HOST_TYPE_LABEL_SOL";
		else if(em_string.equals("UWR"))
			dictionaryKey = "HOST_TYPE_LABEL_UWR";
		else if(em_string.equals("WNTCLSP4"))
			dictionaryKey = "HOST_TYPE_LABEL_WNTCLSP4";
		else if(em_string.equals("WNTCLSP5"))
			dictionaryKey = "HOST_TYPE_LABEL_WNTCLSP5";
		else if(em_string.equals("WNTNCLSP4"))
			dictionaryKey = "HOST_TYPE_LABEL_WNTNCLSP4";
		else if(em_string.equals("WNTNCLSP5"))
			dictionaryKey = "HOST_TYPE_LABEL_WNTNCLSP5";
		else if(em_string.equals("W2KCL"))
			dictionaryKey = "HOST_TYPE_LABEL_W2KCL";
		else if(em_string.equals("W2KNCL"))
			dictionaryKey = "HOST_TYPE_LABEL_W2KNCL";
		else if(em_string.equals("W2KNETCL"))
			dictionaryKey = "HOST_TYPE_LABEL_W2KNETCL";
		else if(em_string.equals("W2KNETNCL"))
			dictionaryKey = "HOST_TYPE_LABEL_W2KNETNCL";
		else if(em_string.equals("PTX"))
			dictionaryKey = "HOST_TYPE_LABEL_PTX";
		else if(em_string.equals("NWRFO"))
			dictionaryKey = "HOST_TYPE_LABEL_NWRFO";		

		String displayId = Resource.getString(dictionaryKey);

		//if we are able to find the translated label for this host type and
		//it is not simply an empty string then return it
		if((displayId != null) && (displayId.length() > 0))
		{
			return displayId;
		}
		else
		{
			//we couldn't find anything in the resource dictionary under the current
			//key so just return whatever the RDAC had as far as the host type label goes
			return em_string;
		}
	}
	
	
	/**Returns the untranslated host type label
	 * @returns String the untranslated label
	 */
	public static String getUnTranslatedLabel(byte[] em_byteArray)
	{			
		String em_string = UnicodeTranslator.getString(em_byteArray);		
		return em_string;
	}

}
