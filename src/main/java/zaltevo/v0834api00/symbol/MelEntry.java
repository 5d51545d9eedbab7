/*
 * Holds one major event log record and maps it to and from an XDR stream field by field. The
 * sequence number and time stamp travel as longs, the event number, category and component type as
 * ints, the priority through its own encoder, the location as a string and the event data as a
 * length-prefixed opaque block. Encode and decode follow the same order, and priority must be
 * non-null because both call into it.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class MelEntry: one entry of the major event log.
 */
public class MelEntry implements XDRType, SYMbolAPIConstants {
    /**
     * Position of the entry in the log; MelExtent reports the range these numbers span.
     */
    private long sequenceNumber;
    private int eventNumber;
    /**
     * Kept as a raw long; its unit and epoch are not interpreted here.
     */
    private long timeStamp;
    private MelPriority priority = new MelPriority();
    private int category;
    private int componentType;
    private String componentLocation;
    /**
     * Raw bytes stored and passed on unparsed.
     */
    private byte[] eventData;

    public MelEntry() {
    }

    /**
     * Shallow: priority and eventData are shared with the source, so changing one entry's array
     * changes the other's.
     */
    public MelEntry(MelEntry source) {
        this.sequenceNumber = source.sequenceNumber;
        this.eventNumber = source.eventNumber;
        this.timeStamp = source.timeStamp;
        this.priority = source.priority;
        this.category = source.category;
        this.componentType = source.componentType;
        this.componentLocation = source.componentLocation;
        this.eventData = source.eventData;
    }

    public int getCategory() {
        return category;
    }

    public String getComponentLocation() {
        return componentLocation;
    }

    public int getComponentType() {
        return componentType;
    }

    public byte[] getEventData() {
        return eventData;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public MelPriority getPriority() {
        return priority;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setComponentLocation(String componentLocation) {
        this.componentLocation = componentLocation;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public void setEventData(byte[] eventData) {
        this.eventData = eventData;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public void setPriority(MelPriority priority) {
        this.priority = priority;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        // The order of these reads must match xdrEncode exactly, since XDR puts no markers between
        // fields.
        sequenceNumber = stream.getLong();
        eventNumber = stream.getInt();
        timeStamp = stream.getLong();
        priority.xdrDecode(stream);
        category = stream.getInt();
        componentType = stream.getInt();
        componentLocation = stream.getString();
        eventData = stream.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putLong(sequenceNumber);
        stream.putInt(eventNumber);
        stream.putLong(timeStamp);
        priority.xdrEncode(stream);
        stream.putInt(category);
        stream.putInt(componentType);
        stream.putString(componentLocation);
        stream.putVariableOpaque(eventData);
    }
}
