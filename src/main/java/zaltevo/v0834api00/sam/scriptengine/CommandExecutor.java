package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.performancemonitor.CapturePerfStats;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.Volume;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor {
    public static final String m_NewLine;
    public static final String m_Indent = "   ";
 
    private static final int ALL_PERMISSIONS = 15;
    private static final int ROLLBACK_PRIORITY = 2;
    private static final int MS_PER_SECOND = 1000;   
    private static final int DEFAULT_SAMPLE_INTERVAL = 10000;

    private boolean m_NoRefreshNeeded = false; 
    
    private PrintWriter m_Out;
    private boolean m_StopOnError = false;
    private boolean m_IsNameAmbiguous = false;

    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;

    private CapturePerfStats m_CapturePerfStats = null;
    private ScriptException m_ScriptException = null;
    
    private String             m_ErrorString = null;
    private ScriptParser       m_Parser = null;   
    private String             m_Password = "";   
    
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];
    private Object[] m_FourArguments = new Object[4];
    private Object[] m_FiveArguments = new Object[5];
    
    private FileWriter m_SArrayFileWriter = null;
    private String m_FilePath = null;

    private int m_SampleInterval = 0;
    private int m_SampleIterations = 0; 

    static {
        m_NewLine = System.getProperty("line.separator");
    }

    public CommandExecutor(StorageArrayFacade facade, Writer out) {
        Trace.println(15, "Creating command executor.");
        m_Out = new PrintWriter(out, true);
        setStorageArrayFacade(facade);
    }   
    
    public void capturePerformanceStats(String filePath) throws ScriptException {
        int sampleInterval = 0;
        int sampleIterations = 0;
        int statusCode = 0;

        Trace.println(15, "inside capturePerformanceStats in CommandExecutor");
        m_CapturePerfStats = new CapturePerfStats(m_Facade);
        if ((m_SampleInterval == 0) && (m_SampleIterations == 0)) {
            sampleInterval = DEFAULT_SAMPLE_INTERVAL;
            sampleIterations = 1;
        } else {
            sampleInterval = m_SampleInterval * MS_PER_SECOND;
            sampleIterations = m_SampleIterations;
        }
        
        createSArrayFileWriter(filePath);

        if (m_SArrayFileWriter != null) {
            statusCode = m_CapturePerfStats.getLatestPerfStats(sampleInterval,
                sampleIterations, m_SArrayFileWriter);

            if (statusCode != 0) {
                m_OneArgument[0] = m_SArrayInfo.getUserAssignedLabel();

                switch(statusCode) {
                case 1:
                    // unable to access controller
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_ACCESS_CONTROLLER_ERROR"), 
                                                         m_OneArgument);
                    handleError(6, m_ErrorString, null);
                    break;
                case 2:
                    // collected perf stats from controllers across multiple boots.
                    m_ErrorString = Resource.getString("SE_MISMATCHED_BOOT_TIMES");
                    handleError(6, m_ErrorString, null);
                    break;
                case 3:
                    // collected perf stats between an owned volume on one controller and an 
                    // owned volume on the other controller. 
                    m_ErrorString = Resource.getString("SE_MISMATCHED_OWNERSHIPS");
                    handleError(6, m_ErrorString, null);
                    break;
                default:
                    m_ErrorString = MessageFormat.format(Resource.getString("UPLOAD_PERFSTATS_UNKNOWN_EXCEPTION"), 
                                                         m_OneArgument);
                    handleError(6, m_ErrorString, null);
                    break;
                }
            }
        }
        closeSArrayFileWriter();
    }    
    public void closeSArrayFileWriter() {
        // the writer is null when it could not be created
        if (m_SArrayFileWriter != null) {
            try {
                m_SArrayFileWriter.close();
            } catch (IOException e) {
                Trace.println(15, " IOException thrown during writer close");
            }
        }
        m_SArrayFileWriter = null;
    }

    private DriveInfo[] createDriveInfoArray(Vector infos, boolean[] isSameSize)  throws ScriptException {
        DriveInfo drive = null;
        DriveInfo[] driveArray = null;

        driveArray = new DriveInfo[infos.size()];

        for (int i = 0; i < infos.size(); i++) {
            drive = (DriveInfo)infos.elementAt(i);
            driveArray[i] = (DriveInfo)infos.elementAt(i);
            
            // check that the drive is available
            if (!drive.getAvailable()) {
                m_ThreeArguments[0] = new Integer(drive.getLocationInfo().getTrayInfo().getTrayId());
                m_ThreeArguments[1] = new Integer(drive.getLocationInfo().getSlot());
                m_ThreeArguments[2] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_UNAVAILABLE"), 
                                                     m_ThreeArguments);
                throw new ScriptException(4,m_ErrorString);
            }
            
            // do not need to compare the first drive to anything
            if (i > 0) {
                // isSameSize[0] is cleared once two neighbouring drives differ by more than 10 percent
                if (isSameSize[0]) {
                    if (!SamUtilities.diffWithin10Percent(driveArray[i].getUsableCapacity(),
                                                      driveArray[i-1].getUsableCapacity())) {
                        isSameSize[0] = false;
                    }
                }
            }
        }
        return driveArray;
    }
    
    void createHost(Vector attrs) throws ScriptException {
        ClusterInfo clusterInfo = null;
        String clusterName = null;
        Enumeration enu;
        String hostName = null;

        Trace.println(15, "CommandExecutor.createHost(attrList)");
        
        refreshFacadeAndInfos();

        // Extract the parameters from attrs
        for(enu = attrs.elements(); enu.hasMoreElements();) {
            Attribute attr = (Attribute)enu.nextElement();
            switch(attr.getAttributeType()) {
                // User label
                case 45:
                    hostName = ((StringAttributeValuePair)attr).getValue();
                    break;
                // Host group
                case 46:
                    clusterName = ((StringAttributeValuePair)attr).getValue();                
                    clusterInfo = m_SArrayInfo.getClusterInfoFor(clusterName);
                    if (clusterInfo == null) {
                        m_TwoArguments[0] = clusterName;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOST_HOSTGROUP"), 
                                                             m_TwoArguments);
                        handleError(2, m_ErrorString, null);
                        return;
                    }
                    break;
                // Invalid parameter.
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATING_HOST"), 
                                                         m_OneArgument);
                    handleError(4, m_ErrorString, null);
                    return;
            }
        }
        
        // Check for required parameter hostName
        if (hostName == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOST_HOSTNAME"), 
                                                 m_OneArgument);
            handleError(2, m_ErrorString, null);
            return;
        }    

        // Send the command to facade
        Trace.println(15, new StringBuffer("CommandExecutor.createHost(attrList: userLabel=").
                append(hostName).append(", hostGroupName=").append(clusterName).append(")").toString());

        try {
            Trace.println(15, "Sending createHost command to the StorageArray.");

            m_Facade.createHost(hostName, clusterInfo);
        } catch(ManagementOperationFailedException ve) {
            // Something went wrong during the creation of the host.
            // Notify the user that host was not created.
            m_ThreeArguments[0] = hostName;
            if (clusterName == null) {
                // No host group given
                m_ThreeArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
            } else {
                // Use user specified host group.
                m_ThreeArguments[1] = clusterName;
            }
            m_ThreeArguments[2] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOST"), 
                                                 m_ThreeArguments);
            handleError(2, m_ErrorString, ve);
        } 
    }
    
    void createHostGroup(String hostGroupName) throws ScriptException {
        Trace.println(15, new StringBuffer("CommandExecutor.createHostGroup(hostGroupName=").
                append(hostGroupName).append(")").toString());

        refreshFacadeAndInfos();

        try {
            Trace.println(15, new StringBuffer("Sending createCluster(hostGroupName=").
                          append(hostGroupName).append(") command to the StorageArray.").toString());
            m_Facade.createCluster(hostGroupName);
        } catch(ManagementOperationFailedException ve) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOSTGROUP"), 
                                                 m_TwoArguments);
            handleError(2, m_ErrorString, ve);
        }
    }
    
    void createHostPort(Vector attrs) throws ScriptException {
        HostInfo hostInfo = null;
        byte[] bytearr = null;
        int  hostType = 0;

        boolean hasHostRef = false;
        boolean hasHostType = false;
        boolean hasUserLabel = false;
        boolean hasPortId = false;

        String userLabel = null;
        String hostTypeString = null;
        String host = null;
        String portId = null;
        Enumeration enu;
        
        Trace.println(15, "CommandExecutor.createHostPort(attrList)");
        
        refreshFacadeAndInfos();
            
        // Extract the parameters from attrs
        for(enu = attrs.elements(); enu.hasMoreElements();) {
            Attribute attr = (Attribute)enu.nextElement();
            switch(attr.getAttributeType()) {
                // hostPortID
                case 47:
                    hasPortId = true;
                    portId = ((StringAttributeValuePair)attr).getValue();
                    // Convert id to bytes.
                    try {
                        bytearr = Convert.toBin(portId, 8);
                    } catch (NumberFormatException ne) {
                        m_TwoArguments[0] = portId;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_ID"), 
                                                             m_TwoArguments);
                        handleError(4, m_ErrorString, null);
                        return;
                    }
                    break;
                // HostPort label
                case 13:
                    hasUserLabel = true;
                    userLabel = ((StringAttributeValuePair)attr).getValue();
                    break;
                // HostPort type
                case 44:
                    if (attr instanceof IntegerAttributeValuePair) {
                        hostType = ((IntegerAttributeValuePair)attr).getValue();
                        // Check is the type specified is a valid one
                        if (hostType < 0 || 
                            hostType >= m_SArrayInfo.getHostPortType().length) { 
                            m_ThreeArguments[0] = new Integer(m_Parser.getLine());
                            m_ThreeArguments[1] = new Integer(0);
                            m_ThreeArguments[2] =
                                new Integer(m_SArrayInfo.getHostPortType().length - 1);
                            m_ErrorString = 
                                MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE_INDEX"), 
                                                     m_ThreeArguments);
                            handleError(4, m_ErrorString, null);
                            return;
                        }
                    } else {
                        hostTypeString = ((StringAttributeValuePair)attr).getValue();
                        hostType = m_SArrayInfo.getHostTypeNumber(hostTypeString);
                        if (hostType < 0) {
                            m_TwoArguments[0] = hostTypeString;
                            m_TwoArguments[1] = new Integer(m_Parser.getLine());
                            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE"), 
                                                                 m_TwoArguments);
                            handleError(4, m_ErrorString, null);
                            return;
                        }    
                    }
                    hasHostType = true;
                    break;
                // Host Name
                case 45:
                    hasHostRef = true;
                    host = ((StringAttributeValuePair)attr).getValue();
                    hostInfo = m_SArrayInfo.getHostInfoFor(host);
                    if (hostInfo == null) {
                        m_TwoArguments[0] = host;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOST"), 
                                                             m_TwoArguments);
                        handleError(4, m_ErrorString, null);
                        return;
                    }
                    break;
                // Invalid parameter
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT"), 
                                                         m_OneArgument);
                    handleError(4, m_ErrorString, null);
                    return;
            }
        }
        
        // Check for missing required parameters.
        if (!(hasPortId && hasUserLabel && hasHostRef)) {
            if (hasPortId) {
                m_FiveArguments[0] = portId;
            } else {
                m_FiveArguments[0] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            if (hasUserLabel) {
                m_FiveArguments[1] = userLabel;
            } else {
                m_FiveArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            if (hasHostType) {
                m_FiveArguments[2] = hostTypeString;
            } else {
                m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
            }
            if (hasHostRef) {
                m_FiveArguments[3] = host;
            } else {
                m_FiveArguments[3] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            m_FiveArguments[4] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_PARAMETER_CREATE_HOSTPORT"), 
                                                 m_FiveArguments);
            handleError(4, m_ErrorString, null);    
            return;
        }

        try {
            // Send command to the facade
            Trace.println(15, new StringBuffer("Sending createHostPort(id=").append(portId).
                    append(",userLabel=").append(userLabel).append(",hostTypeNum=").
                    append(hostType).append(",host=").append(hostInfo).
                    append(") to StorageArray").toString());
            m_Facade.createHostPort(bytearr, userLabel, hostType, hostInfo);
        } catch (ManagementOperationFailedException ve) {
            m_FiveArguments[0] = portId;
            m_FiveArguments[1] = userLabel;
            if (hasHostType) {
                m_FiveArguments[2] = hostTypeString;
            } else {
                m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
            }
            m_FiveArguments[3] = host;
            m_FiveArguments[4] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOSTPORT"), 
                                                 m_FiveArguments);
            handleError(2, m_ErrorString, ve);
        }
    }   
        
    void createMappingCommand(VolumeMapping mapping) throws ScriptException {
        Volume volInfo = null;
        SnapshotVolume snapshotInfo = null;
        TopologyElement client = null;

        boolean isVolumeFound = true;
        boolean volumeIsSnapshot = false;
        
        refreshFacadeAndInfos();

        int lun = mapping.getLun();    
        String volumeName = mapping.getVolume();
        String clientName = mapping.getClientName();

        try {
            volInfo = getVolumeInfo(volumeName); 
            snapshotInfo = getSnapshotInfo(volumeName); 
            if ((volInfo == null) && (snapshotInfo == null)) {
                isVolumeFound = false;  
                throw new Exception("");
            }    
        } catch (Exception e) {  
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), 
                                                 m_TwoArguments);

            if(isVolumeFound) {
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME"); 
            } 
    
            handleError(4, m_ErrorString, null);
            return;
        }

        if (snapshotInfo != null) {
            volumeIsSnapshot = true;
        } 

        // determine what the client being used is, if a client is being used
        if (mapping.getMappingType() == 1) {
            client = getHostInfo(clientName);
        } else if (mapping.getMappingType() == 2) {
            client = getClusterInfo(clientName);
        } 

        if ((clientName.length() > 0 && client == null) ||
            (mapping.getMappingType() != 0 && clientName.length() == 0)) {  

            m_TwoArguments[0] = clientName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_CREATE_MAPPING_MISSING_HOST"), 
                                                 m_TwoArguments);

            handleError(ROLLBACK_PRIORITY, m_ErrorString, null);
            return;
        } 

        try {
            // if the volume is not a snapshot then sends the reference for the current volume
            if (!volumeIsSnapshot) {
                m_Facade.createLUNMapping(volInfo.getVolumeRef(), lun, ALL_PERMISSIONS, client);
            } else {
                m_Facade.createLUNMapping(snapshotInfo.getSnapshotRef(), lun, ALL_PERMISSIONS, client);
            }
        } catch(ManagementOperationFailedException ve) {  
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATE_MAPPING"), 
                                                 m_OneArgument);
            handleError(ROLLBACK_PRIORITY, m_ErrorString, null);  
        }
    }
    public void createSArrayFileWriter(String filePath) throws ScriptException { 
        File testFile = null; 
        boolean deleteFile = false; 
    
        testFile = new File(filePath);

        m_FilePath = testFile.getAbsolutePath();

        Trace.println(15, "inside createSArrayFileWriter");
        try {
            m_SArrayFileWriter = new FileWriter(testFile);
        } catch (IOException ioe) {
            m_TwoArguments[0] = m_FilePath;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_WRITER_MESSAGE"), 
                                                 m_TwoArguments);
            handleError(2, m_ErrorString, null);
            m_SArrayFileWriter = null;
            deleteFile = true;
        }

        if (deleteFile && testFile.exists()) {
            try {
                testFile.delete();
            } catch (Exception de) {
                m_TwoArguments[0] = m_FilePath;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_SARRAY_FILE_MESSAGE"), 
                                                             m_TwoArguments);
                handleError(2, m_ErrorString, null);
            }
        }
    }
 
}
