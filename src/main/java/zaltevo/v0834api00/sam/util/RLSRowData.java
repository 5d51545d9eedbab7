package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.symbol.RLSData;

/********************************************************************
 *   Data used to send display information, as well as the
 *   actual Device information that the user is concerned about
 *   to the builder of the display.
 ******************************************************************/
public class RLSRowData extends RLSData
{
   public static final int RLS_NO_TYPE       = -1;
   public static final int RLS_DRIVE         = 0;
   public static final int RLS_ESM           = 1;
   public static final int RLS_CONTROLLER    = 2;

   RLSRowData ( RLSData rlsData, int type )
   {
      super ( rlsData );
      m_Type = type;
   }

   public String[]   getDisplayData   ()        { return m_RowData;     }
   public int        getType          ()        { return m_Type;        }


   public void       setDisplayData   ( String[] s     )
                     {
                        m_RowData = s;
                     }


   private int       m_Type;
   private String [] m_RowData;
};
