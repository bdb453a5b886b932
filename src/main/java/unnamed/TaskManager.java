/*
 * Owns a list of CacheTask objects and starts one TaskThread that scans all of them, or one that
 * cleans those that still have work. startClean filters on isDone and hasWork at call time, so it
 * belongs after a finished scan whose results those checks read. cancel flags whichever threads
 * exist, and each thread then stops or prepares its tasks; TaskThread writes status and busy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskManager {
	private static final String TAG = TaskManager.class.getSimpleName();
	int status = -1;
	boolean busy;
	private ArrayList tasks = new ArrayList(3);
	private TaskCallback listener;
	private TaskThread scanThread;
	private TaskThread cleanThread;

	public TaskManager() {
	}

	/**
	 * Releases every task and drops the thread references; running threads are not cancelled here.
	 */
	public void release() {
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			CacheTask task = (CacheTask) iter.next();
			task.release();
		}
		scanThread = null;
		cleanThread = null;
	}

	public void addTasks(List list) {
		tasks.addAll(list);
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	public void startScan() {
		scanThread = new TaskThread(this, tasks, listener, TaskThread.SCAN);
		scanThread.start();
	}

	public void startClean() {
		ArrayList list = new ArrayList(tasks.size());
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			CacheTask task = (CacheTask) iter.next();
			// Only tasks that are not done and still report work go to the clean thread, so
			// TaskThread waits on just those.
			if (!task.isDone() && task.hasWork()) {
				list.add(task);
			}
		}
		cleanThread = new TaskThread(this, list, listener, TaskThread.ERASE);
		cleanThread.start();
	}

	public void cancel() {
		if (scanThread != null) {
			scanThread.setCancelled(true);
		}
		if (cleanThread != null) {
			cleanThread.setCancelled(true);
		}
	}

	public boolean hasUnfinished() {
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			CacheTask task = (CacheTask)iter.next();
			if (!task.isDone()) {
				return true;
			}
		}
		return false;
	}
}
