/*
 * Collects array-wide state into one XDR record: nested records for info, identity, cache, feature
 * parameters and access volume, plus plain values and five variable-length lists. xdrDecode and
 * xdrEncode walk the fields in the same fixed order. Nested records decode into the objects
 * already held, and each list is sent as a count followed by its elements. Getters and setters
 * hand out and take the stored references and arrays directly, with no copying.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class StorageArray: array-wide data of a storage array.
 */
public class StorageArray implements XDRType, SYMbolAPIConstants {
    /**
     * saInfo, safeId, cache, featureParameters and accessVolume are created here because xdrDecode
     * decodes into them in place. Setting any of them to null makes decoding and encoding fail.
     */
    private SAInfo saInfo = new SAInfo();
    private SAIdentifier safeId = new SAIdentifier();
    /**
     * Sent as a variable-length opaque, so it carries its own length. It starts null, and
     * xdrEncode passes it as it is.
     */
    private byte[] remoteAccessID;
    private SACache cache = new SACache();
    private int mediaScanPeriod;
    private FeatureParams featureParameters = new FeatureParams();
    /**
     * The list fields start as empty arrays so that a new object encodes each list as a count of
     * 0. xdrDecode replaces them with fresh arrays of the decoded length.
     */
    private Capability[] capabilities = new Capability[0];
    private PremiumFeature[] premiumFeatures = new PremiumFeature[0];
    private int definedPartitionCount;
    private boolean remoteMirroringActive;
    private UserAssignedLabel[] hostPortType = new UserAssignedLabel[0];
    /**
     * Stored and sent as a plain int; nothing here checks that it lies within hostPortType.
     */
    private int defaultHostPortTypeIndex;
    private HostSpecificValues[] hostSpecificVals = new HostSpecificValues[0];
    private VolumeUsageHint[] usageHints = new VolumeUsageHint[0];
    private AccessVolume accessVolume = new AccessVolume();

    public StorageArray() {
    }

    /**
     * Copies references only: nested records and arrays are shared with source. Because decoding
     * fills nested records in place, decoding into the copy also rewrites source's saInfo, safeId,
     * cache, featureParameters and accessVolume, while the lists get new arrays.
     */
    public StorageArray(StorageArray source) {
        this.saInfo = source.saInfo;
        this.safeId = source.safeId;
        this.remoteAccessID = source.remoteAccessID;
        this.cache = source.cache;
        this.mediaScanPeriod = source.mediaScanPeriod;
        this.featureParameters = source.featureParameters;
        this.capabilities = source.capabilities;
        this.premiumFeatures = source.premiumFeatures;
        this.definedPartitionCount = source.definedPartitionCount;
        this.remoteMirroringActive = source.remoteMirroringActive;
        this.hostPortType = source.hostPortType;
        this.defaultHostPortTypeIndex = source.defaultHostPortTypeIndex;
        this.hostSpecificVals = source.hostSpecificVals;
        this.usageHints = source.usageHints;
        this.accessVolume = source.accessVolume;
    }

    public AccessVolume getAccessVolume() {
        return accessVolume;
    }

    public SACache getCache() {
        return cache;
    }

    public Capability[] getCapabilities() {
        return capabilities;
    }

    public int getDefaultHostPortTypeIndex() {
        return defaultHostPortTypeIndex;
    }

    public int getDefinedPartitionCount() {
        return definedPartitionCount;
    }

    public FeatureParams getFeatureParameters() {
        return featureParameters;
    }

    public UserAssignedLabel[] getHostPortType() {
        return hostPortType;
    }

    public HostSpecificValues[] getHostSpecificVals() {
        return hostSpecificVals;
    }

    public int getMediaScanPeriod() {
        return mediaScanPeriod;
    }

    public PremiumFeature[] getPremiumFeatures() {
        return premiumFeatures;
    }

    public byte[] getRemoteAccessID() {
        return remoteAccessID;
    }

    public boolean getRemoteMirroringActive() {
        return remoteMirroringActive;
    }

    public SAIdentifier getSafeId() {
        return safeId;
    }

    public SAInfo getSaInfo() {
        return saInfo;
    }

    public VolumeUsageHint[] getUsageHints() {
        return usageHints;
    }

    public void setAccessVolume(AccessVolume accessVolume) {
        this.accessVolume = accessVolume;
    }

    public void setCache(SACache cache) {
        this.cache = cache;
    }

    public void setCapabilities(Capability[] capabilities) {
        this.capabilities = capabilities;
    }

    public void setDefaultHostPortTypeIndex(int defaultHostPortTypeIndex) {
        this.defaultHostPortTypeIndex = defaultHostPortTypeIndex;
    }

    public void setDefinedPartitionCount(int definedPartitionCount) {
        this.definedPartitionCount = definedPartitionCount;
    }

    public void setFeatureParameters(FeatureParams featureParameters) {
        this.featureParameters = featureParameters;
    }

    public void setHostPortType(UserAssignedLabel[] hostPortType) {
        this.hostPortType = hostPortType;
    }

    public void setHostSpecificVals(HostSpecificValues[] hostSpecificVals) {
        this.hostSpecificVals = hostSpecificVals;
    }

    public void setMediaScanPeriod(int mediaScanPeriod) {
        this.mediaScanPeriod = mediaScanPeriod;
    }

    public void setPremiumFeatures(PremiumFeature[] premiumFeatures) {
        this.premiumFeatures = premiumFeatures;
    }

    public void setRemoteAccessID(byte[] remoteAccessID) {
        this.remoteAccessID = remoteAccessID;
    }

