package zaltevo.v0834api00.sam.jal;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.jrpc.XDRType;
import zaltevo.v0834api00.jrpc.XDRvoid;
import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.AccessVolumeRef;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.ChangeInfo;
import zaltevo.v0834api00.symbol.Controller;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.ControllerTime;
import zaltevo.v0834api00.symbol.DownloadChunkDescriptor;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.DriveRefList;
import zaltevo.v0834api00.symbol.FailureTypeEntry;
import zaltevo.v0834api00.symbol.FailureTypeList;
import zaltevo.v0834api00.symbol.FeatureKey;
import zaltevo.v0834api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0834api00.symbol.HostPortName;
import zaltevo.v0834api00.symbol.HostPortNameList;
import zaltevo.v0834api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0834api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelEntryList;
import zaltevo.v0834api00.symbol.MelExtent;
import zaltevo.v0834api00.symbol.MirrorCandidateDescriptor;
import zaltevo.v0834api00.symbol.MirrorCreationDescriptor;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0834api00.symbol.MirrorSyncPriority;
import zaltevo.v0834api00.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0834api00.symbol.NVSRAMRegion;
import zaltevo.v0834api00.symbol.NVSRAMRegionId;
import zaltevo.v0834api00.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0834api00.symbol.NVSRAMRegionList;
import zaltevo.v0834api00.symbol.NVSRAMRegionUpdateDescriptor;
import zaltevo.v0834api00.symbol.ObjectBundle;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RAIDLevelChangeDescriptor;
import zaltevo.v0834api00.symbol.RemoteMirrorAuthenticator;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.RepositoryUtilizationList;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0834api00.symbol.ReturnCodeWithRef;
import zaltevo.v0834api00.symbol.RLSCommand;
import zaltevo.v0834api00.symbol.RLSCommandDescriptor;
import zaltevo.v0834api00.symbol.RLSResults;
import zaltevo.v0834api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0834api00.symbol.RuntimeDiagResults;
import zaltevo.v0834api00.symbol.RuntimeDiagTestID;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SAInfo;
import zaltevo.v0834api00.symbol.SegmentSizeChangeDescriptor;
import zaltevo.v0834api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0834api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.SnapshotRef;
import zaltevo.v0834api00.symbol.SnapshotRefList;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;
import zaltevo.v0834api00.symbol.SYMbolInteger;
import zaltevo.v0834api00.symbol.SYMbolLong;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.SYMbolRefPair;
import zaltevo.v0834api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0834api00.symbol.SYMbolString;
import zaltevo.v0834api00.symbol.TrayRef;
import zaltevo.v0834api00.symbol.TrayRefList;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.symbol.VolumeCache;
import zaltevo.v0834api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.symbol.VolumeCandidateList;
import zaltevo.v0834api00.symbol.VolumeCandidateRequest;
import zaltevo.v0834api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0834api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;
import zaltevo.v0834api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeStatisticsList;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * The one object per managed storage array: a path (SYMbolClient) per controller, the
 * configuration of the array rebuilt from its object bundle on refresh(), the listeners told
 * of changes, and the password and configuration generation that configuration changes carry.
 */
public class StorageArrayFacade
{
	/* SYMbol procedure numbers sent by this facade (2 BindToController and 43 getSAInfo are sent by SYMbolClient).
	   Each comment names the argument and the result types on the wire (symbol package; XDRvoid from jrpc).
	   "controller path" = sent on the SYMbolClient bound (proc 2) to that controller. */

