/*
 * Carries a full snapshot of a storage array as one wire record: the array object, then eight
 * counted lists of its parts, then three nested bundles. xdrDecode and xdrEncode walk the fields
 * in the same fixed order, and each list goes out as an int count followed by that many element
 * records, so reordering a step on one side alone breaks the other. Decoding replaces the eight
 * arrays with new ones but decodes sa and the three bundles into the objects already held.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ObjectBundle: every object of a storage array, read in one call.
 */
public class ObjectBundle implements XDRType, SYMbolAPIConstants {
    private StorageArray sa = new StorageArray();
    /**
     * The lists start as empty arrays, not null, so the getters return a usable array before any
     * decode or set.
     */
    private Tray[] tray = new Tray[0];
    private Drive[] drive = new Drive[0];
    private Component[] component = new Component[0];
    private Controller[] controller = new Controller[0];
    private VolumeGroup[] volumeGroup = new VolumeGroup[0];
    private Volume[] volume = new Volume[0];
    private FreeExtent[] freeExtent = new FreeExtent[0];
    private DVEVolumeInfo[] dveVol = new DVEVolumeInfo[0];
    private StoragePoolBundle storagePoolBundle = new StoragePoolBundle();
    private HLVolumeBundle highLevelVolBundle = new HLVolumeBundle();
    private GhostVolBundle ghostVolBundle = new GhostVolBundle();

    /**
     * With the defaults, encoding writes sa, eight zero counts and the three freshly built
     * bundles.
     */
    public ObjectBundle() {
    }

    /**
     * Array and object references are shared with the source, not copied; sa and the bundles are
     * then decoded in place by either instance's xdrDecode, so both see the change.
     */
    public ObjectBundle(ObjectBundle source) {
        this.sa = source.sa;
        this.tray = source.tray;
        this.drive = source.drive;
        this.component = source.component;
        this.controller = source.controller;
        this.volumeGroup = source.volumeGroup;
        this.volume = source.volume;
        this.freeExtent = source.freeExtent;
        this.dveVol = source.dveVol;
        this.storagePoolBundle = source.storagePoolBundle;
        this.highLevelVolBundle = source.highLevelVolBundle;
        this.ghostVolBundle = source.ghostVolBundle;
    }

    public Component[] getComponent() {
        return component;
    }

    public Controller[] getController() {
        return controller;
    }

    public Drive[] getDrive() {
        return drive;
    }

    public DVEVolumeInfo[] getDveVol() {
        return dveVol;
    }

    public FreeExtent[] getFreeExtent() {
        return freeExtent;
    }

    public GhostVolBundle getGhostVolBundle() {
        return ghostVolBundle;
    }

    public HLVolumeBundle getHighLevelVolBundle() {
        return highLevelVolBundle;
    }

    public StorageArray getSa() {
        return sa;
    }

    public StoragePoolBundle getStoragePoolBundle() {
        return storagePoolBundle;
    }

    public Tray[] getTray() {
        return tray;
    }

    public Volume[] getVolume() {
        return volume;
    }

    public VolumeGroup[] getVolumeGroup() {
        return volumeGroup;
    }

    public void setComponent(Component[] component) {
        this.component = component;
    }

    public void setController(Controller[] controller) {
        this.controller = controller;
    }

    public void setDrive(Drive[] drive) {
        this.drive = drive;
    }

    public void setDveVol(DVEVolumeInfo[] dveVol) {
        this.dveVol = dveVol;
    }

    public void setFreeExtent(FreeExtent[] freeExtent) {
        this.freeExtent = freeExtent;
    }

    public void setGhostVolBundle(GhostVolBundle ghostVolBundle) {
        this.ghostVolBundle = ghostVolBundle;
    }

    public void setHighLevelVolBundle(HLVolumeBundle highLevelVolBundle) {
        this.highLevelVolBundle = highLevelVolBundle;
    }

    public void setSa(StorageArray sa) {
        this.sa = sa;
    }

    public void setStoragePoolBundle(StoragePoolBundle storagePoolBundle) {
        this.storagePoolBundle = storagePoolBundle;
    }

    public void setTray(Tray[] tray) {
        this.tray = tray;
    }

    public void setVolume(Volume[] volume) {
        this.volume = volume;
    }

    public void setVolumeGroup(VolumeGroup[] volumeGroup) {
        this.volumeGroup = volumeGroup;
    }

