/*
 * Runs single script commands against a storage array through a StorageArrayFacade. Most command
 * methods first call refreshFacadeAndInfos to reload m_SArrayInfo and m_ControllerInfos. They then
 * resolve script names for volumes, snapshots, hosts, host groups, drives, trays, controllers and
 * volume groups into info objects, check the parsed Attribute list, and call the matching facade
 * operation. Most failures go through handleError, which prints the message and throws a
 * ScriptException tagged with the parser's current line only when stop-on-error is set; otherwise
 * the method returns and the script carries on. Argument arrays, m_ErrorString and the upload file
 * writer are shared instance state, and setParser must be called before any command that can
 * report an error.
 */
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
import zaltevo.v0830api00.sam.performancemonitor.CapturePerfStats;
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
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeLimitChecker;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.util.CompatibilityChecker;
import zaltevo.v0834api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0834api00.symbol.FeatureKey;
import zaltevo.v0834api00.symbol.TraySlot;
import java.io.FileInputStream;
import zaltevo.v0834api00.sam.util.RLSCSVWriter;
import zaltevo.v0834api00.sam.util.RLSInfo;
import zaltevo.v0834api00.symbol.RLSResults;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.VolumeUsage;
import zaltevo.v0834api00.symbol.VolumeUsageHint;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.saveconfig.SaveConfig;
import zaltevo.v0834api00.sam.saveconfig.SaveConfigException;
import zaltevo.v0834api00.symbol.BatteryInfo;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.NVSRAMRegion;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.symbol.CacheFlushModifier;
import zaltevo.v0834api00.symbol.VolumeCache;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.RecoveryUtil;
import zaltevo.v0834api00.sam.eventviewer.CriticalEventCache;
import zaltevo.v0834api00.sam.eventviewer.EventCache;
import zaltevo.v0834api00.sam.eventviewer.EventDecoder;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.symbol.FailureTypeEntry;
import zaltevo.v0834api00.symbol.MelEntry;
import java.io.BufferedWriter;

public class CommandExecutor {
    /**
     * Platform line separator, read once from the line.separator system property by the static
     * initializer below.
     */
    public static final String m_NewLine;
    public static final String m_Indent = "   ";
 
    /**
     * Permission value passed to createLUNMapping for each mapping that createMappingCommand
     * creates, for a standard volume and for a snapshot alike.
     */
    private static final int ALL_PERMISSIONS = 15;
    /**
     * Error type that createMappingCommand passes to handleError; its value equals the type 2 that
     * other commands use for failed facade operations.
     */
    private static final int ROLLBACK_PRIORITY = 2;
    /**
     * Converts m_SampleInterval, which capturePerformanceStats treats as seconds, into the
     * milliseconds CapturePerfStats receives; for example an interval of 5 becomes 5000.
     */
    private static final int MS_PER_SECOND = 1000;   
    /**
     * Sampling interval in milliseconds, used with a single iteration when neither a sample
     * interval nor an iteration count has been set. That is 10 seconds per capture.
     */
    private static final int DEFAULT_SAMPLE_INTERVAL = 10000;

    /**
     * One-shot flag consumed by refreshFacadeAndInfos: when true, the next refresh is skipped and
     * the flag is cleared. setSArray, setNormalVolumeCommand and setSnapshotVolumeCommand set it
     * to true and clear it again once an attribute actually changes something. A set command that
     * changes nothing therefore spares the following command one refresh.
     */
    private boolean m_NoRefreshNeeded = false; 
    
    /**
     * Destination for user-facing output and error messages. It auto-flushes, so each println
     * reaches the underlying writer at once, and setWriter replaces it wholesale.
     */
    private PrintWriter m_Out;
    /**
     * When true, handleError turns each reported error into a thrown ScriptException. When false,
     * errors are only printed and the command method returns on its own.
     */
    private boolean m_StopOnError = false;
    private boolean m_IsNameAmbiguous = false;

    /**
     * Facade behind every array operation. m_SArrayInfo and m_ControllerInfos are snapshots taken
     * from it and are replaced by setStorageArrayFacade and by each completed refresh; methods
     * that do not refresh work on the data of the last refresh.
     */
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;

    /**
     * Created anew by each capturePerformanceStats call and bound to whatever facade is current at
     * that moment.
     */
    private CapturePerfStats m_CapturePerfStats = null;
    /**
     * Holds the exception most recently built by refreshFacadeAndInfos when a refresh fails.
     */
    private ScriptException m_ScriptException = null;
    
    /**
     * Scratch text for the message being reported. Each error path overwrites it just before
     * calling handleError, so after a command it holds only the last message formatted.
     */
    private String             m_ErrorString = null;
    /**
     * Source of the script line number embedded in nearly every message; a null parser would fail
     * on the first error path reached.
     */
    private ScriptParser       m_Parser = null;   
    /**
     * Password last given through specifyPassword or last set successfully by setSArray, which
     * passes it as the current password when changing it.
     */
    private String             m_Password = "";   
    
