package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.RecoveryUtil;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.eventviewer.CriticalEventCache;
import zaltevo.v0834api00.sam.eventviewer.EventCache;
import zaltevo.v0834api00.sam.eventviewer.EventDecoder;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.symbol.FailureTypeEntry;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.NVSRAMRegion;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.VolumeUsage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Executes the commands parsed by the ScriptParser.  Each type
 * of command parsed is handled by its own method of this class.
 */
public class CommandExecutor {
    private PrintWriter m_Out;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;
    private String m_Password = "";
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];
    private Object[] m_FourArguments = new Object[4];
    private FileWriter m_SArrayFileWriter = null;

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

        Profile profile = new Profile( m_Facade);
        String partitioning = profile.getPartitionSectionString();
        m_Out.println( partitioning);
    }


    /** Show storageArray: profile, health status, battery status,
     *  NVSRAM host type table, default host type or preferred volume owners,
     *  depending on the attributes given.
     */
    void showSArray( Vector attributes) throws ScriptException {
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
                profile.getRepositoryUtilizationList();
                volProfile = profile.getRepositoryProfile( volInfo);
            }
        } else
            if (snapshotInfo != null) {
                volProfile = Profile.getSnapshotProfile( snapshotInfo);
            } else {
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


    void specifyPassword( String password) {
        m_Facade.specifyPassword( password);
        m_Password = password;
    }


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

    private class CreateVolumeAttributes {
        IntegerAttributeValuePair                   integerPair = null;
        CapacityAttributeValuePair                  capacityPair = null;
        StringAttributeValuePair                    stringPair = null;
        RAIDLevel                                   raidLevel = null;
        ControllerInfo                              owner = null;
        String                                      userLabel = null;
        Long                                        capacity = null;
        VolumeUsage                                 usageHint = null;
        boolean                                     mappingSpecified = false, mapping = true;
        Enumeration                                 attributes = null;
        Attribute                                   pair = null;
        Integer                                     segmentSize = new Integer(0);
        Integer                                     warningThreshPercent = null;
        Integer                                     repositoryPercentOfBase = null;
        String                                      repositoryUserLabel = null;
        RepositoryFullPolicy                        repositoryFullPolicy = null;
        Integer                                     repositoryDriveCount = null;
        Integer                                     driveSpecVolumeGroup = null;
        Integer                                     driveCount = null;
        Integer                                     readAheadMultiplier = null;        
        boolean                                     enforceSoftLimit = true;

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
}   // public class
