package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelExtent;
import zaltevo.v0834api00.symbol.MelPriority;

import java.util.Vector;

/**
 * The most recent critical entries of a storage array's major event log,
 * newest first. update() reads the whole log to count its critical entries.
 */
public class CriticalEventCache extends EventCache
{
    /** Number of critical entries in the array's log at the last update. */
    private int m_TotalCriticalEntries = 0;

    /**
     * Constructor
     * @param facade the storage array whose log is read
     */
    public CriticalEventCache(StorageArrayFacade facade)
    {
        super(facade);
    }

    /**
     * Reads the log and keeps its most recent critical entries.
     * @param numEntries the number of critical entries to keep
     */
    public void update(int numEntries) throws ManagementOperationFailedException
    {
        MelExtent extent = m_Facade.getMelExtent();
        long first = extent.getBeginSeqNum();
        long last = extent.getEndSeqNum();
        setExtentSize(extentSize(first, last));

        Vector entries = readEntries(first, last);
        Vector critical = new Vector();
        int total = 0;
        for (int i = 0; i < entries.size(); i++)
        {
            MelEntry entry = (MelEntry) entries.elementAt(i);
            if (entry.getPriority().getValue() == MelPriority.MEL_PRIORITY_CRITICAL)
            {
                total++;
                if (critical.size() < numEntries)
                {
                    critical.addElement(entry);
                }
            }
        }
        m_TotalCriticalEntries = total;
        Trace.println(11, "CriticalEventCache read " + critical.size() + " of " + total + " critical events.");
        replaceEntries(critical);
    }

    /**
     * Returns the number of critical entries in the array's log at the last update.
     */
    public int getTotalCriticalEntries()
    {
        return m_TotalCriticalEntries;
    }
}
