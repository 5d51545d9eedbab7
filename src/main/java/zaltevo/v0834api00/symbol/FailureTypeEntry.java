/*
 * Holds one recovery-failure record that is carried over an XDR-based RPC link as a discriminated
 * union: a type code followed by the single payload that code selects. xdrDecode reads the code
 * into recFailureType, then lets exactly one member object read the rest of its data from the
 * stream. xdrEncode writes the code, then that same member, so the two switches must map codes to
 * members identically or encoded data decodes into the wrong slot. Every member starts as a fresh
 * default instance and is reused, not replaced, on decode, so members the current code does not
 * select keep what they held before. Getters, setters and the copy constructor all hand member
 * objects around by reference.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * The numeric cases 1 to 68 in xdrDecode and xdrEncode are the only link between a code and its
 * member. Many members share a type (ComponentRef, ControllerRef, VolumeGroupRef, DriveRef,
 * TrayRef, PremiumFeature), so a payload's type never tells which failure it is; only the code
 * does.
 */
public class FailureTypeEntry implements XDRType, SYMbolAPIConstants {

    // DATA 
    private RecoveryFailureType recFailureType = new RecoveryFailureType();
    /**
     * Payload for code 1. The discriminant recFailureType is declared just above, and each field
     * below is read or written only when that code names it; otherwise it stays as constructed or
     * as an earlier decode left it.
     */
    private ComponentRef fanFail = new ComponentRef();
    /**
     * Payload for code 2; a ComponentRef like fanFail, so only the code tells the two apart.
     */
    private ComponentRef powerSupplyFail = new ComponentRef();

    /**
     * Payload for code 3.
     */
    private ComponentRef miniHubFail = new ComponentRef();

    /**
     * Payload for code 4.
     */
    private ComponentRef esmFail = new ComponentRef();

    /**
     * Payload for code 5.
     */
    private ComponentRef batteryWarn = new ComponentRef();
    /**
     * Payload for code 6.
     */
    private ComponentRef batteryFail = new ComponentRef();
    /**
     * Payload for code 7.
     */
    private ComponentRef nominalTempWarn = new ComponentRef();
    /**
     * Payload for code 8.
     */
    private ComponentRef maxTempWarn = new ComponentRef();
    /**
     * Payload for code 9, the last of the consecutive ComponentRef codes that start at 1.
     */
    private ComponentRef upsOnBattery = new ComponentRef();
    /**
     * Payload for code 10, the first of three ControllerRef payloads numbered 10 to 12.
     */
    private ControllerRef nonPreferredPath = new ControllerRef();
    /**
     * Payload for code 11.
     */
    private ControllerRef memParityError = new ControllerRef();
    /**
     * Payload for code 12.
     */
    private ControllerRef chFail = new ControllerRef();
    /**
     * Payload for code 13, first of the VolumeGroupRef run.
     */
    private VolumeGroupRef volDegraded = new VolumeGroupRef();
    /**
     * Payload for code 14.
     */
    private VolumeGroupRef volFailInterruptedWrite = new VolumeGroupRef();
    /**
     * Payload for code 15.
     */
    private VolumeGroupRef volFailDuringModify = new VolumeGroupRef();
    /**
     * Payload for code 17, not 16: the switches give 16 to volFailDuringModifyMultiRaid, declared
     * two fields below.
     */
    private VolumeGroupRef volFail = new VolumeGroupRef();
    /**
     * Payload for code 18.
     */
    private VolumeGroupRef volFailMultiRaid = new VolumeGroupRef();
    /**
     * Payload for code 16, which sits between volFailDuringModify (15) and volFail (17) in the
     * switches although it is declared after both.
     */
    private VolumeGroupRef volFailDuringModifyMultiRaid = new VolumeGroupRef();
    /**
     * Payload for code 19; a VolumeRef, unlike the VolumeGroupRef fields around it.
     */
    private VolumeRef volImpaired = new VolumeRef();
    /**
     * Payload for code 20.
     */
    private VolumeGroupRef volFailAwaitingInit = new VolumeGroupRef();
    /**
     * Payload for code 21.
     */
    private VolumeGroupRef volHotSpareInUse = new VolumeGroupRef();
    /**
     * Payload for code 22.
     */
    private VolumeGroupRef volGroupOffline = new VolumeGroupRef();
    /**
     * Payload for code 23; a DriveRef.
     */
    private DriveRef driveFail = new DriveRef();
    /**
     * Payload for code 24; typed VolumeGroupRef, so it is read and written in that type's wire
     * form.
     */
    private VolumeGroupRef driveFailImpendingHigh = new VolumeGroupRef();
    /**
     * Payload for code 25; also a VolumeGroupRef.
     */
    private VolumeGroupRef driveFailImpendingMed = new VolumeGroupRef();
    /**
     * Payload for code 26; a DriveRef, unlike the code 24 and 25 fields above.
     */
    private DriveRef driveFailImpendingLow = new DriveRef();
    /**
     * Payload for code 27.
     */
    private DriveRef driveUncertified = new DriveRef();
    /**
     * Payload for code 28.
     */
    private ControllerRef offlineCtl = new ControllerRef();
    /**
     * Payload for code 29.
     */
    private ControllerRef passiveCtl = new ControllerRef();
    /**
     * Payload for code 30; one of three PremiumFeature fields, the others taking codes 48 and 49.
     */
    private PremiumFeature spmFeature = new PremiumFeature();
    /**
     * Payload for code 31.
     */
    private TrayRef trayCodeMismatch = new TrayRef();
    /**
     * Payload for code 46, not 32: it is declared among the early tray fields but numbered after
     * miniHubUnsupported (45).
     */
    private TrayRef esmMiswire = new TrayRef();
    /**
     * Payload for code 32.
     */
    private DriveLostRedundancyFailure driveRedundancyFailure = new DriveLostRedundancyFailure();
    /**
     * Payload for code 33.
     */
    private TrayLostRedundancyFailure trayRedundancyFailure = new TrayLostRedundancyFailure();
    /**
     * Payload for code 34.
     */
    private EsmLostRedundancyFailure esmRedundancyFailure = new EsmLostRedundancyFailure();
    /**
     * Payload for code 35.
     */
    private TrayRef trayIDMismatch = new TrayRef();
    /**
     * Payload for code 36; the only list-typed member, so how many entries it carries is up to
     * TrayRefList's own encoding.
     */
    private TrayRefList trayIDConflicts = new TrayRefList();
    /**
     * Payload for code 37.
     */
    private ComponentRef transceiverModuleFailed = new ComponentRef();

