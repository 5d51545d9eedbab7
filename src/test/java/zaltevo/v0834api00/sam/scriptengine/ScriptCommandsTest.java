/*
 * Drives the script interpreter end to end. Each test feeds semicolon-separated command text to
 * Manager.runScript against a StandInArray that is started fresh before the test. It then reads
 * the array back through a separate StorageArrayFacade, or checks the script's boolean result and
 * captured output, to judge the effect. The script helper keeps the written text in m_Output so
 * that assertions can print it or search it. run asserts success, while script is called directly
 * where a failure is the expected outcome. Temporary files from file and controllerPackage supply
 * download inputs and upload targets, and they are named in the scripts by forward-slash paths.
 */
package zaltevo.v0834api00.sam.scriptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.standin.StandInArray;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.Manager;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.Capability;

/** Script commands, run as the program's start runs them: Manager.runScript on the array. */
public class ScriptCommandsTest
{
    /**
     * Array built from the properties file; its port is what both the facade and every script
     * connection use.
     */
    private StandInArray m_Array;

    /**
     * A second, independent connection used only to read state back, so array() must refresh it
     * before each read.
     */
    private StorageArrayFacade m_Facade;

    /**
     * Text written by the most recent script, whether it succeeded or not; later assertions search
     * it or print it as their failure message.
     */
    private String m_Output;

    /**
     * Runs before each test, so every test starts from the array the properties file describes,
     * without earlier tests' volumes, hosts or password.
     */
    @Before
    public void startArray() throws Exception
    {
        m_Array = new StandInArray(0, new File("stubs/array.properties"));
        m_Facade = new StorageArrayFacade(new DeviceCoupler("127.0.0.1", m_Array.getPort()), new ServiceBroker());
    }

    @After
    public void stopArray()
    {
        // Closes the facade's management paths before the array it connects to is closed.
        m_Facade.closeManagementPaths();
        m_Array.close();
    }

    /**
     * Each call opens its own DeviceCoupler and Manager on the array's port. It returns
     * runScript's boolean and saves the written text in m_Output in either case.
     */
    private boolean script(String commands) throws Exception
    {
        StringWriter out = new StringWriter();
        boolean ok = new Manager().runScript(new DeviceCoupler("127.0.0.1", m_Array.getPort()), new ServiceBroker(),
            new StringReader(commands), out);
        m_Output = out.toString();
        return ok;
    }

    private void run(String commands) throws Exception
    {
        // Passing m_Output as the assertion message makes a failing script report its own error
        // text.
        assertTrue(m_Output, script(commands));
    }

    private StorageArrayInfo array() throws Exception
    {
        // Refreshing first makes the returned info reflect what the preceding scripts changed.
        m_Facade.refresh();
        return m_Facade.getStorageArrayInfo();
    }

    private VolumeInfo volume(String label) throws Exception
    {
        // Yields null when no volume has the label, which the delete test relies on.
        return ArrayWindowFixture.volume(array(), label);
    }

    private static File file(String suffix, byte contents[]) throws Exception
    {
        File file = File.createTempFile("script", suffix);
        // Temporary files are removed when the JVM exits, so tests leave none behind.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(contents);
        out.close();
        return file;
    }

    private static File controllerPackage(String type, String version) throws Exception
    {
        // A 70000-byte image whose bytes repeat 0..255; the (byte) cast keeps only the low 8 bits,
        // e.g. i = 256 gives 0 and i = 300 gives 44.
        byte image[] = new byte[70000];
        for (int i = 0; i < image.length; i++)
        {
            image[i] = (byte) i;
        }
        // The CRC32 covers the image only, not the header. The header states type, version, length
        // and that checksum in lowercase hex without leading zeros, and a blank line ends it.
        CRC32 crc = new CRC32();
        crc.update(image);
        String header = "ZALTEVO DOWNLOAD PACKAGE 1\nType: " + type + "\nVersion: " + version + "\nLength: " + image.length
            + "\nChecksum: " + Long.toHexString(crc.getValue()) + "\n\n";
        byte contents[] = new byte[header.length() + image.length];
        // header.length() counts chars, while the copy needs bytes. ISO-8859-1 encodes each char
        // as one byte, so the counts match as long as type and version are Latin-1 text.
        System.arraycopy(header.getBytes("ISO-8859-1"), 0, contents, 0, header.length());
        System.arraycopy(image, 0, contents, header.length(), image.length);
        return file(".dlp", contents);
    }

