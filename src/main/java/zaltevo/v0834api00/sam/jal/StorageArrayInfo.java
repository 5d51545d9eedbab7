package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.symbol.AccessVolume;
import zaltevo.v0834api00.symbol.AccessVolumeRef;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.ClusterRef;
import zaltevo.v0834api00.symbol.Component;
import zaltevo.v0834api00.symbol.ComponentRef;
import zaltevo.v0834api00.symbol.Controller;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.DVEVolumeInfo;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.FreeExtent;
import zaltevo.v0834api00.symbol.FreeExtentRef;
import zaltevo.v0834api00.symbol.GhostVolRef;
import zaltevo.v0834api00.symbol.GhostVolume;
import zaltevo.v0834api00.symbol.HLVolumeBundle;
import zaltevo.v0834api00.symbol.Host;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.HostPortRef;
import zaltevo.v0834api00.symbol.HostRef;
import zaltevo.v0834api00.symbol.LUNMapping;
import zaltevo.v0834api00.symbol.LUNMappingRef;
import zaltevo.v0834api00.symbol.LegacyVolRef;
import zaltevo.v0834api00.symbol.MetadataVolRef;
import zaltevo.v0834api00.symbol.MetadataVolume;
import zaltevo.v0834api00.symbol.MinihubInfo;
import zaltevo.v0834api00.symbol.MirrorProxyRef;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.ObjectBundle;
import zaltevo.v0834api00.symbol.PremiumFeature;
import zaltevo.v0834api00.symbol.RemoteVolRef;
import zaltevo.v0834api00.symbol.RemoteVolume;
import zaltevo.v0834api00.symbol.SnapshotRef;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.StorageArray;
import zaltevo.v0834api00.symbol.StoragePoolBundle;
import zaltevo.v0834api00.symbol.Tray;
import zaltevo.v0834api00.symbol.TrayRef;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeGroup;
import zaltevo.v0834api00.symbol.VolumeGroupRef;
import zaltevo.v0834api00.symbol.VolumeRef;

import java.util.Vector;

/**
 * Root management object for a storage array. Builds an object graph from an ObjectBundle
 * and provides lookups of the management objects it contains.
 */
