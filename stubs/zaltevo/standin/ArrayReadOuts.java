// The stand-in array's read-outs: part of the stand-in for the storage array device, not of the program.
package zaltevo.standin;

import zaltevo.v0834api00.symbol.Cluster;
import zaltevo.v0834api00.symbol.Component;
import zaltevo.v0834api00.symbol.ComponentStatus;
import zaltevo.v0834api00.symbol.ComponentType;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.ControllerStatus;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.DriveStatus;
import zaltevo.v0834api00.symbol.FailureTypeEntry;
import zaltevo.v0834api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0834api00.symbol.FullRepository;
import zaltevo.v0834api00.symbol.Host;
import zaltevo.v0834api00.symbol.HostPort;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.LUNMapping;
import zaltevo.v0834api00.symbol.LinkStatus;
import zaltevo.v0834api00.symbol.MelPriority;
import zaltevo.v0834api00.symbol.MirrorProxyStatus;
import zaltevo.v0834api00.symbol.MirrorProxyVolume;
import zaltevo.v0834api00.symbol.MirrorUnsynchronized;
import zaltevo.v0834api00.symbol.NVSRAMRegion;
import zaltevo.v0834api00.symbol.NVSRAMRegionId;
import zaltevo.v0834api00.symbol.NVSRAMRegionList;
import zaltevo.v0834api00.symbol.NVSRAMRegionUpdateDescriptor;
import zaltevo.v0834api00.symbol.RLSCommand;
import zaltevo.v0834api00.symbol.RLSCommandDescriptor;
import zaltevo.v0834api00.symbol.RLSCount;
import zaltevo.v0834api00.symbol.RLSData;
import zaltevo.v0834api00.symbol.RLSResults;
import zaltevo.v0834api00.symbol.RecoveryFailureType;
import zaltevo.v0834api00.symbol.RepositoryUtilization;
import zaltevo.v0834api00.symbol.RepositoryUtilizationList;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0834api00.symbol.RuntimeDiagResults;
import zaltevo.v0834api00.symbol.RuntimeDiagTestID;
import zaltevo.v0834api00.symbol.RuntimeDiagTestLevel;
import zaltevo.v0834api00.symbol.RuntimeDiagTestResults;
import zaltevo.v0834api00.symbol.RuntimeDiagTestStatus;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.SnapshotFailure;
import zaltevo.v0834api00.symbol.SnapshotRef;
import zaltevo.v0834api00.symbol.SnapshotStatus;
import zaltevo.v0834api00.symbol.SnapshotVolume;
import zaltevo.v0834api00.symbol.Tray;
import zaltevo.v0834api00.symbol.Volume;
import zaltevo.v0834api00.symbol.VolumeGroup;
import zaltevo.v0834api00.symbol.VolumeStatistics;
import zaltevo.v0834api00.symbol.VolumeStatisticsList;
import zaltevo.v0834api00.symbol.VolumeStatus;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelEntryList;
import zaltevo.v0834api00.symbol.MelExtent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * What the array reads out of its state and clock: controller shell commands, link status
 * counters, run-time diagnostics, NVSRAM regions, the recovery failure list and snapshot
 * repository utilization.
 */
class ArrayReadOuts extends ArrayCommands
{
    ArrayReadOuts(Properties settings, int port)
    {
        super(settings, port);
    }

    /* ================================================================ controller shell */