    private static String path(File file)
    {
        // Backslashes become forward slashes, so a Windows temp path can go unchanged inside the
        // quoted file= value.
        return file.getPath().replace("\\", "/");
    }

    @Test
    public void createsVolumesByDriveCountByDrivesAndOnAGroup() throws Exception
    {
        // Shows three ways of placing a volume: driveCount lets the array pick the drives, drives
        // lists tray,slot pairs, and array=1 puts C on an existing group. The last assertion shows
        // that group 1 is the one A created.
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"A\" capacity=4 GB;"
            + "create logicalDrive drives=(0,1 0,2) raidLevel=1 userLabel=\"B\" capacity=2 GB;"
            + "create logicalDrive array=1 userLabel=\"C\" capacity=1 GB;");
        assertEquals(5, volume("A").getRaidLevel().getValue());
        assertEquals(1, volume("B").getRaidLevel().getValue());
        assertTrue(Arrays.equals(volume("A").getVolumeGroupRef().getRefToken(), volume("C").getVolumeGroupRef().getRefToken()));
    }

    @Test
    public void createsDisablesAndRecreatesASnapshot() throws Exception
    {
        // Snapshots are a premium feature, so it is enabled on the array before the script asks
        // for one.
        m_Array.enablePremiumFeature(Capability.CAPABILITY_SNAPSHOT);
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"Base\" capacity=4 GB;"
            + "create FlashCopyLogicalDrive baseLogicalDrive=\"Base\" userLabel=\"Snap\" repositoryUserLabel=\"SnapRep\";");
        assertEquals(1, array().getSnapshotVolumeInfos().length);
        run("disableFlashCopy logicalDrive [\"Snap\"];");
        // Only the change matters: recreate must move the status away from whatever value disable
        // left, not to a particular number.
        int disabled = array().getSnapshotVolumeInfos()[0].getStatus().getValue();
        run("recreateFlashCopy logicalDrive [\"Snap\"];");
        assertTrue(disabled != array().getSnapshotVolumeInfos()[0].getStatus().getValue());
    }

    @Test
    public void deletesVolumesAndVolumeGroups() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"A\" capacity=4 GB;"
            + "create logicalDrive array=1 userLabel=\"B\" capacity=1 GB;"
            + "create logicalDrive driveCount=2 raidLevel=1 userLabel=\"C\" capacity=1 GB;");
        run("delete logicalDrive [\"C\"];");
        assertEquals(null, volume("C"));
        // Group 1 held A and B (B went there by array=1), and C was already deleted, so removing
        // the group leaves no volumes at all.
        run("delete array [1];");
        assertEquals(0, array().getVolumeInfos().length);
        // A delete naming a volume that does not exist makes the whole script report failure.
        assertFalse(script("delete logicalDrive [\"Nothing\"];"));
    }

    @Test
    public void createsAndDeletesHostGroupsHostsPortsAndMappings() throws Exception
    {
        m_Array.enablePremiumFeature(Capability.CAPABILITY_STORAGE_PARTITIONS);
        // Order matters here. The group exists before the host that names it, and the host before
        // its port. The volume is created with mapping=none so that the explicit mapping can give
        // it LUN 3. Deletion then runs in the reverse order.
        run("create hostGroup userLabel=\"G\"; create host userLabel=\"H\" hostGroup=\"G\";"
            + "create hostPort identifier=\"1122334455667788\" userLabel=\"P\" host=\"H\";"
            + "create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB mapping=none;"
            + "create mapping logicalDrive=\"V\" logicalUnitNumber=3 host=\"H\";");
        assertEquals(1, array().getHostPortInfos().length);
        assertEquals(3, array().getLunMappingInfos()[0].getLun());
        run("delete mapping logicalDrive=\"V\" host=\"H\"; delete hostPort [\"P\"]; delete host [\"H\"];"
            + "delete hostGroup [\"G\"];");
        assertEquals(0, array().getLunMappingInfos().length);
        // With the host group deleted, the array reports no cluster entries left.
        assertEquals(0, array().getClusterInfos().length);
    }

    @Test
    public void setsVolumesAndVolumeGroups() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB owner=a;"
            + "set logicalDrive [\"V\"] userLabel=\"W\" readCacheEnabled=FALSE modificationPriority=highest;");
        assertFalse(volume("W").getCache().getReadCacheEnable());
        // V lives on group 1, so moving the group to owner b moves V as well, and the test expects
        // slot 2 for controller b.
        run("set array [1] owner=b;");
        assertEquals(2, volume("W").getCurrentManagerInfo().getPhysicalLocation().getSlot());
    }

    @Test
    public void setsTheStorageArray() throws Exception
    {
        run("set storageSubsystem userLabel=\"Renamed\" mediaScanRate=7 timeOfDay=currentTime;");
        assertEquals("Renamed", array().getUserAssignedLabel());
        assertEquals(7, array().getMediaScanPeriod());
        // resetConfiguration clears even a volume created earlier in the same script.
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB;"
            + "set storageSubsystem resetConfiguration=TRUE;");
        assertEquals(0, array().getVolumeInfos().length);
    }

    @Test
    public void aPasswordGuardsChangesAndOnErrorStopEndsTheScript() throws Exception
    {
        // The password set here guards every later change made by this test's scripts.
        run("set storageSubsystem password=\"secret\";");
        // Without the password the set fails, and on error stop ends the script, so the following
        // show never prints.
        assertFalse(script("on error stop; set storageSubsystem userLabel=\"X\"; show \"not reached\";"));
        assertFalse(m_Output.contains("not reached"));
        // With on error continue the show still runs after the failed set, yet the script as a
        // whole still returns false.
        assertFalse(script("on error continue; use password \"wrong\"; set storageSubsystem userLabel=\"X\"; show \"reached\";"));
        assertTrue(m_Output.contains("reached"));
        run("use password \"secret\"; set storageSubsystem userLabel=\"X\";");
        assertEquals("X", array().getUserAssignedLabel());
    }

    @Test
    public void setsControllersAndDrives() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB owner=b;"
            + "set controller [b] availability=offline;");
        assertEquals(2, array().getControllerInfos()[1].getStatus().getValue());
        run("set controller [b] availability=online; show storageSubsystem healthStatus;");
        assertTrue(m_Output, m_Output.contains("Volume not on preferred path"));
        run("set controller [a] batteryAge=TRUE; show storageSubsystem batteryAge;");
        // Matches the exact layout, including the three-space indent and the line breaks around
        // the age line.
        assertTrue(m_Output, m_Output.contains("Location: controller in slot A\n   Age: 0 days\n"));
        run("set drive [0,5] hotSpare=TRUE;");
        assertTrue(array().getDriveInfoAtTraySlot(0, 5).getHotSpare());
        // The NVSRAM byte is written and read back within one script, and the show prints the
        // offset and value in hex.
        run("set controller [a] NVSRAMByte [0x30]=0x12; show controller [a] NVSRAMByte [0x30];");
        assertTrue(m_Output, m_Output.contains("Controller a: NVSRAM offset 0x30 = 0x12"));
    }

    @Test
    public void showsTheArrayItsTopologyControllersVolumesAndStrings() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB;"
            + "show storageSubsystem profile; show storageSubsystem hostTypeTable defaultHostType preferredLogicalDriveOwners;"
            + "show controller [a] mode; show logicalDrives; show \"done\";");
        assertTrue(m_Output.contains("StandIn"));
        assertTrue(m_Output.contains("done"));
    }

    @Test
    public void resetsAControllerAndRedistributesVolumes() throws Exception
    {
        // Taking a offline moves V to b, and bringing a back online alone does not return it, so V
        // is still in slot 2 afterwards.
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB owner=a;"
            + "set controller [a] availability=offline; set controller [a] availability=online;");
        assertEquals(2, volume("V").getCurrentManagerInfo().getPhysicalLocation().getSlot());
        // Redistribution returns V to its preferred owner a in slot 1.
        run("reset storageSubsystem logicalDriveDistribution;");
        assertEquals(1, volume("V").getCurrentManagerInfo().getPhysicalLocation().getSlot());
        // The event log's end sequence number must grow, so resetting a controller adds at least
        // one event.
        long events = m_Facade.getMelExtent().getEndSeqNum();
        run("reset controller [a];");
        assertTrue(m_Facade.getMelExtent().getEndSeqNum() > events);
    }

    @Test
    public void downloadsControllerFirmwareAndNvsram() throws Exception
    {
        // Both packages are built with versions the array must then report back exactly.
        run("download storageSubsystem firmware file=\"" + path(controllerPackage("FIRMWARE", "05.41.00.00")) + "\";");
        run("download storageSubsystem NVSRAM file=\"" + path(controllerPackage("NVSRAM", "N1742F900R841V02")) + "\";");
        assertEquals("05.41.00.00", array().getFwVersionString());
        assertEquals("N1742F900R841V02", array().getSaInfo().getNvsramVersion());
    }

    @Test
    public void downloadsDriveAndEsmFirmware() throws Exception
    {
        // Drive firmware is a plain file whose VERSION= line becomes the drive's reported software
        // version.
        File image = file(".fw", "VERSION=AB12\nfirmware image".getBytes("ISO-8859-1"));
        run("download drive [0,1] firmware file=\"" + path(image) + "\";");
        assertEquals("AB12", array().getDriveInfoAtTraySlot(0, 1).getSoftwareVersion());
        File esm = file(".esm", "VERSION=9330\nesm image".getBytes("ISO-8859-1"));
        run("download tray [0] firmware file=\"" + path(esm) + "\";");
        zaltevo.v0834api00.sam.jal.ComponentInfo components[] = array().getComponentInfos();
        String versions = "";
        for (int i = 0; i < components.length; i++)
        {
            // Only ESM components are collected, in the order getComponentInfos returns them, each
            // followed by a space.
            if (components[i].getComponentData().getComponentType().getValue() == 5) // ESM
            {
                versions += components[i].getComponentData().getEsm().getSoftwareVersion() + " ";
            }
        }
        // Only tray 0's two ESMs take the new version; the other two keep 9327.
        assertEquals("9330 9330 9327 9327 ", versions);
    }

    @Test
    public void refusesFeatureKeys() throws Exception
    {
        File key = file(".key", new byte[] { 1, 2, 3 });
        // A feature key download is refused, so the script fails whatever bytes the key file
        // holds.
        assertFalse(script("download storageSubsystem featureKey file=\"" + path(key) + "\";"));
    }

    @Test
    public void uploadsStateEventsCountersPerformanceAndConfiguration() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB;"
            + "set performanceMonitor interval=1 iterations=1; set drive [0,9] operationalState=failed;");
        String contents[] = { "stateDump", "allEvents", "criticalEvents", "RLSCounts", "performanceStats", "configuration" };
        for (int i = 0; i < contents.length; i++)
        {
            File out = File.createTempFile("upload", ".txt");
            out.deleteOnExit();
            // Each content kind goes to its own temporary file. Most are only checked for being
            // non-empty, while the configuration must also name volume V in quotes.
            run("upload storageSubsystem file=\"" + path(out) + "\" content=" + contents[i] + ";");
            assertTrue(contents[i], out.length() > 0);
            if (contents[i].equals("configuration"))
            {
                assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("\"V\""));
            }
        }
        // Resetting the RLS baseline is only required to succeed.
        run("reset storageSubsystem RLSBaseline;");
    }

    @Test
    public void increasesAVolumesCapacity() throws Exception
    {
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB;");
        long before = volume("V").getCapacity();
        run("start increaseVolCapacity logicalDrive=\"V\" incrementalCapacity=1 GB;");
        // Passes if the capacity has grown, or if the volume's action value is no longer 1, so the
        // test holds whether the expansion finishes at once or is still running.
        assertTrue(volume("V").getCapacity() > before || volume("V").getAction().getValue() != 1);
    }

    @Test
    public void uploadsPerformanceStatisticsWithARepositoryAndAVolumeOffItsPreferredOwner() throws Exception
    {
        m_Array.enablePremiumFeature(Capability.CAPABILITY_SNAPSHOT);
        File out = File.createTempFile("upload", ".txt");
        out.deleteOnExit();
        run("create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB owner=a;"
            + "create FlashCopyLogicalDrive baseLogicalDrive=\"V\" userLabel=\"Snap\" repositoryUserLabel=\"SnapRep\";"
            + "set controller [a] availability=offline; set controller [a] availability=online;"
            + "set performanceMonitor interval=1 iterations=1;"
            + "upload storageSubsystem file=\"" + path(out) + "\" content=performanceStats;");
        // controller B owns the moved volume and the repository now: their rows follow its row, A counts nothing
        String stats = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        // (?s) lets . cross lines. Controller A's row must start with 0.0, and volume V's row must
        // follow B's row after any number of other Volume rows, each set off by a blank line.
        assertTrue(stats, stats.matches("(?s).*\nController in slot A,0\\.0,.*\nController in slot B,[^\n]*\n\n(Volume [^\n]*\n\n)*Volume V,.*"));
        // The snapshot repository SnapRep must likewise sit in the rows that follow controller B.
        assertTrue(stats, stats.matches("(?s).*\nController in slot B,[^\n]*\n\n(Volume [^\n]*\n\n)*Volume SnapRep,.*"));
    }

    @Test
    public void theSavedConfigurationRecreatesTheArray() throws Exception
    {
        m_Array.enablePremiumFeature(Capability.CAPABILITY_SNAPSHOT);
        File saved = File.createTempFile("config", ".scr");
        saved.deleteOnExit();
        run("create hostGroup userLabel=\"G\"; create host userLabel=\"H\" hostGroup=\"G\"; create host userLabel=\"H2\";"
            + "create hostPort identifier=\"1122334455667788\" userLabel=\"P\" host=\"H\";"
            + "create logicalDrive driveCount=3 raidLevel=5 userLabel=\"V\" capacity=1 GB;"
            + "create logicalDrive driveCount=2 raidLevel=1 userLabel=\"W\" capacity=1 GB mapping=none;"
            + "create mapping logicalDrive=\"W\" logicalUnitNumber=5;"
            + "create FlashCopyLogicalDrive baseLogicalDrive=\"V\" userLabel=\"S\" repositoryUserLabel=\"SR\";"
            + "upload storageSubsystem file=\"" + path(saved) + "\" content=configuration; show storageSubsystem profile;");
        // Keeps the profile from its heading onward, dropping the earlier output of the same
        // script.
        String profile = m_Output.substring(m_Output.indexOf("PROFILE FOR"));
        // A second array from the same properties file, with snapshots enabled as on the first,
        // receives the saved configuration.
        StandInArray copy = new StandInArray(0, new File("stubs/array.properties"));
        try
        {
            copy.enablePremiumFeature(Capability.CAPABILITY_SNAPSHOT);
            StringWriter out = new StringWriter();
            // Runs the uploaded configuration as a script, then prints that array's profile for
            // comparison.
            boolean ok = new Manager().runScript(new DeviceCoupler("127.0.0.1", copy.getPort()), new ServiceBroker(),
                new StringReader(new String(Files.readAllBytes(saved.toPath()), "UTF-8") + "show storageSubsystem profile;"), out);
            assertTrue(out.toString(), ok);
            // (?m) anchors ^ and $ at each line. Every profile line containing one of these
            // phrases is blanked in both profiles before comparing; "orld-wide" matches either
            // capitalisation of its first letter.
            String identities = "(?m)^.*(orld-wide|Serial number|Feature enable identifier|Creation time).*$";
            assertEquals(profile.replaceAll(identities, ""), out.toString().substring(out.toString().indexOf("PROFILE FOR")).replaceAll(identities, ""));
        }
        finally
        {
            // The copy is closed even when an assertion fails, so its port is not left open.
            copy.close();
        }
    }

    @Test
    public void takesOnlyTheValuesTheGrammarDefines() throws Exception
    {
        // Each statement uses a value outside the grammar, except the last, which names a
        // controller without saying what to show.
        String statements[] = { "set drive [0,9] operationalState=broken;", "set controller [b] availability=sideways;",
            "set controller [a] mode=passive;", "set logicalDrive [\"V\"] repositoryFullPolicy=bogus;",
            "set performanceMonitor interval=-5;", "set performanceMonitor iterations=-1;", "show controller [a];" };
        for (int i = 0; i < statements.length; i++)
        {
            assertFalse(statements[i], script(statements[i]));
            // Each is rejected by the parser, whose message begins with Syntax error.
            assertTrue(m_Output, m_Output.startsWith("Syntax error"));
        }
    }

    @Test
    public void errorMessagesFitTheirCause() throws Exception
    {
        assertFalse(script("create mapping logicalDrive=\"Nothing\" logicalUnitNumber=1;"));
        // Error messages name the cause and end with the line number of the failing command.
        assertEquals("No single volume named Nothing was found (line 1).", m_Output.trim());
        String older = path(controllerPackage("FIRMWARE", "01.00.00.00"));
        assertFalse(script("download storageSubsystem firmware file=\"" + older + "\";"));
        assertEquals("The file " + older + " holds older firmware than the controllers; it is not downloaded (line 1).", m_Output.trim());
        assertFalse(script("set logicalDrive [\"V\"] owner=\"a\";"));
        // Column 30 is where the quoted "a" starts; owner accepts only the bare words a and b.
        assertEquals("Syntax error at line 1, column 30: found \"\\\"a\\\"\", expected \"a\" \"b\".", m_Output.trim());
    }
}