public class StorageArrayInfo extends StorageArray
        implements ManagementObjectVersion {
    private ObjectGraph m_ObjectGraph;
    private ManagementObjectReference m_Ref;
    private boolean m_ContainsFreeSpace;
    private boolean m_ContainsFreeDrives;
    private ManagementObjectReference[] m_ComponentRef;
    private ComponentInfo[] m_ComponentInfo;
    private MinihubInfo[] m_DriveSideMinihubInfo;
    private MinihubInfo[] m_HostSideMinihubInfo;
    private ManagementObjectReference[] m_ControllerRef;
    private ControllerInfo[] m_ControllerInfo;
    private ManagementObjectReference[] m_DriveRef;
    private DriveInfo[] m_DriveInfo;
    // A list of base Volume references
    private ManagementObjectReference[] m_VolumeRef;
    // A list of VolumeInfos extracted from m_VolumeRef
    private VolumeInfo[] m_VolumeInfo;
    private ManagementObjectReference m_AccessVolumeRef;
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
    // A list of snapshot references
    private ManagementObjectReference[] m_SnapshotRef;
    // A list of SnapshotVolumeInfos extracted from m_SnapshotRef
    private SnapshotVolumeInfo[] m_SnapshotVolumeInfo;
    // A list of ghost volume references
    private ManagementObjectReference[] m_GhostVolumeRef;
    // A list of GhostVolumeInfos extracted from m_GhostVolumeRef
    private GhostVolumeInfo[] m_GhostVolumeInfo;
    // A list of metadata volume references
    private ManagementObjectReference[] m_MetadataVolumeRef;
    // A list of metadata volume info objects extracted from m_MetadataVolumeRef
    private MetadataVolumeInfo[] m_MetadataVolumeInfo;
    // Used to indicate whether or not the metadata volumes have been sorted
    private boolean m_MetadataVolumesSorted;
    // A list of mirror proxy volume references
    private ManagementObjectReference[] m_MirrorProxyVolumeRef;
    // A list of MirrorProxyVolumeInfos extracted from m_MirrorProxyVolumeRef
    private MirrorProxyVolumeInfo[] m_MirrorProxyVolumeInfo;
    // A list of remote volume references
    private ManagementObjectReference[] m_RemoteVolumeRef;
    // A list of RemoteVolumeInfos extracted from m_RemoteVolumeRef
    private RemoteVolumeInfo[] m_RemoteVolumeInfo;

    /**
     * Constructor.
     * <p>
     * Builds the object graph from the given ObjectBundle and resolves all references
     * between the contained management objects.
     *
     * @param ob    the object bundle to decompose
     */
    public StorageArrayInfo(ObjectBundle ob) {
        super(ob.getSa());
        this.m_ContainsFreeSpace = false;
        this.m_ContainsFreeDrives = false;
        this.m_ObjectGraph = new ObjectGraph();
        this.m_Ref = new ManagementObjectReference();
        buildObjectGraph(ob);
        swizzleReferences(m_ObjectGraph);
        Trace.println(1, "StorageArrayInfo " +
                "Number of objects in graph = "+m_ObjectGraph.size());
    }

    /**
     * Returns a true if any premium features are enabled or false if no
     * premium features are enabled.
     *
     * @return  true if any premium features are enabled or false if no
     *          premium features are enabled
     */
    public boolean areAnyPremiumFeaturesEnabled(){
        PremiumFeature[] premiumFeatures = getPremiumFeatures();
        for (int i=0; i<premiumFeatures.length; i++){
            if (premiumFeatures[i].getIsEnabled() == true){
                return true;
            }
        }
        return false;
    }

    /**
     * A convenience method used to assemble an ObjectGraph.
     * The ObjectGraph is built by decomposing the information in the ObjectBundle.
     * The information is placed in targeted ManagementObject objects and then added to the ObjectGraph.
     * <p>
     * @param ob the ObjectBundle to decompose.
     */
    private void buildObjectGraph(ObjectBundle ob) {
        TrayInfo ti;
        DriveInfo di;
        ComponentInfo mi;
        ControllerInfo ci;
        VolumeInfo vi;
        AccessVolumeInfo avi;
        VolumeGroupInfo vgi;
        FreeExtentInfo fei;
        ClusterInfo clusteri;
        HostInfo hi;
        HostPortInfo hpi;
        LunMappingInfo lunMapi;
        SnapshotVolumeInfo svi;
        GhostVolumeInfo gvi;
        MetadataVolumeInfo mvi;
        MirrorProxyVolumeInfo mpvi;
        RemoteVolumeInfo rvi;

        Volume[] volArray;
        StoragePoolBundle spb;
        HLVolumeBundle hlvb;

        DVEVolumeInfo[] dveArray = ob.getDveVol();

        Tray[] trayArray = ob.getTray();
        m_TrayRef = new ManagementObjectReference[trayArray.length];
        for (int i = 0; i < trayArray.length; i++) {
            ti = new TrayInfo(trayArray[i]);
            m_ObjectGraph.updateManagementObject(ti);
            m_TrayRef[i] = ti.getReference();
        }

        Drive[] driveArray = ob.getDrive();
        m_DriveRef = new ManagementObjectReference[driveArray.length];
        for (int i = 0; i < driveArray.length; i++) {
            di = new DriveInfo(driveArray[i]);
            m_ObjectGraph.updateManagementObject(di);
            m_DriveRef[i] = di.getReference();
            if (!m_ContainsFreeSpace && di.getAvailable()) {
                m_ContainsFreeSpace = true;
                m_ContainsFreeDrives = true;
            }
        }

        Component[] componentArray = ob.getComponent();
        m_ComponentRef = new ManagementObjectReference[componentArray.length];
        for (int i = 0; i < componentArray.length; i++) {
            mi = new ComponentInfo(componentArray[i]);
            m_ObjectGraph.updateManagementObject(mi);
            m_ComponentRef[i] = mi.getReference();
        }

        Controller[] controllerArray = ob.getController();
        m_ControllerRef = new ManagementObjectReference[controllerArray.length];
        for (int i = 0; i < controllerArray.length; i++) {
            ci = new ControllerInfo(controllerArray[i]);
            m_ObjectGraph.updateManagementObject(ci);
            m_ControllerRef[i] = ci.getReference();
        }

        volArray = ob.getVolume();
        m_VolumeRef = new ManagementObjectReference[volArray.length];
        for (int i = 0; i < volArray.length; i++) {
            vi = new VolumeInfo(volArray[i]);
            if (dveArray.length != 0)
                vi.setDVEStatus(dveArray);
            m_ObjectGraph.updateManagementObject(vi);
            m_VolumeRef[i] = vi.getReference();
        }

        AccessVolume accessVolume = ob.getSa().getAccessVolume();
        avi = new AccessVolumeInfo(accessVolume);
        m_ObjectGraph.updateManagementObject(avi);
        m_AccessVolumeRef = avi.getReference();

        VolumeGroup[] volumeGroupArray = ob.getVolumeGroup();
        m_VolumeGroupRef = new ManagementObjectReference[volumeGroupArray.length];
        for (int i = 0; i < volumeGroupArray.length; i++) {
            vgi = new VolumeGroupInfo(volumeGroupArray[i]);
            m_ObjectGraph.updateManagementObject(new VolumeGroupInfo(volumeGroupArray[i]));
            m_VolumeGroupRef[i] = vgi.getReference();
        }

        FreeExtent[] freeExtentArray = ob.getFreeExtent();
        m_FreeExtentRef = new ManagementObjectReference[freeExtentArray.length];
        for (int i = 0; i < freeExtentArray.length; i++) {
            fei = new FreeExtentInfo(freeExtentArray[i]);
            m_ObjectGraph.updateManagementObject(fei);
            m_FreeExtentRef[i] = fei.getReference();
        }
        if (freeExtentArray.length > 0)
            m_ContainsFreeSpace = true;

        //Start unpacking storage pool bundle
        spb = ob.getStoragePoolBundle();
        Cluster[] clusterArray = spb.getCluster();
        m_ClusterRef = new ManagementObjectReference[clusterArray.length];
        for (int i = 0; i < clusterArray.length; i++) {
            clusteri = new ClusterInfo(clusterArray[i]);
            m_ObjectGraph.updateManagementObject(clusteri);
            m_ClusterRef[i] = clusteri.getReference();
        }

        Host[] hostArray = spb.getHost();
        m_HostRef = new ManagementObjectReference[hostArray.length];
        for (int i = 0; i < hostArray.length; i++) {
            hi = new HostInfo(hostArray[i]);
            m_ObjectGraph.updateManagementObject(hi);
            m_HostRef[i] = hi.getReference();
        }

        HostPort[] hostPortArray = spb.getHostPort();
        m_HostPortRef = new ManagementObjectReference[hostPortArray.length];
        for (int i = 0; i < hostPortArray.length; i++) {
            hpi = new HostPortInfo(hostPortArray[i]);
            m_ObjectGraph.updateManagementObject(hpi);
            m_HostPortRef[i] = hpi.getReference();
        }

        LUNMapping[] lunMappingArray = spb.getLunMapping();
        m_LunMappingRef = new ManagementObjectReference[lunMappingArray.length];
        for (int i = 0; i < lunMappingArray.length; i++) {
            lunMapi = new LunMappingInfo(lunMappingArray[i]);
            m_ObjectGraph.updateManagementObject(lunMapi);
            m_LunMappingRef[i] = lunMapi.getReference();
        }

        //Start unpacking High level volume Bundle
        hlvb = ob.getHighLevelVolBundle();
        SnapshotVolume[] snapshotVolArray = hlvb.getSnapshotVol();
        m_SnapshotRef = new ManagementObjectReference[snapshotVolArray.length];
        for (int i = 0; i < snapshotVolArray.length; i++) {
            svi = new SnapshotVolumeInfo(snapshotVolArray[i]);
            m_ObjectGraph.updateManagementObject(svi);
            m_SnapshotRef[i] = svi.getReference();
        }

        GhostVolume[] ghostArray = ob.getGhostVolBundle().getGhostVol();
        m_GhostVolumeRef = new ManagementObjectReference[ghostArray.length];
        for (int i = 0; i < ghostArray.length; i++) {
            gvi = new GhostVolumeInfo(ghostArray[i]);
            m_ObjectGraph.updateManagementObject(gvi);
            m_GhostVolumeRef[i] = gvi.getReference();
        }

        MetadataVolume[] mvArray = hlvb.getMetadataVol();
        m_MetadataVolumeRef = new ManagementObjectReference[mvArray.length];
        for (int i = 0; i < mvArray.length; i++) {
            mvi = new MetadataVolumeInfo(mvArray[i]);
            m_ObjectGraph.updateManagementObject(mvi);
            m_MetadataVolumeRef[i] = mvi.getReference();
        }

        MirrorProxyVolume[] mirrorVolArray = hlvb.getMirrorVol();
        m_MirrorProxyVolumeRef = new ManagementObjectReference[mirrorVolArray.length];
        for (int i = 0; i < mirrorVolArray.length; i++) {
            mpvi = new MirrorProxyVolumeInfo(mirrorVolArray[i]);
            m_ObjectGraph.updateManagementObject(mpvi);
            m_MirrorProxyVolumeRef[i] = mpvi.getReference();
        }

        RemoteVolume[] remoteVolArray = hlvb.getRemoteVol();
        m_RemoteVolumeRef = new ManagementObjectReference[remoteVolArray.length];
        for (int i = 0; i < remoteVolArray.length; i++) {
            rvi = new RemoteVolumeInfo(remoteVolArray[i]);
            m_ObjectGraph.updateManagementObject(rvi);
            m_RemoteVolumeRef[i] = rvi.getReference();
        }
    }

    /**
     * Indicates whether the array contains any free drives or not
     *
     * @return  true, if the array contains any free drives; false, otherwise
     */
    public boolean containsFreeDrives(){
        return m_ContainsFreeDrives;
    }

    /**
     * Indicates whether the array contains any unassigned drive extents or not.
     *
     * @return  true, if the array contains one or more unassigned drive extents; false, otherwise
     */
    public boolean containsFreeSpace(){
        return m_ContainsFreeSpace;
    }

    /**
     * Returns information about the access volume
     *
     * @return the AccessVolumeInfo object
     */
    public AccessVolumeInfo getAccessVolumeInfo(){
        return m_AccessVolumeInfo;
    }

    public AccessVolumeInfo getAccessVolumeInfoFor(AccessVolumeRef accessVolumeRef){
        AccessVolumeInfo accessVolumeInfo = null;
        AccessVolumeInfo avi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(accessVolumeRef.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof AccessVolumeInfo)) {
            avi = (AccessVolumeInfo)mov;
            accessVolumeInfo = avi;
        }
        return accessVolumeInfo;
    }

    /**
     * Returns the application version string.
     *
     * @return  application version string
     */
    public String getAppVersionString() {
        return (Convert.toVersionString(super.getSaInfo().getAppVersion()));
     }

    /**
     * Returns the boot version string.
     *
     * @return  boot version string
     */
    public String getBootVersionString() {
        return (Convert.toVersionString(super.getSaInfo().getBootVersion()));
     }

    /**
     * Returns the ClusterInfo object referred to by the ClusterRef.
     *
     * @param ref   The ClusterRef to be used to retrieve the corresponding ClusterInfo object
     * @return the ClusterInfo object
     */
    public ClusterInfo getClusterInfoFor(ClusterRef ref) {
        ClusterInfo clusteri = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof ClusterInfo)) {
            clusteri = (ClusterInfo)mov;
        }

        return clusteri;
    }

    /**
     * Returns the ClusterInfo object that has the specified cluster label.
     *
     * @param clusterName   Name of the cluster
     * @return the ClusterInfo object
     */
    public ClusterInfo getClusterInfoFor(String clusterName) {
        ClusterInfo[] clusteri = null;

        if(clusterName == null)
            return null;

        clusteri = getClusterInfos();
        for (int i=0; i<clusteri.length; i++) {
            if(clusterName.equals( clusteri[i].getClusterLabel()))
                return clusteri[i];
        }
        return null;
    }

    /**
     * Returns an array of ClusterInfo objects from the ObjectGraph. The ClusterInfo
     * objects represent the management information that can be collected from the
     * Cluster object.
     * @return  an array of ClusterInfo objects
     */
    public ClusterInfo[] getClusterInfos() {
        return m_ClusterInfo;
    }

    /**
     * Returns the ComponentInfo object referred to by the ComponentRef.
     * @param ref   The ComponentRef to be used to retrieve the corresponding
     *              ComponentInfo object
     * @return the ComponentInfo object
     */
    public ComponentInfo getComponentInfoFor(ComponentRef ref) {
        ComponentInfo mi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof ComponentInfo)) {
            mi = (ComponentInfo)mov;
        }

        return mi;
    }

    /**
     * Returns an array of ComponentInfo objects from the ObjectGraph. The ComponentInfo
     * objects represent the management information that can be collected from the
     * Component object.
     *
     * @return  an array of ComponentInfo objects
     */
    public ComponentInfo[] getComponentInfos() {
        return m_ComponentInfo;
    }

    /**
     * Returns the ControllerInfo object referred to by the ControllerRef.
     *
     * @param ref   The ControllerRef to be used to retrieve the corresponding
     *              ControllerInfo object
     * @return the ControllerInfo object
     */
    public ControllerInfo getControllerInfoFor(ControllerRef ref) {
        ControllerInfo ci = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof ControllerInfo)) {
            ci = (ControllerInfo)mov;
        }

        return ci;
    }

    /**
     * Returns an array of ControllerInfo objects from the ObjectGraph. The ControllerInfo
     * objects represent the management information that can be collected from the
     * Controller object.
     *
     * @return  an array of ControllerInfo objects
     */
    public ControllerInfo[] getControllerInfos() {
        return m_ControllerInfo;
    }

    /**
     * Finds the DriveInfo object for the drive at the given tray and slot.
     *
     * @param tray the tray ID of interest.
     * @param slot the slot number (on the tray) of interest.
     *
     * @return the DriveInfo object for the drive at the given tray and slot or null if the
     * drive was not found at the given tray and slot.
     */
    public DriveInfo getDriveInfoAtTraySlot(int tray, int slot) {
        DriveInfo driveo;
        DriveInfo retVal = null;
        LocationInfo loco = null;
        TrayInfo trayo = null;

        for (int i = 0; i < m_DriveInfo.length; i++) {
            driveo = m_DriveInfo[i];
            loco = driveo.getLocationInfo();
            if (loco.getSlot() == slot) {
                trayo = loco.getTrayInfo();
                if (trayo.getTrayId() == tray) {
                    retVal = driveo;
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Returns the DriveInfo object referred to by the DriveRef.
     *
     * @param ref   The DriveRef to be used to retrieve the corresponding
     *              DriveInfo object
     * @return the DriveInfo object
     */
    public DriveInfo getDriveInfoFor(DriveRef ref) {
        DriveInfo mi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof DriveInfo)) {
            mi = (DriveInfo)mov;
        }
        return mi;
    }

    /**
     * Returns an array of DriveInfo objects from the ObjectGraph. The DriveInfo
     * objects represent the management information that can be collected from the
     * Drive object.
     *
     * @return  an array of DriveInfo objects
     */
    public DriveInfo[] getDriveInfos() {
        return m_DriveInfo;
    }

    /**
     * Finds the DriveInfo objects that belong to the volume group defined by the given
     * VolumeGroupRef.
     *
     * @param volumeGroupRef the volume group whose DriveInfo objects are to be returned.
     *
     * @return the DriveInfo objects belonging to the volume group defined by the given VolumeGroupRef
     * or a zero-length array if no DriveInfo objects were found.
     */
    public DriveInfo[] getDriveInfosInVolGroup(VolumeGroupRef volumeGroupRef) {
        Vector tempSet = new Vector(m_DriveInfo.length);
        DriveInfo di;
        VolumeGroupInfo volumeGroupInfo = null;
        ManagementObjectReference volumeGroupInfoRef = null;
        DriveInfo[] drives;

        for (int i = 0; i < m_DriveInfo.length; i++) {
            di = m_DriveInfo[i];
            volumeGroupInfo = di.getVolumeGroupInfo();
            if (volumeGroupInfo == null) continue;
            volumeGroupInfoRef = volumeGroupInfo.getReference();
            if (volumeGroupInfoRef.equals(volumeGroupRef)){
                tempSet.addElement(m_DriveInfo[i]);
            }
        }

        drives = new DriveInfo[tempSet.size()];
        tempSet.copyInto(drives);
        return drives;
    }

    /**
     * Returns an array of Drive Side MinihubInfo objects from the ObjectGraph. The
     * MinihubInfo objects represent the management information that can be
     * collected from the Drive Side Minihub objects.
     *
     * @return  an array of Drive Side MinihubInfo objects
     */
    public MinihubInfo[] getDriveSideMinihubInfos() {
        return m_DriveSideMinihubInfo;
    }

    /**
     * Returns the FreeExtentInfo object referred to by the FreeExtentRef.
     *
     * @param ref   The FreeExtentRef to be used to retrieve the corresponding
     *              FreeExtentInfo object
     * @return the FreeExtentInfo object
     */
    public FreeExtentInfo getFreeExtentInfoFor(FreeExtentRef ref) {
        FreeExtentInfo fei = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof FreeExtentInfo)) {
            fei = (FreeExtentInfo)mov;
        }
        return fei;
    }

    /**
     * Returns an array of FreeExtentInfo objects from the ObjectGraph. The
     * FreeExtentInfo objects represent the management information that can be
     * collected from the FreeExtent objects.
     *
     * @return  an array of FreeExtentInfo objects
     */
    public FreeExtentInfo[] getFreeExtentInfos() {
        return m_FreeExtentInfo;
    }

    /**
     * Finds the FreeExtentInfo objects that belong to the volume group defined by the given
     * VolumeGroupRef.
     *
     * @param volumeGroupRef the volume group whose FreeExtentInfo objects are to be returned.
     *
     * @return the FreeExtentInfo objects belonging to the volume group defined by the given VolumeGroupRef
     * or a zero-length array if no FreeExtentInfo objects were found.
     */
    public FreeExtentInfo[] getFreeExtentInfosInVolGroup(VolumeGroupRef volumeGroupRef) {
        Vector tempSet = new Vector(m_FreeExtentInfo.length);
        FreeExtentInfo fei;
        VolumeGroupInfo volumeGroupInfo = null;
        ManagementObjectReference volumeGroupInfoRef = null;
        FreeExtentInfo[] freeExtents;

        for (int i = 0; i < m_FreeExtentInfo.length; i++) {
            fei = m_FreeExtentInfo[i];
            volumeGroupInfo = fei.getVolumeGroupInfo();
            if (volumeGroupInfo == null) continue;
            volumeGroupInfoRef = volumeGroupInfo.getReference();
            if (volumeGroupInfoRef.equals(volumeGroupRef)){
                tempSet.addElement(m_FreeExtentInfo[i]);
            }
        }

        freeExtents = new FreeExtentInfo[tempSet.size()];
        tempSet.copyInto(freeExtents);
        return freeExtents;
    }

    /**
     * Returns the firmware version string.
     *
     * @return  firmware version string
     */
    public String getFwVersionString() {
        return (Convert.toVersionString(super.getSaInfo().getFwVersion()));
     }

    /**
     * Returns the GhostVolumeInfo object referred to by the GhostVolRef.
     *
     * @param ref   the GhostVolRef to be used to retrieve the corresponding GhostVolumeInfo object
     * @return the GhostVolumeInfo object
     */
    public GhostVolumeInfo getGhostVolumeInfoFor(GhostVolRef ref) {
        GhostVolumeInfo gvi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof GhostVolumeInfo)) {
            gvi = (GhostVolumeInfo)mov;
        }
        return gvi;
    }

    /**
     * Returns an array of GhostVolumeInfo objects from the ObjectGraph.
     *
     * @return  an array of GhostVolumeInfo objects
     */
    public GhostVolumeInfo[] getGhostVolumeInfos() {
        return m_GhostVolumeInfo;
    }

    /**
     * Returns the HostInfo object referred to by the HostRef.
     *
     * @param ref   The HostRef to be used to retrieve the corresponding HostInfo object
     * @return the HostInfo object
     */
    public HostInfo getHostInfoFor(HostRef ref) {
        HostInfo hi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof HostInfo)) {
            hi = (HostInfo)mov;
        }
        return hi;
    }

    /**
     * Searches the Host table for a Host label that matches hostName.
     *
     * @param hostName  the host name to match
     * @return HostInfo for the matching hostName, otherwise null if no hostName match was found
     */
    public HostInfo getHostInfoFor(String hostName){

        Trace.println(0, "getHostInfo(hostName=" + hostName +")");

        if(hostName == null)
            return null;

        HostInfo hostInfos[] = getHostInfos();
        for (int i=0; i<hostInfos.length; i++){
            if(hostName.equals(hostInfos[i].getHostLabel())) {
                Trace.println(0, "Found matching HostInfo for hostName="
                    + hostName);
                return hostInfos[i];
            }

        }

        Trace.println(15, "HostInfo not found for host" +hostName);
        return null;
    }

    /**
     * Returns an array of HostInfo objects from the ObjectGraph. The HostInfo
     * objects represent the management information that can be collected from the
     * Host object.
     *
     * @return  an array of HostInfo objects
     */
    public HostInfo[] getHostInfos() {
        return m_HostInfo;
    }

    /**
     * Returns the HostPortInfo object referred to by the HostPortRef.
     *
     * @param ref   The HostPortRef to be used to retrieve the corresponding HostPortInfo object
     * @return the HostPortInfo object
     */
    public HostPortInfo getHostPortInfoFor(HostPortRef ref) {
        HostPortInfo hpi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof HostPortInfo)) {
            hpi = (HostPortInfo)mov;
        }
        return hpi;
    }

    /**
     * Searches the Host Port table for a label that matches hostPortLabel.
     *
     * @param hostPortLabel  the label to match
     * @return the HostPortInfo for the matching hostPortLabel, otherwise null if no hostPortLabel match was found
     */
    public HostPortInfo getHostPortInfoFor(String hostPortLabel) {
        Trace.println(15,
           "HostPortInfo.getHostPortInfoFor(label="+hostPortLabel+")");

        HostPortInfo hostPortInfos[] = getHostPortInfos();
        for (int i=0; i<hostPortInfos.length; i++){
            if(hostPortLabel.equals(hostPortInfos[i].getHostPortLabel())) {
                Trace.println(0, "Found matching HostPortInfo for "
                    + "hostPortLabel=" + hostPortLabel);
                return hostPortInfos[i];
            }
        }

        Trace.println(15, "HostPort not found for " +hostPortLabel);
        return null;
    }

    /**
     * Returns an array of HostPortInfo objects from the ObjectGraph. The HostPortInfo
     * objects represent the management information that can be collected from the
     * HostPort object.
     *
     * @return  an array of HostPortInfo objects
     */
    public HostPortInfo[] getHostPortInfos() {
        return m_HostPortInfo;
    }

    /**
     * Returns an array of Host Side MinihubInfo objects from the ObjectGraph. The
     * MinihubInfo objects represent the management information that can be
     * collected from the Host Side Minihub objects.
     *
     * @return  an array of Host Side MinihubInfo objects
     */
    public MinihubInfo[] getHostSideMinihubInfos() {
        return m_HostSideMinihubInfo;
    }

    /**
     * Searches the host port types for a label that matches hostType and returns
     * its associated number. Each stored label is translated with the
     * HostTypeLabelTranslator before it is compared with hostType.
     *
     * @param hostType  the translated host type label to match
     * @return host type number associated with the hostType, -1 if hostType match was not found.
     */
    public int getHostTypeNumber(String hostType) {
        String hostTypeString = null;
        int hostTypeNumber = -1;

        Trace.println(0, "StorageArrayInfo.getHostTypeNumber"
           + "(hostType=" + hostType +")");

        UserAssignedLabel[] setArray = getHostPortType();
        for(int i = 0; i < setArray.length; i++){
            hostTypeString = HostTypeLabelTranslator.getTranslatedLabel(setArray[i].getValue());
            if(hostType.equals(hostTypeString)) {
                Trace.println(0, "Matching HostType label found. Label="
                   + hostTypeString + ", Number=" + i);
                hostTypeNumber = i;
                break;
            }
        }

        if(hostTypeNumber == -1)
            Trace.println(0, "Match not found for HostType=" + hostType);

        return hostTypeNumber;
    }

    /**
     * Returns the LunMappingInfo object referred to by the LunMappingRef.
     *
     * @param ref   The LunMappingRef to be used to retrieve the corresponding
     *              LunMappingInfo object
     * @return the LunMappingInfo object
     */
    public LunMappingInfo getLunMappingInfoFor(LUNMappingRef ref) {
        LunMappingInfo lmi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof LunMappingInfo)) {
            lmi = (LunMappingInfo)mov;
        }
        return lmi;
    }

    /**
     * Returns a set of LunMappingInfo objects.
     *
     * @param ref this should be a ghost volume or a volume whose associated LunMappingInfo objects
     * are to be returned.
     *
     * @return the LunMappingInfo objects mapped to the volume or ghost volume of the
     * LegacyVolRef, or a zero-length array if no match was found.
     */
    public LunMappingInfo[] getLunMappingInfoFor(LegacyVolRef ref) {
        Vector tempSet = new Vector(m_LunMappingInfo.length);
        LunMappingInfo lunInfo;
        LunMappingInfo[] lunInfos = null;

        for (int i = 0; i < m_LunMappingInfo.length; i++) {
            lunInfo = m_LunMappingInfo[i];

            // mapping type 1 maps a volume, mapping type 0 maps a ghost volume
            if((lunInfo.getMappingType() == 1) &&
               (lunInfo.getVolumeInfo().getReference().equals(ref))){
                tempSet.addElement(m_LunMappingInfo[i]);
            }

            else if ((lunInfo.getMappingType() == 0) &&
                (lunInfo.getGhostVolumeInfo().getReference().equals(ref)))
                tempSet.addElement(m_LunMappingInfo[i]);
        }
        lunInfos = new LunMappingInfo[tempSet.size()];
        tempSet.copyInto(lunInfos);
        return lunInfos;
    }

    /**
     * Returns an array of LunMappingInfo objects from the ObjectGraph. The LunMappingInfo
     * objects represent the management information that can be collected from the
     * LunMapping object.
     *
     * @return  an array of LunMappingInfo objects
     */
    public LunMappingInfo[] getLunMappingInfos() {
        return m_LunMappingInfo;
    }

    /**
     * Finds the MetadataVolumeInfo whose associated volume corresponds to the given VolumeInfo.
     *
     * @param vol the VolumeInfo for whom a MetadataVolumeInfo object is to be returned.
     *
     * @return a MetadataVolumeInfo object, or null if no match was found.
     */
    public MetadataVolumeInfo getMetadataVolumeInfoFor(VolumeInfo vol) {
        MetadataVolumeInfo metadataInfo = null;
        ManagementObjectReference volumeInfoRef = null;
        ManagementObjectReference metadataInfoVolumeRef = null;
        ManagementObjectVersion assocVol = null;

        volumeInfoRef = vol.getReference();
        for (int i = 0; i < m_MetadataVolumeInfo.length; i++) {
            assocVol = (ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo();
            metadataInfoVolumeRef = assocVol.getReference();
            if (volumeInfoRef.equals(metadataInfoVolumeRef)) {
                metadataInfo = m_MetadataVolumeInfo[i];
                break;
            }
        }
        return metadataInfo;
    }

    /**
     * Finds the MetadataVolumeInfo with the given LegacyVolRef.
     *
     * @param volRef the LegacyVolRef of the corresponding desired MetadataVolumeInfo object.
     *
     * @return the MetadataVolumeInfo object whose LegacyVolRef matches that of volRef or
     * null if no match was found.
     */
    public MetadataVolumeInfo getMetadataVolumeInfoFor(LegacyVolRef volRef) {
        MetadataVolumeInfo metadataInfo = null;
        ManagementObjectVersion assocVol = null;

        for (int i = 0; i < m_MetadataVolumeInfo.length; i++) {
            assocVol = (ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo();
            if (assocVol.getReference().equals(volRef)) {
                metadataInfo = m_MetadataVolumeInfo[i];
                break;
            }
        }
        return metadataInfo;
    }

    /**
     * Returns the MetadataVolumeInfo object referred to by the MetadataVolumeInfo.MetadataVolRef.
     *
     * @param ref   The MetadataVolumeInfo.MetadataVolRef to be used to retrieve the corresponding
     *              MetadataVolumeInfo object
     * @return the MetadataVolumeInfo object
     */
    public MetadataVolumeInfo getMetadataVolumeInfoFor(MetadataVolRef ref) {
        MetadataVolumeInfo mvi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof MetadataVolumeInfo)) {
            mvi = (MetadataVolumeInfo)mov;
        }
        return mvi;
    }

    /**
     * Returns an array of MetadataVolumeInfo objects from the ObjectGraph. The MetadataVolumeInfo objects
     * represent the management information that can be collected from the Metadata Volume objects.
     * The results are sorted by the MetadataVolumeInfo.PreferredManagerSlot
     *
     * @return  an array of MetadataVolumeInfo objects
     */
    public MetadataVolumeInfo[] getMetadataVolumeInfos() {
        Vector tempInfos = null;
        int i = 0;
        int j = 0;

        if (m_MetadataVolumesSorted == false) {
            tempInfos = new Vector();
            for (i = 0; i < m_MetadataVolumeInfo.length; i++) {
                int preferredVol = m_MetadataVolumeInfo[i].getPreferredManagerSlot();
                for (j = 0; j < tempInfos.size(); j++) {
                    if (preferredVol < (((MetadataVolumeInfo)tempInfos.elementAt(j)).getPreferredManagerSlot())) {
                        tempInfos.insertElementAt(m_MetadataVolumeInfo[i], j);
                        break;
                    }
                }
                if (j == tempInfos.size())
                    tempInfos.addElement(m_MetadataVolumeInfo[i]);
            }
            m_MetadataVolumeInfo = new MetadataVolumeInfo[tempInfos.size()];
            tempInfos.copyInto(m_MetadataVolumeInfo);
            m_MetadataVolumesSorted = true;
        }
        return m_MetadataVolumeInfo;
    }

    /**
     * Finds the MirrorProxyVolumeInfo object referred to by the remote volume.
     *
     * @param remoteVol the remote volume.
     *
     * @return a MirrorProxyVolumeInfo object, or null if no match was found.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(RemoteVolumeInfo remoteVol) {
        ManagementObjectReference remoteVolumeInfoRef = null;
        Object mirrorProxyMirrorRemoteVolumeRef = null;
        MirrorProxyVolumeInfo mirrorProxyVolInfo = null;

        remoteVolumeInfoRef = remoteVol.getReference();
        for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
            mirrorProxyMirrorRemoteVolumeRef = m_MirrorProxyVolumeInfo[i].getRemoteVolRef();
            if (remoteVolumeInfoRef.equals(mirrorProxyMirrorRemoteVolumeRef)) {
                // found it!
                mirrorProxyVolInfo = m_MirrorProxyVolumeInfo[i];
                break;
            }
        }
        return mirrorProxyVolInfo;
    }

    /**
     * Finds the MirrorProxyVolumeInfo object whose base VolumeInfo matches the given VolumeInfo.
     *
     * @param vol the VolumeInfo whose corresponding MirrorProxyVolumeInfo object is to be returned.
     *
     * @return Returns a MirrorProxyVolumeInfo object or null if no match was found.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(VolumeInfo vol) {
        MirrorProxyVolumeInfo mirrorProxyVolInfo = null;
        ManagementObjectReference volumeInfoRef = null;
        ManagementObjectVersion baseVolumeInfo = null;
        ManagementObjectReference baseVolumeRef = null;

        volumeInfoRef = vol.getReference();
        for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
            baseVolumeInfo = (ManagementObjectVersion) m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
            baseVolumeRef = baseVolumeInfo.getReference();
            if (volumeInfoRef.equals(baseVolumeRef)) {
                // found it!
                mirrorProxyVolInfo = m_MirrorProxyVolumeInfo[i];
                break;
            }
        }
        return mirrorProxyVolInfo;
    }

    /**
     * Finds the MirrorProxyVolumeInfo object whose GhostVolumeInfo matches ghostVolRef.
     *
     * @param ghostVolRef the ghost volume ref to match.
     *
     * @return a MirrorProxyVolumeInfo object whose GhostVolumeInfo matches ghostVolRef or null
     * if no match was found.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(GhostVolRef ghostVolRef) {
        MirrorProxyVolumeInfo mirrorProxyVolInfo = null;
        Object baseVolumeInfo = null;
        GhostVolumeInfo gvi = null;

        for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
            baseVolumeInfo = m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
            if (baseVolumeInfo instanceof GhostVolumeInfo) {
                gvi = (GhostVolumeInfo) baseVolumeInfo;
                if (gvi.getReference().equals(ghostVolRef)) {
                    mirrorProxyVolInfo = m_MirrorProxyVolumeInfo[i];
                    break;
                }
            }
        }
        return mirrorProxyVolInfo;
    }

    /**
     * Returns the MirrorProxyVolumeInfo object referred to by the MirrorProxyVolumeInfo.MirrorProxyRef.
     *
     * @param ref   The MirrorProxyVolumeInfo.MirrorProxyRef to be used to retrieve the corresponding
     *              MirrorProxyVolumeInfo object
     * @return the MirrorProxyVolumeInfo object
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(MirrorProxyRef ref) {
        MirrorProxyVolumeInfo mpvi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof MirrorProxyVolumeInfo)) {
            mpvi = (MirrorProxyVolumeInfo)mov;
        }
        return mpvi;
    }

    /**
     * Returns an array of MirrorProxyVolumeInfo objects from the ObjectGraph. The MirrorProxyVolumeInfo objects
     * represent the management information that can be collected from the Mirror Proxy Volume objects.
     *
     * @return an array of MirrorProxyVolumeInfo objects
     */
    public MirrorProxyVolumeInfo[] getMirrorProxyVolumeInfos() {
        return m_MirrorProxyVolumeInfo;
    }

    /**
     * Returns the NVSRAM version string of the storage array.
     *
     * @return NVSRAM version string
     */
    public String getNvsramVersionString() {
        String version = "";
        version = super.getSaInfo().getNvsramVersion();
        return version;
    }

    /**
     * Returns the reference to this StorageArrayInfo object.
     *
     * @return the reference to this StorageArrayInfo object.
     */
    public ManagementObjectReference getReference() { return m_Ref; }

    /**
     * Returns information about a remote volume.
     *
     * @param ref   The remote volume reference for which we retrieve information
     * @return the RemoteVolumeInfo object
     */
    public RemoteVolumeInfo getRemoteVolumeInfoFor(RemoteVolRef ref) {
        RemoteVolumeInfo remoteVolInfo = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof RemoteVolumeInfo)) {
            remoteVolInfo = (RemoteVolumeInfo)mov;
        }
        return remoteVolInfo;
    }

    /**
     * Returns an array of RemoteVolumeInfo objects from the ObjectGraph. The RemoteVolumeInfo objects
     * represent the management information that can be collected from the Remote Volume objects.
     *
     * @return an array of RemoteVolumeInfo objects
     */
    public RemoteVolumeInfo[] getRemoteVolumeInfos() {
        return m_RemoteVolumeInfo;
    }

    /**
     * Finds the SnapshotVolumeInfo whose repository volume matches the given volume reference.
     *
     * @param volRef the volume reference for whom we want the matching SnapshotVolumeInfo object to be returned
     *
     * @return the SnapshotVolumeInfo object whose repository volume's reference matches
     * volRef or null if no match was found.
     */
    public SnapshotVolumeInfo getSnapshotVolumeInfoFor(LegacyVolRef volRef) {
        SnapshotVolumeInfo snapshotInfo = null;
        Object repVol = null;

        for (int i = 0; i < m_SnapshotVolumeInfo.length; i++) {
            repVol = m_SnapshotVolumeInfo[i].getRepositoryVolumeInfo();

            if(repVol instanceof VolumeInfo) {
                // Check to see if this VolumeInfo matches the one we are looking for
                if (((VolumeInfo)repVol).getReference().equals(volRef)) {
                    snapshotInfo = m_SnapshotVolumeInfo[i];
                    break;
                }
            }
            if (repVol instanceof GhostVolumeInfo) {
                // Check to see if this GhostVolumeInfo matches the one we are looking for
                if(((GhostVolumeInfo)repVol).getReference().equals(volRef)) {
                    snapshotInfo = m_SnapshotVolumeInfo[i];
                    break;
                }
            }
        }
        return snapshotInfo;
    }

    /**
     * Returns the SnapshotVolumeInfo object referred to by SnapshotVolumeInfo.SnapshotRef.
     *
     * @param ref   The SnapshotVolumeInfo.SnapshotRef to be used to retrieve the corresponding
     *              SnapshotVolumeInfo object
     * @return the SnapshotVolumeInfo object
     */
    public SnapshotVolumeInfo getSnapshotVolumeInfoFor(SnapshotRef ref) {
        SnapshotVolumeInfo svi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof SnapshotVolumeInfo)) {
            svi = (SnapshotVolumeInfo)mov;
        }
        return svi;
    }

    /**
     * Returns an array of SnapshotVolumeInfo objects from the ObjectGraph. The SnapshotVolumeInfo objects
     * represent the management information that can be collected from the Snapshot Volume objects.
     *
     * @return an array of SnapshotVolumeInfo objects
     */
    public SnapshotVolumeInfo[] getSnapshotVolumeInfos() {
        return m_SnapshotVolumeInfo;
    }

    /**
     * Finds the SnapshotVolumeInfo objects whose base volume matches the given volume reference.
     *
     * @param volumeRef the volume reference for whom we want the matching SnapshotVolumeInfo objects to be returned
     *
     * @return an array of SnapshotVolumeInfo objects whose base volume's volume reference matches
     * volumeRef or a zero-length array if no match was found.
     */
    public SnapshotVolumeInfo[] getSnapshotVolumeInfosInVolume(LegacyVolRef volumeRef) {
        Vector tempSet = new Vector(m_SnapshotVolumeInfo.length);
        Object repVol = null;

        for (int i = 0; i < m_SnapshotVolumeInfo.length; i++) {
            repVol = m_SnapshotVolumeInfo[i].getBaseVolumeInfo();

            // Check to see if this VolumeInfo matches the one we are looking for
            if((repVol != null) && (repVol instanceof VolumeInfo) &&
                ((VolumeInfo)repVol).getReference().equals(volumeRef)){
                tempSet.addElement(m_SnapshotVolumeInfo[i]);
            }

            // Check to see if this GhostVolumeInfo matches the one we are looking for
            else if ((repVol != null) && (repVol instanceof GhostVolumeInfo) &&
                        ((GhostVolumeInfo)repVol).getReference().equals(volumeRef))
                        tempSet.addElement(m_SnapshotVolumeInfo[i]);

        }
        SnapshotVolumeInfo[] vols = new SnapshotVolumeInfo[tempSet.size()];
        tempSet.copyInto(vols);
        return vols;
     }

     /**
      * Returns a vector of VolumeGroupInfo objects with their
      * sequence numbers in increasing order.
      *
      * @return a vector of VolumeGroupInfo objects with
      *         their sequence numbers in increasing order
      */
     public Vector getSortedVolumeGroupInfos() {
         Vector tempInfos = new Vector(0);
         VolumeGroupInfo volGroupInfo1 = null;
         VolumeGroupInfo volGroupInfo2 = null;
         int i = 0;
         boolean orderChange = true;

         if (m_VolumeGroupInfo != null) {
             // Create a vector of VolumeGroupInfo objects
             for (i = 0; i < m_VolumeGroupInfo.length; i++) {
                 tempInfos.addElement(m_VolumeGroupInfo[i]);
             }

             // Bubble sort the vector by sequence number
             while (orderChange) {
                 orderChange = false;
                 for (i = 0; i < tempInfos.size()-1; i++) {
                     volGroupInfo1 = (VolumeGroupInfo) tempInfos.elementAt(i);
                     volGroupInfo2 = (VolumeGroupInfo) tempInfos.elementAt(i+1);

                     if (volGroupInfo1.getSequenceNum() > volGroupInfo2.getSequenceNum()) {
                         tempInfos.removeElementAt(i);
                         tempInfos.insertElementAt(volGroupInfo1, i+1);
                         orderChange = true;
                     }
                 }
             }
             return tempInfos;
         }
         else return tempInfos;
     }

     /**
     * Returns a vector of the VolumeInfo objects in the given volume group with their
     * sector offsets in increasing order.
     *
     * @param vgRef the volume group whose VolumeInfo objects are to be returned
     * @return a vector of VolumeInfo objects with
     *         increasing volume offsets
     */
     public Vector getSortedVolumeInfosInVolGroup(VolumeGroupRef vgRef) {
         Vector tempInfos = new Vector(0);
         long volOffset1 = -1;
         long volOffset2 = -1;
         boolean orderChange = true;
         VolumeInfo tempInfo= null;

         // Create a vector of VolumeInfo objects
         VolumeInfo volumeInfos[] = getVolumeInfosInVolGroup(vgRef);

         if (volumeInfos != null) {
             for (int i = 0; i < volumeInfos.length; i++) {
                tempInfos.addElement(volumeInfos[i]);
             }

             // Bubble sort the vector by sector offset
             while (orderChange) {
                 orderChange = false;
                 for (int i = 0; i < tempInfos.size()-1; i++) {
                     volOffset1 = ((VolumeInfo) tempInfos.elementAt(i)).getSectorOffset();
                     volOffset2 = ((VolumeInfo) tempInfos.elementAt(i+1)).getSectorOffset();

                     if (volOffset1 > volOffset2) {
                         tempInfo = (VolumeInfo) tempInfos.elementAt(i);
                         tempInfos.removeElementAt(i);
                         tempInfos.insertElementAt(tempInfo, i+1);
                         orderChange = true;
                     }
                 }
             }
             return tempInfos;
         }
         else return tempInfos;
     }

    /**
     * Returns the TrayInfo object referred to by the TrayRef.
     *
     * @param ref   The TrayRef to be used to retrieve the corresponding
     *              TrayInfo object
     * @return the TrayInfo object
     */
    public TrayInfo getTrayInfoFor(TrayRef ref) {
        TrayInfo ti = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof TrayInfo)) {
            ti = (TrayInfo)mov;
        }
        return ti;
    }

    /**
     * Returns an array of TrayInfo objects from the ObjectGraph. The TrayInfo
     * objects represent the management information that can be collected from the
     * Tray object.
     *
     * @return  an array of TrayInfo objects
     */
    public TrayInfo[] getTrayInfos() {
        return m_TrayInfo;
    }

  /**
   * Returns the storage array label (the user assigned label).
   *
   * @return the storage array label (the user assigned label)
   */
    public String getUserAssignedLabel() {
        return UnicodeTranslator.getString(super.getSaInfo().getStorageArrayLabel().getValue());
    }

    /**
     * Returns the VolumeGroupInfo object referred to by the VolumeGroupRef.
     *
     * @param ref   The VolumeGroupRef to be used to retrieve the corresponding
     *              VolumeGroupInfo object
     * @return the VolumeGroupInfo object
     */
    public VolumeGroupInfo getVolumeGroupInfoFor(VolumeGroupRef ref) {
        VolumeGroupInfo vgi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof VolumeGroupInfo)) {
            vgi = (VolumeGroupInfo)mov;
        }
        return vgi;
    }

    /**
     * Returns an array of VolumeGroupInfo objects from the ObjectGraph. The VolumeGroupInfo
     * objects represent the management information that can be collected from the
     * VolumeGroup object.
     *
     * @return  an array of VolumeGroupInfo objects
     */
    public VolumeGroupInfo[] getVolumeGroupInfos() {
        return m_VolumeGroupInfo;
    }

    public Object getVolumeInfoFor(LegacyVolRef volRef) {
        ManagementObjectReference mor = null;

        // returns whatever object the reference resolves to in the object graph
        mor = new ManagementObjectReference(volRef.getRefToken());
        return m_ObjectGraph.resolveReference(mor);
    }

    /**
     * Returns the VolumeInfo object referred to by the VolumeRef.
     *
     * @param ref   The VolumeRef to be used to retrieve the corresponding
     *              VolumeInfo object
     * @return the VolumeInfo object
     */
    public VolumeInfo getVolumeInfoFor(VolumeRef ref) {
        VolumeInfo vi = null;
        ManagementObjectReference mor = null;
        ManagementObjectVersion mov = null;

        mor = new ManagementObjectReference(ref.getRefToken());
        mov = m_ObjectGraph.resolveReference(mor);
        if (mov != null && (mov instanceof VolumeInfo)) {
            vi = (VolumeInfo)mov;
        }
        return vi;
    }

    /**
     * Returns an array of VolumeInfo objects from the ObjectGraph. The VolumeInfo
     * objects represent the management information that can be collected from the
     * Volume object.
     *
     * @return  an array of VolumeInfo objects
     */
    public VolumeInfo[] getVolumeInfos() {
        return m_VolumeInfo;
    }

    /**
     * Finds the VolumeInfo objects that belong to the volume group defined by the given
     * VolumeGroupRef. Volumes that have metadata volumes are ordered by the
     * preferred manager slot of their metadata volume.
     *
     * @param volumeGroupRef the volume group whose VolumeInfo objects are to be returned.
     *
     * @return the VolumeInfo objects belonging to the volume group defined by the given VolumeGroupRef
     * or a zero-length array if no VolumeInfo objects were found.
     */
    public VolumeInfo[] getVolumeInfosInVolGroup(VolumeGroupRef volumeGroupRef) {
        Vector tempSet = new Vector(m_VolumeInfo.length);
        VolumeInfo vi;
        VolumeInfo tempInfo = null;
        MetadataVolumeInfo volMetadata;
        VolumeGroupInfo volumeGroupInfo = null;
        ManagementObjectReference volumeGroupInfoRef = null;
        VolumeInfo[] vols = null;
        int newVolPref;

        for (int i = 0; i < m_VolumeInfo.length; i++) {
            vi = m_VolumeInfo[i];
            volumeGroupInfo = vi.getVolumeGroupInfo();
            if (volumeGroupInfo == null) continue;
            volumeGroupInfoRef = volumeGroupInfo.getReference();
            if (volumeGroupInfoRef.equals(volumeGroupRef)){
                tempSet.addElement(m_VolumeInfo[i]);
                volMetadata = getMetadataVolumeInfoFor(m_VolumeInfo[i]);
                tempInfo = m_VolumeInfo[i];

                if(volMetadata != null) {
                    newVolPref = volMetadata.getPreferredManagerSlot();
                    for(int j = 0; j < tempSet.size(); j++) {
                        if((getMetadataVolumeInfoFor((VolumeInfo)tempSet.elementAt(j)) != null) && (newVolPref < (getMetadataVolumeInfoFor((VolumeInfo)tempSet.elementAt(j)).getPreferredManagerSlot()))) {
                            tempInfo = ((VolumeInfo) tempSet.elementAt(j));
                            tempSet.setElementAt(vi, j);
                            vi = tempInfo;
                            newVolPref = getMetadataVolumeInfoFor(tempInfo).getPreferredManagerSlot();
                        }
                    }
                    tempSet.setElementAt(vi, tempSet.size()-1);
                }

            }
        }

        vols = new VolumeInfo[tempSet.size()];
        tempSet.copyInto(vols);
        return vols;
    }

    public boolean isAnyPartitionsFeatureEnabled() {
        if (isPremiumFeatureEnabled(8) ||
            isPremiumFeatureEnabled(2) ||
            isPremiumFeatureEnabled(7) ||
            isPremiumFeatureEnabled(11) ||
            isPremiumFeatureEnabled(10) ||
            isPremiumFeatureEnabled(9) ) {
            return true;

        }
        return false;
    }
    /**
     * Indicates whether the given capability is enabled or disabled on the controller or not. If
     * the capability is not supported, the behavior is the same as though the capability is disabled.
     *
     * @param capability    the capability of interest
     *
     * @return  true, if the capability is enabled; false, otherwise
     *
     */
    public boolean isCapabilityEnabled(int capability) {
        boolean capabilityEnabled = false;
        Capability[] capabilities = getCapabilities();
        for(int i = 0; i < capabilities.length; i++){
            if(capabilities[i].getValue() == capability){
                capabilityEnabled = true;
                break;
            }
        }
        return capabilityEnabled;
    }

    /**
     * Indicates whether the given premium feature is enabled or disabled on the controller or not.
     *
     * @param premiumFeature    the premium feature of interest
     *
     * @return  true, if the premium feature is enabled; false, otherwise
     */
    public boolean isPremiumFeatureEnabled(int premiumFeature) {
        PremiumFeature[] premiumFeatures = getPremiumFeatures();
        for (int i=0; i<premiumFeatures.length; i++){
            if (premiumFeatures[i].getCapability().getValue() == premiumFeature){
                return premiumFeatures[i].getIsEnabled();
            }
        }
        return false;
    }

    /**
     * Indicates whether this Management Object is a "root" object in the Object Graph.
     *
     * @return  true, because StorageArrayInfo is always the root object in the object graph
     */
    public boolean isRoot(){
        return true;
    }


    /**
     * A convenience method used to (re)establish managed references to other Management Objects in this Management
     * Object's subtree, so that lower-level Management Objects can always be found within the Management Object's scope.
     * <p>
     * @param root the target object graph containing the set of Management Objects that will compose the StorageArray.
     */
    public void swizzleReferences(ObjectGraph root) {
        Vector tempSet = new Vector();
        // LunMappingInfos sorted by lun
        Vector sortedLuns = new Vector();
        Vector hostSideMinihubs = new Vector();
        Vector driveSideMinihubs = new Vector();


        // **** Component Data ****
        // Create an info object and reference for each ComponentRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular ComponentRef is null, replace it with null info object and reference.

        m_ComponentInfo = new ComponentInfo[m_ComponentRef.length];

        for (int i = 0; i < m_ComponentInfo.length; i++){
            if(!m_ComponentRef[i].isNull()){
               m_ComponentInfo[i] = (ComponentInfo)m_ObjectGraph.resolveReference(m_ComponentRef[i]);
               if (m_ComponentInfo[i] != null) {
                   m_ComponentInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_ComponentInfo[i]);
                   // component type 7 is a minihub; minihub type 1 is host side, 2 is drive side
                   if(m_ComponentInfo[i].getComponentData().getComponentType().getValue() == 7) {
                       MinihubInfo minihubInfo = m_ComponentInfo[i].getComponentData().getMinihub();
                       if(minihubInfo.getMinihubData().getMinihubType().getValue() == 1)
                        hostSideMinihubs.addElement(m_ComponentInfo[i].getComponentData().getMinihub());
                       else if(minihubInfo.getMinihubData().getMinihubType().getValue() == 2)
                        driveSideMinihubs.addElement(m_ComponentInfo[i].getComponentData().getMinihub());
                   }
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad ComponentRef " + Trace.bytesToString(m_ComponentRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null ComponentRef ");
        }
        m_ComponentInfo = new ComponentInfo[tempSet.size()];
        tempSet.copyInto(m_ComponentInfo);
        tempSet.removeAllElements();
        m_HostSideMinihubInfo = new MinihubInfo[hostSideMinihubs.size()];
        hostSideMinihubs.copyInto(m_HostSideMinihubInfo);
        hostSideMinihubs.removeAllElements();
        m_DriveSideMinihubInfo = new MinihubInfo[driveSideMinihubs.size()];
        driveSideMinihubs.copyInto(m_DriveSideMinihubInfo);
        driveSideMinihubs.removeAllElements();

        // **** Controller Data ****
        // Create an info object and reference for each ControllerRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular ControllerRef is null, replace it with null info object and reference.

        m_ControllerInfo = new ControllerInfo[m_ControllerRef.length];

        for (int i = 0; i < m_ControllerInfo.length; i++){
            if(!m_ControllerRef[i].isNull()){
               m_ControllerInfo[i] = (ControllerInfo)m_ObjectGraph.resolveReference(m_ControllerRef[i]);
               if (m_ControllerInfo[i] != null) {
                   m_ControllerInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_ControllerInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad ControllerRef " + Trace.bytesToString(m_ControllerRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null ControllerRef ");
        }
        m_ControllerInfo = new ControllerInfo[tempSet.size()];
        tempSet.copyInto(m_ControllerInfo);
        tempSet.removeAllElements();

        // **** Drive Data ****
        // Create an info object and reference for each DriveRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular DriveRef is null, replace it with null info object and reference.

        m_DriveInfo = new DriveInfo[m_DriveRef.length];

        for (int i = 0; i < m_DriveInfo.length; i++){
            if(!m_DriveRef[i].isNull()){
               m_DriveInfo[i] = (DriveInfo)m_ObjectGraph.resolveReference(m_DriveRef[i]);
               if (m_DriveInfo[i] != null) {
                   m_DriveInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_DriveInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad DriveRef " + Trace.bytesToString(m_DriveRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null DriveRef ");
        }
        m_DriveInfo = new DriveInfo[tempSet.size()];
        tempSet.copyInto(m_DriveInfo);
        tempSet.removeAllElements();

        // **** Volume Data ****
        // Create an info object and reference for each VolumeRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular VolumeRef is null, replace it with null info object and reference.

        m_VolumeInfo = new VolumeInfo[m_VolumeRef.length];

        for (int i = 0; i < m_VolumeInfo.length; i++){
            if(!m_VolumeRef[i].isNull()){
               m_VolumeInfo[i] = (VolumeInfo)m_ObjectGraph.resolveReference(m_VolumeRef[i]);
               if (m_VolumeInfo[i] != null) {
                  m_VolumeInfo[i].swizzleReferences(m_ObjectGraph);
                  tempSet.addElement(m_VolumeInfo[i]);
                  m_VolumeInfo[i].translateUserAssignedLabel();
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad VolumeRef " + Trace.bytesToString(m_VolumeRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null VolumeRef ");
        }
        m_VolumeInfo = new VolumeInfo[tempSet.size()];
        tempSet.copyInto(m_VolumeInfo);
        tempSet.removeAllElements();


        // **** Access Volume Data ****

        m_AccessVolumeInfo = (AccessVolumeInfo)m_ObjectGraph.resolveReference(m_AccessVolumeRef);
        if(m_AccessVolumeInfo != null){
            m_AccessVolumeInfo.swizzleReferences(m_ObjectGraph);
        }
        else
            Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad AccessVolumeRef " +
                Trace.bytesToString(m_AccessVolumeRef.getRawRef())));

        // **** VolumeGroup Data ****
        // Create an info object and reference for each VolumeGroupRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular VolumeGroupRef is null, replace it with null info object and reference.

        m_VolumeGroupInfo = new VolumeGroupInfo[m_VolumeGroupRef.length];

        for (int i = 0; i < m_VolumeGroupInfo.length; i++){
            if(!m_VolumeGroupRef[i].isNull()){
               m_VolumeGroupInfo[i] = (VolumeGroupInfo)m_ObjectGraph.resolveReference(m_VolumeGroupRef[i]);
               if (m_VolumeGroupInfo[i] != null) {
                   m_VolumeGroupInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_VolumeGroupInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "VolumeGroupRef " + Trace.bytesToString(m_VolumeGroupRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null VolumeGroupRef ");
        }
        m_VolumeGroupInfo = new VolumeGroupInfo[tempSet.size()];
        tempSet.copyInto(m_VolumeGroupInfo);
        tempSet.removeAllElements();

        // **** FreeExtent Data ****
        // Create an info object and reference for each FreeExtentRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular FreeExtentRef is null, replace it with null info object and reference.

        m_FreeExtentInfo = new FreeExtentInfo[m_FreeExtentRef.length];

        for (int i = 0; i < m_FreeExtentInfo.length; i++){
            if(!m_FreeExtentRef[i].isNull()){
               m_FreeExtentInfo[i] = (FreeExtentInfo)m_ObjectGraph.resolveReference(m_FreeExtentRef[i]);
               if (m_FreeExtentInfo[i] != null) {
                   m_FreeExtentInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_FreeExtentInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "freeExtentRef " + Trace.bytesToString(m_FreeExtentRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null FreeExtentRef ");
        }
        m_FreeExtentInfo = new FreeExtentInfo[tempSet.size()];
        tempSet.copyInto(m_FreeExtentInfo);
        tempSet.removeAllElements();

        // **** TrayInfo Data ****
        // Create an info object and reference for each TrayRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular TrayRef is null, replace it with null info object and reference.

        m_TrayInfo = new TrayInfo[m_TrayRef.length];

        for (int i = 0; i < m_TrayInfo.length; i++){
            if(!m_TrayRef[i].isNull()){
               m_TrayInfo[i] = (TrayInfo)m_ObjectGraph.resolveReference(m_TrayRef[i]);
               if (m_TrayInfo[i] != null) {
                   m_TrayInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_TrayInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "trayRef " + Trace.bytesToString(m_TrayRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null TrayRef ");
        }
        m_TrayInfo = new TrayInfo[tempSet.size()];
        tempSet.copyInto(m_TrayInfo);
        tempSet.removeAllElements();

        // **** ClusterInfo Data ****
        // Create an info object and reference for each ClusterRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular ClusterRef is null, replace it with null info object and reference.

        m_ClusterInfo = new ClusterInfo[m_ClusterRef.length];

        for (int i = 0; i < m_ClusterRef.length; i++){
            if(!m_ClusterRef[i].isNull()){
               m_ClusterInfo[i] = (ClusterInfo)root.resolveReference(m_ClusterRef[i]);
               if (m_ClusterInfo[i] != null) {
                   m_ClusterInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_ClusterInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "clusterRef " + Trace.bytesToString(m_ClusterRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null clusterRef ");
        }
        m_ClusterInfo = new ClusterInfo[tempSet.size()];
        tempSet.copyInto(m_ClusterInfo);
        tempSet.removeAllElements();


        // **** HostInfo Data ****
        // Create an info object and reference for each HostRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular HostRef is null, replace it with null info object and reference.

        m_HostInfo = new HostInfo[m_HostRef.length];

        for (int i = 0; i < m_HostRef.length; i++){
            if(!m_HostRef[i].isNull()){
               m_HostInfo[i] = (HostInfo)root.resolveReference(m_HostRef[i]);
               if (m_HostInfo[i] != null) {
                   m_HostInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_HostInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "hostRef " + Trace.bytesToString(m_HostRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null hostRef ");
        }
        m_HostInfo = new HostInfo[tempSet.size()];
        tempSet.copyInto(m_HostInfo);
        tempSet.removeAllElements();


        // **** HostPortInfo Data ****
        // Create an info object and reference for each HostPortRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular HostPortRef is null, replace it with null info object and reference.

        m_HostPortInfo = new HostPortInfo[m_HostPortRef.length];

        for (int i = 0; i < m_HostPortRef.length; i++){
            if(!m_HostPortRef[i].isNull()){
               m_HostPortInfo[i] = (HostPortInfo)root.resolveReference(m_HostPortRef[i]);
               if (m_HostPortInfo[i] != null){
                   m_HostPortInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_HostPortInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "hostPortRef " + Trace.bytesToString(m_HostPortRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null hostPortRef ");
        }
        m_HostPortInfo = new HostPortInfo[tempSet.size()];
        tempSet.copyInto(m_HostPortInfo);
        tempSet.removeAllElements();

        // **** LunMappingInfo Data ****
        // Create an info object and reference for each LunMappingRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular LunMappingRef is null, replace it with null info object and reference.

        m_LunMappingInfo = new LunMappingInfo[m_LunMappingRef.length];

        for (int i = 0; i < m_LunMappingRef.length; i++){
            if(!m_LunMappingRef[i].isNull()){
               m_LunMappingInfo[i] = (LunMappingInfo)root.resolveReference(m_LunMappingRef[i]);
               if (m_LunMappingInfo[i] != null) {
                   m_LunMappingInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_LunMappingInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "lunMappingRef " + Trace.bytesToString(m_LunMappingRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null lunMappingRef ");
        }

        // Sort the LunMappings according to lun
        for (int i=0; i < tempSet.size(); i++){
            int j;
            for (j=0; j < i; j++){
                if(((LunMappingInfo)tempSet.elementAt(i)).getLun() < ((LunMappingInfo)sortedLuns.elementAt(j)).getLun()){
                    sortedLuns.insertElementAt(tempSet.elementAt(i), j);
                    break;
                }
            }
            if (j == i)
                sortedLuns.addElement(tempSet.elementAt(i));
        }

        m_LunMappingInfo = new LunMappingInfo[sortedLuns.size()];
        sortedLuns.copyInto(m_LunMappingInfo);
        tempSet.removeAllElements();

        // **** SnapshotVolumeInfo Data ****
        // Create an info object and reference for each SnapshotVolumeRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular SnapshotVolumeRef is null, replace it with null info object and reference.

        m_SnapshotVolumeInfo = new SnapshotVolumeInfo[m_SnapshotRef.length];

        for (int i = 0; i < m_SnapshotRef.length; i++){
            if(!m_SnapshotRef[i].isNull()){
               m_SnapshotVolumeInfo[i] = (SnapshotVolumeInfo)root.resolveReference(m_SnapshotRef[i]);
               if (m_SnapshotVolumeInfo[i] != null) {
                   m_SnapshotVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_SnapshotVolumeInfo[i]);
                   // link the snapshot vol to it's base volume
                   if(m_SnapshotVolumeInfo[i].getBaseVolumeInfo() instanceof VolumeInfo)
                   ((VolumeInfo)m_SnapshotVolumeInfo[i].getBaseVolumeInfo()).addAssociatedSnapshot(m_SnapshotVolumeInfo[i]);
                   m_SnapshotVolumeInfo[i].translateUserAssignedLabel();
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "snapshotVolumeRef " + Trace.bytesToString(m_SnapshotRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null snapshotVolumeRef ");
        }

        m_SnapshotVolumeInfo = new SnapshotVolumeInfo[tempSet.size()];
        tempSet.copyInto(m_SnapshotVolumeInfo);
        tempSet.removeAllElements();

        // **** GhostVolumeInfo Data ****
        // Create an info object and reference for each GhostVolumeRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular GhostVolumeRef is null, replace it with null info object and reference.

        m_GhostVolumeInfo = new GhostVolumeInfo[m_GhostVolumeRef.length];

        for (int i = 0; i < m_GhostVolumeRef.length; i++){
            if(!m_GhostVolumeRef[i].isNull()){
               m_GhostVolumeInfo[i] = (GhostVolumeInfo)root.resolveReference(m_GhostVolumeRef[i]);
               if (m_GhostVolumeInfo[i] != null) {
                   m_GhostVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_GhostVolumeInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad " + "ghostVolumeRef " + Trace.bytesToString(m_GhostVolumeRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null ghostVolumeRef ");
        }
        m_GhostVolumeInfo = new GhostVolumeInfo[tempSet.size()];
        tempSet.copyInto(m_GhostVolumeInfo);
        tempSet.removeAllElements();


        // **** MetadataVolumeInfo Data ****
        // Create an info object and reference for each MetadataVolRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular MetadataVolRef is null, replace it with null info object and reference.

        m_MetadataVolumeInfo = new MetadataVolumeInfo[m_MetadataVolumeRef.length];

        for (int i = 0; i < m_MetadataVolumeRef.length; i++) {
            if (!m_MetadataVolumeRef[i].isNull()) {
               m_MetadataVolumeInfo[i] = (MetadataVolumeInfo)root.resolveReference(m_MetadataVolumeRef[i]);
               if (m_MetadataVolumeInfo[i] != null) {
                   m_MetadataVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_MetadataVolumeInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad metadata " + "VolumeRef " + Trace.bytesToString(m_MetadataVolumeRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null MetadataVolumeRef ");
        }
        m_MetadataVolumeInfo = new MetadataVolumeInfo[tempSet.size()];
        tempSet.copyInto(m_MetadataVolumeInfo);
        tempSet.removeAllElements();

        // **** MirrorProxyVolumeInfo Data ****
        // Create an info object and reference for each MirrorProxyVolumeRef object in the array.
        // Then replace the info object and reference in the master info array and reference array.
        // If the particular MirrorProxyVolumeRef is null, replace it with null info object and reference.

        m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[m_MirrorProxyVolumeRef.length];

        for (int i = 0; i < m_MirrorProxyVolumeRef.length; i++) {
            if (!m_MirrorProxyVolumeRef[i].isNull()) {
               m_MirrorProxyVolumeInfo[i] = (MirrorProxyVolumeInfo)root.resolveReference(m_MirrorProxyVolumeRef[i]);
               if (m_MirrorProxyVolumeInfo[i] != null) {
                   m_MirrorProxyVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_MirrorProxyVolumeInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad mirror proxy " + "VolumeRef " + Trace.bytesToString(m_MirrorProxyVolumeRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null MirrorProxyVolumeRef ");
        }
        m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[tempSet.size()];
        tempSet.copyInto(m_MirrorProxyVolumeInfo);
        tempSet.removeAllElements();

        //
        // Remote volume info
        //
        m_RemoteVolumeInfo = new RemoteVolumeInfo[m_RemoteVolumeRef.length];

        for (int i = 0; i < m_RemoteVolumeRef.length; i++) {
            if (!m_RemoteVolumeRef[i].isNull()) {
               m_RemoteVolumeInfo[i] = (RemoteVolumeInfo)root.resolveReference(m_RemoteVolumeRef[i]);
               if (m_RemoteVolumeInfo[i] != null) {
                   m_RemoteVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                   tempSet.addElement(m_RemoteVolumeInfo[i]);
               }
               else
                   Trace.println(0, new String("**** StorageArrayInfo: Object graph contains bad remote " + "VolumeRef " + Trace.bytesToString(m_RemoteVolumeRef[i].getRawRef())));
            }
            else
                Trace.println(0, "**** StorageArrayInfo: Object graph contains a null RemoteVolumeRef ");
        }
        m_RemoteVolumeInfo = new RemoteVolumeInfo[tempSet.size()];
        tempSet.copyInto(m_RemoteVolumeInfo);
        tempSet.removeAllElements();

        m_MetadataVolumesSorted = false;
    }

    /**
     * Provides a text summary associated with the Management Object.
     * <p>
     *     This method is used for logging and other debugging purposes only.
     * @return target StorageArrayInfo
     */
    public String toString(){
        return "StorageArrayInfo";
    }
}
