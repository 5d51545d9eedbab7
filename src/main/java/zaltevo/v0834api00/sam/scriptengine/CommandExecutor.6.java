package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.saveconfig.SaveConfig;
import zaltevo.v0834api00.sam.saveconfig.SaveConfigException;
import zaltevo.v0834api00.symbol.BatteryInfo;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.NVSRAMRegion;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The Command Executor reads the commands from the parsed script and executes
 * them on the facade.
 */
public class CommandExecutor {
	//Command Processor

	private StorageArrayFacade m_Facade = null;
	private StorageArrayInfo m_SArrayInfo = null;
	private ControllerInfo [] m_ControllerInfos = null;
	private String m_ErrorString = null;
	private ScriptParser m_Parser = null;

	/**
	 * For use with MessageFormat.format, this is a one-argument array.
	 */
	private Object [] m_OneArgument = new Object[1];

	/**
	 * For use with MessageFormat.format, this is a two-argument array.
	 */
	private Object [] m_TwoArguments = new Object[2];

	private FileWriter m_SArrayFileWriter = null;
	private String m_FilePath = null;

	private void resetBatteryAgeCont(ControllerInfo controller) throws ScriptException {
		Trace.println(15, "Attempting to reset the battery's age in resetBatteryAgeCont().");
		ComponentInfo [] components = m_SArrayInfo.getComponentInfos();
		for (int i = 0; i < components.length; i++) {

			// Checking the component type first.
			if (components[i].getComponentData().getComponentType().getValue() != 2) {
				continue;
			}

			BatteryInfo battery = components[i].getComponentData().getBattery();

			if (battery.getBatteryTypeData().getBatteryType().getValue() != 2) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_CONT_BATTERY"), m_OneArgument);
				handleError(4, m_ErrorString, null);
				return;
			}

			if (controller.getReference().equals(
					new ManagementObjectReference(battery.getBatteryTypeData().getParentController().getRefToken()))) {
				BatteryParamsUpdateDescriptor battdesc = new BatteryParamsUpdateDescriptor();
				battdesc.setComponent(components[i].getComponentRef());
				battdesc.setResetBatteryAge(true);
				try {
					m_Facade.setBatteryParams(battdesc);
				} catch(ManagementOperationFailedException dfe) {
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_CONT_BATTERY"), m_OneArgument);
					handleError(2, m_ErrorString, dfe);
				}
				return;
			}
		}
	}

	private void resetBatteryAgeSA( ) throws ScriptException {
		BatteryParamsUpdateDescriptor battdesc = new BatteryParamsUpdateDescriptor();
		Trace.println(15, "Attempting to reset the battery's age.");
		ComponentInfo [] components = m_SArrayInfo.getComponentInfos();
		for (int i = 0; i < components.length; i++) {

			// Checking the component type first.
			if (components[i].getComponentData().getComponentType().getValue() != 2) {
				continue;
			}

			BatteryInfo battery = components[i].getComponentData().getBattery();
			if (battery.getBatteryTypeData().getBatteryType().getValue() == 2) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_SA_BATTERY"), m_OneArgument);
				handleError(4, m_ErrorString, null);
				return;
			}
			battdesc.setComponent(components[i].getComponentRef());
			battdesc.setResetBatteryAge(true);
			try {
				m_Facade.setBatteryParams(battdesc);
			} catch(ManagementOperationFailedException dfe) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_BATTERY"), m_OneArgument);
				handleError(2, m_ErrorString, dfe);
				return;
			}
		}
	}

	/**
	 * Reset the specified controller.
	 * <p>
	 * @param controllerID ID of the controller.
	 * @exception ScriptException
	 */
	public void resetController(String controllerID) throws ScriptException { 
		ControllerInfo controllerData = null;

		Trace.println(15, "CommandExecutor received controller reset request for contrller: "+ controllerID);	
		for (int counter = 0 ; counter < m_ControllerInfos.length; counter++) {
			if (m_ControllerInfos[counter].getControllerSlotName().equalsIgnoreCase((controllerID))) {
				controllerData = m_ControllerInfos[counter];
				break;
			}
		}

		if (controllerData == null) {
			// The controller was not found in the array.  Since this does not
			// know how to handle this, just generate an exception.
			m_ErrorString = (String)Resource.getString("ERROR_CONTROLLER_ID_MESSAGE");
			handleError(6, m_ErrorString, null);
			return;
		}

		try {
			m_Facade.resetController(controllerData, null);
		} catch(Exception de) {
			if(de instanceof ManagementOperationFailedException) {
				ManagementOperationFailedException dfe = (ManagementOperationFailedException) de;
				// The operation failed.
				m_OneArgument[0] = controllerID;
				m_ErrorString = MessageFormat.format(Resource.getString("RESET_FAILED_MSG"), m_OneArgument);
				handleError(2, m_ErrorString, dfe);
			} else {
				// A different exception was received.
				m_TwoArguments[0] = controllerID;
				m_TwoArguments[1] = de.getMessage();
				m_ErrorString = MessageFormat.format(Resource.getString("RESET_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);
				Trace.printStackTrace(15, de);
				handleError(6, m_ErrorString, null);
			}
		}
	}

	private void saveConfigurationData(String controllerID) throws ScriptException {
		// Open the file writer.
		createSArrayFileWriter(controllerID);
		
		if (m_SArrayFileWriter != null) {
			try {
				new SaveConfig(m_Facade, m_SArrayFileWriter).replicate();
			} catch (SaveConfigException e) {
				m_TwoArguments[0] = m_FilePath;
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SAVING_CONFIG_MESSAGE"), m_TwoArguments);
				handleError(2, m_ErrorString, null);
			}

			closeSArrayFileWriter();
		}

	}

	/**
	 * Select a volume candidate that is of the required size from
	 * the passed in array.
	 * <p>
	 * @param candidates the volume candidate array.
	 * @param size the size that the candidate should at least be.
	 * @return the matching candidate or null if one could not be found.
	 */
	private VolumeCandidateInfo selectVolumeCandidate(VolumeCandidateInfo [] candidates, long size) {
		// Try to find one that is at least that big.
		for (int i = 0; i < candidates.length; i++) {
			if (candidates[i].getUsableSize() >= size) {
				return candidates[i];
			}
		}

		return null;
	}

	/**
	 * Select a volume candidate that matches the specified driveCount
	 * and is of the required size from the passed in array.
	 * <p>
	 * @param candidates the volume candidate array.
	 * @param size the size that the candidate should at least be.
	 * @param driveCount the drive count of the candidate.
	 * @return the matching candidate or null if one could not be found.
	 */
	VolumeCandidateInfo selectVolumeCandidateByDriveCount(
			VolumeCandidateInfo [] candidates,
			long size, int driveCount) {

		// Try to find one that is at least that big.
		for (int i = 0; i < candidates.length; i++) {
			if ((candidates[i].getDriveCount() == driveCount) &&
				(candidates[i].getUsableSize() >= size)) {
				return candidates[i];
			}
		}

		return null;
	}

	/**
	 * Select a volume candidate from a specific volume group
	 * and is of the required size from the passed in array.
	 * <p>
	 * @param candidates the volume candidate array.
	 * @param group volume group that should contain the candidate.
	 * @param size the size that the candidate should at least be.
	 * @return the matching candidate or null if one could not be found.
	 */
	VolumeCandidateInfo selectVolumeCandidateByGroup(
			VolumeCandidateInfo [] candidates,
			VolumeGroupInfo group, long size) {

		VolumeCandidateInfo smallerCandidate = null;
		VolumeCandidateInfo roundedCandidate = null;
		VolumeCandidateInfo indexedCandidate = null;


		// Try to find one in the group that is at least that big.
		for (int i = 0; i < candidates.length; i++) {
			VolumeGroupInfo vgToCandidate = candidates[i].getFreeExtentInfo().getVolumeGroupInfo();
			if (vgToCandidate.getReference().equals(group.getReference())
					&& candidates[i].getUsableSize() >= size) {
				return candidates[i];
			}
		}

		// If no candidate was found, let the script caller handle the problem.
		if (Trace.isTracing(15)) {
			Trace.println(15, "No volume candidate in group that has at least the requested capacity (" + size + ").");
		}

		return null;
	}

	void setController(String controllerID, Vector attributes) throws ScriptException {
		ControllerInfo controllerData = null;
		String status = null;
		NVSRAMAttribute nvsramval = null;
		String mode = null;
		boolean hasStatus = false;
		boolean usesNVSRAM = false;
		boolean hasMode = false;
		boolean resetBatteryAge = false;
		byte[] nvsramValue = new byte[1];
		HostNVSRAMAttribute hostNvsrameval = null;
		int hostTypeIndex = 0;
		String hostType = null;
		String nvsramFieldID = null;
		boolean foundHostFieldID = false;
		
		Trace.printf(15, "Set controller command called for controller %s.", controllerID);

		refreshFacadeAndInfos(); // Make sure we have recent info

		controllerData = getControllerInfo(controllerID);

		if (controllerData == null) {	
			m_TwoArguments[0] = controllerID;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_CONT_SET_CONT"), m_TwoArguments) +
				Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
					
			handleError(4, m_ErrorString, null);
			return;
		}
		
		Enumeration enumAttrVect = attributes.elements();
		while (enumAttrVect.hasMoreElements()) {
			Attribute tempAttr = (Attribute) enumAttrVect.nextElement();
			switch (tempAttr.getAttributeType()) {
			case 7:
				hasMode = true;
				mode = ((StringAttributeValuePair) tempAttr).getValue();
				break;

			case 1:
				resetBatteryAge = ((BooleanAttributeValuePair)tempAttr).getValue();
				break;

			case 6:
			case 33:
			case 34:
				usesNVSRAM = true;
				nvsramval = (NVSRAMAttribute) tempAttr;
				break;

			case 0:
				hasStatus = true;
				status = ((StringAttributeValuePair)tempAttr).getValue();
				break;

			default:
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_CONTROLLER"), m_OneArgument);	
				handleError(4, m_ErrorString, null);	
				return;		
			}
		}

		if (hasStatus) {
			if (status.equalsIgnoreCase((Resource.getString("SE_AVAILABILITY_OFFLINE")))) {
				Trace.println(15, "Attempting to place controller offline.");
				try {
					m_Facade.setControllerToFailed(controllerData);
				} catch(ManagementOperationFailedException dfe){
					m_TwoArguments[0] = controllerID;
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_CONTROLLER"), m_TwoArguments);
					handleError(2, m_ErrorString, dfe);
					return;
				}
			} else {
				Trace.println(15, "Attempting to place controller online.");
				try {
					m_Facade.setControllerToOptimal(controllerData);
				} catch(ManagementOperationFailedException dfe) {
					m_TwoArguments[0] = controllerID;
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNFAILING_CONTROLLER"), m_TwoArguments);
					handleError(2,  m_ErrorString, dfe);
					return;
				}
			}
		}

		try {
			if(hasMode && mode.equalsIgnoreCase(Resource.getString("SE_CONT_MODE_ACTIVE"))) {
				Trace.println(15, "Attempting to set controller to active mode.");
				m_Facade.setControllerToActive(controllerData);
			}
		} catch(ManagementOperationFailedException dfe) {
			m_TwoArguments[0] = controllerID;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_MODE"), m_TwoArguments);
			handleError(2, m_ErrorString, dfe);
			return;
		}

		if (usesNVSRAM) {		
			int offset = nvsramval.getOffset();
			byte nvsrambyte = nvsramval.getValue();
			nvsramValue[0] = nvsrambyte;
			byte mask = nvsramval.getMask();
			try {
				if (mask != -1) {
					Trace.printf(15, "Applying mask of %x.", new Integer(mask));

					NVSRAMRegion [] controllerNvsram;
					switch (nvsramval.getAttributeType()) {
						case 33:
							controllerNvsram = m_Facade.getHostSpecificControllerNVSRAM(controllerData,
								((HostNVSRAMAttribute)nvsramval).getHostTypeIndex(), 242);
							break;
						case 34:
							controllerNvsram = m_Facade.getControllerNVSRAM(controllerData,
									241);
							break;
						default:
							controllerNvsram = m_Facade.getControllerNVSRAM(controllerData,
									238);
					}
					byte rbyte[] = controllerNvsram[0].getRegionData();
					nvsramValue[0] &= mask;					
					nvsramValue[0] = (byte)((rbyte[offset] & ~mask) | nvsramValue[0]);
				}

				switch (nvsramval.getAttributeType()) {
					case 33:
						Trace.printf(15, "Setting host specific (hostTypeIndex = %x) controller NVSRAM offset %x to %x.",
								new Integer(((HostNVSRAMAttribute)nvsramval).getHostTypeIndex()), new Integer(offset), new Integer(nvsramValue[0]));

						m_Facade.setHostSpecificControllerNVSRAM(controllerData,
								((HostNVSRAMAttribute)nvsramval).getHostTypeIndex(), 
								242, offset, nvsramValue);

						break;
					case 34:
						Trace.printf(15, "Setting global controller NVSRAM offset %x to %x.",
								new Integer(offset), new Integer(nvsramValue[0]));
						m_Facade.setControllerNVSRAM(controllerData, 241,
								offset, nvsramValue);
						break;
					default:
						Trace.printf(15, "Setting controller NVSRAM offset %x to %x.",
								new Integer(offset), new Integer(nvsramValue[0]));
						m_Facade.setControllerNVSRAM(controllerData, 238,
								offset, nvsramValue);
				}
			} catch(ManagementOperationFailedException dfe) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_NVSRAM"), m_OneArgument);
				handleError(2, m_ErrorString, dfe);
				return;
			}
		}
		
		if(resetBatteryAge) {
			resetBatteryAgeCont(controllerData);
		}
	}

	void setDrives(Vector driveInfo, Vector attributes) throws ScriptException {
		Vector driveInfoVector = null;
		String stateString = null;
		DriveInfo[] driveInfos = null;
		boolean hasStatus = false;
		boolean changeSpareStatus = false;
		boolean spareStatus = false;
		
		Trace.println(15, "Set drives command called.");
		refreshFacadeAndInfos();

		try {
			driveInfoVector = getDriveInfoList(driveInfo);
		} catch(ScriptException se) {
			handleError(se.getType(), se.toString(), null);
			return;
		}	

		Enumeration e = attributes.elements();
		while( e.hasMoreElements() ) {
			Attribute attrVal = (Attribute)e.nextElement();
			switch (attrVal.getAttributeType()) {
			case 49:
				hasStatus = true;
				stateString = ((StringAttributeValuePair)attrVal).getValue();
				break;

			case 11:
				changeSpareStatus = true;
				spareStatus = ((BooleanAttributeValuePair)attrVal).getValue();
				break;

			default:
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_DRIVES"), m_OneArgument);
				handleError(4, m_ErrorString, null);
				return;			
			}
		}

		driveInfos = new DriveInfo[driveInfoVector.size()];
		for (int i=0; i < driveInfoVector.size(); i++) {
			driveInfos[i] = (DriveInfo)driveInfoVector.elementAt(i);
		}

		if (changeSpareStatus) {
			if (spareStatus) {
				Trace.println(15, "Assigning drive list as hot spares.");
				try {
					m_Facade.assignSpecificDrivesAsHotSpares(driveInfos);
				} catch (ManagementOperationFailedException dfe) {
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_SPARES"), m_OneArgument) +
						Resource.getString("SE_PROB_CAUSE_ASSIGNING_SPARES");
					handleError(2, m_ErrorString, dfe);
					return;
				}
			} else {
				Trace.println(15, "Deassigning drive list as hot spares.");
				try {
					m_Facade.deassignDrivesAsHotSpares(driveInfos);
				} catch (ManagementOperationFailedException dfe) {
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DEASSIGNING_SPARES"), m_OneArgument) +
						Resource.getString("SE_PROB_CAUSE_DEASSIGNING_SPARES");
					handleError(2, m_ErrorString, dfe);
					return;
				}
			}
			// A hot spare change ends the command; the drive state is not changed.
			return;
		}
		
		if (hasStatus) {
			if (driveInfoVector.size() > 1) {
				// Throw an exception, this is not allowed.
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_STATE_TRAYSLOT_ERROR"), m_OneArgument);
				handleError(4, m_ErrorString, null);
				return;
			}

			// Use the first drive.
			DriveInfo drv = (DriveInfo)driveInfoVector.elementAt(0);

			if (stateString.equals(Resource.getString("SE_SET_DRIVE_OPTIMAL"))) {
				try {
					m_Facade.setDriveToOptimal(drv);
				} catch(ManagementOperationFailedException dfe) {
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_REVIVING_DRIVE"), m_OneArgument) +
						Resource.getString("SE_PROB_CAUSE_REVIVING_DRIVE");
					handleError(2, m_ErrorString, dfe);
					return;
				}
			} else {
				try {
					m_Facade.setDriveToFailed(drv);
				} catch(ManagementOperationFailedException dfe) {
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_DRIVE"), m_OneArgument) +
						Resource.getString("SE_PROB_CAUSE_FAILING_DRIVE");
					handleError(2, m_ErrorString, dfe);
					return;			
				}
			}
		}
	}
}
