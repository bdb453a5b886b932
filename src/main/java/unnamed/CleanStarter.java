/*
 * Runnable that creates the cleaner's clean task, turns off published progress, and executes it on
 * the items the cleaner selected.
 */
package unnamed;

import java.util.List;

class CleanStarter implements Runnable {
	final TrashCleaner cleaner;

	CleanStarter(TrashCleaner cleaner) {
		this.cleaner = cleaner;
	}

	@Override
	public void run() {
		this.cleaner.cleanTask = new CacheCleanTask3(this.cleaner.context, this.cleaner);
		this.cleaner.cleanTask.setPublishProgress(false);
		this.cleaner.cleanTask.execute(new List[] { this.cleaner.selectedItems });
	}
}