    /**
     * Payload for code 38, first of four ControllerRef payloads numbered 38 to 41.
     */
    private ControllerRef chanMiswire = new ControllerRef();
    /**
     * Payload for code 39.
     */
    private ControllerRef nonFruBatteryWarn = new ControllerRef();
    /**
     * Payload for code 40.
     */
    private ControllerRef nonFruBatteryFail = new ControllerRef();
    /**
     * Payload for code 41.
     */
    private ControllerRef rpaParityError = new ControllerRef();
    /**
     * Payload for code 43; the switches put repositoryOverThreshold (42) before it, the reverse of
     * the declaration order.
     */
    private FullRepository repositoryFull = new FullRepository();
    /**
     * Payload for code 42.
     */
    private LegacyVolRef repositoryOverThreshold = new LegacyVolRef();
    /**
     * Payload for code 44.
     */
    private SnapshotFailure snapFail = new SnapshotFailure();
    /**
     * Payload for code 47, after esmMiswire (46) and miniHubUnsupported (45) although it is
     * declared before the latter.
     */
    private GhostVolRef ghostVolume = new GhostVolRef();
    /**
     * Payload for code 45.
     */
    private ComponentRef miniHubUnsupported = new ComponentRef();
    /**
     * Payload for code 48.
     */
    private PremiumFeature snapshotFeature = new PremiumFeature();
    /**
     * Payload for code 49.
     */
    private PremiumFeature rvmFeature = new PremiumFeature();
    /**
     * Payload for code 50.
     */
    private MetadataOffline metadataOffline = new MetadataOffline();
    /**
     * Payload for code 51.
     */
    private DualMirrorPrimary dualMirrorPrimary = new DualMirrorPrimary();
    /**
     * Payload for code 52.
     */
    private DualMirrorSecondary dualMirrorSecondary = new DualMirrorSecondary();
    /**
     * Payload for code 53.
     */
    private MirrorUnsynchronized mirrorUnsynchronized = new MirrorUnsynchronized();

    /**
     * Payload for code 54, first of the four remote-volume payloads numbered 54 to 57 in
     * declaration order.
     */
    private RemoteVolNoLUN remoteVolNoLUN = new RemoteVolNoLUN();
    /**
     * Payload for code 55.
     */
    private RemoteVolNoArray remoteVolNoArray = new RemoteVolNoArray();
    /**
     * Payload for code 56.
     */
    private RemoteVolNoFabric remoteVolNoFabric = new RemoteVolNoFabric();
    /**
     * Payload for code 57.
     */
    private RemoteVolWWNChangeFailed remoteVolWWNChangeFailed = new RemoteVolWWNChangeFailed();
    /**
     * Payload for code 58, first of five ComponentRef payloads numbered 58 to 62.
     */
    private ComponentRef fanStatUnknown = new ComponentRef();
    /**
     * Payload for code 59.
     */
    private ComponentRef powerSupplyStatUnknown = new ComponentRef();
    /**
     * Payload for code 60.
     */
    private ComponentRef esmStatUnknown = new ComponentRef();
    /**
     * Payload for code 61.
     */
    private ComponentRef tempSensorStatUnknown = new ComponentRef();
    /**
     * Payload for code 62.
     */
    private ComponentRef transceiverModuleStatUnknown = new ComponentRef();
    /**
     * Payload for code 63.
     */
    private DriveRef speedMismatchDrive = new DriveRef();
    /**
     * Payload for code 64.
     */
    private DriveRef drvBypassCauseUnknown = new DriveRef();
    /**
     * Payload for code 65.
     */
    private ComponentRef minihubRef = new ComponentRef();
    /**
     * Payload for code 66.
     */
    private ComponentRef esmRemoved = new ComponentRef();
    /**
     * Payload for code 67.
     */
    private SpeedNegError speedNegError = new SpeedNegError();
    /**
     * Payload for code 68, the highest code either switch handles; any larger code falls to the
     * default case.
     */
    private ChannelDegradedFailure channelDegradedFailure = new ChannelDegradedFailure();

    // CONSTRUCTORS
    public FailureTypeEntry() {
    }

