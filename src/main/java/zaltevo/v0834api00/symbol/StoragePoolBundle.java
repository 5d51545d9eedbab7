/*
 * Holds clusters, hosts, host ports and LUN mappings as one XDR record of four variable-length
 * arrays. xdrEncode writes each list as an element count followed by its elements. xdrDecode reads
 * them back in the same order into freshly built arrays. The accessors hand out and accept arrays
 * directly, without copying.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class StoragePoolBundle: the hosts, clusters, host ports and LUN mappings of a storage array.
 */
public class StoragePoolBundle implements XDRType, SYMbolAPIConstants {
    /**
     * Start as empty arrays, so a new bundle encodes as four counts of 0, sixteen bytes in all.
     */
    private Cluster[] cluster = new Cluster[0];
    private Host[] host = new Host[0];
    private HostPort[] hostPort = new HostPort[0];
    private LUNMapping[] lunMapping = new LUNMapping[0];

    public StoragePoolBundle() {
    }

    /**
     * Shares all four arrays with source, so a change to an element through one object shows
     * through the other; a later xdrDecode, though, gives the decoding object new arrays.
     */
    public StoragePoolBundle(StoragePoolBundle source) {
        this.cluster = source.cluster;
        this.host = source.host;
        this.hostPort = source.hostPort;
        this.lunMapping = source.lunMapping;
    }

    public Cluster[] getCluster() {
        return cluster;
    }

    public Host[] getHost() {
        return host;
    }

    public HostPort[] getHostPort() {
        return hostPort;
    }

    public LUNMapping[] getLunMapping() {
        return lunMapping;
    }

    public void setCluster(Cluster[] cluster) {
        this.cluster = cluster;
    }

    public void setHost(Host[] host) {
        this.host = host;
    }

    public void setHostPort(HostPort[] hostPort) {
        this.hostPort = hostPort;
    }

    public void setLunMapping(LUNMapping[] lunMapping) {
        this.lunMapping = lunMapping;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        int clusterSize;
        // The count sets the array length before any element is read. With a count of 0 the loop
        // is skipped and the next count follows at once, while a negative count throws
        // NegativeArraySizeException.
        clusterSize = stream.getInt();
        cluster = new Cluster[clusterSize];
        for (int i = 0; i < clusterSize; i++) {
            cluster[i] = new Cluster();
            cluster[i].xdrDecode(stream);
        }
        int hostSize;
        hostSize = stream.getInt();
        host = new Host[hostSize];
        for (int i = 0; i < hostSize; i++) {
            host[i] = new Host();
            host[i].xdrDecode(stream);
        }
        int hostPortSize;
        hostPortSize = stream.getInt();
        hostPort = new HostPort[hostPortSize];
        for (int i = 0; i < hostPortSize; i++) {
            hostPort[i] = new HostPort();
            hostPort[i].xdrDecode(stream);
        }
        int lunMappingSize;
        lunMappingSize = stream.getInt();
        lunMapping = new LUNMapping[lunMappingSize];
        for (int i = 0; i < lunMappingSize; i++) {
            lunMapping[i] = new LUNMapping();
            lunMapping[i].xdrDecode(stream);
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        int clusterSize;
        // A null array is written as a count of 0 and comes back from decoding as an empty array;
        // every element of a non-null array must be non-null.
        clusterSize = cluster == null ? 0 : cluster.length;
        stream.putInt(clusterSize);
        for (int i = 0; i < clusterSize; i++) {
            cluster[i].xdrEncode(stream);
        }
        int hostSize;
        hostSize = host == null ? 0 : host.length;
        stream.putInt(hostSize);
        for (int i = 0; i < hostSize; i++) {
            host[i].xdrEncode(stream);
        }
        int hostPortSize;
        hostPortSize = hostPort == null ? 0 : hostPort.length;
        stream.putInt(hostPortSize);
        for (int i = 0; i < hostPortSize; i++) {
            hostPort[i].xdrEncode(stream);
        }
        int lunMappingSize;
        lunMappingSize = lunMapping == null ? 0 : lunMapping.length;
        stream.putInt(lunMappingSize);
        // LUN mappings come last, so the record ends with the final mapping's bytes.
        for (int i = 0; i < lunMappingSize; i++) {
            lunMapping[i].xdrEncode(stream);
        }
    }
}
