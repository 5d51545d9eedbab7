package zaltevo.v0834api00.jrpc;

import java.nio.charset.StandardCharsets;

/**
 * XDRInputStream
 *
 * Decodes XDR data (big-endian, in units of four bytes) from a byte array.
 * Reading past the end raises RPCError.
 *
 **/

public
class XDRInputStream
{
  /** The encoded data */
  private byte []   m_Data;

  /** Offset of the next byte to read */
  private int       m_Position;


  public
  XDRInputStream ( byte []  a_Data )
  {
    m_Data = a_Data;
  }


  /** Offset of the next byte to read */

  public int
  getPosition ()
  {
    return m_Position;
  }


  private void
  check ( int  a_Length )
    throws RPCError
  {
    if ( a_Length < 0 || a_Length > m_Data.length - m_Position )
    {
      throw new RPCError ( "XDR_DECODE" );
    }
  }


  public int
  getInt ()
    throws RPCError
  {
    check ( 4 );

    int    value = ((m_Data[m_Position]     & 0xff) << 24)
                 | ((m_Data[m_Position + 1] & 0xff) << 16)
                 | ((m_Data[m_Position + 2] & 0xff) << 8)
                 |  (m_Data[m_Position + 3] & 0xff);

    m_Position += 4;

    return value;
  }


  /** XDR hyper */

  public long
  getLong ()
    throws RPCError
  {
    long   high = getInt ();
    long   low  = getInt () & 0xffffffffL;

    return (high << 32) | low;
  }


  public boolean
  getBoolean ()
    throws RPCError
  {
    return getInt () != 0;
  }


  public String
  getString ()
    throws RPCError
  {
    return new String ( getVariableOpaque (), StandardCharsets.UTF_8 );
  }


  public byte []
  getFixedOpaque ( int  a_Length )
    throws RPCError
  {
    int    padded = (a_Length + 3) & ~3;

    check ( a_Length );
    check ( padded );

    byte []  bytes = new byte [a_Length];

    System.arraycopy ( m_Data, m_Position, bytes, 0, a_Length );

    m_Position += padded;

    return bytes;
  }


  public byte []
  getVariableOpaque ()
    throws RPCError
  {
    return getFixedOpaque ( getInt () );
  }
}
