/*
 * Builds the localized text of a storage array profile: property lines for a drive, rows of a
 * drive summary table, an ESM card paragraph with its attached GBICs and SFPs, and a controller
 * GBIC paragraph. Each line comes from a SamResource template filled by MessageFormat. The
 * paragraph builders join those lines through appendIndentedString at rising indent levels, so
 * nesting shows as deeper indentation. The only instance state is the stored profile text and the
 * drive section bounds, which getDriveSectionString reads. The other builders depend only on their
 * arguments.
 */
package zaltevo.v0833api00.sam;

import zaltevo.v0833api00.sam.jal.ComponentInfo;
import zaltevo.v0833api00.sam.jal.DriveInfo;
import zaltevo.v0833api00.sam.jal.StorageArrayInfo;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.symbol.ControllerGBICInfo;
import zaltevo.v0833api00.symbol.ESMInfo;
import zaltevo.v0833api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0833api00.symbol.GBICInfo;
import zaltevo.v0833api00.symbol.SFPInfo;
import zaltevo.v0833api00.symbol.Tray;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds profile text for a device and its components.
 */
public class Profile
{
	/**
	 * Full profile text; getDriveSectionString cuts the drive section out of it when both bounds
	 * below are set.
	 */
	private String m_ProfileString;
	/**
	 * Holds the drive section last returned by getDriveSectionString, which rewrites it on every
	 * call rather than reading it back.
	 */
	private String m_DriveSection;

	// Start and end indices of the drive section within m_ProfileString.
	private int m_DriveSectionStart = -1;
	/**
	 * A value of -1 in either bound marks it as unknown, which makes getDriveSectionString rebuild
	 * the drive section instead of taking a substring.
	 */
	private int m_DriveSectionEnd = -1;

	/**
	 * Returns the profile lines for the specified drive.
	 */
	public static Vector getDriveProperties(DriveInfo driveInfo) {
		// Lines are added in display order: location, interface lines, status, then hardware
		// details. A removed drive gets only location and status, and only when its status value
		// is 4; otherwise the vector comes back empty. Per-port fibre lines are StringBuffer while
		// most others are String, so callers should read elements through toString().
		Vector properties = new Vector();
		StringBuffer driveProfile = new StringBuffer();
		Object[] arguments = new Object[2];
		// These values of the drive type from getInterfaceType() select the switch branches below;
		// any other value adds no interface lines.
		final byte SCSI_INTERFACE = 1;
		final byte FIBRE_INTERFACE = 2;

		// display the current tray and slot location only for installed drives
		// if the drive has been removed we will display the location where it was before
		// it was removed
		if ((!driveInfo.getRemoved())
			|| (driveInfo.getStatus().getValue() == 4)) {
			// Tray id and slot are passed as strings so MessageFormat prints them as plain digits,
			// with no number grouping.
			arguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
			arguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
			driveProfile.append(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"),
			arguments));
			properties.addElement(driveProfile.toString());
		}

