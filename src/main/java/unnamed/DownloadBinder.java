/*
 * Starts and cancels downloads for remote clients. Each request becomes a DownloadThread wrapped
 * in a DownloadTask2, which either runs at once from the service's task map or waits in its queue.
 * The thread id is returned as the handle that cancelDownload later takes.
 */
package unnamed;

import android.os.RemoteException;

import com.qihoo360.mobilesafe.lib.downloadservice.DownloadService;

import java.util.ArrayList;

public class DownloadBinder extends DownloadServiceStub
{
	final DownloadService service;

	public DownloadBinder(DownloadService downloadService)
	{
		service = downloadService;
	}

	@Override
	public int startDownload(String url, String fileName, DownloadClient downloadClient)
	{
		// The thread reports to the service's shared callback rather than to the client directly.
		DownloadThread donwloadTask = new DownloadThread(url, fileName, DownloadService.getCallback(service));
		int threadId = donwloadTask.getThreadId();
		DownloadTask2 downloadTask2 = new DownloadTask2(service);
		downloadTask2.active = true;
		downloadTask2.callback = downloadClient;
		downloadTask2.task = donwloadTask;
		// at most two downloads run at once, the rest wait in the queue
		if (DownloadService.getTaskMap(service).size() < 2)
		{
			DownloadService.getTaskMap(service).put(Integer.valueOf(threadId), downloadTask2);
			donwloadTask.start();
		}
		else
		{
			// Queued tasks are started later, in order, when a running one completes.
			DownloadService.getTasks(service).add(downloadTask2);
		}
		return threadId;
	}

	@Override
	public int startDownloadSized(String url, String fileName, long fileSize, DownloadClient downloadClient)
	{
		DownloadThread donwloadTask = new DownloadThread(url, fileName, fileSize, DownloadService.getCallback(service));
		int threadId = donwloadTask.getThreadId();
		DownloadTask2 downloadTask2 = new DownloadTask2(service);
		downloadTask2.active = true;
		downloadTask2.callback = downloadClient;
		downloadTask2.task = donwloadTask;
		if (DownloadService.getTaskMap(service).size() < 2)
		{
			DownloadService.getTaskMap(service).put(Integer.valueOf(threadId), downloadTask2);
			donwloadTask.start();
		}
		else
		{
			DownloadService.getTasks(service).add(downloadTask2);
		}
		return threadId;
	}

	@Override
	public void cancelDownload(int threadId) throws RemoteException
	{
		// A queued task is removed and its client is told status 5 at once. A running task only
		// has active cleared, which its thread sees through shouldContinue. An unknown id changes
		// nothing.
		for (DownloadTask2 downloadTask : (ArrayList<DownloadTask2>) DownloadService.getTasks(service))
		{
			if (downloadTask.task.getThreadId() == threadId)
			{
				DownloadService.getTasks(service).remove(downloadTask);
				downloadTask.callback.onProgress(threadId, 5);
				return;
			}
		}
		DownloadTask2 donwloadTask2 = (DownloadTask2) DownloadService.getTaskMap(service).get(Integer.valueOf(threadId));
		if (donwloadTask2 != null){
			donwloadTask2.active = false;
		}
	}
}
