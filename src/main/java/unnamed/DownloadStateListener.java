/*
 * Forwards root-bound state changes to the download service. dispatchState posts the new value to
 * the given Handler's thread, while resetState sets it to false at once on the calling thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

public class DownloadStateListener implements FirewallStateListener {
	final DownloadAndInstallService service;
	final Handler handler;

	public DownloadStateListener(DownloadAndInstallService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void dispatchState(boolean bound) {
		handler.post(new DownloadStateRunnable(this, bound));
	}

	@Override
	public void resetState() {
		DownloadAndInstallService.setRootBound(service, false);
	}
}