    /**
     * Makes a shallow copy: every field, the type code included, is assigned the same object the
     * source holds. The two entries then share all member objects, so whatever a later xdrDecode
     * or a caller stores into one of those objects through either entry is seen through the other;
     * only replacing a field with a setter separates them. A null argument fails with
     * NullPointerException on the first assignment.
     */
    public FailureTypeEntry(FailureTypeEntry fte) {

        // Shares the discriminant object too, so both entries report the same code while it is
        // shared.
        recFailureType = fte.recFailureType;
        fanFail = fte.fanFail;
        powerSupplyFail = fte.powerSupplyFail;
        miniHubFail = fte.miniHubFail;
        esmFail = fte.esmFail;
        batteryWarn = fte.batteryWarn;
        batteryFail = fte.batteryFail;
        nominalTempWarn = fte.nominalTempWarn;
        maxTempWarn = fte.maxTempWarn;
        upsOnBattery = fte.upsOnBattery;
        nonPreferredPath = fte.nonPreferredPath;
        memParityError = fte.memParityError;
        chFail = fte.chFail;
        volDegraded = fte.volDegraded;
        volFailInterruptedWrite = fte.volFailInterruptedWrite;
        volFailDuringModify = fte.volFailDuringModify;
        volFail = fte.volFail;
        volFailMultiRaid = fte.volFailMultiRaid;
        volFailDuringModifyMultiRaid = fte.volFailDuringModifyMultiRaid;
        volImpaired = fte.volImpaired;
        volFailAwaitingInit = fte.volFailAwaitingInit;
        volHotSpareInUse = fte.volHotSpareInUse;
        volGroupOffline = fte.volGroupOffline;
        driveFail = fte.driveFail;
        driveFailImpendingHigh = fte.driveFailImpendingHigh;
        driveFailImpendingMed = fte.driveFailImpendingMed;
        driveFailImpendingLow = fte.driveFailImpendingLow;
        driveUncertified = fte.driveUncertified;
        offlineCtl = fte.offlineCtl;
        passiveCtl = fte.passiveCtl;
        spmFeature = fte.spmFeature;
        trayCodeMismatch = fte.trayCodeMismatch;
        esmMiswire = fte.esmMiswire;
        driveRedundancyFailure = fte.driveRedundancyFailure;
        trayRedundancyFailure = fte.trayRedundancyFailure;
        esmRedundancyFailure = fte.esmRedundancyFailure;
        trayIDMismatch = fte.trayIDMismatch;
        trayIDConflicts = fte.trayIDConflicts;
        transceiverModuleFailed = fte.transceiverModuleFailed;
        chanMiswire = fte.chanMiswire;
        nonFruBatteryWarn = fte.nonFruBatteryWarn;
        nonFruBatteryFail = fte.nonFruBatteryFail;
        rpaParityError = fte.rpaParityError;
        repositoryFull = fte.repositoryFull;
        repositoryOverThreshold = fte.repositoryOverThreshold;
        snapFail = fte.snapFail;
        ghostVolume = fte.ghostVolume;
        miniHubUnsupported = fte.miniHubUnsupported;
        snapshotFeature = fte.snapshotFeature;
        rvmFeature = fte.rvmFeature;
        metadataOffline = fte.metadataOffline;
        dualMirrorPrimary = fte.dualMirrorPrimary;
        dualMirrorSecondary = fte.dualMirrorSecondary;
        mirrorUnsynchronized = fte.mirrorUnsynchronized;
        remoteVolNoLUN = fte.remoteVolNoLUN;
        remoteVolNoArray = fte.remoteVolNoArray;
        remoteVolNoFabric = fte.remoteVolNoFabric;
        remoteVolWWNChangeFailed = fte.remoteVolWWNChangeFailed;
        fanStatUnknown = fte.fanStatUnknown;
        powerSupplyStatUnknown = fte.powerSupplyStatUnknown;
        esmStatUnknown = fte.esmStatUnknown;
        tempSensorStatUnknown = fte.tempSensorStatUnknown;
        transceiverModuleStatUnknown = fte.transceiverModuleStatUnknown;
        speedMismatchDrive = fte.speedMismatchDrive;
        drvBypassCauseUnknown = fte.drvBypassCauseUnknown;
        minihubRef = fte.minihubRef;
        esmRemoved = fte.esmRemoved;
        speedNegError = fte.speedNegError;
        channelDegradedFailure = fte.channelDegradedFailure;
    }

    // GETTERS
    public ComponentRef getBatteryFail() {
        // Getters return the stored object itself, not a copy, so changing it through the returned
        // reference changes this entry and any copy that shares it.
        return batteryFail;
    }

    /**
     * Whether this value is meaningful depends on the type code: it is only read or sent when the
     * code is 5, and holds a default or stale object otherwise.
     */
    public ComponentRef getBatteryWarn() {
        return batteryWarn;
    }

    public ControllerRef getChFail() {
        return chFail;
    }

    public ControllerRef getChanMiswire() {
        return chanMiswire;
    }

    public ChannelDegradedFailure getChannelDegradedFailure() {
        return channelDegradedFailure;
    }

    public DriveRef getDriveFail() {
        return driveFail;
    }

    /**
     * Returns the code 24 payload, typed VolumeGroupRef like the code 25 getter, while the code 26
     * getter returns a DriveRef.
     */
    public VolumeGroupRef getDriveFailImpendingHigh() {
        return driveFailImpendingHigh;
    }

    public DriveRef getDriveFailImpendingLow() {
        return driveFailImpendingLow;
    }

    public VolumeGroupRef getDriveFailImpendingMed() {
        return driveFailImpendingMed;
    }

    public DriveLostRedundancyFailure getDriveRedundancyFailure() {
        return driveRedundancyFailure;
    }

    public DriveRef getDriveUncertified() {
        return driveUncertified;
    }

    public DriveRef getDrvBypassCauseUnknown() {
        return drvBypassCauseUnknown;
    }

    public DualMirrorPrimary getDualMirrorPrimary() {
        return dualMirrorPrimary;
    }

    public DualMirrorSecondary getDualMirrorSecondary() {
        return dualMirrorSecondary;
    }

    public ComponentRef getEsmFail() {
        return esmFail;
    }

    public TrayRef getEsmMiswire() {
        return esmMiswire;
    }

    public EsmLostRedundancyFailure getEsmRedundancyFailure() {
        return esmRedundancyFailure;
    }

    public ComponentRef getEsmRemoved() {
        return esmRemoved;
    }

    public ComponentRef getEsmStatUnknown() {
        return esmStatUnknown;
    }

    public ComponentRef getFanFail() {
        return fanFail;
    }

    public ComponentRef getFanStatUnknown() {
        return fanStatUnknown;
    }

    public GhostVolRef getGhostVolume() {
        return ghostVolume;
    }

    public ComponentRef getMaxTempWarn() {
        return maxTempWarn;
    }

