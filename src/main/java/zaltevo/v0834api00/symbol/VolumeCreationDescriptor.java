/*
 * Holds the fields of a volume creation request and moves them to and from an XDR stream. Both
 * xdrEncode and xdrDecode walk one fixed sequence: the three nested XDR objects first, then
 * capacity, segment size, read-ahead and the two flags. The two methods must be changed together,
 * or a peer reading the stream would misplace every later field.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class VolumeCreationDescriptor: the parameters of a new volume: its owner, the candidate it is
 * carved from, label, capacity in bytes, segment size, read-ahead multiplier, whether
 * zeros are written to it and whether it is left unmapped.
 */
public class VolumeCreationDescriptor implements XDRType, SYMbolAPIConstants {
    /**
     * The three object fields start as fresh instances because xdrDecode fills them in place
     * rather than creating them; setting any of them to null makes both xdrDecode and xdrEncode
     * throw NullPointerException.
     */
    private ControllerRef owner = new ControllerRef();
    private VolumeCandidate candidate = new VolumeCandidate();
    private UserAssignedLabel label = new UserAssignedLabel();
    private long capacity;
    private int segmentSize;
    private int readAhead;
    private boolean writeZeros;
    private boolean noMapping;

    public VolumeCreationDescriptor() {
    }

    /**
     * Scalars are copied by value, but owner, candidate and label are shared with the source, so
     * changing one of those objects through either descriptor shows in both.
     */
    public VolumeCreationDescriptor(VolumeCreationDescriptor source) {
        this.owner = source.owner;
        this.candidate = source.candidate;
        this.label = source.label;
        this.capacity = source.capacity;
        this.segmentSize = source.segmentSize;
        this.readAhead = source.readAhead;
        this.writeZeros = source.writeZeros;
        this.noMapping = source.noMapping;
    }

    public VolumeCandidate getCandidate() {
        return candidate;
    }

    public long getCapacity() {
        return capacity;
    }

    public UserAssignedLabel getLabel() {
        return label;
    }

    public boolean getNoMapping() {
        return noMapping;
    }

    public ControllerRef getOwner() {
        return owner;
    }

    public int getReadAhead() {
        return readAhead;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public boolean getWriteZeros() {
        return writeZeros;
    }

    public void setCandidate(VolumeCandidate candidate) {
        this.candidate = candidate;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    public void setNoMapping(boolean noMapping) {
        this.noMapping = noMapping;
    }

    public void setOwner(ControllerRef owner) {
        this.owner = owner;
    }

    public void setReadAhead(int readAhead) {
        this.readAhead = readAhead;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public void setWriteZeros(boolean writeZeros) {
        this.writeZeros = writeZeros;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        owner.xdrDecode(stream);
        candidate.xdrDecode(stream);
        label.xdrDecode(stream);
        // Capacity is read as a long, and segment size and read-ahead as ints. No range check is
        // made here, so any value the peer sent, including zero or a negative number, is stored as
        // is.
        capacity = stream.getLong();
        segmentSize = stream.getInt();
        readAhead = stream.getInt();
        writeZeros = stream.getBoolean();
        noMapping = stream.getBoolean();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        owner.xdrEncode(stream);
        candidate.xdrEncode(stream);
        label.xdrEncode(stream);
        stream.putLong(capacity);
        stream.putInt(segmentSize);
        stream.putInt(readAhead);
        stream.putBoolean(writeZeros);
        stream.putBoolean(noMapping);
    }
}
