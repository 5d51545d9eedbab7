package zaltevo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.standin.StandInArray;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0834api00.sam.SamResource;

public class LauncherTest
{
    @Test
    public void startsOnEveryArrayItCanReach() throws Exception
    {
        StandInArray first = new StandInArray(0, new File("stubs/array.properties"));
        StandInArray second = new StandInArray(0, new File("stubs/array.properties"));
        ServerSocket nobody = new ServerSocket(0);
        int closedPort = nobody.getLocalPort();
        nobody.close();
        int framesBefore = countMainFrames();

        Launcher launcher = new Launcher();
        // With no arguments at all, parseArguments returns false.
        assertFalse(launcher.parseArguments(new String[0]));
        launcher.parseArguments(new String[] { "127.0.0.1:" + first.getPort(), "127.0.0.1:" + second.getPort(),
            "127.0.0.1:" + closedPort });
        assertEquals(2, launcher.start());

        // One ServiceBroker holds the devices of every reached array, so both appear among the
        // AddressService devices.
        ServiceBroker broker = launcher.m_ServiceBroker;
        DeviceCoupler devices[] = broker.devicesSupportingService("AddressService");
        assertEquals(2, devices.length);
        assertNotNull(broker.getServiceForDevice("MirrorStateService", devices[1]));
        assertNotNull(broker.getDeviceWithWWN(broker.getDeviceIdentifier(devices[0])));

        // Windows appear asynchronously; poll every 100 ms for up to 20 seconds before the exact
        // count is asserted.
        long end = System.currentTimeMillis() + 20000;
        while (countMainFrames() < framesBefore + 2 && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
        }
        assertEquals(framesBefore + 2, countMainFrames());
    }

    @Test
    public void runsScriptCommandsGivenOnTheCommandLineOrInAFile() throws Exception
    {
        StandInArray array = new StandInArray(0, new File("stubs/array.properties"));
        String address = "127.0.0.1:" + array.getPort();
        File script = File.createTempFile("launcher", ".scr");
        script.deleteOnExit();
        FileWriter writer = new FileWriter(script);
        writer.write("show \"from the file\";\n");
        writer.close();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream standardOut = System.out;
        Launcher launcher = new Launcher();

        // A "-c" with no address before it is rejected.
        assertFalse(launcher.parseArguments(new String[] { "-c", "show \"x\";" }));
        // The same address is given twice, once with inline commands and once with a script file;
        // deleting the logical drive "None" is the one command expected to fail (checked below as
        // m_ScriptsFailed 1).
        assertTrue(launcher.parseArguments(new String[] { address, "-c", "show \"inline\"; delete logicalDrive [\"None\"];",
            address, "-f", script.getPath() }));
        // Output is captured here and restored in the finally block, so a failing assertion does
        // not leave System.out redirected for later tests.
        System.setOut(new PrintStream(output, true));
        try
        {
            assertEquals(2, launcher.start());
        }
        finally
        {
            System.setOut(standardOut);
            array.close();
        }
        assertEquals(1, launcher.m_ScriptsFailed);
        // Addresses that carry a script open no Array Management Window.
        assertEquals(0, launcher.m_WindowsOpened);
        assertTrue(output.toString().contains("inline"));
        assertTrue(output.toString().contains("from the file"));
    }

    @Test
    public void aScriptThatCannotRunIsAFailureAndSaysWhy() throws Exception
    {
        StandInArray array = new StandInArray(0, new File("stubs/array.properties"));
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream standardErr = System.err;
        Launcher launcher = new Launcher();

        // An unresolvable host and an unreadable file make two failures; start returns 0 and each
        // reason is printed to System.err.
        assertTrue(launcher.parseArguments(new String[] { "no.such.host.invalid:2463", "-c", "show storageSubsystem;",
            "127.0.0.1:" + array.getPort(), "-f", "no-such-file.scr" }));
        System.setErr(new PrintStream(errors, true));
        try
        {
            assertEquals(0, launcher.start());
        }
        finally
        {
            System.setErr(standardErr);
            array.close();
        }
        assertEquals(2, launcher.m_ScriptsFailed);
        assertTrue(errors.toString(), errors.toString().contains(SamResource.getErrorString(1000)));
        assertTrue(errors.toString(), errors.toString().contains("The script file no-such-file.scr cannot be read."));
    }

    @Test
    public void aFailedScriptOnOneArrayLeavesTheWindowOfAnotherOpen() throws Exception
    {
        StandInArray managed = new StandInArray(0, new File("stubs/array.properties"));
        StandInArray scripted = new StandInArray(0, new File("stubs/array.properties"));
        // The managed array has no script and so opens a window, while the scripted one runs a
        // failing delete; stdout and stderr are merged so the failure message can be read.
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), Launcher.class.getName(), "127.0.0.1:" + managed.getPort(),
            "127.0.0.1:" + scripted.getPort(), "-c", "delete logicalDrive [\"None\"];").redirectErrorStream(true).start();
        try
        {
            BufferedReader output = new BufferedReader(new InputStreamReader(program.getInputStream()));
            String line;
            // A null line means the output ended before the message about "None" appeared, which
            // the next assertion reports.
            while ((line = output.readLine()) != null && !line.contains("None"))
            {
            }
            assertNotNull(line);
            // The process must still be running after 3 seconds: the open window of the other
            // array keeps it alive.
            assertFalse(program.waitFor(3, TimeUnit.SECONDS));
        }
        finally
        {
            // The program would not end by itself while its window is open, so it is destroyed
            // here.
            program.destroy();
            scripted.close();
            managed.close();
        }
    }

    /**
     * Counts showing MainFrames in this JVM, including windows left by other tests, which is why
     * callers compare against a count taken beforehand.
     */
    private static int countMainFrames()
    {
        int count = 0;
        Frame frames[] = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof MainFrame && frames[i].isShowing())
            {
                count++;
            }
        }
        return count;
    }
}
