// The stand-in storage array: a stand-in for the array device that lets the program run, not part of the program.
package zaltevo.standin;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;
import zaltevo.v0834api00.jrpc.XDRvoid;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.ChangeInfo;
import zaltevo.v0834api00.symbol.ControllerDescriptor;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.ControllerStatus;
import zaltevo.v0834api00.symbol.ControllerTime;
import zaltevo.v0834api00.symbol.DownloadChunkDescriptor;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.DriveRefList;
import zaltevo.v0834api00.symbol.FailureTypeList;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0834api00.symbol.HostPortName;
import zaltevo.v0834api00.symbol.HostPortNameList;
import zaltevo.v0834api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0834api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0834api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0834api00.symbol.MetadataVolume;
import zaltevo.v0834api00.symbol.MirrorCandidateDescriptor;
import zaltevo.v0834api00.symbol.MirrorCreationDescriptor;
import zaltevo.v0834api00.symbol.MirrorProxyRef;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0834api00.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0834api00.symbol.NVSRAMRegionId;
import zaltevo.v0834api00.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0834api00.symbol.NVSRAMRegionUpdateDescriptor;
import zaltevo.v0834api00.symbol.ObjectBundle;
import zaltevo.v0834api00.symbol.RAIDLevelChangeDescriptor;
import zaltevo.v0834api00.symbol.RLSCommandDescriptor;
import zaltevo.v0834api00.symbol.RemoteVolume;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0834api00.symbol.ReturnCodeWithRef;
import zaltevo.v0834api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0834api00.symbol.RuntimeDiagResults;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.symbol.SAInfo;
import zaltevo.v0834api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;
import zaltevo.v0834api00.symbol.SYMbolAuthentication;
import zaltevo.v0834api00.symbol.SYMbolInteger;
import zaltevo.v0834api00.symbol.SYMbolLong;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.SYMbolRefPair;
import zaltevo.v0834api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0834api00.symbol.SYMbolString;
import zaltevo.v0834api00.symbol.SegmentSizeChangeDescriptor;
import zaltevo.v0834api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0834api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.SnapshotRefList;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.TrayRefList;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.symbol.VolumeCandidateList;
import zaltevo.v0834api00.symbol.VolumeCandidateRequest;
import zaltevo.v0834api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0834api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0834api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeParamsUpdateDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * A storage array on 127.0.0.1: answers the procedures the program sends (2 and 43, which
 * SYMbolClient sends, and every procedure StorageArrayFacade numbers) from one array held in
 * memory. Start it with
 * <pre>java zaltevo.standin.StandInArray [port] [settings file]</pre>
 * (port 2463 by default, 0 for any free one; settings stubs/array.properties).
 */
public class StandInArray implements RPCServer.Handler
{
    /** Procedure one stand-in sends another about a mirror between them (arg PeerMirrorCall, result MirrorVolumeCandidateList). */
    static final int PEER_MIRROR = 1000;

    private final RPCServer m_Server;
    private volatile ArrayReadOuts m_Array;

    /** The controller each connection is bound to (proc 2); none on a first contact. */
    private final ThreadLocal m_Bound = new ThreadLocal();

    /**
     * Starts an array listening on 127.0.0.1.
     * @param port the port (0: any free one)
     * @param settings the settings file with the array's hardware
     */
    public StandInArray(int port, File settings) throws IOException
    {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(settings);
        try
        {
            properties.load(in);
        }
        finally
        {
            in.close();
        }
        m_Server = new RPCServer(port, this);
        m_Array = new ArrayReadOuts(properties, m_Server.getPort());
    }

    public int getPort()
    {
        return m_Server.getPort();
    }

    public void close()
    {
        m_Server.close();
    }

