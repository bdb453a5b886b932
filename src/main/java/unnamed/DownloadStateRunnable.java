/*
 * Carries one bound value captured at post time and writes it to the owner's service when the
 * handler runs it.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

class DownloadStateRunnable implements Runnable {
	final DownloadStateListener owner;
	final boolean bound;

	DownloadStateRunnable(final DownloadStateListener owner, boolean bound) {
		this.owner = owner;
		this.bound = bound;
	}

	@Override
	public void run() {
		DownloadAndInstallService.setRootBound(owner.service, bound);
	}
}
