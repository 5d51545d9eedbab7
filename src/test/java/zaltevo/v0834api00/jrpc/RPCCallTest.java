/*
 * Runs a SYMbol API client against an in-process RPCServer on a free local port, with Array as the
 * server's handler in place of the storage array. Each test gets a new server and client. callRLS
 * installs an authenticator built from a password and sends an RLS descriptor. Array checks the
 * credential's digest against one it computes from the same password and the raw arguments, then
 * echoes one controller entry per requested channel. Array also stores the configuration
 * generation it received in m_ConfigGeneration, which the test thread reads after the call. A slow
 * procedure lets the client's timeout be tested.
 */
package zaltevo.v0834api00.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.standin.RPCServer;
import zaltevo.v0834api00.symbol.RLSCommand;
import zaltevo.v0834api00.symbol.RLSCommandDescriptor;
import zaltevo.v0834api00.symbol.RLSData;
import zaltevo.v0834api00.symbol.RLSResults;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;
import zaltevo.v0834api00.symbol.SYMbolAuthGenerator;
import zaltevo.v0834api00.symbol.SYMbolAuthentication;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

public class RPCCallTest
{
    /**
     * These are the procedure numbers Array dispatches on; PROC_SLOW skips authentication entirely
     * and only sleeps.
     */
    private static final int PROC_RLS = 7;
    private static final int PROC_SLOW = 99;
    /**
     * The client's authenticator and the server-side digest both use this password, so a call made
     * with any other password fails the digest comparison.
     */
    private static final String PASSWORD = "secret";

    private RPCServer m_Server;
    private SYMbolAPIClientV1 m_Client;
    /**
     * The server's handler thread writes this field and the test thread reads it after the call
     * returns, hence volatile.
     */
    private volatile long m_ConfigGeneration;

    /** The array's side: checks the SYMbol digest, then answers one RLSData per channel asked for. */
    private class Array implements RPCServer.Handler
    {
        public void handle(int proc, RPCOpaqueAuth cred, byte[] args, XDROutputStream result) throws RPCError
        {
            // This is checked before the credential, so the timeout test can call it with no
            // SYMbol authenticator. Sleeping 3000 ms outlasts that test's one-second timeout, and
            // no reply is encoded.
            if (proc == PROC_SLOW)
            {
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                }
                return;
            }
            // Any credential flavor other than AUTH_SYMBOL ends the call with AUTH_ERROR, as does
            // a digest that does not match; refusesAWrongPassword expects this message on the
            // client's RPCError.
            if (cred.getType().getValue() != SYMbolAPIConstants.AUTH_SYMBOL)
            {
                throw new RPCError("AUTH_ERROR");
            }
            SYMbolAuthentication auth = new SYMbolAuthentication();
            auth.xdrDecode(new XDRInputStream(cred.getInfo()));
            // The digest covers the raw encoded argument bytes, so the client must hash exactly
            // the bytes it sends.
            if (!Arrays.equals(digest(args), auth.getDigest()))
            {
                throw new RPCError("AUTH_ERROR");
            }
            // This is recorded only after the digest matches, so a refused call leaves the
            // previous value in place.
            m_ConfigGeneration = auth.getConfigGeneration();

