package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 * This class gets and stores performance statistics from the storage array facade.
 * Clients of this class need to keep one instance of it per storage array.
 * this is because it stores the baseline statistics. Instances of this class can't
 * be shared between storage arrays because the baseline statistics are stored per
 * storage array.
 *
 */
public class CapturePerfStats
{
    final String NEWLINE = System.getProperty ("line.separator");

    // return value constants for getLatestPerfStats
    public static final int REFRESH_SUCCESSFUL = 0;
    /**
     * The controller refresh and initialize return codes are compared against these values, so
     * both must use the same numbering.
     */
    public static final int JAL_EXCEPTION_OCCURRED = 1;
    public static final int MISMATCHED_BOOT_TIMES = 2;
    public static final int MISMATCHED_OWNERSHIPS = 3;

    private static final int MS_PER_SECOND = 1000;


    /** Stores the object that acts as the JAL interface to zaltevo 2. */
    private StorageArrayFacade m_Facade = null;

    /** Stores the controller specifiers. */
    private ControllerSpecifier[] m_Specifiers = null;

    /** Stores the currently selected devices and their statistics. */
    private RowData[] m_CurrentSelection = null;

    private String m_DateTimeStr = null;

    private StringBuffer m_FinalString = new StringBuffer();

    private boolean m_isFirstTime = true;

    private boolean m_isIterationPrinted = false;



    private int m_SampleTime = 0;
    private int m_CaptureIterations = 0;
    private DecimalFormat m_FloatNumberFormatter = new DecimalFormat
            (Resource.getString ("FLOAT_FORMATTER_STRING"));

    /**
     * Creates a new instance of CapturePerfStats.
     * this class only makes sense for non-null facades.
     * @param facade The facade to poll for statistics.
     */
    public CapturePerfStats (StorageArrayFacade facade)
    {
        // arrayDeviceConfiguration reads m_Facade, so the facade must be assigned before that
        // call.
        m_Facade = facade;

        arrayDeviceConfiguration();
    }

    /*******************************************************************************
        POSTCONDITION:  The private member variables m_Specifiers, m_CurrentSelection
        will have been loaded with data
    *******************************************************************************/
    private void arrayDeviceConfiguration()
    {
        // m_CurrentSelection is built from m_Specifiers, so the specifiers must be loaded first.
        m_Specifiers = ControllerSpecifier.buildFullArray (m_Facade);
        m_CurrentSelection = RowData.buildDefaultRowData (m_Specifiers);
    }


    /*************************************************************************************
        This method displays trace data about the m_CurrentSelection array
    *************************************************************************************/
    private void displayDeviceSelectionTraceData (int index)
    {
        // The guard keeps the string concatenation from running when trace level 12 is off.
        if (Trace.isTracing (12))
        {
            Trace.println (12, "Contents of RowData array. Index: " + index);
            Trace.println (12, "Device: " + m_CurrentSelection[index].getDeviceName());
            Trace.println (12, "Total IOs: " + m_CurrentSelection[index].getTotalIOs());
            Trace.println (12, "Read Percentage:  " + m_CurrentSelection[index].getReadPercentage());
            Trace.println (12, "Cache Hit Percentage: " + m_CurrentSelection[index].getCacheHitPercentage());
            Trace.println (12, "Current KB Second: " + m_CurrentSelection[index].getCurrentKBperSecond());
            Trace.println (12, "Maximum KB Second:  " + m_CurrentSelection[index].getMaximumKBperSecond());
            Trace.println (12, "CurrentIOs Second: " + m_CurrentSelection[index].getCurrentIOsPerSecond());
            Trace.println (12, "MaximumIOs Second: " + m_CurrentSelection[index].getMaximumIOsPerSecond());
        }
    }


    /*************************************************************************************
        This method gets new statistics by repeatedly querring the storage array.
        The parameter sampletime is the number of milliseconds between each time 
        the storage array is polled.
        The parameter numpolls is the total number of polls of the storage array to perform
    *************************************************************************************/
    public int getLatestPerfStats (int sampletime, int numpolls, Writer writer)
    {
        int currentIteration = 0;

        m_SampleTime = sampletime;
        m_CaptureIterations = numpolls;
        // The instance is reused for every capture on its storage array, so the buffer and header
        // flags from any previous call must be cleared here.
        m_FinalString.setLength(0);
        m_isFirstTime = true;
        m_isIterationPrinted = false;

        DateFormat dateformatter = DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.MEDIUM);
        // The formatter's time zone is set to the default calendar's zone, so m_DateTimeStr shows
        // local time.
        dateformatter.setTimeZone(java.util.Calendar.getInstance().getTimeZone());
        m_DateTimeStr = dateformatter.format (Calendar.getInstance().getTime());


