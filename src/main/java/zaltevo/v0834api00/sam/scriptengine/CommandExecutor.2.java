package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.VolumeLimitChecker;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.VolumeCandidate;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

public class CommandExecutor
{
  private PrintWriter m_Out;
  private StorageArrayFacade m_Facade = null;
  private StorageArrayInfo m_SArrayInfo = null;
  private ControllerInfo[] m_ControllerInfos = null;
  private String m_ErrorString = null;
  private ScriptParser m_Parser = null;

  // Needed for the MessageFormat.format method.
  private Object[] m_OneArgument = new Object[1];
  private Object[] m_TwoArguments = new Object[2];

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
      baseVolumeInfo = getVolumeInfo(baseVolumeName);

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

    snapshotVolumeAttrs = new CreateVolumeAttributes(options);

    // Check the soft limit on the number of volumes, if it is used.
    if (snapshotVolumeAttrs.enforceSoftLimit)
    {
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

    if (drives.size() > 0)
    {
      driveSpecifier = true;

      try
      {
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

      if (driveCapacityFlag[0] == false)
      {
        m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
      }

    }
    else
    {
      if (snapshotVolumeAttrs.repositoryDriveCount != null)
      {
        driveCountSpecifier = true;
      }
      else
      {
        if (snapshotVolumeAttrs.driveSpecVolumeGroup != null)
        {
          volumeGroupSpecifier = true;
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
      snapshotVolumeAttrs.userLabel = SamUtilities.getDefaultSnapshotName(
          baseVolumeInfo, m_SArrayInfo);
    }

    if (snapshotVolumeAttrs.repositoryUserLabel == null)
    {
      snapshotVolumeAttrs.repositoryUserLabel = SamUtilities.getDefaultRepositoryName(
          baseVolumeInfo, m_SArrayInfo);
    }

    if (snapshotVolumeAttrs.raidLevel == null)
    {
      if (driveSpecifier || driveCountSpecifier)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL_SNAP"), m_OneArgument);
        handleError(5, m_ErrorString, null);
        return;
      }

      snapshotVolumeAttrs.raidLevel = volumeGroup.getRaidLevel();
    }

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
      handleError(4, this.getSupportedSizeErrorString(14), null);
      return;
    }

    // Apply defaults.
    if (volAttrs.owner == null)
    {
      volAttrs.owner = m_ControllerInfos[0];
    }

    // Zero capacity lets the candidate selector decide the size.
    capacity = 0;
    if(volAttrs.capacity != null)
    {
      capacity = volAttrs.capacity.longValue();
    }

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

    if (capacity == 0)
      capacity = candidateInfo.getUsableSize();

    try
    {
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

}
