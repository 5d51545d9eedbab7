/*
 * Runs one firmware or NVSRAM download and reports it in a dialog. Showing the dialog for the
 * first time starts a DownloadTask in the background. performDownload reads the package through
 * ProgressStream, which skips the header and reports each running byte count to bytesRead.
 * bytesRead turns the count into a percent and passes each change to the event thread through
 * ProgressUpdater and showProgress. When the task ends, DownloadComplete passes null or the
 * failure to downloadFinished, which writes the result, ends the transfer state so the window may
 * close, and enables the Close button.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0834api00.sam.util.FileNotDownloadableException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 *	Downloads a controller firmware or NVSRAM package to the storage array,
 *	showing the progress of the transfer and then how it ended. The facade
 *	sends the image in MAX_FW_CHUNK pieces as it reads them from the file;
 *	the progress shown is the part of the image read so far.
 */
class ProgressAndCompletionStatusDialog extends ParentModalDialog
{
    /**
     * The dialog size is fixed in pixels; the progress bar counts in percent, from 0 to PERCENT.
     */
    private static final int WIDTH = 440;
    private static final int HEIGHT = 230;
    private static final int PERCENT = 100;

    private StorageArrayFacade m_StorageArrayFacade;
    private boolean m_DownloadingFirmware;
    private File m_FileToDownload;
    /**
     * m_Started keeps a second setVisible(true) from starting another download; m_Transferring
     * blocks closing while the image is sent.
     */
    private boolean m_Started = false;
    private boolean m_Transferring = false;
    /**
     * Set from the firmware call's result; when true, the completion text reports a new management
     * class instead of the firmware version.
     */
    private boolean m_NewManagementClass = false;
    private int m_ImageLength = 0;
    /**
     * -1 is never a real percent, so the first byte count always posts an update.
     */
    private int m_PercentShown = -1;

    private JLabel m_TransferLabel;
    private JProgressBar m_ProgressBar;
    private JLabel m_BytesLabel;
    private JTextArea m_StatusTextArea;
    private JButton m_CloseButton;

    ProgressAndCompletionStatusDialog(Window parent,
				      StorageArrayFacade arrayFacade,
				      boolean downloadingFirmware, File file)
    {
	super(parent);
	m_StorageArrayFacade = arrayFacade;
	m_DownloadingFirmware = downloadingFirmware;
	m_FileToDownload = file;
	setupDialog();
    }

    private void setupDialog()
    {
	Object[] args = new Object[1];
	String label = m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
	// A null or empty array label is shown as the unknown array name.
	if ((label == null) || (label.length() < 1))
	    label = Resource.getString("UNKNOWN_STORAGE_ARRAY_NAME");
	args[0] = label;
	if (m_DownloadingFirmware)
	    setTitle(MessageFormat.format(Resource.getString("PROGRESS_DIALOG_TITLE_FIRMWARE"), args));
	else
	    setTitle(MessageFormat.format(Resource.getString("PROGRESS_DIALOG_TITLE_NVSRAM"), args));

	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
	contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

	args[0] = m_FileToDownload.getName();
	m_TransferLabel = new JLabel(MessageFormat.format(Resource.getString("PROGRESS_TRANSFER_TEXT"), args));
	m_TransferLabel.setAlignmentX(LEFT_ALIGNMENT);
	contentPanel.add(m_TransferLabel);

	m_ProgressBar = new JProgressBar(0, PERCENT);
	m_ProgressBar.setStringPainted(true);
	m_ProgressBar.setAlignmentX(LEFT_ALIGNMENT);
	contentPanel.add(m_ProgressBar);

	m_BytesLabel = new JLabel(" ");
	m_BytesLabel.setAlignmentX(LEFT_ALIGNMENT);
	contentPanel.add(m_BytesLabel);

	m_StatusTextArea = new JTextArea();
	m_StatusTextArea.setBackground(getContentPane().getBackground());
	m_StatusTextArea.setLineWrap(true);
	m_StatusTextArea.setWrapStyleWord(true);
	m_StatusTextArea.setEditable(false);
	m_StatusTextArea.setRequestFocusEnabled(false);
	m_StatusTextArea.setAlignmentX(LEFT_ALIGNMENT);
	contentPanel.add(m_StatusTextArea);

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	m_CloseButton = new JButton(Resource.getString("PROGRESS_CLOSE_BUTTON_TEXT"));
	m_CloseButton.setMnemonic(Resource.getChar("PROGRESS_CLOSE_BUTTON_MNEMONIC"));
	// Close stays disabled until downloadFinished runs.
	m_CloseButton.setEnabled(false);
	m_CloseButton.addActionListener(new CloseButtonListener(this));
	buttonPanel.add(m_CloseButton);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	setSize(new Dimension(WIDTH, HEIGHT));
	setInitialFocusTo(m_CloseButton);
    }

