/*
 * Relays DownloadThread events to each task's client, looking tasks up by thread id in the
 * service's task map. On completion it frees the slot and starts the oldest queued download.
 * Progress values reach the client through its onComplete method, and completion status reaches it
 * through its onProgress method.
 */
package unnamed;

import android.os.RemoteException;

import com.qihoo360.mobilesafe.lib.downloadservice.DownloadService;

public class DownloadCallbackAdapter implements DownloadListener2
{
	final DownloadService service;

	public DownloadCallbackAdapter(DownloadService service)
	{
		this.service = service;
	}

	@Override
	public synchronized boolean shouldContinue(int threadId)
	{
		DownloadTask2 dt2 = (DownloadTask2) DownloadService.getTaskMap(service).get(threadId);
		// Ids no longer in the map, such as those of finished tasks, tell the thread to stop.
		return (dt2 != null) ? dt2.active : false;
	}

	@Override
	public void onStart(int threadId)
	{
		DownloadTask2 dt2 = (DownloadTask2) DownloadService.getTaskMap(service).get(threadId);
		if (dt2 != null)
		{
			try
			{
				dt2.callback.onStart(threadId);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void onProgress(int threadId, int progress)
	{
		DownloadTask2 dt2 = (DownloadTask2) DownloadService.getTaskMap(service).get(threadId);
		if (dt2 != null)
		{
			try
			{
				dt2.callback.onComplete(threadId, progress);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void onComplete(int threadId, int status)
	{
		DownloadTask2 dt2 = (DownloadTask2) DownloadService.getTaskMap(service).get(threadId);
		if (dt2 != null)
		{
			try
			{
				dt2.callback.onProgress(threadId, status);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			// Removing the entry frees one of the two running slots before the queue is checked.
			DownloadService.getTaskMap(service).remove(threadId);
		}
		// start the next queued download, if any
		if (DownloadService.getTasks(service).size() > 0)
		{
			// Index 0 is the oldest queued task, so queued downloads start in arrival order.
			DownloadTask2 next = (DownloadTask2)DownloadService.getTasks(service).remove(0);
			int id = next.task.getThreadId();
			DownloadService.getTaskMap(service).put(Integer.valueOf(id), next);
			next.task.start();
		}
	}
}
