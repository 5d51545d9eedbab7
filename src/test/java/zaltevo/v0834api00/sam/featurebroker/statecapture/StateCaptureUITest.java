/*
 * Runs a state capture end to end and checks both the progress text and the dump file. The flow is
 * the typed confirmation, a file name chosen in the capture window, Start, then Done. Class setup
 * names the array Lab and adds a volume named Data, so the summary and volume sections have known
 * content. The file is written at the chosen path with ".dmp" added.
 */
package zaltevo.v0834api00.sam.featurebroker.statecapture;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

/** Capture the controllers' state to a file, from the Diagnostics menu after the confirmation. */
public class StateCaptureUITest
{
    /**
     * One window for the class, opened with the label and volume the dump must mention.
     */
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
        s_Window.facade().setSAUserLabel("Lab");
        // Adds the volume whose details section the test looks for.
        ArrayWindowFixture.createVolume(s_Window.facade(), "Data", 5, 1L << 30);
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void theFileHoldsTheHeaderAndEachControllersAnswers() throws Exception
    {
        s_Window.clickMenuText(SamResource.getResourceBundle("featurebroker/FeatureBrokerStrings").getString("MENU_ITEM_STATE_CAPTURE"));
        // The typed confirmation comes before the capture window opens.
        ArrayWindowFixture.confirmByTyping(ArrayWindowFixture.waitForWindow(ConfirmationDialog.class));

        StateCaptureUI capture = (StateCaptureUI) ArrayWindowFixture.waitForWindow(StateCaptureUI.class);
        // The name has no extension; the dump is read at this path plus ".dmp".
        File file = new File(Files.createTempDirectory("capture").toFile(), "state");
        ArrayWindowFixture.pressButton(capture, Resource.getString("BROWSE_BUTTON_TEXT"));
        ArrayWindowFixture.chooseFile(file, null);
        ArrayWindowFixture.pressButton(capture, Resource.getString("START_BUTTON_TEXT_START"));
        ArrayWindowFixture.pressButton(capture, Resource.getString("START_BUTTON_TEXT_DONE"));
        // The progress text is read only after Done has been pressed.
        String progress = ((JTextArea) ArrayWindowFixture.find(capture, JTextArea.class, null)).getText();
        // Each step logs a running line followed by a completed line per controller, shown here
        // for controller A's module list.
        assertTrue(progress, progress.contains("Running Module list on controller A...\nCompleted Module list on controller A.\n"));

        String text = new String(Files.readAllBytes(new File(file.getPath() + ".dmp").toPath()), "UTF-8");
        VolumeInfo volume = s_Window.facade().getStorageArrayInfo().getVolumeInfos()[0];
        // The literal has two spaces between the label and "identifier", as the header is written.
        assertTrue(text, text.startsWith("State capture taken ") && text.contains("Storage array: Lab  identifier "));
        assertTrue(text, text.contains("==== Storage array summary (controller A) ====\nStorage array Lab ")
            && text.contains("==== Storage array summary (controller B) ====\nStorage array Lab ")
            && text.contains("Controller B: "));
        // The volume handle of the first volume the facade reports must head a details section
        // taken from controller A.
        assertTrue(text, text.contains("==== Details of volume " + volume.getVolumeHandle() + " (controller A) ====\nVolume Data SSID "));
        // Controller A's task list must come before controller B's in the file.
        assertTrue(text, text.indexOf("==== Task list (controller B) ====") > text.indexOf("==== Task list (controller A) ===="));
    }
}
