/*
 * Extends RLSData with a device type code and the strings shown for the row. RLSInfo creates the
 * rows and sets their display data; type -1 marks channel heading rows.
 */
package zaltevo.v0842api02.sam.util;

import zaltevo.v0842api02.symbol.RLSData;

public class RLSRowData extends RLSData
{

  public static final int RLS_NO_TYPE = -1;
  public static final int RLS_DRIVE = 0;
  public static final int RLS_ESM = 1;
  public static final int RLS_CONTROLLER = 2;
  private int m_Type;
  private String m_RowData[];

  public String[] getDisplayData()
  {
    return m_RowData;
  }

  public int getType()
  {
    return m_Type;
  }

  /**
   * Keeps the caller's array itself rather than a copy.
   */
  public void setDisplayData(String tableData[])
  {
    m_RowData = tableData;
  }

  RLSRowData(RLSData rlsData, int type)
  {
    super(rlsData);
    m_Type = type;
  }
}
