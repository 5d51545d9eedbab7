/*
 * Swing file-chooser filter that shows directories plus any regular file that
 * DownloadablePackageWrapper can open and that reports an NVSRAM image; a file that fails to wrap
 * is hidden and traced at level 16.
 */
package zaltevo.v0834api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0834api00.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

class AllNVSRAMFileFilter extends FileFilter
{
	public boolean accept(File file)
	{
		boolean accept = false;
		// Directories are accepted without inspection; otherwise the chooser could not browse into
		// them.
		if ((file.isDirectory()))
			accept = true;
		else if (file.isFile()) {
			try {
				DownloadablePackageWrapper wrapper = new DownloadablePackageWrapper(file);
				if (wrapper.containsNVSRAMImage())
					accept = true;
				} catch (FileNotDownloadableException e) {
				Trace.println(16, file.getPath() + "is not a Downloadable Package.");
			} catch (FileNotFoundException e) {
				Trace.println(16, "FileNotFoundException attempting to wrap " + file.getPath());
			} catch (IOException e) {
				Trace.println(16, "IOException attempting to wrap " + file.getPath());
			} catch (Exception e) {
				// Any other exception also leaves accept false, so the file is hidden.
				Trace.println(16, "Unknown Exception attempting to wrap " + file.getPath());
			}
		}

		return accept;
	}

	public String getDescription()
	{
		return Resource.getString("ALL_NVSRAM_FILE_FILTER_DESCRIPTION");
	}
}
