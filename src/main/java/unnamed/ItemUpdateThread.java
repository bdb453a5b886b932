/*
 * Drains a queue of DownloadTaskInfo at background priority and calls SoftCenterManager.updateItem
 * for each task. run returns as soon as the queue is empty.
 */
package unnamed;

import android.os.Process;

import java.util.LinkedList;

class ItemUpdateThread extends Thread {
	final SoftCenterManager manager;
	private LinkedList removeList = new LinkedList();

	ItemUpdateThread(SoftCenterManager manager) {
		this.manager = manager;
	}

	/**
	 * Null tasks are dropped, and so is a task that equals one already waiting, so each task is
	 * queued at most once while it waits.
	 */
	public void enqueue(DownloadTaskInfo info) {
		if (info != null) {
			synchronized (removeList) {
				if (!removeList.contains(info))
					removeList.add(info);
			}
		}
	}

	public void run() {
		super.run();
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			DownloadTaskInfo info;
			synchronized (removeList) {
				// Ending here means a task enqueued after the queue empties is not picked up by
				// this thread.
				if (removeList.size() <= 0)
					return;
				info = (DownloadTaskInfo) removeList.poll();
				if (info == null)
					continue;
			}
			// 在锁外更新，避免阻塞enqueue
			manager.updateItem(info);
		}
	}
}
