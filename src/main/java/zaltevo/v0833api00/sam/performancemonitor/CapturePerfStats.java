package zaltevo.v0833api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 * This class obtains the performance statistics for the controllers of a storage array
 * at a given sample interval and writes them, comma-delimited, to a writer.
 */
public class CapturePerfStats {

    // Members
    // Defined new line character for Windows and UNIX
    final String NEWLINE = System.getProperty("line.separator");

    // public constants
    public static final int REFRESH_SUCCESSFUL = 0;
    public static final int JAL_EXCEPTION_OCCURRED = 1;
    public static final int MISMATCHED_BOOT_TIMES = 2;
    public static final int MISMATCHED_OWNERSHIPS = 3;

    private static final int MS_PER_SECOND = 1000;

    private StorageArrayFacade m_Facade = null;
    private ControllerSpecifier [] m_Specifiers = null;
    private RowData [] m_CurrentSelection = null;
    private String m_DateTimeStr = null;
    private StringBuffer m_FinalString = new StringBuffer();
    private boolean m_isFirstTime = true;
    private boolean m_isIterationPrinted = false;
    private int m_SampleTime = 0;
    private int m_CaptureIterations = 0;
    private DecimalFormat m_FloatNumberFormatter =
        new DecimalFormat(Resource.getString("FLOAT_FORMATTER_STRING_WITHOUT_COMMA"));

    /**
     * Builds the controller specifiers and the default row data for the given array.
     */
    public CapturePerfStats(StorageArrayFacade facade) {
        m_Facade = facade;
        arrayDeviceConfiguration();
    }

    /**
     * Puts the device name for each controller or disk into an array.
     * This is used to put device names into RowData objects when we want to control
     * the individual performance statistics of more than one device.
     */
    private void arrayDeviceConfiguration() {
        m_Specifiers = ControllerSpecifier.buildFullArray(m_Facade);
        m_CurrentSelection = RowData.buildDefaultRowData(m_Specifiers);
    }

    /**
     * For debugging purposes, this function will print the contents of a given row of the RowData 
     * array to the trace catagory 12.
     */
    private void displayDeviceSelectionTraceData(int selectionItem) 
    {                   
        if (Trace.isTracing( 12 )) 
        {
            Trace.println( 12, "Contents of RowData array. Index: " + selectionItem );
            Trace.println( 12, "Device: " + m_CurrentSelection[selectionItem].getDeviceName());
            Trace.println( 12, "Total IOs: " + m_CurrentSelection[selectionItem].getTotalIOs());
            Trace.println( 12, "Read Percentage:  " +m_CurrentSelection[selectionItem].getReadPercentage());
            Trace.println( 12, "Cache Hit Percentage: " +m_CurrentSelection[selectionItem].getCacheHitPercentage());
            Trace.println( 12, "Current KB Second: " +m_CurrentSelection[selectionItem].getCurrentKBperSecond());
            Trace.println( 12, "Maximum KB Second:  " +m_CurrentSelection[selectionItem].getMaximumKBperSecond());
            Trace.println( 12, "CurrentIOs Second: " +m_CurrentSelection[selectionItem].getCurrentIOsPerSecond());
            Trace.println( 12, "MaximumIOs Second: " +m_CurrentSelection[selectionItem].getMaximumIOsPerSecond());
        }
    }

    /**
     * This function calls the rest of the functions that obtains the performance staistics from
     * the array.  Statistics for each input controller and/or disk are captured at the sample 
     * interval for the given number of iterations. 
     *
     * @param sampleInterval The amount of time in milliseconds to wait to get the next sample.
     * @param captureIters The number of times to sample.
     * @return int REFRESH_SUCCESSFUL, JAL_EXCEPTION_OCCURRED, 
     * MISMATCHED_BOOT_TIMES OR MISMATCHED_OWNERSHIPS.
     */
    public int getLatestPerfStats(int sampleInterval, int captureIters, Writer writer)
    {
        int retcode = REFRESH_SUCCESSFUL;
        int samples = 0;
        int iter = 0;

        DateFormat dTF = null;

        m_SampleTime = sampleInterval;
        m_CaptureIterations = captureIters;
        dTF  = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        dTF.setTimeZone(Calendar.getInstance().getTimeZone());
        m_DateTimeStr = dTF.format(Calendar.getInstance().getTime());
        retcode = initializePerfStats();


        if (retcode != REFRESH_SUCCESSFUL)
        {
            Trace.println( 12, "call to resetPerfStats return: " + retcode );
            return retcode;
        }

        while (iter < captureIters)
        {
            try 
            {
                Thread.sleep(sampleInterval);
            }
            catch (InterruptedException e) 
            {
                Trace.println( 12, "sleep threw InterruptedException");
            }

            for (int i=0; i < m_Specifiers.length; i++)
            {
                retcode = m_Specifiers[i].refreshStatistics(m_Facade);
                if (retcode != REFRESH_SUCCESSFUL)
                    return retcode;
            }
                      
            if (m_CurrentSelection != null)
            {
                for (int j=0; j < m_CurrentSelection.length; j++)
                    m_CurrentSelection[j].computeData();
                                                     
                samples++;
                writePerfStats(writer, samples);
                m_isIterationPrinted = false;
                m_isFirstTime = false;
            }  // end if not null
            iter++;
        }  // end while iterations

        return retcode;
    }

