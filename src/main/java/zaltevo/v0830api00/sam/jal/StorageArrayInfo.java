/*
 * Builds a cross-linked, in-memory model of one storage array from an ObjectBundle snapshot and
 * answers lookup queries against it. The constructor wraps each tray, drive, component,
 * controller, volume, volume group, free extent, cluster, host, host port, LUN mapping and
 * high-level volume in its *Info type. Each one is registered in one shared ObjectGraph, and its
 * reference goes into a per-kind array. swizzleReferences then resolves those arrays into
 * compacted *Info arrays and asks each object to resolve its own links against the same graph.
 * Reference lookups turn a symbol ref's token into a ManagementObjectReference and resolve it
 * through the graph; the other lookups scan the *Info arrays, matching references, labels or
 * positions. Several queries return ordered views: LUN mappings are sorted by LUN during
 * swizzling, metadata volumes are sorted lazily by preferred manager slot, and volume groups, the
 * volumes in a group and drives are ordered on request.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.symbol.AccessVolume;
import zaltevo.v0830api00.symbol.AccessVolumeRef;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.ClusterRef;
import zaltevo.v0830api00.symbol.Component;
import zaltevo.v0830api00.symbol.ComponentRef;
import zaltevo.v0830api00.symbol.Controller;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DVEVolumeInfo;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.FreeExtent;
import zaltevo.v0830api00.symbol.FreeExtentRef;
import zaltevo.v0830api00.symbol.GhostVolRef;
import zaltevo.v0830api00.symbol.GhostVolume;
import zaltevo.v0830api00.symbol.HLVolumeBundle;
import zaltevo.v0830api00.symbol.Host;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.HostPortRef;
import zaltevo.v0830api00.symbol.HostRef;
import zaltevo.v0830api00.symbol.LUNMapping;
import zaltevo.v0830api00.symbol.LUNMappingRef;
import zaltevo.v0830api00.symbol.LegacyVolRef;
import zaltevo.v0830api00.symbol.MetadataVolRef;
import zaltevo.v0830api00.symbol.MetadataVolume;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRef;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.ObjectBundle;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.RemoteVolRef;
import zaltevo.v0830api00.symbol.RemoteVolume;
import zaltevo.v0830api00.symbol.SnapshotRef;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.StorageArray;
import zaltevo.v0830api00.symbol.StoragePoolBundle;
import zaltevo.v0830api00.symbol.Tray;
import zaltevo.v0830api00.symbol.TrayRef;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeGroup;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeRef;

import java.util.ArrayList;
import java.util.Vector;

public class StorageArrayInfo
extends StorageArray
implements ManagementObjectVersion
{
	/**
	 * Map from reference to managed *Info object. buildObjectGraph fills it, and swizzleReferences
	 * and every *InfoFor method that takes a symbol ref resolve through it, so an object never
	 * registered here cannot be found by reference.
	 */
	private ObjectGraph m_ObjectGraph = new ObjectGraph();
	/**
	 * Created empty in the constructor and handed out by getReference; the code here never
	 * registers the array object itself in m_ObjectGraph.
	 */
	private ManagementObjectReference m_Ref;
	
	/**
	 * Set in buildObjectGraph when a drive reports available or the bundle holds at least one free
	 * extent; nothing here clears it again.
	 */
	private boolean m_ContainsFreeSpace = false;
	/**
	 * Set only by the drive loop, in the same step as m_ContainsFreeSpace, when a drive reports
	 * available; free extents on their own leave it false.
	 */
	private boolean m_ContainsFreeDrives = false;
	
									// For each member of the "collection" the
									// StorageArray contains, we keep an array
									// of references, and an array of managed 
									// *Info objects.
									
	private ManagementObjectReference[] m_ComponentRef;
	/**
	 * The reference array keeps bundle order and full length. swizzleReferences rebuilds this
	 * array from only the references that resolved, so the two can differ in length, and index i
	 * need not name the same object in both.
	 */
	private ComponentInfo[] m_ComponentInfo;
	
									// Minihubs are created by resolving the 
									// component references, so the raw minihub
									// is accessed through the ComponentInfo,
									// and the MinihubInfo is stored in an array
									// for easier access. These arrays are
									// populated in method swizzleReferences.
	private MinihubInfo[] m_DriveSideMinihubInfo;
	/**
	 * Both minihub arrays hold the MinihubInfo taken from each component's data, not the
	 * ComponentInfo. A minihub whose type is neither host side nor drive side appears in neither
	 * array.
	 */
	private MinihubInfo[] m_HostSideMinihubInfo;

	private ManagementObjectReference[] m_ControllerRef;
	private ControllerInfo[] m_ControllerInfo;

	private ManagementObjectReference[] m_DriveRef;
	private DriveInfo[] m_DriveInfo;

	private ManagementObjectReference[] m_VolumeRef;
	private VolumeInfo[] m_VolumeInfo;

	private ManagementObjectReference m_AccessVolumeRef;
	/**
	 * Single object rather than an array; it stays null if its reference fails to resolve in
	 * swizzleReferences.
	 */
	private AccessVolumeInfo m_AccessVolumeInfo;

	private ManagementObjectReference[] m_VolumeGroupRef;
	private VolumeGroupInfo[] m_VolumeGroupInfo;

	private ManagementObjectReference[] m_FreeExtentRef;
	private FreeExtentInfo[] m_FreeExtentInfo;

	private ManagementObjectReference[] m_TrayRef;
	private TrayInfo[] m_TrayInfo;

	private ManagementObjectReference[] m_ClusterRef;
	private ClusterInfo[] m_ClusterInfo;

	private ManagementObjectReference[] m_HostRef;
	private HostInfo[] m_HostInfo;

	private ManagementObjectReference[] m_HostPortRef;
	private HostPortInfo[] m_HostPortInfo;

	private ManagementObjectReference[] m_LunMappingRef;
	private LunMappingInfo[] m_LunMappingInfo;

	private ManagementObjectReference[] m_SnapshotRef;
	private SnapshotVolumeInfo[] m_SnapshotVolumeInfo;

	private ManagementObjectReference[] m_GhostVolumeRef;
	private GhostVolumeInfo[] m_GhostVolumeInfo;

	private ManagementObjectReference[] m_MetadataVolumeRef;
	/**
	 * getMetadataVolumeInfos replaces this array with a sorted copy the first time it is called,
	 * so code that reads it directly may see bundle order or slot order depending on when it runs.
	 */
	private MetadataVolumeInfo[] m_MetadataVolumeInfo;
	
									// The metadata volumes are sorted by
									// preferred manager slot on demand,
									// with this flag tracking if we have
									// sorted them yet.
	private boolean m_MetadataVolumesSorted = false;

	private ManagementObjectReference[] m_MirrorProxyVolumeRef;
	private MirrorProxyVolumeInfo[] m_MirrorProxyVolumeInfo;

	private ManagementObjectReference[] m_RemoteVolumeRef;
	private RemoteVolumeInfo[] m_RemoteVolumeInfo;

	public StorageArrayInfo(ObjectBundle ob)
	{
		// The superclass gets the raw StorageArray record, so the inherited getters used below
		// (getSaInfo, getPremiumFeatures, getCapabilities, getHostPortType) read that data.
		super(ob.getSa());
		m_Ref = new ManagementObjectReference();
		// buildObjectGraph must run first: it fills both m_ObjectGraph and the reference arrays
		// that swizzleReferences walks, and with the order reversed those arrays would still be
		// null.
		buildObjectGraph(ob);
		swizzleReferences(m_ObjectGraph);
		Trace.println(1,
					  "StorageArrayInfo Number of objects in graph = "
					  + m_ObjectGraph.size());
	}

	/**
	 * Returns a Boolean value that indicates whether any premium features are enabled on the storage array. 
	 */
	public boolean areAnyPremiumFeaturesEnabled()
	{
		// Stops at the first enabled feature; an empty feature list gives false.
		PremiumFeature[] premFeatures = getPremiumFeatures();
		for (int i = 0; i < premFeatures.length; i++)
		{
			if (premFeatures[i].getIsEnabled())
				return true;
		}
		return false;
	}
	
	/**
	 * Get all the MO references and data into a map by reference, and
	 * produce the separated-out lists of reference and object for all
	 * the direct descendants of StorageArray.
	 */
	private void buildObjectGraph(ObjectBundle ob)
	{
									// From ObjectBundle we read the arrays
									// of objects. We do two things with
									// the objects - add them to the graph so
									// we can resolve references, and fill in
									// a member variable reference array so
									// we know what objects we have.

		VolumeGroup[] tempVolumeGroup;
		Tray[] tempTray;
		Drive[] tempDrive;
		Component[] tempComponent;
		Controller[] tempController;
		Volume[] tempVolume;
		FreeExtent[] tempFreeExtent;
		Cluster[] tempCluster;
		SnapshotVolume[] tempSnapshotVolume;
		GhostVolume[] tempGhostVolume;
		MetadataVolume[] tempMetadataVolume;
		MirrorProxyVolume[] tempMirrorProxyVolume;
		RemoteVolume[] tempRemoteVolume;
		
		// DVE volume data is read once here and passed to each VolumeInfo in the volume loop
		// below.
		DVEVolumeInfo[] dveVols = ob.getDveVol();

		StoragePoolBundle spBundle;

		
		// Each collection follows the same pattern: wrap the raw record in its *Info type,
		// register it in the graph, and store its reference at the same index, so m_TrayRef[i]
		// belongs to tempTray[i].
		tempTray = ob.getTray();
		m_TrayRef = new ManagementObjectReference[tempTray.length];
		for (int i = 0; i < tempTray.length; i++)
		{
			TrayInfo tempTrayInfo = new TrayInfo(tempTray[i]);
			m_ObjectGraph.updateManagementObject(tempTrayInfo);
			m_TrayRef[i] = tempTrayInfo.getReference();
		}

		// Drives are registered before controllers, volumes and groups, but nothing is linked yet;
		// cross-object links are only resolved in swizzleReferences, after every object is in the
		// graph.
		tempDrive = ob.getDrive();
		m_DriveRef = new ManagementObjectReference[tempDrive.length];
		for (int i = 0; i < tempDrive.length; i++)
		{
			DriveInfo tempDriveInfo = new DriveInfo(tempDrive[i]);
			m_ObjectGraph.updateManagementObject(tempDriveInfo);
			m_DriveRef[i] = tempDriveInfo.getReference();
			
									// An available drive means the array
									// has both free space and free drives.
			if (!m_ContainsFreeSpace && tempDriveInfo.getAvailable())
			{
				m_ContainsFreeSpace = true;
				m_ContainsFreeDrives = true;
			}
		}

		tempComponent = ob.getComponent();
		m_ComponentRef = new ManagementObjectReference[tempComponent.length];
		for (int i = 0; i < tempComponent.length; i++)
		{
			ComponentInfo tempComponentInfo = new ComponentInfo(tempComponent[i]);
			m_ObjectGraph.updateManagementObject(tempComponentInfo);
			m_ComponentRef[i] = tempComponentInfo.getReference();
		}

		tempController = ob.getController();
		m_ControllerRef = new ManagementObjectReference[tempController.length];
		for (int i = 0; i < tempController.length; i++)
		{
			ControllerInfo tempControllerInfo = new ControllerInfo(tempController[i]);
			m_ObjectGraph.updateManagementObject(tempControllerInfo);
			m_ControllerRef[i] = tempControllerInfo.getReference();
		}

		tempVolume = ob.getVolume();
		m_VolumeRef = new ManagementObjectReference[tempVolume.length];
		for (int i = 0; i < tempVolume.length; i++)
		{
			VolumeInfo tempVolumeInfo = new VolumeInfo(tempVolume[i]);
			// The length check skips setDVEStatus for arrays that report no DVE volumes, so those
			// VolumeInfo objects keep whatever DVE status their constructor gives them.
			if(dveVols.length != 0)
			  tempVolumeInfo.setDVEStatus(dveVols);
			m_ObjectGraph.updateManagementObject(tempVolumeInfo);
			m_VolumeRef[i] = tempVolumeInfo.getReference();
		}


		// The access volume comes from the StorageArray record itself rather than a bundle list,
		// so it gets one reference instead of an array.
		AccessVolume tempav = ob.getSa().getAccessVolume();
		AccessVolumeInfo tempAccessVolumeInfo = new AccessVolumeInfo(tempav);
		m_ObjectGraph.updateManagementObject(tempAccessVolumeInfo);
		m_AccessVolumeRef = tempAccessVolumeInfo.getReference();

		tempVolumeGroup = ob.getVolumeGroup();
		m_VolumeGroupRef = new ManagementObjectReference[tempVolumeGroup.length];
		for (int i = 0; i < tempVolumeGroup.length; i++)
		{
			VolumeGroupInfo tempVolumeGroupInfo = new VolumeGroupInfo(tempVolumeGroup[i]);
			m_ObjectGraph.updateManagementObject(new VolumeGroupInfo(tempVolumeGroup[i]));
			m_VolumeGroupRef[i] = tempVolumeGroupInfo.getReference();
		}

		// Free extents are registered like the other kinds, and their count alone decides the
		// free-space flag set just below the loop.
		tempFreeExtent = ob.getFreeExtent();
		m_FreeExtentRef = new ManagementObjectReference[tempFreeExtent.length];
		for (int i = 0; i < tempFreeExtent.length; i++)
		{
			FreeExtentInfo tempFreeExtentInfo = new FreeExtentInfo(tempFreeExtent[i]);
			m_ObjectGraph.updateManagementObject(tempFreeExtentInfo);
			m_FreeExtentRef[i] = tempFreeExtentInfo.getReference();
		}

									// Any free extent means the array has
									// free space.
		if (tempFreeExtent.length > 0)
			m_ContainsFreeSpace = true;

		// Clusters, hosts, host ports and LUN mappings come from the storage pool bundle.
		// Snapshot, metadata, mirror proxy and remote volumes come from the high-level volume
		// bundle, and ghost volumes from their own bundle.
		spBundle = ob.getStoragePoolBundle();
		tempCluster = spBundle.getCluster();
		m_ClusterRef = new ManagementObjectReference[tempCluster.length];
		for (int i = 0; i < tempCluster.length; i++)
		{
			ClusterInfo tempClusterInfo = new ClusterInfo(tempCluster[i]);
			m_ObjectGraph.updateManagementObject(tempClusterInfo);
			m_ClusterRef[i] = tempClusterInfo.getReference();
		}

		Host[] tempHost = spBundle.getHost();
		m_HostRef = new ManagementObjectReference[tempHost.length];
		for (int i = 0; i < tempHost.length; i++)
		{
			HostInfo tempHostInfo = new HostInfo(tempHost[i]);
			m_ObjectGraph.updateManagementObject(tempHostInfo);
			m_HostRef[i] = tempHostInfo.getReference();
		}

		HostPort[] tempHostPort = spBundle.getHostPort();
		m_HostPortRef = new ManagementObjectReference[tempHostPort.length];
		for (int i = 0; i < tempHostPort.length; i++)
		{
			HostPortInfo tempHostPortInfo = new HostPortInfo(tempHostPort[i]);
			m_ObjectGraph.updateManagementObject(tempHostPortInfo);
			m_HostPortRef[i] = tempHostPortInfo.getReference();
		}

		LUNMapping[] tempLunMapping = spBundle.getLunMapping();
		m_LunMappingRef = new ManagementObjectReference[tempLunMapping.length];
		for (int i = 0; i < tempLunMapping.length; i++)
		{
			LunMappingInfo tempLunMappingInfo = new LunMappingInfo(tempLunMapping[i]);
			m_ObjectGraph.updateManagementObject(tempLunMappingInfo);
			m_LunMappingRef[i] = tempLunMappingInfo.getReference();
		}
									// High-level volumes include snapshots,
									// mirror proxy volumes, etc.
		HLVolumeBundle hlvBundle = ob.getHighLevelVolBundle();
		tempSnapshotVolume = hlvBundle.getSnapshotVol();
		m_SnapshotRef = new ManagementObjectReference[tempSnapshotVolume.length];
		for (int i = 0; i < tempSnapshotVolume.length; i++)
		{
			SnapshotVolumeInfo tempSnapshotVolumeInfo = new SnapshotVolumeInfo(tempSnapshotVolume[i]);
			m_ObjectGraph.updateManagementObject(tempSnapshotVolumeInfo);
			m_SnapshotRef[i] = tempSnapshotVolumeInfo.getReference();
		}

		// Ghost volumes are read from a separate bundle, between the snapshot and metadata reads
		// from the high-level bundle.
		tempGhostVolume = ob.getGhostVolBundle().getGhostVol();
		m_GhostVolumeRef = new ManagementObjectReference[tempGhostVolume.length];
		for (int i = 0; i < tempGhostVolume.length; i++)
		{
			GhostVolumeInfo tempGhostVolumeInfo = new GhostVolumeInfo(tempGhostVolume[i]);
			m_ObjectGraph.updateManagementObject(tempGhostVolumeInfo);
			m_GhostVolumeRef[i] = tempGhostVolumeInfo.getReference();
		}

		tempMetadataVolume = hlvBundle.getMetadataVol();
		m_MetadataVolumeRef = new ManagementObjectReference[tempMetadataVolume.length];
		for (int i = 0; i < tempMetadataVolume.length; i++)
		{
			MetadataVolumeInfo tempMetadataVolumeInfo = new MetadataVolumeInfo(tempMetadataVolume[i]);
			m_ObjectGraph.updateManagementObject(tempMetadataVolumeInfo);
			m_MetadataVolumeRef[i] = tempMetadataVolumeInfo.getReference();
		}

		tempMirrorProxyVolume = hlvBundle.getMirrorVol();
		m_MirrorProxyVolumeRef = new ManagementObjectReference[tempMirrorProxyVolume.length];
		for (int i = 0; i < tempMirrorProxyVolume.length; i++)
		{
			MirrorProxyVolumeInfo tempMirrorProxyVolumeInfo = new MirrorProxyVolumeInfo(tempMirrorProxyVolume[i]);
			m_ObjectGraph.updateManagementObject(tempMirrorProxyVolumeInfo);
			m_MirrorProxyVolumeRef[i] = tempMirrorProxyVolumeInfo.getReference();
		}

		tempRemoteVolume = hlvBundle.getRemoteVol();
		m_RemoteVolumeRef = new ManagementObjectReference[tempRemoteVolume.length];
		for (int i = 0; i < tempRemoteVolume.length; i++)
		{
			RemoteVolumeInfo tempRemoteVolumeInfo = new RemoteVolumeInfo(tempRemoteVolume[i]);
			m_ObjectGraph.updateManagementObject(tempRemoteVolumeInfo);
			m_RemoteVolumeRef[i] = tempRemoteVolumeInfo.getReference();
		}
	}

	//============= Accessor Methods ===========

	public boolean containsFreeDrives()
	{
		// Reflects only the drive scan in buildObjectGraph; it is not recomputed when drive state
		// changes later.
		return m_ContainsFreeDrives;
	}

	public boolean containsFreeSpace()
	{
		return m_ContainsFreeSpace;
	}

	public AccessVolumeInfo getAccessVolumeInfo()
	{
		// Null when the access volume reference did not resolve during swizzleReferences.
		return m_AccessVolumeInfo;
	}

	public AccessVolumeInfo getAccessVolumeInfoFor(AccessVolumeRef ref)
	{
		Object target = null;
		ManagementObjectVersion mo = null;
		// Lookup pattern shared by the ref-based *InfoFor methods: the symbol ref's token becomes
		// a ManagementObjectReference key, the graph resolves it, and the result is returned only
		// if it has the expected *Info type. A ref naming some other kind of object therefore
		// yields null rather than a ClassCastException.
		ManagementObjectReference mor = new ManagementObjectReference(ref.getRefToken());

		mo = m_ObjectGraph.resolveReference(mor);
		if (mo != null)
		{
			if (mo instanceof AccessVolumeInfo)
				target = (AccessVolumeInfo)mo;
		}

		return (AccessVolumeInfo)target;
	}

	public String getAppVersionString()
	{
		// The raw application version is formatted by Convert.toVersionString; the boot and
		// firmware strings below are formatted the same way from their own fields.
		return Convert.toVersionString(super.getSaInfo().getAppVersion());
	}

	public String getBootVersionString()
	{
		return Convert.toVersionString(super.getSaInfo().getBootVersion());
	}

	public ClusterInfo getClusterInfoFor(ClusterRef cref)
	{
		ClusterInfo fooMO = null;
		ManagementObjectVersion result = null;
		// Same resolve-and-type-check lookup; an unknown token or one naming a non-cluster object
		// returns null.
		ManagementObjectReference mref = new ManagementObjectReference(cref.getRefToken());

		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof ClusterInfo)
			fooMO = (ClusterInfo)result;

		return fooMO;
	}

	public ClusterInfo getClusterInfoFor(String clusterName)
	{
		ClusterInfo rv = null;

		// A null name returns null before scanning. Otherwise the first cluster whose label equals
		// the name wins, so duplicate labels resolve to the earliest entry in m_ClusterInfo.
		if (clusterName == null)
			return null;

		ClusterInfo[] cia = getClusterInfos();
		for (int i = 0; i < cia.length; i++)
		{
			if (clusterName.equals(cia[i].getClusterLabel()))
			{
				rv = cia[i];
				break;
			}
		}

		return rv;
	}

	public ClusterInfo[] getClusterInfos()
	{
		// Returns the internal array itself, so a caller that writes into it changes what later
		// calls on this object see; the other array getters behave the same way.
		return m_ClusterInfo;
	}

	public ComponentInfo getComponentInfoFor(ComponentRef cref)
	{
		ComponentInfo fooMO = null;
		ManagementObjectVersion result = null;
		// Resolves through the graph and accepts only a ComponentInfo; the minihub split done in
		// swizzleReferences does not affect what this returns.
		ManagementObjectReference mref = new ManagementObjectReference(cref.getRefToken());

		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof ComponentInfo)
			fooMO = (ComponentInfo)result;

		return fooMO;
	}

	public ComponentInfo[] getComponentInfos()
	{
		return m_ComponentInfo;
	}

	public ControllerInfo getControllerInfoFor(ControllerRef cref)
	{
		ControllerInfo fooMO = null;
		ManagementObjectVersion result = null;
		// Same resolve-and-type-check lookup, restricted to ControllerInfo results.
		ManagementObjectReference mref = new ManagementObjectReference(cref.getRefToken());

		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof ControllerInfo)
			fooMO = (ControllerInfo)result;

		return fooMO;
	}

	public ControllerInfo[] getControllerInfos()
	{
		return m_ControllerInfo;
	}

	public DriveInfo getDriveInfoAtTraySlot(int trayNumber, int diskSlot)
	{
		DriveInfo rv = null;

		DriveInfo tempDriveInfo = null;
		LocationInfo tempLocation = null;

		// Linear scan that checks the slot first and the tray id second, and returns the first
		// drive matching both, or null. Example: for tray 1 slot 4, a drive in tray 0 slot 4
		// passes the slot test but fails the tray test, and the scan moves on to the one in tray 1
		// slot 4.
		for (int i = 0; i < m_DriveInfo.length; i++)
		{
			tempDriveInfo = m_DriveInfo[i];
			tempLocation = tempDriveInfo.getLocationInfo();
			if (tempLocation.getSlot() == diskSlot)
			{
				int tempTrayId = tempLocation.getTrayInfo().getTrayId();
				if (tempTrayId == trayNumber)
				{
					rv = tempDriveInfo;
					break;
				}
			}
		}

		return rv;
	}

	public DriveInfo getDriveInfoFor(DriveRef dref)
	{
		DriveInfo fooMO = null;
		ManagementObjectVersion result = null;
		// Resolves the drive token through the graph; a token naming a non-drive object returns
		// null.
		ManagementObjectReference mref = new ManagementObjectReference(dref.getRefToken());

		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof DriveInfo)
			fooMO = (DriveInfo)result;

		return fooMO;
	}

	public DriveInfo[] getDriveInfos()
	{
		return m_DriveInfo;
	}

	public DriveInfo[] getDriveInfosInVolGroup(VolumeGroupRef vgref)
	{
		// Drives with no volume group (a null VolumeGroupInfo) are skipped. The result is a new
		// array in m_DriveInfo order, and it is empty, not null, when nothing matches.
		Vector tempVector = new Vector(m_DriveInfo.length);
		DriveInfo[] rv = null;

		ManagementObjectReference mref = null;
		VolumeGroupInfo vgInfo = null;

		for (int i = 0; i < m_DriveInfo.length; i++)
		{
			vgInfo = m_DriveInfo[i].getVolumeGroupInfo();
			if (vgInfo != null)
			{
				mref = vgInfo.getReference();
				if (mref.equals(vgref))
					tempVector.addElement(m_DriveInfo[i]);
			}
		}

		rv = new DriveInfo[tempVector.size()];
		tempVector.copyInto(rv);
		return rv;
	}

	public Vector getDriveInfosPieceOrder(DriveInfo[] theDrives)
	{
		// Orders drives by their volume group index. Example: A(index 1), B(index 0), C(index -1)
		// give [null,null,null], then [null,A,null], then [B,A,null], and C then removes the last
		// slot, leaving [B,A] with no error drives to append.
		Vector rv = new Vector(theDrives.length);
		DriveInfo tmpDriveInfo = null;
		int driveIndex = 0;

		ArrayList errorDrives = new ArrayList();

		// setSize pads the vector with nulls to one slot per input drive, so each drive can be
		// dropped straight into the slot at its index; slots still empty are removed near the end.
		rv.setSize(theDrives.length);
		for (int i = 0; i < theDrives.length; i++)
		{
			tmpDriveInfo = theDrives[i];
			// A null entry is only traced; it takes no slot and is not added to the error list.
			if (tmpDriveInfo == null)
			{
				Trace.println(0, "Error. null drive in drive array for index "+ i);

			} else {
				// Placement rules: a negative index (drive not in a group) shrinks the vector by
				// one. An index at or beyond the current size, or a slot already taken, sends the
				// drive to the error list. A hot spare goes to the error list, and the drive it
				// spares for takes the slot.
				driveIndex = tmpDriveInfo.getVolumeGroupIndex();
				if (driveIndex >= 0)
				{
					// Compares against the current size, which earlier drives with negative
					// indexes may already have reduced.
					if (driveIndex >= rv.size())
					{
						Trace.println(0,
									  "Error. Invalid (too large) drive index= "
									  + driveIndex
									  +" Drive slot="
									  +tmpDriveInfo.getLocationInfo().getSlot()
									  +" trayId="
									  +tmpDriveInfo.getLocationInfo().getTrayInfo().getTrayId()
									  );
						// Drives with an out-of-range index are not lost; they are appended after
						// the ordered drives at the end.
						errorDrives.add(tmpDriveInfo);
						
					} else {
						// The first drive to claim an index keeps it; a later drive with the same
						// index goes to the error list.
						if (rv.get(driveIndex) != null)
						{
							Trace.println(0,
										  "Error. Duplicate drive index= "
											+ driveIndex
											+" Drive slot="
											+tmpDriveInfo.getLocationInfo().getSlot()
											+" trayId="
											+tmpDriveInfo.getLocationInfo().getTrayInfo().getTrayId()
										  );
							errorDrives.add(tmpDriveInfo);

						} else if (!tmpDriveInfo.getHotSpare())
						{
							rv.setElementAt(theDrives[i], driveIndex);
	
						} else {
							// In this branch the spare itself is always appended after the ordered
							// drives, whether or not its spared-for drive can take the slot.
							errorDrives.add(tmpDriveInfo);
									// If a hot spare, we use the 
									// sparedFor disk reference 
									// instead of the spare
							if (tmpDriveInfo.getSparedForDriveInfo() == null)
							{
								Trace.println(0,
											  "Error. Spare drive does not have a spared-for drive at index "
											  + driveIndex
											  + " Drive slot="
											  + tmpDriveInfo.getLocationInfo().getSlot()
											  + " trayId="
											  + tmpDriveInfo.getLocationInfo().getTrayInfo().getTrayId()
											 );
							} else
								rv.setElementAt(tmpDriveInfo.getSparedForDriveInfo(), driveIndex);
							
						}
					}
				} else {
									// If drive is not part of a volume
									// group, shrink the vector by one
									// slot.
					int lastDriveIndex = rv.size() - 1;
					// Drops the last slot, whatever it holds at this point, to keep one slot per
					// grouped drive.
					rv.remove(lastDriveIndex);
				}
			}
		}
		
									// Remove any "null" entries in the
									// drive vector.
		while (rv.remove(null))
			Trace.println(0, "Error. null entry in drive vector.");
		
									// Add any error drives back into the
									// vector.
		for (int i = 0; i < errorDrives.size(); i++)
			rv.add(errorDrives.get(i));

		// Vector.remove(null) deletes one null per call and returns false once none remain, so the
		// loop above compacts away empty slots; error drives then follow in the order they were
		// found.
		return rv;
	}

	public MinihubInfo[] getDriveSideMinihubInfos()
	{
		// Filled in swizzleReferences from components whose minihub type marks the drive side;
		// empty when there are none.
		return m_DriveSideMinihubInfo;
	}

	public FreeExtentInfo getFreeExtentInfoFor(FreeExtentRef freRef)
	{
		FreeExtentInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(freRef.getRefToken());

		// Same graph lookup, accepting only FreeExtentInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof FreeExtentInfo)
			fooMO = (FreeExtentInfo)result;

		return fooMO;
	}

	public FreeExtentInfo[] getFreeExtentInfos()
	{
		return m_FreeExtentInfo;
	}

	public FreeExtentInfo[] getFreeExtentInfosInVolGroup(VolumeGroupRef vgref)
	{
		FreeExtentInfo[] rv = null;
		// Same filtering as getDriveInfosInVolGroup, applied to free extents: extents with no
		// group are skipped and the result is a new array, empty when nothing matches.
		Vector tempVector = new Vector(m_FreeExtentInfo.length);

		ManagementObjectReference mref = null;
		VolumeGroupInfo vgInfo = null;

		for (int i = 0; i < m_FreeExtentInfo.length; i++)
		{
			vgInfo = m_FreeExtentInfo[i].getVolumeGroupInfo();
			if (vgInfo != null)
			{
				mref = vgInfo.getReference();
				if (mref.equals(vgref))
					tempVector.addElement(m_FreeExtentInfo[i]);
			}
		}

		rv = new FreeExtentInfo[tempVector.size()];
		tempVector.copyInto(rv);
		return rv;
	}

	public String getFwVersionString()
	{
		// Firmware version, formatted the same way as the application and boot versions.
		return Convert.toVersionString(super.getSaInfo().getFwVersion());
	}

	public GhostVolumeInfo getGhostVolumeInfoFor(GhostVolRef gvref)
	{
		GhostVolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(gvref.getRefToken());

		// Same graph lookup, accepting only GhostVolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof GhostVolumeInfo)
			fooMO = (GhostVolumeInfo)result;

		return fooMO;
	}

	public GhostVolumeInfo[] getGhostVolumeInfos()
	{
		return m_GhostVolumeInfo;
	}

	public HostInfo getHostInfoFor(HostRef href)
	{
		HostInfo fooMO = null;
		ManagementObjectVersion result = null;
		// Same graph lookup, accepting only HostInfo results.
		ManagementObjectReference mref = new ManagementObjectReference(href.getRefToken());

		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof HostInfo)
			fooMO = (HostInfo)result;

		return fooMO;
	}

	public HostInfo getHostInfoFor(String targetHostLabel)
	{
		// Every call is traced at level 0. A null label returns null; otherwise the first HostInfo
		// whose label equals it is returned, and a miss is traced at level 15.
		Trace.println(0,
					  "getHostInfo(hostName="+targetHostLabel+")"
					 );
		if (targetHostLabel == null)
			return null;

		HostInfo[] hia = getHostInfos();
		for (int i = 0; i < hia.length; i++)
		{
			if (targetHostLabel.equals(hia[i].getHostLabel()))
			{
				Trace.println(0,
							  "Found matching HostInfo for hostName="
							  + targetHostLabel
							 );
				return hia[i];
			}
		}

		Trace.println(15,
					  "HostInfo not found for host"
					  + targetHostLabel
					 );
		return null;
	}

	public HostInfo[] getHostInfos()
	{
		return m_HostInfo;
	}

	public HostPortInfo getHostPortInfoFor(HostPortRef hpref)
	{
		HostPortInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(hpref.getRefToken());

		// Same graph lookup, accepting only HostPortInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof HostPortInfo)
			fooMO = (HostPortInfo)result;

		return fooMO;

	}

	public HostPortInfo getHostPortInfoFor(String portLabel)
	{
		Trace.println(15,
					  "HostPortInfo.getHostPortInfoFor(label="+portLabel
					  + ")");
		// Returns the first port whose label equals portLabel, or null after a level-15 trace when
		// none does.
		HostPortInfo[] hpia = getHostPortInfos();
		for (int i = 0; i < hpia.length; i++)
		{
			if (portLabel.equals(hpia[i].getHostPortLabel()))
			{
				Trace.println(0,
							  "Found matching HostPortInfo for hostPortLabel="
							  + portLabel
							 );
				return hpia[i];
			}
		}

		Trace.println(15,
					   "HostPort not found for "
					   + portLabel
					  );
		return null;
	}

	public HostPortInfo[] getHostPortInfos()
	{
		return m_HostPortInfo;
	}

	public MinihubInfo[] getHostSideMinihubInfos()
	{
		// Counterpart of getDriveSideMinihubInfos for minihubs of the host-side type.
		return m_HostSideMinihubInfo;
	}

	/**
	 * Obtains the host type number for the specified host type.
	 * This method can be used if the user does not know the
	 * host type number.
	 * 
	 * @param hostTypeLabel The host type label for which the number is sought. 
	 * @return The host type number or -1 if the host type could not be found.
	 *  
	 */
	public int getHostTypeNumber(String hostTypeLabel)
	{
		// The host type number is the position i in the getHostPortType list. Each stored label
		// goes through HostTypeLabelTranslator before the comparison, so the caller must pass the
		// translated form. Example: if the translated label at position 3 equals the argument, 3
		// is returned; -1 means no match.
		int rv = -1;
		
		String translatedLabel = null;
		
		Trace.println(0,
					  "StorageArrayInfo.getHostTypeNumber(hostType="
					  + hostTypeLabel + ")"
					 );

		UserAssignedLabel[] types = getHostPortType();
		for (int i = 0; i < types.length; i++)
		{
			translatedLabel = HostTypeLabelTranslator.getTranslatedLabel(types[i].getValue());

			if (hostTypeLabel.equals(translatedLabel))
			{
				Trace.println(0,
							  "Matching HostType label found. Label="
							  + translatedLabel
							  + ", Number="
							  + i);
				rv = i;
				break;
			}
		}

		if (rv == -1)
		{
			Trace.println(0,
						  "Match not found for HostType="
						  + hostTypeLabel
						 );
		}

		return rv;
	}

	public LunMappingInfo getLunMappingInfoFor(LUNMappingRef lmref)
	{
		LunMappingInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(lmref.getRefToken());

		// Same graph lookup, accepting only LunMappingInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof LunMappingInfo)
			fooMO = (LunMappingInfo)result;

		return fooMO;
	}

	public LunMappingInfo[] getLunMappingInfoFor(LegacyVolRef targetVolRef)
	{
		// Mappings of any type other than 1 or 0 are ignored. All matches are collected in
		// m_LunMappingInfo order, which swizzleReferences sorted by LUN, so the result comes out
		// in ascending LUN order.
		Vector tempVector = new Vector(m_LunMappingInfo.length);
		
		for (int i = 0; i < m_LunMappingInfo.length; i++)
		{
									// The mapping type tells whether the
									// mapped volume is a regular volume (1)
									// or a ghost volume (0).
			if (m_LunMappingInfo[i].getMappingType() == 1)
			{
				if (m_LunMappingInfo[i].getVolumeInfo().getReference().equals(targetVolRef))
				{
					tempVector.addElement(m_LunMappingInfo[i]);
				}
			
			} else if (m_LunMappingInfo[i].getMappingType() == 0)
			{
				if (m_LunMappingInfo[i].getGhostVolumeInfo().getReference().equals(targetVolRef))
				{
					tempVector.addElement(m_LunMappingInfo[i]);
				}
			}
		}
		
		LunMappingInfo[] lma = new LunMappingInfo[tempVector.size()];
		tempVector.copyInto(lma);
		return lma;
	}

	public LunMappingInfo[] getLunMappingInfos()
	{
		return m_LunMappingInfo;
	}

	public MetadataVolumeInfo getMetadataVolumeInfoFor(VolumeInfo volumeInfo)
	{
		MetadataVolumeInfo rv = null;

		ManagementObjectVersion tVolumeInfo = null;

		ManagementObjectReference tMOR = volumeInfo.getReference();

		// Matches on the reference of each metadata volume's associated volume and returns the
		// first match, or null when the volume has no metadata volume. It scans
		// m_MetadataVolumeInfo whether or not it has been sorted yet.
		for (int i = 0; i < m_MetadataVolumeInfo.length; i++)
		{
			tVolumeInfo = (ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo();

			if (tMOR.equals(tVolumeInfo.getReference()))
			{
				rv = m_MetadataVolumeInfo[i];
				break;
			}
		}

		return rv;
	}

	public MetadataVolumeInfo getMetadataVolumeInfoFor(LegacyVolRef volRef)
	{
		MetadataVolumeInfo rv = null;

		ManagementObjectVersion tVolumeInfo = null;
		ManagementObjectReference tVolRef = null;

		// Same as the VolumeInfo overload, but compares the associated volume's reference with the
		// symbol ref directly.
		for (int i = 0; i < m_MetadataVolumeInfo.length; i++)
		{
			tVolumeInfo = (ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo();
			tVolRef = tVolumeInfo.getReference();
			if (tVolRef.equals(volRef))
			{
				rv = m_MetadataVolumeInfo[i];
				break;
			}
		}

		return rv;
	}

	public MetadataVolumeInfo getMetadataVolumeInfoFor(MetadataVolRef mvref)
	{
		MetadataVolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(mvref.getRefToken());

		// Same graph lookup, accepting only MetadataVolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof MetadataVolumeInfo)
			fooMO = (MetadataVolumeInfo)result;

		return fooMO;

	}

	/**
	 * Returns an array of metadata volume information in order of preferred manager.
	 * 
	 * @return An array of metadata volume information
	 * in order of preferred manager.
	 */
	public MetadataVolumeInfo[] getMetadataVolumeInfos()
	{
									// Sort the metadata volume collection
									// upon the first request for data.
		if (!m_MetadataVolumesSorted)
		{
			// Insertion sort by preferred manager slot into a new vector; the strict less-than
			// keeps equal slots in their arrival order. Example: slots 2,0,1 give [2], then 0<2
			// inserts in front for [0,2], then 1 is not below 0 but is below 2, giving [0,1,2].
			int volSlot = 0;
			Vector tmpVec = new Vector();

			for (int i = 0; i < m_MetadataVolumeInfo.length; i++)
			{
				volSlot = m_MetadataVolumeInfo[i].getPreferredManagerSlot();
				int j = 0;
				for (j = 0; j < tmpVec.size(); j++)
				{
					if (volSlot < ((MetadataVolumeInfo) tmpVec.elementAt(j)).getPreferredManagerSlot())
					{
						tmpVec.insertElementAt(m_MetadataVolumeInfo[i], j);
						break;
					}
				}

				// j reaches the vector size only when no entry had a larger slot, so the volume
				// goes at the end.
				if (j == tmpVec.size())
					tmpVec.addElement(m_MetadataVolumeInfo[i]);
			}

			// The sorted array replaces the field, so later calls and the other metadata lookups
			// see this order until swizzleReferences clears the flag again.
			m_MetadataVolumeInfo = new MetadataVolumeInfo[tmpVec.size()];
			tmpVec.copyInto(m_MetadataVolumeInfo);
			m_MetadataVolumesSorted = true;
		}

		return m_MetadataVolumeInfo;
	}

	public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(RemoteVolumeInfo targetRemoteVolumeInfo)
	{
		MirrorProxyVolumeInfo rv = null;

		// Returns the first proxy whose remote volume ref equals this remote volume's reference,
		// or null.
		ManagementObjectReference targetRemoteVolRef = targetRemoteVolumeInfo.getReference();

		for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++)
		{
			if (targetRemoteVolRef.equals(m_MirrorProxyVolumeInfo[i].getRemoteVolRef()))
			{
				rv = m_MirrorProxyVolumeInfo[i];
				break;
			}
		}

		return rv;
	}

	public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(VolumeInfo targetVolumeInfo)
	{
		MirrorProxyVolumeInfo rv = null;

		// Matches proxies by the reference of their base volume info; the cast to
		// ManagementObjectVersion allows base objects of any managed kind to be compared.
		ManagementObjectReference targetBaseVolRef = targetVolumeInfo.getReference();
		ManagementObjectVersion tBaseVolumeInfo = null;
		ManagementObjectReference tBaseVolRef = null;

		for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++)
		{
			tBaseVolumeInfo = (ManagementObjectVersion) m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
			tBaseVolRef = tBaseVolumeInfo.getReference();
			if (targetBaseVolRef.equals(tBaseVolRef))
			{
				rv = m_MirrorProxyVolumeInfo[i];
				break;
			}
		}

		return rv;
	}

	public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(GhostVolRef targetGhostVolRef)
	{
		MirrorProxyVolumeInfo rv = null;

		ManagementObjectReference tGhostVolRef = null;
		Object tObject = null;

		for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++)
		{
			tObject = m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
			// Only proxies whose base is a GhostVolumeInfo are compared; all others are skipped.
			if (tObject instanceof GhostVolumeInfo)
			{
				tGhostVolRef = ((GhostVolumeInfo) tObject).getReference();
				if (tGhostVolRef.equals(targetGhostVolRef))
				{
					rv = m_MirrorProxyVolumeInfo[i];
					break;
				}
			}
		}

		return rv;
	}

	public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(MirrorProxyRef mirproxyref)
	{
		MirrorProxyVolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(mirproxyref.getRefToken());

		// Same graph lookup, accepting only MirrorProxyVolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof MirrorProxyVolumeInfo)
			fooMO = (MirrorProxyVolumeInfo)result;

		return fooMO;

	}

	public MirrorProxyVolumeInfo[] getMirrorProxyVolumeInfos()
	{
		return m_MirrorProxyVolumeInfo;
	}

	public String getNvsramVersionString()
	{
		// The NVSRAM version is returned as stored, without the Convert.toVersionString formatting
		// the other version strings get.
		return super.getSaInfo().getNvsramVersion();
	}

	public ManagementObjectReference getReference()
	{
		return m_Ref;
	}

	public RemoteVolumeInfo getRemoteVolumeInfoFor(RemoteVolRef remvolref)
	{
		RemoteVolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(remvolref.getRefToken());

		// Same graph lookup, accepting only RemoteVolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof RemoteVolumeInfo)
			fooMO = (RemoteVolumeInfo)result;

		return fooMO;
	}

	public RemoteVolumeInfo[] getRemoteVolumeInfos()
	{
		return m_RemoteVolumeInfo;
	}

	public SnapshotVolumeInfo getSnapshotVolumeInfoFor(LegacyVolRef targetLegacyVolRef)
	{
		SnapshotVolumeInfo rv = null;

		Object tRepositoryVolumeInfo = null;
		ManagementObjectReference tLegacyVolRef = null;
		
		SnapshotVolumeInfo tSnapshotVolumeInfo = null;
		for (int i = 0; i < m_SnapshotVolumeInfo.length; i++)
		{
			tSnapshotVolumeInfo = m_SnapshotVolumeInfo[i];
			// Matches on the snapshot's repository volume, not its base volume. The repository may
			// be a regular or ghost volume, any other type is skipped, and the first match is
			// returned.
			tRepositoryVolumeInfo = tSnapshotVolumeInfo.getRepositoryVolumeInfo();

			if (tRepositoryVolumeInfo instanceof VolumeInfo)
			{
				tLegacyVolRef = ((VolumeInfo)tRepositoryVolumeInfo).getReference();
				if (tLegacyVolRef.equals(targetLegacyVolRef))
				{
					rv = tSnapshotVolumeInfo;
					break;
				}
			
			} else if (tRepositoryVolumeInfo instanceof GhostVolumeInfo)
			{
				tLegacyVolRef = ((GhostVolumeInfo)tRepositoryVolumeInfo).getReference();
				if (tLegacyVolRef.equals(targetLegacyVolRef))
				{
					rv = tSnapshotVolumeInfo;
					break;
				}
			}
		}

		return rv;
	}

	public SnapshotVolumeInfo getSnapshotVolumeInfoFor(SnapshotRef snapRef)
	{
		SnapshotVolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(snapRef.getRefToken());

		// Same graph lookup, accepting only SnapshotVolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof SnapshotVolumeInfo)
			fooMO = (SnapshotVolumeInfo)result;

		return fooMO;
	}

	public SnapshotVolumeInfo[] getSnapshotVolumeInfos()
	{
		return m_SnapshotVolumeInfo;
	}

	public SnapshotVolumeInfo[] getSnapshotVolumeInfosInVolume(LegacyVolRef targetLegacyVolRef)
	{
		Object tBaseVolumeInfo = null;
		ManagementObjectReference tLegacyVolRef = null;
		Vector tVector = new Vector(m_SnapshotVolumeInfo.length);

		for (int i = 0; i < m_SnapshotVolumeInfo.length; i++)
		{
			// Unlike getSnapshotVolumeInfoFor(LegacyVolRef), this matches on the base volume and
			// collects every snapshot of it; null bases and other base types are skipped.
			tBaseVolumeInfo = m_SnapshotVolumeInfo[i].getBaseVolumeInfo();
			if (tBaseVolumeInfo != null && tBaseVolumeInfo instanceof VolumeInfo)
			{
				tLegacyVolRef = ((VolumeInfo)tBaseVolumeInfo).getReference();
				if (tLegacyVolRef.equals(targetLegacyVolRef))
					tVector.addElement(m_SnapshotVolumeInfo[i]);
			
			} else if (tBaseVolumeInfo != null && tBaseVolumeInfo instanceof GhostVolumeInfo)
			{
				tLegacyVolRef = ((GhostVolumeInfo)tBaseVolumeInfo).getReference();
				if (tLegacyVolRef.equals(targetLegacyVolRef))
					tVector.addElement(m_SnapshotVolumeInfo[i]);
			}
		}

		SnapshotVolumeInfo[] sviArray = new SnapshotVolumeInfo[tVector.size()];
		tVector.copyInto(sviArray);
		return sviArray;
	}

	/**
	 * Sorts the volume group information by sequence # and returns the results
	 * in a Vector.
	 * 
	 * @return A vector of VolumeGroupInfo objects in sequence number order.
	 */
	public Vector getSortedVolumeGroupInfos()
	{
		// Copies the groups into a new vector and bubble-sorts it by sequence number. Removing
		// element i and reinserting it at i+1 swaps neighbours, and passes repeat until one makes
		// no swap. Example: 3,1,2 becomes 1,3,2 and then 1,2,3 in the first pass, and the second
		// pass makes no swap. m_VolumeGroupInfo itself keeps its order.
		Vector tempVector = new Vector(0);
		boolean isChanged = true;

		// When m_VolumeGroupInfo is null, the method returns an empty vector.
		if (m_VolumeGroupInfo != null)
		{
			for (int i = 0; i < m_VolumeGroupInfo.length; i++)
				tempVector.addElement(m_VolumeGroupInfo[i]);

			while (isChanged == true)
			{
				isChanged = false;
				for (int i = 0; i < tempVector.size() - 1; i++)
				{
					VolumeGroup tempVolGroup = (VolumeGroupInfo) tempVector.elementAt(i);
					VolumeGroup tempVolGroup2 = (VolumeGroupInfo) tempVector.elementAt(i + 1);
					if (tempVolGroup.getSequenceNum() > tempVolGroup2.getSequenceNum())
					{
						tempVector.removeElementAt(i);
						tempVector.insertElementAt(tempVolGroup, i + 1);
						isChanged = true;
					}
				}
			}

			return tempVector;
		}

		return tempVector;
	}

	/**
	 * Returns an ordered vector of volumes.
	 * Sort order is based on the offset information for the volumes.
	 * 
	 * @param volGroupRef Volume group reference.
	 * @return Vector of volumes in order.
	 */
	public Vector getSortedVolumeInfosInVolGroup(VolumeGroupRef volGroupRef)
	{
		long tempOffset1 = -1;
		long tempOffset2 = -1;

		boolean isChanged = true;
		Vector tempVector = new Vector(0);

		// Starts from getVolumeInfosInVolGroup; the bubble sort below then reorders by sector
		// offset, overriding the metadata ordering that method applied. Equal offsets keep their
		// relative order, because only a strictly greater offset causes a swap.
		VolumeInfo[] vgArray = getVolumeInfosInVolGroup(volGroupRef);

		if (vgArray != null)
		{
			for (int i = 0; i < vgArray.length; i++)
				tempVector.addElement(vgArray[i]);

			while (isChanged == true)
			{
				isChanged = false;
				for (int i = 0; i < tempVector.size() - 1; i++)
				{
					tempOffset1 = ((VolumeInfo) tempVector.elementAt(i)).getSectorOffset();
					tempOffset2 = ((VolumeInfo) tempVector.elementAt(i + 1)).getSectorOffset();
					if (tempOffset1 > tempOffset2)
					{
						Object tempObject = tempVector.elementAt(i);
						tempVector.removeElementAt(i);
						tempVector.insertElementAt(tempObject, i + 1);
						isChanged = true;
					}
				}
			}

			return tempVector;
		}

		return tempVector;
	}

	public TrayInfo getTrayInfoFor(TrayRef tref)
	{
		TrayInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(tref.getRefToken());

		// Same graph lookup, accepting only TrayInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof TrayInfo)
			fooMO = (TrayInfo)result;

		return fooMO;
	}

	public TrayInfo[] getTrayInfos()
	{
		return m_TrayInfo;
	}

	public String getUserAssignedLabel()
	{
		// The array label's raw value is converted to a String through UnicodeTranslator.
		return UnicodeTranslator.getString(super.getSaInfo().getStorageArrayLabel().getValue());
	}

	public VolumeGroupInfo getVolumeGroupInfoFor(VolumeGroupRef vgref)
	{
		VolumeGroupInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(vgref.getRefToken());

		// Same graph lookup, accepting only VolumeGroupInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof VolumeGroupInfo)
			fooMO = (VolumeGroupInfo)result;

		return fooMO;
	}

	public VolumeGroupInfo[] getVolumeGroupInfos()
	{
		return m_VolumeGroupInfo;
	}

	public Object getVolumeInfoFor(LegacyVolRef lvref)
	{
		Object result = null;
		ManagementObjectReference mref = new ManagementObjectReference(lvref.getRefToken());

		// No type check: whatever the graph holds for the token is returned, or null, so callers
		// must test its type themselves.
		result = m_ObjectGraph.resolveReference(mref);
		return result;
	}

	public VolumeInfo getVolumeInfoFor(VolumeRef vref)
	{
		VolumeInfo fooMO = null;
		ManagementObjectVersion result = null;
		ManagementObjectReference mref = new ManagementObjectReference(vref.getRefToken());

		// Same graph lookup, accepting only VolumeInfo results.
		result = m_ObjectGraph.resolveReference(mref);
		if (result != null && result instanceof VolumeInfo)
			fooMO = (VolumeInfo)result;

		return fooMO;
	}

	public VolumeInfo[] getVolumeInfos()
	{
		return m_VolumeInfo;
	}

	/**
	 * Returns the volumes in the given volume group.
	 * Volumes that have metadata are ordered by preferred
	 * manager slot among themselves.
	 * 
	 * @param volGroupRef Volume group reference.
	 * @return Array of volumes in the volume group.
	 */
	public VolumeInfo[] getVolumeInfosInVolGroup(VolumeGroupRef volGroupRef)
	{
		VolumeInfo tempVolInfo = null;
		VolumeGroupInfo tempVGInfo = null;
		ManagementObjectReference tempMO = null;
		MetadataVolumeInfo tempMVInfo = null;
		Vector tempVector = new Vector(m_VolumeInfo.length);

		for (int i = 0; i < m_VolumeInfo.length; i++)
		{
			tempVGInfo = m_VolumeInfo[i].getVolumeGroupInfo();

			if (tempVGInfo != null)
			{
				tempMO = tempVGInfo.getReference();
				if (tempMO.equals(volGroupRef))
				{
					// Each matching volume is appended at the end first. If it has a metadata
					// volume, the pass below moves it among the other metadata-bearing volumes by
					// preferred manager slot.
					tempVector.addElement(m_VolumeInfo[i]);
					tempMVInfo = getMetadataVolumeInfoFor(m_VolumeInfo[i]);
					tempVolInfo = m_VolumeInfo[i];

					if (tempMVInfo != null)
					{									// SORT METADATA VOLUMES
						int tempManagerSlot;
						tempManagerSlot = tempMVInfo.getPreferredManagerSlot();
						// Walks the vector carrying the volume with the larger slot: when the
						// carried slot is lower than the slot of a metadata volume at j, the two
						// swap and the displaced one is carried on. Example: [V1 slot 1] plus V2
						// slot 0; at j=0 V2 replaces V1 and V1 is carried; at j=1, 1 is not below
						// 0; the last slot then gets V1, giving [V2,V1].
						for (int j = 0; j < tempVector.size(); j++)
						{
							if (getMetadataVolumeInfoFor((VolumeInfo) tempVector.elementAt(j)) != null)
							{
								if (tempManagerSlot < getMetadataVolumeInfoFor((VolumeInfo)tempVector.elementAt(j)).getPreferredManagerSlot() )
								{
									VolumeInfo tempVolInfo2 = (VolumeInfo) tempVector.elementAt(j);
									tempVector.setElementAt(tempVolInfo, j);
									tempVolInfo = tempVolInfo2;
									tempManagerSlot = getMetadataVolumeInfoFor(tempVolInfo2).getPreferredManagerSlot();
								}
							}
						}
									// Add the last volume (the one with
									// the highest preferred manager) to
									// the end of the array.
						tempVector.setElementAt(tempVolInfo, tempVector.size() - 1);
					}
				}
			}
		}

		// Volumes without a metadata volume are never moved by that pass, so they keep their
		// m_VolumeInfo order relative to the array.
		VolumeInfo[] tempVolInfoArray = new VolumeInfo[tempVector.size()];
		tempVector.copyInto(tempVolInfoArray);
		return tempVolInfoArray;
	}

	/**
	 * Returns a Boolean value that indicates whether any of the advanced 
	 * partitions premium features are enabled on the storage array.
	 */
	public boolean isAnyPartitionsFeatureEnabled()
	{
		// Tests six premium feature codes through isPremiumFeatureEnabled and returns true if any
		// of them is enabled.
		if ( isPremiumFeatureEnabled(8)
		||   isPremiumFeatureEnabled(2)
		||   isPremiumFeatureEnabled(7) 
		||   isPremiumFeatureEnabled(11) 
		||   isPremiumFeatureEnabled(10)
		||   isPremiumFeatureEnabled(9) )
			return true;
		else
			return false;
	}

	/**
	 * Returns a Boolean value that indicates whether the specified Capability is enabled on the storage array. 
	 * @param kind The integer code of the Capability to test for.
	 */
	public boolean isCapabilityEnabled(int kind)
	{
		// True when any listed capability has the given code; an empty list gives false.
		boolean rv = false;
		
		Capability[] capArray = getCapabilities();
		for (int i = 0; i < capArray.length; i++)
		{
			if (capArray[i].getValue() == kind)
			{
		    	rv = true;
			    break;
			}
		}
		 
		return rv;
	}

	public boolean isPremiumFeatureEnabled(int kind)
	{
		// The first feature whose capability code equals kind decides the result. If none matches
		// the result is false, so a listed but disabled feature looks the same as an absent one.
		PremiumFeature[] premiumFeaturesArray = getPremiumFeatures();
		for (int i = 0; i < premiumFeaturesArray.length; i++)
		{
			if (premiumFeaturesArray[i].getCapability().getValue() == kind)
				return premiumFeaturesArray[i].getIsEnabled();
		}

		return false;
	}

	public boolean isRoot()
	{
		return true;
	}

	//============= Other Methods ===========

	public void swizzleReferences(ObjectGraph graph)
	{
		// tempVector is reused for each collection and cleared after each copy; sortedvector
		// collects only the LUN mappings.
		Vector tempVector = new Vector();
		Vector sortedvector = new Vector();
		Vector hostSideMinihubVector = new Vector();
		Vector driveSideMinihubVector = new Vector();

									// For each collection, build an array of
									// real objects from the array of 
									// references which was prepared as part of
									// constructing this object.

		m_ComponentInfo = new ComponentInfo[m_ComponentRef.length];
		// Pattern for each collection: resolve each non-null reference, let the object swizzle its
		// own links against m_ObjectGraph, and keep it in tempVector. The field is then rebuilt
		// from tempVector, so null or unresolved references are traced and dropped, and the result
		// keeps bundle order.
		for (int tempIndex = 0; tempIndex < m_ComponentInfo.length; tempIndex++)
		{
			if (!m_ComponentRef[tempIndex].isNull())
			{
				m_ComponentInfo[tempIndex] = (ComponentInfo) m_ObjectGraph.resolveReference(m_ComponentRef[tempIndex]);
				if (m_ComponentInfo[tempIndex] != null)
				{
					m_ComponentInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_ComponentInfo[tempIndex]);
					
									// Split minihubs (component type 7)
									// into host side (1) and drive side (2)
									// vectors. Upon completion, build
									// m_HostSideMinihubInfo and
									// m_DriveSideMinihubInfo collections 
									// from these two vectors.
					if (m_ComponentInfo[tempIndex].getComponentData().getComponentType().getValue() == 7)
					{
						MinihubInfo tempMinihubInfo = m_ComponentInfo[tempIndex].getComponentData().getMinihub();
						// Minihub types other than 1 and 2 stay in m_ComponentInfo but land in
						// neither minihub array.
						if (tempMinihubInfo.getMinihubData().getMinihubType().getValue() == 1)
						{
							hostSideMinihubVector.addElement(m_ComponentInfo[tempIndex].getComponentData().getMinihub());
						
						} else if (tempMinihubInfo.getMinihubData().getMinihubType().getValue() == 2)
						{
							driveSideMinihubVector.addElement(m_ComponentInfo[tempIndex].getComponentData().getMinihub());
						}
					}
					
				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
												+ "contains bad ComponentRef "
												+ Trace.bytesToString(m_ComponentRef[tempIndex].getRawRef()) )
												);
				}
			
			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null ComponentRef ");
			}
		}

		// Replaces the full-length array, which may contain null gaps, with only the components
		// that resolved.
		m_ComponentInfo = new ComponentInfo[tempVector.size()];
		tempVector.copyInto(m_ComponentInfo);
		tempVector.removeAllElements();

									// Convert minihub vectors into arrays
		m_HostSideMinihubInfo = new MinihubInfo[hostSideMinihubVector.size()];
		hostSideMinihubVector.copyInto(m_HostSideMinihubInfo);
		hostSideMinihubVector.removeAllElements();

		m_DriveSideMinihubInfo = new MinihubInfo[driveSideMinihubVector.size()];
		driveSideMinihubVector.copyInto(m_DriveSideMinihubInfo);
		driveSideMinihubVector.removeAllElements();


		m_ControllerInfo = new ControllerInfo[m_ControllerRef.length];
		for (int tempIndex = 0; tempIndex < m_ControllerInfo.length; tempIndex++)
		{
			if (!m_ControllerRef[tempIndex].isNull())
			{
				m_ControllerInfo[tempIndex] = (ControllerInfo) m_ObjectGraph.resolveReference(m_ControllerRef[tempIndex]);
				if (m_ControllerInfo[tempIndex] != null)
				{
					m_ControllerInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_ControllerInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad ControllerRef "
												+ Trace.bytesToString(m_ControllerRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null ControllerRef ");
			}
		}
		m_ControllerInfo = new ControllerInfo[tempVector.size()];
		tempVector.copyInto(m_ControllerInfo);
		tempVector.removeAllElements();

		m_DriveInfo = new DriveInfo[m_DriveRef.length];
		for (int tempIndex = 0; tempIndex < m_DriveInfo.length; tempIndex++)
		{
			if (!m_DriveRef[tempIndex].isNull())
			{
				m_DriveInfo[tempIndex] = (DriveInfo) m_ObjectGraph.resolveReference(m_DriveRef[tempIndex]);
				if (m_DriveInfo[tempIndex] != null)
				{
					m_DriveInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_DriveInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad DriveRef "
												+ Trace.bytesToString(m_DriveRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null DriveRef ");
			}
		}
		m_DriveInfo = new DriveInfo[tempVector.size()];
		tempVector.copyInto(m_DriveInfo);
		tempVector.removeAllElements();

		m_VolumeInfo = new VolumeInfo[m_VolumeRef.length];
		for (int tempIndex = 0; tempIndex < m_VolumeInfo.length; tempIndex++)
		{
			if (!m_VolumeRef[tempIndex].isNull())
			{
				m_VolumeInfo[tempIndex] = (VolumeInfo) m_ObjectGraph.resolveReference(m_VolumeRef[tempIndex]);
				if (m_VolumeInfo[tempIndex] != null)
				{
					m_VolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_VolumeInfo[tempIndex]);
					// Only volumes that resolved get their label translated; dropped references
					// are never touched.
					m_VolumeInfo[tempIndex].translateUserAssignedLabel();
					
				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad VolumeRef "
												+ Trace.bytesToString(m_VolumeRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null VolumeRef ");
			}
		}
		m_VolumeInfo = new VolumeInfo[tempVector.size()];
		tempVector.copyInto(m_VolumeInfo);
		tempVector.removeAllElements();

		// The access volume is a single reference, so a miss leaves the field null instead of
		// dropping an array entry.
		m_AccessVolumeInfo = (AccessVolumeInfo) m_ObjectGraph.resolveReference(m_AccessVolumeRef);
		if (m_AccessVolumeInfo != null)
		{
			m_AccessVolumeInfo.swizzleReferences(m_ObjectGraph);
			
		} else {
			Trace.println(0,
						  new String("**** StorageArrayInfo: Object graph "
									 + "contains bad AccessVolumeRef "
									 + Trace.bytesToString(m_AccessVolumeRef.getRawRef())
									)
								);
		}

		m_VolumeGroupInfo = new VolumeGroupInfo[m_VolumeGroupRef.length];
		for (int tempIndex = 0; tempIndex < m_VolumeGroupInfo.length; tempIndex++)
		{
			if (!m_VolumeGroupRef[tempIndex].isNull())
			{
				m_VolumeGroupInfo[tempIndex] = (VolumeGroupInfo) m_ObjectGraph.resolveReference(m_VolumeGroupRef[tempIndex]);
				if (m_VolumeGroupInfo[tempIndex] != null)
				{
					m_VolumeGroupInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_VolumeGroupInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad VolumeGroupRef "
												+ Trace.bytesToString(m_VolumeGroupRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null VolumeGroupRef ");
			}
		}
		m_VolumeGroupInfo = new VolumeGroupInfo[tempVector.size()];
		tempVector.copyInto(m_VolumeGroupInfo);
		tempVector.removeAllElements();

		m_FreeExtentInfo = new FreeExtentInfo[m_FreeExtentRef.length];
		for (int tempIndex = 0; tempIndex < m_FreeExtentInfo.length; tempIndex++)
		{
			if (!m_FreeExtentRef[tempIndex].isNull())
			{
				m_FreeExtentInfo[tempIndex] = (FreeExtentInfo) m_ObjectGraph.resolveReference(m_FreeExtentRef[tempIndex]);
				if (m_FreeExtentInfo[tempIndex] != null)
				{
					m_FreeExtentInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_FreeExtentInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad freeExtentRef "
												+ Trace.bytesToString(m_FreeExtentRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null FreeExtentRef ");
			}
		}
		m_FreeExtentInfo = new FreeExtentInfo[tempVector.size()];
		tempVector.copyInto(m_FreeExtentInfo);
		tempVector.removeAllElements();

		m_TrayInfo = new TrayInfo[m_TrayRef.length];
		for (int tempIndex = 0; tempIndex < m_TrayInfo.length; tempIndex++)
		{
			if (!m_TrayRef[tempIndex].isNull())
			{
				m_TrayInfo[tempIndex] = (TrayInfo) m_ObjectGraph.resolveReference(m_TrayRef[tempIndex]);
				if (m_TrayInfo[tempIndex] != null)
				{
					m_TrayInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_TrayInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad trayRef "
												+ Trace.bytesToString(m_TrayRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null TrayRef ");
			}
		}
		m_TrayInfo = new TrayInfo[tempVector.size()];
		tempVector.copyInto(m_TrayInfo);
		tempVector.removeAllElements();

		m_ClusterInfo = new ClusterInfo[m_ClusterRef.length];
		for (int tempIndex = 0; tempIndex < m_ClusterRef.length; tempIndex++)
		{
			if (!m_ClusterRef[tempIndex].isNull())
			{
				// From here on, references are resolved through the graph parameter while each
				// object swizzles against m_ObjectGraph; the constructor passes m_ObjectGraph, so
				// both are the same graph in that call.
				m_ClusterInfo[tempIndex] = (ClusterInfo) graph.resolveReference(m_ClusterRef[tempIndex]);
				if (m_ClusterInfo[tempIndex] != null)
				{
					m_ClusterInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_ClusterInfo[tempIndex]);

				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad clusterRef "
												+ Trace.bytesToString(m_ClusterRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null clusterRef ");
			}
		}
		m_ClusterInfo = new ClusterInfo[tempVector.size()];
		tempVector.copyInto(m_ClusterInfo);
		tempVector.removeAllElements();

		m_HostInfo = new HostInfo[m_HostRef.length];
		for (int tempIndex = 0; tempIndex < m_HostRef.length; tempIndex++)
		{
			if (!m_HostRef[tempIndex].isNull())
			{
				m_HostInfo[tempIndex] = (HostInfo) graph.resolveReference(m_HostRef[tempIndex]);
				if (m_HostInfo[tempIndex] != null)
				{
					m_HostInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_HostInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad hostRef "
												+ Trace.bytesToString(m_HostRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null hostRef ");
			}
		}
		m_HostInfo = new HostInfo[tempVector.size()];
		tempVector.copyInto(m_HostInfo);
		tempVector.removeAllElements();

		m_HostPortInfo = new HostPortInfo[m_HostPortRef.length];
		for (int tempIndex = 0; tempIndex < m_HostPortRef.length; tempIndex++)
		{
			if (!m_HostPortRef[tempIndex].isNull())
			{
				m_HostPortInfo[tempIndex] = (HostPortInfo) graph.resolveReference(m_HostPortRef[tempIndex]);
				if (m_HostPortInfo[tempIndex] != null)
				{
					m_HostPortInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_HostPortInfo[tempIndex]);

				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad hostPortRef "
												+ Trace.bytesToString(m_HostPortRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null hostPortRef ");
			}
		}
		m_HostPortInfo = new HostPortInfo[tempVector.size()];
		tempVector.copyInto(m_HostPortInfo);
		tempVector.removeAllElements();

		m_LunMappingInfo = new LunMappingInfo[m_LunMappingRef.length];
		for (int tempIndex = 0; tempIndex < m_LunMappingRef.length; tempIndex++)
		{
			if (!m_LunMappingRef[tempIndex].isNull())
			{
				m_LunMappingInfo[tempIndex] = (LunMappingInfo) graph.resolveReference(m_LunMappingRef[tempIndex]);
				if (m_LunMappingInfo[tempIndex] != null)
				{
					m_LunMappingInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_LunMappingInfo[tempIndex]);

				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad lunMappingRef "
												+ Trace.bytesToString(m_LunMappingRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0,
							  "**** StorageArrayInfo: Object graph contains a null lunMappingRef "
							  );
			}
		}

									// SORT LUN MAPPING VECTOR
		int j = 0;

		// Insertion sort of the resolved mappings by LUN into sortedvector. Each step inserts
		// before the first entry with a larger LUN, or appends when j reaches i, since
		// sortedvector holds exactly i entries at that point. The strict less-than keeps equal
		// LUNs in resolution order. Example: LUNs 5,2,7 give [5], then [2,5], then [2,5,7].
		for (int i = 0; i < tempVector.size(); i++)
		{
			for (j = 0; j < i; j++)
			{
				if ( ((LunMappingInfo)tempVector.elementAt(i)).getLun()
					 < ((LunMappingInfo)sortedvector.elementAt(j)).getLun())
				{
					sortedvector.insertElementAt(tempVector.elementAt(i), j);
					break;
				}
			}
			if (j == i)
			{
				sortedvector.addElement(tempVector.elementAt(i));
			}
		}

		// The field is rebuilt from sortedvector; tempVector is cleared for the snapshot pass, and
		// sortedvector is not used again.
		m_LunMappingInfo = new LunMappingInfo[sortedvector.size()];
		sortedvector.copyInto(m_LunMappingInfo);
		tempVector.removeAllElements();

		m_SnapshotVolumeInfo = new SnapshotVolumeInfo[m_SnapshotRef.length];
		for (int tempIndex = 0; tempIndex < m_SnapshotRef.length; tempIndex++)
		{
			if (!m_SnapshotRef[tempIndex].isNull())
			{
				m_SnapshotVolumeInfo[tempIndex] = (SnapshotVolumeInfo) graph.resolveReference(m_SnapshotRef[tempIndex]);
				if (m_SnapshotVolumeInfo[tempIndex] != null)
				{
					m_SnapshotVolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_SnapshotVolumeInfo[tempIndex]);
					// Only a base that is a VolumeInfo is told about the snapshot through
					// addAssociatedSnapshot; other base types get no back-link.
					if (m_SnapshotVolumeInfo[tempIndex].getBaseVolumeInfo() instanceof VolumeInfo)
					{
						((VolumeInfo)
						 m_SnapshotVolumeInfo[tempIndex].getBaseVolumeInfo()).addAssociatedSnapshot(m_SnapshotVolumeInfo[tempIndex]);
					}
					
					m_SnapshotVolumeInfo[tempIndex].translateUserAssignedLabel();

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object "
											 + "graph contains bad snapshotVolumeRef "
												+ Trace.bytesToString(m_SnapshotRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0,
							  "**** StorageArrayInfo: Object graph contains a null snapshotVolumeRef "
							  );
			}
		}
		m_SnapshotVolumeInfo = new SnapshotVolumeInfo[tempVector.size()];
		tempVector.copyInto(m_SnapshotVolumeInfo);
		tempVector.removeAllElements();

		m_GhostVolumeInfo = new GhostVolumeInfo[m_GhostVolumeRef.length];
		for (int tempIndex = 0; tempIndex < m_GhostVolumeRef.length; tempIndex++)
		{
			if (!m_GhostVolumeRef[tempIndex].isNull())
			{
				m_GhostVolumeInfo[tempIndex] = (GhostVolumeInfo) graph.resolveReference(m_GhostVolumeRef[tempIndex]);
				if (m_GhostVolumeInfo[tempIndex] != null)
				{
					m_GhostVolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_GhostVolumeInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad ghostVolumeRef "
												+ Trace.bytesToString(m_GhostVolumeRef[tempIndex].getRawRef()) )
												);
				}

			} else
			{
				Trace.println(0,
							  "**** StorageArrayInfo: Object graph contains a null ghostVolumeRef "
							  );
			}
		}
		m_GhostVolumeInfo = new GhostVolumeInfo[tempVector.size()];
		tempVector.copyInto(m_GhostVolumeInfo);
		tempVector.removeAllElements();

		m_MetadataVolumeInfo = new MetadataVolumeInfo[m_MetadataVolumeRef.length];
		for (int tempIndex = 0; tempIndex < m_MetadataVolumeRef.length; tempIndex++)
		{
			if (!m_MetadataVolumeRef[tempIndex].isNull())
			{
				m_MetadataVolumeInfo[tempIndex] = (MetadataVolumeInfo) graph.resolveReference(m_MetadataVolumeRef[tempIndex]);
				if (m_MetadataVolumeInfo[tempIndex] != null)
				{
					m_MetadataVolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_MetadataVolumeInfo[tempIndex]);

				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad metadata VolumeRef "
												+ Trace.bytesToString(m_MetadataVolumeRef[tempIndex].getRawRef() ))
												);
				}

			} else
			{
				Trace.println(0,
							  "**** StorageArrayInfo: Object graph contains a null MetadataVolumeRef "
							  );
			}
		}
		// Rebuilt in bundle order; the flag reset at the end of this method makes the next
		// getMetadataVolumeInfos call sort it again.
		m_MetadataVolumeInfo = new MetadataVolumeInfo[tempVector.size()];
		tempVector.copyInto(m_MetadataVolumeInfo);
		tempVector.removeAllElements();

		m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[m_MirrorProxyVolumeRef.length];
		for (int tempIndex = 0; tempIndex < m_MirrorProxyVolumeRef.length; tempIndex++)
		{
			if (!m_MirrorProxyVolumeRef[tempIndex].isNull())
			{
				m_MirrorProxyVolumeInfo[tempIndex] = (MirrorProxyVolumeInfo) graph.resolveReference(m_MirrorProxyVolumeRef[tempIndex]);
				if (m_MirrorProxyVolumeInfo[tempIndex] != null)
				{
					m_MirrorProxyVolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_MirrorProxyVolumeInfo[tempIndex]);

				} else
				{
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad mirror proxy VolumeRef "
												+ Trace.bytesToString(m_MirrorProxyVolumeRef[tempIndex].getRawRef() ))
												);
				}

			} else {
				Trace.println(0,
							  "**** StorageArrayInfo: Object graph contains a null MirrorProxyVolumeRef "
							  );
			}
		}
		m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[tempVector.size()];
		tempVector.copyInto(m_MirrorProxyVolumeInfo);
		tempVector.removeAllElements();

		m_RemoteVolumeInfo = new RemoteVolumeInfo[m_RemoteVolumeRef.length];
		for (int tempIndex = 0; tempIndex < m_RemoteVolumeRef.length; tempIndex++)
		{
			if (!m_RemoteVolumeRef[tempIndex].isNull())
			{
				m_RemoteVolumeInfo[tempIndex] = (RemoteVolumeInfo) graph.resolveReference(m_RemoteVolumeRef[tempIndex]);
				if (m_RemoteVolumeInfo[tempIndex] != null)
				{
					m_RemoteVolumeInfo[tempIndex].swizzleReferences(m_ObjectGraph);
					tempVector.addElement(m_RemoteVolumeInfo[tempIndex]);

				} else {
					Trace.println(0,
								  new String("**** StorageArrayInfo: Object graph "
											 + "contains bad remote VolumeRef "
												+ Trace.bytesToString(m_RemoteVolumeRef[tempIndex].getRawRef()) )
												);
				}

			} else {
				Trace.println(0, "**** StorageArrayInfo: Object graph contains a null RemoteVolumeRef ");
			}
		}
		m_RemoteVolumeInfo = new RemoteVolumeInfo [tempVector.size()];
		tempVector.copyInto(m_RemoteVolumeInfo);
		tempVector.removeAllElements();

									// So we can re-sort metadata volumes later
		m_MetadataVolumesSorted = false;
	}

	public String toString()
	{
		// Returns a fixed name that carries no array label or state.
		return "StorageArrayInfo";
	}
}
