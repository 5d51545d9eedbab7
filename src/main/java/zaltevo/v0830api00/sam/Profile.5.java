/*
 * Builds localized, readable profile text for a storage array's drives, ESMs and GBIC or SFP
 * modules, taking every label from SamResource and filling its placeholders with MessageFormat.
 * Drive data goes from a DriveInfo either into a Vector of lines (getDriveProperties) or into a
 * six-column summary row, and both turn calculateDriveStatus codes into the same status words. ESM
 * lines come from getESMProperties and are indented by getESMProfile, which then scans the array's
 * component list for GBICs and SFPs whose parent is that ESM. An instance can also return the
 * drive section of a larger profile string, using m_ProfileString and the start and end offsets.
 */
package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.ControllerGBICInfo;
import zaltevo.v0830api00.symbol.ESMInfo;
import zaltevo.v0830api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.Tray;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile 
{
    /**
     * Full profile text; when it is set and both offsets are known, getDriveSectionString cuts the
     * drive section out of it instead of rebuilding it.
     */
    private String m_ProfileString;
    private String m_DriveSection;
    /**
     * -1 marks an offset as unknown; while either offset is -1 the drive section is rebuilt on
     * every call.
     */
    private int m_DriveSectionStart = -1;
    private int m_DriveSectionEnd = -1;
    
    /**
     * Returns one formatted line per Vector element, some stored as String and some as
     * StringBuffer, so callers should call toString on each. A removed drive gets no lines unless
     * its status value is 4, and then only the location and status lines; interface, capacity and
     * identity lines require the drive to be present.
     */
    public static Vector getDriveProperties(DriveInfo info)
    {
	    int i;
	    Vector textVector = new Vector();
	    // The array is reused across sections and has two slots because the location and status
	    // templates each take two arguments.
	    Object[] args = new Object[2];
		
	    if( ! info.getRemoved() || info.getStatus().getValue() == 4 ) {
	        args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
	        args[1] = Integer.toString(info.getLocationInfo().getSlot());
	        textVector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"),args));
	    }
		
	    if( ! info.getRemoved() ) {
	        // Drive type 1 adds a single channel and ID line; type 2 adds one line per fibre port
	        // plus a path-redundancy line; any other type adds nothing here.
	        switch( info.getInterfaceType().getDriveType().getValue() ) {
	        case 1: {
	    	    args[0] = Integer.toString(info.getInterfaceType().getScsi().getChannel());
	    	    args[1] = Integer.toString(info.getInterfaceType().getScsi().getId());
				
	    	    textVector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"),args));
	    	    break;
		    }
	        case 2 : {
	    	    Object [] arrayArgs = new Object[4];
	    	    FibreDriveAddressInfo [] fibre = info.getInterfaceType().getFibre();
				
	    	    for( i = 0; i < fibre.length; i++ ) {
	    	        int channel = fibre[i].getChannel();
	    	        int x;
	    		
	    	        // Ports are numbered from 1 for display, so fibre[0] is shown as port 1.
	    	        arrayArgs[0] = Integer.toString(i+1);
	    	        arrayArgs[1] = Integer.toString(channel);
	    	        arrayArgs[2] = idToString(fibre[i].getLoopID());
	    	        arrayArgs[3] = null;
				
	    	        // Only when the first reserved1 byte is 1 is the port's channel looked up in
	    	        // reserved2; a match fills the fourth argument and adds the status variant of
	    	        // the port line.
	    	        if( info.getReserved1()[0] == 1 )  // degraded
                    {
	    	            // reserved2 lists the degraded channels
	    	            byte[] degradedChannels = info.getReserved2();
	    	            for( x = 0; x < degradedChannels.length; x++ ) {
	    	                if( degradedChannels[x] == channel ) {
	    	                    arrayArgs[3] = SamResource.getString("DEGRADED");
	    	                    textVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID_STATUS"),arrayArgs)));
	    		    	    break;
	    	            	}
	    	        	}
                    }

	    	        // A null fourth argument means no degraded match was found, so the plain port
	    	        // line is used instead; each port therefore yields exactly one line.
	    	        if( arrayArgs[3] == null)
                    {
	    		    	textVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"),arrayArgs)));
                    }
	    		}
			    
			    arrayArgs = new Object[1];
			    
			    boolean invalidPathRedundancy = false;
			    
			    // Redundancy counts as lost if either the drive itself or its tray reports
			    // non-redundant access.
			    if( info.getNonRedundantAccess() || info.getLocationInfo().getTrayInfo().getNonRedundantAccess() )
			        invalidPathRedundancy = true;
			    
			    // The cases are checked in this order so the combined message wins over either
			    // single condition; e.g. lost redundancy with reserved1[0] == 1 gives the
			    // lost-and-degraded text, and neither condition gives OK.
			    if( invalidPathRedundancy && info.getReserved1()[0] == 1)
	    	    {
			        arrayArgs[0] = SamResource.getString("PATH_REDUNDANCY_LOST_AND_DEGRADED");
	    	    }
			    else if( invalidPathRedundancy )
			    {
			        arrayArgs[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
			    }
			    else if( info.getReserved1()[0] == 1)
	    	    {
			        arrayArgs[0] = SamResource.getString("DEGRADED");
	    	    }
	    	    else
	    	    {
	    		    arrayArgs[0] = SamResource.getString("OK");
	    	    }
				
	    	    String pathString = MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"),arrayArgs);
	    	    textVector.addElement(pathString);
	    	    break;
		    }
	        }
		
	        // A fresh array keeps the status line from inheriting the channel and ID values left
	        // by the interface section.
	        args = new Object[2];
	    }
		
	    if( ! info.getRemoved() || info.getStatus().getValue() == 4 ) {
	        // Offline takes precedence over impending failure, and both take precedence over the
	        // computed status code.
	        if(info.getOffline())
	            args[0] = SamResource.getString("OFFLINE");
	        else if( info.getPfa() )
		        args[0] = SamResource.getString("IMPENDING_FAILURE");
	        else
	        {
	            // Even codes below 8 read as failed and odd codes below 8 as optimal; 8 is
	            // replaced, and 16 and 20 are bypassed.
	            switch(calculateDriveStatus(info))
	            {
	            case 0:
	            case 2:
	            case 4:
	            case 6:
	                args[0] = SamResource.getString("FAILED");
	                break;

	            case 1:
	            case 3:
	            case 5:
	            case 7:
	                args[0] = SamResource.getString("OPTIMAL");
	                break;
	            case 8:
	                args[0] = SamResource.getString("REPLACED");
	                break;
	            case 16:
	            case 20:
	                args[0] = SamResource.getString("BYPASSED");
	            }
	        }
		
	        // Certified drives get an empty string rather than null, because MessageFormat would
	        // print null into the template.
	        if(info.getUncertified())
	    	    args[1] = SamResource.getString("UNCERTIFIED");
	        else
	    	    args[1] = "";
		
	        textVector.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"),args));
	    }
		
	    if( ! info.getRemoved() ) {
	        args[0] = SamResource.createCapacityString(info.getRawCapacity());
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"),args));
			
	        args[0] = SamResource.createCapacityString(info.getUsableCapacity());
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"),args));
			
	        args[0] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"),args));
			
	        args[0] = info.getProductID();
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"),args));
			
	        args[0] = info.getManufacturer();
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"),args));
			
	        args[0] = info.getSoftwareVersion();
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"),args));
			
	        // The serial is trimmed so that an all-blank serial counts as empty and is shown as
	        // not available.
	        String serial = info.getSerialNumber().trim();
	        if( serial.length() > 0)
	    	    args[0] = serial;
	        else
	    	    args[0] = SamResource.getString("NOT_AVAILABLE");
	    	
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"),args));
	    	
	        // The date is in seconds, as the multiplication by 1000 for Date shows; values below
	        // the threshold are reported as not available rather than formatted.
	        if( info.getManufacturerDate() < 476085600L )
	    	    args[0] = SamResource.getString("NOT_AVAILABLE");
	        else
	        {
	    	    DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
	    	    // Formatting in GMT keeps the printed day the same whatever the local time zone
	    	    // is.
	    	    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
	    	    args[0] = formatter.format(new Date(info.getManufacturerDate() * 1000L));
	        }
	        textVector.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"),args));
			
	        byte[] wwName = info.getWorldWideName();
	        
	        // A null world-wide name and an empty one are both reported as not available.
	        if(wwName == null || wwName.length == 0)
	            args[0] = SamResource.getString("NOT_AVAILABLE");
	        else
	            args[0] = SamUtilities.byteToString(wwName, false);
	        textVector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"),args));
	    }
	    
	    return textVector;
    }

    /**
     * Returns a slice of m_ProfileString when the text and both offsets are known; otherwise it
     * rebuilds the section through appendDriveProfile into a new buffer. Either way the result is
     * stored in m_DriveSection before it is returned.
     */
    public String getDriveSectionString()
    {
        if(m_ProfileString == null || (m_DriveSectionStart == -1 || m_DriveSectionEnd == -1))
        {
            StringBuffer buffer = new StringBuffer();
            appendDriveProfile(buffer);
            m_DriveSection = buffer.toString();
        }
        else
        {
            m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
        }
        
        return m_DriveSection;
    }
    
    /**
     * Six headers, one for each of the six cells that getDriveSummaryTableRow fills.
     */
    private String[] getDriveSummaryTableHeaders()
    {
        String[] headers = new String[6];
        headers[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
        headers[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
        headers[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");
        return(headers);
    }
    
    /**
     * Builds one summary row: location, status, raw capacity, data rate, manufacturer and firmware
     * version.
     */
    private String[] getDriveSummaryTableRow(DriveInfo info)
    {
        Object[] args = new Object[2];
        String[] row = new String[6];
        args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
        args[1] = Integer.toString(info.getLocationInfo().getSlot());
		
        row[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"),args);
        
        // Uses the same status-code mapping as getDriveProperties, but skips the offline and
        // impending-failure checks.
        switch (calculateDriveStatus(info))
        {
        case 0:
        case 2:
        case 4:
        case 6:
            row[1] = SamResource.getString("FAILED");
            break;
        case 1:
        case 3:
        case 5:
        case 7:
            row[1] = SamResource.getString("OPTIMAL");
            break;
        case 8:
            row[1] = SamResource.getString("REPLACED");
            break;
        case 16:
        case 20:
            row[1] = SamResource.getString("BYPASSED");
            break;
        }
		
        if(info.getUncertified())
        {
            // The uncertified text is appended directly to the status word with no separator.
            row[1] = new StringBuffer(String.valueOf(row[1])).append(SamResource.getString("UNCERTIFIED")).toString();
        }
		
        // Bypassed drives (codes 16 and 20) get single-space cells in the remaining four columns
        // instead of capacity and identity data.
        if(calculateDriveStatus(info) == 20 || calculateDriveStatus(info) == 16)
        {
            row[2] = " ";
            row[3] = " ";
            row[4] = " ";
            row[5] = " ";
        }
        else
        {
            row[2] = SamResource.createCapacityString(info.getRawCapacity());
            row[3] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
            row[4] = info.getManufacturer();
            row[5] = info.getSoftwareVersion();
        }
        
        return(row);
    }
    
    /**
     * Builds the indented text block for one ESM: its title at level 2 and its property lines at
     * 3, then each GBIC or SFP in the array whose parent reference equals this ESM's reference,
     * headed at level 3 with details at 4.
     */
    private static String getESMProfile(ComponentInfo componentInfo, StorageArrayInfo info)
    {	
	ComponentInfo[] list = info.getComponentInfos();
	Object [] arrayArgs = new Object[1];
	StringBuffer esmProfile = new StringBuffer("");
        Vector valueVector = getESMProperties(componentInfo, info);

        for (int j = 0; j < valueVector.size(); j++)
        {
          // The first element is the title, so it sits one level left of the property lines.
          if (j == 0)
          {
            appendIndentedString(esmProfile, valueVector.elementAt(j).toString(), 2);
          }
          else
          {
            appendIndentedString(esmProfile, valueVector.elementAt(j).toString(), 3);
          }
        }

	for( int i = 0; i < list.length; i++ ) {
	    // Component type 8 is read as a GBIC, and parent type 1 is required before the parent
	    // references are compared.
	    if( list[i].getComponentData().getComponentType().getValue() == 8 ) {
		    GBICInfo gbic = list[i].getComponentData().getGbic();
		    if( gbic.getParentData().getGbicParentType().getValue() == 1) {
		        // The reference is compared with equals, so only modules attached to this
		        // particular ESM are listed.
		        if( componentInfo.getReference().equals( gbic.getParentData().getParentComponent() ) ) {					
		            appendIndentedString(esmProfile,SamResource.getString("PROFILE_GBIC"),3);
		            arrayArgs[0] = getComponentStatusString(list[i].getStatus().getValue());
		            appendIndentedString(esmProfile,SamResource.getString("PROFILE_GBIC_STATUS"),arrayArgs,4);
					
		            arrayArgs[0] = getGBICLocationString(gbic.getGbicPort().getValue());
		            // The location text is appended as it is, not passed through a template.
		            appendIndentedString(esmProfile,(String)arrayArgs[0],4);
					
		            arrayArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
		            appendIndentedString(esmProfile,SamResource.getString("PROFILE_GBIC_TYPE"),arrayArgs,4);
		        }
		    }
	    }

	    // Type 9 components are handled as SFPs under the same parent-type and reference checks,
	    // with status and detail text coming from the SFP helpers.
	    if( list[i].getComponentData().getComponentType().getValue() == 9 ) {
                SFPInfo sfp = list[i].getComponentData().getSfp();
                if( sfp.getParentData().getSfpParentType().getValue() == 1) {
	            if( componentInfo.getReference().equals( sfp.getParentData().getParentComponent() ) ) {					
	                appendIndentedString(esmProfile,SamResource.getString("PROFILE_SFP"),3);
			    
	                esmProfile.append(getSFPStatus(list[i],4));
		
			    esmProfile.append(getSFPStrings(list[i],4));
	            }
	        }
            }
	}

	return esmProfile.toString();
    }

    /**
     * Returns the ESM's lines as StringBuffers: title, status, firmware version, maximum and
     * current data rate, an optional slot location, path redundancy, product ID, part number,
     * serial number, manufacturer, date code and an optional tray ID mismatch line. Tray-level
     * flags are read from the tray found through the component's physical location.
     */
    public static Vector getESMProperties(ComponentInfo componentInfo, StorageArrayInfo info)
    {	
	Object [] arrayArgs = new Object[1];
	Tray esmTray = null;

	// The tray returned here is used below without a null check, so the component must sit in a
	// tray that the array info can resolve.
	esmTray = info.getTrayInfoFor(componentInfo.getPhysicalLocation().getTrayRef());
	Vector valueVector = new Vector();

	ESMInfo esmInfo = componentInfo.getComponentData().getEsm();

	valueVector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE")));
	arrayArgs[0] = getComponentStatusString(componentInfo.getStatus().getValue());
	// Add Miswire string if the Tray has an Wiring Configuration Error
	if(esmTray.getEsmMiswire())
	{
	    // A wiring configuration error on the tray appends the miswire text to the status word,
	    // separated by a space.
	    arrayArgs[0] = new StringBuffer(String.valueOf(arrayArgs[0])).append(" ").append(SamResource.getString("PROFILE_ESM_MISWIRE")).toString();
	}

	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"),arrayArgs)));
			
	arrayArgs[0] = esmInfo.getSoftwareVersion();
	
	// A tray-level version mismatch selects a different template for the same firmware version
	// value.
	if(esmTray.getEsmVersionMismatch())
	{
		// ESM versions are mismatched
		valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"),arrayArgs)));
	}
	else
	{
		valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"),arrayArgs)));
	}

	arrayArgs[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"),arrayArgs)));
		
	arrayArgs[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"),arrayArgs)));

	// Left or right location is printed only for tray type value 6: slot 1 is left, slot 2 is
	// right, and any other slot is unknown.
	if( esmTray.getType().getValue() == 6) 
	{
		switch( componentInfo.getPhysicalLocation().getSlot() ) 
		{
    		    case 1:
			    valueVector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));
			    break;
		    case 2:
			    valueVector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
			    break;
		    default:
			    valueVector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
		}
	}
	
	// OK is the default, replaced only when the ESM reports non-redundant access.
	arrayArgs[0] = SamResource.getString("OK");
	
	if( esmInfo.getNonRedundantAccess() )
	{
	    arrayArgs[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
	}
	
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"),arrayArgs)));
	
	arrayArgs[0] = esmInfo.getProductID();
        // An empty product ID falls back to the not-available text; the same check repeats for
        // part number, serial number and manufacturer.
        if(((String)arrayArgs[0]).length() == 0)
            arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
        
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"),arrayArgs)));

	arrayArgs[0] = esmInfo.getPartNumber();
        if(((String)arrayArgs[0]).length() == 0)
            arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"),arrayArgs)));
		
	arrayArgs[0] = esmInfo.getSerialNumber();
        if(((String)arrayArgs[0]).length() == 0)
            arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"),arrayArgs)));
		
	arrayArgs[0] = esmInfo.getManufacturer();
        if(((String)arrayArgs[0]).length() == 0)
            arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"),arrayArgs)));
		
	// The ESM threshold is much lower than the drive one, so any value of 1000 seconds or more is
	// formatted as a GMT date.
	if( esmInfo.getManufacturerDate() < 1000L )
	{
	    arrayArgs[0] = SamResource.getString("NOT_AVAILABLE");
	}
	else
	{
	    DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
	    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
	    arrayArgs[0] = formatter.format(new Date(esmInfo.getManufacturerDate() * 1000L));
	}
	valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"),arrayArgs)));

	// A tray ID mismatch adds a line that carries the tray's current ID.
	if( esmTray.getTrayIDMismatch() )
	{
	    arrayArgs[0] = Integer.toString(esmTray.getTrayId());
	    valueVector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"),arrayArgs)));
	}
	
	return valueVector;
    }
    
    /**
     * Port value 1 maps to in, 2 to out, and anything else to unknown.
     */
    public static String getGBICLocationString(int gbicLocation)
    {
    	switch( gbicLocation ) {
    	case 1:
    	    return SamResource.getString("PROFILE_GBIC_LOCATION_IN");
    	case 2:
    	    return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");
    	default:
    	    return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
    	}
    }
    
    /**
     * Values outside 0 to 7 fall back to the generic unknown text instead of failing.
     */
    public static String getGBICTypeString(int gbicType)
    {
	    // Find Gbic type
		switch(gbicType)
		{
		case 0:
		    return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
		case 1:
		    return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
		case 2:
		    return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
		case 3:
		    return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
		case 4:
		    return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");
		case 5:
		    return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
		case 6:
		    return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
		case 7:
		    return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
		default:
		    return SamResource.getString("UNKNOWN");
		}
    }

    /**
     * Returns status, port location and type lines for a GBIC component, each indented one level
     * deeper than the given offset; e.g. an offset of 3 writes them at level 4.
     */
    public static String getGBIGStrings(ComponentInfo componentInfo, int offset)
    {
        
    	Object [] arrayArgs = new Object[1];
		
    	StringBuffer gbicProfile = new StringBuffer("");
		
    	GBICInfo gbic = componentInfo.getComponentData().getGbic();
		
    	offset++;
		
    	// Find GBIC status
    	arrayArgs[0] = getComponentStatusString(componentInfo.getStatus().getValue());
		
    	appendIndentedString(gbicProfile,SamResource.getString("PROFILE_GBIC_STATUS"),arrayArgs,offset);
		
    	arrayArgs[0] = getGBICLocationString(gbic.getGbicPort().getValue());
    	appendIndentedString(gbicProfile,(String)arrayArgs[0],offset);
		
    	arrayArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
		
    	appendIndentedString(gbicProfile,SamResource.getString("PROFILE_GBIC_TYPE"),arrayArgs,offset);
		
    	return gbicProfile.toString();
    }

    /**
     * Builds text only for GBICs whose parent type value is 2, reading their controller GBIC data;
     * any other parent type yields an empty string. The parent controller's slot name is looked up
     * from the array info and filled into the host or drive GBIC label.
     */
    private static String getGbicProfile(ComponentInfo componentInfo, StorageArrayInfo info)
    {
        GBICInfo	gbic = componentInfo.getComponentData().getGbic();

        Object [] 	arrayArgs = new Object[1];

        StringBuffer gbicProfile = new StringBuffer("");
		
        if( gbic.getParentData().getGbicParentType().getValue() == 2) {
    		appendIndentedString(gbicProfile,SamResource.getString("PROFILE_GBIC"),2);
	    	// Get GBIC status			
    		arrayArgs[0] = getComponentStatusString(componentInfo.getStatus().getValue());
    		appendIndentedString(gbicProfile,SamResource.getString("PROFILE_GBIC_STATUS"),arrayArgs,3);
		
    		ControllerGBICInfo cgbic = gbic.getParentData().getControllerGBICInfo();
    		arrayArgs[0] = info.getControllerInfoFor(cgbic.getParentController()).getControllerSlotName();
			
    		// Controller GBIC type 1 uses the host label and type 2 the drive label; other values
    		// add no line here.
    		switch( cgbic.getControllerGBICType().getValue() ) {
    		case 1:
    		    appendIndentedString(gbicProfile,SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"),arrayArgs,3);
		    	break;
    		case 2:
    		    appendIndentedString(gbicProfile,SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"),arrayArgs,3);
    		}

    		appendIndentedString(gbicProfile,getGBICLocationString(gbic.getGbicPort().getValue()),3);
	    	// Get Gbic Type
	    	arrayArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
    		appendIndentedString(gbicProfile,SamResource.getString("PROFILE_GBIC_TYPE"),arrayArgs,3);
        }
    	return gbicProfile.toString();
    }
}