    /**
     *	Showing the dialog the first time starts the download.
     */
    public void setVisible(boolean visible)
    {
	if (visible && !m_Started)
	    {
		// Both flags are set before the dialog is shown and the task is started, so a close
		// request is already ignored when the transfer begins.
		m_Started = true;
		m_Transferring = true;
		super.setVisible(true);
		new DownloadTask(this, new DownloadComplete(this)).start();
	    }
	else
	    super.setVisible(visible);
    }

    /**
     *	The dialog cannot be closed while the image is being sent.
     */
    protected void processWindowEvent(WindowEvent event)
    {
	// While transferring, WINDOW_CLOSING is swallowed, whether it comes from the window's close
	// box or from the Close button's listener; all other events pass on.
	if ((event.getID() == WindowEvent.WINDOW_CLOSING) && m_Transferring)
	    return;
	super.processWindowEvent(event);
    }

    /**
     *	Runs in the background: sends the image to the controllers.
     */
    final void performDownload() throws Exception
    {
	DownloadablePackageWrapper wrapper = new DownloadablePackageWrapper(m_FileToDownload);
	// The image length, not the file length, is the total for the progress. ProgressStream starts
	// at the image offset, so the count it reports covers only the image.
	m_ImageLength = wrapper.getDownloadableStreamLength();
	ProgressStream stream = new ProgressStream(m_FileToDownload, wrapper.getImageOffset(), this);
	Trace.println(16, "downloading " + m_FileToDownload.getPath() + ", " + m_ImageLength + " bytes");
	try
	    {
		if (m_DownloadingFirmware)
		    m_NewManagementClass = m_StorageArrayFacade.loadControllerFirmware(stream,
				m_ImageLength, wrapper.getFirmwareVersionAsBytes(), null);
		else
		    m_StorageArrayFacade.loadControllerNVSRAM(stream,
				m_ImageLength, wrapper.getVersionAsString(), null);
	    }
	finally
	    {
		// The stream is closed whether the load returns or throws; an exception still propagates
		// out of performDownload.
		stream.close();
	    }
    }

    /**
     *	Called from the reading thread as the image is read.
     */
    final void bytesRead(long count)
    {
	// Long arithmetic keeps count times 100 from overflowing. With an image of 2,000,000 bytes and
	// 500,000 read: 500,000 * 100 / 2,000,000 = 25. The result is capped at 100, and a zero image
	// length counts as done.
	int percent = (m_ImageLength > 0) ? (int) Math.min(PERCENT, count * PERCENT / m_ImageLength) : PERCENT;
	// Only a changed percent is posted, so the event thread gets at most 101 updates however many
	// reads there are; the bar and the label are updated only there.
	if (percent != m_PercentShown)
	    {
		m_PercentShown = percent;
		SwingUtilities.invokeLater(new ProgressUpdater(this, percent, count));
	    }
    }

    final void showProgress(int percent, long count)
    {
	Object[] args = new Object[2];
	// The byte label shows the bytes read against the image length.
	args[0] = Long.toString(count);
	args[1] = Integer.toString(m_ImageLength);
	m_ProgressBar.setValue(percent);
	m_BytesLabel.setText(MessageFormat.format(Resource.getString("PROGRESS_BYTES_TEXT"), args));
    }

