package zaltevo.v0834api00.sam.saveconfig;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.scriptengine.ScriptParserConstants;
import zaltevo.v0834api00.symbol.SACache;
import zaltevo.v0834api00.symbol.VolumeCache;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * This class writes the configuration of a storage array as a script: the
 * script commands that re-create it on a storage array that holds no volumes,
 * volume groups or host topology. It holds the storage array settings, the
 * volumes (each volume group is made with its first volume, on the drives it
 * has now; the groups are numbered in the order the script makes them), the
 * volume settings, the hot spares, the host topology, the snapshot volumes
 * and the LUN mappings. Mirror repository volumes and mirror relations are
 * not part of it.
 */

public class SaveConfig implements ScriptParserConstants
{
	private static final String NEW_LINE = System.getProperty("line.separator");

	/** The keywords of the modification priorities 0 (highest) to 4 (lowest). */
	private static final int[] PRIORITIES = { HIGHEST, HIGH, MEDIUM, LOW, LOWEST };

	/** The seconds of the cache flush modifiers 1 to 14; 0 is immediate, 15 infinite. */
	private static final String[] FLUSH_SECONDS = {
		"0", ".25", ".5", ".75", "1", "1.5", "2", "5", "10", "20", "60", "120", "300",
		"1200", "3600" };

	/** The capability that lets a volume group hold more than one volume. */
	private static final int CAPABILITY_VOLUMES_ON_GROUP = 6;

	/**
	 * This field holds the facade of the storage array.
	 */

	private StorageArrayFacade m_Facade;

	/**
	 * This field holds the writer the script is written to.
	 */

	private Writer m_Writer;

	/**
	 * This field holds the configuration being written.
	 */

	private StorageArrayInfo m_Info = null;

	/**
	 * This field holds the volume groups in the order the script makes them;
	 * the number of a group in the script is its place in this list plus one.
	 */

	private Vector m_CreatedGroups = new Vector();

	/**
	 * Constructor method for SaveConfig.
	 * 
	 * @param facade - The facade of the storage array.
	 * @param writer - The writer the script is written to; it is not closed.
	 */

	public SaveConfig(StorageArrayFacade facade, Writer writer)
	{
		m_Facade = facade;
		m_Writer = writer;
	}

	/**
	 * Method used to write the script that re-creates the configuration the
	 * facade holds now.
	 * 
	 * @throws SaveConfigException when the script cannot be written.
	 */

	public void replicate() throws SaveConfigException
	{
		m_Info = m_Facade.getStorageArrayInfo();
		m_CreatedGroups.removeAllElements();

		Trace.println(15, "Saving the configuration of " + m_Info.getUserAssignedLabel());
		try
		{
			writeLine("// " + keyword(STORAGE_ARRAY) + " " + quote(m_Info.getUserAssignedLabel())
				+ " " + Convert.toHexNoSpaces(m_Info.getSafeId().getWorldWideName()).toUpperCase());
			writeStorageArray();
			writeVolumes();
			writeHotSpares();
			writeTopology();
			writeSnapshots();
			writeMappings();
			m_Writer.flush();
		}
		catch (IOException e)
		{
			Trace.printStackTrace(15, e);
			throw new SaveConfigException(e.toString());
		}
	}

	/**
	 * The storage array settings: name, cache, media scan and default host type.
	 */

	private void writeStorageArray() throws IOException
	{
		StringBuffer line = new StringBuffer();
		SACache cache = m_Info.getCache();

		line.append(keyword(SET)).append(' ').append(keyword(STORAGE_ARRAY));
		String label = m_Info.getUserAssignedLabel();
		if (label != null && label.length() > 0)
		{
			attribute(line, USER_LABEL, quote(label));
		}
		attribute(line, CACHE_BLOCK_SIZE, Integer.toString(cache.getCacheBlkSize() / 1024));
		attribute(line, DEMAND_FLUSH_THRESHOLD, Integer.toString(cache.getDemandFlushThreshold()));
		attribute(line, DEMAND_FLUSH_AMOUNT, Integer.toString(cache.getDemandFlushAmount()));
		if (m_Info.getMediaScanPeriod() == 0)
		{
			attribute(line, MEDIA_SCAN_RATE, keyword(DISABLED));
		}
		else
		{
			attribute(line, MEDIA_SCAN_RATE, Integer.toString(m_Info.getMediaScanPeriod()));
		}
		attribute(line, DEFAULT_HOST_TYPE, Integer.toString(m_Info.getDefaultHostPortTypeIndex()));
		writeStatement(line);
	}

