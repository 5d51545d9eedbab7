/*
 * Turns command-line array addresses and options into managed storage arrays. parseArguments
 * builds one Target per address and attaches any -c or -f value that follows it. start then walks
 * the targets in order and calls connect for each. connect registers the device with the shared
 * ServiceBroker, asks the array which management class to load, and instantiates that class. A
 * target without a script gets a management window through manage; a target with one runs it
 * through runScript, writing to standard output. main turns the number managed and the counters
 * m_WindowsOpened and m_ScriptsFailed into the exit status.
 */
package zaltevo.launcher;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.jrpc.XDRvoid;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DiscoveredController;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SYMbolClient;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SAInfo;
import zaltevo.v0834api00.symbol.SYMbolAPIConstants;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Launcher
 * Starts the program on the storage arrays named on the command line, each
 * by its address, host[:port] (port 2463 when none is given). For each array
 * it registers the array with the ServiceBroker, reads the array's storage
 * array information, loads the management class the array names and hands
 * the array to it.
 **/

public class Launcher
{
    /** One array named on the command line. */
    static class Target
    {
        /**
         * The address exactly as typed on the command line, used only in error messages.
         */
        String        m_Address;

        /**
         * Built by parseAddress from the address; connect registers it and the manager receives
         * it.
         */
        DeviceCoupler m_Device;

        /** Script commands (-c) or a script file (-f) to run instead of opening the window. */
        String        m_Commands;

        String        m_ScriptFile;

        Target(String address)
        {
            m_Address = address;
        }
    }

    /**
     * One broker shared by every target: connect adds each device to it, and each manager is
     * handed the same instance.
     */
    ServiceBroker         m_ServiceBroker = new ServiceBroker();

    /**
     * Counted by start only after manage returns without throwing; main reads it to decide whether
     * to exit.
     */
    int                   m_WindowsOpened = 0;

    /**
     * Counts script targets whose runScript returned false or that threw anywhere in start,
     * including while connecting.
     */
    int                   m_ScriptsFailed = 0;

    private Vector        m_Targets       = new Vector();

    public static void main(String[] args)
    {
        Launcher launcher = new Launcher();

        if (!launcher.parseArguments(args))
        {
            System.err.println("usage: java " + Launcher.class.getName() + " host[:port] [-c \"commands\" | -f file] ...");
            System.exit(2);
        }

        if (launcher.start() == 0)
        {
            System.exit(1);
        }

        // With no window open the status is 1 if any script failed, else 0. With a window open
        // main returns without exiting, so the program keeps running and script failures do not
        // affect the status.
        if (launcher.m_WindowsOpened == 0)
        {
            System.exit(launcher.m_ScriptsFailed > 0 ? 1 : 0);
        }
    }

    /**
     * Reads the arrays' addresses; an option (a word starting with '-') applies
     * to the address before it.
     */
    public boolean parseArguments(String[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];

            if (arg.startsWith("-"))
            {
                Target last = m_Targets.isEmpty() ? null : (Target) m_Targets.lastElement();

                // Rejects an option that comes before any address, has no value after it, or is
                // neither -c nor -f. For example, "-c x a", "a -c" and "a -x v" all fail.
                if (last == null || i + 1 >= args.length || !(arg.equals("-c") || arg.equals("-f")))
                {
                    System.err.println("Unknown option " + arg);
                    return false;
                }
                // A repeated option overwrites its earlier value. If both -c and -f are given,
                // start runs the commands and ignores the file.
                if (arg.equals("-c"))
                {
                    last.m_Commands = args[++i];
                }
                else
                {
                    last.m_ScriptFile = args[++i];
                }
                continue;
            }

            Target target = new Target(arg);

            try
            {
                // Only a non-numeric port is caught here, for example "host:" or "host:abc"; host
                // names are not resolved until connect.
                target.m_Device = parseAddress(arg);
            }
            catch (NumberFormatException e)
            {
                System.err.println("Bad address " + arg);
                return false;
            }

            m_Targets.addElement(target);
        }