    final void downloadFinished(Exception failure)
    {
	Object[] args = new Object[1];
	String text;

	// Clearing this first lets the window close again, whatever the outcome.
	m_Transferring = false;
	if (failure == null)
	    {
		StorageArrayInfo sAInfo = m_StorageArrayFacade.getStorageArrayInfo();
		m_ProgressBar.setValue(PERCENT);
		// A new management class takes precedence over the version messages. Firmware shows the
		// array's new version, with its prefix and a space in front when there is a prefix; NVSRAM
		// shows the NVSRAM version.
		if (m_NewManagementClass)
		    text = Resource.getString("PROGRESS_NEW_MANAGEMENT_CLASS");
		else if (m_DownloadingFirmware)
		    {
			String prefix = sAInfo.getSaInfo().getFwPrefix();
			args[0] = ((prefix != null) && (prefix.length() > 0) ? prefix + " " : "")
				+ sAInfo.getFwVersionString();
			text = MessageFormat.format(Resource.getString("PROGRESS_FIRMWARE_COMPLETE"), args);
		    }
		else
		    {
			args[0] = sAInfo.getNvsramVersionString();
			text = MessageFormat.format(Resource.getString("PROGRESS_NVSRAM_COMPLETE"), args);
		    }
	    }
	else
	    {
		// Failures map to text by kind: management errors by their return code, I/O and
		// not-downloadable package errors as a file opening error, and anything else by its
		// toString.
		if (failure instanceof ManagementOperationFailedException)
		    args[0] = SamResource.getErrorString(((ManagementOperationFailedException) failure).getJALReturnCode());
		else if ((failure instanceof IOException) || (failure instanceof FileNotDownloadableException))
		    args[0] = SamResource.getGlobalString("ERROR_OPENING_FILE");
		else
		    args[0] = failure.toString();
		text = MessageFormat.format(Resource.getString("PROGRESS_DOWNLOAD_FAILED"), args);
	    }
	Trace.println(16, "download finished: " + text);
	m_StatusTextArea.setText(text);
	m_CloseButton.setEnabled(true);
	// Focus moves to Close, the only control left to use.
	m_CloseButton.requestFocus();
    }

    /**
     * Adapts performDownload to BackgroundTask; the completion object given to super receives the
     * outcome.
     */
    static final class DownloadTask extends BackgroundTask
    {
	private final ProgressAndCompletionStatusDialog dialog;

	DownloadTask(ProgressAndCompletionStatusDialog dialog, BackgroundTaskComplete complete)
	{
	    super(complete);
	    this.dialog = dialog;
	}

	public void performOp() throws Exception
	{
	    dialog.performDownload();
	}
    }

    /**
     * Routes the task's success and failure into downloadFinished, as null or as the exception.
     */
    static final class DownloadComplete implements BackgroundTaskComplete
    {
	private final ProgressAndCompletionStatusDialog dialog;

	DownloadComplete(ProgressAndCompletionStatusDialog dialog)
	{
	    this.dialog = dialog;
	}

	public void done()
	{
	    dialog.downloadFinished(null);
	}

	public void handleException(Exception e)
	{
	    dialog.downloadFinished(e);
	}
    }

    /**
     * Carries one percent and byte count from the reading thread to showProgress on the event
     * thread.
     */
    static final class ProgressUpdater implements Runnable
    {
	private final ProgressAndCompletionStatusDialog dialog;
	private final int percent;
	private final long count;

	ProgressUpdater(ProgressAndCompletionStatusDialog dialog, int percent, long count)
	{
	    this.dialog = dialog;
	    this.percent = percent;
	    this.count = count;
	}

	public void run()
	{
	    dialog.showProgress(percent, count);
	}
    }

    static final class CloseButtonListener implements ActionListener
    {
	private final ProgressAndCompletionStatusDialog dialog;

	CloseButtonListener(ProgressAndCompletionStatusDialog dialog)
	{
	    this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
	    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}
    }

    /**
     *	The image part of the package file; tells the dialog how much of it
     *	has been read.
     */
    static final class ProgressStream extends FileInputStream
    {
	private final ProgressAndCompletionStatusDialog dialog;
	private long m_Count = 0;

	ProgressStream(File file, long imageOffset, ProgressAndCompletionStatusDialog dialog) throws IOException
	{
	    super(file);
	    this.dialog = dialog;
	    // skip may skip fewer bytes than asked, so it loops until the header is passed. A skip of
	    // zero or less means the file ended inside the header, and without the throw the loop
	    // would never end.
	    long remaining = imageOffset;
	    while (remaining > 0)
		{
		    long skipped = super.skip(remaining);
		    if (skipped <= 0)
			throw new IOException("package shorter than its header");
		    remaining -= skipped;
		}
	}

	public int read() throws IOException
	{
	    int b = super.read();
	    // The -1 returned at end of file is not counted.
	    if (b >= 0)
		counted(1);
	    return b;
	}

	public int read(byte[] buffer) throws IOException
	{
	    // Delegates to the three-argument read, so every array read is counted there exactly once.
	    return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
	    int count = super.read(buffer, offset, length);
	    if (count > 0)
		counted(count);
	    return count;
	}

	private void counted(int count)
	{
	    m_Count += count;
	    // Reports the running total, not the chunk size, so bytesRead can compute the percent
	    // directly.
	    dialog.bytesRead(m_Count);
	}
    }
}
