/*
 * Filters directory listings for ApkScanTask: any entry whose name equals one of skipDirNames,
 * ignoring case, is rejected, and every other file or folder passes.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ScanFileFilter implements FilenameFilter
{
	final ApkScanTask owner;
	
	ScanFileFilter(ApkScanTask task)
	{
		this.owner = task;
	}

	@Override
	public boolean accept(File dir, String filename)
	{
		for (int i = 0; i < ApkScanTask.skipDirNames.length; i++)
		{
			if (filename.equalsIgnoreCase(ApkScanTask.skipDirNames[i]))
			{
				return false;
			}
		}
		return true;
	}
}
