/*
 * Tracks the binding to the remote download service. On connect, the binder is wrapped and stored
 * as the service's downloader, pending downloads are run, and the UI handler gets message 1. On
 * disconnect, the downloader is set back to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

public class DownloadConnection implements ServiceConnection {
	final DownloadAndInstallService service;

	public DownloadConnection(DownloadAndInstallService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		DownloadAndInstallService.setDownloader(service, DownloadServiceStub.asInterface(binder));
		DownloadAndInstallService.runPendingDownloads(service);
		service.uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DownloadAndInstallService.setDownloader(service, null);
	}
}