    public ControllerRef getMemParityError() {
        return memParityError;
    }

    public MetadataOffline getMetadataOffline() {
        return metadataOffline;
    }

    public ComponentRef getMiniHubFail() {
        return miniHubFail;
    }

    public ComponentRef getMiniHubUnsupported() {
        return miniHubUnsupported;
    }

    public ComponentRef getMinihubRef() {
        return minihubRef;
    }

    public MirrorUnsynchronized getMirrorUnsynchronized() {
        return mirrorUnsynchronized;
    }

    public ComponentRef getNominalTempWarn() {
        return nominalTempWarn;
    }

    public ControllerRef getNonFruBatteryFail() {
        return nonFruBatteryFail;
    }

    public ControllerRef getNonFruBatteryWarn() {
        return nonFruBatteryWarn;
    }

    public ControllerRef getNonPreferredPath() {
        return nonPreferredPath;
    }

    public ControllerRef getOfflineCtl() {
        return offlineCtl;
    }

    public ControllerRef getPassiveCtl() {
        return passiveCtl;
    }

    public ComponentRef getPowerSupplyFail() {
        return powerSupplyFail;
    }

    public ComponentRef getPowerSupplyStatUnknown() {
        return powerSupplyStatUnknown;
    }

    /**
     * The value of this object decides, in both xdrDecode and xdrEncode, which single member is
     * filled or sent; it should be read before trusting any other getter.
     */
    public RecoveryFailureType getRecFailureType() {
        return recFailureType;
    }

    public RemoteVolNoArray getRemoteVolNoArray() {
        return remoteVolNoArray;
    }

    public RemoteVolNoFabric getRemoteVolNoFabric() {
        return remoteVolNoFabric;
    }

    public RemoteVolNoLUN getRemoteVolNoLUN() {
        return remoteVolNoLUN;
    }

    public RemoteVolWWNChangeFailed getRemoteVolWWNChangeFailed() {
        return remoteVolWWNChangeFailed;
    }

    public FullRepository getRepositoryFull() {
        return repositoryFull;
    }

    public LegacyVolRef getRepositoryOverThreshold() {
        return repositoryOverThreshold;
    }

    public ControllerRef getRpaParityError() {
        return rpaParityError;
    }

    public PremiumFeature getRvmFeature() {
        return rvmFeature;
    }

    public SnapshotFailure getSnapFail() {
        return snapFail;
    }

    public PremiumFeature getSnapshotFeature() {
        return snapshotFeature;
    }

    public DriveRef getSpeedMismatchDrive() {
        return speedMismatchDrive;
    }

    public SpeedNegError getSpeedNegError() {
        return speedNegError;
    }

    public PremiumFeature getSpmFeature() {
        return spmFeature;
    }

    public ComponentRef getTempSensorStatUnknown() {
        return tempSensorStatUnknown;
    }

    public ComponentRef getTransceiverModuleFailed() {
        return transceiverModuleFailed;
    }

    public ComponentRef getTransceiverModuleStatUnknown() {
        return transceiverModuleStatUnknown;
    }

    public TrayRef getTrayCodeMismatch() {
        return trayCodeMismatch;
    }

    /**
     * Returns the list itself, so entries added or removed by the caller go out with the next
     * encode when the code is 36.
     */
    public TrayRefList getTrayIDConflicts() {
        return trayIDConflicts;
    }

    public TrayRef getTrayIDMismatch() {
        return trayIDMismatch;
    }

    public TrayLostRedundancyFailure getTrayRedundancyFailure() {
        return trayRedundancyFailure;
    }

    public ComponentRef getUpsOnBattery() {
        return upsOnBattery;
    }

    public VolumeGroupRef getVolDegraded() {
        return volDegraded;
    }

    public VolumeGroupRef getVolFail() {
        return volFail;
    }

    public VolumeGroupRef getVolFailAwaitingInit() {
        return volFailAwaitingInit;
    }

    public VolumeGroupRef getVolFailDuringModify() {
        return volFailDuringModify;
    }

    public VolumeGroupRef getVolFailDuringModifyMultiRaid() {
        return volFailDuringModifyMultiRaid;
    }

    public VolumeGroupRef getVolFailInterruptedWrite() {
        return volFailInterruptedWrite;
    }

    public VolumeGroupRef getVolFailMultiRaid() {
        return volFailMultiRaid;
    }

    public VolumeGroupRef getVolGroupOffline() {
        return volGroupOffline;
    }

    public VolumeGroupRef getVolHotSpareInUse() {
        return volHotSpareInUse;
    }

    /**
     * The only VolumeRef member; the other volume failures use VolumeGroupRef.
     */
    public VolumeRef getVolImpaired() {
        return volImpaired;
    }

    // SETTERS
    public void setBatteryFail(ComponentRef batteryFail) {
        // Setters store the reference as given, with no null check. A null stored in the slot the
        // current code selects makes xdrEncode or xdrDecode throw NullPointerException; nulls in
        // other slots are never touched by either method.
        this.batteryFail = batteryFail;
    }

    /**
     * Setting a payload alone does not make it go on the wire: xdrEncode only sends this member
     * when the type code holds 5.
     */
    public void setBatteryWarn(ComponentRef batteryWarn) {
        this.batteryWarn = batteryWarn;
    }

    public void setChFail(ControllerRef chFail) {
        this.chFail = chFail;
    }

    public void setChanMiswire(ControllerRef chanMiswire) {
        this.chanMiswire = chanMiswire;
    }

    public void setChannelDegradedFailure(ChannelDegradedFailure channelDegradedFailure) {
        this.channelDegradedFailure = channelDegradedFailure;
    }

    public void setDriveFail(DriveRef driveFail) {
        this.driveFail = driveFail;
    }

