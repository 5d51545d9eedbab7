package zaltevo.v0834api00.sam.util;

import zaltevo.trace.Trace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

//----------------------------------------------------------------------------
//
// Writes the read link status rows of an RLSInfo to a comma-separated file:
// one line of column headings, then one line per row of the table (drive
// channel rows included).
//
//----------------------------------------------------------------------------
public class RLSCSVWriter
{
   private static final String[] HEADING_KEYS =
   {
      "RLS_CSV_HEADING_DEVICES",
      "RLS_CSV_HEADING_BASELINE_TIME",
      "RLS_CSV_HEADING_SAMPLING_INTERVAL",
      "RLS_CSV_HEADING_ITW",
      "RLS_CSV_HEADING_LF",
      "RLS_CSV_HEADING_LOS",
      "RLS_CSV_HEADING_LOSG",
      "RLS_CSV_HEADING_PSP",
      "RLS_CSV_HEADING_ICRC"
   };

   private static final char FIELD_DELIMITER = ',';
   private static final char QUOTE = '"';

   private RLSInfo m_RLSInfo;
   private File    m_File;

   /**
   *   @param info   the read link status data to write
   *   @param file   the file to write; an existing file is replaced
   */
   public RLSCSVWriter ( RLSInfo info, File file )
   {
      m_RLSInfo = info;
      m_File    = file;
   }

   /**
   *   Writes the file.
   *
   *   @throws IOException if the file cannot be created or written
   */
   public void write() throws IOException
   {
      String[] headings = new String[HEADING_KEYS.length];
      Vector rows = m_RLSInfo.getRLSData();
      BufferedWriter writer = new BufferedWriter ( new FileWriter ( m_File ) );

      Trace.println ( 62, "RLSCSVWriter writing " + rows.size() + " rows to " + m_File.getPath() );
      try
      {
         for ( int i = 0; i < HEADING_KEYS.length; i++ )
         {
            headings[i] = Resource.getString ( HEADING_KEYS[i] );
         }
         writeLine ( writer, headings );

         for ( int i = 0; i < rows.size(); i++ )
         {
            writeLine ( writer, ((RLSRowData) rows.elementAt ( i )).getDisplayData() );
         }
      }
      finally
      {
         writer.close();
      }
   }

   private void writeLine ( BufferedWriter writer, String[] fields ) throws IOException
   {
      for ( int i = 0; i < fields.length; i++ )
      {
         if ( i > 0 )
         {
            writer.write ( FIELD_DELIMITER );
         }
         writer.write ( quoteIfNeeded ( fields[i] ) );
      }
      writer.newLine();
   }

   //
   //   A field holding a delimiter, a quote or a line break is quoted, with
   //   its quotes doubled (dates are written with commas in some locales).
   //
   private String quoteIfNeeded ( String field )
   {
      if ( field == null )
      {
         return "";
      }
      if ( field.indexOf ( FIELD_DELIMITER ) < 0 && field.indexOf ( QUOTE ) < 0
           && field.indexOf ( '\n' ) < 0 && field.indexOf ( '\r' ) < 0 )
      {
         return field;
      }

      StringBuffer sb = new StringBuffer ( field.length() + 2 );
      sb.append ( QUOTE );
      for ( int i = 0; i < field.length(); i++ )
      {
         char c = field.charAt ( i );
         if ( c == QUOTE )
         {
            sb.append ( QUOTE );
         }
         sb.append ( c );
      }
      sb.append ( QUOTE );
      return sb.toString();
   }
}
