/*
 * Groups an array's label, identifier, firmware version fields, boot time and a management class
 * name into one XDR record. xdrDecode reads and xdrEncode writes the fields in the same order:
 * label, identifier, prefix string, three fixed opaques of VERSION_BYTES each, the NVSRAM string,
 * the boot time as a 64-bit hyper, then the class name. The label and identifier are nested
 * XDRType objects that decode into themselves, so they must be non-null before decoding.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class SAInfo: identity and firmware levels of a storage array.
 */
public class SAInfo implements XDRType, SYMbolAPIConstants {
    /**
     * Created here so that xdrDecode on a new object has something to decode into. A null set
     * through setStorageArrayLabel or setSaId makes decoding fail with NullPointerException.
     */
    private UserAssignedLabel storageArrayLabel = new UserAssignedLabel();
    private SAIdentifier saId = new SAIdentifier();
    private String fwPrefix;
    /**
     * The three version arrays are sent as fixed opaques with no length word, so the reader takes
     * exactly VERSION_BYTES bytes for each.
     */
    private byte[] fwVersion;
    private byte[] appVersion;
    private byte[] bootVersion;
    private String nvsramVersion;
    private long bootTime;
    private String managementClassName;

    public SAInfo() {
    }

    /**
     * Copies references only: the label, identifier and byte arrays are shared, so decoding into
     * the copy rewrites the label and identifier objects that source still holds.
     */
    public SAInfo(SAInfo source) {
        this.storageArrayLabel = source.storageArrayLabel;
        this.saId = source.saId;
        this.fwPrefix = source.fwPrefix;
        this.fwVersion = source.fwVersion;
        this.appVersion = source.appVersion;
        this.bootVersion = source.bootVersion;
        this.nvsramVersion = source.nvsramVersion;
        this.bootTime = source.bootTime;
        this.managementClassName = source.managementClassName;
    }

    public byte[] getAppVersion() {
        return appVersion;
    }

    public long getBootTime() {
        return bootTime;
    }

    public byte[] getBootVersion() {
        return bootVersion;
    }

    public String getFwPrefix() {
        return fwPrefix;
    }

    public byte[] getFwVersion() {
        return fwVersion;
    }

    public String getManagementClassName() {
        return managementClassName;
    }

    public String getNvsramVersion() {
        return nvsramVersion;
    }

    public SAIdentifier getSaId() {
        return saId;
    }

    public UserAssignedLabel getStorageArrayLabel() {
        return storageArrayLabel;
    }

    public void setAppVersion(byte[] appVersion) {
        this.appVersion = appVersion;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public void setBootVersion(byte[] bootVersion) {
        this.bootVersion = bootVersion;
    }

    public void setFwPrefix(String fwPrefix) {
        this.fwPrefix = fwPrefix;
    }

    public void setFwVersion(byte[] fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setManagementClassName(String managementClassName) {
        this.managementClassName = managementClassName;
    }

    public void setNvsramVersion(String nvsramVersion) {
        this.nvsramVersion = nvsramVersion;
    }

    public void setSaId(SAIdentifier saId) {
        this.saId = saId;
    }

    public void setStorageArrayLabel(UserAssignedLabel storageArrayLabel) {
        this.storageArrayLabel = storageArrayLabel;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        storageArrayLabel.xdrDecode(stream);
        saId.xdrDecode(stream);
        fwPrefix = stream.getString();
        fwVersion = stream.getFixedOpaque(VERSION_BYTES);
        appVersion = stream.getFixedOpaque(VERSION_BYTES);
        bootVersion = stream.getFixedOpaque(VERSION_BYTES);
        nvsramVersion = stream.getString();
        // bootTime is an 8-byte XDR hyper sitting between the NVSRAM and class-name strings;
        // moving this line would shift every later field.
        bootTime = stream.getLong();
        managementClassName = stream.getString();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        storageArrayLabel.xdrEncode(stream);
        saId.xdrEncode(stream);
        stream.putString(fwPrefix);
        stream.putFixedOpaque(fwVersion, VERSION_BYTES);
        stream.putFixedOpaque(appVersion, VERSION_BYTES);
        stream.putFixedOpaque(bootVersion, VERSION_BYTES);
        stream.putString(nvsramVersion);
        stream.putLong(bootTime);
        stream.putString(managementClassName);
    }
}
