package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCAuthGenerator;
import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.RPCNullAuthGenerator;
import zaltevo.v0834api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0834api00.jrpc.RPCRecord;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * SYMbolAPIClientV1
 *
 * Client stub of the SYMbol API: one TCP connection to a controller, on
 * which calls are sent as RPC call messages with record marking.
 *
 **/

public
class SYMbolAPIClientV1
{
  /** RPC program number of the SYMbol API */
  public static final int     PROGRAM       = 0x24630001;

  /** Program version */
  public static final int     VERSION       = 1;

  private static final int    RPC_VERSION   = 2;
  private static final int    CALL          = 0;
  private static final int    REPLY         = 1;
  private static final int    MSG_ACCEPTED  = 0;
  private static final int    SUCCESS       = 0;

  /** Names of the accept_stat values */
  private static final String [] ACCEPT_STATS =
  {
    "SUCCESS", "PROG_UNAVAIL", "PROG_MISMATCH", "PROC_UNAVAIL", "GARBAGE_ARGS", "SYSTEM_ERR"
  };

  private Socket              m_Socket;
  private InputStream         m_In;
  private OutputStream        m_Out;

  /** Reply timeout, in seconds; 0 waits for ever */
  private int                 m_Timeout;

  private RPCAuthGenerator    m_AuthGenerator = new RPCNullAuthGenerator ();

  /** Transaction id of the last call */
  private int                 m_Xid = (int) System.currentTimeMillis ();


  public
  SYMbolAPIClientV1 ( InetAddress  a_Host,
                      int          a_Port )
    throws IOException
  {
    m_Socket = new Socket ( a_Host, a_Port );
    m_Socket.setTcpNoDelay ( true );

    m_In  = new BufferedInputStream ( m_Socket.getInputStream () );
    m_Out = m_Socket.getOutputStream ();
  }


  /**
   * call
   *
   * Calls procedure a_Proc with a_Arg and decodes its results into a_Result.
   *
   * @throws RPCError  "TIMEOUT" if no reply comes in time, or the name of
   *                   the failure the reply reports
   *
   **/

  public synchronized void
  call ( int      a_Proc,
         XDRType  a_Arg,
         XDRType  a_Result )
    throws RPCError, IOException
  {
    XDROutputStream  args = new XDROutputStream ();
    XDROutputStream  head = new XDROutputStream ();
    XDRInputStream   reply;
    int              xid  = ++m_Xid;

    a_Arg.xdrEncode ( args );

    // The credential is computed over the encoded arguments

    RPCOpaqueAuth    cred = m_AuthGenerator.getFinalAuthData ( m_AuthGenerator.getInitialAuthData (),
                                                               args.getMessage () );

    head.putInt ( xid );
    head.putInt ( CALL );
    head.putInt ( RPC_VERSION );
    head.putInt ( PROGRAM );
    head.putInt ( VERSION );
    head.putInt ( a_Proc );
    cred.xdrEncode ( head );
    new RPCOpaqueAuth ().xdrEncode ( head );

    m_Socket.setSoTimeout ( m_Timeout * 1000 );

    try
    {
      RPCRecord.write ( m_Out, head.toByteArray (), args.toByteArray () );

      // Pass over replies to earlier calls that were given up

      do
      {
        byte []  record = RPCRecord.read ( m_In );

        if ( record == null )
        {
          throw new EOFException ( "connection closed" );
        }

        reply = new XDRInputStream ( record );
      }
      while ( reply.getInt () != xid );
    }
    catch ( SocketTimeoutException e )
    {
      throw new RPCError ( "TIMEOUT" );
    }

    if ( reply.getInt () != REPLY )
    {
      throw new RPCError ( "NOT_REPLY" );
    }

    if ( reply.getInt () != MSG_ACCEPTED )
    {
      throw new RPCError ( reply.getInt () == 0 ? "RPC_MISMATCH" : "AUTH_ERROR" );
    }

    new RPCOpaqueAuth ().xdrDecode ( reply );

    int    acceptStat = reply.getInt ();

    if ( acceptStat != SUCCESS )
    {
      throw new RPCError ( acceptStat > 0 && acceptStat < ACCEPT_STATS.length ? ACCEPT_STATS[acceptStat] : "ACCEPT_STAT " + acceptStat );
    }

    a_Result.xdrDecode ( reply );
  }


  public void
  setTimeout ( int  a_Seconds )
  {
    m_Timeout = a_Seconds;
  }


  public void
  setAuthGenerator ( RPCAuthGenerator  a_AuthGenerator )
  {
    m_AuthGenerator = a_AuthGenerator;
  }


  public InetAddress
  getLocalAddress ()
  {
    return m_Socket.getLocalAddress ();
  }


  public void
  close ()
    throws IOException
  {
    m_Socket.close ();
  }
}
