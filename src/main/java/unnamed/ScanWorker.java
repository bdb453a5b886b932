/*
 * Runs one task's doScan on the thread TaskThread starts for it.
 */
package unnamed;

class ScanWorker implements Runnable {
	final TaskThread owner;
	final CacheTask task;

	ScanWorker(TaskThread owner, CacheTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		task.doScan();
	}
}