	/** arg XDRvoid, result ReturnCode */
	public static final int CLEAR_SA_CONFIGURATION = 3;
	/** arg UserAssignedLabel, result ReturnCode */
	public static final int SET_SA_USER_LABEL = 4;
	/** arg SYMbolString (the new password), result ReturnCode */
	public static final int SET_SA_PASSWORD = 5;
	/** arg SACache, result ReturnCode */
	public static final int SET_SA_CACHE_PARAMS = 6;
	/** arg SYMbolInteger (media scan period, days), result ReturnCode */
	public static final int SET_SA_MEDIA_SCAN_PERIOD = 7;
	/** arg ControllerTime (host clock, seconds since 1970, in both fields), result ReturnCode */
	public static final int SET_CONTROLLER_TIME = 8;
	/** arg XDRvoid, result ControllerTime */
	public static final int GET_CONTROLLER_TIME = 9;
	/** arg VolumeCreationDescriptor, result ReturnCodeWithRef */
	public static final int CREATE_VOLUME = 10;
	/** arg AbstractVolRef (volume, snapshot or missing volume), result ReturnCode */
	public static final int DELETE_VOLUME = 11;
	/** arg SYMbolRefWithUAL (volume ref, label), result ReturnCode */
	public static final int SET_VOLUME_USER_LABEL = 12;
	/** arg VolumeCacheParamsUpdateDescriptor, result ReturnCode */
	public static final int SET_VOLUME_CACHE_PARAMS = 13;
	/** arg DownloadChunkDescriptor (target TrayRef), result ReturnCode */
	public static final int DOWNLOAD_ESM_FIRMWARE = 14;
	/** arg RuntimeDiagDescriptor, result RuntimeDiagResults (controller path) */
	public static final int RUN_RUNTIME_DIAGNOSTICS = 15;
	/** arg VolumeMediaScanParamsUpdateDescriptor, result ReturnCode */
	public static final int SET_VOLUME_MEDIA_SCAN_PARAMS = 16;
	/** arg VolumeExpansionDescriptor, result ReturnCode */
	public static final int START_VOLUME_EXPANSION = 17;
	/** arg DownloadChunkDescriptor (target DriveRef, option = mode pages), result ReturnCode */
	public static final int DOWNLOAD_DRIVE_FIRMWARE = 18;
	/** arg ControllerRef, result ReturnCode */
	public static final int RESET_CONTROLLER = 19;
	/** arg VolumeParamsUpdateDescriptor, result ReturnCode */
	public static final int SET_VOLUME_PARAMS = 20;
	/** arg SegmentSizeChangeDescriptor, result ReturnCode */
	public static final int START_VOLUME_SEGMENT_SIZING = 21;
	/** arg SYMbolString (shell command line), result ReturnCodeWithOpaqueData (output text, UTF-8) (controller path) */
	public static final int EXECUTE_SHELL_COMMAND = 22;
	/** arg SYMbolRefPair (item VolumeRef, container ControllerRef), result ReturnCode */
	public static final int ASSIGN_VOLUME_OWNERSHIP = 23;
	/** arg VolumeRef, result ReturnCode */
	public static final int START_VOLUME_FORMAT = 24;
	/** arg VolumeRef, result ReturnCode */
	public static final int START_VOLUME_PARITY_CHECK = 25;
	/** arg VolumeRef, result SYMbolInteger (0..100 running; -1 passed, -2 mismatch, -3 error, -4 not running, -5 interrupted) */
	public static final int GET_PARITY_CHECK_PROGRESS = 26;
	/** arg VolumeRef, result SYMbolInteger (percent complete of the running action, -1 when none) */
	public static final int GET_VOLUME_ACTION_PROGRESS = 27;
	/** arg VolumeExpansionDescriptor (capacity 0), result SYMbolLong (largest capacity in bytes) */
	public static final int CALCULATE_DVE_CAPACITY = 28;
	/** arg SYMbolRefPair (item VolumeGroupRef, container ControllerRef), result ReturnCode */
	public static final int ASSIGN_VOLUME_GROUP_OWNERSHIP = 29;
	/** arg VolumeGroupRef, result ReturnCode */
	public static final int SET_VOLUME_GROUP_OFFLINE = 30;
	/** arg VolumeGroupRef, result ReturnCode */
	public static final int SET_VOLUME_GROUP_ONLINE = 31;
	/** arg VolumeGroupRef, result ReturnCode */
	public static final int START_VOLUME_GROUP_DEFRAG = 32;
	/** arg DriveRefList, result ReturnCode */
	public static final int ASSIGN_HOT_SPARES = 33;
	/** arg DriveRefList, result ReturnCode */
	public static final int DEASSIGN_HOT_SPARES = 34;
	/** arg DriveRef, result ReturnCode */
	public static final int SET_DRIVE_TO_FAILED = 35;
	/** arg XDRvoid, result ObjectBundle */
	public static final int GET_OBJECT_BUNDLE = 36;
	/** arg ChangeInfo (last known), result ChangeInfo */
	public static final int GET_CHANGE_INFO = 37;
	/** arg DriveRef, result ReturnCode */
	public static final int SET_DRIVE_TO_OPTIMAL = 38;
	/** arg DriveRef, result ReturnCode */
	public static final int INITIALIZE_DRIVE = 39;
	/** arg DriveRef, result ReturnCode */
	public static final int START_DRIVE_RECONSTRUCTION = 40;
	/** arg ControllerRef, result ReturnCode */
	public static final int SET_CONTROLLER_TO_ACTIVE = 41;
	/** arg ControllerRef, result ReturnCode */
	public static final int SET_CONTROLLER_TO_FAILED = 42;
	/** arg MirrorCandidateDescriptor, result MirrorVolumeCandidateList */
	public static final int GET_VOLUME_LIST_FOR_MIRRORING = 44;
	/** arg ControllerRef, result ReturnCode */
	public static final int QUIESCE_CONTROLLER = 45;
	/** arg ControllerRef, result ReturnCode */
	public static final int UNQUIESCE_CONTROLLER = 46;
	/** arg ControllerRef, result Controller (controller path) */
	public static final int GET_CONTROLLER = 47;
	/** arg NVSRAMRegionId, result NVSRAMRegionList (controller path) */
	public static final int GET_CONTROLLER_NVSRAM = 48;
	/** arg RLSCommandDescriptor, result RLSResults */
	public static final int GET_READ_LINK_STATUS = 49;
	/** arg SnapshotCreationDescriptor, result ReturnCodeWithRef */
	public static final int CREATE_SNAPSHOT = 50;
	/** arg SnapshotRefList, result ReturnCode */
	public static final int DISABLE_SNAPSHOT = 51;
	/** arg XDRvoid, result ReturnCode */
	public static final int AUTO_SA_CONFIGURATION = 52;
	/** arg DownloadChunkDescriptor (null target = both controllers, version = firmware version bytes), result ReturnCode */
	public static final int DOWNLOAD_CONTROLLER_FIRMWARE = 53;
	/** arg NVSRAMRegionIdAndHostIndex, result NVSRAMRegionList (controller path) */
	public static final int GET_HOST_SPECIFIC_NVSRAM = 54;
	/** arg NVSRAMRegionUpdateDescriptor, result ReturnCode (controller path) */
	public static final int SET_CONTROLLER_NVSRAM = 55;
	/** arg NVSRAMRegionUpdateDescriptor, result ReturnCode (controller path) */
	public static final int SET_HOST_SPECIFIC_NVSRAM = 56;
	/** arg RLSCommandDescriptor, result ReturnCode */
	public static final int SET_READ_LINK_STATUS_BASELINE = 57;
	/** arg XDRvoid, result ReturnCode */
	public static final int RESET_MEL = 58;
	/** arg BatteryParamsUpdateDescriptor, result ReturnCode */
	public static final int SET_BATTERY_PARAMS = 59;
	/** arg XDRvoid, result FailureTypeList */
	public static final int GET_RECOVERY_FAILURE_LIST = 60;
	/** arg VolumeCandidateRequest (no drives), result VolumeCandidateList */
	public static final int GET_VOLUME_CANDIDATES_BY_DRIVE_COUNT = 61;
	/** arg VolumeCandidateRequest (the selected drives), result VolumeCandidateList */
	public static final int GET_VOLUME_CANDIDATES_BY_SELECTED_DRIVES = 62;
	/** arg VolumeCandidateRequest (no drives), result VolumeCandidateList */
	public static final int GET_FREE_EXTENT_VOLUME_CANDIDATES = 63;
	/** arg SnapshotParamsUpdateDescriptor, result ReturnCode */
	public static final int RECREATE_SNAPSHOT = 64;
	/** arg SnapshotParamsUpdateDescriptor, result ReturnCode */
	public static final int SET_SNAPSHOT_PARAMS = 65;
	/** arg SYMbolRefWithUAL (snapshot ref, label), result ReturnCode */
	public static final int SET_SNAPSHOT_USER_LABEL = 66;
	/** arg SnapshotRefList, result RepositoryUtilizationList */
	public static final int GET_REPOSITORY_UTILIZATION = 67;
	/** arg UserAssignedLabel, result ReturnCodeWithRef */
	public static final int CREATE_CLUSTER = 68;
	/** arg ClusterRef, result ReturnCode */
	public static final int DELETE_CLUSTER = 69;
	/** arg SYMbolRefWithUAL (cluster ref, null ref for none; host label), result ReturnCodeWithRef */
	public static final int CREATE_HOST = 70;
	/** arg HostRef, result ReturnCode */
	public static final int DELETE_HOST = 71;
	/** arg HostPortCreationDescriptor, result ReturnCodeWithRef */
	public static final int CREATE_HOST_PORT = 72;
	/** arg HostPortRef, result ReturnCode */
	public static final int DELETE_HOST_PORT = 73;
	/** arg HostPortTypeUpdateDescriptor, result ReturnCode */
	public static final int SET_HOST_PORT_TYPE = 74;
	/** arg HostPortTypeUpdateDescriptor (null host port ref), result ReturnCode */
	public static final int SET_DEFAULT_HOST_PORT_TYPE = 75;
	/** arg XDRvoid, result HostPortNameList */
	public static final int GET_UNNAMED_HOST_PORT_IDS = 76;
	/** arg LUNMappingCreationDescriptor, result ReturnCodeWithRef */
	public static final int CREATE_LUN_MAPPING = 77;
	/** arg LUNMappingCreationDescriptor (AccessVolumeRef), result ReturnCodeWithRef */
	public static final int CREATE_UTM_LUN_MAPPING = 78;
	/** arg LUNMappingUpdateDescriptor, result ReturnCode */
	public static final int MOVE_LUN_MAPPING = 79;
	/** arg LUNMappingRef, result ReturnCode */
	public static final int DELETE_LUN_MAPPING = 80;
	/** arg FeatureKey, result ReturnCode */
	public static final int ENABLE_FEATURE = 81;
	/** arg Capability, result ReturnCode */
	public static final int DISABLE_FEATURE = 82;
	/** arg XDRvoid, result SYMbolLong (bytes) */
	public static final int GET_METADATA_VOLUME_NEEDED_CAPACITY = 83;
	/** arg VolumeCandidate, result ReturnCodeWithRef */
	public static final int CREATE_METADATA_VOLUME = 84;
	/** arg XDRvoid, result ReturnCode */
	public static final int ACTIVATE_MIRRORING = 85;
	/** arg DownloadChunkDescriptor (null target = both controllers, version = NVSRAM version string bytes), result ReturnCode */
	public static final int DOWNLOAD_CONTROLLER_NVSRAM = 86;
	/** arg XDRvoid, result ReturnCode */
	public static final int DEACTIVATE_MIRRORING = 87;
	/** arg ControllerRef, result ReturnCode */
	public static final int SET_CONTROLLER_TO_OPTIMAL = 88;
	/** arg MirrorProxyRef, result ReturnCode */
	public static final int DELETE_MIRROR = 89;
	/** arg MirrorRoleChangeDescriptor, result ReturnCode */
	public static final int ROLE_CHANGE_MIRROR = 90;
	/** arg MirrorCreationDescriptor, result ReturnCode */
	public static final int ESTABLISH_MIRROR = 91;
	/** arg MirrorProxyRef, result ReturnCode */
	public static final int START_SYNC_MIRROR = 92;
	/** arg MirrorSyncPriorityDescriptor, result ReturnCode */
	public static final int SET_MIRROR_SYNC_PRIORITY = 93;
	/** arg XDRvoid, result MelExtent */
	public static final int GET_MEL_EXTENT = 94;
	/** arg SYMbolLong (first sequence number), result MelEntryList (at most MEL_MAX_XFER_COUNT, oldest first) */
	public static final int GET_MEL_ENTRIES = 95;
	/** controller path: arg ControllerRef, result VolumeStatisticsList */
	public static final int GET_VOLUME_PERFORMANCE = 96;
	/** arg SYMbolRefPair (item HostRef, container ClusterRef; null ref = no host group), result ReturnCode */
	public static final int MOVE_HOST = 97;
	/** arg SYMbolRefPair (item HostPortRef, container HostRef), result ReturnCode */
	public static final int MOVE_HOST_PORT = 98;
	/** arg SYMbolRefWithUAL (cluster ref, label), result ReturnCode */
	public static final int SET_CLUSTER_USER_LABEL = 99;
	/** arg SYMbolRefWithUAL (host ref, label), result ReturnCode */
	public static final int SET_HOST_USER_LABEL = 100;
	/** arg SYMbolRefWithUAL (host port ref, label), result ReturnCode */
	public static final int SET_HOST_PORT_USER_LABEL = 101;
	/** arg HostPort (ref of the port; hostPortName = the new identifier; other fields as they are), result ReturnCode */
	public static final int REPLACE_HOST_PORT = 102;
	/** arg RAIDLevelChangeDescriptor, result ReturnCode */
	public static final int START_VOLUME_GROUP_RAID_MIGRATION = 103;
	/** arg VolumeGroupRef, result ReturnCode */
	public static final int SET_VOLUME_GROUP_TO_OPTIMAL = 104;
	/** arg TrayRefList, result ReturnCode */
	public static final int START_TRAY_IDENTIFICATION = 105;
	/** arg XDRvoid, result ReturnCode */
	public static final int STOP_IDENTIFICATION = 106;

	/** How long to wait between polls of a controller that is being reset (msec). */
	private static final long RESET_POLL_INTERVAL = 2000;

	/** How long a reset controller may take to go away (msec). */
	private static final long REBOOT_START_TIMEOUT = 120000;

	/** How long a reset controller may take to answer again (msec). */
	private static final long REBOOT_DONE_TIMEOUT = 600000;

	/** How often the array is asked whether its configuration changed (msec). */
	private static final long CHANGE_POLL_INTERVAL = 5000;

	/** The device this facade manages. */
	private DeviceCoupler m_Device;

	/** The registry of managed devices and their services. */
	private ServiceBroker m_ServiceBroker;

	/** The addresses at which the array answers. */
	private InetAddress m_Addresses[];

	/** The path used before the controllers are known (bound to a null ControllerRef). */
	private SYMbolClient m_InitialClient = null;

	/** One SYMbolClient per controller, in the order of the first object bundle. */
	private Vector m_ControllerClients = new Vector();

	/** The storage array identifier, read with the SAInfo. */
	private SAIdentifier m_SaId;

	/** The configuration of the array, rebuilt on each refresh(). */
	private StorageArrayInfo m_StorageArrayInfo = null;

	/** The StorageArrayListeners told about refreshes. */
	private Vector m_Listeners = new Vector();

	/** The password sent with configuration changes. */
	private String m_Password = null;

	/** The configuration generation last read from the array. */
	private long m_ConfigGeneration = 0;

	/** The sequence number of the last critical event reported by the array. */
	private long m_LastCriticalMelSeqNumber = 0;

	/** Serializes refreshes. */
	private Object m_RefreshLock = new Object();

	/** Polls the array for configuration changes made elsewhere. */
	private Thread m_ChangeMonitor = null;

