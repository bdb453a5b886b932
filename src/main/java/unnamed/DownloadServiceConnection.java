/*
 * Does for the download-and-install service what the app-center connection does: the wrapped
 * binder is stored as the root client, then read back and attached to the callback helper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

public class DownloadServiceConnection implements ServiceConnection {
	final DownloadAndInstallService service;

	public DownloadServiceConnection(DownloadAndInstallService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		DownloadAndInstallService.setRootClient(service, RootClientStub.asInterface(binder));
		DownloadAndInstallService.getCallbackHelper(service).attachClient(DownloadAndInstallService.getRootClient(service));
	}

	/**
	 * Disconnect keeps the stored root client.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