    /**
     * Reads exactly the layout xdrEncode writes. For example, a count of 2 followed by two tray
     * records, then a count of 0, gives a two-element tray array and an empty drive array, and the
     * next int read is the component count.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        sa.xdrDecode(stream);
        int traySize;
        // A negative count makes the array allocation throw NegativeArraySizeException.
        traySize = stream.getInt();
        tray = new Tray[traySize];
        for (int i = 0; i < traySize; i++) {
            // A fresh element is made for each slot, so every decoded record is its own object.
            tray[i] = new Tray();
            tray[i].xdrDecode(stream);
        }
        int driveSize;
        driveSize = stream.getInt();
        drive = new Drive[driveSize];
        for (int i = 0; i < driveSize; i++) {
            drive[i] = new Drive();
            drive[i].xdrDecode(stream);
        }
        int componentSize;
        componentSize = stream.getInt();
        component = new Component[componentSize];
        for (int i = 0; i < componentSize; i++) {
            component[i] = new Component();
            component[i].xdrDecode(stream);
        }
        int controllerSize;
        controllerSize = stream.getInt();
        controller = new Controller[controllerSize];
        for (int i = 0; i < controllerSize; i++) {
            controller[i] = new Controller();
            controller[i].xdrDecode(stream);
        }
        int volumeGroupSize;
        volumeGroupSize = stream.getInt();
        volumeGroup = new VolumeGroup[volumeGroupSize];
        for (int i = 0; i < volumeGroupSize; i++) {
            volumeGroup[i] = new VolumeGroup();
            volumeGroup[i].xdrDecode(stream);
        }
        int volumeSize;
        volumeSize = stream.getInt();
        volume = new Volume[volumeSize];
        for (int i = 0; i < volumeSize; i++) {
            volume[i] = new Volume();
            volume[i].xdrDecode(stream);
        }
        int freeExtentSize;
        freeExtentSize = stream.getInt();
        freeExtent = new FreeExtent[freeExtentSize];
        for (int i = 0; i < freeExtentSize; i++) {
            freeExtent[i] = new FreeExtent();
            freeExtent[i].xdrDecode(stream);
        }
        int dveVolSize;
        dveVolSize = stream.getInt();
        dveVol = new DVEVolumeInfo[dveVolSize];
        for (int i = 0; i < dveVolSize; i++) {
            dveVol[i] = new DVEVolumeInfo();
            dveVol[i].xdrDecode(stream);
        }
        // The three bundles come last and are decoded into the existing objects, so they must not
        // be null here.
        storagePoolBundle.xdrDecode(stream);
        highLevelVolBundle.xdrDecode(stream);
        ghostVolBundle.xdrDecode(stream);
    }

    /**
     * Writes sa, then each list as its count and elements, then the three bundles, in the order
     * xdrDecode expects.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        sa.xdrEncode(stream);
        int traySize;
        // A null array is written as count 0 with no elements, so it decodes back as an empty
        // array, not null; every element of a non-null array must be non-null or its xdrEncode
        // call throws NullPointerException.
        traySize = tray == null ? 0 : tray.length;
        stream.putInt(traySize);
        // The loop bound is the count just written, so the count on the wire always matches the
        // number of records that follow.
        for (int i = 0; i < traySize; i++) {
            tray[i].xdrEncode(stream);
        }
        int driveSize;
        driveSize = drive == null ? 0 : drive.length;
        stream.putInt(driveSize);
        for (int i = 0; i < driveSize; i++) {
            drive[i].xdrEncode(stream);
        }
        int componentSize;
        componentSize = component == null ? 0 : component.length;
        stream.putInt(componentSize);
        for (int i = 0; i < componentSize; i++) {
            component[i].xdrEncode(stream);
        }
        int controllerSize;
        controllerSize = controller == null ? 0 : controller.length;
        stream.putInt(controllerSize);
        for (int i = 0; i < controllerSize; i++) {
            controller[i].xdrEncode(stream);
        }
        int volumeGroupSize;
        volumeGroupSize = volumeGroup == null ? 0 : volumeGroup.length;
        stream.putInt(volumeGroupSize);
        for (int i = 0; i < volumeGroupSize; i++) {
            volumeGroup[i].xdrEncode(stream);
        }
        int volumeSize;
        volumeSize = volume == null ? 0 : volume.length;
        stream.putInt(volumeSize);
        for (int i = 0; i < volumeSize; i++) {
            volume[i].xdrEncode(stream);
        }
        int freeExtentSize;
        freeExtentSize = freeExtent == null ? 0 : freeExtent.length;
        stream.putInt(freeExtentSize);
        for (int i = 0; i < freeExtentSize; i++) {
            freeExtent[i].xdrEncode(stream);
        }
        int dveVolSize;
        dveVolSize = dveVol == null ? 0 : dveVol.length;
        stream.putInt(dveVolSize);
        for (int i = 0; i < dveVolSize; i++) {
            dveVol[i].xdrEncode(stream);
        }
        // sa and these bundles have no null check, so setting any of them to null makes encoding
        // fail.
        storagePoolBundle.xdrEncode(stream);
        highLevelVolBundle.xdrEncode(stream);
        ghostVolBundle.xdrEncode(stream);
    }
}
