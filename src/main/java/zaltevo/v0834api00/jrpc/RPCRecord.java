package zaltevo.v0834api00.jrpc;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * RPCRecord
 *
 * Record marking of RPC messages on a stream connection: each fragment
 * starts with four bytes holding its length, the top bit set on the last
 * fragment of a record.
 *
 **/

public
class RPCRecord
{
  private static final int    LAST_FRAGMENT    = 0x80000000;

  /** Largest record taken in */
  private static final int    MAX_RECORD_SIZE  = 64 * 1024 * 1024;


  private
  RPCRecord ()
  {
  }


  /**
   * read
   *
   * Reads one record.
   *
   * @return the record, or null if the stream ends before it starts
   *
   **/

  public static byte []
  read ( InputStream  a_In )
    throws IOException
  {
    DataInputStream  in     = new DataInputStream ( a_In );
    byte []          record = new byte [0];
    boolean          last   = false;

    while ( !last )
    {
      int    mark;

      try
      {
        mark = in.readInt ();
      }
      catch ( EOFException e )
      {
        if ( record.length == 0 )
        {
          return null;
        }
        throw e;
      }

      int    length = mark & ~LAST_FRAGMENT;

      last = (mark & LAST_FRAGMENT) != 0;

      if ( length > MAX_RECORD_SIZE - record.length )
      {
        throw new IOException ( "RPC record too long" );
      }

      byte []  bigger = new byte [record.length + length];

      System.arraycopy ( record, 0, bigger, 0, record.length );
      in.readFully ( bigger, record.length, length );

      record = bigger;
    }

    return record;
  }


  /**
   * write
   *
   * Writes a_Head followed by a_Body as one record.
   *
   **/

  public static void
  write ( OutputStream  a_Out,
          byte []       a_Head,
          byte []       a_Body )
    throws IOException
  {
    int      length = a_Head.length + a_Body.length;
    byte []  record = new byte [4 + length];

    record[0] = (byte) ((length | LAST_FRAGMENT) >>> 24);
    record[1] = (byte) (length >>> 16);
    record[2] = (byte) (length >>> 8);
    record[3] = (byte)  length;

    System.arraycopy ( a_Head, 0, record, 4, a_Head.length );
    System.arraycopy ( a_Body, 0, record, 4 + a_Head.length, a_Body.length );

    a_Out.write ( record );
    a_Out.flush ();
  }
}
