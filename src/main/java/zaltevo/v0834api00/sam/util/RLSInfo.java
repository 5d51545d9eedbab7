/*
 * Turns link fault statistics from a results object into rows for a table. The constructor copies
 * the controller, drive and ESM entries into one array of row objects tagged with their device
 * type, sorts it with a comparator, then builds a vector of display rows. Each device row holds
 * nine strings: a name resolved through the array state object, the baseline time, the sampling
 * interval and six fault counters, with channel header rows inserted between them. Name lookup,
 * time formatting and interval code all read the shared row array by index, so they only work once
 * that array is built.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0842api02.sam.util.RLSCompare;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.symbol.ComponentRef;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.DriveRef;
import zaltevo.v0834api00.symbol.RLSData;
import zaltevo.v0834api00.symbol.RLSResults;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

//----------------------------------------------------------------------------
//
// Utility class to organize Link Fault statistics for display.
//
//----------------------------------------------------------------------------
public class RLSInfo
{  

/**
*   This constructor performs all initialization work for the Drive Channel 
*   Faults page up to but not including building the actual table.
*
*@param     RLSResults rlsData  -   SYMbol object containing link fault information
*@param     StorageArrayInfo    -   JAL object holding the array state information
*
*/
   public  RLSInfo ( RLSResults rlsData, StorageArrayInfo arrayInfo )
   {
      // The results object is dereferenced at once, and the array state object is dereferenced for
      // every device row whose name is looked up.
      m_StorageArrayInfo = arrayInfo;
      m_RLSResults = rlsData;

      // Cached for the getter; it shares the unit of each row's baseline time, which the date code
      // below treats as seconds.
      m_RLSOverallTime = m_RLSResults.getOverallRLSTime();
      // Short date with medium time in the default locale, used for the baseline column.
      m_DateFormat = DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.MEDIUM);
      m_NumFormat = new DecimalFormat();
      // Pads the hour, minute and second fields to two digits, so 5 prints as 05.
      m_NumFormat.setMinimumIntegerDigits(2);
      // One slot per device; j is not reset between the three loops, so controllers fill the
      // front, then drives, then ESMs, and j ends equal to the array length.
      m_RLSRowData = new RLSRowData[m_RLSResults.getControllers().length + 
                                    m_RLSResults.getDrives().length + 
                                    m_RLSResults.getEsms().length];
      //
      // Build a single array that contains the controller, drive and ESM
      // objects from the SYMBOL interface.
      //
      RLSData [] t1 = m_RLSResults.getControllers();
      int i=0;
      int j=0;


      while ( i<t1.length )
      {
         m_RLSRowData[j++] = new RLSRowData ( t1[i++], RLSRowData.RLS_CONTROLLER );
      }

      t1 = m_RLSResults.getDrives();
      i=0;

      while ( i<t1.length )
      {
         m_RLSRowData[j++] = new RLSRowData ( t1[i++], RLSRowData.RLS_DRIVE );  
      }

      t1 = m_RLSResults.getEsms();
      i=0;

      while ( i<t1.length )
      {
         m_RLSRowData[j++] = new RLSRowData ( t1[i++], RLSRowData.RLS_ESM );  
      }
      
      //
      //   Sort the rows
      //

      sort();

      //
      //   Fill in the string data for display
      //
      
      fillVectorData();
   }

   //----------------------------------------------------------------------------
   //  Builds the display rows, inserting a drive channel header row whenever
   //  the channel number increases.  Devices whose name cannot be resolved
   //  are left out.
   //----------------------------------------------------------------------------
   private void fillVectorData()
   {
      int    i           = 0;
      int    j           = 0;
      // Highest channel seen so far; starting at 0 means rows with channel 0 or below never get a
      // header.
      int    chl         = 0;

      String[] s = null;
      Object[] params = new Object [1];
      m_RLSData = new Vector();

      for ( i=0; i<m_RLSRowData.length; i++ )
      {
         // A fresh array per row, since each row object keeps the array it is given.
         s = new String[NUM_DATA_COLUMNS];
         // A header is added only when the channel rises above every earlier one, e.g. channels 1,
         // 1, 2 give headers for 1 and 2, and a later drop back to 1 gets none.
         if ( m_RLSRowData[i].getChannel() > chl )
         {
            chl = m_RLSRowData[i].getChannel();
            params[0] = new Integer(chl);
            s[0] = MessageFormat.format (Resource.getString ( "DRIVE_CHANNEL" ), params);
            for ( j=1; j<s.length; j++ )
            {
               s[j] = "";                  
            }
            // Header rows wrap an empty statistics object and carry RLS_NO_TYPE, which sets them
            // apart from device rows through getType.
            RLSRowData r = new RLSRowData( new RLSData(), RLSRowData.RLS_NO_TYPE );
            r.setDisplayData( s );
            m_RLSData.addElement ( r );
            // The header row now holds the previous array, so the device row needs its own.
            s = new String[NUM_DATA_COLUMNS];             
         }

         //
         // An empty name means the device could not be resolved; skip it
         //
         s[0] = resolveDeviceName ( i );

         // The header is added before this check, so a channel whose devices all fail to resolve
         // still shows its header; a skipped row never gets display data.
         if ( s[0].compareTo("") == 0 )
           continue;

         s[1] = getBaseLineTime ( i );
         s[2] = getSamplingInterval ( i );
         // Columns 3 to 8 are the six counters from the row's link fault counts in this fixed
         // order; together with columns 0 to 2 they must total NUM_DATA_COLUMNS.
         s[3] = Integer.toString( m_RLSRowData[i].getRlsCount().getInvalidXmitWord() );
         s[4] = Integer.toString( m_RLSRowData[i].getRlsCount().getLinkFailureCount() );
         s[5] = Integer.toString( m_RLSRowData[i].getRlsCount().getLossOfSyncCount() );
         s[6] = Integer.toString( m_RLSRowData[i].getRlsCount().getLossOfSignalCount() );
         s[7] = Integer.toString( m_RLSRowData[i].getRlsCount().getPrimSeqProtocolErr() );
         s[8] = Integer.toString( m_RLSRowData[i].getRlsCount().getInvalidCRCCount() );      

         m_RLSRowData[i].setDisplayData ( s );
         m_RLSData.addElement( m_RLSRowData[i] );
      }
   }


   private String getBaseLineTime ( int index )
   {
      // Baseline is in seconds; the cast to long before multiplying by 1000 keeps large values
      // from overflowing int, e.g. 3600 becomes 3,600,000 ms.
      return ( m_DateFormat.format( new Date( (long)m_RLSRowData[index].getBaselineTime() * MILLISECONDS )));
   }

   public String getESMLocation ( TrayInfo tray, ComponentInfo comp )
   {
      // Only tray type value 6 maps slots 1 and 2 to left and right; every other tray type gets a
      // separate unknown-location string.
      if ( tray.getType().getValue() == 6 )
      {
         switch ( comp.getPhysicalLocation().getSlot() )
         {
            case 1 :
               return  Resource.getString ( "RLSINFO_ESM_LOCATION_LEFT" );

            case 2 :
               return  Resource.getString ( "RLSINFO_ESM_LOCATION_RIGHT" );

            default :
               return  Resource.getString ( "RLSINFO_ESM_LOCATION_UNKNOWN" );
         }
      }

      return Resource.getString ( "PROFILE_ESM_LOCATION_UNKNOWN" );
   }

   /**
    * Returns the vector itself, holding header rows and resolved device rows in display order.
    */
   public Vector getRLSData()
   {
      return m_RLSData;
   }

   public long getRLSOverallTime()
   {
      return m_RLSOverallTime;
   }

   private String getSamplingInterval ( int index )
   {
      long   bltime  =  m_RLSRowData[index].getBaselineTime();
      long   sampInt =  0;
      String retStr  =  "";

      // abs keeps the interval positive even when the baseline is later than the overall time.
      sampInt = Math.abs( m_RLSResults.getOverallRLSTime() - bltime );
      Object[] params = new Object [3];
      // Splits seconds into fields: 3725 gives 1 hour, then 125 left over gives 2 minutes and 5
      // seconds, so TIME_FORMAT receives 01, 02 and 05.
      long hours   =   sampInt / SECONDS_PER_HOUR;
      long minutes = ( sampInt % SECONDS_PER_HOUR ) / MINUTES_PER_HOUR;
      long seconds = ( sampInt % SECONDS_PER_HOUR ) % MINUTES_PER_HOUR;

      params[0] = m_NumFormat.format(hours);
      params[1] = m_NumFormat.format(minutes);
      params[2] = m_NumFormat.format(seconds);

      retStr    = MessageFormat.format (Resource.getString ( "TIME_FORMAT" ), params);

      return retStr;
   }

   /**
   *   Returns the display name of the device in the given row, or an
   *   empty string if the device cannot be resolved.
   */
   private String resolveDeviceName ( int index )
   {
      String retStr     = "";
      Object [] oA1     = new Object[1];      // for the easy stuff
      Object [] oA      = new Object[2];
      // Type codes match RLSRowData: 0 drive, 1 ESM, 2 controller; any other type, including
      // RLS_NO_TYPE, matches no case and returns the empty string.
      int type = m_RLSRowData[index].getType(); 

      switch ( type )
      {
         //
         //  Drive
         //
         case 0:
            DriveRef driveRef               = new DriveRef();
            // The row's token is copied into the matching reference type because each lookup
            // method on the array state object takes its own reference type.
            driveRef.setRefToken(m_RLSRowData[index].getDevice().getRefToken());

            Trace.println ( 62, "driveRef is " +  Trace.bytesToString ( driveRef.getRefToken() ) );

            Drive driveInfo = m_StorageArrayInfo.getDriveInfoFor ( driveRef );
            TrayInfo ti =  null;

            if ( driveInfo != null ) 
            {
               ti =  m_StorageArrayInfo.getTrayInfoFor ( driveInfo.getPhysicalLocation().getTrayRef() );
            }
            else
            {
               Trace.println ( 62, "driveInfo is null" );
            }

            if ( ti == null )
            {
               Trace.println ( 62, "trayInfo is null" );
            }

            // A name needs both the drive and its tray; if either is missing the name stays empty
            // and the row is left out of the table.
            if ( ti != null && driveInfo != null )
            {

               oA[0] = Integer.toString ( ti.getTrayId() );
               oA[1] = Integer.toString( driveInfo.getPhysicalLocation().getSlot() );

               Trace.println ( 62, " -- Location is " + oA[0] + " " + oA[1] );
               retStr = MessageFormat.format (Resource.getString ( "DRIVE" ), oA);
            }
            break;

         //
         //   ESM
         //
         case 1:
            ComponentRef compRef = new ComponentRef();
            compRef.setRefToken(m_RLSRowData[index].getDevice().getRefToken());

            Trace.println ( 62, "componentRef is " +  Trace.bytesToString ( compRef.getRefToken() ) );

            ComponentInfo compInfo = m_StorageArrayInfo.getComponentInfoFor( compRef );
            TrayInfo trayInfo;

            if ( compInfo != null )
            {
               compInfo.getComponentData().getEsm();
               trayInfo                   = m_StorageArrayInfo.getTrayInfoFor( 
                                            compInfo.getPhysicalLocation().getTrayRef() );

               // Without a tray the break leaves the name empty, so the ESM row is skipped.
               if ( trayInfo == null )
               {
                  Trace.println ( 62, "trayInfo is null" );
                  break;
               }

               oA[0] = Integer.toString( trayInfo.getTrayId() );

               //
               // The ESM location depends on the tray type
               //
               oA[1] = getESMLocation( trayInfo, compInfo );
               // The tray id and the left or right location fill the DRIVE_TRAY pattern.
               retStr = MessageFormat.format (Resource.getString ( "DRIVE_TRAY" ), oA);
            }
            else
            {
               Trace.println ( 62, "compInfo is null" );
            }

            break;

         //
         //  Controller
         //
         case 2:
            ControllerRef controllerRef    = new ControllerRef();

            controllerRef.setRefToken( m_RLSRowData[index].getDevice().getRefToken() );

            Trace.println ( 62, "controllerRef is " +  Trace.bytesToString ( controllerRef.getRefToken() ) );

            ControllerInfo controllerInfo  = m_StorageArrayInfo.getControllerInfoFor( controllerRef );

            if ( controllerInfo != null )
            {
               // The controller's slot name is the only argument for CONTROLLER_IN_SLOT.
               oA1[0] = controllerInfo.getControllerSlotName(); 

               retStr = MessageFormat.format( Resource.getString( "CONTROLLER_IN_SLOT" ), oA1 );
            }
            else
            {
               Trace.println ( 62, "controllerInfo is null" );
            }

            break;
      }
      return( retStr );
   }


   /**
   *   Sort the order of the link fault rows
   */
   private void sort()
   {
      try
      {
         // Only ClassCastException from the comparator is swallowed; the table is then built from
         // the array as it stands, and any other exception propagates out of the constructor.
         Arrays.sort( m_RLSRowData, new RLSCompare() );
      }
      catch ( ClassCastException e )
      {
        //
        // Incomparable rows leave the order unchanged
        //
      }
      return;
   }   


   private RLSResults     m_RLSResults;
   /**
    * Device rows after sorting; the index taken by the name, time and interval helpers points into
    * this array.
    */
   private RLSRowData []  m_RLSRowData;
   private DateFormat     m_DateFormat;
   /**
    * Display rows built by fillVectorData, which replaces the vector on each call.
    */
   private Vector         m_RLSData;
   private DecimalFormat  m_NumFormat;

   //
   //  Number of columns in the channel error table.  If you add or remove a
   //  column make sure to change this value.
   //
   public static final int NUM_DATA_COLUMNS  = 9;

   private static final int MILLISECONDS     = 1000;  
   /**
    * Seconds per hour; MINUTES_PER_HOUR serves below as the seconds-per-minute divisor, both
    * values being 60.
    */
   private static final long SECONDS_PER_HOUR = 3600;
   private static final long MINUTES_PER_HOUR = 60;
   private static final int LOCATION_LEFT     = 1;  
   private static final int LOCATION_RIGHT    = 2;   


   private long               m_RLSOverallTime;
   private StorageArrayInfo   m_StorageArrayInfo;
}