	/**
	 * The volumes, group by group, each followed by its settings.
	 */

	private void writeVolumes() throws IOException
	{
		Vector groups = m_Info.getSortedVolumeGroupInfos();

		for (int g = 0; g < groups.size(); g++)
		{
			VolumeGroupInfo group = (VolumeGroupInfo)groups.elementAt(g);
			Vector volumes = m_Info.getSortedVolumeInfosInVolGroup(group.getVolumeGroupRef());

			for (int v = 0; v < volumes.size(); v++)
			{
				VolumeInfo volume = (VolumeInfo)volumes.elementAt(v);

				if (volume.isRepository() || volume.getVolumeType() == VolumeInfo.VOLTYP_RVM_METADATA_VOLUME)
				{
					continue;
				}
				writeVolume(group, volume);
			}
		}
	}

	private void writeVolume(VolumeGroupInfo group, VolumeInfo volume) throws IOException
	{
		StringBuffer line = new StringBuffer();
		String label = quote(volume.getUserAssignedLabel());

		line.append(keyword(CREATE)).append(' ').append(keyword(VOLUME));
		int number = getGroupNumber(group);
		if (number > 0)
		{
			attribute(line, VOLUME_GROUP, Integer.toString(number));
		}
		else
		{
			attribute(line, DRIVES, driveList(group));
			attribute(line, RAID_LEVEL, Integer.toString(group.getRaidLevel().getValue()));
			m_CreatedGroups.addElement(group);
		}
		attribute(line, USER_LABEL, label);
		if (m_Info.isCapabilityEnabled(CAPABILITY_VOLUMES_ON_GROUP))
		{
			attribute(line, CAPACITY, Long.toString(volume.getCapacity()) + " " + keyword(BYTES));
		}
		ControllerInfo owner = volume.getPreferredManagerInfo();
		if (owner != null)
		{
			attribute(line, OWNER, owner.getControllerSlotName().toLowerCase());
		}
		attribute(line, SEGMENT_SIZE, Integer.toString(volume.getSegmentSize() / 1024));
		VolumeCache cache = volume.getCache();
		attribute(line, READ_AHEAD_MULTIPLIER, Integer.toString(cache.getReadAheadMultiplier()));
		attribute(line, MAPPING, keyword(NONE));
		writeStatement(line);

		VolumeMediaScanParams mediaScan = volume.getMediaScan();
		line = new StringBuffer();
		line.append(keyword(SET)).append(' ').append(keyword(VOLUME)).append(" [").append(label).append(']');
		attribute(line, READ_CACHE_ENABLED, bool(cache.getReadCacheEnable()));
		attribute(line, WRITE_CACHE_ENABLED, bool(cache.getWriteCacheEnable()));
		attribute(line, MIRROR_ENABLED, bool(cache.getMirrorEnable()));
		attribute(line, CACHE_WO_BATTERY_ENABLED, bool(cache.getCwob()));
		attribute(line, CACHE_FLUSH_MODIFIER, flushModifier(cache.getCacheFlushModifier().getValue()));
		attribute(line, MEDIA_SCAN_ENABLED, bool(mediaScan.getEnable()));
		attribute(line, REDUNDANCY_CHECK_ENABLED, bool(mediaScan.getParityValidationEnable()));
		int priority = volume.getReconPriority();
		if (priority >= 0 && priority < PRIORITIES.length)
		{
			attribute(line, MODIFICATION_PRIORITY, keyword(PRIORITIES[priority]));
		}
		writeStatement(line);
	}

	/**
	 * The hot spare drives.
	 */

	private void writeHotSpares() throws IOException
	{
		DriveInfo[] drives = m_Info.getDriveInfos();
		StringBuffer list = new StringBuffer();

		for (int i = 0; i < drives.length; i++)
		{
			if (drives[i].getHotSpare())
			{
				if (list.length() > 0)
				{
					list.append(' ');
				}
				list.append(traySlot(drives[i]));
			}
		}
		if (list.length() > 0)
		{
			StringBuffer line = new StringBuffer();

			line.append(keyword(SET)).append(' ').append(keyword(DRIVES)).append(" [").append(list).append(']');
			attribute(line, HOTSPARE, bool(true));
			writeStatement(line);
		}
	}

	/**
	 * The host groups, hosts and host ports the user defined.
	 */

