// The stand-in array's commands: part of the stand-in for the storage array device, not of the program.
package zaltevo.standin;

import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.Component;
import zaltevo.v0834api00.symbol.ComponentType;
import zaltevo.v0834api00.symbol.ControllerStatus;
import zaltevo.v0834api00.symbol.ControllerTime;
import zaltevo.v0834api00.symbol.DownloadChunkDescriptor;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.DriveRefList;
import zaltevo.v0834api00.symbol.DriveStatus;
import zaltevo.v0834api00.symbol.FreeExtent;
import zaltevo.v0834api00.symbol.GhostVolRef;
import zaltevo.v0834api00.symbol.GhostVolume;
import zaltevo.v0834api00.symbol.Host;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0834api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0834api00.symbol.LUNMapping;
import zaltevo.v0834api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0834api00.symbol.LUNMappingRef;
import zaltevo.v0834api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0834api00.symbol.MetadataVolume;
import zaltevo.v0834api00.symbol.MirrorProxyRole;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.MirrorSyncPriority;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.SYMbolRefPair;
import zaltevo.v0834api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0834api00.symbol.SegmentSizeChangeDescriptor;
import zaltevo.v0834api00.symbol.SnapshotAction;
import zaltevo.v0834api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0834api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.SnapshotRef;
import zaltevo.v0834api00.symbol.SnapshotStatus;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.UserAssignedLabel;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeAction;
import zaltevo.v0834api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import zaltevo.v0834api00.symbol.VolumeCandidateRequest;
import zaltevo.v0834api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0834api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0834api00.symbol.VolumeGroup;
import zaltevo.v0834api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0834api00.symbol.VolumeStatus;
import zaltevo.v0834api00.symbol.ComponentStatus;
import zaltevo.v0834api00.symbol.UnicodeTranslator;
import zaltevo.v0834api00.symbol.MelPriority;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

/**
 * The array's configuration commands and its answers computed from its state: each command
 * checks its arguments against the state, changes it, logs an event and advances the
 * configuration generation. Methods return a ReturnCode value; creations leave the new
 * object's ref token in m_Made.
 */
class ArrayCommands extends ArrayState
{
    /** Ref token of the object the last creation made. */
    byte m_Made[];

    ArrayCommands(Properties settings, int port)
    {
        super(settings, port);
    }

    /* ================================================================ storage array */

