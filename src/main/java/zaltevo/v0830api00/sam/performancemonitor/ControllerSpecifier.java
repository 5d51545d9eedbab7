package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.VolumeStatistics;
import zaltevo.v0834api00.symbol.VolumeStatisticsList;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  One controller of the storage array and the performance counters of the
 *  volumes it owns. The counters are read from the controller three times
 *  over: the baseline (when monitoring started), the previous poll and the
 *  current poll. The array keeps each counter from the controller's start.
 */
class ControllerSpecifier
{
    /** Sample read when monitoring started. */
    static final int BASELINE = 0;

    /** Sample read by the poll before the current one. */
    static final int PREVIOUS = 1;

    /** Sample read by the latest poll. */
    static final int CURRENT = 2;

    static final int READ_OPS = 0;
    static final int WRITE_OPS = 1;
    static final int READ_BYTES = 2;
    static final int WRITE_BYTES = 3;
    static final int CACHE_HIT_OPS = 4;

    private static final int NUM_SAMPLES = 3;

    /** Controller status value of an optimal controller. */
    private static final int CONTROLLER_OPTIMAL = 1;

    /** Controller whose volumes are monitored. */
    private ControllerInfo m_Controller;

    /** Volumes the controller owned when the specifier was built. */
    private VolumeInfo[] m_Volumes;

    /** The samples: BASELINE, PREVIOUS and CURRENT. */
    private VolumeStatisticsList[] m_Samples = new VolumeStatisticsList[ NUM_SAMPLES ];

    /** Per sample: the counters of each volume, by volume reference. */
    private Hashtable[] m_Counters = new Hashtable[ NUM_SAMPLES ];

    private ControllerSpecifier( ControllerInfo controller, VolumeInfo[] volumes )
    {
        m_Controller = controller;
        m_Volumes = volumes;
    }

    /**
     *  Builds a specifier for each optimal controller of the storage array,
     *  with the volumes the controller owns.
     */
    static ControllerSpecifier[] buildFullArray( StorageArrayFacade facade )
    {
        StorageArrayInfo arrayInfo = facade.getStorageArrayInfo();
        ControllerInfo[] controllers = arrayInfo.getControllerInfos();
        VolumeInfo[] volumes = arrayInfo.getVolumeInfos();
        Vector specifiers = new Vector();

        for( int i = 0; i < controllers.length; i++ )
        {
            if( controllers[ i ].getStatus().getValue() != CONTROLLER_OPTIMAL )
            {
                continue;
            }
            Vector owned = new Vector();
            for( int j = 0; j < volumes.length; j++ )
            {
                if( Arrays.equals( volumes[ j ].getCurrentManager().getRefToken(),
                                   controllers[ i ].getControllerRef().getRefToken() ) )
                {
                    owned.addElement( volumes[ j ] );
                }
            }
            VolumeInfo[] ownedVolumes = new VolumeInfo[ owned.size() ];
            owned.copyInto( ownedVolumes );
            specifiers.addElement( new ControllerSpecifier( controllers[ i ], ownedVolumes ) );
        }

        ControllerSpecifier[] result = new ControllerSpecifier[ specifiers.size() ];
        specifiers.copyInto( result );
        return result;
    }

    /**
     *  Reads the baseline counters.
     *
     *  @return CapturePerfStats.REFRESH_SUCCESSFUL, JAL_EXCEPTION_OCCURRED, or
     *          MISMATCHED_OWNERSHIPS if the controller owns other volumes than
     *          when the specifier was built.
     */
    int initializeStartingValues( StorageArrayFacade facade )
    {
        VolumeStatisticsList sample = readSample( facade );
        if( sample == null )
        {
            return CapturePerfStats.JAL_EXCEPTION_OCCURRED;
        }
        Hashtable counters = buildCounterTable( sample );
        if( !ownsTheBuiltVolumes( counters ) )
        {
            return CapturePerfStats.MISMATCHED_OWNERSHIPS;
        }
        for( int i = 0; i < NUM_SAMPLES; i++ )
        {
            m_Samples[ i ] = sample;
            m_Counters[ i ] = counters;
        }
        return CapturePerfStats.REFRESH_SUCCESSFUL;
    }

