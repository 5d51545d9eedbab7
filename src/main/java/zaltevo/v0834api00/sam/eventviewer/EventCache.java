package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelExtent;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The most recent entries of a storage array's major event log, newest first.
 * The entries are read from the array by update().
 */
public class EventCache extends Vector
{
    /** Number of entries meaning "the whole log". */
    private static final int ALL_ENTRIES = Integer.MAX_VALUE;

    StorageArrayFacade m_Facade;

    /** Number of entries in the array's log at the last update; -1 before. */
    private int m_ExtentSize = -1;

    /**
     * Constructor
     * @param facade the storage array whose log is read
     */
    public EventCache(StorageArrayFacade facade)
    {
        super();
        m_Facade = facade;
    }

    /**
     * Reads every entry of the log.
     */
    public void update() throws ManagementOperationFailedException
    {
        update(ALL_ENTRIES);
    }

    /**
     * Reads the most recent entries of the log.
     * @param numEntries the number of entries to keep
     */
    public void update(int numEntries) throws ManagementOperationFailedException
    {
        MelExtent extent = m_Facade.getMelExtent();
        long first = extent.getBeginSeqNum();
        long last = extent.getEndSeqNum();
        m_ExtentSize = extentSize(first, last);

        if (numEntries < m_ExtentSize)
        {
            first = last - numEntries + 1;
        }
        Vector entries = readEntries(first, last);
        Trace.println(11, "EventCache read " + entries.size() + " of " + m_ExtentSize + " events.");
        replaceEntries(entries);
    }

    /**
     * Returns the number of entries in the array's log at the last update,
     * or -1 if it is not known.
     */
    public int getExtentSize()
    {
        return m_ExtentSize;
    }

    void setExtentSize(int extentSize)
    {
        m_ExtentSize = extentSize;
    }

    static int extentSize(long first, long last)
    {
        if (last < first)
        {
            return 0;
        }
        return (int) Math.min(Integer.MAX_VALUE, last - first + 1);
    }

    /**
     * Reads the entries whose sequence numbers lie from first to last, in
     * pieces of at most MEL_MAX_XFER_COUNT entries; returns them newest first.
     */
    Vector readEntries(long first, long last) throws ManagementOperationFailedException
    {
        Vector oldestFirst = new Vector();
        long next = first;
        while (next <= last)
        {
            MelEntry[] piece = m_Facade.getMelEntries(next);
            if (piece == null || piece.length == 0)
            {
                break;
            }
            for (int i = 0; i < piece.length && piece[i].getSequenceNumber() <= last; i++)
            {
                oldestFirst.addElement(piece[i]);
            }
            long pieceLast = piece[piece.length - 1].getSequenceNumber();
            if (pieceLast < next)
            {
                break;
            }
            next = pieceLast + 1;
        }
        Vector entries = new Vector(oldestFirst.size());
        for (int i = oldestFirst.size() - 1; i >= 0; i--)
        {
            entries.addElement(oldestFirst.elementAt(i));
        }
        return entries;
    }

    /**
     * Replaces the entries of this cache at once, on the event thread, where
     * the event viewer's table reads them; update() runs on another thread.
     */
    void replaceEntries(final Vector entries)
    {
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    removeAllElements();
                    addAll(entries);
                }
            });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(11, e);
        }
    }
}
