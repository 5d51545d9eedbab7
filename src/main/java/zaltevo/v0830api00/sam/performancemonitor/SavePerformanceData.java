package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.SamUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 *  This class writes the performance statistics to a file in either an informational
 *  report format or a CSV format file.
 */
class SavePerformanceData
{
    /** Table data model to pull values to be printed out. */
    private PerfMonTableModel    m_TableData;

    /** Column offsets that describe the starting position of each column in a
        monotype (constant width) font. */
    private int[]                m_ColumnOffsets;

    /** Strings that should be printed out as part of the column headers. */
    private String[][]           m_SplitLabels;

    /** Parent window that the file chooser dialog will be centered over. */
    private JFrame               m_Parent;

    private PreferenceStoreProvider m_PreferenceStoreProvider     = null;

    /** Stores the data format of the file chosen by the user */
    private int m_DataFormat;

    /** Index into split labels array to indicate that the string is for the
        top line of the column header. */
    private static final int TOP_LABEL = 0;

    /** Index into split labels array to indicate that the string is for the
        bottom line of the column header. */
    private static final int BOTTOM_LABEL = 1;

    /** Number of label rows in the column header. (2 lines of text maximum) */
    private static final int NUM_LABEL_LINES = 2;

    /** Number of spaces to include between columns in the print out stream. */
    private static final int INTERCOLUMN_SPACING = 2;

    /** Number of spaces to length of the Volume Name and US embedded in the Volume Handle. */
    private static final int VOLUMEHANDLE_SPACE = 2;

    /** Data can be saved in a report type format. */
    private final int DATAFORMAT_REPORT = 0;

    /** Data can be saved in a comma delimit format. */
    private final int DATAFORMAT_COMMADELIMIT = 1;

    //delimiter for space field format
    private static final String SPACE_FIELD_DELIMITER = " ";

    /**
     *  Creates a new instance of SavePerformanceData.
     *
     *  @param  tableData   Data model that data should be gathered from.
     *  @param  parent      Parent window that dialog should be centered over.
     *  @param  preferenceStoreProvider  Provider of the preference store used to
     *                      remember the dialog's starting folder.
     */
    public SavePerformanceData( PerfMonTableModel tableData,
                                JFrame parent,
                                PreferenceStoreProvider preferenceStoreProvider)
    {
        m_TableData = tableData;
        m_Parent = parent;
        m_PreferenceStoreProvider = preferenceStoreProvider;

        splitColumnHeaderStrings();
        computeColumnOffsets();
    }

    /**
     *  Stores the column positions for the columns that will be saved.
     */
    private void computeColumnOffsets()
    {
        int currentColumn;
        int columnWidth = 0;
        int nextOffset;

        m_ColumnOffsets = new int[ m_TableData.getColumnCount() ];

        // volume label column
        m_ColumnOffsets[ 0 ] = 0;
        // volume handle column; 32 characters are reserved for the volume label
        m_ColumnOffsets[ 1 ] =
            m_ColumnOffsets[ 0 ] +
                (32 +
                 Resource.getString( "VOLUME_LABEL" ).length() +
                 VOLUMEHANDLE_SPACE +
                 Resource.getString( "VOLUME_LABEL_SEPARATOR" ).length() );
        nextOffset =
            m_ColumnOffsets[ 1 ] +
                (Resource.getString( "INTEGER_FORMATTER_STRING" ).length() +
                 INTERCOLUMN_SPACING );


        for( currentColumn = 2;
             currentColumn < m_TableData.getColumnCount();
             currentColumn++ )
        {
            if( m_SplitLabels[ currentColumn ][ TOP_LABEL ].length() >
                    m_SplitLabels[ currentColumn ][ BOTTOM_LABEL ].length() )
            {
                columnWidth = m_SplitLabels[ currentColumn ][ TOP_LABEL ].length();
            }
            else
            {
                columnWidth = m_SplitLabels[ currentColumn ][ BOTTOM_LABEL ].length();
            }

            m_ColumnOffsets[ currentColumn ] = nextOffset;
            nextOffset += columnWidth + INTERCOLUMN_SPACING;
        }
    }


