/*
 * Runs one task's doClear on the thread TaskThread starts for it.
 */
package unnamed;

class ClearWorker implements Runnable {
	final TaskThread owner;
	final CacheTask task;

	ClearWorker(TaskThread owner, CacheTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		task.doClear();
	}
}
