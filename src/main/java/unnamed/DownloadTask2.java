/*
 * Holds one download's thread and client, plus the active flag that cancelDownload clears and
 * shouldContinue reads.
 */
package unnamed;

import com.qihoo360.mobilesafe.lib.downloadservice.DownloadService;

public class DownloadTask2
{
	DownloadThread task;
	DownloadClient callback;
	boolean active;
	final DownloadService service;

	DownloadTask2(DownloadService service)
	{
		this.service = service;
	}
}
