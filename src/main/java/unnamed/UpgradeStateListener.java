/*
 * Forwards the ready flag to the upgrade service. dispatchState posts it to the given Handler,
 * where the runnable may also start the downloader, while resetState clears it at once without
 * that start check.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

public class UpgradeStateListener implements FirewallStateListener {
	final AppUpgradeService service;
	final Handler handler;

	public UpgradeStateListener(AppUpgradeService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void dispatchState(boolean ready) {
		handler.post(new UpgradeStateRunnable(this, ready));
	}

	@Override
	public void resetState() {
		AppUpgradeService.setReady(service, false);
	}
}