		if(!driveInfo.getRemoved()) {
			switch (driveInfo.getInterfaceType().getDriveType().getValue()) {
			case SCSI_INTERFACE:
				driveProfile = new StringBuffer();
				arguments[0] = Integer.toString(driveInfo.getInterfaceType().getScsi().getChannel());
				arguments[1] = Integer.toString(driveInfo.getInterfaceType().getScsi().getId());
				driveProfile.append(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"),
				arguments));
				properties.addElement(driveProfile.toString());
			break;
			case FIBRE_INTERFACE:
				// The four arguments for each port are {0} the 1-based port number, {1} the
				// channel, {2} the loop id text and {3} the status text or null.
				Object argumentsFibre[] = new Object[4];
				int channel;
				FibreDriveAddressInfo[] ports = driveInfo.getInterfaceType().getFibre();
				for(int i = 0; i < ports.length; i++) {
					channel = ports[i].getChannel();
					// Ports are numbered from 1, so array index 0 is shown as port 1.
					argumentsFibre[0] = Integer.toString(i + 1);
					argumentsFibre[1] = Integer.toString(channel);
					// while the drive is in a degraded path condition, display
					// a message with the drive information indicating the degraded status
					// Check if this drive is on a degraded drive channel
					// Go through currentDegradedchannels and see if this channel is set to degraded
					argumentsFibre[2] = idToString(ports[i].getLoopID());
					// Reset for every port so a degraded marker from the previous port doesn't
					// carry into this one.
					argumentsFibre[3] = null;
					// When the first byte of getReserved1() is 1, getReserved2() holds a list of
					// channels. A port whose channel appears in that list gets the status form of
					// the line and skips the plain line below. Example: reserved2 {2, 3} and a
					// port on channel 3 yield one DRIVE_PORT_CHANNEL_ID_STATUS line with DEGRADED.
					if (driveInfo.getReserved1()[0] == 1) {
						byte[] currentDegradedChannels = driveInfo.getReserved2();
						boolean pathDegraded = false;
						for (int j = 0; j < currentDegradedChannels.length; j++) {
							if (currentDegradedChannels[j] == channel) {
								argumentsFibre[3] = SamResource.getString("DEGRADED");
								properties.addElement(new StringBuffer(MessageFormat.format(
								SamResource.getString("DRIVE_PORT_CHANNEL_ID_STATUS"), argumentsFibre)));
								pathDegraded = true;
								break;
							}
						}
						if (pathDegraded) {
							continue;
						}
					}
					// Reached only when no degraded match was found, since a match continues the
					// loop, so argumentsFibre[3] is still null here.
					if (argumentsFibre[3] == null) {
						properties.addElement(new StringBuffer(MessageFormat.format(
						SamResource.getString("DRIVE_PORT_CHANNEL_ID"),	argumentsFibre)));
					}
				}
				driveProfile = new StringBuffer();
				// Redundancy counts as lost if either the drive itself or its tray reports
				// non-redundant access.
				boolean drivePathRedundancyLost = (
					driveInfo.getNonRedundantAccess() ||
					driveInfo.getLocationInfo().getTrayInfo().getNonRedundantAccess());
				Object[] pathRedundancyArgument = new Object[1];
				// Checks run from most specific to least: lost plus the reserved flag, lost alone,
				// the reserved flag alone, else OK.
				if (drivePathRedundancyLost &&
					(driveInfo.getReserved1()[0] == 1)) {
					pathRedundancyArgument[0] = SamResource.getString(
						"PATH_REDUNDANCY_LOST_AND_DEGRADED");
				}
				else if (drivePathRedundancyLost) {
					pathRedundancyArgument[0] = SamResource.getString(
						"PATH_REDUNDANCY_LOST");
				} else if (driveInfo.getReserved1()[0] == 1) {
					pathRedundancyArgument[0] = SamResource.getString("DEGRADED");
				} else {
					pathRedundancyArgument[0] = SamResource.getString("OK");
				}
				driveProfile.append(MessageFormat.format(
					SamResource.getString("DRIVE_PATH_REDUNDANCY"), pathRedundancyArgument));
				properties.addElement(driveProfile.toString());
			break;
			default:
			break;
			}
			