    /** The text a controller's shell answers a command with; null for a command it does not know. */
    String shell(Ctl ctl, String commandLine)
    {
        String parts[] = commandLine.trim().split(",");
        String command = parts[0].trim();
        String argument = parts.length > 1 ? parts[1].trim() : "";
        StringBuffer out = new StringBuffer();
        if (command.equals("moduleList"))
        {
            out.append("Module         Version      Date\n");
            out.append(line("bootware", versionString(m_Sa.getSaInfo().getBootVersion()), ctl.bootTime));
            out.append(line("firmware", versionString(m_Sa.getSaInfo().getAppVersion()), ctl.bootTime));
            out.append(line("nvsram", m_Sa.getSaInfo().getNvsramVersion(), ctl.bootTime));
        }
        else if (command.equals("arrayPrintSummary"))
        {
            out.append("Storage array ").append(text(m_Sa.getSaInfo().getStorageArrayLabel())).append(" (").append(hex(m_Wwn)).append(")\n");
            out.append("Controller ").append(ctl.slotName).append(": ").append(status(ctl)).append(", firmware ")
                .append(ctl.controller.getAppVersion()).append('\n');
            out.append("Alternate controller ").append(other(ctl).slotName).append(": ").append(status(other(ctl))).append('\n');
            out.append("Trays ").append(m_Trays.size()).append(", drives ").append(m_Drives.size()).append(", volume groups ")
                .append(m_VolumeGroups.size()).append(", volumes ").append(m_Volumes.size()).append(", snapshots ")
                .append(m_Snapshots.size()).append(", mirrors ").append(m_Mirrors.size()).append('\n');
            out.append("Configuration generation ").append(m_ConfigGeneration).append('\n');
            for (int i = 0; i < m_Identifying.size(); i++)
            {
                out.append("Identifying tray ").append(((Tray) m_Identifying.elementAt(i)).getTrayId()).append('\n');
            }
        }
        else if (command.equals("cfgUnitList"))
        {
            out.append("SSID  RAID  Capacity(MB)  Status    Owner  Label\n");
            for (int i = 0; i < m_Volumes.size(); i++)
            {
                Volume volume = (Volume) m_Volumes.elementAt(i);
                out.append(pad(Integer.toString(volume.getVolumeHandle()), 6)).append(pad(Integer.toString(volume.getRaidLevel().getValue()), 6))
                    .append(pad(Long.toString(volume.getCapacity() / MB), 14)).append(pad(volumeStatusName(volumeStatus(volume)), 10))
                    .append(pad(ownerName(volume), 7)).append(text(volume.getLabel())).append('\n');
            }
        }
        else if (command.equals("vdShow"))
        {
            Volume volume = null;
            for (int i = 0; i < m_Volumes.size() && volume == null; i++)
            {
                if (Integer.toString(((Volume) m_Volumes.elementAt(i)).getVolumeHandle()).equals(argument))
                {
                    volume = (Volume) m_Volumes.elementAt(i);
                }
            }
            if (volume == null)
            {
                out.append("vdShow: no volume with SSID ").append(argument).append('\n');
            }
            else
            {
                VolumeGroup group = group(volume.getVolumeGroupRef());
                Op op = op(volume);
                out.append("Volume ").append(text(volume.getLabel())).append(" SSID ").append(volume.getVolumeHandle()).append('\n');
                out.append("  WWN ").append(hex(volume.getWorldWideName())).append('\n');
                out.append("  RAID ").append(volume.getRaidLevel().getValue()).append(", volume group ").append(group.getSequenceNum())
                    .append(", start sector ").append(volume.getSectorOffset()).append(", ").append(volume.getCapacity() / SECTOR).append(" sectors\n");
                out.append("  Segment size ").append(volume.getSegmentSize()).append(", status ").append(volumeStatusName(volumeStatus(volume)))
                    .append(", owner ").append(ownerName(volume)).append('\n');
                out.append("  Action ").append(op == null ? "none" : op.action + " (" + percent(op.start, op.duration) + "%)").append('\n');
                Vector drives = drivesOf(group);
                for (int i = 0; i < drives.size(); i++)
                {
                    out.append("  Piece ").append(i).append(": drive ").append(where(((Drive) drives.elementAt(i)).getPhysicalLocation())).append('\n');
                }
            }
        }
        else if (command.equals("ghsList"))
        {
            out.append("Hot spare            Status    Sparing for\n");
            for (int i = 0; i < m_Drives.size(); i++)
            {
                Drive drive = (Drive) m_Drives.elementAt(i);
                if (drive.getHotSpare())
                {
                    Drive spared = drive(drive.getSparedForDriveRef());
                    out.append(pad(where(drive.getPhysicalLocation()), 21)).append(pad(spared == null ? "standby" : "in use", 10))
                        .append(spared == null ? "-" : where(spared.getPhysicalLocation())).append('\n');
                }
            }
        }
        else if (command.equals("printBatteryAge"))
        {
            for (int i = 0; i < m_Components.size(); i++)
            {
                Component component = (Component) m_Components.elementAt(i);
                if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_TYPE_BATTERY)
                {
                    updateBattery(component);
                    out.append("Battery ").append(where(component.getPhysicalLocation())).append(": age ")
                        .append(component.getComponentData().getBattery().getBatteryAge()).append(" days, life remaining ")
                        .append(component.getComponentData().getBattery().getBatteryLifeRemaining()).append(" days\n");
                }
            }
        }
        else if (command.equals("dstDevs") || command.equals("cfgPhyList"))
        {
            out.append("Tray Slot Channels LoopID Status    Capacity(MB) Firmware Volume group\n");
            for (int i = 0; i < m_Drives.size(); i++)
            {
                Drive drive = (Drive) m_Drives.elementAt(i);
                FibreDriveAddressInfo ports[] = drive.getInterfaceType().getFibre();
                VolumeGroup group = group(drive.getCurrentVolumeGroupRef());
                out.append(pad(Integer.toString(tray(drive.getPhysicalLocation().getTrayRef()).getTrayId()), 5))
                    .append(pad(Integer.toString(drive.getPhysicalLocation().getSlot()), 5))
                    .append(pad(ports[0].getChannel() + "/" + ports[1].getChannel(), 9)).append(pad(Integer.toString(ports[0].getLoopID()), 7))
                    .append(pad(driveStatusName(drive), 10)).append(pad(Long.toString(drive.getUsableCapacity() / MB), 13))
                    .append(pad(drive.getSoftwareVersion(), 9))
                    .append(group != null ? Integer.toString(group.getSequenceNum()) : drive.getHotSpare() ? "hot spare" : "unassigned").append('\n');
            }
        }
        else if (command.equals("spmShowMaps"))
        {
            out.append("LUN  Mapped to                        Volume\n");
            for (int i = 0; i < m_Mappings.size(); i++)
            {
                LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);
                out.append(pad(Integer.toString(mapping.getLun()), 5)).append(pad(topologyName(topology(mapping.getMapRef())), 33))
                    .append(mappedName(find(mapping.getVolumeRef()))).append('\n');
            }
        }
        else if (command.equals("spmShow"))
        {
            for (int i = 0; i < m_Clusters.size(); i++)
            {
                out.append("Host group ").append(text(((Cluster) m_Clusters.elementAt(i)).getLabel())).append('\n');
            }
            for (int i = 0; i < m_Hosts.size(); i++)
            {
                Host host = (Host) m_Hosts.elementAt(i);
                Cluster cluster = clusterOf(host);
                out.append("Host ").append(text(host.getLabel())).append(cluster == null ? "" : " in " + text(cluster.getLabel())).append('\n');
                for (int j = 0; j < m_HostPorts.size(); j++)
                {
                    HostPort port = (HostPort) m_HostPorts.elementAt(j);
                    if (same(port.getHostRef(), host.getHostRef()))
                    {
                        out.append("  Port ").append(hex(port.getHostPortName().getValue())).append(" ").append(text(port.getLabel()))
                            .append(", type ").append(m_HostTypes[port.getHostPortTypeIndex()]).append('\n');
                    }
                }
            }
            out.append("Partitions defined ").append(definedPartitions()).append(" of ").append(m_Sa.getFeatureParameters().getMaxPartitionCount()).append('\n');
        }
        else if (command.equals("getObjectGraph_MT"))
        {
            objectGraph(out, argument);
        }
        else if (command.equals("ccmStateAnalyze"))
        {
            long dirty = 0;
            for (int i = 0; i < m_Volumes.size(); i++)
            {
                Volume volume = (Volume) m_Volumes.elementAt(i);
                if (same(manager(volume.getPreferredManager()), ctl.controller.getControllerRef()) && volume.getCache().getWriteCacheActive())
                {
                    // The dirty block count is made up from the clock and the volume handle, taken
                    // modulo 997 and capped at the volume's 4096-byte blocks. A real controller
                    // reports what its cache actually holds.
                    dirty += Math.min(volume.getCapacity() / 4096, (now() / 1000 + volume.getVolumeHandle()) % 997);
                }
            }
            out.append("Cache ").append(ctl.controller.getCacheMemorySize()).append(" MB, block size ").append(m_Sa.getCache().getCacheBlkSize())
                .append(", flush at ").append(m_Sa.getCache().getDemandFlushThreshold()).append("% to ").append(m_Sa.getCache().getDemandFlushAmount()).append("%\n");
            out.append("Dirty blocks ").append(dirty).append(", mirroring to controller ").append(other(ctl).slotName)
                .append(working(other(ctl)) ? " active" : " suspended").append('\n');
        }
        else if (command.equals("fcDevs"))
        {
            int channel;
            try
            {
                channel = Integer.parseInt(argument);
            }
            catch (NumberFormatException e)
            {
                channel = -1;
            }
            out.append("Devices on drive channel ").append(argument).append(":\n");
            int count = 0;
            for (int i = 0; i < m_Drives.size(); i++)
            {
                Drive drive = (Drive) m_Drives.elementAt(i);
                FibreDriveAddressInfo ports[] = drive.getInterfaceType().getFibre();
                for (int p = 0; p < ports.length; p++)
                {
                    if (ports[p].getChannel() == channel)
                    {
                        out.append("  Loop ID ").append(ports[p].getLoopID()).append(": drive ").append(where(drive.getPhysicalLocation()))
                            .append(", WWN ").append(hex(drive.getWorldWideName())).append('\n');
                        count++;
                    }
                }
            }
            out.append(count).append(" devices\n");
        }
        else if (command.equals("i"))
        {
            out.append("Controller ").append(ctl.slotName).append(", serial ").append(ctl.controller.getSerialNumber()).append('\n');
            out.append("Status ").append(status(ctl)).append(ctl.quiesced ? ", quiesced" : "").append('\n');
            out.append("Firmware ").append(ctl.controller.getAppVersion()).append(", bootware ").append(ctl.controller.getBootVersion())
                .append(", NVSRAM ").append(m_Sa.getSaInfo().getNvsramVersion()).append('\n');
            // The uptime is clamped at zero, so a boot time later than the clock shows as 0
            // seconds rather than a negative value.
            out.append("Booted ").append(date(ctl.bootTime)).append(", up ").append(Math.max(0, now() / 1000 - ctl.bootTime)).append(" s\n");
            out.append("Clock ").append(date(clock(ctl))).append('\n');
        }
        else
        {
            return null;
        }
        return out.toString();
    }

    private void objectGraph(StringBuffer out, String which)
    {
        if (which.equals("0"))
        {
            out.append("StorageArray ").append(text(m_Sa.getSaInfo().getStorageArrayLabel())).append(" wwn=").append(hex(m_Wwn))
                .append(" gen=").append(m_ConfigGeneration).append(" mirroring=").append(m_Sa.getRemoteMirroringActive()).append('\n');
        }
        else if (which.equals("1"))
        {
            for (int i = 0; i < m_Ctls.size(); i++)
            {
                out.append("Controller ").append(ctl(i).slotName).append(" ref=").append(hex(ctl(i).controller.getControllerRef().getRefToken()))
                    .append(" status=").append(status(ctl(i))).append('\n');
            }
        }
        else if (which.equals("2"))
        {
            for (int i = 0; i < m_Drives.size(); i++)
            {
                Drive drive = (Drive) m_Drives.elementAt(i);
                out.append("Drive ").append(where(drive.getPhysicalLocation())).append(" ref=").append(hex(drive.getDriveRef().getRefToken()))
                    .append(" status=").append(driveStatusName(drive)).append('\n');
            }
        }
        else if (which.equals("3"))
        {
            for (int i = 0; i < m_VolumeGroups.size(); i++)
            {
                VolumeGroup group = (VolumeGroup) m_VolumeGroups.elementAt(i);
                out.append("VolumeGroup ").append(group.getSequenceNum()).append(" ref=").append(hex(group.getVolumeGroupRef().getRefToken()))
                    .append(" raid=").append(group.getRaidLevel().getValue()).append(" drives=").append(drivesOf(group).size())
                    .append(" free=").append(freeCapacity(group)).append('\n');
            }
        }
        else if (which.equals("4"))
        {
            for (int i = 0; i < m_Volumes.size(); i++)
            {
                Volume volume = (Volume) m_Volumes.elementAt(i);
                out.append("Volume ").append(text(volume.getLabel())).append(" ref=").append(hex(volume.getVolumeRef().getRefToken()))
                    .append(" capacity=").append(volume.getCapacity()).append('\n');
            }
        }
        else if (which.equals("5"))
        {
            for (int i = 0; i < m_Trays.size(); i++)
            {
                Tray tray = (Tray) m_Trays.elementAt(i);
                out.append("Tray ").append(tray.getTrayId()).append(" ref=").append(hex(tray.getTrayRef().getRefToken()))
                    .append(" type=").append(tray.getType().getValue()).append(" slots=").append(tray.getNumDriveSlots()).append('\n');
            }
        }
        else if (which.equals("6"))
        {
            for (int i = 0; i < m_Components.size(); i++)
            {
                Component component = (Component) m_Components.elementAt(i);
                out.append("Component type=").append(component.getComponentData().getComponentType().getValue()).append(' ')
                    .append(where(component.getPhysicalLocation())).append(" status=").append(component.getStatus().getValue()).append('\n');
            }
        }
        else if (which.equals("7"))
        {
            out.append("Host groups ").append(m_Clusters.size()).append(", hosts ").append(m_Hosts.size()).append(", host ports ")
                .append(m_HostPorts.size()).append(", mappings ").append(m_Mappings.size()).append('\n');
        }
        else
        {
            for (int i = 0; i < m_Snapshots.size(); i++)
            {
                SnapshotVolume snapshot = (SnapshotVolume) m_Snapshots.elementAt(i);
                out.append("Snapshot ").append(text(snapshot.getLabel())).append(" status=").append(snapshot.getStatus().getValue())
                    .append(" used=").append(repositoryUsage(snapshot)).append('\n');
            }
            for (int i = 0; i < m_Mirrors.size(); i++)
            {
                MirrorProxyVolume mirror = (MirrorProxyVolume) m_Mirrors.elementAt(i);
                out.append("Mirror of ").append(text(volume(mirror.getBaseVolume()).getLabel())).append(" role=")
                    .append(mirror.getLocalRole().getValue()).append(" status=").append(mirrorStatus(mirror)).append('\n');
            }
        }
    }

    private static String pad(String text, int width)
    {
        StringBuffer padded = new StringBuffer(text == null ? "" : text);
        while (padded.length() < width)
        {
            padded.append(' ');
        }
        return padded.append(' ').toString();
    }

    private String line(String module, String version, long time)
    {
        return pad(module, 14) + pad(version, 12) + date(time) + "\n";
    }

    private static String date(long seconds)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private String status(Ctl ctl)
    {
        if (ctl.downUntil > now())
        {
            return "resetting";
        }
        switch (ctl.controller.getStatus().getValue())
        {
            case ControllerStatus.CONTROLLER_STATUS_OPTIMAL:
                return ctl.controller.getActive() ? "optimal" : "passive";
            case ControllerStatus.CONTROLLER_STATUS_FAILED:
                return "failed";
            default:
                return "removed";
        }
    }

    private static String volumeStatusName(int status)
    {
        return status == VolumeStatus.VOLUME_OPTIMAL ? "optimal" : status == VolumeStatus.VOLUME_DEGRADED ? "degraded" : "failed";
    }

    private static String driveStatusName(Drive drive)
    {
        return drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL ? "optimal" : "failed";
    }

    private String ownerName(Volume volume)
    {
        Ctl ctl = ctl(manager(volume.getPreferredManager()));
        return ctl == null ? "-" : ctl.slotName;
    }

    /* ================================================================ read link status */

    /** Link error counters since each port's baseline (before one is set: since a day before the array started), growing with time. */
    RLSResults readLinkStatus(RLSCommandDescriptor descriptor)
    {
        RLSResults results = new RLSResults();
        results.setReturnCode(new ReturnCode(OK));
        results.setOverallRLSTime(now() / 1000);
        Vector controllers = new Vector();
        Vector drives = new Vector();
        Vector esms = new Vector();
        int drivePorts = getInt("controller.drivePorts", 4);
        for (int i = 0; i < m_Ctls.size(); i++)
        {
            for (int c = 1; c <= drivePorts; c++)
            {
                addRls(controllers, descriptor, ctl(i).controller.getControllerRef(), c, 126 - i);
            }
        }
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            FibreDriveAddressInfo ports[] = drive.getInterfaceType().getFibre();
            for (int p = 0; p < ports.length; p++)
            {
                addRls(drives, descriptor, drive.getDriveRef(), ports[p].getChannel(), ports[p].getLoopID());
            }
        }
        for (int i = 0; i < m_Components.size(); i++)
        {
            Component component = (Component) m_Components.elementAt(i);
            if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_TYPE_ESM)
            {
                Tray tray = tray(component.getPhysicalLocation().getTrayRef());
                addRls(esms, descriptor, component.getComponentRef(), 1 + (component.getPhysicalLocation().getSlot() - 1) * 2 + tray.getTrayId() % 2, 0);
            }
        }
        results.setControllers((RLSData[]) controllers.toArray(new RLSData[0]));
        results.setDrives((RLSData[]) drives.toArray(new RLSData[0]));
        results.setEsms((RLSData[]) esms.toArray(new RLSData[0]));
        return results;
    }

    private void addRls(Vector list, RLSCommandDescriptor descriptor, SYMbolRef device, int channel, int loopMapIndex)
    {
        if (!wanted(descriptor, device, channel))
        {
            return;
        }
        String key = key(device) + "/" + channel;
        Long baseline = (Long) m_RlsBaselines.get(key);
        long since = baseline == null ? m_StartTime / 1000 - 86400 : baseline.longValue();
        long seconds = Math.max(0, now() / 1000 - since);
        RLSData data = new RLSData();
        SYMbolRef ref = new SYMbolRef();
        ref.setRefToken(device.getRefToken());
        data.setDevice(ref);
        data.setChannel(channel);
        data.setLoopMapIndex(loopMapIndex);
        data.setBaselineTime(since);
        RLSCount count = new RLSCount();
        count.setLinkFailureCount(errors(key, 0, seconds));
        count.setLossOfSyncCount(errors(key, 1, seconds));
        count.setLossOfSignalCount(errors(key, 2, seconds));
        count.setPrimSeqProtocolErr(errors(key, 3, seconds));
        count.setInvalidXmitWord(errors(key, 4, seconds));
        count.setInvalidCRCCount(errors(key, 5, seconds));
        data.setRlsCount(count);
        list.addElement(data);
    }

    /** Errors of one kind on one port: most ports see none; the others 2 to 26 an hour, each at its own rate. */
    private static int errors(String key, int kind, long seconds)
    {
        // Link error counts here come from a hash of the port key and error kind and grow linearly
        // with time, unlike a real array, which reports the errors actually seen on each link. A
        // hash ending in 75 to 99 gives 2 to 26 errors an hour, and anything lower gives none. For
        // example, a hash ending in 80 gives 7 an hour, so 14 after 7200 seconds.
        int hash = (key + "#" + kind).hashCode() & 0x7fffffff;
        int perHour = hash % 100 < 75 ? 0 : hash % 100 - 73;
        return (int) (seconds * perHour / 3600L);
    }

    private boolean wanted(RLSCommandDescriptor descriptor, SYMbolRef device, int channel)
    {
        switch (descriptor.getCommand().getValue())
        {
            case RLSCommand.RLS_GET_CHANNELS:
            {
                int channels[] = descriptor.getChannels();
                for (int i = 0; channels != null && i < channels.length; i++)
                {
                    if (channels[i] == channel)
                    {
                        return true;
                    }
                }
                return false;
            }
            case RLSCommand.RLS_GET_DEVICES:
            {
                SYMbolRef lists[][] = { descriptor.getDevices().getControllers(), descriptor.getDevices().getDrives(), descriptor.getDevices().getEsms() };
                for (int l = 0; l < lists.length; l++)
                {
                    for (int i = 0; lists[l] != null && i < lists[l].length; i++)
                    {
                        if (same(lists[l][i], device))
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            default:
                return true;
        }
    }

    /** Starts the counters of the described ports again from now. */
    int setRlsBaseline(RLSCommandDescriptor descriptor)
    {
        RLSResults all = readLinkStatus(descriptor);
        RLSData lists[][] = { all.getControllers(), all.getDrives(), all.getEsms() };
        Long now = Long.valueOf(now() / 1000);
        for (int l = 0; l < lists.length; l++)
        {
            for (int i = 0; i < lists[l].length; i++)
            {
                m_RlsBaselines.put(key(lists[l][i].getDevice()) + "/" + lists[l][i].getChannel(), now);
            }
        }
        log(CAT_COMMAND, 0x1210, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_ARRAY, "Storage array", "Read link status baseline set");
        return OK;
    }

    /* ================================================================ run-time diagnostics */

    /**
     * Runs the diagnostics on a controller: the loopback test on each host channel passes
     * while its link is up; the read and write tests go through the alternate controller on the
     * chosen channel (the first one when all are chosen) and are run only while it works.
     */
    RuntimeDiagResults diagnostics(Ctl ctl, RuntimeDiagDescriptor descriptor)
    {
        RuntimeDiagResults results = new RuntimeDiagResults();
        if (ctl == null)
        {
            results.setStatusCode(new ReturnCode(ReturnCode.RETCODE_CONTROLLER_NOT_EXIST));
            return results;
        }
        if (descriptor.getCustomPattern() && (descriptor.getPattern() == null || descriptor.getPattern().length != SYMbolAPIConstants.DIAG_PATTERN_SIZE))
        {
            results.setStatusCode(new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM));
            return results;
        }
        int test = descriptor.getTestID().getValue();
        Vector tests = new Vector();
        int status = OK;
        if (test == RuntimeDiagTestID.DIAG_TEST_ALL || test == RuntimeDiagTestID.DIAG_TEST_READ || test == RuntimeDiagTestID.DIAG_TEST_WRITE)
        {
            int ids[] = test == RuntimeDiagTestID.DIAG_TEST_ALL ? new int[] { RuntimeDiagTestID.DIAG_TEST_READ, RuntimeDiagTestID.DIAG_TEST_WRITE } : new int[] { test };
            int port = descriptor.getChannel() != SYMbolAPIConstants.DIAG_ALL_CHANNELS ? descriptor.getChannel()
                : ctl.controller.getDriveInterfaces()[0].getFibre().getChannel();
            for (int i = 0; i < ids.length; i++)
            {
                // No data is moved for the read and write tests. Each one passes when the
                // alternate controller is working and is reported as not tested otherwise, whereas
                // real run-time diagnostics perform the transfers.
                int outcome = working(other(ctl)) ? RuntimeDiagTestStatus.DIAG_STATUS_SUCCESS : RuntimeDiagTestStatus.DIAG_STATUS_NOT_TESTED;
                tests.addElement(testResult(ids[i], port, RuntimeDiagTestLevel.DIAG_LEVEL_INTERNAL, outcome));
            }
        }
        if (test == RuntimeDiagTestID.DIAG_TEST_ALL || test == RuntimeDiagTestID.DIAG_TEST_LOOPBACK)
        {
            IOInterfaceTypeData host[] = ctl.controller.getDriveInterfaces();
            boolean found = false;
            for (int i = 0; i < host.length; i++)
            {
                int channel = host[i].getFibre().getChannel();
                if (descriptor.getChannel() != SYMbolAPIConstants.DIAG_ALL_CHANNELS && descriptor.getChannel() != channel)
                {
                    continue;
                }
                found = true;
                // The loopback result only mirrors the link status already recorded for the
                // channel. No loopback is exercised.
                boolean up = host[i].getFibre().getLinkStatus().getValue() == LinkStatus.LINK_STATUS_UP;
                tests.addElement(testResult(RuntimeDiagTestID.DIAG_TEST_LOOPBACK, channel, RuntimeDiagTestLevel.DIAG_LEVEL_EXTERNAL,
                    up ? RuntimeDiagTestStatus.DIAG_STATUS_SUCCESS : RuntimeDiagTestStatus.DIAG_STATUS_FAILURE));
                if (!up)
                {
                    status = 110;
                }
            }
            if (!found)
            {
                status = ReturnCode.RETCODE_ILLEGAL_PARAM;
            }
        }
        results.setStatusCode(new ReturnCode(status));
        results.setTestResults((RuntimeDiagTestResults[]) tests.toArray(new RuntimeDiagTestResults[0]));
        log(CAT_COMMAND, 0x1211, MelPriority.MEL_PRIORITY_INFORMATIONAL, COMP_CONTROLLER, ctlName(ctl),
            "Run-time diagnostics " + (status == OK ? "passed" : "failed"));
        return results;
    }

    private static RuntimeDiagTestResults testResult(int id, int channel, int level, int status)
    {
        RuntimeDiagTestResults result = new RuntimeDiagTestResults();
        result.setTestID(new RuntimeDiagTestID(id));
        result.setChannel(channel);
        result.setTestLevel(new RuntimeDiagTestLevel(level));
        result.setTestStatus(new RuntimeDiagTestStatus(status));
        return result;
    }

    /* ================================================================ NVSRAM */

    /** The NVSRAM regions of a controller: one region, all of them (-1), or a host type's. */
    NVSRAMRegionList nvsram(Ctl ctl, int regionId, int hostIndex)
    {
        Vector regions = new Vector();
        if (regionId == NVSRAMRegionId.REGION_ALL_REGIONS || regionId == NVSRAMRegionId.REGION_USER_CONFIG_DATA)
        {
            regions.addElement(region(NVSRAMRegionId.REGION_USER_CONFIG_DATA, ctl.userRegion));
        }
        if (regionId == NVSRAMRegionId.REGION_ALL_REGIONS || regionId == NVSRAMRegionId.REGION_EXT_USER_CONFIG_DATA)
        {
            regions.addElement(region(NVSRAMRegionId.REGION_EXT_USER_CONFIG_DATA, ctl.globalRegion));
        }
        if (regionId == NVSRAMRegionId.REGION_ALL_REGIONS || regionId == NVSRAMRegionId.REGION_HOST_TYPE_DEPENDENT_DATA)
        {
            for (int i = 0; i < ctl.hostRegions.length; i++)
            {
                if (hostIndex < 0 || hostIndex == i)
                {
                    regions.addElement(region(NVSRAMRegionId.REGION_HOST_TYPE_DEPENDENT_DATA, ctl.hostRegions[i]));
                }
            }
        }
        if (regionId == NVSRAMRegionId.REGION_ALL_REGIONS || regionId == NVSRAMRegionId.REGION_SUBSYSTEM_ID)
        {
            byte id[] = new byte[32];
            byte product[] = ctl.controller.getProductID().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            System.arraycopy(product, 0, id, 0, Math.min(product.length, 16));
            System.arraycopy(m_Wwn, 0, id, 16, 16);
            regions.addElement(region(NVSRAMRegionId.REGION_SUBSYSTEM_ID, id));
        }
        NVSRAMRegionList list = new NVSRAMRegionList();
        list.setNvsram((NVSRAMRegion[]) regions.toArray(new NVSRAMRegion[0]));
        return list;
    }

    private static NVSRAMRegion region(int id, byte data[])
    {
        NVSRAMRegion region = new NVSRAMRegion();
        region.setRegionId(new NVSRAMRegionId(id));
        region.setRegionData((byte[]) data.clone());
        return region;
    }

    int setNvsram(Ctl ctl, NVSRAMRegionUpdateDescriptor descriptor, boolean hostSpecific)
    {
        int id = descriptor.getRegionId().getValue();
        byte region[];
        if (hostSpecific)
        {
            if (id != NVSRAMRegionId.REGION_HOST_TYPE_DEPENDENT_DATA || descriptor.getHostIndex() < 0 || descriptor.getHostIndex() >= ctl.hostRegions.length)
            {
                return ReturnCode.RETCODE_INVALID_NVSRAM_REGION;
            }
            region = ctl.hostRegions[descriptor.getHostIndex()];
        }
        else if (id == NVSRAMRegionId.REGION_USER_CONFIG_DATA)
        {
            region = ctl.userRegion;
        }
        else if (id == NVSRAMRegionId.REGION_EXT_USER_CONFIG_DATA)
        {
            region = ctl.globalRegion;
        }
        else
        {
            return ReturnCode.RETCODE_INVALID_NVSRAM_REGION;
        }
        byte data[] = descriptor.getData() == null ? new byte[0] : descriptor.getData();
        if (descriptor.getOffset() < 0 || descriptor.getOffset() + data.length > region.length)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        System.arraycopy(data, 0, region, descriptor.getOffset(), data.length);
        if (id == NVSRAMRegionId.REGION_EXT_USER_CONFIG_DATA && descriptor.getOffset() <= 2 && descriptor.getOffset() + data.length > 2
            && (region[2] & 0xff) < m_HostTypes.length)
        {
            m_Sa.setDefaultHostPortTypeIndex(region[2] & 0xff);
        }
        changed(0x1212, COMP_CONTROLLER, ctlName(ctl), "NVSRAM region " + id + (hostSpecific ? " of host type " + descriptor.getHostIndex() : "")
            + " changed at offset " + descriptor.getOffset());
        return OK;
    }

    /* ================================================================ recovery failures */

    /** The failures a recovery guru would list for the current state. */
    FailureTypeEntry[] recoveryFailures()
    {
        Vector failures = new Vector();
        for (int i = 0; i < m_Ctls.size(); i++)
        {
            Ctl ctl = ctl(i);
            if (ctl.controller.getStatus().getValue() != ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
            {
                FailureTypeEntry entry = failure(failures, RecoveryFailureType.REC_OFFLINE_CTL);
                entry.setOfflineCtl(ctl.controller.getControllerRef());
            }
        }
        for (int i = 0; i < m_Components.size(); i++)
        {
            Component component = (Component) m_Components.elementAt(i);
            if (component.getComponentData().getComponentType().getValue() != ComponentType.COMPONENT_TYPE_BATTERY)
            {
                continue;
            }
            updateBattery(component);
            if (component.getStatus().getValue() == ComponentStatus.COMPONENT_STAT_NEAR_EXPIRATION)
            {
                failure(failures, RecoveryFailureType.REC_BATTERY_NEAR_EXPIRATION).setBatteryWarn(component.getComponentRef());
            }
            else if (component.getStatus().getValue() == ComponentStatus.COMPONENT_STAT_FAILED)
            {
                failure(failures, RecoveryFailureType.REC_FAILED_BATTERY).setBatteryFail(component.getComponentRef());
            }
        }
        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);
            if (drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_FAILED && isNull(drive.getCurrentVolumeGroupRef()))
            {
                failure(failures, RecoveryFailureType.REC_FAILED_DRIVE).setDriveFail(drive.getDriveRef());
            }
        }
        for (int g = 0; g < m_VolumeGroups.size(); g++)
        {
            VolumeGroup group = (VolumeGroup) m_VolumeGroups.elementAt(g);
            Vector volumes = volumesOf(group);
            if (group.getOffline())
            {
                failure(failures, RecoveryFailureType.REC_OFFLINE_VOLUME_GROUP).setVolGroupOffline(group.getVolumeGroupRef());
                continue;
            }
            int status = volumes.isEmpty() ? VolumeStatus.VOLUME_OPTIMAL : volumeStatus((Volume) volumes.firstElement());
            if (status == VolumeStatus.VOLUME_FAILED)
            {
                failure(failures, RecoveryFailureType.REC_FAILED_VOLUME).setVolFail(group.getVolumeGroupRef());
            }
            else if (status == VolumeStatus.VOLUME_DEGRADED)
            {
                failure(failures, RecoveryFailureType.REC_DEGRADED_VOLUME).setVolDegraded(group.getVolumeGroupRef());
            }
            Vector drives = drivesOf(group);
            for (int i = 0; i < drives.size(); i++)
            {
                if (spareFor((Drive) drives.elementAt(i)) != null)
                {
                    failure(failures, RecoveryFailureType.REC_VOLUME_HOT_SPARE_IN_USE).setVolHotSpareInUse(group.getVolumeGroupRef());
                    break;
                }
            }
        }
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            if (!same(manager(volume.getCurrentManager()), volume.getPreferredManager()))
            {
                failure(failures, RecoveryFailureType.REC_NON_PREFERRED_PATH).setNonPreferredPath((ControllerRef) ref(new ControllerRef(), volume.getPreferredManager().getRefToken()));
                break;
            }
        }
        for (int i = 0; i < m_Trays.size(); i++)
        {
            Tray tray = (Tray) m_Trays.elementAt(i);
            if (tray.getEsmVersionMismatch())
            {
                failure(failures, RecoveryFailureType.REC_ESM_CODE_VERSION_MISMATCH).setTrayCodeMismatch(tray.getTrayRef());
            }
        }
        for (int i = 0; i < m_Snapshots.size(); i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) m_Snapshots.elementAt(i);
            Volume repository = volume(snapshot.getRepositoryVolume());
            if (repository == null || snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_DISABLED)
            {
                continue;
            }
            long used = repositoryUsage(snapshot);
            if (snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_FAILED)
            {
                SnapshotFailure failure = new SnapshotFailure();
                failure.setRepositoryVolume(legacyRef(repository.getVolumeRef().getRefToken()));
                failure.setSnapshotVolume(snapshotRef(snapshot.getSnapshotRef().getRefToken()));
                failure.setRepositoryFull(used >= repository.getCapacity());
                failure(failures, RecoveryFailureType.REC_SNAPSHOT_FAILED).setSnapFail(failure);
            }
            else if (used >= repository.getCapacity())
            {
                FullRepository full = new FullRepository();
                full.setRepositoryVolume(legacyRef(repository.getVolumeRef().getRefToken()));
                full.setFullPolicy(snapshot.getRepFullPolicy());
                failure(failures, RecoveryFailureType.REC_REPOSITORY_FULL).setRepositoryFull(full);
            }
            else if (used * 100 / repository.getCapacity() >= snapshot.getFullWarnThreshold())
            {
                failure(failures, RecoveryFailureType.REC_REPOSITORY_OVER_THRESHOLD).setRepositoryOverThreshold(legacyRef(repository.getVolumeRef().getRefToken()));
            }
        }
        for (int i = 0; i < m_Mirrors.size(); i++)
        {
            MirrorProxyVolume mirror = (MirrorProxyVolume) m_Mirrors.elementAt(i);
            if (mirrorStatus(mirror) == MirrorProxyStatus.MIRROR_STATUS_UNSYNCHRONIZED)
            {
                MirrorUnsynchronized unsynchronized = new MirrorUnsynchronized();
                unsynchronized.setMirrorVolume(mirror.getMirrorProxyRef());
                failure(failures, RecoveryFailureType.REC_MIRROR_UNSYNCHRONIZED).setMirrorUnsynchronized(unsynchronized);
            }
        }
        return (FailureTypeEntry[]) failures.toArray(new FailureTypeEntry[0]);
    }

    private static FailureTypeEntry failure(Vector failures, int type)
    {
        FailureTypeEntry entry = new FailureTypeEntry();
        entry.setRecFailureType(new RecoveryFailureType(type));
        failures.addElement(entry);
        return entry;
    }

    /* ================================================================ snapshot repositories */

    RepositoryUtilizationList utilization(SnapshotRef refs[])
    {
        RepositoryUtilizationList list = new RepositoryUtilizationList();
        Vector utilization = new Vector();
        for (int i = 0; refs != null && i < refs.length; i++)
        {
            SnapshotVolume snapshot = snapshot(refs[i]);
            if (snapshot == null)
            {
                list.setRetCode(new ReturnCode(ReturnCode.RETCODE_SNAPSHOT_NOT_EXIST));
                list.setUtilization(new RepositoryUtilization[0]);
                return list;
            }
            RepositoryUtilization entry = new RepositoryUtilization();
            entry.setRepositoryUsage(repositoryUsage(snapshot));
            entry.setSnapRef(snapshot.getSnapshotRef());
            utilization.addElement(entry);
        }
        list.setRetCode(new ReturnCode(OK));
        list.setUtilization((RepositoryUtilization[]) utilization.toArray(new RepositoryUtilization[0]));
        return list;
    }

    /* ================================================================ event log */

    MelExtent melExtent()
    {
        MelExtent extent = new MelExtent();
        long begin = m_Mel.isEmpty() ? m_NextMelSeq : ((MelEntry) m_Mel.firstElement()).getSequenceNumber();
        extent.setBeginSeqNum(begin);
        extent.setEndSeqNum(m_NextMelSeq - 1);
        return extent;
    }

    /** Events from a sequence number on, oldest first, as many as one transfer holds. */
    MelEntryList melEntries(long first)
    {
        Vector entries = new Vector();
        for (int i = 0; i < m_Mel.size() && entries.size() < SYMbolAPIConstants.MEL_MAX_XFER_COUNT; i++)
        {
            MelEntry entry = (MelEntry) m_Mel.elementAt(i);
            if (entry.getSequenceNumber() >= first)
            {
                entries.addElement(entry);
            }
        }
        MelEntryList list = new MelEntryList();
        list.setMelEntry((MelEntry[]) entries.toArray(new MelEntry[0]));
        return list;
    }

    /* ================================================================ performance */

    /** Each volume's reads and cache hits at its last read-out, by volume key. */
    Hashtable m_CacheHits = new Hashtable();

    /**
     * I/O counters of the volumes a controller moves data for, since it booted (or since the
     * volume was made): each volume has a load of its own; reads hit the cache while it is on.
     */
    VolumeStatisticsList volumePerformance(Ctl ctl)
    {
        VolumeStatisticsList list = new VolumeStatisticsList();
        list.setBootTime(ctl.bootTime);
        list.setTimeStamp(now());
        Vector statistics = new Vector();
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);
            if (!same(manager(volume.getCurrentManager()), ctl.controller.getControllerRef()))
            {
                continue;
            }
            VolumeStatistics counters = new VolumeStatistics();
            counters.setVolumeRef(volume.getVolumeRef());
            Long created = (Long) m_Created.get(key(volume.getVolumeRef()));
            long since = Math.max(ctl.bootTime * 1000, created == null ? m_StartTime : created.longValue());
            long millis = volume.getOffline() || volumeStatus(volume) == VolumeStatus.VOLUME_FAILED ? 0 : Math.max(0, now() - since);
            // The I/O load is a fixed rate per volume, taken from a hash of its key: 20 to 419
            // reads a second. A real controller counts the I/O it actually served instead. For
            // example, a load of 100 over 10 seconds gives 1000 reads and 380 writes, since 100 /
            // 3 + 5 is 38 writes a second.
            int load = (key(volume.getVolumeRef()).hashCode() & 0x7fffffff) % 400 + 20;
            long reads = millis * load / 1000;
            long writes = millis * (load / 3 + 5) / 1000;
            long size = Math.min(volume.getSegmentSize(), 65536) / 2;
            counters.setReadOps(reads);
            counters.setWriteOps(writes);
            counters.setReadBytes(reads * size);
            counters.setWriteBytes(writes * size);
            // hits grow by the reads since the last read-out, at the rate of the cache as it is now
            long last[] = (long[]) m_CacheHits.get(key(volume.getVolumeRef()));
            if (last == null || reads < last[0])
            {
                last = new long[2];
            }
            // Cache hits are a fixed share of the new reads, not measured: three fifths while read
            // caching is on, one twentieth while it is off. For example, 500 new reads add 300
            // hits with the cache on, or 25 with it off.
            long hits = last[1] + (volume.getCache().getReadCacheActive() ? (reads - last[0]) * 3 / 5 : (reads - last[0]) / 20);
            m_CacheHits.put(key(volume.getVolumeRef()), new long[] { reads, hits });
            counters.setCacheHitOps(hits);
            statistics.addElement(counters);
        }
        list.setVolumeStatistics((VolumeStatistics[]) statistics.toArray(new VolumeStatistics[0]));
        return list;
    }
}