    /**
     *  Prompts the user for an output file.
     *
     *  @return null if the user does not input a valid file name or presses
     *          the cancel button, otherwise it returns a File object that
     *          tells which file to be saved.
     */
    private File retrieveAndValidateFileName()
    {
        MessageBox      messageBox = null;
        boolean         fileNameIsValid = false;
        File            outputFile = null;
        String          reportFilter = Resource.getString( "SAVE_FILTER_LOG" );
        String          reportDescription =
                            Resource.getString( "SAVE_STATISTICS_REPORT_FILTER_DESCRIPTION" );
        String          commaFilter = Resource.getString( "SAVE_FILTER_COMMA" );
        String          commaDescription =
                            Resource.getString( "SAVE_STATISTICS_COMMADELIMIT_FILTER_DESCRIPTION" );
        ExtensionFileFilter reportFileFilter = new ExtensionFileFilter( reportFilter, reportDescription );
        ExtensionFileFilter commaFileFilter = new ExtensionFileFilter(commaFilter, commaDescription);

        JFileChooser    fileChooser = new JFileChooser((File)m_PreferenceStoreProvider.getPreferenceStore().getApplicationPreference("zaltevo.v0830api00.sam.performancemonitor.SavePerformanceData_DIR"));

        int                 userResponse;
        String              selectedExtension;

        fileChooser.setDialogTitle( Resource.getString( "SAVE_STATISTICS_DIALOG_TITLE" ) );
        fileChooser.setDialogType( JFileChooser.SAVE_DIALOG );
        fileChooser.addChoosableFileFilter( reportFileFilter );
        fileChooser.addChoosableFileFilter( commaFileFilter );
        fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        fileChooser.setFileFilter( reportFileFilter );

        userResponse = fileChooser.showSaveDialog( m_Parent );

        while( !fileNameIsValid && (userResponse == JFileChooser.APPROVE_OPTION) )
        {
            File selectedFile = fileChooser.getSelectedFile();

            //update the default directory preference
            m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference("zaltevo.v0830api00.sam.performancemonitor.SavePerformanceData_DIR",fileChooser.getCurrentDirectory());

            if( selectedFile == null )
            {
                // user entered invalid filename
                messageBox = new MessageBox ( m_Parent, Resource.getString(
                    "SAVE_STATISTICS_DIALOG_TITLE" ), SamResource.getGlobalString(
                    "ERROR_OPENING_FILE" ), 18,
                    4,  10, true );
                messageBox.setVisible(true);

                userResponse = fileChooser.showSaveDialog( m_Parent );
            }
            else
            {
                // get correct extension and data format, using whether the user selected the
                // report filter
                if( fileChooser.getFileFilter() == reportFileFilter) // report
                {
                    selectedExtension = reportFilter;
                    m_DataFormat = DATAFORMAT_REPORT;
                }
                else // comma delimited
                {
                    selectedExtension = commaFilter;
                    m_DataFormat = DATAFORMAT_COMMADELIMIT;
                }

                // check to ensure proper extension, and ask user if file should be overwritten now
                File chosenFile = new File( SamUtilities.addExtensionIfNeeded(
                                            fileChooser.getSelectedFile().getAbsolutePath(),
                                            selectedExtension ) );

                if ( chosenFile.exists() )
                {
                    messageBox = new MessageBox ( m_Parent, Resource.getString(
                        "SAVE_STATISTICS_DIALOG_TITLE" ), SamResource.getGlobalString( "FILE_OVERWRITE_CONFIRM"),
                        3, 8,
                        10, true );
                    messageBox.setVisible(true);
                }

                if( !chosenFile.exists() || (messageBox.getResponse() == 14) )
                {
                    // user entered valid new filename or chose continue on overwrite
                    fileNameIsValid = true;
                    outputFile = chosenFile;
                }
                else // chose cancel on overwrite
                {
                    // have user re-enter filename
                    userResponse = fileChooser.showSaveDialog( m_Parent );
                }
            }
        }

        return( outputFile );
    }


    /**
     *  Stores the store column header labels as two strings to satisfy the display.
     */
    private void splitColumnHeaderStrings()
    {
        int labelSeparator = 0;

        m_SplitLabels = new String[ m_TableData.getColumnCount() ][ NUM_LABEL_LINES ];

        for( int columnIndex = 0; columnIndex < m_TableData.getColumnCount(); columnIndex++ )
        {
            String label = m_TableData.getColumnName( columnIndex );
            labelSeparator = label.indexOf( Resource.getChar( "NEWLINE_CHARACTER" ) );
            m_SplitLabels[ columnIndex ][ TOP_LABEL ] = label.substring( 0, labelSeparator );
            m_SplitLabels[ columnIndex ][ BOTTOM_LABEL ] = label.substring( labelSeparator + 1 );
        }
    }