    /**
     * Takes a VolumeGroupRef, matching the field's declared type, while setDriveFailImpendingLow
     * takes a DriveRef.
     */
    public void setDriveFailImpendingHigh(VolumeGroupRef driveFailImpendingHigh) {
        this.driveFailImpendingHigh = driveFailImpendingHigh;
    }

    public void setDriveFailImpendingLow(DriveRef driveFailImpendingLow) {
        this.driveFailImpendingLow = driveFailImpendingLow;
    }

    public void setDriveFailImpendingMed(VolumeGroupRef driveFailImpendingMed) {
        this.driveFailImpendingMed = driveFailImpendingMed;
    }

    public void setDriveRedundancyFailure(DriveLostRedundancyFailure driveRedundancyFailure) {
        this.driveRedundancyFailure = driveRedundancyFailure;
    }

    public void setDriveUncertified(DriveRef driveUncertified) {
        this.driveUncertified = driveUncertified;
    }

    public void setDrvBypassCauseUnknown(DriveRef drvBypassCauseUnknown) {
        this.drvBypassCauseUnknown = drvBypassCauseUnknown;
    }

    public void setDualMirrorPrimary(DualMirrorPrimary dualMirrorPrimary) {
        this.dualMirrorPrimary = dualMirrorPrimary;
    }

    public void setDualMirrorSecondary(DualMirrorSecondary dualMirrorSecondary) {
        this.dualMirrorSecondary = dualMirrorSecondary;
    }

    public void setEsmFail(ComponentRef esmFail) {
        this.esmFail = esmFail;
    }

    public void setEsmMiswire(TrayRef esmMiswire) {
        this.esmMiswire = esmMiswire;
    }

    public void setEsmRedundancyFailure(EsmLostRedundancyFailure esmRedundancyFailure) {
        this.esmRedundancyFailure = esmRedundancyFailure;
    }

    public void setEsmRemoved(ComponentRef esmRemoved) {
        this.esmRemoved = esmRemoved;
    }

    public void setEsmStatUnknown(ComponentRef esmStatUnknown) {
        this.esmStatUnknown = esmStatUnknown;
    }

    public void setFanFail(ComponentRef fanFail) {
        this.fanFail = fanFail;
    }

    public void setFanStatUnknown(ComponentRef fanStatUnknown) {
        this.fanStatUnknown = fanStatUnknown;
    }

    public void setGhostVolume(GhostVolRef ghostVolume) {
        this.ghostVolume = ghostVolume;
    }

    public void setMaxTempWarn(ComponentRef maxTempWarn) {
        this.maxTempWarn = maxTempWarn;
    }

    public void setMemParityError(ControllerRef memParityError) {
        this.memParityError = memParityError;
    }

    public void setMetadataOffline(MetadataOffline metadataOffline) {
        this.metadataOffline = metadataOffline;
    }

    public void setMiniHubFail(ComponentRef miniHubFail) {
        this.miniHubFail = miniHubFail;
    }

    public void setMiniHubUnsupported(ComponentRef miniHubUnsupported) {
        this.miniHubUnsupported = miniHubUnsupported;
    }

    public void setMinihubRef(ComponentRef minihubRef) {
        this.minihubRef = minihubRef;
    }

    public void setMirrorUnsynchronized(MirrorUnsynchronized mirrorUnsynchronized) {
        this.mirrorUnsynchronized = mirrorUnsynchronized;
    }

    public void setNominalTempWarn(ComponentRef nominalTempWarn) {
        this.nominalTempWarn = nominalTempWarn;
    }

    public void setNonFruBatteryFail(ControllerRef nonFruBatteryFail) {
        this.nonFruBatteryFail = nonFruBatteryFail;
    }

    public void setNonFruBatteryWarn(ControllerRef nonFruBatteryWarn) {
        this.nonFruBatteryWarn = nonFruBatteryWarn;
    }

    public void setNonPreferredPath(ControllerRef nonPreferredPath) {
        this.nonPreferredPath = nonPreferredPath;
    }

    public void setOfflineCtl(ControllerRef offlineCtl) {
        this.offlineCtl = offlineCtl;
    }

    public void setPassiveCtl(ControllerRef passiveCtl) {
        this.passiveCtl = passiveCtl;
    }

    public void setPowerSupplyFail(ComponentRef powerSupplyFail) {
        this.powerSupplyFail = powerSupplyFail;
    }

    public void setPowerSupplyStatUnknown(ComponentRef powerSupplyStatUnknown) {
        this.powerSupplyStatUnknown = powerSupplyStatUnknown;
    }

    public void setRecFailureType(RecoveryFailureType recFailureType) {
        // Replacing the discriminant changes which member xdrEncode sends next, and because the
        // object is used in place by xdrDecode, the new object is what the next decode fills.
        this.recFailureType = recFailureType;
    }

    public void setRemoteVolNoArray(RemoteVolNoArray remoteVolNoArray) {
        this.remoteVolNoArray = remoteVolNoArray;
    }

    public void setRemoteVolNoFabric(RemoteVolNoFabric remoteVolNoFabric) {
        this.remoteVolNoFabric = remoteVolNoFabric;
    }

    public void setRemoteVolNoLUN(RemoteVolNoLUN remoteVolNoLUN) {
        this.remoteVolNoLUN = remoteVolNoLUN;
    }

    public void setRemoteVolWWNChangeFailed(RemoteVolWWNChangeFailed remoteVolWWNChangeFailed) {
        this.remoteVolWWNChangeFailed = remoteVolWWNChangeFailed;
    }

    public void setRepositoryFull(FullRepository repositoryFull) {
        this.repositoryFull = repositoryFull;
    }

    public void setRepositoryOverThreshold(LegacyVolRef repositoryOverThreshold) {
        this.repositoryOverThreshold = repositoryOverThreshold;
    }

    public void setRpaParityError(ControllerRef rpaParityError) {
        this.rpaParityError = rpaParityError;
    }

