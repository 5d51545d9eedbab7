package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.StateCapture;
import zaltevo.v0834api00.sam.util.StateCaptureRequester;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;

/**
 * This class runs a state capture for the script engine: the output of the
 * controllers' diagnostic shell commands goes to a file, and the progress
 * messages of the capture go to the script's output.
 */

class SEStateCaptureRequester implements StateCaptureRequester
{
	/**
	 * This field holds the name of the file the state capture is written to.
	 */

	private String m_FileName;

	/**
	 * This field holds the writer of the script's output.
	 */

	private PrintWriter m_Out;

	/**
	 * This field holds the facade of the storage array.
	 */

	private StorageArrayFacade m_Facade;

	/**
	 * Constructor method for SEStateCaptureRequester.
	 * 
	 * @param archiveFileName - The file the state capture is written to; an
	 *                existing file is replaced.
	 * @param out - The writer of the script's output.
	 * @param facade - The facade of the storage array.
	 */

	SEStateCaptureRequester(String archiveFileName, PrintWriter out, StorageArrayFacade facade)
	{
		m_FileName = archiveFileName;
		m_Out = out;
		m_Facade = facade;
	}

	/**
	 * Method used to run the state capture; returns when it is complete.
	 */

	void startStateCapture()
	{
		File file = new File(m_FileName);
		FileWriter writer = null;
		StorageArrayInfo info = m_Facade.getStorageArrayInfo();
		Object[] args = new Object[3];

		Trace.println(15, "Starting state capture to " + file.getAbsolutePath());
		try
		{
			if (file.exists() && !file.delete())
			{
				throw new IOException(file.getAbsolutePath());
			}
			writer = new FileWriter(file);

			args[0] = info.getUserAssignedLabel();
			args[1] = Convert.toHexNoSpaces(info.getSafeId().getWorldWideName()).toUpperCase();
			args[2] = new Date().toString();
			writer.write(MessageFormat.format(Resource.getString("SE_STATE_CAPTURE_FILE_HEADER"), args));
		}
		catch (IOException e)
		{
			Trace.printStackTrace(15, e);
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ignored)
				{
				}
			}
			args[0] = file.getAbsolutePath();
			m_Out.println(MessageFormat.format(Resource.getString("SE_STATE_CAPTURE_FILE_ERROR"), args));
			return;
		}

		// the state capture closes the writer when it is done
		new StateCapture(this, m_Facade, writer).runStateCapture();
	}

	/**
	 * Method used by the state capture to report its progress; the message is
	 * printed to the script's output.
	 * 
	 * @param percent - How far the state capture has come.
	 * @param msg - The progress message.
	 */

	public void updateProgress(int percent, String msg)
	{
		if (msg != null && msg.trim().length() > 0)
		{
			m_Out.println(msg);
		}
	}
}