    int clearConfiguration()
    {
        while (!m_Mirrors.isEmpty())
        {
            dropMirror((MirrorProxyVolume) m_Mirrors.lastElement());
        }
        while (!m_Snapshots.isEmpty())
        {
            dropSnapshot((SnapshotVolume) m_Snapshots.lastElement());
        }
        m_Metadata.removeAllElements();
        m_Ghosts.removeAllElements();
        while (!m_Volumes.isEmpty())
        {
            dropVolume((Volume) m_Volumes.lastElement());
        }
        m_Mappings.removeAllElements();
        m_HostPorts.removeAllElements();
        m_Hosts.removeAllElements();
        m_Clusters.removeAllElements();
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            drive.setHotSpare(false);
            drive.setSparedForDriveRef(new DriveRef());
        }
        m_Sa.setRemoteMirroringActive(false);
        m_Ops.clear();
        m_Checks.clear();
        m_SyncEnds.clear();
        rebuildIndex();
        changed(0x1701, COMP_ARRAY, "Storage array", "Storage array configuration cleared");
        return OK;
    }

    /** Rebuilds the index of objects from the lists. */
    void rebuildIndex()
    {
        m_Objects.clear();
        m_Objects.put(key(m_Sa.getAccessVolume().getAccessVolumeRef()), m_Sa.getAccessVolume());
        Vector lists[] = { m_Trays, m_Drives, m_Components, m_VolumeGroups, m_Volumes, m_Ghosts, m_Snapshots, m_Metadata, m_Mirrors,
            m_RemoteVols, m_Clusters, m_Hosts, m_HostPorts, m_Mappings };
        for (int l = 0; l < lists.length; l++)
        {
            for (int i = 0; i < lists[l].size(); i++)
            {
                m_Objects.put(key(refOf(lists[l].elementAt(i))), lists[l].elementAt(i));
            }
        }
        for (int i = 0; i < m_Ctls.size(); i++)
        {
            m_Objects.put(key(ctl(i).controller.getControllerRef()), ctl(i));
        }
    }

    static SYMbolRef refOf(Object object)
    {
        if (object instanceof zaltevo.v0834api00.symbol.Tray) return ((zaltevo.v0834api00.symbol.Tray) object).getTrayRef();
        if (object instanceof Drive) return ((Drive) object).getDriveRef();
        if (object instanceof Component) return ((Component) object).getComponentRef();
        if (object instanceof VolumeGroup) return ((VolumeGroup) object).getVolumeGroupRef();
        if (object instanceof Volume) return ((Volume) object).getVolumeRef();
        if (object instanceof GhostVolume) return ((GhostVolume) object).getVolumeRef();
        if (object instanceof SnapshotVolume) return ((SnapshotVolume) object).getSnapshotRef();
        if (object instanceof MetadataVolume) return ((MetadataVolume) object).getMetadataVolRef();
        if (object instanceof MirrorProxyVolume) return ((MirrorProxyVolume) object).getMirrorProxyRef();
        if (object instanceof zaltevo.v0834api00.symbol.RemoteVolume) return ((zaltevo.v0834api00.symbol.RemoteVolume) object).getRemoteVolRef();
        if (object instanceof Cluster) return ((Cluster) object).getClusterRef();
        if (object instanceof Host) return ((Host) object).getHostRef();
        if (object instanceof HostPort) return ((HostPort) object).getHostPortRef();
        return ((LUNMapping) object).getLunMappingRef();
    }

    int setLabel(UserAssignedLabel label)
    {
        String text = text(label);
        if (text.length() == 0 || text.length() > UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        m_Sa.getSaInfo().setStorageArrayLabel(label(text));
        changed(0x1702, COMP_ARRAY, "Storage array", "Storage array name set to " + text);
        return OK;
    }

    static final int UAL_MAX_CHARS = zaltevo.v0834api00.symbol.SYMbolAPIConstants.UAL_MAX_CHARS;

    int setPassword(String password)
    {
        if (password.length() > zaltevo.v0834api00.symbol.SYMbolAPIConstants.PASSWD_MAX_CHARS)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        m_Password = password;
        changed(0x1703, COMP_ARRAY, "Storage array", password.length() == 0 ? "Storage array password removed" : "Storage array password set");
        return OK;
    }

    int setCache(SACache cache)
    {
        boolean size = false;
        int sizes[] = m_Sa.getFeatureParameters().getCacheBlockSizes();
        for (int i = 0; i < sizes.length; i++)
        {
            size |= sizes[i] == cache.getCacheBlkSize();
        }
        if (!size || cache.getDemandFlushThreshold() < 0 || cache.getDemandFlushThreshold() > 100
            || cache.getDemandFlushAmount() < 0 || cache.getDemandFlushAmount() > cache.getDemandFlushThreshold())
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        m_Sa.setCache(cache);
        changed(0x1704, COMP_ARRAY, "Storage array", "Cache block size " + cache.getCacheBlkSize() + ", flush at "
            + cache.getDemandFlushThreshold() + "% down to " + cache.getDemandFlushAmount() + "%");
        return OK;
    }

    int setMediaScanPeriod(int days)
    {
        if (days != 0 && (days < m_Sa.getFeatureParameters().getMinMediaScanPeriod() || days > m_Sa.getFeatureParameters().getMaxMediaScanPeriod()))
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        m_Sa.setMediaScanPeriod(days);
        changed(0x1705, COMP_ARRAY, "Storage array", days == 0 ? "Media scan disabled" : "Media scan period set to " + days + " days");
        return OK;
    }

    int setControllerTime(ControllerTime time)
    {
        long times[] = { time.getControllerATime(), time.getControllerBTime() };
        for (int i = 0; i < 2; i++)
        {
            ctl(i).clockOffset = times[i] * 1000 - now();
        }
        changed(0x1204, COMP_CONTROLLER, "Controllers", "Controller clocks set");
        return OK;
    }

    long clock(Ctl ctl)
    {
        return (now() + ctl.clockOffset) / 1000;
    }

    ControllerTime getControllerTime()
    {
        ControllerTime time = new ControllerTime();
        time.setReturnCode(new ReturnCode(OK));
        time.setControllerATime(clock(ctl(0)));
        time.setControllerBTime(clock(ctl(1)));
        return time;
    }

    int setBatteryParams(BatteryParamsUpdateDescriptor descriptor)
    {
        Object object = find(descriptor.getComponent());
        if (!(object instanceof Component)
            || ((Component) object).getComponentData().getComponentType().getValue() != ComponentType.COMPONENT_TYPE_BATTERY)
        {
            return ReturnCode.RETCODE_COMPONENT_NOT_EXIST;
        }
        Component battery = (Component) object;
        if (descriptor.getResetBatteryAge())
        {
            m_BatteryInstalled.put(key(battery.getComponentRef()), Long.valueOf(now()));
            battery.setStatus(new ComponentStatus(ComponentStatus.COMPONENT_STAT_OPTIMAL));
            changed(0x1410, COMP_BATTERY, where(battery.getPhysicalLocation()), "Battery age reset");
        }
        return OK;
    }

    int resetMel()
    {
        m_Mel.removeAllElements();
        return OK;
    }

    /* ================================================================ features */

    int enableFeature()
    {
        log(CAT_COMMAND, 0x1710, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_FEATURE, "Storage array", "Feature key refused");
        return ReturnCode.RETCODE_INVALID_FEATURE_KEY;
    }

    int disableFeature(zaltevo.v0834api00.symbol.Capability capability)
    {
        if (!setFeatureEnabled(capability.getValue(), false))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        changed(0x1711, COMP_FEATURE, "Storage array", "Premium feature " + capability.getValue() + " disabled");
        return OK;
    }

    /** Enables a premium feature the array knows: no key does, only StandInArray.enablePremiumFeature. */
    void enablePremiumFeature(int capability)
    {
        if (!featureEnabled(capability) && !setFeatureEnabled(capability, true))
        {
            throw new IllegalArgumentException("no premium feature " + capability);
        }
        changed(0x1712, COMP_FEATURE, "Storage array", "Premium feature " + capability + " enabled");
    }

    boolean featureEnabled(int capability)
    {
        zaltevo.v0834api00.symbol.PremiumFeature features[] = m_Sa.getPremiumFeatures();
        for (int i = 0; i < features.length; i++)
        {
            if (features[i].getCapability().getValue() == capability)
            {
                return features[i].getIsEnabled();
            }
        }
        return false;
    }

    /** Turns a premium feature on or off; false when it is not known or already so. */
    private boolean setFeatureEnabled(int capability, boolean enabled)
    {
        zaltevo.v0834api00.symbol.PremiumFeature features[] = m_Sa.getPremiumFeatures();
        for (int i = 0; i < features.length; i++)
        {
            if (features[i].getCapability().getValue() == capability && features[i].getIsEnabled() != enabled)
            {
                features[i].setIsEnabled(enabled);
                if (capability == Capability.CAPABILITY_STORAGE_PARTITIONS)
                {
                    m_Sa.getFeatureParameters().setMaxPartitionCount(enabled ? m_PartitionLimit : 0);
                }
                return true;
            }
        }
        return false;
    }

    /* ================================================================ controllers */

    int resetController(SYMbolRef ref)
    {
        Ctl ctl = ctl(ref);
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        long back = now() + getInt("controller.resetSeconds", 4) * 1000L;
        ctl.downUntil = back;
        ctl.bootTime = Math.max(back / 1000, ctl.bootTime + 1);
        ctl.quiesced = false;
        ctl.controller.setActive(false);
        changed(0x1201, COMP_CONTROLLER, ctlName(ctl), "Controller reset");
        return OK;
    }

    int setControllerState(SYMbolRef ref, int status, String description)
    {
        Ctl ctl = ctl(ref);
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        if (status == ControllerStatus.CONTROLLER_STATUS_FAILED && !working(other(ctl)))
        {
            /* The last controller moving data is not taken away. */
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        ctl.controller.setStatus(new ControllerStatus(status));
        ctl.controller.setActive(status == ControllerStatus.CONTROLLER_STATUS_OPTIMAL);
        if (status == ControllerStatus.CONTROLLER_STATUS_FAILED)
        {
            failed(0x2203, COMP_CONTROLLER, ctlName(ctl), description);
        }
        else
        {
            changed(0x1205, COMP_CONTROLLER, ctlName(ctl), description);
        }
        return OK;
    }

    int setControllerActive(SYMbolRef ref)
    {
        Ctl ctl = ctl(ref);
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        if (ctl.controller.getStatus().getValue() != ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        ctl.controller.setActive(true);
        changed(0x1206, COMP_CONTROLLER, ctlName(ctl), "Controller set active");
        return OK;
    }

    int quiesce(SYMbolRef ref, boolean quiesce)
    {
        Ctl ctl = ctl(ref);
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        if (quiesce && !working(other(ctl)))
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        ctl.quiesced = quiesce;
        changed(quiesce ? 0x1207 : 0x1208, COMP_CONTROLLER, ctlName(ctl), quiesce ? "Controller quiesced" : "Controller resumed");
        return OK;
    }

    /* ================================================================ downloads */

    /**
     * Takes in a chunk of a download. When the last one is in, the new version is set: the
     * one the caller gave, or the image's own ("VERSION=..." on its first line), or made
     * from the image's checksum.
     */
    int download(int kind, DownloadChunkDescriptor chunk)
    {
        Object target = null;
        if (kind == StorageArrayFacade.DOWNLOAD_DRIVE_FIRMWARE || kind == StorageArrayFacade.DOWNLOAD_ESM_FIRMWARE)
        {
            target = find(chunk.getTargetRef());
            if (kind == StorageArrayFacade.DOWNLOAD_DRIVE_FIRMWARE && !(target instanceof Drive))
            {
                return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
            }
            if (kind == StorageArrayFacade.DOWNLOAD_ESM_FIRMWARE && !(target instanceof zaltevo.v0834api00.symbol.Tray))
            {
                return ReturnCode.RETCODE_TRAY_NOT_EXIST;
            }
        }
        String key = kind + ":" + key(chunk.getTargetRef());
        Download download = (Download) m_Downloads.get(key);
        if (chunk.getOffset() == 0)
        {
            download = new Download();
            m_Downloads.put(key, download);
        }
        byte data[] = chunk.getData() == null ? new byte[0] : chunk.getData();
        if (download == null || chunk.getOffset() != download.received)
        {
            m_Downloads.remove(key);
            return ReturnCode.RETCODE_DOWNLOAD_FAILED;
        }
        download.crc.update(data);
        if (download.head.length < 256)
        {
            byte head[] = new byte[Math.min(256, download.head.length + data.length)];
            System.arraycopy(download.head, 0, head, 0, download.head.length);
            System.arraycopy(data, 0, head, download.head.length, head.length - download.head.length);
            download.head = head;
        }
        download.received += data.length;
        if (!chunk.getLastChunk())
        {
            return OK;
        }
        m_Downloads.remove(key);
        if (download.received == 0 || (chunk.getTotalLength() >= 0 && download.received != chunk.getTotalLength()))
        {
            failed(0x2401, COMP_ARRAY, "Storage array", "Download failed: " + download.received + " of " + chunk.getTotalLength() + " bytes");
            return ReturnCode.RETCODE_DOWNLOAD_FAILED;
        }
        String imageVersion = imageVersion(download);
        switch (kind)
        {
            case StorageArrayFacade.DOWNLOAD_CONTROLLER_FIRMWARE:
            {
                byte version[] = chunk.getVersion();
                if (version == null || version.length != VERSION_BYTES)
                {
                    version = versionBytes(imageVersion.matches("[0-9]+(\\.[0-9]+){3}") ? imageVersion : "05.40." + (download.crc.getValue() % 90 + 10) + ".00");
                }
                m_Sa.getSaInfo().setFwVersion(version);
                m_Sa.getSaInfo().setAppVersion(version);
                long boot = now() / 1000;
                for (int i = 0; i < m_Ctls.size(); i++)
                {
                    setVersions(ctl(i));
                    ctl(i).bootTime = Math.max(boot, ctl(i).bootTime + 1);
                }
                changed(0x1402, COMP_CONTROLLER, "Controllers", "Controller firmware " + versionString(version) + " activated");
                break;
            }
            case StorageArrayFacade.DOWNLOAD_CONTROLLER_NVSRAM:
            {
                byte version[] = chunk.getVersion();
                String nvsram = version != null && version.length > 0 ? new String(version, StandardCharsets.UTF_8) : imageVersion;
                m_Sa.getSaInfo().setNvsramVersion(nvsram);
                for (int i = 0; i < m_Ctls.size(); i++)
                {
                    initNvsram(ctl(i));
                }
                changed(0x1403, COMP_CONTROLLER, "Controllers", "NVSRAM " + nvsram + " activated");
                break;
            }
            case StorageArrayFacade.DOWNLOAD_DRIVE_FIRMWARE:
            {
                Drive drive = (Drive) target;
                if (chunk.getOption())
                {
                    changed(0x1404, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive mode pages loaded");
                }
                else
                {
                    drive.setSoftwareVersion(imageVersion);
                    changed(0x1405, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive firmware " + imageVersion + " loaded");
                }
                break;
            }
            default:
            {
                zaltevo.v0834api00.symbol.Tray tray = (zaltevo.v0834api00.symbol.Tray) target;
                for (int i = 0; i < m_Components.size(); i++)
                {
                    Component component = (Component) m_Components.elementAt(i);
                    if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_TYPE_ESM
                        && same(component.getPhysicalLocation().getTrayRef(), tray.getTrayRef()))
                    {
                        component.getComponentData().getEsm().setSoftwareVersion(imageVersion);
                    }
                }
                tray.setEsmVersionMismatch(false);
                changed(0x1406, COMP_ESM, "Tray " + tray.getTrayId(), "ESM firmware " + imageVersion + " loaded");
                break;
            }
        }
        return OK;
    }

    static final int VERSION_BYTES = zaltevo.v0834api00.symbol.SYMbolAPIConstants.VERSION_BYTES;

    static String imageVersion(Download download)
    {
        String head = new String(download.head, StandardCharsets.ISO_8859_1);
        if (head.startsWith("VERSION="))
        {
            int end = head.indexOf('\n');
            return head.substring(8, end < 0 ? head.length() : end).trim();
        }
        return Long.toHexString(download.crc.getValue() & 0xffff | 0x10000).substring(1).toUpperCase();
    }

    /* ================================================================ drives */

    int assignHotSpares(DriveRefList list, boolean assign)
    {
        SYMbolRef refs[] = list.getDriveRef();
        if (refs == null || refs.length == 0)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        for (int i = 0; i < refs.length; i++)
        {
            Drive drive = drive(refs[i]);
            if (drive == null)
            {
                return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
            }
            if (assign ? !drive.getAvailable() : !drive.getHotSpare() || !isNull(drive.getSparedForDriveRef()))
            {
                return assign ? ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED : ReturnCode.RETCODE_INVALID_REQUEST;
            }
        }
        for (int i = 0; i < refs.length; i++)
        {
            Drive drive = drive(refs[i]);
            drive.setHotSpare(assign);
            drive.setAvailable(!assign);
            changed(assign ? 0x1104 : 0x1105, COMP_DRIVE, where(drive.getPhysicalLocation()), assign ? "Hot spare assigned" : "Hot spare unassigned");
        }
        return OK;
    }

    int setDriveFailed(SYMbolRef ref)
    {
        Drive drive = drive(ref);
        if (drive == null)
        {
            return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
        }
        if (drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_FAILED)
        {
            return OK;
        }
        drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_FAILED));
        drive.setAvailable(false);
        failed(0x2101, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive failed");
        if (drive.getHotSpare())
        {
            Drive covered = drive(drive.getSparedForDriveRef());
            drive.setSparedForDriveRef(new DriveRef());
            if (covered != null)
            {
                takeSpare(covered);
            }
            return OK;
        }
        takeSpare(drive);
        return OK;
    }

    /** A failed drive of a group is covered by a hot spare, if one is large enough: reconstruction starts. */
    void takeSpare(Drive failed)
    {
        VolumeGroup group = group(failed.getCurrentVolumeGroupRef());
        if (group == null || group.getRaidLevel().getValue() == RAIDLevel.RAID0)
        {
            return;
        }
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive spare = (Drive) m_Drives.elementAt(i);
            if (spare.getHotSpare() && isNull(spare.getSparedForDriveRef()) && spare.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL
                && spare.getUsableCapacity() >= failed.getUsableCapacity())
            {
                spare.setSparedForDriveRef(failed.getDriveRef());
                log(CAT_STATE_CHANGE, 0x3106, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_DRIVE, where(spare.getPhysicalLocation()), "Hot spare taken for the drive at " + where(failed.getPhysicalLocation()));
                rebuild(group, VolumeAction.VOL_ACTION_RECONSTRUCTING);
                return;
            }
        }
    }

    void rebuild(VolumeGroup group, int action)
    {
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            startOp(volume, action, volume.getCapacity());
        }
    }

    int setDriveOptimal(SYMbolRef ref)
    {
        Drive drive = drive(ref);
        if (drive == null)
        {
            return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
        }
        if (drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL)
        {
            return OK;
        }
        drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
        changed(0x1102, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive set to optimal");
        VolumeGroup group = group(drive.getCurrentVolumeGroupRef());
        Drive spare = spareFor(drive);
        if (spare != null)
        {
            spare.setSparedForDriveRef(new DriveRef());
        }
        if (group != null)
        {
            rebuild(group, spare != null ? VolumeAction.VOL_ACTION_COPYBACK : VolumeAction.VOL_ACTION_RECONSTRUCTING);
        }
        return OK;
    }

    int initializeDrive(SYMbolRef ref)
    {
        Drive drive = drive(ref);
        if (drive == null)
        {
            return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
        }
        VolumeGroup group = group(drive.getCurrentVolumeGroupRef());
        if (group != null && !volumesOf(group).isEmpty())
        {
            return ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
        }
        drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
        drive.setHotSpare(false);
        drive.setSparedForDriveRef(new DriveRef());
        drive.setAvailable(true);
        changed(0x1103, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive initialized");
        return OK;
    }

    int reconstructDrive(SYMbolRef ref)
    {
        Drive drive = drive(ref);
        if (drive == null)
        {
            return ReturnCode.RETCODE_DRIVE_NOT_EXIST;
        }
        VolumeGroup group = group(drive.getCurrentVolumeGroupRef());
        if (group == null || drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL
            || group.getRaidLevel().getValue() == RAIDLevel.RAID0)
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
        Drive spare = spareFor(drive);
        if (spare != null)
        {
            spare.setSparedForDriveRef(new DriveRef());
        }
        rebuild(group, VolumeAction.VOL_ACTION_RECONSTRUCTING);
        changed(0x1107, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive reconstruction started");
        return OK;
    }

    /* ================================================================ volume groups */

    int assignGroupOwnership(SYMbolRefPair pair)
    {
        VolumeGroup group = group(pair.getItemRef());
        Ctl ctl = ctl(pair.getContainerRef());
        if (group == null)
        {
            return ReturnCode.RETCODE_VOLUME_GROUP_NOT_EXIST;
        }
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            ((Volume) volumes.elementAt(i)).setPreferredManager(ctl.controller.getControllerRef());
            ((Volume) volumes.elementAt(i)).setCurrentManager(manager(ctl.controller.getControllerRef()));
        }
        changed(0x1003, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), "Volume group ownership changed to " + ctlName(ctl));
        return OK;
    }

    int setGroupOffline(SYMbolRef ref, boolean offline)
    {
        VolumeGroup group = group(ref);
        if (group == null)
        {
            return ReturnCode.RETCODE_VOLUME_GROUP_NOT_EXIST;
        }
        group.setOffline(offline);
        changed(offline ? 0x1004 : 0x1005, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), offline ? "Volume group placed offline" : "Volume group placed online");
        return OK;
    }

    int defragment(SYMbolRef ref)
    {
        VolumeGroup group = group(ref);
        if (group == null)
        {
            return ReturnCode.RETCODE_VOLUME_GROUP_NOT_EXIST;
        }
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            if (op((Volume) volumes.elementAt(i)) != null)
            {
                return ReturnCode.RETCODE_BUSY;
            }
        }
        if (volumes.isEmpty() || group.getOffline())
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        pack(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            startOp(volume, VolumeAction.VOL_ACTION_DEFRAG, volume.getCapacity());
        }
        changed(0x1006, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), "Volume group defragmentation started");
        return OK;
    }

    /** Moves the volumes of a group together at its start, leaving the free space at its end. */
    void pack(VolumeGroup group)
    {
        Vector volumes = volumesOf(group);
        long at = 0;
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            volume.setSectorOffset(at);
            Op op = op(volume);
            at += sectors(Math.max(volume.getCapacity(), op == null ? 0 : op.newCapacity));
        }
    }

    /**
     * Takes all drives of a volume group out of their slots, as a hand at the array does (no command
     * does it): the group's volumes become missing volumes, mappings kept, until they are deleted.
     */
    void removeVolumeGroupDrives(VolumeGroup group)
    {
        Vector drives = drivesOf(group);
        for (int i = 0; i < drives.size(); i++)
        {
            Drive drive = (Drive) drives.elementAt(i);
            Drive spare = spareFor(drive);
            if (spare != null)
            {
                spare.setSparedForDriveRef(new DriveRef());
            }
            remove(m_Drives, drive, drive.getDriveRef());
            failed(0x2102, COMP_DRIVE, where(drive.getPhysicalLocation()), "Drive removed");
        }
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            GhostVolume ghost = new GhostVolume();
            ghost.setWorldWideName(volume.getWorldWideName());
            ghost.setVolumeRef((GhostVolRef) ref(new GhostVolRef(), volume.getVolumeRef().getRefToken()));
            remove(m_Volumes, volume, volume.getVolumeRef());
            add(m_Ghosts, ghost, ghost.getVolumeRef());
        }
        remove(m_VolumeGroups, group, group.getVolumeGroupRef());
    }

    /* ================================================================ volumes */

    int createVolume(VolumeCreationDescriptor descriptor)
    {
        Volume made[] = new Volume[1];
        int rc = makeVolume(descriptor.getCandidate(), text(descriptor.getLabel()), descriptor.getCapacity(), descriptor.getSegmentSize(),
            descriptor.getOwner(), made);
        if (rc != OK)
        {
            return rc;
        }
        Volume volume = made[0];
        volume.getCache().setReadAheadMultiplier(Math.max(0, Math.min(descriptor.getReadAhead(), m_Sa.getFeatureParameters().getMaxReadAheadMultiplier())));
        if (descriptor.getWriteZeros())
        {
            startOp(volume, VolumeAction.VOL_ACTION_INITIALIZING, volume.getCapacity());
        }
        if (!descriptor.getNoMapping())
        {
            mapToDefault(volume.getVolumeRef());
        }
        m_Made = volume.getVolumeRef().getRefToken();
        changed(0x1001, COMP_VOLUME, volumeName(volume), "Volume created: " + (volume.getCapacity() / MB) + " MB, RAID "
            + volume.getRaidLevel().getValue() + ", volume group " + group(volume.getVolumeGroupRef()).getSequenceNum());
        return OK;
    }

    int deleteVolume(SYMbolRef ref)
    {
        Object object = find(ref);
        if (object instanceof SnapshotVolume)
        {
            SnapshotVolume snapshot = (SnapshotVolume) object;
            dropSnapshot(snapshot);
            changed(0x1502, COMP_SNAPSHOT, "Snapshot " + text(snapshot.getLabel()), "Snapshot deleted");
            return OK;
        }
        if (object instanceof GhostVolume)
        {
            for (int i = m_Snapshots.size() - 1; i >= 0; i--)
            {
                if (same(((SnapshotVolume) m_Snapshots.elementAt(i)).getBaseVolume(), ref))
                {
                    dropSnapshot((SnapshotVolume) m_Snapshots.elementAt(i));
                }
            }
            removeMappingsOf(ref);
            remove(m_Ghosts, object, ref);
            changed(0x1007, COMP_VOLUME, "Volume " + hex(((GhostVolume) object).getWorldWideName()), "Missing volume deleted");
            return OK;
        }
        if (!(object instanceof Volume))
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        Volume volume = (Volume) object;
        if (mirrorOf(volume) != null || (isMetadataVolume(volume) && m_Sa.getRemoteMirroringActive()))
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        SnapshotVolume owner = snapshotWithRepository(volume);
        if (owner != null)
        {
            dropSnapshot(owner);
            changed(0x1502, COMP_SNAPSHOT, "Snapshot " + text(owner.getLabel()), "Snapshot deleted with its repository");
            return OK;
        }
        Vector snapshots = snapshotsOf(volume);
        for (int i = 0; i < snapshots.size(); i++)
        {
            dropSnapshot((SnapshotVolume) snapshots.elementAt(i));
        }
        dropVolume(volume);
        changed(0x1007, COMP_VOLUME, volumeName(volume), "Volume deleted");
        return OK;
    }

    int setVolumeLabel(SYMbolRefWithUAL refWithLabel)
    {
        Volume volume = volume(refWithLabel.getRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        String text = text(refWithLabel.getLabel());
        if (text.equals(text(volume.getLabel())))
        {
            return OK;
        }
        int rc = checkVolumeLabel(text);
        if (rc != OK)
        {
            return rc;
        }
        String old = volumeName(volume);
        volume.setLabel(label(text));
        changed(0x1008, COMP_VOLUME, old, "Volume renamed to " + text);
        return OK;
    }

    int setVolumeCache(VolumeCacheParamsUpdateDescriptor descriptor)
    {
        Volume volume = volume(descriptor.getVolumeRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        zaltevo.v0834api00.symbol.VolumeCache cache = descriptor.getCache();
        if (cache.getReadAheadMultiplier() < 0 || cache.getReadAheadMultiplier() > m_Sa.getFeatureParameters().getMaxReadAheadMultiplier()
            || cache.getCacheFlushModifier().getValue() < 0 || cache.getCacheFlushModifier().getValue() > 15)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        cache.setReadCacheActive(cache.getReadCacheEnable());
        cache.setWriteCacheActive(cache.getWriteCacheEnable());
        cache.setMirrorActive(cache.getMirrorEnable() && cache.getWriteCacheEnable());
        volume.setCache(cache);
        changed(0x1009, COMP_VOLUME, volumeName(volume), "Volume cache settings changed");
        return OK;
    }

    int setVolumeMediaScan(VolumeMediaScanParamsUpdateDescriptor descriptor)
    {
        Volume volume = volume(descriptor.getVolumeRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (descriptor.getMediaScan().getParityValidationEnable() && volume.getRaidLevel().getValue() == RAIDLevel.RAID0)
        {
            return ReturnCode.RETCODE_INVALID_RAID_LEVEL;
        }
        volume.setMediaScan(descriptor.getMediaScan());
        changed(0x100a, COMP_VOLUME, volumeName(volume), "Volume media scan settings changed");
        return OK;
    }

    int setVolumeParams(VolumeParamsUpdateDescriptor descriptor)
    {
        Volume volume = volume(descriptor.getVolumeRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (descriptor.getModificationPriority() < 0 || descriptor.getModificationPriority() > 4)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        volume.setReconPriority(descriptor.getModificationPriority());
        changed(0x100b, COMP_VOLUME, volumeName(volume), "Volume modification priority set to " + descriptor.getModificationPriority());
        return OK;
    }

    int startSegmentSizing(SegmentSizeChangeDescriptor descriptor)
    {
        Volume volume = volume(descriptor.getVolumeRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        int size = descriptor.getSegmentSize();
        if (!supportedSegmentSize(size) || (size != volume.getSegmentSize() * 2 && size * 2 != volume.getSegmentSize()))
        {
            return ReturnCode.RETCODE_INVALID_SEGMENT_SIZE;
        }
        if (op(volume) != null)
        {
            return ReturnCode.RETCODE_BUSY;
        }
        startOp(volume, VolumeAction.VOL_ACTION_REMAPPING_DSS, volume.getCapacity());
        op(volume).newSegmentSize = size;
        changed(0x100c, COMP_VOLUME, volumeName(volume), "Segment size change to " + size + " started");
        return OK;
    }

    int assignVolumeOwnership(SYMbolRefPair pair)
    {
        Volume volume = volume(pair.getItemRef());
        Ctl ctl = ctl(pair.getContainerRef());
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (ctl == null)
        {
            return ReturnCode.RETCODE_CONTROLLER_NOT_EXIST;
        }
        volume.setPreferredManager(ctl.controller.getControllerRef());
        volume.setCurrentManager(manager(ctl.controller.getControllerRef()));
        changed(0x100d, COMP_VOLUME, volumeName(volume), "Volume ownership changed to " + ctlName(ctl));
        return OK;
    }

    int startFormat(SYMbolRef ref)
    {
        Volume volume = volume(ref);
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (op(volume) != null)
        {
            return ReturnCode.RETCODE_BUSY;
        }
        startOp(volume, VolumeAction.VOL_ACTION_INITIALIZING, volume.getCapacity());
        changed(0x100e, COMP_VOLUME, volumeName(volume), "Volume initialization started");
        return OK;
    }

    int startParityCheck(SYMbolRef ref)
    {
        Volume volume = volume(ref);
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (volume.getRaidLevel().getValue() == RAIDLevel.RAID0)
        {
            return ReturnCode.RETCODE_INVALID_RAID_LEVEL;
        }
        Check check = new Check();
        check.start = now();
        check.duration = workMillis(volume.getCapacity());
        int status = volumeStatus(volume);
        check.result = status == VolumeStatus.VOLUME_OPTIMAL ? -1 : status == VolumeStatus.VOLUME_DEGRADED ? -2 : -3;
        m_Checks.put(key(volume.getVolumeRef()), check);
        log(CAT_COMMAND, 0x100f, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_VOLUME, volumeName(volume), "Parity check started");
        return OK;
    }

    int actionProgress(SYMbolRef ref)
    {
        Volume volume = volume(ref);
        Op op = volume == null ? null : op(volume);
        return op == null ? -1 : percent(op.start, op.duration);
    }

    /** The largest capacity a volume can grow to, with the given drives added to its group. */
    long dveCapacity(VolumeExpansionDescriptor descriptor, int rc[])
    {
        Volume volume = volume(descriptor.getVolumeRef());
        if (volume == null)
        {
            rc[0] = ReturnCode.RETCODE_VOLUME_NOT_EXIST;
            return 0;
        }
        VolumeGroup group = group(volume.getVolumeGroupRef());
        Vector drives = drivesOf(group);
        SYMbolRef refs[] = descriptor.getDrives().getDriveRef();
        for (int i = 0; refs != null && i < refs.length; i++)
        {
            Drive drive = drive(refs[i]);
            if (drive == null || !drive.getAvailable())
            {
                rc[0] = drive == null ? ReturnCode.RETCODE_DRIVE_NOT_EXIST : ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
                return 0;
            }
            drives.addElement(drive);
        }
        if (!validDriveCount(group.getRaidLevel().getValue(), drives.size()))
        {
            rc[0] = ReturnCode.RETCODE_INVALID_RAID_LEVEL;
            return 0;
        }
        long used = 0;
        Vector volumes = volumesOf(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            used += sectors(((Volume) volumes.elementAt(i)).getCapacity()) * SECTOR;
        }
        rc[0] = OK;
        return volume.getCapacity() + groupCapacity(group.getRaidLevel().getValue(), drives) - used;
    }

    int startExpansion(VolumeExpansionDescriptor descriptor)
    {
        int rc[] = new int[1];
        long largest = dveCapacity(descriptor, rc);
        if (rc[0] != OK)
        {
            return rc[0];
        }
        Volume volume = volume(descriptor.getVolumeRef());
        long capacity = descriptor.getCapacity() / SECTOR * SECTOR;
        if (capacity < volume.getCapacity() || capacity > largest)
        {
            return ReturnCode.RETCODE_INSUFFICIENT_CAPACITY;
        }
        if (op(volume) != null)
        {
            return ReturnCode.RETCODE_BUSY;
        }
        VolumeGroup group = group(volume.getVolumeGroupRef());
        int index = drivesOf(group).size();
        SYMbolRef refs[] = descriptor.getDrives().getDriveRef();
        for (int i = 0; refs != null && i < refs.length; i++)
        {
            Drive drive = drive(refs[i]);
            drive.setCurrentVolumeGroupRef(group.getVolumeGroupRef());
            drive.setVolumeGroupIndex(index++);
            drive.setAvailable(false);
        }
        startOp(volume, VolumeAction.VOL_ACTION_REMAPPING_DVE, capacity);
        op(volume).newCapacity = capacity;
        Vector gaps = gaps(group);
        boolean fits = false;
        for (int i = 0; i < gaps.size(); i++)
        {
            long gap[] = (long[]) gaps.elementAt(i);
            fits |= gap[0] == volume.getSectorOffset() + sectors(volume.getCapacity()) && gap[1] >= capacity - volume.getCapacity();
        }
        if (!fits)
        {
            pack(group);
        }
        changed(0x1010, COMP_VOLUME, volumeName(volume), "Volume expansion to " + (capacity / MB) + " MB started"
            + (refs == null || refs.length == 0 ? "" : ", " + refs.length + " drives added"));
        return OK;
    }

    /* ================================================================ candidates */

    /** Volume candidates for a candidate procedure (by drive count, by selected drives, in free extents). */
    Vector candidates(int kind, VolumeCandidateRequest request)
    {
        int raidLevel = request.getRaidLevel().getValue();
        Vector result = new Vector();
        if (kind == StorageArrayFacade.GET_FREE_EXTENT_VOLUME_CANDIDATES)
        {
            Vector extents = freeExtents();
            for (int i = 0; i < extents.size(); i++)
            {
                FreeExtent extent = (FreeExtent) extents.elementAt(i);
                VolumeGroup group = group(extent.getVolumeGroupRef());
                if ((raidLevel == RAIDLevel.RAID_ALL || raidLevel == extent.getRaidLevel().getValue()) && !group.getOffline())
                {
                    result.addElement(candidate(extent.getRaidLevel().getValue(), extent.getRawCapacity(), drivesOf(group), extent));
                }
            }
            return result;
        }
        int levels[] = raidLevel == RAIDLevel.RAID_ALL ? new int[] { RAIDLevel.RAID0, RAIDLevel.RAID1, RAIDLevel.RAID3, RAIDLevel.RAID5 } : new int[] { raidLevel };
        if (kind == StorageArrayFacade.GET_VOLUME_CANDIDATES_BY_SELECTED_DRIVES)
        {
            Vector drives = new Vector();
            SYMbolRef refs[] = request.getDrives().getDriveRef();
            for (int i = 0; refs != null && i < refs.length; i++)
            {
                Drive drive = drive(refs[i]);
                if (drive == null || !drive.getAvailable() || drives.contains(drive))
                {
                    return result;
                }
                drives.addElement(drive);
            }
            for (int l = 0; l < levels.length; l++)
            {
                if (validDriveCount(levels[l], drives.size()))
                {
                    result.addElement(candidate(levels[l], groupCapacity(levels[l], drives), drives, null));
                }
            }
            return result;
        }
        Vector available = spread(availableDrives());
        for (int l = 0; l < levels.length; l++)
        {
            for (int n = 1; n <= available.size(); n++)
            {
                if (validDriveCount(levels[l], n))
                {
                    Vector drives = new Vector(available.subList(0, n));
                    result.addElement(candidate(levels[l], groupCapacity(levels[l], drives), drives, null));
                }
            }
        }
        return result;
    }

    /** Orders drives (already largest first) so that consecutive ones sit in different trays where they can. */
    Vector spread(Vector drives)
    {
        Vector result = new Vector();
        Vector rest = new Vector(drives);
        Object lastTray = null;
        while (!rest.isEmpty())
        {
            int pick = 0;
            long size = ((Drive) rest.elementAt(0)).getUsableCapacity();
            for (int i = 0; i < rest.size(); i++)
            {
                Drive drive = (Drive) rest.elementAt(i);
                if (drive.getUsableCapacity() == size && tray(drive.getPhysicalLocation().getTrayRef()) != lastTray)
                {
                    pick = i;
                    break;
                }
            }
            Drive drive = (Drive) rest.remove(pick);
            lastTray = tray(drive.getPhysicalLocation().getTrayRef());
            result.addElement(drive);
        }
        return result;
    }

    VolumeCandidate candidate(int raidLevel, long usable, Vector drives, FreeExtent extent)
    {
        VolumeCandidate candidate = new VolumeCandidate();
        candidate.setRaidLevel(new RAIDLevel(raidLevel));
        candidate.setUsableSize(usable);
        candidate.setDriveCount(drives.size());
        zaltevo.v0834api00.symbol.FreeExtentRef extentRef = new zaltevo.v0834api00.symbol.FreeExtentRef();
        extentRef.setRefToken(extent == null ? new byte[REF_BYTES] : extent.getFreeExtentRef().getRefToken());
        candidate.setFreeExtentRef(extentRef);
        DriveRef refs[] = new DriveRef[drives.size()];
        for (int i = 0; i < refs.length; i++)
        {
            refs[i] = ((Drive) drives.elementAt(i)).getDriveRef();
        }
        DriveRefList list = new DriveRefList();
        list.setDriveRef(refs);
        candidate.setDriveRefList(list);
        return candidate;
    }

    static final int REF_BYTES = zaltevo.v0834api00.symbol.SYMbolAPIConstants.REF_BYTES;

    /** Builds volume groups and volumes from the unassigned drives: a hot spare, RAID 5 groups, a RAID 1 pair. */
    int autoConfigure()
    {
        Vector available = spread(availableDrives());
        if (available.isEmpty())
        {
            return ReturnCode.RETCODE_INSUFFICIENT_CAPACITY;
        }
        if (available.size() >= 4)
        {
            Drive spare = (Drive) available.remove(0);
            spare.setHotSpare(true);
            spare.setAvailable(false);
            changed(0x1104, COMP_DRIVE, where(spare.getPhysicalLocation()), "Hot spare assigned");
        }
        while (!available.isEmpty())
        {
            int count = available.size() >= 3 ? Math.min(8, available.size()) : available.size();
            if (available.size() - count > 0 && available.size() - count < 3 && count > 5)
            {
                count = available.size() - 3;
            }
            int raidLevel = count >= 3 ? RAIDLevel.RAID5 : count == 2 ? RAIDLevel.RAID1 : RAIDLevel.RAID0;
            Vector drives = new Vector(available.subList(0, count));
            available.removeAll(drives);
            VolumeCreationDescriptor descriptor = new VolumeCreationDescriptor();
            descriptor.setCandidate(candidate(raidLevel, groupCapacity(raidLevel, drives), drives, null));
            int n = 1;
            while (labelInUse(m_Volumes, Integer.toString(n)))
            {
                n++;
            }
            descriptor.setLabel(label(Integer.toString(n)));
            descriptor.setCapacity(0);
            descriptor.setSegmentSize(65536);
            descriptor.setReadAhead(1);
            int rc = createVolume(descriptor);
            if (rc != OK)
            {
                return rc;
            }
        }
        return OK;
    }

    /* ================================================================ snapshots */

    int createSnapshot(SnapshotCreationDescriptor descriptor)
    {
        if (!featureEnabled(Capability.CAPABILITY_SNAPSHOT))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        Volume base = volume(descriptor.getBaseVolume());
        if (base == null || !isStandard(base))
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (m_Snapshots.size() >= m_Sa.getFeatureParameters().getMaxSnapshots()
            || snapshotsOf(base).size() >= m_Sa.getFeatureParameters().getMaxSnapshotsPerBase())
        {
            return ReturnCode.RETCODE_MAX_VOLUMES_EXCEEDED;
        }
        String snapshotLabel = text(descriptor.getSnapshotLabel());
        int rc = checkVolumeLabel(snapshotLabel);
        if (rc != OK)
        {
            return rc;
        }
        if (descriptor.getWarnThreshold() < 0 || descriptor.getWarnThreshold() > 100)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        Volume made[] = new Volume[1];
        long capacity = descriptor.getRepositoryCapacity() > 0 ? descriptor.getRepositoryCapacity() : Math.max(8 * MB, base.getCapacity() / 5);
        rc = makeVolume(descriptor.getCandidate(), text(descriptor.getRepositoryLabel()), capacity, 0, base.getPreferredManager(), made);
        if (rc != OK)
        {
            return rc;
        }
        Volume repository = made[0];
        repository.getPerms().setMapToLUN(false);

        SnapshotVolume snapshot = new SnapshotVolume();
        int handle = newHandle();
        snapshot.setWorldWideName(newWwn(handle));
        snapshot.setSnapshotRef(snapshotRef(newToken(K_SNAPSHOT)));
        snapshot.setLabel(label(snapshotLabel));
        snapshot.setStatus(new SnapshotStatus(SnapshotStatus.SNAP_STATUS_ACTIVE));
        snapshot.setAction(new SnapshotAction(SnapshotAction.SNAP_ACTION_NONE));
        snapshot.setCurrentManager(base.getCurrentManager());
        snapshot.setBaseVolume((zaltevo.v0834api00.symbol.AbstractVolRef) ref(new zaltevo.v0834api00.symbol.AbstractVolRef(), base.getVolumeRef().getRefToken()));
        snapshot.setRepositoryVolume(legacyRef(repository.getVolumeRef().getRefToken()));
        snapshot.setFullWarnThreshold(descriptor.getWarnThreshold());
        snapshot.setRepFullPolicy(new RepositoryFullPolicy(descriptor.getRepFullPolicy().getValue() == 0
            ? RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP : descriptor.getRepFullPolicy().getValue()));
        snapshot.setRollbackPriority(2);
        snapshot.setExtentStart(descriptor.getExtentStart());
        snapshot.setExtentSize(descriptor.getExtentSize() > 0 ? descriptor.getExtentSize() : base.getCapacity());
        snapshot.setSnapshotTime(now() / 1000);
        snapshot.getPerms().setMapToLUN(true);
        snapshot.setVolumeHandle(handle);
        snapshot.setReserved1(new byte[4]);
        add(m_Snapshots, snapshot, snapshot.getSnapshotRef());
        if (!descriptor.getNoMapping())
        {
            mapToDefault(snapshot.getSnapshotRef());
        }
        m_Made = snapshot.getSnapshotRef().getRefToken();
        changed(0x1501, COMP_SNAPSHOT, "Snapshot " + snapshotLabel, "Snapshot of " + text(base.getLabel()) + " created");
        return OK;
    }

    int disableSnapshots(SnapshotRef refs[])
    {
        for (int i = 0; refs != null && i < refs.length; i++)
        {
            if (snapshot(refs[i]) == null)
            {
                return ReturnCode.RETCODE_SNAPSHOT_NOT_EXIST;
            }
        }
        for (int i = 0; refs != null && i < refs.length; i++)
        {
            SnapshotVolume snapshot = snapshot(refs[i]);
            snapshot.setStatus(new SnapshotStatus(SnapshotStatus.SNAP_STATUS_DISABLED));
            changed(0x1504, COMP_SNAPSHOT, "Snapshot " + text(snapshot.getLabel()), "Snapshot disabled");
        }
        return OK;
    }

    int setSnapshotParams(SnapshotParamsUpdateDescriptor descriptor, boolean recreate)
    {
        if (recreate && !featureEnabled(Capability.CAPABILITY_SNAPSHOT))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        SnapshotVolume snapshot = snapshot(descriptor.getSnapRef());
        if (snapshot == null)
        {
            return ReturnCode.RETCODE_SNAPSHOT_NOT_EXIST;
        }
        if (descriptor.getWarnThreshold() < 0 || descriptor.getWarnThreshold() > 100)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        snapshot.setFullWarnThreshold(descriptor.getWarnThreshold());
        if (descriptor.getRepFullPolicy().getValue() != 0)
        {
            snapshot.setRepFullPolicy(descriptor.getRepFullPolicy());
        }
        snapshot.setRollbackPriority(descriptor.getRollbackPriority());
        if (descriptor.getExtentSize() > 0)
        {
            snapshot.setExtentStart(descriptor.getExtentStart());
            snapshot.setExtentSize(descriptor.getExtentSize());
        }
        if (recreate)
        {
            snapshot.setStatus(new SnapshotStatus(SnapshotStatus.SNAP_STATUS_ACTIVE));
            snapshot.setSnapshotTime(now() / 1000);
        }
        changed(recreate ? 0x1505 : 0x1506, COMP_SNAPSHOT, "Snapshot " + text(snapshot.getLabel()), recreate ? "Snapshot re-created" : "Snapshot settings changed");
        return OK;
    }

    int setSnapshotLabel(SYMbolRefWithUAL refWithLabel)
    {
        SnapshotVolume snapshot = snapshot(refWithLabel.getRef());
        if (snapshot == null)
        {
            return ReturnCode.RETCODE_SNAPSHOT_NOT_EXIST;
        }
        String text = text(refWithLabel.getLabel());
        if (text.equals(text(snapshot.getLabel())))
        {
            return OK;
        }
        int rc = checkVolumeLabel(text);
        if (rc != OK)
        {
            return rc;
        }
        String old = text(snapshot.getLabel());
        snapshot.setLabel(label(text));
        changed(0x1507, COMP_SNAPSHOT, "Snapshot " + old, "Snapshot renamed to " + text);
        return OK;
    }

    /* ================================================================ hosts and mappings */

    int createCluster(UserAssignedLabel label)
    {
        String text = text(label);
        if (text.length() == 0 || text.length() > UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        if (labelInUse(m_Clusters, text))
        {
            return ReturnCode.RETCODE_LABEL_NOT_UNIQUE;
        }
        Cluster cluster = new Cluster();
        cluster.setClusterRef(clusterRef(newToken(K_CLUSTER)));
        cluster.setLabel(label(text));
        cluster.setIsSAControlled(false);
        cluster.setConfirmLUNMappingCreation(false);
        add(m_Clusters, cluster, cluster.getClusterRef());
        m_Made = cluster.getClusterRef().getRefToken();
        changed(0x1301, COMP_HOST_GROUP, "Host group " + text, "Host group created");
        return OK;
    }

    int deleteCluster(SYMbolRef ref)
    {
        Object object = find(ref);
        if (!(object instanceof Cluster))
        {
            return ReturnCode.RETCODE_CLUSTER_NOT_EXIST;
        }
        Cluster cluster = (Cluster) object;
        for (int i = 0; i < m_Hosts.size(); i++)
        {
            Host host = (Host) m_Hosts.elementAt(i);
            if (same(host.getClusterRef(), cluster.getClusterRef()))
            {
                host.setClusterRef(clusterRef(null));
            }
        }
        removeMappingsOf(cluster.getClusterRef());
        remove(m_Clusters, cluster, cluster.getClusterRef());
        changed(0x1302, COMP_HOST_GROUP, "Host group " + text(cluster.getLabel()), "Host group deleted");
        return OK;
    }

    int createHost(SYMbolRefWithUAL refWithLabel)
    {
        String text = text(refWithLabel.getLabel());
        if (text.length() == 0 || text.length() > UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        if (labelInUse(m_Hosts, text))
        {
            return ReturnCode.RETCODE_LABEL_NOT_UNIQUE;
        }
        if (!isNull(refWithLabel.getRef()) && !(find(refWithLabel.getRef()) instanceof Cluster))
        {
            return ReturnCode.RETCODE_CLUSTER_NOT_EXIST;
        }
        Host host = new Host();
        host.setHostRef(hostRef(newToken(K_HOST)));
        host.setClusterRef(clusterRef(isNull(refWithLabel.getRef()) ? null : refWithLabel.getRef().getRefToken()));
        host.setLabel(label(text));
        add(m_Hosts, host, host.getHostRef());
        m_Made = host.getHostRef().getRefToken();
        changed(0x1303, COMP_HOST, "Host " + text, "Host created");
        return OK;
    }

    int deleteHost(SYMbolRef ref)
    {
        Object object = find(ref);
        if (!(object instanceof Host))
        {
            return ReturnCode.RETCODE_HOST_NOT_EXIST;
        }
        Host host = (Host) object;
        for (int i = m_HostPorts.size() - 1; i >= 0; i--)
        {
            HostPort port = (HostPort) m_HostPorts.elementAt(i);
            if (same(port.getHostRef(), host.getHostRef()))
            {
                remove(m_HostPorts, port, port.getHostPortRef());
            }
        }
        removeMappingsOf(host.getHostRef());
        remove(m_Hosts, host, host.getHostRef());
        changed(0x1304, COMP_HOST, "Host " + text(host.getLabel()), "Host deleted");
        return OK;
    }

    int createHostPort(HostPortCreationDescriptor descriptor)
    {
        String text = text(descriptor.getLabel());
        byte name[] = descriptor.getPortName().getValue();
        if (text.length() == 0 || text.length() > UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        if (name == null || name.length != HOST_PORT_NAME_BYTES)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        if (!(find(descriptor.getHostRef()) instanceof Host))
        {
            return ReturnCode.RETCODE_HOST_NOT_EXIST;
        }
        if (descriptor.getHostPortTypeIndex() < 0 || descriptor.getHostPortTypeIndex() >= m_HostTypes.length)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        if (descriptor.getHostPortTypeIndex() != m_Sa.getDefaultHostPortTypeIndex() && !featureEnabled(Capability.CAPABILITY_STORAGE_PARTITIONS))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        for (int i = 0; i < m_HostPorts.size(); i++)
        {
            if (java.util.Arrays.equals(((HostPort) m_HostPorts.elementAt(i)).getHostPortName().getValue(), name))
            {
                return ReturnCode.RETCODE_HOST_PORT_ID_IN_USE;
            }
        }
        if (labelInUse(m_HostPorts, text))
        {
            return ReturnCode.RETCODE_LABEL_NOT_UNIQUE;
        }
        HostPort port = new HostPort();
        port.setHostPortRef(hostPortRef(newToken(K_HOST_PORT)));
        port.setHostPortName(descriptor.getPortName());
        port.setLabel(label(text));
        port.setHostRef(hostRef(descriptor.getHostRef().getRefToken()));
        port.setHostPortTypeIndex(descriptor.getHostPortTypeIndex());
        add(m_HostPorts, port, port.getHostPortRef());
        m_Made = port.getHostPortRef().getRefToken();
        changed(0x1305, COMP_HOST_PORT, "Host port " + text, "Host port " + hex(name) + " defined");
        return OK;
    }

    static final int HOST_PORT_NAME_BYTES = zaltevo.v0834api00.symbol.SYMbolAPIConstants.HOST_PORT_NAME_BYTES;

    int deleteHostPort(SYMbolRef ref)
    {
        Object object = find(ref);
        if (!(object instanceof HostPort))
        {
            return ReturnCode.RETCODE_HOST_PORT_NOT_EXIST;
        }
        HostPort port = (HostPort) object;
        remove(m_HostPorts, port, port.getHostPortRef());
        changed(0x1306, COMP_HOST_PORT, "Host port " + text(port.getLabel()), "Host port deleted");
        return OK;
    }

    int setHostPortType(HostPortTypeUpdateDescriptor descriptor, boolean defaultType)
    {
        int index = descriptor.getHostPortTypeIndex();
        if (index < 0 || index >= m_HostTypes.length)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        if (defaultType)
        {
            m_Sa.setDefaultHostPortTypeIndex(index);
            for (int i = 0; i < m_Ctls.size(); i++)
            {
                ctl(i).globalRegion[2] = (byte) index;
            }
            changed(0x1307, COMP_ARRAY, "Storage array", "Default host type set to " + m_HostTypes[index]);
            return OK;
        }
        if (!featureEnabled(Capability.CAPABILITY_STORAGE_PARTITIONS))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        Object object = find(descriptor.getHostPortRef());
        if (!(object instanceof HostPort))
        {
            return ReturnCode.RETCODE_HOST_PORT_NOT_EXIST;
        }
        ((HostPort) object).setHostPortTypeIndex(index);
        changed(0x1308, COMP_HOST_PORT, "Host port " + text(((HostPort) object).getLabel()), "Host type set to " + m_HostTypes[index]);
        return OK;
    }

    /** Host adapter ports logged in to the array that no host port names. */
    Vector unnamedHostPorts()
    {
        Vector names = new Vector();
        String seen[] = getList("hostPorts.seen");
        for (int i = 0; i < seen.length; i++)
        {
            byte name[] = hex(seen[i]);
            boolean defined = false;
            for (int j = 0; j < m_HostPorts.size(); j++)
            {
                defined |= java.util.Arrays.equals(((HostPort) m_HostPorts.elementAt(j)).getHostPortName().getValue(), name);
            }
            if (!defined)
            {
                zaltevo.v0834api00.symbol.HostPortName portName = new zaltevo.v0834api00.symbol.HostPortName();
                portName.setValue(name);
                names.addElement(portName);
            }
        }
        return names;
    }

    /** The host or host group a ref names; null for the default group; this object itself when the ref is bad. */
    Object topology(SYMbolRef ref)
    {
        if (isNull(ref))
        {
            return null;
        }
        Object object = find(ref);
        return object instanceof Host || object instanceof Cluster ? object : this;
    }

    int createMapping(LUNMappingCreationDescriptor descriptor, boolean access)
    {
        Object target = find(descriptor.getVolumeRef());
        if (access ? target != m_Sa.getAccessVolume() : !(target instanceof Volume || target instanceof SnapshotVolume))
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (target instanceof Volume && !isStandard((Volume) target))
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        Object topology = topology(descriptor.getTopologyRef());
        if (topology == this)
        {
            return ReturnCode.RETCODE_INVALID_MAPPING_TARGET;
        }
        for (int i = 0; i < m_Mappings.size(); i++)
        {
            LUNMapping mapped = (LUNMapping) m_Mappings.elementAt(i);
            // the access volume is mapped once in each partition, any other volume once
            if (same(mapped.getVolumeRef(), descriptor.getVolumeRef()) && (!access || related(find(mapped.getMapRef()), topology)))
            {
                return ReturnCode.RETCODE_VOLUME_ALREADY_MAPPED;
            }
        }
        int rc = checkLun(descriptor.getLun(), topology, null);
        if (rc != OK)
        {
            return rc;
        }
        LUNMapping mapping = new LUNMapping();
        mapping.setLunMappingRef((LUNMappingRef) ref(new LUNMappingRef(), newToken(K_MAPPING)));
        mapping.setLun(descriptor.getLun());
        mapping.setVolumeRef((zaltevo.v0834api00.symbol.AbstractVolRef) ref(new zaltevo.v0834api00.symbol.AbstractVolRef(), descriptor.getVolumeRef().getRefToken()));
        mapping.setMapRef(ref(new SYMbolRef(), isNull(descriptor.getTopologyRef()) ? null : descriptor.getTopologyRef().getRefToken()));
        add(m_Mappings, mapping, mapping.getLunMappingRef());
        m_Made = mapping.getLunMappingRef().getRefToken();
        changed(0x1309, COMP_LUN_MAPPING, topologyName(topology), "LUN " + descriptor.getLun() + " mapped to " + mappedName(target));
        return OK;
    }

    int checkLun(int lun, Object topology, LUNMapping except)
    {
        if (lun < 0 || lun >= m_Sa.getFeatureParameters().getMappableLUNCount())
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        if (!lunFree(lun, topology, except))
        {
            return ReturnCode.RETCODE_LUN_IN_USE;
        }
        if (topology != null && !isNull(refOfTopology(topology)))
        {
            boolean partition = false;
            for (int i = 0; i < m_Mappings.size(); i++)
            {
                partition |= same(((LUNMapping) m_Mappings.elementAt(i)).getMapRef(), refOfTopology(topology));
            }
            if (!partition && !featureEnabled(Capability.CAPABILITY_STORAGE_PARTITIONS))
            {
                return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
            }
            if (!partition && definedPartitions() >= m_Sa.getFeatureParameters().getMaxPartitionCount())
            {
                return ReturnCode.RETCODE_MAX_PARTITIONS_EXCEEDED;
            }
        }
        return OK;
    }

    static SYMbolRef refOfTopology(Object topology)
    {
        return topology instanceof Host ? (SYMbolRef) ((Host) topology).getHostRef() : ((Cluster) topology).getClusterRef();
    }

    String topologyName(Object topology)
    {
        return topology == null ? "Default group" : topology instanceof Host ? "Host " + text(((Host) topology).getLabel())
            : "Host group " + text(((Cluster) topology).getLabel());
    }

    String mappedName(Object target)
    {
        return target instanceof Volume ? volumeName((Volume) target)
            : target instanceof SnapshotVolume ? "Snapshot " + text(((SnapshotVolume) target).getLabel()) : "Access volume";
    }

    int moveMapping(LUNMappingUpdateDescriptor descriptor)
    {
        Object object = find(descriptor.getMapRef());
        if (!(object instanceof LUNMapping))
        {
            return ReturnCode.RETCODE_LUN_MAPPING_NOT_EXIST;
        }
        LUNMapping mapping = (LUNMapping) object;
        Object topology = topology(descriptor.getTopologyRef());
        if (topology == this)
        {
            return ReturnCode.RETCODE_INVALID_MAPPING_TARGET;
        }
        int rc = checkLun(descriptor.getLun(), topology, mapping);
        if (rc != OK)
        {
            return rc;
        }
        mapping.setLun(descriptor.getLun());
        mapping.setMapRef(ref(new SYMbolRef(), isNull(descriptor.getTopologyRef()) ? null : descriptor.getTopologyRef().getRefToken()));
        changed(0x130a, COMP_LUN_MAPPING, topologyName(topology), "Mapping of " + mappedName(find(mapping.getVolumeRef())) + " moved to LUN " + descriptor.getLun());
        return OK;
    }

    int deleteMapping(SYMbolRef ref)
    {
        Object object = find(ref);
        if (!(object instanceof LUNMapping))
        {
            return ReturnCode.RETCODE_LUN_MAPPING_NOT_EXIST;
        }
        LUNMapping mapping = (LUNMapping) object;
        remove(m_Mappings, mapping, mapping.getLunMappingRef());
        changed(0x130b, COMP_LUN_MAPPING, topologyName(topology(mapping.getMapRef())), "LUN " + mapping.getLun() + " unmapped");
        return OK;
    }

    /* ================================================================ remote mirroring, local parts */

    /** Bytes the two mirror repository volumes take. */
    long metadataCapacity()
    {
        return 2 * 128 * MB;
    }

    int createMetadataVolumes(VolumeCandidate candidate)
    {
        if (!featureEnabled(Capability.CAPABILITY_REMOTE_MIRRORING))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        if (!m_Metadata.isEmpty())
        {
            return ReturnCode.RETCODE_MIRROR_REPOSITORY_EXISTS;
        }
        Volume first[] = new Volume[1];
        int rc = makeVolume(candidate, "Mirror Repository 1", metadataCapacity() / 2, 0, ctl(0).controller.getControllerRef(), first);
        if (rc != OK)
        {
            return rc;
        }
        FreeExtent next = null;
        Vector extents = freeExtents();
        for (int i = 0; i < extents.size() && next == null; i++)
        {
            FreeExtent extent = (FreeExtent) extents.elementAt(i);
            if (same(extent.getVolumeGroupRef(), first[0].getVolumeGroupRef()) && extent.getRawCapacity() >= metadataCapacity() / 2)
            {
                next = extent;
            }
        }
        Volume second[] = new Volume[1];
        rc = next == null ? ReturnCode.RETCODE_INSUFFICIENT_CAPACITY
            : makeVolume(candidate(next.getRaidLevel().getValue(), next.getRawCapacity(), new Vector(), next), "Mirror Repository 2",
                metadataCapacity() / 2, 0, ctl(1).controller.getControllerRef(), second);
        if (rc != OK)
        {
            dropVolume(first[0]);
            return rc;
        }
        Volume volumes[] = { first[0], second[0] };
        for (int i = 0; i < volumes.length; i++)
        {
            volumes[i].getPerms().setMapToLUN(false);
            MetadataVolume metadata = newMetadata(newToken(K_METADATA), volumes[i]);
            add(m_Metadata, metadata, metadata.getMetadataVolRef());
        }
        m_Made = ((MetadataVolume) m_Metadata.firstElement()).getMetadataVolRef().getRefToken();
        changed(0x1601, COMP_MIRROR, "Mirror repository", "Mirror repository volumes created");
        return OK;
    }

    int setMirroringActive(boolean active)
    {
        if (active && !featureEnabled(Capability.CAPABILITY_REMOTE_MIRRORING))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        if (active && m_Metadata.isEmpty())
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        if (!active && !m_Mirrors.isEmpty())
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        if (!active)
        {
            while (!m_Metadata.isEmpty())
            {
                MetadataVolume metadata = (MetadataVolume) m_Metadata.lastElement();
                remove(m_Metadata, metadata, metadata.getMetadataVolRef());
                Volume repository = volume(metadata.getAssociatedVolume());
                if (repository != null)
                {
                    dropVolume(repository);
                }
            }
        }
        m_Sa.setRemoteMirroringActive(active);
        changed(active ? 0x1602 : 0x1603, COMP_MIRROR, "Storage array", active ? "Remote mirroring activated" : "Remote mirroring deactivated");
        return OK;
    }

    /** Checks that a volume can become one end of a new mirror. */
    int checkMirrorable(Volume volume)
    {
        if (!featureEnabled(Capability.CAPABILITY_REMOTE_MIRRORING))
        {
            return ReturnCode.RETCODE_FEATURE_NOT_ENABLED;
        }
        if (!m_Sa.getRemoteMirroringActive())
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        if (volume == null)
        {
            return ReturnCode.RETCODE_VOLUME_NOT_EXIST;
        }
        if (!isStandard(volume) || mirrorOf(volume) != null)
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        if (m_Mirrors.size() >= m_Sa.getFeatureParameters().getMaxMirrors())
        {
            return ReturnCode.RETCODE_MAX_VOLUMES_EXCEEDED;
        }
        return OK;
    }

    /** Checks the digest of a remote password against this array's password (none set: any). */
    boolean remotePasswordOk(byte digest[])
    {
        if (m_Password.length() == 0)
        {
            return true;
        }
        try
        {
            byte expected[] = java.security.MessageDigest.getInstance("SHA-1").digest(UnicodeTranslator.getBytes(m_Password));
            return java.util.Arrays.equals(expected, digest);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    void mirrorChanged(MirrorProxyVolume mirror, int eventNumber, String description)
    {
        Volume base = volume(mirror.getBaseVolume());
        changed(eventNumber, COMP_MIRROR, base == null ? "Mirror" : "Mirror of " + text(base.getLabel()), description);
    }

    int setRole(MirrorProxyVolume mirror, int role)
    {
        mirror.setLocalRole(new MirrorProxyRole(role));
        mirror.setRemoteRole(new MirrorProxyRole(role == MirrorProxyRole.MIRROR_PRIMARY ? MirrorProxyRole.MIRROR_SECONDARY : MirrorProxyRole.MIRROR_PRIMARY));
        mirrorChanged(mirror, 0x1604, role == MirrorProxyRole.MIRROR_PRIMARY ? "Mirror role changed to primary" : "Mirror role changed to secondary");
        return OK;
    }

    int setPriority(MirrorProxyVolume mirror, int priority)
    {
        if (priority < MirrorSyncPriority.MIRROR_SYNC_PRIORITY_0 || priority > MirrorSyncPriority.MIRROR_SYNC_PRIORITY_4)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        mirror.setLocalPriority(new MirrorSyncPriority(priority));
        mirror.setPeerPriority(new MirrorSyncPriority(priority));
        mirrorChanged(mirror, 0x1605, "Mirror synchronization priority set to " + priority);
        return OK;
    }

    /* ================================================================ later additions of the facade */

    int moveHost(SYMbolRefPair pair)
    {
        Object host = find(pair.getItemRef());
        Object cluster = topology(pair.getContainerRef());
        if (!(host instanceof Host))
        {
            return ReturnCode.RETCODE_HOST_NOT_EXIST;
        }
        if (cluster != null && !(cluster instanceof Cluster))
        {
            return ReturnCode.RETCODE_CLUSTER_NOT_EXIST;
        }
        for (int i = 0; cluster != null && i < m_Mappings.size(); i++)
        {
            LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);
            if (same(mapping.getMapRef(), ((Host) host).getHostRef()))
            {
                for (int j = 0; j < m_Mappings.size(); j++)
                {
                    LUNMapping other = (LUNMapping) m_Mappings.elementAt(j);
                    if (other.getLun() == mapping.getLun() && same(other.getMapRef(), ((Cluster) cluster).getClusterRef()))
                    {
                        return ReturnCode.RETCODE_LUN_IN_USE;
                    }
                }
            }
        }
        ((Host) host).setClusterRef(clusterRef(cluster == null ? null : ((Cluster) cluster).getClusterRef().getRefToken()));
        changed(0x130c, COMP_HOST, "Host " + text(((Host) host).getLabel()), "Host moved to " + topologyName(cluster));
        return OK;
    }

    int moveHostPort(SYMbolRefPair pair)
    {
        Object port = find(pair.getItemRef());
        Object host = find(pair.getContainerRef());
        if (!(port instanceof HostPort))
        {
            return ReturnCode.RETCODE_HOST_PORT_NOT_EXIST;
        }
        if (!(host instanceof Host))
        {
            return ReturnCode.RETCODE_HOST_NOT_EXIST;
        }
        ((HostPort) port).setHostRef(hostRef(((Host) host).getHostRef().getRefToken()));
        changed(0x130d, COMP_HOST_PORT, "Host port " + text(((HostPort) port).getLabel()), "Host port moved to host " + text(((Host) host).getLabel()));
        return OK;
    }

    /** Renames a host group, a host or a host port. */
    int setTopologyLabel(SYMbolRefWithUAL refWithLabel)
    {
        Object object = find(refWithLabel.getRef());
        Vector list = object instanceof Cluster ? m_Clusters : object instanceof Host ? m_Hosts : object instanceof HostPort ? m_HostPorts : null;
        if (list == null)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        String text = text(refWithLabel.getLabel());
        if (text.length() == 0 || text.length() > UAL_MAX_CHARS)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        UserAssignedLabel old = object instanceof Cluster ? ((Cluster) object).getLabel() : object instanceof Host ? ((Host) object).getLabel() : ((HostPort) object).getLabel();
        if (text.equals(text(old)))
        {
            return OK;
        }
        if (labelInUse(list, text))
        {
            return ReturnCode.RETCODE_LABEL_NOT_UNIQUE;
        }
        String kind = object instanceof Cluster ? "Host group " : object instanceof Host ? "Host " : "Host port ";
        if (object instanceof Cluster)
        {
            ((Cluster) object).setLabel(label(text));
        }
        else if (object instanceof Host)
        {
            ((Host) object).setLabel(label(text));
        }
        else
        {
            ((HostPort) object).setLabel(label(text));
        }
        changed(0x130e, COMP_HOST, kind + text(old), kind.trim() + " renamed to " + text);
        return OK;
    }

    /** Gives a host port a new identifier (its adapter was replaced). */
    int replaceHostPort(HostPort replacement)
    {
        Object object = find(replacement.getHostPortRef());
        byte name[] = replacement.getHostPortName().getValue();
        if (!(object instanceof HostPort))
        {
            return ReturnCode.RETCODE_HOST_PORT_NOT_EXIST;
        }
        if (name == null || name.length != HOST_PORT_NAME_BYTES)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        for (int i = 0; i < m_HostPorts.size(); i++)
        {
            HostPort other = (HostPort) m_HostPorts.elementAt(i);
            if (other != object && java.util.Arrays.equals(other.getHostPortName().getValue(), name))
            {
                return ReturnCode.RETCODE_HOST_PORT_ID_IN_USE;
            }
        }
        HostPort port = (HostPort) object;
        String old = hex(port.getHostPortName().getValue());
        port.setHostPortName(replacement.getHostPortName());
        changed(0x130f, COMP_HOST_PORT, "Host port " + text(port.getLabel()), "Host port identifier " + old + " replaced by " + hex(name));
        return OK;
    }

    /** Starts changing the RAID level of a group; its volumes are packed at its start first. */
    int startRaidMigration(zaltevo.v0834api00.symbol.RAIDLevelChangeDescriptor descriptor)
    {
        VolumeGroup group = group(descriptor.getVolumeGroupRef());
        if (group == null)
        {
            return ReturnCode.RETCODE_VOLUME_GROUP_NOT_EXIST;
        }
        int raidLevel = descriptor.getRaidLevel().getValue();
        Vector drives = drivesOf(group);
        if (!validDriveCount(raidLevel, drives.size()))
        {
            return ReturnCode.RETCODE_INVALID_RAID_LEVEL;
        }
        Vector volumes = volumesOf(group);
        long used = 0;
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            if (op(volume) != null)
            {
                return ReturnCode.RETCODE_BUSY;
            }
            used += sectors(volume.getCapacity()) * SECTOR;
        }
        if (used > groupCapacity(raidLevel, drives))
        {
            return ReturnCode.RETCODE_INSUFFICIENT_CAPACITY;
        }
        if (volumes.isEmpty() || group.getOffline())
        {
            return ReturnCode.RETCODE_INVALID_REQUEST;
        }
        pack(group);
        for (int i = 0; i < volumes.size(); i++)
        {
            Volume volume = (Volume) volumes.elementAt(i);
            startOp(volume, VolumeAction.VOL_ACTION_REMAPPING_DRM, volume.getCapacity());
            op(volume).newRaidLevel = raidLevel;
        }
        changed(0x1011, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), "RAID level change to " + raidLevel + " started");
        return OK;
    }

    /** Brings a failed volume group back: its failed drives are revived as they are. */
    int reviveGroup(SYMbolRef ref)
    {
        VolumeGroup group = group(ref);
        if (group == null)
        {
            return ReturnCode.RETCODE_VOLUME_GROUP_NOT_EXIST;
        }
        Vector drives = drivesOf(group);
        for (int i = 0; i < drives.size(); i++)
        {
            Drive drive = (Drive) drives.elementAt(i);
            drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
            Drive spare = spareFor(drive);
            if (spare != null)
            {
                spare.setSparedForDriveRef(new DriveRef());
            }
        }
        group.setOffline(false);
        changed(0x1012, COMP_VOLUME_GROUP, "Volume group " + group.getSequenceNum(), "Volume group set to optimal");
        return OK;
    }

    /** Turns the identification lights of trays on (null: all off). */
    int identify(zaltevo.v0834api00.symbol.TrayRef trays[])
    {
        for (int i = 0; trays != null && i < trays.length; i++)
        {
            if (tray(trays[i]) == null)
            {
                return ReturnCode.RETCODE_TRAY_NOT_EXIST;
            }
        }
        m_Identifying.removeAllElements();
        for (int i = 0; trays != null && i < trays.length; i++)
        {
            m_Identifying.addElement(tray(trays[i]));
            log(CAT_COMMAND, 0x1420, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_TRAY, "Tray " + tray(trays[i]).getTrayId(), "Tray identification started");
        }
        return OK;
    }
}
