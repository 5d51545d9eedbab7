/*
 * Drives the firmware and NVSRAM download dialog from the array window's menu with package files
 * built in the test, and checks the version the array reports afterwards. writePackage writes a
 * text header with type, version, extra header lines, length and a CRC-32 checksum, followed by
 * seeded random image bytes. download goes through file choice, confirmation and the progress
 * dialog and returns the final progress text. assertRefused chooses a file that must be rejected
 * and checks the error box. One window is shared by all tests.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import zaltevo.v0830api00.sam.main.ArrayWindowFixture;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;

/** Controller firmware and NVSRAM download, with packages made here. */
public class DownloadMainScreenDialogTest
{
    private static ArrayWindowFixture s_Window;

    @BeforeClass
    public static void open() throws Exception
    {
        s_Window = ArrayWindowFixture.open();
    }

    @AfterClass
    public static void close()
    {
        s_Window.close();
    }

    @Test
    public void downloadsFirmwareInPiecesAndTheArrayRunsIt() throws Exception
    {
        // larger than two MAX_FW_CHUNK pieces
        File firmware = writePackage("FIRMWARE", "09.10.02.00", "Boards: 5884\n", 70000, false);
        // 70000 bytes of image under a header that names board 5884.
        String text = download("MENU_ITEM_DOWNLOAD_FIRMWARE", firmware);
        // After the download the array reports the package's version, and the completion text puts
        // the firmware prefix before it.
        assertEquals("09.10.02.00", s_Window.facade().getStorageArrayInfo().getFwVersionString());
        assertEquals(MessageFormat.format(Resource.getString("PROGRESS_FIRMWARE_COMPLETE"),
            new Object[] { s_Window.facade().getStorageArrayInfo().getSaInfo().getFwPrefix() + " 09.10.02.00" }), text);
    }

    @Test
    public void downloadsNVSRAM() throws Exception
    {
        byte running[] = s_Window.facade().getStorageArrayInfo().getSaInfo().getFwVersion();
        // The Firmware-Level line is built from the first two bytes of the running firmware
        // version, printed as decimal numbers, so the package matches the running firmware
        // whichever test ran first.
        File nvsram = writePackage("NVSRAM", "N1742F900R910V02", "Firmware-Level: " + running[0] + "." + running[1] + "\n", 4000, false);
        String text = download("MENU_ITEM_DOWNLOAD_NVSRAM", nvsram);
        assertEquals("N1742F900R910V02", s_Window.facade().getStorageArrayInfo().getNvsramVersionString());
        assertEquals(MessageFormat.format(Resource.getString("PROGRESS_NVSRAM_COMPLETE"), new Object[] { "N1742F900R910V02" }), text);
    }

    @Test
    public void refusesADowngradeAndPackagesThatDoNotFit() throws Exception
    {
        // The version is read first so the final check holds whether or not the firmware test has
        // already upgraded the array.
        String before = s_Window.facade().getStorageArrayInfo().getFwVersionString();
        s_Window.clickMenuItem("MENU_ITEM_DOWNLOAD_FIRMWARE");
        DownloadMainScreenDialog dialog = (DownloadMainScreenDialog) ArrayWindowFixture.waitForWindow(DownloadMainScreenDialog.class);

        // Three refusals happen in the same dialog, and each error box is dismissed before the
        // next file is chosen.
        assertRefused(writePackage("FIRMWARE", "05.30.00.00", "", 1000, false),
            "FIRMWARE_DOWNGRADE_DIALOG_TITLE", Resource.getString("FIRMWARE_DOWNGRADE_DIALOG_MSG"));
        // This package names only boards 2882 and 4774.
        File otherBoard = writePackage("FIRMWARE", "09.20.00.00", "Boards: 2882, 4774\n", 1000, false);
        assertRefused(otherBoard, "FILE_SELECTION_ERROR_DIALOG_TITLE", MessageFormat.format(Resource.getString("FILE_SELECTION_BOARD_ERROR"),
            new Object[] { otherBoard.getName(), SamResource.getString("FIRMWARE") }));
        // The damaged package has a correct header but a changed image, so it fails the checksum.
        File damaged = writePackage("FIRMWARE", "09.20.00.00", "", 1000, true);
        assertRefused(damaged, "FILE_SELECTION_ERROR_DIALOG_TITLE", MessageFormat.format(Resource.getString("FILE_SELECTION_SIGNATURE_ERROR"),
            new Object[] { damaged.getName(), SamResource.getString("FIRMWARE") }));

        // Cancelling the file chooser ends the dialog without downloading anything.
        final JFileChooser chooser = (JFileChooser) ArrayWindowFixture.find(dialog, JFileChooser.class, null);
        ArrayWindowFixture.onEventThread(new Runnable()
        {
            public void run()
            {
                chooser.cancelSelection();
            }
        });
        s_Window.refresh();
        assertEquals(before, s_Window.facade().getStorageArrayInfo().getFwVersionString());
    }