    public void setRemoteMirroringActive(boolean remoteMirroringActive) {
        this.remoteMirroringActive = remoteMirroringActive;
    }

    public void setSafeId(SAIdentifier safeId) {
        this.safeId = safeId;
    }

    public void setSaInfo(SAInfo saInfo) {
        this.saInfo = saInfo;
    }

    public void setUsageHints(VolumeUsageHint[] usageHints) {
        this.usageHints = usageHints;
    }

    /**
     * The read order must match xdrEncode field by field, because XDR carries no field names; one
     * field out of place shifts every later read.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        saInfo.xdrDecode(stream);
        safeId.xdrDecode(stream);
        remoteAccessID = stream.getVariableOpaque();
        cache.xdrDecode(stream);
        mediaScanPeriod = stream.getInt();
        featureParameters.xdrDecode(stream);
        int capabilitiesSize;
        // Each list starts with its element count, followed by that many elements. For example, a
        // count of 2 gives a two-slot array filled by two Capability decodes, and a negative count
        // makes the array allocation throw NegativeArraySizeException.
        capabilitiesSize = stream.getInt();
        capabilities = new Capability[capabilitiesSize];
        for (int i = 0; i < capabilitiesSize; i++) {
            // Each element is a new object, so the decoded array shares nothing with any earlier
            // one.
            capabilities[i] = new Capability();
            capabilities[i].xdrDecode(stream);
        }
        int premiumFeaturesSize;
        premiumFeaturesSize = stream.getInt();
        premiumFeatures = new PremiumFeature[premiumFeaturesSize];
        for (int i = 0; i < premiumFeaturesSize; i++) {
            premiumFeatures[i] = new PremiumFeature();
            premiumFeatures[i].xdrDecode(stream);
        }
        definedPartitionCount = stream.getInt();
        // Read as an XDR boolean, between the partition count and the host port type list.
        remoteMirroringActive = stream.getBoolean();
        int hostPortTypeSize;
        hostPortTypeSize = stream.getInt();
        hostPortType = new UserAssignedLabel[hostPortTypeSize];
        for (int i = 0; i < hostPortTypeSize; i++) {
            hostPortType[i] = new UserAssignedLabel();
            hostPortType[i].xdrDecode(stream);
        }
        defaultHostPortTypeIndex = stream.getInt();
        int hostSpecificValsSize;
        hostSpecificValsSize = stream.getInt();
        hostSpecificVals = new HostSpecificValues[hostSpecificValsSize];
        for (int i = 0; i < hostSpecificValsSize; i++) {
            hostSpecificVals[i] = new HostSpecificValues();
            hostSpecificVals[i].xdrDecode(stream);
        }
        int usageHintsSize;
        usageHintsSize = stream.getInt();
        usageHints = new VolumeUsageHint[usageHintsSize];
        for (int i = 0; i < usageHintsSize; i++) {
            usageHints[i] = new VolumeUsageHint();
            usageHints[i].xdrDecode(stream);
        }
        // accessVolume is the last field, so decoding ends when its own record has been read.
        accessVolume.xdrDecode(stream);
    }

    /**
     * Writes each nested record through its own xdrEncode and each list as a count followed by its
     * elements, in exactly the order xdrDecode reads them.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        saInfo.xdrEncode(stream);
        safeId.xdrEncode(stream);
        stream.putVariableOpaque(remoteAccessID);
        cache.xdrEncode(stream);
        stream.putInt(mediaScanPeriod);
        featureParameters.xdrEncode(stream);
        int capabilitiesSize;
        // A null list is written as a count of 0, so it decodes back as an empty array, not null.
        // Every element of a non-null array must itself be non-null, or xdrEncode throws
        // NullPointerException.
        capabilitiesSize = capabilities == null ? 0 : capabilities.length;
        stream.putInt(capabilitiesSize);
        for (int i = 0; i < capabilitiesSize; i++) {
            // For a list of 3 capabilities this writes the count 3 and then three records back to
            // back with no separators, which is what the decode loop expects.
            capabilities[i].xdrEncode(stream);
        }
        int premiumFeaturesSize;
        premiumFeaturesSize = premiumFeatures == null ? 0 : premiumFeatures.length;
        stream.putInt(premiumFeaturesSize);
        for (int i = 0; i < premiumFeaturesSize; i++) {
            premiumFeatures[i].xdrEncode(stream);
        }
        stream.putInt(definedPartitionCount);
        // Encoded as an XDR boolean, a 4-byte word, to match getBoolean in xdrDecode.
        stream.putBoolean(remoteMirroringActive);
        int hostPortTypeSize;
        hostPortTypeSize = hostPortType == null ? 0 : hostPortType.length;
        stream.putInt(hostPortTypeSize);
        for (int i = 0; i < hostPortTypeSize; i++) {
            hostPortType[i].xdrEncode(stream);
        }
        stream.putInt(defaultHostPortTypeIndex);
        int hostSpecificValsSize;
        hostSpecificValsSize = hostSpecificVals == null ? 0 : hostSpecificVals.length;
        stream.putInt(hostSpecificValsSize);
        for (int i = 0; i < hostSpecificValsSize; i++) {
            hostSpecificVals[i].xdrEncode(stream);
        }
        int usageHintsSize;
        usageHintsSize = usageHints == null ? 0 : usageHints.length;
        stream.putInt(usageHintsSize);
        for (int i = 0; i < usageHintsSize; i++) {
            usageHints[i].xdrEncode(stream);
        }
        accessVolume.xdrEncode(stream);
    }
}
