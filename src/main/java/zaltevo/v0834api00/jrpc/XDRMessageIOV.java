package zaltevo.v0834api00.jrpc;

/**
 * XDRMessageIOV
 *
 * An encoded XDR message held in a list of buffers.  Every buffer but
 * the last is filled; the last may be longer than the data left in it.
 *
 **/

public
class XDRMessageIOV
{
  /** The buffers, in message order */
  private byte [][]   m_Buffers;

  /** Number of message bytes in all buffers */
  private int         m_MessageSize;


  XDRMessageIOV ( byte [][]  a_Buffers,
                  int        a_MessageSize )
  {
    m_Buffers     = a_Buffers;
    m_MessageSize = a_MessageSize;
  }


  public int
  getMessageSize ()
  {
    return m_MessageSize;
  }


  public byte []
  getBuffer ( int  a_Index )
  {
    return m_Buffers[a_Index];
  }


  /**
   * copyData
   *
   * Copies the message bytes to the start of a_Dest.
   *
   **/

  public void
  copyData ( byte []  a_Dest )
  {
    int    offset = 0;

    for ( int i = 0; offset < m_MessageSize; i++ )
    {
      int    count = Math.min ( m_Buffers[i].length, m_MessageSize - offset );

      System.arraycopy ( m_Buffers[i], 0, a_Dest, offset, count );

      offset += count;
    }
  }
}