			// A fresh array for the status line below, so the location strings written at the top
			// are not carried into it.
			arguments = new Object[2];
		}

		if((!driveInfo.getRemoved()) || (driveInfo.getStatus().getValue() == 4)) {
			// status
			// while the drive state is offline, we need to indicate the offline
			// condition and not the actual drive state.
			// once the drive state moves out of offline we display the status
			// based on what the drive state indicates now...

			int driveStatus = 0;

			// Offline wins over the PFA flag, and both win over the computed status, so
			// calculateDriveStatus is not called for an offline or PFA drive.
			if (driveInfo.getOffline()) {
				arguments[0] = SamResource.getString("OFFLINE");
			} else if (driveInfo.getPfa()) {
				arguments[0] = SamResource.getString("IMPENDING_FAILURE");
			} else {
				driveStatus = calculateDriveStatus(driveInfo);
				// Odd codes 1 to 7 read as optimal, even codes 0 to 6 as failed, 8 as replaced,
				// and 16 or 20 as bypassed. Example: a computed status of 5 prints OPTIMAL.
				switch(driveStatus) {
					case 1:
					case 3:
					case 5:
					case 7:
					arguments[0] = SamResource.getString("OPTIMAL");
					break;
					case 0:
					case 2:
					case 4:
					case 6:
					arguments[0] = SamResource.getString("FAILED");
					break;
					case 8:
					arguments[0] = SamResource.getString("REPLACED");
					break;
					case 16:
					case 20:
					arguments[0] = SamResource.getString("BYPASSED");
					break;
				}
			}

			// Argument {1} of PROFILE_STATUS is the uncertified suffix or an empty string, never
			// null.
			if (driveInfo.getUncertified()) {
				arguments[1] = SamResource.getString("UNCERTIFIED");
			}
			else {
				arguments[1] = "";
			}

			properties.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), arguments));
		}

		if(!driveInfo.getRemoved()) {
			// raw capacity
			arguments[0] = SamResource.createCapacityString(driveInfo.getRawCapacity());
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), arguments));

			// usable capacity
			arguments[0] = SamResource.createCapacityString(driveInfo.getUsableCapacity());
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), arguments));

			// current data rate
			arguments[0] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), arguments));

			// product ID
			arguments[0] = driveInfo.getProductID();
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), arguments));


			// manufacturer
			arguments[0] = driveInfo.getManufacturer();
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), arguments));

			// firmware
			arguments[0] = driveInfo.getSoftwareVersion();
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), arguments));

			// serial number
			String serialNumberString = driveInfo.getSerialNumber().trim();
			if (serialNumberString.length() > 0) {
				arguments[0] = serialNumberString;
			} else {
				arguments[0] = SamResource.getString("NOT_AVAILABLE");
			}
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"),
			arguments));

			// date of manufacture.
			if(driveInfo.getManufacturerDate() < 476085600L) {
				arguments[0] = SamResource.getString("NOT_AVAILABLE");
			} else {
				DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				arguments[0] = df.format(new Date(driveInfo.getManufacturerDate() * 1000L));
			}
			properties.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), arguments));	
				
			// World-wide name
			byte[] worldWideNameBytes = driveInfo.getWorldWideName();

			// A null or zero-length name shows as not available; otherwise
			// SamUtilities.byteToString renders the bytes.
			if (worldWideNameBytes != null && worldWideNameBytes.length != 0) {
				arguments[0] = SamUtilities.byteToString(worldWideNameBytes, false);
			} else {
				arguments[0] = SamResource.getString("NOT_AVAILABLE");
			}

			properties.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), arguments));
		}

		return properties;
	}	
	
	/**
	 * Returns the section of the array profile that details drive properties.
	 */
	public String getDriveSectionString() {
		// use a substring of the stored profile when its drive section bounds are known
		if(m_ProfileString != null && (m_DriveSectionStart != -1 && m_DriveSectionEnd != -1)) {
			// Both bounds must lie within m_ProfileString, with start not past end, or substring
			// throws StringIndexOutOfBoundsException.
			m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
		} else {
			// otherwise build the drive section directly
			StringBuffer driveProfileString = new StringBuffer();
			// Builds the section through appendDriveProfile into a fresh buffer.
			appendDriveProfile(driveProfileString);
			m_DriveSection = driveProfileString.toString();
		}
		return m_DriveSection;
	}

	/**
	 * There are six headers, one per cell of getDriveSummaryTableRow, so the two arrays must keep
	 * the same length and column order.
	 */
	private String[] getDriveSummaryTableHeaders() {
		
		//	Table Column Headers
		String[] columnHeaders = new String[6];
		columnHeaders[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
		columnHeaders[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
		columnHeaders[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
		columnHeaders[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
		columnHeaders[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
		columnHeaders[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");
		return columnHeaders;
	}

	// Builds one row of the drive summary table.
	private String[] getDriveSummaryTableRow(DriveInfo drive) {
		// Holds the two arguments of the location template, tray id and slot, as strings.
		Object[] obj = new Object[2];
		
		String[] tableRow = new String[6];
		obj[0] = Integer.toString(
			drive.getLocationInfo().getTrayInfo().getTrayId()); // Tray ID
		obj[1] = Integer.toString(
			drive.getLocationInfo().getSlot()); // Slot of Tray
		tableRow[0] = MessageFormat.format(
			SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), obj);
		// Uses the same code-to-text mapping as getDriveProperties but skips the offline and PFA
		// checks, so the summary shows the computed status even for an offline drive.
		switch (calculateDriveStatus(drive)) {
			case 0:
			case 2:
			case 4:
			case 6:
				tableRow[1] = SamResource.getString("FAILED");
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				tableRow[1] = SamResource.getString("OPTIMAL");
				break;
			case 8:
				tableRow[1] = SamResource.getString("REPLACED");
				break;
			case 16:
			case 20:
				tableRow[1] = SamResource.getString("BYPASSED");
				break;
		}
		// The uncertified text is appended straight onto the status, with no separator added here.
		if (drive.getUncertified()) {
			tableRow[1] = tableRow[1] +
				SamResource.getString("UNCERTIFIED");
		}

		// Bypassed drives (16 or 20) show only location and status; their other four cells hold a
		// single space rather than empty text.
		if (calculateDriveStatus(drive) == 16 ||
			calculateDriveStatus(drive) == 20) {
			tableRow[2] = " ";
			tableRow[3] = " ";
			tableRow[4] = " ";
			tableRow[5] = " ";
		} else {
			tableRow[2] = SamResource.createCapacityString(
				drive.getRawCapacity()); // Capabilities
			tableRow[3] = getInterfaceSpeedString(
				drive.getCurrentSpeed().getValue()); // Current data rate
			tableRow[4] = drive.getManufacturer(); // Vendor
			tableRow[5] = drive.getSoftwareVersion(); // Firmware
		}
		return tableRow;
	}
	
	/**
	 * Builds the ESM paragraph: the first property at indent 2, the rest at 3, then every GBIC or
	 * SFP whose parent is this ESM. It scans all components of the array, so its cost grows with
	 * the array's component count.
	 */
	private static String getESMProfile(ComponentInfo component, StorageArrayInfo arrayInfo) {
		ComponentInfo[] components = arrayInfo.getComponentInfos();
		String text;
		Object[] arguments = new Object[1];
		StringBuffer esmProfile = new StringBuffer("");
		int indentLevel = 2;
		
		Vector properties = getESMProperties(component, arrayInfo);
		for (int i = 0; i < properties.size(); i++) {
			if (i == 0) {
				appendIndentedString(esmProfile, properties.elementAt(i).toString(), 2);
			} else {
				appendIndentedString(esmProfile, properties.elementAt(i).toString(), 3);
			}
		}
		
		// Type 8 is read through getGbic and type 9 through getSfp. Each is shown only when its
		// parent type is 1 and its parent reference equals this ESM's reference.
		for (int i = 0; i < components.length; i++) {
			if (components[i].getComponentData().getComponentType().getValue() == 8) {
				GBICInfo gbic = components[i].getComponentData().getGbic();
				if (gbic.getParentData().getGbicParentType().getValue() == 1) {
					if (component.getReference().equals(gbic.getParentData().getParentComponent())) {
						// first display status of the GBIC
						appendIndentedString(esmProfile, SamResource.getString("PROFILE_GBIC"), 3);
						arguments[0] = getComponentStatusString(components[i].getStatus().getValue());
						appendIndentedString(esmProfile, SamResource.getString("PROFILE_GBIC_STATUS"),
							arguments, 4);

						// GBIC port
						text = getGBICLocationString(gbic.getGbicPort().getValue());
						appendIndentedString(esmProfile, text, 4);

						// GBIC type
						arguments[0] = getGBICTypeString(gbic.getGbicType().getValue());
						appendIndentedString(esmProfile, SamResource.getString("PROFILE_GBIC_TYPE"), 
														 arguments, 4);
					}
				}
			}
			if (components[i].getComponentData().getComponentType().getValue() == 9) {
				SFPInfo sfp = components[i].getComponentData().getSfp();
				if (sfp.getParentData().getSfpParentType().getValue() == 1) {
					if (component.getReference().equals(sfp.getParentData().getParentComponent())) {
						// first display status of the SFP
						appendIndentedString(esmProfile, SamResource.getString("PROFILE_SFP"), 3);
						// indentLevel + 2 is 4, which matches the GBIC detail lines above.
						esmProfile.append(getSFPStatus(components[i], indentLevel + 2));
						esmProfile.append(getSFPStrings(components[i], indentLevel + 2));
					}
				}
			}
		}
		return esmProfile.toString();
	}
	
	/**
	 * Returns StringBuffer elements with the title first. getESMProfile indents element 0
	 * differently from the rest, so the title must stay first.
	 */
	public static Vector getESMProperties(ComponentInfo component, StorageArrayInfo arrayInfo) {
		StringBuffer esmProfile;
		Object[] arguments = new Object[1];
		// The tray holding this ESM supplies the miswire, version mismatch, tray type and tray id
		// mismatch flags used below.
		Tray parentTray = arrayInfo.getTrayInfoFor(component.getPhysicalLocation().getTrayRef());
		Vector properties = new Vector();
		
		ESMInfo esm = component.getComponentData().getEsm();
		
		// The title
		esmProfile = new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE"));
		properties.addElement(esmProfile);
		
		// First show the status of this ESM card.
		arguments[0] = getComponentStatusString(component.getStatus().getValue());
		// if there is miswiring, then append the information.
		if (parentTray.getEsmMiswire()) {
			// The miswire text is appended to the status after a space, inside the same {0}
			// argument.
			arguments[0] = String.valueOf(arguments[0]) + " " + SamResource.getString("PROFILE_ESM_MISWIRE");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), arguments)));
		
		// ESM firmware version
		arguments[0] = esm.getSoftwareVersion();
		// A mismatch flag on the tray switches to a different template; the version argument stays
		// the same.
		if (parentTray.getEsmVersionMismatch()) {
			properties.addElement(new StringBuffer(
				MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"),
				arguments)));
		} else {
			properties.addElement(new StringBuffer(
				MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), arguments)));
		}
		
		// maximum data rate
		arguments[0] = getInterfaceSpeedString(esm.getMaxSpeed().getValue());
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), 
			arguments)));
		
		// current data rate
		arguments[0] = getInterfaceSpeedString(esm.getCurrentSpeed().getValue());
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), 
			arguments)));
		
		// ESM location, shown only for tray type 6
		if (parentTray.getType().getValue() == 6) {
			switch (component.getPhysicalLocation().getSlot()) {
				case 1:
				properties.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));
				break;
				case 2:
				properties.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
				break;
				default:
				properties.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
				break;
			}
		}
		
		// path redundancy
		arguments[0] = SamResource.getString("OK");
		if (esm.getNonRedundantAccess()) {
			arguments[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), arguments)));
		
		// product id
		arguments[0] = esm.getProductID();
		// This field and the next three share one rule: an empty string shows as not available.
		if (((String)arguments[0]).length() == 0) {
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), arguments)));
			
		// part number
		arguments[0] = esm.getPartNumber();
		if (((String)arguments[0]).length() == 0) {
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), arguments)));
		
		// serial number
		arguments[0] = esm.getSerialNumber();
		if (((String)arguments[0]).length() == 0) {
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), arguments)));
		
		
		// manufacturer
		arguments[0] = esm.getManufacturer();
		if (((String)arguments[0]).length() == 0) {
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), arguments)));
		
		// date code
		if (esm.getManufacturerDate() < 1000L) {
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		} else {
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			arguments[0] = df.format(new Date(esm.getManufacturerDate() * 1000L));
		} 
		properties.addElement(new StringBuffer(
			MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), arguments)));
		
		// tray ID mismatch
		if (parentTray.getTrayIDMismatch()) {
			arguments[0] = Integer.toString(parentTray.getTrayId());
			properties.addElement(new StringBuffer(
				MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), 
				arguments)));
		}
		return properties;
	}

	/* Gets the text for the GBIC Location field. */
	public static String getGBICLocationString(int locationValue) {
		// 1 maps to the in location text, 2 to out, and any other value to unknown.
		switch(locationValue) {
			case 1:
			return SamResource.getString("PROFILE_GBIC_LOCATION_IN");
			case 2:
				return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");
			default:
				return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
		}
	}

	// get the paragraph for the GBIC.
	public static String getGBIGStrings(ComponentInfo component, int level) {
		// Builds three lines (status, port location and type), each one level deeper than the
		// level passed in. Example: level 2 places every line at indent 3.
		StringBuffer buf;
		String text;
		Object[] arguments = new Object[1];
		
		buf = new StringBuffer("");
		GBICInfo gbic = component.getComponentData().getGbic();
		
		// level is for the level of indentation that this section is to be placed
		level = level + 1;

		// Status
		arguments[0] = getComponentStatusString(component.getStatus().getValue());
		appendIndentedString(buf, SamResource.getString("PROFILE_GBIC_STATUS"), arguments, level);

		// GBIC port
		text = getGBICLocationString(gbic.getGbicPort().getValue());
		appendIndentedString(buf, text, level);

		// GBIC type
		arguments[0] = getGBICTypeString(gbic.getGbicType().getValue());
		appendIndentedString(buf, SamResource.getString("PROFILE_GBIC_TYPE"),
														 arguments, level);
		return buf.toString(); 
	}
	
	/**
	 * Returns an empty string unless the GBIC's parent type is 2; otherwise it gives a heading at
	 * indent 2 and detail lines at 3.
	 */
	private static String getGbicProfile(ComponentInfo component, StorageArrayInfo arrayInfo) {
		GBICInfo gbic = component.getComponentData().getGbic();
		String text;
		Object[] arguments = new Object[1];
		StringBuffer buf = new StringBuffer("");
		int indentLevel = 2;
		
		// display only if this GBIC is a controller GBIC
		if (gbic.getParentData().getGbicParentType().getValue() == 2) {
			
			// GBIC title			
			appendIndentedString(buf, SamResource.getString("PROFILE_GBIC"), indentLevel);
			
			// Status
			arguments[0] = getComponentStatusString(component.getStatus().getValue());
			appendIndentedString(buf, SamResource.getString("PROFILE_GBIC_STATUS"),
														 arguments, indentLevel + 1);
			// get the parent controller
			ControllerGBICInfo controllerGBIC = gbic.getParentData().getControllerGBICInfo();
			// The parent controller's slot name fills {0} of the host or drive label chosen below.
			arguments[0] = arrayInfo.getControllerInfoFor(controllerGBIC.getParentController()).getControllerSlotName();
			
			// GBIC parent controller (and drive/host label)
			switch (controllerGBIC.getControllerGBICType().getValue()) {
				case 1:
				appendIndentedString(buf, 
					SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), arguments, indentLevel +1);
				break;
				case 2:
				appendIndentedString(buf, 
					SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), arguments, indentLevel +1);
				break;
				default:
				break;
			}
			
			// GBIC location
			text = getGBICLocationString(gbic.getGbicPort().getValue());
			appendIndentedString(buf, text, indentLevel + 1);

			// GBIC type
			arguments[0] = getGBICTypeString(gbic.getGbicType().getValue());
			appendIndentedString(buf, SamResource.getString("PROFILE_GBIC_TYPE"),
														 arguments, indentLevel + 1);		
		}
		return buf.toString();
	}

	/**
	 * Gets the localized text for the specified type of GBIC.
	 */
	public static String getGBICTypeString(int gbicType) {
		// Codes 0 to 7 each map to one label and any other value gives UNKNOWN. Case order has no
		// effect, since each case returns.
		switch (gbicType) {
			case 1:
				return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
			case 3:
				return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
			case 2:
				return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
			case 4:
				return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");
			case 5:
				return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
			case 6:
				return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
			case 7:
				return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
			case 0:
				return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
			default:
				return SamResource.getString("UNKNOWN");
		}
	}
}
