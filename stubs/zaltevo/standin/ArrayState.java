// The stand-in array's state: part of the stand-in for the storage array device, not of the program.
package zaltevo.standin;

import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.AccessVolumeRef;
import zaltevo.v0834api00.symbol.BatteryInfo;
import zaltevo.v0834api00.symbol.BatteryType;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.ClusterRef;
import zaltevo.v0834api00.symbol.Component;
import zaltevo.v0834api00.symbol.ComponentRef;
import zaltevo.v0834api00.symbol.ComponentStatus;
import zaltevo.v0834api00.symbol.ComponentType;
import zaltevo.v0834api00.symbol.Controller;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.ControllerSFPType;
import zaltevo.v0834api00.symbol.ControllerStatus;
import zaltevo.v0834api00.symbol.DVEVolumeInfo;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.DriveStatus;
import zaltevo.v0834api00.symbol.DriveType;
import zaltevo.v0834api00.symbol.ESMInfo;
import zaltevo.v0834api00.symbol.EthernetInterface;
import zaltevo.v0834api00.symbol.FCTopology;
import zaltevo.v0834api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0834api00.symbol.FibreInterface;
import zaltevo.v0834api00.symbol.FreeExtent;
import zaltevo.v0834api00.symbol.FreeExtentRef;
import zaltevo.v0834api00.symbol.GhostVolume;
import zaltevo.v0834api00.symbol.Host;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.HostPortRef;
import zaltevo.v0834api00.symbol.HostRef;
import zaltevo.v0834api00.symbol.HostSpecificValues;
import zaltevo.v0834api00.symbol.IOInterfaceType;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.InterfaceSpeed;
import zaltevo.v0834api00.symbol.LUNMapping;
import zaltevo.v0834api00.symbol.LUNMappingRef;
import zaltevo.v0834api00.symbol.LegacyVolRef;
import zaltevo.v0834api00.symbol.LinkStatus;
import zaltevo.v0834api00.symbol.Location;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelPriority;
import zaltevo.v0834api00.symbol.MetadataVolRef;
import zaltevo.v0834api00.symbol.MetadataVolType;
import zaltevo.v0834api00.symbol.MetadataVolume;
import zaltevo.v0834api00.symbol.MirrorProxyRef;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.MirrorProxyStatus;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.MirrorSyncPriority;
import zaltevo.v0834api00.symbol.NetInterfaceType;
import zaltevo.v0834api00.symbol.NetInterfaceTypeData;
import zaltevo.v0834api00.symbol.ObjectBundle;
import zaltevo.v0834api00.symbol.PremiumFeature;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RemoteVolRef;
import zaltevo.v0834api00.symbol.RemoteVolume;
import zaltevo.v0834api00.symbol.RemoteVolumeState;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SAInfo;
import zaltevo.v0834api00.symbol.SFPInfo;
import zaltevo.v0834api00.symbol.SFPParentType;
import zaltevo.v0834api00.symbol.SFPPort;
import zaltevo.v0834api00.symbol.SFP_SPEED;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.SnapshotRef;
import zaltevo.v0834api00.symbol.SnapshotStatus;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.SpeedControl;
import zaltevo.v0834api00.symbol.StorageArray;
import zaltevo.v0834api00.symbol.Tray;
import zaltevo.v0834api00.symbol.TrayRef;
import zaltevo.v0834api00.symbol.TrayType;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeAction;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.symbol.VolumeGroup;
import zaltevo.v0834api00.symbol.VolumeGroupRef;
import zaltevo.v0834api00.symbol.VolumeRef;
import zaltevo.v0834api00.symbol.VolumeStatus;
import zaltevo.v0834api00.symbol.VolumeUsage;
import zaltevo.v0834api00.symbol.VolumeUsageHint;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * One storage array in memory: its hardware (from the settings), the storage objects that
 * commands create, its event log, clock-driven operations and counters. Every method is
 * called with the object locked; the configuration commands return a ReturnCode value.
 */
class ArrayState
{
    static final int OK = ReturnCode.RETCODE_OK;

    static final long MB = 1024L * 1024L;
    static final int SECTOR = 512;

    /* Kinds of objects, the second byte of their ref tokens. */
    static final int K_TRAY = 1, K_DRIVE = 2, K_COMPONENT = 3, K_CONTROLLER = 4, K_VOLUME_GROUP = 5,
        K_VOLUME = 6, K_FREE_EXTENT = 7, K_SNAPSHOT = 8, K_METADATA = 9, K_MIRROR = 10, K_REMOTE = 11,
        K_CLUSTER = 12, K_HOST = 13, K_HOST_PORT = 14, K_MAPPING = 15, K_ACCESS = 16;

    /* Event log, in the program's numbering (its util/EventStrings bundle): an event number's top hex digit is
       its category; the component types are the bundle's EV_COMPONENT_TYPE_n. */
    static final int CAT_COMMAND = 1, CAT_FAILURE = 2, CAT_STATE_CHANGE = 3, CAT_NOTIFICATION = 4;
    static final int COMP_ARRAY = 1, COMP_CONTROLLER = 2, COMP_DRIVE = 3, COMP_TRAY = 4, COMP_VOLUME_GROUP = 5,
        COMP_VOLUME = 6, COMP_SNAPSHOT = 7, COMP_MIRROR = 8, COMP_HOST_GROUP = 9, COMP_HOST = 10, COMP_HOST_PORT = 11,
        COMP_LUN_MAPPING = 12, COMP_BATTERY = 13, COMP_ESM = 16, COMP_FEATURE = 19;

    /** A controller and what the array keeps about it beside its wire object. */
    static class Ctl
    {
        Controller controller;
        String slotName;
        long bootTime;
        long clockOffset;
        boolean quiesced;
        long downUntil;
        byte userRegion[] = new byte[256];
        byte globalRegion[] = new byte[256];
        byte hostRegions[][];
    }

    /** A running volume operation. */
    static class Op
    {
        int action;
        long start;
        long duration;
        long newCapacity;
        int newSegmentSize;
        int newRaidLevel;
    }

    /** A parity check of a volume. */
    static class Check
    {
        long start;
        long duration;
        int result;
    }

    /** A download being taken in. */
    static class Download
    {
        long received;
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte head[] = new byte[0];
    }

    Properties m_Settings;
    int m_Port;
    long m_StartTime = System.currentTimeMillis();
    byte m_Wwn[];
    String m_Password = "";
    long m_ConfigGeneration = 1;
    int m_NextSerial = 1;
    int m_NextHandle = 0;

    StorageArray m_Sa = new StorageArray();
    String m_HostTypes[];
    /** The partitions the array allows while a storage partitioning feature is enabled (none otherwise). */
    int m_PartitionLimit;

    Vector m_Trays = new Vector();
    Vector m_Drives = new Vector();
    Vector m_Components = new Vector();
    Vector m_Ctls = new Vector();
    Vector m_VolumeGroups = new Vector();
    Vector m_Volumes = new Vector();
    /** Volumes whose drives were all taken out: the missing volumes. */
    Vector m_Ghosts = new Vector();
    Vector m_Snapshots = new Vector();
    Vector m_Metadata = new Vector();
    Vector m_Mirrors = new Vector();
    Vector m_RemoteVols = new Vector();
    Vector m_Clusters = new Vector();
    Vector m_Hosts = new Vector();
    Vector m_HostPorts = new Vector();
    Vector m_Mappings = new Vector();

    /** Every object with a ref, by the hex form of its token. */
    Hashtable m_Objects = new Hashtable();

    /** Running operations, parity checks, mirror synchronizations (end time, 0 once its end is logged), by object key. */
    Hashtable m_Ops = new Hashtable();
    Hashtable m_Checks = new Hashtable();
    Hashtable m_SyncEnds = new Hashtable();
    /** Battery installation times (msec), RLS baselines (sec), downloads, by key. */
    Hashtable m_BatteryInstalled = new Hashtable();
    Hashtable m_RlsBaselines = new Hashtable();
    Hashtable m_Downloads = new Hashtable();
    /** When each volume was made (msec). */
    Hashtable m_Created = new Hashtable();

    /** Trays whose identification lights are on. */
    Vector m_Identifying = new Vector();

    Vector m_Mel = new Vector();
    long m_NextMelSeq = 1;
    long m_LastCriticalSeq = 0;

    ArrayState(Properties settings, int port)
    {
        m_Settings = settings;
        m_Port = port;
        String name = get("array.name", "StandIn");
        m_Wwn = settings.getProperty("array.wwn") != null ? hex(get("array.wwn", "")) : digest(name + ":" + port, 16);
        m_Password = get("array.password", "");
        buildArray(name);
        buildHardware();
        log(CAT_NOTIFICATION, 0x4001, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_ARRAY, name, "Storage array started");
    }

    /* ================================================================ settings and small helpers */