            RLSCommandDescriptor descriptor = new RLSCommandDescriptor();
            descriptor.xdrDecode(new XDRInputStream(args));
            int[] channels = descriptor.getChannels();
            // There is one RLSData per requested channel, in request order, so the test can
            // compare answered channels to requested ones element by element.
            RLSData[] controllers = new RLSData[channels.length];
            for (int i = 0; i < channels.length; i++)
            {
                controllers[i] = new RLSData();
                controllers[i].setChannel(channels[i]);
            }
            RLSResults results = new RLSResults();
            results.getReturnCode().setValue(1);
            // The value needs more than 32 bits, so the round trip also exercises the 64-bit
            // encoding of the overall time.
            results.setOverallRLSTime(0x123456789AL);
            results.setControllers(controllers);
            results.setDrives(new RLSData[0]);
            results.xdrEncode(result);
        }
    }

    /**
     * Computes SHA-1(password bytes then args), then SHA-1(password bytes then that first digest).
     * digest(args) completes and resets the MessageDigest, so the second update starts a fresh
     * hash. Any failure, such as the algorithm being unavailable, becomes AUTH_ALGORITHM.
     */
    private static byte[] digest(byte[] args) throws RPCError
    {
        try
        {
            byte[] password = UnicodeTranslator.getBytes(PASSWORD);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(password);
            byte[] first = sha.digest(args);
            sha.update(password);
            return sha.digest(first);
        }
        catch (Exception e)
        {
            throw new RPCError("AUTH_ALGORITHM");
        }
    }

    @Before
    public void connect() throws IOException
    {
        // Port 0 lets the server take any free port, and the client reads that port back with
        // getPort.
        m_Server = new RPCServer(0, new Array());
        m_Client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.1"), m_Server.getPort());
        // The timeout test expects a timeout of 1 to mean about one second, so 20 gives normal
        // calls ample time.
        m_Client.setTimeout(20);
    }

    @After
    public void disconnect() throws IOException
    {
        m_Client.close();
        m_Server.close();
    }

    private RLSResults callRLS(String password, int[] channels) throws RPCError, IOException
    {
        // Each call builds a fresh generator with configuration generation 41; Array copies that
        // into m_ConfigGeneration, and the first test expects it back.
        SYMbolAuthGenerator generator = new SYMbolAuthGenerator(m_Client.getLocalAddress(), new SAIdentifier());
        generator.setConfigGeneration(41);
        generator.setPassword(password);
        m_Client.setAuthGenerator(generator);

        RLSCommandDescriptor descriptor = new RLSCommandDescriptor();
        descriptor.setCommand(new RLSCommand(RLSCommand.RLS_GET_CHANNELS));
        descriptor.setChannels(channels);
        RLSResults results = new RLSResults();
        m_Client.call(PROC_RLS, descriptor, results);
        return results;
    }

    @Test
    public void callsWithTheSymbolAuthenticator() throws RPCError, IOException
    {
        // 3000 channels: the arguments span more than one buffer of the message
        int[] channels = new int[3000];
        for (int i = 0; i < channels.length; i++)
        {
            // Channels start at -1 (i = 0) and step by 3, giving -1, 2, 5 … 8996. This checks that
            // negative values and order both survive the round trip.
            channels[i] = i * 3 - 1;
        }
        RLSResults results = callRLS(PASSWORD, channels);

        assertEquals(41, m_ConfigGeneration);
        assertEquals(1, results.getReturnCode().getValue());
        assertEquals(0x123456789AL, results.getOverallRLSTime());
        int[] answered = new int[results.getControllers().length];
        for (int i = 0; i < answered.length; i++)
        {
            answered[i] = results.getControllers()[i].getChannel();
        }
        assertArrayEquals(channels, answered);
        assertEquals(0, results.getDrives().length);
        // Array never sets esms, yet the test expects an empty array back rather than a failure on
        // length.
        assertEquals(0, results.getEsms().length);

        // the connection carries a second call
        assertEquals(1, callRLS(PASSWORD, new int[] { 4 }).getControllers().length);
    }

    @Test
    public void refusesAWrongPassword() throws IOException
    {
        try
        {
            callRLS("wrong", new int[] { 1 });
            fail("wrong password accepted");
        }
        catch (RPCError e)
        {
            assertEquals("AUTH_ERROR", e.getMessage());
        }
    }

    @Test
    public void timesOutACallNotAnswered() throws IOException
    {
        // One second is shorter than the 3000 ms the server sleeps, so this call can only end by
        // timing out.
        m_Client.setTimeout(1);
        long start = System.currentTimeMillis();
        try
        {
            m_Client.call(PROC_SLOW, new XDRvoid(), new XDRvoid());
            fail("no timeout");
        }
        catch (RPCError e)
        {
            assertEquals("TIMEOUT", e.getMessage());
        }
        long waited = System.currentTimeMillis() - start;
        // The 900 to 2900 ms window requires the wait to be close to one second and to end before
        // the server's 3000 ms sleep could let a reply arrive.
        assertEquals("waited " + waited + " ms", true, waited >= 900 && waited < 2900);
    }
}
