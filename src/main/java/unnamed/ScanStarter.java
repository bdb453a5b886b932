/*
 * Runnable that creates the cleaner's scan task with direct listener progress and executes it with
 * no parameters.
 */
package unnamed;

class ScanStarter implements Runnable {
	final TrashCleaner cleaner;

	ScanStarter(TrashCleaner cleaner) {
		this.cleaner = cleaner;
	}

	@Override
	public void run() {
		this.cleaner.scanTask = new JunkScanTask(this.cleaner.context, this.cleaner);
		this.cleaner.scanTask.setAsyncProgress(false);
		this.cleaner.scanTask.execute(new Void[0]);
	}
}