    private static void assertRefused(File file, String titleKey, String message) throws Exception
    {
        ArrayWindowFixture.chooseFile(file, null);
        // The error box is matched by the title looked up from titleKey.
        MessageBox box = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class, Resource.getString(titleKey));
        assertEquals(message, ArrayWindowFixture.messageText(box));
        ArrayWindowFixture.pressButton(box, SamResource.getGlobalString("OK"));
    }

    /**
     * Opens the download dialog with the menu item, chooses the package, confirms and waits
     * for the end of the transfer; returns what the progress dialog says then, and closes it.
     */
    private static String download(String menuKey, File file) throws Exception
    {
        s_Window.clickMenuItem(menuKey);
        ArrayWindowFixture.waitForWindow(DownloadMainScreenDialog.class);
        ArrayWindowFixture.chooseFile(file, null);
        // The package is accepted only if the confirmation box appears, and OK starts the
        // transfer.
        MessageBox confirm = (MessageBox) ArrayWindowFixture.waitForDialog(MessageBox.class,
            Resource.getString("DOWNLOAD_CONFIRMATION_DIALOG_TITLE"));
        ArrayWindowFixture.pressButton(confirm, SamResource.getGlobalString("OK"));

        final ProgressAndCompletionStatusDialog progress =
            (ProgressAndCompletionStatusDialog) ArrayWindowFixture.waitForWindow(ProgressAndCompletionStatusDialog.class);
        // The test waits for the first JButton found in the progress dialog to become enabled,
        // which marks the end of the transfer.
        ArrayWindowFixture.waitFor(new Callable()
        {
            public Object call()
            {
                return Boolean.valueOf(ArrayWindowFixture.find(progress, JButton.class, null).isEnabled());
            }
        });
        String text = ((JTextArea) ArrayWindowFixture.find(progress, JTextArea.class, null)).getText();
        ArrayWindowFixture.pressButton(progress, Resource.getString("PROGRESS_CLOSE_BUTTON_TEXT"));
        return text;
    }

    /** A download package (see DownloadablePackageWrapper) with an image of random bytes. */
    private static File writePackage(String type, String version, String moreHeader, int length, boolean damaged) throws Exception
    {
        byte image[] = new byte[length];
        // Seeding Random with the length gives the same image bytes for the same length.
        new Random(length).nextBytes(image);
        CRC32 crc = new CRC32();
        crc.update(image);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The checksum is taken before any damage is applied, so a damaged image no longer matches
        // its header. The first line ends in CRLF and the rest in LF, and a blank line ends the
        // header.
        bytes.write(("ZALTEVO DOWNLOAD PACKAGE 1\r\nType: " + type + "\nVersion: " + version + "\n" + moreHeader
            + "Description: made by the test\nLength: " + length + "\nChecksum: " + Long.toHexString(crc.getValue()) + "\n\n").getBytes("ISO-8859-1"));
        if (damaged)
        {
            // Flips the lowest bit of the middle byte, for example byte 500 of a 1000-byte image.
            image[length / 2] ^= 1;
        }
        bytes.write(image);
        // The file takes its prefix from the lowercased type and is deleted when the JVM exits.
        File file = File.createTempFile(type.toLowerCase(), ".dlp");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }
}