    String get(String key, String defaultValue)
    {
        String value = m_Settings.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    /** A tray setting: "tray.N.key" if given, else "key". */
    String getTray(int tray, String key, String defaultValue)
    {
        return get("tray." + tray + "." + key, get(key, defaultValue));
    }

    int getInt(String key, int defaultValue)
    {
        return Integer.parseInt(get(key, Integer.toString(defaultValue)));
    }

    String[] getList(String key)
    {
        String value = get(key, "");
        if (value.length() == 0)
        {
            return new String[0];
        }
        String parts[] = value.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    static byte[] hex(String text)
    {
        byte bytes[] = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hex(byte bytes[])
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; bytes != null && i < bytes.length; i++)
        {
            text.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
        }
        return text.toString();
    }

    static byte[] digest(String text, int length)
    {
        try
        {
            byte sha[] = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(sha, length);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Dotted version "a.b.c.d" as four bytes. */
    static byte[] versionBytes(String version)
    {
        String parts[] = version.split("\\.");
        byte bytes[] = new byte[SYMbolAPIConstants.VERSION_BYTES];
        for (int i = 0; i < bytes.length && i < parts.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return bytes;
    }

    static String versionString(byte bytes[])
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; bytes != null && i < bytes.length; i++)
        {
            text.append(i == 0 ? "" : ".").append(Integer.toString((bytes[i] & 0xff) + 100).substring(1));
        }
        return text.toString();
    }

    static UserAssignedLabel label(String text)
    {
        UserAssignedLabel label = new UserAssignedLabel();
        label.setValue(UnicodeTranslator.getBytes(text));
        return label;
    }

    static String text(UserAssignedLabel label)
    {
        return label == null ? "" : UnicodeTranslator.getString(label.getValue());
    }

    static int ip(String dotted)
    {
        String parts[] = dotted.split("\\.");
        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }

    long now()
    {
        return System.currentTimeMillis();
    }

    /* ================================================================ refs */

    byte[] newToken(int kind)
    {
        byte token[] = new byte[SYMbolAPIConstants.REF_BYTES];
        int serial = m_NextSerial++;
        token[0] = (byte) 0x5a;
        token[1] = (byte) kind;
        token[2] = m_Wwn[m_Wwn.length - 2];
        token[3] = m_Wwn[m_Wwn.length - 1];
        token[8] = (byte) (serial >>> 24);
        token[9] = (byte) (serial >>> 16);
        token[10] = (byte) (serial >>> 8);
        token[11] = (byte) serial;
        return token;
    }

    static SYMbolRef ref(SYMbolRef ref, byte token[])
    {
        ref.setRefToken(token == null ? new byte[SYMbolAPIConstants.REF_BYTES] : token);
        return ref;
    }

    static String key(byte token[])
    {
        return hex(token);
    }

    static String key(SYMbolRef ref)
    {
        return ref == null ? "" : hex(ref.getRefToken());
    }

    static boolean isNull(SYMbolRef ref)
    {
        if (ref == null || ref.getRefToken() == null)
        {
            return true;
        }
        byte token[] = ref.getRefToken();
        for (int i = 0; i < token.length; i++)
        {
            if (token[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    static boolean same(SYMbolRef a, SYMbolRef b)
    {
        return !isNull(a) && !isNull(b) && Arrays.equals(a.getRefToken(), b.getRefToken());
    }

    Object find(SYMbolRef ref)
    {
        return isNull(ref) ? null : m_Objects.get(key(ref));
    }

    void add(Vector list, Object object, SYMbolRef ref)
    {
        list.addElement(object);
        m_Objects.put(key(ref), object);
    }

    void remove(Vector list, Object object, SYMbolRef ref)
    {
        list.removeElement(object);
        m_Objects.remove(key(ref));
        m_Ops.remove(key(ref));
        m_Checks.remove(key(ref));
        m_SyncEnds.remove(key(ref));
        m_Created.remove(key(ref));
    }

    /* ================================================================ event log and generation */

    /** Adds an event to the log. */
    void log(int category, int eventNumber, int priority, int componentType, String location, String description)
    {
        MelEntry entry = new MelEntry();
        entry.setSequenceNumber(m_NextMelSeq++);
        entry.setEventNumber(eventNumber);
        entry.setTimeStamp(now() / 1000);
        entry.setPriority(new MelPriority(priority));
        entry.setCategory(category);
        entry.setComponentType(componentType);
        entry.setComponentLocation(location);
        entry.setEventData(description.getBytes(StandardCharsets.UTF_8));
        m_Mel.addElement(entry);
        if (priority == MelPriority.MEL_PRIORITY_CRITICAL)
        {
            m_LastCriticalSeq = entry.getSequenceNumber();
        }
    }

    /** Records a configuration change: an event and a new configuration generation. */
    void changed(int eventNumber, int componentType, String location, String description)
    {
        m_ConfigGeneration++;
        log(CAT_COMMAND, eventNumber, MelPriority.MEL_PRIORITY_INFORMATIONAL, componentType, location, description);
    }

    /** Records a failure: a critical event and a new configuration generation. */
    void failed(int eventNumber, int componentType, String location, String description)
    {
        m_ConfigGeneration++;
        log(CAT_FAILURE, eventNumber, MelPriority.MEL_PRIORITY_CRITICAL, componentType, location, description);
    }

    /* ================================================================ building the array */

    private void buildArray(String name)
    {
        SAInfo saInfo = m_Sa.getSaInfo();
        saInfo.setStorageArrayLabel(label(name));
        SAIdentifier saId = new SAIdentifier();
        saId.setWorldWideName(m_Wwn);
        saInfo.setSaId(saId);
        saInfo.setFwPrefix("SNAP_" + get("controller.board", "5884") + "_");
        byte firmware[] = versionBytes(get("controller.firmware", "05.40.08.00"));
        saInfo.setFwVersion(firmware);
        saInfo.setAppVersion(firmware);
        saInfo.setBootVersion(versionBytes(get("controller.bootware", "05.40.00.00")));
        saInfo.setNvsramVersion(get("controller.nvsram", "N1742F900R840V01"));
        saInfo.setManagementClassName(SYMbolAPIConstants.MANAGEMENT_CLASS);

        SAIdentifier safeId = new SAIdentifier();
        safeId.setWorldWideName(digest("SAFE:" + hex(m_Wwn), 16));
        m_Sa.setSafeId(safeId);
        setPort(m_Port);

        m_Sa.getCache().setCacheBlkSize(4096);
        m_Sa.getCache().setDemandFlushThreshold(80);
        m_Sa.getCache().setDemandFlushAmount(80);
        m_Sa.setMediaScanPeriod(30);

        m_Sa.getFeatureParameters().setMaxVolumes(getInt("limits.volumes", 256));
        m_Sa.getFeatureParameters().setMaxSnapshots(getInt("limits.snapshots", 128));
        m_Sa.getFeatureParameters().setMaxSnapshotsPerBase(getInt("limits.snapshotsPerBase", 4));
        m_Sa.getFeatureParameters().setMaxMirrors(getInt("limits.mirrors", 32));
        m_PartitionLimit = getInt("limits.partitions", 64);
        m_Sa.getFeatureParameters().setMaxPartitionCount(0);
        m_Sa.getFeatureParameters().setMaxMappingsPerVolume(1);
        m_Sa.getFeatureParameters().setMappableLUNCount(256);
        m_Sa.getFeatureParameters().setCacheBlockSizes(new int[] { 4096, 16384 });
        m_Sa.getFeatureParameters().setSupportedSegSizes(new int[] { 8192, 16384, 32768, 65536, 131072, 262144, 524288 });
        m_Sa.getFeatureParameters().setNumStandardSegSizes(7);
        m_Sa.getFeatureParameters().setMaxReadAheadMultiplier(1);
        m_Sa.getFeatureParameters().setMinMediaScanPeriod(1);
        m_Sa.getFeatureParameters().setMaxMediaScanPeriod(30);

        int capabilities[] = { Capability.CAPABILITY_MULTIPATH, Capability.CAPABILITY_AUTO_VOLUME_TRANSFER,
            Capability.CAPABILITY_STORAGE_PARTITIONS, Capability.CAPABILITY_SNAPSHOT, Capability.CAPABILITY_REMOTE_MIRRORING };
        Capability supported[] = new Capability[capabilities.length];
        for (int i = 0; i < capabilities.length; i++)
        {
            supported[i] = new Capability(capabilities[i]);
        }
        m_Sa.setCapabilities(supported);

        /* Premium features the array knows: none is enabled, and no setting enables one. */
        int premium[] = { Capability.CAPABILITY_STORAGE_PARTITIONS, Capability.CAPABILITY_SNAPSHOT, Capability.CAPABILITY_REMOTE_MIRRORING };
        PremiumFeature features[] = new PremiumFeature[premium.length];
        for (int i = 0; i < premium.length; i++)
        {
            features[i] = new PremiumFeature();
            features[i].setCapability(new Capability(premium[i]));
            features[i].setIsEnabled(false);
            features[i].setIsCompliant(true);
            features[i].setIsWithinLimits(true);
        }
        m_Sa.setPremiumFeatures(features);

        m_HostTypes = getList("hostTypes");
        if (m_HostTypes.length == 0)
        {
            m_HostTypes = new String[] { "W2KNETNCL" };
        }
        UserAssignedLabel hostTypes[] = new UserAssignedLabel[m_HostTypes.length];
        for (int i = 0; i < hostTypes.length; i++)
        {
            hostTypes[i] = label(m_HostTypes[i]);
        }
        m_Sa.setHostPortType(hostTypes);
        m_Sa.setDefaultHostPortTypeIndex(getInt("hostTypes.default", 0));

        VolumeUsageHint hints[] = new VolumeUsageHint[3];
        int usages[] = { VolumeUsage.VOLUME_USAGE_FILESYSTEM, VolumeUsage.VOLUME_USAGE_DATABASE, VolumeUsage.VOLUME_USAGE_MULTIMEDIA };
        int segments[] = { 65536, 131072, 262144 };
        for (int i = 0; i < hints.length; i++)
        {
            hints[i] = new VolumeUsageHint();
            hints[i].setUsageHint(new VolumeUsage(usages[i]));
            hints[i].setSegmentSize(segments[i]);
            hints[i].setReadAhead(1);
        }
        m_Sa.setUsageHints(hints);

        byte access[] = newToken(K_ACCESS);
        m_Sa.getAccessVolume().setAccessVolumeRef((AccessVolumeRef) ref(new AccessVolumeRef(), access));
        m_Objects.put(key(access), m_Sa.getAccessVolume());
    }

    /** The node WWN other arrays reach this one by: it names the loopback port it listens on. */
    void setPort(int port)
    {
        m_Port = port;
        m_Sa.setRemoteAccessID(nodeWwn(port));
    }

    static byte[] nodeWwn(int port)
    {
        return new byte[] { 0x20, 0x00, 0x00, (byte) 0xa0, (byte) 0xb8, (byte) (port >>> 8), (byte) port, 0x00 };
    }

    static int portOf(byte nodeWwn[])
    {
        if (nodeWwn == null || nodeWwn.length != 8 || nodeWwn[0] != 0x20 || nodeWwn[3] != (byte) 0xa0 || nodeWwn[4] != (byte) 0xb8)
        {
            return -1;
        }
        return ((nodeWwn[5] & 0xff) << 8) | (nodeWwn[6] & 0xff);
    }

    private void buildHardware()
    {
        long manufactured = 1104537600L;  /* 2005-01-01 */
        int drivePorts = getInt("controller.drivePorts", 4);
        int hostPorts = getInt("controller.hostPorts", 2);

        /* The controller tray. */
        Tray controllerTray = newTray(getInt("controller.tray.id", 85), TrayType.TRAY_TYPE_FC_CONTROLLER, 0, manufactured);
        String slots[] = { "A", "B" };
        for (int i = 0; i < 2; i++)
        {
            Ctl ctl = new Ctl();
            ctl.slotName = slots[i];
            ctl.bootTime = m_StartTime / 1000 - 60 * (2 - i);
            Controller controller = new Controller();
            ctl.controller = controller;
            controller.setControllerRef((ControllerRef) ref(new ControllerRef(), newToken(K_CONTROLLER)));
            controller.setStatus(new ControllerStatus(ControllerStatus.CONTROLLER_STATUS_OPTIMAL));
            controller.setPhysicalLocation(location(controllerTray, i + 1));
            controller.setActive(!"passive".equals(get("controller." + slots[i] + ".mode", "active")));
            controller.setManufacturer(get("controller.vendor", "ZALTEVO"));
            controller.setManufacturerDate(manufactured);
            controller.setProductID(get("controller.product", "1742-900"));
            controller.setProductRevLevel(get("controller.revision", "0540"));
            controller.setSerialNumber(get("controller." + slots[i] + ".serial", "1T3321000" + (i + 1)));
            controller.setBoardID(get("controller.board", "5884"));
            controller.setCacheMemorySize(getInt("controller.cacheMB", 1024));
            controller.setProcessorMemorySize(getInt("controller.processorMB", 128));
            setVersions(ctl);

            IOInterfaceTypeData host[] = new IOInterfaceTypeData[hostPorts];
            for (int p = 0; p < hostPorts; p++)
            {
                host[p] = fibre(p + 1, i + 1, i, p, true);
            }
            controller.setHostInterfaces(host);
            IOInterfaceTypeData drive[] = new IOInterfaceTypeData[drivePorts];
            for (int p = 0; p < drivePorts; p++)
            {
                drive[p] = fibre(p + 1, 126 - i, i, p + 8, false);
            }
            controller.setDriveInterfaces(drive);

            NetInterfaceTypeData net = new NetInterfaceTypeData();
            net.setInterfaceType(new NetInterfaceType(NetInterfaceType.NET_INTERFACE_ETHERNET));
            EthernetInterface ethernet = new EthernetInterface();
            ethernet.setIp(ip(get("controller." + slots[i] + ".ip", "192.168.128.10" + (i + 1))));
            ethernet.setSubnetMask(ip("255.255.255.0"));
            ethernet.setGateway(ip(get("controller.gateway", "192.168.128.1")));
            ethernet.setMacAddress(new byte[] { 0x00, (byte) 0xa0, (byte) 0xb8, m_Wwn[14], m_Wwn[15], (byte) (i + 1) });
            net.setEthernet(ethernet);
            controller.setNetInterfaces(new NetInterfaceTypeData[] { net });

            ctl.hostRegions = new byte[m_HostTypes.length][];
            add(m_Ctls, ctl, controller.getControllerRef());
            initNvsram(ctl);

            /* The controller's battery and its SFPs. */
            Component battery = newComponent(ComponentType.COMPONENT_TYPE_BATTERY, controllerTray, i + 1);
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.getBatteryTypeData().setBatteryType(new BatteryType(BatteryType.BATTERY_TYPE_CONTROLLER));
            batteryInfo.getBatteryTypeData().setParentController(controller.getControllerRef());
            battery.getComponentData().setBattery(batteryInfo);
            m_BatteryInstalled.put(key(battery.getComponentRef()), Long.valueOf(m_StartTime - getInt("battery.ageDays", 120) * 86400000L));
            for (int p = 0; p < hostPorts + drivePorts; p++)
            {
                Component sfp = newComponent(ComponentType.COMPONENT_TYPE_SFP, controllerTray, p + 1);
                SFPInfo info = newSfp(p % 2 + 1, manufactured);
                info.getParentData().setSfpParentType(new SFPParentType(SFPParentType.SFP_PARENT_TYPE_CONTROLLER));
                info.getParentData().getControllerSFPInfo().setControllerSFPType(new ControllerSFPType(p < hostPorts ? ControllerSFPType.CONTROLLER_SFP_TYPE_HOST : ControllerSFPType.CONTROLLER_SFP_TYPE_DRIVE));
                info.getParentData().getControllerSFPInfo().setParentController(controller.getControllerRef());
                sfp.getComponentData().setSfp(info);
            }
        }
        addEnvironment(controllerTray, manufactured);

        /* The drive trays. */
        int trays = getInt("trays", 1);
        for (int t = 0; t < trays; t++)
        {
            int slotCount = Integer.parseInt(getTray(t, "slots", "14"));
            Tray tray = newTray(Integer.parseInt(getTray(t, "id", Integer.toString(t))), TrayType.TRAY_TYPE_FC_DRIVE, slotCount, manufactured);
            int drives = Math.min(slotCount, Integer.parseInt(getTray(t, "drives", Integer.toString(slotCount))));
            long raw = Long.parseLong(getTray(t, "drive.capacityGB", "73")) * 1000000000L;
            for (int s = 1; s <= drives; s++)
            {
                Drive drive = new Drive();
                drive.setDriveRef((DriveRef) ref(new DriveRef(), newToken(K_DRIVE)));
                drive.setPhysicalLocation(location(tray, s));
                drive.getInterfaceType().setDriveType(new DriveType(DriveType.DRIVE_TYPE_FIBRE));
                FibreDriveAddressInfo ports[] = new FibreDriveAddressInfo[2];
                for (int p = 0; p < 2; p++)
                {
                    ports[p] = new FibreDriveAddressInfo();
                    ports[p].setChannel(1 + p * 2 + t % 2);
                    ports[p].setLoopID(tray.getTrayId() * 16 + s);
                }
                drive.getInterfaceType().setFibre(ports);
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
                drive.setAvailable(true);
                drive.setVolumeGroupIndex(-1);
                drive.setRawCapacity(raw);
                drive.setUsableCapacity((raw - 512 * MB) / MB * MB);
                drive.setCurrentSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
                drive.setProductID(getTray(t, "drive.product", "ST373307FC"));
                drive.setManufacturer(getTray(t, "drive.vendor", "SEAGATE"));
                drive.setSoftwareVersion(getTray(t, "drive.firmware", "B04A"));
                drive.setSerialNumber("3HZ" + hex(digest(hex(m_Wwn) + t + "/" + s, 4)).toUpperCase());
                drive.setManufacturerDate(manufactured);
                drive.setWorldWideName(digest("drive" + hex(m_Wwn) + t + "/" + s, 8));
                drive.setReserved1(new byte[12]);
                add(m_Drives, drive, drive.getDriveRef());
            }
            for (int e = 1; e <= getInt("esm.count", 2); e++)
            {
                Component esm = newComponent(ComponentType.COMPONENT_TYPE_ESM, tray, e);
                ESMInfo info = new ESMInfo();
                info.setSoftwareVersion(getTray(t, "esm.firmware", "9327"));
                info.setMaxSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
                info.setCurrentSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
                info.setProductID(getTray(t, "esm.product", "EXP700"));
                info.setPartNumber("24P0" + (e + 100));
                info.setSerialNumber("ESM" + tray.getTrayId() + "-" + e + hex(digest(hex(m_Wwn) + "esm" + t + e, 2)).toUpperCase());
                info.setManufacturer(get("controller.vendor", "ZALTEVO"));
                info.setManufacturerDate(manufactured);
                esm.getComponentData().setEsm(info);
                for (int p = 1; p <= 2; p++)
                {
                    Component sfp = newComponent(ComponentType.COMPONENT_TYPE_SFP, tray, e * 2 + p - 2);
                    SFPInfo sfpInfo = newSfp(p, manufactured);
                    sfpInfo.getParentData().setSfpParentType(new SFPParentType(SFPParentType.SFP_PARENT_TYPE_COMPONENT));
                    sfpInfo.getParentData().setParentComponent(esm.getComponentRef());
                    sfp.getComponentData().setSfp(sfpInfo);
                }
            }
            addEnvironment(tray, manufactured);
        }
    }

    private Tray newTray(int id, int type, int slots, long manufactured)
    {
        Tray tray = new Tray();
        tray.setTrayRef((TrayRef) ref(new TrayRef(), newToken(K_TRAY)));
        tray.setTrayId(id);
        tray.setType(new TrayType(type));
        tray.setMaxSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
        tray.setNumDriveSlots(slots);
        tray.setPartNumber(type == TrayType.TRAY_TYPE_FC_DRIVE ? "1740-710" : get("controller.product", "1742-900"));
        tray.setSerialNumber("TR" + id + hex(digest(hex(m_Wwn) + "tray" + id, 3)).toUpperCase());
        tray.setVendorName(get("controller.vendor", "ZALTEVO"));
        tray.setManufacturerDate(manufactured);
        tray.setReserved1(new byte[12]);
        add(m_Trays, tray, tray.getTrayRef());
        return tray;
    }

    private void addEnvironment(Tray tray, long manufactured)
    {
        int types[] = { ComponentType.COMPONENT_TYPE_FAN, ComponentType.COMPONENT_TYPE_POWER_SUPPLY, ComponentType.COMPONENT_TYPE_THERMAL_SENSOR };
        String counts[] = { "fan.count", "powerSupply.count", "thermalSensor.count" };
        for (int k = 0; k < types.length; k++)
        {
            for (int i = 1; i <= getInt(counts[k], 2); i++)
            {
                Component component = newComponent(types[k], tray, i);
                if (types[k] == ComponentType.COMPONENT_TYPE_POWER_SUPPLY)
                {
                    component.getComponentData().getPowerSupply().setPartNumber("19K1289");
                    component.getComponentData().getPowerSupply().setSerialNumber("PS" + tray.getTrayId() + "-" + i);
                    component.getComponentData().getPowerSupply().setVendorName(get("controller.vendor", "ZALTEVO"));
                    component.getComponentData().getPowerSupply().setManufacturerDate(manufactured);
                    component.getComponentData().getPowerSupply().setReserved1(new byte[12]);
                }
            }
        }
    }

    private Component newComponent(int type, Tray tray, int slot)
    {
        Component component = new Component();
        component.setComponentRef((ComponentRef) ref(new ComponentRef(), newToken(K_COMPONENT)));
        component.setStatus(new ComponentStatus(ComponentStatus.COMPONENT_STAT_OPTIMAL));
        component.setPhysicalLocation(location(tray, slot));
        component.getComponentData().setComponentType(new ComponentType(type));
        component.setReserved1(new byte[12]);
        add(m_Components, component, component.getComponentRef());
        return component;
    }

    private SFPInfo newSfp(int port, long manufactured)
    {
        SFPInfo info = new SFPInfo();
        info.setSfpPort(new SFPPort(port));
        info.getSfpTypeInfo().getSfpType().setValue(3);
        info.getSfpTypeInfo().getSfpConnectType().setValue(7);
        info.getSfpTypeInfo().getSfpLinkLType().setValue(3);
        info.getSfpTypeInfo().getSfpTransmitterType().setValue(4);
        info.getSfpTypeInfo().setSfpSpeed(new SFP_SPEED(SFP_SPEED.SFP_SPEED_TYPE_1GIG | SFP_SPEED.SFP_SPEED_TYPE_2GIG));
        info.getSfpTypeInfo().getSfpTransmissionMedia().setValue(0x30);
        info.getSfpTypeInfo().setManufacturerDate(manufactured);
        info.getSfpTypeInfo().setVendorName(get("sfp.vendor", "FINISAR CORP."));
        info.getSfpTypeInfo().setVendorPN(get("sfp.partNumber", "FTRJ-8519-7D"));
        info.getSfpTypeInfo().setVendorRev("A");
        info.getSfpTypeInfo().setVendorSN("P" + hex(digest(hex(m_Wwn) + "sfp" + m_NextSerial, 4)).toUpperCase());
        info.getSfpTypeInfo().setVendorOUI(new byte[] { 0x00, (byte) 0x90, 0x65 });
        info.getSfpTypeInfo().setReserved1(new byte[12]);
        info.setReserved1(new byte[12]);
        return info;
    }

    private static Location location(Tray tray, int slot)
    {
        Location location = new Location();
        location.setTrayRef(tray.getTrayRef());
        location.setSlot(slot);
        return location;
    }

    private IOInterfaceTypeData fibre(int channel, int loopId, int controller, int port, boolean host)
    {
        IOInterfaceTypeData data = new IOInterfaceTypeData();
        data.setInterfaceType(new IOInterfaceType(IOInterfaceType.IO_IF_FC));
        FibreInterface fibre = new FibreInterface();
        fibre.setChannel(channel);
        fibre.setLoopID(loopId);
        fibre.setSpeed(200);
        fibre.setMaxSpeed(200);
        fibre.setHardAddress(host ? 255 : loopId);
        fibre.setNodeName(m_Sa.getRemoteAccessID());
        fibre.setPortName(new byte[] { 0x20, (byte) (controller * 16 + port), 0x00, (byte) 0xa0, (byte) 0xb8, m_Wwn[13], m_Wwn[14], m_Wwn[15] });
        fibre.setPortId(new byte[] { 0x00, (byte) (host ? 0x01 : 0x00), (byte) loopId });
        fibre.setTopology(new FCTopology(host ? FCTopology.FC_TOPOLOGY_FABRIC : FCTopology.FC_TOPOLOGY_ARB_PRIVATE));
        fibre.setPart("2312");
        fibre.setRevision(2);
        fibre.setLinkStatus(new LinkStatus(LinkStatus.LINK_STATUS_UP));
        fibre.setSpeedControl(new SpeedControl(SpeedControl.CONTROL_AUTO));
        fibre.setReserved1(new byte[12]);
        data.setFibre(fibre);
        return data;
    }

    void setVersions(Ctl ctl)
    {
        ctl.controller.setAppVersion(versionString(m_Sa.getSaInfo().getAppVersion()));
        ctl.controller.setBootVersion(versionString(m_Sa.getSaInfo().getBootVersion()));
    }

    /** NVSRAM regions of a controller, laid out from its state. */
    void initNvsram(Ctl ctl)
    {
        byte version[] = m_Sa.getSaInfo().getNvsramVersion().getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(ctl.userRegion, (byte) 0);
        ctl.userRegion[0] = 'U';
        ctl.userRegion[1] = 'C';
        ctl.userRegion[2] = (byte) (ctl.slotName.charAt(0) - 'A');
        System.arraycopy(version, 0, ctl.userRegion, 0x10, Math.min(version.length, 32));
        Arrays.fill(ctl.globalRegion, (byte) 0);
        ctl.globalRegion[0] = 'G';
        ctl.globalRegion[1] = 'C';
        ctl.globalRegion[2] = (byte) m_Sa.getDefaultHostPortTypeIndex();
        System.arraycopy(m_Wwn, 0, ctl.globalRegion, 0x10, m_Wwn.length);
        String avt = "," + get("hostTypes.autoVolumeTransfer", "") + ",";
        for (int i = 0; i < ctl.hostRegions.length; i++)
        {
            ctl.hostRegions[i] = new byte[64];
            ctl.hostRegions[i][0] = (byte) i;
            ctl.hostRegions[i][1] = (byte) (avt.indexOf("," + m_HostTypes[i] + ",") >= 0 ? 1 : 0);
            byte name[] = m_HostTypes[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, ctl.hostRegions[i], 0x20, Math.min(name.length, 16));
        }
    }

    /* ================================================================ lookups */

    Ctl ctl(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof Ctl ? (Ctl) object : null;
    }

    Ctl ctl(int index)
    {
        return (Ctl) m_Ctls.elementAt(index);
    }

    Ctl other(Ctl ctl)
    {
        return ctl == ctl(0) ? ctl(1) : ctl(0);
    }

    /** Whether a controller answers and moves data. */
    boolean working(Ctl ctl)
    {
        return ctl.controller.getStatus().getValue() == ControllerStatus.CONTROLLER_STATUS_OPTIMAL
            && ctl.downUntil <= now();
    }

    String ctlName(Ctl ctl)
    {
        return "Controller in slot " + ctl.slotName;
    }

    Tray tray(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof Tray ? (Tray) object : null;
    }

    String where(Location location)
    {
        Tray tray = tray(location.getTrayRef());
        return "Tray " + (tray == null ? -1 : tray.getTrayId()) + ", Slot " + location.getSlot();
    }

    Drive drive(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof Drive ? (Drive) object : null;
    }

    VolumeGroup group(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof VolumeGroup ? (VolumeGroup) object : null;
    }

    Volume volume(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof Volume ? (Volume) object : null;
    }

    SnapshotVolume snapshot(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof SnapshotVolume ? (SnapshotVolume) object : null;
    }

    MirrorProxyVolume mirror(SYMbolRef ref)
    {
        Object object = find(ref);
        return object instanceof MirrorProxyVolume ? (MirrorProxyVolume) object : null;
    }

    Volume volumeByWwn(byte wwn[])
    {
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            if (Arrays.equals(volume.getWorldWideName(), wwn))
            {
                return volume;
            }
        }
        return null;
    }

    Vector drivesOf(VolumeGroup group)
    {
        Vector drives = new Vector();
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            if (same(drive.getCurrentVolumeGroupRef(), group.getVolumeGroupRef()))
            {
                drives.addElement(drive);
            }
        }
        return drives;
    }

    /** The volumes of a group, by their place in it. */
    Vector volumesOf(VolumeGroup group)
    {
        Vector volumes = new Vector();
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            if (same(volume.getVolumeGroupRef(), group.getVolumeGroupRef()))
            {
                int at = 0;
                while (at < volumes.size() && ((Volume) volumes.elementAt(at)).getSectorOffset() < volume.getSectorOffset())
                {
                    at++;
                }
                volumes.insertElementAt(volume, at);
            }
        }
        return volumes;
    }

    Vector snapshotsOf(Volume base)
    {
        Vector snapshots = new Vector();
        for (int i = 0; i < m_Snapshots.size(); i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) m_Snapshots.elementAt(i);
            if (same(snapshot.getBaseVolume(), base.getVolumeRef()))
            {
                snapshots.addElement(snapshot);
            }
        }
        return snapshots;
    }

    SnapshotVolume snapshotWithRepository(Volume repository)
    {
        for (int i = 0; i < m_Snapshots.size(); i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) m_Snapshots.elementAt(i);
            if (same(snapshot.getRepositoryVolume(), repository.getVolumeRef()))
            {
                return snapshot;
            }
        }
        return null;
    }

    MirrorProxyVolume mirrorOf(Volume base)
    {
        for (int i = 0; i < m_Mirrors.size(); i++)
        {
            MirrorProxyVolume mirror = (MirrorProxyVolume) m_Mirrors.elementAt(i);
            if (same(mirror.getBaseVolume(), base.getVolumeRef()))
            {
                return mirror;
            }
        }
        return null;
    }

    boolean isMetadataVolume(Volume volume)
    {
        for (int i = 0; i < m_Metadata.size(); i++)
        {
            if (same(((MetadataVolume) m_Metadata.elementAt(i)).getAssociatedVolume(), volume.getVolumeRef()))
            {
                return true;
            }
        }
        return false;
    }

    /** A volume that holds user data: not a snapshot or mirror repository. */
    boolean isStandard(Volume volume)
    {
        return snapshotWithRepository(volume) == null && !isMetadataVolume(volume);
    }

    String volumeName(Volume volume)
    {
        return "Volume " + text(volume.getLabel());
    }

    /* ================================================================ capacity */

    static int dataDrives(int raidLevel, int drives)
    {
        switch (raidLevel)
        {
            case RAIDLevel.RAID0:
                return drives;
            case RAIDLevel.RAID1:
                return drives / 2;
            default:
                return drives - 1;
        }
    }

    static boolean validDriveCount(int raidLevel, int drives)
    {
        switch (raidLevel)
        {
            case RAIDLevel.RAID0:
                return drives >= 1 && drives <= 30;
            case RAIDLevel.RAID1:
                return drives >= 2 && drives <= 30 && drives % 2 == 0;
            case RAIDLevel.RAID3:
            case RAIDLevel.RAID5:
                return drives >= 3 && drives <= 30;
            default:
                return false;
        }
    }

    /** Usable bytes of a group of the given drives and RAID level. */
    static long groupCapacity(int raidLevel, Vector drives)
    {
        long smallest = Long.MAX_VALUE;
        for (int i = 0; i < drives.size(); i++)
        {
            smallest = Math.min(smallest, ((Drive) drives.elementAt(i)).getUsableCapacity());
        }
        return drives.isEmpty() ? 0 : dataDrives(raidLevel, drives.size()) * smallest;
    }

    long groupCapacity(VolumeGroup group)
    {
        return groupCapacity(group.getRaidLevel().getValue(), drivesOf(group));
    }

    /** Free extents of a group: {sector offset, bytes} pairs, in order. */
    Vector gaps(VolumeGroup group)
    {
        Vector gaps = new Vector();
        long end = groupCapacity(group) / SECTOR;
        long at = 0;
        Vector volumes = volumesOf(group);
        for (int i = 0; i <= volumes.size(); i++)
        {
            long next = i < volumes.size() ? ((Volume) volumes.elementAt(i)).getSectorOffset() : end;
            if (next > at)
            {
                gaps.addElement(new long[] { at, (next - at) * SECTOR });
            }
            if (i < volumes.size())
            {
                Volume volume = (Volume) volumes.elementAt(i);
                at = Math.max(at, volume.getSectorOffset() + sectors(volume.getCapacity()));
            }
        }
        return gaps;
    }

    static long sectors(long bytes)
    {
        return (bytes + SECTOR - 1) / SECTOR;
    }

    long freeCapacity(VolumeGroup group)
    {
        long free = 0;
        Vector gaps = gaps(group);
        for (int i = 0; i < gaps.size(); i++)
        {
            free += ((long[]) gaps.elementAt(i))[1];
        }
        return free;
    }

    static byte[] extentToken(VolumeGroup group, long sectorOffset)
    {
        byte token[] = new byte[SYMbolAPIConstants.REF_BYTES];
        token[0] = (byte) 0x5a;
        token[1] = (byte) K_FREE_EXTENT;
        System.arraycopy(group.getVolumeGroupRef().getRefToken(), 8, token, 2, 4);
        for (int i = 0; i < 6; i++)
        {
            token[6 + i] = (byte) (sectorOffset >>> (40 - 8 * i));
        }
        return token;
    }

    Vector freeExtents()
    {
        Vector extents = new Vector();
        for (int g = 0; g < m_VolumeGroups.size(); g++)
        {
            VolumeGroup group = (VolumeGroup) m_VolumeGroups.elementAt(g);
            Vector gaps = gaps(group);
            for (int i = 0; i < gaps.size(); i++)
            {
                long gap[] = (long[]) gaps.elementAt(i);
                FreeExtent extent = new FreeExtent();
                extent.setSectorOffset(gap[0]);
                extent.setRawCapacity(gap[1]);
                extent.setRaidLevel(new RAIDLevel(group.getRaidLevel().getValue()));
                extent.setVolumeGroupRef(group.getVolumeGroupRef());
                extent.setFreeExtentRef((FreeExtentRef) ref(new FreeExtentRef(), extentToken(group, gap[0])));
                extent.setReserved1(new byte[12]);
                extents.addElement(extent);
            }
        }
        return extents;
    }

    FreeExtent freeExtent(SYMbolRef ref)
    {
        Vector extents = freeExtents();
        for (int i = 0; i < extents.size(); i++)
        {
            FreeExtent extent = (FreeExtent) extents.elementAt(i);
            if (same(extent.getFreeExtentRef(), ref))
            {
                return extent;
            }
        }
        return null;
    }

    /** Drives that can go into a new group, largest first, spread over the trays. */
    Vector availableDrives()
    {
        Vector drives = new Vector();
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            if (drive.getAvailable())
            {
                int at = 0;
                while (at < drives.size() && ((Drive) drives.elementAt(at)).getUsableCapacity() >= drive.getUsableCapacity())
                {
                    at++;
                }
                drives.insertElementAt(drive, at);
            }
        }
        return drives;
    }