	/** Set when the paths are closed. */
	private boolean m_Closed = false;

	/**
	 * Connects to the array the device names and reads its configuration.
	 * @param device the array's address
	 * @param broker the registry of managed arrays
	 * @throws ManagementOperationFailedException when the array cannot be reached
	 */
	public StorageArrayFacade(DeviceCoupler device, ServiceBroker broker)
		throws ManagementOperationFailedException
	{
		m_Device = device;
		m_ServiceBroker = broker;

		try
		{
			m_Addresses = new InetAddress[] { DiscoveredController.getAddress(device.getHost(), device.getPort()) };
		}
		catch (Exception e)
		{
			Trace.println(0, new StringBuffer("StorageArrayFacade: cannot resolve ").append(device).append(": ").append(e).toString());
			throw new ManagementOperationFailedException(new JALReturnCode(1000), device.toString());
		}

		ControllerRef noController = new ControllerRef();
		noController.setRefToken(new byte[SYMbolAPIConstants.REF_BYTES]);
		SAIdentifier noSaId = new SAIdentifier();
		noSaId.setWorldWideName(new byte[0]);

		m_InitialClient = new SYMbolClient(new DiscoveredController(noController, m_Addresses, noSaId));

		SAInfo saInfo = new SAInfo();
		m_InitialClient.dispatchOperation(43, new XDRvoid(), saInfo, false, 0, null, null);
		m_SaId = saInfo.getSaId();

		Trace.println(1, new StringBuffer("StorageArrayFacade: connected to ").append(device).toString());

		try
		{
			refresh();
		}
		catch (ManagementOperationFailedException mofe)
		{
			closeManagementPaths();
			throw mofe;
		}

		m_ChangeMonitor = new Thread(new Runnable()
		{
			public void run()
			{
				monitorChanges();
			}
		}, "StorageArrayFacade-" + device);
		m_ChangeMonitor.setDaemon(true);
		m_ChangeMonitor.start();
	}

	/* ---------------------------------------------------------------- paths */

	/** Makes one path per controller once the controllers are known. */
	private void createControllerClients(StorageArrayInfo info)
	{
		ControllerInfo controllers[] = info.getControllerInfos();
		Vector clients = new Vector();

		for (int i = 0; controllers != null && i < controllers.length; i++)
		{
			SYMbolClient client = findClient(m_ControllerClients, controllers[i].getControllerRef());

			if (client == null)
			{
				Trace.println(1, new StringBuffer("StorageArrayFacade: new path to controller ").append(controllers[i].getControllerSlotName()).toString());
				client = new SYMbolClient(new DiscoveredController(controllers[i].getControllerRef(), m_Addresses, m_SaId));
			}
			clients.addElement(client);
		}

		if (clients.isEmpty())
		{
			return;
		}

		Vector oldClients;

		synchronized (this)
		{
			oldClients = m_ControllerClients;
			m_ControllerClients = clients;
		}

		for (int i = 0; i < oldClients.size(); i++)
		{
			if (!clients.contains(oldClients.elementAt(i)))
			{
				((SYMbolClient) oldClients.elementAt(i)).closeManagementPaths();
			}
		}

		if (m_InitialClient != null)
		{
			m_InitialClient.closeManagementPaths();
			m_InitialClient = null;
		}
	}

	private static SYMbolClient findClient(Vector clients, ControllerRef controllerRef)
	{
		if (controllerRef == null)
		{
			return null;
		}

		ManagementObjectReference reference = new ManagementObjectReference(controllerRef.getRefToken());

		for (int i = 0; i < clients.size(); i++)
		{
			SYMbolClient client = (SYMbolClient) clients.elementAt(i);

			if (client.runsOn(reference))
			{
				return client;
			}
		}
		return null;
	}

	/** Returns the paths for a call that any controller can answer; the one to avoid comes last. */
	private synchronized Vector getArrayClients(ControllerRef avoid)
	{
		Vector result = new Vector();

		if (m_ControllerClients.isEmpty())
		{
			if (m_InitialClient != null)
			{
				result.addElement(m_InitialClient);
			}
			return result;
		}

		SYMbolClient last = findClient(m_ControllerClients, avoid);

		for (int i = 0; i < m_ControllerClients.size(); i++)
		{
			if (m_ControllerClients.elementAt(i) != last)
			{
				result.addElement(m_ControllerClients.elementAt(i));
			}
		}
		if (last != null)
		{
			result.addElement(last);
		}
		return result;
	}

	/** Returns the path to one controller. */
	private synchronized SYMbolClient getControllerClient(ControllerRef controllerRef) throws ManagementOperationFailedException
	{
		SYMbolClient client = findClient(m_ControllerClients, controllerRef);

		if (client == null)
		{
			throw new ManagementOperationFailedException(new JALReturnCode(1007));
		}
		return client;
	}

	/** Sends a call that any controller can answer, trying the next controller when one has no path. */
	private void dispatch(int procedure, XDRType argument, XDRType result, boolean authenticated, ControllerRef avoid)
		throws ManagementOperationFailedException
	{
		Vector clients = getArrayClients(avoid);
		ManagementOperationFailedException failure = new ManagementOperationFailedException(new JALReturnCode(1000));

		for (int i = 0; i < clients.size(); i++)
		{
			try
			{
				send((SYMbolClient) clients.elementAt(i), procedure, argument, result, authenticated);
				return;
			}
			catch (ManagementOperationFailedException mofe)
			{
				if (mofe.getJALReturnCode().getValue() != 1000)
				{
					throw mofe;
				}
				failure = mofe;
			}
		}
		throw failure;
	}

	private void dispatch(int procedure, XDRType argument, XDRType result, boolean authenticated)
		throws ManagementOperationFailedException
	{
		dispatch(procedure, argument, result, authenticated, null);
	}

	/** Sends a call on the path of one controller. */
	private void dispatchToController(ControllerRef controllerRef, int procedure, XDRType argument, XDRType result, boolean authenticated)
		throws ManagementOperationFailedException
	{
		send(getControllerClient(controllerRef), procedure, argument, result, authenticated);
	}

	private void send(SYMbolClient client, int procedure, XDRType argument, XDRType result, boolean authenticated)
		throws ManagementOperationFailedException
	{
		if (authenticated)
		{
			client.dispatchOperation(procedure, argument, result, true, m_ConfigGeneration, m_SaId, m_Password);
		}
		else
		{
			client.dispatchOperation(procedure, argument, result, false, 0, null, null);
		}
	}

	/** Sends a configuration change and re-reads the configuration. */
	private void change(int procedure, XDRType argument) throws ManagementOperationFailedException
	{
		try
		{
			dispatch(procedure, argument, new ReturnCode(), true);
		}
		finally
		{
			/* A refused change (a mirror changed on one end only, say) may still have changed the array. */
			refreshAfterChange();
		}
	}

	private void refreshAfterChange()
	{
		try
		{
			refresh();
		}
		catch (ManagementOperationFailedException mofe)
		{
			Trace.println(1, new StringBuffer("StorageArrayFacade: refresh after a change failed, code ").append(mofe.getJALReturnCode().getValue()).toString());
		}
	}

	private static void checkReturnCode(ReturnCode returnCode) throws ManagementOperationFailedException
	{
		int value = returnCode.getValue();

		if (value != 1 && value != 66)
		{
			throw new ManagementOperationFailedException(new JALReturnCode(value));
		}
	}

	/**
	 * Closes every path to the array and stops watching it for changes.
	 */
	public void closeManagementPaths()
	{
		Vector clients;

		synchronized (this)
		{
			m_Closed = true;
			clients = (Vector) m_ControllerClients.clone();
			notifyAll();
		}

		if (m_InitialClient != null)
		{
			m_InitialClient.closeManagementPaths();
		}
		for (int i = 0; i < clients.size(); i++)
		{
			((SYMbolClient) clients.elementAt(i)).closeManagementPaths();
		}
		Trace.println(1, new StringBuffer("StorageArrayFacade: closed the paths to ").append(m_Device).toString());
	}

	/* ---------------------------------------------------------------- configuration */

	public StorageArrayInfo getStorageArrayInfo()
	{
		return m_StorageArrayInfo;
	}

	public ServiceBroker getServiceBroker()
	{
		return m_ServiceBroker;
	}

	/**
	 * Reads the configuration of the array and tells the listeners.
	 */
	public void refresh() throws ManagementOperationFailedException
	{
		StorageArrayInfo info;
		boolean newEvents;

		synchronized (m_RefreshLock)
		{
			ChangeInfo changeInfo = new ChangeInfo();
			changeInfo.setConfigGeneration(m_ConfigGeneration);
			ChangeInfo current = new ChangeInfo();
			dispatch(GET_CHANGE_INFO, changeInfo, current, false);

			ObjectBundle bundle = new ObjectBundle();
			dispatch(GET_OBJECT_BUNDLE, new XDRvoid(), bundle, false);

			info = new StorageArrayInfo(bundle);

			newEvents = m_StorageArrayInfo != null && current.getLastCriticalMelSeqNumber() != m_LastCriticalMelSeqNumber;

			m_ConfigGeneration = current.getConfigGeneration();
			m_LastCriticalMelSeqNumber = current.getLastCriticalMelSeqNumber();
			m_StorageArrayInfo = info;

			createControllerClients(info);

			if (m_ServiceBroker != null)
			{
				m_ServiceBroker.setDeviceInfo(m_Device, info.getUserAssignedLabel(), info.getSaInfo().getSaId().getWorldWideName());
			}
		}

		Trace.println(1, new StringBuffer("StorageArrayFacade: refreshed ").append(m_Device).append(", configuration generation ").append(m_ConfigGeneration).toString());

		postEvent(new StorageArrayEvent(StorageArrayEvent.REFRESH, m_ConfigGeneration, null));

		if (newEvents)
		{
			postEvent(new StorageArrayEvent(StorageArrayEvent.ERROR_LOG, m_ConfigGeneration, null));
		}
	}