        // An empty command line, or one with no addresses, is treated as a usage error by main.
        return !m_Targets.isEmpty();
    }

    /**
     * Hands each array to its manager; returns how many arrays are managed.
     */
    public int start()
    {
        int managed = 0;

        for (int i = 0; i < m_Targets.size(); i++)
        {
            Target target = (Target) m_Targets.elementAt(i);

            try
            {
                // The device is registered and its manager loaded before any script file is
                // opened, so an unreadable file is only discovered after connecting.
                DeviceManager manager = connect(target.m_Device);

                if (target.m_Commands == null && target.m_ScriptFile == null)
                {
                    manager.manage(target.m_Device, m_ServiceBroker);
                    m_WindowsOpened++;
                }
                else
                {
                    Reader script = target.m_Commands != null ? (Reader) new StringReader(target.m_Commands)
                                                              : new FileReader(target.m_ScriptFile);
                    // Closing this writer would also close System.out, which later targets still
                    // write to, so the finally block only flushes it.
                    Writer out = new OutputStreamWriter(System.out);

                    try
                    {
                        if (!manager.runScript(target.m_Device, m_ServiceBroker, script, out))
                        {
                            m_ScriptsFailed++;
                        }
                    }
                    finally
                    {
                        script.close();
                        out.flush();
                    }
                }
                // A target counts as managed even when its script reported a failure; only an
                // exception keeps it out.
                managed++;
            }
            catch (Exception e)
            {
                Trace.printStackTrace(1, e);
                // Only targets that were to run a script count toward the script failures used for
                // the exit status.
                if (target.m_Commands != null || target.m_ScriptFile != null)
                {
                    m_ScriptsFailed++;
                }
                if (e instanceof FileNotFoundException)
                {
                    System.err.println("The script file " + target.m_ScriptFile + " cannot be read.");
                }
                else
                {
                    System.err.println("Cannot manage the storage array at " + target.m_Address + ": " + describe(e));
                }
            }
        }

        return managed;
    }

    /**
     * Registers the array, reads its storage array information and loads the
     * management class that it names.
     */
    DeviceManager connect(DeviceCoupler device) throws Exception
    {
        m_ServiceBroker.addDevice(device);

        ControllerRef noController = new ControllerRef();
        noController.setRefToken(new byte[SYMbolAPIConstants.REF_BYTES]);
        SAIdentifier noSaId = new SAIdentifier();
        noSaId.setWorldWideName(new byte[0]);

        // The controller is reached only through the device's host and port; the reference and
        // identifier passed with it are left blank.
        InetAddress[] addresses = new InetAddress[] { DiscoveredController.getAddress(device.getHost(), device.getPort()) };
        SYMbolClient client = new SYMbolClient(new DiscoveredController(noController, addresses, noSaId));
        SAInfo saInfo = new SAInfo();

        try
        {
            // Fills saInfo from the array. The management paths are closed in the finally block
            // even when the call throws, and saInfo is read only after a successful call.
            client.dispatchOperation(43, new XDRvoid(), saInfo, false, 0, null, null);
        }
        finally
        {
            client.closeManagementPaths();
        }

        String className = saInfo.getManagementClassName();

        Trace.println(1, "Launcher: " + device + " is managed by " + className);

        // The named class must have a no-argument constructor. A missing class, or one that is not
        // a DeviceManager, raises an exception that start reports for this target.
        return (DeviceManager) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Makes the device for host[:port].
     */
    static DeviceCoupler parseAddress(String address)
    {
        String host = address;
        int port = SYMbolAPIConstants.PORT;
        // Splits at the last colon: "array1" keeps the default port, and "array1:3000" gives host
        // array1 with port 3000.
        int colon = address.lastIndexOf(':');

        if (colon >= 0)
        {
            host = address.substring(0, colon);
            port = Integer.parseInt(address.substring(colon + 1));
        }

        return new DeviceCoupler(host, port);
    }

    private static String describe(Exception e)
    {
        // A management failure is described by the message for its return code, an unknown host by
        // the message for code 1000, and anything else by its toString.
        if (e instanceof ManagementOperationFailedException)
        {
            return SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode());
        }
        if (e instanceof UnknownHostException)
        {
            return SamResource.getErrorString(1000);
        }
        return e.toString();
    }
}
