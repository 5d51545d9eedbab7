/*
 * Pairs a repository volume reference with its full policy and serializes them as XDR, volume
 * first and then policy, with no length or tag between them.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class FullRepository.
 */
public class FullRepository implements XDRType, SYMbolAPIConstants {
    private LegacyVolRef repositoryVolume = new LegacyVolRef();
    private RepositoryFullPolicy fullPolicy = new RepositoryFullPolicy();

    public FullRepository() {
    }

    /**
     * Shares the two nested objects of source rather than copying them.
     */
    public FullRepository(FullRepository source) {
        this.repositoryVolume = source.repositoryVolume;
        this.fullPolicy = source.fullPolicy;
    }

    public RepositoryFullPolicy getFullPolicy() {
        return fullPolicy;
    }

    public LegacyVolRef getRepositoryVolume() {
        return repositoryVolume;
    }

    public void setFullPolicy(RepositoryFullPolicy fullPolicy) {
        this.fullPolicy = fullPolicy;
    }

    public void setRepositoryVolume(LegacyVolRef repositoryVolume) {
        this.repositoryVolume = repositoryVolume;
    }

    /**
     * Decodes in place into the existing nested objects, so both must be non-null, and they must
     * be read in the same order xdrEncode writes them.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        repositoryVolume.xdrDecode(stream);
        fullPolicy.xdrDecode(stream);
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        repositoryVolume.xdrEncode(stream);
        fullPolicy.xdrEncode(stream);
    }
}