	private void writeTopology() throws IOException
	{
		ClusterInfo[] clusters = m_Info.getClusterInfos();
		HostInfo[] hosts = m_Info.getHostInfos();
		HostPortInfo[] ports = m_Info.getHostPortInfos();
		StringBuffer line;

		for (int i = 0; i < clusters.length; i++)
		{
			line = new StringBuffer();
			line.append(keyword(CREATE)).append(' ').append(keyword(HOST_GROUP));
			attribute(line, USER_LABEL, quote(clusters[i].getClusterLabel()));
			writeStatement(line);
		}

		for (int i = 0; i < hosts.length; i++)
		{
			line = new StringBuffer();
			line.append(keyword(CREATE)).append(' ').append(keyword(HOST));
			attribute(line, USER_LABEL, quote(hosts[i].getHostLabel()));
			ClusterInfo cluster = hosts[i].getClusterInfo();
			if (cluster != null)
			{
				attribute(line, HOST_GROUP, quote(cluster.getClusterLabel()));
			}
			writeStatement(line);
		}

		for (int i = 0; i < ports.length; i++)
		{
			HostInfo host = ports[i].getHostInfo();

			if (host == null)
			{
				continue;
			}
			line = new StringBuffer();
			line.append(keyword(CREATE)).append(' ').append(keyword(HOST_PORT));
			attribute(line, HOST_IDENTIFIER, quote(ports[i].getHostPortIdentifier()));
			attribute(line, USER_LABEL, quote(ports[i].getHostPortLabel()));
			attribute(line, HOST, quote(host.getHostLabel()));
			attribute(line, HOST_TYPE, Integer.toString(ports[i].getHostPortTypeIndex()));
			writeStatement(line);
		}
	}

	/**
	 * The snapshot volumes, each with its repository volume.
	 */

	private void writeSnapshots() throws IOException
	{
		SnapshotVolumeInfo[] snapshots = m_Info.getSnapshotVolumeInfos();

		for (int i = 0; i < snapshots.length; i++)
		{
			if (!(snapshots[i].getBaseVolumeInfo() instanceof VolumeInfo)
				|| !(snapshots[i].getRepositoryVolumeInfo() instanceof VolumeInfo))
			{
				continue;
			}
			VolumeInfo base = (VolumeInfo)snapshots[i].getBaseVolumeInfo();
			VolumeInfo repository = (VolumeInfo)snapshots[i].getRepositoryVolumeInfo();
			VolumeGroupInfo group = repository.getVolumeGroupInfo();
			StringBuffer line = new StringBuffer();

			line.append(keyword(CREATE)).append(' ').append(keyword(SNAPSHOT_VOLUME));
			attribute(line, BASE_VOLUME, quote(base.getUserAssignedLabel()));
			attribute(line, USER_LABEL, quote(snapshots[i].getUserAssignedLabel()));
			attribute(line, REPOSITORY_USER_LABEL, quote(repository.getUserAssignedLabel()));
			int number = getGroupNumber(group);
			if (number > 0)
			{
				attribute(line, REPOSITORY_VOLUME_GROUP, Integer.toString(number));
			}
			else
			{
				attribute(line, REPOSITORY_DRIVES, driveList(group));
				attribute(line, REPOSITORY_RAID_LEVEL, Integer.toString(group.getRaidLevel().getValue()));
				m_CreatedGroups.addElement(group);
			}

			// the repository's share of the base volume, rounded up
			long percent = 1;
			if (base.getCapacity() > 0)
			{
				percent = (repository.getCapacity() * 100 + base.getCapacity() - 1) / base.getCapacity();
			}
			attribute(line, REPOSITORY_PERCENT_OF_BASE, Long.toString(Math.max(percent, 1)));
			attribute(line, WARNING_THRESHOLD_PERCENT, Integer.toString(snapshots[i].getFullWarnThreshold()));
			if (snapshots[i].getRepFullPolicy().getValue() == 1)
			{
				attribute(line, REPOSITORY_FULL_POLICY, keyword(FAIL_BASE_WRITES));
			}
			else
			{
				attribute(line, REPOSITORY_FULL_POLICY, keyword(FAIL_SNAPSHOT));
			}
			writeStatement(line);

			// without storage partitions the array maps a new snapshot at the
			// first free LUN; the saved mappings follow
			if (!m_Info.isAnyPartitionsFeatureEnabled())
			{
				line = new StringBuffer();
				line.append(keyword(DELETE)).append(' ').append(keyword(MAPPING));
				attribute(line, VOLUME, quote(snapshots[i].getUserAssignedLabel()));
				writeStatement(line);
			}
		}
	}