    /**
     * Takes all drives of the volume group with this number out of the array, as a hand at the
     * array does (no command does it): its volumes become missing volumes.
     */
    public void removeVolumeGroupDrives(int sequenceNumber)
    {
        ArrayReadOuts array = m_Array;
        synchronized (array)
        {
            for (int i = 0; i < array.m_VolumeGroups.size(); i++)
            {
                zaltevo.v0834api00.symbol.VolumeGroup group = (zaltevo.v0834api00.symbol.VolumeGroup) array.m_VolumeGroups.elementAt(i);
                if (group.getSequenceNum() == sequenceNumber)
                {
                    array.removeVolumeGroupDrives(group);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no volume group " + sequenceNumber);
    }

    /**
     * Enables the premium feature with this capability (a Capability.CAPABILITY_ value) on the
     * array. The array has none, and no setting, start argument, key or procedure enables one:
     * only a test's own call does.
     */
    public void enablePremiumFeature(int capability)
    {
        ArrayReadOuts array = m_Array;
        synchronized (array)
        {
            array.enablePremiumFeature(capability);
        }
    }

    public static void main(String args[]) throws IOException, InterruptedException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : SYMbolAPIConstants.PORT;
        File settings = new File(args.length > 1 ? args[1] : "stubs/array.properties");
        StandInArray array = new StandInArray(port, settings);
        System.out.println("Stand-in storage array " + settings + " listening on 127.0.0.1:" + array.getPort());
        System.out.flush();

        /* The listener's threads are daemons: this one keeps the array running until it is killed. */
        Object forever = new Object();
        synchronized (forever)
        {
            forever.wait();
        }
    }

    /* ================================================================ calls */

    public void handle(int proc, RPCOpaqueAuth cred, byte args[], XDROutputStream result) throws RPCError
    {
        ArrayReadOuts array = m_Array;
        if (array == null)
        {
            throw new RPCError("NOT_READY");
        }
        XDRInputStream in = new XDRInputStream(args);
        XDRType answer;

        switch (proc)
        {
            case StorageArrayFacade.GET_VOLUME_LIST_FOR_MIRRORING:
                answer = mirrorCandidates(array, decode(new MirrorCandidateDescriptor(), in));
                break;
            case StorageArrayFacade.ESTABLISH_MIRROR:
            case StorageArrayFacade.DELETE_MIRROR:
            case StorageArrayFacade.ROLE_CHANGE_MIRROR:
            case StorageArrayFacade.START_SYNC_MIRROR:
            case StorageArrayFacade.SET_MIRROR_SYNC_PRIORITY:
                synchronized (array)
                {
                    array.advance();
                    checkPath(array);
                    if (!authenticated(array, cred, args))
                    {
                        answer = new ReturnCode(ReturnCode.RETCODE_AUTH_FAIL);
                        break;
                    }
                }
                answer = new ReturnCode(mirrorCommand(array, proc, in));
                break;
            case PEER_MIRROR:
                answer = peer(array, decode(new PeerMirrorCall(), in));
                break;
            default:
                synchronized (array)
                {
                    array.advance();
                    if (proc != 2)
                    {
                        checkPath(array);
                    }
                    if (!readOnly(proc) && !authenticated(array, cred, args))
                    {
                        answer = failure(proc, ReturnCode.RETCODE_AUTH_FAIL);
                    }
                    else
                    {
                        answer = call(array, proc, in);
                    }
                    answer.xdrEncode(result); // while no other call changes the objects it holds
                }
                return;
        }
        answer.xdrEncode(result);
    }

    private static XDRType decode(XDRType argument, XDRInputStream in) throws RPCError
    {
        argument.xdrDecode(in);
        return argument;
    }

    /** A connection to a controller that went away (reset or failed) is dropped. */
    private void checkPath(ArrayReadOuts array) throws RPCError
    {
        ArrayState.Ctl bound = (ArrayState.Ctl) m_Bound.get();
        if (bound != null && !array.working(bound))
        {
            throw new RPCError("CONTROLLER_DOWN");
        }
    }

    /** Procedures that read only: they need no password. */
    private static boolean readOnly(int proc)
    {
        switch (proc)
        {
            case 2:
            case 43:
            case StorageArrayFacade.GET_CONTROLLER_TIME:
            case StorageArrayFacade.EXECUTE_SHELL_COMMAND:
            case StorageArrayFacade.GET_PARITY_CHECK_PROGRESS:
            case StorageArrayFacade.GET_VOLUME_ACTION_PROGRESS:
            case StorageArrayFacade.CALCULATE_DVE_CAPACITY:
            case StorageArrayFacade.GET_OBJECT_BUNDLE:
            case StorageArrayFacade.GET_CHANGE_INFO:
            case StorageArrayFacade.GET_CONTROLLER:
            case StorageArrayFacade.GET_CONTROLLER_NVSRAM:
            case StorageArrayFacade.GET_READ_LINK_STATUS:
            case StorageArrayFacade.GET_HOST_SPECIFIC_NVSRAM:
            case StorageArrayFacade.GET_RECOVERY_FAILURE_LIST:
            case StorageArrayFacade.GET_VOLUME_CANDIDATES_BY_DRIVE_COUNT:
            case StorageArrayFacade.GET_VOLUME_CANDIDATES_BY_SELECTED_DRIVES:
            case StorageArrayFacade.GET_FREE_EXTENT_VOLUME_CANDIDATES:
            case StorageArrayFacade.GET_REPOSITORY_UTILIZATION:
            case StorageArrayFacade.GET_UNNAMED_HOST_PORT_IDS:
            case StorageArrayFacade.GET_METADATA_VOLUME_NEEDED_CAPACITY:
            case StorageArrayFacade.GET_MEL_EXTENT:
            case StorageArrayFacade.GET_MEL_ENTRIES:
            case StorageArrayFacade.GET_VOLUME_PERFORMANCE:
            case StorageArrayFacade.START_TRAY_IDENTIFICATION:
            case StorageArrayFacade.STOP_IDENTIFICATION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Whether a call may change the array: always while it has no password; with one, the
     * call must carry a SYMbol credential for this array whose digest is
     * SHA-1(password || SHA-1(password || arguments)).
     */
    private static boolean authenticated(ArrayState array, RPCOpaqueAuth cred, byte args[])
    {
        if (array.m_Password.length() == 0)
        {
            return true;
        }
        byte body[] = cred.getInfo();
        if (cred.getType().getValue() != SYMbolAPIConstants.AUTH_SYMBOL || body == null || body.length < 20)
        {
            return false;
        }
        try
        {
            SYMbolAuthentication authentication = new SYMbolAuthentication();
            authentication.xdrDecode(new XDRInputStream(body));
            if (!Arrays.equals(authentication.getArrayId().getWorldWideName(), array.m_Wwn))
            {
                return false;
            }
            byte password[] = UnicodeTranslator.getBytes(array.m_Password);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(password);
            sha.update(args);
            byte first[] = sha.digest();
            sha.update(password);
            sha.update(first);
            return Arrays.equals(sha.digest(), Arrays.copyOfRange(body, body.length - 20, body.length));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** The result of a procedure that failed with a return code, in the procedure's result type. */
    private static XDRType failure(int proc, int code)
    {
        switch (proc)
        {
            case StorageArrayFacade.CREATE_VOLUME:
            case StorageArrayFacade.CREATE_SNAPSHOT:
            case StorageArrayFacade.CREATE_CLUSTER:
            case StorageArrayFacade.CREATE_HOST:
            case StorageArrayFacade.CREATE_HOST_PORT:
            case StorageArrayFacade.CREATE_LUN_MAPPING:
            case StorageArrayFacade.CREATE_UTM_LUN_MAPPING:
            case StorageArrayFacade.CREATE_METADATA_VOLUME:
                return withRef(code, null);
            case StorageArrayFacade.RUN_RUNTIME_DIAGNOSTICS:
            {
                RuntimeDiagResults results = new RuntimeDiagResults();
                results.setStatusCode(new ReturnCode(code));
                return results;
            }
            default:
                return new ReturnCode(code);
        }
    }

    private static ReturnCodeWithRef withRef(int code, byte token[])
    {
        ReturnCodeWithRef result = new ReturnCodeWithRef();
        result.setReturnCode(new ReturnCode(code));
        SYMbolRef ref = new SYMbolRef();
        ref.setRefToken(code == ArrayState.OK && token != null ? token : new byte[SYMbolAPIConstants.REF_BYTES]);
        result.setRef(ref);
        return result;
    }

    private static ReturnCode code(int code)
    {
        return new ReturnCode(code);
    }

    /** The controller a per-controller call is for: the one the connection is bound to, else A. */
    private ArrayState.Ctl bound(ArrayState array)
    {
        ArrayState.Ctl bound = (ArrayState.Ctl) m_Bound.get();
        return bound != null ? bound : array.ctl(0);
    }

    /** Answers one call, with the array locked. */
    private XDRType call(ArrayReadOuts a, int proc, XDRInputStream in) throws RPCError
    {
        switch (proc)
        {
            case 2:
            {
                ControllerDescriptor descriptor = (ControllerDescriptor) decode(new ControllerDescriptor(), in);
                byte saId[] = descriptor.getSaId().getWorldWideName();
                if (ArrayState.isNull(descriptor.getControllerRef()))
                {
                    m_Bound.set(null);
                    return code(ArrayState.OK);
                }
                ArrayState.Ctl ctl = a.ctl(descriptor.getControllerRef());
                if (ctl == null || (saId != null && saId.length > 0 && !Arrays.equals(saId, a.m_Wwn)))
                {
                    return code(ReturnCode.RETCODE_CONTROLLER_NOT_EXIST);
                }
                if (!a.working(ctl))
                {
                    return code(ReturnCode.RETCODE_CONTROLLER_NOT_REACHABLE);
                }
                m_Bound.set(ctl);
                return code(ArrayState.OK);
            }
            case 43:
            {
                decode(new XDRvoid(), in);
                SAInfo info = new SAInfo(a.m_Sa.getSaInfo());
                ArrayState.Ctl ctl = (ArrayState.Ctl) m_Bound.get();
                if (ctl == null)
                {
                    ctl = a.working(a.ctl(0)) || !a.working(a.ctl(1)) ? a.ctl(0) : a.ctl(1);
                }
                info.setBootTime(ctl.bootTime);
                return info;
            }
            case StorageArrayFacade.CLEAR_SA_CONFIGURATION:
                return code(a.clearConfiguration());
            case StorageArrayFacade.SET_SA_USER_LABEL:
                return code(a.setLabel((UserAssignedLabel) decode(new UserAssignedLabel(), in)));
            case StorageArrayFacade.SET_SA_PASSWORD:
                return code(a.setPassword(((SYMbolString) decode(new SYMbolString(), in)).getValue()));
            case StorageArrayFacade.SET_SA_CACHE_PARAMS:
                return code(a.setCache((SACache) decode(new SACache(), in)));
            case StorageArrayFacade.SET_SA_MEDIA_SCAN_PERIOD:
                return code(a.setMediaScanPeriod(((SYMbolInteger) decode(new SYMbolInteger(), in)).getValue()));
            case StorageArrayFacade.SET_CONTROLLER_TIME:
                return code(a.setControllerTime((ControllerTime) decode(new ControllerTime(), in)));
            case StorageArrayFacade.GET_CONTROLLER_TIME:
                return a.getControllerTime();
            case StorageArrayFacade.CREATE_VOLUME:
                return withRef(a.createVolume((VolumeCreationDescriptor) decode(new VolumeCreationDescriptor(), in)), a.m_Made);
            case StorageArrayFacade.DELETE_VOLUME:
                return code(a.deleteVolume((SYMbolRef) decode(new AbstractVolRef(), in)));
            case StorageArrayFacade.SET_VOLUME_USER_LABEL:
                return code(a.setVolumeLabel((SYMbolRefWithUAL) decode(new SYMbolRefWithUAL(), in)));
            case StorageArrayFacade.SET_VOLUME_CACHE_PARAMS:
                return code(a.setVolumeCache((VolumeCacheParamsUpdateDescriptor) decode(new VolumeCacheParamsUpdateDescriptor(), in)));
            case StorageArrayFacade.DOWNLOAD_ESM_FIRMWARE:
            case StorageArrayFacade.DOWNLOAD_DRIVE_FIRMWARE:
            case StorageArrayFacade.DOWNLOAD_CONTROLLER_FIRMWARE:
            case StorageArrayFacade.DOWNLOAD_CONTROLLER_NVSRAM:
                return code(a.download(proc, (DownloadChunkDescriptor) decode(new DownloadChunkDescriptor(), in)));
            case StorageArrayFacade.RUN_RUNTIME_DIAGNOSTICS:
            {
                RuntimeDiagDescriptor descriptor = (RuntimeDiagDescriptor) decode(new RuntimeDiagDescriptor(), in);
                return a.diagnostics(ArrayState.isNull(descriptor.getControllerRef()) ? bound(a) : a.ctl(descriptor.getControllerRef()), descriptor);
            }
            case StorageArrayFacade.SET_VOLUME_MEDIA_SCAN_PARAMS:
                return code(a.setVolumeMediaScan((VolumeMediaScanParamsUpdateDescriptor) decode(new VolumeMediaScanParamsUpdateDescriptor(), in)));
            case StorageArrayFacade.START_VOLUME_EXPANSION:
                return code(a.startExpansion((VolumeExpansionDescriptor) decode(new VolumeExpansionDescriptor(), in)));
            case StorageArrayFacade.RESET_CONTROLLER:
                return code(a.resetController((SYMbolRef) decode(new ControllerRef(), in)));
            case StorageArrayFacade.SET_VOLUME_PARAMS:
                return code(a.setVolumeParams((VolumeParamsUpdateDescriptor) decode(new VolumeParamsUpdateDescriptor(), in)));
            case StorageArrayFacade.START_VOLUME_SEGMENT_SIZING:
                return code(a.startSegmentSizing((SegmentSizeChangeDescriptor) decode(new SegmentSizeChangeDescriptor(), in)));
            case StorageArrayFacade.EXECUTE_SHELL_COMMAND:
            {
                String text = a.shell(bound(a), ((SYMbolString) decode(new SYMbolString(), in)).getValue());
                ReturnCodeWithOpaqueData result = new ReturnCodeWithOpaqueData();
                result.setReturnCode(code(text == null ? ReturnCode.RETCODE_INVALID_REQUEST : ArrayState.OK));
                result.setOpaqueData(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
                return result;
            }
            case StorageArrayFacade.ASSIGN_VOLUME_OWNERSHIP:
                return code(a.assignVolumeOwnership((SYMbolRefPair) decode(new SYMbolRefPair(), in)));
            case StorageArrayFacade.START_VOLUME_FORMAT:
                return code(a.startFormat((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.START_VOLUME_PARITY_CHECK:
                return code(a.startParityCheck((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.GET_PARITY_CHECK_PROGRESS:
            {
                Volume volume = a.volume((SYMbolRef) decode(new SYMbolRef(), in));
                SYMbolInteger result = new SYMbolInteger();
                result.setValue(volume == null ? -3 : a.parityProgress(volume));
                return result;
            }
            case StorageArrayFacade.GET_VOLUME_ACTION_PROGRESS:
            {
                SYMbolInteger result = new SYMbolInteger();
                result.setValue(a.actionProgress((SYMbolRef) decode(new SYMbolRef(), in)));
                return result;
            }
            case StorageArrayFacade.CALCULATE_DVE_CAPACITY:
            {
                SYMbolLong result = new SYMbolLong();
                result.setValue(a.dveCapacity((VolumeExpansionDescriptor) decode(new VolumeExpansionDescriptor(), in), new int[1]));
                return result;
            }
            case StorageArrayFacade.ASSIGN_VOLUME_GROUP_OWNERSHIP:
                return code(a.assignGroupOwnership((SYMbolRefPair) decode(new SYMbolRefPair(), in)));
            case StorageArrayFacade.SET_VOLUME_GROUP_OFFLINE:
            case StorageArrayFacade.SET_VOLUME_GROUP_ONLINE:
                return code(a.setGroupOffline((SYMbolRef) decode(new SYMbolRef(), in), proc == StorageArrayFacade.SET_VOLUME_GROUP_OFFLINE));
            case StorageArrayFacade.START_VOLUME_GROUP_DEFRAG:
                return code(a.defragment((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.ASSIGN_HOT_SPARES:
            case StorageArrayFacade.DEASSIGN_HOT_SPARES:
                return code(a.assignHotSpares((DriveRefList) decode(new DriveRefList(), in), proc == StorageArrayFacade.ASSIGN_HOT_SPARES));
            case StorageArrayFacade.SET_DRIVE_TO_FAILED:
                return code(a.setDriveFailed((SYMbolRef) decode(new DriveRef(), in)));
            case StorageArrayFacade.GET_OBJECT_BUNDLE:
                decode(new XDRvoid(), in);
                return a.bundle();
            case StorageArrayFacade.GET_CHANGE_INFO:
            {
                decode(new ChangeInfo(), in);
                a.bundle();
                ChangeInfo result = new ChangeInfo();
                result.setConfigGeneration(a.m_ConfigGeneration);
                result.setLastCriticalMelSeqNumber(a.m_LastCriticalSeq);
                return result;
            }
            case StorageArrayFacade.SET_DRIVE_TO_OPTIMAL:
                return code(a.setDriveOptimal((SYMbolRef) decode(new DriveRef(), in)));
            case StorageArrayFacade.INITIALIZE_DRIVE:
                return code(a.initializeDrive((SYMbolRef) decode(new DriveRef(), in)));
            case StorageArrayFacade.START_DRIVE_RECONSTRUCTION:
                return code(a.reconstructDrive((SYMbolRef) decode(new DriveRef(), in)));
            case StorageArrayFacade.SET_CONTROLLER_TO_ACTIVE:
                return code(a.setControllerActive((SYMbolRef) decode(new ControllerRef(), in)));
            case StorageArrayFacade.SET_CONTROLLER_TO_FAILED:
                return code(a.setControllerState((SYMbolRef) decode(new ControllerRef(), in), ControllerStatus.CONTROLLER_STATUS_FAILED, "Controller placed offline"));
            case StorageArrayFacade.SET_CONTROLLER_TO_OPTIMAL:
                return code(a.setControllerState((SYMbolRef) decode(new ControllerRef(), in), ControllerStatus.CONTROLLER_STATUS_OPTIMAL, "Controller placed online"));
            case StorageArrayFacade.QUIESCE_CONTROLLER:
            case StorageArrayFacade.UNQUIESCE_CONTROLLER:
                return code(a.quiesce((SYMbolRef) decode(new ControllerRef(), in), proc == StorageArrayFacade.QUIESCE_CONTROLLER));
            case StorageArrayFacade.GET_CONTROLLER:
            {
                ArrayState.Ctl ctl = a.ctl((SYMbolRef) decode(new ControllerRef(), in));
                return (ctl == null ? bound(a) : ctl).controller;
            }
            case StorageArrayFacade.GET_CONTROLLER_NVSRAM:
                return a.nvsram(bound(a), ((NVSRAMRegionId) decode(new NVSRAMRegionId(), in)).getValue(), -1);
            case StorageArrayFacade.GET_HOST_SPECIFIC_NVSRAM:
            {
                NVSRAMRegionIdAndHostIndex argument = (NVSRAMRegionIdAndHostIndex) decode(new NVSRAMRegionIdAndHostIndex(), in);
                return a.nvsram(bound(a), argument.getRegionId().getValue(), Math.max(0, argument.getHostIndex()));
            }
            case StorageArrayFacade.SET_CONTROLLER_NVSRAM:
            case StorageArrayFacade.SET_HOST_SPECIFIC_NVSRAM:
                return code(a.setNvsram(bound(a), (NVSRAMRegionUpdateDescriptor) decode(new NVSRAMRegionUpdateDescriptor(), in),
                    proc == StorageArrayFacade.SET_HOST_SPECIFIC_NVSRAM));
            case StorageArrayFacade.GET_READ_LINK_STATUS:
                return a.readLinkStatus((RLSCommandDescriptor) decode(new RLSCommandDescriptor(), in));
            case StorageArrayFacade.SET_READ_LINK_STATUS_BASELINE:
                return code(a.setRlsBaseline((RLSCommandDescriptor) decode(new RLSCommandDescriptor(), in)));
            case StorageArrayFacade.CREATE_SNAPSHOT:
                return withRef(a.createSnapshot((SnapshotCreationDescriptor) decode(new SnapshotCreationDescriptor(), in)), a.m_Made);
            case StorageArrayFacade.DISABLE_SNAPSHOT:
                return code(a.disableSnapshots(((SnapshotRefList) decode(new SnapshotRefList(), in)).getSnapshotRef()));
            case StorageArrayFacade.AUTO_SA_CONFIGURATION:
                decode(new XDRvoid(), in);
                return code(a.autoConfigure());
            case StorageArrayFacade.RESET_MEL:
                decode(new XDRvoid(), in);
                return code(a.resetMel());
            case StorageArrayFacade.SET_BATTERY_PARAMS:
                return code(a.setBatteryParams((BatteryParamsUpdateDescriptor) decode(new BatteryParamsUpdateDescriptor(), in)));
            case StorageArrayFacade.GET_RECOVERY_FAILURE_LIST:
            {
                decode(new XDRvoid(), in);
                FailureTypeList result = new FailureTypeList();
                result.setFailures(a.recoveryFailures());
                return result;
            }
            case StorageArrayFacade.GET_VOLUME_CANDIDATES_BY_DRIVE_COUNT:
            case StorageArrayFacade.GET_VOLUME_CANDIDATES_BY_SELECTED_DRIVES:
            case StorageArrayFacade.GET_FREE_EXTENT_VOLUME_CANDIDATES:
            {
                Vector candidates = a.candidates(proc, (VolumeCandidateRequest) decode(new VolumeCandidateRequest(), in));
                VolumeCandidateList result = new VolumeCandidateList();
                result.setCandidates((VolumeCandidate[]) candidates.toArray(new VolumeCandidate[0]));
                return result;
            }
            case StorageArrayFacade.RECREATE_SNAPSHOT:
            case StorageArrayFacade.SET_SNAPSHOT_PARAMS:
                return code(a.setSnapshotParams((SnapshotParamsUpdateDescriptor) decode(new SnapshotParamsUpdateDescriptor(), in),
                    proc == StorageArrayFacade.RECREATE_SNAPSHOT));
            case StorageArrayFacade.SET_SNAPSHOT_USER_LABEL:
                return code(a.setSnapshotLabel((SYMbolRefWithUAL) decode(new SYMbolRefWithUAL(), in)));
            case StorageArrayFacade.GET_REPOSITORY_UTILIZATION:
                return a.utilization(((SnapshotRefList) decode(new SnapshotRefList(), in)).getSnapshotRef());
            case StorageArrayFacade.CREATE_CLUSTER:
                return withRef(a.createCluster((UserAssignedLabel) decode(new UserAssignedLabel(), in)), a.m_Made);
            case StorageArrayFacade.DELETE_CLUSTER:
                return code(a.deleteCluster((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.CREATE_HOST:
                return withRef(a.createHost((SYMbolRefWithUAL) decode(new SYMbolRefWithUAL(), in)), a.m_Made);
            case StorageArrayFacade.DELETE_HOST:
                return code(a.deleteHost((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.CREATE_HOST_PORT:
                return withRef(a.createHostPort((HostPortCreationDescriptor) decode(new HostPortCreationDescriptor(), in)), a.m_Made);
            case StorageArrayFacade.DELETE_HOST_PORT:
                return code(a.deleteHostPort((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.SET_HOST_PORT_TYPE:
            case StorageArrayFacade.SET_DEFAULT_HOST_PORT_TYPE:
                return code(a.setHostPortType((HostPortTypeUpdateDescriptor) decode(new HostPortTypeUpdateDescriptor(), in),
                    proc == StorageArrayFacade.SET_DEFAULT_HOST_PORT_TYPE));
            case StorageArrayFacade.GET_UNNAMED_HOST_PORT_IDS:
            {
                decode(new XDRvoid(), in);
                HostPortNameList result = new HostPortNameList();
                result.setNames((HostPortName[]) a.unnamedHostPorts().toArray(new HostPortName[0]));
                return result;
            }
            case StorageArrayFacade.CREATE_LUN_MAPPING:
            case StorageArrayFacade.CREATE_UTM_LUN_MAPPING:
                return withRef(a.createMapping((LUNMappingCreationDescriptor) decode(new LUNMappingCreationDescriptor(), in),
                    proc == StorageArrayFacade.CREATE_UTM_LUN_MAPPING), a.m_Made);
            case StorageArrayFacade.MOVE_LUN_MAPPING:
                return code(a.moveMapping((LUNMappingUpdateDescriptor) decode(new LUNMappingUpdateDescriptor(), in)));
            case StorageArrayFacade.DELETE_LUN_MAPPING:
                return code(a.deleteMapping((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.ENABLE_FEATURE:
                decode(new zaltevo.v0834api00.symbol.FeatureKey(), in);
                return code(a.enableFeature());
            case StorageArrayFacade.DISABLE_FEATURE:
                return code(a.disableFeature((zaltevo.v0834api00.symbol.Capability) decode(new zaltevo.v0834api00.symbol.Capability(), in)));
            case StorageArrayFacade.GET_METADATA_VOLUME_NEEDED_CAPACITY:
            {
                decode(new XDRvoid(), in);
                SYMbolLong result = new SYMbolLong();
                result.setValue(a.metadataCapacity());
                return result;
            }
            case StorageArrayFacade.CREATE_METADATA_VOLUME:
                return withRef(a.createMetadataVolumes((VolumeCandidate) decode(new VolumeCandidate(), in)), a.m_Made);
            case StorageArrayFacade.ACTIVATE_MIRRORING:
            case StorageArrayFacade.DEACTIVATE_MIRRORING:
                decode(new XDRvoid(), in);
                return code(a.setMirroringActive(proc == StorageArrayFacade.ACTIVATE_MIRRORING));
            case StorageArrayFacade.GET_MEL_EXTENT:
                decode(new XDRvoid(), in);
                return a.melExtent();
            case StorageArrayFacade.GET_MEL_ENTRIES:
                return a.melEntries(((SYMbolLong) decode(new SYMbolLong(), in)).getValue());
            case StorageArrayFacade.GET_VOLUME_PERFORMANCE:
            {
                ArrayState.Ctl ctl = a.ctl((SYMbolRef) decode(new ControllerRef(), in));
                return a.volumePerformance(ctl == null ? bound(a) : ctl);
            }
            case StorageArrayFacade.MOVE_HOST:
                return code(a.moveHost((SYMbolRefPair) decode(new SYMbolRefPair(), in)));
            case StorageArrayFacade.MOVE_HOST_PORT:
                return code(a.moveHostPort((SYMbolRefPair) decode(new SYMbolRefPair(), in)));
            case StorageArrayFacade.SET_CLUSTER_USER_LABEL:
            case StorageArrayFacade.SET_HOST_USER_LABEL:
            case StorageArrayFacade.SET_HOST_PORT_USER_LABEL:
                return code(a.setTopologyLabel((SYMbolRefWithUAL) decode(new SYMbolRefWithUAL(), in)));
            case StorageArrayFacade.REPLACE_HOST_PORT:
                return code(a.replaceHostPort((HostPort) decode(new HostPort(), in)));
            case StorageArrayFacade.START_VOLUME_GROUP_RAID_MIGRATION:
                return code(a.startRaidMigration((RAIDLevelChangeDescriptor) decode(new RAIDLevelChangeDescriptor(), in)));
            case StorageArrayFacade.SET_VOLUME_GROUP_TO_OPTIMAL:
                return code(a.reviveGroup((SYMbolRef) decode(new SYMbolRef(), in)));
            case StorageArrayFacade.START_TRAY_IDENTIFICATION:
                return code(a.identify(((TrayRefList) decode(new TrayRefList(), in)).getTrayRef()));
            case StorageArrayFacade.STOP_IDENTIFICATION:
                decode(new XDRvoid(), in);
                return code(a.identify(null));
            default:
                throw new RPCError("PROC_UNAVAIL");
        }
    }

    /* ================================================================ remote mirroring */

    /**
     * Lists the volumes of the array with the given node WWN that can be the secondary of a
     * local volume: it is asked for its configuration, as the program asks an array.
     */
    private XDRType mirrorCandidates(ArrayReadOuts a, XDRType argument) throws RPCError
    {
        MirrorCandidateDescriptor descriptor = (MirrorCandidateDescriptor) argument;
        MirrorVolumeCandidateList result = new MirrorVolumeCandidateList();
        result.setMirrorVolumeCandidate(new MirrorVolumeCandidate[0]);
        long capacity;
        synchronized (a)
        {
            a.advance();
            checkPath(a);
            Volume base = a.volume(descriptor.getBaseVolume());
            int rc = a.checkMirrorable(base);
            if (rc != ArrayState.OK)
            {
                result.setReturnCode(code(rc));
                return result;
            }
            capacity = base.getCapacity();
        }
        int port = ArrayState.portOf(descriptor.getRemoteNodeWWN());
        ChangeInfo changes = new ChangeInfo();
        ObjectBundle bundle = new ObjectBundle();
        if (port <= 0 || port == getPort() || !callPeer(port, StorageArrayFacade.GET_CHANGE_INFO, new ChangeInfo(), changes, null)
            || !callPeer(port, StorageArrayFacade.GET_OBJECT_BUNDLE, new XDRvoid(), bundle, null))
        {
            result.setReturnCode(code(ReturnCode.RETCODE_REMOTE_NOT_REACHABLE));
            return result;
        }
        Vector candidates = new Vector();
        Volume volumes[] = bundle.getVolume();
        for (int i = 0; bundle.getSa().getRemoteMirroringActive() && i < volumes.length; i++)
        {
            if (volumes[i].getCapacity() >= capacity && !special(bundle, volumes[i]))
            {
                MirrorVolumeCandidate candidate = new MirrorVolumeCandidate();
                candidate.setRemoteVolWWN(volumes[i].getWorldWideName());
                candidate.setRemoteVolLabel(volumes[i].getLabel());
                candidate.setCapacity(volumes[i].getCapacity());
                candidate.setRaidLevel(volumes[i].getRaidLevel());
                candidates.addElement(candidate);
            }
        }
        result.setMirrorVolumeCandidate((MirrorVolumeCandidate[]) candidates.toArray(new MirrorVolumeCandidate[0]));
        result.setReturnCode(code(ArrayState.OK));
        result.setRemoteCfgGeneration(changes.getConfigGeneration());
        return result;
    }

    /** Whether a volume of another array's bundle is a repository or already mirrored. */
    private static boolean special(ObjectBundle bundle, Volume volume)
    {
        SnapshotVolume snapshots[] = bundle.getHighLevelVolBundle().getSnapshotVol();
        for (int i = 0; i < snapshots.length; i++)
        {
            if (ArrayState.same(snapshots[i].getRepositoryVolume(), volume.getVolumeRef()))
            {
                return true;
            }
        }
        MetadataVolume metadata[] = bundle.getHighLevelVolBundle().getMetadataVol();
        for (int i = 0; i < metadata.length; i++)
        {
            if (ArrayState.same(metadata[i].getAssociatedVolume(), volume.getVolumeRef()))
            {
                return true;
            }
        }
        MirrorProxyVolume mirrors[] = bundle.getHighLevelVolBundle().getMirrorVol();
        for (int i = 0; i < mirrors.length; i++)
        {
            if (ArrayState.same(mirrors[i].getBaseVolume(), volume.getVolumeRef()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The mirror commands: the local end is changed and the remote end told, with the local
     * array unlocked while the other one is called.
     */
    private int mirrorCommand(ArrayReadOuts a, int proc, XDRInputStream in) throws RPCError
    {
        PeerMirrorCall peer = new PeerMirrorCall();
        int port;
        boolean forced = false;
        int value = 0;
        MirrorProxyVolume mirror = null;
        Volume base;

        synchronized (a)
        {
            if (proc == StorageArrayFacade.ESTABLISH_MIRROR)
            {
                MirrorCreationDescriptor descriptor = (MirrorCreationDescriptor) decode(new MirrorCreationDescriptor(), in);
                base = a.volume(descriptor.getBaseVolume());
                int rc = a.checkMirrorable(base);
                if (rc != ArrayState.OK)
                {
                    return rc;
                }
                peer.action = PeerMirrorCall.ESTABLISH;
                peer.toVolWwn = descriptor.getRemoteVolWWN();
                peer.value = value = descriptor.getSyncPriority().getValue();
                peer.password = descriptor.getRemotePassword();
                port = ArrayState.portOf(descriptor.getRemoteNodeWWN());
            }
            else
            {
                SYMbolRef ref;
                switch (proc)
                {
                    case StorageArrayFacade.ROLE_CHANGE_MIRROR:
                    {
                        MirrorRoleChangeDescriptor descriptor = (MirrorRoleChangeDescriptor) decode(new MirrorRoleChangeDescriptor(), in);
                        ref = descriptor.getMirrorProxy();
                        forced = descriptor.getForced();
                        value = descriptor.getToRole().getValue();
                        peer.action = PeerMirrorCall.ROLE;
                        peer.value = value == MirrorProxyRole.MIRROR_PRIMARY ? MirrorProxyRole.MIRROR_SECONDARY : MirrorProxyRole.MIRROR_PRIMARY;
                        break;
                    }
                    case StorageArrayFacade.SET_MIRROR_SYNC_PRIORITY:
                    {
                        MirrorSyncPriorityDescriptor descriptor = (MirrorSyncPriorityDescriptor) decode(new MirrorSyncPriorityDescriptor(), in);
                        ref = descriptor.getMirrorProxy();
                        peer.action = PeerMirrorCall.PRIORITY;
                        peer.value = value = descriptor.getSyncPriority().getValue();
                        break;
                    }
                    default:
                        ref = (SYMbolRef) decode(new MirrorProxyRef(), in);
                        peer.action = proc == StorageArrayFacade.DELETE_MIRROR ? PeerMirrorCall.DELETE : PeerMirrorCall.SYNC;
                        break;
                }
                mirror = a.mirror(ref);
                if (mirror == null)
                {
                    return ReturnCode.RETCODE_MIRROR_NOT_EXIST;
                }
                if (proc == StorageArrayFacade.ROLE_CHANGE_MIRROR && value == mirror.getLocalRole().getValue())
                {
                    return ArrayState.OK;
                }
                if (proc == StorageArrayFacade.START_SYNC_MIRROR && !a.isPrimary(mirror))
                {
                    return ReturnCode.RETCODE_INVALID_REQUEST;
                }
                base = a.volume(mirror.getBaseVolume());
                RemoteVolume remote = a.remoteOf(mirror);
                peer.toVolWwn = remote.getRemoteVolWWN();
                port = ArrayState.portOf(remote.getRemoteNodeWWN());
            }
            peer.fromArrayId = a.m_Wwn;
            peer.fromNodeWwn = a.m_Sa.getRemoteAccessID();
            peer.fromVolWwn = base.getWorldWideName();
            peer.fromVolLabel = base.getLabel();
            peer.fromVolCapacity = base.getCapacity();
        }

        MirrorVolumeCandidateList reply = new MirrorVolumeCandidateList();
        SAInfo remoteInfo = new SAInfo();
        boolean reached = port > 0 && port != getPort() && callPeer(port, PEER_MIRROR, peer, reply, remoteInfo);
        int remoteCode = reached ? reply.getReturnCode().getValue() : ReturnCode.RETCODE_REMOTE_NOT_REACHABLE;

        synchronized (a)
        {
            switch (proc)
            {
                case StorageArrayFacade.ESTABLISH_MIRROR:
                {
                    if (remoteCode != ArrayState.OK)
                    {
                        return remoteCode;
                    }
                    MirrorVolumeCandidate secondary = reply.getMirrorVolumeCandidate()[0];
                    if (a.checkMirrorable(base) != ArrayState.OK || a.volume(base.getVolumeRef()) != base)
                    {
                        return ReturnCode.RETCODE_CONFIG_CHANGED;
                    }
                    mirror = a.addMirror(base, MirrorProxyRole.MIRROR_PRIMARY, value, remoteInfo.getSaId().getWorldWideName(),
                        ArrayState.nodeWwn(port), secondary.getRemoteVolWWN(), ArrayState.text(secondary.getRemoteVolLabel()), secondary.getCapacity());
                    a.mirrorChanged(mirror, 0x1606, "Mirror to " + ArrayState.text(secondary.getRemoteVolLabel()) + " established, primary");
                    return ArrayState.OK;
                }
                case StorageArrayFacade.DELETE_MIRROR:
                {
                    if (a.mirror(mirror.getMirrorProxyRef()) == mirror)
                    {
                        a.mirrorChanged(mirror, 0x1607, "Mirror removed");
                        a.dropMirror(mirror);
                    }
                    return reached ? ArrayState.OK : ReturnCode.RETCODE_ONLY_LOCAL_MIRROR_DELETED;
                }
                case StorageArrayFacade.ROLE_CHANGE_MIRROR:
                {
                    /* Unforced, a failure is reported so that the change can be forced; forced, the local end changes alone. */
                    if (remoteCode != ArrayState.OK && !(forced && !reached))
                    {
                        return remoteCode == ReturnCode.RETCODE_MIRROR_NOT_EXIST ? ReturnCode.RETCODE_REMOTE_ROLE_CONFLICT : remoteCode;
                    }
                    a.setRole(mirror, value);
                    return reached ? ArrayState.OK : ReturnCode.RETCODE_ROLE_CHANGED_LOCALLY;
                }
                case StorageArrayFacade.SET_MIRROR_SYNC_PRIORITY:
                    return a.setPriority(mirror, value);
                default:
                {
                    if (remoteCode != ArrayState.OK)
                    {
                        return remoteCode;
                    }
                    a.startSync(mirror);
                    a.mirrorChanged(mirror, 0x1608, "Mirror synchronization started");
                    return ArrayState.OK;
                }
            }
        }
    }

    /** Answers another stand-in about a mirror between the two. */
    private XDRType peer(ArrayReadOuts a, XDRType argument)
    {
        PeerMirrorCall call = (PeerMirrorCall) argument;
        MirrorVolumeCandidateList reply = new MirrorVolumeCandidateList();
        reply.setMirrorVolumeCandidate(new MirrorVolumeCandidate[0]);
        synchronized (a)
        {
            a.advance();
            int rc = ArrayState.OK;
            if (call.action == PeerMirrorCall.ESTABLISH)
            {
                Volume volume = a.volumeByWwn(call.toVolWwn);
                rc = a.checkMirrorable(volume);
                if (rc == ArrayState.OK && !a.remotePasswordOk(call.password.getDigest()))
                {
                    rc = ReturnCode.RETCODE_REMOTE_AUTH_FAIL;
                }
                if (rc == ArrayState.OK && volume.getCapacity() < call.fromVolCapacity)
                {
                    rc = ReturnCode.RETCODE_INSUFFICIENT_CAPACITY;
                }
                if (rc == ArrayState.OK)
                {
                    MirrorProxyVolume mirror = a.addMirror(volume, MirrorProxyRole.MIRROR_SECONDARY, call.value, call.fromArrayId, call.fromNodeWwn,
                        call.fromVolWwn, ArrayState.text(call.fromVolLabel), call.fromVolCapacity);
                    a.mirrorChanged(mirror, 0x1606, "Mirror from " + ArrayState.text(call.fromVolLabel) + " established, secondary");
                    MirrorVolumeCandidate self = new MirrorVolumeCandidate();
                    self.setRemoteVolWWN(volume.getWorldWideName());
                    self.setRemoteVolLabel(volume.getLabel());
                    self.setCapacity(volume.getCapacity());
                    self.setRaidLevel(volume.getRaidLevel());
                    reply.setMirrorVolumeCandidate(new MirrorVolumeCandidate[] { self });
                }
            }
            else
            {
                MirrorProxyVolume mirror = a.mirrorBetween(call.toVolWwn, call.fromVolWwn);
                if (mirror == null)
                {
                    rc = ReturnCode.RETCODE_MIRROR_NOT_EXIST;
                }
                else if (call.action == PeerMirrorCall.DELETE)
                {
                    a.mirrorChanged(mirror, 0x1607, "Mirror removed by the primary's array");
                    a.dropMirror(mirror);
                }
                else if (call.action == PeerMirrorCall.ROLE)
                {
                    rc = a.setRole(mirror, call.value);
                }
                else if (call.action == PeerMirrorCall.PRIORITY)
                {
                    rc = a.setPriority(mirror, call.value);
                }
                else
                {
                    a.startSync(mirror);
                    a.mirrorChanged(mirror, 0x1608, "Mirror synchronization started");
                }
            }
            reply.setReturnCode(code(rc));
            reply.setRemoteCfgGeneration(a.m_ConfigGeneration);
        }
        return reply;
    }

    /**
     * Calls another array on this machine as the program does: bind, read its SAInfo (into
     * info, if given), then the call. Returns false if it cannot be reached.
     */
    private static boolean callPeer(int port, int proc, XDRType argument, XDRType result, SAInfo info)
    {
        SYMbolAPIClientV1 client = null;
        try
        {
            client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.1"), port);
            client.setTimeout(30);
            ControllerDescriptor descriptor = new ControllerDescriptor();
            descriptor.getControllerRef().setRefToken(new byte[SYMbolAPIConstants.REF_BYTES]);
            descriptor.getSaId().setWorldWideName(new byte[0]);
            ReturnCode bound = new ReturnCode();
            client.call(2, descriptor, bound);
            if (bound.getValue() != ArrayState.OK)
            {
                return false;
            }
            client.call(43, new XDRvoid(), info == null ? new SAInfo() : info);
            client.call(proc, argument, result);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        catch (RPCError e)
        {
            return false;
        }
        finally
        {
            if (client != null)
            {
                try
                {
                    client.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