    public void setRvmFeature(PremiumFeature rvmFeature) {
        this.rvmFeature = rvmFeature;
    }

    public void setSnapFail(SnapshotFailure snapFail) {
        this.snapFail = snapFail;
    }

    public void setSnapshotFeature(PremiumFeature snapshotFeature) {
        this.snapshotFeature = snapshotFeature;
    }

    public void setSpeedMismatchDrive(DriveRef speedMismatchDrive) {
        this.speedMismatchDrive = speedMismatchDrive;
    }

    public void setSpeedNegError(SpeedNegError speedNegError) {
        this.speedNegError = speedNegError;
    }

    public void setSpmFeature(PremiumFeature spmFeature) {
        this.spmFeature = spmFeature;
    }

    public void setTempSensorStatUnknown(ComponentRef tempSensorStatUnknown) {
        this.tempSensorStatUnknown = tempSensorStatUnknown;
    }

    public void setTransceiverModuleFailed(ComponentRef transceiverModuleFailed) {
        this.transceiverModuleFailed = transceiverModuleFailed;
    }

    public void setTransceiverModuleStatUnknown(ComponentRef transceiverModuleStatUnknown) {
        this.transceiverModuleStatUnknown = transceiverModuleStatUnknown;
    }

    public void setTrayCodeMismatch(TrayRef trayCodeMismatch) {
        this.trayCodeMismatch = trayCodeMismatch;
    }

    /**
     * Stores the list as given; whatever it holds at encode time is what goes out for code 36.
     */
    public void setTrayIDConflicts(TrayRefList trayIDConflicts) {
        this.trayIDConflicts = trayIDConflicts;
    }

    public void setTrayIDMismatch(TrayRef trayIDMismatch) {
        this.trayIDMismatch = trayIDMismatch;
    }

    public void setTrayRedundancyFailure(TrayLostRedundancyFailure trayRedundancyFailure) {
        this.trayRedundancyFailure = trayRedundancyFailure;
    }

    public void setUpsOnBattery(ComponentRef upsOnBattery) {
        this.upsOnBattery = upsOnBattery;
    }

    public void setVolDegraded(VolumeGroupRef volDegraded) {
        this.volDegraded = volDegraded;
    }

    public void setVolFail(VolumeGroupRef volFail) {
        this.volFail = volFail;
    }

    public void setVolFailAwaitingInit(VolumeGroupRef volFailAwaitingInit) {
        this.volFailAwaitingInit = volFailAwaitingInit;
    }

    public void setVolFailDuringModify(VolumeGroupRef volFailDuringModify) {
        this.volFailDuringModify = volFailDuringModify;
    }

    public void setVolFailDuringModifyMultiRaid(VolumeGroupRef volFailDuringModifyMultiRaid) {
        this.volFailDuringModifyMultiRaid = volFailDuringModifyMultiRaid;
    }

    public void setVolFailInterruptedWrite(VolumeGroupRef volFailInterruptedWrite) {
        this.volFailInterruptedWrite = volFailInterruptedWrite;
    }

    public void setVolFailMultiRaid(VolumeGroupRef volFailMultiRaid) {
        this.volFailMultiRaid = volFailMultiRaid;
    }

    public void setVolGroupOffline(VolumeGroupRef volGroupOffline) {
        this.volGroupOffline = volGroupOffline;
    }

    public void setVolHotSpareInUse(VolumeGroupRef volHotSpareInUse) {
        this.volHotSpareInUse = volHotSpareInUse;
    }

    /**
     * Takes a VolumeRef, the payload type for code 19.
     */
    public void setVolImpaired(VolumeRef volImpaired) {
        this.volImpaired = volImpaired;
    }