    /**
     *  This method writes out the table to disk. In the event of an error
     *  a status dialog will be shown. Otherwise the method will write out
     *  the storage subsystem name, table data, and several polling
     *  configuration options.
     */
    public void writeDataToFile( String startLabel,
                                 String stopLabel,
                                 String timeLabel,
                                 String intervalLabel,
                                 String storageSubsystemLabel )
    {
        FileWriter      fileWriter = null;
        BufferedWriter  bufferedWriter = null;
        PrintWriter     printWriter = null;
        File            outputFile = null;
        int             rowIndex;
        int             columnIndex;
        int             lineWhitespaceLength;
        int             lineCounter;

        outputFile = retrieveAndValidateFileName();

        if( outputFile != null )
        {
            try
            {
                fileWriter = new FileWriter ( outputFile );
                bufferedWriter = new BufferedWriter ( fileWriter );
                printWriter = new PrintWriter ( bufferedWriter, true );

                printWriter.println( Resource.getString( "SAVE_DATA_TITLE_LINE" ) +
                                     storageSubsystemLabel );
                printWriter.println();


                for( lineCounter = TOP_LABEL; lineCounter < m_SplitLabels[0].length;
                     lineCounter++ )
                {
                    for( columnIndex = 0; columnIndex < m_TableData.getColumnCount();
                         columnIndex++ )
                    {
                        if( columnIndex > 0 )
                        {
                            if( m_DataFormat == DATAFORMAT_REPORT )
                            {
                                lineWhitespaceLength = m_ColumnOffsets[ columnIndex ] -
                                                        ( m_ColumnOffsets[ columnIndex - 1 ] +
                                               m_SplitLabels[ columnIndex - 1 ][ lineCounter ].length() );

                                for( int i = 0; i < lineWhitespaceLength; i++ )
                                {
                                    printWriter.print( SPACE_FIELD_DELIMITER );
                                }
                            }
                            else if( m_DataFormat == DATAFORMAT_COMMADELIMIT )
                            {
                                printWriter.print( Resource.getString( "COMMA_FIELD_DELIMITER" ) );
                            }
                        }

                        printWriter.print( m_SplitLabels[ columnIndex ][ lineCounter ] );
                    }
                    printWriter.println();
                }

                for( rowIndex = 0; rowIndex < m_TableData.getRowCount(); rowIndex++ )
                {
                    for( columnIndex = 0; columnIndex < m_TableData.getColumnCount();
                         columnIndex++ )
                    {
                        if( columnIndex > 0 )
                        {
                            if( m_DataFormat == DATAFORMAT_REPORT )
                            {
                                lineWhitespaceLength = m_ColumnOffsets[ columnIndex ] -
                                                        ( m_ColumnOffsets[ columnIndex - 1 ] +
                                           m_TableData.getFormattedValueWithoutCommaAt( rowIndex, columnIndex - 1 ).length() );

                                for( int i = 0; i < lineWhitespaceLength; i++ )
                                {
                                    printWriter.print( SPACE_FIELD_DELIMITER );
                                }
                            }
                            else if( m_DataFormat == DATAFORMAT_COMMADELIMIT )
                            {
                                printWriter.print( Resource.getString( "COMMA_FIELD_DELIMITER" ) );
                            }
                        }

                        printWriter.print( m_TableData.getFormattedValueWithoutCommaAt( rowIndex, columnIndex ) );
                    }
                    printWriter.println();
                }
                printWriter.println();

                printWriter.println( Resource.getString( "START_LABEL_TEXT" ) + startLabel );
                printWriter.println( Resource.getString( "STOP_LABEL_TEXT" ) + stopLabel );
                printWriter.println( Resource.getString( "TIME_MONITORED_LABEL_TEXT" ) + timeLabel );
                printWriter.println( Resource.getString( "POLL_INTERVAL_TEXT" ) + intervalLabel );

                printWriter.flush();
                printWriter.close();
            }
            catch( IOException ioException )
            {
                new MessageBox ( m_Parent, Resource.getString(
                    "SAVE_STATISTICS_DIALOG_TITLE" ), SamResource.getGlobalString( "ERROR_WRITING_FILE"),
                    2, 4,
                    10 ).setVisible(true);
            }
        }
    }
}
