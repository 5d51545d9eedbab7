package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeLimitChecker;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class for running a command.
 *
 */
public class CommandExecutor {

    private PrintWriter m_Out;

    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;

    // Reused argument arrays for message formatting.
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];


    /**
     * Create volume by drivelist command. This method has to do some parameter
     * checking (e.g. valid label, etc).
     */
    void createVolumeManual(Vector driveList, Vector attributeValues)
      throws ScriptException {

	DriveInfo[] constituents = null;
	Vector driveInfoList = null;
	VolumeCandidate volCandidate = null;
	long capacity = 0;
	boolean mapping = true;
        boolean[] sameCapacity = new boolean[1];
        sameCapacity[0] = true;

	Trace.println(15, "Creating volume by drive list.");

        refreshFacadeAndInfos();

        try {
            driveInfoList = getDriveInfoList(driveList);
        } catch (ScriptException se) {
            // Since getDriveInfoList invocation from here does not need
            // any extra information, just pass the exception here.
            handleError(se.getType(), se.toString(), null);
            return;
        }

        try {
            constituents = createDriveInfoArray(driveInfoList, sameCapacity);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (!sameCapacity[0]) {
            // There is a mix of drives in the list
            // ===> can always go ahead.
            m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
        }

        CreateVolumeAttributes cmdAttrs =
          new CreateVolumeAttributes(attributeValues);

        if (cmdAttrs.enforceSoftLimit) {
            VolumeLimitChecker checker = 
                new VolumeLimitChecker(m_SArrayInfo);
            
            int softLimit = checker.getLimit();
            int numCreatedVolumes = m_SArrayInfo.getVolumeInfos().length;
            if (softLimit <= numCreatedVolumes) {
                m_OneArgument[0] = new Integer(softLimit);
                String verbose =
                    MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"),
                                         m_OneArgument);
                m_Out.println(verbose);
                return; /* return cleanly */
            }
        }

        if (cmdAttrs.userLabel == null) {
            // User did not specify userlabel, but it is a required parameter.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"),
                                   m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (cmdAttrs.raidLevel == null) {
            // User did not specify RAID level, but it is required parameter.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"),
                                   m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (cmdAttrs.segmentSize == null) {
             handleError(4, 
			 getSupportedSizeErrorString(14), 
			 	     null);
             return;
        }
	
	// The capacity sub parameter is rejected when capability 6 is not enabled.
        if (!m_SArrayInfo.isCapabilityEnabled(6) &&
					cmdAttrs.capacity != null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString  =
                MessageFormat.format(Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"), 
                m_OneArgument);
            handleError (4, m_ErrorString, null);
            return;
        }

        if (cmdAttrs.owner == null) {
            cmdAttrs.owner = m_ControllerInfos[0];
        }

        capacity = (cmdAttrs.capacity != null) ?
          cmdAttrs.capacity.longValue() : 0;

        // Have to create the candidate here, so that default capacity can be
        // computed.
        try {
            volCandidate =
              createVolCandidateFromDriveList(constituents,
                                              cmdAttrs.raidLevel,
                                              capacity,
                                              false);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (capacity == 0) {
            // Default to the usable capacity of the candidate.
            capacity = volCandidate.getUsableSize();
        }

        // Calculate the actual value. The options system has some indirection
        // built in.
        mapping = !cmdAttrs.mapping;

        try {
            mapAndValidateReadAhead(cmdAttrs);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in the facade.");
        try {
            m_Facade.createVolume(cmdAttrs.owner, volCandidate, cmdAttrs.userLabel,
                                  capacity, cmdAttrs.segmentSize,
                                  cmdAttrs.readAheadMultiplier,
                                  false, mapping);
        } catch (ManagementOperationFailedException mofe) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"),
                                   m_OneArgument);
            handleError(2,
                        m_ErrorString,
                        mofe);
            return;
        }
    }


    /**
     * Create volume by volume group command.
     */
    void createVolumeOnExistingGroup(int groupNum, Vector attributeValues)
      throws ScriptException {

	VolumeGroupInfo volGroup = null;
	VolumeCandidate volCandidate = null;
	long capacity = 0;
	boolean mapping = true;

	if (Trace.isTracing(15)) {
	    Trace.printf(15, "Creating volume by volume " +
			 "group, group %d", new Integer(groupNum));
	}

        refreshFacadeAndInfos();

        // Check if ALT is supported on this array.
        if (!m_SArrayInfo.isCapabilityEnabled(6)) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_SUBLUN_CREATION_ALT_ENABLED"),
                                   m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

	// Error check the command line arguments
        volGroup = getVolumeGroup(groupNum);

        if (volGroup == null) {
            m_TwoArguments[0] = new Integer(groupNum);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString =
              new StringBuffer(MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"),
                                                    m_TwoArguments))
              .append(Resource.getString("SE_PROB_CAUSE_INVALID_GROUP"))
              .toString();
            handleError(4, m_ErrorString, null);
            return;
        }

        CreateVolumeAttributes cmdAttrs =
          new CreateVolumeAttributes(attributeValues);

        if (cmdAttrs.enforceSoftLimit) {
            VolumeLimitChecker checker = 
                new VolumeLimitChecker(m_SArrayInfo);
            
            int softLimit = checker.getLimit();
            int numCreatedVolumes = m_SArrayInfo.getVolumeInfos().length;
            if (softLimit <= numCreatedVolumes) {
                m_OneArgument[0] = new Integer(softLimit);
                String verbose =
                    MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"),
                                         m_OneArgument);
                m_Out.println(verbose);
                return; /* return cleanly */
            }
        }

        if (Trace.isTracing(15)) {
            Trace.printf(15, "User label of volume to " +
                         "create: %s", cmdAttrs.userLabel);
        }

        // If RAID level is not specified, use the RAID level of the volume
        // group.
        if (cmdAttrs.raidLevel == null) {
            cmdAttrs.raidLevel = volGroup.getRaidLevel();
        }

        if (cmdAttrs.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"),
                                   m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }
        
        if (cmdAttrs.segmentSize == null) {
             handleError(4,
                         getSupportedSizeErrorString(14),
                         null);
             return;
        }

        if (cmdAttrs.owner == null) {
            VolumeInfo[] volInfos = 
              m_SArrayInfo.getVolumeInfosInVolGroup(volGroup.getVolumeGroupRef());

            // Can take the controller owner of the first volume in the
            // volume group.
            VolumeInfo volWithController = volInfos[0];
            cmdAttrs.owner = volWithController.getCurrentManagerInfo();
            Trace.println(15,
            		"Selecting controller" +
			volWithController.getCurrentManagerInfo().getControllerSlotName() + 
			" for create volume on group.");
        }

        capacity = (cmdAttrs.capacity != null) ?
          cmdAttrs.capacity.longValue() : 0;

        // Have to create the candidate here, so that default capacity can be
        // computed.

        try {
            volCandidate =
              createVolCandidateFromGroup(volGroup,
                                          cmdAttrs.raidLevel,
                                          capacity,
                                          false);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (capacity == 0) {
            // Default to the usable capacity of the candidate.
            capacity = volCandidate.getUsableSize();
        }

        // Calculate the actual value. The options system has some indirection
        // built in.
        mapping = !cmdAttrs.mapping;

        try {
            mapAndValidateReadAhead(cmdAttrs);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in facade.");
        try {
            m_Facade.createVolume(cmdAttrs.owner, volCandidate, cmdAttrs.userLabel,
                                  capacity, cmdAttrs.segmentSize,
                                  cmdAttrs.readAheadMultiplier,
                                  false, mapping);
        } catch (ManagementOperationFailedException mofe) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"),
                                   m_OneArgument);
            handleError(2,
                        m_ErrorString,
                        mofe);
            return;
        }
    }

    /**
     * Delete host command.
     */
    void deleteHost(String host) throws ScriptException {
	HostInfo hostInfo = null;

        Trace.println(15,
                         "CommandExecutor.deleteHost(), hostName=" + host);

	refreshFacadeAndInfos();
        hostInfo = m_SArrayInfo.getHostInfoFor(host);
        if (hostInfo == null) {
            m_TwoArguments[0] = host;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOST"),
                                   m_TwoArguments);
            handleError(2, m_ErrorString, null);
	    return;
	}

	try {
            Trace.println(15,
                             "Sending deleteHost(host=" + hostInfo + ") command to the StorageArray.");
            m_Facade.deleteHost(hostInfo);
	} catch (ManagementOperationFailedException mofe) {
            m_TwoArguments[0] = host;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOST"),
                                   m_TwoArguments);
            handleError(2,
                        m_ErrorString,
                        mofe);
	    return;
	}
    }
    /**
     * Delete hostGroup command.
     */
    void deleteHostGroup(String hostGroupName) throws ScriptException {
	ClusterInfo hostGroup = null;

        Trace.println(15,
                         "CommandExecutor.deleteHostGroup(), hostGroupName=" + hostGroupName);

	refreshFacadeAndInfos();
        hostGroup = m_SArrayInfo.getClusterInfoFor(hostGroupName);
        if (hostGroup == null) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"),
                                   m_TwoArguments);
            handleError(2, m_ErrorString, null);
	    return;
	}

	try {
            Trace.println(15,
                             "Sending deleteCluster(cluster=" + hostGroupName + ") to the StorageArray.");
            m_Facade.deleteCluster(hostGroup);
	} catch (ManagementOperationFailedException mofe) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"),
                                   m_TwoArguments);
            handleError(2,
                        m_ErrorString,
                        mofe);
	    return;
	}
    }

    /**
     * Delete hostPort command.
     */
    void deleteHostPort(String userLabel) throws ScriptException {
	HostPortInfo hostPortInfo = null;

        Trace.println(15,
                         "CommandExecutor.deleteHostPort(userLabel=" + userLabel + ")");

	refreshFacadeAndInfos();
        hostPortInfo = m_SArrayInfo.getHostPortInfoFor(userLabel);
        if (hostPortInfo == null) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOSTPORT"),
                                   m_TwoArguments);
            handleError(4, m_ErrorString, null);
	    return;
	}
        
	try {
            Trace.println(15,
                             "Sending deleteHostPort(hostPort=" + userLabel + ") to the StorageArray.");
            m_Facade.deleteHostPort(hostPortInfo);
	} catch (ManagementOperationFailedException mofe) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTPORT"),
                                   m_TwoArguments);
            handleError(2,
                        m_ErrorString,
                        mofe);
	    return;
	}
    }

    /**
     * Deletes an existing host-LUN mapping.
     */
    void deleteMappingCommand(VolumeMapping mapping) throws ScriptException {
	LunMappingInfo lunMapping = null;

	refreshFacadeAndInfos();// Must call this function before mapping info is retreived.

	String volumeName = mapping.getVolume();
	String hostOrHgroupName = mapping.getClientName();

	LunMappingInfo[] mappingInfos = m_SArrayInfo.getLunMappingInfos();

	boolean nameIsusedElsewhere = false;
	for (int i = 0; i < mappingInfos.length && lunMapping == null; i++) {
	    String compareString = null;
	    if (mappingInfos[i].getMappingType() == 1) {
		compareString = mappingInfos[i].getVolumeInfo().getUserAssignedLabel();
	    } else if (mappingInfos[i].getMappingType() == 3) {
		compareString = mappingInfos[i].getSnapshotVolumeInfo().getUserAssignedLabel();
	    } else if (mappingInfos[i].getMappingType() == 0) {
		compareString = mappingInfos[i].getGhostVolumeInfo().getWorldWideNameString();
	    }

	    if (volumeName.equals(compareString)) {
		TopologyElement element = mappingInfos[i].getTopologyElement();

		if (hostOrHgroupName.length() > 0 && element != null) {
                    // name is passed, element is OK - now compare to see if elements are identical
                    if (element instanceof HostInfo && mapping.getMappingType() == 1)
                    {
                        if ((((HostInfo) element).getHostLabel()).equals(hostOrHgroupName))
                            lunMapping = mappingInfos[i];
                    }
                    else if (element instanceof ClusterInfo && mapping.getMappingType() == 2)
                    {
                        if ((((ClusterInfo) element).getClusterLabel()).equals(hostOrHgroupName))
                            lunMapping = mappingInfos[i];
                    }
				} else if (hostOrHgroupName.length() > 0 && element == null) {
                    // name is passed, element is null . Check if the name will match against other known hosts/hostGroups.  If it matches against anything, 
                    //then i know that its ambiguous.  If it doesn't match ag anything, then i know this is the right one.
                    // Once a match was found, it is kept for later candidates too.
                    for (int j = 0; j < mappingInfos.length && !nameIsusedElsewhere; j++) {
                        element = mappingInfos[j].getTopologyElement();
                        if (element != null) {
                            if (element instanceof HostInfo && mapping.getMappingType() == 1) {
                                if ((((HostInfo) element).getHostLabel()).equals(hostOrHgroupName))
                                    nameIsusedElsewhere = true;
                            }
                            else if (element instanceof ClusterInfo && mapping.getMappingType() == 2) {
                                if ((((ClusterInfo) element).getClusterLabel()).equals(hostOrHgroupName))
                                    nameIsusedElsewhere = true;
                            }
                        }
                    }
                    if (!nameIsusedElsewhere)
                        lunMapping = mappingInfos[i];
                } else {
		    // No host or host group name was passed in.
		    lunMapping = mappingInfos[i];
		}
	    }
    	}

	if (lunMapping == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_NOTIFY_DELETE_MAPPING_MISSING_INFO"),
                                   m_OneArgument);
            handleError(4, m_ErrorString, null);
	    return;
	}

	Trace.println(15, "Starting to delete volume mappings.");

	try {
	    m_Facade.deleteLUNMapping(lunMapping);
	} catch (ManagementOperationFailedException mofe) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_ERROR_DELETING_LUN_MAPPING"),
                                   m_OneArgument);
            handleError(2, m_ErrorString, null);
	    return;
	}
    }


    /**
     * Delete volume command.
     */
    void deleteVolume(String arg) throws ScriptException {
	Volume volInfo = null;
        SnapshotVolume snapInfo = null;
        boolean isSnapshot = false;

	Trace.printf(15, "Delete volume command called for volume %s.", arg);

	refreshFacadeAndInfos();

        try {
            volInfo = getVolumeInfo(arg);
            if (volInfo == null) {
                // Volume not found, so could be a snapshot ground.
                snapInfo = getSnapshotInfo(arg);
                if (snapInfo != null) {
                    isSnapshot = true;
                }
            }
        } catch (Exception e) {
            m_TwoArguments[0] = arg;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              new StringBuffer(MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"),
                                                 m_TwoArguments))
              .append(Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME"))
              .toString();
            handleError(4, m_ErrorString, null);
            return;
        }

	if (volInfo == null && snapInfo == null) {
            m_TwoArguments[0] = arg;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString =
              new StringBuffer(MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_DEL_VOL"),
                                                 m_TwoArguments))
              .append(Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME"))
              .toString();
            handleError(4, m_ErrorString, null);
	    return;
	}

        try {
            if (isSnapshot == false) {
                m_Facade.deleteVolume(volInfo.getVolumeRef());
            } else {
                m_Facade.deleteVolume(snapInfo.getSnapshotRef());
            }
        } catch (ManagementOperationFailedException mofe) {
            m_TwoArguments[0] = arg;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"),
                                   m_TwoArguments);
            handleError(2, m_ErrorString, mofe);
            return;
        }
    }


    /**
     * Delete volume group command.
     */
    void deleteVolumeGroup(int groupNum) throws ScriptException {
	VolumeGroupInfo volGroup = null;
	VolumeInfo[] volumeInfos = null;
	ManagementObjectReference groupToDelete = null;

	Trace.println(15, "Delete volume group command called.");


	refreshFacadeAndInfos();

	volumeInfos = m_SArrayInfo.getVolumeInfos();

        volGroup = getVolumeGroup(groupNum);

        if (volGroup == null) {
            m_TwoArguments[0] = new Integer(groupNum);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString =
              new StringBuffer(MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_DEL_VOL_GROUP"),
                                                         m_TwoArguments))
              .append(Resource.getString("SE_PROB_CAUSE_INVALID_GROUP"))
              .toString();
            handleError(4, m_ErrorString, null);
	    return;
	}

        groupToDelete = volGroup.getReference();

	for (int i = 0; i < volumeInfos.length; i++) {
	    if (groupToDelete.equals(volumeInfos[i].getVolumeGroupInfo().getReference())) {

		Trace.printf(15, "Attempting to delete volume %s", volumeInfos[i].getUserAssignedLabel());

                try {
                    m_Facade.deleteVolume(volumeInfos[i].getVolumeRef());
                } catch (ManagementOperationFailedException mofe) {
                    m_ThreeArguments[0] = volumeInfos[i].getUserAssignedLabel();
                    m_ThreeArguments[1] = new Integer(groupNum);
                    m_ThreeArguments[2] = new Integer(m_Parser.getLine());

                    m_ErrorString =
                      MessageFormat.format(Resource.getString("SE_ERROR_DELETING_VOL_DEL_VOL_GROUP"),
                                           m_ThreeArguments);
                    handleError(2, m_ErrorString, mofe);
                    return;
		}
	    }
	}
    }
}
