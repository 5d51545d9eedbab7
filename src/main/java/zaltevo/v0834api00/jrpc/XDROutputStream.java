package zaltevo.v0834api00.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * XDROutputStream
 *
 * Encodes XDR data (big-endian, in units of four bytes) into a list of
 * buffers.
 *
 **/

public
class XDROutputStream
{
  /** Size of each buffer of the message */
  private static final int    BUFFER_SIZE = 8192;

  /** Filled buffers */
  private ArrayList           m_Buffers = new ArrayList();

  /** The buffer being filled */
  private byte []             m_Current = new byte [BUFFER_SIZE];

  /** Bytes used in m_Current */
  private int                 m_Used;

  /** Bytes written in all */
  private int                 m_Size;

  /** Zero bytes for padding */
  private static final byte [] PAD = new byte [4];


  public
  XDROutputStream ()
  {
    super ();
  }


  private void
  write ( byte []  a_Bytes,
          int      a_Offset,
          int      a_Length )
  {
    while ( a_Length > 0 )
    {
      if ( m_Used == m_Current.length )
      {
        m_Buffers.add ( m_Current );
        m_Current = new byte [BUFFER_SIZE];
        m_Used    = 0;
      }

      int    count = Math.min ( a_Length, m_Current.length - m_Used );

      System.arraycopy ( a_Bytes, a_Offset, m_Current, m_Used, count );

      m_Used   += count;
      m_Size   += count;
      a_Offset += count;
      a_Length -= count;
    }
  }


  private void
  writePadding ( int  a_Length )
  {
    write ( PAD, 0, (4 - (a_Length & 3)) & 3 );
  }


  public void
  putInt ( int  a_Value )
    throws RPCError
  {
    byte []  bytes = new byte [4];

    bytes[0] = (byte) (a_Value >>> 24);
    bytes[1] = (byte) (a_Value >>> 16);
    bytes[2] = (byte) (a_Value >>> 8);
    bytes[3] = (byte)  a_Value;

    write ( bytes, 0, 4 );
  }


  /** XDR hyper */

  public void
  putLong ( long  a_Value )
    throws RPCError
  {
    putInt ( (int) (a_Value >>> 32) );
    putInt ( (int)  a_Value );
  }


  public void
  putBoolean ( boolean  a_Value )
    throws RPCError
  {
    putInt ( a_Value ? 1 : 0 );
  }


  /** A null string is sent as the empty string */

  public void
  putString ( String  a_Value )
    throws RPCError
  {
    putVariableOpaque ( a_Value == null ? null : a_Value.getBytes ( StandardCharsets.UTF_8 ) );
  }


  /**
   * putFixedOpaque
   *
   * Writes a_Length bytes of a_Bytes: a null or short array is filled
   * out with zeros, a long one is cut.
   *
   **/

  public void
  putFixedOpaque ( byte []  a_Bytes,
                   int      a_Length )
    throws RPCError
  {
    int    count = a_Bytes == null ? 0 : Math.min ( a_Bytes.length, a_Length );

    if ( a_Length < 0 )
    {
      throw new RPCError ( "XDR_ENCODE" );
    }

    if ( count > 0 )
    {
      write ( a_Bytes, 0, count );
    }

    if ( count < a_Length )
    {
      write ( new byte [a_Length - count], 0, a_Length - count );
    }

    writePadding ( a_Length );
  }


  /** A null array is sent as an empty one */

  public void
  putVariableOpaque ( byte []  a_Bytes )
    throws RPCError
  {
    int    length = a_Bytes == null ? 0 : a_Bytes.length;

    putInt ( length );
    putFixedOpaque ( a_Bytes, length );
  }


  public XDRMessageIOV
  getMessage ()
  {
    byte [][]  buffers = new byte [m_Buffers.size () + 1][];

    m_Buffers.toArray ( buffers );
    buffers[buffers.length - 1] = m_Current;

    return new XDRMessageIOV ( buffers, m_Size );
  }


  public byte []
  toByteArray ()
  {
    byte []  bytes = new byte [m_Size];

    getMessage ().copyData ( bytes );

    return bytes;
  }
}
