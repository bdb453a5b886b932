/*
 * Thread that calls onScanStart and then doScan on the task held in task.
 */
package unnamed;

class TaskRunner extends Thread {
	CacheTask task;

	@Override
	public void run() {
		task.onScanStart();
		task.doScan();
	}
}