	public void addStorageArrayListener(StorageArrayListener listener)
	{
		if (!m_Listeners.contains(listener))
		{
			m_Listeners.addElement(listener);
		}
	}

	public void removeStorageArrayListener(StorageArrayListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	private void postEvent(StorageArrayEvent event)
	{
		Vector listeners = (Vector) m_Listeners.clone();

		for (int i = 0; i < listeners.size(); i++)
		{
			try
			{
				((StorageArrayListener) listeners.elementAt(i)).notify(event);
			}
			catch (RuntimeException e)
			{
				Trace.printStackTrace(1, e);
			}
		}
	}

	/** Asks the array every few seconds whether its configuration or its event log changed. */
	private void monitorChanges()
	{
		while (true)
		{
			synchronized (this)
			{
				if (m_Closed)
				{
					return;
				}
				try
				{
					wait(CHANGE_POLL_INTERVAL);
				}
				catch (InterruptedException e)
				{
					return;
				}
				if (m_Closed)
				{
					return;
				}
			}

			try
			{
				ChangeInfo changeInfo = new ChangeInfo();
				changeInfo.setConfigGeneration(m_ConfigGeneration);
				changeInfo.setLastCriticalMelSeqNumber(m_LastCriticalMelSeqNumber);
				ChangeInfo current = new ChangeInfo();
				dispatch(GET_CHANGE_INFO, changeInfo, current, false);

				if (current.getConfigGeneration() != m_ConfigGeneration)
				{
					refresh();
				}
				else if (current.getLastCriticalMelSeqNumber() != m_LastCriticalMelSeqNumber)
				{
					m_LastCriticalMelSeqNumber = current.getLastCriticalMelSeqNumber();
					postEvent(new StorageArrayEvent(StorageArrayEvent.ERROR_LOG, current.getConfigGeneration(), null));
				}
			}
			catch (ManagementOperationFailedException mofe)
			{
				if (mofe.getJALReturnCode().getValue() == 1003)
				{
					postEvent(new StorageArrayEvent(StorageArrayEvent.MANAGEMENT_CLASS_CHANGE, m_ConfigGeneration, mofe.getMessage()));
					return;
				}
			}
			catch (RuntimeException e)
			{
				Trace.printStackTrace(1, e);
			}
		}
	}

	/* ---------------------------------------------------------------- password and change state */

	public void specifyPassword(String password)
	{
		m_Password = password;
	}

	public long getLastKnownConfigGeneration()
	{
		return m_ConfigGeneration;
	}

	/**
	 * Reads the configuration generation and the last critical event of the array.
	 * @param changeInfo what the caller knows
	 * @param timeout seconds to wait for a change from what the caller knows (0: answer at once)
	 */
	public ChangeInfo getChangeInfo(ChangeInfo changeInfo, int timeout) throws ManagementOperationFailedException
	{
		long end = System.currentTimeMillis() + timeout * 1000L;
		ChangeInfo result;

		while (true)
		{
			result = new ChangeInfo();
			dispatch(GET_CHANGE_INFO, changeInfo, result, false);

			if (timeout <= 0 || System.currentTimeMillis() >= end
				|| result.getConfigGeneration() != changeInfo.getConfigGeneration()
				|| result.getLastCriticalMelSeqNumber() != changeInfo.getLastCriticalMelSeqNumber())
			{
				break;
			}
			sleep(1000);
		}

		return result;
	}

	private static void sleep(long msec)
	{
		try
		{
			Thread.sleep(msec);
		}
		catch (InterruptedException e)
		{
			/* Do nothing. */
		}
	}

	/* ---------------------------------------------------------------- storage array */

	public void clearSAConfiguration() throws ManagementOperationFailedException
	{
		change(CLEAR_SA_CONFIGURATION, new XDRvoid());
	}

	public void autoSAConfiguration() throws ManagementOperationFailedException
	{
		change(AUTO_SA_CONFIGURATION, new XDRvoid());
	}

	public void setSAUserLabel(String label) throws ManagementOperationFailedException
	{
		change(SET_SA_USER_LABEL, toLabel(label));
	}

	/**
	 * Changes the array password; the call is authenticated with the old one.
	 */
	public void setSAPassword(String oldPassword, String newPassword) throws ManagementOperationFailedException
	{
		SYMbolString argument = new SYMbolString();
		argument.setValue(newPassword == null ? "" : newPassword);

		m_Password = oldPassword;
		dispatch(SET_SA_PASSWORD, argument, new ReturnCode(), true);
		m_Password = newPassword;
		refreshAfterChange();
	}

	public void setSACacheParams(SACache cache) throws ManagementOperationFailedException
	{
		change(SET_SA_CACHE_PARAMS, cache);
	}

	public void setSAMediaScanPeriod(int period) throws ManagementOperationFailedException
	{
		SYMbolInteger argument = new SYMbolInteger();
		argument.setValue(period);
		change(SET_SA_MEDIA_SCAN_PERIOD, argument);
	}

	/** Sets the clocks of both controllers to the clock of this host. */
	public void setControllerTime() throws ManagementOperationFailedException
	{
		long now = System.currentTimeMillis() / 1000;
		ControllerTime argument = new ControllerTime();
		argument.setControllerATime(now);
		argument.setControllerBTime(now);
		change(SET_CONTROLLER_TIME, argument);
	}

	public ControllerTime getControllerTime() throws ManagementOperationFailedException
	{
		ControllerTime result = new ControllerTime();
		dispatch(GET_CONTROLLER_TIME, new XDRvoid(), result, false);
		return result;
	}

	public void setBatteryParams(BatteryParamsUpdateDescriptor descriptor) throws ManagementOperationFailedException
	{
		change(SET_BATTERY_PARAMS, descriptor);
	}

	public void resetMel() throws ManagementOperationFailedException
	{
		dispatch(RESET_MEL, new XDRvoid(), new ReturnCode(), true);
		postEvent(new StorageArrayEvent(StorageArrayEvent.ERROR_LOG, m_ConfigGeneration, null));
	}

	public MelExtent getMelExtent() throws ManagementOperationFailedException
	{
		MelExtent result = new MelExtent();
		dispatch(GET_MEL_EXTENT, new XDRvoid(), result, false);
		return result;
	}

	public MelEntry[] getMelEntries(long startSeqNum) throws ManagementOperationFailedException
	{
		SYMbolLong argument = new SYMbolLong();
		argument.setValue(startSeqNum);
		MelEntryList result = new MelEntryList();
		dispatch(GET_MEL_ENTRIES, argument, result, false);
		return result.getMelEntry();
	}

	public VolumeStatisticsList getVolumePerformance(ControllerInfo controller) throws ManagementOperationFailedException
	{
		VolumeStatisticsList result = new VolumeStatisticsList();
		dispatchToController(controller.getControllerRef(), GET_VOLUME_PERFORMANCE, controller.getControllerRef(), result, false);
		return result;
	}

	public FailureTypeEntry[] getRecoveryFailureList() throws ManagementOperationFailedException
	{
		FailureTypeList result = new FailureTypeList();
		dispatch(GET_RECOVERY_FAILURE_LIST, new XDRvoid(), result, false);
		return result.getFailures();
	}

	public void enableFeature(FeatureKey key) throws ManagementOperationFailedException
	{
		change(ENABLE_FEATURE, key);
	}

	public void disableFeature(Capability capability) throws ManagementOperationFailedException
	{
		change(DISABLE_FEATURE, capability);
	}

	public RLSResults getReadLinkStatusDiagnostics() throws ManagementOperationFailedException
	{
		RLSResults result = new RLSResults();
		dispatch(GET_READ_LINK_STATUS, getAllRLSCommand(), result, false);
		checkReturnCode(result.getReturnCode());
		return result;
	}

	public void setReadLinkStatusBaseline() throws ManagementOperationFailedException
	{
		dispatch(SET_READ_LINK_STATUS_BASELINE, getAllRLSCommand(), new ReturnCode(), true);
	}

	private static RLSCommandDescriptor getAllRLSCommand()
	{
		RLSCommandDescriptor command = new RLSCommandDescriptor();
		command.setCommand(new RLSCommand(RLSCommand.RLS_GET_ALL));
		return command;
	}

	/* ---------------------------------------------------------------- controllers */

	public void setControllerToActive(ControllerInfo controller) throws ManagementOperationFailedException
	{
		changeController(SET_CONTROLLER_TO_ACTIVE, controller.getControllerRef());
	}

	public void setControllerToFailed(ControllerInfo controller) throws ManagementOperationFailedException
	{
		changeController(SET_CONTROLLER_TO_FAILED, controller.getControllerRef());
	}

	public void setControllerToOptimal(ControllerInfo controller) throws ManagementOperationFailedException
	{
		changeController(SET_CONTROLLER_TO_OPTIMAL, controller.getControllerRef());
	}

	public void quiesceController(ControllerRef controllerRef) throws ManagementOperationFailedException
	{
		changeController(QUIESCE_CONTROLLER, controllerRef);
	}

	public void unQuiesceController(ControllerRef controllerRef) throws ManagementOperationFailedException
	{
		changeController(UNQUIESCE_CONTROLLER, controllerRef);
	}

	/** Sends a change of a controller's state, through the other controller where there is one. */
	private void changeController(int procedure, ControllerRef controllerRef) throws ManagementOperationFailedException
	{
		dispatch(procedure, controllerRef, new ReturnCode(), true, controllerRef);
		refreshAfterChange();
	}

	/**
	 * Resets a controller and waits until it answers again.
	 * @param controller the controller to reset
	 * @param listener told of the progress (may be null)
	 * @throws ManagementOperationFailedException 1005 when the controller does not go away,
	 *         1009 when it does not come back after the reset was sent
	 */
	public void resetController(ControllerInfo controller, ResetCntrlEventListener listener)
		throws ManagementOperationFailedException
	{
		ControllerRef controllerRef = controller.getControllerRef();
		SYMbolClient client = getControllerClient(controllerRef);

		SAInfo before = new SAInfo();
		send(client, 43, new XDRvoid(), before, false);

		postResetEvent(listener, ResetCntrlEvent.SENDING_RESET_TO_CONTROLLER);
		Trace.println(1, new StringBuffer("StorageArrayFacade: resetting controller ").append(controller.getControllerSlotName()).toString());

		dispatch(RESET_CONTROLLER, controllerRef, new ReturnCode(), true, controllerRef);

		postResetEvent(listener, ResetCntrlEvent.SENT_RESET_TO_CONTROLLER);

		/* Wait for the controller to go away (or to answer with a new boot time). */
		long end = System.currentTimeMillis() + REBOOT_START_TIMEOUT;
		boolean rebooted = false;
		boolean answered = false;

		while (true)
		{
			int state = pollController(client, before.getBootTime());

			if (state != 0)
			{
				rebooted = true;
				answered = (state == 2);
				break;
			}
			if (System.currentTimeMillis() >= end)
			{
				break;
			}
			sleep(RESET_POLL_INTERVAL);
		}

		if (!rebooted)
		{
			throw new ManagementOperationFailedException(new JALReturnCode(1005));
		}

		postResetEvent(listener, ResetCntrlEvent.CONTROLLER_REBOOT_START);

		/* Wait for it to answer again. */
		end = System.currentTimeMillis() + REBOOT_DONE_TIMEOUT;

		while (!answered)
		{
			sleep(RESET_POLL_INTERVAL);

			if (pollController(client, before.getBootTime()) == 2)
			{
				answered = true;
			}
			else if (System.currentTimeMillis() >= end)
			{
				throw new ManagementOperationFailedException(new JALReturnCode(1009));
			}
		}

		postResetEvent(listener, ResetCntrlEvent.CONTROLLER_REBOOT_DONE);
		Trace.println(1, new StringBuffer("StorageArrayFacade: controller ").append(controller.getControllerSlotName()).append(" is back").toString());

		refreshAfterChange();
	}

	/** Returns 0 when the controller answers with the old boot time, 1 when it does not answer, 2 when it answers with a new one. */
	private int pollController(SYMbolClient client, long bootTime)
	{
		SAInfo saInfo = new SAInfo();

		client.closeManagementPaths();

		try
		{
			send(client, 43, new XDRvoid(), saInfo, false);
		}
		catch (ManagementOperationFailedException mofe)
		{
			return 1;
		}
		return saInfo.getBootTime() == bootTime ? 0 : 2;
	}

	private void postResetEvent(ResetCntrlEventListener listener, int eventType)
	{
		if (listener != null)
		{
			listener.resetUpdated(new ResetCntrlEvent(this, eventType));
		}
	}

	public String exeShellCommand(ControllerInfo controller, String command)
		throws ManagementOperationFailedException, UnsupportedEncodingException
	{
		SYMbolString argument = new SYMbolString();
		argument.setValue(command);
		ReturnCodeWithOpaqueData result = new ReturnCodeWithOpaqueData();

		dispatchToController(controller.getControllerRef(), EXECUTE_SHELL_COMMAND, argument, result, false);

		byte output[] = result.getOpaqueData();
		return output == null ? "" : new String(output, "UTF-8");
	}

	public IOInterfaceTypeData[] getControllerHostInterfaces(ControllerInfo controller) throws ManagementOperationFailedException
	{
		Controller result = new Controller();
		dispatchToController(controller.getControllerRef(), GET_CONTROLLER, controller.getControllerRef(), result, false);
		return result.getHostInterfaces();
	}

	public NVSRAMRegion[] getControllerNVSRAM(ControllerInfo controller, int regionId) throws ManagementOperationFailedException
	{
		NVSRAMRegionList result = new NVSRAMRegionList();
		dispatchToController(controller.getControllerRef(), GET_CONTROLLER_NVSRAM, new NVSRAMRegionId(regionId), result, false);
		return result.getNvsram();
	}

	public NVSRAMRegion[] getHostSpecificControllerNVSRAM(ControllerInfo controller, int hostIndex, int regionId)
		throws ManagementOperationFailedException
	{
		NVSRAMRegionIdAndHostIndex argument = new NVSRAMRegionIdAndHostIndex();
		argument.setRegionId(new NVSRAMRegionId(regionId));
		argument.setHostIndex(hostIndex);
		NVSRAMRegionList result = new NVSRAMRegionList();

		dispatchToController(controller.getControllerRef(), GET_HOST_SPECIFIC_NVSRAM, argument, result, false);
		return result.getNvsram();
	}

	public void setControllerNVSRAM(ControllerInfo controller, int regionId, int offset, byte data[])
		throws ManagementOperationFailedException
	{
		dispatchToController(controller.getControllerRef(), SET_CONTROLLER_NVSRAM, getNVSRAMUpdate(regionId, -1, offset, data), new ReturnCode(), true);
	}

	public void setHostSpecificControllerNVSRAM(ControllerInfo controller, int hostIndex, int regionId, int offset, byte data[])
		throws ManagementOperationFailedException
	{
		dispatchToController(controller.getControllerRef(), SET_HOST_SPECIFIC_NVSRAM, getNVSRAMUpdate(regionId, hostIndex, offset, data), new ReturnCode(), true);
	}

	private static NVSRAMRegionUpdateDescriptor getNVSRAMUpdate(int regionId, int hostIndex, int offset, byte data[])
	{
		NVSRAMRegionUpdateDescriptor descriptor = new NVSRAMRegionUpdateDescriptor();
		descriptor.setRegionId(new NVSRAMRegionId(regionId));
		descriptor.setHostIndex(hostIndex);
		descriptor.setOffset(offset);
		descriptor.setData(data);
		return descriptor;
	}

	public RuntimeDiagResults runRunTimeDiagnostics(ControllerRef controllerRef, RuntimeDiagTestID testID, int channel,
		boolean customPattern, byte pattern[]) throws ManagementOperationFailedException
	{
		RuntimeDiagDescriptor descriptor = new RuntimeDiagDescriptor();
		descriptor.setControllerRef(controllerRef);
		descriptor.setTestID(testID);
		descriptor.setChannel(channel);
		descriptor.setCustomPattern(customPattern);
		descriptor.setPattern(pattern);
		RuntimeDiagResults result = new RuntimeDiagResults();

		dispatchToController(controllerRef, RUN_RUNTIME_DIAGNOSTICS, descriptor, result, true);
		return result;
	}

	/* ---------------------------------------------------------------- downloads */

	/**
	 * Downloads controller firmware to both controllers.
	 * @return true when the array now asks for another management class
	 */
	public boolean loadControllerFirmware(InputStream stream, long length, byte version[], Object progressListener)
		throws ManagementOperationFailedException, IOException
	{
		download(DOWNLOAD_CONTROLLER_FIRMWARE, null, version, false, stream, length);

		try
		{
			SAInfo saInfo = new SAInfo();
			dispatch(43, new XDRvoid(), saInfo, false);

			if (!SYMbolAPIConstants.MANAGEMENT_CLASS.equals(saInfo.getManagementClassName()))
			{
				return true;
			}
		}
		catch (ManagementOperationFailedException mofe)
		{
			if (mofe.getJALReturnCode().getValue() == 1003)
			{
				return true;
			}
			throw mofe;
		}

		refreshAfterChange();
		return false;
	}

	public void loadControllerNVSRAM(InputStream stream, long length, String version, Object progressListener)
		throws ManagementOperationFailedException, IOException
	{
		download(DOWNLOAD_CONTROLLER_NVSRAM, null, version == null ? null : version.getBytes("UTF-8"), false, stream, length);
		refreshAfterChange();
	}

	/**
	 * Downloads firmware (or mode pages) to a drive.
	 */
	public void downloadDriveFirmware(DriveInfo drive, InputStream stream, int length, boolean modePages)
		throws ManagementOperationFailedException, IOException
	{
		download(DOWNLOAD_DRIVE_FIRMWARE, drive.getDriveRef(), null, modePages, stream, length);
		refreshAfterChange();
	}

	public void downloadESMFirmware(TrayInfo tray, InputStream stream, int length)
		throws ManagementOperationFailedException, IOException
	{
		download(DOWNLOAD_ESM_FIRMWARE, tray.getTrayRef(), null, false, stream, length);
		refreshAfterChange();
	}

	/** Sends a download in MAX_FW_CHUNK pieces. */
	private void download(int procedure, SYMbolRef target, byte version[], boolean option, InputStream stream, long length)
		throws ManagementOperationFailedException, IOException
	{
		byte buffer[] = new byte[SYMbolAPIConstants.MAX_FW_CHUNK];
		int offset = 0;
		boolean last = false;

		Trace.println(1, new StringBuffer("StorageArrayFacade: download (procedure ").append(procedure).append("), ").append(length).append(" bytes").toString());

		while (!last)
		{
			int count = 0;

			while (count < buffer.length)
			{
				int wanted = buffer.length - count;

				if (length >= 0)
				{
					wanted = (int) Math.min(wanted, length - offset - count);
				}

				int read = wanted > 0 ? stream.read(buffer, count, wanted) : -1;

				if (read <= 0)
				{
					break;
				}
				count += read;
			}

			last = count < buffer.length || (length >= 0 && offset + count >= length);

			byte data[] = new byte[count];
			System.arraycopy(buffer, 0, data, 0, count);

			DownloadChunkDescriptor chunk = new DownloadChunkDescriptor();
			if (target != null)
			{
				chunk.setTargetRef(target);
			}
			chunk.setVersion(version);
			chunk.setTotalLength((int) length);
			chunk.setOffset(offset);
			chunk.setOption(option);
			chunk.setLastChunk(last);
			chunk.setData(data);

			dispatch(procedure, chunk, new ReturnCode(), true);

			offset += count;
		}
	}

	/* ---------------------------------------------------------------- drives */

	public void assignSpecificDrivesAsHotSpares(DriveInfo drives[]) throws ManagementOperationFailedException
	{
		change(ASSIGN_HOT_SPARES, toDriveRefList(drives));
	}

	public void deassignDrivesAsHotSpares(DriveInfo drives[]) throws ManagementOperationFailedException
	{
		change(DEASSIGN_HOT_SPARES, toDriveRefList(drives));
	}

	public void setDriveToFailed(DriveInfo drive) throws ManagementOperationFailedException
	{
		change(SET_DRIVE_TO_FAILED, drive.getDriveRef());
	}

	public void setDriveToOptimal(DriveInfo drive) throws ManagementOperationFailedException
	{
		change(SET_DRIVE_TO_OPTIMAL, drive.getDriveRef());
	}

	public void initializeDrive(DriveInfo drive) throws ManagementOperationFailedException
	{
		change(INITIALIZE_DRIVE, drive.getDriveRef());
	}

	public void startDriveReconstruction(DriveInfo drive) throws ManagementOperationFailedException
	{
		change(START_DRIVE_RECONSTRUCTION, drive.getDriveRef());
	}

	private static DriveRefList toDriveRefList(DriveInfo drives[])
	{
		DriveRefList list = new DriveRefList();
		DriveRef refs[] = new DriveRef[drives == null ? 0 : drives.length];

		for (int i = 0; i < refs.length; i++)
		{
			refs[i] = drives[i].getDriveRef();
		}
		list.setDriveRef(refs);
		return list;
	}

	/* ---------------------------------------------------------------- volume groups */

	public void assignVolumeGroupOwnership(VolumeGroupInfo volumeGroup, ControllerInfo controller) throws ManagementOperationFailedException
	{
		change(ASSIGN_VOLUME_GROUP_OWNERSHIP, toRefPair(volumeGroup.getVolumeGroupRef(), controller.getControllerRef()));
	}

	public void setVolumeGroupToOffline(VolumeGroupInfo volumeGroup) throws ManagementOperationFailedException
	{
		change(SET_VOLUME_GROUP_OFFLINE, volumeGroup.getVolumeGroupRef());
	}

	public void setVolumeGroupToOnline(VolumeGroupInfo volumeGroup) throws ManagementOperationFailedException
	{
		change(SET_VOLUME_GROUP_ONLINE, volumeGroup.getVolumeGroupRef());
	}

	public void startVolumeGroupDefrag(VolumeGroupInfo volumeGroup) throws ManagementOperationFailedException
	{
		change(START_VOLUME_GROUP_DEFRAG, volumeGroup.getVolumeGroupRef());
	}

	private static SYMbolRefPair toRefPair(SYMbolRef item, SYMbolRef container)
	{
		SYMbolRefPair pair = new SYMbolRefPair();
		pair.setItemRef(item);
		pair.setContainerRef(container);
		return pair;
	}

	/* ---------------------------------------------------------------- volumes */

	/**
	 * Creates a volume.
	 * @param owner the preferred owner (null: the array chooses)
	 * @param candidate where the volume is made
	 * @param label its name
	 * @param capacity bytes
	 * @param segmentSize bytes
	 * @param readAhead read-ahead multiplier
	 * @param writeZeros whether zeros are written over the volume
	 * @param noMapping whether the volume is left out of the default host group
	 */
	public void createVolume(ControllerInfo owner, VolumeCandidate candidate, String label, long capacity,
		Integer segmentSize, Integer readAhead, boolean writeZeros, boolean noMapping) throws ManagementOperationFailedException
	{
		VolumeCreationDescriptor descriptor = new VolumeCreationDescriptor();
		if (owner != null)
		{
			descriptor.setOwner(owner.getControllerRef());
		}
		descriptor.setCandidate(candidate);
		descriptor.setLabel(toLabel(label));
		descriptor.setCapacity(capacity);
		descriptor.setSegmentSize(segmentSize == null ? 0 : segmentSize.intValue());
		descriptor.setReadAhead(readAhead == null ? 1 : readAhead.intValue());
		descriptor.setWriteZeros(writeZeros);
		descriptor.setNoMapping(noMapping);

		dispatch(CREATE_VOLUME, descriptor, new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void deleteVolume(VolumeInfo volume) throws ManagementOperationFailedException
	{
		deleteVolume(volume.getVolumeRef());
	}

	/**
	 * Deletes a volume, a snapshot or a missing volume.
	 */
	public void deleteVolume(AbstractVolRef volumeRef) throws ManagementOperationFailedException
	{
		change(DELETE_VOLUME, volumeRef);
	}

	public void setVolumeUserLabel(VolumeInfo volume, String label) throws ManagementOperationFailedException
	{
		change(SET_VOLUME_USER_LABEL, toRefWithLabel(volume.getVolumeRef(), label));
	}

	public void setVolumeCacheParams(VolumeInfo volume, VolumeCache cache) throws ManagementOperationFailedException
	{
		VolumeCacheParamsUpdateDescriptor descriptor = new VolumeCacheParamsUpdateDescriptor();
		descriptor.setVolumeRef(volume.getVolumeRef());
		descriptor.setCache(cache);
		change(SET_VOLUME_CACHE_PARAMS, descriptor);
	}

	public void setVolumeMediaScanParams(VolumeInfo volume, VolumeMediaScanParams mediaScan) throws ManagementOperationFailedException
	{
		VolumeMediaScanParamsUpdateDescriptor descriptor = new VolumeMediaScanParamsUpdateDescriptor();
		descriptor.setVolumeRef(volume.getVolumeRef());
		descriptor.setMediaScan(mediaScan);
		change(SET_VOLUME_MEDIA_SCAN_PARAMS, descriptor);
	}

	public void setVolumeParams(VolumeInfo volume, int modificationPriority) throws ManagementOperationFailedException
	{
		VolumeParamsUpdateDescriptor descriptor = new VolumeParamsUpdateDescriptor();
		descriptor.setVolumeRef(volume.getVolumeRef());
		descriptor.setModificationPriority(modificationPriority);
		change(SET_VOLUME_PARAMS, descriptor);
	}

	public void startVolumeSegmentSizing(int segmentSize, VolumeInfo volume) throws ManagementOperationFailedException
	{
		SegmentSizeChangeDescriptor descriptor = new SegmentSizeChangeDescriptor();
		descriptor.setVolumeRef(volume.getVolumeRef());
		descriptor.setSegmentSize(segmentSize);
		change(START_VOLUME_SEGMENT_SIZING, descriptor);
	}

	public void assignVolumeOwnership(VolumeInfo volume, ControllerInfo controller) throws ManagementOperationFailedException
	{
		change(ASSIGN_VOLUME_OWNERSHIP, toRefPair(volume.getVolumeRef(), controller.getControllerRef()));
	}

	public void startVolumeFormat(VolumeInfo volume) throws ManagementOperationFailedException
	{
		change(START_VOLUME_FORMAT, volume.getVolumeRef());
	}

	public void startVolumeParityCheck(VolumeInfo volume) throws ManagementOperationFailedException
	{
		dispatch(START_VOLUME_PARITY_CHECK, volume.getVolumeRef(), new ReturnCode(), true);
	}

	/**
	 * @return 0..100 while the check runs; -1 passed, -2 parity mismatch, -3 error, -4 not running, -5 interrupted
	 */
	public int getParityCheckProgress(VolumeInfo volume) throws ManagementOperationFailedException
	{
		SYMbolInteger result = new SYMbolInteger();
		dispatch(GET_PARITY_CHECK_PROGRESS, volume.getVolumeRef(), result, false);
		return result.getValue();
	}

	/**
	 * @return the percent complete of the volume's running action, negative when none
	 */
	public int getVolumeActionPercentComplete(VolumeInfo volume) throws ManagementOperationFailedException
	{
		SYMbolInteger result = new SYMbolInteger();
		dispatch(GET_VOLUME_ACTION_PROGRESS, volume.getVolumeRef(), result, false);
		return result.getValue();
	}

	/**
	 * @return the largest capacity (bytes) the volume can grow to with the given drives
	 */
	public long calculateDVECapacity(VolumeInfo volume, DriveInfo drives[]) throws ManagementOperationFailedException
	{
		SYMbolLong result = new SYMbolLong();
		dispatch(CALCULATE_DVE_CAPACITY, getExpansion(volume, drives, 0), result, false);
		return result.getValue();
	}

	public void startVolumeExpansion(VolumeInfo volume, DriveInfo drives[], long capacity) throws ManagementOperationFailedException
	{
		change(START_VOLUME_EXPANSION, getExpansion(volume, drives, capacity));
	}

	private static VolumeExpansionDescriptor getExpansion(VolumeInfo volume, DriveInfo drives[], long capacity)
	{
		VolumeExpansionDescriptor descriptor = new VolumeExpansionDescriptor();
		descriptor.setVolumeRef(volume.getVolumeRef());
		descriptor.setDrives(toDriveRefList(drives));
		descriptor.setCapacity(capacity);
		return descriptor;
	}

	public VolumeCandidateInfo[] getVolumeCandidatesByDriveCount(RAIDLevel raidLevel, StorageArrayInfo info)
		throws ManagementOperationFailedException
	{
		return getCandidates(GET_VOLUME_CANDIDATES_BY_DRIVE_COUNT, raidLevel, null, info);
	}

	public VolumeCandidateInfo[] getVolumeCandidatesBySelectedDrives(DriveInfo drives[], RAIDLevel raidLevel, StorageArrayInfo info)
		throws ManagementOperationFailedException
	{
		return getCandidates(GET_VOLUME_CANDIDATES_BY_SELECTED_DRIVES, raidLevel, drives, info);
	}

	public VolumeCandidateInfo[] getFreeExtentVolumeCandidates(RAIDLevel raidLevel, StorageArrayInfo info)
		throws ManagementOperationFailedException
	{
		return getCandidates(GET_FREE_EXTENT_VOLUME_CANDIDATES, raidLevel, null, info);
	}

	private VolumeCandidateInfo[] getCandidates(int procedure, RAIDLevel raidLevel, DriveInfo drives[], StorageArrayInfo info)
		throws ManagementOperationFailedException
	{
		VolumeCandidateRequest request = new VolumeCandidateRequest();
		request.setRaidLevel(raidLevel);
		request.setDrives(toDriveRefList(drives));
		VolumeCandidateList result = new VolumeCandidateList();

		dispatch(procedure, request, result, false);

		VolumeCandidate candidates[] = result.getCandidates();
		VolumeCandidateInfo infos[] = new VolumeCandidateInfo[candidates == null ? 0 : candidates.length];

		for (int i = 0; i < infos.length; i++)
		{
			infos[i] = new VolumeCandidateInfo(candidates[i], info == null ? m_StorageArrayInfo : info);
		}
		return infos;
	}

	/* ---------------------------------------------------------------- snapshots */

	/**
	 * Creates a snapshot of a volume and its repository.
	 * @param noMapping whether the snapshot is left out of the default host group
	 */
	public void createSnapshot(VolumeInfo baseVolume, VolumeCandidate candidate, String label, String repositoryLabel,
		long repositoryCapacity, Integer warnThreshold, long extentStart, long extentSize, RepositoryFullPolicy policy,
		boolean noMapping) throws ManagementOperationFailedException
	{
		SnapshotCreationDescriptor descriptor = new SnapshotCreationDescriptor();
		descriptor.setBaseVolume(baseVolume.getVolumeRef());
		descriptor.setCandidate(candidate);
		descriptor.setSnapshotLabel(toLabel(label));
		descriptor.setRepositoryLabel(toLabel(repositoryLabel));
		descriptor.setRepositoryCapacity(repositoryCapacity);
		descriptor.setWarnThreshold(warnThreshold == null ? 50 : warnThreshold.intValue());
		descriptor.setExtentStart(extentStart);
		descriptor.setExtentSize(extentSize);
		if (policy != null)
		{
			descriptor.setRepFullPolicy(policy);
		}
		descriptor.setNoMapping(noMapping);

		dispatch(CREATE_SNAPSHOT, descriptor, new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void disableSnapshot(SnapshotVolumeInfo snapshot) throws ManagementOperationFailedException
	{
		SnapshotRefList list = new SnapshotRefList();
		list.setSnapshotRef(new SnapshotRef[] { snapshot.getSnapshotRef() });
		change(DISABLE_SNAPSHOT, list);
	}

	public void recreateSnapshot(SnapshotVolumeInfo snapshot, int warnThreshold, long extentStart, long extentSize,
		RepositoryFullPolicy policy, int rollbackPriority) throws ManagementOperationFailedException
	{
		change(RECREATE_SNAPSHOT, getSnapshotParams(snapshot, warnThreshold, extentStart, extentSize, policy, rollbackPriority));
	}

	public void setSnapshotParams(SnapshotVolumeInfo snapshot, int warnThreshold, long extentStart, long extentSize,
		RepositoryFullPolicy policy, int rollbackPriority) throws ManagementOperationFailedException
	{
		change(SET_SNAPSHOT_PARAMS, getSnapshotParams(snapshot, warnThreshold, extentStart, extentSize, policy, rollbackPriority));
	}

	private static SnapshotParamsUpdateDescriptor getSnapshotParams(SnapshotVolumeInfo snapshot, int warnThreshold,
		long extentStart, long extentSize, RepositoryFullPolicy policy, int rollbackPriority)
	{
		SnapshotParamsUpdateDescriptor descriptor = new SnapshotParamsUpdateDescriptor();
		descriptor.setSnapRef(snapshot.getSnapshotRef());
		descriptor.setWarnThreshold(warnThreshold);
		descriptor.setExtentStart(extentStart);
		descriptor.setExtentSize(extentSize);
		if (policy != null)
		{
			descriptor.setRepFullPolicy(policy);
		}
		descriptor.setRollbackPriority(rollbackPriority);
		return descriptor;
	}

	public void setSnapshotUserLabel(SnapshotVolumeInfo snapshot, String label) throws ManagementOperationFailedException
	{
		change(SET_SNAPSHOT_USER_LABEL, toRefWithLabel(snapshot.getSnapshotRef(), label));
	}

	public RepositoryUtilizationList getRepositoryUtilization(SnapshotVolumeInfo snapshots[]) throws ManagementOperationFailedException
	{
		SnapshotRefList list = new SnapshotRefList();
		SnapshotRef refs[] = new SnapshotRef[snapshots == null ? 0 : snapshots.length];

		for (int i = 0; i < refs.length; i++)
		{
			refs[i] = snapshots[i].getSnapshotRef();
		}
		list.setSnapshotRef(refs);

		RepositoryUtilizationList result = new RepositoryUtilizationList();
		dispatch(GET_REPOSITORY_UTILIZATION, list, result, false);
		checkReturnCode(result.getRetCode());
		return result;
	}

	/* ---------------------------------------------------------------- hosts and mappings */

	public void createCluster(String label) throws ManagementOperationFailedException
	{
		dispatch(CREATE_CLUSTER, toLabel(label), new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void deleteCluster(ClusterInfo cluster) throws ManagementOperationFailedException
	{
		change(DELETE_CLUSTER, cluster.getClusterRef());
	}

	/**
	 * Creates a host, in a host group or (cluster null) on its own.
	 */
	public void createHost(String label, ClusterInfo cluster) throws ManagementOperationFailedException
	{
		dispatch(CREATE_HOST, toRefWithLabel(cluster == null ? null : cluster.getClusterRef(), label), new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void deleteHost(HostInfo host) throws ManagementOperationFailedException
	{
		change(DELETE_HOST, host.getHostRef());
	}

	public void createHostPort(byte portName[], String label, int hostPortTypeIndex, HostInfo host) throws ManagementOperationFailedException
	{
		HostPortCreationDescriptor descriptor = new HostPortCreationDescriptor();
		HostPortName name = new HostPortName();
		name.setValue(portName);
		descriptor.setPortName(name);
		descriptor.setLabel(toLabel(label));
		descriptor.setHostPortTypeIndex(hostPortTypeIndex);
		if (host != null)
		{
			descriptor.setHostRef(host.getHostRef());
		}

		dispatch(CREATE_HOST_PORT, descriptor, new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void deleteHostPort(HostPortInfo hostPort) throws ManagementOperationFailedException
	{
		change(DELETE_HOST_PORT, hostPort.getHostPortRef());
	}

	/**
	 * Sets the host type of a host port, or (hostPort null) the default host type.
	 */
	public void setHostPortType(HostPortInfo hostPort, int hostPortTypeIndex) throws ManagementOperationFailedException
	{
		HostPortTypeUpdateDescriptor descriptor = new HostPortTypeUpdateDescriptor();
		descriptor.setHostPortTypeIndex(hostPortTypeIndex);

		if (hostPort == null)
		{
			change(SET_DEFAULT_HOST_PORT_TYPE, descriptor);
		}
		else
		{
			descriptor.setHostPortRef(hostPort.getHostPortRef());
			change(SET_HOST_PORT_TYPE, descriptor);
		}
	}

	/**
	 * @return the names of the host ports the array sees that no host port defines
	 */
	public HostPortName[] getUnnamedHostPortIDs() throws ManagementOperationFailedException
	{
		HostPortNameList result = new HostPortNameList();
		dispatch(GET_UNNAMED_HOST_PORT_IDS, new XDRvoid(), result, false);
		return result.getNames() == null ? new HostPortName[0] : result.getNames();
	}

	/**
	 * Maps a volume, a snapshot or the access volume to a LUN of a host or host group (client null or the
	 * default host group: the default host group).
	 */
	public void createLUNMapping(AbstractVolRef volumeRef, int lun, int permissions, Object client) throws ManagementOperationFailedException
	{
		dispatch(volumeRef instanceof AccessVolumeRef ? CREATE_UTM_LUN_MAPPING : CREATE_LUN_MAPPING, getLUNMappingCreation(volumeRef, lun, permissions, client), new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void createUTMLUNMapping(AccessVolumeInfo accessVolume, int lun, int permissions, Object client) throws ManagementOperationFailedException
	{
		dispatch(CREATE_UTM_LUN_MAPPING, getLUNMappingCreation(accessVolume.getAccessVolumeRef(), lun, permissions, client), new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	private static LUNMappingCreationDescriptor getLUNMappingCreation(SYMbolRef volumeRef, int lun, int permissions, Object client)
	{
		LUNMappingCreationDescriptor descriptor = new LUNMappingCreationDescriptor();
		descriptor.setVolumeRef(volumeRef);
		descriptor.setLun(lun);
		descriptor.setPerms(permissions);
		descriptor.setTopologyRef(toTopologyRef(client));
		return descriptor;
	}

	public void moveLUNMapping(LunMappingInfo mapping, int lun, TopologyElement client) throws ManagementOperationFailedException
	{
		LUNMappingUpdateDescriptor descriptor = new LUNMappingUpdateDescriptor();
		descriptor.setMapRef(mapping.getLunMappingRef());
		descriptor.setLun(lun);
		descriptor.setTopologyRef(toTopologyRef(client));
		change(MOVE_LUN_MAPPING, descriptor);
	}

	public void startVolumeGroupRAIDMigration(RAIDLevel raidLevel, VolumeGroupInfo volumeGroup) throws ManagementOperationFailedException
	{
		RAIDLevelChangeDescriptor descriptor = new RAIDLevelChangeDescriptor();
		descriptor.setVolumeGroupRef(volumeGroup.getVolumeGroupRef());
		descriptor.setRaidLevel(raidLevel);
		change(START_VOLUME_GROUP_RAID_MIGRATION, descriptor);
	}

	public void setVolumeGroupToOptimal(VolumeGroupInfo volumeGroup) throws ManagementOperationFailedException
	{
		change(SET_VOLUME_GROUP_TO_OPTIMAL, volumeGroup.getVolumeGroupRef());
	}

	public void startTrayIdentification(TrayRef trays[]) throws ManagementOperationFailedException
	{
		TrayRefList argument = new TrayRefList();
		argument.setTrayRef(trays);
		dispatch(START_TRAY_IDENTIFICATION, argument, new ReturnCode(), false);
	}

	public void stopIdentification() throws ManagementOperationFailedException
	{
		dispatch(STOP_IDENTIFICATION, new XDRvoid(), new ReturnCode(), false);
	}

	public void moveHost(HostInfo host, ClusterInfo cluster) throws ManagementOperationFailedException
	{
		change(MOVE_HOST, toRefPair(host.getHostRef(), toTopologyRef(cluster)));
	}

	public void moveHostPort(HostPortInfo hostPort, HostInfo host) throws ManagementOperationFailedException
	{
		change(MOVE_HOST_PORT, toRefPair(hostPort.getHostPortRef(), host.getHostRef()));
	}

	public void setClusterUserLabel(ClusterInfo cluster, String label) throws ManagementOperationFailedException
	{
		change(SET_CLUSTER_USER_LABEL, toRefWithLabel(cluster.getClusterRef(), label));
	}

	public void setHostUserLabel(HostInfo host, String label) throws ManagementOperationFailedException
	{
		change(SET_HOST_USER_LABEL, toRefWithLabel(host.getHostRef(), label));
	}

	public void setHostPortUserLabel(HostPortInfo hostPort, String label) throws ManagementOperationFailedException
	{
		change(SET_HOST_PORT_USER_LABEL, toRefWithLabel(hostPort.getHostPortRef(), label));
	}

	public void replaceHostPort(HostPortInfo hostPort, byte portName[]) throws ManagementOperationFailedException
	{
		zaltevo.v0834api00.symbol.HostPort port = new zaltevo.v0834api00.symbol.HostPort(hostPort);
		HostPortName name = new HostPortName();
		name.setValue(portName);
		port.setHostPortName(name);
		change(REPLACE_HOST_PORT, port);
	}

	public void deleteLUNMapping(LunMappingInfo mapping) throws ManagementOperationFailedException
	{
		change(DELETE_LUN_MAPPING, mapping.getLunMappingRef());
	}

	/** Returns the ref of a host or host group; a null ref for the default host group. */
	private static SYMbolRef toTopologyRef(Object client)
	{
		SYMbolRef ref = new SYMbolRef();
		ManagementObjectReference reference = null;

		if (client instanceof TopologyElement)
		{
			reference = ((TopologyElement) client).getReference();
		}
		ref.setRefToken(reference == null || reference.isNull() ? new byte[SYMbolAPIConstants.REF_BYTES] : reference.getRawRef());
		return ref;
	}

	/* ---------------------------------------------------------------- remote mirroring */

	/**
	 * @return the capacity (bytes) the mirror repository volumes need
	 */
	public long getMetadataVolumeNeededCapacity() throws ManagementOperationFailedException
	{
		SYMbolLong result = new SYMbolLong();
		dispatch(GET_METADATA_VOLUME_NEEDED_CAPACITY, new XDRvoid(), result, false);
		return result.getValue();
	}

	public void createMetadataVolume(VolumeCandidate candidate) throws ManagementOperationFailedException
	{
		dispatch(CREATE_METADATA_VOLUME, new VolumeCandidate(candidate), new ReturnCodeWithRef(), true);
		refreshAfterChange();
	}

	public void activateMirroring() throws ManagementOperationFailedException
	{
		change(ACTIVATE_MIRRORING, new XDRvoid());
	}

	public void deactivateMirroring() throws ManagementOperationFailedException
	{
		change(DEACTIVATE_MIRRORING, new XDRvoid());
	}

	/**
	 * Lists the volumes of a remote array that can mirror a local volume.
	 * @param remoteNodeWWN the remote array's node world wide name (its remote access ID)
	 */
	public MirrorVolumeCandidate[] getVolumeListForMirroring(byte remoteNodeWWN[], VolumeInfo volume) throws ManagementOperationFailedException
	{
		MirrorCandidateDescriptor descriptor = new MirrorCandidateDescriptor();
		descriptor.setRemoteNodeWWN(remoteNodeWWN);
		descriptor.setBaseVolume(volume.getVolumeRef());
		MirrorVolumeCandidateList result = new MirrorVolumeCandidateList();

		dispatch(GET_VOLUME_LIST_FOR_MIRRORING, descriptor, result, false);
		return result.getMirrorVolumeCandidate() == null ? new MirrorVolumeCandidate[0] : result.getMirrorVolumeCandidate();
	}

	/**
	 * Makes a volume of a remote array the secondary of a local volume.
	 * The remote password travels as the SHA-1 digest of its bytes (UnicodeTranslator), with the
	 * remote array's configuration generation.
	 */
	public void establishMirror(VolumeInfo volume, DeviceCoupler remoteArray, byte remoteVolumeWWN[], int syncPriority, String remotePassword)
		throws ManagementOperationFailedException
	{
		MirrorCreationDescriptor descriptor = new MirrorCreationDescriptor();
		descriptor.setBaseVolume(volume.getVolumeRef());
		descriptor.setRemoteNodeWWN(getRemoteNodeWWN(remoteArray));
		descriptor.setRemoteVolWWN(remoteVolumeWWN);
		descriptor.setSyncPriority(new MirrorSyncPriority(syncPriority));

		RemoteMirrorAuthenticator authenticator = new RemoteMirrorAuthenticator();
		authenticator.setCfgGen(getRemoteConfigGeneration(remoteArray));
		authenticator.setDigest(getDigest(remotePassword));
		descriptor.setRemotePassword(authenticator);

		change(ESTABLISH_MIRROR, descriptor);
	}

	private byte[] getRemoteNodeWWN(DeviceCoupler remoteArray)
	{
		if (m_ServiceBroker != null && remoteArray != null)
		{
			Object service = m_ServiceBroker.getServiceForDevice("AddressService", remoteArray);

			if (service instanceof AddressService)
			{
				return ((AddressService) service).getArrayNodeWWN();
			}
		}
		return new byte[0];
	}

	private long getRemoteConfigGeneration(DeviceCoupler remoteArray)
	{
		if (m_ServiceBroker != null && remoteArray != null)
		{
			Object service = m_ServiceBroker.getServiceForDevice("ConfigGenerationService", remoteArray);

			if (service instanceof ConfigGenerationService)
			{
				return ((ConfigGenerationService) service).getCurrentGeneration(true);
			}
		}
		return 0;
	}

	private static byte[] getDigest(String password)
	{
		try
		{
			return MessageDigest.getInstance("SHA").digest(UnicodeTranslator.getBytes(password));
		}
		catch (Exception e)
		{
			return new byte[20];
		}
	}

	/**
	 * Deletes a mirror relationship (code 167: only the local end was removed).
	 */
	public void deleteMirror(MirrorProxyVolumeInfo mirror) throws ManagementOperationFailedException
	{
		change(DELETE_MIRROR, mirror.getMirrorProxyRef());
	}

	/**
	 * Makes the local volume of a mirror primary (role 0) or secondary (role 1).
	 */
	public void roleChangeMirror(MirrorProxyVolumeInfo mirror, int role, boolean forced) throws ManagementOperationFailedException
	{
		MirrorRoleChangeDescriptor descriptor = new MirrorRoleChangeDescriptor();
		descriptor.setMirrorProxy(mirror.getMirrorProxyRef());
		descriptor.setForced(forced);
		descriptor.setToRole(new MirrorProxyRole(role));
		change(ROLE_CHANGE_MIRROR, descriptor);
	}

	public void startSyncMirror(MirrorProxyVolumeInfo mirror) throws ManagementOperationFailedException
	{
		change(START_SYNC_MIRROR, mirror.getMirrorProxyRef());
	}

	public void setMirrorSyncPriority(MirrorProxyVolumeInfo mirror, int syncPriority) throws ManagementOperationFailedException
	{
		MirrorSyncPriorityDescriptor descriptor = new MirrorSyncPriorityDescriptor();
		descriptor.setMirrorProxy(mirror.getMirrorProxyRef());
		descriptor.setSyncPriority(new MirrorSyncPriority(syncPriority));
		change(SET_MIRROR_SYNC_PRIORITY, descriptor);
	}

	/* ---------------------------------------------------------------- helpers */

	private static UserAssignedLabel toLabel(String label)
	{
		UserAssignedLabel result = new UserAssignedLabel();
		result.setValue(UnicodeTranslator.getBytes(label));
		return result;
	}

	private static SYMbolRefWithUAL toRefWithLabel(SYMbolRef ref, String label)
	{
		SYMbolRefWithUAL result = new SYMbolRefWithUAL();
		if (ref != null)
		{
			result.setRef(ref);
		}
		result.setLabel(toLabel(label));
		return result;
	}
}
