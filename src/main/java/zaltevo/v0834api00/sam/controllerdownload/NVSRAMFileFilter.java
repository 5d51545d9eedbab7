package zaltevo.v0834api00.sam.controllerdownload;

import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.CompatibilityChecker;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the NVSRAM packages that can be downloaded to the storage array.
 */
class NVSRAMFileFilter extends FileFilter
{
	private CompatibilityChecker m_Checker;

	NVSRAMFileFilter(StorageArrayFacade facade)
	{
		m_Checker = new CompatibilityChecker(facade);
	}

	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		// 0 means the file is compatible
		return file.isFile()
			&& m_Checker.checkCompatibility(file, DownloadMainScreenDialog.NVSRAM) == 0;
	}

	public String getDescription()
	{
		return Resource.getString("NVSRAM_FILE_FILTER_DESCRIPTION");
	}
}