    /**
     *  This method initializes the performance statistics for the current selection.
     *  If m_CurrentSelection is null, no values are set.
     */
    private int initializePerfStats()
    {
        int j = 0;
        int retcode = REFRESH_SUCCESSFUL;

        for (int i=0; i < m_Specifiers.length; i++)
        {
            retcode = m_Specifiers[i].initializeStartingValues(m_Facade);
            if (retcode != REFRESH_SUCCESSFUL)
            {
                Trace.println( 12, "initializePerfStats return from initialize: " + retcode );
                return retcode;
            }
            
        }
          
        if (m_CurrentSelection != null)
        {
            for (j=0; j < m_CurrentSelection.length; j++)
            {
                m_CurrentSelection[j].computeData();
                displayDeviceSelectionTraceData(j);
            }
        }

        return retcode;
    }
        
    /**
     *  This method takes the fields of the most recent row of values fetched for each device
     *  and appends them to the output text.  The text is written to the writer after the
     *  last capture iteration.
     * 
     *  Each device line has these fields, comma-delimited:
     *
     *  Device Name
     *  Total IOs
     *  Read Percentage
     *  Cache Hit Percentage
     *  Current KBs per second
     *  Maximum KBs per second
     *  Current IOs per second
     *  Maximum IOs per second
     **/

    
    public void writePerfStats(Writer writer, int sample)
    {
        Object [] messageArguments = new Object[1];
        int j = 0;
        String delim = Resource.getString("COMMA_FIELD_DELIMITER");
        String currentString = null;
        if (m_isFirstTime)
        {
            messageArguments[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
            String systemName = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_TITLE"), messageArguments);
            m_FinalString.append(systemName);
            m_FinalString.append(NEWLINE);
            messageArguments[0] = m_DateTimeStr; 
            String sampleDateTimeStr = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_SAMPLE_DATE_TIME"), messageArguments);
            m_FinalString.append(sampleDateTimeStr);
            m_FinalString.append(NEWLINE);
            m_SampleTime /= MS_PER_SECOND;
            messageArguments[0] = Integer.toString(m_SampleTime);
            String intervalString = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_SAMPLE_INTERVAL"), messageArguments);
            m_FinalString.append(intervalString);
            m_FinalString.append(NEWLINE);
            m_FinalString.append(NEWLINE);
            m_FinalString.append(Resource.getString("SE_COLUMN_HEADER_LINE1"));
            m_FinalString.append(NEWLINE);
            m_FinalString.append(Resource.getString("SE_COLUMN_HEADER_LINE2"));
            m_FinalString.append(NEWLINE);
        }

        if (!m_isIterationPrinted)
        {
            messageArguments[0] = Integer.toString(sample); 
            String capIterString = MessageFormat.format(Resource.getString("SE_PEFORMANCE_MONITOR_CAPTURE_ITERATION"), messageArguments);
            m_FinalString.append(capIterString);
            m_FinalString.append(NEWLINE);
            m_isIterationPrinted = true;
        }
        for(j=0; j < m_CurrentSelection.length; j++)
        {
            currentString = m_CurrentSelection[j].getDeviceName();
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getTotalIOs());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getReadPercentage());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getCacheHitPercentage());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getCurrentKBperSecond());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getMaximumKBperSecond());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getCurrentIOsPerSecond());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            
            currentString = m_FloatNumberFormatter.format(m_CurrentSelection[j].getMaximumIOsPerSecond());
            m_FinalString.append(currentString);
            m_FinalString.append(delim);
            m_FinalString.append(NEWLINE);
            m_FinalString.append(NEWLINE);
        }
        if (sample == m_CaptureIterations)
        {
            try
            {
                writer.write(m_FinalString.toString());
            }
            catch (IOException ioe)
            {
                Trace.println( 12, "ioe trying to write stats to file" );
            }
        }

        return;
    }

}
