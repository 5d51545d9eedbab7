/*
 * Wraps a mirror synchronization priority as a single int and moves it through XDR as one 4-byte
 * integer. The constants name the levels from 0 to 4 plus an unknown marker.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

//---------------------------------------------------------------------------
//
//  MirrorSyncPriority
//
//---------------------------------------------------------------------------
public class MirrorSyncPriority implements XDRType, SYMbolAPIConstants
{
    //
    //  constants
    //
    public static final int MIRROR_SYNC_PRIORITY_0 = 0;  
    public static final int MIRROR_SYNC_PRIORITY_1 = 1;
    public static final int MIRROR_SYNC_PRIORITY_2 = 2;
    public static final int MIRROR_SYNC_PRIORITY_3 = 3;
    public static final int MIRROR_SYNC_PRIORITY_4 = 4;
    /**
     * The level constants run from 0 to 4, and 5 marks an unknown priority. A new instance starts
     * at 0, which is MIRROR_SYNC_PRIORITY_0.
     */
    public static final int MIRROR_SYNC_UNKNOWN    = 5;
    
    //
    //  members
    //
    private int value;

    //
    //  methods
    //
    public MirrorSyncPriority()
    {
        super();
    }

    /**
     * Stores the given int as is, with no check against the constants. Any value, such as 9 or -1,
     * is kept and later encoded unchanged.
     */
    public MirrorSyncPriority(int newValue)
    {
        super();
        value = newValue;
    }

    public MirrorSyncPriority(MirrorSyncPriority previous)
    {
        super();
        value = previous.value;
    }

    public int getValue()
    {
        return value;
    }
    
    public void setValue(int newValue)
    {
        value = newValue;
    }

    //
    //  XDRType implementation
    //
    public void     xdrDecode(XDRInputStream istream) throws RPCError
    {
        // Takes whatever integer arrives, so values outside 0 to 5 also pass through without
        // error.
        value = istream.getInt();
    }

    public void     xdrEncode(XDROutputStream ostream) throws RPCError
    {
        ostream.putInt(value);
    }
}
