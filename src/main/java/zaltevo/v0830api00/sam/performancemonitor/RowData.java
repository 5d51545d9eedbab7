package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0834api00.sam.jal.VolumeInfo;

import java.text.MessageFormat;
import java.util.Vector;

/**
 *  One row of the performance monitor: a controller, a volume or the whole
 *  storage array, with the figures computed from the controller counters.
 *  Totals count from the baseline; current rates cover the last poll
 *  interval; maximum rates are the highest current rates seen.
 */
class RowData
{
    private static final double PERCENT = 100.0;
    private static final double BYTES_PER_KB = 1024.0;
    private static final double MS_PER_SECOND = 1000.0;

    /** Name shown in the Devices column. */
    private String m_DeviceName;

    /** Controllers whose counters make up this row. */
    private ControllerSpecifier[] m_Specifiers;

    /** The volume of a volume row; null for a controller or total row. */
    private VolumeInfo m_Volume;

    private double m_TotalIOs = 0;
    private double m_ReadPercentage = 0;
    private double m_CacheHitPercentage = 0;
    private double m_CurrentKBperSecond = 0;
    private double m_MaximumKBperSecond = 0;
    private double m_CurrentIOsPerSecond = 0;
    private double m_MaximumIOsPerSecond = 0;

    private RowData( String deviceName, ControllerSpecifier[] specifiers, VolumeInfo volume )
    {
        m_DeviceName = deviceName;
        m_Specifiers = specifiers;
        m_Volume = volume;
    }

    /**
     *  Builds the rows of the monitor: each controller followed by its
     *  volumes, then the storage array totals.
     */
    static RowData[] buildDefaultRowData( ControllerSpecifier[] specifiers )
    {
        Vector rows = new Vector();
        Object[] args = new Object[ 1 ];

        for( int i = 0; i < specifiers.length; i++ )
        {
            ControllerSpecifier[] controller = { specifiers[ i ] };

            args[ 0 ] = specifiers[ i ].getControllerInfo().getControllerSlotName();
            rows.addElement( new RowData( MessageFormat.format( Resource.getString( "DEVICE_CONTROLLER_IN_SLOT" ), args ),
                                          controller, null ) );

            VolumeInfo[] volumes = specifiers[ i ].getVolumeInfos();
            for( int j = 0; j < volumes.length; j++ )
            {
                rows.addElement( new RowData( Resource.getString( "VOLUME_LABEL" ) + volumes[ j ].getUserAssignedLabel(),
                                              controller, volumes[ j ] ) );
            }
        }
        rows.addElement( new RowData( Resource.getString( "DEVICE_STORAGE_ARRAY_TOTALS" ), specifiers, null ) );

        RowData[] result = new RowData[ rows.size() ];
        rows.copyInto( result );
        return result;
    }

    /**
     *  Recomputes the figures from the controllers' latest counters.
     */
    void computeData()
    {
        long ios = 0;
        long reads = 0;
        long cacheHits = 0;
        double kbPerSecond = 0;
        double iosPerSecond = 0;
        boolean hasInterval = false;

        for( int i = 0; i < m_Specifiers.length; i++ )
        {
            ControllerSpecifier specifier = m_Specifiers[ i ];

            reads += delta( specifier, ControllerSpecifier.BASELINE, ControllerSpecifier.READ_OPS );
            ios += delta( specifier, ControllerSpecifier.BASELINE, ControllerSpecifier.READ_OPS )
                   + delta( specifier, ControllerSpecifier.BASELINE, ControllerSpecifier.WRITE_OPS );
            cacheHits += delta( specifier, ControllerSpecifier.BASELINE, ControllerSpecifier.CACHE_HIT_OPS );

            long interval = specifier.getPollInterval();
            if( interval > 0 )
            {
                double seconds = interval / MS_PER_SECOND;
                long bytes = delta( specifier, ControllerSpecifier.PREVIOUS, ControllerSpecifier.READ_BYTES )
                             + delta( specifier, ControllerSpecifier.PREVIOUS, ControllerSpecifier.WRITE_BYTES );
                long intervalIOs = delta( specifier, ControllerSpecifier.PREVIOUS, ControllerSpecifier.READ_OPS )
                                   + delta( specifier, ControllerSpecifier.PREVIOUS, ControllerSpecifier.WRITE_OPS );
                kbPerSecond += bytes / BYTES_PER_KB / seconds;
                iosPerSecond += intervalIOs / seconds;
                hasInterval = true;
            }
        }

        m_TotalIOs = ios;
        m_ReadPercentage = ( ios > 0 ) ? reads * PERCENT / ios : 0;
        m_CacheHitPercentage = ( ios > 0 ) ? cacheHits * PERCENT / ios : 0;
        m_CurrentKBperSecond = kbPerSecond;
        m_CurrentIOsPerSecond = iosPerSecond;
        if( hasInterval )
        {
            m_MaximumKBperSecond = Math.max( m_MaximumKBperSecond, kbPerSecond );
            m_MaximumIOsPerSecond = Math.max( m_MaximumIOsPerSecond, iosPerSecond );
        }
    }

    /** The growth of a counter from a sample to the current one. */
    private long delta( ControllerSpecifier specifier, int fromSample, int counter )
    {
        return specifier.getCounter( ControllerSpecifier.CURRENT, m_Volume, counter )
               - specifier.getCounter( fromSample, m_Volume, counter );
    }

    String getDeviceName()
    {
        return m_DeviceName;
    }

    double getTotalIOs()
    {
        return m_TotalIOs;
    }

    double getReadPercentage()
    {
        return m_ReadPercentage;
    }

    double getCacheHitPercentage()
    {
        return m_CacheHitPercentage;
    }

    double getCurrentKBperSecond()
    {
        return m_CurrentKBperSecond;
    }

    double getMaximumKBperSecond()
    {
        return m_MaximumKBperSecond;
    }

    double getCurrentIOsPerSecond()
    {
        return m_CurrentIOsPerSecond;
    }

    double getMaximumIOsPerSecond()
    {
        return m_MaximumIOsPerSecond;
    }
}