	/**
	 * The LUN mappings of volumes and snapshot volumes.
	 */

	private void writeMappings() throws IOException
	{
		LunMappingInfo[] mappings = m_Info.getLunMappingInfos();

		for (int i = 0; i < mappings.length; i++)
		{
			String volume;

			if (mappings[i].getMappingType() == 1 && mappings[i].getVolumeInfo() != null)
			{
				volume = mappings[i].getVolumeInfo().getUserAssignedLabel();
			}
			else if (mappings[i].getMappingType() == 3 && mappings[i].getSnapshotVolumeInfo() != null)
			{
				volume = mappings[i].getSnapshotVolumeInfo().getUserAssignedLabel();
			}
			else
			{
				continue;
			}

			StringBuffer line = new StringBuffer();
			line.append(keyword(CREATE)).append(' ').append(keyword(MAPPING));
			attribute(line, VOLUME, quote(volume));
			attribute(line, LUN, Integer.toString(mappings[i].getLun()));

			TopologyElement element = mappings[i].getTopologyElement();
			if (element instanceof HostInfo && !((HostInfo)element).getIsSAControlled())
			{
				attribute(line, HOST, quote(((HostInfo)element).getHostLabel()));
			}
			else if (element instanceof ClusterInfo && !((ClusterInfo)element).getIsSAControlled())
			{
				attribute(line, HOST_GROUP, quote(((ClusterInfo)element).getClusterLabel()));
			}
			writeStatement(line);
		}
	}

	/**
	 * Returns the number the script gives the volume group, 0 if the script
	 * has not made it yet.
	 */

	private int getGroupNumber(VolumeGroupInfo group)
	{
		for (int i = 0; i < m_CreatedGroups.size(); i++)
		{
			VolumeGroupInfo created = (VolumeGroupInfo)m_CreatedGroups.elementAt(i);

			if (created.getReference().equals(group.getReference()))
			{
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * The drives of a volume group in their order in the group, as tray,slot pairs.
	 */

	private String driveList(VolumeGroupInfo group)
	{
		DriveInfo[] drives = m_Info.getDriveInfosInVolGroup(group.getVolumeGroupRef());
		StringBuffer list = new StringBuffer("(");

		// order the drives by their index in the volume group
		for (int i = 1; i < drives.length; i++)
		{
			for (int j = i; j > 0 && drives[j - 1].getVolumeGroupIndex() > drives[j].getVolumeGroupIndex(); j--)
			{
				DriveInfo drive = drives[j];
				drives[j] = drives[j - 1];
				drives[j - 1] = drive;
			}
		}
		for (int i = 0; i < drives.length; i++)
		{
			if (i > 0)
			{
				list.append(' ');
			}
			list.append(traySlot(drives[i]));
		}
		return list.append(")").toString();
	}

	private static String traySlot(DriveInfo drive)
	{
		return drive.getLocationInfo().getTrayInfo().getTrayId() + "," + drive.getLocationInfo().getSlot();
	}

	private static String flushModifier(int value)
	{
		if (value == 0)
		{
			return keyword(IMMEDIATE);
		}
		if (value > 0 && value < FLUSH_SECONDS.length)
		{
			return FLUSH_SECONDS[value];
		}
		return keyword(INFINITE);
	}

	private static String bool(boolean value)
	{
		return keyword(value ? TRUE : FALSE).toUpperCase();
	}

	/**
	 * Returns a name as a string literal of the script.
	 */

	private static String quote(String value)
	{
		StringBuffer quoted = new StringBuffer("\"");

		if (value == null)
		{
			value = "";
		}
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch (c)
			{
				case '"': quoted.append("\\\""); break;
				case '\\': quoted.append("\\\\"); break;
				case '\n': quoted.append("\\n"); break;
				case '\r': quoted.append("\\r"); break;
				case '\t': quoted.append("\\t"); break;
				default: quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	/**
	 * Returns a keyword as the script language spells it.
	 */

	private static String keyword(int kind)
	{
		String image = tokenImage[kind];

		return image.substring(1, image.length() - 1);
	}

	private static void attribute(StringBuffer line, int kind, String value)
	{
		line.append(' ').append(keyword(kind)).append('=').append(value);
	}

	private void writeStatement(StringBuffer line) throws IOException
	{
		writeLine(line.append(';').toString());
	}

	private void writeLine(String line) throws IOException
	{
		m_Writer.write(line);
		m_Writer.write(NEW_LINE);
	}
}
