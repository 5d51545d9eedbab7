/*
 * Holds one recovery failure entry as an XDR discriminated union: a RecoveryFailureType tag
 * followed by the single detail object that the tag selects. The default constructor allocates one
 * object per arm, so xdrDecode can read the tag and then have the matching arm decode itself in
 * place. xdrEncode writes the tag and then that same arm, using the same tag-to-field mapping for
 * tags 1 to 67. Neither method touches the arms the tag does not select, and the getters and
 * setters expose the live arm objects and the tag without checking that they agree.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Keeps 67 arm fields, and each tag from 1 to 67 picks exactly one of them in both xdrDecode and
 * xdrEncode. Several arms share a type, such as ComponentRef or ControllerRef, so the tag, not the
 * field type, tells which failure an entry carries.
 */
public class
FailureTypeEntry
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Discriminator of the union. Both codec methods handle it first and then branch on its
     * getValue() result, so it must hold the intended tag before xdrEncode runs. xdrDecode
     * overwrites it at the start of every call, even if the arm decode that follows throws.
     */
    private RecoveryFailureType   recFailureType;

    // references for failures
    private ComponentRef fanFail;
    /**
     * Arm for tag 2. fanFail, declared just above, is the arm for tag 1, and the component arms
     * through upsOnBattery follow on with tags 3 to 9.
     */
    private ComponentRef powerSupplyFail;
    private ComponentRef miniHubFail;
    private ComponentRef esmFail;
    private ComponentRef batteryWarn;
    private ComponentRef batteryFail;
    private ComponentRef nominalTempWarn;
    private ComponentRef maxTempWarn;
    private ComponentRef upsOnBattery;
    /**
     * nonPreferredPath, memParityError and chFail are the ControllerRef arms for tags 10, 11 and
     * 12.
     */
    private ControllerRef nonPreferredPath;
    private ControllerRef memParityError;
    private ControllerRef chFail;
    /**
     * Tag 13. The volume group arms that follow do not take tags in declaration order:
     * volFailInterruptedWrite is 14, volFailDuringModify 15, volFailDuringModifyMultiRaid 16,
     * volFail 17 and volFailMultiRaid 18. Check the switch, not this list, for a field's tag.
     */
    private VolumeGroupRef volDegraded;
    private VolumeGroupRef volFailInterruptedWrite;
    private VolumeGroupRef volFailDuringModify;
    private VolumeGroupRef volFail;
    private VolumeGroupRef volFailMultiRaid;
    private VolumeGroupRef volFailDuringModifyMultiRaid;
    /**
     * Tag 19, the only VolumeRef arm among the surrounding VolumeGroupRef arms.
     */
    private VolumeRef volImpaired;
    private VolumeGroupRef volFailAwaitingInit;
    private VolumeGroupRef volHotSpareInUse;
    private VolumeGroupRef volGroupOffline;
    /**
     * Tags 23 to 26 are the drive arms, but only driveFail (23) and driveFailImpendingLow (26) are
     * DriveRef. The High (24) and Med (25) arms are declared and decoded as VolumeGroupRef.
     */
    private DriveRef driveFail;
    private VolumeGroupRef driveFailImpendingHigh;
    private VolumeGroupRef driveFailImpendingMed;
    private DriveRef driveFailImpendingLow;
    private DriveRef driveUncertified;
    private ControllerRef offlineCtl;
    private ControllerRef passiveCtl;
    /**
     * PremiumFeature arm for tag 30. snapshotFeature (48) and rvmFeature (49) share this type, so
     * the three differ only by tag.
     */
    private PremiumFeature spmFeature;
    private TrayRef trayCodeMismatch;
    /**
     * Declared among the tray arms but selected by tag 46, between miniHubUnsupported (45) and
     * ghostVolume (47).
     */
    private TrayRef esmMiswire;
    private DriveLostRedundancyFailure driveRedundancyFailure;
    private TrayLostRedundancyFailure trayRedundancyFailure;
    private EsmLostRedundancyFailure esmRedundancyFailure;
    private TrayRef trayIDMismatch;
    /**
     * Tag 36, the one list-valued arm; its own xdrDecode and xdrEncode handle however many tray
     * references it carries.
     */
    private TrayRefList trayIDConflicts;
    private ComponentRef transceiverModuleFailed;
    private ControllerRef chanMiswire;
    private ControllerRef nonFruBatteryWarn;
    private ControllerRef nonFruBatteryFail;
    private ControllerRef rpaParityError;
    /**
     * Tag 43, while repositoryOverThreshold on the next line is tag 42: the codec methods handle
     * the two in the reverse of their declaration order.
     */
    private FullRepository repositoryFull;
    private LegacyVolRef repositoryOverThreshold;
    private SnapshotFailure snapFail;
    private GhostVolRef ghostVolume;
    private ComponentRef miniHubUnsupported;
    private PremiumFeature snapshotFeature;
    private PremiumFeature rvmFeature;
    /**
     * Tag 50. The mirror and remote volume arms that follow take tags 51 to 57 in declaration
     * order.
     */
    private MetadataOffline metadataOffline;
    private DualMirrorPrimary dualMirrorPrimary;
    private DualMirrorSecondary dualMirrorSecondary;
    private MirrorUnsynchronized mirrorUnsynchronized;
    private RemoteVolNoLUN remoteVolNoLUN;
    private RemoteVolNoArray remoteVolNoArray;
    private RemoteVolNoFabric remoteVolNoFabric;
    private RemoteVolWWNChangeFailed remoteVolWWNChangeFailed;
    /**
     * Status unknown arms for tags 58 to 62, in declaration order through
     * transceiverModuleStatUnknown.
     */
    private ComponentRef fanStatUnknown;
    private ComponentRef powerSupplyStatUnknown;
    private ComponentRef esmStatUnknown;
    private ComponentRef tempSensorStatUnknown;
    private ComponentRef transceiverModuleStatUnknown;
    /**
     * speedMismatchDrive and drvBypassCauseUnknown are the DriveRef arms for tags 63 and 64.
     */
    private DriveRef speedMismatchDrive;
    private DriveRef drvBypassCauseUnknown;
    /**
     * Tag 65, a separate field from miniHubFail (tag 3) and miniHubUnsupported (tag 45), even
     * though all three are ComponentRef.
     */
    private ComponentRef minihubRef;
    private ComponentRef esmRemoved;
    /**
     * Tag 67, the highest tag either codec method recognises; any larger value falls to the
     * default branch.
     */
    private ChannelDegradedFailure channelDegradedFailure;


    /**
     * Allocates the tag and all 67 arms up front because xdrDecode never creates objects. It calls
     * xdrDecode on whichever existing arm the tag selects, so a freshly built entry can be decoded
     * straight away. Each entry built here therefore holds 68 objects, even though the tag selects
     * only one arm at a time.
     */
    public
    FailureTypeEntry()
    {
        // The tag object starts in whatever state RecoveryFailureType's no-argument constructor
        // gives it. xdrEncode on an untouched entry writes that tag and branches on its value.
        recFailureType        = new RecoveryFailureType();
        fanFail               = new ComponentRef();
        powerSupplyFail       = new ComponentRef();
        miniHubFail           = new ComponentRef();
        esmFail               = new ComponentRef();
        batteryWarn           = new ComponentRef();
        batteryFail           = new ComponentRef();
        nominalTempWarn       = new ComponentRef();
        maxTempWarn           = new ComponentRef();
        upsOnBattery          = new ComponentRef();
        nonPreferredPath      = new ControllerRef();
        memParityError        = new ControllerRef();
        chFail                = new ControllerRef();
        volDegraded           = new VolumeGroupRef();
        volFailInterruptedWrite     = new VolumeGroupRef();
        volFailDuringModify         = new VolumeGroupRef();
        volFail               = new VolumeGroupRef();
        volFailMultiRaid               = new VolumeGroupRef();
        volFailDuringModifyMultiRaid         = new VolumeGroupRef();
        volImpaired           = new VolumeRef();
        volFailAwaitingInit   = new VolumeGroupRef();
        volHotSpareInUse      = new VolumeGroupRef();
        volGroupOffline       = new VolumeGroupRef();
        driveFail             = new DriveRef();
        driveFailImpendingHigh = new VolumeGroupRef();
        driveFailImpendingMed = new VolumeGroupRef();
        driveFailImpendingLow = new DriveRef();
        driveUncertified      = new DriveRef();
        offlineCtl            = new ControllerRef();
        passiveCtl            = new ControllerRef();
        spmFeature            = new PremiumFeature();
        trayCodeMismatch      = new TrayRef();
        esmMiswire            = new TrayRef();
        driveRedundancyFailure = new DriveLostRedundancyFailure();
        trayRedundancyFailure  = new TrayLostRedundancyFailure();
        esmRedundancyFailure   = new EsmLostRedundancyFailure();
        trayIDMismatch        = new TrayRef();
        trayIDConflicts       = new TrayRefList();
        transceiverModuleFailed = new ComponentRef();
        chanMiswire           = new ControllerRef();
        nonFruBatteryWarn     = new ControllerRef();
        nonFruBatteryFail     = new ControllerRef();
        rpaParityError        = new ControllerRef();
        repositoryFull        = new FullRepository();
        repositoryOverThreshold = new LegacyVolRef();
        snapFail              = new SnapshotFailure();
        ghostVolume           = new GhostVolRef();
        miniHubUnsupported    = new ComponentRef();
        snapshotFeature       = new PremiumFeature();
        rvmFeature            = new PremiumFeature();
        metadataOffline       = new MetadataOffline();
        dualMirrorPrimary   = new DualMirrorPrimary();
        dualMirrorSecondary   = new DualMirrorSecondary();
        mirrorUnsynchronized = new MirrorUnsynchronized();
        remoteVolNoLUN        = new RemoteVolNoLUN();
        remoteVolNoArray      = new RemoteVolNoArray();
        remoteVolNoFabric     = new RemoteVolNoFabric();
        remoteVolWWNChangeFailed      = new RemoteVolWWNChangeFailed();
        fanStatUnknown        = new ComponentRef();
        powerSupplyStatUnknown = new ComponentRef();
        esmStatUnknown        = new ComponentRef();
        tempSensorStatUnknown = new ComponentRef();
        transceiverModuleStatUnknown = new ComponentRef();
        speedMismatchDrive    = new DriveRef();
        drvBypassCauseUnknown = new DriveRef();
        minihubRef            = new ComponentRef();
        esmRemoved            = new ComponentRef();
        channelDegradedFailure = new ChannelDegradedFailure();
    }

    /**
     * Copies references, not objects, so the new entry and the source share the tag and all 67 arm
     * objects. Decoding into either one rewrites the tag and the selected arm that the other also
     * sees. A change made through a getter on one entry shows up in the other. A null source
     * throws NullPointerException at the first field read.
     */
    public
    FailureTypeEntry(FailureTypeEntry source)
    {
        // The tag object is shared, so both entries report the same tag until one of them is given
        // a new object through setRecFailureType.
        recFailureType        = source.recFailureType;
        fanFail               = source.fanFail;
        powerSupplyFail       = source.powerSupplyFail;
        miniHubFail           = source.miniHubFail;
        esmFail               = source.esmFail;
        batteryWarn           = source.batteryWarn;
        batteryFail           = source.batteryFail;
        nominalTempWarn       = source.nominalTempWarn;
        maxTempWarn           = source.maxTempWarn;
        upsOnBattery          = source.upsOnBattery;
        nonPreferredPath      = source.nonPreferredPath;
        memParityError        = source.memParityError;
        chFail                = source.chFail;
        volDegraded           = source.volDegraded;
        volFailInterruptedWrite     = source.volFailInterruptedWrite;
        volFailDuringModify         = source.volFailDuringModify;
        volFail               = source.volFail;
        volFailMultiRaid               = source.volFailMultiRaid;
        volFailDuringModifyMultiRaid         = source.volFailDuringModifyMultiRaid;
        volImpaired           = source.volImpaired;
        volFailAwaitingInit   = source.volFailAwaitingInit;
        volHotSpareInUse      = source.volHotSpareInUse;
        volGroupOffline       = source.volGroupOffline;
        driveFail             = source.driveFail;
        driveFailImpendingHigh = source.driveFailImpendingHigh;
        driveFailImpendingMed = source.driveFailImpendingMed;
        driveFailImpendingLow = source.driveFailImpendingLow;
        driveUncertified      = source.driveUncertified;
        offlineCtl            = source.offlineCtl;
        passiveCtl            = source.passiveCtl;
        spmFeature            = source.spmFeature;
        trayCodeMismatch      = source.trayCodeMismatch;
        esmMiswire            = source.esmMiswire;
        driveRedundancyFailure = source.driveRedundancyFailure;
        trayRedundancyFailure = source.trayRedundancyFailure;
        esmRedundancyFailure  = source.esmRedundancyFailure;
        trayIDMismatch        = source.trayIDMismatch;
        trayIDConflicts       = source.trayIDConflicts;
        transceiverModuleFailed = source.transceiverModuleFailed;
        chanMiswire           = source.chanMiswire;
        nonFruBatteryWarn     = source.nonFruBatteryWarn;
        nonFruBatteryFail     = source.nonFruBatteryFail;
        rpaParityError        = source.rpaParityError;
        repositoryFull        = source.repositoryFull;
        repositoryOverThreshold = source.repositoryOverThreshold;
        snapFail              = source.snapFail;
        ghostVolume           = source.ghostVolume;
        miniHubUnsupported    = source.miniHubUnsupported;
        snapshotFeature       = source.snapshotFeature;
        rvmFeature            = source.rvmFeature;
        metadataOffline       = source.metadataOffline;
        dualMirrorPrimary   = source.dualMirrorPrimary;
        dualMirrorSecondary   = source.dualMirrorSecondary;
        mirrorUnsynchronized = source.mirrorUnsynchronized;
        remoteVolNoLUN        = source.remoteVolNoLUN;
        remoteVolNoArray      = source.remoteVolNoArray;
        remoteVolNoFabric     = source.remoteVolNoFabric;
        remoteVolWWNChangeFailed      = source.remoteVolWWNChangeFailed;
        fanStatUnknown        = source.fanStatUnknown;
        powerSupplyStatUnknown = source.powerSupplyStatUnknown;
        esmStatUnknown        = source.esmStatUnknown;
        tempSensorStatUnknown = source.tempSensorStatUnknown;
        transceiverModuleStatUnknown = source.transceiverModuleStatUnknown;
        speedMismatchDrive    = source.speedMismatchDrive;
        drvBypassCauseUnknown = source.drvBypassCauseUnknown;
        minihubRef            = source.minihubRef;
        esmRemoved            = source.esmRemoved;
        channelDegradedFailure = source.channelDegradedFailure;
    }
    /**
     * Returns the stored arm object itself (tag 6 here). It carries this entry's detail only when
     * getRecFailureType().getValue() selects it. Otherwise it holds whatever the constructor, a
     * setter or an earlier decode left in it.
     */
    public ComponentRef getBatteryFail()
    {
        return batteryFail;
    }

    public ComponentRef getBatteryWarn()
    {
        return batteryWarn;
    }

    public ControllerRef getChFail()
    {
        return chFail;
    }

    public ControllerRef getChanMiswire()
    {
        return chanMiswire;
    }

    public ChannelDegradedFailure getChannelDegradedFailure()
    {
     return channelDegradedFailure;
    }

    /**
     * Tag 23 arm. Because the live object is returned, changing it alters what a later xdrEncode
     * writes when the tag is 23.
     */
    public DriveRef getDriveFail()
    {
        return driveFail;
    }

    /**
     * Tag 24 arm, typed VolumeGroupRef rather than DriveRef, as is the tag 25 arm returned by
     * getDriveFailImpendingMed.
     */
    public VolumeGroupRef getDriveFailImpendingHigh()
    {
        return driveFailImpendingHigh;
    }

    /**
     * Tag 26 arm, a DriveRef like the tag 23 arm.
     */
    public DriveRef getDriveFailImpendingLow()
    {
        return driveFailImpendingLow;
    }

    public VolumeGroupRef getDriveFailImpendingMed()
    {
        return driveFailImpendingMed;
    }

    public DriveLostRedundancyFailure getDriveRedundancyFailure()
    {
        return driveRedundancyFailure;
    }

    public DriveRef getDriveUncertified()
    {
     return driveUncertified;
    }

    public DriveRef getDrvBypassCauseUnknown()
    {
     return drvBypassCauseUnknown;
    }

    public DualMirrorPrimary getDualMirrorPrimary()
    {
        return dualMirrorPrimary;
    }

    public DualMirrorSecondary getDualMirrorSecondary()
    {
        return dualMirrorSecondary;
    }

    public ComponentRef getEsmFail()
    {
        return esmFail;
    }

    /**
     * Tag 46 arm, a TrayRef like trayCodeMismatch (31) and trayIDMismatch (35).
     */
    public TrayRef getEsmMiswire()
    {
        return esmMiswire;
    }

    public EsmLostRedundancyFailure getEsmRedundancyFailure()
    {
        return esmRedundancyFailure;
    }

    public ComponentRef getEsmRemoved()
    {
     return esmRemoved;
    }

    public ComponentRef getEsmStatUnknown()
    {
        return esmStatUnknown;
    }

    public ComponentRef getFanFail()
    {
        return fanFail;
    }

    public ComponentRef getFanStatUnknown()
    {
        return fanStatUnknown;
    }

    public GhostVolRef getGhostVolume()
    {
        return ghostVolume;
    }

    public ComponentRef getMaxTempWarn()
    {
        return maxTempWarn;
    }

    public ControllerRef getMemParityError()
    {
        return memParityError;
    }

    public MetadataOffline
    getMetadataOffline()
    {
        return metadataOffline;
    }

    public ComponentRef getMiniHubFail()
    {
        return miniHubFail;
    }

    public ComponentRef getMiniHubUnsupported()
    {
        return miniHubUnsupported;
    }

    /**
     * Tag 65 arm, not the same field as getMiniHubFail (tag 3) or getMiniHubUnsupported (tag 45).
     */
    public ComponentRef getMinihubRef()
    {
        return minihubRef;
    }

    public MirrorUnsynchronized getMirrorUnsynchronized()
    {
        return mirrorUnsynchronized;
    }

    public ComponentRef getNominalTempWarn()
    {
        return nominalTempWarn;
    }

    public ControllerRef getNonFruBatteryFail()
    {
        return nonFruBatteryFail;
    }

    public ControllerRef getNonFruBatteryWarn()
    {
        return nonFruBatteryWarn;
    }

    public ControllerRef getNonPreferredPath()
    {
        return nonPreferredPath;
    }

    public ControllerRef getOfflineCtl()
    {
        return offlineCtl;
    }

    public ControllerRef getPassiveCtl()
    {
        return passiveCtl;
    }

    public ComponentRef getPowerSupplyFail()
    {
        return powerSupplyFail;
    }

    public ComponentRef getPowerSupplyStatUnknown()
    {
        return powerSupplyStatUnknown;
    }

    /**
     * Returns the shared discriminator object. Callers branch on its getValue() to learn which
     * other getter returns the selected arm; for example, value 43 means getRepositoryFull.
     */
    public RecoveryFailureType getRecFailureType()
    {
        return recFailureType;
    }

    public RemoteVolNoArray
    getRemoteVolNoArray()
    {
        return remoteVolNoArray;
    }

    public RemoteVolNoFabric
    getRemoteVolNoFabric()
    {
        return remoteVolNoFabric;
    }

    public RemoteVolNoLUN
    getRemoteVolNoLUN()
    {
        return remoteVolNoLUN;
    }

    public RemoteVolWWNChangeFailed
    getRemoteVolWWNChangeFailed()
    {
        return remoteVolWWNChangeFailed;
    }

    /**
     * Tag 43 arm. The tag 42 arm is the LegacyVolRef returned by getRepositoryOverThreshold.
     */
    public FullRepository getRepositoryFull()
    {
     return repositoryFull;
    }

    public LegacyVolRef getRepositoryOverThreshold()
    {
     return repositoryOverThreshold;
    }

    public ControllerRef getRpaParityError()
    {
        return rpaParityError;
    }

    /**
     * Tag 49 arm. getSpmFeature (tag 30) and getSnapshotFeature (tag 48) return the other
     * PremiumFeature arms.
     */
    public PremiumFeature getRvmFeature()
    {
        return rvmFeature;
    }

    public SnapshotFailure getSnapFail()
    {
        return snapFail;
    }

    public PremiumFeature getSnapshotFeature()
    {
        return snapshotFeature;
    }

    public DriveRef getSpeedMismatchDrive()
    {
     return speedMismatchDrive;
    }

    public PremiumFeature getSpmFeature()
    {
        return spmFeature;
    }

    public ComponentRef getTempSensorStatUnknown()
    {
        return tempSensorStatUnknown;
    }

    public ComponentRef
    getTransceiverModuleFailed()
    {
        return transceiverModuleFailed;
    }

    public ComponentRef getTransceiverModuleStatUnknown()
    {
        return transceiverModuleStatUnknown;
    }

    public TrayRef getTrayCodeMismatch()
    {
        return trayCodeMismatch;
    }

    /**
     * Tag 36 arm, the only list-valued arm.
     */
    public TrayRefList getTrayIDConflicts()
    {
        return trayIDConflicts;
    }

    public TrayRef getTrayIDMismatch()
    {
        return trayIDMismatch;
    }

    public TrayLostRedundancyFailure getTrayRedundancyFailure()
    {
        return trayRedundancyFailure;
    }

    public ComponentRef getUpsOnBattery()
    {
        return upsOnBattery;
    }

    public VolumeGroupRef getVolDegraded()
    {
        return volDegraded;
    }

    public VolumeGroupRef getVolFail()
    {
        return volFail;
    }

    public VolumeGroupRef getVolFailAwaitingInit()
    {
        return volFailAwaitingInit;
    }

    public VolumeGroupRef getVolFailDuringModify()
    {
        return volFailDuringModify;
    }

    /**
     * Tag 16 arm; getVolFail is tag 17 and getVolFailMultiRaid is tag 18.
     */
    public VolumeGroupRef getVolFailDuringModifyMultiRaid()
    {
        return volFailDuringModifyMultiRaid;
    }

    public VolumeGroupRef getVolFailInterruptedWrite()
    {
        return volFailInterruptedWrite;
    }

    public VolumeGroupRef getVolFailMultiRaid()
    {
        return volFailMultiRaid;
    }

    public VolumeGroupRef getVolGroupOffline()
    {
        return volGroupOffline;
    }

    public VolumeGroupRef getVolHotSpareInUse()
    {
        return volHotSpareInUse;
    }

    /**
     * Tag 19 arm, the only VolumeRef.
     */
    public VolumeRef getVolImpaired()
    {
        return volImpaired;
    }

    /**
     * Setters store the given reference as it is and leave the tag unchanged, so setting an arm
     * does not make it the one encoded; also call setRecFailureType with the matching tag. A null
     * argument is stored too, and the next xdrDecode or xdrEncode whose tag selects that arm then
     * throws NullPointerException.
     */
    public void setBatteryFail(ComponentRef batteryFail)
    {
        this.batteryFail = batteryFail;
    }

    public void setBatteryWarn(ComponentRef batteryWarn)
    {
        this.batteryWarn = batteryWarn;
    }

    public void setChFail(ControllerRef chFail)
    {
        this.chFail = chFail;
    }

    public void setChanMiswire(ControllerRef chanMiswire)
    {
        this.chanMiswire = chanMiswire;
    }

    /**
     * Tag 67 arm. Both codec methods use the stored reference for that tag from now on.
     */
    public void setChannelDegradedFailure(ChannelDegradedFailure channelDegradedFailure)
    {
     this.channelDegradedFailure = channelDegradedFailure;
    }

    public void setDriveFail(DriveRef driveFail)
    {
        this.driveFail = driveFail;
    }

    public void setDriveFailImpendingHigh(VolumeGroupRef driveFailImpendingHigh)
    {
        this.driveFailImpendingHigh = driveFailImpendingHigh;
    }

    public void setDriveFailImpendingLow(DriveRef driveFailImpendingLow)
    {
        this.driveFailImpendingLow = driveFailImpendingLow;
    }

    public void setDriveFailImpendingMed(VolumeGroupRef driveFailImpendingMed)
    {
        this.driveFailImpendingMed = driveFailImpendingMed;
    }

    /**
     * Tag 32 arm. The caller still holds the object passed in, so later changes made through that
     * reference appear in this entry's encoding.
     */
    public void setDriveRedundancyFailure(DriveLostRedundancyFailure driveRedundancyFailure)
    {
        this.driveRedundancyFailure = driveRedundancyFailure;
    }

    public void setDriveUncertified(DriveRef driveUncertified)
    {
     this.driveUncertified = driveUncertified;
    }

    public void setDrvBypassCauseUnknown(DriveRef drvBypassCauseUnknown)
    {
     this.drvBypassCauseUnknown = drvBypassCauseUnknown;
    }

    public void setDualMirrorPrimary(DualMirrorPrimary dualMirrorPrimary)
    {
        this.dualMirrorPrimary = dualMirrorPrimary;
    }

    public void setDualMirrorSecondary(DualMirrorSecondary dualMirrorSecondary)
    {
        this.dualMirrorSecondary = dualMirrorSecondary;
    }

    public void setEsmFail(ComponentRef esmFail)
    {
        this.esmFail = esmFail;
    }

    public void setEsmMiswire(TrayRef esmMiswire)
    {
        this.esmMiswire = esmMiswire;
    }

    public void setEsmRedundancyFailure(EsmLostRedundancyFailure esmRedundancyFailure)
    {
        this.esmRedundancyFailure = esmRedundancyFailure;
    }

    public void setEsmRemoved(ComponentRef esmRemoved)
    {
     this.esmRemoved = esmRemoved;
    }

    public void setEsmStatUnknown(ComponentRef esmStatUnknown)
    {
        this.esmStatUnknown = esmStatUnknown;
    }

    public void setFanFail(ComponentRef fanFail)
    {
        this.fanFail = fanFail;
    }

    public void setFanStatUnknown(ComponentRef fanStatUnknown)
    {
        this.fanStatUnknown = fanStatUnknown;
    }

    public void setGhostVolume(GhostVolRef ghostVolume)
    {
        this.ghostVolume = ghostVolume;
    }

    public void setMaxTempWarn(ComponentRef maxTempWarn)
    {
        this.maxTempWarn = maxTempWarn;
    }

    public void setMemParityError(ControllerRef memParityError)
    {
        this.memParityError = memParityError;
    }

    public void
    setMetadataOffline(MetadataOffline metadataOffline)
    {
        this.metadataOffline = metadataOffline;
    }

    public void setMiniHubFail(ComponentRef miniHubFail)
    {
        this.miniHubFail = miniHubFail;
    }

    public void setMiniHubUnsupported(ComponentRef miniHubUnsupported)
    {
        this.miniHubUnsupported = miniHubUnsupported;
    }

    public void setMinihubRef(ComponentRef minihubRef)
    {
        this.minihubRef = minihubRef;
    }

    public void setMirrorUnsynchronized(MirrorUnsynchronized mirrorUnsynchronized)
    {
        this.mirrorUnsynchronized = mirrorUnsynchronized;
    }

    public void setNominalTempWarn(ComponentRef nominalTempWarn)
    {
        this.nominalTempWarn = nominalTempWarn;
    }

    public void setNonFruBatteryFail(ControllerRef nonFruBatteryFail)
    {
        this.nonFruBatteryFail = nonFruBatteryFail;
    }

    public void setNonFruBatteryWarn(ControllerRef nonFruBatteryWarn)
    {
        this.nonFruBatteryWarn = nonFruBatteryWarn;
    }

    public void setNonPreferredPath(ControllerRef nonPreferredPath)
    {
        this.nonPreferredPath = nonPreferredPath;
    }

    public void setOfflineCtl(ControllerRef offlineCtl)
    {
        this.offlineCtl = offlineCtl;
    }

    public void setPassiveCtl(ControllerRef passiveCtl)
    {
        this.passiveCtl = passiveCtl;
    }

    public void setPowerSupplyFail(ComponentRef powerSupplyFail)
    {
        this.powerSupplyFail = powerSupplyFail;
    }

    public void setPowerSupplyStatUnknown(ComponentRef powerSupplyStatUnknown)
    {
        this.powerSupplyStatUnknown = powerSupplyStatUnknown;
    }

    /**
     * Replaces the discriminator itself. The arm fields are not cleared or checked, so if the new
     * tag is, for example, 23, xdrEncode writes whatever driveFail currently holds. That can be a
     * default-constructed DriveRef if driveFail was never set or decoded. If another entry shares
     * the same RecoveryFailureType object, the two tags change together.
     */
    public void setRecFailureType(RecoveryFailureType recFailureType)
    {
        this.recFailureType = recFailureType;
    }

    public void setRemoteVolNoArray(RemoteVolNoArray remoteVolNoArray)
    {
        this.remoteVolNoArray = remoteVolNoArray;
    }

    public void setRemoteVolNoFabric(RemoteVolNoFabric remoteVolNoFabric)
    {
        this.remoteVolNoFabric = remoteVolNoFabric;
    }

    public void setRemoteVolNoLUN(RemoteVolNoLUN remoteVolNoLUN)
    {
        this.remoteVolNoLUN = remoteVolNoLUN;
    }

    public void setRemoteVolWWNChangeFailed(RemoteVolWWNChangeFailed remoteVolWWNChangeFailed)
    {
        this.remoteVolWWNChangeFailed = remoteVolWWNChangeFailed;
    }

    public void setRepositoryFull(FullRepository repositoryFull)
    {
        this.repositoryFull = repositoryFull;
    }

    /**
     * Tag 42 arm, handled just before repositoryFull (tag 43) in both codec methods.
     */
    public void setRepositoryOverThreshold(LegacyVolRef repositoryOverThreshold)
    {
     this.repositoryOverThreshold = repositoryOverThreshold;
    }

    public void setRpaParityError(ControllerRef rpaParityError)
    {
        this.rpaParityError = rpaParityError;
    }

    public void setRvmFeature(PremiumFeature rvmFeature)
    {
        this.rvmFeature = rvmFeature;
    }

    public void setSnapFail(SnapshotFailure snapFail)
    {
        this.snapFail = snapFail;
    }

    public void setSnapshotFeature(PremiumFeature snapshotFeature)
    {
        this.snapshotFeature = snapshotFeature;
    }

    public void setSpeedMismatchDrive(DriveRef speedMismatchDrive)
    {
        this.speedMismatchDrive = speedMismatchDrive;
    }

    public void setSpmFeature(PremiumFeature spmFeature)
    {
        this.spmFeature = spmFeature;
    }

    public void setTempSensorStatUnknown(ComponentRef tempSensorStatUnknown)
    {
        this.tempSensorStatUnknown = tempSensorStatUnknown;
    }

    public void
    setTransceiverModuleFailed(ComponentRef transceiverModuleFailed)
    {
        this.transceiverModuleFailed = transceiverModuleFailed;
    }

    public void setTransceiverModuleStatUnknown(ComponentRef transceiverModuleStatUnknown)
    {
        this.transceiverModuleStatUnknown = transceiverModuleStatUnknown;
    }

    public void setTrayCodeMismatch(TrayRef trayCodeMismatch)
    {
        this.trayCodeMismatch = trayCodeMismatch;
    }

    /**
     * Tag 36 arm. A list stored here is encoded with however many entries it holds at encode time.
     */
    public void setTrayIDConflicts(TrayRefList trayIDConflicts)
    {
        this.trayIDConflicts = trayIDConflicts;
    }

    public void setTrayIDMismatch(TrayRef trayIDMismatch)
    {
        this.trayIDMismatch = trayIDMismatch;
    }

    public void setTrayRedundancyFailure(TrayLostRedundancyFailure trayRedundancyFailure)
    {
        this.trayRedundancyFailure = trayRedundancyFailure;
    }

    public void setUpsOnBattery(ComponentRef upsOnBattery)
    {
        this.upsOnBattery = upsOnBattery;
    }

    public void setVolDegraded(VolumeGroupRef volDegraded)
    {
        this.volDegraded = volDegraded;
    }

    public void setVolFail(VolumeGroupRef volFail)
    {
        this.volFail = volFail;
    }

    public void setVolFailAwaitingInit(VolumeGroupRef volFailAwaitingInit)
    {
        this.volFailAwaitingInit = volFailAwaitingInit;
    }

    public void setVolFailDuringModify(VolumeGroupRef volFailDuringModify)
    {
        this.volFailDuringModify = volFailDuringModify;
    }

    /**
     * Tag 16 arm, a separate field from volFailDuringModify (tag 15).
     */
    public void setVolFailDuringModifyMultiRaid(VolumeGroupRef volFailDuringModifyMultiRaid)
    {
        this.volFailDuringModifyMultiRaid = volFailDuringModifyMultiRaid;
    }

    public void setVolFailInterruptedWrite(VolumeGroupRef volFailInterruptedWrite)
    {
        this.volFailInterruptedWrite = volFailInterruptedWrite;
    }

    public void setVolFailMultiRaid(VolumeGroupRef volFailMultiRaid)
    {
        this.volFailMultiRaid = volFailMultiRaid;
    }

    public void setVolGroupOffline(VolumeGroupRef volGroupOffline)
    {
        this.volGroupOffline = volGroupOffline;
    }

    public void setVolHotSpareInUse(VolumeGroupRef volHotSpareInUse)
    {
        this.volHotSpareInUse = volHotSpareInUse;
    }

    /**
     * Tag 19 arm; unlike the neighbouring volume setters, it takes a VolumeRef.
     */
    public void setVolImpaired(VolumeRef volImpaired)
    {
        this.volImpaired = volImpaired;
    }

    /**
     * Reads the tag and then only the selected arm, in that order, because the tag determines
     * which bytes follow. Decoding is in place: the selected arm object is overwritten, the other
     * 66 keep their previous contents, and nothing is allocated. If the arm's decode throws
     * RPCError, the tag has already been replaced, so the entry can pair a new tag with a partly
     * decoded arm.
     */
    public void
    xdrDecode(XDRInputStream in)
        throws RPCError
    {
        // Must come first: the switch below branches on the value just read, and decoding any arm
        // before it would consume the wrong bytes.
        recFailureType.xdrDecode(in);

        // Example: a stream carrying tag 43 followed by repository data takes the case 43 branch.
        // Only repositoryFull is refilled, and getRepositoryFull returns the decoded object.
        switch ( recFailureType.getValue() ) {

        // Case labels follow tag numbers, not field declaration order. The tag-to-field mapping
        // here must match xdrEncode case for case, so that an entry encoded and then decoded lands
        // in the same arm.
        case 1:
            fanFail.xdrDecode(in);
            break;

        case 2:
            powerSupplyFail.xdrDecode(in);
            break;

        case 3:
            miniHubFail.xdrDecode(in);
            break;

        case 4:
            esmFail.xdrDecode(in);
            break;

        case 5:
            batteryWarn.xdrDecode(in);
            break;

        case 6:
            batteryFail.xdrDecode(in);
            break;

        case 7:
            nominalTempWarn.xdrDecode(in);
            break;

        case 8:
            maxTempWarn.xdrDecode(in);
            break;

        case 9:
            upsOnBattery.xdrDecode(in);
            break;

        case 10:
            nonPreferredPath.xdrDecode(in);
            break;

        case 11:
            memParityError.xdrDecode(in);
            break;

        case 12:
            chFail.xdrDecode(in);
            break;

        case 13:
            volDegraded.xdrDecode(in);
            break;

        case 14:
            volFailInterruptedWrite.xdrDecode(in);
            break;

        case 15:
            volFailDuringModify.xdrDecode(in);
            break;

        // Tag 16 selects volFailDuringModifyMultiRaid, which sits here between volFailDuringModify
        // (15) and volFail (17) but is declared after volFailMultiRaid.
        case 16:
            volFailDuringModifyMultiRaid.xdrDecode(in);
            break;

        case 17:
            volFail.xdrDecode(in);
            break;

        case 18:
            volFailMultiRaid.xdrDecode(in);
            break;

        case 19:
            volImpaired.xdrDecode(in);
            break;

        case 20:
            volFailAwaitingInit.xdrDecode(in);
            break;

        case 21:
            volHotSpareInUse.xdrDecode(in);
            break;

        case 22:
            volGroupOffline.xdrDecode(in);
            break;

        case 23:
            driveFail.xdrDecode(in);
            break;

        // Tags 24 and 25 read a VolumeGroupRef while 23 and 26 read a DriveRef, so the layout
        // after the tag differs between these neighbouring tags.
        case 24:
            driveFailImpendingHigh.xdrDecode(in);
            break;

        case 25:
            driveFailImpendingMed.xdrDecode(in);
            break;

        case 26:
            driveFailImpendingLow.xdrDecode(in);
            break;

         case 27:
          driveUncertified.xdrDecode(in);
          break;

        // Tags 28 and 29 read ControllerRef arms, the same type as tags 10 to 12 and 38 to 41,
        // each into its own field.
        case 28:
            offlineCtl.xdrDecode(in);
            break;

        case 29:
            passiveCtl.xdrDecode(in);
            break;

        // Tags 30, 48 and 49 all read a PremiumFeature, each into its own field.
        case 30:
            spmFeature.xdrDecode(in);
            break;

        case 31:
            trayCodeMismatch.xdrDecode(in);
            break;

        case 32:
            driveRedundancyFailure.xdrDecode(in);
            break;

        case 33:
            trayRedundancyFailure.xdrDecode(in);
            break;

        case 34:
            esmRedundancyFailure.xdrDecode(in);
            break;

        case 35:
            trayIDMismatch.xdrDecode(in);
            break;

        // The list arm decodes its own length and entries; this method does not know how many tray
        // references follow.
        case 36:
            trayIDConflicts.xdrDecode(in);
            break;

        case 37:
            transceiverModuleFailed.xdrDecode(in);
            break;

        case 38:
            chanMiswire.xdrDecode(in);
            break;

        case 39:
            nonFruBatteryWarn.xdrDecode(in);
            break;

        case 40:
            nonFruBatteryFail.xdrDecode(in);
            break;

         case 41:
          rpaParityError.xdrDecode(in);
          break;

        // Tag 42 reads a LegacyVolRef and tag 43 a FullRepository, the reverse of their field
        // declaration order.
        case 42:
            repositoryOverThreshold.xdrDecode(in);
            break;

        case 43:
            repositoryFull.xdrDecode(in);
            break;

        case 44:
            snapFail.xdrDecode(in);
            break;

        case 45:
            miniHubUnsupported.xdrDecode(in);
            break;

        // Tag 46 reads a TrayRef into esmMiswire, although that field is declared among the tray
        // arms near tag 31.
        case 46:
            esmMiswire.xdrDecode(in);
            break;

        case 47:
            ghostVolume.xdrDecode(in);
            break;

        case 48:
            snapshotFeature.xdrDecode(in);
            break;

        case 49:
            rvmFeature.xdrDecode(in);
            break;

        case 50:
            metadataOffline.xdrDecode(in);
            break;

        case 51:
            dualMirrorPrimary.xdrDecode(in);
            break;

        case 52:
            dualMirrorSecondary.xdrDecode(in);
            break;

        case 53:
            mirrorUnsynchronized.xdrDecode(in);
            break;

        // Tags 54 to 57 each read a type of their own, so those classes define the layout after
        // the tag.
        case 54:
            remoteVolNoLUN.xdrDecode(in);
            break;

        case 55:
            remoteVolNoArray.xdrDecode(in);
            break;

        case 56:
            remoteVolNoFabric.xdrDecode(in);
            break;

        case 57:
            remoteVolWWNChangeFailed.xdrDecode(in);
            break;

        // Tags 58 to 62 read ComponentRef arms that are separate from fanFail, powerSupplyFail,
        // esmFail and transceiverModuleFailed.
        case 58:
            fanStatUnknown.xdrDecode(in);
            break;

        case 59:
            powerSupplyStatUnknown.xdrDecode(in);
            break;

        case 60:
            esmStatUnknown.xdrDecode(in);
            break;

        case 61:
            tempSensorStatUnknown.xdrDecode(in);
            break;

        case 62:
            transceiverModuleStatUnknown.xdrDecode(in);
            break;

        case 63:
          speedMismatchDrive.xdrDecode(in);
          break;

        case 64:
          drvBypassCauseUnknown.xdrDecode(in);
          break;

        case 65:
            minihubRef.xdrDecode(in);
            break;

        case 66:
          esmRemoved.xdrDecode(in);
            break;

        // Tag 67 is the highest tag read; keep xdrEncode's case 67 in step with this one when the
        // arm type changes.
        case 67:
          channelDegradedFailure.xdrDecode(in);
          break;

        // Any other value, including 0, negatives and tags above 67, consumes nothing after the
        // tag and leaves every arm as it was. The stream is left just past the tag.
        default:
            break;
        }

    }

    /**
     * Writes the tag and then the arm it selects, mirroring xdrDecode so that method can read the
     * bytes back. Only one arm is written; the other arms are not serialized. The arm written is
     * whatever object the field holds at call time, whether it came from the constructor, a setter
     * or a decode.
     */
    public void
    xdrEncode(XDROutputStream out)
        throws RPCError
    {

        // Written first so a reader using xdrDecode learns which arm follows before reading it.
        recFailureType.xdrEncode(out);

        // Example: after setRecFailureType with a tag of value 23 and setDriveFail, the output is
        // that tag followed by the DriveRef. xdrDecode on those bytes refills driveFail.
        switch ( recFailureType.getValue() ) {

        case 1:
            fanFail.xdrEncode(out);
            break;

        case 2:
            powerSupplyFail.xdrEncode(out);
            break;

        case 3:
            miniHubFail.xdrEncode(out);
            break;

        case 4:
            esmFail.xdrEncode(out);
            break;

        case 5:
            batteryWarn.xdrEncode(out);
            break;

        case 6:
            batteryFail.xdrEncode(out);
            break;

        case 7:
            nominalTempWarn.xdrEncode(out);
            break;

        case 8:
            maxTempWarn.xdrEncode(out);
            break;

        case 9:
            upsOnBattery.xdrEncode(out);
            break;

        case 10:
            nonPreferredPath.xdrEncode(out);
            break;

        case 11:
            memParityError.xdrEncode(out);
            break;

        case 12:
            chFail.xdrEncode(out);
            break;

        case 13:
            volDegraded.xdrEncode(out);
            break;

        case 14:
            volFailInterruptedWrite.xdrEncode(out);
            break;

        case 15:
            volFailDuringModify.xdrEncode(out);
            break;

        // Tag 16 writes volFailDuringModifyMultiRaid, matching case 16 of xdrDecode; tags 17 and
        // 18 follow with volFail and volFailMultiRaid.
        case 16:
            volFailDuringModifyMultiRaid.xdrEncode(out);
            break;

        case 17:
            volFail.xdrEncode(out);
            break;

        case 18:
            volFailMultiRaid.xdrEncode(out);
            break;

        case 19:
            volImpaired.xdrEncode(out);
            break;

        case 20:
            volFailAwaitingInit.xdrEncode(out);
            break;

        case 21:
            volHotSpareInUse.xdrEncode(out);
            break;

        case 22:
            volGroupOffline.xdrEncode(out);
            break;

        case 23:
            driveFail.xdrEncode(out);
            break;

        case 24:
            driveFailImpendingHigh.xdrEncode(out);
            break;

        case 25:
            driveFailImpendingMed.xdrEncode(out);
            break;

        case 26:
            driveFailImpendingLow.xdrEncode(out);
            break;

         case 27:
          driveUncertified.xdrEncode(out);
          break;

        case 28:
            offlineCtl.xdrEncode(out);
            break;

        case 29:
            passiveCtl.xdrEncode(out);
            break;

        case 30:
            spmFeature.xdrEncode(out);
            break;

        case 31:
            trayCodeMismatch.xdrEncode(out);
            break;

        case 32:
            driveRedundancyFailure.xdrEncode(out);
            break;

        case 33:
            trayRedundancyFailure.xdrEncode(out);
            break;

        case 34:
            esmRedundancyFailure.xdrEncode(out);
            break;

        case 35:
            trayIDMismatch.xdrEncode(out);
            break;

        // Tag 36 delegates to the list, which writes its own length and entries.
        case 36:
            trayIDConflicts.xdrEncode(out);
            break;

        case 37:
            transceiverModuleFailed.xdrEncode(out);
            break;

        case 38:
            chanMiswire.xdrEncode(out);
            break;

        case 39:
            nonFruBatteryWarn.xdrEncode(out);
            break;

        case 40:
            nonFruBatteryFail.xdrEncode(out);
            break;

         case 41:
          rpaParityError.xdrEncode(out);
          break;

        // As in xdrDecode, tag 42 writes repositoryOverThreshold and tag 43 writes repositoryFull.
        case 42:
            repositoryOverThreshold.xdrEncode(out);
            break;

        case 43:
            repositoryFull.xdrEncode(out);
            break;

        case 44:
            snapFail.xdrEncode(out);
            break;

        case 45:
            miniHubUnsupported.xdrEncode(out);
            break;

        case 46:
            esmMiswire.xdrEncode(out);
            break;

        case 47:
            ghostVolume.xdrEncode(out);
            break;

        case 48:
            snapshotFeature.xdrEncode(out);
            break;

        case 49:
            rvmFeature.xdrEncode(out);
            break;

        case 50:
            metadataOffline.xdrEncode(out);
            break;

        case 51:
            dualMirrorPrimary.xdrEncode(out);
            break;

        case 52:
            dualMirrorSecondary.xdrEncode(out);
            break;

        case 53:
            mirrorUnsynchronized.xdrEncode(out);
            break;

        case 54:
            remoteVolNoLUN.xdrEncode(out);
            break;

        case 55:
            remoteVolNoArray.xdrEncode(out);
            break;

        case 56:
            remoteVolNoFabric.xdrEncode(out);
            break;

        case 57:
            remoteVolWWNChangeFailed.xdrEncode(out);
            break;


        // Component status unknown
        case 58:
                fanStatUnknown.xdrEncode(out);
                break;


        case 59:
                powerSupplyStatUnknown.xdrEncode(out);
                break;

        // Tag 60 writes esmStatUnknown, a field separate from esmFail (tag 4) and esmRemoved (tag
        // 66).
        case 60:
            esmStatUnknown.xdrEncode(out);
            break;

        case 61:
                tempSensorStatUnknown.xdrEncode(out);
                break;

        case 62:
            transceiverModuleStatUnknown.xdrEncode(out);
            break;

        case 63:
          speedMismatchDrive.xdrEncode(out);
          break;

        case 64:
          drvBypassCauseUnknown.xdrEncode(out);
          break;

        case 65:
            minihubRef.xdrEncode(out);
            break;

        case 66:
          esmRemoved.xdrEncode(out);
          break;

        // Tag 67 is the last arm. A new arm needs a case with the same number both here and in
        // xdrDecode.
        case 67:
          channelDegradedFailure.xdrEncode(out);
          break;

        // Any other tag value writes nothing after the tag, which matches xdrDecode reading
        // nothing after it for the same value.
        default:
            break;
        }
    }

}