        // the next call resets the performance statistics and stores the
        //  baseline values used to compute the data between updates.
        int perfStatsReturnFlag = initializePerfStats();

        // if perfStatsReturnFlag is other than REFRESH_SUCCESSFUL, then return
        //  perfStatsReturnFlag right now, because data collected after this call
        //  would not be useful.
        if (perfStatsReturnFlag != REFRESH_SUCCESSFUL)
        {
            Trace.println (12, "call to resetPerfStats return: " + perfStatsReturnFlag);
            return perfStatsReturnFlag;
        }


        // this sections updates the device performance statistics
        for (int sampleCounter = 0; sampleCounter < numpolls; sampleCounter++)
        {
            try
            {
                // An interrupted sleep is only traced, so that poll happens early and its interval
                // is shorter than sampletime.
                Thread.sleep(sampletime);
            }
            catch ( java.lang.InterruptedException e )
            {
                Trace.println (12, "sleep threw InterruptedException");
            }

            // The first controller that fails ends the capture at once. Later controllers are not
            // refreshed, and the buffered output is never written.
            for (int controller = 0; controller < m_Specifiers.length; controller++)
            {
                perfStatsReturnFlag = m_Specifiers[controller].refreshStatistics (m_Facade);

                // return values can be mismatched boot times or mismatched
                //  ownerships or an exception occurred
                if (perfStatsReturnFlag != REFRESH_SUCCESSFUL)
                {
                    return perfStatsReturnFlag;
                }
            }

            // the next section recomputes the statistics of the selected devices
            //  from the values that have just been polled
            if (m_CurrentSelection != null)
            {
                for (int deviceRow = 0; deviceRow < m_CurrentSelection.length; deviceRow++)
                {
                    // you do not expect for computeData to fail at this point
                    m_CurrentSelection[deviceRow].computeData ();
                }
                // Incremented before writing, so the first iteration is 1 and the last equals
                // numpolls, which is what writePerfStats compares against m_CaptureIterations.
                currentIteration++;

                // the statistics are collected and written out in the writePerfStats method
                writePerfStats (writer, currentIteration);

                // Cleared so the next writePerfStats call prints the next iteration number.
                m_isIterationPrinted = false;   // this is to make sure that we print out the iteration# everytime
                // The title, date and column headers appear only above the first iteration.
                m_isFirstTime = false;
            }
        }