    // XDR INTERFACE
    // The recovery failure type code selects which member follows it on the wire.
    public void xdrDecode(final XDRInputStream xdrIn) throws RPCError {

        // The code has to be read first because it decides how the bytes after it are laid out; it
        // is decoded into the existing recFailureType object, not a new one.
        recFailureType.xdrDecode(xdrIn);

        // Exactly one member reads from the stream, and all others keep their previous contents.
        // For example, a code of 17 makes volFail read the next bytes, while 16 goes to
        // volFailDuringModifyMultiRaid even though volFail is declared first.
        switch (recFailureType.getValue()) {
            case 1:
                fanFail.xdrDecode(xdrIn);
                break;
            case 2:
                powerSupplyFail.xdrDecode(xdrIn);
                break;
            case 3:
                miniHubFail.xdrDecode(xdrIn);
                break;
            case 4:
                esmFail.xdrDecode(xdrIn);
                break;
            case 5:
                batteryWarn.xdrDecode(xdrIn);
                break;
            case 6:
                batteryFail.xdrDecode(xdrIn);
                break;
            case 7:
                nominalTempWarn.xdrDecode(xdrIn);
                break;
            case 8:
                maxTempWarn.xdrDecode(xdrIn);
                break;
            case 9:
                upsOnBattery.xdrDecode(xdrIn);
                break;
            case 10:
                nonPreferredPath.xdrDecode(xdrIn);
                break;
            case 11:
                memParityError.xdrDecode(xdrIn);
                break;
            case 12:
                chFail.xdrDecode(xdrIn);
                break;
            case 13:
                volDegraded.xdrDecode(xdrIn);
                break;
            case 14:
                volFailInterruptedWrite.xdrDecode(xdrIn);
                break;
            case 15:
                volFailDuringModify.xdrDecode(xdrIn);
                break;
            // Code 16 maps to the multi-RAID modify failure; the numbering here does not follow
            // the field declarations.
            case 16:
                volFailDuringModifyMultiRaid.xdrDecode(xdrIn);
                break;
            case 17:
                volFail.xdrDecode(xdrIn);
                break;
            case 18:
                volFailMultiRaid.xdrDecode(xdrIn);
                break;
            case 19:
                volImpaired.xdrDecode(xdrIn);
                break;
            case 20:
                volFailAwaitingInit.xdrDecode(xdrIn);
                break;
            case 21:
                volHotSpareInUse.xdrDecode(xdrIn);
                break;
            case 22:
                volGroupOffline.xdrDecode(xdrIn);
                break;
            case 23:
                driveFail.xdrDecode(xdrIn);
                break;
            case 24:
                driveFailImpendingHigh.xdrDecode(xdrIn);
                break;
            case 25:
                driveFailImpendingMed.xdrDecode(xdrIn);
                break;
            case 26:
                driveFailImpendingLow.xdrDecode(xdrIn);
                break;
            case 27:
                driveUncertified.xdrDecode(xdrIn);
                break;
            case 28:
                offlineCtl.xdrDecode(xdrIn);
                break;
            case 29:
                passiveCtl.xdrDecode(xdrIn);
                break;
            case 30:
                spmFeature.xdrDecode(xdrIn);
                break;
            case 31:
                trayCodeMismatch.xdrDecode(xdrIn);
                break;
            case 32:
                driveRedundancyFailure.xdrDecode(xdrIn);
                break;
            case 33:
                trayRedundancyFailure.xdrDecode(xdrIn);
                break;
            case 34:
                esmRedundancyFailure.xdrDecode(xdrIn);
                break;
            case 35:
                trayIDMismatch.xdrDecode(xdrIn);
                break;
            case 36:
                trayIDConflicts.xdrDecode(xdrIn);
                break;
            case 37:
                transceiverModuleFailed.xdrDecode(xdrIn);
                break;
            case 38:
                chanMiswire.xdrDecode(xdrIn);
                break;
            case 39:
                nonFruBatteryWarn.xdrDecode(xdrIn);
                break;
            case 40:
                nonFruBatteryFail.xdrDecode(xdrIn);
                break;
            case 41:
                rpaParityError.xdrDecode(xdrIn);
                break;
            // 42 and 43 are swapped relative to field order: 42 is repositoryOverThreshold and 43
            // is repositoryFull.
            case 42:
                repositoryOverThreshold.xdrDecode(xdrIn);
                break;
            case 43:
                repositoryFull.xdrDecode(xdrIn);
                break;
            case 44:
                snapFail.xdrDecode(xdrIn);
                break;
            // Codes 45 to 47 are miniHubUnsupported, esmMiswire and ghostVolume, each declared far
            // apart from the others.
            case 45:
                miniHubUnsupported.xdrDecode(xdrIn);
                break;
            case 46:
                esmMiswire.xdrDecode(xdrIn);
                break;
            case 47:
                ghostVolume.xdrDecode(xdrIn);
                break;
            case 48:
                snapshotFeature.xdrDecode(xdrIn);
                break;
            case 49:
                rvmFeature.xdrDecode(xdrIn);
                break;
            case 50:
                metadataOffline.xdrDecode(xdrIn);
                break;
            case 51:
                dualMirrorPrimary.xdrDecode(xdrIn);
                break;
            case 52:
                dualMirrorSecondary.xdrDecode(xdrIn);
                break;
            case 53:
                mirrorUnsynchronized.xdrDecode(xdrIn);
                break;
            case 54:
                remoteVolNoLUN.xdrDecode(xdrIn);
                break;
            case 55:
                remoteVolNoArray.xdrDecode(xdrIn);
                break;
            case 56:
                remoteVolNoFabric.xdrDecode(xdrIn);
                break;
            case 57:
                remoteVolWWNChangeFailed.xdrDecode(xdrIn);
                break;
            case 58:
                fanStatUnknown.xdrDecode(xdrIn);
                break;
            case 59:
                powerSupplyStatUnknown.xdrDecode(xdrIn);
                break;
            case 60:
                esmStatUnknown.xdrDecode(xdrIn);
                break;
            case 61:
                tempSensorStatUnknown.xdrDecode(xdrIn);
                break;
            case 62:
                transceiverModuleStatUnknown.xdrDecode(xdrIn);
                break;
            case 63:
                speedMismatchDrive.xdrDecode(xdrIn);
                break;
            case 64:
                drvBypassCauseUnknown.xdrDecode(xdrIn);
                break;
            case 65:
                minihubRef.xdrDecode(xdrIn);
                break;
            case 66:
                esmRemoved.xdrDecode(xdrIn);
                break;
            case 67:
                speedNegError.xdrDecode(xdrIn);
                break;
            case 68:
                channelDegradedFailure.xdrDecode(xdrIn);
                break;
            // Any code outside 1 to 68, including 0 and negative values, reads nothing past the
            // code and changes no member; any bytes a sender placed after such a code are left in
            // the stream for whoever reads next.
            default:
                break;
        }

    }