    /**
     * Reused argument arrays for MessageFormat.format, sized for messages with one to five
     * placeholders. Each error path fills every slot its message needs right before formatting, so
     * values left over from an earlier message are not read. Because they are shared, one executor
     * must not run two commands at the same time.
     */
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];
    private Object[] m_FourArguments = new Object[4];
    private Object[] m_FiveArguments = new Object[5];
    
    /**
     * Output file shared by capturePerformanceStats, saveConfigurationData and uploadMELEntries.
     * createSArrayFileWriter opens it, or leaves it null when the file cannot be opened, and
     * closeSArrayFileWriter closes it and sets it back to null.
     */
    private FileWriter m_SArrayFileWriter = null;
    /**
     * Absolute path of the file most recently passed to createSArrayFileWriter, kept for messages
     * that name the file.
     */
    private String m_FilePath = null;

    /**
     * Sample interval and iteration count stored by setPerfMonValues. When both are zero, their
     * initial values, capturePerformanceStats uses its default capture.
     */
    private int m_SampleInterval = 0;
    private int m_SampleIterations = 0; 

    static {
        m_NewLine = System.getProperty("line.separator");
    }

    /**
     * Wraps the writer in an auto-flushing PrintWriter. setStorageArrayFacade takes an initial
     * snapshot of the array info and controller list, so methods that do not refresh still have
     * data. No parser is set here; setParser has to follow before commands run.
     */
    public CommandExecutor(StorageArrayFacade facade, Writer out) {
        Trace.println(15, "Creating command executor.");
        m_Out = new PrintWriter(out, true);
        setStorageArrayFacade(facade);
    }   
    
    /**
     * Opens the target file, runs one capture into it and closes it. The interval and iteration
     * count come from setPerfMonValues: values 5 and 3 give 5000 ms and 3 iterations, and 0 and 0
     * give the 10000 ms default with one iteration. The default applies only when both are zero,
     * so 0 and 4 give a 0 ms interval with 4 iterations.
     */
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
        
        // If the file cannot be opened, createSArrayFileWriter has already reported the error and
        // left the writer null, so the capture below is skipped.
        createSArrayFileWriter(filePath);

        if (m_SArrayFileWriter != null) {
            // Status 0 means the capture succeeded. Codes 1, 2 and 3 get their own messages, and
            // any other non-zero code gets the generic upload message; all are reported with error
            // type 6.
            statusCode = m_CapturePerfStats.getLatestPerfStats(sampleInterval,
                sampleIterations, m_SArrayFileWriter);

            if (statusCode != 0) {
                // Only the code 1 message and the default message use the array label, but it is
                // filled in for every non-zero status.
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
    /**
     * Does nothing to the writer when none is open. A close failure is only traced, and the field
     * is cleared either way, so the next createSArrayFileWriter starts with a fresh writer.
     */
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

    /**
     * Copies the resolved drives into an array in input order and throws a type 4 ScriptException,
     * naming tray, slot and line, at the first drive that is not available. isSameSize is a
     * one-element output flag: the caller sets it true, and it is cleared when two neighbouring
     * drives differ by more than ten percent in usable capacity. Only neighbours are compared, so
     * for drives A, B and C the checks are A against B and B against C, never A against C.
     */
    private DriveInfo[] createDriveInfoArray(Vector infos, boolean[] isSameSize)  throws ScriptException {
        DriveInfo drive = null;
        DriveInfo[] driveArray = null;

        driveArray = new DriveInfo[infos.size()];

        for (int i = 0; i < infos.size(); i++) {
            // drive and driveArray[i] hold the same element; drive is used for the availability
            // check and the array for the neighbour comparison.
            drive = (DriveInfo)infos.elementAt(i);
            driveArray[i] = (DriveInfo)infos.elementAt(i);
            
            // check that the drive is available
            if (!drive.getAvailable()) {
                m_ThreeArguments[0] = new Integer(drive.getLocationInfo().getTrayInfo().getTrayId());
                m_ThreeArguments[1] = new Integer(drive.getLocationInfo().getSlot());
                m_ThreeArguments[2] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_UNAVAILABLE"), 
                                                     m_ThreeArguments);
                // Thrown rather than reported here. Each caller catches it and forwards its type
                // and text to handleError, so stop-on-error still decides whether the script ends.
                throw new ScriptException(4,m_ErrorString);
            }
            
            // do not need to compare the first drive to anything
            if (i > 0) {
                // isSameSize[0] is cleared once two neighbouring drives differ by more than 10 percent
                if (isSameSize[0]) {
                    // Once the flag is false the comparison is skipped for the rest of the list.
                    // The loop still continues, so later drives still get the availability check.
                    if (!SamUtilities.diffWithin10Percent(driveArray[i].getUsableCapacity(),
                                                      driveArray[i-1].getUsableCapacity())) {
                        isSameSize[0] = false;
                    }
                }
            }
        }
        return driveArray;
    }
    
    /**
     * Reads a host label, which is required, and an optional host group from the attributes, then
     * asks the facade to create the host. The host group is resolved while parsing, so an unknown
     * group or any other attribute type ends the command before anything is created. After a
     * reported error the method returns whether or not handleError threw.
     */
    void createHost(Vector attrs) throws ScriptException {
        ClusterInfo clusterInfo = null;
        String clusterName = null;
        Enumeration enu;
        String hostName = null;

        Trace.println(15, "CommandExecutor.createHost(attrList)");
        
        // Refreshing first makes getClusterInfoFor below see host groups created earlier in the
        // same script.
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
                    // A null result means the refreshed info holds no host group with exactly this
                    // label.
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

            // A null clusterInfo is passed when no host group attribute was given.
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
    
    /**
     * Refreshes the array info and asks the facade to create a host group with the given label. A
     * facade failure is reported as type 2 with the label, the line and the facade's error code.
     */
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
    
    /**
     * Collects port id, label, host type and host from the attributes and checks each one as it is
     * read, then creates the host port. Port id, label and host are required; the host type is
     * optional and stays 0 when absent. An unknown attribute, a port id that cannot be converted,
     * an out-of-range type index, an unknown type name or an unknown host ends the command at
     * once.
     */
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
                        // Convert.toBin turns the id text into the byte array later passed to
                        // createHostPort. A NumberFormatException means the text could not be
                        // converted, and the command stops with a type 4 error.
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
                    // The host type arrives either as a numeric index or as a type name, depending
                    // on which attribute class the parser produced.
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
                        // The name lookup returns a negative number when the array knows no host
                        // type by that name.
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
                    // Resolved during parsing; the HostInfo found here is what createHostPort
                    // receives.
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
            // bytearr, hostType and hostInfo were all checked above; hostType is 0 when no type
            // attribute was supplied.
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
        
    /**
     * Resolves the volume name against both standard and snapshot volumes, resolves the client
     * name according to the mapping type, and asks the facade to map the volume at the requested
     * LUN with ALL_PERMISSIONS. Type 1 resolves through getHostInfo and type 2 through
     * getClusterInfo; other types leave the client null. When a standard volume and a snapshot
     * share the name, the snapshot is mapped, because volumeIsSnapshot is set whenever a snapshot
     * was found.
     */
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
            // Each lookup throws when its own list holds the name more than once, so a duplicate
            // in either list jumps to the catch below.
            volInfo = getVolumeInfo(volumeName); 
            snapshotInfo = getSnapshotInfo(volumeName); 
            if ((volInfo == null) && (snapshotInfo == null)) {
                isVolumeFound = false;  
                // Throwing here sends the not-found case through the same catch as the ambiguous
                // case; isVolumeFound tells the two apart when the message is built.
                throw new Exception("");
            }    
        } catch (Exception e) {  
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), 
                                                 m_TwoArguments);

            // The probable-cause text about ambiguous names is added only when the catch was
            // reached through a duplicate name, not when the volume was simply not found.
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
            // getHostInfo searches host groups after hosts, so a type 1 mapping can also resolve
            // to a host group with that label.
            client = getHostInfo(clientName);
        } else if (mapping.getMappingType() == 2) {
            client = getClusterInfo(clientName);
        } 

        // Rejects a name that resolved to nothing, and any non-zero mapping type given with an
        // empty name. For example type 0 with an empty name passes with a null client, while type
        // 1 with an empty name is rejected.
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
                // volInfo cannot be null on this branch: at least one lookup succeeded, and the
                // snapshot branch is taken whenever a snapshot was found.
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
    /**
     * Opens a FileWriter on filePath, which creates the file or truncates an existing one, and
     * records the absolute path for later messages. On failure it reports the error, leaves
     * m_SArrayFileWriter null for callers to test, and then tries to delete any file left at that
     * path.
     */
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

        // deleteFile is set only in the failure branch, so a successful open never deletes
        // anything.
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



  /**
   * Creates a snapshot of an existing standard volume. After the volume-count soft limit check, it
   * picks where the repository goes, in this order: an explicit drive list, a repository drive
   * count, a volume group number, or else the base volume's own group. It then fills in defaults
   * for labels, RAID level, repository size, full policy and warning threshold, selects a
   * candidate for the repository capacity and calls createSnapshot.
   */
  void createSnapshotVolume(String baseVolumeName, Vector options,
      Vector drives)
      throws ScriptException
  {
    VolumeCandidateInfo candidateInfo = null;
    VolumeInfo baseVolumeInfo = null;
    VolumeGroupInfo volumeGroup = null;
    CreateVolumeAttributes snapshotVolumeAttrs = null;
    long capacity = 0;
    int driveCount = 0;
    // One-element output flag for createDriveInfoArray; it starts true and is cleared when the
    // listed drives differ in capacity.
    boolean[] driveCapacityFlag ={true};
    boolean enforceSoftLimit = false;
    boolean driveSpecifier = false;
    boolean driveCountSpecifier = false;
    boolean volumeGroupSpecifier = false;
    boolean partitionsFeatureInstalledAndEnabled = false;

    Trace.println(15, "Creating snapshot volume.");

    // Refresh the facade.
    refreshFacadeAndInfos();

    // Verify that the base volume exists.
    try
    {
      // Only standard volumes are looked up, so a snapshot's name finds nothing here and is
      // reported as an invalid volume name.
      baseVolumeInfo = getVolumeInfo(baseVolumeName);

      // Throwing sends the not-found case through the same catch as an ambiguous name, so both get
      // the invalid-name message with its probable cause.
      if (baseVolumeInfo == null)
        throw new Exception("");
    }
    catch (Exception e)
    {
      m_TwoArguments[0] = baseVolumeName;
      m_TwoArguments[1] = new Integer(m_Parser.getLine());
      m_ErrorString =
          MessageFormat.format(Resource.getString("SE_INVALID_VOLUME_NAME"),
              m_TwoArguments);
      m_ErrorString =
          m_ErrorString + " "
              + Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
      handleError(4, m_ErrorString, null);
      return;
    }

    // Parsing can itself report an invalid attribute. When stop-on-error is off the constructor
    // returns early, and the fields parsed up to that point are used below.
    snapshotVolumeAttrs = new CreateVolumeAttributes(options);

    // Check the soft limit on the number of volumes, if it is used.
    if (snapshotVolumeAttrs.enforceSoftLimit)
    {
      // The soft limit is reached when the limit is less than or equal to the number of volumes
      // already present; with a limit of 256 and 256 existing volumes the snapshot is refused. The
      // message is printed directly and the method returns without handleError, so this does not
      // stop the script even with stop-on-error set.
      int limit =
          (new VolumeLimitChecker(m_SArrayInfo)).getLimit();

      if (limit <= m_SArrayInfo.getVolumeInfos().length)
      {
        m_OneArgument[0] = new Integer(limit);
        m_Out.println(MessageFormat.format(Resource.
            getString("SE_SNAPSHOT_SOFTLIMIT_EXCEEDED"), m_OneArgument));
        return;
      }
    }

    Vector driveList = null;
    DriveInfo[] driveInfoList = null;

    // An explicit drive list takes precedence; the repository drive count and volume group options
    // are then ignored.
    if (drives.size() > 0)
    {
      driveSpecifier = true;

      try
      {
        // A failure while resolving or checking the drives is forwarded with its original type and
        // text, and the command ends.
        driveList = getDriveInfoList(drives);
      }
      catch (ScriptException e)
      {
        handleError(e.getType(), e.toString(), null);
        return;
      }

      try
      {
        driveInfoList = createDriveInfoArray(driveList, driveCapacityFlag);
      }
      catch (ScriptException e)
      {
        handleError(e.getType(), e.toString(), null);
        return;
      }

      // Mixed capacities only produce a warning; the repository is still placed on those drives.
      if (driveCapacityFlag[0] == false)
      {
        m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
      }

    }
    else
    {
      // With a repository drive count, candidates are requested by count later. No volume group is
      // chosen, which is why a RAID level becomes mandatory below.
      if (snapshotVolumeAttrs.repositoryDriveCount != null)
      {
        driveCountSpecifier = true;
      }
      else
      {
        if (snapshotVolumeAttrs.driveSpecVolumeGroup != null)
        {
          volumeGroupSpecifier = true;
          // The option holds a volume group sequence number, looked up among the refreshed groups.
          volumeGroup = getVolumeGroup(snapshotVolumeAttrs.driveSpecVolumeGroup.intValue());

          if (volumeGroup == null)
          {
            m_TwoArguments[0] = snapshotVolumeAttrs.driveSpecVolumeGroup;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.
                getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), m_TwoArguments);
            m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
            handleError(4, m_ErrorString, null);
            return;
          }
        }
        else
        {
          // none of the three drive-specifying commands were sent, so use
          // the volume group of the original volume.
          volumeGroup = baseVolumeInfo.getVolumeGroupInfo();
        }
      }
    }

    // Apply defaults.
    if (snapshotVolumeAttrs.userLabel == null)
    {
      // SamUtilities derives the default snapshot and repository names from the base volume and
      // the current array contents.
      snapshotVolumeAttrs.userLabel = SamUtilities.getDefaultSnapshotName(
          baseVolumeInfo, m_SArrayInfo);
    }

    if (snapshotVolumeAttrs.repositoryUserLabel == null)
    {
      snapshotVolumeAttrs.repositoryUserLabel = SamUtilities.getDefaultRepositoryName(
          baseVolumeInfo, m_SArrayInfo);
    }

    // Without a RAID level, the level of volumeGroup is copied. That group is only known when
    // neither drives nor a drive count were given, so in those two cases a missing level is a type
    // 5 error.
    if (snapshotVolumeAttrs.raidLevel == null)
    {
      if (driveSpecifier || driveCountSpecifier)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL_SNAP"), m_OneArgument);
        handleError(5, m_ErrorString, null);
        return;
      }

      // An unsupported RAID number, turned into null by getRaidLevel, also arrives here and is
      // handled as if no level had been given.
      snapshotVolumeAttrs.raidLevel = volumeGroup.getRaidLevel();
    }

    // Default repository size as a percentage of the base volume. The repository capacity below is
    // base capacity times percent divided by 100 in floating point, truncated to a long: a base of
    // 1,000,000 bytes at 20 percent gives 200,000.
    if (snapshotVolumeAttrs.repositoryPercentOfBase == null)
    {
      snapshotVolumeAttrs.repositoryPercentOfBase =
          new Integer(SamUtilities.getDefaultRepositorySizePercent());
    }

    // Repository capacity as a percentage of the base volume capacity.
    capacity = (long) ((double)
            baseVolumeInfo.getCapacity()
            * ((double) snapshotVolumeAttrs.repositoryPercentOfBase.longValue()
            / (double) 100));

    // The default policy is looked up by its resource text; getRepositoryFullPolicy returns a
    // policy only when that text matches one of its two known names.
    if (snapshotVolumeAttrs.repositoryFullPolicy == null) {
        snapshotVolumeAttrs.repositoryFullPolicy =
                getRepositoryFullPolicy(
                        Resource.getString("REPOSITORY_FULL_POLICY_DEFAULT"));
    }

    if (snapshotVolumeAttrs.warningThreshPercent == null)
    {
      snapshotVolumeAttrs.warningThreshPercent =
          new Integer(
              SamUtilities.getDefaultWarningThresholdPercent());
    }

    // segmentSize defaults to 0 in CreateVolumeAttributes, so null here means a segment size was
    // given and getSupportedSize found it unsupported. The message lists the sizes the array
    // accepts.
    if (snapshotVolumeAttrs.segmentSize == null)
    {
      handleError(4, this.
          getSupportedSizeErrorString(14),
          null);
      return;
    }

    // Are both part of a supported feature pack AND enabled?
    partitionsFeatureInstalledAndEnabled =
        m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled();

    // Each of the three candidate builders throws a ScriptException when the request fails, the
    // list is empty or no candidate is large enough. The exception is forwarded with its own type
    // and text.
    if (driveSpecifier)
    {
      try
      {
        candidateInfo =
            createVolCandidateFromDriveList(driveInfoList, snapshotVolumeAttrs.raidLevel, capacity,
                true);
      }
      catch (ScriptException e)
      {
        handleError(e.getType(), e.toString(), null);
        return;
      }
    }
    else if (driveCountSpecifier)
    {
      try
      {
        candidateInfo = createVolCandidateFromDriveCount(
            snapshotVolumeAttrs.raidLevel, snapshotVolumeAttrs.repositoryDriveCount.intValue(),
            capacity, true);
      }
      catch (ScriptException e)
      {
        handleError(e.getType(), e.toString(), null);
        return;
      }
    }
    else
    {
      try
      {
        candidateInfo = createVolCandidateFromGroup(volumeGroup, snapshotVolumeAttrs.raidLevel,
                                                    capacity, true);
      }
      catch (ScriptException e)
      {
        handleError(e.getType(), e.toString(), null);
        return;
      }
    }

    Trace.println(15, "Calling createSnapshot in the facade.");
    try
    {
      // Receives the repository capacity computed above, the base volume's full capacity and the
      // partitions flag read just before.
      m_Facade.createSnapshot(
          baseVolumeInfo,
          candidateInfo,
          snapshotVolumeAttrs.userLabel,
          snapshotVolumeAttrs.repositoryUserLabel,
          capacity,
          snapshotVolumeAttrs.warningThreshPercent,
          0,
          baseVolumeInfo.getCapacity(),
          snapshotVolumeAttrs.repositoryFullPolicy,
          partitionsFeatureInstalledAndEnabled);
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_SNAP"), m_OneArgument);
      handleError(2, m_ErrorString, e);
      return;
    }
  }

  /**
   * Asks the facade for all candidates of the given RAID level and returns the first whose drive
   * count equals count and whose usable size is at least capacity. Errors are thrown as
   * ScriptException instead of going through handleError, so callers decide how to report them.
   * isSnapshot only selects the snapshot wording of each message.
   */
  private VolumeCandidateInfo createVolCandidateFromDriveCount(RAIDLevel raidLevel,
      int count, long capacity, boolean isSnapshot)
      throws ScriptException
  {
    VolumeCandidateInfo[] candidates = null;
    VolumeCandidateInfo candidate = null;

    Trace.println(15, "Requesting volume candidates by drive count.");
    try
    {
      candidates = m_Facade.getVolumeCandidatesByDriveCount(raidLevel,
          m_SArrayInfo);
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"),
            m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"),
            m_OneArgument);
      }
      // Built with the message-only constructor; callers read its type through getType when
      // forwarding it to handleError.
      throw new ScriptException(m_ErrorString);
    }

    // An empty list gets its own message with a probable-cause hint about the RAID level, separate
    // from the case where candidates exist but none fits.
    if (candidates.length < 1)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"),
            m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"),
            m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      throw new ScriptException(m_ErrorString);
    }

    // First match in the order the facade returned. With capacity 0, any candidate with the right
    // drive count qualifies, since usable size is tested with >= 0.
    candidate = selectVolumeCandidateByDriveCount(candidates, capacity, count);

    if (candidate == null)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"),
          m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_CAPACITY"),
          m_OneArgument);
      }
      throw new ScriptException(m_ErrorString);
    }

    return candidate;
  }

  /**
   * Same pattern as the drive-count variant, but candidates are built from the chosen drives, and
   * the first with at least the requested usable size wins whatever its drive count.
   */
  private VolumeCandidateInfo createVolCandidateFromDriveList(DriveInfo[] driveInfoList,
    RAIDLevel raidLevel, long capacity, boolean isSnapshot)
    throws ScriptException
  {
    VolumeCandidateInfo[] candidates = null;
    VolumeCandidateInfo candidate = null;

    Trace.println(15, "Requesting volume candidates by selected drives.");
    try
    {
      candidates = m_Facade.getVolumeCandidatesBySelectedDrives(driveInfoList,
          raidLevel, m_SArrayInfo);
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"),
          m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"),
          m_OneArgument);
      }
      throw new ScriptException(m_ErrorString);
    }

    if (candidates.length < 1)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"),
          m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"),
          m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      throw new ScriptException(m_ErrorString);
    }

    // With capacity 0, which createVolumeManual passes when no capacity was given, the first
    // candidate returned is chosen.
    candidate = selectVolumeCandidate(candidates, capacity);

    if (candidate == null)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"),
          m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_CAPACITY"),
          m_OneArgument);
      }
      throw new ScriptException(m_ErrorString);
    }

    return candidate;
  }

  /**
   * Requests free-extent candidates of the given RAID level for the whole array and keeps only one
   * whose free extent lies in volumeGroup. A null result gets a message that names either the
   * group or the capacity as the cause.
   */
  private VolumeCandidateInfo createVolCandidateFromGroup(VolumeGroupInfo volumeGroup,
    RAIDLevel raidLevel, long capacity, boolean isSnapshot)
    throws ScriptException
  {
    VolumeCandidateInfo[] candidates = null;
    VolumeCandidateInfo candidate = null;

    Trace.println(15, "Requesting free extent volume candidates.");
    try
    {
      candidates = m_Facade.getFreeExtentVolumeCandidates(raidLevel, m_SArrayInfo);
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      Trace.println(15, "Management Op Failed Exception -- no volume candidates.");
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"),
          m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"),
          m_OneArgument);
      }
      throw new ScriptException(m_ErrorString);
    }

    // Guarded so that the group details and list size are only built into strings when level 15
    // tracing is active.
    if (Trace.isTracing(15))
    {
      Trace.println(15, "Facade is reporting for VolGroup# " +
          volumeGroup.getSequenceNum() + " ContainsFreeExtents: " +
          volumeGroup.getContainsFreeExtents());
      Trace.println(15, "VolumeCandidate List size: " + candidates.length);
    }

    if (candidates.length < 1)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"),
          m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"),
          m_OneArgument);
        m_ErrorString = m_ErrorString + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
      }
      throw new ScriptException(m_ErrorString);
    }

    // Candidates from other groups are filtered out by comparing group references in
    // selectVolumeCandidateByGroup.
    candidate = selectVolumeCandidateByGroup(candidates, volumeGroup,
      capacity);

    if (candidate == null)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      if (isSnapshot)
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY_SNAP"),
          m_OneArgument);
      }
      else
      {
        m_ErrorString = MessageFormat.format(
          Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY"),
          m_OneArgument);
      }
      throw new ScriptException(m_ErrorString);
    }

    return candidate;
  }

  /**
   * Creates a standard volume on a candidate chosen by drive count. Checks run in this order: soft
   * limit, user label, RAID level, capacity allowed, segment size. Defaults are then applied, a
   * candidate is chosen, read-ahead and segment size are derived and the facade is called; a zero
   * capacity means the candidate's whole usable size.
   */
  void createVolumeAuto(int driveCount, Vector options)
      throws ScriptException
  {
    VolumeCandidate candidateInfo = null;
    CreateVolumeAttributes volAttrs = null;
    long capacity = 0;
    boolean enforceSoftLimit = false;

    Trace.printf(15, "Creating volume by drive count, count %d", new Integer(driveCount));

    // Refresh the facade.
    refreshFacadeAndInfos();

    volAttrs = new CreateVolumeAttributes(options);

    // Check the soft limit on the number of volumes, if it is used.
    if (volAttrs.enforceSoftLimit)
    {
      int limit =
          (new VolumeLimitChecker(m_SArrayInfo)).getLimit();

      // Same soft-limit rule as the other create commands: the limit counts as reached when it is
      // less than or equal to the existing volume count, and the message is printed without
      // handleError.
      if (limit <= m_SArrayInfo.getVolumeInfos().length)
      {
        m_OneArgument[0] = new Integer(limit);
        m_Out.println(MessageFormat.format(Resource.
            getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument));
        return;
      }
    }

    // Check for the user label.
    if (volAttrs.userLabel == null)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"),
        m_OneArgument);
      handleError(5, m_ErrorString, null);
      return;
    }

    // Check for the RAID level.
    if (volAttrs.raidLevel == null)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.
        getString("SE_MISSING_RAID_LEVEL"), m_OneArgument);
      handleError(5, m_ErrorString, null);
      return;
    }

    // Check for capacity with no AVT enabled.
    if (m_SArrayInfo.isCapabilityEnabled(6) == false)
    {
      if (volAttrs.capacity != null)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString
          = MessageFormat.format(
            Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"),
            m_OneArgument);
        handleError(4, m_ErrorString, null);
        return;
      }
    }

    // Check for a supported segment size.
    if (volAttrs.segmentSize == null)
    {
      // Null means the requested segment size is not among the array's supported sizes. An absent
      // size is 0 and is resolved later in mapAndValidateReadAhead.
      handleError(4, this.getSupportedSizeErrorString(14), null);
      return;
    }

    // Apply defaults.
    if (volAttrs.owner == null)
    {
      // The first controller in the list becomes owner when none was named or the named one was
      // not recognised. A completed refresh leaves at least one entry.
      volAttrs.owner = m_ControllerInfos[0];
    }

    // Zero capacity lets the candidate selector decide the size.
    capacity = 0;
    // Capacity 0 stands for no capacity given and is replaced by the candidate's usable size once
    // a candidate is chosen.
    if(volAttrs.capacity != null)
    {
      capacity = volAttrs.capacity.longValue();
    }

    // The parsed mapping flag is inverted before being passed as the last createVolume argument.
    // createVolumeManual and createVolumeOnExistingGroup apply the same inversion.
    boolean preReadParityCheckOff = !volAttrs.mapping;

    // Select a volume candidate based on driveCount.
    try
    {
      candidateInfo = createVolCandidateFromDriveCount(
          volAttrs.raidLevel, driveCount, capacity, false);
    }
    catch (ScriptException e)
    {
      handleError(e.getType(), e.toString(), null);
      return;
    }

    // With no capacity requested, the candidate's usable size becomes the volume size: a candidate
    // with 500,000 usable bytes gives a 500,000-byte volume.
    if (capacity == 0)
      capacity = candidateInfo.getUsableSize();

    try
    {
      // Runs after candidate selection and fills in readAheadMultiplier and, if still 0,
      // segmentSize. Its failure text comes from the exception and is reported as type 4.
      mapAndValidateReadAhead(volAttrs);
    }
    catch ( Exception e )
    {
      handleError(4, e.getMessage(), null);
      return;
    }

    // Create the volume with the facade.
    Trace.println(15, "Calling createVolume in the facade.");
    try
    {
      m_Facade.createVolume(
          volAttrs.owner,
          candidateInfo,
          volAttrs.userLabel,
          capacity,
          volAttrs.segmentSize,
          volAttrs.readAheadMultiplier,
          false,
          preReadParityCheckOff);
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"),
        m_OneArgument);
      handleError(2, m_ErrorString, e);
      return;
    }
  }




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

	// Steps run in this order: resolve drives, check availability and capacities, parse
	// attributes, soft limit, label, RAID level, segment size, capacity rule, default owner,
	// candidate, read-ahead, create. Each error reported through handleError ends the command.
	Trace.println(15, "Creating volume by drive list.");

        refreshFacadeAndInfos();

        // Drives are resolved before the attributes are parsed, so a bad tray or slot is reported
        // even when the attributes are also wrong.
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

        // Checked after parsing but before the required-parameter checks. Printing the limit
        // message and returning does not count as an error.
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

        // getRaidLevel yields null for numbers other than 0, 1, 3 and 5, so an unsupported level
        // is reported here as missing.
        if (cmdAttrs.raidLevel == null) {
            // User did not specify RAID level, but it is required parameter.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"),
                                   m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        // A null size means getSupportedSize rejected the requested size; the message lists the
        // sizes the array supports.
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
            // The default owner is the first controller in the controller list.
            cmdAttrs.owner = m_ControllerInfos[0];
        }

        // Zero stands for no capacity given and is replaced below by the candidate's usable size.
        capacity = (cmdAttrs.capacity != null) ?
          cmdAttrs.capacity.longValue() : 0;

        // Have to create the candidate here, so that default capacity can be
        // computed.
        try {
            // The candidate comes from exactly the listed drives; capacity 0 accepts the first
            // candidate the facade returns.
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
            // mapping holds the inverted option value computed above and goes in as the last
            // argument.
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

        // Unlike the other create commands, this one requires capability 6 to be enabled, and the
        // volume group must exist before the attributes are parsed.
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

        // The group is looked up by sequence number. A number no group carries ends the command,
        // with a probable-cause hint about the group.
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

        // Same soft-limit rule as in the other create commands; reaching the limit prints a
        // message and returns without an error.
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
            // A RAID level given explicitly is not compared with the group's own level here;
            // otherwise the group's level is copied.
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

        // When no owner was named, the current owner of the first volume the array lists for the
        // group becomes the owner.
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

        // Zero stands for no capacity given; the candidate's usable size replaces it below.
        capacity = (cmdAttrs.capacity != null) ?
          cmdAttrs.capacity.longValue() : 0;

        // Have to create the candidate here, so that default capacity can be
        // computed.

        try {
            // Only free-extent candidates inside volGroup qualify.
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
	// Resolves the host label in the refreshed info and deletes that host. An unknown label is
	// reported with error type 2, the same type used for a failed delete.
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
	// Resolves the host group label and deletes the group. An unknown label and a failed delete
	// produce the same message and error type; only the failure adds the facade's error code.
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
	// Resolves a host port by its user label and deletes it. An unknown label is a type 4 error, a
	// facade failure type 2 with the error code.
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
	// Finds one existing LUN mapping for the named volume and deletes it. The volume name of each
	// mapping comes from a field chosen by the mapping info's own type: 1 uses the standard volume
	// label, 3 the snapshot label, and 0 the ghost volume's world-wide name string. Mapping infos
	// of any other type never match.
	LunMappingInfo lunMapping = null;

	// Refreshing first makes the mapping list below reflect mappings created earlier in the
	// script.
	refreshFacadeAndInfos();// Must call this function before mapping info is retreived.

	String volumeName = mapping.getVolume();
	String hostOrHgroupName = mapping.getClientName();

	LunMappingInfo[] mappingInfos = m_SArrayInfo.getLunMappingInfos();

	boolean nameIsusedElsewhere = false;
	// The loop stops at the first accepted mapping, so when several mappings of the volume
	// qualify, the earliest in the list is deleted.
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

		// Three cases follow: a client name with a mapping bound to a host or host group, a client
		// name with a mapping bound to neither, and no client name at all.
		if (hostOrHgroupName.length() > 0 && element != null) {
                    // name is passed, element is OK - now compare to see if elements are identical
                    if (element instanceof HostInfo && mapping.getMappingType() == 1)
                    {
                        // For a bound mapping, the element's class must agree with the command's
                        // mapping type, 1 with a host and 2 with a host group, and the labels must
                        // match exactly.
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
                        // element is reused for this inner scan; the outer code does not read it
                        // again after the loop.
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
                    // An unbound mapping is accepted only when no mapping in the array is bound to
                    // a host or host group with the given name. For example, if host H1 owns a
                    // mapping of its own, naming H1 skips the volume's unbound mappings.
                    if (!nameIsusedElsewhere)
                        lunMapping = mappingInfos[i];
                } else {
		    // No host or host group name was passed in.
		    lunMapping = mappingInfos[i];
		}
	    }
    	}

	// Covers both an unknown volume name and a volume with no mapping that matches the client.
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
	// Looks the name up as a standard volume first and as a snapshot only when that fails, so a
	// standard volume wins when both share the name. A duplicate in either lookup gives the
	// ambiguous-name message, no match gives the not-found message, and the facade receives the
	// reference of the object found.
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
            // A failed delete is reported with the ambiguous-name message key, together with the
            // facade's error code.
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
	// Deletes the contents of the volume group by deleting each standard volume whose group
	// reference equals the group's reference, one at a time. The volume list is read once after
	// the refresh. The first failed delete ends the command, and volumes already deleted stay
	// deleted.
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
	    // Volumes are matched by management object reference, not by sequence number, so only the
	    // group found above is compared.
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


	
	//--------------------------------------
	// disableSnapshot
	//--------------------------------------
	public void disableSnapshot(String snapshot /*This should be the user assigned label name of the volume*/) throws ScriptException
	{
		// Resolves the snapshot by user label and asks the facade to disable it. Ambiguity,
		// absence and facade failure each get their own message; a standard volume with the same
		// name is not considered.
		Trace.printf( 15, "Disable snapshot volume command called for volume %s.", snapshot);
		SnapshotVolumeInfo	volume = null;
  
		refreshFacadeAndInfos();
		
		try 
		{
			volume = getSnapshotInfo(snapshot);
		} 
		catch (Exception e) 
		{
			//The volume name could not be resolved to a single volume.
			//Assign the volume name and the line number for the error message
			m_TwoArguments[0] = snapshot;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			//format the message and then append the rest of it which is the 
			//probable cause
			m_ErrorString = MessageFormat.format( Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), 
					              								m_TwoArguments)
                      		    + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
			handleError( 4, m_ErrorString, null);
			return;
		}
		
		if( volume == null)
		{	//The volume is not found in the storage array. Inconsistent Input.
			//Assign the line number and signal the error to the script engine.
	        m_OneArgument[0] = new Integer( m_Parser.getLine());
	        m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_MISSING_SNAPSHOT"), m_OneArgument);
  
	        handleError( 4, m_ErrorString, null);
	        return;
		}

		//	  Execute the command and catch any exceptions
		try
		{
			m_Facade.disableSnapshot( volume);
		}
		catch( ManagementOperationFailedException e)
		{	//log the error and get out of the function.
			//Assign the user assigned label name and the line number
			m_TwoArguments[0] = snapshot;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
	          m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"),
	                                m_TwoArguments);

	          handleError( 2, m_ErrorString, e );
	          return;
		}
	}
	
	//-----------------------------------------------
	// displayPreferredVolumeOwners
	//-----------------------------------------------
	void displayPreferredVolumeOwners () throws ScriptException
	{
	    // Prints the preferred owner controller of each volume, grouped by volume group in the
	    // array's sorted order and sorted by volume inside each group. Each line pairs the volume
	    // label with the preferred controller's slot name.
	    Trace.println( 15, "displayPreferredOwnership) for the StorageArray");
	    refreshFacadeAndInfos();
	    
	    int					i;
	    int					k;
	    VolumeGroupInfo		volumeGroup;
	    VolumeInfo   		volume = null;
	    Vector				volGroups = null;
	    Vector				volInfos = null;
	    
	    volGroups = m_SArrayInfo.getSortedVolumeGroupInfos();

		for( i = 0; i < volGroups.size(); i++)
	 	{
			volumeGroup = (VolumeGroupInfo)volGroups.elementAt( i);
			volInfos = m_SArrayInfo.getSortedVolumeInfosInVolGroup( volumeGroup.getVolumeGroupRef());

 	 		for( k = 0; k < volInfos.size(); k++)
 	 		{
			    volume =(VolumeInfo)volInfos.elementAt(k);
			    ControllerInfo preferredOwner = volume.getPreferredManagerInfo();
	 	 
		 		m_TwoArguments[0] = volume.getUserAssignedLabel();
		 		m_TwoArguments[1] = preferredOwner.getControllerSlotName();
				m_Out.println(MessageFormat.format(Resource.getString("SE_PREFERRED_VOLUME_OWNERS"),
                                   				m_TwoArguments));
	 		}
	 	}
	}

	/**
	 * Downloads a controller firmware or NVSRAM package after three gates: the file must exist as
	 * a regular file, the checker must not flag an illegal firmware downgrade, and
	 * checkCompatibility must return 0. firmwareType 1 selects firmware and any other value
	 * NVSRAM. If the firmware load reports that a reset is needed, a type 1 ScriptException
	 * carrying the current line is thrown to the caller.
	 */
	void downloadControllerFirmware (String filename, int firmwareType)
	throws ScriptException
	{
		File			file = new File(filename);
		boolean			reset = false;
		ManagementOperationFailedException cause = null;
  
		Trace.printf( 15, "Download firmware command called with file %s.", filename);
		refreshFacadeAndInfos();
	  
		// start by declaring the file does not exist.
		if (false == file.exists() || false == file.isFile())	
		{
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
              	                  m_TwoArguments);
			
			handleError( 4, m_ErrorString, null);
			return;
		}
		
		// the file exists, check it against the storage array.
		CompatibilityChecker checker = new CompatibilityChecker(m_Facade);
	
		if (checker != null && checker.isNotLegalFirmwareDowngrade(file, firmwareType))
		{
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_DOWNGRADE_REJECT"),
              	                  m_TwoArguments);
			
			handleError( 4, m_ErrorString, null);
			return;
		}

		// A non-zero result selects one of seven messages, each formatted with the file name, the
		// line and the package kind.
		int compatible = checker.checkCompatibility(file, firmwareType);
	
		if (compatible != 0)
		{
			m_ThreeArguments[0] = filename;
			m_ThreeArguments[1] = new Integer( m_Parser.getLine());
			if (firmwareType == 1)
				m_ThreeArguments[2] = SamResource.getString("FIRMWARE");
			else
				m_ThreeArguments[2] = SamResource.getString("NVSRAM");

          // For a result outside 1 to 7, FWError stays empty and so does the formatted message.
          String FWError = new String("");
          
          switch ( compatible )
          {
          case 1:
              FWError = Resource.getString("SE_FW_UNKNOWN_INCOMP_MESSAGE");
              break;

          case 2:
              FWError = Resource.getString("SE_FW_SIGNATURE_ERROR");
              break;

          case 3:
              FWError = Resource.getString("SE_FW_BOARD_ERROR");
              break;

          case 4:
              FWError = Resource.getString("SE_FW_VERSION_ERROR");
              break;

          case 5:
              FWError = Resource.getString("SE_FW_MGMT_ERROR");
              break;

         case 6:
        	 FWError = Resource.getString("SE_DSTORELIMIT_COMPATIBLITY_UNAVAILABLE");        	 
        	 break;
        	 
        case 7:
        	FWError = Resource.getString("SE_FW_DACSTORE_INCOMPATIBLE_ERROR");
        	break;
          }

	  	m_ErrorString = MessageFormat.format( FWError,
                                                  m_ThreeArguments );

	  	Trace.println( 15, "Incompatible file: "+compatible);
	  	handleError( 4, m_ErrorString, null);
	  	return;
		}

		Trace.println( 15, "Compatibility passed, attempting download.");

		try
		{
			// The wrapper supplies the stream, its length and the version, as bytes for firmware
			// and as text for NVSRAM.
			DownloadablePackageWrapper package_length = new DownloadablePackageWrapper(file);
			if (firmwareType == 1)
			{
				Trace.println( 15, "Downloading firmware.");
				// Only the firmware path sets reset; after an NVSRAM load it stays false.
				reset = m_Facade.loadControllerFirmware(	package_length.getDownloadableStream(),
															package_length.getDownloadableStreamLength(),
															package_length.getFirmwareVersionAsBytes(), null);
			}
			else
			{
				Trace.println( 15, "Downloading NVSRAM.");
				m_Facade.loadControllerNVSRAM(	package_length.getDownloadableStream(),
												package_length.getDownloadableStreamLength(),
												package_length.getVersionAsString(), null);
			}
		}
		catch (Exception e)
		{
			//check to see if it is MOF exception
			if (e instanceof ManagementOperationFailedException)
			{
				// Only a ManagementOperationFailedException carries a return code. For any other
				// exception cause stays null, and handleError prints no error code line.
				cause = (ManagementOperationFailedException)e;
				Trace.printf( 15, "MOF exception during download, return code %d", new Integer(cause.getJALReturnCode().getValue()));
			}
			else
			{
				Trace.println( 15, "Non-MOF exception during download - "+e);
			}
			
	    	m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_DOWNLOADING"),
				           								          m_TwoArguments);
			  
			handleError( 2, m_ErrorString, cause);
		}
		// The restart exception is thrown whatever the stop-on-error setting. It follows only a
		// download that did not throw, because a thrown download leaves reset false.
		if (reset)
		{
			Trace.println( 15, "New management class required, throwing restart script exception.");
			ScriptException b = new ScriptException(1);
			b.setLine( m_Parser.getLine());
			throw b;
		}
	}

	//-------------------------------------------
	// downloadDriveFirmware of hard drive
	//-------------------------------------------
	public void downloadDriveFirmware(int trayID, int slotID, String filename, boolean isSuspendable)throws ScriptException
	{
		// Downloads drive firmware to the drive at the given tray and slot. The file must exist,
		// be a regular file and be non-empty, and the stream is opened before the drive is looked
		// up. This method does not refresh, so the drive comes from the info of the last refresh.
		Trace.println(15, "CommandExcutor received request download drive firmware for drive with trayID: "+trayID+" and "
				            +"slotID: "+slotID);
		Trace.println(15, "The drive firmware file to be downloaded is: "+filename);
			
		DriveInfo 		drive = null;
  		File 			file = new File( filename);
  		FileInputStream 	dstream = null;
  		int 			dstreamSize = -1;

  	    if( false == file.exists() || false == file.isFile() || file.length() == 0)
  	    {
  	    	m_TwoArguments[0] = filename;
  	    	m_TwoArguments[1] = new Integer( m_Parser.getLine());
  	    	m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
		                					            					m_TwoArguments);
  	    	handleError( 4, m_ErrorString, null);
  		    return;
  	    }
	    	  
	    // Get an input stream for the drive firmware
        try
        {
        	dstream = new FileInputStream( file);
            // File.length returns a long; the int cast gives the size type that
            // downloadDriveFirmware takes.
            dstreamSize = (int)file.length();
        }
        catch( Exception e)
        {
        	m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
        	handleError( 6, m_ErrorString, null);
        	return;
        }
        
        //look for the DriveInfo object
        drive = m_SArrayInfo.getDriveInfoAtTraySlot(trayID, slotID);
        	
        if(drive != null)
        {
        	Trace.println( 15, "CommandExecutor passing download drive firmware command to Facade");
        	try	{	
        		m_Facade.downloadDriveFirmware(drive, dstream, dstreamSize, isSuspendable);
        	}
        	catch(Exception e)
        	{
        		//check to see if it is MOF exception
        		if (e instanceof ManagementOperationFailedException)
        		{
        			// A facade failure names tray and slot and prints the facade's error code. Any
        			// other exception is traced with its stack and reported as type 6 with the
        			// exception's message.
        			ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
        
        			m_TwoArguments[0] = new Integer( trayID);
        			m_TwoArguments[1] = new Integer(slotID);
        			m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_DRIVE_FAILED_MSG"), m_TwoArguments);
					handleError( 2, m_ErrorString, cause);
        		}
				else
				{
        			m_ThreeArguments[0] = new Integer(trayID);
					m_ThreeArguments[1] = new Integer(slotID);
					m_ThreeArguments[2] = e.getMessage();
        			m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_DRIVE_UNKNOWN_EXCEPTION_MSG"), m_ThreeArguments);
					Trace.printStackTrace( 15, e);
					handleError( 6, m_ErrorString, null);
        		}
        	}
        }
        else
        {
        	m_ErrorString = Resource.getString("SE_DRIVEINFO_NOT_FOUND_MESSAGE");
        	handleError( 6, m_ErrorString, null);
        	return;
        }
        }

	/**
	 * Downloads enclosure firmware either to one tray chosen by id or to each tray that has drive
	 * slots. The file must exist, be a regular file and be non-empty. In the all-trays case, a
	 * failure on one tray is reported and the loop moves on to the next, unless handleError
	 * throws.
	 */
	public void  downloadESMFirmware(boolean all, int trayID, String filename) throws ScriptException
	{
		int i = 0;
		int downloadedESMcount = 0;
		TrayInfo tray = null;
  		File 			file = new File( filename);
  		FileInputStream 	dstream = null;
  		int 			dstreamSize = -1;
  		
  		if( false == file.exists() || false == file.isFile() || file.length() == 0)
  		{
  			m_TwoArguments[0] = filename;
  	    	m_TwoArguments[1] = new Integer( m_Parser.getLine());
  	    	m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
		                					            					m_TwoArguments);
  	    	handleError( 4, m_ErrorString, null);
  		    return;
  		}
 
 		//Get all the trays
 		TrayInfo[] trays = m_SArrayInfo.getTrayInfos();
  
  		if(!all)
  		{	
  			//search for the specific tray to which we want to download the certain ESM
  			//firmware
  	    	for(i = 0; i < trays.length; i++)
  	    	{
  	    		// downloadedESMcount works as a found flag here: it becomes 1 when a tray with the
  	    		// id exists and stays 0 otherwise.
  	    		if(trayID == trays[i].getTrayId())
  	    		{
  	    			tray = trays[i];
  	    			downloadedESMcount = 1;
  	    			break;
  	    		}
  	    	}
 	    
 	    	if(0 == downloadedESMcount)
 	    	{
  	    		m_ErrorString = Resource.getString("SE_TRAYINFO_NOT_FOUND_MESSAGE");
  	    		handleError(6, m_ErrorString, null);
  	    		return;
  	    	}
 	    	else
 	    	{
 	    		// Get an input stream for the ESM firmware
 	    		try
 	    		{
 	    			dstream = new FileInputStream( file);
 	    			dstreamSize = (int)file.length();
 	    		}
 	    		catch( Exception e)
 	    		{
 	    			m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
 	    			handleError( 6, m_ErrorString, null);
 	    			return;
 	    		}
 	    		
 	    		//invoke the facade to download the ESM firmware to the corresponding tray
 	    		Trace.println(15, "Download ESM firmware to one tray, CommandExecutor passing request to Facade.");
 	    		try
 	    		{
					m_Facade.downloadESMFirmware(tray, dstream, dstreamSize);
 	    		}
 	    		catch(Exception e)
 	    		{
 	    			//check to see if it is MOF exception
 	    			if (e instanceof ManagementOperationFailedException)
 	    			{
 	    				ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
 	    				m_OneArgument[0] = new Integer(tray.getTrayId());
 	    				m_ErrorString = MessageFormat.format(Resource.getString("DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);
 	    				handleError(2, m_ErrorString, cause);
 	    			}
 	    			else
 	    			{
 	    				// This message uses the trayID argument, which equals the id of the tray
 	    				// found above.
 	    				m_TwoArguments[0] = new Integer(trayID);
 	    				m_TwoArguments[1] = e.getMessage();
 	    				m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), 
 															  m_TwoArguments);
 	    				Trace.printStackTrace( 15, e);
 	    				handleError( 6, m_ErrorString, null);
 	    			}
 	    		}
 	    	}
  		}
  		else
  		{
  			//all trays with drive slots will get downloaded with one file
  			for(i = 0; i < trays.length; i++)
  			{
  	    		// Get an input stream for the ESM firmware
  	    		try
  	    		{
  	    			// A new stream is opened on every pass, including passes for trays without
  	    			// drive slots, so each download reads the file from its start.
  	    			dstream = new FileInputStream( file);
  	    			dstreamSize = (int)file.length();
  	    		}
  	    		catch( Exception e)
  	    		{
  	    	    	m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
  	    	    	handleError( 6, m_ErrorString, null);
  	    	    	return;
  	    		}

  	    		//make sure the trays only with drive slots 
  	    		if(trays[i].getNumDriveSlots() > 0)
  	    		{
  	    			// Only trays reporting more than zero drive slots reach this point; the others
  	    			// are skipped without a message.
  	    			Trace.println(15, "Download ESM firmware to all drive trays, CommandExecutor requesting download tray["+trays[i].getTrayId()+"].");
					
  	    			try
  	    			{		
						m_Facade.downloadESMFirmware(trays[i], dstream, dstreamSize);
  	    			}
  	    			catch(Exception e)
  	    			{
  	    	    		//check to see if it is MOF exception
  	    	    		if (e instanceof ManagementOperationFailedException)
  	    	    		{
  	    	    			ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
  	    	    			m_OneArgument[0] = new Integer(trays[i].getTrayId());
  	    					m_ErrorString = MessageFormat.format(Resource.getString("DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);
  	    					handleError(2, m_ErrorString, cause);
  	    	    		}
						else
						{
							m_TwoArguments[0] = new Integer(trays[i].getTrayId());
							m_TwoArguments[1] = e.getMessage();
							m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), 
																  m_TwoArguments);
							Trace.printStackTrace( 15, e);
							handleError( 6, m_ErrorString, null);
						}
  	    			}
  	    		}
  			}
  		}
		return;
	}
	
	//-----------------------------------------------
	// downloadFeatureKeys
	//-----------------------------------------------
	// This method is responsible for downloading the specified Feature keys
	// to the storage array.  The keys will be decoded.
	//-----------------------------------------------
	public void downloadFeatureKeys(String filename) throws ScriptException
	{
		// Decodes feature keys from the file with FeatureKeyDecoder and enables them one by one in
		// decoded order. Any exception while decoding is reported as a generic error carrying its
		// message. The first key the facade refuses ends the command, and keys enabled before it
		// stay enabled.
		File				input_file;
		int 				i;
		FeatureKey[]		FKeys;
		
						
		input_file = new File(filename);			
		FeatureKeyDecoder decoder;
		decoder = new FeatureKeyDecoder( input_file, m_Facade);

		try
		{
			FKeys = decoder.getFeatureKeys();
	  	}
		catch( Exception e )
		{
			m_TwoArguments[0] = new Integer( m_Parser.getLine());
			m_TwoArguments[1] = e.getMessage();
  			m_ErrorString = MessageFormat.format( Resource.getString("SE_GENERIC_ERROR"),
		                            					m_TwoArguments);
  			handleError( 4, m_ErrorString, null);
  			return;
		}
			
		for (i=0; i< FKeys.length; i++)
		{
			try
			{
				m_Facade.enableFeature(FKeys[i]);
			}
			catch( ManagementOperationFailedException e )
			{	  
				// The refused key is named by the display string of its capability rather than by
				// its raw value.
				m_TwoArguments[0] = SamUtilities.getCapabilityDisplayString(FKeys[i].getCapability().getValue());
				m_TwoArguments[1] = new Integer( m_Parser.getLine());
		  			m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_ENABLING_FEATURE_KEY"),
					                            					m_TwoArguments);
		  			handleError( 2, m_ErrorString, e);
		  			return;
			}
		}
		return;
	}
	
	//-----------------------------------------------
	// getClusterInfo
	//-----------------------------------------------
	private TopologyElement getClusterInfo( String clusterName)
	{
		// Returns the first host group whose label equals the name exactly, case included, or null
		// when none does.
		ClusterInfo[]		clusters;
	  	  	
		clusters = m_SArrayInfo.getClusterInfos();
		for( int i = 0; i < clusters.length; i++)
		{
			if( clusters[i].getClusterLabel().equals(clusterName))
			{	//we found the requested ClusterInfo so stop looking.
				return clusters[i];
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------
	// getControllerInfo
	//-----------------------------------------------
	private ControllerInfo getControllerInfo( String ctrlName)
	{
		// Recognises only the two controller names from the resources, compared without regard to
		// case, and maps them to physical slot 1 and slot 2. It returns the controller in that
		// slot from the cached list; any other name, or a slot with no controller, gives null.
		int slot;
	
		if( ctrlName.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_A")))
      	{
        	slot = 1;
      	}
      	else if( ctrlName.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_B")))
      	{
        	slot = 2;
      	}
      	else
      	{	//currently this is not supported.
      		return null;
      	}
      	
      	for( int i = 0; i < m_ControllerInfos.length; i++)
      	{
      		if( m_ControllerInfos[i].getPhysicalLocation().getSlot() == slot )
      		{	//this is the controller we were looking for so return the 
      			//current item in the list of controllers
      			return m_ControllerInfos[i];
      		}
      	}
      	
      	return null;
	}
	
	//-----------------------------------------------
	// getDriveInfoList
	//-----------------------------------------------
	private Vector getDriveInfoList(Vector driveList) throws ScriptException
	{
		// Resolves each tray and slot pair, in order, to the drive found in the refreshed info.
		// The first pair with no drive ends the call with a thrown type 4 ScriptException that
		// includes a probable-cause hint. Duplicates in the input are not filtered out.
		Vector results = new Vector();
		
		//there is drive information in this command.
		//get the list of drive information
      	Enumeration drives = driveList.elements();
      	while(drives.hasMoreElements() )
      	{
      		TraySlot slot = (TraySlot)drives.nextElement();
      		DriveInfo info = m_SArrayInfo.getDriveInfoAtTraySlot(slot.getTray(), slot.getSlot());
      		if( info != null)
      		{	//we found the drive
      			results.addElement(info);
      		}
      		else
      		{	//the drive was not found in the storage array.

      			m_ThreeArguments[0] =  new Integer (slot.getTray());
      			m_ThreeArguments[1] =  new Integer (slot.getSlot());
      			m_ThreeArguments[2] =  new Integer( m_Parser.getLine());
      			m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_LOCATING_DRIVE"),
		                            					m_ThreeArguments)
		             + Resource.getString("SE_DRIVE_ERROR_PROBABLE_CAUSE");
      			throw new ScriptException(4, m_ErrorString );
      		}
      	}
      	
		return results;
	}
	
	//------------------------------------------
	// getHostInfo
	//------------------------------------------
	private TopologyElement getHostInfo( String hostName)
	{
		// Hosts are searched before host groups, so when a host and a host group share a label the
		// host is returned. Matching is exact and case-sensitive.
		HostInfo[]			hosts;
	  	ClusterInfo[]		clusters;

	  	hosts = m_SArrayInfo.getHostInfos();
	  	clusters = m_SArrayInfo.getClusterInfos();
	  	
		for( int i = 0; i < hosts.length; i++)
		{
			if( hosts[i].getHostLabel().equals(hostName))
			{	//we found the requested HostInfo so stop looking.
				return hosts[i];
			}
		}
		
		for( int i = 0; i < clusters.length; i++)
		{
			if( clusters[i].getClusterLabel().equals(hostName))
			{ //we found a cluster by that name
				return clusters[i];
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------
	// getPassword
	//-----------------------------------------------
	String getPassword()
	{
		// Returns the password last given through specifyPassword or last set successfully by
		// setSArray; initially an empty string.
		return m_Password;
	}
	
	//-----------------------------------------------
	// getRaidLevel
	//-----------------------------------------------
	RAIDLevel getRaidLevel(int level)
	{
		// Accepts only RAID levels 0, 1, 3 and 5 and returns null for any other number. Callers
		// cannot tell that null from an absent level.
		RAIDLevel raidLevel = null;
		
		switch( level)
		{
  			case 0:
  				raidLevel = new RAIDLevel(0);
  				break;
  				
  			case 1:
   				raidLevel = new RAIDLevel(1);
   				break;

  			case 3:
   				raidLevel = new RAIDLevel(3);
   				break;

  			case 5:
   				raidLevel = new RAIDLevel(5);
   				break;
  				
  			default:
  				return null;
		}
		return raidLevel;
	}



	// Storage array command handling
	//======================================================================;


	public void getReadLinkStatusDiagnostics(String filename) throws ScriptException
	{
		// Writes the read link status diagnostics as CSV to the given file. An existing file is
		// deleted before the data is fetched, so it is removed even when the fetch then fails.
		// RLSInfo combines the raw results with the array info, and RLSCSVWriter writes them out.
		RLSCSVWriter writer;
		RLSInfo info;
		RLSResults RLSResults = null;
		File file;

		file = new File(filename);

		// remove the current file
		if (file.exists())
		{
			file.delete();
		}

		try
		{
			// retrieve the information from the back-end
			RLSResults = m_Facade.getReadLinkStatusDiagnostics();
		}
		catch (ManagementOperationFailedException e)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FETCHING_RLS"), m_OneArgument);

			handleError(2, m_ErrorString, e);
			return;
		}

		// format the information
		info = new RLSInfo(RLSResults, m_SArrayInfo);

		// create a writer class
		writer = new RLSCSVWriter(info, file);

		try
		{
			// write out the formatted information
			writer.write();
		}
		catch (IOException ignored)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_WRITING_RLS_DATA"), m_OneArgument);

			handleError(2, m_ErrorString, null);
			return;
		}
	}



	/**
	 * Maps a policy name, compared without regard to case, to policy 1 or policy 2; any other text
	 * gives null.
	 */
	private RepositoryFullPolicy getRepositoryFullPolicy(String policyName)
	{
		if ( policyName.equalsIgnoreCase( Resource.getString("SE_REPOS_FULL_POLICY_FAIL_BASE") ) )
			return new RepositoryFullPolicy(1);

		if ( policyName.equalsIgnoreCase( Resource.getString("SE_REPOS_FULL_POLICY_FAIL_SNAP") ) )
			return new RepositoryFullPolicy(2);

		return null;
	}

	/**
	 * Returns the only snapshot volume whose label equals the name exactly, or null when none
	 * does. It throws a plain Exception as soon as a second match is found, and callers turn that
	 * into an ambiguous-name message.
	 */
	private SnapshotVolumeInfo getSnapshotInfo( String name ) throws Exception
	{
		SnapshotVolumeInfo [] snapVolInfos = m_SArrayInfo.getSnapshotVolumeInfos();

		boolean volumeFound = false;
		SnapshotVolumeInfo snapVolInfo = null;

		for ( int i = 0; i < snapVolInfos.length; i++ )
			if ( snapVolInfos[i].getUserAssignedLabel().equals(name) )
			{
				if ( !volumeFound )
				{
					volumeFound = true;
					snapVolInfo = snapVolInfos[i];
				}
				else
					throw new Exception( "" );
			}
		return snapVolInfo;
	}

	/**
	 * Converts a size given in kilobytes to bytes and returns it only when the array lists that
	 * exact value, otherwise null. Token type 3 checks the cache block sizes and any other type
	 * the segment sizes. For example a requested 64 becomes 65536, returned only when 65536 is in
	 * the array's list.
	 */
	private Integer getSupportedSize( int size, int cmdTokenType )
	{
		int segKBytes = 1024;
		int requestedSegmentORCacheBlockSize = 0;
		int [] values = null;

		Trace.printf(15, "Valid supported size called with type %d.", new Integer(cmdTokenType));

		// token type 3 selects cache block sizes, anything else segment sizes
		if (cmdTokenType == 3)
			values = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
		else
			values = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

		requestedSegmentORCacheBlockSize = size * segKBytes;

		for ( int i = 0; i < values.length; i++)
		{
			if ( requestedSegmentORCacheBlockSize == values[i] )
				return new Integer(requestedSegmentORCacheBlockSize);
		}

		return null;
	}

	/**
	 * Builds the message that lists the sizes the array supports, converted from bytes to
	 * kilobytes. With several values they are joined by the comma resource, with the and resource
	 * before the last: byte values 16384, 32768 and 65536 become 16, 32 and 64. A single supported
	 * value uses the singular message.
	 */
	private String getSupportedSizeErrorString(int cmdTokenType)
	{
		int segKBytes = 1024;
		int segmentORCacheBlockSize = 0;

		String segmentORCacheBlockSizeValues = "";
		String errorString = "";

		int values[] = null;

		if (cmdTokenType == 3)
			values = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
		else
			values = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

		m_TwoArguments[0] = new Integer( m_Parser.getLine() );
		if ( values.length > 1 )
		{
			for ( int i = 0; i < values.length; i++ )
			{
				Trace.printf(15, "Valid supported size - %d.", new Integer(values[i]));
				segmentORCacheBlockSize = values[i] / segKBytes;
				segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Integer.toString( segmentORCacheBlockSize );

				// The and separator follows the second-to-last value and a comma follows each
				// earlier one, so nothing trails the last value.
				if ( i == values.length - 2 )
					segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Resource.getString("SE_SET_SARRAY_AND");
				else if ( i != values.length - 1 )
					segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Resource.getString("SE_SET_SARRAY_COMMA");
			}
			m_TwoArguments[1] = segmentORCacheBlockSizeValues;

			if (cmdTokenType == 3)
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_ARE"), m_TwoArguments );
			else
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_ARE"), m_TwoArguments );
		}
		else
		{
			Trace.printf(15, "Valid supported size - %d.", new Integer(values[0]));
			segmentORCacheBlockSize = values[0] / segKBytes;
			segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Integer.toString( segmentORCacheBlockSize );
			m_TwoArguments[1] = segmentORCacheBlockSizeValues;

			if (cmdTokenType == 3)
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_IS"), m_TwoArguments );
			else
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_IS"), m_TwoArguments );
		}

		return errorString;
	}

	/**
	 * Maps the multimedia and database names, compared without regard to case, to usage 1 and 2.
	 * Any other text becomes usage 3, the value CreateVolumeAttributes also uses when no hint is
	 * given.
	 */
	VolumeUsage getUsageHint( String hint )
	{
		VolumeUsage volumeUsage = null;

		if ( hint.equalsIgnoreCase( Resource.getString("SE_USAGE_HINT_MULTI_MEDIA") ) )
			volumeUsage = new VolumeUsage( 1 );
		else if ( hint.equalsIgnoreCase( Resource.getString("SE_USAGE_HINT_DATABASE") ) )
			volumeUsage = new VolumeUsage( 2 );
		else
			volumeUsage = new VolumeUsage( 3 );

		return volumeUsage;
	}

	/**
	 * Returns the first volume group whose sequence number equals the given number, or null.
	 */
	private VolumeGroupInfo getVolumeGroup( int volumeGrpNumber )
	{
		VolumeGroupInfo volGroupInfo = null;

		VolumeGroupInfo[] volGroupInfos = m_SArrayInfo.getVolumeGroupInfos();

		for ( int i = 0; i < volGroupInfos.length; i++ )
		{
			if ( volGroupInfos[i].getSequenceNum() == volumeGrpNumber )
			{
				volGroupInfo = volGroupInfos[i];
				break;
			}
		}
		return volGroupInfo;
	}

	/**
	 * Counts exact label matches among standard volumes and throws a plain Exception as soon as a
	 * second one is seen; otherwise it returns the single match or null.
	 */
	private VolumeInfo getVolumeInfo( String volumeName ) throws Exception
	{
		// get volume information for a standard volume having name = 'volumeName'
		VolumeInfo[] volInfos = m_SArrayInfo.getVolumeInfos();
		VolumeInfo volInfo = null;
		int nbrVolFound = 0;
		for ( int i = 0; i < volInfos.length; i++ )
		{
			if ( volInfos[i].getUserAssignedLabel().equals( volumeName ) )
			{
				nbrVolFound++;
				volInfo = volInfos[i];
			}

			if ( nbrVolFound > 1 )
			{
				throw new Exception();
			}
		}

		return volInfo;
	}


	/**
	 *	This method handles standard operation errors and outputs
	 *	the corresponding messages for convenience.
	 */
	private void handleError(int errTyp, String errorMsg, ManagementOperationFailedException mgmtEx)
		 throws ScriptException
	{
		ScriptException scriptEx = null;
		String errCode = null;

		// Printed before the stop-on-error check, so the text reaches the output whether or not an
		// exception follows.
		m_Out.println(errorMsg);

		if (mgmtEx != null) {
			errCode = SamResource.getErrorString(mgmtEx.getJALReturnCode());
			m_Out.println(errCode);
		}

		// Only in stop-on-error mode does an error leave by exception. The exception carries the
		// error type, the message, the current line and the same error code text printed above.
		if (m_StopOnError){
			scriptEx = new ScriptException(errTyp, errorMsg);
			scriptEx.setLine(m_Parser.getLine());

			if (mgmtEx != null)
				scriptEx.setErrorCodeString(errCode);

			throw scriptEx;
		}
	}

	/**
	 *	Run a increase volume capacity request
	 */
	public void increaseVolumeCapacity(
									String volName,
									Vector driveList,
									long addCapacity) throws ScriptException
	{
		// Grows a volume by addCapacity on top of its present capacity, optionally onto additional
		// drives. This method does not refresh, so the volume is looked up in the info from the
		// last refresh. Ambiguous and unknown names get separate messages.
		VolumeInfo tmpVolInf = null;
		Vector tmpDriveList = null;
		DriveInfo[] drvInfos = null;
		String errorString = null;
		boolean c[] = { true };

		try {
			tmpVolInf = getVolumeInfo(volName);
		}
		catch( Exception exc )
		{
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			errorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), m_TwoArguments);

			m_ErrorString  = errorString + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
			handleError(4, m_ErrorString, null);
			return;
		}

		if (tmpVolInf == null) {
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_START"), m_TwoArguments);

			handleError(4, m_ErrorString, null);
			return;
		}

		// Get the adjusted capacity for this volume.
		long addedCapacity = addCapacity;
		long currentCapacity = tmpVolInf.getCapacity();
		// The facade receives the total target capacity, not the increment: a volume of 100 units
		// grown by 50 is passed 150.
		long adjustedCapacity = addedCapacity + currentCapacity;

		// With no drives listed, drvInfos stays null, and that null is what startVolumeExpansion
		// receives.
		if (!driveList.isEmpty())
		{
			try
			{
				tmpDriveList = getDriveInfoList(driveList);
			}
			catch (ScriptException scrExc)
			{
				handleError(scrExc.getType(), scrExc.toString(), null);
				return;
			}

			try
			{
				drvInfos = createDriveInfoArray(tmpDriveList, c);
			}
			catch (ScriptException scrExc)
			{
				handleError(scrExc.getType(), scrExc.toString(), null);
				return;
			}

			if(c[0] == false)
			{
				m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
			}
		}

		try
		{
			m_Facade.startVolumeExpansion(tmpVolInf, drvInfos, adjustedCapacity );
		}
		catch (ManagementOperationFailedException ex)
		{
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_PERFORMING_DVE"), m_TwoArguments);

			handleError(2, m_ErrorString, ex);
			return;
		}
	}

	/**
	 * True unless a preceding set command left the skip flag set. Only refreshFacadeAndInfos
	 * clears the flag; this method just reads it.
	 */
	public boolean isFacadeRefreshNeeded() {
		return(!m_NoRefreshNeeded);
	}

	boolean isStopOnErrorSet()
	{
		return m_StopOnError;
	}

	/**
	 * Fills in the read-ahead multiplier and, where still 0, the segment size from the array's
	 * usage-hint table, then checks the multiplier against the array's maximum. A segment size of
	 * 0 means none was given; callers have already rejected null. Errors are thrown as plain
	 * Exceptions whose message callers hand to handleError.
	 */
	private void mapAndValidateReadAhead(CreateVolumeAttributes createVolAttrs) throws Exception
	{
		VolumeUsageHint[] volumeUsageHints = m_SArrayInfo.getUsageHints();
		int i = 0;

		// If the readAhead is not set it must be set to the correct value based on the usage hint.
		if (createVolAttrs.readAheadMultiplier == null)
		{
			VolumeUsage volumeUsage;
			// Without a usage hint, the default usage 3 selects the table entry.
			if (createVolAttrs.usageHint == null)
				volumeUsage = new VolumeUsage(3);
			else
				volumeUsage = createVolAttrs.usageHint;

			for (i = 0; i < volumeUsageHints.length; i++)
				if (volumeUsage.getValue() == volumeUsageHints[i].getUsageHint().getValue())
				{
					// The segment size is replaced only while it is still 0, so an explicit
					// supported size is kept even when the read-ahead comes from the table.
					createVolAttrs.readAheadMultiplier = new Integer(volumeUsageHints[i].getReadAhead());

                // If the segment size wasn't specified, need to define it based on the usage hint.
                    if (createVolAttrs.segmentSize.intValue() == 0)
						createVolAttrs.segmentSize = new Integer(volumeUsageHints[i].getSegmentSize());
					break;
				}
		}

        // Verify that the read ahead multiplier is not greater than the maximum allowed.
        int maxReadAheadMultiplier = m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();
		// For a maximum of 4, an explicit or table-derived multiplier of 5 is rejected with a
		// message naming the maximum.
		if (createVolAttrs.readAheadMultiplier.intValue() > maxReadAheadMultiplier)
		{
			m_TwoArguments[0] = new Integer(maxReadAheadMultiplier);
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"), m_TwoArguments);
			throw new Exception(m_ErrorString);
		}

        // If the segment has not been defined yet, it is set based on the default usage hint.
		if (createVolAttrs.segmentSize.intValue() == 0)
		{
			// Reached when the read-ahead was given explicitly, so the hint lookup above was
			// skipped, or when it found no table entry. The segment size then comes from the usage
			// 3 entry, whatever hint the user named.
			VolumeUsage volumeUsage = new VolumeUsage(3);
			for (i = 0; i < volumeUsageHints.length; i++)
				if (volumeUsage.getValue() == volumeUsageHints[i].getUsageHint().getValue())
					createVolAttrs.segmentSize = new Integer(volumeUsageHints[i].getSegmentSize());
		}


	}

	/**
	 * Hands the archive name, the output writer and the facade to SEStateCaptureRequester and
	 * starts the capture.
	 */
	public void performStateCapture(String archiveFileName)
	{
		Trace.println(15, "inside performStateCapture");

		// create the state capture manager
		SEStateCaptureRequester manager = new SEStateCaptureRequester(
												archiveFileName,
												m_Out,
												m_Facade);

		// start the state capture
		manager.startStateCapture();

	}

	/**
	 * Runs one upload per attribute, in attribute order, all into the same archive file name. The
	 * performance, event log and configuration uploads each open the path with a new FileWriter,
	 * which replaces earlier content, so the file ends up with the output of the last such upload.
	 * An unknown attribute stops the loop, and uploads already run are kept.
	 */
	void performUploadOperation(String archiveFileName, Vector params) throws ScriptException
	{
		Attribute tmpAttr = null;
		Enumeration e = null;
		int tmpType = -1;

		Trace.println(15, "UploadOperation command called.");

		refreshFacadeAndInfos();
		for (e = params.elements(); e.hasMoreElements();)
		{
			tmpAttr = (Attribute)e.nextElement();

			tmpType = tmpAttr.getAttributeType();

			switch (tmpType)
			{
				case 50:
					performStateCapture(archiveFileName);
					break;

				case 52:
					capturePerformanceStats(archiveFileName);
					break;

				case 53:
					getReadLinkStatusDiagnostics(archiveFileName);
					break;

				case 56:
					// Flag 0 asks uploadMELEntries for critical entries only, 1 for all entries.
					uploadMELEntries(archiveFileName, 0);
					break;

				case 57:
					uploadMELEntries(archiveFileName, 1);
					break;

				case 51:
					saveConfigurationData(archiveFileName);
					break;

				default:
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_UPLOAD_OPERATION"), m_OneArgument);
					handleError(4, m_ErrorString, null);
					return;
			}
		}
	}


    /**
     * Recreates a snapshot by disabling it and then recreating it through the facade. The current
     * warning threshold and full policy are kept unless new ones are given, and the snapshot is
     * renamed afterwards when a label attribute is present. The base must be a standard
     * VolumeInfo, whose capacity goes to the recreate call; the snapshot comes from the last
     * refreshed info, as this method does not refresh.
     */
    public void recreateSnapshot ( String volumeName, Vector inAttrs ) throws ScriptException
    {
        Enumeration e = null;
        Attribute tmpAttr = null;

		StringAttributeValuePair tmpStrParam = null;
		int tmpValuePairType = -1;

        String userLabel = null;
        int warnThreshold = 0;
        RepositoryFullPolicy repFullPolicy = null;

        boolean useExistingUserLabel = false;
        boolean useExistingWarnThreshold = false;
        boolean useExistingRepFullPolicy = false;


		SnapshotVolumeInfo snapVolInfo = null;

        try
        {
		    snapVolInfo = getSnapshotInfo( volumeName );

        } catch ( Exception exc )
        {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            String errorString = MessageFormat.format(
                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_RECREATE" ), m_TwoArguments );

            m_ErrorString = errorString + Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME") ;

		    handleError( 4, m_ErrorString, null );
            return;
        }

		// A base that is not a VolumeInfo gets the same missing-snapshot message as an unknown
		// name.
		if ( snapVolInfo == null || !(snapVolInfo.getBaseVolumeInfo() instanceof VolumeInfo) )
        {
            m_OneArgument[0] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_MISSING_SNAPSHOT" ), m_OneArgument );

            handleError( 4, m_ErrorString, null );
            return;
        }

        // Do some validation on the input parameters.
		//======================================================================;
        for ( e = inAttrs.elements(); e.hasMoreElements(); )
        {
            tmpAttr = (Attribute)e.nextElement();
			tmpValuePairType = tmpAttr.getAttributeType();

			switch ( tmpValuePairType )
            {
                case 13:
                    tmpStrParam = (StringAttributeValuePair)tmpAttr;
                    userLabel = (String) tmpStrParam.getValue();
                    useExistingUserLabel = true;
                    break;
                case 36:
                    IntegerAttributeValuePair thresholdParam = (IntegerAttributeValuePair)tmpAttr;
                    warnThreshold = thresholdParam.getValue();
                    useExistingWarnThreshold = true;
                    break;
                case 39:
                    StringAttributeValuePair stringParam = (StringAttributeValuePair)tmpAttr;
                    repFullPolicy = getRepositoryFullPolicy( stringParam.getValue() );
                    useExistingRepFullPolicy = true;
                    break;
                default:
                    m_OneArgument[0] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format( Resource.getString( "SE_INVALID_PARAMETER_RECREATE_SNAPSHOT" ), m_OneArgument );

                    handleError( 4, m_ErrorString, null );
                    return;
            }
        }

		// Perform the operation to recreate the snapshot.
		//======================================================================;

        if ( !useExistingRepFullPolicy )
            repFullPolicy = snapVolInfo.getRepFullPolicy();

        // Values not given are copied from the snapshot as it stands, so the recreate call
        // receives a full set.
        if ( !useExistingWarnThreshold )
            warnThreshold = snapVolInfo.getFullWarnThreshold();

        // Disable and recreate share one try block. If the disable fails, recreate is not
        // attempted, and a failure of either call is reported with the disable-snapshot message.
        try
        {
            // Disable the snapshot.
            m_Facade.disableSnapshot( snapVolInfo );

            // Re-enable (a.k.a recreate) the snapshot.
            m_Facade.recreateSnapshot (
				snapVolInfo,
				warnThreshold,
				0L,
                ((VolumeInfo)snapVolInfo.getBaseVolumeInfo()).getCapacity(),
                repFullPolicy,
                2 );
        }
        catch ( ManagementOperationFailedException jalExc)
        {
		    m_TwoArguments[0] = volumeName;
		    m_TwoArguments[1] = new Integer(m_Parser.getLine());
		    m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"), m_TwoArguments);

		    handleError(2, m_ErrorString, jalExc);
		    return;
        }

        // The label is set only after a successful recreate; if renaming fails, the snapshot stays
        // recreated under its old label.
        if ( useExistingUserLabel )
        {
            try
            {
                m_Facade.setSnapshotUserLabel( snapVolInfo, userLabel);
            }
            catch (ManagementOperationFailedException jalExc)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"), m_OneArgument);

                handleError(2, m_ErrorString, jalExc);
                return;
            }
        }
    }

	/**
	 * Yields, then refreshes the facade and reloads m_SArrayInfo and m_ControllerInfos. When
	 * m_NoRefreshNeeded is set, it instead clears the flag and skips this one refresh. Failures
	 * are printed and then thrown as type 6 ScriptExceptions whatever m_StopOnError says, so a
	 * command does not go on with data that could not be refreshed.
	 */
	private void refreshFacadeAndInfos() throws ScriptException
		{
		// yield to other threads before refreshing
		Thread.yield();

		// if the flag is set, skip the refresh for one pass
		if (m_NoRefreshNeeded) {
			Trace.println(15,
				"Skipping refresh of storage array facade.");
			m_NoRefreshNeeded = false;
			return ;
		}
		try
		{
			Trace.println(15,
				"Attempting to refresh storage array facade.");
			m_Facade.refresh();
		}
		catch (ManagementOperationFailedException e)
		{
			Trace.printf(15,
				"ManagementOperationFailedException refreshing facade, return code %d",
				new Integer(e.getJALReturnCode().getValue()));
			// Unable to refresh the info.
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);

			// The facade's error code is printed and also attached to the exception, the same
			// pairing handleError uses for facade failures.
			m_ScriptException = new ScriptException(6, m_ErrorString);
			m_Out.println(m_ErrorString);
			String errCode = SamResource.getErrorString(e.getJALReturnCode());

			m_ScriptException.setErrorCodeString(errCode);
			m_Out.println(errCode);

			throw m_ScriptException;
		}

		m_SArrayInfo = m_Facade.getStorageArrayInfo();

		m_ControllerInfos = m_SArrayInfo.getControllerInfos();
		// An empty controller list is treated as a failed refresh. After a completed refresh the
		// list therefore has an entry at index 0, which the create commands read when defaulting
		// the owner.
		if (m_ControllerInfos.length < 1)
		{
			// Unable to refresh the info.
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);

			m_ScriptException = new ScriptException(6, m_ErrorString);
			m_Out.println(m_ErrorString);

			throw new ScriptException(6,
				m_ErrorString);
		}
	}



	/**
	 * Resets the age of the battery whose parent controller is the given one. Components are
	 * scanned in order, and those whose type value is not 2 are skipped. Each battery examined
	 * must have battery type 2; the first that does not ends the command with a wrong-command
	 * error, even if the wanted battery comes later. Once the matching battery has been handled,
	 * with or without success, the method returns.
	 */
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

			// The parent is compared by building a ManagementObjectReference from the battery's
			// parent ref token and testing it against the controller's reference.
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

	/**
	 * Counterpart of resetBatteryAgeCont for the array's batteries. It rejects a battery of type 2
	 * and resets the other batteries in component order. The check is made battery by battery, so
	 * batteries before an offending one have already been reset when the error is reported. One
	 * descriptor is reused, with its component replaced on each pass.
	 */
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
		// Finds the controller whose slot name equals controllerID, ignoring case, in the list
		// from the last refresh; this method does not refresh. An unknown id is a type 6 error. A
		// facade failure is type 2 with its error code, and any other exception type 6 with its
		// message.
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

	/**
	 * Writes the array configuration as produced by SaveConfig to the file whose path arrives as
	 * controllerID. If the file cannot be opened, createSArrayFileWriter reports it and nothing
	 * else runs. A SaveConfig failure is reported with the file path, and the writer is still
	 * closed afterwards.
	 */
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
			// First fit in array order, not best fit: with candidates of 300 and 200 and a request
			// of 150, the 300 candidate is returned.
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
			// Both conditions must hold for the same candidate; a larger candidate with another
			// drive count is skipped.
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
			// The candidate's group comes from its free extent and is compared with the wanted
			// group by reference. The first candidate in array order that is in the group and
			// large enough is returned.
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

	/**
	 * Applies controller changes in a fixed order, whatever the order of the attributes: status,
	 * then active mode, then one NVSRAM byte, then a battery age reset. Each failing step reports
	 * and returns, so later steps are not attempted. The controller name goes through
	 * getControllerInfo, which knows only the two slot names.
	 */
	void setController(String controllerID, Vector attributes) throws ScriptException {
		ControllerInfo controllerData = null;
		String status = null;
		NVSRAMAttribute nvsramval = null;
		String mode = null;
		boolean hasStatus = false;
		boolean usesNVSRAM = false;
		boolean hasMode = false;
		boolean resetBatteryAge = false;
		// One-byte buffer, since each set writes a single NVSRAM byte.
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
				// Only the last NVSRAM attribute in the list is kept; earlier ones are
				// overwritten.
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
			// Only the offline name, compared without regard to case, fails the controller; any
			// other status text sets it optimal.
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
			// Only the active mode has an effect; any other mode value is accepted and ignored.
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
				// A mask of -1, all bits set, writes the byte as given. Any other mask merges:
				// bits inside the mask come from the new value and bits outside it from the
				// current byte of the same region. Example: current 0xA5, value 0x0F, mask 0x0C
				// gives (0x0F & 0x0C) | (0xA5 & ~0x0C) = 0x0C | 0xA1 = 0xAD.
				if (mask != -1) {
					Trace.printf(15, "Applying mask of %x.", new Integer(mask));

					NVSRAMRegion [] controllerNvsram;
					// The region read for the merge is chosen by attribute type in the same way as
					// the region written below; type 33 also passes the host type index.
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
					// Only the first region returned is used, indexed directly by the attribute's
					// offset.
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
		
		// The battery reset runs last and reports its own errors through resetBatteryAgeCont.
		if(resetBatteryAge) {
			resetBatteryAgeCont(controllerData);
		}
	}

	/**
	 * Resolves the listed drives and either changes their hot-spare assignment or sets one drive's
	 * state. A spare attribute takes precedence: when one is present the command ends after the
	 * spare change, and a state attribute in the same command has no effect.
	 */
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

		// The facade's spare calls take an array, so the resolved Vector is copied over in order.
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
			// A state change accepts exactly one drive; a list of two or more is rejected.
			if (driveInfoVector.size() > 1) {
				// Throw an exception, this is not allowed.
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_STATE_TRAYSLOT_ERROR"), m_OneArgument);
				handleError(4, m_ErrorString, null);
				return;
			}

			// Use the first drive.
			DriveInfo drv = (DriveInfo)driveInfoVector.elementAt(0);

			// Compared with equals, so case matters here, unlike the other option names in this
			// class. Any value other than the optimal name fails the drive.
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


  
  /**
   * Applies the given set attributes to a normal volume.
   */
  private void setNormalVolumeCommand(VolumeInfo volInfo, Enumeration attListEnum)
    throws ScriptException
  {
    // Flags and variables needed for Cache and Media Scan:
    VolumeCache cache = null;
    VolumeCache newCache = null;
    VolumeMediaScanParams mediaScan = null;
    VolumeMediaScanParams newMediaScan = null;
    int govIntegerValue = 0;
    boolean govBooleanValue = false;
    boolean doModifyCache = false;
    boolean doModifyMediaScan = false;

    // Flags and values for the remaining volume attributes:
    boolean doModifyRecoveryGroup = false;
    Integer newReconstructionPriority = null;
    boolean doModifyVolumeLabel = false;
    String newUserLabel = null;
    boolean doModifyVolumePreferredOwner = false;
    String newPrefCntID = null;

    // Snapshot repository values:
    SnapshotVolumeInfo snapInfo = null;
    boolean doModifyRepositoryWarnThreshold = false;
    int snapFullWarnThres = 0;
    boolean doModifyRepositoryFullPolicy = false;
    RepositoryFullPolicy snapFullPolicy = null;

    // Mirror role values (2 when neither primary nor secondary was named):
    boolean isModifyMirrorRole = false;
    String newMirrorRoleName = null;
    int newMirrorRole = 2;
    boolean forceRoleChange = false;

    // The flag starts true and is cleared by each attribute whose value differs from the current
    // one, and without any comparison by the owner and mirror attributes. When all given values
    // match the current settings, the next command skips its refresh.
    m_NoRefreshNeeded = true;     // Assume a refresh is not needed

    // Is this volume a repository? If so:
    boolean isRepository = volInfo.isRepository();
    // Snapshot data is looked up only for repository volumes; for other volumes snapInfo stays
    // null, and the snapshot attributes below then record no change.
    if(isRepository) 
      snapInfo = m_SArrayInfo.getSnapshotVolumeInfoFor(volInfo.getVolumeRef());

    // Now get the rest of the information we need, and save it... this way I
    // can easily set the values if they're used:
    cache = volInfo.getCache();
    // Working copies of the cache and media scan settings let several attributes collect into one
    // setVolumeCacheParams call and one setVolumeMediaScanParams call.
    newCache = new VolumeCache(cache);
    mediaScan = volInfo.getMediaScan();
    newMediaScan = new VolumeMediaScanParams(mediaScan);

    // Now we're ready to process the attributes...
    Enumeration setListEnum = attListEnum;
    while (setListEnum.hasMoreElements())
    {
      Attribute setAtt = (Attribute)setListEnum.nextElement();
      
      switch(setAtt.getAttributeType())
      {
        // First, check for the Cache attributes:
        case 4:
          // An attribute equal to the current value is dropped without a message; only a real
          // difference marks the cache as modified.
          govIntegerValue = 
              ((IntegerAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govIntegerValue != newCache.getCacheFlushModifier().getValue()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setCacheFlushModifier(
                new CacheFlushModifier(govIntegerValue));
          }
          break;
        case 5:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getCwob()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setCwob(govBooleanValue);
          }
          break;
        case 16:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getReadCacheEnable())
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setReadCacheEnable(govBooleanValue);
          }
          break;
        case 27:
          int readAheadMultiplier = 
              ((IntegerAttributeValuePair)setAtt).getValue();

          // The multiplier may not exceed the array's maximum.
          int maxReadAheadSizeMax = 
        		  m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();
          // A multiplier above the array maximum stops the whole command before any change has
          // been sent.
          if(readAheadMultiplier > maxReadAheadSizeMax)
          {
            m_TwoArguments[0] = new Integer(maxReadAheadSizeMax);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = 
               MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
                                    m_TwoArguments);
            handleError(4,
                        m_ErrorString, null);
            return;    // Don't even bother processing more Attributes...
          }

          // If values differ...
          if(readAheadMultiplier != newCache.getReadAheadMultiplier()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setReadAheadMultiplier(readAheadMultiplier);
          }
          break;
        case 28:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getWriteCacheEnable())
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setWriteCacheEnable(govBooleanValue);
          }
          break;
        // We need to "save" the MirrorEnable flag here, then use it later
        // in setting the Cache values...
        case 25:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getMirrorEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setMirrorEnable(govBooleanValue);
          }
          break;
          
        // Media Scan:
        case 18:
          // Turning the scan off also turns redundancy validation off, and turning validation on
          // below turns the scan on. Attributes apply in order, so validation on followed by scan
          // off ends with both off.
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newMediaScan.getEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyMediaScan = true;
            newMediaScan.setEnable(govBooleanValue);
            // Turning media scan off implies that redundancy validation
            // cannot be on.
            if (!newMediaScan.getEnable())
              newMediaScan.setParityValidationEnable(false);
          }
          break;
        case 17:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newMediaScan.getParityValidationEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyMediaScan = true;
            newMediaScan.setParityValidationEnable(govBooleanValue);
            // Turning on redundancy validation implies that media scan
            // must be on.
            if (newMediaScan.getParityValidationEnable())
              newMediaScan.setEnable(true);
          }
          break;
          
        // Miscellaneous attributes:
        case 15:
          int recPriority = 
              ((IntegerAttributeValuePair)setAtt).getValue();

          // If values differ...
          if(recPriority != volInfo.getReconPriority())
          {
            m_NoRefreshNeeded = false;
            doModifyRecoveryGroup = true;
            newReconstructionPriority = new Integer(recPriority);  
          }
          break;
        case 12:
          // The preferred owner is recorded without comparing it with the current owner, so it is
          // sent even when unchanged.
          m_NoRefreshNeeded = false;
          StringAttributeValuePair volPrefCntID =
              (StringAttributeValuePair)setAtt;
          doModifyVolumePreferredOwner = true;
          newPrefCntID = volPrefCntID.getValue();
          break;
        case 13:
          String newLabel = 
              ((StringAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(!newLabel.equals(volInfo.getUserAssignedLabel()))
          {
            m_NoRefreshNeeded = false;
            doModifyVolumeLabel = true;
            newUserLabel = newLabel;
          }
          break;
        
        // Mirror attributes:
        case 54:
          // The role name maps to 0 for primary and 1 for secondary; any other name leaves the
          // initial value 2.
          m_NoRefreshNeeded = false;
          isModifyMirrorRole = true;
          StringAttributeValuePair mirrorRole =
              (StringAttributeValuePair)setAtt;
          newMirrorRoleName = mirrorRole.getValue();
          if(newMirrorRoleName.equalsIgnoreCase(Resource.getString("SE_MIRROR_PRIMARY")))
              newMirrorRole = 0;
          else if(newMirrorRoleName.equalsIgnoreCase(Resource.getString("SE_MIRROR_SECONDARY")))
              newMirrorRole = 1;
          break;
        case 55:
          m_NoRefreshNeeded = false;
          forceRoleChange = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          break;
        
        // Snapshot attributes:
        case 39:
          // Policies are compared by their numeric value, and only a repository volume's snapshot
          // data can register a change.
          snapFullPolicy =
              getRepositoryFullPolicy(((StringAttributeValuePair)setAtt).getValue());
          if(snapInfo != null && 
             snapInfo.getRepFullPolicy().getValue() != snapFullPolicy.getValue())
          {
            m_NoRefreshNeeded = false;
            doModifyRepositoryFullPolicy = true;
          }
          break;
        case 36:
          snapFullWarnThres = ((IntegerAttributeValuePair)setAtt).getValue();
          if(snapInfo != null && 
             snapInfo.getFullWarnThreshold() != snapFullWarnThres)
          {
            m_NoRefreshNeeded = false;
            doModifyRepositoryWarnThreshold = true;
          }
          break;
        
        default:
          // Invalid attribute.  Generate an exception error.
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString =
             MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
                                  m_OneArgument);
          handleError(4,
                      m_ErrorString, null);
          return;    // Don't go any further...
      }
    }

    // Now we should make the changes (testing in the right order):
    if(doModifyCache)
    {
      // Changes are sent in this order: cache, media scan, reconstruction priority, label,
      // snapshot parameters, preferred owner, mirror role. Each failure returns after handleError,
      // except the owner assignment, after which the mirror role is still attempted.
      Trace.println(15, "Attempting to set volume cache parameters.");
      try
      {
        m_Facade.setVolumeCacheParams(volInfo, newCache);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_CACHE"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyMediaScan)
    {
      Trace.println(15, "Attempting to set volume media scan parameters.");
      try
      {
        m_Facade.setVolumeMediaScanParams(volInfo, newMediaScan);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
            MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_MEDIA_SCAN"),
                                 m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
     }
   }
    
    if(doModifyRecoveryGroup)
    {
      Trace.printf(15, "Attempting to set volume reconstruction priority to %d", newReconstructionPriority);
      try
      {
        m_Facade.setVolumeParams(volInfo, 
                                 newReconstructionPriority.intValue());
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_RECON"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyVolumeLabel)
    {
      Trace.printf(15, "Attempting to set volume user label to %s.", newUserLabel);
      try
      {
        m_Facade.setVolumeUserLabel(volInfo, newUserLabel);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    // Snapshot attributes are only valid for a repository volume:
    if((doModifyRepositoryWarnThreshold || doModifyRepositoryFullPolicy) && !isRepository)
    {
      // Invalid attribute.  Generate an exception error.
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString =
         MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
                              m_OneArgument);
      handleError(4,
                    m_ErrorString, null);
      return;    // Don't go any further...
    }

    // If not passed in, use the current values so they can be re-set:
    if(!doModifyRepositoryWarnThreshold && isRepository)
      snapFullWarnThres = snapInfo.getFullWarnThreshold();
    // For a repository volume, values not given are taken from the snapshot, so setSnapshotParams
    // receives a complete set.
    if(!doModifyRepositoryFullPolicy && isRepository)
      snapFullPolicy = 
          new RepositoryFullPolicy(snapInfo.getRepFullPolicy());
    
    // Snapshot Repository attributes:
    if(isRepository)
    {
      // Sent for each repository volume, even when no snapshot attribute changed, with the
      // snapshot's own extent start and size.
      Trace.println(15, "Attempting to set snapshot volume parameters.");
      try
      {
        m_Facade.setSnapshotParams(snapInfo, 
                                   snapFullWarnThres,
                                   snapInfo.getExtentStart(),
                                   snapInfo.getExtentSize(),
                                   snapFullPolicy,
                                   2);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyVolumePreferredOwner)
    {
      // The owner name is resolved only now, after the earlier changes have been sent; an unknown
      // controller name stops the remaining steps.
      ControllerInfo prefcntInfo = 
          getControllerInfo(newPrefCntID);
      if(prefcntInfo == null)
      {
        m_TwoArguments[0] = newPrefCntID;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
            MessageFormat.format(Resource.getString("SE_NO_CONT_SET_VOL"),
                                 m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
        handleError(4,
                    m_ErrorString, null);
        return;   // Don't go any further...
      }

      Trace.printf(15, "Attempting to set volume owner to %s.", newPrefCntID);
      try
      {
        m_Facade.assignVolumeOwnership(volInfo, prefcntInfo);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_TwoArguments[0] = volInfo.getUserAssignedLabel();
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL"),
                                m_TwoArguments);
        handleError(2,
                    m_ErrorString, moe);
      }
    }
    
    // Change mirror role if requested:
    if(isModifyMirrorRole)
    {
      MirrorProxyVolumeInfo mirrorInfo = 
          m_SArrayInfo.getMirrorProxyVolumeInfoFor(volInfo);

      // A role change needs mirror proxy info. A volume without it gets the not-found message,
      // although the earlier changes have already been applied.
      if(mirrorInfo == null)
      {
        // We really didn't throw an exception, so don't need moe:
        m_TwoArguments[0] = volInfo.getUserAssignedLabel();
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"), m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
        handleError(4,
                    m_ErrorString, null);
        Trace.println(15, (String)m_TwoArguments[0] + " is not a mirror vol.");
        return;  // Don't bother processing any more attributes 
      } 
      
      Trace.printf(15, "Attempting to change role to %s.", newMirrorRoleName);

      try
      {
        // Return code 166 from the facade is not reported; any other code goes through
        // handleError.
        m_Facade.roleChangeMirror(mirrorInfo, newMirrorRole, forceRoleChange);
      }
      catch(ManagementOperationFailedException moe)
      {
        // Return code 166 is not reported as an error:
        if(moe.getJALReturnCode().getValue() != 166)
        {
          m_TwoArguments[0] = volInfo.getUserAssignedLabel();
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
            MessageFormat.format(Resource.getString("SE_ERROR_MIRROR_CHANGE_ROLE"),
                                 m_TwoArguments);

          handleError(2,
                      m_ErrorString, moe);
          return;   // Since we won't be able to process any more...
        }
      }
    }
  }

  /** Sets the parser whose current line is used in error messages. */
  void setParser(ScriptParser parser)
  {
    m_Parser = parser;
  }
  
  
  /**
   * This method allows the Console to set the values from which the
   * Proxy will actually do the performance sampling.
   * 
   * @param sampleInterval int containing the interval between each reading
   *        of the performance statistics from the Storage Array.
   * @param numIterations int containing the number of samples to gather.
   */
  public void setPerfMonValues(int sampleInterval, int numIterations)
  {
    // Stored as given; capturePerformanceStats multiplies the interval by 1000, so it is taken as
    // seconds.
    m_SampleInterval = sampleInterval;
    m_SampleIterations = numIterations;
  }
  /**
   * The setReadLinkStatusBaseline method calls the
   * corresponding StorageArrayFacade method.
   * 
   * @throws ScriptException
   *             when the StorageArrayFacade throws a
   *             ManagementOperationFailedException.
   */
  public void setReadLinkStatusBaseline() throws ScriptException
  {
    // No refresh is done first; a facade failure is reported as type 2 with its error code.
    try
    {
      m_Facade.setReadLinkStatusBaseline();
    }
    catch(ManagementOperationFailedException moe)
    {
      // Construct and log our error message:
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString =
         MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLS_BASELINE"),
                              m_OneArgument);

      // Now handle the error:
      handleError(2, m_ErrorString,
                  moe);
    }
  }



    /**
     * setSArray will determine which of the storage array properties 
     * need to be set, if any.  If there is something
     * that needs to be set that is outside the scope of the normal
     * storage array settings (i.e. something like battery age), it
     * will call the method needed to do the work.
     **/
    void setSArray(Vector attrValuePairs) throws ScriptException {
        String label = null;
        
        boolean clearEventLog = false;
        boolean resetControllerClocks = false;
        boolean resetBatteryAge = false;
        boolean resetConfig = false;
        
        boolean changedLabel = false;
        boolean changedCache = false;
        boolean changedMediaScan = false;
        boolean changedHostPortType = false;
        boolean changedPassword = false;
        
        int mediaScanRate = 0;
        int hostPortTypeNumber = 0;
        String hostPortType = null;

        String newPassword = null;
        
        Trace.println(15, "Set storage array command called.");
        // The refresh runs before the flag is set, so this command never skips its own refresh;
        // the flag only decides whether the next command refreshes.
        refreshFacadeAndInfos();
        
        m_NoRefreshNeeded = true; // assume no refresh is needed; any
                                  // attribute that changes something
                                  // sets it back to false
        
        Enumeration attributes = attrValuePairs.elements();
        // Working copy, so that several cache attributes collect into one setSACacheParams call.
        SACache cacheInfo = m_SArrayInfo.getCache();
        SACache newCacheInfo = new SACache(cacheInfo);
        
        while (attributes.hasMoreElements()) {
            Attribute attr = (Attribute)attributes.nextElement();
            
            switch (attr.getAttributeType()) {
                case 30 : {
                                                // A password change, like a clock reset, leaves
                                                // m_NoRefreshNeeded as it is.
                                                changedPassword = true;
                                                newPassword = 
                                                ((StringAttributeValuePair)attr).
                                                              getValue();
                                                break;
                                              }
                case 1: 
                                              {
                                              m_NoRefreshNeeded = false;
                                              resetBatteryAge = 
                                              ((BooleanAttributeValuePair)attr).
                                                   getValue();
                                              break;
                                              }
            case 13: {
                                              label = 
                                              ((StringAttributeValuePair)attr).
                                                     getValue();
                                              // Only a label different from the current one
                                              // schedules a change.
                                              if (!label.equals(
                                                  m_SArrayInfo.getUserAssignedLabel())) {
                                                  m_NoRefreshNeeded = false;
                                                  changedLabel = true;
                                              }
                                              break;
                                              }
            case 31: {
                                              m_NoRefreshNeeded = false;
                                              clearEventLog = 
                                              ((BooleanAttributeValuePair)attr).
                                                     getValue();
                                              break;
                                              }
            case 48: {
                                               m_NoRefreshNeeded = false;
                                               if (attr instanceof IntegerAttributeValuePair) {
                                                   hostPortTypeNumber =
                                                       ((IntegerAttributeValuePair)attr).getValue();
                                                   // Valid indexes run from 0 to one less than the
                                                   // number of host port types; with 5 types, 5 is
                                                   // rejected and the range 0 to 4 is shown.
                                                   if (hostPortTypeNumber < 0 ||
                                                       hostPortTypeNumber >= m_SArrayInfo.getHostPortType().length) {
                                                       m_ThreeArguments[0] = new Integer (m_Parser.getLine());
                                                       m_ThreeArguments[1] = new Integer (0);
                                                       m_ThreeArguments[2] = new Integer (m_SArrayInfo.getHostPortType().length - 1);
                                                       m_ErrorString = 
                                                           MessageFormat.format
                                                           (Resource.getString
                                                            ("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE_INDEX"),
                                                            m_ThreeArguments);
                                                       handleError (4,
                                                                    m_ErrorString,
                                                                    null);
                                                       return;
                                                   }
                                               } else {
                                                   hostPortType =
                                                       ((StringAttributeValuePair)attr).getValue();
                                                   hostPortTypeNumber = 
                                                       m_SArrayInfo.getHostTypeNumber (hostPortType);
                                                   if (hostPortTypeNumber < 0) {
                                                       m_TwoArguments[0] = hostPortType;
                                                       m_TwoArguments[1] = new Integer (m_Parser.getLine());
                                                   
                                                   
                                                       m_ErrorString =
                                                           MessageFormat.format
                                                           (Resource.getString
                                                            ("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE"),
                                                            m_TwoArguments);
                                                       handleError (4,
                                                                    m_ErrorString,
                                                                    null);
                                                       return;
                                                   } 
                                               }
                                               changedHostPortType = true;
                                               
                                               break;
                                       }
                                       
                case 21: {
                                               IntegerAttributeValuePair 
                                                        iValuePair = 
                                                        (IntegerAttributeValuePair)attr;
                                               
                                               // also must either be zero to turn off 
                                               // media scan or must be between the
                                               // minimum and maximum allowed value
                                               int minMediaScanRate = 
                                                       m_SArrayInfo.getFeatureParameters().getMinMediaScanPeriod();
                                               int maxMediaScanRate = 
                                                       m_SArrayInfo.getFeatureParameters().getMaxMediaScanPeriod();
                                               
                                               int tempMediaScan = iValuePair.getValue();
                                               
                                               // Zero turns media scan off; any other value must
                                               // lie within the array's minimum and maximum, both
                                               // inclusive. With a range of 1 to 30, the values 0
                                               // and 30 are accepted and 31 is rejected.
                                               if (tempMediaScan != 0 && 
                                                   (tempMediaScan < minMediaScanRate ||
                                                    tempMediaScan > maxMediaScanRate))
                                               {
                                                   m_ThreeArguments[0] = new Integer (m_Parser.getLine());
                                                   m_ThreeArguments[1] = new Integer (minMediaScanRate);
                                                   m_ThreeArguments[2] = new Integer (maxMediaScanRate);
                                                   
                                                   m_ErrorString =
                                                   MessageFormat.format
                                                   (Resource.getString
                                                    ("SE_SET_SARRAY_INVALID_MEDIA_SCAN_RATE"),
                                                    m_ThreeArguments);
                                                   handleError (4,
                                                                m_ErrorString,
                                                                null);
                                                   return;
                                               }
                                               
                                               // Only a period different from the current one
                                               // schedules a change.
                                               if (tempMediaScan != m_SArrayInfo.getMediaScanPeriod()) {
                                                   m_NoRefreshNeeded = false;
                                                   changedMediaScan = true;
                                                   mediaScanRate = iValuePair.getValue();
                                               }
                                               
                                               break;
                                           }

                case 3: {
                                                   // The block size is given in kilobytes and checked
                                                   // against the cache block sizes; an unsupported
                                                   // value ends the command with a message listing the
                                                   // supported sizes.
                                                   Integer cacheBlock = 
                                                       getSupportedSize(((
                                                                           IntegerAttributeValuePair)
                                                                         attr).
                                                                        getValue(),
                                                                        3);
                                                   if (cacheBlock != null) {
                                                       if (cacheBlock.
                                                               intValue() != 
                                                           newCacheInfo.
                                                           getCacheBlkSize()) {
                                                           m_NoRefreshNeeded = 
                                                               false;
                                                           changedCache = true;
                                                           newCacheInfo.
                                                               setCacheBlkSize
                                                               (cacheBlock);
                                                       }
                                                   } else {
                                                       handleError (4,
                                                                    getSupportedSizeErrorString(
                                                                                  3),
                                                                    null);
                                                       return;
                                                   }
                                                   break;
                                               }

                case 22: {
                                                    if (((IntegerAttributeValuePair)
                                                         attr).getValue() !=
                                                        newCacheInfo.
                                                           getDemandFlushAmount()) {
                                                        m_NoRefreshNeeded = 
                                                            false;
                                                        changedCache = true;
                                                        newCacheInfo.
                                                            setDemandFlushAmount(((
                                                                        IntegerAttributeValuePair)
                                                                      attr).
                                                                     getValue());
                                                    }
                                                    break;
                                                }

                case 24: {
                                                       if (((IntegerAttributeValuePair)
                                                            attr).getValue() !=
                                                            newCacheInfo.
                                                            getDemandFlushThreshold()) {
                                                               m_NoRefreshNeeded = 
                                                                   false;
                                                               changedCache = 
                                                                   true;
                                                               newCacheInfo.setDemandFlushThreshold(((
                                                                      IntegerAttributeValuePair)
                                                                     attr).
                                                                    getValue());
                                                           }
                                                       break;
                                                   }
            
                case 10: {
                                                resetControllerClocks = 
                                                ((BooleanAttributeValuePair)attr).
                                                             getValue();
                                                break;
                                               } 
                
                case 23: {
                                                m_NoRefreshNeeded = false;
                                                resetConfig = 
                                                ((BooleanAttributeValuePair)attr).
                                                             getValue();
                                                break;
                                               } 
                
                
                default : {
                            m_OneArgument[0] = new Integer(m_Parser.getLine());
                        
                            m_ErrorString = 
                                MessageFormat.
                                    format(Resource.
                                             getString
                                           ("SE_INVALID_PARAMETER_SET_SARRAY"),
                                          m_OneArgument);
                            handleError(4, m_ErrorString, null);
                            return;
                          }
            }
        }

        // Changes run in a fixed order: event log, media scan, cache, clocks, configuration reset,
        // password, label, battery age, default host type. The first reported failure ends the
        // command, and the remaining steps are not attempted.
        if (clearEventLog) {
            Trace.println(15, "Attempting to clear event log.");

            try {
                m_Facade.resetMel();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString(
                                           "SE_ERROR_RESETTING_EVENT_LOG"),
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedMediaScan) {
            Trace.printf(15, "Attempting to set media scan rate to %d.", 
                         new Integer(mediaScanRate));
            try {
                m_Facade.setSAMediaScanPeriod(mediaScanRate);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString(
                                           "SE_ERROR_SETTING_SA_MEDIA_SCAN"),
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedCache) {
            Trace.println(15, "Attempting to set storage array cache values.");
            

            try {
                m_Facade.setSACacheParams(newCacheInfo);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString("SE_ERROR_SETTING_SA_CACHE"), 
                              m_OneArgument); 
                handleError(2, m_ErrorString, e);
                return;
            }
        } 

        if (resetControllerClocks) {
            Trace.println(15, "Attempting to set controller clocks.");

            try {
                m_Facade.setControllerTime();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
     
                m_ErrorString = 
                    MessageFormat.
                          format(Resource.
                                 getString("SE_ERROR_SETTING_SA_CLOCKS"), 
                                       m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
        
        if (resetConfig) {
            Trace.println(15, "Attempting to reset storage array configuration.");
            
            try {
                m_Facade.clearSAConfiguration();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
     
                m_ErrorString = 
                   MessageFormat.
                          format(Resource.
                                 getString("SE_ERROR_RESETTING_CONFIG"), 
                                       m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedPassword) {
            Trace.println(15, "Attempting to set password.");
       
            try {
                // The stored password goes in as the current one and is replaced only after the
                // change succeeds, so later commands use the new value.
                m_Facade.setSAPassword(m_Password, newPassword);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                getString("SE_ERROR_SETTING_SA_PASSWORD"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
            m_Password = newPassword;
        }
        
        if (changedLabel) {
            Trace.println(15, "Attempting to set storage array user label.");      
            
            try {
                m_Facade.setSAUserLabel(label);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
           
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString("SE_ERROR_SETTING_SA_USER_LABEL"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
        
        if (resetBatteryAge) {
            resetBatteryAgeSA();
        }

        if (changedHostPortType) {
            Trace.println(15, "Attempting to set storage array default host type.");
       
            try {
                m_Facade.setHostPortType(null, hostPortTypeNumber);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
           
                m_ErrorString = MessageFormat.format
                                (Resource.getString
                                 ("SE_ERROR_SETTING_DEFAULT_HOST_TYPE"),
                                 m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
    }
    
    /**
     * setSnapshotVolumeCommand will determine which snapshot volume
     * parameters need to be set, and set them.
     **/
    private void setSnapshotVolumeCommand(SnapshotVolumeInfo snapshotInfo,
                                          Enumeration attrEnumeration)
                                       throws ScriptException {
        boolean changedWarnThreshold = false;
        int newWarnThreshold = 0;
        boolean changedRepPolicy =  false;
        RepositoryFullPolicy repPolicy = null;
        boolean changedLabel = false;
        String label = "";
        
        Trace.println(15, "Set snapshot volume command called.");
        // Same scheme as the other set commands: the flag is cleared only when an attribute
        // differs from the snapshot's current value.
        m_NoRefreshNeeded = true;
        
        while (attrEnumeration.hasMoreElements()) {
            Attribute attr = (Attribute)attrEnumeration.nextElement();
        
            switch (attr.getAttributeType())
                {
                case 13:
                    {
                    label = 
                        ((StringAttributeValuePair)attr).
                        getValue();
                    if (!label.equals(snapshotInfo.getUserAssignedLabel())) {
                        m_NoRefreshNeeded = false;
                        changedLabel = true;
                    }
                    break;
                    } 
                                          
                case 36 :
                    {
                    newWarnThreshold = 
                         ((IntegerAttributeValuePair)attr).
                         getValue();
                    if ((snapshotInfo.getFullWarnThreshold()) !=
                        newWarnThreshold) {
                        m_NoRefreshNeeded = false;
                        changedWarnThreshold = true;
                    }        
                    break;
                    }
                                          
                case 39:
                    {
                    // A name matching neither policy gives null from getRepositoryFullPolicy;
                    // matching names are compared with the current policy by numeric value.
                    repPolicy = getRepositoryFullPolicy(
                                 ((StringAttributeValuePair)attr).getValue());
                    
                     if ((snapshotInfo.getRepFullPolicy()).getValue() !=
                         repPolicy.getValue()) {
                         m_NoRefreshNeeded = false;
                         changedRepPolicy = true;
                     }
                                          
                    break;
                    }

                default: {
                            m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                            m_ErrorString = 
                                MessageFormat.
                                    format(Resource.
                                       getString
                                       ("SE_INVALID_PARAMETER_SET_VOLUME"),
                                      m_OneArgument);
                            handleError(4, m_ErrorString, null);
                            return;
                         }
                }
        }
        
        // Values not changed are refilled from the snapshot so that setSnapshotParams receives a
        // complete set.
        if (!changedWarnThreshold)
            newWarnThreshold = snapshotInfo.getFullWarnThreshold();
        
        if (!changedRepPolicy)
            repPolicy =  
                 new RepositoryFullPolicy(snapshotInfo.getRepFullPolicy());
        
        // Parameters are sent only when the threshold or policy actually changed, with the
        // snapshot's own extent start and size.
        if (changedWarnThreshold || changedRepPolicy) {
            Trace.println(15, "Attempting to set snapshot volume parameters.");
         
            try {
                m_Facade.setSnapshotParams(snapshotInfo, 
                                           newWarnThreshold,
                                           snapshotInfo.getExtentStart(),
                                           snapshotInfo.getExtentSize(),
                                           repPolicy, 
                                           2);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                      MessageFormat.
                        format(Resource.
                               getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"),  
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            } 
        }
        
        // The label is set after the parameters, so a parameter failure leaves the label
        // unchanged.
        if (changedLabel) {
            try {
                m_Facade.setSnapshotUserLabel(snapshotInfo, label);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                getString("SE_ERROR_SETTING_VOL_USER_LABEL"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }  
    }
    
    public void setStopOnError(boolean stopOnError) {
        m_StopOnError = stopOnError;
    }
    
    /**
     * Takes the facade's current info without refreshing it first; later commands refresh through
     * refreshFacadeAndInfos.
     */
    void setStorageArrayFacade(StorageArrayFacade facade) {
        Trace.println(15, "Setting storage array facade.");
        m_Facade = facade;
        
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();
    }


    /**
     * Refreshes, resolves the name as a standard volume first and as a snapshot only when that
     * fails, and hands the attributes to setNormalVolumeCommand or setSnapshotVolumeCommand.
     * Ambiguous and unknown names end the command before any attribute is read.
     */
    public void setVolumeCommand(String volumeName, Vector attrValuePairs) throws ScriptException{
        boolean isSnapshot = false;
        
        VolumeInfo volInfo = null;
        SnapshotVolumeInfo snapshotInfo = null;
        Enumeration attrs = null;

        Trace.printf(15, "Set volume command called for volume %s.", volumeName);
        
        refreshFacadeAndInfos();
        
        attrs = attrValuePairs.elements();

        try {
            volInfo = getVolumeInfo(volumeName);
            if (volInfo == null) {

                // might be a snapshot volume
                snapshotInfo = getSnapshotInfo(volumeName);
                if (snapshotInfo != null)  {
                    isSnapshot = true;
                }; // no else, because if snapshotInfo
                   // is null, the check below reports the error
            }
        } catch (Exception e) {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                              m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4,
                        m_ErrorString, null);
            return;
        }
        
        
        if (snapshotInfo == null && volInfo == null) {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"),
                                         m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
            handleError(4,
                        m_ErrorString, null);
            return;
        }
        
        if (!isSnapshot) {
            setNormalVolumeCommand(volInfo, attrs);
        } else {
            setSnapshotVolumeCommand(snapshotInfo, attrs);
        }
    }

    /**
     * setVolumeGroup sets the attributes of a volume group.
     * @param volumeGroupNumber the number of the volume group to set.
     * @param attrValuePairs contains the attributes of the volume group
     *                       to set; only the owning controller is supported.
     **/
    void setVolumeGroup(int volumeGroupNumber, Vector attrValuePairs) throws ScriptException {
        // Refreshes and resolves the group by sequence number. Attribute type 12, the owning
        // controller, is the only one accepted, and it is applied through
        // assignVolumeGroupOwnership.
        boolean changeOwnership = false;
        String  ownerControllerName = null;
        Enumeration attrVals = null;

        Trace.printf(15, "Set volume group command called for group.", new Integer(volumeGroupNumber));
        refreshFacadeAndInfos();
        
        VolumeGroupInfo volGroupInfo  = getVolumeGroup(volumeGroupNumber);
        if (volGroupInfo  == null) {
            m_TwoArguments[0] = new Integer(volumeGroupNumber);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_NO_VOLUME_INFO_SET_VOL_GROUP"),
                                         m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
            handleError(4,
                        m_ErrorString, null);
            return;
        }

        attrVals = attrValuePairs.elements();
        while (attrVals.hasMoreElements()) {
            Attribute attribute = (Attribute)attrVals.nextElement();
            switch (attribute.getAttributeType()) {
                case 12: {
                                                       changeOwnership = true;
                                                       ownerControllerName =
                                                           ((
                                                             StringAttributeValuePair)
                                                            attribute)
                                                               .getValue();
                                                       break;
                }
                default: {
                             m_OneArgument[0] = new Integer(m_Parser.getLine());
                             m_ErrorString = MessageFormat.format
                                        (Resource.getString
                                         ("SE_INVALID_PARAMETER_SET_VOL_GROUP"),
                                         m_OneArgument);
                             handleError (4,
                                          m_ErrorString,
                                          null);
                             return;
                         }
            }
        }

        if (changeOwnership) {
            // Resolved through getControllerInfo, so only the two slot names are accepted.
            ControllerInfo controller = 
                getControllerInfo (ownerControllerName);
            if (controller == null) {
                m_TwoArguments[0] = ownerControllerName;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = new String 
                    (MessageFormat.format
                     (Resource.getString("SE_NO_CONT_SET_VOL_GROUP"),
                      m_TwoArguments));
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
                handleError (4, m_ErrorString, null);
                return;
            }
            Trace.printf (15, "Attempting to set group owner to %s.", 
                          ownerControllerName);
            try {
                m_Facade.assignVolumeGroupOwnership (volGroupInfo,
                                                     controller);
            } catch (ManagementOperationFailedException e) {
                m_TwoArguments[0] = new Integer(volumeGroupNumber);
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format
                    (Resource.getString("SE_ERROR_ASSIGNING_VOL_GROUP"),
                     m_TwoArguments);
                handleError (2, m_ErrorString, e);
                return;
            }
        }
    }
    
    /**
     * Later output goes to the new writer, wrapped with auto-flush like the one from the
     * constructor.
     */
    public void setWriter (Writer writer) {
        m_Out = new PrintWriter(writer, true);
        return;
    }



    /**
     * Refreshes, resolves the controller by slot name and prints one line per attribute, in
     * attribute order. NVSRAM attributes read one byte from the region chosen by attribute type;
     * the mode attribute prints whether the controller is active. An unknown attribute ends the
     * command, leaving earlier lines printed.
     */
    void showController( String identifer, Vector attributes) throws ScriptException {
        Trace.printf(15, "Show controller command called for controller %s.", identifer);
        refreshFacadeAndInfos();

        Enumeration attribs = attributes.elements();

        ControllerInfo controllerInfo = getControllerInfo( identifer );
        if( controllerInfo == null) {
            m_TwoArguments[0] = identifer;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = new StringBuffer()
                                    .append( MessageFormat.format( Resource.getString("SE_NO_CONT_SHOW_CONTROLLER"), m_TwoArguments))
                                    .append( Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER"))
                                    .toString();

            handleError(4, m_ErrorString, null);
            return;
        }

        while (attribs.hasMoreElements()) {
            Attribute attrib = (Attribute) attribs.nextElement();

            switch (attrib.getAttributeType()) {

                // NVSRAM byte: basic, host specific or header region
                case 6:
                case 33:
                case 34:{
                    NVSRAMAttribute NVSRAMAttrib = (NVSRAMAttribute) attrib;
                    int                index = NVSRAMAttrib.getOffset();
                    NVSRAMRegion       region[] = null;
                    try {
                        switch (attrib.getAttributeType()) {
                            case  6:
                                region = m_Facade.getControllerNVSRAM( controllerInfo, 238);
                                break;
                            case  33: {
                                HostNVSRAMAttribute hostNVSRAMAttrib = (HostNVSRAMAttribute) attrib;
                                region = m_Facade.getHostSpecificControllerNVSRAM( controllerInfo, hostNVSRAMAttrib.getHostTypeIndex(), 242); }
                                break;
                            case 34:
                                region = m_Facade.getControllerNVSRAM( controllerInfo, 241);
                                break;
                        }
                    } catch (ManagementOperationFailedException e) {
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_NVSRAM"),
                                                m_OneArgument);
                        handleError( 2, m_ErrorString, e);
                        return;
                    }
                    // The byte is sign-extended when widened to int; the 0xff mask keeps the value
                    // in 0 to 255, so -1 prints as ff rather than ffffffff.
                    int data = region[0].getRegionData()[ index]; 
                    int mask = 0xff;
                    data &= mask;
                    if( attrib.getAttributeType() == 33) {
                        HostNVSRAMAttribute hostNVSRAMAttrib = (HostNVSRAMAttribute) attrib;
                        m_FourArguments[0] = identifer;
                        m_FourArguments[1] = Integer.toHexString(index);
                        m_FourArguments[2] = Integer.toHexString(data);
                        m_FourArguments[3] = Integer.toString( hostNVSRAMAttrib.getHostTypeIndex());
                        m_Out.println( MessageFormat.format( Resource.getString("SE_SHOW_CONT_HOSTSPECIFIC_NVSRAM"), m_FourArguments));
                    } else {
                        m_ThreeArguments[0] = identifer;
                        m_ThreeArguments[1] = Integer.toHexString(index);
                        m_ThreeArguments[2] = Integer.toHexString(data);
                        m_Out.println( MessageFormat.format( Resource.getString("SE_SHOW_CONT_NVSRAM"), m_ThreeArguments));
                    }
                    }
                    break;

                // controller mode
                case 7: {
                    boolean active = controllerInfo.getActive();
                    m_TwoArguments[0] = identifer;
                    m_TwoArguments[1] = (active ? Resource.getString("SE_CONT_MODE_ACTIVE"): Resource.getString("SE_CONT_MODE_PASSIVE"));
                    m_Out.println( MessageFormat.format(Resource.getString("SE_SHOW_CONT_MODE"), m_TwoArguments)); }
                    break;

                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_CONT"),
                                                                                        m_OneArgument);
                    handleError( 4, m_ErrorString, null);
                    return;
            }   // switch()
        }   // while()
    }

    /** Show hostTopology: prints the partitioning section of the profile. */
    void showHostTopology() throws ScriptException {
        Trace.println( 15, "Show hostTopology");
        refreshFacadeAndInfos();

        // Profile builds its text from the facade just refreshed; only the partitioning section is
        // printed.
        Profile profile = new Profile( m_Facade);
        String partitioning = profile.getPartitionSectionString();
        m_Out.println( partitioning);
    }


    /** Show storageArray: profile, health status, battery status,
     *  NVSRAM host type table, default host type or preferred volume owners,
     *  depending on the attributes given.
     */
    void showSArray( Vector attributes) throws ScriptException {
        // Profile, host type table and preferred owners are printed at once, in attribute order.
        // Health status, battery status and default host type are only flagged during the loop and
        // printed afterwards in that fixed order. An unknown attribute ends the command before any
        // flagged section is printed.
        Trace.println( 15, "Show storage array command called.");
        boolean healthStatus = false, batteryStatus = false, defaultHostType = false;
        refreshFacadeAndInfos();

        Enumeration attribs = attributes.elements();
        while( attribs.hasMoreElements()) {
            Attribute attrib = (Attribute) attribs.nextElement();
            switch (attrib.getAttributeType()) {

                case 9:  // health status
                    healthStatus = true;
                break;

                case 8:{
                    Profile profile = new Profile( m_Facade);
                    profile.getHostInterfaces();
                    String arrayProfile = profile.getProfileString();
                    m_Out.println( Resource.getString("SE_SHOW_SARRAY_PROFILE"));
                    m_Out.println( arrayProfile); }
                break;

                case 1:  // battery status
                    batteryStatus = true;
                break;

                case 35: {
                    Profile profile = new Profile( m_Facade);
                    String hostTypeTable = profile.getNVSRAMHostTypeTable();
                    m_Out.println( hostTypeTable); }
                break;

                case 48:  // default host port type
                    defaultHostType = true;
                break;

                case 58: 
                        displayPreferredVolumeOwners();
                break;

                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_SARRAY"),
                                                                                                m_OneArgument);
                    handleError( 4, m_ErrorString, null);
                    return;
            }   // switch
        }   // while

        // show health status
        if( healthStatus == true) {
            FailureTypeEntry failureTypeEntries[];
            try {
                failureTypeEntries = m_Facade.getRecoveryFailureList();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_HEALTH_STATUS"),
                                                                                            m_OneArgument);
                handleError( 2, m_ErrorString, null);
                return;
            }
            // indicate if optimal
            if( failureTypeEntries.length >= 1) {
                // Any failure entry makes the status sub-optimal, and each entry is printed on its
                // own line; an empty list prints the optimal status.
                String str = Resource.getString("SE_HEALTH_STATUS_SUB_OPTIMAL");
                m_Out.println( str);
                for (int i=0; i < failureTypeEntries.length; i++) {
                    str = RecoveryUtil.getFailureString( failureTypeEntries[i]);
                    m_Out.println( str);
                }
            } else {
                String string = Resource.getString("SE_HEALTH_STATUS_OPTIMAL");
                m_Out.println( string);
            }
        }

        // show battery status
        if( batteryStatus == true) {
            // print out each battery's status
            ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
            for (int i=0; i < componentInfos.length; i++)
                if (componentInfos[i].getComponentData().getComponentType().getValue() == 2)
                {
                    // For each battery component, the first property line is printed as is and the
                    // others are indented by three spaces.
                    Vector batteryProps = Profile.getBatteryProperties(componentInfos[i], m_SArrayInfo);
                    for ( int k=0 ; k < batteryProps.size() ; k++ )
                    {
                        StringBuffer sb = (StringBuffer)batteryProps.elementAt(k);
                        String prop;
                        if ( k == 0 )
                            prop = sb.toString();
                        else
                            prop = new StringBuffer("   ").append(sb.toString()).toString();
                        m_Out.println(prop);
                    }
                }
        }

        // show default host port type
        if( defaultHostType == true) {
            String str;
            Object objArr[] = new Object[2];
            // The default host port type index is printed and also used to look up that type's
            // translated label.
            objArr[1] = new Integer( m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex());
            objArr[0] = HostTypeLabelTranslator.getTranslatedLabel(
                        m_Facade.getStorageArrayInfo().getHostPortType()[((Integer)objArr[1]).intValue()].getValue());
            if( objArr[1].toString().length() > 0) {
                String nameTag = SamResource.getString( "PROFILE_DEFAULT_HOST_TYPE");
                str = MessageFormat.format( nameTag, objArr);
                m_Out.println( str);
            } else {
                m_Out.println( SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE"));
            }
        }
    }

    public void showString( String theString) {
        Trace.println(15, "Show string command called.");
        m_Out.println(theString);
    }

    /**
     * Shows one volume or snapshot by label, or with a null label the volume, repository and
     * snapshot sections of the whole array. Standard volumes are looked up first, and a repository
     * volume uses the repository profile. Ambiguous and unknown labels are reported before
     * anything is printed.
     */
    void showVolumes(String volumeLabel) throws ScriptException {
        Profile profile = new Profile( m_Facade);
        String volProfile = null;
        VolumeInfo volInfo = null;
        SnapshotVolumeInfo snapshotInfo = null;
        Trace.printf( 15, "Show volume command called for volume '%s'",
                                volumeLabel == null ? "All volumes": volumeLabel);
        refreshFacadeAndInfos();

        if (volumeLabel != null) {
            try{
                volInfo = getVolumeInfo(volumeLabel);
                if (volInfo == null)
                    snapshotInfo = getSnapshotInfo(volumeLabel);
            } catch(Exception e){
                m_TwoArguments[0] = volumeLabel;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = new StringBuffer()
                                        .append( MessageFormat.format( Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), m_TwoArguments))
                                        .append( Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME"))
                                        .toString();

                handleError(4, m_ErrorString, null);
                return;
            }

            // If a volume label entered by the user is unknown, report it as such.
            if( volInfo == null && snapshotInfo == null) {
                m_TwoArguments[0] = volumeLabel;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format( Resource.getString("SE_NO_VOLUME_INFO_SHOW_VOL"), m_TwoArguments);
                handleError( 4, m_ErrorString, null);
                return;
            }
        }   // if volumeLabel != null

        if (volInfo != null) {
            if( !volInfo.isRepository())
                volProfile = profile.getVolumeProfile( volInfo);
            else {
                // The repository utilization list is fetched before asking for a repository
                // profile.
                profile.getRepositoryUtilizationList();
                volProfile = profile.getRepositoryProfile( volInfo);
            }
        } else
            if (snapshotInfo != null) {
                volProfile = Profile.getSnapshotProfile( snapshotInfo);
            } else {
                // The missing-volume section is added only when the array reports ghost volumes.
                int missingVols = m_Facade.getStorageArrayInfo().getGhostVolumeInfos().length;
                profile.getRepositoryUtilizationList();
                StringBuffer profileStr = new StringBuffer(3000);
                profileStr.append( profile.getVolumeSectionString());
                profileStr.append( profile.getRepositorySectionString());
                profileStr.append( profile.getSnapshotSectionString());

                // if there are missing volumes, show that section.
                if( missingVols > 0) {
                    profileStr.append( profile.getMissingVolumeSectionString());
                }
                volProfile = profileStr.toString();
            }

        m_Out.println( volProfile);
    }


    /**
     * Passes the password to the facade and keeps it as the current password that setSArray hands
     * over when changing it.
     */
    void specifyPassword( String password) {
        m_Facade.specifyPassword( password);
        m_Password = password;
    }


    /**
     * Writes the event log to a file, critical entries only when critical is 0 and all entries
     * otherwise. The file is written as comma-separated values when its extension equals the
     * localized CSV extension, and as decoded text otherwise. The writer is closed whether
     * fetching or writing fails.
     */
    public void uploadMELEntries( String logFileName, int critical) throws ScriptException {
        Vector cache = null;
        String localeDepCSV = Resource.getString("SE_COMMA_SEPARATED_VALUE_FILE_EXTENSION");
        boolean commaSeparatedFormat = false;

        Trace.println( 15, "uploading MEL entries to file " + logFileName);
        createSArrayFileWriter( logFileName);
        if ( m_SArrayFileWriter != null) {
            BufferedWriter bufferedWriter = new BufferedWriter( m_SArrayFileWriter);
            PrintWriter printWriter = new PrintWriter( bufferedWriter, true); // true - auto flush.

           // if MEL file has comma separated extension, log MEL entries in comma separated value file format.
            String extension = ExtensionFileFilter.getExtension(new File( logFileName));
            // The extension is compared case-sensitively with the localized CSV extension
            // resource.
            if ((extension != null) && (extension.equals(localeDepCSV))) {
                Trace.println( 15, "saving MEL log to comma separated value format.");
                commaSeparatedFormat = true;
            }

            try {
                    // 0 selects critical entries only
                    if (critical == 0) {
                        Trace.println( 15, "getting MEL log critical entries only.");
                        cache = new CriticalEventCache( m_Facade);
                        ((CriticalEventCache) cache).update();
                    } else {
                        Trace.println( 15, "getting MEL log all entries.");
                        cache = new EventCache( m_Facade);
                        ((EventCache) cache).update();
                    }
            } catch (ManagementOperationFailedException ex) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_EVENT_CACHE"),
                                                                        m_OneArgument);
                handleError(2, m_ErrorString, ex);

                // The writer is closed before returning, so a failed fetch does not leave the file
                // open, unless handleError has already thrown.
                closeSArrayFileWriter();
                return;
            }

            try {
                Trace.println(15, "writing MEL log entries to file " + logFileName);
                if (commaSeparatedFormat) {
                    EventDecoder.print_header(printWriter);
                }
                for( int i = 0; i < cache.size(); i++) {
                    if (commaSeparatedFormat) {
                        EventDecoder.PrintCommaDelimit((MelEntry) cache.elementAt(i), printWriter);
                    } else {
                        EventDecoder.print((MelEntry) cache.elementAt(i), printWriter);
                    }
                }
            } catch (Exception ex) {
                m_TwoArguments[0] = new String(logFileName);
                m_TwoArguments[1] = new Integer( m_Parser.getLine());
                m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_WRITING_EVENT_CACHE"),
                                                    m_TwoArguments);
                handleError( 2, m_ErrorString, null);
            }

            closeSArrayFileWriter();
        }
    }


    /**
     * Refreshes, then moves each volume whose current owner differs from its preferred owner back
     * to the preferred controller. The first failed move ends the command; volumes moved before it
     * stay moved.
     */
    void volumeDistribution() throws ScriptException {
        ControllerInfo curOwner, prefOwner;
        Trace.println(15, "CommandExecutor.volumeDistribution() for the StorageArray");
        refreshFacadeAndInfos();
        VolumeInfo [] volInfos = m_SArrayInfo.getVolumeInfos();

        for (int i=0; i < volInfos.length; i++) {
            curOwner = volInfos[i].getCurrentManagerInfo();
            prefOwner = volInfos[i].getPreferredManagerInfo();
            if (!curOwner.equals(prefOwner)) {
                try {
                    Trace.printf( 15, "Volume %s moving to its preferred controller in slot %s",
                                                            volInfos[i].getUserAssignedLabel(), prefOwner.getControllerSlotName());
                                                    m_Facade.assignVolumeOwnership(volInfos[i], prefOwner);
                } catch (ManagementOperationFailedException ex) {
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_RESETTING_VOLUME_DISTRIBUTION"),
                                                                                                m_OneArgument);
                    handleError(2, m_ErrorString, ex);
                    return;
                }
            }
        }
    }

    /**
     * Parses the create-volume and create-snapshot attributes into fields, with these defaults:
     * usage hint 3, segment size 0 meaning not given, mapping true, soft limit enforced. An
     * unsupported segment size becomes null, and an unsupported RAID number becomes null. An
     * unknown controller name leaves owner null, which the create methods then replace with their
     * default owner.
     */
    private class CreateVolumeAttributes {
        IntegerAttributeValuePair                   integerPair = null;
        CapacityAttributeValuePair                  capacityPair = null;
        StringAttributeValuePair                    stringPair = null;
        RAIDLevel                                   raidLevel = null;
        ControllerInfo                              owner = null;
        String                                      userLabel = null;
        Long                                        capacity = null;
        VolumeUsage                                 usageHint = null;
        /**
         * mappingSpecified tells an explicit mapping choice apart from the default true, which
         * matters once parsing ends.
         */
        boolean                                     mappingSpecified = false, mapping = true;
        Enumeration                                 attributes = null;
        Attribute                                   pair = null;
        /**
         * 0 marks a segment size that was not given; null marks one that getSupportedSize
         * rejected.
         */
        Integer                                     segmentSize = new Integer(0);
        Integer                                     warningThreshPercent = null;
        Integer                                     repositoryPercentOfBase = null;
        String                                      repositoryUserLabel = null;
        RepositoryFullPolicy                        repositoryFullPolicy = null;
        Integer                                     repositoryDriveCount = null;
        Integer                                     driveSpecVolumeGroup = null;
        Integer                                     driveCount = null;
        Integer                                     readAheadMultiplier = null;        
        /**
         * True unless the attribute for the soft limit sets it false, so the volume-count limit is
         * checked by default.
         */
        boolean                                     enforceSoftLimit = true;

        /**
         * Each attribute overwrites its field, so for a repeated attribute the last value wins. An
         * unknown attribute is reported, and when stop-on-error is off the constructor returns
         * with the fields parsed so far.
         */
        CreateVolumeAttributes( Vector attributeList) throws ScriptException {
            usageHint = new VolumeUsage( 3);
            attributes = attributeList.elements();
            while (attributes.hasMoreElements()) {
                pair = (Attribute) attributes.nextElement();

                switch(pair.getAttributeType()) {
                    case 14:
                        {
                            integerPair = (IntegerAttributeValuePair) pair;
                            segmentSize = getSupportedSize( integerPair.getValue(), 14);
                        }
                        break;
                    case 12:
                        {
                            stringPair = (StringAttributeValuePair) pair;
                            // Resolved through getControllerInfo, so only the two slot names give
                            // a controller; anything else leaves owner null.
                            owner = getControllerInfo( stringPair.getValue());
                        }
                        break;
                    case 13:
                        {
                            stringPair = (StringAttributeValuePair) pair;
                            userLabel = stringPair.getValue();
                        }
                        break;
                    case 20:
                        {
                            capacityPair = (CapacityAttributeValuePair) pair;
                            capacity = new Long( capacityPair.getCapacity());
                        }
                        break;
                    case 26:
                        {
                            integerPair = (IntegerAttributeValuePair) pair;
                            // getRaidLevel returns null for numbers other than 0, 1, 3 and 5,
                            // which the callers then treat as no RAID level given.
                            raidLevel = getRaidLevel( integerPair.getValue());
                        }
                        break;
                    case 27:
                        {
                            integerPair = (IntegerAttributeValuePair) pair;
                            readAheadMultiplier = new Integer( integerPair.getValue());
                        }
                        break;
                    case 29:
                        {
                            stringPair = (StringAttributeValuePair) pair;
                            usageHint = getUsageHint( stringPair.getValue());
                        }
                        break;
                    case 32:
                        {
                            BooleanAttributeValuePair boolAttributeValuePair = (BooleanAttributeValuePair) pair;
                            mapping = boolAttributeValuePair.getValue();
                            mappingSpecified = true;
                        }
                        break;
                    case 36:
                        {
                            IntegerAttributeValuePair intAVPair = (IntegerAttributeValuePair) pair;
                            warningThreshPercent = new Integer( intAVPair.getValue());
                        }
                        break;
                    case 37:
                        {
                            IntegerAttributeValuePair intAVPair = (IntegerAttributeValuePair) pair;
                            repositoryPercentOfBase = new Integer( intAVPair.getValue());
                        }
                        break;
                    case 38:
                        {
                            stringPair = (StringAttributeValuePair) pair;
                            repositoryUserLabel = new String( stringPair.getValue());
                        }
                        break;
                    case 39:
                        {
                            stringPair = (StringAttributeValuePair) pair;
                            repositoryFullPolicy = getRepositoryFullPolicy( stringPair.getValue());
                        }
                        break;
                    case 40:
                        {
                            IntegerAttributeValuePair intAVPair = (IntegerAttributeValuePair) pair;
                            repositoryDriveCount = new Integer( intAVPair.getValue());
                        }
                        break;
                    case 41:
                        {
                            IntegerAttributeValuePair intAVPair = (IntegerAttributeValuePair) pair;
                            driveSpecVolumeGroup = new Integer( intAVPair.getValue());
                        }
                        break;
                    case 42:
                        {
                            IntegerAttributeValuePair intAVPair = (IntegerAttributeValuePair) pair;
                            driveCount = new Integer( intAVPair.getValue());
                        }
                        break;
                    case 59:
                        {
                            enforceSoftLimit = ((BooleanAttributeValuePair) pair).getValue();
                        }
                        break;

                    default:
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_VOLUME"),
                                                                                                                                        m_OneArgument);
                        handleError(4, m_ErrorString, null);        
                        return;
                }   // switch
            }   // while

            // without an explicit mapping choice, do not map when partitions are enabled
            if ((mappingSpecified == false) && m_SArrayInfo.isAnyPartitionsFeatureEnabled()) {
                mapping = false;
            }
        }
    }   // class
}
