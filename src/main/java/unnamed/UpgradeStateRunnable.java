/*
 * Writes the ready value captured at post time, then repeats the check made on root-client
 * connect: if the service reports upgrade-ready and has a downloader, the downloader starts with
 * the session helper.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

class UpgradeStateRunnable implements Runnable {
	final UpgradeStateListener owner;
	final boolean ready;

	UpgradeStateRunnable(final UpgradeStateListener owner, boolean ready) {
		this.owner = owner;
		this.ready = ready;
	}

	@Override
	public void run() {
		AppUpgradeService.setReady(owner.service, ready);
		if (AppUpgradeService.isUpgradeReady(owner.service) && AppUpgradeService.getDownloader(owner.service) != null) {
			AppUpgradeService.getDownloader(owner.service).start(AppUpgradeService.getSessionHelper(owner.service));
		}
	}
}
