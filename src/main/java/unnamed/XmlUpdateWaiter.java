package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Waits for the list downloads that SoftCenterXmlUpdater started. When asked to affect the update
 * time and every download succeeded, it then dates each downloaded list file now, the time the
 * one-hour freshness check reads.
 */
class XmlUpdateWaiter extends Thread {
	final SoftCenterXmlUpdater owner;
	private final List<Future> futures;
	private final boolean affectUpdateTime;

	XmlUpdateWaiter(SoftCenterXmlUpdater owner, List futures, boolean affectUpdateTime) {
		this.owner = owner;
		this.futures = futures;
		this.affectUpdateTime = affectUpdateTime;
	}

	@Override
	public void run() {
		boolean failed = false;
		for (Future f : futures) {
			try {
				f.get();
			} catch (Exception e) {
				// a failed download leaves its old file in place
				failed = true;
			}
		}
		if (affectUpdateTime && !failed) {
			File[] files = new File(owner.context.getFilesDir(), "update").listFiles();
			long now = System.currentTimeMillis();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().endsWith(".xml")) {
					files[i].setLastModified(now);
				}
			}
		}
	}
}
