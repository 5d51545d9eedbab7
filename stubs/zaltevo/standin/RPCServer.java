// The stand-in array's RPC listener: part of the stand-in for the storage array device, not of the program.
package zaltevo.standin;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0834api00.jrpc.RPCRecord;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.symbol.SYMbolAPIClientV1;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

/**
 * Answers the calls SYMbolAPIClientV1 sends: listens on 127.0.0.1, serves each
 * connection on its own thread, and hands every call to a Handler.
 */
public class RPCServer
{
    /** Serves one call. */
    public interface Handler
    {
        /**
         * Decodes args (the encoded arguments), checks cred, and encodes the
         * results into result. Throw RPCError("AUTH_ERROR") to refuse the
         * credential, RPCError("PROC_UNAVAIL") for an unknown procedure; any
         * other RPCError answers GARBAGE_ARGS.
         */
        void handle(int proc, RPCOpaqueAuth cred, byte[] args, XDROutputStream result) throws RPCError;
    }

    private static final int CALL = 0;
    private static final int REPLY = 1;
    private static final int MSG_ACCEPTED = 0;
    private static final int MSG_DENIED = 1;
    private static final int RPC_MISMATCH = 0;
    private static final int AUTH_ERROR = 1;
    private static final int AUTH_BADCRED = 1;
    private static final int SUCCESS = 0;
    private static final int PROG_UNAVAIL = 1;
    private static final int PROG_MISMATCH = 2;
    private static final int PROC_UNAVAIL = 3;
    private static final int GARBAGE_ARGS = 4;
    private static final int SYSTEM_ERR = 5;

    private final ServerSocket m_ServerSocket;
    private final Handler m_Handler;
    private final Vector m_Connections = new Vector();

    /** Starts listening on 127.0.0.1 at port (0: any free port). */
    public RPCServer(int port, Handler handler) throws IOException
    {
        m_Handler = handler;
        m_ServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        startThread("RPCServer-" + getPort(), new Runnable() {
            public void run() { acceptConnections(); }
        });
    }

    public int getPort()
    {
        return m_ServerSocket.getLocalPort();
    }

    /** Stops listening and drops every connection. */
    public void close()
    {
        try
        {
            m_ServerSocket.close();
        }
        catch (IOException e)
        {
        }
        Socket[] sockets = (Socket[]) m_Connections.toArray(new Socket[0]);
        for (int i = 0; i < sockets.length; i++)
        {
            try
            {
                sockets[i].close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private static void startThread(String name, Runnable body)
    {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptConnections()
    {
        while (!m_ServerSocket.isClosed())
        {
            try
            {
                final Socket socket = m_ServerSocket.accept();
                m_Connections.add(socket);
                startThread("RPCServer-" + getPort() + "-" + socket.getPort(), new Runnable() {
                    public void run() { serve(socket); }
                });
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }

    private void serve(Socket socket)
    {
        try
        {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] record;
            while ((record = RPCRecord.read(in)) != null)
            {
                answer(record, out);
            }
        }
        catch (IOException e)
        {
            // connection dropped
        }
        catch (RPCError e)
        {
            // not an RPC call message: drop the connection
        }
        finally
        {
            m_Connections.remove(socket);
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private void answer(byte[] record, OutputStream out) throws RPCError, IOException
    {
        XDRInputStream call = new XDRInputStream(record);
        int xid = call.getInt();
        if (call.getInt() != CALL)
        {
            return;
        }
        int rpcVersion = call.getInt();
        int program = call.getInt();
        int version = call.getInt();
        int proc = call.getInt();
        RPCOpaqueAuth cred = new RPCOpaqueAuth();
        cred.xdrDecode(call);
        new RPCOpaqueAuth().xdrDecode(call);

        XDROutputStream reply = new XDROutputStream();
        XDROutputStream result = new XDROutputStream();
        reply.putInt(xid);
        reply.putInt(REPLY);
        if (rpcVersion != 2)
        {
            reply.putInt(MSG_DENIED);
            reply.putInt(RPC_MISMATCH);
            reply.putInt(2);
            reply.putInt(2);
            RPCRecord.write(out, reply.toByteArray(), new byte[0]);
            return;
        }

        int acceptStat = SUCCESS;
        if (program != SYMbolAPIClientV1.PROGRAM)
        {
            acceptStat = PROG_UNAVAIL;
        }
        else if (version != SYMbolAPIClientV1.VERSION)
        {
            acceptStat = PROG_MISMATCH;
        }
        else
        {
            try
            {
                m_Handler.handle(proc, cred, Arrays.copyOfRange(record, call.getPosition(), record.length), result);
            }
            catch (RPCError e)
            {
                if ("AUTH_ERROR".equals(e.getMessage()))
                {
                    reply.putInt(MSG_DENIED);
                    reply.putInt(AUTH_ERROR);
                    reply.putInt(AUTH_BADCRED);
                    RPCRecord.write(out, reply.toByteArray(), new byte[0]);
                    return;
                }
                acceptStat = "PROC_UNAVAIL".equals(e.getMessage()) ? PROC_UNAVAIL : GARBAGE_ARGS;
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                acceptStat = SYSTEM_ERR;
            }
        }

        reply.putInt(MSG_ACCEPTED);
        new RPCOpaqueAuth().xdrEncode(reply);
        reply.putInt(acceptStat);
        if (acceptStat == PROG_MISMATCH)
        {
            reply.putInt(SYMbolAPIClientV1.VERSION);
            reply.putInt(SYMbolAPIClientV1.VERSION);
        }
        RPCRecord.write(out, reply.toByteArray(), acceptStat == SUCCESS ? result.toByteArray() : new byte[0]);
    }
}