    /* ================================================================ time-driven work */

    long workMillis(long bytes)
    {
        long rate = Math.max(1, getInt("work.mbPerSecond", 1024)) * MB;
        return Math.max(1000, bytes * 1000 / rate);
    }

    void startOp(Volume volume, int action, long bytes)
    {
        Op op = new Op();
        op.action = action;
        op.start = now();
        op.duration = workMillis(bytes);
        op.newCapacity = volume.getCapacity();
        op.newSegmentSize = volume.getSegmentSize();
        op.newRaidLevel = volume.getRaidLevel().getValue();
        m_Ops.put(key(volume.getVolumeRef()), op);
        volume.setAction(new VolumeAction(action));
    }

    Op op(Volume volume)
    {
        return (Op) m_Ops.get(key(volume.getVolumeRef()));
    }

    int percent(long start, long duration)
    {
        return (int) Math.min(99, Math.max(0, (now() - start) * 100 / Math.max(1, duration)));
    }

    /** Finishes the operations whose time has come; brings the drives' availability up to date. */
    void advance()
    {
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            drive.setAvailable(isNull(drive.getCurrentVolumeGroupRef()) && !drive.getHotSpare()
                && drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL);
        }
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            Op op = op(volume);
            if (op == null || op.start + op.duration > now())
            {
                continue;
            }
            m_Ops.remove(key(volume.getVolumeRef()));
            volume.setAction(new VolumeAction(VolumeAction.VOL_ACTION_NONE));
            String done;
            switch (op.action)
            {
                case VolumeAction.VOL_ACTION_REMAPPING_DVE:
                    volume.setCapacity(op.newCapacity);
                    done = "Volume expansion completed";
                    break;
                case VolumeAction.VOL_ACTION_REMAPPING_DSS:
                    volume.setSegmentSize(op.newSegmentSize);
                    done = "Segment size change completed";
                    break;
                case VolumeAction.VOL_ACTION_DEFRAG:
                    done = "Volume group defragmentation completed";
                    break;
                case VolumeAction.VOL_ACTION_REMAPPING_DRM:
                    volume.setRaidLevel(new RAIDLevel(op.newRaidLevel));
                    group(volume.getVolumeGroupRef()).setRaidLevel(new RAIDLevel(op.newRaidLevel));
                    done = "RAID level change to " + op.newRaidLevel + " completed";
                    break;
                case VolumeAction.VOL_ACTION_RECONSTRUCTING:
                    done = "Reconstruction completed";
                    break;
                case VolumeAction.VOL_ACTION_COPYBACK:
                    done = "Copyback completed";
                    break;
                default:
                    done = "Volume initialization completed";
                    break;
            }
            m_ConfigGeneration++;
            log(CAT_NOTIFICATION, 0x4100 + op.action, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_VOLUME, volumeName(volume), done);
        }
        for (int i = 0; i < m_Ctls.size(); i++)
        {
            Ctl ctl = ctl(i);
            if (ctl.downUntil != 0 && ctl.downUntil <= now())
            {
                ctl.downUntil = 0;
                ctl.controller.setActive(true);
                m_ConfigGeneration++;
                log(CAT_NOTIFICATION, 0x4002, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_CONTROLLER, ctlName(ctl), "Controller started after reset");
            }
        }
        for (int i = 0; i < m_Mirrors.size(); i++)
        {
            MirrorProxyVolume mirror = (MirrorProxyVolume) m_Mirrors.elementAt(i);
            Long end = (Long) m_SyncEnds.get(key(mirror.getMirrorProxyRef()));
            if (end != null && end.longValue() != 0 && end.longValue() <= now())
            {
                Volume base = volume(mirror.getBaseVolume());
                m_SyncEnds.put(key(mirror.getMirrorProxyRef()), Long.valueOf(0));
                m_ConfigGeneration++;
                log(CAT_NOTIFICATION, 0x4601, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_MIRROR,
                    base == null ? "Mirror" : "Mirror of " + text(base.getLabel()), "Mirror synchronization completed");
            }
        }
    }

    /** Status of a volume from the drives of its group and the work running on it. */
    int volumeStatus(Volume volume)
    {
        VolumeGroup group = group(volume.getVolumeGroupRef());
        if (group == null)
        {
            return VolumeStatus.VOLUME_FAILED;
        }
        Vector drives = drivesOf(group);
        int uncovered = 0;
        boolean rebuilding = false;
        for (int i = 0; i < drives.size(); i++)
        {
            Drive drive = (Drive) drives.elementAt(i);
            if (drive.getStatus().getValue() != DriveStatus.DRIVE_STAT_OPTIMAL && spareFor(drive) == null)
            {
                uncovered++;
            }
        }
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            Op op = op((Volume) volumes.elementAt(i));
            rebuilding |= op != null && op.action == VolumeAction.VOL_ACTION_RECONSTRUCTING;
        }
        if ((group.getRaidLevel().getValue() == RAIDLevel.RAID0 && uncovered > 0) || uncovered > 1)
        {
            return VolumeStatus.VOLUME_FAILED;
        }
        return uncovered == 1 || rebuilding ? VolumeStatus.VOLUME_DEGRADED : VolumeStatus.VOLUME_OPTIMAL;
    }

    Drive spareFor(Drive failed)
    {
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            if (drive.getHotSpare() && same(drive.getSparedForDriveRef(), failed.getDriveRef()))
            {
                return drive;
            }
        }
        return null;
    }

    /** Bytes copy-on-write has put into a snapshot's repository by now. */
    long repositoryUsage(SnapshotVolume snapshot)
    {
        Volume repository = volume(snapshot.getRepositoryVolume());
        if (repository == null || snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_DISABLED)
        {
            return 0;
        }
        long minutes = Math.max(0, now() / 1000 - snapshot.getSnapshotTime()) / 60;
        long used = MB + minutes * getInt("snapshot.mbPerMinute", 16) * MB;
        return Math.min(repository.getCapacity(), used);
    }

    int parityProgress(Volume volume)
    {
        Check check = (Check) m_Checks.get(key(volume.getVolumeRef()));
        if (check == null)
        {
            return -4;
        }
        if (check.start + check.duration > now())
        {
            return percent(check.start, check.duration);
        }
        return check.result;
    }

    int mirrorStatus(MirrorProxyVolume mirror)
    {
        Long end = (Long) m_SyncEnds.get(key(mirror.getMirrorProxyRef()));
        if (end == null)
        {
            return MirrorProxyStatus.MIRROR_STATUS_UNSYNCHRONIZED;
        }
        return end.longValue() > now() ? MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING : MirrorProxyStatus.MIRROR_STATUS_OPTIMAL;
    }

    /* ================================================================ the object bundle */

    /** The current object graph; state computed from the clock is brought up to date in it. */
    ObjectBundle bundle()
    {
        ObjectBundle bundle = new ObjectBundle();

        StorageArray sa = new StorageArray(m_Sa);
        sa.setDefinedPartitionCount(definedPartitions());
        HostSpecificValues values[] = new HostSpecificValues[m_HostTypes.length];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = new HostSpecificValues();
            values[i].setAutoLUNTransfer(ctl(0).hostRegions[i][1] != 0);
        }
        sa.setHostSpecificVals(values);
        bundle.setSa(sa);

        bundle.setTray((Tray[]) m_Trays.toArray(new Tray[0]));

        bundle.setDrive((Drive[]) m_Drives.toArray(new Drive[0]));

        for (int i = 0; i < m_Components.size(); i++)
        {
            Component component = (Component) m_Components.elementAt(i);
            if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_TYPE_BATTERY)
            {
                updateBattery(component);
            }
        }
        bundle.setComponent((Component[]) m_Components.toArray(new Component[0]));

        Controller controllers[] = new Controller[m_Ctls.size()];
        for (int i = 0; i < controllers.length; i++)
        {
            controllers[i] = ctl(i).controller;
        }
        bundle.setController(controllers);

        bundle.setVolumeGroup((VolumeGroup[]) m_VolumeGroups.toArray(new VolumeGroup[0]));

        Vector dve = new Vector();
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            volume.setStatus(new VolumeStatus(volumeStatus(volume)));
            volume.setCurrentManager(manager(volume.getCurrentManager()));
            VolumeGroup group = group(volume.getVolumeGroupRef());
            volume.setOffline(group != null && group.getOffline());
            Op op = op(volume);
            if (op != null && op.action == VolumeAction.VOL_ACTION_REMAPPING_DVE)
            {
                DVEVolumeInfo info = new DVEVolumeInfo();
                info.setVolume(volume.getVolumeRef());
                info.setAmountOfIncrease(op.newCapacity - volume.getCapacity());
                dve.addElement(info);
            }
        }
        bundle.setVolume((Volume[]) m_Volumes.toArray(new Volume[0]));
        bundle.setFreeExtent((FreeExtent[]) freeExtents().toArray(new FreeExtent[0]));
        bundle.setDveVol((DVEVolumeInfo[]) dve.toArray(new DVEVolumeInfo[0]));

        for (int i = 0; i < m_Clusters.size(); i++)
        {
            ((Cluster) m_Clusters.elementAt(i)).setIsSAControlled(saControlled((Cluster) m_Clusters.elementAt(i)));
        }
        for (int i = 0; i < m_Hosts.size(); i++)
        {
            Host host = (Host) m_Hosts.elementAt(i);
            host.setIsSAControlled(saControlled(clusterOf(host) == null ? (Object) host : clusterOf(host)));
        }
        bundle.getStoragePoolBundle().setCluster((Cluster[]) m_Clusters.toArray(new Cluster[0]));
        bundle.getStoragePoolBundle().setHost((Host[]) m_Hosts.toArray(new Host[0]));
        bundle.getStoragePoolBundle().setHostPort((HostPort[]) m_HostPorts.toArray(new HostPort[0]));
        bundle.getStoragePoolBundle().setLunMapping((LUNMapping[]) m_Mappings.toArray(new LUNMapping[0]));

        for (int i = 0; i < m_Snapshots.size(); i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) m_Snapshots.elementAt(i);
            Volume base = volume(snapshot.getBaseVolume());
            Volume repository = volume(snapshot.getRepositoryVolume());
            if (base != null)
            {
                snapshot.setCurrentManager(base.getCurrentManager());
            }
            long used = repositoryUsage(snapshot);
            long capacity = repository == null ? 1 : Math.max(1, repository.getCapacity());
            snapshot.setOverWarnThreshold(used * 100 / capacity >= snapshot.getFullWarnThreshold());
            snapshot.setRepositoryFull(used >= capacity);
            if (snapshot.getRepositoryFull() && snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_ACTIVE
                && snapshot.getRepFullPolicy().getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP)
            {
                snapshot.setStatus(new SnapshotStatus(SnapshotStatus.SNAP_STATUS_FAILED));
                failed(0x2503, COMP_SNAPSHOT, "Snapshot " + text(snapshot.getLabel()), "Snapshot repository full: snapshot failed");
            }
        }
        bundle.getHighLevelVolBundle().setSnapshotVol((SnapshotVolume[]) m_Snapshots.toArray(new SnapshotVolume[0]));

        for (int i = 0; i < m_Mirrors.size(); i++)
        {
            MirrorProxyVolume mirror = (MirrorProxyVolume) m_Mirrors.elementAt(i);
            Volume base = volume(mirror.getBaseVolume());
            int status = mirrorStatus(mirror);
            mirror.setLocalMirrorStatus(new MirrorProxyStatus(status));
            mirror.setRemoteMirrorStatus(new MirrorProxyStatus(status));
            if (base != null)
            {
                mirror.setCurrentManager(base.getCurrentManager());
                mirror.setUsableCapacity(Math.min(base.getCapacity(), remoteOf(mirror).getRemoteVolCapacity()));
            }
        }
        bundle.getHighLevelVolBundle().setMirrorVol((MirrorProxyVolume[]) m_Mirrors.toArray(new MirrorProxyVolume[0]));
        bundle.getHighLevelVolBundle().setMetadataVol((MetadataVolume[]) m_Metadata.toArray(new MetadataVolume[0]));
        bundle.getHighLevelVolBundle().setRemoteVol((RemoteVolume[]) m_RemoteVols.toArray(new RemoteVolume[0]));
        bundle.getGhostVolBundle().setGhostVol((GhostVolume[]) m_Ghosts.toArray(new GhostVolume[0]));
        return bundle;
    }

    /** The controller that moves a volume's data: its preferred one while that one works. */
    ControllerRef manager(ControllerRef preferred)
    {
        Ctl ctl = ctl(preferred);
        if (ctl == null)
        {
            ctl = ctl(0);
        }
        if (!working(ctl) || ctl.quiesced || !ctl.controller.getActive())
        {
            Ctl other = other(ctl);
            if (working(other) && !other.quiesced && other.controller.getActive())
            {
                ctl = other;
            }
        }
        return ctl.controller.getControllerRef();
    }

    void updateBattery(Component battery)
    {
        Long installed = (Long) m_BatteryInstalled.get(key(battery.getComponentRef()));
        int age = (int) ((now() - installed.longValue()) / 86400000L);
        int remaining = Math.max(0, getInt("battery.lifeDays", 730) - age);
        battery.getComponentData().getBattery().setBatteryAge(age);
        battery.getComponentData().getBattery().setBatteryLifeRemaining(remaining);
        int status = battery.getStatus().getValue();
        if (status == ComponentStatus.COMPONENT_STAT_OPTIMAL || status == ComponentStatus.COMPONENT_STAT_NEAR_EXPIRATION
            || status == ComponentStatus.COMPONENT_STAT_FAILED)
        {
            battery.setStatus(new ComponentStatus(remaining == 0 ? ComponentStatus.COMPONENT_STAT_FAILED
                : remaining < 30 ? ComponentStatus.COMPONENT_STAT_NEAR_EXPIRATION : ComponentStatus.COMPONENT_STAT_OPTIMAL));
        }
    }

    /**
     * Whether a host group, or a host outside any group, sits in the default group: neither it nor
     * (for a group) its hosts have mappings of their own. A host in a group sits where its group does.
     */
    boolean saControlled(Object element)
    {
        for (int i = 0; i < m_Mappings.size(); i++)
        {
            Object target = find(((LUNMapping) m_Mappings.elementAt(i)).getMapRef());
            if (target == element || (target instanceof Host && clusterOf((Host) target) == element))
            {
                return false;
            }
        }
        return true;
    }

    /** Hosts and host groups with mappings of their own. */
    int definedPartitions()
    {
        Hashtable partitions = new Hashtable();
        for (int i = 0; i < m_Mappings.size(); i++)
        {
            LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);
            if (!isNull(mapping.getMapRef()))
            {
                partitions.put(key(mapping.getMapRef()), mapping);
            }
        }
        return partitions.size();
    }

    /* ================================================================ volumes */

    /** A new volume's handle (SSID), unique among the array's volumes. */
    int newHandle()
    {
        return m_NextHandle++;
    }

    byte[] newWwn(int handle)
    {
        byte wwn[] = new byte[16];
        wwn[0] = 0x60;
        wwn[1] = 0x0a;
        wwn[2] = 0x0b;
        wwn[3] = (byte) 0x80;
        System.arraycopy(m_Wwn, m_Wwn.length - 8, wwn, 4, 8);
        int serial = m_NextSerial++;
        wwn[12] = (byte) (handle >>> 8);
        wwn[13] = (byte) handle;
        wwn[14] = (byte) (serial >>> 8);
        wwn[15] = (byte) serial;
        return wwn;
    }

    boolean labelInUse(Vector list, String label)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Object object = list.elementAt(i);
            UserAssignedLabel other = object instanceof Volume ? ((Volume) object).getLabel()
                : object instanceof SnapshotVolume ? ((SnapshotVolume) object).getLabel()
                : object instanceof Host ? ((Host) object).getLabel()
                : object instanceof Cluster ? ((Cluster) object).getLabel()
                : ((HostPort) object).getLabel();
            if (text(other).equals(label))
            {
                return true;
            }
        }
        return false;
    }

    /** Whether a label can name a new volume or snapshot. */
    int checkVolumeLabel(String label)
    {
        if (label.length() == 0 || label.length() > SYMbolAPIConstants.UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        if (labelInUse(m_Volumes, label) || labelInUse(m_Snapshots, label))
        {
            return ReturnCode.RETCODE_LABEL_NOT_UNIQUE;
        }
        return OK;
    }

    /**
     * Makes a volume where a candidate says: in a free extent, or in a new volume group of
     * the candidate's drives. Capacity 0 takes all the space. Returns a return code; on
     * success made[0] holds the volume.
     */
    int makeVolume(VolumeCandidate candidate, String labelText, long capacity, int segmentSize, ControllerRef owner, Volume made[])
    {
        int rc = checkVolumeLabel(labelText);
        if (rc != OK)
        {
            return rc;
        }
        if (countVolumes() >= m_Sa.getFeatureParameters().getMaxVolumes())
        {
            return ReturnCode.RETCODE_MAX_VOLUMES_EXCEEDED;
        }
        if (segmentSize == 0)
        {
            segmentSize = 65536;
        }
        if (!supportedSegmentSize(segmentSize))
        {
            return ReturnCode.RETCODE_INVALID_SEGMENT_SIZE;
        }

        VolumeGroup group;
        long offset;
        long room;
        Vector newDrives = null;

        if (!isNull(candidate.getFreeExtentRef()))
        {
            FreeExtent extent = freeExtent(candidate.getFreeExtentRef());
            if (extent == null)
            {
                return ReturnCode.RETCODE_ILLEGAL_PARAM;
            }
            group = group(extent.getVolumeGroupRef());
            if (group.getOffline())
            {
                return ReturnCode.RETCODE_VOLUME_OFFLINE;
            }
            offset = extent.getSectorOffset();
            room = extent.getRawCapacity();
        }
        else
        {
            int raidLevel = candidate.getRaidLevel().getValue();
            newDrives = new Vector();
            SYMbolRef refs[] = candidate.getDriveRefList().getDriveRef();
            for (int i = 0; refs != null && i < refs.length; i++)
            {
                Drive drive = drive(refs[i]);
                if (drive == null)
                {
                    return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
                }
                if (!drive.getAvailable() || newDrives.contains(drive))
                {
                    return ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
                }
                newDrives.addElement(drive);
            }
            if (!validDriveCount(raidLevel, newDrives.size()))
            {
                return newDrives.isEmpty() ? ReturnCode.RETCODE_ILLEGAL_PARAM : ReturnCode.RETCODE_INVALID_RAID_LEVEL;
            }
            group = new VolumeGroup();
            group.setRaidLevel(new RAIDLevel(raidLevel));
            offset = 0;
            room = groupCapacity(raidLevel, newDrives);
        }

        capacity = capacity <= 0 ? room : capacity / SECTOR * SECTOR;
        if (capacity == 0 || capacity > room)
        {
            return ReturnCode.RETCODE_INSUFFICIENT_CAPACITY;
        }

        if (newDrives != null)
        {
            group.setVolumeGroupRef((VolumeGroupRef) ref(new VolumeGroupRef(), newToken(K_VOLUME_GROUP)));
            group.setSequenceNum(nextGroupNumber());
            add(m_VolumeGroups, group, group.getVolumeGroupRef());
            for (int i = 0; i < newDrives.size(); i++)
            {
                Drive drive = (Drive) newDrives.elementAt(i);
                drive.setCurrentVolumeGroupRef(group.getVolumeGroupRef());
                drive.setVolumeGroupIndex(i);
                drive.setAvailable(false);
            }
        }

        Volume volume = new Volume();
        int handle = newHandle();
        volume.setWorldWideName(newWwn(handle));
        volume.setVolumeRef((VolumeRef) ref(new VolumeRef(), newToken(K_VOLUME)));
        volume.setVolumeHandle(handle);
        volume.setLabel(label(labelText));
        volume.setVolumeGroupRef(group.getVolumeGroupRef());
        volume.setRaidLevel(new RAIDLevel(group.getRaidLevel().getValue()));
        volume.setSectorOffset(offset);
        volume.setBlkSize(SECTOR);
        volume.setCapacity(capacity);
        volume.setSegmentSize(segmentSize);
        volume.setReconPriority(2);
        volume.setStatus(new VolumeStatus(VolumeStatus.VOLUME_OPTIMAL));
        volume.setAction(new VolumeAction(VolumeAction.VOL_ACTION_NONE));
        Ctl preferred = ctl(owner);
        if (preferred == null)
        {
            /* The array balances: the controller owning fewer volumes. */
            int owned = 0;
            for (int i = 0; i < m_Volumes.size(); i++)
            {
                owned += same(((Volume) m_Volumes.elementAt(i)).getPreferredManager(), ctl(0).controller.getControllerRef()) ? 1 : -1;
            }
            preferred = owned > 0 ? ctl(1) : ctl(0);
        }
        volume.setPreferredManager(preferred.controller.getControllerRef());
        volume.setCurrentManager(manager(volume.getPreferredManager()));
        volume.getCache().setReadCacheEnable(true);
        volume.getCache().setReadCacheActive(true);
        volume.getCache().setWriteCacheEnable(true);
        volume.getCache().setWriteCacheActive(true);
        volume.getCache().setMirrorEnable(true);
        volume.getCache().setMirrorActive(true);
        volume.getCache().setReadAheadMultiplier(1);
        volume.getCache().getCacheFlushModifier().setValue(8);
        volume.getMediaScan().setEnable(true);
        volume.getMediaScan().setParityValidationEnable(false);
        volume.getPerms().setMapToLUN(true);
        add(m_Volumes, volume, volume.getVolumeRef());
        m_Created.put(key(volume.getVolumeRef()), Long.valueOf(now()));
        made[0] = volume;
        return OK;
    }

    boolean supportedSegmentSize(int segmentSize)
    {
        int sizes[] = m_Sa.getFeatureParameters().getSupportedSegSizes();
        for (int i = 0; i < sizes.length; i++)
        {
            if (sizes[i] == segmentSize)
            {
                return true;
            }
        }
        return false;
    }

    int countVolumes()
    {
        return m_Volumes.size() + m_Snapshots.size();
    }

    int nextGroupNumber()
    {
        int number = 1;
        for (int i = 0; i < m_VolumeGroups.size(); i++)
        {
            number = Math.max(number, ((VolumeGroup) m_VolumeGroups.elementAt(i)).getSequenceNum() + 1);
        }
        return number;
    }

    /** Removes a volume with its mappings; a group left empty goes too. */
    void dropVolume(Volume volume)
    {
        removeMappingsOf(volume.getVolumeRef());
        remove(m_Volumes, volume, volume.getVolumeRef());
        VolumeGroup group = group(volume.getVolumeGroupRef());
        if (group != null && volumesOf(group).isEmpty())
        {
            Vector drives = drivesOf(group);
            for (int i = 0; i < drives.size(); i++)
            {
                Drive drive = (Drive) drives.elementAt(i);
                drive.setCurrentVolumeGroupRef(new VolumeGroupRef());
                drive.setVolumeGroupIndex(-1);
                if (drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL)
                {
                    drive.setAvailable(true);
                }
                Drive spare = spareFor(drive);
                if (spare != null)
                {
                    spare.setSparedForDriveRef(new DriveRef());
                }
            }
            remove(m_VolumeGroups, group, group.getVolumeGroupRef());
            changed(0x1002, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), "Volume group deleted");
        }
    }

    void dropSnapshot(SnapshotVolume snapshot)
    {
        removeMappingsOf(snapshot.getSnapshotRef());
        remove(m_Snapshots, snapshot, snapshot.getSnapshotRef());
        Volume repository = volume(snapshot.getRepositoryVolume());
        if (repository != null)
        {
            dropVolume(repository);
        }
    }

    void dropMirror(MirrorProxyVolume mirror)
    {
        removeMappingsOf(mirror.getMirrorProxyRef());
        remove(m_Mirrors, mirror, mirror.getMirrorProxyRef());
        for (int i = 0; i < m_RemoteVols.size(); i++)
        {
            RemoteVolume remote = (RemoteVolume) m_RemoteVols.elementAt(i);
            if (same(remote.getRemoteVolRef(), mirror.getRemoteVolRef()))
            {
                remove(m_RemoteVols, remote, remote.getRemoteVolRef());
                break;
            }
        }
    }

    void removeMappingsOf(SYMbolRef target)
    {
        for (int i = m_Mappings.size() - 1; i >= 0; i--)
        {
            LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);
            if (same(mapping.getVolumeRef(), target) || same(mapping.getMapRef(), target))
            {
                remove(m_Mappings, mapping, mapping.getLunMappingRef());
            }
        }
    }

    /** Maps a new volume or snapshot to the default host group at the first free LUN. */
    void mapToDefault(SYMbolRef target)
    {
        for (int lun = 0; lun < m_Sa.getFeatureParameters().getMappableLUNCount(); lun++)
        {
            if (lunFree(lun, null, null))
            {
                LUNMapping mapping = new LUNMapping();
                mapping.setLunMappingRef((LUNMappingRef) ref(new LUNMappingRef(), newToken(K_MAPPING)));
                mapping.setLun(lun);
                mapping.setVolumeRef((AbstractVolRef) ref(new AbstractVolRef(), target.getRefToken()));
                mapping.setMapRef(new SYMbolRef());
                mapping.getMapRef().setRefToken(new byte[SYMbolAPIConstants.REF_BYTES]);
                add(m_Mappings, mapping, mapping.getLunMappingRef());
                return;
            }
        }
    }

    /** The host group of a host, or null. */
    Cluster clusterOf(Host host)
    {
        Object object = find(host.getClusterRef());
        return object instanceof Cluster ? (Cluster) object : null;
    }

    /**
     * Whether two topology elements (host, host group; null = the default group) see each
     * other's LUNs: the same element, or a host and its group.
     */
    boolean related(Object a, Object b)
    {
        if (a == b)
        {
            return true;
        }
        if (a instanceof Host && b instanceof Cluster)
        {
            return clusterOf((Host) a) == b;
        }
        if (b instanceof Host && a instanceof Cluster)
        {
            return clusterOf((Host) b) == a;
        }
        return false;
    }

    boolean lunFree(int lun, Object target, LUNMapping except)
    {
        for (int i = 0; i < m_Mappings.size(); i++)
        {
            LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);
            if (mapping != except && mapping.getLun() == lun && related(find(mapping.getMapRef()), target))
            {
                return false;
            }
        }
        return true;
    }

    /* ================================================================ recovery failures (see ArrayCommands) */

    boolean isPrimary(MirrorProxyVolume mirror)
    {
        return mirror.getLocalRole().getValue() == MirrorProxyRole.MIRROR_PRIMARY;
    }

    /** Records the remote end of a mirror: a RemoteVolume and the proxy on the local volume. */
    MirrorProxyVolume addMirror(Volume base, int role, int priority, byte remoteArrayId[], byte remoteNodeWwn[], byte remoteVolWwn[],
        String remoteLabel, long remoteCapacity)
    {
        RemoteVolume remote = new RemoteVolume();
        int handle = newHandle();
        remote.setWorldWideName(remoteVolWwn);
        remote.setRemoteVolRef((RemoteVolRef) ref(new RemoteVolRef(), newToken(K_REMOTE)));
        remote.setManager(base.getCurrentManager());
        SAIdentifier arrayId = new SAIdentifier();
        arrayId.setWorldWideName(remoteArrayId);
        remote.setRemoteArrayId(arrayId);
        remote.setRemoteNodeWWN(remoteNodeWwn);
        remote.setRemoteVolWWN(remoteVolWwn);
        remote.setRemoteVolUserLabel(label(remoteLabel));
        remote.setRemoteVolState(new RemoteVolumeState(RemoteVolumeState.REMOTE_VOL_OPTIMAL));
        remote.setRemoteVolCapacity(remoteCapacity);
        remote.setVolumeHandle(handle);
        remote.getPerms().setMapToLUN(false);
        remote.setReserved1(new byte[12]);
        add(m_RemoteVols, remote, remote.getRemoteVolRef());

        MirrorProxyVolume mirror = new MirrorProxyVolume();
        handle = newHandle();
        mirror.setWorldWideName(newWwn(handle));
        mirror.setMirrorProxyRef((MirrorProxyRef) ref(new MirrorProxyRef(), newToken(K_MIRROR)));
        mirror.setVolumeHandle(handle);
        mirror.setLocalRole(new MirrorProxyRole(role));
        mirror.setRemoteRole(new MirrorProxyRole(role == MirrorProxyRole.MIRROR_PRIMARY ? MirrorProxyRole.MIRROR_SECONDARY : MirrorProxyRole.MIRROR_PRIMARY));
        mirror.setLocalPriority(new MirrorSyncPriority(priority));
        mirror.setPeerPriority(new MirrorSyncPriority(priority));
        mirror.setUsableCapacity(Math.min(base.getCapacity(), remoteCapacity));
        mirror.setCurrentManager(base.getCurrentManager());
        mirror.setBaseVolume((AbstractVolRef) ref(new AbstractVolRef(), base.getVolumeRef().getRefToken()));
        mirror.setRemoteVolRef(remote.getRemoteVolRef());
        mirror.setAction(new VolumeAction(VolumeAction.VOL_ACTION_NONE));
        mirror.setReserved1(new byte[12]);
        add(m_Mirrors, mirror, mirror.getMirrorProxyRef());
        startSync(mirror);
        return mirror;
    }

    void startSync(MirrorProxyVolume mirror)
    {
        long pace = 5 - Math.min(4, Math.max(0, mirror.getLocalPriority().getValue()));
        m_SyncEnds.put(key(mirror.getMirrorProxyRef()), Long.valueOf(now() + workMillis(mirror.getUsableCapacity()) * pace / 3));
    }

    RemoteVolume remoteOf(MirrorProxyVolume mirror)
    {
        Object object = find(mirror.getRemoteVolRef());
        return object instanceof RemoteVolume ? (RemoteVolume) object : null;
    }

    /** The mirror between a local volume and a volume of another array, by their WWNs. */
    MirrorProxyVolume mirrorBetween(byte localWwn[], byte remoteWwn[])
    {
        Volume base = volumeByWwn(localWwn);
        MirrorProxyVolume mirror = base == null ? null : mirrorOf(base);
        RemoteVolume remote = mirror == null ? null : remoteOf(mirror);
        return remote != null && Arrays.equals(remote.getRemoteVolWWN(), remoteWwn) ? mirror : null;
    }

    static MetadataVolume newMetadata(byte token[], Volume repository)
    {
        MetadataVolume metadata = new MetadataVolume();
        metadata.setMetadataVolRef((MetadataVolRef) ref(new MetadataVolRef(), token));
        metadata.setMetadataVolType(new MetadataVolType(MetadataVolType.METADATA_VOL_TYPE_MIRROR_REPOSITORY));
        metadata.setAssociatedVolume((AbstractVolRef) ref(new AbstractVolRef(), repository.getVolumeRef().getRefToken()));
        metadata.setPreferredManager(repository.getPreferredManager());
        metadata.getPerms().setMapToLUN(false);
        metadata.setReserved1(new byte[4]);
        return metadata;
    }

    static SnapshotRef snapshotRef(byte token[])
    {
        return (SnapshotRef) ref(new SnapshotRef(), token);
    }

    static LegacyVolRef legacyRef(byte token[])
    {
        return (LegacyVolRef) ref(new LegacyVolRef(), token);
    }

    static HostRef hostRef(byte token[])
    {
        return (HostRef) ref(new HostRef(), token);
    }

    static ClusterRef clusterRef(byte token[])
    {
        return (ClusterRef) ref(new ClusterRef(), token);
    }

    static HostPortRef hostPortRef(byte token[])
    {
        return (HostPortRef) ref(new HostPortRef(), token);
    }
}
