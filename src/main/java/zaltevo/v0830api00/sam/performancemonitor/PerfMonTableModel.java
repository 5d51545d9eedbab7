/*
 * Presents an array of RowData as table rows, with column headers read from Resource by key. Every
 * cell goes through format, which picks the RowData figure by column number and renders it with
 * one of two formatter pairs built from the same resource patterns: getValueAt uses the grouping
 * pair for display, and getFormattedValueWithoutCommaAt uses a pair with grouping off for saving.
 * setRows swaps the whole row array and tells listeners to reload.
 */
package zaltevo.v0830api00.sam.performancemonitor;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/**
 *  Table model of the performance monitor: one row per device, the columns
 *  Devices, Total IOs, Read Percentage, Cache Hit Percentage, Current and
 *  Maximum KB/second, Current and Maximum IO/second. Each column name holds
 *  its two header lines separated by NEWLINE_CHARACTER.
 */
class PerfMonTableModel
    extends AbstractTableModel
{
    /**
     * The key order fixes the column numbers that format switches on, so adding or moving a key
     * needs a matching case there.
     */
    private static final String[] COLUMN_KEYS =
    {
        "COLUMN_DEVICES",
        "COLUMN_TOTAL_IOS",
        "COLUMN_READ_PERCENTAGE",
        "COLUMN_CACHE_HIT_PERCENTAGE",
        "COLUMN_CURRENT_KB_PER_SECOND",
        "COLUMN_MAXIMUM_KB_PER_SECOND",
        "COLUMN_CURRENT_IO_PER_SECOND",
        "COLUMN_MAXIMUM_IO_PER_SECOND"
    };

    private static final int DEVICE_COLUMN = 0;
    private static final int TOTAL_IOS_COLUMN = 1;

    /** Rows shown; none before monitoring starts. */
    private RowData[] m_Rows = new RowData[ 0 ];

    /**
     * Filled once in the constructor, so getColumnCount always equals the number of keys.
     */
    private String[] m_ColumnNames = new String[ COLUMN_KEYS.length ];

    private DecimalFormat m_IntegerFormatter =
        new DecimalFormat( Resource.getString( "INTEGER_FORMATTER_STRING" ) );
    private DecimalFormat m_FloatFormatter =
        new DecimalFormat( Resource.getString( "FLOAT_FORMATTER_STRING" ) );
    /**
     * Built from the same pattern as the display formatter; the constructor turns grouping off, so
     * a figure shown with thousands separators in the table is saved as plain digits.
     */
    private DecimalFormat m_IntegerFormatterWithoutComma =
        new DecimalFormat( Resource.getString( "INTEGER_FORMATTER_STRING" ) );
    private DecimalFormat m_FloatFormatterWithoutComma =
        new DecimalFormat( Resource.getString( "FLOAT_FORMATTER_STRING" ) );

    PerfMonTableModel()
    {
        for( int i = 0; i < COLUMN_KEYS.length; i++ )
        {
            m_ColumnNames[ i ] = Resource.getString( COLUMN_KEYS[ i ] );
        }
        m_IntegerFormatterWithoutComma.setGroupingUsed( false );
        m_FloatFormatterWithoutComma.setGroupingUsed( false );
    }

    /**
     *  Replaces the rows shown.
     */
    void setRows( RowData[] rows )
    {
        // fireTableDataChanged makes an attached table re-read the row count and every cell.
        m_Rows = rows;
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return m_Rows.length;
    }

    public int getColumnCount()
    {
        return m_ColumnNames.length;
    }

    public String getColumnName( int column )
    {
        return m_ColumnNames[ column ];
    }

    public Object getValueAt( int row, int column )
    {
        // Cells are returned as formatted strings, so the table renders text rather than numbers.
        return format( row, column, m_IntegerFormatter, m_FloatFormatter );
    }

    /**
     *  Returns a cell's text with no grouping separators, as it is saved.
     */
    public String getFormattedValueWithoutCommaAt( int row, int column )
    {
        return format( row, column, m_IntegerFormatterWithoutComma, m_FloatFormatterWithoutComma );
    }

    private String format( int row, int column, DecimalFormat integerFormatter, DecimalFormat floatFormatter )
    {
        // A row outside the array throws ArrayIndexOutOfBoundsException.
        RowData data = m_Rows[ row ];

        switch( column )
        {
            case DEVICE_COLUMN:
                return data.getDeviceName();
            case TOTAL_IOS_COLUMN:
                // Total IOs is the only figure formatted with the integer pattern; every other
                // numeric column uses the float pattern.
                return integerFormatter.format( data.getTotalIOs() );
            case 2:
                return floatFormatter.format( data.getReadPercentage() );
            case 3:
                return floatFormatter.format( data.getCacheHitPercentage() );
            case 4:
                return floatFormatter.format( data.getCurrentKBperSecond() );
            case 5:
                return floatFormatter.format( data.getMaximumKBperSecond() );
            case 6:
                return floatFormatter.format( data.getCurrentIOsPerSecond() );
            case 7:
                return floatFormatter.format( data.getMaximumIOsPerSecond() );
            default:
                // An unknown column gives an empty cell rather than an error.
                return "";
        }
    }
}