    /**
     *  Reads the current counters; the last ones become the previous ones.
     *
     *  @return CapturePerfStats.REFRESH_SUCCESSFUL, JAL_EXCEPTION_OCCURRED,
     *          MISMATCHED_BOOT_TIMES if the controller restarted since the
     *          baseline, or MISMATCHED_OWNERSHIPS if it owns other volumes.
     */
    int refreshStatistics( StorageArrayFacade facade )
    {
        VolumeStatisticsList sample = readSample( facade );
        if( sample == null )
        {
            return CapturePerfStats.JAL_EXCEPTION_OCCURRED;
        }
        if( m_Samples[ BASELINE ] != null && sample.getBootTime() != m_Samples[ BASELINE ].getBootTime() )
        {
            return CapturePerfStats.MISMATCHED_BOOT_TIMES;
        }
        Hashtable counters = buildCounterTable( sample );
        if( !ownsTheBuiltVolumes( counters ) )
        {
            return CapturePerfStats.MISMATCHED_OWNERSHIPS;
        }
        m_Samples[ PREVIOUS ] = m_Samples[ CURRENT ];
        m_Counters[ PREVIOUS ] = m_Counters[ CURRENT ];
        m_Samples[ CURRENT ] = sample;
        m_Counters[ CURRENT ] = counters;
        return CapturePerfStats.REFRESH_SUCCESSFUL;
    }

    ControllerInfo getControllerInfo()
    {
        return m_Controller;
    }

    VolumeInfo[] getVolumeInfos()
    {
        return m_Volumes;
    }

    /**
     *  Returns a counter of a sample: of one volume, or summed over all the
     *  controller's volumes when volume is null; 0 before the baseline is read.
     */
    long getCounter( int sample, VolumeInfo volume, int counter )
    {
        Hashtable counters = m_Counters[ sample ];
        long sum = 0;

        if( counters == null )
        {
            return 0;
        }
        for( int i = 0; i < m_Volumes.length; i++ )
        {
            if( volume == null || volume == m_Volumes[ i ] )
            {
                VolumeStatistics statistics = (VolumeStatistics) counters.get( key( m_Volumes[ i ] ) );
                if( statistics != null )
                {
                    sum += valueOf( statistics, counter );
                }
            }
        }
        return sum;
    }

    /**
     *  Returns the milliseconds between the previous and the current poll
     *  (array clock).
     */
    long getPollInterval()
    {
        if( m_Samples[ CURRENT ] == null || m_Samples[ PREVIOUS ] == null )
        {
            return 0;
        }
        return m_Samples[ CURRENT ].getTimeStamp() - m_Samples[ PREVIOUS ].getTimeStamp();
    }

    private VolumeStatisticsList readSample( StorageArrayFacade facade )
    {
        try
        {
            return facade.getVolumePerformance( m_Controller );
        }
        catch( ManagementOperationFailedException e )
        {
            Trace.println( 12, "reading the performance statistics of controller "
                               + m_Controller.getControllerSlotName() + " failed: "
                               + e.getJALReturnCode().getValue() );
            return null;
        }
    }

    private static Hashtable buildCounterTable( VolumeStatisticsList sample )
    {
        Hashtable counters = new Hashtable();
        VolumeStatistics[] statistics = sample.getVolumeStatistics();

        for( int i = 0; statistics != null && i < statistics.length; i++ )
        {
            counters.put( Convert.toHexNoSpaces( statistics[ i ].getVolumeRef().getRefToken() ), statistics[ i ] );
        }
        return counters;
    }

    /**
     *  The controller must report exactly the volumes it owned when the
     *  specifier was built.
     */
    private boolean ownsTheBuiltVolumes( Hashtable counters )
    {
        if( counters.size() != m_Volumes.length )
        {
            return false;
        }
        for( int i = 0; i < m_Volumes.length; i++ )
        {
            if( !counters.containsKey( key( m_Volumes[ i ] ) ) )
            {
                return false;
            }
        }
        return true;
    }

    private static String key( VolumeInfo volume )
    {
        return Convert.toHexNoSpaces( volume.getVolumeRef().getRefToken() );
    }

    private static long valueOf( VolumeStatistics statistics, int counter )
    {
        switch( counter )
        {
            case READ_OPS:
                return statistics.getReadOps();
            case WRITE_OPS:
                return statistics.getWriteOps();
            case READ_BYTES:
                return statistics.getReadBytes();
            case WRITE_BYTES:
                return statistics.getWriteBytes();
            case CACHE_HIT_OPS:
                return statistics.getCacheHitOps();
            default:
                return 0;
        }
    }
}
