/*
 * Drives one scan or clear pass over a task list. prepare notifies the listener and resets each
 * task, run starts one worker thread per task and then polls every 300 ms until every task reports
 * finished, and finish notifies the listener unless the pass was cancelled. On cancellation abort
 * stops the scans or prepares the clears and notifies at once, so finish skips a second
 * notification.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TaskThread extends Thread {
	final TaskManager owner;
	/**
	 * Written by TaskManager.cancel from another thread and read by the poll loop, hence volatile.
	 */
	private volatile boolean cancelled;
	private boolean aborted;
	private List tasks = new ArrayList(5);
	private int mode;
	private TaskCallback listener;

	public TaskThread(TaskManager owner, List tasks, TaskCallback listener, int mode) {
		this.owner = owner;
		this.tasks = tasks;
		this.listener = listener;
		this.mode = mode;
	}

	protected void prepare() {
		owner.busy = false;
		if (listener != null) {
			if (mode == SCAN) {
				owner.status = CacheTask.STATE_SCAN;
				listener.onScanStarted();
			} else if (ERASE == mode) {
				owner.status = CacheTask.STATE_CLEAR;
				listener.onClearStarted();
			}
		}
		if (mode == SCAN) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				CacheTask task = (CacheTask) iter.next();
				task.onScanStart();
			}
		} else if (ERASE == mode) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				CacheTask task = (CacheTask) iter.next();
				task.onClearStart();
			}
		}
	}

	@Override
	public void run() {
		int finished = 0;

		prepare();

		if (mode == SCAN) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				Runnable runner = new ScanWorker(this, (CacheTask) iter.next());
				new Thread(runner).start();
			}
		} else if (ERASE == mode) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				Runnable runner = new ClearWorker(this, (CacheTask) iter.next());
				new Thread(runner).start();
			}
		}

		int size = tasks.size();
		// An empty list gives size 0, so the loop is skipped and finish runs at once. The count is
		// rebuilt each round: three tasks with two finished give 2, and polling goes on.
		while (finished != size) {
			SystemClock.sleep(300);

			// aborted makes abort run only once, however many rounds see the cancelled flag.
			if (isCancelled() && !aborted) {
				aborted = true;
				abort();
			}

			finished = 0;
			if (mode == SCAN) {
				Iterator iter = tasks.iterator();
				while (iter.hasNext()) {
					CacheTask task = (CacheTask) iter.next();
					finished = (task.isScanFinished() ? finished + 1 : finished);
				}
			} else if (ERASE == mode) {
				Iterator iter = tasks.iterator();
				while (iter.hasNext()) {
					CacheTask task = (CacheTask) iter.next();
					finished = (task.isClearFinished() ? finished + 1 : finished);
				}
			}
		}
		finish();
	}

	protected void finish() {
		owner.busy = true;
		if (!aborted) {
			notifyListenerDone();
		}
	}

	private void notifyListenerDone() {
		if (listener != null) {
			// Status is reset only when a listener exists.
			owner.status = -1;
			if (mode == SCAN) {
				listener.onScanFinished();
			} else if (ERASE == mode) {
				listener.onClearFinished();
			}
		}
	}

	protected void abort() {
		if (mode == SCAN) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				CacheTask task = (CacheTask) iter.next();
				task.stop();
			}
		} else if (ERASE == mode) {
			Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				CacheTask task = (CacheTask) iter.next();
				task.prepare();
			}
		}

		notifyListenerDone();
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	static final int SCAN = 0;
	static final int ERASE = 1;
}