        // Any other value has already been returned, so this is always REFRESH_SUCCESSFUL.
        return perfStatsReturnFlag;
    }


    /*************************************************************************************
        This method resets the performance statistics of the controllers. This is accomplished by
        reading each controller's statistics and storing that result so that we can use that data
        as the basis and compute the data between updates.
    *************************************************************************************/
    private int initializePerfStats()
    {
        // Starts as REFRESH_SUCCESSFUL, so an empty m_Specifiers array reports success.
        int refreshReturn = 0;

        for (int controller = 0; controller < m_Specifiers.length; controller++)
        {
            refreshReturn = m_Specifiers[controller].initializeStartingValues (m_Facade);

            if (refreshReturn != REFRESH_SUCCESSFUL)
            {
                Trace.println (12, "initializePerfStats return from initialize: " + refreshReturn);
                return refreshReturn;
            }
        }

        if (m_CurrentSelection != null)
        {
            for (int deviceRow = 0; deviceRow < m_CurrentSelection.length; deviceRow++)
            {
                // Computes the rows from the baseline just stored, so each later computeData
                // reflects only the change since this point.
                m_CurrentSelection[deviceRow].computeData ();
                displayDeviceSelectionTraceData (deviceRow);
            }
        }

         return refreshReturn;
    }


    public void writePerfStats (Writer wrtr, int currIter)
    {
        Object[] msgArgs = new Object[1];
        int row = 0;
        String deviceName = null;
        String totalIOs = null;
        String readPercent = null;
        String cacheHit = null;
        String currentKB = null;
        String maxKB = null;
        String currentIOs = null;
        String maxIOs = null;

        String FIELD_DELIMITER = Resource.getString ("COMMA_FIELD_DELIMITER");

        if(m_isFirstTime)
        {
            msgArgs[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
            String title = MessageFormat.format (Resource.getString ("SE_PERFORMANCE_MONITOR_TITLE"), msgArgs);

            m_FinalString.append(title);
            m_FinalString.append(NEWLINE);

            msgArgs[0] = m_DateTimeStr;
            String sampleDateTime = MessageFormat.format (Resource.getString ("SE_PERFORMANCE_MONITOR_SAMPLE_DATE_TIME"), msgArgs);
            m_FinalString.append(sampleDateTime);
            m_FinalString.append(NEWLINE);

            // Runs only on the first write of each getLatestPerfStats call, because m_isFirstTime
            // is cleared afterwards and m_SampleTime is reset on the next call. Integer division
            // truncates, so 2500 ms is shown as 2.
            m_SampleTime = m_SampleTime/1000;
            msgArgs[0] = Integer.toString(m_SampleTime);
            String sampleInterval = MessageFormat.format (Resource.getString ("SE_PERFORMANCE_MONITOR_SAMPLE_INTERVAL"), msgArgs);
            m_FinalString.append(sampleInterval);
            m_FinalString.append(NEWLINE);
            m_FinalString.append(NEWLINE);

            m_FinalString.append(Resource.getString ("SE_COLUMN_HEADER_LINE1"));
            m_FinalString.append(NEWLINE);
            m_FinalString.append(Resource.getString ("SE_COLUMN_HEADER_LINE2"));
            m_FinalString.append(NEWLINE);
        }

        if (!m_isIterationPrinted)
        {
            msgArgs[0] = Integer.toString(currIter);
            String iteration = MessageFormat.format (Resource.getString("SE_PEFORMANCE_MONITOR_CAPTURE_ITERATION"), msgArgs);
            m_FinalString.append(iteration);
            m_FinalString.append(NEWLINE);

            m_isIterationPrinted = true;
        }

        // This loop reads m_CurrentSelection without a null check. In this class, writePerfStats
        // is only called after getLatestPerfStats has confirmed it is non-null.
        for (row = 0; row < m_CurrentSelection.length; row++)
        {
           deviceName = m_CurrentSelection[row].getDeviceName();
           m_FinalString.append(deviceName);
           m_FinalString.append(FIELD_DELIMITER);

           totalIOs = m_FloatNumberFormatter.format (m_CurrentSelection[row].getTotalIOs());
           m_FinalString.append(totalIOs);
           m_FinalString.append(FIELD_DELIMITER);

           readPercent = m_FloatNumberFormatter.format (m_CurrentSelection[row].getReadPercentage());
           m_FinalString.append(readPercent);
           m_FinalString.append(FIELD_DELIMITER);

           cacheHit = m_FloatNumberFormatter.format (m_CurrentSelection[row].getCacheHitPercentage());
           m_FinalString.append(cacheHit);
           m_FinalString.append(FIELD_DELIMITER);

           currentKB = m_FloatNumberFormatter.format (m_CurrentSelection[row].getCurrentKBperSecond());
           m_FinalString.append(currentKB);
           m_FinalString.append(FIELD_DELIMITER);

           maxKB = m_FloatNumberFormatter.format (m_CurrentSelection[row].getMaximumKBperSecond());
           m_FinalString.append(maxKB);
           m_FinalString.append(FIELD_DELIMITER);

           currentIOs = m_FloatNumberFormatter.format (m_CurrentSelection[row].getCurrentIOsPerSecond());
           m_FinalString.append(currentIOs);
           m_FinalString.append(FIELD_DELIMITER);

           maxIOs = m_FloatNumberFormatter.format (m_CurrentSelection[row].getMaximumIOsPerSecond());
           m_FinalString.append(maxIOs);
           // A delimiter also follows the last field, and the two NEWLINEs leave a blank line
           // after each row.
           m_FinalString.append(FIELD_DELIMITER);

           m_FinalString.append(NEWLINE);
           m_FinalString.append(NEWLINE);
        }

        // Earlier iterations only append to m_FinalString, so output reaches the writer in one
        // piece after the last poll. If polling returns early, or numpolls is 0, nothing is
        // written.
        if (currIter == m_CaptureIterations)
        {
            try
            {
                // An IOException is only traced and does not change the value getLatestPerfStats
                // returns. The writer is neither flushed nor closed here.
                wrtr.write(m_FinalString.toString());
            }
            catch (IOException ioe)
            {
               Trace.println (12,"ioe trying to write stats to file");
            }
        }
    }
}