    /**
     * Mirrors xdrDecode: writes the type code, then exactly the member that the same code selects
     * there, so both switches must be edited together. For example, with code 42 the output is the
     * code followed by repositoryOverThreshold; if only one switch were changed to send
     * repositoryFull, a reader would decode it into the wrong slot.
     */
    public void xdrEncode(final XDROutputStream xdrOut) throws RPCError {

        // The code goes out before the payload because a reader needs it to know which member
        // follows.
        recFailureType.xdrEncode(xdrOut);
        // Only the current code decides what is sent, so a member filled by a setter but not
        // matching the code is silently left out, and any other member contents are never written.
        switch (recFailureType.getValue()) {
            case 1:
                fanFail.xdrEncode(xdrOut);
                break;
            case 2:
                powerSupplyFail.xdrEncode(xdrOut);
                break;
            case 3:
                miniHubFail.xdrEncode(xdrOut);
                break;
            case 4:
                esmFail.xdrEncode(xdrOut);
                break;
            case 5:
                batteryWarn.xdrEncode(xdrOut);
                break;
            case 6:
                batteryFail.xdrEncode(xdrOut);
                break;
            case 7:
                nominalTempWarn.xdrEncode(xdrOut);
                break;
            case 8:
                maxTempWarn.xdrEncode(xdrOut);
                break;
            case 9:
                upsOnBattery.xdrEncode(xdrOut);
                break;
            case 10:
                nonPreferredPath.xdrEncode(xdrOut);
                break;
            case 11:
                memParityError.xdrEncode(xdrOut);
                break;
            case 12:
                chFail.xdrEncode(xdrOut);
                break;
            case 13:
                volDegraded.xdrEncode(xdrOut);
                break;
            case 14:
                volFailInterruptedWrite.xdrEncode(xdrOut);
                break;
            case 15:
                volFailDuringModify.xdrEncode(xdrOut);
                break;
            case 16:
                volFailDuringModifyMultiRaid.xdrEncode(xdrOut);
                break;
            case 17:
                volFail.xdrEncode(xdrOut);
                break;
            case 18:
                volFailMultiRaid.xdrEncode(xdrOut);
                break;
            case 19:
                volImpaired.xdrEncode(xdrOut);
                break;
            case 20:
                volFailAwaitingInit.xdrEncode(xdrOut);
                break;
            case 21:
                volHotSpareInUse.xdrEncode(xdrOut);
                break;
            case 22:
                volGroupOffline.xdrEncode(xdrOut);
                break;
            case 23:
                driveFail.xdrEncode(xdrOut);
                break;
            case 24:
                driveFailImpendingHigh.xdrEncode(xdrOut);
                break;
            case 25:
                driveFailImpendingMed.xdrEncode(xdrOut);
                break;
            case 26:
                driveFailImpendingLow.xdrEncode(xdrOut);
                break;
            case 27:
                driveUncertified.xdrEncode(xdrOut);
                break;
            case 28:
                offlineCtl.xdrEncode(xdrOut);
                break;
            case 29:
                passiveCtl.xdrEncode(xdrOut);
                break;
            case 30:
                spmFeature.xdrEncode(xdrOut);
                break;
            case 31:
                trayCodeMismatch.xdrEncode(xdrOut);
                // Code 31 sends trayCodeMismatch; the other tray member esmMiswire is sent under
                // code 46, not 32.
                break;
            case 32:
                driveRedundancyFailure.xdrEncode(xdrOut);
                break;
            case 33:
                trayRedundancyFailure.xdrEncode(xdrOut);
                break;
            case 34:
                esmRedundancyFailure.xdrEncode(xdrOut);
                break;
            case 35:
                trayIDMismatch.xdrEncode(xdrOut);
                break;
            // Code 36 sends the tray list in whatever form TrayRefList encodes itself.
            case 36:
                trayIDConflicts.xdrEncode(xdrOut);
                break;
            case 37:
                transceiverModuleFailed.xdrEncode(xdrOut);
                break;
            case 38:
                chanMiswire.xdrEncode(xdrOut);
                break;
            case 39:
                nonFruBatteryWarn.xdrEncode(xdrOut);
                break;
            case 40:
                nonFruBatteryFail.xdrEncode(xdrOut);
                break;
            case 41:
                rpaParityError.xdrEncode(xdrOut);
                break;
            // As in decode, 42 sends repositoryOverThreshold and 43 repositoryFull.
            case 42:
                repositoryOverThreshold.xdrEncode(xdrOut);
                break;
            case 43:
                repositoryFull.xdrEncode(xdrOut);
                break;
            case 44:
                snapFail.xdrEncode(xdrOut);
                break;
            case 45:
                miniHubUnsupported.xdrEncode(xdrOut);
                break;
            case 46:
                esmMiswire.xdrEncode(xdrOut);
                break;
            case 47:
                ghostVolume.xdrEncode(xdrOut);
                break;
            case 48:
                snapshotFeature.xdrEncode(xdrOut);
                break;
            case 49:
                rvmFeature.xdrEncode(xdrOut);
                break;
            case 50:
                metadataOffline.xdrEncode(xdrOut);
                break;
            case 51:
                dualMirrorPrimary.xdrEncode(xdrOut);
                break;
            case 52:
                dualMirrorSecondary.xdrEncode(xdrOut);
                break;
            case 53:
                mirrorUnsynchronized.xdrEncode(xdrOut);
                break;
            case 54:
                remoteVolNoLUN.xdrEncode(xdrOut);
                break;
            case 55:
                remoteVolNoArray.xdrEncode(xdrOut);
                break;
            case 56:
                remoteVolNoFabric.xdrEncode(xdrOut);
                break;
            case 57:
                remoteVolWWNChangeFailed.xdrEncode(xdrOut);
                break;
            case 58:
                fanStatUnknown.xdrEncode(xdrOut);
                break;
            case 59:
                powerSupplyStatUnknown.xdrEncode(xdrOut);
                break;
            case 60:
                esmStatUnknown.xdrEncode(xdrOut);
                break;
            case 61:
                tempSensorStatUnknown.xdrEncode(xdrOut);
                break;
            case 62:
                transceiverModuleStatUnknown.xdrEncode(xdrOut);
                break;
            case 63:
                speedMismatchDrive.xdrEncode(xdrOut);
                break;
            case 64:
                drvBypassCauseUnknown.xdrEncode(xdrOut);
                break;
            case 65:
                minihubRef.xdrEncode(xdrOut);
                break;
            case 66:
                esmRemoved.xdrEncode(xdrOut);
                break;
            case 67:
                speedNegError.xdrEncode(xdrOut);
                break;
            // Code 68, the highest handled, sends channelDegradedFailure.
            case 68:
                channelDegradedFailure.xdrEncode(xdrOut);
                break;
            // For a code outside 1 to 68 only the code itself is written, with no payload; for
            // example a code of 0 produces just the encoded code.
            default:
                break;
        }
    }
}
